/*
 * Holds the drawing data for each traced thread, indexed by thread index: a list composition and a
 * tree composition, the deepest nesting depth and the total paint amount, plus a Painter reference
 * and a double-buffer flag. getPaintSettingInstance hands out one shared instance. The two
 * composition arrays and the flag are static, so every instance shares them, and the static
 * initAllPaintSetting releases them. preparePaintComposition must run first; until it does, the
 * index-based getters and setters meet null arrays.
 */
package jp.co.milanor.mop.preparation.paintprepare;

import jp.co.milanor.mop.composition.PaintComposition;
import jp.co.milanor.mop.paint.Painter;

/**
 * 描画に必要な情報を一時的に保持するクラス。
 * ～singleton～
 */
public class PaintSetting{
	
	/**
	 * Painterのインスタンスへの参照
	 */
	public Painter _painter = null;
	
	/**
	 * ダブルバッファが有効か否かを保持する（無効なら、false)
	 */
	public static boolean _isDoubleBufferOn = false;
	
	/**
	 * 自インスタンス
	 */
	private static PaintSetting _paintSetting = null;
	
	/**
	 * Threadごとの最深ネストの深さ
	 */
	private int[] _max_depths = null;
	
	/**
	 * Threadごとの描画総量
	 */
	private int[] _duplication_totalPaintAmounts = null;
	
	/**
	 * イベント集をもつリストへの参照を保持する。
	 */
	public static PaintComposition[] _paintListCompositionComplete = null;
	
	/**
	 * イベント集をもつツリーへの参照を保持する。
	 */
	public static PaintComposition[] _paintTreeCompositionComplete = null;
	
	/**
	 * Thread個数分の描画構成・最深ネスト・描画総量を保持する各配列を生成する。
	 *
	 */
	public void preparePaintComposition(int arraySize){
		// Each call swaps in fresh arrays of arraySize, with composition slots null and depths and
		// amounts 0, so arraySize 3 gives valid indexes 0 to 2. Earlier compositions are dropped
		// without being cleared.
		_paintListCompositionComplete = new PaintComposition[arraySize];
		_paintTreeCompositionComplete = new PaintComposition[arraySize];
		_max_depths = new int[arraySize];
		_duplication_totalPaintAmounts = new int[arraySize];
	}
	
	/**
	 * Clears and nulls each slot of both static composition arrays, then drops the arrays, so
	 * isPaintListCompositionSet and isPaintTreeCompositionSet return false afterwards. Depths,
	 * amounts and the painter stay as they were.
	 */
	public static void initAllPaintSetting(){
		
		// それぞれのPaintCompositionに対しリストを空にするよう依頼
		if(_paintListCompositionComplete != null){
			for(int i=0;i < _paintListCompositionComplete.length;i++){
				_paintListCompositionComplete[i].clearAllPaintComposition();
				_paintListCompositionComplete[i] = null;
			}
		}
		if(_paintTreeCompositionComplete != null){
			for(int i=0;i < _paintTreeCompositionComplete.length;i++){
				_paintTreeCompositionComplete[i].clearAllPaintComposition();
				_paintTreeCompositionComplete[i] = null;
			}
		}
		_paintListCompositionComplete = null;
		_paintTreeCompositionComplete = null;
	}
	
	
	/**
	 * Creates the instance on the first call; the method lock stops two threads from both seeing
	 * null and building separate instances.
	 */
	public static synchronized PaintSetting getPaintSettingInstance(){
		// 初回生成時に限り、インスタンス生成
		if(_paintSetting == null)
			_paintSetting = new PaintSetting();
		return _paintSetting;
	}

	/**
	 * List構成イベントが保存されたオブジェクトの参照値を返す。
	 * @return List構成のイベントが格納された配列
	 */
	public PaintComposition[] getListcomposition() {
		return _paintListCompositionComplete;
	}

	/**
	 * 全スレッドの描画総量を返す。
	 * @return タイムラインのタテ方向全長
	 */
	public int[] getTotalPaintAmount() {
		// Returns the stored array itself, so a caller's writes change the values held here.
		return _duplication_totalPaintAmounts;
	}
	
	/**
	 * 指定スレッドの描画総量を返す
	 * @param thread_index 対象とするThreadを示すインデックス
	 * @return 描画総量
	 */
	public int getTotalPaintAmount(int thread_index){
		// thread_index must lie within the array made by preparePaintComposition or passed to
		// setTotalPaintAmount, or an ArrayIndexOutOfBoundsException is thrown.
		return _duplication_totalPaintAmounts[thread_index];
	}
	
