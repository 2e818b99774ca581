/*
 * Carries one VPD record over XDR in a fixed layout. The layout is a 24-char brand, the vendor
 * int, then ten pairs of a short length and a char block, two reserved ints and a nested Status.
 * The product description block is 100 chars and every other block is 24. xdr_decode reads the
 * fields in the same order xdr_encode writes them, creating new arrays and a new Status. A field
 * moved in one method must therefore be moved the same way in the other. The length shorts are
 * sent unchecked, and every block always goes out at full size whatever its length says.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class VPDEntry implements XDRType
{
    // Public Methods

    public void xdr_encode( XDRStream xdrs )
    {
        // acBrand goes first on the wire even though it is declared last among the fields. The
        // layout comes only from the order of calls here, not from the order of declarations.
        for (int i = 0; i < 24; i++)
            xdrs.xdr_encode_char(acBrand[i]);
        xdrs.xdr_encode_int(iVendorID);
        // Each length short comes before its block. Its value is whatever the caller stored, and
        // nothing here ties it to the contents of the array.
        xdrs.xdr_encode_short(wProductDescriptionLength);
        for ( int i = 0 ; i < 100 ; ++i )
            xdrs.xdr_encode_char(acProductDescription[i]);
        xdrs.xdr_encode_short(wPartNumberLength);
        for ( int i = 0 ; i < 24 ; ++i)
            xdrs.xdr_encode_char(acPartNumber[i]);
        xdrs.xdr_encode_short(wEcLevelLength);
        for ( int i = 0 ; i < 24 ; ++i)
            xdrs.xdr_encode_char(acEcLevel[i]);
        xdrs.xdr_encode_short(wManufactureIDLength);
        for ( int i = 0 ; i < 24 ; ++i)
            xdrs.xdr_encode_char(acManufactureID[i]);
        xdrs.xdr_encode_short(wFRUNumberLength);
        for ( int i = 0 ; i < 24 ; ++i)
            xdrs.xdr_encode_char(acFRUNumber[i]);
        xdrs.xdr_encode_short(wCCINLength);
        for ( int i = 0 ; i < 24 ; ++i)
            xdrs.xdr_encode_char(acCCIN[i]);
        xdrs.xdr_encode_short(wReserved1);
        for ( int i = 0 ; i < 24 ; ++i)
            xdrs.xdr_encode_char(acReserved1[i]);
        xdrs.xdr_encode_short(wReserved2);
        for ( int i = 0 ; i < 24 ; ++i)
            xdrs.xdr_encode_char(acReserved2[i]);
        xdrs.xdr_encode_short(wReserved3);
        for ( int i = 0 ; i < 24 ; ++i)
            xdrs.xdr_encode_char(acReserved3[i]);
        xdrs.xdr_encode_short(wReserved4);
        for ( int i = 0 ; i < 24 ; ++i)
            xdrs.xdr_encode_char(acReserved4[i]);
        xdrs.xdr_encode_int(iReserved1);
        xdrs.xdr_encode_int(iReserved2);
        // status is written last, so its int, 512 chars, 64 chars and int follow iReserved2. It
        // must be non-null, or this throws NullPointerException.
        status.xdr_encode( xdrs );
        return;
    }

    public void xdr_decode( XDRStream xdrs )
        throws RPCError
    {
        // Every decoded array is newly created rather than refilled. Any reference kept to an
        // earlier array still sees the old contents.
        acBrand = new char[24];
        for (int i = 0; i < 24; i++)
            acBrand[i] = xdrs.xdr_decode_char();
        iVendorID = xdrs.xdr_decode_int();
        wProductDescriptionLength = xdrs.xdr_decode_short();
        acProductDescription = new char[100];
        for ( int i = 0 ; i < 100 ; ++i )
            acProductDescription[i] = xdrs.xdr_decode_char();
        wPartNumberLength = xdrs.xdr_decode_short();
        acPartNumber = new char[24];
        for ( int i = 0 ; i < 24 ; ++i )
            acPartNumber[i] = xdrs.xdr_decode_char();
        wEcLevelLength = xdrs.xdr_decode_short();
        acEcLevel = new char[24];
        for ( int i = 0 ; i < 24 ; ++i )
            acEcLevel[i] = xdrs.xdr_decode_char();
        wManufactureIDLength = xdrs.xdr_decode_short();
        acManufactureID = new char[24];
        for ( int i = 0 ; i < 24 ; ++i )
            acManufactureID[i] = xdrs.xdr_decode_char();
        wFRUNumberLength = xdrs.xdr_decode_short();
        acFRUNumber = new char[24];
        for ( int i = 0 ; i < 24 ; ++i )
            acFRUNumber[i] = xdrs.xdr_decode_char();
        wCCINLength = xdrs.xdr_decode_short();
        acCCIN = new char[24];
        for ( int i = 0 ; i < 24 ; ++i )
            acCCIN[i] = xdrs.xdr_decode_char();
        wReserved1 = xdrs.xdr_decode_short();
        acReserved1 = new char[24];
        for ( int i = 0 ; i < 24 ; ++i )
            acReserved1[i] = xdrs.xdr_decode_char();
        wReserved2 = xdrs.xdr_decode_short();
        acReserved2 = new char[24];
        for ( int i = 0 ; i < 24 ; ++i )
            acReserved2[i] = xdrs.xdr_decode_char();
        wReserved3 = xdrs.xdr_decode_short();
        acReserved3 = new char[24];
        for ( int i = 0 ; i < 24 ; ++i )
            acReserved3[i] = xdrs.xdr_decode_char();
        wReserved4 = xdrs.xdr_decode_short();
        acReserved4 = new char[24];
        for ( int i = 0 ; i < 24 ; ++i )
            acReserved4[i] = xdrs.xdr_decode_char();
        iReserved1 = xdrs.xdr_decode_int();
        iReserved2 = xdrs.xdr_decode_int();
        // Building a new Status runs its constructor defaults first. Status.xdr_decode then
        // overwrites every one of those fields from the stream.
        status = new Status();
        status.xdr_decode( xdrs );
        return;
    }

    // Public Instance Data Members
	public int iVendorID;
	public short wProductDescriptionLength;
	public char[] acProductDescription = new char[100];
	public short wPartNumberLength;
	public char[] acPartNumber = new char[24];
	public short wEcLevelLength;
	public char[] acEcLevel = new char[24];
	public short wManufactureIDLength;
	public char[] acManufactureID = new char[24];
	public short wFRUNumberLength;
	public char[] acFRUNumber = new char[24];
	public short wCCINLength;
	public char[] acCCIN = new char[24];
	public short wReserved1;
	public char[] acReserved1 = new char[24];
	public short wReserved2;
	public char[] acReserved2 = new char[24];
	public short wReserved3;
	public char[] acReserved3 = new char[24];
	public short wReserved4;
	public char[] acReserved4 = new char[24];
	public int iReserved1;
	public int iReserved2;
	public Status status = new Status();
    public char[] acBrand = new char[24];
}
