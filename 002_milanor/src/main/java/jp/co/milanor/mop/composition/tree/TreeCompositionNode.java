/*
 * Extends PaintComposition with the tree operations: adding and reading direct children, the
 * single element a node carries, a link to its parent, and three integer call numbers that are set
 * and read through paired accessors.
 */
package jp.co.milanor.mop.composition.tree;

import jp.co.milanor.mop.composition.PaintComposition;
import jp.co.milanor.mop.preparation.module.PaintElement;

/**
 * スレッドごとの呼び出しツリーのノード。
 * 1つの描画要素と、その中で呼び出されたメソッドの子ノードを持つ。
 */
public interface TreeCompositionNode extends PaintComposition {

	/**
	 * 子ノードを追加する
	 */
	public void add(TreeCompositionNode node);

	/**
	 * 直下の子ノードの数を返す
	 */
	public int size();

	/**
	 * The index counts direct children only, unlike get, which counts elements across the whole
	 * subtree.
	 */
	public TreeCompositionNode getChildNode(int index);

	public PaintElement getPaintElement();

	public void setPaintElement(PaintElement paintElement);

	public TreeCompositionNode getRefParentNode();

	public void setRefParentNode(TreeCompositionNode parentNode);

	public int getEntry_called_order();

	public void setEntry_called_order(int entry_called_order);

	public int getExit_called_order();

	public void setExit_called_order(int exit_called_order);

	public int getCalled_depth();

	public void setCalled_depth(int called_depth);
}
