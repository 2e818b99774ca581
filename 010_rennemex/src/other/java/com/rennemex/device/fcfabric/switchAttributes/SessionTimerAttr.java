/*
 * Queries the switch's session timestamp and uptime, storing both, and calls
 * registerForNotifications whenever the timestamp differs from the stored one;
 * Cmd.Switch.EnableTimer is the apply command given to the base class.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class SessionTimerAttr extends SwitchAttribute
{
     public static final int UPDATE_COMPLETE_EVENT = 318;
     public static final int APPLY_COMPLETE_EVENT  = 294;

     /**
      * Responses are read by position: index 0 is the timestamp and index 1 the uptime.
      */
     private static final String[] updateStrings = {
         "Oper.Switch.TimeStamp",//0
         "Oper.Switch.Uptime"//1
     };

     private static final String[] applyStrings = {
         "Cmd.Switch.EnableTimer"
     };

    public SessionTimerAttr(Sanbox2Sml theSwitch)
    {
        super(theSwitch, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, applyStrings);
    }



    protected void saveResponse(Object response)
    {
        UtilMsgSml msg = (UtilMsgSml)response;


         // Get Time Stamp
         String newSessionTs = msg.getResponse(0).getResponse();
         // A timestamp equal to the stored one skips registration, so notifications are registered
         // again only when it changes.
         if(!newSessionTs.equals(theSwitch.getSessionTs()))
         {
             theSwitch.setSessionTs(newSessionTs);
             theSwitch.registerForNotifications();
        }

        // Get Uptime
        int uptime = Integer.parseInt(msg.getResponse(1).getResponse());
        theSwitch.setUpTime(uptime);
    }
}
