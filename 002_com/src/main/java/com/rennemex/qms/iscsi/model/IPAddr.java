package com.rennemex.qms.iscsi.model;

import com.rennemex.util.Trace;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Provides access to basic IP Address operations, to include Setting and Getting 
 * and Validating IPV4 and IPV6 addresses.
 * 
 */  
/*
 *  
 * General information on multi-byte ip addr initialization: 
 * IPv6 addresses are expressed by using 8 groups of 4 hexadecimal digits separated by colons, 
 * for example: 2001:0db8:0000:0000:0000:ff00:0042:8329 Leading zeros can be omitted. 
 * For example, the above address can be simplified and displayed in the following ways: 2001:db8:0:0:0:ff00:42:8329 
 * 2001:db8::ff00:42:8329 In an address with long runs of zeros in it, the consecutive zero fields may be represented 
 * by "::", for example: 1080::8:800:200C:417A 
 */
public class IPAddr implements Serializable
{
	/** Keep For Serialization */
	static final long serialVersionUID = -5067313783238353801L;

	/** Class Constants - public constants*/
	public static final int MAX_ADDRESS_LENGTH = 16;
	public static final int UNKNOWN = -1;
	public static final int	SDMGT_IPV4_TYPE	= 0;
	public static final int	SDMGT_IPV6_TYPE	= 1;
	
	public static final int NUM_IPV4_FIELDS = 4;
	public static final int NUM_IPV6_DISPLAY_FIELDS = 8;
	public static final int MAX_IPV6_FIELD_VALUE = 0x0000FFFF;
	public static final int Min_IPV6_FIELD_VALUE = 0x00000000;	

	/** Class Variables - private */
	private short m_Address[];
	private int m_Type;
	private boolean 	m_DisplayLeadZeros = false;
    private boolean		m_DisplayCompactIPV6 = true;

    
    /** thread sync object*/
    private static volatile Object m_syncObject = new Object();
    
	/**
	 *  Class Constructors
	 */
	
	/**
	 *  Constructor for a specific IP type
	 *  @param type
	 */
	public IPAddr(int type)
	{
		// Always 16 slots, one byte value per slot. IPv4 uses slots 0..3; IPv6 uses all 16 as
		// high/low byte pairs.
		m_Address = new short[MAX_ADDRESS_LENGTH];
		// Any int is accepted. Types other than the two constants are rendered and checked as
		// IPv4.
		setType(type);
	}
	
	/** Constructor for a default IP Type 4.*/
	public IPAddr()
	{
		// assume default type for IP is an IPV4 type
		this(SDMGT_IPV4_TYPE);
	}

	
	/**
	 * Copies the contents of the other address and sets this instance contents.
	 * @param ip
	 */
	public void copy(IPAddr ip)
	{	
		if (ip != null)
		{
			this.m_Type = ip.getType();
			// The display flags are not copied. A null argument leaves this instance unchanged.
			ip.getAddress(this.m_Address);
		}
	}
	
	/**
	 * Gets the address as an array of shorts (actual values) for each of the 
	 * IP address parts.
	 * @param address 
	 * @return short[] the address
	 */
	public short[] getAddress(short[] address)
	{
		// With a caller array, min(length, 16) slots are copied into that same array and it is
		// returned. With null, a new 16-slot array is returned.
		short[] addr = address;
			
		// Check if an address was already allocated, if not create a new one for caller
		if (addr == null)
		{	
			addr = new short[MAX_ADDRESS_LENGTH];
		}
		
		int length = 0;
		
		if (address != null)
		{
			length	= Math.min(address.length, MAX_ADDRESS_LENGTH);
		}
		else
		{
			length	= MAX_ADDRESS_LENGTH;	
		}
		
		for (int i = 0; i < length; i++)
		{
			addr[i] = this.m_Address[i];
		}
		
		return addr;
	}	
	
	/**
	 * Returns this.address as byte[] due to sign, for network 
	 * addresses to be stored properly.
	 * @return byte[] the address
	 */
	public byte[] getByteAddress(int arrayLenth)
	{
		short[] thisAddress = getAddress(null);
		byte[] returnAddress = null;
		
		if (thisAddress != null)
		{
			returnAddress = new byte[arrayLenth];
			
			int length = Math.min(arrayLenth, this.m_Address.length);
			for( int ii = 0; ii<length; ii++)
			{
				// The cast keeps the low 8 bits, so 200 becomes -56. Slots past 16 in a longer
				// array stay zero.
				returnAddress[ii] = (byte)thisAddress[ii];	
			}
		}
		return returnAddress;
	}
	
	/**
	 * Takes a byte array to handle sign conversion when returning ip addresses 
	 * through agents.
	 * @param newAddress(byte[]) 
	 */
	public void setByteAddress( byte[] newAddress )
	{
		short[] shortAddress = null;
		byte tempbyte = 0;
		short tempShort1 = 0;
		short tempShort2 = 0;
		
		byte[] returnAddress = null;
		if (newAddress != null)
		{	
			int length = Math.min(newAddress.length, this.m_Address.length);
			shortAddress = new short[length];
			
			for( int ii = 0; ii<length; ii++)
			{	
                tempbyte 	= newAddress[ii];

        		// The byte is sign-extended to int before the unsigned shift, but the 0x40 mask
        		// keeps only the original sign bit, so the extension does not leak into the
        		// result.
        		tempShort1 	= (short)(tempbyte >>> 1);
                tempShort1	&=0x00000040;
                tempShort2 	= (short)(newAddress[ii]);
                tempShort2	&= 0x0000007F;
            			
    		    // Rebuilds the unsigned value of a signed byte, giving the same result as b &
    		    // 0xFF. Bit 7 of the byte is shifted down to bit 6, masked, and shifted back up;
    		    // the low seven bits are taken directly. Example: 0xC8 is -56 as a byte, 0x48 |
    		    // 0x80 = 200.
    		    shortAddress[ii] = (short)(tempShort2 | (tempShort1<<1));	
			}
			// Only min(newAddress.length, 16) slots are written; the others keep their old values
			// and the type is not changed.
			setAddress(shortAddress);
		}
	}
	
