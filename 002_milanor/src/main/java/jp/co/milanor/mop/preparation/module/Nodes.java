/*
 * Tree node that keeps its children in insertion order in an ArrayList and carries one
 * MethodAttributeBean.
 */
package jp.co.milanor.mop.preparation.module;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *<P>タイトル: MOPDynamic</P>
 *<P>説明: リアルタイムメソッド測定図作成</P>
 */

public class Nodes implements Node{
  //子ノードのリスト
  protected ArrayList nodeList = new ArrayList();
  private MethodAttributeBean methodAttribute = null;

  public Nodes() {
  }

  public void showNode(){
    Iterator ite = nodeList.iterator();

    Node node = null;

    while( ite.hasNext() ){
      node = (Node)ite.next();
    }//--while-:loop end
  }

  public void add( Node node ){
    nodeList.add( node );
  }

  /**
   * Throws IndexOutOfBoundsException for a bad index; returns false only when the removed child
   * was null.
   */
  public boolean remove( int index ){
    Object obj = nodeList.remove( index );
    if( obj == null ){
      return false;
    } else{
      return true;
    }//--end-of-if
  }

  /**
   * An out-of-range index throws rather than returning null; null comes back only if a null child
   * was added.
   */
  public Node getChild( int index ){
    Node childNode = (Node)nodeList.get( index );
    if( childNode == null ){
      return null;
    } else{
      return childNode;
    }//--end-of-if
  }

  public MethodAttributeBean getMethodAttribute(){
    return methodAttribute;
  }

  public void setMethodAttribute(MethodAttributeBean methodAttribute){
    this.methodAttribute = methodAttribute;
  }
}
