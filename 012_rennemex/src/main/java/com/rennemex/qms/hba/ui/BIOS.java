/*
 * Checks and adjusts a BIOS option-ROM image, held in a byte array, before it is written to a
 * Fibre Channel adapter. validate looks up the adapter's subsystem IDs in the shared
 * AdapterSubSystemIDs table. For a plain image it compares the four ISP digits at offset 9; for a
 * common image, one marked at offset 64, it checks the type code at offset 20 against the
 * adapter's ISP and then verifies the checksum. updateImage rewrites the model, ISP, type code,
 * vendor ID and device ID bytes but leaves the checksum byte stale, so computeChecksum(true) must
 * follow it before validating again, as main does. Static helpers recognise an image by size and
 * checksum and extract its version text.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.TestHost;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

/**
 * 
 * This subClass of the optionRomImage allows specialized processing for the
 * BIOS image
 * 
 */
public class BIOS extends OptionRom
{ // extension
    /**
     * Byte 2 of the image holds its length counted in BIOS_BLOCK_SIZE blocks, which is how
     * computeChecksum knows how many bytes to cover.
     */
    public static final int BIOS_IMAGE_LENGTH_OFFSET = 2;
    public static final int BIOS_BLOCK_SIZE = 512;
    /**
     * A common image carries its four-byte marker here; NEW_BIOS_FILE_MODEL_LENGTH is the offset
     * of the marker's last byte, so the bounds check in isCommonBIOSImage protects all four reads.
     */
    public static final int NEW_BIOS_FILE_MODEL_OFFSET = 64;
    public static final int NEW_BIOS_FILE_MODEL_LENGTH = 3;
    /**
     * Model string area rewritten by updateImage: 18 bytes, zero-filled first, then holding the
     * adapter's type string and a space delimiter.
     */
    public static final int NEW_BIOS_FILE_MODEL_VALUE_OFFET = 68;
    public static final int NEW_BIOS_FILE_MODEL_VALUE_LENGTH = 18;
    public static final int ISP_LENGTH = 4;
    /**
     * Four ASCII ISP digits live at offsets 9 to 12; validate compares them for plain images and
     * updateImage overwrites them for common ones.
     */
    public static final int ISP_STARTING_OFFSET = 9;
    public static final int ISP_DEFAULT_VALUE = 0x30;
    public static final int PCI_TYPE_OFFSET = 9; //0-3 ISP_STARTING_OFFSET
    public static final int PCI_TYPE_LENGTH = 4;
    /**
     * One byte at offset 20 holds one of the ADAPTER_ISP_*_TYPE codes below; validate reads it for
     * common images and updateImage writes it.
     */
    public static final int ADAPTER_TYPE_CODE_OFFSET = 20;
    /**
     * Two bytes at 32 and 33 hold the subsystem vendor ID, low byte first; two bytes at 42 and 43
     * hold the PCI device ID.
     */
    public static final int ADAPTER_SUBSYSTEM_VENDOR_ID_OFFSET = 32;
    public static final int ADAPTER_PCI_DEVICE_ID_OFFSET = 42;
    public static final int ADAPTER_ISP_2300_TYPE = 21;
    public static final int ADAPTER_ISP_2312_TYPE = 26;
    public static final int ADAPTER_ISP_2322_TYPE = 29;
    public static final int ADAPTER_ISP_6312_TYPE = 31;
    public static final int ADAPTER_ISP_6322_TYPE = 32;
    public static final int ADAPTER_ISP_2322S_TYPE = 33;
    public static final int ADAPTER_ISP_2422_TYPE = 34;
    public static final int ADAPTER_ISP_2432_TYPE = 37;
    public static final int ADAPTER_ISP_5432_TYPE = 40;
    public static final int ADAPTER_ISP_5422_TYPE = 41;
    public static final int ADAPTER_ISP_2532_TYPE = 47;
    /**
     * getVersion finds this tag in the image and reads the text after it up to FIELD_MARKER or a
     * pair of zero bytes.
     */
    public static final String VERSION_TAG = "$$QLVER$$";
    public static final String FIELD_MARKER = "$$";
    /**
     * Lookup table for the adapter's subsystem vendor and device IDs; validate and updateImage
     * both return 100 when it has no entry for this adapter.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * Public Constructor
     */
    public BIOS(Adapter adapter, byte[] data)
    { // constructor
        // Takes the hardware type and both subsystem IDs from the adapter, so the BIOS holds these
        // values rather than the adapter itself.
        this (adapter.getHardwareType(), adapter.getSubSystemVendorID(), adapter.getSubSystemDeviceID(), data );       
    }
    /**
     * The superclass stores the type string and IDs that updateImage and validate later read as
     * m_hwTypeString, m_subsystemVendorId and m_subsystemDeviceId, and the image as m_Data.
     */
    public BIOS(String hwType, int subsystemVendorId, int subsystemDeviceId, byte[] data)
    { // constructor
        super(hwType, subsystemVendorId, subsystemDeviceId, data);
        Trace.traceAt(Trace.LEVEL_MEM,"in BIOS()");

        //-----------------------------------------------------------------------
        // Initialize the UI components
        //-----------------------------------------------------------------------
        try
        { // try
            // jbInit has an empty body here; any exception it raises would only be printed, so
            // construction never fails on it.
            jbInit();
        } // try
        catch (Exception e)
        { // catch
            e.printStackTrace();
        } // catch
        Trace.traceAt(Trace.LEVEL_MEM,"out BIOS()");
    } // constructor

