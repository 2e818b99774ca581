/*
 * Holds a header, a status, a time value, a log level and a current log length, and moves them to
 * and from an XDR stream. Encode writes the fields in a fixed order and decode reads them back in
 * that order, so the two methods must change together. The nested header, status and time objects
 * write and read their own parts.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

 /** 
  * Additional information including cuurent log properties.
  *
  */
public class QAPI_BRIDGE_ADVANCED_INFO implements XDRType {

    public QAPI_HEADER sHeader;
    public QAPI_STATUS sStatus;
    public QAPI_TIME sTime;
    public int iLogLevel;
    public int iCurrentLogLength;
    public char[] acReserved;
    public int iReserved;


    /**
      * Default constructor.
      */
    public QAPI_BRIDGE_ADVANCED_INFO() {
        sHeader = new QAPI_HEADER();
        sStatus = new QAPI_STATUS();
        sTime = new QAPI_TIME();
        // Allocated here because encode reads all 32 slots; a shorter array put in its place would
        // make encode throw.
        acReserved = new char[32];
    }


    /**
      * XDR ENCODE for QAPI_BRIDGE_ADVANCED_INFO Type.
      */
    public void xdr_encode(XDRStream xdrs) {
        int i = 0;
        sHeader.xdr_encode(xdrs);
        sStatus.xdr_encode(xdrs);
        sTime.xdr_encode(xdrs);
        xdrs.xdr_encode_int(iLogLevel);
        xdrs.xdr_encode_int(iCurrentLogLength);
        for (i=0;i<32;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acReserved[i]);
        } // 1-D array fixed length
        xdrs.xdr_encode_int(iReserved);
    }

    /**
      * XDR DECODE for QAPI_BRIDGE_ADVANCED_INFO Type.
      */
    public void xdr_decode(XDRStream xdrs) throws RPCError {
        int i = 0;
        // Decode builds a fresh object for each nested part and array instead of filling the
        // existing ones, so references taken before decoding keep their old values.
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode(xdrs);

        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode(xdrs);

        sTime = new QAPI_TIME();
        sTime.xdr_decode(xdrs);

        iLogLevel = xdrs.xdr_decode_int();

        iCurrentLogLength = xdrs.xdr_decode_int();

        acReserved = new char[32];
        for (i=0;i<32;i++) { // 1-D array fixed length
            acReserved[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        iReserved = xdrs.xdr_decode_int();

    }

}
