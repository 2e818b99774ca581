package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * This class operates "Unused Credit Pool", which means how many buffers (or
 * "credits") that the switch is not allocating to any port.
 * 
 * @see #CreditPoolAttr(Sanbox2)
 * 
 */
public class CreditPoolAttr extends SwitchAttribute {

	private Sanbox2 sanbox2;
	/**
	 * Update and apply share event id 286.
	 */
	public static final int UPDATE_COMPLETE_EVENT = 286, APPLY_COMPLETE_EVENT = 286;

	// Default update strings for this class
	private static final String[] updateStrings = { "Oper.Blade.0.CreditPool" };

	/**
	 * @param sanbox
	 *            the switch for which this information is stored.
	 */
	public CreditPoolAttr(Sanbox2 sanbox) {
		// There are no apply strings because this value is read-only.
		super(sanbox, UPDATE_COMPLETE_EVENT, CreditPoolAttr.updateStrings,
				APPLY_COMPLETE_EVENT,
				null);
		sanbox2 = sanbox;
	}

	/**
	 * Applying the credit pool is not supported.
	 */
	public boolean apply() {
		// This no-argument overload does not replace the inherited apply(String[]).
		throw new UnsupportedOperationException();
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
		// decode() accepts decimal, "0x"/"#" hex and leading-zero octal, so "0x20" gives 32 and
		// "010" gives 8. Any other text throws NumberFormatException.
		int value = Integer.decode(resp.getResponse());

		// Store the value
		sanbox2.setUnusedCreditPool(value);
	}

	public String toString() {
		return "CreditPoolAttr: switch=" + theSwitch.getChassisName();
	}

}
