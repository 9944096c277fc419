/*
 * Builds and shows the application's main window, and later fills it with one PaintPanel per
 * configured PaintComposition. The constructor only queues createAndShowGUI on the Swing event
 * thread, so the static _frame and _newContentPane stay null until that task has run, and
 * renderingAtOnce relies on _newContentPane being set by then. createAndShowGUI sets the
 * cross-platform look and feel and fonts, attaches the CreateMenuBar menu, and places an
 * explanation internal frame whose select-file button reports to that same menu object. The public
 * static fields expose the frame and the explanation window without needing a Mediation reference.
 */
package jp.co.milanor.mop.paint;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

import jp.co.milanor.mop.composition.PaintComposition;
import jp.co.milanor.mop.control.AgentController;
import jp.co.milanor.mop.preparation.paintprepare.PaintSetting;
import jp.co.milanor.test.TestFileWriter;

public class Mediation {

//===========================================================================
//  インスタンス変数
//===========================================================================
	public static final String DRAW = "描画";	
    public static final String TITLE = "SequenceBrowserβ";
    
    /**
     * Created in createAndShowGUI, and also registered as the ActionListener of the explanation
     * window's select-file button.
     */
    public CreateMenuBar 	 _createMenu 	   = null;
    

    public static CustomInternalFrame _explanationInternalFrame = null;
    
    private int _interval = 0;
    
