/*
 * Opens sample class files through the tool as a user would, then checks the whole chain from
 * launching and tracing the program to the per-thread list and tree compositions and the drawn
 * pane. Japan is opened once before all tests. Each test that opens a different program opens
 * Japan again at its end, so the next test finds the same three-thread diagram. The failure paths
 * (no main method, declined dialogs, a busy port) are checked through the status window text and
 * by asserting that the earlier composition array is still the same object.
 */
package jp.co.milanor.mop.paint;

import static jp.co.milanor.mop.paint.ToolDriver.drawnNames;
import static jp.co.milanor.mop.paint.ToolDriver.open;
import static jp.co.milanor.mop.paint.ToolDriver.pane;
import static jp.co.milanor.mop.paint.ToolDriver.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.co.milanor.mop.composition.PaintComposition;
import jp.co.milanor.mop.composition.tree.PaintElementNode;
import jp.co.milanor.mop.composition.tree.TreeCompositionNode;
import jp.co.milanor.mop.preparation.module.PaintElement;
import jp.co.milanor.mop.preparation.paintprepare.PaintSetting;
import jp.co.milanor.mop.user.dialog.StatusWindow;
import jp.co.milanor.mop.user.dialog.SwingWorker;

/**
 * ファイル → 開く on the sample programs: launch, monitoring, classification and drawing.
 */
public class OpenClassTest {

	private static final String JAPAN = "thread/simple/Japan.class";

	@BeforeClass
	public static void openJapan() throws Exception {
		open(JAPAN);
	}

	@Test
	public void japanIsDrawnOneLayerPerThreadWithLifelinesDownToTheLastCall() throws Exception {
		assertJapanDrawn();
		// every lifeline reaches the lowest drawn point of the diagram
		long lowest = 0;
		for (int thread = 0; thread < 3; thread++) {
			PaintComposition list = PaintSetting.getPaintSettingInstance().getListcomposition(thread);
			for (int i = 0; i < list.sizeAll(); i++) {
				PaintElement element = list.get(i);
				lowest = Math.max(lowest, Math.max(element.getExit_point(), element.getException_occur_time()));
			}
		}
		assertTrue(lowest > 0);
		assertTrue(new DrawOnGraphics()._lifeline_y_limit >= lowest);
		// the traced program has ended and no child JVM is left behind
		ToolDriver.waitUntil(() -> ProcessHandle.current().children().noneMatch(ProcessHandle::isAlive));
	}

	@Test
	public void methodTreeNestsTheCallsUnderStartAsTheyWereMade() throws Exception {
		// Thread 0's tree has one child under its root, main, whose children are its direct calls
		// in call order, starting with Deutsu's static initializer.
		TreeCompositionNode root = (TreeCompositionNode) PaintSetting.getPaintSettingInstance().getTreedcomposition(0);
		assertEquals(1, root.size());
		TreeCompositionNode main = root.getChildNode(0);
		assertEquals("thread.simple.Japan.main", name(main));
		assertEquals(List.of("thread.simple.Deutsu.<clinit>", "thread.simple.Deutsu.<init>", "thread.simple.Deutsu.<init>",
				"thread.simple.Tokyo.<init>", "thread.simple.Tokyo.goAsakusa"), childNames(main));
		// goAsakusa, main's fifth child, made two calls of its own.
		assertEquals(List.of("thread.simple.Osaka.<init>", "thread.simple.Osaka.emptyMethod"), childNames(main.getChildNode(4)));

		// The method tree sits in a tabbed pane with one tab per thread, so Japan's three threads
		// give three tabs.
		JTabbedPane tabs = (JTabbedPane) ToolDriver.find(pane(), JTree.class, null).getParent();
		assertEquals(3, tabs.getTabCount());
		TreeNode start = (TreeNode) ((JTree) tabs.getComponentAt(0)).getModel().getRoot();
		assertEquals(SingleLayeredPane.START, start.toString());
		// Tree labels continue after $1_, so only the prefix is compared.
		assertTrue(start.getChildAt(0).toString().startsWith("thread.simple.Japan.main(java.lang.String[])$1_"));
		assertEquals(5, start.getChildAt(0).getChildCount());
	}

