/*
 * Runs after a vPort create succeeds. It logs the new port number and the node and port WWNs,
 * formatted by vPortCreateAction.getWWNString. It then builds a vPort from the owner's adapter,
 * the requested WWNs and options, and the returned port number, and adds it to the owner's virtual
 * topology. vportStatus.value must be filled in before run is called.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.rpc.PRemoteHBAVirtualPortNumber;
import com.rennemex.qms.hba.rpc.RemoteHBAVirtualPortInfo;
import com.rennemex.util.Trace;

class vPortCreateAction$1
	implements Runnable
{
	private final RemoteHBAVirtualPortInfo vportReq;
	private final PRemoteHBAVirtualPortNumber vportStatus;
	private final vPortCreateAction owner;

	vPortCreateAction$1( vPortCreateAction owner, RemoteHBAVirtualPortInfo vportReq, PRemoteHBAVirtualPortNumber vportStatus )
	{ super();
		this.owner = owner;
	 this.vportReq = vportReq;
	  this.vportStatus = vportStatus; }

	public void run()
	{
		// These are the request's own arrays, not copies, so the log lines and the new vPort share
		// them.
		char[] wwnn = vportReq.acNodeName;
		char[] wwpn = vportReq.acPortName;
		Trace.warn("vPort create completed:  " + vportStatus.value.iVirtualPort + ".");
		Trace.warn("vPort WWNN:  " + vPortCreateAction.getWWNString(wwnn) + ".");
		Trace.warn("vPort WWPN:  " + vPortCreateAction.getWWNString(wwpn) + ".");
	
		// On create update the virtual topology to add in the new vPort.
		vPort vport = new vPort(owner.m_Adapter,
			wwnn, wwpn, 
			vportStatus.value.iVirtualPort,
			vportReq.iOptions, 128, 128);
	
		owner.m_VirtualTopology.addvPort(vport);
	}
}
