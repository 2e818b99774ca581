/*
 * Reads and writes a switch's SNMP settings: general agent values plus five trap destinations. A
 * read queues the 33 query strings in updateStrings into one SML message, and saveResponse later
 * rebuilds an SnmpInfo from the answers purely by position, so that array's order and
 * saveResponse's read order must stay in step. A write wraps the same settings, with values
 * appended, in an SNMP setup session: optional admin token request, start, settings, save,
 * optional activate, optional token release. Answers arrive through the inherited receiveMessage
 * into handleResponse, which fires the update or apply event and treats error 4 as success when
 * every request was answered.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.SnmpTrapConfig;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

/**
 * Switch attribute that reads and writes the SNMP configuration of a switch.
 */
public class SnmpInfoAttr extends SwitchAttribute {

    /**
     * Holder so that applyMulti, which only receives an Object, can be handed an SnmpInfo;
     * applyMulti casts to this type, so any other argument type throws ClassCastException.
     */
    public static class MultiVal {

        public MultiVal(SnmpInfo newsnmpInfo_) {
            this.newSnmpInfo = newsnmpInfo_;

        }

        public SnmpInfo newSnmpInfo;
    }

    /**
     * The same switch passed to the constructor; the apply path sends through it, while the update
     * path uses the inherited theSwitch.
     */
    private Sanbox2Sml sanbox2;

    /**
     * Event ids passed to the superclass and fired through theSwitch.eventHandler in
     * handleResponse: 213 after a read, 214 after a write.
     */
    public static final int UPDATE_COMPLETE_EVENT = 213;
    public static final int APPLY_COMPLETE_EVENT = 214;

    private static final String configSnmpStr = "Config.Snmp.";
    /**
     * Eight general settings, then five query strings for each of the five trap slots; slot 0 has
     * no suffix and slots 1 to 4 carry their number. That gives 8 + 5 × 5 = 33 entries, read back
     * in exactly this order by saveResponse.
     */
    private String[] updateStrings = new String[] {configSnmpStr + "SnmpEnable",
                                                   configSnmpStr
                                                                  + "ProxyEnable",
                                                   configSnmpStr + "Contact",
                                                   configSnmpStr + "Location",
                                                   configSnmpStr + "ReadComm",
                                                   configSnmpStr + "WriteComm",
                                                   configSnmpStr + "TrapComm",
                                                   configSnmpStr + "TrapAuth",
                                                   configSnmpStr + "TrapAddr",
                                                   configSnmpStr + "TrapPort",
                                                   configSnmpStr
                                                                  + "TrapSeverity",
                                                   configSnmpStr + "TrapEnable",
                                                   configSnmpStr
                                                                  + "TrapVersion",
                                                   configSnmpStr
                                                                  + "TrapAddr1",
                                                   configSnmpStr
                                                                  + "TrapPort1",
                                                   configSnmpStr
                                                                  + "TrapSeverity1",
                                                   configSnmpStr
                                                                  + "TrapEnable1",
                                                   configSnmpStr
                                                                  + "TrapVersion1",
                                                   configSnmpStr
                                                                  + "TrapAddr2",
                                                   configSnmpStr
                                                                  + "TrapPort2",
                                                   configSnmpStr
                                                                  + "TrapSeverity2",
                                                   configSnmpStr
                                                                  + "TrapEnable2",
                                                   configSnmpStr
                                                                  + "TrapVersion2",
                                                   configSnmpStr
                                                                  + "TrapAddr3",
                                                   configSnmpStr
                                                                  + "TrapPort3",
                                                   configSnmpStr
                                                                  + "TrapSeverity3",
                                                   configSnmpStr
                                                                  + "TrapEnable3",
                                                   configSnmpStr
                                                                  + "TrapVersion3",
                                                   configSnmpStr
                                                                  + "TrapAddr4",
                                                   configSnmpStr
                                                                  + "TrapPort4",
                                                   configSnmpStr
                                                                  + "TrapSeverity4",
                                                   configSnmpStr
                                                                  + "TrapEnable4",
                                                   configSnmpStr
                                                                  + "TrapVersion4"};

