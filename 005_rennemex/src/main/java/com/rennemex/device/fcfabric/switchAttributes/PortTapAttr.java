package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;

/**
 * Reads and sets each viewable port's tap connect port and tap type over SML. When reading, it
 * also records the tap on the target port as that port's Rx or Tx tap port.
 */
public class PortTapAttr extends SwitchAttribute {

	private Sanbox2 sanbox2;

	/**
	 * An UPDATE_COMPLETE_EVENT event will be generated when the port tap
	 * attributes update request is completed for all ports. The event will be
	 * fired even if the switch has no port tap feature.
	 */
	public static final int UPDATE_COMPLETE_EVENT = 536;

	/**
	 * An APPLY_COMPLETE_EVENT event will be generated when the request to
	 * apply port tap attributes to the switch is completed. The event will be
	 * fired even if the switch has no port tap feature.
	 */
	public static final int APPLY_COMPLETE_EVENT = 537;

	/**
	 * The port number follows this prefix as the fourth dot-separated word (index 3), which
	 * saveResponse parses back with getRequestWord(3).
	 */
	private static final String configPortStr = "Config.UserPort.0."; // format
																		// for
																		// SML

	int multiplier;
	String[] updateStrings;

	/**
	 * Creates the port tap attribute object for a switch.
	 * 
	 * @param createdBy
	 *            the Sanbox2 object that owns the PortTapAttr object.
	 */
	public PortTapAttr(Sanbox2 createdBy) {
		super(createdBy, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT,
				null /* getWrites */);
		sanbox2 = createdBy;
	} // constructor

	/**
	 * The update() method is asynchronous, but returns a boolean info value. It
	 * sends requests to get the following:
	 * <ul>
	 * <li> Tap connect port ("mirror" port) (only for switches that have tap
	 * capability)
	 * <li> Tap type (RX or TX) (only for switches that have tap capability)
	 * </ul>
	 * <p>
	 * If there is nothing to request, a UPDATE_COMPLETE_EVENT event is
	 * generated immediately.
	 * 
	 * @return true signifies that SML update requests were issued; false
	 *         signifies an update will not be done.
	 */
	@Override
	public boolean update() {
		int operMaxPorts = sanbox2.getOperMaxPorts();
		// Switches without the tap feature still fire the completion event, so listeners waiting
		// for it are not left pending.
		if (!sanbox2.getFeatureSet().getPortTapFeature()) {
			sanbox2.eventHandler.fireChassisEvent(
					UPDATE_COMPLETE_EVENT, null, true);
			return false;
		}
		ArrayList list = new ArrayList(multiplier * operMaxPorts); // update
																	// strings
																	// array

		FCPort port = sanbox2.getFirstViewablePort();
		while (port != null) {
			int portNumber = port.getPortNumber();
			// Each port gets two adjacent requests, TapConnectPort then TapType, and saveResponse
			// consumes them as a pair in that order. For example, port 5 yields
			// "Config.UserPort.0.5.TapConnectPort" followed by "Config.UserPort.0.5.TapType".
			list.add(configPortStr + Integer.toString(portNumber)
					+ ".TapConnectPort");
			list.add(configPortStr + Integer.toString(portNumber)
					+ ".TapType");
			port = sanbox2.getNextViewablePort(port);

		} // while
		list.trimToSize();
		updateStrings = StringUtilities.arrayListToStringArray(list); // convert
																		// to
																		// array
		setUpdateCommands(updateStrings); // set update commands
		// return if nothing to send:
		if (updateStrings.length == 0) {
			// With no viewable ports nothing is sent, so the completion event has to be fired
			// here.
			sanbox2.eventHandler.fireChassisEvent(
					UPDATE_COMPLETE_EVENT, null, true);
			return false;
		}
		return super.update(); // update the commands

	} // update

	/**
	 * apply() method is asynchronous, but returns a boolean info value. It
	 * sends a request to set the tap connect port and the tap type of the
	 * specified port.
	 * <p>
	 * If the switch has no port tap feature, an APPLY_COMPLETE_EVENT event is
	 * generated immediately and nothing is sent.
	 * 
	 * @param portNumber
	 *            The port number of the destination port on the switch.
	 * @param tapConnectPort
	 *            The port for which this port is acting as a tap; a negative
	 *            value leaves the tap connect port unchanged.
	 * @param tapType
	 *            The type of port tap: 0 (none), 1 (TX) or 2 (RX).
	 * @return true signifies that SML update requests were issued; false
	 *         signifies an update will not be done.
	 * 
	 */
	public boolean apply(int portNumber, int tapConnectPort,
			int tapType) {
		if (!sanbox2.getFeatureSet().getPortTapFeature()) {
			sanbox2.eventHandler.fireChassisEvent(APPLY_COMPLETE_EVENT, null,
					true);
			return false;
		}
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setSetCommand();

		String s = configPortStr;
		// A negative tapConnectPort omits this command, so only the tap type is written.
		if (tapConnectPort >= 0)
			sml.addSmlCommand(s + Integer.toString(portNumber) + "."
					+ "TapConnectPort" + "." + Integer.toString(tapConnectPort));
		// translateTapType throws IllegalArgumentException for any tapType other than 0, 1 or 2,
		// and it does so before anything is sent.
		sml.addSmlCommand(s + Integer.toString(portNumber) + "." + "TapType"
				+ "." + translateTapType(tapType));

		return sanbox2.getUtilAgent().sendSml(sml);
	} // apply

