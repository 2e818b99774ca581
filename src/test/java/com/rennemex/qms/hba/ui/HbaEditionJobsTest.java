package com.rennemex.qms.hba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.rpc.Security;
import hbaagent.HbaAgent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The FC HBA jobs that stand behind the Configure dialog's edition check, on the agent stand-in's
 * Windows host (stubs/hbaagent-windows.dat), through the tree control. Each begins behind the
 * check: the test writes the Standard Edition value into the working directory's
 * local.properties and puts the file back byte for byte afterwards.
 */
public class HbaEditionJobsTest
{
    static final File LOCAL = new File("local.properties");
    static final File CONFIG = new File("config.properties");
    static byte[] saved;
    static boolean existed, configExisted;
    static HBATreeControl control;
    static JSplitPane split;
    static HbaAgent agent;
    static Host host;
    static QMSTreeNode hostNode;
    /** The button the open message dialogs are answered with, and the messages they showed. */
    static volatile String answer = "Yes";
    static final Vector<String> messages = new Vector<String>();
    static Timer answerer;
    /** The Configure dialog the tree built as the host connected. */
    static FibreConfigurationDialog builtOnConnect;

    /** Writes the Standard Edition value into the working directory's local.properties. */
    static void enterEdition() throws Exception
    {
        enterEdition("0000000000000003");
    }

