/*
 * Turns a firmware table byte image into template text lines, one FWTableDatFileEntry per field.
 * setDefFileAttributes records the adapter's subsystem IDs and picks an adapter family, and
 * setBuffer supplies the bytes. convert then builds that family's default template in
 * m_LineVector, checks its byte size and has each entry format its bytes from the buffer at a
 * running offset. writeVectorStringsToStringBuffer joins each entry's prefix and suffix and then
 * drops the lines, so it yields text only after convert(false) succeeded.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.HBAConstants;

import java.util.Vector;

/**
 * This Class converts the FW table byte image to the template file format.
 */
public class FWTableByteToFile
{  
	/**
	 * Return codes of convert: zero means success and every error is negative.
	 */
	static final int NVRAM_TO_FILE_NO_ERROR              = 0;
	static final int NVRAM_TO_FILE_GENERAL_ERROR         = -1;
	static final int NVRAM_TO_FILE_DAT_FILE_ERROR        = -2;
	static final int NVRAM_TO_FILE_DEF_FILE_TOO_SHORT    = -3;
	static final int NVRAM_TO_FILE_DEF_FILE_TOO_LONG     = -4;
	static final int NVRAM_TO_FILE_ZIP_FILE_ERROR        = -5;
	static final int NVRAM_TO_FILE_INVALID_DEF_FILE      = -6;
	static final int NVRAM_TO_FILE_NO_DEF_FILE           = -7;
	static final int INVALID_SUBSYSTEM_ID                = -1;
	
	String m_DefFileNameString          = null;
	byte[] m_Buffer                     = null;
	int m_SubsystemVendorID     = 0;
	int m_SubsystemDeviceID     = 0;
	static final String DEF_FILE_ZIP         = HBAConstants.getString("NVRAM_DEF_File_Name");
	/**
	 * Template lines for the current conversion. Replaced by each template builder and by a
	 * successful examineFileContents; set to null by convert(true) and after a successful write.
	 */
	Vector m_LineVector;
	
	static final int INPUT_FILE_PADDING                   = 256;
	/**
	 * Byte sizes of the three template families; convert accepts a template from the smallest
	 * (1024) to the largest (10752) inclusive.
	 */
	static final int FW_TABLE_FILE_SIZE_BYTES             = 1024;
	static final int FW_TABLE_SCHULTZ_FILE_SIZE_BYTES     = 2048;
	static final int FW_TABLE_HILDA_FILE_SIZE_BYTES       = 10752;
	/**
	 * Start offsets of each family's 4-byte checksum field, which fills the last four bytes of its
	 * template, e.g. 1020 to 1023 for the 1024-byte one.
	 */
	static final int DEFAULT_CHECKSUM_LOC_0           = 1020;
	static final int DEFAULT_END_CHECKSUM_LOC         = 1023;
	static final int DEFAULT_SCHULTZ_CHECKSUM_LOC_0           = 2044;
	static final int DEFAULT_SCHULTZ_END_CHECKSUM_LOC         = 2047;
	static final int DEFAULT_HILDA_CHECKSUM_LOC_0           = 10748;
	static final int DEFAULT_HILDA_END_CHECKSUM_LOC         = 10751;
	/**
	 * Offsets of the 2-byte subsystem vendor and device ID fields, placed directly before each
	 * family's checksum.
	 */
	static final int DEFAULT_SCHULTZ_VENDOR_ID_LOC            = 2040;
	static final int DEFAULT_SCHULTZ_DEVICE_ID_LOC            = 2042;
	static final int DEFAULT_HILDA_VENDOR_ID_LOC            = 10744;
	static final int DEFAULT_HILDA_DEVICE_ID_LOC            = 10746;
	static final int DEFAULT_8G_VENDOR_ID_LOC            = 1016;
	static final int DEFAULT_8G_DEVICE_ID_LOC            = 1018;	
	static final String ONE_BYTE                      = HBAConstants.getString("NVRAM_DEF_File_One_Byte");

	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	/**
	 * Family flags, set only by setDefFileAttributes and never cleared. initDefArray tests m_b8G,
	 * then m_bHilda, so P3P adapters and adapters matching no family get the 2048-byte template.
	 */
	private boolean       m_b8G = false;
	private boolean       m_bSchultz = false;
	private boolean       m_bP3P = false;
	private boolean       m_bHilda = false;
	private Adapter m_Adapter = null;
	/**
	 * When true, examineFileContents accepts vendor and device ID lines that differ from this
	 * adapter's IDs.
	 */
	private boolean       m_bDefault = false;
	
