/*
 * Fetches one block of up to six members of a named zone, starting at a caller-given index. pack
 * writes the zone name, its length, the start index and the requested count of six after the base
 * header. unpack checks that the response echoes the same zone name and start index, then turns
 * each 12-byte member entry into a lowercase hex string according to its type byte. memberList is
 * rebuilt on each accepted response and is null before one. getEndOfData reports the device's
 * last-block flag.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

import java.util.Vector;

/*
 * This message retrieves the member list of a zone. Zone names of up to 64
 * characters are supported.
 *
 * The zone member list is returned one block at a time. A block is defined as
 * the maximum number of members that can be returned in one message (six).
 */
public class UtilMsgGetZoneMembers extends UtilMsgConfig
{
    String              zoneName;
    int                 startIndex;
    Vector<String>      memberList    = null;
    boolean             endOfData     = false;

    /**
     * Payload layout: name length at 0, name at 4 to 67, start index at 68 and 69, member count at
     * 70, status at 71, end-of-data flag at 72, and member entries from 76.
     */
    private static final int    GZM_ZONE_NAME_LENGTH_OFFSET = 0;                     // not
                                                                                     // used
    private static final int    GZM_ZONE_NAME_OFFSET        = 4;                     // 64
                                                                                     // bytes
    private static final int    GZM_START_INDEX_OFFSET      = (GZM_ZONE_NAME_OFFSET + 64);
                                                                                     // 2
                                                                                     // bytes
    private static final int    GZM_NUMBER_OF_MEMBERS_OFFSET = GZM_START_INDEX_OFFSET + 2;
                                                                                     // 1
                                                                                     // byte
    private static final int    GZM_STATUS_OFFSET         = (GZM_NUMBER_OF_MEMBERS_OFFSET + 1); // 1
                                                                                                // byte
    private static final int    GZM_END_OF_DATA_OFFSET    = (GZM_STATUS_OFFSET + 1);           // 1
                                                                                               // byte
    private static final int    GZM_MEMBER_LIST_OFFSET    = (GZM_END_OF_DATA_OFFSET + 4);      // 76
    private static final int    GZM_ZONE_NAME_LENGTH      = 64;
    /**
     * Each member entry is 12 bytes: a type byte at the entry start and up to 8 data bytes from
     * entry offset 4.
     */
    private static final int    GZM_MEMBER_LENGTH         = (4 + 8);
    private static final int    GZM_MEMBER_DATA_LENGTH    = 8;
    /**
     * 68 + 2 + 6 = 76, which equals GZM_MEMBER_LIST_OFFSET, so the request carries the fixed
     * fields but no member entries.
     */
    private static final int    GZM_REQ_DATA_LENGTH       = (GZM_START_INDEX_OFFSET + 2 + 6); // strlen(zoneName)
                                                                                              // zoneName
                                                                                              // 64bytes
    private static final int    GZM_RESP_DATA_LENGTH      = 476 + 8;
    private static final int    GZM_EXT_COMMAND           = 0x0305;

    private static final int    MAX_ZONE_MEMBER_ENTRY_PER_UTIL_MSG = 6;

    private static final int    MEMBER_TYPE_N_PORT_NAME     = 1;
    private static final int    MEMBER_TYPE_DOMAIN_ID_PORT  = 2;
    private static final int    MEMBER_TYPE_N_PORT_ADDRESS_ID = 3;
    private static final int    MEMBER_TYPE_NODE_NAME       = 4;

