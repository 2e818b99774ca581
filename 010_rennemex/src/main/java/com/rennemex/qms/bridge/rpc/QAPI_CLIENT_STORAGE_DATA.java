package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_CLIENT_STORAGE_DATA implements XDRType {

    public QAPI_HEADER sHeader;
    public QAPI_STATUS sStatus;
    public int iPosition;
    public int iXferLength;
    /**
     * This chunk is optional and is not created by the constructor, so a new instance sends a
     * false flag and no chunk.
     */
    public QAPI_DATA_CHUNK pNext;
    public char[] acReserved;
    public int iReserved;


    /**
      * Default constructor.
      */
    public QAPI_CLIENT_STORAGE_DATA() {
        sHeader = new QAPI_HEADER();
        sStatus = new QAPI_STATUS();
        acReserved = new char[32];
    }


    /**
      * XDR ENCODE for QAPI_CLIENT_STORAGE_DATA Type.
      */
    public void xdr_encode(XDRStream xdrs) {
        int i = 0;
        sHeader.xdr_encode(xdrs);
        sStatus.xdr_encode(xdrs);
        xdrs.xdr_encode_int(iPosition);
        xdrs.xdr_encode_int(iXferLength);
/* QAPI_DATA_CHUNK */ xdrs.xdr_encode_boolean(pNext != null);
        if (pNext != null) {
            pNext.xdr_encode(xdrs);
        }
        for (i=0;i<32;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acReserved[i]);
        } // 1-D array fixed length
        xdrs.xdr_encode_int(iReserved);
    }

    /**
      * XDR DECODE for QAPI_CLIENT_STORAGE_DATA Type.
      */
    public void xdr_decode(XDRStream xdrs) throws RPCError {
        int i = 0;
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode(xdrs);

        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode(xdrs);

        iPosition = xdrs.xdr_decode_int();

        iXferLength = xdrs.xdr_decode_int();

/* QAPI_DATA_CHUNK */ pNext = null;
        if (xdrs.xdr_decode_boolean()) { // truth value tells whether a chunk follows
            pNext = new QAPI_DATA_CHUNK();
            pNext.xdr_decode(xdrs);
        }

        acReserved = new char[32];
        for (i=0;i<32;i++) { // 1-D array fixed length
            acReserved[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        iReserved = xdrs.xdr_decode_int();

    }

}
