package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/****************************************************************************
 * The adapter includes three lists. The first, OperationalDeviceList,
 * records the target devices which are currently online and active. The second, 
 * StoredDeviceList, records the persistent target devices. The third list, 
 * iSNSDeviceList, records information about iSNS targets.
 * 
 ****************************************************************************/
public class AdapterEntry implements XDRType 
{
	
	public int iHANDLE;					/* I/O Library handle for adapter. */
	public int iAdapterNumber;				/* HBA adapter number. */  
	public int iHBAPortNumber;				/* Port number on a multi-port HBA adapter. */
	public int iMultiPortHBAID;			/* HBA ID for multi-port HBA.  Same for all ports on the device. */
	public int InterruptLevel;				/* Interrupt level assigned to HBA. */
	public int iDeviceCount;				/* Number of target LUN currently included
											 * in the corresponding device list. */
	public int iTimeOfLastChange;			/* The OS time in seconds when the last change to the LUN
											 * table for devices on this HBA occurred. */
	public char[] acHardwareType = new char[64];		/* Hardware type. */
	public char[] acSerialnumber = new char[64];		/* Serial number. */
	public char[] acFirmwareVersion = new char[64];	/* Firmware version. */
	public char[] acBIOSVersion = new char[64];		/* Boot firmware version. */
	public char[] acOptRomVersion = new char[64];		/* Option ROM version. */
	public char[] acDeviceDriverVersion = new char[64];/* Device driver version. */
	public short[] wMacAddress = new short[6];		/* MAC address for the HBA. */
	public short wState;		/* HBA adapter state. */
	public int iMediaType;						/* HBA media type. */
	public HBAParameters initFW = new HBAParameters();	/* Parameters of the attached HBA. */
	public short wChipVersion;						/* Chip version. */
	public char[] acISCSIVersion = new char[20];/* iSCSI version. */
	public char[] acBoardType = new char[20];		/* Board type. */
	public Status status = new Status();			/* Status from the last I/O performed using
												* this adapter. */
	public char[] acHBALevelAlias = new char[64];		/* Alias of the HBA. A 64 character user assigned
															* name for the HBA. */
	public int iReserved; 			/* For future use */
	public DeviceEntry OperationalDeviceList;	/* Device list. Contains a list of DeviceEntry
											 * objects for the adapter. */
	public DeviceEntry StoredDeviceList;	// Pointer to list of persistent target devices
	public ISNSEntry iSNSDeviceList;	// Pointer to ISNSEntry data
	public CHAPEntry CHAPList;			//	Head pointer to CHAP list.
	public STATEntry statData = new STATEntry();	// statistics data
	public AdapterEntry next;			// chain to next adapterEntry.
	public BIOSEntry biosData = new BIOSEntry();		// Bios data.
		
	/**
	 * Copies only the HBA parameters from hba. Every other field of this entry, including the
	 * lists and next, is left as it was.
	 */
	public void setCopy(AdapterEntry hba) {
		this.initFW.setCopy(hba.initFW);
	}
		
