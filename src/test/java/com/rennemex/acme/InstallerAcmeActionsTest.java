/*
 * Tests the install actions against a fresh install directory: each test gets its own temporary
 * folder, and InstallerHost copies the example files into it. Steps are text lines that run()
 * splits and hands to the host, with host variables standing in for what the installer would set.
 * Tests then check the files left in the directory or the host variables the actions changed. Some
 * actions are called directly, and one runs in a separate JVM.
 */
package com.rennemex.acme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.InstallerHost;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The com.rennemex.acme install actions, run by the installer host stand-in on the example's files. */
public class InstallerAcmeActionsTest
{
    /**
     * The rule gives each test a new temporary root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private InstallerHost host;
    private File dir;

    @Before
    public void install() throws Exception
    {
        dir = new File(tmp.getRoot(), "inst");
        host = new InstallerHost();
        host.setVariable("$USER_INSTALL_DIR$", dir.getPath());
        // $USER_INSTALL_DIR$, set just above, names the copy's target.
        run("copy stubs/installer/files $USER_INSTALL_DIR$");
    }

    private void run(String... lines) throws Exception
    {
        List<String[]> steps = new ArrayList<String[]>();
        // A limit of 3 keeps everything after the second word as one part, so "copy
        // stubs/installer/files $USER_INSTALL_DIR$" gives three parts and "action X" gives two.
        for (String line : lines)
            steps.add(line.split("\\s+", 3));
        host.run(steps);
    }

    private Properties load(File file) throws Exception
    {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(file);
        p.load(in);
        in.close();
        return p;
    }

    @Test
    public void localPropertiesMergeKeepsOldValues() throws Exception
    {
        // The merge must keep the installed values and remove the file in update/ that it merged.
        run("action com.rennemex.acme.CustomMergeAction");
        Properties p = load(new File(dir, "local.properties"));
        assertEquals("500", p.getProperty("node.event.log.size"));
        assertEquals("/usr/bin/firefox", p.getProperty("node.browser.location"));
        // Drops everything up to the last dot, so any package prefix before HBATreeControl is
        // removed.
        assertEquals("HBATreeControl", p.getProperty("control0.name").replaceAll(".*\\.", ""));
        assertEquals("true", p.getProperty("node.config.iidma.enabled"));
        assertFalse(new File(dir, "update/local.properties").exists());
    }

    @Test
    public void agentPropertiesMergeOnWindowsLayout() throws Exception
    {
        // On Linux and Solaris the merged file is /etc/agent.properties; the Windows layout keeps it in the install dir.
        Files.write(new File(dir, "agent.properties").toPath(), "node.agent.port=4397\nnode.agent.fabric.scanning.enable=0\n".getBytes());
        // The update's port 5000 must win over 4397, while the scanning flag goes from 0 to 1 with
        // $TOPOLOGY_SUPPORTED$ set to true.
        Files.write(new File(dir, "update/agent.properties").toPath(), "node.agent.port=5000\n".getBytes());
        host.setVariable("$TOPOLOGY_SUPPORTED$", "true");
        String os = System.getProperty("os.name");
        // os.name is a JVM-wide property, so the finally puts the real value back for the tests
        // that follow.
        System.setProperty("os.name", "Windows XP");
        try {
            run("action com.rennemex.acme.CustomAgentMergeAction");
        } finally {
            System.setProperty("os.name", os);
        }
        Properties p = load(new File(dir, "agent.properties"));
        assertEquals("5000", p.getProperty("node.agent.port"));
        assertEquals("1", p.getProperty("node.agent.fabric.scanning.enable"));
        assertFalse(new File(dir, "update/agent.properties").exists());
    }

    @Test
    public void localeIsWrittenAndCommentsKept() throws Exception
    {
        host.setVariable("$INSTALLER_LOCALE$", "ja");
        run("action com.rennemex.acme.CustomSetCommonLocaleAction");
        File file = new File(dir, "local.properties");
        assertEquals("ja", load(file).getProperty("node.option.default.locale"));
        assertEquals("1", load(file).getProperty("control.count"));
        // Read raw in ISO-8859-1, the encoding Properties.load uses for byte streams, to check
        // that the header comment survives and that the key sits on a line of its own.
        String text = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        assertTrue(text, text.startsWith("# local.properties as the installer lays it down"));
        assertTrue(text, text.contains("\nnode.option.default.locale=ja\n"));
    }

    @Test
    public void thruPropertiesPassesLinesThrough() throws Exception
    {
        File file = new File(dir, "SANsurfer.lax");
        // lax.class.path continues onto a second line after a trailing backslash.
        Files.write(file.toPath(), "# head\nlax.class.path=a.jar:\\\n  b.jar\nkeep = same\ngone=1\n".getBytes("ISO-8859-1"));
        ThruProperties p = new ThruProperties(System.getProperties());
        p.load(new FileInputStream(file));
        p.setProperty("lax.class.path", "c.jar");
        p.remove("gone");
        p.setProperty("new.key", "C:\\x");
        p.store(new FileOutputStream(file), "Properties File");
        // The two-line value becomes one line, the removed key's line goes, the comment line and
        // "keep = same" stay as written, and the new key is appended with its backslash escaped.
        assertEquals("# head\nlax.class.path=c.jar\nkeep = same\nnew.key=C:\\\\x\n", new String(Files.readAllBytes(file.toPath()), "ISO-8859-1"));
        assertEquals("C:\\x", load(file).getProperty("new.key"));
        // Characters outside ISO-8859-1 must be stored in a form that Properties.load reads back
        // unchanged.
        p.setProperty("new.key", "/opt/\u65e5\u672c");
        p.store(new FileOutputStream(file), "Properties File");
        assertEquals("/opt/\u65e5\u672c", load(file).getProperty("new.key"));
    }

    @Test
    public void silentModeChoosesTheInstallSet() throws Exception
    {
        host.setVariable("$CHOSEN_INSTALL_SET$", "Typical");
        host.setVariable("$SILENT_INSTALL_SET$", "QMSJ_G_L");
        run("action com.rennemex.acme.CustomSilentAction");
        // Without $INSTALLER_UI$ set to silent, the chosen set stays Typical.
        assertEquals("Typical", host.getVariable("$CHOSEN_INSTALL_SET$"));
        host.setVariable("$INSTALLER_UI$", "silent");
        run("action com.rennemex.acme.CustomSilentAction");
        assertEquals("QMSJ_G_L", host.getVariable("$CHOSEN_INSTALL_SET$"));
    }

    @Test
    public void previousInstallIsFound() throws Exception
    {
        host.setVariable("$REG_COMPONENT_COUNT$", "2");
        // Only the middle entry is not NULL; the action keeps its directory, "/opt/old/", and
        // builds the uninstall command from the full entry.
        host.setVariable("$REG_COMPONENT_LOCATIONS$", "NULL,/opt/old/UninstallData,NULL");
        run("action com.rennemex.acme.CustomPreviousInstallAction");
        assertEquals("/opt/old/", host.getVariable("$REG_COMPONENT_LOCATIONS$"));
        assertEquals("/opt/old/UninstallData/SANsurferUninstaller", host.getVariable("$UNINSTALL_COMMAND$"));

        // With no location other than NULL the result is "NULL", and so it is for an unset
        // variable below.
        host.setVariable("$REG_COMPONENT_LOCATIONS$", "NULL,NULL");
        run("action com.rennemex.acme.CustomPreviousInstallAction");
        assertEquals("NULL", host.getVariable("$REG_COMPONENT_LOCATIONS$"));

        // no prior install: the installer leaves the locations unset
        host.setVariable("$REG_COMPONENT_LOCATIONS$", null);
        run("action com.rennemex.acme.CustomPreviousInstallAction");
        assertEquals("NULL", host.getVariable("$REG_COMPONENT_LOCATIONS$"));
    }

    @Test
    public void linuxPlatformVariablesAreSet() throws Exception
    {
        // Skipped unless the host runs Linux.
        org.junit.Assume.assumeTrue(System.getProperty("os.name").startsWith("Linux"));
        run("action com.rennemex.acme.CustomLinuxPlatformAction");
        String arch = System.getProperty("os.arch");
        // Expected value from os.arch: for example "amd64" contains neither ia64 nor ppc and gives
        // "ix86".
        assertEquals(arch.contains("ia64") ? "ia64" : arch.contains("ppc") ? "ppc" : "ix86", host.getVariable("$CUSTOM_PLATFORM_VALUE$"));
        // Any kernel not starting with 2.4, "5.15" for example, is expected as "2.6".
        assertEquals(System.getProperty("os.version").startsWith("2.4") ? "2.4" : "2.6", host.getVariable("$CUSTOM_PLATFORM_KERNEL_VALUE$"));
        assertEquals(new File("/etc/redhat-release").exists() ? "TRUE" : "FALSE", host.getVariable("$CUSTOM_REDHAT_VALUE$"));
    }

    /** A command that prints more lines than the 512 kept, as /proc/cpuinfo does on a host of many cores. */
    @Test
    public void longCommandOutputKeepsItsFirstLines() throws Exception
    {
        org.junit.Assume.assumeTrue(new File("/usr/bin/seq").exists());
        // seq prints 1 to 600, one per line, so index 511 is the 512th line.
        String[] lines = CustomLinuxPlatformAction.runOutput("/usr/bin/seq 600");
        assertEquals("1", lines[0]);
        assertEquals("512", lines[511]);
    }

