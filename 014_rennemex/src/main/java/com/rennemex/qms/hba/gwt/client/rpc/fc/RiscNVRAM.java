/*
 * Holds the risc group of adapter NVRAM settings, nested inside FibreNVRAM as its risc member. The
 * settings are mostly ints; acVersion, acNodeName and acReserved are character buffers that the
 * constructor sizes.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.RiscNVRAM: the server copies the fields by name. */
public class RiscNVRAM implements IsSerializable
{
	public char [] acVersion;
	public int iEnableHardLoopID;
	public int iEnableFairness;
	public int iEnableFullDuplex;
	public int iEnableFastPosting;
	public int iEnableTargetMode;
	public int iDisableInitiatorMode;
	public int iEnableAddressDiscovery;
	public int iEnableLunResponse;
	public int iEnablePortUpdateEvent;
	public int iEnableFullLoginOnLip;
	public int iMaxFrameLength;
	public int iMaxIocbAllocation;
	public int iExecutionThrottle;
	public int iRetryCount;
	public int iRetryDelay;
	public char [] acNodeName;
	public int iAdapterHardLoopID;
	public int iLunNotPresentResponse;
	public int iLoginTimeout;
	public int iExpandedIFWCB;
	public char [] acReserved;
	public int iReserved;

	public RiscNVRAM() {
		// A buffer of just one character, unlike the 64-character version buffers elsewhere in
		// this package.
		acVersion = new char[1];
		acNodeName = new char[8];
		acReserved = new char[64];
	}
}
