/*
 * Reads and sets each port's symbolic name. update() builds two queries per port, the configured
 * name and the default name, and hands them to the inherited update. saveResponse() then stores
 * each pair of replies on the matching S16Port. apply() sends one set command for a single port.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class PortNameAttr extends SwitchAttribute{
	private Sanbox2Sml sanbox2;
	public final static int UPDATE_COMPLETE_EVENT = 356;
	public final static int APPLY_COMPLETE_EVENT = 357;	
	
	private final static String configUserPortStr = "Config.UserPort.0.";
	private final static String defaultUserPortStr = "Default.UserPort.0.";
	private final static String symPortNameStr = ".SymPortName";
	private String[] updateStrings;

	public PortNameAttr(Sanbox2Sml s) {
		super(s, UPDATE_COMPLETE_EVENT, 
				null, APPLY_COMPLETE_EVENT, null);
		sanbox2 = s;
	}
	
	public boolean update() {
		// build the update command
		S16Port port;
		int i = 0, j = 0;
		int numStrings = 2;
		int portCount = sanbox2.getPortCount();
		int totalStrings = portCount * numStrings;
		// The array has two slots per port, with the Config name at even indexes and the Default
		// name at odd ones; saveResponse depends on this pairing.
		updateStrings = new String[totalStrings];
		port = (S16Port) sanbox2.getFirstPort();
		while (port != null && i < portCount) {
			int portNo = port.getPortNumber();
			updateStrings[(i * numStrings) + (j++)] = configUserPortStr +
					Integer.toString(portNo) + symPortNameStr;
			updateStrings[(i * numStrings) + (j++)] = defaultUserPortStr +
					Integer.toString(portNo) + symPortNameStr;
			j = 0;
			port = (S16Port) sanbox2.getNextPort(port);
			i++;
		}
		setUpdateCommands(updateStrings);
		return super.update();
	}
	
	public boolean apply(int portNo, String portName) {
		// A null name sends nothing. Otherwise port 3 with "host" becomes
		// "Config.UserPort.0.3.SymPortName.host".
		if (portName == null) return false;
		// build the apply command
		String applyCmd = configUserPortStr + portNo + symPortNameStr + "." +
		portName;
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.addSmlCommand(applyCmd);
		sml.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(sml);
	}
		
	protected void saveResponse(Object obj) {
		UtilMsgSml sml = (UtilMsgSml) obj;
		int stepBy = 2;
		// Each step consumes one Config/Default pair and gets the port number from word 3 of the
		// pair's first request.
		for(int i = 0; i < sml.getNumberOfResponses(); i = i + stepBy) {
			int portNum = Integer.parseInt(sml.getRequest(i).getRequestWord(3));
			S16Port port = (S16Port) sanbox2.getPort(portNum);
			port.setPortName(sml.getResponse(i).getResponse());
			port.setDefaultPortName(sml.getResponse(i+1).getResponse());
		}
	}
	
	/******************************************************************
	 * (non-Javadoc)
	 * @see Object#toString()
	 */
	public String toString() {
		return "PortNameAttr: switch=" + theSwitch.getChassisName();
	}
}
