package jp.co.milanor.mop.paint.style;

import jp.co.milanor.mop.composition.PaintComposition;

/**
 * 「PaintStyleEditor」インターフェースに宣言された
 * 　 「editList」メソッドを実装する、
 * 　 ユーザの指定(＝アサイン)した特定のメソッドに対する
 * 　 絵画化編集用のデコレータです
 * 　 （現在のところ本体の編集を呼び出した後、null を返します）
 *
 */
public class AssignEditor extends PaintStyleEditorBase{

	/**
	 * デコレータのセットアップコンストラクタ。
	 * @param paintStyleEditor 装飾対象の本体オブジェクト
	 */
	public AssignEditor(PaintStyleEditor paintStyleEditor){
		// A null body is allowed; editList then skips delegation and only returns null.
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
			// The wrapped editor runs before the null return, so any changes it makes to the
			// elements still take place.
			aList = this.paintStyleEditor.editList(aList);
		}

		/*
		 * リターン
		 */
		return null;

	}

}
