package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.FabricList;

import java.util.EventObject;

/**
 * Event of the FabricList: 5001 a fabric was added, 5002 a fabric was removed; the value is the
 * Fabric.
 */
public class FabricListEvent extends EventObject {

    protected int eventType;
    protected Object value;

    public FabricListEvent(FabricList src, int eventType, Object value) {
        super(src);
        this.eventType = eventType;
        this.value = value;
    }

    public FabricList getFabricList() {
        return (FabricList) getSource();
    }

    public int getEventType() {
        return eventType;
    }

    public Object getValue() {
        return value;
    }

    public String toString() {
        return "FabricListEvent type=" + eventType + " value=" + value;
    }
}