    public static MyFrame 	  _frame 			   = null;
    public static JViewport  _jviewPort	  		   = null;
	/** コンポーネント参照を保持する、フレームのcontentPane */
	private static SingleLayeredPane _newContentPane = null;
	
//===========================================================================
//コンストラクタ
//===========================================================================
	public Mediation() {
		// Swing components are built on the event dispatch thread here; invokeLater returns at
		// once, so the window does not exist yet when the constructor returns.
		SwingUtilities.invokeLater(new Runnable() { 
		    public void run(){
		    	TestFileWriter.doConsoleLogOutLocation("Mediationコンストラクタ☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆");
		    	createAndShowGUI();
		    }
		});
	}

//===========================================================================
// アプリケーションのメインの表示部を生成している
//===========================================================================
	/** 
	 *  GUI生成&フレームの表示
	  */
	private void createAndShowGUI() {
		// Logs the current thread's class and name, which shows whether GUI construction really
		// runs on the event dispatch thread.
		Thread thread = Thread.currentThread();
		TestFileWriter.doConsoleLogOutlnLocation("Mediation#createAndShowGUI():"+thread.getClass());
		TestFileWriter.doConsoleLogOutlnLocation("Mediation#createAndShowGUI():"+thread.getName());
		TestFileWriter.doConsoleLogOutlnLocation("Mediation#createAndShowGUI>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.");
		
		//フレームの初期化
		_frame = new MyFrame(this,TITLE);
		// ImageIcon reports a height of -1 when the file cannot be loaded, so the positive-height
		// check keeps the default frame icon when the image is missing.
		ImageIcon icon = new ImageIcon("./img/sequencebrowser_icon.gif");
		TestFileWriter.doConsoleLogOutlnLocation(">"+icon.getIconHeight());
		
		if(icon.getIconHeight()>0) _frame.setIconImage(icon.getImage());
		//システムのルックアンドフィールではなく、javaのルックアンドフィールにする。
		try {
			// The font overrides sit in the same try block, so if the look and feel cannot be set
			// the default fonts stay, only a stack trace is printed, and the GUI is still built.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			//フォントの変更
			 FontUIResource fuir = new FontUIResource("Monospaced" , Font.PLAIN , 12) ;
		       
		        UIManager.put("MenuBar.font", fuir) ;
		        UIManager.put("Menu.font", fuir) ;
		        UIManager.put("MenuItem.font", fuir) ;
		        
		        UIManager.put("Label.font", fuir);
		        UIManager.put("CheckBox.font", fuir);
		        UIManager.put("Button.font", fuir);
		        UIManager.put("Dialog.font", fuir);
		        UIManager.put("JOptionPane.font", fuir);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (UnsupportedLookAndFeelException e1) {
			e1.printStackTrace();
		}

		//メニューバーの生成
		_createMenu = new CreateMenuBar();
		// Must run before getExplanationInnerFrame, which registers _createMenu as the listener of
		// the select-file button.
		_frame.setJMenuBar(_createMenu.createMenuBar());
		
		//コンテンツ・パネルの初期化
		_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		_newContentPane = new SingleLayeredPane(); 
		
		/*使用方法、説明の表示*/
		CustomInternalFrame explanationPanel = getExplanationInnerFrame();
		
		//レイヤードペインに追加
		_newContentPane.add(explanationPanel);
		
		//コンテントペインの設定
		_frame.setContentPane(_newContentPane);
		// Sizes the frame to its content's preferred size, which here is driven by the explanation
		// window, before it becomes visible.
		_frame.pack();//大きさと見た目を適正化
		
		//画面表示
		_frame.setVisible(true);
		_frame.repaint();
	}
	
    
    public void set_interval(int _interval) {
		this._interval = _interval;
	}
    
	public int get_interval() {
		return _interval;
	}

//===========================================================================
	/** 
	 *  一挙描画実行メソッド
	 */
	public void renderingAtOnce(){
		TestFileWriter.doConsoleLogOutlnLocation("Mediation#rendering 一挙全描画開始");
		//登録されている設定一覧を、スレッド数分、PaintPaneanelに設定
		PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
		// One panel per composition: with three compositions, panels 0, 1 and 2 are built, each
		// given its index into the setting list and labelled "[thread - 0]" and so on; an empty
		// list yields no panels.
		PaintComposition[] _listCompositions = paintSetting.getListcomposition();
		PaintPanel[] _paintPanels = new PaintPanel[_listCompositions.length];

		for(int j = 0; j < _paintPanels.length; j++) {
			_paintPanels[j] = new PaintPanel(j);//j番目のsetting情報をわたす
			_paintPanels[j].setPanelIdentifier("["+"thread - " + j + "]");
			// Non-opaque, so the panel does not paint its whole area and layers behind it stay
			// visible.
			_paintPanels[j].setOpaque(false);
			TestFileWriter.doConsoleLogOutlnLocation("パネルの生成：["+"thread - " + j + "]");
		}
		
		/*一度パネルを表示済みなら、初期化後、再設定*/
		if(AgentController._isDrawCompletet) {
			// On a redraw the pane is reset and every component added before is removed, with
			// PaintPanel buffers released, before the new panels are deployed; the first draw
			// skips this, and both paths set PaintPanel.isAtOnce.
			TestFileWriter.doConsoleLogOutlnLocation("すでに一度描画済みなのでremoveAll!!!!!!!");
			_newContentPane.initSingleLayeredPane();
			/*既にPanelが表示されていた場合すべて、Paintpanelのもつバッファをnullにしてから、
			removeする*/
			removeAddedCompenent(_newContentPane);
			_newContentPane.deployComponent(_paintPanels);/*生成パネルを設定*/
			_newContentPane.repaint();
			PaintPanel.isAtOnce = true;
		}else {
			_newContentPane.deployComponent(_paintPanels);
			PaintPanel.isAtOnce = true;
		}
		
		TestFileWriter.doConsoleLogOutlnLocation("Mediation#rendering 一挙全描画終了");
	}
	
	/******************************************
	 * Swingコンポーネント内の全コンポーネントを削除する
	 * @param c　Containerクラス
	 ******************************************/
	public static void removeAddedCompenent(Component c) {
		TestFileWriter.doConsoleLogOutlnLocation("▼▲▼▲Mediation#removeAddedCompenent in");
		if (c instanceof Container) {
			// getComponents returns a copy of the child array, so removing children inside the
			// loop does not shift the indices being walked.
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++){
				// Recursion comes first, so each child's own subtree is emptied and any PaintPanel
				// double buffer cleared before that child is detached; the container passed in
				// stays attached to its own parent.
				removeAddedCompenent(children[i]);
				if(children[i] instanceof PaintPanel){
					PaintPanel panel = (PaintPanel)children[i];
				    panel.clearDoubleBuffer();
					TestFileWriter.doConsoleLogOutlnLocation("▼▲▼▲Mediation#removeAddedCompenentダブルバッファ領域解放");
				}
				((Container) c).remove(children[i]);
				children[i] = null;
			}
		}
		c = null;
	}
	/**
	 * Prints the name and toString of every component in the tree, depth first, to standard
	 * output.
	 */
	private void testSearchddedCompenent(Component parent) {
		System.out.println("★Swing Componentのremove後>"+parent.getName());
		System.out.println("★Swing Componentのremove後>"+parent.toString());
		System.out.println("");
		if (parent instanceof Container) {
			Component[] children = ((Container) parent).getComponents();
			for (int i = 0; i < children.length; i++)
				testSearchddedCompenent(children[i]);
		}else{
			return;
		}
	}
	
