/*
 * Reads and writes a switch's two security settings, auto-save and fabric binding, through SML
 * messages whose replies come back to receiveMessage(). update() queries both values into
 * securityConfig and fires UPDATE_COMPLETE_EVENT with a success flag. The apply methods instead
 * write values from a caller-supplied SecurityConfig, and their replies fire event 390 or 392
 * depending on the group key used. The fabric-binding value that is read back is also copied into
 * the switch's two security databases.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.security.SecurityConfig;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class SecurityParametersAttr extends SwitchAttribute implements UtilEventListener
{
    public static final int UPDATE_COMPLETE_EVENT = 0x187;
    
    private static final int SML_GET_PARAMS       = 1;
    private static final int SML_CONFIG_SAVE      = 2;
    private static final int SML_APPLY_CONFIG     = 3;

    /**
     * Holds the values last read by update(); the apply methods take their own SecurityConfig and
     * do not change this one.
     */
    SecurityConfig  securityConfig = new SecurityConfig();
    Sanbox2         sanbox2;
    UtilAgent       utilAgent;
    ChassisEventHandler eventHandler;
    
    public SecurityParametersAttr(UtilAgent utilAgent, Sanbox2 sanbox2, ChassisEventHandler eventHandler)
    {
	super(sanbox2, UPDATE_COMPLETE_EVENT);
        
        this.utilAgent   = utilAgent;
        this.sanbox2     = sanbox2;
        this.eventHandler = eventHandler;
    }

    public SecurityConfig getSecurityConfig() {
	return securityConfig;
    }

    public void saveResponse(Object obj)
    {
	throw new UnsupportedOperationException();
    }

    public void receiveMessage(UtilMessage msg) {	
        if (msg instanceof UtilMsgSml) {
            UtilMsgSml sml = (UtilMsgSml) msg;
            // Any reply whose status is not 103, or that has a failed response, updates the switch
            // status before dispatch; failed set commands are also logged with the data that was
            // transferred.
            if (msg.getStatus()!=103 || !sml.AllResponsesOk())
            {
        	if (msg.getIsSetCommand()) {
        	    FabricUtilities.logMessage("SecurityParametersAttr.set failed" + msg.getDataTransfered());
        	}
                sanbox2.updateStatusWithMsgResponse(sml);
            }
	     
            switch(sml.getGroupKey()) {
	    
            case SML_GET_PARAMS:
            {
        	boolean status = false;
                if (sml.getStatus()==103 && sml.AllResponsesOk()) {
        	    // Responses arrive in the order update() added the commands, so 0 is AutoSave and
        	    // 1 is FabricBinding; only the exact string "True" counts as true.
        	    securityConfig.setAutoSave(sml.getResponse(0).getResponse().equals("True") ? true : false);
        	    securityConfig.setFabricBindingEnabled(sml.getResponse(1).getResponse().equals("True")? true : false);
                    // Both security databases get the same display flag, taken from the value just
                    // parsed.
                    sanbox2.getSecurityDb().setDisplayBinding(securityConfig.getFabricBindingEnabled());
                    sanbox2.getActiveSecurityDb().setDisplayBinding(securityConfig.getFabricBindingEnabled());
                    status = true;
                } else {
                    status = false;
                }
                eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, status);  
                break;
            }
        
            case SML_CONFIG_SAVE:
                eventHandler.fireChassisEvent(390, null, sml.getErrorType());
                break;
		
            case SML_APPLY_CONFIG:
                eventHandler.fireChassisEvent(392, null, sml.getErrorType());
                break;
            }
        }
    }
    
    public boolean update()
    {
	/* Switches without the security feature report completion right away */
	if (!sanbox2.getFeatureSet().getSecurityFeature()) {
	    // Listeners still receive a completion, carrying false, even though no query is sent.
	    sanbox2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
            return false;
	}

	UtilMsgSml sml = new UtilMsgSml(sanbox2,this);
	sml.setGroupKey(SML_GET_PARAMS);
        sml.addSmlCommand("Config.Security.AutoSave");
	sml.addSmlCommand("Config.Security.FabricBinding");
	
	return utilAgent.sendSml(sml);
    }

    
    /* No Admin
     */
    public boolean applySecurityConfigWithoutGettingAdmin(SecurityConfig securityConfig)
    {
        // Sends only the two setting commands, with no ReqAdmin, EditConfig or SaveConfig around
        // them; the SML_APPLY_CONFIG key makes its reply fire event 392.
        UtilMsgSml sml = new UtilMsgSml(sanbox2,this);
        sml.setSetCommand();
        sml.setGroupKey(SML_APPLY_CONFIG);
        addApplySecurityConfigCommands(securityConfig, sml);
        return utilAgent.sendSml(sml);
    }

    public boolean applySecurityConfig(SecurityConfig securityConfig)
    {
	return applySecurityConfig(securityConfig, true);
    }
    
    /**
     * Wraps the settings in an admin session: ReqAdmin and EditConfig come first, SaveConfig
     * follows, ActConfig is added only when enableConfig is true, and RelAdmin comes last. The
     * one-argument form passes true, and the SML_CONFIG_SAVE key makes the reply fire event 390.
     */
    public boolean applySecurityConfig(SecurityConfig securityConfig, boolean enableConfig)
    {
        UtilMsgSml sml = new UtilMsgSml(sanbox2,this);
        sml.setSetCommand();
	sml.setGroupKey(SML_CONFIG_SAVE);
	sml.addSmlCommand("Cmd.Switch.ReqAdmin");
	sml.addSmlCommand("Cmd.Switch.EditConfig");    
	addApplySecurityConfigCommands(securityConfig, sml);
	sml.addSmlCommand("Cmd.Switch.SaveConfig");
	if (enableConfig) {
	    sml.addSmlCommand("Cmd.Switch.ActConfig");
	}
	sml.addSmlCommand("Cmd.Switch.RelAdmin");
	sml.setTimeoutValue(4000);
        
	return utilAgent.sendSml(sml);
    }

    /**
     * Writes each flag as the same "True" or "False" strings that receiveMessage() compares
     * against.
     */
    private void addApplySecurityConfigCommands(SecurityConfig securityConfig,  UtilMsgSml sml) {
	sml.addSmlCommand("Config.Security.AutoSave." +
             (securityConfig.getAutoSave() ? "True" : "False"));
	sml.addSmlCommand("Config.Security.FabricBinding." +
             (securityConfig.getFabricBindingEnabled() ? "True" : "False"));
    }
}