    public UtilMsgGetZoneMembers(UtilDestination destination, UtilEventListener listener,
            String zoneName, int startIndex)
    {
        super(destination, listener, GZM_REQ_DATA_LENGTH, GZM_EXT_COMMAND);
        this.zoneName = zoneName;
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

        dataBuffer[payload_offset + GZM_ZONE_NAME_LENGTH_OFFSET] = (byte) zoneName.length();
        encodeString(zoneName, dataBuffer, payload_offset + GZM_ZONE_NAME_OFFSET,
                GZM_ZONE_NAME_LENGTH + 1);
        // The name encode is allowed 65 bytes, which reaches byte 68, so writing the start index
        // afterwards leaves the start index as the final value there.
        encodeShort(startIndex, dataBuffer, payload_offset + GZM_START_INDEX_OFFSET);
        // Asks for six members, the most one message holds; the response's own count at this
        // offset decides how many entries unpack reads.
        dataBuffer[payload_offset + GZM_NUMBER_OF_MEMBERS_OFFSET] = MAX_ZONE_MEMBER_ENTRY_PER_UTIL_MSG;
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

        // sanity check
        if (recvPayload == null)
        {
            setStatus(105);
            return false;
        }

        if (recvPayload.length == GZM_RESP_DATA_LENGTH)
        {
            // The echoed name must equal the requested one exactly, which ties the response to
            // this request.
            String recvZoneName = decodeString(recvPayload, GZM_ZONE_NAME_OFFSET, GZM_ZONE_NAME_LENGTH);
            // sanity check again
            if (!recvZoneName.equals(zoneName))
            {
                setStatus(105);
                return false;
            }
            int recvStartIndex = decodeShort(recvPayload, GZM_START_INDEX_OFFSET);
            // sanity check again
            if (startIndex != recvStartIndex)
            {
                setStatus(105);
                return false;
            }

            // now start retrieving the data
            endOfData = (recvPayload[GZM_END_OF_DATA_OFFSET] == 1) ? true : false;

            // The end-of-data flag is true only for a byte of exactly 1. The count comes from the
            // response, not from the six requested; a negative count byte skips the loop and
            // leaves an empty list.
            byte numOfLinesInBlock = recvPayload[GZM_NUMBER_OF_MEMBERS_OFFSET];

            // set up the memberlist vector
            memberList = new Vector<String>();

            // now read member data
            for (int i = 0; i < numOfLinesInBlock; i++)
            {
                // Entry i starts at 76 + 12i; entry 2, for example, starts at byte 100 and its
                // data at byte 104.
                int zoneOffset = GZM_MEMBER_LIST_OFFSET + (i * GZM_MEMBER_LENGTH);
                switch (recvPayload[zoneOffset])
                { 
                // Port names, like the node names below, are the 8 data bytes rendered as 16 hex
                // characters.
                case MEMBER_TYPE_N_PORT_NAME: 
                {
                    byte member_data[] = new byte[GZM_MEMBER_DATA_LENGTH];
                    byteCopy(member_data, 0, recvPayload, (zoneOffset + 4), GZM_MEMBER_DATA_LENGTH);
                    String recvMemberData = byteArrayToStr(member_data);
                    memberList.add(recvMemberData);
                    break;
                }

                case MEMBER_TYPE_NODE_NAME: {
                    byte member_data[] = new byte[GZM_MEMBER_DATA_LENGTH];
                    byteCopy(member_data, 0, recvPayload, (zoneOffset + 4), GZM_MEMBER_DATA_LENGTH);
                    String recvMemberData = byteArrayToStr(member_data);
                    memberList.add(recvMemberData);
                    break;
                }
                case MEMBER_TYPE_DOMAIN_ID_PORT:
                {
                    // Two bytes become 4 hex characters: first the byte at entry offset 6, then
                    // the low 8 bits of the 16-bit value at entry offsets 4 and 5, which the byte
                    // cast keeps.
                    byte member_data[] = new byte[2];
                    member_data[0] = recvPayload[GZM_MEMBER_LIST_OFFSET + i * GZM_MEMBER_LENGTH + 6];
                    member_data[1] = (byte) decodeShort(recvPayload, zoneOffset + 4);
                    String recvMemberData = byteArrayToStr(member_data);
                    memberList.add(recvMemberData);
                    break;
                }
                case MEMBER_TYPE_N_PORT_ADDRESS_ID: {
                    byte member_data[] = new byte[3];
                    // The three bytes at entry offsets 5 to 7 become 6 hex characters.
                    byteCopy(member_data, 0, recvPayload, (zoneOffset + 5), 3);
                    String recvMemberData = byteArrayToStr(member_data);   
                    memberList.add(recvMemberData);
                    break;
                }
                
                
                // An unknown type fails the whole unpack with status 105, and memberList keeps the
                // entries already added.
                default:
                {
                    setStatus(105);
                    return false;
                }
                }
            }
        }
        else
        {
            setStatus(105);
            return false;
        }
        return true;
    }


    /**
     * Renders each byte as two lowercase hex digits; a negative byte has 256 added first, so -1
     * gives "ff" and 10 gives "0a".
     */
    private String byteArrayToStr(byte[] member_data)
    {
        String shexa = new String();
        for (int i = 0; i < member_data.length; i++)
        {
            int j = member_data[i];
            if (j < 0)
            {
                j += 256;
            }
            String stmp = Integer.toHexString(j);
            while (stmp.length() < 2)
            {
                stmp = "0" + stmp;
            }
            shexa += stmp;
        }
        return shexa;
    }

    /***********
     * @return Returns the memberList.
     ***********/
    public Vector getMemberList()
    {
        // Returns the stored Vector itself, which is null before an accepted response.
        return memberList;
    }

    /***********
     * @return Returns the number of zone members.
     ***********/
    public int getNumberOfMembers()
    {
        // Throws NullPointerException unless an unpack has passed the name and start-index checks.
        return memberList.size();
    }

    /***********
     * @return Returns the zoneName.
     ***********/
    public String getZoneName()
    {
        return zoneName;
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
