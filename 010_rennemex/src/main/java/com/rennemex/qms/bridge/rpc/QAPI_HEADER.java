/*
 * Converts the header that the message structures in this package encode before their own fields.
 * It holds two ints, 128 password chars, 32 reserved chars and a trailing int, written and read in
 * that order.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_HEADER implements XDRType {
	public int iValidSize;
	public int iSequenceNumber;
	public char acPassWord[] = new char[128];
	public char acReserved[] = new char[32];
	public int iReserved;

	public void xdr_encode(XDRStream xdrs) {
		xdrs.xdr_encode_int(iValidSize);
		xdrs.xdr_encode_int(iSequenceNumber );
		// Exactly 128 and then 32 chars are sent whatever the array lengths, so a shorter array
		// assigned by a caller throws during encode.
		for (int I = 0; I < 128; I++) {
			xdrs.xdr_encode_char( acPassWord[I]); 
		}
		for (int I = 0; I < 32; I++) {
			xdrs.xdr_encode_char( acReserved[I]); 
		}
		xdrs.xdr_encode_int(iReserved );
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		iValidSize = xdrs.xdr_decode_int();
		iSequenceNumber = xdrs.xdr_decode_int();
		acPassWord = new char[128];
		for (int I = 0; I < 128; I++) { 
			acPassWord[I] = xdrs.xdr_decode_char(); 
		}
		acReserved = new char[32];
		for (int I = 0; I < 32; I++) { 
			acReserved[I] = xdrs.xdr_decode_char(); 
		}
		iReserved = xdrs.xdr_decode_int();
	}

}
