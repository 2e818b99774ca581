/*
 * Holds one iSCSI target reached through a bridge port. It stores the iSCSI name and alias, an IP
 * address and CHAP settings, on top of the target number, port and discovery flag kept by
 * BridgeTarget. Whenever the iSCSI name is set, by setIscsiName or copy, it is also passed to
 * setUniqueName, so the inherited unique name follows it. basicEquals compares target ID, port,
 * discovery flag, kind, alias, name and IP, using sameString so that null names and aliases
 * compare without error; equals holds only for the same object.
 */
package com.rennemex.qms.bridge;

import com.rennemex.util.Trace;

public class IscsiTarget extends BridgeTarget
{
	private IPAddr m_IPAddress = null;
	
	private String m_IscsiName  = ""; 
	private String	m_IscsiAlias = "";
	private String	m_ChapSecret = "";
	private boolean m_bChapEnabled = false;

public IscsiTarget(int targetNumber, int PortNumber, boolean isDiscovered)
{
	super(targetNumber, PortNumber, isDiscovered);

	Trace.traceAt(Trace.LEVEL_TRACE, "In IscsiTarget");
	
	m_IPAddress = new IPAddr();
	
	Trace.traceAt(Trace.LEVEL_TRACE, "Out IscsiTarget - Created");
}

public boolean isFibreTarget()
{
	return(false);
}

public boolean isISCSITarget()
{
	return(true);
}
/**
 *  Copies this information instance.
 * 
 * @param other The object to be copied
 */
public void copy(IscsiTarget other)
{	
    super.copy(other);
    m_IPAddress.copy(other.getIpAddr());
    m_IscsiAlias = other.getIscsiAlias();
    m_IscsiName = other.getIscsiName();
    m_ChapSecret = other.getChapSecret();
    m_bChapEnabled = other.isChapEnabled();
    
    // Runs after the fields are copied, so the unique name is taken from the newly copied iSCSI
    // name.
    setUniqueName(m_IscsiName);
}

public boolean basicEquals(BridgeTarget target)
{
  boolean returnEqual = false;
    
  if (target instanceof IscsiTarget)
  {
     // Unlike the initiator check, the target ID and port number must also match.
     if((this.getTargetID() == target.getTargetID()) &&
        (m_iPortNumber == target.getPortNumber()) &&
        (m_isDiscovered == target.isDiscoveredTarget()) &&
        (this.isFibreTarget() == target.isFibreTarget()) &&
        sameString(this.getIscsiAlias(), ((IscsiTarget)target).getIscsiAlias()) &&
        sameString(this.getIscsiName(), ((IscsiTarget)target).getIscsiName()) &&
        (this.getIpAddr().equals(((IscsiTarget)target).getIpAddr()) == true))
     {
        returnEqual = true;
     }  
  }
  
  return(returnEqual);
}
/**
 * Compares two strings by content; null equals only null.
 */
private static boolean sameString(String first, String second)
{
	if (first == null)
	{
		return(second == null);
	}
	return(first.equals(second));
}
public boolean equals(Object obj)
{
    if (obj == this)
    {
        return(true);
    } 
    else
    {
        return(false);
    }
}
public void setChapSecret(String chapSecret)
{
	// secrets longer than 100 characters are truncated
	if (chapSecret.length() > 100)
	{
		// A 150-character secret is stored as its first 100 characters; a null argument fails on
		// length().
		m_ChapSecret = chapSecret.substring(0, 100);
	}
	else
	{
		m_ChapSecret = chapSecret;
	}
}
public String getChapSecret()
{
	return(m_ChapSecret);
}
public void setChapEnabled(int ichapEnabled)
{
	// Only 0 disables CHAP; any other value, such as 1 or -1, enables it.
	if (ichapEnabled == 0)
	{
		m_bChapEnabled = false;
	}
	else
	{
		m_bChapEnabled = true;
	}
}
public boolean isChapEnabled()
{
	return(m_bChapEnabled);
}
public void setIscsiName(String m_IscsiName)
{
    this.m_IscsiName = m_IscsiName;
    setUniqueName(m_IscsiName);
}
public String getIscsiName()
{
    return m_IscsiName;
}
public void setIscsiAlias(String m_IscsiAlias)
{
    this.m_IscsiAlias = m_IscsiAlias;
}
public String getIscsiAlias()
{
    return m_IscsiAlias;
}
public void setIpAddr(IPAddr ipAddr)
{
	m_IPAddress.copy(ipAddr);
}
public IPAddr getIpAddr()
{
	return(m_IPAddress);
}

public String getPortNumberDisplayString()
{
	String prefix = BridgeConstants.getString("prefix_iscsi_Device_Port","iSCSI-");
	// Port numbers are shown one-based: port 0 displays as the prefix followed by 1, for example
	// iSCSI-1 when the prefix is "iSCSI-".
	String returnString = new StringBuffer().append(prefix).append(new Integer(getPortNumber() + 1).toString()).toString(); 
	
	return(returnString);
}
}
