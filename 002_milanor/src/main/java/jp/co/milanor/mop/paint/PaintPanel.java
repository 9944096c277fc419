/*
 * Swing panel that draws one thread's sequence-diagram elements from a per-thread
 * PaintComposition, which PaintSetting supplies in the constructor. paintComponent picks its mode
 * from the static flags. In at-once mode the first pass draws the whole list, or the list the
 * style editor filters, both to the screen and to a per-panel ARGB off-screen image; later passes
 * copy that image unless _isChangeable asks for a redraw. In real-time mode it replays a static
 * history shared by all panels and adds the element at _global_index. doPaint does the drawing
 * through DrawOnGraphics, the from-to and depth editors hold the limits that the increment and
 * decrement methods step, and slider and check-box events set alpha and visibility.
 */
package jp.co.milanor.mop.paint;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.co.milanor.mop.composition.PaintComposition;
import jp.co.milanor.mop.paint.style.DisplayColorEditor;
import jp.co.milanor.mop.paint.style.DisplayDepthEditor;
import jp.co.milanor.mop.paint.style.DisplayFromToEditor;
import jp.co.milanor.mop.paint.style.PaintStyleEditor;
import jp.co.milanor.mop.preparation.module.PaintElement;
import jp.co.milanor.mop.preparation.paintprepare.PaintSetting;
import jp.co.milanor.test.TestFileWriter;

/**
 * ペイントを行う為のパネルです。
 * ここでは、単にペイントのみに主眼を置きます。描写要素の絞り込みはPaintStyleEditorに委譲します。
 * @see javax.swing.JPanel
 */
class PaintPanel extends JPanel implements ChangeListener, ItemListener {

	/** 半透明の為の透過レートのインスタンス変数(透過率) */
	private float _alpha = 1.0f;

    /** 操作情報の識別子 */
    public String  _panelIdentifier = "";
    
    /** 操作情報に付加されたスレッド名 */
    public String  _threadName = "";
    
    /** ダブルバッファリング用、描写範囲制限ジャッジ */
    public static boolean _isLimitPaint = false;
    
    /** すべてのシーケンス図を一度に製造 */
    public static boolean isAtOnce = false;
    
    /** シーケンス図の削除許可 */
    public static boolean _isDeletable = false;
    
    /** シーケンス図の再描写要求 true: 次回描写時に描き直す */
    public boolean _isChangeable = false;
    
    /** オフスクリーンのバッファイメージ(パネルごと) */
    private BufferedImage _offScreenBufferImage = null;
    
    /** オフスクリーンのグラフィックコンテキスト */
	private Graphics2D _offScreenGraphics2D = null;
	
	/** ダブルバッファリング切り替えジャッジ */
	public static boolean useDoubleBuffer = true;
	
    /** パネルのx幅 */
    private int _width  = 0;

    /** パネルのy幅 */
	private int _height = 0;
	
	/** リアルタイム描写時に取り出す要素の位置 */
	public int _global_index = 0;
	
	/** リアルタイムで描画するかのモード指定 */
	public static boolean isRealTime = false;
	
	/** 描写数を制御。 */
	private int _paintAmount = 0;
	
	/** 描写全数を規定。 */
	private int _totalPaintAmount = 0;
	
    /** 当該スレッドメソッドの最大深さ */
    private int _max_depth = 0;
	
	/** 親のメソッドのuniqueID */
	private long uniqueID = 0;
	
	/** 親のメソッド名 */
	private String parentMethodName = null;
	
	/** データを持つリストコンポジット */
	public PaintComposition _listComposition = null;
	
	/** 履歴用 */
	public static ArrayList _paintElementHistory = new ArrayList();
	
	/** データを持つツリーコンポジット */
	public PaintComposition _treedComposition = null;
	
	/** 描写モデル */
	private DrawOnGraphics drawOnGraphics = new DrawOnGraphics();
	
