/*
 * Drives the FC HBA tree control end to end under JUnit. A one-time setup starts an RPC portmapper
 * and an HBA agent, then builds the tree control on the Swing thread inside a tabbed pane and a
 * split pane. Tests connect hosts through HostFactory and poll the tree model until host, adapter
 * and port nodes appear. They fire the control's private Action fields by reflection after setting
 * the tree selection, as a menu click would. The control is one shared static instance, so most
 * tests that connect end with disconnect-all and wait for an empty root before the next test
 * counts hosts.
 */
package com.rennemex.qms.hba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.qms.hba.rpc.PPollingInterval;
import com.rennemex.qms.hba.ui.CompareHostDialog;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.ui.ChooseApplicationUpdateDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.WebUpdateSelectionFrame;
import com.rennemex.util.Event_HBAEntry;
import com.rennemex.util.Event_HBAListener;
import com.rennemex.util.Event_HBAManager;
import hbaagent.HbaAgent;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The FC HBA tab's jobs on hosts of the agent stand-in, as the desktop suite runs them: the tree,
 * its menu actions, host and group files, compare, About and the update.
 */
public class HBATreeControlTest
{
    /**
     * Assigned once on the event dispatch thread in the setup and shared by every test. Host
     * counts seen by one test therefore depend on earlier tests having disconnected their hosts.
     */
    static HBATreeControl control;
    /**
     * The right side starts as null and is handed to the control as its target. Tests cast its
     * right component to JTabbedPane after selecting a node to see which tab is chosen.
     */
    static JSplitPane split;

