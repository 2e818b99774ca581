/*
 * Runs the driver-install wizard's installer actions and panels against one InstallerHost shared
 * by every test, then checks the host variables, panel widgets and OSServer state that each step
 * leaves. The class setup sets system properties and creates the packaged driver file. It then
 * points the report at a temporary folder, runs two installer actions and records the run mode
 * before any test installs a driver. updateDriver walks the Update Driver path and skips it once
 * OSServer.getInstance() already lists adapters, so tests that need adapters call it first and
 * share one install. Several tests change OSServer, WebDriverDB or proxy settings and put them
 * back in finally blocks.
 */
package com.rennemex.acme.flw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.qms.hba.flw.DemoOSServer;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.WebDriverDB;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallerHost;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The driver-install wizard's jobs on DemoOSServer, each panel called as the installer host stand-in calls it (flw.txt). */
public class FlwWizardTest
{
    /** The demo server's packaged driver file: a name in the working directory here. */
    private static final File DRIVER = new File("D:\\some_path\\driver_file\\driver.inf");
    /**
     * Created once in start() and never replaced, so each helper and test works on the same host
     * and reads the variables earlier steps left on it.
     */
    private static InstallerHost host;
    /**
     * $APP_RUN_MODE$ after the first run-mode calculation. It is captured in start() because
     * runModeFollowsTheAdaptersFound recomputes the mode after a driver install, and JUnit does
     * not promise which test runs first.
     */
    private static Object firstRunMode;

    /**
     * As a class rule the folder is created before start() and deleted after clean(), so it lasts
     * for the whole class; the report and the web tests' files live in it.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception
    {
        System.setProperty("simulate.hardware", "true");
        System.setProperty("flw.demo.mode", "false");
        System.setProperty("show.san.enabled", "true");
        // createNewFile returns false, ignored here, when the file already exists; clean() deletes
        // it after the last test.
        DRIVER.createNewFile();
        // the wizard's report, which CustomDecideInstallerMode puts beside the wizard's program
        OSServer.FolderPath = tmp.getRoot().getPath() + File.separator;
        OSServer.logfile = "report.txt";
        host = new InstallerHost();
        host.setVariable("PHASE_2", "0");
        run("action com.rennemex.acme.flw.CustomCopyDllsAction", "action com.rennemex.acme.flw.CustomCalculateRunMode");
        firstRunMode = host.getVariable("$APP_RUN_MODE$");
    }

    private static void run(String... lines) throws Exception
    {
        // Each line is split on single spaces, so "action
        // com.rennemex.acme.flw.CustomCalculateRunMode" becomes the two-word step {"action",
        // "com.rennemex.acme.flw.CustomCalculateRunMode"}.
        List<String[]> steps = new ArrayList<String[]>();
        for (String line : lines)
            steps.add(line.split(" "));
        // All steps go to the host in one call, in the order the lines were given.
        host.run(steps);
    }

    @AfterClass
    public static void clean()
    {
        DRIVER.delete();
    }

    private static <T extends CustomCodePanel> T show(T panel)
    {
        // setupUI must return true before panelIsDisplayed is called; the panel is returned so
        // callers can chain a search or read its fields.
        assertTrue(panel.setupUI(new CustomCodePanelProxy(host)));
        panel.panelIsDisplayed();
        return panel;
    }

    private static <T extends Component> T find(Container in, Class<T> type, String text)
    {
        // Depth-first search in component order, with each child tested before its own children;
        // the first match wins, and null means nothing matched. With text null any instance of
        // type matches, as for the JTable. With text given, the match is cast to AbstractButton,
        // so search by label only for button types.
        for (Component c : in.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
                return type.cast(c);
            T found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception
    {
        // Up to 300 tries with 100 ms sleeps, about 30 s, stopping as soon as done returns true.
        // The assert calls done once more, so a condition that turns true during the last sleep
        // still passes.
        for (int i = 0; i < 300 && !done.call(); i++)
            Thread.sleep(100);
        assertTrue(done.call());
    }

    /** Options menu, Update Driver, the packaged driver, and its install on the demo server. */
    private static void updateDriver() throws Exception
    {
        // Once the shared server lists adapters, the install is not repeated: the first test to
        // get here does it and later ones reuse the result.
        if (OSServer.getInstance().getAdapters() != null)
            return;
        find(show(new CustomMode3OptionsPanel()), AbstractButton.class, "Update Driver").doClick();
        assertEquals("UPDATE_DRIVER", host.getVariable("$JUMP_TO_SEQUENCE$"));
        // The packaged driver must be accepted by okToContinue. After the installed panel is
        // shown, the adapters are given up to 30 s to appear.
        assertTrue(show(new CustomSelectDriverForDriverUpdatePanel()).okToContinue());
        show(new CustomDriverInstalledPanel());
        waitFor(() -> OSServer.getInstance().getAdapters() != null);
    }

