package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.util.IUtils;

import java.text.DateFormat;
import java.util.Date;

public class NeighborCache
{
    //---------------------- 
    //Format per entry:
    //(128 bit Ipv6 address) + (64 bit time of last update in ms) + 
    //(48 bit MAC Address) + (32 bit State) + (32 bit Flags)
    private Object[][] m_NeighborCacheEntries = null;
    public static final String timeFormat="#0.000";
    private StringBuffer m_idString = new StringBuffer();
    private int m_test = 0;
    
    public NeighborCache()
    {
        
    }
    
    public Object[][] getNeighborCacheEntries()
    {
        // Returns the stored array itself, not a copy; it is null before any set and after
        // clear().
        return m_NeighborCacheEntries;
    }
    public Object[][] getNeighborCacheEntriesClone()
    {
        return IUtils.clone2DObjectArray(m_NeighborCacheEntries);
    }

    public void setNeighborCacheEntries(Object[][] sourceArray)
    {
        // Stores a clone made by IUtils, not the caller's array.
        m_NeighborCacheEntries = IUtils.clone2DObjectArray(sourceArray);

    }
    public void clear()
    {
        m_NeighborCacheEntries = (Object[][])null;
    }
    
    public void setNeighborCacheEntries(long[] sourceArray)
    {
       // Uses the whole array length as the value count. A null array throws NullPointerException.
       setNeighborCacheEntries(sourceArray.length, sourceArray);
    }
    
    public void setNeighborCacheEntries(int numEntries, long[] sourceArray)
    {
        //format:
        //IPaddr()[16] = NbrCacheIndex[numEntry][0]
        //              NbrCacheIndex[numEntry][1]
        //              NbrCacheIndex[numEntry][2]
        //              NbrCacheIndex[numEntry][3]
        //              NbrCacheIndex[numEntry][4]
        //              NbrCacheIndex[numEntry][5]
        //              NbrCacheIndex[numEntry][6]
        //              NbrCacheIndex[numEntry][7]
        //              NbrCacheIndex[numEntry][8]
        //              NbrCacheIndex[numEntry][9]
        //              NbrCacheIndex[numEntry][10]
        //              NbrCacheIndex[numEntry][11]
        //              NbrCacheIndex[numEntry][12]
        //              NbrCacheIndex[numEntry][13]
        //              NbrCacheIndex[numEntry][14]
        //              NbrCacheIndex[numEntry][15]
        
        
        //time of last update, 2 longs combined into time in ms
        //              NbrCacheIndex[numEntry][16]
        //              NbrCacheIndex[numEntry][17]
        
        //mac address[6]
        //              NbrCacheIndex[numEntry][18]
        //              NbrCacheIndex[numEntry][19]
        //              NbrCacheIndex[numEntry][20]
        //              NbrCacheIndex[numEntry][21]
        //              NbrCacheIndex[numEntry][22]
        //              NbrCacheIndex[numEntry][23]
        
        //State, Flags each conv. to String
        //              NbrCacheIndex[numEntry][24]
        //              NbrCacheIndex[numEntry][25]
        
        //number of inputs for each nbr cache table entry
        int numInputDataColumns = 27;
        // Each entry takes 27 input values, and a trailing partial group is dropped: 60 values
        // give 2 entries.
        int numTableEntries = numEntries / numInputDataColumns;
        String stateString = "";
        String flagString = "";
        String timeDateOutput = "";
        int baseIndex = 0;
        int inIndex = 0;
        int outIndex = 0;
        double priorTimeStamp=0;
        short[] tempIPinput = new short[16];
        short tempshort = 0;
        short[] tempMACinput = new short[6];
        long timeMilli = 0;
        
        m_NeighborCacheEntries = 
                    new Object[numTableEntries][];

        for ( int i = 0; i < numTableEntries; i++ )
        {

            // Each output row has 27 slots, but only the first five are filled: time, IP, MAC,
            // state, flags.
            m_NeighborCacheEntries[i] = new Object[numInputDataColumns]; 
            baseIndex = i*numInputDataColumns;
            outIndex = 0;
            inIndex = baseIndex;
            //set the Ipv6 Addr
            for(int j = 0; j < 16 ; j++)
            {
                // The cast keeps only the low 16 bits of each input value.
                tempshort = (short)sourceArray[inIndex++];
                tempIPinput[j] = tempshort;
            }
            IPAddr tempIP = new IPAddr();
            tempIP.setType(1);
            tempIP.setAddress(tempIPinput);

            //time of last update in ms: high 32 bits, then low 32 bits
            //(Need 2 longs)
            timeMilli = sourceArray[inIndex++];
            // Joins the two values into one millisecond count, e.g. high 1 and low 5 give
            // 4294967301.
            timeMilli = (timeMilli << 32) + sourceArray[inIndex++];
                    
            Date updateDate = new Date(timeMilli);
            // The text uses the default locale's medium date and time style.
            DateFormat thisDate = DateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM, DateFormat.MEDIUM );
            timeDateOutput = thisDate.format(updateDate);
            m_NeighborCacheEntries[i][outIndex++] = timeDateOutput;
            m_NeighborCacheEntries[i][outIndex++] = tempIP.toString();
            
            //(Need 6 shorts)
            for (int j = 0;j< MACAddress.MAC_ADDRESS_LENGTH ; j++)
            {
                tempshort = (short)sourceArray[inIndex++];
                tempMACinput[j] = tempshort;
            }

            // The constructor copies the values, so reusing tempMACinput in the next entry does
            // not change this one.
            MACAddress tempMAC = new MACAddress(tempMACinput);
            m_NeighborCacheEntries[i][outIndex++] = tempMAC.toString();
            
            // The cast keeps the low 32 bits, and the lowercase hex is not padded, so 3 gives
            // "0x3".
            stateString = "0x"+Integer.toHexString((int)sourceArray[inIndex++]);
            flagString = "0x"+Integer.toHexString((int)sourceArray[inIndex++]);
            m_NeighborCacheEntries[i][outIndex++] = stateString;
            m_NeighborCacheEntries[i][outIndex++] = flagString;
              
        }//end for
   }//end set

}
