/*
 * Receives ZoneEvent changes to a zone's members, name or type.
 */
package com.rennemex.device.fcfabric.zoning.events;

import java.util.EventListener;

public interface ZoneListener extends EventListener {

    public void zoneChanged(ZoneEvent evt);
}
