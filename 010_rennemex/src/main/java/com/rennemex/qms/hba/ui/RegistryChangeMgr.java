/*
 * Keeps a list of registry change listeners and calls RegistryChangeNotify on each of them, in the
 * order they were added, when fireChangeChange runs. run does the same, so the notification can
 * also be handed to a Thread or executor.
 */
package com.rennemex.qms.hba.ui;

import java.util.Vector;

/**
 * Class RegistryChangeMgr.java   This class defines functionality for notifying Registry Change Listeners.
 */

public class RegistryChangeMgr implements Runnable
{
    Vector m_changeListeners = null;

    public RegistryChangeMgr()
    {
        m_changeListeners = new Vector();
    }

    protected void finalize() throws Throwable
    {
        m_changeListeners.removeAllElements();
        m_changeListeners = null;

        super.finalize();
    }

    public void addChangeListener(RegistryChangeListener newListener)
    {
        // The Vector accepts duplicates, so a listener added twice is notified twice, and one
        // removeChangeListener call takes out only its first entry.
        m_changeListeners.addElement(newListener);
    }

    public void removeChangeListener(RegistryChangeListener listener)
    {
        m_changeListeners.removeElement(listener);
    }

    public void fireChangeChange()
    {
        // Looping over a snapshot array keeps the loop intact if a listener adds or removes
        // listeners while it is being notified.
        Object[] listenerArray = m_changeListeners.toArray();

        for(int i = 0; i < listenerArray.length; i++)
            ((RegistryChangeListener)listenerArray[i]).RegistryChangeNotify();

        return;
    }

    public void run()
    {
        fireChangeChange();
    }
}
