package com.rennemex.qms.launch;

import com.rennemex.util.Trace;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Class to contain and represent a IPv4 or IPv6 address
 */
public class IPAddr implements Serializable
{
    static public final int UNKNOWN         = -1; // field representing no type is valid
    static public final int SDMGT_IPV4_TYPE = 0;
    static public final int SDMGT_IPV6_TYPE = 1;
    
    
    static public final int NUM_IPV4_FIELDS = 4; // no fields in an IPv4 address
    static public final int NUM_IPV6_DISPLAY_FIELDS = 8; // no fields for display of IPv6
                                                         // - zeros may be collapsed if contiguous
    static public final int MAX_IPV6_FIELD_VALUE = 0x0000FFFF; // Max value/field for IPv6 
    static public final int Min_IPV6_FIELD_VALUE = 0x00000000; // Min value/field for IPv6 

    static public final int MAX_ADDRESS_LENGTH = 16;  // IPv6 standard address length.
    
    private short m_Address[] ;                 // interpreted IP address, one byte value per entry
    
    /**
     * UNKNOWN selects the dotted form in toString and fails validateAddress.
     */
    private int m_Type;                         // formatting to use for ToString.
    
    private boolean m_DisplayLeadZeros = false; // flag for display of leading zeros in the
                                                // address fields
    
    private boolean m_DisplayCompactIPV6 = true; // the by-default compact IPv6 display mode 
                                                 // (with :: presentation)
    
   /**
    *
    *  constructor for the given address type
    */
    public IPAddr( int t)
    {
        // IPv4 uses entries 0..3 and IPv6 uses all 16, with each entry normally holding one byte
        // value, 0..255.
        m_Address = new short[MAX_ADDRESS_LENGTH];   // can hold both IPv4 and IPv6 internally...
        setType( t);                                 // either IPv4 or IPv6
    }
    
   /**
    *
    *  default constructor... IPv4 type
    */
    public IPAddr()
    {
        this( SDMGT_IPV4_TYPE);
    }
    
    /**
    * IPv4 type constructor..
    * copies up to MAX_ADDRESS_LENGTH entries of the short[]
    */
    public IPAddr( short[] b)
    {
        this( SDMGT_IPV4_TYPE);
        setAddress( b);
    }

    public void copy( IPAddr addr)
    {
        if( addr != null)
        {
            // Only the type and the 16 entries are copied; the display flags keep their own
            // values. A null argument leaves this object unchanged.
            m_Type = addr.getType();
            addr.getAddress( m_Address);
        }
    }
    
    /**
    *   copies the internal address into b, or into a new array if b is null
    */
    public short[] getAddress( short[] b)
    {
        short[] addr = b;
        int length;
        
        if( addr == null)
            addr = new short[MAX_ADDRESS_LENGTH];
        
        // A caller array shorter than 16 receives only its own length of entries. A longer one has
        // its extra elements left untouched.
        if( b != null)
            length = Math.min( b.length, MAX_ADDRESS_LENGTH);
        else
            length = MAX_ADDRESS_LENGTH;
        
        for (int i = 0; i < length; i++)
        {
            addr[i] = m_Address[i];
        }
        return addr;
    }
    
    
    /**
     * Utility to expand the IP's internal storage type to a 
     * long byte array.
     * 
     */
    public byte[] getByteAddress( int arrayLenth)
    {
        short[] thisAddress = getAddress( null);
        byte[] returnAddress = null;
 
        if (thisAddress != null)
        {
            // Positions beyond the 16 stored entries stay 0, and a negative length throws
            // NegativeArraySizeException.
            returnAddress = new byte[arrayLenth];
            int length = Math.min( arrayLenth, m_Address.length);
            
            for( int ii = 0; ii < length; ii++)
            {
                // The narrowing cast turns entries 128..255 into negative bytes (200 becomes -56),
                // which setByteAddress maps back to 200.
                returnAddress[ii] = (byte)thisAddress[ii];
            }
            return returnAddress;
        }
         return returnAddress;        
    }
    
    /**
     * Utility to store a byte array as the local IP.  Java does not have an
     * unsigned byte data type, so each signed byte is converted to its
     * unsigned value with some bit shifting before it is stored.
     * 
     */
    public void setByteAddress( byte[] newAddress)
    {
        short[] shortAddress = null;
        byte tempbyte =0;
        short tempShort1 = 0, tempShort2 = 0;
        
        if ( newAddress != null )
        {
            int length = Math.min( newAddress.length, m_Address.length);
            
            shortAddress = new short[length]; // create work array.
            
            for( int ii = 0; ii < length; ii++)
            {
                tempbyte = newAddress[ii];
                // The byte is widened to an int with sign extension, so for a negative byte the
                // shift moves bit 7 into bit 6 and the mask keeps only that bit. Shifting it back
                // left below restores bit 7 without the sign bits, so the net effect equals
                // newAddress[ii] & 0xFF. For example, 0xFE (-2) becomes 0x80 | 0x7E = 254, and
                // 0x7F stays 127.
                tempShort1 = (short) ((tempbyte >>> 1)&0x0040);
                tempShort2 = (short) (newAddress[ii]&0x007F);
                shortAddress[ii] = (short) ((tempShort1<<1) | tempShort2);
            }
            setAddress( shortAddress);
        }
    }
     
    
    public int getType()
    {
        return m_Type;
    }
    
