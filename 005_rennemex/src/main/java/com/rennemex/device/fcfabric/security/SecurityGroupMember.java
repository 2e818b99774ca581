package com.rennemex.device.fcfabric.security;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.util.StringUtilities;

import java.io.Serializable;

/**
 * The default behavior is to compare WWNs only.
 *
 */
public abstract class SecurityGroupMember implements Serializable, Comparable
{
	private WorldWideName member;
    
    /**
     * Authentication type, one of the AUTH_ constants.
     */
    private int authentication = AUTH_NONE;
    public static final int AUTH_NONE = 0;
    public static final int AUTH_CHAP = 1;
    public static final int AUTH_MD5  = 2;
    public static final int AUTH_SHA1 = 3;
    public static final int AUTH_SRP  = 4;
    
	/**
	 * Primary and secondary used to decide which authentication
	 * and hashing scheme will be used when performing 
	 * two way authentication. Also used to decide the authentication
	 * when not doing two way authentication.
	 * 
	 * When not doing two way authentication the primaryHash is used
	 * to decide the authentication and hashing scheme used with one way 
	 * authentication.
	 * 
	 * When doing two way authentication the primaryHash and 
	 * primarySecret is used to authenticate the device. The 
     * secondaryHash and secondarySecret is used to authenticate 
     * the fabric to the device.
	 */
	private int primaryHash = AUTH_MD5;
	private String primarySecret;
	
	private int secondaryHash = AUTH_NONE;
	private String secondarySecret;
	
	/**
	 * Use to allow derived classes to initialize the default members.
	 */
	SecurityGroupMember(WorldWideName member, int authentication, int primaryHash, String primarySecret,
					    int secondaryHash, String secondarySecret)
			throws IllegalArgumentException{
		this.member = member;
		this.authentication = authentication;
		
		// Hashes and secrets are only set when authentication is used
		if(authentication != AUTH_NONE) {
			// Each hash is set before its secret because the setter validates against it, and a
			// bad or null secret throws from the constructor. With AUTH_NONE both secrets stay
			// null and the hashes keep their defaults of MD5 and NONE.
			this.primaryHash = primaryHash;
			setPrimarySecret(primarySecret);
			
			this.secondaryHash = secondaryHash;
			setSecondarySecret(secondarySecret);
		}
    }
	
    public String getPrimarySecret()
    {
        return primarySecret;
    }

    public String getSecondarySecret()
    {
        return secondarySecret;
    }
	public boolean equals(Object o)
	{
	    if (o instanceof SecurityGroupMember) {		    
			SecurityGroupMember securityGroupMember = (SecurityGroupMember)o;
			// Identity is the WWN alone, matching compareTo. Authentication and secrets are
			// ignored.
			return (securityGroupMember.getMember().equals(member));
		}
		else {
		    return false;
        }
    }

	public int hashCode()
	{
	    return (member == null) ? 0 : member.hashCode();
	}

	public WorldWideName getMember()
	{
		return member;
	}

    /**
     * @param member
     *
     */
    public void setMember(WorldWideName member)
    {
        // SecurityGroup keeps members sorted by WWN. Changing the WWN of a member already in a
        // group does not reposition it.
        this.member = member;
    }

    public int getAuthentication()
	{
		return authentication;
	}

	public int getPrimaryHash()
	{
		return primaryHash;
	}

	public int getSecondaryHash()
	{
		return secondaryHash;
	}
	
	public int compareTo(Object o)
	{
	    int diff = 0;
	    
	    if (o instanceof SecurityGroupMember) {
		    SecurityGroupMember securityGroupMember = (SecurityGroupMember)o;
		    diff = getMember().compareTo(securityGroupMember.getMember());
	    }
	    else {
	        diff = -1;
        }
	    
	    return diff;
	}
	
