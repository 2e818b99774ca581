/*
 * Carries per-host state as public mutable fields, set up with drawing, refresh and dialog state
 * cleared. listIndex and iRequestCount start at zero by default. isSameHost matches another host
 * by name, ignoring case, and prints both names to standard output.
 */
package com.rennemex.qms.launch;

import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class HostFlags {

	public HostFlags( Host host )
	{
		m_Host = host;
		m_bDrawn = false;
		m_bInitial = false;
		isRefreshCalled = false;
		listArray = null;
		m_MessageBox = null;
		m_DialogBox = null;
	}

	
	/**
	 * For example, "NodeA" and "nodea" count as the same host.
	 */
	public boolean isSameHost( Host host )
	{
		boolean bSame = false;
		
		System.out.println("host.getHostName() is: " +host.getHostName());
		System.out.println("m_Host.getHostName() is: " +m_Host.getHostName());
		if( host.getHostName().equalsIgnoreCase( m_Host.getHostName() ) )
			bSame = true;
		
		return bSame;
	}
	
	
	public boolean m_bDrawn;
	public boolean m_bInitial;
	public boolean isRefreshCalled;
	public REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] listArray;
	public int listIndex;
	// The number of topology requests posted for the host so far.
	public int iRequestCount;
	public Host m_Host;
	public JOptionPane m_MessageBox;
	public JDialog m_DialogBox;



	
}
