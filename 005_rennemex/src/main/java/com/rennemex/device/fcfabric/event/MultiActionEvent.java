/*
 * Notifies listeners about a MultiAction run: completion of the whole action, or a hot reset sent
 * or completed, each with an optional value and a success flag.
 */
package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.MultiAction;

import java.util.EventObject;

public class MultiActionEvent extends EventObject {
    int type;
    Object val;
    boolean success;
    
    public static final int ACTION_COMPLETE = 7001;
    public static final int HOT_RESET_SENT     = 7002;
    public static final int HOT_RESET_COMPLETE = 7003;
    
    public MultiActionEvent(MultiAction action,  int type, Object val, boolean success) {
        super(action);
        this.type = type;
        this.val = val;
        this.success = success;
    }
    
    public MultiAction getMultiAction() {
        // The cast holds because the constructor takes only a MultiAction as the source.
        return (MultiAction) getSource();
    }
    
    public Object getValue() {
        return val;
    }
    public int getEventType() {
        return type;
    }
    public boolean isSuccessful() {
        return success;
    }
}
