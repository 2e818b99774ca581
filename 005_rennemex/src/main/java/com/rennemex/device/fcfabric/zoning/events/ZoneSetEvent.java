package com.rennemex.device.fcfabric.zoning.events;

import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.ZoningListItem;

import java.util.EventObject;

/**
 * Change of a zone set: 1 zone added, 2 zone removed, 3 zone set changed, 4 zone moved to the
 * set getSetDest (the set itself when the zone was only re-sorted).
 */
public class ZoneSetEvent extends EventObject {

    private Zone zone;
    private ZoneSet setDest;
    private int eventType;

    public ZoneSetEvent(ZoneSet source, Zone zone, int eventType) {
        super(source);
        this.zone = zone;
        this.eventType = eventType;
    }

    public ZoneSetEvent(ZoneSet source, ZoningListItem setDest, ZoningListItem zone) {
        this(source, (Zone) zone, 4);
        this.setDest = (ZoneSet) setDest;
    }

    public Zone getZone() {
        return zone;
    }

    public ZoneSet getSetDest() {
        return setDest;
    }

    public int getEventType() {
        return eventType;
    }
}
