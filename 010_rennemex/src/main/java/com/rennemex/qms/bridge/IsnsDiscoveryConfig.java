/*
 * Holds the iSNS discovery settings for one port: enable and automatic flags, server hostname,
 * server IP address and the port number. The first constructor creates the IP holder and later
 * calls only fill it, so setServerIPAddress, copy and equals can rely on it being non-null. The
 * int flag setters map 0 to false and anything else to true. The null-tolerant setters store zero
 * or empty values in place of null.
 */
package com.rennemex.qms.bridge;

import java.io.Serializable;

public class IsnsDiscoveryConfig implements Serializable
{
	protected IPAddr  m_iSNSServerIPAddress = null;
	protected String  m_iSNSServerHostname = "";
	protected boolean m_EnableiSNSDiscovery;
	protected boolean m_AutomaticiSNSDiscovery = false;
	protected int 	  m_iPortNumber;
	
    public IsnsDiscoveryConfig(int port)
    {
		m_iSNSServerIPAddress = new IPAddr();
		
		m_iPortNumber = port;
    }
    
    public IsnsDiscoveryConfig(int port, boolean enableiSNS, short [] serverIpaddr, int serverIpaddrType)
    {
    	// Chaining first creates the IP holder that setServerIPAddress below writes into.
    	this(port);
		m_EnableiSNSDiscovery = enableiSNS;
		setServerIPAddress(serverIpaddr, serverIpaddrType);  
    }

	public void copy(IsnsDiscoveryConfig other)
	{
		// The port number is left as it was; only the flags, hostname and server address are taken
		// from other.
		setEnableiSNSDiscoveryFlag(other.getEnableiSNSDiscoveryFlag());
		setAutomaticDiscoveryFlag(other.getAutomaticDiscoveryFlag());
		setServerHostname(other.getServerHostname());
		setServerIPAddress(other.getServerIPAddress());		
	}
	
	/**
	 * This overload takes IsnsDiscoveryConfig, not Object, so it is chosen only when the
	 * argument's static type is this class. The port number is not compared, and a null other
	 * throws.
	 */
	public boolean equals(IsnsDiscoveryConfig other)
	{
		boolean returnValue = false;
		
		if (m_EnableiSNSDiscovery == other.getEnableiSNSDiscoveryFlag() &&
			m_AutomaticiSNSDiscovery == other.getAutomaticDiscoveryFlag() &&
			m_iSNSServerHostname.equals(other.getServerHostname()) &&
			m_iSNSServerIPAddress.equals(other.getServerIPAddress()))
		{
			returnValue = true;
		}
		
		return (returnValue);
	}

	public void setServerIPAddress(IPAddr ip)
	{
	    if(ip != null)
		    m_iSNSServerIPAddress.copy(ip);
        else
        {
          // A null address resets the server address to four zero parts with type 0.
          m_iSNSServerIPAddress.setAddress(new short[] {0,0,0,0});
          m_iSNSServerIPAddress.setType(0);
        }
	}
	
	public void setServerIPAddress(short [] addr, int type)
	{
	    if(addr != null)
	    {
	        m_iSNSServerIPAddress.setAddress(addr);
	        m_iSNSServerIPAddress.setType(type);
	    }
        else
        {
            m_iSNSServerIPAddress.setAddress(new short[] {0,0,0,0});
            m_iSNSServerIPAddress.setType(0);
        }
	}
	
	public IPAddr getServerIPAddress()
	{
		return(m_iSNSServerIPAddress);
	}

	public void setServerHostname(String hostname)
	{
        // Surrounding whitespace is trimmed, so "  host " is stored as "host"; null becomes the
        // empty string.
        if(hostname != null)
            m_iSNSServerHostname = hostname.trim();
        else
		    m_iSNSServerHostname = "";
	}
	
	public String getServerHostname()
	{
		return(m_iSNSServerHostname);
	}

	public void setAutomaticDiscoveryFlag(boolean auto)
	{
		m_AutomaticiSNSDiscovery = auto;
	}
   
    public void setAutomaticDiscoveryFlag(int auto)
    {
        // Starts true and drops to false only for 0, so 2 or -1 both enable automatic discovery.
        m_AutomaticiSNSDiscovery = true;
        
        if (auto == 0)
        {
            m_AutomaticiSNSDiscovery = false;
        }
    }

	public boolean getAutomaticDiscoveryFlag()
	{
		return(m_AutomaticiSNSDiscovery);
	}

	public void setEnableiSNSDiscoveryFlag(boolean auto)
	{
		m_EnableiSNSDiscovery = auto;
	}
	
    public void setEnableiSNSDiscoveryFlag(int auto)
    {
        m_EnableiSNSDiscovery = true;
        
        if (auto == 0)
        {
            m_EnableiSNSDiscovery = false;
        }
    }

	public boolean getEnableiSNSDiscoveryFlag()
	{
		return(m_EnableiSNSDiscovery);
	}
	
	public String toString()
	{
		String returnString = new StringBuffer().	append("\n   EnableiSNS - ").
													append(m_EnableiSNSDiscovery).
													append("\n   Port Number - ").
													append(m_iPortNumber).
													append("\n   AutoDiscoveryFlag - ").
													append(m_AutomaticiSNSDiscovery).
													append("\n   iSNS Hostname - ").
													append(m_iSNSServerHostname).
													append("\n   iSNS IP Addr - ").
													append(m_iSNSServerIPAddress).
													append("\n").
													toString();
		return(returnString);
	}

	/**
	 * @param m_iPortNumber The m_iPortNumber to set.
	 */
	public void setPortNumber(int m_iPortNumber)
	{
		this.m_iPortNumber = m_iPortNumber;
	}
	/**
	 * @return Returns the m_iPortNumber.
	 */
	public int getPortNumber()
	{
		return m_iPortNumber;
	}
}