	public void setBuffer(byte[] bBuffer)
	{
		// Stored as given and read later, during convert, by buildVectorStrings.
		m_Buffer = bBuffer;
	}
	
    final AsyncCallback callBackTrace = new AsyncCallback() {
        public void onSuccess(Object result) {
            // Do nothing
        }
        public void onFailure(Throwable caught)
        {
            caught.printStackTrace();
        }
    };
	
	/**********************************************************************
	 **
	 ** Function:Convert()
	 **
	 ** Purpose: Converts the FW_Table byte Table to the Def file format
	 **
	 ** Arguments: bWrite - free the line vector before returning
	 **           
	 **
	 ****************************************************************************
	 */
	public int convert(boolean bWrite)
	{
		// Discards any lines kept from an earlier convert(false) or parse before a new template is
		// built.
		if (m_LineVector != null)
		{
			m_LineVector.removeAllElements();
			m_LineVector = null;
		}

		/**
		 * 1. Get the Defaults.
		 */
		int nRetVal = NVRAM_TO_FILE_NO_ERROR;		
		if (nRetVal == NVRAM_TO_FILE_NO_ERROR)
		{
			nRetVal = initDefArray();
		}
		/**
		 * 2. make sure that the size of the binary fits
		 * into the template.
		 * make sure you have at least 1024 bytes.
		 * make sure you have no more than 10752 bytes.
		 */
		if (nRetVal == NVRAM_TO_FILE_NO_ERROR)
		{
			// The default templates give 1024, 2048 or 10752 and pass both bounds. A 0 from
			// calculateTemplateSize (a foreign element or leftover bits) is reported as too short.
			int templateSize = calculateTemplateSize();
			if (templateSize > FW_TABLE_HILDA_FILE_SIZE_BYTES)
			{
				nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
			}
			else if (templateSize < FW_TABLE_FILE_SIZE_BYTES)
			{
				nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
			}
		}
		/**
		 * 3. Write the data from the Binary into the vector.
		 */
		if (nRetVal == NVRAM_TO_FILE_NO_ERROR)
		{
			nRetVal = buildVectorStrings();
		}
		/**
		 * 4. When writing, remove all the elements from the
		 * vector in order to free the string vector before
		 * we return.
		 */
		if (m_LineVector != null)
		{
			// With bWrite false the lines are kept, even after an error, for
			// writeVectorStringsToStringBuffer. With bWrite true they are released, so a later
			// write returns null.
			if (bWrite)
			{
				m_LineVector.removeAllElements();
				m_LineVector = null;
			}
		}

		return nRetVal;
	}