	/**
	 * Gets the type associated with the address
	 * @return int IpAddr Type
	 */
	public int getType()
	{
		return m_Type;
	}
	
	
	/**
	 * Gets the index address element at specified index location
	 * @param index IP Address one of 16 units (or 4 units if only ipv4 supported)
	 * @return short
	 */
	public short getAddressElement(short index)
	{
		// An index outside 0..15 throws ArrayIndexOutOfBoundsException.
		return m_Address[index];  
	}
	
	
	/**
	 * Sets the type associated with the address
	 * @param type int Ip Type
	 */
	public void setType( int type )
	{
		this.m_Type = type;
	}
	
	/**
	 * Sets the address from the specified address array of ip values..
	 * @param address short[]
	 */
	public void setAddress(short[] address)
	{
		if (address != null)
		{
			int length = Math.min(address.length, this.m_Address.length);
			
			for( int i=0; i<length; i++)
			{
				this.m_Address[i] = address[i];
			}
		}
	}

	/**
	 * Clear the IPv4 4-15 to zero to ensure 
	 * that setting of IPV4 writes correct
	 * address values to sdmgt.
	 **/
	public void cleanUpIPv4Address()
	{
		// IPv4 reads only slots 0..3; this zeroes 4..15 so leftover IPv6 bytes are not carried
		// along.
		for( int i=4; i<this.m_Address.length; i++)
		{
			this.m_Address[i] = 0;
		}
		
		this.m_Type = SDMGT_IPV4_TYPE;
	}

	
	/**
	 * Set the IPV6 Address with an integer array (splits each of the 
	 * 8 16-bit fields into two byte-sized slots of the 16 element address).
	 * 
	 * @param address
	 */
	public void setAddressIPV6x8(int[] address)
	{
		if (address != null)
		{
			int length = Math.min(2*address.length, this.m_Address.length);
			
			for( int i=0; i<length; i+=2)
			{
				// Each int field is split into two byte slots, and bits above 16 are dropped.
				// Example: 0xFE80 gives 0xFE and 0x80, and -1 gives 0xFF and 0xFF. The type is not
				// changed.
				m_Address[i] = (short)((address[i/2]&0x0000FF00)>>8);
				
				m_Address[i+1] = (short)(address[i/2]&0x000000FF);
			}
		}	
	}

	
	/**
	 * Sets the address from the specified address in the form of a string
	 */
	public boolean setAddress(String address, boolean isIPv4) 
	{
		// True only when the IPv6 format check fails. The type is set before parsing, so even a
		// rejected IPv6 string leaves the type as IPv6 and the address cleared.
		boolean errorReturned = false;
		
		if (isIPv4)
		{
			setType( SDMGT_IPV4_TYPE );
			setIPV4Address(address);
		}
		else
		{
			setType( SDMGT_IPV6_TYPE );
			errorReturned = setIPV6Address(address);
		}
		
		return errorReturned;
	}
	
	
	
