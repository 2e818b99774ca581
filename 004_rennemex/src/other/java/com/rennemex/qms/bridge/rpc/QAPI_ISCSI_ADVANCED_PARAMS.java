/*
 * XDR message carrying iSCSI advanced port parameters: a header and status block, ten ints, 32
 * reserved chars and a trailing int. xdr_encode and xdr_decode walk the fields in the same order,
 * and that order is the wire layout. Reordering or adding a field in only one of the two methods
 * misaligns every later field for the peer.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_ISCSI_ADVANCED_PARAMS implements XDRType {
    public QAPI_HEADER sHeader = new QAPI_HEADER();
    public QAPI_STATUS sStatus = new QAPI_STATUS();
    public int iPortNumber;
    public int iInitiatorTcpPortNumber;
    public int iTargetTcpPortNumber;
    public int iMtuSize;
    public int iTcpWindowMaxSize;
    /**
     * These flags travel as plain ints, so any nonzero value passes through unchanged.
     */
    public int iHeaderDigestEnabled;
    public int iDataDigestEnabled;
    public int iMaxBurst;
    public int iMaxFirstBurst;
    public int iTcpWindowScalingEnabled;
    /**
     * Encode writes exactly 32 entries from this array. A shorter replacement array throws
     * ArrayIndexOutOfBoundsException during encode, and anything past index 31 is never sent.
     */
    public char[] acReserved = new char[32];
    public int iReserved;

    public void xdr_encode( XDRStream xdrs) {
        sHeader.xdr_encode( xdrs );
        sStatus.xdr_encode( xdrs );

        xdrs.xdr_encode_int( iPortNumber );
        xdrs.xdr_encode_int( iInitiatorTcpPortNumber);
        xdrs.xdr_encode_int( iTargetTcpPortNumber);

        xdrs.xdr_encode_int( iMtuSize);
        xdrs.xdr_encode_int( iTcpWindowMaxSize);

        xdrs.xdr_encode_int( iHeaderDigestEnabled);
        xdrs.xdr_encode_int( iDataDigestEnabled);

        xdrs.xdr_encode_int( iMaxBurst);
        xdrs.xdr_encode_int( iMaxFirstBurst);
        xdrs.xdr_encode_int( iTcpWindowScalingEnabled);

        for ( int i = 0; i < 32; i++) {
            xdrs.xdr_encode_char( acReserved[i]);
        }

        xdrs.xdr_encode_int( iReserved);
   }

    public void xdr_decode( XDRStream xdrs) throws RPCError {
        // Decode builds fresh header, status and reserved-array objects instead of filling the
        // existing ones. References taken before decoding therefore keep the old values.
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode( xdrs );
        sStatus = new QAPI_STATUS();
        sStatus.xdr_decode( xdrs );

        iPortNumber = xdrs.xdr_decode_int();
        iInitiatorTcpPortNumber = xdrs.xdr_decode_int();
        iTargetTcpPortNumber = xdrs.xdr_decode_int();

        iMtuSize = xdrs.xdr_decode_int();
        iTcpWindowMaxSize = xdrs.xdr_decode_int();

        iHeaderDigestEnabled = xdrs.xdr_decode_int();
        iDataDigestEnabled = xdrs.xdr_decode_int();

        iMaxBurst = xdrs.xdr_decode_int();
        iMaxFirstBurst = xdrs.xdr_decode_int();
        iTcpWindowScalingEnabled = xdrs.xdr_decode_int();

        acReserved = new char[32];
        for ( int i = 0; i < 32; i++) {
            acReserved[i] = xdrs.xdr_decode_char();
        }

        iReserved = xdrs.xdr_decode_int();
   }
}
