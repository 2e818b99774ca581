package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

 /** 
  * 
  * A structure that has the Bridges Hardware Status,Alarm Status and Bridge Temperature
  *
  */
public class QAPI_BRIDGE_STATUS implements XDRType {

    public QAPI_HEADER sHeader;
    public QAPI_STATUS sStatus;
    public int iAlarmStatus;
    public int iHardwareStatus;
    public char[] acReserved;
    /**
     * Held in a signed int and sent with xdr_encode_int, so a value with the top bit set reads as
     * negative here.
     */
    public int ulBridgeMask;
    public int iTemperature;
    public int iReserved;


    /**
      * Default constructor.
      */
    public QAPI_BRIDGE_STATUS() {
        sHeader = new QAPI_HEADER();
        sStatus = new QAPI_STATUS();
        acReserved = new char[32];
    }


    /**
      * XDR ENCODE for QAPI_BRIDGE_STATUS Type.
      */
    public void xdr_encode(XDRStream xdrs) {
        int i = 0;
        sHeader.xdr_encode(xdrs);
        sStatus.xdr_encode(xdrs);
        xdrs.xdr_encode_int(iAlarmStatus);
        xdrs.xdr_encode_int(iHardwareStatus);
        // Here the reserved chars come before the mask, temperature and reserved int, not at the
        // end as in the other structures. Keep this position to stay aligned with the peer.
        for (i=0;i<32;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acReserved[i]);
        } // 1-D array fixed length
        xdrs.xdr_encode_int(ulBridgeMask);
        xdrs.xdr_encode_int(iTemperature);
        xdrs.xdr_encode_int(iReserved);
    }

    /**
      * XDR DECODE for QAPI_BRIDGE_STATUS Type.
      */
    public void xdr_decode(XDRStream xdrs) throws RPCError {
        int i = 0;
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode(xdrs);

        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode(xdrs);

        iAlarmStatus = xdrs.xdr_decode_int();

        iHardwareStatus = xdrs.xdr_decode_int();

        acReserved = new char[32];
        for (i=0;i<32;i++) { // 1-D array fixed length
            acReserved[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        ulBridgeMask = xdrs.xdr_decode_int();

        iTemperature = xdrs.xdr_decode_int();

        iReserved = xdrs.xdr_decode_int();

    }

}