    public void setType( int type)
    {
        m_Type = type;
    }
    
    public short getAddressElement(short index)
    {
        return m_Address[ index];
    }
    
    public void setAddress( short[] b)
    {
        if(  b != null)
        {
            // Only the first min(b.length, 16) entries are overwritten, and the rest keep their
            // old values.
            int length = Math.min( b.length, m_Address.length);
            for (int i = 0; i < length; i++)
                m_Address[i] = b[i];
        }
    }
    
    /**
    *   clean up unused address bytes for IPv4
    */
    public void cleanUpIPv4Address()
    {
        // Entries 4..15 are zeroed so that the checks that look at all 16 entries see only the
        // IPv4 part.
        for( int i=4; i<m_Address.length; i++)
        {
            m_Address[i] = 0;
        }
        m_Type = SDMGT_IPV4_TYPE;     // synch up the type flag
    }
    
    /**
    * Enter a IPv6 address using an array of 8 shorts,
    * each short is taken as an unsigned value, [0, 65535]
    * 
    */
    public void setAddressIPV6x8( short[] b)
    {
        if (b != null)
        {
            // The source entries are 8 unsigned 16-bit values, and any entries beyond 8 are
            // ignored.
            int length = Math.min( 2*b.length, m_Address.length);
            
            for (int i = 0; i < length; i+=2)
            {
                // The mask is applied after sign extension, so a short of 0xFFFF (-1) still splits
                // into 0xFF and 0xFF. For example, 0x1234 becomes entries 0x12 and 0x34.
                m_Address[ i]   = (short) ( (b[i/2] & 0xFF00) >> 8);
                m_Address[ i+1] = (short) ( b[i/2] & 0x00FF);
            }            
        }
    }
    
    /**
     * Method to create a new IP address based on string, parsed
     * as IPv4 or IPv6 depending on the isIPv4 flag.
     * 
     * Return true if an error was found in an IPv6 address.
     */
    public boolean setAddress(String in, boolean isIPv4)
    {
        boolean errorReturned = false;

        if( isIPv4)
        {
            setType(SDMGT_IPV4_TYPE);
            setIPV4Address(in);
        }
        else
        {
           
            setType(SDMGT_IPV6_TYPE);
            errorReturned = setIPV6Address(in);
        }

        return errorReturned;

    }
    
