package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * operate Chassis Information
 * 
 * @see #ChassisInfoAttr(Sanbox2)
 * 
 */
public class ChassisInfoAttr extends SwitchAttribute {
	// This class's update needs to be custom-made because the sensor, fan
	// and power supply counts can dynamically change the length of the
	// update list.

	int tempSensors, fanCount, psCount;

	public static final int UPDATE_COMPLETE_EVENT = 200;

	/**
	 * @param aSwitch
	 *            the switch for which information will be retrieved.
	 */
	public ChassisInfoAttr(Sanbox2 aSwitch) {
		super(aSwitch, UPDATE_COMPLETE_EVENT);
	}

	/**
	 * No input args to the update, so override to avoid default argument checks
	 * in ancestral class's update() method.
	 */
	@Override
	public boolean update() {

		// Send a message off to the switch to obtain the values
		UtilMsgSml msg = new UtilMsgSml(theSwitch, this);

		// First get number of temperature sensors, fans and power supplies
		tempSensors = theSwitch.getTempSensorCount();
		// The counts are kept in fields so that saveResponse() walks the replies with the same
		// counts this request was built from, even if the switch's counts change before the reply
		// arrives.
		fanCount = theSwitch.getFanCount();
		psCount = theSwitch.getPowerSupplyCount();

		// Global temperature status, then one entry per sensor
		msg.addSmlCommand("Oper.Blade.0.TempStatus");
		for (int i = 0; i < tempSensors; i++) {
			msg.addSmlCommand("Oper.Blade.0.BoardTemp." + i);
		}

		// Command order is TempStatus, one per sensor, one per fan, one direction per fan (if
		// supported), then one per power supply. saveResponse() reads replies by position in
		// exactly this order, so any change here must be mirrored there.
		for (int i = 0; i < fanCount; i++) {
			msg.addSmlCommand("Oper.Chassis.0.Fan." + i);
		}

		// Some devices support an extra MIB giving fan direction.
		// In that case, query for this
		if (theSwitch.getFeatureSet().getTwoDirFanFeature()) {
			for (int i = 0; i < fanCount; i++) {
				msg.addSmlCommand("Oper.Chassis.0.FanDirection." + i);
			}
		}

		for (int i = 0; i < psCount; i++) {
			msg
					.addSmlCommand(
							"Oper.Chassis.0.PowerSupply."
									+ i);
		}

		return theSwitch.getUtilAgent()
				.sendSml(msg);
	}

	/**
	 * apply() not used by this attribute
	 * 
	 * @see SwitchAttribute#apply(String[])
	 */
	@Override
	public boolean apply(String[] args) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Accept the MQX response. If the status is OK, save the responses and fire
	 * a {@code UPDATE_COMPLETE_EVENT} event. Else fire
	 * {@code UPDATE_COMPLETE_EVENT} with the error type.
	 */
	@Override
	public void handleResponse(Object data) {

		UtilMsgSml msg = (UtilMsgSml) data;

		int status = msg.getStatus();
		// 103 is the OK status
		if (status == 103) {
			saveResponse(msg);
			theSwitch.eventHandler.fireChassisEvent(
					ChassisInfoAttr.UPDATE_COMPLETE_EVENT, null, true);
		} else {
			theSwitch.eventHandler.fireChassisEvent(
					ChassisInfoAttr.UPDATE_COMPLETE_EVENT, null, msg
							.getErrorType());
		}
	}

