package com.rennemex.qms.hba.gwt.client.ui;

/**
 * Header of one card-type list: the card type it is for (0 all cards, 1 SR, 2 copper, 4 mezzanine) and its number of entries.
 * Multi-byte values are stored low byte first.
 */
public class ILTCTEntryHeader implements ImagePart {
	public byte[] cardtype = new byte[2];
	public byte[] noentries = new byte[2];
	public byte[] rawData = null;
	public int rawOffset = 0;

	public ILTCTEntryHeader(byte[] data, int iDataOffset) {
		populateData(data, iDataOffset);
	}

	public void populateData(byte[] data, int iDataOffset) {
		rawData = data;
		rawOffset = iDataOffset;
		int iOffset = iDataOffset;
		for (int i = 0; i < cardtype.length; i++)
			cardtype[i] = data[iOffset++];
		for (int i = 0; i < noentries.length; i++)
			noentries[i] = data[iOffset++];
	}

	public int getSize() {
		return cardtype.length + noentries.length;
	}

	public int getListForCardType() {
		return (cardtype[0] & 0xff) | ((cardtype[1] & 0xff) << 8);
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
