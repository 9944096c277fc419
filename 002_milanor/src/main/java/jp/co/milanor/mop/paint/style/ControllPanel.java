/*
 * A Swing panel that keeps a reference to a sequence diagram panel and registers itself as its own
 * mouse listener. Only press and release do anything: each passes a fixed trace string to
 * TestFileWriter, and entering, exiting and clicking are ignored.
 */
package jp.co.milanor.mop.paint.style;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import jp.co.milanor.test.TestFileWriter;

/*
 * ControllPanel.java
 * コントローラとして使用するＧＵＩ部品です
 */

public class ControllPanel extends JPanel implements MouseListener{

	/**
	 * Static, so one value is shared by every ControllPanel instance.
	 */
	static public  boolean _mouseReleased = false;

	/**
	 * Set by the constructor from its argument.
	 */
	public JPanel _sequenceDiagramPanel = null;


	/**
	 * コンストラクタ
	 */
	public ControllPanel(JPanel sequenceDiagramPanel){

		/*
		 * カレントのシーケンス図をセット
		 */
		this._sequenceDiagramPanel = sequenceDiagramPanel;

		/*
		 * マウスリスナに自分を登録
		 */
		this.addMouseListener(this);

	}

	// MouseListenerインターフェースの実装
	public void mouseReleased(MouseEvent e) { //マウスを放すと
		TestFileWriter.doConsoleLogOutlnLocation("ControllPanel mouseReleased");
	}

	public void mousePressed(MouseEvent e) { //マウスを押すと
		TestFileWriter.doConsoleLogOutlnLocation("ControllPanel mousePressed");
	}

	public void mouseEntered(MouseEvent e) { //マウスがコンポーネントに入ると

	}
	public void mouseExited(MouseEvent e) { //マウスがコンポーネントから出ると
	}

	public void mouseClicked(MouseEvent e) { //マウスをクリックすると
	}


}
