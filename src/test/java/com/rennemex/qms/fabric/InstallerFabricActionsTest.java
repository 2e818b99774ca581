/*
 * Runs the installer actions and licence rules against a copy of an install set in a fresh
 * temporary folder. Each test drives an InstallerHost through `run`, which turns text lines into
 * split steps. It then checks the result in two places: the .lax, local.properties and jar files
 * the actions rewrite, and the status variables the actions set to "OK" or "FAILED". The host and
 * the install directory are rebuilt before every test, so no test sees another's changes.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.util.QPropertiesUtils;
import com.zerog.ia.api.pub.InstallerHost;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The fabric installer actions and licence rules, run by the installer host stand-in on the example's files. */
public class InstallerFabricActionsTest
{
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so files the actions
     * write never outlive the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private InstallerHost host;
    private File dir;

    @Before
    public void install() throws Exception
    {
        // A subfolder that does not exist yet, so the copy step below is what creates the install
        // directory.
        dir = new File(tmp.getRoot(), "inst");
        host = new InstallerHost();
        // The copy line refers to this variable, so it must be set before `run` is called.
        host.setVariable("$USER_INSTALL_DIR$", dir.getPath());
        run("copy stubs/installer/files $USER_INSTALL_DIR$");
    }

    private void run(String... lines) throws Exception
    {
        List<String[]> steps = new ArrayList<String[]>();
        for (String line : lines)
            steps.add(line.split("\\s+", 3));
        host.run(steps);
    }

    private Properties load(String name) throws Exception
    {
        Properties p = new Properties();
        // Properties.load reads the stream as ISO-8859-1; the stream is closed only when loading
        // succeeds.
        FileInputStream in = new FileInputStream(new File(dir, name));
        p.load(in);
        in.close();
        return p;
    }

    /**
     * This is ":" on Unix and ";" on Windows, so these expectations follow the platform the tests
     * run on.
     */
    private String sep() { return File.pathSeparator; }

    @Test
    public void laxClassPathsGetTheJarsAndOptions() throws Exception
    {
        run("action com.rennemex.qms.fabric.Add2Jars", "action com.rennemex.qms.fabric.AddOptions");
        String path = load("SANsurfer.lax").getProperty("lax.class.path");
        assertTrue(path, path.startsWith("rennemex.jar" + sep() + "vendor.jar" + sep() + "lax.jar" + sep() + "qmsCommon.jar"));
        // Splitting with limit -1 keeps trailing empty parts, so the count of parts minus one is
        // the number of occurrences. For example "rennemex.jar:x:rennemex.jar" splits into 3
        // parts, giving 2; the assertion requires the jar to appear exactly once.
        assertEquals(1, path.split("rennemex.jar", -1).length - 1);
        assertTrue(path.endsWith("SFVApp.jar"));
        assertEquals("-Xms64m -Xmx128m", load("SANsurfer.lax").getProperty("lax.nl.java.option.additional"));

        run("action com.rennemex.qms.fabric.AddJar", "action com.rennemex.qms.fabric.YaJ");
        // After AddJar and YaJ, each of the two other .lax files ends with lax.jar and then
        // rennemex.jar, and the existing first entry stays in front.
        assertEquals("PerfMon.jar" + sep() + "lax.jar" + sep() + "rennemex.jar", load("SANsurfer_Performance_Viewer.lax").getProperty("lax.class.path"));
        assertEquals("qmsCommon.jar" + sep() + "lax.jar" + sep() + "rennemex.jar", load("SANsurfer_Switch_Manager.lax").getProperty("lax.class.path"));
        assertEquals("OK", host.getVariable("$LOCAL_JAR_ADDED$"));
    }

