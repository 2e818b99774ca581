/*
 * Carries one change to a Zones database as a single item plus a type code; the item is stored
 * untyped, so readers choose getZoneSet or getZoneAlias by the type.
 */
package com.rennemex.device.fcfabric.zoning.events;

import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningListItem;

import java.util.EventObject;

/**
 * Change of a zoning database: 1 zone set added, 2 zone set deleted, 3 alias added, 4 alias
 * deleted.
 */
public class ZonesEvent extends EventObject {

    private ZoningListItem item;
    private int eventType;

    public ZonesEvent(Zones source, ZoningListItem item, int eventType) {
        super(source);
        this.item = item;
        this.eventType = eventType;
    }

    /**
     * For types 1 and 2; the item is cast, not checked.
     */
    public ZoneSet getZoneSet() {
        return (ZoneSet) item;
    }

    public ZoneAlias getZoneAlias() {
        return (ZoneAlias) item;
    }

    public int getEventType() {
        return eventType;
    }
}
