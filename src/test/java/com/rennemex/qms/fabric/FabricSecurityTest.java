/*
 * Runs the security jobs of a switch against an FcSwitch started locally on a plain port and an
 * SSL port, and checks that each setting is written and then read back. The @BeforeClass method
 * starts the switch and answers the licence dialogs on a helper thread. It then points the fabric
 * utility ports at the switch and adds two fabrics: one whose certificate is refused, and one
 * whose certificate is accepted. The static fields carry the accepted fabric and its connection
 * switch into every test. Tests write through the switch's apply calls and poll with refresh until
 * the read-back shows the values. Dialogs are driven by scanning Window.getWindows() for buttons,
 * fields and message panes.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.*;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Ipsec;
import com.rennemex.device.fcfabric.IpsecAssociation;
import com.rennemex.device.fcfabric.IpsecPolicy;
import com.rennemex.device.fcfabric.RadiusServer;
import com.rennemex.device.fcfabric.RadiusServerInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Snmpv3Info;
import com.rennemex.device.fcfabric.Snmpv3User;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.security.SecurityGroup;
import com.rennemex.device.fcfabric.security.SecurityGroupMember;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.device.fcfabric.util.TCPAgent;
import com.rennemex.qms.fabric.propertyDialogs.FMLicenseDialog;
import com.rennemex.qms.fabric.propertyDialogs.IpsecAssociationDialog;
import com.rennemex.qms.fabric.security.ActivateSecuritySetDialog;
import com.rennemex.qms.fabric.security.NewSecurityItemDialog;
import com.rennemex.qms.fabric.security.SecurityConfigDialog;
import com.rennemex.qms.fabric.security.SecurityDialog;
import com.rennemex.qms.fabric.security.SetSecurityGroupDialog;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.QPropertiesUtils;

import fcswitch.FcSwitch;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The switch security jobs, which the model sends only over the switch's SSL session: the suite
 * starts behind its licence check, the switch stand-in serves SSL, and the user is asked about its
 * certificate; RADIUS servers, IPsec, SNMP v3 users, security sets and the security configuration
 * are saved and read back from the switch.
 */
public class FabricSecurityTest {

    /**
     * Started in setup and stopped in stop(); the ports it returns are handed to the fabric code
     * as system properties.
     */
    static FcSwitch stand;
    static FabricTreeControl control;
    /**
     * The fabric whose certificate was accepted; every test works through it and its switch, so
     * state written by one test stays on the switch for the next.
     */
    static Fabric fabric;
    /**
     * Connection switch of fabric; all apply, getAttr and listener calls go to this one object.
     */
    static Sanbox2 sw;
    /**
     * Title and texts of the two certificate questions, saved in setup and checked by the
     * certificate test; each is null if no dialog with that button showed within about 30 s.
     */
    static String rejectedQuestion, acceptedQuestion;
    /**
     * Switch count of the refused fabric, read 3 s after its question was answered No.
     */
    static int rejectedSwitches;

    /**
     * Appends texts depth-first, one per line: label texts, the text of text components, and
     * option pane messages. JTextField is skipped so entry fields do not add to the collected
     * dialog text. Labels with null text are skipped, but a null pane message is appended as
     * "null" by StringBuilder.
     */
    static void texts(Component c, StringBuilder out) {
        if (c instanceof JLabel && ((JLabel) c).getText() != null)
            out.append(((JLabel) c).getText()).append('\n');
        if (c instanceof JTextComponent && !(c instanceof JTextField))
            out.append(((JTextComponent) c).getText()).append('\n');
        if (c instanceof JOptionPane)
            out.append(((JOptionPane) c).getMessage()).append('\n');
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                texts(child, out);
    }


    /**
     * Checks up to 150 times, 100 ms apart, so about 15 s in all. The final assert checks once
     * more, so a condition that turns true during the last sleep still passes.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int t = 0; t < 150 && !done.getAsBoolean(); t++)
            Thread.sleep(100);
        assertTrue("not in time", done.getAsBoolean());
    }

    /** Reads the attribute again from the switch, as a refresh does, until the read value shows. */
    static void refresh(int attr, BooleanSupplier done) throws InterruptedException {
        // Up to 10 rounds of update and a 1 s sleep, so about 10 s. The condition is checked
        // before each update, so no read is sent when the value is already there.
        for (int t = 0; t < 10 && !done.getAsBoolean(); t++) {
            sw.getAttr(attr).update();
            Thread.sleep(1000);
        }
        assertTrue("not read back", done.getAsBoolean());
    }

