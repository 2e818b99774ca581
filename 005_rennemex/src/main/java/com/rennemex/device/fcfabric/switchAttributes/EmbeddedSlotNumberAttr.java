package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Vermillion;
import com.rennemex.device.fcfabric.event.SmlError;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * This handles the SlotNumber MIB for an embedded switch
 */
public class EmbeddedSlotNumberAttr extends SwitchAttribute {

	// Default commands to update this attribute
	private static final String[] updCmds =
			{ "Oper.Blade.0.SlotNumber", };

	public static final int UPDATE_COMPLETE_EVENT = 444;

	/**
	 * @param ioc the switch for which this information will be fetched.
	 */
	public EmbeddedSlotNumberAttr(Sanbox2 ioc) {
		// The -1 event and null apply strings reflect that apply() is unsupported.
		super(ioc, UPDATE_COMPLETE_EVENT, EmbeddedSlotNumberAttr.updCmds, -1,
				null);
	}

	public boolean apply(String[] aStrs) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Accept the MQX response. If all responses are OK, or the error code is 4,
	 * save the response and fire a {@code UPDATE_COMPLETE_EVENT} event. Else
	 * fire {@code UPDATE_COMPLETE_EVENT} with an {@code SmlError}.
	 */
	public void handleResponse(Object data) {
		UtilMsgSml msg = (UtilMsgSml) data;

		// If there is an error, signal this to anyone that wants to know.
		// Error code 4 is tolerated and the response is still saved.
		if (!(msg.AllResponsesOk())) {
			int error;
			// Only the first reply's error code is checked. The message-level code is used only
			// when there are no replies.
			if (msg.getNumberOfResponses() > 0) {
				error = msg.getResponse(0).getErrorCode();
			} else {
				error = msg.getErrorCode();
			}
			// Error code 4 on a reply falls through to saveResponse() and a success event, so the
			// reply text must still parse as a number.
			if (error != 4 || msg.getNumberOfResponses() == 0) {
				theSwitch.eventHandler.fireChassisEvent(
						EmbeddedSlotNumberAttr.UPDATE_COMPLETE_EVENT, null,
						new SmlError(error));
				return;
			}
		}

		saveResponse(msg);
		theSwitch.eventHandler.fireChassisEvent(
				EmbeddedSlotNumberAttr.UPDATE_COMPLETE_EVENT, null, true);

	}

	protected void saveResponse(Object aData) {

		// Parse response
		UtilMsgSml msg = (UtilMsgSml) aData;
		UtilMsgSml.SmlResponse resp = msg.getResponse(0);
		String valStr = resp.getResponse();
		// A non-numeric reply throws NumberFormatException. The switch must also be a Vermillion,
		// or the cast below throws ClassCastException.
		int slotNumber = Integer.parseInt(valStr);

		// Use it
		((Vermillion) theSwitch).setEmbeddedSlotNumber(slotNumber);
	}
}
