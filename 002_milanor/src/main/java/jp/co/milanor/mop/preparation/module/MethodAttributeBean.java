/*
 * Mutable record of one measured method event. It holds the method's type, name and uniqueID, its
 * thread, entry and exit times, stack depth and drawing position, plus exception fields for where
 * an exception started, passed through and was caught. No method checks or links values except
 * setThrough_time, which also overwrites the exit time. Every field starts at zero, false or null
 * except threadName, which starts as an empty string. Instances are stored in MethodAttributeMap
 * and attached to Nodes and Leaf.
 */
package jp.co.milanor.mop.preparation.module;

/**
 * <p>
 * タイトル: MOPDynamic
 * </p>
 * <p>
 * 説明: メソッドの呼び出しを測定し描画するJavaアプリケーション
 * </p>
 */
public class MethodAttributeBean {
	private boolean isStatic = false;
	private boolean isClassInit = false; /* <clinit> class initializing method */
	private boolean isConstructor = false; /* <init> instance constructor method */
	/**
	 * Entry, exit and exception are separate flags; nothing here keeps them exclusive, so a bean
	 * may carry any combination.
	 */
	private boolean isEntry = false;
	private boolean isExit = false;
	private boolean isException = false;

	private String exceptionType = null;
	/**
	 * The exception-related IDs are long while uniqueID is int, so comparing them widens the int.
	 */
	private long excepInstanceUniqueID = 0;
	private long excepOriginUniqueID = 0;
	private String excepOriginClassType = null;
	private String excepOriginMethodName = null;
	private int excepOriginStackDepth = 0;
	private int catchExcepStackDepth = 0; //catchしたアトリビュートのdepth
	private String excepCatchMethodName = null;
	private long excepCatchMethodUniqueID = 0; //catchしたメソッドのユニークID
	private boolean isSelfCatch = false;
	/**
	 * isThrower and isThrough are set independently of each other; setThrough does not touch
	 * through_time.
	 */
	private boolean isThrower = false;
	private boolean isThrough = false;
	/**
	 * Also written into exit_time by setThrough_time.
	 */
	private long through_time = 0;
	private long exception_occur_time = 0; //例外が発生した時間
	private long excep_return_x = 0; //例外を返すx座標値

	private long threadUniqueID = 0;
	/**
	 * Defaults to an empty string, unlike the other String fields, which default to null, so
	 * getThreadName returns null only if null is set.
	 */
	private String threadName = "";

	/**
	 * Stored as given; no method here increments it.
	 */
	private int call_counter = 0;

	private String type = null;
	private String methodName = null;
	private int uniqueID = 0;
	private int stack_depth = 0;
	private long entry_time = 0;
	private long exit_time = 0;
	/**
	 * Coordinates are plain ints set by callers; y1 and y2 are not ordered or checked against each
	 * other.
	 */
	private int y1_point = 0;
	private int y2_point = 0;
	private int x_point = 0;
	/**
	 * Float stored with no range check.
	 */
	private float share = 0;
	/**
	 * Written by both setCalledOrder and setCalled_order, which set this same field.
	 */
	private int called_order = 0;

	public boolean isClassInit(){
	  return isClassInit;
	}

	public boolean isConstructor(){
	  return isConstructor;
	}

  public boolean isStatic(){
    return isStatic;
  }

	public String getThreadName(){
		return threadName;
	}

	public int getCall_counter() {
	  return call_counter;
  }

	public String getType(){
	  return type;
	}

	public long getEntry_time(){
	  return entry_time;
	}

	public long getExit_time(){
	  return exit_time;
	}

	public String getMethodName(){
	  return methodName;
	}

	public int getUniqueID(){
	  return uniqueID;
	}

	public int getStack_depth(){
	  return stack_depth;
	}

	public int getX_point(){
	  return x_point;
	}

	public int getY1_point(){
	  return y1_point;
	}

	public int getY2_point(){
	  return y2_point;
	}

  public void setStatic( boolean isStatic ){
    this.isStatic = isStatic;
  }

	public void setClassInit( boolean isClassInit ) {
	  this.isClassInit = isClassInit;
  }

	public void setConstructor( boolean isConstructor ) {
	  this.isConstructor = isConstructor;
  }

  public void setThreadName( String threadName ){
		this.threadName = threadName;
	}

  public void setCall_counter(int call_counter) {
    this.call_counter = call_counter;
  }

	public void setType( String type ){
	  this.type = type;
	}

	public void setEntry_time( long entry_time ){
	  this.entry_time = entry_time;
	}