    @Test
    public void runModeFollowsTheAdaptersFound() throws Exception
    {
        // This is the mode start() recorded before any adapter existed; after the install, the
        // recomputed mode goes from 1 to 3.
        assertEquals("1", firstRunMode);
        updateDriver();
        run("action com.rennemex.acme.flw.CustomCalculateRunMode");
        assertEquals("3", host.getVariable("$APP_RUN_MODE$"));
    }

    @Test
    public void driverUpdateInstallsThePackagedDriver() throws Exception
    {
        updateDriver();
        // The install yields two adapters, which the diagnostics row count and the SAN tree child
        // count are set against.
        assertEquals(2, OSServer.getInstance().getAdapters().length);
        waitFor(() -> "1".equals(host.getVariable("$INSTALLER_EXIT$")));
    }

    @Test
    public void rebootAfterTheDriverInstallCanBeCancelled() throws Exception
    {
        updateDriver();
        // The reboot flag is cleared again in finally, so later tests see no pending reboot.
        OSServer.getInstance().setRebootRequired(true);
        try {
            AbstractButton cancel = find(show(new CustomDriverInstalledPanel()), AbstractButton.class, FLWConstants.getString("cancel_reboot"));
            // The cancel button may start disabled, so the test waits until it is enabled before
            // clicking. After the click, the host frame's Next button must be enabled.
            waitFor(() -> cancel.isEnabled());
            cancel.doClick();
            assertTrue(find(host.getFrame(), AbstractButton.class, "Next").isEnabled());
        } finally {
            OSServer.getInstance().setRebootRequired(false);
        }
    }

    @Test
    public void diagnosticsTestTheChosenAdapter() throws Exception
    {
        updateDriver();
        find(show(new CustomMode3OptionsPanel()), AbstractButton.class, "Perform Diagnostics").doClick();
        CustomSelectHBAForAdvancedOptions select = show(new CustomSelectHBAForAdvancedOptions());
        // Ticks column 0 of row 0, choosing the first listed adapter, before okToContinue.
        find(select, JTable.class, null).setValueAt(Boolean.TRUE, 0, 0);
        assertTrue(select.okToContinue());
        CustomPerformDiagnosticsPanel diagnostics = show(new CustomPerformDiagnosticsPanel());
        waitFor(() -> "Success".equals(diagnostics.m_TableModel.getValueAt(0, 1)));
        // Only the chosen adapter is tested, so the table has one row even though the install made
        // two adapters.
        assertEquals(1, diagnostics.m_TableModel.getRowCount());
    }

    @Test
    public void diagnosticsEndWhenTheChosenAdapterIsGone() throws Exception
    {
        updateDriver();
        find(show(new CustomMode3OptionsPanel()), AbstractButton.class, "Perform Diagnostics").doClick();
        CustomSelectHBAForAdvancedOptions select = show(new CustomSelectHBAForAdvancedOptions());
        find(select, JTable.class, null).setValueAt(Boolean.TRUE, 0, 0);
        assertTrue(select.okToContinue());
        // the system lists no adapters by the time the diagnostics run
        Field installed = DemoOSServer.class.getDeclaredField("m_bDriverInstalled");
        installed.setAccessible(true);
        installed.set(OSServer.getInstance(), false);
        try {
            show(new CustomPerformDiagnosticsPanel());
            // With no adapter left to test, the panel must end by itself, which shows as the
            // host's Next button becoming enabled.
            waitFor(() -> find(host.getFrame(), AbstractButton.class, "Next").isEnabled());
        } finally {
            installed.set(OSServer.getInstance(), true);
        }
    }

