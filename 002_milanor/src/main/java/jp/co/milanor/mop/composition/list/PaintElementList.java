/*
 * Keeps one thread's paint elements in an ArrayList in insertion order and answers every
 * PaintComposition query directly from that list.
 */
package jp.co.milanor.mop.composition.list;

import java.util.ArrayList;
import java.util.List;

import jp.co.milanor.mop.composition.PaintComposition;
import jp.co.milanor.mop.composition.tree.TreeCompositionNode;
import jp.co.milanor.mop.preparation.module.PaintElement;

/**
 * スレッドごとの描画要素を、追加された順に保持するリスト構成
 */
public class PaintElementList implements PaintComposition {

	private ArrayList _elementList = new ArrayList();

	public void add(PaintElement element) {
		_elementList.add(element);
	}

	public PaintElement get(int index) {
		// An index outside 0 to sizeAll()-1 throws IndexOutOfBoundsException from ArrayList.
		return (PaintElement) _elementList.get(index);
	}

	public int sizeAll() {
		return _elementList.size();
	}

	public List getAllPaintElement() {
		// Returns the live list rather than a copy, so changes made through the result change this
		// composition.
		return _elementList;
	}

	/**
	 * リスト構成はノードを持たない
	 */
	public TreeCompositionNode[] showNode() {
		return null;
	}

	public void clearAllPaintComposition() {
		_elementList.clear();
	}
}
