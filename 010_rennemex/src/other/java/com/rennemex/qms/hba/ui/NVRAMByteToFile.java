package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NVRAMByteToFile {
	static final int NVRAM_TO_FILE_NO_ERROR = 0;
	static final int NVRAM_TO_FILE_GENERAL_ERROR =-1;
	static final int NVRAM_TO_FILE_DAT_FILE_ERROR = -2;
	static final int NVRAM_TO_FILE_DEF_FILE_TOO_SHORT = -3;
	static final int NVRAM_TO_FILE_DEF_FILE_TOO_LONG = -4;
	static final int NVRAM_TO_FILE_ZIP_FILE_ERROR = -5;
	static final int NVRAM_TO_FILE_INVALID_DEF_FILE = -6;
	static final int NVRAM_TO_FILE_NO_DEF_FILE =-7;
	static final int INVALID_SUBSYSTEM_ID = -1;
		
	String m_DefFileNameString = null;
	File m_DatFile = null; // Output Dat file
	byte[] m_Buffer = null; // Output data NVRAM buffer

	// subsystem IDs will be matched against def/dat ID's
	int m_SubsystemVendorID = 0; 
	int m_SubsystemDeviceID = 0;

	// This Def file is opened relative to the working directory
	static final String DEF_FILE_ZIP = new String("def_file.zip");
	// Def file string lines end up in this Vector
	Vector m_LineVector;
	
	static final int INPUT_FILE_PADDING = 256;
	static final int QL_VENDOR_ID = 0x1077;
	static final int DEFAULT_VENDOR_ID_LOC = 250;
	static final int DEFAULT_DEVICE_ID_LOC = 252;
	static final int NVRAM_FILE_SIZE_BYTES = 256;

	// Known subsystem ID sets
	static final SubSystemSet arraySubSystemSet[] = {
										new SubSystemSet(0x0e11, 0x2302, QL_VENDOR_ID, 0x0009),
										new SubSystemSet(0x0e11, 0x2352, QL_VENDOR_ID, 0x010d),
										new SubSystemSet(0x0e11, 0x0100, QL_VENDOR_ID, 0x0100),
										new SubSystemSet(0x1028, 0x011a, QL_VENDOR_ID, 0x010c),
										new SubSystemSet(0x0e11, 0x0101, QL_VENDOR_ID, 0x0101),
										new SubSystemSet(0x0e11, 0x0102, QL_VENDOR_ID, 0x0102)};
	
	void setBuffer(byte[] bBuffer) { m_Buffer = bBuffer; }
	
	void SetDatFile(File datFile ) { m_DatFile = datFile; }
		 
	int convert() {
		// m_LineVector is set by calling initDefArray()
		// m_Buffer is set by calling setBuffer
		
		// If there was a file there previously, remove all its contents

		if (m_LineVector != null) {
			m_LineVector.removeAllElements();
			m_LineVector = null;
		}

		int nRetVal = 0;

		if (nRetVal == 0) {
			// initDefArray will set m_LineVector
			nRetVal = initDefArray();		
		}

		if (nRetVal == 0) {
			int templateSize = calculateTemplateSize();
			if (templateSize > NVRAM_FILE_SIZE_BYTES) {
				nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;

			}
			else if (templateSize < NVRAM_FILE_SIZE_BYTES) {
				nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;

			}
		}
		if (nRetVal == 0) {
			nRetVal = buildVectorStrings();
		}
		if (nRetVal == 0) {
			nRetVal = writeVectorStringsToFile();
		}
		
		// Leave the lineVector clean in case of next convert
		if (m_LineVector != null) {
			m_LineVector.removeAllElements();
			m_LineVector = null;
		}

		return nRetVal;
	
	}
	
	void setDefFileAttributes(Adapter tAdapter) {
		
		m_SubsystemVendorID = tAdapter.getSubSystemVendorID();
		m_SubsystemDeviceID = tAdapter.getSubSystemDeviceID();
		
	}
		 
	// Read the def file contents from the zip file on the disk.
	// The first pass only examines entries containing the subsystem device ID,
	// the second pass examines any entry.
	// If no matching def file is found, a default def file is built.
	int initDefArray() {

		boolean bFileFound = false;

		int j=0;
		while (  j<2 && bFileFound==false) {
			ZipFile tZipFile = null;
			try {
				tZipFile = new ZipFile(DEF_FILE_ZIP);
				if (tZipFile != null ) {
					Enumeration	fileEnumeration = tZipFile.entries();
					
					ZipEntry currZipEntry = null;			
					InputStream tUnzipStream = null;
					
					byte[] buffer = null;
					int bytesRead = 0;
					int offset = 0;
					
					
					// Get each entry
					while ( bFileFound == false && fileEnumeration.hasMoreElements() )
					{
						offset = 0; // reset read stream buffer fill pointer
						currZipEntry = (ZipEntry)fileEnumeration.nextElement();

						// if the entry is a directory, skip it
						if (currZipEntry.isDirectory())
							continue;
						

						buffer = new byte[INPUT_FILE_PADDING +
										(int)currZipEntry.getSize()];
						
						tUnzipStream = tZipFile.getInputStream(currZipEntry);
										
						if (buffer == null || tUnzipStream == null )
							continue;
							
						// Fill the local buffer from the stream
						// Keep reading through the zipped stream for as long as the unzipped
						// data continues.
						while ( (bytesRead=tUnzipStream.read(buffer, offset,
							buffer.length-offset )) > 0 )
						{
							offset += bytesRead;
						}	

						// if any bytes were read, look for subsystem id lines
						if ( offset > 0 ) {

							String encryptedData = new String(buffer);
							
							String decryptedData = decryptData (encryptedData );
							
							// Try to match the subsystem device identifier.
							// if second iteration, examine the entry without scanning for DeviceID.
							if ( j == 1 || decryptedData.indexOf(Integer.toString(m_SubsystemDeviceID)) != -1)
							{																
								bFileFound = examineFileContents( decryptedData );
							}
						
						 }
						
						tUnzipStream.close();
					}
					
					tZipFile.close();
					
				}
				else {
					return NVRAM_TO_FILE_ZIP_FILE_ERROR;
				}
			}
			catch (Exception e) {
				Trace.warn("initDefArray(): Exception in main loop"  + e + e.toString() + ".");
				if (tZipFile != null) try { tZipFile.close(); } catch (Exception ce) { }
				e.printStackTrace();
				
				return NVRAM_TO_FILE_GENERAL_ERROR;
			}
			j++;
		}
		

		// else, keep using defaults
		if (!bFileFound) {

			createDefaultDefFile();
		}
					
		return NVRAM_TO_FILE_NO_ERROR;
	}

	String decryptData (String encryptedDataString )
	{
		// Def file contents are plain text

		return encryptedDataString;
	}

	// Parse the def file contents line by line.
	// Only subsystem IDs are tested.

	boolean examineFileContents( String fileDataString ) {

		Vector tLocalVector = new Vector();
				
		NVRAMDatFileEntry tNVRAMDatFileEntry;
		String currLine = null;

		char newLinechar = '\n';
		char nullchar = '\u0000';
		
		// Pick up possibility that shorter file has trailing NULLs
		if ( fileDataString.indexOf(nullchar) != -1 ) {
		 	fileDataString = fileDataString.substring(0, fileDataString.indexOf(nullchar));
		}
		
		int thisNewLine = 0;
		int nextNewLine = 0;
		int stringLength = fileDataString.length();

		// assume they don't match
		boolean bDevIdMatch = false;
		boolean bVendorIdMatch = false;

		while ( thisNewLine < stringLength ) {
			
			if ((nextNewLine = fileDataString.indexOf(newLinechar,thisNewLine)) == -1) {
				currLine = fileDataString.substring(thisNewLine);
				// last line; end the loop
				thisNewLine = stringLength + 1;
			}
			else {
				currLine = fileDataString.substring(thisNewLine, nextNewLine );
				// move past the newline
				thisNewLine = nextNewLine + 1;
			}

			currLine = trimCR( currLine );

			// Load the line into an object

			tNVRAMDatFileEntry = new NVRAMDatFileEntry();
			tNVRAMDatFileEntry.m_sampleLineString = currLine; 					
			tNVRAMDatFileEntry.decodeSampleLine();
			
			// invalid line
			if (tNVRAMDatFileEntry.m_nLineType == -1 )
				return false;

			// subsystem vendor ID line
			if (tNVRAMDatFileEntry.m_nLineType == 2) {
				if (m_SubsystemVendorID == tNVRAMDatFileEntry.m_nIntegerValue) {
					bVendorIdMatch = true;
				}
				else
					return false;
			}

			// subsystem device ID line
			if (tNVRAMDatFileEntry.m_nLineType == 3) {
				if (m_SubsystemDeviceID == tNVRAMDatFileEntry.m_nIntegerValue ) {
					bDevIdMatch = true;
				}
				else
					return false;
			}

			tLocalVector.add(tNVRAMDatFileEntry);
						

		}
		if (bDevIdMatch && bVendorIdMatch) {
			m_LineVector = tLocalVector;
			return true;
		}				
		
		return false;
	}

	void createDefaultDefFile( ) {
		Vector lVector = new Vector();

		// Header comment line
		NVRAMDatFileEntry tNVRAMDatFileEntry = new NVRAMDatFileEntry();
		tNVRAMDatFileEntry.m_linePrefixString = ";RenneMex Default Sample Def file";
		tNVRAMDatFileEntry.m_nLineType = 0;
		tNVRAMDatFileEntry.m_nDataLenBytes = 0;
		tNVRAMDatFileEntry.m_nDataLenBits = 0;
		lVector.add(tNVRAMDatFileEntry );

		// Do the values before the subsystem IDs
		int idx = 0;
		for ( ; idx < DEFAULT_VENDOR_ID_LOC ; idx++) {
			// all non-header variations are one-byte data values
			tNVRAMDatFileEntry = new NVRAMDatFileEntry();
			tNVRAMDatFileEntry.m_linePrefixString = "RenneMex Default Sample Def line " + idx + "    [0-255] =";
			tNVRAMDatFileEntry.m_nLineType = 1;
			tNVRAMDatFileEntry.m_nDataLenBytes = 1;
			tNVRAMDatFileEntry.m_nDataLenBits = 0;
			lVector.add(tNVRAMDatFileEntry );
		}


		tNVRAMDatFileEntry = new NVRAMDatFileEntry();
		tNVRAMDatFileEntry.m_linePrefixString = "subsystem vendor ID     [0-65535] =";
		tNVRAMDatFileEntry.m_nLineType = 2;
		tNVRAMDatFileEntry.m_nDataLenBytes = 2;
		tNVRAMDatFileEntry.m_nDataLenBits = 0;
		lVector.add(tNVRAMDatFileEntry );

		tNVRAMDatFileEntry = new NVRAMDatFileEntry();
		tNVRAMDatFileEntry.m_linePrefixString = "subsystem device ID     [0-65535] =";
		tNVRAMDatFileEntry.m_nLineType = 3;
		tNVRAMDatFileEntry.m_nDataLenBytes = 2;
		tNVRAMDatFileEntry.m_nDataLenBits = 0;
		lVector.add(tNVRAMDatFileEntry );

		// Do the trailing default values
		idx += 4;
		for ( ; idx < NVRAM_FILE_SIZE_BYTES ; idx++) {
			// all non-header variations are one-byte data values
			tNVRAMDatFileEntry = new NVRAMDatFileEntry();
			tNVRAMDatFileEntry.m_linePrefixString = "RenneMex Default Sample Def line " + idx + "    [0-255] =";
			tNVRAMDatFileEntry.m_nLineType = 1;
			tNVRAMDatFileEntry.m_nDataLenBytes = 1;
			tNVRAMDatFileEntry.m_nDataLenBits = 0;
			lVector.add(tNVRAMDatFileEntry );
		}
		
		m_LineVector = lVector;
	}
		
	String trimCR( String lineString ) {
		char CR = '\r';
		if (lineString == null || lineString.length()==0 )
			return lineString;
		if ( lineString.indexOf(CR) ==  (lineString.length() - 1) )
			return lineString.substring(0,lineString.length()-1);
		return lineString;
	}
	
	// Sum the data lengths of all lines; returns 0 if the total is not byte aligned
	int calculateTemplateSize( ) {
		NVRAMOffset tNVRAMOffset = new NVRAMOffset();
		if (m_LineVector != null) {
			int idx = 0;
			int size = m_LineVector.size();
			NVRAMDatFileEntry tLine = null;
			while (idx < size && m_LineVector.elementAt(idx)!= null ) {
				if ( !(m_LineVector.elementAt(idx) instanceof NVRAMDatFileEntry)) {
					return 0;
				}
				tLine = (NVRAMDatFileEntry)m_LineVector.elementAt(idx);
				tNVRAMOffset.inc(tLine.m_nDataLenBytes, tLine.m_nDataLenBits);
				idx++;
			}
		}
		if (tNVRAMOffset.nBit != 0) {
			return 0;
		}
		return tNVRAMOffset.nByte;
	}

	int buildVectorStrings( ) {
		// track nvram values
		NVRAMOffset tNVRAMOffset = new NVRAMOffset();

		if (m_LineVector == null)
			return -1;

		int idx = 0;
		int size = m_LineVector.size();
		NVRAMDatFileEntry tLine = null;
		while (idx < size && m_LineVector.elementAt(idx)!= null ) {
			if ( !(m_LineVector.elementAt(idx) instanceof NVRAMDatFileEntry)) {
				return -1;
			}
			tLine = (NVRAMDatFileEntry)m_LineVector.elementAt(idx);
			if ( !tLine.buildSuffixString(m_Buffer, tNVRAMOffset) ) {
				return -1;
			}
			tNVRAMOffset.inc(tLine.m_nDataLenBytes, tLine.m_nDataLenBits);
			idx++;
		}
		
		return 0;
	}

	int writeVectorStringsToFile() {

		if (m_LineVector == null)
			return -1;

		FileWriter tFileWriter = null;
		try	{
			tFileWriter = new FileWriter( m_DatFile );

			int idx = 0;
			int size = m_LineVector.size();
			NVRAMDatFileEntry tLine = null;
			while (idx < size && m_LineVector.elementAt(idx)!= null ) {
				tLine = (NVRAMDatFileEntry)m_LineVector.elementAt(idx);
				tFileWriter.write(tLine.m_linePrefixString);
				tFileWriter.write(tLine.m_lineSuffixString);
				idx++;
			}

			tFileWriter.close();
		}
		catch ( Exception e )  {
			Trace.warn("writeVectorStringsToFile(): Exception:"  + e + e.toString() + ".");
			if (tFileWriter != null) try { tFileWriter.close(); } catch (Exception ce) { }
			e.printStackTrace();
			return -1;
		}

		return 0;

	}

	
	static boolean saveNVRAMSupported( Adapter adapter ) {
		return true;
	} 
	
	// Returns the matching SubSystemSet, or one with all IDs set to -1 if none matches
	
	static SubSystemSet getCompatibleSubSystemID(int SubSystemVendorId,
										int SubSystemDeviceId ) {

		int idx = 0;
		for (; idx < arraySubSystemSet.length; idx++){
			if (arraySubSystemSet[idx].vendor == SubSystemVendorId &&
				arraySubSystemSet[idx].device == SubSystemDeviceId )
					return arraySubSystemSet[idx];
		}
		SubSystemSet tRetVal = new SubSystemSet(-1,-1,-1,-1);
		return tRetVal;
	}	
}
