/*
 * Holds one end device on the fabric, built from a name-server entry and tied either to a local
 * port or only to a chassis. Each constructor copies the entry's fields and derives the AL_PA from
 * the low byte of the FC address. Nodes are equal when both their port and node world wide names
 * match. The zoning helpers render the address as six lowercase hex digits. One of them first
 * subtracts 0x600400 when the connection switch's zoning merge mode is 2.
 */
package com.rennemex.device.fcfabric;

/**
 * End point for fabric elements.  NodeAndPort object is perhaps the best name.
 * 
 *
 */
public class FCNode 
{
	public static final int NODE_PMODE_UNKNOWN = 0; // For Ethernet devices
	public static final int NODE_PMODE_NPORT   = 1; // For fabric devices - connected via N-Port/F-Port
	public static final int NODE_PMODE_NLPORT  = 2; // For loop connected devices
	
	public static final int TI_TARGET    = 0;
	public static final int TI_INITIATOR = 1;
	public static final int TI_UNKNOWN   = 2;
	public static final int TI_NOT_APP   = 3;

	protected WorldWideName nodeWWName; //Probably what you'll pass to port zoning functions
	protected WorldWideName portWWName; //Probably what you'll pass to port zoning functions
	protected String symbolicNodeName;  //Probably what you'll use for display
	protected String symbolicPortName;  //Probably what you'll use for display
	protected int portNumber;			//Port that the node attaches to
	protected int nodePortType;
	protected int fcAddress;
	protected byte AL_PA;
	protected String fc4Types;
	protected String fc4Descriptors;
	protected int targetInitiator;
	/**
	 * No constructor sets this, so it stays false until setSharable is called.
	 */
	protected boolean sharable;
	
	protected FCPort port;		 //Local port that the node attaches to
	protected Chassis chassis;    //Chassis that the node attaches to.

	public FCNode( NameServerEntry nsEntry, FCPort localPort ) {
		super();
		
		this.port = localPort;
		this.nodePortType = nsEntry.getNodePortType();
		this.symbolicPortName = nsEntry.getPortSymbolicName();
		this.symbolicNodeName = nsEntry.getNodeSymbolicName();
		this.chassis = this.port.getChassis();
		this.fcAddress = nsEntry.getFcAddress();
		this.portNumber = this.port.getPortNumber();
		// The low byte of the address becomes the AL_PA unless the port mode is 1, where it is
		// forced to zero; for example, address 0x0104E8 gives AL_PA 0xE8, stored as the signed
		// byte -24.
		if (this.port.getPortMode() != 1) {
			this.AL_PA = (byte) (this.fcAddress & 0x0000000FF);
		} else {
			this.AL_PA = 0x00;
		}
		this.nodeWWName = nsEntry.getNodeWWName();
		this.portWWName = nsEntry.getPortWWName();
		this.fc4Types = nsEntry.getFc4TypesText();
		this.fc4Descriptors = nsEntry.getFc4Descriptors();
		this.targetInitiator = nsEntry.getTargetInitiator();
	}
	
	/**
	 * Used when no local port is known: port stays null, the symbolic names stay null, and the
	 * port number comes from the entry. The AL_PA is always taken from the low address byte here,
	 * whatever the port mode.
	 */
	public FCNode( NameServerEntry nsEntry, Chassis localSwitch ) {
		super();
		
		this.port = null;
		this.nodePortType = nsEntry.getNodePortType();
		this.chassis = localSwitch;
		this.fcAddress = nsEntry.getFcAddress();
		this.portNumber = nsEntry.getPortNumber();
        this.AL_PA = (byte) (this.fcAddress & 0x0000000FF);
        this.nodeWWName = nsEntry.getNodeWWName();
		this.portWWName = nsEntry.getPortWWName();
		this.fc4Types = nsEntry.getFc4TypesText();
		this.fc4Descriptors = nsEntry.getFc4Descriptors();
		this.targetInitiator = nsEntry.getTargetInitiator();
	}
	
    public int getTargetInitiator() {
        return this.targetInitiator;
    }
	
