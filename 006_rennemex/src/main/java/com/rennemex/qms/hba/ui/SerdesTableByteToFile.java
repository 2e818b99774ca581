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
 * SerdesTableByteToFile
 *   Bytes from adapter NVRAM are converted into a DAT file
 */
public class SerdesTableByteToFile {
    // error codes
    static final int NVRAM_TO_FILE_NO_ERROR               = 0;
    static final int NVRAM_TO_FILE_GENERAL_ERROR          = -1;
    static final int NVRAM_TO_FILE_DAT_FILE_ERROR         = -2;
    static final int NVRAM_TO_FILE_DEF_FILE_TOO_SHORT     = -3;
    static final int NVRAM_TO_FILE_DEF_FILE_TOO_LONG      = -4;
    static final int NVRAM_TO_FILE_ZIP_FILE_ERROR         = -5;
    static final int NVRAM_TO_FILE_INVALID_DEF_FILE       = -6;
    static final int NVRAM_TO_FILE_NO_DEF_FILE            = -7;
            
    static final int INVALID_SUBSYSTEM_ID                 = -1;            

    // Def file     
    String           m_DefFileNameString                  = null;

    // DAT file
    File                m_DatFile                         = null;

    // NVRAM bytes
    byte[]              m_Buffer                          = null;

    // Adapter specific
    int                 m_SubsystemVendorID               = 0;
    int                 m_SubsystemDeviceID               = 0;


    /**
     * Path of the zip that holds the def file, taken from the resource string table.
     */
    static final String     DEF_FILE_ZIP             = new String( HBAConstants.getString( "NVRAM_DEF_File_Name" ) );

    /**
     * A vector to hold the DAT file in memory
     */
    Vector         m_LineVector;
    
    /**
     * Extra bytes on the read buffer; the unused tail stays zero and is cut off at the first NUL
     * when parsing.
     */
    static final int   INPUT_FILE_PADDING               = 256;
    static final int   FW_TABLE_FILE_SIZE_BYTES         = 0x400;
    /**
     * With a 0x400 (1024) byte table the default checksum entries sit at 1020 and 1022, and the
     * last byte is 1023.
     */
    static final int   DEFAULT_CHECKSUM_LOC_0           = (FW_TABLE_FILE_SIZE_BYTES-4);
    static final int   DEFAULT_CHECKSUM_LOC_1           = (FW_TABLE_FILE_SIZE_BYTES-2);
    static final int   DEFAULT_END_CHECKSUM_LOC         = (FW_TABLE_FILE_SIZE_BYTES-1);

    static final String ONE_BYTE                  = HBAConstants.getString( "NVRAM_DEF_File_One_Byte" );

    private AdapterSubSystemIDs m_AdapterSubSystemIDs;
    private boolean m_b8G;

    /**
     * Constructor
     */
    public SerdesTableByteToFile() {
        m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
        m_b8G = false;
    }

    /**
     * Set (pointer to) NVRAM bytes (from an adapter)
     * @param bBuffer
     */
    public void setBuffer( byte[] bBuffer ) {
        m_Buffer = bBuffer;
    }
   
    /**
     * @param datFile the DAT file that will be written
     */
    void SetDatFile(File datFile) {
        this.m_DatFile = datFile;
    }
    
    /**
     * Convert NVRAM bytes from an adapter into an DAT file (File)
     * @return error code
     */

    int convert() {
        int nRetVal = NVRAM_TO_FILE_NO_ERROR;
        // Clear the lines from an earlier run; initDefArray may find nothing and leave the vector
        // alone, and old lines would then be reused.
        if (m_LineVector!=null)
        {
        	m_LineVector.removeAllElements();
        	m_LineVector = null;
        }
               
        // Step 1:  Init the def file array
        if( nRetVal == NVRAM_TO_FILE_NO_ERROR) 
        {
            nRetVal = initDefArray();
        }
        
        // Step 3: Calculate template size
        if( nRetVal == NVRAM_TO_FILE_NO_ERROR) 
        {
            int templateSize = calculateTemplateSize();
            // Accept only templates of 0x34C (844) to 32678 bytes; a size of 0 from
            // calculateTemplateSize shows up here as too short.
            if ( templateSize > 32678 )
			{
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
			}
            else if ( templateSize < 0x34C )
			{
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
			}
        }
        
        // Step 4: Examine template file and populate global vector
        if( nRetVal == NVRAM_TO_FILE_NO_ERROR) 
        {
            nRetVal = buildVectorStrings();
        }

        // Step 6: Write vector strings to output *.dat file
		if( nRetVal == NVRAM_TO_FILE_NO_ERROR)
		{
            nRetVal = writeVectorStringsToFile();
        }

        /*
         * try to clean up as much as possible
         */
        if (m_LineVector!=null)
        {
        	m_LineVector.removeAllElements();
        	m_LineVector = null;
        }
        
        return nRetVal;
    }

