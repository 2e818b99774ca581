package com.rennemex.qms.bridge.util;

import com.rennemex.qms.bridge.BridgeConstants;

/**
 * This utility class used to hold all the common routine that have to do with 
 * formatting the data that coming from the bridge.
 */
public class FormatUtils 
{
	/**
	 * This getWorldWideName method returns the World Wide Name.
	 * @return World Wide Name as string.
	 */
	public static String getWorldWideName(char[] wwn)
	{
		String formattedString = null;
		String index0 = null;
		String index1 = null;
		String index2 = null;
		String index3 = null;
		String index4 = null;
		String index5 = null;
		String index6 = null;
		String index7 = null;

		// Needs at least eight chars, and only the low byte of each is used, so 0x1234 prints as
		// 34.
		index0 = Integer.toHexString(wwn [0] & 0xFF);
		index1 = Integer.toHexString(wwn [1] & 0xFF);
		index2 = Integer.toHexString(wwn [2] & 0xFF);
		index3 = Integer.toHexString(wwn [3] & 0xFF);
		index4 = Integer.toHexString(wwn [4] & 0xFF);
		index5 = Integer.toHexString(wwn [5] & 0xFF);
		index6 = Integer.toHexString(wwn [6] & 0xFF);
		index7 = Integer.toHexString(wwn [7] & 0xFF);

		// A single hex digit gets the "Zero" string in front, so that each group keeps two places;
		// 0x0A gives just a before this.
		if (index0.length() == 1)
		{
			index0 = BridgeConstants.getString("Zero") + index0;
		}
		if (index1.length() == 1)
		{
			index1 = BridgeConstants.getString("Zero") + index1;
		}
		if (index2.length() == 1)
		{
			index2 = BridgeConstants.getString("Zero") + index2;
		}
		if (index3.length() == 1)
		{
			index3 = BridgeConstants.getString("Zero") + index3;
		}
		if (index4.length() == 1)
		{
			index4 = BridgeConstants.getString("Zero") + index4;
		}
		if (index5.length() == 1)
		{
			index5 = BridgeConstants.getString("Zero") + index5;
		}
		if (index6.length() == 1)
		{
			index6 = BridgeConstants.getString("Zero") + index6;
		}
		if (index7.length() == 1)
		{
			index7 = BridgeConstants.getString("Zero") + index7;
		}

		// The eight groups are joined by the "Dash" string, and hex letters are uppercased last,
		// so 0xab appears as AB.
		formattedString = index0 + BridgeConstants.getString("Dash") + index1 +
			BridgeConstants.getString("Dash") + index2 +
			BridgeConstants.getString("Dash") + index3 +
			BridgeConstants.getString("Dash") + index4 +
			BridgeConstants.getString("Dash") + index5 +
			BridgeConstants.getString("Dash") + index6 +
			BridgeConstants.getString("Dash") + index7;
		formattedString = formattedString.toUpperCase();

		return formattedString;
	}
	
	/**
	 * This getPortID method returns the Port ID.
	 * @return Port Id as string.
	 */
	public static String getPortID(char[] pid)
	{
		String formattedString = null;
		String index0 = null;
		String index1 = null;
		String index2 = null;

		// Needs at least three chars, and follows the same low-byte, padding and uppercase rules
		// as getWorldWideName.
		index0 = Integer.toHexString(pid [0] & 0xFF);
		index1 = Integer.toHexString(pid [1] & 0xFF);
		index2 = Integer.toHexString(pid [2] & 0xFF);

		if (index0.length() == 1)
		{
			index0 = BridgeConstants.getString("Zero") + index0;
		}
		if (index1.length() == 1)
		{
			index1 = BridgeConstants.getString("Zero") + index1;
		}
		if (index2.length() == 1)
		{
			index2 = BridgeConstants.getString("Zero") + index2;
		}

		formattedString = index0 + BridgeConstants.getString("Dash") + index1 +
			BridgeConstants.getString("Dash") + index2;
		formattedString = formattedString.toUpperCase();

		return formattedString;
	}
	
