/*
 * Reads eight bytes at an offset into four 2-byte fields and keeps a reference to the source array
 * and the offset. Each getter joins its field's two bytes, low byte first, into an int from 0 to
 * 0xFFFF.
 */
package com.rennemex.qms.hba.gwt.client.ui;

/**
 * One entry of a card-type list: the PCI vendor, device, subsystem vendor and subsystem device IDs of an adapter the image is for.
 * Multi-byte values are stored low byte first.
 */
public class ILTCTEntry implements ImagePart {
	public byte[] vendorid = new byte[2];
	public byte[] deviceid = new byte[2];
	public byte[] subvendorid = new byte[2];
	public byte[] subdeviceid = new byte[2];
	public byte[] rawData = null;
	public int rawOffset = 0;

	public ILTCTEntry(byte[] data, int iDataOffset) {
		populateData(data, iDataOffset);
	}

	/**
	 * data must hold at least iDataOffset + 8 bytes; the fields are filled in declaration order,
	 * which fixes the byte layout.
	 */
	public void populateData(byte[] data, int iDataOffset) {
		rawData = data;
		rawOffset = iDataOffset;
		int iOffset = iDataOffset;
		for (int i = 0; i < vendorid.length; i++)
			vendorid[i] = data[iOffset++];
		for (int i = 0; i < deviceid.length; i++)
			deviceid[i] = data[iOffset++];
		for (int i = 0; i < subvendorid.length; i++)
			subvendorid[i] = data[iOffset++];
		for (int i = 0; i < subdeviceid.length; i++)
			subdeviceid[i] = data[iOffset++];
	}

	/**
	 * Always 8, the number of bytes populateData consumes, so a caller can step to the next entry.
	 */
	public int getSize() {
		return vendorid.length + deviceid.length + subvendorid.length + subdeviceid.length;
	}

	public int getVendorID() {
		// Bytes {0x34, 0x12} give 0x1234; masking keeps a byte of 0x80 or more from turning
		// negative.
		return (vendorid[0] & 0xff) | ((vendorid[1] & 0xff) << 8);
	}

	public int getDeviceID() {
		return (deviceid[0] & 0xff) | ((deviceid[1] & 0xff) << 8);
	}

	public int getSubSystemVendorID() {
		return (subvendorid[0] & 0xff) | ((subvendorid[1] & 0xff) << 8);
	}

	public int getSubSystemDeviceID() {
		return (subdeviceid[0] & 0xff) | ((subdeviceid[1] & 0xff) << 8);
	}

	public byte[] getRawData() {
		return rawData;
	}

	public int getRawOffset() {
		return rawOffset;
	}
}
