/*
 * Converts one Fibre Channel target record to and from an XDR stream. Records link through pNext
 * into a chain, and each may carry a LUN list. Both methods walk the fields in the same order,
 * which is not declaration order: the next record, iPortal, the three name arrays, the LUN list,
 * the reserved block, then the two trailing ints.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_FC_TARGET_INFO implements XDRType {
	public char acWwpn[] = new char[8];
	public char acWwnn[] = new char[8];
	public int iPortal;
	public char acPortId[] = new char[4];
	public QAPI_LIST_OF_LUNS pLunList;
	public char acReserved[] = new char[32];
	public QAPI_FC_TARGET_INFO pNext;
	public int iTargetState;
	public int iReserved;

	public void xdr_encode(XDRStream xdrs) {
		// A presence flag comes before each optional reference, and decode reads it to decide
		// whether to build a new object, so null round-trips. The rest of the chain is written
		// before this record's own fields, so a chain of three records nests to recursion depth
		// three.
		xdrs.xdr_encode_boolean(pNext != null);
		if( pNext != null )  pNext.xdr_encode( xdrs );
		xdrs.xdr_encode_int(iPortal);
		// Exactly 8, 8 and 4 chars are written whatever the array lengths. A shorter array throws
		// ArrayIndexOutOfBoundsException, and extra entries in a longer one are never sent.
		for (int I = 0; I < 8; I++) {
			xdrs.xdr_encode_char( acWwpn[I]); 
		}
		for (int I = 0; I < 8; I++) {
			xdrs.xdr_encode_char( acWwnn[I]); 
		}
		for (int I = 0; I < 4; I++) {
			xdrs.xdr_encode_char( acPortId[I]); 
		}
		xdrs.xdr_encode_boolean(pLunList != null);
		if( pLunList != null )  pLunList.xdr_encode( xdrs );
		for (int I = 0; I < 32; I++) {
			xdrs.xdr_encode_char( acReserved[I]); 
		}
		xdrs.xdr_encode_int(iTargetState);
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
        pNext = null;
        if( xdrs.xdr_decode_boolean() ){
   	        pNext = new QAPI_FC_TARGET_INFO();
   	        pNext.xdr_decode( xdrs );
   	    }
		iPortal = xdrs.xdr_decode_int();
		acWwpn = new char[8];
		for (int I = 0; I < 8; I++) { 
			acWwpn[I] = xdrs.xdr_decode_char(); 
		}
	    acWwnn = new char[8];
		for (int I = 0; I < 8; I++) { 
			acWwnn[I] = xdrs.xdr_decode_char(); 
		}
	    acPortId = new char[4];
		for (int I = 0; I < 4; I++) { 
			acPortId[I] = xdrs.xdr_decode_char(); 
		}
        pLunList = null;
        if( xdrs.xdr_decode_boolean() ){
   	        pLunList = new QAPI_LIST_OF_LUNS();
   	        pLunList.xdr_decode( xdrs );
   	    }
	    acReserved = new char[32];
		for (int I = 0; I < 32; I++) { 
			acReserved[I] = xdrs.xdr_decode_char(); 
		}
		iTargetState = xdrs.xdr_decode_int();
		iReserved = xdrs.xdr_decode_int();
	}

}