	/**
	 * This method used to turn a Java String to a char array of fixed length,
	 * padded with zero chars.
	 * @param inputString  The input java (UTF-16) String.
	 * @param lengthLimit  The maximum length for the char array
	 * @return The char array
	 */
	static public char[] string2CharArray(String inputString, int lengthLimit)
	{
		// A negative lengthLimit throws here, before the input is looked at.
		char[] outputChars = new char[lengthLimit];
		String inputStringNonNull;

		// A null input gives an all-zero array of lengthLimit chars.
		if(inputString==null)
		{
			inputStringNonNull="";
		}
		else
		{
			inputStringNonNull=inputString; 
		}

		char[] tempchar = inputStringNonNull.toCharArray();
		// Longer input is cut to lengthLimit chars, so "abcdef" with a limit of 4 gives abcd.
		int length = Math.min(lengthLimit, inputStringNonNull.length());

		for (int ii=0; ii < length; ii++)
		{
			outputChars[ii] = tempchar[ii]; 
		}

		if (length < lengthLimit)
		{
			for (int ii=length; ii< lengthLimit; ii++)
			{
				outputChars[ii] = 0; 
			}
			return outputChars; 
		}

		return outputChars; 
	}
	
	/**
	 * This method used to turn a unit16 array to an unit8 array,
	 * keeping only the low 8 bits of each char.
	 * 
	 * @param  unsignedCharArray: The unit16 array
	 * @return The unit8 array, or null if the input is null or empty
	 */
	public static short[] charArray2ShortArray(char[] unsignedCharArray) 
	{
		short[] returnShortArray = null; 

		// if the array is null or empty, then return null
		if(unsignedCharArray!=null && unsignedCharArray.length>0)
		{
			returnShortArray = new short[unsignedCharArray.length];
		}
		else
		{
			return returnShortArray; 
		}

		for (int ii=0; ii < unsignedCharArray.length; ii++) 
		{
			returnShortArray[ii] = uchar2short(unsignedCharArray[ii]); 
		}
		return returnShortArray; 
	}
	
	/**
	 * This method used to turn a java unsigned char (uint16) to a java unsigned byte (uint8)
	 * by keeping only the low 8 bits.
	 * 
	 * @param  unsignedChar: The unsigned char (uint16) to be turned
	 * @return The java unsigned byte (uint8)
	 */
	public static short uchar2short(char unsignedChar)
	{
		// Example: char 0x01A5 gives bit 7 = 1 and low bits 0x25, combined to 0xA5 (165). The
		// result is always 0 to 255.
		short tmpShort0 = (short)unsignedChar; 

		// the bit 7 is the most significant bit for this unsigned16 to keep. 
		// all the bit later than 7 will be erased.
		short tmpShort1 = (short)((tmpShort0>>>7) & 0x0001); 
		short tmpShort2 = (short)(unsignedChar & 0x007F);
		short tmpShort3 = (short)(tmpShort2 | (tmpShort1<<7)); 

		return tmpShort3; 
	}


	/**
	 * This method used to turn a short array to a char array. The 
	 * returnCharArray will have the same length as requested; missing
	 * entries are filled with zero chars.
	 * 
	 * @param  shortArray  The short array to be copied
	 * @param  length  The length to be copied
	 * @return The char array
	 */
	public static char[] shortArray2CharArray(final short[] shortArray, final int length)
	{
		char[] returnCharArray = new char[length];

		// A null array, or a length beyond shortArray, gives zero chars for the rest. The length
		// must not be negative.
		for (int ii=0; ii < length; ii++)
		{
			if(shortArray!=null && ii < shortArray.length)
			{
				// Negative shorts sign-extend, so (short)-1 becomes char 0xFFFF, not 0xFF.
				returnCharArray[ii] = (char) shortArray[ii];
			}
			else
			{
				returnCharArray[ii]=0; 
			}
		}
		return returnCharArray; 
	}

}
