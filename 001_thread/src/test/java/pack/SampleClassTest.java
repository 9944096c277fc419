/*
 * Captures what SampleClass.main prints to standard output and checks that it is exactly one line,
 * Hello Example Tower!, followed by the platform line separator.
 */
package pack;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SampleClassTest {

	@Test
	public void printsTheMessageThroughOtherClass() throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			SampleClass.main(new String[0]);
		} finally {
			System.setOut(original);
		}
		assertEquals("Hello Example Tower!" + System.lineSeparator(), out.toString("UTF-8"));
	}
}
