/*
 * Carries a block of device settings as ints and shorts and moves them through an XDR stream in a
 * fixed order. xdr_encode and xdr_decode list the fields in the same sequence, starting with
 * wZIOCount, which is declared last but sent first. Wire order comes from the method bodies, not
 * from declaration order.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class ISCSIDevice implements XDRType
{
    public int iDeviceType;
    public int iExeThrottle;
    public short wReserved;
    public short wRetryCount;
    public short wRetryDelay;
    public short wISCSIOptions;
    public int iTCPOptions;
    public int iIPOptions;
    public int iMaxRxDataSegmentLen;
    public int iFirstBurstSize;
    public int iDefaultTime2Wait;
    public int iDefaultTime2Retain;
    public int iMaxOutstandingR2T;
    public int iKeepAliveTimeout;
    public int iPortNumber;
    public short wMaxBurstSize;
    public short wTaskMngmntTimeout;

    /**
     * Each short goes through xdr_encode_short and each int through xdr_encode_int. Changing a
     * field's Java type means changing both the encode and the decode call, or the reader falls
     * out of step.
     */
    public void xdr_encode( XDRStream xdrs )
    {
        xdrs.xdr_encode_short(wZIOCount);
        xdrs.xdr_encode_int(iDeviceType);
        xdrs.xdr_encode_int(iExeThrottle);
        xdrs.xdr_encode_short(wReserved);
        xdrs.xdr_encode_short(wRetryCount);
        xdrs.xdr_encode_short(wRetryDelay);
        xdrs.xdr_encode_short(wISCSIOptions);
        xdrs.xdr_encode_int(iTCPOptions);
        xdrs.xdr_encode_int(iIPOptions);
        xdrs.xdr_encode_int(iMaxRxDataSegmentLen);
        xdrs.xdr_encode_int(iFirstBurstSize);
        xdrs.xdr_encode_int(iDefaultTime2Wait);
        xdrs.xdr_encode_int(iDefaultTime2Retain);
        xdrs.xdr_encode_int(iMaxOutstandingR2T);
        xdrs.xdr_encode_int(iKeepAliveTimeout);
        xdrs.xdr_encode_int(iPortNumber);
        xdrs.xdr_encode_short(wMaxBurstSize);
        xdrs.xdr_encode_short(wTaskMngmntTimeout);
    }

    /**
     * Reads values straight into this object as they arrive, so if the stream fails part way, the
     * earlier fields already hold new values.
     */
    public void xdr_decode( XDRStream xdrs ) throws RPCError
    {
        wZIOCount = xdrs.xdr_decode_short();
        iDeviceType = xdrs.xdr_decode_int();
        iExeThrottle = xdrs.xdr_decode_int();
        wReserved = xdrs.xdr_decode_short();
        wRetryCount = xdrs.xdr_decode_short();
        wRetryDelay = xdrs.xdr_decode_short();
        wISCSIOptions = xdrs.xdr_decode_short();
        iTCPOptions = xdrs.xdr_decode_int();
        iIPOptions = xdrs.xdr_decode_int();
        iMaxRxDataSegmentLen = xdrs.xdr_decode_int();
        iFirstBurstSize = xdrs.xdr_decode_int();
        iDefaultTime2Wait = xdrs.xdr_decode_int();
        iDefaultTime2Retain = xdrs.xdr_decode_int();
        iMaxOutstandingR2T = xdrs.xdr_decode_int();
        iKeepAliveTimeout = xdrs.xdr_decode_int();
        iPortNumber = xdrs.xdr_decode_int();
        wMaxBurstSize = xdrs.xdr_decode_short();
        wTaskMngmntTimeout = xdrs.xdr_decode_short();
    }
    public short wZIOCount;
}
