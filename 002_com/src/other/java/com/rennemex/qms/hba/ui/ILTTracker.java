/*
 * Holds a fixed 32-byte tracker record as separate byte arrays: a 6-byte region header, then year,
 * month, day, hour, minute, function and originator bytes, then 18 reserved bytes. populateData
 * copies the record field by field out of a caller's buffer and keeps that buffer and its offset.
 * updateTimeStamp later writes the current local time, a port-derived function number and a fixed
 * originator both into the fields and back into that same buffer. printTracker turns the fields
 * into text. updateTimeStamp needs populateData, or the byte-array constructor, to have run first,
 * since it writes through rawData.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;

import java.util.Calendar;

public class ILTTracker implements ImagePart {

    /**
     * Together with regionversionlen and regionversion this makes up the 6-byte header that
     * updateTimeStamp skips to reach the year.
     */
    public byte[] regiontype =  new byte[2]; // 2 bytes..
    public byte[] regionversionlen =  new byte[1]; // 1 byte..
    public byte[] regionversion =  new byte[3]; // 3 bytes..
    
    /**
     * The year is stored in two bytes, low byte first, and printTracker rebuilds it in that same
     * order.
     */
    public byte[] year =  new byte[2]; // 2 bytes..
    public byte[] month =  new byte[1]; // 1 byte..
    public byte[] day =  new byte[1]; // 1 byte..
    public byte[] hour =  new byte[1]; // 1 byte..
    public byte[] minute =  new byte[1]; // 1 byte..
    public byte[] functionnumber =  new byte[1]; // 1 byte..
    public byte[] oriid =  new byte[1]; // 1 byte..
    
    /**
     * The reserved bytes are read by populateData but never written back by updateTimeStamp.
     */
    public byte[] reserved1 =  new byte[2]; // 2 bytes..
    public byte[] reserved2 =  new byte[16]; // 16 bytes..
    
    /**
     * Holds the caller's array itself, not a copy, so the time stamp that updateTimeStamp writes
     * here is seen by the caller.
     */
    public byte[] rawData = null;
    public int rawOffset = 0;

    
    /**
     * Parses the record straight away from data, starting at iDataOffset.
     */
    public ILTTracker(byte[] data, int iDataOffset)
    {
        populateData(data, iDataOffset);
    }

    /**
     * Leaves rawData null, so updateTimeStamp cannot write until populateData has been called.
     */
    public ILTTracker()
    {
        
    }
    
   public int getSize()
    {
        int iSize = 0;
        // Sums the field lengths: 2+1+3+2+1+1+1+1+1+1+2+16 = 32 bytes.
        iSize = this.regiontype.length + this.regionversionlen.length + this.regionversion.length + this.year.length + this.month.length + this.day.length + this.hour.length + this.minute.length + this.functionnumber.length + this.oriid.length + this.reserved1.length + this.reserved2.length;
        return iSize;
    }

   // Stamps the current time and the port number into the tracker and its raw image data
   public void updateTimeStamp(Adapter adapter)
   {
       // Calendar.getInstance gives local time in the default time zone.
       Calendar currentDate = Calendar.getInstance(); 

       int iYear =  currentDate.get(Calendar.YEAR);
       int iMonth= currentDate.get(Calendar.MONTH) + 1; // zero based so need to add one...
       int iDay=  currentDate.get(Calendar.DAY_OF_MONTH); // help clarify which day of month
       int iHour = currentDate.get(Calendar.HOUR_OF_DAY);  // 24 hour clock
       int iMinute = currentDate.get(Calendar.MINUTE);
      

       // Splits the year low byte first, so a value of 0x0102 gives year[0] = 0x02 and year[1] =
       // 0x01.
       year[0] = (byte)(iYear & 0xFF);
       year[1] = (byte)((iYear & 0xFF00) >> 8);
       month[0] = (byte)(iMonth & 0xFF);
       day[0] = (byte)(iDay & 0xFF);
       hour[0] = (byte)(iHour & 0xFF);
       minute[0] = (byte)(iMinute & 0xFF);

       int iPort = adapter.getPortNumber();

       // Only the low four bits are kept, so port 17 (0x11) is stored as 1.
       functionnumber[0] = (byte)(iPort & 0x0F); // generally this is the port number
       oriid[0] = (byte)0x14;  // originator: QL App
       
       
       final int actualOffset = rawOffset + 6; // the year field follows the 6-byte region header

       // Writes eight bytes, at rawOffset+6 through rawOffset+13, in the order populateData read
       // them; the reserved bytes are left as they were.
       int dataoffset = actualOffset + 0;
       
       rawData[dataoffset] = year[0];
       dataoffset++;
       
       rawData[dataoffset] = year[1];
       dataoffset++;
       
       rawData[dataoffset] = month[0];
       dataoffset++;
       
       rawData[dataoffset] = day[0];
       dataoffset++;
       
       rawData[dataoffset] = hour[0];
       dataoffset++;
       
       rawData[dataoffset] = minute[0];
       dataoffset++;

       rawData[dataoffset] = functionnumber[0];
       dataoffset++;
       
       rawData[dataoffset] = oriid[0];
       dataoffset++;

    }

   
   
   public StringBuffer printTracker()
   {       
       StringBuffer sb = new StringBuffer();

       sb.append("The last flash edit was on:  ");
       // Masks both bytes with 0xFF before joining them, so a high byte above 0x7F does not
       // sign-extend into the result.
       int iYear = (year[1] & 0xFF) << 8 | (year[0] & 0xFF);
       // Month, day, hour and minute are signed bytes printed as plain decimals with no padding,
       // so five past nine prints as 9:5.
       String timeStampData = month[0] + "/" + day[0] + "/" + iYear + " " + hour[0] + ":" + minute[0] + ".\n\n";
       sb.append(timeStampData);
       
       
       sb.append("Function:    " + functionnumber[0] + ".\n");
       // oriid[0] is widened to int with sign extension before decoding; the 0x14 written by
       // updateTimeStamp decodes to "FC QL App".
       sb.append("Originator:  " + getOriginatorID(oriid[0]) + "\n");
       
       return sb;   
   }
   
   /**
    * The high nibble picks the prefix: any nonzero value there gives "FC " and zero gives "NIC ".
    * The low nibble 0 to 6 picks the name, and 7 to 15 gives "UNKNOWN".
    */
   private String getOriginatorID(int iValue)
   {
       String nameString = "UNKNOWN";
       String interfaceString = "NIC ";
       if (     (iValue &0x0F0) > 1) interfaceString = "FC ";
       
       int iOriIDValue = iValue&0x00F;
       if (iOriIDValue == 0) 
               {
               nameString = interfaceString+"Driver";
               }
       else if (iOriIDValue == 1) 
           {
           nameString = interfaceString+"FW";
           }
       else if (iOriIDValue == 2)
           {
           nameString = interfaceString+"MPI";
           }
       else if (iOriIDValue == 3) 
           {
           nameString = interfaceString+"Driver App";
           }
       else if (iOriIDValue == 4)       
           {
           nameString = interfaceString+"QL App";
           }
       else if (iOriIDValue == 5)
           {
           nameString = interfaceString+"QL MFG";
           }
       else if (iOriIDValue == 6)    
           {
           nameString = interfaceString+"Other App";
           }
       else
           {
           nameString = interfaceString+nameString;
           }
       
       return nameString;
   }
   
    /**
     * Copies the fields in declaration order from data[iDataOffset] onward, so data must hold at
     * least iDataOffset+32 bytes. Otherwise an ArrayIndexOutOfBoundsException is thrown part way
     * through, with the earlier fields already filled.
     */
    public void populateData(byte[] data, int iDataOffset)
    {
        int iOffset = 0;
        rawData = data;
        rawOffset = iDataOffset;

        for (int i=0; i < this.regiontype.length; i++)
        {
            this.regiontype[i] = data[iDataOffset+iOffset];
            iOffset++;
        }

        for (int i=0; i < this.regionversionlen.length; i++)
        {
            this.regionversionlen[i] = data[iDataOffset+iOffset];
            iOffset++;
        }

        for (int i=0; i < this.regionversion.length; i++)
        {
            this.regionversion[i] = data[iDataOffset+iOffset];
            iOffset++;
        }

        for (int i=0; i < this.year.length; i++)
        {
            this.year[i] = data[iDataOffset+iOffset];
            iOffset++;
        }

        for (int i=0; i < this.month.length; i++)
        {
            this.month[i] = data[iDataOffset+iOffset];
            iOffset++;
        }

        for (int i=0; i < this.day.length; i++)
        {
            this.day[i] = data[iDataOffset+iOffset];
            iOffset++;
        }

        for (int i=0; i < this.hour.length; i++)
        {
            this.hour[i] = data[iDataOffset+iOffset];
            iOffset++;
        }

        for (int i=0; i < this.minute.length; i++)
        {
            this.minute[i] = data[iDataOffset+iOffset];
            iOffset++;
        }

        for (int i=0; i < this.functionnumber.length; i++)
        {
            this.functionnumber[i] = data[iDataOffset+iOffset];
            iOffset++;
        }

        for (int i=0; i < this.oriid.length; i++)
        {
            this.oriid[i] = data[iDataOffset+iOffset];
            iOffset++;
        }

        for (int i=0; i < this.reserved1.length; i++)
        {
            this.reserved1[i] = data[iDataOffset+iOffset];
            iOffset++;
        }
    
        for (int i=0; i < this.reserved2.length; i++)
        {
            this.reserved2[i] = data[iDataOffset+iOffset];
                                
            iOffset++;
        }

        
    }

    /**
     * Returns the same array kept by populateData, or null if populateData was never called.
     */
    public byte [] getRawData()
    {
        return rawData;
    }

    public int getRawOffset()
    {
        return rawOffset;
    }
    
}