	// Getters/Setters
	/////////////////////
	public boolean isSharable() {
		return this.sharable;
	}
	
	public void setSharable( boolean sharable) {
		this.sharable = sharable;
	}
	
	/**
	 * Left-pads the hex address with zeros to six digits, e.g. 0x10400 gives "010400". Longer
	 * strings are kept whole, such as the eight digits a negative int produces.
	 */
	public String delimitFCAddress() {
		String address = Integer.toHexString(this.fcAddress);
		int len = address.length();
		StringBuffer buf = new StringBuffer( address);
		
		if (len < 6) {
			for (int i = 6; i > len; i--) {
				buf.insert(0, "0");
			}
		}
		
		return buf.toString();
	}
	
	public int getFcAddress() {
		return this.fcAddress;
	}
	
	public int getPortNumber() {
		return portNumber;
	}
	
	protected void setFcAddress(int fcAddress) {
		this.fcAddress = fcAddress;
	}
	
	public int getNodePortType() {
		return nodePortType;
	}
	
	public WorldWideName getPortWWName() {
		return this.portWWName;
	}

	public WorldWideName getNodeWWName() {
		return nodeWWName;
	}
	
	public byte getAL_PA() {
		return AL_PA;
	}
	
	protected void setAL_PA( byte al_pa) {
		AL_PA = al_pa;
	}
	
	/**
	 * When the entry gave no descriptors, this falls back to the company name taken from the node
	 * world wide name.
	 */
	public String getFC4Descriptors() {
	    if (this.fc4Descriptors == null) {
	        return this.getNodeWWName().getCompanyName();
	    }
		return this.fc4Descriptors;
	}
	
	protected void setFC4Descriptors( String fc4Descriptors) {
		this.fc4Descriptors = fc4Descriptors;
	}
	
	synchronized public String getFc4TypesText() {
	    return fc4Types;
	}
	
	public FCPort getPort() {
		return this.port;
	}
	
	protected void setPort( FCPort fcPort) {
		this.port = fcPort;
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
	
	protected void setChassis( Chassis aChassis) {
		chassis = aChassis;
	}

	/**
	 * Compares only the two world wide names, so nodes with different addresses or ports can still
	 * be equal.
	 */
	public boolean equals(Object node) {
		if (!(node instanceof FCNode)) {
			return false;
		}
		
		FCNode nodeComp = (FCNode) node;
		
		if (this.portWWName.equals(nodeComp.getPortWWName())
		 && this.nodeWWName.equals(nodeComp.getNodeWWName())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Looks up the fabric holding this node's chassis and asks its connection switch's active
	 * zoning for the zones naming this node. Returns an empty string when no fabric is found.
	 */
	public String getZonesList() {
		Fabric fabric = FabricList.getFabric(chassis);	
		if (fabric != null) {
			return fabric.getConnectionSwitch().getActiveEportZoning().getZonesList(this);
		}
		
		return "";
	}
	
	public String getNPortZoningStr() {
		return getNPortZoningStr(getFcAddress());
	}

	/**
	 * Same zero-padding as delimitFCAddress, applied to the given address instead of the stored
	 * one.
	 */
	private String getNPortZoningStr(int originalFcAddress) {
		String address = Integer.toHexString(originalFcAddress);
	
		while (address.length() < 6) {
			address = "0" + address;
		}
		return address;
	}
	
	public String getNPortZoningStrWithMcDataModeCheck() {
		int address = getFcAddress();
		Fabric fabric = FabricList.getFabric(chassis);
		boolean isMcDataMode = (fabric != null)
			&& (fabric.getConnectionSwitch().getZoningConfig().getMergeMode() == 2);
		
		// In merge mode 2 the offset is removed before formatting, e.g. 0x6104E8 minus 0x600400 is
		// 0x0100E8, which is rendered "0100e8".
		if (isMcDataMode) {
			//Subtract 0x600400
			address -= 0x600400;
		}
		
		return getNPortZoningStr( address);
	}
	
	public String getWwnZoningStr() {
		return this.portWWName.toString();
	}
	
	public String toString() {
		return "Node(" + portWWName.toString() + ")";
	}
}
