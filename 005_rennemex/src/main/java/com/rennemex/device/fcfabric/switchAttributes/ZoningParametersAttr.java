/*
 * Builds SML request messages that read or write a switch's zoning parameters, and turns their
 * asynchronous responses into chassis events. update and the apply and capture methods each create
 * a UtilMsgSml with this object as listener, tag it with a group key, add dotted command strings
 * and pass it to the UtilAgent. receiveMessage later dispatches on that group key. A parameters
 * read fills the ZoningConfig held by the Sanbox2, decoding responses by position in the order
 * update added the commands. The write paths share addApplyZoningConfigCommands, which emits only
 * settings that differ from a supplied current config and that the switch's features allow.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.SmlError;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;

/**
 * Holds the Zoning Parameters attribute for a switch.  Meaning that it
 * can pull values from groups of SIDs to initialize the attribute.
 */
public class ZoningParametersAttr extends SwitchAttribute implements UtilEventListener {

	/**
	 * Given to the superclass and fired after every parameters read, whether or not it succeeded.
	 */
	public static final int UPDATE_COMPLETE_EVENT = 333;
	
	/**
	 * Each request method stamps exactly one of these keys on its message, so receiveMessage can
	 * tell which request a response answers.
	 */
	private static final int SML_GET_ZONING_PARAMS = 1;
	private static final int SML_ZONING_CONFIG_SAVE = 2;
	private static final int SML_APPLY_ZONING_CONFIG = 3;
	private static final int SML_APPLY_MERGE_MODE = 4;
	private static final int SML_CAPTURE = 5;
	private static final int SML_RESTORE_CONFIG = 6;
	UtilAgent utilAgent;
	Sanbox2 sanbox2;
	ChassisEventHandler eventHandler;
	

	// errors not reported when an apply completes
	static final Object[] errorIgnoreList = {
		new SmlError(4),
	};

	/**
	 * The same Sanbox2 goes to the superclass and into the local field. The value 278 matches the
	 * event fired for SML_ZONING_CONFIG_SAVE responses.
	 */
	public ZoningParametersAttr(UtilAgent utilAgent,Sanbox2 _sandbox2, ChassisEventHandler eventHandler){
		super(_sandbox2, UPDATE_COMPLETE_EVENT);
		this.applyCompleteEvent = 278;
		this.utilAgent = utilAgent;
		this.sanbox2 = _sandbox2;
		this.eventHandler = eventHandler;
	}


	/**
	 * Responses arrive through receiveMessage, not through this superclass hook.
	 */
	@Override
	public void saveResponse(Object values)	{throw new UnsupportedOperationException();}

