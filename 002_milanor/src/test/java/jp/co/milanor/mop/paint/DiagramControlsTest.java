/*
 * Opens Japan's diagram once through ToolDriver and drives the pane's buttons, method tree, check
 * box, sliders, mouse and menus on the event thread, as a user would. The tests then check what
 * the panels draw. Most tests read what a panel would paint by running its style editor over its
 * list composition, or by painting into an off-screen image and counting the pixels that are not
 * fully transparent. All tests share one opened pane and static drawing settings, so the tests
 * that change rates, flags or preferences restore them in finally blocks.
 */
package jp.co.milanor.mop.paint;

import static jp.co.milanor.mop.paint.ToolDriver.find;
import static jp.co.milanor.mop.paint.ToolDriver.onEdt;
import static jp.co.milanor.mop.paint.ToolDriver.pane;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.co.milanor.mop.composition.PaintComposition;
import jp.co.milanor.mop.paint.style.DisplayColorEditor;
import jp.co.milanor.mop.paint.style.DisplayDepthEditor;
import jp.co.milanor.mop.preparation.module.PaintElement;
import jp.co.milanor.mop.user.dialog.PreferenceDialog;
import jp.co.milanor.mop.user.preference.Colors;

/**
 * The controls of a drawn diagram, used on Japan's diagram as a user does.
 */
public class DiagramControlsTest {

	/**
	 * The panel of layer 0, the main thread, set once before any test runs and read again after
	 * each click.
	 */
	private static PaintPanel main;

	@BeforeClass
	public static void openJapan() throws Exception {
		ToolDriver.open("thread/simple/Japan.class");
		main = pane()._paintPanel[0];
	}

	@Test
	public void originPreviousAndNextStepTheDrawnCalls() throws Exception {
		// ORIGIN resets the shown count to 0, and each ADD_PAINT or REM_PAINT moves it by one, so
		// three adds and one removal leave 2 of total.
		int total = main.getTotalPaintAmount();
		click(SingleLayeredPane.ORIGIN);
		assertEquals("0/" + total, pane()._currentPaintAmountLabel.getText());
		assertEquals(0, drawn(main).sizeAll());
		click(SingleLayeredPane.ADD_PAINT);
		click(SingleLayeredPane.ADD_PAINT);
		click(SingleLayeredPane.ADD_PAINT);
		click(SingleLayeredPane.REM_PAINT);
		assertEquals("2/" + total, pane()._currentPaintAmountLabel.getText());
		PaintComposition drawn = drawn(main);
		assertEquals(2, drawn.sizeAll());
		// The element at index 1 has call order 1, so stepping follows the call order.
		assertEquals(1, drawn.get(1).getCalled_order());
		// Clicking total+1 more times starting from 2 would pass the total if nothing stopped it,
		// so the label reading total/total shows that ADD_PAINT stops there.
		for (int i = 0; i <= total; i++) {
			click(SingleLayeredPane.ADD_PAINT);
		}
		assertEquals(total + "/" + total, pane()._currentPaintAmountLabel.getText());
		assertEquals(total, drawn(main).sizeAll());
	}

	@Test
	public void shallowAndDeepChangeTheNestingDepthShown() throws Exception {
		// SHALLOW lowers the shown depth from max to max-1, and every element the editor keeps
		// then has a depth of at most max-1.
		int max = main.getMaxDepth();
		click(SingleLayeredPane.SHALLOW);
		assertEquals((max - 1) + "/" + max, pane()._currentPaintDepthLabel.getText());
		PaintComposition drawn = drawn(main);
		for (int i = 0; i < drawn.sizeAll(); i++) {
			assertTrue(drawn.get(i).getDepth() <= max - 1);
		}
		// Two DEEP clicks starting from max-1 end at max, so DEEP does not go past the maximum.
		click(SingleLayeredPane.DEEP);
		click(SingleLayeredPane.DEEP);
		assertEquals(max + "/" + max, pane()._currentPaintDepthLabel.getText());
		// the editor that 深く installs carries the total over, not the depth
		assertEquals(main.getDepthEditor().getTotalPaintAmount(),
				((DisplayDepthEditor) main.paintStyleEditor).getTotalPaintAmount());
	}