    /*一挙全描画のフラグ設定*/
	public void setAtOnce(boolean flg){PaintPanel.isAtOnce = flg;}
	/*リアルタイム描画のフラグ設定*/
	public void setRealTime(boolean flg){PaintPanel.isRealTime = flg;}
	/*PaintSettingの設定値をもつ履歴インデックスをclearする*/
	public void clearElementHistory(){PaintPanel.initElementHistory(); }
	
	/******************************************
	 * リアルタイム描画（現状はログ出力のみ）
	 * @param interval 
	 ******************************************/
	public void renderingOnRealTime(int interval){
		TestFileWriter.doConsoleLogOutlnLocation("Mediation#rendering called!");
	}
	
	public void disappear(){_frame.setVisible(false);}
	
	/*******
	 * 使用方法、説明の表示ウィンドウの生成
	 * @return 
	 */
	private CustomInternalFrame getExplanationInnerFrame(){
		_explanationInternalFrame = new CustomInternalFrame("使用方法解説",
									 										  300,180, 	//BOUNDSの指定
									 										  300,180, 	// JFRAMEのサイズ
									 										  false,      	//resize
									 										  true,  	   	//close
									 										  false,      	//maximum
									 										  false);   	//minimum
		_explanationInternalFrame.setVisible(true);
		// setSelected throws PropertyVetoException when a listener vetoes the selection; the veto
		// is ignored and the window simply stays unselected.
		try { _explanationInternalFrame.setSelected(true); }
		catch (PropertyVetoException e2) {}
		
		//説明文の作成
		JPanel explanationPanel = new JPanel();
		Icon icon = new ImageIcon("./img/explanation.gif");
		// A loaded image gives a positive height, so the picture label fills the centre of a
		// BorderLayout; otherwise four text labels are used instead.
		if(icon.getIconHeight() > 0) {
			explanationPanel.setLayout(new BorderLayout());
			JLabel label = new JLabel("",icon,SwingConstants.CENTER);
			explanationPanel.add(label,BorderLayout.CENTER);
		} else {
			explanationPanel.setLayout(new GridLayout(5,1));
			explanationPanel.add(new JLabel("「SequenceBrowser使用方法」",SwingConstants.CENTER));
			explanationPanel.add(new JLabel("このソフトは、Javaアプリケーションを実行し、",SwingConstants.CENTER));
			explanationPanel.add(new JLabel("そのアプリケーションの監視によって得られた",SwingConstants.CENTER));
			explanationPanel.add(new JLabel("データを元にシーケンス図を描画します。",SwingConstants.CENTER));	
		}
		JButton selectFileButton = new JButton(CreateMenuBar.SELECT_FILE);
		selectFileButton.addActionListener(_createMenu);
		// In the BorderLayout case the button goes south; under GridLayout(5,1) the SOUTH
		// constraint is ignored and the button becomes the fifth row after the four labels.
		explanationPanel.add(selectFileButton,BorderLayout.SOUTH);
		//生成したパネルを内部フレームに追加
		_explanationInternalFrame.getContentPane().add(explanationPanel);
		return _explanationInternalFrame;
	}
}
