package com.rennemex.qms.fabric;

import static org.junit.Assert.*;

import com.rennemex.device.fcfabric.FCDiscoverer;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.JupiterBlade;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.propertyDialogs.FTFailoverDialog;
import com.rennemex.qms.fabric.propertyDialogs.MapPortsDialog;
import com.rennemex.qms.fabric.propertyDialogs.TestBladeDialog;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.qms.fabric.wizards.HotSwapWizard;
import com.rennemex.qms.fabric.wizards.extCredits.ExtCreditWizard;
import com.rennemex.qms.fabric.wizards.zoning.ZoningWizard;
import com.rennemex.util.StringUtilities;

import fcswitch.FcSwitch;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The switch wizards as the switch tree starts them, on the fabric of the switch stand-in: the
 * zoning wizard groups the host and the storage array into a zone, the configuration wizard hands
 * the new switch its address by BOOTP, connects and commits its domain ID and name, the extended
 * credits wizard reads the donor group, the hot swap wizard takes a director's blade out, inserts
 * one in its slot and replaces one, and its blade test runs, and the blade information of an
 * empty slot says so; a two-CPU chassis fails over to its standby CPU; the map ports dialog maps a
 * transparent blade switch's host port, whose advanced port information fills every row.
 */
public class FabricWizardsTest {

    @BeforeClass
    public static void start() throws Exception {
        FabricScreensTest.startSuiteAndAddFabric();
    }

    @AfterClass
    public static void stop() throws Exception {
        FabricScreensTest.stop();
    }

