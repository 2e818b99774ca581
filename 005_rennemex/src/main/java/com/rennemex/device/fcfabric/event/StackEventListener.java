/*
 * Receives each StackEvent passed to it through receiveEvent.
 */
package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

public interface StackEventListener extends EventListener {

    public void receiveEvent(StackEvent evt);
}
