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
 * Turns a raw NVRAM byte buffer into text lines, using a layout read from the mpicfg1.dat entry of
 * the def zip file. Call setBuffer, SetDatFile and setDefFileAttributes before any convert method.
 */
public class CNAMPIConfigByteToFile {
	//////////////////////////////////////
	//
	// Error codes.
	//
	static final int NVRAM_TO_FILE_NO_ERROR = 0;
	/**
	 * Every step returns 0 on success or one of these negative codes. Each step runs only while
	 * the result is still 0, so the first failure skips all later steps.
	 */
	static final int NVRAM_TO_FILE_GENERAL_ERROR           = -1;  // General error.
	static final int NVRAM_TO_FILE_DAT_FILE_ERROR          = -2;
	static final int NVRAM_TO_FILE_DEF_FILE_TOO_SHORT      = -3;  // Def file is too short.
	static final int NVRAM_TO_FILE_DEF_FILE_TOO_LONG       = -4;  // Def file is too long.
	static final int NVRAM_TO_FILE_ZIP_FILE_ERROR          = -5;  // On attempt to open Zip file.
	static final int NVRAM_TO_FILE_INVALID_DEF_FILE        = -6;
	static final int NVRAM_TO_FILE_NO_DEF_FILE             = -7;
	
	static final int INVALID_SUBSYSTEM_ID                  = -1;
	

	/////////////////////////////////////////
	//
	// Template size.
	//
	static final int TEMPLATE_SIZE = 4352;
	
	String                                m_DefFileNameString = null; // Name of the NVRAM description file
	File                                  m_DatFile = null;           // File the formatted lines are written to
	byte[]                                m_Buffer = null;            // binary data from NVRAM.
	int                                   m_SubsystemVendorID = 0;
	int                                   m_SubsystemDeviceID = 0;
	
	/**
	 * Resolved once when the class loads. initDefArray opens this path as a zip file.
	 */
	static final String DEF_FILE_ZIP = new String(HBAConstants.getString("NVRAM_DEF_File_Name"));
	
	Vector m_LineVector;
	
	/**
	 * Extra room past the entry's reported size. The unused tail stays zero, and
	 * examineFileContents cuts the text at the first NUL.
	 */
	static final int INPUT_FILE_PADDING           =    256 ;
	static final int FW_TABLE_FILE_SIZE_BYTES     =   1024 ;
	static final int DEFAULT_CHECKSUM_LOC_0       =   1020 ;
	static final int DEFAULT_CHECKSUM_LOC_1       =   1022 ;
	static final int DEFAULT_END_CHECKSUM_LOC     =   1023 ;
	static final String ONE_BYTE = HBAConstants.getString("NVRAM_DEF_File_One_Byte");
	private AdapterSubSystemIDs m_AdapterSubSystemIDs 
    = AdapterSubSystemIDs.instance();
	/**
	 * Only ever set to true, so once an 8G adapter is seen the default layout fallback stays on
	 * for this instance.
	 */
	private boolean m_b8G = false;
	
	
	public void setBuffer(byte[] bBuffer)
	{
		m_Buffer = bBuffer;
	}
	void SetDatFile(File datFile) {m_DatFile = datFile; }
	/**
	 * Formats the NVRAM data and writes it to the dat file.
	 * @return int error condition if any
	 */
	public int convert()
	{
		// This method iterates over the NVRAM buffer that MUST
	    // have already been set.
	    //
	    int nRetVal = 0;
	    // Initialize.
	    //
	    if( m_LineVector != null )
	    {
	        // Clearing the old layout first means a def file that is not found leaves m_LineVector
	        // null rather than stale.
	        m_LineVector.removeAllElements();
	        m_LineVector = null;
	    }
	    //
	    // Read the def file from the zip file.
	    if( nRetVal == NVRAM_TO_FILE_NO_ERROR )
	    {
	        nRetVal = initDefArray();
	    }
	    //
		//
        // Make sure template size is the correct one.
		//
		if( nRetVal == NVRAM_TO_FILE_NO_ERROR )
        {
		    int templateSize = calculateTemplateSize();
		    Trace.warn("Template Size is: "+ templateSize);
		    // The summed entry sizes must equal TEMPLATE_SIZE exactly. calculateTemplateSize
		    // returns 0 on its own failures, and that lands here as TOO_SHORT.
		    if( templateSize > TEMPLATE_SIZE )
		    {
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG; // Too much data!
                
		    }
		    else if( templateSize < TEMPLATE_SIZE )
		    {
		        nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT; // Not enough data!

		    }
        }
		if( nRetVal == NVRAM_TO_FILE_NO_ERROR )
		{
		    nRetVal = buildVectorStrings();
		}
		if( nRetVal == NVRAM_TO_FILE_NO_ERROR )
		{
		    nRetVal = writeVectorStringsToFile();
		}
		// The lines are discarded after writing, so writeVectorStringsToStringBuffer returns null
		// after this overload.
		if( m_LineVector != null )
		{
		    m_LineVector.removeAllElements();
		    m_LineVector = null;
		}
	    return nRetVal;
	}

