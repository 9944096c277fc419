/*
 * Turns recorded method-attribute beans into PaintElement records for method entry, method exit
 * and exception events, and appends each record to a caller-supplied PaintElementList. The entry
 * and exit collectors take the last bean of the chain list `_e_list` to choose between a static
 * lookup (by method name) and an instance lookup (by unique ID plus method name) in
 * MethodAttributeMap, and read the x coordinate from the bean that lookup returns. Every y value
 * (entry, exit, through and occur times) passes through the shared static CoordinateOptimizar
 * before it is stored. All three collectors stamp the same instance counter `_called_order` and
 * then advance it, so their elements share one running sequence until initCalledOrder resets it.
 * Every path that adds an element also offers its depth to the PaintSetting singleton, which keeps
 * a maximum per thread index.
 */
package jp.co.milanor.mop.preparation.paintprepare;

import java.util.ArrayList;

import jp.co.milanor.mop.composition.list.PaintElementList;
import jp.co.milanor.mop.preparation.module.MethodAttributeBean;
import jp.co.milanor.mop.preparation.module.MethodAttributeMap;
import jp.co.milanor.mop.preparation.module.PaintElement;
import jp.co.milanor.mop.preparation.optimization.CoordinateOptimizar;
import jp.co.milanor.test.TestFileWriter;

/**
 * 描画要素の座標を収集してPaintElementListに保持する
 */
public class DrawingCoordinateCollector
{
	/**
	 * Running sequence stamped on every element; after initCalledOrder, an entry, an exit and an
	 * exception collected in that order get 0, 1 and 2.
	 */
	public int _called_order = 0;
	/**
	 * Static, so one CoordinateOptimizar instance is shared by every collector object, and all y
	 * values are converted through it.
	 */
	public static CoordinateOptimizar optimizar = new CoordinateOptimizar();

	//コンストラクタ
	public DrawingCoordinateCollector()
	{
	}

	/**
	 * メソッド開始(Entry)の描画要素を作成し、PaintElementListに追加する
	 */
	public void collectForEntryDraw( PaintElementList _paintElementList, ArrayList _e_list,MethodAttributeMap _attrMap,int thread_index )
	{
		// The newest bean in `_e_list` (its last element) drives this element, so `_e_list` must
		// not be empty: get(size() - 1) on an empty ArrayList throws IndexOutOfBoundsException.
		PaintElement _paintElement = new PaintElement();
		_paintElement.setEntry( true );
		//スレッドユニークID　追加

		MethodAttributeBean bean = (MethodAttributeBean)_e_list.get(_e_list.size() - 1);
		_paintElement.setThreadUniqueID( bean.getThreadUniqueID() );
		_paintElement.setThreadName( bean.getThreadName());

		TestFileWriter.doConsoleLogOutlnLocation("################################################ Entry draw");
		TestFileWriter.doConsoleLogOutlnLocation("##連鎖リストサイズ##"+_e_list.size());
		TestFileWriter.doConsoleLogOutlnLocation("##メソッド名##"+bean.getMethodName());

		String _methodName = null;
		MethodAttributeBean attrBean = null;

		// Static methods are looked up by method name alone; instance methods are looked up by
		// their unique ID as a decimal string plus the method name, e.g. ID 42 gives the key "42".
		if( bean.isStatic() == true )
		{
			if( bean.isClassInit() == true )
			{
				_paintElement.setClassInit(true);
				_paintElement.setUniqueID( bean.getUniqueID() );
			}
			_methodName = bean.getMethodName();
			_paintElement.setStaticMethod( true );
			_paintElement.setUniqueID( bean.getUniqueID() );
			TestFileWriter.doConsoleLogOutlnLocation("#methodName#"+_methodName);
			// The map must return a bean here, because its x coordinate and times are read
			// unconditionally below.
			attrBean = _attrMap.getIdentifiedStaticMethodAttribute( _methodName );
		}
		else
		{
			if( bean.isConstructor() == true )
			{
				_paintElement.setConstructor( true );
			}
			_paintElement.setUniqueID( bean.getUniqueID() );
			_methodName = Integer.toString(bean.getUniqueID());
			attrBean = _attrMap.getIdentifiedMethodAttribute( _methodName,bean.getMethodName() );
		}

		// The x coordinate and both raw times come from the map's bean, not from the chain bean;
		// the chain bean supplies only identity, thread and depth.
		long x_point = attrBean.getX_point();

		long y_entered_point = attrBean.getEntry_time();
		long y_exited_point = attrBean.getExit_time();

		TestFileWriter.doConsoleLogOutlnLocation( bean.getMethodName());
		TestFileWriter.doConsoleLogOutlnLocation( "最適化前#(" + x_point + ", " + y_entered_point + ")," + "(" + x_point + ", " +y_exited_point + ")" );

		//座標を最適化
		y_entered_point= optimizar.optimizeY(y_entered_point);
		y_exited_point = optimizar.optimizeY(y_exited_point);

		// The order is stamped before the increment at the end, so this element gets the current
		// value of the counter.
		_paintElement.setCalled_order( _called_order );
		_paintElement.setThreadName( bean.getThreadName() );
		_paintElement.setUniqueID( bean.getUniqueID() );
		_paintElement.setIdentifiedMethodName( bean.getMethodName() );
		_paintElement.setTarget_x_point( x_point );
		_paintElement.setEntry_point( y_entered_point );
		_paintElement.setExit_point( y_exited_point );
		_paintElement.setDepth( bean.getStack_depth() );

		//最大深さ設定　追加
		PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
		// The chain bean's stack depth is compared against the stored maximum for this thread
		// index, and the larger value is kept.
		paintSetting.setMaxDepthByCompare( bean.getStack_depth(),thread_index );

		_paintElementList.add(_paintElement);
		_called_order += 1;

	}



