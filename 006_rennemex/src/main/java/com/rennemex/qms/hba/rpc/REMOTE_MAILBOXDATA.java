/*
 * Moves two four-entry short arrays, a reserved block and a reserved int through an XDR stream.
 * Encode writes exactly four shorts per array, padding a shorter array with zeros and dropping
 * entries past the fourth. Decode always rebuilds arrays of length four.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_MAILBOXDATA implements XDRType
{
	public short [] MBParams;
	public short [] MBStatus;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_MAILBOXDATA() {
		MBParams = new short[4];
		MBStatus = new short[4];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// With an MBParams array of length 2, the values sent are MBParams[0], MBParams[1], 0, 0.
		for (i = 0; i < 4; i++)
			xdrs.xdr_encode_short(i < MBParams.length ? MBParams[i] : 0);
		for (i = 0; i < 4; i++)
			xdrs.xdr_encode_short(i < MBStatus.length ? MBStatus[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		MBParams = new short[4];
		for (i = 0; i < 4; i++)
			MBParams[i] = xdrs.xdr_decode_short();
		MBStatus = new short[4];
		for (i = 0; i < 4; i++)
			MBStatus[i] = xdrs.xdr_decode_short();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End REMOTE_MAILBOXDATA
