/*
 * Builds a request that activates or deactivates a zone set by name and checks the target's reply.
 * The constructor picks extended command 0x312 or 0x313 from the activate flag. pack writes the
 * name into the payload after the base class has packed. unpack accepts the reply only if its
 * length, echoed name and status byte all pass, and otherwise sets status 105. The request payload
 * is 68 bytes and the reply is 72.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

public class UtilMsgActivateZoneSet extends UtilMsgConfig {
	String zoneSetName;
	byte zoneStatus = 0;
	boolean activate;

	// offsets into buffer
	private static final int AZS_ZONE_SET_NAME_LENGTH_OFFSET = 0;   
	/*4*/     private static final int AZS_ZONE_SET_NAME_OFFSET = 
		AZS_ZONE_SET_NAME_LENGTH_OFFSET + 4;               
	/**
	 * 4 + 64 + 3 = 71, so the status is the last byte of the 72-byte reply, after three reserved
	 * bytes.
	 */
	private static final int AZS_STATUS_OFFSET = AZS_ZONE_SET_NAME_OFFSET +
		64 + 3;

	// set the lengths of the data received back from the target
	private static final int AZS_ZONE_SET_LENGTH = 4 +                    // zoneSetNameLength
	64;     // zoneSetName

	private static final int AZS_ZONE_SET_NAME_LENGTH = 64;

	/**
	 * The length in bytes of the data portion of the request message
	 */
	private static final int AZS_REQ_DATA_LENGTH = AZS_ZONE_SET_LENGTH;

	/**
	 * The length in bytes of the data portion of the response message
	 */
	private static final int AZS_RESP_DATA_LENGTH = AZS_ZONE_SET_LENGTH + 
	4;              // reserved *3 + status

	//  extended commands for configuration
	private static final int AZS_ACTIVATE_EXT_COMMAND = 0x312;
	private static final int AZS_DEACTIVATE_EXT_COMMAND = 0x313;

	public UtilMsgActivateZoneSet(
			UtilDestination destination, 
			UtilEventListener listener,
			String zoneSetName,
			boolean activate) {      
		super(destination, listener, AZS_REQ_DATA_LENGTH, 
				activate?AZS_ACTIVATE_EXT_COMMAND:AZS_DEACTIVATE_EXT_COMMAND);     
		this.zoneSetName = zoneSetName;
		this.activate = activate;        
	}

	public boolean getIsSetCommand() {return true;}

	public boolean setGetCommand() {return false;}

	public boolean setSetCommand() {return true;}

	public boolean pack() {
		if (!super.pack()) return false;
		int index = getSendPayloadDataOffset();

		// Only the low 8 bits of the name length are stored, in the first byte of the four-byte
		// length field.
		dataBuffer[index + AZS_ZONE_SET_NAME_LENGTH_OFFSET]= (byte)zoneSetName.length();

		encodeString(zoneSetName, dataBuffer, index + AZS_ZONE_SET_NAME_OFFSET, 
				AZS_ZONE_SET_NAME_LENGTH+1);

		// This runs after every payload byte is written, so its work sees the final buffer.
		encodeAndCalcCheckSum();    
		return true;        
	}

	public boolean unpack() {
		if (!super.unpack()) return false;
		byte[] buf = getResponsePayloadData();

		if(buf != null) {
			if (buf.length != AZS_RESP_DATA_LENGTH) {
				setStatus(105);
				return false;
			}

			// The reply must echo the same name, and any mismatch is treated as a bad reply.
			if (!decodeString(buf, AZS_ZONE_SET_NAME_OFFSET,                     
			                  AZS_ZONE_SET_NAME_LENGTH).equals(zoneSetName)) {
				setStatus(105);
				return false;
			}

			zoneStatus = buf[AZS_STATUS_OFFSET];
			// The status is compared as a signed byte, and a value of 20 or more fails with status
			// 105.
			if (zoneStatus >= 20) {
				setStatus(105);
				return false;
			}                   
		} else {
			setStatus(105);
			return false;
		}

		return true;        
	}

	/**
	 * @return  value of zoneSetName
	 */  
	public String getZoneSetName() {return zoneSetName;}

	public byte getZoneStatus() {return zoneStatus;}

	public boolean getActivate() {return activate;}
}