	/**
	 * Detects the address type and assigns IPv4 or IPv6 address type and decodes 
	 * the address into shorts from textual input.
	 * Special formats for use with IPv6 Addresses:
	 *   Leading zeros can be omitted (i.e. 0BC means BC) 
	 *   two consecutive colons (i.e. "::") can be used once to represent multiple groups of zeros (i.e. zero fields)
	 *       This means that "::" by itself represents an ipv6 address of all zero fields.
	 *   
	 * After the type of address is detected, this method calls either IPV6 or IPV4 address setting function.
	 * @param address
	 */
	public boolean setAddress(String address) 
	{	
		boolean errorReturned = false;
		
		// Default to assume a IPv4 Address
		boolean isIPv4 	= true;
		
		// Any colon or any hex letter a-f selects IPv6; everything else is parsed as dotted IPv4.
		// A null address throws NullPointerException here.
		if (address.indexOf(":") >=0 || address.toLowerCase().indexOf("a")>=0 || address.toLowerCase().indexOf("b")>=0 ||
			address.toLowerCase().indexOf("c")>=0 || address.toLowerCase().indexOf("d")>=0 ||  address.toLowerCase().indexOf("e")>=0 || 
			address.toLowerCase().indexOf("f")>=0)
		{
			// Else assume an IPV6 Address
			
			isIPv4 	= false;
			
			errorReturned = setAddress(address, isIPv4);
			
		}
		else
		{
			setAddress(address, isIPv4);
		}			
		
		return errorReturned;
	}

	
	/**
	 * Allows setting of IP Address from textual input.
	 * Special formats for use with IPv6 Addresses:
	 *   Leading zeros can be omitted (i.e. 0BC means BC) 
	 *   two consecutive colons (i.e. "::") can be used once to represent multiple groups of zeros (i.e. zero fields)
	 *       This means that "::" by itself represents an ipv6 address of all zero fields.
	 * @param addressIn
	 * @return true if the input format was invalid
	 */
	public boolean setIPV6Address(String addressIn) 
	{
		boolean errorReturned = false;
		int indexDoubleColon;
		String address = addressIn.trim();
		
        // The address is cleared first, so every field not named in the text (the groups a "::"
        // stands for, or missing leading groups) reads as zero.
        clearAddress(); // clear prior values from address to start with a fresh address

		this.m_Type = SDMGT_IPV6_TYPE;  // Make sure type is IP V6
		
		// Fields are not required to total eight here. Short input is accepted and placed by the
		// branches below.
		boolean isValidFormat = isValidIPV6Address(address, false);
		
	    Trace.traceAt(Trace.LEVEL_LOW, "Address Valid test ("+ addressIn +"); valid="+ isValidFormat);
	    
	    if (!isValidFormat)
	    {
			errorReturned = true;
			Trace.traceAt(Trace.LEVEL_TRACE, "In-valid format of IPV6 Address Input: \"" + address + "\"");
	    }
	    else if (address.length()!=0 && !address.equals("::")) 
		{
	    	// IF address is not a valid input of an empty string like "" or just "::""
		    StringTokenizer token2 = new StringTokenizer(address, ":");
		
		    int numFields = token2.countTokens();
		    
		    // check to see if there is a
		    // "::" in the input string
		    indexDoubleColon = address.indexOf("::");
		    
		    // if no "::" symbol and 8 or more fields have been detected, then convert
		    // the string to the whole address
		    if (indexDoubleColon <= -1 && numFields >= NUM_IPV6_DISPLAY_FIELDS)
		    {
		    	setIPV6AddressFields(address, 0, NUM_IPV6_DISPLAY_FIELDS);
		    	
		    }
				    
		    else if (indexDoubleColon == -1 && numFields < NUM_IPV6_DISPLAY_FIELDS)
		    {
		    	// then set the last portion of the ipv6 address
		    	// since a portion of the address is 0's so it is not input
		    	int startAddr = NUM_IPV6_DISPLAY_FIELDS - numFields;
		    	int endAddr   = NUM_IPV6_DISPLAY_FIELDS;
		    	
		    	setIPV6AddressFields(address, startAddr, endAddr);
		    }
		    
		    else if (indexDoubleColon == 0)
			{
		    	// StringTokenizer skips the empty tokens around "::", so numFields counts only
		    	// real groups. Example: "::FFFF:0ab4" gives 2, filling fields 6 and 7.
		    	int startAddr = NUM_IPV6_DISPLAY_FIELDS - numFields;
		    	int endAddr   = NUM_IPV6_DISPLAY_FIELDS;
		    	
		    	// strip off the first "::" if it is found at front of string
		    	// such as "::8abc:0100:abcd"
		    	String subAddress = address.substring(2);
		    	setIPV6AddressFields(subAddress, startAddr, endAddr);
			}
		    
		    else if (indexDoubleColon == address.length()-2)
			{
		    	// Example: "FE00:0:FFFF::" gives 3 groups, which fill fields 0..2.
		    	int startAddr = 0;
		    	int endAddr   = numFields;
		    	
		    	// strip off the trailing "::"
		    	String subAddress = address.substring(0,address.length()-2);
		    	setIPV6AddressFields(subAddress, startAddr, endAddr);
			}
		    else
		    {
		    	// There is a "::" 
		    	// found inside the string something like 
		    	// "fe00:1234::0100:8abc"
		    	// partition this issue into two strings of address

		    	String firstHalfAddr = address.substring(0, indexDoubleColon);
		    	StringTokenizer token3 = new StringTokenizer(firstHalfAddr, ":");
		    	int numFields1 = token3.countTokens();
		    	
		    	int startAddr = 0;
		    	int endAddr   = numFields1;
		    	
		    	// Take the 0 to start "::" portion first half of fe00:1234 and set it.
		    	setIPV6AddressFields(firstHalfAddr, startAddr, endAddr);
		    	
		    	//Then take the remainder of address and set it
		    	// 0100:8abc
		    	String secondHalfAddr = address.substring(indexDoubleColon+2);

		    	StringTokenizer token4 = new StringTokenizer(secondHalfAddr, ":");
		    	int numFields2 = token4.countTokens();
		    	

		    	startAddr = NUM_IPV6_DISPLAY_FIELDS - numFields2;
		    	endAddr   = NUM_IPV6_DISPLAY_FIELDS;
		    	
		    	// then set the rest of the address
		    	setIPV6AddressFields(secondHalfAddr, startAddr, endAddr);
		    }

		}
		return errorReturned;
	}
	
	
	/**
	 * Takes a string address of IPV6 format and an indexed range of fields to set.
	 * The indexed range is analogous to 8 possible 2 byte fields from 0 to 7 
	 * 
	 * @param address
	 * @param start
	 * @param end
	 */
	public void setIPV6AddressFields(String address, int start, int end)
	{
		// More than eight groups writes nothing. Field n occupies slots 2n (high byte) and 2n+1
		// (low byte).
		StringTokenizer token = new StringTokenizer(address, ":");
		
		if ( (address == null) || address.equals("") || token.countTokens() > NUM_IPV6_DISPLAY_FIELDS )
		{
			return;
		}
		
		int length	= Math.min(token.countTokens(), this.m_Address.length);
		int ifield  = 0x00000000;
		String field = "";
		
		// each field of the range fills two byte slots of the address
			for (int i = start * 2; i < end * 2 ; i+=2 )
			{
            	try
            	{
            		ifield  = 0x0000;
                    
                    if (token.hasMoreElements())
                    {
                    	field = token.nextToken().trim();

                        // fields are hexadecimal
                        ifield = Integer.decode("#"+field);
                    }
                    else
                    {
                    	// If the text runs out of groups before the range ends, the remaining
                    	// slots keep their current values.
                    	return;
                    }
            	}
            	catch (NumberFormatException e)
            	{
            		Trace.warn("Number Format Conversion Error IPAddr.setAddress, input->" +address);
            	}
            	catch (Exception ee)
            	{
            		Trace.warn("Number Format Conversion Error IPAddr.setAddress, input->" +address);
            		ee.printStackTrace();	
            	}
            	
            	// A group that failed to parse is written as zero, because ifield was reset just
            	// before the parse. Bits above 16 are dropped by the masks.
            	m_Address[i] = (short)((ifield&0x0000FF00)>>8);
            	
            	m_Address[i+1] = (short)(ifield&0x000000FF);
            	
			}//end for loop
	}//end of method
	
	
	/**
	 * Verifies that a textual IPV6 Address is properly formatted.
	 * 
	 * @param inputValue
	 * @param verifyEnoughFields
	 * @return
	 */
    public static synchronized boolean isValidIPV6Address( String inputValue,  boolean verifyEnoughFields)
    {
    	String field;
    	int ifield = 0x00000000;
    	boolean valid = true;
    	
    	synchronized(m_syncObject)
    	{		
	    	try
	    	{
		    	// A lone "::" is accepted at once. An empty string also passes, because it yields
		    	// no fields to reject.
		    	if( inputValue.trim().equals("::") )
		    	{
		    		return valid;
		    	}
		    	
		    	//valid format will not allow 3 consecutive colons.
		    	if( inputValue.indexOf(":::") != -1)
		    	{
		    		valid = false;
		    	}
		    	
		    	//valid format will not allow more than one double colon.
		    	int firstDoubleColonIndex = inputValue.indexOf("::");
		    	int lastDoubleColonIndex = inputValue.lastIndexOf("::");
		    	
		    	//two instances of "::" was not detected if they are equal because lastIndex can equal first index only if only one exists.
		    	if(firstDoubleColonIndex != lastDoubleColonIndex )
		    	{
		    		valid = false;
		    	}
		    	
		    	// allocate the substring whose fields will be verified
		    	String noDoubleColonValue = inputValue;

		    	//we are now using this substring to check number of valid fields
		    	if( firstDoubleColonIndex != -1 )
		    	{
		    		// then trim address to base compare fields
		    		
		    		if( firstDoubleColonIndex != 0)
		    		{
		    			noDoubleColonValue = inputValue.substring(0, firstDoubleColonIndex) + ":" + inputValue.substring(firstDoubleColonIndex+2);	
		    		}
		    		else
		    		{
		    			noDoubleColonValue = inputValue.substring(firstDoubleColonIndex+2);
		    		}
		    	}
		    	
		    	//Stop here if we already failed the check on :::
		    	if( valid )
		    	{
		    		/** verify remaining part of string (both sides of "::" or whole string) 
		    		 * 	at or less than NUM_IPV6_DISPLAY_FIELDS*/ 
		    		StringTokenizer token1 = new StringTokenizer(noDoubleColonValue, ":");
		    		
		    		if ( token1.countTokens() > NUM_IPV6_DISPLAY_FIELDS )
		    		{	
		    			valid = false;
		    		}			    		

		    		/** When requested and no "::" is present, the checked part must have exactly 
		    		 * 	NUM_IPV6_DISPLAY_FIELDS fields.*/ 
		    		if( verifyEnoughFields)
		    		{
		    			if( firstDoubleColonIndex == -1)
		    			{
		    				if( token1.countTokens() != NUM_IPV6_DISPLAY_FIELDS )
		    				{	
		    					valid = false;
		    				}
		    			}
		    		}

		    		int j=0;
		    		while (token1.hasMoreTokens()) // more elements to compare and set
		    		{
		    			field = token1.nextToken().trim();
		    			
		    			try
		        		{
		    	        	ifield  = 0x0000;
		    	        	ifield = Integer.decode("#"+field);                            

		    	        	// Each group must parse as hexadecimal within 0..0xFFFF. Example:
		    	        	// "10000" is 0x10000 and is rejected.
		    	        	if( (ifield<Min_IPV6_FIELD_VALUE) || (ifield>MAX_IPV6_FIELD_VALUE) )
		    	        	{
		    		        	valid = false;	        		
		    	        		break;
		    	        	}
		        		}//end of try
		        		catch (NumberFormatException e)
		        		{
		    	        	valid = false;
		        			Trace.warn("Number Format Conversion Error IPAddr.setAddress, input->" +field);
		        			break;
		        		}
		    			
		    			j++;
		    		}//end of while loop

		    	}
	    	}//end of try
	    	catch( Exception ee)
	    	{
	    		// Any other failure counts as invalid, including a null input, which fails at
	    		// trim().
	    		valid = false;
	    	}
    	}
    	
    	return valid;
    }
	
	
	
