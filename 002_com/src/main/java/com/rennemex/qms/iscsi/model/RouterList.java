package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.util.IUtils;

import java.text.DateFormat;
import java.util.Date;

/*
 * This is the class that holds the router list data.
 */
public class RouterList {
	// It will hold the Router List data based on interface/port selection.
	private Object[][] m_RouterListEntries = null;
	
	public RouterList() {
		// Do nothing
	}
	
	/**
	 * Returns the held array itself, not a copy, so changes made by the caller alter this list. It
	 * is null before any set and after clear().
	 */
	public Object[][] getRouterListEntries() {
		return m_RouterListEntries;
	}
	
	public Object[][] getRouterListEntriesClone() {
		return IUtils.clone2DObjectArray(m_RouterListEntries);
	}
	
	public void setRouterListEntries(Object[][] sourceArray) {
		// Create a new object and copy the data.
		m_RouterListEntries = IUtils.clone2DObjectArray(sourceArray);
	}
	
	public void clear() {
		m_RouterListEntries =  null;
	}
	public void setRouterListEntries(long[] sourceArray) {
		setRouterListEntries(sourceArray.length, sourceArray);
	}
	
	public void setRouterListEntries(int numEntries, long[] sourceArray) {
		// Each entry (row) has this many input columns.
		int numInputDataColumns = 20;
		// Each row takes 20 inputs: 16 address values, a high and a low time word, a seconds count
		// and one value shown in hex. Leftover values short of 20 are ignored; numEntries must not
		// exceed sourceArray.length.
		int	numTableEntries = numEntries/numInputDataColumns;
		int	baseIndex = 0;
		int	outIndex = 0;
		double priorTimeStamp = 0.0;
		short tempIPinput[] = new short[16];
		
		m_RouterListEntries = new Object[numTableEntries][];
		// Now move the data to the table.
		
		for (int ii=0; ii<numTableEntries; ii++) {
			// Only the first four of the 20 slots are filled; the rest stay null.
			m_RouterListEntries[ii] = new Object[numInputDataColumns];
			baseIndex = ii*numInputDataColumns;
			outIndex = 0;	
			
			int inIndex = baseIndex;	
			long timeMilli = 0;
		
			// All 16 slots are overwritten for every row, so no reset is needed between rows.
			for (int jj=0; jj<16; jj++) {
				tempIPinput[jj] = (short)sourceArray[inIndex++];
			}
			IPAddr tempIP = new IPAddr();
			tempIP.setType(1);
			tempIP.setAddress(tempIPinput);
			
			// The next 2 32-bit fields form the time stamp in milli seconds:
			// the first field holds the upper 32 bits, the second the lower 32 bits.
			timeMilli = sourceArray[inIndex++];
			// Move this by 32 bits to upper portion.
			timeMilli = timeMilli 	<< 32;
			// Add the low 32 bits to get the actual milli second value.
			timeMilli += sourceArray[inIndex++];
			
			Date updateDate = new Date(timeMilli);
			DateFormat thisDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
					DateFormat.MEDIUM);
			String timeDateOutput = thisDate.format(updateDate);
			m_RouterListEntries[ii][outIndex++] = timeDateOutput;			
			m_RouterListEntries[ii][outIndex++] = tempIP.toString();
			// Convert the source (Seconds) to M:S format
			int secondsTotal = (int)sourceArray[inIndex++];
			// Minutes are not folded into hours: 3725 seconds gives "62:5".
			int minutes = secondsTotal / 60;
			int seconds = secondsTotal - (minutes*60);
			String outString = Integer.toString(minutes)+":"+Integer.toString(seconds);

			m_RouterListEntries[ii][outIndex++] = new String(outString);
			
			m_RouterListEntries[ii][outIndex++] = new String("0x"+Integer.toHexString((int)sourceArray[inIndex++]));
		}
	}
	
}
