package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;

/**
 * Reads and sets the buffer-to-buffer credit count of each viewable port.
 */
public class BBCreditsAttr extends SwitchAttribute {
  private Sanbox2 sanbox2 = null;
  public static final int UPDATE_COMPLETE_EVENT = 257;
  public static final int APPLY_COMPLETE_EVENT = 258;
  private static final String configUserPortStr = "Config.UserPort.0.";
  private static final String bbCreditStr = ".BBCredit";
  private String[] updateStrings;

  public BBCreditsAttr(Sanbox2 aFabric) {
    super(aFabric, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null);
    sanbox2 = aFabric;
  }

  /**
   * Update the BB Credits attribute.
   */
  public boolean update() {
    int operMaxPorts = sanbox2.getOperMaxPorts();
    // The port count is only a capacity hint. The list holds one command per viewable port.
    ArrayList updateCommands = new ArrayList(operMaxPorts);
    FCPort aport = null;
    aport = sanbox2.getFirstViewablePort();
    while (aport != null) {
      updateCommands.add(
          configUserPortStr + Integer.toString(aport.getPortNumber()) +
              bbCreditStr
      );
      aport = sanbox2.getNextViewablePort(aport);
    }
    updateCommands.trimToSize();
    updateStrings = StringUtilities.arrayListToStringArray(updateCommands);
    // The commands must be set before super.update(), which sends whatever update commands are set
    // at that moment.
    setUpdateCommands(updateStrings);
    // If no responses, set complete event manually
    if (updateStrings.length == 0) {
      sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
      return false;
    }
    return super.update();
  }

  /**
   * Apply the BB Credits setting.
   *
   * @param port   Which port the request is targeted for
   * @param credit The value to set
   */
  public boolean apply(int port, int credit) {
    // Check for an invalid entry
    if (credit < 0 || credit > 255)
      return false;

    UtilMsgSml requestSML = new UtilMsgSml(sanbox2, this);
    requestSML.addSmlCommand(
        configUserPortStr + port + bbCreditStr + "." + credit
    );
    requestSML.setSetCommand();
    return sanbox2.getUtilAgent().sendSml(requestSML);
  }

  /**
   * Get the response from the SML command that was submitted.
   *
   * @param sml <code>Object</Code> containing the {@link UtilMsgSml} response.
   */
  protected void saveResponse(Object sml) {
    // Loop through the SML commands submitted
    UtilMsgSml responseSML = ((UtilMsgSml) sml);

    for (int i = 0; i < responseSML.getNumberOfRequests(); i++) {
      // Word 3 of the request is the port number placed there by update(). Integer.decode accepts
      // decimal and 0x-prefixed hex responses.
      int port = Integer.parseInt(responseSML.getRequest(i).getRequestWord(3));
      FCPort aport = sanbox2.getPort(port);
      // handle the actual BBCredit setting
      aport.setBBCredits(Integer.decode(responseSML.getResponse(i).getResponse()));
    }
  }

  public String toString() {
    return "BBCreditsAttr: switch=" + theSwitch.getChassisName();
  }
}
