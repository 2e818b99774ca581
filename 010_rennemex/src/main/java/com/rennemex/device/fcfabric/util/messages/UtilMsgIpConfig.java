/*
 * Builds and parses a device's IP configuration message. The no-argument constructor prepares a
 * set with a 24-byte payload, and the destination/listener constructor prepares a get with no
 * payload. pack() writes six 4-byte fields into the send buffer only for a set, then encodes the
 * checksum. unpack() decodes the same six fields from a response into the fields the getters
 * return. setSetCommand and setGetCommand change the command and the data length together, so
 * switching must happen before pack() to take effect.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;
import com.rennemex.util.IpAddress;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class UtilMsgIpConfig extends UtilMessage  
{
	/**
	 * address and gateway are held as InetAddress but travel as ints, converted by inetToIp when
	 * packing and IpAddress.intToIPv4 when unpacking; mask and broadcast stay raw ints.
	 */
	InetAddress address;
	int mask;
	int broadcast;
	InetAddress gateway;
	int useBootp;
	int arpTimeout;

	/**
	 * Byte offsets of each 4-byte field within the payload; the last field at 20 plus its 4 bytes
	 * gives the 24-byte length used for set and response.
	 */
	private static final int IPC_NETWORK_ADDRESS_OFFSET = 0;
	private static final int IPC_NETWORK_MASK_OFFSET = 4;
	private static final int IPC_NETWORK_BROADCAST_OFFSET = 8;
	private static final int IPC_GATEWAY_OFFSET = 12;
	private static final int IPC_USE_BOOTP_OFFSET = 16;
	private static final int IPC_ARP_TIMEOUT_OFFSET = 20;
	private static final int IPC_REQ_DATA_LENGTH = 0;
	private static final int IPC_SET_DATA_LENGTH = 24; 
	private static final int IPC_RESP_DATA_LENGTH = 24;
	private static final int IPC_REQ_COMMAND = 0x84;
	private static final int IPC_SET_COMMAND = 0x85;
	
	// Constructors
	public UtilMsgIpConfig()
	{
		super(null, IPC_SET_COMMAND, null, IPC_SET_DATA_LENGTH);
	}
	
	public UtilMsgIpConfig(UtilDestination dest, UtilEventListener listener)
	{
		super(dest, IPC_REQ_COMMAND, listener, IPC_REQ_DATA_LENGTH);
	}
	
	// Determine what command to use when calling sendRequest(). Every
	// command must override those matched to its command type.
	public boolean setSetCommand()
	{
		// Command and data length are set together so the payload size matches what pack() writes
		// for this command.
		command = IPC_SET_COMMAND;
		setDataLength(IPC_SET_DATA_LENGTH);
		return true;
	}

	public boolean setGetCommand()
	{
		command = IPC_REQ_COMMAND;
		setDataLength(IPC_REQ_DATA_LENGTH);
		return true;
	}

	// Find out if the message is a get or set command. Every command must
	// override boolean functions that match its command type.
	public boolean getIsSetCommand()
	{
		return command == IPC_SET_COMMAND;
	}

	// Pack the message and make ready to send
	public boolean pack()
	{
		if (!super.pack())
		{
			return false;
		}
		
		if (command == IPC_SET_COMMAND)
		{
			int dataOffset;
	
			// Field offsets are relative to the payload start; for example, the gateway lands at
			// dataOffset + 12.
			dataOffset = getSendPayloadDataOffset();
			encodeInt(inetToIp(address), dataBuffer, dataOffset + IPC_NETWORK_ADDRESS_OFFSET);
			encodeInt(mask, dataBuffer, dataOffset + IPC_NETWORK_MASK_OFFSET);
			encodeInt(broadcast, dataBuffer, dataOffset + IPC_NETWORK_BROADCAST_OFFSET);
			encodeInt(inetToIp(gateway), dataBuffer, dataOffset + IPC_GATEWAY_OFFSET);
			encodeInt(useBootp, dataBuffer, dataOffset + IPC_USE_BOOTP_OFFSET);
			encodeInt(arpTimeout, dataBuffer, dataOffset + IPC_ARP_TIMEOUT_OFFSET);
			// The checksum is computed after all six fields are written, so it covers them.
			encodeAndCalcCheckSum();
		}
		return true;
	}

	// unpack the message after receipt and parse the data
	public boolean unpack() {
		if (!super.unpack()) {
			return false;
		}
		byte responseData[] = getResponsePayloadData();
		if (responseData == null || responseData.length < IPC_RESP_DATA_LENGTH) {
			// A missing or short payload is accepted only for a set; for a get, it records status
			// 105 and fails.
			if (!getIsSetCommand()) // responseData will be null on a successfull set.
			{
				setStatus(105);
				return false;
			}
			else {
				return true;
			}
		}

		// Response offsets count from the start of the payload array itself, unlike pack(), which
		// adds the buffer offset.
		int networkAddress = decodeInt(responseData, IPC_NETWORK_ADDRESS_OFFSET);
		mask = decodeInt(responseData, IPC_NETWORK_MASK_OFFSET);
		broadcast = decodeInt(responseData, IPC_NETWORK_BROADCAST_OFFSET);
		int gatewayAddress = decodeInt(responseData, IPC_GATEWAY_OFFSET);
		useBootp = decodeInt(responseData, IPC_USE_BOOTP_OFFSET);
		arpTimeout = decodeInt(responseData, IPC_ARP_TIMEOUT_OFFSET);
		// The catch is empty, so on UnknownHostException address and/or gateway keep their
		// previous values while unpack still returns true.
		try {
			address = InetAddress.getByName(IpAddress.intToIPv4(networkAddress));
			gateway = InetAddress.getByName(IpAddress.intToIPv4(gatewayAddress));
		} catch (UnknownHostException e) {
		}
		return true;
	}

	public InetAddress getAddress() 
	{
		return address;
	}

	public int getMask() 
	{
		return mask;
	}

	public int getBroadcast() 
	{
		return broadcast;
	}

	public InetAddress getGateway() 
	{
		return gateway;
	}

	public int getUseBootp() 
	{
		return useBootp;
	}

	public int getArpTimeout() 
	{
		return arpTimeout;
	}
	
	public void setAddress(InetAddress addr)
	{
		address = addr;
	}
	
	public void setMask(int val)
	{
		mask = val;
	}
	
	public void setBroadcast(int val)
	{
		broadcast = val;
	}
	
	public void setGateway(InetAddress addr)
	{
		gateway = addr;
	}
	
	public void setUseBootp(int val)
	{
		useBootp = val;
	}
	
	public void setArpTimeout(int val)
	{
		arpTimeout = val;
	}
	
	public String toString()
	{
		// mask and broadcast are printed in hex, address as its host address or "null", and
		// gateway through its own toString.
		return super.toString() +
		new String
		(
			"IP CONFIG " + ((getIsSetCommand()) ? "SET" : "GET") + "\n" +
			"address = " + ((address != null) ? address.getHostAddress() : "null") + "\n" + 
			"mask = " + Integer.toHexString(mask) + "\n" +
			"broadcast = " + Integer.toHexString(broadcast) + "\n" +
			"gateway = " + gateway + "\n" +
			"useBootp = " + useBootp + "\n" +
			"arpTimeout = " + arpTimeout + "\n");
	}
}
