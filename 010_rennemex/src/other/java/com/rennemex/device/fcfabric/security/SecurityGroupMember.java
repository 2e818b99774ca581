package com.rennemex.device.fcfabric.security;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.util.StringUtilities;

import java.io.Serializable;

/**
 * The class represents a base security group member. It contains access and manipulation methods
 * that are used for all SecurityGroupMember objects. A SecurityGroup object contains members that
 * may be one of several specialized member objects (SecurityIslGroupMember objects, for example).
 * For all SecurityGroupMember objects to work with the class SecurityGroup, they must extend this
 * class.
 */
public abstract class SecurityGroupMember implements Serializable, Comparable {
    /* WWN of this member. */
    private WorldWideName member = null;

    /* Authentication and hash types. */
    static public final int AUTH_NONE = 0;

    /**
     * These codes serve both as the authentication type and as the primary and secondary hash
     * types. translateAuth gives their display strings.
     */
    static public final int AUTH_CHAP = 1;

    static public final int AUTH_MD5 = 2;

    static public final int AUTH_SHA1 = 3;

    static public final int AUTH_SRP = 4;

    /* Authentication type and hash settings. */
    private int authentication = AUTH_NONE;

    /**
     * When authentication is AUTH_NONE, these defaults are kept and both secrets stay null.
     */
    private int primaryHash = AUTH_MD5;

    private String primarySecret;

    private int secondaryHash = AUTH_NONE;

    private String secondarySecret;

    /**
     * constructor for class SecurityGroupMember. The hashes and secrets are only set when an
     * authentication other than AUTH_NONE is given.
     */
    SecurityGroupMember(WorldWideName wwn, int authentication,
            int primaryHash, String primarySecret,
            int secondaryHash, String secondarySecret)
            throws IllegalArgumentException {
        super();
        
        this.member = wwn;
        this.authentication = authentication;

        // Each hash is assigned before its secret, because the setters validate against
        // getPrimaryHash and getSecondaryHash. A null or wrong-length secret throws
        // IllegalArgumentException. A secondary hash of AUTH_NONE requires an empty secondary
        // secret.
        if (authentication != AUTH_NONE) {
            this.primaryHash = primaryHash;
            this.setPrimarySecret( primarySecret );
            this.secondaryHash = secondaryHash;
            this.setSecondarySecret( secondarySecret );
        }

    }

    /**
     * <b>SecurityGroupMember.getPrimarySecret</b> gets the primary hash secret.
     * 
     * @return String the primary secret
     */
    public String getPrimarySecret() {

        return (this.primarySecret);
    }

    /**
     * <b>SecurityGroupMember.getSecondarySecret</b> gets the secondary hash secret.
     * 
     * @return String the secondary secret
     */
    public String getSecondarySecret() {

        return (this.secondarySecret);
    }

    /**
     * <b>SecurityGroupMember.equals</b> Compares two SecurityGroupMember objects. If they
     * contain the same WWN, then they are equal.
     * 
     * @param object
     *            The specified Object to compare to this object.
     * @return TRUE if the wwm values are identical.
     */
    public boolean equals(Object object) {
        if (object instanceof SecurityGroupMember) {
            SecurityGroupMember other = (SecurityGroupMember) object;
            // Equality depends only on the WWN. Authentication and secrets are ignored.
            return  other.getMember().equals( this.member );
        }

        return false;
    }

    public int hashCode() {
        return (this.member == null) ? 0 : this.member.hashCode();
    }

    /**
     * getMember.
     * 
     * @return the WWN bound to this member
     */
    public WorldWideName getMember() {
        return (this.member);
    }

    /**
     * setMember.
     * 
     * @param wwn sets the WWN bound to this member
     */
    public void setMember(WorldWideName wwn) {
        this.member = wwn;
    }

    /**
     * getAuthentication.
     * 
     * @return the authentication type of this member
     */
    public int getAuthentication() {
        return (this.authentication);
    }

    /**
     * getPrimaryHash.
     * 
     * @return the primary hash defined at constuction
     */
    public int getPrimaryHash() {
        return (this.primaryHash);
    }

    /**
     * getSecondaryHash.
     * 
     * @return the secondary hash defined at construction
     */
    public int getSecondaryHash() {
        return (this.secondaryHash);
    }

    /**
     * compareTo.
     * 
     * Compares the WWN of this member with the WWN of the argument member.
     * 
     * @param arg
     *            The tested SecurityGroupMember object
     * @return A comparison result.
     */

    public int compareTo(Object arg) {
        if (arg instanceof SecurityGroupMember) {
            SecurityGroupMember other = (SecurityGroupMember) arg;
            // Orders by WWN, consistent with equals. SecurityGroup depends on this ordering for
            // its sorted insert and binary search. Non-member arguments give -1.
            return ( getMember().compareTo( other.getMember() ) );
        }
        return -1;
    }

    /**
     * isStringHexDigits.
     * 
     * Checks all the characters of ths string to make sure they are all hex digits
     * 
     * @return true if the string only contains characters [0-9a-fA-F]
     */

