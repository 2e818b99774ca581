/*
 * Routes fabric events to methods on a target object, chosen by event type through reflection.
 * callbackTable maps each type to a public method of the target that takes one FabricEvent, and
 * listenerCount tracks how many distinct types are mapped. The adapter subscribes itself to the
 * Fabric when the first type is mapped and unsubscribes when the last is removed. receiveEvent
 * invokes the method mapped to the event's type and drops events whose type has none.
 */
package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.Fabric;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class FabricEventAdapter implements FabricEventListener {
    protected Object             theTarget       = null;
    protected Class              theTargetClass  = null;
    protected Fabric       eventHandler    = null;
    protected Hashtable          callbackTable   = new Hashtable();
    protected int                listenerCount   = 0;
    static final Class[]         paramClasses    = {FabricEvent.class};

    public FabricEventAdapter(Object inTarget, Fabric source) {
        theTarget = inTarget;
        theTargetClass = theTarget.getClass();
        eventHandler = source;
    }

    public int registerEventHandler(int eventType, String methodName) {
        Object[] args = null;
        Method handler;
        try {
            // Only public methods whose single parameter is declared exactly as FabricEvent match;
            // a missing name returns -1 with no change to the table or the subscription.
            handler = theTargetClass.getMethod(methodName,paramClasses);
        } catch (NoSuchMethodException e) {
            return -1;
        }
        Integer eventTypeKey = new Integer(eventType);       
        
        boolean replaced = callbackTable.containsKey(eventTypeKey);
        if (replaced)
            callbackTable.remove(eventTypeKey);
        callbackTable.put(eventTypeKey,handler);
        // Replacing a mapping returns before the count changes, so the count holds distinct types:
        // registering 3 gives 1 and subscribes, registering 3 again keeps 1, and unregistering 3
        // gives 0 and unsubscribes.
        if (replaced)
            return 0;

        if (listenerCount == 0)
            eventHandler.addEventListener(this);
        listenerCount++;
        return 0;
    }

    public void unregisterEventHandler(int eventType) {
        if (callbackTable.remove(new Integer(eventType)) == null)
            return;
        listenerCount--;
        if (listenerCount == 0)
            eventHandler.removeEventListener(this);
    }

    public void receiveEvent(FabricEvent evt) {
        try {
            Method handler = (Method)callbackTable.get(new Integer(evt.getEventType()));
            if (handler != null) {
                Object[] args = {evt};
                handler.invoke(theTarget,args);
            }
        } catch (IllegalAccessException e) {
            System.err.println(e);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            System.err.println(e);
            e.printStackTrace();
        }
    }
}
