/*
 * Serializes two shorts, six ints, a data record and reserved fields, in one order shared by
 * encode and decode. The data record is written unconditionally. Through its own next link it can
 * carry further records nested inside it.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_MENLO_UPDATE_FW implements XDRType
{
	public short Flags;
	public short Reserved;
	public int SegCount;
	public int FwVersion;
	public int ExchgAddr;
	public int TotalSize;
	public int SeqSize;
	public int RelOffset;
	public REMOTE_MENLO_FW_DATA FwImage;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_MENLO_UPDATE_FW() {
		// Created here because encode calls FwImage.xdr_encode without a null check; its default
		// data buffer is 65536 bytes.
		FwImage = new REMOTE_MENLO_FW_DATA();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_short(Flags);
		xdrs.xdr_encode_short(Reserved);
		// The six ints go out as set, and none is computed from FwImage here. Keeping TotalSize,
		// SeqSize and RelOffset consistent with the data is left to the caller.
		xdrs.xdr_encode_int(SegCount);
		xdrs.xdr_encode_int(FwVersion);
		xdrs.xdr_encode_int(ExchgAddr);
		xdrs.xdr_encode_int(TotalSize);
		xdrs.xdr_encode_int(SeqSize);
		xdrs.xdr_encode_int(RelOffset);
		FwImage.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		Flags = xdrs.xdr_decode_short();
		Reserved = xdrs.xdr_decode_short();
		SegCount = xdrs.xdr_decode_int();
		FwVersion = xdrs.xdr_decode_int();
		ExchgAddr = xdrs.xdr_decode_int();
		TotalSize = xdrs.xdr_decode_int();
		SeqSize = xdrs.xdr_decode_int();
		RelOffset = xdrs.xdr_decode_int();
		FwImage = new REMOTE_MENLO_FW_DATA();
		FwImage.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End REMOTE_MENLO_UPDATE_FW
