/*
 * Receives ZoneSetEvent changes: zones added, removed, moved, or set changed.
 */
package com.rennemex.device.fcfabric.zoning.events;

import java.util.EventListener;

public interface ZoneSetListener extends EventListener {

    public void zoneSetChanged(ZoneSetEvent evt);
}
