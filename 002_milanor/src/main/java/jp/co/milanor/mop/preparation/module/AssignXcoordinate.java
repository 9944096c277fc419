/*
 * Hands out x coordinates to identifiers (uniqueIDs as strings, static method names or class
 * names) for two separate layouts, fixed and non-fixed. All state is static, so every instance
 * shares the same sets, maps and counters, even though the registration and lookup methods are
 * instance methods. Callers first collect identifiers through the set* methods. One of the
 * prepare* methods then copies them into a coordinate map with a null value and records a count,
 * and get*X assigns coordinates lazily on first lookup. clearAll resets everything for a new run.
 */
package jp.co.milanor.mop.preparation.module;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import jp.co.milanor.test.TestFileWriter;

/**
 * <p>タイトル: MOPDynamic</p>
 * <p>説明: メソッドの呼び出しを測定し描画するJavaアプリケーション</p>
 */

public class AssignXcoordinate {
  /**
   * Set by both prepareFixXAssign and prepareClassifiedFixXAssign to the uniqueID count plus the
   * static method count.
   */
  public static int total_static_fixed_instance_count = 0;
  public static int totale_static_nofixed_instance_count = 0;

  //x座標を2ずつ増やして割り当てるカウンタ
  private static int fix_counter = 0;
  /**
   * Separate step counter for the non-fixed map, so fixed and non-fixed coordinates advance
   * independently; both start over only in clearAll.
   */
  private static int non_fix_counter = 0;

  private static HashSet allUniqueIDSet = new HashSet();
  private static HashSet allStaticMethodSet = new HashSet();
  private static HashSet allIdentifiedStaticMethodSet = new HashSet();
  private static HashSet allClassNameSet = new HashSet();
  /**
   * Maps an identifier to its x coordinate, stored as a decimal String; a null value means
   * registered but not yet assigned, which getFixedX treats the same as absent.
   */
  private static HashMap fixedStaticXMap = new HashMap();
  private static HashMap nonFixedStaticXMap = new HashMap();

  /**
   * Registers uniqueIDs and class names in the fixed map; static method names are not added here.
   */
  public static void prepareClassifiedFixXAssign(){
    //uniqueIDとクラス名をFixedのx座標指定HashMapに未割当てで登録する

    //実際に解析した表示対象静的メソッド
    total_static_fixed_instance_count = allUniqueIDSet.size()
                                        + allStaticMethodSet.size();

    Iterator iteUniqueID = allUniqueIDSet.iterator();
    String identifier = null;
    while( iteUniqueID.hasNext() ){
      identifier = (String)iteUniqueID.next();
      fixedStaticXMap.put( identifier, null );
    }

    Iterator iteClassName = allClassNameSet.iterator();
    identifier = null;
    while( iteClassName.hasNext() ){
      identifier = (String)iteClassName.next();
      fixedStaticXMap.put( identifier, null );
    }
  }


  public static void prepareFixXAssign(){
    //uniqueIDとstaticメソッド名をFixedのx座標指定HashMapに未割当てで登録する

    //実際に解析した表示対象静的メソッド
    total_static_fixed_instance_count = allUniqueIDSet.size()
                                        + allStaticMethodSet.size();

    Iterator iteUniqueID = allUniqueIDSet.iterator();
    String identifier = null;
    while( iteUniqueID.hasNext() ){
      identifier = (String)iteUniqueID.next();
      fixedStaticXMap.put( identifier, null );
    }

    Iterator iteStatic = allStaticMethodSet.iterator();
    identifier = null;
    while( iteStatic.hasNext() ){
      identifier = (String)iteStatic.next();
      fixedStaticXMap.put( identifier, null );
    }
  }

  /**
   * UniqueIDs go to the non-fixed map, but identified static method names go to the fixed map, so
   * those names later draw coordinates from the fixed counter.
   */
  public static void prepareNonFixXAssign(){
    //uniqueIDをnonFixedのx座標指定HashMapに、identified staticメソッド名をFixedのHashMapに未割当てで登録する

    //実際に解析した表示対象静的メソッド
    totale_static_nofixed_instance_count = allUniqueIDSet.size()
                                           + allIdentifiedStaticMethodSet.size();

    Iterator iteUniqueID = allUniqueIDSet.iterator();
    String identifier = null;
    while( iteUniqueID.hasNext() ){
      identifier = (String)iteUniqueID.next();
      nonFixedStaticXMap.put( identifier, null );
    }

    Iterator iteIdenStatic = allIdentifiedStaticMethodSet.iterator();
    identifier = null;
    while( iteIdenStatic.hasNext() ){
      identifier = (String)iteIdenStatic.next();
      fixedStaticXMap.put( identifier, null );
    }
  }