    /** Writes that edition value into the working directory's local.properties. */
    static void enterEdition(String edition) throws Exception
    {
        existed = LOCAL.exists();
        configExisted = CONFIG.exists();
        com.rennemex.util.Utilities.getProperty("control.count"); // writes the shipped file if there is none
        saved = Files.readAllBytes(LOCAL.toPath());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> leaveEdition())); // also when the JVM is ended
        // the VI tab and the Linux ports' load balancing tab are on too (the shipped settings leave them off)
        Files.write(LOCAL.toPath(), (new String(saved, "ISO-8859-1").replace("node.option.vi.support=false", "node.option.vi.support=true")
                                     .replace("node.config.lb.enable=false", "node.config.lb.enable=true")
                                     + "\nnode.application=" + edition + "\n").getBytes("ISO-8859-1"));
    }

    /** Puts local.properties back as it was (or removes it, and the saves' config.properties, if there was none). */
    static synchronized void leaveEdition()
    {
        try
        {
            if (saved != null && existed)
                Files.write(LOCAL.toPath(), saved);
            else if (saved != null)
                LOCAL.delete();
            if (!configExisted)
                CONFIG.delete();
        }
        catch (java.io.IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the agent on the data file and the tree as the suite shows it, and connects the host. */
    static void startTree(String dataFile) throws Exception
    {
        try
        {
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // a portmapper of another test or run answers on the same port
        }
        java.lang.reflect.Field commandLine = com.rennemex.Application.class.getDeclaredField("m_CommandLine");
        commandLine.setAccessible(true);
        commandLine.set(null, new String[0]);
        agent = new HbaAgent(dataFile);
        agent.start();
        SwingUtilities.invokeAndWait(() -> {
            control = HBATreeControl.instance();
            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab(control.getTreeName(), control.getTree());
            control.setTarget(split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, null));
        });
        answerer = new Timer(300, e -> {
            for (Window window : Window.getWindows())
                if (window.isShowing() && window instanceof JDialog
                    && (find(window, JOptionPane.class) != null || window.getClass().getSimpleName().endsWith("ConfirmDialog")))
                {
                    Object message = find(window, JOptionPane.class) == null ? window.getClass().getSimpleName()
                                     : ((JOptionPane) find(window, JOptionPane.class)).getMessage();
                    messages.add(message instanceof Component ? ((JDialog) window).getTitle() // a question laid out in a panel: its title
                                 : String.valueOf(message instanceof Object[] ? ((Object[]) message)[0] : message));
                    AbstractButton button = button(window, answer);
                    button = button != null ? button : button(window, "OK");
                    if (button != null) // the topology scan's progress box has none: it closes itself
                        button.doClick();
                }
        });
        answerer.start();
        HostFactory.createHost("127.0.0.1");
        current(null);
        for (Window window : Window.getWindows())
            if (window instanceof FibreConfigurationDialog)
                builtOnConnect = (FibreConfigurationDialog) window;
    }

    /**
     * Waits for the host the tree shows once its ports are read, other than the one given: a
     * change the agent is told of makes it send a configuration change alarm, on which the tree
     * drops the host and connects it anew, reading back what the agent keeps.
     */
    static void current(Host old) throws Exception
    {
        for (int i = 0; i < 300; i++)
        {
            javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) control.getTree().getModel().getRoot();
            for (int j = 0; j < root.getChildCount(); j++)
            {
                QMSTreeNode node = (QMSTreeNode) root.getChildAt(j);
                Host shown = (Host) node.getObject();
                if (shown != old && shown.getCOM() != null && node.getChildCount() > 0 && node.getChildAt(0).getChildCount() >= 2)
                {
                    Thread.sleep(1500); // the tree settles (virtual ports relabel their nodes)
                    if (node.getParent() != root || ((QMSTreeNode) node.getChildAt(0).getChildAt(0)).getParent().getParent() != node)
                        continue;
                    host = shown;
                    hostNode = node;
                    Security security = new Security();
                    security.login(host, "", "config", "");
                    host.setSecurityContext(security);
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the host is not shown again");
    }

    @BeforeClass
    public static void start() throws Exception
    {
        enterEdition();
        startTree("stubs/hbaagent-windows.dat");
    }

    /** A save of an earlier test may reconnect the host, or build its nodes again, once more after it was shown again. */
    @org.junit.Before
    public void hostShown() throws Exception
    {
        for (int i = 0; i < 10; i++)
        {
            if (hostNode.getParent() == null)
                current(host);
            Object port = port();
            Thread.sleep(2000);
            if (hostNode.getParent() != null && port != null && port() == port)
                return;
        }
    }

    static Object port()
    {
        return hostNode.getChildCount() > 0 && hostNode.getChildAt(0).getChildCount() >= 2 ? hostNode.getChildAt(0).getChildAt(1) : null;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        try
        {
            answerer.stop();
            host.stop();
            agent.Stop(true);
        }
        finally
        {
            leaveEdition();
        }
    }

    static Component find(Component c, Class<?> type)
    {
        if (type.isInstance(c))
            return c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                Component found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    static AbstractButton button(Component c, String text)
    {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
            return (AbstractButton) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                AbstractButton found = button(child, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The showing window of that class, waited for. */
    static <T extends Window> T showing(Class<T> type) throws Exception
    {
        for (int i = 0; i < 100; i++)
        {
            for (Window window : Window.getWindows())
                if (type.isInstance(window) && window.isShowing())
                    return type.cast(window);
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Selects the node and runs the tree control's action of that name later on the event thread (its dialogs are modal). */
    static void run(String actionField, QMSTreeNode node) throws Exception
    {
        java.lang.reflect.Field field = HBATreeControl.class.getDeclaredField(actionField);
        field.setAccessible(true);
        final Action action = (Action) field.get(control);
        final TreePath path = new TreePath(node.getPath());
        SwingUtilities.invokeAndWait(() -> control.getTree().setSelectionPath(path));
        SwingUtilities.invokeLater(() -> action.actionPerformed(null));
    }

    static void onScreen(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /** The tree builds (and checks) the configuration of the host's adapters as it connects, out of sight. */
    static void assertConfigureDialogBuiltOnConnect()
    {
        assertNotNull(builtOnConnect);
        assertFalse(builtOnConnect.isShowing());
        assertTrue(builtOnConnect.getTitle().endsWith("127.0.0.1"));
    }

    @Test
    public void connectingTheWindowsHostBuildsTheConfigureDialogForItsAdapters() throws Exception
    {
        assertConfigureDialogBuiltOnConnect();
    }

    @Test
    public void configureDialogBindsATargetAndSavesItToTheAgent() throws Exception
    {
        run("m_ConfigureAction", hostNode);
        final FibreConfigurationDialog dialog = showing(FibreConfigurationDialog.class);
        FibreAdapter port = (FibreAdapter) host.getAdapterList()[0];
        final Device target = port.getDeviceList()[0];
        assertFalse(target.isBound());
        // saved under a wrong password: refused with the invalid-password message, the agent's target left unbound
        messages.clear();
        host.setSecurityContext(null);
        onScreen(() -> target.setBound(true));
        SwingUtilities.invokeLater(() -> button(dialog, "Save").doClick());
        final PasswordDialog password = showing(PasswordDialog.class);
        onScreen(() -> { password.jPasswordField.setText("badpass"); password.okjButton.doClick(); });
        String invalid = com.rennemex.qms.hba.HBAConstants.getString("save_failed_bad_pwd");
        for (int i = 0; i < 50 && !messages.contains(invalid); i++)
            Thread.sleep(100);
        assertTrue(messages.contains(invalid));
        assertEquals(0, agent.getAdapters_1().value.DeviceList.iReserved);
        Security security = new Security();
        security.login(host, "", "config", "");
        host.setSecurityContext(security);
        onScreen(() -> button(dialog, "Save").doClick());
        Host old = host;
        current(old);
        // the host read anew from the agent shows the target bound
        assertTrue(host.getAdapterList()[0].getDeviceList()[0].isBound());
        assertFalse(host.getAdapterList()[1].getDeviceList()[0].isBound());
    }

    /** Selects the node and waits for the tab pane the tree shows for it. */
    static JTabbedPane select(final QMSTreeNode node) throws Exception
    {
        onScreen(() -> control.getTree().setSelectionPath(new TreePath(node.getPath())));
        for (int i = 0; i < 100; i++)
        {
            Component tabs = split.getRightComponent();
            if (tabs instanceof JTabbedPane && ((JTabbedPane) tabs).getTabCount() > 0)
                return (JTabbedPane) tabs;
            Thread.sleep(100);
        }
        throw new AssertionError("no tabs for " + node);
    }

    @Test
    public void virtualPortIsCreatedWithItsWWNGivenAQoSAndDeleted() throws Exception
    {
        final FibreAdapter port = (FibreAdapter) host.getAdapterList()[0];
        JTabbedPane tabs = select((QMSTreeNode) hostNode.getChildAt(0).getChildAt(0));
        final com.rennemex.qms.hba.vsan.VirtualTopology topology = ((AdapterVirtualTabPanel) find(tabs, AdapterVirtualTabPanel.class)).getTopology();
        SwingUtilities.invokeLater(() -> new com.rennemex.qms.hba.vsan.vPortCreateAction(topology, host, port, null).actionPerformed(null));
        final com.rennemex.qms.hba.vsan.vPortSetWWNDialog wwnDialog = showing(com.rennemex.qms.hba.vsan.vPortSetWWNDialog.class);
        final com.rennemex.qms.hba.vsan.WWNField field = (com.rennemex.qms.hba.vsan.WWNField) find(wwnDialog, com.rennemex.qms.hba.vsan.WWNField.class);
        // the adapter's header is laid out at the top of the dialog
        assertTrue(find(wwnDialog, AdapterInfoTopPanel.class).getHeight() > 0);
        // a WWN whose second byte is under 4 is refused, and that byte is set to 4
        messages.clear();
        onScreen(() -> {
            field.setWWN(new char[] {0x21, 0x01, 0x00, 0x24, 0xff, 0x50, 0x00, 0x01});
            button(wwnDialog, "OK").doClick();
        });
        String invalid = com.rennemex.qms.hba.HBAConstants.getString("invalid_wwn_selected");
        for (int i = 0; i < 50 && !messages.contains(invalid); i++)
            Thread.sleep(100);
        assertTrue(messages.contains(invalid));
        assertEquals(4, field.getRawWWN()[1]);
        onScreen(() -> button(wwnDialog, "OK").doClick());
        Host old = host;
        current(old);
        // the host read anew shows the port the agent keeps
        tabs = select((QMSTreeNode) hostNode.getChildAt(0).getChildAt(0));
        final com.rennemex.qms.hba.vsan.VirtualTopology shown = ((AdapterVirtualTabPanel) find(tabs, AdapterVirtualTabPanel.class)).getTopology();
        for (int i = 0; i < 100 && shown.findvPort(1) == null; i++)
            Thread.sleep(100);
        assertEquals("21-04-00-24-FF-50-00-01", shown.findvPort(1).getPortName().toUpperCase());
        // the virtual port, then the physical one again, selected from the QoS tab with nothing changed: no question to save
        final JTabbedPane qosShown = tabs;
        onScreen(() -> qosShown.setSelectedIndex(qosShown.indexOfTab("QoS")));
        select((QMSTreeNode) hostNode.getChildAt(0).getChildAt(1));
        tabs = select((QMSTreeNode) hostNode.getChildAt(0).getChildAt(0));
        Thread.sleep(1000);
        assertFalse(messages.contains(com.rennemex.qms.hba.HBAConstants.getString("Save_HBA_Port_QoS_Changes")));

        // the QoS tab has a slider for the new port: its priority is saved to the agent
        final PortQosTabPanel qos = (PortQosTabPanel) find(tabs, PortQosTabPanel.class);
        assertTrue(qos.saveJButton.isEnabled());
        onScreen(() -> {
            JCheckBox bypass = null;
            javax.swing.JSlider slider = null;
            for (Component c : find(qos, javax.swing.JSlider.class).getParent().getComponents())
            {
                if (c instanceof JCheckBox) bypass = (JCheckBox) c;
                if (c instanceof javax.swing.JSlider) slider = (javax.swing.JSlider) c;
            }
            bypass.setSelected(true); // the last row: the virtual port's
            slider.setValue(3);
            qos.saveJButton.doClick();
        });
        old = host;
        current(old);
        FibreAdapter virtual = (FibreAdapter) host.getAdapterList()[1];
        assertTrue(virtual.isVirtualAdapter());
        assertEquals(3, virtual.getRawQoS());
        tabs = select((QMSTreeNode) hostNode.getChildAt(0).getChildAt(0));
        final com.rennemex.qms.hba.vsan.VirtualTopology last = ((AdapterVirtualTabPanel) find(tabs, AdapterVirtualTabPanel.class)).getTopology();
        for (int i = 0; i < 100 && last.findvPort(1) == null; i++)
            Thread.sleep(100);
        final com.rennemex.qms.hba.vsan.vPort vport = last.findvPort(1);
        final FibreAdapter physical = (FibreAdapter) host.getAdapterList()[0];
        com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort request = new com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort();
        onScreen(() -> new com.rennemex.qms.hba.vsan.vPortDeleteAction(last, host, physical, vport, null).actionPerformed(null));
        for (int i = 0; i < 100 && agent.getVirtualSANInfo_1(request).value.pNextEntry.pVirtualPort != null; i++)
            Thread.sleep(100);
        assertEquals(null, agent.getVirtualSANInfo_1(request).value.pNextEntry.pVirtualPort);
        current(host);
    }

    /** The Virtual tab of the first adapter's port, shown, and its diagram. */
    static com.rennemex.qms.hba.vsan.VirtualTopology virtualTab() throws Exception
    {
        final JTabbedPane tabs = select((QMSTreeNode) hostNode.getChildAt(0).getChildAt(0));
        onScreen(() -> tabs.setSelectedIndex(tabs.indexOfTab("Virtual")));
        Thread.sleep(1000);
        // nothing was changed since the messages were cleared: the QoS tab, with a slider for each port (a virtual one too), asked nothing
        assertFalse(messages.contains(com.rennemex.qms.hba.HBAConstants.getString("Save_HBA_Port_QoS_Changes")));
        return ((AdapterVirtualTabPanel) find(split.getRightComponent(), AdapterVirtualTabPanel.class)).getTopology();
    }

    /** Right-clicks the adapter in the diagram with the events a mouse makes, and returns the popup that shows. */
    static javax.swing.JPopupMenu rightClickAdapter(final com.rennemex.qms.hba.vsan.VirtualTopology topology) throws Exception
    {
        onScreen(() -> {
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            com.rennemex.qms.launch.ExtLxView view = topology.getMainView();
            for (com.loox.jloox.LxComponent c : view.getGraph().getComponents())
                if (c instanceof com.rennemex.qms.hba.vsan.pAdapterLxGroup)
                {
                    java.awt.Rectangle image = ((com.loox.jloox.LxAbstractGroup) c).getComponent(0).getBounds();
                    int x = (int) (image.getCenterX() * view.getZoomFactor()), y = (int) (image.getCenterY() * view.getZoomFactor());
                    for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED, java.awt.event.MouseEvent.MOUSE_CLICKED})
                        view.dispatchEvent(new java.awt.event.MouseEvent(view, id, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK,
                                                                         x, y, 1, id == java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.BUTTON3));
                }
        });
        javax.swing.MenuElement[] shown = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
        assertEquals(1, shown.length);
        assertTrue(((javax.swing.JPopupMenu) shown[0]).isShowing());
        return (javax.swing.JPopupMenu) shown[0];
    }

    static javax.swing.JMenuItem item(javax.swing.JPopupMenu popup, String text)
    {
        for (Component c : popup.getComponents())
            if (c instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) c).getText()))
                return (javax.swing.JMenuItem) c;
        return null;
    }

    @Test
    public void virtualTabsAdapterPopupOpensOnARightClickAndCreatesAndDeletesAVirtualPort() throws Exception
    {
        final javax.swing.JFrame frame = new javax.swing.JFrame();
        onScreen(() -> { frame.add(split); frame.setSize(1000, 700); frame.setVisible(true); });
        try
        {
            // one right-click on the adapter opens its popup, with the VF and vPort items
            messages.clear();
            final javax.swing.JPopupMenu popup = rightClickAdapter(virtualTab());
            assertNotNull(item(popup, "Create VF"));
            SwingUtilities.invokeLater(() -> item(popup, "Create vPort").doClick());
            final com.rennemex.qms.hba.vsan.vPortSetWWNDialog wwnDialog = showing(com.rennemex.qms.hba.vsan.vPortSetWWNDialog.class);
            final com.rennemex.qms.hba.vsan.WWNField field = (com.rennemex.qms.hba.vsan.WWNField) find(wwnDialog, com.rennemex.qms.hba.vsan.WWNField.class);
            // a malformed WWN first: the program's message, and nothing created
            messages.clear();
            onScreen(() -> {
                field.setWWN(new char[] {0x21, 0x02, 0x00, 0x24, 0xff, 0x50, 0x00, 0x02});
                button(wwnDialog, "OK").doClick();
            });
            String invalid = com.rennemex.qms.hba.HBAConstants.getString("invalid_wwn_selected");
            for (int i = 0; i < 50 && !messages.contains(invalid); i++)
                Thread.sleep(100);
            assertTrue(messages.contains(invalid));
            com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort request = new com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort();
            assertEquals(null, agent.getVirtualSANInfo_1(request).value.pNextEntry.pVirtualPort);
            onScreen(() -> { field.setWWN(new char[] {0x21, 0x5a, 0x00, 0x24, 0xff, 0x50, 0x00, 0x02}); button(wwnDialog, "OK").doClick(); });
            current(host);
            // read back: the agent keeps the port, and the host read anew shows it in the tab
            assertTrue(agent.getVirtualSANInfo_1(request).value.pNextEntry.pVirtualPort != null);
            com.rennemex.qms.hba.vsan.VirtualTopology shown = virtualTab();
            for (int i = 0; i < 100 && shown.findvPort(1) == null; i++)
                Thread.sleep(100);
            assertEquals("21-5A-00-24-FF-50-00-02", shown.findvPort(1).getPortName().toUpperCase());
            // the popup now deletes it
            final javax.swing.JPopupMenu again = rightClickAdapter(shown);
            onScreen(() -> item(again, "Delete vPort 1").doClick());
            for (int i = 0; i < 100 && agent.getVirtualSANInfo_1(request).value.pNextEntry.pVirtualPort != null; i++)
                Thread.sleep(100);
            assertEquals(null, agent.getVirtualSANInfo_1(request).value.pNextEntry.pVirtualPort);
            current(host);
        }
        finally
        {
            onScreen(() -> frame.dispose());
        }
    }

    @Test
    public void persistentBindingTabBindsATargetToAnIDTheAgentKeeps() throws Exception
    {
        JTabbedPane tabs = select((QMSTreeNode) hostNode.getChildAt(0).getChildAt(1));
        final AdapterTargetPersistentBindingTabPanel panel = (AdapterTargetPersistentBindingTabPanel) find(tabs, AdapterTargetPersistentBindingTabPanel.class);
        assertFalse((Boolean) panel.m_PersistListTable.getValueAt(0, 0).equals(Boolean.TRUE) && host.getAdapterList()[1].getDeviceList()[0].isBound());
        onScreen(() -> {
            panel.m_PersistListTable.setValueAt(Boolean.TRUE, 0, 0);
            panel.m_PersistListTable.setValueAt("7", 0, 5);
            button(panel, com.rennemex.qms.hba.HBAConstants.getString("save")).doClick();
        });
        Host old = host;
        current(old);
        assertTrue(host.getAdapterList()[1].getDeviceList()[0].isBound());
        assertEquals(7, agent.getAdapters_1().value.next.DeviceList.iTarget);
    }

    @Test
    public void currentPathOfALUNIsMovedToItsOtherPath() throws Exception
    {
        run("m_PathMenuAction", hostNode);
        final com.rennemex.qms.hba.ui.failover.FailoverDialog dialog = showing(com.rennemex.qms.hba.ui.failover.FailoverDialog.class);
        final javax.swing.JTable table = (javax.swing.JTable) HbaEditionFailoverTest.field(dialog, "m_Table");
        // the device's row is opened as a click on its handle opens it; the second port's path to LUN 0 is not the current one
        final javax.swing.JTree tree = (javax.swing.JTree) table.getClass().getMethod("getTree").invoke(table);
        onScreen(() -> tree.expandRow(0));
        com.rennemex.qms.hba.LUN path = null;
        java.awt.Rectangle cell = null;
        for (int row = 0; row < table.getRowCount() && path == null; row++)
            for (int column = 1; column < table.getColumnCount(); column++)
                if (table.getValueAt(row, column) instanceof com.rennemex.qms.hba.LUN
                    && !((com.rennemex.qms.hba.LUN) table.getValueAt(row, column)).hasCurrentPath())
                {
                    path = (com.rennemex.qms.hba.LUN) table.getValueAt(row, column);
                    cell = table.getCellRect(row, column, true);
                }
        assertEquals(1, path.getDevice().getAdapter().getAdapterNumber());
        final java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_RELEASED, 0,
            java.awt.event.InputEvent.BUTTON3_MASK, cell.x + 2, cell.y + 2, 1, true);
        final javax.swing.JMenuItem set = (javax.swing.JMenuItem) HbaEditionFailoverTest.field(dialog, "m_SetMenuItem");
        // the HBA event log's entry of the failover names the port the path goes through
        final Vector<String> failovers = new Vector<String>();
        com.rennemex.util.Event_HBAManager.instance().addEvent_HBAListener(e -> {
            if (e.getDescription().startsWith(com.rennemex.qms.hba.rpc.AlarmServer.CURRENT_PATH_CHANGE_STR))
                failovers.add(e.getAdapterID());
        });
        onScreen(() -> {
            dialog.mouseReleased(click);
            set.doClick();
        });
        for (int i = 0; i < 100 && !path.hasCurrentPath(); i++)
            Thread.sleep(100);
        // the agent's notice makes the path current, and the first port's path no longer
        assertTrue(path.hasCurrentPath());
        assertFalse(((com.rennemex.qms.hba.LUN) host.getAdapterList()[0].getDeviceList()[0].getLUNList()[path.getLun()]).hasCurrentPath());
        assertEquals(1, agent.getAdapters_1().value.next.DeviceList.LUNList.iCurrentPath);
        for (int i = 0; i < 100 && failovers.isEmpty(); i++)
            Thread.sleep(100);
        assertEquals(java.util.Arrays.asList(path.getDevice().getAdapter().getAdapterNameString()), failovers);
        onScreen(() -> dialog.dispose());
    }

    @Test
    public void settingsTabSavesTheDriverSettingsToTheAgent() throws Exception
    {
        JTabbedPane tabs = select((QMSTreeNode) hostNode.getChildAt(0));
        final AdapterFeaturesTabPanel panel = (AdapterFeaturesTabPanel) find(tabs, AdapterFeaturesTabPanel.class);
        // as the agent starts: persistent targets only, bound by WWN
        assertTrue(panel.persistOnlyjRadioButton.isSelected());
        assertTrue(panel.bindWWNjRadioButton.isSelected());
        onScreen(() -> {
            panel.persistNewjRadioButton.setSelected(true);
            panel.savejButton.doClick();
        });
        final FibreAdapter port = (FibreAdapter) host.getAdapterList()[0];
        for (int i = 0; i < 100 && agent.getFeatures_1(new com.rennemex.qms.hba.rpc.FeatureGetRequest()).value.iCurrent == 0; i++)
            Thread.sleep(100);
        // read back from the agent: persistent plus new targets
        port.updateFeature(0);
        for (int i = 0; i < 100 && port.isPersistNew() != 0; i++)
            Thread.sleep(100);
        assertEquals(0, port.isPersistNew());
        assertEquals(1, agent.getFeatures_1(new com.rennemex.qms.hba.rpc.FeatureGetRequest()).value.iCurrent);
    }

    @Test
    public void virtualSANIsCreatedAndDeletedFromTheVirtualTab() throws Exception
    {
        final FibreAdapter port = (FibreAdapter) host.getAdapterList()[0];
        JTabbedPane tabs = select((QMSTreeNode) hostNode.getChildAt(0).getChildAt(0));
        final com.rennemex.qms.hba.vsan.VirtualTopology topology = ((AdapterVirtualTabPanel) find(tabs, AdapterVirtualTabPanel.class)).getTopology();
        onScreen(() -> new com.rennemex.qms.hba.vsan.vSANCreateAction(topology, host, port, null).actionPerformed(null));
        for (int i = 0; i < 100 && topology.findvSAN(1) == null; i++)
            Thread.sleep(100);
        // the agent gave it the first free number, and lists it
        com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort request = new com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort();
        assertEquals(1, agent.getVirtualSANInfo_1(request).value.pNextEntry.iVirtualSAN);
        final com.rennemex.qms.hba.vsan.vSAN vsan = topology.findvSAN(1);
        Thread.sleep(500);
        int drawn = topology.getMainView().getGraph().getComponents().length;
        onScreen(() -> new com.rennemex.qms.hba.vsan.vSANDeleteAction(topology, host, port, vsan, null).actionPerformed(null));
        for (int i = 0; i < 100 && topology.findvSAN(1) != null; i++)
            Thread.sleep(100);
        assertEquals(null, topology.findvSAN(1));
        Thread.sleep(500);
        assertEquals(drawn - 2, topology.getMainView().getGraph().getComponents().length); // its image and its link are gone
        assertEquals(999, agent.getVirtualSANInfo_1(request).value.pNextEntry.iVirtualSAN); // only the unbound ports' entry
    }

    static com.rennemex.qms.hba.rpc.PAdapterVIRegEntry viEntry(com.rennemex.qms.hba.Adapter port)
    {
        com.rennemex.qms.hba.rpc.PAdapterVIRegEntry query = new com.rennemex.qms.hba.rpc.PAdapterVIRegEntry();
        query.value = new com.rennemex.qms.hba.rpc.AdapterVIRegEntry();
        System.arraycopy(((FibreAdapter) port).getRawPortName(), 0, query.value.acPortName, 0, 8);
        return query;
    }

    @Test
    public void viTabEditsTheHostsFileTheAgentKeeps() throws Exception
    {
        JTabbedPane tabs = select((QMSTreeNode) hostNode.getChildAt(1).getChildAt(0));
        final AdapterVITabPanel panel = (AdapterVITabPanel) find(tabs, AdapterVITabPanel.class);
        // VI is enabled on the port first (the agent keeps it in the adapter's VI registry entry)
        onScreen(() -> panel.jCheckBox1.doClick());
        for (int i = 0; i < 100 && !agent.getHbaVI_1(viEntry(host.getAdapterList()[2])).value.bEnableVI; i++)
            Thread.sleep(100);
        assertTrue(agent.getHbaVI_1(viEntry(host.getAdapterList()[2])).value.bEnableVI);
        assertTrue(panel.jButton2.isEnabled());
        SwingUtilities.invokeLater(() -> panel.jButton2.doClick());
        final EditHostFileDlg dialog = showing(EditHostFileDlg.class);
        for (int i = 0; i < 100 && panel.hostFileRetrieveActive(); i++)
            Thread.sleep(100);
        File hosts = new File(panel.m_HostFilePathName);
        assertTrue(new String(Files.readAllBytes(hosts.toPath())).startsWith("127.0.0.1"));
        // the editor the dialog starts writes the file; Done sends it to the agent
        Thread.sleep(1100);
        Files.write(hosts.toPath(), "127.0.0.1       localhost\n10.0.0.7        vihost2\n".getBytes());
        onScreen(() -> dialog.m_DoneButton.doClick());
        for (int i = 0; i < 100 && agent.getHostFile_1().value.nSerialNum == 1; i++)
            Thread.sleep(100);
        assertTrue(new String(agent.getHostFile_1().value.acFile).contains("10.0.0.7        vihost2"));
        onScreen(() -> dialog.setVisible(false));
        // a digit typed between two digits of an address part goes in where it is typed
        onScreen(() -> { panel.jTextField1.setText("12"); panel.jTextField1.setCaretPosition(1); panel.jTextField1.replaceSelection("5"); });
        assertEquals("152", panel.jTextField1.getText());
        // Change editor sets the command that Edit runs on the host file (here a copy of the test's file)
        final File edited = File.createTempFile("hosts", ".txt");
        Files.write(edited.toPath(), "127.0.0.1       localhost\n10.0.0.8        vihost3\n".getBytes());
        SwingUtilities.invokeLater(() -> panel.jButton2.doClick());
        showing(EditHostFileDlg.class);
        for (int i = 0; i < 100 && panel.hostFileRetrieveActive(); i++)
            Thread.sleep(100);
        final AbstractButton change = button(dialog, "Change editor");
        assertNotNull(change);
        SwingUtilities.invokeLater(() -> change.doClick());
        final EditorSelectJDialog editor = showing(EditorSelectJDialog.class);
        onScreen(() -> { editor.m_TextField.setText("cp " + edited.getPath()); editor.m_OkButton.doClick(); });
        Thread.sleep(1100);
        onScreen(() -> dialog.m_EditButton.doClick());
        for (int i = 0; i < 100 && !new String(Files.readAllBytes(hosts.toPath())).contains("vihost3"); i++)
            Thread.sleep(100);
        onScreen(() -> dialog.m_DoneButton.doClick());
        for (int i = 0; i < 100 && !new String(agent.getHostFile_1().value.acFile).contains("vihost3"); i++)
            Thread.sleep(100);
        assertTrue(new String(agent.getHostFile_1().value.acFile).contains("10.0.0.8        vihost3"));
        onScreen(() -> dialog.setVisible(false));
        edited.delete();
    }
}
