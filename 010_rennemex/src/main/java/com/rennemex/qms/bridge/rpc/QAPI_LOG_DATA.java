/*
 * Wraps a header, a status, a time record, two ints and an optional QAPI_DATA_CHUNK for XDR
 * transport. The chunk is sent as a presence flag followed by its own encoding. The decoder reads
 * the fields back in the same order, creating new nested objects each time.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_LOG_DATA implements XDRType
{
    public QAPI_HEADER sHeader;
    public QAPI_STATUS sStatus;
    public QAPI_TIME sTime;
    public int iCurrentLogIndex;
    /**
     * Sent as given; nothing here ties it to the size of the chunk data.
     */
    public int iLogLength;
    /**
     * Optional; null is sent as a false flag with no chunk data after it.
     */
    public QAPI_DATA_CHUNK pNext;
    public char acReserved[];
    public int iReserved;
    
    /**
     * Creates the header, status and time records that the encoder uses without null checks.
     */
    public QAPI_LOG_DATA()
    {
        sHeader = new QAPI_HEADER();
        sStatus = new QAPI_STATUS();
        sTime = new QAPI_TIME();
        acReserved = new char[32];
    }
    
    public void xdr_encode(XDRStream stream)
    {
        sHeader.xdr_encode(stream);
        sStatus.xdr_encode(stream);
        sTime.xdr_encode(stream);
        stream.xdr_encode_int(iCurrentLogIndex);
        stream.xdr_encode_int(iLogLength);
        stream.xdr_encode_boolean((pNext != null));
        if (pNext != null)
            pNext.xdr_encode(stream);
        for (int i=0; i<32; i++)
            stream.xdr_encode_char(acReserved[i]);
        stream.xdr_encode_int(iReserved);
    }
    
    public void xdr_decode(XDRStream stream) throws RPCError
    {
        boolean bFlag;
        
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode(stream);

        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode(stream);

        sTime = new QAPI_TIME();
        sTime.xdr_decode(stream);

        iCurrentLogIndex = stream.xdr_decode_int();
        iLogLength = stream.xdr_decode_int();
        
        // Reset so that a false flag leaves null instead of a chunk from an earlier decode.
        pNext = null;
        bFlag = stream.xdr_decode_boolean();
        if (bFlag == true)
        {
            pNext = new QAPI_DATA_CHUNK();
            pNext.xdr_decode(stream);
        }

        acReserved = new char[32];
        for (int i=0; i<32; i++)
            acReserved[i] = stream.xdr_decode_char();

        iReserved = stream.xdr_decode_int();
    }
}