	/*********************************************************************
	 * Function:setDefFileAttributes()
	 *
	 * Purpose: Sets up the adapter attributes used for the template
	 *
	 * Arguments:         tAdapter - the adapter
	 *
	 **********************************************************************
	 */
	public void setDefFileAttributes(Adapter tAdapter)
	{
		m_Adapter = tAdapter;
		m_SubsystemVendorID = tAdapter.getSubSystemVendorID();
		m_SubsystemDeviceID = tAdapter.getSubSystemDeviceID();
		
		//Find the subsystem ID
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID
                                                  (tAdapter.getSubSystemDeviceID(), 
                                                   tAdapter.getSubSystemVendorID());
		
		// The first matching family test wins, so one call sets at most one flag; an unknown ID
		// pair or a pair matching no test sets none.
		if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA()) // SCHULTZ OE
		{
			m_bSchultz = true;
		}
		else 
			if (adapterSubSystemID != null && adapterSubSystemID.isP3PFcOEHBA()) // P3P OE
		{
			m_bP3P = true;
		}
		else 
			if (adapterSubSystemID != null && adapterSubSystemID.is16GHBA()) // 16G
		{
			m_bHilda = true;
		}
		else 
			if (adapterSubSystemID != null && adapterSubSystemID.is8GHBA()) // 8G
		{
			m_b8G = true;
		}
	}



	/**********************************************************************
	 **
	 ** Function:initDefArray()
	 **
	 ** Purpose: Builds the default definitions template.
	 **
	 ** Arguments: void
	 **           
	 **
	 ****************************************************************************
	 */	
	int initDefArray()
	{
		boolean bFileFound              = false;
		
		/**
		 * No DEF file is read; use the built-in default template.
		 */
		if (!bFileFound)
		{
			// No file is ever read, so a default template is always built and NO_ERROR returned.
			// The first true flag picks the family.
			if (m_b8G)
			{
				createDefaultDef8GFile();
			}
			else if(m_bHilda)
			{
				createDefaultDefHildaFile();				
			}
			else
			{
				createDefaultDefSchultzFile();
			}
		}
		
		return NVRAM_TO_FILE_NO_ERROR;
	}


	/**********************************************************************
	 * Function:decryptData()
	 *
	 * Purpose: returns the data unchanged; no decryption is applied
	 *
	 * Arguments:encryptedDataString the string containing the data
	 *                    
	 * Returns:  the same string
	 *
	 **********************************************************************
	 */
	String decryptData(String encryptedDataString)
	{
		return encryptedDataString;
	}


	/**********************************************************************
	 **
	 ** Function:examineFileContents()
	 **
	 ** Purpose:Looks for required sections in the dat file
	 **
	 ** Arguments:         fileDataString - the string with all the data
	 **
	 ****************************************************************************
	 */
	boolean examineFileContents(String fileDataString)
	{
		Vector tLocalVector = new Vector();
		FWTableDatFileEntry tDatFileEntry;
		char newLinechar        = '\n';
		char nullchar           = '\0';
		int  thisNewLine        = 0;
		int  nextNewLine        = 0;
		int  stringLength       = 0;
		String currLine              = "";       

		boolean bDevIdMatch              = false;
		boolean bVendorIdMatch              = false;

		// Text after the first NUL character is ignored.
		if (fileDataString.indexOf(nullchar) != -1)
		{
			fileDataString = fileDataString.substring(0,fileDataString.indexOf(nullchar));
		}
		stringLength = fileDataString.length();

		// Splits on '\n'. A final segment without a newline moves thisNewLine past the end to stop
		// the loop, and a trailing newline adds no empty line. An empty string gives no lines and
		// so returns false.
		while (thisNewLine < stringLength)
		{        
			if((nextNewLine = fileDataString.indexOf(newLinechar,thisNewLine)) == -1)
			{             
				currLine = fileDataString.substring(thisNewLine);
				thisNewLine = stringLength + 1;
			}
			else
			{
				currLine = fileDataString.substring(thisNewLine,nextNewLine);
				thisNewLine = nextNewLine + 1;
			}

			/**
			 * Trim trailing CR            
			 */
			currLine = trimCR(currLine);

			/**
			 * turn it into an attribute
			 */
			tDatFileEntry = new FWTableDatFileEntry();
			tDatFileEntry.m_sampleLineString = currLine;

			// decodeSampleLine sets m_nLineType and, for ID lines, m_nIntegerValue; a type of -1
			// rejects the whole text.
			tDatFileEntry.decodeSampleLine();

			// invalid line
			if (tDatFileEntry.m_nLineType == -1)
			{
				return false;
			}
			// subsystem vendor ID line
			if (tDatFileEntry.m_nLineType == 2)
			{
				// A vendor ID line that differs from the adapter's ID rejects the text unless
				// m_bDefault is set.
				if ((m_SubsystemVendorID != tDatFileEntry.m_nIntegerValue) &&
						(m_bDefault == false))
				{
					return false;
				}
				bVendorIdMatch = true;
			}
			// subsystem device ID line
			if (tDatFileEntry.m_nLineType == 3)
			{
				if ((m_SubsystemDeviceID != tDatFileEntry.m_nIntegerValue) &&
						(m_bDefault == false))
				{
					return false;
				}
				bDevIdMatch = true;
			}
			tLocalVector.add(tDatFileEntry);
		}
		// m_LineVector is replaced only when both ID lines were seen and no line was rejected;
		// otherwise the previous template stays in place.
		if ((bDevIdMatch == true) && (bVendorIdMatch == true))
		{
			m_LineVector = tLocalVector;
			return true;
		}

		return false;
	}

	/**********************************************************************
	 **
	 ** Function:createDefaultDef8GFile()
	 **
	 ** Purpose: Create the Default Array
	 **
	 ** Arguments:         void
	 **           
	 **
	 ****************************************************************************
	 */      
	void createDefaultDef8GFile()
	{
		Vector lVector = new Vector();
		FWTableDatFileEntry tFWTableDatFileEntry;

		// set up the first line (title)
		tFWTableDatFileEntry = new FWTableDatFileEntry();
		tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_File_Title");
		// The title line covers zero bytes, so the first data line starts at offset 0.
		tFWTableDatFileEntry.m_nLineType = 0;
		tFWTableDatFileEntry.m_nDataLenBytes = 0;
		tFWTableDatFileEntry.m_nDataLenBits = 0;
		lVector.add(tFWTableDatFileEntry);

		// set up the rest of the Def File
		for (int idx = 0; idx < FW_TABLE_FILE_SIZE_BYTES; idx++)
		{
			tFWTableDatFileEntry = new FWTableDatFileEntry();
			tFWTableDatFileEntry.m_nLineType = 1;
			tFWTableDatFileEntry.m_nDataLenBytes = 1;
			tFWTableDatFileEntry.m_nDataLenBits = 0;

			// Each pass adds one line; multi-byte fields advance idx past their extra bytes. The
			// checksum adds 4 rather than 3, so idx becomes 1025 and the loop ends: 1016 one-byte
			// lines plus 2+2+4 bytes make 1024.
			if (idx == DEFAULT_8G_VENDOR_ID_LOC)
			{
				tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("FWTABLE_DEF_File_Sample_Sub_System_Vendor_ID");
				tFWTableDatFileEntry.m_nLineType          = 2;
				tFWTableDatFileEntry.m_nDataLenBytes = 2;
				idx += 1;
			}
			else
				if (idx == DEFAULT_8G_DEVICE_ID_LOC)
				{
					tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("FWTABLE_DEF_File_Sample_Sub_System_Device_ID");
					tFWTableDatFileEntry.m_nLineType          = 3;
					tFWTableDatFileEntry.m_nDataLenBytes = 2;
					idx += 1;
				}
				else
					if (idx == DEFAULT_CHECKSUM_LOC_0)
					{
						tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("FWTABLE_DEF_File_Sample_Checksum_0");
						// The checksum entry keeps line type 1 and spans bytes 1020-1023.
						tFWTableDatFileEntry.m_nDataLenBytes = 4;
						idx += 4;
					}
					else
					{
						// Each plain byte line carries its own byte offset in its prefix text.
						tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line") +
						idx +
						HBAConstants.getString("FWTABLE_DEF_File_Sample_Def_Line_Size");
					}
			lVector.add(tFWTableDatFileEntry);
		}

		m_LineVector = lVector;
	}
	
	/**********************************************************************
	 **
	 ** Function:createDefaultDefSchultzFile()
	 **
	 ** Purpose: Create the Default Array
	 **
	 ** Arguments:         void
	 **           
	 **
	 ****************************************************************************
	 */      
	void createDefaultDefSchultzFile()
	{
		Vector lVector = new Vector();
		FWTableDatFileEntry tFWTableDatFileEntry;

		// set up the first line (title)
		tFWTableDatFileEntry = new FWTableDatFileEntry();
		tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_File_Title");
		tFWTableDatFileEntry.m_nLineType = 0;
		tFWTableDatFileEntry.m_nDataLenBytes = 0;
		tFWTableDatFileEntry.m_nDataLenBits = 0;
		lVector.add(tFWTableDatFileEntry);

		// set up the rest of the Def File
		for (int idx = 0; idx < FW_TABLE_SCHULTZ_FILE_SIZE_BYTES; idx++)
		{
			tFWTableDatFileEntry = new FWTableDatFileEntry();
			tFWTableDatFileEntry.m_nLineType = 1;
			tFWTableDatFileEntry.m_nDataLenBytes = 1;
			tFWTableDatFileEntry.m_nDataLenBits = 0;

			// Same layout as the 8G template at 2048 bytes: vendor ID at 2040-2041, device ID at
			// 2042-2043 and checksum at 2044-2047.
			if (idx == DEFAULT_SCHULTZ_VENDOR_ID_LOC)
			{
				tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("FWTABLE_DEF_File_Sample_Sub_System_Vendor_ID");
				tFWTableDatFileEntry.m_nLineType          = 2;
				tFWTableDatFileEntry.m_nDataLenBytes = 2;
				idx += 1;
			}
			else
				if (idx == DEFAULT_SCHULTZ_DEVICE_ID_LOC)
				{
					tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("FWTABLE_DEF_File_Sample_Sub_System_Device_ID");
					tFWTableDatFileEntry.m_nLineType          = 3;
					tFWTableDatFileEntry.m_nDataLenBytes = 2;
					idx += 1;
				}
				else
					if (idx == DEFAULT_SCHULTZ_CHECKSUM_LOC_0)
					{
						tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("FWTABLE_DEF_File_Sample_Checksum_0");
						tFWTableDatFileEntry.m_nDataLenBytes = 4;
						idx += 4;
					}
					else
					{
						tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line") +
						idx +
						HBAConstants.getString("FWTABLE_DEF_File_Sample_Def_Line_Size");
					}
			lVector.add(tFWTableDatFileEntry);
		}

		m_LineVector = lVector;
	}
	
	/**********************************************************************
	 **
	 ** Function:createDefaultDefHildaFile()
	 **
	 ** Purpose: Create the Default Array
	 **
	 ** Arguments:         void
	 **           
	 **
	 ****************************************************************************
	 */      
	void createDefaultDefHildaFile()
	{
		Vector lVector = new Vector();
		FWTableDatFileEntry tFWTableDatFileEntry;

		// set up the first line (title)
		tFWTableDatFileEntry = new FWTableDatFileEntry();
		tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_File_Title");
		tFWTableDatFileEntry.m_nLineType = 0;
		tFWTableDatFileEntry.m_nDataLenBytes = 0;
		tFWTableDatFileEntry.m_nDataLenBits = 0;
		lVector.add(tFWTableDatFileEntry);

		// set up the rest of the Def File
		for (int idx = 0; idx < FW_TABLE_HILDA_FILE_SIZE_BYTES; idx++)
		{
			tFWTableDatFileEntry = new FWTableDatFileEntry();
			tFWTableDatFileEntry.m_nLineType = 1;
			tFWTableDatFileEntry.m_nDataLenBytes = 1;
			tFWTableDatFileEntry.m_nDataLenBits = 0;

			// Same layout at 10752 bytes: vendor ID at 10744-10745, device ID at 10746-10747 and
			// checksum at 10748-10751.
			if (idx == DEFAULT_HILDA_VENDOR_ID_LOC)
			{
				tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("FWTABLE_DEF_File_Sample_Sub_System_Vendor_ID");
				tFWTableDatFileEntry.m_nLineType          = 2;
				tFWTableDatFileEntry.m_nDataLenBytes = 2;
				idx += 1;
			}
			else
				if (idx == DEFAULT_HILDA_DEVICE_ID_LOC)
				{
					tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("FWTABLE_DEF_File_Sample_Sub_System_Device_ID");
					tFWTableDatFileEntry.m_nLineType          = 3;
					tFWTableDatFileEntry.m_nDataLenBytes = 2;
					idx += 1;
				}
				else
					if (idx == DEFAULT_HILDA_CHECKSUM_LOC_0)
					{
						tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("FWTABLE_DEF_File_Sample_Checksum_0");
						tFWTableDatFileEntry.m_nDataLenBytes = 4;
						idx += 4;
					}
					else
					{
						tFWTableDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line") +
						idx +
						HBAConstants.getString("FWTABLE_DEF_File_Sample_Def_Line_Size");
					}
			lVector.add(tFWTableDatFileEntry);
		}

		m_LineVector = lVector;
	}

	/**********************************************************************
	 **
	 ** Function:trimCR()
	 **
	 ** Purpose: Trims a single trailing CR char from lineString
	 **
	 ** Arguments:lineString
	 **                    
	 ** Returns: the line without the trailing CR
	 **
	 **********************************************************************
	 */
	String trimCR(String lineString)
	{
		char CR                 = '\r';

		if (lineString == null || lineString.length() == 0)
		{
			return lineString;
		}
		// Strips only when the first '\r' is the last character, so "a\rb\r" comes back unchanged
		// because indexOf finds the earlier CR.
		if (lineString.indexOf(CR) == (lineString.length() - 1))
		{
			return lineString.substring(0,(lineString.length() - 1));
		}
		return lineString;
	}

	/**********************************************************************
	 * Function: calculateTemplateSize()
	 *
	 * Purpose: Given the template (vector)
	 * calculate the size of the template.
	 *
	 **********************************************************************
	 */
	int calculateTemplateSize()
	{
		NVRAMOffset tNVRAMOffset = new NVRAMOffset();
		FWTableDatFileEntry tLine;
		int size;

		if (m_LineVector != null)
		{
			size = m_LineVector.size();
			// Stops at the first null element, and any element that is not an entry makes the size
			// 0.
			for (int idx = 0; (idx < size) && (m_LineVector.elementAt(idx) != null); idx++)
			{
				if ((m_LineVector.elementAt(idx) instanceof FWTableDatFileEntry) == false)
				{
					return 0;
				}
				tLine = (FWTableDatFileEntry) (m_LineVector.elementAt(idx));
				// Adds up every entry's byte and bit lengths through NVRAMOffset.
				tNVRAMOffset.inc(tLine.m_nDataLenBytes,tLine.m_nDataLenBits);
			}
		}
		// Any leftover bit count gives size 0, which convert reports as too short.
		if (tNVRAMOffset.nBit != 0) // partial bytes are not supported.
		{
			return 0;
		}

		return tNVRAMOffset.nByte;
	}
	/**********************************************************************
	 * Function:BuildVectorStrings()
	 *
	 * Purpose: Parses the m_Buffer and the vector
	 * and builds Vector lines
	 *
	 **********************************************************************
	 */
	int buildVectorStrings()
	{
		NVRAMOffset tNVRAMOffset = new NVRAMOffset();
		FWTableDatFileEntry tLine;
		int size;

		if (m_LineVector == null)
		{
			return NVRAM_TO_FILE_GENERAL_ERROR;
		}
		else
		{
			size = m_LineVector.size();
			for (int idx = 0; (idx < size) && (m_LineVector.elementAt(idx) != null); idx++)
			{
				if ((m_LineVector.elementAt(idx) instanceof FWTableDatFileEntry) == false)
				{
					return NVRAM_TO_FILE_GENERAL_ERROR;
				}
				tLine = (FWTableDatFileEntry) (m_LineVector.elementAt(idx));
        // Each entry formats its bytes from the offset reached so far, and the offset moves only
        // afterwards. So the zero-length title line reads at offset 0, and the 8G vendor ID line
        // reads at 1016.
        if ( tLine.buildSuffixString(m_Buffer, tNVRAMOffset) == false)
        {
        	return NVRAM_TO_FILE_GENERAL_ERROR;
        }
				tNVRAMOffset.inc(tLine.m_nDataLenBytes,tLine.m_nDataLenBits);
			}
		}
		return NVRAM_TO_FILE_NO_ERROR;
	}

  /**********************************************************************
   * Function:writeVectorStringsToStringBuffer
   *
   * Purpose: Given all strings in the m_LineVector, write them
   * to the String Buffer.
   *
   **********************************************************************
   */
  public StringBuffer writeVectorStringsToStringBuffer()
  {
    FWTableDatFileEntry tLine;
    int size;
    StringBuffer buffer = new StringBuffer();
    // Returns null when there are no lines, e.g. after convert(true) or a previous successful
    // write.
    if (m_LineVector == null)
    {  // There was nothing there to start with
      return null;
    }
    /**
     * basically, write the data here.
     */
    try
    {
      size = m_LineVector.size();

      // Prefix and suffix are appended back to back with no separator. An element that is not an
      // entry throws, the method returns null and the lines are kept.
      for (int idx = 0; (idx < size) && (m_LineVector.elementAt(idx) != null); idx++)
      {
        tLine = (FWTableDatFileEntry) (m_LineVector.elementAt(idx));
        buffer.append( tLine.m_linePrefixString );
        buffer.append( tLine.m_lineSuffixString );
      }
    }
    catch (Exception e)
    {
      return null;
    }
    // A successful write releases the lines, so a second call returns null until convert runs
    // again.
    if (m_LineVector != null)
    {
    	m_LineVector.removeAllElements();
    	m_LineVector = null;
    }
    return buffer;
  }
	
	static boolean saveNVRAMSupported(Adapter adapter)
	{
		// Returns true for every adapter without examining it.
		return true;
	}
}
