/*
 * Runs the bridge management program's own classes against a BridgeStandIn server that the
 * @BeforeClass method starts once on loopback, after making sure a portmapper is listening. Most
 * tests call connect() to build a Bridge through BridgeFactory and wait until it is ready. They
 * then send requests through post() or drive Swing panels and dialogs, and many connect again to
 * read the result back from the server rather than from objects already held. Every test shares
 * the one server, so changes such as OS types, port speeds, presentations and a truncated log
 * carry into whichever tests JUnit runs later. The helpers shown(), answerPassword(), first() and
 * find() let the test thread wait for modal boxes and fill them in on the event thread.
 */
package com.rennemex.qms.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import bridge.BridgeStandIn;

import com.rennemex.qms.bridge.rpc.QAPI_BEACON_CONTROL;
import com.rennemex.qms.bridge.rpc.QAPI_FC_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_FC_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_INITIATOR_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_LIST_OF_INITIATORS;
import com.rennemex.qms.bridge.rpc.QAPI_LIST_OF_TARGETS;
import com.rennemex.qms.bridge.rpc.QAPI_LUN_MASK;
import com.rennemex.qms.bridge.rpc.QAPI_TARGET_MAP_PARAMS;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.ui.ConfigWizardDialogs;
import com.rennemex.qms.bridge.ui.IPField;
import com.rennemex.qms.bridge.ui.TextEntryEvent;
import com.rennemex.qms.bridge.ui.TextEntryListener;
import com.rennemex.qms.bridge.util.FormatUtils;
import com.rennemex.qms.bridge.util.LogEntry;
import com.rennemex.qms.bridge.util.LogManager;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.ui.ConnectionDialog;

import JRPC.Portmapper;
import JRPC.RPCError;
import JRPC.XDRvoid;
import JRPC.clnt_broadcast;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The bridge jobs through the program's own classes (BridgeFactory, Bridge, BridgeRPCThread,
 * qbrpc, LogManager, BridgeBroadcast's handler) against the bridge stand-in on loopback.
 */
public class BridgeJobsTest
{
    /**
     * Runs once before any test, so every test talks to the same server and sees what earlier
     * tests left on it.
     */
    @BeforeClass
    public static void startBridge() throws Exception
    {
        // The portmapper is needed before the server starts so the server can register its
        // program; constructing one fails with RPCError when the port is already taken.
        try
        {
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // another portmapper serves this machine's port: register with it
        }
        // The server's initial ports, targets, LUNs, initiators and log come from
        // stubs/bridge.dat. The expected names, counts and WWNs asserted below depend on that
        // file's contents.
        new BridgeStandIn("stubs/bridge.dat").start();
    }

    /**
     * Builds a fresh Bridge on loopback each time it is called. Later tests call it a second time
     * to read state back from the server instead of reusing objects from the first connection.
     */
    private static Bridge connect() throws InterruptedException
    {
        Bridge bridge = BridgeFactory.createBridge("127.0.0.1");
        assertNotNull(bridge);
        // Polls up to 100 times at 100 ms, so a bridge gets about ten seconds to become ready
        // before the assertion below fails.
        for (int i = 0; i < 100 && !bridge.isReady(); i++)
            Thread.sleep(100);
        assertTrue("bridge never became ready", bridge.isReady());
        return bridge;
    }

    /**
     * Sends one request and blocks until the reply arrives or 10000 ms pass. It returns the
     * bridge's own status from the reply, which is separate from the transport error code checked
     * first.
     */
    private static int post(Bridge bridge, int request, Object input)
    {
        Com com = new Com(null, request, 2, input);
        bridge.getCOM().postRequestAndWait(com, 10000L);
        // A nonzero error code means the request itself failed, so the test stops here before
        // reading an output that may be missing.
        assertEquals(0, com.getErrorCode());
        // The output must be a pqapiStatus_t; any other reply type fails the test with a
        // ClassCastException. The tests expect 0 for an accepted request and 13 for one refused
        // under a wrong password.
        return ((pqapiStatus_t) com.getOutputObject()).value.iStatus;
    }

    @Test
    public void broadcastFindsTheBridge() throws Exception
    {
        BridgeBroadcastImpl handler = new BridgeBroadcastImpl();
        // Broadcasts one call with empty XDR arguments and results, and hands each reply to the
        // handler. The handler is expected to record at least the loopback server's address.
        clnt_broadcast.clnt_broadcast(351514, 1, 0, new XDRvoid(), new XDRvoid(), handler);
        assertFalse(handler.getAddresses().isEmpty());
    }

    @Test
    public void connectReadsPortsTargetsLunsAndInitiators() throws Exception
    {
        // Each expected value below comes from stubs/bridge.dat, so editing that file requires
        // changing these assertions.
        Bridge bridge = connect();
        assertEquals("iSR6142", bridge.getProductName());
        assertEquals(2, bridge.getFCPortCount());
        assertEquals(2, bridge.getiSCSIPortCount());
        // Takes the first target discovered behind FC port 0; the cast fails if the server lists a
        // different kind of target there.
        FCBridgeTarget target = (FCBridgeTarget) bridge.getFCPortList()[0].getTargetList()[0];
        assertEquals("50-06-0E-80-00-C0-00-11", target.getPortWWN());
        assertEquals(2, target.getLunCount());
        assertEquals("DiskArray 200", target.getLUNList()[1].getProductID());
        assertEquals(1, bridge.getIscsiPortList()[1].getTargetList().length);
        boolean found = false;
        // The |= keeps found true once any initiator matches, so later initiators in the list
        // cannot clear it.
        for (BridgeInitiator initiator : bridge.getInitiatorList())
            found |= initiator instanceof IscsiInitiator
                     && ((IscsiInitiator) initiator).getIscsiName().equals("iqn.1991-05.com.microsoft:host4");
        assertTrue(found);
    }

