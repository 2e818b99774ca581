/*
 * Sends a request to delete one vSAN from an adapter and updates the topology view from the host's
 * reply. actionPerformed fills a RemoteHBAVSANVPort with the adapter number, the vSAN's fabric
 * handle and security data, then posts request 2003 with this object as the callback. response
 * checks the error code and output, reads the status, and either removes the vSAN from the shared
 * VirtualTopology or shows an error dialog on the Swing event thread. Status -3 clears the host's
 * security context.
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

/**
 * Handles action requests from the menu for the vSAN objects.
 */
public class vSANDeleteAction extends AbstractAction
	implements ComResponse
{
	/**
	 * Only printed when the action fires; it plays no part in the request.
	 */
	Object m_Obj = null;
	String portName;
	Host m_Host = null;
	Adapter m_Adapter = null;
	VirtualTopology m_VirtualTopology = null;
	/**
	 * Supplies the fabric handle that identifies which vSAN the host should delete.
	 */
	vSAN m_vSAN = null;

	public vSANDeleteAction(
		VirtualTopology virtualTopology,
		Host host,
		Adapter adapter,
		vSAN instance,
		Object obj)
	{
		super("Delete vSAN");
		m_VirtualTopology = virtualTopology;
		m_Obj = obj;
		m_Host = host;
		m_Adapter = adapter;
		m_vSAN = instance;
	}

	public void actionPerformed(ActionEvent e)
	{
		Com com;
		Object obj;
		obj = null;
		
		System.out.println("Got object:  " + m_Obj + ".");
		
		RemoteHBAVSANVPort remotePort = new RemoteHBAVSANVPort();
		remotePort.iAdapterNumber = m_Adapter.getAdapterNumber();
		remotePort.iVirtualSAN = m_vSAN.getFabricHandle();
		// The security data is filled in the same way as for create: either the password dialog or
		// the host's cached context.
		if (m_Host.getSecurityContext() == null) {
			PasswordDialog dlg = new PasswordDialog(
				m_Host,
				MainFrame.instance(),
				HBAConstants.getString("secure_check_title_") +
					m_Host.getHostName(),
				true,
				remotePort.security);
				
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		} else {
			remotePort.security = m_Host.getSecurityContext();
		}
		// Request 2003: delete the vSAN from the adapter
		com = new Com(this, 2003, 1, remotePort);
		// The outcome arrives later through response, not from this call.
		m_Host.getCOM().postRequest(com);
	}
	/* (non-Javadoc)
	 * @see com.rennemex.qms.hba.com.ComResponse#response(com.rennemex.qms.hba.com.Com)
	 */
	public synchronized void response(Com HostCom)
	{
		// A nonzero error code or a missing output object is only traced, with no dialog shown.
		if ((HostCom.getErrorCode() != 0) || (HostCom.getOutputObject() == null))
		{
			if (HostCom.getErrorCode() != 0)
	        {
				Trace.warn("Com request " + HostCom.getRequest() + 
					" Failed with error code:  " + HostCom.getErrorCode() +
					".");
	        }
			if (HostCom.getOutputObject() == null)
			{
				Trace.warn("Com request " + HostCom.getRequest() + 
					" Failed with no data returned.");
			}
		}
		else
		{
			// Switch on the request type.
			switch (HostCom.getRequest())
			{
				case 2003:
				{
					// The reply carries only a status, so the handle is read back from the input
					// object, the request that was sent. For example, a request for handle 5 makes
					// every message below name vSAN 5.
					final RemoteHBAVSANVPort vsanStatus = (RemoteHBAVSANVPort) HostCom.getInputObject();
					final PStatus status = (PStatus) HostCom.getOutputObject();
					if (status.value != null)
					{
						if (status.value.iStatus == 0)
						{
							Trace.warn("vSAN delete completed with good status for vSAN:  " +
									vsanStatus.iVirtualSAN + ".");
							
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									// A new vSAN carrying the sent handle is passed to deletevSAN,
									// rather than the stored m_vSAN. The two 128 values are passed
									// as they stand.
									m_VirtualTopology.deletevSAN(new vSAN(m_Adapter, vsanStatus.iVirtualSAN, 128, 128));
								}
							});
						} else {
							// Permission or authentication failure: clear the security data to force a re-authenticate.
							if (status.value.iStatus == -3) {
								// Clearing the context makes the next actionPerformed open the
								// password dialog instead of reusing the rejected data.
								m_Host.setSecurityContext(null);
							}
							// Pop up the status:
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									JOptionPane.showMessageDialog(
										MainFrame.instance(),
										"Unable to Delete vSAN:  "
										+ vsanStatus.iVirtualSAN
										+ ".\n"
										+ "Error:  "
										+ status.value.iStatus
										+ ".",
										"vSAN Delete",
										JOptionPane.ERROR_MESSAGE);
									Trace.warn("vSAN delete invalid status:  " + status.value.iStatus + 
											".");
								}
							});
						}
					}
					else
					{
						// No value returned: report the failure.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								// A null status value still reports the handle that was sent, but
								// with no error code.
								JOptionPane.showMessageDialog(
									MainFrame.instance(),
									"Unable to Delete vSAN:  "
									+ vsanStatus.iVirtualSAN
									+ ".\n",
									"vSAN Delete",
									JOptionPane.ERROR_MESSAGE);
								Trace.warn("vSAN delete no value returned");
							}
						});
					}
					
					break;
				}
				// This class posts only request 2003, so any other code is just traced.
				default:
					Trace.warn("Unhandled Com Response!");
			}
		}
	}
}
