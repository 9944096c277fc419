/*
 * Tree node contract for adding, removing and fetching child nodes by index, and for showing a
 * node.
 */
package jp.co.milanor.mop.preparation.module;

/**
 *<P>タイトル: MOPDynamic</P>
 *<P>説明: リアルタイムメソッド測定図作成</P>
 */

public interface Node {

  public void showNode();

  public void add( Node node );

  public boolean remove( int index );

  public Node getChild( int index );
}
