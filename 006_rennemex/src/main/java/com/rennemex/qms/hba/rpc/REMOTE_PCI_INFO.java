/*
 * Serializes an adapter number, two ints, five reserved ints, a 64-char reserved block, a reserved
 * int and finally a status record. The order is the same on encode and decode. Status comes after
 * the reserved fields, so any change to the reserved layout shifts where status is read.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_PCI_INFO implements XDRType
{
	public int iAdapter;
	public int iLinkCap;
	public int iLinkStat;
	public int iReserved1;
	public int iReserved2;
	public int iReserved3;
	public int iReserved4;
	public int iReserved5;
	public char [] acReserved;
	public int iReserved;
	public Status status;

	public REMOTE_PCI_INFO() {
		acReserved = new char[64];
		// status must stay non-null because encode writes it without a check.
		status = new Status();
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iAdapter);
		xdrs.xdr_encode_int(iLinkCap);
		xdrs.xdr_encode_int(iLinkStat);
		xdrs.xdr_encode_int(iReserved1);
		xdrs.xdr_encode_int(iReserved2);
		xdrs.xdr_encode_int(iReserved3);
		xdrs.xdr_encode_int(iReserved4);
		xdrs.xdr_encode_int(iReserved5);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
		status.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iAdapter = xdrs.xdr_decode_int();
		iLinkCap = xdrs.xdr_decode_int();
		iLinkStat = xdrs.xdr_decode_int();
		iReserved1 = xdrs.xdr_decode_int();
		iReserved2 = xdrs.xdr_decode_int();
		iReserved3 = xdrs.xdr_decode_int();
		iReserved4 = xdrs.xdr_decode_int();
		iReserved5 = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
		// If decoding status throws RPCError, the ints and acReserved already hold new values, and
		// status has been replaced by a new, partly filled record.
		status = new Status();
		status.xdr_decode(xdrs);
	}

}

// ********************************************************** End REMOTE_PCI_INFO
