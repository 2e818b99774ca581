package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.util.StringUtilities;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;

/**
 * Base class for the messages sent to and received from fabric devices.
 *
 * This is not a thread safe class. Sends and receives of a UtilMessage over the
 * network must be performed sequentially.
 **/

public abstract class UtilMessage {

  /* the offsets in the message for the various fields */
  protected static final int UM_HEADER_0 = 0;
  protected static final int UM_HEADER_1 = UM_HEADER_0 + 1;
  protected static final int UM_STATUS_FLAG = UM_HEADER_1 + 1;
  protected static final int UM_CONTROL_FLAG = UM_STATUS_FLAG + 1;
  protected static final int UM_DESTINATION_ADDRESS = UM_CONTROL_FLAG + 1;
  /**
   * UM_STAGE_TYPES shares offset 4 with UM_DESTINATION_ADDRESS, so both name the same four bytes.
   * The command code follows at 8 and the data length at 10.
   */
  protected static final int UM_STAGE_TYPES = UM_CONTROL_FLAG + 1;
  protected static final int UM_COMMAND_CODE = UM_STAGE_TYPES + 4;
  protected static final int UM_DATA_LENGTH = UM_COMMAND_CODE + 2;
  /**
   * Only the version 1 header has this sequence field (bytes 12..15), which is why version 1
   * payload starts at 16 and version 0 payload at 12.
   */
  protected static final int UM_SEQUENCE_CODE = UM_DATA_LENGTH + 2;
  protected static final int UM_DATA_V1 = UM_SEQUENCE_CODE + 4;
  protected static final int UM_DATA_V0 = UM_DATA_LENGTH + 2; // DIFFERENT
                                                              // OFFSET, NO SEQ
                                                              // NUMBER
  protected static final int UM_VERSION1_HEADER_LENGTH = UM_DATA_LENGTH + 2
      + 4;
  /**
   * Version 1 headers are 16 bytes and version 0 headers are 12. dataBuffer is always sized for
   * the 16-byte header.
   */
  protected static final int UM_VERSION0_HEADER_LENGTH = UM_STAGE_TYPES + 4
      + 2 + 2;

  protected static int MAX_TRIES = 1;
  /**
   * 17 (0x11) has high nibble 0x10, which the payload offset switches read as the version 1
   * layout. The version 0 byte 0 reads as layout 0. unpack compares this byte with the first byte
   * of the reply.
   */
  private static final int UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_0 = 17;
  private static final int UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_1 = 0;

  private static final int UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_0 = 0;
  private static final int UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_1 = 0;

  private static final int UM_MAX_SEQ_NUMBER = 0x7FFFFFFF, UM_PORT = 5000;

  protected static final int FIXED_SEQ_NUMBER = 1;

  /**
   * This counter starts above FIXED_SEQ_NUMBER and is shared by all messages. seqLock guards the
   * increment.
   */
  private static int nextSeqNumber = FIXED_SEQ_NUMBER + 1;
  private static Object seqLock = new Object();

  public UtilMessage(UtilDestination d, int theCommandCode,
      UtilEventListener uel, int dataLength) {
    listener = uel;
    destination = d;
    setDataLength(dataLength);
    command = theCommandCode;
  }

  public UtilMessage(UtilDestination d, int theCommandCode,
      UtilEventListener uel, int dataLength, boolean useFixedSeqNum) {
    listener = uel;
    destination = d;
    setDataLength(dataLength);
    command = theCommandCode;

    // A message built this way always goes out as sequence 1, because assignSeqNumber keeps any
    // value other than -1.
    if (useFixedSeqNum) {
      seqNumber = FIXED_SEQ_NUMBER;
    }
  }

  public String toString() {
    return "UtilMessage =" + getClass() + " Status =" + messageStatus
        + " fcaddr=" + fcAddress + "error code=" + errorCode + "seqNum="
        + seqNumber;
  }
  
