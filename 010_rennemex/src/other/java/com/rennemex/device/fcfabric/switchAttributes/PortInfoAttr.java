/*
 * Reads and sets the configuration and state of every port on the switch through grouped text
 * commands sent by the switch's util agent. update() expands the per-port templates into one batch
 * for all ports and tags it SML_GET_ALL_PORT_STATES. When the reply reaches handleResponse(),
 * saveResponse() decodes it into each S16Port and its PortStates. The apply* methods each send a
 * single set command under their own group key, and handleResponse() turns each reply into a
 * chassis event chosen by that key. The translate* helpers convert between the switch's words and
 * the byte codes stored on ports, in both directions.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.SmlError;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class PortInfoAttr extends SwitchAttribute{
	private Sanbox2Sml sanbox2;
	static final int SML_PORT_MODE = 1;
	static final int SML_PORT_STATE = 2;
	static final int SML_SET_PORT_CONFIG = 3;
	static final int SML_TEMP_PORT_MODE = 4;
	static final int SML_TEMP_PORT_STATE = 5;
	static final int SML_GET_ALL_PORT_STATES = 6;
	public final static int UPDATE_COMPLETE_EVENT = 269;
	
/**
 * Per-port query templates; "xxx" is replaced by the port number. saveResponse reads replies by
 * their position in this array (0 pending admin state, 2 operational state, 7 port ID, 17 fault
 * LED, 18 licensed), so any reordering or insertion here must be matched there.
 */
