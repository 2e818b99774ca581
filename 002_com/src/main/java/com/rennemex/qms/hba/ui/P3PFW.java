/*
 * Firmware image wrapper that reads its header from offset 0 of the data and checks the image for
 * a known subsystem ID, a 32-bit checksum and the header's firmware signature.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.util.Trace;

public class P3PFW extends FW  
{
	P3PImageHeader header = null;
	
	public P3PFW(Adapter adapter, byte [] data)
	{
		super(adapter, data);
		
		header = new P3PImageHeader(data, 0);
	}
	
	public P3PFW(String hardwareType, int subsystemVendorId, int subsystemDeviceId, byte[] data)
	{
		super(hardwareType, subsystemVendorId, subsystemDeviceId, data);

		Trace.traceAt(Trace.LEVEL_MEM, "in P3PFW()");

		header = new P3PImageHeader(data, 0);
		
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Trace.traceAt(Trace.LEVEL_MEM, "out P3PFW()");
		
	}

	private void jbInit() throws Exception
	{

	}

	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "in P3PFW.finalize()");

		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "out P3PFW.finalize()");
	}

	/**
	 * Checks run in this order, and the code of the first one that fails is returned: subsystem
	 * lookup, then length and checksum, then signature.
	 */
	public int validate()
	{
		// 0 = ok, 100 = adapter id mismatch, 102 = checksum failed, 103 = FW signature failed
		int iChecked = 0;

		AdapterSubSystemID adapterSubSystemID = null;

		adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);

		if (adapterSubSystemID != null)
		{
			// The length test runs first so validateChecksum4() never reads a partial final word
			// past the end.
			if (m_Data.length % 4 != 0 || !validateChecksum4(m_Data, m_Data.length))
			{
				iChecked = 102;
			}
			else
			{
				if (!header.Compare_FW_Signature())
				{
					iChecked = 103;
				}
			}
		}
		else
		{
			iChecked = 100;
		}

		return iChecked;
	}

	/**
	 * Adds the buffer as little-endian 32-bit words that wrap at 2^32 and passes only when the
	 * total wraps to zero, e.g. bytes 01 00 00 00 FF FF FF FF sum to 0x100000000, which wraps to
	 * 0.
	 */
	public boolean validateChecksum4(byte[] data, int byteBufLen)
	{
		int checksum = 0;
		long realchecksum = 0;

		for (int i = 0; i < byteBufLen; i += 4)
		{
			int iValue = (((int) data[i]) & 0xFF) | ((data[i + 1] & 0xFF) << 8) | ((data[i + 2] & 0xFF) << 16) | ((data[i + 3] & 0xFF) << 24);

			checksum += iValue;

		}

		realchecksum = checksum & 0xFFFFFFFFL;

		Trace.warn("The current checksum is:  0x" + Long.toHexString(realchecksum) + ".");

		if (realchecksum != 0x0)
		{
			return false;
		}

		return true;
	} // End - validateChecksum4()

	public static void main(String[] args)
	{
	}
}
