package com.rennemex.device.fcfabric.util.messages;

/**
 * This class is the base class for all Configuration messages.
 * 
 */
public abstract class UtilMsgConfig extends UtilMessage {
  protected static final int UM_CONFIG_COMMAND = 0x30;

  protected static final int UM_EXT_COMMAND_OFFSET = 0;
  protected static final int UM_CONFIG_DATA_OFFSET = 4;

  int extCommand;

  public UtilMsgConfig(UtilDestination dest,
      UtilEventListener client,
      int data_length,
      int extCommand) {
    super(dest, UM_CONFIG_COMMAND, client, data_length);
    this.extCommand = extCommand;
  }

  ///////////////////////////////////////////////////////////
  //
  // GETTER METHODS
  //
  ///////////////////////////////////////////////////////////

  public int getExtCommand() {
    return extCommand;
  }

  ///////////////////////////////////////////////////////////
  //
  // CONFIGURATION MESSAGE PACK/UNPACK METHODS
  //
  ///////////////////////////////////////////////////////////

  /**
   * Call super pack, then add the extended command in front of the payload
   * and recalculate the checksum.
   * 
   */
  public boolean pack() {
    if (!super.pack()) {
      return false;
    }
    int off = getSendPayloadDataOffset() - UM_CONFIG_DATA_OFFSET;
    encodeInt(extCommand, dataBuffer, off);
    encodeAndCalcCheckSum();
    return true;
  }

  /**
   * Call super.unpack() then verify extended command code matches request. If
   * not an error then this is not our reply.
   * 
   */
  public boolean unpack() {

    if (!super.unpack()) {
      return false;
    }

    byte[] data = super.getResponsePayloadData();

    if (data == null || data.length < UM_CONFIG_DATA_OFFSET) {
      setStatus(105);
      return false;
    }

    if (decodeInt(data, UM_EXT_COMMAND_OFFSET) != extCommand) {
      setStatus(105);
      return false;
    }

    return true;
  }

  /**
   * This method adds the size of the mandatory fields of the configuration
   * message request header to the datalength parameter.
   * 
   * @param dataLength
   *          the length of the payload
   * */
  void setDataLength(int dataLength) {
    super.setDataLength(dataLength + UM_CONFIG_DATA_OFFSET);
  }

  /**
   * This method calls the super's getResponsePayloadData method. It then
   * verifies that the extended command included in the reply is the same as the
   * extended command included in the request. It then constructs a new
   * payloadData that does not include the extended command.
   * 
   */
  public byte[] getResponsePayloadData() {
    byte[] msg = super.getResponsePayloadData();

    if (msg != null) {
      if (decodeInt(msg, UM_EXT_COMMAND_OFFSET) != extCommand) {
        setStatus(105);
        return null;
      }

      /* The buffer returned is smaller without the extended command */
      byte[] newData = new byte[msg.length - UM_CONFIG_DATA_OFFSET];
      for (int i = 0; i < newData.length; i++) {
        newData[i] = msg[UM_CONFIG_DATA_OFFSET + i];
      }
      return newData;
    }
    return null;
  }

  /**
   * This method returns the offset of the first octet of payload data outside
   * of the extended command portion of the messages request header.
   * 
   * */
  public int getSendPayloadDataOffset() {
    int superOffset = super.getSendPayloadDataOffset();
    if (superOffset != -1) {
      return superOffset + UM_CONFIG_DATA_OFFSET;
    }
    return -1;
  }

  public String toString() {

    return super.toString() + new String("CONFIG MESSAGE");
  }
}
