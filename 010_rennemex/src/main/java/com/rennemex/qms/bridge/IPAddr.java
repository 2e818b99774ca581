package com.rennemex.qms.bridge;

import com.rennemex.util.Trace;

import java.io.Serializable;
import java.util.StringTokenizer;

/** 
 * This class handles IP Addrs for either ipv4 and ipv6.
 * 
 *  The address is held in a 16 element short array.
 *  The first four elements define an ipv4 address, elements[0..3].
 */
public class IPAddr implements Serializable {

	/** Maximum number of elements in an address */
	public static final int MAX_ADDRESS_LENGTH = 16;

	/** Used to indicate Type is not set */
	public static final int UNKNOWN   = -1;
	
	/** Used to indicated the value in the register is ipv4 */
	public static final int SDMGT_IPV4_TYPE 	= 0;

	/** Used to indicated the value in the register is ipv6 */	
	public static final int SDMGT_IPV6_TYPE	= 1;

	public static final int NUM_IPV4_FIELDS	= 4;

	/** The Address is stored and represented in short form.  */
	private short[] m_Address = new short[MAX_ADDRESS_LENGTH];
    
	/** Is this the IPv4 or IPv6 type? */
	private int m_Type;
	
	public IPAddr() {

		super();

		// A new address starts as IPv4 with every element 0.
		setType(IPAddr.SDMGT_IPV4_TYPE);
	}
	
	public IPAddr(short[] address) {
		
		this();
		
		setAddress(address);
	}
	
	/**
	 * Duplicates the input IPAddr into this IPAddr
	 * @param ip
	 */
	public void copy(IPAddr ip){
		if(ip != null)
		{
			// Writes into this object's existing array; a null argument leaves the address and
			// type unchanged.
			ip.getAddress(m_Address);
			m_Type = ip.getType();
		}
	}
 	
	/**
	 * Copies this address into the param and returns it
	 * @param address - the array to copy the address into.  If this is null then
	 * 					a new array is create, otherwise copying begins
	 * 					at beginning of the array.
	 * @return a short array with the address information.
	 */
	public short[] getAddress(short[] address) {
		int length;
		short[] addr = address;
		
		if(addr == null)
			addr = new short[MAX_ADDRESS_LENGTH];

		// A caller array shorter than 16 receives only that many leading elements, and a longer
		// one has its elements after index 15 left untouched.
		if(address != null)
			length = Math.min(address.length, MAX_ADDRESS_LENGTH);
		else
			length = MAX_ADDRESS_LENGTH;
		
		
		for(int i = 0; i < length; i++) {
			addr[i] = m_Address[i];
		}//end for
	
		return addr;
	}
	
	/**
	 * returns the address in byte array form (past calls to bridge require it)
	 * @param arrayLenth - the size of array the user wants for the return array
	 * @return a byte array containing the address.
	 */
	public byte[] getByteAddress(int arrayLenth){
		short[] thisAddress = getAddress(null);
		byte [] returnAddress = null;
				
		if(thisAddress != null){	
			returnAddress = new byte[arrayLenth];
			// Each element is cast to a byte, keeping its low 8 bits, so 200 becomes (byte)-56.
			// When arrayLenth is above 16, the trailing bytes stay 0.
			int length = Math.min(arrayLenth, m_Address.length);			
			for (int ii = 0; ii < length; ii++){
				returnAddress[ii] = (byte)thisAddress[ii];										
			}//end for
		}//fi (thisAddress != null)
		return returnAddress;
	}
	
	/**
	 * Input the address in a byte array form (bridge interface)
	 */
	public void setByteAddress(byte[] newAddress){
		short[] shortAddress = null;
		byte tempbyte = 0x0;
		short tempShort1 = 0x0;
		short tempShort2 = 0x0;
		byte[] returnAddress = null;

				
		if(newAddress != null){	
			int length = Math.min(newAddress.length, m_Address.length);			
			shortAddress = new short[length];
			
			//treat each signed byte as an unsigned value 0..255
			for (int ii = 0; ii < length; ii++){
				tempbyte = newAddress[ii];
				// Moves bit 7 of the byte down to bit 6 to get past sign extension; line 986
				// shifts it back up. For example, 0xFE gives 0x40, and 0x7E | 0x80 then gives 254,
				// so every byte maps to 0..255.
				tempShort1 =  (short)((tempbyte >>> 1) & 0x40);				
				tempShort2 = (short)(newAddress[ii] & 0x7f);
				shortAddress[ii] = (short)(tempShort2 | (tempShort1 << 1));		
				
			}//end for		
			// The type is not changed, and a short input only overwrites the leading elements.
			setAddress(shortAddress);
			
		}
		
	}//end setByteAddress
	/**
	 * 
	 * @return a integer representing the type of address: 
	 * UNKNOWN, SDMGT_IPV4_TYPE, or SDMGT_IPV6_TYPE
	 * @see #UNKNOWN
	 * @see #SDMGT_IPV4_TYPE
	 * @see #SDMGT_IPV6_TYPE
	 */
	public int getType(){
		return m_Type;
	}
	
	/**
	 * set the type for this IPaddr
	 * @param type the type of IPaddr
	 * UNKNOWN, SDMGT_IPV4_TYPE, or SDMGT_IPV6_TYPE
	 */
	public void setType(int type){
		m_Type = type;
	}
	
	public short getAddressElement(short index) {
		// The index must be in 0..15.
		return m_Address[index];
	}
	
