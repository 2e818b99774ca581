/*
 * Holds a header, a status, a port number, and one iSCSI and one FC statistics block, and moves
 * them to and from an XDR stream. Encode writes the fields in one fixed order and decode reads
 * them in that order, each nested block handling its own fields. The constructor fills every
 * reference field so a new object can be encoded at once.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/** 
  * IP Storage Statistics.
  * 
  */
public class QAPI_BRIDGE_STATISTICS implements XDRType {

    public QAPI_HEADER sHeader;
    public QAPI_STATUS sStatus;
    public int iPortNumber;
    public QAPI_ISCSI_STATISTICS sIscsiStats;
    public QAPI_FC_STATISTICS sFcStats;
    public char[] acReserved;
    public int iReserved;


    /**
      * Default constructor.
      */
    public QAPI_BRIDGE_STATISTICS() {
        sHeader = new QAPI_HEADER();
        sStatus = new QAPI_STATUS();
        sIscsiStats = new QAPI_ISCSI_STATISTICS();
        sFcStats = new QAPI_FC_STATISTICS();
        acReserved = new char[32];
    }


    /**
      * XDR ENCODE for QAPI_BRIDGE_STATISTICS Type.
      */
    public void xdr_encode(XDRStream xdrs) {
        int i = 0;
        sHeader.xdr_encode(xdrs);
        sStatus.xdr_encode(xdrs);
        // Sits between the status and the two statistics blocks; moving it in only one of the two
        // methods would shift every later field.
        xdrs.xdr_encode_int(iPortNumber);
        sIscsiStats.xdr_encode(xdrs);
        sFcStats.xdr_encode(xdrs);
        for (i=0;i<32;i++) { // 1-D array fixed length
            xdrs.xdr_encode_char(acReserved[i]);
        } // 1-D array fixed length
        xdrs.xdr_encode_int(iReserved);
    }

    /**
      * XDR DECODE for QAPI_BRIDGE_STATISTICS Type.
      */
    public void xdr_decode(XDRStream xdrs) throws RPCError {
        int i = 0;
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode(xdrs);

        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode(xdrs);

        iPortNumber = xdrs.xdr_decode_int();

        // Replaced, not reused, so a reference held from before decoding still shows the old
        // counts.
        sIscsiStats = new QAPI_ISCSI_STATISTICS();
        sIscsiStats.xdr_decode(xdrs);

        sFcStats = new QAPI_FC_STATISTICS();
        sFcStats.xdr_decode(xdrs);

        acReserved = new char[32];
        // Always exactly 32 chars on the wire, whatever the content.
        for (i=0;i<32;i++) { // 1-D array fixed length
            acReserved[i] = xdrs.xdr_decode_char();
        } // 1-D array fixed length

        iReserved = xdrs.xdr_decode_int();

    }

}
