/*
 * Receives each MultiActionEvent passed to it through receiveEvent.
 */
package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

public interface MultiActionEventListener extends EventListener {

    public void receiveEvent(MultiActionEvent evt);
}