    public boolean setAddress(String value)
    {
    	boolean errorReturned = false;
    	boolean isIPV6Address = false;
    	
    	// Any colon or hex letter means it is an IPV6 address
    	
    	if( (value.indexOf(":") > -1) || 
    		value.toLowerCase().indexOf("a") > -1 || value.toLowerCase().indexOf("b") > -1 || 
    		value.toLowerCase().indexOf("c") > -1 || value.toLowerCase().indexOf("d") > -1 || 
    		value.toLowerCase().indexOf("e") > -1 || value.toLowerCase().indexOf("f") > -1)
    	{
    		isIPV6Address = true;
    	}

    	errorReturned = setAddress(value, !isIPV6Address);

    	return errorReturned;

    }
    
    
    /**
     * Method to create a new IPV6 address with 16 bytes.
     * 
     * The fields are hex values separated by ":", and a single "::"
     * may stand for a run of zero fields.
     * 
     * FORMAT:   XXXX:XXXX:XXXX:XXXX:XXXX:XXXX:XXXX:XXXX
     * 
     * Return if error was found...
     * 
     */
    public boolean setIPV6Address( String in)
    {
        boolean errorReturned = false;  // no error

        String addrStr = in.trim(); // trim input before processing
        
        int numFields;
        int startAddr, endAddr;
        
        // Clearing first matters because fields not written by any case below stay zero, and that
        // is how the run hidden by "::" gets its zeros.
        clearAddress();             // clear the address bytes first..

        m_Type = SDMGT_IPV6_TYPE;   // set type or come into this method
        
        
        
        // verify the IPV6 address format...
        boolean isValidFormat = isValidIPV6Address( addrStr, false);
        
        Trace.traceAt( Trace.LEVEL_LOW, "Address Valid test (" + in + 
                "); valid=" + isValidFormat);
        
        // On an invalid format the address is left all zero, but the type is already set to IPv6.
        if( !isValidFormat)
        {
            Trace.traceAt( Trace.LEVEL_TRACE, "In-valid format of IPV6 Address Input: \"" 
                    + addrStr + "\"");
            
            errorReturned = true;  // set invalid IPV6 format
            
            // return - might as well on error
            return errorReturned;
        }
        
        // from this point on, IPV6 format valid...

        if( addrStr.length() != 0 && !addrStr.equals("::"))
        {
            StringTokenizer token2 = new StringTokenizer( addrStr, ":");
            // StringTokenizer treats adjacent colons as one delimiter and yields no empty tokens,
            // so numFields counts only the written fields, on both sides of "::" together.
            numFields = token2.countTokens ();
            
            int indexDoubleColon = addrStr.indexOf("::");
            
            //
            //  Handle no double colon "::" condition
            //
            // case 1-> 8 Fields, FULL Address
            if( indexDoubleColon <= -1 && numFields >= 8)
            {
                // simply call the setIPV6AddressFields() handler...
        
                startAddr = 0;
                endAddr   = NUM_IPV6_DISPLAY_FIELDS;
                
                setIPV6AddressFields( addrStr, startAddr, endAddr);         
            }   
            
            // case 2-> fewer fields, placed at the end of the address
            else if( indexDoubleColon == -1 && numFields < 8) 
            {
                // simply call the setIPV6AddressFields() handler...
        
                startAddr = NUM_IPV6_DISPLAY_FIELDS - numFields;
                endAddr   = NUM_IPV6_DISPLAY_FIELDS;
                
                setIPV6AddressFields( addrStr, startAddr, endAddr);         
            } 
            
            //
            //  Handle double colon "::" at the beginning of the string
            //

            // case 3-> fields placed at the end of the address
            else if( indexDoubleColon == 0) 
            {
                // simply call the setIPV6AddressFields() handler...                
                startAddr = NUM_IPV6_DISPLAY_FIELDS - numFields;
                endAddr   = NUM_IPV6_DISPLAY_FIELDS;
                String subAddress = addrStr.substring(2); // skip the "::"

                setIPV6AddressFields( subAddress, startAddr, endAddr);         
            } 
            //
            //  Handle double colon "::" at the end of the string
            //
            // case 4-> fields placed at the beginning of the address
            else if( indexDoubleColon == addrStr.length()-2) 
            {
                // simply call the setIPV6AddressFields() handler...                
                startAddr = 0;  // count from beginning of the addrStr for this one
                endAddr   = numFields;
                String subAddress = addrStr.substring( 0, indexDoubleColon); // drop the "::"

                setIPV6AddressFields( subAddress, startAddr, endAddr);         
            } 
            
            // case 5-> fields before "::" at the beginning, fields after it at the end
            else  // contains a double colon, but location not at beginning or end...
            {
                // parse from beginning to double colon (to double colon index - 1)
                String firstHalfAddr = addrStr.substring( 0, indexDoubleColon);
                
                StringTokenizer token3 = new StringTokenizer( firstHalfAddr, ":");
                numFields = token3.countTokens ();

                startAddr = 0;   
                endAddr   = numFields;
                setIPV6AddressFields( firstHalfAddr, startAddr, endAddr); 
                
                // NOW, parse from double colon + 2 to end of string
                String secondHalfAddr = addrStr.substring( indexDoubleColon + 2);
 
                StringTokenizer token4 = new StringTokenizer( secondHalfAddr, ":");
                numFields = token4.countTokens ();

                startAddr = NUM_IPV6_DISPLAY_FIELDS - numFields;
                endAddr   = NUM_IPV6_DISPLAY_FIELDS;
                setIPV6AddressFields( secondHalfAddr, startAddr, endAddr); 
            }
        }
        
        return errorReturned; // should be false..
    }

