package com.rennemex.device.fcfabric.util;

/**
 * This class is intended to work as a base class for all get and set messages.
 * It will call the superclass to prepare the standard header and then
 * add the extended command word followed by the data associated with the
 * command. At the end it will calculate and fill in the checksum.
 */
public abstract class UtilMsgConfig extends UtilMessage {
    /*-----------------------------------------------------------------------*
     * Constants
     *-----------------------------------------------------------------------*/
    protected static final int UM_CONFIG_COMMAND = 0x0030;
    protected static final int UM_EXT_COMMAND_OFFSET = 0;
    protected static final int UM_CONFIG_DATA_OFFSET = 4;

    /*-----------------------------------------------------------------------*
     * Instance data
     *-----------------------------------------------------------------------*/
    protected int extCommand;

    /*-----------------------------------------------------------------------*
     * Methods
     *-----------------------------------------------------------------------*/

    /**
     * @param destination The IPAddress and port number to send the request
     * to.
     * @param eventListener The UtilEventListener that is to be notified
     * when this message completes.
     * @param dataLength The data length required of the message.
     * @param extCommand The extended command word.
     */
    public UtilMsgConfig(UtilDestination destination,
            UtilEventListener eventListener,
            int dataLength,
            int extCommand) {
        super(destination, UM_CONFIG_COMMAND, eventListener, dataLength);
        this.extCommand = extCommand;
    }

    /** Return the extended command. */
    public int getExtCommand() {
        return extCommand;
    }
    
    /**
     * This command will set the header information and checksum into a
     * byte array.
     * @return true if pack was successful or false, meaning
     * that the status is now set to reflect this failure.
     */
    public boolean pack() {
        // Call superclass to set up various data
        if (!super.pack()) {
            return(false);
        }

        // Set the extended command word
        int offset = (getSendPayloadDataOffset() - UM_CONFIG_DATA_OFFSET);
        encodeInt(extCommand, dataBuffer, offset);

        // Calculate and set the checksum
        encodeAndCalcCheckSum();

        return(true);
    }

    /**
     * Check that the extended command is what it is expected to be to 
     * verify that the response is a response to the desired command.
     * @return true of unpack was successful or false otherwise,
     *  meaning that the status is now set to reflect this failure.
     */
    public boolean unpack() {
        if (!super.unpack()) {
            return(false);
        }

        byte[] data = super.getResponsePayloadData();
        /*
         * Check to see if there is data and that it has at least 4 bytes
         */
        if (data == null || 
                data.length < UM_CONFIG_DATA_OFFSET) {
            setStatus(105);
            return(false);
        }
        /*
         * Check to see that this is our response
         */
        int extCommand = decodeInt(data, UM_EXT_COMMAND_OFFSET);
        if (extCommand != this.extCommand) {
            setStatus(105);            
            return(false);
        }
        return(true);
    }

    /**
     * Adjust for the configuration data header.
     */
    protected void setDataLength(int dataLength) {
        super.setDataLength(dataLength + UM_CONFIG_DATA_OFFSET);
    }

    /**
     * Return a byte array containing the actual data returned from the
     * request, without the extended command word. If the extended command
     * does not match, the status is set to an error and null is returned.
     */
    public byte[] getResponsePayloadData() {
        byte[] all = super.getResponsePayloadData();
        if (all != null) {
            int extCommand = decodeInt(all, UM_EXT_COMMAND_OFFSET);
            if (extCommand != this.extCommand) {
                setStatus(105);            
                return(null);
            }
            byte[] data = new byte[all.length - UM_CONFIG_DATA_OFFSET];
            for (int i = 0; i < data.length; i++) {
                data[i] = all[i + UM_CONFIG_DATA_OFFSET];
            }
            return(data);
        }
        return(null);
    }

    /**
     * Return the offset to which the data should be set by the set
     * command, past the extended command word.
     */
    public int getSendPayloadDataOffset() {
        int offset = super.getSendPayloadDataOffset();
        if (offset != -1) {
            offset += UM_CONFIG_DATA_OFFSET;
        }
        return(offset);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append("CONFIG MESSAGE");
        return(sb.toString());
    }
}
