/*
 * Models a 16-byte header that starts with the QFLT signature and ends in a little-endian 16-bit
 * checksum, and builds a sample image of it. buildDummySchultzImage fills the fields, copies them
 * into rawData and writes the checksum through updateChecksum. calculateChecksum and
 * validateChecksum implement the zero-sum word check, and m_bValid records its result.
 */
package com.rennemex.qms.hba.gwt.client.ui;

public class FLTDS
{
	public static final byte[]	FLTDS_HEADER = new byte[]		{'Q','F','L','T'};
		
	public byte[]	signature = new byte[4];													//=QFLT
	public byte[]	offsetlo = new byte[2];														//Start of Core Offset/Data
	public byte[]	offsethi = new byte[2];														//System Offset/Data
	public byte[]	version = new byte[1];														//Header Version
	public byte[]	reserved1 = new byte[5]; 													//Reserved 1	
	public byte[]	checksum = new byte[2];														//CheckSum	
	public byte[] rawData = null;
	public int rawOffset = 0;

	boolean	m_bValid = true;

	public boolean isValid() {
		return m_bValid;
	}

	/**
	 * Stores the value little-endian both in checksum and in rawData at rawOffset+14 and +15, the
	 * header's last two bytes; rawData must already be allocated.
	 */
	public void updateChecksum(int iNewChecksum)
	{		
		checksum[0] = (byte)(iNewChecksum & 0x00FF);
		checksum[1] = (byte)((iNewChecksum & 0xFF00) >> 8);		
		
		int dataoffset = 14;

		rawData[rawOffset+dataoffset] = checksum[0];
		dataoffset = dataoffset + 1;
		rawData[rawOffset+dataoffset] = checksum[1];
	}

	/**
	 * 4+2+2+1+5+2 = 16 bytes.
	 */
	public int getSize()
	{
		int	iSize;
		iSize = signature.length +
		offsetlo.length +
		offsethi.length +
		version.length +
		reserved1.length +
		checksum.length+0;						
		return	iSize;
	}

	public	byte [] buildDummySchultzImage()
	{
		int	iSize;
		int	i, iOffset;
		for(i=0; i<signature.length; i++) {
			signature[i] = FLTDS_HEADER[i];
		}
		offsetlo[0] = 0; offsetlo[1] = 0x10;
		offsethi[0] = 0x36; offsethi[1] = 0x00;
		
		version[0] = 0;
		iSize	=	getSize();
		rawData	=	new byte[iSize];
		iOffset = 0;
		for(i=0; i<signature.length; i++) {
			rawData[i] = signature[i];
			iOffset++;
		}
		rawData[iOffset]	=	offsetlo[0]; iOffset++;
		rawData[iOffset]	=	offsetlo[1]; iOffset++;
		rawData[iOffset]	=	offsethi[0]; iOffset++;
		rawData[iOffset]	=	offsethi[1]; iOffset++;
		rawData[iOffset] = version[0]; iOffset++;
		for(i=0; i<reserved1.length; i++) {
			rawData[iOffset] = reserved1[i]; iOffset++;
		}
		// The checksum slot is zeroed first, and the computed value then replaces it.
		updateChecksum(0);
		updateChecksum(calculateChecksum(rawData,iSize));
		// If the self-check fails, m_bValid is cleared and null is returned instead of the image.
		if(validateChecksum(rawData, iSize) == false) {
			m_bValid	=	false;
			return	null;
		}
		return	rawData;
	}

	/**
	 * Sums every word before the last two bytes and returns the 16-bit two's complement of that
	 * sum, so adding it back yields zero. For example, a sum of 0x1234 gives 0xEDCC, and 0x1234 +
	 * 0xEDCC = 0x10000.
	 */
	public	int calculateChecksum(byte[] data, int byteBufLen)
	{	
		int	i;
		int  checksum=0 ,  realchecksum=0 ;
		for(i=0; i<byteBufLen-2; i+=2)  {
			int iValue = ((data[i] & 0xFF));    			
			iValue |= ((data[i+1] & 0xFF)) << 8; 
			checksum += (iValue &0xFFFF);			 	
		}
		realchecksum = checksum & 0xffff;
		realchecksum = ((~realchecksum) +1);			
		realchecksum &= 0xFFFF;  			

		return(realchecksum);
	}	
	
	/**
	 * Sums every little-endian word, checksum included, and passes only when the low 16 bits are
	 * zero; byteBufLen must be even.
	 */
	public	boolean	validateChecksum(byte[] data, int byteBufLen)
	{
		int	  checksum=0 ;
		int iValue = 0;
		int ii = 0;

		for(ii=0; ii<byteBufLen; ii+=2)  {

			iValue = ((data[ii] & 0xFF));    
			iValue |= ((data[ii+1] & 0xFF)) << 8; 
	
			if(ii+2 < byteBufLen) {
				checksum += (iValue &0xFFFF);					

			} else {
				checksum += (iValue &0xFFFF);

			}
		} 

		int realchecksum = checksum & 0xffff;
		
		if(realchecksum != 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Compares the signature field, not rawData, with FLTDS_HEADER.
	 */
	public	boolean	compareSignature()
	{
		boolean	bMatch = true;
		for(int i=0; i<4; i++) {
			if(signature[i] != FLTDS_HEADER[i]) {
				bMatch = false;
				break;
			}
		}
		return	bMatch;
	}	
	public	static	void	main(String[] args)
	{
		FLTDS    s = new FLTDS();
		s.buildDummySchultzImage();
		s.isValid();
	}
}