  /**
   * Status 103 gives no error. 104 wraps the device's error byte. Any other status is itself
   * wrapped as the error code.
   */
  public ErrorType getErrorType() {
    int errorCode;
    switch (getStatus()) {
      case 103:
        return null;
      case 104:
        errorCode = getErrorCode();
        break;
      default:
        errorCode = getStatus();
    }
    return new UtilError(errorCode);
  }

  /**
   * Builds a diagnostic dump of the message. destination must be set, since its fields are read
   * unconditionally.
   */
  public String getDataTransfered() {
    String dataTransfered = " Class=" + getClass() + " status="
        + getStatus() + " error code =" + getErrorCode()
        + " getErrorCodeStr=" + getErrorCodeStr()
        + " dest.toString=" + destination.toString()
        + " dest=" + destination.getClass().getName() + "@"
        + Integer.toHexString(destination.hashCode())
        + " dest.fcaddr="
        + Integer.toHexString(destination.getFcAddress())
        + " dest.isReachable=" + destination.isReachable()
        + " sendEvenIfUnreachable=" + sendEvenIfUnreachable()
        + " getListener=" + getListener() + " getExpectReply="
        + getExpectReply() + " getSendAgain=" + getSendAgain()
        + " getTimeoutValue=" + getTimeoutValue();

    if (sendPacket != null) {
      dataTransfered += " ip addr="
          + sendPacket.getAddress().getHostAddress();
      dataTransfered += " data sent= ";
      byte[] d = sendPacket.getData();
      int len = sendPacket.getLength();

      // The data is dumped in groups of 16 bytes, so a 40-byte packet prints as 16, 16 and 8.
      for (int x = 0; x < len; x += 16) {
        int arrLen = 16;

        if ((x + arrLen) > len) {
          arrLen = len - x;
        }

        dataTransfered += StringUtilities.byteArrayToString(d, x, arrLen,
            ".");
        dataTransfered += "  ";
      }
    }

    if (receivePacket != null) {
      dataTransfered += "data returned= ";

      byte[] d = receivePacket.getData();
      int len = receivePacket.getLength();

      for (int x = 0; x < len; x += 16) {
        int arrLen = 16;

        if ((x + arrLen) > len) {
          arrLen = len - x;
        }

        dataTransfered += StringUtilities.byteArrayToString(d, x, arrLen,
            ".");
        dataTransfered += "  ";
      }
    }

    return dataTransfered;
  }

  boolean getSendAgain() {
    return sendAgain;
  }

  /**
   * Returns the key of this message, the destination's FC address
   * 
   * @return the key
   */
  public Object getKey() {
    // The key is cached on first use. setDestination clears it so it follows the new destination's
    // FC address.
    if (key == null) {
      key = new Integer(destination.getFcAddress());
    }

    return key;
  }

  protected void setDataLength(int newLength) {
    // The extra 4 bytes hold the trailing checksum, and the total is padded to a multiple of 4: 5
    // payload bytes give 5 + 4 = 9, padded to 12. This padded value, checksum included, is what
    // goes into the data length field.
    dataLength = newLength + 4;

    // pad to long word boundaries
    if ((dataLength % 4) != 0) {
      dataLength += 4 - (dataLength % 4);
    }

    // The buffer is sized for the 16-byte header even when version 0 is used. With dataLength 12
    // the buffer is 28 bytes: version 1 fills all of it and version 0 uses 24. Each call replaces
    // the buffer, so anything already encoded is lost.
    dataBuffer = new byte[dataLength + UtilMessage.UM_VERSION1_HEADER_LENGTH];
  }

  /**
   * Returns the destination
   * 
   * @return the destination
   */
  UtilDestination getDestination() {
    return destination;
  }

  /**
   * Returns the receivePacket
   * 
   * @return the receivePacket
   */
  UtilPacket getReceivePacket() {
    return receivePacket;
  }

  /**
   * sets the sendPacket
   * 
   * @param sendPacket
   *          the sendPacket
   */
  public void setSendPacket(UtilPacket sendPacket) {
    this.sendPacket = sendPacket;
  }

  /**
   * Sets the receivePacket
   * 
   * @param receivePacket
   *          the receivePacket
   */
  public void setReceivePacket(UtilPacket receivePacket) {
    this.receivePacket = receivePacket;
  }

