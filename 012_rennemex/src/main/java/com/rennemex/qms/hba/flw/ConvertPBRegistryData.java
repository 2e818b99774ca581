/*
 * Moves per-adapter driver settings between two registry layouts under HKEY_LOCAL_MACHINE. One
 * layout keeps Length, Data, LunLength and LunData in a subkey named after the adapter WWPN. The
 * other keeps them in a shared Device0 key, with value names prefixed by the WWPN and a backslash.
 * Each conversion opens the source key read-only, reads the four values, trims the two byte arrays
 * to their stored lengths, then opens or creates the destination key and writes them there. The
 * storport-to-scsiport direction also writes a CRC-style checksum of Data and fixed Version and
 * LunVersion values.
 */
package com.rennemex.qms.hba.flw;

import com.ice.jni.registry.NoSuchValueException;
import com.ice.jni.registry.RegBinaryValue;
import com.ice.jni.registry.RegDWordValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.rennemex.util.Trace;

public class ConvertPBRegistryData
{
	/**
	 * Shared instance, created on the first getInstance call and kept for the life of the class.
	 */
	private static ConvertPBRegistryData m_Instance = null;

	/**
	 * Package-private, so other classes in this package can still create their own instances
	 * besides the shared one.
	 */
	ConvertPBRegistryData()
	{

	}

	/**
	 * Returns the shared instance, building it on first use; null comes back only if construction
	 * throws, after a stack trace and a warning are logged.
	 */
	public static ConvertPBRegistryData getInstance()
	{
		if (m_Instance == null) {
			try {
				m_Instance = new ConvertPBRegistryData();
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    		Trace.warn("ConvertPBRegistryData.getInstance() failed.");
	    		return null;
			}
		}
		return m_Instance;
    }

	/**
	 * Closes a key opened by either conversion. A null key is ignored and a close failure is only
	 * logged, so callers can pass both keys unconditionally during cleanup.
	 */
	private static void closeKey(RegistryKey key)
	{
		if(key != null) {
			try {
				key.closeKey();
			} catch(RegistryException ex) {
				Trace.warn("Could not close registry key! ("+ex.toString()+")");
			}
		}
	}

