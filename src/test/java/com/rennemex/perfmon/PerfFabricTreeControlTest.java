/*
 * Exercises PerfFabricTreeControl end to end against an FcSwitch server on loopback. start
 * launches the server from its data file on a port it picks and publishes that port in the
 * fcfabric.utilPort system property before the singleton control starts. It then adds the shared
 * fabric perf, and stop removes every fabric before stopping the server. Discovery and events run
 * apart from the test thread, so helpers poll the tree model, windows and event lists with bounded
 * sleeps, and Swing clicks go through the event thread. Tests share the static control and fabric,
 * so counts such as open graph frames are checked as at least, or cleared first.
 */
package com.rennemex.perfmon;

import static org.junit.Assert.*;

import com.rennemex.PerfMonApplication;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.CertificateChecker;

import fcswitch.FcSwitch;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The performance viewer's jobs, from its tree control against the switch stand-in on loopback: the
 * fabric is added as the Add Fabric dialog adds it (FabricList.addFabric, plain connection accepted).
 */
public class PerfFabricTreeControlTest {

    /**
     * Set once in start and shared by every test.
     */
    static FcSwitch stand;
    static PerfFabricTreeControl control;
    static Fabric fabric;

    /**
     * checkCert answers false for any certificate and nonSSLConnectionOK answers true, so fabrics
     * added with it may connect without SSL.
     */
    static final CertificateChecker PLAIN_OK = new CertificateChecker() {
        public boolean checkCert(int reason, X509Certificate cert, String serverName, InetAddress addr) {
            return false;
        }
        public void warnCertIsAboutToExpire(int days, InetAddress addr) {
        }
        public boolean nonSSLConnectionOK(String serverName, InetAddress addr) {
            return true;
        }
    };

    /**
     * The fabric is returned as soon as it starts, before discovery ends, so callers wait with
     * fabricNode.
     */
    static Fabric addFabric(String name) {
        Fabric f = FabricList.getInstance().addFabric(Arrays.asList(new Object[] {InetAddress.getLoopbackAddress()}),
                name, "admin", "password", PLAIN_OK);
        f.start();
        return f;
    }

    /** Waits up to 30 s for the tree to show the fabric with the given number of switches. */
    static SanSurferTreeNode fabricNode(Fabric f, int switches) throws InterruptedException {
        TreeModel model = control.getTree().getModel();
        // 300 passes of 100 ms make the 30 s; the fabric is matched by identity against each
        // top-level node's user object, and null comes back on timeout.
        for (int t = 0; t < 300; t++) {
            Object root = model.getRoot();
            for (int i = 0; i < model.getChildCount(root); i++) {
                SanSurferTreeNode node = (SanSurferTreeNode) model.getChild(root, i);
                if (node.getUserObject() == f && node.getChildCount() >= switches)
                    return node;
            }
            Thread.sleep(100);
        }
        return null;
    }

    static FCPort port(int n) throws InterruptedException {
        // Waits for a fabric node with at least one switch and takes its first switch; port n is
        // the user object of that switch's n-th child.
        SanSurferTreeNode sw = (SanSurferTreeNode) fabricNode(fabric, 1).getChildAt(0);
        return (FCPort) ((SanSurferTreeNode) sw.getChildAt(n)).getUserObject();
    }

    @BeforeClass
    public static void start() throws Exception {
        stand = new FcSwitch("stubs/fcswitch.dat");
        // start(0) returns the port the server listens on; the property is set before the control
        // starts and the fabric is added, so both use that port.
        System.setProperty("fcfabric.utilPort", Integer.toString(stand.start(0)));
        control = PerfFabricTreeControl.instance();
        control.startup();
        control.setTarget(new JSplitPane());
        fabric = addFabric("perf");
    }

    @AfterClass
    public static void stop() throws Exception {
        FabricList.getInstance().removeAllFabrics();
        stand.stop();
    }