	/**
	 * Allows setting of IP Address from String info and 
	 * assumes that the IP address is a IPV4 type address.
	 * @param address
	 */
	public void setIPV4Address(String address) 
	{
		
		// Cleared first, so input with fewer than four dot-separated parts leaves an all-zero
		// address.
		clearAddress(); // clear prior values from address to start with a fresh address
		
		StringTokenizer token = new StringTokenizer(address, ".");
		
		if ( (address == null) || address.equals("")  || token.countTokens() < NUM_IPV4_FIELDS )
		{
			return;
		}
		
		int length	= Math.min(token.countTokens(), this.m_Address.length);
		int ifield  = 0x00000000;
		String field = "";
		
			for (int i = 0; i < length; i++ )
			{
            	try
            	{
            		ifield  = 0x00000000;
                    field =  token.nextToken().trim();
            		// Parts are decimal. A part that fails to parse is stored as 0.
            		ifield = new Integer(field);
            	}
            	catch (NumberFormatException e)
            	{
					Trace.warn("Number Format Conversion Error IPAddr.setAddress, input->" +address);
            	}
            	
            	m_Address[i] = (short)ifield;
			}
	}

	/**
	 * Clears the address to zero
	 */
	public void clearAddress()
	{
		int start = 0;
		// The end bound is inclusive, so 15 covers all 16 slots.
		int end   = MAX_ADDRESS_LENGTH - 1;
		clearAddressFields(start, end);
	}
	
