package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A class to convert an NVRAM byte array into a .dat file.
 */
public class NVRAMByteToFile {
    // Return values for this API:
    static final int NVRAM_TO_FILE_NO_ERROR = 0;
    /**
     * Errors are negative. The helpers return a bare -1 on failure, which is the same value, so
     * convert() passes it on as GENERAL_ERROR.
     */
    static final int NVRAM_TO_FILE_GENERAL_ERROR = (-1);
    static final int NVRAM_TO_FILE_DAT_FILE_ERROR = (-2);
    static final int NVRAM_TO_FILE_DEF_FILE_TOO_SHORT = (-3);
    static final int NVRAM_TO_FILE_DEF_FILE_TOO_LONG = (-4);
    static final int NVRAM_TO_FILE_ZIP_FILE_ERROR = (-5);
    static final int NVRAM_TO_FILE_INVALID_DEF_FILE = (-6);
    static final int NVRAM_TO_FILE_NO_DEF_FILE = (-7);
    /**
     * All four fields of the set that getCompatibleSubSystemID() returns when no row matches are
     * set to this value.
     */
    static final int INVALID_SUBSYSTEM_ID = (-1);

    // The name of the NVRAM definition file:
    String m_DefFileNameString = null;
    // The complete .dat file:
    File m_DatFile = null;
    // The NVRAM buffer:
    byte[] m_Buffer = null;
    // The HBA SubSystemID:
    int m_SubsystemVendorID = 0;
    int m_SubsystemDeviceID = 0;
    // The name of the zip file holding the .def files:
    static final String DEF_FILE_ZIP = new String(HBAConstants
	    .getString("NVRAM_DEF_File_Name"));
    // The lines of the .dat file:
    Vector m_LineVector; // A vector of NVRAMDatFileEntry objects.
    // The number of extra bytes allocated when reading a .def file entry:
    static final int INPUT_FILE_PADDING = 256;
    // The Rennemex Vendor ID:
    static final int QL_VENDOR_ID = (0x1077);
    // The Byte Offset of the Vendor ID in the NVRAM Image:
    static final int DEFAULT_VENDOR_ID_LOC = (250);
    /**
     * The 4G offsets apply to the 512-byte image. Each ID field spans two bytes: the vendor ID is
     * at 504-505 and the device ID at 506-507.
     */
    static final int DEFAULT_4G_VENDOR_ID_LOC = (504);
    // The Byte Offset of the Device ID in the NVRAM Image:
    static final int DEFAULT_DEVICE_ID_LOC = (252);
    static final int DEFAULT_4G_DEVICE_ID_LOC = (506);
    // The Total Size of the 4G NVRAM Image:
    static final int NVRAM_FILE_4G_SIZE_BYTES = (512);
    
    // The Total Size of the NVRAM Image:
    static final int NVRAM_FILE_SIZE_BYTES = (256);
    // The byte offset of the checksum in the NVRAM image:
    static final int DEFAULT_CHECKSUM_LOC = (255);
    /**
     * In the 512-byte default template the two checksum fields take bytes 508-509 and 510-511, so
     * the image ends exactly at byte 511.
     */
    static final int DEFAULT_4G_CHECKSUM_LOC_0 = (508);
    static final int DEFAULT_4G_CHECKSUM_LOC_1 = (510);
    static final int DEFAULT_4G_END_CHECKSUM_LOC = (511);
    // The Byte Offset of the Port Name in the NVRAM Image
    // (as defined in Def File):
    static final int DEFAULT_PORT_NAME_START = (18);
    static final int DEFAULT_4G_PORT_NAME_START = (20);
    // The Byte Offset of the Serial Number in the NVRAM Image
    // (as defined in Def File):
    static final int DEFAULT_SERIAL_NUMBER_START = (23);
    static final int DEFAULT_4G_SERIAL_NUMBER_START = (25);
    // The Byte Offset of the last byte of the Serial Number in the NVRAM Image
    // (as defined in Def File):
    static final int DEFAULT_SERIAL_NAMBER_LAST = (25);
    static final int DEFAULT_4G_SERIAL_NAMBER_LAST = (27);

    // The Following constants are used if no matching def file is found,
    // in which case a default one is created here:
    static final String PORT_NAME = HBAConstants
	    .getString("NVRAM_DEF_File_Port_Name");
    static final String SERIAL_NUMBER = HBAConstants
	    .getString("NVRAM_DEF_File_Serial_Number");
    static final String ONE_BYTE = HBAConstants
	    .getString("NVRAM_DEF_File_One_Byte");