    /**
     * @param secret
     * @param hash
     * @return true if the secret has a valid length for the hash
     */
    public boolean isSecretLengthOk(String secret, int hash){
        
        // MD5 takes 32 hex digits or any 16 characters, and SHA1 takes 40 hex digits or any 20.
        // The 32 and 40 digits are the 16- and 20-byte digest lengths written in hex. Every other
        // hash, including AUTH_NONE, accepts only a zero-length secret. A null secret throws here,
        // so callers test for null first.
        switch(hash){
            case AUTH_MD5:
                if(secret.length() == 32 && StringUtilities.isStringHexDigits(secret)){
                    return true;
                }
                if(secret.length() == 16){
                    return true;
                }
                return false;
            case AUTH_SHA1:
                if(secret.length() == 40 && StringUtilities.isStringHexDigits(secret)){
                    return true;
                }
                if(secret.length() == 20){
                    return true;
                }
                return false;
            default:
                if(secret.length() == 0){
                    return true;
                }
                return false;
        }
    }
	
	public void setPrimarySecret(String primarySecret) throws IllegalArgumentException {
	    if(primarySecret == null || 
	        !isSecretLengthOk(primarySecret, getPrimaryHash()))
	        throw new IllegalArgumentException("Bad primary secret for primary hash " + getPrimaryHashStr());

		this.primarySecret = primarySecret;
	}
    
	public void setSecondarySecret(String secondarySecret) throws IllegalArgumentException {
	    if(secondarySecret == null ||
	        !isSecretLengthOk(secondarySecret, getSecondaryHash()))	        
	        throw new IllegalArgumentException("Bad secondary secret for secondary hash " + getSecondaryHashStr());

		this.secondarySecret = secondarySecret;
	}

    public String getAuthenticationStr() {
        return translateAuth(getAuthentication());
    }
    
    public String getPrimaryHashStr() {
        return translateAuth(getPrimaryHash());
    }
    
    public String getSecondaryHashStr() {
        return translateAuth(getSecondaryHash());
    }

    /**
     * Translates an authentication code into a String.
     * 
     * @param auth
     * @return
     */
    public static String translateAuth(int auth) {
        switch(auth) {
	        case AUTH_NONE:
	            return DeviceUtilities.getResource("SecurityGroupMember.none");
	        case AUTH_CHAP:
	            return DeviceUtilities.getResource("SecurityGroupMember.chap");
	        case AUTH_MD5:
	            return DeviceUtilities.getResource("SecurityGroupMember.md5"); 
	        case AUTH_SHA1:
	            return DeviceUtilities.getResource("SecurityGroupMember.sha1");
	        case AUTH_SRP:
	            return DeviceUtilities.getResource("SecurityGroupMember.srp");
	        default:
	            // Unknown codes yield the resource text followed by the number.
	            return DeviceUtilities.getResource("SecurityGroupMember.unknownAuth")+ auth;
        }
    }

    public void setAuthentication(String authenticationStr) {
        // Only the authentication code changes. Hashes and secrets are left as they are.
        authentication = SecurityGroupMember.convertAuthenticationStr(authenticationStr);
    }

    /**
     * 
     * @param authenticationStr
     * @return
     */
    public static int convertAuthenticationStr(String authenticationStr) {
        // Matches the localized display strings exactly. Unrecognized text maps to AUTH_NONE, and
        // null throws.
        if (authenticationStr.equals(DeviceUtilities.getResource("SecurityGroupMember.chap"))) {
            return AUTH_CHAP;
        }
        if (authenticationStr.equals(DeviceUtilities.getResource("SecurityGroupMember.md5"))) {
            return AUTH_MD5;
        }
        if (authenticationStr.equals(DeviceUtilities.getResource("SecurityGroupMember.sha1"))) {
            return AUTH_SHA1;
        }
        if (authenticationStr.equals(DeviceUtilities.getResource("SecurityGroupMember.none"))) {
            return AUTH_NONE;
        }

        if (authenticationStr.equals(DeviceUtilities.getResource("SecurityGroupMember.srp"))) {
            return AUTH_SRP;
        }
        return AUTH_NONE;
    }

    /**
     * Subclasses may append their own contents.
     * @return contents of the Security 
     * member.
     *
     */
	public String dump()
	{
		return "      member="+getMember()+"\n";
	}

	public String toString() {
        return StringUtilities.formatString(DeviceUtilities.getResource("SecurityGroupMember.wwnAuth"),
                new Object[] {
                    getMember().toString(), getAuthenticationStr() });
	}
}