	/**
	 * Clears the address to zero fields in the 
	 * updatable range specified by start and end index
	 * @param start
	 * @param end
	 */
	public void clearAddressFields(int start, int end)
	{
		// Both bounds are inclusive and must lie within 0..15. Bounds out of range or reversed
		// clear nothing.
		if ( start >= 0 && start < MAX_ADDRESS_LENGTH && end >= 0 && end < MAX_ADDRESS_LENGTH && end >= start )
		{
			for (int ii = start; ii<end+1; ii++)
			{
				m_Address[ii] = 0;	
			}
		}
	}
	
	
	
	/**
	 * Returns the dotted IP Address. 
	 * Must be used in the form that an agent request is call for IP Address parsing.
	 * @return String the ip value
	 */
	public String getDottedIPAddress()
	{
		StringBuffer buffer = new StringBuffer();
		int length = 0;
		if( getType() == SDMGT_IPV6_TYPE )
		{
			length = MAX_ADDRESS_LENGTH;
		}
		else//Assume SDMGT_IPV4_TYPE
		{
			length = NUM_IPV4_FIELDS;
		}	
		
		for( int i=0; i<length-1; i++)
		{
			if( m_DisplayLeadZeros )
			{	
				buffer.append( getIPv4FieldLeadZeros((int)m_Address[i]) );
			}				

			buffer.append(m_Address[i]);
				
			buffer.append(".");
		}
		
		if( m_DisplayLeadZeros )
		{
			buffer.append( getIPv4FieldLeadZeros((int)m_Address[length - 1]) );
		}
		
		buffer.append(m_Address[length - 1]);
		
		return buffer.toString();
	}
	
	
	/**
	 * Returns the ip address with colons instead of dots separating the parts of the IP 
	 * must return the IPV6 Type address by the IPV6 standards
	 *  
	 * @return String the ip value
	 */
	public String getColonAddress()
	{
		StringBuffer buffer = new StringBuffer();
		int length = MAX_ADDRESS_LENGTH;
		
		//Populate integer array from byte address array
		int[] IPV6Array =  new int[NUM_IPV6_DISPLAY_FIELDS];
		
		for( int i=0; i<length; i+=2)
		{
		    //Convert short value IP Address x8 into number of fields needed for display.
			IPV6Array[i/2] = ((m_Address[i]&0x000000FF) << 8) + (m_Address[i+1]);
		}

		// With compaction off, these defaults are not 8. That sends the output into the
		// trailing-zero branch, which prints fields 0..6, and the final step adds field 7, so all
		// eight fields appear.
		int stopLead0Index  = 0;
		int startTrail0Index = NUM_IPV6_DISPLAY_FIELDS-1;
		
		if (m_DisplayCompactIPV6)
		{
			stopLead0Index  = findLeadingZeroFields();
			startTrail0Index = findTrailingZeroFields();
		}

			int startIndex = 0;
			int stopIndex = NUM_IPV6_DISPLAY_FIELDS - 1;
			
			// for internal embedded zero fields (i.e. zero fields between two non zero fields)
			// check the values to see if two zeros are in a row
			int starEmbedField=-1;
			int stopEmbedField=-1;
			
			
			// Both finders return 8 only for an all-zero address, which prints as "::".
			if (stopLead0Index == NUM_IPV6_DISPLAY_FIELDS)
			{
				// add best practice of use "::" 
				buffer.append("::");
				return buffer.toString();
			}
			else if (stopLead0Index != 0)
			{
				// add best practice of use "::" 
				buffer.append("::");
				startIndex = stopLead0Index;
				
			}
			else if (startTrail0Index != NUM_IPV6_DISPLAY_FIELDS)
			{
				// add best practice of only show when you have to see the fields
				stopIndex = startTrail0Index;
			}
			else if (m_DisplayCompactIPV6 && (stopLead0Index == 0 ) && (startTrail0Index == NUM_IPV6_DISPLAY_FIELDS ))
			{
				starEmbedField = findEmbeddedZeroFieldsStart();
				if (starEmbedField > 0)
				{	
					stopEmbedField = findEmbeddedZeroFieldsStop(starEmbedField);
					
				}
				
					
			}
			
			// Example: FE0C:00CD:0:0:0:0:0100:8ABC gives a start of 2 and a stop of 6, which
			// prints "FE0C:CD::100:8ABC".
			if ( (m_DisplayCompactIPV6 && starEmbedField > 0 ) && (stopEmbedField > 0))
			{
				// fields before the embedded zero fields
				for(int i=0; i< starEmbedField; i++)
				{
					int thisValue = IPV6Array[i];
					
					if( m_DisplayLeadZeros )
					{
						if ( thisValue < 0x00001000 )
						{
							buffer.append(getIPv6FieldLeadZeros(thisValue));
						}
					}
		
					buffer.append( Integer.toHexString( thisValue ) );
					buffer.append(":");
				}
				
				//add one more colon to account for the zero fields
				buffer.append(":");
				
				//skip over the embedded zero field values and then add the last few fields if necessary
				for (int i=stopEmbedField; i<7; i++)
				{
					int thisValue = IPV6Array[i];
					
					if( m_DisplayLeadZeros )
					{
						if ( thisValue < 0x00001000 )
						{
							buffer.append(getIPv6FieldLeadZeros(thisValue));
						}
					}
					
					buffer.append( Integer.toHexString( thisValue ));			
					buffer.append(":");	
				}
				
			}
			else
			{
				for( int i=startIndex; i<stopIndex; i++)
				{
					int thisValue = IPV6Array[i];
					
					if( m_DisplayLeadZeros )
					{
						if ( thisValue < 0x00001000 )
						{
							buffer.append(getIPv6FieldLeadZeros(thisValue));
						}
					}
		
					buffer.append( Integer.toHexString( thisValue ) );
					buffer.append(":");
				}
			}
			
			// trailing zero fields end in "::", otherwise add the last field
			if (stopLead0Index == 0 && m_DisplayCompactIPV6 && startTrail0Index != NUM_IPV6_DISPLAY_FIELDS)
			{
				buffer.append(":");
			}
			else
			{
				if( m_DisplayLeadZeros )
				{
					if ( m_Address[NUM_IPV6_DISPLAY_FIELDS-1] < 0x00001000 )
					{
						buffer.append(getIPv6FieldLeadZeros(IPV6Array[NUM_IPV6_DISPLAY_FIELDS-1]));
					}
				}
					
				buffer.append(Integer.toHexString(IPV6Array[NUM_IPV6_DISPLAY_FIELDS-1]));
			}
		
		// Integer.toHexString gives lowercase digits; the whole result is uppercased so hex output
		// is uniform.
		return buffer.toString().toUpperCase();
	}
	
	


