package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

 /** 
  * Data chunk information.
  *
  */
public class QAPI_DATA_CHUNK implements XDRType {

    /**
     * Links chunks into a chain. Both methods recurse once per link, so stack depth grows with
     * chain length.
     */
    public QAPI_DATA_CHUNK pNext;
    public char[] acData;

    /**
      * Default constructor.
      */
    public QAPI_DATA_CHUNK() {
        acData = new char[1024];
    }

    /**
      * XDR ENCODE for QAPI_DATA_CHUNK Type.
      */
    public void xdr_encode(XDRStream xdrs) {
        int i = 0;
/* QAPI_DATA_CHUNK */ xdrs.xdr_encode_boolean(pNext != null);
        if (pNext != null) {
            pNext.xdr_encode(xdrs);
        }
        for (i=0;i<1024;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acData[i]);
        } // 1-D array fixed length

    }
    /**
      * XDR DECODE for QAPI_DATA_CHUNK Type.
      */
    public void xdr_decode(XDRStream xdrs) throws RPCError {
        int i = 0;
/* QAPI_DATA_CHUNK */ pNext = null;
        if (xdrs.xdr_decode_boolean()) { // truth value tells whether a chunk follows
            pNext = new QAPI_DATA_CHUNK();
            pNext.xdr_decode(xdrs);
        }

        acData = new char[1024];
        for (i=0;i<1024;i++) { // 1-D array fixed length
            acData[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

    }

}