  /**
   * Returns the FC address encoded in the send buffer
   * 
   * @return the FC address in the send buffer
   */

  public int getSendFcAddr() {
    return decodeInt(this.dataBuffer, UM_DESTINATION_ADDRESS);
  }

  /**
   * This method is used to set the command in a set request.
   * 
   * @return true if this class supports sending sets, false otherwise
   **/
  public abstract boolean setSetCommand();

  /**
   * Sets the command to a get request in a subclass that supports both sets and
   * gets.
   * 
   * @return true if this class supports sending sets and gets, false otherwise
   */
  public abstract boolean setGetCommand();

  /**
   * Returns true is the command code of this is for a set command
   * 
   * @return true if the command code is for a set command.
   */
  public abstract boolean getIsSetCommand();

  /**
   * Checks the response header against the sent message and sets the status
   * accordingly.
   * 
   * @return true if the response matches this message and reports no error.
   **/
  public boolean unpack() {

    byte[] recPacket = this.getResponseData();

    // A reply shorter than a version 0 header is rejected without changing the status.
    if ((recPacket == null) || (recPacket.length < UM_VERSION0_HEADER_LENGTH)) {
      return false;
    }

    // The first header byte carries the header version, so a reply in the other format is rejected
    // with 105.
    if (dataBuffer[UM_HEADER_0] != recPacket[UM_HEADER_0]) {
      setStatus(105);

      return false;
    }

    if ((decodeShort(recPacket, UM_COMMAND_CODE)) != command) {
      setStatus(105);

      return false;
    }

    // Only version 1 carries a sequence field, so a version 0 reply gets no sequence check.
    if (dataBuffer[UM_HEADER_0] == UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_0) {
      if (recPacket.length < UM_VERSION1_HEADER_LENGTH) {
        setStatus(105);
        return false;
      }

      // A reply whose sequence number differs from this message's gets 106.
      if ((decodeInt(recPacket, UM_SEQUENCE_CODE)) != seqNumber) {
        setStatus(106);
        return false;
      }
    }

    // The status byte is signed, so device values of 0x80 and above become negative error codes.
    errorCode = recPacket[UM_STATUS_FLAG];

    if (errorCode != 0) {
      setStatus(104);

      return false;
    }

    setStatus(103);

    return true;
  }

  /**
   * This method overrides indicates true if a message can be sent to this
   * device even if it has not been discovered as reachable. It is used in the
   * case of the discovery packet or in cases where the isReachable might change
   * in values of condition by itself.
   * <p>
   * The base class returns false. The inherited classes should override.
   * 
   * @return true if the message is to try to send to this device even if it is
   *         not isReachable.
   */
  public boolean sendEvenIfUnreachable() {
    return false;
  }

