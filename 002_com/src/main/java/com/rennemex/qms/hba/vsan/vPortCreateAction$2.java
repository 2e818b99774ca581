/*
 * Reports a failed vPort create in a modal error dialog chosen from the returned status. Status -3
 * shows the localized save error, but only while the owner's m_Requests is zero or less. Any other
 * status gives Windows hosts a longer hint about duplicate WWNs and the vPort limit, and other
 * hosts a shorter point-to-point hint. The status is logged in every case.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.PRemoteHBAVirtualPortNumber;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import javax.swing.JOptionPane;

class vPortCreateAction$2
	implements Runnable
{
	private final PRemoteHBAVirtualPortNumber vportStatus;
	private final vPortCreateAction owner;

	vPortCreateAction$2( vPortCreateAction owner, PRemoteHBAVirtualPortNumber vportStatus )
	{ super();
		this.owner = owner;
	 this.vportStatus = vportStatus;}

	public void run()
	{
		// -3: the vPort could not be saved
		if (vportStatus.value.iStatus == -3)
		{
			// A positive count suppresses the save dialog, but the status is still logged below.
			if (owner.m_Requests <= 0)
			{
				JOptionPane.showMessageDialog(
					MainFrame.instance(),
					HBAConstants.getString("vport_creat_unable_to_save"),
					"vPort Create",
					JOptionPane.ERROR_MESSAGE);
			}
		}else
		if (owner.m_Host.isWindowsHost())
		{
			// Only Windows hosts get the extra advice to refresh and check for duplicate WWNs or
			// the vPort limit.
			JOptionPane.showMessageDialog(
				MainFrame.instance(),
				"Unable to Create vPort:  Make sure the physical port is attached in a\n" +
					"point to point connection.  Also as an additional check perform a manual\n" +
					"refresh to ensure a duplicate WWN is not already created or the max\n" +
					"number of vPorts have been created.",
				"vPort Create",
				JOptionPane.ERROR_MESSAGE);
		}else
		{
			JOptionPane.showMessageDialog(
				MainFrame.instance(),
				"Unable to Create vPort:  Make sure the physical port is attached in a\n" +
					"point to point connection.",
				"vPort Create",
				JOptionPane.ERROR_MESSAGE);
		}

		// showMessageDialog blocks until the user closes it, so this log line is written after the
		// dialog is dismissed.
		Trace.warn("vPort create invalid status:  " + vportStatus.value.iStatus + ".");
	}
}
