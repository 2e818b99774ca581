package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/**
 * NameServer abstract class.
 */
public abstract class UtilMsgNameServer extends UtilMessage
{
	int requestCode;	// NS_GAN_REQ_CODE : 4 bytes
	byte sequenceComplete;	// 1 byte
	byte messageRejected;	// 1 byte
	byte reasonCode;	// 1 byte
	byte reasonExplanation;	// 1 byte
	int entryIndex;	// 2 bytes 
	byte numberOfPorts;	// 1 byte
	byte portNumber;	// 1 byte

	
	// Offset into the received data buffer 
	private static final int NSR_REQUEST_CODE_OFFSET = 0;
	private static final int NSR_SEQUENCE_COMPLETE_OFFSET = 4;
	private static final int NSR_MESSAGE_REJECTED_OFFSET = 5;
	private static final int NSR_REASON_CODE_OFFSET = 6;
	private static final int NSR_REASON_EXPLANATION_OFFSET = 7;
	private static final int NSR_ENTRY_INDEX_OFFSET = 8;
	private static final int NSR_NUMBER_OF_PORTS_OFFSET = 10;
	private static final int NSR_PORT_NUMBER_OFFSET = 11;
	protected static final int NSR_DATA_OFFSET = 12;
	private static final int NSR_HEADER_LENGTH = NSR_DATA_OFFSET;
	private static final int NSR_COMMAND = 0x33;
	
	// Constructors
	/**
	 * Create a NS_GET request.
	 * 
	 * @param dest the destination
	 * @param listener the listener to receive notification on completion
	 * @param payloadLength the number of payload bytes after the header
	 * @param requestCode one of the NS_GET commands,
	 * used to retrieve name server data
	 * @param entryIndex the entry index sent with the request
	 */
	protected UtilMsgNameServer(
	    // the destination device
		UtilDestination dest,
		// the object to broadcast too
		UtilEventListener listener,	
		// the number of payload bytes;
		int payloadLength,
		// the name server request code
		int _requestCode,
		// the entry index
		byte _entryIndex )
	{
		super(dest, NSR_COMMAND, listener, payloadLength + NSR_HEADER_LENGTH);
		requestCode = _requestCode;
		entryIndex = _entryIndex;		
	}

	// Determine what command to use when calling sendRequest().
	/**
	 * Configure for a set command.
	 */
	public boolean setSetCommand(){ return false; }
	
	/**
	 * Configure for a get command.
	 */
	public boolean setGetCommand() { return true;}
		
	/**
	 * Return the state of the command.
	 */
	public boolean getIsSetCommand() { return false;}
		
	/**
	 * Encode the name server header of the payload.  Subclasses add their
	 * request data and calculate the checksum.
	 */
	public boolean pack()
	{
		if (!super.pack())
		{
			return false;
		}
		
		int dataOffset = getSendPayloadDataOffset();
		
		// Write the data request into the buffer
		// The only values that we are concerned with are the request code and the entry index.  The
		// Rest are returned.
		encodeInt(requestCode, dataBuffer, dataOffset + NSR_REQUEST_CODE_OFFSET);
		dataBuffer[dataOffset + NSR_SEQUENCE_COMPLETE_OFFSET] = 0;
		dataBuffer[dataOffset + NSR_MESSAGE_REJECTED_OFFSET] = 0;
		dataBuffer[dataOffset + NSR_REASON_CODE_OFFSET] = 0;
		dataBuffer[dataOffset + NSR_REASON_EXPLANATION_OFFSET] = 0;
		encodeShort(entryIndex, dataBuffer, dataOffset + NSR_ENTRY_INDEX_OFFSET);
		dataBuffer[dataOffset + NSR_NUMBER_OF_PORTS_OFFSET] = 0;
		dataBuffer[dataOffset + NSR_PORT_NUMBER_OFFSET] = 0;
		
		return true;
	}
	
	/**
	 * Used to convert the <code>byte</code> stream into the header fields.
	 */
	public boolean unpack()
	{
		if (!super.unpack())
		{
			return false;
		}
		
		byte responseData[] = getResponsePayloadData();
		
		if (null == responseData || responseData.length < NSR_HEADER_LENGTH)
		{
			setStatus(105);
			return false;
		}
			
		// unpack the response
		requestCode = decodeInt(responseData, NSR_REQUEST_CODE_OFFSET);
		sequenceComplete = responseData[NSR_SEQUENCE_COMPLETE_OFFSET];
		messageRejected = responseData[NSR_MESSAGE_REJECTED_OFFSET];
		reasonCode = responseData[NSR_REASON_CODE_OFFSET];
		reasonExplanation = responseData[NSR_REASON_EXPLANATION_OFFSET];
		entryIndex = decodeShort(responseData, NSR_ENTRY_INDEX_OFFSET);
		numberOfPorts = responseData[NSR_NUMBER_OF_PORTS_OFFSET];
		portNumber = responseData[NSR_PORT_NUMBER_OFFSET];

		return true;
	}
	
	
	
    public int getRequestCode(){ return requestCode;         }
    public byte getSequenceComplete(){ return sequenceComplete;}
    public byte getMessageRejected(){ return messageRejected; }
    public byte getReasonCode(){ return reasonCode;           }
    public byte getReasonExplanation(){ return reasonExplanation; }
	public int  getEntryIndex(){ return entryIndex;           }
    public byte getNumberOfPorts(){ return numberOfPorts;        }
    public byte getPortNumber(){ return portNumber;           }
    
    /**
     * Return debug information about the packet.
     */
    public String toString()
    {
		return super.toString() +
		new String
		(
			"NAME SERVER REQUEST \n" +
			"requestCode = " + requestCode + "\n" +
			"sequenceComplete = " + sequenceComplete + "\n" +
			"messageRejected = " + messageRejected + "\n" +
			"reasonCode = " + reasonCode + "\n" +
			"reasonExplanation = " + reasonExplanation + "\n" +			
			"entryIndex = " + entryIndex + "\n" +
			"numberOfPorts = " + numberOfPorts + "\n" +
			"portNumber = " + portNumber + "\n");
    }
}
