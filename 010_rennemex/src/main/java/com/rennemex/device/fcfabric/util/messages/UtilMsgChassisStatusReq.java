package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

public class UtilMsgChassisStatusReq extends UtilMessage {

  // Response data
  int firstPortAddress; // First port address
  byte numberOfPorts; // Total number of E and F ports
  byte powerSupplyFailed; // 0 = power supply is good,
                          // 1 = only power supply #1 failed
                          // 2 = only power supply #2 failed
                          // 3 = both power supplies failed
  byte inOrderDeliveryOn; // 0 = Out of order delivery, 1 = In order delivery
  byte boardHeatStatus; // 0 = normal, 1 = warning, 2 = critical failure
  int boardTemperature; // Celcius degrees
  byte fan1Installed; // 0 = not installed, 1 = installed
  byte fan2Installed; // 0 = not installed, 1 = installed
  byte fan1Failed; // 0 = normal speed, 2 = fan failed
  byte fan2Failed; // 0 = normal speed, 2 = fan failed
  byte[] gbicTypes; // Type of GBIC installed on each port
  int[] portFcAddress; // FC address of other end of F-port or E-ports N-port

  // Response data offsets
  private static final int CSR_FIRST_PORT_OFFSET = 0;
  private static final int CSR_NUMBER_OF_PORTS_OFFSET = 4;
  private static final int CSR_POWER_SUPPLY_FAILED_OFFSET = 5;
  private static final int CSR_IN_ORDER_DELIVERY_OFFSET = 6;
  private static final int CSR_BOARD_HEAT_STATUS__OFFSET = 7;
  private static final int CSR_BOARD_TEMPATURE_OFFSET = 8;
  private static final int CSR_FAN1_INSTALLED_OFFSET = 12;
  private static final int CSR_FAN2_INSTALLED_OFFSET = 13;
  private static final int CSR_FAN1_FAILED_OFFSET = 14;
  private static final int CSR_FAN2_FAILED_OFFSET = 15;
  private static final int CSR_GBIC_OFFSET = 16;

  // Request / response fields
  private static final int CSR_REQ_DATA_LENGTH = 0;
  private static final int CSR_REQ_COMMAND = 0x12;
  private static final int CSR_RESP_DATA_LENGTH = 16;

  public UtilMsgChassisStatusReq(UtilDestination destination,
      UtilEventListener listener) {
    super(destination, CSR_REQ_COMMAND, listener, CSR_REQ_DATA_LENGTH);
  }

  public boolean setSetCommand() {
    return false;
  }

  public boolean setGetCommand() {
    command = CSR_REQ_COMMAND;
    return true;
  }

  public boolean getIsSetCommand() {
    return false;
  }

  /**
   * This method calls super.unpack() then parses the payload of the message.
   * 
   * @return <code>true</code> if and only if the payload was parsed without
   *         error
   * */
  public boolean unpack() {

    if (!super.unpack()) {
      return false;
    }

    byte[] data = getResponsePayloadData();

    if (data == null || data.length < CSR_RESP_DATA_LENGTH) {
      setStatus(105);
      return false;
    }

    firstPortAddress = decodeInt(data, CSR_FIRST_PORT_OFFSET);
    numberOfPorts = data[CSR_NUMBER_OF_PORTS_OFFSET];
    powerSupplyFailed = data[CSR_POWER_SUPPLY_FAILED_OFFSET];
    inOrderDeliveryOn = data[CSR_IN_ORDER_DELIVERY_OFFSET];
    boardHeatStatus = data[CSR_BOARD_HEAT_STATUS__OFFSET];
    boardTemperature = decodeInt(data, CSR_BOARD_TEMPATURE_OFFSET);
    fan1Installed = data[CSR_FAN1_INSTALLED_OFFSET];
    fan2Installed = data[CSR_FAN2_INSTALLED_OFFSET];
    fan1Failed = data[CSR_FAN1_FAILED_OFFSET] == 0 ? (byte) 0 : (byte) 2;
    fan2Failed = data[CSR_FAN2_FAILED_OFFSET] == 0 ? (byte) 0 : (byte) 2;

    gbicTypes = new byte[numberOfPorts];
    portFcAddress = new int[numberOfPorts];

    /* Length of data has to be at least the size of the response */
    if (data.length < CSR_GBIC_OFFSET + (numberOfPorts * 5)) {
      setStatus(105);
      return false;
    }

    /* GBIC types first, then the port addresses */
    int addrOffset = CSR_GBIC_OFFSET + numberOfPorts;
    for (int i = 0; i < numberOfPorts; i++) {
      gbicTypes[i] = data[CSR_GBIC_OFFSET + i];
      portFcAddress[i] = decodeInt(data, addrOffset + (i * 4));
    }
    return true;
  }

  //   
  //   GETTER METHODS
  //   

  public int getFirstPortAddress() {
    return firstPortAddress;
  }

  public byte getNumberOfPorts() {
    return numberOfPorts;
  }

  public byte getPowerSupplyFailed() {
    return powerSupplyFailed;
  }

  public byte getInOrderDeliveryOn() {
    return inOrderDeliveryOn;
  }

  public byte getBoardHeatStatus() {
    return boardHeatStatus;
  }

  public int getBoardTemperature() {
    return boardTemperature;
  }

  public byte getFan1Installed() {
    return fan1Installed;
  }

  public byte getFan2Installed() {
    return fan2Installed;
  }

  public byte getFan1Failed() {
    return fan1Failed;
  }

  public byte getFan2Failed() {
    return fan2Failed;
  }

  public byte getGbicTypes(int index) {
    return gbicTypes[index];
  }

  public int getPortFcAddress(int index) {
    return portFcAddress[index];
  }

  public String toString() {
    String output = super.toString() + new String("CHASSIS STATUS REQUEST\n" +
        "firstPortAddress = " + Integer.toHexString(firstPortAddress) + "\n" +
        "numberOfPorts = " + numberOfPorts + "\n" + "powerSupplyFailed = " +
        powerSupplyFailed + "\n" + "inOrderDeliveryOn = " +
        inOrderDeliveryOn + "\n" + "boardHeatStatus = " + boardHeatStatus +
        "\n" + "boardTemperature = " + boardTemperature + "\n" +
        "fan1Installed = " + fan1Installed + "\n" + "fan2Installed = " +
        fan2Installed + "\n" + "fan1Failed = " + fan1Failed + "\n" +
        "fan2Failed = " + fan2Failed + "\n");
    for (int i = 0; i < numberOfPorts; i++) {
      output += new String("gbicType[" + i + "] = " + gbicTypes[i] + "\n" +
          "portFcAddress[" + i + "]=" + Integer.toHexString(portFcAddress[i]) +
          "\n");
    }
    return output;
  }
}