    @Test
    public void applicationLoadsControlThroughPerfControlKeys() throws Exception {
        // loadTreeControls is private and static, hence setAccessible and a null target; exactly
        // one control must come back, and it must be the singleton the tests use.
        Method load = PerfMonApplication.class.getDeclaredMethod("loadTreeControls");
        load.setAccessible(true);
        TreeControl[] controls = (TreeControl[]) load.invoke(null);
        assertEquals(1, controls.length);
        assertSame(control, controls[0]);
    }

    @Test
    public void treeShowsFabricSwitchesAndPorts() throws Exception {
        // Waits for two children under the fabric node, although only the first is examined.
        SanSurferTreeNode node = fabricNode(fabric, 2);
        assertNotNull(node);
        // Node types are compared as raw numbers: 1 for the fabric node, 5 for the switch's fourth
        // child.
        assertEquals(1, node.getNodeType());
        SanSurferTreeNode sw = (SanSurferTreeNode) node.getChildAt(0);
        assertTrue(sw.getUserObject() instanceof Sanbox2);
        assertEquals(16, sw.getChildCount());
        assertEquals(5, ((SanSurferTreeNode) sw.getChildAt(3)).getNodeType());
    }

    @Test
    public void portGraphReceivesTheSwitchCounters() throws Exception {
        FCPort port = port(3);
        final List values = new Vector();
        // Collects the value of each chassis event of type 321; the listener is added before the
        // graph opens so early events are not missed.
        port.getChassis().addChassisEventListener(new ChassisEventListener() {
            public void receiveEvent(ChassisEvent evt) {
                if (evt.getEventType() == 321)
                    values.add(evt.getValue());
            }
        });
        control.showGraph(port);
        // Waits up to 10 s, 100 passes of 100 ms, for the first value.
        for (int t = 0; t < 100 && values.isEmpty(); t++)
            Thread.sleep(100);
        assertTrue(port.getChassis().isPerformanceMonitoringActive());
        // The value is a long array whose element 3 must be above zero.
        assertTrue(((long[]) values.get(0))[3] > 0);
    }

    @Test
    public void graphsTileCascadeAndCloseAll() throws Exception {
        for (int i = 0; i < 3; i++)
            control.showGraph(port(i));
        JDesktopPane desktop = findDesktop();
        // The desktop is never shown, so it is sized by hand to give tiling and cascading an area.
        desktop.setSize(900, 600);
        control.tileVertical();
        JInternalFrame[] frames = desktop.getAllFrames();
        // At least three, since graphs from earlier tests may still be open.
        assertTrue(frames.length >= 3);
        // After vertical tiling no frame overlaps the first one.
        for (int i = 1; i < frames.length; i++)
            assertFalse(frames[i].getBounds().intersects(frames[0].getBounds()));
        control.cascade();
        Rectangle a = frames[0].getBounds(), b = frames[1].getBounds();
        // Cascading offsets the first two frames by the same nonzero step in x and y.
        assertEquals(Math.abs(a.x - b.x), Math.abs(a.y - b.y));
        assertTrue(a.x != b.x);
        new PerfFabricTreeControl.CloseAllGraphsAction(control).actionPerformed(null);
        assertEquals(0, desktop.getAllFrames().length);
    }

    /** View > Close All Graphs, then Tile Vertically, Tile Horizontally and Cascade on the empty desktop. */
    @Test
    public void viewMenuArrangesAnEmptyDesktop() throws Exception {
        // Sized so the arrange actions have an area even with no frames.
        findDesktop().setSize(900, 600);
        JMenu view = null;
        // Finds the View menu by its resource text; every menu bar component is cast to JMenu.
        for (Component m : control.getMenuBar().getComponents())
            if (PerfFabricTreeControl.getResource("menu.view").equals(((JMenu) m).getText()))
                view = (JMenu) m;
        int clicked = 0;
        // Each item is matched by the resource text of its key and clicked on the event thread,
        // waiting for the click to finish.
        for (String key : new String[] {"menu.view.closeAll", "menu.graph.tileVertGraphs", "menu.graph.tileHorzGraphs", "menu.graph.cascadeGraphs"})
            for (Component item : view.getMenuComponents())
                if (item instanceof javax.swing.JMenuItem && PerfFabricTreeControl.getResource(key).equals(((javax.swing.JMenuItem) item).getText())) {
                    javax.swing.SwingUtilities.invokeAndWait(((javax.swing.JMenuItem) item)::doClick);
                    clicked++;
                }
        // Four clicks in all; tiling and cascading the empty desktop must leave it with no frames
        // and throw nothing.
        assertEquals(4, clicked);
        assertEquals(0, findDesktop().getAllFrames().length);
    }

