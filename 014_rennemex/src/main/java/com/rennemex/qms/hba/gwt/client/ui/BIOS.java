package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;

/**
 * The x86 BIOS image of an option ROM, as the browser checks it: the 0x55 0xAA signature, the
 * byte checksum over the image length (byte 2, in 512-byte blocks) and, for a common image (the
 * "MODL" marker at 0x40), the adapter model written into the 18 bytes at 0x44.
 */
public class BIOS extends OptionRom
{
	public static final int BIOS_IMAGE_LENGTH_OFFSET = 2;
	public static final int BIOS_BLOCK_SIZE = 512;
	public static final int NEW_BIOS_FILE_MODEL_OFFSET = 64;
	public static final int NEW_BIOS_FILE_MODEL_VALUE_OFFSET = 68;
	public static final int NEW_BIOS_FILE_MODEL_VALUE_LENGTH = 18;

	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	public BIOS(Adapter adapter, byte[] data)
	{
		super(adapter, data);
	}

	/**
	 * Sums the image bytes before the last one; the last byte holds the two's complement of the
	 * sum. With bUpdate the last byte is set first, so the result is then true.
	 */
	public boolean computeChecksum(boolean bUpdate)
	{
		int iSize = (m_Data[BIOS_IMAGE_LENGTH_OFFSET] & 0xFF) * BIOS_BLOCK_SIZE;
		if (iSize < 2 || iSize > m_Data.length)
			return false;
		byte iCheckSum = 0;
		for (int i = 0; i < iSize - 1; i++)
			iCheckSum += m_Data[i];
		iCheckSum = (byte) (~iCheckSum + 1);
		if (bUpdate)
			m_Data[iSize - 1] = iCheckSum;
		return m_Data[iSize - 1] == iCheckSum;
	}

	public boolean isCommonBIOSImage()
	{
		return m_Data.length > NEW_BIOS_FILE_MODEL_OFFSET + 3
				&& m_Data[NEW_BIOS_FILE_MODEL_OFFSET] == 'M'
				&& m_Data[NEW_BIOS_FILE_MODEL_OFFSET + 1] == 'O'
				&& m_Data[NEW_BIOS_FILE_MODEL_OFFSET + 2] == 'D'
				&& m_Data[NEW_BIOS_FILE_MODEL_OFFSET + 3] == 'L';
	}

	/**
	 * Writes the adapter's model into a common image, padded with zeros and ended by a blank.
	 * The checksum is left to computeChecksum(true). Returns 100 for unknown subsystem IDs.
	 */
	public int updateImage()
	{
		if (m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId) == null)
			return INVALID_SUB_SYSTEM_ID;
		if (isCommonBIOSImage() && m_hwtypeString != null
				&& m_Data.length > NEW_BIOS_FILE_MODEL_VALUE_OFFSET + NEW_BIOS_FILE_MODEL_VALUE_LENGTH)
		{
			char[] acHWType = m_hwtypeString.trim().toCharArray();
			int iSize = Math.min(acHWType.length, NEW_BIOS_FILE_MODEL_VALUE_LENGTH - 1);
			for (int i = 0; i < NEW_BIOS_FILE_MODEL_VALUE_LENGTH; i++)
				m_Data[NEW_BIOS_FILE_MODEL_VALUE_OFFSET + i] = (i < iSize) ? (byte) acHWType[i] : 0;
			m_Data[NEW_BIOS_FILE_MODEL_VALUE_OFFSET + iSize] = 0x20;
		}
		return STATUS_GOOD;
	}

	/** The iSCSI or FCoE function's BIOS is updated the same way. */
	public int updateImage(boolean biSCSI)
	{
		return updateImage();
	}

	public int updateImage(boolean biSCSI, boolean bFCoE)
	{
		return updateImage();
	}

	public int validate()
	{
		AdapterSubSystemID adapterSubSystemID =
			m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);
		if (adapterSubSystemID == null)
			return INVALID_SUB_SYSTEM_ID;
		if (m_Data == null || m_Data.length < 3 || (m_Data[0] & 0xFF) != 0x55 || (m_Data[1] & 0xFF) != 0xAA)
			return MISMATCH_SIGNATURE;
		if (!computeChecksum(false))
			return MISMATCH_CHECKSUM;
		return STATUS_GOOD;
	}
}
