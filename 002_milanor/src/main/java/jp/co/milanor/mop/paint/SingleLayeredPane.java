/*
 * Builds and drives a desktop pane for viewing sequence drawings, one PaintPanel per thread, with
 * the array index used as the thread number throughout. deployComponent must run first. It stacks
 * the panels in a scrollable JLayeredPane and adds four internal frames: the drawing, per-thread
 * method trees, per-thread step and depth buttons, and visibility and zoom sliders. Tab changes
 * pick the current panel, labels and method map. Button commands and tree selections then replace
 * that panel's style-editor chain, mark every panel changeable and repaint. The zoom sliders write
 * static magnification fields on DrawOnGraphics, and mouse drags on the viewport scroll the view.
 */
package jp.co.milanor.mop.paint;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import jp.co.milanor.mop.composition.PaintComposition;
import jp.co.milanor.mop.composition.tree.TreeCompositionNode;
import jp.co.milanor.mop.paint.style.DisplayColorEditor;
import jp.co.milanor.mop.paint.style.DisplayDepthEditor;
import jp.co.milanor.mop.paint.style.DisplayFromToEditor;
import jp.co.milanor.mop.preparation.module.PaintElement;
import jp.co.milanor.mop.preparation.paintprepare.PaintSetting;
import jp.co.milanor.mop.profiler.JDI_one;
import jp.co.milanor.mop.user.preference.Colors;
import jp.co.milanor.test.TestFileWriter;

/**
 * Registers itself as listener for buttons, tabbed panes, rate sliders and trees, and routes each
 * event by its source or command string to whichever PaintPanel the last tab change selected.
 */
