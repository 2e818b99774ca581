/*
 * Carries the argument of qlremote.setPassword_1: five 128-char buffers for the system login, the
 * system password and the old, new and verify passwords. A 64-char reserved block and a reserved
 * int follow them. xdr_encode sends the fields in declaration order at those fixed widths, and
 * xdr_decode reads them back the same way.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class SecurityUpdate implements XDRType
{
	public char [] acSysLogin;
	public char [] acSysPassword;
	public char [] acOldPassword;
	public char [] acNewPassword;
	public char [] acVerifyPassword;
	public char [] acReserved;
	public int iReserved;

	public SecurityUpdate() {
		acSysLogin = new char[128];
		acSysPassword = new char[128];
		acOldPassword = new char[128];
		acNewPassword = new char[128];
		acVerifyPassword = new char[128];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// Each buffer is sent at 128 chars whatever its length, so a caller that swaps in a
		// shorter array gets zero padding, and a longer one is cut at 128.
		for (i = 0; i < 128; i++)
			xdrs.xdr_encode_char(i < acSysLogin.length ? acSysLogin[i] : 0);
		for (i = 0; i < 128; i++)
			xdrs.xdr_encode_char(i < acSysPassword.length ? acSysPassword[i] : 0);
		for (i = 0; i < 128; i++)
			xdrs.xdr_encode_char(i < acOldPassword.length ? acOldPassword[i] : 0);
		for (i = 0; i < 128; i++)
			xdrs.xdr_encode_char(i < acNewPassword.length ? acNewPassword[i] : 0);
		for (i = 0; i < 128; i++)
			xdrs.xdr_encode_char(i < acVerifyPassword.length ? acVerifyPassword[i] : 0);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		// Decode replaces each buffer with a new 128-char array, so all five are exactly 128 long
		// afterwards.
		acSysLogin = new char[128];
		for (i = 0; i < 128; i++)
			acSysLogin[i] = xdrs.xdr_decode_char();
		acSysPassword = new char[128];
		for (i = 0; i < 128; i++)
			acSysPassword[i] = xdrs.xdr_decode_char();
		acOldPassword = new char[128];
		for (i = 0; i < 128; i++)
			acOldPassword[i] = xdrs.xdr_decode_char();
		acNewPassword = new char[128];
		for (i = 0; i < 128; i++)
			acNewPassword[i] = xdrs.xdr_decode_char();
		acVerifyPassword = new char[128];
		for (i = 0; i < 128; i++)
			acVerifyPassword[i] = xdrs.xdr_decode_char();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End SecurityUpdate