    /** What the presentation wizard sends: present the FC target on iSCSI port 0, then give LUN 1 to an initiator. */
    @Test
    public void presentationAndLunAssignmentAreReadBack() throws Exception
    {
        Bridge bridge = connect();
        // Uses the same FC target and iSCSI port that the later read-back compares against.
        FCBridgeTarget target = (FCBridgeTarget) bridge.getFCPortList()[0].getTargetList()[0];
        IscsiPort port = bridge.getIscsiPortList()[0];

        // The map request names the FC target through fcTarget() and picks the iSCSI portal by its
        // port number. Header fields that are not set keep their defaults.
        QAPI_TARGET_MAP_PARAMS map = new QAPI_TARGET_MAP_PARAMS();
        map.pTargetDevice = new QAPI_LIST_OF_TARGETS();
        map.pTargetDevice.iTargetDevDomain = 0;
        map.pTargetDevice.pFcTarget = fcTarget(target);
        map.pTargetDevice.pIsTarget = new QAPI_IS_TARGET_INFO();
        map.pTargetDevice.pIsTarget.iPortal = port.getPortNumber();
        "password".getChars(0, 8, map.sHeader.acPassWord, 0);
        // A return of 0 means the bridge accepted the presentation; anything else, including 13,
        // fails here.
        assertEquals(0, post(bridge, 30, map));

        // The LUN mask names LUN 1 of the same FC target and one iSCSI initiator. The initiator's
        // name is packed into a 256-character array, as FormatUtils.string2CharArray produces.
        QAPI_LUN_MASK mask = new QAPI_LUN_MASK();
        mask.iLun = 1;
        mask.iOperation = 1;
        mask.pTargetDevice = new QAPI_LIST_OF_TARGETS();
        mask.pTargetDevice.pFcTarget = fcTarget(target);
        mask.pInitiator = new QAPI_LIST_OF_INITIATORS();
        mask.pInitiator.pIsInitiator = new QAPI_IS_INITIATOR_INFO();
        mask.pInitiator.pIsInitiator.acIscsiName = FormatUtils.string2CharArray("iqn.1991-05.com.microsoft:host4", 256);
        mask.pInitiator.iInitiatorCount = 1;
        "password".getChars(0, 8, mask.sHeader.acPassWord, 0);
        assertEquals(0, post(bridge, 33, mask));

        // Reconnecting reads the presented targets and LUN masks back from the server, so the
        // check covers what the bridge stored and not just what this test sent.
        Bridge again = connect();
        IscsiTarget[] presented = again.getIscsiPresentedTargetList();
        // the wizard's test may present the target on the other port too
        assertEquals(port.getPortNumber(), presented[0].getPortNumber());
        assertEquals(target.getPortWWN(), ((FCBridgeTarget) presented[0].getDiscoveredTargetReference()).getPortWWN());
        // Looks up LUN 1 under the presented target as the program maps it. A null result here
        // means the presentation did not carry the LUN through.
        BridgeLUN lun = again.findPresentedLUNForMapped(presented[0], 1);
        assertNotNull(lun);
        boolean mapped = false;
        // mapped takes the value from the last entry with host4's name, so a later unmapped
        // duplicate would turn it false.
        for (int i = 0; i < lun.getRealInitiatorList().size(); i++)
        {
            BridgeInitiator initiator = (BridgeInitiator) lun.getRealInitiatorList().get(i);
            if (((IscsiInitiator) initiator).getIscsiName().equals("iqn.1991-05.com.microsoft:host4"))
                mapped = initiator.isMapped();
        }
        assertTrue(mapped);
    }

    @Test
    public void logIsReadAndTruncated() throws Exception
    {
        Bridge bridge = connect();
        // The first three entries are fixed by stubs/bridge.dat. Any test that truncated the log
        // before this one would leave fewer than three, and the first assertion would fail.
        LogManager logs = LogManager.instance(bridge);
        LogEntry[] entries = logs.getEntries();
        assertTrue(entries.length >= 3);
        assertEquals("Bridge started", entries[0].getDescription());
        assertEquals(1, entries[2].getSeverity());

        // Truncation finishes after the call returns, so the loop polls for up to 50 times 100 ms,
        // about five seconds, until the entry list reads empty.
        logs.truncate();
        for (int i = 0; i < 50 && logs.getEntries().length > 0; i++)
            Thread.sleep(100);
        assertEquals(0, logs.getEntries().length);
    }

    /** Logs with an FC port selected: the log dialog lists only the entries that name that port. */
    @Test
    public void logFilterOfAPortKeepsItsEntries() throws Exception
    {
        Bridge bridge = connect();
        // Only the port number and password are set; every other field keeps its default value.
        com.rennemex.qms.bridge.rpc.QAPI_FC_PARAMS settings = new com.rennemex.qms.bridge.rpc.QAPI_FC_PARAMS();
        settings.iPortNumber = 1;
        "password".getChars(0, 8, settings.sHeader.acPassWord, 0);
        // The save for FC port 1 comes before the dialog opens. The table must show rows, and a
        // log that logIsReadAndTruncated has emptied holds none until something new is logged.
        assertEquals(0, post(bridge, 16, settings));
        com.rennemex.qms.bridge.ui.LogDialog dialog = new com.rennemex.qms.bridge.ui.LogDialog(null, bridge,
                new com.rennemex.qms.bridge.util.BridgeLogFilter(bridge.getFCPortList()[1]));
        // The dialog is built but never shown. Its table is found by searching the content pane
        // depth-first.
        javax.swing.JTable table = find(dialog.getContentPane());
        assertTrue(table.getRowCount() > 0);
        // Column 2 holds the description. Every row must start with "FC port 1 " followed by a
        // space, so entries for port 10 or 11 would not pass.
        for (int row = 0; row < table.getRowCount(); row++)
            assertTrue(table.getValueAt(row, 2).toString().startsWith("FC port 1 "));
        dialog.dispose();
    }

