/*
 * Parses switch log lines into ParsedAlarm fields and checks the outcomes. A critical line fills
 * severity, source, type, description and date. An informational line throws
 * IgnoredAlarmException, and a line without its bracketed fields throws IllegalArgumentException
 * instead.
 */
package com.rennemex.qms.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.qms.eventBrowser.EventList;

import java.lang.reflect.Proxy;
import java.util.Calendar;

import org.junit.Test;

/**
 * A switch log line, as SANsurferEventListener hands it on from its timestamp, becomes an event
 * browser entry; informational lines are no alarms.
 */
public class ParsedAlarmTest {

    /**
     * Every method of the proxy returns the given name, so it suits only the Chassis calls that
     * expect a String or Object, such as the name that becomes alarm.source.
     */
    private static Chassis switchNamed(final String name) {
        return (Chassis) Proxy.newProxyInstance(Chassis.class.getClassLoader(),
                new Class[] { Chassis.class }, (proxy, method, args) -> name);
    }

    @Test
    public void criticalLineBecomesAnEntry() throws Exception {
        ParsedAlarm alarm = new ParsedAlarm(switchNamed("Switch1"),
                "[Mon Jan 05 10:00:00 2009][A1000.001C][Chassis][Critical] Fan 1 has failed");

        assertEquals(EventList.CRITICAL, alarm.severity.intValue());
        assertEquals("Switch1", alarm.source);
        assertEquals("Chassis", alarm.type);
        // The description keeps the bracketed event code in front of the message text.
        assertEquals("[A1000.001C] Fan 1 has failed", alarm.description);
        Calendar when = Calendar.getInstance();
        when.setTime(alarm.date);
        assertEquals(2009, when.get(Calendar.YEAR));
    }

    @Test
    public void informationalLineIsIgnoredAndBrokenLineRefused() {
        try {
            new ParsedAlarm(switchNamed("Switch1"), "[Mon Jan 05 10:00:00 2009][A1000.0002][Port][Info] Port 3 online");
            fail("an informational line is no alarm");
        } catch (IgnoredAlarmException expected) {
        }
        try {
            new ParsedAlarm(switchNamed("Switch1"), "[Mon Jan 05 10:00:00 2009] no fields");
            fail("a line without its fields cannot be parsed");
        } catch (IgnoredAlarmException unexpected) {
            fail("a broken line is not an ignored alarm");
        } catch (IllegalArgumentException expected) {
        }
    }
}
