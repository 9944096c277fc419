/*
 * Builds a call tree of PaintElementNode objects from a flat list of paint events, in two ways.
 * makePaintCompositon registers a new root with the PaintSetting singleton and runs doScan, which
 * walks the list once through the shared _global_index cursor and hands each event to makeNode. In
 * makeNode, Entry events descend into a new child, matching Exit events climb back up, and
 * Exception events unwind a Stack of open entries to the catching method. doFullScan instead
 * splits a list recursively: doCategorize pairs an event with the next event of the same unique ID
 * and method name, adds a node for each pair, and returns the events between them as sublists for
 * the next level.
 */
package jp.co.milanor.mop.preparation.paintprepare;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import jp.co.milanor.mop.composition.tree.PaintElementNode;
import jp.co.milanor.mop.composition.tree.TreeCompositionNode;
import jp.co.milanor.mop.preparation.module.PaintElement;
import jp.co.milanor.test.TestFileWriter;

/**
 * イベントリストからツリー作成。
 */
public class TransformIntoTreeModel extends CreateModel {
	/**
	 * ツリー作成時に走査中のリストのインデックス
	 */
	public int _global_index = 0;

	/**
	 * イベントリストからツリーを作成する
	 */
	@Override
	public boolean makePaintCompositon(List listEvent, int thread_index) {
		// ツリーのルートノード
		TreeCompositionNode parentNode = new PaintElementNode();
		// The root is stored for this thread index before scanning, so the setting already holds
		// it while doScan adds children to it.
		PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
		paintSetting.setTreedcomposition(parentNode, thread_index);

		TestFileWriter.doConsoleLogOutlnLocation("★★★ツリー作成開始");
		TestFileWriter.doConsoleLogOutlnLocation("★★★リストサイズ：" + listEvent.size());
		// The scan starts from the current value of _global_index, which this method leaves as it
		// is; a new instance starts at 0.
		doScan(listEvent, parentNode, new Stack());
		TestFileWriter.doConsoleLogOutlnLocation("★★★ツリー作成終了");
		// Success is judged only by whether PaintSetting's getter returns a non-null tree, not by
		// anything doScan reports.
		if (paintSetting.getTreedcomposition() != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * リストを_global_indexから順に走査し、ノードを作成する
	 * 
	 * @param list 走査するリスト
	 * @param parentNode 現在の親ノード
	 * @param stack Entryの要素を積むスタック
	 */
	public void doScan(List list, TreeCompositionNode parentNode, Stack stack) {

		// _global_index is advanced before makeNode runs, so inside makeNode the current event
		// sits at _global_index - 1, and _global_index == list.size() means it is the last one.
		while (_global_index < list.size()) {
			PaintElement paintElement = (PaintElement) list.get(_global_index);
			TestFileWriter.doConsoleLogOutlnLocation("[doScan:paintElment:" + paintElement.getUniqueID());
			TestFileWriter.doConsoleLogOutlnLocation("[doScan:paintElment:" + paintElement.getIdentifiedMethodName());
			_global_index++;
			TestFileWriter.doConsoleLogOutlnLocation("doScan＞＞＞＞＞＞＞＞＞parentNode::" + parentNode);
			// The node makeNode returns becomes the parent for the next event, so the position in
			// the tree is carried by this variable together with the stack.
			parentNode = makeNode(list, parentNode, stack, paintElement);
		}
		TestFileWriter.doConsoleLogOutlnLocation("doScan loop end");
	}

	/**
	 * 要素の種類(Entry/Exit/Exception)に応じてツリーを作成　逐次版
	 * 
	 * @return 次に使う親ノード
	 */
	private TreeCompositionNode makeNode(List list, TreeCompositionNode parentNode, Stack stack, PaintElement paintElement) {
		// 1.Entryを見つける
		if (paintElement.isEntry()) {
			TestFileWriter.doConsoleLogOutlnLocation("<paintElement entry>" + paintElement.getIdentifiedMethodName());
			TestFileWriter.doConsoleLogOutlnLocation("<paintElement entry>" + paintElement.getUniqueID());
			// 可変長配列のようにノードを切り分けて足していく
			PaintElementNode newChildNode = new PaintElementNode();

			TestFileWriter.doConsoleLogOutlnLocation("ノードにセットするPaintElemet:" + paintElement);
			TestFileWriter.doConsoleLogOutlnLocation("ノードにセットするPaintElemet:" + paintElement.getIdentifiedMethodName());
			newChildNode.setPaintElement(paintElement);
			// Depth is the count of entries still open; an Entry arriving with stack [A, B] gets
			// depth 2.
			newChildNode.setCalled_depth(stack.size());
			// Both orders record the list position of this Entry, e.g. 5 when it is the sixth
			// event.
			newChildNode.setEntry_called_order(_global_index - 1);
			paintElement.setEntry_order(_global_index - 1);
			newChildNode.setRefParentNode(parentNode);
			parentNode.add(newChildNode);
			stack.push(paintElement);
			// The new node is the parent of the elements that follow; doScan's loop goes on with
			// it, so the scan needs no frame per Entry event.
			return newChildNode;

		} else if (paintElement.isExit()) {
			TestFileWriter.doConsoleLogOutlnLocation("<paintElement exit>" + paintElement.getIdentifiedMethodName());
			TestFileWriter.doConsoleLogOutlnLocation("<paintElement exit>" + paintElement.getUniqueID());
			String methodName = paintElement.getIdentifiedMethodName();
			// The stack top is the latest open Entry; Stack.pop throws EmptyStackException if an
			// Exit arrives with no open Entry.
			PaintElement element = (PaintElement) stack.pop();
			String name = element.getIdentifiedMethodName();
			TestFileWriter.doConsoleLogOutlnLocation("MakeTree:" + methodName + "と" + name + "を比較");

			// Only the method name is compared here, not the unique ID.
			if (methodName.equals(name)) {
				// On the last event the exit order is written and null is returned; doScan's loop
				// then ends because the index has reached the list size.
				if (_global_index == list.size()) {
					parentNode.setExit_called_order(_global_index - 1);
					element = parentNode.getPaintElement();
					element.setExit_order(_global_index - 1);
					TestFileWriter.doConsoleLogOutlnLocation("最終要素");
					return null;
				} else {
					// parentNode is the node of the entry just closed, so its parent is where the
					// following events attach.
					TreeCompositionNode returnNode = parentNode.getRefParentNode();
					parentNode.setExit_called_order(_global_index - 1);
					element = parentNode.getPaintElement();
					TestFileWriter.doConsoleLogOutlnLocation("■MakeTree:Exit時stack.size():" + stack.size());
					TestFileWriter.doConsoleLogOutlnLocation("■MakeTree:Exit時現parentNode:" + parentNode.getPaintElement().getIdentifiedMethodName());
					element.setExit_order(_global_index - 1);
					return returnNode;
				}
			} else {
				// On a name mismatch the popped entry is not pushed back and the current parent
				// stays in use.
				return parentNode;
			}

		} else if (paintElement.isException()) {
			// ツリーの場合は上位へ上がるにしたがってNodeの階層が上がるので、TreeNodeをさかのぼっていく

			TreeCompositionNode _tmpParentNode = parentNode;
			// Each pop without a match moves the candidate node one level up. With stack [A, B,
			// C], parent C's node and the catch in A, C and B are dropped, the result is A's node,
			// and A stays on the stack.
			while (stack.size() > 0) {
				// catch元へ戻っていく。
				TestFileWriter.doConsoleLogOutlnLocation("MakeTree catch元検索stack.size＞" + stack.size());
				PaintElement inner_element = (PaintElement) stack.pop();

				if (searchCatch(paintElement, inner_element)) {
					// Catch元が見つかる
					TestFileWriter.doConsoleLogOutlnLocation("MakeTree catch元発見＞" + inner_element.getIdentifiedMethodName());
					// The catching entry goes back on the stack so a later Exit of that method can
					// still pop it.
					stack.push(inner_element);
					TestFileWriter.doConsoleLogOutlnLocation("MakeTree catch元発見stack.size()＞" + stack.size());

					TestFileWriter.doConsoleLogOutlnLocation("ブレイクreturnNode！" + _tmpParentNode);
					TestFileWriter.doConsoleLogOutlnLocation("ブレイク！");
					break;
				} else {
					_tmpParentNode = _tmpParentNode.getRefParentNode();

				}
			}
			// If no entry matches, the loop ends with an empty stack, having climbed one level per
			// popped entry.
			TestFileWriter.doConsoleLogOutlnLocation("MakeTreeで返すreturnNode getEntry_called_order:" + _tmpParentNode.getEntry_called_order());

			return _tmpParentNode;
		} else {
			// Events that are neither Entry, Exit nor Exception give a null parent for the next
			// event.
			return null;
		}
	}

	/**
	 * catchへ登場する以前に見つけたメソッドで比較する。
	 * 
	 * @param paintElement 例外の要素
	 * @param inner_element スタックから取り出した要素
	 * @return catch元であればtrue
	 */
	private boolean searchCatch(PaintElement paintElement, PaintElement inner_element) {
		String catchName = paintElement.getExcepCatchMethodName();
		long catchUniqueID = paintElement.getExcepCatchUniqueID();
		String tmpInnerElementMethodName = (inner_element.getIdentifiedMethodName());
		long tmpInnerElementUniqueID = (inner_element.getUniqueID());

		// A null catch method name never matches, so the Exception case then unwinds the whole
		// stack.
		if (catchName == null) {
			TestFileWriter.doConsoleLogOutlnLocation("＞＞TransformIntoTreeModel#searchCatch:excepCatchMethodName:" + catchName);
			TestFileWriter.doConsoleLogOutlnLocation("＞＞TransformIntoTreeModel#searchCatch:previousMethodName:" + tmpInnerElementMethodName);

			return false;
		}
		if (paintElement.getExcepCatchUniqueID() == -1) {
			// UniqueIDなしの場合は一番近いところを探す
			if (catchName.equals(tmpInnerElementMethodName)) {
				TestFileWriter.doConsoleLogOutlnLocation("キャッチ元探し" + catchName + "- 一致 -" + tmpInnerElementMethodName);
				return true;
			}
			return false;
		} else {
			// With a catch unique ID, a same-named entry from a call with a different ID is
			// skipped and unwinding goes on past it.
			if (catchName.equals(tmpInnerElementMethodName) && catchUniqueID == tmpInnerElementUniqueID) {
				TestFileWriter.doConsoleLogOutlnLocation("キャッチ元探し" + catchName + "- 一致 -" + tmpInnerElementMethodName);
				TestFileWriter.doConsoleLogOutlnLocation("キャッチ元探し" + catchUniqueID + "- 一致 -" + tmpInnerElementUniqueID);
				return true;
			}
			return false;
		}
	}

	/**
	 * Recursive form of the tree building: depth rises once per doCategorize call, and sublist i
	 * is scanned under parentNode.getChildNode(i), which lines up because doCategorize appends a
	 * sublist and a child node at the same match. A null result, given for a two-element leaf
	 * list, ends the branch.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void doFullScan(List list, TreeCompositionNode parentNode, int depth) {
		TestFileWriter.doConsoleLogOutlnLocation("doFullScan");
		depth++;
		LinkedList childList = doCategorize(list, parentNode, depth);
		if (childList != null) {
			// With a single sublist the method categorizes it directly under child 0 and then
			// recurses on that child's children, rather than calling itself on the sublist.
			if (childList.size() == 1) {
				TestFileWriter.doConsoleLogOutlnLocation("Only One ChildList");
				List endList = (List) childList.get(0);
				if (endList != null) {
					TestFileWriter.doConsoleLogOutlnLocation("\t\t\t" + endList.toString());
				}
				//childListは再分割の可能性あり
				if (endList != null && endList.size() != 2) {
					depth++;
					parentNode.size();
					LinkedList returnList = doCategorize((List) childList.get(0), parentNode.getChildNode(0), depth);
					TestFileWriter.doConsoleLogOutlnLocation("▲directChildList.size:" + returnList.size());
					for (int i = 0; i < returnList.size(); i++) {
						doFullScan((List) returnList.get(i), parentNode.getChildNode(0).getChildNode(i), depth);
					}
				} else {
					// A two-element sublist is a pair that closes at once, so one doCategorize
					// call makes its leaf and nothing is left to recurse into.
					depth++;
					parentNode.size();
					doCategorize(endList, parentNode.getChildNode(0), depth);
				}
			} else if (childList.size() > 1) {
				TestFileWriter.doConsoleLogOutlnLocation("Mult Child List");
				for (int i = 0; i < childList.size(); i++) {
					TestFileWriter.doConsoleLogOutlnLocation("\t\t\t" + childList.get(i).toString());
				}
				//再帰的にフル検索
				for (int i = 0; i < childList.size(); i++) {
					doFullScan((List) childList.get(i), parentNode.getChildNode(i), depth);
				}
			}

		}
	}

	/**
	 * Splits list into top-level pairs. With [A1, B2, B2, A1], A is marked at 0 and matched at 3;
	 * event 2 is B, so the pair is no leaf, [B, B] (indices 1 to 3) becomes a sublist and A a
	 * child node. In [B, B] the match at 1 follows a B, so B is a leaf and null is returned for
	 * the two-element list.
	 */
	private LinkedList doCategorize(List list, TreeCompositionNode parentNode, int depth) {
		TestFileWriter.doConsoleLogOutlnLocation("-" + depth);
		LinkedList childList = new LinkedList();
		// divide_pointer is the index where the current pair begins, moved to just after each
		// match.
		int divide_pointer = 0;
		// 0 with a null name means no mark is set, and isMarkMatch never matches it.
		long markedUniqueID = 0;
		String markedIdentifiedMethod = null;
		// entry_index holds the called order of the marked event and becomes the entry order of
		// the node made at its match.
		int entry_index = 0;
		for (int i = 0; i < list.size(); i++) {
			PaintElement paintElement = (PaintElement) list.get(i);
			long uniqueID = paintElement.getUniqueID();
			String identifiedMethod = paintElement.getIdentifiedMethodName();
			/*
			 全スキャン：paintElementを総なめし、markedと一致する場合
			 */
			if (isMarkMatch(markedUniqueID, markedIdentifiedMethod, uniqueID, identifiedMethod)) {
				TestFileWriter.doConsoleLogOutlnLocation("一致");
				TestFileWriter.doConsoleLogOutlnLocation("◆markedUniqueID" + markedUniqueID);
				TestFileWriter.doConsoleLogOutlnLocation("◆markedIdentifiedMethod:" + markedIdentifiedMethod);

				TestFileWriter.doConsoleLogOutlnLocation("uniqueID:" + uniqueID);
				TestFileWriter.doConsoleLogOutlnLocation("markedIdentifiedMethod:" + markedIdentifiedMethod);

				// 1.Leaf(再帰終了条件その1)
				// 直前の要素と同じメソッド名であればLeaf
				PaintElement currentElement = (PaintElement) list.get(i);
				// i is at least 1 here, since no mark is set at i = 0 and isMarkMatch needs a
				// non-null name.
				PaintElement beforeElment = (PaintElement) list.get(i - 1);
				String currentName = currentElement.getIdentifiedMethodName();
				String beforeName = beforeElment.getIdentifiedMethodName();

				// A match whose preceding event has the same name has nothing between the pair, so
				// it is taken as a leaf with an empty sublist.
				if (currentName.equals(beforeName)) {
					TestFileWriter.doConsoleLogOutlnLocation("\t\t\t\t<Leaf:" + identifiedMethod + ">");
					List childNodeAttributes = new ArrayList();
					childList.add(childNodeAttributes);
					// 新規NodeへPaintElementのentry_calld_order,exit_called_orderを設定
					PaintElementNode newChildNode = new PaintElementNode();
					newChildNode.setPaintElement(paintElement);
					newChildNode.setEntry_called_order(entry_index);
					// The exit order comes from the closing event's called order, the entry order
					// from the marked event's.
					newChildNode.setExit_called_order(paintElement.getCalled_order());
					TestFileWriter.doConsoleLogOutlnLocation("<Tree Node Entry>" + entry_index);
					TestFileWriter.doConsoleLogOutlnLocation("<Tree Node Exit>" + paintElement.getCalled_order());
					paintElement.setEntry_order(entry_index);
					paintElement.setExit_order(paintElement.getCalled_order());
					newChildNode.setCalled_depth(depth);
					newChildNode.setRefParentNode(parentNode);
					parentNode.add(newChildNode);
					TestFileWriter.doConsoleLogOutlnLocation("セットする親：" + parentNode.getPaintElement().getIdentifiedMethodName());
					TestFileWriter.doConsoleLogOutlnLocation("そこにセットする子：" + identifiedMethod);

					// 要素が2つだけのリストはここで終了
					if (list.size() == 2) {
						return null;
					}
					// マークをリセットし、残りのリストを検索する
					divide_pointer = i + 1;
					markedUniqueID = 0;
					markedIdentifiedMethod = null;
				} else {
					// まだLeafには到達していないので新しいリストを作成、リストをNodeの上へ渡す
					List newChildList = makeNarrowList(list, divide_pointer + 1, i);
					childList.add(newChildList);
					// 新規NodeへPaintElementのentry_calld_order,exit_called_orderを設定
					PaintElementNode newChildNode = new PaintElementNode();
					newChildNode.setPaintElement(paintElement);
					// マークからマークの間のインデックスが子供のindex
					newChildNode.setEntry_called_order(entry_index);
					newChildNode.setExit_called_order(paintElement.getCalled_order());
					paintElement.setEntry_order(entry_index);
					paintElement.setExit_order(paintElement.getCalled_order());
					newChildNode.setCalled_depth(depth);
					newChildNode.setRefParentNode(parentNode);
					parentNode.add(newChildNode);
					// マークをリセットし、次のUniqueIDの同一動作をみつける
					divide_pointer = i + 1;
					markedUniqueID = 0;
					markedIdentifiedMethod = null;
				}
			}
			// 2.不一致(再帰終了条件その2)
			else {
				TestFileWriter.doConsoleLogOutlnLocation("不一致" + i);
				TestFileWriter.doConsoleLogOutlnLocation("▲identifiedMethod:" + identifiedMethod);
				TestFileWriter.doConsoleLogOutlnLocation("markedIdentifiedMethod:" + markedIdentifiedMethod);
				// Only the first unmatched event after a reset is marked; unmatched events inside
				// an open pair are left for the sublist.
				if (markedIdentifiedMethod == null) {
					// フラグ更新
					markedUniqueID = uniqueID;
					markedIdentifiedMethod = identifiedMethod;
					entry_index = paintElement.getCalled_order();
				}
			}

		}

		// Events after the last match whose mark never closes add nothing to childList.
		return childList;
	}

	/**
	 * リストからstart_index以上end_index未満の範囲を切り出す。
	 * 範囲が空の場合はnullを返す。
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private List makeNarrowList(List list, int start_index, int end_index) throws IllegalArgumentException {
		TestFileWriter.doConsoleLogOutlnLocation("■narrowList called(" + start_index + "-" + end_index + ")");
		if (start_index == end_index) {
			return null;
		}
		// List.subList returns a view backed by list, so each sublist shares its elements with the
		// list it came from.
		List narrowedList = list.subList(start_index, end_index);
		PaintElement[] emptyArray = new PaintElement[narrowedList.size()];
		// The array copy is only used to print the method names.
		PaintElement[] testDatas = (PaintElement[]) narrowedList.toArray(emptyArray);
		System.out.print("■新規子リスト：");
		for (int i = 0; i < testDatas.length; i++) {
			System.out.print(testDatas[i].getIdentifiedMethodName());
		}
		TestFileWriter.doConsoleLogOutlnLocation("");
		return narrowedList;
	}

	/**
	 * マークしたuniqueIDとメソッド名が一致するか判定する
	 */
	private boolean isMarkMatch(long markedID, String markedName, long ID, String name) {
		TestFileWriter.doConsoleLogOutlnLocation("●isMarkMatch:" + markedID + ", " + markedName + ", " + ID + ", " + name);
		if (markedID == ID && markedName != null && markedName.equals(name)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This class builds no arranged composition; the override returns false every time.
	 */
	@Override
	public boolean arrangePaintComposition(List listEvent) {
		return false;
	}
}
