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
 * Class that reads in NVRAM in byte form from HBA
 * compares against a template file then writes out to
 * disk.
 */

public class FWTableByteToFile
{
    /**
     * Status codes returned by convert(): 0 on success, each negative value names the first step
     * that failed.
     */
    static final int NVRAM_TO_FILE_NO_ERROR = 0;
    static final int NVRAM_TO_FILE_GENERAL_ERROR = -1;
    static final int NVRAM_TO_FILE_DAT_FILE_ERROR = -2;
    static final int NVRAM_TO_FILE_DEF_FILE_TOO_SHORT = -3;
    static final int NVRAM_TO_FILE_DEF_FILE_TOO_LONG = -4;
    static final int NVRAM_TO_FILE_ZIP_FILE_ERROR = -5;
    static final int NVRAM_TO_FILE_INVALID_DEF_FILE = -6;
    static final int NVRAM_TO_FILE_NO_DEF_FILE = -7;
    static final int INVALID_SUBSYSTEM_ID = - 1;
    String m_DefFileNameString = null;
    File m_DatFile = null;
    byte[] m_Buffer = null;
    int m_SubsystemVendorID = 0;
    int m_SubsystemDeviceID = 0;
    static final String DEF_FILE_ZIP = new String(HBAConstants.getString("NVRAM_DEF_File_Name"));
    Vector m_LineVector;
    /**
     * Extra bytes allocated past the zip entry size. The unused tail stays zero, and
     * examineFileContents cuts the text at the first NUL, so the padding never reaches the line
     * list.
     */
    static final int INPUT_FILE_PADDING = 256;
    /**
     * An accepted template must cover between 1024 and 2048 bytes inclusive (see the size check in
     * convert).
     */
    static final int FW_TABLE_FILE_SIZE_BYTES = 1024;
    /**
     * Byte offsets of the two checksum words laid out by createDefaultDefFile.
     */
    static final int DEFAULT_CHECKSUM_LOC_0 = 1020;
    static final int DEFAULT_CHECKSUM_LOC_1 = 1022;
    static final int DEFAULT_END_CHECKSUM_LOC = 1023;
    static final String ONE_BYTE = HBAConstants.getString("NVRAM_DEF_File_One_Byte");
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    private boolean m_b8G = false;
    private Adapter m_Adapter = null;

    public
        void
        setBuffer(byte[] bBuffer)
    {
        m_Buffer = bBuffer;
    }

    void
        SetDatFile(File datFile)
    {
        m_DatFile = datFile;
    }

    /**
     * Runs load, size check, suffix build and file write in that order; each step runs only if
     * every earlier one returned 0, and the first nonzero code is returned. m_LineVector is
     * cleared before and after, so no lines carry over between runs.
     */
    public int
        convert()
    {
        int nRetVal;

        if(m_LineVector != null)
        {
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }

        nRetVal = 0;

        // fill the def vector
        if(nRetVal == 0)
        {
            nRetVal = initDefArray();
        }

        // check the size of the def vector
        if(nRetVal == 0)
        {
            int nSize;

            nSize = calculateTemplateSize();

            // calculateTemplateSize returns 0 for an empty list, a non-FWTableDatFileEntry element
            // or a total that does not end on a byte boundary, so all of those are reported as
            // TOO_SHORT.
            if(nSize > FW_TABLE_FILE_SIZE_BYTES * 2)
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
            else if(nSize < FW_TABLE_FILE_SIZE_BYTES)
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
        }

        if(nRetVal == 0)
        {
            // calculate the byte counts & suffix strings
            nRetVal = buildVectorStrings();
        }

        if(nRetVal == 0)
        {
            // dump the combined data to the file
            nRetVal = writeVectorStringsToFile();
        }

        if(m_LineVector != null)
        {
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }

        return nRetVal;
    }

