package com.rennemex.qms.hba.gwt.client.ui;

/**
 *  ILT Only
 * This implements the ImagePart Interface defining an ILT Header Image Part.
 *  It is a descriptor for the ILT Images.
 */

public class ILTHeader implements ImagePart {
	
	/**
	 * A header carrying either of these two signatures is accepted by compareSignature.
	 */
	public static final byte[] ILT_HEADER =
	{'Q', 'F', 'I', 'M'};

	public static final byte[] ILT_HEADER_2 =
		{'Q', 'I', 'L', 'T'};
	 
    // These data fields specify the actual items in the ILT header
    public byte signature[]  	= new byte[4];  // ILT_HEADER or ILT_HEADER_2
    /**
     * Multi-byte fields are little-endian: byte 0 is the low byte.
     */
    public byte tableversion[]   	= new byte[2];  // table version
    public byte length[]  		= new byte[2];  // table length
    public byte checksum[]  	= new byte[2];  // checksum
    public byte noentries[]  	= new byte[2];  // number of entries in the image table
    public byte cardtypeexists[]  	= new byte[1];
    public byte imageversion[]  = new byte[3];  // image version
    public byte month[]  		= new byte[1];
    public byte day[]  			= new byte[1];
    public byte year[]  		= new byte[2];
    		
    public byte reserved2[]  	= new byte[12];
    
    public short dataoffset;
    /**
     * rawData is the caller's array itself, not a copy, so updateChecksum writes through to it.
     */
    public byte rawData[] = null;
    public int  rawOffset = 0;
    
    public ILTHeader(byte data[], int iDataOffset){ populateData(data, iDataOffset); }

    /**
    * Returns the overall image size based on all the fields
    */
    public int getSize(){
        int iSize = 0;

       // Sum of the field sizes: 4+2+2+2+2+1+3+1+1+2+12 = 32 bytes.
       iSize = signature.length + tableversion.length    + checksum.length + length.length + 
        noentries.length + cardtypeexists.length     + 
        imageversion.length +  month.length + day.length + year.length + reserved2.length;
         
        return iSize;
    }
    
    /** Returns the table length */
    public int getLength(){
		// The low byte is masked against sign extension, and the shifted high byte is masked to
		// 0xFF00. For example, bytes 0x34, 0x12 give 0x1234.
		int iValue = (((length[0] & 0x00FF))  | (((length[1]) << 8) & 0xFF00 )) ;
		return iValue;}

    /** Returns the number of table entries in ILT */
    public int getNumberOfEntries(){
		int iValue = (((noentries[0] & 0x00FF))  | (((noentries[1]) << 8) & 0xFF00 )) ;
        return iValue;}

    /** Returns the table version */
    public int getTableVersion(){
		int iValue = (((tableversion[0] & 0x00FF)) 	| (((tableversion[1]) << 8) & 0xFF00 )) ;
        return iValue;}
    
    /** Returns the three byte image version */
    public byte[] getImageVersion(){
        return imageversion;}

    /** Returns the month field */
    public int getMonth(){
		int iValue = (month[0] & 0x00FF);
        return iValue;}

    /** Returns the days field */
    public int getDay(){
		int iValue = (day[0] & 0x00FF);
        return iValue;}

    /** Returns the year field */
    public int getYear(){
		int iValue = (((year[0] & 0x00FF)) 	| (((year[1]) << 8) & 0xFF00 )) ;
        return iValue;}
    
    /**
     * Update the checksum
     * @param iNewChecksum the new checksum
     */
    public void updateChecksum(int iNewChecksum){
    	// The checksum is stored low byte first, matching how it is read.
    	checksum[0] = (byte) (iNewChecksum & 0xFF);
		checksum[1] = (byte) ((iNewChecksum & 0xFF00) >> 8);
		// This local shadows the dataoffset field, which stays unchanged. 8 is the checksum's
		// position in the header: signature 4 + table version 2 + length 2.
		int dataoffset = 8;
		rawData[rawOffset+dataoffset++] = checksum[0];
		rawData[rawOffset+dataoffset++] = checksum[1];
    }    
     
	/**
	 * Fields are read in header layout order. data must hold 32 bytes from iDataOffset, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public void populateData(byte[] data, int iDataOffset) {

		int iOffset = 0;
		rawData = data;
		rawOffset = iDataOffset;
		
		for (int i = 0; i < signature.length; i++)
		{
			signature[i] = data[iDataOffset + iOffset];
			iOffset++;
		}

		for (int i = 0; i < tableversion.length; i++)
		{
			tableversion[i] = data[iDataOffset + iOffset];
			iOffset++;
		}
		
		for (int i = 0; i < length.length; i++)
		{
			length[i] = data[iDataOffset + iOffset];
			iOffset++;
		}
	
		for (int i = 0; i < checksum.length; i++)
		{
			checksum[i] = data[iDataOffset + iOffset];
			iOffset++;
		}
		
		for (int i = 0; i < noentries.length; i++)
		{
			noentries[i] = data[iDataOffset + iOffset];
			iOffset++;
		}

		for (int i = 0; i < cardtypeexists.length; i++)
		{
			cardtypeexists[i] = data[iDataOffset + iOffset];
			iOffset++;
		}

		for (int i = 0; i < imageversion.length; i++)
		{
			imageversion[i] = data[iDataOffset + iOffset];
			iOffset++;
		}
		
		for (int i = 0; i < month.length; i++)
		{
			month[i] = data[iDataOffset + iOffset];
			iOffset++;
		}
		
		for (int i = 0; i < day.length; i++)
		{
			day[i] = data[iDataOffset + iOffset];
			iOffset++;
		}
		
		for (int i = 0; i < year.length; i++)
		{
			year[i] = data[iDataOffset + iOffset];
			iOffset++;
		}
		
		for (int i = 0; i < reserved2.length; i++)
		{
			reserved2[i] = data[iDataOffset + iOffset];
			iOffset++;
		}
	}
	
	public byte[] getRawData(){
		return rawData;
	}

	public int getRawOffset(){
		return rawOffset;
	}
	
    public boolean compareSignature(){
		boolean bMatch = false;
		if ((signature[0] == ILT_HEADER[0]) && (signature[1] == ILT_HEADER[1]) &&
			(signature[2] == ILT_HEADER[2]) && (signature[3] == ILT_HEADER[3])){
				bMatch = true;
		}else if ((signature[0] == ILT_HEADER_2[0]) && (signature[1] == ILT_HEADER_2[1]) &&
				(signature[2] == ILT_HEADER_2[2]) && (signature[3] == ILT_HEADER_2[3])){
					bMatch = true;
		}
		return (bMatch);
	}
    
    /**
     * populateData does not set this field; it returns whatever was assigned to dataoffset, 0 by
     * default.
     */
    public int getDataOffset() {
		return (this.dataoffset);
	}
}
