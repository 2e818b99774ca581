/*
 * Exercises the launcher's topology and switch-setting code against an agent started once per
 * class, with a host connected to it at 127.0.0.1. Requests go through ask, which posts a numbered
 * request with its input, waits up to 20 seconds and fails unless the error code is 0. Drawings
 * come from a Topology built on lists, which waits for two adapters and fetches the topology
 * answers of adapters 0 and 1. Drawing and dialogs run on the event thread through invokeAndWait,
 * while the test thread polls in 100 ms steps for labels, windows and popups. The agent's switch
 * settings and system properties are shared by all tests; the password test restores its changes
 * in finally.
 */
package com.rennemex.qms.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAAgentLinkTest;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.PRPCString;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RPCString;
import com.rennemex.qms.hba.rpc.P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.P_Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxText;
import com.rennemex.qms.bridge.IPAddr;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The launcher's topology (Com 1000), its drawing, and switch settings (Com 1003, 1004, 1007-1009) through a connected
 * host's RPCThread against the FC HBA agent stand-in.
 */
public class LaunchAgentTopologyTest
{
    /**
     * Connected once in connect and used by ask(int, Object) and most tests; the refresh and
     * rename tests connect their own hosts to the same agent.
     */
    static Host host;

    @BeforeClass
    public static void connect() throws Exception
    {
        HBAAgentLinkTest.startAgent();
        host = HostFactory.createHost("127.0.0.1");
        assertNotNull(host);
    }

    static Object ask(int request, Object input) throws Exception
    {
        return ask(host, request, input);
    }

    /**
     * Any non-zero error code fails the test at once, so callers only ever see a successful output
     * and cast it to the answer type they expect.
     */
    static Object ask(Host host, int request, Object input) throws Exception
    {
        // postRequestAndWait blocks the calling thread for at most 20000 ms.
        Com com = host.getCOM().postRequestAndWait(new Com(host, request, 2, input), 20000);
        assertEquals(0, com.getErrorCode());
        return com.getOutputObject();
    }

