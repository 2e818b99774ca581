package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/**
 * Write data to memory.
 */
public class UtilMsgMemoryWrite extends UtilMessage
{
	int address;
	byte[] data;
	static final int UM_MW_ADDRESS_OFFSET = 0;
	static final int UM_MW_DATA_COUNT_OFFSET = 4;
	static final int UM_MW_DATA_OFFSET = 8;

	protected static final int UM_MW_COMMAND = 0x04;
	protected static final int UM_MW_DATA_LENGTH = 0x1f0; // max len

	// Constructors
	/**
	 * Create a memory write request.
	 * @param dest the UtilDestination of the destination
	 * @param listener the listener to receive notification of completion
	 * @param address the address of the memory that will be the destination
	 * @param data the data to be written
	 */
	public UtilMsgMemoryWrite(
		UtilDestination dest,
		UtilEventListener listener,
		int address,
		byte[] data)
	{
		super(dest, UM_MW_COMMAND, listener, UM_MW_DATA_LENGTH);
		this.data = data;
		this.address = address;
	}
	

	// Determine what command to use when calling sendRequest().
	/**
	 * This command is always a set.
	 */
	public boolean getIsSetCommand() { return true;}
	
	/**
	 * Configure for a get command.
	 */
	public boolean setGetCommand(){ return false; }
	
	/**
	 * Configure for a set command. 
	 */
	public boolean setSetCommand(){ return true; }
	
	/**
	 * Pack the request and make it ready to send.
	 */
	public boolean pack()
	{
		if (!super.pack())
		{
			return false; //unable to perform memory write
		}
		
		
		int dataOffset = getSendPayloadDataOffset();
		
		// Write the address and Data Length to the buffer
		encodeInt(address, dataBuffer, dataOffset + UM_MW_ADDRESS_OFFSET);
		encodeInt(data.length, dataBuffer, dataOffset + UM_MW_DATA_COUNT_OFFSET);
		
		// encode the data to be written
		System.arraycopy(data, 0, dataBuffer, dataOffset +  UM_MW_DATA_OFFSET, data.length);
		
		// Encode and calculate the CheckSum
		encodeAndCalcCheckSum();
		
		return true;
	}
	
	/**
	 * Unpack the response from the agent.
	 */
	public boolean unpack()
	{
		if (!super.unpack())
		{
			return false;
		}
		
		// no data is returned by this command
		return true;
	}
}
