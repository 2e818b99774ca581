package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Used to get syslog information about a switch and to apply syslog information
 * to a switch.
 *
 */
public class SyslogInfoAttr extends SwitchAttribute {

    public static final int UPDATE_COMPLETE_EVENT = 314;

    public static final int APPLY_COMPLETE_EVENT = 315;

    /**
     * The sml commands used to update the syslog information.
     */
    private final static String[] updateStrings = new String[] {
            "Config.System.RmLogEnable",
            "Config.System.LogHost"
    };

    /**
     * Constructs an instance of SyslogInfoAttr.
     *
     * @param theSwitch The object of type Sanbox2Sml, which is an abstraction
     * of a real switch.
     *
     */
    public SyslogInfoAttr(Sanbox2Sml theSwitch) {
        // The order of updateStrings fixes the response indexes read in saveResponse: 0 is the
        // enable flag and 1 is the log host.
        super (theSwitch, UPDATE_COMPLETE_EVENT, updateStrings,
                APPLY_COMPLETE_EVENT, null);
    }

    /**
     * Not used.
     *
     * @param value String[]
     * @return boolean
     */
    public boolean apply(String value[]) {
        // This array form is never supported; the typed overloads must be used.
        throw new UnsupportedOperationException();
    }

    /**
     * Sets the syslog enable flag and host, then activates the setup.
     *
     * @param enable boolean
     * @param addr InetAddress
     * @return boolean
     */
    public boolean apply(boolean enable, InetAddress addr) {
        return apply(enable, addr, true, true);
    }

    /**
     * Sets the syslog enable flag and host.
     *
     * @param enable boolean
     * @param addr InetAddress
     * @param activate boolean
     * @return boolean
     */
    public boolean apply(boolean enable, InetAddress addr, boolean activate) {
        return apply(enable, addr, activate, true);
    }

    /**
     * Sets the syslog enable flag and host.
     *
     * @param enable boolean
     * @param addr InetAddress
     * @param activate boolean
     * @param reqAdmin boolean
     * @return boolean
     */
    public boolean apply(boolean enable, InetAddress addr,
            boolean activate, boolean reqAdmin) {
        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        // Admin is requested and released under the same flag, so RelAdmin is only sent when
        // ReqAdmin was.
        if (reqAdmin)
            msg.addSmlCommand("Cmd.Switch.ReqAdmin");
        // The config values sit between StartSetup and SaveSetup. ActSetup, when asked for,
        // follows the save.
        msg.addSmlCommand("Cmd.System.StartSetup");
        msg.addSmlCommand("Config.System.RmLogEnable" + "." +
                          ((enable)? "True" : "False"));
        msg.addSmlCommand("Config.System.LogHost" + "." +
                          Sanbox2Sml.padIPAddr(addr));
        msg.addSmlCommand("Cmd.System.SaveSetup");
        if (activate)
            msg.addSmlCommand("Cmd.System.ActSetup");
        if (reqAdmin)
            msg.addSmlCommand("Cmd.Switch.RelAdmin");
        msg.setSetCommand();
        return theSwitch.getUtilAgent().sendSml(msg);
    }

    /**
     * Class used with applyMulti().
     */
    static public class MultiVal {
        public boolean enable;
        public InetAddress addr;

        /**
         * Constructs an instance of MultiVal.
         *
         * @param enable boolean
         * @param addr InetAddress
         */
        public MultiVal(boolean enable, InetAddress addr) {
            this.enable = enable;
            this.addr = addr;
        }
    }

    /**
     * Applies several settings as individual sml commands.
     *
     * @param obj Object
     * @return boolean
     */
    public boolean applyMulti(Object obj) {
        MultiVal mv = (MultiVal) obj;
        // Sends without activation and without requesting or releasing admin.
        return apply(mv.enable, mv.addr, false, false);
    }

    /**
     * When an Sml query message is sent to update the switch, this method is
     * called by the switch's utility agent when the response message is received
     * This method saves the response data in the switch object. The updateStrings
     * arrays is built with the following strings in the order listed:<ul>
     * <li>"Config.System.RmLogEnable",</li>
     * <li>"Config.System.LogHost".</li></ul>
     *
     * @param response Object
     */
    public void saveResponse(Object response) {
        UtilMsgSml switchMsg = (UtilMsgSml) response;

        // Response 0 is enable

        String rspStr = switchMsg.getResponse(0).getResponse();
        // Any reply other than "true", in any letter case and including an empty reply, records
        // syslog as disabled.
        theSwitch.setSyslogEnable("true".equalsIgnoreCase(rspStr));

        // Response 1 is address

        rspStr = switchMsg.getResponse(1).getResponse();
        InetAddress saddr = null;
        // The switch returns the log host as hex text. Parsing it as a long and casting keeps the
        // low 32 bits, so values at or above 80000000 hex do not overflow as Integer.parseInt
        // would. For example, "C0A80001" gives the int -1062731775. Text that is not hex throws
        // NumberFormatException out of this method.
        String ipAddrStr = UtilMessage.ipConvert((int)Long.parseLong(rspStr,16));
        try {
            saddr = InetAddress.getByName(ipAddrStr);
        } catch (UnknownHostException e) {
            // This exception should never occur with a valid IP address.
            saddr = null;
        }
        // The address is stored as null when the lookup fails.
        theSwitch.setSyslogAddr(saddr);
    }
}