    static JDesktopPane findDesktop() throws Exception {
        // The desktop is a private field of the control, read by reflection.
        java.lang.reflect.Field f = PerfFabricTreeControl.class.getDeclaredField("desktopPane");
        f.setAccessible(true);
        return (JDesktopPane) f.get(control);
    }

    @Test
    public void pollingFrequencyReachesTheSwitchAndOutOfRangeIsRefused() throws Exception {
        Sanbox2 sw = port(0).getChassis();
        // Waits up to 10 s for the switch to report the new interval.
        control.setPerfMonPollingInterval(3);
        for (int t = 0; t < 100 && sw.getPerfMonInterval() != 3; t++)
            Thread.sleep(100);
        assertEquals(3, sw.getPerfMonInterval());
        // The switch refuses 61, and the control keeps reporting 3.
        assertFalse(sw.applyPerfMonInterval(61));
        assertEquals(3, control.getPerfMonPollingInterval());
    }

    /** Selects the fabric node, runs the action and returns the fabric events that follow. */
    static List runOnFabric(javax.swing.Action action) throws Exception {
        // A Vector, whose methods are synchronized, since events may arrive on another thread.
        final List events = new Vector();
        FabricEventListener l = new FabricEventListener() {
            public void receiveEvent(FabricEvent evt) {
                events.add(new Integer(evt.getEventType()));
            }
        };
        fabric.addEventListener(l);
        control.getTree().setSelectionPath(new TreePath(fabricNode(fabric, 1).getPath()));
        action.actionPerformed(null);
        // A fixed 500 ms is the only wait for events; the listener is removed after, so later
        // events do not feed this list.
        Thread.sleep(500);
        fabric.removeEventListener(l);
        return events;
    }

    @Test
    public void fabricMenuOffersRediscoverForTheSelectedFabric() throws Exception {
        List events = runOnFabric(new PerfFabricTreeControl.RediscoverTopologyAction(control));
        // Event type 2014 is compared as a raw number; the Fabric menu, at index 1, must end with
        // the rediscover item.
        assertTrue(events.contains(new Integer(2014)));
        JMenu fabricMenu = control.getMenuBar().getMenu(1);
        assertEquals(PerfFabricTreeControl.getResource("menu.fabric.rediscoverTopo"),
                fabricMenu.getItem(fabricMenu.getItemCount() - 1).getText());
    }

    @Test
    public void refreshAsksTheSelectedFabricToRefresh() throws Exception {
        // Refresh must raise fabric event type 2012.
        assertTrue(runOnFabric(new PerfFabricTreeControl.RefreshAction(control)).contains(new Integer(2012)));
    }

    @Test
    public void aboutShowsTheVendorNames() {
        HelpAboutDialog about = new HelpAboutDialog(com.rennemex.ui.MainFrame.instance());
        // The dialog title shows the application name, and neither that name nor the version may
        // be null.
        assertEquals(VendorProperties.getApplicationName(), about.titleLabel.getText());
        assertNotNull(VendorProperties.getApplicationName());
        assertNotNull(VendorProperties.getVersion());
        // The last component of the about panel is taken as its close button; clicking it must
        // hide the dialog.
        about.setVisible(true);
        ((javax.swing.JButton) about.helpAboutPanel.getComponent(about.helpAboutPanel.getComponentCount() - 1)).doClick();
        assertFalse(about.isVisible());
    }