    /**
     * SnmpInfoAttr constructor comment.
     */
    public SnmpInfoAttr(Sanbox2Sml sb2) {
        // Null command arrays go to the superclass, so apply commands stay null and the inherited
        // apply(String[]) throws UnsupportedOperationException; writes must use the apply
        // overloads here.
        super(sb2, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null);
        this.sanbox2 = sb2;
        // The update list is assigned after super, and the array is stored by reference rather
        // than copied.
        setUpdateCommands(updateStrings);

    }

    /**
     * Queues all 33 reads into one message; the returned boolean only reports whether sendSml
     * accepted it, while the data and the completion event come later through handleResponse.
     */
    public boolean update() {

        UtilMsgSml utilMsg = new UtilMsgSml(theSwitch, this);

        for (int i = 0; i < updateCommands.length; i++) {
            utilMsg.addSmlCommand(updateCommands[i]);
        }

        return theSwitch.getUtilAgent().sendSml(utilMsg);
    }

    /**
     * Checks new values and applies to switch.
     *
     * @param snmpInfo
     *            object containing new values for SNMI info
     *
     * @return true if successfully applied.
     */
    public boolean apply(SnmpInfo snmpInfo) {
        // Both defaults are on: the new configuration is activated, and the admin token is
        // requested and released around the session.
        return apply(snmpInfo, true, true);
    }

    /**
     * Same as apply(snmpInfo_) except you can optionally set the save and
     * activation of the snmp config. The default is true. But if applying
     * multiple SNMP attributes in a row, a false may be needed. This method
     * allows you to reuse the same cmds
     */
    public boolean apply(SnmpInfo snmpInfo, boolean activate) {
        // The admin token is still requested; only activation after the save is optional.
        return apply(snmpInfo, activate, true);
    }

    /**
     * adminToken2 adds ReqAdmin before the session and RelAdmin after it, so the two commands are
     * always paired. activate only controls whether ActSetup follows SaveSetup.
     */
    public boolean apply(SnmpInfo snmpInfo, boolean activate,
                         boolean adminToken2) {

        UtilMsgSml utilMsg = new UtilMsgSml(sanbox2, this);

        if (adminToken2) {
            utilMsg.addSmlCommand("Cmd.Switch.ReqAdmin");
        }

        /* open an SNMP setup session */
        utilMsg.addSmlCommand("Cmd.Snmp.StartSetup");
        // Opens the session before any Config.Snmp value is queued; every setting below falls
        // between StartSetup and SaveSetup.
        utilMsg.addSmlCommand("Cmd.Snmp.BypassDuplicates");

        if (snmpInfo.isSnmpEnabled()) {
            utilMsg.addSmlCommand(configSnmpStr + "SnmpEnable" + ".True");
        } else {
            utilMsg.addSmlCommand(configSnmpStr + "SnmpEnable" + ".False");
        }

        if (snmpInfo.getProxyEnabled()) {
            utilMsg.addSmlCommand(configSnmpStr + "ProxyEnable" + ".True");
        } else {
            utilMsg.addSmlCommand(configSnmpStr + "ProxyEnable" + ".False");
        }

        // String values are appended as returned by SnmpInfo with no escaping, so a null getter
        // result is sent as the text "null".
        utilMsg.addSmlCommand(configSnmpStr + "Contact" + "."
                + snmpInfo.getContact());
        utilMsg.addSmlCommand(configSnmpStr + "Location" + "."
                + snmpInfo.getLocation());
        utilMsg.addSmlCommand(configSnmpStr + "ReadComm" + "."
                + snmpInfo.getReadComm());
        utilMsg.addSmlCommand(configSnmpStr + "WriteComm" + "."
                + snmpInfo.getWriteComm());
        utilMsg.addSmlCommand(configSnmpStr + "TrapComm" + "."
                + snmpInfo.getTrapComm());
        // The authentication-trap flag is cast to int and mapped by translateAuth: 1 sends "True",
        // and any other value, such as 0 or 2, sends "False".
        utilMsg.addSmlCommand(configSnmpStr + "TrapAuth" + "."
                + translateAuth((int) snmpInfo.getDoAuthTrap()));

        // Visits slots 0 to 4. A null slot is skipped entirely, so its five settings are not sent
        // and keep whatever the switch already has.
        for (int i = 0; i < 5; i++) {
            SnmpTrapConfig trap = snmpInfo.getSnmpTrapConfig(i);
            if (trap == null) {
                continue;
            }
            String indexStr = "";
            // Slot 0 uses bare names such as TrapAddr; slot 2, for example, yields
            // "Config.Snmp.TrapAddr2.<address>", matching the names in updateStrings.
            if (i > 0) {
                indexStr = new Integer(i).toString();
            }
            utilMsg.addSmlCommand(configSnmpStr + "TrapAddr" + indexStr + "."
                    + Sanbox2Sml.padIPAddr(trap.getAddress()));
            String portStr = new Integer(trap.getPort()).toString();
            utilMsg.addSmlCommand(configSnmpStr + "TrapPort" + indexStr + "."
                    + portStr);
            utilMsg.addSmlCommand(configSnmpStr + "TrapSeverity" + indexStr
                    + "." + trap.getSeverity());
            if (trap.isEnabled()) {
                utilMsg.addSmlCommand(configSnmpStr + "TrapEnable" + indexStr
                        + ".True");
            } else {
                utilMsg.addSmlCommand(configSnmpStr + "TrapEnable" + indexStr
                        + ".False");
            }
            utilMsg.addSmlCommand(configSnmpStr + "TrapVersion" + indexStr
                    + "." + trap.getVersion());
        }
        // SaveSetup is always queued, so values are saved even when activation is skipped.
        utilMsg.addSmlCommand("Cmd.Snmp.SaveSetup");
        if (activate) {
            utilMsg.addSmlCommand("Cmd.Snmp.ActSetup");
        }

        if (adminToken2) {
            utilMsg.addSmlCommand("Cmd.Switch.RelAdmin");
        }

        // Marks the message as a write so handleResponse fires the apply event instead of parsing
        // the answers with saveResponse.
        utilMsg.setSetCommand();
        utilMsg.setTimeoutValue(3000);
        return sanbox2.getUtilAgent().sendSml(utilMsg);

    }

