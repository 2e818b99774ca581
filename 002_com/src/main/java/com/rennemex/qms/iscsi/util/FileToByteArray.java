package com.rennemex.qms.iscsi.util;

import com.rennemex.util.Trace;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Custom byte buffer used in Firmware Update process, but can be used anywhere
 * There is a specific method to get a buffer from a firmware image file.
 * There are also specefic values held by this file, which are derived from the
 * most recent buffer calculated. File size, data size, and checksum.
 * There is a method which is used for display the bufer in the trace log.
 * There are also a few utility functions to return various values.
 * Buffer is best used in a sequential fashion, overwriting the older
 * buffer contents every use.
 */
public class FileToByteArray
{
    /**
     * WORKING VARIABLE    : File size of last file read.
     *                         Size will be used to validate data structure
     */
    public int m_FileSize = 0;
    /**
     * WORKING VARIABLE    : Buffer size of last buffer allocation.
     *                         Size will be used for reuse of buffer for
     *                         additional file reads
     */
    public int m_BuffSize = 0;
    /**
     * WORKING VARIABLE    : Amount of data put into buffer, may not equal filesize
     *                         Size will be used to validate data structure
     */
    public int m_DataSize = 0;
    /**
     * THE BYTE BUFFER    :    Holds data converted from file
     */
    public byte[] m_Data = null;
    /**
     * A CHECKSUM    : 32 bit integer of sum of all bytes in buffer
     *                 post-read.
     */
    public int m_CheckSum = 0;
    /**
     * ERROR MESSAGE    : String containing last error conditions
     */
    public String m_errorMsg = "";


    /**
     * Creates A buffer from a file with a specific buffer length
     * If the buffer is too small, an error message will be
     * placed in the error message buffer, but processing will continue
     * @param filename    WHAT FILE WILL WE BE LOOKING AT
     * @param buffLength    WHAT SIZE IS OUR BUFFER, max size of buffer
     * @return a byte buffer which will contain data from file, or null if error
     */
    public byte[] GetByteBuffer( String filename, int buffLength )
    {
        int tmpByteSize = 0;
        m_BuffSize = buffLength;
        m_FileSize = 0;
        m_DataSize = 0;
        m_CheckSum = 0;

        // try to create a byte array of the specified size
        // if failure is encountered, fail with error message
        try
        {
            // recreate buffer of required size
            m_Data = new byte[m_BuffSize];
        }
        catch ( OutOfMemoryError err )
        {
            m_errorMsg =
                "Insufficient Memory Error While Attempting "+
                "to Download Firmware\n" +
                "Free up memory on this system and try again";
            Trace.traceAt( Trace.LEVEL_WARN, m_errorMsg );
            return null;
        }
        Trace.traceAt( Trace.LEVEL_LOW, "IN FileToByteArray.GetByteBuffer" );

        if( ( filename == null) || filename.equals("") )
        {
            m_errorMsg = "Filename is not defined";
            return null;
        }

        BufferedInputStream inFile = null;
        try
        {
            File file = new File( filename );
            if( file == null        || !file.isFile()
                    || !file.canRead()  || !file.exists() )
            {
                m_errorMsg =  "File is not accessible: " + filename;
                return null;
            }

            m_FileSize = (int)file.length();

            // a file size of 0 or less is invalid.
            if( m_FileSize <= 0 )
            {
                m_errorMsg = "File: " + file.getCanonicalPath() +
                      " has an invalid size.";
                return null;
            }
            inFile =
                new BufferedInputStream ( new FileInputStream(file) );

            // loop reads the file one byte at a time until end of file
            // or until the buffer is full.
            int readStatus = 0;
            while ( ( readStatus = inFile.read( m_Data, tmpByteSize++, 1 ) ) != -1
                    && tmpByteSize < m_BuffSize);

            if ( readStatus != -1 && inFile.read() != -1 )
            {
                m_errorMsg = "Insufficient Buffer Size \"" + m_BuffSize +
                             " Bytes\" for File: " + filename +
                             "\n   Estimated file size is: \"" +
                             m_FileSize + " Bytes\"";
                Trace.warn( m_errorMsg );
            }
            m_DataSize = ( readStatus != -1 ) ? tmpByteSize : tmpByteSize-1;
            Trace.traceAt( Trace.LEVEL_LOW, "Completed File Read Operation, Size: " +
                tmpByteSize );
            // Fills the rest of the buffer with 0's
            while( tmpByteSize < m_BuffSize )
            {
                m_Data[tmpByteSize++] = 0;
            }

            try
            {
                for( int i = 0; i < m_BuffSize; i++)
                {
                    m_CheckSum += m_Data[i];
                }
            }
            catch( Exception eck )
            {
                Trace.traceAt( Trace.LEVEL_WARN, "Error Creating Checksum: " +
                    m_CheckSum + "\nError: " + eck.getMessage()+
                    "Class: " + eck.getClass().getName() );
            }
            inFile.close();
        }
        catch ( IOException e )
        {
            if ( inFile != null )
            {
                try
                {
                    inFile.close();
                }
                catch ( IOException closeErr )
                {
                }
            }
            DumpByteBuffer( m_Data, m_DataSize );
            m_errorMsg = "ERROR Exception <" + e +">" ;
            return null;
        }
        Trace.traceAt( Trace.LEVEL_LOW, "OUT  FileToByteArray.GetByteBuffer" );

        return m_Data;
    }

