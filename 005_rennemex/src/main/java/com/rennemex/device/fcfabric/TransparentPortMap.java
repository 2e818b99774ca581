package com.rennemex.device.fcfabric;

import java.util.HashMap;
import java.util.List;

/**
 *
 * Holds the configured and active TH-port mappings of TF ports.
 */
public class TransparentPortMap {

	//primary and backup config information stored separately
	HashMap primaryConfigMappings;
	/**
	 * All three maps are keyed by the TF port number as an Integer. Each value is a List.
	 */
	HashMap secondaryConfigMappings;
	//there can be more than one active
	HashMap activeMappings;

	public TransparentPortMap() {
		super();
		primaryConfigMappings = new HashMap();
		secondaryConfigMappings = new HashMap();
		activeMappings = new HashMap();
	}

	/**
	 * Primary and backup lists are replaced together. The backup list may be null.
	 */
	public void setTHMapList(int tfPort, List primMapping, List backupMapping) {
		Integer key = new Integer(tfPort);
		primaryConfigMappings.put(key, primMapping);
		secondaryConfigMappings.put(key, backupMapping);
	}

	/**
	 * Active mappings are left untouched; clearActiveTHMapping removes those.
	 */
	public void clearTHMaplist(int tfPort) {
		Integer key = new Integer(tfPort);
		primaryConfigMappings.remove(key);
		secondaryConfigMappings.remove(key);
	}

	public List getPrimaryTHMapList(int tfPort) {
		Integer key = new Integer(tfPort);
		return (List) primaryConfigMappings.get(key);
	}

	public List getSecondaryTHMapList(int tfPort) {
		Integer key = new Integer(tfPort);
		return (List) secondaryConfigMappings.get(key);
	}

	/**
	 * Determines if the given port is mapped by any TF-port of the switch.
	 */
	public boolean isTfPortInAThPortMap(Sanbox2 sanbox, int port) {
		// The lists must hold Integer port numbers for contains to match this key.
		Integer key = new Integer(port);
		// Ports of type 11 without a primary or backup list are skipped.
		// Both lists are checked for null.
		for (FCPort p = sanbox.getFirstPort(); p != null; p = sanbox.getNextPort(p)) {
			// 11 is the TF port type
			if (p.getPortStates().getPortType() == 11) {
				//if this port is in the list of mapped ports, it's a TH-port
				if (getPrimaryTHMapList(p.getPortNumber()) != null
						&& getPrimaryTHMapList(p.getPortNumber()).contains(key))
					return true;
				if (getSecondaryTHMapList(p.getPortNumber()) != null
						&& getSecondaryTHMapList(p.getPortNumber()).contains(key))
					return true;
			}
		}
		return false;
	}
	
	public List getActiveTHMapping(int tfport) {
		Integer key = new Integer(tfport);
		return (List) activeMappings.get(key);
	}

	public void setActiveTHMapping(int tfport, List mappings) {
		Integer key = new Integer(tfport);
		activeMappings.put(key, mappings);
	}

	public void clearActiveTHMapping(int tfport) {
		Integer key = new Integer(tfport);
		activeMappings.remove(key);
	}
}