    public boolean isStringHexDigits(String text) {
        for (int i = 0; i < text.length(); i += 1) {
            // Upper-cases each character first, then rejects letters G to Z, so both cases of a to
            // f pass. An empty string returns true.
            char c = Character.toUpperCase( text.charAt( i ) );
            if (!Character.isLetterOrDigit( c ))
                return false;

            if ((c > 'F') && (c <= 'Z'))
                return false;
        }

        return true;
    }

    /**
     * isSecretLengthOk.
     * 
     * Checks the secret length against the cryptographic method
     * 
     * @return true if the length of the secret matches the format
     */

    public boolean isSecretLengthOk(String secret, int hash) {
        switch (hash) {
            case AUTH_MD5: {
                // 32 hex digits encode the 16-byte MD5 size, and a 16-character secret is taken as
                // is. For SHA1 the sizes are 40 and 20 (20 bytes). Only the long forms are checked
                // for hex digits.
                if (secret.length() == 32 && isStringHexDigits( secret ))
                    return true;
                if (secret.length() == 16)
                    return true;
                return false;
            }
            case AUTH_SHA1: {
                if (secret.length() == 40 && isStringHexDigits( secret ))
                    return true;
                if (secret.length() == 20)
                    return true;
                return false;
            }
            // CHAP, SRP and unknown codes fall through to this case, so for them only an empty
            // secret is accepted.
            case AUTH_NONE:
            default: {
                if (secret.length() == 0)
                    return true;
                return false;
            }
        }
    }

    /**
     * setPrimarySecret.
     * 
     * Save the primary hash secret after checking it against the primary hash.
     */

    public void setPrimarySecret(String secret) throws IllegalArgumentException {

        // Null is rejected before the length check. On failure the stored secret is left
        // unchanged.
        if (secret == null || !isSecretLengthOk( secret, getPrimaryHash() ))
            throw new IllegalArgumentException( "Bad primary secret =" + secret + " for primary hash " + this.getPrimaryHashStr() );

        primarySecret = secret;
        return;
    }

    /**
     * setSecondarySecret.
     * 
     * Save the secondary hash secret after checking it against the secondary hash.
     */

    public void setSecondarySecret(String secret) throws IllegalArgumentException {

        if (secret == null || !isSecretLengthOk( secret, getSecondaryHash() ))
            throw new IllegalArgumentException( "Bad secondary secret =" + secret +" for secondary hash " + this.getSecondaryHashStr() );

        secondarySecret = secret;
        return;
    }

    /**
     * getAuthenticationStr.
     * 
     * @return User presentable string for the authentication type
     */
    public String getAuthenticationStr() {
        return translateAuth(getAuthentication());
    }

    /**
     * getPrimaryHashStr.
     * 
     * @return User presentable string for the primary authentication type
     */
    public String getPrimaryHashStr() {
        return translateAuth(getPrimaryHash());
    }

    /**
     * getSecondaryHashStr.
     * 
     * @return User presentable string for the secondary authentication type
     */
    public String getSecondaryHashStr() {
        return translateAuth(getSecondaryHash());
    }

    /**
     * translateAuth.
     * 
     * @return User presentable string for an authenticatioN type
     */
    static public String translateAuth(int auth) {
        switch (auth) {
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
                // Unknown codes are shown as the resource text followed by the number.
                return DeviceUtilities.getResource("SecurityGroupMember.unknownAuth") + auth;
        }
    }

    /**
     * <b>SecurityGroupMember.setAuthentication</b> Sets the authentication selection from its
     * user presentable string.
     */
    public void setAuthentication(String auth) {
        // Unrecognized strings silently become AUTH_NONE. The stored hashes and secrets are not
        // revisited.
        authentication = convertAuthenticationStr( auth );

    }

    /**
     * <b>SecurityGroupMember.convertAuthenticationStr</b> Converts the ASCII presentation value
     * of the authentication to its integer numeric value equivalent. Defaults the numeric value
     * to AUTH_NONE, if incorrect of unparseable input ASCII line contents.
     * 
     * @param auth
     *            The user presentable authentication string.
     * @return The authentication type.
     */
    static public int convertAuthenticationStr(String auth) {
        /* Compare each valid authentication string to the input string. */
        if (auth.equals( DeviceUtilities.getResource("SecurityGroupMember.chap") ))
            return AUTH_CHAP;
        else if (auth.equals( DeviceUtilities.getResource("SecurityGroupMember.md5") ))
            return AUTH_MD5;
        else if (auth.equals( DeviceUtilities.getResource("SecurityGroupMember.sha1") ))
            return AUTH_SHA1;
        else if (auth.equals( DeviceUtilities.getResource("SecurityGroupMember.none") ))
            return AUTH_NONE;
        else if (auth.equals( DeviceUtilities.getResource("SecurityGroupMember.srp") ))
            return AUTH_SRP;
        else
            return AUTH_NONE;
    }

    public String dump() {
        return "      member="+ getMember() + "\n";
    }

    public String toString() {
        return StringUtilities.formatString(
            DeviceUtilities.getResource("SecurityGroupMember.wwnAuth"),
            new Object[] {
                getMember().toString(),
                getAuthenticationStr()
            }
        );
    }
}