    /**
     * Dumps byte array to trace log
     * @param buffer    The actual buffer which will be displayed
     * @param size        How much of the buffer will be displayed
     */
    public void DumpByteBuffer( byte[] buffer, int size)
    {
        String strTrace = "FileToByteArray.DumpByteBuffer";
        int level = 600;
        if( size == 0 )
        {
            Trace.traceAt( Trace.LEVEL_LOW,strTrace + " WARNING: Buffer has size of 0" );
        }
        else
        {
            Trace.traceAt( level,strTrace + ": Resulting Buffer:" );
            String tmpBuf = "     | ";
            String hex = "";
            int i = 0;
            for( i = 0; i < 16; i++ )
            {
                tmpBuf += " 0"+Integer.toString( i, 16 );
            }
            Trace.traceAt( level, "   " + tmpBuf );
            tmpBuf = "  -----";
            for( i = 0; i < 16; i++ )
            {
                tmpBuf += "---";
            }
            Trace.traceAt( level, "   " + tmpBuf );
            for( i = 0; i < size; i += 16 )
            {
                hex = Integer.toString( i >> 4,16 );
                tmpBuf = "  " + hex + "0" + " | ";

                        int tmpInt = 0;
                for( int j = 0; j < 16 && i + j < size; j++ )
                        {
                    tmpInt = buffer[i + j];
                    tmpInt &= 0x00FF;
                    hex = Integer.toString(tmpInt, 16);
                    if ( hex.length() < 2 )
                            {
                        tmpBuf = tmpBuf + " 0" + hex;
                            }
                    else
                            {
                        tmpBuf = tmpBuf + " " + hex;
                            }
                }
                Trace.traceAt( level, "   "+tmpBuf );
            }
        }
    }

    /**
     * Get the size of the buffer created
     *
     * @return    Buffer Length
     */
    public int getBuffSize()
    {
        return m_BuffSize;
    }
    /**
     * Get the Amount of Data read into the buffer
     *
     * @return    Data Read
     */
    public int getDataSize()
    {
        return m_DataSize;
    }
    /**
     * When Buffer was created, checksum was calculated of entire buffer
     *
     * @return a 32 bit integer checksum of all buffer values
     */
    public int getCheckSum()
    {
        return m_CheckSum;
    }
    /**
     * Read error message if previous operation was a failure
     * @return Error Message
     */
    public String getErrorMessage()
    {
        return m_errorMsg;
    }

    /**
     * Return the size of the last file read
     * @return the size of the file last read into the internal buffer
     */
    public int getFileSize()
    {
        return m_FileSize;
    }
}
