/*
 * Decodes the 32-byte little-endian header at the start of the table. populateData copies
 * consecutive bytes into fixed-size field arrays, and the getters rebuild 16-bit values from them.
 * CompareSignature checks the first four bytes against ILT_HEADER. updateChecksum writes a new
 * checksum into its field and back into the source buffer at the recorded offset, so it depends on
 * populateData having run.
 */
package com.rennemex.qms.hba.ui;

public class ILTHeader implements ImagePart {
	// the following static value is the "QFIM" signature that the header starts with.
	public static final byte[] ILT_HEADER = { (byte)0x51, (byte)0x46, (byte)0x49, (byte)0x4d };


	public byte[] signature;
	public byte[] tableversion;
	public byte[] length;
	public byte[] checksum;
	public byte[] noentries;
	public byte[] cardtypeexists;
	public byte[] imageversion;
	public byte[] reserved2;
	public short dataoffset;
	public byte [] rawData;		// records the raw data for this object...
	public int rawOffset;		//  ... and where it starts in the rawData

	/**
	 * The arrays are allocated before populateData because populateData sizes its copy loops from
	 * their lengths.
	 */
	public ILTHeader (byte[] data, int iDataOffset) {
		signature = new byte[4];
		tableversion = new byte[2];
		checksum = new byte[2];
		length = new byte[2];
		noentries = new byte[2];
		cardtypeexists = new byte[1];
		imageversion = new byte[3];
		reserved2 = new byte[16];
		rawData = null;
		rawOffset = 0;	
		populateData(data, iDataOffset);
	}

	/**
	 * 4+2+2+2+2+1+3+16 = 32 bytes.
	 */
	public int getSize() {
		int iSize=0;

		iSize = signature.length + 
				tableversion.length +
				checksum.length +
				length.length +
				noentries.length +
				cardtypeexists.length +
				imageversion.length +
				reserved2.length;
		return iSize;
	}

	public int getLength() {
		int iValue = 0;
		// Low byte first and masked against sign extension, so bytes {0x20,0x01} give 0x0120 =
		// 288.
		iValue = (length[0] & 0x000000ff) | ((length[1] & 0x000000ff ) << 8 );

		return iValue;
	}

	public int getNumberOfEntries()
	{
		int iValue = 0;
		iValue = (noentries[0] & 0x000000ff) | ((noentries[1] & 0x000000ff ) << 8 );

		return iValue;
	}

    public byte[] getImageVersion()
    {
        return imageversion;
    }
	
    public void updateChecksum(int iNewChecksum)
    {
        // Stores the low 16 bits little-endian, so 0x1234 becomes {0x34,0x12} and any higher bits
        // are dropped.
        checksum[0] = (byte)(iNewChecksum & 0xff);
        checksum[1] = (byte)(( iNewChecksum & 0xff00) >> 8);
        
        // The checksum follows signature (4), tableversion (2) and length (2), which puts it 8
        // bytes past rawOffset.
        int dataoffset = 8;
        
        // Writes through the reference kept by populateData, so the caller's byte array changes as
        // well.
        rawData[rawOffset + dataoffset++] = checksum[0];
        rawData[rawOffset + dataoffset++] = checksum[1];        
    }
	
	public void populateData (byte[] data, int iDataOffset) {
		int iOffset=0;

		rawData = data;
		rawOffset = iDataOffset;
		// read in the data into our new structure
		for (int i=0; i < signature.length; i++) {
			signature[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < tableversion.length; i++) {
			tableversion[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		// Length is read before checksum, matching the byte order that updateChecksum assumes.
		for (int i=0; i < length.length; i++) {
			length[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < checksum.length; i++) {
			checksum[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < noentries.length; i++) {
			noentries[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < cardtypeexists.length; i++) {
			cardtypeexists[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < imageversion.length; i++) {
			imageversion[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < reserved2.length; i++) {
			reserved2[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
	}

	public byte[] getRawData() {
		return(rawData);
	}

	public int getRawOffset() {
		return(rawOffset);
	}

	// This method is used to compare this structure with the expected header.
	public boolean CompareSignature() {
		boolean bMatch = true;

		// Returns false at the first byte that differs. Signature holds exactly ILT_HEADER.length
		// bytes, so the index stays in range.
		for (int i = 0; i < ILT_HEADER.length; i++) {
			if (signature[i] != ILT_HEADER[i]) {
				bMatch = false;
				break;
			}
		}

		return bMatch;
	}

	// This method returns the dataoffset in the header.
	public int GetDataOffset() {
		return((int)dataoffset);
	}

	private short swapShort(byte[] data) {
		short value = 0;

		value = (short)((data[1] << 8) | data[0]);

		return value;
	}
}
