/*
 * Wraps a P3P firmware binary and validates it against the adapter's subsystem ID table, a 32-bit
 * word checksum and the firmware signature in its header, read at offset 0.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;

public class P3PFW extends FW {
	P3PImageHeader header = null;

	public P3PFW(Adapter adapter, byte[] data) {
		super(adapter, data);
		this.header = new P3PImageHeader(data, 0);
	}

	public P3PFW(String hardwareType, int subsystemVendorId,
			int subsystemDeviceId, byte[] data) {
		super(hardwareType, subsystemVendorId, subsystemDeviceId, data);
		this.header = new P3PImageHeader(data, 0);
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Validates the firmware file
	 * 
	 * @return results
	 */
	public int validate() {
		// Codes: 0 means it passed, 100 means the subsystem IDs are not in the table, 102 means
		// the checksum failed, and 103 means the header signature did not match.
		int iChecked = 0;
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs
				.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);

		// Checks for the matching subdevice ID in the firmware binary file.
		if (adapterSubSystemID == null) {
			return iChecked = 100;
		}
		// Validate checksum
		if (!validateChecksum4(m_Data, m_Data.length)) {
			iChecked = 102;
		} else {
			if (!header.compare_FW_Signature()) {
				iChecked = 103;
			}
		}

		return iChecked;

	}

	/**
	 * Sums little-endian 32-bit words with int wraparound and passes only when the sum is zero.
	 * Example: bytes 01 00 00 00 FF FF FF FF give 1 + (-1) = 0, so it passes. byteBufLen must be a
	 * multiple of four within data.
	 */
	public boolean validateChecksum4(byte[] data, int byteBufLen) {
		int checksum = 0;
		int iValue = 0;

		for (int i = 0; i < byteBufLen; i += 4) {
			iValue = (data[i] & 0xFF) | ((data[i + 1] & 0xff) << 8)
					| ((data[i + 2] & 0xff) << 16)
					| ((data[i + 3] & 0xff) << 24);
			checksum += iValue;
		}
		long realchecksum = checksum & 0xffffffff;
		if (realchecksum != 0) {
			return false;
		}
		return true;
	}

	public static void main(String[] args) {
	}
}
