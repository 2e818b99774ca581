/*
 * Routes chassis events to methods on a target object, chosen by event type through reflection.
 * registerEventHandler maps a type to a public method of the target that takes one ChassisEvent.
 * The adapter subscribes itself to the chassis's event handler when it adds its first mapping, and
 * unregisterEventHandler unsubscribes it when the last mapping is removed. receiveEvent looks up
 * the event's type in the table and invokes the matching method on the target.
 */
package com.rennemex.device.fcfabric.event;

import com.rennemex.device.fcfabric.Chassis;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class ChassisEventAdapter implements ChassisEventListener {
    protected Object             theTarget       = null;
    protected Class              theTargetClass  = null;
    protected ChassisEventHandler       eventHandler    = null;
    protected Hashtable          callbackTable   = new Hashtable();
    protected int                listenerCount   = 0;
    protected static final Class [] paramClasses = {ChassisEvent.class};

    /**
     * The no-argument constructor leaves the target, its class and the event handler null, so
     * these fields must be set before registerEventHandler is called.
     */
    public ChassisEventAdapter() {}

    public ChassisEventAdapter(Object target, Chassis source) {
        theTarget = target;
        theTargetClass = theTarget.getClass();
        eventHandler = source.getEventHandler();
    }

    public int registerEventHandler(int eventType, String methodName) {
        Object[] args = null;
        Method handler;
        try {
            // getMethod finds only public methods, inherited ones included, whose parameter types
            // match exactly; an unknown name returns -1 and leaves the table and the subscription
            // unchanged.
            handler = theTargetClass.getMethod(methodName,paramClasses);
        } catch (NoSuchMethodException e) {
            return -1;
        }
        Integer eventTypeKey = new Integer(eventType);       
        
        if (callbackTable.containsKey(eventTypeKey))
            callbackTable.remove(eventTypeKey);
        callbackTable.put(eventTypeKey,handler);

        if (listenerCount == 0)
            eventHandler.addChassisEventListener(this);
        // The count is taken from the table size after the put, so registering the same type again
        // neither adds to it nor subscribes twice: registering types 3 and 5 gives 2, and
        // registering 3 again still gives 2.
        listenerCount = callbackTable.size();
        return 0;
    }

    public void unregisterEventHandler(int eventType) {
        if (callbackTable.remove(new Integer(eventType)) == null)
            return;
        listenerCount--;
        if (listenerCount == 0)
            eventHandler.removeChassisEventListener(this);
    }

    public void receiveEvent(ChassisEvent evt) {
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
