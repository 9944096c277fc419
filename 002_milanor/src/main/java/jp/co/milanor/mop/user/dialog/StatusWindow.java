/*
 * Shows a status frame whose progress bar is driven by a Swing Timer: every INTERVAL (10 ms) tick
 * animates trailing '>' marks on the label and moves the bar BAR_UNIT (3) points toward the target
 * percentage of the status array stored in _statusSaveMap under GET_STATUS. Worker code sets that
 * target with setStatus(String[]) and the label text with setStatus(String). The constructor must
 * run before launchStatusWindow, which starts the timer the constructor created, and
 * launchStatusWindow must create the bar and label before any tick or setStatus(String) uses them.
 * Most fields are static, so a new instance or launch replaces the shared timer and components.
 */
package jp.co.milanor.mop.user.dialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import jp.co.milanor.mop.paint.Mediation;
import jp.co.milanor.test.TestFileWriter;

/**
 * Handles its own timer ticks in actionPerformed; the constructor stores the blank STATUS (target
 * 0) and creates the timer without starting it.
 */
public class StatusWindow implements ActionListener{

  
  /****
   * タイマー停止要求フラグ
   **/
  public static volatile boolean STOP_STATUS_TIMER = false;
  //プログレスバータイマー
  public static Timer _progressTimer = null;

  //タイマーの間隔とバーの増分
  private static int INTERVAL = 10;
  /**
   * With INTERVAL 10 ms, climbing from 0 to a target of 30 takes 11 ticks (values 0, 3, ..., 30)
   * and ends at 33, because the tick at 30 still adds 3.
   */
  private static int BAR_UNIT = 3;
  
  //ステータスのサイズ
  public static int PBAR_WIDHT = 900;
  /**
   * Frame size used by the no-argument launchStatusWindow, with PBAR_WIDHT as the width.
   */
  public static int PBAR_HEIGHT = 155;
  
//GUI部品を表示する為のフレーム
  public JFrame _frame = null;
  public static JProgressBar _pBar = null;
  private static JLabel _msgLabel = null;
  public static JTextArea _textArea = null;
//==========================================================================================
//ステータスセーブ用オブジェクト
//==========================================================================================
	public static final boolean _zero_tenth = false;
	public static final boolean _one_tenth = false;
 	public static final boolean _two_tenth = false;
	public static final boolean _three_tenth = false;
	public static final boolean _four_tenth = false;
 	public static final boolean _five_tenth = false;
	public static final boolean _six_tenth = false;
	public static final boolean _seven_tenth = false;
 	public static final boolean _eight_tenth = false;
	public static final boolean _nine_tenth = false;
 	public static final boolean _ten_tenth = false;
  //ステータスセーブマップ
  public static HashMap _statusSaveMap = new HashMap();
//==========================================================================================
  private static int DELAY = 30;
  /**
   * The only key put into _statusSaveMap; its value is the latest status array.
   */
  public static final String GET_STATUS = "GET_STATUS";
	public static String resultStatus = "";
  /**
   * 現在実行中のステータス
   */
  private static volatile String _currentStatus = "";
  /**
   * Cycles 0 to 3 across ticks to pick how many marks follow the status text.
   */
  private static int _counter = 0;
//  STATUS={表示するステータス文字列、メーターに表示する完了比率}  

//==========================================
  //ステータス定義
//==========================================
  public static String[] STATUS = {"","0"};
  /**
   * Each array is {label text, target percent}; the percent is parsed with Integer.parseInt on
   * every tick, so it must be a decimal integer.
   */
  public static String[] STATUS0 = {"監視アプリの起動開始", "0"};
  public static String[] STATUS1 = {"監視アプリの起動完了", "10"};
  public static String[] STATUS2 = {"監視開始", "20"};
  public static String[] STATUS3 = {"監視中", "30"};
  public static String[] STATUS4 = {"監視終了", "40"};
  public static String[] STATUS5 = {"描画データ準備開始", "50"};
  public static String[] STATUS6 = {"描画データ準備中", "60"};
  public static String[] STATUS7 = {"描画データ準備完了", "70"};
  public static String[] STATUS8 = {"描画開始", "90"};
  public static String[] STATUS9 = {"描画中", "95"};
  public static String[] STATUS10 = {"描画終了", "100"};
//==========================================
  //定数ここまで
//==========================================
  
//コンストラクタ
  public StatusWindow() {
    //コンストラクタ時に呼ばれるステータス（開始状態）をセット
    _statusSaveMap.put(GET_STATUS, STATUS);
    //プログレスバータイマー
    _progressTimer = new Timer(INTERVAL, this);
  }
  
//==========================================================  
//ステータスセーブマップ
//==========================================================
  /**
   * ステータスセーブマップにステータス文字列をセットする。
   *
   */
  public static void setStatus(String[] status){
    // Only replaces the map entry; the bar catches up on later ticks. The array needs at least two
    // elements. The worker writes it and the timer reads it on the event thread, both under the
    // map's lock.
    synchronized (_statusSaveMap) {
      _statusSaveMap.put(GET_STATUS, status);
    }
  }
  
