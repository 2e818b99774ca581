package com.rennemex;

import static org.junit.Assert.assertTrue;

import com.rennemex.ui.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import org.junit.Test;

/** Starts the program in a child JVM whose working directory holds the given local.properties. */
public class ApplicationTest {

	static String start(File dir, String mainClass, String properties, String... args) throws Exception {
		try (FileWriter w = new FileWriter(new File(dir, "local.properties"))) {
			w.write(properties);
		}
		StringBuilder cp = new StringBuilder();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			cp.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
		// the program's home is the tests' own
		java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Duser.home=" + System.getProperty("user.home"), "-cp", cp.toString(), mainClass));
		command.addAll(java.util.Arrays.asList(args));
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		return out + "\nexit " + p.waitFor();
	}

	@Test(timeout = 60000)
	public void exitsWithOneWhenNoControlLoads() throws Exception {
		File dir = Files.createTempDirectory("app").toFile();
		String out = start(dir, "com.rennemex.Application",
				"splash.show=false\ncontrol.count=1\ncontrol0.name=com.rennemex.NoSuchControl\n");
		assertTrue(out, out.endsWith("exit 1") && out.contains("No Controls Found"));
	}

	/** Needs a display: the event log can't be opened, its dialog shows, and the start goes on. */
	@Test(timeout = 60000)
	public void listedControlGetsItsTabAndUnopenableLogDoesNotStopTheStart() throws Exception {
		File dir = Files.createTempDirectory("app").toFile();
		File logs = new File(dir, "logs");
		new File(logs, "events.txt").mkdirs();
		ServerSocket free = new ServerSocket(0);
		free.close();
		String out = start(dir, "com.rennemex.ApplicationTest",
				"splash.show=false\ncontrol.count=1\ncontrol0.name=com.rennemex.ShellTestControl\n"
				+ "control0.method=instance\nlog.file.path=" + logs + "\nnode.instance.portnumber=" + free.getLocalPort() + "\n");
		assertTrue(out, out.contains("started Shell Test") && out.contains("dialog Event Log")
				&& out.contains("tabs [Shell Test]") && out.endsWith("exit 0"));
		assertTrue(new File(logs, "event_hba.txt").isFile() && new File(logs, "hosts.txt").isFile()
				&& new File(logs, "bridges.txt").isFile());
	}

	/** An empty argument, as a launcher hands on an unset value, is no switch: the start goes on. */
	@Test(timeout = 60000)
	public void emptyArgumentDoesNotStopTheStart() throws Exception {
		File dir = Files.createTempDirectory("app").toFile();
		ServerSocket free = new ServerSocket(0);
		free.close();
		String out = start(dir, "com.rennemex.ApplicationTest", "splash.show=false\ncontrol.count=1\ncontrol0.name=com.rennemex.ShellTestControl\n"
				+ "control0.method=instance\nlog.file.path=" + dir + "\nnode.instance.portnumber=" + free.getLocalPort() + "\n", "-x", "");
		assertTrue(out, out.contains("tabs [Shell Test]") && out.endsWith("exit 0"));
	}

	/** The splash's skin: every image it names loads (a missing one fell back to empty image data, and the start could hang). */
	@Test(timeout = 60000)
	public void everySkinImageLoads() throws Exception {
		for (java.lang.reflect.Field f : SkinConstants.class.getFields())
			if (f.getType() == javax.swing.Icon.class)
				assertTrue(f.getName(), ((javax.swing.Icon) f.get(null)).getIconWidth() > 0);
	}

	/** Child JVM: closes the dialogs the start shows, reports the tabs of the MainFrame once it is up, and exits. */
	public static void main(String[] args) throws Exception {
		Thread watcher = new Thread(() -> {
			Set<Window> seen = new HashSet<>();
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && seen.add(w)) {
						System.out.println("dialog " + ((JDialog) w).getTitle());
						javax.swing.SwingUtilities.invokeLater(w::dispose);
					}
					if (w instanceof MainFrame && w.isShowing()) {
						JTabbedPane tabs = find((Container) w);
						StringBuilder names = new StringBuilder();
						for (int i = 0; i < tabs.getTabCount(); i++)
							names.append(i == 0 ? "" : ", ").append(tabs.getTitleAt(i));
						System.out.println("tabs [" + names + "]");
						System.exit(0);
					}
				}
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		watcher.setDaemon(true);
		watcher.start();
		Application.main(args);
	}

	static JTabbedPane find(Container c) {
		for (Component child : c.getComponents()) {
			JTabbedPane found = child instanceof JTabbedPane ? (JTabbedPane) child
					: child instanceof Container ? find((Container) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
