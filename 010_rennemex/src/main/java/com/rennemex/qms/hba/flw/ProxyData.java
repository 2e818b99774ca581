package com.rennemex.qms.hba.flw;

/**
 * Proxy settings holder; the port is kept as the string given.
 */
public class ProxyData {
    //Constructor
    public ProxyData(boolean UseProxy, String ServerName, String PortNumber)
    {
        m_bUseProxyServer = UseProxy;
        m_ProxyServerName = ServerName;
        m_ProxyPortNumber = PortNumber;
    }
    
    //public fields
    public boolean m_bUseProxyServer; // Use proxy server flag
    public String m_ProxyServerName; // Proxy Server Name String
    public String m_ProxyPortNumber; // Proxy Port Number
}
