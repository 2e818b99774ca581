package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/**
 * Gets or sets RSCN suppression, one byte per port. The no-argument constructor starts in set
 * mode, the two-argument one in get mode.
 */
public class UtilMsgRscn extends UtilMessage {
    byte[] rscnSuppression = null;
    int portCount;
    public static final int GET_COMMAND = 39;
    public static final int SET_COMMAND = 40;
    public static final int GET_DATA_LENGTH = 0;
    /**
     * Initial set length only; setPortCount and setRscnSuppression replace it with the port count.
     */
    public static final int SET_DATA_LENGTH = 0x10;

    public UtilMsgRscn()
    {
        super(null, UtilMsgRscn.SET_COMMAND, null, UtilMsgRscn.SET_DATA_LENGTH);
    }

    public UtilMsgRscn(UtilDestination destination, UtilEventListener event)
    {
        super(destination, UtilMsgRscn.GET_COMMAND, event, UtilMsgRscn.GET_DATA_LENGTH);
    }

    public boolean setSetCommand() {
        // Leaves the data length alone. setPortCount and setRscnSuppression set the length first
        // and then call this.
        command = SET_COMMAND;
        return true;
    }

    public boolean setGetCommand() {
        command = GET_COMMAND;
        // A get sends no payload, so the length is forced to zero.
        setDataLength(UtilMsgRscn.GET_DATA_LENGTH);
        return true;
    }

    public boolean getIsSetCommand() {
        return (command == SET_COMMAND);
    }

    public boolean pack() {
        if(super.pack() == false)
        {
            return(false);
        }

        // Get requests carry no payload, and no checksum call is made for them.
        if(command == SET_COMMAND)
        {
            // fill in the payload with rscn suppression data
            int rscnOffset = getSendPayloadDataOffset();

            // Copies portCount bytes, so rscnSuppression must hold at least that many and the data
            // length must cover them.
            for(int i = 0; i < portCount; i++)
            {
                dataBuffer[i + rscnOffset] = rscnSuppression[i];
            }

            // calculate the LRC
            encodeAndCalcCheckSum();
        }
        return(true);
    }

    public boolean unpack() {
        if(super.unpack() == false)
        {
            return(false);
        }

        // get the data and array size
        byte[] rsData = getResponsePayloadData();

        // make sure that the data and rscnSuppression array is valid
        if((rsData == null) || (getIsSetCommand() == true))
        {

            // unpack something only if this is the ack of a set response
            if(getIsSetCommand() == false)
            {

                // this is a non valid unpack
                setStatus(105);
                // Reached only for a get with no payload; status 105 marks the failed unpack.
                return(false);
            }
            else
            {

                // this was a set ack
                return(true);
            }
        }

        // there is something in payload so save it
        if(rsData.length >= portCount)
        {
            // The stored array and portCount take the response's size, replacing what was set
            // before.
            rscnSuppression = new byte[rsData.length];

            // get the port count
            portCount = rsData.length;

            // copy the rscn data to global array
            for(int i = 0; i < portCount; i++)
            {
                rscnSuppression[i] = rsData[i];
            }
        }

        return(true);
    }

    public void setPortCount(int portCount) {
        this.portCount = portCount;
        setDataLength(this.portCount);
        // Setting any port count switches the message to set mode.
        setSetCommand();
    }

    public int getPortCount() {
        return portCount;
    }

    public void setRscnSuppression(byte[] rscnSuppression) {
        this.rscnSuppression = rscnSuppression;
        // A null array throws here, because its length is read.
        this.portCount = rscnSuppression.length;
        this.setDataLength(this.portCount);
        setSetCommand();
    }

    public byte[] getRscnSuppression() {
        return rscnSuppression;
    }

    /**
     * An index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public byte getRscnSuppression(int index) {
        return(rscnSuppression[index]);
    }

    public String toString()
    {
        return super.toString() + new String("RSCN " +
            (((getIsSetCommand() == true) ? "SET" : "GET")));
    }
}
