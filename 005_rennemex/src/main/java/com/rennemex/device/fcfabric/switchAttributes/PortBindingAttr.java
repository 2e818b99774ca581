/*
 * Keeps a switch's port-binding settings in step with the device by sending batches of SML
 * requests and reading back the answers. update queues one limit request plus an Enable and a
 * ListWWN request per licensed port, and the base class sends them. apply sends one port's
 * replacement settings as a set command. Both paths end in handleResponse, which for reads stores
 * the limit and each port's flag and WWN list through saveResponse, then fires the matching
 * completion event. Request order matters, because saveResponse matches answers to requests by
 * position.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** Reads and sets the per-port bindings between ports and WWNs.
 */
public class PortBindingAttr extends SwitchAttribute
{
  public final static int UPDATE_COMPLETE_EVENT = 449;
  public final static int APPLY_COMPLETE_EVENT = 450;

  private String[] updateStrings;
  private Sanbox2 sanbox2;

  public PortBindingAttr(Sanbox2 sw)
  {
    // The two event numbers passed here equal UPDATE_COMPLETE_EVENT and APPLY_COMPLETE_EVENT,
    // which handleResponse later fires as updateCompleteEvent and applyCompleteEvent.
    super(sw, 449, null, 450, null);
    this.sanbox2 = sw;
  }

  /**<p>Update PortBinding attribute: the member limit plus the enable flag
   * and WWN list of every licensed port.</p>
   */
  public boolean update()
  {
    // Without the port-binding feature nothing is queried, but listeners still get a successful
    // update event so they are not left waiting.
    if (!sanbox2.getFeatureSet().getPortBindingFeature()) {
      sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
      return true;
    }
    // The list holds one limit entry plus two entries per port, so 16 ports give room for 33.
    int maxListSize = sanbox2.getOperMaxPorts();
    FCPort port = sanbox2.getFirstLicensedPort();
    ArrayList updateStringList = new ArrayList(maxListSize * 2 + 1);

    // This request stays at index 0 because saveResponse reads the limit from the first response
    // and the port pairs from index 1 on.
    updateStringList.add("Oper.Security.PortBindingLimitWWN");
    while (port != null) {
      int portNumber = port.getPortNumber();
      updateStringList.add("Config.Security.PortBinding." + Integer.toString(portNumber) + ".Enable");
      updateStringList.add("Oper.Security.PortBinding." + Integer.toString(portNumber) + ".ListWWN");
      port = sanbox2.getNextLicensedPort(port);
    }
    updateStringList.trimToSize();
    updateStrings = StringUtilities.arrayListToStringArray(updateStringList);
    setUpdateCommands(updateStrings);
    if (updateStrings.length == 0)
    {
      sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
      return false;
    }
    else
    return super.update();
  }

  /** Set the enable bit and the WWN port lists for a single port.
   * The list of WWNs is the complete list of allowed associations for the given port.
   */
  public boolean apply(int portNumber, boolean enablePortBinding, List listOfWWNs) {
    // Unlike update, a switch without the feature reports the apply as failed.
    if (!sanbox2.getFeatureSet().getPortBindingFeature()) {
      sanbox2.eventHandler.fireChassisEvent(APPLY_COMPLETE_EVENT, null, false);
      return false;
    }
    UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
    String portNumString = Integer.toString(portNumber);
    // The port's list is cleared before the adds, so the given WWNs replace the stored bindings
    // rather than extend them; an empty list leaves the port with none.
    msg.addSmlCommand("Cmd.Security.PortBinding." + portNumString + ".Clear");
    if (enablePortBinding) {
      msg.addSmlCommand("Config.Security.PortBinding." + portNumString + ".Enable.True");
    } else {
      msg.addSmlCommand("Config.Security.PortBinding." + portNumString + ".Enable.False");
    }
    Iterator iter = listOfWWNs.iterator();
    while (iter.hasNext()) {
      WorldWideName wwn = (WorldWideName)iter.next();
      // Each WWN is padded to 16 hex digits before it goes into the command.
      String wwnString = StringUtilities.padHex(wwn.getWWName(), 16).intern();
      msg.addSmlCommand("Cmd.Security.PortBinding." + portNumString + ".AddWWN." + wwnString);
    }
    // handleResponse checks this flag to tell an apply reply from an update reply.
    msg.setSetCommand();
    return sanbox2.getUtilAgent().sendSml(msg);
  }

  /** Custom version of handleResponse for partial-failure case. */
  public void handleResponse(Object message)
  {
    UtilMsgSml msg = (UtilMsgSml) message;
    if(msg.AllResponsesOk()) {
      if(msg.getIsSetCommand()) {
        theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, true);
      } else {
        saveResponse(message);
        theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
      }
    } else {
      if(msg.getIsSetCommand()) {
        theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent, null, msg.getErrorType());
      } else {
        FabricUtilities.logMessage("Failed port Binding update: " + msg.getDataTransfered());
        // On a partial failure, stored values are refreshed only when every request got an answer,
        // so positions still line up; saveResponse then checks each answer's own error code.
        if (msg.getNumberOfResponses() == msg.getNumberOfRequests()) {
          saveResponse(message);
        }
        theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, msg.getErrorType());
      }
    }
  }

  protected void saveResponse(Object message) {
    UtilMsgSml msg = (UtilMsgSml)message;
    if (msg.getNumberOfResponses() <= 0) return;       // ignore message if there are no responses
    if (msg.getResponse(0).getErrorCode() != 0) return; // the first message results are the PortBindingLimit
    // process the PortBindingLimitWWN message
    String operMemberLimitString = msg.getResponse(0).getResponse();
    // parseInt throws NumberFormatException if the limit answer is not a decimal number.
    int operMemberLimit = Integer.parseInt(operMemberLimitString);
    sanbox2.setPortBindingMemberLimit(operMemberLimit);
    // now process the enable and list responses
    int i = 1;
    // Only complete Enable/ListWWN pairs are read: with 5 responses the pairs at 1 and 3 are
    // handled and the loop stops at 5; with 4, the pair at 3 lacks its list answer and is skipped.
    while ((i + 1) < msg.getNumberOfResponses()) {
      int portNum = Integer.parseInt(msg.getRequest(i).getRequestWord(3));  // 3 is the port number token
      FCPort port = sanbox2.getPort(portNum);
      // A failed answer leaves that port's previous flag or list unchanged.
      if (msg.getResponse(i).getErrorCode() == 0) {
        boolean enabled = msg.getResponse(i).getResponse().equals("True");
        port.setPortBindingEnabled(enabled);
      }
      if (msg.getResponse(i+1).getErrorCode() == 0) {
        parseAndSetWWNList(msg.getResponse(i+1).getResponse(), port);
      }
      i += 2;
    }
  }

  /** Helper method to convert a comma separated list of WWNs into [potentially empty] List of WorldWideNames. */
  private void parseAndSetWWNList(String string, FCPort port) {
    List wwnList = new Vector();
    String currentString = "";
    int index = -1;
    // Splits on commas and trims each part: "a, b" gives two names, "a," gives one, and an empty
    // or blank string gives an empty list that still replaces the port's list.
    while (string.trim().length() > 0) {
      index = string.indexOf(",");
      if (index > -1) {
        currentString = string.substring(0, index).trim();
        wwnList.add(new WorldWideName(currentString));
        string = string.substring(index+1).trim();
      } else {
        currentString = string.trim();
        wwnList.add(new WorldWideName(currentString));
        break;
      }
    }
    port.setPortBindingList(wwnList);
  }

  public String toString() {
    return "PortBindingAttr: switch=" + theSwitch.getChassisName();
  }
}
