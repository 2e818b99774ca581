/*
 * Reads and writes a switch's zoning settings through SML command messages and tracks the replies.
 * Each request is a UtilMsgSml that carries a group key and names this object as its listener, and
 * it is sent through the shared UtilAgent. Replies come back through receiveMessage, which selects
 * a branch by group key. The fetch branch copies the values into the switch's ZoningConfig and the
 * apply branches fire chassis events. Replies to a fetch are read by position, so the order of
 * commands in update must match the order in which receiveMessage reads them.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.SmlError;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;

/**
 * Class representing zoning parameters
 */
public class ZoningParametersAttr extends SwitchAttribute implements UtilEventListener
{
	/**
	 * Event fired once a fetch of zoning parameters has been handled, whether it succeeded or
	 * failed.
	 */
	public static final int UPDATE_COMPLETE_EVENT = 333;

	/*
	 * SML group keys
	 */
    private static final int SML_GET_ZONING_PARAMS = 1;
    /**
     * Group keys travel with each request and are used in receiveMessage to tell its reply apart
     * from other replies.
     */
    private static final int SML_ZONING_CONFIG_SAVE = 2;
    private static final int SML_APPLY_ZONING_CONFIG = 3;
    private static final int SML_APPLY_MERGE_MODE = 4;

    /**
     * The list of error codes that shall be ignored
     * (when checking the results of a SetSml operation)
     */
    static final Object[] errorIgnoreList = {new SmlError(4)};

	/**
	 * Used both as the message target and, after a cast, as a Sanbox2Sml, so the object passed in
	 * must be both.
	 */
	Sanbox2 sanbox2;

	UtilAgent utilAgent;

	ChassisEventHandler eventHandler;

	public ZoningParametersAttr(UtilAgent utilAgent,
								Sanbox2 sanbox2,
								ChassisEventHandler eventHandler) {

		// A Sanbox2 that is not a Sanbox2Sml fails here with a ClassCastException.
		super((Sanbox2Sml) sanbox2, UPDATE_COMPLETE_EVENT);

		// 278 is the same event code fired for SML_ZONING_CONFIG_SAVE replies.
		this.applyCompleteEvent = 278;
		this.utilAgent = utilAgent;
		this.sanbox2 = sanbox2;
		this.eventHandler = eventHandler;
	}

	public void saveResponse(Object value)
	{
	    throw new UnsupportedOperationException();
	}

