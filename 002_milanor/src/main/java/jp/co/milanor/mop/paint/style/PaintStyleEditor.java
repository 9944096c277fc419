package jp.co.milanor.mop.paint.style;

import jp.co.milanor.mop.composition.PaintComposition;

/**
 * [絵画化エディタ]
 * この編集インターフェースを実装しているクラスが、
 * その絵画化編集条件に応じた属性変更をそれぞれ行います。
 * 例えばDisplayColorEditor.editListは、色変更を行う編集系です。
 * また、このインターフェースを実装しているクラスは
 * デコレータ構造となっているため、クラス構造で
 * 絵画化編集シーケンスを表現します。
 *
 */
public interface PaintStyleEditor {
	
  /***
   * 絵画化編集インターフェース
   * 絵画化要素リストを元に属性などを変更し、編集結果のリストを返します。
   * 引数に取った値の型と、返値の型は同じです。
   */
	public abstract PaintComposition editList(PaintComposition aList);
}
