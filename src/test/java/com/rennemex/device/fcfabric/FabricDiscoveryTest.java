/*
 * Adds fabrics through FabricList for the loopback address, against a switch server started from a
 * data file, and checks the events and model that discovery produces. discover() registers a
 * listener, starts the fabric and polls the collected events. addFabric() builds the fabric with
 * PLAIN_OK as certificate checker, and SwitchSettingsTest reuses both. Each discovery test removes
 * its fabric in finally. The server's port travels in the fcfabric.utilPort system property, which
 * unreachableAddressFails swaps and restores, and one test exercises PollingQueue alone.
 */
package com.rennemex.device.fcfabric;

import static org.junit.Assert.*;

import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.qms.fabric.LinkDisplayPanel;
import com.rennemex.util.CertificateChecker;

import fcswitch.FcSwitch;

import java.net.InetAddress;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Adds a fabric as the switch screens do (FabricList.addFabric, then start) against the switch
 * stand-in on loopback, and checks what the model learns from it.
 */
public class FabricDiscoveryTest {

    static FcSwitch stand;

    /** Accepts the plain (non SSL) connection, as the user does in the screens' dialog. */
    static final CertificateChecker PLAIN_OK = new CertificateChecker() {
        // checkCert refuses every certificate, and expiry warnings are ignored.
        public boolean checkCert(int reason, X509Certificate cert, String serverName, InetAddress addr) {
            return false;
        }
        public void warnCertIsAboutToExpire(int days, InetAddress addr) {
        }
        public boolean nonSSLConnectionOK(String serverName, InetAddress addr) {
            return true;
        }
    };

    @BeforeClass
    public static void startSwitch() throws Exception {
        stand = new FcSwitch("stubs/fcswitch.dat");
        // start(0) returns the port the server listens on, published in fcfabric.utilPort before
        // any fabric is added.
        System.setProperty("fcfabric.utilPort", Integer.toString(stand.start(0)));
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        stand.stop();
    }

    /** Starts a fabric and returns the first event of the given types, null after 30 s. */
    static FabricEvent discover(Fabric fabric, int[] types) throws InterruptedException {
        // A Vector, since listeners add to it from other threads while this thread reads it. The
        // listener is added before start() so no early event is missed, and it stays on the fabric
        // after return.
        final List events = new Vector();
        fabric.addEventListener(new FabricEventListener() {
            public void receiveEvent(FabricEvent evt) {
                events.add(evt);
            }
        });
        fabric.start();
        // Up to 300 passes of 100 ms, about 30 s. Each pass rescans every event so far in arrival
        // order and returns the first whose type is in types, so the order of types never decides
        // which one wins.
        for (int t = 0; t < 300; t++) {
            for (int i = 0; i < events.size(); i++) {
                FabricEvent evt = (FabricEvent) events.get(i);
                for (int j = 0; j < types.length; j++)
                    if (evt.getEventType() == types[j])
                        return evt;
            }
            Thread.sleep(100);
        }
        return null;
    }

    static Fabric addFabric(String password) {
        // The fabric gets only the loopback address, and PLAIN_OK decides on the connection.
        return FabricList.getInstance().addFabric(Arrays.asList(new Object[] {InetAddress.getLoopbackAddress()}),
                "test", "admin", password, PLAIN_OK);
    }