	/**
	 * Sets the address to the address pointed to by 'address'
	 * @param address contains the address to be stored
	 *
	 */
	public void setAddress(short [] address){
		if(address != null){
			int length = Math.min(address.length, m_Address.length);
			for(int i = 0; i < length; i++){
				this.m_Address[i] = address[i];
			}//for
		}//end if
	}
	
	/**
	 * Input str on the dotted delim form x.x.x.x
	 */
	public void setAddress(String address){
		StringTokenizer token = (address != null) ? new StringTokenizer(address, ".") : null;
		
		// Fewer than four dot-separated fields leaves the address unchanged. Up to 16 fields are
		// stored, and the type is not changed.
		if(address != null && !address.equals("") && token.countTokens() >= NUM_IPV4_FIELDS){
			int ifield		= 0;
			String field	= "";	
			//ipv4 or ipv6 or error
			int length = Math.min(token.countTokens(), m_Address.length);
			for(int i = 0; i < length; i++){
			 	try {
					
					ifield = 0;
					field = token.nextToken().trim(); 
					ifield = (new Integer(field)).intValue();
					
				} catch (NumberFormatException e) {
					Trace.warn("Number Format Conversion Error IPAddr.setAddress, input->"+ address);
				}//end try
				// A field that is not a number is logged and stored as 0.
				m_Address[i] = (short) ifield;
			}//end for
		}//end if
	}//end setAddress
	
	public String getDottedIPAddress(){
		int length;
		StringBuffer buffer = new StringBuffer();
		if(getType() == IPAddr.SDMGT_IPV6_TYPE){
			length = IPAddr.MAX_ADDRESS_LENGTH;
		}else{
			length = IPAddr.NUM_IPV4_FIELDS;
		}//end if
		
		for(int i = 0; i < length-1; i++){
			buffer.append(m_Address[i]);
			buffer.append(".");
		}//end for
		buffer.append(m_Address[length-1]);
		
		return buffer.toString();
	}
		
	/**
	 * Gets the IPAddress in String form.  The values are written out as follows:
	 * <address element 1><address element 2>..
	 * @return the IPAddr as a String
	 */
	public String getIPAddress(){
        int length;
		StringBuffer buffer = new StringBuffer();
		if(getType() == IPAddr.SDMGT_IPV6_TYPE){
            length = IPAddr.MAX_ADDRESS_LENGTH;
		} else {
            length = IPAddr.NUM_IPV4_FIELDS;
		}//end if
		
        
		for (int i = 0; i < length; i++) {
            buffer.append(m_Address[i]);
		}//end for
		return buffer.toString();
	}
    
	/**
	 *  
	 * @return true if a valid IPaddr
	 * 
	 */
	public boolean validateAddress(){
		//errors  < address is all zero
		// 		   < Type is invalid
        	
		int addressLength;
    	if(getType() == IPAddr.SDMGT_IPV4_TYPE){
    		addressLength = IPAddr.NUM_IPV4_FIELDS;	
    	}else if(getType() == IPAddr.SDMGT_IPV6_TYPE){		
    		addressLength = IPAddr.MAX_ADDRESS_LENGTH;	
    	}else{
    		//type is unknown
    		return false;
    	}
		
    	//check for all 0.0.0.0 addresses
    	int i;
    	for (i = 0; i < addressLength; i++) {
    		if(m_Address[i] != (short)0x0){
    			break;
    		}//fi    		
    	}//end for   	
    	
		// The loop ran to the end without finding a non-zero element, so the checked range is all
		// zero.
		if(i == addressLength){
			return false;
		}//end if
		
		return true;
	}
	
	public String toString(){
		return getDottedIPAddress();
	}
	
	/**
	 * Compare two ipaddrs.
	 * @param other
	 * @return true if equal, otherwise false.
	 */
	public boolean equals(IPAddr other){
		// Takes IPAddr rather than Object, so it only applies where the argument's static type is
		// IPAddr. The comparison uses the dotted form, which covers 4 or 16 elements depending on
		// the type. A null argument throws.
		boolean returnValue = false;
		
		String thisIPAddr = this.getDottedIPAddress();
		String otherIPAddr = other.getDottedIPAddress();
		if (thisIPAddr != null &&
			otherIPAddr != null &&
		 	thisIPAddr.equals(otherIPAddr)) {
			
			returnValue = true;
		}//end if
		
		return returnValue;
	}

	/**
	 * Gets the IPAddress in one long integer form.  The values are written
	 * out as follows:
	 * <high byte of MSB><low byte of MSB><high byte of LSB><low byte of LSB>
	 * @return the IPAddr as one long (int))
	 */
	public long getIp4PackedLongAddress(){
		long packedAddress 	= 0;
		long tempLong = 0;

		//need to get these as longs, so do the bit manipulation.
		tempLong =  (m_Address[3]);
		packedAddress |= tempLong;							//byte 1
		tempLong =  (m_Address[2]) ;
		packedAddress |=  (tempLong << 8); 					//byte 2
		tempLong =  (m_Address[1]) ; 
		packedAddress |=  (tempLong << 16);	//byte 3 
		tempLong =  (m_Address[0]) ; 
		packedAddress |=  (tempLong << 24);//byte 4 
		
		return packedAddress;
	}
	
	public static void main(String args[]) {

		//byte arrays to short arrays
		byte[] testByte1 = {(byte)0xFE,(byte)0x81, (byte)0x7F, (byte)0x80};
		IPAddr test1 = new IPAddr();
		test1.setByteAddress(testByte1);

		byte[] testByte2 = {(byte)0x0A, (byte)0xC8, (byte)0x00, (byte)0xFF};
		IPAddr test2 = new IPAddr();
		test2.setByteAddress(testByte2);

	}

}
