package com.rennemex.device.fcfabric;

/**
 * One attached port, identified by its port WWN. It is filled either from a switch FCNode or from
 * FDMI entries.
 */
public class DeviceNode {

	/**
	 * The world wide name of the referenced port.
	 */
	protected WorldWideName portWwn;
	
	/**
	 * The FC address of this node.
	 */
	protected int fcAddress;
	
	/**
	 * Reference to the switch node.
	 */
	protected FCNode fcNode;
	
	/**
	 * Reference to a FdmiPortEntry node.
	 */
	protected FdmiPortNode fdmiPortNode;
	
	/**
	 * Reference to the FdmiEntry node.
	 */
	protected FdmiNode fdmiNode;
	
	/**
	 * Reference to the switch to which we're attached.
	 */
	protected Chassis fcSwitch;
	
	/**
	 * The symbolic port name from FDMI.
	 */
	protected String symbolicPortName;
	
	/**
	 * The symbolic node name from FDMI.
	 */
	protected String symbolicNodeName;

	/**
	 * 
	 * @param portWwn
	 * @param fdmiNode
	 * @param fdmiPortNode
	 */
	public DeviceNode(WorldWideName portWwn, FdmiNode fdmiNode, FdmiPortNode fdmiPortNode) {
		// For nodes built from FDMI, fcAddress stays 0 and fcSwitch and fcNode stay null.
		this.portWwn = portWwn;
		this.fdmiNode = fdmiNode;
		this.fdmiPortNode = fdmiPortNode;
	}
	
	/**
	 * 
	 * @param portWwn
	 * @param fcAddress
	 * @param fcSwitch
	 * @param fcNode
	 */
	public DeviceNode(WorldWideName portWwn, int fcAddress, Chassis fcSwitch, FCNode fcNode) {
		this.portWwn = portWwn;
		this.fcAddress = fcAddress;
		this.fcNode = fcNode;
		this.fcSwitch = fcSwitch;
	}
	
	/**
	 * Only the port WWN decides equality, so portWwn must not be null.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof DeviceNode)) {
			return (false);
		}
		DeviceNode tmpNode = (DeviceNode)obj;
		if (this.portWwn.equals(tmpNode.getPortWorldWideName())) { 
			return (true);
		} else {
			return (false);
		}
	}
	
	public WorldWideName getPortWorldWideName() {
		return ( portWwn );
	}
	
	public int getFcAddress() {
		return ( fcAddress );
	}
	
	public void setSwitch(Chassis fcSwitch) {
		this.fcSwitch = fcSwitch;
	}
	
	public Chassis getSwitch() {
		return ( fcSwitch );
	}
	
	public void setFdmiNode(FdmiNode fdmiNode) {
		this.fdmiNode = fdmiNode;
	}
	
	public FdmiNode getFdmiNode() {
		return (fdmiNode);
	}
	
	public void setFdmiPortNode(FdmiPortNode fdmiPortNode) {
		this.fdmiPortNode = fdmiPortNode;
	}
	
	public FdmiPortNode getFdmiPortNode() {
		return (fdmiPortNode);
	}
	
	public void setFCNode(FCNode fcNode) {
		this.fcNode = fcNode;
	}
	
	public FCNode getFCNode() {
		return (fcNode);
	}
	
	public void setFcAddress(int fcAddress) {
		this.fcAddress = fcAddress;
	}
	
	/**
	 * Given an integer FCAddress that has been stored as an int,
	 * we need to make that back into a hex string, left-padded
	 * with zeros to six digits. This is contained in this method.
	 *  
	 * @return
	 */
	public String delimitFCAddress() {
		String returnVal;
		int strLength;
		
		// Example: 0x10200 gives "10200", which is padded to "010200". Values needing more hex
		// digits are returned unpadded, including negatives, which have eight digits.
		returnVal = Integer.toHexString(fcAddress);
		strLength = returnVal.length();
		StringBuffer buf = new StringBuffer(returnVal);
		
		if (strLength < 6) {
			// Inserts 6 - strLength zeros at the front.
			for (int i=6; i>strLength; i--) {
				buf.insert(0, "0");
			}
		}
		
		return (buf.toString());
	}
	
	/**
	 * Shows only the WWN, so portWwn must be set.
	 */
	public String toString() {
		return (portWwn.toString());
	}
}
