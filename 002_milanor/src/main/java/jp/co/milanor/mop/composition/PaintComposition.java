package jp.co.milanor.mop.composition;

import java.util.List;

import jp.co.milanor.mop.composition.tree.TreeCompositionNode;
import jp.co.milanor.mop.preparation.module.PaintElement;

/**
 * 描画要素(PaintElement)を保持するコンポジットの共通の型。
 * スレッドごとのリスト構成(PaintElementList)とツリー構成(TreeCompositionNode)がある。
 */
public interface PaintComposition {

	/**
	 * 指定位置の描画要素を返す
	 */
	public PaintElement get(int index);

	/**
	 * 保持している描画要素の総数を返す
	 */
	public int sizeAll();

	/**
	 * 保持している描画要素すべてをListで返す
	 */
	public List getAllPaintElement();

	/**
	 * 直下の子ノードを返す（ノードを持たない構成はnull）
	 */
	public TreeCompositionNode[] showNode();

	/**
	 * 保持している描画要素を空にする
	 */
	public void clearAllPaintComposition();
}
