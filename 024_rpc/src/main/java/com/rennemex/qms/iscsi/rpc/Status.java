/*
 * Holds a fixed-size status record and moves it over XDR as an int code, a 512-char text, a
 * 64-char reserved text and a trailing int. xdr_encode and xdr_decode handle these fields in that
 * exact order, so both ends agree on the layout. The constructor fills in default texts, and
 * decoding replaces both arrays with new ones.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * The Status class contained in the VPDEntry structure.
 */
public class Status implements XDRType
{
    //
    // Constructor(s)
    //
    public Status()
    {
        iStatus = 0;
        iReserved = 0x37; // '7'

        // Initialize the charray entries to a default value.
        char[] acStatusDefault = "Status is Refreshing".toCharArray();
        char[] acReservedDefault = "Status Reserved Field".toCharArray();
        for (int ii = 0; ii < 64; ++ii)
        {
            if (ii < acStatusDefault.length)
                acStatus[ii] = acStatusDefault[ii];
            if (ii < acReservedDefault.length)
                acReserved[ii] = acReservedDefault[ii];
        }
    }

    // XDR for encoding
    public void xdr_encode(XDRStream xdrs)
    {
        xdrs.xdr_encode_int(iStatus);
        // Because the fields are public they can be reassigned, so the arrays must hold at least
        // 512 and 64 entries. A shorter array throws ArrayIndexOutOfBoundsException after part of
        // the record has been written.
        for ( int i = 0 ; i < 512 ; ++i )
            xdrs.xdr_encode_char( acStatus[ i ] );
        for ( int i = 0 ; i < 64 ; ++i )
            xdrs.xdr_encode_char( acReserved[ i ] );
        xdrs.xdr_encode_int(iReserved);
        return;
    }

    // XDR for decoding
    public void xdr_decode(XDRStream xdrs) throws RPCError
    {
        iStatus = xdrs.xdr_decode_int();
        acStatus = new char[ 512 ];
        for ( int i = 0 ; i < 512 ; ++i )
            acStatus[ i ] = xdrs.xdr_decode_char();
        acReserved = new char[ 64 ];
        for ( int i = 0 ; i < 64 ; ++i )
            acReserved[ i ] = xdrs.xdr_decode_char();
        iReserved = xdrs.xdr_decode_int();
        return;
    }

    //
    // Public instance data members
    //
	public int iStatus;
    public char[] acStatus = new char[512];
    public char[] acReserved = new char[64];
    public int iReserved;
}
