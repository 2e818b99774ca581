/*
 * Turns a flat vector of longs, 38 per cache entry, into a table of display rows, with one row for
 * each entry whose flags word has bit 0 set. The long-array setters rebuild the table from
 * scratch. The Object[][] setter and the clone getter pass the table through
 * IUtils.clone2DObjectArray. clear() drops the table, so the plain getter returns null until the
 * next set.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.util.Trace;

import java.text.DateFormat;
import java.util.Date;

public class DestinationCache
{
    private Object m_DestinationCacheEntries[][] = null;

    public final static String timeFormat = "#0.000";

    private StringBuffer m_idString = new StringBuffer();

    private int m_test = 0;

    /**
     * Returns the stored table itself, so any change a caller makes to it changes this object's
     * data.
     */
    public Object[][] getDestinationCacheEntries()
    {
        return m_DestinationCacheEntries;
    }
    
    public Object[][] getDestinationCacheEntriesClone()
    {
        return IUtils.clone2DObjectArray(m_DestinationCacheEntries);
    }

    public void setDestinationCacheEntries(Object[][] sourceArray)
    {
        m_DestinationCacheEntries = IUtils.clone2DObjectArray(sourceArray);
    }
    
    public void clear()
    {
        m_DestinationCacheEntries = null;
    }

    // each entry in the long vector is 38 values:
    //            Destination Address (16 values)
    //            Next Hop Address    (16 values)
    //            Last Updated        (2 values, high and low 32 bits)
    //            TTL
    //            Flags
    //                     - bit 0 Address valid
    //            pad                 (2 values)
    public void setDestinationCacheEntries(long[] sourceArray)
    {
        if (sourceArray != null)
        {
            // The whole array length is passed on as a count of longs, not of entries.
            setDestinationCacheEntries(sourceArray.length, sourceArray);
        }
        else
        {
            // A null array only logs a warning and leaves the previous table in place.
            Trace.warn("Destination cache - Null source array passed to setDestinationCacheEntries()");
        }
    }

    public void setDestinationCacheEntries(int numEntries, long[] sourceArray)
    {
        int numInputDataColumns = 38;      // fixed size
        // Integer division: 80 longs give 2 entries, and the 4 leftover values are ignored.
        int numTableEntries = numEntries / numInputDataColumns;
        int baseIndex = 0;
        int i = 0;
        int j = 0;
        double priorTimeStamp = 0.0;
        short[] tempDestIPinput = new short[16];
        short[] tempNextHopIPinput = new short[16];
        
        IPAddr tempDestIP; 
        IPAddr tempNextHopIP;
        String timeDateOutput;

        
        // Rows are filled from the top only for valid entries, so with 3 entries of which 1 is
        // invalid, the last of the 3 rows stays null.
        m_DestinationCacheEntries = new Object[numTableEntries][];

        // parse the long vector into a user-friendly Object array table
        int outEntry = 0;
        for (i = 0; i < numTableEntries; i++)
        {
            baseIndex = i * numInputDataColumns;
            int inIndex = baseIndex;
            int outIndex = 0;

            // Reads the flags word at offset 35 of the entry, and bit 0 marks the entry as valid.
            int testValue = (int) sourceArray[inIndex + numInputDataColumns - 3];
            if ((testValue & 1) == 0)    // valid bit is zero, so this entry is not valid
                inIndex += numInputDataColumns; // setup for next pass
            else
            {
                // we have a live one - parse it out of the vector
                m_DestinationCacheEntries[outEntry] = new Object[numInputDataColumns];
                long timeMilli = 0L;

                for (j = 0; j < 16; j++)
                {
                    tempDestIPinput[j] = (short) sourceArray[inIndex++];
                }

                tempDestIP = new IPAddr();
                tempDestIP.setType(1);
                tempDestIP.setAddress(tempDestIPinput);
                
                for (j = 0; j < 16; j++)
                {
                    tempNextHopIPinput[j] = (short) sourceArray[inIndex++];
                }
                tempNextHopIP = new IPAddr();
                tempNextHopIP.setType(1);
                tempNextHopIP.setAddress(tempNextHopIPinput);

                // The two 32-bit halves are combined as high << 32 plus low; for example, high 1
                // and low 5 give 4294967301 milliseconds since the epoch.
                timeMilli = sourceArray[inIndex++];
                timeMilli <<= 32;
                timeMilli += sourceArray[inIndex++];
                Date updateDate = new Date(timeMilli);  // unix time is in millisecconds
                // Formats in the default locale with medium date and time styles.
                DateFormat thisDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
                timeDateOutput = thisDate.format(updateDate);
                // Each row fills five columns in order: update time, destination address, next
                // hop, TTL as an Integer and flags as a hex string. The other slots of the 38-slot
                // row stay null.
                m_DestinationCacheEntries[outEntry][outIndex++] = timeDateOutput;
                m_DestinationCacheEntries[outEntry][outIndex++] = tempDestIP.toString();
                m_DestinationCacheEntries[outEntry][outIndex++] = tempNextHopIP.toString();
                m_DestinationCacheEntries[outEntry][outIndex++] = new Integer((int)sourceArray[inIndex++]); // TTL
                String flagString = "0x" + Integer.toHexString((int)sourceArray[inIndex++]);
                m_DestinationCacheEntries[outEntry][outIndex++] = flagString;
                inIndex++; // skip pad
                inIndex++; // skip pad
                outEntry++;
            }
        }
    }

} // end DestinationCache
