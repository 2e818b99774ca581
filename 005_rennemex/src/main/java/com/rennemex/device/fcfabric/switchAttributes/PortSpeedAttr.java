package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;

/**
 *  The configured speed of a port is read from
 *  Config.UserPort.0.(portNum).LinkSpeed
 *  This is called the AdminPortSpeed.
 *
 *  The actual speed of the line is read from
 *  Oper.UserPort.0.(portNum).LinkSpeed
 *  This is the operational link speed.
 */

public class PortSpeedAttr extends SwitchAttribute
{
  public final static int UPDATE_COMPLETE_EVENT = 225;
  public final static int APPLY_COMPLETE_EVENT = 227;

  private final static String configPortStr = "Config.UserPort.0.";
  private final static String operPortStr = "Oper.UserPort.0.";
  private final static String linkSpeedStr = ".LinkSpeed";
  private final static String speedSupportedStr = ".SpeedsSupported";

  private Sanbox2 sanbox2;
  String[] updateStrings;

  // SAN fabric firmware version 4.0 and higher includes a
  // new attribute that we must pick up with the port speed.
  int multiplier;

  public PortSpeedAttr(Sanbox2 sw)
  {
    super(sw, 225, null, 227, null);
    sanbox2 = sw;
  }

  public boolean update()
  {
    int maxListSize = sanbox2.getOperMaxPorts();
    // With firmware 4.0 or later, each port gets a third query for SpeedsSupported. saveResponse
    // uses multiplier to know whether that third response is present.
    if (sanbox2.getFirmwareVersion().ge(FwVersion.V4_0)) {
      multiplier = 3;
    } else {
      multiplier = 2;
    }
    ArrayList updateStringList = new ArrayList(multiplier * maxListSize);
    FCPort port = sanbox2.getFirstViewablePort();
    while (port != null) {
      int portNumber = port.getPortNumber();
      updateStringList.add("Config.UserPort.0." + Integer.toString(portNumber) + ".LinkSpeed");
      updateStringList.add("Oper.UserPort.0." + Integer.toString(portNumber) + ".LinkSpeed");
      if (sanbox2.getFirmwareVersion().ge(FwVersion.V4_0)) {
        updateStringList.add("Oper.UserPort.0." + Integer.toString(portNumber) + ".SpeedsSupported");
      }
      port = sanbox2.getNextViewablePort(port);
    }
    updateStringList.trimToSize();

    updateStrings = StringUtilities.arrayListToStringArray(updateStringList);
    setUpdateCommands(updateStrings);

    if (updateStrings.length == 0) {
      sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
      return false;
    } else
      return super.update();
  }

  public boolean apply(int userPortNumber, int setSpeed) {
    UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
    String name = configPortStr;
    // An unknown speed code throws here before anything is sent.
    msg.addSmlCommand("Config.UserPort.0." + Integer.toString(userPortNumber) + ".LinkSpeed." + translatePortSpeed(setSpeed));
    msg.setSetCommand();
    return sanbox2.getUtilAgent().sendSml(msg);
  }

