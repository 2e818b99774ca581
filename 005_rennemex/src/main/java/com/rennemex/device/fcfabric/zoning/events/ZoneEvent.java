package com.rennemex.device.fcfabric.zoning.events;

import com.rennemex.device.fcfabric.zoning.Zone;

import java.util.EventObject;
import java.util.Vector;

/**
 * Change of a zone or alias: 1 members added, 2 members removed, 3 zone changed (name or type).
 */
public class ZoneEvent extends EventObject {

    private Vector zoneMemberList;
    private int eventType;

    public ZoneEvent(Zone source, Vector zoneMemberList, int eventType) {
        super(source);
        this.zoneMemberList = zoneMemberList;
        this.eventType = eventType;
    }

    public Vector getZoneMemberList() {
        return zoneMemberList;
    }

    public int getEventType() {
        return eventType;
    }
}
