/*
 * Writes log text to standard output and appends the same text to one static StringBuffer.
 * initLogFile empties that buffer, and doLogFlush passes its whole content to Logging.logToFile.
 * The Location variants prefix the caller's simple class name and method name, found from the
 * stack. The ShowMsg variant also appends the line to the status window's text area when one
 * exists.
 */
package jp.co.milanor.test;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JTextArea;

import jp.co.milanor.mop.user.dialog.StatusWindow;
import jp.co.milanor.mop.utility.Logging;

/**
 * コンソールへログを出力し、ログファイル(log001.log)へ吐き出すまでその行を保持するクラス
 */
public class TestFileWriter {

	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/** ログファイルへ吐き出すまで保持するログ */
	private static StringBuffer _logBuffer = new StringBuffer();

	/**
	 * 1行をコンソールへ出力し、ログとして保持する
	 */
	public static void doConsoleLogOutln(String msg) {
		System.out.println(msg);
		// The buffer uses the platform line separator, while the status window text area below
		// always gets \n.
		_logBuffer.append(msg).append(LINE_SEPARATOR);
	}

	/**
	 * 呼び出し元(クラス#メソッド)を付けて1行を出力し、保持する
	 */
	public static void doConsoleLogOutlnLocation(String msg) {
		doConsoleLogOutln(getLocation() + msg);
	}

	/**
	 * 呼び出し元を付けて改行なしで出力し、保持する
	 */
	public static void doConsoleLogOutLocation(String msg) {
		String text = getLocation() + msg;
		System.out.print(text);
		// No separator is added, so the next output continues this line both on the console and in
		// the buffer.
		_logBuffer.append(text);
	}

	/**
	 * 1行を出力・保持し、ステータス画面が開いていればそのメッセージ欄にも表示する
	 */
	public static void doConsoleLogOutlnShowMsg(String msg) {
		doConsoleLogOutln(msg);
		JTextArea textArea = StatusWindow._textArea;
		if (textArea != null) {
			textArea.append(msg + "\n");
		}
	}

	/**
	 * 例外をスタックトレース付きで出力し、保持する
	 */
	public static void doExceptionOut(Exception e) {
		StringWriter writer = new StringWriter();
		// The trace, including any causes, is rendered once into a string so that the identical
		// text goes to the console and to the buffer.
		e.printStackTrace(new PrintWriter(writer));
		String trace = writer.toString();
		System.out.print(trace);
		_logBuffer.append(trace);
	}

	/**
	 * それまでに保持したログを捨て、新しいログを始める
	 */
	public static void initLogFile() {
		_logBuffer.setLength(0);
	}

	/**
	 * 保持したログをログファイルへ吐き出す
	 * @return 書き出しが正常終了なら true
	 */
	public static boolean doLogFlush() {
		// The buffer is not cleared here, so a second flush passes the same text again unless
		// initLogFile is called in between.
		return new Logging().logToFile(_logBuffer.toString());
	}

	/** 呼び出し元のクラス名#メソッド名 */
	private static String getLocation() {
		// [0]はこのメソッド、[1]はdoConsoleLog～Location、[2]がその呼び出し元
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String className = caller.getClassName();
		// A caller jp.co.x.Foo in method bar gives Foo#bar:. A default-package class has no dot,
		// so lastIndexOf returns -1 and the whole name is kept.
		return className.substring(className.lastIndexOf('.') + 1) + "#" + caller.getMethodName() + ":";
	}
}
