package com.rennemex.util;

import java.util.Vector;

/**
 * This class represents a node in the Windows Registry, to keep track of its value and
 * type.  Currently, this supports four types of registry elements:
 *       Strings, 32-bit Integers, Binary Data, and Arrays of Strings
 * These are treated as Objects: Strings are treated as String objects, ints are Integer objects,
 * binary is an instance of byte[], and an array of Strings is an instance of String[].
 */
public class WindowsRegistryElement 
{
	/** Indicating that this node is not of type String, Integer, Binary, or Array of Strings **/
	public static final int REG_NONE = 0;
	/** Indicating that this node is of type String **/
	public static final int REG_SZ  = 1;
	/** Indicating that this node is of type Binary **/
	public static final int REG_BINARY = 3;
	/** Indicating that this node is ot type Integer **/
	public static final int REG_DWORD = 4;
	/** Indicating that this node is of type Array of Strings **/
	public static final int REG_MULTI_SZ = 7;

	/**
	 * Starts as REG_NONE, so getValue returns null until setValue accepts a value.
	 */
	int m_elementType = 0;
	Object m_Value = null;

	/** Get the value of this element, setting the type as an Object. **/
	public Object getValue()
	{
		switch(m_elementType)
		{
			case REG_SZ:
			case REG_BINARY:
			case REG_DWORD:
			case REG_MULTI_SZ:
				return m_Value;
		}

		return null;
	}

	/** Set the type and value of this Registry Element, if type is one of the supported types, and
	 * the right value type is being passed as value.</P>
	 *       <B>Currently Supported types:</P>
	 *             REG_NONE    = The value is cleared, whatever is passed
	 *             REG_SZ      = Only value of type 'String' or 'byte[]' will be accepted
	 *             REG_BINARY  = Only value of type 'byte[]' will be accepted
	 *             REG_DWORD   = Only value of type 'Integer' will be accepted
	 *             REG_MULTI_SZ = Only value of type 'String[]' or 'byte[]' will be accepted
	 */
	public void setValue(int valueType, Object value)
	{
		switch(valueType)
		{
			case REG_NONE:
				m_Value = null;
				break;

			case REG_SZ:
				if(value instanceof byte[])
				{
					// Decoded with the platform default charset; zero bytes, such as a terminator,
					// stay in the string as characters.
					m_Value = new String((byte[])value);
				}
				else if(value instanceof String)
				{
					m_Value = value;
				}
				else
				{
					// A rejected value returns before the type is set, leaving type and value
					// unchanged; null is rejected for every type but REG_NONE.
					return;
				}

				break;

			case REG_BINARY:
				if(value instanceof byte[])
					m_Value = value;
				else
					return;

				break;

			case REG_DWORD:
				if(value instanceof Integer)
					m_Value = value;
				else
					return;

				break;

			case REG_MULTI_SZ:
				// Converting on store means REG_MULTI_SZ always holds a String[], which
				// toByteArray relies on when it casts.
				if(value instanceof byte[]) // translate from byte[] to String[]
					m_Value = translate_MULTI_SZ_ToStringArray((byte[])value);
				else if(value instanceof String[])
					m_Value = value;
				else
					return;

				break;

			default:
				return;
		}

		// Set only after a value is accepted, so the type always matches the class of m_Value.
		m_elementType = valueType;
	}

	/** Return m_elementType **/
	public int getType()
	{
		return m_elementType;
	}

        /** 
         * Common static function used to translate a byte array, in MULTI_SZ format, to an array of Strings.  
         * Each string is separated by a terminating null, and the MULTI_SZ string itself ends with an additional
         * terminating null.
         */
	public static String[] translate_MULTI_SZ_ToStringArray(byte[] byteArr)
	{
		// Since finding the number of individual strings beforehand would be a pain,
		//    let's store the location of EACH NULL in the string in a Vector.  This allows dynamic growing of array
		Vector posVector = new Vector();
		int currByte = 0;
		int numberOfStrings = 0;
		int idx;

		// Figure out number of strings, and find positions of 1st Nulls
		for(idx = 0; idx < byteArr.length - 1; idx++)
		{
			// The loop stops one byte short so byteArr[idx + 1] stays in range; the last byte is
			// never checked, so a string ended only by it is dropped.
			if(byteArr[idx] == 0)
			{
				numberOfStrings++;
				posVector.add(new Integer(idx));

				// Check if this isn't double, terminating null
				if(byteArr[idx + 1] == 0)
					break;
			}
		}

		// Example: {'a',0,'b',0,0} finds nulls at 1 and 3 and stops at the double null, giving
		// ["a","b"]; {0,0} gives one empty string, and an empty array gives none.
		String[] retVal = new String[numberOfStrings];

		// Iterate once more time, constructing strings from substrings
        currByte = 0;
		for(idx = 0; idx < numberOfStrings; idx++)
		{
			int nextByte = ((Integer)posVector.get(idx)).intValue();
			retVal[idx] = new String(byteArr, currByte, nextByte - currByte);
			currByte = nextByte + 1;
		}

		return retVal;
	}

	/** Translate the type of object stored in value field of this class into a byte array.  If type is
	 * REG_SZ, simply cast the String to String, and return the bytes.  If type is REG_BINARY, cast value
	 * as byte[] and return that.  If type is REG_MULTI_SZ, cast value as an array of Strings, and create
	 * a new byte array to represent the MULTI_SZ type data. <P>
	 * <B>NOTE:</B> If type is REG_DWORD, null will be returned.<P>
	 * <B>NOTE:</B> If type is REG_NONE, null will be returned. <P>
         */
	public byte[] toByteArray()
	{
		byte[] retData;

		switch(m_elementType)
		{
			case REG_SZ: // return String->byte array
				retData = ((String)m_Value).getBytes();
				break;

			case REG_BINARY: // return byte[]
				// Returns the stored array itself, so writes to the result change this element.
				retData = (byte[])m_Value;
				break;

			case REG_MULTI_SZ: // translate String[] to byte[]
				String[] strArr = (String[])m_Value;
				// Starts at 1 for the final null, and each string adds its length plus its own
				// null: ["a","bc"] gives 6 bytes a,0,b,c,0,0, and an empty array gives {0}.
				int loc, len, totalLen = 1;

				// Find total length necessary to allocate new byte array
				for(int idx = 0; idx < strArr.length; idx++)
					totalLen += (strArr[idx].getBytes().length) + 1;

				retData = new byte[totalLen];

				loc = 0;
				// now extract individual string byte arrays and copy to new array
				for(int idx = 0; idx < strArr.length; idx++)
				{
					len = (strArr[idx].getBytes()).length;
					System.arraycopy(strArr[idx].getBytes(), 0, retData, loc, len);
					loc += len + 1;

					retData[loc - 1] = 0;  // set terminating null between strings in byte array
				}

				retData[totalLen - 1] = 0; // set terminating null at end of byte array
				break;
			default: // neglect REG_DWORD, REG_NONE types
				return null;
		}

		return retData;
	}
}