    // Subsystem ID sets looked up by getCompatibleSubSystemID():
    static final SubSystemSet[] arraySubSystemSet = {
	    new SubSystemSet(0xE11, 0x2302, 0x1077, 0x9),
	    new SubSystemSet(0xE11, 0x2352, 0x1077, 0x10D),
	    new SubSystemSet(0xE11, 0x100, 0x1077, 0x100),
	    new SubSystemSet(0x1028, 0x11A, 0x1077, 0x10C),
	    new SubSystemSet(0xE11, 0x101, 0x1077, 0x101),
	    new SubSystemSet(0xE11, 0x102, 0x1077, 0x102) };

    /**
     * Selects the 512-byte default template instead of the 256-byte one when no matching .def file
     * is found. Only setDefFileAttributes() sets it, and nothing here clears it.
     */
    boolean m_b4G = false;
    
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs
    	.instance();

    /*
     * + *********************************************************************
     * API Function: void setBuffer()* Description: Sets the Buffer object
     * member var.
     * ****************************************************************************
     */
    public void setBuffer(byte[] bBuffer)
    {
	// The array is kept as given and read later, during convert(). It has to cover every byte the
	// template describes.
	m_Buffer = bBuffer;
    }

    /*
     * + *********************************************************************
     * API Function: void SetDatFile()* Description: Sets the DatFile object
     * member var.
     * ****************************************************************************
     */
    void SetDatFile(File datFile)
    {
	// FileWriter replaces any existing content of this file when convert() writes it.
	m_DatFile = datFile;
    }

    /*
     * + *********************************************************************
     * Function: int convert()* Description: The driver. Calls many helper
     * routines. Executes the conversion
     * with existing .def file and the object
     * members for the attributes.
     ****************************************************************************/
    int convert()
    {
	// Each step runs only while the previous one returned NO_ERROR, and the first error code is
	// the result. The line vector is dropped both before and after, so entries from an earlier
	// call never reach this one.
	int nRetVal;

	// Free the vector if it has been allocated:
	if (m_LineVector != null) {
	    m_LineVector.removeAllElements();
	}
	m_LineVector = null;

	// Read the .def file into a vector of entries
	// with each entry representing a line.
	// (function InitDefArray())
	nRetVal = NVRAM_TO_FILE_NO_ERROR; // default.
	if (nRetVal == NVRAM_TO_FILE_NO_ERROR) {
	    nRetVal = initDefArray();
	} // endif
	// Figure out how big the NVRAM template is.
	// If it is out of range, exit with err:
	if (nRetVal == NVRAM_TO_FILE_NO_ERROR) {
	    // The template must cover 256 to 4096 bytes inclusive. A size that does not end on a byte
	    // boundary comes back as 0 and is reported as too short.
	    int templateSize = calculateTemplateSize();
	    if (templateSize > 4096) {
		// The 4096 byte upper limit:
		nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
	    }
	    else if (templateSize < NVRAM_FILE_SIZE_BYTES) {
		nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
	    } // endif
	}
	// Build the Strings to put in the .dat file:
	if (nRetVal == NVRAM_TO_FILE_NO_ERROR) {
	    nRetVal = buildVectorStrings();
	} // endif
	// Take the vector and write out the .dat file.
	if (nRetVal == NVRAM_TO_FILE_NO_ERROR) {
	    nRetVal = writeVectorStringsToFile();
	} // endif

	// Free the vector if it has been allocated:
	if (m_LineVector != null) {
	    m_LineVector.removeAllElements();
	}
	m_LineVector = null;

	// Return a result:
	return nRetVal;
    }

    /*
     * Same steps as convert() up to building the strings of each line: no .dat file is written,
     * and the line vector is kept for validateAdapterToVectorStrings().
     */
    public int convertnowrite()
    {
	int nRetVal;

	if (m_LineVector != null) {
	    m_LineVector.removeAllElements();
	}
	m_LineVector = null;

	nRetVal = initDefArray();
	if (nRetVal == NVRAM_TO_FILE_NO_ERROR) {
	    int templateSize = calculateTemplateSize();
	    if (templateSize > 4096) {
		nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
	    }
	    else if (templateSize < NVRAM_FILE_SIZE_BYTES) {
		nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
	    }
	}
	if (nRetVal == NVRAM_TO_FILE_NO_ERROR) {
	    nRetVal = buildVectorStrings();
	}
	return nRetVal;
    }

