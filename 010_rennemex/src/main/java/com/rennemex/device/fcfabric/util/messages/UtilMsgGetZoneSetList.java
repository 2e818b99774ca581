/*
 * Fetches one block of zone set names, asking for six entries from a caller-given start index.
 * pack writes the start index and the count six into the request payload, then runs the encoding
 * and checksum step. unpack accepts only a 440-byte reply that echoes the same start index and
 * carries a status byte below 20, and it then decodes each entry's 64-byte name into a new list.
 * Until a successful unpack, endOfData stays true and the list stays null.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

import java.util.Vector;

/*
 * This message retrieves the zone set list. Zone set names of up to 64
 * characters are supported.
 *
 * The zone set list is returned one block at a time. A block is defined as six
 * zone set entries.
 */
public class UtilMsgGetZoneSetList extends UtilMsgConfig
{
    byte          startIndex;
    Vector<String>              zoneSetList  = null;
    boolean                     endOfData    = true;

    private static final int    GZSL_START_INDEX_OFFSET         = 0;     // 1
                                                                         // byte
    private static final int    GZSL_NUMBER_OF_SETS_OFFSET      = 1;     // 1
                                                                         // byte
    private static final int    GZSL_END_OF_DATA                = 2;     // 2
                                                                         // bytes

    private static final int    GZSL_ZONE_SET_LIST_OFFSET       = 4;     // 6X72
                                                                         // bytes
    private static final int    GZSL_ZONE_SET_LIST_STATUS_OFFSET = 439;
    /**
     * Each entry occupies 72 bytes: a 4-byte id, a type byte at +4 and the 64-byte name at +8. Six
     * entries span offsets 4 to 435, which leaves the status byte at 439.
     */
    private static final int    GZSL_ZONE_SET_LENGTH            = 72;
    private static final int    GZSL_ZONE_SET_NAME_LENGTH       = 64;
    /**
     * The request payload is 4 bytes: the start index, the entry count and two further bytes this
     * class does not write.
     */
    private static final int    GZSL_REQ_DATA_LENGTH            = (GZSL_START_INDEX_OFFSET + 1 + 3);
    private static final int    GZSL_RESP_DATA_LENGTH           = (GZSL_ZONE_SET_LIST_STATUS_OFFSET + 1);
                                                                                                     // 1
                                                                                                     // byte
    private static final int    GZSL_EXT_COMMAND                = 0x0303;

    private static final int    MAX_ZONE_SET_ENTRY_PER_UTIL_MSG = 6;

    /***********
     * Constructor.
     ***********/
    public UtilMsgGetZoneSetList(UtilDestination destination, UtilEventListener listener,
                                 byte startIndex)
    {
        super(destination, listener, GZSL_REQ_DATA_LENGTH, GZSL_EXT_COMMAND);
        this.startIndex = startIndex;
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
        if (!super.pack())
        {
            return false;
        }

        // ok now pack the data portion
        int payload_offset = getSendPayloadDataOffset();
        dataBuffer[payload_offset + GZSL_START_INDEX_OFFSET] = startIndex;
        dataBuffer[payload_offset + GZSL_NUMBER_OF_SETS_OFFSET] = MAX_ZONE_SET_ENTRY_PER_UTIL_MSG;
        // Runs after both payload bytes are set so the encoded message includes them.
        encodeAndCalcCheckSum();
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
        if (recvPayload == null)
        {
            setStatus(105);
            return false;
        }

        if (recvPayload.length == GZSL_RESP_DATA_LENGTH)
        {
            // sanity checking again
            if (startIndex != recvPayload[GZSL_START_INDEX_OFFSET])
            {
                setStatus(105);
                return false;
            }

            byte recvStatus = recvPayload[GZSL_ZONE_SET_LIST_STATUS_OFFSET];
            // The status byte is signed, so values from 0x80 up read as negative and also pass
            // this check.
            if (recvStatus < 20)
            {
                // now start retrieving the data
                int numOfLinesInBlock = recvPayload[GZSL_NUMBER_OF_SETS_OFFSET];
                // Only the first of the two end-of-data bytes is examined, and only the value 1
                // marks end of data.
                endOfData = (recvPayload[GZSL_END_OF_DATA] == 1) ? true : false;

                // set up the zone set vector
                zoneSetList = new Vector<String>();

                // now read zoneset name
                for (int i = 0; i < numOfLinesInBlock; i++)
                {
                    int id = decodeInt(recvPayload, GZSL_ZONE_SET_LIST_OFFSET + i
                                                   * GZSL_ZONE_SET_LENGTH);
                    byte type = recvPayload[GZSL_ZONE_SET_LIST_OFFSET + i * GZSL_ZONE_SET_LENGTH
                                            + 4];
                    // Entry i's name starts at 4 + i * 72 + 8; for i = 2 that is offset 156, read
                    // for 64 bytes.
                    String recvZoneSetname = decodeString(recvPayload, GZSL_ZONE_SET_LIST_OFFSET
                                                                       + i * GZSL_ZONE_SET_LENGTH
                                                                       + 8, GZSL_ZONE_SET_NAME_LENGTH);

                    zoneSetList.add(recvZoneSetname);
                }
            }
            else
            {
                setStatus(105);
                return false;
            }
        }
        else
        {
            setStatus(105);
            return false;
        }

        return true;
    }

    /***********
     * @return Returns the i-th zone set name.
     ***********/
    public String getZoneSet(int i)
    {
        // Returns null for any index outside the list and whenever no successful unpack has built
        // the list.
        if ((zoneSetList != null) && (i >= 0) && (i <= zoneSetList.size() - 1))
        {
            return zoneSetList.elementAt(i);
        }
        return null;
    }

    /***********
     * @return Returns the number of zone sets.
     ***********/
    public int getNumberOfZoneSets()
    {
        return zoneSetList.size();
    }

    /***********
     * @return Returns the End Of Data markers
     ***********/
    public boolean getEndOfData()
    {
        return endOfData;
    }

    /***********
     * @return Returns the Start Index in the GET.
     ***********/
    public int getStartIndex()
    {
        // The stored byte is sign-extended, so a start index of 0xC8 is returned as -56.
        return startIndex;
    }
}