	@Override
	public void receiveMessage(UtilMessage msgInterface){
		
		// if its not an SML message, just return
		if (!(	msgInterface instanceof UtilMsgSml)) {

			// Non-SML messages fire no event here.
			return;
		}


		UtilMsgSml msg = (UtilMsgSml) msgInterface;

		// Status 103 counts as success. A failure is either a different overall status or any
		// single bad response. Processing still continues into the switch below, so a completion
		// event fires on failure too.
		if(msgInterface.getStatus() != 103
				|| ! msg.AllResponsesOk() ){

			if(msgInterface.getIsSetCommand()){
FabricUtilities.logMessage("ZoningParametersAttr.set failed"+msgInterface.getDataTransfered());
			}
			// update status, msg might set us to offline
			sanbox2.updateStatusWithMsgResponse(msg);
		}

		switch(msg.getGroupKey()){

			// Responses are read by position: 0 AutoSave, 1 MergeMode, 2 Default, 3 DefaultZone, 4
			// DiscardInactive, 5 ImplicitHZ, 6 NonSW2Legacy. This must match the order in update.
			case SML_GET_ZONING_PARAMS: {

				int response_index = 0;

				// When the status is not 103, no config fields change, but the event below still
				// fires.
				if(msg.getStatus() == 103){


					ZoningConfig zoningConfig = sanbox2.getZoningConfig();
			        // we really want to process responses even if all were not ok
					if(msg.getResponse(response_index).getErrorCode()== 0){

						// The reply is compared with ZoningConfig's own string for true rather
						// than with a literal.
						zoningConfig.setAutoSave(msg.getResponse(response_index).getResponse()
																.equals(ZoningConfig.getBooleanString(true)));
					}

					response_index++;
					if(msg.getResponse(response_index).getErrorCode()== 0){

						String response = msg.getResponse(response_index).getResponse();

						// Both "Brocade" and "NonSW2" map to mode 1. An unrecognised reply leaves
						// the stored merge mode unchanged.
						if(response.equals("SW2")){
							zoningConfig.setMergeMode(0);
						}else if(response.equals("Brocade")
								|| response.equals("NonSW2")){
							zoningConfig.setMergeMode(1);
						}else if(response.equals("Interop_2")){
							zoningConfig.setMergeMode(2);
						}
					}

					response_index++;
					if(msg.getResponse(response_index).getErrorCode() == 0){

						// get the zone default mode
						String defaultMode = msg.getResponse(response_index).getResponse();

						// "All" gives visibility 0 and "None" gives 1. Any other reply keeps the
						// previous value.
						if(defaultMode.equals("All")){
							zoningConfig.setDefaultVisibility(0);
						}

						if(defaultMode.equals("None")){
							zoningConfig.setDefaultVisibility(1);
						}
					}

					response_index++;
					if(msg.getResponse(response_index).getErrorCode() == 0){

						// Only the exact reply "True" gives 1. Anything else, including "False",
						// gives 0.
						zoningConfig.setDefaultZone(msg.getResponse(response_index).getResponse().equals("True")?1:0);
					}

					response_index++;
					if(msg.getResponse(response_index).getErrorCode() == 0){

						zoningConfig.setDiscardInactive(msg.getResponse(response_index).getResponse().equals("True")?1:0);
					}

					response_index++;
					if(msg.getResponse(response_index).getErrorCode() == 0){

						zoningConfig.setImplicitHardZoning(msg.getResponse(response_index).getResponse().equals("True")?1:0);
					}else{

						// set to offline
						zoningConfig.setImplicitHardZoning(-1);
					}
					
					response_index++;
					// The seventh response exists only when update added the NonSW2Legacy command
					// under the same feature check. The count test guards against a reply that has
					// fewer responses.
					if ((this.sanbox2.supportsNonSw2Legacy())
						&& (msg.getNumberOfResponses() >= 7)) { // supported by firmware
						
						if(msg.getResponse(response_index).getErrorCode() == 0){
							zoningConfig.setNonSw2Legacy(msg.getResponse(response_index).getResponse().equals("True"));
						}

					}

				}

				// Error 4, the same code listed in errorIgnoreList, is reported as no error, so
				// the event then carries null.
				if ((msg.getErrorType() != null) && (msg.getErrorType().getError() != 4)){
					this.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, msg.getErrorType());
				}else{
					this.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, null);
				}
				break;
			}

			case SML_ZONING_CONFIG_SAVE:{

				// Write completions report errors after filtering through errorIgnoreList. Capture
				// and restore report the unfiltered error.
				this.eventHandler.fireChassisEvent(278, null, msg.getErrorType(errorIgnoreList));
				break;
			}

			case SML_APPLY_ZONING_CONFIG:{

				this.eventHandler.fireChassisEvent(380, null, msg.getErrorType(errorIgnoreList));
				break;
			}

			case SML_APPLY_MERGE_MODE:{

				this.eventHandler.fireChassisEvent(441, null, msg.getErrorType(errorIgnoreList));
				break;
			}

			case SML_CAPTURE :{

				this.eventHandler.fireChassisEvent(521, null, msg.getErrorType());
				break;
			}

