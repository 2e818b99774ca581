package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * This class operates the Domain ID Lock attribute of a Chassis.
 * 
 * @see #DomainIdLockAttr(Sanbox2)
 */
public class DomainIdLockAttr extends SwitchAttribute {

	private Sanbox2 sanbox2;

	/**
	 * Apply and update use different event ids, 331 and 332.
	 */
	public static final int UPDATE_COMPLETE_EVENT = 332, APPLY_COMPLETE_EVENT = 331;

	// Default update strings for this class
	private static final String[] updateStrings =
			{ "Config.Switch.DomainIDLock", };

	// Default apply strings for this class
	private static final String[] applyStrings =
			{ "Config.Switch.DomainIDLock", };

	/**
	 * @param aSwitch the switch upon whose domain ID lock this class will
	 * operate.
	 */
	public DomainIdLockAttr(Sanbox2 aSwitch)
	{
		super(aSwitch, DomainIdLockAttr.UPDATE_COMPLETE_EVENT,
				DomainIdLockAttr.updateStrings,
				DomainIdLockAttr.APPLY_COMPLETE_EVENT,
				DomainIdLockAttr.applyStrings);
		sanbox2 = aSwitch;
	}

	/**
	 * This method instructs the chassis to apply this device-specific value to
	 * itself.
	 * 
	 * @param aValue 1 to lock; any other value unlocks
	 */
	public boolean apply(int aValue)
	{
		String[] args = new String[1];
		// No value is rejected: 0, 2 and -1 all send "False".
		if (aValue == 1) {
			args[0] = "True";
		} else {
			args[0] = "False";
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

		// The stored codes are 1 locked, 0 unlocked and -1 for an unrecognized reply. A -1 read
		// back and passed to apply() unlocks.
		if (resp.getResponse().equals("True")) {
			sanbox2.setDomainIdLock(1);
		} else if (resp.getResponse().equals("False")) {
			sanbox2.setDomainIdLock(0);
		} else {
			sanbox2.setDomainIdLock(-1);
		}
	}

	public String toString() {
		return "DomainIdLockAttr: switch=" + theSwitch.getChassisName();
	}

}