	/**
	 * This method gets callbacks from the agent with responses to SML messages.
	 * Update will issue a request on all of the Zoning Parameters.  When the 
	 * attribute receives a UtilMsgSml message containing all the parameters
	 * it will notify any SwitchAttrListeners.
	 */
	public void receiveMessage(UtilMessage msg)
	{
	    // Other message types reaching this listener are dropped silently.
	    if (!(msg instanceof UtilMsgSml))
	        return;

	    UtilMsgSml msgSml = (UtilMsgSml) msg;	    
	    // Cursor into the response list, advanced with ++command in the order update adds its
	    // commands.
	    int command = 0;

	    /* Update status only if the message failed, so that
	     * the repository knows that an error has occurred
	     */
	    if (msg.getStatus() != 103 ||
	        !msgSml.AllResponsesOk())
	    {
	        // Status 103 is treated as success; set commands that fail or get any bad response are
	        // logged before the switch status is updated.
	        if (msg.getIsSetCommand()) 
	        {
	            FabricUtilities.logMessage("ZoningParametersAttr.set failed" +
	                                       msg.getDataTransfered());
	        }
	        ((Sanbox2Sml) sanbox2).updateStatusWithMsgResponse(msgSml);
	    }
	    
	    switch (msgSml.getGroupKey())    
		{ 
			    case SML_GET_ZONING_PARAMS:
			        // Values are parsed only on full success. The completion event below still
			        // fires either way.
			        if(msgSml.getStatus() == 103)
	                {
	                    boolean booleanValue;
	                    // Parsed values go directly into the switch's own ZoningConfig object.
	                    ZoningConfig zoningConfig = sanbox2.getZoningConfig();
			
	                    /*
	                     * If the response doesn't have an error set the parameter
	                     */
	                    if(msgSml.getResponse(command).getErrorCode() == 0)
	                    {
	                        // Response 0 is AutoSave; it is true only when the reply equals
	                        // ZoningConfig's string for true.
	                        booleanValue = msgSml.getResponse(command).
	                            getResponse().equals(ZoningConfig.getBooleanString(true));
	                        zoningConfig.setAutoSave(booleanValue);
	                    }
	            
	                    if(msgSml.getResponse(++command).getErrorCode() 
	                            == 0)
	                    {
	                        String mergeMode = msgSml.getResponse(command).getResponse();
	                        // Maps SW2 to 0, Brocade or NonSW2 to 1 and Interop_2 to 2; any other
	                        // reply leaves the merge mode unchanged.
	                        if(mergeMode.equals("SW2")) 
	                        {
	                            zoningConfig.setMergeMode(0);
	                        }
	                        else if((mergeMode.equals("Brocade") ||
	                                mergeMode.equals("NonSW2"))) 
	                        {
	                            zoningConfig.setMergeMode(1);
	                        }
	                        else if(mergeMode.equals("Interop_2")) 
	                        {
	                            zoningConfig.
	                                setMergeMode(2);
	                        }
	                    }
	           
	                    // Response 2 is default visibility: All gives 0, None gives 1, and other
	                    // text changes nothing.
	                    if(msgSml.getResponse(++command).getErrorCode() == 0)
	                    {
	                        String visibility = msgSml.getResponse(command).getResponse();
	                        if((visibility.equals("All"))) 
	                        {
	                            zoningConfig.setDefaultVisibility(0);
	                        }
	                        if((visibility.equals("None"))) 
	                        {
	                            zoningConfig.setDefaultVisibility(1);
	                        }
	                    }
			
	                    // Responses 3 and 4 store "True" as 1 and any other text as 0.
	                    if (msgSml.getResponse(++command).getErrorCode() == 0) 
	                    {
	                        boolean booleanVal = msgSml.getResponse(command).getResponse().equals("True");
	                        zoningConfig.setDefaultZone(booleanVal ? 1 : 0);
	                    }

	                    if (msgSml.getResponse(++command).getErrorCode() == 0) 
	                    {
	                        boolean booleanVal = msgSml.getResponse(command).getResponse().equals("True");
	                        zoningConfig.setDiscardInactive(booleanVal ? 1 : 0);
	                    }

	                    if (sanbox2.supportsNonSw2Legacy())
		                {
	                		// The legacy flag is read only when the switch supports it and a sixth
	                		// response arrived, so an older reply with five responses is skipped.
	                		if ((msgSml.getNumberOfResponses()>=6))
	                		{
			                    if (msgSml.getResponse(++command).getErrorCode() == 0) 
			                    {
			                        zoningConfig.setNonSw2Legacy(
			                            msgSml.getResponse(command).getResponse().equals("True"));
			                    }
	                		}
		                }
	                }
			        
	                // Error 4 is ignored here, matching errorIgnoreList, and then the event
	                // carries no error.
	                if ((msgSml.getErrorType() != null) 
	                        && (msgSml.getErrorType().getError() != 4))
                    {
            	        eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, msgSml.getErrorType());
                    }
	                else 
	                {
	                    eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, null);
	                }
	                break;
	                
			    case SML_ZONING_CONFIG_SAVE:
			        // Apply results report their error with code 4 filtered out through
			        // errorIgnoreList.
			        eventHandler.fireChassisEvent(
		                278,
		                null,
		                msgSml.getErrorType(errorIgnoreList));
			        break;
		
			    case SML_APPLY_ZONING_CONFIG:
			        eventHandler.fireChassisEvent(
			            380,
			            null,
			            msgSml.getErrorType(errorIgnoreList));
			        break;

