package com.rennemex.qms.hba.utils;

/**
 * Utility class for code used across modules.
 */
public class GeneralUtils {

	static byte[] tempdest = null;
	static int counter = 0;
	static final int WORK_CHUNK = 10000;

	public native static String getUserAgent() /*-{
		return navigator.userAgent;
	}-*/;

	/**
	 * Replace all invalid characters (character < 32 or character > 128) with a space ' '  
	 * @param oriString  The original String
	 * @return new String object.  If input string contains invalid characters,
	 * it will be replaced by a space ' ' for each such invalid character. 
	 */
	public static String stripChars(String oriString)
	{
		if( oriString != null )
		{
			for(int i=0; i<oriString.length(); i++)
			{
				if( ( (oriString.charAt(i) > 0x80) || (oriString.charAt(i) < 0x20) ) )
				{
					//Replace the invalid char with a blank ' '
					oriString = GeneralUtils.replaceCharAt(oriString,i,' ');
				}
			}
			return oriString.trim() ;
		}
		else
			return null;
	}
	
	/**
	 * Remove the leading zeros of a String.
	 * 
	 * @param str the String from which the leading zeros are to be removed.
	 */
	public static String removeLeadingZeros(String str)
	{
		if (str == null)
		{
			return null;
		}

        int i=0;
        char chars[] = str.toCharArray();
        while (i<str.length() && chars[i] == '0')
        {
            i++;
        }
        return (i == 0) ? str : str.substring(i);
	}
	
	/**
	 * PrintChars
	 * 
	 * @param  str -  The String to print
	 */
	public static void printChars(String str)
	{
		if (str == null)
		{
			return;
		}
		
		StringBuffer sb = new StringBuffer();
		char chars[] = str.toCharArray();
		for(int i = 0; i < str.length(); i++)
		{
			String s = "char[" + i + "]" + " = " + chars[i];
			sb.append(s);
		}
	}
	
	/**
	 * replace the character at a given position
	 * @param s -  The original String
	 * @param pos -  The position of the character to replace
	 * @param c - the new character
	 * @return The new String objects
	 */
	public static String replaceCharAt(String s, int pos, char c) 
	{
		StringBuffer buff = new StringBuffer(s);
        buff.setCharAt(pos, c);
        return buff.toString();
	}
	
	/**
	* An utility method to copy from one array to another. 
	*/
	public static void arrayCopy(byte[] src, int iSrcOffset, byte[] dest, int iDestOffset, int iLength)
	{
		for (int ii=0; ii< iLength; ii++)
		{
			dest[iDestOffset+ii] = src[iSrcOffset+ii];
		}
	}
}