  /**
   * Update responses are saved even when some failed. Per-entry error codes decide what is stored.
   */
  public void handleResponse(Object message) {
    UtilMsgSml msg = (UtilMsgSml) message;
    if (msg.getIsSetCommand()) {
      theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, msg.getErrorType());
    } else {
      saveResponse(message);
      theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, msg.getErrorType());
    }
  }

  protected void saveResponse(Object message) {
    String cmd;
    int userPortNumber, i;
    UtilMsgSml msg = (UtilMsgSml) message;
    sanbox2.getPortCount();
    // All ports that fall back share this one array.
    int[] defaultSupported = new int[2];
    defaultSupported[0] = 1; // 1Gb/s
    defaultSupported[1] = 2; // 2Gb/s

    // For each port, responses are read in this order: configured speed, operational speed, then
    // supported speeds when multiplier is 3. A failed entry leaves that port's previous value in
    // place.
    for (i = 0; i < msg.getNumberOfResponses(); ) {
      cmd = msg.getRequest(i).getRequestWord(3);
      userPortNumber = Integer.parseInt(cmd);
      FCPort port = sanbox2.getPort(userPortNumber);
      if (msg.getResponse(i).getErrorCode() == 0) {
        port.setAdminPortSpeed(translatePortSpeed(msg.getResponse(i).getResponse()));
      }
      i++;
      if (i < msg.getNumberOfResponses()) {
        if (msg.getResponse(i).getErrorCode() == 0) {
          port.setOperationalPortSpeed(translatePortSpeed(msg.getResponse(i).getResponse()));
        }
        i++;
      }
      // Supported speeds fall back to 1 and 2 Gb/s when the firmware is older or the query failed.
      // With firmware 4.0 or later, if the responses end right after the operational speed,
      // supported speeds are not set.
      if (multiplier != 3 || i < msg.getNumberOfResponses()) {
        if (multiplier == 3) {
          if (msg.getResponse(i).getErrorCode() == 0) {
            port.setPortSpeedsSupported(translatePortSpeeds(msg.getResponse(i).getResponse()));
          } else {
            port.setPortSpeedsSupported(defaultSupported);
          }
          i++;
        } else {
          port.setPortSpeedsSupported(defaultSupported);
        }
      }
    }
  }

  /**
   * The integer codes do not follow speed order: 6 is 4Gb/s and 5 is 10Gb/s. This method and the
   * string version below must stay inverses of each other.
   */
  private String translatePortSpeed(int speed) {
    switch (speed) {
      case 1: return "1Gb/s";
      case 2: return "2Gb/s";
      case 6: return "4Gb/s";
      case 7: return "8Gb/s";
      case 5: return "10Gb/s";
      case 8: return "20Gb/s";
      case 3: return "Auto";
      case 4: return "NotInstalled";
      default: throw new IllegalArgumentException("PortSpeed=" + speed);
    }
  }

  /**
   * "NotApplicable" also maps to 4, so it is sent back as "NotInstalled". An unrecognized string
   * maps to 0, which the int version rejects with IllegalArgumentException.
   */
  private int translatePortSpeed(String speedString) {
    if (speedString.equalsIgnoreCase("Auto")) return 3;
    if (speedString.equalsIgnoreCase("1Gb/s")) return 1;
    if (speedString.equalsIgnoreCase("2Gb/s")) return 2;
    if (speedString.equalsIgnoreCase("4Gb/s")) return 6;
    if (speedString.equalsIgnoreCase("8Gb/s")) return 7;
    if (speedString.equalsIgnoreCase("10Gb/s")) return 5;
    if (speedString.equalsIgnoreCase("20Gb/s")) return 8;
    if (speedString.equalsIgnoreCase("NotInstalled")) return 4;
    if (speedString.equalsIgnoreCase("NotApplicable")) return 4;
    System.out.println("Unrecognized port speed: \"" + speedString + "\"");
    return (0);
  }

  /** Helper method to convert a comma separated speed list into an an array of integer speed definitions. */
  private int[] translatePortSpeeds(String speedListString) {
    // Count the speeds
    int index = 0;
    // The first pass counts the entries. For example, "1Gb/s,2Gb/s,4Gb/s" gives three entries,
    // filled as {1, 2, 6}. An empty string gives an empty array. Tokens are not trimmed, so "
    // 2Gb/s" maps to 0.
    int numSpeeds = 0;
    while ( index < speedListString.length()) {
      index = speedListString.indexOf(",", index);
      if (index < 0) index=speedListString.length(); else index++; // point at start of next value
      numSpeeds++;
    }
    // Allocate the return integer array
    int[] speedArray = new int[numSpeeds];
    // Fill the array with integer speed values
    index = 0;
    int speedArrayIndex = 0;
    while (index <speedListString.length()){
      int nextIndex = speedListString.indexOf(",", index);
      if (nextIndex < 0) nextIndex=speedListString.length();
      String token = speedListString.substring(index, nextIndex);
      int speedToken = translatePortSpeed(token);
      speedArray[speedArrayIndex++] = speedToken;
      index = nextIndex +1;
    }
    return speedArray;
  }
}
