/*
 * Checks flash images with additive checksums, where a region passes when its little-endian words
 * sum to zero. validateChecksum2 sums 16-bit words over a given length and reports the result to
 * the FlashValidator service. validateChecksumMPI sums 32-bit words over three fixed regions and
 * stops at the first region whose sum is not zero.
 */
package com.rennemex.qms.hba.gwt.client.util;

import com.rennemex.qms.hba.gwt.client.FlashValidator;

public class ValidationUtilities
{

	private static final int INITIAL_CHECKSUM_BYTE_START_OFFSET = 0x0;
	private static final int INITIAL_CHECKSUM_BYTE_START_OFFSET2 = 0x4;
	private static final int INITIAL_CHECKSUM_BYTE_END_OFFSET = 0x4FF;
	
	private static final int PORT0_CHECKSUM_BYTE_START_OFFSET = 0x500;
	private static final int PORT0_CHECKSUM_BYTE_START_OFFSET2 = 0x504;
	private static final int PORT0_CHECKSUM_BYTE_END_OFFSET = 0xAFF;
	
	private static final int PORT1_CHECKSUM_BYTE_START_OFFSET = 0xB00;
	private static final int PORT1_CHECKSUM_BYTE_START_OFFSET2 = 0xB04;
	private static final int PORT1_CHECKSUM_BYTE_END_OFFSET = 0x1100;
	
	
	
	public boolean validateChecksum2(byte[] byteBuf, int byteBufLen)
	{


		int checksum=0;
		int iValue = 0;
		// Steps two bytes at a time; for bytes {0x01,0x02,0xFF,0xFD} the words are 0x0201 and
		// 0xFDFF, which sum to 0x10000, so the low 16 bits are zero and the result is true.
		for (int i = 0 ; i < byteBufLen; i+=2)
		{
			// With an odd length the final byte stands alone as a low byte, because the high half
			// is taken as 0.
			iValue = (byteBuf[i]     	& 0x000000FF) | 
				 	( (i+1 < byteBufLen) ? ((byteBuf[i+1] << 8) & 0x0000FF00) : 0 );
		
			if (i+2 < byteBufLen)
			{
				checksum += ( iValue & 0x0000FFFF );
			}
			else
			{
				checksum += ( iValue & 0x0000FFFF );	// just in case the buffer did not end on the word boundary
			}
			
		}

	    // Carries above 16 bits are dropped, so the sum is effectively modulo 0x10000.
	    int realchecksum = checksum & 0x0000FFFF;
	    // The warning is sent on every call, whether the checksum passes or fails.
	    FlashValidator.getService().warn("The current checksum is:  0x" + Integer.toHexString(realchecksum) + ".", CallBackUtil.callBackTrace);
	    
		if(realchecksum != 0)
		{
				return  false;
		}
		else
			return  true;
	}
	
	public boolean validateChecksumMPI(byte[] byteBuf, int byteBufLen)
	{

		// The sums use int arithmetic, so overflow wraps modulo 2^32; byteBuf must hold at least
		// 0x1100 bytes, since the last loop reads up to offset 0x10FF.
		int checksum=0;

		/*
		 * the module checksum is calculated accross the entire flash
		 *chunks are currently organized in 3 main chunks
		 *	0 (initial):	0	-	0x4FF  (1280)
		 *	1 (port 0):		0x500	-	0x0AFF (2816)
		 *	2 (port 1):		0xB00	-	1100  (4352)
		 */
		//a block of 4 bytes is taken in entirety (little-endian words)
		//we assume that boundaries are all identically aligned

		for (int i = INITIAL_CHECKSUM_BYTE_START_OFFSET ; i < INITIAL_CHECKSUM_BYTE_END_OFFSET; i+=4)
		{
				int iValue = (byteBuf[i] 	& 0x000000FF) |
					   ((byteBuf[i+1] << 8) & 0x0000FF00) |
					   ((byteBuf[i+2] << 16) & 0x00FF0000) |
					   ((byteBuf[i+3] << 24) & 0xFF000000);
				checksum += iValue;
		}
		long realchecksum = checksum & ~0;
		if(realchecksum != 0)
		{
				return  false;
		}
		checksum = 0;
		// The last word read starts at 0xAFC, so this region covers bytes 0x500 through 0xAFF.
		for (int i = PORT0_CHECKSUM_BYTE_START_OFFSET ; i < PORT0_CHECKSUM_BYTE_END_OFFSET-0x1; i+=4)
	    {
				int iValue = (byteBuf[i] & 0x000000FF) |
								    ((byteBuf[i+1] << 8) & 0x0000FF00) |
								    ((byteBuf[i+2] << 16) & 0x00FF0000) |
								    ((byteBuf[i+3] << 24) & 0xFF000000);
				checksum += iValue;
		}
	    realchecksum = checksum & ~0;
		if(realchecksum != 0)
		{
				return  false;
		}	
	    checksum = 0;
		for (int i = PORT1_CHECKSUM_BYTE_START_OFFSET ; i < PORT1_CHECKSUM_BYTE_END_OFFSET; i+=4)
		{
				int iValue = (byteBuf[i] 	& 0x000000FF) |
					   ((byteBuf[i+1] << 8) & 0x0000FF00) |
					   ((byteBuf[i+2] << 16) & 0x00FF0000) |
					   ((byteBuf[i+3] << 24) & 0xFF000000);
				checksum += iValue;
		}
	    realchecksum = checksum & ~0;
		if(realchecksum != 0)
		{
				return  false;
		}	

	    return true;
	}

}
