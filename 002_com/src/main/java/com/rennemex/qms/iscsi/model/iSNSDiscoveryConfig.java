/*
 * Holds the iSNS discovery settings of one HBA: an enable flag, an automatic-discovery flag, a
 * server hostname and server addresses, with copy, equals and a printable form. The setters
 * normalize what they take in: a hostname is trimmed and null becomes empty, a null address
 * becomes a four-zero address of type 0, and the int flag setters map zero to false and anything
 * else to true. Address fields are IPAddr objects owned by this config and filled in place, so the
 * getters hand out the live objects. copy and equals cover only the two flags, the hostname and
 * the single server address; the fields declared after toString are outside both.
 */
package com.rennemex.qms.iscsi.model;

import java.io.Serializable;

public class iSNSDiscoveryConfig implements Serializable
{
    static final long serialVersionUID = -5550373499342313916L;

    /**
     * Starts empty rather than null so equals can call equals on it directly; setServerHostname
     * keeps it non-null.
     */
    protected String m_iSNSServerHostname = "";
    /**
     * Created by the HBA constructor, which both constructors run, and never reassigned
     * afterwards; every setter overwrites its contents instead.
     */
    protected IPAddr m_iSNSServerIPAddress;
    protected boolean m_EnableiSNSDiscovery;
    protected boolean m_AutomaticiSNSDiscovery;
    /**
     * Kept by reference; getHBAiSCSIName reads through it on every call.
     */
    protected HBA  m_HBA;

    public iSNSDiscoveryConfig(HBA hba)
    {
    	// Must exist before any setServerIPAddress call, because both overloads write into this
    	// object rather than replacing it.
    	m_iSNSServerIPAddress = new IPAddr();
        m_HBA = hba;
    }

    public iSNSDiscoveryConfig( HBA hba,
                                boolean enableiSNS,
                                boolean autoDiscover,
                                String hostName,
                                short serverIpaddr[],
                                int    serverIpaddrType)    {

        // Delegating first makes sure the address object exists before setServerIPAddress fills
        // it.
        this(hba);
        m_EnableiSNSDiscovery = enableiSNS;
        m_AutomaticiSNSDiscovery = autoDiscover;
        setServerHostname(hostName);
        setServerIPAddress(serverIpaddr, serverIpaddrType);
    }

    /**
     * Copies the address into this config's own IPAddr, so no address object ends up shared with
     * other; the HBA and the later fields keep their current values.
     */
    public void copy( iSNSDiscoveryConfig other ){
        setEnableiSNSDiscoveryFlag(other.getEnableiSNSDiscoveryFlag());
        setAutomaticDiscoveryFlag(other.getAutomaticDiscoveryFlag());
        setServerHostname(other.getServerHostname());
        setServerIPAddress(other.getServerIPAddress());
    }

    /**
     * This overloads rather than overrides Object.equals, so it is picked only when the argument's
     * static type is iSNSDiscoveryConfig; it compares the same four values that copy transfers.
     */
    public boolean equals( iSNSDiscoveryConfig other ){
        boolean returnValue = false;
        if( m_EnableiSNSDiscovery        == other.getEnableiSNSDiscoveryFlag() &&
            m_AutomaticiSNSDiscovery     == other.getAutomaticDiscoveryFlag()  &&
            m_iSNSServerHostname.equals(other.getServerHostname()) &&
            m_iSNSServerIPAddress.equals(other.getServerIPAddress()) ){

            returnValue = true;
        }

        return returnValue;
    }

    /**
     *  Method setServerIPAddress
     *
     *      PARAMETERS:
     *          IPAddr ip
     *
     *      RETURNS:
     *          Nothing
     *
     *      DESCRIPTION:
     *          Stores address information into the m_iSNSServerIPAddress field.
     *
     **/
    public void setServerIPAddress( IPAddr ip )
    {
        // A null argument resets to a four-zero address of type 0, the same reset the array
        // overload uses.
        if (ip != null) {
            m_iSNSServerIPAddress.copy(ip);
        }
        else {
        	m_iSNSServerIPAddress.setAddress(new short[]{0,0,0,0});
        	m_iSNSServerIPAddress.setType(0);
        }
    }

