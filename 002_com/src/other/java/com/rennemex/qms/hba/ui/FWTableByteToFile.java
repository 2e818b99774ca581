/*
 * Converts a raw byte image of an adapter firmware table into a text .dat file by following a
 * line-by-line template. Callers first use setDefFileAttributes to give the adapter, setBuffer to
 * give the bytes, and SetDatFile to name the output, and then call convert. convert takes the
 * template from the matching entry of a definition zip, or builds a default layout of 1024 or 2048
 * bytes. It checks the template's size, has each template entry render its slice of the buffer,
 * and then either writes the text to the file or keeps it for writeVectorStringsToStringBuffer.
 * The template lives in m_LineVector between these steps and is cleared once a pass finishes.
 */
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

public class FWTableByteToFile {

    /**
     * Status codes returned by convert and its steps: zero means success and every negative value
     * names a failure; only some are produced in this class.
     */
    static final int NVRAM_TO_FILE_NO_ERROR = 0;
    static final int NVRAM_TO_FILE_GENERAL_ERROR = -1;
    static final int NVRAM_TO_FILE_DAT_FILE_ERROR = -2;
    static final int NVRAM_TO_FILE_DEF_FILE_TOO_SHORT = -3;
    static final int NVRAM_TO_FILE_DEF_FILE_TOO_LONG = -4;
    static final int NVRAM_TO_FILE_ZIP_FILE_ERROR = -5;
    static final int NVRAM_TO_FILE_INVALID_DEF_FILE = -6;
    static final int NVRAM_TO_FILE_NO_DEF_FILE = -7;
    static final int INVALID_SUBSYSTEM_ID = -1;
    String m_DefFileNameString = null;
    File m_DatFile = null;
	/**
	 * Raw table bytes that buildVectorStrings renders; it must be set through setBuffer before
	 * convert runs.
	 */
	byte [] m_Buffer = null;		
    int m_SubsystemVendorID = 0;
    int m_SubsystemDeviceID = 0;
    static final String DEF_FILE_ZIP = new String(HBAConstants.getString("NVRAM_DEF_File_Name"));
    /**
     * Template shared by every step of a conversion: FWTableDatFileEntry objects in table order,
     * starting with a header entry. It is null outside a conversion, except after convert(false).
     */
    Vector m_LineVector;
    /**
     * Extra bytes allocated past a zip entry's reported size. They stay zero, and
     * examineFileContents cuts the text at the first NUL, so the unused tail never becomes
     * template lines.
     */
    static final int INPUT_FILE_PADDING = 256;
    static final int FW_TABLE_FILE_SIZE_BYTES = 1024;
    /**
     * Accepted template sizes run from FW_TABLE_FILE_SIZE_BYTES (1024) up to this value (2048),
     * both inclusive. They are also the lengths of the two default layouts.
     */
    static final int FW_TABLE_SCHULTZ_FILE_SIZE_BYTES = 2048;
    /**
     * Byte offsets of the checksum and subsystem ID fields in the default layouts. The 8G layout
     * uses the 0x3xx values and the Schultz layout the 0x7xx values.
     */
    static final int DEFAULT_CHECKSUM_LOC_0 = 0x3fc;
    static final int DEFAULT_END_CHECKSUM_LOC = 0x3ff;
    static final int DEFAULT_SCHULTZ_CHECKSUM_LOC_0 = 0x7fc;
    static final int DEFAULT_SCHULTZ_END_CHECKSUM_LOC = 0x7ff;
    static final int DEFAULT_SCHULTZ_VENDOR_ID_LOC = 0x7f8;
    static final int DEFAULT_SCHULTZ_DEVICE_ID_LOC = 0x7fa;
    static final int DEFAULT_8G_VENDOR_ID_LOC = 0x3f8;
    static final int DEFAULT_8G_DEVICE_ID_LOC = 0x3fa;