    @After
    public void closeDialogs() {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog)
                w.dispose();
    }

    /** The first showing component of the type in a showing dialog (a button: of that text). */
    static <T extends Component> T find(Class<T> type, String text) {
        for (int t = 0; t < 600; t++) {
            Window[] windows = Window.getWindows();
            for (int i = windows.length - 1; i >= 0; i--) // the newest dialog first
                if (windows[i] instanceof JDialog && windows[i].isShowing()) {
                    T c = find(windows[i], type, text);
                    if (c != null)
                        return c;
                }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    static <T extends Component> T find(Component c, Class<T> type, String text) {
        if (type.isInstance(c) && c.isShowing() && (text == null || text.equals(((AbstractButton) c).getText())))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Clicks the showing button of that text once it is enabled. */
    static void click(String text) throws Exception {
        final AbstractButton b = find(AbstractButton.class, FabricTreeControl.getResource(text));
        for (int t = 0; t < 900 && !b.isEnabled(); t++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        Thread.sleep(300);
    }

    /** Types the text in the index-th showing text field of the showing dialogs. */
    static void type(final int index, final String text) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                List<JTextField> fields = new ArrayList<JTextField>();
                fields(SwingUtilities.getWindowAncestor(find(JTextField.class, null)), fields);
                JTextField f = fields.get(index);
                f.setText(text);
                f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    static void fields(Component c, List<JTextField> out) {
        if (c instanceof JTextField && c.isShowing())
            out.add((JTextField) c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                fields(child, out);
    }

    /** Types the text in the hour field of the date and time page, presses its up (0) or down (1) arrow, reads it. */
    static String arrow(final String text, final int button) throws Exception {
        final String[] hour = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                List<JTextField> fields = new ArrayList<JTextField>();
                fields(SwingUtilities.getWindowAncestor(find(JTextField.class, null)), fields);
                for (JTextField f : fields)
                    if ("hour".equals(f.getDocument().getProperty("name"))) {
                        f.setText(text);
                        ((AbstractButton) f.getParent().getComponent(1 + button)).doClick();
                        hour[0] = f.getText();
                    }
            }
        });
        return hour[0];
    }

    static String labels() throws Exception {
        StringBuilder out = new StringBuilder();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                FabricScreensTest.texts(w, out);
        return out.toString();
    }

    @Test
    public void zoningWizardZonesTheGroupedInitiatorAndTarget() throws Exception {
        final Sanbox2 sw = FabricScreensTest.fabric.getConnectionSwitch();
        Zones zones = sw.getEportZoningDb();
        assertTrue(ZoningWizard.okToRun(null, FabricScreensTest.fabric, sw, zones));
        final ZoningWizard wizard = new ZoningWizard(null, FabricScreensTest.fabric, sw, (Zones) zones.clone());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                wizard.start();
            }
        });
        click("Wizard.next");
        click("ZoningWizard.no"); // no servers of their own
        click("Wizard.next");
        click("ZoningWizard.yes"); // group the targets and initiators
        click("Wizard.next");
        type(0, "grp 1!"); // the zone name field refuses a name with bad characters
        assertEquals("", find(JTextField.class, null).getText());
        type(0, "grp1");
        click("Wizard.next");
        for (int page = 0; page < 2; page++) { // the initiator, then the target of the group
            final JTable table = find(JTable.class, null);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    table.setValueAt(Boolean.TRUE, 0, 0);
                }
            });
            click("Wizard.next");
        }
        type(0, "wizset");
        click("Wizard.finish");
        assertTrue(wizard.isFinishedOk());
        Zone zone = wizard.getZones().findZone("grp1");
        assertEquals(2, zone.getMembersInZone());
        assertNotNull(wizard.getZones().findZoneSet("wizset"));
        wizard.clearReferences();
    }

    @Test
    public void configWizardAddressesConnectsAndCommitsTheNewSwitch() throws Exception {
        FabricScreensTest.stand.bootp();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                FabricScreensTest.control.showConfigWizard();
            }
        });
        find(JDialog.class, null);
        click("Wizard.next");
        click("CfgWiz.customModeLbl");
        click("Wizard.next");
        click("Wizard.next"); // first switch
        type(0, "127.0.0.1"); // the temporary address: this machine
        type(1, "255.0.0.0");
        click("Wizard.next");
        type(0, "password");
        click("Wizard.next");
        click("Wizard.next"); // the switch, powered on, asks for its address
        for (int t = 0; t < 600 && !FabricTreeControl.getResource("CfgWiz.autoConnectStatusGood").equals(find(JProgressBar.class, null).getString()); t++)
            Thread.sleep(100);
        assertTrue(labels(), labels().contains("Connected to Switch1, WWN 10:00:00:c0:dd:00:bd:8a"));
        click("Wizard.next");
        type(0, "300");
        assertTrue(labels().contains(FabricTreeControl.getResource("CfgWiz.invalidId")));
        type(0, "5");
        click("Wizard.next");
        type(0, "Edge5");
        click("Wizard.next");
        click("Wizard.next"); // network
        click("CfgWiz.useWsTimeLbl"); // an hour typed with a leading zero steps as a decimal
        assertEquals("9", arrow("08", 0));
        assertEquals("8", arrow("09", 1));
        click("CfgWiz.useWsTimeLbl");
        click("Wizard.next"); // date and time
        type(0, "secret12");
        type(1, "secret12");
        click("Wizard.next");
        click("CfgWiz.archiveFlag"); // no archive file
        click("Wizard.next");
        click("Wizard.finish");
        click("Wizard.close");
        assertEquals("Edge5", FabricScreensTest.stand.get(1, "Config.Switch.SymName"));
        assertEquals("5", FabricScreensTest.stand.get(1, "Config.Switch.DomainID"));
    }

    @Test
    public void extCreditWizardKnowsTheDonorGroupAndThePortsListed() throws Exception {
        final Sanbox2 sw = FabricScreensTest.fabric.getConnectionSwitch();
        for (int t = 0; t < 300 && sw.getDonorGroupCount() == 0; t++)
            Thread.sleep(100);
        assertEquals("one donor group, known before the wizard starts", 1, sw.getDonorGroupCount());
        final ExtCreditWizard[] wizard = new ExtCreditWizard[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                wizard[0] = new ExtCreditWizard(null, sw);
            }
        });
        // a donor port as the donor port page lists it, read back as its port number
        String port = StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.portFormat"), new Object[] {"12"});
        assertEquals(12, wizard[0].stringToPortNumber(StringUtilities.formatString(
                FabricTreeControl.getResource("ExtCreditWizard.donorPorts"), new Object[] {port, "GL", "Online", "Active"})));
        wizard[0].dispose();
    }

    private static UtilAgent agent;

    /** The first switch of a second stand-in (another model's data), connected as the tree connects. */
    static Sanbox2 discover(FcSwitch stand) throws Exception {
        String port = System.getProperty("fcfabric.utilPort");
        System.setProperty("fcfabric.utilPort", Integer.toString(stand.start(0)));
        agent = new UtilAgent(InetAddress.getLoopbackAddress(), null, FabricScreensTest.PLAIN_OK);
        agent.getLoginInfo().setUsername("admin");
        agent.getLoginInfo().setPassword("password");
        agent.startMessageThread();
        Sanbox2 sw = (Sanbox2) new FCDiscoverer().DiscoverSwitch(agent, FabricList.getInstance().nextSessionNumber()).getChassis();
        System.setProperty("fcfabric.utilPort", port);
        agent.setConnectionWwnAndFcAddress(sw.getWWName(), sw.getFcAddress());
        sw.registerForNotifications(); // as the fabric registers its switches
        return sw;
    }

    @Test
    public void hotSwapWizardTakesABladeOutOfTheDirectorAndInsertsOneInItsSlot() throws Exception {
        FcSwitch director = new FcSwitch("stubs/fcswitch-jupiter.dat");
        final Jupiter jupiter = (Jupiter) discover(director);
        hotSwap(jupiter, "HotSwapWizard.removeBladeButton", 4, "HotSwapWizard.removeSuccess"); // slot 1, confirm, prepared, removed
        assertEquals("no blade in slot 1", 3, firstBladeState(jupiter, 3));
        assertTrue("port 8, on the blade in slot 2, shows its activity LED", activityLedShows(jupiter, 8));
        hotSwap(jupiter, "HotSwapWizard.insertBladeButton", 4, "HotSwapWizard.insertSuccess"); // the empty slot 1, confirm, prepared, inserted
        assertEquals(1, firstBladeState(jupiter, 1));
        assertEquals(Arrays.asList("Cmd.Blade.1.Remove", "Cmd.Blade.1.Removed", "Cmd.Blade.1.Insert", "Cmd.Blade.1.Inserted"), bladeCommands(director));
        agent.die();
        director.stop();
    }

    @Test
    public void hotSwapWizardReplacesABladeOfTheDirectorOnce() throws Exception {
        FcSwitch director = new FcSwitch("stubs/fcswitch-jupiter.dat");
        final Jupiter jupiter = (Jupiter) discover(director);
        // slot 1, confirm, prepared for removal, removed, prepared for insertion, inserted
        hotSwap(jupiter, "HotSwapWizard.replaceBladeButton", 6, "HotSwapWizard.insertSuccess");
        assertEquals(Arrays.asList("Cmd.Blade.1.Remove", "Cmd.Blade.1.Removed", "Cmd.Blade.1.Insert", "Cmd.Blade.1.Inserted"), bladeCommands(director));
        assertEquals(1, firstBladeState(jupiter, 1));
        agent.die();
        director.stop();
    }

    /** Runs the hot swap wizard: the action, then Next through the pages to the results page, which shows the result (its key). */
    static void hotSwap(final Jupiter jupiter, String action, int pages, String resultKey) throws Exception {
        String result = FabricTreeControl.getResource(resultKey);
        result = result.substring(0, result.indexOf("{0}")); // the text before the blade's name
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new HotSwapWizard(null, jupiter).start();
            }
        });
        click("Wizard.next");
        click(action);
        for (int page = 0; page < pages; page++)
            click("Wizard.next");
        for (int t = 0; t < 300 && !labels().contains(result); t++)
            Thread.sleep(100);
        assertTrue(labels(), labels().contains(result));
        click("Wizard.close");
    }

    /** The first blade's state once the blade attribute has read it again, as Refresh does. */
    static int firstBladeState(Jupiter jupiter, int awaited) throws Exception {
        jupiter.updateIOModules();
        for (int t = 0; t < 100 && ((JupiterBlade) jupiter.getBlade(0)).getBladeState() != awaited; t++)
            Thread.sleep(100);
        return ((JupiterBlade) jupiter.getBlade(0)).getBladeState();
    }

    /** Whether the director's faceplate paints the activity LED of the port (its image made opaque to be seen). */
    static boolean activityLedShows(Jupiter jupiter, int port) {
        AbstractFaceplate faceplate = ChassisUI.factoryChassisUI(jupiter).getFaceplate();
        for (Object o : faceplate.ledRendererList)
            if (o instanceof JupiterFaceplate.JupiterPortActivityLedRenderer && ((AbstractFaceplate.PortActivityLedRenderer) o).portIndex == port) {
                LedRenderer led = (LedRenderer) o;
                led.setImage(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
                BufferedImage canvas = new BufferedImage(led.x + 1, led.y + 1, BufferedImage.TYPE_INT_ARGB);
                led.paintIcon(faceplate, canvas.getGraphics());
                return canvas.getRGB(led.x, led.y) != 0;
            }
        throw new AssertionError("no activity LED of port " + port);
    }

    static List<String> bladeCommands(FcSwitch director) {
        List<String> blade = new ArrayList<String>();
        for (Object c : director.getCommands(1))
            if (((String) c).startsWith("Cmd.Blade."))
                blade.add((String) c);
        return blade;
    }

    @Test
    public void bladeTestOfTheDirectorReportsTheBladesDiagnosticResult() throws Exception {
        FcSwitch director = new FcSwitch("stubs/fcswitch-jupiter.dat");
        final Jupiter jupiter = (Jupiter) discover(director);
        final Vector blades = new Vector(Arrays.asList(jupiter.getBlade(2)));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new TestBladeDialog(null, jupiter, blades).setVisible(true);
            }
        });
        click("TestBladeDialog.start");
        String passed = FabricTreeControl.getResource("TestBladeDialog.testStatusPassed");
        for (int t = 0; t < 300 && !labels().contains(passed); t++)
            Thread.sleep(100);
        assertTrue(labels(), labels().contains(passed));
        click("TestBladeDialog.close"); // the blade goes back to its state before the test
        assertTrue(director.getCommands(1).toString(), director.getCommands(1).containsAll(Arrays.asList(
                "Cmd.Blade.3.AdminState.Diagnostics", "Cmd.Blade.3.Test", "Cmd.Blade.3.AdminState.Online")));
        agent.die();
        director.stop();
    }

    @Test
    public void bladeInformationOfAnEmptySlotSaysNoBladeIsInIt() throws Exception {
        FcSwitch director = new FcSwitch("stubs/fcswitch-jupiter.dat");
        final Jupiter jupiter = (Jupiter) discover(director);
        // the blade of slot 1 is pulled out, as the switch reports it
        director.change(1, "Oper.Blade.1.State", "NotInstalled", "Notify.Blade.StateChange");
        director.change(1, "Oper.Blade.1.OperState", "NotInstalled", "Notify.Blade.OperChange");
        assertEquals(3, firstBladeState(jupiter, 3));
        final BladeInfoPanel info = new BladeInfoPanel();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                info.setSelectedBlades(new Vector(Arrays.asList(jupiter.getBlade(0))));
            }
        });
        String none = FabricTreeControl.getResource("BladeInfoPanel.na.noBladeInSlot");
        for (int row = 0; row < 8; row++) // every row but the config state
            if (row != 1)
                assertEquals(info.model.getValueAt(row, 0).toString(), none, info.model.getValueAt(row, 1));
        agent.die();
        director.stop();
    }

    @Test
    public void failoverHandsTheChassisToTheCpuInHotStandby() throws Exception {
        FcSwitch chassis = new FcSwitch("stubs/fcswitch-thunder.dat");
        final Thunder thunder = (Thunder) discover(chassis);
        thunder.updateThunderBlades(); // the CPUs' roles, as the faceplate reads them
        for (int t = 0; t < 300 && thunder.getSecondaryCPUStatus() != 2; t++)
            Thread.sleep(100);
        assertTrue(thunder.isPrimaryCPU(Thunder.CPU_0));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new FTFailoverDialog(null, thunder).setVisible(true);
            }
        });
        click("FTFailoverDialog.yesButton");
        String ok = FabricTreeControl.getResource("FTFailoverDialog.ftFailoverOk");
        for (int t = 0; t < 300 && !labels().contains(ok); t++)
            Thread.sleep(100);
        assertTrue(labels(), labels().contains(ok));
        FabricScreensTest.answer("OK", ok, null);
        assertEquals("9", chassis.get(1, "Oper.Switch.PrimaryCPU"));
        agent.die();
        chassis.stop();
    }

    @Test
    public void mapPortsMapsAHostPortOfATransparentSwitchOntoAFabricPort() throws Exception {
        FcSwitch stand = new FcSwitch("stubs/fcswitch-mustang.dat");
        final Sanbox2 sw = discover(stand);
        sw.updatePortStates();
        sw.updateSnmpInfo();
        for (int t = 0; t < 300 && (sw.getSnmpInfo() == null || sw.getPort(19).getPortMode() != 10); t++)
            Thread.sleep(100);
        sw.getAttr(493).update(); // the port map, as the switch's updaters read it
        for (int t = 0; t < 300 && sw.getTransparentPortMap() == null; t++)
            Thread.sleep(100);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    new MapPortsDialog(null, true, sw, FabricScreensTest.fabric).setVisible(true);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        final List<JComboBox> boxes = new ArrayList<JComboBox>();
        find(JComboBox.class, null);
        int hostPorts = 0;
        for (int n = 0; n < sw.getPortCount(); n++)
            hostPorts += sw.getPort(n).getPortMode() == 11 ? 1 : 0;
        final int column = hostPorts;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                boxes(SwingUtilities.getWindowAncestor(find(JComboBox.class, null)), boxes);
                // a column of host ports (from internal port 1) per fabric port (0, 16-19):
                // internal port 3 onto port 16, as its primary
                boxes.get(column + 2).setSelectedIndex(1);
            }
        });
        click("MapPortsDialog.ok");
        for (int t = 0; t < 300 && !"16".equals(stand.get(1, "Config.UserPort.0.3.PrimaryTFPortMap")); t++)
            Thread.sleep(100);
        assertEquals("16", stand.get(1, "Config.UserPort.0.3.PrimaryTFPortMap"));
        assertEquals("None", stand.get(1, "Config.UserPort.0.4.PrimaryTFPortMap"));
        agent.die();
        stand.stop();
    }

    @Test
    public void advancedPortInformationOfATransparentSwitchFillsEveryRow() throws Exception {
        FcSwitch stand = new FcSwitch("stubs/fcswitch-mustang.dat");
        final Sanbox2 sw = discover(stand);
        for (int t = 0; t < 300 && sw.getTransparentMode() != 1; t++)
            Thread.sleep(100);
        assertEquals(1, sw.getTransparentMode());
        final IndexedPortInfoPanel info = new IndexedPortInfoPanel(new Vector(Arrays.asList(sw)));
        info.setSelectedPorts(new Vector(Arrays.asList(sw.getPort(16))));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                info.indexList.setSelectedIndex(IndexedPortInfoPanel.ADVANCED_INDEX);
            }
        });
        for (int t = 0; t < 300 && info.model.getRowCount() != 10; t++)
            Thread.sleep(100);
        assertEquals(10, info.model.getRowCount());
        // the IO stream guard, oper IO stream guard and device scan rows don't apply in this mode
        for (int row = 1; row < 4; row++)
            assertEquals(info.model.getValueAt(row, 0).toString(), info.NA, info.model.getValueAt(row, 1));
        assertNotNull("remote switch WWN", info.model.getValueAt(9, 1));
        info.cleanup();
        agent.die();
        stand.stop();
    }

    static void boxes(Component c, List<JComboBox> out) {
        if (c instanceof JComboBox)
            out.add((JComboBox) c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                boxes(child, out);
    }
}