	@Test
	public void selectingAMethodInTheTreeHighlightsItsCalls() throws Exception {
		// The first JTree found is the main thread's method tree; child 4 of main is the fifth
		// call made in main, goAsakusa.
		JTree tree = find(pane(), JTree.class, null);
		DefaultMutableTreeNode start = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DefaultMutableTreeNode goAsakusa = (DefaultMutableTreeNode) start.getChildAt(0).getChildAt(4);
		assertTrue(goAsakusa.toString().startsWith("thread.simple.Tokyo.goAsakusa()$1_"));
		// After the selection, the panel's editor is a DisplayColorEditor that holds a range of
		// call orders.
		onEdt(() -> tree.setSelectionPath(new TreePath(goAsakusa.getPath())));

		DisplayColorEditor editor = (DisplayColorEditor) main.paintStyleEditor;
		// edited and read on the event thread, where the repaint that the selection asks for
		// colours the same elements
		PaintComposition[] drawn = new PaintComposition[1];
		List<String> wrongColour = new ArrayList<String>();
		onEdt(() -> {
			drawn[0] = drawn(main);
			for (int i = 0; i < drawn[0].sizeAll(); i++) {
				PaintElement element = drawn[0].get(i);
				// The range is half-open, with fromOrder inclusive and toOrder exclusive. An
				// element inside the range must not have the nonactive colour and an element
				// outside must have it, so either mismatch records the element's name.
				boolean inRange = editor.getFromOrder() <= element.getCalled_order() && element.getCalled_order() < editor.getToOrder();
				if (inRange == Colors.NONACTIVE_COLOR.equals(element.getBarColor())) {
					wrongColour.add(element.getIdentifiedMethodName());
				}
			}
		});
		// Colouring removes nothing: the edited list still holds every element of the panel's
		// list.
		assertEquals(main.getListComposition().sizeAll(), drawn[0].sizeAll());
		assertEquals(new ArrayList<String>(), wrongColour);
		assertEquals("thread.simple.Tokyo.goAsakusa()$1", drawn[0].get(editor.getFromOrder()).getIdentifiedMethodName());
	}

	@Test
	public void visibilityCheckBoxAndSliderHideAThread() throws Exception {
		// Layer 1 belongs to another thread. Its check box and slider are picked from the controls
		// that sit beside the first check box, by finding which of them lists this panel as a
		// listener.
		PaintPanel abc = pane()._paintPanel[1];
		JCheckBox checkBox = null;
		JSlider slider = null;
		for (Component control : find(pane(), JCheckBox.class, null).getParent().getComponents()) {
			if (control instanceof JCheckBox && Arrays.asList(((JCheckBox) control).getItemListeners()).contains(abc)) {
				checkBox = (JCheckBox) control;
			} else if (control instanceof JSlider && Arrays.asList(((JSlider) control).getChangeListeners()).contains(abc)) {
				slider = (JSlider) control;
			}
		}
		onEdt(checkBox::doClick);
		assertFalse(abc.isVisible());
		onEdt(checkBox::doClick);
		assertTrue(abc.isVisible());

		JSlider visibility = slider;
		// At a value of 0 the redrawn layer paints only fully transparent pixels, while at 100
		// some pixels have nonzero alpha.
		onEdt(() -> visibility.setValue(0));
		click(SingleLayeredPane.REDRAW);
		assertEquals(0, paintedPixels(abc, true));
		onEdt(() -> visibility.setValue(100));
		click(SingleLayeredPane.REDRAW);
		assertTrue(paintedPixels(abc, true) > 0);
	}

	@Test
	public void eachLayerRedrawsAndCopiesItsOwnImage() throws Exception {
		PaintPanel abc = pane()._paintPanel[1];
		// another layer's image is freed; this layer still redraws into its own
		onEdt(() -> pane()._paintPanel[2].clearDoubleBuffer());
		int drawn = paintedPixels(abc, true);
		assertTrue(drawn > 0);
		// copying the image shows this thread alone, not main's diagram beneath it
		assertEquals(drawn, paintedPixels(abc, false));
	}

	@Test
	public void realTimeModeDrawsWithoutAnOffScreenImage() throws Exception {
		// isAtOnce and isRealTime are static, so they are changed only inside this one event and
		// restored, together with a reset of the element history, before any other test paints.
		BufferedImage image = new BufferedImage(600, 700, BufferedImage.TYPE_INT_ARGB);
		onEdt(() -> {
			PaintPanel.isAtOnce = false;
			PaintPanel.isRealTime = true;
			try {
				// A fresh panel for thread 0 is painted straight into the image rather than
				// through the pane.
				new PaintPanel(0).paintComponent(image.createGraphics());
			} finally {
				PaintPanel.isAtOnce = true;
				PaintPanel.isRealTime = false;
				PaintPanel.initElementHistory();
			}
		});
		assertTrue(paintedPixels(image) > 0);
	}

	@Test
	public void zoomSlidersSetTheRatesAndRedrawRepaintsEveryThread() throws Exception {
		// Saves the static zoom values that the sliders overwrite, so later tests draw at the
		// original scale.
		float rate = DrawOnGraphics._rate;
		float x = DrawOnGraphics.MAGNIFICATION_X;
		float y = DrawOnGraphics.MAGNIFICATION_Y;
		try {
			onEdt(() -> pane()._whole.setValue(25));
			onEdt(() -> pane()._x_axis.setValue(55));
			onEdt(() -> pane()._y_axis.setValue(75));
			assertEquals(0.5f, DrawOnGraphics._rate, 0.001f);
			assertEquals(15f, DrawOnGraphics.MAGNIFICATION_X, 0.001f);
			assertEquals(5f, DrawOnGraphics.MAGNIFICATION_Y, 0.001f);
			// read in the same event as the click, before the repaint it asks for clears the flags
			boolean[] changeable = new boolean[pane()._paintPanel.length];
			onEdt(() -> {
				for (PaintPanel panel : pane()._paintPanel) {
					// Every flag is cleared first, so a true value afterwards can only have been
					// set by the REDRAW click.
					panel._isChangeable = false;
				}
				find(pane(), AbstractButton.class, SingleLayeredPane.REDRAW).doClick();
				for (int i = 0; i < changeable.length; i++) {
					changeable[i] = pane()._paintPanel[i]._isChangeable;
				}
			});
			for (boolean each : changeable) {
				assertTrue(each);
			}
		} finally {
			DrawOnGraphics._rate = rate;
			DrawOnGraphics.MAGNIFICATION_X = x;
			DrawOnGraphics.MAGNIFICATION_Y = y;
		}
	}

