/*
 * Runs Japan.main with standard output captured, waits for its two other threads to finish
 * printing, and checks the lines printed by main and by each thread, including the thread names
 * and the thread class.
 */
package thread.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class JapanTest {

	@Test
	public void mainAndBothThreadsPrintTheirResults() throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Japan.main(new String[0]);
			// 2つのスレッドはmainと並行して動くので、出力し終えるまで待つ
			long deadline = System.currentTimeMillis() + 10000;
			// Polls every 20 ms until both thread lines appear or ten seconds pass; on a timeout
			// the assertions below fail and show the captured text as their message.
			while (count(out.toString("UTF-8"), "別スレッド処理：Deutus") < 2 && System.currentTimeMillis() < deadline) {
				Thread.sleep(20);
			}
		} finally {
			System.setOut(original);
		}
		String printed = out.toString("UTF-8");
		assertTrue(printed, printed.contains("mainメソッド処理：Tokyo"));
		assertEquals(printed, 2, count(printed, "別スレッド処理：Deutus"));
		assertTrue(printed, printed.contains("[スレッド名]abc" + System.lineSeparator()) && printed.contains("[スレッド名]abcあさひ"));
		assertEquals(printed, 2, count(printed, "[スレッドのクラス型]class thread.simple.Deutsu"));
	}

	private static int count(String text, String part) {
		int count = 0;
		// The search restarts one character after each match, so overlapping matches count: aaa
		// holds aa twice.
		for (int i = text.indexOf(part); i != -1; i = text.indexOf(part, i + 1)) {
			count++;
		}
		return count;
	}
}
