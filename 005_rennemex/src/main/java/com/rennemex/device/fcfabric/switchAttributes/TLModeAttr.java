/*
 * Keeps each viewable port's TL mode in step with the switch. update builds one TL mode query per
 * viewable port and hands the list to the base attribute; an empty list skips the request and
 * reports completion at once. saveResponse matches reply i to port i and stores 1 for AutoLearn or
 * 2 for AutoBridge. apply sends a single set command that chooses the mode by the suffix it adds
 * to the port's TL mode path.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;

public class TLModeAttr extends SwitchAttribute {

    public static final int UPDATE_COMPLETE_EVENT = 255;
    public static final int APPLY_COMPLETE_EVENT = 256;

    private static final String configUserPortStr = "Config.UserPort.0.";
    private static final String tlModeStr = ".TLMode";

    private Sanbox2 sanbox2;

    String[] updateStrings;

    public TLModeAttr(Sanbox2 theSwitch) {
        super(theSwitch, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null);
        this.sanbox2 = theSwitch;
    }

    public boolean update() {
        // Query paths are built from each port's own number, so a viewable port 5 gives
        // "Config.UserPort.0.5.TLMode".
        int maxPorts = sanbox2.getOperMaxPorts();
        ArrayList strList = new ArrayList(maxPorts);
        FCPort port = sanbox2.getFirstViewablePort();

        for (; port != null; port = sanbox2.getNextViewablePort(port)) {
            int portNum = port.getPortNumber();

            // Get TL mode attrib
            strList.add(configUserPortStr + Integer.toString(portNum) + tlModeStr);
        }

        strList.trimToSize();
        updateStrings = StringUtilities.arrayListToStringArray(strList);
        setUpdateCommands(updateStrings);
        // With no viewable ports nothing is sent, so completion is fired here with true and false
        // is returned to show no request went out.
        if (updateStrings.length == 0) {
            sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
            return false;
        } else {
            return super.update();
        }
    }

    /**
     * The mode is chosen by the command path, not by a value: port 3 with TLMode 2 sends
     * "Config.UserPort.0.3.TLMode.AutoBridge".
     */
    public boolean apply(int portNumber, int TLMode) {
        UtilMsgSml cmd = new UtilMsgSml(sanbox2, this);
        // 1 = AutoLearn, anything else = AutoBridge
        if (TLMode == 1) {
            cmd.addSmlCommand(configUserPortStr + portNumber + tlModeStr + ".AutoLearn");
        } else {
            cmd.addSmlCommand(configUserPortStr + portNumber + tlModeStr + ".AutoBridge");
        }
        cmd.setSetCommand();
        return sanbox2.getUtilAgent().sendSml(cmd);
    }

    protected void saveResponse(Object result) {
        UtilMsgSml smlObj = (UtilMsgSml) result;

        // Reply i is written to port i for i up to getPortCount; a reply other than the two known
        // strings leaves that port's mode unchanged.
        int maxPorts = sanbox2.getPortCount();
        for (int i = 0; i < maxPorts; i++) {
            String str = smlObj.getResponse(i).getResponse();
            if (str.equals("AutoLearn"))
                sanbox2.getPort(i).setTLMode(1);
            else if (str.equals("AutoBridge"))
                sanbox2.getPort(i).setTLMode(2);
        }
    }

    public String toString() {
        return "TLModeAttr: switch=" + theSwitch.getChassisName();
    }
}
