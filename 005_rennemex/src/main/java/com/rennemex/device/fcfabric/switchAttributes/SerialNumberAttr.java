/*
 * Reads the chassis serial number and part number from the switch in one SML query and stores each
 * on the switch object; writing is not supported.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class SerialNumberAttr extends SwitchAttribute {

    public static final int UPDATE_COMPLETE_EVENT = 0x00CE;

    public SerialNumberAttr(Sanbox2 pSanbox2) {
        super(pSanbox2, UPDATE_COMPLETE_EVENT);
    }

    public boolean update() {
        UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
        sml.addSmlCommand("Config.Mfg.ChassisSerialNum");
        sml.addSmlCommand("Default.Mfg.ChassisPartNum");

        return theSwitch.getUtilAgent().sendSml(sml);
    }

    public boolean apply(String[] parms) {
	throw new UnsupportedOperationException();
    }

    protected void saveResponse(Object obj) {

        UtilMsgSml sml = (UtilMsgSml) obj;

        // Responses follow the command order from update(), so 0 is the serial number and 1 the
        // part number. Each is stored only when its own error code is 0, so one failed value does
        // not block the other.
        UtilMsgSml.SmlResponse resp = sml.getResponse(0);
        if (resp.getErrorCode() == 0) {
            theSwitch.setSerialNumber(resp.getResponse());
        }

        resp = sml.getResponse(1);
        if (resp.getErrorCode() == 0) {
            theSwitch.setChassisPartNum(resp.getResponse());
        }
    }
}