    /**
     * Method for setIPV6Address()
     * Fills the IPV6 fields startAddrField up to stopAddrField by breaking the
     * string input into its ':' separated hex fields; each field takes two bytes.
     *      
     *   XXXX:XXXX:XXXX:XXXX:XXXX:XXXX:XXXX:XXXX = 8 fields * 2 bytes/field = 16 bytes
     * 
     */
    public void setIPV6AddressFields( String in, int startAddrField, int stopAddrField)
    {
        // Field indexes are 0..7 with stopAddrField exclusive. Field f is stored in entries 2f
        // (high byte) and 2f+1 (low byte), so start 6 and stop 8 write entries 12..15.
        StringTokenizer token = new StringTokenizer( in, ":");
        
        // When there are more than 8 tokens, nothing is written.
        if( in != null && !in.equals( "") && token.countTokens() <= NUM_IPV6_DISPLAY_FIELDS)
        {
            int ifield = 0;
            String field = "";
            
            // Starting "field" index must be two times to handle the internal storage format
            // of two bytes per IPv6 field...
            for( int i=2*startAddrField; i < 2*stopAddrField; i+=2)
            {
                try
                {
                    ifield = 0;
                    
                    // If the string runs out of tokens before stopAddrField, the remaining fields
                    // keep their previous values.
                    if( !token.hasMoreElements())
                    {
                        return;
                    }
                    field = token.nextToken().trim();
                    
                    // all values are treated as HEX values (requires the '#' tag)
                    ifield = Integer.decode( "#" + field).intValue(); // to allow hex input 0-F
                } 
                catch( Exception e1)
                {
                    // On a parse failure ifield is still 0, so that field is stored as zero and
                    // the loop continues.
                    Trace.warn( "Number Format Conversion Error IPAddr.setAddress, " +
                                "input->" + in);
                    e1.printStackTrace();
                }
                
                // memorize parts of the IPV6 address...
                
                // i increments by two for each value: the high byte of the field
                // goes first, the low byte second
                m_Address[ i] = (short) ((ifield & 0xFF00) >> 8); // msb first
                m_Address[ i+1] = (short) (ifield & 0x00FF);
            }
        }
    }

    /**
     * Verify if the input string is in the desired format of a valid IPV6 address
     * 
     * -> "::" alone is valid
     * -> no three consecutive colons ':::'
     * -> there can only be one occurrence of the '::' throughout the address
     * -> each field is a maximum of [0000,FFFF] (16-bit values)
     * -> all fields must be of HEX text identifier form 0-F (case insenstive)
     * -> no more than 8 fields
     */
    public static synchronized boolean isValidIPV6Address( String addrStr, boolean allFieldsRequired)
    {
    	synchronized (m_syncObject){ 	
	        boolean valid = true;       // return this boolean value for the inquiry.
	        
	        int firstDoubleColonIndex;
	        int lastDoubleColonIndex;
	        
	        try
	        {
	        
	        
	        // The bare "::" (all zeros) is accepted before any other check.
	        if( addrStr.trim().equals( "::"))
	        {
	            return valid; // constant valid
	        }
	        
	        
	        // Test the following conditions
	        // No 3 consecutive colons
	        // The second :: location must equal the first if :: are found
	
	        if( addrStr.indexOf( ":::") != -1)
	            valid = false;
	
	        firstDoubleColonIndex = addrStr.indexOf( "::");  // save first double colon occurrence 
	        lastDoubleColonIndex = addrStr.lastIndexOf( "::"); // save last double colon occurrence
	                
	        if( firstDoubleColonIndex != lastDoubleColonIndex)
	            valid = false;
	        
	        // drop the double colon, keeping the fields on both sides of it
	        
	        String noDoubleColonValue = addrStr;
	        
	        if( firstDoubleColonIndex != -1)
	        {
	            if( firstDoubleColonIndex != 0)
	                noDoubleColonValue = addrStr.substring( 0, firstDoubleColonIndex) + ":" + addrStr.substring( firstDoubleColonIndex + 2);
	                
	            else
	                noDoubleColonValue = addrStr.substring( firstDoubleColonIndex + 2);
	        }
	
	        if( valid == true)
	        {
	            String field = "";
	            StringTokenizer token1 = new StringTokenizer( noDoubleColonValue, ":");
	            
	            // More than 8 non-empty fields make the address invalid.
	            if( token1.countTokens()  > NUM_IPV6_DISPLAY_FIELDS)
	                valid = false;
	            
	            if( allFieldsRequired && (firstDoubleColonIndex == -1) 
	                    && (token1.countTokens() != NUM_IPV6_DISPLAY_FIELDS))
	                valid = false;
	            
	            int j = 0;
	            int ifield = 0;
	            
	            while( token1.hasMoreTokens())
	            {
	                try
	                {
	                    ifield = 0; // reset
	                    field = token1.nextToken().trim();
	                    
	                    // all values are treated as HEX values (requires the '#' tag)
	                    ifield = Integer.decode( "#" + field).intValue(); // to allow hex input 0-F
	                    
	                    if( ifield > MAX_IPV6_FIELD_VALUE || ifield < Min_IPV6_FIELD_VALUE)
	                    {
	                        valid = false;
	                        break;
	                    }
	                } 
	                catch( NumberFormatException e1)
	                {
	                    Trace.warn( "Number Format Conversion Error IPAddr.setAddress, " +
	                                "input->" + field);
	                    
	                    // denote invalid string
	                    valid = false;
	                    break;
	                }
	                j++;
	            }           
	        }
	        
	        
	        }
	        catch (Exception _ex)
	        {
	            valid = false;
	        }
	        
	        return valid;
    	}
    }
    
     
   
