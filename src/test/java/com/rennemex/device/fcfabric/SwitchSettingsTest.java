/*
 * Discovers the loopback switch server once for the whole class, then applies settings through the
 * Sanbox2 model of the connection switch. Each setting is checked twice: on the server, through
 * stand.get and stand.getCommands, and in the model, by reading it back and waiting for chassis
 * events. A listener added in discover() puts every chassis event into the shared events list, and
 * waitFor takes matching events out of it. Several tests clear the list before acting, so older
 * events cannot satisfy them. Reads started by polling can finish with old data, so several tests
 * repeat a read until the new value shows.
 */
package com.rennemex.device.fcfabric;

import static org.junit.Assert.*;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FwLoaderEvent;
import com.rennemex.device.fcfabric.event.FwLoaderEventListener;
import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEventListener;
import com.rennemex.device.fcfabric.security.SecurityGroup;
import com.rennemex.device.fcfabric.security.SecurityGroupMember;
import com.rennemex.device.fcfabric.security.SecurityIslGroupMember;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.switchAttributes.InactivityTimerAttr;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import com.rennemex.device.fcfabric.fabricVersionSnapshot.Diff;
import com.rennemex.device.fcfabric.fabricVersionSnapshot.FabricVersionSnapshot;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;

import fcswitch.FcSwitch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;

import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.jdom.output.XMLOutputter;
import org.junit.Test;

/**
 * Settings applied through the switch model reach the switch stand-in and are read back, and its
 * notifications reach the model's listeners.
 */
public class SwitchSettingsTest {

    /**
     * Serves both the utility port and an FTP port, each started on a free port in discover().
     */
    static FcSwitch stand;
    static Fabric fabric;
    static Sanbox2 sw;
    /**
     * Filled by the chassis listener from discover(); waitFor and the completion count read it
     * under its own lock.
     */
    static final List events = new Vector();

    @BeforeClass
    public static void discover() throws Exception {
        stand = new FcSwitch("stubs/fcswitch.dat");
        System.setProperty("fcfabric.utilPort", Integer.toString(stand.start(0)));
        // The FTP port is published as well; firmwareLoadsInBandAgainOnTheSameLoader swaps it for
        // a closed port and restores it.
        System.setProperty("fcfabric.ftpPort", Integer.toString(stand.startFtp(0)));
        fabric = FabricDiscoveryTest.addFabric("password");
        // Only SWITCH_ADDED is awaited, so a failed login leaves evt null after 30 s and the
        // assert stops the class setup.
        FabricEvent evt = FabricDiscoveryTest.discover(fabric, new int[] {FabricEvent.SWITCH_ADDED});
        assertNotNull(evt);
        sw = fabric.getConnectionSwitch();
        // the second switch is found in-band a moment later
        for (int t = 0; t < 300 && fabric.getSwitches().size() < 2; t++)
            Thread.sleep(100);
        // The listener is added only after discovery, so chassis events from before this point are
        // not collected.
        sw.addChassisEventListener(new ChassisEventListener() {
            public void receiveEvent(ChassisEvent e) {
                events.add(e);
            }
        });
    }

    @AfterClass
    public static void stop() throws Exception {
        // The fabric is removed before the server stops.
        FabricList.getInstance().removeFabric(fabric);
        stand.stop();
    }

    static ChassisEvent waitFor(int type) throws InterruptedException {
        return waitFor(events, type);
    }

