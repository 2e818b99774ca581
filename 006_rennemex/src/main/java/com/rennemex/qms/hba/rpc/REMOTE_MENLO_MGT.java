/*
 * Bundles an adapter number and a selector int with four nested request records, a security record
 * and reserved fields. Every one of them is serialized on each call, whatever iParam selects. The
 * update record nests a data record with a 65536-byte default buffer, and the manage record holds
 * a 32768-byte buffer. Both buffers are therefore passed to the stream on every encode. Encode and
 * decode must keep the order reset, version, update, manage, security.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_MENLO_MGT implements XDRType
{
	public int iAdapter;
	public int iParam;
	public REMOTE_MENLO_RESET MenloReset;
	public REMOTE_MENLO_GET_FW_VERSION MenloGetFwVer;
	public REMOTE_MENLO_UPDATE_FW MenloUpdateFw;
	public REMOTE_MENLO_MANAGE_INFO MenloManageInfo;
	public Security security;
	public char [] acReserved;
	public int iReserved;

	/**
	 * All five nested records are created here because encode calls into each one without a null
	 * check.
	 */
	public REMOTE_MENLO_MGT() {
		MenloReset = new REMOTE_MENLO_RESET();
		MenloGetFwVer = new REMOTE_MENLO_GET_FW_VERSION();
		MenloUpdateFw = new REMOTE_MENLO_UPDATE_FW();
		MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
		security = new Security();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iAdapter);
		xdrs.xdr_encode_int(iParam);
		MenloReset.xdr_encode(xdrs);
		MenloGetFwVer.xdr_encode(xdrs);
		MenloUpdateFw.xdr_encode(xdrs);
		MenloManageInfo.xdr_encode(xdrs);
		security.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iAdapter = xdrs.xdr_decode_int();
		iParam = xdrs.xdr_decode_int();
		// Each nested record is rebuilt before decoding, so sub-objects that callers held earlier
		// are not overwritten.
		MenloReset = new REMOTE_MENLO_RESET();
		MenloReset.xdr_decode(xdrs);
		MenloGetFwVer = new REMOTE_MENLO_GET_FW_VERSION();
		MenloGetFwVer.xdr_decode(xdrs);
		MenloUpdateFw = new REMOTE_MENLO_UPDATE_FW();
		MenloUpdateFw.xdr_decode(xdrs);
		MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
		MenloManageInfo.xdr_decode(xdrs);
		security = new Security();
		security.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End REMOTE_MENLO_MGT