			case SML_RESTORE_CONFIG:{

				this.eventHandler.fireChassisEvent(528, null, msg.getErrorType());
				break;
			}
		}



}

	/**
	 * Requests the zoning parameters from the switch.
	 */
	@Override
	public boolean update() {

		// Returns only whether the request was sent. The values come back later through
		// receiveMessage.
		UtilMsgSml msg_mux = new UtilMsgSml(this.sanbox2,this);

		msg_mux.setGroupKey(SML_GET_ZONING_PARAMS);

		// build multi-get-box message for the zoning block
		msg_mux.addSmlCommand("Config.Zoning.AutoSave");
		msg_mux.addSmlCommand("Config.Zoning.MergeMode");
		msg_mux.addSmlCommand("Config.Zoning.Default");
		msg_mux.addSmlCommand("Config.Zoning.DefaultZone");
		msg_mux.addSmlCommand("Config.Zoning.DiscardInactive");
		msg_mux.addSmlCommand("Config.Zoning.ImplicitHZ");
		// Added last so that its response lands at index 6.
		if (this.sanbox2.supportsNonSw2Legacy())
			msg_mux.addSmlCommand("Config.Switch.NonSW2Legacy");

		if(!this.utilAgent.sendSml(msg_mux)){
			return false;
		}

		return true;
	}


	/**
	 * Sends the merge mode and legacy flag without ReqAdmin or RelAdmin. A mergeMode outside 0 to
	 * 2 adds no merge command, so the message may carry only the legacy command, or nothing at
	 * all.
	 */
	public boolean applyMergeModeWithoutGettingAdmin(
				int mergeMode,
				boolean nonSW2Legacy) {
		
    	UtilMsgSml msg = new UtilMsgSml(this.sanbox2, this);
    	msg.setSetCommand();
    	msg.setGroupKey(SML_APPLY_MERGE_MODE);
    
    	switch (mergeMode) {
    	case 0:
			msg.addSmlCommand("Config.Zoning.MergeMode.SW2");
			break;
		case 1:
			msg.addSmlCommand("Config.Zoning.MergeMode.NonSW2");
			break;
		case 2:
			msg.addSmlCommand("Config.Zoning.MergeMode.Interop_2");
			break;

    	} 
    	
    	if (this.sanbox2.supportsNonSw2Legacy()) {
    		msg.addSmlCommand("Config.Switch.NonSW2Legacy."+((nonSW2Legacy)?"True":"False"));
    	}
    	
    	
    	if(!this.utilAgent.sendSml(msg)){
    		return false;
    	}
    	return true;
			
	}

	/**
	 * Apply specific zoning parameters supplied from the ZoningConfig
	 * object.
	 *
	 * This method setups the message to send the necessary commands to
	 * the switch to make it have the zoning parameters that are stored
	 * in this object.
	 *
	 *	assumes that the interface itself is locked before ApplyMulti
	 *  is ever called
	 */
	@Override
	public boolean applyMulti(Object newValues){

		// Throws ClassCastException if newValues is not a ZoningConfig. With both flags false it
		// sends neither ActConfig nor the admin commands.
		return applyZoningConfig((ZoningConfig)newValues, false, false);
	}

	public boolean applyZoningConfig(ZoningConfig newValues) {

		// Full form: requests admin, edits, saves, activates and releases admin.
		return applyZoningConfig(newValues, true, true);
	}

	public boolean applyZoningConfigWithoutGettingAdmin(ZoningConfig config) {

		UtilMsgSml msg = new UtilMsgSml(this.sanbox2, this);
		msg.setSetCommand();
		msg.setGroupKey(SML_APPLY_ZONING_CONFIG);
		// Sends only the setting commands, without EditConfig or SaveConfig. A null current config
		// means every supported setting is included.
		addApplyZoningConfigCommands(config, null, msg, false);
		return this.utilAgent.sendSml(msg);
	}

	public boolean applyZoningConfigZoningOnly(ZoningConfig config,
			                                   ZoningConfig currentConfig) {

    	UtilMsgSml msg = new UtilMsgSml(this.sanbox2, this);
    	msg.setSetCommand();
    	msg.setGroupKey(SML_ZONING_CONFIG_SAVE);
    	msg.addSmlCommand("Cmd.Switch.ReqAdmin");
    	msg.addSmlCommand("Cmd.Switch.EditConfig");
    	
        // Passing true skips the merge mode command, and comparing with currentConfig drops
        // unchanged settings. The response is reported under the same key as a full save.
        addApplyZoningConfigCommands(config, currentConfig, msg, true);

        msg.addSmlCommand("Cmd.Switch.SaveConfig");
        msg.addSmlCommand("Cmd.Switch.ActConfig");
        
    	msg.addSmlCommand("Cmd.Switch.RelAdmin");
    	
    	// timeout will be sent just for activate for now think it is okay for everything
    	msg.setTimeoutValue(4000);

    	if(!this.utilAgent.sendSml(msg)){
    		return false;
    	}
    	return true;
	}

	/**
	 * Command order is ReqAdmin, EditConfig, settings, SaveConfig, ActConfig, RelAdmin, with the
	 * flagged steps optional. For example, applyMulti's (false, false) yields EditConfig,
	 * settings, SaveConfig.
	 */
	public boolean applyZoningConfig(ZoningConfig config, boolean doAct, boolean grabLocks) {

    	UtilMsgSml msg = new UtilMsgSml(this.sanbox2, this);
    	msg.setSetCommand();
    	msg.setGroupKey(SML_ZONING_CONFIG_SAVE);

    	if (grabLocks) msg.addSmlCommand("Cmd.Switch.ReqAdmin");
    	msg.addSmlCommand("Cmd.Switch.EditConfig");
    	
        addApplyZoningConfigCommands(config, null, msg, false);

        msg.addSmlCommand("Cmd.Switch.SaveConfig");
        
        if (doAct) msg.addSmlCommand("Cmd.Switch.ActConfig");
        
        if (grabLocks) msg.addSmlCommand("Cmd.Switch.RelAdmin");
    	
    	// timeout will be sent just for activate for now think it is okay for everything
    	msg.setTimeoutValue(4000);

    	if(!this.utilAgent.sendSml(msg)){
    		return false;
    	}
    	return true;
	}

	/**
	 * Each setting is added only when currentConfig is null or differs from config in that field,
	 * and, for most settings, when the switch reports support for it.
	 */
	private void addApplyZoningConfigCommands(
		final ZoningConfig config,
		final ZoningConfig currentConfig,
		final UtilMsgSml msg,
		final boolean zoningSCROnly) {
	
    	// merge mode
		if (!zoningSCROnly &&
				(currentConfig == null || currentConfig.getMergeMode() != config.getMergeMode())) {
	        // On the first branch modes 0, 1 and 2 all map to commands. On the second only 0 and 2
	        // do, so mode 1 adds nothing. On switches with neither, SW2 is sent whatever the
	        // config holds.
	        if(this.sanbox2.supportsBrocadeMergeMode()){
	        	
	        	// brocade mode
	        	switch(config.getMergeMode()){
	        		case 0: msg.addSmlCommand("Config.Zoning.MergeMode.SW2");break;
	        		case 1: msg.addSmlCommand("Config.Zoning.MergeMode.NonSW2");break;
	        		case 2: msg.addSmlCommand("Config.Zoning.MergeMode.Interop_2");break;
	    		}
	        	
	        }else if(this.sanbox2.supportsMcDataMergeMode()){
	        	
	        	// mc-data mode
	        	switch(config.getMergeMode()){
	        		case 0: msg.addSmlCommand("Config.Zoning.MergeMode.SW2");break;
	    			case 2: msg.addSmlCommand("Config.Zoning.MergeMode.Interop_2");break;
	    		}
	        }else{
	        	
	        	// switch supports only one merge mode
	        	msg.addSmlCommand("Config.Zoning.MergeMode.SW2");
	        }
		}
		
		// mergemode legacy nonSW2
		if ((currentConfig == null || currentConfig.getNonSw2Legacy() != config.getNonSw2Legacy()) &&
		    this.sanbox2.supportsNonSw2Legacy()) { // supported by firmware
			
			// Unlike merge mode, this command is not suppressed by zoningSCROnly.
			msg.addSmlCommand("Config.Switch.NonSW2Legacy."+((config.getNonSw2Legacy())?"True":"False"));
		}
		
    	// zoning default
        if ((currentConfig == null || currentConfig.getDefaultVisibility() != config.getDefaultVisibility()) &&
		    this.sanbox2.getFeatureSet().getDefaultVisibilityFeature()) {
	        // Visibility values other than 0 or 1 add no command.
	        switch(config.getDefaultVisibility()){
	    		case 0: msg.addSmlCommand("Config.Zoning.Default.All");break;
	    		case 1: msg.addSmlCommand("Config.Zoning.Default.None");break;
	        }
        }

    	// auto save
        if (currentConfig == null || currentConfig.getAutoSave() != config.getAutoSave()) {
	        // AutoSave has no feature check and is sent whenever it differs.
	        if(config.getAutoSave()){
	    		msg.addSmlCommand("Config.Zoning.AutoSave.True");
	    	}else{
	    		msg.addSmlCommand("Config.Zoning.AutoSave.False");
	    	}
        }

    	// default zone
        if ((currentConfig == null || currentConfig.getDefaultZone() != config.getDefaultZone()) &&
    		        this.sanbox2.getFeatureSet().getDefaultZoneFeature()) {
	        // Only 1 sends True. Any other value, such as -1, sends False.
	        msg.addSmlCommand("Config.Zoning.DefaultZone."+((config.getDefaultZone() == 1)?"True":"False"));
        }

    	// discard inactive
        if ((currentConfig == null || currentConfig.getDiscardInactive() != config.getDiscardInactive()) &&
    		        this.sanbox2.getFeatureSet().getDiscardInactiveFeature()) {
	        // Same rule as DefaultZone: only 1 sends True.
	        msg.addSmlCommand("Config.Zoning.DiscardInactive."+((config.getDiscardInactive() == 1) ? "True" : "False"));
        }
	}

	/**
	 * Cmd.Zoning.Capture.Active: capture active zone set and save
	 * config
	 * Cmd.Zoning.Capture.Merged: capture 'zone merge failure' as
	 * latest zone set and save config
	 * Cmd.Zoning.RestoreConfig: restore config from flash
	 * 
	 * @return true on success
	 */
	public boolean applyZoningCapture(int captureAction) {
		
    	// Capture actions report under SML_CAPTURE (event 521). Restore switches the key so its
    	// completion fires 528 instead.
    	int groupKey = SML_CAPTURE;
    	String cmd;
    	
    	switch (captureAction) {
    	case 0:
    		cmd = "Cmd.Zoning.Capture.Merged";
    		break;
    	case 1:
    		cmd = "Cmd.Zoning.RestoreConfig";
        	groupKey = SML_RESTORE_CONFIG;
    		break;
    	case 2:
    		cmd = "Cmd.Zoning.Capture.Active";
    		break;
    	default:
    		// An invalid action fails before any message is built or sent.
    		throw new IllegalArgumentException("Invalid zoning capture type=" + 
    				captureAction);
    	}
    	
    	UtilMsgSml msg = new UtilMsgSml(this.sanbox2, this);
    	msg.setSetCommand();
    	msg.setGroupKey(groupKey);
    	// The chosen command sits between ReqAdmin and RelAdmin. The return value reflects only
    	// whether the message was sent, not the outcome on the switch.
    	msg.addSmlCommand("Cmd.Switch.ReqAdmin");
    	msg.addSmlCommand(cmd);
    	msg.addSmlCommand("Cmd.Switch.RelAdmin");

    	if(!this.utilAgent.sendSml(msg)){
    		return false;
    	}
    	
    	return true;
	}
}