    @Test
    public void discoversEntrySwitch() throws Exception {
        Fabric fabric = addFabric("password");
        try {
            FabricEvent evt = discover(fabric, new int[] {FabricEvent.SWITCH_ADDED, FabricEvent.ENTRY_SWITCH_LOGIN_FAILED,
                    FabricEvent.ENTRY_SWITCH_NO_RESPONSE, FabricEvent.ENTRY_SWITCH_CONNECTION_FAILURE});
            assertNotNull("no discovery result", evt);
            assertEquals(FabricEvent.SWITCH_ADDED, evt.getEventType());
            Sanbox2 sw = fabric.getConnectionSwitch();
            assertNotNull(sw);
            assertEquals(0x100000C0DD00BD8AL, sw.getWWName().getWWName());
            // the second switch is found in-band through the LSDB, with the ISL between them
            for (int t = 0; t < 300 && fabric.getLinks().isEmpty(); t++)
                Thread.sleep(100);
            assertEquals(2, fabric.getSwitches().size());
            assertEquals(1, fabric.getLinks().size());
            FabricLink link = (FabricLink) fabric.getLinks().get(0);
            assertEquals(15, link.getPortNumber1());
            assertEquals(15, link.getPortNumber2());
            // the Link tab names each end's switch and port
            LinkDisplayPanel panel = new LinkDisplayPanel();
            panel.setLinkList(fabric.getLinks());
            // An empty invokeAndWait returns only after events already queued on the Swing event
            // thread have run, so the table that setLinkList fills can be read.
            SwingUtilities.invokeAndWait(() -> { });
            JTable table = (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
            assertTrue((String) table.getValueAt(0, 1), ((String) table.getValueAt(0, 1)).startsWith(link.getSwitch1() + ", Port: 15"));
            assertFalse(sw.isInPromMode());
            // the name server entries of both switches, and no mapping or refresh repeats on its own
            for (int t = 0; t < 100 && (sw.getEntryNsList() == null || sw.getEntryNsList().size() < 2); t++)
                Thread.sleep(100);
            assertEquals(2, sw.getEntryNsList().size());
            final List repeats = new Vector();
            fabric.addEventListener(new FabricEventListener() {
                public void receiveEvent(FabricEvent evt) {
                    if (evt.getEventType() == FabricEvent.MAPPING_COMPLETE || evt.getEventType() == FabricEvent.CHASSIS_REFRESH_REQ)
                        repeats.add(evt);
                }
            });
            // Three seconds of listening; more than two of these events in that time counts as a
            // repeating loop.
            Thread.sleep(3000);
            assertTrue("repeated mapping/refresh: " + repeats.size(), repeats.size() <= 2);
        } finally {
            // Removing the fabric keeps it from running on into later tests.
            FabricList.getInstance().removeFabric(fabric);
        }
    }

    @Test
    public void unreachableAddressFails() throws Exception {
        String port = System.getProperty("fcfabric.utilPort");
        // A server socket opened on port 0 and then closed leaves a port with nothing listening,
        // so the connection fails; the old port is restored in finally.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        System.setProperty("fcfabric.utilPort", Integer.toString(closed.getLocalPort()));
        closed.close();
        Fabric fabric = addFabric("password");
        try {
            FabricEvent evt = discover(fabric, new int[] {FabricEvent.SWITCH_ADDED, FabricEvent.ENTRY_SWITCH_CONNECTION_FAILURE,
                    FabricEvent.ENTRY_SWITCH_NO_RESPONSE});
            assertNotNull("no discovery result", evt);
            assertEquals(FabricEvent.ENTRY_SWITCH_CONNECTION_FAILURE, evt.getEventType());
        } finally {
            FabricList.getInstance().removeFabric(fabric);
            System.setProperty("fcfabric.utilPort", port);
        }
    }

    /** The polling queue hands out due items in wake order after its earliest item is removed. */
    @Test
    public void pollingQueueKeepsWakeOrderAfterTheFirstItemIsRemoved() {
        // The target and the updaters do no work; only the wake times matter.
        Pollable target = () -> new Vector();
        PollingQueue queue = new PollingQueue();
        // Items are added out of wake order. The one waking at 1 is added first and removed
        // directly, after which removeRoot must return wake times 2 through 7 in order.
        long[] wakes = {1, 5, 2, 6, 7, 3, 4};
        PollingItem first = null;
        for (int i = 0; i < wakes.length; i++) {
            final int event = i;
            PollingItem item = new PollingItem(target, new Updater() {
                public boolean update() { return true; }
                public int getEvent() { return event; }
            }, wakes[i]);
            first = (first == null) ? item : first;
            assertTrue(queue.add(item));
        }
        assertTrue(queue.remove(first));
        for (long wake = 2; wake <= 7; wake++)
            assertEquals(wake, queue.removeRoot().getWakeTime());
    }

    @Test
    public void badPasswordIsRefused() throws Exception {
        // With the wrong password the login fails and the fabric never gets a connection switch.
        Fabric fabric = addFabric("wrong");
        try {
            FabricEvent evt = discover(fabric, new int[] {FabricEvent.SWITCH_ADDED, FabricEvent.ENTRY_SWITCH_LOGIN_FAILED});
            assertNotNull("no discovery result", evt);
            assertEquals(FabricEvent.ENTRY_SWITCH_LOGIN_FAILED, evt.getEventType());
            assertNull(fabric.getConnectionSwitch());
        } finally {
            FabricList.getInstance().removeFabric(fabric);
        }
    }
}
