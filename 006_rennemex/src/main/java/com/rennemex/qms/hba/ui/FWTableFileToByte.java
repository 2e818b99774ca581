/*
 * Parses a line-based table file into a byte buffer. Each non-comment line has a bracketed type:
 * either a fixed-length string copied byte for byte, or a number whose bytes are stored
 * little-endian, with a partial last byte held back and handed to the next numeric line.
 * GetByteBuffer drives the read loop and calls ParseDataType first on every line, then the char or
 * numeric helpers. Those helpers pass results back through shared instance fields (strDataType,
 * resBuf, sizeResBuf, sizeBBufUsed), which must be read right after each call. After parsing,
 * GetByteBuffer checks the vendor and device ID fields against the adapter, verifies and
 * recomputes a 32-bit word checksum, and reports any failure as a null return with the reason in
 * errMsg.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

///////////////////////////////////////////////////////////////////////////////

public class FWTableFileToByte
{
   ///////////////////////////////////////////////////////////////////////////////

   ////////////////////////////////////////

   public static int MAX_BUFFER = 1024;
   /**
    * The constructor copies this into the static MAX_BUFFER when the adapter's subsystem lookup
    * flags it; because MAX_BUFFER is static, the larger size then applies to every instance
    * created afterwards in the same JVM.
    */
   public static final int MAX_SCHULTZ_BUFFER = 2048;

   //-- parsing vars
   private static final String CLASS_NAME = "FWTableFileToBuffer";

   ///////////////////////////////////////////////////////////////////////////

   private static final short ERROR_CODE = -1;
   /**
    * TYPE_ERROR shares ERROR_CODE's value -1; GetByteBuffer rejects a line whose type or start
    * index equals it.
    */
   private static final short TYPE_ERROR = ERROR_CODE;
   /**
    * The TYPE_ values are separate bits: ParseDataType combines a field tag (checksum, vendor ID,
    * device ID) with a format bit (char or number), and GetByteBuffer tests each bit with &;
    * TYPE_UNKNOWN marks a comment or too-short line.
    */
   private static final short TYPE_UNKNOWN = (short)0x0001;
   private static final short TYPE_CHAR = (short)0x0002;
   private static final short TYPE_NUM = (short)0x0004;
   private static final short TYPE_SERIAL = (short)0x0010;
   private static final short TYPE_CHECKSUM = (short)0x0020;
   private static final short TYPE_VENDOR_ID = (short) 0x0040;
   private static final short TYPE_DEVICE_ID = (short) 0x0080;

   ////////////////////////////////////////

   //-- bit definitions
   private static final int BYTE_TO_BIT = 3;
   /**
    * BYTE_TO_BIT is a shift amount, so size >>> 3 divides a bit count by 8; BITS_IN_BYTE is 8,
    * which also sizes resBuf to 8 bytes, enough for one 64-bit numeric field.
    */
   private static final int BITS_IN_BYTE = (1 << BYTE_TO_BIT);

   //-- string consts
   private static final int MIN_LINE_LEN = 9;
   /**
    * Lines shorter than MIN_LINE_LEN are treated like comments; MIN_TYPE_LEN and MIN_DATA_LEN are
    * the istop limits passed to SkipWhiteSpace, i.e. how many chars must remain before the stop
    * index.
    */
   private static final int MIN_TYPE_LEN = 3;
   private static final int MIN_DATA_LEN = 1;

   /**
    * Single-character delimiters of the line syntax: comment start, type start and end, the
    * data-start marker before the value, the flag that marks string data and also delimits the
    * string, and the flag before a numeric width.
    */
   private static final char STR_COMMENT = '\073';
   private static final char STR_TYPE_START = '\133';
   private static final char STR_TYPE_END = '\135';
   private static final char STR_DATA_START = '\075';
   private static final char DATA_FLAG_CHAR = '\042';
   private static final char DATA_FLAG_NUM = '\055';
   /**
    * Line prefixes, read through HBAConstants, that tag a line as the vendor ID, device ID or
    * checksum field; ParseDataType matches them only at the start of the line.
    */
   private static final String STR_VENDOR_ID = HBAConstants.getString(
      "NVRAM_DEF_File_Byte_Sub_System_Vendor_ID");
   private static final String STR_DEVICE_ID = HBAConstants.getString(
      "NVRAM_DEF_File_Byte_Sub_System_Device_ID");
   private static final String STR_CHECKSUM = HBAConstants.getString(
       "NVRAM_DEF_File_Byte_Checksum");
   private static final char STR_OPEN_PAREN = '\050';
   private static final char STR_CLOSE_PAREN = '\051';

   ////////////////////////////////////////

   //-- internal vars
   private byte[] resBuf = new byte[BITS_IN_BYTE];
   /**
    * Set by ParseDataType for the current line and read back through GetDataType.
    */
   private short strDataType;
   /**
    * Number of bits filled in the last byte stored by GetDataNumBufSize, 0 when it ends on a byte
    * boundary; sizeResBuf is the count of bytes that call wrote to resBuf.
    */
   private int sizeBBufUsed;
   private int sizeResBuf;

   /**
    * Reason for the last failure; GetByteBuffer sets it before each null return, so it is only
    * meaningful after a null result.
    */
   private String errMsg;

   ///////////////////////////////////////////////////////////////////////////////
   private Adapter m_Adapter = null;
   private AdapterSubSystemIDs m_AdapterSubSystemIDs =
            AdapterSubSystemIDs.instance();

   public FWTableFileToByte(Adapter adapter)
   {
      m_Adapter = adapter;
      // Looks up the adapter's subsystem by device and vendor ID; a null result leaves MAX_BUFFER
      // unchanged.
      AdapterSubSystemID subSystem =
                             m_AdapterSubSystemIDs.findAdapterSubSystemID(
                             m_Adapter.getSubSystemDeviceID(),
                             m_Adapter.getSubSystemVendorID());
      if (subSystem != null && subSystem.isSchultzFcOEHBA())
      {
          MAX_BUFFER = MAX_SCHULTZ_BUFFER;
      }
      // Default message for a failure that sets none of its own.
      errMsg = "UNHANDLED ERROR DETECTED";
   } // FWTableFileToByte( Adapter adapter )

   public String GetErrMsg()
   {
      return errMsg;
   } // GetErrMsg()

   //-- skip to first non-whitespace char, return index
   // -1 means out of bounds
   private int SkipWhiteSpace(String line, int index, int estop, int istop)
   {
      // estop is exclusive; the scan never passes it.
      while (index < estop && Character.isWhitespace(line.charAt(index)))
      {
         ++index;
      }
      //-- make sure we are still in bounds and we are not on whitespace
      if ((estop - index) < istop || Character.isWhitespace(
         line.charAt(index)))
      {
         // Fails when fewer than istop chars remain before estop, or when the scan stopped on
         // whitespace. For example, index 5, estop 10, istop 3 and two blanks gives index 7; 3
         // chars remain, so it passes, while a third blank would leave 2 and fail.
         index = -1;
      }
      return index;
   } // SkipWhiteSpace( String, int, int, int )

   //-- skip to first non-whitespace char, return index
   // -1 means out of bounds
   private int SkipWhiteSpace(String line, int index, int estop)
   {
      // With istop 0 only the whitespace check at the final index can fail.
      return SkipWhiteSpace(line, index, estop, 0);
   } // SkipWhiteSpace( String, int, int )

   ////////////////////////////////////////

   //-- retrieves the line's data type
   // sets strDataType, returns index of char after [, -1 for error
   private short ParseDataType(String line)
   {
      final String strTrace = CLASS_NAME + ".ParseDataType";
      int index = 0;
      int estop;

      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

      // Cleared first so flags from the previous line never carry over.
      strDataType = 0;

      //-- a comment or blank line
      if (line.startsWith(String.valueOf(STR_COMMENT)) ||
         line.length() < MIN_LINE_LEN ||
         line.trim().startsWith(String.valueOf(STR_COMMENT)))
      {
         strDataType = TYPE_UNKNOWN;
         // Returns 0 with TYPE_UNKNOWN; GetByteBuffer skips the line on that bit alone.
         return 0;
      }

      Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": looking for checksum/serial");

      // Tags are matched at column 0 without trimming, so an indented tag line gets only a format
      // bit.
      if (line.startsWith(STR_CHECKSUM))
         strDataType = TYPE_CHECKSUM ;
      else if (line.startsWith(STR_VENDOR_ID))
         strDataType = TYPE_VENDOR_ID;
      else if (line.startsWith(STR_DEVICE_ID))
         strDataType = TYPE_DEVICE_ID;

      Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": looking for data type.");

      // skip down to the '['
      index = line.indexOf(STR_TYPE_START);
      // indexOf gives -1 when the opener is absent, so after the increment index is 0 and the
      // method returns 0 below; otherwise index points just past the opener.
      ++index;
      // estop, the first type-end marker on the line, bounds the whitespace scan.
      estop = line.indexOf(STR_TYPE_END);

      //-- can't find the '['
      if (index < 1)
      {
         return (short)index;
      }

      //-- skip whitespace
      index = SkipWhiteSpace(line, index, estop, MIN_TYPE_LEN);

      //-- couldn't skip whitespace, malformed line
      if (index < 0)
      {
         return (short)index;
      }

      // The first non-blank character inside the type text picks the format: DATA_FLAG_CHAR means
      // string data, anything else means numeric.
      if (line.startsWith(String.valueOf(DATA_FLAG_CHAR), index))
         strDataType |= TYPE_CHAR;
      else
         strDataType |= TYPE_NUM;

      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
      // The returned index points at that format character, which GetDataCharSize and
      // GetDataNumSize take as their start.
      return (short)index;
   } // ParseDataType( String )

   //-- returns the line's data type
   // NOTE: parseDataType() must be first called to
   // intialize and parse the line
   private short GetDataType()
   {
      return strDataType;
   } // GetDataType()

   //-- returns char length to write, -1 on error
   private int GetDataCharSize(String line, int index)
   {
      int estop, cstop;

      //-- find the ']'
      estop = line.indexOf(STR_TYPE_END);

      // Steps past the DATA_FLAG_CHAR at index so the size digits can be read.
      ++index;
      //-- skip whitespace
      index = SkipWhiteSpace(line, index, estop, MIN_TYPE_LEN);
      //-- couldn't skip whitespace, malformed line
      if (index < 0)
      {
         return index;
      }

      cstop = index;
      //-- check for numerical size
      while (cstop < estop && Character.isDigit(line.charAt(cstop)))
      {
         ++cstop;
      }

      // Only the leading run of decimal digits before the type end is parsed; digits 16 followed
      // by other text give 16.
      return Integer.parseInt(line.substring(index, cstop), 10);
   } // GetDataCharSize( String, int )

   //-- returns string data, null on error
   private byte[] GetDataChar(String line, int size)
   {
      byte[]cBuf;
      int cnt, cstop;

      //-- skip down past the 3rd quote, where the data starts
      cnt = line.indexOf(DATA_FLAG_CHAR) + 1;
      for(int i=0; i<2; i++)
         cnt = line.indexOf(DATA_FLAG_CHAR, cnt) + 1;


      if (cnt < 0)
      {
         Trace.warn("invalid index!");
         return null;
      }

      cstop = line.indexOf(DATA_FLAG_CHAR, cnt);

      // The stored length must equal the size declared in the type text; in the example above that
      // is 4.
      if ((cstop-cnt) != size)
      {
         Trace.warn("char data ends 1 char before the 4th quote");
         return null;
      }

      size = (short)(cstop-cnt);
      cBuf = new byte[size];

      //-- copy the data into the buffer
      for (int i = 0; i < size; i++)
      {
         // Each char is narrowed to its low 8 bits, giving one byte per char.
         cBuf[i] = (byte)line.charAt(cnt + i);
      }

      return cBuf;
   } // GetDataChar( String, int )

   //-- returns length of number (in bits), 0 if no '-' is found,
   // -1 on malformed data
   private long GetDataNumSize(String line, int index)
   {
      int estop;
      long qNum = 0;

      //-- find the ']'
      estop = line.indexOf(STR_TYPE_END);

      // Searches for DATA_FLAG_NUM from the format index; the width text runs from after it up to
      // the type end.
      qNum = line.indexOf(DATA_FLAG_NUM, index) + 1;
      if (qNum < 1)
         //-- couldn't find a '-'
         return qNum;

      //-- skip whitespace
      qNum = SkipWhiteSpace(line, (int)qNum, estop);
      //-- couldn't skip whitespace, return
      if (qNum < 0)
         return qNum;
      

      boolean bHex = false;
      // The width is decimal, or hex when it ends in h, so 12 and ch both parse to 12.
      String token = line.substring((int)qNum,estop);
      if (token.endsWith("h"))
      {
    	  bHex = true;
    	  token = token.substring(0,token.length()-1);
      }
      
      //-- a trailing 'h' marks a hex value, otherwise decimal
      if (!bHex)

         qNum = Long.parseLong(token, 10);

      else 

         qNum = Long.parseLong(token, 16);

         
      //-- count the bits of the number
      estop  = 0;
      // The result is the bit length of the parsed value, not the value itself: 12 (binary 1100)
      // gives 4, 16 gives 5 and 0 gives 0.
      while (qNum > 0)

      {

         qNum = qNum >>> 1;

         estop  = estop  + 1;

      } // while

         return(estop );

   } // GetDataNumSize( String, int )

   //-- p_bBufUsed, p_BBuf: if executed sequentially,
   // all the number data will line up, octet aligned
   //-- stores the number in resBuf, figures out buffer size
   // and number of bits in final octet
   // -1 for error
   private int GetDataNumBufSize(String line, long size,
      byte p_BBuf, int p_bBufUsed)
   {
      // size is a bit count. numByte holds the whole bytes, and numBit the remainder, because XOR
      // with numByte<<3 clears all but the low 3 bits; size 12 gives 1 byte and 4 bits.
      long numByte = size >>> BYTE_TO_BIT;
      long numBit = size ^ (numByte << BYTE_TO_BIT);
      // i2 starts at the line end and is moved back below past trailing chars that are not hex
      // digits, so anything after the value is dropped.
      int i2 = line.length();
      long dSum = line.length();
      final String strTrace = CLASS_NAME + ".GetDataNumBufSize";
      String strText = null;
      int index;

      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

      // Reset before any early return so GetDataNumBufUsed never reports a count left from an
      // older line.
      sizeBBufUsed = p_bBufUsed;
      sizeResBuf = 0;

      //-- skip down to beginning of data
      index = line.indexOf(STR_DATA_START) + 1;
      // The value starts after the first STR_DATA_START; a line without one fails with ERROR_CODE.
      if (index < 1)
         return ERROR_CODE;

      //-- skip whitespace in data
      index = SkipWhiteSpace(line, index, i2, MIN_DATA_LEN);
      if (index < 0)
         return index;

      //-- find ending of data
      //-- data is in little Endian format
      while (index < i2 && !Character.isDigit(line.charAt(i2 - 1)) &&
             line.charAt(i2 - 1) != 'a' && line.charAt(i2 - 1) != 'A' && line.charAt(i2 - 1) != 'b' &&
             line.charAt(i2 - 1) != 'B' && line.charAt(i2 - 1) != 'c' && line.charAt(i2 - 1) != 'C' &&
             line.charAt(i2 - 1) != 'd' && line.charAt(i2 - 1) != 'D' && line.charAt(i2 - 1) != 'e' &&
             line.charAt(i2 - 1) != 'E' && line.charAt(i2 - 1) != 'f' && line.charAt(i2 - 1) != 'F')
         --i2;

      //-- no data after the '='
      if (index == i2)
         return ERROR_CODE;

      String token = line.substring(index, i2);
      // The value is always read as hex, whatever notation the width used; ab gives 171.
      dSum = Long.parseLong(token, 16);

      strText = "Data is *" + (dSum) + "* size (" + (numByte) +
         "." + (numBit) + "), buffer filled - " + p_bBufUsed;

      //-- account for bits left over from the previous field
      if (p_bBufUsed > 0)
      {
         i2 = (i2 << p_bBufUsed) | (p_BBuf & 0x000000FF);
         // Carried bits are added to the remainder: 4 carried plus 4 new gives 8, which becomes
         // one more whole byte with 0 bits left.
         numBit += p_bBufUsed;

         if (numBit >= BITS_IN_BYTE)
         {
            numBit -= BITS_IN_BYTE;
            ++numByte;
         }
      }

      // have some bit
      if (numBit > 0)
      {
         // A partial last byte still takes a whole byte: size 12 with no carry stores 2 bytes,
         // with 4 bits used in the second.
         ++numByte;
      }

      // Tells the caller how many bits of the last stored byte are filled; 0 means byte aligned.
      sizeBBufUsed = (int)numBit;

      if ((numByte) > 1 || ((numByte) == 1 && numBit == 0))
      {
         strText += ". Storing ";
      }

      //-- store the value byte by byte, least significant first
      while (numByte > 0)
      {
         // Little-endian: the low byte of dSum goes first, and each pass shifts 8 bits off; resBuf
         // holds 8 bytes, so more than 8 would overrun it.
         resBuf[sizeResBuf++] = (byte)(dSum & 0xFF);
         dSum = dSum >>> BITS_IN_BYTE;

         //-- debug printing string clean-up
         --numByte;
         // The hex trace leaves out the last byte when it is partial; the continue only affects
         // the trace text.
         if (numByte > 0 || (numByte == 0 && numBit == 0))
         {
         }
         else
         {
            continue;
         }

         String hex = Long.toString(resBuf[sizeResBuf - 1] & 0xFF, 16);
         if (hex.length() < 2)
            strText += "0" + hex + " ";
         else
            strText += hex + " ";
      }

      Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": " + strText);
      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");


      // The count of bytes now in resBuf, which GetByteBuffer uses as numD.
      return sizeResBuf;
   } // GetDataNumBufSize( String, long, byte, int )

   //-- returns p_bBufUsed from GetDataNumBufSize
   private int GetDataNumBufUsed()
   {
      return sizeBBufUsed;
   } // GetDataNumBufUsed()

   //-- returns byte pointer, outParam will filled in GetDataNumBufSize()
   // NO OUTPUT PARAMS!!
   // call getDataNumBufUsed() to get p_BufUsed
   private byte[] GetDataNum()
   {
      // Returns the shared resBuf itself, so its contents change on the next GetDataNumBufSize
      // call; read them before parsing the next line.
      return resBuf;
   } // GetDataNum()

   ///////////////////////////////////////////////////////////////////////////////

   //-- Dumps byte buffer to trace
   public void DumpByteBuffer(byte[] buffer, int p_sizeBByte)
   {
      final String strTrace = "DumpByteBuffer";
      int lvl = 600;

      // A zero size only logs a warning.
      if (p_sizeBByte != 0)
      {
         Trace.traceAt(lvl, CLASS_NAME + "." + strTrace +
            ": Resulting Buffer:");
         int i;
         String strText = "     | ";

         // Header row of column numbers 00 to 0f.
         for (i = 0; i < 16; ++i)
         {
            strText += " 0" + Integer.toString(i, 16);
         }

         Trace.traceAt(lvl, "   " + strText);

         strText = "  -----";

         for (i = 0; i < 16; ++i)
         {
            strText += "---";
         }

         Trace.traceAt(lvl, "   " + strText);

         for (i = 0; i < p_sizeBByte; i += 16)
         {
            // Each row shows 16 bytes and is labelled by its offset: i>>4 in hex plus a trailing
            // 0, so offset 32 prints as 20.
            String hex = Integer.toString(i >> 4, 16);
            strText = "  " + hex + "0 | ";

            for (int j = 0; j < 16; ++j)
            {
               int cj = buffer[i + j]; // mask to the unsigned byte value
               cj = (cj & 0x000000FF);
               hex = Integer.toString(cj, 16);
               if (hex.length() < 2)
                  strText += " 0" + hex;
               else
                  strText += " " + hex;
            }

            Trace.traceAt(lvl, "   " + strText);
         }
      }
      else
         Trace.traceAt(Trace.LEVEL_LOW,
            CLASS_NAME + "." + strTrace + " WARNING: Buffer has size of 0");
   } // DumpByteBuffer( byte[], int )


   public byte[] GetByteBuffer(File infile, String serialNum, boolean bCheckAdapter)
   {
      short type = 0;
      String strText = null;
      final String strTrace = CLASS_NAME + ".GetByteBuffer";
      // Sized by MAX_BUFFER as left by the constructor; every parsed byte must fit here.
      byte[] bBuf = new byte[MAX_BUFFER];
      int bBufBytesAvail = 0;

      // Set once a vendor or device ID line has been checked; both must be seen unless bypass is
      // enabled.
      boolean bVendor = false;
      boolean bDevice = false;

      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

      //-- reject empty files
      if (infile.length() <= 0)
      {
         errMsg = "FW Table file has an invalid size.";
         return null;
      }

      BufferedReader inFile = null;
      try
      {
         //-- open and parse file
         inFile =
            new BufferedReader(new FileReader(infile));

         String inLine = null;
         long count;

         int subStart; // keep track of where data begins in the files

         int numD;

         // tmpByte and tmpByteSize carry a held-back partial byte and its used bit count from one
         // numeric line to the next.
         byte tmpByte = 0;
         int tmpByteSize = 0;

         int iVendorId = 0;
         int iDeviceId = 0;
            
         // Index of the last byte of the checksum field in bBuf, where the recomputed value is
         // written.
         int iChecksum = 0;

         while ((inLine = inFile.readLine()) != null)
         {
            Trace.traceAt(Trace.LEVEL_LOW,
               strTrace + ": Processing line:  *" + inLine + "*");
            // ParseDataType must run first: it sets strDataType, which GetDataType only reads
            // back.
            subStart = ParseDataType(inLine);
            type = GetDataType();

            if (subStart == ERROR_CODE  ||
                type == ERROR_CODE)
            {
               errMsg = "FW Table file has line error - " + inLine;
               return null;
            }

            //-- comment/blank line, skip
            if ((type & TYPE_UNKNOWN) > 0)
            {
               Trace.traceAt(Trace.LEVEL_LOW,
                  strTrace + ": comment/blank line ignored");
               continue;
            }

            //-- character data
            if ((type & TYPE_CHAR) > 0)
            {
               //-- type must be after [, find type string size
               count = GetDataCharSize(inLine, subStart);

               System.out.println("fix invalid line:  " + inLine + ".");
               // GetDataChar checks the string length against count and returns null on a
               // mismatch.
               byte []tmpByteStr = GetDataChar(inLine, (int)count);

               if (tmpByteStr == null)
               {
                  errMsg = "Invalid character data encountered";
                  return null;
               }

               strText = "Data is a string. Storing *";

               // subStart is reused as the loop index, since its parse result isn't needed past
               // this point.
               for (subStart = 0; subStart < count; ++subStart)
               {
                  // Writing past bBuf's length throws ArrayIndexOutOfBoundsException, which the
                  // outer catch reports as an invalid size.
                  bBuf[bBufBytesAvail++] = tmpByteStr[subStart];
                  strText += (char)(tmpByteStr[subStart]);
               }

               Trace.traceAt(Trace.LEVEL_LOW, strText + "* -- " + bBufBytesAvail);

               tmpByteStr = null;
            }
            else //-- numerical data
            {
               //-- retrieve size of number
               count = GetDataNumSize(inLine, subStart);

               // Only -1 is rejected; a line without DATA_FLAG_NUM yields 0 and goes on with a
               // size of 0.
               if (count == -1)
               {
                  errMsg =
                     "Cannot retrieve numerical data size.";
                  return null;
               }

                  if (inLine.indexOf("ffffffff") != -1 )
                 {
                 	Trace.warn("The failure case" );
                 }
            //-- get the size of the buffer required to get bits
                  numD = GetDataNumBufSize(inLine, count, tmpByte,
                  tmpByteSize);

               if (numD == -1 )
               {
                  errMsg = "Failed numerical data buffer size retrieval.";
                  return null;
               }

               byte []tmpByteStr = new byte[numD];
   
               // tmpByteStr now refers to the shared resBuf, not a copy.
               tmpByteStr = GetDataNum();         
               tmpByteSize = GetDataNumBufUsed();
               //-- these are for next round
               if (tmpByteSize > 0)
               {
                  // When the value ends mid-byte, that last byte is left out of the copy below and
                  // passed with its bit count to the next numeric line; numD 2 with 4 bits used
                  // copies 1 byte and holds back the second.
                  --numD;
                  tmpByte = tmpByteStr[numD];
               }

               //-- check to see if this is vendor or device ID
               if ((type & TYPE_VENDOR_ID) > 0 && bCheckAdapter)
               {   
                  bVendor = true;
                  Trace.warn("The parsed Vendor ID is:  "
                		     + new String(tmpByteStr) + ".");
                  Trace.warn("The parsed Vendor ID is byte 0:  "
                		     + tmpByteStr[0] + ".");                  
                  Trace.warn("The parsed Vendor ID is byte 1:  "
	    		                     + tmpByteStr[1] + ".");
                  try
                  {
                     // The ID is read as a 16-bit little-endian value from the first two stored
                     // bytes: 0x34 then 0x12 gives 0x1234.
                     iVendorId = (((tmpByteStr[1] & 0x00FF) << 8) | (tmpByteStr[0]&0x00FF));
                     // A mismatch only fails when the bypass property is unset or false; 0xFFFF in
                     // the file is accepted for any adapter.
                     if (Utilities.getProperty(HBAConstants.getString(
                        "node_config_allow_bypass_enabled"),
                        "false").equalsIgnoreCase("false") &&
                        iVendorId != m_Adapter.getSubSystemVendorID() && iVendorId != 0xFFFF)
                     {
                        Trace.warn("Subsystem vendor IDs do not match.  Got " +
                        	iVendorId	+ ", Expected " + m_Adapter.getSubSystemVendorID() + ".");
                        errMsg = 
                            "Incorrect file detected.  Please use the correct "
                            + "FW Table file for the specific HBA.";
                        return null;
                     }
                  }
                  catch (Exception ex)
                  {
                     Trace.warn("Unable to parse the subsystem vendor ID.  Got " +
                     		tmpByteStr	+ ".");
                     errMsg = 
                        "Incorrect file detected.  Please use the correct "
                        + "FW Table file for the specific HBA.";
                     return null;
                  }  
               }
               else if ((type & TYPE_DEVICE_ID) > 0 && bCheckAdapter)
               {
                  bDevice = true;
                  Trace.warn("The parsed Device ID is:  "
                		     + new String(tmpByteStr) + ".");
                  Trace.warn("The parsed Device ID is byte 0:  "
	    		                     + tmpByteStr[0] + ".");
                  Trace.warn("The parsed Device ID is byte 1:  "
	    		                     + tmpByteStr[1] + ".");
                  try
                  {
                     // Same 16-bit little-endian read and matching rules as the vendor ID.
                     iDeviceId = (((tmpByteStr[1] & 0x00FF) << 8) | (tmpByteStr[0]&0x00FF));
                     if (Utilities.getProperty(HBAConstants.getString(
                        "node_config_allow_bypass_enabled"),
                        "false").equalsIgnoreCase("false") &&
                        iDeviceId != m_Adapter.getSubSystemDeviceID() && iDeviceId != 0xFFFF)
                     {
                        Trace.warn("Subsystem device IDs do not match.  Got " +
                         	iDeviceId + ", Expected " + m_Adapter.getSubSystemDeviceID() + ".");
                        errMsg = 
                            "Incorrect file detected.  Please use the correct "
                            + "FW Table file for the specific HBA.";
                        return null;
                     }                     
                  }
                  catch (Exception ex)
                  {
                     Trace.warn("Unable to parse the subsystem device ID.  Got " +
                     		tmpByteStr + ".");
                     errMsg = 
                        "Incorrect file detected.  Please use the correct "
                        + "FW Table file for the specific HBA.";
                     return null;
                  }                 
               }

               //-- copy the data into the buffer
               for (subStart = 0; subStart < numD; ++subStart)
               {
                  // Copies numD bytes, which leaves out any byte held back above.
                  bBuf[bBufBytesAvail++] = tmpByteStr[subStart];
               }

               tmpByteStr = null;
            } // if/else

            //-- record checksum offset so we can change it, if needed
            if ((type & TYPE_CHECKSUM) > 0)
            {
               // Recorded after the copy, so it points at the last byte of the checksum field; the
               // later write fills iChecksum-3 to iChecksum.
               iChecksum = bBufBytesAvail - 1;
            }
         } // while

         long iFinalValue = 0;
        
        
         long checksum = 0;
         long actchecksum = 0;
      
         // Sums the buffer as 32-bit little-endian words, adding each word's unsigned value; the
         // last word is also kept in actchecksum.
         for (int e = 0; e < bBufBytesAvail; e = e + 4)
         {   
            iFinalValue        = (((bBuf[e+3] & 0x00FF) << 24)  |
            		         ((bBuf[e+2] & 0x00FF) << 16)  |
                                         ((bBuf[e+1]  & 0x00FF) << 8)|
                                         (bBuf[e] & 0x000000FF));
            if (e + 4 < bBufBytesAvail)
            checksum += iFinalValue & 0xFFFFFFFFl;
            else{actchecksum = iFinalValue & 0xFFFFFFFFl;
               checksum += iFinalValue & 0xFFFFFFFFl;
            }
         }
         long realchecksum = 0;
         // Masking keeps the sum modulo 2^32.
         realchecksum = checksum & 0xFFFFFFFFl;
         Trace.warn("The current checksum is:  0x"
 			     + Long.toHexString(realchecksum) + ".");
         if (Utilities.getProperty(
 		       HBAConstants.getString("node_option_checksum_validation"),
 		       "false").equalsIgnoreCase("true"))
         {
        	 // With validation enabled, a file passes only when all words, checksum included, sum
        	 // to 0 modulo 2^32.
        	 if (realchecksum != 0)
             {
                errMsg = "File Checksum Mismatch.";  
                return null;
             }
         }   
         checksum=0;
         // Recomputes the sum without the final word, which is treated as the checksum.
         for (int e = 0; e < bBufBytesAvail - 4; e = e + 4)
         {   
        	 iFinalValue        = (((bBuf[e+3] & 0x00FF) << 24)  |
        			((bBuf[e+2] & 0x00FF) << 16)  |
                    ((bBuf[e+1]  & 0x00FF) << 8)|
                    (bBuf[e] & 0x000000FF));
        	 checksum += iFinalValue & 0xFFFFFFFFl;
         }
         realchecksum =0;
         realchecksum = checksum & 0xFFFFFFFFl;
         // Two's complement negation, so the new checksum plus the other words sums to 0; a sum of
         // 0x10 gives 0xfffffff0.
         realchecksum = ~realchecksum+1;
         realchecksum = realchecksum & 0xFFFFFFFFl;
         Trace.warn("The calculated checksum is:  0x"
     		     + Long.toHexString(realchecksum) + ".");
         
         //write the checksum to buffer
         if (bBufBytesAvail == MAX_BUFFER) {
         // Written little-endian over the four bytes ending at iChecksum, and only when the parsed
         // data filled exactly MAX_BUFFER bytes.
         bBuf[iChecksum-3] = (byte)(realchecksum & 0xFF);
         bBuf[iChecksum-2] = (byte)((realchecksum & 0xFF00)>>8);
         bBuf[iChecksum-1] = (byte)((realchecksum & 0xFF0000)>>16);
         bBuf[iChecksum] = (byte)((realchecksum & 0xFF000000)>>24);
         }
             
         
         // bVendor is set only in the bCheckAdapter branch, so with bCheckAdapter false, or with
         // no vendor ID line, this fails unless bypass is enabled.
         if (!bVendor 
            && Utilities.getProperty(HBAConstants.getString(
                  "node_config_allow_bypass_enabled"), 
                  "false").equalsIgnoreCase("false"))
         {
            Trace.warn("Subsystem vendor IDs do not match.  Got " + 
               iVendorId + ", Expected " + m_Adapter.getSubSystemVendorID() + 
               ".");
            errMsg = "Incorrect file detected.  Please use the correct "
               + "FW Table file for the specific HBA.";
            
            return null;
         }
         // The same rule for the device ID line.
         if (!bDevice
            && Utilities.getProperty(HBAConstants.getString(
                  "node_config_allow_bypass_enabled"),                
                  "false").equalsIgnoreCase("false"))
         {
            Trace.warn("Subsystem device IDs do not match.  Got " + 
                iDeviceId  + ", Expected " + m_Adapter.getSubSystemDeviceID() + 
                ".");
            errMsg = "Incorrect file detected.  Please use the correct "
               + "FW Table file for the specific HBA.";
            return null;
            
         }
         inFile.close();
      }
      catch (IOException e)
      {
         // The partial buffer is dumped to the trace before failing.
         DumpByteBuffer(bBuf, bBufBytesAvail);
         errMsg = "ERROR Exception <"+e+">";
         return null;
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
         // Raised when an index runs past bBuf, for example when the data is longer than
         // MAX_BUFFER bytes.
         errMsg = "FW Table file has an invalid size.";
         return null;
      }
      finally
      {
         // Runs on every exit, including the early null returns inside the try.
         if (inFile != null)
            try { inFile.close(); } catch (IOException e) { }
      }

      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

      // The whole MAX_BUFFER-byte array is returned; bytes past the parsed data stay 0.
      return bBuf;
   } // GetByteBuffer( File, String, boolean )
   
   
} // class FWTableFileToByte
///////////////////////////////////////////////////////////////////////////////
