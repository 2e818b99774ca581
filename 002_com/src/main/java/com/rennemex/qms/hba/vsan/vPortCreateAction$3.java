/*
 * Shows a modal error naming the returned virtual port number when a create yields no usable
 * result, then logs a warning. It dereferences vportStatus.value, so that must be non-null.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.rpc.PRemoteHBAVirtualPortNumber;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import javax.swing.JOptionPane;

class vPortCreateAction$3
	implements Runnable
{
	private final PRemoteHBAVirtualPortNumber vportStatus;
	private final vPortCreateAction owner;

	vPortCreateAction$3( vPortCreateAction owner, PRemoteHBAVirtualPortNumber vportStatus )
	{ super();
		this.owner = owner;
	 this.vportStatus = vportStatus;}

	public void run()
	{
		JOptionPane.showMessageDialog(MainFrame.instance(),
			"Unable to Create vPort:  " + vportStatus.value.iVirtualPort + ".\n",
			"vPort Create", JOptionPane.ERROR_MESSAGE);
		// This is reached only after the user dismisses the dialog above.
		Trace.warn("vPort create no value returned");
	}
}