	/**
	 * @param adapterWWPN
	 */
	public boolean convertScsiToStor(String adapterWWPN)
	{
    	///////////////////////////////////////////////////////////////
    	// Copy/convert the scsiport registry info to storport
    	///////////////////////////////////////////////////////////////
    	RegistryKey hbaScsiKey = null;
    	RegistryKey hbaStorKey = null;
    	RegBinaryValue dataVal = null;
    	RegBinaryValue lunDataVal = null;
    	RegDWordValue lengthVal = null;
    	RegDWordValue lunLengthVal = null;
    	byte[] data = null;
    	byte[] lunData = null;
    	// Starts true and is cleared on any failed path, so true means all four reads produced
    	// data, the destination key opened, and every setValue succeeded.
    	boolean retVal = true;

    	// "System\CurrentControlSet\Services\ql2300\Parameters\5001438001292CB0"
		String partialKeyString = "System\\CurrentControlSet\\Services\\ql2300\\Parameters\\";
		// The source is one subkey per adapter, named by the WWPN string passed in, so the
		// caller's string must match that subkey name exactly.
		String fullKeyString = partialKeyString + adapterWWPN;

		/////////////////////////////
		// open  key
		System.out.println("FRESH VERSION#2: Allocating memory for byte arrays.");

		try
		{
			// On failure hbaScsiKey stays null and the method falls through to the not-found
			// branch at the end.
			hbaScsiKey = Registry.HKEY_LOCAL_MACHINE.openSubKey(fullKeyString, RegistryKey.ACCESS_READ);
		} catch(RegistryException ex) {
			Trace.warn("HBA Scsi Key not found exception:  " +ex.toString()+".");
		}

		if(hbaScsiKey != null)
		{
			//////////////////////////////////////////////////
			//// create value obj
	    	try {
	    		RegDWordValue value = (RegDWordValue) hbaScsiKey.getValue("Length");
	    		// Rebuilds the DWORD as a new value object bound to this key. A missing value
	    		// leaves lengthVal null; the cast requires Length to be stored as a DWORD, or a
	    		// ClassCastException escapes uncaught.
	    		lengthVal = new RegDWordValue(hbaScsiKey, "Length", 4, value.getData());
			} catch(NoSuchValueException ex) {
				Trace.warn("No such value for Length!");
			} catch(RegistryException ex) {
				Trace.warn("Could not get value for Length!");
			}

			//////////////////////////////////////////////////
			//// create value obj
	    	try {
	    		RegBinaryValue value = (RegBinaryValue) hbaScsiKey.getValue("Data");
	    		dataVal = new RegBinaryValue(hbaScsiKey, "Data", value.getByteData());
			} catch(NoSuchValueException ex) {
				Trace.warn("No such value for Data!");
			} catch(RegistryException ex) {
				Trace.warn("Could not get value for Data!");
			}

			//// get length

			if(lengthVal != null && dataVal != null)
			{
	    		// Length decides how many leading bytes of Data are kept: with Length 16 and a
	    		// 64-byte Data, data gets the first 16 bytes. Length must lie between zero and the
	    		// Data size, or the allocation or copy throws and nothing here catches it.
	    		data = new byte[lengthVal.getData()];
				if(data != null)
		    		System.arraycopy(dataVal.getByteData(), 0, data, 0, lengthVal.getData());
	    		else
	    			Trace.warn("Could not allocate memory for data!");
			}

			//////////////////////////////////////////////////
			//// create value obj
	    	try {
	    		RegDWordValue value = (RegDWordValue) hbaScsiKey.getValue("LunLength");
				lunLengthVal = new RegDWordValue(hbaScsiKey, "LunLength", 4, value.getData());
			} catch(NoSuchValueException ex) {
				Trace.warn("No such value for LunLength!");
			} catch(RegistryException ex) {
				Trace.warn("Could not get value for LunLength!");
			}

			//////////////////////////////////////////////////
			//// create value obj
	    	try {
	    		RegBinaryValue value = (RegBinaryValue) hbaScsiKey.getValue("LunData");
	    		lunDataVal = new RegBinaryValue(hbaScsiKey, "LunData", value.getByteData());
			} catch(NoSuchValueException ex) {
				Trace.warn("No such value for LunData!");
			} catch(RegistryException ex) {
				Trace.warn("Could not get value for LunData!");
			}

			//// get length
			if(lunLengthVal != null && lunDataVal != null)
			{
	    		// Same trimming rule for the LUN pair: LunLength bytes are copied from the front
	    		// of LunData.
	    		lunData = new byte[lunLengthVal.getData()];
				if(lunData != null)
		    		System.arraycopy(lunDataVal.getByteData(), 0, lunData, 0, lunLengthVal.getData());
	    		else
	    			Trace.warn("Could not allocate memory for lunData!");
			}


			///////////////////////////////////////////////////
			//// open storport destination key
			try {
    			// The destination is the shared Device0 key, opened or created here even when the
    			// reads above failed, so the key can appear with nothing written into it.
    			hbaStorKey = Registry.HKEY_LOCAL_MACHINE.createSubKey("System\\CurrentControlSet\\Services\\ql2300\\Parameters\\Device0", "Key", 4);
    		} catch(RegistryException ex) {
    			Trace.warn("HBA Stor Key not found exception:  " +ex.toString()+".");
    		}

    		//// set values
			if(hbaStorKey != null && data != null && lunData != null)
			{
				//////////////////////////////////////////////////
				//// create/set value obj
    			try {
					// Value names carry the WWPN and a backslash, so adapter ABC gives ABC\Data
					// and several adapters can share Device0. The four writes are independent: one
					// failing does not stop the rest.
					hbaStorKey.setValue(new RegBinaryValue(hbaStorKey, adapterWWPN + "\\Data", data));
				} catch(RegistryException ex) {
					Trace.warn("Could not set value for Storport: Data! ("+ex.toString()+")");
					retVal = false;
				}

				//////////////////////////////////////////////////
				//// create/set value obj
    			try {
					hbaStorKey.setValue(new RegDWordValue(hbaStorKey, adapterWWPN + "\\Length", 4, lengthVal.getData()));
				} catch(RegistryException ex) {
					Trace.warn("Could not set value for Stor Port: Length! ("+ex.toString()+")");
					retVal = false;
				}

				//////////////////////////////////////////////////
				//// create/set value obj
    			try {
					hbaStorKey.setValue(new RegBinaryValue(hbaStorKey, adapterWWPN + "\\LunData", lunData));
				} catch(RegistryException ex) {
					Trace.warn("Could not set value for Stor Port: LunData! ("+ex.toString()+")");
					retVal = false;
				}

				//////////////////////////////////////////////////
				//// create/set value obj
    			try {
					hbaStorKey.setValue(new RegDWordValue(hbaStorKey, adapterWWPN + "\\LunLength", 4, lunLengthVal.getData()));
				} catch(RegistryException ex) {
					Trace.warn("Could not set value for Stor Port: LunLength! ("+ex.toString()+")");
					retVal = false;
				}

			}
			else
			{
				Trace.warn("Could not find HBA Stor Key!");
				// Also reached when the key exists but data or lunData is null, meaning one of the
				// four reads failed; the warning names only the key.
				retVal = false;
			}
		} else {
			Trace.warn("HBA Scsi Key not found!");
			retVal = false;
		}

		// Both keys are closed on every path, and closeKey skips whichever is still null.
		closeKey(hbaStorKey);
		closeKey(hbaScsiKey);
		return retVal;
	}