    /**
     * Method to create a new IP address based on string the first of two possible formats
     * that must be parsed:
     * 
     * FORMAT: XXX.XXX.XXX.XXX  - an IPv4 dotted classic representation of an IP address
     * 
     */
    public void setIPV4Address( String in)
    {
        clearAddress(); // clear the address bytes first..
       
        StringTokenizer token = new StringTokenizer( in, ".");
        
        // Fewer than 4 dot-separated fields leave the address all zero.
        if( in != null && !in.equals( "") && token.countTokens() >= 4)
        {
            // Fields beyond 4 are stored too, up to 16 entries, but the IPv4 output shows only the
            // first 4.
            int length = Math.min( token.countTokens(), m_Address.length);
            int ifield = 0;
            String field = "";
            for( int i=0; i<length; i++)
            {
                try
                {
                    ifield = 0;
                    field = token.nextToken().trim();
                    // Each field is parsed as decimal, unlike the IPv6 fields, which are parsed as
                    // hex.
                    ifield = new Integer(field).intValue ();
                } 
                catch( NumberFormatException e1)
                {
                    // An unparsable field is stored as 0, and the remaining fields are still
                    // parsed.
                    Trace.warn( "Number Format Conversion Error IPAddr.setAddress, input->" + in);
                }
                m_Address[i] = (short) ifield;
            }
        }
    }
    
    public void clearAddress() // clear with array of zeros
    {
        // The end index is inclusive, so passing 15 clears all 16 entries.
        clearAddressFields( 0, MAX_ADDRESS_LENGTH - 1);
    }

    public void clearAddressFields( int start, int end)
    {
        if( start < 0 || start >= MAX_ADDRESS_LENGTH)    
            return;  // start index mistake
        if( end < 0 || end >= MAX_ADDRESS_LENGTH)    
            return;  // end index mistake
        
        if( end < start)
            return;  // end index mistake
        
        
        // The loop runs from start through end, both inclusive.
        for( int ii=start; ii<end+1; ii++)
        {
            m_Address[ii] = 0;
        }
    }
    
        /* get the address... with the dotted representation
         * (XXX.XXX.XXX.XXX...)
         * @return String - in the dotted rep
         */
    public String  getDottedIPAddress()
    {
        StringBuffer buffer = new StringBuffer();
        int length; 
        
        // An IPv6-typed address prints all 16 byte entries as decimal numbers separated by dots.
        // Any other type prints only the first 4.
        if( getType() == SDMGT_IPV6_TYPE)
            length = MAX_ADDRESS_LENGTH;
        else
            length = NUM_IPV4_FIELDS;
        
        
        for (int i = 0; i < length - 1; i++)
        {
            buffer.append( m_Address[i]);
            buffer.append( ".");
        }
        buffer.append( m_Address[ length - 1]);
        return buffer.toString();
    }

