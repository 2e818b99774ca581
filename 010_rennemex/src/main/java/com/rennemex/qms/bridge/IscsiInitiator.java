/*
 * Holds the identity of one iSCSI initiator seen by a bridge port. It stores the iSCSI name and
 * alias, an IP address and CHAP settings, on top of the port, discovery method and status kept by
 * BridgeInitiator. The setters and copy fill these fields, and the IP is written into the instance
 * created in the constructor. Callers can match initiators with two checks of different
 * strictness: basicEquals compares the discovery flag, kind, alias, name and IP, while
 * simpleEquals compares only name and port. equals holds only for the very same object.
 */
package com.rennemex.qms.bridge;

import com.rennemex.util.Trace;

public class IscsiInitiator extends BridgeInitiator
{
	/**
	 * Created once in the constructor and never replaced; setIpAddr and copy pass their argument
	 * to copy on this instance, and getIpAddr returns it directly.
	 */
	private IPAddr m_IPAddress = null;
	
	private String m_IscsiName  = ""; 
	private String	m_IscsiAlias = "";
	private String	m_ChapSecret = "";
	private boolean m_bChapEnabled = false;

public IscsiInitiator(int iPort, int iDiscoveredMethod , int iOperationalStatus, boolean isDiscovered)
{
	super(iPort, iDiscoveredMethod, iOperationalStatus, isDiscovered);

	Trace.traceAt(Trace.LEVEL_TRACE, "In IscsiInitiator");
	
	m_IPAddress = new IPAddr();
	
	Trace.traceAt(Trace.LEVEL_TRACE, "Out IscsiInitiator - Created");
}

public boolean isFibreInitiator()
{
	return(false);
}

public boolean isISCSIInitiator()
{
	return(true);
}
/**
 *  Copies this information instance.
 * 
 * @param other The object to be copied
 */
public void copy(IscsiInitiator other)
{
    super.copy(other);
    m_IPAddress.copy(other.getIpAddr());
    m_IscsiAlias = other.getIscsiAlias();
    m_IscsiName = other.getIscsiName();
    m_ChapSecret = other.getChapSecret();
    m_bChapEnabled = other.isChapEnabled();
}

public boolean basicEquals(BridgeInitiator initiator)
{
  boolean returnEqual = false;

  if (initiator instanceof IscsiInitiator)
  {
    // Port number is not compared, so initiators with identical discovery flag, alias, name and IP
    // on two different ports still match here.
    if((m_isDiscovered == initiator.isDiscoveredInitiator()) &&
       (this.isFibreInitiator() == initiator.isFibreInitiator()) &&
       (this.getIscsiAlias().equals(((IscsiInitiator)initiator).getIscsiAlias()) == true) &&
       (this.getIscsiName().equals(((IscsiInitiator)initiator).getIscsiName()) == true) &&
       (this.getIpAddr().equals(((IscsiInitiator)initiator).getIpAddr()) == true))
    {
        returnEqual = true;
    }
  }

  return(returnEqual);
}

public boolean simpleEquals(BridgeInitiator initiator)
{
  boolean returnEqual = false;

  if (initiator instanceof IscsiInitiator)
  {
    String otherInitIscsiName = ((IscsiInitiator)initiator).getIscsiName();
    
    // Only the iSCSI name and port number decide; alias, IP and discovery flag may differ and the
    // result is still true.
    if (this.getIscsiName().equals(otherInitIscsiName) &&
        this.getPort() == initiator.getPort())
    {
      returnEqual = true;
    }
  }

  return(returnEqual);
}
public boolean equals(Object obj)
{
    // Identity only: two separate initiators with equal fields are not equal, so matching by
    // content must go through basicEquals or simpleEquals.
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
		// chapSecret must be non-null because length() is called on it; a 120-character secret
		// keeps characters 0 to 99 and drops the last 20.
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
	// Any nonzero value enables CHAP, for example 1, 2 or -1; only 0 disables it.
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

public String getName()
{
	// The iSCSI name serves as this initiator's generic name.
	return (getIscsiName());
}
}
