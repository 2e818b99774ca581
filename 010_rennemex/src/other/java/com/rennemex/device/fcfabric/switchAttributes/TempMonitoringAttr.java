/*
 * Reads and writes the switch's temperature monitoring settings: an enable flag plus warning and
 * failure thresholds. The constructor passes three fixed query strings to the superclass, and
 * saveResponse reads the answers back in that same order into the switch object. apply builds one
 * set message that requests admin, starts setup, writes the values, saves, optionally activates
 * and releases admin. The order of the two threshold writes depends on the thresholds currently
 * stored on the switch object.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class TempMonitoringAttr extends SwitchAttribute {
    private Sanbox2Sml sanbox2;

    public static final int UPDATE_COMPLETE_EVENT = 358;

    public static final int APPLY_COMPLETE_EVENT = 359;

    private final static String[] updateStrings = new String[] {
            "Config.System.TempMonEnable",
            "Config.System.TempWarning",
            "Config.System.TempFailure"
    };

    /**
     * Constructs an instance of TempMonitoringAttr.
     *
     * @param sanbox2 Sanbox2Sml object
     */
    public TempMonitoringAttr(Sanbox2Sml sanbox2) {
        super (sanbox2, UPDATE_COMPLETE_EVENT, updateStrings,
                APPLY_COMPLETE_EVENT, null);
        this.sanbox2 = sanbox2;
    }

    /**
     * Shorter form that always activates the saved setup.
     */
    public boolean apply(int tempMonEnable, int warning, int failure) {
        return apply(tempMonEnable, warning, failure, true);
    }

    /**
     * Delegates the work to UtilAgent.sendSml() method. Makes appropriate
     * individual sml commands and executes them on the switch via the
     * UtilAgent.sendSml method.
     *
     * @param tempMonEnable
     * @param warning
     * @param failure
     * @return boolean
     */
    public boolean apply(int tempMonEnable, int warning, int failure,
            boolean activate) {
        UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
        msg.setSetCommand();

        msg.setTimeoutValue(3000);

        msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        msg.addSmlCommand("Cmd.System.StartSetup");

        // Only 1 enables monitoring; any other value writes False.
        if (tempMonEnable == 1) {
            msg.addSmlCommand("Config.System.TempMonEnable"
                    + ".True");
        } else {
            msg.addSmlCommand("Config.System.TempMonEnable"
                    + ".False");
        }

        // Both temperatures must lie within 0..100.
        if ((warning < 0) || (warning > 100)) {
            // The message is already partly built here, but returning false means it is never
            // sent.
            return false;
        }
        if ((failure < 0) || (failure > 100)) {
            return false;
        }

        // Example: stored failure 70, new warning 80, new failure 90. Since 80 > 70, failure 90 is
        // written first, so the new warning never sits above the old failure.
        if (warning > sanbox2.getFailureTemp()) {
            // If old failure temp is lower then send failure first
            msg.addSmlCommand("Config.System.TempFailure"
                    + "." + Integer.toString(failure));
            msg.addSmlCommand("Config.System.TempWarning"
                    + "." + Integer.toString(warning));
        }
        else {
            // Example: stored warning 60, new failure 50, new warning 40. Since 50 < 60, warning
            // 40 is written first, so the new failure never sits below the old warning.
            if (failure < sanbox2.getWarningTemp()) {
                // New failure is lower than old warning so warning first
                msg.addSmlCommand("Config.System.TempWarning"
                        + "." + Integer.toString(warning));
                msg.addSmlCommand("Config.System.TempFailure"
                        + "." + Integer.toString(failure));
            }
            else {
                // Everything is ok
                msg.addSmlCommand("Config.System.TempWarning"
                        + "." + Integer.toString(warning));
                msg.addSmlCommand("Config.System.TempFailure"
                        + "." + Integer.toString(failure));
            }
        }

        msg.addSmlCommand("Cmd.System.SaveSetup");

        if(activate) {
            msg.addSmlCommand("Cmd.System.ActSetup");
        }

        // Always sent, pairing with the ReqAdmin added at the start.
        msg.addSmlCommand("Cmd.Switch.RelAdmin");
        return sanbox2.getUtilAgent().sendSml(msg);
    }


    protected void saveResponse(Object response) {

        UtilMsgSml switchMsg = (UtilMsgSml) response;
        String rspStr;

        // Temp Monitor Enable
        rspStr = switchMsg.getResponse(0).getResponse();
        // Any other string leaves the stored flag as it was; 2 is the disabled value, which apply
        // turns into False because it is not 1.
        if (rspStr.equals("True")) {
            sanbox2.setTempMonEnable(1);
        } else if (rspStr.equals("False")) {
            sanbox2.setTempMonEnable(2);
        }

        // Warning Temperature

        rspStr = switchMsg.getResponse(1).getResponse();
        // Integer.parseInt throws NumberFormatException if the switch returns a non-numeric
        // threshold.
        sanbox2.setWarningTemp(Integer.parseInt(rspStr));

        // Failure Temperature

        rspStr = switchMsg.getResponse(2).getResponse();
        sanbox2.setFailureTemp(Integer.parseInt(rspStr));
    }

    public String toString() {
        return "TempMonitoringAttr: switch=" + theSwitch.getChassisName();
    }
}
