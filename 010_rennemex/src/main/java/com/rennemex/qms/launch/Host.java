package com.rennemex.qms.launch;

/**
 * Host in the Fabric
 */
public class Host 
{

	/**
	 * Name of the Host.
	 */	
	String m_HostName = null;
	
	/**
	 * Construcotr
	 * @param hostname	Name of the host
	 */
	public Host(String hostname)
	{
		// The name is kept as given, null included; HostLxGroup also uses it as the group name.
		m_HostName = hostname;
	}
	
	/**
	 * Returns the name of the host.
	 * @return	The host name
	 */
	public String getHostName()
	{
		return m_HostName;
		
	}
	
}
