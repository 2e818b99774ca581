/*
 * Reads and sets whether virtual lanes are enabled on a switch, using SML requests sent through
 * that switch's utility agent; reading goes through the base class with updateStrings and the
 * reply arrives in saveResponse.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * Enable or disable virtual lanes.
 */
public class VirtualLanesEnableAttr extends SwitchAttribute
{
   private Amazon amazon;
   public static final int UPDATE_COMPLETE_EVENT = 408;
   public static final int APPLY_COMPLETE_EVENT = 409;

   private static final String updateStrings[] = {"Config.Switch.VirtualLanes"};
   private static final String applyStrings[] = {"Config.Switch.VirtualLanes"};

   public VirtualLanesEnableAttr(Amazon amazon)
   {
      super(amazon, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, applyStrings);
      this.amazon = amazon;
   } // VirtualLanesEnableAttr(...)

   /**
    * Accepts 1 for On and 2 for Off; any other value returns false without sending. For 1 the set
    * command is Config.Switch.VirtualLanes.On.
    */
   public boolean apply(int newState)
   {
      String newStateString[] = new String[1];
      if (newState == 1)
         newStateString[0] = "On";
      else if (newState == 2)
         newStateString[0] = "Off";
      else
         return (false);

      UtilMsgSml request = new UtilMsgSml(amazon, this);
      request.setSetCommand();
      // The setting is wrapped in admin request, edit, save, activate and release commands, all in
      // this one request and in this order.
      request.addSmlCommand("Cmd.Switch.ReqAdmin");
      request.addSmlCommand("Cmd.Switch.EditConfig");
      request.addSmlCommand(updateStrings[0] + "." + newStateString[0]);
      request.addSmlCommand("Cmd.Switch.SaveConfig");
      request.addSmlCommand("Cmd.Switch.ActConfig");
      request.addSmlCommand("Cmd.Switch.RelAdmin");

      return (amazon.getUtilAgent().sendSml(request));
   } // apply(...)

   /**
    * Reads only response 0 and maps On or Off to a flag; any other text returns at once.
    */
   protected void saveResponse(Object sml)
   {
      String value;
      boolean vlEnabled;

      UtilMsgSml sml2 = (UtilMsgSml) sml;
      value = sml2.getResponse(0).getResponse();
      if (value.equals("On"))
         vlEnabled = true;
      else if (value.equals("Off"))
         vlEnabled = false;
      else
         return;
   } // saveResponse(...)

   public String toString()
   {
      return ("VirtualLanesEnableAttr: switch=" + theSwitch.getChassisName());
   } // toString()

} // class VirtualLanesEnableAttr
