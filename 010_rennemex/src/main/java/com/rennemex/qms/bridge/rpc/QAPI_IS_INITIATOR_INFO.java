/*
 * Moves one initiator record, and through pNext a singly linked chain of them, to and from an XDR
 * stream. xdr_encode writes a presence flag and the whole rest of the chain before this node's own
 * fields, and xdr_decode reads in that same order. The two methods must therefore be changed
 * together. Fixed-size char arrays go element by element, with their lengths hard-coded in both
 * methods, and the nested CHAP record is handled by QAPI_CHAP_INFO.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_IS_INITIATOR_INFO implements XDRType
{
    /**
     * Next node of the chain; null ends it and is sent as a false flag with nothing after it.
     */
    public QAPI_IS_INITIATOR_INFO pNext;
    public int iPortal;
    public char acIpAddr[];
    public char acIscsiName[];
    public char acIscsiAlias[];
    public int iOperationalStatus;
    public int iDiscoveryMethod;
    public char acIpV6Addr[];
    public int iIpAddrType;
    public int iInitState;
    public QAPI_CHAP_INFO sChap;
    public char acOsType;
    public char acReserved[];
    public int iReserved;
    
    /**
     * Sizes every array and creates the CHAP record to match what the encoder reads, so a new
     * object can be encoded without a null or index failure; pNext stays null.
     */
    public QAPI_IS_INITIATOR_INFO()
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
        // For a chain A -> B -> C the stream holds true, true, false, then C's fields, B's fields
        // and A's fields, because each node recurses before writing its own fields.
        stream.xdr_encode_boolean((pNext != null));
        if (pNext != null)
            pNext.xdr_encode(stream);
        
        stream.xdr_encode_int(iPortal);
        
        // Exactly 4 elements are written whatever the array length: a shorter array throws
        // ArrayIndexOutOfBoundsException and any extra elements are not sent.
        for (int i=0; i<4; i++)
            stream.xdr_encode_char(acIpAddr[i]);
        
        for (int i=0; i<256; i++)
            stream.xdr_encode_char(acIscsiName[i]);

        for (int i=0; i<256; i++)
            stream.xdr_encode_char(acIscsiAlias[i]);

        stream.xdr_encode_int(iOperationalStatus);
        stream.xdr_encode_int(iDiscoveryMethod);
        
        for (int i=0; i<16; i++)
            stream.xdr_encode_char(acIpV6Addr[i]);
        
        stream.xdr_encode_int(iIpAddrType);
        stream.xdr_encode_int(iInitState);

        sChap.xdr_encode(stream);
        
        // A single char, unlike the other ac-prefixed fields, which are arrays.
        stream.xdr_encode_char(acOsType);
        
        for (int i=0; i<32; i++)
            stream.xdr_encode_char(acReserved[i]);
        
        stream.xdr_encode_int(iReserved);
    }
    
    public void xdr_decode(XDRStream stream) throws RPCError
    {
        boolean bFlag;
        
        // Cleared first so that a false flag ends the chain instead of keeping a node left from an
        // earlier decode.
        pNext = null;
        bFlag = stream.xdr_decode_boolean();
        if (bFlag == true)
        {
            pNext = new QAPI_IS_INITIATOR_INFO();
            pNext.xdr_decode(stream);
        }

        iPortal = stream.xdr_decode_int();

        // Each array is replaced by a new one of the fixed size, so arrays that callers held
        // before decoding keep their old contents.
        acIpAddr = new char[4];
        for (int i=0; i<4; i++)
            acIpAddr[i] = stream.xdr_decode_char();

        acIscsiName = new char[256];
        for (int i=0; i<256; i++)
            acIscsiName[i] = stream.xdr_decode_char();

        acIscsiAlias = new char[256];
        for (int i=0; i<256; i++)
            acIscsiAlias[i] = stream.xdr_decode_char();

        iOperationalStatus = stream.xdr_decode_int();
        iDiscoveryMethod = stream.xdr_decode_int();

        acIpV6Addr = new char[16];
        for (int i=0; i<16; i++)
            acIpV6Addr[i] = stream.xdr_decode_char();

        iIpAddrType = stream.xdr_decode_int();
        iInitState = stream.xdr_decode_int();

        sChap = new QAPI_CHAP_INFO();
        sChap.xdr_decode(stream);

        acOsType = stream.xdr_decode_char();

        acReserved = new char[32];
        for (int i=0; i<32; i++)
            acReserved[i] = stream.xdr_decode_char();

        iReserved = stream.xdr_decode_int();
    }
}
