package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Carries a header but no status block. The wire order is header, log index, 32 reserved chars and
 * the reserved int.
 */
public class QAPI_CLEAR_LOG_DATA implements XDRType {

    public QAPI_HEADER sHeader;
    public int iLogIndex;
    public char[] acReserved;
    public int iReserved;


    /**
      * Default constructor.
      */
    public QAPI_CLEAR_LOG_DATA() {
        sHeader = new QAPI_HEADER();
        acReserved = new char[32];
    }


    /**
      * XDR ENCODE for QAPI_CLEAR_LOG_DATA Type.
      */
    public void xdr_encode(XDRStream xdrs) {
        int i = 0;
        sHeader.xdr_encode(xdrs);
        xdrs.xdr_encode_int(iLogIndex);
        for (i=0;i<32;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acReserved[i]);
        } // 1-D array fixed length
        xdrs.xdr_encode_int(iReserved);
    }

    /**
      * XDR DECODE for QAPI_CLEAR_LOG_DATA Type.
      */
    public void xdr_decode(XDRStream xdrs) throws RPCError {
        int i = 0;
        // Decodes into a new header rather than the existing one, so references to the old header
        // keep their values.
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode(xdrs);

        iLogIndex = xdrs.xdr_decode_int();

        acReserved = new char[32];
        for (i=0;i<32;i++) { // 1-D array fixed length
            acReserved[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        iReserved = xdrs.xdr_decode_int();

    }

}
