/*
 * Fetches one block of up to five zone names from a named zone set, starting at a caller-given
 * index. pack writes the set name, its length, the start index and the requested count of five
 * after the base header. unpack accepts only a 436-byte payload that echoes the same set name and
 * start index, and records the end-of-data flag. It then decodes one 64-byte name from each
 * 72-byte entry into zoneList, which stays null until an unpack passes these checks.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

import java.util.Vector;

/*
 * This message retrieves the zones in a zone set. Zone set names of up to 64
 * characters are supported.
 *
 * The zone list is returned one block at a time; a block is defined as five
 * zones.
 */
public class UtilMsgGetZonesInAZoneSet extends UtilMsgConfig
{
    String              zoneSetName;
    byte         startIndex;
    Vector<String>      zoneList     = null;
    boolean             endOfData    = false;

    /**
     * Payload layout: name length at 0, set name at 4 to 67, start index at 68, zone count at 69,
     * end-of-data flag at 70 and 71, and zone entries from 72.
     */
    private static final int    GZZS_ZONE_SET_NAME_LENGTH_OFFSET = 0;    // not
                                                                         // used
    private static final int    GZZS_ZONE_SET_NAME_OFFSET   = 4;         // 64
                                                                         // bytes
    private static final int    GZZS_START_INDEX_OFFSET     = (GZZS_ZONE_SET_NAME_OFFSET + 64); // 1
                                                                                                // byte
    private static final int    GZZS_NUMBER_OF_ZONES_OFFSET = (GZZS_START_INDEX_OFFSET + 1); // 1
                                                                                             // byte
    private static final int    GZZS_END_OF_DATA_OFFSET     = (GZZS_NUMBER_OF_ZONES_OFFSET + 1); // 2
                                                                                                 // bytes
    private static final int    GZZS_ZONE_LIST_OFFSET       = (GZZS_END_OF_DATA_OFFSET + 2); // 5
                                                                                             // x
                                                                                             // 72
                                                                                             // bytes
    private static final int    GZZS_STATUS_OFFSET          = 507;
    /**
     * Each entry is 72 bytes: a byte at the entry start, a type byte at offset 4, and the 64-byte
     * zone name from offset 8.
     */
    private static final int    GZZS_ZONE_LENGTH            = 72;
    private static final int    GZZS_ZONE_NAME_LENGTH       = 64;
    /**
     * 4 + 64 + 1 + 3 = 72, the same as the start of the zone list, so the request carries only the
     * fixed fields.
     */
    private static final int    GZZS_REQ_DATA_LENGTH        = (GZZS_ZONE_SET_NAME_OFFSET + 64 + 1 + 3);
    /**
     * 72 bytes of fixed fields plus five 72-byte entries make 432; unpack requires a payload of
     * exactly 436 bytes.
     */
    private static final int    GZZS_RESP_DATA_LENGTH       = 436;
    private static final int    GZZS_EXT_COMMAND            = 0x0304;

    private static final int    MAX_ZONE_ENTRY_PER_UTIL_MSG = 5;

    /***********
     * Constructor.
     ***********/
    public UtilMsgGetZonesInAZoneSet(UtilDestination destination, UtilEventListener listener,
                                     String zoneSetName, byte startIndex)
    {
        super(destination, listener, GZZS_REQ_DATA_LENGTH, GZZS_EXT_COMMAND);
        this.zoneSetName = zoneSetName;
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

        // ok still need to pack the data portion
        int payload_offset = getSendPayloadDataOffset();

        dataBuffer[payload_offset + GZZS_ZONE_SET_NAME_LENGTH_OFFSET] = (byte) zoneSetName.length();
        // The zone-name length constant sets the limit here, since both names use 64-byte fields.
        // The 65-byte allowance reaches byte 68, which the start index written next then sets.
        encodeString(zoneSetName, dataBuffer, payload_offset + GZZS_ZONE_SET_NAME_OFFSET,
                     GZZS_ZONE_NAME_LENGTH + 1);
        dataBuffer[payload_offset + GZZS_START_INDEX_OFFSET] = startIndex;
        dataBuffer[payload_offset + GZZS_NUMBER_OF_ZONES_OFFSET] = MAX_ZONE_ENTRY_PER_UTIL_MSG;
        encodeAndCalcCheckSum();

        return true;
    }

    public boolean unpack()
    {

        if (!super.unpack())
        {
            return false;
        }

        // begin unpacking the opaque data portion
        byte[] recvPayload = getResponsePayloadData();

        // sanity checking
        if (recvPayload == null)
        {
            setStatus(105);
            return false;
        }

        if (recvPayload.length == GZZS_RESP_DATA_LENGTH)
        {
            String recvZoneSetName = decodeString(recvPayload, GZZS_ZONE_SET_NAME_OFFSET,
                                                  GZZS_ZONE_NAME_LENGTH);
            // sanity check again
            if (!recvZoneSetName.equals(zoneSetName))
            {
                setStatus(105);
                return false;
            }

            // sanity check again
            if (startIndex != recvPayload[GZZS_START_INDEX_OFFSET])
            {
                // Both sides are signed bytes, so any start index the device echoes unchanged
                // passes, including values above 127.
                setStatus(105);
                return false;
            }

            // now start retrieving the data
            endOfData = (recvPayload[GZZS_END_OF_DATA_OFFSET] == 1) ? true : false;

            // endOfData is true only when the flag byte is exactly 1. The count read here comes
            // from the response, not from the five requested, and it decides how many entries are
            // read.
            byte numOfLinesInBlock = recvPayload[GZZS_NUMBER_OF_ZONES_OFFSET];

            // set up the zonelist vector
            zoneList = new Vector<String>();
            // now read zone names
            for (int i = 0; i < numOfLinesInBlock; i++)
            {
                byte zoneLength = recvPayload[GZZS_ZONE_LIST_OFFSET + i * GZZS_ZONE_LENGTH];
                byte type = recvPayload[GZZS_ZONE_LIST_OFFSET + i * GZZS_ZONE_LENGTH + 4];
                // The name of entry i starts at 72 + 72i + 8; for entry 1 that is byte 152.
                String recvZoneName = decodeString(recvPayload, GZZS_ZONE_LIST_OFFSET + i
                                                                * GZZS_ZONE_LENGTH + 8,
                                                   GZZS_ZONE_NAME_LENGTH);
                zoneList.add(recvZoneName);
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
     * @return Returns the i-th zone name.
     ***********/
    public String getZone(int i)
    {
        // Returns null before a successful unpack or for an index outside the list.
        if ((zoneList != null) && (i >= 0) && (i <= zoneList.size() - 1))
        {
            return zoneList.elementAt(i);
        }
        return null;
    }

    /***********
     * @return Returns the number of zones.
     ***********/
    public int getNumberOfZones()
    {
        // Requires a successful unpack, since zoneList is null until then.
        return zoneList.size();
    }

    /***********
     * @return Returns the zoneSetName.
     ***********/
    public String getZoneSetName()
    {
        return zoneSetName;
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
        return startIndex;
    }
}