  /**
   * Encodes the header fields into the buffer, then calculates and appends the
   * checksum.
   * 
   * @return true if the message was built, false if the destination has no FC
   *         address or is not reachable.
   **/
  public boolean pack() {

    // Nothing is encoded on this path. Status 108 with error code 0 marks a message that was not
    // built, and the buffer keeps its previous contents.
    if ((destination.getFcAddress() == 0)
        || (!sendEvenIfUnreachable() && !destination.isReachable())) {
      setStatus(108);
      errorCode = 0;
      return false;
    }

    // determine how to format header
    if (destination.useVersion_0()) {
      dataBuffer[UM_HEADER_0] = UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_0;
      dataBuffer[UM_HEADER_1] = UM_VERSION0_HEADER_LENGTH_VERSION_BYTE_1;
      dataBuffer[UM_STATUS_FLAG] = 0;
      dataBuffer[UM_CONTROL_FLAG] = 0;

      encodeInt(destination.getFcAddress(), dataBuffer,
          UM_DESTINATION_ADDRESS);

      encodeShort(dataLength, dataBuffer, UM_DATA_LENGTH);

      encodeShort(command, dataBuffer, UM_COMMAND_CODE);

      // The checksum is placed at msgLength, right after the header and padded payload. dataLength
      // already counts those 4 bytes, hence the -4. With dataLength 12 this gives 12 + 8 = 20,
      // checksum at 20..23.
      msgLength = UM_VERSION0_HEADER_LENGTH + dataLength - 4;
    } else {

      // allow 4 bytes for checksum field at end of packet
      dataBuffer[UM_HEADER_0] = UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_0;
      dataBuffer[UM_HEADER_1] = UM_STANDARD_HEADER_LENGTH_VERSION_BYTE_1;
      dataBuffer[UM_STATUS_FLAG] = 0;
      dataBuffer[UM_CONTROL_FLAG] = 0;

      encodeInt(destination.getFcAddress(), dataBuffer,
          UM_DESTINATION_ADDRESS);

      encodeShort(dataLength, dataBuffer, UM_DATA_LENGTH);

      encodeShort(command, dataBuffer, UM_COMMAND_CODE);

      // A message that already has a number (fixed, or from an earlier pack) keeps it, so a resent
      // message goes out with the same sequence number.
      assignSeqNumber();
      encodeInt(seqNumber, dataBuffer, UM_SEQUENCE_CODE);

      // With dataLength 12 this gives 16 + 8 = 24, checksum at 24..27, 28 bytes in all.
      msgLength = UM_VERSION1_HEADER_LENGTH + dataLength - 4;

    }

    // This must run after every header field is written, since the sum covers bytes 0 to msgLength
    // - 1.
    encodeAndCalcCheckSum();
    setStatus(101);

    return true;
  }

  /*
   * Assigns the next sequence number unless one is already set. It is checked
   * again in the response packet.
   */
  protected void assignSeqNumber() {
    if (seqNumber == -1) {
      synchronized (seqLock) {
        seqNumber = nextSeqNumber++;

        // At 0x7FFFFFFF the counter restarts at FIXED_SEQ_NUMBER + 1, stepping over the fixed
        // number instead of overflowing.
        if (nextSeqNumber == UM_MAX_SEQ_NUMBER) {
          nextSeqNumber = FIXED_SEQ_NUMBER + 1;
        }
      }
    }
  }

  public int getRecvSeqNumber() {
    byte[] bytes = this.getResponseData();

    if (bytes != null) {
      return decodeInt(bytes, UM_SEQUENCE_CODE);
    }

    return 0;
  }

  public int getRecvCommandCode() {
    byte[] bytes = this.getResponseData();

    if (bytes != null) {
      return decodeShort(bytes, UM_COMMAND_CODE);
    }

    return 0;
  }

  int getSequenceNumber() {
    return seqNumber;
  }

  /**
   * Calculates the checksum over the first msgLength bytes of the buffer and
   * writes it into the buffer right after them.
   **/
  protected void encodeAndCalcCheckSum() {

    // msgLength is both the summed length and the write offset, so pack must set it first.
    encodeInt(calcCheckSum(dataBuffer,
        msgLength), dataBuffer, msgLength);

  }

  public byte getResponseStatusFlag() {
    byte[] bytes = getResponseData();

    if (bytes != null) {
      return bytes[UM_STATUS_FLAG];
    }

    return -1;
  }

  public byte getResponseControlFlag() {
    byte[] bytes = getResponseData();

    if (bytes != null) {
      return bytes[UM_CONTROL_FLAG];
    }

    return 0;
  }

  public byte[] getResponsePayloadData() {
    byte[] bytes = getResponseData();

    if ((bytes != null) && (bytes.length >= UM_DATA_LENGTH + 2)) {
      // decodeShort is signed, so a length field of 0x8000 or more gives a negative count and
      // returns null. The 4 subtracted bytes are the checksum.
      int nBytes = decodeShort(bytes, UM_DATA_LENGTH) - 4;

      if (nBytes <= 0) {
        return null;
      }

      int offset;
      // The high nibble of the first byte selects the layout: 0 for version 0 (payload at 12) and
      // 0x10 for version 1 (payload at 16). Any other value is not parsed.
      switch (bytes[UM_HEADER_0] & 0xF0) {
      case 0:
        offset = UM_DATA_V0;
        break;
      case 16:
        offset = UM_DATA_V1;
        break;
      default:
        return null;
      }

      // A declared length larger than the bytes after the offset returns null, so the copy stays
      // inside the array.
      if (nBytes > bytes.length - offset) {
        return null;
      }

      byte[] retArray = new byte[nBytes];
      for (int i = 0; i < nBytes; i++) {
        retArray[i] = bytes[offset + i];
      }
      return retArray;
    }

    return null;
  }

