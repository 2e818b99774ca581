package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

import java.util.Vector;

/**
 * Adds up to 34 members to a zone in one message. seqNumber and endOfMembers go into the request
 * as given, so a longer list can span several messages.
 */
public class UtilMsgAddMembersToZone extends UtilMsgConfig {
	String zoneName;
	Vector members;
	byte seqNumber; 
	byte zoneStatus = 0;
	boolean endOfMembers;

	// offsets into buffer
	private static final int AMZ_ZONE_NAME_LENGTH_OFFSET = 0;   
	/*4*/     private static final int AMZ_ZONE_NAME_OFFSET = 
		AMZ_ZONE_NAME_LENGTH_OFFSET + 4;       
	/*68*/    private static final int AMZ_MEMBERS_OFFSET = 
		AMZ_ZONE_NAME_OFFSET + 64; // Format:4 + 64 bytes of zone name
	/*476*/   private static final int AMZ_NUMBER_OF_MEMBERS_OFFSET = 
		AMZ_MEMBERS_OFFSET + 34*12;
	/*480*/ private static final int AMZ_END_OF_MEMBERS_OFFSET = 
		AMZ_NUMBER_OF_MEMBERS_OFFSET + 4;
	/*481*/ private static final int AMZ_STATUS_OFFSET = 
		AMZ_END_OF_MEMBERS_OFFSET + 1;
	/*482*/ private static final int AMZ_SEQ_NUM_OFFSET = 
		AMZ_STATUS_OFFSET + 1;

	// set the lengths of the data sent to the target
	private static final int AMZ_ZONE_NAME_LENGTH = 64;
	private static final int AMZ_ZONE_LENGTH = 4 +                    // zoneNameLength
	AMZ_ZONE_NAME_LENGTH;     // zoneName
	/**
	 * Each member slot is 12 bytes: a type byte, then the value from byte 4 (byte 5 for an address
	 * ID). 34 slots fill 408 bytes, so the count lands at 68 + 408 = 476 and the whole block is
	 * 484 bytes.
	 */
	private static final int AMZ_MEMBER_LENGTH = 12;	// Fcsw_mgt_zoning_Change_Member_t	
	private static final int AMZ_MEMBER_NAME_LENGTH = 8;	// Fcsw_mgt_zoning_WW_Name_t	

	/**
	 * The maximum number of members that can be set in one util message.
	 */
	public static final int AMZ_MAX_ZONE_CHANGE_MEMBERS_PER_UTIL_MSG = 34;

	/**
	 * The length in bytes of the data portion of the request message
	 */
	private static final int AMZ_REQ_DATA_LENGTH = AMZ_MEMBERS_OFFSET + 
	AMZ_MAX_ZONE_CHANGE_MEMBERS_PER_UTIL_MSG * AMZ_MEMBER_LENGTH +  // size of members 
	4 +                                             // numberOfMembers 
	1+ 1 + 1 +                                      // endOfMembers + status + seqNumber
	1;                                              // 1 byte of reserved before checksum 

	/**
	 * The length in bytes of the data portion of the response message
	 */
	private static final int AMZ_RESP_DATA_LENGTH = AMZ_REQ_DATA_LENGTH;


	//  extended command for configuration
	private static final int AMZ_EXT_COMMAND = 0x310;

	// MemberType in Fcsw_mgt_zoning_Change_Member_t
	private static final int MEMBER_TYPE_N_PORT_NAME = 1;
	private static final int MEMBER_TYPE_DOMAIN_ID_PORT = 2;
	private static final int MEMBER_TYPE_N_PORT_ADDRESS_ID = 3;
	private static final int MEMBER_TYPE_NODE_NAME = 4; 

	public UtilMsgAddMembersToZone(
			UtilDestination destination, 
			UtilEventListener listener,
			String zoneName,
			Vector members,
			byte seqNumber,
			boolean endOfMembers) {        

		super(destination, listener, AMZ_REQ_DATA_LENGTH, AMZ_EXT_COMMAND);     
		this.zoneName = zoneName;
		this.members = members;
		this.seqNumber = seqNumber;
		this.endOfMembers = endOfMembers;
	}

	public boolean getIsSetCommand() {return true;}

	public boolean setGetCommand() {return false;}

	public boolean setSetCommand() {return true;}

