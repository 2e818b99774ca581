package com.rennemex.qms.hba.gwt.client.ui;

/**
 * Header of the card-type table that follows the image tracker: the number of card-type lists.
 * Multi-byte values are stored low byte first.
 */
public class ILTCTHeader implements ImagePart {
	public byte[] noentries = new byte[2];
	public byte[] reserved = new byte[2];
	public byte[] rawData = null;
	public int rawOffset = 0;

	public ILTCTHeader(byte[] data, int iDataOffset) {
		populateData(data, iDataOffset);
	}

	public void populateData(byte[] data, int iDataOffset) {
		rawData = data;
		rawOffset = iDataOffset;
		int iOffset = iDataOffset;
		for (int i = 0; i < noentries.length; i++)
			noentries[i] = data[iOffset++];
		for (int i = 0; i < reserved.length; i++)
			reserved[i] = data[iOffset++];
	}

	public int getSize() {
		return noentries.length + reserved.length;
	}

	public int getNumberOfEntries() {
		return (noentries[0] & 0xff) | ((noentries[1] & 0xff) << 8);
	}

	public byte[] getRawData() {
		return rawData;
	}

	public int getRawOffset() {
		return rawOffset;
	}
}
