/*
 * Holds everything needed to draw one event, meaning a method entry, exit or exception: thread and
 * event IDs, method name, kind flags, the order values used to sort events and place them in the
 * tree, x coordinates, exception origin and catch links, and five drawing colours. Every field
 * starts from its initializer, and nearly every method is a plain get/set pair. The colour methods
 * interact: setStaticMethod also overwrites barColor, setBarColor can replace that later, and
 * initColor puts all five colours back to the Colors defaults. So the order of these calls decides
 * the final colours.
 */
package jp.co.milanor.mop.preparation.module;

import java.awt.Color;
import java.util.ArrayList;

import jp.co.milanor.mop.user.preference.Colors;

/** 
 * 描画するイベント（＝メソッド）1件分の要素オブジェクト
*/
public class PaintElement
{
	/** 実行順序：イベント情報を開始順にソートするための値 */
	private int   called_order     = 0;

	/** 入ってきたスレッド名 */
	private String threadName      = "";  

	/** スレッドのユニークID */
	private long   threadUniqueID  = 0;

	/** イベントのユニークID */
	private long   uniqueID        = 0;  

	/** イベント（＝メソッド）の名称 */   
	private String identifiedMethodName = null;    
	/**クラスイニシャライザか否か */  
	private boolean isClassInit         = false;
	/**コンストラクタか否か */  
	private boolean isConstructor       = false;
	/**スタティックメソッドか否か */  
	private boolean isStaticMethod      = false;  
	/**開始イベントか否か */ 
	private boolean isEntry             = false;//開始イベントか否か  
	/**終了イベントか否か */
	private boolean isExit              = false;  
	/**例外イベント発生か否か */
	private boolean isException         = false;  
	/**自己呼び出しか否か */
	private boolean isSelfCall =  false; 	
	
	/** イベント（＝メソッド）の単位時間を表す塗り矩形棒のx方向位置 */
	private long target_x_point = 0;
	/** イベント（＝メソッド）の開始位置となる座標 */
	private long entry_point    = 0;//呼び出し側の起点X座標
	/**
	 * Like entry_point, this stays 0 until setExit_point is called, so 0 can mean either "not yet
	 * set" or a real coordinate.
	 */
	private long exit_point     = 0;//呼び出され側による返信先X座標
	/**自己例外発生か否か */
	private boolean isSelfCatch  = false;//自己発生例外によるイベント発生か否か
	/** 例外の起点となったメソッド名 */	
	private String excepOriginMethodName = null;
	/** １つのスレッド内において例外イベントの生成元のuniqueID */
	private long excepOriginUniqueID    = 0;
	
	/** 例外を受け取るメソッド名 */
	private String excepCatchMethodName = null;
	/** １つのスレッド内において例外イベントを受け取るもののuniqueID */
	private long excepCatchUniqueID     =  0;
	/** 未捕獲例外を発生させて終了したか否か */
	private boolean isThrower        = false;
	/** 捕獲も発生もさせていない未捕獲の例外を手放して終了したか否か */
	private boolean isThrough        = false;
	/**例外の戻り先X座標*/
	private long excepReturn_x_point = 0;
	/**経過時間*/
	private long through_time        = 0;
	/**例外種別*/
	private String exceptionType     = null;
	/**例外が起きた場合にそのタイミングを保持 */
	private long exception_occur_time  = 0;
		
	/**メソッドに渡されている引数のリスト（String）*/
	private ArrayList argumentsList = new ArrayList();
	/**（コンストラクタ以外で）メソッドが返す返り値のタイプ名（String）*/
	private String    returnType = null;
	/**開始（entry）に紐づける順序値 */
	private int entry_order = 0;
	/**終了（exit）に紐づける順序値 */
	private int exit_order   = 0;
	/**木構造次元（階層）*/
	private int depth = 0;

	/**イベントをあらわす色*/
	private Color barColor = Colors.INSTANCE_COLOR;
	/**
	 * Only setBorderColor and initColor write this field.
	 */
	private Color borderColor   = Colors.BORDER_COLOR;//線のColor
	/** イベント（＝メソッド）の開始位置を示す矢印の色 */
	private Color entryArrowColor = Colors.ENTYRY_ARROW_COLOR;
	/** イベント（＝メソッド）の終了位置を示す矢印の色 */
	private Color exitArrowColor = Colors.EXIT_ARROW_COLOR;
	/** イベント（＝メソッド）の例外イベント発生位置を示す矢印の色 */
	private Color exceptionArrowColor   = Colors.EXCEPTION_ARROW_COLOR; 
    