    static final String ONE_BYTE = HBAConstants.getString("NVRAM_DEF_File_One_Byte"); //$NON-NLS-1$

	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	private boolean m_b8G = false;
	private boolean m_bSchultz = false;
	private boolean m_bP3P = false;
	
	private Adapter m_Adapter = null;

	private boolean m_bDefault = false;
    
    public FWTableByteToFile() {
    }

	public void setBuffer(byte [] bBuffer) {
		m_Buffer = bBuffer;
	}
	
	void SetDatFile(File datFile) {
		m_DatFile = datFile;
	}
	
	    
	//=========================================
	/**
	 Called to initiate the conversion process.
	 Returns error code specifying the status.
	 
	 @return int Error code specifying the status of the conversion.
	*/
	public int convert() {
		// Drops any template left over from an earlier run, so that initDefArray starts from
		// nothing.
		if (m_LineVector != null) {
			m_LineVector.removeAllElements();
			m_LineVector = null;
		}

	    int     nRetVal = 0;
	    
		if (nRetVal == 0) {
			nRetVal = initDefArray();
		}
		if (nRetVal == 0) {
			// A size of 0, which calculateTemplateSize returns for an invalid template, fails here
			// as too short. For example, 1023 gives DEF_FILE_TOO_SHORT, while 1024 and 2048 both
			// pass.
			int templateSize = calculateTemplateSize();
			if (templateSize > FW_TABLE_SCHULTZ_FILE_SIZE_BYTES) {
				nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
			}
			else if (templateSize < FW_TABLE_FILE_SIZE_BYTES) {
				nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
			}
		}
		if (nRetVal == 0) {
			// Runs only after the size check, so entries render the buffer against a template
			// whose total length is known to be between 1024 and 2048 bytes.
			nRetVal = buildVectorStrings();
		}
		if (nRetVal == 0) {
			nRetVal = writeVectorStringsToFile();
		}
		// Clears the template whether or not the run succeeded. Because of this,
		// writeVectorStringsToStringBuffer returns null after this overload.
		if (m_LineVector != null) {
			m_LineVector.removeAllElements();
			m_LineVector = null;
		}
		return (nRetVal);
	}
	    
	//=========================================
	/**
	 Called to initiate the conversion process.
	 Returns error code specifying the status.
	 
	 @param bWrite write the file or not
	 @return int Error code specifying the status of the conversion.
	*/
	public int convert(boolean bWrite) {
		if (m_LineVector != null) {
			m_LineVector.removeAllElements();
			m_LineVector = null;
		}

	    int     nRetVal = 0;
	    
		if (nRetVal == 0) {
			nRetVal = initDefArray();
		}
		if (nRetVal == 0) {
			int templateSize = calculateTemplateSize();
			if (templateSize > FW_TABLE_SCHULTZ_FILE_SIZE_BYTES) {
				nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
			}
			else if (templateSize < FW_TABLE_FILE_SIZE_BYTES) {
				nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
			}
		}
		if (nRetVal == 0) {
			nRetVal = buildVectorStrings();
		}
		// With bWrite false, nothing is written and the rendered template is kept in m_LineVector.
		// The caller then collects the text through writeVectorStringsToStringBuffer, which clears
		// the template itself.
		if ((nRetVal == 0) && bWrite) {
			nRetVal = writeVectorStringsToFile();
		}
		if ((m_LineVector != null) && bWrite) {
			m_LineVector.removeAllElements();
			m_LineVector = null;
		}
		return (nRetVal);
	}
	    
    /**
     * Must be called before convert, because initDefArray reads m_Adapter. The lookup sets at most
     * one type flag, checking Schultz first, then P3P, then 8G. It only ever sets flags to true
     * and never resets them.
     */
    public void setDefFileAttributes(Adapter tAdapter) {
		m_Adapter = tAdapter;
		m_SubsystemVendorID = tAdapter.getSubSystemVendorID();
		m_SubsystemDeviceID = tAdapter.getSubSystemDeviceID();
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(tAdapter.getSubSystemDeviceID(), tAdapter.getSubSystemVendorID());
		if ((adapterSubSystemID != null) && (adapterSubSystemID.isSchultzFcOEHBA())) {
			m_bSchultz = true;
		}
		else if ((adapterSubSystemID != null) && (adapterSubSystemID.isP3PFcOEHBA())) {
			m_bP3P = true;
		}
		else if ((adapterSubSystemID != null) && (adapterSubSystemID.is8GHBA())) {
			m_b8G = true;
		}
	}