    @Test
    public void helpStartsTheSetBrowserOnTheShippedPageAndFailsWithoutOne() {
        String topic = VendorProperties.getResource("FabricViewhelp.html");
        // The help topic named in the vendor resources must exist as a file in the perfmon help
        // directory.
        assertTrue(new java.io.File(PerfFabricTreeControl.getResource("perfmon.helpdir"), topic).isFile());
        String browser = com.rennemex.util.Utilities.getProperty("node.browser.location");
        try {
            // The browser command is swapped for one that starts and exits within 5 s, then for a
            // path that does not exist; displayTopic must return true for the first and false for
            // the second, and finally puts the old setting back.
            com.rennemex.util.Utilities.setProperty("node.browser.location", "/usr/bin/timeout 5 /usr/bin/tail -f");
            assertTrue(new PerfFabricTreeControl.SFVHelp(control).displayTopic(topic));
            com.rennemex.util.Utilities.setProperty("node.browser.location", "/no/such/browser");
            assertFalse(new PerfFabricTreeControl.SFVHelp(control).displayTopic(topic));
        } finally {
            com.rennemex.util.Utilities.setProperty("node.browser.location", browser);
        }
    }

    /** The button of that text in the showing dialog that shows the text, waited for up to 30 s. */
    static JButton button(String text, String shown) throws InterruptedException {
        // 300 passes of 100 ms; a window matches only as a showing JDialog holding both the button
        // and a label or text field with the shown text, and the last such button in it wins.
        for (int t = 0; t < 300; t++) {
            for (Window w : Window.getWindows()) {
                JButton found = null;
                boolean shows = false;
                for (Component c : all(w, new Vector<Component>())) {
                    if (c instanceof JButton && text.equals(((JButton) c).getText()))
                        found = (JButton) c;
                    shows |= c instanceof JLabel && shown.equals(((JLabel) c).getText())
                            || c instanceof JTextField && shown.equals(((JTextField) c).getText());
                }
                if (w instanceof JDialog && w.isShowing() && shows && found != null)
                    return found;
            }
            Thread.sleep(100);
        }
        return null;
    }

