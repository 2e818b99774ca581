package com.rennemex.device.fcfabric;

/**
 * The Snmpv3User object provides information on a user. A user is configured in the Global
 * Director to have the credentials necessary to access the management agent using
 * Version 3 of the Simple Network Management Protocol (SNMPv3).
 * 
 */
public class Snmpv3User {

    //
    // Class fields.
    //
    
    /** User name. */
    protected String userName = null;

    /** 
     *  Group user belongs to. Use constants 
     *  (Snmpv3Info.GROUP_UNKNOWN, Snmpv3Info.GROUP_READ_ONLY, 
     *  Snmpv3Info.GROUP_READ_WRITE) to indicate the group.
     */ 
    protected int group = Snmpv3Info.GROUP_UNKNOWN;

    /** 
     *  Authentication type. Use constants 
     *  (Snmpv3Info.AUTH_TYPE_NONE, Snmpv3Info.AUTH_TYPE_SHA, 
     *  Snmpv3Info.AUTH_TYPE_MD5) to indicate the type.
     */
    protected int authenticationType = Snmpv3Info.AUTH_TYPE_NONE;

    /** Authentication phrase. */
    protected String authenticationPhrase = null;

    /**
     *  Privacy/encryption type. Use constants 
     *  (Snmpv3Info.PRIV_TYPE_NONE, Snmpv3Info.PRIV_TYPE_DES) 
     *  to indicate the type.
     */
    protected int privacyType = Snmpv3Info.PRIV_TYPE_NONE;    
    
    /** Privacy phrase. */
    protected String privacyPhrase = null;
    


    //
    // Class methods.
    //
    
    /**
     * Retrieve user name.
     * @return the user name.
     */
    public String getUserName () {
        return (userName);
    }

    /**
     * Set the user name.
     * @param name The user name.
     */
    public void setUserName (String name) {
        // The name is stored as given; Snmpv3Info.MIN_LEN and MAX_LEN are not applied here.
        // Snmpv3Info.getSnmpv3User needs it to be non-null.
        userName = name;
    }
    
    
    /** 
     * Retrieve group.
     * @return the group as an <tt>int</tt>.
     */
    public int getGroup () {
        return (group);
    }

    /** 
     * Set the group.
     * @param g the group as an <tt>int</tt>.
     */
    public void setGroup (int g) {
        // Any int is stored; the Snmpv3Info group constants are not enforced.
        group = g;
    }


    /**
     * Retrieve the authentication type.
     * @return the authentication type as an <tt>int</tt>.
     */
    public int getAuthenticationType () {
        return (authenticationType);
    }

    /**
     * Set the authentication type.
     * @param t the authentication type as an <tt>int</tt>.
     */
    public void setAuthenticationType (int t) {
        // Any int is stored; the type alone does not affect needsEncryption.
        authenticationType = t;
    }


    /**
     * Retrieve the authentication phrase.
     * @return the authentication phrase.
     */
    public String getAuthenticationPhrase () {
        return (authenticationPhrase);
    }

    /**
     * Set the authentication phrase
     * @param phrase the authentication phrase.
     */
    public void setAuthenticationPhrase (String phrase) {
        authenticationPhrase = phrase;
    }


    /**
     * Retrieve the privacy/encryption type.
     * @return the privacy/encryption type as an <tt>int</tt>.
     */
    public int getPrivacyType () {
        return (privacyType);
    }

    /**
     * Set the privacy/encryption type.
     * @param t the privacy/encryption type as an <tt>int</tt>.
     */
    public void setPrivacyType (int t) {
        // Any int is stored; the type alone does not affect needsEncryption.
        privacyType = t;
    }


    /**
     * Retrieve the privacy/encryption phrase.
     * @return the privacy/encrypton phrase.
     */
    public String getPrivacyPhrase () {
        return (privacyPhrase);
    }

    /**
     * Set the privacy/encryption phrase.
     * @param phrase the privacy/encryption phrase.
     */
    public void setPrivacyPhrase (String phrase) {
        privacyPhrase = phrase;
    }

    /**
     * Return the user name as a String object.
     * @return the user name.
     */
    public String toString() {
        // Gives only the name, so an unnamed user prints as null.
        return (userName);
    }

    /**
     * Returns true if this user needs authentication or privacy 
     * setting or has these set.
     */
    public boolean needsEncryption() {
        boolean is_sec = false;
        // Only the phrases count, not the types: a user with AUTH_TYPE_SHA and a null phrase gives
        // false, while an empty-string phrase gives true.
        if ((authenticationPhrase != null)  || (privacyPhrase != null)) {
            is_sec = true;
        }
        return (is_sec);
    }


    /**
     * Return a more detailed String representation.
     * @return a more detailed String.
     */
    public String toStringLongFormat() {
        // Includes both phrases exactly as stored; unset string fields appear as "null".
        StringBuilder sb = new StringBuilder ();
        sb.append ("userName=");
        sb.append (userName);
        sb.append (" group=");
        sb.append (group);
        sb.append ("\n");
        sb.append (" authenticationType=");
        sb.append (authenticationType);
        sb.append (" authenticationPhrase=");
        sb.append (authenticationPhrase);
        sb.append ("\n");
        sb.append (" privacyType=");
        sb.append (privacyType);
        sb.append (" privacyPhrase=");
        sb.append (privacyPhrase); 
        return (sb.toString());
    }
}
