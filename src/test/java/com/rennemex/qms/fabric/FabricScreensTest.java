package com.rennemex.qms.fabric;

import static org.junit.Assert.*;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.FwLoader;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.RadiusServerInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.TRDeviceEntry;
import com.rennemex.device.fcfabric.TRMap;
import com.rennemex.device.fcfabric.TRMapList;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.FwLoaderEvent;
import com.rennemex.device.fcfabric.event.FwLoaderEventListener;
import com.rennemex.device.fcfabric.fabricVersionSnapshot.Diff;
import com.rennemex.device.fcfabric.fabricVersionSnapshot.FabricVersionSnapshot;
import com.rennemex.device.fcfabric.switchAttributes.PortInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortSpeedAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortTapAttr;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.propertyDialogs.DateTimeDialog;
import com.rennemex.qms.fabric.propertyDialogs.FMLicenseDialog;
import com.rennemex.qms.fabric.propertyDialogs.FirmwareFallbackDialog;
import com.rennemex.qms.fabric.propertyDialogs.GetSupportDialog;
import com.rennemex.qms.fabric.propertyDialogs.SwitchDialog;
import com.rennemex.qms.fabric.propertyDialogs.TRMappings.RemoteZoningDialog;
import com.rennemex.qms.eventBrowser.EventBrowser;
import com.rennemex.qms.eventBrowser.EventList;
import com.rennemex.qms.fabric.nicknames.NicknamesPanel;
import com.rennemex.qms.fabric.nicknames.NicknamesSaveDialog;
import com.rennemex.qms.fabric.nicknames.ResolveNicknamesDialog;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.qms.fabric.wizards.extCredits.ExtCreditWizard;
import com.rennemex.qms.fabric.zoning.ZoneNameField;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QBootpListener;
import com.rennemex.util.QDhcpV6Server;
import com.rennemex.util.QLicenseKey;
import com.rennemex.util.QPropertiesUtils;
import com.rennemex.util.Utilities;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.Spinner;
import com.rennemex.ui.tools.TreeControl;

import fcswitch.FcSwitch;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.net.InetAddress;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdom.output.XMLOutputter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The switch tree as the desktop suite starts it (behind the licence check, inside the trial that
 * the code starts once a serial number is typed), against the switch stand-in: a fabric is added
 * and saved to a view file, and the switch and zoning screens refuse a domain ID out of range and
 * a zone name with a bad character.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the view file test, last, puts a fabric read from the file in place
public class FabricScreensTest {

    /**
     * Loaded from the stub data file. Tests change its keys with change and read them back with
     * get, both keyed by domain ID and key name; change's last argument is a notice name such as
     * Notify.Switch.ConfigChange.
     */
    static FcSwitch stand;
    /**
     * Set once in startSuiteAndAddFabric; the faceplate and menu helpers read its tree and menu
     * bar, so they work only after the class setup has run.
     */
    static FabricTreeControl control;
    /**
     * The admin fabric the tests work on. viewFileKeepsTheFabricBehindItsPassword and the finally
     * block of the reconnect test assign a new fabric here, and every later use, stop included,
     * sees that one.
     */
    static Fabric fabric;

    /**
     * Handed to each fabric and firmware loader this class creates. It returns false from every
     * certificate check, does nothing on an expiry warning, and returns true when asked whether a
     * connection without SSL may go on.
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

    /** Texts of a component tree, labels and text areas. */
    static void texts(Component c, StringBuilder out) {
        // A label adds its text only when that text is non-null. Each piece ends with a newline,
        // so callers can search the joined text with contains.
        if (c instanceof JLabel && ((JLabel) c).getText() != null)
            out.append(((JLabel) c).getText()).append('\n');
        // Text fields are left out, so what a test types into a dialog never shows up among its
        // texts; other text components, text areas among them, are taken whole.
        if (c instanceof JTextComponent && !(c instanceof JTextField))
            out.append(((JTextComponent) c).getText()).append('\n');
        // Recurses depth first in child order, so texts nested in panels and tabs are found too.
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                texts(child, out);
    }

