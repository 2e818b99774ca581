package com.rennemex.device.fcfabric.util;

import com.rennemex.util.Md5Crypt;

 /**
 * This class will manage the Login Request Message send to the switch.
 *
 */

public class UtilMsgLoginRequest extends UtilMsgConfig {
    /*------------------------------------------------------------------------*
    * Member strings used in this message
    *-----------------------------------------------------------------------*/
    UtilAgent agent;
    String userName; 
    byte[] passNotEncrypted; 
    byte[] passEncrypted;
    
    int magicNumber;
    byte loginLevel;
    byte loginStatus;

    /*------------------------------------------------------------------------*
     * Constants
     *-----------------------------------------------------------------------*/
    private static final int LR_MAGIC_NUMBER_OFFSET = 0;
    private static final int LR_MAGIC_NUMBER_COMPATIBILITY_OFFSET = 6;
    private static final int LR_USER_NAME_OFFSET = 8;
    /** i.e. 8 bytes + 64 bytes */
    private static final int LR_PASSWORD_OFFSET = 72;

    private static final int LR_LOGIN_LEVEL_OFFSET = 0;
    private static final int LR_LOGIN_STATUS_OFFSET = 1;

    /**
     * Length of the request info.  This includes 8 bytes for the magic
     * number, the compatibility byte and reserved bytes, and then 64 bytes
     * each for the user name and password.
     */
    private static final int LR_REQ_DATA_LENGTH = 136;

    /**
     * The response data length is one word.  The first byte will be
     * the login level and the second byte will be the login status.
     */
    private static final int LR_RESP_DATA_LENGTH = 4;

    private static final int LR_USER_NAME_DATA_LENGTH = 64;
    
    private static final int LR_PASSWORD_DATA_LENGTH = 64;

    private static final int LR_EXT_COMMAND = 0x0502;

    /*-------------------------------------------------------------------------*
     * Methods
     *-------------------------------------------------------------------------*/

    /**
     * Construct the Login Request Message.
     */
    public UtilMsgLoginRequest(UtilDestination destination,
            UtilEventListener eventListener,
            String userName,
            String password,
            int magicNumber,
            UtilAgent agent) {
        super(destination, eventListener, LR_REQ_DATA_LENGTH, LR_EXT_COMMAND);
        this.userName = userName; 
        this.magicNumber = magicNumber;

        // Save as bytes for SSL connections
        this.passNotEncrypted = new byte[password.length()];
        char[] pArray = password.toCharArray();
        for (int i = 0; i < this.passNotEncrypted.length; i++) {
            this.passNotEncrypted[i] = (byte)pArray[i];
        }
        
        // Save as encrypted password for non SSL connections
        this.passEncrypted = Md5Crypt.crypt(password);
        this.agent = agent;
    }


    /**
     * Indicate that this is a get command.
     */
    public boolean getIsSetCommand() {
        return(false);
    }

    /**
     * Mark this as a get command.
     */
    public boolean setGetCommand() {
        return(true);
    }

    /**
     * This is not a set command.
     */
    public boolean setSetCommand() {
        return(false);
    }

    /**
     * Send the message even if destination is not reachable.
     */
    public boolean sendEvenIfUnreachable() {
        return(true);
    }

    /**
     * This command will store the magic number and user name and password
     * into the outgoing byte array.
     * @return true if pack was successful or false, meaning
     * that the status is now set to reflect this failure.
     */
    public boolean pack() {
        // call superclass to set up various data
        if (!super.pack()) {
            return(false);
        }

        int offset = getSendPayloadDataOffset();

        // store the magic number
        encodeInt(magicNumber, dataBuffer, offset + LR_MAGIC_NUMBER_OFFSET);

        // store a 1 for the compatibility indicator
        dataBuffer[offset + LR_MAGIC_NUMBER_COMPATIBILITY_OFFSET] = 1;

        // store the user name
        encodeString(userName,
                dataBuffer,
                offset + LR_USER_NAME_OFFSET,
                LR_USER_NAME_DATA_LENGTH + 1);

        // store the password
        if (agent.isSslConnection()) {
            // SSL connections send the password unhashed
            System.arraycopy(passNotEncrypted,
                    0, 
                    dataBuffer,
                    offset + LR_PASSWORD_OFFSET,
                    Math.min(passNotEncrypted.length,
                            LR_PASSWORD_DATA_LENGTH));
        } else {
            // Non SSL connections send encrypted passwords
            System.arraycopy(passEncrypted,
                    0, 
                    dataBuffer,
                    offset + LR_PASSWORD_OFFSET,
                    passEncrypted.length);

        }

        // Calculate and set the checksum

        encodeAndCalcCheckSum();

        return(true);
    }

    /**
     * Parse the response for the login information.
     * @return true if unpack was successful or false otherwise,
     *  meaning that the status is now set to reflect this failure.
     */
    public boolean unpack() {
        if (!super.unpack()) {
            return(false);
        }
        byte[] response = getResponsePayloadData();

        if (response != null) {
            if (response.length == LR_RESP_DATA_LENGTH) {
                // Get the login level.
                loginLevel = response[LR_LOGIN_LEVEL_OFFSET];

                // Get the login status
                loginStatus = response[LR_LOGIN_STATUS_OFFSET];

                return(true);
            }
        }
        setStatus(105);
        return(false);
    }

    /**
     * Method to get the loginLevel byte
     */
    public byte getLoginLevel() {
        return(loginLevel);
    }

    /**
     * Method to get the loginStatus byte.
     */
    public byte getLoginStatus() {
        return(loginStatus);
    }

    public String getUserName() {
        return(userName);
    }

}