	/**
	 * Returns the index of the first nonzero field, which is also the count of leading zero
	 * fields, or 8 when all fields are zero.
	 */
	private int findLeadingZeroFields()
	{
		// Find the number of zero fields that start the IPV6 address
		// In case the address is all zeros, we want to return starting element of 8
		int stopLeadingIndex = 8;
		
		for(int ii = 0; ii < MAX_ADDRESS_LENGTH; ii=ii+2 )
		{
			if( m_Address[ii] != 0x0 || m_Address[ii+1] != 0x0 )
			{
				//return the field index of the first non zero field
				stopLeadingIndex = ii/2;
				break;
			}
		}
		return stopLeadingIndex;
	}

	/**
	 * Returns the index just after the last nonzero field, or 8 when all fields are zero. Example:
	 * FE00:0:FFFF followed by five zero fields gives 3.
	 */
	private int findTrailingZeroFields()
	{
		// Find the number of zero fields that are trailing at the end of the IPV6 address
		// In case the address is all zeros, we want to return ending element of 8
		int stopTrailingIndex = 8;
		
		// search backwards for the last non zero field
		for(int ii = MAX_ADDRESS_LENGTH - 2; ii >= 0; ii=ii-2 )
		{
			
			if( m_Address[ii] != 0x0 || m_Address[ii+1] != 0x0 )
			{
				//return the field index after the last non zero field
				stopTrailingIndex = (ii/2)+1;
				break;
			}
		}
		return stopTrailingIndex;
	}

	/**
	 * Returns the index of the first field that starts a pair of zero fields. Pairs starting at
	 * fields 0..5 are checked, so the slots read never go past index 13. Returns -1 if no such
	 * pair exists.
	 */
	private int findEmbeddedZeroFieldsStart()
	{
		// find the first pair of consecutive zero fields
		int startEmbeddedIndex = -1;
		for(int ii = 0; ii < 12; ii=ii+2 ) {
			
            if( m_Address[ii] == 0x0 && 
            	m_Address[ii+1] == 0x0 &&
            	m_Address[ii+2] == 0x0 &&
            	m_Address[ii+3] == 0x0)
			{
				startEmbeddedIndex = ii/2;
				break;
			}
		}
        return startEmbeddedIndex;
	}

	/**
	 * Returns the index of the first nonzero field after the zero run. The first pair not wholly
	 * zero has its nonzero member at ii/2 + 1. Example: start 2 with field 6 nonzero gives 6.
	 * Returns -1 if no later field is nonzero.
	 */
	private int findEmbeddedZeroFieldsStop(int startEmbedded)
	{
		int stopEmbeddedIndex = -1;

		for(int ii = startEmbedded*2; ii < 13; ii=ii+2 )
		{
			if( m_Address[ii] != 0x0 || 
				m_Address[ii+1] != 0x0 ||
				m_Address[ii+2] != 0x0 ||
				m_Address[ii+3] != 0x0 )
			{
				stopEmbeddedIndex   = ( ii + 2*2 - 2 ) / 2;
				break;
			}
		}
        return stopEmbeddedIndex;
	}


