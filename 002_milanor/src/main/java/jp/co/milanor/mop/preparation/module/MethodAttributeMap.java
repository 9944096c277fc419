/*
 * Stores MethodAttributeBean objects in two maps of the same shape, one for identified attributes
 * and one for measurement results. A bean with uniqueID -1 is keyed directly by method name. Any
 * other bean goes into a child HashMap keyed by method name, held under the uniqueID's decimal
 * string. The set* methods write, the get* methods read the matching layer, and clearAll empties
 * both maps; a later bean for the same key replaces the earlier one.
 */
package jp.co.milanor.mop.preparation.module;

import java.util.HashMap;

import jp.co.milanor.test.TestFileWriter;

/**
 *<P>タイトル: MOPDynamic</P>
 *<P>説明: リアルタイムメソッド測定図作成</P>
 */

public class MethodAttributeMap{

  /**
   * Values are either beans (under method-name keys) or child HashMaps (under uniqueID-string
   * keys), so the kind of key decides the cast the getters apply.
   */
  HashMap parentMapIdetified = new HashMap();
  HashMap mesurementMap = new HashMap();

  public void clearAll(){
    parentMapIdetified.clear();
    mesurementMap.clear();
  }

  /**
   * Always returns true; a duplicate key is overwritten by the new bean.
   */
  public boolean setIdentifiedMethodAttribute( MethodAttributeBean methodAttribute ){
    String methodName = methodAttribute.getMethodName();
    int uniqueID = methodAttribute.getUniqueID();

    if( uniqueID == -1 ){
      //uniqueIDが-1の場合はメソッド名をキーに直接登録する
      MethodAttributeBean bean = (MethodAttributeBean)parentMapIdetified.get( methodName );
      if( bean == null ){
        parentMapIdetified.put( methodName, methodAttribute );
      } else{
        parentMapIdetified.put( methodName, methodAttribute );
      }//--end-of-if
    } else{
      //uniqueIDごとの子Mapにメソッド名をキーに登録する
      HashMap childMap = (HashMap)parentMapIdetified.get( Integer.toString( uniqueID ) );
      if( childMap == null ){
        HashMap newChildMap = new HashMap();
        newChildMap.put( methodName, methodAttribute );
        parentMapIdetified.put( Integer.toString( uniqueID ), newChildMap );
      } else{
        MethodAttributeBean bean = (MethodAttributeBean)childMap.get( methodName );
        if( bean == null ){
          childMap.put( methodName, methodAttribute );
        } else{
          childMap.put( methodName, methodAttribute );
        }//--end-of-if
      }//--end-of-if

    }//--end-of-if

    return true;
  }


  /**
   * Stores only when uniqueID is -1; any other bean is not stored, yet true is still returned.
   */
  public boolean setIdentifiedStaticMethodAttribute( MethodAttributeBean methodAttribute ){
    String methodName = methodAttribute.getMethodName();
    int uniqueID = methodAttribute.getUniqueID();

    if( uniqueID == -1 ){
      MethodAttributeBean bean = (MethodAttributeBean)parentMapIdetified.get( methodName );
      if( bean == null ){
        parentMapIdetified.put( methodName, methodAttribute );
      } else{
        parentMapIdetified.put( methodName, methodAttribute );
      }//--end-of-if
    }//--end-of-if

    return true;
  }

  public boolean setMethodAttribute( MethodAttributeBean methodAttribute ){
    String methodName = methodAttribute.getMethodName();
    int uniqueID = methodAttribute.getUniqueID();

    if( uniqueID == -1 ){
      //uniqueIDが-1の場合はメソッド名をキーに直接登録する
      MethodAttributeBean bean = (MethodAttributeBean)mesurementMap.get( methodName );
      if( bean == null ){
        mesurementMap.put( methodName, methodAttribute );
      } else{
        mesurementMap.put( methodName, methodAttribute );
      }//--end-of-if
    } else{
      //uniqueIDごとの子Mapにメソッド名をキーに登録する
      HashMap childMap = (HashMap)mesurementMap.get( Integer.toString( uniqueID ) );
      if( childMap == null ){
        HashMap newChildMap = new HashMap();
        newChildMap.put( methodName, methodAttribute );
        mesurementMap.put( Integer.toString( uniqueID ), newChildMap );
      } else{
        MethodAttributeBean bean = (MethodAttributeBean)childMap.get( methodName );
        if( bean == null ){
          childMap.put( methodName, methodAttribute );
        } else{
          childMap.put( methodName, methodAttribute );
        }//--end-of-if
      }//--end-of-if

    }//--end-of-if

    return true;
  }


  /**
   * Same -1 rule as setIdentifiedStaticMethodAttribute, applied to mesurementMap.
   */
  public boolean setStaticMethodAttribute( MethodAttributeBean methodAttribute ){
    String methodName = methodAttribute.getMethodName();
    int uniqueID = methodAttribute.getUniqueID();

    if( uniqueID == -1 ){
      MethodAttributeBean bean = (MethodAttributeBean)mesurementMap.get( methodName );

      if( bean == null ){
        mesurementMap.put( methodName, methodAttribute );
      } else{
        mesurementMap.put( methodName, methodAttribute );
      }//--end-of-if
    }//--end-of-if

    return true;
  }


  /**
   * uniqueID must be the plain decimal form used at store time, e.g. "42"; "042" finds no child
   * map and returns null, as does an unknown method name.
   */
  public MethodAttributeBean getIdentifiedMethodAttribute( String uniqueID, String method_name ){
    HashMap childMap = (HashMap)parentMapIdetified.get( uniqueID );
    if( childMap == null ){
      return null;
    }//--end-of-if

    MethodAttributeBean attribute = (MethodAttributeBean)childMap.get( method_name );
    return attribute;
  }

  /**
   * Expects a method-name key; if the name equals a stored uniqueID string, the value is a child
   * HashMap and the cast throws ClassCastException.
   */
  public MethodAttributeBean getIdentifiedStaticMethodAttribute( String static_method_name ){
    MethodAttributeBean attribute = (MethodAttributeBean)parentMapIdetified.get( static_method_name );
    return attribute;
  }

  /**
   * Same two-level lookup as getIdentifiedMethodAttribute, on mesurementMap.
   */
  public MethodAttributeBean getMethodAttribute( String uniqueID, String method_name ){
    HashMap childMap = (HashMap)mesurementMap.get( uniqueID );
    if( childMap == null ){
      return null;
    }//--end-of-if

    MethodAttributeBean attribute = (MethodAttributeBean)childMap.get( method_name );

    return attribute;
  }

  public MethodAttributeBean getStaticMethodAttribute( String static_method_name ){
    MethodAttributeBean attribute = (MethodAttributeBean)mesurementMap.get( static_method_name );
    return attribute;
  }

  /**
   * Logs both maps through their toString output.
   */
  public void debug_showMapField(){
    TestFileWriter.doConsoleLogOutlnLocation( "MethodAttributeMap#debug_showMapField◆debug method MethodAttributeBean" );
    TestFileWriter.doConsoleLogOutlnLocation( new StringBuffer( "MethodAttributeMap#debug_showMapField◆メソッド属性用Map:" ).
                                              append( parentMapIdetified.toString() ).
                                              toString() );
    TestFileWriter.doConsoleLogOutlnLocation( new StringBuffer( "MethodAttributeMap#debug_showMapField◆呼出計測用Map    :" ).
                                              append( mesurementMap.toString() ).
                                              toString() );
  }
}
