package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;
import com.rennemex.util.IpAddress;

import java.net.InetAddress;

// This is the Fabric Unzoned NS_GET_NEXT command. This iterates over all port names that belong to the device,
// and returns data for each port name.
public class UtilMsgNameServerGetAllNextFabricUnzoned extends UtilMsgNameServer
{
	int fcAddress;                // NS_GAN_REQ_CODE : 4 bytes
	byte portType;                // NS_GAN_PORT_TYPE_OFFSET : 1 bytes
	int portFcAddress;            // NS_GAN_PORT_FC_ADDRESS : 3 bytes
	long worldWideName;           // NS_GAN_WWN : 8 bytes
	String portName;              // NS_GAN_PORT_NAME_ARRAY
	long nodeWorldWideName;       // NS_GAN_NODE_WWN_OFFSET : 8 bytes
	String nodeName;              // NS_GAN_NODE_ARRAY_OFFSET
	int    processAssociator[]=new int[2];       // NS_GAN_PROCESS_ASSOCIATORS_OFFSET : 8 bytes
	InetAddress ipAddress[];      // NS_GAN_IP_ADDRESSES_OFFSET : 16 bytes
	int    classOfService;        // NS_GAN_CLASS_OF_SERVICE_OFFSET: 4 bytes
	int    fc4Types[] = new int[8];      // NS_GAN_FC4_TYPES_OFFSET : 32 bytes
	
	public final static int NS_GAN_REQ_LENGTH = 4;
	public final static int NS_GAN_REQ_CODE = 0x1c;		// 4 bytes starting at 0
	public final static int NS_GAN_PORT_TYPE_OFFSET = 12;	// 1 byte : port type
	public final static int NS_GAN_PORT_FC_ADDRESS = 12;	// 3 bytes : FC address
	public final static int NS_GAN_WWN = 16;				// 8 bytes
	public final static int NS_GAN_PORT_NAME_LENGTH  = 24;	// 1 byte : string length
	public final static int NS_GAN_PORT_NAME_ARRAY = 25;	// offset of string
	
	// Offsets to various fields in the payload   
	public static final int NS_GAN_NODE_WWN_OFFSET				= 152;
	public static final int NS_GAN_NODE_LENGTH_OFFSET					= 160;
	public static final int NS_GAN_NODE_ARRAY_OFFSET					= 161;
	
	public static final int NS_GAN_PROCESS_ASSOCIATORS_OFFSET	= 288;	// NS_GAN_PROCESS_ASSOCIATORS_OFFSET : 8 bytes
	public static final int NS_GAN_IP_ADDRESSES_OFFSET			= 296;	// NS_GAN_IP_ADDRESSES_OFFSET : 16 bytes
	public static final int NS_GAN_CLASS_OF_SERVICE_OFFSET		= 312;	// NS_GAN_CLASS_OF_SERVICE_OFFSET: 4 bytes
	public static final int NS_GAN_FC4_TYPES_OFFSET				= 316;	// NS_GAN_FC4_TYPES_OFFSET : 32 bytes
	
	public static final int NS_GAN_TIMEOUT = 4000; 

	// Constructor
	/**
	 * Set up for a Fabric NS_GET_NEXT command, which returns a linked list of the
	 * unzoned members of a fabric.
	 * 
	 * @param dest the destination device
	 * @param listener the listener to receive notification of completion.
	 * @param reqFcAddress the fibre channel address.
	 */
	public UtilMsgNameServerGetAllNextFabricUnzoned(
		// the designation
		UtilDestination dest,
		// the object to broadcast too
		UtilEventListener listener,	
		// the lower 3 bytes of the fiber channel address :
		int reqFcAddress )
	{
		super(dest, listener, NS_GAN_REQ_LENGTH, NS_GAN_REQ_CODE, (byte) 0);
		fcAddress = reqFcAddress;
		
		timeoutValue = NS_GAN_TIMEOUT;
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
		
		// The only value that is of any concern to us in the fcAddress
		encodeInt(fcAddress, dataBuffer, dataOffset + NS_GAN_PORT_FC_ADDRESS);

		encodeAndCalcCheckSum();
		return true;

	}

