/*
 * Builds a fixed-size byte image of MAX_BUFFER bytes from configuration text lines, read from a
 * file or taken from a list of entries. ParseDataType sorts each line into a comment, a quoted
 * string entry or a numeric entry. String entries are copied byte for byte, while numbers are
 * parsed as hex and stored low byte first; a field whose bit width is not a multiple of eight
 * shares its last byte with the next numeric field. The helpers pass results through instance
 * fields, so each line needs ParseDataType before GetDataType, and GetDataNumBufSize before
 * GetDataNum and GetNumberOfBitsInSharedBuffer. Once every line is consumed the image must be
 * exactly MAX_BUFFER bytes, and three regions each get a 32-bit checksum; the file path also
 * compares the subsystem vendor and device IDs with the adapter. Failures return null and leave a
 * reason in errMsg.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Per-line parsing results live in the instance fields below, so one instance converts one line at
 * a time; GetByteBuffer and GetByteBuffer2 make a fresh output buffer on each call but reuse these
 * fields.
 */
public class CNAMPIConfigFileToByte {

    /**
     * Exact length the assembled image must reach; the last checksum region ends at
     * PORT1_CHECKSUM_BYTE_END_OFFSET, which has the same value.
     */
    public final static int MAX_BUFFER      = 4352;

    private static final String CLASS_NAME = "CNAMPIConfigFileToByte";
    private final static short ERROR_CODE   = -1;
    private final static short TYPE_ERROR   = -1;
    /**
     * Bit flags stored in m_strDataType: TYPE_UNKNOWN marks a skipped line, TYPE_CHAR or TYPE_NUM
     * gives the encoding, and TYPE_CHECKSUM, TYPE_VENDOR_ID or TYPE_DEVICE_ID can be ORed in when
     * the line starts with the matching key.
     */
    private final static short TYPE_UNKNOWN = 0x0001;
    private final static short TYPE_CHAR    = 0x0002;
    private final static short TYPE_NUM     = 0x0004;
    private final static short TYPE_SERIAL  = 0x0010;
    private final static short TYPE_CHECKSUM= 0x0020;
    private final static short TYPE_VENDOR_ID= 0x0040;
    private final static short TYPE_DEVICE_ID= 0x0080;

    /**
     * Shift amount for bits-to-bytes conversion: x >>> 3 equals x / 8 and n << 3 equals n * 8.
     */
    private final static int BYTE_TO_BIT    = 3;
    private final static int BITS_IN_BYTE   = 8;

    /**
     * Lines shorter than MIN_LINE_LEN are treated like comments; MIN_TYPE_LEN and MIN_DATA_LEN are
     * the fewest characters SkipWhiteSpace must find before ']' or the end of the line.
     */
    private final static int MIN_LINE_LEN   = 9;
    private final static int MIN_TYPE_LEN   = 3;
    private final static int MIN_DATA_LEN   = 1;

    private final static char STR_COMMENT   = ';';
    private final static char STR_TYPE_START = '[';
    private final static char STR_TYPE_END = ']';
    private final static char STR_DATA_START = '=';
    private final static char DATA_FLAG_CHAR = '"';
    private final static char DATA_FLAG_NUM = '-';
    /**
     * Key prefixes looked up in HBAConstants; a line gets the matching flag only when it starts
     * with this text exactly, with no leading blanks.
     */
    private final static String STR_CHECKSUM = HBAConstants.getString("NVRAM_DEF_File_Byte_Checksum");
    private final static String STR_VENDOR_ID = HBAConstants.getString("MPI_DEF_File_Byte_Sub_System_Vendor_ID");
    private final static String STR_DEVICE_ID = HBAConstants.getString("MPI_DEF_File_Byte_Sub_System_Device_ID");
    private final static char   STR_OPEN_PAREN = '(';
    private final static char   STR_CLOSE_PAREN = ')';

    /**
     * Each region runs from its START_OFFSET to its END_OFFSET inclusive, and its 4-byte checksum
     * is stored at START_OFFSET2; with step 4, the initial loop's last word starts at 1276 and
     * covers bytes 1276 to 1279, so the regions are 0 to 1279, 1280 to 2815 and 2816 to 4351.
     */
    private final static int   INITIAL_CHECKSUM_BYTE_START_OFFSET = 0;
    private final static int   INITIAL_CHECKSUM_BYTE_START_OFFSET2 = 4;
    private final static int   INITIAL_CHECKSUM_BYTE_END_OFFSET = 1279;
    private final static int   PORT0_CHECKSUM_BYTE_START_OFFSET = 1280;
    private final static int   PORT0_CHECKSUM_BYTE_START_OFFSET2 = 1284;
    private final static int   PORT0_CHECKSUM_BYTE_END_OFFSET = 2815;
    private final static int   PORT1_CHECKSUM_BYTE_START_OFFSET = 2816;
    private final static int   PORT1_CHECKSUM_BYTE_START_OFFSET2 = 2820;
    private final static int   PORT1_CHECKSUM_BYTE_END_OFFSET = 4352;

    /**
     * Output of the latest GetDataNumBufSize call, least significant byte first, one slot per byte
     * of a long; GetDataNum hands out this array itself, so its contents last only until the next
     * numeric line is converted.
     */
    private byte                resBuf[] = new byte[8];
    /**
     * Flags for the line most recently passed to ParseDataType; reset to 0 at the start of every
     * parse.
     */
    private short               m_strDataType;
    /**
     * Bits of resBuf's last byte that are filled by the latest numeric conversion, 0 to 7; a
     * nonzero value means that byte has to be merged with the next numeric field.
     */
    private int                 m_sizeBBufUsed;
    /**
     * Number of bytes GetDataNumBufSize wrote into resBuf, which is also its return value.
     */
    private int                 m_sizeResBuf;
    private String errMsg;
    private Adapter            m_Adapter = null;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    //
    // Constructor
    //
    public CNAMPIConfigFileToByte( Adapter adapter )
    {
        m_Adapter = adapter;
        // Stays in place until a failure overwrites it; a successful conversion does not reset it.
        errMsg = "UNHANDLED ERROR DETECTED";
    }

    public String GetErrMsg()
    {
        return errMsg;
    }

