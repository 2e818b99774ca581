/*
 * Wraps a header, a status, two ints and up to two optional initiator chains for XDR transport.
 * The iSCSI-style chain and the FC chain each get a boolean presence flag followed by the head
 * node's encoding, and that node recurses through the rest of its chain. The decoder mirrors this
 * field by field.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_LIST_OF_INITIATORS implements XDRType
{
    public QAPI_HEADER sHeader;
    public QAPI_STATUS sStatus;
    /**
     * Sent as given; nothing here ties it to the length of either chain.
     */
    public int iInitiatorCount;
    public int iInitiatorDomain;
    public QAPI_IS_INITIATOR_INFO pIsInitiator;
    public QAPI_FC_INITIATOR_INFO pfcInitiator;
    public char acReserved[];
    public int iReserved;
    
    /**
     * Creates the header and status that the encoder calls unconditionally, and sizes the reserved
     * array to the 32 elements it writes.
     */
    public QAPI_LIST_OF_INITIATORS()
    {
        sHeader = new QAPI_HEADER();
        sStatus = new QAPI_STATUS();
        acReserved = new char[32];
    }
    
    public void xdr_encode(XDRStream stream)
    {
        sHeader.xdr_encode(stream);
        sStatus.xdr_encode(stream);
        stream.xdr_encode_int(iInitiatorCount);
        stream.xdr_encode_int(iInitiatorDomain);
        // Either chain, both or neither may be present; each is flagged on its own.
        stream.xdr_encode_boolean((pIsInitiator != null));
        if (pIsInitiator != null)
            pIsInitiator.xdr_encode(stream);
        stream.xdr_encode_boolean((pfcInitiator != null));
        if (pfcInitiator != null)
            pfcInitiator.xdr_encode(stream);
        for (int i=0; i<32; i++)
            stream.xdr_encode_char(acReserved[i]);
        stream.xdr_encode_int(iReserved);
    }
    
    public void xdr_decode(XDRStream stream) throws RPCError
    {
        boolean bFlag;
        
        // A new header and status replace the old ones on every decode.
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode(stream);

        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode(stream);

        iInitiatorCount = stream.xdr_decode_int();
        iInitiatorDomain = stream.xdr_decode_int();
        
        // Cleared before reading the flag so a false flag yields null rather than a stale chain.
        pIsInitiator = null;
        bFlag = stream.xdr_decode_boolean();
        if (bFlag == true)
        {
            pIsInitiator = new QAPI_IS_INITIATOR_INFO();
            pIsInitiator.xdr_decode(stream);
        }

        pfcInitiator = null;
        bFlag = stream.xdr_decode_boolean();
        if (bFlag == true)
        {
            pfcInitiator = new QAPI_FC_INITIATOR_INFO();
            pfcInitiator.xdr_decode(stream);
        }

        acReserved = new char[32];
        for (int i=0; i<32; i++)
            acReserved[i] = stream.xdr_decode_char();

        iReserved = stream.xdr_decode_int();
    }
}
