package com.rennemex.device.fcfabric.util.messages;

public class UtilMsgFlashLoad extends UtilMessage {
  public static final int FLASH_LOAD_CMD = 0xE;
  public static final int DEF_BUF_LEN = 256;
  public static final int FIRST_PKT_TOV = 2000;

  /* Offsets for the flash buffer */
  public static final int SEQ_NUM_OFFSET = 0x0;
  public static final int BUF_LEN_OFFSET = 0x2;
  public static final int TOTAL_LEN_OFFSET = 0x4;
  public static final int BUFFER_OFFSET = 0x8;

  /* Length of the packet includes the flash command structure overhead */
  public static final int DEF_DATA_LEN = DEF_BUF_LEN + BUFFER_OFFSET;

  // SET request fields
  private byte[] buffer; // Data bytes to be loaded
  private int seqNum; // sequence number of the buffer to be loaded
  private int totalLen; // total length of the image being loaded
  private int bufLen = DEF_BUF_LEN; // length of buffer in the current message

  /* constructor */
  public UtilMsgFlashLoad() {
    super(null, FLASH_LOAD_CMD, null, DEF_DATA_LEN);
  }

  /* constructor */
  public UtilMsgFlashLoad(UtilDestination dest,
      UtilEventListener client,
      int totLen,
      int bLen) {
    super(dest, FLASH_LOAD_CMD, client, BUFFER_OFFSET + bLen);
    setTotalLen(totLen);
    setBufLen(bLen);
  }

  public boolean setSetCommand() {
    return true;
  }

  public boolean setGetCommand() {
    return false;
  }

  public boolean getIsSetCommand() {
    return true;
  }

  /**
   * Pack all the request data for this message into the proper buffer array.
   * 
   */
  public boolean pack() {
    if (!super.pack()) {
      return false;
    }

    int off = getSendPayloadDataOffset();

    encodeShort(seqNum, dataBuffer, off + SEQ_NUM_OFFSET);
    encodeShort(bufLen, dataBuffer, off + BUF_LEN_OFFSET);
    encodeInt(totalLen, dataBuffer, off + TOTAL_LEN_OFFSET);
    encodeBytes(buffer, dataBuffer, off + BUFFER_OFFSET);

    encodeAndCalcCheckSum();

    return true;
  }

  /**
   * Call super.unpack() and report whether the response carries status 103.
   * 
   */
  public boolean unpack() {

    if (!super.unpack()) {
      return false;
    }

    if (getStatus() == 103) {
      return true;
    }
    return false;
  }

  // SET function of the buffer array
  public void setBuffer(byte[] buffer) {

    this.buffer = new byte[buffer.length];

    System.arraycopy(buffer, 0, this.buffer, 0, this.buffer.length);
  }

  // SET function of the sequence number
  public void setSeqNum(int seqNum) {
    this.seqNum = seqNum;
  }

  public int getSeqNum() {
    return seqNum;
  }

  // SET function of the Total length value
  public void setTotalLen(int totLen) {
    this.totalLen = totLen;
  }

  public int getTotalLen() {
    return totalLen;
  }

  // SET function of the length of buffer in current message
  public void setBufLen(int bufLen) {
    this.bufLen = bufLen;
  }

  public int getBufLen() {
    return bufLen;
  }

}
