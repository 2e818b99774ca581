/*
 * Holds one diagnostic log record, made of a header, a status, a time value, a test code, a fault
 * code, a failed flag and a port number, and moves it to and from an XDR stream. Encode and decode
 * walk the fields in the same fixed order, and the nested header, status and time objects handle
 * their own parts.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

 /** 
  * Information that provide Diagonistic log information.
  *
  */
public class QAPI_DIAG_LOG implements XDRType {

    public QAPI_HEADER sHeader;
    public QAPI_STATUS sStatus;
    public QAPI_TIME sTime;
    public int iDiagTestCode;
    public int iFaultCode;
    public int iFailed;
    public int iPortNumber;
    public char[] acReserved;
    public int iReserved;


    /**
      * Default constructor.
      */
    public QAPI_DIAG_LOG() {
        sHeader = new QAPI_HEADER();
        sStatus = new QAPI_STATUS();
        sTime = new QAPI_TIME();
        // Encode reads all 32 slots, so this array must keep at least that length.
        acReserved = new char[32];
    }


    /**
      * XDR ENCODE for QAPI_DIAG_LOG Type.
      */
    public void xdr_encode(XDRStream xdrs) {
        int i = 0;
        sHeader.xdr_encode(xdrs);
        sStatus.xdr_encode(xdrs);
        sTime.xdr_encode(xdrs);
        // These four ints follow the time value in this exact order; decode reads them in the same
        // order, so any change must be made in both methods.
        xdrs.xdr_encode_int(iDiagTestCode);
        xdrs.xdr_encode_int(iFaultCode);
        xdrs.xdr_encode_int(iFailed);
        xdrs.xdr_encode_int(iPortNumber);
        for (i=0;i<32;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acReserved[i]);
        } // 1-D array fixed length
        xdrs.xdr_encode_int(iReserved);
    }

    /**
      * XDR DECODE for QAPI_DIAG_LOG Type.
      */
    public void xdr_decode(XDRStream xdrs) throws RPCError {
        int i = 0;
        // Each nested part is rebuilt before it is read, so decoding never depends on what the
        // object held before.
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode(xdrs);

        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode(xdrs);

        sTime = new QAPI_TIME();
        sTime.xdr_decode(xdrs);

        iDiagTestCode = xdrs.xdr_decode_int();

        iFaultCode = xdrs.xdr_decode_int();

        iFailed = xdrs.xdr_decode_int();

        iPortNumber = xdrs.xdr_decode_int();

        acReserved = new char[32];
        for (i=0;i<32;i++) { // 1-D array fixed length
            acReserved[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        iReserved = xdrs.xdr_decode_int();

    }

}