    /**
     * Convert the NVRAM bytes set with setBuffer() using the def file
     * @param bWrite Write the DAT file to disk
     */
    public int convert(boolean bWrite) {
        int nRetVal = NVRAM_TO_FILE_NO_ERROR;
        if (m_LineVector!=null)
        {
        	m_LineVector.removeAllElements();
        	m_LineVector = null;
        }

        // If no def entry matched and the adapter is not 8G, the vector stays null, the size is 0
        // and the result is DEF_FILE_TOO_SHORT.
        if (nRetVal == NVRAM_TO_FILE_NO_ERROR)
        {
            nRetVal = initDefArray();
        }

        // Step 3: Calculate template size
        if( nRetVal == NVRAM_TO_FILE_NO_ERROR) 
        {
			int templateSize = calculateTemplateSize();
			if ( templateSize > 32678 )
			{
				nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
			}
            else if ( templateSize < 0x34C )
			{
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
			}
        }
        
        // Step 4: Examine template file and populate global vector
        if( nRetVal == NVRAM_TO_FILE_NO_ERROR) 
        {
            nRetVal = buildVectorStrings();
        }

        // Step 6: Write vector strings to output *.dat file
        if( nRetVal == NVRAM_TO_FILE_NO_ERROR && bWrite) 
		{
            nRetVal = writeVectorStringsToFile();
        }

        /*
         * try to clean up as much as possible
         */
        if (m_LineVector!=null && bWrite)
        {
        	m_LineVector.removeAllElements();
        	m_LineVector = null;
        }
        
        return nRetVal;
    }


    /**
     * Call this before convert, since initDefArray only builds the default template when m_b8G is
     * set.
     */
    public void setDefFileAttributes( Adapter tAdapter )
    {
        // Step 2: Store the adapter based data
        m_SubsystemVendorID = tAdapter.getSubSystemVendorID();
        m_SubsystemDeviceID = tAdapter.getSubSystemDeviceID();
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( 
                tAdapter.getSubSystemDeviceID(), tAdapter.getSubSystemVendorID() );
        // m_b8G is only ever set to true here and never cleared; a new instance starts false. A
        // failed lookup counts as not 8G.
        if( adapterSubSystemID != null && adapterSubSystemID.is8GHBA() )
            m_b8G = true;
    }
    
    /**
     * @param adapter
     * @return always true
     */
    static boolean saveNVRAMSupported( Adapter adapter ) {
        // Returns true for any adapter.
        return true;
    }
    
    
/************************************************/
/*********** File Reading Methods ***************/
/************************************************/        

    
    