    //
    // Skip any white space, and return -1 if the string has somehow been
    // exceeded or none of the data
    //
    private int SkipWhiteSpace( String str, int iStart, int iEnd, int minLen )
    {
        // Moves iStart forward past blanks, stopping at iEnd at the latest.
        for (; iStart < iEnd; iStart++)
        {
            if (!Character.isWhitespace(str.charAt(iStart)))
            break;
        }
        // Requires at least minLen characters from the first non-blank up to iEnd; when iEnd is -1
        // (no ']' found) the span is negative and -1 comes back, for example iStart 5 and iEnd -1
        // give -6.
        if (iEnd - iStart < minLen)
        return -1;
        // When everything up to iEnd was blank, iStart equals iEnd and the character at iEnd
        // itself is tested, so a caller passing a ']' index gets that index back rather than -1.
        if ( Character.isWhitespace(str.charAt(iStart)))
        return -1;

        return iStart;
    }

    /**
     * minLen 0 only requires that the landing character is not blank.
     */
    private int SkipWhiteSpace( String str, int iStart, int iEnd )
    {
        return SkipWhiteSpace(str, iStart, iEnd, 0);
    }

    //
    // determine the data type and set up the index to the data location
    //
    private short ParseDataType( String str )
    {
    String strTrace = "CNAMPIConfigFileToByte.ParseDataType";
    Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );
        int i, j;

    //
    // Length of the line isn't long enough as expected. It must be a
    // comment line or empty line. So, ignore it.
    //
        m_strDataType = 0;
    // A line starting with ';', even after leading blanks, or shorter than MIN_LINE_LEN is marked
    // TYPE_UNKNOWN and returns 0, which callers skip.
    if ( ( str.startsWith( String.valueOf(STR_COMMENT)) )
    || ( str.length() < MIN_LINE_LEN)
    || ( str.trim().startsWith( String.valueOf(STR_COMMENT)) )
    ) {
        m_strDataType = TYPE_UNKNOWN;
        return 0;
    }

    //
    // Find whether this is the checksum, the subsystem vendor ID or the
    // subsystem device ID entry, or none of them.
    //
    Trace.traceAt( Trace.LEVEL_LOW, strTrace+": looking for checksum/serial" );
        // The key flags are tested before the bracket is examined, and CHAR or NUM is ORed onto
        // them below, so a checksum line can come out as TYPE_CHECKSUM | TYPE_NUM.
        if ( str.startsWith( STR_CHECKSUM ))
        m_strDataType = TYPE_CHECKSUM;
        else if ( str.startsWith( STR_VENDOR_ID ))
        m_strDataType = TYPE_VENDOR_ID;
        else if ( str.startsWith( STR_DEVICE_ID ))
        m_strDataType = TYPE_DEVICE_ID;

    //
    // find the starting position of the data
    //     |
    //     V
    // [xxxxxxxxxxx] - find STR_TYPE_START
    //     V  |
    //     ^  V
    // [xxxxxxxxxxx] find STR_TYPE_END
    //
    Trace.traceAt( Trace.LEVEL_LOW, strTrace+": looking for data type." );
        // indexOf gives -1 without '[', so i becomes 0 and 0 is returned with no CHAR or NUM flag
        // added.
        i = str.indexOf( STR_TYPE_START ) + 1;
        j = str.indexOf( STR_TYPE_END );
        if (i < 1)
        return ((short)i);
        // Finds the first non-blank after '[' and requires at least MIN_TYPE_LEN characters before
        // ']'; the index returned points at that character.
        i = SkipWhiteSpace(str, i, j, MIN_TYPE_LEN);
        if ( i < 0 )
        return (short)i;

