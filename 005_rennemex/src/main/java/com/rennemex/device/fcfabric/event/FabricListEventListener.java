/*
 * Receives each FabricListEvent, a fabric added or removed, through receiveEvent.
 */
package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

public interface FabricListEventListener extends EventListener {

    public void receiveEvent(FabricListEvent evt);
}
