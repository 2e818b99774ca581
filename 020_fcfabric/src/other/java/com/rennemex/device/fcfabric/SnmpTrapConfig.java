/*
 * Describes one SNMP trap destination: an address, a port, a severity string and an enabled flag.
 * SnmpInfo keeps up to five of these in indexed slots. Equality, hashing and the text form all use
 * the same four fields.
 */
package com.rennemex.device.fcfabric;

import java.net.InetAddress;

/**
 * <code>SnmpTrapConfig</code> contains information about
 * an SNMP trap destination.
 */
public class SnmpTrapConfig {

    protected InetAddress address = null;

    protected boolean enabled = false;

    protected int port;

    protected String severity = null;

    /**
     * Leaves address and severity null, enabled false and port 0.
     */
    public SnmpTrapConfig(){};

    public SnmpTrapConfig(boolean enabled, InetAddress addr, int port, String severity) {
        this.enabled = enabled;
        this.address = addr;
        this.port = port;
        this.severity = severity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public InetAddress getAddress() {
        return address;
    }

    public void setAddress(InetAddress address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public boolean equals(Object obj) {
        if (obj instanceof SnmpTrapConfig) {
            SnmpTrapConfig otherObj = (SnmpTrapConfig) obj;
            // Null-safe on address and severity; all four fields must match.
            if ((address == null ? otherObj.getAddress() == null : address.equals(otherObj.getAddress()))
                    && port == otherObj.getPort()
                    && (severity == null ? otherObj.getSeverity() == null : severity.equals(otherObj.getSeverity()))
                    && enabled == otherObj.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Each step multiplies by 31 and adds the next field; for a null address, port 162, null
        // severity and enabled true: (0*31+162)*31 = 155682, then 155682*31+0 = 4826142, and
        // 4826142*31+1 gives 149610403.
        int result = (address == null) ? 0 : address.hashCode();
        result = 31 * result + port;
        result = 31 * result + ((severity == null) ? 0 : severity.hashCode());
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    public String toString() {
        // Prints the address as dotted host text, or "null" when unset; the port part starts on a
        // new line, indented under the first.
        return new StringBuffer("SnmpTrapConfig: enabled=").append(
                enabled).append(" addr=").append(
                (address == null ? null : address.getHostAddress())).append("\n               port=").append(
                port).append(" severity=").append(severity).toString();
    }

}
