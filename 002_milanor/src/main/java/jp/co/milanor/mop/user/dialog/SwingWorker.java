/*
 * Runs construct on a new thread and then queues finished on the Swing event dispatch thread, so a
 * subclass can do slow work off that thread and update components afterwards.
 */
package jp.co.milanor.mop.user.dialog;

import javax.swing.SwingUtilities;

/**
 * construct() を別スレッドで実行し、その終了後に finished() を
 * イベントディスパッチスレッドで実行するワーカー
 */
public abstract class SwingWorker {

	/**
	 * ワーカースレッドで実行する処理
	 */
	public abstract Object construct();

	/**
	 * construct() の終了後（例外で終わった場合も）イベントディスパッチスレッドで実行する処理
	 */
	public void finished() {
	}

	/**
	 * ワーカースレッドを起動する
	 */
	public void start() {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					construct();
				} finally {
					// An exception from construct still propagates and ends the worker thread once
					// finished has been queued; the value construct returns is discarded.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished();
						}
					});
				}
			}
		});
		worker.start();
	}
}