	/**
	 * Returns the IPV6 field lead zeros for displaying of the IPV6 address within a field.
	 * This will ensure that the IPV6 address that will always be exactly 4 characters in length.
	 * NOTES: The leading zeros when returning a IPV6 address must be exactly 4 characters 
	 * eg: 0001 not 1 or 01 etc Always need to have a 4 character with the 
	 * leading zeroes as part of the string
	 * @param value
	 * @return String the leading zeros
	 */
	private String getIPv6FieldLeadZeros(int value)
	{
		String returnValue = "";

		// Pads a field to four hex digits. Example: 0xCD gives "00", printed as "00CD".
		if ( value < 0x00000010 )
		{
			returnValue = "000";
		}
		else if ( value < 0x00000100 )
		{
			returnValue = "00";
		}
		else if ( value < 0x00001000 )
		{
			returnValue = "0";
		}
				
		return returnValue;
	}
	
	
	/**
	 * Returns the IPV4 field lead zeros for display of the IPV4 address within a field.
	 * This will ensure that the IPV4 address that will always be exactly 3 characters in length.
	 * NOTES: The leading zeros when returning a  IPV4 address must be exactly 3 characters 
	 * eg: 001 not 1 or 01 etc Always need to have a 3 character with the 
	 * leading zeroes as part of the string
	 * @param value
	 * @return String the leading zeros
	 */
	private String getIPv4FieldLeadZeros(int value)
	{
		String returnValue = "";

		// Pads to three decimal digits. Example: 7 gives "00", printed as "007".
		if ( value < 10 )
		{
			returnValue = "00";
		}
		else if ( value < 100 )
		{
			returnValue = "0";
		}
				
		return returnValue;
	}
	
	
	/**
	 * Returns the IP address as a String of concatenated bytes
	 * @return String the ip value
	 */
	public String getIPAddress()
	{
		StringBuffer buffer = new StringBuffer();
		int length = 0;
		if( getType() == SDMGT_IPV6_TYPE )
		{
			length = MAX_ADDRESS_LENGTH;
		}
		else//Assume SDMGT_IPV4_TYPE
		{
			length = NUM_IPV4_FIELDS;
		}
		
		// Parts are joined with no separator. Example: 10, 200, 0, 255 gives "102000255".
		for( int i=0; i<length; i++)
		{
			buffer.append(m_Address[i]);
		}
		
		return buffer.toString();
	}
	
	
	/**
	 * Determines if the IPAddr is initialized or not.
	 * @return boolean
	 */
	public boolean isUninitialized()
	{
		boolean isUnitialized = true;
		int addressLength;
		
		if (getType() == SDMGT_IPV4_TYPE)
		{
			addressLength = NUM_IPV4_FIELDS;
		}
		else
		{
			addressLength = MAX_ADDRESS_LENGTH;
			
		}
		
		// Checks slots 0..3 for IPv4 and all 16 slots for any other type.
		for( int i=0; i< addressLength; i++)
		{
			if (m_Address[i] != 0 )
			{
				isUnitialized = false;
				break;
			}	
		}

		return isUnitialized;
	}
	
	/**
	 * Determines if the IPV4 or IPV6 address is valid
	 * @return boolean
	 */
	public boolean validateAddress()
	{
		int length = 0;
		boolean valid = false;
		
		if (getType() == SDMGT_IPV4_TYPE)
		{
			length = NUM_IPV4_FIELDS;
		}
		else if (getType() == SDMGT_IPV6_TYPE)
		{
			length = MAX_ADDRESS_LENGTH;
		}
		else
		{
			// Has the type not been set yet?
			return valid;
		}
		
		int count=0;
		//Validate that it is not all zeros.
		while( count < length && m_Address[count] == 0)
			count++;
			
		if( count == length)
		{	
			return valid;
		}
		valid = true;
		return valid;
	}

	
	/**
	 * Gets the String value of the IP Address
	 * @return String the string address value
	 */
	public String toString()
	{	
		String returnValue = "";

		if (m_Type == SDMGT_IPV4_TYPE)
		{	
			returnValue = getDottedIPAddress();
		}
		else if (m_Type == SDMGT_IPV6_TYPE)
		{
			returnValue = getColonAddress();
		}
		else
		{
			returnValue = getDottedIPAddress();	
		}
		
		return returnValue;
	}
	
	/**
	 * Gets the FULL textual display of the IP Address.
	 * @return String the string address value
	 */
	public String toFullString()
	{
		String returnValue = "";

		boolean tempDLZ = m_DisplayLeadZeros;
		// Padding is forced only for this call and the caller's setting is restored afterwards.
		// IPv6 zero runs are still compressed.
		m_DisplayLeadZeros = true;
		
		if (m_Type == SDMGT_IPV4_TYPE)
		{	
			returnValue = getDottedIPAddress();
		}
		else if (m_Type == SDMGT_IPV6_TYPE)
		{
			returnValue = getColonAddress();
		}
		else
		{
			returnValue = getDottedIPAddress();	
		}
		m_DisplayLeadZeros = tempDLZ;
		return returnValue;
	}
	
	
	/**
	 * This overloads rather than overrides Object.equals, so equals(Object) and hash-based
	 * collections still compare by identity. The rendered strings are compared, so different
	 * lead-zero settings make equal addresses unequal. A null argument throws
	 * NullPointerException.
	 */
	public boolean equals(IPAddr other)
	{
		boolean returnValue = false;
		String thisIPAddr = this.toString();
		String otherIPAddr = other.toString();
		
		if ( thisIPAddr != null &&  otherIPAddr != null &&
			thisIPAddr.equals(otherIPAddr) &&
			m_Type == other.getType())
		{
			returnValue = true;
		}
		
		return returnValue;
	}
	
	/**
	 * Packs four bytes into a long to get an ip4 address in long format.
	 * @return long
	 */
	public long getIp4PackedLongAddress()
	{
		long packedAddress = 0;
		long tempLong = 0;
		
		tempLong = m_Address[3];
		packedAddress |= tempLong;
		tempLong = m_Address[2];
		packedAddress |= tempLong << 8;
		tempLong = m_Address[1];
		packedAddress |= tempLong << 16;
		tempLong = m_Address[0];
		packedAddress |= tempLong << 24;
		
		return packedAddress;
	}
	
	

