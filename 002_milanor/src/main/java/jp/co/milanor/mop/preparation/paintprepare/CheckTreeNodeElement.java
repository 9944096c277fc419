/*
 * Walks a tree of TreeCompositionNode objects to find nodes by an order value and to list or print
 * what lies below them, logging each step through TestFileWriter. getSpecifiedNode is the shared
 * search: it matches a node when either its entry or its exit called-order equals the requested
 * value. getChildOrderIndex, getChildElments and getParentNode all start from its result and
 * return an empty array or null when nothing matches. searchOrderIndex and doShowElements recurse
 * through children in pre-order; the first collects entry and exit orders, the second prints each
 * child indented by depth. No state is kept between calls.
 */
package jp.co.milanor.mop.preparation.paintprepare;

import java.util.ArrayList;

import jp.co.milanor.mop.composition.PaintComposition;
import jp.co.milanor.mop.composition.tree.TreeCompositionNode;
import jp.co.milanor.mop.preparation.module.PaintElement;
import jp.co.milanor.test.TestFileWriter;

public class CheckTreeNodeElement
{

	/**
	 * depth is incremented before the loop. A call with depth 0 prints the root's children as
	 * level 1 with one tab, and the recursive call passes the incremented value, so grandchildren
	 * appear at level 2 with two tabs. The node passed in is not printed itself, and a childless
	 * child gets a leaf line in place of a subtree.
	 */
	public void doShowElements(TreeCompositionNode nodeX, int depth)
	{
		depth++;
		
		for(int i=0 ; i < nodeX.size() ; i++)
		{
			TreeCompositionNode child = nodeX.getChildNode(i);
		    //乗っているnodeXとその求められた子供childのそれぞれのEntry/Exitのオーダー値をprintし比較する
			TestFileWriter.doConsoleLogOutLocation("["+nodeX.size()+"]"+makeTabDepth(depth)+"第"+ depth + "階層" + "NodeXの要素："+ child.getPaintElement()+"::"+ child.getPaintElement().getIdentifiedMethodName());
			TestFileWriter.doConsoleLogOutLocation(" depth:"+ child.getCalled_depth() + " order:"+ child.getPaintElement().getCalled_order());
			TestFileWriter.doConsoleLogOutlnLocation(" node＠entry:"+ child.getEntry_called_order() + ", node@exit:"+ child.getExit_called_order());
			TestFileWriter.doConsoleLogOutlnLocation(" PaintElement@entry:"+ child.getPaintElement().getEntry_order() + ", PaintElement@exit:"+ child.getPaintElement().getExit_order());

			if(child.size()>0)
				doShowElements(child, depth);
			else  TestFileWriter.doConsoleLogOutlnLocation("はLeafです。");
		}
			
	}
	
	/**
	 * A depth of zero or less gives an empty string, and 3 gives three tabs. The initial capacity
	 * of 10 is only a starting size.
	 */
	public String makeTabDepth(int depth)
	{
		String tab = "\t";
		StringBuffer buf = new StringBuffer(10);
		for(int i=0;i<depth;i++)
			buf.append(tab);
		return buf.toString();
		
	}

	/**
	 * Finds the node whose entry or exit order matches, then flattens the orders of every
	 * descendant into an int array. It returns an empty array when no node matches or the match
	 * has no children.
	 */
	public int[] getChildOrderIndex(TreeCompositionNode composition , int parent_called_order)
	{
		//Element全体から、親のcalled_orderを検索し、そのelementの下にあるelementの順序値のリストを取得する
		TreeCompositionNode searched_node = getSpecifiedNode(composition, parent_called_order);	
	    
		if(searched_node == null) return new int[0];
		
		//最初のnodeの情報（シグネチャ）を表示
		TestFileWriter.doConsoleLogOutlnLocation("☆★"+searched_node.getPaintElement().getIdentifiedMethodName());
		
	    ArrayList resultArray = searchOrderIndex(searched_node , new ArrayList());

	    int[] result = new int[resultArray.size()];
	    for(int i =0; i< result.length ; i++)
	    	result[i] = ((Integer)resultArray.get(i)).intValue();
	    
	    return result;
	}

