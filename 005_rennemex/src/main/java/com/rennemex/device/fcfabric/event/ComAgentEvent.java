package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.ComAgent;

import java.util.EventObject;

/**
 * Event of a ComAgent: 601 a message was answered, 603 the agent status changed (value is the new
 * status), 604 the switch's menu items may have changed.
 */
public class ComAgentEvent extends EventObject {

    protected int eventType;
    protected Object value;

    public ComAgentEvent(ComAgent src, int eventType, Object value) {
        super(src);
        this.eventType = eventType;
        this.value = value;
    }

    public ComAgent getComAgent() {
        return (ComAgent) getSource();
    }

    public int getEventType() {
        return eventType;
    }

    public Object getValue() {
        return value;
    }

    public String toString() {
        return "ComAgentEvent type=" + eventType + " value=" + value;
    }
}
