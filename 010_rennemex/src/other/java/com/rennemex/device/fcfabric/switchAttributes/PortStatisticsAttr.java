package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.util.Vector;

/**
 * Reads each port's counter clear time and 64-bit counters. When selectPorts is non-empty only
 * those ports are requested, and each entry is removed once its response has been saved.
 */
public class PortStatisticsAttr extends SwitchAttribute {
  private Vector selectPorts = new Vector();
  public final static int UPDATE_COMPLETE_EVENT = 221;

  private final static int NUMBER_OF_STATS = 43;

  /********************************************************
   * Constructor
   *
   * parameters: sw - the parent switch
   * return value: none
   *
   *********************************************************/
  public PortStatisticsAttr(Sanbox2Sml sw) {
    super(sw, UPDATE_COMPLETE_EVENT);
  }

  /********************************************************
   * apply
   *
   * function: Not supported for this attribute.
   *
   *********************************************************/
  public boolean apply(String[] data) {
    throw new UnsupportedOperationException();
  }


  /********************************************************
   * update
   *
   *   Builds an Sml message requesting the counter clear
   *   time and counters of each port and sends it.
   *
   *********************************************************/
  public boolean update() {
    UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
    int i;
    FCPort port;
    // Must match the literal in getPortNumber, which uses its length to find where the port number
    // starts in a request string.
    String prefix = "Oper.UserPort.0.";

    // All ports unless specific ports were selected
    synchronized (this) {
    if (selectPorts.size() == 0) {
      // Two requests per port, always clear time first and then counters. saveResponse walks the
      // responses in pairs and depends on this order.
      for (port = theSwitch.getFirstPort(); port != null;
        port = theSwitch.getNextPort(port)) {
        sml.addSmlCommand(prefix + port.getPortNumber() +
          ".CounterClearTime");
        sml.addSmlCommand(prefix + port.getPortNumber() +
          ".C64.Counters");
      }
    }
    else {
      for (i = 0; i < selectPorts.size(); i ++) {
        WhichPorts obj = (WhichPorts)selectPorts.elementAt(i);
        sml.addSmlCommand(prefix + obj.port +
          ".CounterClearTime");
        sml.addSmlCommand(prefix + obj.port +
          ".C64.Counters");
      }
    }
    } // end synchronized

    return theSwitch.getUtilAgent().sendSml(sml);
  }

  /********************************************************
   * setPortsToBeUpdated
   *
   *   This method sets the ports to be updated in the
   *   selectPorts vector
   *
   * parameters: portNumbers - ports to add
   * return value: none
   *
   *********************************************************/
  public void setPortsToBeUpdated(int[] portNumbers) {
    synchronized(this) {
      // A port already in selectPorts is not added again, so each port is requested at most once
      // per update.
      for (int i = 0; i < portNumbers.length; i++) {
        boolean found = false;
        for (int j = 0; j < selectPorts.size(); j ++) {
          if (((WhichPorts)selectPorts.elementAt(j)).port == portNumbers[i]) {
            found = true;
          }
        } // for j
        if (!found)
          selectPorts.add(new WhichPorts(portNumbers[i]));
      } // endfor i
    } // endsynchronized
  } // end setPortsToBeUpdated

