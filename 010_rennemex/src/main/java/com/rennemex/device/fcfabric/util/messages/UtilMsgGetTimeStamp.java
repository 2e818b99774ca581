/*
 * Requests the device timestamp with a request that carries no payload and decodes a single 4-byte
 * value from the response. It extends UtilMessage directly and passes the command before the
 * listener. pack adds nothing beyond the base header.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/*
 * This class is responsible for encoding a request and decoding a response for
 * get timestamp.
 */

public class UtilMsgGetTimeStamp extends UtilMessage
{
    int                 timestamp;

    static final int    UM_GTS_TIME_STAMP_OFFSET = 0;
    protected static final int UM_GTS_COMMAND = 0x35;
    protected static final int UM_MW_REQ_DATA_LENGTH = 0;
    protected static final int UM_MW_RESP_DATA_LENGTH = 4;

    /***********
     * Constructor.
     ***********/
    public UtilMsgGetTimeStamp(UtilDestination destination, UtilEventListener listener)
    {
        super(destination, UM_GTS_COMMAND, listener, UM_MW_REQ_DATA_LENGTH);
    }

    public boolean getIsSetCommand()
    {
        return false;
    }

    public boolean setGetCommand()
    {
        return true;
    }

    public boolean setSetCommand()
    {
        return false;
    }

    public boolean pack()
    {
        // pack the UM_HDR

        if (!super.pack())
        {
            return false;
        }

        // nothing to add for this API

        return true;
    }

    public boolean unpack()
    {

        if (!super.unpack())
        {
            return false;
        }

        // ok now unpack the data portion
        byte[] recvPayload = getResponsePayloadData();

        // sanity checking
        if (recvPayload != null)
        {
            if (recvPayload.length < UM_MW_RESP_DATA_LENGTH)
            {
                setStatus(105);
                return false;
            }
            // Only the first 4 bytes are read and kept as a signed int; a payload longer than 4
            // bytes is accepted and the extra bytes are ignored.
            timestamp =
            
                               decodeInt(recvPayload, UM_GTS_TIME_STAMP_OFFSET);

            
            return true;
        }
        else
        {
            // A null payload fails with status 105, just as a short one does.
            setStatus(105);
            return false;
        }
    }

    /**
     * Returns 0 until an unpack succeeds, since nothing else sets the field.
     */
    public int getTimeStamp()
    {
        return timestamp;
    }
}
