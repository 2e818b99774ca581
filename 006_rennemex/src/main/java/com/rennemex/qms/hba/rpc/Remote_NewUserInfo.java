/*
 * Record of a user name, two password fields and two ints. The char fields have fixed widths of
 * 16, 21 and 21, which xdr_encode and xdr_decode both keep.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class Remote_NewUserInfo implements XDRType
{
	public char [] userName;
	public char [] userPassword;
	public char [] userNewPassword;
	public int AdminAccess;
	public int DaysToExpire;

	public Remote_NewUserInfo() {
		userName = new char[16];
		userPassword = new char[21];
		userNewPassword = new char[21];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		for (i = 0; i < 16; i++)
			xdrs.xdr_encode_char(i < userName.length ? userName[i] : 0);
		// A password array longer than 21 is cut to its first 21 chars and a shorter one is
		// zero-filled to 21, so both ends handle the same count.
		for (i = 0; i < 21; i++)
			xdrs.xdr_encode_char(i < userPassword.length ? userPassword[i] : 0);
		for (i = 0; i < 21; i++)
			xdrs.xdr_encode_char(i < userNewPassword.length ? userNewPassword[i] : 0);
		xdrs.xdr_encode_int(AdminAccess);
		xdrs.xdr_encode_int(DaysToExpire);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		userName = new char[16];
		for (i = 0; i < 16; i++)
			userName[i] = xdrs.xdr_decode_char();
		userPassword = new char[21];
		for (i = 0; i < 21; i++)
			userPassword[i] = xdrs.xdr_decode_char();
		userNewPassword = new char[21];
		for (i = 0; i < 21; i++)
			userNewPassword[i] = xdrs.xdr_decode_char();
		AdminAccess = xdrs.xdr_decode_int();
		DaysToExpire = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End Remote_NewUserInfo
