/*
 * Reads the 38 counters of one port. The constructor stores the port number, and pack writes it
 * into the first payload byte after the base header before calling encodeAndCalcCheckSum. unpack
 * checks that the response echoes the same port, then decodes each 4-byte counter into a long. The
 * counters array stays null until an unpack succeeds, so before then getCounters answers -1 and
 * toString prints null. The public index constants name positions in that array for callers of
 * getCounters.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/*
 * This message returns the values of 38 port related counters.
 */
public class UtilMsgGetAllPortCounters extends UtilMsgConfig
{
    byte                    portNumber;
    long[]                  counters            = null;

    private static final int GPC_NUMBER_OF_COUNTERS = 38;
    private static final int GPC_PORT_NUMBER_OFFSET = 0; // 1 byte
    private static final int GPC_COUNTERS_OFFSET = 4;    // 152 bytes
    private static final int GPC_REQ_DATA_LENGTH = 4;
    /**
     * 4 + 4 × 38 = 156 bytes: the echoed port number at offset 0, then 38 four-byte counters from
     * offset 4.
     */
    private static final int GPC_RESP_DATA_LENGTH = (GPC_COUNTERS_OFFSET + 4 * GPC_NUMBER_OF_COUNTERS);
    private static final int GPC_EXT_COMMAND = 0x5f;

    // indexes into the counter array
    public static final int IN_FRAMES = 0;
    public static final int OUT_FRAMES = 1;
    public static final int DISCARDED_FRAMES = 2;
    public static final int BUSY_FRAMES = 3;
    public static final int REJECTED_FRAMES = 4;
    public static final int LINK_FAILURES = 5;
    public static final int PROTOCOL_ERRORS = 7;
    public static final int INVALID_TX_WORDS_RECV = 8;
    public static final int CRC_ERRORS = 9;
    public static final int DELIMITER_ERRORS = 10;
    public static final int ADDRESS_ID_ERRORS = 11;
    public static final int SHORT_FRAME_ERRORS = 25;
    public static final int LONG_FRAME_ERRORS = 26;
    public static final int SMOOTHING_OVERFLOW_ERRORS = 27;

    /***********
     * Constructor.
     ***********/
    public UtilMsgGetAllPortCounters(UtilDestination destination, UtilEventListener listener,
            byte portNumber)
    {
        super(destination, listener, GPC_REQ_DATA_LENGTH, GPC_EXT_COMMAND);
        this.portNumber = portNumber;
    }

    public boolean setSetCommand()
    {
        return false;
    }

    public boolean setGetCommand()
    {
        return true;
    }

    public boolean getIsSetCommand()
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

        // now handle the data portion
        int payload_offset = getSendPayloadDataOffset();
        dataBuffer[payload_offset + GPC_PORT_NUMBER_OFFSET] = portNumber;

        // Called only after the port byte is in place, so the encoding and checksum see the
        // finished payload.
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
        if ((recvPayload == null) || (recvPayload.length < GPC_RESP_DATA_LENGTH))
        {
            setStatus(105);
            return false;
        }

        // A response for a different port fails with status 105, so counters never hold another
        // port's values.
        if (portNumber != recvPayload[GPC_PORT_NUMBER_OFFSET])
        {
            setStatus(105);
            return false;
        }

        // Payloads shorter than 156 bytes were rejected above, so only an exact 156-byte payload
        // is decoded; a longer one fails here.
        if (recvPayload.length == GPC_RESP_DATA_LENGTH)
        {
            counters = new long[GPC_NUMBER_OF_COUNTERS];
            for (int i = 0; i < GPC_NUMBER_OF_COUNTERS; i++)
            {
                // Counter i sits at 4 + 4i; counter 9, for example, is read from bytes 40 to 43.
                counters[i] = decodeUnsignedInt(recvPayload, GPC_COUNTERS_OFFSET + i * 4);
            }
            return true;
        }
        else
        {
            setStatus(105);
            return false;
        }
    }

    /***********
     * @return Returns the port Number.
     ***********/
    public int getPortNumber()
    {
        return portNumber;
    }

    /***********
     * @return Returns the number of counters.
     ***********/
    public int getNumberOfCounters()
    {
        return GPC_NUMBER_OF_COUNTERS;
    }

    /**************
     * @param i offset of a counter to be retrieved
     * @return -1 means an invalid param
     ***************/
    public long getCounters(int i)
    {
        // Returns -1 before a successful unpack, or for an index outside 0 to 37.
        if ((counters == null) || (i < 0) || (i >= counters.length))
        {
            return -1;
        }
        return counters[i];
    }

    /***********
     * @return Returns the copy of counters.
     ***********/
    public long[] getCounterArrayCopy()
    {
        // counters is null until an unpack succeeds, and calling this before then throws
        // NullPointerException.
        long[] returnCounters = new long[counters.length];

        System.arraycopy(counters, 0, returnCounters, 0, counters.length);
        return returnCounters;
    }

    public String toString()
    {
        String S;

        S = super.toString();
        S = new String(S).concat("GET ALL PORT COUNTERS\n" + "portNumber = " + portNumber + "\n"
                + "numberOfCounters = " + GPC_NUMBER_OF_COUNTERS + "\n");

        S = new String(S).concat("Counters = ");
        // Before a successful unpack the line reads "Counters =  null"; after one, every counter
        // is followed by a comma, including the last.
        if (counters != null)
        {
            for (int idx = 0; idx < GPC_NUMBER_OF_COUNTERS; idx++)
            {
                S = new String(S).concat(counters[idx] + ",");
            }
        }
        else
        {
            S += " null";
        }

        S += "\n";

        return S;
    }
}
