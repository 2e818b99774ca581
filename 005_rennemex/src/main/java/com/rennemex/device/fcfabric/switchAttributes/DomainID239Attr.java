package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * Reads and writes one boolean switch setting through a single SML key. It is stored as 1 for True
 * and 2 for False.
 */
public class DomainID239Attr extends SwitchAttribute {
	private Sanbox2 sanbox2;

	public static final int UPDATE_COMPLETE_EVENT = 448, APPLY_COMPLETE_EVENT = 452;

	private static final String[] updateStrings =
			{ "Config.Switch.McDATA239Domains", };

	// Default apply strings for this class
	private static final String[] applyStrings =
			{ "Config.Switch.McDATA239Domains", };

	private static final String trueStr = "True";
	private static final String falseStr = "False";

	/**
	 * @param aSwitch
	 *            the switch for which the value is valid
	 */
	public DomainID239Attr(Sanbox2 aSwitch) {
		super(aSwitch, DomainID239Attr.UPDATE_COMPLETE_EVENT,
				DomainID239Attr.updateStrings,
				DomainID239Attr.APPLY_COMPLETE_EVENT,
				DomainID239Attr.applyStrings);
		sanbox2 = aSwitch;
	}

	/**
	 * This instructs the chassis to apply this device-specific value to itself.
	 * 
	 * @param enabled
	 *            1 to enable, 2 to disable; any other value is rejected
	 */
	public boolean apply(int enabled) {
		String[] args;
		// These codes match what saveResponse() stores. Any other value, including 0, returns
		// false and sends nothing.
		switch (enabled) {
			case 1:
				args = new String[] { DomainID239Attr.trueStr, };
				break;

			case 2:
				args = new String[] { DomainID239Attr.falseStr, };
				break;
			default:
				return false;
		}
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
		UtilMsgSml.SmlResponse resp;

		resp = msg.getResponse(0);

		// An unrecognized reply leaves the stored value untouched.
		if (resp.getResponse().equals(DomainID239Attr.trueStr)) {
			sanbox2.setDomainID239Support(1);
		} else if (resp.getResponse().equals(DomainID239Attr.falseStr)) {
			sanbox2.setDomainID239Support(2);
		}
	}

	@Override
	public String toString() {
		return "DomainID239Attr: switch=" + theSwitch.getChassisName();
	}

}