    /**
     * convert() Method
     * 
     * Public method to allow converting of def file to dat file
     * 
     * @param bWrite Boolean flag - if true write to dat file, else not
     * @return    int
     * 
     */
    public int
        convert(boolean bWrite)
    {
        int nRetVal;

        if(m_LineVector != null)
        {
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }

        nRetVal = 0;


        if(nRetVal == 0)
        {
            // fill the def vector
            nRetVal = initDefArray();
        }

        // check the size of the def vector
        if(nRetVal == 0)
        {
            int nSize;

            nSize = calculateTemplateSize();

            if(nSize > FW_TABLE_FILE_SIZE_BYTES * 2)
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
            else if(nSize < FW_TABLE_FILE_SIZE_BYTES)
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
        }

        if(nRetVal == 0)
        {
            // calculate the byte counts & suffix strings
            nRetVal = buildVectorStrings();
        }

        // With bWrite false the built lines are kept in m_LineVector so that
        // writeVectorStringsToStringBuffer can read them, and that method clears them.
        if(nRetVal == 0 && bWrite)
        {
            // dump the combined data to the file
            nRetVal = writeVectorStringsToFile();
        }

        if(m_LineVector != null && bWrite)
        {
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }

        return nRetVal;
    }

    /**
     * setDefFileAttributes
     * 
     * Records the adapter and its subsystem vendor id and device id,
     * and whether it is an 8G adapter
     * 
     * @param tAdapter Adapter object 
     * 
     */
    public void
        setDefFileAttributes(Adapter tAdapter)
    {
        // Must be called before convert: initDefArray dereferences m_Adapter for every zip entry
        // it examines.
        m_Adapter = tAdapter;
        m_SubsystemVendorID = tAdapter.getSubSystemVendorID();
        m_SubsystemDeviceID = tAdapter.getSubSystemDeviceID();

        // Check if adapter is 8G
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
                tAdapter.getSubSystemDeviceID(),
                tAdapter.getSubSystemVendorID());

