/*
 * Reads and writes the switch's in-band enable setting, storing it on the Sanbox2 as 1 for "True"
 * and 2 for "False" and mapping those codes back to the strings when applying.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class InbandEnableAttr extends SwitchAttribute {

    private Sanbox2 sanbox2;
    public static final int UPDATE_COMPLETE_EVENT = 348;
    public static final int APPLY_COMPLETE_EVENT = 349;
    private static final String updateStrings[] = {
        "Config.Switch.InbandEnable"
    };
    private static final String applyStrings[] = {
        "Config.Switch.InbandEnable"
    };

    public InbandEnableAttr(Sanbox2 sw) {
        super(sw, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, applyStrings);
        sanbox2 = sw;
    } // InbandEnableAttr()

    /**
     * Any value other than 1 or 2 returns false without calling the base apply.
     */
    public boolean apply(int pInbandEnable) {
        String newValue[] = new String[1];

        if (pInbandEnable == 1) {
            newValue[0] = "True";
        } else if (pInbandEnable == 2) {
            newValue[0] = "False";
        } else {
            return false;
        }
        return (super.apply(newValue));
    }

    @Override
    protected void saveResponse(Object utilMessageObj) {
        UtilMsgSml utilMessage = (UtilMsgSml) utilMessageObj;
        String tempStr;

        // A reply other than exactly "True" or "False" leaves the stored value unchanged.
        tempStr = utilMessage.getResponse(0).getResponse();

        if (tempStr.equals("True")) {
            sanbox2.setInbandEnable(1);
        } else if (tempStr.equals("False")) {
            sanbox2.setInbandEnable(2);
        }
    }	// saveResponse(Object)

    @Override
    public String toString() {
        return "InbandEnableAttr: switch=" + theSwitch.getChassisName();
    }
}
