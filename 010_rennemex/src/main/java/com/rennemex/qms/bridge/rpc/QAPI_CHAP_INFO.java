package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_CHAP_INFO implements XDRType {

    public int iChapEnable;
    public char[] acChapSecret;


    public QAPI_CHAP_INFO() {
        // Exactly 100 chars are always written and read. A shorter array makes encoding throw, and
        // unused slots are sent as they are.
        acChapSecret = new char[100];
    }


    public void xdr_encode(XDRStream xdrs) {
        int i = 0;
        xdrs.xdr_encode_int(iChapEnable);
        for (i=0;i<100;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acChapSecret[i]);
        } // 1-D array fixed length

    }

    public void xdr_decode(XDRStream xdrs) throws RPCError {
        int i = 0;
        iChapEnable = xdrs.xdr_decode_int();

        acChapSecret = new char[100];
        for (i=0;i<100;i++) { // 1-D array fixed length
            acChapSecret[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

    }

}
