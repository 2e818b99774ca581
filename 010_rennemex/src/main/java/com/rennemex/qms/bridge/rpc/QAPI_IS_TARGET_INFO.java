/*
 * Moves one target record, and through pNext a chain of them, to and from an XDR stream. Besides
 * the chain, the record can carry an optional QAPI_LIST_OF_LUNS, sent as a boolean flag followed
 * by that list's own encoding when present. Encode and decode follow the same field order, with
 * the array lengths hard-coded in both, so any layout change must be made in both methods and in
 * the constructor.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_IS_TARGET_INFO implements XDRType
{
    public QAPI_IS_TARGET_INFO pNext;
    public int iPortal;
    public char acIpAddr[];
    public char acIscsiName[];
    public char acIscsiAlias[];
    public int iLunCount;
    /**
     * Optional; unlike the arrays it is not created by the constructor, so it starts as null and
     * is sent as a false flag.
     */
    public QAPI_LIST_OF_LUNS pLunList;
    public char acIpV6Addr[];
    public int iIpAddrType;
    public int iTargetState;
    public char acReserved[];
    public int iReserved;
    
    /**
     * Sizes only the arrays; pNext and pLunList stay null, which the encoder handles through its
     * presence flags.
     */
    public QAPI_IS_TARGET_INFO()
    {
        acIpAddr = new char[4];
        acIscsiName = new char[256];
        acIscsiAlias = new char[256];
        acIpV6Addr = new char[16];
        acReserved = new char[32];
    }
    
    public void xdr_encode(XDRStream stream)
    {
        // The remaining nodes are fully written before this node's fields, so the decoder builds
        // the tail first.
        stream.xdr_encode_boolean((pNext != null));
        if (pNext != null)
            pNext.xdr_encode(stream);
        
        stream.xdr_encode_int(iPortal);
        
        for (int i=0; i<4; i++)
            stream.xdr_encode_char(acIpAddr[i]);
        
        for (int i=0; i<256; i++)
            stream.xdr_encode_char(acIscsiName[i]);

        for (int i=0; i<256; i++)
            stream.xdr_encode_char(acIscsiAlias[i]);

        // Sent as given and not checked against the LUN list that follows.
        stream.xdr_encode_int(iLunCount);

        // A true flag is followed by the LUN list's header, status, count and its own optional
        // chain.
        stream.xdr_encode_boolean((pLunList != null));
        if (pLunList != null)
            pLunList.xdr_encode(stream);
        
        for (int i=0; i<16; i++)
            stream.xdr_encode_char(acIpV6Addr[i]);
        
        stream.xdr_encode_int(iIpAddrType);
        stream.xdr_encode_int(iTargetState);
        
        for (int i=0; i<32; i++)
            stream.xdr_encode_char(acReserved[i]);
        
        stream.xdr_encode_int(iReserved);
    }
    
    public void xdr_decode(XDRStream stream) throws RPCError
    {
        boolean bFlag;
        
        // Cleared first so that a false flag ends the chain instead of keeping an old node.
        pNext = null;
        bFlag = stream.xdr_decode_boolean();
        if (bFlag == true)
        {
            pNext = new QAPI_IS_TARGET_INFO();
            pNext.xdr_decode(stream);
        }

        iPortal = stream.xdr_decode_int();

        acIpAddr = new char[4];
        for (int i=0; i<4; i++)
            acIpAddr[i] = stream.xdr_decode_char();

        acIscsiName = new char[256];
        for (int i=0; i<256; i++)
            acIscsiName[i] = stream.xdr_decode_char();

        acIscsiAlias = new char[256];
        for (int i=0; i<256; i++)
            acIscsiAlias[i] = stream.xdr_decode_char();

        iLunCount = stream.xdr_decode_int();

        // Reset for the same reason as pNext: without it, a false flag would leave a LUN list from
        // an earlier decode.
        pLunList = null;
        bFlag = stream.xdr_decode_boolean();
        if (bFlag == true)
        {
            pLunList = new QAPI_LIST_OF_LUNS();
            pLunList.xdr_decode(stream);
        }

        acIpV6Addr = new char[16];
        for (int i=0; i<16; i++)
            acIpV6Addr[i] = stream.xdr_decode_char();

        iIpAddrType = stream.xdr_decode_int();
        iTargetState = stream.xdr_decode_int();

        acReserved = new char[32];
        for (int i=0; i<32; i++)
            acReserved[i] = stream.xdr_decode_char();

        iReserved = stream.xdr_decode_int();
    }
}