    /*
     * Returns 0 when the subsystem vendor and device ID lines that convertnowrite() built from
     * the buffer hold the IDs of the adapter given to setDefFileAttributes(), else -1.
     */
    int validateAdapterToVectorStrings()
    {
	if (m_LineVector == null) {
	    return -1;
	}
	for (int idx = 0; idx < m_LineVector.size(); idx++) {
	    if (!(m_LineVector.elementAt(idx) instanceof NVRAMDatFileEntry)) {
		continue;
	    }
	    NVRAMDatFileEntry tLine = (NVRAMDatFileEntry) m_LineVector.elementAt(idx);
	    if (tLine.m_nLineType != NVRAMDatFileEntry.LINE_TYPE_SS_VENDOR_ID &&
		tLine.m_nLineType != NVRAMDatFileEntry.LINE_TYPE_SS_DEVICE_ID) {
		continue;
	    }
	    int expected = (tLine.m_nLineType == NVRAMDatFileEntry.LINE_TYPE_SS_VENDOR_ID)
		? m_SubsystemVendorID : m_SubsystemDeviceID;
	    try {
		if (Integer.parseInt(tLine.m_lineSuffixString.trim()) != expected) {
		    return -1;
		}
	    }
	    catch (Exception e) {
		return -1;
	    }
	}
	return 0;
    }

    /*
     * + *********************************************************************
     * Function: int setDefFileAttributes()* Description: Sets up the object
     * members for the Def File Attributes
     * (based upon the adapter parameter).
     ****************************************************************************/
    public void setDefFileAttributes(Adapter tAdapter)
    {
	// Set up the subsystem IDs:
	m_SubsystemVendorID = tAdapter.getSubSystemVendorID();
	// These IDs must be set before convert(), because examineFileContents() accepts a .def file
	// only when both of them match.
	m_SubsystemDeviceID = tAdapter.getSubSystemDeviceID();
	
	AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs
		.findAdapterSubSystemID(tAdapter.getSubSystemDeviceID(), 
			tAdapter.getSubSystemVendorID());
	
	// An adapter with no entry in AdapterSubSystemIDs leaves m_b4G as it was.
	if (adapterSubSystemID != null
		&& (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()))
	    m_b4G = true;

    }

    /*
     * + *********************************************************************
     * Function: int initDefArray()* Description: Reads the matching def file
     * into a vector of entries* where each represents a line** Remarks:
     * Sets up the m_LineVector array
     ****************************************************************************/
    int initDefArray()
    {
	// Zip entries are tried in order, and the first one that examineFileContents() accepts wins.
	// If none match, a default template is built, so a missing match still returns NO_ERROR; only
	// an exception returns GENERAL_ERROR.
	boolean bFileFound = false;
	ZipFile tZipFile = null;

	try {
	    // Open the Zip File:
	    tZipFile = new ZipFile(DEF_FILE_ZIP);
	    if (tZipFile == null) {
		return NVRAM_TO_FILE_ZIP_FILE_ERROR;
	    }
	    Enumeration fileEnumeration;
	    fileEnumeration = tZipFile.entries();
	    ZipEntry currZipEntry = null;
	    InputStream tUnzipStream = null;

	    // Wade throught the enumeration, if we find a file
	    // with the currently required vendor ID and Device ID,
	    // then we terminate the loop and process the file.
	    byte[] buffer = null;
	    int bytesRead = 0;
	    int offset = 0;
	    while (!bFileFound && fileEnumeration.hasMoreElements()) {
		offset = 0;
		currZipEntry = (ZipEntry) (fileEnumeration.nextElement());
		if (currZipEntry.isDirectory()) {
		    continue;
		} // endif
		// Check the contents of the file.
		buffer = new byte[INPUT_FILE_PADDING
			+ (int) (currZipEntry.getSize())];
		// The 256 extra bytes stay zero and end the text with a NUL that examineFileContents()
		// cuts at. For example, a 1000-byte entry gets a 1256-byte buffer. If the size is unknown,
		// getSize() is -1 and the buffer holds 255 bytes.
		tUnzipStream = tZipFile.getInputStream(currZipEntry);

		if (buffer == null || tUnzipStream == null) {
		    continue;
		} // endif
		// Read the data into a buffer:
		while ((bytesRead = tUnzipStream.read(buffer, offset, buffer.length
			- offset)) > 0) {
		    // Reading stops when read() returns 0 or -1. A full buffer asks for 0 bytes, which
		    // also ends the loop, so nothing past the buffer is read.
		    offset += bytesRead;
		}
		// An empty entry is skipped without being examined. The bytes are turned into text with
		// the platform default charset.
		if (offset > 0) {
		    // Convert the data into a String:
		    String encryptedData = new String(buffer);
		    String decryptedData = decryptData(encryptedData);
		    // Examine Contents, see if the Vendor / Device ID's are
		    // found and match:
		    bFileFound = examineFileContents(decryptedData);
		}
		// Close the input stream:
		tUnzipStream.close();
	    } // endwhile
	    tZipFile.close();
	} catch (Exception e) {
	    // Any zip or I/O failure ends the search. Unlike a missing match, it does not lead to a
	    // default template.
	    Trace.warn("initDefArray(): Exception in main loop" + e
		    + e.toString() + ".");
	    if (tZipFile != null) try { tZipFile.close(); } catch (Exception ce) { }
	    e.printStackTrace();
	    return NVRAM_TO_FILE_GENERAL_ERROR;
	} // endcatch

	// In order to prevent this method from failing
	// in case we are missing / having corrupted .def file
	if (!bFileFound) {
	    if (!m_b4G)
		createDefaultDefFile();
	    else
		create4GDefaultDefFile();
	}

	return NVRAM_TO_FILE_NO_ERROR;
    }

