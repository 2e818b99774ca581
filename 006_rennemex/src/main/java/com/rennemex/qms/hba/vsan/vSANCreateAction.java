/*
 * Swing action that asks a host to create a virtual fabric on an adapter and, if the host
 * succeeds, adds a matching vSAN to the topology. actionPerformed fills a RemoteHBAVSANVPort with
 * the adapter number and a security context, then posts it as request 2002 on the host's Com
 * queue. The reply comes back through response. There, any topology change or error dialog is
 * handed to SwingUtilities.invokeLater so the Swing work runs on the event thread.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.PRemoteVirtualSANNumber;
import com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort;
import com.rennemex.qms.hba.ui.PasswordDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class vSANCreateAction extends AbstractAction implements ComResponse
{
	Object							m_Obj			= null;
	String							portName;
	Host							m_Host			= null;
	Adapter							m_Adapter		= null;
	VirtualTopology					m_VirtualTopology	= null;
	
    public vSANCreateAction(VirtualTopology virtualTopology, Host host, Adapter adapter, Object obj ) 
	{
		super("Create VF");
		
		m_VirtualTopology	= virtualTopology;
		m_Obj				= obj;
		m_Host				= host;
		m_Adapter			= adapter;
    }

    public void actionPerformed(ActionEvent e) 
	{
		Object	obj = null;
		
		
		System.out.println("Got object:  " + m_Obj + "." );
		RemoteHBAVSANVPort		remotePort	= new RemoteHBAVSANVPort();
		
		remotePort.iAdapterNumber = m_Adapter.getAdapterNumber();
		// With no cached context, a PasswordDialog is shown and given the request's security
		// field; otherwise the host's cached context is copied into the request.
		if( m_Host.getSecurityContext() == null )
		{
			PasswordDialog	dlg			= new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title_") + m_Host.getHostName(), true, remotePort.security);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
		else
		{
			remotePort.security	= m_Host.getSecurityContext();
		}
		
		// Registers this action as the callback, and request code 2002 is what response matches
		// on.
		Com com1		= new Com(this, 2002, 1, remotePort );
		m_Host.getCOM().postRequest(com1);
    }
	public synchronized void response (Com com)
	{
		Com		HostCom	= com;

		
		if(com.getErrorCode() == 0 && com.getOutputObject() != null )
		{

			switch(com.getRequest())
			{
				case 2002:
					// The output carries a status and the fabric number; the value field is null
					// when nothing was returned.
					final PRemoteVirtualSANNumber		vsanStatus	= (PRemoteVirtualSANNumber) com.getOutputObject();

					if( vsanStatus.value != null )
					{
						if( vsanStatus.value.iStatus == 0 )
						{
							SwingUtilities.invokeLater( new Runnable()
							{
								public void run() 
								{
									// Runs later on the event thread and builds the new vSAN from
									// the returned fabric number.
									m_VirtualTopology.addvSAN(new vSAN(m_Adapter, vsanStatus.value.iVirtualSAN, 128, 128, 0 ));
								}
							});
						}
						else
						{
							// -3: the security context was rejected
							if( vsanStatus.value.iStatus == -3 )
							{
								// Clearing the cached context makes the next create or delete
								// prompt for credentials again.
								m_Host.setSecurityContext(null);
							}
							SwingUtilities.invokeLater( new Runnable()
							{
								public void run() 
								{
									JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to Create VF:  " + vsanStatus.value.iVirtualSAN + ".\nError:  " + vsanStatus.value.iStatus + ".", "VF Create", JOptionPane.ERROR_MESSAGE );
									Trace.warn("VF Create no value returned");
								}
							});
						}
					}
					else
					{
						// Covers a reply whose value field is null, so there is no fabric number
						// to show.
						SwingUtilities.invokeLater( new Runnable()
						{
							public void run() 
							{
								JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to Create VF.\n", "VF Create", JOptionPane.ERROR_MESSAGE );
								Trace.warn("VF Create no value returned");
							}
						});
					}
					break;
				default:
					Trace.warn("Unhandled Com Response!");
					break;
			}
		}
		else
		{
			// Reached when the error code is nonzero or there is no output; both conditions are
			// logged independently.
			if(com.getErrorCode() != 0 )
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + "." );
			}
			if( com.getOutputObject() == null )
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned." );
			}
		}
		return;
	}
}
