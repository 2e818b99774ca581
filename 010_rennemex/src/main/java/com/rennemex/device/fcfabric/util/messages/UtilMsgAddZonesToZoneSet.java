/*
 * Builds one chunk of a request that adds zones, by name, to a named zone set, and then validates
 * the reply. A list longer than six zones must be split across several messages, each with its own
 * sequence number, with endOfZones set on the last one. pack lays out the set name, the zone
 * slots, the count and these flags. unpack checks the 484-byte reply for its length, the echoed
 * set name and a status below 20.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

import java.util.Vector;

public class UtilMsgAddZonesToZoneSet extends UtilMsgConfig {
	String zoneSetName;
	Vector zones;
	byte seqNumber;
	byte zoneStatus = 0;
	boolean endOfZones;

	// offsets into buffer
	private static final int AZZS_ZONE_SET_NAME_LENGTH_OFFSET = 0;   
	/*4*/     private static final int AZZS_ZONE_SET_NAME_OFFSET = 
		AZZS_ZONE_SET_NAME_LENGTH_OFFSET + 4;               
	/*68*/    private static final int AZZS_ZONES_OFFSET = 
		AZZS_ZONE_SET_NAME_OFFSET + 64; // Format:4 + 64 bytes of zone set name
	/*476*/   private static final int AZZS_NUMBER_OF_ZONES_OFFSET = 
		AZZS_ZONES_OFFSET + 68*6;
	/*480*/ private static final int AZZS_END_OF_ZONES_OFFSET = 
		AZZS_NUMBER_OF_ZONES_OFFSET + 4;
	/*481*/ private static final int AZZS_STATUS_OFFSET = 
		AZZS_END_OF_ZONES_OFFSET + 1;
	/*482*/ private static final int AZZS_SEQ_NUM_OFFSET = 
		AZZS_STATUS_OFFSET + 1;

	// set the lengths of the data sent to the target
	private static final int AZZS_ZONE_NAME_LENGTH = 64;
	/**
	 * Each zone slot is 68 bytes: a four-byte length field followed by a 64-byte name.
	 */
	private static final int AZZS_ZONE_LENGTH = 4 +                    // zoneNameLength
	AZZS_ZONE_NAME_LENGTH;     // zoneName
	private static final int AZZS_ZONE_SET_LENGTH = 4 +                    // zoneSetNameLength
	64;     // zoneSetName
	private static final int AZZS_ZONE_SET_NAME_LENGTH = 64;

	/**
	 * The maximum number of zones that can be set in one util message.
	 */
	public static final int AZZS_MAX_ZONESET_CHANGE_PER_UTIL_MSG = 6;

	/**
	 * The length in bytes of the data portion of the request message
	 */
	private static final int AZZS_REQ_DATA_LENGTH = AZZS_ZONES_OFFSET + 
	AZZS_MAX_ZONESET_CHANGE_PER_UTIL_MSG * AZZS_ZONE_LENGTH  +  // size of zones 
	4 +                                             // numberOfZones 
	1+ 1 + 1 +                                      // endOfZones + status + seqNumber
	1;                                              // 1 byte of reserved before checksum 

	/**
	 * Worked: 68 + 6*68 + 4 + 3 + 1 = 484, and the reply must be exactly this long.
	 */
	private static final int AZZS_RESP_DATA_LENGTH = AZZS_REQ_DATA_LENGTH;


	//  extended command for configuration
	private static final int AZZS_EXT_COMMAND = 0x308;

	public UtilMsgAddZonesToZoneSet(
			UtilDestination destination, 
			UtilEventListener listener,
			String zoneSetName,
			Vector zones,
			byte seqNumber,
			boolean endOfZones) {        

		super(destination, listener, AZZS_REQ_DATA_LENGTH, AZZS_EXT_COMMAND);     
		this.zoneSetName = zoneSetName;
		this.zones = zones;
		this.seqNumber = seqNumber;
		this.endOfZones = endOfZones;
	}

	public boolean getIsSetCommand() {return true;}

	public boolean setGetCommand() {return false;}

	public boolean setSetCommand() {return true;}

	public boolean pack() {
		if (!super.pack()) return false;
		
		// verify number of zones might add to the zone-set at a time.
		if(zones.size() > AZZS_MAX_ZONESET_CHANGE_PER_UTIL_MSG)  {
			// super.pack() has already run when a list of more than six zones is refused, but none
			// of this message's own payload is written.
			return false;
		}                
		
		int index = getSendPayloadDataOffset();

		// Only the low 8 bits of the set name's length are stored.
		dataBuffer[index + AZZS_ZONE_SET_NAME_LENGTH_OFFSET]= (byte)zoneSetName.length();
		encodeString(zoneSetName, dataBuffer, index + AZZS_ZONE_SET_NAME_OFFSET, 
				AZZS_ZONE_SET_NAME_LENGTH+1);
		// Zone i fills slot i counted from offset 68. For example, zone 2 has its length byte at
		// 68 + 2*68 = 204 and its name at 208. Slots past zones.size() are not written here.
		for (int i = 0; i < zones.size(); i++) {
			int off =  index + AZZS_ZONES_OFFSET;
			String zoneName = (String)zones.elementAt(i);
			dataBuffer[off + i * AZZS_ZONE_LENGTH]= (byte)zoneName.length();
			encodeString(zoneName, dataBuffer, off + i * AZZS_ZONE_LENGTH + 4, 
					AZZS_ZONE_NAME_LENGTH+1);
		}

		//Set status, sequence and number of zones
		encodeInt(zones.size(), dataBuffer, index + AZZS_NUMBER_OF_ZONES_OFFSET);
		// The count (476), end flag (480), status (481) and sequence number (482) sit at fixed
		// offsets after the six slots, however many zones are used.
		dataBuffer[index + AZZS_END_OF_ZONES_OFFSET] = (endOfZones?(byte)1:(byte)0);
		dataBuffer[index + AZZS_STATUS_OFFSET] = 0;
		dataBuffer[index + AZZS_SEQ_NUM_OFFSET] = seqNumber;


		// This runs only after all payload bytes are in place.
		encodeAndCalcCheckSum();    
		return true;        
	}

	public boolean unpack() {
		if (!super.unpack()) return false;
		byte[] buf = getResponsePayloadData();

		if(buf != null) {
			if (buf.length != AZZS_RESP_DATA_LENGTH) {
				setStatus(105);
				return false;
			}

			// Offsets here are relative to the reply payload, not shifted by a send offset as in
			// pack. The reply must echo the same set name.
			if (!decodeString(buf, AZZS_ZONE_SET_NAME_OFFSET, 
			                  AZZS_ZONE_SET_NAME_LENGTH).equals(zoneSetName)) {
				setStatus(105);
				return false;
			}

			zoneStatus = buf[AZZS_STATUS_OFFSET];
			// A signed status byte of 20 or more rejects the reply with status 105.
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
	
	public boolean getEndOfZones() {return endOfZones;}

	public byte getSeqNumber() {return seqNumber;}

	public Vector getZonesList() {return zones;}

	/**
	 * Appends the set name and the comma-joined zone names to the base class text.
	 */
	public String toString() {
		String s = super.toString();
		s += new String("Add zones to zone set = " + zoneSetName + " zones=");
		for(int i=0; i<zones.size(); i++) {
			s += (String)zones.elementAt(i);    
			if(i != zones.size()-1) s += ",";
		}            		
		return s; 
	}


}