    /*
     * + *********************************************************************
     * Function: String decryptData()* Description: Decrypts the encrypted data
     * read in from the def file.
     ****************************************************************************/
    String decryptData(String encryptedDataString)
    {
	// Data encryption/decryption not currently in use.
	return encryptedDataString;
    }

    /*
     * + *********************************************************************
     * Function: boolean examineFileContents()* Description: Decodes each line
     * of the given def file data and checks
     * that its vendor and device IDs match
     * the adapter's subsystem IDs.
     *
     * Remarks: Sets up the m_LineVector array on success
     ****************************************************************************/
    boolean examineFileContents(String fileDataString)
    {
	// Create a local vector to hold the decoded lines.
	Vector tLocalVector = new Vector();

	// A file is rejected as soon as a line fails to decode or an ID line carries a different ID.
	// It is accepted only if both the vendor and device ID lines appear, and only then is
	// m_LineVector replaced.
	String currLine = null;

	// Read File Data from the String
	// that is the input paramenter:
	char newLinechar = '\n';
	char nullchar = '\0';
	// Trim up to the first null char:
	if (fileDataString.indexOf(nullchar) != -1) {
	    // Everything from the first NUL on is dropped, including the zero padding added by
	    // initDefArray().
	    fileDataString = fileDataString.substring(0, fileDataString
		    .indexOf(nullchar));
	}
	int thisNewLine = 0;
	int nextNewLine = 0;
	int stringLength = fileDataString.length();
	boolean bDevIdMatch = false;
	boolean bVendorIdMatch = false;

	// read each line of the String, up until the end:
	while (thisNewLine < stringLength) {
	    // Lines are split on LF. A trailing LF yields no empty last line, so "a\nb\n" gives "a"
	    // and "b". Empty input yields no lines and returns false.
	    nextNewLine = fileDataString.indexOf(newLinechar, thisNewLine);
	    if (nextNewLine == -1) {
		currLine = fileDataString.substring(thisNewLine);
		thisNewLine = stringLength + 1; // Cause the while loop to
						// terminate
	    }
	    else {
		currLine = fileDataString.substring(thisNewLine, nextNewLine);
		thisNewLine = nextNewLine + 1;
	    } // endif
	    // Trim the trailing CR from the Line:
	    currLine = trimCR(currLine);
	    // Examine this particular line.
	    NVRAMDatFileEntry tNVRAMDatFileEntry = new NVRAMDatFileEntry();
	    // Set the sample line string on the object:
	    tNVRAMDatFileEntry.m_sampleLineString = currLine;
	    // Decode the line. If there is a problem,
	    // Return an error:
	    tNVRAMDatFileEntry.decodeSampleLine();
	    // Type -1 marks a line that failed to decode. Type 2 is the vendor ID line and type 3 the
	    // device ID line; the default templates use the same types.
	    if (tNVRAMDatFileEntry.m_nLineType == -1) {
		return false;
	    } // endif
	    // If we have just found the vendor or
	    // Device ID, set the flags
	    if (tNVRAMDatFileEntry.m_nLineType == 2) {
		if (m_SubsystemVendorID == tNVRAMDatFileEntry.m_nIntegerValue) {
		    bVendorIdMatch = true;
		}
		else {
		    return false;
		} // endif
	    } // endif
	    if (tNVRAMDatFileEntry.m_nLineType == 3) {
		if (m_SubsystemDeviceID == tNVRAMDatFileEntry.m_nIntegerValue) {
		    bDevIdMatch = true;
		}
		else {
		    return false;
		} // endif
	    } // endif

	    tLocalVector.add(tNVRAMDatFileEntry);
	} // endwhile

	// Verify that the Vendor and Device ID were found on the Def File & set
	// to the Local Vector:

	if (bDevIdMatch && bVendorIdMatch) {
	    m_LineVector = tLocalVector;
	    return true;
	}
	return false;
    }

