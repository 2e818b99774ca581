/*
 * Reads and sets switch temperature monitoring: the enable flag and the warning and failure
 * thresholds. Reads go through the superclass with three fixed keys, and saveResponse stores the
 * values on the Sanbox2. apply builds one setup message wrapped in admin request and release and
 * sends it through the util agent.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class TempMonitoringAttr extends SwitchAttribute {
    private Sanbox2 sanbox2;

    public static final int UPDATE_COMPLETE_EVENT = 358;
    public static final int APPLY_COMPLETE_EVENT = 359;

    private final static String[] updateStrings = {"Config.System.TempMonEnable",
                                                     "Config.System.TempWarning",
                                                     "Config.System.TempFailure"};

    public TempMonitoringAttr(Sanbox2 theSwitch) {
        super(theSwitch, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, null);
        this.sanbox2 = theSwitch;
    }

    /**
     * Activates the saved setup by default.
     */
    public boolean apply(int enable, int warningTemp, int failureTemp) {
        return apply(enable, warningTemp, failureTemp, true);
    }

    /**
     * An enable value of 1 writes True and any other value writes False. The activate step is
     * added only when sendCmd is true, and the message carries a timeout value of 3000.
     */
    public boolean apply(int enable, int warningTemp, int failureTemp, boolean sendCmd) {
        UtilMsgSml cmd = new UtilMsgSml(sanbox2, this);
        cmd.setSetCommand();
        cmd.setTimeoutValue(3000);
        cmd.addSmlCommand("Cmd.Switch.ReqAdmin");
        cmd.addSmlCommand("Cmd.System.StartSetup");


        if(enable == 1) {
            cmd.addSmlCommand("Config.System.TempMonEnable.True");
        }
        else {
            cmd.addSmlCommand("Config.System.TempMonEnable.False");
        }

        // A threshold outside 0 to 100 makes apply return false before anything is sent; the
        // partly built message is dropped.
        if(warningTemp < 0 || warningTemp > 100) {
            return false;
        }
        if(failureTemp < 0 || failureTemp > 100) {
            return false;
        }

        // The order of the two threshold writes depends on the cached values. When the new warning
        // is above the current failure threshold, failure is written first: with cached failure
        // 70, new warning 75 and new failure 85, failure is set to 85 before warning is set to 75.
        // All other cases write warning first.
        if(warningTemp > sanbox2.getFailureTemp()) {
            cmd.addSmlCommand("Config.System.TempFailure." + Integer.toString(failureTemp));
            cmd.addSmlCommand("Config.System.TempWarning." + Integer.toString(warningTemp));
        } else if(failureTemp < sanbox2.getWarningTemp()) {
            cmd.addSmlCommand("Config.System.TempWarning." + Integer.toString(warningTemp));
            cmd.addSmlCommand("Config.System.TempFailure." + Integer.toString(failureTemp));
        } else {
            cmd.addSmlCommand("Config.System.TempWarning." + Integer.toString(warningTemp));
            cmd.addSmlCommand("Config.System.TempFailure." + Integer.toString(failureTemp));
        }

        cmd.addSmlCommand("Cmd.System.SaveSetup");
        if (sendCmd) {
            cmd.addSmlCommand("Cmd.System.ActSetup");
        }
        cmd.addSmlCommand("Cmd.Switch.RelAdmin");
        return sanbox2.getUtilAgent().sendSml(cmd);
    }

    /**
     * Replies follow updateStrings. Reply 0 is the enable flag, stored as 1 for "True" and 2 for
     * "False" and left unchanged for any other text. Replies 1 and 2 are parsed as integers, and a
     * non-numeric reply throws NumberFormatException.
     */
    protected void saveResponse(Object result) {
        UtilMsgSml smlObj = (UtilMsgSml) result;
        String rsp = smlObj.getResponse(0).getResponse();
        if(rsp.equals("True")) {
            sanbox2.setTempMonEnable(1);
        }
        else if(rsp.equals("False")) {
            sanbox2.setTempMonEnable(2);
        }

        rsp = smlObj.getResponse(1).getResponse();
        sanbox2.setWarningTemp(Integer.parseInt(rsp));
        rsp = smlObj.getResponse(2).getResponse();
        sanbox2.setFailureTemp(Integer.parseInt(rsp));
    }

    public String toString() {
        return "TempMonitoringAttr: switch=" + theSwitch.getChassisName();
    }
}
