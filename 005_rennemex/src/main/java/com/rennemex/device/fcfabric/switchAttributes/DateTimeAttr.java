package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * This class handles the Date & Time of a selected SANbox. It reads the
 * switch date, applies a new one and remembers when the last successful
 * update happened.
 * 
 * @see #DateTimeAttr(Sanbox2)
 */
public class DateTimeAttr extends SwitchAttribute {

	private Sanbox2 sanbox2;

	/**
	 * -1 means no successful update yet. Only saveResponse() sets it.
	 */
	private long lastUpdateTime = -1;

	public static final int UPDATE_COMPLETE_EVENT = 350;
	public static final int APPLY_COMPLETE_EVENT = 351;

	// Default update strings for this class
	private static final String[] updateStrings =
			{ "Oper.Switch.Date", };

	// Default apply strings for this class
	private static final String[] applyStrings =
			{ "Cmd.Switch.SetDate", };

	/**
	 * Construct a Date & Time Attribute for the specified Sanbox
	 * 
	 * @param sanbox
	 */
	public DateTimeAttr(Sanbox2 sanbox) {
		super(sanbox, DateTimeAttr.UPDATE_COMPLETE_EVENT,
				DateTimeAttr.updateStrings,
				DateTimeAttr.APPLY_COMPLETE_EVENT,
				DateTimeAttr.applyStrings);

		sanbox2 = sanbox;
	}

	/**
	 * This method instructs the chassis to apply this device-specific value to
	 * itself.
	 * 
	 * @param aValue
	 *            values applied to the switch
	 */
	public boolean apply(String aValue) {
		boolean rv = false;

		// Value is valid, only if it is 12 characters long
		if (aValue.length() == 12) {
			String[] args = { aValue, };
			rv = super.apply(args);
		}
		return rv;
	}

	/**
	 * Holds the date and time value passed to {@link DateTimeAttr#applyMulti(Object)}.
	 */
	public static class MultiVal {
		public String dateTime;

		public MultiVal(String dateTime)
		{
			this.dateTime = dateTime;
		}
	}

	@Override
	public boolean applyMulti(Object input) {
		// The input must be a MultiVal. Anything else throws ClassCastException.
		MultiVal mval = (MultiVal) input;
		return apply(mval.dateTime);
	}

	/**
	 * Parse the MQX response and store the appropriate value.
	 * 
	 * @see SwitchAttribute#saveResponse(Object)
	 */
	@Override
	protected void saveResponse(Object aData) {
		UtilMsgSml msg = (UtilMsgSml) aData;

		// Parse the response
		UtilMsgSml.SmlResponse resp = msg.getResponse(0);
		String value = resp.getResponse();

		// Store value
		sanbox2.setDateTime(value);

		// Remember the time at which we know what the date and time are.
		lastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * Return the time (in ms) that has elapsed since the last successful update.
	 * If an update has never been made, then return -1.
	 * 
	 * @return the time in ms since the last update or -1 if there has never been
	 *         an update.
	 */
	public long timeSinceLastUpdate() {
		long rv = -1;
		if (lastUpdateTime >= 0) {
			// Uses wall-clock time, e.g. an update at 1000 ms read at 4500 ms gives 3500. The
			// result can be negative if the system clock is moved back.
			rv = System.currentTimeMillis() - lastUpdateTime;
		}
		return rv;
	}

	/**
	 * Return the name of the switch to which the date and time information
	 * applies.
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "DateTimeAttr: switch=" + theSwitch.getChassisName();
	}
}