        //
        // find what type of data it is if it reaches here
        //
        if ( str.startsWith(String.valueOf(DATA_FLAG_CHAR), i) )
        m_strDataType |= TYPE_CHAR;
        else
        m_strDataType |= TYPE_NUM;

    Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        return ((short)i);
    }

    //
    // Return the data type as a combination of the TYPE_* flags
    // (TYPE_UNKNOWN, TYPE_CHAR, TYPE_NUM, TYPE_CHECKSUM, TYPE_VENDOR_ID,
    // TYPE_DEVICE_ID).
    //
    // The flags should be used with bit-wise operators to determine the
    // return data type. For instance, to determine if it is a char, the
    // following check should query if it was returned
    //
    // (GetDataType & TYPE_CHAR > 0 )
    //
    private short GetDataType()
    {
        return ( m_strDataType );
    }

    //**********************************************************************
    //************************ Process character data **********************
    //**********************************************************************

    //
    // Get the char data max size (number of character) and return the size
    // return -1 if something unexpected happened
    //
    private int GetDataCharSize( String str, int iStart )
    {
        // iStart arrives pointing at the opening quote inside the brackets, so the increment moves
        // to the first character after it.
        int j = str.indexOf( STR_TYPE_END );
        iStart++;

        // At least MIN_TYPE_LEN characters must remain before ']', for example the digits "16"
        // plus the closing quote.
        iStart = SkipWhiteSpace( str, iStart, j, MIN_TYPE_LEN );
        if (iStart < 0)
        return iStart;

        int k;
        // Collects the decimal digits after the quote; with "16" followed by a quote, k stops at
        // the quote and 16 is returned.
        for (k = iStart; k < j; k++)
        {
            if ( !Character.isDigit(str.charAt(k)))
            break;
        }

        // An empty run of digits gives parseInt an empty string, which throws
        // NumberFormatException instead of returning -1.
        return ( Integer.parseInt(str.substring( iStart, k ), 10));
    }

    //
    // Extract the character data between the third and fourth quote.
    // Returns null if its length differs from dataLen.
    //
    private byte[] GetDataChar( String str, int dataLen )
    {
        // i now points just past the first quote
        int i = str.indexOf(DATA_FLAG_CHAR) + 1;

        //
        // skip two more quotes; i now points just past the third quote
        int j ;
        // The first two quotes enclose the size inside the brackets, so after skipping two more
        // the index sits just past the third quote, where the data begins.
        for (j = 0; j < 2; j++)
        i = str.indexOf( DATA_FLAG_CHAR, i) + 1;

        if (i < 0) {
            Trace.warn("invalid index!");
            return null;
        }
        // The fourth quote ends the data; its distance from the third must equal the declared size
        // exactly, so "abc" with a declared size of 4 returns null.
        j = str.indexOf( DATA_FLAG_CHAR, i );
    if ((j-i) != dataLen) {
    Trace.warn( "char data ends 1 char before the 4th quote" );
        return null;
    }
        dataLen = (short)(j-i);
        byte result[] = new byte[dataLen];

        // Each char is cast to byte, keeping its low 8 bits.
        for (int k = 0; k < dataLen; k++ )
            result[k] = (byte)str.charAt(i+k);

    return result;
    }

    //**********************************************************************
    //************************ Process Numerical data **********************
    //**********************************************************************

    //
    // Return the number of bits needed to hold the numerical data size
    //
    private long GetDataNumSize( String str, int iStart )
    {
        // Measures from the first '-' at or after iStart up to ']'; with no '-' the method returns
        // 0.
        int j = str.indexOf( STR_TYPE_END );
        long tmpLong = 0;

        iStart = str.indexOf(DATA_FLAG_NUM, iStart) + 1;
        if (iStart < 1)
        return iStart;

        // Blanks between '-' and the number are skipped, but the token then runs right up to ']',
        // so it must be a bare number with an optional trailing 'h' and no blanks after it.
        iStart = SkipWhiteSpace(str, iStart, j);
        if (iStart < 0)
        return iStart;
        //
        // find if it's a hex or dec.
        //
        // check hex
        //
    boolean bHex = false;
    String token = str.substring( iStart, j );
    // A trailing 'h' selects base 16: "10h" parses as 16, while "10" parses as 10.
    if ( token.endsWith("h")) {
        bHex = true;
        token = token.substring( 0, token.length()-1 );
    }
    if ( !bHex )
        tmpLong = Long.parseLong( token, 10 );
    else
        tmpLong = Long.parseLong( token, 16 );

        // count the bits of the value
        j = 0;
    // Counts the bit length of the parsed number by shifting it right until it is zero: 8 (binary
    // 1000) gives 4 and 16 gives 5, while 0 or a negative number gives 0.
    while ( tmpLong > 0 ) {
        tmpLong >>>= 1;
        j++;
    }

        return j; // number of bits to hold the data.
    }

    //---------------------------------------------------------------------
    //
    private int GetDataNumBufSize( String str, long numberOfBitsRequiredToRepresentData,
                                   byte sharedByte, int numberOfBitsUsedUpInSharedByte)
    {
    // Splits the bit width into whole bytes and leftover bits: for 13 bits, numBytes is 13 >>> 3 =
    // 1 and numBit is 13 ^ (1 << 3) = 13 ^ 8 = 5, so the XOR acts as 13 % 8.
    long numBytes = numberOfBitsRequiredToRepresentData >>> BYTE_TO_BIT;
        long numBit = numberOfBitsRequiredToRepresentData ^ (numBytes << BYTE_TO_BIT);
        int stringLengthInt = str.length();

    String strTrace = "CNAMPIConfigFileToByte.GetDataNumBufSize";
    Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

        String tmpBuf = null;

        // Starts from the bits already held in the shared byte, so an early -1 return leaves
        // m_sizeBBufUsed at that value and m_sizeResBuf at 0.
        m_sizeBBufUsed = numberOfBitsUsedUpInSharedByte;
        m_sizeResBuf = 0;

        //
        // find the starting point of the data
        //
        int i = str.indexOf( STR_DATA_START ) + 1;
        // The value is taken from after the first '=', and at least one non-blank must follow.
        if (i < 1)
        return -1;

        //
        // skip the leading white space
        //
        i = SkipWhiteSpace(str, i, stringLengthInt, MIN_DATA_LEN);
        if (i < 0)
        return i;

        //
        // remove any trailing characters that are not hex
        //
        for (; i < stringLengthInt; stringLengthInt--) {
            // Walks back from the end of the line to the last hex digit, so a value written "1Fh"
            // becomes the token "1F", which parses as 0x1F; reaching the start of the value
            // without a hex digit returns -1.
            if (Character.isDigit(str.charAt( stringLengthInt-1))
        || str.charAt(stringLengthInt-1) == 'a'
        || str.charAt(stringLengthInt-1) == 'A'
        || str.charAt(stringLengthInt-1) == 'b'
        || str.charAt(stringLengthInt-1) == 'B'

        || str.charAt(stringLengthInt-1) == 'c'
        || str.charAt(stringLengthInt-1) == 'C'
        || str.charAt(stringLengthInt-1) == 'd'
        || str.charAt(stringLengthInt-1) == 'D'

        || str.charAt(stringLengthInt-1) == 'e'
        || str.charAt(stringLengthInt-1) == 'E'
        || str.charAt(stringLengthInt-1) == 'f'
        || str.charAt(stringLengthInt-1) == 'F'
        ) {
        break;
        }
    }

    if ( i == stringLengthInt )
        return -1;

    String token = str.substring( i, stringLengthInt );
        // The value is always parsed as hex, whatever base the size in the brackets used.
        long dataValue = Long.parseLong( token, 16 );

    tmpBuf = "Data is *" + dataValue + "* size (" + numBytes +
             "." + numBit + "), buffer filled - " +
             numberOfBitsUsedUpInSharedByte ;

        //
        // Add any remaining bit from the previous holding. If there is
        // a shared byte, then we need to add to the number of bits
        //
        if (numberOfBitsUsedUpInSharedByte > 0) {
            short tmpShort = (short)sharedByte;
        Trace.traceAt( Trace.LEVEL_LOW, "tmpShort (1): "+tmpShort );

            // The new value moves up by the number of bits already held, and the held byte fills
            // the bottom: a held value 0x3 using 4 bits followed by 0x5 gives 0x53.
            dataValue <<= numberOfBitsUsedUpInSharedByte;
            dataValue |= (tmpShort & 0xff); // mask the sign-extending
        Trace.traceAt( Trace.LEVEL_LOW, "tmpShort (2): "+tmpShort );

            // Held bits count toward this field's total; if they fill a whole byte, that byte
            // counts as complete and numBit drops back below 8.
            numBit += numberOfBitsUsedUpInSharedByte;
            if (numBit >= BITS_IN_BYTE) {
                numBit -= BITS_IN_BYTE;
                numBytes++;
            }
        }

        // A partly filled final byte still takes a full slot; for example, 4 new bits plus 0 held
        // bits give numBytes 0 and numBit 4, and the count rises to 1.
        if (numBit > 0)   // remainder bits need one more byte
            numBytes++;

        // Tells the caller how many bits of the last written byte are in use, or 0 when it ended
        // on a byte boundary.
        m_sizeBBufUsed = (int)numBit;

    if ((numBytes > 1) || ((numBytes == 1) && (numBit == 0 ) )) {
        tmpBuf += ". Storing ";
    }
        // Writes numBytes bytes of dataValue low byte first: 0x1234 over two bytes yields
        // resBuf[0] = 0x34 and resBuf[1] = 0x12.
        while (numBytes > 0)
        {
            resBuf[m_sizeResBuf++] = (byte)dataValue;
            dataValue >>>= BITS_IN_BYTE;
            // debug - display all the bytes we keep
            String tmpBuf2 = "";
            String hex = Long.toString( resBuf[m_sizeResBuf-1] & 0xff, 16 );
            if ( hex.length() < 2 )
                tmpBuf2 += "0" + hex + " " ;
            else
                tmpBuf2 += hex + " " ;
            numBytes--;
            // Only fully completed bytes are added to the trace text; a partial last byte is
            // written to resBuf but left out of the trace.
            if ( ((numBytes > 0 ) || ((numBytes == 0 ) && (numBit == 0 )))) {
                hex = Long.toString( resBuf[m_sizeResBuf-1] & 0xff, 16 );
                if ( hex.length() < 2 )
                    tmpBuf += "0" + hex + " " ;
                else
                    tmpBuf += hex + " " ;
            }
        }
    Trace.traceAt( Trace.LEVEL_LOW, strTrace+": tmpBuf: "+tmpBuf );

    Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );

        // Byte count including any partial last byte; the caller holds that byte back when
        // GetNumberOfBitsInSharedBuffer is nonzero.
        return m_sizeResBuf;
    }

    /**
     * Valid only right after GetDataNumBufSize; the caller passes this count back in as the held
     * bit count for the next numeric line.
     */
    private int GetNumberOfBitsInSharedBuffer()
    {
        return m_sizeBBufUsed;
    }

    /**
     * Returns the resBuf field itself, so the caller must finish with these bytes before the next
     * numeric line overwrites them.
     */
    private byte[] GetDataNum()
    {
        return resBuf;
    }

    public void DumpByteBuffer( byte byteBuff[], int size ) 
    {
    String strTrace = "DumpByteBuffer";
    int level = 100;

        if (size != 0) {
            Trace.traceAt( level, "CNAMPIConfigFileToByte."+strTrace+": Resulting Buffer:" );
            String tmpBuf = "     | ";

            for (int i = 0; i < 16; i++)
                tmpBuf += " 0" + Integer.toString(i,16);
            Trace.traceAt( level, "   " + tmpBuf );

            tmpBuf = "  -----";
            for (int i = 0; i < 16; i++)
                tmpBuf += "---";
            Trace.traceAt( level, "   " + tmpBuf );

            for (int i = 0; i < size; i+=16) {
                // Row label is the row number in hex followed by "0": the row starting at offset
                // 32 has i >> 4 = 2 and is labelled "20".
                String hex = Integer.toString((i >> 4), 16);
                tmpBuf = "  " + hex + "0 | ";

                for (int j = 0; j < 16; j++) {
                    // Reads 16 bytes per row starting at i, whatever the size, so a size that is
                    // not a multiple of 16 still prints full rows.
                    int tmpInt = byteBuff[i+j];
                    tmpInt = tmpInt & 0xff;
                    hex = Integer.toString(tmpInt, 16);
                    if (hex.length() < 2) {
                        tmpBuf += " 0" + hex;
                    }
                    else {
                        tmpBuf += " " + hex;
                    }
                }
                Trace.traceAt( level, "   " + tmpBuf );
            }
        }
        else {
            Trace.traceAt( Trace.LEVEL_LOW,
        "CNAMPIConfigFileToByte." + strTrace + " WARNING: Buffer has size of 0" );
        }

    }

