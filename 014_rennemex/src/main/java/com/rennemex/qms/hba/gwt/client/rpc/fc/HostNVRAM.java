/*
 * Holds the host group of adapter NVRAM settings, nested inside FibreNVRAM as its host member.
 * Most fields are ints named as enable or disable switches, plus a few counts and delays; only
 * acBootNodeName and acReserved need allocation.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.HostNVRAM: the server copies the fields by name. */
public class HostNVRAM implements IsSerializable
{
	public int iDisableBios;
	public int iDisableLuns;
	public int iEnableSelectableBoot;
	public int iDisableRiscCodeLoad;
	public int iSetCacheLineSizeOne;
	public int iEnableClearPciSysErr;
	public int iEnableExtendedLogging;
	public int iEnable64BitAddressing;
	public int iEnableLipReset;
	public int iEnableLipFullLogin;
	public int iEnableTargetReset;
	public int iEnableDatabaseUpdates;
	public int iEnableReadFlushCache;
	public int iDisableDatabaseLoad;
	public int iAltWWN;
	public char [] acBootNodeName;
	public int iBootLunNumber;
	public int iResetDelay;
	public int iPortDownRetryCount;
	public int iMaxLunsPerTarget;
	public char [] acReserved;
	public int iReserved;

	public HostNVRAM() {
		// Eight characters, the same length as the node name buffers in AdapterEntry, DeviceEntry
		// and RiscNVRAM.
		acBootNodeName = new char[8];
		acReserved = new char[64];
	}
}