    @Test
    public void sansurferLaxClassPathIsRewritten() throws Exception
    {
        run("action com.rennemex.qms.fabric.EditSANsurferLax");
        // Unlike the previous test, this expectation uses a literal ";" separator with a trailing
        // ";", whatever the platform separator is.
        assertEquals("rennemex.jar;sansurfer2.jar;ComQDevice.jar;vendor.jar;jdom.jar;lax.jar;", load("SANsurfer.lax").getProperty("lax.class.path"));
        assertEquals("OK", host.getVariable("$SANSURFER_CLASSPATH_UPDATED$"));
        run("action com.rennemex.qms.fabric.EditClassPaths");
        assertEquals("OK", host.getVariable("$LOCAL_PROPERTIES_ADDED$"));
        // EditClassPaths also sets the main class of the main .lax file, not only its class path.
        assertTrue(load("SANsurfer.lax").getProperty("lax.main.class").equals("com.rennemex.Application"));

        // A Windows entry with a drive letter stays one entry.
        java.nio.file.Files.write(new File(dir, "SANsurfer.lax").toPath(), "lax.class.path=rennemex.jar;C:/jre/lib/rt.jar\n".getBytes("ISO-8859-1"));
        // If the path were split on ":", the entry "C:/jre/lib/rt.jar" would break in two. Here
        // only sansurfer2.jar is inserted after rennemex.jar, because the rewritten file holds
        // just these two entries.
        run("action com.rennemex.qms.fabric.EditSANsurferLax");
        assertEquals("rennemex.jar;sansurfer2.jar;C:/jre/lib/rt.jar;", load("SANsurfer.lax").getProperty("lax.class.path"));
    }

    /** The example's SANsurfer.lax actions in the example's order: EditSANsurferLax finds the jars of the file as laid down. */
    @Test
    public void exampleOrderLetsEditSANsurferLaxFindTheJars() throws Exception
    {
        List<String> steps = new ArrayList<String>();
        // The path is relative, so the test must run from the project root; lines are kept in file
        // order and only the three named actions are run.
        for (String line : java.nio.file.Files.readAllLines(new File("stubs/installer/example.txt").toPath()))
            if (line.matches("action com\\.rennemex\\.qms\\.fabric\\.(Add2Jars|AddOptions|EditSANsurferLax)"))
                steps.add(line);
        run(steps.toArray(new String[0]));
        String path = load("SANsurfer.lax").getProperty("lax.class.path");
        assertTrue(path, path.startsWith("rennemex.jar;sansurfer2.jar;ComQDevice.jar;vendor.jar;jdom.jar;lax.jar;"));
        assertEquals("-Xms64m -Xmx128m", load("SANsurfer.lax").getProperty("lax.nl.java.option.additional"));
    }

    @Test
    public void localPropertiesGetFabricControlAndLocations() throws Exception
    {
        // EditLocalProperties stores this variable as node.browser.location.
        host.setVariable("$USER_INPUT_RESULT$", "/usr/bin/mozilla");
        run("action com.rennemex.qms.fabric.EditLocalProperties");
        Properties p = load("local.properties");
        assertEquals("OK", host.getVariable("$LOCAL_PROPERTIES_ADDED$"));
        assertEquals("2", p.getProperty("control.count"));
        assertEquals("com.rennemex.qms.fabric.FabricTreeControl", p.getProperty("control1.name"));
        assertEquals("vendor", p.getProperty("vendor1"));
        assertEquals("/usr/bin/mozilla", p.getProperty("node.browser.location"));
        // The log path written is the install directory itself.
        assertEquals(dir.getPath(), p.getProperty("log.file.path"));

        // A second run finds the control already there.
        run("action com.rennemex.qms.fabric.EditLocalProperties");
        // The count stays at 2 rather than 3, so the action does not add a control entry twice.
        assertEquals("2", load("local.properties").getProperty("control.count"));
    }

    @Test
    public void locateActionsWriteDirectoriesAndBrowser() throws Exception
    {
        host.setVariable("$USER_INPUT_RESULT$", "/opt/browser");
        // $USER_INPUT_RESULT$ is read by the first group of actions and $SEARCH_RESULTS$ by the
        // second, as the two sets of assertions show.
        host.setVariable("$SEARCH_RESULTS$", "C:\\IEXPLORE.EXE");
        run("action com.rennemex.qms.fabric.DirLocate", "action com.rennemex.qms.fabric.LogLocate", "action com.rennemex.qms.fabric.findBrowser");
        Properties p = load("local.properties");
        assertEquals(dir.getPath(), p.getProperty("perfmon.installDir"));
        assertEquals(dir.getPath(), p.getProperty("log.file.path"));
        assertEquals("/opt/browser", p.getProperty("node.browser.location"));
        run("action com.rennemex.qms.fabric.CustomAction", "action com.rennemex.qms.fabric.chgLocal");
        // The later actions overwrite the browser location written earlier with the search result.
        assertEquals("C:\\IEXPLORE.EXE", load("local.properties").getProperty("node.browser.location"));
        assertEquals("en", load("local.properties").getProperty("node.option.default.locale"));
    }

