/*
 * Plain holder that carries a proxy's on/off flag, host, port, login and password as public
 * fields, all filled once by the constructor.
 */
package com.rennemex.ui;

public class ProxyData 
{

    public boolean m_bUseProxyServer = false;
    public String m_ProxyServerName;
    /**
     * Port kept as text; ProxySettings.getProxyData passes null here when no valid port was set.
     */
    public String m_ProxyPortNumber;
    public String m_ProxyLogin;
    public String m_ProxyPassword;

    public ProxyData (boolean bUse, 
                    String server, 
                    String port,
                    String login,
                    String Password)
    {
        m_bUseProxyServer       = bUse;
        m_ProxyServerName       = server;
        m_ProxyPortNumber       = port;
        m_ProxyLogin            = login;
        m_ProxyPassword         = Password;
    }

}
