/*
 * Wraps a header, a status, a count and an optional LUN chain for XDR transport. The chain head is
 * preceded by a boolean flag and encodes itself. xdr_decode reads the fields back in the same
 * order as xdr_encode writes them.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_LIST_OF_LUNS implements XDRType
{
    public QAPI_HEADER sHeader;
    public QAPI_STATUS sStatus;
    /**
     * Sent as given; it is not compared with the chain length.
     */
    public int iLunCount;
    public QAPI_LUN_INFO pLun;
    public char acReserved[];
    public int iReserved;
    
    public QAPI_LIST_OF_LUNS()
    {
        sHeader = new QAPI_HEADER();
        sStatus = new QAPI_STATUS();
        acReserved = new char[32];
    }
    
    public void xdr_encode(XDRStream stream)
    {
        // The header and status are encoded unconditionally, which relies on the constructor or an
        // earlier decode having created them.
        sHeader.xdr_encode(stream);
        sStatus.xdr_encode(stream);
        stream.xdr_encode_int(iLunCount);
        stream.xdr_encode_boolean((pLun != null));
        if (pLun != null)
            pLun.xdr_encode(stream);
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

        iLunCount = stream.xdr_decode_int();
        
        // Set to null first so that a false flag does not keep a LUN record from an earlier
        // decode.
        pLun = null;
        bFlag = stream.xdr_decode_boolean();
        if (bFlag == true)
        {
            pLun = new QAPI_LUN_INFO();
            pLun.xdr_decode(stream);
        }

        acReserved = new char[32];
        for (int i=0; i<32; i++)
            acReserved[i] = stream.xdr_decode_char();

        iReserved = stream.xdr_decode_int();
    }
}
