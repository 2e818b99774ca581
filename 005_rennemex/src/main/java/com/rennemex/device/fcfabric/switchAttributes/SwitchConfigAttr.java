package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * Class that represents the state of the switch configuration.
 */
public class SwitchConfigAttr extends SwitchAttribute {
    
    // Events to fire when requested(s) complete.
    public final static int UPDATE_COMPLETE_EVENT = 230;
    public final static int APPLY_COMPLETE_EVENT = 231;

    private Sanbox2 sanbox2;
    
    /**
     * The order must match the indexes 0 to 8 in saveResponse. Reordering or inserting entries
     * shifts every parsed field.
     */
    private final static String updateStrings[] = 
        {
            "Config.Switch.AdminState",
            "Config.Switch.DomainID",
            "Config.Switch.R_A_TOV",
            "Config.Switch.E_D_TOV",
            "Oper.Switch.AdminState",
            "Oper.Switch.OperState",
            "Oper.Switch.DomainID",
            "Oper.Switch.DiagStatus",
            "Oper.Switch.FirstPortAddress"
        };
    /**
     * The order must match the values array built in apply(int, int, int, int).
     */
    private final static String applyStrings[] = 
        {
            "Config.Switch.AdminState",
            "Config.Switch.DomainID",
            "Config.Switch.R_A_TOV",
            "Config.Switch.E_D_TOV"
        };
    
    public SwitchConfigAttr(Sanbox2 sanbox2) {
        super(sanbox2, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, applyStrings);
        this.sanbox2 = sanbox2;
    }
                     
    /**
     * Applies the attribute values to the switch.
     * @param adminState  The desired administrative state (online, offline, or diagnostics).
     * @param domainId    The desired domain ID (the persistently configured ID, as opposed
     *                    to the actual ID currently in force).
     * @param raTov       Desired RA TOV value.
     * @param edTov       Desired ED TOV value.
     * @return  true iff the message was sent to the ComAgent.
     */
    public boolean apply(int adminState, int domainId, int raTov, int edTov) {
        // For example, apply(1, 5, 100, 20) sends "Config.Switch.AdminState.Online",
        // "Config.Switch.DomainID.5", "Config.Switch.R_A_TOV.100" and "Config.Switch.E_D_TOV.20".
        String values[] = new String[4];
        values[0] = translateAdminState(adminState);
        values[1] = Integer.toString(domainId);
        values[2] = Integer.toString(raTov);
        values[3] = Integer.toString(edTov);
        return super.apply(values);
    }

    /**
     * Applies the attribute values to the switch.
     * @param domainId    The desired domain ID (the persistently configured ID, as opposed
     *                    to the actual ID currently in force).
     * @return  true iff the message was sent to the ComAgent.
     */
    public boolean applyDomainId(int domainId) {
        // Sets only the domain ID. Because it is a set command, the reply fires
        // APPLY_COMPLETE_EVENT through handleResponse.
        UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
        msg.addSmlCommand("Config.Switch.DomainID." + domainId);
        msg.setSetCommand();
        return theSwitch.getUtilAgent().sendSml(msg);
    }    
    
    

	@Override
	protected void saveResponse(Object responseObj) {
		UtilMsgSml msg  = (UtilMsgSml) responseObj;
        sanbox2.setAdminMode(translateAdminState(msg.getResponse(0).getResponse()));
        sanbox2.setConfiguredDomainId(Integer.parseInt(msg.getResponse(1).getResponse()));
        sanbox2.setRaTimeout(Integer.parseInt(msg.getResponse(2).getResponse()));
        sanbox2.setEdTimeout(Integer.parseInt(msg.getResponse(3).getResponse()));
        sanbox2.setOperAdminState(translateAdminState(msg.getResponse(4).getResponse()));
        sanbox2.setOperationalState(translateOperationalState(msg.getResponse(5).getResponse()));
        sanbox2.setDomainId(Integer.parseInt(msg.getResponse(6).getResponse()));
        sanbox2.setDiagStatus(Sanbox2.translateDiagStatus(msg.getResponse(7).getResponse()));
        // FirstPortAddress arrives as hex. For example, "10" becomes 16.
        sanbox2.setFirstPortAddr(Integer.parseInt(msg.getResponse(8).getResponse(), 16));
		
	}

    /**
     * Unrecognised text maps to 0.
     */
    private byte translateOperationalState(String operState)
    {
        byte switchOperState;
        if (operState.equalsIgnoreCase("Online"))
            switchOperState = 1;
        else if (operState.equalsIgnoreCase("Offline"))
            switchOperState = 2;
        else if (operState.equalsIgnoreCase("Diagnostics"))
            switchOperState = 3;
        else if (operState.equalsIgnoreCase("Downed")) {
            switchOperState = 4;
        }
        else
            switchOperState = 0;
        return switchOperState;
    }
    /**
     * Unknown codes are written as "Offline", while unknown text read back maps to 0, so the two
     * translations do not round-trip for other values.
     */
    public String translateAdminState(int adminState)
    {
        String switchAdminState;
        if (adminState == 1)
            switchAdminState = "Online";
        else if (adminState == 2)
            switchAdminState = "Offline";
        else if (adminState == 3)
            switchAdminState = "Diagnostics";
        else
            switchAdminState = "Offline";
        return switchAdminState;
    }
    private byte translateAdminState(String adminState)
    {
        byte switchAdminState;
        if (adminState.equalsIgnoreCase("Online"))
            switchAdminState = 1;
        else if (adminState.equalsIgnoreCase("Offline"))
            switchAdminState = 2;
        else if (adminState.equalsIgnoreCase("Diagnostics"))
            switchAdminState = 3;
        else
            switchAdminState = 0;
        return switchAdminState;
    }
}
