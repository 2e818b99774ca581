/*
 * Holds the SNMP settings of a fabric: system name, location, contact, community strings, the
 * auth-trap flag, read-only and read-write users with pass phrases, and up to five trap
 * destinations. Each setting has a plain getter and setter. Equality and hashing are defined over
 * the same twelve scalar settings; the trap destination slots take no part in either.
 */
package com.rennemex.device.fcfabric;

import java.net.InetAddress;
import java.util.Arrays;

/**
 * <code>SnmpInfo</code> contains all the fabric specifc 
 * SNMP variables.
 */
public class SnmpInfo {

    protected String name = null;

    protected String location = null;

    protected String contact = null;

    protected InetAddress trapAddress = null;

    protected String readComm;

    protected String writeComm;

    protected String trapComm;

    protected long doAuthTrap = 0;
 
    protected String readOnlyUser;

    protected String readOnlyPassPhrase;

    protected String readWriteUser;

    protected String readWritePassPhrase;

    // up to five trap destinations
	protected SnmpTrapConfig snmpTrapConfig[] = new SnmpTrapConfig[5];

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public InetAddress getTrapAddress() {
        return trapAddress;
    }

    public void setTrapAddress(InetAddress trapAddress) {
        this.trapAddress = trapAddress;
    }

    public String getReadComm() {
        return readComm;
    }

    public void setReadComm(String readComm) {
        this.readComm = readComm;
    }

    public String getWriteComm() {
        return writeComm;
    }

    public void setWriteComm(String writeComm) {
        this.writeComm = writeComm;
    }

    public String getTrapComm() {
        return trapComm;
    }

    public void setTrapComm(String trapComm) {
        this.trapComm = trapComm;
    }

    public long getDoAuthTrap() {
        return doAuthTrap;
    }

    public void setDoAuthTrap(long doAuthTrap) {
        this.doAuthTrap = doAuthTrap;
    }

    public String getReadOnlyUser() {
        return readOnlyUser;
    }

    public void setReadOnlyUser(String readOnlyUser) {
        this.readOnlyUser = readOnlyUser;
    }

    public String getReadWriteUser() {
        return readWriteUser;
    }

    public void setReadWriteUser(String readWriteUser) {
        this.readWriteUser = readWriteUser;
    }

    public String getReadOnlyPassPhrase() {
        return readOnlyPassPhrase;
    }

    public void setReadOnlyPassPhrase(String readOnlyPassPhrase) {
        this.readOnlyPassPhrase = readOnlyPassPhrase;
    }

    public String getReadWritePassPhrase() {
        return readWritePassPhrase;
    }

    public void setReadWritePassPhrase(String readWritePassPhrase) {
        this.readWritePassPhrase = readWritePassPhrase;
    }

    public SnmpTrapConfig getSnmpTrapConfig(int index) {
        return snmpTrapConfig[index];
    }

    public void setSnmpTrapConfig(int index, SnmpTrapConfig config) {
        // Stores the reference as given, replacing whatever the slot held.
        this.snmpTrapConfig[index] = config;
    }

    /**
     * Compares the twelve scalar fields, null-safely through eq, but not the trap destination
     * slots, so two objects that differ only in those slots are equal; instanceof also admits
     * subclass instances.
     */
    public boolean equals(Object obj) {
        if (obj instanceof SnmpInfo) {
            SnmpInfo otherObj = (SnmpInfo) obj;
            if (eq(name, otherObj.name)
                    && eq(location, otherObj.location)
                    && eq(contact, otherObj.contact)
                    && eq(readComm, otherObj.readComm)
                    && eq(writeComm, otherObj.writeComm) 
                    && eq(trapComm, otherObj.trapComm)
                    && (doAuthTrap == otherObj.doAuthTrap)
                    && eq(trapAddress, otherObj.trapAddress)
                    && eq(readOnlyUser, otherObj.readOnlyUser)
                    && eq(readWriteUser, otherObj.readWriteUser)
                    && eq(readOnlyPassPhrase, otherObj.readOnlyPassPhrase)
                    && eq(readWritePassPhrase, otherObj.readWritePassPhrase)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Hashes the same twelve fields that equals compares, keeping the two consistent; the long
        // is boxed so it fits the Object array, and a null field contributes 0.
        return Arrays.hashCode(new Object[] { name, location, contact, readComm, writeComm,
                trapComm, Long.valueOf(doAuthTrap), trapAddress, readOnlyUser, readWriteUser,
                readOnlyPassPhrase, readWritePassPhrase });
    }

    private static boolean eq(Object a, Object b) {
        // Two nulls count as equal; a null never equals a non-null value.
        return a == null ? b == null : a.equals(b);
    }

    public String toString() {
        // Returns the system name alone, which is null until setName is called.
        return name;
    }

}