	@Test
	public void draggingInsideTheDiagramScrollsIt() throws Exception {
		// Starting the view at the origin means the final view position equals the whole scroll.
		onEdt(() -> Mediation._jviewPort.setViewPosition(new Point(0, 0)));
		onEdt(() -> {
			// Pressing at (300,300) and dragging to (200,250) moves the pointer by -100 and -50,
			// and the view moves the opposite way, to (100,50).
			Mediation._jviewPort.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 300, 300));
			Mediation._jviewPort.dispatchEvent(mouse(MouseEvent.MOUSE_DRAGGED, 200, 250));
			Mediation._jviewPort.dispatchEvent(mouse(MouseEvent.MOUSE_RELEASED, 200, 250));
		});
		assertEquals(new Point(100, 50), Mediation._jviewPort.getViewPosition());
	}

	@Test
	public void preferenceFullClassNamesShowsWholeNamesInTheHeaders() throws Exception {
		// With full class names off, the header text for this class is shortened and ends in two
		// dots.
		DrawOnGraphics graphics = new DrawOnGraphics();
		assertEquals(" Return..", graphics.isPackageShowForClass("exception.returner.ReturnException"));
		try {
			ToolDriver.clickMenu(CreateMenuBar.DISP, CreateMenuBar.PREFERENCE);
			PreferenceDialog dialog = ToolDriver.waitForShowing(PreferenceDialog.class);
			// the dialog is modal: the menu's action waits in it until OK
			boolean[] waiting = new boolean[1];
			// Reads the event thread's stack from a nested event; a CreateMenuBar frame on it
			// shows that the menu action is still blocked inside the dialog.
			onEdt(() -> waiting[0] = Arrays.stream(Thread.currentThread().getStackTrace())
					.anyMatch(frame -> frame.getClassName().equals(CreateMenuBar.class.getName())));
			assertTrue(waiting[0]);
			onEdt(() -> find(dialog.getContentPane(), JCheckBox.class, "クラス名全表示").setSelected(true));
			onEdt(find(dialog.getContentPane(), AbstractButton.class, "OK")::doClick);
			assertFalse(dialog.isShowing());
			assertEquals(" ReturnException", graphics.isPackageShowForClass("exception.returner.ReturnException"));
		} finally {
			// CLASS_NAME_FULL_DISP is static, so it is reset even when an assertion fails, which
			// keeps later header checks on shortened names.
			PreferenceDialog.CLASS_NAME_FULL_DISP = false;
		}
	}

	@Test
	public void aboutShowsTheCopyrightMessage() throws Exception {
		ToolDriver.clickMenu(CreateMenuBar.HELP, CreateMenuBar.ABOUT_THIS_SOFT);
		assertEquals(CreateMenuBar.COPY_RIGHT_MESSAGE, ToolDriver.answer(JOptionPane.OK_OPTION));
	}

	/**
	 * Finds the button in the pane by the given command string and clicks it on the event thread.
	 */
	private static void click(String command) throws Exception {
		AbstractButton button = find(pane(), AbstractButton.class, command);
		onEdt(button::doClick);
	}

	/** What the panel draws now: its list narrowed by the editors the controls installed. */
	private static PaintComposition drawn(PaintPanel panel) {
		return panel.paintStyleEditor.editList(panel.getListComposition());
	}

	/** Paints the panel, redrawing it or copying its off-screen image, and counts what it drew. */
	private static int paintedPixels(PaintPanel panel, boolean redraw) throws Exception {
		// A new 600x700 ARGB image starts fully transparent, so every pixel with nonzero alpha
		// afterwards was drawn by the panel.
		BufferedImage image = new BufferedImage(600, 700, BufferedImage.TYPE_INT_ARGB);
		onEdt(() -> {
			panel._isChangeable = redraw;
			panel.paintComponent(image.createGraphics());
		});
		return paintedPixels(image);
	}

	private static int paintedPixels(BufferedImage image) {
		int painted = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				// Shifting by 24 leaves the alpha byte, so 0x01000000 counts as painted and
				// 0x00FFFFFF does not.
				painted += (image.getRGB(x, y) >>> 24) != 0 ? 1 : 0;
			}
		}
		return painted;
	}

	private static MouseEvent mouse(int id, int x, int y) {
		// Press and drag carry the button-1 down mask while release carries none, as in a real
		// left-button drag with a click count of 1.
		int modifiers = id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK;
		return new MouseEvent(Mediation._jviewPort, id, System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1);
	}
}
