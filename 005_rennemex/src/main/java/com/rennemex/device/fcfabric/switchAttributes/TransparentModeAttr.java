/*
 * Reads and sets a switch's transparent mode flag. update runs the inherited query, and
 * handleResponse stores the result through saveResponse before firing UPDATE_COMPLETE_EVENT. A set
 * sent by apply is answered with APPLY_COMPLETE_EVENT.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class TransparentModeAttr extends SwitchAttribute
{

	public static final int UPDATE_COMPLETE_EVENT = 491;
	public static final int APPLY_COMPLETE_EVENT = 492;

	private Sanbox2 sanbox2;
	
	private static final String	updateStrings[]	= { 
						"Oper.Switch.TransparentModeFeature"
						};

	private static final String configStr
						= "Config.Switch.TransparentMode.";



	public TransparentModeAttr(Sanbox2 sb2)
	{
		super(sb2, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, null);
		this.sanbox2 = sb2;
	}


	public boolean update()
	{
		return super.update();
	}



	public boolean apply(boolean newValue)
	{
		UtilMsgSml msg = new UtilMsgSml(sanbox2, this);
		// The switch takes the words True and False, so apply(true) sends
		// "Config.Switch.TransparentMode.True".
		String value = newValue ? "True" : "False";
		msg.addSmlCommand(configStr + value);
		msg.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(msg);
	}


	public void handleResponse(Object obj)
	{
		UtilMsgSml msg = (UtilMsgSml) obj;
		if (msg.getIsSetCommand())
		{
			if (msg.AllResponsesOk())
			{
				// Port capabilities are cleared after a successful change and before listeners are
				// told of it.
				theSwitch.clearPortCapabilities();
				theSwitch.eventHandler.fireChassisEvent(APPLY_COMPLETE_EVENT, null, true);
			}
			else
			{
				theSwitch.eventHandler.fireChassisEvent(APPLY_COMPLETE_EVENT, null, msg.getErrorType());
			}
		}
		else
		{
			if (msg.getStatus() == 103)
			{
				saveResponse(obj);
			}
			
			// errorCode stays 0 when there are no responses, so then AllResponsesOk alone decides
			// the outcome.
			int errorCode = 0;
			if (msg.getNumberOfResponses() > 0)
				errorCode = msg.getResponse(0).getErrorCode();
 
			// error code 4 is a null response, which still counts as complete
			if ( !msg.AllResponsesOk() && errorCode != 4)
			{
				theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, msg.getErrorType());
			}
			else
			{
				theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
			}
		}
	}

	protected void saveResponse(Object obj)
	{
		UtilMsgSml msg = (UtilMsgSml) obj;
		int mode;

		int errorCode = msg.getResponse(0).getErrorCode();

		if (errorCode == 0)
		{
			// Mode 1 is stored only for the exact text "True". Any other text, and a null response
			// (code 4), store 2. Other error codes leave the stored mode as it was.
			mode = msg.getResponse(0).getResponse().equals("True") ? 1 : 2;
			sanbox2.setTransparentMode(mode);
		}
		else if (errorCode == 4)
		{
			sanbox2.setTransparentMode(2);
		}
		
	}

}
