/*
 * Runs one profiling pass as a worker: construct drives the monitor and prepare steps of the
 * JDI_one object and finished does the draw step, so finished relies on construct having run
 * first. The only state they share is _prepared, set in construct when both steps succeed and read
 * in finished to decide whether to draw. Each step is reported to StatusWindow twice, once as a
 * STATUS array whose percentage becomes the progress bar's target and once as a label breadcrumb
 * of all step names so far joined by '>'. The sub process is destroyed on each reported failure in
 * construct and again at the start of finished.
 */
package jp.co.milanor.mop.user.dialog;

import java.awt.Cursor;
import java.awt.Frame;

import jp.co.milanor.mop.paint.Mediation;
import jp.co.milanor.mop.process.ProcessLauncher;
import jp.co.milanor.mop.profiler.JDI_one;
import jp.co.milanor.test.TestFileWriter;

/**
 * 監視・描画データ準備・描画を順に実行するワーカー
 */
public class AlterProcess extends SwingWorker {
    /**
     * Destroyed on each reported failure in construct and again, unconditionally, in finished.
     */
    private ProcessLauncher _subProcess = null;
    /**
     * Supplies the monitor, prepare and draw steps, each reporting success as a boolean.
     */
    private JDI_one _jdi = null;
    /** 監視と描画データ準備が成功したか */
    private boolean _prepared = false;