  public int getSendPayloadDataOffset() {
    // This reads the header written by pack. Before pack the length field is zero, so it returns
    // -1.
    if (decodeShort(dataBuffer, UM_DATA_LENGTH) - 4 > 0) {
      switch (dataBuffer[UM_HEADER_0] & 0xF0) {
      case 0:
        return UM_DATA_V0;
      case 16:
        return UM_DATA_V1;
      }
    }

    return -1;
  }

  public int getResponseDataLength() {
    byte[] bytes = getResponseData();

    return getResponseDataLength(bytes);
  }

  public static int getResponseDataLength(byte[] bytes) {
    if (bytes != null) {
      // Reports the declared length minus the 4 checksum bytes, and can be negative. bytes must
      // hold at least 12 bytes.
      return decodeShort(bytes, UM_DATA_LENGTH) - 4;
    }

    return 0;
  }

  /**
   * Returns the receive buffer
   * 
   * @return the receive buffer
   */
  public byte[] getResponseData() {
    if (receivePacket != null) {
      return receivePacket.getData();
    }

    return null;
  }

  public int getResponseFcAddress() {
    byte[] buf = getResponseData();

    if (buf != null) {
      // For example, 0x20123456 becomes 0x02123456.
      int addr = UtilMessage.decodeInt(buf, UM_DESTINATION_ADDRESS);

      // keep the 24-bit address and shift the top type bits down
      return ((addr & 0x00FFFFFF) | ((addr & 0xF0000000) >>> 4));
    }

    return 0;
  }

  /**
   * Sets the status of this message
   * 
   * @param status
   *          The problem encountered with the message
   */
  public void setStatus(int status) {

    messageStatus = status;
  }

  /**
   * Returns the operation status of the message.
   * 
   * @return The problem encountered with the message
   **/
  public int getStatus() {
    return messageStatus;
  }

  /**
   * Returns the data buffer
   * 
   * @return the data buffer
   */
  protected byte[] getBuffer() {
    return dataBuffer;
  }

  /**
   * Returns the message length, which is the offset of the checksum in the
   * buffer
   * 
   * @return the message length
   */
  protected int getBufferLength() {
    return msgLength;
  }

  /**
   * Calculates the checksum of the byte array provided
   * 
   * @param buf
   *          the byte array of data to add up
   * @param length
   *          the number of bytes to add
   * @return the checksum calculated
   **/
  private static int calcCheckSum(byte[] buf, int length) {
    int sum = 0;
    // Bytes are summed as unsigned values and summing stops at the array end: 0xFF and 0x01 sum to
    // 256. encodeInt writes the whole int sum.
    int arrayLength = (length < buf.length) ? length : buf.length;

    for (int x = 0; x < arrayLength; x++) {
      sum += (buf[x] < 0) ? buf[x] + 256 : buf[x];
    }

    return sum;
  }

  /**
   * Returns the listener associated with this message
   * 
   * @return the listener associated with this event
   */
  public UtilEventListener getListener() {
    return listener;
  }

  void setListener(UtilEventListener uel) {
    listener = uel;
  }

  void setDestination(UtilDestination dest) {
    destination = dest;

    key = null;
    // The key is recomputed at once so it matches the new destination.
    getKey();
  }

  /**
   * Gets the error code. Is meaningless with if not called when
   * getStatus()==UM_DEVICE_ERROR.
   * 
   * @return the error code
   **/
  public int getErrorCode() {
    return errorCode;
  }