	/**
	 * Builds the exit element for attributeBean (the returning method). When `_e_list` holds
	 * beans, its last bean supplies the thread, the static flag and the x coordinate, and the log
	 * labels that x value as the return destination. When `_e_list` is empty, only the root-like
	 * cases below add anything, and they use targetAttributeBean's exit time.
	 */
	public void collectForExitDraw(boolean isRootExit,PaintElementList _paintElementList,ArrayList _e_list,MethodAttributeMap _attrMap,MethodAttributeBean attributeBean,MethodAttributeBean targetAttributeBean,int thread_index)
	{
		String _methodName = null;
		MethodAttributeBean attrBean = null;

		// The ID, name, times and depth are all taken from the returning method's bean and are
		// used in both branches.
		long present_uniqueID = attributeBean.getUniqueID( );

		String outMethodName = attributeBean.getMethodName();

		long y_entered_point = attributeBean.getEntry_time() ;
		long y_exited_point = attributeBean.getExit_time();

		int depth = attributeBean.getStack_depth();

		PaintElement $paintElement = new PaintElement();

		$paintElement.setExit(true);

		TestFileWriter.doConsoleLogOutlnLocation("################################################Exit draw");
		TestFileWriter.doConsoleLogOutlnLocation("##連鎖リストサイズ##"+_e_list.size());

		//連鎖情報が存在しない場合（main直後、run直後、clinit直後）
		//何もリターンするものがない時


		if( _e_list.size() > 0 )
		{
			//スレッドユニークID　追加

			MethodAttributeBean bean = (MethodAttributeBean)_e_list.get(_e_list.size() - 1);

			// Thread ID and name come from the chain's last bean, not from attributeBean.
			$paintElement.setThreadUniqueID( bean.getThreadUniqueID() );
			$paintElement.setThreadName( bean.getThreadName());

			_methodName = null;
			attrBean = null;

			if( bean.isStatic() == true )
			{
				//クラス初期化を行うメソッド
				if( bean.isClassInit() == true )
				{
					$paintElement.setClassInit(true);
					$paintElement.setUniqueID( present_uniqueID );
				}
				// The element's unique ID is always the returning method's ID, even though the
				// lookup below is keyed by the chain bean's ID.
				$paintElement.setUniqueID( present_uniqueID );
				$paintElement.setStaticMethod( true );
				_methodName = bean.getMethodName();
				attrBean = _attrMap.getIdentifiedStaticMethodAttribute( _methodName );
			}
			else
			{
				if( bean.isConstructor() == true )
				{
					$paintElement.setConstructor( true );
				}
				$paintElement.setUniqueID( present_uniqueID );
				_methodName = Integer.toString(bean.getUniqueID());
				// As with entry, this lookup must find a bean, because getX_point is called on the
				// result directly.
				attrBean = _attrMap.getIdentifiedMethodAttribute( _methodName,bean.getMethodName() );
			}
			long x_point = attrBean.getX_point();
	        TestFileWriter.doConsoleLogOutlnLocation("return先のx座標 ("+ x_point + ")" );

			//座標を最適化
			y_entered_point= optimizar.optimizeY(y_entered_point);
			y_exited_point = optimizar.optimizeY(y_exited_point);


			$paintElement.setCalled_order( _called_order );
			$paintElement.setThreadName( bean.getThreadName() );
			$paintElement.setIdentifiedMethodName( outMethodName );
			$paintElement.setUniqueID( present_uniqueID );
			$paintElement.setTarget_x_point( x_point );
			$paintElement.setEntry_point( y_entered_point );
			$paintElement.setExit_point( y_exited_point );
			// The element's depth is the returning method's depth, while the maximum-depth update
			// below uses the chain bean's stack depth.
			$paintElement.setDepth( depth );

			//最大深さ設定　追加
			PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
			paintSetting.setMaxDepthByCompare( bean.getStack_depth(),thread_index );


			_paintElementList.add( $paintElement );

		}else if( _e_list.size() == 0 ){

            // With an empty chain, the exit y comes from targetAttributeBean. Any name that
            // matches none of the patterns below adds no element, though the order counter still
            // advances.
            long y_exited_point_i = targetAttributeBean.getExit_time();
            TestFileWriter.doConsoleLogOutlnLocation("Exit元のy_exit座標 ("+ y_exited_point_i + ")" );

            // The `<clinit>` case needs an ID of -1 and a name containing `<clinit>`, but it does
            // not check isRootExit. Because it is tested first, it wins over the later patterns.
            if( present_uniqueID == -1 && outMethodName.indexOf( "<clinit>" ) != -1 )
            {
    			TestFileWriter.doConsoleLogOutlnLocation("##メソッド名##<clinit>メソッド");

            	//threadNameが空("")は特殊なケース
    			$paintElement.setCalled_order( _called_order );
    			// No thread unique ID is set in any of the empty-chain branches; x and entry point
    			// are fixed at 0, so only the exit y carries position.
    			$paintElement.setThreadName( "" );
    			$paintElement.setUniqueID( present_uniqueID );
    			$paintElement.setIdentifiedMethodName( "" );
    			$paintElement.setTarget_x_point( 0 );
    			$paintElement.setEntry_point( 0 );

    			y_exited_point_i = optimizar.optimizeY(y_exited_point_i);

    			$paintElement.setExit_point( y_exited_point_i );
    			$paintElement.setDepth( depth );

    			PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
    			paintSetting.setMaxDepthByCompare( depth,thread_index );

    			_paintElementList.add( $paintElement );

    			TestFileWriter.doConsoleLogOutlnLocation("DrawdingCoordinate#collectForExitDraw: + 特殊なケース<clinit> _paintElementList.size():"+_paintElementList.sizeAll());
            }
            else if( present_uniqueID == -1 && outMethodName.indexOf( "main(java.lang.String[])$1" ) != -1 && isRootExit == true )
            {
    			// The main case needs ID -1, a name containing "main(java.lang.String[])$1" and a
    			// root exit; the thread name is fixed to "main" and the real method name is kept.
    			TestFileWriter.doConsoleLogOutlnLocation("##メソッド名##mainメソッド Exit");
    			$paintElement.setCalled_order( _called_order );
    			$paintElement.setThreadName( "main" );
    			$paintElement.setUniqueID( present_uniqueID );
    			$paintElement.setIdentifiedMethodName(outMethodName);
    			$paintElement.setTarget_x_point( 0 );
    			$paintElement.setEntry_point( 0 );

    			y_exited_point_i = optimizar.optimizeY(y_exited_point_i);

    			$paintElement.setExit_point( y_exited_point_i );
    			$paintElement.setDepth( depth );

    			PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
    			paintSetting.setMaxDepthByCompare( depth,thread_index );
    			_paintElementList.add( $paintElement );
            }
            else if( outMethodName.indexOf( "run()$1" ) != -1 && isRootExit == true )
            {
    			// The run case checks only the name pattern and isRootExit, not the unique ID, so
    			// any ID matches here.
    			TestFileWriter.doConsoleLogOutlnLocation("##メソッド名##runメソッド Exit");
            	//threadNameが空("")は特殊なケース
    			$paintElement.setCalled_order( _called_order );
    			$paintElement.setThreadName( "" );
    			$paintElement.setUniqueID( present_uniqueID );
    			$paintElement.setIdentifiedMethodName(outMethodName);
    			$paintElement.setTarget_x_point( 0 );
    			$paintElement.setEntry_point( 0 );

    			y_exited_point_i = optimizar.optimizeY(y_exited_point_i);

    			$paintElement.setExit_point( y_exited_point_i );
    			$paintElement.setDepth( depth );

    			PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
    			paintSetting.setMaxDepthByCompare( depth,thread_index );
    			_paintElementList.add( $paintElement );
            }
            else if( outMethodName.indexOf( "actionPerformed(java.awt.event.ActionEvent)$1" ) != -1 && isRootExit == true )
            {
    			// Same shape as the run case, matched on the actionPerformed pattern with a root
    			// exit.
    			TestFileWriter.doConsoleLogOutlnLocation("##メソッド名##actionPerformedメソッド Exit");
            	//threadNameが空("")は特殊なケース
    			$paintElement.setCalled_order( _called_order );
    			$paintElement.setThreadName( "" );
    			$paintElement.setUniqueID( present_uniqueID );
    			$paintElement.setIdentifiedMethodName(outMethodName);
    			$paintElement.setTarget_x_point( 0 );
    			$paintElement.setEntry_point( 0 );

    			y_exited_point_i = optimizar.optimizeY(y_exited_point_i);

    			$paintElement.setExit_point( y_exited_point_i );
    			$paintElement.setDepth( depth );

    			PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
    			paintSetting.setMaxDepthByCompare( depth,thread_index );
    			_paintElementList.add( $paintElement );
            }
		}
		// Advances even when no element was added, so the order values of stored elements can skip
		// numbers.
		_called_order += 1;

	}

