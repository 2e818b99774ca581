package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * This class represents the switch description.
 */
public class SysDescAttr extends SwitchAttribute
{

    public final static int UPDATE_COMPLETE_EVENT = 337;
    /*
     * -- description Contains a textual description of the entity. This value
     * should include the full name and version identification of the system's
     * hardware type, software operating-system, and networking software.
     */
    private final static String updateStrings[] = { "Config.Snmp.SysDescr" };

    public SysDescAttr(Sanbox2 theSwitch)
    {
        // Read only: no apply commands, and the apply event is 0.
        super(theSwitch, UPDATE_COMPLETE_EVENT, updateStrings, 0, null);
    }

    public boolean apply(String[] values){ 
        throw new UnsupportedOperationException(); 
    }

    protected void saveResponse(Object msg)
    {
        UtilMsgSml Smlmsg = (UtilMsgSml)msg;
        // One update command, so the description is response 0.
        theSwitch.setSysDesc(Smlmsg.getResponse(0).getResponse());
    }
}
