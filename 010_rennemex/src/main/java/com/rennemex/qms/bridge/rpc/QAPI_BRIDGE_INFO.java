package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

 /** 
  * Bridges Information that contains Serial Number,Firmware Information,number of Protocols supported etc.
  * 
  *
  */
public class QAPI_BRIDGE_INFO implements XDRType {

    /**
     * The field initializers make a new instance encodable. The array sizes 64, 64, 64, 16, 16 and
     * 32 must match the loop bounds below, because encoding reads exactly that many chars.
     */
    public QAPI_HEADER sHeader = new QAPI_HEADER();
    public QAPI_STATUS sStatus = new QAPI_STATUS();
    public char[] acProductName = new char[64];
    public char[] acSymbolicName = new char[64];
    public int iBridgeMode;
    public char[] acSerialNumber = new char[64];
    public char[] acHwVersionNumber = new char[16];
    public char[] acSwVersionNumber = new char[16];
    public int iFcPortCount;
    public int iIscsiPortCount;
    public char[] acReserved  = new char[32];
    public int iReserved;


    /**
      * Default constructor.
      */
    public QAPI_BRIDGE_INFO() {
    }


    /**
      * XDR ENCODE for QAPI_BRIDGE_INFO Type.
      */
    public void xdr_encode(XDRStream xdrs) {
        // Wire order is header, status, product name, symbolic name, mode, serial number, hardware
        // and software versions, the two port counts, the reserved chars and the reserved int.
        int i = 0;
        sHeader.xdr_encode(xdrs);
        sStatus.xdr_encode(xdrs);
        // Text goes out as a fixed-width field. Slots past the text are sent as they are, which is
        // '\0' on a new instance. An array shorter than 64 throws ArrayIndexOutOfBoundsException.
        for (i=0;i<64;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acProductName[i]);
        } // 1-D array fixed length

        for (i=0;i<64;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acSymbolicName[i]);
        } // 1-D array fixed length

        xdrs.xdr_encode_int(iBridgeMode);
        for (i=0;i<64;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acSerialNumber[i]);
        } // 1-D array fixed length

        for (i=0;i<16;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acHwVersionNumber[i]);
        } // 1-D array fixed length

        for (i=0;i<16;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acSwVersionNumber[i]);
        } // 1-D array fixed length
        xdrs.xdr_encode_int(iFcPortCount);
        xdrs.xdr_encode_int(iIscsiPortCount);
        for (i=0;i<32;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acReserved[i]);
        } // 1-D array fixed length
        xdrs.xdr_encode_int(iReserved);
    }


    /**
      * XDR DECODE for QAPI_BRIDGE_INFO Type.
      */
    public void xdr_decode(XDRStream xdrs) throws RPCError {
        int i = 0;
        // Decoding replaces each nested object and array, so the number of chars read comes from
        // the loop bounds, not from the arrays held before.
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode(xdrs);

        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode(xdrs);

        acProductName = new char[64];
        for (i=0;i<64;i++) { // 1-D array fixed length
            acProductName[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        acSymbolicName = new char[64];
        for (i=0;i<64;i++) { // 1-D array fixed length
            acSymbolicName[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        iBridgeMode = xdrs.xdr_decode_int();

        acSerialNumber = new char[64];
        for (i=0;i<64;i++) { // 1-D array fixed length
            acSerialNumber[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        acHwVersionNumber = new char[16];
        for (i=0;i<16;i++) { // 1-D array fixed length
            acHwVersionNumber[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        acSwVersionNumber = new char[16];
        for (i=0;i<16;i++) { // 1-D array fixed length
            acSwVersionNumber[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        iFcPortCount = xdrs.xdr_decode_int();

        iIscsiPortCount = xdrs.xdr_decode_int();

        acReserved = new char[32];
        for (i=0;i<32;i++) { // 1-D array fixed length
            acReserved[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        iReserved = xdrs.xdr_decode_int();

    }

}
