/*
 * Receives each ChassisEvent fired by ChassisEventHandler, in registration order.
 */
package com.rennemex.device.fcfabric.event;

import java.util.EventListener;

public interface ChassisEventListener extends EventListener {

    public void receiveEvent(ChassisEvent evt);
}