    /**
     * Locate and access the def file for this specific HBA.
     *  
     * @return 0 for success and not 0 (error code) on failure.
     */
    int initDefArray() 
    {         
        // Not finding the entry is not an error here; convert catches it later through the
        // template size.
        int nRetVal = NVRAM_TO_FILE_NO_ERROR;
        boolean bFileFound = false;
        
        ZipFile tZipFile = null;
        try
        {
            tZipFile = new ZipFile( DEF_FILE_ZIP );
            if( tZipFile == null )
			{
                return NVRAM_TO_FILE_ZIP_FILE_ERROR;
			}
            else
            {
                Enumeration fileEnumeration = tZipFile.entries();
                ZipEntry currZipEntry = null;
                InputStream tUnzipStream = null;
                byte[] buffer = null;
                int bytesRead = 0;
                int offset = 0;
                while( !bFileFound && fileEnumeration.hasMoreElements() )
                {
                    offset = 0;
				    currZipEntry = (ZipEntry)fileEnumeration.nextElement();
                    // Any non-directory entry whose name contains the serdes table name is tried
                    // in zip order; the first one that parses stops the search.
                    if( !currZipEntry.isDirectory() && currZipEntry.getName().indexOf( "serdes_table.dat" ) != -1 )
					{
                        /*
                         * Pad the buffer in case the entry size does not match
                         * the actual data size.
                         */
                        buffer = new byte[INPUT_FILE_PADDING + (int)currZipEntry.getSize()];
                        tUnzipStream = tZipFile.getInputStream( currZipEntry );
                        if ( !(  buffer == null || tUnzipStream == null ) )
                        {
                            // The loop ends at end of stream or when the buffer is full, because a
                            // zero-length read returns 0.
                            while ( (bytesRead = tUnzipStream.read( buffer, offset, buffer.length - offset ))>0 )
                    		{
				            	offset+=bytesRead;
				            }
                            if ( offset > 0 )
                            {
                                // Bytes are decoded with the platform default charset, including
                                // the zero padding.
                                String encryptedData = new String(buffer);
                                String decryptedData = decryptData(encryptedData);
                                // A file that fails to parse does not stop the search; the next
                                // matching entry is tried.
                                bFileFound = examineFileContents( decryptedData );
                            }
                            tUnzipStream.close();
                        }
                    }
                }
			    tZipFile.close();
            }
        } //end try
        catch ( Exception e )
        {
            if( tZipFile != null ) try { tZipFile.close(); } catch( Exception ce ) { }
            Trace.warn( "initDefArray(): Exception in main loop" + e + e.toString() + ".");
            e.printStackTrace();
            // Any exception while opening or reading the zip gives GENERAL_ERROR and skips the
            // default template.
            return NVRAM_TO_FILE_GENERAL_ERROR;
        }

        if( !bFileFound && m_b8G ) {  // no serdes file found in the def file zip for an 8G HBA: build a default template
            createDefaultDefFile();
        }
        return nRetVal;
    }

    
    /**
     * Placeholder for decrypting the def file data; the data is currently
     * returned unchanged.
     *  
     * @param encryptedDataString
     * @return decrypted string that can be used directly for decision making.
     */
    String decryptData( String encryptedDataString ) 
    {
        String decryptedString = encryptedDataString;
        return decryptedString;
    }
        
    /**
     * Parse the input string looking for fields that we are able to understand.  
     * @param fileDataString
     * @return true if the data is parsed, otherwise false
     */
    boolean examineFileContents( String fileDataString )
    {
        Vector tLocalVector = new Vector();
        String currLine = null;
        char newLinechar =  '\n' ;
        char nullchar = '\0' ;
        int thisNewLine = 0;
        int nextNewLine = 0;
        int stringLength = 0;
        boolean bDevIdMatch = false;
        boolean bVendorIdMatch = false;
        
        // Drop everything from the first NUL on, which removes the zero padding left in the read
        // buffer.
        if (fileDataString.indexOf(nullchar)!=-1)
        {
        	fileDataString = fileDataString.substring( 0, fileDataString.indexOf(nullchar) );
        }
        
        thisNewLine = 0;
        nextNewLine = 0;
        stringLength = fileDataString.length();
        bDevIdMatch = false;
        bVendorIdMatch = false;
        // Lines split on '\n'; a trailing '\n' adds no empty line, and an empty string gives an
        // empty vector and true.
        while( thisNewLine < stringLength )                   
        {
            nextNewLine = fileDataString.indexOf( newLinechar, thisNewLine );
            if( nextNewLine == -1 ) {
                currLine = fileDataString.substring( thisNewLine );
                // Pushing past the end marks the last, unterminated line as consumed and ends the
                // loop.
                thisNewLine = stringLength + 1;
            } else {
                currLine = fileDataString.substring( thisNewLine, nextNewLine );
                thisNewLine = nextNewLine + 1;
            }
            
            currLine = trimCR(currLine);         
            FWTableDatFileEntry tDatFileEntry = new FWTableDatFileEntry();
             
            tDatFileEntry.m_sampleLineString = currLine;
            tDatFileEntry.decodeSampleLine();
   		
            // One undecodable line rejects the whole file, and m_LineVector is left as it was.
            if(tDatFileEntry.m_nLineType == -1)
		    {
                /*
                 *Bad template line / data 
                 */
                Trace.warn( "Failed to decode line:  '" + currLine + "'." );
                return( false );
            }
 			tLocalVector.add( tDatFileEntry );
        }
        // The vector is replaced only after every line decoded.
        m_LineVector = tLocalVector;
        return( true );
	}
    
