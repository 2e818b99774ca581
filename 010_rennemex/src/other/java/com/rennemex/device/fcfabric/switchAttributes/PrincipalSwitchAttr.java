/*
 * Asks a switch whether it is the principal switch and which switch is principal, then stores both
 * answers. The constructor hands two fixed request strings to the superclass as update commands.
 * saveResponse reads the replies by position in that same order and keeps each one only when its
 * error code is zero: the first goes on the switch as a 1/2/0 code, the second goes on the
 * switch's fabric as a WWN.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class PrincipalSwitchAttr extends SwitchAttribute {
  private Sanbox2Sml sanbox2;
  protected UtilAgent utilAgent;
  public final static int UPDATE_COMPLETE_EVENT = 438;
  /**
   * The order here must match saveResponse, which reads response 0 as PrincipalSwitch and response
   * 1 as WhoIsPrincipal.
   */
  private static final String[] updateStrings = {
    "Oper.Switch.PrincipalSwitch",
    "Oper.Switch.WhoIsPrincipal"
  };

  /********************************************************
   * Constructor
   *
   *********************************************************/
  public PrincipalSwitchAttr(Sanbox2Sml sw) {
    super(sw, UPDATE_COMPLETE_EVENT);
    setUpdateCommands(updateStrings);
    this.sanbox2 = sw;
    utilAgent = (UtilAgent)sanbox2.getComAgent();
  }

  public boolean apply(String[] attrs) {
    throw new UnsupportedOperationException();
  }

  protected void saveResponse(Object obj) {
    UtilMsgSml sml = (UtilMsgSml)obj;
    String result;
    WorldWideName whoIsPrincipalWWN;
    Fabric fabric;

    // get the PrincipalSwitch response
    if (sml.getResponse(0).getErrorCode() == 0) {
      result = sml.getResponse(0).getResponse();
      sanbox2.setPrincipalSwitch(translateResponse(result));
    }

    // get the WhoIsPrincipal response
    if (sml.getResponse(1).getErrorCode() == 0) {
      result = sml.getResponse(1).getResponse();
      whoIsPrincipalWWN = new WorldWideName(result);
      // If no fabric is found for this switch, the principal WWN is dropped.
      fabric = FabricList.getFabric(sanbox2);
      if(fabric != null)
        fabric.setPrincipalSwitchWwn(whoIsPrincipalWWN);
    }
  }

  // 1 = true, 2 = false, 0 = unknown
  protected int translateResponse(String response) {
    // Matching is exact and case-sensitive, so "true" or any other text yields 0.
    if (response.equals("True"))
      return 1;
    if (response.equals("False"))
      return 2;
    return 0;
  }

  public String toString() {
    return "PrincipalSwitchAttr: switch=" + theSwitch.getChassisName();
  }
}
