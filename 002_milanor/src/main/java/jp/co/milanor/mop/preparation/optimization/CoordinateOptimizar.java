/*
 * Converts raw coordinates derived from recorded processing time into drawing coordinates that fit
 * the display area. optimizeY scales against the inner frame height. optimizeEntryY and
 * optimizeExitY share identical logic: they build a scale from the standard height, the
 * display-size percentage and AgentController._process_end_time, store it in the public _scale
 * field, and apply it. optimizeX only reuses the stored _scale, so it reflects whichever entry or
 * exit call last recomputed it, or 1 if none has. The public fields are shared configuration and
 * must be set before any conversion runs.
 */
package jp.co.milanor.mop.preparation.optimization;

import java.math.BigDecimal;

import jp.co.milanor.mop.control.AgentController;
import jp.co.milanor.mop.paint.DrawOnGraphics;
import jp.co.milanor.mop.paint.SingleLayeredPane;
import jp.co.milanor.test.TestFileWriter;

/**
 * 単位座標を最適化するオプティマイザークラス。
 * AgentControllerから処理時間の最大値を取得して、
 * 表示領域の大きさに合わせた座標に変換する。
 */
public class CoordinateOptimizar
{
	/** CoordinateOptimizarを利用する際に必要な設定値 */	
	public float _standard_width    = 500; //初期指定DEFAULT = 500px
	public float _standard_height   = 900;
	/**
	 * A percentage: values up to 100 keep the unscaled standard height, and larger values enlarge
	 * it proportionally.
	 */
	public int   _init_display_size = 100;
	public float  _scale     = 1; //スケール比
		
	/** 変換前のYを表示領域の高さに対する比率で縮小し、四捨五入した値を返す */
	public long optimizeY(long original_y)
	{
		// The numerator is cast to double, so this is floating-point division. The result is
		// rounded half up; for example, with a ratio of 0.5, an input of 301 gives 150.5, which
		// becomes 151.
		double minimize  = (double)SingleLayeredPane.INNER_FRAME_HEIGHT / 
               (AgentController._process_end_time  * DrawOnGraphics.MAGNIFICATION_Y + 
                 DrawOnGraphics.TOP_MARGIN);

		double new_y = original_y * minimize;
		
		BigDecimal bdecimal_y = new BigDecimal(new_y);      

		int y = bdecimal_y.setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
		
		TestFileWriter.doConsoleLogOutlnLocation("変換前："+original_y);
		TestFileWriter.doConsoleLogOutlnLocation("変換率："+minimize);
		TestFileWriter.doConsoleLogOutlnLocation("変換後："+y);
		TestFileWriter.doConsoleLogOutlnLocation("");
		
		return y;
	}

	/** 変換前のYが基準の高さを超える場合、または表示倍率が100%を超える場合に、処理時間に対するscaleを乗じたYを返す */
	public long optimizeEntryY(long original_y,float share)
	{
		// Up to 100%, a y inside the standard height is returned unchanged and _scale is left
		// alone. For example, with height 900 and end time 1800, an input of 1000 gives a scale of
		// 0.5 and a result of 500. At 200%, the height becomes 1800 and the scale 1.0.
		if(_init_display_size <= 100)
		{
			if(_standard_height >= original_y)
					return original_y;
			else
			{
				float standard_height    = _standard_height;
				long process_end_time  = AgentController._process_end_time;
				_scale = standard_height / process_end_time;
				
				long y = (long)(original_y * _scale);
				return y;
			}
		}
		else
		{
			// The standard height is scaled per call and not stored back, so repeated calls use
			// the same scale.
			float standard_height    = _standard_height * _init_display_size / 100;
			long process_end_time  = AgentController._process_end_time;
			_scale = standard_height / process_end_time;			
			
			long y = (long)(original_y * _scale);
			return y;
		}
	}
	
	
	/** 変換前のYが基準の高さを超える場合、または表示倍率が100%を超える場合に、処理時間に対するscaleを乗じたYを返す */
	public long optimizeExitY(long original_y,float share)
	{
		if(_init_display_size <= 100)
		{
			if(_standard_height >= original_y)
					return original_y;
			else
			{
				float standard_height    = _standard_height;
				long process_end_time  = AgentController._process_end_time;
				_scale = standard_height / process_end_time;
				
				long y = (long)(original_y * _scale);
				return y;
			}
		}
		else
		{
			// The standard height is scaled per call and not stored back, so repeated calls use
			// the same scale.
			float standard_height    = _standard_height * _init_display_size / 100;
			long process_end_time  = AgentController._process_end_time;
			_scale = standard_height / process_end_time;			
			
			long y = (long)(original_y * _scale);
			return y;
		}
	}

	/**
	 * Multiplies by the last stored _scale and truncates toward zero, so with a scale of 0.5 an
	 * input of 401 gives 200.
	 */
	public long optimizeX(long original_x)
	{
		long x = (long)(original_x * _scale);
		return x;
	}
	
}
