package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.Chassis;

import java.util.Vector;

/**
 * Keeps the ChassisEventListeners of one chassis and delivers its events to them.
 */
public class ChassisEventHandler {

    private Chassis source;
    private Vector listeners = new Vector();

    public ChassisEventHandler(Object source) {
        this.source = (Chassis) source;
    }

    public void addChassisEventListener(ChassisEventListener l) {
        if (l != null && !listeners.contains(l))
            listeners.add(l);
    }

    public void removeChassisEventListener(ChassisEventListener l) {
        listeners.remove(l);
    }

    public void fireChassisEvent(int eventType, Object value, boolean success) {
        fireChassisEvent(new ChassisEvent(source, eventType, value, success));
    }

    public void fireChassisEvent(int eventType, Object value, ErrorType error) {
        fireChassisEvent(new ChassisEvent(source, eventType, value, error));
    }

    private void fireChassisEvent(ChassisEvent evt) {
        // a copy, so a listener may add or remove listeners while the event is delivered
        Object[] targets = listeners.toArray();
        for (int i = 0; i < targets.length; i++)
            ((ChassisEventListener) targets[i]).receiveEvent(evt);
    }
}
