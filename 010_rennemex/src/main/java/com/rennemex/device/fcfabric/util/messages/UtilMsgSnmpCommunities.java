/*
 * Builds and parses the SNMP community-string message, whose payload is three fixed 64-byte text
 * fields (read, write, trap) laid end to end, 192 bytes in all. The no-argument constructor starts
 * as a set with no destination or listener, and the other constructor starts as a get aimed at a
 * destination. setSetCommand and setGetCommand switch the command code and the payload length
 * together. pack writes the three fields only for a set, after the base class has packed, and
 * unpack reads them back from a response.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/***********
/**
 * 
 * String Based
 * 
 * SNMP Community String Data Structure
 * 64 chars read community
 * 64 chars write community
 * 64 chars trap community
 * 
 *************/
public class UtilMsgSnmpCommunities extends UtilMessage{

	String readCommunity;
	String writeCommunity;
	String trapCommunity;

	private static final int READ_COMMUNITY_OFFSET =  0;
	private static final int WRITE_COMMUNITY_OFFSET = 64;
	/**
	 * The trap field starts at 128, so the fields cover bytes 0–63, 64–127 and 128–191 of the
	 * payload.
	 */
	private static final int TRAP_COMMUNITY_OFFSET = WRITE_COMMUNITY_OFFSET+64;

	private static final int SC_GET_DATA_LENGTH = 0;
	/**
	 * A get sends an empty payload, while both the reply and a set carry all three 64-byte fields.
	 */
	private static final int SC_RESP_DATA_LENGTH = 3*64;
	private static final int SC_SET_DATA_LENGTH = 3*64;

	private static final int UM_SET_SNMP_COMMUNITIES = 0x88;
	private static final int UM_GET_SNMP_COMMUNITIES = 0x8C;

	public UtilMsgSnmpCommunities() {
		super(null, UM_SET_SNMP_COMMUNITIES, null, SC_SET_DATA_LENGTH );
	}

	public UtilMsgSnmpCommunities(UtilDestination d,
			UtilEventListener mem) {
		super(d, UM_GET_SNMP_COMMUNITIES, mem, SC_GET_DATA_LENGTH);
	}

	@Override
	public boolean setSetCommand() 
	{
		command = UM_SET_SNMP_COMMUNITIES;
		// The length is reset along with the command, so a later pack sizes the payload for the
		// chosen command.
		setDataLength(SC_SET_DATA_LENGTH);
		return true;
	}

	@Override
	public boolean setGetCommand() 
	{
		command = UM_GET_SNMP_COMMUNITIES;
		setDataLength(SC_GET_DATA_LENGTH);
		return true;
	}

	@Override
	public boolean getIsSetCommand() 
	{
		return (command == UM_SET_SNMP_COMMUNITIES);
	}

	/************
	/**
	 * pack the community strings when this is a set command
	 */
	public boolean pack()
	{
		if (!super.pack())
			return false;

		if (command == UM_SET_SNMP_COMMUNITIES)
		{
			// Field offsets are relative to the payload, so the payload's start in dataBuffer is
			// added to each.
			int off = getSendPayloadDataOffset();
			encodeString(readCommunity,dataBuffer, off+READ_COMMUNITY_OFFSET, 64);
			encodeString(writeCommunity,dataBuffer, off+WRITE_COMMUNITY_OFFSET, 64);
			encodeString(trapCommunity,dataBuffer, off+TRAP_COMMUNITY_OFFSET,64);
			// The checksum step runs only after all three fields are written.
			encodeAndCalcCheckSum();
		}
		return true;
	}

	/************
	/**
	 * unpack a SNMP community message. The fields will be set as strings.
	 * A null or zero length string means that the field does not have
	 * a value
	 */
	public boolean unpack()
	{
		if (!super.unpack())
			return false;

		byte[] tmp = getResponsePayloadData();
		// Only a payload of exactly 192 bytes is accepted; none, shorter or longer makes unpack
		// return false and leaves the fields unchanged.
		if (tmp != null && tmp.length == SC_RESP_DATA_LENGTH)
		{
			// Success
		}
		else
			return false;
		// The returned array holds only payload data, so decoding starts from offset 0.
		readCommunity = decodeString(tmp, READ_COMMUNITY_OFFSET, 64);
		writeCommunity = decodeString(tmp, WRITE_COMMUNITY_OFFSET, 64);
		trapCommunity = decodeString(tmp, TRAP_COMMUNITY_OFFSET, 64);
		return true;
	}

	public String getReadCommunity() 
	{
		return readCommunity;
	}

	public void setReadCommunity(String readCommunity)
	{
		this.readCommunity = readCommunity;
	}

	public String getWriteCommunity() 
	{
		return writeCommunity;
	}

	public void setWriteCommunity(String writeCommunity)
	{
		this.writeCommunity = writeCommunity;
	}

	public String getTrapCommunity() 
	{
		return trapCommunity;
	}

	public void setTrapCommunity(String trapCommunity) 
	{
		this.trapCommunity = trapCommunity;
	}

	public String toString()
	{
		return (super.toString()+new String("SET SNMP COMMUNITY STRINGS: \n" +
							  "readCommunity=" +		readCommunity+
							"\nwriteCommunity="+		writeCommunity+
							"\ntrapCommunity="+		trapCommunity));
	}
}
