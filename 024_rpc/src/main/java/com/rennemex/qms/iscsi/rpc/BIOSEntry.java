/*
 * Holds boot settings for one adapter and moves them through an XDR stream. xdr_encode and
 * xdr_decode walk the fields in one fixed order. They start with the three 64-char arrays and the
 * three single chars declared at the end of the class, then the int and short fields, the nested
 * Status, and the reserved block. The two methods must stay in step, since the stream carries no
 * field names and any change to one order shifts every field after it.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class BIOSEntry implements XDRType {
	public int iAdapterNumber;                 
	public int	iFlags;
	public short wPriIDValid;  
	public short wPriID;
	public int	PriLUN;
	public short wSecIDValid;  
	public short wSecID;
	public int	SecLUN;
	public short  wMajorVer;             
	public short  wMinorVer;             
	public short wBIOSValid;        
	public Status	status = new Status();
	public char[] acReserved = new char[64];
	public int iReserved;
	
	
    /**
     * Only calls super(), so each array starts as 64 zero chars, status as a fresh Status, and
     * every number as zero.
     */
    public BIOSEntry()
    {
        super();
    }

    /**
     * Each char loop reads exactly 64 elements, so any array assigned to these fields must hold at
     * least 64 chars or encoding throws ArrayIndexOutOfBoundsException.
     */
    public void xdr_encode( XDRStream xdrs ) {
        for (int i = 0; i < 64; i++)
            xdrs.xdr_encode_char(acAltClientID[i]);
        for (int i = 0; i < 64; i++)
            xdrs.xdr_encode_char(acBootVerString[i]);
        for (int i = 0; i < 64; i++)
            xdrs.xdr_encode_char(acVendorID[i]);
        xdrs.xdr_encode_char(cAltClientIDLength);
        xdrs.xdr_encode_char(cDHCPModeType);
        xdrs.xdr_encode_char(cVendorIDLength);
        xdrs.xdr_encode_int( this.iAdapterNumber );
        xdrs.xdr_encode_int( this.iFlags );
        xdrs.xdr_encode_short( this.wPriIDValid );
        xdrs.xdr_encode_short( this.wPriID );
        xdrs.xdr_encode_int( this.PriLUN );
        xdrs.xdr_encode_short( this.wSecIDValid );
        xdrs.xdr_encode_short( this.wSecID );
        xdrs.xdr_encode_int( this.SecLUN );
        xdrs.xdr_encode_short( this.wMajorVer );
        xdrs.xdr_encode_short( this.wMinorVer );
        xdrs.xdr_encode_short( this.wBIOSValid );
        this.status.xdr_encode( xdrs );
   		for( int i = 0; i < 64; i++){ 
			xdrs.xdr_encode_char( this.acReserved[i] );	
		}   
		xdrs.xdr_encode_int( iReserved );
    }

    /**
     * Replaces each array and the Status with new objects before filling them, so arrays the
     * caller set earlier are not written into.
     */
    public void xdr_decode( XDRStream xdrs )throws RPCError {
        acAltClientID = new char[64];
        for (int i = 0; i < 64; i++)
            acAltClientID[i] = xdrs.xdr_decode_char();
        acBootVerString = new char[64];
        for (int i = 0; i < 64; i++)
            acBootVerString[i] = xdrs.xdr_decode_char();
        acVendorID = new char[64];
        for (int i = 0; i < 64; i++)
            acVendorID[i] = xdrs.xdr_decode_char();
        cAltClientIDLength = xdrs.xdr_decode_char();
        cDHCPModeType = xdrs.xdr_decode_char();
        cVendorIDLength = xdrs.xdr_decode_char();
        this.iAdapterNumber = xdrs.xdr_decode_int();
        this.iFlags = xdrs.xdr_decode_int();
        this.wPriIDValid   = xdrs.xdr_decode_short();
        this.wPriID = xdrs.xdr_decode_short();
        this.PriLUN = xdrs.xdr_decode_int();
        this.wSecIDValid   = xdrs.xdr_decode_short();
        this.wSecID = xdrs.xdr_decode_short();
        this.SecLUN = xdrs.xdr_decode_int();
        this.wMajorVer = xdrs.xdr_decode_short();
        this.wMinorVer = xdrs.xdr_decode_short();
        this.wBIOSValid = xdrs.xdr_decode_short();
        this.status = new Status();
		this.status.xdr_decode( xdrs );   
		this.acReserved = new char[64];
		for( int i = 0; i < 64; i++){ 
			this.acReserved[i] = xdrs.xdr_decode_char();	
		}   
		this.iReserved = xdrs.xdr_decode_int();

   	}
    public char[] acAltClientID = new char[64];
    public char[] acBootVerString = new char[64];
    public char[] acVendorID = new char[64];
    public char cAltClientIDLength;
    public char cDHCPModeType;
    public char cVendorIDLength;
}
