/*
 * Requests the name of the active zone set and reads a fixed 76-byte response. The request has no
 * data, so pack only builds the UtilMsgConfig header. unpack runs the base unpack first, then
 * checks the payload length and the status byte before decoding the name. The name goes into
 * activeZoneSetName, which getActiveZoneSetName returns and which stays null until an unpack
 * succeeds.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/*
 * This message retrieves the name of the active zone set. Zone set names of up
 * to 64 characters are supported.
 */
public class UtilMsgGetActiveZoneSet extends UtilMsgConfig
{
    String activeZoneSetName;
    private static final int    GAZS_NUMBER_OF_ZONES_OFFSET = 0;
    private static final int    GAZS_ZONE_SET_NAME_LENGTH_OFFSET = 4;   // not used
    private static final int    GAZS_ZONE_SET_NAME_OFFSET = 8;          // 64 bytes
    /**
     * Equals 75, the last byte of the 76-byte response, since 8 + 64 + 3 = 75.
     */
    private static final int    GAZS_STATUS_OFFSET = (GAZS_ZONE_SET_NAME_OFFSET + 64 + 3);
    private static final int    GAZS_ZONE_SET_NAME_LENGTH = 64;
    private static final int    GAZS_REQ_DATA_LENGTH = 0; // request carries no data
    /**
     * 12 bytes of fixed fields plus the 64-byte name give 76; unpack rejects a payload of any
     * other length with status 105.
     */
    private static final int    GAZS_RESP_DATA_LENGTH = (12 + GAZS_ZONE_SET_NAME_LENGTH);
    private static final int    GAZS_EXT_COMMAND = 0x306;

    /***********
     * Constructor.
     ***********/
    public UtilMsgGetActiveZoneSet(UtilDestination destination, UtilEventListener listener)
    {
        super(destination, listener, GAZS_REQ_DATA_LENGTH, GAZS_EXT_COMMAND);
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
        // pack the ext hdr
        if (!super.pack())
        {
            return false;
        }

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
        if ((recvPayload == null) || (recvPayload.length != GAZS_RESP_DATA_LENGTH))
        {
            setStatus(105);
            return false;
        }

        // A status below 20 counts as success; any other value fails with status 105 and leaves
        // activeZoneSetName as it was.
        if (recvPayload[GAZS_STATUS_OFFSET] < 20)
        {
            activeZoneSetName = decodeString(recvPayload, GAZS_ZONE_SET_NAME_OFFSET,
                    GAZS_ZONE_SET_NAME_LENGTH);
            return true;
        }
        else
        {
            setStatus(105);
            return false;
        }
    }

    /***********
     * @return Returns the activeZoneSetName.
     ***********/
    public String getActiveZoneSetName()
    {
        return activeZoneSetName;
    }
}