    /** 
     * get the IPV6 address based on the internal short array.
     * 
     * m_Address array is 16 elements with each short holding one byte
     * of the address.  Each pair of bytes is combined to create one of
     * the IPV6 fields.  Then, each field is written as a hexidecimal
     * number into the output string, delimited by the colon ':'.
     * 
     * @return String - in the IPV6 colon rep
     */
    public String getColonAddress()
    {
        StringBuffer buffer = new StringBuffer();
        int length = MAX_ADDRESS_LENGTH;
        int thisValue, stopLead0Index = 0, startTrail0Index = NUM_IPV6_DISPLAY_FIELDS-1;
        int[] IPV6Array = new int[ NUM_IPV6_DISPLAY_FIELDS]; 
        
        // Combine each pair of bytes into one 16-bit IPV6 field
        //
        for( int i=0; i < length; i+=2)
        {
            // This rebuilds each 16-bit field from its byte pair, for example entries 0x12 and
            // 0x34 giving 0x1234. The masked high byte is shifted up 8 bits and the low byte is
            // added below it.
            IPV6Array[i/2] = ((( int)m_Address[i]&0x00FF)<<8);  // high byte of the field
            IPV6Array[i/2] += ( int)m_Address[i+1];
        } 
        
        // If compact display mode is enabled, find out if leading and/or trailing fields 
        // can be collapsed with colons
        //
        int startIndex = 0, stopIndex = NUM_IPV6_DISPLAY_FIELDS - 1;
        
        if( m_DisplayCompactIPV6)
        {
            stopLead0Index = findLeadingZeroFields();
            startTrail0Index = findTrailingZeroFields();
        }
        
        // findLeadingZeroFields returns 8 only when all sixteen entries are zero, so the whole
        // address prints as "::". This happens only in compact mode, because otherwise
        // stopLead0Index stays 0.
        if( stopLead0Index == 8) // All the values are zero...print out the double colon
        {
            buffer.append( "::");
            return buffer.toString();
        }
        
        // When there is a leading zero run, "::" replaces it and printing starts at the first
        // non-zero field, for example "::1" or "::FFFF:AB4". If the address also has trailing
        // zeros, only the leading run is collapsed, so 0:0:0:FFFF:0:0:0:0 prints as
        // "::FFFF:0:0:0:0".
        if( stopLead0Index != 0)
        {
            buffer.append( "::");
            startIndex = stopLead0Index; // at least one lead 0 value exists
        }
        else
        {
            // With no leading zeros, the trailing run is cut instead. The loop stops before the
            // first trailing zero field and the extra ":" below closes the "::". For example,
            // FE00:0:FFFF:0:0:0:0:0 gives startTrail0Index 3 and prints "FE00:0:FFFF::". Zero runs
            // in the middle are never collapsed.
            if( startTrail0Index != NUM_IPV6_DISPLAY_FIELDS)
                stopIndex = startTrail0Index;  // at least one tailing 0 value exists
        }
        
        // Each field in the loop is written with a trailing ":". The last field (index 7) is
        // appended separately without a separator.
        for( int i=startIndex; i < stopIndex; i++)
        {
            thisValue = IPV6Array[i]; // integer value of the field...
            
             // get the correct leading zeroes text if lead zeroes flag is enabled
            if( m_DisplayLeadZeros && thisValue < 0x1000)
               buffer.append( getIPV6FieldLeadZeros( thisValue));
            buffer.append( Integer.toHexString( thisValue));
            
            buffer.append( ":");
        }
        
        // special case to parse the last field (i == 7) for any trailing zeros...
        if( stopLead0Index == 0 && m_DisplayCompactIPV6 && startTrail0Index != NUM_IPV6_DISPLAY_FIELDS)
        {
            buffer.append( ":");
        }
        else
        {
            int i = 7;
            
            if( m_DisplayLeadZeros && m_Address[ i] < 0x1000)
                buffer.append( getIPV6FieldLeadZeros( IPV6Array[ i]));
            buffer.append(  Integer.toHexString( IPV6Array[ i]));
        }
        // Upper-casing affects only the hex letters, so the "::" markers come out unchanged.
        return buffer.toString().toUpperCase(); // final hex value.
    }

    /**
     * Find the largest sequential set of leading zero fields
     * ie coalescable zeroes reduced to double colon '::',
     * return the first non-coalescable field index
     * NOTES: The leading zeros can be reduced to a double colon.
     *      If there are trailing zeros, then a double colon can be 
     *      directly avoided since their already be two colons present
     *      in the display of the IPV6 address.
     */
    private int findLeadingZeroFields()
    {
        // The result is the index of the first non-zero field, or 8 when every field is zero. For
        // "::1", fields 0..6 are zero, so it returns 7.
        int stopLeadingIndex = NUM_IPV6_DISPLAY_FIELDS;
        for( int ii=0; ii<MAX_ADDRESS_LENGTH; ii+=2)
        {
            if( m_Address[ ii] != 0 || m_Address[ ii+1] != 0)
            {
                stopLeadingIndex = ii/2; // index of non-zero field of IPV6 address
                break;
            }
        }
        return stopLeadingIndex;
    }
    
    /**
     * Find the largest sequential set of trailing zero fields
     * ie coalescable zeroes reduced to double colon '::',
     * return the first trailing non-coalescable field index.
     */
    private int findTrailingZeroFields()
    {
        int stopTrailingIndex = NUM_IPV6_DISPLAY_FIELDS; // contiguous trailing zero's
        for( int ii=MAX_ADDRESS_LENGTH-2; ii>=0; ii-=2)
        {
            if( m_Address[ ii] != 0 || m_Address[ ii+1] != 0)
            {
                // The result is one past the last non-zero field, so 8 means there are no trailing
                // zeros (or every field is zero). For FE00:0:FFFF::, the last non-zero field is 2,
                // so it returns 3.
                stopTrailingIndex = ii/2+1; // index up to trail zeros of IPV6 address
                break;
            }
        }
        return stopTrailingIndex;
    }
    
    /**
     * Return a string of zeroes for the particular hex value supplied...
     */
    private String getIPV6FieldLeadZeros(int value)
    {
        String returnValue = "";
        
        // This pads a field to four hex digits. For example, 0xAB4 gets "0" and prints as "0AB4",
        // 0x5 gets "000", and values of 0x1000 or more get nothing.
        if( value < 16)
            returnValue = "000";
        else if( value < 256)
            returnValue = "00";
        else if( value < 0x1000)
            returnValue = "0";
        
        return returnValue;
    }
    