  /**
   * Gets a string representation of the error code. Is meaningless with if not
   * called when getStatus()==UM_DEVICE_ERROR.
   * 
   * @return the error code string
   **/
  public String getErrorCodeStr() {
    String errStr;

    switch (errorCode) {
    case 0:
      errStr = "NO ERRORS";

      break;

    case 1:
      errStr = "UNKNOWN MESSAGE ERROR";

      break;

    case 2:
      errStr = "BAD DATA ERROR";

      break;

    case 3:
      errStr = "FLASH LOAD FAIL";

      break;

    case 4:
      errStr = "MKII INTERNAL ERROR";

      break;

    case 5:
      errStr = "LOGIN BUSY";

      break;

    case 6:
      errStr = "REJECTED NOT ONLINE";

      break;

    case 7:
      errStr = "REJECTED PORT INCORRECT STATE";

      break;

    case 8:
      errStr = "REJECTED ANOTHER TEST ACTIVE";

      break;

    case 9:
      errStr = "CPU NOT ABLE TO PERFORM";

      break;

    case 10:
      errStr = "SAVED DATA INVALID";

      break;

    case 11:
      errStr = "ZONING DATA INVALID";

      break;

    case 12:
      errStr = "UNABLE TO ROUTE";

      break;

    case 13:
      errStr = "EC_VERSION_NOT_SUPPORTED";

      break;

    case 14:
      errStr = "EC_LOGIN_REQUIRED";

      break;

    case 15:
      errStr = "EC_NO_ENTRY_SWITCH_SESSION";

      break;

    case 16:
      errStr = "EC_NON_RENNEMEX_QWITCH";

      break;

    case 17:
      errStr = "EC_UNABLE_TO_OPEN_SESSION";

      break;

    default:
      errStr = "Invalid error code = " + errorCode;
    }

    return errStr;
  }

  /**
   * A flag to indicate whether this is a one-way message or not. Defaults to
   * true.
   * 
   * @return TRUE if a reply is expected, or FALSE in case of one-way message.
   */
  public boolean getExpectReply() {
    return expectReply;
  }

  public void setExpectReply(boolean expect) {
    expectReply = expect;
  }

  /** Get the wait after send in ms */
  public int getWaitAfterSend() {
    return waitAfterSend;
  }

  /** Set the wait after send in ms */
  public void setWaitAfterSend(int ms) {
    waitAfterSend = ms;
  }

  /** Get the time this message was sent */
  public long getTimeSent() {
    return timeSent;
  }

  /**
   * Set the time sent to the specified time.
   */
  public void setTimeSent(long millis) {
    timeSent = millis;
  }

  /**
   * Returns the timeout in milliseconds.
   * @return the number of millis to wait (timeout)
   */
  public int getTimeoutValue() {
    return timeoutValue;
  }

  public void setTimeoutValue(int val) {
    timeoutValue = val;
  }

  public String rawDataString() {
    byte[] bytes = getResponsePayloadData();
    String rawData = "Raw data=";

    if (bytes != null) {
      for (int n = 0; n < bytes.length; n++) {
        rawData += ("[" + Integer.toHexString(bytes[n]) + "]");
      }
    }

    return rawData;
  }

  /**
   * Converts an inetAddress to an integer format IP address
   * 
   * @return the IP address as an integer
   */
  public static int inetToIp(InetAddress inetAddress) {
    // Only the first four address bytes are read, most significant first.
    byte[] bytes = inetAddress.getAddress();

    int i4 = ((0xFF000000 & (bytes[0] << 24)) | (0x00FF0000 & (bytes[1] << 16))
        | (0x0000FF00 & (bytes[2] << 8)) | (0x000000FF & (bytes[3])));

    return i4;
  }

  /**
   * Converts the entire byte array into a string. Each byte will appear as a
   * hex digit, enclosed in []. i.e. [0][0][0][0][1]
   */
  public static String byteToStr(byte[] buffer) {
    return byteToStr(buffer, buffer.length);
  }

  /**
   * Converts the byte array into a string. Each byte will appear as a hex
   * digit, enclosed in []. i.e. [0][0][0][0][1]
   */
  public static String byteToStr(byte[] buffer, int count) {
    String strBuffer = "";

    if (buffer != null) {

      for (int i = 0; i < count; i++) {
        strBuffer += ("[" + Integer.toHexString(buffer[i]) + "]");
      }
    } else {
      strBuffer = "null";
    }

    return strBuffer;
  }

