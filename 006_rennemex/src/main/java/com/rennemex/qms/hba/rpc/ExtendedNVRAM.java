/*
 * Serializes a flat block of settings to and from an XDR stream: twelve setting ints, two single
 * chars, 64 reserved chars and a reserved int. Nothing is optional, so every encode writes the
 * same items in the same positions and decode reads them back from there. An added field must
 * therefore be inserted at the same spot on both sides.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class ExtendedNVRAM implements XDRType
{
	public int iTimerOperationMode;
	public int iP2P;
	public int iLIHAFailGoNonPart;
	public int iEnableClass2;
	public int iEnableACK0;
	public int iEnableFCTape;
	public int iEnableFCConfirm;
	public int iEnableCRN;
	public int iNoLogoOnLinkDwn;
	/**
	 * These two go through the char encoder and sit between the ninth and tenth ints on the wire;
	 * changing their type changes which encoder runs, and the peer must match that change.
	 */
	public char cRespAccumulationTimer;
	public char cIntrDelayTimer;
	public int iEnableReadXferRdy;
	public int iFcpRspPayload;
	public int iDataRate;
	public char [] acReserved;
	public int iReserved;

	/**
	 * Only acReserved needs allocation; every other field is a primitive that defaults to zero, so
	 * a fresh object encodes all settings as 0.
	 */
	public ExtendedNVRAM() {
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iTimerOperationMode);
		xdrs.xdr_encode_int(iP2P);
		xdrs.xdr_encode_int(iLIHAFailGoNonPart);
		xdrs.xdr_encode_int(iEnableClass2);
		xdrs.xdr_encode_int(iEnableACK0);
		xdrs.xdr_encode_int(iEnableFCTape);
		xdrs.xdr_encode_int(iEnableFCConfirm);
		xdrs.xdr_encode_int(iEnableCRN);
		xdrs.xdr_encode_int(iNoLogoOnLinkDwn);
		xdrs.xdr_encode_char(cRespAccumulationTimer);
		xdrs.xdr_encode_char(cIntrDelayTimer);
		xdrs.xdr_encode_int(iEnableReadXferRdy);
		xdrs.xdr_encode_int(iFcpRspPayload);
		xdrs.xdr_encode_int(iDataRate);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iTimerOperationMode = xdrs.xdr_decode_int();
		iP2P = xdrs.xdr_decode_int();
		iLIHAFailGoNonPart = xdrs.xdr_decode_int();
		iEnableClass2 = xdrs.xdr_decode_int();
		iEnableACK0 = xdrs.xdr_decode_int();
		iEnableFCTape = xdrs.xdr_decode_int();
		iEnableFCConfirm = xdrs.xdr_decode_int();
		iEnableCRN = xdrs.xdr_decode_int();
		iNoLogoOnLinkDwn = xdrs.xdr_decode_int();
		cRespAccumulationTimer = xdrs.xdr_decode_char();
		cIntrDelayTimer = xdrs.xdr_decode_char();
		iEnableReadXferRdy = xdrs.xdr_decode_int();
		iFcpRspPayload = xdrs.xdr_decode_int();
		iDataRate = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End ExtendedNVRAM
