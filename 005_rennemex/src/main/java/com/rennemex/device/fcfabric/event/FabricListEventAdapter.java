/*
 * Routes fabric-list events to methods on a target object, chosen by event type through
 * reflection. registerEventHandler maps a type to a public method of the target, and the adapter
 * adds itself as a listener on the FabricList when it maps its first type. unregisterEventHandler
 * removes the adapter as a listener when the last type goes. receiveEvent calls the mapped method
 * with the event and ignores types that have no mapping.
 */
package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.FabricList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class FabricListEventAdapter implements FabricListEventListener {
    protected Object             theTarget       = null;
    protected Class              theTargetClass  = null;
    protected FabricList       eventHandler    = null;
    protected Hashtable          callbackTable   = new Hashtable();
    protected int                listenerCount   = 0;
    /**
     * getMethod matches parameter types exactly, so a handler is found only if its single
     * parameter is declared as FabricEvent.
     */
    static final Class[]         paramClasses    = {FabricEvent.class};

    public FabricListEventAdapter(Object inTarget, FabricList source) {
        theTarget = inTarget;
        theTargetClass = theTarget.getClass();
        eventHandler = source;
    }

    public int registerEventHandler(int eventType, String methodName) {
        Object[] args = null;
        Method handler;
        try {
            handler = theTargetClass.getMethod(methodName,paramClasses);
        } catch (NoSuchMethodException e) {
            return -1;
        }
        Integer eventTypeKey = new Integer(eventType);       
        
        // A type that is already mapped only has its method swapped and returns early, so
        // listenerCount goes up once per distinct type. For example, types 1 and 2 give a count of
        // 2, and the adapter is removed as a listener only after both are unregistered.
        boolean replacing = callbackTable.containsKey(eventTypeKey);
        if (replacing)
            callbackTable.remove(eventTypeKey);
        callbackTable.put(eventTypeKey,handler);
        if (replacing)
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

    public void receiveEvent(FabricListEvent evt) {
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
