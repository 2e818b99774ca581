/*
 * Queries a switch's session timestamp, uptime and reset count through the superclass, using
 * updateStrings for reads and applyStrings, a single EnableTimer command, for writes;
 * saveResponse() stores the results on the switch.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class SessionTimerAttr extends SwitchAttribute
{
    public static final int UPDATE_COMPLETE_EVENT = 0x013e;
    public static final int APPLY_COMPLETE_EVENT = 0x0126;

    private static final String[] updateStrings = {"Oper.Switch.TimeStamp", 
                                                   "Oper.Switch.Uptime", 
                                                   "Oper.Switch.Resets"};

    private static final String[] applyStrings = { "Cmd.Switch.EnableTimer" };

    public SessionTimerAttr(Sanbox2 sbox)
    {
        super(sbox, UPDATE_COMPLETE_EVENT, updateStrings, 
              APPLY_COMPLETE_EVENT, applyStrings);
    }

    protected void saveResponse(Object a_obj) {

        long bt;

	UtilMsgSml sml = (UtilMsgSml) a_obj;
	String tStamp = sml.getResponse(0).getResponse();

	/* A new session timestamp means notifications must be registered again */
	if (!tStamp.equals(theSwitch.getSessionTs()))
	{
	    theSwitch.setSessionTs(tStamp);
	    theSwitch.registerForNotifications();
	}

  	// Responses 1 and 2 are parsed as decimal numbers; a non-numeric uptime throws
  	// NumberFormatException before the reset count is stored.
  	bt = Long.parseLong(sml.getResponse(1).getResponse());
        theSwitch.setUpTime(bt);

	int resets = Integer.parseInt(sml.getResponse(2).getResponse());
	theSwitch.setResetCount(resets);

    }    

}
