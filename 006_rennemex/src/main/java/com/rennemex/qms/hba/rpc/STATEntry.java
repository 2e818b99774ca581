/*
 * Carries seven int counters, a nested Status and the reserved fields as one XDR record. The
 * counters, the Status and the reserved fields are encoded and decoded in the same order so that
 * both directions line up.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class STATEntry implements XDRType
{
	public int lControllerError;
	public int lDeviceError;
	public int lReset;
	public int lInterrupt;
	public int lIOCount;
	public int lIOPerSec;
	public int lBytesPerSec;
	public Status status;
	public char [] acReserved;
	public int iReserved;

	public STATEntry() {
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(lControllerError);
		xdrs.xdr_encode_int(lDeviceError);
		xdrs.xdr_encode_int(lReset);
		xdrs.xdr_encode_int(lInterrupt);
		xdrs.xdr_encode_int(lIOCount);
		xdrs.xdr_encode_int(lIOPerSec);
		xdrs.xdr_encode_int(lBytesPerSec);
		// Status writes its own int, its 512-char text and its reserved fields here, between the
		// counters and this record's acReserved.
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		lControllerError = xdrs.xdr_decode_int();
		lDeviceError = xdrs.xdr_decode_int();
		lReset = xdrs.xdr_decode_int();
		lInterrupt = xdrs.xdr_decode_int();
		lIOCount = xdrs.xdr_decode_int();
		lIOPerSec = xdrs.xdr_decode_int();
		lBytesPerSec = xdrs.xdr_decode_int();
		// A fresh Status is created for each decode, so a Status reference taken earlier keeps its
		// old contents.
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End STATEntry
