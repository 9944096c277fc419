/*
 * A tree node that holds at most one paint element, its children in the order they were added, a
 * parent reference, and three call numbers (entry order, exit order and depth) kept as plain
 * fields. The get, sizeAll and getAllPaintElement methods each rebuild a pre-order list of the
 * whole subtree on every call. An element-less root therefore contributes only the elements of its
 * descendants.
 */
package jp.co.milanor.mop.composition.tree;

import java.util.ArrayList;
import java.util.List;

import jp.co.milanor.mop.preparation.module.PaintElement;

/**
 * 描画要素を1つ持つツリーのノード（ツリーのルートは描画要素を持たない）
 */
public class PaintElementNode implements TreeCompositionNode {

	/** 子ノードのリスト */
	private ArrayList _childList = new ArrayList();

	private PaintElement _paintElement = null;

	/** 親ノード */
	private TreeCompositionNode _refParentNode = null;

	private int _entry_called_order = 0;

	private int _exit_called_order = 0;

	private int _called_depth = 0;

	public void add(TreeCompositionNode node) {
		_childList.add(node);
	}

	public int size() {
		return _childList.size();
	}

	public TreeCompositionNode getChildNode(int index) {
		return (TreeCompositionNode) _childList.get(index);
	}

	public TreeCompositionNode[] showNode() {
		// Returns a new array of the direct children, so changing the array leaves the node
		// unchanged.
		return (TreeCompositionNode[]) _childList.toArray(new TreeCompositionNode[_childList.size()]);
	}

	/**
	 * 配下の描画要素を深さ優先の順に返す（自身の要素を先頭に）
	 */
	public List getAllPaintElement() {
		ArrayList elements = new ArrayList();
		if (_paintElement != null) {
			elements.add(_paintElement);
		}
		for (int i = 0; i < _childList.size(); i++) {
			elements.addAll(getChildNode(i).getAllPaintElement());
		}
		return elements;
	}

	public PaintElement get(int index) {
		// Builds the whole subtree list for a single lookup, so the cost grows with subtree size.
		// For a node with element A and children B and C, index 0 is A and index 1 is B's element.
		return (PaintElement) getAllPaintElement().get(index);
	}

	public int sizeAll() {
		return getAllPaintElement().size();
	}

	public void clearAllPaintComposition() {
		// Removes only the children. This node's own element and its parent stay, so
		// getAllPaintElement then returns just that element, or an empty list at an element-less
		// root.
		_childList.clear();
	}

	public PaintElement getPaintElement() {
		return _paintElement;
	}

	public void setPaintElement(PaintElement paintElement) {
		_paintElement = paintElement;
	}

	public TreeCompositionNode getRefParentNode() {
		return _refParentNode;
	}

	/**
	 * add does not set a child's parent, so the caller has to make this link separately.
	 */
	public void setRefParentNode(TreeCompositionNode parentNode) {
		_refParentNode = parentNode;
	}

	public int getEntry_called_order() {
		return _entry_called_order;
	}

	public void setEntry_called_order(int entry_called_order) {
		_entry_called_order = entry_called_order;
	}

	public int getExit_called_order() {
		return _exit_called_order;
	}

	public void setExit_called_order(int exit_called_order) {
		_exit_called_order = exit_called_order;
	}

	public int getCalled_depth() {
		return _called_depth;
	}

	public void setCalled_depth(int called_depth) {
		_called_depth = called_depth;
	}
}