	public void setExit_time( long exit_time ){
	  this.exit_time = exit_time;
	}

	public void setMethodName( String methodName ){
	  this.methodName = methodName;
	}

	public void setUniqueID( int uniqueID ){
	  this.uniqueID = uniqueID;
	}

	public void setStack_depth( int depth ){
	  stack_depth = depth;
	}

	public void setX_point( int x ){
	  x_point = x;
	}

	public void setY1_point( int y1 ){
	  y1_point = y1;
	}

	public void setY2_point( int y2 ){
	  y2_point = y2;
	}

	public void setShare( float share ){
	  this.share = share;
	}

	/**
	 * Same effect as setCalled_order.
	 */
	public void setCalledOrder( int called_order ){
	  this.called_order = called_order;
	}

	public boolean isEntry(){
	  return isEntry;
	}

	public boolean isException(){
	  return isException;
	}

	public boolean isExit(){
	  return isExit;
	}

	 public void setEntry( boolean entry ){
	  isEntry = entry;
	}

	public void setException( boolean exception ){
	  isException = exception;
	}

	public void setExit( boolean exit ){
	  isExit = exit;
	}

	public float getShare(){
	  return share;
	}

	public int getCalled_order(){
	  return called_order;
	}

	public String getExcepCatchMethodName(){
		return excepCatchMethodName;
	}

	public String getExcepOriginMethodName(){
		return excepOriginMethodName;
	}

	public int getExcepOriginStackDepth(){
		return excepOriginStackDepth;
	}

	public long getExcepOriginUniqueID(){
		return excepOriginUniqueID;
	}

	public String getExceptionType(){
		return exceptionType;
	}

	public void setCalled_order(int called_order) {
		this.called_order = called_order;
	}

	public void setExcepCatchMethodName(String excepCatchMethodName) {
		this.excepCatchMethodName = excepCatchMethodName;
	}

	public void setExcepOriginMethodName(String excepOriginMethodName) {
		this.excepOriginMethodName = excepOriginMethodName;
	}

	public void setExcepOriginStackDepth(int excepOriginStackDepth) {
		this.excepOriginStackDepth = excepOriginStackDepth;
	}

	public void setExcepOriginUniqueID(long excepOriginUniqueID) {
		this.excepOriginUniqueID = excepOriginUniqueID;
	}

	public void setExceptionType(String exceptionType) {
		this.exceptionType = exceptionType;
	}

	public long getExcepInstanceUniqueID() {
		return excepInstanceUniqueID;
	}

	public void setExcepInstanceUniqueID(long excepInstanceUniqueID) {
		this.excepInstanceUniqueID = excepInstanceUniqueID;
	}

	public String getExcepOriginClassType() {
		return excepOriginClassType;
	}

	public void setExcepOriginClassType(String excepOriginClassType) {
		this.excepOriginClassType = excepOriginClassType;
	}

	public long getThrough_time() {
		return through_time;
	}

	/**
	 * Writes exit_time too, so setExit_time(100) then setThrough_time(150) leaves exit_time at
	 * 150; a later setExit_time overrides it again.
	 */
	public void setThrough_time(long through_time) {
		this.exit_time = through_time; //exit時刻も通過時刻で更新する
		this.through_time = through_time;
	}

	public long getException_occur_time() {
		return exception_occur_time;
	}

	public void setException_occur_time(long exception_occur_time) {
		this.exception_occur_time = exception_occur_time;
	}

	public int getCatchExcepStackDepth() {
		return catchExcepStackDepth;
	}

	public void setCatchExcepStackDepth(int catchExcepStackDepth) {
		this.catchExcepStackDepth = catchExcepStackDepth;
	}

	public long getExcep_return_x() {
		return excep_return_x;
	}

	public void setExcep_return_x(long excep_return_x) {
		this.excep_return_x = excep_return_x;
	}

	public long getExcepCatchMethodUniqueID() {
		return excepCatchMethodUniqueID;
	}

	public void setExcepCatchMethodUniqueID(long excepCatchMethodUniqueID) {
		this.excepCatchMethodUniqueID = excepCatchMethodUniqueID;
	}

	public boolean isSelfCatch() {
		return isSelfCatch;
	}

	public void setSelfCatch(boolean isSelfCatch) {
		this.isSelfCatch = isSelfCatch;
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

	public long getThreadUniqueID() {
		return threadUniqueID;
	}

	public void setThreadUniqueID(long threadUniqueID) {
		this.threadUniqueID = threadUniqueID;
	}
}
