/*
 * Draws a sequence-diagram style picture (class headers, dashed lifelines, method bars, entry,
 * exit and exception arrows, and labels) onto an AWT Graphics, one PaintElement per call to
 * drawElement. drawElement turns the element's column and times into pixels (column ×
 * MAGNIFICATION_X + LEFT_SIDE_MARGIN, time × MAGNIFICATION_Y + TOP_MARGIN). It stores the Graphics
 * and element in _g and _element for the helpers, then picks the exception, entry or exit drawing
 * path. Arrows run from _previous_x_point, the column left by the preceding element, so elements
 * must arrive in order, and initTemporaryPrameter must run before each new picture. Drawing passes
 * its coordinates through recalculator, which applies the shared static zoom _rate.
 */
package jp.co.milanor.mop.paint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.math.BigDecimal;
import java.util.HashMap;

import jp.co.milanor.mop.preparation.module.PaintElement;
import jp.co.milanor.mop.user.dialog.PreferenceDialog;
import jp.co.milanor.mop.user.preference.Colors;
import jp.co.milanor.test.TestFileWriter;

/**
 * Instance fields carry per-picture state from one drawElement call to the next; the static fields
 * (zoom, margins, magnifications, click buffer) are shared by every instance.
 */
public class DrawOnGraphics {
	
	
	/**<p>描画済みヘッダーの管理</p>*/
	private HashMap _headerStatusMap = new HashMap();
	
	private HashMap _lifeLineStatusMap = new HashMap();
	
	
	
	/**<p>左右の矢印座標の削除の時に使うペア配列</p>*/
	public static int[][] _tempDeleteArray = new int [10][2];
	/**<p>削除ペア配列のインデックス</p>*/
	public static int _deleteIndex = 0;
	
	
	/**<p>倍率</p>*/
	public static float  _rate = 1f ;
	
	
	
	/*******************************************************************************タイムラインポイント、左右の棒の幅を設定****/
	
	
	/**<p>編集領域のＸ軸の原点位置</p>*/
	public static int LEFT_SIDE_MARGIN = 0;
	
	/**<p>上の余白</p>*/
	public static int TOP_MARGIN = 60;

	
	/**<p>Ｘ軸の倍率</p>*/
	public static float    MAGNIFICATION_X  =30f;
	
	/**Ｙ軸の倍率*/
	public static float    MAGNIFICATION_Y  = 2f;
	/**<p>最大値</p>*/
	public static int                  MAX  =7;
	
	
	
	/**<p>棒の幅</p>*/
	public static int WIDTH = 10;
	

	/**<p>矢印の１辺の長さ</p>*/
	public static int HEIGHT = 40;
	


	public static int DIFF = 35;

	
	/**<p>座標間隔</p>*/
	public static int INTERVAL = 80;
	
	
	/**<p>メソッド名のマージン用</p>*/
	public static int METHOD_NAME_ADJUST = 3;
	
	
	
	/**<p>前のＥＮＴＲＹ―ＰＯＩＮＴ</p>*/
	public int _previous_x_point   =  LEFT_SIDE_MARGIN;

	
	/**<p>前のＥＸＩＴ―ＰＯＩＮＴ</p>*/
	public int _previous_y2_exit_point   = 0;
	
	public int END_AND_RETURN = 3;
	
	
	/**<p>前の要素</p>*/
	public PaintElement _previous_element = null;
	

	
	/**
	 * Read once when the instance is created and truncated to int, so a later change to
	 * Painter._process_end_time does not reach this instance; drawHeader uses it as the bottom of
	 * every lifeline, at limit × MAGNIFICATION_Y + TOP_MARGIN.
	 */
	public int _lifeline_y_limit = (int)Painter._process_end_time;
	

	/**<p>時間軸のカウント用ＧＬＯＢＡＬ変数</p>*/
	public static int _timeY = 1;
	
	/**<p>試験用のカウンター</p>*/
	public static int _element_counter = 0;
	
	

	/**<p>描画先</p>*/ 
	public Graphics _g = null;
	/**<p>要素</p>*/ 
	public PaintElement _element = null;
	

	
	/*****************************************************************************文字列設定****/

	/**<p>矢印（絵）と文字列の距離を一定にするための差分</p>*/
	public int yAddition = 5;
	

	/**<p>矢印の１辺の長さ</p>*/
	public int RADIUS = 8;


	//右向き矢印
	//上辺の角度
	public int UPSIDE_THETA_R = 150;
	//下辺の角度
	public int DOWNSIDE_THETA_R = 210;
	
	//↓左向き矢印
	//上辺の角度
	public int UPSIDE_THETA_L = 30;
	
	
	//下辺の角度
	public int DOWNSIDE_THETA_L = 330;


	

	//ヘッダーの設定↓

	int _x_aj      = 25;
	/**
	 * With _x_aj 25 and _y_aj 50 the header box's top-left is (x_point − 25, y1_entry_point − 50);
	 * being _h_height 20 tall, it ends at y1 − 30, exactly where the lifeline starts, and the
	 * class name baseline sits at y1 − 35 inside it.
	 */
	int _y_aj      = 50;	
	
	/**
	 * Default header width; editForHeader cuts names to _h_width / 10 = 6 characters, while in
	 * full-name mode the box is widened once a name passes 65 / 10 + 1 = 7 characters.
	 */
	int _h_width   = 65;
	int _h_height  = 20;
	
	/************************************************************************自己コール用変数****/


	/**<p>自己コール用、１段ごとのずれ幅</p>*/
	public static int SC_DIFF = 2;
	
	
	/**<p>自己コール用、ずれ幅の最大値</p>*/
	public static int SC_DIFF_MAX = 10;


	public int _selfCall_commit_x = 0;
	
	/**<p>自己コール途中かどうか</p>*/
	boolean _on_selfCall = false;
	
	/**<p>自己コールの現在のずれ幅</p>*/
	int _self_call_diff = 0;
	
	/**<p>自己コールの始まりのメソッド名</p>*/
	String _entrySelfCallMethodName = null;
	
