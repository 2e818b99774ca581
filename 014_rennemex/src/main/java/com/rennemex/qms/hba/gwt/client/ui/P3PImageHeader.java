/*
 * Parses a fixed 32-byte P3P image header made of eight 4-byte fields from a byte buffer, and
 * tests its signature against four known image kinds. The constructor runs populateData, which
 * copies the fields in order starting at the given offset and stores the buffer and offset for
 * getRawData and getRawOffset. getLength decodes the length field, and the compare methods check
 * the signature; both read the fields, so populateData must have run first.
 */
package com.rennemex.qms.hba.gwt.client.ui;

public class P3PImageHeader implements ImagePart{
	public byte[] signature = new byte[4];
	public byte[] version = new byte[4];
	public byte[] attributes = new byte[4];
	//Image length
	public byte[] length = new byte[4];
	//Reserved field 1
	public byte[] reserved1 = new byte[4];
	//Reserved field 2
	public byte[] reserved2 = new byte[4];
	//Reserved field 3
	public byte[] reserved3 = new byte[4];
	//Negative sum of the 4-byte words of the whole image excluding the
	//last 4 bytes
	public byte[] checksum = new byte[4];
	
	/**
	 * The four signatures share their last three bytes and differ only in the first byte, which
	 * runs from 0x00 to 0x03.
	 */
	public static final byte[] P3P_CRBINIT_HEADER ={0x00, 0x00, 0x40, 0x40};
	public static final byte[] P3P_PEGTUNE_HEADER ={0x01, 0x00, 0x40, 0x40};
	public static final byte[] P3P_BOOTLOADER_HEADER ={0x02, 0x00, 0x40, 0x40};
	public static final byte[] P3P_FW_HEADER ={0x03, 0x00, 0x40, 0x40};
	// Keep the rawdata pointer,
	public byte[] rawData = null;
	// Keep it's location
	public int rawOffset = 0;
	
	public P3PImageHeader(byte[] data, int iDataOffset){
		populateData(data, iDataOffset);
	}

	@Override
	public int getSize(){
		// Each of the eight fields is 4 bytes, so this is always 32.
		int iSize = 0;
		iSize = signature.length + version.length + attributes.length +
				length.length + reserved1.length + reserved2.length +
				reserved3.length + checksum.length;
		return iSize;
	}
	
	public int getLength(){
		int iValue = 0;
		// Little-endian decode: bytes 10 20 00 00 give 0x2010, and a top byte of 0x80 or more
		// gives a negative int.
		iValue = (length[0] & 0x0ff) | (length[1]& 0x0ff) << 8 |
				 (length[2]& 0x0ff) << 16 | (length[3] & 0x0ff) << 24;
		return iValue;
	}
	public byte[] getVersion(){
		return version;
	}
	
	@Override
	public void populateData(byte[] data, int iDataOffset){
		int iOffset = 0;
		int i;
		// Keep the rawdata pointer,
		rawData = data;
		// Keep it's location
		rawOffset = iDataOffset;

		// Each loop advances iOffset by its field width, so the fields start at offsets 0, 4, 8
		// and so on up to 28. data needs at least iDataOffset+32 bytes, or an
		// ArrayIndexOutOfBoundsException is thrown partway through.
		for(i = 0; i < signature.length; i++){
			signature[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		
		for(i = 0; i < version.length; i++){
			version[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		
		for(i = 0; i < attributes.length; i++){
			attributes[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		
		for(i = 0; i < length.length; i++){
			length[i] = data[iDataOffset+iOffset];
			iOffset++;
		}

		for(i = 0; i < reserved1.length; i++){
			reserved1[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		
		for(i = 0; i < reserved2.length; i++){
			reserved2[i] = data[iDataOffset+iOffset];			
			iOffset++;
		}
		
		for(i = 0; i < reserved3.length; i++){
			reserved3[i] = data[iDataOffset+iOffset];		
			iOffset++;
		}
		
		for(i = 0; i < checksum.length; i++){
			checksum[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
	}
	
	@Override
	public byte[] getRawData(){
		return rawData;
	}
	
	@Override
	public int getRawOffset(){
		return rawOffset;
	}
	
	/**
	 * True only when all four signature bytes match; the loop stops at the first difference.
	 */
	public boolean compareCRBInitSignature(){
		boolean bMatch = true;
		
		for(int i = 0; i < 4; i++){
			if(signature[i] != P3P_CRBINIT_HEADER[i]){
				bMatch = false;
				break;
			}
		}
		return bMatch;
	}
	
	public boolean comparePEGTuneSignature(){
		boolean bMatch = true;
		
		for(int i = 0; i < 4; i++){
			if(signature[i] != P3P_PEGTUNE_HEADER[i]){
				bMatch = false;
				break;
			}
		}
		return bMatch;
	}

	public boolean compare_BOOTLOADER_Signature(){
		boolean bMatch = true;
		
		for(int i = 0; i < 4; i++){
			if(signature[i] != P3P_BOOTLOADER_HEADER[i]){
				bMatch = false;
				break;
			}
		}
		return bMatch;
	}

	public boolean compare_FW_Signature(){
		boolean bMatch = true;
		
		for(int i = 0; i < 4; i++){
			if(signature[i] != P3P_FW_HEADER[i]){
				bMatch = false;
				break;
			}
		}
		return bMatch;
	}
	
	
}
