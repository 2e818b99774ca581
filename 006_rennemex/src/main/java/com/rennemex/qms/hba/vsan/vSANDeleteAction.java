/*
 * Swing action that asks a host to delete one virtual fabric and, if the host succeeds, removes it
 * from the topology. actionPerformed builds a RemoteHBAVSANVPort holding the adapter number, the
 * vSAN's fabric handle and a security context. If the host has none cached, a PasswordDialog is
 * shown first. The request is posted as 2003 on the host's Com queue. response reads the fabric
 * handle back from the request object, because the reply holds only a status. It also passes
 * topology updates and error dialogs to the event thread.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort;
import com.rennemex.qms.hba.ui.PasswordDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class vSANDeleteAction extends AbstractAction implements ComResponse
{
	Object							m_Obj			= null;
	String							portName;
	Host							m_Host			= null;
	Adapter							m_Adapter		= null;
	VirtualTopology					m_VirtualTopology	= null;
	vSAN							m_vSAN				= null;
	
    public vSANDeleteAction(VirtualTopology virtualTopology, Host host, Adapter adapter, vSAN vsan, Object obj ) 
	{
		super("Delete VF");
		
		m_VirtualTopology	= virtualTopology;
		m_Obj				= obj;
		m_Host				= host;
		m_Adapter			= adapter;
		m_vSAN				= vsan;
    }

    public void actionPerformed(ActionEvent e) 
	{
		Object	obj = null;
		
		
		System.out.println("Got object:  " + m_Obj + "." );
		RemoteHBAVSANVPort	remotePort	= new RemoteHBAVSANVPort();
		
		remotePort.iAdapterNumber = m_Adapter.getAdapterNumber();
		// The fabric handle identifies which fabric the host should delete.
		remotePort.iVirtualSAN			= m_vSAN.getFabricHandle();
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
		
		// Request code 2003 is the case response handles; the request object stays attached to the
		// Com as its input.
		Com com1		= new Com(this, 2003, 1, remotePort );
		m_Host.getCOM().postRequest(com1);
    }
	public synchronized void response (Com com)
	{
		Com		HostCom	= com;

		
		if(com.getErrorCode() == 0 && com.getOutputObject() != null )
		{

			switch(com.getRequest())
			{
				case 2003:
					// The input object is the request posted above, so the handle shown and
					// deleted is the one that was sent.
					final RemoteHBAVSANVPort		vsanStatus	= (RemoteHBAVSANVPort) com.getInputObject();
					// The output is a PStatus whose value may be null when the host returned
					// nothing.
					final PStatus					status		= (PStatus) com.getOutputObject();

					if( status.value != null )
					{
						if( status.value.iStatus == 0 )
						{
							Trace.warn("VF delete completed with good status for VF:  " + vsanStatus.iVirtualSAN + ".");
							SwingUtilities.invokeLater( new Runnable()
							{
								public void run() 
								{
									// Passes a new vSAN with the same handle; vSAN.equals treats
									// it as equal to any vSAN with that handle.
									m_VirtualTopology.deletevSAN(new vSAN(m_Adapter, vsanStatus.iVirtualSAN, 128, 128, 0 ));
								}
							});
						}
						else
						{
							// -3: the security context was rejected
							if( status.value.iStatus == -3 )
							{
								// As in create, dropping the context forces a password prompt on
								// the next request.
								m_Host.setSecurityContext(null);
							}
							SwingUtilities.invokeLater( new Runnable()
							{
								public void run() 
								{
									JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to Delete VF:  " + vsanStatus.iVirtualSAN + ".\nError:  " + status.value.iStatus + ".", "VF Delete", JOptionPane.ERROR_MESSAGE );
									Trace.warn("VF delete invalid status:  " + status.value.iStatus + "." );
								}
							});
						}
					}
					else
					{
						// No status value came back, so the dialog shows only the fabric handle
						// from the request.
						SwingUtilities.invokeLater( new Runnable()
						{
							public void run() 
							{
								JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to Delete VF:  " + vsanStatus.iVirtualSAN + ".\n", "VF Delete", JOptionPane.ERROR_MESSAGE );
								Trace.warn("VF delete no value returned");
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
			// Nonzero error codes and missing output are each logged, and both lines appear when
			// both hold.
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