	/**<p>自己コールの始まりのID</p>*/
	long _entrySelfCallUniqueID = 0L;
	
	
	/**
	 * Draws one element and then records its x and exit y for the next call. Exception elements
	 * return early, so they never update _previous_element or the test counter, and only
	 * self-catch updates the exit y.
	 */
	public void drawElement( Graphics g, PaintElement element )
	{
		// The helper methods read _g and _element rather than taking parameters, so these two
		// fields must be set before any of them runs.
		_g = g;
		_element = element;
		String   threadName                    =  element.getThreadName();
		String   methodName                    =  element.getIdentifiedMethodName();
		// The int cast truncates; a target column of 3 gives 3 × 30 + 0 = 90 pixels, before the
		// zoom is applied.
		int x_point =  (int)(element.getTarget_x_point() * MAGNIFICATION_X  + LEFT_SIDE_MARGIN);
		// An entry time of 10 gives 10 × 2 + 60 = 80; the exit y below uses the same formula, so
		// the bar is as tall as twice the elapsed time.
		int     y1_entry_point                     =  (int)(element.getEntry_point()        * MAGNIFICATION_Y         + TOP_MARGIN);
		int     y2_exit_point                      =  (int)(element.getExit_point()         * MAGNIFICATION_Y  + TOP_MARGIN);
		
		// Color setting
		Color barColor               =  element.getBarColor();
		Color borderColor            =  element.getBorderColor();
		Color entryArrowColor        =  element.getEntryArrowColor();
		Color exitArrowColor       =  element.getExitArrowColor();
		Color exceptionArrowColor    =  element.getExceptionArrowColor();
		
		
		//ThrowCatchの絵...
		if( element.isException() )
		{
			//throwCatchのSelfCatchは別
			if( element.isSelfCatch() )
			{
				// For a self-catch the mark is placed at the catching column and at the exception
				// time, and no arrow is drawn.
				int return_x_point = (int) ( element. getExcepReturn_x_point( ) * MAGNIFICATION_X + LEFT_SIDE_MARGIN );
				int excep_occur_y_point = (int)( element.getException_occur_time() * MAGNIFICATION_Y  + TOP_MARGIN );
				
				//自己キャッチの例外描画
				this.drawSelfCatchException( g
				, element
				, return_x_point
				, excep_occur_y_point
				, exceptionArrowColor
				);
				
				TestFileWriter.doConsoleLogOutlnLocation( "[Exception selfCatch draw:return_x_point     ]" + return_x_point );
				TestFileWriter.doConsoleLogOutlnLocation( "[Exception selfCatch draw:excep_occur_y_point]" + excep_occur_y_point );
				
				// Later arrows start from the catching column, and the exit y advances as for a
				// normal element.
				_previous_x_point = return_x_point;
				_previous_y2_exit_point = y2_exit_point;
			}
			else
			if( element.isThrower() )
			{
				
				int return_x_point = (int) ( element. getExcepReturn_x_point( ) * MAGNIFICATION_X + LEFT_SIDE_MARGIN );
				int excep_occur_y_point = (int)( element.getException_occur_time() * MAGNIFICATION_Y  + TOP_MARGIN );
				
				TestFileWriter.doConsoleLogOutlnLocation( "[Exception thrower draw:return_x_point     ]" + return_x_point );
				TestFileWriter.doConsoleLogOutlnLocation( "[Exception thrower draw:excep_occur_y_point]" + excep_occur_y_point );
				
				// The thrower's arrow runs from the last recorded column (where the exception
				// happened) to the catching column; afterwards only _previous_x_point moves, and
				// the exit y is left as it was.
				drawException( g
				, element
				, return_x_point
				, _previous_x_point
				, excep_occur_y_point
				, exceptionArrowColor
				);
				
				_previous_x_point = return_x_point;
			}
			
			//いずれの例外イベントの時もここで終わり
			return;
		}
		
		
		// An entry with a through time gets a bar that ends at that time instead of at the exit
		// time.
		if( element.isEntry() && element.isThrough() )
		{
			
			//自己コール状態を判定する
			this.isOnSelfCallAtEntry( element, _previous_x_point, x_point );
			
			//尻切れL：通過時刻までのバーを描く
			int through_point = (int)(element.getThrough_time() * MAGNIFICATION_Y  + TOP_MARGIN  );
			
			TestFileWriter.doConsoleLogOutlnLocation("DrawOnGraphics#drawElement:"+"尻切れy座標:" + through_point);
			
			this.drawEntry( element, threadName, methodName, x_point,y1_entry_point, through_point,barColor, borderColor, entryArrowColor );
			
		}
		else
		if( element.isEntry( ) )
		{
			//自己コール状態を判定する
			this.isOnSelfCallAtEntry( element, _previous_x_point, x_point );
			
			this.drawEntry( element, threadName, methodName, x_point,y1_entry_point, y2_exit_point,barColor, borderColor, entryArrowColor );
		}
		else
		if( element.isExit() )
		{
			
			//自己コール状態を判定する
			this.isOnSelfCallAtExit( element );
			
			
			// drawExit draws nothing when the exit's column equals _previous_x_point, so returns
			// inside a self call leave no arrow.
			this.drawExit( element, x_point, y2_exit_point, exitArrowColor );
		}
		// Only entry and exit elements reach this point; exception elements returned above.
		_previous_element = element;
		
		
		//今回のＸ座標を次回使う
		if( element.isEntry() )
		{
			// Both branches assign the same value, so after any entry or exit _previous_x_point
			// becomes this element's unshifted column. This discards the +WIDTH shift that the
			// arrow helpers made to the field. An element that is neither entry nor exit leaves it
			// unchanged.
			if( _previous_x_point <= x_point  )
			{
				_previous_x_point = x_point ;
			}
			else
			{
				_previous_x_point = x_point;
			}
		}
		else
		if( element.isExit() )
		{
			if( _previous_x_point <= x_point  )
			{
				_previous_x_point = x_point;
			}
			else
			{
				_previous_x_point = x_point;
			}
		}
		
		
		// Updated for entries as well as exits, so it always holds the exit y of the last
		// non-exception element.
		_previous_y2_exit_point = y2_exit_point;
		
		//試験用のカウンター
		_element_counter++;
	}
	
