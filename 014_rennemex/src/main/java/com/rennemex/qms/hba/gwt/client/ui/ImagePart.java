package com.rennemex.qms.hba.gwt.client.ui;

/**
 * One structure read from a flash image: its size in bytes, and the raw
 * image data with the offset the structure starts at.
 */
public interface ImagePart {
	public int getSize();

	public byte[] getRawData();

	public int getRawOffset();

	public void populateData(byte[] data, int iDataOffset);
}
