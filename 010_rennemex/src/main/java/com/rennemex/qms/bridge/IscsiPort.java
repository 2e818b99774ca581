/*
 * Models one iSCSI port of a bridge adapter. It holds the IP, subnet mask, gateway and MAC, link
 * rates and status, the open connection count and the iSCSI name, plus an iSNS discovery
 * configuration and advanced parameters built for the same port number. Address objects are
 * created with the port and kept for its life: setters and copy write into them through their copy
 * methods, and getters return those held instances. Port identity is the MAC address, since equals
 * and basicEquals compare only its string form, whereas fullEquals also compares addressing, link
 * rates, port number and iSNS settings. The static isValidPortNetworkConfig checks a port's IP and
 * gateway against its subnet mask.
 */
package com.rennemex.qms.bridge;

import com.rennemex.util.Trace;

public class IscsiPort extends BridgePort
{
    public static final int MAX_ISCSI_NAME_LENGTH = 224;

	private IPAddr m_GatewayIpAddr = new IPAddr();
	private IPAddr m_IpAddr = new IPAddr();
	private IPAddr m_SubNetMask = new IPAddr();
	private MACAddress m_Mac = new MACAddress();
	private int m_CurrentLinkRate;
	private int m_LinkStatus;
	private int m_NumberOpenConnections;
	private int m_PrgmdLinkRate;
    private String m_IscsiName;
    private IsnsDiscoveryConfig m_iSNSConfig = null;
    protected IscsiPortAdvParams m_PortAdvParams = null;

	public IscsiPort() 
	{
		// The no-argument form passes zero adapter, port, device count and beacon values with
		// fixed text, and builds the iSNS and advanced-parameter objects for port 0.
		super(0,0,0,"hwtype","sn","fwv","ddv", 0);
		m_iSNSConfig = new IsnsDiscoveryConfig(0);
		m_PortAdvParams = new IscsiPortAdvParams(0);
	}

	public IscsiPort(int iAdapterNumber, int iPortNumber, int iDeviceCount, String HardwareType,
			String SerialNumber, String FirmwareVersion, String DeviceDriverVersion, int iBeaconControl) 
	{
		super(iAdapterNumber,iPortNumber,iDeviceCount,HardwareType,SerialNumber,FirmwareVersion,
			DeviceDriverVersion, iBeaconControl);
			// The iSNS and advanced parameters are tied to this port number; copy later overwrites
			// their contents but keeps these same objects.
			m_iSNSConfig = new IsnsDiscoveryConfig(iPortNumber);
			m_PortAdvParams = new IscsiPortAdvParams(iPortNumber);
	}

	public boolean fullEquals(BridgePort other)
	{
		boolean thisEquals = false;
		
		try
		{
			if (other instanceof IscsiPort)
			{
				IscsiPort otherPort = (IscsiPort) other;
				
				// Addresses are compared by their string forms. Link status, open connection
				// count, iSCSI name and advanced parameters are not part of this check. Any
				// exception thrown while comparing, such as from a null getter result, leaves the
				// result false.
				if (m_Mac.toString().equals(otherPort.getMac().toString()) &&
					m_IpAddr.toString().equals(otherPort.getIpAddr().toString()) && 
					m_SubNetMask.toString().equals(otherPort.getSubNetMask().toString()) && 
					m_GatewayIpAddr.toString().equals(otherPort.getGatewayIpAddr().toString()) &&
					m_CurrentLinkRate == otherPort.getCurrentLinkRate() &&
					m_PrgmdLinkRate == otherPort.getPrgmdLinkRate() && 
					m_iPortNumber == otherPort.getPortNumber() && 
														  m_iSNSConfig.equals(otherPort.getIsnsConfig()))
				{
					thisEquals = true;
				}
			}
		}
		catch (Exception e)
		{
		}	
		
		return (thisEquals);
	}
	
	public boolean basicEquals(BridgePort port)
	{
		boolean thisEquals = false;
		
		try
		{
			if (port instanceof IscsiPort)
			{
				// Only the MAC string decides, so two ports with the same MAC but different IP
				// settings are basicEquals.
				if (m_Mac.toString().equals(((IscsiPort)port).getMac().toString()))
				{
					thisEquals = true;
				}
			}
		}
		catch (Exception e)
		{
		}	
		
		return (thisEquals);
	}

