/*
 * Walks one thread's events in order, giving each method bean an x coordinate from _xAssign.
 * _chainListOfaThread serves as a call stack: an entry is pushed, an exit pops the last element,
 * and an exception unwinds it to the depth recorded at the catch. After each event,
 * DrawingCoordinateCollector gets the thread's PaintElementList, the chain and the attribute map,
 * and it fills the list with coordinates. That list is registered in PaintSetting before the loop
 * and is filled in place. The inherited CreateModel fields used here must be set up before
 * makePaintCompositon runs.
 */
package jp.co.milanor.mop.preparation.paintprepare;

import java.util.List;

import jp.co.milanor.mop.composition.list.PaintElementList;
import jp.co.milanor.mop.preparation.module.MethodAttributeBean;
import jp.co.milanor.mop.utility.StringEditor;
import jp.co.milanor.test.TestFileWriter;

/**
 * 対象Thread分のイベントを抱えて連結構造にさせるクラス
 */
public class TransformIntoListModel extends CreateModel {
	
	/** List形式描画のx,y座標等のデータを収集する、DrawingCoordinateCollector型のインスタンス */
	private DrawingCoordinateCollector _drawCoordiCollector;

	/**
	 * One collector serves every call on this instance, which is why its call order is reset at
	 * the end of makePaintCompositon.
	 */
	public TransformIntoListModel(){
		_drawCoordiCollector = new DrawingCoordinateCollector();
	}

	public boolean makePaintCompositon(List listEvent, int thread_index) {

		// すべてのイベント(Entry・Exit・Except)をListに変換
		PaintElementList paintElementList = new PaintElementList();
		
		// PaintSettingに当スレッドの描画要素リストを登録
		PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
		// Needs PaintSetting.preparePaintComposition to have created a slot for thread_index.
		paintSetting.setListcomposition(paintElementList,thread_index);

		for(int i=0;i < listEvent.size();i++){
				
			MethodAttributeBean methodAttribute = (MethodAttributeBean) listEvent.get(i);

			if(methodAttribute.isStatic()){
				// スタティックの場合はクラス名をもとに
				// AssignXcoordinateクラスへXポイントをとりに行く
				boolean isMain = isMainMethod(methodAttribute);
				// The flag is set here and never cleared in this method; it later lets the exit
				// that empties the chain end the loop.
				if(isMain)
					isMainMthodEntered = true;

				String identifiedStaticMethodName = methodAttribute.getMethodName();
				
				// Cuts the suffix after the last "$", so "a.B.c$2" becomes "a.B.c"; a name without
				// "$" makes substring throw. The class name, not a unique ID, then keys the x
				// lookup.
				String staticMethodName = identifiedStaticMethodName.substring(0,identifiedStaticMethodName.lastIndexOf("$"));
				
				String className = StringEditor.getClassName(staticMethodName);
				// Xポイント取得
				int new_x_point = _xAssign.getFixedX(className);

				TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("割り当て対象staticメソッド：").append(identifiedStaticMethodName).toString());
				TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("割り当てられたx座標 ：").append(new_x_point).toString());
				TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("連鎖リストのサイズ：").append(_chainListOfaThread.size()).toString());