    /** An hba.conf whose last line has no newline: the new entry still goes on a line of its own. */
    @Test
    public void hbaConfEntryStartsOnItsOwnLine() throws Exception
    {
        File conf = new File(dir, "hba.conf");
        // The file has no trailing newline.
        Files.write(conf.toPath(), "qla2300\t/usr/lib/libqlsdm.so".getBytes("ISO-8859-1"));
        new CustomLinuxAction().fileInsert(conf.getPath(), false, false, false);
        // A newline is added before the new qla2xxx entry.
        assertEquals("qla2300\t/usr/lib/libqlsdm.so\nqla2xxx\t/usr/lib/libqlsdm.so\n", new String(Files.readAllBytes(conf.toPath()), "ISO-8859-1"));
    }

    /** The Mac action's copy of the agent's startup and PAM files: the source's date is kept, a missing source is a failure. */
    @Test
    public void macCopyKeepsTheDateAndReportsAMissingSource() throws Exception
    {
        File src = new File(dir, "qlremote"), dest = new File(dir, "qlremote.copy");
        Files.write(src.toPath(), "QLREMOTE_FILE=\"/opt/qlremote\"\n".getBytes());
        // The copy must carry over this modification time in milliseconds.
        src.setLastModified(1000000000000L);
        CustomMacOSXAction action = new CustomMacOSXAction();
        assertTrue(action.copyFile(src, dest));
        assertEquals(1000000000000L, dest.lastModified());
        // No passwd file was written in dir, so this copy has no source.
        assertFalse(action.copyFile(new File(dir, "passwd"), dest));
    }