  /**
   * Copies an array of bytes into another array
   * 
   * @param dest
   *          The destination array
   * @param destOffset
   *          The offset in the destination array to start writing to
   * @param src
   *          the source array of bytes
   * @param srcOffset
   *          the offset to read from in the source array
   * @param count
   *          the number of bytes to copy
   **/
  public static void byteCopy(byte[] dest, int destOffset, byte[] src,
      int srcOffset, int count) {
    System.arraycopy(src, srcOffset, dest, destOffset, count);
  }

  public static String decodeString(byte[] buffer, int index, int maxLength) {
    int i = 0;

    // Scanning stops at the first zero byte or after maxLength bytes, whichever comes first.
    for (i = 0; (i < maxLength) && (buffer[index + i] != 0); i++) {
      ;
    }

    try {
      // ISO-8859-1 maps each byte to one char and every Java platform must support it, so the
      // catch is not expected to run.
      return new String(buffer, index, i, "ISO-8859-1");
    } catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();

      return new String();
    }
  }

  public static void decodeByteArray(byte[] src, byte[] dest, int index,
      int length) {
    for (int i = 0; i < length; i++) {
      dest[i] = src[index + i];
    }
  }

  public static long decodeLong(byte[] buffer, int index) {
    // The top byte is masked with 0x7F, so its sign bit is dropped and the result is never
    // negative.
    return (buffer[index + 7] & (long) 0xFF)
        + ((buffer[index + 6] & (long) 0xFF) << 8)
        + ((buffer[index + 5] & (long) 0xFF) << 16)
        + ((buffer[index + 4] & (long) 0xFF) << 24)
        + ((buffer[index + 3] & (long) 0xFF) << 32)
        + ((buffer[index + 2] & (long) 0xFF) << 40)
        + ((buffer[index + 1] & (long) 0xFF) << 48)
        + ((buffer[index] & (long) 0x7F) << 56);
  }

  public static long decodeUnsignedInt(byte[] buffer, int index) {
    return (buffer[index + 3] & (long) 0xFF)
        + ((buffer[index + 2] & (long) 0xFF) << 8)
        + ((buffer[index + 1] & (long) 0xFF) << 16)
        + ((buffer[index] & (long) 0xFF) << 24);
  }

  public static long decodeUnsignedInt(int[] src, int index) {
    // This joins two 16-bit words, high word first: {0x1234, 0x5678} gives 0x12345678.
    return ((src[index] & (long) 0xFFFF) << 16) + (src[index + 1] & (long) 0xFFFF);
  }

  public static int decodeInt(byte[] buffer, int index) {
    return (buffer[index + 3] & 0xFF)
        + ((buffer[index + 2] & 0xFF) << 8)
        + ((buffer[index + 1] & 0xFF) << 16)
        + ((buffer[index] & 0xFF) << 24);
  }

  public static int decodeInt(int[] src, int index) {
    // This joins two 16-bit words, high word first: {0x1234, 0x5678} gives 0x12345678.
    return ((src[index] & 0xFFFF) << 16) + (src[index + 1] & 0xFFFF);
  }

  public static int decodeInt24(byte[] buffer, int index) {
    return (buffer[index + 2] & 0xFF) + ((buffer[index + 1] & 0xFF) << 8)
        + ((buffer[index] & 0xFF) << 16);
  }

  public static int decodeUnsignedShort(byte[] buffer, int index) {
    return (buffer[index + 1] & 0xFF) + ((buffer[index] & 0xFF) << 8);
  }

  public static short decodeShort(byte[] buffer, int index) {
    // The result is signed: bytes FF FE give -2, where decodeUnsignedShort gives 65534.
    return (short) ((buffer[index + 1] & 0xFF) + ((buffer[index] & 0xFF) << 8));
  }

  public static int decodeByte(byte[] buffer, int index) {
    int retValue = buffer[index] & 0xff;

    if (retValue < 0) {
      retValue += 256;
    }

    return retValue;
  }

  public static void encodeString(String strIn, byte[] buffer, int index,
      int maxLength) {
    int len = strIn.length();

    // At most maxLength - 1 characters are copied and the rest is zero-filled, so the field always
    // ends in a zero. "ABCDEF" with maxLength 4 writes "ABC" and one zero. Chars above 0xFF keep
    // only their low 8 bits.
    if (len >= (maxLength - 1)) {
      len = maxLength - 1;
    }

    int i;

    for (i = 0; i < len; i++) {
      buffer[index + i] = (byte) (strIn.charAt(i) & 0xff);
    }

    for (; i < maxLength; i++) {
      buffer[index + i] = 0;
    }
  }

  public static void encodeBytes(byte[] src, byte[] dest, int index) {
    for (int i = 0; i < src.length; i++) {
      dest[index + i] = src[i];
    }
  }

  public static void encodeLong(long data, byte[] buffer, int index) {
    buffer[index] = (byte) ((data >> 56) & 0xFF);
    buffer[index + 1] = (byte) ((data >> 48) & 0xFF);
    buffer[index + 2] = (byte) ((data >> 40) & 0xFF);
    buffer[index + 3] = (byte) ((data >> 32) & 0xFF);
    buffer[index + 4] = (byte) ((data >> 24) & 0xFF);
    buffer[index + 5] = (byte) ((data >> 16) & 0xFF);
    buffer[index + 6] = (byte) ((data >> 8) & 0xFF);
    buffer[index + 7] = (byte) (data & 0xFF);
  }

  public static void encodeUnsignedInt(long data, byte[] buffer, int index) {
    buffer[index + 3] = (byte) (data & 0xFF);
    buffer[index + 2] = (byte) ((data >> 8) & 0xFF);
    buffer[index + 1] = (byte) ((data >> 16) & 0xFF);
    buffer[index] = (byte) ((data >> 24) & 0xFF);
  }

  public static void encodeIntArray(int[] src, byte[] dest, int index) {
    for (int i = 0; i < src.length; i++) {
      encodeInt(src[i], dest, index + (i * 4));
    }
  }

  public static void decodeIntArray(int[] dest, byte[] src, int index) {
    for (int i = 0; i < dest.length; i++) {
      dest[i] = decodeInt(src, index + (i * 4));
    }
  }

  /**
   * Big-endian: 0x12345678 is written as 12 34 56 78.
   */
  public static void encodeInt(int data, byte[] buffer, int index) {
    buffer[index + 3] = (byte) ((data) & 0xFF);
    buffer[index + 2] = (byte) ((data >> 8) & 0xFF);
    buffer[index + 1] = (byte) ((data >> 16) & 0xFF);
    buffer[index] = (byte) ((data >> 24) & 0xFF);
  }

  public static void encodeShort(int data, byte[] buffer, int index) {
    buffer[index + 1] = (byte) (data & 0xFF);
    buffer[index] = (byte) ((data / 256) & 0xFF);
  }

  public static void encodeByte(byte data, byte[] buffer, int index) {
    buffer[index] = data;
  }

  protected int msgLength = 0;
  protected long fcAddress;
  protected byte[] dataBuffer;
  protected UtilEventListener listener;
  protected UtilDestination
      destination;

  protected int command;
  protected int dataLength = 0;
  /**
   * -1 means no sequence number has been assigned yet.
   */
  protected int seqNumber = -1;
  protected UtilPacket sendPacket;
  protected UtilPacket receivePacket;
  /**
   * This starts at 100. pack sets 101 or 108, and unpack sets 103, 104, 105 or 106.
   */
  protected int messageStatus = 100;
  protected int errorCode = 0;
  protected boolean sendAgain = false;
  protected boolean expectReply = true;
  protected int waitAfterSend = 0;
  /**
   * This is in milliseconds.
   */
  protected int timeoutValue = 4000;
  protected long timeSent = 0;
  private static byte[] tempBuffer = new byte[2];
  private Object key;
}