/**
 *     Create the byte buffer intended for an eprom from the config dat file
 * Argument(s)   File MPIConfigDatFile - the config dat file
 *         String  serialNum - the adapter serial number (as a string)
 *         boolean bCheckAdapter - check the subsystem vendor/device IDs against the adapter
 * Return Value: The created byte buffer.  Null if there was a problem (errMsg gives reason)
 */
public byte[] GetByteBuffer(File MPIConfigDatFile, String serialNum, boolean bCheckAdapter)
    {
    String strTrace = CLASS_NAME + ".GetByteBuffer";
    String tmpBuf = null;
    // A fresh output image is allocated for each call; byteBufLen counts how many bytes have been
    // appended to it.
    byte[] saveBuf = new byte[MAX_BUFFER];
    int byteBufLen, i;

    byteBufLen = 0;

    // Set only when a vendor or device line is checked with bCheckAdapter true; the closing checks
    // after the checksums require both.
    boolean bVendor = false;
    boolean bDevice = false;

    int level=900;
    Trace.traceAt( level, "IN "+strTrace+"." );

    //
    // Ensure the length of the file to prevent sizes such as 0 or a negative length. 
    //
    if ( MPIConfigDatFile.length() <= 0 ) {
        errMsg = "CNA MPICFG.DAT file has an invalid size.";
        return null;
    }

    BufferedReader inFile = null;
    try {
        // File I/O failures go to the IOException handler below, and the finally block closes the
        // reader on every exit path.
        inFile = new BufferedReader( new FileReader( MPIConfigDatFile ));
        String inLine=null;

        i=0; 
        // tmpByte and tmpByteSize carry a partly filled byte from one numeric line to the next, so
        // they live outside the loop.
        short tmpShort = TYPE_UNKNOWN;
        long dataLen = 0;
        byte tmpByte = 0;
        int tmpByteSize = 0;
        int iVendorId = 0;
        int iDeviceId = 0;
        // Lines are processed in file order, and the byte layout follows that order, so moving a
        // line moves its bytes.
        while ((inLine = inFile.readLine()) != null ) {
        Trace.traceAt( level, strTrace+": Processing line: "+" *"+inLine+"*" );
            // ParseDataType must run before GetDataType, because GetDataType only reports the
            // flags stored by the most recent parse.
            i = ParseDataType( inLine );// sets i to index we should start from
        tmpShort = GetDataType();
        if (( i == ERROR_CODE ) || ( tmpShort == TYPE_ERROR )) {
                errMsg = "MPI Config file has line error - "+inLine;
        return null;
        }
        // skip comment/blank lines
        if ( (tmpShort & TYPE_UNKNOWN) > 0 ) {
        Trace.traceAt( level, strTrace+": comment/blank line ignored" );
        continue;
        }
        // string data is copied straight into the buffer
        if ( (tmpShort & TYPE_CHAR) > 0 ) {
        // i points at the opening quote in the brackets; the declared size is then passed to
        // GetDataChar, which returns null on any length mismatch.
        dataLen = GetDataCharSize( inLine,i);
        System.out.println("fix invalid line:  "+inLine + ".");
        byte tmpByteStr[] = GetDataChar( inLine, (int)dataLen); 
        if (tmpByteStr == null) {
            errMsg = "MPI Config file has line error - "+inLine;
            return null;
        }
        tmpBuf = "Data is a string. Storing *";
        // String bytes are appended as they are, starting at byteBufLen; a byte held back by an
        // earlier numeric field is not merged here.
        for (i = 0; i < dataLen; i++ ) {
            saveBuf[byteBufLen++] = tmpByteStr[i];
            tmpBuf += (char) tmpByteStr[i];
        }
        Trace.traceAt( level, tmpBuf + "* -- "+byteBufLen );
        tmpByteStr = null;
        }
        // not a string:
        else{
        Trace.traceAt( level, strTrace+": identified as NUMERIC type." );
        // dataLen is the bit width taken from the number after '-', not a byte count.
        dataLen = GetDataNumSize( inLine, i );
        Trace.traceAt( level, strTrace+": number of BITS to represent this data is: "+dataLen );
        if ( dataLen == -1 ) {
                errMsg = "Cannot retrieve numerical data size.";
        return null;
        }
        int bufSize;
        if (inLine.indexOf("ffffffff") != -1 ) {
            Trace.warn("The failure case");
        }
        // The held byte and its bit count from the previous numeric line go in, so this field's
        // value is shifted above those bits.
        bufSize = GetDataNumBufSize( inLine, dataLen, tmpByte, tmpByteSize );
                Trace.traceAt( level, strTrace+": bufSize is: "+bufSize );
        if ( bufSize == -1 ) {
                errMsg = "Failed numerical data buffer size retrieval.";
            return null;
        }
        byte tmpByteStr[] = new byte[bufSize];
        // tmpByteStr now refers to resBuf itself rather than the array just allocated, and only
        // its first bufSize entries belong to this line.
        tmpByteStr = GetDataNum();
        // Read before the next numeric line, because GetDataNumBufSize overwrites m_sizeBBufUsed.
        tmpByteSize = GetNumberOfBitsInSharedBuffer(); // needed for next loop
        Trace.traceAt( level, strTrace+": tmpByteSize is: "+tmpByteSize );

        String hex;

        //
        // Vendor check
        //
        if ( ((tmpShort & TYPE_VENDOR_ID) > 0) && (bCheckAdapter == true) ) {
                    // Marks that a vendor line was seen and checked, which the final check after
                    // the checksums requires.
                    bVendor = true;

                    Trace.warn("The parsed Vendor ID is:  " + new String ( tmpByteStr ) + "." );
                    Trace.warn("The parsed Vendor ID is byte 0:  " + tmpByteStr[0] + "." );
                    Trace.warn("The parsed Vendor ID is byte 1:  " + tmpByteStr[1] + "." );

                try
                        {
                // Combines the first two bytes low byte first: bytes 0x34 and 0x12 give ID 0x1234.
                iVendorId = ((((int)tmpByteStr[1]) & 0xFF) << 8) |
                            (((int)tmpByteStr[0]) & 0xFF);

            // The mismatch is rejected only while the bypass property reads "false", which is also
            // its default; any other value, in any case, lets it through, and 0xFFFF in the file
            // matches any adapter.
            if ( Utilities.getProperty( HBAConstants.getString("node_config_allow_bypass_enabled"), "false").equalsIgnoreCase("false") &&
                                 ( (iVendorId != m_Adapter.getSubSystemVendorID()) && (iVendorId != 0xFFFF) ) ) { 
                            Trace.warn( "Subsystem vendor IDs do not match.  Got " + iVendorId + ", Expected " + m_Adapter.getSubSystemVendorID() + "." );
                                        errMsg = "Incorrect file detected.  Please use the correct MPI cfg file for the specific HBA." ;
                                return null;
                            }
                        }
                catch (Exception ex)
                        {
                            // Any exception thrown while reading the property or the adapter ID
                            // also ends with the wrong-file message.
                            Trace.warn( "Unable to parse the subsystem vendor ID.  Got " + tmpByteStr + "." );
                        errMsg = "Incorrect file detected.  Please use the correct MPI cfg file for the specific HBA." ;
                            return null;
                        }
                    }
        //
        // Device check
        //
        else if ( ((tmpShort & TYPE_DEVICE_ID) > 0) && (bCheckAdapter == true) ) {
                    // Same check as for the vendor ID, but against the adapter's subsystem device
                    // ID.
                    bDevice = true;

                    Trace.warn("The parsed Device ID is:  " + new String ( tmpByteStr ) + "." );
                    Trace.warn("The parsed Device ID is byte 0:  " + tmpByteStr[0] + "." );
                    Trace.warn("The parsed Device ID is byte 1:  " + tmpByteStr[1] + "." );

                        try
                        {
                // Same low-byte-first rule as the vendor ID.
                iDeviceId = ((((int)tmpByteStr[1]) & 0xFF) << 8) |
                            ((int)tmpByteStr[0] & 0xFF);

            if ( Utilities.getProperty( HBAConstants.getString("node_config_allow_bypass_enabled"), "false").equalsIgnoreCase("false") &&
                                 ( (iDeviceId != m_Adapter.getSubSystemDeviceID()) && (iDeviceId != 0xFFFF) ) ) { 
                            Trace.warn( "Subsystem device IDs do not match.  Got " + iDeviceId + ", Expected " + m_Adapter.getSubSystemDeviceID() + "." );
                                        errMsg = "Incorrect file detected.  Please use the correct MPI cfg file for the specific HBA." ;
                                return null;
                            }
                        }
                catch (Exception ex)
                        {
                            Trace.warn( "Unable to parse the subsystem device ID.  Got " + tmpByteStr + "." );
                        errMsg = "Incorrect file detected.  Please use the correct MPI cfg file for the specific HBA." ;
                            return null;
                        }
                    }

            // debug - display the parsed bytes
            String hex2;
            
                // Traces every byte this line produced, including a partial last byte that is
                // about to be held back.
                for (int k = 0; k < bufSize; k++) {
                        int tmpInt = tmpByteStr[k];
                        tmpInt = tmpInt & 0xff;
                        hex2 = Integer.toString(tmpInt, 16);
                    String tmpBuf2 = "";
                        if ( hex2.length() < 2 )
                                tmpBuf2 += " 0" + hex2 ;
                    else
                            tmpBuf2 += " " + hex2 ;

                    Trace.traceAt( level, "   "+tmpBuf2 );
                }
        // end of debug
        // a partially filled last byte is kept back and shared with the next item
        if (tmpByteSize > 0)
            tmpByte = tmpByteStr[--bufSize];
        
        // With a partial byte, bufSize was just reduced, so that byte is not written now and
        // returns through tmpByte on the next numeric line; for example, two 4-bit fields 0x3 then
        // 0x5 produce one stored byte 0x53.
        for (i = 0; i < bufSize; i++)
        {
            saveBuf[byteBufLen] = tmpByteStr[i];
            // debug
            String tmpBuf3 = "";
            int tmpInt = saveBuf[byteBufLen];
            tmpInt = tmpInt & 0xff;
            hex = Integer.toString(tmpInt, 16);
            if ( hex.length() < 2 )
                tmpBuf3 += " 0" + hex ;
            else
                tmpBuf3 += " " + hex ;

            byteBufLen++;
        }

        tmpByteStr = null;
                }
        }

int checksum = 0;
long realchecksum = 0;


// The lines must fill the image exactly; a shorter file ends up here, while a longer one overruns
// saveBuf and is caught by the ArrayIndexOutOfBoundsException handler with the same message.
if (byteBufLen != MAX_BUFFER) {
        errMsg = "CNA MPICFG.DAT file has an invalid size.  Check the file and try again." ;
        return null;
}

/* checksum of the initial region, stored at INITIAL_CHECKSUM_BYTE_START_OFFSET2 */


checksum = 0;

// The checksum field is zeroed before summing, so whatever the file put there does not affect the
// result.
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 +  0] = 0;
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 + 1] = 0;
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 + 2] = 0;
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 + 3] = 0;