    /*
     * If we have an 8G adapter, make a preconfigured default serdes table
     */
    void createDefaultDefFile()
    {
        Vector lVector = new Vector();
        
        /*
         * the header data for the preconfigured default serdes table 
         */
        FWTableDatFileEntry tNVRAMDatFileEntry = new FWTableDatFileEntry();
        tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString( "NVRAM_DEF_File_Sample_Def_File_Title" );
        FWTableDatFileEntry entry = tNVRAMDatFileEntry;
        // The title line has no data bytes, so it adds nothing to the template size.
        tNVRAMDatFileEntry.m_nLineType = 0;
        tNVRAMDatFileEntry.m_nDataLenBytes = 0;
        tNVRAMDatFileEntry.m_nDataLenBits  = 0;
        lVector.add( entry );
        /*
         * the 1024 lines for the preconfigured default serdes table 
         */
        for( int idx=0; idx < FW_TABLE_FILE_SIZE_BYTES; idx++ )
        {
            tNVRAMDatFileEntry = new FWTableDatFileEntry();
            entry = tNVRAMDatFileEntry;
            tNVRAMDatFileEntry.m_nLineType = 1;
            tNVRAMDatFileEntry.m_nDataLenBytes = 1;
            tNVRAMDatFileEntry.m_nDataLenBits  = 0;
            if( idx == DEFAULT_CHECKSUM_LOC_0 ) 
            {
                tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString( "NVRAM_DEF_File_Sample_Checksum_0" );
                tNVRAMDatFileEntry.m_nDataLenBytes = 2;
                idx++;
            }
            else if( idx == DEFAULT_CHECKSUM_LOC_1 ) 
            {
                tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString( "NVRAM_DEF_File_Sample_Checksum_1" );
                tNVRAMDatFileEntry.m_nDataLenBytes = 2;
                idx++;
            }
            else if( idx >= DEFAULT_CHECKSUM_LOC_1 )
            {
                tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString( "NVRAM_DEF_File_Sample_Checksum_0" );
                tNVRAMDatFileEntry.m_nDataLenBytes = 2;
                idx++;
            }
            else
            {
                tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString( "NVRAM_DEF_File_Sample_Def_Line") + idx + 
                                                        HBAConstants.getString( "NVRAM_DEF_File_Sample_Def_Line_Size");
            }
            lVector.add( entry );
        }
        m_LineVector = lVector;
    }
    
	/** 
     * Remove the carriage return from the lines (if present)
	 * @param lineString
	 * @return the line without a trailing carriage return
	 */
	String trimCR( String lineString ) 
    {
        String outputString = lineString;
        // Null and empty lines are returned unchanged.
        if( lineString != null && lineString.length() != 0 )
		{
            char CR = 13;
            // Only a lone CR at the very end is removed; "x\ry\r" stays as is because its first CR
            // is not the last character.
            if( lineString.indexOf( CR ) == lineString.length() - 1 )
			{
                outputString = lineString.substring( 0, lineString.length() - 1 );
			}
        }
        return( outputString );
	}
    
    /**
     * Calculate file size
     * m_lineVector must be built first
     * @return the size of the file - if non-zero that is the size of the template converted to bytes, 
     * otherwise there is an error in the file
     */
	int calculateTemplateSize()
    {
        NVRAMOffset tNVRAMOffset = new NVRAMOffset();
        int idx = 0;
        FWTableDatFileEntry tLine = null;

        if( m_LineVector != null )
		{
            int size = m_LineVector.size();
			for( ; idx < size; idx++ )
			{
				// A null element ends the list early.
				if( m_LineVector.elementAt( idx ) == null )
				{
					break; // no more
				}
				// Any entry that is not an FWTableDatFileEntry makes the size 0, which convert
				// reports as too short.
				if( !( m_LineVector.elementAt( idx ) instanceof FWTableDatFileEntry ) )
				{
					return( 0 );
				}
				tLine = (FWTableDatFileEntry)m_LineVector.elementAt( idx );
				tNVRAMOffset.inc( tLine.m_nDataLenBytes, tLine.m_nDataLenBits );
			}
		}
		// The lengths must add up to whole bytes; leftover bits make the size 0.
		if( tNVRAMOffset.nBit != 0 )
		{
			return( 0 );   // number of bits is not 0
		}
		return( tNVRAMOffset.nByte );          // return the number of bytes             
	}

