/*
 * Converts the iSNS settings message to and from an XDR stream, with xdr_decode reading fields in
 * the order xdr_encode writes them. The message holds the header and status, an enable int, a
 * 4-char and a 16-char address, three ints, 32 reserved chars and a final int.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_ISNS_PARAMS implements XDRType {
	public QAPI_HEADER sHeader = new QAPI_HEADER();
	public QAPI_STATUS sStatus = new QAPI_STATUS();
	public int iSnsEnabled;
	public char acIsnsIpAddr[] = new char[4];
	public char acIsnsIpv6Addr[] = new char[16];
    public int iPortNumber;
    public int iIscsiPortNo;
    public int iIpAddrType;
    public char acReserved[] = new char[32];
	public int iReserved;

	public void xdr_encode(XDRStream xdrs) {
		// Header and status are encoded without a presence flag, so both must be non-null here.
		sHeader.xdr_encode( xdrs);
		sStatus.xdr_encode( xdrs);
		xdrs.xdr_encode_int(iSnsEnabled);
		// Both address arrays are always sent in full, 4 and then 16 chars; nothing here checks
		// iSnsEnabled or iIpAddrType to skip either.
		for (int I = 0; I < 4; I++) {
			xdrs.xdr_encode_char( acIsnsIpAddr[I]); 
		}
		for (int I = 0; I < 16; I++) {
			xdrs.xdr_encode_char( acIsnsIpv6Addr[I]); 
		}
		xdrs.xdr_encode_int(iPortNumber );
		xdrs.xdr_encode_int(iIscsiPortNo );
		xdrs.xdr_encode_int(iIpAddrType );
		for (int I = 0; I < 32; I++) {
			xdrs.xdr_encode_char( acReserved[I]); 
		}
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
        sHeader= new QAPI_HEADER();
        sHeader.xdr_decode( xdrs );
        sStatus= new QAPI_STATUS();
        sStatus.xdr_decode( xdrs );
        iSnsEnabled = xdrs.xdr_decode_int();
        acIsnsIpAddr = new char[4];
        for (int I = 0; I < 4; I++) { 
        	acIsnsIpAddr[I] = xdrs.xdr_decode_char(); 
        }
        acIsnsIpv6Addr = new char[16];
        for (int I = 0; I < 16; I++) { 
        	acIsnsIpv6Addr[I] = xdrs.xdr_decode_char(); 
        }
        iPortNumber = xdrs.xdr_decode_int();
        iIscsiPortNo = xdrs.xdr_decode_int();
        iIpAddrType = xdrs.xdr_decode_int();
        acReserved = new char[32];
        for (int I = 0; I < 32; I++) { 
        	acReserved[I] = xdrs.xdr_decode_char(); 
        }
        iReserved = xdrs.xdr_decode_int();
	}

}