	@Test
	public void eachOpenDrawsOnlyTheProgramItOpened() throws Exception {
		// Opening a second program replaces the three layers with a single layer for
		// ReturnException's one thread.
		open("exception/returner/ReturnException.class");
		assertEquals(1, pane()._paintPanel.length);
		List<String> names = drawnNames(0);
		assertTrue(names.toString(), names.get(0).startsWith("exception.returner.ReturnException.main(java.lang.String[])$1"));
		assertTrue(names.contains("exception.returner.MiddleMan.justShowMessage(int)$1"));
		assertTrue(names.contains("exception.returner.Business.editMsg(java.lang.String)$1"));
		assertTrue(names.contains("java.lang.ArrayIndexOutOfBoundsException"));
		// No name from the previously drawn program is left in the list.
		assertFalse(names.toString(), names.toString().contains("thread.simple"));

		open(JAPAN);
		assertJapanDrawn();
		// Reopening Japan is reported in the status window.
		assertTrue(StatusWindow._textArea.getText().contains("thread.simple.Japanを起動しました。"));
	}

	@Test
	public void aDefaultPackageClassWhoseMainExitsAtOrderTenIsDrawn() throws Exception {
		// Eleven is in the default package, so its names below carry no package prefix.
		open(new File("target/test-classes/Eleven.class").getAbsolutePath());
		assertEquals(1, pane()._paintPanel.length);
		assertEquals("main", pane()._paintPanel[0].getThreadName());
		// the list holds the 11 events: each call's entry and exit, and the exception
		assertEquals(List.of("Eleven.main(java.lang.String[])$1", "Eleven.a()$1", "Eleven.a()$1", "Eleven.a()$2",
				"Eleven.a()$2", "Eleven.a()$3", "Eleven.a()$3", "Eleven.a()$4", "Eleven.a()$4",
				"java.lang.ArrayIndexOutOfBoundsException", "Eleven.main(java.lang.String[])$1"), drawnNames(0));
		// Entries and exits are numbered 0 to 10 across the 11 events, and main's exit is the
		// last, hence 10. The four a() calls are main's only children, and the exception adds no
		// node.
		TreeCompositionNode root = (TreeCompositionNode) PaintSetting.getPaintSettingInstance().getTreedcomposition(0);
		PaintElementNode main = (PaintElementNode) root.getChildNode(0);
		assertEquals(10, main.getExit_called_order());
		assertEquals(List.of("Eleven.a", "Eleven.a", "Eleven.a", "Eleven.a"), childNames(main));

		// Reopening Japan restores the diagram that the other tests expect.
		open(JAPAN);
		assertJapanDrawn();
	}

	@Test
	public void aClassWithoutMainIsReportedInTheStatusWindowAndNothingIsRedrawn() throws Exception {
		// The current array is kept so that identity can prove the failed open built no new one.
		PaintComposition[] drawn = PaintSetting._paintListCompositionComplete;
		// Osaka is chosen and the confirmation is answered YES; the launch then fails because
		// Osaka has no main.
		pick("thread/simple/Osaka.class", JOptionPane.YES_OPTION);
		ToolDriver.waitUntil(() -> StatusWindow._textArea != null
				&& StatusWindow._textArea.getText().contains("▲監視対象クラスの起動に失敗しました。"));
		// An empty task on the event thread lets the handling already queued there run before the
		// check.
		ToolDriver.onEdt(() -> {});
		assertSame(drawn, PaintSetting._paintListCompositionComplete);
	}

