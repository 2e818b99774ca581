package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.core.client.GWT;

import com.rennemex.qms.hba.gwt.client.HBAConstants;

// this class represents a line in the NVRAM definition file
class NVRAMDatFileEntry {
  // class constants
  final static int LINE_TYPE_ERROR       = -1;
  final static int LINE_TYPE_COMMENT     =  0;
  final static int LINE_TYPE_DATA        =  1;
  final static int LINE_TYPE_SS_VENDOR_ID=  2;
  final static int LINE_TYPE_SS_DEVICE_ID=  3;
  final static int LINE_TYPE_STRING      =  4;
  final static int BITS_IN_BYTE  = 8;

  final static char commentchar = ';';
  final static String VENDOR_ID_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_Vendor_ID");
  final static String VENDOR_ID_STRING_OLD = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_ID_msw");
  final static String DEV_ID_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_Device_ID");
  final static String DEV_ID_STRING_OLD = HBAConstants.getString("NVRAM_DEF_File_Parse_SubSystem_ID_lsw");
  // regex matching for empty line
  final static String EMPTY_LINE_MATCH_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_Empty_Line");
  final static RegexIf EMPTY_LINE_MATCH_RegexIf[] =
  {
    new RegexIf(4, null, 0, -1),
  };
  // regex matching for integer line
  final static RegexIf INT_MATCH_RegexIf[] =
  {
    new RegexIf(0, null, 0, -1),
    new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1),
    new RegexIf(4, null, 0, -1),
    new RegexIf(2, null, 1, -1),
    new RegexIf(4, null, 0, -1),
    new RegexIf(1, HBAConstants.getString("Dash"), 1, 1),
    new RegexIf(4, null, 0, -1),
    new RegexIf(2, null, 1, -1),
    new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1),
    new RegexIf(4, null, 0, -1),
    new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1),
    new RegexIf(4, null, 0, -1),
    new RegexIf(2, null, 1, -1),
    new RegexIf(4, null, 0, -1),
  };
  final static String INT_MATCH_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_Int_Match");

  // regex matching for string lines
  final static RegexIf STRING_MATCH_RegexIf[] =
  {
    new RegexIf(0, null, 0, -1),
    new RegexIf(1, HBAConstants.getString("Open_Backet"), 1, 1),
    new RegexIf(4, null, 0, -1),
    new RegexIf(1, HBAConstants.getString("Quote"), 1, 1),
    new RegexIf(4, null, 0, -1),
    new RegexIf(2, null, 1, -1),
    new RegexIf(4, null, 0, -1),
    new RegexIf(1, HBAConstants.getString("NVRAM_DEF_File_Parse_Characters"), 1, 1),
    new RegexIf(4, null, 0, -1),
    new RegexIf(1, HBAConstants.getString("Quote"), 1, 1),
    new RegexIf(4, null, 0, -1),
    new RegexIf(1, HBAConstants.getString("Close_Backet"), 1, 1),
    new RegexIf(4, null, 0, -1),
    new RegexIf(1, HBAConstants.getString("Equals_Sign"), 1, 1),
    new RegexIf(0, null, 0, -1),
  };
  final static String STR_MATCH_STRING = HBAConstants.getString("NVRAM_DEF_File_Parse_String_Match");

  String m_sampleLineString = null; // contents of a sample line
  String m_linePrefixString = null; // prefix string which stays same when writing to image for this line
  String m_lineSuffixString = null; // suffix string which needs to be re fetched from the image when reading
  int m_nLineType = LINE_TYPE_ERROR; // type of this line. Valid values are defined above
  // members set after parsing sample line
  int m_nDataLenBytes = 0; // contains the number of bytes to store data
  int m_nDataLenBits = 0; // contains the number of bits in the last byte of the data field
  int m_nIntegerValue = 0; // contains integer read from sample line of vendor/device id line only

  // member methods
  // this method is used during the parse time to determine the type of data field
  void decodeSampleLine()
  {
    SmallRegex tSmallRegex = new SmallRegex();
    //
    // first check if this is an empty line
    //
    tSmallRegex.setRegexToCheck(EMPTY_LINE_MATCH_RegexIf);
    // A ';' anywhere makes the whole line a comment, even if it also holds a data field. The whole
    // line is kept as the prefix.
    if ((m_sampleLineString.indexOf(commentchar) != -1) || (tSmallRegex.match(m_sampleLineString)))
    {
      m_nLineType = LINE_TYPE_COMMENT;
      // comment lines and empty lines do not have data fields
      m_linePrefixString = m_sampleLineString;
      m_nDataLenBytes = 0;
      m_nDataLenBits = 0;
      return;
    }
    // next check for string match, done on the lower case line
    tSmallRegex.setRegexToCheck(STRING_MATCH_RegexIf);
    // Matching is done on a lower-cased copy, but the prefix is cut from the original line, so the
    // match indices must also hold for the original.
    if (tSmallRegex.match(m_sampleLineString.toLowerCase()))
    {
      // this line is matched with a string
      // keep the prefix string as is
      m_linePrefixString = m_sampleLineString.substring(0,
                                  tSmallRegex.getStartIndex(14));
      // extract string length and return
      String stringLengthString = tSmallRegex.getString(5);
      int nStringLength = 0;
      try
      {
       nStringLength = Integer.parseInt(stringLengthString);
      }
      catch (Exception e)
      {
        GWT.log("decodeSampleLine(): Exception decoding string"+stringLengthString+e+e.toString()+".");
        e.printStackTrace();
        // A length that is not a number marks the line as an error, and no data length is set.
        m_nLineType = LINE_TYPE_ERROR;
        return;
      }
      m_nDataLenBytes = nStringLength;
      m_nDataLenBits = 0;
      m_nLineType = LINE_TYPE_STRING;
      return;
    }
    // next check for integer match
    tSmallRegex.setRegexToCheck(INT_MATCH_RegexIf);
    if (tSmallRegex.match(m_sampleLineString))
    {
      // this line is matched with an integer
      m_linePrefixString = m_sampleLineString.substring(0, tSmallRegex.getStartIndex(11));
      // now that we have a line prefix, start extracting the dataline
      String dataLowBoundryString = tSmallRegex.getString(3);
      String dataHighBoundryString = tSmallRegex.getString(7);
      int nDataHighBoundry = 0;
      int nDataLowBoundry = 0;
      try
      {
       nDataLowBoundry = Integer.parseInt(dataLowBoundryString);
       nDataHighBoundry = Integer.parseInt(dataHighBoundryString);
      }
      catch (Exception e)
      {
        GWT.log("decodeSampleLine(): Exception decoding string"+
                   dataLowBoundryString+dataHighBoundryString+e+e.toString()+".");
        e.printStackTrace();
        m_nLineType = LINE_TYPE_ERROR;
        return;
      }
      // weed out any weird cases
      if (nDataLowBoundry >= nDataHighBoundry || nDataLowBoundry < 0)
      {
        m_nLineType = LINE_TYPE_ERROR;
        return;
      }
      // now calculate the number of bits needed to represent nDataHighBoundry
      int nDataLenBits = (((int) (Math.log((double) nDataHighBoundry)/Math.log(2.0)))+1);
      m_nDataLenBytes = nDataLenBits/8;
      m_nDataLenBits = nDataLenBits%8;
       // check if we can log this line as vendor id/sub system id
      if (m_linePrefixString.toLowerCase().indexOf(VENDOR_ID_STRING.toLowerCase()) != -1 ||
          m_linePrefixString.toLowerCase().indexOf(VENDOR_ID_STRING_OLD.toLowerCase()) != -1)
        m_nLineType = LINE_TYPE_SS_VENDOR_ID;
      else if (m_linePrefixString.toLowerCase().indexOf(DEV_ID_STRING.toLowerCase()) != -1 ||
          m_linePrefixString.toLowerCase().indexOf(DEV_ID_STRING_OLD.toLowerCase()) != -1)
        m_nLineType = LINE_TYPE_SS_DEVICE_ID;
      else
        m_nLineType = LINE_TYPE_DATA;
      // if this was vendor id/device id, get the integer value read
      if (m_nLineType == LINE_TYPE_SS_DEVICE_ID || m_nLineType == LINE_TYPE_SS_VENDOR_ID)
      {
        String readString = tSmallRegex.getString(12);
        try
        {
          m_nIntegerValue = (Integer.parseInt(readString.trim()));
        }
        catch (Exception e)
        {
          GWT.log("decodeSampleLine(): Exception decoding string"+
                     readString+e+e.toString()+".");
          e.printStackTrace();
          m_nLineType = LINE_TYPE_ERROR;
          return;
        }
      }
      return;
    }
    else
    {
      // this should be an undefined line type
      m_nLineType = LINE_TYPE_ERROR;
      return;
    }
  }

  // this method reads the data field of this line from the image buffer at the given offset
  // and builds the suffix string from it; returns false for an undefined line type
  boolean buildSuffixString(byte[] bufToWriteOrReadFrom, NVRAMOffset tNVRAMOffset)
  {
    int currentdataBit = 0;
    byte[] imageBuf=null;
    // The suffix is always rebuilt from scratch, starting with a single space.
    m_lineSuffixString = HBAConstants.getString("Space"); // 1 space between prefix and delimiter
    if (m_nLineType != LINE_TYPE_COMMENT)
    {
      if (m_nLineType == LINE_TYPE_DATA || m_nLineType == LINE_TYPE_SS_DEVICE_ID || m_nLineType == LINE_TYPE_SS_VENDOR_ID)
      { // this is an integer
        // first read the integer from the buffer
        int integerValue = 0;
        // A field whose width is not a whole number of bytes is read bit by bit. It goes from its
        // highest bit index down to 0, so the bit at the highest index becomes the most
        // significant bit of the value.
        if (m_nDataLenBits > 0)
        { // this is a bit by bit integer
          currentdataBit = BITS_IN_BYTE*m_nDataLenBytes + m_nDataLenBits - 1;
          while (currentdataBit >= 0)
          {
            integerValue *= 2;
            integerValue += get(bufToWriteOrReadFrom, tNVRAMOffset, currentdataBit, true);
            currentdataBit--;
          }
        }
        else
        { // this is a byte by byte integer
          // Whole-byte fields are read little-endian. Bytes 0x34 0x12 in the image become 0x12 *
          // 256 + 0x34 = 4660. An int array keeps bytes of 128 or more from turning negative.
          int[] intImageBuf = new int[m_nDataLenBytes];
          currentdataBit = 0;
          while (currentdataBit < (BITS_IN_BYTE*m_nDataLenBytes))
          {
            // Bits 0-7 fill the last slot and bits 8-15 the slot before it, so the first image
            // byte ends up least significant.
            intImageBuf[(m_nDataLenBytes - 1) - (currentdataBit/BITS_IN_BYTE)] *= 2;
            intImageBuf[(m_nDataLenBytes - 1) - (currentdataBit/BITS_IN_BYTE)] += get(bufToWriteOrReadFrom, tNVRAMOffset, currentdataBit, false);
            currentdataBit++;
          }
          for (int j = 0; j < m_nDataLenBytes; j++)
          {
            integerValue *= 256;
            integerValue += intImageBuf[j];
          }
        }
        // now set the correct suffix
        m_lineSuffixString = m_lineSuffixString.concat(Integer.toString(integerValue));
      }
      else if (m_nLineType != LINE_TYPE_STRING)
        return false;
      else // this is a string
      {
        imageBuf = new byte[m_nDataLenBytes];
        currentdataBit = 0;
        while (currentdataBit < (BITS_IN_BYTE*m_nDataLenBytes + m_nDataLenBits))
        {
          // Each byte is filled most significant bit first. Shifting through the signed byte
          // wraps, but it still ends with the original bit pattern.
          imageBuf[currentdataBit/BITS_IN_BYTE] *= 2;
          imageBuf[currentdataBit/BITS_IN_BYTE] +=
                     get(bufToWriteOrReadFrom, tNVRAMOffset, currentdataBit, false);
          currentdataBit++;
        }
        // replace non printable characters with spaces
        int i =0;
        while (i < m_nDataLenBytes)
        {
          // Bytes with the high bit set are negative as Java bytes, so they are also replaced by
          // spaces here.
          if (imageBuf[i] < 32)
            imageBuf[i] = (byte) 32;
          i++;
        }
        // now set the correct suffix
        m_lineSuffixString = m_lineSuffixString.concat(HBAConstants.getString("Quote")+
                                  (new String(imageBuf))+HBAConstants.getString("Quote"));
      }
    }
    // The end marker is appended to comment lines too, because they skip the data branch.
    m_lineSuffixString = m_lineSuffixString.concat(HBAConstants.getString("NVRAM_DEF_End_Of_File"));
    return true;
  }
  // this routine gets a single bit from the buffer specified
  static byte get(byte[] bufToWriteOrReadFrom, NVRAMOffset tNVRAMOffset,
                          int currentdataBit, boolean bReverse)
  {
    // Example: with nByte 10, nBit 6 and bit 3, the bit is found in byte 11 at position 1.
    int nByteToCheck = tNVRAMOffset.nByte+
                   (tNVRAMOffset.nBit+currentdataBit)/BITS_IN_BYTE;
    int nBitToCheck = (tNVRAMOffset.nBit+currentdataBit)%BITS_IN_BYTE;
    // By default, bit positions count from the most significant bit, so position 1 gives mask
    // 0x40. The reverse mode counts from the least significant bit, so position 1 gives mask 0x02.
    int nBitExtractMask = 1 << ((BITS_IN_BYTE-1-nBitToCheck));
    if (bReverse)
      nBitExtractMask = 1 << nBitToCheck;
    if ((bufToWriteOrReadFrom[nByteToCheck] & nBitExtractMask) == 0)
    {
      return 0;
    }
    return 1;
  }
}
