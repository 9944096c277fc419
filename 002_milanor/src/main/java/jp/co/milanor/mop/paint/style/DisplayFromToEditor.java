/*
 * Keeps only the elements whose called order lies in the half-open range from _from_order to
 * _to_order, after the wrapped editor, if any, has run. Elements outside the range are discarded,
 * and a new list is returned. Before the range test, each element's bar colour is set: red for
 * index 0 and for the index equal to _from_order, otherwise the static or instance colour. Unlike
 * DisplayColorEditor, -1 bounds get no special handling, and colours are not reset first.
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
 *   指定することができます。範囲外の絵画化要素は破棄します。
 */
public class DisplayFromToEditor extends PaintStyleEditorBase{

	/*
	 * アクティブエリアのフロムトゥ指定変数
	 */
	public int _from_order = 0;
	/**
	 * With the defaults 0 and 0, no called order satisfies 0 <= c < 0, so editList returns an
	 * empty list until the bounds are set.
	 */
	public int _to_order = 0;

	/**
	 *コンストレクタ
	 */
	public DisplayFromToEditor(){
	}
	
	/**
	 *コンストレクタ（デコレータ構造用）
	 *
	 */
	public DisplayFromToEditor(PaintStyleEditor paintStyleEditor){
		this.paintStyleEditor = paintStyleEditor;
	}
	
	/**
	 * 絵画化編集を行うのが本体の場合は、本体絵画化リスト編集機能を実行します
	 */
	public PaintComposition editList(PaintComposition aList){
		TestFileWriter.doConsoleLogOutlnLocation("DisplayFromToEditor#editList in");

		/*
		 * 本体編集機能呼び出し
		 */
		if(this.paintStyleEditor != null){
			aList = this.paintStyleEditor.editList(aList);
		}

		/*
		 * 編集機能実行
		 */
		PaintElementList plist = new PaintElementList();  //編集対象リスト
		
		// Only the bar colour is set in this loop. Other colour slots keep whatever values the
		// elements already had.
		for(int i=0; i<aList.sizeAll(); i++){

			/*
			 * 編集対象得る
			 */
			PaintElement aElement = aList.get(i);

			/*
			 * 色制御：フロムの色を赤に
			 */
			if(i == 0){   //先頭は必ず赤
				// Index 0 is made red whatever _from_order is.
				aElement.setBarColor(Color.red);
			}else if( i == _from_order){  //フロムは赤
				aElement.setBarColor(Color.red);
			}else if(aElement.isStaticMethod()){    //それ以外は、
				aElement.setBarColor(Colors.STATIC_COLOR);   //スタティック色
			}else{
				aElement.setBarColor(Colors.INSTANCE_COLOR);   //インスタンス色
			}

			int called_order = aElement.getCalled_order();

			// With from 2 and to 5, called orders 2, 3 and 4 are kept, while 1 and 5 are dropped
			// and only traced.
			if( _from_order <= called_order && called_order < _to_order){
				plist.add(aElement);
			}else{
				TestFileWriter.doConsoleLogOutlnLocation("from:"+_from_order
					+"/to:" + _to_order + "[圏外の]" + called_order);
			}
		}




		TestFileWriter.doConsoleLogOutlnLocation(
				"FromToで編集後のリストサイズ"+ plist.sizeAll() );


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
	 * フロム番手指定
	 */
	public void setFromOrder(int i){
		_from_order = i;
	}

	/**
	 * トゥ番手指定
	 */
	public void setToOrder(int i){
		// No check against _from_order. A to value at or below from empties the result.
		_to_order = i;
	}

}