    /**
     * Component initialization
     */
    private void jbInit() throws Exception
    { // jbInit
    } // jbInit

    /**
     * Clean UP
     * 
     * @throws Throwable
     */
    protected void finalize() throws Throwable
    { // finalize
        // Only adds trace output around the superclass finalize.
        Trace.traceAt(Trace.LEVEL_MEM,"in BIOS.finalize()");
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM,"out BIOS.finalize()");
    } // finalize
    /*---------------------------------------------------------
     * Function: computeChecksum() 				
     * Description: Method used to calculate a bios checksum
     * Return:
     * 	boolean bChecksumValid 				
     * --------------------------------------------------------
     */
    public boolean computeChecksum(boolean bUpdate)
    { // computeChecksum()
    	// Works on this object's own image, so a true argument changes the last byte of m_Data.
    	return computeChecksum(bUpdate, m_Data);
    } // computeChecksum()

    /**
     * The byte at offset 2 sets the covered length: a value of 0x40 gives 64 × 512 = 32768 bytes,
     * so bytes 0 to 32766 are summed and byte 32767 holds the checksum. The & 0xFF keeps values of
     * 0x80 and up positive, for example 128 blocks, or 65536 bytes. The array must be at least
     * that long.
     */
    public static boolean computeChecksum(boolean bUpdate, byte[] data)
    {
    	boolean bMatch = false;
        byte iCheckSum = 0;

        //-------------------------------------------------------------------
        // Calculate and display checksum
        //-------------------------------------------------------------------
        int iSize = ((data[BIOS_IMAGE_LENGTH_OFFSET] & 0xFF) * BIOS_BLOCK_SIZE);

        // Bytes 0 through iSize-2 are summed; byte iSize-1 holds the checksum.
        for (int i = 0; i < iSize - 1; i++)
        { // for..
            iCheckSum += (data[i]);
        } // for..
        // Negates the running byte sum in two's complement, so all covered bytes, checksum byte
        // included, add up to zero mod 256; a sum byte of 0x37 gives 0xC9, and 0x37 + 0xC9 =
        // 0x100.
        iCheckSum = (byte) (~iCheckSum + 1);
        
        // With bUpdate the stored byte is overwritten first, so the comparison below always
        // succeeds; without it the call only reports whether the stored byte is correct.
        if(bUpdate)
        {
        	data[iSize - 1] = iCheckSum;
        }

        // The comparison is between signed bytes on both sides, so no masking is needed.
        if (data[iSize - 1] == iCheckSum)
        { // if
            bMatch = true;
        } // if

        return bMatch;
    }
    
    /**
     * A common BIOS image carries the ASCII marker "MODL" at offset 0x40,
     * followed by the 18 byte model string at offset 0x44.
     * 
     * @return true if the marker is present
     */
    public boolean isCommonBIOSImage()
    { // isCommonBIOSImage
        // Reports false for a short image and logs a warning, but never throws.
        boolean bNewFormat = false;

        // The length must exceed 67 so that index 67, the last byte of the marker, exists.
        if(m_Data.length > NEW_BIOS_FILE_MODEL_OFFSET + NEW_BIOS_FILE_MODEL_LENGTH)
        {
	        if ((m_Data[NEW_BIOS_FILE_MODEL_OFFSET] == 'M')
	                && (m_Data[NEW_BIOS_FILE_MODEL_OFFSET + 1] == 'O')
	                && (m_Data[NEW_BIOS_FILE_MODEL_OFFSET + 2] == 'D')
	                && (m_Data[NEW_BIOS_FILE_MODEL_OFFSET + 3] == 'L'))
	        {
	            bNewFormat = true;
	        }
        }
        else
        {
        	Trace.warn("Invalid BIOS File.");
        }
        return bNewFormat;
    } // isCommonBIOSImage

    /**
     * Returns 0 once the bytes are written, or 100 if the subsystem IDs are not in the table; an
     * unknown ISP name only logs warnings and still returns 0. The checksum is not recomputed
     * here.
     */
    public int updateImage()
    { // updateImage
        int iChecked = 0;

        //--------------------------------------------------------
        //	Find current HBA subSystemID
        //--------------------------------------------------------
        AdapterSubSystemID adapterSubSystemID = 
        	m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);

        // Nothing is changed in the image when the adapter's IDs are unknown.
        if (adapterSubSystemID != null)
        {
        	// Zero Out the HBAType Bytes
        	for(int i = NEW_BIOS_FILE_MODEL_VALUE_OFFET; i < NEW_BIOS_FILE_MODEL_VALUE_OFFET + NEW_BIOS_FILE_MODEL_VALUE_LENGTH; i++)
        	{
        		// Clears the whole 18-byte model area first, so a shorter new type string leaves
        		// no trailing characters from the old one.
        		m_Data[i] = 0x0;
        	}

            // Convert the BIOS file HBAType to a byte array
            char [] acHWType =
               m_hwTypeString.trim().toCharArray();

         // Put the new BIOS HBAType Bytes in the data
         int iSize = Math.min(acHWType.length, NEW_BIOS_FILE_MODEL_VALUE_LENGTH);
         
         // At most 18 characters are copied: a 12-character type string fills offsets 68 to 79,
         // and the space below lands at 80. A string of 18 or more characters fills the area with
         // no delimiter.
         for (int i = NEW_BIOS_FILE_MODEL_VALUE_OFFET; 
               i < NEW_BIOS_FILE_MODEL_VALUE_OFFET + iSize; i++)
         { // for..
            // Each char is cut to its low byte, which keeps ASCII text unchanged.
            m_Data[i] = (byte) acHWType[i-NEW_BIOS_FILE_MODEL_VALUE_OFFET];
         } // for..

         // Add a delimitor between the HBAType and the next item in the list
         if (iSize < NEW_BIOS_FILE_MODEL_VALUE_LENGTH)
             m_Data[NEW_BIOS_FILE_MODEL_VALUE_OFFET+iSize] = 0x20;
            
            // Strip the "ISP" prefix from the ISP name
            String ispString = adapterSubSystemID.getISP();
            // Drops the three-letter prefix, so "ISP2312" yields "2312" for offsets 9 to 12. The
            // name needs at least seven characters, or the copy loop runs past the end of acISP.
            char [] acISP = 
               ispString.substring(3, ispString.length()).toCharArray();
            

            // Put the new BIOS ISP Id Bytes in the data
            for (int i = ISP_STARTING_OFFSET; 
            i < ISP_STARTING_OFFSET + ISP_LENGTH; i++)
            { // for..
                // Exactly four characters are copied, even if the name has more after the prefix,
                // as "ISP2322S" does.
                m_Data[i] = (byte) acISP[i-ISP_STARTING_OFFSET];
            } // for..
            
            // Update the ADAPTER_TYPE_CODE_OFFSET
            if (ispString.equalsIgnoreCase("ISP2300"))
            {
            	// Each comparison is an exact, case-insensitive match on the whole name, so
            	// "ISP2322S" takes its own branch rather than the "ISP2322" one.
            	m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_2300_TYPE;
            }
            else if (ispString.equalsIgnoreCase("ISP2312"))
            {
            	m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_2312_TYPE;
            }
            else if (ispString.equalsIgnoreCase("ISP2322"))
            {
            	m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_2322_TYPE;
            }
            else if (ispString.equalsIgnoreCase("ISP2322S"))
            {
            	m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_2322S_TYPE;
            }
            else if (ispString.equalsIgnoreCase("ISP2422"))
            {
            	m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_2422_TYPE;
            }
            else if (ispString.equalsIgnoreCase("ISP2432"))
            {
            	m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_2432_TYPE;
            }
            else if (ispString.equalsIgnoreCase("ISP6312"))
            {
            	m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_6312_TYPE;
            }
            else if (ispString.equalsIgnoreCase("ISP6322"))
            {
            	m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_6322_TYPE;
            }
            else if (ispString.equalsIgnoreCase("ISP5432"))
            {
            	m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_5432_TYPE;
            }
            else if (ispString.equalsIgnoreCase("ISP5422"))
            {
            	m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_5422_TYPE;
            }
            else if (ispString.equalsIgnoreCase("ISP2532"))
            {
            	m_Data[ADAPTER_TYPE_CODE_OFFSET] = ADAPTER_ISP_2532_TYPE;
            }
         else
         { // else
            Trace.warn("Adapter Type not Found");
         }

            // The IDs come from the values given at construction, not from the table entry found
            // above.
            int iDeviceID = m_subsystemDeviceId;
            int iVendorID = m_subsystemVendorId;            
            
            // Stored low byte first: a vendor ID of 0x1234 puts 0x34 at offset 32 and 0x12 at
            // offset 33.
            m_Data[ADAPTER_SUBSYSTEM_VENDOR_ID_OFFSET] = (byte)iVendorID;
            m_Data[ADAPTER_SUBSYSTEM_VENDOR_ID_OFFSET + 1] = (byte)((iVendorID >>> 8) & 255);            

            // The device ID bytes are fixed per ISP name; the pairs written here are taken as they
            // stand in this table.
            if (ispString.equalsIgnoreCase("ISP2300"))
            {
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = 0;
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = 35;
            }
            else if (ispString.equalsIgnoreCase("ISP2312"))
            {
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = 18;
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = 35;
            }
            else if (ispString.equalsIgnoreCase("ISP2322"))
            {
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = 34;
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = 35;
            }
            else if (ispString.equalsIgnoreCase("ISP2422"))
            {
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = 34;
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = 36;
            }
            else if (ispString.equalsIgnoreCase("ISP2432"))
            {
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = 50;
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = 36;
            }
            else if (ispString.equalsIgnoreCase("ISP6312"))
            {
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = 18;
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = 99;
            }
            else if (ispString.equalsIgnoreCase("ISP6322"))
            {
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = 34;
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = 99;
            }
            else if (ispString.equalsIgnoreCase("ISP5432"))
            {
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = 50;
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = 84;
            }
            else if (ispString.equalsIgnoreCase("ISP5422"))
            {
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = 34;
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = 84;
            }
            else if (ispString.equalsIgnoreCase("ISP2532"))
            {
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET] = 50;
            	 m_Data[ADAPTER_PCI_DEVICE_ID_OFFSET + 1] = 37;
            }
            else
            {
                Trace.warn("Adapter Type not Found");
            }            
        } // if..
        else
        {
        	// Subsystem IDs not found
        	iChecked = 100;
        }
        // Only 0 and 100 are returned by this method.
        return iChecked;
    } // updateImage

    /**
     * Checks the BIOS image against the current adapter.
     * 
     * @return 0 if valid, 101 if the ISP id does not match, 100 if the image
     *         type does not fit the adapter or its subsystem IDs are unknown,
     *         102 if the checksum is invalid
     */
    public int validate()
    { // validate
        // Starts at 0 and is set to a failure code by the single check that applies; the only
        // other rejection is the missing-table-entry case at the end.
        int iChecked = 0;
    	byte[] currentISP = new byte[ISP_LENGTH];
    	byte[] biosISP = new byte[ISP_LENGTH];

 		//--------------------------------------------------------
		//	Find current HBA subSystemID
		//--------------------------------------------------------
		AdapterSubSystemID adapterSubSystemID = 
			m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);

		// An adapter whose subsystem IDs are missing from the table is rejected with 100 whatever
		// the image contains.
		if (adapterSubSystemID != null)
		{
	        // Determine if it is a common Bios Image
            if (!isCommonBIOSImage())
            { // inner if..then
                //--------------------------------------------------------------
                //  Convert the string value "ISP5423" to 4 byte buffer.
                //  If the string has the additional HBATypes we need to verify.
                //--------------------------------------------------------------
                String hwTypeString = adapterSubSystemID.getISP();
                // Drops the three-letter prefix so the digits line up with bytes 9 to 12 of the
                // image. For "ISP2312" the four bytes compared are the digits "2312".
                if (hwTypeString != null && hwTypeString.length() >= 3)
                	hwTypeString = hwTypeString.substring(3, hwTypeString.length());
                
                // Plain images are judged only on these four bytes; their checksum is not checked
                // on this path. The loop stops at the first differing byte with 101.
                for(int i = 0; i < ISP_LENGTH; i++)
                {
                    // Always grab the character from the string
                    currentISP[i] = (byte) hwTypeString.charAt(i);
                    
                    // Grab the 4 bytes from the BIOS Data.
                    biosISP[i] = 
                    (m_Data[ISP_STARTING_OFFSET + i]);
                    
                    // Compare these bytes from the string with the 4 bytes in the BIOS Data.
                    if (biosISP[i] != currentISP[i])
                    {
                    	iChecked = 101;
                    	break;
                    }
                }
            }
            else
            {   // else..for validation of 22
     
             // The "2322S" test must come before the "2322" test, because indexOf("2322") also
             // matches an ISP name ending in 2322S. For example, an adapter with ISP "ISP2322S"
             // passes only if byte 20 is 33 and the checksum is right; with byte 20 equal to 29 it
             // gets 100.
             if(adapterSubSystemID.getISP().indexOf("2322S") !=-1)
               if (m_Data[ADAPTER_TYPE_CODE_OFFSET] == ADAPTER_ISP_2322S_TYPE)
               { // if..
                  // Checks without writing, so the image is left unchanged; a bad stored checksum
                  // gives 102.
                  if (!computeChecksum(false))
                        iChecked = 102;
               } // if..
            	else // Trying to flash a non-2322 type bios on a 2322 card
            	{ // else..
            				iChecked = 100;
        			} // else..
     
            else if(adapterSubSystemID.getISP().indexOf("2322") !=-1)
            	if ((m_Data[ADAPTER_TYPE_CODE_OFFSET] == ADAPTER_ISP_6312_TYPE) 
                 || (m_Data[ADAPTER_TYPE_CODE_OFFSET] ==  ADAPTER_ISP_2322_TYPE))
            	{ // if..
            		if (!computeChecksum(false))
            			iChecked = 102;
            	} // if..
            	else // Trying to flash a non-2322 type bios on a 2322 card
            	{ // else..
            		iChecked = 100;
            	} // else..
            else if(adapterSubSystemID.getISP().indexOf("63") !=-1)
            	if ((m_Data[ADAPTER_TYPE_CODE_OFFSET] == ADAPTER_ISP_6312_TYPE) 
                 		|| (m_Data[ADAPTER_TYPE_CODE_OFFSET] ==  ADAPTER_ISP_6322_TYPE))
            	{ // if..
            		if (!computeChecksum(false))
            			iChecked = 102;
            	} // if..
            	else // Trying to flash a non-6322 type bios on a 6322 card
            	{ // else..
            		iChecked = 100;
            	} // else..
         // A common bios image for a 23xx adapter must not carry a 63xx type.
     else if(adapterSubSystemID.getISP().
     				indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) !=-1)
     { // else..
            if ((m_Data[ADAPTER_TYPE_CODE_OFFSET] != ADAPTER_ISP_6312_TYPE)
                        && (m_Data[ADAPTER_TYPE_CODE_OFFSET] !=  ADAPTER_ISP_6322_TYPE))
            { // if..
               if (!computeChecksum(false))
                  iChecked = 102;
            } // if..
            else
            	iChecked = 100;
     } // else..
            else if (adapterSubSystemID.is1MBFlashSupported())
            { // inner if..else
            	if ((m_Data[ADAPTER_TYPE_CODE_OFFSET] != ADAPTER_ISP_6312_TYPE) 
                            && (m_Data[ADAPTER_TYPE_CODE_OFFSET] !=  ADAPTER_ISP_6322_TYPE))
            	{ // if..
            		if (!computeChecksum(false))
            			iChecked = 102;
            	} // if..
            	else
            		iChecked = 100;
            } // inner if..else
            else
            	iChecked = 100;
         }
		}
	 	else
		{
			// Same code as a type mismatch, so callers cannot tell an unknown adapter from a wrong
			// image.
			iChecked = 100;
		}
        return iChecked;
    } // validate
    
    /**
     * Manual test harness. It builds adapters on a TestHost with fixed type strings, loads image
     * files from fixed paths, and runs validate, then updateImage, computeChecksum(true) and
     * validate again. Each failure code ends the process with status 1.
     */
    public static void main(String [] args)
    { // main 
        
		// fake it...
    	BIOS optionRom = null;
		TestHost host = new TestHost("Microsoft Windows");
		FibreAdapter adapter = new FibreAdapter(host, 
								new char[16],  				//apiVersion
								new char[16],  				//reserved
								0, 	//systemNodeLow
								0, 	//systemNodeHigh
								0, 	//systemPortLow
								0,   //systemPortHigh
								0,   //portType
								0,   //portIdLow
								0,   //portIdHigh
								"QLA2300/2310", //hwTypeString
								"A000000",   //hwAltID
								"2.0.0",   //fcodeVers
								"1.40",  //flashVers
								"8.2.2.10",  //driverVers
								new char[3],
								0,   //opState
								0,   //nonOpCount
								0,   //supportSpeed
								new char[64]);  //serialNumber

		// The NVRAM is attached to the adapter after it is built; the same FibreNVRAM object is
		// reused and changed for each later adapter.
		FibreNVRAM nvram = new FibreNVRAM();
		nvram.risc.iReserved = 9;
		nvram.host.iReserved	= 4215;
		adapter.setNVRAM(nvram);
        File file = null;
		// flash.data is the one buffer that every BIOS in this method wraps, and it is what gets
		// written back to disk below.
		RawFlash flash = new RawFlash();

		try
		{
			file = new File("c:\\QL23ROM.BIN");
	        // Images are expected to be exactly 131072 bytes, the same size isBiosImage requires.
	        // A missing file has length 0 in java.io.File, so it is caught by this size check.
	        int iSize = 131072;

	        if (file.length() != iSize)
	        { // if..
	            Trace.warn(" Error: File " + file.getName() + " is incorrect"
	                                                + " size should be " + iSize + "bytes");
	            // The dialog text comes from HBAConstants resource keys, with the file name placed
	            // between the two parts.
	            JOptionPane.showMessageDialog(MainFrame.instance(),
	                    HBAConstants.getString("invalid_flash_file_size_part_one") + 
	                    file.getName() + 
	                    HBAConstants.getString("invalid_flash_file_size_part_two"),
	                    HBAConstants.getString("invalid_flash_file_size_part_title"),
	                    JOptionPane.ERROR_MESSAGE);
	        } // if
	        else if (!file.canRead()) // can read?
	        { // if..
	            Trace.warn(" Error: File " + file.getName() + " is unreadable.");
	            JOptionPane.showMessageDialog(MainFrame.instance(),
	                    HBAConstants.getString("invalid_flash_file_name_part_one") + 
	                    file.getName() + 
	                    HBAConstants.getString("invalid_flash_file_name_part_two"),
	                    HBAConstants.getString("invalid_flash_file_name_part_title"),
	                    JOptionPane.ERROR_MESSAGE);
	        } // if..
	        else
	        { // else..
	            FileInputStream stream = new FileInputStream(file);
	            int iReadSize = 0;

	            // The number of bytes read is stored but not checked against iSize.
	            iReadSize = stream.read(flash.data, 0, iSize);
	            stream.close();

	            //----------------------------------------------------------------
	            // Create a Bios object with input to validate
	            //----------------------------------------------------------------
	     	    optionRom  = new BIOS(adapter, flash.data);
	
	            int iChecked = optionRom.validate(); 	            
	            
                // Codes are checked in the order 101, 100, 102; any nonzero code ends the run
                // before the update step.
                if (iChecked == 101)
				{
					Trace.warn("The Selected BIOS file does not match the selected "
							+ "HBA type on the selected file '" + file + "'.");
					System.exit(1);
				}
				else if (iChecked == 100)
				{
					Trace.warn("Invalid SSVID/SSDID selected file '" + file + "'.");
					System.exit(1);
				}
				else if (iChecked == 102)
				{
					Trace.warn("Invalid checksum on selected file '" + file + "'.");
					System.exit(1);
				}

                System.out.println("Passed validation check.");
                
                // Only common images are rewritten for the adapter; plain images stop after the
                // first check.
                if(optionRom.isCommonBIOSImage())
                {
                	optionRom.updateImage();
                	// Must follow updateImage, because updateImage changes bytes covered by the
                	// checksum; the second validate would otherwise return 102.
                	optionRom.computeChecksum(true);
                	
       	            iChecked = optionRom.validate(); 	            
       	            
                    if (iChecked == 101)
     				{
     					Trace.warn("The Selected BIOS file does not match the selected "
     							+ "HBA type on the selected file '" + file + "'.");
     					System.exit(1);
     				}
     				else if (iChecked == 100)
     				{
     					Trace.warn("Invalid SSVID/SSDID selected file '" + file + "'.");
     					System.exit(1);
     				}
     				else if (iChecked == 102)
     				{
     					Trace.warn("Invalid checksum on selected file '" + file + "'.");
     					System.exit(1);
     				}

                    System.out.println("Passed update and revalidation.");
                    
                    // The updated image goes to a new file beside the input rather than over it,
                    // so the original stays as read.
                    file = new File("c:\\QL23ROM1.BIN");
                    file.createNewFile();
    	            FileOutputStream fos = new FileOutputStream(file);
    	            fos.write(flash.data);
    	            System.out.println("Check file for needed updates:  " + file + ".");
    	    	    fos.close();
                }
	        } // else..
		}
		catch (Exception ex)
		{
			// Any exception in the block, including a failed read or write, is logged and ends the
			// run with status 1.
			Trace.warn("Unable to open selected file '" + file
					+ "'.  Exception ex:  " + ex.toString() + ".");
			System.exit(1);
		}
        
        // A second adapter type is checked against the image left in flash.data. The run passes
        // only if validate returns a nonzero code.
        adapter = new FibreAdapter(host, 
				new char[16],  				//apiVersion
				new char[16],  				//reserved
				0, 	//systemNodeLow
				0, 	//systemNodeHigh
				0, 	//systemPortLow
				0,   //systemPortHigh
				0,   //portType
				0,   //portIdLow
				0,   //portIdHigh
				"QLA2200", //hwTypeString
				"A000000",   //hwAltID
				"2.0.0",   //fcodeVers
				"1.40",  //flashVers
				"8.2.2.10",  //driverVers
				new char[3],
				0,   //opState
				0,   //nonOpCount
				0,   //supportSpeed
				new char[64]);  //serialNumber
        
        nvram.risc.iReserved = 2;
        nvram.host.iReserved	= 4215;
		// The BIOS is built before setNVRAM is called for this adapter; the IDs it uses are
		// whatever the adapter's getters return at this point.
		optionRom  = new BIOS(adapter, flash.data);
		adapter.setNVRAM(nvram);
        
        // Success here counts as a test failure, because this adapter is expected to be rejected.
        if(0 == optionRom.validate())
        {
        	System.out.println("The validation should fail on 2200 adapters.");
        	System.exit(1);
        }
        else
        {
			System.out.println("Passed QLA2200 check with new Common BIOS.");
        }
        
		// A third adapter is paired with a second image file, and that image goes through the same
		// validate, update and revalidate sequence as the first.
		adapter = new FibreAdapter(host, 
				new char[16],  				//apiVersion
				new char[16],  				//reserved
				0, 	//systemNodeLow
				0, 	//systemNodeHigh
				0, 	//systemPortLow
				0,   //systemPortHigh
				0,   //portType
				0,   //portIdLow
				0,   //portIdHigh
				"QLA200", //hwTypeString
				"A000000",   //hwAltID
				"2.0.0",   //fcodeVers
				"1.40",  //flashVers
				"8.2.2.10",  //driverVers
				new char[3],
				0,   //opState
				0,   //nonOpCount
				0,   //supportSpeed
				new char[64]);  //serialNumber
		nvram.risc.iReserved = 281;
        nvram.host.iReserved	= 4215;
		// This BIOS is replaced inside the try block once the file is read, so only the later
		// instance is validated.
		optionRom  = new BIOS(adapter, flash.data);
		adapter.setNVRAM(nvram);

		try
		{
			file = new File("c:\\QL6312RM.BIN");
	        int iSize = 131072;

	        if (file.length() != iSize)
	        { // if..
	            Trace.warn(" Error: File " + file.getName() + " is incorrect"
	                                                + " size should be " + iSize + "bytes");
	            JOptionPane.showMessageDialog(MainFrame.instance(),
	                    HBAConstants.getString("invalid_flash_file_size_part_one") + 
	                    file.getName() + 
	                    HBAConstants.getString("invalid_flash_file_size_part_two"),
	                    HBAConstants.getString("invalid_flash_file_size_part_title"),
	                    JOptionPane.ERROR_MESSAGE);
	        } // if
	        else if (!file.canRead()) // can read?
	        { // if..
	            Trace.warn(" Error: File " + file.getName() + " is unreadable.");
	            JOptionPane.showMessageDialog(MainFrame.instance(),
	                    HBAConstants.getString("invalid_flash_file_name_part_one") + 
	                    file.getName() + 
	                    HBAConstants.getString("invalid_flash_file_name_part_two"),
	                    HBAConstants.getString("invalid_flash_file_name_part_title"),
	                    JOptionPane.ERROR_MESSAGE);
	        } // if..
	        else
	        { // else..
	            FileInputStream stream = new FileInputStream(file);
	            int iReadSize = 0;

	            // Reads into the same flash.data buffer, overwriting the first image that the
	            // earlier checks used.
	            iReadSize = stream.read(flash.data, 0, iSize);
	            stream.close();

	            //----------------------------------------------------------------
	            // Create a Bios object with input to validate
	            //----------------------------------------------------------------
	     	    optionRom  = new BIOS(adapter, flash.data);
	
	            int iChecked = optionRom.validate(); 	            
	            
                if (iChecked == 101)
				{
					Trace.warn("The Selected BIOS file does not match the selected "
							+ "HBA type on the selected file '" + file + "'.");
					System.exit(1);
				}
				else if (iChecked == 100)
				{
					Trace.warn("Invalid SSVID/SSDID selected file '" + file + "'.");
					System.exit(1);
				}
				else if (iChecked == 102)
				{
					Trace.warn("Invalid checksum on selected file '" + file + "'.");
					System.exit(1);
				}

                System.out.println("Passed validation check.");
                
                if(optionRom.isCommonBIOSImage())
                {
                	optionRom.updateImage();
                	optionRom.computeChecksum(true);
                	
       	            iChecked = optionRom.validate(); 	            
       	            
                    if (iChecked == 101)
     				{
     					Trace.warn("The Selected BIOS file does not match the selected "
     							+ "HBA type on the selected file '" + file + "'.");
     					System.exit(1);
     				}
     				else if (iChecked == 100)
     				{
     					Trace.warn("Invalid SSVID/SSDID selected file '" + file + "'.");
     					System.exit(1);
     				}
     				else if (iChecked == 102)
     				{
     					Trace.warn("Invalid checksum on selected file '" + file + "'.");
     					System.exit(1);
     				}

                    System.out.println("Passed update and revalidation.");
                    
                    // Written to a separate output file, as with the first image, so the input
                    // file is not overwritten.
                    file = new File("c:\\QL6312RM1.BIN");
                    file.createNewFile();
    	            FileOutputStream fos = new FileOutputStream(file);
    	            fos.write(flash.data);
    	            System.out.println("Check file for needed updates:  " + file + ".");
    	    	    fos.close();
                }
	        } // else..
		}
		catch (Exception ex)
		{
			// As in the first block, any I/O or validation exception ends the run with status 1.
			Trace.warn("Unable to open selected file '" + file
					+ "'.  Exception ex:  " + ex.toString() + ".");
			System.exit(1);
		}  	
    }
    
    /**
     * An image is recognised only when it is exactly 131072 bytes long and its stored checksum
     * matches; null input gives false rather than an exception.
     */
    public static boolean isBiosImage(byte[] data)
    {
    	if(data == null || data.length != 131072)
    		return false;
    	
    	// Calls with bUpdate false, so the check never changes the array.
    	if(computeChecksum(false, data))
    		return true;
    	
    	return false;
    }
    
    /**
     * Returns the trimmed text between VERSION_TAG and the first end marker, or null when either
     * the tag or every end marker is missing.
     */
    public static String getVersion(byte[] data)
    {
    	byte[] versionTag = VERSION_TAG.getBytes();
    	// A negative index from Utilities.indexof is treated as the tag being absent.
    	int verIdx = Utilities.indexof(data, versionTag, 0);
    	
    	// The search for the end starts just past the tag: a tag found at 1000 with its 9 bytes
    	// gives verIdx 1009.
    	if(verIdx < 0)
    		return null;
    	else verIdx += versionTag.length;
    	
    	byte[] endDelim = new byte[2];
    	endDelim[0] = 0;
    	endDelim[1] = 0;
    	// Two consecutive zero bytes form one possible end; FIELD_MARKER forms the other.
    	int verEnd1 = Utilities.indexof(data, endDelim, verIdx);
    	
    	endDelim = FIELD_MARKER.getBytes();
    	int verEnd2 = Utilities.indexof(data, endDelim, verIdx);
    	
    	// Takes the nearer of the two ends that were found. With "$$" at 1015 and the zero pair at
    	// 1030, the end is 1015, so bytes 1009 to 1014 become the version.
    	if(verEnd1 == -1 || (verEnd1 > verEnd2 && verEnd2 != -1))
    		verEnd1 = verEnd2;
    	
    	if(verEnd1 == -1)
    		return null;
    	
    	// The bytes are decoded with the platform default charset, and trim removes the padding
    	// spaces around the version.
    	return new String(data, verIdx, verEnd1 - verIdx).trim();
    }
} // class BIOS
