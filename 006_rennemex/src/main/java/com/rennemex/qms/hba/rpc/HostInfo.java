/*
 * Describes a host: name, type, version and agent version strings, iQLdirectPresent with
 * acQLdirectVersion, a view flag, a Status and the reserved fields. Every string is a fixed
 * 64-char field, so the encoded layout has a constant length whatever the text holds. Encode and
 * decode list the fields in the same order, and the remote side must share that order.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class HostInfo implements XDRType
{
	public char [] acName;
	public char [] acType;
	public char [] acVersion;
	public char [] acAgentVer;
	public int iQLdirectPresent;
	public char [] acQLdirectVersion;
	public int iViewByPortName;
	public Status status;
	public char [] acReserved;
	public int iReserved;

	public HostInfo() {
		acName = new char[64];
		acType = new char[64];
		acVersion = new char[64];
		acAgentVer = new char[64];
		acQLdirectVersion = new char[64];
		// status must stay non-null, since encode serializes it without a presence flag.
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// Each string loop writes exactly 64 chars and zero-fills past the array's end. Text
		// longer than 64 chars is truncated without notice.
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acName.length ? acName[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acType.length ? acType[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acVersion.length ? acVersion[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acAgentVer.length ? acAgentVer[i] : 0);
		xdrs.xdr_encode_int(iQLdirectPresent);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acQLdirectVersion.length ? acQLdirectVersion[i] : 0);
		xdrs.xdr_encode_int(iViewByPortName);
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		// Decode allocates fresh arrays, so arrays a caller assigned earlier are not overwritten.
		acName = new char[64];
		for (i = 0; i < 64; i++)
			acName[i] = xdrs.xdr_decode_char();
		acType = new char[64];
		for (i = 0; i < 64; i++)
			acType[i] = xdrs.xdr_decode_char();
		acVersion = new char[64];
		for (i = 0; i < 64; i++)
			acVersion[i] = xdrs.xdr_decode_char();
		acAgentVer = new char[64];
		for (i = 0; i < 64; i++)
			acAgentVer[i] = xdrs.xdr_decode_char();
		iQLdirectPresent = xdrs.xdr_decode_int();
		acQLdirectVersion = new char[64];
		for (i = 0; i < 64; i++)
			acQLdirectVersion[i] = xdrs.xdr_decode_char();
		iViewByPortName = xdrs.xdr_decode_int();
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End HostInfo