	/*
	 * 例外発生時の描画要素を作成し、PaintElementListに追加する
	 */
	public void collectForExceptionDraw( PaintElementList _paintElementList,MethodAttributeBean attributeBean,MethodAttributeMap _attrMap, int thread_index)
	{
		// Builds one exception element from attributeBean alone; unlike entry and exit, no chain
		// list is consulted.
		TestFileWriter.doConsoleLogOutlnLocation("################################################Exception draw");
		PaintElement $paintElement = new PaintElement( );
		$paintElement.setException( true );
		//スレッドユニークID　追加

		$paintElement.setThreadUniqueID( attributeBean.getThreadUniqueID() );
		$paintElement.setThreadName(attributeBean.getThreadName());

		// The self-catch, thrower and through flags are copied straight from the bean for the
		// painter to use.
		$paintElement.setSelfCatch(attributeBean.isSelfCatch());

		$paintElement.setThrower(attributeBean.isThrower());
		$paintElement.setThrough(attributeBean.isThrough());

		// The origin is the method in attributeBean, and the element's depth is the stack depth
		// recorded at the exception's origin.
		$paintElement.setExcepOriginUniqueID(attributeBean.getUniqueID());
		$paintElement.setExcepOriginMethodName(attributeBean.getMethodName());

		$paintElement.setCalled_order( _called_order );
		$paintElement.setDepth(attributeBean.getExcepOriginStackDepth());

		String _methodName = null;
		MethodAttributeBean attrBean = null;
		MethodAttributeBean catchAttributeBean = null;
		TestFileWriter.doConsoleLogOutlnLocation("DrawingCoordinateCollector#Exception座標の収集："+attributeBean.getMethodName());
		TestFileWriter.doConsoleLogOutlnLocation("DrawingCoordinateCollector#Exception座標の収集："+attributeBean.getUniqueID());

		if( attributeBean.isStatic() == true )
		{
			_methodName = attributeBean.getMethodName();
			attrBean = _attrMap.getIdentifiedStaticMethodAttribute( _methodName );

			// The catching method is resolved the same way as callers: a catch ID of -1 means a
			// static lookup by name, any other ID is turned into its decimal string, e.g. 7 gives
			// "7", and paired with the name.
			String excepCatchMethodName = attributeBean.getExcepCatchMethodName();
			long exceptCatchMethodUniqueID = attributeBean.getExcepCatchMethodUniqueID();

			TestFileWriter.doConsoleLogOutlnLocation("$$$$$$$$ excepCatchMethodName     :"+ excepCatchMethodName);
			TestFileWriter.doConsoleLogOutlnLocation("$$$$$$$$ exceptCatchMethodUniqueID:"+ exceptCatchMethodUniqueID);


			$paintElement.setExcepCatchMethodName(excepCatchMethodName);
			$paintElement.setExcepCatchUniqueID(exceptCatchMethodUniqueID);

			//捕捉元がstaticな場合
			if( exceptCatchMethodUniqueID == -1 )
			{
				catchAttributeBean = _attrMap.getIdentifiedStaticMethodAttribute( excepCatchMethodName );
			}

			//非static一般メソッド
			else
			{
				catchAttributeBean = _attrMap.getIdentifiedMethodAttribute( Long.toString(exceptCatchMethodUniqueID),excepCatchMethodName );
			}

		}
		else
		{
			_methodName = Integer.toString(attributeBean.getUniqueID());
			attrBean = _attrMap.getIdentifiedMethodAttribute( _methodName,attributeBean.getMethodName() );

			String excepCatchMethodName = attributeBean.getExcepCatchMethodName();
			long exceptCatchMethodUniqueID = attributeBean.getExcepCatchMethodUniqueID();

			TestFileWriter.doConsoleLogOutlnLocation("$$$$$$$$ excepCatchMethodName     :"+ excepCatchMethodName);
			TestFileWriter.doConsoleLogOutlnLocation("$$$$$$$$ exceptCatchMethodUniqueID:"+ exceptCatchMethodUniqueID);


			$paintElement.setExcepCatchMethodName(excepCatchMethodName);
			$paintElement.setExcepCatchUniqueID(exceptCatchMethodUniqueID);


			//捕捉元がstaticな場合
			if( exceptCatchMethodUniqueID == -1 )
			{
				catchAttributeBean = _attrMap.getIdentifiedStaticMethodAttribute( excepCatchMethodName );
			}

			//非static一般メソッド
			else
			{
				catchAttributeBean = _attrMap.getIdentifiedMethodAttribute( Long.toString(exceptCatchMethodUniqueID),excepCatchMethodName );
			}
		}

		// A null catch bean means no return x is known, so 0 is stored. Both branches convert the
		// through and occur times identically, so only the return x differs.
		if( catchAttributeBean == null )
		{
			//監視対象外のキャッチだった場合
			TestFileWriter.doConsoleLogOutlnLocation("catchAttributeBean is null" );
			$paintElement.setExcepReturn_x_point(  0 );


			$paintElement.setExceptionType( attributeBean.getExceptionType() );

			// The through time and the exception occurrence time are converted independently
			// through the shared optimizer.
			long through_point= optimizar.optimizeY(attributeBean.getThrough_time());
			long excep_ouucur_point = optimizar.optimizeY(attributeBean.getException_occur_time());



			$paintElement.setThrough_time( through_point );
			$paintElement.setException_occur_time( excep_ouucur_point );


			TestFileWriter.doConsoleLogOutlnLocation(">>>>>●PaintElmentにセット時：" +attributeBean.getExceptionType());
			TestFileWriter.doConsoleLogOutlnLocation(">>>>>●catchAttributeBean return x:→ゼロをセットします。");
			TestFileWriter.doConsoleLogOutlnLocation(">>>>>●MapのattributeBean経由 through time:" +attributeBean.getThrough_time());
			TestFileWriter.doConsoleLogOutlnLocation(">>>>>●bean経由"+attributeBean.getThrough_time());

		}
		else
		{
			// The return x is the catching method's x coordinate, so the painter can draw toward
			// the catcher's column.
			$paintElement.setExcepReturn_x_point(  catchAttributeBean.getX_point() );

			$paintElement.setExceptionType( attributeBean.getExceptionType() );

			long through_point= optimizar.optimizeY(attributeBean.getThrough_time());
			long excep_ouucur_point = optimizar.optimizeY(attributeBean.getException_occur_time());

			$paintElement.setThrough_time( through_point );
			$paintElement.setException_occur_time( excep_ouucur_point );

			TestFileWriter.doConsoleLogOutlnLocation(">>>>>●PaintElmentにセット時：" + attributeBean.getExceptionType());
			TestFileWriter.doConsoleLogOutlnLocation(">>>>>●catchAttributeBean return x:" +catchAttributeBean.getX_point());
			TestFileWriter.doConsoleLogOutlnLocation(">>>>>●MapのattributeBean経由 through time:" +attributeBean.getThrough_time());
			TestFileWriter.doConsoleLogOutlnLocation(">>>>>●bean経由"+attributeBean.getThrough_time());

		}

		_paintElementList.add(  $paintElement );
		// Advances once per exception, keeping exceptions in the same sequence as entries and
		// exits.
		_called_order += 1;
	}


	/**
	 * Restores the counter to 0 so that the next batch of collected elements starts its order from
	 * the beginning.
	 */
	public void initCalledOrder()
	{
		this._called_order = 0;
	}

}
