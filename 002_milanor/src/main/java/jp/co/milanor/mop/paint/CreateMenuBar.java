/*
 * Builds the application's menu bar and handles every one of its commands in a single listener.
 * The about and preference items show dialogs, the exit item ends the JVM, and the open item (or a
 * SELECT_FILE command) drives the main flow. That flow asks the user for a .class file through
 * showFileDialog, then reopens or creates the status window. It starts a ProcessLauncher thread on
 * the path and joins it, and if the launch succeeded it hands the launcher and a new JDI_one to an
 * AlterProcess thread. The last chosen file and the status window are kept between opens.
 */
package jp.co.milanor.mop.paint;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

import jp.co.milanor.mop.process.ProcessLauncher;
import jp.co.milanor.mop.profiler.JDI_one;
import jp.co.milanor.mop.user.dialog.AlterProcess;
import jp.co.milanor.mop.user.dialog.PreferenceDialog;
import jp.co.milanor.mop.user.dialog.StatusWindow;
import jp.co.milanor.test.TestFileWriter;

public class CreateMenuBar implements ActionListener {

    /**
     * Last file the user approved in the chooser, passed to the JFileChooser constructor so the
     * next dialog starts there; while it is null the chooser opens at its default directory.
     */
    private File preSelectedFile = null;

    public static final String FILE = "ファイル(F)";

    public static final String HELP = "ヘルプ";

    public static final String DISP = "表示";

    /**
     * Menu labels double as action commands: actionPerformed compares getActionCommand() with
     * these strings, so changing a label's text changes which branch its item reaches.
     */
    public static final String OPEN = "開く(O)";
    public static final String FINISH = "終了(X)";
    public static final String ABOUT_THIS_SOFT = "SequenceBrowserβについて";
    public static final String PREFERENCE = "設定";

    public static final String COPY_RIGHT_MESSAGE =
            new StringBuffer("SequenceBrowser ver0.90β")
                    .append(System.getProperty("line.separator"))
                    .append(
                            "CopyRight(c) 2006 Sample Soft Co.,Ltd. All rights reserved.")
                    .append(System.getProperty("line.separator"))
                    .append("http://www.sample-soft.example/")
                    .append(System.getProperty("line.separator"))
                    .append("E-mail sequencebrowser@sample-soft.example").
                    toString();

    /**
     * Never used as a menu label here, but actionPerformed treats it exactly like OPEN, so any
     * component firing this command starts the same open-and-launch flow.
     */
    public static final String SELECT_FILE = "実行するクラスを選択";

    /**
     * Kept across opens; on a second open the old frame's bounds are reused for the new status
     * window.
     */
    public StatusWindow _statusWindow = null;

    /**
     * Static, so at most one preference dialog is tracked at a time; each new request disposes the
     * previous one before creating another.
     */
    public static PreferenceDialog prefDialog = null;

    /**
     * Each call builds a fresh bar with three menus whose items all report to this same listener;
     * only the File menu and its two items get mnemonics, and only those two items get Alt
     * accelerators.
     */
    public JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu(FILE);
        menu.setMnemonic(KeyEvent.VK_F);

        JMenuItem menuItem1 = new JMenuItem(OPEN);
        JMenuItem menuItem2 = new JMenuItem(FINISH);