	public boolean pack() {
		if (!super.pack()) return false;
		
		// verify number of memebers might add to the zone at a time.
		if(members.size() > AMZ_MAX_ZONE_CHANGE_MEMBERS_PER_UTIL_MSG)  {
			// This runs only after super.pack() has already run. More than 34 members fails the
			// pack without encoding any member.
			return false;
		}
		
		int index = getSendPayloadDataOffset();

		dataBuffer[index + AMZ_ZONE_NAME_LENGTH_OFFSET]= (byte)zoneName.length();
		encodeString(zoneName, dataBuffer, index + AMZ_ZONE_NAME_OFFSET, 
				AMZ_ZONE_NAME_LENGTH+1);

		for (int i = 0; i < members.size(); i++) {
			int memberOffset = index + AMZ_MEMBERS_OFFSET + i * AMZ_MEMBER_LENGTH;

			// The byte count of the hex string sets the member type: 8 bytes for a port name, 2
			// for a domain and port, 3 for an address ID.
			byte[] memberBytes = strToByteArray((String)members.elementAt(i));
			
			// the first byte of a member entry holds its type
			switch(memberBytes.length) {                
			// Byte counts other than 8, 2 or 3 match no case, so nothing is written into that
			// slot.
			case 8:
				dataBuffer[memberOffset] = 
						   (byte)MEMBER_TYPE_N_PORT_NAME;
				byteCopy(dataBuffer, memberOffset + 4,   
										memberBytes, 0, memberBytes.length);
                
                break;

			case 2:
				dataBuffer[memberOffset] = 
						   (byte)MEMBER_TYPE_DOMAIN_ID_PORT;
				// For "0105" the port is 0x01 and the domain 0x05. The domain is written as a
				// short at +4 and the port follows at +6.
				byte portId = memberBytes[0];		// first byte is portId
				short domainId = (short)memberBytes[1]; // 2nd byte is domainId
				encodeShort(domainId,dataBuffer,memberOffset + 4);
				dataBuffer[memberOffset + 4 + 2] = portId;

				break;

			case 3:
				dataBuffer[memberOffset] =(byte)MEMBER_TYPE_N_PORT_ADDRESS_ID;
                // Address ID bytes start at byte 5 of the slot, one past where names start.
                byteCopy(dataBuffer,(memberOffset + 5) ,		     
						memberBytes, 0, memberBytes.length);
				break;       
			}                        
		}

		//Set sequence, endOfMembers, numberOfMemebers, status
		encodeInt(members.size(), dataBuffer, index + AMZ_NUMBER_OF_MEMBERS_OFFSET);
		// The count, end flag, status (always 0 in a request) and sequence number follow all 34
		// slots, however many are used.
		dataBuffer[index + AMZ_END_OF_MEMBERS_OFFSET] = (endOfMembers?(byte)1:(byte)0);
		dataBuffer[index + AMZ_STATUS_OFFSET] = 0;
		dataBuffer[index + AMZ_SEQ_NUM_OFFSET] = seqNumber;

		encodeAndCalcCheckSum();    
		return true;        
	}
	
	// convert the hex member string to byte array
	private byte[] strToByteArray(String rawMemberName) {
	    // add leading 0 if string has odd length
	    if ( (rawMemberName.length()%2) == 1 ) rawMemberName = "0" + rawMemberName;       

	    // The padding above makes the length even, e.g. "abc" becomes "0abc" and gives {0x0a,
	    // 0xbc}. A non-hex pair makes Integer.decode throw NumberFormatException, and values above
	    // 0x7f wrap to negative bytes.
	    byte[] memberName = new byte[(rawMemberName.length()+1)/2];       
		
	    for(int i = memberName.length - 1; i >= 0; i--) {
		    memberName[i] = 
	             (byte)Integer.decode("0x" + rawMemberName.substring(i*2,i*2+2)).
	              intValue();
	    }
	    	 	    
		return memberName;
	}

	public boolean unpack() {
		if (!super.unpack()) return false;
		byte[] buf = getResponsePayloadData();

		if(buf != null) {
			if (buf.length != AMZ_RESP_DATA_LENGTH) {
				setStatus(105);
				return false;
			}

			// The response has the same 484-byte layout. It must echo the zone name and carry a
			// status below 20.
			if (!decodeString(buf, AMZ_ZONE_NAME_OFFSET, 
			                  AMZ_ZONE_NAME_LENGTH).equals(zoneName)) {
				setStatus(105);
				return false;
			}

			zoneStatus = buf[AMZ_STATUS_OFFSET];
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
	 * @return  value of zoneName
	 */  
	public String getZoneName() {return zoneName;}

	public byte getZoneStatus() {return zoneStatus;}

	public byte getSeqNumber() {return seqNumber;}

	public Vector getMemberList() {return members;}

	public String toString() {
		String s = super.toString();
		s += new String("Add members to zone = " + zoneName + " members=");
		for(int i=0; i<members.size(); i++) {
			s += (String)members.elementAt(i);    
			if(i != members.size()-1) s += ",";
		}
		return s; 
	}


}