				// 計算されたXポイント値を、対象メソッドに割り当てる
				MethodAttributeBean attribute = _methodAttributeMapOfaThread.getIdentifiedStaticMethodAttribute(methodAttribute.getMethodName());
				// The x goes into the bean held in the map, found by the full name including the
				// suffix, which need not be the event bean itself.
				attribute.setX_point(new_x_point);
			}
			else{
				// スタティックではない場合は、uniqueIDをもとに
				// AssignXcoordinateクラスへXポイントをとりに行く
				int new_x_point = _xAssign.getFixedX(Integer.toString(methodAttribute.getUniqueID()));

				TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("割り当て対象メソッド：").append(methodAttribute.getMethodName()).toString());
				TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("割り当てられたx座標 ：").append(new_x_point).toString());
				TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("連鎖リストのサイズ：").append(_chainListOfaThread.size()).toString());
				TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("Mapから取り出すときのキー        [uniqueID]：").append(methodAttribute.getUniqueID()).toString());
				TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("Mapから取り出すときのメソッド名[methodName]：").append(methodAttribute.getMethodName()).toString());
				

				/* 生成済みマップからuniqueIDとメソッド名をキーにMethodAttributeBeanを抽出する */
				MethodAttributeBean attribute = _methodAttributeMapOfaThread.getIdentifiedMethodAttribute(Integer.toString(methodAttribute.getUniqueID()),methodAttribute.getMethodName());
				// When no bean matches, only an exit on the AWT-EventQueue-0 thread gets an x,
				// namely 0, set on the event bean; other events keep theirs.
				if(attribute == null){
					/* 該当するBeanが見つからなかった場合 */
					
					String threadName = methodAttribute.getThreadName();
					boolean isExit = methodAttribute.isExit();
					if("AWT-EventQueue-0".equals(threadName) && isExit )
						methodAttribute.setX_point(0);
				}
				else{
					attribute.setX_point(new_x_point);
				}

			}

			// Entryの場合、連鎖リストに追加して描画座標を収集
			if(methodAttribute.isEntry()){
				// 連鎖リストに追加
				_chainListOfaThread.add(methodAttribute);
				
				_drawCoordiCollector.collectForEntryDraw(paintElementList,_chainListOfaThread,_methodAttributeMapOfaThread,thread_index);
			}
			// Exitが来た場合、リストの最後のチェーンを切断する
			else if(methodAttribute.isExit()){
				// リストの最後のチェーンを取り除き、そのチェーンを保持
				MethodAttributeBean removedBean = (MethodAttributeBean)_chainListOfaThread.remove(_chainListOfaThread.size() - 1);
				
				// メインメソッドのExitを判定
				if(isMainMthodEntered && _chainListOfaThread.size() == 0){

					/* 最後のイベントかどうか判定 */
					boolean isLastEvent;
					// True only at the final index: with 10 events, i = 9 gives 10 > 10, which is
					// false, so isLastEvent is true.
					if(listEvent.size() > i+1)
						isLastEvent = false;
					else
						isLastEvent = true;
					
					_drawCoordiCollector.collectForExitDraw(isLastEvent,paintElementList,_chainListOfaThread,_methodAttributeMapOfaThread,methodAttribute,removedBean,thread_index);
					
					TestFileWriter.doConsoleLogOutlnLocation("<描画座標データ収集・セット完了>");

					// メインメソッドが終了したので、このループを抜ける
					break;
				}
				else{

					/* 最後のイベントかどうか判定 */
					boolean isLastEvent;
					if(listEvent.size() > i+1)
						isLastEvent = false;
					else
						isLastEvent = true;

					_drawCoordiCollector.collectForExitDraw(isLastEvent,paintElementList,_chainListOfaThread,_methodAttributeMapOfaThread,methodAttribute,removedBean,thread_index);
				}
			}
			// Exceptionが来た場合は、連鎖リストのチェーンの数が
			// catch時に記録されている深さと等しくなるまで減らす
			else if(methodAttribute.isException()){
			
				// Collected before unwinding, so the collector sees the chain at its size when the
				// exception arrived.
				_drawCoordiCollector.collectForExceptionDraw(paintElementList,methodAttribute,_methodAttributeMapOfaThread,thread_index);
				
				TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("ビーンのデプス:").append(methodAttribute.getCatchExcepStackDepth()).toString());

				// 現在のリストのサイズがcatchBlockでのそれより大きくなっていたのなら...
				if(_chainListOfaThread.size() > methodAttribute.getCatchExcepStackDepth() ){
					
					// チェーンのサイズがcatch時の深さになるまで減らす
					while(_chainListOfaThread.size() != methodAttribute.getCatchExcepStackDepth()){
						_chainListOfaThread.remove(_chainListOfaThread.size() - 1);
					}
				}
					
					TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("Except時、連鎖リストのサイズ：").append(_chainListOfaThread.size()).toString());
			 }
		}
		
		// 呼び出し順序を初期化
		_drawCoordiCollector.initCalledOrder();
		
		TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("○描画要素リストのサイズ：").append(paintElementList.sizeAll()).toString());
		
		// 描画要素のリストがセットされているかを問い合わせる
		if(paintSetting.getListcomposition() != null)
			return true;
		else
			return false;	
		
	}



	public boolean arrangePaintComposition(List eventList) {
		return false;
	}

}
