package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

public class UtilMsgCreateZoneSet extends UtilMsgConfig {
  // SET request fields
  String zoneSetName;

  // SET response fields
  byte zoneStatus = 0; // values of 20 and above are errors

  // Request / response data field offsets and masks
  private static final int CSZ_ZONE_SET_NAME_LENGTH_OFFSET = 0;
  private static final int CSZ_ZONE_SET_NAME_OFFSET = 4;
  private static final int CSZ_STATUS_OFFSET = 71;

  // Length, masks, command and default values
  private static final int CSZ_ZONE_SET_LENGTH = 68;
  private static final int CSZ_ZONE_SET_NAME_LENGTH = 64;
  private static final int CSZ_REQ_DATA_LENGTH = CSZ_ZONE_SET_LENGTH;
  private static final int CSZ_RESP_DATA_LENGTH = 72;
  private static final int CSZ_EXT_COMMAND = 0x0307;

  // CONSTUCTOR

  // constructor for creating a zone set
  public UtilMsgCreateZoneSet(UtilDestination dest,
      UtilEventListener client,
      String zoneSetName) {
    super(dest, client, CSZ_REQ_DATA_LENGTH, CSZ_EXT_COMMAND);
    this.zoneSetName = zoneSetName;
  }

  //  GETTER METHODS AND CONSTRUCTION METHODS

  /**
   * this command is always a SET operation
   * 
   */
  public boolean getIsSetCommand() {
    return true;
  }

  /**
   * this command is always a SET operation
   * 
   */
  public boolean setGetCommand() {
    return false;
  }

  /**
   * this command is always a SET operation
   * 
   */
  public boolean setSetCommand() {
    return true;
  }

  /**
   * This method calls the super class's configuration message pack() method to
   * build the message header. Then it adds the request data from this class to
   * the buffer.
   * 
   */
  public boolean pack() {
    if (!super.pack()) {
      return false;
    }
    // create zone values
    int off = getSendPayloadDataOffset();
    dataBuffer[off + CSZ_ZONE_SET_NAME_LENGTH_OFFSET] =
        (byte) zoneSetName.length();
    encodeString(zoneSetName, dataBuffer, off + CSZ_ZONE_SET_NAME_OFFSET,
        CSZ_ZONE_SET_NAME_LENGTH + 1);

    encodeAndCalcCheckSum();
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

    if (data == null) {
      setStatus(105);
      return false;
    }

    if (data.length == CSZ_RESP_DATA_LENGTH) {
      /* check to make sure that this is for our zone (given zone name) */
      String s = decodeString(data, CSZ_ZONE_SET_NAME_OFFSET,
          CSZ_ZONE_SET_NAME_LENGTH);
      if (!s.equals(zoneSetName)) {
        setStatus(105);
        return false;
      }

      // these are the status returned bytes
      zoneStatus = data[CSZ_STATUS_OFFSET];
      if (zoneStatus >= 20) {
        setStatus(105);
        return false;
      }
      return true;

    } else {
      setStatus(105);
      return false;
    }
  }

  //  GETTER METHODS

  public String getZoneSetName() {
    return zoneSetName;
  }

  public byte getZoneStatus() {
    return zoneStatus;
  }

  public String toString() {
    return super.toString() + "Create zone set = " + zoneSetName;
  }
}