	/**
	 * Appends each child's entry order and then its exit order, then descends before moving to the
	 * next sibling. For children A(2,5) with child C(3,4) and B(6,7), the list is [2,5,3,4,6,7].
	 * The starting node's own orders are never added.
	 */
	public ArrayList searchOrderIndex(TreeCompositionNode node, ArrayList nodeList)
	{
		// Base case: a null node or a leaf returns the list unchanged.
		if(node == null || (node.size() <=0))
			return nodeList;
		
		for(int i=0 ; i < node.size() ; i++)
		{
			TreeCompositionNode child = node.getChildNode(i);
						
			int whoEntry = child.getEntry_called_order();
			int whoExit  = child.getExit_called_order();
			nodeList.add(new Integer(whoEntry));
			nodeList.add(new Integer(whoExit));

			if(child.size()>0)
				searchOrderIndex(child, nodeList);
		}
		
		return nodeList;
		
	}
	
	
	/**
	 * Maps each node returned by the matched node's showNode to its PaintElement, in the same
	 * order. It returns an empty array when nothing matches.
	 */
	public PaintElement[] getChildElments(PaintComposition composition , int parent_called_order)
	{
		//Element全体から、親のcalled_orderを検索し、そのelementの下にあるelementのリストを取得する
		TreeCompositionNode searched_node = getSpecifiedNode(composition, parent_called_order);	
			    
		if(searched_node == null) return new PaintElement[0];
		
		//最初のnodeの情報（シグネチャ）を表示
		TestFileWriter.doConsoleLogOutlnLocation("☆★"+searched_node.getPaintElement().getIdentifiedMethodName());
		
	    TreeCompositionNode[] resultNodes = searched_node.showNode();
	    
	    PaintElement[] result = new PaintElement[resultNodes.length];
	    for(int i =0; i< result.length ; i++)
	    	result[i] = resultNodes[i].getPaintElement();
	    
	    return result;
	    
	}
	
	/**
	 * Depth-first search in pre-order that returns the first node whose entry or exit order equals
	 * called_order, or null. It also returns null for a null composition or when showNode returns
	 * null.
	 */
	public TreeCompositionNode getSpecifiedNode(PaintComposition composition , int called_order)
	{
		TreeCompositionNode returnNode = null;
		
		if(composition != null)
		{
			TreeCompositionNode[] searchNodes = composition.showNode();
			if(searchNodes == null) return null;		
			
			TestFileWriter.doConsoleLogOutlnLocation("<引数order>"+called_order);
			
			//取れるノードすべてを調べ、順番に該当ノードを探す
			for(int i=0 ; i < searchNodes.length ; i++)
			{
				int whoEntry = searchNodes[i].getEntry_called_order();
				int whoExit  = searchNodes[i].getExit_called_order();
				TestFileWriter.doConsoleLogOutlnLocation("<entry 順序>"+ whoEntry);
				TestFileWriter.doConsoleLogOutlnLocation("<exit  順序>"+ whoExit);
				
				if ((whoEntry == called_order) || (whoExit == called_order))
				{
					TestFileWriter.doConsoleLogOutlnLocation("該当ノード発見");
				    TestFileWriter.doConsoleLogOutlnLocation(searchNodes[i].getPaintElement().getIdentifiedMethodName());
					returnNode = searchNodes[i];
					break;
				}
				else
			    {
					//子ノードを再帰的に検索する
					if(searchNodes[i].size()>0)
					{
						// A node is passed as the composition here, so the same search runs on the
						// subtree. If the subtree has no match, returnNode goes back to null and
						// the loop moves on to the next sibling.
						TreeCompositionNode searched_anotherNode = getSpecifiedNode(searchNodes[i], called_order);
					    returnNode = searched_anotherNode;		
						if(returnNode != null) break;
					}
			    }
			}
		}    
		return returnNode;
	}
	
	/**
	 * Returns null when no node matches. Otherwise it returns whatever the matched node holds as
	 * its parent reference.
	 */
	public TreeCompositionNode getParentNode(PaintComposition composition , int called_order)
	{
		//指定したcalled_orderのノードを検索し、その親ノードを返す
		TreeCompositionNode searched_node = getSpecifiedNode(composition, called_order);	
	    
		if(searched_node == null) return null;
			
	    return searched_node.getRefParentNode();
	
	}
}
