package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

/**
 * Class to represent a Voldemort switch port.
 * 
 * @see Voldemort
 */
public class VoldemortPort extends FCPort {

	/**
	 * Create a Voldemort Port.
	 * @param portNum Voldemort port number.
	 * @param parent <code>Voldemort</code> parent type.
	 * @param portType Voldemort port type.
	 */
	public VoldemortPort(int portNum, Sanbox2 parent, int portType) {
		super(portNum, parent, portType);
	}

	/**
	 * Internal ports get only port state capabilities. External ports get the full set.
	 */
	protected void initPortCap() {
		if (isInternalPort()) {
			initPortStateCap();
		}
		else {
			super.initPortCap();
		}
	}

	/**
	 * Internal ports skip the capability update.
	 */
	protected void updatePortCap() {
		if (!isInternalPort()) {
			super.updatePortCap();
		}
	}
	
  /**
   * The text follows isInternalPort(), so it tracks the port type given in createPort.
   */
  public String toString() {
  	String s = null;
	Object[] params = {new Integer(portNumber)};
  	if( isInternalPort() ) {
 		s = DeviceUtilities.getResource("VoldemortPort.internalPort");
	}
  	else {
		s = DeviceUtilities.getResource("VoldemortPort.externalPort");
	}
	return StringUtilities.formatString(s, params);
  }
}