  /**
   * Returns false when the ID was already present, as HashSet.add does; duplicates are stored
   * once.
   */
  public boolean setAllUniqueIDSet(String uniqueID ){
    return allUniqueIDSet.add( uniqueID );
  }

  public boolean setStaticMethodSet(String staticMethodName ){
    return allStaticMethodSet.add( staticMethodName );
  }

  public boolean setIdentifiedStaticMethodSet(String staticMethodName ){
    return allIdentifiedStaticMethodSet.add( staticMethodName );
  }

  public boolean setClassNameSet( String className ){
    return allClassNameSet.add( className );
  }

  public int getFixedX( String identifier ){
    //get static_fixed x value
    //static_fixed x座標マップからidentifier(uniqueIDか、メソッド名)で値を探す(ない場合、先にその値を設置)
    String x_point = null;

    TestFileWriter.doConsoleLogOutlnLocation ( new StringBuffer( "AssignXcoordinate#getFixedX:identifier = ").
                                              append( identifier ).
                                              toString()
                                              );
    // Lazy assignment: an unknown or null-valued identifier takes the next even value, so with the
    // counter at 0, lookups of "3", "7", "3" return 2, 4, 2. Coordinates follow the order of first
    // lookup, not the order of registration.
    x_point = (String)fixedStaticXMap.get( identifier );
    if( x_point == null ){
        fix_counter += 2 ;
        //指定されたユニークidかメソッド名に対してx座標を割り当てる
        fixedStaticXMap.put( identifier, Integer.toString( fix_counter ) );
        return fix_counter;
    } else{
      //見つけたらその値を返す
      return Integer.parseInt( x_point );
    }//--end-of-if
  }

  /**
   * static_nonfixed x値を返す。
   */
  public int getNonFixedX( String identifier ){
    //get static_nonfixed x value
    //static_nonfixed x座標マップからidentifier(uniqueIDか、メソッド名)で値を探す(ない場合、先にその値を設置)

    String x_point = null;

    // Same scheme on the non-fixed map and counter; one identifier may hold different values here
    // and in the fixed map.
    x_point = (String)nonFixedStaticXMap.get( identifier );

    if( x_point == null ){
      non_fix_counter += 2 ;
      nonFixedStaticXMap.put( identifier, Integer.toString( non_fix_counter ) );
      return non_fix_counter;
    } else{
      return Integer.parseInt( x_point );
    }//--end-of-if
  }

  public void showAssignXFieldsValue(){
    TestFileWriter.doConsoleLogOutlnLocation( new StringBuffer( "○全uniqueID               Set:" ).
                                   append( allUniqueIDSet.toString() ).toString() );
    TestFileWriter.doConsoleLogOutlnLocation( new StringBuffer( "○全staticMethod           Set:" ).
                                   append( allStaticMethodSet.toString() ).toString() );
    TestFileWriter.doConsoleLogOutlnLocation( new StringBuffer( "○全identifiedStaticMethod Set:" ).
                                   append( allIdentifiedStaticMethodSet.toString() ).toString() );
    TestFileWriter.doConsoleLogOutlnLocation( new StringBuffer( "○全ClassName              Set:" ).
                                   append( allClassNameSet.toString() ).toString() );
  }

  /**
   * Resets both counters to 0, so the next assignment starts again at 2.
   */
  public void clearAll(){
    total_static_fixed_instance_count = 0;
    totale_static_nofixed_instance_count = 0;
    fix_counter = 0;
    non_fix_counter = 0;
    allUniqueIDSet.clear();
    allStaticMethodSet.clear();
    allIdentifiedStaticMethodSet.clear();
    allClassNameSet.clear();
    fixedStaticXMap.clear();
    nonFixedStaticXMap.clear();
  }
}
