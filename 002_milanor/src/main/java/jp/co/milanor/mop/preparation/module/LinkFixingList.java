/*
 * Keeps an ordered list of method name and uniqueID pairs, appended by addMethod and read or
 * removed by position.
 */
package jp.co.milanor.mop.preparation.module;

import java.util.ArrayList;

/**
 * <p>タイトル: MOPDynamic</p>
 * <p>説明: メソッドの呼び出しを測定し描画するJavaアプリケーション</p>
 */

public class LinkFixingList {
  /**
   * Updated only by addMethod; removeMethod leaves it unchanged until the next add.
   */
  public int current_list_size = 0;
  private ArrayList list = new ArrayList();
  /**
   * <p>タイトル: MethodHeader</p>
   * <p>説明: メソッド区間を表す情報クラス</p>
   */
  class MethodHeader{
    private String method_name = null;
    private int uniqueID = 0;

    public MethodHeader(){
    }

    public String getMethod_name(){
      return method_name;
    }

    public int getUniqueID(){
      return uniqueID;
    }

    public void setMethod_name( String name ){
      method_name = name;
    }

    public void setUniqueID( int id ){
      uniqueID = id;
    }

  }

  /**
   * Returns the new size, so the entry just added sits at the returned value minus one, e.g. 3
   * after three adds, index 2.
   */
  public int addMethod( String method_name, int uniqueID ){
    MethodHeader methodHeader = new MethodHeader();
    methodHeader.setMethod_name( method_name );
    methodHeader.setUniqueID( uniqueID );
    list.add( methodHeader );
    current_list_size = list.size();

    return list.size();
  }

  /**
   * An index outside 0..size-1 makes ArrayList throw IndexOutOfBoundsException; later entries
   * shift down one place.
   */
  public boolean removeMethod( int index ){
    MethodHeader methodHeader = (MethodHeader)list.remove( index );
    if( methodHeader == null ){
      return false;
    } else{
      return true;
    }//--end-of-if
  }

  public String getMethodName( int index ){
    MethodHeader methodHeader = (MethodHeader)list.get( index );
    return methodHeader.getMethod_name();
  }

  public int getUniqueID( int index ){
    MethodHeader methodHeader = (MethodHeader)list.get( index );
    return methodHeader.getUniqueID();
  }


}