// Adds the region's little-endian 32-bit words; int addition wraps, so the sum is taken modulo
// 2^32.
for (i = INITIAL_CHECKSUM_BYTE_START_OFFSET ; i < INITIAL_CHECKSUM_BYTE_END_OFFSET; i+=4)
{
	int iValue = ((((int)saveBuf[i]     ) & 0xFF      ) |
  			 (((int)saveBuf[i + 1] ) & 0xFF)  << 8  | 
			 (((int)saveBuf[i + 2] ) & 0xFF) << 16  |                                           
                         (((int)saveBuf[i + 3] ) & 0xFF) << 24 );

  	checksum +=  iValue;
 }


realchecksum = 0;
realchecksum =  (long)( checksum & 0x00000000FFFFFFFF);

	
// ~x + 1 is the two's-complement negation; once its low 32 bits are stored, the region's words sum
// to zero modulo 2^32, so a sum of 0x10 gives a stored value of 0xFFFFFFF0, and 0x10 + 0xFFFFFFF0
// wraps to 0.
realchecksum = ( (~realchecksum  )  + 1);
realchecksum = (realchecksum  & 0x00000000FFFFFFFF);

Trace.warn("The calculated checksum (for initial region) is:  0x" + Long.toHexString(realchecksum) + "." );

// Stored low byte first, matching how the summing loop reads words; each byte cast keeps only the
// low 8 bits.
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 + 0] = (byte)(realchecksum & 0xFF );
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 +1] =  (byte)((realchecksum & 0xFF00) >> 8  );
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 +2] = (byte)((realchecksum & 0xFF0000) >> 16 );
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 + 3] = (byte)((realchecksum & 0xFF000000) >> 24 );

