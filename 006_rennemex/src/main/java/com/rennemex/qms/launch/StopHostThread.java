/*
 * Stops the given host on its own thread, then drops the reference to it.
 */
package com.rennemex.qms.launch;

import com.rennemex.qms.hba.Host;

class StopHostThread extends Thread
{
	Host m_Host= null;
	public StopHostThread(Host host)
	{
		m_Host=host;
	}
	public void run()
	{
		m_Host.stop();
		m_Host = null;
	}
}