	/**
	 * This method does not return anything; it sets new values for the
	 * <code> FCPort.java</code> object in <code>Sanbox2.java</code>
	 * <OL>
	 * <li>Set portTapConnectPort to response</li>
	 * <li>Set portTapType to response</li>
	 * </OL>
	 * <p>
	 * See also <code> FCPort.java</code>
	 * 
	 * @param response
	 *            Normalized Response Object
	 */
	@Override
	protected void saveResponse(Object response) {
		UtilMsgSml smlResponse = (UtilMsgSml) response;
		int maxPorts = sanbox2.getPortCount();
		final int NONE = 0; // no tap
		final int RX_TAP = 2; // tap on RX
		final int TX_TAP = 1; // tap on TX
		int[] tapIds = { TX_TAP, RX_TAP };
		for (int j = 0; j < smlResponse.getNumberOfResponses(); j++) {
			int portNumber = Integer.parseInt(smlResponse.getRequest(j)
					.getRequestWord(3));
			FCPort port = sanbox2.getPort(portNumber);
			// The stored value is only overwritten on error code 0. On failure the port keeps its
			// previous connect port, which the linking step below still uses.
			if (smlResponse.getResponse(j).getErrorCode() == 0)
				port.setTapConnectPort(Integer.parseInt(smlResponse
						.getResponse(j).getResponse()));
			// This steps onto the paired TapType response, and the loop's own j++ then moves to
			// the next port's pair. The bounds check covers a trailing unpaired response.
			j++;
			if (j < smlResponse.getNumberOfResponses()) {
				if (smlResponse.getResponse(j).getErrorCode() == 0)
					port.setTapType(translateTapType(smlResponse
						.getResponse(j).getResponse()));
			}
			// A non-negative connect port means this port taps another port. The target records
			// this port as its Rx or Tx tap port, or clears both when the type is NONE.
			if (port.getTapConnectPort() >= 0) {
				// A tap has been set, now we have to connect the rx and tx port
				// numbers
				FCPort tapTarget = sanbox2.getPort(port.getTapConnectPort());
				if (port.getTapType() == RX_TAP) {
					tapTarget.setRxTapPort(port.getPortNumber());
				} else if (port.getTapType() == TX_TAP) {
					tapTarget.setTxTapPort(port.getPortNumber());
				} else if (port.getTapType() == NONE) {
					tapTarget.setRxTapPort(-1);
					tapTarget.setTxTapPort(-1);
				}
			} else {
				// if this port has no tap, then make sure no ports
				// still report being connected to this portNumber's rx/tx tap
				FCPort connectedPort = theSwitch.getFirstPort();
				while (connectedPort != null) {
					if (connectedPort.getRxTapPort() == port
							.getPortNumber())
						connectedPort.setRxTapPort(-1);
					if (connectedPort.getTxTapPort() == port
							.getPortNumber())
						connectedPort.setTxTapPort(-1);
					connectedPort = theSwitch.getNextPort(connectedPort);
				}
			}
		} // for
	} // saveResponse()

	// Internal routine to translate internal integer to remote representation.
	private String translateTapType(int internal) {
		// The internal codes are 0 none, 1 Tx and 2 Rx, matching the NONE, TX_TAP and RX_TAP
		// constants in saveResponse.
		switch (internal) {
		case 0:
			return "None";
		case 1:
			return "Tx";
		case 2:
			return "Rx";
		}
		throw new IllegalArgumentException("TapType=" + internal);
	}

	// Internal routine to translate remote representation to internal integer.
	private int translateTapType(String smlResponse) {
		// An unrecognized string yields -1. That value matches no tap type branch in saveResponse,
		// so the target port's Rx/Tx fields are left as they were.
		int result = -1;
		if (smlResponse.equalsIgnoreCase("None"))
			result = 0;
		else if (smlResponse.equalsIgnoreCase("Rx"))
			result = 2;
		else if (smlResponse.equalsIgnoreCase("Tx"))
			result = 1;
		else {
			System.out.println("Unrecognized tap type: \"" + smlResponse + "\"");
		}
		return result;
	}
} // class
