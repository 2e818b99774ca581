/*
 * Converts a flash data message to and from an XDR stream, with decode reading in the order encode
 * writes. The message holds the header and status structures, four image position ints, an
 * optional data chunk, a last-chunk int, 32 reserved chars and a trailing int.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_FLASH_DATA implements XDRType {
	public QAPI_HEADER sHeader= new QAPI_HEADER();
	public QAPI_STATUS sStatus= new QAPI_STATUS();
	public int iImage;
	public int iPosition;
	public int iOffset;
	public int iImageLength;
	public QAPI_DATA_CHUNK pNext;
	public int iLastDataChunk;
	public char acReserved[] = new char[32];
	public int iReserved;

	public void xdr_encode(XDRStream xdrs) {
        // sHeader and sStatus are encoded without a null check, so both must be non-null; decode
        // replaces them with fresh instances.
        sHeader.xdr_encode( xdrs );
        sStatus.xdr_encode( xdrs );
		xdrs.xdr_encode_int(iImage);
		xdrs.xdr_encode_int(iPosition );
		xdrs.xdr_encode_int(iOffset );
		xdrs.xdr_encode_int(iImageLength );
		// When pNext is null only the presence flag is written, and decode leaves pNext null when
		// it reads false.
		xdrs.xdr_encode_boolean(pNext != null);
        if( pNext != null )  pNext.xdr_encode( xdrs );
		xdrs.xdr_encode_int(iLastDataChunk );
		for (int I = 0; I < 32; I++) {
			xdrs.xdr_encode_char( acReserved[I]); 
		}
		xdrs.xdr_encode_int(iReserved );
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
            sHeader= new QAPI_HEADER();
            sHeader.xdr_decode( xdrs );
            sStatus= new QAPI_STATUS();
            sStatus.xdr_decode( xdrs );
			iImage = xdrs.xdr_decode_int();
			iPosition = xdrs.xdr_decode_int();
			iOffset = xdrs.xdr_decode_int();
			iImageLength = xdrs.xdr_decode_int();
            pNext = null;
            if( xdrs.xdr_decode_boolean() ){
   	            pNext = new QAPI_DATA_CHUNK();
   	            pNext.xdr_decode( xdrs );
   	        }
			iLastDataChunk = xdrs.xdr_decode_int();
		    acReserved = new char[32];
			for (int I = 0; I < 32; I++) { 
				acReserved[I] = xdrs.xdr_decode_char(); 
			}
			iReserved = xdrs.xdr_decode_int();
	}

}
