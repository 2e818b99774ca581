package com.rennemex.qms.hba;

/**
 * Creates (and connects) one host from a host group file without holding up the reader.
 */
public class CreateHostThread extends Thread
{
	String m_HostNameString = null;

	public CreateHostThread(String hostNameString)
	{
		m_HostNameString = hostNameString;
	}

	public void run()
	{
		HostFactory.createHost(m_HostNameString, false);
	}
}
