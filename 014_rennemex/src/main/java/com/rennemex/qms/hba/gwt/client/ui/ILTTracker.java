/*
 * Maps a 32-byte tracker record inside a larger byte array onto fixed-size fields, stamps a new
 * edit time into it, and renders it as text. populateData copies the fields in declaration order
 * from an offset and keeps the caller's array and offset. updateTimeStamp later writes back into
 * that same array, so it must run after populateData or the constructor that calls it.
 * printTracker reads the field copies, not the array, so it shows whatever was last read or
 * stamped.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;

import java.util.Date;

public class ILTTracker implements ImagePart
{
    /**
     * The order and lengths of these fields are the record layout; populateData reads them in this
     * order, so resizing or reordering one shifts every later offset, and getSize sums them to 32.
     */
    public byte[] regiontype                = new byte[2];
    public byte[] regionversionlen            = new byte[1];
    public byte[] regionversion                = new byte[3];
    public byte[] year                        = new byte[2];
    public byte[] month                        = new byte[1];
    public byte[] day                        = new byte[1];
    public byte[] hour                        = new byte[1];
    public byte[] minute                    = new byte[1];
    public byte[] functionnumber            = new byte[1];
    public byte[] oriid                     = new byte[1];
    public byte[] reserved1                    = new byte[2];
    public byte[] reserved2                    = new byte[16];

    /**
     * The caller's array, held by reference so updateTimeStamp edits it in place; it stays null
     * until populateData runs.
     */
    public byte[] rawData            = null;
    public int    rawOffset          = 0;

    public ILTTracker(byte[] data, int iDataOffset)
    {
        populateData(data, iDataOffset);
    }
    public ILTTracker()
    {
    }

    public int getSize()
    {
        int iSize = regiontype.length +
                    regionversionlen.length +
                    regionversion.length +
                    year.length +
                    month.length +
                    day.length +
                    hour.length +
                    minute.length +
                    functionnumber.length +
                    oriid.length +
                    reserved1.length +
                    reserved2.length;
        return iSize;
    }
    /**
     * With the no-argument constructor and no populateData call, rawData is null and the writes
     * below throw NullPointerException.
     */
    public void updateTimeStamp(Adapter adapter)
    {
        // the current time (java.util.Date: the browser has no Calendar)
        Date currentDate = new Date();

        // retrieve the given fields
        int iYear = currentDate.getYear() + 1900;
        int iMonth = currentDate.getMonth() + 1;
        int iDay = currentDate.getDate();
        int iHour = currentDate.getHours();
        int iMinute = currentDate.getMinutes();

        // Each value keeps only its low byte, and the year is stored low byte first, so 2024
        // (0x07E8) becomes 0xE8 then 0x07.
        year[0] = (byte)(iYear & 0x000000FF);
        year[1] = (byte)((iYear & 0x0000FF00) >> 8);
        month[0] = (byte)(iMonth & 0x000000FF);
        day[0] = (byte)(iDay & 0x000000FF);
        hour[0] = (byte)(iHour & 0x000000FF);
        minute[0] = (byte)(iMinute & 0x000000FF);

        int iPort = adapter.getPortNumber();
        // Only the low byte of the port number is kept, so port 257 is stored as 1.
        functionnumber[0] = (byte)(iPort & 0x000000FF);
        oriid[0] = (byte)0xE;

        // Skips regiontype, regionversionlen and regionversion (2 + 1 + 3 bytes) to land on year;
        // the eight bytes written stop just before reserved1.
        int dataoffset = 6;

        rawData[rawOffset + dataoffset++] = year[0];
        rawData[rawOffset + dataoffset++] = year[1];
        rawData[rawOffset + dataoffset++] = month[0];
        rawData[rawOffset + dataoffset++] = day[0];
        rawData[rawOffset + dataoffset++] = hour[0];
        rawData[rawOffset + dataoffset++] = minute[0];
        rawData[rawOffset + dataoffset++] = functionnumber[0];
        rawData[rawOffset + dataoffset++] = oriid[0];
        return;
    }
    public StringBuffer printTracker()
    {

        StringBuffer sb = new StringBuffer();
        sb.append("The last flash edit was on:  ");
        // Month, day, hour and minute are appended as signed decimal bytes with no zero padding,
        // so 5 minutes shows as :5; the year is rebuilt from its two bytes, each masked to
        // unsigned.
        sb.append(month[0] + "/" + day[0] + "/" + (((((int)year[1] & 0x000000FF) << 8) | (int)year[0] & 0x000000FF)) + " " + hour[0] + ":" + minute[0] + ".\n\n");
        sb.append("Function:    " + functionnumber[0] + ".\n");
        sb.append("Originator:  " + getOriginatorID(oriid[0]) + "\n");
        return sb;
    }
    private String getOriginatorID(int iValue)
    {
        String nameString = "UNKNOWN";
        String interfaceString = "NIC ";
        // Any nonzero high nibble selects FC, since the smallest such value is 0x10; the byte
        // arrives sign-extended, but the mask keeps only bits 4 to 7.
        if ( (iValue & 0x000000F0) > 1)
        {
            interfaceString = "FC ";
        }
        // The low nibble picks the role, so 0x12 gives "FC FW", and values 7 to 15 fall to the
        // default.
        int iOriIDValue = iValue & 0x0000000F;
        switch (iOriIDValue)
        {
        case 0:
            nameString = interfaceString + "Driver";
            break;
        case 1:
            nameString = interfaceString + "FW";
            break;
        case 2:
            nameString = interfaceString + "MPI";
            break;
        case 3:
            nameString = interfaceString + "Driver App";
            break;
        case 4:
            nameString = interfaceString + "QL App";
            break;
        case 5:
            nameString = interfaceString + "QL MFG";
            break;
        case 6:
            nameString = interfaceString + "Other App";
            break;
        default:
            nameString = interfaceString + nameString;
        }

      return nameString;

    }

    /**
     * Reads 32 bytes from iDataOffset; if data is shorter than iDataOffset + 32, an
     * ArrayIndexOutOfBoundsException is thrown partway, after the earlier fields are already
     * overwritten.
     */
    public void populateData(byte[] data, int iDataOffset)
   {
       // iOffset carries on across all twelve loops, so each field starts where the previous one
       // ended.
       int iOffset = 0;
       rawData = data;
       rawOffset = iDataOffset;
        for (int i = 0; i < regiontype.length; i++)
        {
            regiontype[i] = data[iDataOffset + iOffset];
            iOffset++;
        }
        for (int i = 0; i < regionversionlen.length; i++)
        {
            regionversionlen[i] = data[iDataOffset + iOffset];
            iOffset++;
        }
        for (int i = 0; i < regionversion.length; i++)
        {
            regionversion[i] = data[iDataOffset + iOffset];
            iOffset++;
        }
        for (int i = 0; i < year.length; i++)
        {
            year[i] = data[iDataOffset + iOffset];
            iOffset++;
        }
        for (int i = 0; i < month.length; i++)
        {
            month[i] = data[iDataOffset + iOffset];
            iOffset++;
        }
        for (int i = 0; i < day.length; i++)
        {
            day[i] = data[iDataOffset + iOffset];
            iOffset++;
        }
        for (int i = 0; i < hour.length; i++)
        {
            hour[i] = data[iDataOffset + iOffset];
            iOffset++;
        }
        for (int i = 0; i < minute.length; i++)
        {
            minute[i] = data[iDataOffset + iOffset];
            iOffset++;
        }
        for (int i = 0; i < functionnumber.length; i++)
        {
            functionnumber[i] = data[iDataOffset + iOffset];
            iOffset++;
        }
        for (int i = 0; i < oriid.length; i++)
        {
            oriid[i] = data[iDataOffset + iOffset];
            iOffset++;
        }
        for (int i = 0; i < reserved1.length; i++)
        {
            reserved1[i] = data[iDataOffset + iOffset];
            iOffset++;
        }
        for (int i = 0; i < reserved2.length; i++)
        {
            reserved2[i] = data[iDataOffset + iOffset];
            iOffset++;
        }
    }
    public byte[] getRawData()
    {
        return rawData;
    }
    public int getRawOffset()
    {
        return rawOffset;
    }
}
