package com.rennemex.device.fcfabric.util;

/**
 * This class sets up a set message for the Flash Load Command.  Each
 * packet carries a sequence number, the buffer length, the total length
 * of the load data and a chunk of the load data.
 */
public class UtilMsgFlashLoad extends UtilMessage {
    /*---------------------------------------------------------------------------------------*
     * Constants and Definitions
     *---------------------------------------------------------------------------------------*/

    /**
     * Code to use this command.
     */
    public final static int FLASH_LOAD_CMD = 0x000E;
    
    /**
     * Default buffer length.
     */
    public final static int DEF_BUF_LEN = 256;


    /**
     * Time out for first packet that should indicate whether this load
     * should be even attempted.
     */
    public final static int FIRST_PKT_TOV = 2000;

    /**
     * Constants for use in the send buffer.  The header info will
     * be packed as two shorts followed by an int.
     */
    public final static int SEQ_NUM_OFFSET = 0;
    public final static int BUF_LEN_OFFSET = 2;
    public final static int TOTAL_LEN_OFFSET = 4;
    public final static int BUFFER_OFFSET = 8;

    public final static int DEF_DATA_LEN = BUFFER_OFFSET + DEF_BUF_LEN;

    /*---------------------------------------------------------------------------------------*
     * Data members
     *---------------------------------------------------------------------------------------*/

    /**
     * User provided data from the file (i.e. Flash Load Data) 
     */
    private byte[] buffer;

    /**
     * Sequence Number and buffer length will be read or written
     * in two bytes.
     */
    private int seqNum;

    /**
     * Total length of the data to be loaded in bytes
     */
    private int totalLen;

    /**
     * Buffer length available in controller.
     */
    private int bufLen = 256;

    /*----------------------------------------------------------------------------------------*
     * Public Methods
     *----------------------------------------------------------------------------------------*/
    public UtilMsgFlashLoad() {
        super(null, FLASH_LOAD_CMD, null, DEF_DATA_LEN);
    }

    public UtilMsgFlashLoad(UtilDestination destination,
        UtilEventListener eventListener,
        int totalLen,
        int bufLen) {
        super(destination, FLASH_LOAD_CMD, eventListener, BUFFER_OFFSET + bufLen);

        setTotalLen(totalLen);
        setBufLen(bufLen);
    }


    /**
     * Set the set command
     */
    public boolean setSetCommand() {
        return(true);
    }

    /**
     * Set the get command
     */
    public boolean setGetCommand() {
        return(false);
    }

  
    /**
     * Indicate that this is a set command.
     */
    public boolean getIsSetCommand() {
        return(true);
    }

    /**
     * This command will construct the Flash Load header and append with this
     * data.
     * @return true if pack was successful or false, meaning
     * that the status is now set to reflect this failure.
     */
    public boolean pack() {

        if (!super.pack()) {
            return(false);
        }
        int offset = getSendPayloadDataOffset();
        
        encodeShort(seqNum, dataBuffer, offset + SEQ_NUM_OFFSET);
        encodeShort(bufLen, dataBuffer, offset + BUF_LEN_OFFSET);
        encodeInt(totalLen, dataBuffer, offset + TOTAL_LEN_OFFSET);
        encodeBytes(buffer, dataBuffer, offset + BUFFER_OFFSET);

        // Calculate and set the checksum

        encodeAndCalcCheckSum();

        return(true);
    }

    /**
     * Utility method to handle unpacking commands.
     * @return true of unpack was successful or false otherwise,
     *  meaning that the status is now set to reflect this failure.
     */
    public boolean unpack() {
        if (!super.unpack()) {
            return(false);
        }
        boolean retValue = false;
        
        int status = getStatus();
        if (status == 103) {
            retValue = true;
        }
        
        return(retValue);
    }

    /**
     * Method called by application to save data to transmit.
     */
    public void setBuffer(byte[] buffer) {
        this.buffer = new byte[buffer.length];
        System.arraycopy(buffer, 0, this.buffer, 0, this.buffer.length);
    }

   /**
     * Set the sequence number.
     */
    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    /**
     * Return the sequence number of a received command.
     */
    public int getSeqNum() {
        return(seqNum);
    }

    /**
     * Set the total length of the data to be sent.
     */
    public void setTotalLen(int totalLen) {
        this.totalLen = totalLen;
    }

    /**
     * Return the total length of the data to be sent.
     */
    public int getTotalLen() {
        return(totalLen);
    }


    /**
     * Set the buffer length of the data to be sent
     */
    public void setBufLen(int bufLen) {
        this.bufLen = bufLen;
    }

    /**
     * Return the buffer length size.
     */
    public int getBufLen() {
        return(bufLen);
    }

}