    /*
     * + *********************************************************************
     * Function: createDefaultDefFile* Description: Builds a default def file
     * for a 256 byte NVRAM image.
     ****************************************************************************/
    void createDefaultDefFile()
    {
	// The template is a 0-byte title, then one entry per byte for bytes 0-255. The vendor ID
	// (250-251) and device ID (252-253) are two-byte entries, so 255 entries cover exactly 256
	// bytes and pass the size check in convert().
	Vector lVector = new Vector();

	// Set up the title:
	NVRAMDatFileEntry tNVRAMDatFileEntry = new NVRAMDatFileEntry();
	tNVRAMDatFileEntry.m_linePrefixString = HBAConstants
		.getString("NVRAM_DEF_File_Sample_Def_File_Title");
	NVRAMDatFileEntry entry = tNVRAMDatFileEntry;
	tNVRAMDatFileEntry.m_nLineType = 0;
	tNVRAMDatFileEntry.m_nDataLenBytes = 0;
	tNVRAMDatFileEntry.m_nDataLenBits = 0;
	lVector.add(tNVRAMDatFileEntry);
	// Fill in the Lines:
	for (int idx = 0; idx < NVRAM_FILE_SIZE_BYTES; idx++) {

	    // Initialize for this line, the defaults are there, however.
	    tNVRAMDatFileEntry = new NVRAMDatFileEntry();
	    NVRAMDatFileEntry entry1 = tNVRAMDatFileEntry;
	    tNVRAMDatFileEntry.m_nLineType = 1;
	    tNVRAMDatFileEntry.m_nDataLenBytes = 1;
	    tNVRAMDatFileEntry.m_nDataLenBits = 0;

	    // Port name bytes 18-22 are numbered 0-4. Serial number bytes 23-25 continue that count as
	    // 5-7.
	    if (idx >= DEFAULT_PORT_NAME_START
		    && idx < DEFAULT_SERIAL_NUMBER_START) {
		// Port Name:
		tNVRAMDatFileEntry.m_linePrefixString = PORT_NAME + (idx - 18)
			+ ONE_BYTE;
	    }
	    else if (idx >= DEFAULT_SERIAL_NUMBER_START
		    && idx <= DEFAULT_SERIAL_NAMBER_LAST) {
		// Serial Number Byte:
		tNVRAMDatFileEntry.m_linePrefixString = PORT_NAME + (idx - 18)
			+ SERIAL_NUMBER + ONE_BYTE;
	    }
	    else if (idx == DEFAULT_CHECKSUM_LOC) {
		// Checksum Code in def File, location in NVRAM
		// is mirrored in def File:
		tNVRAMDatFileEntry.m_linePrefixString = HBAConstants
			.getString("NVRAM_DEF_File_Sample_Checksum");

	    }
	    else if (idx == DEFAULT_DEVICE_ID_LOC) {
		// Enter the Device ID Tag:
		tNVRAMDatFileEntry.m_linePrefixString = HBAConstants
			.getString("NVRAM_DEF_File_Sample_Sub_System_Device_ID");
		NVRAMDatFileEntry entry2 = tNVRAMDatFileEntry;
		// Skipping the next index keeps the total at 256 bytes; without it, byte 253 would be
		// counted twice.
		tNVRAMDatFileEntry.m_nLineType = 3;
		tNVRAMDatFileEntry.m_nDataLenBytes = 2;
		// The entry covers two bytes, skip the next one:
		idx++;

	    }
	    else if (idx == DEFAULT_VENDOR_ID_LOC) {
		// Enter the Vendor ID Tag:
		tNVRAMDatFileEntry.m_linePrefixString = HBAConstants
			.getString("NVRAM_DEF_File_Sample_Sub_System_Vendor_ID");
		NVRAMDatFileEntry entry2 = tNVRAMDatFileEntry;
		tNVRAMDatFileEntry.m_nLineType = 2;
		tNVRAMDatFileEntry.m_nDataLenBytes = 2;
		// The entry covers two bytes, skip the next one:
		idx++;

	    }
	    else {
		// Default probably goes here:
		tNVRAMDatFileEntry.m_linePrefixString = HBAConstants
			.getString("NVRAM_DEF_File_Sample_Def_Line")
			+ idx
			+ HBAConstants
				.getString("NVRAM_DEF_File_Sample_Def_Line_Size");
	    } // endif
	    // Add the created def file Entry
	    lVector.add(tNVRAMDatFileEntry);
	}
	// Store the created vector
	m_LineVector = lVector;
    }
    