    /**
     * Resets bar, border, entry, exit and exception colours to the Colors constants. This undoes
     * the grey bar from setStaticMethod and any colour set through the setters, so call it before
     * those if their colours must survive.
     */
    public void initColor()
    {
		barColor        = Colors.INSTANCE_COLOR;
		borderColor     = Colors.BORDER_COLOR;
		entryArrowColor = Colors.ENTYRY_ARROW_COLOR;
		exitArrowColor  = Colors.EXIT_ARROW_COLOR;
		exceptionArrowColor  = Colors.EXCEPTION_ARROW_COLOR;	    	
    }
	

	/**
	 * All defaults come from the field initializers: threadName is "", the method name, return
	 * type and exception strings are null, numbers are 0, flags are false, and argumentsList is an
	 * empty list.
	 */
	public PaintElement()
	{
	}
	
	/**
	 * Returns the list object held by this element, so a caller that adds to it changes this
	 * element's arguments.
	 */
	public ArrayList getArgumentsList() {
		return argumentsList;
	}
	
	public long getEntry_point() {
		return entry_point;
	}

	public long getExit_point() {
		return exit_point;
	}
	
	/**
	 * Null until set. CheckTreeNodeElement concatenates it into log lines, where Java prints null
	 * as "null".
	 */
	public String getIdentifiedMethodName() {
		return identifiedMethodName;
	}
	
	public boolean isClassInit() {
		return isClassInit;
	}

	public boolean isConstructor() {
		return isConstructor;
	}
	
	public boolean isEntry() {
		return isEntry;
	}

	public boolean isException() {
		return isException;
	}

	public boolean isExit() {
		return isExit;
	}
	
	public boolean isStaticMethod()
	{
		return isStaticMethod;
	}

	public String getReturnType() {
		return returnType;
	}

	public long getTarget_x_point() {
		return target_x_point;
	}

	public String getThreadName() {
		return threadName;
	}

	public long getUniqueID() {
		return uniqueID;
	}

	/**
	 * Stores the given reference as it is, so a null argument replaces the empty default list with
	 * null.
	 */
	public void setArgumentsList(ArrayList argumentsList) {
		this.argumentsList = argumentsList;
	}

	public void setEntry_point(long entry_point) {
		this.entry_point = entry_point;
	}

	public void setExit_point(long exit_point) {
		this.exit_point = exit_point;
	}

	public void setIdentifiedMethodName(String identifiedMethodName) {
		this.identifiedMethodName = identifiedMethodName;
	}

	public void setClassInit(boolean isClassInit) {
		this.isClassInit = isClassInit;
	}

	public void setConstructor(boolean isConstructor) {
		this.isConstructor = isConstructor;
	}

	public void setEntry(boolean isEntry) {
		this.isEntry = isEntry;
	}

	public void setException(boolean isException) {
		this.isException = isException;
	}

	public void setExit(boolean isExit) {
		this.isExit = isExit;
	}

	/**
	 * The bar becomes grey (153,153,153) whatever flag is passed. A later setBarColor or initColor
	 * replaces that grey.
	 */
	public void setStaticMethod(boolean isStaticMethod) {
		this.isStaticMethod = isStaticMethod;
		//スタティックメソッドは灰色で描画する
		barColor = new Color(153, 153, 153);
		
	}
	
	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public void setTarget_x_point(long target_x_point) {
		this.target_x_point = target_x_point;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}

	public void setUniqueID(long uniqueID) {
		this.uniqueID = uniqueID;
	}
	
	/**
	 * Sort key for start order. CheckTreeNodeElement logs it next to the tree node's own entry and
	 * exit order values.
	 */
	public int getCalled_order()
	{
		return called_order;
	}
	
	public void setCalled_order(int called_order) {
		this.called_order = called_order;
	}
	
	/**
	 * doShowElements prints this and getExit_order next to the node's entry and exit called-order
	 * values so the two can be compared.
	 */
	public int getEntry_order() 
	{
		return entry_order;
	}

