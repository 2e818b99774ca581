/*
 * Stops a host on its own thread, then in the shared ConnectionManager removes it from the
 * connected hosts and adds it to the deleted ones, in that order.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

class StopHostThread extends Thread
{
	
	Host                  m_Host        = null;
	private ConnectionManager m_Connections = ConnectionManager.instance();

	public StopHostThread(Host host)
	{
		m_Host = host;
	}

	public void run()
	{
		
		m_Host.stop();

		Trace.warn("Removing Connection.");
		m_Connections.removeConnected(m_Host);
		Trace.warn("Added To The Deleted Host.");
		m_Connections.addDeleted(m_Host);
		m_Host = null;
		
	}
}
