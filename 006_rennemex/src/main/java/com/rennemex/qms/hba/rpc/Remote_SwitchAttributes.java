/*
 * Describes one switch as a large fixed-size record. xdr_encode writes 2380 single chars and 24
 * ints in a set interleaving, plus one Status block, and xdr_decode reads them in exactly that
 * sequence. Inserting, removing or reordering any field on one side therefore shifts every later
 * field for the receiver. No field is optional and there is no link to other records.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class Remote_SwitchAttributes implements XDRType
{
	public char [] model;
	public char [] worldWideName;
	public int switchState;
	public int domainID;
	public char [] ipAddress;
	public char [] firstPortAddress;
	public char [] firmwareVersion;
	public char [] macAddress;
	public char [] serialNo;
	public int principalSwitch;
	public int firmwareImageCode;
	public char [] pendingImageVersion;
	public int portCount;
	public int asicCount;
	public int chassisCount;
	public int bladeCount;
	public int switchStatus;
	public int lastReset;
	public char [] symbolicName;
	public int domainIDLocked;
	public int R_A_TOV;
	public int R_T_TOV;
	public int E_D_TOV;
	public int F_S_TOV;
	public int D_S_TOV;
	public char priPriority;
	public int broadcastSupport;
	public int MFSHardEnable;
	public int FDMIEnable;
	public char [] networkMask;
	public char [] gatewayAddress;
	public int networkDiscovery;
	public int ARP_TOV;
	public int securityMode;
	public int fcSW2Compliant;
	public Status status;
	public char [] acReserved;
	public int iReserved;

	public Remote_SwitchAttributes() {
		// Nine text fields are 256 chars wide, worldWideName is 8, firstPortAddress is 3 and
		// acReserved is 64. These widths must equal the loop bounds in both methods.
		model = new char[256];
		worldWideName = new char[8];
		ipAddress = new char[256];
		firstPortAddress = new char[3];
		firmwareVersion = new char[256];
		macAddress = new char[256];
		serialNo = new char[256];
		pendingImageVersion = new char[256];
		symbolicName = new char[256];
		networkMask = new char[256];
		gatewayAddress = new char[256];
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// Each loop sends exactly its fixed width: a model array of 20 chars goes out as those 20
		// plus 236 zeros, and one of 300 is cut at 256.
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < model.length ? model[i] : 0);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < worldWideName.length ? worldWideName[i] : 0);
		xdrs.xdr_encode_int(switchState);
		xdrs.xdr_encode_int(domainID);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < ipAddress.length ? ipAddress[i] : 0);
		// firstPortAddress is the only 3-char field; a different width on one side would shift
		// every later field by the difference.
		for (i = 0; i < 3; i++)
			xdrs.xdr_encode_char(i < firstPortAddress.length ? firstPortAddress[i] : 0);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < firmwareVersion.length ? firmwareVersion[i] : 0);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < macAddress.length ? macAddress[i] : 0);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < serialNo.length ? serialNo[i] : 0);
		xdrs.xdr_encode_int(principalSwitch);
		xdrs.xdr_encode_int(firmwareImageCode);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < pendingImageVersion.length ? pendingImageVersion[i] : 0);
		xdrs.xdr_encode_int(portCount);
		xdrs.xdr_encode_int(asicCount);
		xdrs.xdr_encode_int(chassisCount);
		xdrs.xdr_encode_int(bladeCount);
		xdrs.xdr_encode_int(switchStatus);
		xdrs.xdr_encode_int(lastReset);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < symbolicName.length ? symbolicName[i] : 0);
		xdrs.xdr_encode_int(domainIDLocked);
		// The five _TOV ints follow domainIDLocked in this exact order, and decode reads them in
		// the same order.
		xdrs.xdr_encode_int(R_A_TOV);
		xdrs.xdr_encode_int(R_T_TOV);
		xdrs.xdr_encode_int(E_D_TOV);
		xdrs.xdr_encode_int(F_S_TOV);
		xdrs.xdr_encode_int(D_S_TOV);
		// priPriority is a single char, not an array, sent by one encode call between the D_S_TOV
		// and broadcastSupport ints.
		xdrs.xdr_encode_char(priPriority);
		xdrs.xdr_encode_int(broadcastSupport);
		xdrs.xdr_encode_int(MFSHardEnable);
		xdrs.xdr_encode_int(FDMIEnable);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < networkMask.length ? networkMask[i] : 0);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < gatewayAddress.length ? gatewayAddress[i] : 0);
		xdrs.xdr_encode_int(networkDiscovery);
		xdrs.xdr_encode_int(ARP_TOV);
		xdrs.xdr_encode_int(securityMode);
		xdrs.xdr_encode_int(fcSW2Compliant);
		// Status is the only nested object and is called without a null check, so it must be
		// non-null; the constructor supplies one.
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		// Each array is newly allocated at its fixed width before it is filled, so decoded arrays
		// always have the lengths the encoder pads to, whatever the caller had assigned.
		model = new char[256];
		for (i = 0; i < 256; i++)
			model[i] = xdrs.xdr_decode_char();
		worldWideName = new char[8];
		for (i = 0; i < 8; i++)
			worldWideName[i] = xdrs.xdr_decode_char();
		switchState = xdrs.xdr_decode_int();
		domainID = xdrs.xdr_decode_int();
		// ipAddress, macAddress, networkMask and gatewayAddress are all read as 256 raw chars; no
		// parsing or format check is done here.
		ipAddress = new char[256];
		for (i = 0; i < 256; i++)
			ipAddress[i] = xdrs.xdr_decode_char();
		firstPortAddress = new char[3];
		for (i = 0; i < 3; i++)
			firstPortAddress[i] = xdrs.xdr_decode_char();
		firmwareVersion = new char[256];
		for (i = 0; i < 256; i++)
			firmwareVersion[i] = xdrs.xdr_decode_char();
		macAddress = new char[256];
		for (i = 0; i < 256; i++)
			macAddress[i] = xdrs.xdr_decode_char();
		serialNo = new char[256];
		for (i = 0; i < 256; i++)
			serialNo[i] = xdrs.xdr_decode_char();
		principalSwitch = xdrs.xdr_decode_int();
		firmwareImageCode = xdrs.xdr_decode_int();
		pendingImageVersion = new char[256];
		for (i = 0; i < 256; i++)
			pendingImageVersion[i] = xdrs.xdr_decode_char();
		portCount = xdrs.xdr_decode_int();
		asicCount = xdrs.xdr_decode_int();
		chassisCount = xdrs.xdr_decode_int();
		bladeCount = xdrs.xdr_decode_int();
		switchStatus = xdrs.xdr_decode_int();
		lastReset = xdrs.xdr_decode_int();
		symbolicName = new char[256];
		for (i = 0; i < 256; i++)
			symbolicName[i] = xdrs.xdr_decode_char();
		domainIDLocked = xdrs.xdr_decode_int();
		R_A_TOV = xdrs.xdr_decode_int();
		R_T_TOV = xdrs.xdr_decode_int();
		E_D_TOV = xdrs.xdr_decode_int();
		F_S_TOV = xdrs.xdr_decode_int();
		D_S_TOV = xdrs.xdr_decode_int();
		// Read as one char to match the single encode call for priPriority.
		priPriority = xdrs.xdr_decode_char();
		broadcastSupport = xdrs.xdr_decode_int();
		MFSHardEnable = xdrs.xdr_decode_int();
		FDMIEnable = xdrs.xdr_decode_int();
		networkMask = new char[256];
		for (i = 0; i < 256; i++)
			networkMask[i] = xdrs.xdr_decode_char();
		gatewayAddress = new char[256];
		for (i = 0; i < 256; i++)
			gatewayAddress[i] = xdrs.xdr_decode_char();
		networkDiscovery = xdrs.xdr_decode_int();
		ARP_TOV = xdrs.xdr_decode_int();
		securityMode = xdrs.xdr_decode_int();
		fcSW2Compliant = xdrs.xdr_decode_int();
		// A new Status replaces the current one before decoding into it.
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End Remote_SwitchAttributes
