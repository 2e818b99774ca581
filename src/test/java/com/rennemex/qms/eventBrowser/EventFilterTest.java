/*
 * Checks three rules of the event browser's filtering and list. accept refuses entries whose
 * severity box is cleared. With the source filter on, accept passes an entry only when its source
 * matches. A list made with room for two entries keeps its size when add refuses an entry equal to
 * one already entered.
 */
package com.rennemex.qms.eventBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The event browser's filter, as its filter dialog sets it: each severity box passes or holds back
 * the entries of that severity.
 */
public class EventFilterTest {

    @Test
    public void severityBoxesPassOnlyTheirSeverities() {
        EventFilter filter = new EventFilter();
        // Only the warning and debug boxes are cleared, so the critical and info entries below
        // pass on the boxes the filter starts with.
        filter.acceptWarning = false;
        filter.acceptDebug = false;

        assertFalse(filter.accept(new EventEntry(EventList.WARNING, "Switch1", "Alarm", "fan slow")));
        assertFalse(filter.accept(new EventEntry(EventList.DEBUG, "Switch1", "Generic", "trace")));
        assertTrue(filter.accept(new EventEntry(EventList.CRITICAL, "Switch1", "Alarm", "fan failed")));
        assertTrue(filter.accept(new EventEntry(EventList.INFO, "Switch1", "Topology", "switch added")));
    }

    @Test
    public void textFiltersMatchSubstrings() {
        EventFilter filter = new EventFilter();
        filter.filterSource = true;
        filter.sourceFilter = "Switch2";

        assertFalse(filter.accept(new EventEntry(EventList.CRITICAL, "Switch1", "Alarm", "fan failed")));
        assertTrue(filter.accept(new EventEntry(EventList.CRITICAL, "Switch2", "Alarm", "fan failed")));
    }

    @Test
    public void fullListKeepsItsEntriesWhenARepeatedEntryIsRefused() {
        // Both enter calls fill a list built for two entries; the add below repeats the second
        // entry's time, severity and texts.
        EventList list = new EventList(2);
        list.enter(1000L, EventList.INFO, "Switch1", "Topology", "switch added");
        list.enter(2000L, EventList.WARNING, "Switch1", "Alarm", "fan slow");

        assertFalse(list.add(new EventEntry(2000L, EventList.WARNING, "Switch1", "Alarm", "fan slow")));
        assertEquals(2, list.size());
    }
}