    /**
     * Writes the array and type into the existing address, e.g. {10,0,0,5} with type 0 stores
     * exactly those; a null array ignores the given type and resets to zeros with type 0.
     */
    public void setServerIPAddress(short[] addr, int type) {
        if(addr != null) {
        	m_iSNSServerIPAddress.setAddress(addr);
        	m_iSNSServerIPAddress.setType(type);
        } else {
        	m_iSNSServerIPAddress.setAddress(new short[]{0,0,0,0});
        	m_iSNSServerIPAddress.setType(0);
        }
    }

    /**
     *  Method getServerIPAddress
     *
     *      PARAMETERS:
     *          None
     *
     *      RETURNS:
     *          IPAddr
     *
     *      DESCRIPTION:
     *          Returns the content of the m_iSNSServerIPAddress field.
     *
     **/
    public IPAddr getServerIPAddress() {
        // Returns the live object, not a copy, so a caller's changes to it alter this config and
        // its equals result.
        return m_iSNSServerIPAddress;
    }

    /**
     *  Method setServerHostname
     *
     *      PARAMETERS:
     *          String
     *
     *      RETURNS:
     *          Nothing.
     *
     *      DESCRIPTION:
     *          Stores the trimmed hostname into the m_iSNSServerHostname field.
     *
     **/
    public void setServerHostname(String hostname)
    {
        if (hostname != null){
            // Trimming here means " host " and "host" compare equal in equals.
            m_iSNSServerHostname = hostname.trim();
        }
        else {
            m_iSNSServerHostname = "";
        }
    }

    public String getHBAiSCSIName()
    {
    	// Read fresh from the HBA's node info each time, so it follows later changes to the HBA.
    	return m_HBA.getNodeInfo().getiSCSIName();
    }

    /**
     *  Method getServerHostname
     *
     *      PARAMETERS:
     *          None
     *
     *      RETURNS:
     *          String.
     *
     *      DESCRIPTION:
     *          Returns the hostname of this iSNS Server.
     *
     **/
    public String getServerHostname() {
        return m_iSNSServerHostname;
    }

    /**
     *  Method setAutomaticDiscoveryFlag
     *
     *      PARAMETERS:
     *          boolean auto
     *
     *      RETURNS:
     *          Nothing.
     *
     *      DESCRIPTION:
     *          Stores the flag into the m_AutomaticiSNSDiscovery field.
     *
     **/
    public void setAutomaticDiscoveryFlag( boolean auto )
    {
    	m_AutomaticiSNSDiscovery = auto;
    }

    public void setAutomaticDiscoveryFlag( int auto )
    {
    	// Only 0 gives false; any other value, negatives included, gives true, e.g. 2 gives true
    	// and 0 gives false.
    	m_AutomaticiSNSDiscovery = true;
        if( auto == 0 ){
        	m_AutomaticiSNSDiscovery = false;
        }
    }

    /**
     *  Method getAutomaticDiscoveryFlag
     *
     *      PARAMETERS:
     *          None
     *
     *      RETURNS:
     *          boolean.
     *
     *      DESCRIPTION:
     *          Returns the boolean state of m_AutomaticiSNSDiscovery.
     *
     **/
    public boolean getAutomaticDiscoveryFlag(){
        return m_AutomaticiSNSDiscovery;
    }

    /**
     *  Method setEnableiSNSDiscoveryFlag
     *
     *      PARAMETERS:
     *          boolean auto
     *
     *      RETURNS:
     *          Nothing.
     *
     *      DESCRIPTION:
     *          Stores the flag into the m_EnableiSNSDiscovery field.
     *
     **/
    public void setEnableiSNSDiscoveryFlag( boolean auto )
    {
    	m_EnableiSNSDiscovery = auto;
    }

    public void setEnableiSNSDiscoveryFlag( int auto )
    {
    	// Same mapping as the int automatic-discovery setter: 0 is false, anything else is true.
    	m_EnableiSNSDiscovery = true;
        if( auto == 0 ){
        	m_EnableiSNSDiscovery = false;
        }
    }

