package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

/**
 * Reads and sets each port's RSCN mode.
 */
public class RscnAttr extends SwitchAttribute {

  // Members.
  private Sanbox2Sml sanbox2;
  public final static int UPDATE_COMPLETE_EVENT = 297;
  public final static int APPLY_COMPLETE_EVENT = 298;

  private static final String configUserPortStr = "Config.UserPort.0.";
  private static final String rscnEnableStr = ".RSCNEnable";

  private String[] updateStrings;

  /********************************************************
   * RscnAttr
   *
   * function: Instantiate.
   * parameters: Sanbox2 as the parent chassis.
   * return value: none
   *
   *********************************************************/
  public RscnAttr(Sanbox2Sml chassis) {
    super(chassis, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null);
    this.sanbox2 = chassis;
  }

  /********************************************************
   * update
   *
   * Overwritten update here builds the string array of the attributes
   * to update then calls the super class's update method.
   *
   *********************************************************/
  public boolean update() {
    int numUpdate = sanbox2.getPortCount();
    // Rebuilt on every update from the current port list.
    updateStrings = new String[numUpdate];

    int index = 0;
    S16Port port = (S16Port)sanbox2.getFirstPort();
    int portnum;
    // The index bound keeps writes inside the array if iteration yields more ports than
    // getPortCount.
    while ((port != null) && (index < numUpdate)) {
      portnum = port.getPortNumber();
      // For port 5 this gives "Config.UserPort.0.5.RSCNEnable".
      updateStrings[index] =
        configUserPortStr + Integer.toString(portnum) + rscnEnableStr;
      port = (S16Port)sanbox2.getNextPort(port);
      index++;
    }
    setUpdateCommands(updateStrings);

    return super.update();
  }

  /********************************************************
   * apply
   *
   * Modified apply method for this Attr.
   * Because the form of the rscnEnable
   * command requires the port number in the string, it has
   * to be built at this level, so the apply(String[]) method
   * is not used to execute the command; it uses an overridden
   * version of apply that accepts the port number.
   *
   * parameters: port #, mode (1=enabled, 2=disabled, 3=automatic)
   *
   *********************************************************/
  public boolean apply(int port, int op) {
    UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
    String str = "";
    if (op == 1) {
      str = configUserPortStr + port + rscnEnableStr + ".True";
    }
    else if (op == 2) {
      str = configUserPortStr + port + rscnEnableStr + ".False";
    }
    else if (op == 3) {
      str = configUserPortStr + port + rscnEnableStr + ".Auto";
    }
    else {
      // Any other op sends nothing and returns false.
      return (false);
    }

    sml.addSmlCommand(str);
    sml.setSetCommand();

    return sanbox2.getUtilAgent().sendSml(sml);
  }

  /********************************************************
   * saveResponse
   *
   *  This method stores the RSCN setting of each port
   *  from the responses to the update requests
   *  (1=enabled, 2=disabled, 3=automatic).
   *
   * return value: none
   *
   * Attribute Methods
   *********************************************************/
  protected void saveResponse(Object obj) {
    UtilMsgSml msg = (UtilMsgSml) obj;
    int portnum;
    S16Port port;
    String response;

    for (int index = 0; index < msg.getNumberOfResponses(); index++) {
      // For "Config.UserPort.0.5.RSCNEnable", word 3 counted from 0 is "5".
      int magicNum = 3;  // word 3 of the request is the port number
      // Extract port number.
      portnum = Integer.parseInt(msg.getRequest(index).getRequestWord(magicNum));
      port = (S16Port) sanbox2.getPort(portnum);
      // Extract response..
      response = msg.getResponse(index).getResponse();
      // A response other than True, False or Auto leaves the port's setting unchanged.
      if (response.equals("True")) {
          port.setRscn(1);
      }
      else if (response.equals("False")) {
          port.setRscn(2);
      }
      else if (response.equals("Auto")) {
          port.setRscn(3);
      }
      port = (S16Port)sanbox2.getNextPort(port);
    }
  }

}
