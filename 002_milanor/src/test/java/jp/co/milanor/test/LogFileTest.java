/*
 * Checks that log001.log is written in Shift_JIS in the working directory. ClassTester runs
 * in-process, while the full tool runs in a separate JVM that quits through its Exit menu.
 */
package jp.co.milanor.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

import jp.co.milanor.mop.paint.CreateMenuBar;
import jp.co.milanor.mop.paint.Mediation;
import jp.co.milanor.mop.paint.ToolDriver;

public class LogFileTest {

	@Test
	public void classTesterWritesTheTextAsGivenInShiftJis() throws Exception {
		File log = new File("log001.log");
		// The old log is deleted first, so the bytes read back come only from this run.
		log.delete();
		ClassTester.main(new String[0]);
		assertArrayEquals("aabcc朝昼".getBytes("Shift_JIS"), Files.readAllBytes(log.toPath()));
	}

	@Test
	public void quittingWithTheExitMenuLeavesTheConsoleLogInLog001() throws Exception {
		File workDir = Files.createTempDirectory("sequencebrowser").toFile();
		// A child JVM is used because quitting ends the process; its temporary working directory
		// is where log001.log is written, and its output is discarded.
		Process tool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), QuitThroughTheMenu.class.getName())
				.directory(workDir).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		assertTrue(tool.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, tool.exitValue());
		String log = new String(Files.readAllBytes(new File(workDir, "log001.log").toPath()), "Shift_JIS");
		// The log must hold the main finish line, the menu action line and the shutdown hook line.
		assertTrue(log, log.contains("PlainProfiler#main:PlainProfile[ finish ]" + System.lineSeparator()));
		assertTrue(log, log.contains("CreateMenuBar#actionPerformed:OPEN OR SELECT_FILE OR ABOUT_THIS_SOFT"));
		assertTrue(log, log.contains("PlainProfiler$1#run:ShutdownHooked!"));
	}

	/** Starts the tool as the README does and chooses ファイル → 終了(X). */
	public static class QuitThroughTheMenu {
		public static void main(String[] args) throws Exception {
			ToolDriver.start();
			ToolDriver.clickMenu(CreateMenuBar.FILE, CreateMenuBar.FINISH);
			// The sleep keeps main from returning while the Exit click, queued on the event
			// thread, ends the process with exit value 0.
			Thread.sleep(30000);
		}
	}
}
