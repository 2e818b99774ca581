/*
 * Converts a block of statistics counters to and from an XDR stream. It holds twelve ints in two
 * groups of six, the Is0 group then the Is1 group, followed by 32 reserved chars and a final int.
 * Unlike the message structures in the same package, it carries no header or status.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_ISCSI_STATISTICS implements XDRType {
	public int ulIs0InterruptCount;
	public int ulIs0TgtCmdCount;
	public int ulIs0InitCmdCount;
	public int ulIs0Rsvd4;
	public int ulIs0Rsvd5;
	public int ulIs0Rsvd6;
	public int ulIs1InterruptCount;
	public int ulIs1TgtCmdCount;
	public int ulIs1InitCmdCount;
	public int ulIs1Rsvd4;
	public int ulIs1Rsvd5;
	public int ulIs1Rsvd6;
	public char acReserved[] = new char[32];
	public int iReserved;

	public void xdr_encode(XDRStream xdrs) {
		// Decode assigns the n-th int read to the n-th field listed here. Swapping two lines in
		// only one method silently exchanges counters rather than failing.
		xdrs.xdr_encode_int(ulIs0InterruptCount);
		xdrs.xdr_encode_int(ulIs0TgtCmdCount );
		xdrs.xdr_encode_int(ulIs0InitCmdCount );
		xdrs.xdr_encode_int(ulIs0Rsvd4 );
		xdrs.xdr_encode_int(ulIs0Rsvd5 );
		xdrs.xdr_encode_int(ulIs0Rsvd6 );
		xdrs.xdr_encode_int(ulIs1InterruptCount );
		xdrs.xdr_encode_int(ulIs1TgtCmdCount );
		xdrs.xdr_encode_int(ulIs1InitCmdCount );
		xdrs.xdr_encode_int(ulIs1Rsvd4 );
		xdrs.xdr_encode_int(ulIs1Rsvd5 );
		xdrs.xdr_encode_int(ulIs1Rsvd6 );
		for (int I = 0; I < 32; I++) {
			xdrs.xdr_encode_char( acReserved[I]); 
		}
		xdrs.xdr_encode_int(iReserved );
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
		ulIs0InterruptCount = xdrs.xdr_decode_int();
		ulIs0TgtCmdCount = xdrs.xdr_decode_int();
		ulIs0InitCmdCount = xdrs.xdr_decode_int();
		ulIs0Rsvd4 = xdrs.xdr_decode_int();
		ulIs0Rsvd5 = xdrs.xdr_decode_int();
		ulIs0Rsvd6 = xdrs.xdr_decode_int();
		ulIs1InterruptCount = xdrs.xdr_decode_int();
		ulIs1TgtCmdCount = xdrs.xdr_decode_int();
		ulIs1InitCmdCount = xdrs.xdr_decode_int();
		ulIs1Rsvd4 = xdrs.xdr_decode_int();
		ulIs1Rsvd5 = xdrs.xdr_decode_int();
		ulIs1Rsvd6 = xdrs.xdr_decode_int();
		// Decode allocates a new 32-char array, so acReserved always has length 32 after a decode.
		acReserved = new char[32];
		for (int I = 0; I < 32; I++) { 
			acReserved[I] = xdrs.xdr_decode_char(); 
		}
		iReserved = xdrs.xdr_decode_int();
	}

}
