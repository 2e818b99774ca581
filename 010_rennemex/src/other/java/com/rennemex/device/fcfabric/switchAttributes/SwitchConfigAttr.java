/*
 * Reads and writes a switch's admin state, domain ID and the R_A_TOV and E_D_TOV timeouts through
 * the command-array machinery of SwitchAttribute. An update reads nine values, four configured and
 * five operational, and saveResponse stores them in the switch by response index. Writes send four
 * configured values, paired with applyStrings by position in the inherited apply, or send the
 * domain ID alone. State words are turned into small byte codes in both directions, with 0 for
 * unrecognised text.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

/**
 * Switch attribute for the admin state, domain ID and timeout configuration
 * of a switch.
 */
public class SwitchConfigAttr extends SwitchAttribute {

    private Sanbox2Sml sanbox2;

    public static final int UPDATE_COMPLETE_EVENT = 230;
    public static final int APPLY_COMPLETE_EVENT = 231;

    /**
     * saveResponse reads the answers at indexes 0 to 8 in this order; the first four entries match
     * applyStrings.
     */
    private static final String[] updateStrings = { "Config.Switch.AdminState",
                                                   "Config.Switch.DomainID",
                                                   "Config.Switch.R_A_TOV",
                                                   "Config.Switch.E_D_TOV",
                                                   "Oper.Switch.AdminState",
                                                   "Oper.Switch.OperState",
                                                   "Oper.Switch.DomainID",
                                                   "Oper.Switch.DiagStatus",
                                                   "Oper.Switch.FirstPortAddress"};

    /**
     * The inherited apply appends "." and a value to each entry, for example
     * "Config.Switch.DomainID.5".
     */
    private static final String[] applyStrings = { "Config.Switch.AdminState",
                                                   "Config.Switch.DomainID",
                                                   "Config.Switch.R_A_TOV",
                                                   "Config.Switch.E_D_TOV"};

	public SwitchConfigAttr(Sanbox2Sml sb2) {
        // The superclass copies both arrays with System.arraycopy, so changes to its command
        // arrays do not touch these static arrays.
        super(sb2, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT,
              applyStrings);
        this.sanbox2 = sb2;
	}

    /**
     * Set switch's Admin State.
     *
     * @param adminState
     *            administration state (On-line, Off-line, Diagnotics)
     * @param domainId
     *            new domain Id.
     * @param rTOV
     *            new R_A_TOV value.
     * @param eTOV
     *            new E_D_TOV value.
     *
     * @return true if message successfully sent.
     */
    public boolean apply(int adminState, int domainId, int rTOV, int eTOV) {

        // The four values follow applyStrings order. For example, adminState 2 and domainId 5 send
        // "Config.Switch.AdminState.Offline" and "Config.Switch.DomainID.5".
        String[] newValues = new String[4];
        newValues[0] = translateAdminState(adminState);
        newValues[1] = Integer.toString(domainId);
        newValues[2] = Integer.toString(rTOV);
        newValues[3] = Integer.toString(eTOV);

        return super.apply(newValues);

    }

    public boolean applyDomainId(int domId_) {

        UtilMsgSml utilMsg = new UtilMsgSml(theSwitch, this);

        utilMsg.addSmlCommand("Config.Switch.DomainID" + "." + domId_);

        // Marking the message as a write makes the inherited handleResponse fire
        // APPLY_COMPLETE_EVENT rather than call saveResponse.
        utilMsg.setSetCommand();

        return theSwitch.getUtilAgent().sendSml(utilMsg);
    }

    /**
     * Stores the values captured from the SML update responses in the switch.
     *
     * @param msg_
     *            The UtilMessage returned from the CrossTalk server.
     */

    protected void saveResponse(Object msg_) {
        UtilMsgSml msg = (UtilMsgSml) msg_;

        sanbox2.setAdminMode(translateAdminState(msg.getResponse(0).getResponse()));
        // Integer.parseInt throws NumberFormatException on non-numeric text, leaving the later
        // fields unset.
        sanbox2.setConfiguredDomainId(Integer.parseInt(msg.getResponse(1)
                .getResponse()));
        sanbox2.setRaTimeout(Integer.parseInt(msg.getResponse(2).getResponse()));
        sanbox2.setEdTimeout(Integer.parseInt(msg.getResponse(3).getResponse()));
        sanbox2.setOperAdminState(translateAdminState(msg.getResponse(4)
                .getResponse()));
        sanbox2.setOperationalState(translateOperationalState(msg.getResponse(5)
                .getResponse()));
        sanbox2.setDomainId(Integer.parseInt(msg.getResponse(6).getResponse()));
        sanbox2.setDiagStatus(translateDiagStatus(msg.getResponse(7).getResponse()));
        // Parsed as base 16, so the text "0A" stores 10.
        sanbox2.setFirstPortAddr(Integer.parseInt(msg.getResponse(8)
                .getResponse(), 16));

    }

    /**
     * Matching ignores case: Passed is 1, Compromised 2, Failed 3, and anything else 0.
     */
    private byte translateDiagStatus(String diagStatus_) {
        if (diagStatus_.equalsIgnoreCase("Passed"))
            return 1;
        if (diagStatus_.equalsIgnoreCase("Compromised"))
            return 2;
        if (diagStatus_.equalsIgnoreCase("Failed"))
            return 3;
        return 0;
    }

    private byte translateOperationalState(String operationalState_) {
        if (operationalState_.equalsIgnoreCase("Online"))
            return 1;
        if (operationalState_.equalsIgnoreCase("Offline"))
            return 2;
        if (operationalState_.equalsIgnoreCase("Diagnostics"))
            return 3;
        if (operationalState_.equalsIgnoreCase("Downed"))
            return 4;
        return 0;

    }

    /*
     * Translate an int state into the string value 'Online', 'Offline' or
     * 'Diagnostics'. Used for state transition.
     */
    public String translateAdminState(int state_) {
        // 1, 2 and 3 map to Online, Offline and Diagnostics, and any other number falls back to
        // "Offline". The reverse mapping sends unknown text to 0, so the two are not exact
        // inverses.
        if (state_ == 1) {
            return "Online";
        } else if (state_ == 2) {
            return "Offline";
        } else if (state_ == 3) {
            return "Diagnostics";
        } else {
            return "Offline";
        }
    }

    /**
     * Used by saveResponse for both the configured and the operational admin state, ignoring case.
     */
    private byte translateAdminState(String adminState_) {
        if (adminState_.equalsIgnoreCase("Online")) {
            return 1;
        } else if (adminState_.equalsIgnoreCase("Offline")) {
            return 2;
        } else if (adminState_.equalsIgnoreCase("Diagnostics")) {
            return 3;
        } else {
            return 0;
        }
    }
}