    /************************************************************
     * コンストラクタ
     **********/
  	public AlterProcess(ProcessLauncher subProcess,JDI_one jdi) {
     
    	_subProcess = subProcess;
    	_jdi = jdi;
  	}
    /**
     * Always returns null; the outcome reaches finished only through _prepared. An exception
     * anywhere in the body is logged and leaves _prepared false, so finished skips drawing.
     */
    public Object construct() {
      
      try{
      	Thread me = Thread.currentThread();
      	TestFileWriter.doConsoleLogOutlnLocation("▼▼▼AlterProcessor#非()▼:" + me.getClass());//クラス名
		TestFileWriter.doConsoleLogOutlnLocation("▼▼▼AlterProcessor#非()▼:" + me.getName());//スレッド名
      	boolean monitor_complete = false;
      	
      	//待機カーソルに切り替える
	  	Frame fr = Mediation._frame;
	  	// The wait cursor stays on Mediation._frame until the finally block of finished resets it.
	  	fr.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The array overload stores the bar target (20 here) for StatusWindow's timer; the string
		// overload below sets the label at once, which needs launchStatusWindow to have created
		// the label.
		StatusWindow.setStatus(StatusWindow.STATUS2);
		
		StatusWindow.setStatus(StatusWindow.STATUS0[0] + ">" + StatusWindow.STATUS1[0] + ">" + StatusWindow.STATUS2[0]);
				
		//監視###開始#####前###########
		StatusWindow.setStatus(StatusWindow.STATUS3);
		StatusWindow.setStatus(StatusWindow.STATUS0[0] + ">" + StatusWindow.STATUS1[0] + ">" + 
		  StatusWindow.STATUS2[0] + ">" + StatusWindow.STATUS3[0]);
		
		TestFileWriter.doConsoleLogOutlnLocation("モニタ開始<<<");
		// Only this boolean picks the branch below; nothing else from monitoring is checked here.
		monitor_complete = _jdi.monitor();
		TestFileWriter.doConsoleLogOutlnLocation("モニタ終了<<<");
		
		//監視###終了#####後###########
		StatusWindow.setStatus(StatusWindow.STATUS4);
		StatusWindow.setStatus(StatusWindow.STATUS0[0] + ">" + StatusWindow.STATUS1[0] + ">" + 
		  StatusWindow.STATUS2[0] + ">" + StatusWindow.STATUS3[0] + ">" + StatusWindow.STATUS4[0]);
		if(monitor_complete){
			//分類###開始#####前###########
			StatusWindow.setStatus(StatusWindow.STATUS5);
		  	StatusWindow.setStatus(StatusWindow.STATUS0[0] + ">" + StatusWindow.STATUS1[0] + ">" + 
		  	  StatusWindow.STATUS2[0] + ">" + StatusWindow.STATUS3[0] + ">" + StatusWindow.STATUS4[0] + ">" + StatusWindow.STATUS5[0]);

			// The target moves from 50 to 60 before any preparation work; the actual preparation
			// follows.
			StatusWindow.setStatus(StatusWindow.STATUS6);
			StatusWindow.setStatus(StatusWindow.STATUS0[0] + ">" + StatusWindow.STATUS1[0] + ">" + StatusWindow.STATUS2[0] + ">" + StatusWindow.STATUS3[0] + ">" + StatusWindow.STATUS4[0] + ">" + StatusWindow.STATUS5[0] + ">" + 
			  StatusWindow.STATUS6[0]);
			  
			//分類#####詳細
			boolean prepare_complete = _jdi.prepare();
			if(prepare_complete){
				// Set only here, so drawing happens only when both monitor and prepare returned
				// true.
				_prepared = true;
				StatusWindow.setStatus(StatusWindow.STATUS7);
			  StatusWindow.setStatus(StatusWindow.STATUS0[0] + ">" + StatusWindow.STATUS1[0] + ">" + 
			    StatusWindow.STATUS2[0] + ">" + StatusWindow.STATUS3[0] + ">" + StatusWindow.STATUS4[0] + ">" + StatusWindow.STATUS5[0] + ">" + 
			    StatusWindow.STATUS6[0] + ">" + StatusWindow.STATUS7[0]);
			}
			else{
			  TestFileWriter.doConsoleLogOutlnShowMsg("描画データの分類・保存に失敗しました。");
			  // The sub process is stopped before returning; finished still destroys it again but
			  // skips drawing.
			  _subProcess.destorySubProcess();
			  return null;
			}
		}
		else{
	    	TestFileWriter.doConsoleLogOutlnShowMsg("▲監視に失敗しました。監視対象のアプリが起動していない可能性があります。");
	    	TestFileWriter.doConsoleLogOutlnShowMsg("監視中は監視用にポート10007を使用ます。");
	    	TestFileWriter.doConsoleLogOutlnShowMsg("もしポート10007を使用しているアプリがあれば停止させて下さい。");
	    	// Asks the status timer to stop; the target stays at 40 from STATUS4, and the timer
	    	// reads this flag only on ticks where the bar is still at or below that target.
	    	StatusWindow.STOP_STATUS_TIMER = true;	
  	  	    _subProcess.destorySubProcess();
			return null;
		}

      }
      catch(Exception e){
		e.printStackTrace();
	    // The sub process is not destroyed here; finished destroys it.
	    TestFileWriter.doExceptionOut(e);
	  }

      return null;
    }
    /**
     * Always destroys the sub process first, even when construct already did. It draws only when
     * construct prepared the data, and always restores the cursor.
     */
    public void finished() {
      	Thread me = Thread.currentThread();
      	TestFileWriter.doConsoleLogOutlnLocation("●●●AlterProcessor#finished()▼:" + me.getClass());//クラス名
		TestFileWriter.doConsoleLogOutlnLocation("●●●Alterrocessor#finished()▼:" + me.getName());//スレッド名
		_subProcess.destorySubProcess();
    	try{
    		// 監視か描画データ準備に失敗した時は、進捗を進めず描画もしない
    		if(!_prepared){
    			return;
    		}
		// STATUS8 raises the target from 70 to 90.
		StatusWindow.setStatus(StatusWindow.STATUS8);
			  StatusWindow.setStatus(StatusWindow.STATUS0[0] + ">" + StatusWindow.STATUS1[0] + ">" + 
			    StatusWindow.STATUS2[0] + ">" + StatusWindow.STATUS3[0] + ">" + StatusWindow.STATUS4[0] + ">" + StatusWindow.STATUS5[0] + ">" + 
			    StatusWindow.STATUS6[0] + ">" + StatusWindow.STATUS7[0] + ">" + StatusWindow.STATUS8[0]);
    	
			//描画###開始#####前###########
			StatusWindow.setStatus(StatusWindow.STATUS9);
		  	StatusWindow.setStatus(StatusWindow.STATUS0[0] + ">" + StatusWindow.STATUS1[0] + ">" + 
		  	  StatusWindow.STATUS2[0] + ">" + StatusWindow.STATUS3[0] + ">" + StatusWindow.STATUS4[0] + ">" + StatusWindow.STATUS5[0] + ">" + 
		  	  StatusWindow.STATUS6[0] + ">" + StatusWindow.STATUS7[0] + ">" + StatusWindow.STATUS8[0] + ">" + 
			  StatusWindow.STATUS9[0]);
			  
    	  	boolean draw_complete = _jdi.draw();
  	  		if(draw_complete){
  	  		  // Target 100 lets the status timer reach its maximum, stop itself and dispose the
  	  		  // status frame.
  	  		  StatusWindow.setStatus(StatusWindow.STATUS10);
			  StatusWindow.setStatus(StatusWindow.STATUS0[0] + ">" + StatusWindow.STATUS1[0] + ">" + 
			  	StatusWindow.STATUS2[0] + ">" + StatusWindow.STATUS3[0] + ">" + StatusWindow.STATUS4[0] + ">" + StatusWindow.STATUS5[0] + ">" + 
			  	StatusWindow.STATUS6[0] + ">" + StatusWindow.STATUS7[0] + ">" + StatusWindow.STATUS8[0] + ">" + 
				StatusWindow.STATUS9[0] + ">" + StatusWindow.STATUS10[0]);
			}
			else{
			  // The cursor is restored in finally, also after a failed draw or an exception.
			  TestFileWriter.doConsoleLogOutlnShowMsg("描画に失敗しました。");
			  return;
			}
			
			
		}
		catch(Exception e){
		  e.printStackTrace();
	      // Exceptions from draw or the status calls are only logged; the cursor is still reset
	      // below.
	      TestFileWriter.doExceptionOut(e);
	    }
		finally{
		  	//通常カーソルに戻す
		  	Frame fr_end = Mediation._frame;
	  	  	fr_end.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
    }
}
