/*
 * Reads and writes a switch's remote syslog settings: whether remote logging is on, and the log
 * host address. Reads go through the superclass with the two fixed config keys, and saveResponse
 * copies the two replies onto the Sanbox2 object. Writes build one set-command message of SML
 * commands and hand it to the switch's util agent.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class SyslogInfoAttr extends SwitchAttribute {
    public static final int UPDATE_COMPLETE_EVENT = 314;
    public static final int APPLY_COMPLETE_EVENT = 315;

    private static final String[] updateStrings = new String[] {"Config.System.RmLogEnable", "Config.System.LogHost"};

    public SyslogInfoAttr(Sanbox2 theSwitch) {
        super(theSwitch, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, null);
    }

    public boolean apply(String[] value) {
        throw new UnsupportedOperationException();
    }

    /**
     * The shorter overloads set every omitted flag to true, so a plain call takes admin rights,
     * writes the address and activates the setup.
     */
    public boolean apply(boolean enable, String ipAddr) {
        return apply(enable, ipAddr, true, true, true);
    }

    public boolean apply(boolean enable, String ipAddr, boolean activate) {
        return apply(enable, ipAddr, activate, true, true);
    }

    public boolean apply(boolean enable, String ipAddr, boolean activate, boolean requestAdminRights) {
        return apply(enable, ipAddr, activate, requestAdminRights, true);
    }

    /**
     * Commands are queued in a fixed order: take admin rights, start setup, write the values,
     * save, activate, release admin. The address is converted with ipToSML and is left out
     * entirely when applyIpAddr is false.
     */
    public boolean apply(boolean enable, String ipAddr, boolean activate, boolean requestAdminRights, boolean applyIpAddr) {
        UtilMsgSml cmd = new UtilMsgSml(theSwitch, this);
        if (requestAdminRights) {
            cmd.addSmlCommand("Cmd.Switch.ReqAdmin");
        }
        cmd.addSmlCommand("Cmd.System.StartSetup");
        cmd.addSmlCommand("Config.System.RmLogEnable." + (enable ? "True" : "False"));
        if (applyIpAddr) {
            cmd.addSmlCommand("Config.System.LogHost." + ipToSML(ipAddr));
        }
        cmd.addSmlCommand("Cmd.System.SaveSetup");
        if (activate) {
            cmd.addSmlCommand("Cmd.System.ActSetup");
        }
        if (requestAdminRights) {
            cmd.addSmlCommand("Cmd.Switch.RelAdmin");
        }
        cmd.setSetCommand();
        return theSwitch.getUtilAgent().sendSml(cmd);
    }

    /**
     * Sends without activating and without taking or releasing admin rights. The argument must be
     * a MultiVal, or the cast throws ClassCastException.
     */
    public boolean applyMulti(Object argument) {
        MultiVal value = (MultiVal) argument;
        return apply(value.enable, value.addr, false, false, value.applyIpAddr);
    }

    /**
     * Reply indexes follow updateStrings. Reply 0 is the enable flag, matched case-insensitively
     * against "true", and reply 1 is the log host, converted back with smlToIP.
     */
    public void saveResponse(Object result) {
        UtilMsgSml smlObj = (UtilMsgSml) result;
        theSwitch.setSyslogEnable(("true".equalsIgnoreCase(smlObj.getResponse(0).getResponse())));
        theSwitch.setSyslogAddr(smlToIP(smlObj.getResponse(1).getResponse()));
    }

    /**
     * Bundles the three values applyMulti passes on to apply.
     */
    public static class MultiVal {
        public MultiVal(boolean enable, String addr, boolean applyIpAddr) {
            this.enable = enable;
            this.addr = addr;
            this.applyIpAddr = applyIpAddr;
        }

        public boolean enable;
        public String addr;
        public boolean applyIpAddr = true;
    }
}