    /** Add initiator with a name the bridge already lists: the tree keeps one node for it; a new name gets its own. */
    @Test
    public void initiatorNameAlreadyPresentAddsNoSecondNode() throws Exception
    {
        // Application.main hands the tree its command line; here the line is empty.
        java.lang.reflect.Field commandLine = com.rennemex.Application.class.getDeclaredField("m_CommandLine");
        // The static command line is set by reflection because the tree control reads it when it
        // is created, and this test does not run Application.main.
        commandLine.setAccessible(true);
        commandLine.set(null, new String[0]);
        final BridgeTreeControl[] control = new BridgeTreeControl[1];
        // The control is created on the event thread. The one-element array carries the result out
        // of the anonymous Runnable, which can only capture final locals.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() { control[0] = BridgeTreeControl.instance(); } });
        // What the connection manager tells its listeners when the bridge connects.
        Bridge bridge = connect();
        // Calls the connection listener method directly; the tree then builds this bridge's nodes
        // asynchronously, which is why the loop below polls.
        control[0].bridgeConnected(bridge);
        javax.swing.tree.TreeNode group = null;
        // Polls up to five seconds for a child of the root whose object is this very bridge. Under
        // that node it looks for the child whose text is the localized iSCSI initiator group name.
        for (int i = 0; i < 50 && group == null; i++)
        {
            Thread.sleep(100);
            javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) control[0].getTree().getModel().getRoot();
            for (int b = 0; b < root.getChildCount(); b++)
                for (int c = 0; c < root.getChildAt(b).getChildCount(); c++)
                    if (((com.rennemex.qms.bridge.ui.BridgeTreeNode) root.getChildAt(b)).getObject() == bridge
                        && root.getChildAt(b).getChildAt(c).toString().equals(BridgeConstants.getString("DiscoveriSCSIInitiators")))
                        group = root.getChildAt(b).getChildAt(c);
        }
        assertNotNull(group);
        int before = group.getChildCount();
        // The name differs from the listed host4 name only in the case of its prefix. The
        // unchanged child count therefore shows the tree treats such names as the same initiator.
        IscsiInitiator same = new IscsiInitiator(0, 0, 0, false);
        same.setIscsiName("IQN.1991-05.com.microsoft:host4");
        control[0].updatedPresentationChanges(bridge, same, 2);
        // An empty invokeAndWait returns only after the event thread has run everything queued
        // before it. That includes the node changes posted by updatedPresentationChanges.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
        assertEquals(before, group.getChildCount());
        IscsiInitiator other = new IscsiInitiator(0, 0, 0, false);
        other.setIscsiName("iqn.1991-05.com.microsoft:host5");
        control[0].updatedPresentationChanges(bridge, other, 2);
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
        // A name not yet listed must add exactly one node to the same group.
        assertEquals(before + 1, group.getChildCount());
    }

    /**
     * Depth-first search that returns the first JTable in component order, or null when the
     * container holds none.
     */
    private static javax.swing.JTable find(Container container)
    {
        for (Component c : container.getComponents())
        {
            if (c instanceof javax.swing.JTable)
                return (javax.swing.JTable) c;
            // Searches a child container, and if it contains a table, searches it again to return
            // that table. The first branch that holds one wins.
            if (c instanceof Container && find((Container) c) != null)
                return find((Container) c);
        }
        return null;
    }

    /** The Connect button connects to the host typed in the box, as Enter does. */
    @Test
    public void connectButtonTakesTheTypedHost()
    {
        final String[] chosen = new String[1];
        // Overrides the three actions so the button's effect can be observed without opening a
        // real connection. connect() just records the combo box's selected item.
        ConnectionDialog dialog = new ConnectionDialog(null, "", false)
        {
            protected void connect()
            {
                chosen[0] = (String) getSelectedItem();
            }

            protected void clear() {}

            protected void cancel() {}
        };
        dialog.enableComboBoxEditing(true);
        // setEditObj places the text in the editable combo box as if typed. The Connect button
        // must take it as the selected host.
        dialog.setEditObj("127.0.0.1");
        find(dialog.getContentPane(), "Connect").doClick();
        assertEquals("127.0.0.1", chosen[0]);
        dialog.dispose();
    }

    /** What the FC port's settings tab saves: refused (status 13, its invalid-password message) under a wrong password, kept under the bridge's. */
    @Test
    public void fcPortSettingsAreSavedOnlyUnderTheBridgePassword() throws Exception
    {
        Bridge bridge = connect();
        // Port 1 with link rate 3 is saved twice, first under a wrong password and then under the
        // bridge's own. The port speed is read back through a fresh connection after each attempt.
        QAPI_FC_PARAMS params = new QAPI_FC_PARAMS();
        params.iPortNumber = 1;
        params.iPrgmdLinkRate = 3;
        "wrongpw".getChars(0, 7, params.sHeader.acPassWord, 0);
        assertEquals(13, post(bridge, 16, params));
        // After the refusal, a new connection must still report speed 0, showing that the bridge
        // kept its earlier value.
        assertEquals(0, connect().getFCPortList()[1].getPortSpeed());
        "password\0".getChars(0, 9, params.sHeader.acPassWord, 0);
        assertEquals(0, post(bridge, 16, params));
        // Writes eight characters and then a NUL at index 8, covering all seven characters of the
        // wrong password left from before. The array must hold at least nine characters.
        assertEquals(3, connect().getFCPortList()[1].getPortSpeed());
    }

    /** Flashing one port's beacon ('d' for the others, as the port panels send) leaves the others as they are. */
    @Test
    public void flashingOnePortLeavesTheOthers() throws Exception
    {
        Bridge bridge = connect();
        // Sends one request per FC port. Each request marks the other ports with 'd' and sets only
        // its own entry.
        for (int port = 0; port < 2; port++)
        {
            QAPI_BEACON_CONTROL beacon = new QAPI_BEACON_CONTROL();
            // Only the first two entries of each array are filled; entries beyond index 1, if the
            // arrays are longer, keep their defaults.
            java.util.Arrays.fill(beacon.acFcBeaconEnable, 0, 2, 'd');
            java.util.Arrays.fill(beacon.acIsBeaconEnable, 0, 2, 'd');
            beacon.acFcBeaconEnable[port] = (char) 1;
            Com com = new Com(null, 34, 1, beacon);
            bridge.getCOM().postRequestAndWait(com, 10000L);
            assertEquals(0, com.getErrorCode());
        }
        // Port 0 must still flash after the request for port 1. That shows the 'd' entries left an
        // already flashing port unchanged, and iSCSI port 0 never flashed.
        Bridge again = connect();
        assertTrue(again.getFCPortList()[0].isBeaconFlashing());
        assertTrue(again.getFCPortList()[1].isBeaconFlashing());
        assertFalse(again.getIscsiPortList()[0].isBeaconFlashing());
    }

    /** Start on the bridge's Diagnostics tab: the tests run and a result row per port comes back. */
    @Test
    public void diagnosticsListAResultForEachPort() throws Exception
    {
        Bridge bridge = connect();
        // The panel is passed as the Com's first argument and is the component whose table is
        // polled below. The request is posted without waiting, so the rows arrive later.
        com.rennemex.qms.bridge.ui.BridgeDiagnosticTabPanel panel = new com.rennemex.qms.bridge.ui.BridgeDiagnosticTabPanel(bridge);
        com.rennemex.qms.bridge.rpc.QAPI_DIAG_PARAMETERS param = new com.rennemex.qms.bridge.rpc.QAPI_DIAG_PARAMETERS();
        "password".getChars(0, 8, param.sHeader.acPassWord, 0);
        // The header carries the bridge's current sequence number along with the password.
        param.sHeader.iSequenceNumber = bridge.getBridgeSeqNumber();
        bridge.getCOM().postRequest(new Com(panel, 35, 2, param));
        // The panel's second component is a scroll pane, and the table is its viewport's view;
        // changing the panel's layout breaks this cast.
        javax.swing.JTable table = (javax.swing.JTable) ((javax.swing.JScrollPane) panel.getComponent(1)).getViewport().getView();
        // Waits up to about ten seconds for four rows and a filled first cell in the last row. The
        // four rows are one per port, with two FC and two iSCSI ports.
        for (int i = 0; i < 100 && (table.getRowCount() < 4 || table.getValueAt(3, 0) == null); i++)
            Thread.sleep(100);
        assertEquals(4, table.getRowCount());
        assertEquals(com.rennemex.qms.bridge.BridgeConstants.getString("QAPI_FC_POST"), table.getValueAt(0, 0));
        assertEquals(com.rennemex.qms.bridge.BridgeConstants.getString("QAPI_ISCSI_INTERNAL_LOOPBACK"), table.getValueAt(3, 0));
    }

    /** Management > FW Load: a password left empty sends nothing, so the update ends incomplete and Start can be pressed again. */
    @Test
    public void firmwareLoadWithoutAPasswordLeavesStartReady() throws Exception
    {
        // A 2048-byte temporary image of zeros, removed when the JVM exits.
        final java.io.File image = java.io.File.createTempFile("bridge", ".bin");
        image.deleteOnExit();
        java.nio.file.Files.write(image.toPath(), new byte[2048]);
        final com.rennemex.qms.bridge.ui.BridgeManagementPanel panel = new com.rennemex.qms.bridge.ui.BridgeManagementPanel(connect());
        // Buttons that open a modal dialog are clicked through invokeLater. invokeAndWait would
        // block until the dialog closed, and the test thread must stay free to find and fill the
        // dialog.
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { find(panel, BridgeConstants.getString("FW_Load")).doClick(); } });
        // The FW Load dialog is recognised as the first showing dialog that holds a JTable.
        final Container load = shown(javax.swing.JTable.class);
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { find(load, BridgeConstants.getString("Start")).doClick(); } });
        final javax.swing.JFileChooser chooser = first(shown(javax.swing.JFileChooser.class), javax.swing.JFileChooser.class);
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { chooser.setSelectedFile(image); chooser.approveSelection(); } });
        // An empty password is typed and confirmed. Per the test's own description, nothing is
        // then sent to the bridge.
        answerPassword("");
        javax.swing.JTable status = first(load, javax.swing.JTable.class);
        // Polls up to five seconds for row 0, column 2 of the status table to read "Incomplete
        // Update".
        for (int i = 0; i < 50 && !"Incomplete Update".equals(status.getValueAt(0, 2)); i++)
            Thread.sleep(100);
        assertEquals("Incomplete Update", status.getValueAt(0, 2));
        assertTrue(find(load, BridgeConstants.getString("Start")).isEnabled());
        // Disposes the window that holds the load dialog's content so it does not stay open for
        // later tests.
        javax.swing.SwingUtilities.getWindowAncestor(load).dispose();
    }

    /** Choosing an iSCSI port in the configure wizard's first step lets it move on. */
    @Test
    public void configureWizardMovesOnOnceAPortIsChosen() throws Exception
    {
        Bridge bridge = connect();
        // The wizard is given the bridge's iSCSI ports as its list of choices. Next starts
        // disabled because no row is selected.
        ConfigWizardDialogs wizard = new ConfigWizardDialogs(null, "", false, bridge,
                                                             new ArrayList(Arrays.asList(bridge.getIscsiPortList())));
        JButton next = find(wizard.getContentPane(), "Next");
        assertFalse(next.isEnabled());
        // Selecting a row fires the table's selection listeners at once on this thread, so Next is
        // enabled by the time the next line checks it.
        wizard.m_PortListTable.setRowSelectionInterval(1, 1);
        assertTrue(next.isEnabled());
        wizard.dispose();
    }

    /**
     * Depth-first search for the first JButton whose text equals the given text exactly, or null.
     * Callers that expect a button fail with a NullPointerException when it is missing.
     */
    private static JButton find(Container container, String text)
    {
        for (Component c : container.getComponents())
        {
            if (c instanceof JButton && text.equals(((JButton) c).getText()))
                return (JButton) c;
            if (c instanceof Container && find((Container) c, text) != null)
                return find((Container) c, text);
        }
        return null;
    }

    /**
     * Initiator > Information: a new OS type is refused under a wrong password (the bridge keeps its
     * own) and saved under the bridge's, the alias kept; an initiator of the Add Initiator Wizard,
     * once saved, is one entry that reads back what was saved.
     */
    @Test
    public void initiatorSaveTakesOnlyTheBridgePassword() throws Exception
    {
        Bridge bridge = connect();
        // host4 comes from stubs/bridge.dat; the helper returns null if a fresh connection does
        // not list it.
        IscsiInitiator initiator = host4(bridge);
        int before = initiator.getOSType();
        // Chooses a value different from the current one, so the save makes a visible change
        // whatever an earlier run left. For example, before 2 gives 3, and before 5 gives 2.
        int chosen = before == 2 ? 3 : 2;
        assertEquals("Unable to save the initiator settings: invalid password.", saveOsType(bridge, initiator, chosen, "wrongpw"));
        // A fresh connection after the refused save must still show the previous OS type.
        assertEquals(before, host4(connect()).getOSType());
        assertEquals("The initiator settings are saved.", saveOsType(bridge, initiator, chosen, "password"));
        IscsiInitiator read = host4(connect());
        assertEquals(chosen, read.getOSType());
        // The alias is checked because saving the OS type must not disturb other fields of the
        // initiator.
        assertEquals("host4", read.getIscsiAlias());

        final com.rennemex.qms.bridge.ui.AddInitiatorDialog add = new com.rennemex.qms.bridge.ui.AddInitiatorDialog(null, "", false, bridge);
        // Registers a listener whose two methods do nothing, so the dialog has a listener to
        // notify when Finish adds the initiator.
        add.registerForPresentationChangeUpdates(new com.rennemex.qms.bridge.ui.UpdatedPresentationChanges() {
            public void updatedPresentationChanges(Bridge b, BridgeTarget t, int what, int lun) {}
            public void updatedPresentationChanges(Bridge b, BridgeInitiator i, int op) {}
        });
        // The initiator count stored in the settings is read before Finish so the finally block
        // can remove the keys saved under that index and restore the count.
        String index = com.rennemex.util.Utilities.getProperty("Number.Initiators", "0");
        try
        {
            javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                // Everything inside this Runnable runs on the event thread. The IP fields, name
                // and alias are set and Finish is clicked before invokeAndWait returns.
                Container info = first(add.getContentPane(), com.rennemex.qms.bridge.ui.AddInitiatorDialog.AddInitiatorWizardInfoPanel.class);
                String[] address = { "127", "0", "0", "9" };
                for (int i = 0; i < 4; i++)
                    first(info, IPField.class).getWholeNumberFields()[i].setText(address[i]);
                javax.swing.JTextField name = first(info, javax.swing.JTextField.class);
                name.setText("iqn.1994-05.com.redhat:wizard");
                // the panel's rows: check box, then label and field of the name, the address and the alias
                ((javax.swing.JTextField) name.getParent().getComponent(6)).setText("wizard");
                find(add.getContentPane(), "Finish").doClick();
            } });
            // Assumes Finish appended the new initiator to the end of the bridge's list held by
            // this Bridge object.
            BridgeInitiator added = bridge.getInitiatorList()[bridge.getInitiatorList().length - 1];
            assertEquals("The initiator settings are saved.", saveOsType(bridge, added, 5, "password"));
            int entries = 0;
            // Counts entries with the wizard's name on a fresh connection. Exactly one must exist,
            // and it must carry OS type 5, showing the save updated the added initiator instead of
            // creating another.
            for (BridgeInitiator listed : connect().getInitiatorList())
                if (listed instanceof IscsiInitiator && ((IscsiInitiator) listed).getIscsiName().equals("iqn.1994-05.com.redhat:wizard"))
                {
                    entries++;
                    assertEquals(5, listed.getOSType());
                }
            assertEquals(1, entries);
        }
        finally
        {
            add.dispose();
            // Removes the name, alias and address keys stored under the index read before Finish.
            // This keeps the settings file as it was for later runs.
            for (String key : new String[] { ".initiator.name", ".initiator.alias", ".initiator.ip" })
                com.rennemex.util.Utilities.removeProperty("iscsi." + index + key);
            // A count of "0" came from the default, meaning the key was absent, so it is removed
            // instead of being written back.
            if (index.equals("0"))
                com.rennemex.util.Utilities.removeProperty("Number.Initiators");
            else
                com.rennemex.util.Utilities.setProperty("Number.Initiators", index);
        }
    }

    /** A saved initiator setting that the bridge's factory reset removes after the settings file was read again is gone. */
    @Test
    public void savedInitiatorSettingRemovedAfterTheFileIsReadAgainIsGone() throws Exception
    {
        com.rennemex.util.Utilities.setProperty("iscsi.9.initiator.name", "iqn.1994-05.com.redhat:gone");
        // the save wrote the file, so a key the settings lack reads it again
        com.rennemex.util.Utilities.getProperty("iscsi.9.initiator.alias");
        // The key is removed after the file has been re-read. getProperty must return null, not
        // the value loaded from the file.
        com.rennemex.util.Utilities.removeProperty("iscsi.9.initiator.name");
        assertEquals(null, com.rennemex.util.Utilities.getProperty("iscsi.9.initiator.name"));
    }

    /** FC initiator > Information: a new OS type saved reads back on that initiator, its port ID kept, and no other initiator is added. */
    @Test
    public void fcInitiatorOsTypeSavesOnThatInitiator() throws Exception
    {
        Bridge bridge = connect();
        // Picks 3 when the FC initiator's current OS type is 2 and 2 otherwise, so the save always
        // changes the value.
        int chosen = fc(bridge).getOSType() == 2 ? 3 : 2;
        assertEquals("The initiator settings are saved.", saveOsType(bridge, fc(bridge), chosen, "password"));
        Bridge again = connect();
        assertEquals(chosen, fc(again).getOSType());
        // Compares the port ID on the first connection's object with the one read back, so a save
        // that rewrote the ID fails here.
        assertEquals(fc(bridge).getPortID(), fc(again).getPortID());
        // An equal initiator count on both connections shows the save updated the FC initiator in
        // place.
        assertEquals(bridge.getInitiatorList().length, again.getInitiatorList().length);
    }

    /**
     * Finds the FC initiator by its node WWN from stubs/bridge.dat. It returns null when none
     * matches, and callers then fail with a NullPointerException.
     */
    private static FCBridgeInitiator fc(Bridge bridge)
    {
        for (BridgeInitiator initiator : bridge.getInitiatorList())
            if (initiator instanceof FCBridgeInitiator && ((FCBridgeInitiator) initiator).getNodeWWN().equals("20-00-00-E0-8B-00-00-01"))
                return (FCBridgeInitiator) initiator;
        return null;
    }

    /** Chooses the OS type on the initiator's Information panel and saves it under the password given: the message the save shows. */
    private static String saveOsType(Bridge bridge, BridgeInitiator initiator, final int type, String password) throws InterruptedException
    {
        // The panel is built but not shown. Save opens a modal password box, so the click is
        // queued with invokeLater.
        final com.rennemex.qms.bridge.ui.InitiatorInfoPanel panel = new com.rennemex.qms.bridge.ui.InitiatorInfoPanel(bridge, initiator);
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() {
            // The combo box index is used as the OS type itself; the tests assert that getOSType()
            // returns the index chosen here.
            first(panel, javax.swing.JComboBox.class).setSelectedIndex(type);
            find(panel, "Save").doClick();
        } });
        answerPassword(password);
        // Waits for the message box that the save shows, closes its window, and returns its
        // message for the caller to compare.
        javax.swing.JOptionPane message = first(shown(javax.swing.JOptionPane.class), javax.swing.JOptionPane.class);
        javax.swing.SwingUtilities.getWindowAncestor(message).dispose();
        return (String) message.getMessage();
    }

    /** Presentation wizard: LUN 0 given to host4 with the mapping page's Assign button shows in the initiator's LUN List. */
    @Test
    public void presentationWizardMapsTheLunChosenOnItsScreen() throws Exception
    {
        final Bridge bridge = connect();
        // The wizard receives all ports, FC first and then iSCSI, in one Vector.
        final Vector ports = new Vector(Arrays.asList(bridge.getFCPortList()));
        ports.addAll(Arrays.asList(bridge.getIscsiPortList()));
        final com.rennemex.qms.bridge.ui.PresentationWizardDialog[] wizard = new com.rennemex.qms.bridge.ui.PresentationWizardDialog[1];
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            wizard[0] = new com.rennemex.qms.bridge.ui.PresentationWizardDialog(null, "", false, bridge, ports);
            wizard[0].setVisible(true);
            javax.swing.JTable devices = first(wizard[0].getContentPane(),
                com.rennemex.qms.bridge.ui.PresentationWizardDialog.ConfigWizardDeviceSelectionPanel.class).m_DeviceListTable;
            // setRowSelectionInterval replaces the selection, so the last row whose column 4 holds
            // an FCBridgeTarget is the one selected.
            for (int row = 0; row < devices.getRowCount(); row++)
                if (devices.getValueAt(row, 4) instanceof FCBridgeTarget)
                    devices.setRowSelectionInterval(row, row);
            find(wizard[0].getContentPane(), "Next").doClick();
        } });
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            Container mapping = first(wizard[0].getContentPane(),
                com.rennemex.qms.bridge.ui.PresentationWizardDialog.ConfigWizardLUNAssignPanel.class);
            javax.swing.JTable initiators = first(mapping, javax.swing.JTable.class);
            // Column 1 holds the initiator name. Selecting host4's row before Assign gives the LUN
            // on this page to that initiator.
            for (int row = 0; row < initiators.getRowCount(); row++)
                if ("iqn.1991-05.com.microsoft:host4".equals(initiators.getValueAt(row, 1)))
                    initiators.setRowSelectionInterval(row, row);
            find(mapping, "Assign LUN<->Initiator").doClick();
            find(wizard[0].getContentPane(), "Next").doClick();
        } });
        // The last Next opens the modal password box, so it is queued with invokeLater instead of
        // invokeAndWait.
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() {
            find(wizard[0].getContentPane(), "Next").doClick();
        } });
        answerPassword("password");
        boolean listed = false;
        // Retries for up to 50 rounds, each a 200 ms sleep plus a fresh connection. Each round
        // builds a new LUN List panel for host4 and looks for LUN 0 in column 2.
        for (int i = 0; i < 50 && !listed; i++)
        {
            Thread.sleep(200);
            Bridge again = connect();
            javax.swing.JTable luns = find(new com.rennemex.qms.bridge.ui.InitiatorLUNListTabPanel(again, host4(again)));
            // The luns != null guard skips a round in which the panel has no table yet, and the
            // loop tries again.
            for (int row = 0; luns != null && row < luns.getRowCount(); row++)
                listed |= Integer.valueOf(0).equals(luns.getValueAt(row, 2));
        }
        // The wizard is disposed before the assertion, so a failure does not leave it open.
        wizard[0].dispose();
        assertTrue("LUN 0 is not in host4's LUN List", listed);
    }

    /**
     * Returns the iSCSI initiator named host4 as listed by this bridge, or null when none matches.
     */
    private static IscsiInitiator host4(Bridge bridge)
    {
        for (BridgeInitiator initiator : bridge.getInitiatorList())
            if (initiator instanceof IscsiInitiator
                && ((IscsiInitiator) initiator).getIscsiName().equals("iqn.1991-05.com.microsoft:host4"))
                return (IscsiInitiator) initiator;
        return null;
    }

    /** Types the password into the password box the program opens, and presses OK. */
    private static void answerPassword(final String password) throws InterruptedException
    {
        // Blocks until a dialog holding a password field is showing. It then returns right after
        // queuing the typing and the OK click on the event thread.
        final Container box = shown(javax.swing.JPasswordField.class);
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() {
            first(box, javax.swing.JPasswordField.class).setText(password);
            find(box, "OK").doClick();
        } });
    }

    /** The content of the dialog that shows holding a component of the given kind. */
    private static Container shown(Class<?> holding) throws InterruptedException
    {
        // Polls every showing JDialog up to 100 times at 100 ms, about ten seconds. It returns the
        // content pane of the first dialog that holds the given kind of component.
        for (int i = 0; i < 100; i++)
        {
            for (java.awt.Window window : java.awt.Window.getWindows())
                if (window.isShowing() && window instanceof javax.swing.JDialog
                    && first(((javax.swing.JDialog) window).getContentPane(), holding) != null)
                    return ((javax.swing.JDialog) window).getContentPane();
            Thread.sleep(100);
        }
        // Names the expected component kind so a failure shows which box never appeared.
        throw new AssertionError("no box with a " + holding.getSimpleName() + " opened");
    }

    /**
     * Depth-first search that returns the first component of the given type in component order, or
     * null.
     */
    private static <T> T first(Container container, Class<T> type)
    {
        for (Component c : container.getComponents())
        {
            if (type.isInstance(c))
                return type.cast(c);
            if (c instanceof Container && first((Container) c, type) != null)
                return first((Container) c, type);
        }
        return null;
    }

    /** An address field refuses a value above 255 and tells its listener, which shows the error. */
    @Test
    public void invalidIpAddressIsRefused()
    {
        IPField field = new IPField();
        final Vector rejected = new Vector();
        // Records every entry the field refuses, so the test can check that a refusal was
        // reported.
        field.addTextEntryListener(new TextEntryListener()
        {
            public void invalidEntry(TextEntryEvent e)
            {
                rejected.add(e.getEntry());
            }
        });
        // Setting the first octet to 300 must trigger invalidEntry, and the stored address byte
        // must stay within 0 to 255.
        field.getWholeNumberFields()[0].setText("300");
        assertFalse(rejected.isEmpty());
        assertTrue(field.getAddress()[0] <= 255);
    }

    /**
     * Copies 8 bytes of node WWN, 8 bytes of port WWN and 4 bytes of port ID from the discovered
     * target. Any raw array shorter than that makes System.arraycopy throw
     * IndexOutOfBoundsException.
     */
    private static QAPI_FC_TARGET_INFO fcTarget(FCBridgeTarget target)
    {
        QAPI_FC_TARGET_INFO info = new QAPI_FC_TARGET_INFO();
        System.arraycopy(target.getRawNodeWWN(), 0, info.acWwnn, 0, 8);
        System.arraycopy(target.getRawPortWWN(), 0, info.acWwpn, 0, 8);
        System.arraycopy(target.getRawPID(), 0, info.acPortId, 0, 4);
        // The portal is taken from the target's own port number.
        info.iPortal = target.getPortNumber();
        return info;
    }

    /**
     * Sets the static command line to an empty array, as the earlier tree test does, then obtains
     * the control on the event thread.
     */
    private static BridgeTreeControl control() throws Exception
    {
        java.lang.reflect.Field commandLine = com.rennemex.Application.class.getDeclaredField("m_CommandLine");
        commandLine.setAccessible(true);
        commandLine.set(null, new String[0]);
        final BridgeTreeControl[] control = new BridgeTreeControl[1];
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() { control[0] = BridgeTreeControl.instance(); } });
        return control[0];
    }

    /** The menu bar's File menu offers Disconnect. */
    @Test
    public void fileMenuOffersDisconnect() throws Exception
    {
        // The File menu is expected at index 0, and Disconnect as its first item.
        javax.swing.JMenu file = control().getMenuBar().getMenu(0);
        assertEquals(BridgeConstants.getString("Disconnect"), file.getItem(0).getText());
    }

    /** An initiator added to a bridge that listed none when it connected gets a group and a node. */
    @Test
    public void initiatorAddedToABridgeWithoutInitiatorsIsShown() throws Exception
    {
        BridgeTreeControl control = control();
        // A bridge the connection manager doesn't list, so the control hears of it only here.
        Bridge bridge = new Bridge("127.0.0.1");
        bridge.getCOM().start();
        for (int i = 0; i < 100 && !bridge.isReady(); i++)
            Thread.sleep(100);
        // Emptying the list before bridgeConnected makes the tree start with no initiator group
        // for this bridge.
        bridge.m_InitiatorList.clear();
        control.bridgeConnected(bridge);
        IscsiInitiator added = new IscsiInitiator(0, 0, 0, false);
        added.setIscsiName("iqn.1991-05.com.microsoft:host6");
        control.updatedPresentationChanges(bridge, added, 2);
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
        // group stays null if the control never built the initiator group, and the final assertion
        // then fails with a NullPointerException.
        javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) control.getTree().getModel().getRoot(), group = null;
        for (int b = 0; b < root.getChildCount(); b++)
            for (int c = 0; c < root.getChildAt(b).getChildCount(); c++)
                if (((com.rennemex.qms.bridge.ui.BridgeTreeNode) root.getChildAt(b)).getObject() == bridge
                    && root.getChildAt(b).getChildAt(c).toString().equals(BridgeConstants.getString("DiscoveriSCSIInitiators")))
                    group = root.getChildAt(b).getChildAt(c);
        // The group's first child must be the node for the initiator just added.
        assertEquals(added.getIscsiName(), group.getChildAt(0).toString());
    }

    /** Diagnostics > Start refused by the bridge (a wrong password): Start can be pressed again. */
    @Test
    public void diagnosticsRefusedLeaveStartReady() throws Exception
    {
        final com.rennemex.qms.bridge.ui.BridgeDiagnosticTabPanel panel = new com.rennemex.qms.bridge.ui.BridgeDiagnosticTabPanel(connect());
        // Start opens a modal confirmation box and then the password box, so each click is queued
        // with invokeLater.
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { find(panel, "Start").doClick(); } });
        final Container confirm = shown(javax.swing.JOptionPane.class);
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { find(confirm, "Yes").doClick(); } });
        answerPassword("wrongpw");
        // Flushes the event queue before polling, so the refusal's handling has been posted before
        // Start's state is read.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
        // Polls up to five seconds for Start to be enabled again after the refusal.
        for (int i = 0; i < 50 && !find(panel, "Start").isEnabled(); i++)
            Thread.sleep(100);
        assertTrue(find(panel, "Start").isEnabled());
    }

    /** Security > Apply under a wrong old password: the change is said to have failed. */
    @Test
    public void passwordChangeUnderAWrongOldPasswordFails() throws Exception
    {
        final com.rennemex.qms.bridge.ui.BridgeSecurityTabPanel panel = new com.rennemex.qms.bridge.ui.BridgeSecurityTabPanel(connect());
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() {
            // The first password field in the panel is the old password.
            javax.swing.JPasswordField old = first(panel, javax.swing.JPasswordField.class);
            old.setText("wrongpw");
            // the rows: label and field of the old, the new and the verified password
            ((javax.swing.JPasswordField) old.getParent().getComponent(3)).setText("newpw");
            ((javax.swing.JPasswordField) old.getParent().getComponent(5)).setText("newpw");
            find(panel, BridgeConstants.getString("Apply")).doClick();
        } });
        // The failure is reported in a message box; its window is closed before the text is
        // compared.
        javax.swing.JOptionPane message = first(shown(javax.swing.JOptionPane.class), javax.swing.JOptionPane.class);
        javax.swing.SwingUtilities.getWindowAncestor(message).dispose();
        assertEquals(BridgeConstants.getString("pwd_update_failed"), message.getMessage());
    }

    /** Add Initiator Wizard, FC: Finish goes off again once a WWN turns invalid. */
    @Test
    public void addInitiatorFinishGoesOffWhenAWwnTurnsInvalid() throws Exception
    {
        final com.rennemex.qms.bridge.ui.AddInitiatorDialog add = new com.rennemex.qms.bridge.ui.AddInitiatorDialog(null, "", false, connect());
        final boolean[] finish = new boolean[2];
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            Container info = first(add.getContentPane(), com.rennemex.qms.bridge.ui.AddInitiatorDialog.AddInitiatorWizardInfoPanel.class);
            // Clicking the panel's first check box switches the wizard to FC fields, per the
            // test's description.
            first(info, javax.swing.JCheckBox.class).doClick();
            javax.swing.JTextField node = first(info, javax.swing.JTextField.class);
            // The node WWN field takes the first text field's place. Component 6 of its parent is
            // the port WWN field, and both valid WWNs enable Finish.
            node.setText("20-00-00-E0-8B-00-00-09");
            ((javax.swing.JTextField) node.getParent().getComponent(6)).setText("21-00-00-E0-8B-00-00-09");
            finish[0] = find(add.getContentPane(), "Finish").isEnabled();
            // Shortening the node WWN to five groups must disable Finish within the same
            // event-thread run.
            node.setText("20-00-00-E0-8B");
            finish[1] = find(add.getContentPane(), "Finish").isEnabled();
        } });
        add.dispose();
        assertTrue(finish[0]);
        assertFalse(finish[1]);
    }

    /** Add Initiator Wizard, iSCSI: the address typed after the name and alias is the one saved. */
    @Test
    public void addInitiatorSavesTheAddressTypedLast() throws Exception
    {
        final com.rennemex.qms.bridge.ui.AddInitiatorDialog add = new com.rennemex.qms.bridge.ui.AddInitiatorDialog(null, "", false, connect());
        // The key index is read before Finish, matching the keys under which the wizard stores
        // this initiator.
        String index = com.rennemex.util.Utilities.getProperty("Number.Initiators", "0");
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            Container info = first(add.getContentPane(), com.rennemex.qms.bridge.ui.AddInitiatorDialog.AddInitiatorWizardInfoPanel.class);
            javax.swing.JTextField name = first(info, javax.swing.JTextField.class);
            name.setText("iqn.1994-05.com.redhat:typed");
            ((javax.swing.JTextField) name.getParent().getComponent(6)).setText("typed");
            // The address is typed after the name and alias. The saved value must be this address,
            // not whatever was in the fields earlier.
            String[] address = { "10", "0", "0", "7" };
            for (int i = 0; i < 4; i++)
                first(info, IPField.class).getWholeNumberFields()[i].setText(address[i]);
            find(add.getContentPane(), "Finish").doClick();
        } });
        add.dispose();
        // The saved address is read from the settings under the index read before Finish.
        String saved = com.rennemex.util.Utilities.getProperty("iscsi." + index + ".initiator.ip");
        com.rennemex.util.Utilities.removeProperty("iscsi." + index + ".initiator.name");
        assertEquals("10.0.0.7", saved);
    }

    /** Settings > Set Interval's OK, broadcasting checked while the broadcast runs, starts no second one. */
    @Test
    public void broadcastIntervalOkKeepsTheRunningBroadcast() throws Exception
    {
        javax.swing.JMenuItem item = null;
        // Searches every menu for the Set Interval item. If more than one matches, the last one
        // found is used.
        for (int m = 0; m < control().getMenuBar().getMenuCount(); m++)
            for (Component c : control().getMenuBar().getMenu(m).getMenuComponents())
                if (c instanceof javax.swing.JMenuItem && BridgeConstants.getString("Set_Interval_").equals(((javax.swing.JMenuItem) c).getText()))
                    item = (javax.swing.JMenuItem) c;
        // Counts live BridgeBroadcast threads before the dialog opens. At least one must already
        // be running.
        final long running = broadcasts();
        assertTrue(running > 0);
        final javax.swing.JMenuItem interval = item;
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { interval.doClick(); } });
        // The interval dialog is recognised as the first showing dialog that holds a check box.
        final Container dialog = shown(javax.swing.JCheckBox.class);
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            first(dialog, javax.swing.JCheckBox.class).setSelected(true);
            find(dialog, BridgeConstants.getString("OK")).doClick();
        } });
        // Pressing OK with broadcasting checked while a broadcast runs must leave the thread count
        // unchanged.
        assertEquals(running, broadcasts());
    }

    /**
     * Counts all live threads in the JVM that are BridgeBroadcast instances.
     */
    private static long broadcasts()
    {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof BridgeBroadcast && t.isAlive()).count();
    }

    /** FW Update Wizard: a one-request image written without fault to the one bridge chosen lets the wizard move on. */
    @Test
    public void firmwareUpdateWizardMovesOnOnceTheImageIsWritten() throws Exception
    {
        final java.io.File image = java.io.File.createTempFile("bridge", ".bin");
        image.deleteOnExit();
        java.nio.file.Files.write(image.toPath(), new byte[2048]);
        // The wizard is given a single bridge, which row 0 of its table then selects.
        final com.rennemex.qms.bridge.ui.FWUpdateWizardDialogs wizard = new com.rennemex.qms.bridge.ui.FWUpdateWizardDialogs(null, "", false, new Bridge[] { connect() });
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            wizard.setVisible(true);
            wizard.m_BridgeListTable.setRowSelectionInterval(0, 0);
            find(wizard.getContentPane(), "Next").doClick();
        } });
        // Browse opens a modal file chooser, so it is clicked with invokeLater. The chooser is
        // then approved with invokeAndWait, which closes it.
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { find(wizard.getContentPane(), "Browse").doClick(); } });
        final javax.swing.JFileChooser chooser = first(shown(javax.swing.JFileChooser.class), javax.swing.JFileChooser.class);
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() { chooser.setSelectedFile(image); chooser.approveSelection(); } });
        // Both Next clicks run in one queued task. The second opens the password box, which
        // answerPassword then fills in.
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() {
            find(wizard.getContentPane(), "Next").doClick();
            find(wizard.getContentPane(), "Next").doClick();
        } });
        answerPassword("password");
        javax.swing.JTable status = first(first(wizard.getContentPane(),
            com.rennemex.qms.bridge.ui.FWUpdateWizardDialogs.ConfigWizardConfigurationStatusPanel.class), javax.swing.JTable.class);
        // Polls up to five seconds for row 0, column 2 of the status panel's table to read "Update
        // Complete". It then flushes the event queue so Next's state reflects that result.
        for (int i = 0; i < 50 && !"Update Complete".equals(status.getValueAt(0, 2)); i++)
            Thread.sleep(100);
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
        boolean next = find(wizard.getContentPane(), "Next").isEnabled();
        // The wizard is disposed before the assertions so a failure does not leave it open.
        wizard.dispose();
        assertEquals("Update Complete", status.getValueAt(0, 2));
        assertTrue(next);
    }

    /** FC port > Settings: a data rate and a frame size changed and saved together both stay on the port. */
    @Test
    public void nvramSaveKeepsDataRateAndFrameSizeTogether() throws Exception
    {
        Bridge bridge = connect();
        final FCBridgePort port = bridge.getFCPortList()[0];
        final com.rennemex.qms.bridge.ui.FCFibreNVRAMTabPanel panel = new com.rennemex.qms.bridge.ui.FCFibreNVRAMTabPanel(bridge, port, new javax.swing.JTabbedPane());
        // Toggles both values away from the current ones: a speed of 1 becomes 2 and anything else
        // 1, and a frame size of 1024 becomes 2048 and anything else 1024.
        final int rate = port.getPortSpeed() == 1 ? 2 : 1;
        final String size = port.getFrameSize() == 1024 ? "2048" : "1024";
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() {
            panel.updateInformation();
            // Recognises the data rate combo box by its second item, the localized data rate
            // label, and the frame size combo box by its second item "1024". Both are searched
            // among the siblings of the panel's first combo box.
            for (Component c : first(panel, javax.swing.JComboBox.class).getParent().getComponents())
                if (c instanceof javax.swing.JComboBox && ((javax.swing.JComboBox) c).getItemAt(1).equals(BridgeConstants.getString("fibre_nvram_0_data_rate")))
                    ((javax.swing.JComboBox) c).setSelectedIndex(rate);
                else if (c instanceof javax.swing.JComboBox && ((javax.swing.JComboBox) c).getItemAt(1).equals("1024"))
                    ((javax.swing.JComboBox) c).setSelectedItem(size);
            find(panel, BridgeConstants.getString("Save")).doClick();
        } });
        // Save first opens a confirmation box holding a JTextArea, then the password box, then a
        // result message.
        final Container confirm = shown(javax.swing.JTextArea.class);
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { find(confirm, BridgeConstants.getString("YES")).doClick(); } });
        answerPassword("password");
        javax.swing.JOptionPane message = first(shown(javax.swing.JOptionPane.class), javax.swing.JOptionPane.class);
        javax.swing.SwingUtilities.getWindowAncestor(message).dispose();
        assertEquals(BridgeConstants.getString("fc_settings_save_complete"), message.getMessage());
        // Reads from the same FCBridgePort object the panel was given, so both values must have
        // reached that object after the save.
        assertEquals(rate, port.getPortSpeed());
        assertEquals(Integer.parseInt(size), port.getFrameSize());
    }

    /** Initiator > Information: Solaris, the last OS type listed, is saved and shows when the panel opens again. */
    @Test
    public void initiatorOsTypeSolarisIsSavedAndShown() throws Exception
    {
        Bridge bridge = connect();
        // Index 6 is the last OS type in the combo box, per the test's description.
        assertEquals("The initiator settings are saved.", saveOsType(bridge, fc(bridge), 6, "password"));
        Bridge again = connect();
        assertEquals(6, fc(again).getOSType());
        // A new panel on a fresh connection must preselect the saved type, so the combo box's
        // selected item matches the type stored on the bridge.
        assertEquals("Solaris", first(new com.rennemex.qms.bridge.ui.InitiatorInfoPanel(again, fc(again)), javax.swing.JComboBox.class).getSelectedItem());
    }
}
