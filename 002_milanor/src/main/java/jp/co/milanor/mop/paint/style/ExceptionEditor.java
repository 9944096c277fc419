package jp.co.milanor.mop.paint.style;

import jp.co.milanor.mop.composition.PaintComposition;

/**
 * 「PaintStyleEditor」インターフェースに宣言された
 * 　　 「editList」メソッドを実装する、
 * 　　 例外に対する絵画化編集用のデコレータです
 * 　　 （現在のところ本体の編集を呼び出した後、null を返します）
 *
 */
public class ExceptionEditor extends PaintStyleEditorBase {

	/**
	 * デコレータのセットアップコンストラクタ。
	 * @param paintStyleEditor 装飾対象の本体オブジェクト
	 */
	public ExceptionEditor(PaintStyleEditor paintStyleEditor){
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
			aList = this.paintStyleEditor.editList(aList);
		}
		// This always returns null, so no editor that iterates its inner result may wrap this one.
		return null;
	}

}
