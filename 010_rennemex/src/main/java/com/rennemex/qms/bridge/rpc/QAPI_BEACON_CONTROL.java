package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/** 
  * Information for beacon control  operation.
  *
  */
public class QAPI_BEACON_CONTROL implements XDRType {

    /**
     * Field order here, in xdr_encode and in xdr_decode must match the peer's structure. Each
     * array must hold at least 32 chars, or encoding throws ArrayIndexOutOfBoundsException.
     */
    public char[] acFcBeaconEnable = new char[32];
    public char[] acIsBeaconEnable = new char[32];
    public int iBridgeBeaconEnable;
    public char[] acReserved = new char[32];
    public int iReserved;


    /**
      * Default constructor.
      */
    public QAPI_BEACON_CONTROL() {
    }


    /**
      * XDR ENCODE for QAPI_BEACON_CONTROL Type.
      */
    public void xdr_encode(XDRStream xdrs) {
        // Writes 32 + 32 chars, one int, 32 chars and one int, in declaration order.
        int i = 0;
        for (i=0;i<32;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acFcBeaconEnable[i]);
        } // 1-D array fixed length
        for (i=0;i<32;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acIsBeaconEnable[i]);
        } // 1-D array fixed length
        xdrs.xdr_encode_int(iBridgeBeaconEnable);
        for (i=0;i<32;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acReserved[i]);
        } // 1-D array fixed length
        xdrs.xdr_encode_int(iReserved);
    }

    /**
      * XDR DECODE for QAPI_BEACON_CONTROL Type.
      */
    public void xdr_decode(XDRStream xdrs) throws RPCError {
        int i = 0;
        // Each array is replaced rather than filled in place, so arrays handed out earlier keep
        // their old contents.
        acFcBeaconEnable = new char[32];
        for (i=0;i<32;i++) { // 1-D array fixed length
            acFcBeaconEnable[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        acIsBeaconEnable = new char[32];
        for (i=0;i<32;i++) { // 1-D array fixed length
            acIsBeaconEnable[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        iBridgeBeaconEnable = xdrs.xdr_decode_int();

        acReserved = new char[32];
        for (i=0;i<32;i++) { // 1-D array fixed length
            acReserved[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        iReserved = xdrs.xdr_decode_int();

    }

}
