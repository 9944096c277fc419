/*
 * Filters a paint element list by call depth after the wrapped editor, if any, has edited it. Only
 * elements whose depth is at most _standard_depth go into a new list, which is returned. Each
 * element also writes four trace lines through TestFileWriter. The paint amount fields are only
 * stored and returned by their accessors, and editList does not read them.
 */
package jp.co.milanor.mop.paint.style;

import jp.co.milanor.mop.composition.PaintComposition;
import jp.co.milanor.mop.composition.list.PaintElementList;
import jp.co.milanor.mop.preparation.module.PaintElement;
import jp.co.milanor.test.TestFileWriter;

/**
 * 絵画化編集機能の一つで、
 * 　表示深さを制限し、制限外の情報を破棄します
 */
public class DisplayDepthEditor extends PaintStyleEditorBase{

	/*
	 * 表示可能なDepth(階層の深さ)
	 */
	public int _standard_depth = 1;

	/** 表示可能なペイント量（絵画化量） */
	public int _paintAmount = 0;

	/** トータルペイント量 */
	public int _totalPaintAmount = 0;



	/**
	 * コンストレクタ
	 */
	public DisplayDepthEditor(){
	}
	
	/**
	 *コンストレクタ（デコレータ構造用）
	 *
	 */
	public DisplayDepthEditor(PaintStyleEditor paintStyleEditor){
		// The wrapped editor's editList runs before this filter on every call.
		this.paintStyleEditor = paintStyleEditor;
	}
	
	/**
	 * 絵画化編集を行うのが本体の場合は、本体絵画化リスト編集機能を実行します
	 * depthプロパティの大きいものを除外します
	 */
	public PaintComposition editList(PaintComposition aList){
		TestFileWriter.doConsoleLogOutlnLocation("DisplayDepthEditor#editList in");

		/*
		 * 本体編集機能呼び出し
		 */
		if(this.paintStyleEditor != null){
			// The wrapped editor's result replaces aList, so the depth filter works on its output.
			aList = this.paintStyleEditor.editList(aList);
		}

		/*
		 * 編集機能実行
		 */
		PaintElementList plist = new PaintElementList();  //編集対象リスト
		

		for(int i=0; i<aList.sizeAll(); i++){

			/*
			 * 編集対象得る
			 */
			PaintElement aElement = aList.get(i);

			int depth = aElement.getDepth();

			// These four trace calls run for every element, before the keep-or-drop decision.
			TestFileWriter.doConsoleLogOutlnLocation(
				"DisplayDepthEditor#editList"
				+" [_standard_depth]:" + _standard_depth);

			TestFileWriter.doConsoleLogOutlnLocation(
				"DisplayDepthEditor#editList"
				+" element:" + aElement.getIdentifiedMethodName());

			TestFileWriter.doConsoleLogOutlnLocation(
					"DisplayDepthEditor#editList"
					+" element:" + aElement.getExceptionType());

			TestFileWriter.doConsoleLogOutlnLocation(
				"DisplayDepthEditor#editList"
				+" depth  :" + depth);
	
			// With _standard_depth = 1, elements at depth 0 and 1 are kept and depth 2 is dropped.
			// Dropped elements only leave a trace line.
			if( depth > _standard_depth){
				TestFileWriter.doConsoleLogOutlnLocation(
					"限定depth:" + _standard_depth);

			}else{
				/*
				 * 絵画化対象リストに追加します
				 */
				plist.add(aElement);
			}
		}

		// The logged size is the count of elements that passed the depth limit.
		TestFileWriter.doConsoleLogOutlnLocation(
				"Depthで編集後のリストサイズ"+ plist.sizeAll() );

		return plist;
	}

	/** 
	 * 表示可能スタンダードDepthを参照します。
	 */
	public int getStandardDepth(){
		return _standard_depth;
	}

	/** 
	 * 表示可能ペイント量を参照します。
	 */
	public int getPaintAmount(){
		return _paintAmount;
	}

	/** 
	 * トータルペイント量を参照します。
	 */
	public int getTotalPaintAmount(){
		return _totalPaintAmount;
	}

	/** 
	 * 表示可能スタンダードDepthを設定します。
	 */
	public void setStandardDepth(int value){
		// No range check. A value below every element's depth, such as -1 when depths start at 0,
		// produces an empty list.
		_standard_depth = value;
	}

	/**
	 * トータルペイント量を設定します。
	 */
	public void setTotalPaintAmount(int value){
		_totalPaintAmount = value;
	}

	/**
	 * 表示可能ペイント量を設定します。
	 */
	public void setPaintAmount(int value){
		_paintAmount = value;
	}

}
