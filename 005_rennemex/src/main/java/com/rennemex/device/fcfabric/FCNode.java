package com.rennemex.device.fcfabric;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An FCNode represents a connected host/device (i.e. node). Each FCNode has
 * only one FCPort, but nodes and ports are NOT the same thing. Some ports will
 * have multiple nodes connected to it.
*/

public class FCNode {
	public static final int NODE_PMODE_UNKNOWN = 0;
	public static final int NODE_PMODE_NPORT = 1;
	public static final int NODE_PMODE_NLPORT = 2;

	public static final int TI_TARGET = 0;
	public static final int TI_INITIATOR = 1;
	public static final int TI_UNKNOWN = 2;
	public static final int TI_NOT_APP = 3;
	public static final int TI_BOTH = 4;

	protected WorldWideName nodeWWName;
	protected WorldWideName portWWName;
	protected String symbolicNodeName;
	protected String symbolicPortName;
	protected int portNumber;

	protected int nodePortType;
	protected int fcAddress;
	protected byte AL_PA;
	protected String fc4Types;
	protected String fc4Descriptors;
	protected int targetInitiator;
	protected boolean sharable;
	protected FCPort port;
	protected Chassis chassis;

	/**
	 * FCNode CONSTRUCTOR from a name server entry and its port
	 */
	public FCNode(NameServerEntry ns, FCPort p) {

		port = p;

		nodePortType = ns.getNodePortType();
		symbolicPortName = ns.getPortSymbolicName();
		symbolicNodeName = ns.getNodeSymbolicName();

		// p must not be null here.
		chassis = port.getChassis();
		fcAddress = ns.getFcAddress();
		portNumber = p.getPortNumber();
		// Any port mode other than N-port takes the low byte of the address, e.g. 0x010203 gives
		// 0x03.
		if (port.getPortMode() != NODE_PMODE_NPORT)
			AL_PA = (byte) (fcAddress & 0x000000FF);
		else
			AL_PA = 0;
		nodeWWName = ns.getNodeWWName();
		portWWName = ns.getPortWWName();
		fc4Types = ns.getFc4TypesText();
		fc4Descriptors = ns.getFc4Descriptors();
		targetInitiator = ns.getTargetInitiator();

	}

	/**
	 * FCNode CONSTRUCTOR with full info of Description from Name Server service
	 */
	public FCNode(NameServerEntry ns, Chassis ch) {

		port = null;

		nodePortType = ns.getNodePortType();
		chassis = ch;

		fcAddress = ns.getFcAddress();
		portNumber = ns.getPortNumber();
		// Unlike the port constructor, this one always takes the low byte. port and the symbolic
		// names stay null.
		AL_PA = (byte) (fcAddress & 0x000000FF);
		nodeWWName = ns.getNodeWWName();
		portWWName = ns.getPortWWName();
		fc4Types = ns.getFc4TypesText();
		fc4Descriptors = ns.getFc4Descriptors();
		targetInitiator = ns.getTargetInitiator();

	}

	/**
	 * FCNode Constructor for transparent network route devices.
	 */

	public FCNode(TransparentRoute route, Sanbox2 theChassis, FCPort thePort) {
		port = thePort;
		nodePortType = NODE_PMODE_NPORT;
		chassis = theChassis;
		portNumber = thePort.getPortNumber();
		
		nodeWWName = WorldWideName.NULL_WWN;
		// When device A has no transparent-route port WWN, the node is taken from device B.
		if (route.getDevATrPortWwn().equals(WorldWideName.NULL_WWN)) {
			portWWName = route.getDevBPortWwn(); 
			fcAddress = extractFcAddr(route.getDevBStatus());
		} else { // transparent mode route
			portWWName = route.getDevAPortWwn();
			fcAddress = extractFcAddr(route.getDevAStatus());
		}
		AL_PA = (byte) (fcAddress & 0x000000FF); //this needs to be set AFTER the fcAddress is set
		
		targetInitiator = TI_UNKNOWN;
		// holds the manufacturer name
		fc4Descriptors = portWWName.getCompanyName();
	}

	private int extractFcAddr(String str) {
		// Looks for "local (" followed by six characters and ")". The first match is read as hex,
		// e.g. "local (0a1b2c)" gives 662316; no match gives 0.
		Pattern p = Pattern.compile("local \\(([0-9a-fA-f]{6})\\)");
		Matcher m = p.matcher(str);
		
		return m.find() ? Integer.parseInt(m.group(1), 16) : 0;
	}

