/*
 * Reads one 32-byte region entry from a flash image into fixed-length byte arrays: region type,
 * version length and version bytes, offset, size, a swap and card-type word and 16 reserved bytes.
 * populateData fills the arrays in their declared order, and the getters then rebuild the values
 * from them, low byte first. The source array and start offset are kept so the entry can later be
 * found in the image again.
 */
package com.rennemex.qms.hba.gwt.client.ui;

public class ILTEntry implements ImagePart {

	public byte[] regiontype;
	public byte[] regionversionlen;
	public byte[] regionversion;
	public byte[] offsetlo;
	public byte[] offsethi;
	public byte[] sizelo;
	public byte[] sizehi;
	public byte[] swapandcardtype;
	public byte[] reserved1;
	public byte[] rawData;		// records the raw data for this object...
	public int rawOffset;		//  ... and where it starts in the rawData

	public ILTEntry (byte[] data, int iDataOffset) {
		// The arrays must exist before populateData runs, since it copies exactly each array's
		// length and so takes the field widths from them.
		regiontype = new byte[2];
		regionversionlen = new byte[1];
		regionversion = new byte[3];
		offsetlo = new byte[2];
		offsethi = new byte[2];
		sizelo = new byte[2];
		sizehi = new byte[2];
		swapandcardtype = new byte[2];
		reserved1 = new byte[16];
		rawData = null;
		rawOffset = 0;

		populateData(data, iDataOffset);
	}

	/**
	 * Always 2+1+3+2+2+2+2+2+16 = 32, so a caller can step from one entry to the next by this
	 * size.
	 */
	public int getSize() {
		int iSize=0;

		iSize = 	regiontype.length +
		regionversionlen.length +
		regionversion.length +
		offsetlo.length +
		offsethi.length +
		sizelo.length +
		sizehi.length +
		swapandcardtype.length +
		reserved1.length;

		return iSize;
	}

	public int getRegionSize() {
		int iValue = 0;
		// The four bytes are joined low byte first, for example sizelo 00 10 and sizehi 01 00 give
		// 0x00011000 = 69632; a top byte of 0x80 or more gives a negative int.
		iValue = (sizelo[0] & 0x000000ff) | ((sizelo[1] & 0x000000ff ) << 8 ) |
		((sizehi[0] & 0x000000ff) << 16) | ((sizehi[1] & 0x000000ff) << 24);

		return iValue;
	}

	public int getRegionOffset() {
		int iValue = 0;
		iValue = (offsetlo[0] & 0x000000ff) | ((offsetlo[1] & 0x000000ff ) << 8 ) |
		((offsethi[0] & 0x000000ff) << 16) | ((offsethi[1] & 0x000000ff) << 24);

		return iValue;
	}

	public String getRegionVersion() {
		int iValue = 0;

		StringBuffer sb = new StringBuffer();
		// length is the first byte
		int iLength = (int)regionversionlen[0];

		for (int i = 0; i < iLength; i++) {
			sb.append(new Integer((int)regionversion[i]).toString());
			if (i+1 < iLength)
				sb.append(".");
		}

		return sb.toString();
	}

	public int getRegionType() {
		int iValue = 0;
		iValue = (regiontype[0] & 0x000000ff) | ((regiontype[1] & 0x000000ff ) << 8 );

		return iValue;
	}

	/** The chip revision the region is meant for; 0 means every chip. */
	public int getChipRevision() {
		return reserved1[0] & 0xff;
	}

	public int getSwapAndCardType() {
		int iValue = 0;
		iValue = (swapandcardtype[0] & 0x000000ff) | ((swapandcardtype[1] & 0x000000ff ) << 8 );

		return iValue;
	}


	/**
	 * Needs at least 32 bytes in data from iDataOffset; rawData holds a reference to the caller's
	 * array, not a copy.
	 */
	public void populateData (byte[] data, int iDataOffset) {
		int iOffset=0;

		rawData = data;
		rawOffset = iDataOffset;

		// read in the data into our temporary structure
		for (int i=0; i < regiontype.length; i++) {
			regiontype[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < regionversionlen.length; i++) {
			regionversionlen[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < regionversion.length; i++) {
			regionversion[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < offsetlo.length; i++) {
			offsetlo[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < offsethi.length; i++) {
			offsethi[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < sizelo.length; i++) {
			sizelo[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < sizehi.length; i++) {
			sizehi[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < swapandcardtype.length; i++) {
			swapandcardtype[i] = data[iDataOffset+iOffset];
			iOffset++;
		}
		for (int i=0; i < reserved1.length; i++) {
			reserved1[i] = data[iDataOffset+iOffset];
			iOffset++;
		}

	}

	public byte[] getRawData() {
		return(rawData);
	}

	public int getRawOffset() {
		return(rawOffset);
	}
}