/*******************************************************************************************/
/* now calculate checksum for the Port 0 region */


checksum = 0;

// Same procedure for the region from PORT0_CHECKSUM_BYTE_START_OFFSET to
// PORT0_CHECKSUM_BYTE_END_OFFSET, with its checksum at PORT0_CHECKSUM_BYTE_START_OFFSET2.
saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 +  0] = 0;
saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 + 1] = 0;
saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 + 2] = 0;
saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 + 3] = 0;


for (i = PORT0_CHECKSUM_BYTE_START_OFFSET ; i < PORT0_CHECKSUM_BYTE_END_OFFSET; i+=4)
{
	int iValue = ((((int)saveBuf[i]     ) & 0xFF      ) |
  			 (((int)saveBuf[i + 1] ) & 0xFF)  << 8  | 
			 (((int)saveBuf[i + 2] ) & 0xFF) << 16  |                                           
                         (((int)saveBuf[i + 3] ) & 0xFF) << 24 );

  	checksum +=  iValue;
 }


realchecksum = 0;
realchecksum =  (long)( checksum & 0x00000000FFFFFFFF);

	
realchecksum = ( (~realchecksum  )  + 1);
realchecksum = (realchecksum  & 0x00000000FFFFFFFF);

Trace.warn("The calculated checksum (for Port 0 region) is:  0x" + Long.toHexString(realchecksum) + "." );

saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 + 0] = (byte)(realchecksum & 0xFF );
saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 +1] =  (byte)((realchecksum & 0xFF00) >> 8  );
saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 +2] = (byte)((realchecksum & 0xFF0000) >> 16 );
saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 + 3] = (byte)((realchecksum & 0xFF000000) >> 24 );


/**********************************************************************************************/
/* now the checksum for the third region, prepare region for checksum */


checksum = 0;

// Same procedure for the last region, which reaches the final byte of the image.
saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 +  0] = 0;
saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 + 1] = 0;
saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 + 2] = 0;
saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 + 3] = 0;

// The loop stops below PORT1_CHECKSUM_BYTE_END_OFFSET; its last word starts 4 bytes earlier and
// ends on the image's final byte.
for (i = PORT1_CHECKSUM_BYTE_START_OFFSET ; i < PORT1_CHECKSUM_BYTE_END_OFFSET; i+=4)
{
	int iValue = ((((int)saveBuf[i]     ) & 0xFF      ) |
  			 (((int)saveBuf[i + 1] ) & 0xFF)  << 8  | 
			 (((int)saveBuf[i + 2] ) & 0xFF) << 16  |                                           
                         (((int)saveBuf[i + 3] ) & 0xFF) << 24 );

  	checksum +=  iValue;
 }


realchecksum = 0;
realchecksum =  (long)( checksum & 0x00000000FFFFFFFF);


realchecksum = ( (~realchecksum  )  + 1);
realchecksum = (realchecksum  & 0x00000000FFFFFFFF);

Trace.warn("The calculated checksum (for Port 1 region) is:  0x" + Long.toHexString(realchecksum) + "." );

saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 + 0] = (byte)(realchecksum & 0xFF );
saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 +1] =  (byte)((realchecksum & 0xFF00) >> 8  );
saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 +2] = (byte)((realchecksum & 0xFF0000) >> 16 );
saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 + 3] = (byte)((realchecksum & 0xFF000000) >> 24 );

// bVendor is set only inside the vendor check, which runs only when bCheckAdapter is true, so with
// bCheckAdapter false this returns null unless the bypass property is set to something other than
// "false".
if ( (bVendor == false) && 
         ( Utilities.getProperty( HBAConstants.getString("node_config_allow_bypass_enabled"), 
	   "false").equalsIgnoreCase("false")) ) {
                    Trace.warn( "Subsystem vendor IDs do not match.  Got " + iVendorId + ", Expected " + m_Adapter.getSubSystemVendorID() + "." );
                            errMsg = "Incorrect file detected.  Please use the correct MPI cfg file for the specific HBA." ;
                    return null;
            }

// The same rule applies to the device ID entry.
if ( (bDevice == false) && 
         ( Utilities.getProperty( HBAConstants.getString("node_config_allow_bypass_enabled"), "false").equalsIgnoreCase("false")) ) {
    Trace.warn( "Subsystem device IDs do not match.  Got " + iDeviceId + ", Expected " + m_Adapter.getSubSystemDeviceID() + "." );
        errMsg = "Incorrect file detected.  Please use the correct MPI cfg file for the specific HBA." ;
            return null;
        }

inFile.close();

}
catch (IOException e)
{ 
       // Dumps the partly built image to the trace before giving up; other runtime exceptions,
       // such as NumberFormatException from the numeric parsers, are not caught here and reach the
       // caller.
       DumpByteBuffer( saveBuf, byteBufLen );
       errMsg = "ERROR Exception <" + e + ">" ;
       return null;
}
catch (ArrayIndexOutOfBoundsException e)
{
       // Writing past MAX_BUFFER ends here, so an oversized file gets the same message as a short
       // one.
       errMsg = "CNA MPICFG.DAT file has an invalid size.  Check the file and try again." ;
       return null;
}
finally
{
       if (inFile != null) {
           try { inFile.close(); } catch (IOException e) { }
       }
}
Trace.traceAt( level, "OUT "+strTrace+"." );
// On success the caller gets the whole image with all three checksum fields filled in.
return saveBuf;
    }




    /**
     * Runs the same line conversion and checksum steps over a Vector of CNAMPIConfigDatFileEntry
     * objects, but does no vendor or device ID checks, and it turns any exception into errMsg and
     * returns null.
     */
    public byte[] GetByteBuffer2(Vector lineVector, String serialNum, boolean bCheckAdapter)
    {
    String strTrace = CLASS_NAME + ".GetByteBuffer2";
    String tmpBuf = null;
    byte[] saveBuf = new byte[MAX_BUFFER];
    int byteBufLen, i;

    byteBufLen = 0;

    boolean bVendor = false;
    boolean bDevice = false;

    int level=900;
    Trace.traceAt( level, "IN "+strTrace+"." );


    try {
        String inLine=null;

        i=0; 
        short tmpShort = TYPE_UNKNOWN;
        long dataLen = 0;
        byte tmpByte = 0;
        int tmpByteSize = 0;

	for (int index=0; index<lineVector.size(); index++) {
            CNAMPIConfigDatFileEntry line = (CNAMPIConfigDatFileEntry) lineVector.elementAt(index);
            
            // Each entry's prefix and suffix are joined back into one line before parsing, so the
            // line must parse the same way a line read from the file does.
            inLine= line.m_linePrefixString+line.m_lineSuffixString;

            i = ParseDataType( inLine );// sets i to index we should start from
        tmpShort = GetDataType();
        if (( i == ERROR_CODE ) || ( tmpShort == TYPE_ERROR )) {
                errMsg = "MPI Config file has line error - "+inLine;
        return null;
        }
        // skip comment/blank lines
        if ( (tmpShort & TYPE_UNKNOWN) > 0 ) {
        Trace.traceAt( level, strTrace+": comment/blank line ignored" );
        continue;
        }
        // string data is copied straight into the buffer
        if ( (tmpShort & TYPE_CHAR) > 0 ) {
        dataLen = GetDataCharSize( inLine,i);
        System.out.println("fix invalid line:  "+inLine + ".");
        // A null result, from a length mismatch, fails on the next line's indexing, and the catch
        // below turns that into errMsg.
        byte tmpByteStr[] = GetDataChar( inLine, (int)dataLen); 
        tmpBuf = "Data is a string. Storing *";
        for (i = 0; i < dataLen; i++ ) {
            saveBuf[byteBufLen++] = tmpByteStr[i];
            tmpBuf += (char) tmpByteStr[i];
        }
        Trace.traceAt( level, tmpBuf + "* -- "+byteBufLen );
        tmpByteStr = null;
        }
        // not a string:
        else{
        Trace.traceAt( level, strTrace+": identified as NUMERIC type." );
        dataLen = GetDataNumSize( inLine, i );
        Trace.traceAt( level, strTrace+": number of BITS to represent this data is: "+dataLen );
        if ( dataLen == -1 ) {
                errMsg = "Cannot retrieve numerical data size.";
        return null;
        }
        int bufSize;
	        if (inLine.indexOf("ffffffff") != -1 ) {
            Trace.warn("The failure case");
        }
        // The held byte and its bit count carry over between entries exactly as in GetByteBuffer.
        bufSize = GetDataNumBufSize( inLine, dataLen, tmpByte, tmpByteSize );
                Trace.traceAt( level, strTrace+": bufSize is: "+bufSize );
        if ( bufSize == -1 ) {
                errMsg = "Failed numerical data buffer size retrieval.";
            return null;
        }
        byte tmpByteStr[] = new byte[bufSize];
        tmpByteStr = GetDataNum();
        // Read before the next numeric entry, because GetDataNumBufSize overwrites m_sizeBBufUsed.
        tmpByteSize = GetNumberOfBitsInSharedBuffer(); // needed for next loop
        Trace.traceAt( level, strTrace+": tmpByteSize is: "+tmpByteSize );

        String hex;

            // debug - display the parsed bytes
            String hex2;
            
                for (int k = 0; k < bufSize; k++) {
                        int tmpInt = tmpByteStr[k];
                        tmpInt = tmpInt & 0xff;
                        hex2 = Integer.toString(tmpInt, 16);
                    String tmpBuf2 = "";
                        if ( hex2.length() < 2 )
                                tmpBuf2 += " 0" + hex2 ;
                    else
                            tmpBuf2 += " " + hex2 ;

                    Trace.traceAt( level, "   "+tmpBuf2 );
                }
        // end of debug
        // a partially filled last byte is kept back and shared with the next item
        if (tmpByteSize > 0)
            tmpByte = tmpByteStr[--bufSize];
        
        for (i = 0; i < bufSize; i++)
        {
            saveBuf[byteBufLen] = tmpByteStr[i];
            // debug
            String tmpBuf3 = "";
            int tmpInt = saveBuf[byteBufLen];
            tmpInt = tmpInt & 0xff;
            hex = Integer.toString(tmpInt, 16);
            if ( hex.length() < 2 )
                tmpBuf3 += " 0" + hex ;
            else
                tmpBuf3 += " " + hex ;

            byteBufLen++;
        }

        tmpByteStr = null;
                }
    }     // for loop

    // The entries must fill the image exactly; more bytes than MAX_BUFFER overrun saveBuf and
    // reach the catch below instead.
    if (byteBufLen != MAX_BUFFER) {
        errMsg = "CNA MPICFG.DAT file has an invalid size.  Check the file and try again." ;
        return null;
    }
        
int checksum = 0;
long realchecksum = 0;


/* checksum of the initial region, stored at INITIAL_CHECKSUM_BYTE_START_OFFSET2 */


checksum = 0;

// Zeroes the checksum field before summing so the entries' own bytes there do not affect the
// result.
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 +  0] = 0;
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 + 1] = 0;
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 + 2] = 0;
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 + 3] = 0;


