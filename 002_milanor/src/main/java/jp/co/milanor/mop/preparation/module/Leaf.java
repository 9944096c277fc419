/*
 * Holds one MethodAttributeBean; it does not implement Node, and its other methods do nothing,
 * remove always returning true and getChild always returning null.
 */
package jp.co.milanor.mop.preparation.module;

/**
 *<P>タイトル: MOPDynamic</P>
 *<P>説明: リアルタイムメソッド測定図作成</P>
 */
public class Leaf {

  //測定時のメソッド属性
  private MethodAttributeBean methodAttribute = null;

  public Leaf() {
  }

  public void showNode(){

  }

  public void add(){
  }

  public boolean remove(){
    return true;

  }

  public Node getChild( int index ){

    return null;
  }

  public MethodAttributeBean getMethodAttribute(){
    return methodAttribute;
  }

  public void setMethodAttribute(MethodAttributeBean methodAttribute){
    this.methodAttribute = methodAttribute;
  }
}