public class SingleLayeredPane extends JDesktopPane implements ActionListener,
		MouseMotionListener, ChangeListener, TreeSelectionListener {

	/** すべてスレッドを統合させた場合の最大アプレットサイズ（横）を定義します。 */
	public static int FULL_WIDTH_MAX = 2600;

	/** すべてスレッドを統合させた場合の最大アプレットサイズ（縦）を定義します。 */
	public static int FULL_HEIGHT_MAX = 3600;

	/** すべてスレッドを統合させた場合の最小アプレットサイズ（横）を定義します。 */
	public static int FULL_WIDTH_MIN = 1;

	/** すべてスレッドを統合させた場合の最小アプレットサイズ（縦）を定義します。 */
	public static int FULL_HEIGHT_MIN = 1;

	/** すべてスレッドを統合させた場合の初期アプレットサイズ（横）を定義します。 */
	public static int FULL_WIDTH = 2600;

	/** すべてスレッドを統合させた場合の初期アプレットサイズ（縦）を定義します。 */
	public static int FULL_HEIGHT = 3600;

	/** アプレットサイズ（横）の最大値を定義します。 */
	public static int JDESK_WIDTH_MAX = 900;

	/** アプレットサイズ（縦）の最大値を定義します。 */
	public static int JDESK_HEIGHT_MAX = 620;

	/** アプレットサイズ（横）の最小値を定義します。 */
	public static int JDESK_WIDTH_MIN = 1;

	/** アプレットサイズ（縦）の最小値を定義します。 */
	public static int JDESK_HEIGHT_MIN = 1;

	/** アプレットサイズ（横）を定義します。 */
	public static int JDESK_WIDTH = 900;

	/** アプレットサイズ（縦）を定義します。 */
	public static int JDESK_HEIGHT = 620;

	/** 内蔵フレームサイズ（横）を定義します。 */
	public static int INNER_FRAME_WIDTH = 610;

	/** 内蔵フレームサイズ（縦）を定義します。 */
	public static int INNER_FRAME_HEIGHT = 620;

	/** グローバルカウンタを定義します。(テスト用) */
	public static int _test_global_counter = 0;

	/** 最開始を意味するメソッド識別子文字列を定義します。 */
	public static final String START = "start";

	/** メインメソッドを意味するメソッド識別子文字列を定義します。 */
	public static final String MAIN_METHOD = "jp.test.normal.Normal.main(java.lang.String[])$1";

	/** シーケンス図参照を意味するラべ文字列を定義します。 */
	public static final String SEQUENCE_DRAW = "シーケンス図";

	/** 表示制御を意味するラべ文字列を定義します。 */
	public static final String LAYER_CONTROL = "表示制御";

	/** CUI制御部を意味するラべ文字列を定義します。 */
	public static final String CUI_CONTROL = "CUI制御部";

	/** メソッドツリーを意味するラべ文字列を定義します。 */
	public static final String METHOD_TREE = "メソッドツリー";

	/** 画面操作を意味するラべ文字列を定義します。 */
	public static final String OPERATION = "画面操作";

	/** 「次へ」コマンド意味するラべ文字列を定義します。 */
	public static final String NEXT = "次へ";

	/** 「戻る」コマンド意味するラべ文字列を定義します。 */
	public static final String RETURN = "戻る";

	/** 「再描画」コマンド意味するラべ文字列を定義します。 */
	public static final String REDRAW = "再描画";

	/** 「次」コマンド意味するラべ文字列を定義します。 */
	public static final String ADD_PAINT = "次";

	/** 「前コマンド」意味するラべ文字列を定義します。 */
	public static final String REM_PAINT = "前";

	/** 「起点」へ巻き戻すコマンド意味するラべ文字列を定義します。 */
	public static final String ORIGIN = "起点";

	/** 「深く」コマンド意味するラべ文字列を定義します。 */
	public static final String DEEP = "深く";

	/** 「浅く」コマンド意味するラべ文字列を定義します。 */
	public static final String SHALLOW = "浅く";

	/** 「描画数」を意味するラべ文字列を定義します。 */
	public static final String AMOUNT = "描画数";

	/** 「深さ」を意味するラべ文字列を定義します。 */
	public static final String DEPTH = "深さ";

	/** 「部分描画」を意味するラべ文字列を定義します。 */
	public static final String PART_PAINT = "部分描画";

	/** 全体的な表示倍率を司るオブジェクトの参照変数を定義します。 */
	JSlider _whole = null;

	/** 水平軸の表示倍率を司るオブジェクトの参照変数を定義します。 */
	JSlider _x_axis = null;

	/** 垂直軸の表示倍率を司るオブジェクトの参照変数を定義します。 */
	JSlider _y_axis = null;

	/** CUI部オブジェクトの参照変数を定義します。 */
	JPanel _cuiPanel = null;

	/** controlパネルにおける上部ラべルオブジェクトの参照変数を定義します。 */
	JLabel _cuiMethodLabel = null;

	/** controlパネルにおける選択リストオブジェクトの参照変数を定義します。 */
	JList _methodList = null;

	/**
	 * メソッドツリーのメソッド群の情報を格納するためのMapインスタンス配列の参照変数を定義します。
	 * (スレッド_番号=>[メソッド名称=>[entry,exit]]の配列です)
	 */
	public HashMap[] _tempMethodInfoMapForJTree = null;

	/**
	 * 現在選択中のスレッドのメソッド群の情報を格納するMapインスタンスの参照変数を定義します。
	 * ([メソッド名称=>[entry,exit]]です)
	 */
	public HashMap _currentMethodInfoMapForJTree = null;

	/** 現在前面可視化されてるメソッド名称文字列を定義します。 */
	public String _selectedTempMethodName = null;

	/** 選択された過去のメソッド群の情報を格納するためのスタック参照変数を定義します。 */
	public Stack _previousShownMethods = new Stack();

	/** 作画設定用インターフェースオブジェクトの参照変数を定義します。 */
	private PaintSetting _paintSetting = null;

	/**
	 * 作画処理担当オブジェクト群を格納する配列の参照変数を定義します。 (スレッド数に依存し、スレッド番号がindexとなります)
	 */
	PaintPanel[] _paintPanel = null;

	/** 現在操作中の作画担当パネルオブジェクトの参照変数を定義します。 */
	private PaintPanel _currentPaintPanelTarget = null;

	/** ツリー型メソッド管理パネルのオブジェクト群の参照変数を定義します。 */
	private JTree[] _trees = null;

	/** ツリー型メソッド管理パネルを最後に選択したオブジェクトの参照変数を定義します。 */
	private JTree _tree = null;

	/** 各パネル群の参照変数を定義します。 */
	private JPanel[] _operationPanels = null;

	/** スクロールペインオブジェクトの参照変数を定義します。 */
	private JScrollPane _scrollPane = null;

	/** 多重ペーンオブジェクトの参照変数を定義します。 */
	private JLayeredPane _layeredPane = null;

	/** ドラッグ時の基点X座標変数を定義します。 */
	int startX = 0;

	/** ドラッグ時の基点Y座標変数を定義します。 */
	int startY = 0;

	/** レクタングルオブジェクトの参照変数を定義します。 */
	final Rectangle rect = new Rectangle();

	/** 現在操作中のスレッドの描画数ラベルオブジェクトの参照変数を定義します。 */
	public JLabel _currentPaintAmountLabel = null;

	/** 現在操作中のスレッドの描画深さラベルオブジェクトの参照変数を定義します。 */
	public JLabel _currentPaintDepthLabel = null;

	/** 現在の描画数を表示するラベル群オブジェクトの配列を定義します。 */
	private JLabel[] _paintAmountLabels = null;

	/** 現在の描画深さを表示するラベル群オブジェクトの配列を定義します。 */
	private JLabel[] _paintDepthLabels = null;

	/**
	 * コンストラクターです。
	 */
	public SingleLayeredPane() {
		// Takes the shared settings instance. deployComponent and createOperationPanel fetch it
		// again, so this reference only matters until then.
		this._paintSetting = PaintSetting.getPaintSettingInstance();
		// Seeds the history stack with the main-method identifier so it starts non-empty.
		// initSingleLayeredPane later replaces it with an empty stack and does not reseed it.
		this._previousShownMethods.push(SingleLayeredPane.MAIN_METHOD);

		// Turns off double buffering for the desktop pane itself. The child panels keep whatever
		// setting they have.
		this.setDoubleBuffered(false);
		// The preferred size is read from the public static JDESK fields at construction time, so
		// changing them later does not resize an existing pane.
		this.setPreferredSize(new Dimension(SingleLayeredPane.JDESK_WIDTH,
				SingleLayeredPane.JDESK_HEIGHT));
	}

	/**
	 * 各インスタンスの配置を行います。
	 * 
	 * @param paintPanel
	 *            対象の作画パネルオブジェクトの参照変数です。
	 */
	public void deployComponent(PaintPanel[] paintPanel) {

		// Kept first because createControllPanel, createOperationPanel, the event handlers and the
		// drag listeners all index this array by thread number.
		this._paintPanel = paintPanel;
		// Calling toString on the argument means a null array fails here, before any state beyond
		// _paintPanel is touched.
		TestFileWriter.doConsoleLogOutlnLocation("[◆◆◆SingleLayeredPane"
				+ "#deployComponent:paintPanel@]"
				+ paintPanel.toString());
		this._paintSetting = PaintSetting.getPaintSettingInstance();
		// The completed list compositions are a static array on PaintSetting. If it is null or
		// empty, the whole build below is skipped and only _paintPanel has been set.
		PaintComposition[] pComositons = PaintSetting._paintListCompositionComplete;
		if (pComositons != null && pComositons.length != 0) {

			// This per-thread pass only writes the element coordinates and list sizes to the log.
			// It changes no state, and each composition must return a non-null element list.
			for (int thread_index = 0; thread_index < pComositons.length; thread_index++) {
				List comp = pComositons[thread_index]
						.getAllPaintElement();
				// 描画要素の中身を取り出す。
				TestFileWriter
						.doConsoleLogOutlnLocation("SingleLayeredPane******************************************");
				// Each element's target x and entry and exit values are cast to int just for the
				// log lines.
				for (int j = 0; j < comp.size(); j++) {
					PaintElement element = (PaintElement) comp.get(j);
					int x_point = (int) element.getTarget_x_point();
					int y1_entry_point = (int) element.getEntry_point();
					int y2_exit_point = (int) element.getExit_point();
					TestFileWriter.doConsoleLogOutlnLocation("[x_point       ]"
							+ String.valueOf(x_point));
					TestFileWriter.doConsoleLogOutlnLocation("[y1_entry_point]"
							+ String.valueOf(y1_entry_point));
					TestFileWriter.doConsoleLogOutlnLocation("[y2_exit_point ]"
							+ String.valueOf(y2_exit_point));
				}
				PaintSetting paintSetting = PaintSetting
						.getPaintSettingInstance();
				PaintComposition _listComposition = paintSetting
						.getListcomposition(thread_index);
				// The tree composition for the thread is fetched here and the result is discarded.
				paintSetting.getTreedcomposition(thread_index);
				if (_listComposition != null) {
					TestFileWriter.doConsoleLogOutlnLocation("リストのサイズ："
							+ _listComposition.sizeAll());
					TestFileWriter.doConsoleLogOutlnLocation("デプス："
							+ paintSetting.getMaxDepth());
				}
				TestFileWriter
						.doConsoleLogOutlnLocation("*************************************************************");
			}

			// 内蔵フレーム１
			JLayeredPane layerPane = new JLayeredPane();

			// One map per paint panel, keyed by the "name_uniqueID" strings that constituteJTree
			// builds. createTreePanel indexes these maps by tree-composition index, so there must
			// be at least as many panels as tree compositions.
			this._tempMethodInfoMapForJTree = new HashMap[paintPanel.length];
			for (int i = 0; i < paintPanel.length; i++) {
				this._tempMethodInfoMapForJTree[i] = new HashMap();
			}

			// This test is always true right after allocation. Thread 0's map becomes the default
			// lookup for tree selections until a tree tab change replaces it.
			if (this._tempMethodInfoMapForJTree != null) {
				this._currentMethodInfoMapForJTree = this._tempMethodInfoMapForJTree[0];
			}

			// Every panel gets the same full 2600x3600 bounds at the origin, so all threads are
			// drawn in one shared coordinate space and overlap exactly.
			for (int k = 0; k < paintPanel.length; k++) {
				paintPanel[k].setPreferredSize(new Dimension(
						SingleLayeredPane.FULL_WIDTH,
						SingleLayeredPane.FULL_HEIGHT));
				// Only the bottom layer, index 0, is opaque and paints the background. Higher
				// layers stay transparent so the threads beneath them show through.
				if (k == 0) {
					paintPanel[k].setBounds(0, 0, SingleLayeredPane.FULL_WIDTH,
							SingleLayeredPane.FULL_HEIGHT);
					paintPanel[k].setBackground(Colors.DEFAULT_BACKGROUND_COLOR);
					paintPanel[k].setOpaque(true);
				} else {
					paintPanel[k].setBounds(0, 0, SingleLayeredPane.FULL_WIDTH,
							SingleLayeredPane.FULL_HEIGHT);
					paintPanel[k].setOpaque(false);
				}
				TestFileWriter.doConsoleLogOutlnLocation("LayerPaneにadd --- ["
						+ k + "]回目");
				// The layer number is the thread index, and JLayeredPane paints higher layers
				// above lower ones. Thread 2 therefore draws over threads 0 and 1.
				layerPane.add(paintPanel[k], new Integer(k));
			}

			// The layered pane has no layout manager to report a size, so this preferred size is
			// what gives the scroll pane its 2600x3600 scrollable extent.
			layerPane.setPreferredSize(new Dimension(
					SingleLayeredPane.FULL_WIDTH, SingleLayeredPane.FULL_HEIGHT));

			// 描画ペインスクロールペイン
			JScrollPane scrollpane = new JScrollPane();
			this._scrollPane = scrollpane;
			// The drawing frame and its scroll pane share the 610x620 inner-frame size.
			scrollpane.setPreferredSize(new Dimension(
					SingleLayeredPane.INNER_FRAME_WIDTH,
					SingleLayeredPane.INNER_FRAME_HEIGHT));

			// ビューポート
			scrollpane.add(layerPane);
			// Adding to the viewport makes the layered pane the scrolled view. The drag listener
			// then moves the view by calling scrollRectToVisible on it.
			scrollpane.getViewport().add(layerPane);
			// The viewport is also published to a static field on Mediation, so other code can
			// reach the drag-scrolled view.
			JViewport jviewPort = scrollpane.getViewport();

			// ビューポートの参照を保持する。（ドラック時のイベントに使う）
			Mediation._jviewPort = jviewPort;

			// ドラッグリスナー
			this.setDrugListener(scrollpane, layerPane);

			// 透明化
			scrollpane.getViewport().setOpaque(false);

			// 内蔵フレーム１　表示用
			CustomInternalFrame drawingInternalFrame = new CustomInternalFrame(
					SingleLayeredPane.SEQUENCE_DRAW,
					SingleLayeredPane.INNER_FRAME_WIDTH,
					SingleLayeredPane.INNER_FRAME_HEIGHT, 0, 0,
					true, false, true, true);
			// Frames must be visible before they are selected. A vetoed selection throws
			// PropertyVetoException, which is ignored here and in the three frames below, leaving
			// that frame unselected.
			drawingInternalFrame.setVisible(true);
			try {
				drawingInternalFrame.setSelected(true);
			} catch (PropertyVetoException e) {
			}
			// The drawing frame occupies the left column at (0,0), and the other three frames are
			// stacked to its right starting at x = 610.
			drawingInternalFrame.getContentPane().add(scrollpane);
			this.add(drawingInternalFrame);

			// 内蔵フレーム２
			JTabbedPane treeTabbedPane = this.createTreePanel();

			// The method trees sit in their own scroll pane so that long call trees can scroll
			// inside the 290x210 frame.
			JScrollPane scrollpaneForTree = new JScrollPane();
			scrollpaneForTree.setPreferredSize(new Dimension(280, 40));
			scrollpaneForTree.add(treeTabbedPane);
			scrollpaneForTree.getViewport().add(treeTabbedPane);
			// The width 290 is JDESK_WIDTH - INNER_FRAME_WIDTH. Being a literal, it does not follow
			// changes to those constants.
			CustomInternalFrame treeInternalFrame = new CustomInternalFrame(
					SingleLayeredPane.METHOD_TREE,
					290, 210,
					SingleLayeredPane.INNER_FRAME_WIDTH, 0, true, false, false,
					true);
			// Tree frame at (610,0), 290 wide and 210 high.
			treeInternalFrame.setVisible(true);
			try {
				treeInternalFrame.setSelected(true);
			} catch (PropertyVetoException e) {
			}
			treeInternalFrame.getContentPane().add(scrollpaneForTree);
			this.add(treeInternalFrame);

			// 内蔵フレーム３
			JTabbedPane operationTabbedPane = this.createOperationPanel();
			// Operation frame at (610,210), 165 high, directly below the tree frame.
			CustomInternalFrame operationInternalFrame = new CustomInternalFrame(
					SingleLayeredPane.OPERATION,
					290, 165,
					SingleLayeredPane.INNER_FRAME_WIDTH, 210, true, false,
					false, true);
			operationInternalFrame.setVisible(true);
			try {
				operationInternalFrame.setSelected(true);
			} catch (PropertyVetoException e) {
			}
			operationInternalFrame.getContentPane().add(operationTabbedPane);
			this.add(operationInternalFrame);

			// 内蔵フレーム４
			JPanel controllPanel = this.createControllPanel();
			// The layer-control frame starts at y = 370 and is 250 high, so it reaches y = 620,
			// the desktop height.
			CustomInternalFrame controlInternalFrame = new CustomInternalFrame(
					SingleLayeredPane.LAYER_CONTROL,
					290, 250,
					SingleLayeredPane.INNER_FRAME_WIDTH, 370, true, false,
					false, true);
			controlInternalFrame.setVisible(true);
			try {
				controlInternalFrame.setSelected(true);
			} catch (PropertyVetoException e) {
			}
			// The panel built by createControllPanel fills this frame's content pane.
			controlInternalFrame.getContentPane().add(controllPanel);
			this.add(controlInternalFrame);
		}

	}

	/**
	 * 各インスタンスの配置を行います。
	 * 
	 * @param paintPanel
	 *            対象の作画パネルオブジェクトの参照変数です。
	 */
	public void testDeployComponent(PaintPanel[] paintPanel) {

		// A reduced build that creates only the operation frame. Unlike deployComponent it has no
		// null check on the compositions array, so a null array fails in the loop below.
		this._paintPanel = paintPanel;
		TestFileWriter.doConsoleLogOutlnLocation("[◆◆◆SingleLayeredPane"
				+ "#deployComponent:paintPanel@]"
				+ paintPanel.toString());
		this._paintSetting = PaintSetting.getPaintSettingInstance();
		PaintComposition[] pComositons = PaintSetting._paintListCompositionComplete;

		// Same logging-only pass as in deployComponent.
		for (int thread_index = 0; thread_index < pComositons.length; thread_index++) {
			List comp = pComositons[thread_index].getAllPaintElement();

			// 描画要素の中身を取り出す。
			TestFileWriter
					.doConsoleLogOutlnLocation("SingleLayeredPane******************************************");
			for (int i = 0; i < comp.size(); i++) {
				PaintElement element = (PaintElement) comp.get(i);
				int x_point = (int) element.getTarget_x_point();
				int y1_entry_point = (int) element.getEntry_point();
				int y2_exit_point = (int) element.getExit_point();
				TestFileWriter.doConsoleLogOutlnLocation("[x_point       ]"
						+ String.valueOf(x_point));
				TestFileWriter.doConsoleLogOutlnLocation("[y1_entry_point]"
						+ String.valueOf(y1_entry_point));
				TestFileWriter.doConsoleLogOutlnLocation("[y2_exit_point ]"
						+ String.valueOf(y2_exit_point));
			}
			PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
			PaintComposition _listComposition = paintSetting
					.getListcomposition(thread_index);
			paintSetting.getTreedcomposition(thread_index);
			if (_listComposition != null) {
				TestFileWriter.doConsoleLogOutlnLocation("リストのサイズ："
						+ _listComposition.sizeAll());
				TestFileWriter.doConsoleLogOutlnLocation("デプス："
						+ paintSetting.getMaxDepth());
			}
			TestFileWriter
					.doConsoleLogOutlnLocation("*************************************************************");
		}

		// 内蔵フレーム２
		JTabbedPane operationTabbedPane = this.createOperationPanel();
		// Uses the five-argument CustomInternalFrame constructor, placing a 120x120 frame at
		// (610,200).
		CustomInternalFrame operationInternalFrame = new CustomInternalFrame(
				SingleLayeredPane.OPERATION, 120, 120,
				SingleLayeredPane.INNER_FRAME_WIDTH, 200);
		operationInternalFrame.setVisible(true);
		try {
			operationInternalFrame.setSelected(true);
		} catch (PropertyVetoException e) {
		}
		// The operation tabs need _paintPanel, which is set at the top of this method.
		operationInternalFrame.getContentPane().add(operationTabbedPane);
		this.add(operationInternalFrame);

	}

	/**
	 * 制御コンポーネント群パネルを作成します。
	 */
	private JPanel createControllPanel() {

		// Builds a GridBagLayout grid with one row per thread and then four more rows. With 2
		// panels, rows 0 and 1 hold the thread controls, rows 2 to 4 hold the whole, x and y zoom
		// sliders, and row 5 holds the redraw button.
		JPanel controllPanel = new JPanel();

		// ThreadName | Slider(表示/非表示) | Checkbox
		double FIRST_COLUMN_SPACE = 0.1;
		// The checkbox column gets zero weight, so extra width goes to the first column (0.1) and
		// mostly to the slider column (1.0).
		double THIRD_COLUMN_SPACE = 0.0;

		GridBagLayout layout = new GridBagLayout();
		controllPanel.setLayout(layout);

		// Each thread row holds the panel's identifier and thread name, a visibility slider, and a
		// checkbox.
		for (int i = 0; i < this._paintPanel.length; i++) {
			// 起動スレッド名ラベル
			JLabel threadNameLabel = new JLabel(this._paintPanel[i]
					.getPanelIdentifier()
					+ " " + this._paintPanel[i].getThreadName());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = i;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			gbc.weightx = FIRST_COLUMN_SPACE;
			gbc.weighty = FIRST_COLUMN_SPACE;
			layout.setConstraints(threadNameLabel, gbc);
			controllPanel.add(threadNameLabel);

			// 表示／非表示スライダー
			JSlider slider = null;
			// Visibility slider from 0 to 100, starting at 100, with end labels for hidden and
			// shown. Its value is handled by the PaintPanel, not by this class.
			slider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
			slider.setMajorTickSpacing(10);
			slider.setPaintTicks(true);
			Hashtable textGuide = new Hashtable();
			JLabel label1 = new JLabel("非表示");
			JLabel label3 = new JLabel("表示");
			label1.setSize(100, 10);
			label3.setSize(100, 10);
			textGuide.put(new Integer(0), label1);
			textGuide.put(new Integer(100), label3);
			slider.setLabelTable(textGuide);
			slider.setPaintLabels(true);
			slider.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));

			GridBagConstraints gbcTransmission = new GridBagConstraints();
			gbcTransmission.gridx = 1;
			gbcTransmission.gridy = i;
			gbcTransmission.gridwidth = 1;
			gbcTransmission.gridheight = 1;
			gbcTransmission.weightx = 1.0;
			gbcTransmission.weighty = 1.0;
			gbcTransmission.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(slider, gbcTransmission);
			// The slider's change listener is the thread's own PaintPanel. Visibility changes
			// therefore never reach this class's stateChanged, which only sees the zoom sliders.
			slider.addChangeListener(this._paintPanel[i]);
			controllPanel.add(slider);

			// スレッド選択ボックス
			JCheckBox checkbox = new JCheckBox();
			checkbox.setSelected(true);
			// The checkbox starts selected, and its item events also go straight to that thread's
			// PaintPanel.
			checkbox.addItemListener(this._paintPanel[i]);
			GridBagConstraints gbc3 = new GridBagConstraints();
			checkbox.setMaximumSize(new Dimension(Short.MAX_VALUE,
					Short.MAX_VALUE));
			gbc3.gridx = 2;
			gbc3.gridy = i;
			gbc3.gridwidth = 1;
			gbc3.gridheight = 1;
			gbc3.weightx = THIRD_COLUMN_SPACE;
			gbc3.weighty = THIRD_COLUMN_SPACE;
			layout.setConstraints(checkbox, gbc3);
			controllPanel.add(checkbox);
		}

		// A single label variable is reused for the three zoom rows. Each pass assigns a new label
		// before it is laid out.
		JLabel x_axis = null;

		// 全体＊ｘ＊ｙ倍率変更スライダー

		for (int j = 0; j < 3; j++) {
			if (j == 0) {
				x_axis = new JLabel("全体");
			} else if (j == 1) {
				x_axis = new JLabel("x");
			} else if (j == 2) {
				x_axis = new JLabel("y");
			}
			GridBagConstraints gbcX = new GridBagConstraints();
			gbcX.gridx = 0;
			// Zoom rows continue after the thread rows: row index = panel count + j.
			gbcX.gridy = this._paintPanel.length + j;
			gbcX.gridwidth = 1;
			gbcX.gridheight = 1;
			gbcX.weightx = FIRST_COLUMN_SPACE;
			gbcX.weighty = FIRST_COLUMN_SPACE;
			layout.setConstraints(x_axis, gbcX);
			controllPanel.add(x_axis);

			// Each zoom slider starts at 50, the value stateChanged maps to a factor of 1.0.
			// Because change events fire only when a slider moves, the static magnifications are
			// not written until it is moved.
			JSlider rateSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 50);

			// Keeping these three references is what lets stateChanged tell the whole, x and y
			// sliders apart by identity.
			if (j == 0) {
				_whole = rateSlider;
			} else if (j == 1) {
				_x_axis = rateSlider;
			} else if (j == 2) {
				_y_axis = rateSlider;
			}
			rateSlider.setPaintLabels(true);
			rateSlider
					.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));

			GridBagConstraints gbcS1 = new GridBagConstraints();
			gbcS1.gridx = 1;
			gbcS1.gridy = this._paintPanel.length + j;
			// Zoom sliders span both the slider and checkbox columns, since they have no checkbox.
			gbcS1.gridwidth = 2;
			gbcS1.gridheight = 1;
			gbcS1.weightx = 1.0;
			gbcS1.weighty = 1.0;
			gbcS1.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(rateSlider, gbcS1);
			// These sliders report to this class, which takes the non-tab branch of stateChanged.
			rateSlider.addChangeListener(this);
			controllPanel.add(rateSlider);

		}

		// A JButton's action command defaults to its text, which equals REDRAW, so clicks take the
		// redraw branch of actionPerformed.
		JButton reDrawButton = new JButton("再描画");
		GridBagConstraints gbcSReDraw = new GridBagConstraints();
		gbcSReDraw.gridx = 0;
		gbcSReDraw.gridy = this._paintPanel.length + 3;
		// The button sits one row below the last zoom slider and spans all three columns.
		gbcSReDraw.gridwidth = 3;
		gbcSReDraw.gridheight = 1;
		gbcSReDraw.weightx = 1.0;
		gbcSReDraw.weighty = 1.0;
		gbcSReDraw.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(reDrawButton, gbcSReDraw);
		reDrawButton.addActionListener(this);

		controllPanel.add(reDrawButton);

		return controllPanel;
	}

	/**
	 * ツリーパネルを作成します。
	 */
	private JTabbedPane createTreePanel() {

		// One tab per thread. This class listens for tab changes so it can switch the current
		// panel and method map.
		JTabbedPane treeBasePanel = new JTabbedPane();
		treeBasePanel.addChangeListener(this);

		// When there are no tree compositions, _trees stays null. The guard in stateChanged then
		// skips all tab handling, so no tab switch ever sets the current panel.
		if (this._paintSetting.getTreedcomposition() != null) {
			PaintComposition[] _treeCompositions = this._paintSetting
					.getTreedcomposition();

			this._trees = new JTree[_treeCompositions.length];

			// This indexes _tempMethodInfoMapForJTree by the same thread index, so it relies on
			// deployComponent having allocated at least this many maps.
			for (int thread_index = 0; thread_index < _treeCompositions.length; thread_index++) {
				TestFileWriter.doConsoleLogOutlnLocation("Tree[thread - "
						+ thread_index + "]");
				// The root's user object is the START string, which is also its key in the method
				// map.
				DefaultMutableTreeNode nRoot = new DefaultMutableTreeNode(
						SingleLayeredPane.START);
				JTree tree = new JTree(nRoot);
				tree.setBackground(Colors.DEFAULT_BACKGROUND_COLOR);

				// Icons are loaded from paths relative to the working directory. An image that
				// fails to load reports a height of -1, so the checks below keep the renderer's
				// default icons in that case.
				Icon leafIcon = new ImageIcon("./img/leaf.gif");
				Icon openIcon = new ImageIcon("./img/node.gif");
				Icon closedIcon = new ImageIcon("./img/node.gif");

				DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) tree
						.getCellRenderer();
				if (leafIcon.getIconHeight() > 0) {
					renderer.setLeafIcon(leafIcon);
				}
				if (closedIcon.getIconHeight() > 0) {
					renderer.setClosedIcon(closedIcon);
				}
				if (openIcon.getIconHeight() > 0) {
					renderer.setOpenIcon(openIcon);
				}

				// Kept by index so stateChanged can match the selected tab's component back to a
				// thread.
				this._trees[thread_index] = tree;
				tree.setRootVisible(true);
				tree.addTreeSelectionListener(this);

				// The root maps to {-1,-1}, so selecting "start" passes -1 as both the from and to
				// order to the color editor.
				this._tempMethodInfoMapForJTree[thread_index].put(
						SingleLayeredPane.START, new int[] { -1, -1 });

				// Fills the tree and the thread's method map together, starting from depth 0 under
				// the root.
				this
						.constituteJTree(
								thread_index,
								nRoot,
								(TreeCompositionNode) this._paintSetting
										.getTreedcomposition(thread_index), 0);
				// The size set here is later replaced by the tabbed pane's layout.
				tree.setSize(300, 400);
				tree.setVisible(true);
				tree.setOpaque(true);
				treeBasePanel.addTab("[thread - " + thread_index + "]", tree);
			}

			return treeBasePanel;
		}
		return treeBasePanel;
	}

	/**
	 * オペレーションパネルを作成します。
	 */
	private JTabbedPane createOperationPanel() {
		// Only thread 0's composition is logged here. pComositons must be non-null and non-empty,
		// or the array access fails.
		this._paintSetting = PaintSetting.getPaintSettingInstance();

		PaintComposition[] pComositons = PaintSetting._paintListCompositionComplete;
		List comp = pComositons[0].getAllPaintElement();

		// 描画要素の中身を取り出す。
		TestFileWriter
				.doConsoleLogOutlnLocation("createOperationPanel============================================");
		for (int i = 0; i < comp.size(); i++) {
			PaintElement element = (PaintElement) comp.get(i);
			int x_point = (int) element.getTarget_x_point();
			int y1_entry_point = (int) element.getEntry_point();
			int y2_exit_point = (int) element.getExit_point();
		}
		// As above, the list and tree compositions for thread 0 are fetched only for the log
		// lines.
		PaintSetting paintSetting = PaintSetting.getPaintSettingInstance();
		PaintComposition _listComposition = paintSetting.getListcomposition(0);
		paintSetting.getTreedcomposition(0);
		if (_listComposition != null) {
			TestFileWriter.doConsoleLogOutlnLocation("リストのサイズ："
					+ _listComposition.sizeAll());
			TestFileWriter.doConsoleLogOutlnLocation("デプス："
					+ paintSetting.getMaxDepth());
		}

		TestFileWriter
				.doConsoleLogOutlnLocation("createOperationPanel============================================");

		JTabbedPane operationTabbedPane = new JTabbedPane();
		// Selecting a tab here routes through stateChanged, which matches the selected panel
		// against _operationPanels.
		operationTabbedPane.addChangeListener(this);

		// All three arrays are assigned before any tab is added. The first addTab can then fire
		// stateChanged with them in place, provided _trees is also set, and make thread 0 current.
		this._paintAmountLabels = new JLabel[this._paintPanel.length];
		this._paintDepthLabels = new JLabel[this._paintPanel.length];
		this._operationPanels = new JPanel[this._paintPanel.length];

		// Grid per thread: row 0 holds the amount label; row 1 holds the origin, previous and next
		// buttons; row 2 holds the depth label; row 3 holds the shallow and deep buttons.
		for (int thread_index = 0; thread_index < this._paintPanel.length; thread_index++) {
			JPanel operationPanel = new JPanel();
			GridBagLayout layout = new GridBagLayout();
			operationPanel.setLayout(layout);

			GridBagConstraints gbc0 = new GridBagConstraints();
			gbc0.gridx = 0;
			gbc0.gridy = 0;
			gbc0.gridwidth = 1;
			gbc0.gridheight = 1;

			// 各パネル群を生成する。
			this._operationPanels[thread_index] = operationPanel;

			// 現在の描画数ラベル
			JLabel amountLabel = new JLabel(String
					.valueOf(this._paintPanel[thread_index].getPaintAmount())
					+ "/" + this._paintPanel[thread_index].getTotalPaintAmount());
			// The label reads "drawn/total", for example "0/35". actionPerformed rewrites it
			// through _currentPaintAmountLabel after each step command.
			this._paintAmountLabels[thread_index] = amountLabel;

			// 描画範囲を全体に設定する
			this._paintPanel[thread_index].getFromToEditor().setFromOrder(0);
			// Together with the from order of 0 set just above, this makes the drawable range the
			// whole trace, from 0 to the total paint amount.
			this._paintPanel[thread_index].getFromToEditor().setToOrder(
					this._paintPanel[thread_index].getTotalPaintAmount());

			amountLabel.setVerticalTextPosition(SwingConstants.CENTER);
			amountLabel.setPreferredSize(new Dimension(140, 30));

			// Thread 0's labels are the defaults until a tab change picks other ones.
			if (thread_index == 0) {
				this._currentPaintAmountLabel = amountLabel;
			}

			// 各コンポーネント群を配置する
			layout.setConstraints(amountLabel, gbc0);
			operationPanel.add(amountLabel);

			// 起点へ戻す
			JButton originButton = new JButton("起点", new ImageIcon(
					"./img/limit_left.gif"));
			// Button texts equal the ORIGIN, REM_PAINT and ADD_PAINT constants, and that text is
			// the action command actionPerformed compares.
			originButton.setPreferredSize(new Dimension(120, 20));
			originButton.addActionListener(this);
			GridBagConstraints gbc1 = new GridBagConstraints();
			gbc1.gridx = 0;
			gbc1.gridy = 1;
			gbc1.gridwidth = 1;
			gbc1.gridheight = 1;
			layout.setConstraints(originButton, gbc1);
			operationPanel.add(originButton);

			// 前へ戻す
			JButton remPaintButton = new JButton("前", new ImageIcon(
					"./img/arrow_left.gif"));
			remPaintButton.setPreferredSize(new Dimension(100, 30));
			remPaintButton.addActionListener(this);
			GridBagConstraints gbc2 = new GridBagConstraints();
			gbc2.gridx = 1;
			gbc2.gridy = 1;
			gbc2.gridwidth = 1;
			gbc2.gridheight = 1;
			layout.setConstraints(remPaintButton, gbc2);
			operationPanel.add(remPaintButton);

			// 次へ進める
			JButton addPaintButton = new JButton("次", new ImageIcon(
					"./img/arrow_right.gif"));
			addPaintButton.setPreferredSize(new Dimension(100, 30));
			addPaintButton.addActionListener(this);
			GridBagConstraints gbc3 = new GridBagConstraints();
			gbc3.gridx = 2;
			gbc3.gridy = 1;
			gbc3.gridwidth = 1;
			gbc3.gridheight = 1;
			layout.setConstraints(addPaintButton, gbc3);
			operationPanel.add(addPaintButton);

			// 現在の描画の深さラベル
			int max_depth = this._paintSetting.getMaxDepth(thread_index);
			// The panel is told its maximum depth here. The depth label starts as "max/max", for
			// example "4/4" when the deepest call is at depth 4.
			this._paintPanel[thread_index].setMaxDepth(max_depth);
			JLabel depthLabel = new JLabel(String.valueOf(max_depth) + "/"
					+ max_depth);
			depthLabel.setVerticalTextPosition(SwingConstants.CENTER);
			depthLabel.setPreferredSize(new Dimension(140, 30));
			this._paintDepthLabels[thread_index] = depthLabel;

			// The depth buttons' texts match SHALLOW and DEEP, and actionPerformed updates this
			// label as "depth/max".
			if (thread_index == 0) {
				this._currentPaintDepthLabel = depthLabel;
			}
			GridBagConstraints gbc4 = new GridBagConstraints();
			gbc4.gridx = 0;
			gbc4.gridy = 2;
			gbc4.gridwidth = 1;
			gbc4.gridheight = 1;
			layout.setConstraints(depthLabel, gbc4);
			operationPanel.add(depthLabel);

			// 浅くする
			JButton decreDepthButton = new JButton("浅く", new ImageIcon(
					"./img/depth_shallow.gif"));
			decreDepthButton.setPreferredSize(new Dimension(100, 30));
			decreDepthButton.addActionListener(this);
			GridBagConstraints gbc5 = new GridBagConstraints();
			gbc5.gridx = 0;
			gbc5.gridy = 3;
			gbc5.gridwidth = 1;
			gbc5.gridheight = 1;
			layout.setConstraints(decreDepthButton, gbc5);
			operationPanel.add(decreDepthButton);

			// 深くする
			JButton increDepthButton = new JButton("深く", new ImageIcon(
					"./img/depth_deep.gif"));
			increDepthButton.setPreferredSize(new Dimension(100, 30));
			increDepthButton.addActionListener(this);
			GridBagConstraints gbc6 = new GridBagConstraints();
			gbc6.gridx = 1;
			gbc6.gridy = 3;
			gbc6.gridwidth = 1;
			gbc6.gridheight = 1;
			layout.setConstraints(increDepthButton, gbc6);
			operationPanel.add(increDepthButton);

			// Tab titles match the tree tabs, "[thread - n]", so the same index means the same
			// thread in both panes.
			operationTabbedPane.addTab("[thread - " + thread_index + "]",
					operationPanel);
		}
		// The returned pane still has to be placed in a frame by the caller.
		return operationTabbedPane;
	}

	/**
	 * ツリー管理パネルを構成します。
	 * 
	 * @param thread_index
	 *            スレッド番号です。
	 * @param jParentTreeNode
	 *            親ノード情報です。
	 * @param nodeX
	 *            子ノードを保持する構成ノードです。
	 * @param depth
	 *            現在の深さです。
	 */
	public void constituteJTree(int thread_index,
			DefaultMutableTreeNode jParentTreeNode,
			TreeCompositionNode nodeX, int depth) {
		// depth is only incremented and passed to the recursive call.
		depth++;

		int[] entry_and_exit_order = null;

		String identifiedMethodName = null;
		TreeCompositionNode childNode = null;
		// Visits the children in order and appends each child after its own subtree is built, so
		// the JTree keeps the composition's child order.
		for (int i = 0; i < nodeX.size(); i++) {
			childNode = nodeX.getChildNode(i);

			// The key is the identified method name plus "_" plus the element's unique ID. The
			// JTree node carries the same string, which is how valueChanged finds the orders. A
			// repeated key would overwrite the earlier entry.
			identifiedMethodName = childNode.getPaintElement()
					.getIdentifiedMethodName()
					+ "_"
					+ childNode.getPaintElement().getUniqueID();

			// Stores {entry order, exit order}, for example {3, 10}. valueChanged later uses these
			// as the from and to range of the color editor.
			entry_and_exit_order = new int[2];
			entry_and_exit_order[0] = childNode.getEntry_called_order();
			entry_and_exit_order[1] = childNode.getExit_called_order();

			this._tempMethodInfoMapForJTree[thread_index].put(
					identifiedMethodName, entry_and_exit_order);

			// ツリーの各要素をセット
			DefaultMutableTreeNode jTreeNode = new DefaultMutableTreeNode(
					identifiedMethodName);

			// Recurses only into nodes that have children, so leaves become JTree leaves. The
			// recursion depth equals the call-nesting depth of the trace.
			if (childNode.size() > 0) {
				this.constituteJTree(thread_index, jTreeNode, childNode, depth);
			}
			// 親に子を追加
			jParentTreeNode.add(jTreeNode);
		}
	}

	/**
	 * MouseEventを処理します。
	 */
	public void mouseMoved(MouseEvent e) {
		// Only logs the pointer position. No drawing state changes.
		TestFileWriter.doConsoleLogOutlnLocation("MouseEvent");
		TestFileWriter.doConsoleLogOutlnLocation("(" + e.getX() + ", "
				+ e.getY() + ")");

	}

	/**
	 * MouseDraggedEventを処理します。
	 */
	public void mouseDragged(MouseEvent e) {
		// Only logs. Drag scrolling is done by the viewport listeners installed in
		// setDrugListener.
		TestFileWriter.doConsoleLogOutlnLocation("MouseDragged");

	}

	/**
	 * MouseClickedEventを処理します。
	 */
	public void mouseDoubleClicked(MouseEvent e) {
		// Only logs the event.
		TestFileWriter.doConsoleLogOutlnLocation("MouseCliced");

	}

	/**
	 * StateChangedEvent（インデックスが変更された時）を処理します。
	 */
	public void stateChanged(ChangeEvent e) {
		// Handles two kinds of source: tab changes from the tree and operation panes, and value
		// changes from the three zoom sliders.
		TestFileWriter.doConsoleLogOutlnLocation("stateChanged in!");
		if (e.getSource() instanceof JTabbedPane) {
			JTabbedPane t = (JTabbedPane) e.getSource();
			// During createTreePanel, _operationPanels is still null, so tab events fired while
			// trees are being added are ignored here.
			if (this._operationPanels != null && this._paintAmountLabels != null
					&& this._paintDepthLabels != null && this._trees != null) {
				// Every tab change first resets the target to panel 0, then overrides it when the
				// selected component belongs to some thread. _currentPaintPanelTarget is only
				// assigned in this branch, so the action and tree handlers need it to have run at
				// least once.
				this._currentPaintPanelTarget = this._paintPanel[0];

				for (int thread_index = 0; thread_index < this._operationPanels.length; thread_index++) {
					TestFileWriter
							.doConsoleLogOutlnLocation("stateChanged in [thread_index]"
									+ thread_index);
					// An operation-tab change swaps the panel and both labels but leaves the
					// method map alone. A tree-tab change, below, swaps the panel, map and tree
					// but leaves the labels. The two panes can therefore point at different
					// threads.
					if (t.getSelectedComponent() == this._operationPanels[thread_index]) {
						this._currentPaintPanelTarget = this._paintPanel[thread_index];
						this._currentPaintAmountLabel = this._paintAmountLabels[thread_index];
						this._currentPaintDepthLabel = this._paintDepthLabels[thread_index];
					} else if (t.getSelectedComponent() == this._trees[thread_index]) {
						this._currentPaintPanelTarget = this._paintPanel[thread_index];
						// This map is the one valueChanged reads, so a tree selection must come
						// from the tree of the last tree tab chosen.
						this._currentMethodInfoMapForJTree = this._tempMethodInfoMapForJTree[thread_index];

						this._tree = this._trees[thread_index];
					}
				}
			}
		}

		// スライダーを動かした時の処理
		else {
			// Any non-tab change resets JDI_one._add to 0 and marks every panel changeable before
			// the zoom is applied.
			JDI_one._add = 0;
			for (int i = 0; i < this._paintPanel.length; i++) {
				this._paintPanel[i]._isChangeable = true;
			}
			// Only the three zoom sliders are registered here; visibility sliders report to their
			// PaintPanel. No repaint is requested in this branch.
			if (e.getSource() instanceof JSlider) {
				// スライダーを取得
				JSlider source = (JSlider) e.getSource();

				// スライダーの値を取得
				int value = source.getValue();

				// 50を等倍として、0～50のときは0～1の拡大率
				if (value <= 50) {
					// The integer value*2 is divided by 100.0F, giving 0 to 1 in steps of 0.02.
					// For example, 25 gives 0.5, and 0 gives a factor of 0.
					float magnification = value * 2 / 100.0F;
					if (source == _whole) {
						DrawOnGraphics._rate = (magnification);
					} else if (source == _x_axis) {
						// The x factor is stored times 10, so the slider's neutral 50 gives
						// MAGNIFICATION_X = 10 while the whole and y values get 1.0.
						DrawOnGraphics.MAGNIFICATION_X = magnification * 10;
					} else if (source == _y_axis) {
						DrawOnGraphics.MAGNIFICATION_Y = magnification;
					}
				}

				// 51～100のときは1.1～10の拡大率
				else if (value > 50) {
					float magnification = 0;
					// The range from 51 to 59 rises in steps of 0.1, so 51 gives 1.1 and 59 gives
					// 1.9.
					if (value < 60) {
						magnification = 1.0F + (value - 50) / 10.0F;
					} else if (value >= 60) {
						// From 60 up the factor rises in steps of 0.2, so 60 gives 2.0 and 100
						// gives 10.0. The scale stays continuous across the switch.
						magnification = (value - 50) / 5.0F;
					}
					if (source == _whole) {
						DrawOnGraphics._rate = (magnification);
					} else if (source == _x_axis) {
						DrawOnGraphics.MAGNIFICATION_X = magnification * 10;
					} else if (source == _y_axis) {
						DrawOnGraphics.MAGNIFICATION_Y = magnification;
					}
				}
			}
		}
	}

	/**
	 * ActionEventを処理します。
	 */
	public void actionPerformed(ActionEvent e) {

		// Commands are the button texts, compared against the label constants. A command matching
		// none of them does nothing.
		if (e.getActionCommand().equals(SingleLayeredPane.ORIGIN)) {
			// Rewinds the current panel to its start and returns the new paint amount shown in the
			// label.
			int amount = this._currentPaintPanelTarget.originatePaint();
			DisplayFromToEditor preFromToEditor = this._currentPaintPanelTarget
					.getFromToEditor();
			DisplayDepthEditor preDepthEditor = this._currentPaintPanelTarget
					.getDepthEditor();

			// Builds a new decorator chain: a from/to editor wrapping a depth editor with paint
			// amount 0. The total, standard depth and from/to range are copied from the panel's
			// current editors.
			DisplayDepthEditor paintDepthEditor = new DisplayDepthEditor(null);
			paintDepthEditor.setPaintAmount(0);
			paintDepthEditor.setTotalPaintAmount(preDepthEditor
					.getTotalPaintAmount());
			paintDepthEditor.setStandardDepth(preDepthEditor.getStandardDepth());

			DisplayFromToEditor paintFromToEditor = new DisplayFromToEditor(
					paintDepthEditor);
			paintFromToEditor.setToOrder(preFromToEditor.getToOrder());
			paintFromToEditor.setFromOrder(preFromToEditor.getFromOrder());

			// Replacing the whole style editor drops any other decorators, such as the color
			// editor set by a tree selection.
			this._currentPaintPanelTarget.setPaintStyleEditor(paintFromToEditor);

			// 現在のラベル表示を変更。
			this._currentPaintAmountLabel.setText(String.valueOf(amount) + "/"
					+ this._currentPaintPanelTarget.getTotalPaintAmount());

			TestFileWriter.doConsoleLogOutlnLocation("描画数:  " + String.valueOf(amount)
					+ "/" + this._currentPaintPanelTarget.getTotalPaintAmount());
			// Every step command marks all panels changeable before the repaint, not just the
			// current one.
			for (int i = 0; i < this._paintPanel.length; i++) {
				this._paintPanel[i]._isChangeable = true;
			}
			repaint();
			return;
		} else if (e.getActionCommand().equals(SingleLayeredPane.ADD_PAINT)) {
			// Steps forward by one. The depth editor is read after the step, so the rebuilt chain
			// copies whatever paint amount the panel holds afterwards.
			int amount = this._currentPaintPanelTarget.incrementPaint();
			DisplayDepthEditor preDepthEditor = this._currentPaintPanelTarget
					.getDepthEditor();
			DisplayFromToEditor preFromToEditor = this._currentPaintPanelTarget
					.getFromToEditor();

			// 余計な指定を消す。
			DisplayDepthEditor paintDepthEditor = new DisplayDepthEditor(null);
			// Unlike ORIGIN, the paint amount is carried over, not reset to 0.
			paintDepthEditor.setPaintAmount(preDepthEditor.getPaintAmount());
			paintDepthEditor.setTotalPaintAmount(preDepthEditor
					.getTotalPaintAmount());
			paintDepthEditor.setStandardDepth(preDepthEditor.getStandardDepth());

			DisplayFromToEditor paintFromToEditor = new DisplayFromToEditor(
					paintDepthEditor);
			paintFromToEditor.setToOrder(preFromToEditor.getToOrder());
			paintFromToEditor.setFromOrder(preFromToEditor.getFromOrder());
			this._currentPaintPanelTarget.setPaintStyleEditor(paintFromToEditor);

			// 現在のラベル表示を変更。
			this._currentPaintAmountLabel.setText(String.valueOf(amount) + "/"
					+ this._currentPaintPanelTarget.getTotalPaintAmount());

			TestFileWriter.doConsoleLogOutlnLocation("描画数:  " + String.valueOf(amount)
					+ "/" + this._currentPaintPanelTarget.getTotalPaintAmount());
			for (int i = 0; i < this._paintPanel.length; i++) {
				this._paintPanel[i]._isChangeable = true;
			}
			repaint();
			return;
		} else if (e.getActionCommand().equals(SingleLayeredPane.REM_PAINT)) {
			// Steps back by one and rebuilds the same from/to-over-depth chain as ADD_PAINT.
			int amount = this._currentPaintPanelTarget.decrementPaint();
			DisplayFromToEditor preFromToEditor = this._currentPaintPanelTarget
					.getFromToEditor();
			DisplayDepthEditor preDepthEditor = this._currentPaintPanelTarget
					.getDepthEditor();

			// 余計な指定を消す。
			DisplayDepthEditor paintDepthEditor = new DisplayDepthEditor(null);
			// Copies the paint amount held after the decrement.
			paintDepthEditor.setPaintAmount(preDepthEditor.getPaintAmount());
			paintDepthEditor.setTotalPaintAmount(preDepthEditor
					.getTotalPaintAmount());
			paintDepthEditor.setStandardDepth(preDepthEditor.getStandardDepth());

			DisplayFromToEditor paintFromToEditor = new DisplayFromToEditor(
					paintDepthEditor);
			paintFromToEditor.setToOrder(preFromToEditor.getToOrder());
			paintFromToEditor.setFromOrder(preFromToEditor.getFromOrder());
			this._currentPaintPanelTarget.setPaintStyleEditor(paintFromToEditor);

			// 現在のラベル表示を変更。
			this._currentPaintAmountLabel.setText(String.valueOf(amount) + "/"
					+ this._currentPaintPanelTarget.getTotalPaintAmount());

			TestFileWriter.doConsoleLogOutlnLocation("描画数:  " + String.valueOf(amount)
					+ "/" + this._currentPaintPanelTarget.getTotalPaintAmount());
			for (int i = 0; i < this._paintPanel.length; i++) {
				this._paintPanel[i]._isChangeable = true;
			}
			repaint();
			return;
		}
		// 再描画コマンドが選ばれたときの処理。全てのPaintPanelを再描画する。
		else if (e.getActionCommand().equals(SingleLayeredPane.REDRAW)) {
			// Redraw changes no editors. It only marks all panels changeable and repaints, logging
			// each thread name.
			for (int i = 0; i < this._paintPanel.length; i++) {
				this._paintPanel[i]._isChangeable = true;
				TestFileWriter
						.doConsoleLogOutlnLocation("[[スレッド名]]"
								+ this._paintPanel[i].getThreadName());
			}
			repaint();
			return;
		}
		// 深くするコマンドが選ばれたときの処理。操作中のPaintPanelの深さを増やす。
		else if (e.getActionCommand().equals(SingleLayeredPane.DEEP)) {
			// Increases the current panel's depth. The returned value is shown as "depth/max" in
			// the current depth label.
			int depth = this._currentPaintPanelTarget.incrementDepth();

			DisplayFromToEditor preFromToEditor = this._currentPaintPanelTarget
					.getFromToEditor();
			DisplayDepthEditor preDepthEditor = this._currentPaintPanelTarget
					.getDepthEditor();

			// 余計な指定を消す。
			DisplayFromToEditor paintFromToEditor = new DisplayFromToEditor(
					null);
			// For DEEP the nesting is reversed: the depth editor is outermost and wraps a bare
			// from/to editor, while the other commands put from/to outside.
			paintFromToEditor.setFromOrder(preFromToEditor.getFromOrder());
			paintFromToEditor.setToOrder(preFromToEditor.getToOrder());

			DisplayDepthEditor paintDepthEditor = new DisplayDepthEditor(
					paintFromToEditor);
			paintDepthEditor.setPaintAmount(preDepthEditor.getPaintAmount());
			paintDepthEditor.setTotalPaintAmount(preDepthEditor
					.getTotalPaintAmount());
			paintDepthEditor.setStandardDepth(preDepthEditor.getStandardDepth());

			// The outer depth editor becomes the panel's whole style editor.
			this._currentPaintPanelTarget.setPaintStyleEditor(paintDepthEditor);

			for (int i = 0; i < this._paintPanel.length; i++) {
				this._paintPanel[i]._isChangeable = true;
			}

			// 深さの現在値を変更する。
			int max_depth = this._currentPaintPanelTarget.getMaxDepth();
			// For example, stepping from 2 to 3 with a maximum of 4 makes the label read "3/4".
			this._currentPaintDepthLabel.setText(String.valueOf(depth) + "/"
					+ max_depth);
			repaint();
			return;
		}
		// 浅くするコマンドが選ばれたときの処理。操作中のPaintPanelの深さを減らす。
		else if (e.getActionCommand().equals(SingleLayeredPane.SHALLOW)) {
			// 浅くする
			int depth = this._currentPaintPanelTarget.decrementDepth();
			// 現在の描画深さを求めるためのオブジェクト
			DisplayDepthEditor preDepthEditor = this._currentPaintPanelTarget
					.getDepthEditor();
			DisplayFromToEditor preFromToEditor = this._currentPaintPanelTarget
					.getFromToEditor();

			// 深さスタイルだけを作る。
			DisplayDepthEditor paintDepthEditor = new DisplayDepthEditor(null);
			// Builds the same from/to-over-depth chain as the step commands, copying the panel's
			// state after the decrement.
			paintDepthEditor.setPaintAmount(preDepthEditor.getPaintAmount());
			paintDepthEditor.setTotalPaintAmount(preDepthEditor
					.getTotalPaintAmount());
			paintDepthEditor.setStandardDepth(preDepthEditor.getStandardDepth());

			DisplayFromToEditor paintFromToEditor = new DisplayFromToEditor(
					paintDepthEditor);
			paintFromToEditor.setFromOrder(preFromToEditor.getFromOrder());
			paintFromToEditor.setToOrder(preFromToEditor.getToOrder());

			// This also discards any color editor set by a tree selection.
			this._currentPaintPanelTarget.setPaintStyleEditor(paintFromToEditor);
			for (int i = 0; i < this._paintPanel.length; i++) {
				this._paintPanel[i]._isChangeable = true;
			}

			// 深さの現在値を変更する。
			int max_depth = this._currentPaintPanelTarget.getMaxDepth();
			// The maximum depth comes from the panel, set during createOperationPanel.
			this._currentPaintDepthLabel.setText(String.valueOf(depth) + "/"
					+ max_depth);
			TestFileWriter.doConsoleLogOutlnLocation("depth ======" + depth);
			repaint();
			return;
		} else if (e.getActionCommand().equals(SingleLayeredPane.NEXT)
				|| e.getActionCommand().equals(SingleLayeredPane.RETURN)) {
			// NEXT and RETURN are accepted but do nothing, and PART_PAINT falls into an empty
			// branch.
			return;
		} else if (e.getActionCommand()
				.equals(SingleLayeredPane.PART_PAINT)) {
		}
	}

	/**
	 * TreeSelectionEventを処理します。
	 */
	public void valueChanged(TreeSelectionEvent e) {
		// Only JTree instances register this listener, so the cast holds for the shown
		// registrations.
		JTree tree = (JTree) e.getSource();

		// 選択されたノードを取得
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();

		// Clearing a selection gives a null node, which is ignored.
		if (node != null) {
			TestFileWriter
					.doConsoleLogOutlnLocation("\t\t\t☆☆☆"
							+ node.getUserObject());

			// The lookup key is the node's string, either "start" or "name_uniqueID". It resolves
			// only in the map of the tree tab last chosen through stateChanged.
			int[] entry_and_exit_order = (int[]) this._currentMethodInfoMapForJTree
					.get(node.getUserObject());
			
			// The previous color editor is captured before the replacement below, so the range can
			// also be written into it.
			DisplayColorEditor preColorEditor = this._currentPaintPanelTarget.getColorEditor();

			TestFileWriter.doConsoleLogOutlnLocation("\t\t\t☆☆☆ entry "
					+ entry_and_exit_order[0]);
			TestFileWriter.doConsoleLogOutlnLocation("\t\t\t☆☆☆ exit  "
					+ entry_and_exit_order[1]);

			// 色スタイルだけを作る。
			DisplayColorEditor colorEditor = new DisplayColorEditor(null);
			// The color range runs from the method's entry order to its exit order. Selecting a
			// node stored as {3,10} colors orders 3 through 10, and selecting the root uses -1 for
			// both.
			colorEditor.setFromOrder(entry_and_exit_order[0]);
			colorEditor.setToOrder(entry_and_exit_order[1]);
			// A lone color editor becomes the whole style, replacing any depth or from/to chain
			// until the next step or depth command rebuilds it.
			this._currentPaintPanelTarget.setPaintStyleEditor(colorEditor);

			// The previous color editor gets the same range, so it matches the new one.
			preColorEditor.setFromOrder(entry_and_exit_order[0]);
			preColorEditor.setToOrder(entry_and_exit_order[1]);

			// All panels are marked changeable and repainted, as in the command handlers.
			for (int i = 0; i < this._paintPanel.length; i++) {
				this._paintPanel[i]._isChangeable = true;
			}
			repaint();
			return;

		}
	}

	/**
	 * ドラックリスナーを設定します。
	 * 
	 * @param scrollpane
	 *            Viewportを保持するスクロールペイン参照です。
	 * @param layerPane
	 *            作図コンポジットオブジエクトの参照です。
	 */
	private void setDrugListener(JScrollPane scrollpane, JLayeredPane layerPane) {
		// Final copies let the anonymous listeners capture these values. startX, startY and rect
		// are instance fields shared between the press and drag handlers.
		final JLayeredPane innerRefLayerPane = layerPane;
		// The cursor at install time is restored on release.
		final Cursor cc = layerPane.getCursor(); // cc は通常時のカ−ソル
		final Cursor hc = new Cursor(Cursor.MOVE_CURSOR); // hc はドラッグ時のカ−ソル
		final JViewport vport = scrollpane.getViewport();

		// Each vertical scroll-bar click moves 55 pixels.
		scrollpane.getVerticalScrollBar().setUnitIncrement(55);

		// シングルレイヤーペインのドラッグ時に作動するリスナーです。
		vport.addMouseMotionListener(new MouseMotionAdapter() {
			// Drag-to-pan: each event scrolls by the mouse movement since the previous event, with
			// the content following the pointer.
			public void mouseDragged(MouseEvent e) {
				// The visible rectangle's size is reused so the scroll target is exactly one
				// viewport large.
				Rectangle vr = vport.getViewRect();
				int w = vr.width;
				int h = vr.height;
				TestFileWriter.doConsoleLogOutlnLocation("[w - h]" + "(" + w
						+ ", " + h + ")");
				int x = e.getX();
				int y = e.getY();
				TestFileWriter.doConsoleLogOutlnLocation("基点(" + startX + ", "
						+ startY + ")");
				TestFileWriter.doConsoleLogOutlnLocation("mouse(" + x + ", "
						+ y + ")");
				// Converting the viewport origin into layered-pane coordinates yields the current
				// scroll offset, for example (200,300).
				Point pt = SwingUtilities.convertPoint(vport, 0, 0,
						innerRefLayerPane);
				TestFileWriter.doConsoleLogOutlnLocation("Point(" + pt.x + ", "
						+ pt.y + ")");
				// Moving the mouse right by 10 (startX 100, x 110) gives newX = 200 + (100 - 110)
				// = 190, so the view scrolls left and the drawing follows the pointer.
				int newX = pt.x + (startX - x);
				int newY = pt.y + (startY - y);
				// rect is one shared instance, overwritten on every drag event.
				rect.setRect(newX, newY, w, h);
				TestFileWriter.doConsoleLogOutlnLocation("current mouse(" + x
						+ ", " + y + ") -> ");
				TestFileWriter.doConsoleLogOutlnLocation("写真座標上newPoint("
						+ (pt.x + x - startX) + ", " + (pt.y + y - startY) + ")");
				innerRefLayerPane.scrollRectToVisible(rect);
				// Updating the base point makes the next event use only the incremental delta and
				// not the distance from the press.
				startX = x;
				startY = y;
			}
		});
		// The press records the base point, so drags depend on a prior press on the viewport.
		vport.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				innerRefLayerPane.setCursor(hc);
				// Coordinates are relative to the viewport, the same space mouseDragged reads.
				startX = e.getX();
				startY = e.getY();
				innerRefLayerPane.setCursor(hc);
				// Pressing clears _isChangeable on every panel before repainting, the opposite of
				// what the command handlers set.
				for (int i = 0; i < SingleLayeredPane.this._paintPanel.length; i++) {
					SingleLayeredPane.this._paintPanel[i]._isChangeable = false;
				}
				repaint();
			}

			// Release restores the original cursor and again clears _isChangeable on all panels.
			public void mouseReleased(MouseEvent e) {
				innerRefLayerPane.setCursor(cc);
				for (int i = 0; i < SingleLayeredPane.this._paintPanel.length; i++) {
					SingleLayeredPane.this._paintPanel[i]._isChangeable = false;
				}
				repaint();
			}
		});
	}

	/**
	 * 各インスタンスを初期化します。
	 */
	public void initSingleLayeredPane() {
		// Resets the fields to their pre-deployment state. Internal frames already added to this
		// desktop are not removed.
		this._whole = null;
		this._x_axis = null;
		this._y_axis = null;
		this._cuiPanel = null;
		this._cuiMethodLabel = null;
		this._methodList = null;

		// Maps are cleared before the array is dropped. The current map is one of these, so it is
		// emptied too.
		if (this._tempMethodInfoMapForJTree != null) {
			for (int i = 0; i < this._tempMethodInfoMapForJTree.length; i++) {
				HashMap map = this._tempMethodInfoMapForJTree[i];
				map.clear();
			}
		}
		if (this._currentMethodInfoMapForJTree != null) {
			this._currentMethodInfoMapForJTree.clear();
		}

		// After this, every handler that indexes _paintPanel or uses the current target requires
		// deployComponent to run again.
		this._tempMethodInfoMapForJTree = null;
		this._currentMethodInfoMapForJTree = null;
		this._selectedTempMethodName = null;
		// Unlike the constructor, the new stack is not seeded with MAIN_METHOD.
		this._previousShownMethods = new Stack();
		// _paintSetting becomes null here and is fetched again by deployComponent and
		// createOperationPanel.
		this._paintSetting = null;
		this._paintPanel = null;
		this._currentPaintPanelTarget = null;
		this._trees = null;
		this._tree = null;
		this._operationPanels = null;
		this._scrollPane = null;
		this._layeredPane = null;
		this.startX = 0;
		this.startY = 0;
		this._currentPaintAmountLabel = null;
		this._currentPaintDepthLabel = null;
		this._paintAmountLabels = null;
		this._paintDepthLabels = null;
	}

}