	public boolean equals(Object obj)
	{
		boolean thisEquals = false;
		
		try
		{
			if (obj instanceof IscsiPort)
			{
				// Same MAC-only test as basicEquals, so equality follows hardware identity rather
				// than network configuration; an exception again yields false.
				if (m_Mac.toString().equals(((IscsiPort) obj).getMac().toString()))
				{
					thisEquals = true;
				}
			}
		}
		catch (Exception e)
		{
		}	
		
		return (thisEquals);
		
	}

	/**
	 * @param other The object to be copied
	 */
	public void copy(IscsiPort other)
	{
		// BridgePort fields are copied first, then the iSCSI-specific addresses, sub-objects and
		// counters.
		super.copy(other);
		
		m_GatewayIpAddr.copy(other.getGatewayIpAddr());
		m_IpAddr.copy(other.getIpAddr());
		m_SubNetMask.copy(other.getSubNetMask());
		m_Mac.copy(other.getMac());
		m_GatewayIpAddr.copy(other.getGatewayIpAddr());
		// The iSNS and advanced-parameter objects built in the constructor receive other's
		// contents; the references held by this port do not change.
		m_iSNSConfig.copy(other.getIsnsConfig());
		m_PortAdvParams.copy(other.getPortAdvParams());
		
		m_CurrentLinkRate = other.getCurrentLinkRate();
		m_LinkStatus = other.getLinkStatus();
		m_NumberOpenConnections = other.getNumberOpenConnections();
		m_PrgmdLinkRate = other.getPrgmdLinkRate();
        m_IscsiName = other.getIscsiName();
	}

	public int translateStatus(int iStatus) 
	{	
			return(0);
	}

	public String translateStatusString(int iStatus) 
	{		
			return("TBD");
	}

	public boolean isFibreAdapter() 
	{
		return false;
	}

	public boolean isISCSIAdapter() 
	{
		return true;
	}

    /**
     * @param gatewayIpAddr The gatewayIpAddr to set.
     */
    public void setGatewayIpAddr(IPAddr gatewayIpAddr)
    {
        this.m_GatewayIpAddr.copy(gatewayIpAddr);
    }
    /**
     * @return Returns the gatewayIpAddr.
     */
    public IPAddr getGatewayIpAddr()
    {
        // The held instance is returned, so a caller that modifies it changes this port's gateway
        // too; the same holds for the other address getters.
        return m_GatewayIpAddr;
    }
    /**
     * @param ipAddr The ipAddr to set.
     */
    public void setIpAddr(IPAddr ipAddr)
    {
        this.m_IpAddr.copy(ipAddr);
    }
    /**
     * @return Returns the ipAddr.
     */
    public IPAddr getIpAddr()
    {
        return m_IpAddr;
    }

    /**
     * @param mac The mac to set.
     */
    public void setMac(MACAddress mac)
    {
        this.m_Mac.copy(mac);
    }
    /**
     * @return Returns the mac.
     */
    public MACAddress getMac()
    {
        return m_Mac;
    }
    /**
     * @param subNetMask The subNetMask to set.
     */
    public void setSubNetMask(IPAddr subNetMask)
    {
        this.m_SubNetMask.copy(subNetMask);
    }
    /**
     * @return Returns the subNetMask.
     */
    public IPAddr getSubNetMask()
    {
        return m_SubNetMask;
    }

    /**
     * @param currentLinkRate The currentLinkRate to set.
     */
    public void setCurrentLinkRate(int currentLinkRate)
    {
        this.m_CurrentLinkRate = currentLinkRate;
    }
    /**
     * @return Returns the currentLinkRate.
     */
    public int getCurrentLinkRate()
    {
        return m_CurrentLinkRate;
    }
    /**
     * @param linkStatus The linkStatus to set.
     */
    public void setLinkStatus(int linkStatus)
    {
        this.m_LinkStatus = linkStatus;
    }
    /**
     * @return Returns the linkStatus.
     */
    public int getLinkStatus()
    {
        return m_LinkStatus;
    }

