/*
 * Host-side NVRAM settings as a flat XDR record: fifteen int settings, an 8-char boot node name,
 * four more int settings, then the reserved fields. Nothing is optional, so the record has a fixed
 * encoded size. The field order in encode must match decode and the peer one for one. FibreNVRAM
 * embeds this record between RiscNVRAM and ExtendedNVRAM.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class HostNVRAM implements XDRType
{
	/**
	 * Each setting travels as a full int rather than a boolean, so any int value passes through
	 * unchanged.
	 */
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
	/**
	 * Fixed at 8 chars on the wire. The constructor sizes the array to match, so by default encode
	 * writes no padding.
	 */
	public char [] acBootNodeName;
	public int iBootLunNumber;
	public int iResetDelay;
	public int iPortDownRetryCount;
	public int iMaxLunsPerTarget;
	public char [] acReserved;
	public int iReserved;

	public HostNVRAM() {
		acBootNodeName = new char[8];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iDisableBios);
		xdrs.xdr_encode_int(iDisableLuns);
		xdrs.xdr_encode_int(iEnableSelectableBoot);
		xdrs.xdr_encode_int(iDisableRiscCodeLoad);
		xdrs.xdr_encode_int(iSetCacheLineSizeOne);
		xdrs.xdr_encode_int(iEnableClearPciSysErr);
		xdrs.xdr_encode_int(iEnableExtendedLogging);
		xdrs.xdr_encode_int(iEnable64BitAddressing);
		xdrs.xdr_encode_int(iEnableLipReset);
		xdrs.xdr_encode_int(iEnableLipFullLogin);
		xdrs.xdr_encode_int(iEnableTargetReset);
		xdrs.xdr_encode_int(iEnableDatabaseUpdates);
		xdrs.xdr_encode_int(iEnableReadFlushCache);
		xdrs.xdr_encode_int(iDisableDatabaseLoad);
		xdrs.xdr_encode_int(iAltWWN);
		// Writes exactly 8 chars. An array of 5 is sent as its 5 chars followed by 3 zeros.
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acBootNodeName.length ? acBootNodeName[i] : 0);
		xdrs.xdr_encode_int(iBootLunNumber);
		xdrs.xdr_encode_int(iResetDelay);
		xdrs.xdr_encode_int(iPortDownRetryCount);
		xdrs.xdr_encode_int(iMaxLunsPerTarget);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	/**
	 * Reads the ints back in the identical order. Any mismatch with encode shifts every later
	 * value by one field.
	 */
	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iDisableBios = xdrs.xdr_decode_int();
		iDisableLuns = xdrs.xdr_decode_int();
		iEnableSelectableBoot = xdrs.xdr_decode_int();
		iDisableRiscCodeLoad = xdrs.xdr_decode_int();
		iSetCacheLineSizeOne = xdrs.xdr_decode_int();
		iEnableClearPciSysErr = xdrs.xdr_decode_int();
		iEnableExtendedLogging = xdrs.xdr_decode_int();
		iEnable64BitAddressing = xdrs.xdr_decode_int();
		iEnableLipReset = xdrs.xdr_decode_int();
		iEnableLipFullLogin = xdrs.xdr_decode_int();
		iEnableTargetReset = xdrs.xdr_decode_int();
		iEnableDatabaseUpdates = xdrs.xdr_decode_int();
		iEnableReadFlushCache = xdrs.xdr_decode_int();
		iDisableDatabaseLoad = xdrs.xdr_decode_int();
		iAltWWN = xdrs.xdr_decode_int();
		// Replaced with a new 8-char array rather than filled in place.
		acBootNodeName = new char[8];
		for (i = 0; i < 8; i++)
			acBootNodeName[i] = xdrs.xdr_decode_char();
		iBootLunNumber = xdrs.xdr_decode_int();
		iResetDelay = xdrs.xdr_decode_int();
		iPortDownRetryCount = xdrs.xdr_decode_int();
		iMaxLunsPerTarget = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End HostNVRAM
