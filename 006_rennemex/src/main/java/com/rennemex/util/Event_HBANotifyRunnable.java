package com.rennemex.util;

/** Run method for the Event_HBA Manager */
public class Event_HBANotifyRunnable implements Runnable {

    private Event_HBAEntry m_Event_HBA;
    private Event_HBAListener[] m_Listeners;
    
    /** Constructor for a runnable class*/
    public Event_HBANotifyRunnable( Event_HBAEntry alarm, Event_HBAListener[] listeners) {
        m_Event_HBA = alarm;
        m_Listeners = listeners;
    }
    
    public void run() {
        // Listeners are called in the order they were registered when notifyListeners took its
        // snapshot.
        for (int i=0; i<m_Listeners.length; i++) {
            m_Listeners[i].alarmDetected(m_Event_HBA);
        }

        // dereference
        m_Listeners = null;
        m_Event_HBA = null;
    }
}
