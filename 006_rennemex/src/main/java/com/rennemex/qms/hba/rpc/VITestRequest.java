/*
 * Carries the argument of qlremote.startVITest_1: four ints followed by two 256-char names, with
 * no reserved fields at the end, unlike the other records here.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class VITestRequest implements XDRType
{
	public int nStop;
	public int sending;
	public int packets;
	public int size;
	public char [] acRemoteName;
	public char [] acDeviceName;

	public VITestRequest() {
		acRemoteName = new char[256];
		acDeviceName = new char[256];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(nStop);
		xdrs.xdr_encode_int(sending);
		xdrs.xdr_encode_int(packets);
		xdrs.xdr_encode_int(size);
		// Both names go out at 256 chars each, so the encoded record is four ints plus 512 chars
		// whatever arrays the caller set.
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < acRemoteName.length ? acRemoteName[i] : 0);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < acDeviceName.length ? acDeviceName[i] : 0);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		nStop = xdrs.xdr_decode_int();
		sending = xdrs.xdr_decode_int();
		packets = xdrs.xdr_decode_int();
		size = xdrs.xdr_decode_int();
		acRemoteName = new char[256];
		for (i = 0; i < 256; i++)
			acRemoteName[i] = xdrs.xdr_decode_char();
		// Each name is read into a new 256-char array.
		acDeviceName = new char[256];
		for (i = 0; i < 256; i++)
			acDeviceName[i] = xdrs.xdr_decode_char();
	}

}

// ********************************************************** End VITestRequest