	/**
	 * @param adapterWWPN
	 */
	public boolean convertStorToScsi(String adapterWWPN)
	{
    	///////////////////////////////////////////////////////////////
    	// Copy/convert the storport registry info to scsiport
    	///////////////////////////////////////////////////////////////
    	RegistryKey hbaScsiKey = null;
    	RegistryKey hbaStorKey = null;
    	RegBinaryValue dataVal = null;
    	RegBinaryValue lunDataVal = null;
    	RegDWordValue lengthVal = null;
    	RegDWordValue lunLengthVal = null;
    	byte[] data = null;
    	byte[] lunData = null;
    	boolean retVal = true;

		///////////////////////////////////////////////////
		//// open storport source key
		try {
			// In the reverse direction, the shared Device0 key is the source and is only read.
			hbaStorKey = Registry.HKEY_LOCAL_MACHINE.openSubKey("System\\CurrentControlSet\\Services\\ql2300\\Parameters\\Device0", RegistryKey.ACCESS_READ);
		} catch(RegistryException ex) {
			Trace.warn("HBA Stor Key not found exception:  " +ex.toString()+".");
		}

		if(hbaStorKey != null)
		{
			//////////////////////////////////////////////////
			//// create value obj
	    	try {
	    		String tempString = adapterWWPN + "\\Length";
	    		RegDWordValue value = (RegDWordValue) hbaStorKey.getValue(tempString);
	    		// Reads the WWPN-prefixed names that convertScsiToStor writes, so each direction
	    		// expects exactly what the other produces.
	    		lengthVal = new RegDWordValue(hbaStorKey, tempString, 4, value.getData());
			} catch(NoSuchValueException ex) {
				Trace.warn("No such value for Length!");
			} catch(RegistryException ex) {
				Trace.warn("Could not get value for Length!");
			}

			//////////////////////////////////////////////////
			//// create value obj
	    	try {
	    		String tempString = adapterWWPN + "\\Data";
	    		RegBinaryValue value = (RegBinaryValue) hbaStorKey.getValue(tempString);
	    		dataVal = new RegBinaryValue(hbaStorKey, tempString, value.getByteData());
			} catch(NoSuchValueException ex) {
				Trace.warn("No such value for Data!");
			} catch(RegistryException ex) {
				Trace.warn("Could not get value for Data!");
			}

			//// get length

			if(lengthVal != null && dataVal != null)
			{
	    		// Same rule as the other direction: Length bytes from the front of Data, with
	    		// Length between zero and the Data size.
	    		data = new byte[lengthVal.getData()];
				if(data != null)
		    		System.arraycopy(dataVal.getByteData(), 0, data, 0, lengthVal.getData());
	    		else
	    			Trace.warn("Could not allocate memory for data!");
			}

			//////////////////////////////////////////////////
			//// create value obj
	    	try {
	    		String tempString = adapterWWPN + "\\LunLength";
	    		RegDWordValue value = (RegDWordValue) hbaStorKey.getValue(tempString);
				lunLengthVal = new RegDWordValue(hbaStorKey, tempString, 4, value.getData());
			} catch(NoSuchValueException ex) {
				Trace.warn("No such value for LunLength!");
			} catch(RegistryException ex) {
				Trace.warn("Could not get value for LunLength!");
			}

			//////////////////////////////////////////////////
			//// create value obj
	    	try {
	    		String tempString = adapterWWPN + "\\LunData";
	    		RegBinaryValue value = (RegBinaryValue) hbaStorKey.getValue(tempString);
	    		lunDataVal = new RegBinaryValue(hbaStorKey, tempString, value.getByteData());
			} catch(NoSuchValueException ex) {
				Trace.warn("No such value for LunData!");
			} catch(RegistryException ex) {
				Trace.warn("Could not get value for LunData!");
			}

			//// get length
			if(lunLengthVal != null && lunDataVal != null)
			{
	    		lunData = new byte[lunLengthVal.getData()];
				if(lunData != null)
		    		System.arraycopy(lunDataVal.getByteData(), 0, lunData, 0, lunLengthVal.getData());
	    		else
	    			Trace.warn("Could not allocate memory for lunData!");
			}



			/////////////////////////////
			// open scsi destination key
			String partialKeyString = "System\\CurrentControlSet\\Services\\ql2300\\Parameters\\";
			String fullKeyString = partialKeyString + adapterWWPN;

			try {
    			// The per-adapter destination subkey is opened or created only after all reads, so
    			// an unreadable source still creates this key.
    			hbaScsiKey = Registry.HKEY_LOCAL_MACHINE.createSubKey(fullKeyString, "Key", 4);
    		} catch(RegistryException ex) {
    			Trace.warn("HBA Scsi Key not found exception:  " +ex.toString()+".");
    		}

    		//// set values
			if(hbaScsiKey != null && data != null && lunData != null)
			{
				//////////////////////////////////////////////////
				//// create/set value obj
    			try {
					// Values go back under their plain names, without the WWPN prefix used in
					// Device0.
					hbaScsiKey.setValue(new RegBinaryValue(hbaScsiKey, "Data", data));
				} catch(RegistryException ex) {
					Trace.warn("Could not set value for ScsiPort: Data! ("+ex.toString()+")");
					retVal = false;
				}

				//////////////////////////////////////////////////
				//// create/set value obj
    			try {
					hbaScsiKey.setValue(new RegDWordValue(hbaScsiKey, "Length", 4, lengthVal.getData()));
				} catch(RegistryException ex) {
					Trace.warn("Could not set value for ScsiPort: Length! ("+ex.toString()+")");
					retVal = false;
				}

				//////////////////////////////////////////////////
				//// create/set value obj
    			try {
					hbaScsiKey.setValue(new RegBinaryValue(hbaScsiKey, "LunData", lunData));
				} catch(RegistryException ex) {
					Trace.warn("Could not set value for ScsiPort: LunData! ("+ex.toString()+")");
					retVal = false;
				}

				//////////////////////////////////////////////////
				//// create/set value obj
    			try {
					hbaScsiKey.setValue(new RegDWordValue(hbaScsiKey, "LunLength", 4, lunLengthVal.getData()));
				} catch(RegistryException ex) {
					Trace.warn("Could not set value for ScsiPort: LunLength! ("+ex.toString()+")");
					retVal = false;
				}

				//////////////////////////////////////////////////
				//// create/set value obj
				int result = CalculateChecksumFoPortSummaryList(data);
				//Write result to registry here.

				System.out.println("Checksum: " + result);
    			// The checksum covers only the trimmed data array, not lunData, and is written as
    			// a DWORD after the four copied values.
    			try {
					hbaScsiKey.setValue(new RegDWordValue(hbaScsiKey, "Checksum", 4, result));
				} catch(RegistryException ex) {
					Trace.warn("Could not set value for ScsiPort: Checksum! ("+ex.toString()+")");
					retVal = false;
				}
				//////////////////////////////////////////////////
				//// create/set value obj
    			try {
					// Version 1 and LunVersion 2 are fixed constants, written whenever the copy
					// branch runs, whatever the source held.
					hbaScsiKey.setValue(new RegDWordValue(hbaScsiKey, "Version", 4, 1));
				} catch(RegistryException ex) {
					Trace.warn("Could not set value for ScsiPort: Version! ("+ex.toString()+")");
					retVal = false;
				}

				//////////////////////////////////////////////////
				//// create/set value obj
    			try {
					hbaScsiKey.setValue(new RegDWordValue(hbaScsiKey, "LunVersion", 4, 2));
				} catch(RegistryException ex) {
					Trace.warn("Could not set value for ScsiPort: LunVersion! ("+ex.toString()+")");
					retVal = false;
				}
			}
			else
			{
				Trace.warn("Could not find HBA Scsi Key!");
				retVal = false;
			}
		} else {
			Trace.warn("HBA Stor Key not found!");
			retVal = false;
		}

		closeKey(hbaStorKey);
		closeKey(hbaScsiKey);
		return retVal;
	}