    /*
     * + *********************************************************************
     * Function: create4GDefaultDefFile* Description: Builds a default def file
     * for a 512 byte NVRAM image.
     ****************************************************************************/
 void create4GDefaultDefFile()
 {
     // This uses the same layout over 512 bytes: port name at 20-24, serial number at 25-27
     // (numbered 5-7), vendor ID at 504-505, device ID at 506-507 and checksums at 508-509 and
     // 510-511. Each two-byte entry skips the following index.
     Vector lVector = new Vector();

     // Set up the title:
     NVRAMDatFileEntry tNVRAMDatFileEntry = new NVRAMDatFileEntry();
     tNVRAMDatFileEntry.m_linePrefixString = HBAConstants
	     .getString("NVRAM_DEF_File_Sample_Def_File_Title");
     NVRAMDatFileEntry entry = tNVRAMDatFileEntry;
     tNVRAMDatFileEntry.m_nLineType = 0;
     tNVRAMDatFileEntry.m_nDataLenBytes = 0;
     tNVRAMDatFileEntry.m_nDataLenBits = 0;
     lVector.add(tNVRAMDatFileEntry);
     // Fill in the Lines:
     for (int idx = 0; idx < NVRAM_FILE_4G_SIZE_BYTES; idx++) {

	 // Initialize for this line, the defaults are there, however.
	 tNVRAMDatFileEntry = new NVRAMDatFileEntry();
	 NVRAMDatFileEntry entry1 = tNVRAMDatFileEntry;
	 tNVRAMDatFileEntry.m_nLineType = 1;
	 tNVRAMDatFileEntry.m_nDataLenBytes = 1;
	 tNVRAMDatFileEntry.m_nDataLenBits = 0;

	 if (idx >= DEFAULT_4G_PORT_NAME_START
		 && idx < DEFAULT_4G_SERIAL_NUMBER_START) {
	     // Port Name:
	     tNVRAMDatFileEntry.m_linePrefixString = PORT_NAME + (idx - DEFAULT_4G_PORT_NAME_START)
		     + ONE_BYTE;
	 }
	 else if (idx >= DEFAULT_4G_SERIAL_NUMBER_START
		 && idx <= DEFAULT_4G_SERIAL_NAMBER_LAST) {
	     // Serial Number Byte:
	     tNVRAMDatFileEntry.m_linePrefixString = PORT_NAME + (idx - DEFAULT_4G_PORT_NAME_START)
		     + SERIAL_NUMBER + ONE_BYTE;
	 }
	 else if (idx == DEFAULT_4G_DEVICE_ID_LOC) {
		// Enter the Device ID Tag:
		tNVRAMDatFileEntry.m_linePrefixString = HBAConstants
			.getString("NVRAM_DEF_File_Sample_Sub_System_Device_ID");
		NVRAMDatFileEntry entry2 = tNVRAMDatFileEntry;
		tNVRAMDatFileEntry.m_nLineType = 3;
		tNVRAMDatFileEntry.m_nDataLenBytes = 2;
		// The entry covers two bytes, skip the next one:
		idx++;
	 }
	 else if (idx == DEFAULT_4G_VENDOR_ID_LOC) {
		// Enter the Vendor ID Tag:
		tNVRAMDatFileEntry.m_linePrefixString = HBAConstants
			.getString("NVRAM_DEF_File_Sample_Sub_System_Vendor_ID");
		NVRAMDatFileEntry entry2 = tNVRAMDatFileEntry;
		tNVRAMDatFileEntry.m_nLineType = 2;
		tNVRAMDatFileEntry.m_nDataLenBytes = 2;
		// The entry covers two bytes, skip the next one:
		idx++;

	 }
	 else if (idx == DEFAULT_4G_CHECKSUM_LOC_0) {
		// Enter the first Checksum Tag:
		tNVRAMDatFileEntry.m_linePrefixString = HBAConstants
			.getString("NVRAM_DEF_File_Sample_Checksum_0");
		tNVRAMDatFileEntry.m_nDataLenBytes = 2;
		// The entry covers two bytes, skip the next one:
		idx++;

	 }else if (idx == DEFAULT_4G_CHECKSUM_LOC_1) {
		// Enter the second Checksum Tag:
		tNVRAMDatFileEntry.m_linePrefixString = HBAConstants
			.getString("NVRAM_DEF_File_Sample_Checksum_1");
		tNVRAMDatFileEntry.m_nDataLenBytes = 2;
		// The entry covers two bytes, skip the next one:
		idx++;

	 }else if(idx >= DEFAULT_4G_CHECKSUM_LOC_1) {
		// Enter the first Checksum Tag:
		tNVRAMDatFileEntry.m_linePrefixString = HBAConstants
			.getString("NVRAM_DEF_File_Sample_Checksum_0");
		tNVRAMDatFileEntry.m_nDataLenBytes = 2;
		// The entry covers two bytes, skip the next one:
		idx++;

	 	}else {
	     // Default probably goes here:
	     tNVRAMDatFileEntry.m_linePrefixString = HBAConstants
		     .getString("NVRAM_DEF_File_Sample_Def_Line")
		     + idx
		     + HBAConstants
			     .getString("NVRAM_DEF_File_Sample_Def_Line_Size");
	 } // endif
	 // Add the created def file Entry
	 lVector.add(tNVRAMDatFileEntry);
     }
     // Store the created vector
     m_LineVector = lVector;
	
}