    /**
     * Registers a fabric for the loopback address with fixed credentials, and leaves its
     * certificate decisions to CertChecker. start() returns before the certificate question is
     * answered, because setup answers it only after this call.
     */
    static Fabric add(String name) {
        Fabric f = FabricList.getInstance().addFabric(Collections.singletonList(InetAddress.getLoopbackAddress()),
                name, "admin", "password", CertChecker.getInstance(null));
        f.start();
        return f;
    }

    /** Presses the button of that text on the next showing dialog (typing into its first field); its texts, null after 30 s. */
    static String answer(String buttonText, String typed) throws Exception {
        // Scans every window about 300 times at 100 ms intervals, roughly 30 s. Only a showing
        // JDialog that contains the button is used. Its title and texts are collected before
        // anything is typed or clicked, so the result shows the dialog as it came up.
        for (int t = 0; t < 300; t++) {
            for (Window w : Window.getWindows()) {
                final AbstractButton b = FabricScreensTest.button(w, buttonText);
                if (w instanceof JDialog && w.isShowing() && b != null) {
                    StringBuilder out = new StringBuilder(((JDialog) w).getTitle() + "\n");
                    texts(w, out);
                    // The text goes into the first JTextField found depth-first, so a dialog
                    // answered with typed text must hold a text field.
                    if (typed != null)
                        first(w, JTextField.class).setText(typed);
                    // The click runs on the event thread. The 300 ms sleep gives it time to take
                    // effect before the caller goes on to the next dialog.
                    SwingUtilities.invokeLater(b::doClick);
                    Thread.sleep(300);
                    return out.toString();
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** The message of the next message box, which is closed; null after 15 s. */
    static String message() throws Exception {
        // Finds the first showing JDialog that holds a JOptionPane and hides it, without pressing
        // any of its buttons. The message is read after hiding, from the pane that is still held.
        // String.valueOf turns a non-String message into its toString and null into "null".
        for (int t = 0; t < 150; t++) {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = first(w, JOptionPane.class);
                if (w instanceof JDialog && w.isShowing() && pane != null) {
                    SwingUtilities.invokeLater(() -> w.setVisible(false));
                    Thread.sleep(300);
                    return String.valueOf(pane.getMessage());
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Selects every JCheckBox anywhere in the tree, whatever its earlier state.
     */
    static void tick(Component c) {
        if (c instanceof JCheckBox)
            ((JCheckBox) c).setSelected(true);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                tick(child);
    }

    /**
     * Pre-order search: the component itself counts first, then the children in getComponents
     * order. The earliest match wins, and the result is null when nothing matches.
     */
    static <T> T first(Component c, Class<T> type) {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T f = first(child, type);
                if (f != null)
                    return f;
            }
        return null;
    }

    /**
     * Collects matches in pre-order into out and returns that same list. Callers pick items by
     * position, so the list order follows the container layout order.
     */
    static <T> List<T> all(Component c, Class<T> type, List<T> out) {
        if (type.isInstance(c))
            out.add(type.cast(c));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                all(child, type, out);
        return out;
    }

    @BeforeClass
    public static void startSuiteAndAddFabric() throws Exception {
        stand = new FcSwitch("stubs/fcswitch.dat");
        // The ports returned here are the ones written into fcfabric.utilPort and
        // fcfabric.utilSslPort below.
        int port = stand.start(0);
        int sslPort = stand.startSsl(0);
        // The first start asks for the serial number and starts the trial; later starts only
        // show the licence information.
        Thread user = new Thread(() -> {
            try {
                // A missing serialNumber property counts as empty, the same as a first start.
                Properties p = QPropertiesUtils.loadFromJarInClasspath("fmsn.jar", "serialNumber.properties");
                if ("".equals(p.getProperty("serialNumber", "")))
                    answer(FabricTreeControl.getResource("FMLicenseDialog.save"), "0512A12345");
                answer(FMLicenseDialog.OK_BTN_TXT, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The helper thread runs before instance() is called, so the licence dialogs that come up
        // during the start can be answered. join makes sure both answers are done before the ports
        // are set.
        user.start();
        control = FabricTreeControl.instance();
        user.join();
        // after the start, which puts the settings of local.properties in place of the system properties
        System.setProperty("fcfabric.utilPort", Integer.toString(port));
        System.setProperty("fcfabric.utilSslPort", Integer.toString(sslPort));
        assertNotNull("the switch tree did not start", control);
        // Sets the private static command-line field of Application to an empty array through
        // reflection, before startup() is called.
        java.lang.reflect.Field args = com.rennemex.Application.class.getDeclaredField("m_CommandLine");
        args.setAccessible(true);
        args.set(null, new String[0]);
        control.startup();

        // the switch's certificate is rejected once, then accepted
        Fabric rejected = add("Rejected");
        // Answers No to the certificate question of the first fabric and keeps its texts for the
        // certificate test.
        rejectedQuestion = answer(FabricTreeControl.getGuiResource("GuiTreeControl.noButton"), null);
        // The 3 s wait lets the refused connection settle before its switches are counted. A count
        // of 0 is what the certificate test expects.
        Thread.sleep(3000);
        rejectedSwitches = rejected.getSwitches().size();
        // Removed so that only the accepted fabric stays in the fabric list.
        FabricList.getInstance().removeFabric(rejected);
        fabric = add("Fabric1");
        acceptedQuestion = answer(FabricTreeControl.getGuiResource("GuiTreeControl.yesButton"), null);
        // Waits up to about 30 s for two switches, without asserting; the certificate test asserts
        // the count of 2.
        for (int t = 0; t < 300 && fabric.getSwitches().size() < 2; t++)
            Thread.sleep(100);
        sw = fabric.getConnectionSwitch();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Removes the fabric before the switch stops.
        FabricList.getInstance().removeFabric(fabric);
        stand.stop();
    }

    @Test
    public void switchCertificateIsAskedForOnceAcceptedAndKept() throws Exception {
        assertTrue(rejectedQuestion, rejectedQuestion.contains("CN=FC switch stand-in"));
        assertEquals("a rejected certificate opens no session", 0, rejectedSwitches);
        assertTrue(acceptedQuestion, acceptedQuestion.contains("CN=FC switch stand-in"));
        assertEquals(2, fabric.getSwitches().size());
        assertTrue("the session is SSL", fabric.getComAgent().isSslConnection());
        // the accepted certificate is in client_keystore, and the next connection does not ask
        KeyStore keys = KeyStore.getInstance("JKS");
        // A null password loads the key store without checking its integrity.
        keys.load(new FileInputStream(System.getProperty("user.home") + "/client_keystore"), null);
        // One entry means the single accepted certificate was stored once.
        assertEquals(1, keys.size());
        // A fresh agent whose checker fails on any certificate question and refuses a non-SSL
        // connection. Connecting over SSL without a question shows that the stored certificate is
        // used.
        TCPAgent next = new TCPAgent(Collections.singletonList(InetAddress.getLoopbackAddress()), null, new CertificateChecker() {
            public boolean checkCert(int reason, X509Certificate cert, String serverName, InetAddress addr) {
                throw new AssertionError("asked again");
            }
            public void warnCertIsAboutToExpire(int days, InetAddress addr) {
            }
            public boolean nonSSLConnectionOK(String serverName, InetAddress addr) {
                return false;
            }
        });
        assertTrue(next.connect());
        assertTrue(next.isSslConnection());
        next.closeTheSocket();
    }

    @Test
    public void radiusServersAreSavedAndReadBack() throws Exception {
        // Waits for the first read, so the maximum server count copied next comes from the switch.
        refresh(401, () -> sw.getRadiusServerInfo() != null);
        RadiusServerInfo info = new RadiusServerInfo();
        // as many servers as the switch takes
        info.setMaxNumberOfServers(sw.getRadiusServerInfo().getMaxNumberOfServers());
        info.setAuthOrder(RadiusServerInfo.AUTH_ORDER_RADIUS_LOCAL);
        info.setUserAuthOrder(RadiusServerInfo.AUTH_ORDER_LOCAL);
        RadiusServer server = new RadiusServer();
        server.setIpAddress("10.0.0.5");
        server.setUdpPort(1645);
        server.setTimeout(3);
        server.setRetries(2);
        server.setDeviceAuthServer(true);
        server.setSecret("radius1");
        info.addServer(server);
        assertTrue(sw.applyRadiusInfo(info, true));
        // The switch holds a single server only once the read has replaced the earlier info,
        // because the written info holds exactly one server.
        refresh(401, () -> sw.getRadiusServerInfo() != null && sw.getRadiusServerInfo().getNumberOfServers() == 1);
        RadiusServer read = sw.getRadiusServerInfo().getServer(0);
        assertEquals("10.0.0.5", read.getIpAddress());
        assertEquals(1645, read.getUdpPort());
        assertEquals("radius1", read.getSecret());
        assertTrue(read.getDeviceAuthServer());
        assertEquals(RadiusServerInfo.AUTH_ORDER_RADIUS_LOCAL, sw.getRadiusServerInfo().getAuthOrder());
    }

    @Test
    public void ipsecPoliciesAndAssociationsAreSavedAndReadBack() throws Exception {
        Ipsec ipsec = new Ipsec(512, 512);
        IpsecAssociation sa = new IpsecAssociation(true);
        sa.setName("sa1");
        sa.setDescription("to_mgmt");
        sa.setSourceAddress("10.0.0.1");
        sa.setDestinationAddress("10.0.0.2");
        sa.setProtocol(IpsecAssociation.PROTOCOL_AH);
        sa.setSpi("1000");
        sa.setAuthentication(IpsecAssociation.AUTH_HMAC_MD5);
        sa.setAuthenticationKey("0123456789abcdef0123456789abcdef");
        ipsec.addAssociation(sa);
        IpsecPolicy sp = new IpsecPolicy(true);
        sp.setName("sp1");
        sp.setDescription("mgmt");
        sp.setSourceAddress("10.0.0.1");
        sp.setSourcePrefixLen("32");
        sp.setSourcePort("0");
        sp.setDestinationAddress("10.0.0.2");
        sp.setDestinationPrefixLen("32");
        sp.setDestinationPort("0");
        sp.setProtocol(IpsecPolicy.PROTOCOL_TCP);
        sp.setDirection(IpsecPolicy.DIRECTION_OUT);
        sp.setPriority("1");
        sp.setAction(IpsecPolicy.ACTION_IPSEC);
        sp.setProtectionDesired(IpsecPolicy.PROTECTION_DESIRED_AH);
        sp.setAhLevelRule(IpsecPolicy.RULE_REQUIRE);
        sp.setEspLevelRule(IpsecPolicy.RULE_DEFAULT);
        ipsec.addPolicy(sp);
        // ESP associations entered in the association dialog: AES-CBC with its key, and null
        // encryption, whose key field the dialog turns off
        String key = "0123456789abcdef0123456789abcdef";
        // Names and SPIs are built from the constant's int value. The read-back looks up esp3 for
        // AES and esp2 for null encryption, so those constants hold 3 and 2 here. AES gives "esp3"
        // and SPI "2003".
        for (int encryption : new int[] { IpsecAssociation.ENCRYPTION_AES, IpsecAssociation.ENCRYPTION_NULL }) {
            IpsecAssociation esp = new IpsecAssociation(true);
            // A one-slot array lets the event-thread lambda hand the dialog back to this thread.
            IpsecAssociationDialog[] dialog = new IpsecAssociationDialog[1];
            SwingUtilities.invokeAndWait(() -> dialog[0] = new IpsecAssociationDialog(null, ipsec, esp, "sa"));
            // Shown through invokeLater so this thread is not held while the dialog is up.
            SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
            waitFor(dialog[0]::isShowing);
            SwingUtilities.invokeAndWait(() -> {
                // The boxes come in layout order: protocol, authentication, encryption. The
                // constants are used as selection indexes, so their values must match the item
                // order in each box.
                List<JComboBox> boxes = all(dialog[0], JComboBox.class, new ArrayList<>());
                boxes.get(0).setSelectedIndex(IpsecAssociation.PROTOCOL_ESP);
                boxes.get(1).setSelectedIndex(IpsecAssociation.AUTH_HMAC_MD5);
                boxes.get(2).setSelectedIndex(encryption);
                // name, description, source, destination, SPI, authentication key, encryption key
                String[] texts = { "esp" + encryption, "", "10.0.0.1", "10.0.0.2", "200" + encryption, key, key };
                // Fields are matched to texts by position in layout order. A disabled field is
                // skipped and keeps its own text: with null encryption the key field gets no key.
                List<JTextField> fields = all(dialog[0], JTextField.class, new ArrayList<>());
                for (int i = 0; i < texts.length; i++)
                    if (fields.get(i).isEnabled())
                        fields.get(i).setText(texts[i]);
            });
            SwingUtilities.invokeLater(FabricScreensTest.button(dialog[0], FabricTreeControl.getResource("IpsecDialog.ok"))::doClick);
            waitFor(() -> !dialog[0].isShowing());
            // ok() reports that the dialog accepted the entries and closed through OK.
            assertTrue(dialog[0].ok());
            ipsec.addAssociation(esp);
        }
        assertTrue(sw.applyIpsec(ipsec));
        // Polls until the policy, the plain association and the null-encryption association are
        // all read back.
        refresh(541, () -> sw.getIpsec().getPolicy("sp1") != null && sw.getIpsec().getAssociation("sa1") != null
                && sw.getIpsec().getAssociation("esp2") != null);
        assertEquals(IpsecAssociation.ENCRYPTION_AES, sw.getIpsec().getAssociation("esp3").getEncryption());
        assertEquals(key, sw.getIpsec().getAssociation("esp3").getEncryptionKey());
        assertEquals(IpsecAssociation.ENCRYPTION_NULL, sw.getIpsec().getAssociation("esp2").getEncryption());
        IpsecAssociation readSa = sw.getIpsec().getAssociation("sa1");
        assertEquals("to_mgmt", readSa.getDescription());
        assertEquals("10.0.0.2", readSa.getDestinationAddress());
        assertEquals("1000", readSa.getSpi());
        IpsecPolicy readSp = sw.getIpsec().getPolicy("sp1");
        assertEquals(IpsecPolicy.PROTOCOL_TCP, readSp.getProtocol());
        assertEquals(IpsecPolicy.DIRECTION_OUT, readSp.getDirection());
        assertEquals(IpsecPolicy.RULE_REQUIRE, readSp.getAhLevelRule());
    }

    @Test
    public void snmpv3UsersAreSavedAndReadBack() throws Exception {
        Snmpv3Info info = new Snmpv3Info();
        // The flag is written as 1 and expected as 1 after the read.
        info.setSnmpv3SecurityEnabled(1);
        Snmpv3User user = new Snmpv3User();
        user.setUserName("monitor");
        user.setGroup(Snmpv3Info.GROUP_READ_ONLY);
        user.setAuthenticationType(Snmpv3Info.AUTH_TYPE_MD5);
        user.setAuthenticationPhrase("authphrase1");
        user.setPrivacyType(Snmpv3Info.PRIV_TYPE_NONE);
        info.setSnmpv3UserList(new Vector(Collections.singletonList(user)));
        assertTrue(sw.applySnmpv3Info(info));
        // Also waits for the authentication type, so the read-back holds the user's details and
        // not just its name.
        refresh(544, () -> sw.getSnmpv3Info() != null && sw.getSnmpv3Info().getSnmpv3User("monitor") != null
                && sw.getSnmpv3Info().getSnmpv3User("monitor").getAuthenticationType() == Snmpv3Info.AUTH_TYPE_MD5);
        assertEquals(1, sw.getSnmpv3Info().getSnmpv3SecurityEnabled());
        assertEquals(Snmpv3Info.GROUP_READ_ONLY, sw.getSnmpv3Info().getSnmpv3User("monitor").getGroup());
    }

    @Test
    public void snmpv3UpdateOfTwoUsersCompletesOnce() throws Exception {
        Snmpv3Info info = new Snmpv3Info();
        info.setSnmpv3SecurityEnabled(1);
        Vector users = new Vector();
        for (String name : new String[] {"reader", "writer"}) {
            Snmpv3User user = new Snmpv3User();
            user.setUserName(name);
            user.setGroup(Snmpv3Info.GROUP_READ_ONLY);
            users.add(user);
        }
        info.setSnmpv3UserList(users);
        assertTrue(sw.applySnmpv3Info(info));
        // The 1 s sleep lets the events caused by this apply pass before the listener is added.
        // Otherwise a completion from the apply could be counted as one from the update below.
        refresh(544, () -> sw.getSnmpv3Info() != null && sw.getSnmpv3Info().getSnmpv3User("writer") != null);
        Thread.sleep(1000);
        // A synchronized list, because the listener can be called on another thread than the one
        // that checks it.
        List<ChassisEvent> done = Collections.synchronizedList(new ArrayList<ChassisEvent>());
        ChassisEventListener listener = e -> {
            // Only events of the same type as the attribute being updated are counted.
            if (e.getEventType() == 544)
                done.add(e);
        };
        sw.addChassisEventListener(listener);
        try {
            assertTrue(sw.getAttr(544).update());
            waitFor(() -> !done.isEmpty());
            // Waits 2 s after the first completion, so a second completion for the same update
            // would be caught and fail the count of 1.
            Thread.sleep(2000);
        } finally {
            sw.removeChassisEventListener(listener);
        }
        assertEquals("one completion for the whole update", 1, done.size());
    }

    @Test
    public void securitySetIsSavedActivatedAndDeactivated() throws Exception {
        // the security dialog's new set: a bad name is refused, a good one makes the set
        SecurityModel model = (SecurityModel) sw.getSecurityDb().clone();
        final NewSecurityItemDialog[] named = new NewSecurityItemDialog[1];
        SwingUtilities.invokeAndWait(() -> named[0] = new NewSecurityItemDialog(FabricTreeControl.getResource("SecurityDialog.createASecuritySet"),
                FabricTreeControl.getResource("SecurityDialog.securitySetName"), null, model, null));
        SwingUtilities.invokeLater(() -> named[0].setVisible(true));
        waitFor(named[0]::isShowing);
        first(named[0], JTextField.class).setText("bad name!");
        SwingUtilities.invokeLater(FabricScreensTest.button(named[0], FabricTreeControl.getResource("NewSecurityItemDialog.ok"))::doClick);
        // A refused name leaves the dialog open, so the same field is reused for the good name.
        assertEquals(FabricTreeControl.getResource("NewSecurityItemDialog.badName"), message());
        first(named[0], JTextField.class).setText("set1");
        SwingUtilities.invokeLater(FabricScreensTest.button(named[0], FabricTreeControl.getResource("NewSecurityItemDialog.ok"))::doClick);
        waitFor(() -> !named[0].isShowing());
        // ADD_OPTION shows that the dialog closed through OK with the name taken.
        assertEquals(NewSecurityItemDialog.ADD_OPTION, named[0].getOption());

        // The dialog added set1 to the cloned model, where it is looked up by name.
        SecuritySet set = model.findSecuritySet("set1");
        SecurityGroup group = model.createSecurityGroup("group1");
        // A result of 0 is expected when the group is added.
        assertEquals(0, model.addSecurityGroupToSet(group, set));
        SecurityGroupMember member = model.createSecurityIslGroupMember(new WorldWideName("10:00:00:c0:dd:00:bd:8b"),
                SecurityGroupMember.AUTH_NONE, 0, "", 0, "", 0);
        assertEquals(0, model.addSecurityGroupMembersToSecurityGroup(group, new Vector(Collections.singletonList(member))));
        // Writes the whole cloned model, with the new set, group and member, to the switch.
        assertTrue(sw.applySecurity(model));
        refresh(386, () -> sw.getSecurityDb().findSecuritySet("set1") != null);
        SecurityGroup readGroup = sw.getSecurityDb().findSecuritySet("set1").findSecurityGroup("group1");
        assertEquals(1, readGroup.getMemberCount());

        // the activate dialog, on the set read back
        final ActivateSecuritySetDialog[] activate = new ActivateSecuritySetDialog[1];
        // Built on the database read back from the switch, not on the clone.
        SwingUtilities.invokeAndWait(() -> activate[0] = new ActivateSecuritySetDialog(null, sw, sw.getSecurityDb()));
        SwingUtilities.invokeLater(() -> activate[0].setVisible(true));
        answer(FabricTreeControl.getResource("ActivateSecuritySetDialog.activate"), null);
        // Only the literal {0} placeholder is replaced, so the expected text matches only when the
        // resource uses that exact form.
        assertEquals(FabricTreeControl.getResource("ActivateSecuritySetDialog.securitySetActivated").replace("{0}", "set1"), message());
        refresh(389, () -> sw.getActiveSecurityDb().getActiveSecuritySet() != null
                && "set1".equals(sw.getActiveSecurityDb().getActiveSecuritySet().getName()));
        assertEquals(1, sw.getActiveSecurityDb().getActiveSecuritySet().findSecurityGroup("group1").getMemberCount());
        // After deactivation the read must show no active set.
        assertTrue(sw.applyDeactivateSecuritySet());
        refresh(389, () -> sw.getActiveSecurityDb().getActiveSecuritySet() == null);
    }

    @Test
    public void editedMemberRefusedForABindingInUseStaysInItsGroup() throws Exception {
        SecurityModel model = (SecurityModel) sw.getSecurityDb().clone();
        SecurityGroup group = model.createSecurityGroup("isl1");
        model.addSecurityGroupToSet(group, model.createSecuritySet("edit1"));
        Vector members = new Vector();
        // Two members with bindings 1 and 2; their names end in 81 and 82.
        for (int binding = 1; binding <= 2; binding++)
            members.add(model.createSecurityIslGroupMember(new WorldWideName("10:00:00:c0:dd:00:bd:8" + binding),
                    SecurityGroupMember.AUTH_NONE, 0, "", 0, "", binding));
        assertEquals(0, model.addSecurityGroupMembersToSecurityGroup(group, members));
        final SecurityDialog[] dialog = new SecurityDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = SecurityDialog.securityDialogFactory(new Frame(), fabric, sw, model, true));
        // the second member selected in the tree, then Edit > Edit security group member
        Field ui = SecurityDialog.class.getDeclaredField("securityUI");
        // securityUI is private, so reflection is the only way to reach the tree inside it.
        ui.setAccessible(true);
        JTree tree = first((Component) ui.get(dialog[0]), JTree.class);
        SwingUtilities.invokeAndWait(() -> {
            // getRowCount is read again on every pass and grows as rows open, so nodes opened by
            // this loop are expanded too.
            for (int row = 0; row < tree.getRowCount(); row++)
                tree.expandRow(row);
            // Nodes are compared by identity with the second member object. Only a node that holds
            // that very object is selected.
            for (int row = 0; row < tree.getRowCount(); row++)
                if (((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject() == members.get(1))
                    tree.setSelectionRow(row);
        });
        // Menu index 1 is taken as the Edit menu. Every item whose text matches the resource is
        // clicked.
        JMenu edit = dialog[0].getJMenuBar().getMenu(1);
        String editText = FabricTreeControl.getResource("SecurityDialog.editSecurityGroupMember");
        for (int i = 0; i < edit.getItemCount(); i++)
            if (edit.getItem(i) != null && editText.equals(edit.getItem(i).getText()))
                SwingUtilities.invokeLater(edit.getItem(i)::doClick);
        // Waits until the member edit dialog shows, found by its title.
        waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog
                && FabricTreeControl.getResource("SecurityDialog.editASecurityGroupMember").equals(((JDialog) w).getTitle())));
        // the binding that the first member holds
        for (Window w : Window.getWindows())
            if (w.isShowing())
                for (JTextField field : all(w, JTextField.class, new ArrayList<>()))
                    if ("2".equals(field.getText()))
                        SwingUtilities.invokeAndWait(() -> field.setText("1"));
        answer(FabricTreeControl.getResource("NewSecurityMemberDialog.ok"), null);
        // OK brings a refusal message instead of closing the edit dialog.
        String refused = message();
        assertTrue(refused, refused.contains(FabricTreeControl.getResource("NewSecurityMemberDialog.memberAlreadyUsesThatBinding")));
        // Cancel leaves the group unchanged, so it still holds both members and the second member
        // is still in it.
        answer(FabricTreeControl.getResource("NewSecurityMemberDialog.cancelButton"), null);
        dialog[0].dispose();
        assertEquals(2, group.getMemberCount());
        assertTrue(group.getSecurityGroupMemberIndex((SecurityGroupMember) members.get(1)) >= 0);
    }

    @Test
    public void renamedGroupIsResortedInItsSet() throws Exception {
        SecurityModel model = (SecurityModel) sw.getSecurityDb().clone();
        SecuritySet set = model.createSecuritySet("ren1");
        String[] names = {"b1", "c1", "d1"};
        // Each group gets its array index as its type: b1 gets 0, c1 gets 1, d1 gets 2.
        for (int type = 0; type < names.length; type++) {
            SecurityGroup group = model.createSecurityGroup(names[type]);
            group.setSecurityGroupType(type);
            assertEquals(0, model.addSecurityGroupToSet(group, set));
        }
        // the dialog of the security dialog's rename: c1 becomes a1, which sorts first
        final SetSecurityGroupDialog[] dialog = new SetSecurityGroupDialog[1];
        SwingUtilities.invokeAndWait(() -> dialog[0] = new SetSecurityGroupDialog(null, set.findSecurityGroup("c1"), null, model,
                FabricTreeControl.getResource("SecurityDialog.renameSecurityGroup"), FabricTreeControl.getResource("SecurityDialog.securityGroupName")));
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        // Types a1 into the first field of the rename dialog and presses OK.
        answer(FabricTreeControl.getResource("SetSecurityGroupDialog.ok"), "a1");
        waitFor(() -> !dialog[0].isShowing());
        // Before the rename b1 sorted first. With a1 now first, the set was sorted again after the
        // rename.
        assertEquals("a1", set.getFirstSecurityGroup().getName());
        // The rename must not drop the other groups from the set.
        assertNotNull(set.findSecurityGroup("d1"));
    }

    @Test
    public void securityDialogAndSecurityConfigurationOpenOnTheSwitch() throws Exception {
        final JDialog[] dialog = new JDialog[1];
        // Only checks that the factory builds a dialog for this switch; it is disposed right away.
        SwingUtilities.invokeAndWait(() -> dialog[0] = SecurityDialog.securityDialogFactory(new Frame(), fabric, sw,
                (SecurityModel) sw.getSecurityDb().clone(), true));
        assertNotNull(dialog[0]);
        dialog[0].dispose();
        SwingUtilities.invokeAndWait(() -> dialog[0] = new SecurityConfigDialog(null, sw));
        SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
        waitFor(dialog[0]::isShowing);
        // auto save and fabric binding ticked
        SwingUtilities.invokeAndWait(() -> tick(dialog[0]));
        answer(FabricTreeControl.getResource("SecurityConfigDialog.ok"), null);
        // the wait dialog that follows finishes (its OK enabled) well before its 120 s timeout
        String waiting = FabricTreeControl.getResource("SecurityConfigDialog.waitingForUpdate");
        // The check looks for the OK button on every showing dialog with the waiting title, and is
        // true once that button is enabled.
        waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog
                && waiting.equals(((JDialog) w).getTitle()) && FabricScreensTest.button(w, FabricTreeControl.getResource("UpdateDialog.ok")).isEnabled()));
        answer(FabricTreeControl.getResource("UpdateDialog.ok"), null);
        // Polls until the read shows both auto save and fabric binding turned on.
        refresh(391, () -> sw.getSecurityConfig() != null && sw.getSecurityConfig().getAutoSave() && sw.getSecurityConfig().getFabricBindingEnabled());
    }
}
