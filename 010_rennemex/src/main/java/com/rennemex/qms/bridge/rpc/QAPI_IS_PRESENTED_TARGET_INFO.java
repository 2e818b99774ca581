/*
 * Moves one presented-target record, and through pNext a chain of them, to and from an XDR stream.
 * Each node sends a presence flag and the rest of the chain first, then its own fields in a fixed
 * order that xdr_decode reads back in exactly the same way. Arrays have hard-coded lengths that
 * must agree in the constructor, the encoder and the decoder.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_IS_PRESENTED_TARGET_INFO implements XDRType
{
    public QAPI_IS_PRESENTED_TARGET_INFO pNext;
    /**
     * Sent before iPortal; this field has no counterpart in QAPI_IS_INITIATOR_INFO, so the two
     * layouts differ from the second int onward.
     */
    public int iBridgeTargetId;
    public int iPortal;
    public char acIpAddr[];
    public char acIscsiName[];
    public char acIscsiAlias[];
    public int iLunCount;
    public char acIpV6Addr[];
    public int iIpAddrType;
    public QAPI_CHAP_INFO sChap;
    public char acReserved[];
    public int iReserved;
    
    /**
     * Creates arrays of the lengths the encoder loops over, together with the CHAP record, so a
     * new object encodes cleanly with pNext null.
     */
    public QAPI_IS_PRESENTED_TARGET_INFO()
    {
        acIpAddr = new char[4];
        acIscsiName = new char[256];
        acIscsiAlias = new char[256];
        acIpV6Addr = new char[16];
        sChap = new QAPI_CHAP_INFO();
        acReserved = new char[32];
    }
    
    public void xdr_encode(XDRStream stream)
    {
        // The flag and the recursion come before this node's fields, so the last node of the chain
        // is the first whose fields appear in the stream.
        stream.xdr_encode_boolean((pNext != null));
        if (pNext != null)
            pNext.xdr_encode(stream);
        
        stream.xdr_encode_int(iBridgeTargetId);
        stream.xdr_encode_int(iPortal);
        
        for (int i=0; i<4; i++)
            stream.xdr_encode_char(acIpAddr[i]);
        
        for (int i=0; i<256; i++)
            stream.xdr_encode_char(acIscsiName[i]);

        for (int i=0; i<256; i++)
            stream.xdr_encode_char(acIscsiAlias[i]);

        // Sent as given; nothing here checks it against any LUN data.
        stream.xdr_encode_int(iLunCount);
        
        for (int i=0; i<16; i++)
            stream.xdr_encode_char(acIpV6Addr[i]);
        
        stream.xdr_encode_int(iIpAddrType);
        
        sChap.xdr_encode(stream);
        
        for (int i=0; i<32; i++)
            stream.xdr_encode_char(acReserved[i]);
        
        stream.xdr_encode_int(iReserved);
    }
    
    public void xdr_decode(XDRStream stream) throws RPCError
    {
        boolean bFlag;
        
        // Reset so that a false flag leaves no stale node from an earlier decode.
        pNext = null;
        bFlag = stream.xdr_decode_boolean();
        if (bFlag == true)
        {
            pNext = new QAPI_IS_PRESENTED_TARGET_INFO();
            pNext.xdr_decode(stream);
        }

        iBridgeTargetId = stream.xdr_decode_int();
        iPortal = stream.xdr_decode_int();

        // A new 4-element array replaces any previous one on each decode.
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

        acIpV6Addr = new char[16];
        for (int i=0; i<16; i++)
            acIpV6Addr[i] = stream.xdr_decode_char();

        iIpAddrType = stream.xdr_decode_int();

        sChap = new QAPI_CHAP_INFO();
        sChap.xdr_decode(stream);

        acReserved = new char[32];
        for (int i=0; i<32; i++)
            acReserved[i] = stream.xdr_decode_char();

        iReserved = stream.xdr_decode_int();
    }
}
