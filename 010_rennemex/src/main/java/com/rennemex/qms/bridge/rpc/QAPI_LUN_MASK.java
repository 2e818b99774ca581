/*
 * Bundles a header, a status, LUN and operation codes, a single OS type char, optional target and
 * initiator lists and a device domain, and serializes them over a JRPC XDR stream in that exact
 * order. Each optional list is preceded by a boolean that is true only when its reference is
 * non-null. Decode builds a list only when it reads true, and otherwise leaves the field null.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_LUN_MASK implements XDRType
{

    public QAPI_HEADER sHeader = new QAPI_HEADER();
    public QAPI_STATUS sStatus = new QAPI_STATUS();
    public int        iLun;                    //4
    public int        iOperation;              //4
    public char       acOsType;                //1
    public QAPI_LIST_OF_TARGETS pTargetDevice;         //4(4+?)
    public QAPI_LIST_OF_INITIATORS pInitiator;        //4(4+?)
    public int        iTgtDeviceDomain;        //4
    public char[]     acReserved = new char[32]; //32
    public int        iReserved;               //4

    public QAPI_LUN_MASK ()
    {
    }

    /**
     * Header and status go first. The field initializers create sHeader and sStatus, so encode
     * hits a NullPointerException only if a caller has set one of them to null.
     */
    public void xdr_encode(XDRStream xdrs)
    {
        sHeader.xdr_encode (xdrs);
        sStatus.xdr_encode (xdrs);
        xdrs.xdr_encode_int (iLun);						                                // 4
        xdrs.xdr_encode_int (iOperation);				                                // 4
        xdrs.xdr_encode_char (acOsType);                                     // 1

        xdrs.xdr_encode_boolean(pTargetDevice != null);	                    // 4
        if (pTargetDevice != null)
            pTargetDevice.xdr_encode (xdrs);

        xdrs.xdr_encode_boolean(pInitiator != null);	                    // 4
        if (pInitiator != null)
            pInitiator.xdr_encode (xdrs);

        xdrs.xdr_encode_int (iTgtDeviceDomain);			                                // 4

        for (int i=0; i < 32; i++)
            xdrs.xdr_encode_char (acReserved[i]);		                                // 32
        xdrs.xdr_encode_int (iReserved);				                                // 4
    }


    public void xdr_decode(XDRStream xdrs)
            throws RPCError
    {
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode (xdrs);

        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode (xdrs);

        iLun = xdrs.xdr_decode_int();
        iOperation = xdrs.xdr_decode_int();
        acOsType = xdrs.xdr_decode_char();

        // Resetting to null before reading the flag means a false flag leaves no list behind from
        // an earlier decode of this same object.
        pTargetDevice = null;
        if (xdrs.xdr_decode_boolean())
        {
            pTargetDevice = new QAPI_LIST_OF_TARGETS();
            pTargetDevice.xdr_decode (xdrs);
        }

        pInitiator = null;
        // The initiator flag is read only after the whole target list has been consumed, because
        // the two lists sit back to back in the stream.
        if (xdrs.xdr_decode_boolean())
        {
            pInitiator = new QAPI_LIST_OF_INITIATORS();
            pInitiator.xdr_decode(xdrs);
        }

        iTgtDeviceDomain = xdrs.xdr_decode_int();

        acReserved = new char[32];
        for (int i=0; i < 32; i++)
            acReserved[i] = xdrs.xdr_decode_char();

        iReserved = xdrs.xdr_decode_int();

    }


}
