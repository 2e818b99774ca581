/*
 * Runs against an FcSwitch loaded from the stack data file, on two switches the model groups into
 * one stack. Before any test runs, the class setup starts the FcSwitch and publishes its port in
 * the fcfabric.utilPort property. It then adds and discovers a fabric through FabricDiscoveryTest
 * and waits for a stack to appear. Both tests share the static fabric, the FcSwitch and the events
 * list, and teardown removes the fabric from FabricList before stopping the FcSwitch.
 */
package com.rennemex.device.fcfabric;

import static org.junit.Assert.*;

import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;

import fcswitch.FcSwitch;

import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A fabric whose two switches (chassis type 71) are stacked: the model maps the stack from the
 * stacking link, and runs the switch test those switches offer.
 */
public class StackTest {

    static FcSwitch stand;
    static Fabric fabric;
    /**
     * A Vector, because listeners add from the model's threads while SwitchSettingsTest.waitFor
     * scans and removes under the list's own lock.
     */
    static final List events = new Vector();

    @BeforeClass
    public static void discover() throws Exception {
        stand = new FcSwitch("stubs/fcswitch-stack.dat");
        // The port returned by start is put in the property before addFabric, so the fabric
        // created next connects to that FcSwitch.
        System.setProperty("fcfabric.utilPort", Integer.toString(stand.start(0)));
        fabric = FabricDiscoveryTest.addFabric("password");
        assertNotNull(FabricDiscoveryTest.discover(fabric, new int[] {FabricEvent.SWITCH_ADDED}));
        // Polls every 100 ms, up to 300 times (30 s), for the stack to be mapped; a stack still
        // missing is reported by the test's own assertNotNull rather than here.
        for (int t = 0; t < 300 && fabric.getFirstStack() == null; t++)
            Thread.sleep(100);
    }

    @AfterClass
    public static void stop() throws Exception {
        FabricList.getInstance().removeFabric(fabric);
        stand.stop();
    }

    @Test
    public void stackIsMappedFromTheStackingLink() throws Exception {
        Stack stack = fabric.getFirstStack();
        assertNotNull("no stack", stack);
        assertEquals(2, stack.size());
        assertEquals(2, fabric.getLinks().size());
        assertNull(fabric.getNextStack(stack));
        assertEquals("Stack of Switch1", stack.getName());
        // the stack's status follows its switches' once they are read
        for (int t = 0; t < 100 && stack.getOverallStatus() != 0; t++)
            Thread.sleep(100);
        // The reason for the status is the assertion message, so a failure shows why the status is
        // not 0.
        assertEquals(stack.getReasonForStatus(), 0, stack.getOverallStatus());
        FabricLink[] links = stack.getLinks();
        // Counts the stack's links flagged as stacking; exactly one of them must be.
        int stacking = 0;
        for (int i = 0; i < links.length; i++)
            stacking += links[i].isStackingLink() ? 1 : 0;
        assertEquals(1, stacking);
    }

    @Test
    public void switchTestRunsAndReportsItsResult() throws Exception {
        Sanbox2 sw = fabric.getConnectionSwitch();
        assertTrue(sw instanceof Arrowhead);
        sw.addChassisEventListener(new ChassisEventListener() {
            public void receiveEvent(ChassisEvent e) {
                events.add(e);
            }
        });
        assertTrue(sw.applySwitchTest(2));
        // waitFor removes each event it returns, so an earlier event of one type cannot satisfy a
        // later wait for the same type.
        ChassisEvent started = SwitchSettingsTest.waitFor(events, 460);
        assertNotNull(started);
        assertTrue(started.isSuccessful());
        ChassisEvent done = SwitchSettingsTest.waitFor(events, 462);
        assertNotNull("no test done notification", done);
        assertTrue(((TestResult) done.getValue()).isTestSuccessful());
        // The status is requested separately after the completion event, and the event of type 459
        // carries a TestResult whose frame count must be 24.
        assertTrue(sw.updateSwitchTestStatus());
        TestResult status = (TestResult) SwitchSettingsTest.waitFor(events, 459).getValue();
        assertTrue(status.isTestDone());
        assertEquals(24, status.getFrameCount());
    }
}
