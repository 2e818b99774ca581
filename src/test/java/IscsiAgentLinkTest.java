import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.iscsi.AdvancedDiagnosticsPanel;
import com.rennemex.qms.iscsi.AdvancedIPSecPolicyTableModel;
import com.rennemex.qms.iscsi.ChapTableConfigModel;
import com.rennemex.qms.iscsi.CompareHostChangeStatus;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.LBParms;
import com.rennemex.qms.iscsi.LevelsPolicyTableModel;
import com.rennemex.qms.iscsi.MainWindow;
import com.rennemex.qms.iscsi.PortInformationPanel;
import com.rennemex.qms.iscsi.RestoreDefaultPanel;
import com.rennemex.qms.iscsi.UpdateDriver;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.iSCSITreeNode;
import com.rennemex.qms.iscsi.alarms.iAlarmManager;
import com.rennemex.qms.iscsi.com.Com;
import com.rennemex.qms.iscsi.com.ComResponse;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostBroadcast;
import com.rennemex.qms.iscsi.host.HostListener;
import com.rennemex.qms.iscsi.host.HostRpcReturnStatus;
import com.rennemex.qms.iscsi.host.iHostFactory;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.IPSecSecurityPolicy;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.ops.DisconnectHostOperation;
import com.rennemex.qms.iscsi.ops.GetLocalPrefixTableOperation;
import com.rennemex.qms.iscsi.ops.LoopbackOperation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.PingOperation;
import com.rennemex.qms.iscsi.ops.RefreshIscsiCntOperation;
import com.rennemex.qms.iscsi.ops.RetrieveDiagFileOperation;
import com.rennemex.qms.iscsi.ops.RWBufferOperation;
import com.rennemex.qms.iscsi.ops.SaveTargetSettingsOperation;
import com.rennemex.qms.iscsi.rpc.DriverUpdateRequest;
import com.rennemex.qms.iscsi.rpc.Security;
import com.rennemex.qms.iscsi.ui.IPv6IPField;
import com.rennemex.qms.iscsi.ui.IscsiComboBoxRender;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.ui.iLocalPasswordDialog;
import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmListener;
import com.rennemex.util.Encryption;
import com.rennemex.qms.hba.ui.wizard.DeckPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Assume;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The iSCSI tree's connect path (iHostFactory, RpcHost, ixRPCThread, the iqlremote client)
 * against the virtual agent iqlremoteMain, started here as a program with its shipped data.
 */
public class IscsiAgentLinkTest
{
    static Process agent;
    static FullHost connected;

