/*
 * Holds the single argument record that qlremote sends for the switch procedures, from
 * loadFirmwareImage_1 through switchSetDomainID_1, and converts it to and from an XDR stream. The
 * constructor sizes each char array to its wire width. xdr_encode writes the fields in a fixed
 * order, and xdr_decode reads them back in that same order, so the two methods must agree on both
 * order and widths. The nested SwitchFWData and Remote_NewUserInfo encode and decode themselves in
 * place within that sequence.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class Remote_SwitchCommonInput implements XDRType
{
	public char [] ipAddress;
	public char [] subnetmask;
	public char [] gateway;
	public char [] userName;
	public char [] userPassword;
	public char [] worldWideName;
	public int size;
	public int uFlag;
	public SwitchFWData data;
	public Remote_NewUserInfo userInfo;
	public char [] symbolicName;
	public int domainid;
	public char [] acReserved;
	public int iReserved;

	public Remote_SwitchCommonInput() {
		ipAddress = new char[256];
		subnetmask = new char[256];
		gateway = new char[256];
		userName = new char[16];
		userPassword = new char[21];
		worldWideName = new char[8];
		data = new SwitchFWData();
		userInfo = new Remote_NewUserInfo();
		symbolicName = new char[256];
		acReserved = new char[64];
	}

	public void xdr_encode(XDRStream xdrs) {
		int i;

		// Each char field goes out at exactly its fixed width: a shorter array is padded with
		// zeros and a longer one is cut. For example, a five-character userName array sends those
		// five chars and then eleven zeros.
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < ipAddress.length ? ipAddress[i] : 0);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < subnetmask.length ? subnetmask[i] : 0);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < gateway.length ? gateway[i] : 0);
		for (i = 0; i < 16; i++)
			xdrs.xdr_encode_char(i < userName.length ? userName[i] : 0);
		for (i = 0; i < 21; i++)
			xdrs.xdr_encode_char(i < userPassword.length ? userPassword[i] : 0);
		for (i = 0; i < 8; i++)
			xdrs.xdr_encode_char(i < worldWideName.length ? worldWideName[i] : 0);
		xdrs.xdr_encode_int(size);
		xdrs.xdr_encode_int(uFlag);
		// data writes its whole SwitchFWData chain here, so every node linked through next is
		// placed on the stream before userInfo.
		data.xdr_encode(xdrs);
		userInfo.xdr_encode(xdrs);
		for (i = 0; i < 256; i++)
			xdrs.xdr_encode_char(i < symbolicName.length ? symbolicName[i] : 0);
		xdrs.xdr_encode_int(domainid);
		for (i = 0; i < 64; i++)
			xdrs.xdr_encode_char(i < acReserved.length ? acReserved[i] : 0);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		int i;

		// Decoding replaces every array and nested object with a new instance rather than filling
		// the old ones, so references taken earlier keep their old contents.
		ipAddress = new char[256];
		for (i = 0; i < 256; i++)
			ipAddress[i] = xdrs.xdr_decode_char();
		subnetmask = new char[256];
		for (i = 0; i < 256; i++)
			subnetmask[i] = xdrs.xdr_decode_char();
		gateway = new char[256];
		for (i = 0; i < 256; i++)
			gateway[i] = xdrs.xdr_decode_char();
		userName = new char[16];
		for (i = 0; i < 16; i++)
			userName[i] = xdrs.xdr_decode_char();
		userPassword = new char[21];
		for (i = 0; i < 21; i++)
			userPassword[i] = xdrs.xdr_decode_char();
		worldWideName = new char[8];
		for (i = 0; i < 8; i++)
			worldWideName[i] = xdrs.xdr_decode_char();
		size = xdrs.xdr_decode_int();
		uFlag = xdrs.xdr_decode_int();
		data = new SwitchFWData();
		data.xdr_decode(xdrs);
		userInfo = new Remote_NewUserInfo();
		userInfo.xdr_decode(xdrs);
		symbolicName = new char[256];
		for (i = 0; i < 256; i++)
			symbolicName[i] = xdrs.xdr_decode_char();
		domainid = xdrs.xdr_decode_int();
		acReserved = new char[64];
		for (i = 0; i < 64; i++)
			acReserved[i] = xdrs.xdr_decode_char();
		iReserved = xdrs.xdr_decode_int();
	}

}

// ********************************************************** End Remote_SwitchCommonInput