        /* get the address as a single big long string
         * that is either 4 bytes for IPv4 or 16 bytes for IPv6
         * @return String - IP address represented as a string 
         */
    public String  getIPAddress()
    {
        StringBuffer buffer = new StringBuffer();
        int length; 
        
        if( getType() == SDMGT_IPV6_TYPE)
            length = MAX_ADDRESS_LENGTH;
        else
            length = NUM_IPV4_FIELDS;
        
        
        for (int i = 0; i < length; i++)
        {
            buffer.append( m_Address[i]);
        }
        return buffer.toString();
    }

    /* Return true if the Ip Address is uninitialized
     * @return bool - true if the ip address is not initialized
     */
    public boolean isUninitialized()
    {
        boolean uninitialized = true;
        int addressLength;
        
        // Every type other than IPv4, UNKNOWN included, checks all 16 entries.
        if( getType() == SDMGT_IPV4_TYPE)
        {
            addressLength = NUM_IPV4_FIELDS;
        }
        else
        {
            addressLength = MAX_ADDRESS_LENGTH;
        }
        
       for( int i=0; i < addressLength; i++)
       {
           if( m_Address[i] != 0)
           {
               uninitialized = false;
               break;
           }
       }

       return uninitialized;
    }

    
    /**
     * Check that the address has a known type and is not all zeros.
     * 
     * @return bool - false for an unknown type or an all-zero address (0.0.0.0)
     */
    public boolean validateAddress()
    {
        int addressLength, i;
  
        if( getType() == SDMGT_IPV4_TYPE)
        {
            addressLength = NUM_IPV4_FIELDS;
        }
        else if( getType() == SDMGT_IPV6_TYPE)
        {
            addressLength = MAX_ADDRESS_LENGTH;
        }
        else
        {  // return false if unknow type.
            return false;
        }
        
       for( i=0; i < addressLength; i++)
       {
           if( m_Address[i] != 0)
           {
               break;
           }
       }
       // The address is rejected only when every checked entry is zero.
       if( i == addressLength)
       {
           return false;
       }
       
       return true;
    }
    
    
    /** 
     * provide a string representation of the object...
     */
    public String toString()
    {
        String returnValue = "";
        
        // An UNKNOWN type falls back to the dotted IPv4 form.
        if( m_Type == SDMGT_IPV4_TYPE)
            returnValue = getDottedIPAddress();
        else if( m_Type == SDMGT_IPV6_TYPE)
            returnValue = getColonAddress();
        else
            returnValue = getDottedIPAddress();
        
        return returnValue;
    }

    public boolean equals(IPAddr other)
    {
        boolean returnValue = false;
        
        // The comparison uses the display strings, so two IPv6 objects with the same address but
        // different lead-zero display settings compare unequal. A null other throws
        // NullPointerException.
        String thisIPAddr = toString();
        String otherIPAddr = other.toString();
        if( thisIPAddr != null && otherIPAddr != null && 
                thisIPAddr.toString().equals( otherIPAddr.toString()) && 
                m_Type == other.getType()) 
        {
            returnValue = true;
        }
        
        return returnValue;
    }

    /**
     * Utility to get the IPv4 Address packed is a long 
     * 
     */
    public long getIp4PackedLongAddress()
    {
       long packedAddress = 0;
       long tempLong = 0;

       tempLong = m_Address[3];
       packedAddress |= tempLong;

       tempLong = m_Address[2];
       packedAddress |= (tempLong << 8);
       
       tempLong = m_Address[1];
       packedAddress |= (tempLong << 16);
       
       tempLong = m_Address[0];
       packedAddress |= (tempLong << 24);
       
       return packedAddress;
    }
    
    public char[] getCharArrayAddress(int arrayLenth)
    {
       short[] thisAddress = getAddress( null);
       char[] returnAddress = null;

       if (thisAddress != null)
       {
           returnAddress = new char[arrayLenth];
           int length = Math.min( arrayLenth, m_Address.length);
           
           for( int ii = 0; ii < length; ii++)
           {
               // Each entry keeps its numeric value as a char, so 200 becomes char 200.
               returnAddress[ii] = (char)thisAddress[ii];
           }
           return returnAddress;
       }
       return returnAddress; 
    }

    /**
     * set/reset zeros are displayed in the IPV6 node address
     * 
     * @param displayLeadZeros
     */
    public void setDisplayLeadZeros( boolean displayLeadZeros)
    {
        this.m_DisplayLeadZeros = displayLeadZeros;
    }

    /**
     * return true if zeroes are displayed in the IPV6 node address
     * 
     * @return boolean
     * 
     */
    public boolean isDisplayLeadZeros()
    {
        return m_DisplayLeadZeros;
    }

