package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * This class operates Chassis Name, which is a free text field for end users to
 * specify.
 * 
 * @see #ChassisNameAttr(Sanbox2)
 * 
 */
public class ChassisNameAttr extends SwitchAttribute {

	private Sanbox2 sanbox2;
	public static final int UPDATE_COMPLETE_EVENT = 253;
	public static final int APPLY_COMPLETE_EVENT = 254;

	private static final String[] updateStrings = { "Config.Switch.SymName" };

	private static final String[] applyStrings = { "Config.Switch.SymName" };

	/**
	 * @param sanbox
	 *            the switch for which this value will be stored.
	 */
	public ChassisNameAttr(Sanbox2 sanbox) {
		// Reading and writing use the same SML key. apply() supplies its single argument.
		super(sanbox, UPDATE_COMPLETE_EVENT, ChassisNameAttr.updateStrings,
				APPLY_COMPLETE_EVENT, applyStrings);
		sanbox2 = sanbox;
	}

	/**
	 * This method instructs the chassis to apply this device-specific value to
	 * itself.
	 * 
	 * @param name
	 *            free text field indicating the name.
	 */
	public boolean apply(String name) {
		// The SML String value requires one argument. Create the string
		// to pass into this function, and then call the super class
		// version of this function to send the message
		// to apply the value.

		String[] args = { name };
		return super.apply(args);
	}

	/**
	 * Parse the MQX response and store the appropriate value.
	 * 
	 * @see SwitchAttribute#saveResponse(Object)
	 */
	@Override
	protected void saveResponse(Object data) {
		UtilMsgSml msg = (UtilMsgSml) data;

		// Parse the response
		UtilMsgSml.SmlResponse resp = msg.getResponse(0);
		// Only the first reply is read, and its text is stored as-is with no trimming or length
		// check.
		String value = resp.getResponse();

		// Store the value
		theSwitch.setChassisName(value);
	}

	/**
	 * Reports the cached name, which is the last one saved by saveResponse(). It does not read the
	 * switch again.
	 */
	public String toString() {
		return "ChassisNameAttr: switch=" + theSwitch.getChassisName();
	}

}