    static List<Component> all(Component c, List<Component> out) {
        // Depth first, the component itself before its children.
        out.add(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                all(child, out);
        return out;
    }

    @Test
    public void wrongPasswordAsksToTryAgainAndTakesTheFabricOut() throws Exception {
        // The main frame is shown for this test and hidden at its end.
        com.rennemex.ui.MainFrame.instance().setVisible(true);
        // as the viewer's start opens the fabric of its -Dip, -Dlogin and -Dpasswd settings
        Fabric bad = FabricList.getInstance().addFabric(Arrays.asList(new Object[] {InetAddress.getLoopbackAddress()}),
                "wrongpw", "admin", "wrongpw", PLAIN_OK);
        // The control listens to this fabric so it can react to the failed login.
        bad.addEventListener(control);
        bad.start();
        // Waits for the dialog with the login failure message and its Yes button.
        JButton yes = button(UIManager.getString("OptionPane.yesButtonText"), PerfFabricTreeControl.getResource("PerfFabricTreeControl.loginFailureMsg"));
        assertNotNull("the question to try again", yes);
        // By the time the question shows, the fabric is no longer listed under its name.
        assertNull(FabricList.getFabric("wrongpw"));
        // Clicked with invokeLater so the test thread stays free to look for the dialog the click
        // opens.
        javax.swing.SwingUtilities.invokeLater(yes::doClick);
        JButton close = button(PerfFabricTreeControl.getResource("NewFabricDialog.closeButton"), "127.0.0.1");
        assertNotNull("the Add fabric dialog, with the switch's address", close);
        javax.swing.SwingUtilities.invokeAndWait(close::doClick);
        TreeModel model = control.getTree().getModel();
        for (int i = 0; i < model.getChildCount(model.getRoot()); i++)
            assertNotSame(bad, ((SanSurferTreeNode) model.getChild(model.getRoot(), i)).getUserObject());
        com.rennemex.ui.MainFrame.instance().setVisible(false);
    }

    @Test
    public void removeFabricTakesItOutOfTheTree() throws Exception {
        Fabric second = addFabric("perf2");
        SanSurferTreeNode node = fabricNode(second, 1);
        control.getTree().setSelectionPath(new TreePath(node.getPath()));
        int before = FabricList.getInstance().size();
        new PerfFabricTreeControl.RemoveFabricAction(control).actionPerformed(null);
        assertEquals(before - 1, FabricList.getInstance().size());
        // The list shrinks at once, but the tree updates on the event thread, so an empty task is
        // run and waited for to let queued updates finish.
        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        TreeModel model = control.getTree().getModel();
        for (int i = 0; i < model.getChildCount(model.getRoot()); i++)
            assertNotSame(second, ((SanSurferTreeNode) model.getChild(model.getRoot(), i)).getUserObject());
    }

    /** Graph > Graph Options: the grid swatch takes the graph background and Cancel gives its button back. */
    @Test
    public void graphOptionsGridSwatchFollowsTheBackgroundAndCancel() throws Exception {
        javax.swing.JMenuItem item = null;
        // Waits up to 30 s for the Graph menu, sleeping in the loop's update step; its first item
        // must be Graph Options.
        for (int t = 0; t < 300 && item == null; t++, Thread.sleep(100))
            for (Component m : control.getMenuBar().getComponents())
                if (PerfFabricTreeControl.getResource("menu.graph").equals(((JMenu) m).getText()))
                    item = ((JMenu) m).getItem(0);
        assertEquals(PerfFabricTreeControl.getResource("menu.graph.options"), item.getText());
        // invokeLater, so the test thread can go on to find the dialog while the click runs.
        javax.swing.SwingUtilities.invokeLater(item::doClick);
        JButton cancel = null;
        for (int t = 0; t < 300 && cancel == null; t++, Thread.sleep(100))
            for (Window w : Window.getWindows())
                if (w instanceof GraphOptionsDialog && w.isShowing())
                    cancel = ((GraphOptionsDialog) w).cancelButton;
        assertNotNull("the Graph Options dialog", cancel);
        GraphOptionsDialog dialog = (GraphOptionsDialog) javax.swing.SwingUtilities.getWindowAncestor(cancel);
        final java.util.Map<String, Component> c = new java.util.HashMap<String, Component>();
        // The check boxes and swatch buttons are private fields, read by reflection.
        for (String name : new String[] {"selectFramesCheckBox", "displayGridCheckBox", "graphGridButton", "totalFramesButton"}) {
            java.lang.reflect.Field f = GraphOptionsDialog.class.getDeclaredField(name);
            f.setAccessible(true);
            c.put(name, (Component) f.get(dialog));
        }
        // On the event thread, select frames is toggled once and display grid twice, back to where
        // it began.
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            ((javax.swing.AbstractButton) c.get("selectFramesCheckBox")).doClick();
            ((javax.swing.AbstractButton) c.get("displayGridCheckBox")).doClick();
            ((javax.swing.AbstractButton) c.get("displayGridCheckBox")).doClick();
        });
        // The grid swatch must then show the same background as the total frames swatch.
        assertEquals(c.get("totalFramesButton").getBackground(), c.get("graphGridButton").getBackground());
        // One more grid toggle before Cancel; after Cancel the dialog is hidden, the grid check
        // box reads selected and the grid swatch is enabled.
        javax.swing.SwingUtilities.invokeAndWait(((javax.swing.AbstractButton) c.get("displayGridCheckBox"))::doClick);
        javax.swing.SwingUtilities.invokeAndWait(cancel::doClick);
        assertFalse(dialog.isVisible());
        assertTrue(((javax.swing.AbstractButton) c.get("displayGridCheckBox")).isSelected());
        assertTrue(c.get("graphGridButton").isEnabled());
    }
}
