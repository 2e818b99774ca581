/*
 * Keeps a list of HostEventListener objects and hands an int event code to each one, either at
 * once on the caller's thread through notifyListeners, or later on the Swing event thread through
 * dispatch, which wraps the code in a myRunnable.
 */
package com.rennemex.util;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class EventDispatcher {
    
    public Vector m_Listeners;
    
    public EventDispatcher()
    {
        m_Listeners = new Vector();
    }

    public void addEventListener(HostEventListener listener)
    {
        m_Listeners.addElement(listener);
    }
    
    public void removeEventListener(HostEventListener listener)
    {
        m_Listeners.removeElement(listener);
    }
  
    public void notifyListeners(int event)
    {
        HostEventListener[] listeners;
        
        // The array is copied while holding the Vector's own lock, which addElement and
        // removeElement also take, so a listener added or removed on another thread cannot change
        // the list during delivery.
        synchronized(m_Listeners)
        {
            listeners = new HostEventListener[m_Listeners.size()];
            m_Listeners.copyInto(listeners);
        }

        for(int i = 0; i < listeners.length; i++)
        {
            if (listeners[i] != null)
            {
                listeners[i].handleEvent(event);
            }
        }
    }
    
    void dispatch(int event)
    {
        myRunnable r = new myRunnable(event);
        SwingUtilities.invokeLater(r);
    }

    private class myRunnable implements Runnable 
    {
        int m_event;

        public void run()
        {
            notifyListeners(m_event);
        }
  
        public myRunnable(int event)
        {
            m_event = event;
        }
    }

    protected void finalize() throws Throwable
    {
        m_Listeners = null;

        super.finalize();
    }
  
}
