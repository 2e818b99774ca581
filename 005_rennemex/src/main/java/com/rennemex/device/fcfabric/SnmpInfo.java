package com.rennemex.device.fcfabric;

import java.util.Objects;

/**
 * SNMP settings of a switch, held as plain fields with getters and setters. String fields start as
 * null; snmpEnabled starts as true and doAuthTrap as 0.
 */
public class SnmpInfo {

    /**
     * SNMP proxy enabled.
     */
    protected boolean proxyEnabled;

    public boolean getProxyEnabled() {
        return proxyEnabled;
    }

    public void setProxyEnabled(boolean proxyEnabled) {
        this.proxyEnabled = proxyEnabled;
    }

    /**
     * SNMP ("Simple Network Management Protocol"<br>
     * 
     * Enable or disable SNMP.
     * 
     * - <b>true</b> - Enable SNMP on switches. Default. - <b>false</b> -
     * Disable SNMP on switches.
     */
    protected boolean snmpEnabled = true;

    public boolean isSnmpEnabled() {
        return snmpEnabled;
    }

    public void setSnmpEnabled(boolean snmpEnabled) {
        this.snmpEnabled = snmpEnabled;
    }

    /**
     * Physical location of the node. For example, "3rd floor closet". *
     */
    protected String location = null;

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Administrative contact for the SNMP agent. Typically this is the email
     * address or phone number of the person responsible for administrating the
     * SNMP agent.
     */
    protected String contact = null;
    protected String description = null;
    protected String sysObjectId = null;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSysObjectId() {
        return this.sysObjectId;
    }

    public void setSysObjectId(String sysObjectId) {
        this.sysObjectId = sysObjectId;
    }

    public String getContact() {
        return this.contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Destinations to which SNMP trap message are to be forwarded.
     */
    protected String trapAddress = null;

    public String getTrapAddress() {
        return this.trapAddress;
    }

    public void setTrapAddress(String trapAddress) {
        this.trapAddress = trapAddress;
    }

    /**
     * The read community name.
     */
    protected String readComm;

    public String getReadComm() {
        return this.readComm;
    }

    public void setReadComm(String readComm) {
        this.readComm = readComm;
    }

    /**
     * The write community name.
     */
    protected String writeComm;

    public String getWriteComm() {
        return this.writeComm;
    }

    public void setWriteComm(String writeComm) {
        this.writeComm = writeComm;
    }

    /**
     * The trap community name. This string conveys authentication and
     * authorization information for SNMP trap message.
     */
    protected String trapComm;

    public String getTrapComm() {
        return this.trapComm;
    }

    public void setTrapComm(String trapComm) {
        this.trapComm = trapComm;
    }

    /**
     * SNMP ("Simple Network Management Protocol" Authentication Traps<br>
     * 
     * Authentication traps are sent when an invalid login is attempted.
     * <ul>
     * <li>0: false (An SNMP Authtrap Message is not sent). <b>Default</b>
     * <li>1: true (An SNMP Authtrap Message is sent).
     * </ul>
     */
    protected long doAuthTrap = 0;

    public long getDoAuthTrap() {
        return this.doAuthTrap;
    }

    /**
     * Stores any long unchanged. Only 0 and 1 are described for this setting.
     */
    public void setDoAuthTrap(long doAuthTrap) {
        this.doAuthTrap = doAuthTrap;
    }

    /**
     * The read-only user name for SNMPv3.
     */
    protected String readOnlyUser;

    public String getReadOnlyUser() {
        return this.readOnlyUser;
    }

    public void setReadOnlyUser(String readOnlyUser) {
        this.readOnlyUser = readOnlyUser;
    }

    /**
     * The read-write user name for SNMPv3.
     */
    protected String readWriteUser;

    public String getReadWriteUser() {
        return this.readWriteUser;
    }

    public void setReadWriteUser(String readWriteUser) {
        this.readWriteUser = readWriteUser;
    }

    /**
     * The read-only user pass phrase for SNMPv3.
     */
    protected String readOnlyPassPhrase;

    public String getReadOnlyPassPhrase() {
        return this.readOnlyPassPhrase;
    }

    public void setReadOnlyPassPhrase(String readOnlyPassPhrase) {
        this.readOnlyPassPhrase = readOnlyPassPhrase;
    }

    /**
     * The read-write user pass phrase for SNMPv3.
     */
    protected String readWritePassPhrase;

    public String getReadWritePassPhrase() {
        return this.readWritePassPhrase;
    }

    public void setReadWritePassPhrase(String readWritePassPhrase) {
        this.readWritePassPhrase = readWritePassPhrase;
    }

    /**
     * Fixed at five slots, each null until set. Indexes outside 0 to 4 throw
     * ArrayIndexOutOfBoundsException in the accessors below.
     */
    protected SnmpTrapConfig[] snmpTrapConfig = new SnmpTrapConfig[5];

    /**
     * idx must be between 0 and 4. An unset slot returns null.
     */
    public SnmpTrapConfig getSnmpTrapConfig(int idx) {
        return this.snmpTrapConfig[idx];
    }

    public void setSnmpTrapConfig(int idx, SnmpTrapConfig config) {
        this.snmpTrapConfig[idx] = config;
    }

    /**
     * Compare the SNMP settings of this instance with those of the
     * <code>obj</code> object. The trap configurations are not compared.
     * 
     * @return
     *         <ul>
     *         <li><b>true</b> -
     *         all compared settings are identical. <li><b>false</b>
     *         otherwise.
     *         </ul>
     */
    @Override
    public boolean equals(Object obj) {
        // Also rejects null, since instanceof is false for null.
        if (!(obj instanceof SnmpInfo)) {
            return false;
        }

        SnmpInfo objSnmpInfo = (SnmpInfo) obj;
        // String fields are compared with Objects.equals, so two nulls are equal and one null only
        // makes the result false. The first differing field ends the comparison.
        if ((snmpEnabled != objSnmpInfo.snmpEnabled)
                || (proxyEnabled != objSnmpInfo.proxyEnabled)
                || !Objects.equals(location, objSnmpInfo.location)
                || !Objects.equals(contact, objSnmpInfo.contact)
                || !Objects.equals(description, objSnmpInfo.getDescription())
                || !Objects.equals(sysObjectId, objSnmpInfo.sysObjectId)
                || !Objects.equals(readComm, objSnmpInfo.readComm)
                || !Objects.equals(writeComm, objSnmpInfo.writeComm)
                || !Objects.equals(trapComm, objSnmpInfo.trapComm)
                || (doAuthTrap != objSnmpInfo.doAuthTrap)
                || !Objects.equals(trapAddress, objSnmpInfo.trapAddress)
                || !Objects.equals(readOnlyUser, objSnmpInfo.readOnlyUser)
                || !Objects.equals(readWriteUser, objSnmpInfo.readWriteUser)
                || !Objects.equals(readOnlyPassPhrase, objSnmpInfo.readOnlyPassPhrase)
                || !Objects.equals(readWritePassPhrase, objSnmpInfo.readWritePassPhrase)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(location, contact, description, sysObjectId, readComm, writeComm, trapComm, trapAddress);
    }
}
