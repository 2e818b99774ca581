package com.rennemex.qms.bridge;

import java.io.Serializable;

/*
 * This class is used for the Persistent Management of the Advanced Operational
 * Parameters of the iSCSI port
 */

public class IscsiPortAdvParams implements Serializable
{
	/**
	 * Numbers start at 0 and flags at false until set. The CHAP secret starts as null, unlike the
	 * "" used by IscsiInitiator and IscsiTarget.
	 */
	protected int	m_iIscsiInstancePortNumber = 0;
	protected int	m_iInitiatorTcpPort = 0;
	protected int	m_iTargetTcpPort  = 0;
	protected int	m_iMtuSize = 0;
	protected int	m_iTcpMaxWindowSize	= 0;
	protected boolean	m_bHeaderDigestEnabled = false;
	protected boolean	m_bDataDigestEnabled = false;
	protected boolean	m_bTCPWindowScalingEnabled = false;
	protected boolean	m_bChapEnabled = false;
	/**
	 * No serialVersionUID is declared, so the default one is computed from the class shape.
	 * Adding, removing or renaming fields changes it and breaks reading earlier serialized forms.
	 */
	protected String m_ChapSecret = null;
	protected int	m_iMaxBurstLen = 0;
	protected int	m_iMaxFirstBurstLen = 0;