    /**
     *
     * For test purposes
     * @param args
     */

    public static void main( String[] args)
    { 
        byte[] testByte1 = new byte[]{ (byte)0xFE, (byte)0x81, (byte)0x7F, (byte)0x80};
        
        IPAddr test1 = new IPAddr();
        test1.setByteAddress( testByte1);
        
        System.out.println( " Test String 1: " + test1.toString());
        
        byte[] testByte2 = new byte[]{ (byte)0xA, (byte)0xC8, (byte)0, (byte)0xFF};
        
        IPAddr test2 = new IPAddr();
        test2.setByteAddress( testByte2);
        
        System.out.println( " Test String 2: " + test2.toString());
        
        short[] testShort3 = new short[]{ (short)0xFFFF, 0, 0, 0, 0, 0, 0, 0};
        
        IPAddr test3 = new IPAddr( SDMGT_IPV6_TYPE);
        test3.setAddressIPV6x8( testShort3);
       
        System.out.println( " Test String 3: " + test3.toString());

        short[] testShort4 = new short[]{ 0, 0, 0, 0, 0, 0, 0, 0};
        
        IPAddr test4 = new IPAddr( SDMGT_IPV6_TYPE);
        test4.setAddressIPV6x8( testShort4);
       
        System.out.println( " Test String 4: " + test4.toString());

        short[] testShort5 = new short[]{ 0, 0, 0, 0, 0, 0, 0, (short)0xFFFF};
        
        IPAddr test5 = new IPAddr( SDMGT_IPV6_TYPE);
        test5.setAddressIPV6x8( testShort5);
       
        System.out.println( " Test String 5: " + test5.toString());

        short[] testShort6 = new short[]{ 0, 0, 0, (short)0xFFFF, 0, 0, 0, 0};
        
        IPAddr test6 = new IPAddr( SDMGT_IPV6_TYPE);
        test6.setAddressIPV6x8( testShort6);
       
        System.out.println( " Test String 6: " + test6.toString());
        
        
        IPAddr test7 = new IPAddr( SDMGT_IPV6_TYPE);
        test7.setAddress("::");

        System.out.println( " Test String 7: " + test7.toString());

        IPAddr test8 = new IPAddr( SDMGT_IPV6_TYPE);
        test8.setAddress("::FFFF:0ab4");
        
        System.out.println( " Test String 8: " + test8.toString());

        IPAddr test9 = new IPAddr( SDMGT_IPV6_TYPE);
        test9.setAddress("FE00:0:FFFF::");

        System.out.println( " Test String 9: " + test9.toString());

        IPAddr testA = new IPAddr( SDMGT_IPV6_TYPE);
        testA.setAddress("FABC:EABC:DABC:CABC:BABC:AABC:9ABC:8ABC");

        System.out.println( " Test String A: " + testA.toString());
        
        IPAddr testB = new IPAddr( SDMGT_IPV6_TYPE);
        testB.setAddress("FE0C:ABCD:::0100:8ABC"); // this is not a valid address

        System.out.println( " Test String B: " + testB.toString());

        IPAddr testC = new IPAddr( SDMGT_IPV6_TYPE);
        testC.setAddress("FABC:EABC:DABC:CABC:BABC:AABC:9ABC:8ABC:8ABC");

        System.out.println( " Test String C: " + testC.toString());

        IPAddr testD = new IPAddr( SDMGT_IPV6_TYPE);
        testD.setAddress("FE0C:ABCD::0100:8ABC::");

        System.out.println( " Test String D: " + testD.toString());

        IPAddr testE = new IPAddr( SDMGT_IPV6_TYPE);
        testE.setAddress("0100:8ABC");

        System.out.println( " Test String E: " + testE.toString());
        
        IPAddr testF = new IPAddr( SDMGT_IPV6_TYPE);
        testF.setAddress("::10.0.0.8");
        
        System.out.println( " Test String F: " + testF.toString());

        IPAddr test10 = new IPAddr( SDMGT_IPV6_TYPE);
        test10.setAddress("::ffff:10.0.0.8");
        
        System.out.println( " Test String F: " + test10.toString());

        IPAddr test11 = new IPAddr( SDMGT_IPV6_TYPE);
        test11.setAddress("::1");
        
        System.out.println( " Test String 11: " + test11.toString());
        
        IPAddr test12 = new IPAddr( SDMGT_IPV6_TYPE);
        test12.setAddress("FE80:0:0:0:0:1234:5678");
        
        System.out.println( " Test String 11: " + test12.toString());        
    }
    
    /**
     * General sync object shared by all instances of the IPAddr class
     * (not per instantiation of the IPAddr class).
     */
    private static volatile Object m_syncObject = new Object();
    
}
