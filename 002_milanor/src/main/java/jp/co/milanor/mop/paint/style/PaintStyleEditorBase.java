/*
 * The base class for the paint style editors. It holds the wrapped editor that each subclass's
 * editList calls first, and static switches that decide whether PaintSetting._isDoubleBufferOn is
 * set in a given mode. The switches are static, so they are shared by every editor.
 */
package jp.co.milanor.mop.paint.style;

import jp.co.milanor.mop.preparation.paintprepare.PaintSetting;

/**
 * [絵画化エディタ]
 *       
 * PaintStyleEditorインターフェースを適用する、
 * PaintStyleEditor系の各クラスのベースクラスです。
 * デコレート対象の本体と、ダブルバッファ制御のフラグを持ちます。
 */
 

public abstract class PaintStyleEditorBase 
						implements PaintStyleEditor {
	
	////////// フィールド ////////////////////////

	/** 編集対象(本体) */
	public PaintStyleEditor paintStyleEditor = null;


	////////// 定数 ////////////////////////
	final static public int EACH = 0;
	final static public int FINISH = 1;
	
	/**
	 * These flags are static and read only by bufferControll.
	 */
	static public boolean useBufferEach = false;
	static public boolean useBufferLast = false;
	static public boolean noUseBuffer = false;
	

	/** 指定モード（EACH / FINISH）に応じてダブルバッファの使用を切り替えます */

	public static void bufferControll(int targetMode){

		// noUseBuffer overrides both the per-step and the final flag. If the mode's flag is false,
		// the setting is left unchanged rather than cleared. A mode other than EACH or FINISH
		// changes nothing.
		if(targetMode == EACH){
			if(noUseBuffer){
				PaintSetting._isDoubleBufferOn = false;
			}else{
				if(useBufferEach)PaintSetting._isDoubleBufferOn = true;
			}
		}else if(targetMode == FINISH){
			if(noUseBuffer){
				PaintSetting._isDoubleBufferOn = false;
			}else{
				if(useBufferLast)PaintSetting._isDoubleBufferOn = true;
			}
		}
	}


} //// End-of-Class
