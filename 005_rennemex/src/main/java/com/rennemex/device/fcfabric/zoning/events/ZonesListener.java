/*
 * Receives ZonesEvent changes: zone sets or aliases added or deleted.
 */
package com.rennemex.device.fcfabric.zoning.events;

import java.util.EventListener;

public interface ZonesListener extends EventListener {

    public void zonesChanged(ZonesEvent evt);
}