	public int getTargetInitiator() {
		return targetInitiator;
	}

	public boolean isSharable() {
		return sharable;
	}

	public void setSharable(boolean sharable) {
		this.sharable = sharable;
	}

	/**
	 * Pads to at least six hex digits, e.g. 0x1A2B gives "001a2b". Longer values are left as they
	 * are.
	 */
	public String delimitFCAddress() { // put leading zeroes in front of
										// hex-decimal address
		String tmp = Integer.toHexString(fcAddress);
		int len = tmp.length();
		StringBuffer ppp = new StringBuffer(tmp);
		if (len < 6)
			for (int i = 6; i > len; i--)
				ppp.insert(0, "0");
		return ppp.toString();
	}

	public int getFcAddress() {
		return fcAddress;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public int getNodePortType() {
		return nodePortType;
	}

	protected void setFcAddress(int address) {
		fcAddress = address;
	}

	public WorldWideName getPortWWName() {
		return portWWName;
	}

	public WorldWideName getNodeWWName() {
		return nodeWWName;
	}

	public byte getAL_PA() {
		return AL_PA;
	}

	protected void setAL_PA(byte aL_PA) {
		AL_PA = aL_PA;
	}

	public String getFC4Descriptors() {
		// Falls back to the company name of the node WWN only when no descriptor was set.
		if (fc4Descriptors == null) {
			return getNodeWWName().getCompanyName();
		}
			
		return fc4Descriptors;
	}

	protected void setFC4Descriptors(String v) {
		fc4Descriptors = v;
	}

	public synchronized String getFc4TypesText() {
		return fc4Types;
	}

	public FCPort getPort() {
		return port;
	}

	protected void setPort(FCPort aPort) {
		port = aPort;
	}

	public String getSymbolicPortName() {
		return symbolicPortName;
	}

	public String getSymbolicNodeName() {
		return symbolicNodeName;
	}

	public Chassis getChassis() {
		return chassis;
	}

	protected void setChassis(Chassis s) {
		chassis = s;
	}

	/**
	 * For right now, we are limiting an FCNode to being unique by it's port.
	 * We may need to revisit this.
	 */

	public boolean equals(Object obj) {
		// Two nodes are equal when both their port WWN and node WWN match.
		if (!(obj instanceof FCNode))
			return false;
		FCNode node = (FCNode) obj;
		if (portWWName.equals(node.getPortWWName())
			&& nodeWWName.equals(node.getNodeWWName()))
			return true;
		return false;

	}

	public int hashCode() {
		return Objects.hash(portWWName, nodeWWName);
	}

	public String getZonesList(){
		// Returns an empty string when there is no fabric or no connection switch.
		Fabric fabric = FabricList.getFabric(this.chassis);
		
		if (fabric != null){
			Sanbox2 connectionSwitch = fabric.getConnectionSwitch();
			if (connectionSwitch != null){
				return connectionSwitch.getActiveEportZoning().getZonesList(this);
			}
		}
		return "";							
	}
	public String getNPortZoningStr() {
		return getNPortZoningStr(getFcAddress());
	}
	/**
	 * A negative address gives eight hex digits, not six.
	 */
	private String getNPortZoningStr(int intAddress) {
		String fc = Integer.toHexString(intAddress);
		while (fc.length() < 6)
			fc = "0" + fc;
		return fc;
	}
	public String getNPortZoningStrWithMcDataModeCheck() {
		int intAddress = getFcAddress();
		Fabric fabric = FabricList.getFabric(this.chassis);
		
		if (fabric != null){
			Sanbox2 connectionSwitch = fabric.getConnectionSwitch();
			if (connectionSwitch != null) {
				// merge mode 2 shifts the address by a fixed offset
				if (connectionSwitch.getZoningConfig().getMergeMode() == 2) {
					// The offset is 0x600400, e.g. 0x610400 becomes "010000".
					intAddress -= 6292480;
				}
			}
		}
		return getNPortZoningStr(intAddress);
	}
	
	public String getWwnZoningStr() {
		return portWWName.toString();
	}

	/**
	 * Deliver some useful information about FCNode as a String
	 */
	public String toString() {
		return portWWName.nicknameOrDelimit();
	}

	
}
