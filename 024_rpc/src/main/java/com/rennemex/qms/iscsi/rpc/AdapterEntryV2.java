package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Same wire layout as AdapterEntry, except that no statData is written between CHAPList and next.
 */
public class AdapterEntryV2 implements XDRType 
{		
	public int iHANDLE;							/* I/O Library handle for adapter. */
	public int iAdapterNumber;						/* HBA adapter number. */  
	public int iHBAPortNumber;						/* Port number on a multi-port HBA adapter. */
	public int iMultiPortHBAID;					/* HBA ID for multi-port HBA.  Same for all ports on the device. */
	public int InterruptLevel;						/* Interrupt level assigned to HBA. */
	public int iDeviceCount;						/* Number of target LUNs currently included
													 * in the corresponding device list. */
	public int iTimeOfLastChange;					/* The OS time in seconds when the last change to the LUN
													 * table for devices on this HBA occurred. */
	public char[] acHardwareType = new char[64];		/* Hardware type. */
	public char[] acSerialnumber = new char[64];		/* Serial number. */
	public char[] acFirmwareVersion = new char[64];	/* Firmware version. */
	public char[] acBIOSVersion = new char[64];		/* Boot firmware version. */
	public char[] acOptRomVersion = new char[64];		/* Option ROM version. */
	public char[] acDeviceDriverVersion = new char[64];	/* Device driver version. */
	public short[] wMacAddress = new short[6];			/* MAC address for the HBA. */
	public short wState;							/* HBA adapter state. */
	public int iMediaType;							/* HBA media type. */
	public HBAParameters initFW = new HBAParameters();	/* Parameters of the attached HBA. */
	public short wChipVersion;							/* Chip version. */
	public char[] acISCSIVersion = new char[20];/* iSCSI version. */
	public char[] acBoardType = new char[20];	/* Board type. */
	public Status status = new Status();	/* Status from the last I/O performed using
										 * this adapter. */
	public char[] acHBALevelAlias = new char[64];	/* Alias of the HBA. A 64 character user assigned
													 * name for the HBA. */
	public int iReserved; 					/* For future use */
	public DeviceEntry OperationalDeviceList;		/* Device list. Contains a list of DeviceEntry
											 * objects for the adapter. */
	public DeviceEntry StoredDeviceList;	// Pointer to list of persistent target devices
	public ISNSEntry iSNSDeviceList;		// Pointer to ISNSEntry data
	public CHAPEntry CHAPList;				//	Head pointer to CHAP list.
	public AdapterEntryV2 next;			// chain to next adapterEntry.
	public BIOSEntry biosData = new BIOSEntry();		// Bios data.
	
	
	/**
     * Constructor for the AdapterEntryV2 object
     */
    public AdapterEntryV2()
    {}

