/*
 * Turns a raw SerDes table byte buffer into text lines, one per field, for output as a
 * definition-style file. setBuffer stores the bytes and picks the table size from their entry
 * count, and setDefFileAttributes records the adapter's subsystem IDs and whether it is 8G.
 * convert then builds a default list of line entries, checks that their byte widths add up to a
 * plausible size, and fills each entry's suffix from the buffer. The list lives in m_LineVector
 * and is shared by all these steps. writeVectorStringsToStringBuffer joins the list into text and
 * then discards it, so the working order is setBuffer, setDefFileAttributes, convert(false), then
 * the writer.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.HBAConstants;

import java.util.Vector;

public class SerdesTableByteToFile {
    /**
     * Result codes returned by convert and its helpers: zero is success and every failure is
     * negative.
     */
    static final int NVRAM_TO_FILE_NO_ERROR             =  0;
    static final int NVRAM_TO_FILE_GENERAL_ERROR        = -1;
    static final int NVRAM_TO_FILE_DAT_FILE_ERROR       = -2;
    static final int NVRAM_TO_FILE_DEF_FILE_TOO_SHORT   = -3;
    static final int NVRAM_TO_FILE_DEF_FILE_TOO_LONG    = -4;
    static final int NVRAM_TO_FILE_ZIP_FILE_ERROR       = -5;
    
    static final int NVRAM_TO_FILE_INVALID_DEF_FILE     = -6;
    static final int NVRAM_TO_FILE_NO_DEF_FILE          = -7;
    static final int INVALID_SUBSYSTEM_ID               = -1;
    
    
    String m_DefFileNameString = null;
    /**
     * Raw table bytes; buildSuffixString reads each line's value from here at that line's running
     * offset.
     */
    byte   m_Buffer[] = null;

    int               m_SubsystemVendorID = 0, m_SubsystemDeviceID = 0;
    
    static final String DEF_FILE_ZIP = HBAConstants.getString( "NVRAM_DEF_File_Name" );

    /**
     * One SerdesTableDatFileEntry per output line, in file order; convert rebuilds it, and the
     * writer empties it and sets it to null.
     */
    Vector            m_LineVector;


    static final int INPUT_FILE_PADDING             = 256;
    /**
     * Total data bytes the default layout covers; setBuffer switches it between 2299 and 3963.
     */
    static int       SERDES_TABLE_FILE_SIZE_BYTES   = 2299;

    /**
     * Byte offsets inside the table: checksum at 16, vendor ID at 14, device ID at 12, each two
     * bytes wide in the default layout.
     */
    static final int DEFAULT_CHECKSUM_LOC_0         = 0x00000010;
    static final int DEFAULT_END_CHECKSUM_LOC       = DEFAULT_CHECKSUM_LOC_0 + 1;
    static final int DEFAULT_8G_VENDOR_ID_LOC       = 0x0000000E;
    static final int DEFAULT_8G_DEVICE_ID_LOC       = 0x0000000C;
    static final String ONE_BYTE                    = HBAConstants.getString( "NVRAM_DEF_File_One_Byte" );

    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    private boolean m_b8G = false;
    
    static String m_SerdesFileName = "serdes_table.dat";
    
    public void setBuffer( byte bBuffer[] ) {
   	 m_Buffer = bBuffer;
   	 // Entry count is little-endian in bytes 8 and 9, so bytes 0x20, 0x00 give 32; the buffer must
   	 // hold at least ten bytes.
   	 int iEntryCount = (bBuffer[9] << 8) | bBuffer[8];
   	 if (iEntryCount == 32) {
   		// Both fields are static, so the size and file name chosen here apply to every
   		// instance until the next table is set.
   		SERDES_TABLE_FILE_SIZE_BYTES = 3963;
   		m_SerdesFileName = "serdes_table_32.dat";
   	 } else {
   		SERDES_TABLE_FILE_SIZE_BYTES = 2299;
   		m_SerdesFileName = "serdes_table.dat";
   	 }
    }
    
    public int convert( boolean bWrite ) {
        // Drop any list left from an earlier run so a failed run cannot reuse stale lines.
        if ( m_LineVector != null ) {
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }

        int nRetVal = NVRAM_TO_FILE_NO_ERROR;
        

        if ( nRetVal == NVRAM_TO_FILE_NO_ERROR ){
            nRetVal = initDefArray();
        }

        if ( nRetVal == NVRAM_TO_FILE_NO_ERROR ){
            int templateSize = 0;
            templateSize = calculateTemplateSize();
            // A template outside 844..32678 bytes is rejected; for a non-8G adapter no list is
            // built, the size is 0, and the result is DEF_FILE_TOO_SHORT.
            if ( templateSize > 32678 ) {
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
            } else if ( templateSize  < 844 ) {
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
            }
        }

        if ( nRetVal == NVRAM_TO_FILE_NO_ERROR ){
            nRetVal = buildVectorStrings();
        }

        // With bWrite true the built lines are thrown away, so a following
        // writeVectorStringsToStringBuffer returns null; pass false to keep them for writing.
        if ( ( m_LineVector != null ) && ( bWrite == true ) ){
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }
        return nRetVal;
    }


    public void setDefFileAttributes( Adapter tAdapter ){
        m_SubsystemVendorID = tAdapter.getSubSystemVendorID();
        m_SubsystemDeviceID = tAdapter.getSubSystemDeviceID();
        
    	// Lookup takes device ID first, then vendor ID. The 8G flag is only ever set here, never
    	// cleared, so an instance keeps it once set.
    	AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( tAdapter.getSubSystemDeviceID(), tAdapter.getSubSystemVendorID() );
    	if( adapterSubSystemID != null ){
    		if( adapterSubSystemID.is8GHBA() )
    			m_b8G = true;
    	}
    }

    /**
     * Builds the default line list only when the adapter is 8G; otherwise m_LineVector stays null.
     * The return value is NO_ERROR in every case.
     */
    int initDefArray( ) {
        boolean bFileFound = false;

        if ( (!bFileFound) && ( m_b8G ) ){
            createDefaultDefFile();
        }

        return NVRAM_TO_FILE_NO_ERROR;
    }

    /**
     * Returns its argument unchanged.
     */
    String decryptData( String encryptedDataString ) {
        return encryptedDataString;
    }

    /**
     * Parses text into line entries and returns false at the first line whose type decodes as -1,
     * leaving m_LineVector untouched. An empty string yields an empty list and true.
     */
    boolean examineFileContents( String fileDataString ){
        Vector tLocalVector = new Vector();
        int		nextNewLine, thisNewLine;
        String	currLine;
        char	newLinechar = (char) 0x0a; 	// 0x0a is LF
        char 	nullchar = (char) 0x00;

        // Run through the whole file, find the end of the current line, and pull off a string
        // Pull a SerdesTableDatFileEntry off of that string and add it to the tLocalVector

        if( fileDataString.indexOf( nullchar ) != -1 ){
            // Everything from the first NUL onward is ignored.
            fileDataString = fileDataString.substring( 0, fileDataString.indexOf( nullchar ));
        }

        for( thisNewLine = 0, nextNewLine = -1; thisNewLine < fileDataString.length(); ){

            if(( nextNewLine = fileDataString.indexOf( newLinechar, thisNewLine )) == -1 ){
                currLine = fileDataString.substring( thisNewLine );
                // Moving past the end stops the loop after this last, unterminated line; text
                // ending in LF stops at its final LF, so no empty entry follows it.
                thisNewLine = fileDataString.length() + 1;
            } else {
              currLine = fileDataString.substring( thisNewLine, nextNewLine );
              thisNewLine = nextNewLine + 1;
            }
            currLine = trimCR( currLine );

            SerdesTableDatFileEntry tDatFileEntry = new SerdesTableDatFileEntry();

            tDatFileEntry.m_sampleLineString = currLine;
            tDatFileEntry.decodeSampleLine();
            // -1 marks a line that could not be decoded
            if ( tDatFileEntry.m_nLineType == -1 ) return false;
            tLocalVector.add( tDatFileEntry );
        }

        m_LineVector = tLocalVector;

        return true;
    }


 /**
  * Lays out a title line of zero bytes followed by one-byte data lines over the whole table size.
  * The two-byte device ID, vendor ID and checksum lines each consume two indices, so the widths
  * still sum to SERDES_TABLE_FILE_SIZE_BYTES (for example 2299).
  */
 void createDefaultDefFile( ){
        // Create the default def array
        // Build a SerdesTableDatFileEntry for each line.
        Vector        lVector = new Vector();
        SerdesTableDatFileEntry tNVRamDatFileEntry = new SerdesTableDatFileEntry();
        int             idx;

        // line types: 0 title/comment, 1 data, 2 vendor id, 3 device id
        tNVRamDatFileEntry.m_linePrefixString = HBAConstants.getString( "NVRAM_DEF_File_Sample_Def_File_Title" );
        tNVRamDatFileEntry.m_nLineType = 0;
        tNVRamDatFileEntry.m_nDataLenBytes = 0;
        tNVRamDatFileEntry.m_nDataLenBits = 0;
        lVector.add( tNVRamDatFileEntry );

        for ( idx = 0; idx < SERDES_TABLE_FILE_SIZE_BYTES; idx++ ){
            tNVRamDatFileEntry = new SerdesTableDatFileEntry();
            tNVRamDatFileEntry.m_nLineType = 1;
            tNVRamDatFileEntry.m_nDataLenBytes = 1;
            tNVRamDatFileEntry.m_nDataLenBits = 0;

            if ( idx == DEFAULT_CHECKSUM_LOC_0 ){
                tNVRamDatFileEntry.m_linePrefixString = HBAConstants.getString( "SERDESTABLE_DEF_File_Sample_Checksum_0" );
                tNVRamDatFileEntry.m_nDataLenBytes = 2;
                // Skips the second byte of this two-byte field; at 12 this moves idx to 13, and
                // the loop increment then lands on 14, the vendor ID.
                idx += 1;
            }else if ( idx == DEFAULT_8G_VENDOR_ID_LOC  ){
                tNVRamDatFileEntry.m_linePrefixString = HBAConstants.getString( "SERDESTABLE_DEF_File_Sample_Sub_System_Vendor_ID" );
                tNVRamDatFileEntry.m_nLineType = 2;
                tNVRamDatFileEntry.m_nDataLenBytes = 2;
                idx += 1;
            }else if ( idx == DEFAULT_8G_DEVICE_ID_LOC ){
                tNVRamDatFileEntry.m_linePrefixString = HBAConstants.getString( "SERDESTABLE_DEF_File_Sample_Sub_System_Device_ID" );
                tNVRamDatFileEntry.m_nLineType = 3;
                tNVRamDatFileEntry.m_nDataLenBytes = 2;
                idx += 1;
            }else{
                tNVRamDatFileEntry.m_linePrefixString =
                    HBAConstants.getString( "NVRAM_DEF_File_Sample_Def_Line" ) +
                    idx +
                    HBAConstants.getString( "SERDESTABLE_DEF_File_Sample_Def_Line_Size" );
            }

            lVector.add( tNVRamDatFileEntry );
        }

        m_LineVector = lVector;
    }


   /**
    * Removes a CR only when the first CR is the last character: "ab\r" becomes "ab", but "a\rb\r"
    * is returned unchanged.
    */
   String trimCR( String lineString ){
        final char	CR = (char) 0x0d;	// 0x0d is CR

        if ( (lineString == null) || (lineString.length() == 0) ) return lineString;

        if( lineString.indexOf( CR ) == ( lineString.length() - 1 ) ){
            return lineString.substring( 0, lineString.length() - 1 );
        }else{
            return lineString;
        }
    }

    /**
     * Sums the byte and bit widths of the entries up to the first null element. It returns 0 when
     * any element is not a SerdesTableDatFileEntry or the running offset ends with a nonzero nBit.
     */
    int calculateTemplateSize(){
        int     idx;
        NVRAMOffset tNVRAMOffset = new NVRAMOffset();

        if ( m_LineVector != null ){
            for ( idx = 0; (idx < m_LineVector.size()) && (m_LineVector.elementAt( idx ) != null); idx++ ){
                if ( !(m_LineVector.elementAt( idx ) instanceof SerdesTableDatFileEntry) ) return 0;
                SerdesTableDatFileEntry tLine = (SerdesTableDatFileEntry) m_LineVector.elementAt( idx );
                tNVRAMOffset.inc( tLine.m_nDataLenBytes, tLine.m_nDataLenBits );
            }
        }
        if ( tNVRAMOffset.nBit != 0 ) return 0;

        return tNVRAMOffset.nByte;
    }

    /**
     * Each line builds its suffix from m_Buffer at the offset reached before it, and the offset
     * then advances by its width. The method returns -1 for no list, a foreign element or a failed
     * build, and 0 otherwise.
     */
    int buildVectorStrings(){
        int     idx;
        NVRAMOffset tNVRAMOffset = new NVRAMOffset();

        if ( m_LineVector == null ) return -1;

        for ( idx = 0; (idx < m_LineVector.size()) && (m_LineVector.elementAt( idx ) != null); idx++ ){
            if ( !(m_LineVector.elementAt( idx ) instanceof SerdesTableDatFileEntry) ) return -1;
            SerdesTableDatFileEntry tLine = (SerdesTableDatFileEntry) m_LineVector.elementAt( idx );

            // Must come before inc so the line reads from its own start, not the next line's.
            if ( !tLine.buildSuffixString( m_Buffer, tNVRAMOffset ) ) return -1;
            tNVRAMOffset.inc( tLine.m_nDataLenBytes, tLine.m_nDataLenBits );
        }

        return 0;
    }




    public StringBuffer writeVectorStringsToStringBuffer( ){
        int         idx;
        StringBuffer    tBuffer = new StringBuffer();

        if ( m_LineVector == null ) return null;

        // Any exception while joining, such as a cast failure, yields null and leaves the list in
        // place.
        try {
            for ( idx = 0; (idx < m_LineVector.size()) && (m_LineVector.elementAt( idx ) != null); idx++ ){
                SerdesTableDatFileEntry tLine = (SerdesTableDatFileEntry) m_LineVector.elementAt( idx );
                tBuffer.append( tLine.m_linePrefixString );
                tBuffer.append( tLine.m_lineSuffixString );
            }
        } catch (Exception e) {
            return null;
        }

        // A successful write consumes the list, so a second call without a new convert returns
        // null.
        if ( m_LineVector != null ){
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }

        return tBuffer;
    }
    
    /**
     * Reports support for every adapter without inspecting it.
     */
    static boolean saveNVRAMSupported( Adapter adapter ) {
    	return true;
    }
}