        // m_b8G is only ever set here and never cleared, so once an 8G adapter has been recorded
        // the flag stays true on this instance.
        if (adapterSubSystemID != null)
        {
            if (adapterSubSystemID.is8GHBA())
                m_b8G = true;
        }
    }

    /**
     * initDefArray Method
     * 
     * Get the def file from the zip bundle and process
     * 
     * @return    int
     * 
     */
    int
        initDefArray()
    {
        ZipFile tZipFile = null;
        InputStream tUnzipStream = null;
        ZipEntry currZipEntry;
        Enumeration fileEnumeration;
        boolean bFileFound;

        bFileFound = false;

        try
        {
            // A missing or unreadable zip throws, and the catch below turns that into
            // NVRAM_TO_FILE_GENERAL_ERROR.
            tZipFile = new ZipFile(DEF_FILE_ZIP);
            if(tZipFile == null)
                return NVRAM_TO_FILE_ZIP_FILE_ERROR;

            fileEnumeration = tZipFile.entries();
            currZipEntry = null;

            String fileString;

            byte[] buffer = null;
            int bytesRead = 0;
            int offset = 0;

            // Read data from the zipped byte stream
            while (!bFileFound && fileEnumeration.hasMoreElements())
            {
                offset = 0;
                currZipEntry = (ZipEntry) fileEnumeration.nextElement();
                if (currZipEntry.isDirectory())
                    continue;

                String fileName = "fwarea.dat";

                AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
                        m_Adapter.getSubSystemDeviceID(),
                        m_Adapter.getSubSystemVendorID());

                if (adapterSubSystemID != null)
                {
                    if (adapterSubSystemID.isSchultzFcOEHBA())
                        fileName = "schultz_fwarea.dat";
                }

                // The entry's own name must be fileName (an entry such as "dir/fwarea.dat" also
                // matches), so an 8G adapter does not take schultz_fwarea.dat.
                if(!new File(currZipEntry.getName()).getName().equals(fileName))
                    continue;

                // Example: a 3000-byte entry gets a 3256-byte buffer.
                buffer = new byte[INPUT_FILE_PADDING + (int) currZipEntry.getSize()];
                tUnzipStream = tZipFile.getInputStream(currZipEntry);
                if ((buffer != null) && (tUnzipStream != null))
                {
                    // The loop ends on end of stream (-1), or on 0 once the buffer is full because
                    // the requested length is then 0.
                    while((bytesRead = tUnzipStream.read(buffer,offset,buffer.length - offset)) > 0)
                        offset += bytesRead;

                    if(offset > 0)
                    {
                        // Decoded with the platform default charset; the buffer still holds the
                        // zero padding at this point.
                        fileString = new String(buffer);
                        fileString = decryptData(fileString);

                        bFileFound = examineFileContents(fileString);
                    }

                    tUnzipStream.close();
                }
            }

            tZipFile.close();
        }
        catch(Exception e)
        {
            Trace.warn("initDefArray(): Exception in main loop" + e + e.toString() + ".");
            e.printStackTrace();
            try
            {
                if(tUnzipStream != null)
                    tUnzipStream.close();
            }
            catch(Exception eClose)
            {
            }
            try
            {
                if(tZipFile != null)
                    tZipFile.close();
            }
            catch(Exception eClose)
            {
            }
            return NVRAM_TO_FILE_GENERAL_ERROR;
        }

        // If no entry decoded, only an 8G adapter gets a generated template. Otherwise
        // m_LineVector stays null, this method still returns NO_ERROR, and convert then reports
        // TOO_SHORT because the computed size is 0.
        if(!bFileFound)
        {
            if(m_b8G)
            {
                createDefaultDefFile();
            }
        }

        return NVRAM_TO_FILE_NO_ERROR;
    }

    /**
     * decryptData Method
     * 
     * Stub - returns the def file contents unchanged
     * 
     * @param encryptedDataString String containing def file contents
     * @return    String
     * 
     */
    String
        decryptData(String encryptedDataString)
    {
        // Returns its argument unchanged.
        return encryptedDataString;
    }

    /**
     * examineFileContents Method
     * 
     * Convert the def file string data into a vector of entries, one per line
     * 
     * @param fileDataString String containing def file contents
     * @return    boolean
     * 
     */
    boolean
        examineFileContents(String fileDataString)
    {
        // split fileDataString into a def vector
        Vector tLocalVector = new Vector();
        String currLine = null;
        char newLinechar = '\n';
        char nullchar = '\0';
        FWTableDatFileEntry tDatFileEntry;

        // Cuts the text at the first NUL, which drops the zero padding left after the file data.
        if(fileDataString.indexOf(nullchar) != -1)
        {
            fileDataString = fileDataString.substring(0,fileDataString.indexOf(nullchar));
        } 

        int thisNewLine = 0;
        int nextNewLine = 0;
        int stringLength = fileDataString.length();

        //  Do we know what kind of adapter it is
        boolean bDevIdMatch   = false;
        boolean bVendorIdMatch = false;

        // A final line without a trailing newline still becomes an entry. A trailing newline adds
        // no empty entry, so "a\nb\n" yields two lines.
        while ( thisNewLine < stringLength)
        {
            // search for \n

            nextNewLine = fileDataString.indexOf(newLinechar,thisNewLine);
            if(nextNewLine == -1)
            {
                currLine = fileDataString.substring(thisNewLine);
                thisNewLine = stringLength + 1;
            } 
            else
            {
                currLine = fileDataString.substring(thisNewLine,nextNewLine);
                thisNewLine = nextNewLine + 1;
            }

            // Makes CRLF files decode the same as LF files.
            currLine = trimCR(currLine);

            tDatFileEntry = new FWTableDatFileEntry( );
            tDatFileEntry.m_sampleLineString = currLine;

            tDatFileEntry.decodeSampleLine();
            // One undecodable line rejects the whole file and leaves m_LineVector unchanged.
            if(tDatFileEntry.m_nLineType == -1)
            {
                Trace.warn("Failed to decode line:  '" + currLine + "'.");
                return false;
            } 

            tLocalVector.add( tDatFileEntry );
        }

        m_LineVector = tLocalVector;

        return true;
    }

    /**
     * createDefaultDefFile Method
     * 
     * In cases where the def file cannot be found
     *   build a generic one
     * 
     */
    void
        createDefaultDefFile()
    {
        FWTableDatFileEntry tNVRAMDatFileEntry;
        Vector lVector = new Vector();

        tNVRAMDatFileEntry = new FWTableDatFileEntry( );
        tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_File_Title");
        tNVRAMDatFileEntry.m_nLineType = 0;
        tNVRAMDatFileEntry.m_nDataLenBytes = 0;
        tNVRAMDatFileEntry.m_nDataLenBits = 0;
        lVector.add( tNVRAMDatFileEntry );

        // Checksum words occupy bytes 1020-1023

        for(int idx = 0; idx <  1024; idx++)
        {
            tNVRAMDatFileEntry = new FWTableDatFileEntry( );
            tNVRAMDatFileEntry.m_nLineType = 1;
            tNVRAMDatFileEntry.m_nDataLenBytes = 1;
            tNVRAMDatFileEntry.m_nDataLenBits  = 0;

            if(idx == DEFAULT_CHECKSUM_LOC_0)
            {
                tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Checksum_0");
                tNVRAMDatFileEntry.m_nDataLenBytes = 2;
                // Consumes the second byte of the word so idx stays equal to the byte offset. 1020
                // covers bytes 1020-1021, the next pass starts at 1022, and the template totals
                // 1020 + 2 + 2 = 1024 bytes.
                idx++;
            }
            else if(idx == DEFAULT_CHECKSUM_LOC_1)
            {
                tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Checksum_1");
                tNVRAMDatFileEntry.m_nDataLenBytes = 2;
                idx++;
            }
            else if(idx >= DEFAULT_CHECKSUM_LOC_1)
            {
                tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Checksum_0");
                tNVRAMDatFileEntry.m_nDataLenBytes = 2;
                idx++;
            }
            else
            {
                tNVRAMDatFileEntry.m_linePrefixString = HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line") + 
                    idx +
                    HBAConstants.getString("NVRAM_DEF_File_Sample_Def_Line_Size");
            }
            lVector.add( tNVRAMDatFileEntry );
        }

        m_LineVector = lVector;
        return;
    }

    /**
     * trimCR Method
     * 
     * utility method to remove a trailing \r 
     * 
     * @param lineString String to examine
     * @return    String
     * 
     */
    String
        trimCR(String lineString)
    {
        char CR = '\r';

        if(lineString == null || lineString.length() == 0)
            return lineString;

        // Strips only when the first \r is also the last character; a line with an earlier \r is
        // returned unchanged.
        if(lineString.indexOf(CR) != lineString.length() - 1)
            return lineString;

        return lineString.substring(0,lineString.length() - 1);
    }

    /**
     * calculateTemplateSize Method
     * 
     * Determine the size in bytes of the template 
     *   - including any padding for words statements
     * 
     * 
     * @return    int
     * 
     */
    int
        calculateTemplateSize()
    {
        // Adds up each line's byte and bit lengths and stops at the first null element. A
        // non-entry element, or a total that does not end on a whole byte, gives 0.
        NVRAMOffset tNVRAMOffset = new NVRAMOffset();
        int idx;
        FWTableDatFileEntry tLine = null;

        if(m_LineVector != null)
        {
            int size = m_LineVector.size();
            idx = 0;
            while((idx < size) &&
                    (m_LineVector.elementAt(idx) != null))
            {
                if(!(m_LineVector.elementAt(idx) instanceof FWTableDatFileEntry))
                    return 0;

                tLine = (FWTableDatFileEntry) m_LineVector.elementAt(idx);
                tNVRAMOffset.inc(tLine.m_nDataLenBytes,tLine.m_nDataLenBits);
                idx++;
            }
        }

        if(tNVRAMOffset.nBit != 0)
            return 0;

        return tNVRAMOffset.nByte;
    }

    /**
     * buildVectorStrings Method
     * 
     * Given a def line Vector
     * and a byte[] of the data from the HBA
     *   build the suffix string for each line
     * 
     * @return    int
     * 
     */
    int
        buildVectorStrings()
    {
        // Each line's suffix is built from m_Buffer at the offset where that line starts, and only
        // then is the offset advanced, so the two steps must stay in this order. m_Buffer must be
        // set with setBuffer first.
        NVRAMOffset tNVRAMOffset = new NVRAMOffset();
        int idx;
        FWTableDatFileEntry tLine = null;

        if(m_LineVector == null )
            return NVRAM_TO_FILE_GENERAL_ERROR;

        int size = m_LineVector.size();
        idx = 0;
        while((idx < size) &&
                (m_LineVector.elementAt(idx) != null))
        {
            if(!(m_LineVector.elementAt(idx) instanceof FWTableDatFileEntry))
                return NVRAM_TO_FILE_GENERAL_ERROR;

            tLine = (FWTableDatFileEntry) m_LineVector.elementAt(idx);

            if(! tLine.buildSuffixString( m_Buffer,tNVRAMOffset ))
                return NVRAM_TO_FILE_GENERAL_ERROR;

            tNVRAMOffset.inc(tLine.m_nDataLenBytes,tLine.m_nDataLenBits);

            idx++;
        }

        return NVRAM_TO_FILE_NO_ERROR;
    }

    /**
     * writeVectorStringsToFile Method
     * 
     * Simple utility method to write
     *   the complete NVRAM dat file to disk
     * 
     * @return    int
     * 
     */
    int
        writeVectorStringsToFile()
    {
        FileWriter tFileWriter = null;
        int idx;
        FWTableDatFileEntry tLine = null;

        if(m_LineVector == null )
            return NVRAM_TO_FILE_GENERAL_ERROR;

        try
        {
            // open the dat file
            tFileWriter = new FileWriter(m_DatFile);

            int size = m_LineVector.size();
            idx = 0;
            while((idx < size) &&
                    (m_LineVector.elementAt(idx) != null))
            {
                tLine = (FWTableDatFileEntry) m_LineVector.elementAt(idx);
                tFileWriter.write(tLine.m_linePrefixString);
                tFileWriter.write(tLine.m_lineSuffixString);
                idx++;
            }
            tFileWriter.close();
        }
        catch(Exception e)
        {
            Trace.warn("writeVectorStringsToFile(): Exception:" + e + e.toString() + ".");
            e.printStackTrace();
            try
            {
                if(tFileWriter != null)
                    tFileWriter.close();
            }
            catch(Exception eClose)
            {
            }
            return NVRAM_TO_FILE_GENERAL_ERROR;
        }

        return NVRAM_TO_FILE_NO_ERROR;
    }

    /**
     * writeVectorStringsToStringBuffer Method
     * 
     * Simple utility method to store
     *   the complete NVRAM dat file in a StringBuffer
     */
    public StringBuffer
        writeVectorStringsToStringBuffer()
    {
        int idx;
        FWTableDatFileEntry tLine = null;
        StringBuffer outBuffer = new StringBuffer();

        // Returns null when no lines are held, for example when convert(false) was not run or
        // failed early.
        if(m_LineVector == null )
            return null;

        try
        {
            int size = m_LineVector.size();
            idx = 0;
            while((idx < size) &&
                    (m_LineVector.elementAt(idx) != null))
            {
                tLine = (FWTableDatFileEntry) m_LineVector.elementAt(idx);
                outBuffer.append(tLine.m_linePrefixString);
                outBuffer.append(tLine.m_lineSuffixString);
                idx++;
            }
        }
        catch(Exception e)
        {
            Trace.warn("writeVectorStringsToStringBuffer(): Exception:" + e + e.toString() + ".");
            e.printStackTrace();
            return null;
        }

        // Clears the lines, so a second call without another convert(false) returns null.
        if(m_LineVector != null)
        {
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }

        return outBuffer;
    }


    /**
     * Returns true for every adapter; the argument is not read.
     */
    static boolean saveNVRAMSupported(Adapter adapter)
    {
        return true;
    }
}