	//=========================================
	/**
	 Load into the line vector the file data from the matching .dat file
	 contained within the definition zip file.
	 Returns -1 on error.
	 
	 @return int Error code specifying if the file data is valid.
	*/
	int initDefArray() {
		InputStream         	tUnzipStream = null;
		ZipFile             	tZipFile = null;
		Enumeration				fileEnumeration;
		ZipEntry				currZipEntry = null;
		byte []		   			buffer = null;
		int						offset = 0;
		int					 	bytesRead = 0;
		String					encryptedData = null;
		String					decryptedData = null;
		boolean					bFileFound = false;
		
		try {
    		tZipFile = new ZipFile(DEF_FILE_ZIP);
    		if (tZipFile == null) {
    			return (NVRAM_TO_FILE_ZIP_FILE_ERROR);
    		}
    		fileEnumeration = tZipFile.entries();
    		
    		while ((!bFileFound) && fileEnumeration.hasMoreElements()) {
    			offset = 0;
    			currZipEntry = (ZipEntry)fileEnumeration.nextElement();
    			if (currZipEntry.isDirectory()) {
    				continue;
    			}
    			// The plain name is used unless the adapter is Schultz or P3P. Both names always
    			// hold the same value, so a single case-insensitive name decides the match.
    			String fileName = "fwarea.dat";
    			String fileDefaultName = "fwarea.dat";
    			AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
    			if ((adapterSubSystemID != null) && (adapterSubSystemID.isSchultzFcOEHBA())) {
    				fileName = "schultz_fwarea.dat";
    				fileDefaultName = "schultz_fwarea.dat";
    			}
    			else if ((adapterSubSystemID != null) && (adapterSubSystemID.isP3PFcOEHBA())) {
    				fileName = "p3p_fwarea.dat";
    				fileDefaultName = "p3p_fwarea.dat";
    			}
    			// Set for each entry from whether its name contains "default". While the flag is
    			// true, examineFileContents skips the vendor and device ID comparisons for that
    			// entry.
    			if (currZipEntry.getName().indexOf("default") == -1) {
    				m_bDefault = true;
    			}
    			else {
    				m_bDefault = false;
    			}
    			String zipName = currZipEntry.getName();
    			if ((!zipName.equalsIgnoreCase(fileName)) &&
    					(!zipName.equalsIgnoreCase(fileDefaultName))) {
    				continue;
    			}
    			else {
    				buffer = new byte[(int)currZipEntry.getSize() + INPUT_FILE_PADDING];
    				tUnzipStream = tZipFile.getInputStream(currZipEntry);
    			}
    			if ((buffer == null) || (tUnzipStream == null)) {
    				continue;
    			}
    			// Reads until the stream ends, or until the buffer is full and read is asked for
    			// zero bytes and returns 0. The padding leaves room past the reported size.
    			while ((bytesRead = tUnzipStream.read(buffer, offset, buffer.length - offset)) > 0) {
    				offset += bytesRead;
    			}
    			if (offset > 0) {
    				// Builds the text with the platform default charset. The zero padding becomes
    				// NUL characters, which examineFileContents then trims away.
    				encryptedData = new String(buffer);
    				decryptedData = decryptData(encryptedData);
    				bFileFound = examineFileContents(decryptedData);
    			}
    			tUnzipStream.close();
    		}
    		tZipFile.close();
		}
		catch (Exception e) {
			// Any exception leads to GENERAL_ERROR, including a null m_Adapter when
			// setDefFileAttributes was not called.
			Trace.warn("initDefArray(): Exception in main loop" + e + e.toString() + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (tZipFile != null) try { tZipFile.close(); } catch (Exception ce) { }
			e.printStackTrace();
			return (NVRAM_TO_FILE_GENERAL_ERROR);
		}
		
		if (!bFileFound) {
			// Only 8G adapters get the 1024-byte default. Schultz, P3P and every other adapter get
			// the 2048-byte Schultz layout.
			if (m_b8G) {
				createDefaultDef8GFile();
			}
			else {
				createDefaultDefSchultzFile();
			}
		}
		return (NVRAM_TO_FILE_NO_ERROR);
	}
	

	//=========================================
	/**
	 Attempt to decrypt file data.
	 
	 @param encryptedDataString The encrypted file data.
	 @return String  The decrypted file data.
	*/
	String decryptData(String encryptedDataString) {
		return (encryptedDataString);
	}

	//=========================================
	/**
	 Examine the file data for a valid subsystem ID.
	 Return true if found and populate the list with file entries.
	 Return false if not found.
	 
	 @param fileDataString The decrypted file data.
	 @return boolean true if subsystem ID is found.
	*/
	boolean examineFileContents(String fileDataString) {
		Vector 			tLocalVector = new Vector();
		String			currLine = null;
	    char			newLinechar = '\n';
	    char			nullchar = '\0';
	    int				thisNewLine = 0;
	    int     		nextNewLine = 0;
	    int				stringLength;
	    boolean			bDevIdMatch = false;
	    boolean			bVendorIdMatch = false;

	    // Drops everything from the first NUL onward, which removes the zero padding added by
	    // initDefArray.
	    if (fileDataString.indexOf(nullchar) != -1) {
			fileDataString = fileDataString.substring(0,fileDataString.indexOf(nullchar));
	    }
	    stringLength = fileDataString.length();
	    // A final newline does not produce an empty last line. For "a\nb\n", the second split sets
	    // thisNewLine to 4, which equals the length, so the loop ends. Empty text never enters the
	    // loop and fails because it has no ID lines.
	    while (thisNewLine < stringLength) {
			if ((nextNewLine = fileDataString.indexOf(newLinechar, thisNewLine)) == -1) {
			    currLine = fileDataString.substring(thisNewLine);
			    thisNewLine = stringLength + 1;
			}
			else {
				currLine = fileDataString.substring(thisNewLine, nextNewLine);
				thisNewLine = nextNewLine + 1;
			}
			// Handles CRLF endings: "abc\r" becomes "abc" before it is decoded.
			currLine = trimCR(currLine);
			FWTableDatFileEntry tDatFileEntry = new FWTableDatFileEntry();
			tDatFileEntry.m_sampleLineString = currLine;
			tDatFileEntry.decodeSampleLine();
			// Line type -1: the line could not be decoded.
			if (tDatFileEntry.m_nLineType == -1) {
				Trace.warn("Failed to decode line:  '" + currLine + "'."); //$NON-NLS-1$ //$NON-NLS-2$
				return (false);
			}
			else {
				// Line type 2: subsystem vendor ID; must match the adapter unless this is the default file.
				if (tDatFileEntry.m_nLineType == 2) {			
					if ((m_SubsystemVendorID != tDatFileEntry.m_nIntegerValue) && !m_bDefault) {
					    return (false);
					}
					bVendorIdMatch = true;
				}
				// Line type 3: subsystem device ID; must match the adapter unless this is the default file.
				if (tDatFileEntry.m_nLineType == 3) {			
					if ((m_SubsystemDeviceID != tDatFileEntry.m_nIntegerValue) && !m_bDefault) { 
					    return (false);
					}
					bDevIdMatch = true;
				}
				tLocalVector.add(tDatFileEntry);
			}
	    }
	    // A file with both ID lines passes even when m_bDefault let mismatched values through, but
	    // a file missing either line is rejected.
	    if (!bDevIdMatch || !bVendorIdMatch) {
	    	return (false);
	    }
	    m_LineVector = tLocalVector;
		return (true);
	}

	//=========================================
	/**
	 Create a default defarray vector.
	*/
	void createDefaultDef8GFile() {
		Vector							lVector = new Vector();
		FWTableDatFileEntry				tFWTableDatFileEntry;
		int idx = 0;
		
		// Create header.
		tFWTableDatFileEntry = new FWTableDatFileEntry();
		tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_File_Title");
		FWTableDatFileEntry tHeaderEntry = tFWTableDatFileEntry;
		tHeaderEntry.m_nLineType = 0;
		tHeaderEntry.m_nDataLenBytes = 0;
		tHeaderEntry.m_nDataLenBits = 0;
		lVector.add(tHeaderEntry);
		
		// Create body.
		for (idx = 0; idx < FW_TABLE_FILE_SIZE_BYTES; idx++) {
		    tFWTableDatFileEntry = new FWTableDatFileEntry();
		    FWTableDatFileEntry tEntry = tFWTableDatFileEntry;
		    tEntry.m_nLineType = 1;
		    tEntry.m_nDataLenBytes = 1;
		    tEntry.m_nDataLenBits = 0;
		    if (idx == DEFAULT_CHECKSUM_LOC_0) {
		        tEntry.m_linePrefixString = 
		            	HBAConstants.getString("FWTABLE_DEF_File_Sample_Checksum_0");
		        tEntry.m_nDataLenBytes = 4;
		        // Added to the loop's own increment, this moves idx from 1020 to 1025, which ends
		        // the loop after the last field.
		        idx += 4;
		    }
		    else if (idx == DEFAULT_8G_VENDOR_ID_LOC) {
		        tEntry.m_linePrefixString = 
		            	HBAConstants.getString("FWTABLE_DEF_File_Sample_Sub_System_Vendor_ID");
		        FWTableDatFileEntry tVendorEntry = tEntry;
		        tVendorEntry.m_nLineType = 2;
		        tVendorEntry.m_nDataLenBytes = 2;
		        // Together with the loop increment, this skips the second byte of the 2-byte
		        // field, so 0x3f8 goes straight to 0x3fa.
		        idx++;
		    }
		    else if (idx == DEFAULT_8G_DEVICE_ID_LOC) {
		        tEntry.m_linePrefixString = 
		            	HBAConstants.getString("FWTABLE_DEF_File_Sample_Sub_System_Device_ID");
		        FWTableDatFileEntry tDeviceEntry = tEntry;
		        tDeviceEntry.m_nLineType = 3;
		        tDeviceEntry.m_nDataLenBytes = 2;
		        idx++;
		    }
		    else {
		        // Ordinary single-byte lines carry their byte offset in the prefix text. The
		        // suffix is filled in later by buildVectorStrings.
		        tEntry.m_linePrefixString = 
		            HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line") + idx + 
		            HBAConstants.getString("FWTABLE_DEF_File_Sample_Def_Line_Size");
		    }
            lVector.add(tEntry);
		}
		m_LineVector = lVector;
	}

	//=========================================
	/**
	 Create a default defarray vector.
	*/
	void createDefaultDefSchultzFile() {
		Vector							lVector = new Vector();
		FWTableDatFileEntry				tFWTableDatFileEntry;
		int idx = 0;
		
		// Create header.
		tFWTableDatFileEntry = new FWTableDatFileEntry();
		tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_File_Title");
		FWTableDatFileEntry tHeaderEntry = tFWTableDatFileEntry;
		tHeaderEntry.m_nLineType = 0;
		tHeaderEntry.m_nDataLenBytes = 0;
		tHeaderEntry.m_nDataLenBits = 0;
		lVector.add(tHeaderEntry);
		
		// Create body.
		for (idx = 0; idx < FW_TABLE_SCHULTZ_FILE_SIZE_BYTES; idx++) {
		    tFWTableDatFileEntry = new FWTableDatFileEntry();
		    FWTableDatFileEntry tEntry = tFWTableDatFileEntry;
		    tEntry.m_nLineType = 1;
		    tEntry.m_nDataLenBytes = 1;
		    tEntry.m_nDataLenBits = 0;
		    if (idx == DEFAULT_SCHULTZ_CHECKSUM_LOC_0) {
		        tEntry.m_linePrefixString = 
		            	HBAConstants.getString("FWTABLE_DEF_File_Sample_Checksum_0");
		        tEntry.m_nDataLenBytes = 4;
		        // Moves idx from 2044 to 2049 once the loop increment runs, which ends the body
		        // loop.
		        idx += 4;
		    }
		    else if (idx == DEFAULT_SCHULTZ_VENDOR_ID_LOC) {
		        tEntry.m_linePrefixString = 
		            	HBAConstants.getString("FWTABLE_DEF_File_Sample_Sub_System_Vendor_ID");
		        FWTableDatFileEntry tVendorEntry = tEntry;
		        tVendorEntry.m_nLineType = 2;
		        tVendorEntry.m_nDataLenBytes = 2;
		        idx++;
		    }
		    else if (idx == DEFAULT_SCHULTZ_DEVICE_ID_LOC) {
		        tEntry.m_linePrefixString = 
		            	HBAConstants.getString("FWTABLE_DEF_File_Sample_Sub_System_Device_ID");
		        FWTableDatFileEntry tDeviceEntry = tEntry;
		        tDeviceEntry.m_nLineType = 3;
		        tDeviceEntry.m_nDataLenBytes = 2;
		        idx++;
		    }
		    else {
		        tEntry.m_linePrefixString = 
		            HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line") + idx + 
		            HBAConstants.getString("FWTABLE_DEF_File_Sample_Def_Line_Size");
		    }
            lVector.add(tEntry);
		}
		m_LineVector = lVector;
	}
	
	//=========================================
	/**
	 Trim the carriage-return character from the end of 
	    'lineString' if present.
	 
	 @return String The resulting processed string.
	*/
	String trimCR(String lineString) {
	    char    CR = '\r';
	    if ((lineString == null) || (lineString.length() == 0)) {
	        return (lineString);
	    }	
	    else {
	        if (lineString.indexOf(CR) == lineString.length() - 1) {
	            return (lineString.substring(0, lineString.length() - 1));
	        }
	        else {
	            return (lineString);
	        }
	    }
	}

	//=========================================
	/**
	 Returns the calculated template size in bytes.
	 Returns 0 if the template contains an invalid entry
	 or does not end on a byte boundary.
	 
	 @return int The template size in bytes.
	*/
	int calculateTemplateSize() {
		int 				idx = 0;
	    FWTableDatFileEntry tLine = null;
		NVRAMOffset			tNVRAMOffset = new NVRAMOffset();

	    if (m_LineVector != null) {
	        for (int size = m_LineVector.size(); idx < size; idx++) {
	            if (m_LineVector.elementAt(idx) == null) {
	                break;
	            }
	            if (!(m_LineVector.elementAt(idx) instanceof FWTableDatFileEntry)) {
	                return (0);
	            }
	            tLine = (FWTableDatFileEntry) m_LineVector.elementAt(idx);
	        	// A single NVRAMOffset collects the lengths of all entries, so the header's zero
	        	// length adds nothing. For the 8G default the total is 1024 bytes with nBit 0.
	        	tNVRAMOffset.inc(tLine.m_nDataLenBytes, tLine.m_nDataLenBits);
	        }
	    }
	    if (tNVRAMOffset.nBit != 0) {
	    	return (0);
		}
	    return (tNVRAMOffset.nByte);
	}

	//=========================================
	/**
	 Build the suffixString values in preparation
	    for filling the .dat file.
	    Return error code as integer (non-zero on error).
	 
	 @return int Integer describing any errors.
	*/
	int buildVectorStrings() {
		int 				idx = 0;
	    FWTableDatFileEntry tLine = null;
		NVRAMOffset			tNVRAMOffset = new NVRAMOffset();
		
		if (m_LineVector == null) {
			return (NVRAM_TO_FILE_GENERAL_ERROR);
		}
	    for (int size = m_LineVector.size(); idx < size; idx++) {
	        if (m_LineVector.elementAt(idx) == null) {
	            break;
			}
	        if (!(m_LineVector.elementAt(idx) instanceof FWTableDatFileEntry)) {
	            return (NVRAM_TO_FILE_GENERAL_ERROR);
	        }
			tLine = (FWTableDatFileEntry) m_LineVector.elementAt(idx);
			// The offset is advanced only after the entry renders, so each entry sees its own
			// starting position. The header sees 0, and under the 8G default the vendor ID entry
			// sees byte 0x3f8.
			if (!tLine.buildSuffixString(m_Buffer, tNVRAMOffset)) {
			    return (NVRAM_TO_FILE_GENERAL_ERROR);
			}
			tNVRAMOffset.inc(tLine.m_nDataLenBytes, tLine.m_nDataLenBits);
	    }
	    return (NVRAM_TO_FILE_NO_ERROR);
	}
	
	//=========================================
	/**
	 Write the prefixString+suffixString values
	    in the template to the .dat file.
	    Return error code as integer (non-zero on error).
	 
	 @return int Integer describing any errors.
	*/
	int writeVectorStringsToFile() {
		int							idx = 0;
	    FWTableDatFileEntry 	    tLine = null;
	    FileWriter          	    tFileWriter = null;
	    
	    if (m_LineVector == null) {
	        return (NVRAM_TO_FILE_GENERAL_ERROR);
	    }
	    try {
	        tFileWriter = new FileWriter(m_DatFile);
	        for (int size = m_LineVector.size(); idx < size; idx++) {
	            if (m_LineVector.elementAt(idx) == null) {
	                break;
	            }
	            tLine = (FWTableDatFileEntry) m_LineVector.elementAt(idx);
	            // Only prefix and suffix are written, with no separator of its own, so any line
	            // breaks have to come from the strings themselves.
	            tFileWriter.write(tLine.m_linePrefixString);
	            tFileWriter.write(tLine.m_lineSuffixString);
	        }
	        tFileWriter.close();
	    }
	    catch (Exception e) {
    		Trace.warn("writeVectorStringsToFile(): Exception:" + e + e.toString() + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    		if (tFileWriter != null) try { tFileWriter.close(); } catch (Exception ce) { }
    		e.printStackTrace();
    		return (NVRAM_TO_FILE_GENERAL_ERROR);
	    }
	    return (NVRAM_TO_FILE_NO_ERROR);
	}

	//=========================================
	/**
	 Write the prefixString+suffixString values to a string buffer
	  for the template.
	 Return a string buffer
	 
	 @return String Buffer holding the output.
	*/
	public StringBuffer writeVectorStringsToStringBuffer() {
		int							idx = 0;
	    FWTableDatFileEntry 	    tLine = null;
	    StringBuffer          	    buffer = new StringBuffer();
	    
	    if (m_LineVector == null) {
	        return (null);
	    }
	    try {
	        for (int size = m_LineVector.size(); idx < size; idx++) {
	            if (m_LineVector.elementAt(idx) == null) {
	                break;
	            }
	            tLine = (FWTableDatFileEntry) m_LineVector.elementAt(idx);
	            buffer.append(tLine.m_linePrefixString);
	            buffer.append(tLine.m_lineSuffixString);
	        }
	    }
	    catch (Exception e) {
    		Trace.warn("writeVectorStringsToStringBuffer(): Exception:" + e + e.toString() + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    		e.printStackTrace();
    		return (null);
	    }
	    if (m_LineVector != null) {
			m_LineVector.removeAllElements();
			m_LineVector = null;
		}
	    return (buffer);
	}

	/**
	 * Returns true for every adapter and never reads the argument.
	 */
	static boolean saveNVRAMSupported(Adapter adapter) {
		return(true);
	}


}