	/**
	 * @param data
	 */
	public int CalculateChecksumFoPortSummaryList(byte[] data)
	{
		// The register starts at zero and gets no final inversion, so an empty array returns 0.
		long lCrc = 0;
		// Lookup table for the reflected polynomial 0xEDB88320, the one used by the common CRC-32.
		long[] alCrcTable = new long[256];
		boolean bCrcTableInitialized = false;
		// The flag is a local set to false just above, so the table is rebuilt on every call.
		if(!bCrcTableInitialized)  /* Generate CRC lookup table */
		{
			for(int i = 0 /* i */; i < 256; i++)
			{
				long lTemp = i;
				// There are eight shift steps per entry, and each low 1 bit shifted out XORs in
				// the polynomial. For i = 128 the first seven steps only shift down to 1 and the
				// eighth gives 0xEDB88320, so table[128] holds that value; table[0] stays 0.
				for(int j = 0 /* j */; j < 8; j++)
				{
					if((lTemp&0x01)>0 ) /* test bit 0 */
					{
						lTemp = (0xEDB88320L ^ (lTemp >> 1));    /* shift right and apply the polynomial */
						lTemp = lTemp & 0x00000000FFFFFFFF;
					}
					else
					{
						lTemp = (lTemp >> 1);    /* shift right (Don't worry about lTemp's msb: if it's a 1, shift it out) */
						lTemp = lTemp & 0x00000000FFFFFFFF;
					}
				}
				alCrcTable[i] = lTemp;
				alCrcTable[i] = alCrcTable[i] & 0x00000000FFFFFFFF;
			}

			bCrcTableInitialized = true;
		}

	    /* Calculate Crc of the array */
		for(int i = 0 /* i */; i < data.length; i++) {
			// Folds in one byte: the low 8 bits of crc XOR byte pick a table entry, which is XORed
			// with crc shifted right by 8. The & 0xFF drops Java's byte sign extension, so
			// (byte)0x80, read as -128, still indexes 128. The single byte 0x80 from zero gives
			// 0xEDB88320.
			lCrc = ( ( alCrcTable[(int)( ( lCrc ^ data[i] ) & 0xFF ) ] ^ ( lCrc >> 8 ) ) );
			lCrc = lCrc & 0x00000000FFFFFFFF;
		}
		System.out.println("Returning from CheckSum method...");
	    // The value fits in 32 bits, but the int cast reads bit 31 as the sign, so 0xEDB88320 is
	    // returned as -306674912.
	    return(int)lCrc;
	}
}
