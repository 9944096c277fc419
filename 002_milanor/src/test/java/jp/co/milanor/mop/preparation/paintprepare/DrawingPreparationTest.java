/*
 * Tests three preparation steps and checks each one's visible result. MethodClassification turns a
 * raw event list into the chain stored in AgentController's static link-fixing list.
 * TransformIntoTreeModel builds nodes from entry/exit PaintElement pairs, and CoordinateOptimizar
 * maps Y values. The private helpers build the inputs. The third test saves and restores the
 * shared static end time.
 */
package jp.co.milanor.mop.preparation.paintprepare;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import org.junit.Test;

import jp.co.milanor.mop.composition.tree.PaintElementNode;
import jp.co.milanor.mop.control.AgentController;
import jp.co.milanor.mop.preparation.module.MethodAttributeBean;
import jp.co.milanor.mop.preparation.module.PaintElement;
import jp.co.milanor.mop.preparation.optimization.CoordinateOptimizar;

/**
 * The steps between monitoring and drawing: classification, the method tree and the coordinates.
 */
public class DrawingPreparationTest {

	@Test
	public void anExceptionPassingOutOfItsOriginLeavesTheDeeperCallInTheChain() {
		// A controller is created before classifying because the result is read afterwards from
		// AgentController's static list at index 0.
		new AgentController();
		LinkedList events = new LinkedList();
		events.add(entry("p.A.a()", 1));
		events.add(entry("p.B.b()", 2));
		events.add(entry("p.C.c()", 3));
		MethodAttributeBean exception = new MethodAttributeBean();
		exception.setException(true);
		exception.setExceptionType("java.lang.IllegalStateException");
		// The exception starts in b at depth 2 and is caught in a, so b and the frames between b
		// and a are removed, while c at depth 3 stays.
		exception.setExcepOriginMethodName("p.B.b()");
		exception.setExcepOriginStackDepth(2);
		exception.setExcepCatchMethodName("p.A.a()");
		events.add(exception);
		// Thread index 0 here matches the get(0) used below when reading the chain.
		new MethodClassification().doClassify(events, 0);

		// the origin b and the frames up to the catching a are taken off; c's exit was never seen
		List<String> chain = new ArrayList<String>();
		for (Object bean : (List) AgentController.getLinkFixingListList().get(0)) {
			chain.add(((MethodAttributeBean) bean).getMethodName());
		}
		// Each name that stays gets a "$1" suffix because each of a and c appears only once in the
		// trace.
		assertEquals(List.of("p.A.a()$1", "p.C.c()$1"), chain);
	}

	@Test
	public void aLongTraceMakesOneTreeNodePerCall() {
		List<PaintElement> list = new ArrayList<PaintElement>();
		// Each pair gets its own "$i" suffix, so the 20000 calls stay separate and the root ends
		// with one child per pair.
		for (int i = 1; i <= 20000; i++) {
			list.add(element("p.A.a()$" + i, true));
			list.add(element("p.A.a()$" + i, false));
		}
		PaintElementNode root = new PaintElementNode();
		new TransformIntoTreeModel().doScan(list, root, new Stack());
		assertEquals(20000, root.size());

		// the full scan starts with no mark, and an element with ID 0 is compared against it
		PaintElementNode fullRoot = new PaintElementNode();
		fullRoot.setPaintElement(element("p.Main.main()$1", true));
		// Only the first pair (entry and exit of p.A.a()$1) is scanned, under a root that already
		// holds main, so exactly one node is expected.
		new TransformIntoTreeModel().doFullScan(list.subList(0, 2), fullRoot, 0);
		assertEquals(1, fullRoot.size());
	}

	@Test
	public void aDisplaySizeAboveOneHundredScalesEveryEventAlike() {
		// The end time is static, so it is restored in finally to keep other tests unaffected.
		long end = AgentController._process_end_time;
		try {
			AgentController._process_end_time = 1800;
			CoordinateOptimizar optimizar = new CoordinateOptimizar();
			optimizar._init_display_size = 200;
			// Each call is made twice on the same optimizer, entry and exit alike, so a second
			// call must return what the first did.
			assertEquals(900, optimizar.optimizeEntryY(900, 0));
			assertEquals(900, optimizar.optimizeEntryY(900, 0));
			assertEquals(900, optimizar.optimizeExitY(900, 0));
			assertEquals(900, optimizar.optimizeExitY(900, 0));
		} finally {
			AgentController._process_end_time = end;
		}
	}

	/**
	 * Builds a static entry event with unique ID -1 at the given stack depth.
	 */
	private static MethodAttributeBean entry(String methodName, int depth) {
		MethodAttributeBean bean = new MethodAttributeBean();
		bean.setEntry(true);
		bean.setStatic(true);
		bean.setUniqueID(-1);
		bean.setMethodName(methodName);
		bean.setStack_depth(depth);
		return bean;
	}

	/**
	 * Builds an element whose entry and exit flags are always opposite.
	 */
	private static PaintElement element(String name, boolean entry) {
		PaintElement element = new PaintElement();
		element.setIdentifiedMethodName(name);
		element.setEntry(entry);
		element.setExit(!entry);
		return element;
	}
}