	/**
	 * <p>エントリー時に自己コール中かどうかを判定し、自己コールの始まりを記憶する</p>
	 * @param element
	 * @param previous_x_point
	 * @param current_x_point 
	 * @return 自己コール中ならtrue
	 */
	private boolean isOnSelfCallAtEntry( PaintElement element, int previous_x_point, int current_x_point )
	{
		//前回と同じＸ座標なら自己コール
		if( current_x_point == previous_x_point )
		{
			// An entry in the same column as the previous element counts as a self call.
			_on_selfCall = true;
			
			//自己コールの始まりを記憶する
			if( _entrySelfCallMethodName == null )
			{
				_entrySelfCallMethodName = element.getIdentifiedMethodName();
				_entrySelfCallUniqueID = element.getUniqueID();
			}
			
			return true;
		}
		else
		if( _on_selfCall )//自己コール途中ならtrue
		{
			// Once a self call has started, later entries in other columns still report true until
			// the matching exit resets the flag.
			return true;
		}
		
		return false;
	}
	/**
	 * <p>出口時に自己コール中かどうかを判定し、自己コールの終わりなら状態を初期化する</p>
	 * @param element
	 * @return 自己コール中ならtrue
	 */
	private boolean isOnSelfCallAtExit( PaintElement element )
	{
		// When no self call was recorded, _entrySelfCallMethodName is null and String.equals(null)
		// is false, so no reset happens.
		String currentMethodName = element.getIdentifiedMethodName();
		long   currentUniqueID = element.getUniqueID();
		
		//自己コールの出口で登録メソッドなら、初期化をかける！
		if( ( currentMethodName.equals( _entrySelfCallMethodName ) ) && ( currentUniqueID == _entrySelfCallUniqueID ) )
		{
			//初期化！
			_entrySelfCallMethodName = null;
			_entrySelfCallUniqueID = 0;
			
			_on_selfCall = false;
			// Clearing the offset makes the next self call start nesting again from 2 pixels.
			_self_call_diff = 0;
			return false;
		}
		else
		if( _on_selfCall )//自己コール途中ならtrue
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * <p>エントリーのヘッダー、バー、矢印、メソッド名を描く</p>
	 * @param element
	 * @param threadName
	 * @param methodName
	 * @param x_point
	 * @param y1_entry_point
	 * @param y2_exit_point
	 * @param barColor
	 * @param borderColor
	 * @param entryArrowColor
	 */
	private void drawEntry(PaintElement element
			,String              threadName
			,String              methodName 
			,int                 x_point
			,int                 y1_entry_point
			,int                 y2_exit_point
			,Color                           barColor
			,Color                           borderColor
			,Color                           entryArrowColor
	)
	{
		//自己コールのX座標比較
		if( _previous_x_point == x_point )
		{
			// Each consecutive same-column entry shifts its bar 2 pixels further right: 2, 4, 6,
			// 8, 10, then it stays at 10.
			_self_call_diff = _self_call_diff + SC_DIFF;
			
			//限界値を越えたら固定値に設定
			if( _self_call_diff > SC_DIFF_MAX )
			{
				_self_call_diff = SC_DIFF_MAX;
			}
			
			if( this._entrySelfCallMethodName == null )
			{
			}
			
			this.drawHeader(            threadName              ,methodName              ,x_point          ,y1_entry_point          ,y2_exit_point );
			// The header keeps the unshifted column, and only the bar and arrowhead move by the
			// nesting offset. The name is placed at x + (2·WIDTH + 2·RADIUS) = x + 36 and then
			// averaged with _previous_x_point (equal to x here). For x = 90 the text therefore
			// starts at (126 + 90) / 2 = 108.
			this.drawBar( x_point + _self_call_diff        ,y1_entry_point          ,y2_exit_point          ,barColor                ,borderColor );
			//自己コールのエントリーの矢印
			this.drawEntryArrowForSelfCall( x_point + _self_call_diff  ,y1_entry_point          ,y2_exit_point          ,entryArrowColor );
			//自己コールのメソッド名は自己バーの右に描く
			this.drawEntryMethodName( methodName,x_point + ( WIDTH * 2 + RADIUS * 2 ),y1_entry_point,entryArrowColor );
		}
		else
		{
			// Any entry in a new column cancels the accumulated self-call offset.
			_self_call_diff = 0;
			
			this.drawHeader(            threadName              ,methodName              ,x_point          ,y1_entry_point          ,y2_exit_point );
			this.drawBar(               x_point                 ,y1_entry_point          ,y2_exit_point          ,barColor                ,borderColor );
			// drawEntryArrow may move _previous_x_point by WIDTH, and drawEntryMethodName below
			// reads it, so the name's midpoint uses the shifted start.
			this.drawEntryArrow(        x_point                 ,y1_entry_point          ,y2_exit_point          ,entryArrowColor );
			//メソッド名のX描画先座標
			this.drawEntryMethodName( methodName ,x_point ,y1_entry_point,entryArrowColor );
		}
		
	}

	/**
	 * <p>出口の矢印を描く</p>
	 * @param element
	 * @param x_point
	 * @param y2_exit_point
	 * @param exitArrowColor
	 */
	private void drawExit(
								PaintElement                        element
							   ,int                                 x_point
							   ,int                                 y2_exit_point
							   ,Color                               exitArrowColor
	)
	{
		//自己コールの出口は描かない
		if( _previous_x_point != x_point )//自己コール　以外を描画
		{
			//矢印描画
			this.drawExitArrow(         x_point                 ,y2_exit_point           ,exitArrowColor );
		}
	}
	
	/**<p>例外の矢印、例外の印、例外名を描く</p>*/
	private void drawException(
								Graphics g
					  			,PaintElement element
					  			,int         excep_catch_x
					  			,int         excep_occur_x
					  			,int         excep_occur_y
					  			,Color       exceptionArrowColor
					  	)
	{
		g.setColor( exceptionArrowColor );
		// drawExceptionArrow sets its own colours, and in the rightward case it adds WIDTH to
		// _previous_x_point. That does not change excep_occur_x, which was passed in by value.
		this.drawExceptionArrow( excep_catch_x, excep_occur_y, exceptionArrowColor );
		
		
		//例外バーの影
		g.setColor( Color.gray );
		// The oval is 2·WIDTH = 20 pixels wide with its left edge at x − 5, so its centre is x +
		// 5, the middle of a bar; its vertical centre is the exception y. Here the shadow is drawn
		// 1 pixel down-right, and painting order leaves it behind the coloured oval.
		g.fillOval( this.recalculator(excep_occur_x - ( WIDTH * 2 ) / 4 + 1  )
				  	, this.recalculator(excep_occur_y - WIDTH  + 1 )
				  	, this.recalculator(WIDTH * 2 )
				  	, this.recalculator(WIDTH * 2 )
				  	);

		//例外バー
		g.setColor( element.getExceptionArrowColor() );
		// Same geometry without the offset, painted over the shadow.
		g.fillOval( this.recalculator(excep_occur_x - ( WIDTH * 2 ) / 4  )
			  	, this.recalculator(excep_occur_y - WIDTH  )
			  	, this.recalculator(WIDTH * 2 )
			  	, this.recalculator(WIDTH * 2 )
			  	);
		//テキスト描き
		String exceptionType = element.getExceptionType();
		TestFileWriter.doConsoleLogOutlnLocation(">>>>>>>>>>>>>>>>>>>>>>exceptionType:" + exceptionType);
		// The exception type is written 2·WIDTH = 20 pixels right of the occurrence column, on the
		// arrow's baseline.
		this.drawExceptionName( exceptionType, excep_occur_x ,excep_occur_y, exceptionArrowColor );
		
		TestFileWriter.doConsoleLogOutlnLocation("DrawOnGraphics# Exception x" + ">>>>>"+_previous_x_point);
		TestFileWriter.doConsoleLogOutlnLocation("DrawOnGraphics# Exception y" + ">>>>>"+ _previous_y2_exit_point);
	}
	/**<p>自己キャッチの例外の印と例外名を描く（矢印なし）</p>*/
	private void drawSelfCatchException(
								Graphics g
								,PaintElement element
								,int         x
								,int         y
								,Color       exceptionArrowColor
					  	)
	{
		g.setColor( exceptionArrowColor );
		
		
		//例外バーの影
		g.setColor( Color.gray );
		// Same mark as drawException, centred on the catching column and the exception time, with
		// no arrow leading to it.
		g.fillOval( this.recalculator(x - ( WIDTH * 2 ) / 4 + 1  )
				  	, this.recalculator(y - WIDTH  + 1 )
				  	, this.recalculator(WIDTH * 2 )
				  	, this.recalculator(WIDTH * 2 )
				  	);
		
		//例外バー
		g.setColor( element.getExceptionArrowColor() );
		g.fillOval( this.recalculator(x - ( WIDTH * 2 ) / 4  )
			  	, this.recalculator(y - WIDTH  )
			  	, this.recalculator(WIDTH * 2 )
			  	, this.recalculator(WIDTH * 2 )
			  	);
		
		//テキスト描き
		String exceptionType = element.getExceptionType();
		this.drawExceptionName( exceptionType, x ,y, exceptionArrowColor );
	}

	
	/*************************************************初期設定/図の共通部分MAIN***********start*/

	/**<p>一枚を描くための一時情報を初期化</p>*/
	public void initTemporaryPrameter()
	{
		// Clearing the header map lets every header and lifeline be drawn again on the next
		// picture.
		_headerStatusMap.clear();
		
		_lifeLineStatusMap.clear();
		
		_previous_x_point = LEFT_SIDE_MARGIN;
		
		
		// The exit y starts at TOP_MARGIN here, whereas the field initializer starts it at 0.
		_previous_y2_exit_point = TOP_MARGIN;

		END_AND_RETURN = 3;
		
		_previous_element = null;
		
	}
	
	
	/**<p>前の記憶された要素を初期化</p>*/
	public void initTempElementData()
	{
		// Unlike initTemporaryPrameter, the header map is kept, so headers already drawn stay
		// marked and are not repeated.
		_previous_x_point = LEFT_SIDE_MARGIN;
		
		
		_previous_y2_exit_point = TOP_MARGIN;
		
		_previous_element = null;
	}
	
	
	
	/*************************************************初期設定/図の共通部分MAIN*****************end*/

	
	/*************************************************************************矢印****start*/

	/**<p>エントリーの矢印を描く</p>*/
	private void drawEntryArrow(
							  int         x_point
			   				 ,int         y1_entry_point
			   				 ,int         y2_exit_point
			   				 ,Color       entryArrowColor
							  ) 
	{
		// The cast requires the Graphics passed to drawElement to be a Graphics2D.
		Graphics2D g2 = (Graphics2D) _g;
		

		//X座標判断
		if ( _previous_x_point <= x_point )//前点が追加点より小さな場合
		{
			//矢印を描く・右向き
			_previous_x_point = _previous_x_point + WIDTH;
			
			// Rightward case: _previous_x_point gains WIDTH so the line starts at the previous
			// bar's right edge. The 150°/210° triangle has its tip at x_point, the new bar's left
			// edge. For previous 60 and x 90 the line runs 70 → 90 with the tip at 90.
			TestFileWriter.doConsoleLogOutlnLocation( "[右向きtarget]" + _previous_x_point );
			
			//枠色描画
			g2.setColor( entryArrowColor );
			this.drawTriangle( x_point,y1_entry_point, RADIUS, UPSIDE_THETA_R,DOWNSIDE_THETA_R );
		}
		else//追加点より前の場合
		{
			//矢印を描く・左向き
			x_point = x_point + WIDTH;
			
			// Leftward case: the local x_point is moved to the new bar's right edge, and the
			// 30°/330° triangle has its tip there, pointing left. For previous 150 and x 90 the
			// line runs 150 → 100.
			TestFileWriter.doConsoleLogOutlnLocation( "[左向きtarget]" + x_point );
			
			//枠色描画
			g2.setColor( entryArrowColor );
			this.drawTriangle( x_point,y1_entry_point, RADIUS, UPSIDE_THETA_L,DOWNSIDE_THETA_L );
		}
		
		
		TestFileWriter.doConsoleLogOutlnLocation( "[entry arrow x]" + x_point );
		
		
		
		//矢印小線を描く・共通
		g2.setColor( entryArrowColor );
		// A solid 1-pixel stroke is set explicitly because earlier drawing may have left a dashed
		// or 2-pixel stroke on the shared Graphics2D.
		BasicStroke dash = new BasicStroke( 1.0f );
		g2.setStroke( dash );
		
		// The shaft is drawn after the head, from the possibly shifted previous column to the
		// possibly shifted target, at the entry y.
		recalDrawLine( g2, _previous_x_point, y1_entry_point,  x_point, y1_entry_point );
		
	}

	/**<p>自己コールのエントリーの矢印を描く（線なし）</p>*/
	private void drawEntryArrowForSelfCall(
							  int         x_point
			   				 ,int         y1_entry_point
			   				 ,int         y2_exit_point
			   				 ,Color       entryArrowColor
							  ) 
	{
		// Unlike drawEntryArrow, no shaft is drawn and _previous_x_point is untouched; only a
		// left-pointing head appears at the right edge of the shifted bar.
		Graphics2D g2 = (Graphics2D) _g;
		
		
			//矢印を描く・左向き
			x_point = x_point + WIDTH;
			
			TestFileWriter.doConsoleLogOutlnLocation( "[Self Call 左向きtarget]" + x_point );
			
			//枠色描画
			g2.setColor( entryArrowColor );
			this.drawTriangle( x_point,y1_entry_point, RADIUS, UPSIDE_THETA_L,DOWNSIDE_THETA_L );
		
		
		
		
		TestFileWriter.doConsoleLogOutlnLocation( "[Self Call entry arrow x]" + x_point );
		
		
		
		g2.setColor( entryArrowColor );
		BasicStroke dash = new BasicStroke( 1.0f );
		// Resetting to a plain 1-pixel stroke leaves the Graphics in the state later entry drawing
		// expects.
		g2.setStroke( dash );
		
	}
	
	/**<p>前の縦線から出口の点線矢印を描く</p>*/
	private void drawExitArrow(
								int         x_point
				   				,int        y2_exit_point
				   				,Color      exitArrowColor
				   			) 
	{
		// The direction rules and the WIDTH shifts match drawEntryArrow, but at the exit y and
		// with a dashed shaft.
		Graphics2D g2 = (Graphics2D) _g;

		//X座標判断
		if ( _previous_x_point <= x_point )//前点が追加点より小さな場合
		{
			//矢印を描く・右向き
			_previous_x_point = _previous_x_point + WIDTH;
			
			TestFileWriter.doConsoleLogOutlnLocation( "[右向きtarget]" + _previous_x_point );
			
			//枠色描画
			g2.setColor( exitArrowColor );
			this.drawTriangle( x_point, y2_exit_point, RADIUS, UPSIDE_THETA_R,DOWNSIDE_THETA_R );
			
		}
		else//追加点より前の場合
		{
			//矢印を描く・左向き
			x_point = x_point + WIDTH;
			
			TestFileWriter.doConsoleLogOutlnLocation( "[左向きtarget]" + x_point );
			
			//枠色描画
			g2.setColor( exitArrowColor );
			this.drawTriangle( x_point, y2_exit_point, RADIUS, UPSIDE_THETA_L,DOWNSIDE_THETA_L );
		}
		
		
		TestFileWriter.doConsoleLogOutlnLocation( "[exit arrow x]" + x_point );
		
		
		
		//矢印小線を描く・共通
		BasicStroke dash = new BasicStroke
				(
						 1.0f
						,BasicStroke.CAP_ROUND
						,BasicStroke.JOIN_ROUND
						,10.0f
						,new float[]{5.0f, 5.0f}
						,0.0f
				);
		
		g2.setStroke( dash );
		g2.setColor( exitArrowColor );
		
		// The shaft runs from the previous column to the arrowhead at the exit y; because the
		// stroke stays set, the next drawing must set its own stroke.
		recalDrawLine( g2, _previous_x_point, y2_exit_point,  x_point, y2_exit_point );
		
	}

	
	/**<p>前の縦線から例外の矢印を影付きで描く</p>*/
	private void drawExceptionArrow(
								int         x_point
								,int        y_excep_occured_point
								,Color      exceptionArrowColor
				   			) 
	{
		// Draws a 2-pixel arrow twice: a grey copy shifted 1 pixel right and down first, then the
		// coloured arrow over it, so the grey shows as a shadow.
		Graphics2D g2 = (Graphics2D) _g;

		//X座標判断
		if ( _previous_x_point <= x_point )//前点が追加点より小さな場合
		{
			//矢印を描く・右向き
			_previous_x_point = _previous_x_point + WIDTH;
			
			TestFileWriter.doConsoleLogOutlnLocation( "[右向きtarget]" + _previous_x_point );
			
			//矢印小線を描く・共通
			BasicStroke dash = new BasicStroke( 2.0f );
			g2.setStroke( dash );
			
			//影の描画
			g2.setColor( Color.gray );
			this.recalDrawLine( g2, _previous_x_point + 1 ,y_excep_occured_point + 1,  x_point + 1 , y_excep_occured_point + 1 );
			
			this.drawTriangle( x_point + 1,y_excep_occured_point + 1, RADIUS, UPSIDE_THETA_R, DOWNSIDE_THETA_R );

			//枠色描画
			g2.setColor( exceptionArrowColor );
			this.recalDrawLine( g2, _previous_x_point ,y_excep_occured_point,  x_point , y_excep_occured_point );
			
			this.drawTriangle( x_point,y_excep_occured_point, RADIUS, UPSIDE_THETA_R, DOWNSIDE_THETA_R );
			
		}
		else//追加点より前の場合
		{
			//矢印を描く・左向き
			x_point = x_point + WIDTH;
			
			TestFileWriter.doConsoleLogOutlnLocation( "[左向きtarget]" + x_point );

			//矢印小線を描く・共通
			BasicStroke dash = new BasicStroke( 2.0f );
			g2.setStroke( dash );
			
			//影の描画
			g2.setColor( Color.gray );
			this.recalDrawLine( g2, _previous_x_point + 1 ,y_excep_occured_point + 1,  x_point + 1 , y_excep_occured_point + 1 );
			
			this.drawTriangle( x_point + 1,y_excep_occured_point + 1, RADIUS, UPSIDE_THETA_L, DOWNSIDE_THETA_L );
			
			//枠色描画
			g2.setColor( exceptionArrowColor );
			this.recalDrawLine( g2, _previous_x_point ,y_excep_occured_point,  x_point , y_excep_occured_point );
			
			this.drawTriangle( x_point,y_excep_occured_point, RADIUS, UPSIDE_THETA_L, DOWNSIDE_THETA_L );
		}
		
		TestFileWriter.doConsoleLogOutlnLocation( "[exit arrow x]" + x_point );
		
		
	}
	
	
	/**
	 * Fills a triangle whose tip is (x, y) and whose two other corners lie r pixels away at the
	 * given angles in degrees. All three inputs are zoomed here, so callers pass unscaled values.
	 * The caller sets the colour.
	 */
	public void drawTriangle( int x,int y,int r,int upside_theta, int downside_theta ){
		
		x = recalculator( x );
		y = recalculator( y );
		r = recalculator( r );
		
		/** <br>三角形の角の座標 */
		double p1x,p2x,p1y,p2y; 
		/** <br>中心点の座標 */
		int p3x,p3y;
		/** <br>四捨五入後の角の座標 */
		int _p1x,_p1y,_p2x,_p2y;
		
		/**三角形の角の座標 */
		p1x = x + r * Math.cos(Math.PI * ( upside_theta / 180.0 ));
		// Java's y axis points down, so positive sines lie below the tip. With r 8 and 150°, p1 =
		// (x − 6.93, y + 4); with 210°, p2 = (x − 6.93, y − 4). The base is on the left, so the
		// head points right.
		p1y = y + r * Math.sin(Math.PI * ( upside_theta / 180.0 ));
		p2x = x + r * Math.cos(Math.PI * ( downside_theta / 180.0) );
		p2y = y + r * Math.sin(Math.PI * ( downside_theta / 180.0) );
		p3x = x;
		p3y = y;
		
		
		
		/**<p>座標の四捨五入を行う</p>*/
		BigDecimal bdecimal_x1 = new BigDecimal(p1x);
		BigDecimal bdecimal_y1 = new BigDecimal(p1y);
		
		BigDecimal bdecimal_x2 = new BigDecimal(p2x);
		BigDecimal bdecimal_y2 = new BigDecimal(p2y);
		
		
		_p1x = bdecimal_x1.setScale( 0, BigDecimal.ROUND_HALF_UP ).intValue();
		_p1y = bdecimal_y1.setScale( 0, BigDecimal.ROUND_HALF_UP ).intValue();
		_p2x = bdecimal_x2.setScale( 0, BigDecimal.ROUND_HALF_UP ).intValue();
		_p2y = bdecimal_y2.setScale( 0, BigDecimal.ROUND_HALF_UP ).intValue();
		
		/**三角形の頂点 */
		int _x[] = { _p1x, _p2x, p3x };
		int _y[] = { _p1y, _p2y, p3y };
		// _g is the Graphics stored by drawElement, so this must not run before a drawElement call
		// has set it.
		_g.fillPolygon( _x, _y, 3 );
		
	}
	
	/*************************************************************************矢印****-end*/

	
	
	/*************************************************************************文字列設定****start*/
	
	
	
	//エントリーのメソッド名
	private void drawEntryMethodName( 
							String      methodName
						   ,int         x_point
						   ,int         y1_entry_point
						   ,Color       color
						   ) 		   
	{

		// The constructor flag comes from the element being drawn (_element), not from a
		// parameter.
		if( _element.isConstructor() )
		{
			_g.setColor( color );
			_g.setFont( new Font( "TimesRoman",Font.BOLD, this.recalculator(13) ) );
			// The text starts at the midpoint between the arrow's two ends, 3 pixels above the
			// arrow. For a constructor name like a.B.<init>() this yields [new]<init>;
			// recalDrawStringForMethod strips it again, which leaves it unchanged because it has
			// no dot or parenthesis.
			this.recalDrawStringForMethod(
							  _g
							, "[new]" + this.isPackageShowForMethod(methodName)
							, (x_point + _previous_x_point)/2
							,   y1_entry_point - METHOD_NAME_ADJUST
					);
		}
		else
		{
			_g.setColor( color );
			_g.setFont( new Font( "TimesRoman",Font.PLAIN, this.recalculator(13) ) );
			// The raw name is passed, and recalDrawStringForMethod strips the package, class and
			// arguments from it.
			this.recalDrawStringForMethod(
							 _g
							,methodName
							,(x_point + _previous_x_point)/2
							 ,y1_entry_point - METHOD_NAME_ADJUST
					);
		}
	}

	//出口のメソッド名
	private void drawExitMethodName( 
							String      methodName
						   ,int         x_point
						   ,Color       color
						   )        
	{          
		if( _previous_element.isConstructor() )
		{
			_g.setColor( Colors.EXIT_ARROW_COLOR );
			_g.setFont( new Font( "TimesRoman",Font.BOLD, this.recalculator(13) ) );
			this.recalDrawStringForMethod(
							  _g
							, "[new]" + this.isPackageShowForMethod(methodName)
							, (x_point + _previous_x_point)/2
							, _previous_y2_exit_point
					);
		}
		else
		{
			_g.setColor( Colors.EXIT_ARROW_COLOR );
			_g.setFont( new Font( "TimesRoman",Font.PLAIN, this.recalculator(13) ) );
			this.recalDrawStringForMethod(
							 _g
							,methodName
							,(x_point + _previous_x_point)/2
							,_previous_y2_exit_point
					);
		}
	}
	
	//例外名
	private void drawExceptionName( 
							String      methodName
						   ,int         x_point
						   ,int         y_point
						   ,Color       color
						   )        
	{
		
		// The font size is zoomed here, while the position is zoomed inside
		// recalDrawStringForMethod.
		_g.setColor( color );
		_g.setFont( new Font( "TimesRoman",Font.PLAIN,this.recalculator( 13 ) ) );
		this.recalDrawStringForMethod(
						 _g
						,methodName
						,x_point + WIDTH*2
						,y_point
				);
	}
	
	/*************************************************************************文字列設定****-end*/

	
	/**ヘッダーとライフラインを描く。ヘッダーは１つのキーごとに一回のみ描く*/
	private void drawHeader(
						  String threadName
						, String methodName
						, int x_point
						, int y1_entry_point
						, int y2_exit_point
	)
	{
		
		
		// Starts from the default width; it is only widened in full-class-name mode, for names
		// longer than 7 characters.
		int local_h_width = _h_width;
		
	
		Graphics2D g2 = (Graphics2D)_g;
		
		TestFileWriter.doConsoleLogOutlnLocation("ヘッダーの描画drawHeader in!");
		
		
		//mainスレッドのmainメソッド
		if( threadName.equals("main") 
				&& 
				( methodName.indexOf("main(java.lang.String[])") != -1 )
			)
		{
			// With a 10-character class name, 10 > 7, so the box becomes (int)(8.5 × 10) = 85
			// pixels wide.
			if( PreferenceDialog.CLASS_NAME_FULL_DISP )
			{
				// The −1 drops the dot before main, so pkg.App.main(java.lang.String[]) gives
				// pkg.App.
				String packagedMethodName = methodName.substring( 0,methodName.indexOf( "main(java.lang.String[])" ) - 1 );
				
				String className = this.getSimpleClassName( packagedMethodName );
				if( className.length( ) > _h_width / 10 + 1 )
				{
					//背景長四角を延ばす
					local_h_width = this.extendHWidth( className );
				}
				else
				{
					local_h_width = _h_width;
				}
			}
			
			// The main method's header is keyed by its diagram column, the same key the static
			// branch below uses. A static main therefore passes here first, and the static branch
			// then finds the key and returns.
			long static_x = _element.getTarget_x_point();
			Boolean    bln    =   ( Boolean )_headerStatusMap.get( new Long(static_x) );
			
			// The map only ever stores true, so a non-null entry always means "already drawn", and
			// the method returns before any further drawing.
			if (bln == null)
			{
				//始めての場合　（新規）
				//描画予約
				_headerStatusMap.put( new Long(static_x), new Boolean(true) );
				
				//ライフライン用の点線
				BasicStroke dash2 = new BasicStroke
				(
						 1.0f
						,BasicStroke.CAP_BUTT
						,BasicStroke.JOIN_ROUND
						,4f
						,new float[]{2.0f, 2.0f}
						,0.0f
				);
				g2.setStroke( dash2 );
				
				g2.setColor( Colors.HEADER_COLOR );
				
				//ライフラインを書く
				recalDrawLine( g2, x_point + ( WIDTH / 2 ), y1_entry_point - 30
								,x_point + ( WIDTH / 2 ), (int)(_lifeline_y_limit  * MAGNIFICATION_Y) + TOP_MARGIN
					);
				
				
			}
			else
			{
				TestFileWriter.doConsoleLogOutlnLocation("ヘッダーelement:" + _element.getIdentifiedMethodName() );
				if( bln.booleanValue() )
				{
					//通過済み　処理を抜ける
					TestFileWriter.doConsoleLogOutlnLocation("ヘッダーはすでに描画済み");
					
					return;
				}
			}
			
			
			//ヘッダーぶんの背景四角描
			g2.setColor( Colors.HEADER_COLOR );
			
			// The filled box's top-left is (x − 25, y1 − 50), and it is local_h_width × 20.
			this.recalFillRect(
					 _g
					,x_point - _x_aj
					,y1_entry_point - _y_aj
					,local_h_width
					,_h_height
			);
			
			
			//四角線を描く
			g2.setStroke( new BasicStroke() );
			g2.setColor( Color.black );
			g2.drawRect(
					 this.recalculator(x_point - _x_aj)
					,this.recalculator(y1_entry_point - _y_aj)
					,this.recalculator(local_h_width)
					,this.recalculator(_h_height)
			);
			
			
			//ヘッダーのテキスト描
			String className = methodName.substring( 0, methodName.indexOf( "main(java.lang.String[])" ) - 1 );
			
			_g.setColor( Color.black );
			_g.setFont( new Font( "TimesRoman",Font.BOLD, this.recalculator(14) ) );
			
			// recalDrawStringForClass builds its own 12-point bold font, so the 14-point font set
			// just above does not affect this text. It only stays on _g for later drawing.
			this.recalDrawStringForClass(_g, className, x_point - _x_aj,  y1_entry_point - 35 );
			
			
			
		}
		//コンストラクター
		else
		if( methodName.indexOf("<init>") != -1 )
		{
			// Same widening rule as for main, using the text before .<init>.
			if( PreferenceDialog.CLASS_NAME_FULL_DISP )
			{
				String packagedMethodName = methodName.substring( 0,methodName.indexOf( "<init>" ) - 1 );
				
				String className = this.getSimpleClassName( packagedMethodName );
				if( className.length( ) > _h_width / 10 + 1 )
				{
					//背景長四角を延ばす
					local_h_width = this.extendHWidth( className );
				}
				else
				{
					local_h_width = _h_width;
				}
			}

			//ヘッダはインスタンスごとに一度のみ描く
			long uniqueID = _element.getUniqueID();
			// Constructors are keyed by the element's unique ID rather than its column, so each
			// instance gets its own header and lifeline.
			Boolean    bln    =   ( Boolean )_headerStatusMap.get( new Long(uniqueID) );
			
			if (bln == null)
			{
				//始めての場合　（新規）
				//描画予約
				_headerStatusMap.put( new Long(uniqueID), new Boolean(true) );
				
				//ライフライン用の点線
				BasicStroke dash2 = new BasicStroke
				(
						 1.0f
						,BasicStroke.CAP_BUTT
						,BasicStroke.JOIN_ROUND
						,4f
						,new float[]{2.0f, 2.0f}
						,0.0f
				);
				g2.setStroke( dash2 );
				
				g2.setColor( Colors.HEADER_COLOR );
				
				//ライフラインを書く
				recalDrawLine(
							  g2
							, x_point + ( WIDTH / 2 ), y1_entry_point - 30
							, x_point + ( WIDTH / 2 ), (int)(_lifeline_y_limit  * MAGNIFICATION_Y) + TOP_MARGIN
							);
				
				
			}
			else
			{
				TestFileWriter.doConsoleLogOutlnLocation("ヘッダーelement:" + _element.getIdentifiedMethodName() );
				if( bln.booleanValue() )
				{
					//通過済み　処理を抜ける
					TestFileWriter.doConsoleLogOutlnLocation("ヘッダーはすでに描画済み");
					
					return;
				}
			}
			
			
			//ヘッダーぶんの背景四角描
			g2.setColor( Colors.HEADER_COLOR );
			
			// g2 is the same object as _g, only cast, so either works for the fill.
			this.recalFillRect(
					 g2
					,x_point - _x_aj
					,y1_entry_point - _y_aj
					,local_h_width
					,_h_height
			);
			
			
			//四角線を描く
			g2.setStroke( new BasicStroke() );
			g2.setColor( Color.black );
			g2.drawRect(
					 this.recalculator(x_point - _x_aj)
					,this.recalculator(y1_entry_point - _y_aj)
					,this.recalculator(local_h_width)
					,this.recalculator(_h_height)
			);
			
			//ヘッダーのテキスト描
			String className = methodName.substring( 0, methodName.indexOf( "<init>" ) - 1 );
			
			g2.setColor( Color.black );
			g2.setFont( new Font( "TimesRoman",Font.BOLD, this.recalculator(14) ) );
			this.recalDrawStringForClass(
					 g2
					,className
					,x_point - _x_aj
					,y1_entry_point - 35
			);
			
		}
		
		
		//staticメソッドのヘッダー描画
		if( _element.isStaticMethod() )
		{
			// This check is a separate if, not part of the chain above, so it also runs after the
			// main or constructor branches. Methods that are neither main, constructors nor static
			// get no header at all.
			if( PreferenceDialog.CLASS_NAME_FULL_DISP )
			{
				String packagedMethodName = null;
				
				if( methodName.indexOf( "<clinit>" ) != -1 )
				{
					packagedMethodName =  methodName.substring( 0 , methodName.indexOf( "<clinit>" ) - 1 );
				}
				else
				{
					// For p.Util.calc(int) the text before the parenthesis is p.Util.calc, and
					// cutting at the last dot leaves the class p.Util.
					packagedMethodName =  methodName.substring( 0 , methodName.indexOf( "(" ) );
					packagedMethodName =  packagedMethodName.substring( 0 , packagedMethodName.lastIndexOf( "." ) );
				}
				String className = this.getSimpleClassName( packagedMethodName );
				if( className.length( ) > _h_width / 10 + 1 )
				{
					//背景長四角を延ばす
					local_h_width = this.extendHWidth( className );
				}
				else
				{
					local_h_width = _h_width;
				}
			}
			//ヘッダーはＸ座標ごとに一回のみ描く
			long static_x = _element.getTarget_x_point();
			// Static headers are keyed by column, so all static methods drawn in one column share
			// a single header and lifeline.
			Boolean    bln    =   ( Boolean )_headerStatusMap.get( new Long(static_x) );
			
			if (bln == null)
			{
				//始めての場合　（新規）
				//描画予約
				_headerStatusMap.put( new Long(static_x), new Boolean(true) );
				
				//ライフライン用の点線
				BasicStroke dash2 = new BasicStroke
				(
						 1.0f
						,BasicStroke.CAP_BUTT
						,BasicStroke.JOIN_ROUND
						,4f
						,new float[]{2.0f, 2.0f}
						,0.0f
				);
				g2.setStroke( dash2 );
				
				
				// Both the lifeline and the box use STATIC_COLOR instead of HEADER_COLOR, which
				// tells static headers apart.
				_g.setColor(Colors.STATIC_COLOR);
				
				//ライフラインを書く
				recalDrawLine( g2, x_point + ( WIDTH / 2 ), y1_entry_point - 30
							,x_point + ( WIDTH / 2 ), (int)(_lifeline_y_limit  * MAGNIFICATION_Y) + TOP_MARGIN
					);
				
				
			}
			else
			{
				TestFileWriter.doConsoleLogOutlnLocation("ヘッダーelement:" + _element.getIdentifiedMethodName() );
				if( bln.booleanValue() )
				{
					//通過済み　処理を抜ける
					TestFileWriter.doConsoleLogOutlnLocation("ヘッダーはすでに描画済み");
					
					return;
				}
			}

			//ヘッダーぶんの背景四角描
			_g.setColor( Colors.STATIC_COLOR );
			
			this.recalFillRect(
					 _g
					,x_point - _x_aj
					,y1_entry_point - _y_aj
					,local_h_width
					,_h_height
			);
			
			//四角線を描く
			g2.setStroke( new BasicStroke() );
			g2.setColor( Color.black );
			
			g2.drawRect(
					 this.recalculator(x_point - _x_aj)
					,this.recalculator(y1_entry_point - _y_aj)
					,this.recalculator(local_h_width)
					,this.recalculator(_h_height)
			);
			

			//ヘッダーのテキスト描
			
			//static用
			TestFileWriter.doConsoleLogOutlnLocation("DrawOnGraphics#drawHeader:static" + "メソッド名:"+ methodName);
			
			String className = "";
			
			if( methodName.indexOf( "<clinit>" ) != -1 )
			{
				className = methodName.substring( 0 , methodName.indexOf( "<clinit>" ) - 1 );
			}
			else
			{
				className = methodName.substring( 0 , methodName.indexOf( "(" ) );
				className = className.substring( 0 , className.lastIndexOf( "." ) );
			}
			TestFileWriter.doConsoleLogOutlnLocation("DrawOnGraphics#drawHeader:static" + "メソッド名編集後:"+ className);
			
			_g.setColor( Color.black );
			_g.setFont( new Font( "TimesRoman",Font.BOLD, this.recalculator(14) ) );
			
			this.recalDrawStringForClass(_g, className, x_point - _x_aj , y1_entry_point - 35 );
			
			
		}
		
	}

	/**<p>ヘッダー幅に合わせて文字列を切り詰める</p>
	 * @param header_width 
	 * @param type */
	private String editForHeader(int header_width, String type)
	{
		// Keeps the first header_width / 10 characters and appends two dots: with width 65,
		// LongClassName (13 characters) becomes LongCl.. and App stays App.
		int length = type.length();
		
		// In full-name mode the name is never cut; drawHeader widens the box instead.
		if( PreferenceDialog.CLASS_NAME_FULL_DISP )
		{
			return type;
		}
		
		
		int standard = header_width / 10;
		
		if( length > standard )
		{
			type = type.substring(0, standard );
			return type + ".." ;
		}
		
		return type;
		
		
	}
	
	
	
	
	private void drawBar( 
			int x_point
			,int y1_entry_point
			,int y2_exit_point
			,Color barColor
			,Color borderColor
			   ) 		   
	{
		
		
		// Both branches draw the same fill and the same 1-pixel border, with height exit y − entry
		// y.
		if( _element.isStaticMethod() )
		{
			_g.setColor( barColor );
			this.recalFillRect(_g, x_point, y1_entry_point, WIDTH, y2_exit_point - y1_entry_point );
			
			
			Graphics2D g2 = (Graphics2D) _g;
			g2.setColor( borderColor );
			g2.setStroke(new BasicStroke());
			
			g2.drawRect(
					 this.recalculator(x_point)
					,this.recalculator(y1_entry_point)
					,this.recalculator(WIDTH)
					,this.recalculator(y2_exit_point - y1_entry_point)
			);
			
			
		}
		else
		{
			_g.setColor( barColor );
			
			this.recalFillRect(
							  _g
							, x_point, y1_entry_point, WIDTH, y2_exit_point - y1_entry_point
						);
			
			
			Graphics2D g2 = (Graphics2D) _g;
			g2.setColor( borderColor );
			g2.setStroke(new BasicStroke());
		
			g2.drawRect(
					 this.recalculator(x_point)
					,this.recalculator(y1_entry_point)
					,this.recalculator(WIDTH)
					,this.recalculator(y2_exit_point - y1_entry_point)
			);
		
		}
		
		
	}


	
	
	
	/**
	 * The int cast truncates toward zero: at _rate 1.5, 90 becomes 135 and 7 becomes 10. Because
	 * positions and sizes are scaled separately, a rectangle at 7 with width 7 ends at 10 + 10 =
	 * 20, not at (int)(14 × 1.5) = 21.
	 */
	public int recalculator( int value )
	{
		int recalculated_value = (int)( value * _rate );
		
		return recalculated_value;
	}
	
	
	/**<p>倍率を反映してメソッド名を描く</p>*/
	private void recalDrawStringForMethod(
			Graphics g
		    ,String      type
		   ,int         x
		   ,int         y
		   )        
	{
		Graphics2D g2 = (Graphics2D) g;
		
		// Text uses the font the caller set, already scaled, and x and y are scaled here.
		// Callers pass unscaled coordinates.
		Font f = g2.getFont();
		// The text is stripped again by isPackageShowForMethod before layout, so callers may pass
		// a fully qualified signature.
		GlyphVector msg = f.createGlyphVector(
				 g2.getFontRenderContext( )
				,this.isPackageShowForMethod(type)
		);
		
		g2.drawGlyphVector( msg, this.recalculator(x), this.recalculator(y));
	}
	
	
	/**<p>倍率を反映してクラス名を描く</p>*/
	private void recalDrawStringForClass(
				Graphics g
			   ,String      type
			   ,int         x
			   ,int         y
			   )        
	{
		Graphics2D g2 = (Graphics2D) g;
		
		// The caller's font is ignored and a fresh 12-point bold font, zoomed, is used for every
		// class name.
		Font f = new Font(
						 "Default"
						 ,Font.BOLD
						 ,this.recalculator(12)
		);
		
		// A name containing <init> is shown as new. Any other name keeps the text after its last
		// dot, gets a leading space that keeps it off the box's left edge, and is cut by
		// editForHeader: pkg.App becomes " App".
		GlyphVector msg = f.createGlyphVector(
						 g2.getFontRenderContext( )
						,this.isPackageShowForClass(type)
		);
		
		g2.drawGlyphVector( msg, this.recalculator(x), this.recalculator(y));
	}
	
	
	/**<p>倍率を反映して線を描く</p>*/
	private void recalDrawLine(
			 Graphics g2
		 	,int x1
			,int y1
			,int x2
			,int y2
		   )        
	{
		
		// Each endpoint is scaled separately, so lines line up with shapes drawn through
		// recalculator at the same zoom.
		g2.drawLine(
				 recalculator(x1)
				,recalculator(y1)
				, recalculator(x2)
				,recalculator(y2)
		);
	}
	
	
	/**<p>倍率を反映して四角を塗る</p>*/
	public void recalFillRect(
								Graphics g2
					 		 	,int x
								,int y
								,int width
								,int height
				   )        
	{
		
		// The width and height are scaled on their own, which can leave rectangle edges a pixel
		// away from the scaled position of the far corner.
		g2.fillRect(
				 recalculator(x)
				,recalculator(y)
				, recalculator(width)
				,recalculator(height)
		);
	}
	
	
	
	
	void drawArrow(Graphics g, int x1, int y1, int x2, int y2, double K, double N) {
		if(K>=N) return;
		// K is the head's length along the shaft and N the length of each side, so L = √(N² − K²)
		// is its half-width. K ≥ N returns early, since no such head exists.
		double L = Math.sqrt(N*N - K*K);
		int x = x2-x1, y = y2-y1, x3, y3, x4, y4, x5, y5, x6, y6;
		double A = Math.sqrt(x*x + y*y);
		// Each head corner lies K back from the tip along the shaft's unit vector and L to either
		// side across it. From (0,0) to (10,0) with K 3 and N 5: A = 10, giving corners (7, 4) and
		// (7, −4).
		x3 = (int)((A-K)/A*x - L/A*y);
		y3 = (int)((A-K)/A*y + L/A*x);
		x5 = (int)((A-K)/A*x + L/A*y);
		y5 = (int)((A-K)/A*y - L/A*x);
		x4 = x1 + x3; y4 = y1 + y3;
		x6 = x1 + x5; y6 = y1 + y5;
		
		recalDrawLine(g, x1,y1,x2,y2);
		
		// Both head sides start at the tip (x2, y2), and all three lines are zoomed through
		// recalDrawLine.
		recalDrawLine(g, x2,y2,x4,y4);
		recalDrawLine(g, x2,y2,x6,y6);
	}
	
	
	
	
	/*****************************************************************************パッケージ非表示****/



	/**<p>メソッド名からパッケージ名、クラス名、引数を削除して返す</p>
	 * @param methodName 
	 * @return */
	public String isPackageShowForMethod( String methodName )
	{
		// Cutting at the last parenthesis first keeps dots in the arguments from being taken as
		// the class separator: a.b.C.run(int, java.lang.String) gives run.
		int last_index = methodName.lastIndexOf( "(" );
		
		if( last_index != -1 )
		{
			
			String packageMethodName = methodName.substring( 0, last_index );
			int name_index = packageMethodName.lastIndexOf( "." );
			String method_name = methodName.substring( name_index + 1 );

			int head_index = method_name.indexOf( "(" );	
			method_name = method_name.substring( 0, head_index );

			return method_name;
		}
		else//（）を持っていない場合
		{
			// Without parentheses, the text after the last dot is returned; a name without any dot
			// comes back whole, since −1 + 1 = 0.
			int name_index = methodName.lastIndexOf( "." );
			
			String method_name = methodName.substring( name_index + 1 );
			
			return method_name;
		}
	}
	


	/**<p>クラス名からくっついているパッケージ名などを削除して返す</p>
	 * @param className 
	 * @return */
	public String isPackageShowForClass( String className )
	{
		TestFileWriter.doConsoleLogOutlnLocation("パッケージ除去前" + className);
		
		
		// Names containing <init> are labelled new, with no class name.
		if( className.indexOf( "<init>" ) != -1 )
		{
			int construct_index = className.indexOf( "<init>" );
			
			String temp_className = className.substring( 0, construct_index );
			
			int last_index = temp_className.lastIndexOf( "." );
			
			temp_className = temp_className.substring( last_index );
			
			//図に表示用
			return "new";
		}
		else
		{

			int name_index = className.lastIndexOf( "." );

			String method_name = className.substring( name_index + 1 );
			
			TestFileWriter.doConsoleLogOutlnLocation("パッケージ除去後" + method_name);
			
			// The truncation width is always _h_width, not the widened box width, but
			// editForHeader skips truncation entirely in full-name mode.
			return " " + this.editForHeader( _h_width, method_name );
		}
	}
	
	
	
	
	/*****************************************************************************パッケージ非表示****/

	
	
	/**<p>クリック位置がバーの範囲内にあるかを調べる</p>
	 * @param x_point 
	 * @param y1_entry_point 
	 * @param y2_exit_point 
	 * @param element */
	public void deleteOnClicedBar(
							int          x_point
							,int         y1_entry_point
							,int         y2_exit_point
							,PaintElement element 
	)
	{
		
		//自身のID
		long pUniqueID = 0;
		//自身のメソッド名
		String parentMethodName = "";
		
		// Checks each of the ten stored click positions against this element's bar and stops at
		// the first hit.
		for( int i = 0; i < _tempDeleteArray.length; i++)
		{
			int delete_x = _tempDeleteArray[ i ][0];
			int delete_y = _tempDeleteArray[ i ][1];
			
			TestFileWriter.doConsoleLogOutlnLocation("delete("+ delete_x + ", " + delete_y + ")");
			// The bar's bounds are zoomed so they can be compared with click positions in screen
			// pixels.
			int recal_x_point           = this.recalculator(x_point);
			int recal_y1_entry_point    = this.recalculator(y1_entry_point);
			int recal_y2_exit_point     = this.recalculator(y2_exit_point);
			
			// The bounds are inclusive: at zoom 1, a bar at x 90 from y 80 to y 120 contains the
			// click (95, 100) and also (100, 120).
			if( (recal_x_point    <= delete_x ) && ( delete_x    <= recal_x_point    + this.recalculator(WIDTH) )
						&&
						(recal_y1_entry_point <= delete_y ) && ( delete_y <= recal_y2_exit_point  )
					)
			{			
				// The hit's ID and method name are kept only in local variables, and the method
				// returns at once, so they do not reach later calls.
				pUniqueID = element.getUniqueID( );
				
				//メソッドIDも
				parentMethodName = element.getIdentifiedMethodName( );
				
				
				TestFileWriter.doConsoleLogOutlnLocation("親\t" + pUniqueID );
				
				
				TestFileWriter.doConsoleLogOutlnLocation("親\t" + parentMethodName );
				
				
				TestFileWriter.doConsoleLogOutlnLocation("親\t" + element.isExit( ) );
				
				return;
			}
			
		}
		
		TestFileWriter.doConsoleLogOutlnLocation("\t\t\t>>>" + element.getUniqueID() );
		
		if( ( pUniqueID != 0 ) && ( parentMethodName != null ) )
		{
			if( pUniqueID != element.getUniqueID( ) && ! parentMethodName.equals( element.getIdentifiedMethodName() ) )
			{
				TestFileWriter.doConsoleLogOutlnLocation("スルー\t" + element.getUniqueID( ) );
				
				
				TestFileWriter.doConsoleLogOutlnLocation("スルー\t" + element.getIdentifiedMethodName( ) );
				

				return;
			}
			else//自分が自分のとき
			if(
					( pUniqueID == element.getUniqueID( ) )
					&&
					( parentMethodName.equals( element.getIdentifiedMethodName() ) )
			)
			{
				TestFileWriter.doConsoleLogOutlnLocation("親抜け\t" + element.getUniqueID( ) );
				
				
				TestFileWriter.doConsoleLogOutlnLocation("親抜け\t" + element.getIdentifiedMethodName( ) );
				
				pUniqueID = 0;
				parentMethodName = null;
				return;
			}
		}
		
		
		if( element.isEntry() )
		{
			TestFileWriter.doConsoleLogOutlnLocation(" entry");
			
		}
		else
		if( element.isExit() )
		{
			TestFileWriter.doConsoleLogOutlnLocation(" exit");
			
		}
		
		// These are the element's unscaled column and times, not pixel coordinates.
		TestFileWriter.doConsoleLogOutLocation("(" + element.getTarget_x_point() + ", " +  element.getEntry_point() + ")");
		
		TestFileWriter.doConsoleLogOutlnLocation("(" + element.getTarget_x_point() + ", " +  element.getExit_point() + ")");
		
		TestFileWriter.doConsoleLogOutlnLocation("-------------------------------------------");
		
	}
	
	
	
	/**<p>パッケージ付きクラス名からパッケージを取り除き返す</p>
	 * @param packagedClassName 
	 * @return */
	private String getSimpleClassName( String packagedClassName )
	{
		// jp.x.App becomes App; a name with no dot is returned unchanged.
		if( packagedClassName.lastIndexOf( "." ) != -1 )
		{
			int name_index = packagedClassName.lastIndexOf( "." );
			
			String simple_name = packagedClassName.substring( name_index + 1 );
			TestFileWriter.doConsoleLogOutlnLocation("パッケージ除去後" + simple_name);
			
			return simple_name;
		}
		else
		{
			return packagedClassName;
		}
		
	}	
	
	
	/**<p>クラス名の長さに合わせてヘッダー幅を延ばす</p>
	 * @param className 
	 * @return */
	private int extendHWidth( String className )
	{
		int length = className.length();
		
		// 8.5 pixels per character, truncated: 8 characters give 68, just over the default 65, and
		// 9 give 76.
		int extended_width = (int)( 8.5 * length );
		
		return extended_width;
	}
	
}