    @Test
    public void serialNumberIsJudgedSavedAndReadBack() throws Exception
    {
        host.setVariable("$USER_SN_INFO_1$", "0512A12345");
        host.setVariable("$USER_SN_INFO_2$", "");
        // With a well-formed first serial and an empty second field, neither rule asks for the
        // licence again.
        assertFalse(host.evaluate(new IsBadLicenseInfoRule()));
        assertFalse(host.evaluate(new PromptForLicenseInfoRule()));
        run("action com.rennemex.qms.fabric.SaveSerialNum");
        assertEquals("OK", host.getVariable("$SN_SAVED$"));

        // The serial is cleared here so the assertion below can only pass if ReadLicenseInfo reads
        // it back from fmsn.jar.
        host.setVariable("$USER_SN_INFO_1$", "");
        run("action com.rennemex.qms.fabric.ReadLicenseInfo");
        assertEquals("0512A12345", host.getVariable("$USER_SN_INFO_1$"));
        assertEquals("", host.getVariable("$USER_SN_INFO_2$"));
        // The saved serial sits in serialNumber.properties inside fmsn.jar in the install
        // directory.
        assertEquals("0512A12345", QPropertiesUtils.loadFromJar(new JarFile(new File(dir, "fmsn.jar")), "serialNumber.properties").getProperty("serialNumber"));

        // An install directory whose name holds a plus sign keeps its fmsn.jar.
        dir = new File(tmp.getRoot(), "SAN+tools");
        // The install variable is pointed at a second directory, so the copy and save below run
        // against it.
        host.setVariable("$USER_INSTALL_DIR$", dir.getPath());
        run("copy stubs/installer/files $USER_INSTALL_DIR$", "action com.rennemex.qms.fabric.SaveSerialNum");
        assertEquals("OK", host.getVariable("$SN_SAVED$"));
        assertEquals("0512A12345", QPropertiesUtils.loadFromJar(new JarFile(new File(dir, "fmsn.jar")), "serialNumber.properties").getProperty("serialNumber"));
    }

    @Test
    public void serialsOfTheWrongFormAreRefused() throws Exception
    {
        host.setVariable("$USER_SN_INFO_2$", "");
        // The refused values are: empty; one with a different first four digits; one with letters
        // where digits are expected; and "0512A1234", which is one character shorter than the
        // accepted "0512A12345".
        for (String bad : new String[] { "", "0553A12345", "12AB567890", "0512A1234" }) {
            host.setVariable("$USER_SN_INFO_1$", bad);
            assertTrue(bad, host.evaluate(new IsBadLicenseInfoRule()));
            assertTrue(bad, host.evaluate(new PromptForLicenseInfoRule()));
        }
        host.setVariable("$USER_SN_INFO_1$", "0512A12345");
        // A valid first serial does not help when the second field is non-empty and malformed.
        host.setVariable("$USER_SN_INFO_2$", "NOT-A-KEY");
        assertTrue(host.evaluate(new IsBadLicenseInfoRule()));

        host.setVariable("$USER_SN_INFO_2$", "");
        host.setVariable("$USER_SN_INFO_1$", "HP12345");
        // IsBadLicenseInfoRuleHp refuses "HP12345" but accepts "HP12345ABC".
        assertTrue(host.evaluate(new IsBadLicenseInfoRuleHp()));
        host.setVariable("$USER_SN_INFO_1$", "HP12345ABC");
        assertFalse(host.evaluate(new IsBadLicenseInfoRuleHp()));
    }

    @Test
    public void installerPropertiesAreVerified() throws Exception
    {
        // Seven of the names the action checks are set, without "$" delimiters; the eighth is left
        // out so the first run must fail.
        String[] names = { "PRODUCT_NAME", "SHORTCUT_LOCATION", "SWITCH_MANAGER_EXECUTABLE_NAME", "PERFORMANCE_VIEWER_EXECUTABLE_NAME",
            "SWITCH_MANAGER_TITLE", "SWITCH_MANAGER_DESCRIPTION", "PERFORMANCE_VIEWER_TITLE" };
        for (String name : names)
            host.setVariable(name, "x");
        run("action com.rennemex.qms.fabric.VerifyInstallerProperties");
        assertEquals("FAILED", host.getVariable("$INSTALLER_PROPERTIES_PRESENT$"));
        // Setting the last missing name turns the same action's result from "FAILED" to "OK".
        host.setVariable("PERFORMANCE_VIEWER_DESCRIPTION", "x");
        run("action com.rennemex.qms.fabric.VerifyInstallerProperties");
        assertEquals("OK", host.getVariable("$INSTALLER_PROPERTIES_PRESENT$"));
    }