  /**
   * ステータスセーブマップを返す。
   */
  public static HashMap getProgressStatus(){
    // Returns the live shared map, not a copy; setStatus(String[]) and the timer tick access it
    // under its own lock.
    return _statusSaveMap;
  }
//==========================================================  
//ステータスウィンドウ
//==========================================================
  /*
   * ステータスウィンドウを起動
   **/
  public void launchStatusWindow(){
  	// Needs the constructor to have created _progressTimer; builds a new bar, label and frame on
  	// each call.
  	Thread me = Thread.currentThread();
	TestFileWriter.doConsoleLogOutlnLocation("●●StatusWindow#launchStatusWindow():" + me.getClass());//クラス名
	TestFileWriter.doConsoleLogOutlnLocation("●●StatusWindow#launchStatusWindow():" + me.getName());//スレッド名

    //ステータスウィンドウ
    //プログレスバー
	_pBar = new JProgressBar(0,100);
	_pBar.setStringPainted(true);//パーセント文字列を表示する設定
	_pBar.setStringPainted(true);//進捗率（％）を表示する。
	
	new JButton("Start Monitor");
	TestFileWriter.doConsoleLogOutlnLocation("[Start Monitor]Button Pushed");
	
	//タイマーの起動
	_progressTimer.start();
	
	_frame = new JFrame("Status");
    _frame.setSize(PBAR_WIDHT, PBAR_HEIGHT);
    _frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	Container contentPane = _frame.getContentPane();
	contentPane.add(_pBar, BorderLayout.NORTH);
	_msgLabel = new JLabel("　");
	_msgLabel.setVisible(true);
	_msgLabel.setFont(new Font("TimesRoman", 0, 12));
	//ステータスメッセージ出すテキストエリア
    //行数と列数を指定して生成する。
    _textArea = new JTextArea(5,20);
    //内部的に不可視の余白（余地）を生成する
    Insets _insert = new Insets(5,5,5,5);
    _textArea.setMargin(_insert);
    _textArea.setEditable(false);//編集不可
    
	 JScrollPane logScrollPane = new JScrollPane();
	 logScrollPane.getViewport().add(_textArea);
	 //縦スクロールバーは必要時のみ表示
	 logScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	contentPane.add(logScrollPane, BorderLayout.CENTER);
	contentPane.add(_msgLabel, BorderLayout.SOUTH);
	_frame.show();	
  }
  
  /*
   * ステータスウィンドウを起動
   * x 位置x (int)
   * y 位置y (int)
   * width 画面幅
   * height 画面高さ
   */
  public void launchStatusWindow(int x,int y,int width,int height){
  	// Same as the no-argument version except that the frame is placed at x, y with the given width
  	// and height.
  	Thread me = Thread.currentThread();
	TestFileWriter.doConsoleLogOutlnLocation("●●StatusWindow#launchStatusWindow():" + me.getClass());//クラス名
	TestFileWriter.doConsoleLogOutlnLocation("●●StatusWindow#launchStatusWindow():" + me.getName());//スレッド名

    //ステータスウィンドウ
    //プログレスバー
	_pBar = new JProgressBar(0,100);
	_pBar.setStringPainted(true);//パーセント文字列を表示する設定
	_pBar.setStringPainted(true);//進捗率（％）を表示する。
	
	new JButton("Start Monitor");
	TestFileWriter.doConsoleLogOutlnLocation("[Start Monitor]Button Pushed");
	
	//タイマーの起動
	_progressTimer.start();
	
	_frame = new JFrame("Status");
    _frame.setBounds(x,y,width,height);
    _frame.setSize(width,height);
    _frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	Container contentPane = _frame.getContentPane();
	contentPane.add(_pBar, BorderLayout.NORTH);
	_msgLabel = new JLabel("　");
	_msgLabel.setVisible(true);
	_msgLabel.setFont(new Font("TimesRoman", 0, 12));
	//ステータスメッセージ出すテキストエリア
    //行数と列数を指定して生成する。
    _textArea = new JTextArea(5,20);
    
    //内部的に不可視の余白（余地）を生成する
    Insets _insert = new Insets(5,5,5,5);
    _textArea.setMargin(_insert);
    _textArea.setEditable(false);//編集不可
    
	JScrollPane logScrollPane = new JScrollPane();
	logScrollPane.getViewport().add(_textArea);
	//縦スクロールバーは必要時のみ表示
	logScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	contentPane.add(logScrollPane, BorderLayout.CENTER);
	contentPane.add(_msgLabel, BorderLayout.SOUTH);
	_frame.show();	
  }
  
//==========================================================  
//ステータスメッセージ設定
//==========================================================
  public static void setStatus(String status) {
    // The next tick overwrites the label with this text plus marks, so _currentStatus is what
    // persists; _msgLabel must already exist, so launchStatusWindow has to run first.
    _currentStatus = status;
    _msgLabel.setText(status);
  }
  
