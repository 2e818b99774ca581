/*
 * Describes one logical unit and chains units into a singly linked list for XDR transfer. The
 * constructor fills in fixed sample values and text. xdr_encode writes an 8-char acWWULN first,
 * then the identity text, addressing ints, path fields, drive letters, the two multipath control
 * chars, geometry and reserved fields, and finally a flag for the next entry. xdr_decode reads the
 * same order back. Both methods recurse through next, so the whole list travels in one call.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class LUNEntry implements XDRType
{
	public LUNEntry()
	{
	    iBus = 2;
	    iLun++;
	    iTarget = 0;
	    iCurrentPath = 2;
	    bHasPhysicalPath = true;
	    wPhysicalPath = 3;
	    char acDriveLetterListDefault[] = "X:".toCharArray();
	    // Multiplying these two values as ints, 51200000 × 1024 = 52428800000, would overflow int,
	    // so any size derived from them needs long arithmetic.
	    iLogicalBlockAddress = 51200000;
	    iBytesPerBlock = 1024;
	    iRaidLevel = 4;
	    iDiskNumber++;
	    iReserved = 3;
	    char acReservedDefault[] = "abcdefghijklmnop".toCharArray();
	    char acProductIDDefault[] = "RenneMex LUN".toCharArray();
	    char acVenderIDDefault[] = "RenneMexL".toCharArray();
	    char acProductRevisionDefault[] = "C".toCharArray();

	    for (int ii = 0; ii < 64; ii++)
	    {
           if (ii < acProductIDDefault.length)
               acProductId[ii] = acProductIDDefault[ii];
           if (ii < acVenderIDDefault.length)
               acVendorId[ii] = acVenderIDDefault[ii];
           if (ii < acProductRevisionDefault.length)
               acProductRevision[ii] = acProductRevisionDefault[ii];
           if (ii < acDriveLetterListDefault.length)
               acDriveLetterList[ii] = acDriveLetterListDefault[ii];
           if (ii < acReservedDefault.length)
               acReserved[ii] = acReservedDefault[ii];
	    }
	}
		
	public char[] acProductId = new char[64];
	public char[] acVendorId = new char[64];
	public char[] acProductRevision = new char[64];
	public int iBus;
	public int iTarget;
	public int iLun;
	public int iCurrentPath;
	public boolean bHasPhysicalPath;
	public short wPhysicalPath;
	/**
	 * Only 32 slots, unlike the 64-slot text fields; encode and decode both loop to 32 for this
	 * field.
	 */
	public char[] acDriveLetterList = new char[32];
	public char cMultipathControl;
	public char cNewMultipathControl;
	public int iLogicalBlockAddress;
	public int iBytesPerBlock;
	public int iRaidLevel;
	public int iDiskNumber;
	public char[] acReserved = new char[64];
	public int iReserved;
	public LUNEntry next;

    /**
     * Writes acWWULN before the identity text even though that field is declared last. Each array
     * must be at least as long as its loop bound, or the write stops part way.
     */
    public void xdr_encode( XDRStream xdrs )
    {
        for (int i = 0; i < 8; i++)
            xdrs.xdr_encode_char(acWWULN[i]);
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acProductId[iii]);
        }
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acVendorId[iii]);
        }
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acProductRevision[iii]);
        }
        xdrs.xdr_encode_int(iBus);
        xdrs.xdr_encode_int(iTarget);
        xdrs.xdr_encode_int(iLun);
        xdrs.xdr_encode_int(iCurrentPath);
        xdrs.xdr_encode_boolean(bHasPhysicalPath);
        xdrs.xdr_encode_short(wPhysicalPath);
        for (int iii = 0; iii < 32; iii++)
        {
            xdrs.xdr_encode_char(acDriveLetterList[iii]);
        }
        // The two multipath control values go on the wire as single chars, not ints.
        xdrs.xdr_encode_char(cMultipathControl);
        xdrs.xdr_encode_char(cNewMultipathControl);
        xdrs.xdr_encode_int(iLogicalBlockAddress);
        xdrs.xdr_encode_int(iBytesPerBlock);
        xdrs.xdr_encode_int(iRaidLevel);
        xdrs.xdr_encode_int(iDiskNumber);
        for (int iii = 0; iii < 64; iii++)
        {
            xdrs.xdr_encode_char(acReserved[iii]);
        }
        xdrs.xdr_encode_int(iReserved);
        // Flag, then recursion: a two-entry list ends with true, the second entry, then false.
        xdrs.xdr_encode_boolean(next != null);
        if (next != null)
            next.xdr_encode(xdrs);
    }

    /**
     * Builds a new array for each text field, so references handed out earlier are untouched. A
     * following entry is created with new LUNEntry(), which runs the constructor defaults;
     * decoding then overwrites every one of those fields.
     */
    public void xdr_decode( XDRStream xdrs ) throws RPCError
    {
        acWWULN = new char[8];
        for (int i = 0; i < 8; i++)
            acWWULN[i] = xdrs.xdr_decode_char();
        acProductId = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acProductId[iii] = xdrs.xdr_decode_char();
        }
        acVendorId = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acVendorId[iii] = xdrs.xdr_decode_char();
        }
        acProductRevision = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acProductRevision[iii] = xdrs.xdr_decode_char();
        }
        iBus = xdrs.xdr_decode_int();
        iTarget = xdrs.xdr_decode_int();
        iLun = xdrs.xdr_decode_int();
        iCurrentPath = xdrs.xdr_decode_int();
        bHasPhysicalPath = xdrs.xdr_decode_boolean();
        wPhysicalPath = xdrs.xdr_decode_short();
        acDriveLetterList = new char[32];
        for (int iii = 0; iii < 32; iii++)
        {
            acDriveLetterList[iii] = xdrs.xdr_decode_char();
        }
        cMultipathControl = xdrs.xdr_decode_char();
        cNewMultipathControl = xdrs.xdr_decode_char();
        iLogicalBlockAddress = xdrs.xdr_decode_int();
        iBytesPerBlock = xdrs.xdr_decode_int();
        iRaidLevel = xdrs.xdr_decode_int();
        iDiskNumber = xdrs.xdr_decode_int();
        acReserved = new char[64];
        for (int iii = 0; iii < 64; iii++)
        {
            acReserved[iii] = xdrs.xdr_decode_char();
        }
        iReserved = xdrs.xdr_decode_int();
        // Cleared before reading the flag, so a false flag ends the chain even if this object had
        // a successor before.
        next = null;
        if (xdrs.xdr_decode_boolean())
        {
            next = new LUNEntry();
            next.xdr_decode(xdrs);
        }
    }
    /**
     * Declared after the methods, but its initializer runs with the others before any constructor
     * body, so the array is never null on a newly built entry.
     */
    public char[] acWWULN = new char[8];
}
