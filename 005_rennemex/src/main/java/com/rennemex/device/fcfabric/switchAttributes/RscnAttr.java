package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.util.StringUtilities;

import java.util.ArrayList;

/**
 * This class gets and sets values related to Registered State Change
 * Notification (RSCN) mode. For example:
 * <p >
 * 
 * <pre>
 *   RscnAttr rscnAttr = new RscnAttr(sanbox2);
 * </pre>
 * 
 * The following is base URI for related data attribute paths.
 * 
 * <pre>
 *   Config.UserPort.0.
 *   Oper.UserPort.0.
 * </pre>
 * 
 * */

public class RscnAttr extends SwitchAttribute {

	/** @serial */private Sanbox2 sanbox2;

	/**
	 * An UPDATE_COMPLETE_EVENT event will be generated when the port RSCN mode
	 * request is completed for all ports.
	 */
	public static final int UPDATE_COMPLETE_EVENT = 297;

	/**
	 * An APPLY_COMPLETE_EVENT event will be generated when the request to
	 * apply port RSCN mode to the switch is completed.
	 */
	public static final int APPLY_COMPLETE_EVENT = 298;

	/**
	 * For both the Config and Oper paths, the port number is the fourth dot-separated word, which
	 * saveResponse reads with getRequestWord(3).
	 */
	private static final String configUserPortStr = "Config.UserPort.0."; // format
																			// for
																			// SML
	private static final String rscnEnableStr = ".RSCNEnable";
	private String[] updateStrings;

	/**
	 * Creates the RSCN attribute object for a switch.
	 * 
	 * @param createdBy
	 *            the Sanbox2 object that owns the RscnAttr object.
	 */
	public RscnAttr(Sanbox2 createdBy) {
		super(createdBy, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT,
				null /* getWrites */);
		sanbox2 = createdBy;
	} // constructor

	/**
	 * The update() method is asynchronous, but returns a boolean info value. It
	 * sends requests to get the following:
	 * <ul>
	 * <li> RSCN Enable mode
	 * <li> Operational I/O Guard (Stream Guard) mode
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
		// All Config RSCNEnable requests come first, then all Oper IOStreamGuardMode requests, two
		// per port. saveResponse tells them apart by word 0, not by position.
		ArrayList list = new ArrayList(operMaxPorts * 2); // update strings
															// array
		FCPort port = sanbox2.getFirstViewablePort();
		while (port != null) {
			int portNumber = port.getPortNumber();
			list.add(configUserPortStr + Integer.toString(portNumber)
					+ rscnEnableStr);
			port = sanbox2.getNextViewablePort(port);
		} // while
		port = sanbox2.getFirstViewablePort();
		while (port != null) {
			int portNumber = port.getPortNumber();
			list.add("Oper.UserPort.0." + Integer.toString(portNumber)
					+ ".IOStreamGuardMode");
			port = sanbox2.getNextViewablePort(port);
		} // while
		list.trimToSize();
		updateStrings = StringUtilities.arrayListToStringArray(list);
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
	 * apply() method is asynchronous, but returns a boolean info value. Its
	 * function is to send a request to apply the desired new Registered State
	 * Change Notification (RSCN) mode to the specified port. There are three
	 * modes:
	 * <ul>
	 * <li>1. RSCN enabled.
	 * <li>2. RSCN disabled.
	 * <li>3. RSCN auto.
	 * </ul>
	 * 
	 * @param portNumber
	 *            The port number of the destination port on the switch.
	 * @param mode
	 *            The RSCN mode (1, 2 or 3).
	 * @return true signifies that SML update requests were issued; false
	 *         signifies an update will not be done.
	 * 
	 */
	public boolean apply(int portNumber, int mode) {

		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);

		// Modes 1, 2 and 3 map to True, False and Auto; any other mode returns false without
		// sending anything.
		if (mode == 1)
			sml.addSmlCommand(configUserPortStr + portNumber + rscnEnableStr
					+ ".True");
		else if (mode == 2)
			sml.addSmlCommand(configUserPortStr + portNumber + rscnEnableStr
					+ ".False");
		else if (mode == 3)
			sml.addSmlCommand(configUserPortStr + portNumber + rscnEnableStr
					+ ".Auto");
		else
			return false;
		sml.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(sml);
	} // apply

	/**
	 * This method does not return anything; it sets new values for the
	 * <code> FCPort.java</code> object in <code>Sanbox2.java</code>
	 * <OL>
	 * <li>Set FCPort RSCN value.</li>
	 * <li>Set FCPort OperIOStreamGuard value.</li>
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
		for (int j = 0; j < smlResponse.getNumberOfResponses(); j++) {
			int portNumber = Integer.parseInt(smlResponse.getRequest(j)
					.getRequestWord(3));
			String configOrOper = smlResponse.getRequest(j).getRequestWord(0);
			FCPort port = sanbox2.getPort(portNumber);
			String portMode = smlResponse.getResponse(j).getResponse();
			// Config replies use the same 1/2/3 codes as apply, and an unrecognized value leaves
			// the port's RSCN setting unchanged.
			if (configOrOper.equals("Config")) {
				if (portMode.equals("True")) {
					port.setRscn(1);
				} else if (portMode.equals("False")) {
					port.setRscn(2);
				} else if (portMode.equals("Auto")) {
					port.setRscn(3);
				}
			} else if (configOrOper.equals("Oper")) {
				// Oper replies map Enabled to 1 and Disabled to 2, and any other value leaves the
				// stream guard value unchanged.
				if (portMode.equals("Enabled")) {
					port.setOperIOStreamGuard(1);
				} else if (portMode.equals("Disabled")) {
					port.setOperIOStreamGuard(2);
				}
			}
			FCPort nextPort = sanbox2.getNextPort(port);
		} // for
	} // saveResponse

} // class