    /** The Novell window's editable row: the drive typed there is the one checked and written to. */
    @Test
    public void novellTypedDriveIsTheOneWritten() throws Exception
    {
        // The backslashes are part of a single file name where the separator is '/', so the file
        // sits directly in the temporary root, beside the drive text typed below.
        File autoexec = new File(tmp.getRoot(), "D:\\SYSTEM\\AUTOEXEC.NCF");
        Files.write(autoexec.toPath(), "LOAD X.NLM\n".getBytes());
        // A second file in the same place as AUTOEXEC.NCF, for the check made on the typed drive.
        Files.write(new File(tmp.getRoot(), "D:\\SYSTEM\\CLIB.NLM").toPath(), "x".getBytes());
        CustomNovellInstallFrame frame = new CustomNovellInstallFrame();
        CustomNovellHostPanel row = (CustomNovellHostPanel) frame.m_HostList.lastElement();
        row.m_NovellHostjTextField.setText(tmp.getRoot() + "/D");
        row.m_SelectjRadioButton.doClick();
        frame.m_OKjButton.doClick();
        frame.dispose();
        // The existing line stays first, and the agent lines follow between the begin and end REM
        // lines.
        assertEquals("LOAD X.NLM\nREM *** Begin RenneMex Agent Section ***\nRPCSTART.NCF\nLOAD QLREMOTE.NLM\nREM *** End RenneMex Agent Section ***\n",
                new String(Files.readAllBytes(autoexec.toPath())));
    }

    @Test(timeout = 120000)
    public void iscsiUninstallRemovesPopulatedFolders() throws Exception
    {
        // The folders go only when the uninstaller's JVM exits, so the host runs the action in one of its own.
        File install = new File(tmp.getRoot(), "SANsurfer");
        // jre/lib holds a file, so the action has to remove a folder that is not empty.
        new File(install, "jre/lib").mkdirs();
        new File(install, "UninstallData").mkdirs();
        Files.write(new File(install, "jre/lib/rt.jar").toPath(), "x".getBytes());
        File script = new File(tmp.getRoot(), "uninstall.txt");
        // The script sets the install directory, then runs the action's uninstall.
        Files.write(script.toPath(), ("set USER_INSTALL_DIR " + install + "\nuninstall com.rennemex.acme.CustomIscsiUninstallAction\n").getBytes());
        String cp = new File(install, "UninstallData/uninstaller.jar") + File.pathSeparator + System.getProperty("java.class.path");
        // The child's output is discarded; only its exit code and the folders it leaves are
        // checked.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + System.getProperty("user.home"),
                "-cp", cp, "com.zerog.ia.api.pub.InstallerHost", script.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, p.waitFor());
        assertFalse(new File(install, "jre").exists());
    }
}
