/*
 * Runs iHostFactory.createHost for one host name on its own thread, passing false.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.iHostFactory;

class CreateHostThread 
	extends Thread 
{
	String m_HostNameString = null;
	
	public CreateHostThread(String hostNameString) {
		m_HostNameString = hostNameString;
	}

	public void run() {
		iHostFactory.createHost(m_HostNameString, false);
	}
}
