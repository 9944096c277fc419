/*
 * Starts the application: it resets the log file, hands a new Painter to the shared PaintSetting
 * instance and shows the first display. The shutdown hook is registered last, after the finish
 * line is logged, and flushes the log when the JVM exits.
 */
package jp.co.milanor.mop.profiler;

import jp.co.milanor.mop.paint.Painter;
import jp.co.milanor.mop.preparation.paintprepare.PaintSetting;
import jp.co.milanor.test.TestFileWriter;

public class PlainProfiler {

// メイン
public static void main(String args[]) {
  TestFileWriter.doConsoleLogOutlnLocation("PlainProfile[ start ]");
  //コンソールログファイルの初期化
  TestFileWriter.initLogFile();

  Painter me = new Painter();
  PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
  paintSetting.setPainter(me);

  me.showFirstDisplay();
  
  TestFileWriter.doConsoleLogOutlnLocation("PlainProfile[ finish ]");
  
//以下シャットダウンフック
  // ログファイル吐きだし

  Runtime.getRuntime().addShutdownHook(
    new Thread() {
      public void run() {
TestFileWriter.doConsoleLogOutlnLocation("ShutdownHooked!");
      	// The flush result only picks which of the two messages is logged.
      	boolean result = TestFileWriter.doLogFlush();
      	if(result)
      	  TestFileWriter.doConsoleLogOutlnLocation("正常ログファイル吐き出しあり");
      	else
      	  TestFileWriter.doConsoleLogOutlnLocation("正常ログファイル吐き出しなし");
    }
  }
  );
    
}//main

}
