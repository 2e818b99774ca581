package com.rennemex.device.fcfabric;

import java.util.List;
import java.util.Vector;

/**
 * Flat list of the nodes attached to a fabric's switches. It is merged with FDMI data from the
 * fabric's connection switch.
 */
public class DeviceList {

	/**
	 * The fabric on which we are calculating attached devices.
	 */
	Fabric fabric;
	
	/**
	 * The list of switches on this fabric.
	 */
	List switchList;

	/**
	 * The list of nodes..
	 */
	List nodeList = new Vector();

	public DeviceList(Fabric fabric) {
		this.fabric = fabric;
	}
	
	/**
	 * switchList must not be null. Entries that are not a Chassis are skipped. New DeviceNodes are
	 * appended after any already in nodeList. Only setFabric(null) or a null or empty
	 * setSwitchList replaces the list.
	 */
	public synchronized void updateDeviceList(List switchList) {
		
		this.switchList = switchList;
		
		
		//
		// Loop on the node entries for each switch in this fabric
		// and create a new DeviceNode entry for each of them.
		//
		int size = this.switchList.size();
		for (int i=0; i<size; i++) {
			Object obj = this.switchList.get(i);
			if (obj instanceof Chassis) {
				Chassis switchGuy = (Chassis)obj;
				FCNode node = switchGuy.getFirstNode();
				while (node != null) {
					//
					// Add a new DeviceNode entry to the list.
					//
					DeviceNode newNode = new DeviceNode(node.getPortWWName(), 
														node.getFcAddress(), 
														switchGuy,
														node);
					nodeList.add(newNode);
					node = switchGuy.getNextNode(node);
				}
			}
		}
		
		//
		// Now loop on the FDMI node list for the switch
		// through which we connected to this fabric.
		//
		if ((fabric != null) && (fabric.getConnectionSwitch() != null)) {
			Sanbox2 rootSwitch = fabric.getConnectionSwitch();
			if (rootSwitch == null) {
				return;
			}
			Vector fdmiSwitchList = rootSwitch.getFdmiList();
			int numSwitches = fdmiSwitchList.size();
			for (int i=0; i<numSwitches; i++) {
				FdmiNode switchEntry = (FdmiNode)fdmiSwitchList.elementAt(i);
				Vector switchPortList = switchEntry.getPortEntryList();
				int numPorts = switchPortList.size();
				for (int j=0; j<numPorts; j++) {
					FdmiPortNode portEntry = (FdmiPortNode)switchPortList.elementAt(j);
					// Only the first DeviceNode with this port WWN is linked. FDMI ports with no
					// matching node are ignored.
					int found = getIndexIntoNodeList(portEntry.getWorldWideName());
					if (found > -1) {
						DeviceNode tmpNode = (DeviceNode)nodeList.get(found);
						tmpNode.setFdmiNode(switchEntry);
						tmpNode.setFdmiPortNode(portEntry);
					}
				}
			}
		}
	}
	
	/**
	 * Linear search by port WWN. Returns the index of the first match, or -1 when none is found.
	 */
	public synchronized int getIndexIntoNodeList(WorldWideName portWwn) {
		
		int size = nodeList.size();
		for (int i=0; i<size; i++) {
			DeviceNode tmpNode = (DeviceNode)nodeList.get(i);
			if (tmpNode.getPortWorldWideName().equals(portWwn)) {
				return (i);
			}
		}
		return (-1);
	}
	
	/**
	 * Equal only when the fabric and switchList are the same instances. The contents of nodeList
	 * are not compared.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof DeviceList)) {
			return (false);
		}
		DeviceList tmpDeviceList = (DeviceList)obj;
		if ((this.fabric == tmpDeviceList.getFabric()) &&
				(this.switchList == tmpDeviceList.getSwitchList())) {
			return (true);
		} else {
			return (false);
		}
	}
	
	/**
	 * @return Returns the fabric.
	 */
	public Fabric getFabric() {
		return fabric;
	}
	/**
	 * @param fabric The fabric to set.
	 */
	public synchronized void setFabric(Fabric fabric) {
		this.fabric = fabric;
		if (this.fabric == null) {
			nodeList = new Vector();
		}
	}
	/**
	 * @return Returns the switchList.
	 */
	public List getSwitchList() {
		return switchList;
	}
	/**
	 * @param switchList The switchList to set.
	 */
	public synchronized void setSwitchList(List switchList) {
		this.switchList = switchList;
		if ((this.switchList == null) || (this.switchList.size() == 0)) {
			nodeList = new Vector();
		}
	}

	/**
	 * Returns a reference to the given node.
	 * 
	 * @param nodeNum
	 * @return
	 */
	public DeviceNode getDeviceNode(int nodeNum) {
		// An index at or past the end returns null instead of throwing.
		if (nodeList.size() > nodeNum) {
			return ((DeviceNode)nodeList.get(nodeNum));
		} else {
			return (null);
		}
	}
	
	/**
	 * Returns the number of DeviceNode's in this device list.
	 * 
	 * @return
	 */
	public int getDeviceNodeCount() {
		return (nodeList.size());
	}
	
	public String toString() {
		String rString = "DeviceList:";
		for (int i=0; i<nodeList.size(); i++) {
			DeviceNode listNode = (DeviceNode)nodeList.get(i);
			rString += "\n" + listNode.toString();
		}
		return (rString);
	}
}
