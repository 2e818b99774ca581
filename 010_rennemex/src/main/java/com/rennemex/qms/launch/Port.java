/*
 * Declares accessors every port subtype must supply for its world-wide port and node names and
 * beacon status flag.
 */
package com.rennemex.qms.launch;

public abstract class Port {

	abstract String getWWPortName();
	
	abstract void setWWPortName(String WWPortName);

	abstract String getWWNodeName();
	
	abstract void setWWNodeName(String WWNodeName);

	abstract int getPortBeaconStatusFlag();
	
	abstract void setPortBeaconStatusFlag(int PortBeaconStatusFlag);
}