    /**
     * Build the suffix string of each line in the vector from the NVRAM bytes.
     * @return NVRAM_TO_FILE_GENERAL_ERROR or zero indicating no error
     */
    int buildVectorStrings()
    {
        NVRAMOffset tNVRAMOffset = new NVRAMOffset();
        int idx = 0;
        FWTableDatFileEntry tLine = null;
		   
        // The def lines must exist first, and m_Buffer must hold the NVRAM bytes from setBuffer.
        if( m_LineVector == null )
        {
            return( NVRAM_TO_FILE_GENERAL_ERROR );
        }

        int size = m_LineVector.size();
        for( ; idx < size; idx++ )
        {
            if( m_LineVector.elementAt( idx ) == null )
            {
                break; // no more
            }
            if( !( m_LineVector.elementAt( idx ) instanceof FWTableDatFileEntry ) )
            {
                return( NVRAM_TO_FILE_GENERAL_ERROR );
            }
            tLine = (FWTableDatFileEntry)m_LineVector.elementAt( idx );
            // Each suffix is built at the current offset before the offset moves past this entry,
            // so entry order decides which NVRAM bytes each line shows.
            if( !tLine.buildSuffixString( m_Buffer, tNVRAMOffset ) )
            {
                return( NVRAM_TO_FILE_GENERAL_ERROR );
            }
            tNVRAMOffset.inc( tLine.m_nDataLenBytes, tLine.m_nDataLenBits );
        }
        return( NVRAM_TO_FILE_NO_ERROR );
    }
    
    /**
     * Write the vector of strings we have built to the DAT file.
     *    See buildVectorStrings() to understand how the vector was built.
     * @return NVRAM_TO_FILE_GENERAL_ERROR or zero indicating no error
     */
    int writeVectorStringsToFile()
    {
        int idx = 0;
        FWTableDatFileEntry tLine = null;
        // m_DatFile must be set with SetDatFile before this runs.
        if( m_LineVector == null )
		{
            return( NVRAM_TO_FILE_GENERAL_ERROR );
		}
        
        FileWriter tFileWriter = null;
        try
        {
            tFileWriter = new FileWriter( m_DatFile );
            
            int size = m_LineVector.size();
            for( ; idx < size; idx++ )
            {
                if( m_LineVector.elementAt( idx ) == null )
                {
                    break; // no more
                }
                // No type check here; a wrong element type throws ClassCastException, which the
                // catch turns into GENERAL_ERROR.
                tLine = (FWTableDatFileEntry)m_LineVector.elementAt( idx );
            
                // Prefix and suffix are written back to back with no separator, so line breaks
                // must already be in these strings.
                tFileWriter.write( tLine.m_linePrefixString );
                tFileWriter.write( tLine.m_lineSuffixString );
            }
            
            tFileWriter.close();
        }
        catch( Exception e )
        {
            if( tFileWriter != null ) try { tFileWriter.close(); } catch( Exception ce ) { }
            Trace.warn( "writeVectorStringsToFile(): Exception:" + e + e.toString() + ".");
            e.printStackTrace();
            return( NVRAM_TO_FILE_GENERAL_ERROR );
        }
        return( NVRAM_TO_FILE_NO_ERROR );
    }
    
    
    /**
     * Write out the string representation of the file.
     *    See buildVectorStrings() to understand how the vector was built.
     * @return the file contents, or null on error
     */
    public StringBuffer writeVectorStringsToStringBuffer() {
        int idx = 0;
        FWTableDatFileEntry tLine = null;
        StringBuffer buffer = new StringBuffer();

        // Only usable after convert(false), since every other path clears the vector.
        if (m_LineVector == null)
            return null;

        try {

            int size = m_LineVector.size();
            for (; idx < size; idx++) {
                if (m_LineVector.elementAt(idx) == null) {
                    break; // no more
                }
                tLine = (FWTableDatFileEntry) m_LineVector.elementAt(idx);

                buffer.append(tLine.m_linePrefixString);
                buffer.append(tLine.m_lineSuffixString);
            }

        } catch (Exception e) {
            Trace.warn("writeVectorStringsToStringBuffer(): Exception:" + e
                    + e.toString() + ".");
            e.printStackTrace();
            return null;
        }
        /*
         * try to clean up as much as possible
         */
        if (m_LineVector != null) {
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }
    
        return buffer;
    }

}