    /**
     * Runs once before any test. The order matters: portmapper, command line, agent, then the tree
     * that connects to them.
     */
    @BeforeClass
    public static void startAgentAndTree() throws Exception
    {
        // The portmapper is started before the agent and the tree. An RPCError from its
        // constructor is taken to mean one is already answering, and the setup goes on.
        try
        {
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // a portmapper of another test or run answers on the same port
        }
        // The tree reads its node.* settings (node.config.host.creation.auto.connect=true among
        // them) from the shipped local.properties.
        // Application.main hands the tree its command line; here the line is empty.
        java.lang.reflect.Field commandLine = com.rennemex.Application.class.getDeclaredField("m_CommandLine");
        // The field is private, so access must be forced. It is static, so set takes null as its
        // owner.
        commandLine.setAccessible(true);
        // An empty array means the tree sees no command-line switches at all.
        commandLine.set(null, new String[0]);
        new HbaAgent("stubs/hbaagent.dat").start();
        // invokeAndWait blocks until the Swing work is done, so control and split are both
        // assigned before the first test reads them.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                control = HBATreeControl.instance();
                // MainFrame holds each tree in a tab left of the panel the selection shows.
                JTabbedPane tabs = new JTabbedPane();
                tabs.addTab(control.getTreeName(), control.getTree());
                // split is assigned inside the call and passed to setTarget at the same time. Its
                // right component stays null until the control fills it.
                control.setTarget(split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, null));
            }
        });
    }

    /** Connects a host and waits until the tree shows its adapter with both ports. */
    static QMSTreeNode connect(String name) throws Exception
    {
        // createHost returns null for a host it cannot reach (see unreachableHostIsNotCreated), so
        // the assertion fails here rather than in the polling loop.
        Host host = HostFactory.createHost(name);
        assertNotNull(host);
        QMSTreeNode hostNode = null;
        // Polls up to 200 times at 100 ms, about 20 seconds. It stops once the host node exists,
        // has a first child, and that child has at least two children. Example: a host shown with
        // its adapter but only Port 1 keeps the loop going. The first pass sleeps before its first
        // lookup because hostNode starts as null.
        for (int i = 0; i < 200 && (hostNode == null || hostNode.getChildCount() == 0
            || hostNode.getChildAt(0).getChildCount() < 2); i++)
        {
            Thread.sleep(100);
            // The control keeps a map from model objects to tree nodes, and the lookup is by the
            // Host instance itself.
            hostNode = (QMSTreeNode) control.getObjectToNodeHash().get(host);
        }
        // Only the node's existence is checked after the loop. A host whose ports never appeared
        // still returns, and callers indexing its children then fail.
        assertNotNull(hostNode);
        return hostNode;
    }

    /** Selects the node and runs the tree control's action of that name, as its menu item does. */
    static void run(String actionField, TreeNode node) throws Exception
    {
        // getDeclaredField finds only fields declared on HBATreeControl itself, so the name must
        // match a field of that class exactly.
        java.lang.reflect.Field field = HBATreeControl.class.getDeclaredField(actionField);
        field.setAccessible(true);
        final Action action = (Action) field.get(control);
        // A null node gives a null path, which clears the selection. Actions such as
        // disconnect-all that act on the whole tree are run this way.
        final TreePath path = node == null ? null : new TreePath(((QMSTreeNode) node).getPath());
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // The selection is set first, inside the same Swing task, because the action reads
                // the tree's selection to decide what it acts on.
                control.getTree().setSelectionPath(path);
                // The event passed is null, so only actions that ignore their event can be run
                // through this helper.
                action.actionPerformed(null);
            }
        });
    }

    static TreeNode root()
    {
        // The root's children are the host nodes, so its child count is the number of hosts shown.
        return (TreeNode) control.getTree().getModel().getRoot();
    }

    static void waitForHostCount(int count) throws InterruptedException
    {
        // Waits up to 100 × 100 ms, about 10 seconds. The check comes before each sleep, so a
        // count already reached returns at once.
        for (int i = 0; i < 100 && root().getChildCount() != count; i++)
            Thread.sleep(100);
        // Repeats the check after the loop so a timeout reports the actual count.
        assertEquals(count, root().getChildCount());
    }

    @Test
    public void connectedHostShowsItsAdaptersAndPorts() throws Exception
    {
        QMSTreeNode hostNode = connect("127.0.0.1");
        // A host node's label contains its address. It has exactly one adapter child, labelled
        // with the adapter model, and two port children in order Port 1, Port 2.
        assertTrue(hostNode.toString().indexOf("127.0.0.1") != -1);
        assertEquals(1, hostNode.getChildCount());
        QMSTreeNode adapterNode = (QMSTreeNode) hostNode.getChildAt(0);
        assertTrue(adapterNode.toString().indexOf("QLE2462") != -1);
        assertEquals(2, adapterNode.getChildCount());
        assertTrue(adapterNode.getChildAt(0).toString().startsWith("Port 1"));
        assertTrue(adapterNode.getChildAt(1).toString().startsWith("Port 2"));
        // Run with no selection. The tree must empty before the next test counts hosts.
        run("m_DisconnectAllAction", null);
        waitForHostCount(0);
    }

    @Test
    public void refreshAlarmLandsInTheEventLogAndPollingIntervalIsKept() throws Exception
    {
        // Called only for its effect of creating the alarm server singleton before the host
        // connects and before alarms are awaited; the returned instance is unused.
        AlarmServer.instance();
        // A Vector is synchronized, so the listener can add entries from another thread while the
        // loop below reads them.
        final Vector events = new Vector();
        Event_HBAManager.instance().addEvent_HBAListener(new Event_HBAListener()
        {
            public void alarmDetected(Event_HBAEntry entry)
            {
                events.addElement(entry.getDescription());
            }
        });
        QMSTreeNode hostNode = connect("127.0.0.1");
        run("m_RefreshAction", hostNode);
        boolean bAlarm = false;
        // Rescans the whole list every 100 ms for up to about 10 seconds. The |= keeps bAlarm true
        // once any description starts with the configuration-change prefix.
        for (int i = 0; i < 100 && !bAlarm; i++)
        {
            Thread.sleep(100);
            for (int j = 0; j < events.size(); j++)
                bAlarm |= events.get(j).toString().startsWith(AlarmServer.CONFIGURATION_CHANGE_STR);
        }
        assertTrue(bAlarm);

        Host host = (Host) hostNode.getObject();
        // Posts a request carrying Integer 12 and waits for it, then posts a second request with
        // no input object. The assertion expects the second's output, a PPollingInterval, to
        // report 12. Both calls pass 20000 as their wait limit.
        host.getCOM().postRequestAndWait(new Com(host, 4, 1, Integer.valueOf(12)), 20000);
        Com read = host.getCOM().postRequestAndWait(new Com(host, 3, 2, null), 20000);
        assertEquals(12, ((PPollingInterval) read.getOutputObject()).value.iPollingInterval);
        run("m_DisconnectAllAction", null);
        waitForHostCount(0);
    }

    /**
     * Runs Refresh with the node selected, answers its question with Yes, and waits until the
     * host's new node is shown (with a node of that depth selected in it again, when restored).
     */
    static QMSTreeNode refresh(QMSTreeNode hostNode, QMSTreeNode selected, boolean bRestored) throws Exception
    {
        // Dialogs are matched by prefix, so a message that goes on past this resource text still
        // matches.
        final String question = HBAConstants.getString("Configuration_Change_Confirm_Message");
        // The Swing Timer repeats every 300 ms on the event dispatch thread. It still fires while
        // a modal dialog is up, because the modal loop keeps dispatching events. It checks only
        // direct children of each showing JDialog's content pane. Setting the option pane's value
        // to YES_OPTION is what makes the JOptionPane's dialog close with that answer.
        javax.swing.Timer answerer = new javax.swing.Timer(300, e -> {
            for (java.awt.Window window : java.awt.Window.getWindows())
                for (Component c : window.isShowing() && window instanceof javax.swing.JDialog ? ((javax.swing.JDialog) window).getContentPane().getComponents() : new Component[0])
                    if (c instanceof javax.swing.JOptionPane && String.valueOf(((javax.swing.JOptionPane) c).getMessage()).startsWith(question))
                        ((javax.swing.JOptionPane) c).setValue(javax.swing.JOptionPane.YES_OPTION);
        });
        answerer.start();
        // Counts nodes from the root. Selecting the host gives root and host, so 2. The LUN four
        // levels under the host gives 6.
        final int iDepth = selected.getPath().length;
        try
        {
            run("m_RefreshAction", selected);
            // Tries up to 300 times. The sleep is in the update clause, so the first check runs at
            // once, and the whole wait is about 30 seconds.
            for (int i = 0; i < 300; i++, Thread.sleep(100))
            {
                TreePath path = control.getTree().getSelectionPath();
                // Success needs exactly one host that is a different node object from the old one,
                // since refresh builds a new host node, and that has children. When bRestored is
                // set, the selection must also have the recorded depth and pass through the new
                // host node. Component 1 is used because component 0 is the root.
                if (root().getChildCount() == 1 && root().getChildAt(0) != hostNode && root().getChildAt(0).getChildCount() > 0
                    && (!bRestored || path != null && path.getPathCount() == iDepth && path.getPathComponent(1) == root().getChildAt(0)))
                    return (QMSTreeNode) root().getChildAt(0);
            }
            // The message includes the current selection, to show whether the host came back
            // without the selection being restored.
            throw new AssertionError("the host is not shown again, the selection being " + control.getTree().getSelectionPath());
        }
        finally
        {
            // Stopping in finally keeps the timer from answering dialogs of later tests, even when
            // this wait fails.
            answerer.stop();
        }
    }

    @Test
    public void refreshKeepsTheChosenLunsPersistentNameTabAndThenTheChosenPort() throws Exception
    {
        final Vector<Throwable> thrown = new Vector<Throwable>();
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown without a handler, including those on the event dispatch thread while
        // the tree rebuilds, are gathered here and asserted empty at the end.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try
        {
            // a first Refresh names the host as the agent's alarm names it
            QMSTreeNode hostNode = connect("127.0.0.1");
            // The first refresh is run with the host itself selected and bRestored false, so only
            // the rebuilt host is awaited.
            hostNode = refresh(hostNode, hostNode, false);
            final QMSTreeNode lun = (QMSTreeNode) hostNode.getChildAt(0).getChildAt(0).getChildAt(0).getChildAt(0);
            // The LUN and the Persistent Names tab are chosen in one Swing task, so the tab is
            // picked in the panel that this selection put on the right.
            SwingUtilities.invokeAndWait(() -> {
                control.getTree().setSelectionPath(new TreePath(lun.getPath()));
                JTabbedPane tabs = (JTabbedPane) split.getRightComponent();
                tabs.setSelectedIndex(tabs.indexOfTab(HBAConstants.getString("Persistent_Names")));
            });
            // Refreshing with the LUN selected must bring back a selection six nodes deep under
            // the new host, with the same tab title chosen.
            hostNode = refresh(hostNode, lun, true);
            final JTabbedPane[] shown = new JTabbedPane[1];
            SwingUtilities.invokeAndWait(() -> shown[0] = (JTabbedPane) split.getRightComponent());
            assertEquals(HBAConstants.getString("Persistent_Names"), shown[0].getTitleAt(shown[0].getSelectedIndex()));
            assertTrue(((QMSTreeNode) control.getTree().getSelectionPath().getLastPathComponent()).getObject() instanceof LUN);

            // then the adapter's second port
            final QMSTreeNode port = (QMSTreeNode) hostNode.getChildAt(0).getChildAt(1);
            // The label is captured before refresh because the port node object is replaced. The
            // check after the refresh compares labels, not node identity.
            final String portName = port.toString();
            hostNode = refresh(hostNode, port, true);
            assertEquals(portName, control.getTree().getSelectionPath().getLastPathComponent().toString());
            assertTrue(thrown.toString(), thrown.isEmpty());
            run("m_DisconnectAllAction", null);
            waitForHostCount(0);
        }
        finally
        {
            // Restoring the previous default handler keeps later tests' exceptions from being
            // swallowed into this test's list.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void disableAllAndEnableAllDevicesOfAPort() throws Exception
    {
        QMSTreeNode hostNode = connect("127.0.0.1");
        // The node one level under the adapter node, labelled Port 1 in the first test, holds an
        // Adapter. Its device list is what the disable and enable actions change. Only the first
        // device is checked.
        Adapter adapter = (Adapter) ((QMSTreeNode) hostNode.getChildAt(0).getChildAt(0)).getObject();
        run("m_DisableAllAction", hostNode.getChildAt(0).getChildAt(0));
        assertFalse(adapter.getDeviceList()[0].isSelected());
        run("m_EnableAllAction", hostNode.getChildAt(0).getChildAt(0));
        assertTrue(adapter.getDeviceList()[0].isSelected());
        run("m_DisconnectAllAction", null);
        waitForHostCount(0);
    }

    /** The launcher's Disable All Devices of a port, with that port selected in the tree, deselects its devices. */
    @Test
    public void launchersDisableAllDevicesWithThePortSelected() throws Exception
    {
        final QMSTreeNode hostNode = connect("127.0.0.1");
        final QMSTreeNode port = (QMSTreeNode) hostNode.getChildAt(0).getChildAt(0);
        final FibreAdapter adapter = (FibreAdapter) port.getObject();
        final Object[] popup = new Object[1];
        // Selecting the port and building the popup happen in one Swing task. The launch adapter
        // is named by the port's own port name, which ties the diagnostic menu to that port.
        SwingUtilities.invokeAndWait(() -> {
            control.getTree().setSelectionPath(new TreePath(port.getPath()));
            // as the topology's adapter popup builds its port menus
            popup[0] = com.rennemex.qms.launch.TopologyPopupActions.instance();
            ((com.rennemex.qms.launch.TopologyPopupActions) popup[0]).setHost((Host) hostNode.getObject());
            ((com.rennemex.qms.launch.TopologyPopupActions) popup[0]).setLaunchAdapter(
                new com.rennemex.qms.launch.Adapter(adapter.getPortName(), "", 0, ""));
            ((com.rennemex.qms.launch.TopologyPopupActions) popup[0]).createDiagnosticMenu();
        });
        // Takes the first submenu of the diagnostic popup and its second item. The text is
        // asserted before clicking, so a reordered menu fails on the text instead of clicking a
        // different item.
        final JMenuItem disable = ((javax.swing.JMenu) ((javax.swing.JMenu) field(popup[0], "m_DiagnosticPopupMenu")).getItem(0)).getItem(1);
        assertEquals(HBAConstants.getString("Disable_All_Devices"), disable.getText());
        // The assertion follows invokeAndWait directly, so deselecting the devices is expected to
        // finish within the click itself.
        SwingUtilities.invokeAndWait(() -> disable.doClick());
        assertFalse(adapter.getDeviceList()[0].isSelected());
        run("m_DisconnectAllAction", null);
        waitForHostCount(0);
    }

    /** On a Linux host, a virtual port logged in to the fabric is listed under its own port only. */
    @Test
    public void aLinuxVirtualPortIsSortedUnderItsOwnPortOnly() throws Exception
    {
        // The host is built directly, not connected. Its OS type and agent version are set by
        // hand, since only sorting is tested.
        Host host = new Host("localhost", false, false);
        host.m_OS_Type = "Linux";
        host.setAgentVersion("1.00.1280-18");
        QMSTreeNode[] nodes = new QMSTreeNode[3];
        // i % 2 gives 0, 1, 0 for the adapter-index arguments, so nodes 0 and 2 share adapter 0.
        // The last WWN element, i + 1, keeps the three WWNs distinct.
        for (int i = 0; i < 3; i++)
        {
            // two physical ports, adapters 0 and 1, then adapter 0's virtual port 1, all with port IDs
            char[] reserved = new char[64];
            reserved[0] = 1;
            reserved[1] = 2;
            reserved[2] = (char) (i + 1);
            reserved[63] = (char) (i < 2 ? 0xff : 1);
            char[] wwn = {0x21, 0, 0, 0x24, 0xff, 0x10, 0, (char) (i + 1)};
            nodes[i] = new QMSTreeNode("port", QMSTreeNode.PORT, new FibreAdapter(host, wwn, wwn, i % 2, i % 2,
                i % 2, 0, 0, 0, 0, "QLE2462", "RFC0901A1234", "4.04.09", "2.02", "8.02.23-k", reserved, 0, 0, 0,
                reserved));
        }
        QMSTreeNode[] sorted = com.rennemex.qms.hba.ui.TreeNodeSort.sort(nodes);
        // Identity comparison expects order 0, 2, 1: the third node is placed directly after node
        // 0, ahead of node 1.
        assertTrue(sorted[0] == nodes[0] && sorted[1] == nodes[2] && sorted[2] == nodes[1]);
    }

    @Test
    public void sortByNameThenDisconnectOneAndAll() throws Exception
    {
        connect("127.0.0.9");
        QMSTreeNode second = connect("127.0.0.1");
        run("m_HostSortNameMenuAction", null);
        assertTrue(root().getChildAt(0).toString().compareTo(root().getChildAt(1).toString()) < 0);
        // The sort by type is checked only for keeping both hosts.
        run("m_HostSortTypeMenuAction", null);
        assertEquals(2, root().getChildCount());
        // Disconnect acts on the selected host node only, so the other host must remain.
        run("m_DisconnectAction", second);
        waitForHostCount(1);
        assertTrue(root().getChildAt(0).toString().indexOf("127.0.0.9") != -1);
        run("m_DisconnectAllAction", null);
        waitForHostCount(0);
    }

    @Test
    public void launchersDisconnectAllDisconnectsTheHostsOfTheTree() throws Exception
    {
        connect("127.0.0.1");
        // the SAN topology launcher's popup, Disconnect > Disconnect All
        final Object[] popup = new Object[1];
        // The popup singleton is fetched on the event dispatch thread. Its Disconnect submenu's
        // second item is clicked after its text is checked.
        SwingUtilities.invokeAndWait(() -> popup[0] = com.rennemex.qms.launch.TopologyPopupActions.instance());
        final javax.swing.JMenu menu = (javax.swing.JMenu) field(popup[0], "m_DisconnectMenu");
        final JMenuItem all = menu.getItem(1);
        assertEquals(HBAConstants.getString("Disconnect_All"), all.getText());
        SwingUtilities.invokeAndWait(() -> all.doClick());
        waitForHostCount(0);
    }

    @Test
    public void hostAndGroupFilesSaveLoadAndCompare() throws Exception
    {
        QMSTreeNode hostNode = connect("127.0.0.1");
        Host host = (Host) hostNode.getObject();
        // saveToFile returns the written file's path as a string.
        File hostFile = new File(host.saveToFile(false));
        ProtoHost fileHost = HostFactory.createProtoHost(hostFile, false);
        // The loaded copy has two adapter entries, as many as the port nodes shown under the
        // single adapter node.
        assertEquals(2, fileHost.getAdapterList().length);
        // Constructed and disposed at once; this only checks that building a comparison of the
        // live host with its file copy succeeds.
        new CompareHostDialog(MainFrame.instance(), "compare", false, host, fileHost).dispose();
        // the loaded host's port parameters, on its port's tabs, are read-only
        final JTabbedPane[] tabs = new JTabbedPane[1];
        // The port tabs are built on the event dispatch thread for the file copy's first adapter.
        // The parameters panel sits as the view of the private NVRAM scroll pane.
        SwingUtilities.invokeAndWait(() -> tabs[0] = new com.rennemex.qms.hba.ui.PortTabs(fileHost, fileHost.getAdapterList()[0]));
        Object parameters = ((javax.swing.JScrollPane) field(tabs[0], "m_FibreNVRAMPane")).getViewport().getView();
        assertFalse(((Component) field(parameters, "frameSizejComboBox")).isEnabled());
        // saveToTextFile also returns a path. The text export must contain that string.
        String text = new String(Files.readAllBytes(new File(host.saveToTextFile(false)).toPath()));
        assertTrue(text.indexOf("DiskArray 200") != -1);

        File group = File.createTempFile("group", ".HST");
        // The group file gets the names of the connected hosts. Exactly one is connected here, so
        // after trim the file holds a single name.
        ConnectionManager.instance().saveConnected(group);
        run("m_DisconnectAllAction", null);
        waitForHostCount(0);
        // Open Group reads one host name a line and creates each host.
        String name = new String(Files.readAllBytes(group.toPath())).trim();
        // Host creation runs on its own thread, so the host count is polled rather than checked at
        // once.
        new CreateHostThread(name).start();
        waitForHostCount(1);
        run("m_DisconnectAllAction", null);
        waitForHostCount(0);
        // The files are deleted only when every assertion before has passed.
        hostFile.delete();
        group.delete();
    }

    @Test
    public void hostFileHoldingAClassNoHostKeepsIsRefused() throws Exception
    {
        QMSTreeNode hostNode = connect("127.0.0.1");
        Host host = (Host) hostNode.getObject();
        LUN lun = (LUN) host.getAdapterList()[0].getDeviceList()[0].getLUNList()[0];
        // A java.io.File is put among the LUN's persistent names just before saving, so the saved
        // host file carries that object.
        lun.getPersistentNames().add(new File("notes.txt"));
        File hostFile = new File(host.saveToFile(false));
        // Clearing right after saving leaves the live host as it was. Loading the file must still
        // return null.
        lun.getPersistentNames().clear();
        assertNull(HostFactory.createProtoHost(hostFile, false));
        hostFile.delete();
        run("m_DisconnectAllAction", null);
        waitForHostCount(0);
    }

    @Test
    public void aboutShowsItsImageAndUpdateRunsTheShippedPatch() throws Exception
    {
        // A positive icon width shows the About image was actually loaded.
        assertTrue(SkinConstants.ABOUT_IMAGE.getIconWidth() > 0);
        // One line of comma-separated key=value pairs. The update points at the local patch jar by
        // file URI, with version 99.0.0.1.
        File updates = File.createTempFile("updates", ".txt");
        FileWriter out = new FileWriter(updates);
        out.write("patch_latest_hidden_update=" + new File("stubs/patch.jar").toURI() + ",patch_latest_hidden_ver=99.0.0.1,"
                  + "patch_latest_hidden_size=1,patch_latest_hidden_crit=false,"
                  + "patch_latest_hidden_restart=false,patch_latest_hidden_descr=Next\n");
        out.close();
        // Deleted first, so a non-zero length later shows the patch wrote it. length() of a
        // missing file is 0.
        File installed = new File("patch-notes.txt");
        installed.delete();
        // Help > Check For Updates Now, from the web site, lists the newer patch; Add and Update
        // download it into the working directory and run it there, and it installs the file it carries.
        System.setProperty("web.supported.application.file.url", updates.toURI().toString());
        // Scans every menu for the item with this text. The last match wins.
        JMenuItem check = null;
        for (int m = 0; m < control.getMenuBar().getMenuCount(); m++)
            for (Component c : control.getMenuBar().getMenu(m).getMenuComponents())
                if (c instanceof JMenuItem && HBAConstants.getString("AppUpdates_").equals(((JMenuItem) c).getText()))
                    check = (JMenuItem) c;
        final JMenuItem checkItem = check;
        // invokeLater, not invokeAndWait, so the test thread stays free to find and drive the
        // dialog the click opens.
        SwingUtilities.invokeLater(() -> checkItem.doClick());
        ChooseApplicationUpdateDialog choose = null;
        // Polls up to about 10 seconds for the chooser to show. The sleep is in the update clause.
        for (int i = 0; i < 100 && choose == null; i++, Thread.sleep(100))
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof ChooseApplicationUpdateDialog && w.isShowing())
                    choose = (ChooseApplicationUpdateDialog) w;
        final JRadioButton web = (JRadioButton) field(choose, "option2Button");
        final JButton next = (JButton) field(choose, "continueButton");
        // Picks the web option and continues in one Swing task, so the list is loaded before the
        // frame is read.
        SwingUtilities.invokeAndWait(() -> { web.doClick(); next.doClick(); });
        System.clearProperty("web.supported.application.file.url");
        final WebUpdateSelectionFrame frame = WebUpdateSelectionFrame.instance();
        final JList versions = (JList) field(frame, "jList1");
        // The first listed version must be the one written in the temporary list.
        assertEquals("99.0.0.1", versions.getModel().getElementAt(0));
        final JButton add = (JButton) field(frame, "m_AddjButton"), update = (JButton) field(frame, "m_UpdatejButton");
        // Select, Add and Update run in one task. Afterwards the frame must be hidden.
        SwingUtilities.invokeAndWait(() -> { versions.setSelectedIndex(0); add.doClick(); update.doClick(); });
        assertFalse(frame.isVisible());
        // Waits up to about 10 seconds for the patch to write a non-empty file. Its contents must
        // equal the copy shipped beside the patch.
        for (int i = 0; i < 100 && installed.length() == 0; i++)
            Thread.sleep(100);
        assertEquals(new String(Files.readAllBytes(new File("stubs/patch/patch-notes.txt").toPath())),
                     new String(Files.readAllBytes(installed.toPath())));
        installed.delete();
        // Removes the downloaded jar, named install plus the version, from the working directory.
        new File("install99.0.0.1.jar").delete();
        updates.delete();
    }

    @Test
    public void proxyLoginGoesOnlyToTheProxy() throws Exception
    {
        // a web server that asks for a login answers 200 only to a request that carries one
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
            new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system choose a free port. A request without Authorization gets 401 and
        // a Basic challenge; one with it gets 200. The -1 length sends no body.
        server.createContext("/", exchange -> {
            boolean login = exchange.getRequestHeaders().containsKey("Authorization");
            if (!login)
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"site\"");
            exchange.sendResponseHeaders(login ? 200 : 401, -1);
            exchange.close();
        });
        server.start();
        // Check For Updates Now's proxy settings, with a login for the proxy
        proxySettings(true);
        // NO_PROXY sends the request straight to the server. If an installed default Authenticator
        // answered its challenge with the proxy login, HttpURLConnection would retry with
        // Authorization and get 200. So 401 means the login was not offered to this server.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
            "http://127.0.0.1:" + server.getAddress().getPort() + "/").openConnection(java.net.Proxy.NO_PROXY);
        assertEquals(401, connection.getResponseCode());
        server.stop(0);
        // Saves the settings again with the proxy box cleared; the login fields are still filled.
        proxySettings(false);
    }

    @Test
    public void proxySettingsDialogShowsTheLoginGivenLastTime() throws Exception
    {
        proxySettings(true);
        // A fresh dialog must show the login and password saved by the previous OK.
        com.rennemex.ui.ProxySettingsDialog dialog = new com.rennemex.ui.ProxySettingsDialog(() -> {});
        assertEquals("user", ((javax.swing.JTextField) field(dialog, "m_LoginField")).getText());
        // A JPasswordField is a JTextField, so the cast and getText work for the password field.
        assertEquals("secret", ((javax.swing.JTextField) field(dialog, "m_PasswordField")).getText());
        dialog.dispose();
        proxySettings(false);
    }

    /** Fills the proxy settings dialog the update opens and presses its OK. */
    static void proxySettings(final boolean useProxy) throws Exception
    {
        // The callback passed does nothing. Only the saved settings matter to the callers.
        final com.rennemex.ui.ProxySettingsDialog dialog = new com.rennemex.ui.ProxySettingsDialog(() -> {});
        final javax.swing.JCheckBox use = (javax.swing.JCheckBox) field(dialog, "m_UseProxyBox");
        final javax.swing.JTextField server = (javax.swing.JTextField) field(dialog, "m_ServerField"),
            port = (javax.swing.JTextField) field(dialog, "m_PortField"), login = (javax.swing.JTextField) field(dialog, "m_LoginField"),
            password = (javax.swing.JTextField) field(dialog, "m_PasswordField");
        final JButton ok = (JButton) field(dialog, "m_OKButton");
        // Every field and the OK click are set in one Swing task. Only the checkbox depends on
        // useProxy; server, port and login are always filled.
        SwingUtilities.invokeAndWait(() -> {
            use.setSelected(useProxy);
            server.setText("127.0.0.1");
            port.setText("3128");
            login.setText("user");
            password.setText("secret");
            ok.doClick();
        });
    }

    static Object field(Object owner, String name) throws Exception
    {
        // getDeclaredField looks only at the runtime class. A field declared in a superclass
        // throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        // Needed because the looked-up fields are private.
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Settings > Set Interval's OK, broadcasting checked while the broadcast runs, starts no second one. */
    @Test
    public void broadcastIntervalOkKeepsTheRunningBroadcast() throws Exception
    {
        JMenuItem item = null;
        for (int m = 0; m < control.getMenuBar().getMenuCount(); m++)
            for (Component c : control.getMenuBar().getMenu(m).getMenuComponents())
                if (c instanceof JMenuItem && HBAConstants.getString("Set_Interval_").equals(((JMenuItem) c).getText()))
                    item = (JMenuItem) c;
        // Counts live HostBroadcast threads across the JVM. At least one must already run before
        // the dialog is opened.
        final long running = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof HostBroadcast && t.isAlive()).count();
        assertTrue(running > 0);
        final JMenuItem interval = item;
        // invokeLater leaves the test thread free to find the dialog while it shows.
        SwingUtilities.invokeLater(() -> interval.doClick());
        com.rennemex.qms.hba.ui.BroadcastIntervalDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(100))
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof com.rennemex.qms.hba.ui.BroadcastIntervalDialog && w.isShowing())
                    dialog = (com.rennemex.qms.hba.ui.BroadcastIntervalDialog) w;
        final javax.swing.JCheckBox broadcast = (javax.swing.JCheckBox) field(dialog, "m_BroadcastCheckBox");
        final JButton ok = (JButton) field(dialog, "m_OKjButton");
        // Checks broadcasting and presses OK in one task. The live-thread count must stay the
        // same.
        SwingUtilities.invokeAndWait(() -> { broadcast.setSelected(true); ok.doClick(); });
        assertEquals(running, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof HostBroadcast && t.isAlive()).count());
    }

    /** Compare's View on a device changed since the host file was saved shows the online device with its own adapter. */
    @Test
    public void compareViewOfAChangedDeviceShowsTheOnlineAdapter() throws Exception
    {
        Host host = (Host) connect("127.0.0.1").getObject();
        File hostFile = new File(host.saveToFile(false));
        ProtoHost fileHost = HostFactory.createProtoHost(hostFile, false);
        hostFile.delete();
        // Changed after loading and after the file is deleted, so the copy now differs from the
        // live host at the first device.
        fileHost.getAdapterList()[0].getDeviceList()[0].setProductRevision("0099");
        CompareHostDialog compare = new CompareHostDialog(MainFrame.instance(), "compare", false, host, fileHost);
        final JButton view = (JButton) field(compare, "m_ViewjButton");
        // The click opens the info dialog, so it is queued with invokeLater and the window is then
        // polled for.
        SwingUtilities.invokeLater(() -> view.doClick());
        com.rennemex.qms.hba.ui.CompareHostInfoDialog info = null;
        for (int i = 0; i < 100 && info == null; i++, Thread.sleep(100))
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof com.rennemex.qms.hba.ui.CompareHostInfoDialog && w.isShowing())
                    info = (com.rennemex.qms.hba.ui.CompareHostInfoDialog) w;
        Object online = ((JSplitPane) field(info, "m_SplitPane")).getBottomComponent();
        // Identity comparison: the online side must hold the live host's own first adapter, not an
        // equal copy.
        assertTrue(field(online, "m_Adapter") == host.getAdapterList()[0]);
        info.dispose();
        compare.dispose();
    }

    /** Closing the compare's search box with the window's close button counts as Cancel. */
    @Test
    public void closingTheCompareSearchBoxCancelsTheSearch() throws Exception
    {
        final com.rennemex.qms.hba.ui.CompareHostSearchDialog search = new com.rennemex.qms.hba.ui.CompareHostSearchDialog(
            MainFrame.instance(), "search", false, "text", "DiskArray");
        // Showing and closing happen in one task. dispatchEvent delivers WINDOW_CLOSING to the
        // dialog's listeners at once, with no click on Cancel.
        SwingUtilities.invokeAndWait(() -> {
            search.setVisible(true);
            search.dispatchEvent(new java.awt.event.WindowEvent(search, java.awt.event.WindowEvent.WINDOW_CLOSING));
        });
        // A null search string is how the dialog reports a cancelled search.
        assertNull(search.getSearchString());
        search.dispose();
    }

    @Test
    public void anEmptyArgumentOnTheCommandLineIsNoSwitch()
    {
        // as a launcher hands on an unset value; each tree parses Application's command line so
        assertTrue(new CommandLine(new String[] {"-x", ""}).isNoExpansionSpecified());
    }

    @Test
    public void unreachableHostIsNotCreated() throws Exception
    {
        // The .invalid top-level domain is reserved and does not resolve, so creation fails before
        // any connection.
        assertNull(HostFactory.createHost("nohost.invalid"));
    }
}
