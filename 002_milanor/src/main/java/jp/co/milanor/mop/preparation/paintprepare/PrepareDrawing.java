/*
 * On construction it gathers the event list, per-thread method attribute maps, link-fixing list of
 * lists and x-coordinate module from AgentController. It then resets the link-fixing list to hold
 * one empty list per event-list entry.
 */
package jp.co.milanor.mop.preparation.paintprepare;

import java.util.ArrayList;

import jp.co.milanor.mop.control.AgentController;
import jp.co.milanor.mop.preparation.module.AssignXcoordinate;

/**
 * 描画座標の算出に必要な既取得データ群を準備するクラス
 */
public class PrepareDrawing {

	/** 複数スレッドのイベント収集リストを包括した入れ物 */
	private ArrayList _eventList = null;
	
	/** 生成済み連想配列を保持するリスト（連想配列はスレッドごとに存在） */
	private ArrayList _methodAttributeMapList = null;
	
	/** AgentController側に保持する、全スレッド分のリストのリスト */
	private ArrayList _linkFixingListList = null;
	
	/** X座標算出のためのユーティリティメソッドを提供するモジュール */
	private AssignXcoordinate _xAssign = null;

	/**
	 * 必要な各リスト・オブジェクトの参照値を連結する
	 *
	 */
	public PrepareDrawing(){
		// AgentControllerにセットされた資源のロード
		_eventList = AgentController.getEventList();
		
		_methodAttributeMapList = AgentController.getMethodAttributeMapList();
		
		// AgentController側のリストを取得して初期化する
		_linkFixingListList = AgentController.getLinkFixingListList();
		
		// Clearing before adding leaves exactly one fresh inner list per thread, so lists from an
		// earlier run cannot sit ahead of the new ones.
		_linkFixingListList.clear();
		
		// スレッド数分のリストを新規作成
		for(int i = 0; i < _eventList.size(); i++)
			_linkFixingListList.add(new ArrayList());
		
		_xAssign = AgentController.getXAssign();
	}

}
