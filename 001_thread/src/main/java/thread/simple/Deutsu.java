/*
 * A Thread subclass whose run prints the executing thread's class and name, ignores a deliberate
 * out-of-bounds read, and prints the goMunhen string. A static counter, checked under the class
 * lock, lets only the first thread to reach that block call goMunhen there.
 */
package thread.simple;

public class Deutsu extends Thread {
	//静的フィールド。最初に処理したスレッドの印
	private static int counter = 0;

	//constructor
	public Deutsu(String threadName) {

		super(threadName);
	}
	public Deutsu() {

	}

	public void run() {

		//今の処理が行われているスレッドのインスタンスを出す
		Thread parentThread = Thread.currentThread();

		Class Clazz = parentThread.getClass();

		String threadName = parentThread.getName();

		System.out.println("[スレッドのクラス型]"+Clazz);
		System.out.println("[スレッド名]"+threadName);

		String processResult = goMunhen();

		//例外処理
		int[] array = { 1, 2, 3};

		//処理1
		try {
			int result = array[4];
		}catch(ArrayIndexOutOfBoundsException e) {

		}

		//処理1を実行したスレッド(確認と更新を1つのスレッドずつ行う)
		synchronized(Deutsu.class) {
			// Locking Deutsu.class makes the check and increment atomic across all instances, so
			// two threads cannot both see 0.
			if(counter==0) {
				goMunhen();
				counter++;

			}
		}

		System.out.println("別スレッド処理："+processResult);

	}


	private String goMunhen() {
		String nation = "Deutus";

		return nation;
	}

}
