/*
 * Serializes an adapter number, 8-char node and port names, a link int, a mailbox record, security
 * and status records, and reserved fields, in one order shared by encode and decode. All three
 * nested records are written without null checks. The constructor therefore creates them, and
 * callers who replace them must not leave null. Decode builds fresh arrays and records for every
 * field.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class REMOTE_TARGET_PORT_LINK_SPEED implements XDRType
{
	public int iAdapter;
	public char [] acNodeName;
	public char [] acPortName;
	public int iLink;
	public REMOTE_MAILBOXDATA mailbox;
	public Security security;
	public Status status;
	public char [] acReserved;
	public int iReserved;

	public REMOTE_TARGET_PORT_LINK_SPEED() {
		acNodeName = new char[8];
		acPortName = new char[8];
		mailbox = new REMOTE_MAILBOXDATA();
		security = new Security();
		status = new Status();
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		xdrs.xdr_encode_int(iAdapter);
		// Each name always takes 8 chars: a 6-char name is sent with 2 zero chars after it, and a
		// 12-char one loses its last 4.
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acNodeName.length ? acNodeName[i] : 0);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < acPortName.length ? acPortName[i] : 0);
		xdrs.xdr_encode_int(iLink);
		// The mailbox record places its four param shorts, four status shorts and reserved fields
		// here, before security.
		mailbox.xdr_encode(xdrs);
		security.xdr_encode(xdrs);
		status.xdr_encode(xdrs);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		iAdapter = xdrs.xdr_decode_int();
		acNodeName = new char[8];
		for (i = 0; i < 8; i++)
			acNodeName[i] = xdrs.xdr_decode_char();
		acPortName = new char[8];
		for (i = 0; i < 8; i++)
			acPortName[i] = xdrs.xdr_decode_char();
		iLink = xdrs.xdr_decode_int();
		mailbox = new REMOTE_MAILBOXDATA();
		mailbox.xdr_decode(xdrs);
		security = new Security();
		security.xdr_decode(xdrs);
		status = new Status();
		status.xdr_decode(xdrs);
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End REMOTE_TARGET_PORT_LINK_SPEED
