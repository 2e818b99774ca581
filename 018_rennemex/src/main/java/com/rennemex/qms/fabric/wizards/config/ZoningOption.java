package com.rennemex.qms.fabric.wizards.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A zoning choice holding the expected device type for each port, where 0 is a target and 1 is an
 * initiator, and the zones built from those types.
 */
public class ZoningOption {
	private String name;
	private String description;
	private String title;
	private int[] expectedDeviceTypes;
	private int partitions;
	private Map zones;
	
	private ZoningOption() {
		// not allowed
	}

	// zoning option with expected device types
	private ZoningOption(String name, String title, String description, 
												int partitions, int[] types) {
		this.name = name;
		this.title = title;
		this.description = description;
		this.partitions = partitions;
		// Zones are computed only when types are given; the public constructor passes an empty
		// array, which yields an empty zone map.
		if (types != null) {
			setExpectedDeviceTypes(types);
		} 
	}
	
	// zoning option with no device types
	public ZoningOption(String name, String title, String description, 
							int parts) {
		this(name, title, description, parts, new int[0]);
	}

	
	///
	/// Getters and setters
	///
	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the stored array itself, and changing its contents does not rebuild the zones.
	 */
	public int[] getExpectedDeviceTypes() {
		return expectedDeviceTypes;
	}

	// Change device types, and recompute zones etc.
	public void setExpectedDeviceTypes(int[] expectedDeviceTypes) {
		this.expectedDeviceTypes = expectedDeviceTypes;
		// changing these forces recompute of zones
		makeZoning();
	}
	
	// compute the zones when types change.
	private void makeZoning() {
		Map zoneDef = new HashMap();
		// create all possible single i, t pairs.  If more than one initiator,
		// there will be more than one zone of this pair.
		// Also assumes all partitions are of the same size, and the types
		// are organized the same way.
		// For each partition,
		for (int dom=0; dom < partitions; ++dom) {
			// Integer division, e.g. 16 types and 2 partitions give size 8, with ports 0-7 and
			// 8-15; leftover ports past partitions*size never get zones, and 0 partitions gives no
			// zones.
			int domSize = expectedDeviceTypes.length / partitions;
			for (int i=domSize * dom; i < (domSize * dom + domSize); ++i)
				if (expectedDeviceTypes[i] == 0) { // target
				// for each initiator in our domain, 
					for (int it=domSize * dom; it < (domSize * dom + domSize); ++it)
						if (expectedDeviceTypes[it] == 1) { // an initiutor
						// make a pair - put in map
							String zoneName = "Zone-" + i + "-" + it;
							int[] ports = {i, it};
							zoneDef.put(zoneName, ports);
						}
				}
		}
		zones = zoneDef;
	}

	public Map getZones() {
		return Collections.unmodifiableMap(zones);
	}

	public int getPartitionCount() {
		return partitions;
	}
	
	public List getInitiatorPorts() {
		return getPortsOfType(1);
	}
	
	public List getTargetPorts() {
		return getPortsOfType(0);
	}
	
	public List getPortsOfType(int type) {
		List ports = new ArrayList();
		for (int j=0; j < expectedDeviceTypes.length; ++j)
			if (expectedDeviceTypes[j] == type) {
				// A port number is its position in the types array.
				ports.add(new Integer(j));
			}
		return ports;
	}


	// method used to properly display this object in JLists and so on.  
	@Override
	public String toString() {
		return getName();
	}
	
}