	/**
	 * Unpack the response from the switch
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
			if (null == responseData || responseData.length < NS_GAN_FC4_TYPES_OFFSET + 32)
			{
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
			if (portNameLength > 127)
			{
				portNameLength = 127;				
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
			
			nodeWorldWideName = decodeLong(responseData, NS_GAN_NODE_WWN_OFFSET);
			
			
			// The first byte tells us how long the string is :
			int nodeNameLength = (int)responseData[NS_GAN_NODE_LENGTH_OFFSET];
			
			// We need to deal correctly with positive and negative values in nodeNameLength.  
			// Convert to positive
			if (nodeNameLength < 0)
			{
				nodeNameLength = 256 + nodeNameLength;
			}
			
			// Only return this many chars.
			if (nodeNameLength > 127)
			{
				nodeNameLength = 127;				
			}
	
			// Now read that many bytes, stopping at the first null.
			nodeName = new String();
			char[] tempNodeName = new char[2];
			tempNodeName[1] = 0;
			for(int i =0; i < nodeNameLength; ++i)
			{
				tempNodeName[0] = (char)responseData[NS_GAN_NODE_ARRAY_OFFSET + i];
				if (tempNodeName[0]==0)
				{
					break;
				}
				else
				{
					nodeName = nodeName + new String(tempNodeName);
				}
			}			
			
			processAssociator = new int[2];
			processAssociator[0] = decodeInt(responseData,NS_GAN_PROCESS_ASSOCIATORS_OFFSET);
			processAssociator[1] = decodeInt(responseData,NS_GAN_PROCESS_ASSOCIATORS_OFFSET + 4);
			
			// We can be nice and assure ourselves no more than 4 ip addresses get set.
			final int NUM_IPS = 4;
			ipAddress = new InetAddress[NUM_IPS];
				   
			for (int i = 0; i < NUM_IPS; ++i)
	        {
				try 
	           	{
	           		ipAddress[i] = 
	           			InetAddress.getByName(
	           				IpAddress.intToIPv4(decodeInt(responseData, NS_GAN_IP_ADDRESSES_OFFSET + (4 * i)))); 
	           	}
	           	catch(Exception e)
	           	{
	           		// just don't set it 
	           		ipAddress[i] = null;
	           	}
	        }

			classOfService = decodeInt(responseData, NS_GAN_CLASS_OF_SERVICE_OFFSET);

			fc4Types = new int[8];

			for (int i = 0; i < 8; ++i)
	        {
				fc4Types[i] = decodeInt(
					responseData, 
					NS_GAN_FC4_TYPES_OFFSET + (i * 4));
	        }
	
			return true;
		}
		
		return false;
	}
	
	//  All the get methods :
	public int getReqFcAddress()
	{
		return fcAddress;
	}
	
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
	
	public long getNodeWorldWideName()
	{
		return nodeWorldWideName;
	}
	
	public String getNodeName()
	{
		return nodeName;
	}
	
	public int getProcessAssociator(int index)
	{
		if (index >= 0 && index < processAssociator.length)
		{
			return processAssociator[index];
		}
		return 0;
	}
	
	public InetAddress getIpAddress(int index)
	{
		if (ipAddress != null && index >= 0 && index < ipAddress.length)
		{
			return ipAddress[index];
		}
		return null;
	}
	
	public int getClassOfService()
	{
		return classOfService;
	}
	
	public int getFc4Type(int index)
	{
		if (index >= 0 && index < fc4Types.length)
		{
			return fc4Types[index];
		}
		return 0;
	}
	
	public String toString()
	{
		String str = super.toString();
		
		str = str +
		new String
		(
			"GET NEXT ALL NEXT FABRIC UNZONED\n" +
			"portType = " + portType + "\n" +
			"portFcAddress = " + Integer.toHexString(portFcAddress) + "\n" +
			"worldWideName = " + Long.toHexString(worldWideName) + "\n" +
			"portName = " + portName + "\n");
	
		str = str + 
		new String
		(	
			"nodeWorldWideName = " + Long.toHexString(nodeWorldWideName) + "\n" +
			"nodeName = " + nodeName + "\n" +
			"processAssociator[0] = " + processAssociator[0] + "\n" +
			"processAssociator[1] = " + processAssociator[1] + "\n");
		if (ipAddress != null)
			for (int i = 0; i < ipAddress.length; i++)
			{
				str = str + new String(" " + ipAddress[i].getHostAddress() + ",");
			}
 		str = str + 
				new String("classOfService = " + classOfService + "\n");
		if (fc4Types != null)
		{
			for (int i = 0; i < fc4Types.length; i++)
			{ 
				str = str + new String("Fc4Type[" + i + "]= " + fc4Types[i] + ",");
			}
		}
		str = str + "\n";
		return str;
	}
}