	public void setNumberOpenConnections(int iNumberOpenConnections)
	{
		m_NumberOpenConnections = iNumberOpenConnections;
	}
	
	/**
	 * @return Returns the numberOpenConnections.
	 */
	public int getNumberOpenConnections()
	{
		return m_NumberOpenConnections;
	}

	/**
	 * Sets the prgmdLinkRate.
	 * @param iPrgmdLinkRate The prgmdLinkRate to set
	 */
	public void setPrgmdLinkRate(int iPrgmdLinkRate)
	{
		m_PrgmdLinkRate = iPrgmdLinkRate;
	}

	/**
	 * Returns the prgmdLinkRate.
	 * @return int
	 */
	public int getPrgmdLinkRate()
	{
		return m_PrgmdLinkRate;
	}

    /**
     * @return Returns the iSNSConfig.
     */
    public IsnsDiscoveryConfig getIsnsConfig()
    {
        return m_iSNSConfig;
    }

    /**
     * @return Returns the portAdvParams.
     */
    public IscsiPortAdvParams getPortAdvParams()
    {
        return m_PortAdvParams;
    }

    /**
     * @param iscsiName The iscsiName to set.
     */
    public void setIscsiName(String iscsiName)
    {
        m_IscsiName = iscsiName;
    }
    /**
     * @return Returns the iscsiName.
     */
    public String getIscsiName()
    {
        return m_IscsiName;
    }

    /**
     * Checks to see if the port appears to be configured by asking if it has
     * an IP address assigned.
     */
    public boolean isConfigured()
    {
        boolean configured = true;

        if(getIpAddr().getDottedIPAddress().equals("0.0.0.0"))
            configured = false;

        return configured;
    }

	public String getPortNameLabel()
	{
		// Port number 3 yields "Iscsi Port 3"; the number is shown as stored, with no offset.
		return new StringBuffer().append("Iscsi Port ").append(getPortNumber()).toString();
	}
	
	/**
	 * Static and synchronized, so concurrent calls are serialized on the IscsiPort class lock.
	 */
	public static synchronized boolean isValidPortNetworkConfig(IscsiPort port, boolean confirmDialog)
	{
		boolean isValid = true;
		
		try
		{		
			// range checks of the IP address and gateway against the subnet mask; the results decide isValid
			long mask = port.getSubNetMask().getIp4PackedLongAddress();
			// Complements the mask and keeps only its low 32 bits, giving the host-part bits: a
			// mask packed as 0xFFFFFF00 yields 0xFF (255).
			long inverseMask = ~mask << 32 >>> 32;
			long ipaddr = port.getIpAddr().getIp4PackedLongAddress();
			long gateway = port.getGatewayIpAddr().getIp4PackedLongAddress();
			long ipMasked = ipaddr & inverseMask;
			long gatewayMasked = gateway & inverseMask;
			long gatewayXorIP = gateway ^ ipaddr;
			
			// A zero gateway is accepted as none. Otherwise, for a contiguous mask, the gateway
			// must differ from the IP only in host bits, and its host part must be neither all
			// zeros nor all ones. With inverseMask 255, IP host 10 and gateway host 1 give an XOR
			// of 11, which is at most 255, and a gateway host of 1, which lies inside 1 to 254, so
			// the gateway passes.
			boolean validGatewayExtra = gateway == 0 || (gatewayXorIP <= inverseMask && gatewayMasked > 0 && gatewayMasked < inverseMask);
			// The IP's host part must lie strictly between 0 and inverseMask; with a 255 host
			// range, host 0 (the network address) and host 255 (broadcast) fail while host 10
			// passes.
			boolean validIPaddrExtra = ipMasked > 0 && ipMasked < inverseMask;
			isValid = validGatewayExtra && validIPaddrExtra;
		}
		catch (Exception e)
		{
			// isValid keeps its initial true here, so a port whose addresses cannot be read is
			// reported valid after this warning.
			Trace.warn(new StringBuffer().append("Error validating port Network configuration - ").append(e.getMessage()).toString());
			e.printStackTrace();
		}
		
		return (isValid);
	}

}
