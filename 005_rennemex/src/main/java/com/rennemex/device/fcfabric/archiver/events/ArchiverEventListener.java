/*
 * Receives each ArchiverEvent passed to it through receiveEvent.
 */
package com.rennemex.device.fcfabric.archiver.events;

import java.util.EventListener;

public interface ArchiverEventListener extends EventListener {

    public void receiveEvent(ArchiverEvent evt);
}