for (i = INITIAL_CHECKSUM_BYTE_START_OFFSET ; i < INITIAL_CHECKSUM_BYTE_END_OFFSET; i+=4)
{
	int iValue = ((((int)saveBuf[i]     ) & 0xFF      ) |
  			 (((int)saveBuf[i + 1] ) & 0xFF)  << 8  | 
			 (((int)saveBuf[i + 2] ) & 0xFF) << 16  |                                           
                         (((int)saveBuf[i + 3] ) & 0xFF) << 24 );

  	checksum +=  iValue;
 }


realchecksum = 0;
realchecksum =  (long)( checksum & 0x00000000FFFFFFFF);

	
// Negation modulo 2^32, as in GetByteBuffer: the stored low 32 bits make the region's words sum to
// zero.
realchecksum = ( (~realchecksum  )  + 1);
realchecksum = (realchecksum  & 0x00000000FFFFFFFF);

Trace.warn("The calculated checksum (for initial region) is:  0x" + Long.toHexString(realchecksum) + "." );

saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 + 0] = (byte)(realchecksum & 0xFF );
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 +1] =  (byte)((realchecksum & 0xFF00) >> 8  );
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 +2] = (byte)((realchecksum & 0xFF0000) >> 16 );
saveBuf[INITIAL_CHECKSUM_BYTE_START_OFFSET2 + 3] = (byte)((realchecksum & 0xFF000000) >> 24 );

/*******************************************************************************************/
/* now calculate checksum for the Port 0 region */


checksum = 0;

saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 +  0] = 0;
saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 + 1] = 0;
saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 + 2] = 0;
saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 + 3] = 0;


for (i = PORT0_CHECKSUM_BYTE_START_OFFSET ; i < PORT0_CHECKSUM_BYTE_END_OFFSET; i+=4)
{
	int iValue = ((((int)saveBuf[i]     ) & 0xFF      ) |
  			 (((int)saveBuf[i + 1] ) & 0xFF)  << 8  | 
			 (((int)saveBuf[i + 2] ) & 0xFF) << 16  |                                           
                         (((int)saveBuf[i + 3] ) & 0xFF) << 24 );

  	checksum +=  iValue;
 }


realchecksum = 0;
realchecksum =  (long)( checksum & 0x00000000FFFFFFFF);

	
realchecksum = ( (~realchecksum  )  + 1);
realchecksum = (realchecksum  & 0x00000000FFFFFFFF);

Trace.warn("The calculated checksum (for Port 0 region) is:  0x" + Long.toHexString(realchecksum) + "." );

saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 + 0] = (byte)(realchecksum & 0xFF );
saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 +1] =  (byte)((realchecksum & 0xFF00) >> 8  );
saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 +2] = (byte)((realchecksum & 0xFF0000) >> 16 );
saveBuf[PORT0_CHECKSUM_BYTE_START_OFFSET2 + 3] = (byte)((realchecksum & 0xFF000000) >> 24 );


/**********************************************************************************************/
/* now the checksum for the third region, prepare region for checksum */


checksum = 0;

saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 +  0] = 0;
saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 + 1] = 0;
saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 + 2] = 0;
saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 + 3] = 0;

for (i = PORT1_CHECKSUM_BYTE_START_OFFSET ; i < PORT1_CHECKSUM_BYTE_END_OFFSET; i+=4)
{
	int iValue = ((((int)saveBuf[i]     ) & 0xFF      ) |
  			 (((int)saveBuf[i + 1] ) & 0xFF)  << 8  | 
			 (((int)saveBuf[i + 2] ) & 0xFF) << 16  |                                           
                         (((int)saveBuf[i + 3] ) & 0xFF) << 24 );

  	checksum +=  iValue;
 }


realchecksum = 0;
realchecksum =  (long)( checksum & 0x00000000FFFFFFFF);


realchecksum = ( (~realchecksum  )  + 1);
realchecksum = (realchecksum  & 0x00000000FFFFFFFF);

Trace.warn("The calculated checksum (for Port 1 region) is:  0x" + Long.toHexString(realchecksum) + "." );

saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 + 0] = (byte)(realchecksum & 0xFF );
saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 +1] =  (byte)((realchecksum & 0xFF00) >> 8  );
saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 +2] = (byte)((realchecksum & 0xFF0000) >> 16 );
saveBuf[PORT1_CHECKSUM_BYTE_START_OFFSET2 + 3] = (byte)((realchecksum & 0xFF000000) >> 24 );
}
catch (Exception e)
{ 
       // Catches every exception, including parse errors, out-of-range indexes and null results,
       // dumps the partial image and reports the exception text in errMsg.
       DumpByteBuffer( saveBuf, byteBufLen );
       errMsg = "ERROR Exception <" + e + ">" ;
       return null;
}
Trace.traceAt( level, "OUT "+strTrace+"." );
return saveBuf;
}
    
}  //end of class