	/**
     * Constructor for the AdapterEntry object
     */
    public AdapterEntry()
    {
    	// The constructor fills in fixed, non-zero sample values, so a freshly built entry encodes
    	// as a plausible adapter rather than all zeros.
    	iHANDLE = 1;
    	iAdapterNumber = 0;
    	InterruptLevel = 5;
    	iDeviceCount = 1;
    	iTimeOfLastChange = 5757;
    	wState = 2;
    	iReserved = 99;
    	iMediaType = 2;
    	wChipVersion = 3;
    	// Both device lists start non-null, so a default entry encodes a true presence flag and a
    	// nested DeviceEntry for each. iSNSDeviceList stays null and encodes as false.
    	OperationalDeviceList = new DeviceEntry();
    	StoredDeviceList = new DeviceEntry();
    	CHAPList = null;
    	next = null;
		// Each default string is shorter than its target array. Slots past the string keep Java's
		// default '\0', which pads the field to its fixed width.
		char[] acHardwareTypeDefault = "iSCSI QL4022".toCharArray();
		char[] acBoardTypeDefault = "QLA4010 HBA".toCharArray();
		char[] acOptRomVersionDefault = "0.3.0.3".toCharArray();
		char[] acISCSIVersionDefault = "0.20".toCharArray();
		char[] acSerialnumberDefault = "ALKFSi239284kdks".toCharArray();
		char[] acFirmwareVersionDefault = "FW ver 3.0.5".toCharArray();
		char[] acBIOSVersionDefault = "Bios 2.00.01".toCharArray();
		char[] acDeviceDriverVersionDefault = "driver version 1.5.0.4".toCharArray();
		char[] acHBALevelAliasDefault = "Default Alias".toCharArray();
		
		// One short per MAC octet, matching the six shorts written by xdr_encode.
		short wMACAddressDefault[] = { 0x38, 0x17, 0x17, 0x0c, 0x4e, 0x62 };

		// A single loop bounded by the widest field (64) serves every array. Each copy is guarded
		// by its own default's length, so it never indexes past that default.
		for (int ii = 0; ii < 64; ii++) {
			if (ii < acHardwareTypeDefault.length) {
				this.acHardwareType[ii] = acHardwareTypeDefault[ii];
			}
			if (ii < acBoardTypeDefault.length) {
				this.acBoardType[ii] = acBoardTypeDefault[ii];
			}
			
			if (ii < acOptRomVersionDefault.length) {
				this.acOptRomVersion[ii] = acOptRomVersionDefault[ii];
			}
			
			if (ii < acBIOSVersionDefault.length) {
				this.acBIOSVersion[ii] = acBIOSVersionDefault[ii];
			}
			
			// acISCSIVersion and acBoardType are only 20 long. The guard stops at the default's
			// length (4 and 11 here), so a default longer than 20 would overrun these arrays.
			if (ii < acISCSIVersionDefault.length) {
				this.acISCSIVersion[ii] = acISCSIVersionDefault[ii];
			}
			
			if (ii < acSerialnumberDefault.length) {
				this.acSerialnumber[ii] = acSerialnumberDefault[ii];
			}
			
			if (ii < acFirmwareVersionDefault.length) {
				this.acFirmwareVersion[ii] = acFirmwareVersionDefault[ii];
			}
			
			if (ii < acDeviceDriverVersionDefault.length) {
				this.acDeviceDriverVersion[ii] = acDeviceDriverVersionDefault[ii];
			}
			
			if (ii < acHBALevelAliasDefault.length) {
				this.acHBALevelAlias[ii] = acHBALevelAliasDefault[ii];
			}
			
			if (ii < wMACAddressDefault.length) {
				this.wMacAddress[ii] = wMACAddressDefault[ii];
			}
		}
		
    }

	/**
	 * This write order is the wire layout and must match xdr_decode field for field. Char arrays
	 * are always written at full width (64 or 20), so an array replaced with a shorter one throws
	 * ArrayIndexOutOfBoundsException.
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
		// Each reference field is sent as a boolean presence flag, followed by its body only when
		// the flag is true.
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
		// statData, status, initFW and biosData have no presence flag. They must be non-null here
		// or encoding throws NullPointerException.
		statData.xdr_encode( xdrs );
		// next is encoded recursively, so the whole chain follows depth-first. For A->B the stream
		// ends with B's fields, then B.biosData, then A.biosData. A long chain deepens the call
		// stack one frame set per entry.
		xdrs.xdr_encode_boolean( this.next != null );
		if( this.next != null)
    		this.next.xdr_encode( xdrs );
		biosData.xdr_encode( xdrs );
	}

	
	/**
	 * Reads fields in exactly the order xdr_encode writes them. Arrays and nested objects are
	 * replaced with fresh instances rather than filled in place.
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
		// Reset to null first, so a false flag clears the list the constructor created instead of
		// leaving a stale default.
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
		this.statData = new STATEntry();
		this.statData.xdr_decode(xdrs);
		this.next = null;
		if( xdrs.xdr_decode_boolean() ){
			// The constructor's defaults for the new entry are all overwritten or reset by its own
			// xdr_decode call.
			this.next = new AdapterEntry();
	    	this.next.xdr_decode( xdrs );
		}
		this.biosData = new BIOSEntry();
		this.biosData.xdr_decode(xdrs);
	}
	
	
	
    public int iMiscFlags;
}
