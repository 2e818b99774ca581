/*
 * Port whose capability setup and display text depend on isInternalPort: internal ports get only
 * port-state capability and never refresh it, while external ports keep the FCPort behaviour.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

public class CubePort extends FCPort {
	
	public CubePort(int portNumber, Sanbox2 sanbox, int portType) {
		super(portNumber, sanbox, portType);
	}
	
	protected void initPortCap() {
		if (isInternalPort()) {
			initPortStateCap();
		} else {
			super.initPortCap();
		}
	}
	
	protected void updatePortCap() {
		if (!isInternalPort()) {
			super.updatePortCap();
		}
	}
	
	public String toString() {
		String value;
		Object [] args = { new Integer (portNumber) };
		
		if (isInternalPort())
			value = DeviceUtilities.getResource("CubePort.internalPort");
		else
			value = DeviceUtilities.getResource("CubePort.externalPort");
		// The port number fills the single format argument of the chosen resource text.
		return (StringUtilities.formatString(value, args));
	}
	
}
