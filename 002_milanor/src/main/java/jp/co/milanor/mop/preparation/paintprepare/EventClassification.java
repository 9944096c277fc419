/*
 * Collects method events reported per thread and hands them over in batches for classification.
 * setEvent files each bean into a per-thread LinkedList inside _FIFOList. Index 0 is reserved for
 * the thread named "main", and other threads get indexes in order of first appearance, recorded in
 * _threadIndexMap. While classsifySwitch stays true, run keeps calling classsify, which passes
 * each non-empty list with its index to MethodClassification and then empties all lists. Both
 * methods lock this object, so a batch is never changed while it is being processed.
 */
package jp.co.milanor.mop.preparation.paintprepare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import jp.co.milanor.mop.preparation.module.MethodAttributeBean;
import jp.co.milanor.test.TestFileWriter;

/**
 * 取得したイベントをスレッドごとに仕訳て行く一連の作業を行うクラス。<br>
 * <br>
 * 
 * <p>このクラスは以下の作業に特化します。
 * <ul>
 * <li>受け取ったイベントを順次、スレッドごとの配列へ格納します。
 * <li>スレッドごとに配列の受け渡しを行います。
 * </ul>
 * 
 */
public class EventClassification extends Thread {

	/**
	 * Maps a thread's unique ID, as a Long, to its Integer index in _FIFOList; the main thread
	 * never gets an entry here.
	 */
	private HashMap _threadIndexMap = new HashMap();
	/**
	 * Last index handed out; it starts at 0 because index 0 belongs to main, so the first other
	 * thread gets 1.
	 */
	private int _sequence_num = 0;

	/**
	 * Holds one LinkedList of beans per thread, placed by thread index; entries are replaced and
	 * never removed, so indexes stay stable.
	 */
	private ArrayList _FIFOList = new ArrayList();

	public static int current_pointer = 0;

	/**
	 * Volatile so that a call to setClasssifySwitch(false) from another thread is seen by the loop
	 * in run.
	 */
	public volatile boolean classsifySwitch = true;

	/**
	 * コンストラクタ
	 */
	public EventClassification() {

		LinkedList mainFIFOList = new LinkedList();
		// Index 0 must exist before any event arrives, since setEvent stores main-thread beans
		// there without checking.
		_FIFOList.add(mainFIFOList);

	}

	/**
	 * スレッド実行した際の処理
	 */
	public void run() {
		super.run();
		// classsifySwitch : 現状だと無条件にループ回してる。こちらのスイッチで一時的にコントロールする。
		while(classsifySwitch) {
			classsify();
		}
	}

	/**
	 * 蓄積した情報をスレッドごとに整理するメゾット。<br>
	 *
	 * @return 整理対象のイベントが一件以上あった場合はtrue
	 */
	public synchronized boolean classsify() {


		Thread currentThread = Thread.currentThread();

		TestFileWriter.doConsoleLogOutlnLocation("▼▼▼▼▼▼EventClassification#classsify()▼:" + currentThread.getClass());
		TestFileWriter.doConsoleLogOutlnLocation("▼▼▼▼▼▼EventClassification#classsify()▼:" + currentThread.getName());

		TestFileWriter.doConsoleLogOutlnLocation("classfiy...");

		TestFileWriter.doConsoleLogOutlnLocation("中間成果物のリストサイズ[要素数=Thread数]" + _FIFOList.size());

		MethodClassification methodClassify= new MethodClassification();

		int counter = 0;
		for (int i=0; i < _FIFOList.size();  i++) {
			LinkedList FIFOList = (LinkedList)_FIFOList.get(i);

			if (FIFOList.size() > 0) {
				// Passes the thread's index along with its list.
				methodClassify.doClassify(FIFOList,i);
				counter++;
			}
		}

		// 一通り業務が終わったので、次の情報を受け取るために消す
		// （スレッドごとのインデックスは保ったまま、各配列を空にする）
		for (int i=0; i < _FIFOList.size();  i++) {
			// Replacing keeps the size, so every thread's index stays valid. The list passed to
			// doClassify is not emptied afterwards. setEvent waits for this method, so no event
			// arrives between the classification and this replacement.
			_FIFOList.set(i, new LinkedList());
		}

		// classify結果を返す
		if(counter > 0) {
			return true;

		} else {
			return false;
		}

	}