  public JProgressBar getBar(){
    return _pBar;
  }
//==========================================================
//リザルトステータス
//==========================================================
  public static String getResultStatus() {
    return resultStatus;
  }
  public static void setResultStatus(String resultStatus) {
    StatusWindow.resultStatus = resultStatus;
  }
  
//=================================================================================
//プログレスバータイマー処理
//=================================================================================
  public void actionPerformed(ActionEvent ae) {

	//マークの時差表示の為
  	if(_counter == 0) {
      // Counter values 0, 1 and 2 write one to three marks; at 3 it only resets, so the three-mark
      // text stays for two ticks.
      _msgLabel.setText(_currentStatus + ">" );
      _counter++;
    } else if(_counter == 1) {
      _msgLabel.setText(_currentStatus + ">>");
      _counter++;
    } else if(_counter == 2) {
      _msgLabel.setText(_currentStatus + ">>>");
      _counter++;
    } else if(_counter == 3) {
      _counter = 0;
    }

    //StatusMapからget
    int max = _pBar.getMaximum();
    int value = _pBar.getValue();
    String[] sts = null;
    synchronized (_statusSaveMap) {
      // Read under the map's lock, matching setStatus(String[]).
      sts = (String[])_statusSaveMap.get(GET_STATUS);
    }
    // A status array without a numeric second element throws here on every tick while it is
    // current.
    int achieving_point = Integer.parseInt(sts[1]);
    
    //値が達成ポイント以下のときのみ実行する
    if(value <= achieving_point){
      // Caps at 100; for example value 99 with target 100 gives 102, so the bar is set to 100.
      if(value + BAR_UNIT > 100){
        _pBar.setValue(100);
      }else {
        _pBar.setValue(value + BAR_UNIT);
      }
    //中止に関する
      if(STOP_STATUS_TIMER){
        //中止処理
        TestFileWriter.doConsoleLogOutlnLocation("|| タイマーの停止");
        //検出タイマーの停止
        _progressTimer.stop();
        // Cleared so a later run's ticks are not stopped at once; the flag is only seen on ticks
        // where the bar is at or below its target.
        STOP_STATUS_TIMER = false;
        return;
      }
    //完了に関する
      if(value + BAR_UNIT >= max ){
        // Uses the value from before this tick's increment. Stepping by 3 from 0, the bar reaches
        // 99 only under a target of at least 99: STATUS9 holds it at 96, STATUS10 takes it to 99,
        // and the next tick sets 100 and finishes here.
        _pBar.setString(StatusWindow.STATUS10[0]);
        
        //検出タイマーの停止
        _progressTimer.stop();
        //完了処理
        TestFileWriter.doConsoleLogOutlnLocation("●○●○100%");
		//ステータス表示画面を消す
        _pBar.setVisible(false);

        // Called before dispose, while the frame is still live.
        Mediation.removeAddedCompenent(_frame);//追加したコンポーネントの一斉削除
        
        _frame.dispose();
        return;
      }
    }
	// Repaints the bar synchronously on every tick that did not stop the timer, including ticks
	// where the bar is already past its target.
	_pBar.paintImmediately(_pBar.getVisibleRect());

  }

  /**
   * StatusWindowフレームを返す
   */
  public JFrame getFrame() {
    // Null until launchStatusWindow has run on this instance.
    return _frame;
  }
}
