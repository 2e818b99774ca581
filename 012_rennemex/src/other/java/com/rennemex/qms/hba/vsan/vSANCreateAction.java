/*
 * Sends a request to create a vSAN on one adapter and applies the host's reply to the topology
 * view. actionPerformed fills a RemoteHBAVSANVPort with the adapter number and security data, then
 * posts request 2002 through the host's Com channel, with this object as the callback. The channel
 * later calls response. It checks the error code and the output, then either adds the new vSAN to
 * the shared VirtualTopology or shows an error dialog, both on the Swing event thread.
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

/**
 * Handles action requests from the menu for the vSAN objects.
 */
public class vSANCreateAction extends AbstractAction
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

	public vSANCreateAction(
		VirtualTopology virtualTopology,
		Host host,
		Adapter adapter,
		Object obj)
	{
		super("Create vSAN");
		m_VirtualTopology = virtualTopology;
		m_Obj = obj;
		m_Host = host;
		m_Adapter = adapter;
	}

	public void actionPerformed(ActionEvent e)
	{
		Com com;
		Object obj;
		obj = null;
		
		System.out.println("Got object:  " + m_Obj + ".");
		
		RemoteHBAVSANVPort remotePort = new RemoteHBAVSANVPort();
		remotePort.iAdapterNumber = m_Adapter.getAdapterNumber();
		// With no cached security context, the password dialog is shown and handed
		// remotePort.security. Otherwise the host's context is copied in. In both cases the
		// request is posted after these calls return.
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
		// Request 2002: create a vSAN on the adapter
		com = new Com(this, 2002, 1, remotePort);
		// The result does not come back from this call; it arrives later through response.
		m_Host.getCOM().postRequest(com);
	}
	/* (non-Javadoc)
	 * @see com.rennemex.qms.hba.com.ComResponse#response(com.rennemex.qms.hba.com.Com)
	 */
	public synchronized void response(Com HostCom)
	{
		// A nonzero error code or a missing output object ends handling here with trace warnings
		// only, so the user sees no dialog.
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
				case 2002:
				{
					// This holder's value carries the status and the number the host assigned to
					// the new vSAN. It is final so the queued Runnables can read it.
					final PRemoteVirtualSANNumber vsanStatus = (PRemoteVirtualSANNumber) HostCom.getOutputObject();
					if (vsanStatus.value != null)
					{
						if (vsanStatus.value.iStatus == 0)
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									// The vSAN is built from the adapter and the returned number,
									// with the two 128 values passed as they stand.
									m_VirtualTopology.addvSAN(new vSAN(m_Adapter, vsanStatus.value.iVirtualSAN, 128, 128));
								}
							});
						} else {
							// Any nonzero status leads to the error dialog. Status -3 also drops
							// the cached context, so the next actionPerformed opens the password
							// dialog again.
							if (vsanStatus.value.iStatus == -3)
							{
								// If we have permission or authentication problems, the mgmt module returns this code.
								// The security data we issued is invalid.  Clear it and force a re-authenticate.
								m_Host.setSecurityContext(null);
							}
							
							// Pop up the status:
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									JOptionPane.showMessageDialog(
										MainFrame.instance(),
										"Unable to Create vSAN:  "
										+ vsanStatus.value.iVirtualSAN
										+ ".\n"
										+ "Error:  "
										+ vsanStatus.value.iStatus
										+ ".",
										"vSAN Create",
										JOptionPane.ERROR_MESSAGE);
									Trace.warn("vSAN Create no value returned");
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
								JOptionPane.showMessageDialog(
									MainFrame.instance(),
									"Unable to Create vSAN.\n",
									"vSAN Create",
									JOptionPane.ERROR_MESSAGE);
								Trace.warn("vSAN Create no value returned");
							}
						});
					}
					break;
				}
				// This class posts only request 2002, so any other code is just traced.
				default:
					Trace.warn("Unhandled Com Response!");
			}
		}
	}
}