    /**
     *  Method getEnableiSNSDiscoveryFlag
     *
     *      PARAMETERS:
     *          None
     *
     *      RETURNS:
     *          boolean.
     *
     *      DESCRIPTION:
     *          Returns the boolean state of m_EnableiSNSDiscovery.
     *
     **/
    public boolean getEnableiSNSDiscoveryFlag(){
        return m_EnableiSNSDiscovery;
    }


    public String toString(){

        // Each field goes on its own indented line, and the address is rendered by IPAddr's own
        // toString.
        String returnString =  new StringBuffer().append("\n   EnableiSNS - ")
                                          .append(m_EnableiSNSDiscovery)
                                          .append("\n   AutoDiscoveryFlag - ")
                                          .append(m_AutomaticiSNSDiscovery)
                                          .append("\n   iSNS Hostname - ")
                                          .append(m_iSNSServerHostname)
                                          .append("\n   iSNS IP Addr - ")
                                          .append(m_iSNSServerIPAddress)
                                          .append("\n")
                                          .toString();

        return returnString;
    }

    /**
     * Built with the arguments 0 and 1, these two addresses are independent of
     * m_iSNSServerIPAddress and are not touched by copy, equals or toString.
     */
    protected IPAddr m_IPv4ServerIPAddress = new IPAddr(0);
    protected IPAddr m_IPv6ServerIPAddress = new IPAddr(1);
    protected boolean m_ConfigIsnsServerIsIPv4 = true;
    /**
     * Defaults to 3205, the registered iSNS port.
     */
    protected int m_iSNSPort = 3205;
    protected boolean m_ImmediateISNSConfigSupport;
    protected int m_iSNSServerStatus;
    protected boolean m_iSNSServerStatusSupport;
    protected boolean m_iSNS_IS_Supported = true;

    public IPAddr getIPv4ServerIPAddress() { return m_IPv4ServerIPAddress; }

    /**
     * Unlike setServerIPAddress there is no null reset here; the argument goes straight to
     * IPAddr.copy.
     */
    public void setIPv4ServerIPAddress(IPAddr ip) { m_IPv4ServerIPAddress.copy(ip); }

    /**
     * Like the IPv6 array setter, it passes the array and type straight to the existing address
     * object without a null check.
     */
    public void setIPv4ServerIPAddress(short[] addr, int type) {
        m_IPv4ServerIPAddress.setAddress(addr);
        m_IPv4ServerIPAddress.setType(type);
    }

    public IPAddr getIPv6ServerIPAddress() { return m_IPv6ServerIPAddress; }

    public void setIPv6ServerIPAddress(IPAddr ip) { m_IPv6ServerIPAddress.copy(ip); }

    public void setIPv6ServerIPAddress(short[] addr, int type) {
        m_IPv6ServerIPAddress.setAddress(addr);
        m_IPv6ServerIPAddress.setType(type);
    }

    public boolean isConfigIsnsServerIsIPv4() { return m_ConfigIsnsServerIsIPv4; }

    public void setConfigIsnsServerIsIPv4(boolean isIPv4) { m_ConfigIsnsServerIsIPv4 = isIPv4; }

    public int getISNSPort() { return m_iSNSPort; }

    public void setISNSPort(int port) { m_iSNSPort = port; }

    public boolean isImmediateISNSConfigSupport() { return m_ImmediateISNSConfigSupport; }

    public void setImmediateISNSConfigSupport(boolean support) { m_ImmediateISNSConfigSupport = support; }

    public int getiSNSServerStatus() { return m_iSNSServerStatus; }

    public void setiSNSServerStatus(int status) { m_iSNSServerStatus = status; }

    public boolean isiSNSServerStatusSupport() { return m_iSNSServerStatusSupport; }

    public void setiSNSServerStatusSupport(boolean support) { m_iSNSServerStatusSupport = support; }

    public boolean iSNS_IS_Supported() { return m_iSNS_IS_Supported; }

    public void setiSNS_IS_Supported(boolean supported) { m_iSNS_IS_Supported = supported; }
}
