package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;

/**
 * This class is used for changing the Device Scan Enable port attribute. The
 * update reads the value for every viewable port; apply sets it for a single
 * port.
 * 
 * @see #DeviceScanAttr(Sanbox2)
 */
public class DeviceScanAttr extends SwitchAttribute {

	private Sanbox2 sanbox2;
	public static final int UPDATE_COMPLETE_EVENT = 354, APPLY_COMPLETE_EVENT = 355;

	// Hiding the any SML logic that we can from the outside world.
	private static final String configUserPortStr = "Config.UserPort.0.";

	private static final String scanEnableStr = ".ScanEnable";

	// These strings will be dynamically included for all viewable ports.
	private String[] updateStrings;

	/**
	 * This updates the port Device Scan Enable for every viewable port on the
	 * switch designated by aSwitch.
	 * 
	 * @param aSwitch
	 *            the switch for which changes are made.
	 */
	public DeviceScanAttr(Sanbox2 aSwitch) {
		super(aSwitch, DeviceScanAttr.UPDATE_COMPLETE_EVENT, null,
				DeviceScanAttr.APPLY_COMPLETE_EVENT, null);
		sanbox2 = aSwitch;
	}

	/**
	 * The basic arguments for update() are not useable in this class.
	 */
	@Override
	public boolean update() {
		int numPorts = sanbox2.getOperMaxPorts();

		// numPorts is only a capacity hint; the list holds one entry per viewable port.
		ArrayList<String> dynamicUpdateStrings = new ArrayList<String>(numPorts);

		for (FCPort port = sanbox2.getFirstViewablePort(); port != null; port = sanbox2
				.getNextViewablePort(port)) {
			// Builds e.g. "Config.UserPort.0.5.ScanEnable" for port 5. saveResponse() relies on
			// the port number being word index 3 of this key.
			dynamicUpdateStrings.add(DeviceScanAttr.configUserPortStr
					+ Integer.toString(port.getPortNumber()) + DeviceScanAttr.scanEnableStr);
		}

		dynamicUpdateStrings.trimToSize();
		updateStrings = StringUtilities.arrayListToStringArray(dynamicUpdateStrings);

		// Load the updateStrings
		setUpdateCommands(updateStrings);

		// With no viewable ports no message is sent, so success is signalled here. The method
		// still returns false in that case.
		boolean callSuperUpdate = true;
		if (updateStrings.length == 0) {
			// Fire an immediate (though faked) update complete event, as
			// nothing will be heard from the switch in this case.
			sanbox2.eventHandler.fireChassisEvent(
					DeviceScanAttr.UPDATE_COMPLETE_EVENT, null, true);
			callSuperUpdate = false;
		}

		return callSuperUpdate ? super.update() : false;
	}

	/**
	 * This instructs the chassis to apply this device-specific value to a
	 * specified port.
	 * 
	 * @param portNumber
	 *            the port to apply the device Scan Enable value against.
	 * @param portDeviceScanEnable
	 *            the value that the port will be set
	 * @return true if successful.
	 */
	public boolean apply(int portNumber, boolean portDeviceScanEnable) {
		boolean rv = false;
		UtilMsgSml msg = new UtilMsgSml(sanbox2, this);

		if (portDeviceScanEnable) {
			// Sent directly rather than through super.apply(). The value is appended as an extra
			// word, e.g. "Config.UserPort.0.5.ScanEnable.True".
			msg.addSmlCommand(DeviceScanAttr.configUserPortStr + portNumber
					+ DeviceScanAttr.scanEnableStr + ".True");
		} else {
			msg.addSmlCommand(DeviceScanAttr.configUserPortStr + portNumber
					+ DeviceScanAttr.scanEnableStr + ".False");
		}

		msg.setSetCommand();
		rv = sanbox2.getUtilAgent().sendSml(msg);

		return rv;
	}

	/**
	 * Parse the MQX response and store the appropriate value.
	 * 
	 * @see SwitchAttribute#saveResponse(Object)
	 */
	@Override
	protected void saveResponse(Object data) {
		UtilMsgSml msg = (UtilMsgSml) data;
		UtilMsgSml.SmlResponse resp;
		FCPort port;
		String plugName;
		int portNum;
		String enableStr;

		// Parse the response
		for (int x = 0; x < msg.getNumberOfResponses(); x++) {
			// The port number is the fourth word of the request
			plugName = msg.getRequest(x).getRequestWord(3);
			// Replies are matched to requests by the same index x. A non-numeric word throws
			// NumberFormatException.
			portNum = Integer.parseInt(plugName);
			port = sanbox2.getPort(portNum);
			resp = msg.getResponse(x);
			enableStr = resp.getResponse();

			// Any other reply text leaves the port's setting unchanged.
			if (enableStr.equals("True")) {
				port.setDeviceScanEnable(true);
			} else if (enableStr.equals("False")) {
				port.setDeviceScanEnable(false);
			}
		}
	}

	public String toString() {
		return "DeviceScanAttr: switch=" + theSwitch.getChassisName();
	}

}
