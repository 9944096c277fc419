package jp.co.milanor.mop.paint.style;

import jp.co.milanor.mop.composition.PaintComposition;

/**
 * 「PaintStyleEditor」インターフェースに宣言された
 * 　　 「editList」メソッドを実装する、
 * 　　 「自己呼び出し」が実行されたメソッドに対する
 * 　　 絵画化編集用のデコレータです
 * 　　 （現在のところ本体の編集を呼び出した後、null を返します）
 *
 */
public class SelfCallEditor extends PaintStyleEditorBase {

	/**
	 * デコレータのセットアップコンストラクタ。
	 * @param paintStyleEditor 装飾対象の本体オブジェクト
	 */
	public SelfCallEditor(PaintStyleEditor paintStyleEditor){
		this.paintStyleEditor = paintStyleEditor;
	}

	/**
	 * 絵画化を行うのが本体の場合は、本体絵画化リスト編集機能を実行します
	 * @return PaintComposition 常に null
	 */
	public PaintComposition editList(PaintComposition aList){

		/*
		 * 本体編集機能呼び出し
		 */
		if(this.paintStyleEditor != null){
			// The null return follows this call. An editor that iterates its inner result would
			// fail when wrapping this one.
			aList = this.paintStyleEditor.editList(aList);
		}

		/*
		 * リターン
		 */
		return null;

	}

}
