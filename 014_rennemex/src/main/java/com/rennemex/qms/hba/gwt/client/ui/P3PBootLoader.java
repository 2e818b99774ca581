package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;

/**
 * 
 * <p>
 * Title: P3PBootLoader.java
 * </p>
 * <p>
 * Description: p3p boot loader class.
 * </p>
 * 
 */

public class P3PBootLoader extends FW {
	P3PImageHeader header = null;
	
	public P3PBootLoader(Adapter adapter, byte[] data) {
		super(adapter, data);
		
		// The P3P header sits in the last 32 bytes of the image, so data must be at least 32 bytes
		// long.
		header = new P3PImageHeader(data,data.length - 32);
	}	

	public P3PBootLoader(String hardwareType, int subsystemVendorId,
			int subsystemDeviceId, byte[] data) {
		super(hardwareType, subsystemVendorId, subsystemDeviceId, data);
		
		header = new P3PImageHeader(data,data.length - 32);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Checks run in order: known subsystem ID, then checksum, then signature; only the first
	 * failure is returned.
	 */
	@Override
	public int validate() {
		// check the sub system id for valid image
		int iStatus = OptionRom.STATUS_GOOD;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs
				.findAdapterSubSystemID(m_subsystemDeviceId,
						m_subsystemVendorId);

		if (adapterSubSystemID != null) {
			//
			// validate the image checksum
			//
			if (!validateChecksum4(m_Data, m_Data.length))
				iStatus = OptionRom.MISMATCH_CHECKSUM;
			else
			{
				//
				// Check for the BOOTLOADER signature
				//
				if (!header.compare_BOOTLOADER_Signature())
					iStatus = OptionRom.MISMATCH_SIGNATURE;
			}
		} else
			iStatus = OptionRom.INVALID_SUB_SYSTEM_ID;

		return iStatus;
	}

	/*
	 * Validates the checksum for the given byte buffer, byteBuf and length
	 * returns true if the calculated checksum is zero returns false, otherwise
	 */
	public boolean validateChecksum4(byte[] data, int byteBufLen) {
		int checksum = 0;

		// every total sum of 4 byte values should be zero
		for (int i = 0; i < byteBufLen; i += 4) {
			// Little-endian word: bytes 01 00 00 00 give 1.
			int iValue = (data[i] & 0x00FF)
					| ((data[i + 1] & 0x00FF) << 8)
					| ((data[i + 2] & 0x00FF) << 16)
					| ((data[i + 3] & 0x00FF) << 24);

			checksum += iValue;

		}

		// The sum wraps modulo 2^32, and the mask is the int -1, so this is the sum itself; words
		// 0x00000001 and 0xFFFFFFFF sum to 0 and pass.
		long realchecksum = checksum & 0xFFFFFFFF;

		if (realchecksum != 0)
			return false;

		return true;

	}
	
    public static void main(String[] args) 
    {
    }

}
