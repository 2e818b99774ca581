package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.AmazonSml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

/**
 * This class is used to handle the enable Virtual Lanes attribute on a switch.
 * It mainly handles the requests and responses to and from
 * the agent and this allow the user to enable or disable Virtual Lanes on
 * the switch.  SML updateStrings means if we send
 * "Config.Switch.VirtualLanes", the agent is able to understand that we
 * want to know the info related to Virtual Lanes on the switch and
 * serves the requests accordingly.
 * <pre>
 * The attribute handles the following messages:
 * 	Set Requests: Config.Switch.VirtualLanes
 * 	Get Requests: Config.Switch.VirtualLanes
 * </pre>
 */

public class VirtualLanesEnableAttr extends SwitchAttribute
{
  private AmazonSml amazon;
  /**
   * Event fired when the enabled Virtual Lanes
   * option has been retrieved from the switch.
   */
  public static final int UPDATE_COMPLETE_EVENT = 408;
  /**
   * Event fired when the enabled Virtual Lanes
   * option has been set in the switch.
   */
  public static final int APPLY_COMPLETE_EVENT = 409;

  /**
   * The update strings refer to the discovery commands sent to the
   * switch. Note that there can be multiple SML commands for a
   * discovery.
	 */
  private static final String[] updateStrings =
  {
    "Config.Switch.VirtualLanes",
  };
  /**
   * The apply strings refer to the apply commands sent to the
   * agent. Note that there can be multiple SML commands for a
   * apply.
   */
  private static final String[] applyStrings =
  {
    "Config.Switch.VirtualLanes",
  };
  /**
   * Constructor.
   */
  public VirtualLanesEnableAttr(AmazonSml adapter)
  {
    super(adapter, UPDATE_COMPLETE_EVENT, updateStrings,
          APPLY_COMPLETE_EVENT, applyStrings);
    amazon = adapter;
  }
  /**
   * Send a SET request to enable or disable Virtual Lanes on switch.
   *
   * @param func Integer representing the function to be performed.
   *        1 = enable Virtual Lanes on switch.
   *        2 = disable Virtual Lanes on switch.
   * @return Boolean indicating SML packet was sent.
   *         True = SML packet was sent.
   */
  public boolean apply(int func)
  {
    boolean sucess = false;
    String mode[] = new String[1];
    // Only 1 and 2 are accepted; any other value sends nothing and returns false.
    if (func == 1)
    {
      mode[0] = "On";
      sucess = true;
    }
    else if (func == 2)
    {
      mode[0] = "Off";
      sucess = true;
    }
    if (sucess)
    {
      UtilMsgSml smlMsg = new UtilMsgSml(amazon,
                                                             this);
      smlMsg.setSetCommand();
      // The change is made inside an admin session. ReqAdmin and EditConfig open it, SaveConfig
      // and ActConfig follow the new value, and RelAdmin closes it, so the value command must stay
      // between EditConfig and SaveConfig.
      smlMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
      smlMsg.addSmlCommand("Cmd.Switch.EditConfig");
      // The set reuses the discovery key, e.g. Config.Switch.VirtualLanes.On for func 1.
      smlMsg.addSmlCommand(updateStrings[0] + "." + mode[0]);
      smlMsg.addSmlCommand("Cmd.Switch.SaveConfig");
      smlMsg.addSmlCommand("Cmd.Switch.ActConfig");
      smlMsg.addSmlCommand("Cmd.Switch.RelAdmin");
      return amazon.getUtilAgent().sendSml(smlMsg);
    }
    else
      return false;
  }
  /**
   * Reads the response to the discovery message. The value is checked
   * but not stored.
   */
  protected void saveResponse(Object response)
  {
    UtilMsgSml smlMsg = (UtilMsgSml)response;
    String responseStr1 = smlMsg.getResponse(0).getResponse();
    if ((responseStr1.equals("On")) || ((responseStr1.equals("Off"))))
    {
    }
  }
  /**
   * Return string indicating switch which attribute belongs to.
   */
  public String toString()
  {
    return "VirtualLanesEnableAttr: switch=" + theSwitch.getChassisName();
  }
}
