/*
 * Flat record of the virtual port number, the available and used port counts, a status int and
 * reserved space. xdr_encode sends them in declaration order and xdr_decode reads them back in
 * that order.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class RemoteHBAVirtualPortNumber implements XDRType
{
	public int iVirtualPort;
	public int iAvailableVPorts;
	public int iUsedVPorts;
	public int iStatus;
	public char [] acReserved;
	public int iReserved;

	public RemoteHBAVirtualPortNumber() {
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iVirtualPort);
		xdrs.xdr_encode_int(iAvailableVPorts);
		xdrs.xdr_encode_int(iUsedVPorts);
		xdrs.xdr_encode_int(iStatus);
		// Writes exactly 64 reserved chars, zero-padding a shorter array so the receiver's fixed
		// read of 64 stays aligned.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iVirtualPort = xdrs.xdr_decode_int();
		iAvailableVPorts = xdrs.xdr_decode_int();
		iUsedVPorts = xdrs.xdr_decode_int();
		iStatus = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End RemoteHBAVirtualPortNumber