  /********************************************************
   * handleResponse
   *
   *   Overwritten handleResponse here saves the response
   *   if the message status indicates success, then fires
   *   the update complete event.
   *
   * Attribute Methods
   *********************************************************/
  public void handleResponse(Object obj) {
    UtilMsgSml data = (UtilMsgSml)obj;
    // Save the response.
    if (data.getStatus() == 103) {
      saveResponse(obj);
    }

    theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null,
      ((UtilMsgSml)obj).getErrorType());

  }

  /********************************************************
   * saveResponse
   *
   *   This method stores the new data from previous query
   * by calling respective private methods.
   *
   *********************************************************/
  protected void saveResponse(Object obj) {
    UtilMsgSml sml;
    int portNum;
    long[] stats;
    String timeStamp;
    int arrayPosition = -1;

    synchronized (this) {
      sml = (UtilMsgSml) obj;
      int responses = sml.getNumberOfResponses();
      // With an odd count the clear-time and counter responses can no longer be paired, so nothing
      // from this message is saved.
      if (responses % 2 != 0) {
        FabricUtilities.logMessage("Incorrect number of respsones sml=" +
          sml.toString());
        return;
      }
      // Even index i is the clear-time response and i + 1 is the counter response for the same
      // port.
      for (int i = 0; i < responses; i += 2) {
        // Parse port number from the first request.
        portNum = getPortNumber(sml.getRequest(i).getReqStr());

        // Cleared timestamp, compared against the stored one in saveStats.
        timeStamp = sml.getResponse(i).getResponse();

        // Find this port in the list of ports selected for update.
        arrayPosition = -1;
        for (int j = 0; j < selectPorts.size(); j ++) {
          if (((WhichPorts)selectPorts.elementAt(j)).port == portNum) {
            arrayPosition = j;
            // setPortsToBeUpdated keeps port numbers unique, so the first match is the only one.
            break;
          }
        } // for j

        // save stats
        stats = parseStats(sml.getResponse(i + 1).getResponse());
        // Stats are saved even when the port was not in selectPorts, as after an update of all
        // ports.
        saveStats(stats, portNum, timeStamp);

        // The port has been updated; drop it from the selected ports.
        if (arrayPosition >= 0)
          selectPorts.remove(arrayPosition);
      }
    } // end synchronized
  }

  /********************************************************
   * getPortNumber
   *
   *     This method parses the port number from the first request
   *   string and returns the value.
   *
   * parameters: req - request string
   * return value: portNumber parsed from request
   *
   *********************************************************/
  private int getPortNumber(String req) {
    int start;
    int ret;

    start = "Oper.UserPort.0.".length();
    // For "Oper.UserPort.0.12.C64.Counters", start is 16 and the text up to the next '.' is "12".
    // Non-numeric text throws NumberFormatException.
    ret = Integer.parseInt(req.
      substring(start, req.indexOf(".",start)));
    return ret;
  }

  /********************************************************
   * parseStats
   *
   *   This method parses each field, which is separated by a "," from the
   * responses string and returns the long value of each one.
   *
   * parameters: responses - stats that is to be parsed
   * return value: result - long value of stats
   *
   *********************************************************/
  private long[] parseStats(String responses) {
    // Sized for 16 hex digits per field plus a comma, with no comma after the last field. For
    // example, 3 fields give 50 chars, and (50 + 1) / 17 = 3. An empty string gives a zero-length
    // array.
    long[] result = new long[(responses.length() + 1) / 17];
    int from = 0;
    int to = 0;

    for (int n = 0; n < result.length && to <= responses.length(); n++) {
      to = responses.indexOf(",", from);
      if (to < 0)
        to = responses.length();
      // Fields are hex. A 16-digit field with the top bit set is above Long.MAX_VALUE and makes
      // parseLong throw NumberFormatException.
      result[n] = Long.parseLong(responses.substring(from, to), 16);
      // Step past the comma. After the last field this also ends the loop.
      to++;
      from = to;
    }
    return result;
  }

  /********************************************************
   * saveStats
   *
   *   This method uses the parsed data to populate the
   *   port statistics in the switch.
   *
   * parameters: stats - long value of parsed response data
   *             portNum - port number
   *             timeStamp - time in which previous values
   *                         were cleared
   *
   * return value: none
   *
   *********************************************************/
  private void saveStats(long[] stats, int portNum, String timeStamp) {
    String name;
    FCStatistics portData = null;

    try {
      // Any failure getting the port's statistics is logged and skips this port only.
      portData = theSwitch.getPort(portNum).getStats();
    } catch (Exception e) {
      System.err.println("PortStatisticsAttr: sw=" +
        theSwitch.getChassisName() + " portNum=" + portNum +
        " exception=" + e.toString());
      return;
    }

    // The name of each statistic comes from the resource file.
    portData.resetTimeStamp();
    // The first save adds every statistic by name and then calls doneAdding. Later saves only set
    // values by the same names. Index i always maps to resource key "Sanbox2PortStats.i", so the
    // field order in the response fixes the names.
    if (portData.getNumberOfStatistics() == 0) {
      for (int i = 0; i < stats.length; i++) {
        name = DeviceUtilities.getResource("Sanbox2PortStats." + i);
        if(name == null) {
          name = DeviceUtilities.getResource("Sanbox2PortStats.unknown");
        }
        // Skip over any disabled statistics.
        if(name.charAt(0) != '#')
          portData.addValue(stats[i], name, true);
      }
      portData.doneAdding();

    } else {
      for (int i = 0; i < stats.length; i++) {
        name = DeviceUtilities.getResource("Sanbox2PortStats." + i);
        if(name == null) {
          name = DeviceUtilities.getResource("Sanbox2PortStats.unknown");
        }
        // Skip over any disabled statistics.
        if(name.charAt(0) != '#')
          portData.setValue(stats[i], name);
      }
    }

    // check if update was for clearing the stats
    String currentTimeStamp = portData.getClearedTimestamp();
    // A clear time different from the stored one means the counters were cleared, so the baseline
    // is reset to the new values.
    if (currentTimeStamp == null ||
      !timeStamp.equals(currentTimeStamp)) {
      portData.setClearedTimestamp(timeStamp);
      portData.resetBaseline();
    }
  }

  /*************************************************************
   * Class WhichPorts
   *************************************************************/
  private class WhichPorts {
    public int port;

    WhichPorts(int p) {
      port = p;
    }

  }

} //end of PortStatisticsAttr
