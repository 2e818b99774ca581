/*
 * Carries one adapter settings record as a flat XDR sequence: a one-char acVersion, fifteen ints,
 * the eight-char acNodeName, four more ints, the 64-char acReserved and iReserved. xdr_encode and
 * xdr_decode walk the fields in that same order. That shared order is the only thing tying each
 * value to its position on the wire, so moving a field in one method means moving it in the other.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class RiscNVRAM implements XDRType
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

	/**
	 * Sizes the three char arrays to their wire widths; every int field starts at zero.
	 */
	public RiscNVRAM() {
		acVersion = new char[1];
		acNodeName = new char[8];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// acVersion occupies exactly one char on the wire, and an empty array still sends a single
		// zero.
		for (i = 0; i < 1; i++)
			xdrs.xdr_encode_char(i < acVersion.length ? acVersion[i] : 0);
		xdrs.xdr_encode_int(iEnableHardLoopID);
		xdrs.xdr_encode_int(iEnableFairness);
		xdrs.xdr_encode_int(iEnableFullDuplex);
		xdrs.xdr_encode_int(iEnableFastPosting);
		xdrs.xdr_encode_int(iEnableTargetMode);
		xdrs.xdr_encode_int(iDisableInitiatorMode);
		xdrs.xdr_encode_int(iEnableAddressDiscovery);
		xdrs.xdr_encode_int(iEnableLunResponse);
		xdrs.xdr_encode_int(iEnablePortUpdateEvent);
		xdrs.xdr_encode_int(iEnableFullLoginOnLip);
		xdrs.xdr_encode_int(iMaxFrameLength);
		xdrs.xdr_encode_int(iMaxIocbAllocation);
		xdrs.xdr_encode_int(iExecutionThrottle);
		xdrs.xdr_encode_int(iRetryCount);
		xdrs.xdr_encode_int(iRetryDelay);
		// As with every char field here, missing entries are sent as zero and anything past eight
		// chars is dropped.
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acNodeName.length ? acNodeName[i] : 0);
		xdrs.xdr_encode_int(iAdapterHardLoopID);
		xdrs.xdr_encode_int(iLunNotPresentResponse);
		xdrs.xdr_encode_int(iLoginTimeout);
		xdrs.xdr_encode_int(iExpandedIFWCB);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	/**
	 * Reads the fields in encoding order. If a read throws RPCError partway, the fields read
	 * before it keep their new values and the rest keep their old ones.
	 */
	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		acVersion = new char[1];
		for (i = 0; i < 1; i++)
			acVersion[i] = xdrs.xdr_decode_char();
		iEnableHardLoopID = xdrs.xdr_decode_int();
		iEnableFairness = xdrs.xdr_decode_int();
		iEnableFullDuplex = xdrs.xdr_decode_int();
		iEnableFastPosting = xdrs.xdr_decode_int();
		iEnableTargetMode = xdrs.xdr_decode_int();
		iDisableInitiatorMode = xdrs.xdr_decode_int();
		iEnableAddressDiscovery = xdrs.xdr_decode_int();
		iEnableLunResponse = xdrs.xdr_decode_int();
		iEnablePortUpdateEvent = xdrs.xdr_decode_int();
		iEnableFullLoginOnLip = xdrs.xdr_decode_int();
		iMaxFrameLength = xdrs.xdr_decode_int();
		iMaxIocbAllocation = xdrs.xdr_decode_int();
		iExecutionThrottle = xdrs.xdr_decode_int();
		iRetryCount = xdrs.xdr_decode_int();
		iRetryDelay = xdrs.xdr_decode_int();
		acNodeName = new char[8];
		for (i = 0; i < 8; i++)
			acNodeName[i] = xdrs.xdr_decode_char();
		iAdapterHardLoopID = xdrs.xdr_decode_int();
		iLunNotPresentResponse = xdrs.xdr_decode_int();
		iLoginTimeout = xdrs.xdr_decode_int();
		iExpandedIFWCB = xdrs.xdr_decode_int();
		// acReserved and iReserved are carried in both directions so the record keeps its full
		// width.
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End RiscNVRAM