    /*
     * + *********************************************************************
     * Function: trimCR()* Description: Trims the given line of a trailing CR.
     * The CR is only removed if it is the
     * first CR in the line and terminates the String.
     ****************************************************************************/
    String trimCR(String lineString)
    {
	// A CR is removed only when the first CR is the last character: "ab\r" becomes "ab", but
	// "a\rb\r" is returned unchanged.
	char CR = '\r';
	// If we have a null or an empty string, just return it:
	if (lineString == null || lineString.length() == 0) {
	    return lineString;
	} // endif
	// If there aint no CR in the string, dont do anything
	// be sure that the CR terminates the line:
	if (lineString.indexOf(CR) == lineString.length() - 1) {
	    return lineString.substring(0, lineString.length() - 1);
	} // endif
	// Just return the input string, resolve the error downstream somewhere:
	return lineString;

    }

    /*
     * + *********************************************************************
     * Function: calculateTemplateSize* Description: Sums the data lengths of
     * all entries; returns 0 if the result is not whole bytes.
     ****************************************************************************/
    int calculateTemplateSize()
    {
	// A null element ends the count early, and any element that is not an entry makes the size 0.
	// Title entries add no bytes.
	NVRAMOffset tNVRAMOffset = new NVRAMOffset();

	NVRAMDatFileEntry tLine = null;

	int idx = 0;

	if (m_LineVector != null) {
	    int size = m_LineVector.size();
	    for (idx = 0; idx < size; idx++) {
		if (m_LineVector.elementAt(idx) == null) {
		    break;
		} // endif
		// Retrieve the Line:
		if (!(m_LineVector.elementAt(idx) instanceof NVRAMDatFileEntry)) {
		    return 0;
		} // endif
		tLine = (NVRAMDatFileEntry) (m_LineVector.elementAt(idx));
		// Handle the entry:
		tNVRAMOffset.inc(tLine.m_nDataLenBytes, tLine.m_nDataLenBits);
	    } // endfor
	} // endif

	// Leftover bits mean the template does not end on a byte boundary. The 0 returned then fails
	// the minimum size check in convert().
	if (tNVRAMOffset.nBit != 0) {
	    return 0;
	} // endif

	return tNVRAMOffset.nByte;
    }

    /*
     * + *********************************************************************
     * Function: buildVectorStrings* Description: Builds the suffix string of
     * each entry from the NVRAM buffer.
     ****************************************************************************/
    int buildVectorStrings()
    {
	// Each entry reads its value at the running offset, and the offset then moves past that
	// entry's length. Entry order must therefore follow the byte layout of m_Buffer. A null
	// element stops the pass.
	NVRAMOffset tNVRAMOffset = new NVRAMOffset();

	NVRAMDatFileEntry tLine = null;

	int idx = 0;

	if (m_LineVector == null) {
	    return -1;
	} // endif

	int size = m_LineVector.size();
	for (idx = 0; idx < size; idx++) {
	    if (m_LineVector.elementAt(idx) == null) {
		break;
	    } // endif
	    // Retrieve the Line:
	    if (!(m_LineVector.elementAt(idx) instanceof NVRAMDatFileEntry)) {
		return -1;
	    } // endif.
	    tLine = (NVRAMDatFileEntry) (m_LineVector.elementAt(idx));
	    // Handle the entry:
	    if (!tLine.buildSuffixString(m_Buffer, tNVRAMOffset)) {
		return -1;
	    } // endif
	    // Increment the Offset:
	    tNVRAMOffset.inc(tLine.m_nDataLenBytes, tLine.m_nDataLenBits);
	} // endfor

	return 0;
    }

