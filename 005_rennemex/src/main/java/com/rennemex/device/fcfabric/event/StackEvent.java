/*
 * Describes a change to a Stack, such as a switch or link added or removed or the overall status
 * changing, identified by a code in the 3000 range.
 */
package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.Stack;

import java.util.EventObject;

public class StackEvent extends EventObject {

    public static final int SWITCH_ADDED      = 3000;
    public static final int SWITCH_REMOVED    = 3001;
    public static final int LINK_ADDED        = 3002;
    public static final int LINK_REMOVED      = 3003;
    public static final int OVERALL_STATUS_CHANGED = 3004;
    
    protected Stack  stack;
    protected int     eventType;
    protected Object  value;
    protected boolean success;
    
    public StackEvent(Stack stack, int eventType, Object value, boolean success) {
        super(stack);
        // The stack is kept in its own typed field as well as in the EventObject source, so
        // getStack needs no cast.
        this.stack = stack;
        this.eventType = eventType;
        this.value = value;
        this.success = success;
    }

    public int getEventType() {
        return eventType;
    }

    public Stack getStack() {
        return stack;
    }

    public Object getValue() {
        return value;
    }

    public boolean isSuccessful() {
        return success;
    }
    
    public String toString() {
        return eventType + " " + stack + " [ " + value + "]";
    }
}
