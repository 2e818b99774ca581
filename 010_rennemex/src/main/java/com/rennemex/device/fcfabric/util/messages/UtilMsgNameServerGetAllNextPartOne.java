package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/**
 * The NS_GET_NEXT command. This iterates over all port 
 * names that belong to the fabric, and returns the first part of the
 * data for each port name.
 */
public class UtilMsgNameServerGetAllNextPartOne extends UtilMsgNameServer
{
	int fcAddress;                // NS_GET_REQ_CODE : 4 bytes
	byte portType;                // NS_GET_PORT_TYPE_OFFSET : 1 bytes
	int portFcAddress;            // NS_GET_PORT_FC_ADDRESS : 3 bytes
	long worldWideName;           // NS_GET_WWN : 8 bytes
	String portName;              // NS_GET_PORT_NAME

	public final static int NS_GAN_REQ_LENGTH = 4;
	public final static int NS_GAN_REQ_CODE = 2;	// 4 bytes starting at 0
	public final static int NS_GAN_PORT_TYPE_OFFSET = 12;	// 1 byte : port type
	public final static int NS_GAN_PORT_FC_ADDRESS = 12;	// 3 byte : port fc address
	public final static int NS_GAN_WWN = 16;		// 8 byte
	public final static int NS_GAN_PORT_NAME_LENGTH  = 24;	// 1 byte : string length
	public final static int NS_GAN_PORT_NAME_ARRAY = 25;	// offset of string
	
	/**
	 * Set up for an NS_GET_NEXT command, which returns the first part of
	 * the data of the port following the given address.
	 * 
	 * @param dest the destination device
	 * @param listener the listener to receive notification of completion.
	 * @param reqFcAddress the fibre channel address.
	 */
	public UtilMsgNameServerGetAllNextPartOne(
		// the designation
		UtilDestination dest,
		// the object to broadcast too
		UtilEventListener listener,	
		// the lower 3 bytes of the fiber channel address :
		int reqFcAddress) 
	{
		super(dest, listener, NS_GAN_REQ_LENGTH, NS_GAN_REQ_CODE, (byte) 0);
		fcAddress = reqFcAddress;
	}
	
	/**
	 * Send the command to the switch.
	 */
	public boolean pack()
	{
		if (!super.pack())
		{
			return false;
		}
		
		int dataOffset = getSendPayloadDataOffset();
		
		// The only value that is of any concern is the fc address associated
		// with this device.
		encodeInt(fcAddress, dataBuffer, dataOffset + NS_GAN_PORT_FC_ADDRESS);

		encodeAndCalcCheckSum();
		return true;

	}

	/**
	 * Unpack the response from the switch.
	 */
	public boolean unpack()
	{
		if (!super.unpack())
		{
			return false;
		}
				
		if (messageRejected == 0)
		{		
			byte responseData[] = getResponsePayloadData();
			if (null == responseData || responseData.length < NS_GAN_PORT_NAME_ARRAY)
			{
				setStatus(105);
				return false;
			}
			
			portType = responseData[NS_GAN_PORT_TYPE_OFFSET];
			responseData[NS_GAN_PORT_TYPE_OFFSET] = 0;
			portFcAddress = decodeInt(responseData, NS_GAN_PORT_FC_ADDRESS);
			responseData[NS_GAN_PORT_TYPE_OFFSET] = portType;
			
			worldWideName = decodeLong(responseData, NS_GAN_WWN);
			
			int portNameLength = (int)responseData[NS_GAN_PORT_NAME_LENGTH];
			if (portNameLength < 0)
			{
				portNameLength = 256 + portNameLength;
			}
			portName = new String();
			char[] tempName = new char[2];
			tempName[1] = 0;
			for(int i =0; i < portNameLength; ++i)
			{
				tempName[0] = (char) responseData[NS_GAN_PORT_NAME_ARRAY + i];
				if (tempName[0] == 0)
				{
					break;
				}
				else
				{
					portName = portName + new String(tempName);
				}
			}			
			return true;
		}
		
		setStatus(105);
		return false;
	}
	
	//  All the get methods :
	public byte getPortType()
	{
		return portType;
	}
	
	public int getPortAddress()
	{
		return portFcAddress;
	}
	
	public long getWorldWideName()
	{
		return worldWideName;
	}
	
	public String getPortName()
	{
		return portName;
	}
	
	public String toString()
	{
		String str = super.toString();
		
		str = str +	new String
		(
			"GET NEXT ALL NEXT Part one\n" +
			"portType = " + portType + "\n" +
			"portFcAddress = " + Integer.toHexString(portFcAddress) + "\n" +
			"worldWideName = " + Long.toHexString(worldWideName) + "\n" +
			"portName = " + portName + "\n");
	
		return str;
	}
}