	@Test
	public void cancelOrNoInTheDialogsStartsNothing() throws Exception {
		// the program an earlier test traced may still be ending
		ToolDriver.waitUntil(() -> ProcessHandle.current().children().noneMatch(ProcessHandle::isAlive));
		// Cleared so that any text the picks below write would show up.
		StatusWindow._textArea.setText("");
		// The first pick chooses no file, and the second chooses Japan but answers NO; neither may
		// write status text or leave a child process running.
		pick(null, 0);
		pick(JAPAN, JOptionPane.NO_OPTION);
		ToolDriver.onEdt(() -> {});
		assertEquals("", StatusWindow._textArea.getText());
		assertTrue(ProcessHandle.current().children().noneMatch(ProcessHandle::isAlive));
	}

	@Test
	public void whileAnotherProgramHoldsPort10007TheOpenFailsAndTheDiagramStays() throws Exception {
		PaintComposition[] drawn = PaintSetting._paintListCompositionComplete;
		// While this socket holds port 10007 and the thread below closes each connection it
		// accepts, opening Japan ends in a monitoring failure.
		try (ServerSocket port = new ServerSocket(10007)) {
			// the other program takes each connection and closes it
			Thread other = new Thread(() -> {
				try {
					while (true) {
						port.accept().close();
					}
				} catch (IOException closed) {
				}
			});
			// The thread is a daemon so the accept loop never keeps the JVM alive; closing the
			// socket at the end of the try makes accept throw, which ends the loop.
			other.setDaemon(true);
			other.start();

			pick(JAPAN, JOptionPane.YES_OPTION);
			ToolDriver.waitUntil(() -> StatusWindow._textArea != null
					&& StatusWindow._textArea.getText().contains("▲監視に失敗しました。"));
			// the worker ends, and then the step it hands to the event thread runs
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Worker threads run SwingWorker's anonymous Runnable, whose class name ends in
				// $1; joining each one waits until construct has ended and finished has been
				// queued.
				if (Arrays.stream(thread.getStackTrace()).anyMatch(frame -> frame.getClassName().equals(SwingWorker.class.getName() + "$1"))) {
					thread.join(60000);
				}
			}
			ToolDriver.onEdt(() -> {});
			assertSame(drawn, PaintSetting._paintListCompositionComplete);
			// The frame's cursor must be back to the default after the failed run.
			assertEquals(Cursor.DEFAULT_CURSOR, Mediation._frame.getCursor().getType());
		}
	}

	/**
	 * The order of threads across layers 1 and 2 is not fixed, so all thread names are compared as
	 * a set. Layer 0 is checked as main, and layers 1 and 2 as the two Deutsu threads.
	 */
	private static void assertJapanDrawn() {
		assertEquals(3, pane()._paintPanel.length);
		Set<String> threads = new HashSet<String>();
		for (int thread = 0; thread < 3; thread++) {
			threads.add(pane()._paintPanel[thread].getThreadName());
		}
		assertEquals(Set.of("main", "abc", "abcあさひ"), threads);
		List<String> main = drawnNames(0);
		assertTrue(main.toString(), main.get(0).startsWith("thread.simple.Japan.main(java.lang.String[])$1"));
		assertTrue(main.contains("thread.simple.Deutsu.<init>(java.lang.String)$1"));
		assertTrue(main.contains("thread.simple.Tokyo.goAsakusa()$1"));
		assertTrue(main.contains("thread.simple.Osaka.emptyMethod()$1"));
		for (int thread = 1; thread < 3; thread++) {
			List<String> names = drawnNames(thread);
			assertTrue(names.toString(), names.get(0).startsWith("thread.simple.Deutsu.run()$1"));
			assertTrue(names.contains("thread.simple.Deutsu.goMunhen()$1"));
			assertTrue(names.contains("java.lang.ArrayIndexOutOfBoundsException"));
		}
	}

	private static String name(TreeCompositionNode node) {
		String name = node.getPaintElement().getIdentifiedMethodName();
		// Cuts the name at its first '(', so a.B.c(int)$1 becomes a.B.c.
		return name.substring(0, name.indexOf('('));
	}

	private static List<String> childNames(TreeCompositionNode node) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < node.size(); i++) {
			names.add(name(node.getChildNode(i)));
		}
		return names;
	}
}