    @Test
    public void webSiteDriverIsFoundPastAFieldWithoutValue() throws Exception
    {
        File driver = tmp.newFile("web.zip"), adapters = tmp.newFile("adapters.txt");
        // The first adapter line has an empty w2k3_drv value, and the second names web.zip by file
        // URI under w2k3_hidden_drv. The lookup must get past the empty field to reach the second
        // line.
        java.nio.file.Files.write(adapters.toPath(), ("vendor_id=0x1077,dev_id=0x0101,adapter_name=QLA2310,w2k3_drv=\n"
            + "vendor_id=0x1077,dev_id=0x0100,adapter_name=QLA2300,w2k3_hidden_drv=" + driver.toURI() + ",w2k3_hidden_ver=9.1\n").getBytes());
        // The same file serves as both the index and the supported-adapter list.
        System.setProperty("web.index.file.url", adapters.toURI().toString());
        System.setProperty("web.supported.adapters.file.url", adapters.toURI().toString());
        CustomSelectDriverForDriverUpdatePanel select = show(new CustomSelectDriverForDriverUpdatePanel());
        select.m_InternetDriverButton.doClick();
        CustomPrepareForPreInstallDriverPanel prepare = show(new CustomPrepareForPreInstallDriverPanel());
        String next = FLWConstants.getString("click_next_to_continue"), retry = FLWConstants.getString("use_previous_to_retry");
        // Waiting for either message means a failure ends the wait early instead of after 30 s;
        // the assert below then checks which message came and shows the pane text on failure.
        waitFor(() -> prepare.m_TextPane.getText().contains(next) || prepare.m_TextPane.getText().contains(retry));
        // The packaged driver is chosen again for the tests that follow, and the web.zip left in
        // the working directory is removed.
        select.m_PackagedDriverButton.doClick();
        new File("web.zip").delete();
        assertTrue(prepare.m_TextPane.getText(), prepare.m_TextPane.getText().contains(next));
    }

