/*
 * Carries three 64-char text fields, two optional DriverData_V2 chains and a Security block across
 * an XDR stream. Each chain sits behind a presence flag and, when present, brings its linked nodes
 * with it. Decode reads the fields back in the same order encode writes them.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class DriverUpdateRequest_V2 implements XDRType
{
	public int iControl;
	public int iSize;
	public char [] acDriverName;
	public char [] acScriptName;
	public char [] acCmdLine;
	public DriverData_V2 DriverData;
	public DriverData_V2 ScriptData;
	public Security security;
	public char [] acReserved;
	public int iReserved;

	/**
	 * DriverData and ScriptData stay null until they are set, which encodes as a false flag;
	 * Security is allocated because encode uses it without a check.
	 */
	public DriverUpdateRequest_V2() {
		acDriverName = new char[64];
		acScriptName = new char[64];
		acCmdLine = new char[64];
		security = new Security();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iControl);
		xdrs.xdr_encode_int(iSize);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acDriverName.length ? acDriverName[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acScriptName.length ? acScriptName[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acCmdLine.length ? acCmdLine[i] : 0);
		// Both chains have the same DriverData_V2 type, so only their order here, driver first and
		// script second, keeps them apart on the wire.
		xdrs.xdr_encode_boolean(DriverData != null);
		if (DriverData != null)
			DriverData.xdr_encode(xdrs);
		xdrs.xdr_encode_boolean(ScriptData != null);
		if (ScriptData != null)
			ScriptData.xdr_encode(xdrs);
		security.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iControl = xdrs.xdr_decode_int();
		iSize = xdrs.xdr_decode_int();
		acDriverName = new char[64];
		for (i = 0; i < 64; i++)
			acDriverName[i] = xdrs.xdr_decode_char();
		acScriptName = new char[64];
		for (i = 0; i < 64; i++)
			acScriptName[i] = xdrs.xdr_decode_char();
		acCmdLine = new char[64];
		for (i = 0; i < 64; i++)
			acCmdLine[i] = xdrs.xdr_decode_char();
		// Each optional field is reset to null before its flag is read, so a false flag clears any
		// chain left over from an earlier decode.
		DriverData = null;
		if (xdrs.xdr_decode_boolean()) {
			DriverData = new DriverData_V2();
			DriverData.xdr_decode(xdrs);
		}
		ScriptData = null;
		if (xdrs.xdr_decode_boolean()) {
			ScriptData = new DriverData_V2();
			ScriptData.xdr_decode(xdrs);
		}
		security = new Security();
		security.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End DriverUpdateRequest_V2
