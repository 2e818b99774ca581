package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

public class UtilMsgEPortIsolationReason extends UtilMsgConfig {

  /* response data */
  int portCount;
  String mergeFailureZoneName;
  byte[] ePortIsolationReason;

  /* request length */
  private static final int GET_REQ_DATA_LENGTH = 0;

  /* response length */
  private static final int GET_RESP_DATA_8PORT_LENGTH = 76;
  private static final int GET_RESP_DATA_16PORT_LENGTH = 84;

  private static final int MAX_ZONE_NAME_LENGTH = 64;

  private static final int ZONE_NAME_OFFSET = 4;

  /* command values */
  public static final int GET_COMMAND = 0x7f;

  /* field offsets */
  private static final int ISOLATION_REASON_OFFSET = 0;

  // CONSTUCTOR

  // constructor for getting isolation information
  public UtilMsgEPortIsolationReason(UtilDestination dest,
      UtilEventListener client) {
    super(dest, client, GET_REQ_DATA_LENGTH, GET_COMMAND);
  }

  //  GETTER METHODS AND CONSTRUCTION METHODS

  /**
   * this command is always a GET operation
   * 
   */
  public boolean getIsSetCommand() {
    return false;
  }

  /**
   * this command is always a GET operation
   * 
   */
  public boolean setGetCommand() {
    extCommand = GET_COMMAND;
    setDataLength(GET_REQ_DATA_LENGTH);
    return true;
  }

  /**
   * this command is always a GET operation
   * 
   */
  public boolean setSetCommand() {
    return false;
  }

  /**
   * This method calls the super class's configuration message pack() method to
   * build the message header. Then it adds the request data from this class to
   * the buffer (NONE).
   * 
   */
  public boolean pack() {
    if (!super.pack()) {
      return false;
    }
    return true;
  }

  /**
   * This method calls the super class's configuration message unpack() method.
   * Then it extracts the response data from the buffer.
   * 
   */
  public boolean unpack() {
    if (!super.unpack()) {
      return false;
    }

    byte[] data = getResponsePayloadData();
    if (data != null && extCommand == GET_COMMAND) {
      if ((portCount == 8 && data.length < GET_RESP_DATA_8PORT_LENGTH) ||
          (portCount == 16 && data.length < GET_RESP_DATA_16PORT_LENGTH)) {
        setStatus(105);
        return false;
      }

      if (portCount < 0 ||
          data.length < ISOLATION_REASON_OFFSET + portCount + 1) {
        setStatus(105);
        return false;
      }

      ePortIsolationReason = new byte[portCount];
      for (int i = 0; i < portCount; i++) {
        ePortIsolationReason[i] = data[ISOLATION_REASON_OFFSET + i];
      }

      int nameLength = data[ISOLATION_REASON_OFFSET + portCount];

      if (nameLength > 0) {
        if (data.length < ISOLATION_REASON_OFFSET + portCount +
            ZONE_NAME_OFFSET + nameLength) {
          setStatus(105);
          return false;
        }
        byte[] nameBytes = new byte[nameLength];
        for (int i = 0; i < nameLength; i++) {
          nameBytes[i] =
              data[ISOLATION_REASON_OFFSET + portCount + ZONE_NAME_OFFSET + i];
        }
        mergeFailureZoneName = new String(nameBytes);
      }
    } else if (data == null) {
      setStatus(105);
      return false;
    }
    return true;
  }

  //  GETTER METHODS

  public int getPortCount() {
    return portCount;
  }

  public void setPortCount(int portCount) {
    this.portCount = portCount;
  }

  public byte getEPortIsolationReason(int index) {
    if (ePortIsolationReason != null) {
      return ePortIsolationReason[index];
    }
    return 0;
  }

  public String getMergeFailureZoneName() {
    return mergeFailureZoneName;
  }

  public String toString() {
    String reason = null;

    return super.toString() + new String("GET EPORT ISOLATION REASON: ");
  }
}
