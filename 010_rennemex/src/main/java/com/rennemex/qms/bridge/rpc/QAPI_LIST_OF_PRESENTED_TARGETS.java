/*
 * Wraps a header, a status, two ints and up to two optional presented-target chains for XDR
 * transport. The FC chain comes before the other chain in both methods, and each is sent as a
 * boolean presence flag followed by the head node's encoding. The head node then recurses along
 * its pNext links.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_LIST_OF_PRESENTED_TARGETS implements XDRType
{
    public QAPI_HEADER sHeader;
    public QAPI_STATUS sStatus;
    /**
     * Sent as given; nothing here checks it against either chain.
     */
    public int iTargetCount;
    public int iTargetNodeDomain;
    public QAPI_FC_PRESENTED_TARGET_INFO pFcTargetList;
    public QAPI_IS_PRESENTED_TARGET_INFO pIsTargetList;
    public char acReserved[];
    public int iReserved;
    
    /**
     * Creates the header and status that the encoder uses without null checks, plus the 32-element
     * reserved array the loops expect.
     */
    public QAPI_LIST_OF_PRESENTED_TARGETS()
    {
        sHeader = new QAPI_HEADER();
        sStatus = new QAPI_STATUS();
        acReserved = new char[32];
    }
    
    public void xdr_encode(XDRStream stream)
    {
        sHeader.xdr_encode(stream);
        sStatus.xdr_encode(stream);
        stream.xdr_encode_int(iTargetCount);
        stream.xdr_encode_int(iTargetNodeDomain);
        // Swapping these two blocks in only one of the methods would make the decoder read one
        // chain's bytes as the other chain's type.
        stream.xdr_encode_boolean((pFcTargetList != null));
        if (pFcTargetList != null)
            pFcTargetList.xdr_encode(stream);
        stream.xdr_encode_boolean((pIsTargetList != null));
        if (pIsTargetList != null)
            pIsTargetList.xdr_encode(stream);
        for (int i=0; i<32; i++)
            stream.xdr_encode_char(acReserved[i]);
        stream.xdr_encode_int(iReserved);
    }
    
    public void xdr_decode(XDRStream stream) throws RPCError
    {
        boolean bFlag;
        
        // Fresh objects replace the header and status on each decode.
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode(stream);

        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode(stream);

        iTargetCount = stream.xdr_decode_int();
        iTargetNodeDomain = stream.xdr_decode_int();

        pFcTargetList = null;
        bFlag = stream.xdr_decode_boolean();
        if (bFlag == true)
        {
            pFcTargetList = new QAPI_FC_PRESENTED_TARGET_INFO();
            pFcTargetList.xdr_decode(stream);
        }

        // Reset so that a false flag yields null and not a chain left from an earlier decode.
        pIsTargetList = null;
        bFlag = stream.xdr_decode_boolean();
        if (bFlag == true)
        {
            pIsTargetList = new QAPI_IS_PRESENTED_TARGET_INFO();
            pIsTargetList.xdr_decode(stream);
        }

        acReserved = new char[32];
        for (int i=0; i<32; i++)
            acReserved[i] = stream.xdr_decode_char();

        iReserved = stream.xdr_decode_int();
    }
}