private String[] updateStrings = {"Config.UserPort.0.xxx.AdminState", "Oper.UserPort.0.xxx.AdminState",
									"Oper.UserPort.0.xxx.OperState", "Oper.UserPort.0.xxx.RunningType",
									"Oper.UserPort.0.xxx.LoginStatus", "Oper.UserPort.0.xxx.GBICType",
									"Config.UserPort.0.xxx.Type", "Oper.UserPort.0.xxx.PortID",
									"Oper.UserPort.0.xxx.EpConnState", "Oper.UserPort.0.xxx.EpIsoReason",
									"Config.UserPort.0.xxx.MFSEnable", "Oper.UserPort.0.xxx.DiagStatus",
									"Oper.UserPort.0.xxx.SFPVendor", "Oper.UserPort.0.xxx.SFPVendorID",
									"Oper.UserPort.0.xxx.SFPPartNumber", "Oper.UserPort.0.xxx.SFPRev",
									"Oper.UserPort.0.xxx.WWN", "Oper.UserPort.0.xxx.FaultLed", "Oper.UserPort.0.xxx.Licensed"};

	public PortInfoAttr(Sanbox2Sml s) {
		super(s, UPDATE_COMPLETE_EVENT);
		sanbox2 = s;
	}
	
	public boolean update() {
		// build the update command
		S16Port port;
		int i = 0, j = 0;
		int portCount = sanbox2.getPortCount();
		// One block of updateStrings.length (19) commands per port, so 16 ports give 304 commands,
		// block i holding the i-th port in iteration order.
		int totalStrings = portCount * updateStrings.length;
		String[] _updateStrings = new String[totalStrings];
		port = (S16Port) sanbox2.getFirstPort();
		while (port != null && i < portCount) {
			int portNo = port.getPortNumber();
			for (j = 0; j < updateStrings.length; j++)
				_updateStrings[(i * updateStrings.length) + j] =
					insertPortNumber(updateStrings[j], portNo);
			port = (S16Port) sanbox2.getNextPort(port);
			i++;
		}
		// The stored commands are sent in the same order, so response k answers command k.
		setUpdateCommands(_updateStrings);
			UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
			sml.setGroupKey(SML_GET_ALL_PORT_STATES);
			for (int updateCtr = 0; updateCtr < updateCommands.length; updateCtr++)
				sml.addSmlCommand(updateCommands[updateCtr]);
			// The return value only reports whether sending succeeded; the data arrives later
			// through handleResponse.
			return theSwitch.getUtilAgent().sendSml(sml);		
	}
	
	/*
	 * not supported
	 */
	public boolean apply() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * The arrays are indexed by the port's position in iteration order, not by port number, and
	 * each must hold at least getPortCount() entries. Each port gets an AdminState and a Type
	 * command in one set batch.
	 */
	public boolean applyPortConfig(int portStates[], int portTypes[]) {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_SET_PORT_CONFIG);
		S16Port port;
		int i = 0;
		int portCount = sanbox2.getPortCount();
		port = (S16Port) sanbox2.getFirstPort();
		while (port != null && i < portCount) {
			int portNo = port.getPortNumber();
			sml.addSmlCommand("Config.UserPort.0." + portNo + ".AdminState." + 
					translatePortState((byte) portStates[i]));
			sml.addSmlCommand("Config.UserPort.0." + portNo + ".Type." + 
					translatePortType((byte) portTypes[i]));
			port = (S16Port) sanbox2.getNextPort(port);
			i++;
		}
		sml.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(sml);
	}
	
	public boolean applyPortMode(int portNum, int portType) {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_PORT_MODE);
		//Config.UserPort.0.xxx.Type.<type>
		sml.addSmlCommand("Config.UserPort.0." + portNum + ".Type." + 
				translatePortType((byte) portType));
		sml.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(sml);
	}
	
	public boolean applyPortState(int portNum, int adminState) {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_PORT_STATE);
		//Config.UserPort.0.xxx.AdminState.<state>
		sml.addSmlCommand("Config.UserPort.0." + portNum + ".AdminState." + 
				translatePortState((byte) adminState));
		sml.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(sml);
	}
	
	/**
	 * The Cmd. prefix sends a runtime command instead of changing the Config. entry that
	 * applyPortMode writes.
	 */
	public boolean applyTempPortMode(int portNum, int portType) {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_TEMP_PORT_MODE);
		//Cmd.UserPort.0.xxx.Type.<type>
		sml.addSmlCommand("Cmd.UserPort.0." + portNum + ".Type." + 
				translatePortType((byte) portType));
		sml.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(sml);
	}
	
	public boolean applyTempPortState(int portNum, int adminState) {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_TEMP_PORT_STATE);
		//Cmd.UserPort.0.xxx.AdminState.<state>
		sml.addSmlCommand("Cmd.UserPort.0." + portNum + ".AdminState." + 
				translatePortState((byte) adminState));
		sml.setSetCommand();
		return sanbox2.getUtilAgent().sendSml(sml);
	}
	
	protected void saveResponse(Object obj) {
		UtilMsgSml sml = (UtilMsgSml) obj;
		int responses = sml.getNumberOfResponses();
		// A valid reply holds whole 19-response blocks; an empty or partial reply ends the update
		// with a completion event that carries the message's error type.
		if ((responses == 0) || ((responses % updateStrings.length) != 0)) { // error
			sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, 
					null, sml.getErrorType());
			return;
		}
		int errorCode;
		// Any response error other than 0 or 4 aborts the whole update before any port is changed,
		// so ports are never left half updated.
		for (int i = 0; i < responses; i++) {
			errorCode = sml.getResponse(i).getErrorCode();
			if ((errorCode != 0) && (errorCode != 4)) {
				// error code 4 is tolerated
				sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, 
						null, new SmlError(errorCode));
				return;
			}
		}
		int stepBy = updateStrings.length;
		for(int i = 0; i < sml.getNumberOfResponses(); i = i + stepBy) {
			// Reads the port number back from word 3 of the block's first request, the position
			// insertPortNumber filled in.
			int portNum = Integer.parseInt(sml.getRequest(i).
					getRequestWord(3));
			S16Port port = (S16Port) sanbox2.getPort(portNum);
			PortStates portStates = port.getPortStates();
			if (portStates == null) {
				portStates = new PortStates();
				port.setPortStates(portStates);
			}
			
			String fcAddress = sml.getResponse(i+7).getResponse();
			// PortID is parsed as hex, for example "10a00" gives 68096, and only when that
			// response had no error.
			if (sml.getResponse(i+7).getErrorCode() == 0) port.setFcAddress(Integer.parseInt(fcAddress, 16));
		
			portStates.setPendingAdminState(translatePortState(sml.getResponse(i+0).getResponse()));
			portStates.setActiveAdminState(translatePortState(sml.getResponse(i+1).getResponse()));
			portStates.setOperationalAdminState(translatePortState(sml.getResponse(i+2).getResponse()));
			portStates.setPortType(translatePortType(sml.getResponse(i+3).getResponse()));
			portStates.setLoggedIn(translatePortLogin(sml.getResponse(i+4).getResponse()));
			portStates.setConfigPortType(translatePortType(sml.getResponse(i+6).getResponse()));
			portStates.setPortFault(translatePortDiagStatus(sml.getResponse(i+11).getResponse()));
			String faultLed = sml.getResponse(i+17).getResponse();
			if (sml.getResponse(i+17).getErrorCode() == 0) portStates.setPortFaultLED(translatePortFaultLEDStatus(faultLed));
			
			// Config types 2, 5 and 9 come from FL, TL and GL. For example a "TL" port gets code 5
			// and AL disabled 0, while an "F" port gets 1 and AL disabled 1.
			switch(portStates.getConfigPortType()){
				case 2:
				case 5:
				case 9:
					portStates.setAlDisabled(new Integer(0).byteValue());
					break;
				default:
					portStates.setAlDisabled(new Integer(1).byteValue());
					break;
			}
			portStates.setMfsMode(translateMfsMode(sml.getResponse(i+10).getResponse()));
			
			port.setAdminState(translatePortState(sml.getResponse(i+2).getResponse()));
			port.setGbicType(translateGBICtype(sml.getResponse(i+5).getResponse()));
			port.setGBICTypeStr(sml.getResponse(i+5).getResponse());
			port.setEPortConnState(translateEPortConnState(sml.getResponse(i+8).getResponse()));
			port.setEPortIsolatedReason(sml.getResponse(i+9).getResponse());
			port.setMediaVendor(sml.getResponse(i+12).getResponse());
			port.setMediaVendorId(sml.getResponse(i+13).getResponse());
			port.setMediaPartNumber(sml.getResponse(i+14).getResponse());
			port.setMediaRev(sml.getResponse(i+15).getResponse());

			String wnn = sml.getResponse(i+16).getResponse();
			if ((wnn != null) && (wnn.length() > 0)) port.setWwn(new WorldWideName(wnn));
			String licensed = sml.getResponse(i+18).getResponse();
			// If the switch returns no Licensed value, the port is treated as licensed.
			if (licensed == null) licensed = "true"; //assume licensed
			port.setLicensed(Boolean.valueOf(licensed));
			
			port = (S16Port) sanbox2.getNextPort(port);
		}
		// Fired only after every block has been stored, so listeners see a complete set of ports.
		sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, 
				null, true);
	}
	
	public void handleResponse(Object obj) {
		UtilMsgSml sml = (UtilMsgSml) obj;
		// determine the type of request that was made
		switch (sml.getGroupKey()) {
		case SML_PORT_MODE:
			sanbox2.eventHandler.fireChassisEvent(273, 
					null, sml.getErrorType());
			break;
		case SML_PORT_STATE:
			sanbox2.eventHandler.fireChassisEvent(317, 
					null, sml.getErrorType());
			break;
		case SML_SET_PORT_CONFIG:
			sanbox2.eventHandler.fireChassisEvent(376, 
					null, sml.getErrorType());
			break;
		case SML_TEMP_PORT_MODE:
			sanbox2.eventHandler.fireChassisEvent(335, 
					null, sml.getErrorType());
			break;
		case SML_TEMP_PORT_STATE:
			sanbox2.eventHandler.fireChassisEvent(334, 
					null, sml.getErrorType());
			break;
		case SML_GET_ALL_PORT_STATES:
			saveResponse(obj);
			break;
		default:
			super.handleResponse(obj);
		}
	}
	
	/*
	 * Private methods
	 */
	private String insertPortNumber(String in, int portNo) {
		StringBuffer out = new StringBuffer(in);
		int offset = in.indexOf("xxx");
		out.replace(offset, offset+3, Integer.toString(portNo));
		return out.toString();
	}
	
	private byte translatePortDiagStatus(String str) {
		if (str.equalsIgnoreCase("passed")) {
			return 1;
		} else if (str.equalsIgnoreCase("failed")){
			return 0;
		} else if (str.equalsIgnoreCase("notinstalled")){
			return 2;
		} 
		return (byte)-1;			// unknown type
	}
	
	private byte translatePortLogin(String str) {
		if (str.equalsIgnoreCase("loggedin")) {
			return 1;
		} else if (str.equalsIgnoreCase("notloggedin")){
			return 0;
		} 
		return (byte)-1;			// unknown port state
	}
	
	/**
	 * Substring checks run in order and the first match wins, so a string containing both "SL" and
	 * "EL" gives 0. Anything that matches nothing gives 98, which is distinct from NotInstalled
	 * (99).
	 */
	private int translateGBICtype(String str) {
		if (str.indexOf("SN") >= 0) {
			return 0;
		} else if (str.indexOf("SL") >= 0) {
			return 0;
		} else if (str.indexOf("LL") >= 0) {
			return 1;
		} else if (str.indexOf("LC4") >= 0) {
			return 1;
		} else if (str.indexOf("EL") >= 0) {
			return 3;
		} else if (str.indexOf("LE") >= 0) {
			return 0;
		} else if (str.indexOf("SM") >= 0) {
			return 0;
		} else if (str.indexOf("x") >= 0) {
			return 0;
		} else if (str.indexOf("NotApplicable") >= 0) {
			return 9;
		} else if (str.indexOf("NotInstalled") >= 0) {
			return 99;
		} 
		// unknown type
		return 98;
	}
	
	private int translateEPortConnState(String str){
		if  (str.equalsIgnoreCase("None")) return 0;
		else if  (str.equalsIgnoreCase("Connecting")) return 1;
		else if  (str.equalsIgnoreCase("Connected")) return 2;
		else if  (str.equalsIgnoreCase("Isolated")) return 3;
		else return -1;		
	}
	
	public byte translateMfsMode(String str){
		byte retVal = 0;
		// Only a case-insensitive "true" sets the 0x40 bit; every other value gives 0.
		if  (str.equalsIgnoreCase("true")) retVal = 0x40;					
		return retVal;
	}
	
	/**
	 * Both "Downed" and "Down" map to 4, and any unrecognised word also falls back to 4.
	 */
	private byte translatePortState(String str) {
		if (str.equalsIgnoreCase("Online")) {
			return 1;
		} else if (str.equalsIgnoreCase("Offline")) {
			return 2;
		} else if (str.equalsIgnoreCase("Diagnostics")) { 
			return 3;
		} else if (str.equalsIgnoreCase("Downed") || 
				str.equalsIgnoreCase("Down")) {
			return 4;
		} else if (str.equalsIgnoreCase("NotInstalled")) {
			return 5;
		} else if (str.equalsIgnoreCase("Isolated")) {
			return 6;
		}
		return 4;			// unknown port state
	}
	
	/**
	 * Reverse of the string-to-code mapping, used when building set commands. Code 5
	 * (NotInstalled) has no word of its own and, like any unknown code, is sent as "Offline".
	 */
	private String translatePortState(byte portState) {
		if (portState == 1) {
			return "Online";
		} else if (portState == 2) {
			return "Offline";
		} else if (portState == 3) { 
			return "Diagnostics";
		} else if (portState == 4) {
			return "Down";
		} else if (portState == 6) {
			return "Isolated";
		}
		return "Offline";			// unknown port state
	}
	
	/**
	 * Unknown, N and NL all map to 0, the same code that unrecognised strings get, so these cannot
	 * be told apart after translation.
	 */
	private byte translatePortType(String str) {
		if (str.equalsIgnoreCase("Unknown")) {
			return 0;
		} else if (str.equalsIgnoreCase("N")) {
			return 0;			
		} else if (str.equalsIgnoreCase("NL")) {
			return 0;			
		} else if (str.equalsIgnoreCase("Donor")) {
			return 6;
		} else if (str.equalsIgnoreCase("F")) {
			return 1;
		} else if (str.equalsIgnoreCase("FL")) {
			return 2;
		} else if (str.equalsIgnoreCase("E")) { 
			return 7;
		} else if (str.equalsIgnoreCase("TL")) { 
			return 5;
		} else if (str.equalsIgnoreCase("SL")) {
			return 4;
		} else if (str.equalsIgnoreCase("G")) {
			return 8;
		} else if (str.equalsIgnoreCase("GL")) {
			return 9;
		}
		return 0;			// unknown port type
	}
	
	/**
	 * Codes 7 and 8 both produce "G", and any unlisted code, including 0, is sent as "F".
	 */
	private String translatePortType(byte portType) {
		if (portType == 1) {
			return "F";
		} else if (portType == 2) {
			return "FL";			
		} else if (portType == 7) { 
			return "G";			
		} else if (portType == 5) {
			return "TL";
		} else if (portType == 4) {
			return "SL";
		} else if (portType == 8) { 
			return "G";
		} else if (portType == 9) {
			return "GL";
		} else if (portType == 6) {
			return "Donor";
		}
		return "F";			// unknown port type
	}
	
	/**
	 * The match is case-sensitive, and anything other than "On" counts as off.
	 */
	private byte translatePortFaultLEDStatus(String FaultLED){
		if (FaultLED.equals("On")) return 1;
		else if(FaultLED.equals("Off")) return 0;
		return 0;
	}
	///////////////////////////////////////////////////////////////
	/* (non-Javadoc)
	 * @see Object#toString()
	 */
	public String toString() {
		return "PortInfoAttr: switch=" + theSwitch.getChassisName();
	}
}