    /** Takes the first event of the type out of the list, waiting up to 10 s; null if none came. */
    static ChassisEvent waitFor(List events, int type) throws InterruptedException {
        for (int t = 0; t < 200; t++) {
            // Vector methods lock the list itself, so holding that lock keeps the listener's add
            // out while the scan and the remove run.
            synchronized (events) {
                for (int i = 0; i < events.size(); i++)
                    if (((ChassisEvent) events.get(i)).getEventType() == type)
                        return (ChassisEvent) events.remove(i);
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void appliedNameIsStoredAndReadBack() throws Exception {
        events.clear();
        assertTrue(sw.applyName("core1"));
        ChassisEvent applied = waitFor(ChassisEvent.SYMBOLIC_NAME_APPLY_COMPLETE);
        assertNotNull(applied);
        assertTrue(applied.isSuccessful());
        // The server holds the new name as soon as the apply completes, while the model's copy may
        // lag.
        assertEquals("core1", stand.get(1, "Config.Switch.SymName"));

        // a read the polling started before the change may complete first; the next one has it
        for (int t = 0; t < 10 && !"core1".equals(sw.getChassisName()); t++) {
            // Each pass starts a fresh read and waits for its completion, for at most 10 reads.
            assertTrue(sw.updateName());
            assertNotNull(waitFor(ChassisEvent.SYMBOLIC_NAME_COMPLETE));
        }
        assertEquals("core1", sw.getChassisName());
    }

    /** The switch's status follows the alerts of the same check: downed, then online again. */
    @Test
    public void statusFollowsTheAlertsOfTheSameCheck() throws Exception {
        // Polling is stopped and given a second, so no poll changes the state between setting it
        // and computing the status; finally turns polling back on.
        fabric.disablePolling();
        Thread.sleep(1000);
        try {
            sw.setOperAdminState(4);
            sw.calculateOverallStatus();
            assertEquals(2, sw.getOverallStatus());
        } finally {
            sw.setOperAdminState(1);
            sw.calculateOverallStatus();
            fabric.enablePolling();
        }
        // Checked after polling resumes: setting the state back to 1 and recomputing must bring
        // the status to 0.
        assertEquals(0, sw.getOverallStatus());
    }

    /** A switch that knows no inactivity timeout (error 4) keeps the embedded GUI flag it gave. */
    @Test
    public void unknownInactivityTimeoutKeepsTheEmbeddedGuiFlag() throws Exception {
        UtilMsgSml answer = new UtilMsgSml(sw, null) {
            public SmlResponse getResponse(int i) {
                // Response 0 reads True#0 and every later response reads #4; this message is
                // handed straight to handleResponse.
                return new SmlResponse(i == 0 ? "True#0" : "#4");
            }
        };
        answer.setStatus(103);
        fabric.disablePolling();
        Thread.sleep(1000);
        try {
            // The timeout is set to 5 first, so the 0 read afterwards shows the error answer
            // replaced the old value.
            sw.setInactivityTimeout(5);
            sw.getAttr(InactivityTimerAttr.UPDATE_COMPLETE_EVENT).handleResponse(answer);
            assertEquals(1, sw.getEmbeddedGuiEnabled());
            assertEquals(0, sw.getInactivityTimeout());
        } finally {
            fabric.enablePolling();
        }
    }

    @Test
    public void zoningIsSavedOnTheSwitchAndReadBack() throws Exception {
        events.clear();
        // false when the fabric's polling is reading it already; the read completes either way
        sw.updateConfiguredZoning();
        assertNotNull(waitFor(378));
        // Edits go to a clone of the model's database, and the clone is what gets applied.
        Zones zones = (Zones) sw.getEportZoningDb().clone();
        ZoneSet set = zones.createZoneSet("prod");
        Zone zone = zones.createZone("hostA_array");
        zones.addZoneToSet(zone, set);

        assertTrue(sw.applyEPortZoning(zones, true));
        ChassisEvent applied = waitFor(ChassisEvent.APPLY_EPORT_ZONING_COMPLETE);
        assertNotNull(applied);
        assertTrue(applied.isSuccessful());
        // The server keeps zone set names in one comma-separated value; splitting it checks for
        // the whole name prod, not a substring.
        assertTrue(Arrays.asList(stand.get(1, "Oper.Zoning.ZoneSetList.1400").split(",")).contains("prod"));

        // a read the polling started before the save may complete first; the next one has it
        Zones read = null;
        // Up to 20 reads, half a second apart.
        for (int t = 0; t < 20 && (read == null || read.findZoneSet("prod") == null); t++) {
            Thread.sleep(500);
            sw.updateConfiguredZoning();
            waitFor(378);
            read = sw.getEportZoningDb();
        }
        assertNotNull(read.findZoneSet("prod"));
        assertNotNull(read.findZone("hostA_array"));
    }

    @Test
    public void nicknamesAreSavedOnTheSwitchAndReadBack() throws Exception {
        events.clear();
        Nicknames names = new Nicknames();
        names.setLimit(100);
        names.setNickName(new WorldWideName(0x2100000000000001L), "hostA");
        assertTrue(sw.applyNicknames(names));
        ChassisEvent saved = waitFor(447);
        assertNotNull(saved);
        assertTrue(saved.isSuccessful());
        // The server stores each entry as bracketed name, WWN hex digits and type.
        assertEquals("[hostA][2100000000000001][WWN]", stand.get(1, "Oper.Nicknames.List.1500"));

        Nicknames read = null;
        // Repeats the read up to 20 times until the saved nickname appears.
        for (int t = 0; t < 20 && (read == null || read.getNickname(new WorldWideName(0x2100000000000001L)) == null); t++) {
            sw.updateNicknames();
            waitFor(446);
            read = sw.getNicknames();
        }
        assertEquals("hostA", read.getNickname(new WorldWideName(0x2100000000000001L)));
    }

    @Test
    public void nicknamesPastTheSwitchLimitEndTheLoad() throws Exception {
        // Three names are saved while the limit is 100. The limit is then cut to 2 with a change
        // notification, and a fresh load must stop at 2 names.
        Nicknames names = new Nicknames();
        names.setLimit(100);
        names.setNickName(new WorldWideName(0x2100000000000001L), "hostA");
        names.setNickName(new WorldWideName(0x2100000000000002L), "hostB");
        names.setNickName(new WorldWideName(0x2100000000000003L), "hostC");
        events.clear();
        assertTrue(sw.applyNicknames(names));
        assertTrue(waitFor(447).isSuccessful());
        // the load that the save's own notification starts ends before the limit changes
        waitFor(446);
        stand.change(1, "Oper.Nicknames.Limit", "2", "Notify.Nicknames.Change");
        try {
            sw.updateNicknames();
            // Each pass waits up to 10 s for a load completion, for up to 20 passes, until the
            // model holds two names.
            for (int t = 0; t < 20 && sw.getNicknames().getNicknameCount() != 2; t++)
                waitFor(446);
            assertEquals(2, sw.getNicknames().getNicknameCount());
            // the load ends there: its completion is not fired over and over
            Thread.sleep(500);
            // waitFor has already taken out the completions it matched, so this counts the ones
            // left after half a second more; fewer than 5 is taken as the load having stopped.
            int completions = 0;
            synchronized (events) {
                for (int i = 0; i < events.size(); i++)
                    if (((ChassisEvent) events.get(i)).getEventType() == 446)
                        completions++;
            }
            assertTrue(completions + " completions", completions < 5);
        } finally {
            // The limit goes back to 100, so later nickname saves fit.
            stand.change(1, "Oper.Nicknames.Limit", "100", "Notify.Nicknames.Change");
        }
    }

    @Test
    public void fcPingAnswersForAKnownAddressOnly() throws Exception {
        assertTrue(sw.registerForFcPingNotification(true));
        Thread.sleep(500);
        // The list is cleared only after the half-second pause that follows registration, so the
        // ping's reports are the first events left in it.
        events.clear();
        assertTrue(sw.fcPing(0x020000, 3, 2));
        ChassisEvent evt = null;
        // Three reports are expected, the nth carrying count n: 1, 2, then 3.
        for (int n = 1; n <= 3; n++) {
            evt = waitFor(454);
            assertTrue(evt.isSuccessful());
            assertEquals("one report a frame", n, ((FCPingResult) evt.getValue()).getCount());
        }

        // Address 0x070000 must get an unsuccessful report, unlike 0x020000 above.
        assertTrue(sw.fcPing(0x070000, 3, 2));
        evt = waitFor(454);
        assertNotNull(evt);
        assertFalse(evt.isSuccessful());
    }

    @Test
    public void configurationIsArchivedToXmlAndRestored() throws Exception {
        // the fabric's polling reads the ports first, as before the faceplate offers an archive
        for (int t = 0; t < 300 && !portsRead(); t++)
            Thread.sleep(100);
        com.rennemex.util.JDocument doc = new com.rennemex.util.JDocument();
        Sanbox2Archiver archiver = sw.getArchiver();
        // The same password string goes to the restore below.
        archiver.archiveSwitch(sw, doc, "masterpw");
        org.jdom.Element root = doc.getRootElement();
        assertEquals("Sanbox", root.getName());
        // The port count attribute and the number of port elements both come out as 16.
        assertEquals("16", root.getChild("Ports").getAttributeValue("number"));
        assertEquals(16, root.getChild("Ports").getChildren().size());

        // the switch is changed after the archive; the restore (as the restore dialog runs it) puts it back
        String name = stand.get(1, "Config.Switch.SymName");
        stand.change(1, "Config.Switch.SymName", "changed", "Notify.Switch.ConfigChange");
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        new XMLOutputter("    ").output(doc, xml);
        // The JDOM document is written to bytes and parsed again into a W3C DOM, the form
        // restoreSwitch takes.
        org.w3c.dom.Document dom = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.toByteArray()));
        final List done = new Vector();
        // Only RESTORE_COMPLETE events are kept, each reduced to its success flag.
        archiver.addListener(new ArchiverEventListener() {
            public void receiveEvent(ArchiverEvent evt) {
                if (evt.getEventType() == ArchiverEvent.RESTORE_COMPLETE)
                    done.add(Boolean.valueOf(evt.isSuccessful()));
            }
        });
        archiver.restoreSwitch(sw, dom, false, false, false, true, false, true, false, null, false, false, false, true,
                "masterpw", null); // call home too (its e-mail address is empty), as the full restore does
        // Checked right after restoreSwitch returns: exactly one completion, already delivered and
        // successful.
        assertEquals(Arrays.asList(new Object[] {Boolean.TRUE}), done);
        assertEquals(name, stand.get(1, "Config.Switch.SymName"));
    }

    @Test
    public void zoneSetIsActivatedAndDeactivated() throws Exception {
        events.clear();
        sw.updateConfiguredZoning();
        assertNotNull(waitFor(378));
        Zones zones = (Zones) sw.getEportZoningDb().clone();
        ZoneSet set = zones.createZoneSet("active1");
        Zone zone = zones.createZone("hostB_array");
        Vector members = new Vector();
        members.add(zones.createZoneMember("2100000000000002"));
        assertEquals(0, zones.addZoneMembersToZone(zone, members));
        zones.addZoneToSet(zone, set);
        // Saves and activates in one call, and APPLY_EPORT_ZONING_COMPLETE is awaited as for a
        // plain save.
        assertTrue(sw.applyEPortZoningAndActivateSet(zones, true, set));
        assertNotNull(waitFor(ChassisEvent.APPLY_EPORT_ZONING_COMPLETE));

        // a read the polling started before the activation may complete first; the next one has it
        Zones active = null;
        for (int t = 0; t < 20 && (active == null || active.getActiveZoneSet() == null); t++) {
            Thread.sleep(500);
            // Attribute 377 is updated directly and its event awaited before the model's active
            // zoning is read, up to 20 times half a second apart.
            sw.getAttr(377).update();
            waitFor(377);
            active = sw.getActiveEportZoning();
        }
        assertEquals("active1", active.getActiveZoneSet().getName());
        assertEquals(1, active.findZone("hostB_array").getMemberCount());
        assertEquals("active1", stand.get(2, "Oper.Zoning.ActiveZoneSet")); // fabric-wide

        assertTrue(sw.applyDeactivateZoneSet());
        assertNotNull(waitFor(260));
        // After deactivation, switch 1 holds an empty active zone set name.
        assertEquals("", stand.get(1, "Oper.Zoning.ActiveZoneSet"));
    }

    /** A save asked for while one runs is refused and leaves the set the running one activates. */
    @Test
    public void secondSaveDuringASaveKeepsTheSetToActivate() throws Exception {
        events.clear();
        sw.updateConfiguredZoning();
        assertNotNull(waitFor(378));
        Zones zones = (Zones) sw.getEportZoningDb().clone();
        ZoneSet set = zones.createZoneSet("active2");
        zones.addZoneToSet(zones.createZone("hostC_array"), set);
        assertTrue(sw.applyEPortZoningAndActivateSet(zones, true, set));
        // While the first save-and-activate runs, a second save returns false. The server must
        // still end with active2 active, checked up to 20 times at half-second intervals.
        assertFalse(sw.applyEPortZoning(zones, true));
        for (int t = 0; t < 20 && !"active2".equals(stand.get(1, "Oper.Zoning.ActiveZoneSet")); t++)
            Thread.sleep(500);
        assertEquals("active2", stand.get(1, "Oper.Zoning.ActiveZoneSet"));
        // Deactivated again, so the server is left with no active set.
        assertTrue(sw.applyDeactivateZoneSet());
        assertNotNull(waitFor(260));
    }

    @Test
    public void securitySetIsSavedOnTheSwitch() throws Exception {
        SecurityModel model = new SecurityModel(4, 16, 1000, 1000, true);
        SecurityGroup group = model.createSecurityGroup("isls");
        group.setSecurityGroupType(SecurityGroup.GROUP_TYPE_ISL);
        Vector members = new Vector();
        // One ISL member by WWN, with AUTH_NONE for all three authentication settings and binding
        // 2.
        members.add(model.createSecurityIslGroupMember(new WorldWideName(0x100000C0DD00BD8BL),
                SecurityGroupMember.AUTH_NONE, SecurityGroupMember.AUTH_NONE, "", SecurityGroupMember.AUTH_NONE, "", 2));
        // The add must return 0 before the group joins the new set fabricA.
        assertEquals(0, model.addSecurityGroupMembersToSecurityGroup(group, members));
        model.addSecurityGroupToSet(group, model.createSecuritySet("fabricA"));
        events.clear();
        assertTrue(sw.applySecurity(model));
        ChassisEvent saved = waitFor(387);
        assertNotNull(saved);
        assertTrue(saved.isSuccessful());

        // the switch holds the set, its group and the member's binding; reading security back needs
        // an SSL session (Sanbox2.showSecurity), which the stand-in does not serve
        assertEquals("fabricA", stand.get(1, "Oper.Security.SecuritySetList.1400"));
        assertEquals("isls", stand.get(1, "Oper.Security.SecuritySet.fabricA.GroupList.1400"));
        assertEquals("ISL", stand.get(1, "Oper.Security.Group.isls.GroupType"));
        // The member's WWN is kept on the server as lower-case hex, so 0x100000C0DD00BD8B becomes
        // 100000c0dd00bd8b, and its binding as 2.
        assertEquals("100000c0dd00bd8b", stand.get(1, "Oper.Security.Group.isls.GroupMemberList.1400"));
        assertEquals("2", stand.get(1, "Oper.Security.Group.isls.GroupMember.100000c0dd00bd8b.Binding"));
    }

    @Test
    public void diagnosticsAnswer() throws Exception {
        // internal loopback test of a port, then its status as the test dialog polls it
        events.clear();
        // The 100 passed here comes back below as the result's frame count.
        assertTrue(sw.applyLoopbackTest(4, 100, 256, false, 1));
        ChassisEvent evt = waitFor(280);
        assertNotNull(evt);
        assertTrue(evt.isSuccessful());
        // The test status is fetched by a second request and its own event.
        assertTrue(sw.updateLoopbackTestStatus());
        evt = waitFor(285);
        LoopbackPortTestResult result = (LoopbackPortTestResult) evt.getValue();
        assertTrue(result.isTestSuccessful());
        assertEquals(100, result.getFrameCount());

        // FC trace route from the host (port 1 of switch 1) to the array (port 2 of switch 2): two
        // hops over the ISL on port 15; with one hop allowed it fails
        assertTrue(sw.registerForFcTraceNotification(true));
        Thread.sleep(500);
        events.clear();
        WorldWideName host = new WorldWideName("21:00:00:e0:8b:00:00:01"), array = new WorldWideName("50:06:0e:80:00:c0:00:11");
        assertTrue(sw.fcTraceRoute(host, array, 8));
        evt = waitFor(456);
        assertNotNull(evt);
        assertTrue(evt.isSuccessful());
        FCTraceResult trace = (FCTraceResult) evt.getValue();
        assertEquals(2, trace.getHopCount());
        assertEquals(1, trace.getHop(0).inPortNum);
        assertEquals(15, trace.getHop(0).outPortNum);
        assertEquals(2, trace.getHop(1).domainId);
        assertEquals(15, trace.getHop(1).inPortNum);
        assertEquals(2, trace.getHop(1).outPortNum);
        // The same route limited to 1 hop must fail, since it takes two.
        assertTrue(sw.fcTraceRoute(host, array, 1));
        assertFalse(waitFor(456).isSuccessful());

        // reset
        assertTrue(sw.hotReset());
        // Up to 10 s for the hot-start command to reach switch 1. A reset counter of 1 expects no
        // other reset earlier in this class.
        for (int t = 0; t < 100 && !stand.getCommands(1).contains("Cmd.Switch.HotStart.3"); t++)
            Thread.sleep(100);
        assertEquals("1", stand.get(1, "Oper.Switch.Resets"));
    }

    @Test
    public void configurationIsActivatedOnEverySwitch() throws Exception {
        final List done = new Vector();
        // Collects event type 2028; the listener stays on the shared fabric after the test.
        fabric.addEventListener(new FabricEventListener() {
            public void receiveEvent(FabricEvent evt) {
                if (evt.getEventType() == 2028)
                    done.add(evt);
            }
        });
        fabric.activateMulti(fabric.getSwitches());
        for (int t = 0; t < 300 && done.isEmpty(); t++)
            Thread.sleep(100);
        // Exactly one event for the whole multi-switch activation, and both switches must have
        // received the activate command.
        assertEquals(1, done.size());
        assertTrue(((FabricEvent) done.get(0)).isSuccessful());
        assertTrue(stand.getCommands(1).contains("Cmd.Switch.ActConfig"));
        assertTrue(stand.getCommands(2).contains("Cmd.Switch.ActConfig"));
    }

    @Test
    public void callHomeSetupIsAppliedAndReadBack() throws Exception {
        // The primary server, addresses, phone and street are filled in, and the secondary address
        // is left empty.
        CallHomeSetup setup = new CallHomeSetup();
        setup.setPrimarySmtpServerAddr("127.0.0.1");
        setup.setPrimarySmtpServerPort(2525);
        setup.setPrimaryEnabled(true);
        setup.setSecondarySmtpServerAddr("");
        setup.setSecondarySmtpServerPort(25);
        setup.setEmailAddress("ops@example.com");
        setup.setFromAddress("switch1@example.com");
        setup.setReplyToAddress("ops@example.com");
        setup.setPhoneNumber("5551234");
        setup.setStreetAddress("1 Main St");
        events.clear();
        assertTrue(sw.applyCallHomeSetup(setup));
        ChassisEvent applied = waitFor(518);
        assertNotNull(applied);
        assertTrue(applied.isSuccessful());

        // Attribute 517 is updated and its event awaited before the setup is read from the model.
        assertTrue(sw.getAttr(517).update());
        assertNotNull(waitFor(517));
        CallHomeSetup read = sw.getCallHomeSetup();
        assertEquals("127.0.0.1", read.getPrimarySmtpServerAddr());
        // The primary port 2525 is expected back as the active port.
        assertEquals(2525, read.getActiveSmtpServerPort());
        assertEquals("ops@example.com", read.getEmailAddress().toString());
        assertEquals("1 Main St", read.getStreetAddress());
    }

    /**
     * True when every port has states; a switch with no ports counts as read.
     */
    static boolean portsRead() {
        for (FCPort p = sw.getFirstPort(); p != null; p = sw.getNextPort(p))
            if (p.getPortStates() == null)
                return false;
        return true;
    }

    /**
     * Builds a failure message with one entry per diff: its WWN, the four flags and, for a change,
     * the changes between old and new element.
     */
    static String describe(Map diffs) {
        StringBuffer buf = new StringBuffer();
        for (java.util.Iterator i = diffs.values().iterator(); i.hasNext();) {
            Diff d = (Diff) i.next();
            buf.append(d.getWwn()).append(" add=").append(d.isAdd()).append(" rem=").append(d.isRemove())
                    .append(" move=").append(d.isMove()).append(" chg=").append(d.isChange())
                    .append(d.isChange() ? d.getOldElement().getChanges(d.getNewElement()).toString() : "").append("; ");
        }
        return buf.toString();
    }

    /**
     * Writes the snapshot as XML and builds a new one from those bytes, so comparisons run on
     * snapshots as read back from a saved file.
     */
    static FabricVersionSnapshot saveAndRead(FabricVersionSnapshot snap) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XMLOutputter("    ").output(snap.asXml(), out);
        return new FabricVersionSnapshot(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void versionSnapshotIsSavedAndComparedWithALaterOne() throws Exception {
        FabricVersionSnapshot before = saveAndRead(new FabricVersionSnapshot(fabric));
        // Two round-tripped snapshots of an unchanged fabric must differ in nothing.
        Map same = before.getDiff(saveAndRead(new FabricVersionSnapshot(fabric)));
        assertTrue(describe(same), same.isEmpty());

        stand.change(1, "Oper.Switch.ActiveVer", "V7.4.0.30-0", "Notify.Switch.ConfigChange");
        // Up to 10 s for the model's version string to contain 30 after the notified change.
        for (int t = 0; t < 100 && sw.getFwVersionString().indexOf("30") < 0; t++)
            Thread.sleep(100);
        // The diff for the connection switch, keyed by its WWN, must be a change only, neither an
        // add nor a remove.
        Map diffs = before.getDiff(new FabricVersionSnapshot(fabric));
        Diff diff = (Diff) diffs.get(sw.getWWName());
        assertNotNull(diff);
        assertTrue(diff.isChange());
        assertFalse(diff.isAdd() || diff.isRemove());
    }

    @Test
    public void firmwareIsPutByFtpAndUnpacked() throws Exception {
        File image = File.createTempFile("image", ".bin");
        image.deleteOnExit();
        // A repeating 256-byte pattern, with byte i holding the low 8 bits of i (byte 300 holds
        // 44), so a shifted or misplaced block fails the comparison.
        byte[] content = new byte[20000];
        for (int i = 0; i < content.length; i++)
            content[i] = (byte) i;
        FileOutputStream out = new FileOutputStream(image);
        out.write(content);
        out.close();

        final List loaderEvents = new Vector();
        FwLoader loader = new FwLoader(sw, FabricDiscoveryTest.PLAIN_OK);
        loader.addEventListener(new FwLoaderEventListener() {
            public void receiveEvent(FwLoaderEvent evt) {
                loaderEvents.add(Integer.valueOf(evt.getEventType()));
            }
        });
        loader.start(image);
        // 6004: the image is on the switch and is being unpacked
        for (int t = 0; t < 400 && !loaderEvents.contains(Integer.valueOf(6004)); t++)
            Thread.sleep(100);
        assertTrue("no unpack: " + loaderEvents, loaderEvents.contains(Integer.valueOf(6004)));
        // The server's copy, stored under the image's file name, must match byte for byte.
        assertTrue(Arrays.equals(content, stand.getFile(image.getName())));
        // Then up to 5 s for the unpack command naming that file.
        for (int t = 0; t < 50 && !stand.getCommands(1).contains("Cmd.Switch.UnpackImage." + image.getName()); t++)
            Thread.sleep(100);
        assertTrue(stand.getCommands(1).contains("Cmd.Switch.UnpackImage." + image.getName()));
    }

    @Test
    public void firmwareLoadsInBandAgainOnTheSameLoader() throws Exception {
        File image = File.createTempFile("inband", ".bin");
        image.deleteOnExit();
        FileOutputStream out = new FileOutputStream(image);
        // 5000 zero bytes; the content is not checked in this test.
        out.write(new byte[5000]);
        out.close();
        final List done = new Vector();
        FwLoader loader = new FwLoader(sw, FabricDiscoveryTest.PLAIN_OK);
        loader.addEventListener(new FwLoaderEventListener() {
            public void receiveEvent(FwLoaderEvent evt) {
                if (evt.getEventType() == 6001)
                    done.add(evt);
            }
        });
        // no FTP server answers, so the image goes in blocks over the switch connection
        String ftpPort = System.getProperty("fcfabric.ftpPort");
        ServerSocket free = new ServerSocket(0);
        System.setProperty("fcfabric.ftpPort", Integer.toString(free.getLocalPort()));
        // The socket is closed before the loads start, so nothing listens on that port.
        free.close();
        try {
            // The same loader runs twice; each run gets up to 60 s to report event 6001 and must
            // succeed.
            for (int run = 1; run <= 2; run++) {
                done.clear();
                loader.start(image);
                for (int t = 0; t < 600 && done.isEmpty(); t++)
                    Thread.sleep(100);
                assertFalse("load " + run + " never ended", done.isEmpty());
                assertTrue("load " + run + " failed", ((FwLoaderEvent) done.get(0)).isSuccessful());
            }
        } finally {
            System.setProperty("fcfabric.ftpPort", ftpPort);
        }
    }

    @Test
    public void portNotificationReachesListeners() throws Exception {
        // the model registers for notifications once its session is up; until then none is sent
        ChassisEvent evt = null;
        // Each pass repeats the port change and waits up to 10 s for event 483, for at most 20
        // passes.
        for (int t = 0; t < 20 && evt == null; t++) {
            stand.change(1, "Oper.UserPort.0.3.OperState", "Offline", "Notify.UserPort.OperChange");
            evt = waitFor(483);
        }
        assertNotNull("no port change event", evt);
    }
}