	/**
	 * save the MQX responses to variables inside the embedded Switch object.
	 * 
	 * @param data
	 *            {@code UtilMsgSml} containing the responses.
	 */
	@Override
	protected void saveResponse(Object data) {
		UtilMsgSml msg = (UtilMsgSml) data;
		int responseIndex = 0;
		UtilMsgSml.SmlResponse reply;
		int n;

		// Temperatures. TempStatus is a global status. MaxTemp is the hottest
		// temperature of the sensors, If there are no temperature sensors then
		// set MaxTemp equal to zero.

		reply = msg.getResponse(responseIndex++);
		// A failed reply keeps the previous status but still uses up its slot, because
		// responseIndex has already advanced.
		if (reply.getErrorCode() == 0) {
			int status = translateTempStatus(reply.getResponse());
			theSwitch.setTemperatureStatus(status);
		}

		// Starts far below any real reading so the first good sensor value wins. For readings 35,
		// 42 and 38 the stored temperature is 42. If every sensor reply fails, the old temperature
		// is left unchanged.
		int temp = -100000;
		if (tempSensors == 0) {
			theSwitch.setTemperature(0);
		}
		for (int i = 0; i < tempSensors; i++) {
			reply = msg.getResponse(responseIndex++);
			if (reply.getErrorCode() == 0) {
				// A non-numeric reply throws NumberFormatException.
				n = Integer.parseInt(reply.getResponse());
				temp = Math.max(temp, n);
				theSwitch.setTemperature(temp);
			}
		}

		// Fans
		theSwitch.setFanCount(fanCount);
		for (int i = 0; i < fanCount; i++) {
			// Failed replies still advance responseIndex so that later fans and power supplies
			// stay aligned with their requests.
			reply = msg.getResponse(responseIndex++);
			if (reply.getErrorCode() == 0) {
				n = translateStatus(reply.getResponse());
				theSwitch.setFanStatus(i, n);
			}
		}

		// Fan direction (if supported by device)
		if (theSwitch.getFeatureSet().getTwoDirFanFeature()) {
			// This must give the same answer as in update(). Otherwise the power supply replies
			// are read from the wrong positions.
			for (int i = 0; i < fanCount; i++) {
				reply = msg.getResponse(responseIndex++);
				if (reply.getErrorCode() == 0) {
					n = translateFanDirection(reply.getResponse());
					theSwitch.setFanDirection(i, n);
				}
			}
		}

		// Power supplies
		theSwitch.setPowerSupplyCount(psCount);
		for (int i = 0; i < psCount; i++) {
			reply = msg.getResponse(responseIndex++);
			if (reply.getErrorCode() == 0) {
				n = translateStatus(reply.getResponse());
				theSwitch.setPowerSupplyStatus(i, n);
			}
		}

	}

	/**
	 * Codes are 0 Normal, 1 Warm, 2 Overheating, 4 Unknown and 5 NotInstalled. Unrecognized text
	 * also gives 4 and is logged, and 3 is never produced.
	 */
	private int translateTempStatus(String aTempStatus) {
		int rv;
		if (aTempStatus.equals("Normal")) {
			rv = 0;
		} else if (aTempStatus.equals("Warm")) {
			rv = 1;
		} else if (aTempStatus.equals("Overheating")) {
			rv = 2;
		} else if (aTempStatus.equals("NotInstalled")) {
			rv = 5;
		} else if (aTempStatus.equals("Unknown")) {
			rv = 4;
		} else {
			rv = 4;
			FabricUtilities.logMessage("Unrecognized temp status: "
					+ aTempStatus);
		}
		return rv;
	}

	private int translateFanDirection(String aDirection) {
		int rv;
		if (aDirection.equals("FrontToBack")) {
			rv = 0;
		} else if (aDirection.equals("BackToFront")) {
			rv = 1;
		} else if (aDirection.equals("NotInstalled")) {
			rv = 5;
		} else {
			rv = 4;
			FabricUtilities.logMessage("Unrecognized fan direction: "
					+ aDirection);
		}
		return rv;
	}

	/**
	 * The codes line up with the temperature codes: 0 good, 2 bad, 4 unknown and 5 not installed.
	 * Unrecognized text is logged.
	 */
	private int translateStatus(String aStatus) {
		int rv;
		if (aStatus.equals("Good")) {
			rv = 0;
		} else if (aStatus.equals("Bad")) {
			rv = 2;
		} else if (aStatus.equals("NotInstalled")) {
			rv = 5;
		} else {
			rv = 4;
			FabricUtilities.logMessage("Unrecognized status: " + aStatus);
		}
		return rv;
	}

}
