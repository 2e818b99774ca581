/*
 * Requests the switch's internal counters with an empty request payload and parses the reply into
 * a counter table. After the base class unpacks the response, unpack reads the ASIC count and
 * ports per ASIC from the first two payload bytes. From these it derives how many 4-byte counters
 * must follow, and it fills the counter array only when the payload length matches exactly. The
 * getters and toString read the fields left by the last unpack.
 */
package com.rennemex.device.fcfabric.util.messages;

import com.rennemex.device.fcfabric.util.*;

/*
 * this message returns switch internal counters.
 */
public class UtilMsgGetAllSwitchInternalCounters extends UtilMsgConfig
{
    int                     numberofAsics;
    int                     portsPerAsics;
    int                     numberOfCounters;
    int[]                   counters               = null;

    private static final int GC_NUMBER_OF_S4_OFFSET = 0;
    private static final int GC_PORTS_PER_S4_OFFSET = 1;
    private static final int GC_COUNTERS_OFFSET = 4;
    private static final int GC_REQ_DATA_LENGTH = 0;
    /**
     * Minimum reply size: with 2 ASICs of 4 ports each, the derived 25 counters fill exactly 4 +
     * 25 * 4 = 104 bytes.
     */
    private static final int GC_RESP_DATA_LENGTH = 104;

    private static final int GC_EXT_COMMAND = 0x60;

    /***********
     * Constructor.
     ***********/
    public UtilMsgGetAllSwitchInternalCounters(UtilDestination destination,
            UtilEventListener listener)
    {
        super(destination, listener, GC_REQ_DATA_LENGTH, GC_EXT_COMMAND);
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

        return true;
    }

    @Override
    public boolean unpack()
    {
        if (!super.unpack())
        {
            return false;
        }

        // ok now unpack the data portion
        byte[] recvPayload = getResponsePayloadData();

        // sanity checking
        if ((recvPayload == null) || (recvPayload.length < GC_RESP_DATA_LENGTH))
        {
            setStatus(105);
            return false;
        }

        // Payload bytes are signed, so a count byte of 0x80 or more yields a negative value here.
        numberofAsics = recvPayload[GC_NUMBER_OF_S4_OFFSET];
        portsPerAsics = recvPayload[GC_PORTS_PER_S4_OFFSET];

        // recalculate numberOfCounters based on the device configuration.
        numberOfCounters = 3
                + (numberofAsics) * (3 + 2 * portsPerAsics);

        // The count is three counters plus, per ASIC, three counters and two per port. For
        // example, 2 ASICs with 4 ports give 3 + 2 * (3 + 8) = 25, so the payload must be exactly
        // 4 + 100 = 104 bytes, and any other length is rejected.
        if (recvPayload.length == (GC_COUNTERS_OFFSET + numberOfCounters * 4))
        {
            counters = new int[numberOfCounters];
            for (int i = 0; i < numberOfCounters; i++)
            {
                counters[i] = decodeInt(recvPayload, GC_COUNTERS_OFFSET + i * 4);
            }
            return true;
        }
        else
        {
            // On a size mismatch the count falls back to the length of the array kept from an
            // earlier successful unpack, or 0, so getCounters and toString stay within that array.
            numberOfCounters = (counters == null) ? 0 : counters.length;
            setStatus(105);
            return false;
        }
    }

    public int getNumberOfAsics()
    {
        return numberofAsics;
    }

    public int getPortsPerAsic()
    {
        return portsPerAsics;
    }

    public int getNumberOfCounters()
    {
        return numberOfCounters;
    }

    /**************
     * @param i offset of a counter to be retrieved
     ***************/
    public int getCounters(int i)
    {
        // Returns -1 both before any successful unpack and for an index outside 0 to
        // numberOfCounters - 1.
        if ((counters == null) || (i < 0) || (i >= numberOfCounters))
        {
            return -1;
        }
        return counters[i];
    }

    /***********
     * @return Returns a copy of the counter array.
     ***********/
    public int[] getCounterArrayCopy()
    {
        int[] returnCounters = new int[counters.length];

        System.arraycopy(counters, 0, returnCounters, 0, counters.length);
        return returnCounters;
    }

    @Override
    public String toString()
    {
        String S;

        S = super.toString();
        S = new String(S).concat("GET ALL COUNTERS" + "\n" + "numberofAsics = " + numberofAsics
                + "\n" + "portsPerAsics = " + portsPerAsics + "\n" + "numberOfCounters = "
                + numberOfCounters + "\n");

        S = new String(S).concat("Counters = ");
        for (int idx = 0; idx < numberOfCounters; idx++)
        {
            S = new String(S).concat(counters[idx] + ",");
        }
        S += "\n";

        return S;
    }
}
