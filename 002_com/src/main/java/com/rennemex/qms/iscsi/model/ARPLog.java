package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.util.IUtils;

public class ARPLog
{
	private Object[][] m_ARPLogEntries = null;
	
	public Object[][] getARPLogEntries()
	{
		return m_ARPLogEntries;
	}
	
	public Object[][] getARPLogEntriesClone()
	{
		return IUtils.clone2DObjectArray(m_ARPLogEntries);
	}
	
	public void setARPLogEntries(Object[][] sourceArray)
	{
		m_ARPLogEntries = IUtils.clone2DObjectArray(sourceArray);
	}
	
	public void clear()
	{
		m_ARPLogEntries = null;
	}
	
	public void setARPLogEntries(long[] sourceArray)
	{
		int numEntries = sourceArray.length;
		setARPLogEntries(numEntries, sourceArray);
	}
	
	/**
	 * Each record is 26 consecutive longs, and only whole records become rows, so 60 values give 2
	 * rows and the last 8 are ignored. numEntries must not exceed sourceArray.length.
	 */
	public void setARPLogEntries(int numEntries, long[] sourceArray)
	{
		int numInputDataColumns = 26; // Total Columns of ARPLog Input Data
		
		int numTableEntries = numEntries / numInputDataColumns;
		int baseIndex = 0;
		int inIndex = 0;
		int outIndex = 0;
		double priorTimeStamp = 0;
		short[] tempIPinput = new short[16];
		short[] tempMACinput = new short[6];
		m_ARPLogEntries = new Object[numTableEntries][];
		for (int ii = 0; ii < numTableEntries; ii++)
		{
			// Rows keep 26 slots but only the first four are filled: IP text, MAC text, response
			// time and timestamp. The rest stay null.
			m_ARPLogEntries[ii] = new Object[numInputDataColumns];
			baseIndex = ii * numInputDataColumns;
			outIndex = 0;
			
			// LUN ARPC_IP
			// LUN ARPC_IP+1
			// LUN ARPC_IP+2
			// LUN ARPC_IP+3
			// LUN ARPC_IP+4
			// LUN ARPC_IP+5
			// LUN ARPC_IP+6
			// LUN ARPC_IP+7
			// LUN ARPC_IP+8
			// LUN ARPC_IP+9
			// LUN ARPC_IP+10
			// LUN ARPC_IP+11
			// LUN ARPC_IP+12
			// LUN ARPC_IP+13
			// LUN ARPC_IP+14
			// LUN ARPC_IP+15
			// LUN ARPC_TYPE
			// LUN ARPC_DESLEN
			// LUN ARPC_MAC
			// LUN ARPC_MAC+1
			// LUN ARPC_MAC+2
			// LUN ARPC_MAC+3
			// LUN ARPC_MAC+4
			// LUN ARPC_MAC+5
			// LUN ARPC_RESPTIME
			// LUN ARPC_TIMESTAMP
			
			inIndex = baseIndex;
			for (int jj = 0; jj < 16; jj++)
			{
				tempIPinput[jj] = (short) sourceArray[inIndex++];
			}
			IPAddr tempIP = new IPAddr();
			tempIP.setAddress(tempIPinput);
			tempIP.setType((int) sourceArray[inIndex++]);
			m_ARPLogEntries[ii][outIndex++] = tempIP.toString();
			
			// Record offsets: IP 0-15, type 16, this word 17, MAC 18-23, response time 24,
			// timestamp 25.
			inIndex++; // skip LUN ARPC_DESLEN
			
			for (int jj = 0; jj < 6; jj++)
			{
				tempMACinput[jj] = (short) sourceArray[inIndex++];
			}
			MACAddress tempMAC = new MACAddress(tempMACinput);
			m_ARPLogEntries[ii][outIndex++] = tempMAC.toString();
			
			m_ARPLogEntries[ii][outIndex++] = new Integer((int) sourceArray[inIndex++]); // response
			// time
			m_ARPLogEntries[ii][outIndex++] = new Integer((int) sourceArray[inIndex++]); // time
			// stamp
		}
	}
}
