/*
 * Turns per-thread lists of recorded method events into paint compositions used for drawing. The
 * constructor pulls the per-thread event, ignore, method-attribute and link-fixing lists and the
 * x-coordinate assigner from AgentController, all indexed by the same thread index.
 * drawAllThreadSequence sizes PaintSetting's compositions to the thread count and runs
 * drawSequence for each index. drawSequence has the subclass's makePaintCompositon build a list
 * composition, then feeds that composition's elements to a TransformIntoTreeModel to build the
 * tree composition, and logs checks on the resulting tree. Subclasses supply makePaintCompositon
 * and arrangePaintComposition, and every field is nulled once all threads are drawn.
 */
package jp.co.milanor.mop.preparation.paintprepare;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.milanor.mop.composition.PaintComposition;
import jp.co.milanor.mop.composition.tree.TreeCompositionNode;
import jp.co.milanor.mop.control.AgentController;
import jp.co.milanor.mop.preparation.module.AssignXcoordinate;
import jp.co.milanor.mop.preparation.module.MethodAttributeBean;
import jp.co.milanor.mop.preparation.module.MethodAttributeMap;
import jp.co.milanor.mop.preparation.module.PaintElement;
import jp.co.milanor.test.TestFileWriter;

/**
 * 描画に必要な前処理を行うクラスの、上位となる抽象クラス定義。
 * 
 * CreateModelクラスは、MOPが調べたイベントの情報を加工し、
 * 描画用に必要なデータへ変換することを行う。
 */
public abstract class CreateModel {
	
	protected static boolean isMainMthodEntered = false;
	
	/**
	 * Each entry is one thread's ArrayList of MethodAttributeBean; its size is taken as the thread
	 * count throughout the class.
	 */
	protected ArrayList _eventList = null;
	protected ArrayList _ignoreList = null;
	/**
	 * Each entry is the MethodAttributeMap for the thread with the same index as in _eventList.
	 */
	protected ArrayList _methodAttributeMapList = null;
	/**
	 * Holds one list per thread, rebuilt by the constructor so that its size matches _eventList.
	 */
	protected ArrayList _linkFixingListList = null;
	protected AssignXcoordinate _xAssign = null;

	//コンストラクタ
	public CreateModel() {
		
		_eventList = AgentController.getEventList();
		_ignoreList = AgentController.getIgnoreEventList();
		_methodAttributeMapList = AgentController.getMethodAttributeMapList();
		_linkFixingListList = AgentController.getLinkFixingListList();

		// スレッド単位でのリンク・フィキシング用リストの初期化処理
		_linkFixingListList.clear();  // 一旦消す。
		for(int i = 0; i < _eventList.size(); i++) {
			_linkFixingListList.add(new ArrayList()); // スレッドと同じ分だけ初期化。
		}
		
		_xAssign = AgentController.getXAssign();
	}
	
	/**
	 * 全スレッドの描画後、クラスフィールドをNullクリアする。
	 */
	private void nullingFieldReferences() {
		_eventList = null;
		_ignoreList = null;
		_methodAttributeMapList = null;
		_linkFixingListList = null;
		_xAssign = null;
		_EventListOfaThread = null;
		_methodAttributeMapOfaThread = null;
		_chainListOfaThread = null;
	}
	
	/**
	 * 全スレッドを順次描画する、描画のメインとなるメソッド。
	 * 
	 * @return 最後に処理したスレッドの添字番号
	 */
	public int drawAllThreadSequence() {
		
		int thread_counter = 0;
		
		TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer(
				"AgentController#drawIt _eventStackList.size():").append(
						_eventList.size())
				.toString());

		PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
		// Compositions are prepared for every thread index before any drawSequence call, because
		// drawSequence reads them back through getListcomposition and getTreedcomposition.
		paintSetting.preparePaintComposition(_eventList.size());
		for (int thread_i = 0; thread_i < _eventList.size(); thread_i++) {
			TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer(
					"thread_i:").append(thread_i).toString());
			drawSequence(thread_i);
			// With no threads the loop never runs and 0 is returned, the same value as for a
			// single thread at index 0.
			thread_counter = thread_i;
		}
		
		// After this the instance cannot draw again: drawSequence reads _eventList and the other
		// nulled fields.
		nullingFieldReferences();
		
		return thread_counter;
	}
	
	// 作業用フィールド
	protected ArrayList _EventListOfaThread = null;
	protected MethodAttributeMap _methodAttributeMapOfaThread = null;
	protected ArrayList _chainListOfaThread = null;
    
	/**
	 * スレッド単位の描画を行う為のメインとなるメソッド。
	 * 
	 * @param thread_index スレッドIDとして扱う、配列の添字番号
	 */
	public void drawSequence(final int thread_index) {
		
		CreateModel transformModel = new TransformIntoListModel();

		// All three lists are read with the same index, so they must stay aligned per thread; a
		// short list throws IndexOutOfBoundsException.
		_EventListOfaThread = (ArrayList)_eventList.get(thread_index); // スレッドのイベントリスト。
		_methodAttributeMapOfaThread = (MethodAttributeMap)_methodAttributeMapList.get(thread_index); // メソッド情報のマップ。
		_chainListOfaThread = (ArrayList)_linkFixingListList.get(thread_index); // メソッド間のリンク・フィキシング情報を集める為に用いるリスト。

		for(Iterator iteList = _EventListOfaThread.iterator(); iteList.hasNext();) {
			MethodAttributeBean bean = (MethodAttributeBean) iteList.next();

			TestFileWriter.doConsoleLogOutlnLocation(
					new StringBuffer("Thread Name\t:").append(bean.getThreadName()).toString());
			TestFileWriter.doConsoleLogOutlnLocation(
					new StringBuffer("Method Name\t:").append(bean.getMethodName()).toString());
			TestFileWriter.doConsoleLogOutlnLocation(
					new StringBuffer("UniqueID\t:").append(bean.getUniqueID()).toString());
			
			TestFileWriter.doConsoleLogOutlnLocation(
					new StringBuffer("X point\t\t:").append(bean.getX_point()).toString());
			TestFileWriter.doConsoleLogOutlnLocation(
					new StringBuffer("Entry Time\t:").append(bean.getEntry_time()).toString());
			TestFileWriter.doConsoleLogOutlnLocation(
					new StringBuffer("Exit Time\t:").append(bean.getExit_time()).toString());
			TestFileWriter.doConsoleLogOutlnLocation(""); // 1メッセージごとにセパレータ代わりの行間を入れる。
		}
		TestFileWriter.doConsoleLogOutlnLocation(
				new StringBuffer("PrepareDrawing#drawSequence eventList.size():").append(_EventListOfaThread.size()).toString());

		// The early return means an empty thread gets neither a list nor a tree composition built
		// here.
		if( _EventListOfaThread.size() == 0) return; // イベントが無ければ以降の処理は行わない。

		// The subclass's implementation is expected to fill the list composition for this thread,
		// which is read just below.
		makePaintCompositon (_EventListOfaThread, thread_index);

		// ここからリストモデルをツリーモデルへ変換する処理
		transformModel = new TransformIntoTreeModel();
		
		PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
		PaintComposition listComposition = paintSetting.getListcomposition(thread_index);
		TestFileWriter.doConsoleLogOutlnLocation("ツリー型データ作成素材のリストサイズ：" + listComposition.getAllPaintElement().size());
		
		// The tree is built from the list composition's elements, so it depends on the
		// makePaintCompositon call above having run first.
		transformModel.makePaintCompositon(listComposition.getAllPaintElement(), thread_index);

		TestFileWriter.doConsoleLogOutlnLocation("☆☆☆ 結果検証開始 ☆☆☆☆☆☆☆☆☆☆☆☆☆☆");
		
		doTreeVerification(thread_index);
		
		doTreeElementScan(thread_index);
		
		TestFileWriter.doConsoleLogOutlnLocation("☆☆☆ 結果検証終了 ☆☆☆☆☆☆☆☆☆☆☆☆☆☆");
		
	}
	
	/**
	 * ツリー生成データのエレメント情報を、メインノードを始点として表示する。
	 * 
	 * @param thread_index ツリー情報を取得するスレッドの添字番号
	 */
	private void doTreeElementScan(final int thread_index) {
		
		PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
		// The cast to TreeCompositionNode assumes the tree build stored a TreeCompositionNode for
		// this thread.
		PaintComposition treedComposition = paintSetting.getTreedcomposition(thread_index);
		CheckTreeNodeElement checker = new CheckTreeNodeElement();
		checker.doShowElements((TreeCompositionNode)treedComposition, 0);
		
	}
	
	/**
	 * ツリー生成データの内容を検証用に出力する。
	 * 
	 * @param thread_index ツリー情報を取得するスレッドの添字番号
	 */
	private void doTreeVerification(final int thread_index) {

		CheckTreeNodeElement checker = new CheckTreeNodeElement();
		
		PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
		PaintComposition treedComposition = paintSetting.getTreedcomposition(thread_index);
		
		TestFileWriter.doConsoleLogOutlnLocation("☆☆☆ 検証１☆☆☆");
		checker.doShowElements((TreeCompositionNode)treedComposition, 0);

		TestFileWriter.doConsoleLogOutlnLocation("☆☆☆ 検証２ ☆☆☆");
		int[] orderArray = checker.getChildOrderIndex((TreeCompositionNode)treedComposition, 9);
		TestFileWriter.doConsoleLogOutlnLocation("children:");
		for(int i = 0; i < orderArray.length; i++) {
		}
		TestFileWriter.doConsoleLogOutlnLocation("");
 
		TestFileWriter.doConsoleLogOutlnLocation("☆☆☆ 検証３ ☆☆☆");
		PaintElement[] elements = checker.getChildElments(treedComposition, 9);
		for(int i = 0; i < elements.length; i++) {
			TestFileWriter.doConsoleLogOutlnLocation("list up:" + elements[i].getIdentifiedMethodName());
		}

		TestFileWriter.doConsoleLogOutlnLocation("☆☆☆ 検証４ ☆☆☆");
		TreeCompositionNode parentNode = checker.getParentNode(treedComposition, 10);
		// A null result, or the root that holds no PaintElement, is reported as a possible
		// parent node rather than as an error.
		if(parentNode == null || parentNode.getPaintElement() == null) {
			TestFileWriter.doConsoleLogOutlnLocation("親ノードの可能性あり");
		} else {
			TestFileWriter.doConsoleLogOutlnLocation("parentNode:" + parentNode.getPaintElement().getIdentifiedMethodName());
		}

	}		
	
	/**
	 * Receives the element list for one thread and builds that thread's composition.
	 */
	public abstract boolean makePaintCompositon(final List moduleList, int thread_index);

	public abstract boolean arrangePaintComposition(final List paintElementList);
	
	/**
	 * mainスレッドのmain(java.lang.String[])メソッドかを判定する。
	 * 該当メソッドのメソッド名を直接指定している。
	 * @param methodAttribute 判定するメソッド情報
	 * @return mainメソッドならtrue
	 */
	public boolean isMainMethod(MethodAttributeBean methodAttribute) {
		// The thread name must not be null, since equals is called on it directly.
		String threadName = methodAttribute.getThreadName();
		String methodName = methodAttribute.getMethodName();
		// The comparison is exact and case-sensitive: "main" passes, while "Main" or "Thread-0"
		// returns false.
		if(!threadName.equals("main")) return false;
		// A substring match, so a method name such as "Foo.main(java.lang.String[])" returns true,
		// while an overload such as "main(int)" returns false.
		if(methodName.indexOf("main(java.lang.String[])") == -1) return false; /* mainメソッドが検出されず */
		return true;
	}

}
