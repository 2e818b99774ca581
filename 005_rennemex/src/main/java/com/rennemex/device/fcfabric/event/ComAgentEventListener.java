/*
 * Receives each ComAgentEvent passed to it through receiveEvent.
 */
package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

public interface ComAgentEventListener extends EventListener {

    public void receiveEvent(ComAgentEvent evt);
}