    /** The topology answers of the host's two adapters, as the launcher asks for them. */
    static REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] lists(Host host) throws Exception
    {
        // Adapters arrive some time after the host is created, so this polls up to 200 × 100 ms,
        // about 20 seconds, for two of them; if they never come, the loop just ends and the
        // requests below still run.
        for (int i = 0; i < 200 && host.getAdapterList().length < 2; i++)
            Thread.sleep(100);
        // Element i of the array is the answer for adapter number i, the order in which Topology
        // receives them.
        return new REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] {
            ((P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST) ask(host, 1000, Integer.valueOf(0))).value,
            ((P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST) ask(host, 1000, Integer.valueOf(1))).value };
    }

    /**
     * A new input is built on each call because tests change the returned object (name, domain ID,
     * password). getChars copies into the fixed char arrays from index 0, so the rest of each
     * array keeps its default chars, and every answer read back is trimmed before it is compared.
     */
    static Remote_SwitchCommonInput switchInput()
    {
        Remote_SwitchCommonInput rsi = new Remote_SwitchCommonInput();
        "admin".getChars(0, 5, rsi.userName, 0);
        "password".getChars(0, 8, rsi.userPassword, 0);
        "127.0.0.1".getChars(0, 9, rsi.ipAddress, 0);
        return rsi;
    }

    @Test
    public void topologyGivesTheSwitchesTheAdapterIsCabledToWithEveryPort() throws Exception
    {
        // Adapter 0 is cabled to exactly one switch: sw.next is null further down.
        P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST list = (P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST) ask(1000, Integer.valueOf(0));
        REMOTE_CT_INTERCONNECT_ELEMENT sw = list.value.Elements;
        assertEquals("10-00-00-C0-DD-00-A0-01", SwitchInfoDialog.getWWNString(sw.Name));
        assertTrue(new String(sw.ManagementAddressNames.acName).startsWith("http://127.0.0."));
        StringBuffer types = new StringBuffer();
        int ports = 0;
        // ports counts every descriptor in the linked list, but only ports with an attached port
        // add "physical:portType/attachedType" to types, so 20 ports give five entries.
        for (REMOTE_CT_PORT_DESCRIPTOR pd = sw.Ports; pd != null; pd = pd.next, ports++)
            if (pd.AttachedPorts != null)
                types.append(pd.iPhyscalPortNumber + ":" + pd.iPortType + "/" + pd.AttachedPorts.iType + " ");
        assertEquals(20, ports);
        assertEquals("0:129/99 1:129/99 4:129/8 5:129/1 6:129/12 ", types.toString());
        // The first port's attached serial is the same one that the adapter dialog must show in
        // the drawing test.
        assertEquals("RFC0901A1234", new String(sw.Ports.AttachedPorts.Serial).trim());
        assertNull(sw.next);
        // Adapter number 5 is not on the host, yet the answer still comes back with error code 0;
        // it just has no elements.
        assertNull(((P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST) ask(1000, Integer.valueOf(5))).value.Elements);
    }

    /** A switch whose management address is a bare IP address, with no slash, gives no IP. */
    @Test
    public void switchWithABareManagementAddressGivesNoManagementIP()
    {
        // Only the first nine chars of acName are set, with no scheme and no slash.
        REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma = new REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS();
        "127.0.0.1".getChars(0, 9, ma.acName, 0);
        assertEquals("", new Switch(20, "Switch1", 0, ma, 1).getSwitchManagementIP());
    }

    /** A switch with fewer ports than its model's first row, as the agent reports its model, lays out the ports it has. */
    @Test
    public void aSwitchWithFewerPortsThanItsModelsFirstRowIsLaidOut() throws Exception
    {
        // The one-element array hands the group from the Runnable back to the test thread;
        // invokeAndWait returns only after run has finished.
        final SwitchLxGroup[] group = new SwitchLxGroup[1];
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            // The switch is built with 8 ports, and its model is set afterwards through
            // setSwitchType.
            group[0] = new SwitchLxGroup(new GraphicComponents(), host, 0, 0, new Switch(8, "10-00-00-C0-DD-00-A0-08", 0, null, 1), false);
            group[0].setSwitchType("SANbox 5602");
        } });
        // The check only holds if the layout ran through for all 8 ports and put text at child
        // index 9.
        assertTrue(group[0].getComponent(9) instanceof LxText);
    }

    /**
     * The launcher's drawing of both adapters' answers, its align layout, and the switch's, adapter's and host's popups on a
     * right-click; the adapter's popup sets its alias.
     */
    @Test
    public void drawTopologyShowsHostAdaptersSwitchDiskAndTapeAndTheSwitchPopupSetsItsIPConfiguration() throws Exception
    {
        // Both adapters' answers are passed in; the two flags are kept as they stand.
        final Topology topology = new Topology(new GraphicComponents(), lists(host), false, true);
        final JFrame frame = new JFrame();
        // Drawing, adding and showing happen in one event-thread run, so the frame is visible
        // before any mouse events are dispatched below.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            topology.drawTopology(host);
            frame.getContentPane().add(topology);
            frame.setSize(800, 600);
            frame.setVisible(true);
        } });
        java.util.TreeSet<String> kinds = new java.util.TreeSet<String>();
        SwitchLxGroup switchGroup = null;
        AdapterNoLinkBackgroundLxGroup background = null;
        // Every kind drawn goes into the sorted set; the last switch group and the last adapter
        // background found are kept for the clicks below.
        for (LxComponent c : topology._graph.getComponents())
        {
            kinds.add(c.getClass().getSimpleName());
            if (c instanceof SwitchLxGroup)
                switchGroup = (SwitchLxGroup) c;
            if (c instanceof AdapterNoLinkBackgroundLxGroup)
                background = (AdapterNoLinkBackgroundLxGroup) c;
        }
        // The set is the failure message, so a failure shows which kinds were actually drawn.
        assertTrue(kinds.toString(), kinds.containsAll(java.util.Arrays.asList("AdapterNoLinkBackgroundLxGroup", "DeviceLxGroup",
            "ExtLxLink", "HostLxGroup", "RaidArrayLxGroup", "SwitchLxGroup", "TapeLxGroup")));

        // Layout 1 runs directly on the test thread; afterwards the image under that key must sit
        // at the switch's Y, to within 0.5.
        topology.getTopologyLayout(1).run();
        assertEquals(switchGroup.getY(), ((LxComponent) topology.imageHashMap.get("50-06-0E-80-00-C0-00-22")).getY(), 0.5);

        // Set before the switch popup is built, and left set for the rest of the run.
        System.setProperty("node.option.new.topology.switch.enable", "true");
        final ExtLxView view = topology.getMainView();
        // The point is in graph coordinates, 40 right and 52 down from the switch group's origin;
        // rightClick scales it to view pixels.
        JPopupMenu popup = rightClick(view, switchGroup.getX() + 40, switchGroup.getY() + 52);
        assertEquals(6, popup.getComponentCount());
        assertEquals("Display Switch Information", ((JMenuItem) popup.getComponent(0)).getText());

        // the host's adapter: its popup's Display HBA Information shows the adapter; the host's background: the host's popup
        java.awt.Rectangle image = null;
        for (LxComponent c : background.getComponents())
            if (c instanceof AdapterLxGroup)
            {
                image = ((AdapterLxGroup) c).getComponent(0).getBounds();
                // its ports, the second one added and all sorted by name, stay below the adapter's image
                for (LxComponent port : ((AdapterLxGroup) c).getComponents())
                    if (port instanceof com.loox.jloox.LxRectangle)
                        assertTrue(port.getY() + " under " + image, port.getY() >= image.getY() + 20);
            }
        // The click goes to the centre of the last adapter image found; the item's text has two
        // spaces before Information.
        final JMenuItem adapterInfo = (JMenuItem) rightClick(view, image.getCenterX(), image.getCenterY()).getComponent(0);
        assertEquals("Display HBA  Information", adapterInfo.getText());
        // invokeLater leaves the test thread free to find and close the dialog; invokeAndWait
        // would wait for doClick, which does not return while a modal dialog it opened is showing.
        SwingUtilities.invokeLater(new Runnable() { public void run() { adapterInfo.doClick(); } });
        final Window adapterDialog = showing(com.rennemex.qms.hba.ui.AdapterInformationDialog.class);
        // The serial is searched for in the labels of all nested containers.
        assertTrue(shows(adapterDialog, "RFC0901A1234"));
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { adapterDialog.dispose(); } });
        // the adapter's Set Alias > HBA: the alias typed is saved to the agent, and the box closes
        JMenuItem hbaAlias = null;
        // A second right-click builds a new popup; item 0 of its Set Alias menu is the HBA entry.
        for (Component c : rightClick(view, image.getCenterX(), image.getCenterY()).getComponents())
            if (c instanceof JMenu && "Set Alias".equals(((JMenu) c).getText()))
                hbaAlias = ((JMenu) c).getItem(0);
        assertEquals("HBA", hbaAlias.getText());
        final JMenuItem setAlias = hbaAlias;
        SwingUtilities.invokeLater(new Runnable() { public void run() { setAlias.doClick(); } });
        final AliasDialog aliasDialog = (AliasDialog) showing(AliasDialog.class);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            // The text is typed and OK pressed in one event-thread run, so OK sees the typed
            // alias.
            aliasDialog.jAliasField.setText("SAN-A 2462");
            aliasDialog.okjButton.doClick();
        } });
        // The dialog closes once the alias has been saved; the loop polls up to 10 seconds for
        // that.
        for (int i = 0; i < 100 && aliasDialog.isShowing(); i++)
            Thread.sleep(100);
        assertFalse(aliasDialog.isShowing());
        RPCString key = new RPCString();
        // The key combines adapter 0's node name as "adapter.wwnn.<node name>.name"; request 58
        // for this key must give back the typed alias.
        String name = "adapter.wwnn." + ((FibreAdapter) host.getAdapterByNumber(0)).getNodeName() + ".name";
        name.getChars(0, name.length(), key.Name, 0);
        assertEquals("SAN-A 2462", new String(((PRPCString) ask(58, key)).value.Name).trim());
        // A point 5 units inside the background's lower-right corner is off the adapter image, so
        // the host's popup opens.
        popup = rightClick(view, background.getX() + background.getWidth() - 5, background.getY() + background.getHeight() - 5);
        assertEquals("Display Host  Information", ((JMenuItem) popup.getComponent(0)).getText());

        // Set Switch IP Configuration: the dialog shows the switch's address and OK sends the new gateway.
        final IPAddressAction ipAction = new IPAddressAction(host, "Switch", switchGroup);
        SwingUtilities.invokeLater(new Runnable() { public void run() { ipAction.actionPerformed(null); } });
        final SwitchSetIPAddressDialog dialog = (SwitchSetIPAddressDialog) showing(SwitchSetIPAddressDialog.class);
        assertEquals("127.0.0.1", dialog.m_IPAddressIPField.getAddress(null).getDottedIPAddress());
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            IPAddr address = new IPAddr();
            address.setAddress("127.0.0.254");
            dialog.m_GatewayIPField.setAddress(address);
            // The OK handler is called directly on the event thread with a null event.
            dialog.m_OKjButton_actionPerformed(null);
        } });
        // The box that opens after OK is closed; then a fresh login reads the gateway back through
        // request 1003.
        final Window done = showing(JDialog.class);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { done.dispose(); } });
        assertEquals("127.0.0.254", new String(((P_Remote_SwitchAttributes) ask(1003, switchInput())).value.gatewayAddress).trim());
        frame.dispose();
    }

    /**
     * Refresh reconnects the host as a new Host: the update of the drawing runs through, the renamed switch shows its
     * new name, and the switch popup and the link-status polling use the new host.
     */
    @Test
    public void refreshUpdatesTheDrawingOnTheReconnectedHost() throws Exception
    {
        // A host of its own, so that stopping it below leaves the shared host running.
        final Host before = HostFactory.createHost("127.0.0.1");
        final Topology topology = new Topology(new GraphicComponents(), lists(before), true, true);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { topology.drawTopology(before); } });
        SwitchLxGroup switchGroup = (SwitchLxGroup) topology.imageHashMap.get("10-00-00-C0-DD-00-A0-01");
        // Child 21 is the switch's label, and its text is filled in after drawing; the loop waits
        // up to 10 seconds for " ID:" before the switch is renamed.
        LxText label = (LxText) switchGroup.getComponent(21);
        for (int i = 0; i < 100 && label.getText().indexOf(" ID:") < 0; i++)
            Thread.sleep(100);
        Remote_SwitchCommonInput rsi = switchInput();
        "Renamed".getChars(0, 7, rsi.symbolicName, 0);
        assertEquals(0, ((PStatus) ask(1007, rsi)).value.iStatus);

        // The old host stops and a new Host object connects to the same address; setListArray must
        // come before updateTopology so the update draws the new host's answers.
        before.stop();
        final Host after = HostFactory.createHost("127.0.0.1");
        topology.setListArray(lists(after));
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { topology.updateTopology(after); } });
        for (int i = 0; i < 100 && label.getText().indexOf("(Renamed)") < 0; i++)
            Thread.sleep(100);
        assertTrue(label.getText(), label.getText().indexOf("(Renamed)") > 0);
        // The same switch group object now holds the new host.
        assertSame(after, switchGroup.m_Host);
        int polled = 0;
        // polled counts links that have a status poller, each of which must point at the new host;
        // at least one such link must exist.
        for (Object link : topology.linkHashMap.values())
            if (link instanceof ExtLxLink && ((ExtLxLink) link).getLinkGetStatus() != null && ++polled > 0)
                assertSame(after, ((ExtLxLink) link).getLinkGetStatus().m_Host);
        assertTrue(polled > 0);
    }

    /**
     * Once the switch's admin password is changed and set as the setting, the drawing gets the switch's model and the
     * switch popup's IP configuration is saved.
     */
    @Test
    public void aChangedSwitchPasswordSetAsTheSettingIsWhatTheLauncherLogsInWith() throws Exception
    {
        // userNewPassword set to "secret" changes the switch's admin password through request
        // 1006.
        Remote_SwitchCommonInput change = switchInput();
        "secret".getChars(0, 6, change.userInfo.userNewPassword, 0);
        assertEquals(0, ((PStatus) ask(1006, change)).value.iStatus);
        // This input logs in with the new password; toCharArray gives an array exactly six chars
        // long.
        Remote_SwitchCommonInput secret = switchInput();
        secret.userPassword = "secret".toCharArray();
        System.setProperty("node.switch.admin.password", "secret");
        try
        {
            final Topology topology = new Topology(new GraphicComponents(), lists(host), true, true);
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { topology.drawTopology(host); } });
            SwitchLxGroup switchGroup = (SwitchLxGroup) topology.imageHashMap.get("10-00-00-C0-DD-00-A0-01");
            LxText label = (LxText) switchGroup.getComponent(21);
            for (int i = 0; i < 100 && label.getText().indexOf(" ID:") < 0; i++)
                Thread.sleep(100);
            // The label starts with the model only if the drawing's own switch requests logged in
            // with the password in this setting.
            assertTrue(label.getText(), label.getText().startsWith("SANbox 5602"));

            final IPAddressAction ipAction = new IPAddressAction(host, "Switch", switchGroup);
            SwingUtilities.invokeLater(new Runnable() { public void run() { ipAction.actionPerformed(null); } });
            final SwitchSetIPAddressDialog dialog = (SwitchSetIPAddressDialog) showing(SwitchSetIPAddressDialog.class);
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                IPAddr address = new IPAddr();
                address.setAddress("127.0.0.253");
                dialog.m_GatewayIPField.setAddress(address);
                dialog.m_OKjButton_actionPerformed(null);
            } });
            final Window done = showing(JDialog.class);
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { done.dispose(); } });
            // The old credentials from switchInput no longer log in, so the readback uses secret.
            assertEquals("127.0.0.253", new String(((P_Remote_SwitchAttributes) ask(1003, secret)).value.gatewayAddress).trim());
        }
        finally
        {
            // The setting and the switch's password are set back to "password" so that switchInput
            // logs in again in later tests.
            System.setProperty("node.switch.admin.password", "password");
            "password".getChars(0, 8, secret.userInfo.userNewPassword, 0);
            ask(1006, secret);
        }
    }

    /** The same host connected again under another name is drawn again beside its first drawing. */
    @Test
    public void aHostConnectedAgainUnderAnotherNameIsDrawnAgain() throws Exception
    {
        // The same agent reached under two names gives two separate Host objects.
        final Host first = HostFactory.createHost("127.0.0.1"), second = HostFactory.createHost("localhost");
        final Topology topology = new Topology(new GraphicComponents(), lists(first), true, true);
        final REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] secondLists = lists(second);
        // The first host is drawn, the lists are swapped, and the second host is drawn, all in one
        // event-thread run.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            topology.drawTopology(first);
            topology.setListArray(secondLists);
            topology.drawTopology(second);
        } });
        int adapterBackgrounds = 0;
        for (LxComponent c : topology._graph.getComponents())
            if (c instanceof AdapterNoLinkBackgroundLxGroup)
                adapterBackgrounds++;
        // One adapter background for each drawing.
        assertEquals(2, adapterBackgrounds);
    }

    /** The first shown window of a kind, waited for up to ten seconds. */
    static Window showing(Class kind) throws InterruptedException
    {
        // The sleep sits in the loop's update clause, so the windows are scanned up to 100 times,
        // 100 ms apart; null comes back if none of that kind shows.
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window window : Window.getWindows())
                if (kind.isInstance(window) && window.isShowing())
                    return window;
        return null;
    }

    /** Right-clicks the view at a point of the graph with the events a mouse makes, and returns the popup that shows. */
    static JPopupMenu rightClick(final ExtLxView view, double gx, double gy) throws Exception
    {
        // Graph coordinates are scaled by the view's zoom and truncated: x 101 at zoom 0.5 gives
        // pixel 50.
        final Point at = new Point((int) (gx * view.getZoomFactor()), (int) (gy * view.getZoomFactor()));
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            // Clearing the path first means a popup left from an earlier click can't be taken for
            // the new one.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            // A full press, release and click with the right button; only the press is flagged as
            // the popup trigger.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    at.x, at.y, 1, id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
        } });
        MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
        // The path must hold exactly one element: the popup itself, with no submenu open.
        assertEquals(1, shown.length);
        assertTrue(((JPopupMenu) shown[0]).isShowing());
        return (JPopupMenu) shown[0];
    }

    /** Whether a label inside the container shows the text. */
    static boolean shows(Container container, String text)
    {
        // && binds tighter than ||: true for a JLabel with the exact text, or for any container,
        // JLabels included, that holds one somewhere inside.
        for (Component c : container.getComponents())
            if (c instanceof JLabel && text.equals(((JLabel) c).getText()) || c instanceof Container && shows((Container) c, text))
                return true;
        return false;
    }

    @Test
    public void switchSettingsRefuseAnOutOfRangeDomainIdAndKeepWhatIsSet() throws Exception
    {
        Remote_SwitchCommonInput rsi = switchInput();
        // Domain ID 240 is refused with status -1 through request 1008.
        rsi.domainid = 240;
        assertEquals(-1, ((PStatus) ask(1008, rsi)).value.iStatus);
        rsi.domainid = 7;
        // 7 is accepted through request 1009, and the name Core through 1007.
        assertEquals(0, ((PStatus) ask(1009, rsi)).value.iStatus);
        "Core".getChars(0, 4, rsi.symbolicName, 0);
        assertEquals(0, ((PStatus) ask(1007, rsi)).value.iStatus);
        // A fresh login reads back the domain ID and name that are now set.
        P_Remote_SwitchAttributes attributes = (P_Remote_SwitchAttributes) ask(1003, switchInput());
        assertEquals(7, attributes.value.domainID);
        assertEquals("Core", new String(attributes.value.symbolicName).trim());
    }
}
