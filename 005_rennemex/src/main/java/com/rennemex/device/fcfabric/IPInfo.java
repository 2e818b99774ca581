/*
 * Holds one entity's IPv4 and IPv6 network settings as plain fields that callers read and write
 * through getters and setters, none of which check their input. The IPv4 address source and the
 * IPv6 discovery method are stored as integer codes taken from the class constants, and each
 * starts at -1 until a setter replaces it. Assigned IPv6 addresses live in a Vector of strings,
 * which can be read by index or combined with the IPv4 address into InetAddress objects by
 * getIpAddresses. Equality and the hash code depend only on the IPv4 address string.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.IpAddress;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Class for holding IP information about something.
 */
public class IPInfo {
    /**
     * Codes for ipBootProcess; UNKNOWN (-1) is also the starting value of useFrontPort.
     */
    public static final int UNKNOWN    = -1;
    public static final int STATIC_IP   = 0;
    public static final int USE_BOOTP   = 1;
    public static final int USE_RARP    = 2;
    public static final int USE_DHCP    = 3;

    protected String ipV4Address = null;
    protected String netMask = null;
    protected int broadcast = 0;
    protected String gateway = null;
    /**
     * Starts at UNKNOWN (-1); setIpBootProcess stores any int, not only the codes above.
     */
    protected int ipBootProcess = UNKNOWN;
    protected int arpTimeout = 0;
    protected int useFrontPort = UNKNOWN;

    // IPv6 network info - start
    public static final int IPv6_DISCOVERY_UNKNOWN = -1;
    /**
     * Codes for ipv6Discovery, whose starting value is IPv6_DISCOVERY_UNKNOWN (-1).
     */
    public static final int DISCOVERY_STATIC   = 0;
    public static final int DISCOVERY_DHCP     = 1;
    public static final int DISCOVERY_DHCPv6   = 2;
    public static final int DISCOVERY_NDP      = 3;

    public static final int MAX_IPV6_ASSIGNED_ADDR_COUNT = 20;

    public static final int MIN_IPv6_MASK_LEN = 1;
    public static final int MAX_IPv6_MASK_LEN = 128;

    protected String ipv6Address = null;
    protected String ipv6Gateway = null;
    protected int ipv6Discovery = IPv6_DISCOVERY_UNKNOWN;
    protected int ipv6MaskLength = 0;
    /**
     * A new object reports ipv4Enabled as 1 and ipv6Enabled as -1, because the IPv6 flag starts
     * from the discovery constant, not from 0 or 1.
     */
    protected int ipv4Enabled    = 1;
    protected int ipv6Enabled    = IPv6_DISCOVERY_UNKNOWN;

    protected boolean ipv4DisableAllowed = true;

    /**
     * Each element must be a String, since getAssignedIpv6Addr and getIpAddresses cast every
     * element they read and any other type throws ClassCastException; null is read as having no
     * assigned addresses.
     */
    protected Vector assignedIpv6Addrs = null;

    // IPv6 network info - end

    public IPInfo() {

    }

    public String getIpV4Address() {
        return this.ipV4Address;
    }

    public void setIpV4Address(String ipAddress) {
        this.ipV4Address = ipAddress;
    }

    public String getNetMask() {
        return this.netMask;
    }

    public void setNetMask(String mask) {
        this.netMask = mask;
    }

    public int getBroadcast() {
        return this.broadcast;
    }

    public void setBroadcast(int broadcast) {
        this.broadcast = broadcast;
    }