    /**
     * Depth-first search for the first button whose text equals the given text exactly; check
     * boxes and radio buttons count, as AbstractButton subclasses. Returns null when none matches.
     * The text must not be null, since equals is called on it.
     */
    static AbstractButton button(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
            return (AbstractButton) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton b = button(child, text);
                if (b != null)
                    return b;
            }
        return null;
    }

    /**
     * The first text field that FabricSecurityTest.all collects from the component tree. Password
     * fields are JTextField subclasses, so they count too. get(0) throws when the tree holds no
     * text field at all.
     */
    static JTextField field(Component c) {
        return FabricSecurityTest.all(c, JTextField.class, new Vector<JTextField>()).get(0);
    }

    /** The title and texts of a dialog. */
    static String titleAndTexts(JDialog dialog) {
        StringBuilder out = new StringBuilder(dialog.getTitle() + "\n");
        texts(dialog, out);
        return out.toString();
    }

    /**
     * Every string contains the empty string, so this overload matches on the button alone.
     */
    static JDialog dialogWith(String buttonText) throws Exception {
        return dialogWith(buttonText, "");
    }

    /**
     * The showing dialog that holds a button of that text and shows the given text in its title
     * or its texts, waited for up to 30 s; null if none shows.
     */
    static JDialog dialogWith(String buttonText, String shown) throws Exception {
        // 300 rounds of 100 ms make the 30 s. Each round scans every window anew, so a dialog that
        // another thread opens meanwhile is found on a later round.
        for (int t = 0; t < 300; t++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && button(w, buttonText) != null && titleAndTexts((JDialog) w).contains(shown))
                    return (JDialog) w;
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * With an empty shown text, any showing dialog holding the button is answered.
     */
    static String answer(String buttonText, String typed) throws Exception {
        return answer(buttonText, "", typed);
    }

    /**
     * Answers the next showing dialog that holds a button of that text and shows the given text,
     * as the user does: types the text (if any) in its field and presses the button once it is
     * enabled. Returns the dialog's title and texts, null after 30 s.
     */
    static String answer(String buttonText, String shown, String typed) throws Exception {
        // The dialog's texts are taken before anything is typed or pressed, so the returned string
        // is what the dialog showed when it was found.
        JDialog w = dialogWith(buttonText, shown);
        if (w == null)
            return null;
        String out = titleAndTexts(w);
        // The typed text goes into the dialog's first text field, so this form of answer needs a
        // dialog that has one.
        if (typed != null)
            field(w).setText(typed);
        // Waits up to 30 s for the button to enable, for example while the dialog is still reading
        // the switch, and then clicks it whatever its state.
        for (int t = 0; t < 300 && !button(w, buttonText).isEnabled(); t++)
            Thread.sleep(100);
        click(button(w, buttonText));
        // The 300 ms pause gives the event thread time to act on the click before the caller looks
        // for the next dialog.
        Thread.sleep(300);
        return out;
    }

    /** Clicks the button as the user does (the dialog it opens may be modal). */
    static void click(final AbstractButton b) {
        // invokeLater rather than invokeAndWait: a modal dialog opened by the click blocks doClick
        // until it closes, and the test thread must stay free to answer that dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /** Chooses the entry of that text in a list box, as the user does. */
    static void choose(final JComboBox box, final String text) throws Exception {
        // invokeAndWait, so the selection and the listeners it fires have run on the event thread
        // before the caller goes on.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Items are compared by their string form. When several match, the last one stays
                // selected; when none matches, the selection is left as it was.
                for (int i = 0; i < box.getItemCount(); i++)
                    if (text.equals(String.valueOf(box.getItemAt(i))))
                        box.setSelectedIndex(i);
            }
        });
    }

    /**
     * The item of that text in the switch tree's menus once the switch is chosen in the tree (its
     * faceplate shown) and the given ports are selected on the faceplate.
     */
    static AbstractButton faceplateItem(final Sanbox2 sw, final String text, final int... ports) throws Exception {
        // One-element array: the anonymous Runnable can only hand its result back through a final
        // local, so it writes into the array's slot.
        final AbstractButton[] item = new AbstractButton[1];
        // All of the work runs in one event-thread task, so the tree selection, the port selection
        // and the menu lookup see one state.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Walks the whole tree breadth first and selects each node whose user object is
                // this very switch (compared by identity); selecting the switch is what brings up
                // its faceplate.
                for (Enumeration e = ((DefaultMutableTreeNode) control.getTree().getModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements();) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                    if (node.getUserObject() == sw)
                        control.getTree().setSelectionPath(new TreePath(node.getPath()));
                }
                // The faceplate of the switch's chassis UI. Its selection model is indexed by port
                // number, so port 4 becomes the interval from 4 to 4.
                AbstractFaceplate faceplate = ChassisUI.factoryChassisUI(sw).getFaceplate();
                // Cleared first, so only the ports passed in end up selected; with no ports given,
                // nothing is selected.
                faceplate.m_SelectionModel.clearSelection();
                for (int p : ports)
                    faceplate.m_SelectionModel.addSelectionInterval(p, p);
                // One selection notice for the whole new selection, sent before the menus are
                // searched for the item.
                faceplate.fireSelectionChanged();
                item[0] = menuBarItem(text);
            }
        });
        return item[0];
    }

    /** The faceplate's item once the switch is read far enough to enable it (the ports selected anew). */
    static AbstractButton enabledItem(Sanbox2 sw, String text, int... ports) throws Exception {
        // Each retry selects the switch and the ports again and takes the item anew from the menu
        // bar, so an item rebuilt while the switch is read is found. After 30 s the last item
        // found is returned, enabled or not.
        AbstractButton item = faceplateItem(sw, text, ports);
        for (int t = 0; t < 300 && !item.isEnabled(); t++) {
            Thread.sleep(100);
            item = faceplateItem(sw, text, ports);
        }
        return item;
    }

    /** The item of that text in the switch tree's menus, their submenus too (the last one found). */
    static AbstractButton menuBarItem(String text) {
        // Each menu's search starts from the item found so far, so the result is the last match
        // across all the menus, or null when none has it.
        AbstractButton item = null;
        for (int m = 0; m < control.getMenuBar().getMenuCount(); m++)
            item = menuItem(control.getMenuBar().getMenu(m), text, item);
        return item;
    }

    /** The item of that text in the menu or its submenus, the last one found; else the one given. */
    static AbstractButton menuItem(JMenu menu, String text, AbstractButton found) {
        // Submenus are searched where they stand in their menu, so a later match, nested or not,
        // replaces an earlier one.
        for (Component c : menu.getMenuComponents())
            if (c instanceof JMenu)
                found = menuItem((JMenu) c, text, found);
            else if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                found = (AbstractButton) c;
        return found;
    }

    /**
     * The question the code asks a new user when the switch gives no SSL session: the user ticks
     * "Don't ask again" and answers Yes, which the code keeps in the home's preferences. Does
     * nothing while the question is not showing.
     */
    static void allowPlainConnection() {
        // Looks at every showing dialog whose title is the resource text of the question about
        // plain connections, and leaves dialogs with other titles alone. The polling loops that
        // wait for a fabric to connect call it on every round.
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing()
                    && FabricTreeControl.getGuiResource("GuiTreeControl.nonSSLOkTitle").equals(((JDialog) w).getTitle())) {
                // Both buttons are found by their resource texts. The event-thread task ticks the
                // box before it clicks Yes, so the answer goes out with the box ticked.
                final AbstractButton dontAsk = button(w, FabricTreeControl.getGuiResource("GuiTreeControl.dontAsk"));
                final AbstractButton yes = button(w, FabricTreeControl.getGuiResource("GuiTreeControl.yesButton"));
                // invokeLater keeps this thread from blocking on a modal question; the answer
                // happens later on the event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        dontAsk.setSelected(true);
                        yes.doClick();
                    }
                });
            }
    }

    @BeforeClass
    public static void startSuiteAndAddFabric() throws Exception {
        stand = new FcSwitch("stubs/fcswitch.dat");
        int port = stand.start(0);
        // The first start asks for the serial number and starts the trial; later starts only
        // show the licence information.
        Thread user = new Thread() {
            public void run() {
                try {
                    // The serial number is read from the jar on the classpath. An empty or missing
                    // value means this is the first start, so the licence dialog's Save is
                    // answered with a typed serial number first.
                    Properties p = QPropertiesUtils.loadFromJarInClasspath("fmsn.jar", "serialNumber.properties");
                    if ("".equals(p.getProperty("serialNumber", "")))
                        answer(FabricTreeControl.getResource("FMLicenseDialog.save"), "0512A12345");
                    // Every start then answers OK on the licence information. A failure here is
                    // only printed, so the start below goes on and the asserts after it report
                    // what went wrong.
                    answer(FMLicenseDialog.OK_BTN_TXT, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Started before instance(), so this thread can answer the licence dialogs while the tree
        // control starts; join then waits until the answers are done.
        user.start();
        control = FabricTreeControl.instance();
        user.join();
        // after the start, which puts the settings of local.properties in place of the system properties
        System.setProperty("fcfabric.utilPort", Integer.toString(port));
        System.setProperty("fcfabric.ftpPort", Integer.toString(stand.startFtp(0)));
        assertNotNull("the switch tree did not start", control);
        // as Application.main (no arguments) and then MainFrame, once the control's tab is in place
        java.lang.reflect.Field args = com.rennemex.Application.class.getDeclaredField("m_CommandLine");
        args.setAccessible(true);
        args.set(null, new String[0]);
        control.startup();
        // MainFrame holds the tree in a tab beside the panel of the selection, the menus above
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // addControls runs on the event thread. invokeAndWait makes sure the tab and its
                // menus exist before the fabric is added and the helpers search the menu bar.
                MainFrame.instance().addControls(new TreeControl[] {control});
            }
        });

        fabric = FabricList.getInstance().addFabric(Arrays.asList(new Object[] {InetAddress.getLoopbackAddress()}),
                "Fabric1", "admin", "password", PLAIN_OK);
        fabric.start();
        for (int t = 0; t < 300 && fabric.getSwitches().size() < 2; t++) {
            allowPlainConnection();
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        FabricList.getInstance().removeFabric(fabric);
        stand.stop();
        // the ports set after the start are no settings of local.properties
        Utilities.removeProperty("fcfabric.utilPort");
        Utilities.removeProperty("fcfabric.ftpPort");
    }

    @Test
    public void startRunsInsideTheTrialAndShowsTheFabric() throws Exception {
        // Reads the jar's properties again to see what the licence dialogs of the start stored.
        Properties p = QPropertiesUtils.loadFromJarInClasspath("fmsn.jar", "serialNumber.properties");
        assertEquals("0512A12345", p.getProperty("serialNumber"));
        assertEquals("a trial key is time limited", 1, QLicenseKey.makeKeyFromString(p.getProperty("key")).getFeatureMask());

        // Waits up to 10 s for the tree's first row; the fabric's node is the first child of the
        // root.
        for (int t = 0; t < 100 && control.getTree().getRowCount() < 1; t++)
            Thread.sleep(100);
        assertEquals("Fabric1", control.getTree().getModel().getChild(control.getTree().getModel().getRoot(), 0).toString());
        assertEquals(2, fabric.getSwitches().size());
    }

    /**
     * Switch > Features > Add: Add is offered for the key whose description the switch showed, not
     * for a key the user edited while that description was on its way.
     */
    @Test
    public void addKeyIsOfferedOnlyForTheKeyWhoseDescriptionWasShown() throws Exception {
        Sanbox2 sw = fabric.getConnectionSwitch();
        stand.change(1, "Oper.Switch.CustFeatureCheck.AAAA1111", "8 more ports", "Notify.Switch.ConfigChange");
        stand.change(1, "Oper.Switch.CustFeatureReset", "False", "Notify.Switch.ConfigChange");
        // Waits until the switch is read far enough for Features to enable, then opens it; its Add
        // opens the Add key dialog found below.
        click(enabledItem(sw, FabricTreeControl.getResource("AbstractFaceplate.featuresMenu")));
        answer(FabricTreeControl.getResource("FeaturesDialog.add"), null);
        JDialog add = dialogWith(FabricTreeControl.getResource("AddKeyDialog.descButton"));
        final JTextField key = field(add);
        final AbstractButton describe = button(add, FabricTreeControl.getResource("AddKeyDialog.descButton"));
        AbstractButton addKey = button(add, FabricTreeControl.getResource("AddKeyDialog.addKey"));
        final JList desc = FabricSecurityTest.all(add, JList.class, new Vector<JList>()).get(0);
        // offered[0] records Add's state for the edited key, offered[1] for the key left as it was
        // asked.
        boolean[] offered = new boolean[2];
        for (int i = 0; i < 2; i++) {
            // Round 0 types AAAA1112 after asking about AAAA1111; round 1 leaves AAAA1111, the key
            // that was asked about.
            final String typed = i == 0 ? "AAAA1112" : "AAAA1111";
            // the description asked for AAAA1111, the text then typed before the switch answers
            SwingUtilities.invokeAndWait(() -> {
                // One event-thread task empties the list, asks for the description and then edits
                // the key. The edit therefore comes before any answer from the switch, and the
                // empty list lets the wait below tell when the new answer arrives.
                desc.setListData(new Vector());
                key.setText("AAAA1111");
                describe.doClick();
                key.setText(typed);
            });
            // A non-empty list means the description came back; Add's state is read only then.
            for (int t = 0; t < 100 && desc.getModel().getSize() == 0; t++)
                Thread.sleep(100);
            offered[i] = addKey.isEnabled();
        }
        // Both dialogs are closed before the asserts, so a failing assert does not leave them open
        // for the next test.
        answer(FabricTreeControl.getResource("AddKeyDialog.cancel"), null);
        answer(FabricTreeControl.getResource("FeaturesDialog.close"), null);
        assertFalse("an edited key is not offered", offered[0]);
        assertTrue("the described key is offered", offered[1]);
    }

    @Test
    public void viewFileKeepsTheFabricBehindItsPassword() throws Exception {
        // A temporary .dft file; the save below writes the current fabric list into it under the
        // password secret1.
        File file = File.createTempFile("view", ".dft");
        FcFabricsFile view = new FcFabricsFile(file.getPath(), control, "test", null);
        view.save(file, "secret1");
        // The removal is timed and must return within 5 s.
        long start = System.currentTimeMillis();
        FabricList.getInstance().removeFabric(fabric);
        assertTrue("the fabric thread ends at once", System.currentTimeMillis() - start < 5000);
        // Reads the file back with the same password; the returned list holds what failed to load
        // and must be empty.
        List failed = view.parse(file, "secret1", PLAIN_OK);
        assertTrue(failed.isEmpty());
        assertEquals(1, FabricList.getInstance().size());
        // The fabric read from the file becomes the shared fabric; stop removes it at the end.
        fabric = FabricList.getInstance().getFabricAt(0);
        assertEquals("Fabric1", fabric.getFabricName());
        for (int t = 0; t < 300 && fabric.getSwitches().size() < 2; t++)
            Thread.sleep(100);
        assertNotNull("the fabric logs in with the user and password kept in the file", fabric.getConnectionSwitch());
        // polling goes on: the required updaters that a switch read from a file waits for complete
        for (int t = 0; t < 300 && fabric.getConnectionSwitch().needsRequiredUpdatersUpdated(); t++)
            Thread.sleep(100);
        assertFalse(fabric.getConnectionSwitch().needsRequiredUpdatersUpdated());
    }

    @Test
    public void nicknamesMergeUnderTheSwitchesLimitAndAreSavedOnEverySwitch() throws Exception {
        // The resolve dialog has no parent. mergeNicknames is given a new Vector holding the
        // fabric's switches, and moreAllowed then reports whether the merged set is below the
        // switches' limit.
        ResolveNicknamesDialog resolve = new ResolveNicknamesDialog(null, fabric);
        resolve.mergeNicknames(new Vector(fabric.getSwitches()));
        assertTrue("below the switches' limit", resolve.getNicknames().moreAllowed());

        Nicknames names = resolve.getNicknames();
        // The same Nicknames object, with the host's WWN named hostA_p0, is applied to both
        // switches. The connection switch is then polled for up to 10 s until what it reads back
        // holds the name.
        WorldWideName host = new WorldWideName("21:00:00:e0:8b:00:00:01");
        names.setNickName(host, "hostA_p0");
        for (int i = 0; i < 2; i++)
            ((Sanbox2) fabric.getSwitches().get(i)).applyNicknames(names);
        Sanbox2 sw = fabric.getConnectionSwitch();
        for (int t = 0; t < 100 && !"hostA_p0".equals(sw.getNicknames().getNickname(host)); t++)
            Thread.sleep(100);
        assertEquals("read back from the switch", "hostA_p0", sw.getNicknames().getNickname(host));
    }

    @Test
    public void eventBrowserCsvFileKeepsADescriptionWithQuotesInOneField() throws Exception {
        // A list of the default size with one alarm whose description holds double quotes.
        EventList list = new EventList();
        list.enter(1000L, EventList.ALARM, "Switch1", "Alarm", "port \"p1\" down");
        File file = File.createTempFile("events", ".csv");
        new EventBrowser(list).saveEventsToCsvFile(file);

        // get(1) skips the file's first line and takes the row of the one event.
        String row = Files.readAllLines(file.toPath()).get(1);
        // Inside a quoted field each quote is doubled, so the description port "p1" down must end
        // the row as "port ""p1"" down", all in one field.
        assertTrue(row, row.endsWith(",\"Alarm\",\"port \"\"p1\"\" down\""));
    }

    @Test
    public void nicknamesOfAVirtualPortNameAreExportedAndImported() throws Exception {
        // a WWN whose first hex digit is 8 or higher, as virtual port names have
        WorldWideName vport = new WorldWideName("c0:50:76:00:00:00:00:01");
        // The WWN goes in through importNicknames and comes out through exportNicknames. It is
        // then saved to a file and loaded into a new table.
        Hashtable names = new Hashtable();
        names.put(vport, "vport1");
        NicknamesPanel panel = new NicknamesPanel(null, new Nicknames());
        panel.importNicknames(names);
        File file = File.createTempFile("nicknames", ".xml");
        Nicknames.saveNicknamesToFile(file, panel.exportNicknames().getNicknames());
        Hashtable read = new Hashtable();
        Nicknames.loadNicknamesFromFile(file, read);
        // The loaded table is looked up with an equal but separate WWN object, so WorldWideName's
        // equality decides the match.
        assertEquals("vport1", read.get(vport));
    }

    @Test
    public void nicknameSaveAndResolveCanBeClosedOnAFabricWithNoNicknameSwitch() throws Exception {
        // Built with the constructor; it is never started and never added to the fabric list.
        Fabric none = new Fabric(Arrays.asList(new InetAddress[] {InetAddress.getLoopbackAddress()}),
                "NoSwitch", "admin", "password", PLAIN_OK);
        NicknamesSaveDialog save = new NicknamesSaveDialog(null, none, new Nicknames());
        ResolveNicknamesDialog resolve = new ResolveNicknamesDialog(null, none);
        // Save and Resolve are clicked through invokeLater. The Close buttons are then found in
        // each dialog, and the waits below let the event thread work through what the clicks
        // started.
        click(button(save, FabricTreeControl.getResource("NicknamesSaveDialog.saveButton")));
        click(button(resolve, FabricTreeControl.getResource("ResolveNicknamesDialog.resolveButton")));
        AbstractButton saveClose = button(save, FabricTreeControl.getResource("NicknamesSaveDialog.closeButton"));
        AbstractButton resolveClose = button(resolve, FabricTreeControl.getResource("ResolveNicknamesDialog.closeButton"));
        // the clicks, then what they hand on to the event thread
        for (int i = 0; i < 2; i++)
            SwingUtilities.invokeAndWait(() -> { });
        assertTrue("the save dialog's Close", saveClose.isEnabled());
        assertTrue("the resolve dialog's Close", resolveClose.isEnabled());
    }

    @Test
    public void versionSnapshotReadsBackAndItsAnalysisNamesTheChange() throws Exception {
        // The shared fabric's snapshot is written as XML into memory and read back twice: once as
        // it is, and once with the text >Switch2< replaced by >Core2<.
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        new XMLOutputter().output(new FabricVersionSnapshot(fabric).asXml(), xml);
        FabricVersionSnapshot now = new FabricVersionSnapshot(new ByteArrayInputStream(xml.toByteArray()));
        FabricVersionSnapshot older = new FabricVersionSnapshot(new ByteArrayInputStream(
                xml.toString("UTF-8").replace(">Switch2<", ">Core2<").getBytes("UTF-8")));
        // getDiff is called on the renamed copy with the current snapshot as its argument. The one
        // rename gives one changed element, and comparing its old and new forms gives one changed
        // attribute.
        Map diffs = older.getDiff(now);
        assertEquals(1, diffs.size());
        Diff diff = (Diff) diffs.values().iterator().next();
        List changes = diff.getOldElement().getChanges(diff.getNewElement());
        assertEquals(1, changes.size());
        // the analysis labels each changed attribute from the bundle
        assertNotNull(FabricTreeControl.getResource("SnapAnalysisDlg." + changes.get(0)));
    }

    @Test
    public void switchPopupsChangeTheSwitch() throws Exception {
        final Sanbox2 sw = fabric.getConnectionSwitch();
        assertEquals("network IPv6", "2001:db8::10", sw.getIpInfo().getIpv6Address());

        // Turns the beacon on and asks for it to be read again; the polling loop further down
        // waits until the switch reports status 1.
        sw.applyBeaconToggle(true);
        sw.updateBeacon();
        // Port > Move port license shows while a port is unlicensed: port 11's licence goes to port 12
        AbstractButton move = faceplateItem(sw, FabricTreeControl.getResource("AbstractFaceplate.movePortLicense"));
        // The item is checked with isVisible: it shows only while some port is unlicensed.
        assertTrue("the faceplate offers the licence move", move.isVisible());
        click(move);
        // The move dialog's first list box names the port that gives up its licence, the second
        // the port that takes it.
        List<JComboBox> ports = FabricSecurityTest.all(dialogWith(FabricTreeControl.getResource("MovePortLicenseDialog.move")), JComboBox.class, new Vector<JComboBox>());
        choose(ports.get(0), "Port: 11");
        choose(ports.get(1), "Port: 12");
        answer(FabricTreeControl.getResource("MovePortLicenseDialog.move"), null);
        String movedOK = FabricTreeControl.getResource("MovePortLicenseDialog.movedOK");
        // The confirmation is found by the movedOK text before its {0}; the full text it returns
        // must name Port: 12.
        String moved = answer("OK", movedOK.substring(0, movedOK.indexOf("{0}")), null);
        answer(FabricTreeControl.getResource("MovePortLicenseDialog.close"), null);
        assertTrue(moved, moved.contains("Port: 12"));
        // the ports' information read back, as the switch's updaters read it, until the move has
        // reached it; a port counts as licensed until it is read, so both ports are waited for
        for (int t = 0; t < 100 && (sw.getSwitchBeaconStatus() != 1 || !sw.getPort(12).isLicensed() || sw.getPort(11).isLicensed()); t++) {
            // The port information is read again on rounds 0, 10, 20 and so on, that is about once
            // a second, while the loop waits.
            if (t % 10 == 0)
                sw.getAttr(PortInfoAttr.UPDATE_COMPLETE_EVENT).update();
            Thread.sleep(100);
        }
        assertEquals("beacon on", 1, sw.getSwitchBeaconStatus());
        assertTrue("licence moved", sw.getPort(12).isLicensed() && !sw.getPort(11).isLicensed());

        // the port menu offers the port tap on a switch with that feature
        assertNotNull(faceplateItem(sw, FabricTreeControl.getResource("AbstractFaceplate.portTap")));

        // firmware: an image put by FTP unpacks and boots next
        File image = File.createTempFile("image", ".bin");
        // A 2048-byte image that is zero except for three bytes; the pending version asserted
        // below is what the switch reports after it loads this image.
        byte[] content = new byte[2048];
        content[44] = 7;
        content[45] = 5;
        content[555] = 1;
        FileOutputStream out = new FileOutputStream(image);
        out.write(content);
        out.close();
        // A Vector, which synchronizes its methods, because the listener adds to it on the
        // loader's thread while this thread reads it.
        final List done = new Vector();
        FwLoader loader = new FwLoader(sw, PLAIN_OK);
        loader.addEventListener(new FwLoaderEventListener() {
            public void receiveEvent(FwLoaderEvent evt) {
                // Only events of type 6001 are kept; the first one kept must report success.
                if (evt.getEventType() == 6001)
                    done.add(evt);
            }
        });
        loader.start(image);
        // Waits up to 60 s for the load to finish.
        for (int t = 0; t < 600 && done.isEmpty(); t++)
            Thread.sleep(100);
        assertTrue("loaded without error", ((FwLoaderEvent) done.get(0)).isSuccessful());
        // The switch's notice of the unpacked image reaches the model by polling.
        for (int t = 0; t < 100 && !"7.5.0.0.1".equals(String.valueOf(sw.getPendingFwVersion())); t++)
            Thread.sleep(100);
        assertEquals("7.5.0.0.1", sw.getPendingFwVersion().toString());

        sw.resetToFactoryDefaults();
        assertNotNull(answer("OK", FabricTreeControl.getResource("AbstractFaceplate.resetToFactoryDefaultsOK"), null));
        for (int t = 0; t < 100 && stand.get(1, "Config.UserPort.0.1.SymPortName") != null; t++)
            Thread.sleep(100);
        assertNull("factory defaults: no port names", stand.get(1, "Config.UserPort.0.1.SymPortName"));
    }

    @Test
    public void userAccountsAddedThroughTheDialogKeepTheirExpiration() throws Exception {
        final Sanbox2 sw = fabric.getConnectionSwitch();
        // The item is looked up first; the dialog is opened only once isSuperUser reads 1, because
        // only the super user adds accounts.
        AbstractButton item = faceplateItem(sw, FabricTreeControl.getResource("AbstractFaceplate.userAccounts"));
        // only the super user adds accounts; the model knows admin is one once the switch is read
        for (int t = 0; t < 300 && sw.isSuperUser() != 1; t++)
            Thread.sleep(100);
        click(item);
        JDialog dialog = dialogWith(FabricTreeControl.getResource("UserAccountDialog.addAccount"));
        assertEquals(FabricTreeControl.getResource("UserAccountDialog.title"), dialog.getTitle());
        // One account expires in 30 days and one never does; the table's column 0 holds the login
        // and column 2 the expiry text.
        addAccount(dialog, "oper30", "30");
        addAccount(dialog, "opernever", null);
        JTable table = FabricSecurityTest.all(dialog, JTable.class, new Vector<JTable>()).get(0);
        Map<Object, Object> expiry = new java.util.HashMap<Object, Object>();
        for (int r = 0; r < table.getRowCount(); r++)
            expiry.put(table.getValueAt(r, 0), table.getValueAt(r, 2));
        answer(FabricTreeControl.getResource("UserAccountDialog.cancel"), null);
        // The expected texts come from the same bundle: daysLeft with 30 put into its {0}, and
        // neverExpires.
        assertEquals(FabricTreeControl.getResource("UserAccountDialog.daysLeft").replace("{0}", "30"), expiry.get("oper30"));
        assertEquals(FabricTreeControl.getResource("UserAccountDialog.neverExpires"), expiry.get("opernever"));
    }

    /**
     * Adds an account on the dialog's first tab as the user does: login, password twice, "Expires
     * in" the days given (none: no expiry), Add account, then OK once the list is read again.
     */
    static void addAccount(JDialog dialog, String login, String days) throws Exception {
        // Field order follows the dialog's component order: login, password, password again, then
        // the days. JPasswordField extends JTextField, so the password boxes are in this list.
        List<JTextField> fields = FabricSecurityTest.all(dialog, JTextField.class, new Vector<JTextField>());
        fields.get(0).setText(login);
        fields.get(1).setText("secret123");
        fields.get(2).setText("secret123");
        if (days != null) {
            // The expiry choice button's text is the resource text up to its {0}; it is clicked
            // only when days are given, and the days go into the fourth field.
            String choice = FabricTreeControl.getResource("UserAccountDialog.expireChoice");
            click(button(dialog, choice.substring(0, choice.indexOf("{0}"))));
            fields.get(3).setText(days);
        }
        answer(FabricTreeControl.getResource("UserAccountDialog.addAccount"), null);
        // Add account is followed by an updating box with OK. answer waits up to 30 s for OK to
        // enable, which happens once the account list has been read again.
        answer(FabricTreeControl.getResource("UpdateDialog.ok"), FabricTreeControl.getResource("UserAccountDialog.updating"), null);
    }

    /**
     * SNMP ticked in Switch > Services and an operator account (no admin authority) added in User
     * accounts, its password changed there (a wrong old password is refused); then the fabric is
     * opened again as that account: its old password is refused and its new one logs in, Services
     * shows SNMP on but its Apply is refused, and two ports have their own FC address and WWN.
     */
    @Test
    public void reconnectAsAnAddedAccountWithItsChangedPasswordReadsBackServicesAndEachPortsAddress() throws Exception {
        Sanbox2 sw = fabric.getConnectionSwitch();
        // Waits until SNMP information, the management server state and the super-user flag are
        // read; the loop treats -1 as the state not read yet.
        for (int t = 0; t < 300 && (sw.getSnmpInfo() == null || sw.getMgmtServerEnabled() == -1 || sw.isSuperUser() != 1); t++)
            Thread.sleep(100);
        String apply = FabricTreeControl.getResource("ServicesDialog.apply"), snmp = FabricTreeControl.getResource("ServicesDialog.snmp");
        click(faceplateItem(sw, FabricTreeControl.getResource("AbstractFaceplate.services")));
        // Clicks the SNMP box in the services dialog, found by its Apply button.
        click(button(dialogWith(apply), snmp));
        answer(apply, null);
        // the data's switch runs no Telnet, external GUI or SSL: the user goes on past the warnings
        answer("Yes", FabricTreeControl.getResource("ServicesDialog.disableAllMgmtWarning"), null);
        answer("Yes", FabricTreeControl.getResource("ServicesDialog.disableGuiMgmtAndSSLWarning"), null);
        answer(FabricTreeControl.getResource("UpdateDialog.ok"), FabricTreeControl.getResource("ServicesDialog.updating"), null);
        click(faceplateItem(sw, FabricTreeControl.getResource("AbstractFaceplate.userAccounts")));
        JDialog accounts = dialogWith(FabricTreeControl.getResource("UserAccountDialog.addAccount"));
        addAccount(accounts, "oper7", null);
        // On the event thread, selects the row whose login, trimmed, is oper7, so the password
        // change below applies to that account.
        final JTable table = FabricSecurityTest.all(accounts, JTable.class, new Vector<JTable>()).get(0);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < table.getRowCount(); i++)
                if ("oper7".equals(String.valueOf(table.getValueAt(i, 0)).trim()))
                    table.setRowSelectionInterval(i, i);
        });
        // The fourth to sixth password fields are the change form: old password, new password, new
        // password again. The first two belong to the add form that addAccount filled.
        List<JPasswordField> change = FabricSecurityTest.all(accounts, JPasswordField.class, new Vector<JPasswordField>()).subList(2, 5);
        String changePassword = FabricTreeControl.getResource("UserAccountDialog.changePassword");
        String failed = FabricTreeControl.getResource("UserAccountDialog.changePasswordFailed");
        // Two tries: the wrong old password expects the failure box, found by the
        // changePasswordFailed text up to its colon; the real old password, secret123, expects the
        // updating box.
        String[][] tries = {{"wrongpass", failed.substring(0, failed.indexOf(':'))}, {"secret123", FabricTreeControl.getResource("UserAccountDialog.updating")}};
        for (int i = 0; i < tries.length; i++) {
            change.get(0).setText(tries[i][0]);
            change.get(1).setText("secret456");
            change.get(2).setText("secret456");
            answer(changePassword, null);
            assertNotNull(tries[i][1], answer("OK", tries[i][1], null));
        }
        answer(FabricTreeControl.getResource("UserAccountDialog.cancel"), null);

        // The admin fabric is removed before the same address is opened as oper7; the finally
        // block puts an admin fabric back into the shared field whatever happens.
        FabricList.getInstance().removeFabric(fabric);
        Fabric oper = FabricList.getInstance().addFabric(Arrays.asList(new Object[] {InetAddress.getLoopbackAddress()}),
                "Fabric1", "oper7", "secret123", PLAIN_OK);
        try {
            final List<Integer> events = new Vector<Integer>();
            // Collects the event types the new fabric sends while it starts; after the first
            // event, the login failure must be among them.
            oper.addEventListener(evt -> events.add(evt.getEventType()));
            oper.start();
            for (int t = 0; t < 300 && events.isEmpty(); t++)
                Thread.sleep(100);
            assertTrue("the old password is refused: " + events, events.contains(FabricEvent.ENTRY_SWITCH_LOGIN_FAILED));
            FabricList.getInstance().removeFabric(oper);
            // A new fabric with the changed password, secret456.
            oper = FabricList.getInstance().addFabric(Arrays.asList(new Object[] {InetAddress.getLoopbackAddress()}),
                    "Fabric1", "oper7", "secret456", PLAIN_OK);
            oper.start();
            for (int t = 0; t < 300 && oper.getSwitches().size() < 2; t++)
                Thread.sleep(100);
            assertNotNull("the added account logs in with its new password", sw = oper.getConnectionSwitch());
            // Waits up to 30 s for services, the management server state and port 4's WWN, all
            // read under the oper7 login.
            for (int t = 0; t < 300 && (sw.getSnmpInfo() == null || sw.getMgmtServerEnabled() == -1 || sw.getPort(4).getWwn() == null); t++)
                Thread.sleep(100);
            click(faceplateItem(sw, FabricTreeControl.getResource("AbstractFaceplate.services")));
            // Reads the SNMP box's state, then clicks the Telnet box so that Apply has a change to
            // send.
            boolean snmpShown = button(dialogWith(apply), snmp).isSelected();
            click(button(dialogWith(apply), FabricTreeControl.getResource("ServicesDialog.telnet")));
            answer(apply, null);
            answer("Yes", FabricTreeControl.getResource("ServicesDialog.disableGuiMgmtAndSSLWarning"), null);
            String reqAdmin = FabricTreeControl.getResource("ServicesDialog.reqAdminFailed");
            // The refusal is found by the reqAdminFailed text up to its first {.
            String refused = answer("OK", reqAdmin.substring(0, reqAdmin.indexOf('{')), null);
            assertTrue("Services shows SNMP on", snmpShown);
            assertNotNull("an account without admin authority is refused a change", refused);
            assertEquals("Telnet stays off", "False", stand.get(1, "Config.Services.TelnetEnable"));
            // FC addresses are compared as six hex digits. OR with 0x1000000 adds a leading 1 that
            // substring(1) drops, so 0x010300 becomes 1010300 and then 010300, keeping its leading
            // zero.
            assertEquals("port 3's address", "010300", Integer.toHexString(0x1000000 | sw.getPort(3).getFcAddress()).substring(1));
            assertEquals("port 4's address", "010400", Integer.toHexString(0x1000000 | sw.getPort(4).getFcAddress()).substring(1));
            assertEquals(new WorldWideName("20:03:00:c0:dd:00:bd:8a"), sw.getPort(3).getWwn());
            assertEquals(new WorldWideName("20:04:00:c0:dd:00:bd:8a"), sw.getPort(4).getWwn());
        } finally {
            // Puts the admin fabric back and waits for its two switches, so the tests after this
            // one find the shared fabric as before.
            FabricList.getInstance().removeFabric(oper);
            fabric = FabricList.getInstance().addFabric(Arrays.asList(new Object[] {InetAddress.getLoopbackAddress()}),
                    "Fabric1", "admin", "password", PLAIN_OK);
            fabric.start();
            for (int t = 0; t < 300 && fabric.getSwitches().size() < 2; t++)
                Thread.sleep(100);
        }
    }

    /**
     * With SSL off at the switch and RADIUS asked first for users (as the switch reports it over
     * SSL), Apply in Switch > Services goes on to its warnings (the user backs out): only turning
     * SSL off is refused.
     */
    @Test
    public void servicesApplyGoesOnWhileSslStaysOffAndRadiusAuthenticatesUsers() throws Exception {
        Sanbox2 sw = fabric.getConnectionSwitch();
        // Waits up to 30 s for the RADIUS, SNMP, management server and super-user reads.
        for (int t = 0; t < 300 && (sw.getRadiusServerInfo() == null || sw.getSnmpInfo() == null || sw.getMgmtServerEnabled() == -1 || sw.isSuperUser() != 1); t++)
            Thread.sleep(100);
        sw.getRadiusServerInfo().setUserAuthOrder(RadiusServerInfo.AUTH_ORDER_RADIUS);
        try {
            click(faceplateItem(sw, FabricTreeControl.getResource("AbstractFaceplate.services")));
            answer(FabricTreeControl.getResource("ServicesDialog.apply"), null);
            // The user answers No to the first warning; the text returned shows that the warning
            // appeared.
            String warning = answer("No", FabricTreeControl.getResource("ServicesDialog.disableAllMgmtWarning"), null);
            answer(FabricTreeControl.getResource("ServicesDialog.cancel"), null);
            assertNotNull("Apply goes on to the warnings", warning);
        } finally {
            sw.getRadiusServerInfo().setUserAuthOrder(RadiusServerInfo.AUTH_ORDER_LOCAL);
        }
    }

    @Test
    public void domainIdOutOfRangeAndBadZoneNameAreRefused() throws Exception {
        final Sanbox2 sw = fabric.getConnectionSwitch();
        final SwitchDialog[] dialog = new SwitchDialog[1];
        // The dialog is built and shown inside invokeAndWait. A checked exception is rethrown as a
        // RuntimeException, which invokeAndWait hands to this thread wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    dialog[0] = new SwitchDialog((Frame) null, false, sw, fabric);
                    dialog[0].setVisible(true);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // The domain ID field gets 300, above the range the error names.
        dialog[0].domainIdText.setText("300");
        answer(FabricTreeControl.getResource("SwitchPropertiesDialog.applyButton"), null);
        String outOfRange = FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.outOfRange.rules");
        // The error box is found by the rules text up to its {0}. The text must give the range 1
        // to 239, and the switch must keep domain ID 1.
        String error = answer("OK", outOfRange.substring(0, outOfRange.indexOf("{0}")), null);
        dialog[0].dispose();
        assertTrue(error, error.contains("1 to 239"));
        assertEquals(1, sw.getDomainId());

        // A zone name field on its own, outside any dialog: a text with a space and an exclamation
        // mark is refused as a whole and leaves the field empty, while letters, a digit and an
        // underscore are kept as typed.
        ZoneNameField zoneName = new ZoneNameField();
        zoneName.setText("bad name!");
        assertEquals("", zoneName.getText());
        zoneName.setText("zone_1");
        assertEquals("zone_1", zoneName.getText());
    }


    @Test
    public void managementScreensReadTheSwitchAndFetchItsSupportFile() throws Exception {
        final Sanbox2 sw = fabric.getConnectionSwitch();
        // what the SNMP, services, user account and date screens wait for before they open
        sw.updateSnmpInfo();
        sw.updateServices();
        sw.updateUserAccountList();
        // Waits up to 30 s for all four reads; the time zone list comes from the switch as well.
        for (int t = 0; t < 300 && (sw.getSnmpInfo() == null || sw.getMgmtServerEnabled() == -1 || sw.isSuperUser() != 1 || sw.getTimeZoneArray() == null); t++)
            Thread.sleep(100);
        assertEquals("lab", sw.getSnmpInfo().getLocation());
        assertEquals("management server off", 2, sw.getMgmtServerEnabled());
        assertEquals("admin manages the accounts", 1, sw.isSuperUser());

        final DateTimeDialog[] date = new DateTimeDialog[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    date[0] = new DateTimeDialog((Frame) null, false, sw);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        java.lang.reflect.Field month = DateTimeDialog.class.getDeclaredField("month"), year = DateTimeDialog.class.getDeclaredField("year");
        month.setAccessible(true);
        year.setAccessible(true);
        assertEquals("the switch's date", 2, month.getInt(date[0]));
        assertEquals(2009, year.getInt(date[0]));
        date[0].dispose();

        // Only a free temporary name is wanted, so the file is deleted; a length above 0 later
        // shows that the support file arrived.
        File support = File.createTempFile("support", ".tgz");
        support.delete();
        // Shown through invokeLater, so this thread stays free. answer then types the file's path
        // into the dialog's first field and presses Start.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new GetSupportDialog((Frame) null, sw).setVisible(true);
            }
        });
        answer(FabricTreeControl.getResource("GetSupportDialog.start"), support.getPath());
        for (int t = 0; t < 100 && support.length() == 0; t++)
            Thread.sleep(100);
        answer(FabricTreeControl.getResource("GetSupportDialog.close"), null);
        // The support file is gzip. Its text is read as ISO-8859-1, which maps each byte to one
        // char, so any content decodes while the test looks for the switch name key.
        BufferedReader in = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(support)), "ISO-8859-1"));
        StringBuilder text = new StringBuilder();
        for (String line; (line = in.readLine()) != null;)
            text.append(line).append('\n');
        in.close();
        assertTrue(text.toString(), text.toString().contains("Config.Switch.SymName=Switch1"));
    }

    @Test
    public void firmwareFallbackAndFcPingOfThePortWwnAnswerFromTheSwitch() throws Exception {
        final Sanbox2 sw = fabric.getConnectionSwitch();
        // Shown through invokeLater, so this thread stays free to press Apply.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new FirmwareFallbackDialog((Frame) null, true, sw).setVisible(true);
            }
        });
        // The dialog's text must name the fallback version 7.2.0.10.0, which then becomes the
        // pending version.
        String shown = answer(FabricTreeControl.getResource("FirmwareFallback.applyButton"), null);
        assertTrue(shown, shown.contains("7.2.0.10.0"));
        for (int t = 0; t < 100 && !"7.2.0.10.0".equals(sw.getPendingFwVersion().toString()); t++)
            Thread.sleep(100);
        assertEquals("the fallback image boots next", "7.2.0.10.0", sw.getPendingFwVersion().toString());

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new FcPingDialog((Frame) null).show(sw);
            }
        });
        // repeated 3 times: the ping ends (its button enabled again) once the third reply is in
        String pingText = FabricTreeControl.getResource("FcPingDialog.pingBtn");
        JDialog ping = dialogWith(pingText);
        // The dialog's first spinner takes the repeat count, 3.
        FabricSecurityTest.all(ping, JSpinner.class, new Vector<JSpinner>()).get(0).setValue(3);
        answer(pingText, null);
        for (int t = 0; t < 100 && !button(ping, pingText).isEnabled(); t++)
            Thread.sleep(100);
        assertTrue("the ping has ended", button(ping, pingText).isEnabled());
        // Close returns the dialog's texts. Each reply's pass message is matched with {0} as
        // optional whitespace followed by the reply number and {1} as one or more digits; (?s)
        // lets .* run across line breaks.
        String result = answer(FabricTreeControl.getResource("FcPingDialog.closeBtn"), null);
        // the pass message of each reply, "{0}" holding its number
        for (int n = 1; n <= 3; n++)
            assertTrue(result, result.matches("(?s).*" + FabricTreeControl.getResource("FcPingDialog.resPassMsgFmt").replace("{0}", "\\s*" + n).replace("{1}", "\\d+") + ".*"));
    }

    @Test
    public void portTestsOfTheFaceplateRunToTheirEnd() throws Exception {
        Sanbox2 sw = fabric.getConnectionSwitch();
        // Port 4 is selected on the faceplate before Port diagnostics opens, so the dialog starts
        // on port 4.
        click(faceplateItem(sw, FabricTreeControl.getResource("AbstractFaceplate.portDiagnostics"), 4));
        String start = FabricTreeControl.getResource("LoopbackDialog.startTest");
        JDialog dialog = dialogWith(start);
        // the internal test on port 4, which the dialog first puts in diagnostics (the user agrees)
        answer(start, null);
        answer("Yes", FabricTreeControl.getResource("LoopbackDialog.ask.portToTest"), null);
        assertTestEnds(dialog, start);
        // the online test on port 1, where the host is logged in
        choose(FabricSecurityTest.all(dialog, JComboBox.class, new Vector<JComboBox>()).get(0), "Port: 1");
        // Switches the dialog to the online test for port 1.
        click(button(dialog, FabricTreeControl.getResource("LoopbackDialog.online")));
        answer(start, null);
        assertTestEnds(dialog, start);
        answer(FabricTreeControl.getResource("LoopbackDialog.cancelTest"), null);
        // Cancel puts port 4 back. The Updating box, which reads the switch again, shows when the
        // switch's replies reach the closing dialog before it stops listening to the switch; the
        // user closes it once it is done.
        String updating = FabricTreeControl.getResource("LoopbackDialog.updating");
        // A fixed 2 s wait, then each showing Updating box is answered; when none shows, nothing
        // is done.
        Thread.sleep(2000);
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof JDialog && updating.equals(((JDialog) w).getTitle()))
                answer(FabricTreeControl.getResource("UpdateDialog.ok"), updating, null);
    }

    /** The test ends, passed with no failure: its status reads so and Start is enabled again. */
    static void assertTestEnds(JDialog dialog, String start) throws Exception {
        List<String> shown = new Vector<String>();
        // Waits up to 10 s until Start is enabled again and some text field reads Passed; the
        // fields are read anew on every round.
        for (int t = 0; t < 100 && !(button(dialog, start).isEnabled() && shown.contains("Passed")); t++) {
            Thread.sleep(100);
            shown.clear();
            for (JTextField f : FabricSecurityTest.all(dialog, JTextField.class, new Vector<JTextField>()))
                shown.add(f.getText());
        }
        // Passes only when Start is enabled and the fields hold both Passed and 0, the failure
        // count.
        assertTrue(shown.toString(), button(dialog, start).isEnabled() && shown.containsAll(Arrays.asList("Passed", "0")));
    }

    @Test
    public void trMappingOfARemoteDeviceIsActivatedAndReadBack() throws Exception {
        // Takes whichever of the two switches has domain ID 2.
        Sanbox2 sw = (Sanbox2) fabric.getSwitches().get(0);
        if (sw.getDomainId() != 2)
            sw = (Sanbox2) fabric.getSwitches().get(1);
        // what the mapping creator lists: the devices seen through Switch2's TR port
        sw.updateTRDevices();
        // Waits up to 10 s for the TR device list.
        for (int t = 0; t < 100 && sw.getTRDevices().isEmpty(); t++)
            Thread.sleep(100);
        TRDeviceEntry remote = (TRDeviceEntry) sw.getTRDevices().get(0);
        // The remote device is seen through port 14, so the mapping uses port 14's WWN.
        assertEquals(14, remote.portNum);
        // One map: a fixed WWN, the remote device's port WWN and port 14's WWN, in a list built
        // with the argument 100.
        TRMapList maps = new TRMapList(100);
        maps.addMap(new TRMap(new WorldWideName("50:06:0e:80:00:c0:00:11"), remote.portWWN, sw.getPort(14).getWwn()));
        // the mapping manager applies the list through the connection switch
        Sanbox2 connection = fabric.getConnectionSwitch();
        // applyTrMapList must return true. The list is then read back from the connection switch
        // and its first map compared with the one sent.
        assertTrue(connection.applyTrMapList(maps));
        for (int t = 0; t < 100 && connection.getTrMapList().size() == 0; t++)
            Thread.sleep(100);
        assertEquals("read back from the active zoning", maps.getMap(0), connection.getTrMapList().getMap(0));

        // the zoning script for a C series switch, as the mapping manager shows it after the apply
        final TRMapList applied = maps;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                RemoteZoningDialog zoning = new RemoteZoningDialog(new QDialog((Frame) null, false));
                zoning.setMapList(applied, new Vector());
                zoning.setModeVisible(false);
                zoning.setVisible(true);
            }
        });
        JDialog zoning = dialogWith(FabricTreeControl.getResource("RemoteZoningDialog.close"));
        // Choosing C series fills the list with the script lines for that kind of switch.
        choose(FabricSecurityTest.all(zoning, JComboBox.class, new Vector<JComboBox>()).get(0), "C series");
        ListModel lines = FabricSecurityTest.all(zoning, JList.class, new Vector<JList>()).get(0).getModel();
        click(button(zoning, FabricTreeControl.getResource("RemoteZoningDialog.close")));
        // Searches the script for the first line that starts with zoneset activate; the line
        // before it must be exit.
        int activate = 0;
        while (!String.valueOf(lines.getElementAt(activate)).startsWith("zoneset activate"))
            activate++;
        assertEquals("the zoneset is left before its activation", "exit", lines.getElementAt(activate - 1));
    }

    /**
     * Port > Port properties of port 15, whose link's far end is fixed at 1 Gb/s: a new name and
     * 2 Gb/s ask first, and the user's No leaves the switch as it was.
     */
    @Test
    public void portPropertiesDeclinedSpeedWarningChangesNothing() throws Exception {
        Sanbox2 sw = fabric.getConnectionSwitch();
        // The peer is the other of the two switches, whichever index the connection switch has.
        Sanbox2 peer = (Sanbox2) fabric.getSwitches().get(sw == fabric.getSwitches().get(0) ? 1 : 0);
        stand.change(peer.getDomainId(), "Config.UserPort.0.15.LinkSpeed", "1Gb/s", "Notify.Switch.ConfigChange");
        for (int t = 0; t < 100 && peer.getPort(15).getAdminPortSpeed() != 1; t++) {
            if (t % 10 == 0)
                peer.getAttr(PortSpeedAttr.UPDATE_COMPLETE_EVENT).update();
            Thread.sleep(100);
        }
        String apply = FabricTreeControl.getResource("PortPropertiesDialog.applyButton");
        click(enabledItem(sw, FabricTreeControl.getResource("AbstractFaceplate.portProperties"), 15));
        final JTable table = FabricSecurityTest.all(dialogWith(apply), JTable.class, new Vector<JTable>()).get(0);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Column 1 takes the name isl, committed with stopCellEditing before column 5's
                // list box is edited.
                table.editCellAt(0, 1);
                ((JTextField) table.getEditorComponent()).setText("isl");
                table.getCellEditor().stopCellEditing();
                table.editCellAt(0, 5);
                // choosing in the list box ends the edit
                ((JComboBox) table.getEditorComponent()).setSelectedItem(SbmUtilities.getPortSpeedString(2));
            }
        });
        answer(apply, null);
        String warning = FabricTreeControl.getResource("PortPropertiesDialog.applyIncompatPortSpeedUnreachableWarning");
        String asked = answer("No", warning.substring(0, 30), null);
        answer(FabricTreeControl.getResource("PortPropertiesDialog.cancelButton"), null);
        // The peer's port 15 goes back to Auto and is read again, so later tests see the usual
        // link.
        stand.change(peer.getDomainId(), "Config.UserPort.0.15.LinkSpeed", "Auto", "Notify.Switch.ConfigChange");
        peer.getAttr(PortSpeedAttr.UPDATE_COMPLETE_EVENT).update();
        assertNotNull("the warning was asked", asked);
        // One second for anything the dialog might still send before port 15's name is read.
        Thread.sleep(1000);
        assertEquals("Port15", stand.get(sw.getDomainId(), "Config.UserPort.0.15.SymPortName"));
    }

    @Test
    public void portTapAndSwitchBindingAreKeptAndReadBack() throws Exception {
        Sanbox2 sw = fabric.getConnectionSwitch();
        // port 0 taps port 3's receive side, as the port tap dialog applies it
        sw.applyPortTap(sw.getPort(0), 3, 1);
        // Asks the port tap updater to read now, and the loop waits up to 10 s for the tap to
        // show.
        sw.getAttr(PortTapAttr.UPDATE_COMPLETE_EVENT).update();
        for (int t = 0; t < 100 && sw.getPort(0).getTapConnectPort() != 3; t++)
            Thread.sleep(100);
        assertEquals(3, sw.getPort(0).getTapConnectPort());
        assertEquals(1, sw.getPort(0).getTapType());

        List members = Arrays.asList(new Object[] {new WorldWideName("10:00:00:c0:dd:00:bd:8b"), new WorldWideName("20:00:00:e0:8b:00:00:01")});
        sw.applySwitchBindingList(members);
        sw.applySwitchBindingState(true, 3);
        // the switch's change notice has the model read the list back (a second read here would overlap it)
        for (int t = 0; t < 200 && !(members.equals(sw.getSwitchBindingList()) && sw.isSwitchBindingEnabled()); t++)
            Thread.sleep(100);
        // List equality: the same WWNs in the same order.
        assertEquals(members, sw.getSwitchBindingList());
        assertTrue(sw.isSwitchBindingEnabled());
        assertEquals("all ports", 3, sw.getSwitchBindingState());
    }

    /**
     * Switch > Switch test > Offline switch test on the stack's connection switch, which sends no
     * port state notice when it goes to diagnostics: once the wait for that notice ends the test
     * runs to its end, and Close (no reset) takes the dialog down.
     */
    @Test
    public void offlineSwitchTestRunsToItsEndWithoutAPortStateNotice() throws Exception {
        FcSwitch stacked = new FcSwitch("stubs/fcswitch-stack.dat");
        String port = System.getProperty("fcfabric.utilPort");
        System.setProperty("fcfabric.utilPort", Integer.toString(stacked.start(0)));
        Fabric stackFabric = FabricList.getInstance().addFabric(Arrays.asList(new Object[] {InetAddress.getLoopbackAddress()}),
                "Stacked", "admin", "password", PLAIN_OK);
        try {
            stackFabric.start();
            Sanbox2 sw = null;
            // Waits until the connection switch exists and has registered for notifications before
            // its test item is used.
            for (int t = 0; t < 300 && ((sw = stackFabric.getConnectionSwitch()) == null || !sw.areRegisteredForNotifications()); t++)
                Thread.sleep(100);
            click(enabledItem(sw, FabricTreeControl.getResource("AbstractFaceplate.offlineSwitchTest")));
            String start = FabricTreeControl.getResource("SwitchTest.startTest");
            JDialog dialog = dialogWith(start);
            answer(start, null);
            // The reset warning is accepted. The loop then gives the test up to 60 s to show
            // Complete with Start enabled again.
            answer("OK", FabricTreeControl.getResource("SwitchTest.warningAboutSwitchReset"), null);
            for (int t = 0; t < 600 && !(titleAndTexts(dialog).contains("Complete") && button(dialog, start).isEnabled()); t++)
                Thread.sleep(100);
            String shown = titleAndTexts(dialog);
            answer(FabricTreeControl.getResource("SwitchTest.close"), null);
            // Close asks whether to reset now; No leaves the switch as it is.
            answer("No", FabricTreeControl.getResource("SwitchTest.resetNow"), null);
            assertTrue(shown, shown.contains("Complete") && shown.contains("120"));
        } finally {
            FabricList.getInstance().removeFabric(stackFabric);
            stacked.stop();
            System.setProperty("fcfabric.utilPort", port);
        }
    }

    /**
     * What the switch keeps and reads back: Port > Port binding's WWNs, a stack member that Stack >
     * Move down puts last, Snmp with only trap 1 changed, and the extended credits wizard's 30 km.
     */
    @Test
    public void portBindingStackOrderTrapOneAndExtendedCreditsReadBack() throws Exception {
        final Sanbox2 sw = fabric.getConnectionSwitch();
        String add = FabricTreeControl.getResource("PortBindingDialog.add");
        click(enabledItem(sw, FabricTreeControl.getResource("AbstractFaceplate.portBinding"), 4));
        JDialog binding = dialogWith(add);
        // The WWN box accepts typed values: setSelectedItem puts each WWN into it and Add adds it
        // to the list.
        final JComboBox wwn = FabricSecurityTest.all(binding, JComboBox.class, new Vector<JComboBox>()).get(0);
        for (final String typed : new String[] {"21:00:00:e0:8b:00:00:44", "50:06:0e:80:00:c0:00:99"}) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    wwn.setSelectedItem(typed);
                }
            });
            answer(add, null);
        }
        // Clicks the Port binding enabled box before OK.
        click(button(binding, FabricTreeControl.getResource("PortBindingDialog.portBindingEnabled")));
        answer(FabricTreeControl.getResource("PortBindingDialog.ok"), null);
        assertNotNull(answer(FabricTreeControl.getResource("UpdateDialog.ok"), FabricTreeControl.getResource("PortBindingDialog.updating"), null));
        // Opened again to see what the switch kept: two WWNs, the second typed one at index 1.
        click(enabledItem(sw, FabricTreeControl.getResource("AbstractFaceplate.portBinding"), 4));
        binding = dialogWith(add);
        ListModel listed = FabricSecurityTest.all(binding, JList.class, new Vector<JList>()).get(0).getModel();
        answer(FabricTreeControl.getResource("PortBindingDialog.cancel"), null);
        assertEquals(2, listed.getSize());
        assertEquals("50:06:0e:80:00:c0:00:99", listed.getElementAt(1).toString());

        // Snmp properties: trap 1 on, at port 1162; the traps left off keep their port
        click(enabledItem(sw, FabricTreeControl.getResource("AbstractFaceplate.snmpProperties")));
        JDialog snmp = dialogWith(FabricTreeControl.getResource("NetworkPropertiesDialog.ok"), FabricTreeControl.getResource("SnmpDialog.title"));
        click(button(snmp, FabricTreeControl.getResource("NetworkPropertiesDialog.trap1Enabled")));
        // Gives the click, which runs later on the event thread, 300 ms before the fields are
        // read.
        Thread.sleep(300);
        // Only fields that are showing, enabled and read 162 get 1162.
        for (JTextField f : FabricSecurityTest.all(snmp, JTextField.class, new Vector<JTextField>()))
            if (f.isShowing() && f.isEnabled() && "162".equals(f.getText()))
                f.setText("1162");
        answer(FabricTreeControl.getResource("NetworkPropertiesDialog.ok"), null);
        assertNotNull("accepted", answer(FabricTreeControl.getResource("UpdateDialog.ok"), FabricTreeControl.getResource("SnmpDialog.updating"), null));
        assertEquals("1162", stand.get(1, "Config.Snmp.TrapPort"));

        // the extended credits wizard: port 4 at 2 Gb/s over 30 km, ports 9 and 10 donate
        for (int t = 0; t < 300 && sw.getDonorGroupCount() == 0; t++)
            Thread.sleep(100);
        // The wizard's arrays are indexed by port number, so index 4 is port 4.
        ExtCreditWizard wizard = extCreditWizard(sw);
        choose(wizard.portSpeedCombo[4], SbmUtilities.getPortSpeedString(2));
        choose(wizard.distanceCombo[4], "30  km");
        String next = FabricTreeControl.getResource("Wizard.next");
        // Four Next presses reach the donor page. There, ports 9 and 10 are selected in the first
        // donor group's available list by their parsed port numbers and moved over with the right
        // arrow.
        for (int page = 0; page < 4; page++)
            answer(next, null);
        JList avail = wizard.donorGroupArray[0].getAvailDonorPortList();
        for (int i = 0; i < avail.getModel().getSize(); i++) {
            int port = wizard.stringToPortNumber(String.valueOf(avail.getModel().getElementAt(i)));
            if (port == 9 || port == 10)
                avail.addSelectionInterval(i, i);
        }
        answer(FabricTreeControl.getResource("ExtCreditWizard.rightArrow"), null);
        answer(next, null);
        answer(next, null);
        answer(FabricTreeControl.getResource("Wizard.finish"), null);
        // the credits are set once the new port modes are active, some 15 s on
        String done = null;
        for (int t = 0; t < 4 && done == null; t++)
            done = answer(FabricTreeControl.getResource("UpdateDialog.ok"), FabricTreeControl.getResource("UpdateDialog.changesComplete"), null);
        // Each answer waits up to 30 s, so the four tries above allow about two minutes before
        // done stays null.
        assertNotNull(done);
        answer(FabricTreeControl.getResource("Wizard.finish"), null);
        answer(FabricTreeControl.getResource("Wizard.close"), null);
        // The wizard is opened again to read the distance the switch kept for port 4.
        wizard = extCreditWizard(sw);
        Object distance = wizard.distanceCombo[4].getSelectedItem();
        answer(FabricTreeControl.getResource("Wizard.cancel"), null);
        assertEquals("30  km", distance);

        // a stack of the stack data's two switches: its first member moved down reads back last
        FcSwitch stacked = new FcSwitch("stubs/fcswitch-stack.dat");
        String port = System.getProperty("fcfabric.utilPort");
        System.setProperty("fcfabric.utilPort", Integer.toString(stacked.start(0)));
        final Fabric stackFabric = FabricList.getInstance().addFabric(Arrays.asList(new Object[] {InetAddress.getLoopbackAddress()}),
                "Stacked", "admin", "password", PLAIN_OK);
        try {
            stackFabric.start();
            for (int t = 0; t < 300 && (stackFabric.getFirstStack() == null || stackFabric.getFirstStack().size() < 2); t++)
                Thread.sleep(100);
            final Stack stack = stackFabric.getFirstStack();
            // Before the move, the stack's first member has domain ID 1.
            assertEquals(1, ((Sanbox2) stack.first()).getDomainId());
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (Enumeration e = ((DefaultMutableTreeNode) control.getTree().getModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements();) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                        if (node.getUserObject() == stack)
                            control.getTree().setSelectionPath(new TreePath(node.getPath()));
                    }
                    try {
                        // Reflection reaches the control's private stack panel and its top panel,
                        // whose changeSwitchSelection is called on the event thread before Move
                        // down is looked up.
                        java.lang.reflect.Field panel = FabricTreeControl.class.getDeclaredField("stackPanel"), top = StackPanel.class.getDeclaredField("stackTopPanel");
                        panel.setAccessible(true);
                        top.setAccessible(true);
                        ((StackTopPanel) top.get(panel.get(control))).changeSwitchSelection(false, false, 0, false);
                    } catch (Exception x) {
                        throw new RuntimeException(x);
                    }
                }
            });
            AbstractButton moveDown = menuBarItem(FabricTreeControl.getResource("StackTopPanel.moveDown"));
            // Waits up to 30 s for Move down to enable.
            for (int t = 0; t < 300 && !moveDown.isEnabled(); t++)
                Thread.sleep(100);
            click(moveDown);
            // Then waits up to 30 s for the order read back from the switch to put domain 2 first.
            for (int t = 0; t < 300 && ((Sanbox2) stack.first()).getDomainId() != 2; t++)
                Thread.sleep(100);
            assertEquals("Switch2 first", 2, ((Sanbox2) stack.first()).getDomainId());
            assertEquals("Switch1 last", 1, ((Sanbox2) stack.last()).getDomainId());
        } finally {
            FabricList.getInstance().removeFabric(stackFabric);
            stacked.stop();
            System.setProperty("fcfabric.utilPort", port);
        }
    }

    /** Wizard > Ext credit wizard, as the switch's faceplate opens it. */
    static ExtCreditWizard extCreditWizard(Sanbox2 sw) throws Exception {
        // The click does not return the wizard. It is read from the faceplate's field once it
        // shows, for up to 30 s, and may still be null after that.
        click(enabledItem(sw, FabricTreeControl.getResource("AbstractFaceplate.extCreditWizard")));
        AbstractFaceplate faceplate = ChassisUI.factoryChassisUI(sw).getFaceplate();
        for (int t = 0; t < 300 && (faceplate.extCreditWizard == null || !faceplate.extCreditWizard.isShowing()); t++)
            Thread.sleep(100);
        return faceplate.extCreditWizard;
    }

    /** The Port counters tab of port 4 lists the counters the switch counts, rising while the port is online. */
    @Test
    public void portCountersTabShowsTheCountersOfAnOnlinePort() throws Exception {
        // The empty item text means only the side effect is wanted: the switch selected in the
        // tree and port 4 on its faceplate.
        faceplateItem(fabric.getConnectionSwitch(), "", 4);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Every tabbed pane of the main frame that has a Port counters tab switches to it.
                for (JTabbedPane tabs : FabricSecurityTest.all(MainFrame.instance(), JTabbedPane.class, new Vector<JTabbedPane>()))
                    if (tabs.indexOfTab(FabricTreeControl.getResource("FaceplateTabPanel.portCounters")) >= 0)
                        tabs.setSelectedIndex(tabs.indexOfTab(FabricTreeControl.getResource("FaceplateTabPanel.portCounters")));
            }
        });
        // The first port counters panel's table; counter 0's bundle text names the sent frames
        // row.
        JTable table = FabricSecurityTest.all(MainFrame.instance(), PortCountersPanel.class, new Vector<PortCountersPanel>()).get(0).table;
        String sent = DeviceUtilities.getResource("Sanbox2PortStats.0");
        Object value = null;
        // Waits up to 60 s for the sent frames row's value in column 1 to differ from the text 0.
        for (int t = 0; t < 600 && value == null; t++) {
            for (int r = 0; r < table.getRowCount(); r++)
                if (sent.equals(table.getValueAt(r, 0)) && !"0".equals(table.getValueAt(r, 1)))
                    value = table.getValueAt(r, 1);
            Thread.sleep(100);
        }
        assertTrue("no counter rows", table.getRowCount() > 3);
        assertNotNull("port 4 has sent frames", value);
    }

    /**
     * What the switch menus' screens show: the checklist's mark of an enabled feature, Activate
     * firmware's reset warning, the zoning wizard's box for a group name a zone already has, and
     * the date and time dialog's hour at its opening size. (It runs before the port tests, which
     * take the host's port offline: the wizard needs the host and the storage array.)
     */
    @Test
    public void checklistFirmwareZoningWizardAndDateScreensShowTheirTexts() throws Exception {
        final Sanbox2 sw = fabric.getConnectionSwitch();
        // SSH turned on at the switch
        stand.change(1, "Config.Services.SSHEnable", "True", "Notify.Switch.Services");
        sw.updateServices();
        for (int t = 0; t < 100 && sw.getSSHEnabled() != 1; t++)
            Thread.sleep(100);
        click(faceplateItem(sw, FabricTreeControl.getResource("AbstractFaceplate.securityChecklist")));
        String close = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.closeButton");
        final JTable table = FabricSecurityTest.all(dialogWith(close), JTable.class, new Vector<JTable>()).get(0);
        final int[] mark = new int[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int r = 0; r < table.getRowCount(); r++)
                    if (FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ssh").equals(table.getValueAt(r, 0)))
                        for (int c = 1; c < table.getColumnCount(); c++) {
                            // Each cell of the SSH row is rendered through prepareRenderer; the
                            // size kept is that of the last icon found along the row.
                            Icon icon = ((JLabel) table.prepareRenderer(table.getCellRenderer(r, c), r, c)).getIcon();
                            if (icon != null) {
                                mark[0] = icon.getIconWidth();
                                mark[1] = icon.getIconHeight();
                            }
                        }
            }
        });
        answer(close, null);
        // SSH goes back off before the assert, so a failure does not leave it on for later tests.
        stand.change(1, "Config.Services.SSHEnable", "False", "Notify.Switch.Services");
        sw.updateServices();
        // A mark of at least 8 by 8 pixels counts as seen.
        assertTrue("the mark is seen: " + mark[0] + "x" + mark[1], mark[0] >= 8 && mark[1] >= 8);

        click(faceplateItem(sw, FabricTreeControl.getResource("AbstractFaceplate.activateFirmware")));
        // Found by the Activate firmware title and answered No. Its text must hold no null and
        // must hold the reset text that fits the switch: hotReset when canNdcla is true, Reset
        // otherwise.
        String warning = answer(FabricTreeControl.getResource("ResetDialog.noButton"), FabricTreeControl.getResource("ActivateFw.title"), null);
        assertFalse(warning, warning.contains("null"));
        assertTrue(warning, warning.contains(FabricTreeControl.getResource(sw.canNdcla() ? "ActivateFw.hotReset" : "ActivateFw.Reset")));

        Zones zones = sw.getEportZoningDb();
        // A zone named hosts1 in the model's zoning data makes the wizard's group name clash; the
        // zone is removed again afterwards.
        Zone existing = zones.createZone("hosts1");
        click(faceplateItem(sw, FabricTreeControl.getResource("AbstractFaceplate.zoningWizard")));
        FabricWizardsTest.click("Wizard.next");
        FabricWizardsTest.click("ZoningWizard.no"); // no servers of their own
        FabricWizardsTest.click("Wizard.next");
        FabricWizardsTest.click("ZoningWizard.yes"); // group the targets and initiators
        FabricWizardsTest.click("Wizard.next");
        FabricWizardsTest.type(0, "hosts1");
        click(FabricWizardsTest.find(AbstractButton.class, FabricTreeControl.getResource("Wizard.next")));
        // The box is found by its text holding hosts1, and it must carry the alreadyExists text.
        String taken = answer("OK", "hosts1", null);
        // The wizard's window is found as the ancestor of its text field, and disposing it ends
        // the wizard.
        Window wizard = SwingUtilities.getWindowAncestor(FabricWizardsTest.find(JTextField.class, null));
        wizard.dispose();
        zones.removeZone(existing);
        assertFalse(taken, taken.contains("null"));
        assertTrue(taken, taken.contains(FabricTreeControl.getResource("EnterNameOfGroupPanel.alreadyExists")));

        click(faceplateItem(sw, FabricTreeControl.getResource("AbstractFaceplate.setDateTime")));
        JDialog date = dialogWith(FabricTreeControl.getResource("DateTimeDialog.applyButton"));
        java.lang.reflect.Field hourSpinner = DateTimeDialog.class.getDeclaredField("hourSpinner");
        hourSpinner.setAccessible(true);
        JTextField hour = ((Spinner) hourSpinner.get(date)).getTextField();
        // The hour field's width is compared with the pixel width of its text in its own font; at
        // the opening size the whole hour must fit.
        int shown = hour.getWidth(), needed = hour.getFontMetrics(hour.getFont()).stringWidth(hour.getText());
        answer(FabricTreeControl.getResource("DateTimeDialog.cancelButton"), null);
        assertTrue("hour " + hour.getText() + ": " + shown + " of " + needed + " pixels", needed > 0 && shown >= needed);
    }

    @Test
    public void dhcpv6ServerHandsItsAddressToTheNewSwitchOnLoopback() throws Exception {
        final List results = new Vector();
        // Each result the server reports reaches the listener, which collects its success flag.
        QDhcpV6Server server = new QDhcpV6Server(new QBootpListener() {
            public void qBootpResult(boolean success, String errorMessage) {
                results.add(Boolean.valueOf(success));
            }
        }, IpAddress.ipv6ToByteArray("::1"), 8);
        server.start();
        stand.dhcpv6();
        for (int t = 0; t < 100 && results.isEmpty(); t++)
            Thread.sleep(100);
        server.cancel();
        // Exactly one result, and that one a success.
        assertEquals("the switch took the address", Arrays.asList(new Object[] {Boolean.TRUE}), results);
    }
}
