package jp.co.milanor.mop.paint;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jp.co.milanor.mop.composition.PaintComposition;
import jp.co.milanor.mop.preparation.module.PaintElement;
import jp.co.milanor.mop.preparation.paintprepare.PaintSetting;
import jp.co.milanor.mop.profiler.PlainProfiler;

/**
 * Drives the tool started by PlainProfiler the way a user does: through its menus, the file
 * chooser and the confirm dialog. The tool's state is static, so one tool serves every test.
 */
public class ToolDriver {

	/** 001_thread's compiled classes, the programs the tool traces. */
	public static final File TARGET_CLASSES = new File("../001_thread/target/classes").getAbsoluteFile();

	public static void start() throws Exception {
		if (Mediation._frame == null) {
			PlainProfiler.main(new String[0]);
		}
		waitUntil(() -> Mediation._frame != null && Mediation._frame.isShowing());
	}

	/** ファイル → 開く(O), picks the class file, answers Yes and waits until it is drawn. */
	public static void open(String classFile) throws Exception {
		PaintComposition[] before = PaintSetting._paintListCompositionComplete;
		pick(classFile, JOptionPane.YES_OPTION);
		waitUntil(() -> PaintSetting._paintListCompositionComplete != before);
		onEdt(() -> {});
	}

	/**
	 * ファイル → 開く(O), picks the class file (or cancels the chooser when null) and answers.
	 * A relative path is taken under TARGET_CLASSES.
	 */
	public static void pick(String classFile, int answer) throws Exception {
		start();
		clickMenu(CreateMenuBar.FILE, CreateMenuBar.OPEN);
		JFileChooser chooser = waitForShowing(JFileChooser.class);
		onEdt(() -> {
			if (classFile == null) {
				chooser.cancelSelection();
			} else {
				chooser.setSelectedFile(TARGET_CLASSES.toPath().resolve(classFile).toFile());
				chooser.approveSelection();
			}
		});
		if (classFile != null) {
			answer(answer);
		}
	}

	/** Clicks a menu item of the main window; a dialog it opens keeps the click running. */
	public static void clickMenu(String menuText, String itemText) throws Exception {
		start();
		JMenu menu = find(Mediation._frame.getJMenuBar(), JMenu.class, menuText);
		JMenuItem item = find(menu.getPopupMenu(), JMenuItem.class, itemText);
		SwingUtilities.invokeLater(item::doClick);
	}

	/** Answers the option dialog that is showing and returns its message. */
	public static Object answer(int value) throws Exception {
		JOptionPane pane = waitForShowing(JOptionPane.class);
		Object message = pane.getMessage();
		onEdt(() -> pane.setValue(value));
		waitUntil(() -> !pane.isShowing());
		return message;
	}

	public static <T extends Component> T waitForShowing(Class<T> type) throws Exception {
		List<T> found = new ArrayList<T>();
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				T component = type.isInstance(window) ? type.cast(window) : find(window, type, null);
				if (component != null && component.isShowing()) {
					found.add(component);
					return true;
				}
			}
			return false;
		});
		return found.get(0);
	}

	/** The first component of the type (with that text, for a button) under the root, depth first. */
	public static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child) && (text == null
					|| child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The drawn elements of a thread: method names, or the exception type for an exception. */
	public static List<String> drawnNames(int thread_index) {
		PaintComposition list = PaintSetting.getPaintSettingInstance().getListcomposition(thread_index);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.sizeAll(); i++) {
			PaintElement element = list.get(i);
			names.add(element.isException() ? element.getExceptionType() : element.getIdentifiedMethodName());
		}
		return names;
	}

	public static SingleLayeredPane pane() {
		return (SingleLayeredPane) Mediation._frame.getContentPane();
	}

	public static void onEdt(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			Thread.sleep(50);
		}
	}
}
