/*
 * Recolours a paint element list after the wrapped editor, if any, has edited it, and returns a
 * new list. Each element's colours are first reset, then its bar is made red or the static or
 * instance colour. Elements whose called order falls outside the half-open range from _from_order
 * to _to_order have all their colours set to nonActiveColor, but they are still kept. Setting both
 * bounds to -1 keeps every element's normal colours. Set the bounds and colour through the setters
 * before calling editList.
 */
package jp.co.milanor.mop.paint.style;

import java.awt.Color;

import jp.co.milanor.mop.composition.PaintComposition;
import jp.co.milanor.mop.composition.list.PaintElementList;
import jp.co.milanor.mop.preparation.module.PaintElement;
import jp.co.milanor.mop.user.preference.Colors;
import jp.co.milanor.test.TestFileWriter;

/**
 * 絵画化編集機能の一つで、
 * 　入力同期プログラムの次のプロパティに対してフィルタリングを行います
 * 　・from-offset
 * 　・to-offset
 *   ユーザの読んでいるコードのスタートとゴールの区切りを
 *   指定することができます。範囲外についてはすべて、
 *   非アクティブに指定した色で絵画化されます。
 *
 */
public class DisplayColorEditor extends PaintStyleEditorBase{

	/** Color 使用する非アクティブコードの色 */
	public Color nonActiveColor = Colors.NONACTIVE_COLOR;
	

	/*
	 * アクティブエリアのフロムトゥ指定変数
	 * （両方 -1 の場合は全要素をそのまま追加します）
	 */
	public int _from_order = 0;
	/**
	 * The range is half-open, so with the defaults 0 and 0 no called order satisfies 0 <= c < 0,
	 * and every element is drawn in the non-active colour.
	 */
	public int _to_order = 0;

	
	/**
	 * コンストレクタ（指定なし）
	 */
	public DisplayColorEditor(){
	}
	
	/**
	 *コンストレクタ（デコレータ構造用）
	 *
	 */
	public DisplayColorEditor(PaintStyleEditor paintStyleEditor){
		this.paintStyleEditor = paintStyleEditor;
	}
	
	/**
	 * 絵画化編集を行うのが本体の場合は、本体絵画化リスト編集機能を実行して
	 * 絵画化編集を行います。
	 */
	public PaintComposition editList(PaintComposition aList){
		TestFileWriter.doConsoleLogOutlnLocation("DisplayColorEditor#editList in");

		/*
		 * 本体編集機能呼び出し
		 */
		if(this.paintStyleEditor != null){
			// The wrapped editor runs first, and its returned list replaces aList, so this
			// recolouring applies to that output.
			aList = this.paintStyleEditor.editList(aList);
		}

		/*
		 * 編集機能実行
		 */
		PaintElementList plist = new PaintElementList();

		for(int i=0; i < aList.sizeAll(); i++){

			TestFileWriter.doConsoleLogOutlnLocation("["+ i +"]");


			/*
			 * 編集対象得る
			 */
			PaintElement aElement = aList.get(i);
			/*
			 * 色の初期化
			 */
			aElement.initColor();

			// This compares the loop index i, not the element's called order, with _from_order.
			// With _from_order = 3, the fourth element in the list gets the red bar.
			if( i == _from_order){  //フロムと同じ番だったら無条件
				TestFileWriter.doConsoleLogOutlnLocation("[red]");
				aElement.setBarColor(Color.red);     //バー色を赤に
			}else{
				TestFileWriter.doConsoleLogOutlnLocation("[normal]");
				if(aElement.isStaticMethod()){    //基準色になる
					aElement.setBarColor(Colors.STATIC_COLOR);   //スタティック色
				}else{
					aElement.setBarColor(Colors.INSTANCE_COLOR);   //インスタンス色
				}
			}

			int called_order = aElement.getCalled_order();

			/*
			 * 絵画化に追加
			 */
			if (_from_order == -1 && _to_order == -1) {	
				plist.add(aElement);
			}else{
				// With from 2 and to 5, elements with called order 2, 3 or 4 keep their colours,
				// while 1 and 5 are dimmed.
				if( _from_order <= called_order && called_order < _to_order){
					plist.add(aElement);
				} else {
					TestFileWriter
							.doConsoleLogOutlnLocation("DisplayColorEditor#色属性変更"
									+ "from:" + _from_order + " - " + "to:" + _to_order);

					// 範囲外の要素は非アクティブ色で絵画化
					aElement.setBarColor(nonActiveColor);
					aElement.setBarColor(nonActiveColor);
					// All five colour slots are overwritten, so the red, static or instance bar
					// colour chosen above does not survive for out-of-range elements.
					aElement.setBorderColor(nonActiveColor);
					aElement.setEntryArrowColor(nonActiveColor);
					aElement.setExitArrowColor(nonActiveColor);
					aElement.setExceptionArrowColor(nonActiveColor);
					// Out-of-range elements are added to the result, so the list length never
					// shrinks here.
					plist.add(aElement);
				}
			}

		}

		return plist;

	}

	/**
	 * フロム番手を得ます。
	 */
	public int getFromOrder(){
		return _from_order;
	}

	/**
	 * トゥ番手を得ます。
	 */
	public int getToOrder(){
		return _to_order;
	}

	/**
	 * カレントの非アクティブ色を参照します。
	 */
	public Color getNonActiveColor(){
		return nonActiveColor;
	}

	/**
	 * フロム番手指定
	 */
	public void setFromOrder(int i){
		// No check against _to_order. If from is not less than to, every element is treated as out
		// of range, unless both are -1.
		_from_order = i;
	}

	/**
	 * トゥ番手指定
	 */
	public void setToOrder(int i){
		_to_order = i;
	}

	/**
	 * 非アクティブコード色指定
	 */
	public void setNonActiveColor(Color c){
		nonActiveColor = c;
	}



}