	public int getExit_order() 
	{
		return exit_order;
	}

	public void setEntry_order(int entry_order) {
		this.entry_order = entry_order;
	}

	public void setExit_order(int exit_order) {
		this.exit_order = exit_order;
	}

	/**
	 * Tree level of this event. Nothing in this class derives it from other fields; it is whatever
	 * setDepth last stored.
	 */
	public int getDepth() {
		return depth;
	}
	
	public void setDepth(int depth) {
		this.depth = depth;
	}

	public boolean isSelfCall() {
		return isSelfCall;
	}
	public void setSelfCall(boolean isSelfCall) {
		this.isSelfCall = isSelfCall;
	}

	public Color getBarColor() {
		return barColor;
	}
	/**
	 * Calling this after setStaticMethod replaces the grey; calling initColor afterwards brings
	 * back Colors.INSTANCE_COLOR.
	 */
	public void setBarColor(Color barColor) {
		this.barColor = barColor;
	}
	public long getExcepReturn_x_point() {
		return excepReturn_x_point;
	}
	/**
	 * The parameter name differs from the field, but the value goes into excepReturn_x_point.
	 */
	public void setExcepReturn_x_point(long return_x_point) {
		this.excepReturn_x_point = return_x_point;
	}
	public long getThrough_time() {
		return through_time;
	}
	public void setThrough_time(long through_time) {
		this.through_time = through_time;
	}
	public String getExceptionType() {
		return exceptionType;
	}
	public void setExceptionType(String exceptionType) {
		this.exceptionType = exceptionType;
	}
	
	public Color getEntryArrowColor() {
		return entryArrowColor;
	}
	public Color getExceptionArrowColor() {
		return exceptionArrowColor;
	}
	public Color getExitArrowColor() {
		return exitArrowColor;
	}
	public void setEntryArrowColor(Color entryArrowColor) {
		this.entryArrowColor = entryArrowColor;
	}
	
	public void setExceptionArrowColor(Color exceptionArrowColor) {
		this.exceptionArrowColor = exceptionArrowColor;
	}
	
	public void setExitArrowColor(Color exitArrowColor) {
		this.exitArrowColor = exitArrowColor;
	}
	public long getException_occur_time() {
		return exception_occur_time;
	}
	public void setException_occur_time(long exception_occur_time) {
		this.exception_occur_time = exception_occur_time;
	}
	public String getExcepCatchMethodName() {
		return excepCatchMethodName;
	}
	public void setExcepCatchMethodName(String excepCatchMethodName) {
		this.excepCatchMethodName = excepCatchMethodName;
	}
	public long getExcepCatchUniqueID() {
		return excepCatchUniqueID;
	}
	public void setExcepCatchUniqueID(long excepCatchUniqueID) {
		this.excepCatchUniqueID = excepCatchUniqueID;
	}
	
	public boolean isSelfCatch() {
		return isSelfCatch;
	}
	public void setSelfCatch(boolean isSelfCatch) {
		this.isSelfCatch = isSelfCatch;
	}
	public Color getBorderColor() {
		return borderColor;
	}
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public boolean isThrough() {
		return isThrough;
	}
	public void setThrough(boolean isThrough) {
		this.isThrough = isThrough;
	}
	
	public boolean isThrower() {
		return isThrower;
	}
	public void setThrower(boolean isThrower) {
		this.isThrower = isThrower;
	}

	public String getExcepOriginMethodName() {
		return excepOriginMethodName;
	}
	public long getExcepOriginUniqueID() {
		return excepOriginUniqueID;
	}
	public void setExcepOriginMethodName(String excepOriginMethodName) {
		this.excepOriginMethodName = excepOriginMethodName;
	}
	public void setExcepOriginUniqueID(long excepOriginUniqueID) {
		this.excepOriginUniqueID = excepOriginUniqueID;
	}
	/**
	 * Separate from threadName: an element can carry a name and a numeric thread ID that are set
	 * independently.
	 */
	public long getThreadUniqueID() {
		return threadUniqueID;
	}
	public void setThreadUniqueID(long threadUniqueID) {
		this.threadUniqueID = threadUniqueID;
	}
}
