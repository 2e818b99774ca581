/*
 * Receives each FwLoaderEvent passed to it through receiveEvent.
 */
package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

public interface FwLoaderEventListener extends EventListener {

    public void receiveEvent(FwLoaderEvent evt);
}