	/**
	 * Formats the NVRAM data and optionally writes it to the dat file.
	 * @param bWrite true to write the lines to the dat file
	 * @return int error condition if any
	 */
	public int convert(boolean bWrite)
	{
		// This method iterates over the NVRAM buffer that MUST
	    // have already been set.
	    //
	    int nRetVal = 0;
	    // Initialize.
	    //
	    if( m_LineVector != null )
	    {
	        m_LineVector.removeAllElements();
	        m_LineVector = null;
	    }
	    //
	    // Read the def file from the zip file.
	    if( nRetVal == NVRAM_TO_FILE_NO_ERROR )
	    {
	        nRetVal = initDefArray();
	    }
	    //
		//
        // Make sure template size is the correct one.
		//
		if( nRetVal == NVRAM_TO_FILE_NO_ERROR )
        {
		    int templateSize = calculateTemplateSize();
		    Trace.warn("Template Size is: "+ templateSize);
		    if( templateSize > TEMPLATE_SIZE )
		    {
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG; // Too much data!
                
		    }
		    else if( templateSize < TEMPLATE_SIZE )
		    {
		        nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT; // Not enough data!

		    }
        }
		if( nRetVal == NVRAM_TO_FILE_NO_ERROR )
		{
		    nRetVal = buildVectorStrings();
		}
		// With bWrite false the formatted lines are kept, so a later
		// writeVectorStringsToStringBuffer call can read them and then clear them.
		if( ( nRetVal == NVRAM_TO_FILE_NO_ERROR ) && bWrite )
		{
		    nRetVal = writeVectorStringsToFile();
		}
		if( ( m_LineVector != null ) && bWrite )
		{
		    m_LineVector.removeAllElements();
		    m_LineVector = null;
		}
	    return nRetVal;
	}

