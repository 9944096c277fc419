/*
 * Modal dialog that edits two static flags read elsewhere: full class name display and use of the
 * javaw command. Each check box starts from its flag's current value, and only the OK button
 * copies the boxes back into the flags and disposes the dialog. Closing it by the window control
 * disposes it with both flags unchanged.
 */
package jp.co.milanor.mop.user.dialog;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 設定ダイアログクラス
 */
public class PreferenceDialog
  extends JDialog
  implements ActionListener{

  // フィールド
	public static boolean CLASS_NAME_FULL_DISP = false;//クラス名を全表示するかどうか
	/**
	 * Starts enabled only on Windows, the one platform that has javaw.
	 */
	public static boolean JAVAW_EXE_COMMAND = System.getProperty("os.name").startsWith("Windows");
	
  private JCheckBox _fullClassNameDisplay = null;
  private JCheckBox _javaExeCommand = null;
  
  // コンストラクタ
  public PreferenceDialog() {
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setSize(200, 120);
    // 表示は呼び出し側が、部品を追加しタイトルを付けた後で行う
    setModal(true);
    // Three rows: one panel per check box, then the OK button.
    getContentPane().setLayout(new GridLayout(3,1));
    
    // The true passed here is replaced by the flag's value on the next line, so the box mirrors
    // the current setting.
    _fullClassNameDisplay = new JCheckBox("クラス名全表示",true);
    _fullClassNameDisplay.setSelected(CLASS_NAME_FULL_DISP);
    JPanel fullClassNamePanel = new JPanel();
    fullClassNamePanel.add(_fullClassNameDisplay);
    getContentPane().add(fullClassNamePanel);
    
    _javaExeCommand = new JCheckBox("javaw.exeコマンドを使用",true);
    _javaExeCommand.setSelected(JAVAW_EXE_COMMAND);
    JPanel jexe = new JPanel();
    jexe.add(_javaExeCommand);
    getContentPane().add(jexe);
    
    JButton saveButton = new JButton("OK");
    saveButton.addActionListener(this);
    saveButton.setSize(40, 20);
    getContentPane().add(saveButton);
    
  }
  
  public void actionPerformed (ActionEvent ae){
  	if(_fullClassNameDisplay != null){
      CLASS_NAME_FULL_DISP = _fullClassNameDisplay.isSelected();
  	}
    if(_javaExeCommand != null){
      JAVAW_EXE_COMMAND = _javaExeCommand.isSelected();
  	}
    this.dispose();
  }
}
