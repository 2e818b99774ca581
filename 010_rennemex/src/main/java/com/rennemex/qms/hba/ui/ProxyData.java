/*
 * Bundles one proxy choice: whether a proxy is used, the server name, and the port kept as a
 * string, all in public fields read directly.
 */
package com.rennemex.qms.hba.ui;

/**                              
 * Data class used to hold proxy data               
 */
public class ProxyData
{
	public ProxyData(boolean bUseProxyServer, String proxyServerName,
			String proxyServerPortNumber)
	{
		m_bUseProxyServer = bUseProxyServer;
		m_ProxyServerName = proxyServerName;
		m_ProxyPortNumber = proxyServerPortNumber;
	}
	public boolean
		m_bUseProxyServer;
	public String
		m_ProxyServerName;
	public String
		m_ProxyPortNumber;
}