	// Quick test main.
	public static void main(String[] args)
	{
		
		//TEST CASE A..
		IPAddr testB  = new IPAddr(SDMGT_IPV6_TYPE);
		testB.setAddress("FE80::8ABC");
		System.out.println(" Test String B: " + testB.toString() );
		testB.setAddress("FE0C:AB00::0100:8ABC");
		System.out.println(" Test String B: " + testB.toString() );
		testB.setAddress("FE0C:00CD::0100:8ABC");
		System.out.println(" Test String B: " + testB.toString() );
		testB.setAddress("FE0C:00CD::0100:0000");
		System.out.println(" Test String B: " + testB.toString() );
		testB.setAddress("FE80::0100:8ABC");
		System.out.println(" Test String B: " + testB.toString() );
		
		//TEST CASE B..
		testB.setAddress("FE80::abcd:ef12:7890:0100:8ABC");
		System.out.println(" Test String B: " + testB.toString() );
		testB.setAddress("FE80:0000:1234:abcd:ef12:7890:0100:8ABC");
		System.out.println(" Test String B: " + testB.toString() );
		
		//TEST CASE C..byte address
		byte[] testByte1 = { (byte)254, (byte)129, (byte)127, (byte)128};
		IPAddr test1= new IPAddr();
		test1.setByteAddress( testByte1 );
		System.out.println(" Test String 1: " + test1.toString() );
		
		//TEST CASE D..byte address
		byte[] testByte2 = { (byte)0x0A, (byte)0xC8, (byte)0x00, (byte)0xFF };
		IPAddr test2 = new IPAddr();
		test2.setByteAddress( testByte2 );
		System.out.println(" Test String 2: " + test2.toString() );

		//TEST CASE E..int array IP Address 16 bit fields.
		int[] testShort3  = { (-1), 0, 0, 0, 0, 0, 0, 0 };
		IPAddr test3 = new IPAddr(SDMGT_IPV6_TYPE);
		test3.setAddressIPV6x8(testShort3);
		System.out.println(" Test String 3: " + test3.toString() );
		
		//TEST CASE F..int array IP Address 16 bit fields.
		int[] testShort4  = {0, 0, 0, 0, 0, 0, 0, 0 };
		IPAddr test4 = new IPAddr(SDMGT_IPV6_TYPE);
		test4.setAddressIPV6x8(testShort4);
		System.out.println(" Test String 4: " + test4.toString() );
		
		//TEST CASE G..int array IP Address 16 bit fields.
		int[] testShort5  = {0, 0, 0, 0, 0, 0, 0, -1 };
		IPAddr test5 = new IPAddr(SDMGT_IPV6_TYPE);
		test5.setAddressIPV6x8(testShort5);
		System.out.println(" Test String 5: " + test5.toString() );
		
		//TEST H..int array IP Address 16 bit fields.
		int[] testShort6  = {0, 0, 0, (-1), 0, 0, 0, 0 };
		IPAddr test6 = new IPAddr(SDMGT_IPV6_TYPE);
		test6.setAddressIPV6x8(testShort6);
		

		System.out.println(" Test String 6: " + test6.toString() );
		
		//TEST CASE I..all zero address
		IPAddr test7 = new IPAddr(SDMGT_IPV6_TYPE);
		test7.setAddress("::");
		System.out.println(" Test String 7: " + test7.toString() );
		
		//TEST CASE I..leading ::
		IPAddr test8 = new IPAddr(SDMGT_IPV6_TYPE);
		test8.setAddress("::FFFF:0ab4");
		System.out.println(" Test String 8: " + test8.toString() );
		
		
		//TEST CASE I..trailing ::
		IPAddr test9 = new IPAddr(SDMGT_IPV6_TYPE);
		test9.setAddress("FE00:0:FFFF::");
		System.out.println(" Test String 9: " + test9.toString() );
		
		
		//TEST CASE A.. 
		IPAddr testA  = new IPAddr(SDMGT_IPV6_TYPE);
		testA.setAddress("FABC:EABC:DABC:CABC:BABC:AABC:9ABC:8ABC");
		System.out.println(" Test String A: " + testA.toString() );
		
		//TEST CASE A.. 
		IPAddr testB3  = new IPAddr(SDMGT_IPV6_TYPE);
		// ":::" fails validation, so the address stays cleared and prints "::". The same holds for
		// nine groups and for two "::".
		testB3.setAddress("FE0C:ABCD:::0100:8ABC");
		System.out.println(" Test String B3: " + testB3.toString() );
		
		
		//TEST CASE C.. 
		IPAddr testC  = new IPAddr(SDMGT_IPV6_TYPE);
		testC.setAddress("FABC:EABC:DABC:CABC:BABC:AABC:9ABC:8ABC:8ABC");
		System.out.println(" Test String C: " + testC.toString() );
		
		//TEST CASE D.. 
		IPAddr testD  = new IPAddr(SDMGT_IPV6_TYPE);
		testD.setAddress("FE0C:ABCD::0100:8ABC::");
		System.out.println(" Test String D: " + testD.toString() );
		
		
		//TEST CASE E.. 
		IPAddr testE  = new IPAddr(SDMGT_IPV6_TYPE);
		testE.setAddress("0100:8ABC");
		System.out.println(" Test String E: " + testE.toString() );

		
	}
	
	public void setDisplayLeadZeros(boolean displayLeadZeros)
	{
		this.m_DisplayLeadZeros = displayLeadZeros;
	}
	
	public boolean isDisplayLeadZeros()
	{
		return m_DisplayLeadZeros;
	}
	
}