	/**
	 * Runs the same load, check and format steps as convert, but writes nothing. Each line is
	 * traced at level 900 and the vector is returned without being cleared.
	 */
	Vector convert2()
	{
		// This method iterates over the NVRAM buffer that MUST
	    // have already been set.
	    //
	    int nRetVal = 0;
	    // Initialize.
	    //
	    if( m_LineVector != null )
	    {
	        m_LineVector.removeAllElements();
	        m_LineVector = null;
	    }
	    //
	    // Read the def file from the zip file.
	    if( nRetVal == NVRAM_TO_FILE_NO_ERROR )
	    {
	        nRetVal = initDefArray();
	    }
	    //
		//
        // Make sure template size is the correct one.
		//
		if( nRetVal == NVRAM_TO_FILE_NO_ERROR )
        {
		    int templateSize = calculateTemplateSize();
		    Trace.warn("Template Size is: "+ templateSize);
		    if( templateSize > TEMPLATE_SIZE )
		    {
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG; // Too much data!
                
		    }
		    else if( templateSize < TEMPLATE_SIZE )
		    {
		        nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT; // Not enough data!

		    }
        }
		if( nRetVal == NVRAM_TO_FILE_NO_ERROR )
		{
		    nRetVal = buildVectorStrings();
		}
		if( nRetVal != NVRAM_TO_FILE_NO_ERROR )
		{
		    return null;
		}
		CNAMPIConfigDatFileEntry tString = null;
		int _level = 900;
		for(int i=0;i<m_LineVector.size();i++)
		{
		    try{
		    tString = (CNAMPIConfigDatFileEntry)m_LineVector.elementAt(i);
		    Trace.traceAt(_level, tString.m_linePrefixString + tString.m_lineSuffixString );
		    }
		    catch(Exception ex)
		    {
		        // A line that fails to trace is reported and skipped; the remaining lines are
		        // still traced.
		        ex.printStackTrace();
		        
		    }
		    
		}
		 return m_LineVector;
	}	
	/**
	 * Must run before convert. The subsystem IDs decide whether a missing def file falls back to
	 * the built-in default layout.
	 */
	public void setDefFileAttributes( Adapter tAdapter)
	{
	    m_SubsystemVendorID = tAdapter.getSubSystemVendorID(); 
        m_SubsystemDeviceID = tAdapter.getSubSystemDeviceID();
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
        		tAdapter.getSubSystemDeviceID(),tAdapter.getSubSystemVendorID());
        if (adapterSubSystemID != null && adapterSubSystemID.is8GHBA()) {
			m_b8G=true;
		}

	}
	
	/////////////////////////////////////////////////
	//
	// Reads the def file from the zip file into the line vector.
	//
	int initDefArray()
	{
		boolean bFileFound = false;
		ZipFile tZipFile = null;
		InputStream tUnzipStream = null;
		
	    try
	    {
            // Any exception while opening or reading the zip returns GENERAL_ERROR.
            tZipFile = new ZipFile( DEF_FILE_ZIP );
            if( tZipFile == null )
            {
                return NVRAM_TO_FILE_ZIP_FILE_ERROR;
            }
            
            Enumeration fileEnumeration = tZipFile.entries( );
        
            ZipEntry currZipEntry = null;
            tUnzipStream = null;
            byte[] buffer = null;
            String encryptedData;
            String decryptedData;
            int bytesRead = 0;
            int offset = 0;
			
            while (!bFileFound && fileEnumeration.hasMoreElements())
            {
            	offset = 0;
                currZipEntry = (ZipEntry)fileEnumeration.nextElement( );
                if( currZipEntry.isDirectory( ) )
                {
                	continue; // Don't care about directory entries.
                }
				// Matches any entry whose name contains mpicfg1.dat, in any directory. The first
				// entry that decodes cleanly is used and later ones are ignored.
				if (currZipEntry.getName().indexOf("mpicfg1.dat")==-1)
					continue;
                
                // Read the file and decrypt it.
                buffer = new byte[((int)currZipEntry.getSize()) + INPUT_FILE_PADDING];
                // The buffer above is the entry's reported size plus INPUT_FILE_PADDING. A size of
                // -1 (unknown) gives a 255-byte buffer.
                tUnzipStream  = tZipFile.getInputStream( currZipEntry );
                
                if( ( buffer != null ) && ( tUnzipStream != null ) )
                {
                	// Reads until the stream ends or the buffer is full. With no room left, read
                	// returns 0, which also ends the loop.
                	while( ( bytesRead = tUnzipStream.read( buffer, offset, buffer.length - offset ) ) > 0 )
                	{
                		offset += bytesRead;
                	} // End reading loop, file is now read.

                    // An empty entry is skipped and the search continues.
                    if(offset > 0)
                    {
                        // Decoded with the platform default charset; the zero padding becomes NUL
                        // characters.
                        encryptedData = new String( ( buffer ) );
                        decryptedData = decryptData( encryptedData );
                        
                        bFileFound = examineFileContents( decryptedData );
                    }
                    tUnzipStream.close();
                }
            }
            tZipFile.close();

            
	    }
        catch(Exception e)
        {
            Trace.warn("initDefArray(): Exception in main loop" + e+e.toString()+".");
            if( tUnzipStream != null )
            {
                try { tUnzipStream.close(); } catch(Exception ce) { }
            }
            if( tZipFile != null )
            {
                try { tZipFile.close(); } catch(Exception ce) { }
            }
            e.printStackTrace();
            return NVRAM_TO_FILE_GENERAL_ERROR;
        }
		// A missing entry is not reported as an error here. On an 8G adapter the default layout is
		// built. Otherwise m_LineVector stays null, and the size check reports TOO_SHORT.
		if (!bFileFound)
			if (m_b8G)
				createDefaultDefFile();
		return 0;
	}
	
	///////////////////////////////////////////////////////
	//
	// This method is a placeholder for Encryption and Decryption
	// routines.
	//
	String decryptData(String encryptedDataString)
	{
	    // this would be were any decryption will happen.
	    //
	    
	    return encryptedDataString;
	}
	
	///////////////////////////////////////////////////////
	//
	// This method processes the def file contents and validates
	// it.
	//
	boolean examineFileContents(String fileDataString )
	{
	    // Lines are collected in a local vector first, so a file that fails to decode leaves
	    // m_LineVector untouched.
	    Vector tLocalVector = new Vector();
	    
	    boolean bDevIdMatch = false;
	    boolean bVendorIdMatch = false;
	    
	    // Process the string and read the data.
	    //
	    String currLine = null;
        CNAMPIConfigDatFileEntry tDatFileEntry;
        char newLinechar = 0x0a;
        char nullchar    = 0x00;
        
        // Everything from the first NUL onward is dropped, including the zero padding added by
        // initDefArray.
        if( fileDataString.indexOf(nullchar) != -1 )
        {
            fileDataString = fileDataString.substring( 0, fileDataString.indexOf( nullchar ) );
        }
        // fileDataString may now have many lines separated
        // by newline characters... need to process.
        // if there are no lines, just look to the end of the string.
        
        int nextNewLine = 0;
        int thisNewLine = 0;
        int stringLength = fileDataString.length();
        // A trailing newline ends the loop without producing an empty last line. An empty string
        // gives no lines and still returns true.
        while( thisNewLine < stringLength )
        {
            if ((nextNewLine = fileDataString.indexOf( newLinechar, thisNewLine )) == -1)
            {
                currLine = fileDataString.substring(thisNewLine);
               // If we have a line without a newline at the end... we need to
                // make sure we don't add more lines...
                thisNewLine = stringLength + 1;
            }
            else
            {
                currLine = fileDataString.substring( thisNewLine, nextNewLine );
                thisNewLine = nextNewLine + 1; // Set up for next round.
            }
            
            currLine = trimCR( currLine );
            
            
            tDatFileEntry = new CNAMPIConfigDatFileEntry( );
            
            tDatFileEntry.m_sampleLineString = currLine;
            tDatFileEntry.decodeSampleLine();

            // One undecodable line rejects the whole file, so initDefArray moves on to the next
            // matching entry.
            if( tDatFileEntry.m_nLineType == -1 )
            {
                Trace.warn("Failed to decode line:  '"+currLine+"'.");
                return false;
            }
            tLocalVector.add( tDatFileEntry );
        }

	    m_LineVector = tLocalVector;
	    return true;
	}
	
	/**
	 * Builds the fallback layout: a title line carrying no data, one-byte lines for offsets 0 to
	 * 1019, then two two-byte checksum lines.
	 */
	void createDefaultDefFile()
	{
		Vector lVector = new Vector();
		NVRAMDatFileEntry tNVRAMDatFileEntry;
		
		tNVRAMDatFileEntry = new NVRAMDatFileEntry();
		tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_File_Title");
		NVRAMDatFileEntry entry = tNVRAMDatFileEntry;
		entry.m_nLineType = 0;
		entry.m_nDataLenBytes = 0;
		entry.m_nDataLenBits = 0;
        lVector.add( entry );

        for (int idx = 0; idx < FW_TABLE_FILE_SIZE_BYTES; idx++)
		{
            tNVRAMDatFileEntry = new NVRAMDatFileEntry();
            entry = tNVRAMDatFileEntry;
            entry.m_nLineType = 1;
            entry.m_nDataLenBytes = 1;
    		entry.m_nDataLenBits = 0;
    		if ( idx == DEFAULT_CHECKSUM_LOC_0)
     		{
    			tNVRAMDatFileEntry.m_linePrefixString = 
            		HBAConstants.getString("NVRAM_DEF_File_Sample_Checksum_0");
    			entry.m_nDataLenBytes = 2;
    			// Skipping idx makes this two-byte entry cover offsets 1020 and 1021. The next
    			// pass handles 1022 and 1023, so the data lines sum to 1024 bytes.
    			idx++;
    		}
    		else if ( idx == DEFAULT_CHECKSUM_LOC_1)
     		{
    			tNVRAMDatFileEntry.m_linePrefixString = 
            		HBAConstants.getString("NVRAM_DEF_File_Sample_Checksum_1");
    			entry.m_nDataLenBytes = 2;
    			idx++;
    		}
    		else if ( idx >= DEFAULT_CHECKSUM_LOC_1)
     		{
    			tNVRAMDatFileEntry.m_linePrefixString = 
            		HBAConstants.getString("NVRAM_DEF_File_Sample_Checksum_0");
    			entry.m_nDataLenBytes = 2;
    			idx++;
    		}

    		else
    		{
    			tNVRAMDatFileEntry.m_linePrefixString = 
            		HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line")+
            		idx+
            		HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line_Size");
    		} 
    		lVector.add( tNVRAMDatFileEntry );
		}
    	m_LineVector = lVector;
		return;
	}

	/**
	 * Removes a single CR at the very end, so lines from CRLF files come out without it.
	 */
	String trimCR(String lineString )
	{
	    char CR = 0x0d;

	    if( lineString == null )
	    {
	        return lineString;
	    }
	    if( lineString.length() == 0 )
	    {
	        return lineString; // Don't bother trimming 0 length string...
	    }
	    
	    // indexOf finds the first CR, so this matches only when that first CR is also the last
	    // character.
	    if( lineString.indexOf( CR ) == lineString.length() - 1 )
	    {
	        // The line ends with a Carriage Return!
	        // Get rid of it.
	        return lineString.substring(0,lineString.length()-1);
	    }
	    return lineString;
	    
	}
	
	//////////////////////////
	//
	// Find out if the def file we obtained is the correct one!
	//
	int calculateTemplateSize()
	{
	    // Sums every entry's byte and bit sizes, stopping at the first null element. For example,
	    // entries totalling 4351 bytes plus 8 bits give 4352.
	    NVRAMOffset tNVRAMOffset = new NVRAMOffset();
	    CNAMPIConfigDatFileEntry tLine = null;
	    
	    int idx = 0;
	    
	    if( m_LineVector != null )
	    {
	        int size = m_LineVector.size();
	        while( (idx < size ) && ( m_LineVector.elementAt( idx ) != null ) )
	        {
	            if( !(m_LineVector.elementAt( idx ) instanceof CNAMPIConfigDatFileEntry) )
	            {
	                // An entry of another type yields size 0, which the caller reports as too
	                // short.
	                return 0; // Failure.
	            }
	            tLine = (CNAMPIConfigDatFileEntry)m_LineVector.elementAt( idx );
	            
	            tNVRAMOffset.inc( tLine.m_nDataLenBytes, tLine.m_nDataLenBits );
	            
	            idx++;
	        }
	    }
	    
	    // Partial bytes for size will return as an error for size.
	    //
	    if( tNVRAMOffset.nBit != 0 )
	    {
	        return 0; // In this case there was leftover bits... Partial bytes are no good!
	    }
	    
	    return tNVRAMOffset.nByte;
	}
	//////////////////////////////////////////////
	//
	// This method runs through the vector and formats the contents...
	//
	int buildVectorStrings()
	{
	    NVRAMOffset tNVRAMOffset = new NVRAMOffset();
	    CNAMPIConfigDatFileEntry tLine = null;
	    
	    int idx = 0;
	    
	    if( m_LineVector == null )
	    {
	        return NVRAM_TO_FILE_GENERAL_ERROR;
	    }
        int size = m_LineVector.size();
        while( (idx < size ) && ( m_LineVector.elementAt( idx ) != null ) )
        {
            if( !(m_LineVector.elementAt( idx ) instanceof CNAMPIConfigDatFileEntry) )
            {
                return NVRAM_TO_FILE_GENERAL_ERROR; // Failure.
            }
            tLine = (CNAMPIConfigDatFileEntry)m_LineVector.elementAt( idx );
            
            // Each entry is formatted at the running offset before the offset advances, so entries
            // read consecutive regions of m_Buffer in vector order.
            if( !tLine.buildSuffixString(m_Buffer, tNVRAMOffset ) )
            {
                return NVRAM_TO_FILE_GENERAL_ERROR;
            }

            tNVRAMOffset.inc( tLine.m_nDataLenBytes, tLine.m_nDataLenBits );
            
            idx++;
        }
        return NVRAM_TO_FILE_NO_ERROR;
	}
	
	///////////////////////////
	//
	// Writes the formatted lines to the dat file.
	//
	int writeVectorStringsToFile()
	{
	    int idx = 0;
	    CNAMPIConfigDatFileEntry tLine = null;
	    FileWriter tFileWriter = null;
	    
	    if( m_LineVector == null )
	    {
	        return NVRAM_TO_FILE_GENERAL_ERROR;
	    }
	    
	    try
	    {
	        // FileWriter replaces any existing contents of m_DatFile.
	        tFileWriter = new FileWriter(m_DatFile);
	        int size = m_LineVector.size();
	        while( (idx < size ) && ( m_LineVector.elementAt( idx ) != null ) )
	        {
	            tLine = (CNAMPIConfigDatFileEntry)m_LineVector.elementAt( idx );

	            // Prefix and suffix are written back to back with nothing added, so any line
	            // breaks must already be in those strings.
	            tFileWriter.write(tLine.m_linePrefixString);
	            tFileWriter.write(tLine.m_lineSuffixString);
	            
	            idx++;
	        }
	        
	        tFileWriter.close();
	        
	    }
	    catch(Exception e)
	    {
            Trace.warn("writeVectorStringsToFile(): Exception:" + e+e.toString()+".");
            if( tFileWriter != null )
            {
                try { tFileWriter.close(); } catch(Exception ce) { }
            }
            e.printStackTrace();
            return NVRAM_TO_FILE_GENERAL_ERROR;
	        
	    }
        return NVRAM_TO_FILE_NO_ERROR;
	}
	
	///////////////////////////
	//
	// Collects the formatted lines into a StringBuffer.
	//
	public StringBuffer writeVectorStringsToStringBuffer()
	{
	    int idx = 0;
	    CNAMPIConfigDatFileEntry tLine = null;
	    StringBuffer m_nvramString = new StringBuffer();
	    
	    if( m_LineVector == null )
	    {
	        return null;
	    }
	    
	    try
	    {
            int size = m_LineVector.size();
            while( (idx < size ) && ( m_LineVector.elementAt( idx ) != null ) )
            {
                tLine = (CNAMPIConfigDatFileEntry)m_LineVector.elementAt( idx );

                m_nvramString.append(tLine.m_linePrefixString);
                m_nvramString.append(tLine.m_lineSuffixString);
                idx++;

            }	        
	    }
	    catch(Exception e)
	    {
            Trace.warn("writeVectorStringsToStringBuffer(): Exception:" + e+e.toString()+".");
            e.printStackTrace();
            return null;
	        
	    }
        
	    // Reading the lines consumes them. A second call returns null until a convert method
	    // rebuilds them.
	    if( m_LineVector != null )
	    {
	        m_LineVector.removeAllElements();
	        m_LineVector = null;
	    }
	    
	    return m_nvramString;
	}

	
	/**
	 * Returns true for every adapter.
	 */
	static boolean saveNVRAMSupported(Adapter adapter)
	{
		boolean result = true;
		
		return( result );
		
	} // End saveNVRAMSupported( )
		
}
