/*
 * Keeps a list of configuration listeners and, on each change, queues one task on the Swing event
 * thread that notifies all of them with the changed object. The list is guarded by its own lock,
 * and notification works from a copy, so listeners may register or unregister while being called.
 */
package com.rennemex.qms.iscsi.util;

import com.rennemex.qms.iscsi.ConfigurationListener;
import com.rennemex.util.Trace;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class ConfigurationManager
{
	protected transient volatile ArrayList m_configListeners = null;

	public ConfigurationManager()
	{
		m_configListeners = new ArrayList();
	}

	public synchronized void addConfigurationListener(ConfigurationListener l)
	{
		synchronized(m_configListeners)
		{
			m_configListeners.add(l);
		}
	}

	public synchronized void removeConfigurationListener(ConfigurationListener l)
	{
		synchronized(m_configListeners)
		{
			m_configListeners.remove(l);
		}
	}
	public synchronized void fireConfigurationChange(Object obj)
	{
		// If no listeners are registered at this moment, nothing is queued.
		if ((m_configListeners != null) && (m_configListeners.size() > 0))
		{
			SwingUtilities.invokeLater(new configChangedRunnable(obj));
		}

	}

	private class configChangedRunnable implements Runnable
	{
		Object m_Object = null;
		public configChangedRunnable(Object obj)
		{
			m_Object = obj;
		}
		public void run()
		{
			Trace.traceAt(Trace.LEVEL_TRACE,"Start ConfigurationChange Thread Sync ");
			Object[] listeners;
			synchronized(m_configListeners)
			{
				// Copying under the lock lets the listener calls run without holding it.
				listeners = m_configListeners.toArray();
			}
			for (int i=0;i<listeners.length;i++)
			{
				((ConfigurationListener)listeners[i]).configurationChanged(m_Object);
			}
			Trace.traceAt(Trace.LEVEL_TRACE,"Finished with ConfigurationChange Thread Sync");
		}
	}
}
