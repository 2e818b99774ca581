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

    // Error codes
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
    byte[] m_Buffer = null;
    int m_SubsystemVendorID = 0;
    int m_SubsystemDeviceID = 0;
    static final String DEF_FILE_ZIP = new String("def_file.zip");
    Vector m_LineVector;

    // extra room added to the read buffer for each def file entry
    static final int INPUT_FILE_PADDING = 256;

    // Known vender IDs
    static final int QL_VENDOR_ID = 0x1077;

    // Known DAT file entries template
    static final int DEFAULT_VENDOR_ID_LOC = 0xfa;
    static final int DEFAULT_DEVICE_ID_LOC = 0xfc;

    static final int NVRAM_FILE_SIZE_BYTES = 0x100;

    void setBuffer(byte[] bBuffer) {
        m_Buffer = bBuffer;
    }

    void SetDatFile(File datFile) {
        m_DatFile = datFile;
    }

    /**
     * Main conversion method
     * 
     * @return int Error code
     */
    int convert() {

        if (m_LineVector != null) {
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }

        int nRetVal = NVRAM_TO_FILE_NO_ERROR;

        /**
         * This is where initialization takes place
         */
        if (nRetVal == NVRAM_TO_FILE_NO_ERROR) {
            nRetVal = initDefArray();
        }

        /**
         * This sanity checks
         */
        if (nRetVal == NVRAM_TO_FILE_NO_ERROR){
            int templateSize = 0x0;
            templateSize = calculateTemplateSize();
            if (templateSize > NVRAM_FILE_SIZE_BYTES) {
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_LONG;
            } else if (templateSize < NVRAM_FILE_SIZE_BYTES) {
                nRetVal = NVRAM_TO_FILE_DEF_FILE_TOO_SHORT;
            }
        }

        /**
         * Here we do the translation
         */
        if (nRetVal == NVRAM_TO_FILE_NO_ERROR){
            nRetVal = buildVectorStrings();
        }


        /**
         * now we can write the vector to the file
         */
        if (nRetVal == NVRAM_TO_FILE_NO_ERROR){
            nRetVal = writeVectorStringsToFile();
        }

        if (m_LineVector != null) {
            m_LineVector.removeAllElements();
            m_LineVector = null;
        }

        return nRetVal;

    } // convert

    /**
     * Set the subsystem vendor and device IDs into the def file object
     * 
     * @param tAdapter
     */
    void setDefFileAttributes(Adapter tAdapter) {
        m_SubsystemVendorID = tAdapter.getSubSystemVendorID();
        m_SubsystemDeviceID = tAdapter.getSubSystemDeviceID();
    } // setDefFileAttributes

    /**
     * initialize the def file array
     * 
     * @return int Error code
     */
    int initDefArray() {
        boolean bFileFound = false;
        int j;
        // first pass only examines entries mentioning the device ID, second pass examines all
        for (j = 0; (j < 2) && !bFileFound; j++) {
            ZipFile tZipFile = null;
            try {
                tZipFile = new ZipFile(DEF_FILE_ZIP);
                if (tZipFile != null) {
                    Enumeration fileEnumeration = tZipFile.entries();
                    ZipEntry currZipEntry = null;
                    InputStream tUnzipStream = null;
                    byte[] buffer = null;
                    int bytesRead = 0;
                    int offset = 0;

                    while (!bFileFound && fileEnumeration.hasMoreElements()) {
                        offset = 0;
                        currZipEntry = (ZipEntry) fileEnumeration.nextElement();
                        if (!currZipEntry.isDirectory()) {
                            buffer = new byte[INPUT_FILE_PADDING + (int) currZipEntry.getSize()];
                            tUnzipStream = tZipFile.getInputStream(currZipEntry);
                            if (buffer != null && tUnzipStream != null) {
                                while ((bytesRead = tUnzipStream.read(buffer, offset, buffer.length - offset)) > 0) {
                                    offset += bytesRead;
                                }
                                if (offset > 0 ) {
                                    String encryptedData = new String(buffer);
                                    String decryptedData = decryptData(encryptedData);
                                    if (j == 1 || (decryptedData.indexOf(Integer.toString(m_SubsystemDeviceID)) != -1)) {
                                        bFileFound = examineFileContents(decryptedData);
                                    }
                                }
                                tUnzipStream.close();
                            }
                        }
                    }
                    tZipFile.close();
                } else {
                    return NVRAM_TO_FILE_ZIP_FILE_ERROR;
                }
            }
            catch(Exception e) {
                Trace.warn("initDefArray(): Exception in main loop" + e + e.toString() + ".");
                if (tZipFile != null) try { tZipFile.close(); } catch (Exception ce) { }
                e.printStackTrace();
                return NVRAM_TO_FILE_GENERAL_ERROR;
            }
        }



        if (!bFileFound) {
            createDefaultDefFile();
        }

        return NVRAM_TO_FILE_NO_ERROR;
    } // initDefArray

    /**
     * decrypt the data file
     * 
     * @param encryptedDataString
     * @return decryptedDataString
     */
    String decryptData(String encryptedDataString) {
        // Currently the def file is NOT encrypted
        String decryptedDataString = encryptedDataString;

        return decryptedDataString;
    }


    /**
     * check the file contents - look for devid and vendorid
     * 
     * @param fileDataString
     * boolean successful translation of File Data String
     */
    boolean examineFileContents(String fileDataString) {
        Vector tLocalVector = new Vector();
        String currLine = null;
        char newLinechar = '\n';
        char nullchar = '\u0000';

        if (fileDataString.indexOf(nullchar) != -1) {
            fileDataString = fileDataString.substring(0, fileDataString.indexOf(nullchar));
        }

        int thisNewLine=0;
        int nextNewLine=0;
        int stringLength=fileDataString.length();

        boolean bDevIdMatch = false;
        boolean bVendorIdMatch = false;

        // Process each line in the file
        while (thisNewLine < stringLength) {
            // characters between lines
            if ((nextNewLine = fileDataString.indexOf(newLinechar, thisNewLine)) == -1) {
                currLine = fileDataString.substring(thisNewLine);
                thisNewLine = stringLength + 1;
            } else {
                currLine = fileDataString.substring(thisNewLine, nextNewLine);
                thisNewLine = nextNewLine + 1;
            }
            currLine = trimCR(currLine);
            NVRAMDatFileEntry tNVRAMDatFileEntry = new NVRAMDatFileEntry();
            tNVRAMDatFileEntry.m_sampleLineString = currLine;
            tNVRAMDatFileEntry.decodeSampleLine();
            if (tNVRAMDatFileEntry.m_nLineType == NVRAMDatFileEntry.LINE_TYPE_ERROR) {
                return false;
            } else if (tNVRAMDatFileEntry.m_nLineType == NVRAMDatFileEntry.LINE_TYPE_SS_VENDOR_ID) {
                if (m_SubsystemVendorID != tNVRAMDatFileEntry.m_nIntegerValue) {
                    return false;
                }
                bVendorIdMatch = true;
            } else if (tNVRAMDatFileEntry.m_nLineType == NVRAMDatFileEntry.LINE_TYPE_SS_DEVICE_ID) {
                if (m_SubsystemDeviceID != tNVRAMDatFileEntry.m_nIntegerValue) {
                    return false;
                }
                bDevIdMatch = true;
            }
            tLocalVector.add(tNVRAMDatFileEntry);
        }

        if (bDevIdMatch && bVendorIdMatch) {
            m_LineVector = tLocalVector;
        } else {
            return false;
        }

        return true;
    } // examineFileContents

    /**
     * Create default def file
     */
    void createDefaultDefFile() {
        Vector lVector = new Vector();
        NVRAMDatFileEntry tNVRAMDatFileEntry;
        int idx = 0;

        tNVRAMDatFileEntry = new NVRAMDatFileEntry();
        tNVRAMDatFileEntry.m_linePrefixString = ";RenneMex Default Sample Def file";
        tNVRAMDatFileEntry.m_nLineType = NVRAMDatFileEntry.LINE_TYPE_COMMENT;
        tNVRAMDatFileEntry.m_nDataLenBytes = 0;
        tNVRAMDatFileEntry.m_nDataLenBits = 0;
        lVector.add(tNVRAMDatFileEntry);

        for (idx = 0; idx < DEFAULT_VENDOR_ID_LOC; idx++) {
            tNVRAMDatFileEntry = new NVRAMDatFileEntry();
            tNVRAMDatFileEntry.m_linePrefixString = new String("RenneMex Default Sample Def line " + idx + "    [0-255] =");
            tNVRAMDatFileEntry.m_nLineType = NVRAMDatFileEntry.LINE_TYPE_DATA;
            tNVRAMDatFileEntry.m_nDataLenBytes = 1;
            tNVRAMDatFileEntry.m_nDataLenBits = 0;
            lVector.add(tNVRAMDatFileEntry);
        }

        tNVRAMDatFileEntry = new NVRAMDatFileEntry();
        tNVRAMDatFileEntry.m_linePrefixString = new String("subsystem vendor ID     [0-65535] =");
        tNVRAMDatFileEntry.m_nLineType = NVRAMDatFileEntry.LINE_TYPE_SS_VENDOR_ID;
        tNVRAMDatFileEntry.m_nDataLenBytes = 2;
        tNVRAMDatFileEntry.m_nDataLenBits = 0;
        lVector.add(tNVRAMDatFileEntry);

        tNVRAMDatFileEntry = new NVRAMDatFileEntry();
        tNVRAMDatFileEntry.m_linePrefixString = new String("subsystem device ID     [0-65535] =");
        tNVRAMDatFileEntry.m_nLineType = NVRAMDatFileEntry.LINE_TYPE_SS_DEVICE_ID;
        tNVRAMDatFileEntry.m_nDataLenBytes = 2;
        tNVRAMDatFileEntry.m_nDataLenBits = 0;
        lVector.add(tNVRAMDatFileEntry);

        idx += 4;
        for (;idx < NVRAM_FILE_SIZE_BYTES; idx++) {
            tNVRAMDatFileEntry = new NVRAMDatFileEntry();
            tNVRAMDatFileEntry.m_linePrefixString = new String("RenneMex Default Sample Def line " + idx + "    [0-255] =");
            tNVRAMDatFileEntry.m_nLineType = NVRAMDatFileEntry.LINE_TYPE_DATA;
            tNVRAMDatFileEntry.m_nDataLenBytes = 1;
            tNVRAMDatFileEntry.m_nDataLenBits = 0;
            lVector.add(tNVRAMDatFileEntry);
        }

        m_LineVector = lVector;

        return;
    } // createDefaultDefFile

    /**
     * Remove the carriage return from the line if it exists
     * 
     * @param lineString
     * String Trimmed Line String
     */
    String trimCR(String lineString) {
        // Safety valve, return the input string if it's weird
        if ((lineString == null) || (lineString.length() == 0)) {
            return lineString;
        }
        char CR = '\r';

        if (lineString.indexOf(CR) == lineString.length()-1) {
            return lineString.substring(0, lineString.length()-1);
        }
        return lineString;
    } // trimCR

    /**
     * calculate the size of the template
     * 
     * int size of the template in bytes, 0 if it doesn't end on a byte boundary
     */
    int calculateTemplateSize() {
        NVRAMOffset tNVRAMOffset = new NVRAMOffset();
        int idx = 0;
        NVRAMDatFileEntry tLine = null;

        if (m_LineVector != null) {
            int size = m_LineVector.size();
            while (idx < size) {
                if (m_LineVector.elementAt(idx) == null) {
                    break;
                }
                if (!(m_LineVector.elementAt(idx) instanceof NVRAMDatFileEntry)) {
                    return 0;
                }
                tLine = (NVRAMDatFileEntry) m_LineVector.elementAt(idx);
                tNVRAMOffset.inc(tLine.m_nDataLenBytes, tLine.m_nDataLenBits);
                idx++;
            }
        }

        if (tNVRAMOffset.nBit != 0) {
            return 0;
        }

        return tNVRAMOffset.nByte;
    }

    /**
     * Build the Vector strings from file strings
     * 
     * @param
     * int Error Code
     */
    int buildVectorStrings() {
        NVRAMOffset tNVRAMOffset = new NVRAMOffset();
        int idx = 0;
        NVRAMDatFileEntry tLine = null;

        if (m_LineVector == null) {
            return NVRAM_TO_FILE_GENERAL_ERROR;
        }

        int size = m_LineVector.size();
        while (idx < size) {
            if (m_LineVector.elementAt(idx) == null) {
                break;
            }
            if (!(m_LineVector.elementAt(idx) instanceof NVRAMDatFileEntry)) {
                return NVRAM_TO_FILE_GENERAL_ERROR;
            }
            tLine = (NVRAMDatFileEntry) m_LineVector.elementAt(idx);

            if (!tLine.buildSuffixString(m_Buffer, tNVRAMOffset)) {
                return NVRAM_TO_FILE_GENERAL_ERROR;
            }
            tNVRAMOffset.inc(tLine.m_nDataLenBytes, tLine.m_nDataLenBits);
            idx++;
        }

        return NVRAM_TO_FILE_NO_ERROR;
    }

    /**
     * Write the vector strings into the output file
     * 
     * @param
     * int Error Code
     */
    int writeVectorStringsToFile() {
        int idx = 0;
        NVRAMDatFileEntry tLine = null;

        if (m_LineVector == null) {
            return NVRAM_TO_FILE_GENERAL_ERROR;
        }

        FileWriter tFileWriter = null;
        try {
            tFileWriter = new FileWriter(m_DatFile);

            int size = m_LineVector.size();
            while (idx < size) {
                if (m_LineVector.elementAt(idx) == null) {
                    break;
                }
                tLine = (NVRAMDatFileEntry) m_LineVector.elementAt(idx);
                tFileWriter.write(tLine.m_linePrefixString);
                tFileWriter.write(tLine.m_lineSuffixString);
                idx++;
            }
            tFileWriter.close();
        }
        catch (Exception e) {
            Trace.warn("writeVectorStringsToFile(): Exception:" + e + e.toString()
                    + ".");
            if (tFileWriter != null) try { tFileWriter.close(); } catch (Exception ce) { }
            e.printStackTrace();
            return NVRAM_TO_FILE_GENERAL_ERROR;
        }


        return NVRAM_TO_FILE_NO_ERROR;
    }

    static boolean saveNVRAMSupported(Adapter adapter) {
        return true;
    } // saveNVRAMSupported


    static final SubSystemSet arraySubSystemSet[] = {
        new SubSystemSet(3601,8962,4215,9),
        new SubSystemSet(3601,9042,4215,269),
        new SubSystemSet(3601,256,4215,256),
        new SubSystemSet(4136,282,4215,268),
        new SubSystemSet(3601,257,4215,257),
        new SubSystemSet(3601,258,4215,258),
    };

    /**
     * Get Compatible SubSystemID
     * 
     * @param SubSystemVendorId, SubSystemDeviceId
     * SubSystemSet if found, otherwise a SubSystemSet filled with INVALID_SUBSYSTEM_ID
     */
    static SubSystemSet getCompatibleSubSystemID(int SubSystemVendorId, int SubSystemDeviceId) {
        for (int idx = 0; idx < arraySubSystemSet.length; idx++) {
            if (arraySubSystemSet[idx].vendor == SubSystemVendorId && arraySubSystemSet[idx].device == SubSystemDeviceId) {
                return arraySubSystemSet[idx];
            }
        }
        SubSystemSet tRetVal = new SubSystemSet(INVALID_SUBSYSTEM_ID,INVALID_SUBSYSTEM_ID,INVALID_SUBSYSTEM_ID,INVALID_SUBSYSTEM_ID);
        return tRetVal;
    } // getCompatibleSubSystemID

} // NVRAMByteToFile
