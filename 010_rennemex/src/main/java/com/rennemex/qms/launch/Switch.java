/*
 * Holds one switch's data: port number or port index, name, WWPN, domain ID, beacon control flag,
 * model, symbolic name, serial number, a connected flag, and a management-address record that
 * getSwitchManagementIP parses into an IP string. Each constructor fills a different subset, so
 * unset strings stay "", ints stay 0 and the beacon flag stays 100. Two helpers turn numeric
 * status and state codes into display text.
 */
package com.rennemex.qms.launch;

import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;

public class Switch {
	int m_SwitchPortNum;
	int m_SwitchPortIndex;		
	int m_SwitchDomainID;
	String m_SwitchName = "";
	String m_SwitchWWPN = "";
	/**
	 * Only the three-argument constructor keeps this default; the other two overwrite it.
	 */
	int m_iBeaconControlFlag = 100;
	String m_SwitchModel = "";
	String m_SwitchSymbolicName = "";
	String m_SwitchSerialNumber = "";
    /**
     * When null, getSwitchManagementIP returns "".
     */
    REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS m_MA = null;
    boolean m_bSwitchConnected = false;

	public Switch(int switchPortNum, String switchName, int iBeaconControl, REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma, int iDomainID)
	{
		m_SwitchPortNum = switchPortNum;
		m_SwitchName = switchName;
		m_iBeaconControlFlag = iBeaconControl;
		m_MA = ma;
		m_SwitchDomainID = iDomainID;
	}

	public Switch(int switchPortNum, String switchName, int iBeaconControl, 
				String switchModel, String switchSymbolicName, String switchSerialNumber,
					REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma, int iDomainID)
	{
		m_SwitchPortNum = switchPortNum;
		m_SwitchName = switchName;
		m_iBeaconControlFlag = iBeaconControl;
		m_SwitchModel = switchModel;
		m_SwitchSymbolicName = switchSymbolicName;
		m_SwitchSerialNumber = switchSerialNumber;
		m_MA = ma;
		m_SwitchDomainID = iDomainID;
	}

	/**
	 * Used when only the name, WWPN and port index are known; the port number and domain ID stay
	 * 0.
	 */
	public Switch(String switchName, String switchWWPN, int portIndex)
	{
		m_SwitchName = switchName;
		m_SwitchWWPN = switchWWPN;
		m_SwitchPortIndex = portIndex;
	}
	
	public int getSwitchDomainID()
	{
		return m_SwitchDomainID;
	}
	/**
	 * Codes 0–4 and 0xFF have their own text; any other value, for example 7, gives "Unknown", the
	 * same as 0.
	 */
	public String getSwitchStatusString(int iStatus)
	{
		switch(iStatus)
		{
			case 0:
				return "Unknown";
			case 1:
				return "Good";
			case 2:
				return "Bad";
			case 3:
				return "Not Installed";
			case 4:
				return "Compromised";
			case 0xFF:
				return "Other";
			default:
				return "Unknown";
		}
	}
	
	/**
	 * Same mapping scheme as the status codes: 0–4 and 0xFF are named, anything else gives
	 * "Unknown".
	 */
	public String getSwitchStateString(int iState)
	{
		switch(iState)
		{
			case 0:
				return "Unknown";
			case 1:
				return "Online";
			case 2:
				return "Offline";
			case 3:
				return "Diagnostics";
			case 4:
				return "Downed";
			case 0xFF:
				return "Other";
			default:
				return "Unknown";
		}
	}
	
	/**
	 * Trims the characters collected by GetSwitchIPFromMA.
	 */
	public String getSwitchManagementIP()
	{
		return GetSwitchIPFromMA(m_MA).trim();
	}

	public void setSwitchManagementIP(REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS newMA)
	{
		m_MA = newMA;
	}
	
	private String GetSwitchIPFromMA(REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma)
	{
		String switchIP = new String("");
		
		if(ma != null)
		{

            // skip up to the first '/' and the character after it, then keep everything that is not a '/'
            int indx;
            for(indx = 0; indx < ma.acName.length && ma.acName[indx] != '/'; indx++);
            indx += 2;
            for(int length = 0; indx < ma.acName.length; indx++) 
            { 
                if(ma.acName[indx] != '/')
                { 
                    switchIP += ma.acName[indx];
                    length++;
                } 
                
            }
            
            System.out.println("  Parsed Switch IP address: " + switchIP.trim() + ".");
		}
		return switchIP;
	}
	
	public String getSwitchName()
	{
		return m_SwitchName;
	}	
	
	public String getSwitchWWPN()
	{
		return m_SwitchWWPN;
	}
	
	public int getSwitchPort()
	{
		return m_SwitchPortNum;
	}
	
	public int getSwitchPortIndex()
	{
		return m_SwitchPortIndex;
	}
	
	public int getBeaconControlFlags()
	{
		return m_iBeaconControlFlag;
	}

	public String getSwitchModel()
	{
		return m_SwitchModel;
	}
	
	public String getSwitchSymbolicName()
	{
		return m_SwitchSymbolicName;
	}
	
	public String getSwitchSerialNumber()
	{
		return m_SwitchSerialNumber;
	}

	public void setBeaconControlFlags(int iNewBeaconControl)
	{
		m_iBeaconControlFlag = iNewBeaconControl;
	}

    /**
     * Sets the flag returned by isSwitchConnected.
     */
    public void setSwitchMode(boolean bNewSwitchConnected)
    {
        m_bSwitchConnected = bNewSwitchConnected;
    }
    
    public boolean isSwitchConnected(){ return m_bSwitchConnected; }
    
    public void setSwitchModel(String switchModel)
    {
        m_SwitchModel = switchModel;
    }
    
    public void setSwitchSymbolicName(String switchSymbolicName)
    {
        m_SwitchSymbolicName = switchSymbolicName;
    }
    
    public void setSwitchSerialNumber(String switchSerialNumber)
    {
        m_SwitchSerialNumber = switchSerialNumber;
    }    
}
