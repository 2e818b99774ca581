package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.util.Trace;

import java.text.DateFormat;
import java.util.Date;

/*
 * This is the class that holds the prefix list data.
 */
public class PrefixList {
	// It will hold the Prefix List data based on interface/port selection.
	private Object[][] m_PrefixListEntries = null;
	
	public PrefixList() {
		// Do nothing
	}
	
	/**
	 * Returns the held array itself, not a copy, so changes made by the caller alter this list. It
	 * is null before any set and after clear().
	 */
	public Object[][] getPrefixListEntries() {
		return m_PrefixListEntries;
	}
	
	public Object[][] getPrefixListEntriesClone() {
		return IUtils.clone2DObjectArray(m_PrefixListEntries);
	}
	
	public void setPrefixListEntries(Object[][] sourceArray) {
		// Create a new object and copy the data.
		m_PrefixListEntries = IUtils.clone2DObjectArray(sourceArray);
	}
	
	public void clear() {
		m_PrefixListEntries =  null;
	}
	public void setPrefixListEntries(long[] sourceArray) {
		// Treats every value in the array as input, 14 values per row.
		setPrefixListEntries(sourceArray.length, sourceArray);
	}
	
	public void setPrefixListEntries(int numEntries, long[] sourceArray) {
		// Each entry (row) has this many input columns.
		int numInputDataColumns = 14;
		// Trailing values short of a full 14 are ignored, e.g. 30 values give 2 rows. numEntries
		// must not exceed sourceArray.length.
		int	numTableEntries = numEntries/numInputDataColumns;
		int	baseIndex = 0;
		int	outIndex = 0;
		double priorTimeStamp = 0.0;
		short tempIPinput[] = new short[16];
		int PREFIX_LENGTH = 8;
		
		m_PrefixListEntries = new Object[numTableEntries][];
		// Now move the data to the table.
		
		for (int ii=0; ii<numTableEntries; ii++) {
			// Print the data being passed here for testing:
			for (int jj=0; jj<numInputDataColumns; jj++) {
				Trace.traceAt(Trace.LEVEL_LOW, "Prefix["+Integer.toString(jj)+"] = " +Long.toString(sourceArray[ii*numInputDataColumns+jj]));
			}
			
			// Rows are sized to the 14 input columns, but only the first six slots are filled; the
			// rest stay null.
			m_PrefixListEntries[ii] = new Object[numInputDataColumns];
			baseIndex = ii*numInputDataColumns;
			outIndex = 0;	
			
			int inIndex = baseIndex;	
			long timeMilli = 0;
			IPAddr tempIP = new IPAddr(1);
			
			// Only the first 8 slots get input, so all 16 are zeroed for each row to keep the tail
			// of the address at zero.
			for (int jj=0; jj<16; jj++) {
				tempIPinput[jj] = 0;
			}
			for (int jj=0; jj<PREFIX_LENGTH; jj++) {
				tempIPinput[jj] = (short)sourceArray[inIndex++];
			}
			
			tempIP.setType(1);
			tempIP.setAddress(tempIPinput);
			
			// The next 2 32-bit fields form the time stamp in milli seconds:
			// the first field holds the upper 32 bits, the second the lower 32 bits.
			timeMilli = sourceArray[inIndex++];
			// Move this by 32 bits to upper portion.
			timeMilli = timeMilli 	<< 32;
			// Add the low 32 bits to get the actual milli second value.
			timeMilli += sourceArray[inIndex++];
			
			// A high word of 1 and a low word of 5 give 4294967301 ms. The text uses the JVM's
			// default locale and time zone.
			Date updateDate = new Date(timeMilli);
			DateFormat thisDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
					DateFormat.MEDIUM);
			String timeDateOutput = thisDate.format(updateDate);
			m_PrefixListEntries[ii][outIndex++] = timeDateOutput;			
			m_PrefixListEntries[ii][outIndex++] = tempIP.toString();
			m_PrefixListEntries[ii][outIndex++] = Long.toString(sourceArray[inIndex++]);
			// Convert the source (Seconds) to H:M:S format
			// 3600 secs per hour.
			int secondsTotal = (int)sourceArray[inIndex++];
			int hours = secondsTotal / 3600;
			int minutes = (secondsTotal - (hours *3600)) / 60;
			int seconds = secondsTotal - (minutes*60) - (hours*3600);
			// For example, 3725 seconds gives "1:2:5"; the fields are not zero-padded.
			String outString = Integer.toString(hours)+":"+Integer.toString(minutes)+
			":"+Integer.toString(seconds);

			m_PrefixListEntries[ii][outIndex++] = new String(outString);
			
			// Convert the source (Seconds) to H:M:S format
			// 3600 secs per hour.
			secondsTotal = (int)sourceArray[inIndex++];
			hours = secondsTotal / 3600;
			minutes = (secondsTotal - (hours *3600)) / 60;
			seconds = secondsTotal - (minutes*60) - (hours*3600);
			outString = Integer.toString(hours)+":"+Integer.toString(minutes)+
			":"+Integer.toString(seconds);

			m_PrefixListEntries[ii][outIndex++] = new String(outString);
			// The cast keeps the low 32 bits; 255 gives "0xff".
			m_PrefixListEntries[ii][outIndex++] = new String("0x"+Integer.toHexString((int)sourceArray[inIndex++]));
		}
	}
	
}