			    case SML_APPLY_MERGE_MODE:
			        eventHandler.fireChassisEvent(
			            441,
			            null,
			            msgSml.getErrorType(errorIgnoreList));
			        break;
		}
	}

	/**
	 * Issues a request for all the zoning parameters
	 */
	public boolean update() 
	{
	    // Passing this as the listener routes the reply back to receiveMessage.
	    UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
	    
	    msgSml.setGroupKey(SML_GET_ZONING_PARAMS);
	    msgSml.addSmlCommand("Config.Zoning.AutoSave");
	    msgSml.addSmlCommand("Config.Zoning.MergeMode");
	    msgSml.addSmlCommand("Config.Zoning.Default");
	    msgSml.addSmlCommand("Config.Zoning.DefaultZone");
	    msgSml.addSmlCommand("Config.Zoning.DiscardInactive");
	    // If supported, add Non-Switch2 Legacy state
	    if (sanbox2.supportsNonSw2Legacy())
	    {
	    	// Appended last, so it comes back as response 5, which is the index the legacy check
	    	// in receiveMessage reads.
	    	msgSml.addSmlCommand("Config.Switch.NonSW2Legacy");
	    }

	    // The return value only reports whether sending succeeded; results arrive later as chassis
	    // events.
	    return utilAgent.sendSml(msgSml);
	}
	
	public boolean applyMergeModeWithoutGettingAdmin(int mergeMode, boolean bNonSw2Legacy)
	{
		UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
		// Marked as a set command so that a failure gets logged in receiveMessage.
		msgSml.setSetCommand();
		msgSml.setGroupKey(SML_APPLY_MERGE_MODE);
	    
	    // A merge mode outside 0 to 2 adds no merge command, and the message may then hold only
	    // the legacy command or nothing.
	    switch (mergeMode) {
	    case 0:
	    	msgSml.addSmlCommand("Config.Zoning.MergeMode.SW2");
	    	break;
	    case 1:
	        msgSml.addSmlCommand("Config.Zoning.MergeMode.NonSW2");
	        break; 
	    case 2:
	    	msgSml.addSmlCommand("Config.Zoning.MergeMode.Interop_2");
	        break;
	    }
	    
	    // if supported, add Non-Switch2 Legacy  
	    if (sanbox2.supportsNonSw2Legacy())
	    	msgSml.addSmlCommand("Config.Switch.NonSW2Legacy." + (bNonSw2Legacy ? "True" : "False") );
	    
	    return utilAgent.sendSml(msgSml);
	}
	
	public boolean applyZoningConfigWithoutGettingAdmin(ZoningConfig newConfig)
	{
		UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
		msgSml.setSetCommand();
		msgSml.setGroupKey(SML_APPLY_ZONING_CONFIG);
		
		// false keeps the merge mode command in the batch.
		addApplyZoningConfigCommands(newConfig, msgSml, false);
		
		return utilAgent.sendSml(msgSml);
	}
	
	public boolean applyMulti(Object newParams)
	{
		// Applies the settings without requesting admin and without activating the config.
		return applyZoningConfig((ZoningConfig) newParams, false, false);
	}
	
	/**
	 * Apply all zoning parameters.  Applying some zoning parameters to the
	 * Switch may require resetting the Switch.  Zoning parameters may also
	 * only be changed if switch admin has been obtained.
	 * 
	 * Apply happens in the following order:
	 * getAdmin
	 * editConfig
	 * set zoning parameters
	 * saveConfig
	 * ActConfig
	 * releaseAdmin
	 */
	public boolean applyZoningConfig(ZoningConfig newConfig)
	{
		// Requests and releases admin and activates the config around the changes.
		return applyZoningConfig(newConfig, true, true);
	}
	
	public boolean applyZoningConfigZoningOnly(ZoningConfig newConfig)
	{
		UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
		msgSml.setSetCommand();
		// Shares the SML_ZONING_CONFIG_SAVE key, so its reply fires event 278 like a full apply.
		msgSml.setGroupKey(SML_ZONING_CONFIG_SAVE);
		
		msgSml.addSmlCommand("Cmd.Switch.ReqAdmin");
		msgSml.addSmlCommand("Cmd.Switch.EditConfig");
		// true leaves out merge mode; admin is still requested and the config is still activated.
		addApplyZoningConfigCommands(newConfig, msgSml, true);
		msgSml.addSmlCommand("Cmd.Switch.SaveConfig");
		msgSml.addSmlCommand("Cmd.Switch.ActConfig");
		msgSml.addSmlCommand("Cmd.Switch.RelAdmin");
		msgSml.setTimeoutValue(4000);
		
		return utilAgent.sendSml(msgSml);
	}
	
	/**
	 * @param newConfig - Zoning parameters to be changed
	 * @param bActivate - true if config should be activated at end of procedure
	 * @param bGetAdmin - true if admin should be received and released
	 * @return True if updates were sent successfully
	 */
	public boolean applyZoningConfig(ZoningConfig newConfig,
			                         boolean bActivate,
			                         boolean bGetAdmin)
	{
	    boolean returnValue = false;
			UtilMsgSml msgSml = new UtilMsgSml(sanbox2, this);
			msgSml.setSetCommand();
			msgSml.setGroupKey(SML_ZONING_CONFIG_SAVE);
			// Commands run in the order added: admin, edit, settings, save, optional activate,
			// then release admin.
			if (bGetAdmin) msgSml.addSmlCommand("Cmd.Switch.ReqAdmin");
			msgSml.addSmlCommand("Cmd.Switch.EditConfig");
			addApplyZoningConfigCommands(newConfig, msgSml, false);
			msgSml.addSmlCommand("Cmd.Switch.SaveConfig");
			if (bActivate) msgSml.addSmlCommand("Cmd.Switch.ActConfig");
			if (bGetAdmin) msgSml.addSmlCommand("Cmd.Switch.RelAdmin");
			// The longer timeout covers the multi-step batch; the unit depends on UtilMsgSml.
			msgSml.setTimeoutValue(4000);
			
			returnValue = utilAgent.sendSml(msgSml);
			
		return returnValue;
	}

	private void addApplyZoningConfigCommands(ZoningConfig newConfig, 
			                                    UtilMsgSml msgSml,
			                                    boolean bSkipMergeMode)
	{
	    // Which merge commands a switch accepts depends on its capability flags, checked in order.
	    if (!bSkipMergeMode)
	    {
	        if (sanbox2.supportsBrocadeMergeMode())  {
	            switch (newConfig.getMergeMode()) {
	            case 0:
	                msgSml.addSmlCommand("Config.Zoning.MergeMode.SW2");
	                break;
	            case 1:
	                msgSml.addSmlCommand("Config.Zoning.MergeMode.NonSW2");
	                break; 
	            case 2:
	                msgSml.addSmlCommand("Config.Zoning.MergeMode.Interop_2");
	                break;
	            }
	        }
	        else if (sanbox2.supportsMcDataMergeMode())  
	        {
	            // This branch has no case for mode 1, so NonSW2 adds no merge command on such
	            // switches.
	            switch (newConfig.getMergeMode()) {
	            case 0:
	                msgSml.addSmlCommand("Config.Zoning.MergeMode.SW2");
	                break;
	            case 2:
	                msgSml.addSmlCommand("Config.Zoning.MergeMode.Interop_2");
	                break;
	            }
	        }
	        else  {
	            // Switches without either capability always get SW2, whatever the config holds.
	            msgSml.addSmlCommand("Config.Zoning.MergeMode.SW2");
	        }
	    }

	    // if supported, add Non-Switch2 Legacy  
	    if (sanbox2.supportsNonSw2Legacy())
	    {
	        msgSml.addSmlCommand("Config.Switch.NonSW2Legacy." + 
	                (newConfig.getNonSw2Legacy() ? "True" : "False") );
	    }

	    // If Supported, add Default Visibility
	    if(sanbox2.getFeatureSet().getDefaultVisibilityFeature()) 
	    {
	        // A visibility value other than 0 or 1 adds no command.
	        switch (newConfig.getDefaultVisibility()) {
	        case 0:
	            msgSml.addSmlCommand("Config.Zoning.Default.All");
	            break;
	        case 1:
	            msgSml.addSmlCommand("Config.Zoning.Default.None");
	            break; 
	        }
	    }

	    // Add AutoSave Config Parameter
	    if(newConfig.getAutoSave()) 
	    {
	        // AutoSave is the only setting sent without a capability check.
	        msgSml.addSmlCommand("Config.Zoning.AutoSave.True");
	    }
	    else 
	    {
	        msgSml.addSmlCommand("Config.Zoning.AutoSave.False");
	    }
	    
	    // If supported, add Default Zone
	    if (sanbox2.getFeatureSet().getDefaultZoneFeature()) 
	    {
	        // Only the value 1 maps to True; any other value sends False.
	        msgSml.addSmlCommand("Config.Zoning.DefaultZone." +
	                             (newConfig.getDefaultZone() == 1 ? "True" : "False"));
	    }
	    
	    // If supported, add Discard Inactive
	    if(sanbox2.getFeatureSet().getDiscardInactiveFeature())
	    {
	        msgSml.addSmlCommand("Config.Zoning.DiscardInactive." +
	                             (newConfig.getDiscardInactive() == 1 ? "True" : "False"));
	    }
	}
}