    public String getGateway() {
        return this.gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public int getIpBootProcess() {
        return this.ipBootProcess;
    }

    public void setIpBootProcess(int process) {
        this.ipBootProcess = process;
    }

    public int getUseFrontPort() {
        return this.useFrontPort;
    }

    public void setUseFrontPort(int p) {
        this.useFrontPort = p;
    }

    public int getArpTimeout() {
        return this.arpTimeout;
    }

    public void setArpTimeout(int timeout) {
        this.arpTimeout = timeout;
    }

    // IPv6 network info - start
    public int getIpv6Discovery() {
        return this.ipv6Discovery;
    }

    public void setIpv6Discovery(int method) {
        this.ipv6Discovery = method;
    }

    public String getIpv6Address() {
        return this.ipv6Address;
    }

    public void setIpv6Address(String addr) {
        this.ipv6Address = addr;
    }

    public String getIpv6Gateway() {
        return this.ipv6Gateway;
    }

    public void setIpv6Gateway(String gateway) {
        this.ipv6Gateway = gateway;
    }

    public int getIpv4Enabled() {
        return this.ipv4Enabled;
    }

    public void setIpv4Enabled(int enabled) {
        this.ipv4Enabled = enabled;
    }

    public int getIpv6Enabled() {
        return this.ipv6Enabled;
    }

    public void setIpv6Enabled(int enabled) {
        this.ipv6Enabled = enabled;
    }

    public boolean getIpv4DisableAllowed() {
        return this.ipv4DisableAllowed;
    }

    public void setIpv4DisableAllowed(boolean canDisable) {
        this.ipv4DisableAllowed = canDisable;
    }

    /**
     * Returns the stored Vector itself, so changes a caller makes to it show up in this object.
     */
    public Vector getAssignedIpv6Addrs() {
        return this.assignedIpv6Addrs;
    }

    /**
     * Keeps the caller's Vector reference without copying it.
     */
    public void setAssignedIpv6Addrs(Vector addrs) {
        this.assignedIpv6Addrs = addrs;
    }

    /**
     * Returns null when no list is set or when index is at or past the end, e.g. index 2 with two
     * stored addresses; a negative index is not checked and makes elementAt throw.
     */
    public String getAssignedIpv6Addr(int index) {
        String addrStr = null;

        if (assignedIpv6Addrs != null &&
            index < assignedIpv6Addrs.size()) {

            addrStr = (String)assignedIpv6Addrs.elementAt(index);
        }

        return addrStr;
    }

    /* Method to return a list of all IPV4 and IPV6 addresses
     */
    public ArrayList getIpAddresses() {
       // Builds a new list on each call, with the IPv4 address first and then the IPv6 addresses
       // in Vector order; any address that IpAddress.getInetAddress rejects with
       // UnknownHostException is skipped. Example: an IPv4 address plus three IPv6 strings, one of
       // them unparsable, gives a list of three.
       InetAddress address = null;
       ArrayList addresses = new ArrayList();
       if(ipV4Address != null) {
         try {
            address = IpAddress.getInetAddress(ipV4Address);
            addresses.add(address);
         }
         catch (UnknownHostException e) {
            //couldn't get address, don't add it
         }
       }
       if(assignedIpv6Addrs != null) {
         for (int i = 0; i < assignedIpv6Addrs.size(); i++) {
           try{
              address = IpAddress.getInetAddress((String)assignedIpv6Addrs.get(i));
              addresses.add(address);
            }
          catch (UnknownHostException e) {
            //couldn't get address, don't add it
          }
        }
      }
      return addresses;
    }
   // IPv6 network info - end

    public int getIpv6MaskLength() {
        return this.ipv6MaskLength;
    }

    public void setIpv6MaskLength(int maskLen) {
        this.ipv6MaskLength = maskLen;
    }

    /*
     * returns true if the given IP info is same as this one.
     * Compares only IPv4 address.
     */
    public boolean equals(Object o) {

        if (!(o instanceof IPInfo)) {
            return false;
        }

        IPInfo ipInfo = (IPInfo)o;

        // Uses String.equals on the two IPv4 strings, so two objects that differ only in netmask,
        // gateway or IPv6 settings count as equal.
        if ( ipV4Address.equals( ipInfo.getIpV4Address() ) ) {
            return true;
        }

        return false;
    }

    public int hashCode() {
        // Matches equals, which compares only the IPv4 address.
        return (ipV4Address == null) ? 0 : ipV4Address.hashCode();
    }

    public String toString() {
        return ipV4Address.toString();
    }
}
