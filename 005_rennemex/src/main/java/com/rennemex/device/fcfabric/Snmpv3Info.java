package com.rennemex.device.fcfabric;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class provides information for configuring the SNMP V3
 * subsystem of a Global Director.
 * 
 */
public class Snmpv3Info {

    //
    // Class constants.
    //
    /** No authentication */
    public static final int AUTH_TYPE_NONE = 0;
    /** Authentication using Secure Hash Algorithm (SHA) */
    public static final int AUTH_TYPE_SHA = 1;      // Secure Hash Algorithm
    /** Authentication using Message Digest Algorithm 5 (MD5) */
    public static final int AUTH_TYPE_MD5 = 2;      // Message Digest Algorithm 5

    /** No encryption */
    public static final int PRIV_TYPE_NONE = 0;
    /** Data Encryption Standard (DES) encryption */
    public static final int PRIV_TYPE_DES = 1;      // Data Encryption Standard

    /** Group not set */
    public static final int GROUP_UNKNOWN = 0;
    /** Group is read-only */
    public static final int GROUP_READ_ONLY = 1;
    /** Group is read-write */
    public static final int GROUP_READ_WRITE = 2;

    /** Minimum length for username, authentication phrase, and privacy phrase */
    public static final int MIN_LEN = 8;
    /** Maximum length for username, authentication phrase, and privacy phrase */
    public static final int MAX_LEN = 32;
    
    /** Default number of users. */
    public static final int DEFAULT_MAX_USERS = 32;



    //
    // Class fields.
    //
    
    /**
     * V3 security enabled status (0 for disabled, 1 for enabled)
     */
    protected int snmpv3SecurityEnabled = -1;

    /**
     * List of users.
     */
    protected Vector snmpv3UserList = null;
    
    /**
     * Maximum number of users.
     */
    protected int maxUsers = DEFAULT_MAX_USERS;
    
    
    //
    // Class constructors.
    //
    
    /**
     * Constructs a Global Director V3 Configuration object with default parameters.
     */
    public Snmpv3Info() {
    }
    

    //
    // Class methods.
    //
    
    /**
     * Retrieve V3 status.
     * @return An <tt>int</tt> indicating if V3 is 
     *         0 for disabled, 1 for enabled, -1 other (Or !v3).
     */
    public int getSnmpv3SecurityEnabled () {
        // Starts at -1, so a fresh object reports neither disabled (0) nor enabled (1) until a
        // value is set.
        return (snmpv3SecurityEnabled);
    }

    /**
     * Set the status of v3.
     * @param s V3 status.
    */
    public void setSnmpv3SecurityEnabled (int s) {
        // No range check; any int is stored.
        snmpv3SecurityEnabled =  s;
    }
    

    /**
     * Get an Snmpv3User object using the specified user name from the user list.
     * @param user_name The user name.
     */
    public Snmpv3User getSnmpv3User (String user_name) {
        // Returns the first user whose name equals user_name exactly, or null when the list is
        // null, empty or has no match. Each element must be an Snmpv3User with a non-null name, or
        // the cast or the equals call throws.
        Snmpv3User user = null;
        if (snmpv3UserList != null) {
            for (Iterator iter = snmpv3UserList.iterator(); iter.hasNext(); ) {
                user = (Snmpv3User)iter.next();
                if (user.getUserName().equals (user_name)) {
                    break;
                }
                // Cleared on each miss so that running off the end returns null instead of the
                // last user examined.
                user = null;
            }
        }
        return user;
    }
  
    
    /**
     * Retrieve the list of users.
     */
    public Vector getSnmpv3UserList () {
        // Returns the stored Vector itself, so changes made through it change this object's list.
        return (snmpv3UserList);
    }


    /**
     * Set the list of users.
     * @param list The user list.
     */
    public void setSnmpv3UserList (Vector list) {
        snmpv3UserList = list;
    }

  
    /**
     * Return maxUsers.
     * @return number of users
     */
    public int getMaxUsers() {
        return maxUsers;
    }


    /**
     * Set maxUsers
     * @param max is the max number of users allowed for this Global Director
     */
    public void  setMaxUsers (int max) {
        // The value is stored as given and is not compared with the current list size.
        maxUsers  = max;
    }


    /**
     * Return true if auth or encrpyt is set for any of the users.
     */
    public boolean needsEncryption() {
        // Stops at the first user with an authentication or privacy phrase; a null or empty list
        // gives false.
        boolean is_sec = false;
        if (snmpv3UserList != null) {
            for (Iterator iter = snmpv3UserList.iterator(); iter.hasNext(); ) {
                Snmpv3User user = (Snmpv3User)iter.next();
                if (user.needsEncryption()) {
                    is_sec = true;
                    break;
                }
            }
        }
        return (is_sec);
    }

}
