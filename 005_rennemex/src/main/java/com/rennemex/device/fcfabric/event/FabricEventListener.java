/*
 * Receives each FabricEvent passed to it through receiveEvent.
 */
package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

public interface FabricEventListener extends EventListener {

    public void receiveEvent(FabricEvent evt);
}