	/**
	 * Tree構成した全スレッドのイベントが保存されたオブジェクトの参照値を返す。
	 * @return Tree構成のイベントが格納された配列
	 */
	public PaintComposition[] getTreedcomposition() {
		return _paintTreeCompositionComplete;
	}
	
	
	/**
	 * 指定スレッドのList構成を返す
	 * @param thread_index 対象とするThreadを示すインデックス
	 * @return List構成
	 */
	public PaintComposition getListcomposition(int thread_index) {
		return _paintListCompositionComplete[thread_index];
	}
	
	/**
	 * 指定スレッドのTree構成を返す
	 * @param thread_index 対象とするThreadを示すインデックス
	 * @return Tree構成
	 */
	public PaintComposition getTreedcomposition(int thread_index) {
		return _paintTreeCompositionComplete[thread_index];
	}
		

	/**
	 * 各Threadのネストの最深値を返す。
	 * （テンポラリーなオブジェクトの参照値を返す）
	 * @return _max_depths
	 */
	public int[] getMaxDepth() {
		return _max_depths;
	}
	
	/**
	 * 指定Threadの最深ネスト深さを返す
	 * @param thread_index 対象とするThreadを示すインデックス
	 * @return 最深ネスト深さ
	 */
	public int getMaxDepth(int thread_index){
		return _max_depths[thread_index];
	}
	

	/**
	 * 指定の配列位置に対し、List構造のイベントの参照値を配置する
	 * @param list 
	 */
	public void setListcomposition(PaintComposition list,int index) {
		// The slot for index must already exist, so preparePaintComposition or
		// setListcomposition(PaintComposition[]) has to run first.
		_paintListCompositionComplete[index] = list;
	}
	
	
	/**
	 * 描画総量の配列を配置する
	 * @param paintAmounts
	 */
	public void setTotalPaintAmount(int[] paintAmounts) {
		// Stores the caller's array reference, whose length need not match the composition arrays.
		_duplication_totalPaintAmounts = paintAmounts;
	}
	
	/**
	 * 指定の配列位置に対し、描画総量を配置する
	 * @param paintAmount
	 */
	public void setTotalPaintAmount(int paintAmount,int thread_index) {
		_duplication_totalPaintAmounts[thread_index] = paintAmount;
	}
	

	/**
	 * 指定の配列位置に対し、tree構造のためのイベントの参照値を配置する
	 * @param treedcomposition
	 */
	public void setTreedcomposition(PaintComposition treedcomposition,int index) {
		_paintTreeCompositionComplete[index] = treedcomposition;
	}

	/**
	 * Threadごとの最深ネスト深さの配列を配置する
	 */
	public void setMaxDepth(int[] max_depths) {
		_max_depths = max_depths;
	}
	
	/**
	 * 指定Threadの最深ネスト深さを登録
	 */
	public void setMaxDepth(int max_depth,int thread_index) {
		_max_depths[thread_index] = max_depth;
	}
	
	
	/**
	 * 最深ネスト数の比較・更新
	 * @param newDepth 新しく収集された最深ネストレベル
	 * @param thread_index 対象とするThreadを示すインデックス
	 */
	public void setMaxDepthByCompare(int newDepth,int thread_index){
		// Keeps the larger value: with 2 stored, newDepth 5 stores 5 while newDepth 1 leaves 2.
		// Prepared arrays start at 0, so a negative depth never replaces the initial value.
		if(_max_depths[thread_index] < newDepth)
			_max_depths[thread_index] = newDepth;
	}
	
	
	
	/**
	 * 自身のList描画情報がセットされているかを調べる
	 * @return セットが完了していれば、true。でなければ、false。
	 */
	public boolean isPaintListCompositionSet(){
			// Checks only that the array exists and has a length; single slots may still be null,
			// and an array prepared with size 0 counts as unset.
			if (_paintListCompositionComplete != null && _paintListCompositionComplete.length > 0)
				return true;
			else
				return false;
	}
	
	/**
	 * 自身のTree描画情報がセットされているかを調べる
	 * @return セットが完了していれば、true。でなければ、false。
	 */
	public boolean isPaintTreeCompositionSet(){
			if (_paintTreeCompositionComplete != null && _paintTreeCompositionComplete.length > 0)
				return true;
			else
				return false;
	}
	
	/**
	 * Painterのインスタンスへの参照を返す
	 * @return Painterのインスタンス
	 */
	public Painter getPainter(){
		return _painter;
	}
	
	/**
	 * Painterのインスタンスへの参照値を保持する
	 */
	public void setPainter(Painter painter){
		_painter = painter;
	}


	/**
	 * List構造のイベントの配列を配置する
	 * @param list 
	 */
	public void setListcomposition(PaintComposition[] list) {
		// Replaces the static array, so the change shows through every PaintSetting reference.
		_paintListCompositionComplete = list;
	}
	
	/**
	 * tree構造のためのイベントの配列を配置する
	 * @param treedcomposition
	 */
	public void setTreedcomposition(PaintComposition[] treedcomposition) {
		_paintTreeCompositionComplete = treedcomposition;
	}
	
}