    /*
     * + *********************************************************************
     * Function: writeVectorStringsToFile* Description: Writes the prefix and
     * suffix of each entry to the .dat file.
     ****************************************************************************/
    int writeVectorStringsToFile()
    {
	FileWriter tFileWriter = null;
	NVRAMDatFileEntry tLine = null;

	int idx = 0;

	if (m_LineVector == null) {
	    return -1;
	} // endif

	try {
	    tFileWriter = new FileWriter(m_DatFile);

	    int size = m_LineVector.size();
	    // The cast below is not checked here. Within convert(), buildVectorStrings() has already
	    // checked every element up to the first null.
	    for (idx = 0; idx < size; idx++) {
		if (m_LineVector.elementAt(idx) == null) {
		    break;
		} // endif
		// Retrieve the Line:
		tLine = (NVRAMDatFileEntry) (m_LineVector.elementAt(idx));
		// Handle the entry:
		tFileWriter.write(tLine.m_linePrefixString);
		// Nothing is written between entries, so any line breaks come from the prefix and suffix
		// strings.
		tFileWriter.write(tLine.m_lineSuffixString);

	    } // endfor
	    tFileWriter.close();

	} catch (Exception e) {
	    Trace.warn("writeVectorStringsToFile(): Exception:" + e
		    + e.toString() + ".");
	    if (tFileWriter != null) try { tFileWriter.close(); } catch (Exception ce) { }
	    e.printStackTrace();
	    return -1;

	} // endcatch
	return 0;
    }

    /*
     * Same lines as writeVectorStringsToFile, into a string buffer; the line vector is dropped
     * afterwards. Returns null when no lines were built.
     */
    public StringBuffer writeVectorStringsToStringBuffer()
    {
	StringBuffer buffer = new StringBuffer();

	if (m_LineVector == null) {
	    return null;
	} // endif
	for (int idx = 0; idx < m_LineVector.size() && m_LineVector.elementAt(idx) != null; idx++) {
	    NVRAMDatFileEntry tLine = (NVRAMDatFileEntry) (m_LineVector.elementAt(idx));
	    buffer.append(tLine.m_linePrefixString);
	    buffer.append(tLine.m_lineSuffixString);
	} // endfor
	m_LineVector.removeAllElements();
	m_LineVector = null;
	return buffer;
    }

    /*
     * + *********************************************************************
     * API Function: boolean saveNVRAMSupported()
     *
     * Description: Check for HBA support for saving the NVRAM.
     * Always supported.
     ****************************************************************************/
    static boolean saveNVRAMSupported(Adapter adapter)
    {
		// The adapter is not examined; every adapter gets true.
		return true;
    }

    /*
     * + *********************************************************************
     * API Function: SubSystemSet getCompatibleSubSystemID()
     *
     * Description: Looks up the subsystem set matching the given vendor and
     * device id.
     *
     * Remarks: Returns a set of INVALID_SUBSYSTEM_ID values if no match is
     * found.
     ****************************************************************************/
    static SubSystemSet getCompatibleSubSystemID(int SubSystemVendorId,
	    int SubSystemDeviceId)
    {
	// This is a linear scan that returns the first row matching both vendor and device. Rows are
	// shared static objects, so repeated lookups return the same instance.
	for (int idx = 0; idx < arraySubSystemSet.length; idx++) {
	    if (arraySubSystemSet[idx].vendor == SubSystemVendorId
		    && arraySubSystemSet[idx].device == SubSystemDeviceId) {
		return arraySubSystemSet[idx];
	    }
	}

	// No match gives a fresh set with all four fields INVALID_SUBSYSTEM_ID, never null.
	SubSystemSet tRetVal = new SubSystemSet(INVALID_SUBSYSTEM_ID,
		INVALID_SUBSYSTEM_ID, INVALID_SUBSYSTEM_ID,
		INVALID_SUBSYSTEM_ID);
	return tRetVal;
    }
} // end class NVRAMByteToFile
