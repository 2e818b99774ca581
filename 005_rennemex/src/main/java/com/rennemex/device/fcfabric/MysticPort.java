package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

/**
 * A subclass of FCPort used by the Mystic switch.
 */
public class MysticPort extends FCPort {

    /**
     * Constructor
     */
    public MysticPort(int number, Mystic sw, int type) {
		super(number, sw, type);
    }

    /**
     * Returns the port name, formatted from the internal or external
     * port resource.
     */
    public String toString() {
		String format;
		// The resource is chosen by whether the port is internal; the port number is formatted
		// into it.
		String mask = (isInternalPort() ? "MysticPort.internalPort" :
							"MysticPort.externalPort");
		format = DeviceUtilities.getResource(mask);
		Object[] args = new Object[] { new Integer(portNumber) };
		return StringUtilities.formatString(format, args);
    }
}