        menuItem1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
                InputEvent.ALT_MASK));
        menuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
                InputEvent.ALT_MASK));

        menuItem1.setMnemonic(KeyEvent.VK_O);
        menuItem2.setMnemonic(KeyEvent.VK_X);

        menuItem1.addActionListener(this);
        menuItem2.addActionListener(this);

        menu.add(menuItem1);
        menu.add(menuItem2);
        menuBar.add(menu);

        // 表示メニュー
        JMenu disp = new JMenu(DISP);
        JMenuItem dispMenuItem1 = new JMenuItem(PREFERENCE);
        dispMenuItem1.addActionListener(this);
        disp.add(dispMenuItem1);
        menuBar.add(disp);

        // ヘルプメニュー
        JMenu helpMenu = new JMenu(HELP);
        JMenuItem helpMenuItem1 = new JMenuItem(ABOUT_THIS_SOFT);

        helpMenuItem1.addActionListener(this);
        helpMenu.add(helpMenuItem1);
        menuBar.add(helpMenu);
        return menuBar;

    }

    public void actionPerformed(ActionEvent actionevent) {

        TestFileWriter.doConsoleLogOutlnLocation("OPEN OR SELECT_FILE OR ABOUT_THIS_SOFT");
        // Every frame the JVM knows of; the first one is the parent of the about dialog, and the
        // open branch only logs the array's length.
        Frame[] frame = JFrame.getFrames();
        if (actionevent.getActionCommand().equals(ABOUT_THIS_SOFT)) {
            JOptionPane.showMessageDialog(frame[0], CreateMenuBar.COPY_RIGHT_MESSAGE);
        } //設定(PREFERENCE)
        else if (actionevent.getActionCommand().equals
                (PREFERENCE)) {
            if (prefDialog != null) {
                prefDialog.dispose();
            }

            prefDialog = new PreferenceDialog();
            prefDialog.setTitle(PREFERENCE);
            prefDialog.show();
        } else if (actionevent.getActionCommand().equals(OPEN) || actionevent.getActionCommand().equals(CreateMenuBar.SELECT_FILE)) {

            // 前回の処理でProcessの説明のInternalFrameがもし表示されていたら強制的に破棄（消し去る）
            if (Mediation._explanationInternalFrame != null) {
                // The explanation frame from a previous run is taken out of the main view before
                // being disposed, so a stale frame is not left showing behind the new run.
                Mediation.removeAddedCompenent(Mediation._explanationInternalFrame);
                Mediation._explanationInternalFrame.dispose();

            }

            //プロセス起動スレッド
            ProcessLauncher launcher = new ProcessLauncher();

            // 現在のスレッド情報をログ出力
            Thread current = Thread.currentThread();
            TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("▼CreateMenuBar#actionPerformed()▼:"
            ).append(current.getClass()).toString());
            TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("▼CreateMenuBar#actionPerformed()▼:"
            ).append(current.getName()).toString());

            TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("開く時のFrameの配列サイズ").append(frame.length).toString());

            // Blocks on modal dialogs; null means the user cancelled, answered No or closed a
            // dialog, and then nothing else is touched.
            String fullPathFileName = showFileDialog();

            if (fullPathFileName == null)
                return;

            TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("ユーザ指定監視対象ファイル:").append(fullPathFileName).toString());

            //前回のステータス画面があったら破棄
            if (_statusWindow != null) {
                TestFileWriter.doConsoleLogOutlnLocation("#####前回のステータスWindowを削除");
                Mediation.removeAddedCompenent(_statusWindow.getFrame());
                JFrame f = _statusWindow.getFrame();
                // The old frame's position and size are read before dispose so the replacement
                // window opens at the same spot and size.
                int x = f.getX();
                int y = f.getY();
                int w = f.getWidth();
                int h = f.getHeight();
                f.dispose();
                StatusWindow._textArea = null;//staticなのでここでIsntanceを一旦nullにする
                TestFileWriter.doConsoleLogOutlnLocation("#####前回のステータスWindowを削除完了");
                //状態Windowの表示
                _statusWindow.launchStatusWindow(x, y, w, h);

            } else {
                TestFileWriter.doConsoleLogOutlnLocation("#####新規ステータスWindow生成");
                _statusWindow = new StatusWindow();
                _statusWindow.launchStatusWindow();
            }

            File targetFile = new File(fullPathFileName);
            if (targetFile != null) {
                Frame mainFrame = Mediation._frame;
                // The wait cursor stays until the end of this branch; both try blocks catch their
                // exceptions, so the reset below still runs after a failed launch.
                mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                String path = targetFile.getPath();// 起動クラスFull-Pathファイル名
                TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("path:").append(path).toString());
                // Status is set twice, first with the whole STATUS0 array and then with its first
                // element; the same pair is repeated after start() with STATUS1, its text joined
                // to the earlier one by '>'.
                StatusWindow.setStatus(StatusWindow.STATUS0);
                StatusWindow.setStatus(StatusWindow.STATUS0[0]);
                try {
                    launcher.setFilePath(path);
                    launcher.start();
                    StatusWindow.setStatus(StatusWindow.STATUS1);
                    StatusWindow.setStatus(StatusWindow.STATUS0[0] + ">" + StatusWindow.STATUS1[0]);

                } catch (Exception exception1) {
                    exception1.printStackTrace();
                    TestFileWriter.doExceptionOut(exception1);

                }

                try {
                    TestFileWriter.doConsoleLogOutlnLocation("<join前>");
                    // join blocks the calling thread (the Swing event thread when this comes from
                    // the menu) until the launcher finishes, so isExeResult is read only once that
                    // thread is done.
                    launcher.join();
                    TestFileWriter.doConsoleLogOutlnLocation("<join後>");

                    if (launcher.isExeResult() == true) {
                        //監視ツールの起動
                        JDI_one adi = new JDI_one();

                        // Monitoring runs on its own thread so this listener can return; it
                        // receives the launcher so it can reach the started process.
                        AlterProcess aprocess = new AlterProcess(launcher, adi);
                        aprocess.start();

                    } else {
                        TestFileWriter.doConsoleLogOutlnShowMsg("▲監視対象クラスの起動に失敗しました。");
                        TestFileWriter.doConsoleLogOutlnShowMsg("監視対象のファイルにはmainメソッドを持つclassファイルを指定して下さい。");
                        // On failure the child process is destroyed, and the static flag below
                        // tells the status window to stop its timer.
                        launcher.destorySubProcess();
                        StatusWindow.STOP_STATUS_TIMER = true;//状態Windowのタイマーstop

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    TestFileWriter.doExceptionOut(exception);
                }


            } else {
                TestFileWriter.doConsoleLogOutlnLocation("▲Fileオブジェクトを取得できませんでした。");

            }

            Frame mainFrame = Mediation._frame;
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        // 終了
        else if (actionevent.getActionCommand().equals(FINISH)) {
            System.exit(0);

        }
    }

    /**
     * Shows a class-file chooser and then a yes/no confirmation, returning the chosen path or
     * null; a name not ending in .class gets a warning and the method calls itself again, so it
     * returns only on a confirmed class file, on cancel, or on a No or closed confirmation.
     */
    public String showFileDialog() {
        //**************************************************
        // ファイル選択ダイアログ
        //**************************************************
        JFileChooser fc = new JFileChooser(this.preSelectedFile);
        fc.setFileFilter(new FileFilter() {
            // Shows directories and any name containing ".class" anywhere; "a.classic.txt" passes
            // here but fails isClassFile after approval, which leads to the retry.
            public boolean accept(File f) {
                if (f != null) {
                    if (f.isDirectory())
                        return true;

                    String extension = f.getName();

                    if (extension.indexOf(".class") == -1) {
                        return false;
                    } else {
                        return true;
                    }

                } else {

                    return false;
                }
            }

            public String getDescription() {
                return "クラスファイル (*.class)";
            }
        });

        Frame[] frames = JFrame.getFrames();
        int rtnValue = fc.showOpenDialog(frames[0]);
        if ((rtnValue == JFileChooser.APPROVE_OPTION) &&
                (fc.getSelectedFile() != null)) {
            TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("filePath:").append(fc.getSelectedFile().getPath()).toString());
            TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("name    :").append(fc.getSelectedFile().getName()).toString());
            // Saved before the extension check, so even a rejected file becomes the starting point
            // of the retried chooser.
            this.preSelectedFile = fc.getSelectedFile();

            if (!(this.isClassFile(fc.getSelectedFile().getName())))//class拡張子以外のファイルは選び直し
            {
                JOptionPane.showMessageDialog(frames[0], "classファイルを選択して下さい。", "選択可能ファイル", JOptionPane.WARNING_MESSAGE);
                fc.setSelectedFile(null);
                return showFileDialog();
            }

            int selected = JOptionPane.showConfirmDialog(frames[0], new StringBuffer().append(fc.getSelectedFile().getName()).append("を実行し").append(System.getProperty("line.separator")).append("監視を開始しますか？").toString(), "実行確認", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (selected == JOptionPane.YES_OPTION) {
                TestFileWriter.doConsoleLogOutlnLocation("YES!");
                TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("選択したファイル：").append
                        (fc.getSelectedFile().getPath()).toString
                        ());
                return fc.getSelectedFile().getPath();
            } else if (selected == JOptionPane.NO_OPTION) {
                TestFileWriter.doConsoleLogOutlnLocation("NO!");
            } else {
                TestFileWriter.doConsoleLogOutlnLocation("閉じ");
            }
        } else if (rtnValue == JFileChooser.CANCEL_OPTION) {
            TestFileWriter.doConsoleLogOutlnLocation("キャンセル");
        }

        return null;
    }

    /**
     * Takes the text after the last dot and lower-cases it, so "Main.CLASS" passes and
     * "Main.class.bak" yields "bak" and fails; a name with no dot fails at once.
     */
    private boolean isClassFile(String fullName) {
        if (fullName.indexOf(".") == -1)
            return false;
        String extension = fullName.substring(fullName.lastIndexOf(".") + 1);

        extension = extension.toLowerCase();
        TestFileWriter.doConsoleLogOutlnLocation(new StringBuffer("ファイルの拡張子").append(extension).toString());
        if (extension.equals("class"))
            return true;
        return false;
    }
}
