package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.FCPort;

/**
 * This class contains a value associated with a port.
 */
public class PortAssocValue {
    
    /**
     * The target port.
     */
    protected FCPort port;

    /**
     * The port's value.
     */
    protected Object value;

    /**
     * Constructor.
     * @param p The target port.
     * @param v The port's value.
     */
    public PortAssocValue(FCPort p, Object v) {
        port = p;
        value = v;
    }

    /**
     * Get the port.
     * @return The target port.
     */
    public FCPort getPort() {
        return port;
    }

    /**
     * Get the value.
     * @return The port's value.
     */
    public Object getValue() {
        return value;
    }
    
    /**
     * Is this PortAssocValue the same as another.
     * @param obj The other object to compare to.
     * @return True if they target the same port.
     */
    public boolean equals(Object obj) {
        // Two values are equal when their ports have the same port number. The stored value is
        // ignored. A null argument or any other type gives false.
        if (obj instanceof PortAssocValue) {
            PortAssocValue pav = (PortAssocValue) obj;
            if (port.getPortNumber() == pav.getPort().getPortNumber()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Display a PortAssocValue object.
     * @return The string representation
     */
    public String toString() {
        // Both port and value must be non-null here.
        return "PortAssocValue: "+"port="+port.getPortNumber()+" value="+value.toString();
    }
}
