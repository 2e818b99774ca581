/*
 * Writes a byte array, or only its first m_DataSize bytes, to a file. It records the resulting
 * file size, a byte-sum checksum and any error text in public fields, which callers read through
 * the getters after each save. Errors are caught and stored, never thrown. DumpByteBuffer
 * separately traces a hex dump of a buffer, sixteen bytes per row.
 */
package com.rennemex.qms.iscsi.util;

import com.rennemex.util.Trace;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/*
 * Name: Byte Array Utilities
 */
public class ByteArrayToFile{

  /**
   * Length of the file on disk after the last save; 0 when the write failed.
   */
  public int	m_FileSize	= 0;
  public int	m_BuffSize	= 0;
  /**
   * When nonzero, this limits how many bytes of the buffer each save writes and sums, and it stays
   * in effect for every later call until set back to 0.
   */
  public int 	m_DataSize	= 0;
  public byte[] m_Data		= null;
  public int	m_CheckSum	= 0;
 
  public String m_errorMsg = ""; 
  public ByteArrayToFile(){}


/******************************************************************************/
  // obtain filename and extension, may be path/path/filename.ext
  public void saveByteBuffer( String fileName, byte buffer[]){
	  // Overwrites rather than appends.
	  saveByteBuffer( fileName, false,buffer);}
/******************************************************************************/
 /**
   * Writes bytes to a file
   * @param bAppendData: true:  Append data to file (add to end)
   *                     false : overwrite file 
   */
  public void saveByteBuffer(String fileName, boolean bAppendData, byte buffer[]){
    // Reset first so a failed write leaves the size at 0 rather than a previous file's size.
    m_FileSize  = 0;
    String fullFileName = "";
    int	   length2Write = 0;
    try{
      // A null buffer throws here; the catch stores the message, and the checksum loop below then
      // runs zero times.
      m_BuffSize  = buffer.length;
      if (m_DataSize != 0) 
        length2Write  = m_DataSize;
      else
        length2Write  = buffer.length;
      File file = new File(fileName);
      // In overwrite mode any existing file is removed before the stream opens it.
      if ((!bAppendData) && (file.exists())) file.delete();
      fullFileName = file.getCanonicalFile().toString();
      Trace.traceAt(Trace.LEVEL_TRACE,"\nWriting File: "+fullFileName);
      BufferedOutputStream out = new BufferedOutputStream(
                                       new FileOutputStream(file,bAppendData));
      try {
        for (int ii=0; ii<length2Write; ii++) {
          // One byte per call; the BufferedOutputStream gathers them into larger writes.
          out.write(buffer,ii,1);
        }
      } finally {
        // Closing in finally flushes the buffered bytes and releases the file even when a write
        // throws.
        out.close();
      }
      // In append mode this is the whole file's length, not just the bytes added by this call.
      m_FileSize = (int)file.length();
    }
    catch(Exception e){
      m_errorMsg="Error Writing ByteArray to File: "+ e.getMessage();
      Trace.warn(m_errorMsg);
    }
    // Create Checksum
    try{
      m_CheckSum=0;
      for (int ii=0; ii < length2Write; ii++) {
        // Bytes are signed, so values from 0x80 up subtract: bytes 0x01 and 0xFF sum to 1 + (-1) =
        // 0.
        m_CheckSum+=buffer[ii];
      }
    }
    catch( Exception eck ) {
    m_errorMsg="Error Creating Checksum: "+ m_CheckSum + "\nError: "+
                 eck.getMessage() + "Class: " + eck.getClass().getName() ;
    Trace.traceAt(Trace.LEVEL_WARN,m_errorMsg);
    }
    Trace.traceAt(Trace.LEVEL_TRACE,
      "\nCompleted Writing File: "+fullFileName+"\n"+
      "  Bytes Written: "+ length2Write+ "\n"+
      "  CheckSum: "+ m_CheckSum);
  }

/******************************************************************************/
  public void DumpByteBuffer(byte[] buffer, int size){
    String strTrace = "FileToByteArray.DumpByteBuffer";
    int level = 600;
    if (size == 0)
      Trace.traceAt(Trace.LEVEL_LOW, strTrace + " WARNING: Buffer has size of 0");
    else {
      Trace.traceAt(level, strTrace +": Resulting Buffer:");
      int i;
      int tmpInt;
      String tmpBuf="     | ";
      for (i=0;i<16;i++)
        tmpBuf = tmpBuf + " 0" + Integer.toString( i, 16);
      Trace.traceAt(level,"   " + tmpBuf);
      tmpBuf="  -----"; for (i=0;i<16;i++) tmpBuf = tmpBuf + "---";
      Trace.traceAt(level,"   " + tmpBuf);
  
      for (i=0; i < size; i+=16){
        String hex = Integer.toString( (i >> 4), 16); // for the row
        // The row label is the row index in hex plus a trailing 0, so i=32 gives row 2 and label
        // 20.
        tmpBuf= "  " + hex + "0 | ";
        // the last row may hold fewer than 16 bytes
        for (int j=0; j<16 && i+j < size; j++){
          tmpInt = (int)buffer[i+j];
          // Masking turns a negative byte such as -1 into 255, printed as ff.
          tmpInt &= 0xff; // to make Positive
          hex = Integer.toString(tmpInt, 16);
          // Single digits get a leading zero so every byte takes two columns, e.g. 10 prints as
          // 0a.
          if (hex.length() < 2) 
            tmpBuf += " 0" + hex;
          else 
            tmpBuf += " " + hex;
        }
        Trace.traceAt(level, "   " + tmpBuf);
      }
    }
  
  }
/******************************************************************************/
  public int getBuffSize(){ return m_BuffSize;}
  public int getCheckSum(){ return m_CheckSum;}
  public void setDataSize(int length){ m_DataSize = length;}
  public String getErrorMessage(){ return m_errorMsg; }
  public int getFileSize(){ return m_FileSize;}
/******************************************************************************/

}  // end Class