	/**
	 * The write order is the wire layout and must match xdr_decode below. Each char array must
	 * hold at least its full width (64 or 20) and wMacAddress at least 6, or the loops throw.
	 */
	public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_int(iMiscFlags);
		xdrs.xdr_encode_int( iHANDLE );
		xdrs.xdr_encode_int( iAdapterNumber );
		xdrs.xdr_encode_int( iHBAPortNumber );	
		xdrs.xdr_encode_int( iMultiPortHBAID );
		xdrs.xdr_encode_int( InterruptLevel );	
		xdrs.xdr_encode_int(iDeviceCount);
		xdrs.xdr_encode_int( iTimeOfLastChange );
		for( int i = 0; i < 64; i++){ 
			xdrs.xdr_encode_char( acHardwareType[i] );	
		}
		for( int i = 0; i < 64; i++){ 
			xdrs.xdr_encode_char( acSerialnumber[i] );	
		}
		for( int i = 0; i < 64; i++){ 
			xdrs.xdr_encode_char( acFirmwareVersion[i] );	
		}
		for( int i = 0; i < 64; i++){ 
			xdrs.xdr_encode_char( acBIOSVersion[i] );	
		}
		for( int i = 0; i < 64; i++){ 
			xdrs.xdr_encode_char( acOptRomVersion[i] );	
		}
		for( int i = 0; i < 64; i++){ 
			xdrs.xdr_encode_char( acDeviceDriverVersion[i] );	
		}
		for( int i = 0; i < 6; i++){ 
			xdrs.xdr_encode_short( wMacAddress[i] );	
		}
		xdrs.xdr_encode_short( wState );
		xdrs.xdr_encode_int( iMediaType );
		initFW.xdr_encode( xdrs );		
		xdrs.xdr_encode_short( wChipVersion );
		for( int i = 0; i < 20; i++){ 
			xdrs.xdr_encode_char( acISCSIVersion[i] );	
		}
		for( int i = 0; i < 20; i++){ 
			xdrs.xdr_encode_char( acBoardType[i] );	
		}
		status.xdr_encode( xdrs );	
		for( int i = 0; i < 64; i++){ 
			xdrs.xdr_encode_char( acHBALevelAlias[i] );	
		}
		xdrs.xdr_encode_int( iReserved );
		// Reference fields use a boolean presence flag followed by the body only when present.
		// initFW, status and biosData are written unconditionally and must be non-null.
		xdrs.xdr_encode_boolean( OperationalDeviceList != null );
		if( OperationalDeviceList != null )
    		OperationalDeviceList.xdr_encode( xdrs );
		xdrs.xdr_encode_boolean( StoredDeviceList != null );
		if( StoredDeviceList != null )
    		StoredDeviceList.xdr_encode( xdrs );
		xdrs.xdr_encode_boolean( iSNSDeviceList != null );
		if( iSNSDeviceList != null )
    		iSNSDeviceList.xdr_encode( xdrs );
		xdrs.xdr_encode_boolean( CHAPList != null );
		if( CHAPList != null )
    		CHAPList.xdr_encode( xdrs );
		// The chain is encoded recursively. Each successor's whole record, including its biosData,
		// comes before this entry's biosData.
		xdrs.xdr_encode_boolean( this.next != null );
		if( this.next != null)
    		this.next.xdr_encode( xdrs );
		biosData.xdr_encode( xdrs );
	}

	
	/**
	 * Mirrors xdr_encode exactly. Fresh arrays and nested objects replace the existing ones.
	 */
	public void xdr_decode( XDRStream xdrs )throws RPCError{
        iMiscFlags = xdrs.xdr_decode_int();
		this.iHANDLE = xdrs.xdr_decode_int();
		this.iAdapterNumber = xdrs.xdr_decode_int();
		this.iHBAPortNumber = xdrs.xdr_decode_int();
		this.iMultiPortHBAID = xdrs.xdr_decode_int();
		this.InterruptLevel = xdrs.xdr_decode_int();
		this.iDeviceCount = xdrs.xdr_decode_int();
		this.iTimeOfLastChange = xdrs.xdr_decode_int();
		this.acHardwareType = new char[64];
		for( int i = 0; i < 64; i++) {
			this.acHardwareType[i] = xdrs.xdr_decode_char();
		}
		this.acSerialnumber = new char[64];
		for( int i = 0; i < 64; i++) {
			this.acSerialnumber[i] = xdrs.xdr_decode_char();
		}
		this.acFirmwareVersion = new char[64];
		for( int i = 0; i < 64; i++) {
			this.acFirmwareVersion[i] = xdrs.xdr_decode_char();
		}
		this.acBIOSVersion = new char[64];
		for( int i = 0; i < 64; i++) {
			this.acBIOSVersion[i] = xdrs.xdr_decode_char();
		}
		this.acOptRomVersion = new char[64];
		for( int i = 0; i < 64; i++) {
			this.acOptRomVersion[i] = xdrs.xdr_decode_char();
		}
		this.acDeviceDriverVersion = new char[64];
		for( int i = 0; i < 64; i++) {
			this.acDeviceDriverVersion[i] = xdrs.xdr_decode_char();
		}
		this.wMacAddress = new short[6];
		for( int i = 0; i < 6; i++) {
			this.wMacAddress[i] = xdrs.xdr_decode_short();
		}
		this.wState = xdrs.xdr_decode_short();
		this.iMediaType = xdrs.xdr_decode_int();
		this.initFW = new HBAParameters();
		this.initFW.xdr_decode(xdrs);
		this.wChipVersion = xdrs.xdr_decode_short();
		this.acISCSIVersion = new char[20];
		for( int i = 0; i < 20; i++) {
			this.acISCSIVersion[i] = xdrs.xdr_decode_char();
		}
		this.acBoardType = new char[20];
		for( int i = 0; i < 20; i++) {
			this.acBoardType[i] = xdrs.xdr_decode_char();
		}
		this.status = new Status();
		this.status.xdr_decode(xdrs);
		this.acHBALevelAlias = new char[64];
		for( int i = 0; i < 64; i++) {
			this.acHBALevelAlias[i] = xdrs.xdr_decode_char();
		}
		this.iReserved = xdrs.xdr_decode_int();
		// Cleared before reading the flag, so a false flag leaves the field null rather than
		// keeping an earlier value.
		this.OperationalDeviceList = null;
		if( xdrs.xdr_decode_boolean() ){
			this.OperationalDeviceList = new DeviceEntry();
	    	this.OperationalDeviceList.xdr_decode( xdrs );
		}
		this.StoredDeviceList = null;
		if( xdrs.xdr_decode_boolean() ){
			this.StoredDeviceList = new DeviceEntry();
	    	this.StoredDeviceList.xdr_decode( xdrs );
		}
		this.iSNSDeviceList = null;
		if( xdrs.xdr_decode_boolean() ){
			this.iSNSDeviceList = new ISNSEntry();
	    	this.iSNSDeviceList.xdr_decode( xdrs );
		}
		this.CHAPList = null;
		if( xdrs.xdr_decode_boolean() ){
			this.CHAPList = new CHAPEntry();
	    	this.CHAPList.xdr_decode( xdrs );
		}
		this.next = null;
		if( xdrs.xdr_decode_boolean() ){
			// A new AdapterEntryV2 starts with null lists, so only entries flagged on the wire are
			// created.
			this.next = new AdapterEntryV2();
	    	this.next.xdr_decode( xdrs );
		}
		this.biosData = new BIOSEntry();
		this.biosData.xdr_decode(xdrs);
	}
	
	
	
    public int iMiscFlags;
}
