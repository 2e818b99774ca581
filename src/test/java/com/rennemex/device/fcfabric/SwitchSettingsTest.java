package com.rennemex.device.fcfabric;

import static org.junit.Assert.*;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FwLoaderEvent;
import com.rennemex.device.fcfabric.event.FwLoaderEventListener;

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

    static FcSwitch stand;
    static Fabric fabric;
    static Sanbox2 sw;
    static final List events = new Vector();

    @BeforeClass
    public static void discover() throws Exception {
        stand = new FcSwitch("stubs/fcswitch.dat");
        System.setProperty("fcfabric.utilPort", Integer.toString(stand.start(0)));
        System.setProperty("fcfabric.ftpPort", Integer.toString(stand.startFtp(0)));
        fabric = FabricDiscoveryTest.addFabric("password");
        FabricEvent evt = FabricDiscoveryTest.discover(fabric, new int[] {FabricEvent.SWITCH_ADDED});
        assertNotNull(evt);
        sw = fabric.getConnectionSwitch();
        // the second switch is found in-band a moment later
        for (int t = 0; t < 300 && fabric.getSwitches().size() < 2; t++)
            Thread.sleep(100);
        sw.addChassisEventListener(new ChassisEventListener() {
            public void receiveEvent(ChassisEvent e) {
                events.add(e);
            }
        });
    }

    @AfterClass
    public static void stop() throws Exception {
        FabricList.getInstance().removeFabric(fabric);
        stand.stop();
    }

    static ChassisEvent waitFor(int type) throws InterruptedException {
        for (int t = 0; t < 40; t++) {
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
        assertEquals("core1", stand.get(1, "Config.Switch.SymName"));

        // a read the polling started before the change may complete first; the next one has it
        for (int t = 0; t < 10 && !"core1".equals(sw.getChassisName()); t++) {
            assertTrue(sw.updateName());
            assertNotNull(waitFor(ChassisEvent.SYMBOLIC_NAME_COMPLETE));
        }
        assertEquals("core1", sw.getChassisName());
    }

    @Test
    public void zoningIsSavedOnTheSwitchAndReadBack() throws Exception {
        events.clear();
        // false when the fabric's polling is reading it already; the read completes either way
        sw.updateConfiguredZoning();
        assertNotNull(waitFor(378));
        Zones zones = (Zones) sw.getEportZoningDb().clone();
        ZoneSet set = zones.createZoneSet("prod");
        Zone zone = zones.createZone("hostA_array");
        zones.addZoneToSet(zone, set);

        assertTrue(sw.applyEPortZoning(zones, true));
        ChassisEvent applied = waitFor(ChassisEvent.APPLY_EPORT_ZONING_COMPLETE);
        assertNotNull(applied);
        assertTrue(applied.isSuccessful());
        assertEquals("prod", stand.get(1, "Oper.Zoning.ZoneSetList.1400"));

        // a read the polling started before the save may complete first; the next one has it
        Zones read = null;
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
        assertEquals("[hostA][2100000000000001][WWN]", stand.get(1, "Oper.Nicknames.List.1500"));

        Nicknames read = null;
        for (int t = 0; t < 20 && (read == null || read.getNickname(new WorldWideName(0x2100000000000001L)) == null); t++) {
            sw.updateNicknames();
            waitFor(446);
            read = sw.getNicknames();
        }
        assertEquals("hostA", read.getNickname(new WorldWideName(0x2100000000000001L)));
    }

    @Test
    public void fcPingAnswersForAKnownAddressOnly() throws Exception {
        assertTrue(sw.registerForFcPingNotification(true));
        Thread.sleep(500);
        events.clear();
        assertTrue(sw.fcPing(0x020000, 3, 2));
        ChassisEvent evt = waitFor(454);
        assertNotNull(evt);
        assertTrue(evt.isSuccessful());
        assertEquals(3, ((FCPingResult) evt.getValue()).getCount());

        assertTrue(sw.fcPing(0x070000, 3, 2));
        evt = waitFor(454);
        assertNotNull(evt);
        assertFalse(evt.isSuccessful());
    }

    @Test
    public void configurationIsArchivedToXml() throws Exception {
        // the fabric's polling reads the ports first, as before the faceplate offers an archive
        for (int t = 0; t < 300 && !portsRead(); t++)
            Thread.sleep(100);
        com.rennemex.util.JDocument doc = new com.rennemex.util.JDocument();
        new com.rennemex.device.fcfabric.archiver.Sanbox2Archiver().archiveSwitch(sw, doc, "masterpw");
        org.jdom.Element root = doc.getRootElement();
        assertEquals("Sanbox", root.getName());
        assertEquals("16", root.getChild("Ports").getAttributeValue("number"));
        assertEquals(16, root.getChild("Ports").getChildren().size());
    }

    static boolean portsRead() {
        for (FCPort p = sw.getFirstPort(); p != null; p = sw.getNextPort(p))
            if (p.getPortStates() == null)
                return false;
        return true;
    }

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

    static FabricVersionSnapshot saveAndRead(FabricVersionSnapshot snap) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XMLOutputter("    ").output(snap.asXml(), out);
        return new FabricVersionSnapshot(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void versionSnapshotIsSavedAndComparedWithALaterOne() throws Exception {
        FabricVersionSnapshot before = saveAndRead(new FabricVersionSnapshot(fabric));
        Map same = before.getDiff(saveAndRead(new FabricVersionSnapshot(fabric)));
        assertTrue(describe(same), same.isEmpty());

        stand.change(1, "Oper.Switch.ActiveVer", "V7.4.0.30-0", "Notify.Switch.ConfigChange");
        for (int t = 0; t < 100 && sw.getFwVersionString().indexOf("30") < 0; t++)
            Thread.sleep(100);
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
        assertTrue(Arrays.equals(content, stand.getFile(image.getName())));
        for (int t = 0; t < 50 && !stand.getCommands(1).contains("Cmd.Switch.UnpackImage." + image.getName()); t++)
            Thread.sleep(100);
        assertTrue(stand.getCommands(1).contains("Cmd.Switch.UnpackImage." + image.getName()));
    }

    @Test
    public void portNotificationReachesListeners() throws Exception {
        // the model registers for notifications once its session is up; until then none is sent
        ChassisEvent evt = null;
        for (int t = 0; t < 20 && evt == null; t++) {
            stand.change(1, "Oper.UserPort.0.3.OperState", "Offline", "Notify.UserPort.OperChange");
            evt = waitFor(483);
        }
        assertNotNull("no port change event", evt);
    }
}
