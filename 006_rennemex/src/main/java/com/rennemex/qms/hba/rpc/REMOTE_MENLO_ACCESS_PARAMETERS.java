/*
 * Groups an int selector with memory, config and info sub-records and serializes all of them on
 * every call, whatever iParam holds. The order is iParam, memory, config, info, reserved block,
 * reserved int. The three sub-records are created by the constructor and are not null-checked, so
 * encode needs all three set.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_MENLO_ACCESS_PARAMETERS implements XDRType
{
	public int iParam;
	public REMOTE_MENLO_MEMORY memory_param;
	public REMOTE_MENLO_CONFIG config_param;
	public REMOTE_MENLO_INFO info_param;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_MENLO_ACCESS_PARAMETERS() {
		memory_param = new REMOTE_MENLO_MEMORY();
		config_param = new REMOTE_MENLO_CONFIG();
		info_param = new REMOTE_MENLO_INFO();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iParam);
		memory_param.xdr_encode(xdrs);
		config_param.xdr_encode(xdrs);
		info_param.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		// Each sub-record is newly created before decoding into it, so the decoded object never
		// shares sub-records with its earlier contents.
		iParam = xdrs.xdr_decode_int();
		memory_param = new REMOTE_MENLO_MEMORY();
		memory_param.xdr_decode(xdrs);
		config_param = new REMOTE_MENLO_CONFIG();
		config_param.xdr_decode(xdrs);
		info_param = new REMOTE_MENLO_INFO();
		info_param.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End REMOTE_MENLO_ACCESS_PARAMETERS
