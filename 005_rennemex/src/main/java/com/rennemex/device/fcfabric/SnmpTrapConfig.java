package com.rennemex.device.fcfabric;

import java.util.Objects;

/**
 * This class provides information to manage SNMP trap configuration.
 * 
 */
public class SnmpTrapConfig {

    //
    // Class fields.
    //
    
    /** SNMP Trap destination address. */
    protected String address = null;

    /** Is SNMP Trap enabled? */
    protected boolean enabled = false;

    /** SNMP Trap port. */
    protected int port;

    /** Trap severity. */
    protected String severity = null;

    /** Trap version. The default is 2. */
    protected int version = 2;

    /** Trap community string. */
    protected String trapComm = null;


    //
    // Class constructors.
    //

    /**
     * Constructs an SnmpTrapConfig object with default parameters.
     */
    public SnmpTrapConfig() {
    }
    
    /**
     * Constructs an SnmpTrapConfig object with the specified data.
     * @param enabled Is trap enabled?
     * @param addr Trap address.
     * @param port Trap port.
     * @param sev Trap severity.
     * @param ver Trap version.
     */
    public SnmpTrapConfig (boolean enabled, String addr, int port, String sev, int ver) {
        // Passes a null community string, so trapComm stays null rather than taking any default.
        this (enabled, addr, port, sev, ver, null);
    }
    
    /**
     * Constructs an SnmpTrapConfig object with the specified data.
     * @param enabled Is trap enabled?
     * @param addr Trap address.
     * @param port Trap port.
     * @param sev Trap severity.
     * @param ver Trap version.
     * @param comm Community string.
     */
    public SnmpTrapConfig (boolean enabled, String addr, int port, String sev, int ver, 
        String comm) {

        // Every field comes from the arguments, including version; the default version of 2
        // applies only to the no-argument constructor, which also leaves port at 0.
        this.enabled = enabled;
        this.address = addr;
        this.port = port;
        this.severity = sev;
        this.version = ver;
        this.trapComm = comm;
    }
    
    
    //
    // Class methods.
    //

    /**
     * Set Trap enabled.
     * @param s true if the trap is enabled, false otherwise.
     */
    public void setEnabled (boolean s) {
        enabled = s;
    }
    
    /**
     * Retrieve trap enabled.
     * @return true if trap enabled false otherwise.
     */
    public boolean isEnabled () {
        return (enabled);
    }


    /**
     * Set trap address.
     * @param s Trap address string.
     */
    public void setAddress (String s) {
        address = s;
    }

    /**
     * Retrieve trap address.
     * @return trap destination address String.
     */
    public String getAddress () {
        return (address);
    }


    /**
     * Set trap port.
     * @param p Trap port.
     */
    public void setPort (int p) {
        port = p;
    }
    
    /**
     * Retrieve trap port.
     * @return trap port int value. 
     */
    public int getPort () {
        return (port);
    }

    
    /**
     * Set trap severity.
     * @param s Trap severity.
     */
    public void setSeverity (String s) {
        severity = s;
    }

    /**
     * Retrieve trap severity.
     * @return trap severity String
     */
    public String getSeverity () {
        return (severity);
    }

    /**
     * Turn severity String into an index
     * @param sev trap severity String
     * @return trap severity index
     */
    public int getSeverityIndex (String sev) {
        // Matching is exact and case-sensitive, and any unmatched name falls through to 0, the
        // same index as "unknown". For example, "Error" gives 0. A null sev throws
        // NullPointerException. This reads only the argument, not this object's severity.
        int ix = 0;
        if (sev.equals ("emergency")) {
            ix = 1;
        } else if (sev.equals ("alert")) {
            ix = 2;
        } else if (sev.equals ("critical")) {
            ix = 3;
        } else if (sev.equals ("error")) {
            ix = 4;
        } else if (sev.equals ("warning")) {
            ix = 5;
        } else if (sev.equals ("notify")) {
            ix = 6;
        } else if (sev.equals ("info")) {
            ix = 7;
        } else if (sev.equals ("debug")) {
            ix = 8;
        } else if (sev.equals ("mark")) {
            ix = 9;
        } else if (sev.equals ("unknown")) {
            ix = 0;
        }
        return (ix);
    }

    /**
     * Set trap severity by index
     * @param ix  Trap severity index
     */
    public void setSeverityByIndex (int ix) {
        // Any index outside 0 to 9 stores "unknown". Example: 4 stores "error", and
        // getSeverityIndex("error") gives 4 back, while 12 stores "unknown" and reads back as 0.
        String sev = "unknown";
        if (ix == 1) {
            sev = "emergency";
        } else if (ix == 2) {
            sev = "alert";
        } else if (ix == 3) {
            sev = "critical";
        } else if (ix == 4) {
            sev = "error";
        } else if (ix == 5) {
            sev = "warning";
        } else if (ix == 6) {
            sev = "notify";
        } else if (ix == 7) {
            sev = "info";
        } else if (ix == 8) {
            sev = "debug";
        } else if (ix == 9) {
            sev = "mark";
        } else if (ix == 0) {
            sev = "unknown";
        }
        setSeverity (sev);
    }
    

    /**
     * Set trap version.
     * @param v Trap version.
     */
    public void setVersion (int v) {
        version = v;
    }
    
    /**
     * Retrieve trap version
     * @return trap version int
     */
    public int getVersion () {
        return (version);
    }

    
    /**
     * Set trap community string
     * @param s Trap community string.
     */
    public void setTrapComm (String s) {
        trapComm = s;
    }
    
    /**
     * Retrieve trap community string.
     * @return trap community string
     */
    public String getTrapComm () {
        return (trapComm);
    }

    /**
     * Compare to see if two SnmpTrapConfig objects are equal.
     * @param o
     */
    public boolean equals (Object o) {
        // All six fields must match; address, severity and trapComm count as equal when both are
        // null. Instances of subclasses pass the instanceof test.
        boolean is_res = false;
        if (o instanceof SnmpTrapConfig) {
            SnmpTrapConfig z = (SnmpTrapConfig)o;
            is_res = (Objects.equals (address, z.getAddress())
                    && (port == z.getPort())
                    && (version == z.getVersion())
                    && (Objects.equals (severity, z.getSeverity()))
                    && (enabled == z.isEnabled())
                    && (Objects.equals (trapComm, z.getTrapComm())));
        }
        return (is_res);
    }

    public int hashCode () {
        return Objects.hash (address, port, version, severity, enabled, trapComm);
    }
    
    /** 
     * Override toString
     */
    public String toString () {
        String str = "SnmpTrapConfig: ";
        // The newline and spaces continue the output on a second, indented line.
        str += ("enabled=" + enabled + " addr=" + address + "\n               ");
        str += ("port=" + port + " severity=" + severity + " version=" + version + " "
            + "trapComm=" + trapComm);
        return (str);
    }
}
