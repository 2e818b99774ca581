/*
 * Wraps a header, a status, two ints and up to two optional target chains for XDR transport. Each
 * chain is sent as a presence flag followed by its head node, which recurses through its own
 * links. For the second chain, each node can also carry a LUN list. Encode and decode must keep
 * the same order.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_LIST_OF_TARGETS implements XDRType
{
    public QAPI_HEADER sHeader;
    public QAPI_STATUS sStatus;
    /**
     * Sent as given; it is not derived from either chain.
     */
    public int iTargetCount;
    public int iTargetDevDomain;
    public QAPI_FC_TARGET_INFO pFcTarget;
    public QAPI_IS_TARGET_INFO pIsTarget;
    public char acReserved[];
    public int iReserved;
    
    public QAPI_LIST_OF_TARGETS()
    {
        // Creates the header and status that the encoder calls unconditionally; both chain heads
        // stay null and are sent as false flags.
        sHeader = new QAPI_HEADER();
        sStatus = new QAPI_STATUS();
        acReserved = new char[32];
    }
    
    public void xdr_encode(XDRStream stream)
    {
        sHeader.xdr_encode(stream);
        sStatus.xdr_encode(stream);
        stream.xdr_encode_int(iTargetCount);
        stream.xdr_encode_int(iTargetDevDomain);
        // The FC flag and chain come first; the decoder depends on this order.
        stream.xdr_encode_boolean((pFcTarget != null));
        if (pFcTarget != null)
            pFcTarget.xdr_encode(stream);
        stream.xdr_encode_boolean((pIsTarget != null));
        if (pIsTarget != null)
            pIsTarget.xdr_encode(stream);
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

        iTargetCount = stream.xdr_decode_int();
        iTargetDevDomain = stream.xdr_decode_int();

        // Cleared first so that a false flag does not leave a chain from an earlier decode.
        pFcTarget = null;
        bFlag = stream.xdr_decode_boolean();
        if (bFlag == true)
        {
            pFcTarget = new QAPI_FC_TARGET_INFO();
            pFcTarget.xdr_decode(stream);
        }

        pIsTarget = null;
        bFlag = stream.xdr_decode_boolean();
        if (bFlag == true)
        {
            pIsTarget = new QAPI_IS_TARGET_INFO();
            pIsTarget.xdr_decode(stream);
        }

        acReserved = new char[32];
        for (int i=0; i<32; i++)
            acReserved[i] = stream.xdr_decode_char();

        iReserved = stream.xdr_decode_int();
    }
}
