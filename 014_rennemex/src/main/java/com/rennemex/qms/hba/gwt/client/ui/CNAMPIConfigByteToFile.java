/*
 * Renders an adapter's configuration byte buffer as text, using a line-definition (.dat) file that
 * gives each field's size. setDefFileAttributes sets family flags and the expected TEMPLATE_SIZE,
 * and setBuffer then requests the matching .dat file. examineFileContents parses that text into
 * entries in m_LineVector, which is the state shared by every later step. convert checks that the
 * entries' sizes add up to TEMPLATE_SIZE, then fills each entry's suffix from the buffer, and
 * writeVectorStringsToStringBuffer joins the lines. convert() and convert(true) clear
 * m_LineVector, so call convert(false) or convert2 before writing.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.HBAConstants;

import java.util.Vector;

public class CNAMPIConfigByteToFile 
{

	/**
	 * Status codes returned by convert; the shown code only produces NO_ERROR, GENERAL_ERROR,
	 * DEF_FILE_TOO_SHORT and DEF_FILE_TOO_LONG.
	 */
	static final int NVRAM_TO_FILE_NO_ERROR             =  0;
	static final int NVRAM_TO_FILE_GENERAL_ERROR        = -1; 
	static final int NVRAM_TO_FILE_DAT_FILE_ERROR       = -2;
	static final int NVRAM_TO_FILE_DEF_FILE_TOO_SHORT   = -3;
	static final int NVRAM_TO_FILE_DEF_FILE_TOO_LONG    = -4;
	static final int NVRAM_TO_FILE_ZIP_FILE_ERROR       = -5;
	static final int NVRAM_TO_FILE_INVALID_DEF_FILE     = -6;
	static final int NVRAM_TO_FILE_NO_DEF_FILE          = -7;
	static final int INVALID_SUBSYSTEM_ID			    = -1;

	/**
	 * Expected total byte length of all definition entries; 0x1100 (4352) by default, switched per
	 * instance to 0x400 (1024) by setDefFileAttributes.
	 */
	int TEMPLATE_SIZE = 0x1100;

    

	String  		m_DefFileNameString = null; 
	byte [] 		m_Buffer            = null;
	int				m_SubsystemVendorID	= 0;
	int				m_SubsystemDeviceID	= 0;
	
	static final String	DEF_FILE_ZIP = HBAConstants.getString("NVRAM_DEF_File_Name");
	Vector 			m_LineVector;
	static final int INPUT_FILE_PADDING         = 0x100;             // Add 256 bytes of padding
	static final int FW_TABLE_FILE_SIZE_BYTES   = 0x400;             // Flash table size for P3P CNAs
	/**
	 * These offsets lay out the checksum lines in createDefaultDefFile.
	 */
	static final int DEFAULT_CHECKSUM_LOC_0     = 0x3fc;             // location for first checksum in dat file
	static final int DEFAULT_CHECKSUM_LOC_1     = 0x3fe;             // location for second checksum in dat file
	static final int DEFAULT_END_CHECKSUM_LOC   = 0x3ff;
	static final String ONE_BYTE				= HBAConstants.getString("NVRAM_DEF_File_One_Byte");	
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	private boolean m_b8G = false;		// 8G HBAs
	private boolean m_bP3P	= false;		// P3P-based HBAs
	private boolean m_bHilda = false;  // Hilda: 16G CNA-only HBAs
	private boolean m_bHelga = false;  // Helga: 16G FCoE HBAs
	
	public boolean m_bInit = false;
    VerticalPanel m_Parent = null;

    /**
     * Call setDefFileAttributes first, because initDefArray picks the .dat file name from the
     * flags it sets. The parent must implement GetDatAsyncInterface, or the cast in initDefArray
     * fails.
     */
    public void setBuffer(byte [] bBuffer, VerticalPanel parent)
    {
        m_Buffer = bBuffer;
        m_Parent = parent;  
        
        // Drops entries parsed for an earlier buffer so they are not paired with the new one.
        if ( m_LineVector != null ) 
        {
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }
        
        initDefArray();
    }


	/**
	 * nRetVal starts at NO_ERROR, so the size check always runs; e.g. an 8G adapter whose entries
	 * total 0x10FF bytes gets DEF_FILE_TOO_SHORT and no suffixes are built.
	 */
	public int convert()
	{
		int nRetVal = 0;

		if ( nRetVal == NVRAM_TO_FILE_NO_ERROR )
		{
			int templateSize = calculateTemplateSize();     
			if       ( templateSize > TEMPLATE_SIZE ) nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
			else if ( templateSize < TEMPLATE_SIZE ) nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
		}
		if ( nRetVal == NVRAM_TO_FILE_NO_ERROR )
			nRetVal = buildVectorStrings();
        
        // The entries are cleared whatever the result, so writeVectorStringsToStringBuffer returns
        // null after this call.
        if (m_LineVector != null) {
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }
		return(nRetVal);
	}
	
	public int convert(boolean bWrite)
	{
		int nRetVal = 0;
		
		if ( nRetVal == NVRAM_TO_FILE_NO_ERROR ) 
		{
			int templateSize = calculateTemplateSize();     
			if       ( templateSize > TEMPLATE_SIZE ) nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
			else if ( templateSize < TEMPLATE_SIZE ) nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
		}
		if ( nRetVal == NVRAM_TO_FILE_NO_ERROR ) nRetVal = buildVectorStrings();
        
        // With bWrite false the entries and their built suffixes are kept for
        // writeVectorStringsToStringBuffer.
        if (m_LineVector != null && bWrite) {
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }
		return(nRetVal);
	}
    
    /**
     * Returns m_LineVector even on a size mismatch, in which case no suffixes were built; the
     * result of buildVectorStrings is discarded and the vector is not cleared.
     */
    Vector convert2()
    {
        int nRetVal = 0;
        
        if ( nRetVal == NVRAM_TO_FILE_NO_ERROR ) 
        {
            int templateSize = calculateTemplateSize();     
            if       ( templateSize > TEMPLATE_SIZE ) nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
            else if ( templateSize < TEMPLATE_SIZE ) nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
        }
        if ( nRetVal == NVRAM_TO_FILE_NO_ERROR ) 
            buildVectorStrings();
        
        return (m_LineVector);
    }
	
	/**
	 * If no subsystem ID record is found, neither the flags nor TEMPLATE_SIZE change. This method
	 * sets flags to true but never clears them.
	 */
	public void setDefFileAttributes(Adapter tAdapter)
	{
		 m_SubsystemVendorID = tAdapter.getSubSystemVendorID();
		 m_SubsystemDeviceID = tAdapter.getSubSystemDeviceID();
	        
	        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(tAdapter.getSubSystemDeviceID(), tAdapter.getSubSystemVendorID());
	        
	        if ( adapterSubSystemID != null && adapterSubSystemID.is8GHBA() )
			{
	        	m_b8G = true;
				TEMPLATE_SIZE = 0x1100;
			}
	        // Helga is kept out of P3P because initDefArray checks P3P first and would otherwise
	        // pick p3pcfg1.dat instead of helgacfg1.dat.
	        if ( adapterSubSystemID != null && adapterSubSystemID.isP3PFcOEHBA() && !adapterSubSystemID.isHelgaFCoEHBA() )
            {
				m_bP3P = true;
                TEMPLATE_SIZE = FW_TABLE_FILE_SIZE_BYTES;
            }
            
            if (adapterSubSystemID != null)
            {
                // Hilda is checked first, so an ID that matches both sets only m_bHilda.
                if (adapterSubSystemID.is16GCNAOnlyHBA())
                {
                    m_bHilda = true;
                }
                else if (adapterSubSystemID.isHelgaFCoEHBA())
                {
                    m_bHelga = true;
                }
                
                // Set Template Size for Hilda and Helga
                if (m_bHilda || m_bHelga)
                {
                    TEMPLATE_SIZE = FW_TABLE_FILE_SIZE_BYTES;
                }
            }
	}
	
	/**
	 * File choice order is P3P, then Hilda, then Helga, else mpicfg1.dat. The return value is
	 * always 0 and m_LineVector is not filled here.
	 */
	int initDefArray()
	{
	    // Request the .dat file; the contents are delivered through the parent's callback
	    String confFileNameString = "mpicfg1.dat";
	    if (m_bP3P)
        {
	        confFileNameString = "p3pcfg1.dat";
        }
	    else if (m_bHilda)
	    {
	        confFileNameString = "hildacfg1.dat";
	    }
	    else if (m_bHelga)
	    {
	        confFileNameString = "helgacfg1.dat";
	    } 
	        
	        
	    FlashValidator.getService().getDefFileBytes(confFileNameString, ((GetDatAsyncInterface)m_Parent).getCallBackDat());
	    return 0;
	}
	
	String decryptData(String encryptedDataString)
	{
		// Returns its input unchanged.
		return(encryptedDataString);
	}

	/**
	 * Splits the text on '\n' and drops a trailing CR, so "A\r\nB" gives lines "A" and "B". Each
	 * line is decoded into an entry. Empty text yields an empty vector and true.
	 */
	public boolean examineFileContents(String fileDataString)
	{
		Vector tLocalVector = new Vector();
		char newLinechar = '\n';
        char nullchar = '\0';
        
        // Truncate the data at the first null character
        if (fileDataString.indexOf(nullchar) != -1) {
            fileDataString = fileDataString.substring(0, fileDataString.indexOf(nullchar));
        }
		int thisNewLine = 0;
		int nextNewLine=0;
		String currLine;
		int stringLength = fileDataString.length();
		while (thisNewLine < stringLength )
		{
			// The last line has no newline, so it is taken to the end; setting thisNewLine past
			// stringLength ends the loop.
			if ((nextNewLine = fileDataString.indexOf(newLinechar,thisNewLine)) == -1) 
			{
				currLine = fileDataString.substring(thisNewLine);
				thisNewLine = stringLength+1;
			}
			else 
			{
				// With a trailing newline, e.g. "A\n", thisNewLine becomes 2 == length and no
				// empty last entry is made.
				currLine = fileDataString.substring(thisNewLine,nextNewLine);
				thisNewLine = nextNewLine + 1;
			}
			currLine = trimCR(currLine);      

			CNAMPIConfigDatFileEntry tDatFileEntry = new CNAMPIConfigDatFileEntry();
			tDatFileEntry.m_sampleLineString = currLine;
			tDatFileEntry.decodeSampleLine();
			// One undecodable line rejects the whole file and leaves m_LineVector as it was.
			if (tDatFileEntry.m_nLineType == -1) return(false);
			tLocalVector.add(tDatFileEntry);
		}
		m_LineVector = tLocalVector;
		return(true);
	}
	/**
	 * Builds a 0x400-byte layout: a zero-length title entry, then one-byte lines. Trace: indices 0
	 * to 0x3fb give 1020 one-byte lines; 0x3fc and 0x3fe each give a two-byte checksum line and
	 * skip the next index; total 1024 bytes.
	 */
	void createDefaultDefFile()
	{
		Vector lVector = new Vector();
		NVRAMDatFileEntry tNVRAMDatFileEntry = new NVRAMDatFileEntry();
		tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_File_Title");
		tNVRAMDatFileEntry.m_nLineType = 0;
		tNVRAMDatFileEntry.m_nDataLenBytes = 0;
		tNVRAMDatFileEntry.m_nDataLenBits = 0;

		lVector.add(tNVRAMDatFileEntry);

		for ( int idx = 0; idx < FW_TABLE_FILE_SIZE_BYTES; idx++ ) 
		{
			tNVRAMDatFileEntry = new NVRAMDatFileEntry();
			tNVRAMDatFileEntry.m_nLineType = 1;
			tNVRAMDatFileEntry.m_nDataLenBytes = 1;
			tNVRAMDatFileEntry.m_nDataLenBits = 0;

			if ( idx ==  DEFAULT_CHECKSUM_LOC_0 )
			{
				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Checksum_0");
				tNVRAMDatFileEntry.m_nDataLenBytes = 2;
				idx++;
			}
			else  if ( idx == DEFAULT_CHECKSUM_LOC_1 )
			{
				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Checksum_1");
				tNVRAMDatFileEntry.m_nDataLenBytes = 2;
				idx++;
			}
			else  if ( idx >= DEFAULT_CHECKSUM_LOC_1 )
			{
				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Checksum_0");
				tNVRAMDatFileEntry.m_nDataLenBytes = 2;
				idx++;
			}
			else
			{
				tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line") + idx + HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line_Size");
			}

			lVector.add(tNVRAMDatFileEntry);
		}  
		m_LineVector = lVector;
		return;
	}

	/**
	 * Removes a CR only when the first CR in the line is its last character: "A\r" becomes "A",
	 * but "A\rB\r" is returned unchanged.
	 */
	String trimCR(String lineString)
	{
		if ( lineString != null && lineString.length() != 0 )
		{  
			char CR = 13;
			if ( lineString.indexOf(CR) == lineString.length() -1 )
				lineString = lineString.substring(0,lineString.length()-1);
		}
		return(lineString);
	}

	/**
	 * Sums byte and bit lengths through NVRAMOffset and stops at the first null element. It
	 * returns 0 if any item is not a CNAMPIConfigDatFileEntry, if the total ends mid-byte, or if
	 * the vector is null. Since 0 is below every TEMPLATE_SIZE, convert then reports
	 * DEF_FILE_TOO_SHORT.
	 */
	int calculateTemplateSize()
	{
		NVRAMOffset tNVRAMOffset = new NVRAMOffset();
		if (m_LineVector != null)
		{
			int size = m_LineVector.size();
			// Stops at the first null entry
			for (int idx = 0; idx < size && m_LineVector.elementAt(idx) != null; idx++)
			{
				if ( !(m_LineVector.elementAt(idx) instanceof CNAMPIConfigDatFileEntry) ) return(0);
				CNAMPIConfigDatFileEntry tLine = (CNAMPIConfigDatFileEntry)m_LineVector.elementAt(idx);
				tNVRAMOffset.inc(tLine.m_nDataLenBytes,tLine.m_nDataLenBits);
			}
		}
		if ( tNVRAMOffset.nBit != 0 ) return(0);
		return(tNVRAMOffset.nByte);
	}



	/**
	 * Each entry reads its value from m_Buffer at the running offset before that offset is
	 * advanced past it; reversing the two calls would shift every field by one entry.
	 */
	int buildVectorStrings()
	{
		NVRAMOffset tNVRAMOffset = new NVRAMOffset();
		if (m_LineVector == null) return NVRAM_TO_FILE_GENERAL_ERROR;

		int size = m_LineVector.size();
		for ( int idx = 0; idx < size && m_LineVector.elementAt(idx) != null; idx++)
		{ 
			if ( !(m_LineVector.elementAt(idx) instanceof CNAMPIConfigDatFileEntry) ) return(NVRAM_TO_FILE_GENERAL_ERROR);

			CNAMPIConfigDatFileEntry tLine = (CNAMPIConfigDatFileEntry)m_LineVector.elementAt(idx);

			// On failure, entries before this one keep their built suffixes.
			if ( !tLine.buildSuffixString(m_Buffer,tNVRAMOffset) ) return(NVRAM_TO_FILE_GENERAL_ERROR);

			tNVRAMOffset.inc(tLine.m_nDataLenBytes,tLine.m_nDataLenBits);
		}
		return(NVRAM_TO_FILE_NO_ERROR);
	}
	
	
	/**
	 * Appends prefix and suffix for each entry with no separator added here. A cast failure
	 * returns null and keeps the entries; success clears them, so a second call returns null.
	 */
	public StringBuffer writeVectorStringsToStringBuffer()
	{
		int idx = 0;
		StringBuffer buffer = new StringBuffer();
		if (m_LineVector == null) return null;
		try
		{
			CNAMPIConfigDatFileEntry tLine;
			int size = m_LineVector.size();
			for (; idx < size && m_LineVector.elementAt(idx) != null; idx++)
			{
				tLine = (CNAMPIConfigDatFileEntry)m_LineVector.elementAt(idx);
				buffer.append(tLine.m_linePrefixString);
				buffer.append(tLine.m_lineSuffixString);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
        if (m_LineVector != null) {
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }
		return buffer;
	}
	
	
	/**
	 * Returns whether the selected HBA's NVRAM can be saved; always true.
	 * 
	 * @param adapter the adapter whose NVRAM is supposed to be saved
	 * 
	 * @return true if NVRAM can be saved; false, otherwise.
	 */
	static boolean saveNVRAMSupported(Adapter adapter)
	{
		return (true);
	}
}
