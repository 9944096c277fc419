/*
 * Runs ReturnException.main with standard output and error redirected into UTF-8 byte buffers,
 * then checks the exact printed sequence and that a stack trace passing through Business.editMsg
 * reached the error stream.
 */
package exception.returner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ReturnExceptionTest {

	@Test
	public void editMsgThrowsAfterBothSelfCatchesAndMainPrintsNullResult() throws Exception {
		PrintStream original = System.out;
		PrintStream originalErr = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		System.setErr(new PrintStream(err, true, "UTF-8"));
		try {
			ReturnException.main(new String[0]);
		} finally {
			// Both streams are restored in finally so later tests print to the console again even
			// if main throws.
			System.setOut(original);
			System.setErr(originalErr);
		}
		String expected = "finel\nfinel\n"
				+ "一回目のSelf Catch Exception\nArrayIndexOutOfBoundsException\n一回目のcatch。\n"
				+ "二回目のSelf Catch Exception\nArrayIndexOutOfBoundsException\n二回目のcatch\n"
				+ "例外\n結果null\n";
		// Platform line separators are turned into \n so the expected text matches on any system.
		assertEquals(expected, out.toString("UTF-8").replace(System.lineSeparator(), "\n"));
		assertTrue(err.toString("UTF-8").contains("at exception.returner.Business.editMsg"));
	}
}