    @Test
    public void executablesAreRenamedAndVendorPropertiesUpdated() throws Exception
    {
        // Empty files for both executables and their .lax files, so each rename has something to
        // move.
        for (String name : new String[] { "Switch_Manager", "Switch_Manager.lax", "Performance_Viewer", "Performance_Viewer.lax" })
            new FileOutputStream(new File(dir, name)).close();
        byte[] binary = { 0x7f, 'E', 'L', 'F', (byte) 0x80, (byte) 0xff, 0, (byte) 0xc3 };
        // Non-text bytes, so the check below shows the .BAK copy is byte-identical rather than
        // passed through a text encoding.
        java.nio.file.Files.write(new File(dir, "Switch_Manager").toPath(), binary);
        host.setVariable("$SWITCH_MANAGER_EXECUTABLE_NAME$", "SANbox_Manager");
        // The switch manager executable and its .lax take the new name, and the old executable is
        // kept as Switch_Manager.BAK.
        run("action com.rennemex.qms.fabric.UpdateExecutableFilenames");
        assertEquals("OK", host.getVariable("$EXECUTABLE_FILENAMES_UPDATED$"));
        assertTrue(new File(dir, "SANbox_Manager").exists());
        assertTrue(new File(dir, "SANbox_Manager.lax").exists());
        assertTrue(java.util.Arrays.equals(binary, java.nio.file.Files.readAllBytes(new File(dir, "Switch_Manager.BAK").toPath())));

        JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "sansurfer2.jar")));
        jar.putNextEntry(new ZipEntry("vendor.properties"));
        // Written as ISO-8859-1, the encoding Properties uses, with a key containing ">" and one
        // unrelated key.
        jar.write("Engenio>SBMapplication.title=Old\nother=kept\n".getBytes("ISO-8859-1"));
        jar.close();
        host.setVariable("$SWITCH_MANAGER_TITLE$", "SANbox Manager");
        // This variable is set alongside the title before the action runs.
        host.setVariable("$INSTALL_DRIVE_ROOT$", "/");
        run("action com.rennemex.qms.fabric.UpdateVendorProperties");
        assertEquals("OK", host.getVariable("$VENDOR_PROPERTIES_UPDATED$"));
        Properties vendor = QPropertiesUtils.loadFromJar(new JarFile(new File(dir, "sansurfer2.jar")), "vendor.properties");
        assertEquals("SANbox Manager", vendor.getProperty("Engenio>SBMapplication.title"));
        // Only the title key is replaced; other entries of vendor.properties survive the rewrite
        // of the jar.
        assertEquals("kept", vendor.getProperty("other"));
    }

    /** An install set without the performance viewer: its rename fails, the unchanged switch manager stays. */
    @Test
    public void aFailedViewerRenameKeepsAnUnchangedSwitchManager() throws Exception
    {
        // The copied viewer executable is removed, so renaming it to SANbox_Viewer cannot succeed.
        new File(dir, "Performance_Viewer").delete();
        // The switch manager keeps its current name, so its files must still be present after the
        // failed run.
        host.setVariable("$SWITCH_MANAGER_EXECUTABLE_NAME$", "Switch_Manager");
        host.setVariable("$PERFORMANCE_VIEWER_EXECUTABLE_NAME$", "SANbox_Viewer");
        run("action com.rennemex.qms.fabric.UpdateExecutableFilenames");
        assertEquals("FAILED", host.getVariable("$EXECUTABLE_FILENAMES_UPDATED$"));
        assertTrue(new File(dir, "Switch_Manager").exists());
        assertTrue(new File(dir, "Switch_Manager.lax").exists());
    }

    @Test
    public void anEmptyInstallDirectoryFails() throws Exception
    {
        // With an empty install directory, each of the three actions reports "FAILED" in its own
        // status variable.
        host.setVariable("$USER_INSTALL_DIR$", "");
        run("action com.rennemex.qms.fabric.UpdateExecutableFilenames", "action com.rennemex.qms.fabric.AddJar",
            "action com.rennemex.qms.fabric.SaveSerialNum");
        assertEquals("FAILED", host.getVariable("$EXECUTABLE_FILENAMES_UPDATED$"));
        assertEquals("FAILED", host.getVariable("$LOCAL_JAR_ADDED$"));
        assertEquals("FAILED", host.getVariable("$SN_SAVED$"));
    }
}