    @BeforeClass
    public static void startAgent() throws Exception
    {
        try {
            new Portmapper();
        } catch (RPCError alreadyRunning) {
            // a portmapper of another test answers on the same port
        }
        // the tree's alarm server is up before the agent registers the GUI for its alarms
        IscsiTreeControl.instance().startAlarmServer();
        for (int i = 0; i < 20 && IscsiTreeControl.instance().getAlarmServer() == null; i++)
            Thread.sleep(250);
        // MainFrame holds the tree in a tab left of the panel the selection shows.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTabbedPane tabs = new JTabbedPane();
                tabs.addTab(IscsiTreeControl.instance().getTreeName(), IscsiTreeControl.instance().getTree());
                IscsiTreeControl.instance().setTarget(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, null));
            }
        });
        String[][] settings = { { "iscsi.broadcast.sleep", "90000" }, { "iscsi.broadcast.enable", "false" },
            { "iscsi.broadcast.auto.connect", "false" }, { "iscsi.refresh.button.enable", "true" },
            { "iscsi.onreset.noupdate", "false" }, { "iscsi.agent_adapterv3.num_entries", "1" },
            { "iscsi.adapterv3.AgentVersion.1", "1.0 all_os" }, { "iscsi.target_settings_op.ddbs_per_call.max", "1" } };
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + "/bin/java");
        command.add("-Duser.home=" + System.getProperty("user.home")); // the tests' own home
        for (int i = 0; i < settings.length; i++) {
            if (System.getProperty(settings[i][0]) == null)
                System.setProperty(settings[i][0], settings[i][1]);
            command.add("-D" + settings[i][0] + "=" + System.getProperty(settings[i][0]));
        }
        command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), "iqlremoteMain", "001_part/src/main/resources"));
        // the virtual agent runs as the program of its own that it is
        agent = new ProcessBuilder(command).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 60 && connected == null; i++) {
            Thread.sleep(500);
            connected = iHostFactory.createHost(thisMachine(), false);
        }
    }

    @AfterClass
    public static void stopAgent()
    {
        agent.destroy();
    }

    /** The host factory takes a host's non-loopback address, so the test uses this machine's. */
    static String thisMachine() throws Exception
    {
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces()))
            for (InetAddress address : Collections.list(nif.getInetAddresses()))
                if (address instanceof Inet4Address && !address.isLoopbackAddress())
                    return address.getHostAddress();
        Assume.assumeTrue("no non-loopback IPv4 address", false);
        return null;
    }

    /** The local prefix table operation loads the IPv6 port's prefix list from the agent. */
    @Test
    public void localPrefixTableOperationReadsThePrefixList() throws Exception
    {
        FullHost host = iHostFactory.createHost(thisMachine(), false);
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA port = host.getHost().getHBAList()[1];
        GetLocalPrefixTableOperation op = new GetLocalPrefixTableOperation(port.getInstanceNumber(), host, port);
        op.addListener(NO_PANEL);
        op.execute();
        assertEquals(GetLocalPrefixTableOperation.GET_LOG_SUCCESSFUL, op.getStatus());
        assertEquals(2, port.getPrefixList().getPrefixListEntries().length);
    }

    /** The disconnect that the agent's host shutdown alarm runs takes the host out of the repository. */
    @Test
    public void disconnectTakesTheHostOutOfTheRepository() throws Exception
    {
        FullHost host = iHostFactory.createHost(thisMachine(), false);
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        DisconnectHostOperation op = new DisconnectHostOperation(host);
        op.addListener(NO_PANEL);
        op.execute();
        assertEquals(-1, FullHostRepository.getInstance().getHostInfo(host.getHostID(), new Host()));
        FullHostRepository.getInstance().addFullHost(connected); // the other cases' host
    }

    @Test
    public void connectReadsTheAgentsHostAdaptersAndTargets() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        assertEquals("Linux", host.getHost().getOSType());
        HBA[] hbas = host.getHost().getHBAList();
        assertEquals(2, hbas.length);
        assertEquals("QLA4052C", hbas[0].getBoardModel());
        assertEquals(2, hbas[0].getTargetList().length);
        assertEquals(2, hbas[0].getTargetList()[0].getLUNList().length);
        // the network tab's view of the port
        assertEquals("10.9.24.110", hbas[0].getNodeInfo().getIPV4IPAddress().toString());
        assertEquals("10.9.24.1", hbas[0].getNodeInfo().getIPV4Gateway().toString());
        // the import wizard's view of the same address
        assertEquals("10.9.24.110", hbas[0].getIPAddress().toString());
    }

    /** Restore defaults reads the adapter's default firmware settings (the V3 record). */
    @Test
    public void defaultFirmwareSettingsComeFromTheAgent() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA hba = host.getHost().getHBAList()[0];
        InitFW defaults = new InitFW();
        assertFalse(host.getRpcHost().RPC_getISCSIFWDefaultsCmd(hba, defaults));
        assertEquals(hba.getInitFW().getFWOptions(), defaults.getFWOptions());
    }

    /** The diagnostics logs come from the agent: the ARP table here. */
    @Test
    public void arpLogIsReadFromTheAgent() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA hba = host.getHost().getHBAList()[0];
        assertFalse(host.getRpcHost().RPC_getARPLogCmd(hba));
        assertEquals(3, hba.getARPLog().getARPLogEntries().length);
        // the connection error log, exported to a file as its dialog's Export button does
        assertFalse(host.getRpcHost().RPC_getConnectErrorLogCmd(hba));
        File file = File.createTempFile("connerr", ".txt");
        file.deleteOnExit();
        assertEquals(0, hba.getConnectErrorLog().exportConnErrorLog2File(file.getPath()));
        assertEquals(3 + hba.getConnectErrorLog().getConnectErrorLogEntries().length, Files.readAllLines(file.toPath()).size());
    }

    /** Port 1 runs IPv6: its logs screen reads the neighbour, destination, router and prefix tables. */
    @Test
    public void ipv6LogsAreReadFromTheAgent() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA port = host.getHost().getHBAList()[1];
        assertTrue(port.getNodeInfo().isIPV6SupportedAndACB() && HBA.isIPv6ProtocolEnabled(port));
        assertFalse(host.getRpcHost().RPC_getNeighborCacheTableCmd(port));
        assertEquals(1, port.getNeighborCache().getNeighborCacheEntries().length);
        assertTrue(port.getNeighborCache().getNeighborCacheEntries()[0][1].toString().endsWith("9740"));
        assertFalse(host.getRpcHost().RPC_getDestinationCacheCmd(port));
        assertEquals(1, port.getDestinationCache().getDestinationCacheEntries().length);
        assertFalse(host.getRpcHost().RPC_getRouterTableCmd(port));
        assertEquals(1, port.getRouterList().getRouterListEntries().length);
        assertFalse(host.getRpcHost().RPC_getLocalPrefixTableCmd(port));
        assertEquals(2, port.getPrefixList().getPrefixListEntries().length);
    }

    /** Restoring the firmware block's first burst length (procedure 44) reads back the agent's default. */
    @Test
    public void restoredFactoryDefaultReadsBack() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA hba = host.getHost().getHBAList()[0];
        hba.setSuperHBA(new SuperHBA(host.getHost(), hba, 0));
        assertEquals(0, HostInfoAPI.getInstance().restoreFactoryDefaults(host, hba, 0x01, 0x100, 0, (short) 0, null));
        HBA read = iHostFactory.createHost(thisMachine(), false).getHost().getHBAList()[0];
        assertEquals(256, read.getInitFW().getDevEntry().getFirstBurstSize());
    }

    /**
     * Firmware Parameters, the restore panel's default choice, sends region 0x2000000 with the
     * settings it keeps (network, iSCSI name, alias): the rest comes back as the agent's defaults.
     */
    @Test
    public void firmwareParametersRestoreKeepsTheListedSettings() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA hba = host.getHost().getHBAList()[1];
        hba.setSuperHBA(new SuperHBA(host.getHost(), hba, 1));
        RestoreDefaultPanel panel = new RestoreDefaultPanel();
        int kept = panel.getNetworkDefaultMask() | panel.getIscsiNameDefaultMask() | 0x100000;
        assertEquals(0, HostInfoAPI.getInstance().restoreFactoryDefaults(host, hba,
            iSCSIConstants.SDMGT_RESTORE_REGION_INVERSE_INITFW, kept, 0, (short) 0, null));
        HBA read = iHostFactory.createHost(thisMachine(), false).getHost().getHBAList()[1];
        assertEquals(64, read.getInitFW().getDevEntry().getExecutionThrottle());
        assertEquals("10.9.24.111", read.getNodeInfo().getIPV4IPAddress().toString());
        assertTrue(read.getNodeInfo().getIPV6LinkLocalAddr().toString().endsWith("1813"));
    }

    /** The Port tab shows the agent's configured port settings as they are: leaving it modifies nothing. */
    @Test
    public void portSettingsAsReadAreNotModified() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA hba = host.getHost().getHBAList()[0];
        PortInformationPanel panel = new PortInformationPanel(false, false);
        panel.setData(hba, false);
        assertFalse(panel.haveSettingsChanged(hba));
    }

    /** A driver package unpacks under this machine's own paths and goes to the agent (procedure 26). */
    @Test
    public void driverPackageUnpacksAndUpdatesTheAgent() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        File zip = File.createTempFile("driver", ".zip");
        zip.deleteOnExit();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("ql40xx.sys"));
        out.write(new byte[600]);
        out.close();
        File dir = Files.createTempDirectory("iscsi_driver").toFile();
        assertEquals(IUtils.DECOMPRESS_STATUS_GOOD, IUtils.decompressDirectory(dir, zip.getPath()));
        assertTrue(new File(dir, "ql40xx.sys").isFile());
        HBA hba = host.getHost().getHBAList()[0];
        assertTrue(HostInfoAPI.getInstance().iSCSIUpdateDriver(hba.getInstanceNumber(), zip.getPath(), host, hba, true));
    }

    /** Driver update: closing the version question from its title bar stops the update, as No does. */
    @Test
    public void closingTheDriverVersionQuestionStopsTheUpdate() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        final String title = iSCSIConstants.getExtString("iscsi.hba.driver.version_check_title");
        Thread closer = new Thread() {
            public void run() {
                for (int i = 0; i < 100; i++) {
                    for (Window w : Window.getWindows())
                        if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                            return;
                        }
                    try { Thread.sleep(100); } catch (InterruptedException e) { return; }
                }
            }
        };
        closer.setDaemon(true);
        closer.start();
        assertEquals(1, new UpdateDriver().finishCheckHbaDriver("5.0.1.10", host));
    }

    /** A driver file larger than the request can carry is not sent, and the update is not reported done. */
    @Test
    public void driverFileTooLargeForTheRequestIsNotReportedAsUpdated() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        File file = File.createTempFile("driver", ".zip");
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[new DriverUpdateRequest().driverData.length + 1]);
        HBA hba = host.getHost().getHBAList()[0];
        assertFalse(HostInfoAPI.getInstance().iSCSIUpdateDriver(hba.getInstanceNumber(), file.getPath(), host, hba, true));
    }

    /** The statistics tab's refresh reads the port's counters from the agent. */
    @Test
    public void statisticsAreReadFromTheAgent() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA hba = host.getHost().getHBAList()[0];
        RefreshIscsiCntOperation refresh = new RefreshIscsiCntOperation(hba.getInstanceNumber(), host, hba, false);
        refresh.addListener(NO_PANEL);
        refresh.execute();
        assertEquals(RefreshIscsiCntOperation.GET_STATS_SUCCESSFUL, refresh.getStatus());
        int counted = 0;
        for (int i = 0; i < 10; i++)
            counted += hba.getStats().getStatByIndex(i).signum();
        assertTrue(counted > 0);
    }

    /** Without chunked files the download sends the whole image; the agent takes its version (firmware) or BIOS. */
    @Test
    public void downloadedFirmwareAndBiosVersionsReadBack() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA hba = host.getHost().getHBAList()[0];
        hba.setSuperHBA(new SuperHBA(host.getHost(), hba, 0));
        host.setSecurity(password("config"));
        byte[] firmware = new byte[256];
        System.arraycopy("QLGC".getBytes(), 0, firmware, 16, 4);
        firmware[20] = (byte) 0xB6; // chip 4022, low byte first
        firmware[21] = 0x0F;
        System.arraycopy("3.0.1.50\"".getBytes(), 0, firmware, 97, 9);
        byte[] bios = new byte[256];
        bios[24] = 32; // image start; chip 4022 at start + 6, version 2.05 at start + 0x13 / 0x12
        bios[38] = 0x22;
        bios[39] = 0x40;
        bios[51] = 2;
        bios[50] = 5;
        for (byte[] image : new byte[][] { firmware, bios }) {
            File file = File.createTempFile("image", ".bin");
            file.deleteOnExit();
            Files.write(file.toPath(), image);
            assertTrue(HostInfoAPI.getInstance().iSCSIUpdateFW(hba.getInstanceNumber(), file.getPath(),
                (short) (image == bios ? 2 : 0), host, hba, null, new HostRpcReturnStatus()));
        }
        HBA read = iHostFactory.createHost(thisMachine(), false).getHost().getHBAList()[0];
        assertEquals("3.0.1.50", read.getFirmwareVersion());
        assertEquals("2.05", read.getBootInfo().getVersionString());
    }

    static Security password(String password)
    {
        Security security = new Security();
        String encrypted = new Encryption().encrypt(password);
        System.arraycopy(encrypted.toCharArray(), 0, security.acPassword, 0, encrypted.length());
        return security;
    }

    /** Saving a port's settings needs the configuration password; what is saved reads back. */
    @Test
    public void savedPortAliasReadsBackAndAWrongPasswordIsRefused() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA port = host.getHost().getHBAList()[1];
        // the tree joins each port to its card, as MainWindow does when it shows the host
        port.setSuperHBA(new SuperHBA(host.getHost(), port, 0));
        port.getNodeInfo().setAlias("Wrong");
        host.setSecurity(password("not the password"));
        assertTrue(host.getRpcHost().RPC_SaveAllHBAOperationCmd(port, false));
        port.getNodeInfo().setAlias("Renamed");
        port.getGateway().setAddress("10.9.24.2");
        host.setSecurity(password("config"));
        assertFalse(host.getRpcHost().RPC_SaveAllHBAOperationCmd(port, false));

        FullHost again = iHostFactory.createHost(thisMachine(), false);
        assertNotNull(iHostFactory.getConnectErrorMessage(), again);
        assertEquals("Renamed", again.getHost().getHBAList()[1].getNodeInfo().getAlias());
        assertEquals("10.9.24.2", again.getHost().getHBAList()[1].getGateway().toString());
    }

    /** Every save rebuilds the agent's adapters: a target then lists its LUNs once, not once more per save. */
    @Test
    public void targetLunsAreListedOnceAfterASave() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA port = host.getHost().getHBAList()[0];
        port.setSuperHBA(new SuperHBA(host.getHost(), port, 0));
        host.setSecurity(password("config"));
        assertFalse(host.getRpcHost().RPC_SaveAllHBAOperationCmd(port, false));
        HBA read = iHostFactory.createHost(thisMachine(), false).getHost().getHBAList()[0];
        assertEquals(2, read.getTargetList()[0].getLUNList().length);
    }

    /** Resetting an adapter makes the agent send alarms that the alarm log takes in. */
    @Test
    public void resetAlarmFromTheAgentReachesTheAlarmLog() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        final Vector<AlarmEntry> alarms = new Vector<AlarmEntry>();
        iAlarmManager.instance().addAlarmListener(new AlarmListener() {
            public void alarmDetected(AlarmEntry alarm) { alarms.add(alarm); }
        });
        assertFalse(host.getRpcHost().RPC_ResetAdapterCmd(host.getHost().getHBAList()[0], null));
        // The reset alarm, or the status changes of the port it resets (alarms of earlier steps
        // may still arrive first).
        for (int i = 0; i < 40 && alarms.isEmpty(); i++)
            Thread.sleep(250);
        assertFalse("no alarm reached the alarm log", alarms.isEmpty());
        assertTrue(alarms.get(0).getDescription(), alarms.get(0).getDescription().contains("iParam: ("));
    }

    /** The diagnostics tab's operations report to their panel; here to no one. */
    static final OperationListener NO_PANEL = new OperationListener() {
        public void operationStarted(OperationEvent ev) { }
        public void operationUpdate(OperationEvent ev) { }
        public void operationComplete(OperationEvent ev) { }
    };

    /** The ping panel's operation, one packet at a time, to this machine's address. */
    @Test
    public void pingThroughTheAgentIsAnswered() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA hba = host.getHost().getHBAList()[0];
        IPAddr address = new IPAddr();
        address.setAddress(thisMachine());
        PingOperation ping = new PingOperation(hba.getInstanceNumber(), address, 2, 0, 64, host, hba);
        ping.addListener(NO_PANEL);
        ping.execute();
        assertEquals(2, ping.getTxPacketCount());
        assertEquals(2, ping.getRxPacketCount());
        assertEquals(PingOperation.SUCCESSFUL, ping.getStatus());
    }

    /** HBA Options > Get Crash Rec: the operation its dialog runs (record type 4) saves the agent's record to the chosen file. */
    @Test
    public void crashRecordIsSavedToAFile() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA hba = host.getHost().getHBAList()[0];
        File file = new File(Files.createTempDirectory("crash").toFile(), "crash.bin");
        file.deleteOnExit();
        RetrieveDiagFileOperation retrieve = new RetrieveDiagFileOperation(hba.getAdapterNumber(), file.getPath(), host, hba, 4);
        retrieve.addListener(NO_PANEL);
        retrieve.execute();
        assertEquals(RetrieveDiagFileOperation.SAVE_SUCCESSFUL, retrieve.getStatus());
        assertTrue(file.isFile());
    }

    /** The advanced diagnostics panel's loopback and read/write buffer tests, one pass each. */
    @Test
    public void loopbackAndReadWriteBufferTestsPass() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA hba = host.getHost().getHBAList()[0];
        LoopbackOperation loopback = new LoopbackOperation(hba, 0, 1, 1, false, "Stop", host);
        loopback.addListener(NO_PANEL);
        loopback.execute();
        assertEquals(0, hba.getLoopbackStatus());
        assertNotNull(hba.getLoopbackResults());

        RWBufferOperation buffer = new RWBufferOperation(hba, 1, 1, false, "Stop", 8, "AA55AA55".toCharArray(), new int[] { 0 }, host);
        buffer.addListener(NO_PANEL);
        buffer.execute();
        assertEquals(RWBufferOperation.SUCCESSFUL, buffer.getStatus());
        assertFalse(hba.getRWBufferResultsList().isEmpty());
    }

    /** Discovery: the broadcast thread finds the agent through the portmapper and lists its host. */
    @Test
    public void broadcastDiscoversTheAgent() throws Exception
    {
        final Vector<String> found = new Vector<String>();
        HostBroadcast broadcast = new HostBroadcast();
        broadcast.addHostListener(new HostListener() {
            public void hostFound() { found.add("found"); }
        });
        broadcast.setDaemon(true);
        broadcast.start();
        broadcast.startBroadcast();
        for (int i = 0; i < 120 && found.isEmpty(); i++)
            Thread.sleep(250);
        broadcast.stopBroadcast();
        assertFalse("no agent answered the broadcast", found.isEmpty());
    }

    /** A CHAP entry saved on a port is kept by the agent and read back on the next connect. */
    @Test
    public void chapEntrySavedOnAPortReadsBack() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA port = host.getHost().getHBAList()[1];
        CHAPTableEntry chap = new CHAPTableEntry();
        chap.setChapName("iqn.2001-05.com.example:initiator");
        chap.setChapSecretStr("secret123456");
        chap.setFlashIndex(5);
        chap.setHasChanged(true);
        port.addCHAPTableEntry(chap);
        host.setSecurity(password("config"));
        assertEquals(0, host.getRpcHost().RPC_setCHAPTable(port));

        FullHost again = iHostFactory.createHost(thisMachine(), false);
        assertNotNull(iHostFactory.getConnectErrorMessage(), again);
        CHAPTableEntry[] read = again.getHost().getHBAList()[1].getCHAPEntries();
        assertEquals("iqn.2001-05.com.example:initiator", read[read.length - 1].getChapName());
        assertEquals(5, read[read.length - 1].getFlashIndex());
    }

    /** Saving the target settings sends the CHAP entries added in their authentication dialog along; they read back. */
    @Test
    public void chapEntryAddedWithTheTargetSettingsReadsBack() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA port = host.getHost().getHBAList()[0];
        CHAPTableEntry chap = new CHAPTableEntry();
        chap.setChapName("iqn.2001-05.com.example:targets");
        chap.setChapSecretStr("secret654321");
        chap.setFlashIndex(6);
        chap.setHasChanged(true);
        port.addCHAPTableEntry(chap);
        host.setSecurity(password("config"));
        assertEquals(0, HostInfoAPI.getInstance().setAllDDBData(new DevDBEntry[0], new int[0], port, host, true));

        CHAPTableEntry[] read = iHostFactory.createHost(thisMachine(), false).getHost().getHBAList()[0].getCHAPEntries();
        assertEquals("iqn.2001-05.com.example:targets", read[read.length - 1].getChapName());
    }

    /** Target settings go to the agent a group a call (one target here); each keeps its own connection options. */
    @Test
    public void targetsSavedInGroupsKeepTheirOwnConnectionOptions() throws Exception
    {
        FullHost host = iHostFactory.createHost(thisMachine(), false);
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA port = host.getHost().getHBAList()[1];
        DevDBEntry kept = port.getFlashDeviceDataBaseEntries()[0];
        DevDBEntry added = new DevDBEntry();
        added.copy(kept);
        added.setTargetID(70);
        added.getNodeInfo().setiSCSIName("iqn.2001-05.com.example:storage.disk7");
        added.getNodeInfo().getTargetIPAddress().setIPV6Address("3ffe:4032:1077:2006:2c0:ddff:fe08:9741");
        added.setChangeBitMap(4); // a new target with its address: saved
        kept.setChangeBitMap(2); // logged in as it stands
        host.setSecurity(password("config"));
        new SaveTargetSettingsOperation(port, true, false, false, true, true, true, new DevDBEntry[] { added, kept }).execute();

        DevDBEntry[] read = iHostFactory.createHost(thisMachine(), false).getHost().getHBAList()[1].getFlashDeviceDataBaseEntries();
        assertEquals(2, read.length);
        assertEquals(66, read[0].getTargetID());
        assertEquals(70, read[1].getTargetID());
    }

    /** The security tab changes the configuration password; the agent then verifies the new one. */
    @Test
    public void changedPasswordIsTheOneTheAgentVerifies() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        changePassword(host, "config", "config2");
        try {
            host.setSecurity(password("config"));
            assertFalse(HostInfoAPI.getInstance().verifyPassword(host));
            host.setSecurity(password("config2"));
            assertTrue(HostInfoAPI.getInstance().verifyPassword(host));
        } finally {
            changePassword(host, "config2", "config");
        }
    }

    static void changePassword(FullHost host, String oldPassword, String newPassword) throws Exception
    {
        final Vector<Com> answers = new Vector<Com>();
        host.getRpcHost().RPC_setPassword(0, "root", "root", oldPassword, newPassword, newPassword,
            new ComResponse() { public void response(Com com) { answers.add(com); } }, null);
        for (int i = 0; i < 40 && answers.isEmpty(); i++)
            Thread.sleep(250);
        assertFalse("the agent did not answer", answers.isEmpty());
    }

    /** Load host from file: a host saved as the save-host action writes it comes back offline. */
    @Test
    public void savedHostLoadsFromItsFile() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        File file = File.createTempFile("host", ".hst");
        file.deleteOnExit();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        out.writeObject(file.getPath());
        out.writeObject(host);
        out.close();
        iProtoHost loaded = iHostFactory.createProtoHost(file, false);
        assertNotNull(loaded);
        assertEquals(host.getHost().getHostName(), loaded.getHost().getHostName());
        assertEquals(2, loaded.getHost().getHBAList().length);
    }

    /** Host > Save Host > Host File: closing the password box stops the save with the cancel message, before any file is chosen. */
    @Test
    public void closingThePasswordBoxStopsTheHostFileSave() throws Exception
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        final MainWindow window = IscsiTreeControl.instance().getIscsiWindow();
        iSCSITreeNode node = null;
        for (int i = 0; i < 100 && (node == null || node.getParent() == null); i++) {
            Thread.sleep(100);
            node = (iSCSITreeNode) window.get_ObjectToNodeHash(host);
        }
        assertNotNull(node);
        final TreePath path = new TreePath(node.getPath());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { window.getTree().setSelectionPath(path); }
        });
        final JMenuItem item = menuItem(window.getAppMenuBar().getSubElements(), iSCSIConstants.getExtString("iscsi.main.menu.action.savehost.serial"));
        assertTrue(item.isEnabled());
        Security security = host.getSecurity();
        host.setSecurity(null); // no password given yet: the save asks for it
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { item.doClick(); }
        });
        // the box that opens after the password box is closed, closed in turn
        String prompt = iSCSIConstants.getExtString("iscsi.password.secure_check_title");
        boolean promptClosed = false;
        String next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing()) {
                    String title = String.valueOf(((Dialog) w).getTitle());
                    if (title.startsWith(prompt)) {
                        if (promptClosed)
                            continue;
                        promptClosed = true;
                    } else if (!title.equals(iSCSIConstants.getMsgString("iscsi.refresh_question.title")))
                        next = title; // the host poll's question after the other tests' changes is closed: no refresh
                    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                }
        }
        host.setSecurity(security);
        assertTrue("no password box", promptClosed);
        assertEquals(iSCSIConstants.getMsgString("iscsi.password.cancel_password.title"), next);
    }

    static JMenuItem menuItem(MenuElement[] elements, String text)
    {
        for (MenuElement element : elements) {
            if (element instanceof JMenuItem && text.equals(((JMenuItem) element).getText()))
                return (JMenuItem) element;
            JMenuItem found = menuItem(element.getSubElements(), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The wizards' deck tells the panel it leaves, so the configuration wizard keeps what was typed. */
    @Test
    public void wizardDeckTellsTheLeftPanelItIsHidden()
    {
        DeckPanel deck = new DeckPanel();
        JPanel first = new JPanel();
        JPanel content = new JPanel();
        first.add(content);
        deck.addPanel("first", first);
        deck.addPanel("second", new JPanel());
        final Vector<String> told = new Vector<String>();
        content.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) { told.add("hidden"); }
        });
        deck.setPanel("first");
        deck.setPanel("second");
        assertEquals(Arrays.asList("hidden"), told);
    }

    /** Edits and removals in the advanced IPSec policy table act on the row shown, past a removed policy. */
    @Test
    public void ipsecPolicyTableActsOnTheShownRowPastARemovedOne()
    {
        SecurityPolicy set = new SecurityPolicy();
        IPSecSecurityPolicy[] policies = { new IPSecSecurityPolicy(), new IPSecSecurityPolicy(), new IPSecSecurityPolicy() };
        for (int i = 0; i < policies.length; i++)
            set.addIPSecPolicy(policies[i]);
        AdvancedIPSecPolicyTableModel model = new AdvancedIPSecPolicyTableModel();
        ScrollingTable table = new ScrollingTable(model);
        model.setupEditors(table);
        model.setData(set, new DevDBEntry[0]);
        model.removeIPSecPolicy(0);
        table.setValueAt(Integer.valueOf(3260), 0, AdvancedIPSecPolicyTableModel.DESTINATION_PORT_COL);
        assertEquals(3260, policies[1].getDestPort());
        model.removeIPSecPolicy(1);
        assertEquals(1, model.getRowCount());
        assertEquals(Integer.valueOf(3260), model.getValueAt(0, AdvancedIPSecPolicyTableModel.DESTINATION_PORT_COL));
    }

    /** The security levels table shows the fixed High level with the strongest IKE preset: main mode with PFS. */
    @Test
    public void highSecurityLevelShowsTheStrongestIkePreset()
    {
        LevelsPolicyTableModel model = new LevelsPolicyTableModel();
        ScrollingTable table = new ScrollingTable(model);
        model.setData(new ArrayList<SecurityPolicy>(Arrays.asList(new SecurityPolicy(SecurityPolicy.HIGH), new SecurityPolicy(SecurityPolicy.LOW))));
        assertEquals("Main", table.getValueAt(0, LevelsPolicyTableModel.MODE_COL));
        assertEquals(Boolean.TRUE, table.getValueAt(0, LevelsPolicyTableModel.PFS_COL));
        assertEquals("Aggressive", table.getValueAt(1, LevelsPolicyTableModel.MODE_COL));
    }

    /** The advanced diagnostics count opens editable for a port saved with a count, and continuous mode sets the increment to 125. */
    @Test
    public void loopbackCountAndContinuousIncrement()
    {
        FullHost host = connected;
        assertNotNull(iHostFactory.getConnectErrorMessage(), host);
        HBA continuous = new HBA(0, host.getHost());
        continuous.setLoopbackParms(new LBParms(AdvancedDiagnosticsPanel.INTERNAL_LOOPBACK, -1, 125, false, true));
        continuous.setDiagnosticMode(AdvancedDiagnosticsPanel.INTERNAL_LOOPBACK);
        HBA counted = new HBA(1, host.getHost());
        counted.setLoopbackParms(new LBParms(AdvancedDiagnosticsPanel.INTERNAL_LOOPBACK, 5, 1, false, false));
        counted.setDiagnosticMode(AdvancedDiagnosticsPanel.INTERNAL_LOOPBACK);
        AdvancedDiagnosticsPanel panel = new AdvancedDiagnosticsPanel();
        panel.setData(continuous);
        panel.setData(counted);
        List<JTextField> fields = all(panel, JTextField.class);
        JTextField count = null;
        for (JTextField field : fields)
            if (field.getText().equals("5"))
                count = field;
        assertTrue("the count stays locked", count.isEditable());

        for (JCheckBox box : all(panel, JCheckBox.class))
            if (box.getText().equals("Test Continuously"))
                box.doClick();
        List<String> texts = new ArrayList<String>();
        for (JTextField field : fields)
            texts.add(field.getText());
        assertTrue(texts.toString(), texts.contains("125"));
    }

    /** In a CHAP compare only the name that differs gets the change color, not the matching one painted after it. */
    @Test
    public void chapCompareMarksOnlyTheNameThatDiffers()
    {
        ChapTableConfigModel mine = chapModel(true, "alpha", "beta");
        mine.setCompareModel(chapModel(false, "other", "beta"));
        ScrollingTable table = new ScrollingTable(mine);
        mine.setupRenderers(table);
        int name = ChapTableConfigModel.INITIATOR_NAME_COL;
        assertEquals(CompareHostChangeStatus.CHANGE_COLOR, table.prepareRenderer(table.getCellRenderer(0, name), 0, name).getBackground());
        assertEquals(table.getBackground(), table.prepareRenderer(table.getCellRenderer(1, name), 1, name).getBackground());
    }

    static ChapTableConfigModel chapModel(boolean compare, String... names)
    {
        CHAPTableEntry[] entries = new CHAPTableEntry[names.length];
        for (int i = 0; i < names.length; i++) {
            entries[i] = new CHAPTableEntry();
            entries[i].setChapName(names[i]);
        }
        ChapTableConfigModel model = new ChapTableConfigModel(compare);
        model.setData(entries, true);
        return model;
    }

    /** A digit typed before the start of an IPv6 address is taken where it is typed. */
    @Test
    public void ipv6AddressTypedIntoInPlaceIsTaken()
    {
        IPv6IPField field = new IPv6IPField();
        field.setText("1::abcd");
        field.setCaretPosition(0);
        field.replaceSelection("2");
        assertEquals("21::abcd", field.getText());
    }

    /** Closing the local password box cancels it: the password typed is not handed on. */
    @Test
    public void closingTheLocalPasswordBoxHandsOnNoPassword()
    {
        iLocalPasswordDialog dialog = new iLocalPasswordDialog((java.awt.Frame) null, "Password", false, 0);
        dialog.setVisible(true);
        all(dialog.getContentPane(), JPasswordField.class).get(0).setText("config");
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        assertEquals("", dialog.getEnteredPassword());
    }

    static <T> List<T> all(Container container, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(all((Container) c, type));
        }
        return found;
    }

    @Test
    public void noAgentOnTheAddressGivesNoHost()
    {
        assertNull(iHostFactory.createHost("127.0.0.2", false));
    }

    /** A combo box with no item chosen shows its empty cell, focused, with the plain background. */
    @Test
    public void comboBoxCellWithNoItemPaints()
    {
        IscsiComboBoxRender renderer = new IscsiComboBoxRender();
        Component cell = renderer.getListCellRendererComponent(new javax.swing.JList(), null, -1, true, true);
        assertEquals(new javax.swing.JLabel().getBackground(), cell.getBackground());
    }
}