    public boolean applyMulti(Object val) {
        // Used when several attributes are applied in a row. It sends neither ActSetup nor the
        // admin token commands, so the caller must hold the token and activate separately.
        return apply(((MultiVal) val).newSnmpInfo, false, false);

    }

    /**
     * Handles response messages sent to this SanboxChassis.
     *
     *  This handler is called indirectly from the update() method.
     *
     * @param msg
     *            The UtilMessage sent to this SanboxChassis.
     */
    public void handleResponse(Object msg) {
        UtilMsgSml resp = (UtilMsgSml) msg;

        // error 4: admin token not held; accepted if all else went through
        if (resp.AllResponsesOk()
                || (resp.getErrorType().getError() == 4 && everythingElseOk(resp))) {
            // On success a write only reports completion, while a read first stores the parsed
            // SnmpInfo and then fires the update event, so listeners see the new data.
            if (resp.getIsSetCommand() == true) { // if the commands were to set
                // the attributes, just fire an
                // event.
                theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent,
                                                        null, true);

            } else {
                saveResponse(resp);
                theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent,
                                                        null, true);
            }
        } else { // if some were ok, or not ok

            // On failure no data is saved, and the event carries resp.getErrorType() instead of
            // true.
            if (resp.getIsSetCommand() == true) {
                theSwitch.eventHandler.fireChassisEvent(applyCompleteEvent,
                                                        null,
                                                        resp.getErrorType());
            } else {
                theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent,
                                                        null,
                                                        resp.getErrorType());
            }

        }

    }

    // Checks to see if everything other than the Admin Token commands are ok,
    // which mean that something else must have the administrator token
    public boolean everythingElseOk(UtilMsgSml resp) {
        // Reached only when the overall error is 4. Status 108 is rejected outright; otherwise the
        // message counts as good when the number of responses equals the number of requests,
        // meaning every queued command was answered.
        int status = resp.getStatus();
        if (status == 108) { // incomplete message
            return false;
        }

        int numResp = resp.getNumberOfResponses();
        int numCmds = resp.getNumberOfRequests();

        if (numResp != numCmds) { // cmd should have been processed by server
            // and if not then it's not ok
            return false;
        }
        return true;

    }

    /**
     * Builds a SnmpInfo from the responses to the update commands and stores
     * it in the switch.
     *
     * @param msg_
     *            The UtilMessage returned from the CrossTalk server.
     */
    protected void saveResponse(Object msg_) {
        // Requires at least 33 responses in updateStrings order; responseNumber advances once per
        // read, so adding, removing or reordering a query string shifts every later field.
        UtilMsgSml msg = (UtilMsgSml) msg_;

        SnmpInfo snmpInfo = new SnmpInfo();
        snmpInfo.setName(sanbox2.getChassisName());

        int responseNumber = 0;
        // Only the exact, case-sensitive text "True" gives true; anything else, including "true",
        // gives false.
        snmpInfo.setSnmpEnabled(msg.getResponse(responseNumber++).getResponse()
                .equals("True") ? true : false);
        snmpInfo.setProxyEnabled(msg.getResponse(responseNumber++)
                .getResponse().equals("True") ? true : false);
        snmpInfo.setContact(msg.getResponse(responseNumber++).getResponse());
        snmpInfo.setLocation(msg.getResponse(responseNumber++).getResponse());
        snmpInfo.setReadComm(msg.getResponse(responseNumber++).getResponse());
        snmpInfo.setWriteComm(msg.getResponse(responseNumber++).getResponse());
        snmpInfo.setTrapComm(msg.getResponse(responseNumber++).getResponse());
        snmpInfo.setDoAuthTrap(translateAuth(msg.getResponse(responseNumber++)
                .getResponse()));

        // All five slots are read without exception, unlike apply, which skips null slots. Each
        // slot consumes five responses: address, port, severity, enable, version.
        for (int i = 0; i < 5; i++) {
            SnmpTrapConfig smlTrap = new SnmpTrapConfig();
            smlTrap.setAddress(UtilMsgSml.smlStrToIpAdress(msg.getResponse(responseNumber++)
                    .getResponse()));
            String portStr = msg.getResponse(responseNumber++).getResponse();
            // Integer.parseInt throws NumberFormatException on an empty or non-numeric port, which
            // ends the parse before setSnmpInfo is reached.
            smlTrap.setPort(Integer.parseInt(portStr));
            smlTrap.setSeverity(msg.getResponse(responseNumber++).getResponse());
            if (msg.getResponse(responseNumber++).getResponse().equals("True")) {
                smlTrap.setEnabled(true);
            } else {
                smlTrap.setEnabled(false);
            }
            // can be empty string; the version is then left unset
            String versionStr = msg.getResponse(responseNumber++).getResponse();
            if ((versionStr != null) && (versionStr.trim().length() > 0)) {
                smlTrap.setVersion(Integer.parseInt(versionStr));
            }
            snmpInfo.setSnmpTrapConfig(i, smlTrap);
        }
        // Hands the fully built object to the switch only after all 33 responses are parsed.
        sanbox2.setSnmpInfo(snmpInfo);

    }

    /*
     * Translate an int state into the string value 'True' or 'False'.
     */
    public String translateAuth(int state) {
        // 1 maps to "True", and every other value, including 0 and negatives, maps to "False".
        if (state == 1) {
            return "True";
        } else if (state == 0) {
            return "False";
        } else {
            return "False";
        }
    }

    /*
     * Translate a string value 'True' and 'False' into int.
     */
    public int translateAuth(String state) {
        // Case-sensitive: only "True" yields 1, and any other text yields 0. A null state throws
        // NullPointerException.
        if (state.equals("True"))
            return 1;
        else if (state.equals("False"))
            return 0;
        else
            return 0;
    }

    public String toString() {
        // Replaces the superclass form, reporting only the chassis name and no event number.
        return "SnmpInfoAttr: switch=" + theSwitch.getChassisName();
    }
}
