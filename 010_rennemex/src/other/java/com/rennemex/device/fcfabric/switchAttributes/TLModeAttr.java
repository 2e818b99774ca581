/*
 * Reads and sets a per-port mode on the switch through SML messages. update builds one query per
 * port from the switch's current port count and then runs the superclass update, so the responses
 * line up index-for-index with ports. saveResponse walks those responses and stores 1 or 2 on each
 * port. apply sends a single set command for one port, mapping 1 to AutoLearn and any other value
 * to AutoBridge.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class TLModeAttr extends SwitchAttribute {

    public static final int UPDATE_COMPLETE_EVENT = 255;

    public static final int APPLY_COMPLETE_EVENT = 256;

    private final static String configUserPortStr = "Config.UserPort.0.";

    private final static String tlModeStr = ".TLMode";

    String[] updateStrings;

    private Sanbox2Sml sanbox2;

    public TLModeAttr(Sanbox2Sml sanbox2) {

        super (sanbox2, UPDATE_COMPLETE_EVENT, null,
               APPLY_COMPLETE_EVENT, null);
        this.sanbox2 = sanbox2;
    }

    public boolean update() {
        int portCount = sanbox2.getPortCount();
        // Rebuilt on each call so it follows the current port count; with 2 ports this yields
        // "Config.UserPort.0.0.TLMode" and "Config.UserPort.0.1.TLMode".
        updateStrings = new String[portCount];
        for (int j=0; j < portCount; j++) {
            updateStrings[j] = configUserPortStr + Integer.toString(j) + tlModeStr;
        }
        setUpdateCommands(updateStrings);
        return super.update();
    }

    public boolean apply(int portNum, int tlMode) {
        UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
        if (tlMode == 1) {
            sml.addSmlCommand(configUserPortStr + portNum +
                              tlModeStr + ".AutoLearn");
        } else {  // auto bridge or any other mode
            sml.addSmlCommand(configUserPortStr + portNum +
                              tlModeStr + ".AutoBridge");
        }
        sml.setSetCommand();
        return sanbox2.getUtilAgent().sendSml(sml);
    }

    protected void saveResponse(Object responses) {
        UtilMsgSml switchMsg = (UtilMsgSml) responses;
        String rspStr;
        int portCount = sanbox2.getPortCount();
        // Response j answers the query for port j built in update, so the port count must be the
        // same as when that query was built.
        for (int j=0; j < portCount; j++) {
            rspStr = switchMsg.getResponse(j).getResponse();
            // Any response other than these two strings leaves the port's stored mode unchanged.
            if (rspStr.equals("AutoLearn")) {
                ((S16Port) sanbox2.getPort(j)).setTLMode(1);
            } else if (rspStr.equals("AutoBridge")) {
                ((S16Port) sanbox2.getPort(j)).setTLMode(2);
            }
        }
    }

    public String toString() {
        return "TLModeAttr: switch=" + theSwitch.getChassisName();
    }
}