	  /**
	   * Only the port number is set here; every other field keeps its default.
	   */
	  public IscsiPortAdvParams(int port) 
	  {
	    m_iIscsiInstancePortNumber = port;
	  }
	/**
	 * @param m_iIscsiInstancePortNumber
	 *            The m_iIscsiInstancePortNumber to set.
	 */
	public void setiIscsiInstancePortNumber(int m_iIscsiInstancePortNumber)
	{
		this.m_iIscsiInstancePortNumber = m_iIscsiInstancePortNumber;
	}
	/**
	 * @return Returns the m_iIscsiInstancePortNumber.
	 */
	public int getiIscsiInstancePortNumber()
	{
		return m_iIscsiInstancePortNumber;
	}
	/**
	 * @param m_iInitiatorTcpPort
	 *            The m_iInitiatorTcpPort to set.
	 */
	public void setiInitiatorTcpPort(int m_iInitiatorTcpPort)
	{
		this.m_iInitiatorTcpPort = m_iInitiatorTcpPort;
	}
	/**
	 * @return Returns the m_iInitiatorTcpPort.
	 */
	public int getiInitiatorTcpPort()
	{
		return m_iInitiatorTcpPort;
	}
	/**
	 * @param m_iTargetTcpPort
	 *            The m_iTargetTcpPort to set.
	 */
	public void setiTargetTcpPort(int m_iTargetTcpPort)
	{
		this.m_iTargetTcpPort = m_iTargetTcpPort;
	}
	/**
	 * @return Returns the m_iTargetTcpPort.
	 */
	public int getiTargetTcpPort()
	{
		return m_iTargetTcpPort;
	}
	/**
	 * @param m_iMtuSize
	 *            The m_iMtuSize to set.
	 */
	public void setiMtuSize(int m_iMtuSize)
	{
		this.m_iMtuSize = m_iMtuSize;
	}
	/**
	 * @return Returns the m_iMtuSize.
	 */
	public int getiMtuSize()
	{
		return m_iMtuSize;
	}
	/**
	 * @param m_iTcpMaxWindowSize
	 *            The m_iTcpMaxWindowSize to set.
	 */
	public void setiTcpMaxWindowSize(int m_iTcpMaxWindowSize)
	{
		this.m_iTcpMaxWindowSize = m_iTcpMaxWindowSize;
	}
	/**
	 * @return Returns the m_iTcpMaxWindowSize.
	 */
	public int getiTcpMaxWindowSize()
	{
		return m_iTcpMaxWindowSize;
	}
	/**
	 * @param m_bHeaderDigestEnabled
	 *            The m_bHeaderDigestEnabled to set.
	 */
	public void setbHeaderDigestEnabled(boolean m_bHeaderDigestEnabled)
	{
		this.m_bHeaderDigestEnabled = m_bHeaderDigestEnabled;
	}
	/**
	 * @return Returns the m_bHeaderDigestEnabled.
	 */
	public boolean isbHeaderDigestEnabled()
	{
		return m_bHeaderDigestEnabled;
	}
	/**
	 * @param m_bDataDigestEnabled
	 *            The m_bDataDigestEnabled to set.
	 */
	public void setbDataDigestEnabled(boolean m_bDataDigestEnabled)
	{
		this.m_bDataDigestEnabled = m_bDataDigestEnabled;
	}
	/**
	 * @return Returns the m_bDataDigestEnabled.
	 */
	public boolean isbDataDigestEnabled()
	{
		return m_bDataDigestEnabled;
	}
	/**
	 * @param m_bTCPWindowScalingEnabled
	 *            The m_bTCPWindowScalingEnabled to set.
	 */
	public void setbTCPWindowScalingEnabled(
			boolean m_bTCPWindowScalingEnabled)
	{
		this.m_bTCPWindowScalingEnabled = m_bTCPWindowScalingEnabled;
	}
	/**
	 * @return Returns the m_bTCPWindowScalingEnabled.
	 */
	public boolean isbTCPWindowScalingEnabled()
	{
		return m_bTCPWindowScalingEnabled;
	}
	/**
	 * @param m_ChapSecret
	 *            The m_ChapSecret to set.
	 */
	public void setChapSecret(String m_ChapSecret)
	{
		// This setter applies no length cap and accepts null, unlike the 100-character truncation
		// in IscsiInitiator and IscsiTarget.
		this.m_ChapSecret = m_ChapSecret;
	}
	/**
	 * @return Returns the m_ChapSecret.
	 */
	public String getiChapSecret()
	{
		return m_ChapSecret;
	}
	/**
	 * @param m_bChapEnabled
	 *            The m_bChapEnabled to set.
	 */
	public void setbChapEnabled(boolean m_bChapEnabled)
	{
		this.m_bChapEnabled = m_bChapEnabled;
	}
	/**
	 * @return Returns the m_bChapEnabled.
	 */
	public boolean isbChapEnabled()
	{
		return m_bChapEnabled;
	}
	/**
	 * @param m_iMaxBurstLen
	 *            The m_iMaxBurstLen to set.
	 */
	public void setiMaxBurstLen(int m_iMaxBurstLen)
	{
		this.m_iMaxBurstLen = m_iMaxBurstLen;
	}
	/**
	 * @return Returns the m_iMaxBurstLen.
	 */
	public int getiMaxBurstLen()
	{
		return m_iMaxBurstLen;
	}
	/**
	 * @param m_iMaxFirstBurstLen
	 *            The m_iMaxFirstBurstLen to set.
	 */
	public void setiMaxFirstBurstLen(int m_iMaxFirstBurstLen)
	{
		this.m_iMaxFirstBurstLen = m_iMaxFirstBurstLen;
	}
	/**
	 * @return Returns the m_iMaxFirstBurstLen.
	 */
	public int getiMaxFirstBurstLen()
	{
		return m_iMaxFirstBurstLen;
	}

	/**
	 * Copies the passed in object
	 * 
	 * @param other the object to copy values from
	 */
	public void copy(IscsiPortAdvParams other)
	{
		// Every field is taken, including the instance port number, so after copying this object
		// reports other's port. A null other throws NullPointerException.
		m_iIscsiInstancePortNumber  = other.getiIscsiInstancePortNumber();
		m_iInitiatorTcpPort = other.getiInitiatorTcpPort();
		m_iTargetTcpPort = other.getiTargetTcpPort();
		m_iMtuSize = other.getiMtuSize();
		m_iTcpMaxWindowSize = other.getiTcpMaxWindowSize();
		m_bHeaderDigestEnabled = other.isbHeaderDigestEnabled();
		m_bDataDigestEnabled  = other.isbDataDigestEnabled();
		m_iMaxBurstLen = other.getiMaxBurstLen();
		m_iMaxFirstBurstLen = other.getiMaxFirstBurstLen();
		m_bTCPWindowScalingEnabled = other.isbTCPWindowScalingEnabled();
		m_bChapEnabled = other.isbChapEnabled(); 
		m_ChapSecret = other.getiChapSecret();
	}

}
