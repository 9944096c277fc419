/*
 * Launches class files through ProcessLauncher and inspects the child JVM's command line with
 * ProcessHandle. Each launch is destroyed in finally. The test then waits up to 30 seconds for
 * each child to exit, so the next test's lookup of the first live child cannot pick up a leftover
 * process.
 */
package jp.co.milanor.mop.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import jp.co.milanor.mop.paint.ToolDriver;

public class ProcessLauncherTest {

	@Test
	public void aClassWithoutMainIsNotLaunched() {
		ProcessLauncher launcher = new ProcessLauncher();
		// Osaka.class is expected to have no main, so the launch must return false and leave no
		// live child.
		assertFalse(launcher.launchAnotherProcess(new File(ToolDriver.TARGET_CLASSES, "thread/simple/Osaka.class").getPath()));
		assertTrue(ProcessHandle.current().children().noneMatch(ProcessHandle::isAlive));
	}

	@Test
	public void aClassInAPackageIsLaunchedFromItsPackageRootWaitingForTheMonitor() throws Exception {
		ProcessLauncher launcher = new ProcessLauncher();
		try {
			assertTrue(launcher.launchAnotherProcess(new File(ToolDriver.TARGET_CLASSES, "pack/SampleClass.class").getPath()));
			ProcessHandle child = ProcessHandle.current().children().filter(ProcessHandle::isAlive).findFirst().get();
			List<String> arguments = List.of(child.info().arguments().get());
			// The child must start with the debug agent suspended on socket port 10007 until the
			// monitor attaches.
			assertTrue(arguments.toString(), arguments.contains("-Xrunjdwp:transport=dt_socket,server=y,suspend=y,address=10007"));
			String classPath = arguments.get(arguments.indexOf("-classpath") + 1);
			// The package root, which is the folder above pack, is appended after the tool's own
			// class path, and it must appear with no quotes.
			assertTrue(classPath, classPath.endsWith(File.pathSeparator + ToolDriver.TARGET_CLASSES.getPath()));
			assertFalse(classPath, classPath.contains("\""));
			// The main class is passed last as the qualified name derived from
			// pack/SampleClass.class.
			assertEquals("pack.SampleClass", arguments.get(arguments.size() - 1));
		} finally {
			launcher.destorySubProcess();
		}
		for (ProcessHandle child : ProcessHandle.current().children().toArray(ProcessHandle[]::new)) {
			child.onExit().get(30, TimeUnit.SECONDS);
		}
	}

	@Test
	public void aProgramInAFolderWithASpaceIsLaunchedKeepingTheToolsClassPath() throws Exception {
		// The temporary folder name contains a space, so the class path must survive a path with a
		// space in it.
		File folder = Files.createTempDirectory("sequence browser").toFile();
		File pack = new File(folder, "pack");
		pack.mkdir();
		for (String name : new String[] { "SampleClass.class", "OtherClass.class" }) {
			Files.copy(new File(ToolDriver.TARGET_CLASSES, "pack/" + name).toPath(), new File(pack, name).toPath());
		}
		// the tool's own class path lies inside the program's package folder
		String toolClassPath = new File(pack, "lib/tool.jar").getPath();
		// java.class.path is replaced so the launcher reads the tool's path from inside pack, and
		// it is put back in finally.
		String classPath = System.getProperty("java.class.path");
		System.setProperty("java.class.path", toolClassPath);
		ProcessLauncher launcher = new ProcessLauncher();
		try {
			assertTrue(launcher.launchAnotherProcess(new File(pack, "SampleClass.class").getPath()));
			ProcessHandle child = ProcessHandle.current().children().filter(ProcessHandle::isAlive).findFirst().get();
			List<String> arguments = List.of(child.info().arguments().get());
			// For a folder such as "…/sequence browser123", the expected argument is "…/sequence
			// browser123/pack/lib/tool.jar" plus the separator plus "…/sequence browser123",
			// passed as a single argument.
			assertEquals(toolClassPath + File.pathSeparator + folder.getPath(), arguments.get(arguments.indexOf("-classpath") + 1));
			assertEquals("pack.SampleClass", arguments.get(arguments.size() - 1));
		} finally {
			launcher.destorySubProcess();
			System.setProperty("java.class.path", classPath);
		}
		for (ProcessHandle child : ProcessHandle.current().children().toArray(ProcessHandle[]::new)) {
			child.onExit().get(30, TimeUnit.SECONDS);
		}
	}
}
