package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

/**
 * Class to represent a Vermillion switch port.
 * 
 * @see Vermillion
 */
public class VermillionPort extends FCPort {

	/**
	 * Create a Vermillion Port.
	 * @param portNum Vermillion port number.
	 * @param parent <code>Vermillion</code> parent type.
	 * @param portType Vermillion port type.
	 */
	public VermillionPort(int portNum, Sanbox2 parent, int portType) {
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
   * The internal/external text is chosen by portNumber below 4, the same bound as
   * Vermillion.createPort, not by isInternalPort().
   */
  public String toString() {
  	String s = null;
  	// The first 4 ports are internal.
  	if(portNumber < Vermillion.CTRL_B + 3) {
		s = DeviceUtilities.getResource("VermillionPort.internalPort");
	}
  	else {
		s = DeviceUtilities.getResource("VermillionPort.externalPort");
	}
	Object[] params = {new Integer(portNumber)};
	return StringUtilities.formatString(s, params);
  }
}