	/**
	*
	* @param threadName スレッドの名前
	* @param threadUniqueID スレッドの一意なID
	* @param bean　イベント一式
	*/
	public synchronized void setEvent(String threadName,  long threadUniqueID, MethodAttributeBean bean) {

		TestFileWriter.doConsoleLogOutlnLocation("■□■□threadName              :" + threadName );
		TestFileWriter.doConsoleLogOutlnLocation("■□■□threadUniqueID          :" + threadUniqueID );
		TestFileWriter.doConsoleLogOutlnLocation("■□■□bean.getThreadUniqueID():" + bean.getThreadUniqueID());
		TestFileWriter.doConsoleLogOutlnLocation("■□■□bean.getMethodName()    :" + bean.getMethodName() );

		// BeanをAddっします。
		if(threadName != null) {

			// mainスレッドのイベントは先頭の配列へ格納する。
			if(threadName.equals("main")) {

				LinkedList mainFIFOList = (LinkedList)_FIFOList.get(0);

				mainFIFOList.add(bean);

				TestFileWriter.doConsoleLogOutlnLocation("main" + "スレッド用のFIFOListのサイズ:" + mainFIFOList.size());
				TestFileWriter.doConsoleLogOutlnLocation("mainスレッドのデータとして保存" );

			} else {

				// Registers an unseen ID as a side effect and gives it the next index. For
				// example, with only main present, a first thread ID 42 gets index 1, and the list
				// added below lands at position 1, so the two match.
				boolean result = isNewThread(threadUniqueID);

				TestFileWriter.doConsoleLogOutlnLocation("★★★★★result      :" + result);
				TestFileWriter.doConsoleLogOutlnLocation("★★★★★sequence_num:" + _sequence_num);

				// スレッドが初見の場合
				if(result) {


					LinkedList newThreadFIFOList = new LinkedList();
					newThreadFIFOList.add(bean);
					_FIFOList.add(newThreadFIFOList);

					TestFileWriter.doConsoleLogOutlnLocation("新規" + "スレッドのデータ箱を用意");

				} else {
					// スレッドの持ち物入れに詰め込む
					int index = getIndexForThread(threadUniqueID);

					// A result of -1 means the ID is not registered, and then the bean is dropped.
					if(index != -1) {
						LinkedList eachThreadFIFOList = (LinkedList)_FIFOList.get(index);

						// threadごとの配列にメゾットを数を追加させていく。
						eachThreadFIFOList.add(bean);

						TestFileWriter.doConsoleLogOutlnLocation("■□■□"  + "_FIFOList[" + index + "]に保存");


					}

					TestFileWriter.doConsoleLogOutlnLocation("既存" + "スレッドのデータとして保存");
					TestFileWriter.doConsoleLogOutlnLocation("既存" + "スレッドのインデックス：" + index);

				}

			}
		}

	}

	/**
	 * 新規スレッドかどうかを判断するメゾット
	 * @param sequence_num
	 * @return 処理後のスレッド走行の有無
	 */
	public boolean isNewThread(int sequence_num){

		// True when no list exists yet at that index; with four lists (0 to 3), index 3 gives
		// false and index 4 gives true.
		if(_FIFOList.size() <= sequence_num) {
			return true;

		} else {
			return false;
		}
	}

	/**
	 * 新規スレッドかどうかを判断するメゾット<br>
	 * 初見のスレッドには新しい連番を割り当てます。
	 * @param threadUniqueID
	 * @return 新規スレッド要否について
	 */
	public boolean isNewThread(long threadUniqueID){

		Long key = new Long(threadUniqueID);

		Integer sequenceNum = (Integer)_threadIndexMap.get(key);

		TestFileWriter.doConsoleLogOutlnLocation("★★★★★key:" + key);
		TestFileWriter.doConsoleLogOutlnLocation("★★★★★" + "isUsed?" + sequenceNum);

		if (sequenceNum == null){

			// Incremented before use, so indexes are handed out as 1, 2, 3 and so on, in order of
			// first appearance.
			_sequence_num++;

			TestFileWriter.doConsoleLogOutlnLocation("★★★★★new sequence_num:" + _sequence_num);
			_threadIndexMap.put(key, new Integer(_sequence_num));

			return true;
		}

		return false;
	}

	/**
	 * スレッド配列のぶっちゃけ有り無しチェック
	 * @param threadUniqueID
	 * @return スレッドの配列のインデックス。未登録の場合は-1
	 */
	public int getIndexForThread(long threadUniqueID){

		Long key = new Long(threadUniqueID);

		Integer sequenceNum = (Integer)_threadIndexMap.get(key);

		if (sequenceNum != null){
			return sequenceNum.intValue();
		}

		return -1;
	}

	public boolean isClasssifySwitch() {
		return classsifySwitch;
	}

	public void setClasssifySwitch(boolean classsifySwitch) {
		this.classsifySwitch = classsifySwitch;
	}
}
