/*
 * Keeps per-thread lists in static fields shared by the classification and drawing stages, and
 * forwards each recorded event to its own EventClassification. Events are fed in through
 * setEventFromController. prepareClassifyBySingleThread then classifies them, and draw builds
 * every thread's sequence model, scales the end time and renders the diagram. Because the
 * constructor empties the shared state, a controller has to be created before that run's events
 * arrive.
 */
package jp.co.milanor.mop.control;

import java.util.ArrayList;

import jp.co.milanor.mop.paint.Painter;
import jp.co.milanor.mop.preparation.module.AssignXcoordinate;
import jp.co.milanor.mop.preparation.module.MethodAttributeBean;
import jp.co.milanor.mop.preparation.paintprepare.DrawingCoordinateCollector;
import jp.co.milanor.mop.preparation.paintprepare.EventClassification;
import jp.co.milanor.mop.preparation.paintprepare.PaintSetting;
import jp.co.milanor.mop.preparation.paintprepare.TransformIntoListModel;

/**
 * 監視(JDI_one)で記録したイベントを分類し、描画へ受け渡すクラス。
 * 分類・描画の各段階が参照するスレッドごとのリスト群(index i = スレッド i)を保持する。
 */
public class AgentController {

	/** 監視対象の処理終了時刻 */
	public static long _process_end_time = 0;

	/** 一度描画を終えたか */
	public static boolean _isDrawCompletet = false;

	/** スレッドごとのイベントリスト */
	private static ArrayList _eventList = new ArrayList();

	/** スレッドごとの無視したイベントのリスト */
	private static ArrayList _ignoreEventList = new ArrayList();

	/** スレッドごとのメソッド属性マップ */
	private static ArrayList _methodAttributeMapList = new ArrayList();

	/** スレッドごとの呼び出し連鎖リスト */
	private static ArrayList _linkFixingListList = new ArrayList();

	/** X座標の割り当て */
	private static AssignXcoordinate _xAssign = new AssignXcoordinate();

	/** 受け取ったイベントをスレッドごとに仕分ける */
	private EventClassification _eventClassification = new EventClassification();

	/**
	 * 監視1回ごとに生成される。前回の監視のイベントとX座標を持ち越さないよう、すべて空にする。
	 */
	public AgentController() {
		// These fields are static, so any other controller instance still in use also sees them
		// emptied.
		_eventList.clear();
		_ignoreEventList.clear();
		_methodAttributeMapList.clear();
		_linkFixingListList.clear();
		_xAssign.clearAll();
	}

	/**
	 * The getters return the shared lists themselves, so every caller reads and adds to the same
	 * objects that the constructor clears.
	 */
	public static ArrayList getEventList() {
		return _eventList;
	}

	public static ArrayList getIgnoreEventList() {
		return _ignoreEventList;
	}

	public static ArrayList getMethodAttributeMapList() {
		return _methodAttributeMapList;
	}

	public static ArrayList getLinkFixingListList() {
		return _linkFixingListList;
	}

	public static AssignXcoordinate getXAssign() {
		return _xAssign;
	}

	/**
	 * 記録したイベントを分類へ渡す
	 */
	public void setEventFromController(String threadName, long threadUniqueID, MethodAttributeBean bean) {
		_eventClassification.setEvent(threadName, threadUniqueID, bean);
	}

	/**
	 * 記録したイベントを（スレッドを起こさずに）分類する
	 * @return 分類したイベントがあれば true
	 */
	public boolean prepareClassifyBySingleThread() {
		// Runs on the calling thread and returns whatever classsify reports.
		return _eventClassification.classsify();
	}

	/**
	 * 全スレッドの描画構成を作成し、シーケンス図を描画する
	 */
	public void draw() {
		// The per-thread sequence models are built first; the painter is asked to render only
		// after the end time below has been scaled.
		new TransformIntoListModel().drawAllThreadSequence();
		// ライフラインの終端を描画要素と同じ縮尺のyにする
		Painter._process_end_time = DrawingCoordinateCollector.optimizar.optimizeY(_process_end_time);
		PaintSetting.getPaintSettingInstance().getPainter().renderSequecneDiagram(0);
	}
}