    @Test
    public void webSiteDriverNamedInTheIndexFileIsDownloadedFromItsServersPort() throws Exception
    {
        // Port 0 lets the system pick a free loopback port, which is read back for the index URL.
        // The handler sends 200 with length -1, which HttpExchange treats as no body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/web.zip", x -> { x.sendResponseHeaders(200, -1); x.close(); });
        server.start();
        File adapters = tmp.newFile("series.txt"), index = tmp.newFile("index.txt");
        java.nio.file.Files.write(adapters.toPath(), "vendor_id=0x1077,dev_id=0x0100,adapter_name=QLA2300,adapter_series_string=QLA23xx,w2k3_drv=STOR\n".getBytes());
        // The adapter line is tied to the index through adapter_series_string. The index lists
        // that series name, then three tab-indented lines ending in the download URL on the
        // server's port.
        java.nio.file.Files.write(index.toPath(), ("QLA23xx\n\tSTOR miniport\n\t9.1\n\thttp://localhost:" + server.getAddress().getPort() + "/web.zip\n").getBytes());
        System.setProperty("web.index.file.url", index.toURI().toString());
        System.setProperty("web.supported.adapters.file.url", adapters.toURI().toString());
        Field db = WebDriverDB.class.getDeclaredField("m_Instance");
        db.setAccessible(true);
        // The static m_Instance is cleared before and after, so this test and the ones after it do
        // not share a WebDriverDB built from another test's files.
        db.set(null, null);
        try {
            CustomSelectDriverForDriverUpdatePanel select = show(new CustomSelectDriverForDriverUpdatePanel());
            select.m_InternetDriverButton.doClick();
            CustomPrepareForPreInstallDriverPanel prepare = show(new CustomPrepareForPreInstallDriverPanel());
            String next = FLWConstants.getString("click_next_to_continue"), retry = FLWConstants.getString("use_previous_to_retry");
            waitFor(() -> prepare.m_TextPane.getText().contains(next) || prepare.m_TextPane.getText().contains(retry));
            select.m_PackagedDriverButton.doClick();
            assertTrue(prepare.m_TextPane.getText(), prepare.m_TextPane.getText().contains(next));
        } finally {
            db.set(null, null);
            new File("web.zip").delete();
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void browsedArchiveThatFailsToUnpackIsKept() throws Exception
    {
        File zip = tmp.newFile("browsed.zip");
        // Plain text under a .zip name, so unpacking fails; both asserts check that the file still
        // holds exactly these bytes afterwards.
        java.nio.file.Files.write(zip.toPath(), "not a zip".getBytes());
        // Saved so finally can put the database's original file back for later tests.
        File before = OSServer.getInstance().getUpdateDriverDB().m_LocalFileName;
        CustomSelectDriverForDriverUpdatePanel select = show(new CustomSelectDriverForDriverUpdatePanel());
        select.m_BrowseDriverButton.doClick();
        // the file the user picked in the browse dialog
        OSServer.getInstance().getUpdateDriverDB().m_LocalFileName = zip;
        try {
            CustomPrepareForPreInstallDriverPanel prepare = show(new CustomPrepareForPreInstallDriverPanel());
            String next = FLWConstants.getString("click_next_to_continue"), retry = FLWConstants.getString("use_previous_to_retry");
            waitFor(() -> prepare.m_TextPane.getText().contains(next) || prepare.m_TextPane.getText().contains(retry));
            assertEquals("not a zip", new String(java.nio.file.Files.readAllBytes(zip.toPath())));
            // and the same file named in silent mode's wizard file
            OSServer.blbrowse = true;
            // loadDriverFile is called with blbrowse set and driver_location_file naming the same
            // broken archive.
            OSServer.driver_location_file = zip.getPath();
            new CustomSilentInstallerMode().loadDriverFile();
            assertEquals("not a zip", new String(java.nio.file.Files.readAllBytes(zip.toPath())));
        } finally {
            // Cleanup clears the silent-mode location, restores the packaged choice and the
            // database's file, and removes the driver_zip folder from the working directory.
            OSServer.driver_location_file = null;
            select.m_PackagedDriverButton.doClick();
            OSServer.getInstance().getUpdateDriverDB().m_LocalFileName = before;
            new File(OSServer.getInstance().workingDir() + "\\driver_zip").delete();
        }
    }

    @Test
    public void proxySettingsAreKeptOnlyWhenValid() throws Exception
    {
        CustomSetProxyParamsPanel proxy = show(new CustomSetProxyParamsPanel());
        // With the proxy turned on, a port alone, without a server name, must not let the wizard
        // proceed.
        proxy.m_UseProxyCheck.doClick();
        proxy.m_PortNumber.setText("3128");
        assertFalse(proxy.isOKToProceed());
        proxy.m_ProxyServerName.setText("127.0.0.1");
        // Typing the name is enough: both fields reach the temporary proxy settings without any
        // call to isOKToProceed.
        assertEquals("127.0.0.1", OSServer.getInstance().getTempProxyParams().m_ProxyServerName);
        assertEquals("3128", OSServer.getInstance().getTempProxyParams().m_ProxyPortNumber);
        // 70000 is above 65535, the largest TCP port, and is refused.
        proxy.m_PortNumber.setText("70000");
        assertFalse(proxy.isOKToProceed());
    }

    @Test
    public void storedProxySettingsAreShownAgain() throws Exception
    {
        // Settings are stored before the panel is built, so the panel must show them. finally
        // turns the proxy off again with no server and port -1.
        OSServer.getInstance().configureProxySettings(true, "127.0.0.1", 3128);
        try {
            CustomSetProxyParamsPanel proxy = show(new CustomSetProxyParamsPanel());
            assertTrue(proxy.m_UseProxyCheck.isSelected());
            assertEquals("127.0.0.1", proxy.m_ProxyServerName.getText());
        } finally {
            OSServer.getInstance().configureProxySettings(false, null, -1);
        }
    }

    @Test
    public void sanTreeShowsTheHostAndItsAdapters() throws Exception
    {
        updateDriver();
        // The dialog is built on the host's frame after the install, so its root should be My_Host
        // with the two installed adapters as children.
        ShowSANTreeDialog san = new ShowSANTreeDialog(host.getFrame(), new CustomCodePanelProxy(host));
        Object root = san.m_tree.getModel().getRoot();
        assertEquals("My_Host", root.toString());
        assertEquals(2, san.m_tree.getModel().getChildCount(root));
        // each adapter with its target
        assertEquals(1, san.m_tree.getModel().getChildCount(san.m_tree.getModel().getChild(root, 1)));
    }
}
