/*
 * Keeps IPsec configuration as two ordered lists, one of security associations and one of
 * policies, each with a cap on how many configured entries it may hold. The add methods check that
 * cap against a fresh count of configured entries, so unconfigured entries never count toward it.
 * They then place read-only entries in front of the first entry that is not read-only, which keeps
 * all read-only items at the start of the list. Lookups work by index or by name, where the first
 * match wins, and toString joins each entry's dump output, associations first. Static helpers
 * check an address string and a candidate name.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.IpAddress;
import com.rennemex.util.SerializableCloneable;

import java.util.ArrayList;

/**
 * This is a top level class that forms the group of Ipsec related
 * configuration info.
 */
public class Ipsec
    extends SerializableCloneable {
   
    /**
     * These caps can be set only through the constructor or setLimits; lowering them leaves
     * existing entries in place and only blocks later configured adds.
     */
    int maxAssociations;
    int maxPolicies;
    /**
     * Starts as "-1"; this class only stores and returns it.
     */
    String checksum = "-1";
    /**
     * Both getPolicyList and getAssociationList return these lists directly, so anything added
     * through them skips the limit check and ordering done by addPolicy and addAssociation.
     */
    ArrayList polices = new ArrayList();
    ArrayList associations = new ArrayList();
   
    public Ipsec(int maxAssociations, int maxPolicies) {
	setLimits(maxAssociations, maxPolicies);
    }
    
    public void setLimits(int maxAssociations, int maxPolicies) {
	this.maxAssociations = maxAssociations;
	this.maxPolicies = maxPolicies;
    }
    
    public int getMaxAssociations() {
	return maxAssociations;
    }
    
    public int getMaxPolicies() {
	return maxPolicies;
    }   

    /**
     * True once any association exists, configured or not; policies play no part.
     */
    public boolean needsEncryption() {
	if (associations.size() > 0) {
	    return true;
	}
	return false;
    }
    
    public void addAssociation(IpsecAssociation eachNewAss) {
        // Only configured entries are limited: with maxAssociations 2 and two configured ones
        // present, a third configured entry throws, but an unconfigured one is still added. The
        // check runs before insertion, so a rejected entry leaves the list unchanged.
        if (eachNewAss.isConfigured() &&
            !moreConfiguredAssociationsAllowed()) {
            throw new IllegalArgumentException("Max Ipsec Associations");
        }
	// Non-read-only entries go at the end. A read-only entry goes at the index of the first
	// non-read-only entry, or at the end if every entry is read-only: adding one to [RO, RO, X]
	// inserts it at 2.
	int i = associations.size();
	// this is to keep readonly items together at the start of 
	// the list. 
	if (eachNewAss.isReadOnly()) {
	    for (i = 0; i < associations.size(); i++) {
		IpsecAssociation eachAss = getAssociation(i);
		if (!eachAss.isReadOnly()) {
		    break;
		}
	    }
	}
        associations.add(i, eachNewAss);
    }

    public boolean moreConfiguredAssociationsAllowed() {
        return getConfiguredAssociationCount() < maxAssociations;
    }
    
    /**
     * ArrayList.remove(Object) matches with equals and removes only the first match; it returns
     * false if nothing matched.
     */
    public boolean removeAssociation(IpsecAssociation eachNewAss) {
        return associations.remove(eachNewAss);
    }
    
    public ArrayList getAssociationList() {
	return associations;
    }    
    
    public IpsecAssociation getAssociation(String name) {
	for (int i = 0; i < associations.size(); i++) {
	    IpsecAssociation ass = (IpsecAssociation) associations.get(i);
	    // The name comparison is case-sensitive.
	    if (ass.getName().equals(name))
		return ass;
	}
	return null;
    }

    public IpsecAssociation getAssociation(int index) {
	return (IpsecAssociation) associations.get(index);
    }
    
    public int getAssociationCount() {
	return associations.size();
    }	

    /**
     * Recounts on every call, so each configured add scans the whole list once for the limit
     * check.
     */
    public int getConfiguredAssociationCount() {
        int localCount = 0;
        for (int index = 0; index < associations.size(); index++) {
            IpsecAssociation assoc = getAssociation(index);
            if (assoc.isConfigured()) {
                localCount++;
            }
        }
        return localCount;
    }

    public void addPolicy(IpsecPolicy eachNewPolicy) {
        // Applies the same limit rule as addAssociation, here against maxPolicies.
        if (eachNewPolicy.isConfigured() &&
            !moreConfiguredPoliciesAllowed()) {
            throw new IllegalArgumentException("Max Ipsec Associations");
        }
	// Uses the same read-only-first placement as addAssociation.
	int i = polices.size();
        // this is to keep readonly items together at the start of 
	// the list. 
	if (eachNewPolicy.isReadOnly()) {
	    for (i = 0; i < polices.size(); i++) {
		IpsecPolicy eachPolicy = getPolicy(i);
		if (!eachPolicy.isReadOnly()) {
		    break;
		}
	    }
	}
	polices.add(i, eachNewPolicy);
    }

    public boolean moreConfiguredPoliciesAllowed() {
        return getConfiguredPolicyCount() < maxPolicies;
    }    
    
    public boolean removePolicy(IpsecPolicy eachNewAss) {
        return polices.remove(eachNewAss);
    }
    
    public IpsecPolicy getPolicy(String name) {
	for (int i=0; i<polices.size(); i++) {
	    IpsecPolicy pol = (IpsecPolicy) polices.get(i);
	    if (pol.getName().equals(name)) 
		return pol;
	}
	return null;
    }

    public ArrayList getPolicyList() {
	return polices;
    }
    
    public IpsecPolicy getPolicy(int index) {
        return (IpsecPolicy) polices.get(index);
    }

    public int getPolicyCount() {
        return polices.size();
    }

    public int getConfiguredPolicyCount() {
        int localCount = 0;
        for (int index = 0; index < polices.size(); index++) {
            IpsecPolicy pol = (IpsecPolicy)polices.get(index);
            if (pol.isConfigured()) {
                localCount++;
            }
        }
        return localCount;
    }

    public String getChecksum() {
	return checksum;
    }

    public void setChecksum(String checksum) {
	this.checksum = checksum;
    }

    public String toString() {
	// Entries are joined with no separator, and empty lists give "".
	String all = new String();
	for (int i = 0; i < associations.size(); i++) {
	    IpsecAssociation ass = (IpsecAssociation) associations.get(i);
	    all += ass.dump();
	}
	for (int i = 0; i < polices.size(); i++) {
	    IpsecPolicy pol = (IpsecPolicy) polices.get(i);
	    all += pol.dump();
	}
	return all;
    }

    /**
     * @param address to check.
     * @return True means address is valid.
     */
    public static boolean isValidAddress( String address ) {
        
        // check for a valid host address first.
        if (IpAddress.isValidHostAddr(address, true)) {
            // The string is accepted as soon as any one of the three IpAddress checks passes,
            // tried in the order host address, IPv4, IPv6.
            return true;
        }
            
        if (IpAddress.isValidIPv4Address(address, true)) {
            return true;
        }
        
        if ( IpAddress.isValidIPv6Address(address, false) ) {
            return true;
        }
        
        return false;
    }

    // Check the name's size, characters and that it has no dynamic prefix
    public static boolean isValidName( String nameCandidate ) {
        
        // Example: "ab-1" passes. "1ab" fails the first-letter test. "DynamicSA_x" passes the
        // character tests and is rejected only by the prefix test. Character.isLetter also accepts
        // non-ASCII letters, and a null argument throws at length().
        if ( nameCandidate.length() < 1 || nameCandidate.length() > 32) {
            return false;
        }
        
        if (!Character.isLetter(nameCandidate.charAt(0))) {
            return false;
        }
        
        for (int i=0;i<nameCandidate.length();i++) {
            char c = nameCandidate.charAt(i);
            if ( !Character.isLetter(c) && !Character.isDigit(c) &&
                c != '$' && c != '-' && c != '^' && c != '_') {
                return false;
            }
        }
        
        if ( nameCandidate.startsWith("DynamicSA_")||
             nameCandidate.startsWith("DynamicSP_")){
            return false;
        }

        return true;
    }

}