	/** 最低限のエディタを準備 */
	public PaintStyleEditor paintStyleEditor = null;
	/**
	 * The constructor sets its to-order to the full list size. originatePaint, incrementPaint and
	 * decrementPaint then step it, and they keep it within 0 and _totalPaintAmount.
	 */
	private DisplayFromToEditor _fromToEditor = new DisplayFromToEditor();
	/**
	 * Its standard depth starts at the thread's max depth from PaintSetting. incrementDepth and
	 * decrementDepth then step it, keeping it within 0 and _max_depth.
	 */
	private DisplayDepthEditor _depthEditor = new DisplayDepthEditor();
	/**
	 * This class reads it only for the debug log in paintComponent; callers reach it through
	 * getColorEditor and setColorEditor.
	 */
	private DisplayColorEditor _colorEditor = new DisplayColorEditor();
	
	/**
	 * パネルの初期化
	 */
	public PaintPanel() {
	}
	
	/**
	 * パネルクラスの生成メソッド(スレッド識別子が必要)
	 * @param thread_index　スレッド識別子
	 */
	public PaintPanel(int thread_index) {
		// All three values are looked up by the same thread index, so the list, the tree and the
		// depth describe one thread.
		PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
		_listComposition = paintSetting.getListcomposition(thread_index);
		_treedComposition  = paintSetting.getTreedcomposition(thread_index);
		int max_depth = paintSetting.getMaxDepth(thread_index);
		// The depth editor starts at the thread's full depth, so every level is shown at first.
		// This does not set _max_depth, which only setMaxDepth changes.
		_depthEditor.setStandardDepth(max_depth);
		
		
		// リスト
		if(_listComposition != null){
			// The list must hold at least one element here, because element 0 supplies the thread
			// name used for the check-box label.
			_paintAmount = _listComposition.sizeAll();
			
			PaintElement element = _listComposition.get(0);
			long threadUniqueID = element.getThreadUniqueID();
			String threadName = element.getThreadName();
			
			TestFileWriter.doConsoleLogOutlnLocation("★★★スレッドのuniqueID＞" + threadUniqueID);
			TestFileWriter.doConsoleLogOutlnLocation("★★★スレッド名＞" + threadName);
			_threadName = threadName;
		}
		
		TestFileWriter.doConsoleLogOutlnLocation("★★★PaintPanelのコンストラクタ：_listComposition＞" + _listComposition);
		TestFileWriter.doConsoleLogOutlnLocation("★★★PaintPanelのコンストラクタ：_treedComposition＞" + _treedComposition);
		
		// ツリー
		if(_treedComposition != null){
			// _totalPaintAmount comes from the list, not the tree, and it is the ceiling that
			// incrementPaint clamps to. For example, with 40 elements the to-order can reach 40
			// and no further.
			_totalPaintAmount = _listComposition.sizeAll();
			if(_fromToEditor != null){
				// With the to-order at the full size, every element is in range until the step
				// methods narrow it.
				_fromToEditor.setToOrder(_listComposition.sizeAll());
			}
		}
		
		// Swing's own buffering is turned off; in at-once mode the panel keeps its own off-screen
		// image instead.
		setDoubleBuffered(false);
	}
	
	
	/**
	 * 図を描く処理
	 * 編集パターン(paintStyleEditor)はNULLでも良いです。その場合はすべて描かれます。
	 * 一度に描く場合は、初回にオフスクリーンバッファへも描き込み、以降はバッファを転写します。
	 */
    public void paintComponent(Graphics g) {
    	
    	TestFileWriter.doConsoleLogOutlnLocation("paintComponent in");
    	TestFileWriter.doConsoleLogOutlnLocation("PaintPanel識別子：" + getPanelIdentifier());
    	TestFileWriter.doConsoleLogOutlnLocation("■DEBUG           :" + _panelIdentifier);
    	TestFileWriter.doConsoleLogOutlnLocation("■DEBUG:_max_depth:" + _max_depth);
    	TestFileWriter.doConsoleLogOutlnLocation("");
    	if(_fromToEditor != null){
	    	TestFileWriter.doConsoleLogOutlnLocation("■DEBUG:[fromToEditor]from:" + _fromToEditor.getFromOrder());
	    	TestFileWriter.doConsoleLogOutlnLocation("■DEBUG:[fromToEditor]to  :" + _fromToEditor.getToOrder());
	    	TestFileWriter.doConsoleLogOutlnLocation("");
    	}
    	if(_depthEditor != null){
    	TestFileWriter.doConsoleLogOutlnLocation("■DEBUG:[depthEditor]paintAmount     :" + _depthEditor.getPaintAmount());
    	TestFileWriter.doConsoleLogOutlnLocation("■DEBUG:[depthEditor]totalPaintAmount:" + _depthEditor.getTotalPaintAmount());
    	TestFileWriter.doConsoleLogOutlnLocation("■DEBUG:[depthEditor]standardDepth   :" + _depthEditor.getStandardDepth());
    	}
    	if(_colorEditor != null){
	    	TestFileWriter.doConsoleLogOutlnLocation("■DEBUG:[colorEditor]from:" + _colorEditor.getFromOrder());
	    	TestFileWriter.doConsoleLogOutlnLocation("■DEBUG:[colorEditor]to  :" + _colorEditor.getToOrder());
    	}

    	// With the end time at the bottom, this times the whole paint, including any redraw into
    	// the off-screen image.
    	long start = System.currentTimeMillis();
    	// A copy, so disposing it below leaves Swing's own graphics for the border and children.
    	Graphics2D g2 = (Graphics2D)g.create();
    	// 透過処理
    	g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER , _alpha));        

        /** シーケンス図を一度に作成する */
		if(isAtOnce){
			
			/** １回目の描写 */
			if(_offScreenGraphics2D == null){
				// The first at-once pass is taken whenever the off-screen context is null, both at
				// start and after clearDoubleBuffer.
				TestFileWriter.doConsoleLogOutlnLocation("初期描画★paintComponent");
				// Each panel keeps its own off-screen image, sized from the panel.
				makeOffScreeBuffer(); // オフシリーンバッファの作成と初期化
				
				TestFileWriter.doConsoleLogOutlnLocation("★paintComponent");	
				TestFileWriter.doConsoleLogOutlnLocation("★_listComposition:" + _listComposition);
				if(_listComposition != null){
					TestFileWriter.doConsoleLogOutlnLocation("★_listComposition.size:" + _listComposition.sizeAll());
				}
				
				if(_listComposition != null){
					// Each doPaint call rebuilds the edited list and resets DrawOnGraphics'
					// temporary parameters, so the screen and the image get the same picture.
					doPaint(g2);
					doPaint(_offScreenGraphics2D);					
				}
				g2.dispose();
				_offScreenGraphics2D.dispose();
			} else {
				TestFileWriter.doConsoleLogOutlnLocation("二回目以降描画☆paintComponent");
		    	// The current _alpha is applied again on every later pass, so a slider change
		    	// takes effect on the next repaint.
		    	_offScreenGraphics2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER , _alpha));
		    	
		    	/** 再描写要求がある時 */
				if(_isChangeable){
					// _isChangeable is set by itemStateChanged and may also be set directly, since
					// the field is public.
					TestFileWriter.doConsoleLogOutlnLocation("拡大縮小 or 透過描画☆paintComponent");
					/** オフスクリーンバッファのグラフィックコンテキストを取り直す */
					_offScreenGraphics2D = _offScreenBufferImage.createGraphics();
					
			        // Both surfaces are cleared before redrawing, so elements from the previous pass
			        // do not show through. Swing repaints the layers beneath a transparent panel, so
			        // only an opaque panel fills the screen, and the buffer is cleared to transparent.
			        if(isOpaque()) g2.fillRect(0,0,_width,_height);
			        _offScreenGraphics2D.setBackground(new Color(0, 0, 0, 0));
			        _offScreenGraphics2D.clearRect(0,0,_width,_height);
					
					// The screen and the buffer are redrawn in turn from the same edited list, so
					// later copies match what is shown now.
					doPaint(g2);
					doPaint(_offScreenGraphics2D);
					// Clearing the request makes later passes copy the buffer until something sets
					// it again.
					_isChangeable = false;
					g2.dispose();
					_offScreenGraphics2D.dispose();
				} else {
					TestFileWriter.doConsoleLogOutlnLocation("☆paint OffScreen Component>");
				/** 平常時 */
					if(useDoubleBuffer){
						TestFileWriter.doConsoleLogOutlnLocation("☆paint OffScreen Component>>");
						if(_offScreenBufferImage == null){
							TestFileWriter.doConsoleLogOutlnLocation("_offScreenBufferImage is null.");
						}
						if(_offScreenBufferImage == null){
							TestFileWriter.doConsoleLogOutlnLocation("_offScreenBufferImage is null.");
						}
				        // Clear first so that, with alpha below 1.0, the copied image is not
				        // blended over the previous frame. Beneath a transparent panel Swing has
				        // already repainted the lower layers, which must stay.
				        if(isOpaque()) g2.clearRect(0,0,_width,_height);
				        // The cheap path copies the stored image without walking the element list.
				        // Because the image keeps its first size, a larger panel shows only that
				        // area.
				        g2.drawImage(_offScreenBufferImage,0,0,this);					
					} else {
						TestFileWriter.doConsoleLogOutlnLocation("☆ダブルバッファリング不使用");
				    	g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER , _alpha)); 
						// Without double buffering the list is drawn straight onto the screen, and
						// the off-screen image is left as it was.
						doPaint(g2);
					}
				}
				g2.dispose();
				_offScreenGraphics2D.dispose();
			}
        /** リアルタイムで作成する */
		} else if (isRealTime){
			// Real-time painting is skipped when no list has been set; with neither mode flag set,
			// paintComponent draws nothing.
			if(_listComposition != null){

				// doPaint draws the whole history before the current element, so each repaint
				// rebuilds the picture up to _global_index.
				doPaint(g2);
	    		Runtime runtime = Runtime.getRuntime();
				long freeMemorySize = runtime.freeMemory();
				long totalMemorySize = runtime.totalMemory();
				TestFileWriter.doConsoleLogOutlnLocation("2 初期描画後freeMem :" + freeMemorySize);
				TestFileWriter.doConsoleLogOutlnLocation("2 初期描画後totalMem:" + totalMemorySize);
				g2.dispose();				
			}
		}
        long end = System.currentTimeMillis();
        TestFileWriter.doConsoleLogOutlnLocation("◆time:" + (end - start));
        // useDoubleBuffer is static and is reset after every paint of any panel, so setting it
        // false affects only the next paint.
        useDoubleBuffer = true;
    }
    
    /**
     * オフスクリーンバッファをパネルのサイズに従って、最初に一度だけ作ります。
     * そして、このバッファはパネルごとに１つだけでやりくりします。
     */
    private void makeOffScreeBuffer(){
        // The image is built only once and keeps its first size; it is rebuilt only after
        // clearDoubleBuffer sets it to null.
        if(_offScreenBufferImage == null){
        	// Width and height are read once here and kept in _width and _height for the clears in
        	// paintComponent. A zero width or height makes the BufferedImage constructor throw, so
        	// the panel must be laid out before its first at-once paint.
        	Dimension dim = getSize();
            int w = dim.width;
            int h = dim.height;
            _width  = w;
            _height = h;
            TestFileWriter.doConsoleLogOutlnLocation("[取得サイズw:" + w + "]");
            TestFileWriter.doConsoleLogOutlnLocation("[取得サイズh:" + h + "]");
            // The image keeps transparency, so a copied layer still shows the threads beneath it.
            _offScreenBufferImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        }
        // A new context is created on every call, even when the image already exists.
        _offScreenGraphics2D  = _offScreenBufferImage.createGraphics();
        
        TestFileWriter.doConsoleLogOutlnLocation("_offScreenGraphics2D nullチェック" + _offScreenGraphics2D);
        _offScreenGraphics2D.drawImage(_offScreenBufferImage, 0, 0, this);
    }
    
    /**
     * 設定に従ってコンポーネント描写を行う。
     * 
     * @param g
     */
    private void doPaint(Graphics g){
    	
    	TestFileWriter.doConsoleLogOutlnLocation("doPaint in!:" + _panelIdentifier);

        // With an opaque panel this fills the background first, clearing the surface before
        // elements are drawn on it.
        super.paintComponent(g);
        // All element text on either surface uses this 12-point font.
        g.setFont(new Font("TimesRoman", Font.PLAIN, 12));
        
        /** 本体 */
        PaintComposition editComposition = null;
        
        /** コンポジション ed:単なるリスト */
        if(paintStyleEditor == null){
            // Without a style editor the whole list is drawn, and _paintAmount becomes its full
            // size.
            editComposition = _listComposition;
            TestFileWriter.doConsoleLogOutlnLocation("本体のリスト：" + editComposition.sizeAll());
            _paintAmount = editComposition.sizeAll();
        } else {
        	/** 残リスト */
        	if(_listComposition != null){
	        	TestFileWriter.doConsoleLogOutlnLocation("残リスト：" + _listComposition.sizeAll());
	            // The editor returns the narrowed list, and its size becomes _paintAmount, which
	            // bounds the at-once loop below. For example, 40 elements filtered to 12 draws
	            // indexes 0 to 11.
	            editComposition = paintStyleEditor.editList(_listComposition);
	            _paintAmount = editComposition.sizeAll();
	        	TestFileWriter.doConsoleLogOutlnLocation("編集されたリスト：" + editComposition.sizeAll());	        	
        	}
        }
        
		/** 一度に書き込む場合 */
    	if(isAtOnce){
    		// Temporary drawing parameters are reset before each full pass, so state from the
    		// previous surface does not carry into this one.
    		drawOnGraphics.initTemporaryPrameter();
    		TestFileWriter.doConsoleLogOutlnLocation("描画リストサイズ：" + _paintAmount);
    		
        	for(int i=0; i<_paintAmount; i++){
        		PaintElement element = editComposition.get(i);
        		TestFileWriter.doConsoleLogOutlnLocation("PaintPanel#doPaint/element/" + element.getIdentifiedMethodName() + "/" + i);

        		Thread currentThread = Thread.currentThread();
        		TestFileWriter.doConsoleLogOutlnLocation("△△△△△PaintPanel#doPaint():" + currentThread.getClass());
        		TestFileWriter.doConsoleLogOutlnLocation("△△△△△PaintPanel#doPaint():" + currentThread.getName());
        		TestFileWriter.doConsoleLogOutlnLocation("△△△△△PaintPanel#doPaint():priority:" + currentThread.getPriority());
        		
        		// Elements are drawn in list order, so later elements paint over earlier ones
        		// where they overlap.
        		drawOnGraphics.drawElement(g, element);
        	}
        /** リアルタイムで描写する場合 */
    	} else if(isRealTime){
    		
    		/** まず、最新のデータを取る */
    		PaintElement element = editComposition.get(_global_index);
    		
    		/** 命令を履歴の要素の数だけ行う */
    		for(int i=0; i<_paintElementHistory.size(); i++){
    			// The history is static, so every real-time panel replays the same shared entries
    			// before its own current element.
    			PaintElement historicalElement = (PaintElement)_paintElementHistory.get(i);
        		drawOnGraphics.drawElement(g, historicalElement);      
    		}
    		
    		/** 最新を描写 */
    		drawOnGraphics.drawElement(g, element);
	    	
    		/** エントリーに追加(再描写で同じ要素を重ねない) */
    		if(!_paintElementHistory.contains(element)) _paintElementHistory.add(element);

    		/** 一時保存データの初期化 */
    		drawOnGraphics.initTempElementData();
    	}
    	
		// This static flag is reset after every doPaint, for every panel.
		_isLimitPaint = false;
    }
    
    public void setGlobal_index(int index){
    	_global_index = index;
    }
    
    public int getGlobal_index(){
    	return _global_index;
    }
    
    /**
     * 図を描く為のデータを持つCompositionオブジェクトをセットするメソッド
     * @param compositionList
     */
    public void setComposition(PaintComposition compositionList){
    	_listComposition  = compositionList;
    	// This takes the size from the new list, so the list must not be null.
    	_totalPaintAmount = _listComposition.sizeAll();
    }
    
    public void setTreedComposition(PaintComposition compositionTree){
    	_treedComposition = compositionTree;
    }
    
    public PaintComposition getListComposition(){
    	return _listComposition;
    }

    public PaintComposition getTreeComposition(){
    	return _treedComposition;
    }
    
    /**
     * リストを破棄するメソッド
     *
     */
    public static void initElementHistory(){
    	_paintElementHistory.clear();
    }
    
    public void initTempElementDataAgent(){
    	drawOnGraphics.initTempElementData();
    }

    /**
     * originatePaint
     * 描写数を最初に戻す
     * 
     */
    public int originatePaint(){
    
    	TestFileWriter.doConsoleLogOutlnLocation("originatePaint in!");
    	// This always resets to zero, and the check below only guards the editor's value.
    	_fromToEditor.setToOrder(0);
    	
        int to_order = _fromToEditor.getToOrder();
        TestFileWriter.doConsoleLogOutlnLocation("to_order:" + to_order);
        if(to_order < 0){
        	_fromToEditor.setToOrder(0);
        }
        return _fromToEditor.getToOrder();
    }
    
    /**
     * incrementPaint
     * 描写数インクリメント
     * 
     */
    public int incrementPaint(){
    
    	TestFileWriter.doConsoleLogOutlnLocation("incrementPaint in!");
    	// This steps the to-order up by one and clamps it to the total. For example, with a total
    	// of 10, a step from 10 to 11 is pulled back to 10.
    	_fromToEditor.setToOrder(_fromToEditor.getToOrder() + 1);
    	
        int to_order = _fromToEditor.getToOrder();
        TestFileWriter.doConsoleLogOutlnLocation("PaintPanel#incrementPaint - to_order :" + to_order);
        // The limit is inclusive, so the to-order can equal the total.
        if(to_order > _totalPaintAmount){
        	_fromToEditor.setToOrder(_totalPaintAmount);
        } else {
        	TestFileWriter.doConsoleLogOutlnLocation("PaintPanel#incrementPaint - _paintAmount :" + _totalPaintAmount);
        }
        return _fromToEditor.getToOrder();
    }
    
    /**
     * decrementPaint
     * 描写数デクリメント
     */
    public int decrementPaint(){
    
    	TestFileWriter.doConsoleLogOutlnLocation("decrementPaint in!");
    	// This steps down by one but not below zero: 0 becomes -1 and then goes back to 0.
    	_fromToEditor.setToOrder(_fromToEditor.getToOrder() - 1);
    	
        int to_order = _fromToEditor.getToOrder();
        TestFileWriter.doConsoleLogOutlnLocation("to_order:" + to_order);
        if(to_order < 0){
        	_fromToEditor.setToOrder(0);
        }
        return _fromToEditor.getToOrder();
    }
    
    /**
     * incrementDepth
     * 
     */
    public int incrementDepth(){
    
    	// The ceiling is _max_depth, which stays 0 unless setMaxDepth is called. With a ceiling of
    	// 0, a step from 3 to 4 ends at 0.
    	_depthEditor.setStandardDepth(_depthEditor.getStandardDepth() + 1);
    	
        if(_depthEditor.getStandardDepth() > _max_depth){
        	_depthEditor.setStandardDepth(_max_depth);
        }
        
        return _depthEditor.getStandardDepth();
    }
    
    /**
     * decrementDepth
     * 
     */
    public int decrementDepth(){

    	// This steps down by one but not below zero, the same as decrementPaint.
    	_depthEditor.setStandardDepth(_depthEditor.getStandardDepth() - 1);
    
        if(_depthEditor.getStandardDepth() < 0){
        	_depthEditor.setStandardDepth(0);
        }
        return _depthEditor.getStandardDepth();
    }
    
    /**
     * clearDoubleBuffer
     * ダブルバッファを破棄し、null化を行います。
     */
    public void clearDoubleBuffer(){
    	// Only this panel's image and context are freed; the panel rebuilds them on its next
    	// at-once paint.
    	if(_offScreenBufferImage != null){
    		TestFileWriter.doConsoleLogOutlnLocation("clear _offScreenBufferImage!!");
    		// Because both fields go null, the next at-once paint takes the first-pass branch and
    		// sizes the image from the panel's current size.
    		_offScreenBufferImage.flush();
    		_offScreenBufferImage = null;
    	}
    	if(_offScreenGraphics2D != null){
    		TestFileWriter.doConsoleLogOutlnLocation("clear _offScreenGraphics2D!!");
			_offScreenGraphics2D.dispose();
			_offScreenGraphics2D = null;
    	}
    }
    
    public void setPanelIdentifier(String panelIdentifier){
    	_panelIdentifier = panelIdentifier;
    }
    
    public String getPanelIdentifier(){
    	return _panelIdentifier;
    }

	/** ChangeListener インターフェース */
    public void stateChanged(ChangeEvent e) {
        // The slider's value is divided by 100, so 50 gives 0.5f. Only the field changes; the new
        // alpha shows on the next repaint.
        if (e.getSource() instanceof JSlider) {
            JSlider source = (JSlider)e.getSource();
            int value = source.getValue();
        	_alpha = value / 100.0f;
        	TestFileWriter.doConsoleLogOutlnLocation("透過スライダー透過率:" + _panelIdentifier + ":" + _alpha);
        } else if(e.getSource() instanceof JCheckBox) {
        	JCheckBox source = (JCheckBox)e.getSource();
        	if(source.isSelected()){
        		// Both branches set the label to the identifier and thread name; only the
        		// visibility differs.
        		source.setText(_panelIdentifier + " " + _threadName);
        		setVisible(true);
        	} else {
        		source.setText(_panelIdentifier + " " + _threadName);
            	setVisible(false);
        	}
        }
    }
	public String getThreadName() {
		return _threadName;
	}
	public void setThreadName(String name) {
		_threadName = name;
	}
	/**
	 * _max_depth is the ceiling for incrementDepth.
	 */
	public int getMaxDepth() {
		return _max_depth;
	}
	public void setMaxDepth(int maxDepth) {
		_max_depth = maxDepth;
	}
	public int getPaintAmount() {
		return _paintAmount;
	}
	public int getTotalPaintAmount() {
		return _totalPaintAmount;
	}
	public void setPaintAmount(int amount) {
		_paintAmount = amount;
	}
	/**
	 * This total is the ceiling for incrementPaint.
	 */
	public void setTotalPaintAmount(int paintAmount) {
		_totalPaintAmount = paintAmount;
	}
	
	/**
	 * ペイントスタイル指定サービス
	 * @param paintStyleEditor
	 */
	public void setPaintStyleEditor(PaintStyleEditor paintStyleEditor) {
		// A null editor is allowed, and then doPaint draws the whole list.
		this.paintStyleEditor = paintStyleEditor;
	}

	public DisplayColorEditor getColorEditor() {
		return _colorEditor;
	}

	public DisplayDepthEditor getDepthEditor() {
		return _depthEditor;
	}

	public DisplayFromToEditor getFromToEditor() {
		return _fromToEditor;
	}

	public void setColorEditor(DisplayColorEditor colorEditor) {
		_colorEditor = colorEditor;
	}

	public void setDepthEditor(DisplayDepthEditor depthEditor) {
		_depthEditor = depthEditor;
	}

	public void setFromToEditor(DisplayFromToEditor fromToEditor) {
		_fromToEditor = fromToEditor;
	}


	public void itemStateChanged(ItemEvent e) {
		JCheckBox checkBox = (JCheckBox)e.getItemSelectable();
		
		// Either state change shows or hides the panel and requests a full at-once redraw, since
		// the copied buffer may no longer match.
		if (e.getStateChange() == ItemEvent.SELECTED){
			TestFileWriter.doConsoleLogOutlnLocation(_panelIdentifier + "が選択されました");
			setVisible(true);
			// Forces the next at-once paint to redraw instead of copying its buffer.
			_isChangeable = true;
		} else if (e.getStateChange() == ItemEvent.DESELECTED){
			TestFileWriter.doConsoleLogOutlnLocation(_panelIdentifier + "解除されました");
			setVisible(false);
			_isChangeable = true;
		}		
	}
}
