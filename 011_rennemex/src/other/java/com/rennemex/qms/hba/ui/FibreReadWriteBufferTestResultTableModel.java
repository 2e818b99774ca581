package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.DiagnosticUtil;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.util.Trace;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * FibreReadWriteBufferTestResultTableModel: Build the table model for displaying 
 * the Fibre Read Write Buffer Test results.
 * 
 */
public class FibreReadWriteBufferTestResultTableModel extends AbstractTableModel	implements Comparator 
{
	private ReadWriteBufferTestResult[] m_Results	= null;
	String loopDownConstant 						= new String(HBAConstants.getString("loop_down"));
	String unknownConstant							= new String(HBAConstants.getString("unknown"));
	String unsupportedConstant						= new String(HBAConstants.getString("unsupported"));
	
	private Device[]				m_DeviceList	= null;
	
	/**
	 * Column names for table
	 */
	private String[]	columnNames	= {
		HBAConstants.getString("Loop_ID_Status"),
		HBAConstants.getString("Data_Miscompare_Error"),
		HBAConstants.getString("Link_Failure"),
		HBAConstants.getString("Sync_Loss"),
        HBAConstants.getString("Signal_Loss"),
        HBAConstants.getString("Invalid_CRC")};
	
	/**
	 * Column classes 
	 */
	private Class[] columnClasses = {
		String.class,
        String.class,
        String.class,
        String.class,
        String.class,
        String.class};
	
	/**
	 * Constructor
	 * 
	 * @param deviceList 	List of devices
	 */
	public FibreReadWriteBufferTestResultTableModel(Device[] deviceList) 
	{
		m_DeviceList = deviceList;
	} 
	
	/**
	 * Set the test results
	 * @param results
	 */
	public void setReadWriteBufferTestResult(ReadWriteBufferTestResult results) 
	{
		// Walks the linked list through `next` into an array. A null argument gives an empty
		// array, so the table shows zero rows rather than keeping old ones. The array never holds
		// nulls.
		Vector v = new Vector();
		ReadWriteBufferTestResult result = results;
		
		while(result != null) 
		{
			v.addElement(result);
			result = result.next;
		}
	
		m_Results = new ReadWriteBufferTestResult[v.size()];
		v.copyInto(m_Results);
	
		// Rows are ordered by this class's compare(), which ranks the trimmed result message. The
		// order follows the message, not the loop ID.
		Arrays.sort(m_Results, this);
	
		// Listeners are notified only after the array is replaced, so the table re-reads the new
		// row count.
		fireTableDataChanged();
	}
	
	/**
	 * Get the number of columns in the table
	 */
	public int getColumnCount() 
	{
		return columnNames.length;
	}
	
	/**
	 * Get the number of rows in the table
	 */
	public int getRowCount() 
	{
		return (m_Results == null) ? 0 : m_Results.length;
	}
	
	/**
	 * Get the name (value in column names array) of the column at col index
	 */
	public String getColumnName(int col) 
	{
		return columnNames[col];
	}
	
	/** 
	 * Get the class for the column at col index
	*/
	public Class getColumnClass(int col) 
	{
		return columnClasses[col];
	}
	
	/**
	 * Get the value at row and col
	 */
	public Object getValueAt(int row, int col) 
	{
		String valueString = null;
		
		// A row past the end returns null instead of throwing.
		if(m_Results == null || m_Results.length <= row) 
		{
			return null;
		}
		
		ReadWriteBufferTestResult entry = m_Results[row];
		
		switch(col) 
		{
			//Get the string representation of the Loop ID
			case 0:
				Device device = null;
				boolean bFound = false;
				
				// Linear search for the first device with a matching loop ID. m_DeviceList must be
				// non-null here, even when it holds no devices.
				for (int i = 0; i < m_DeviceList.length; i++)
				{
					device = m_DeviceList[i];
					if (device.getLoopId() == entry.iLoopID)
					{
						bFound = true;
						break;
					}
				}
			
				
				if (bFound)
				{
					// A local port shows the loop ID in hex and a remote port shows its port ID.
					// For example, loop ID 239 gives "0xef / " followed by the trimmed message.
					if (device.isLocalPort())	// Local port
					{
						return String.valueOf(new StringBuffer("0x").append(Integer.toHexString(entry.iLoopID)).append(" / ").append(new String(entry.acReadWriteBufferTestMessage).trim()));
					}
					else // Remote port
					{
						return String.valueOf(new StringBuffer(String.valueOf(device.getPortID())).append(" / ").append(new String(entry.acReadWriteBufferTestMessage).trim()));
					}
				}
				else
				// Unable to find device in device list
				{
					Trace.warn ("Unable to find device, in device list, to match returned result.  Just using Loop ID that was passed in the entry.");
					return String.valueOf(new StringBuffer("0x").append(Integer.toHexString(entry.iLoopID)).append(" / ").append(new String(entry.acReadWriteBufferTestMessage).trim()));
				}
			
			//Get the Read Write Buffer test status
			case 1:
				Integer value = new Integer(entry.iReadWriteBufferTestStatus);
				String detailedString = null;
				
				// Check for specific return status values
				if(value.intValue() == -1) 
				{
					detailedString = "R/W buffer not supported";
				}
				else if(value.intValue() == -11) 
				{
					detailedString = "Get link stats failed";
				}
				else if(value.intValue() == -14) 
				{
					detailedString = "Write buffer failed";
				}
				else if(value.intValue() == -13) 
				{
					detailedString = "Read buffer failed";
				}
				
				if(detailedString != null) 
				{
					return detailedString;
				}
				
				return value.toString();
				
			//Get the link failure count
			case 2:
				// Each counter column rebuilds the column 0 text. The count is left blank when
				// that text contains the loop-down, unknown or unsupported marker. Column 0 must
				// therefore keep the message in its text.
				valueString = (String) getValueAt(row, 0);
				if((valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1)
				    && (valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1)
				    && (valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1))
				{
					return new Long(entry.lLinkFailure).toString();			
				}
				return new String("");
				
			//Get the Sync Loss count
			case 3:
				valueString = (String) getValueAt(row, 0);
				if((valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1)
				    && (valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1)
				    && (valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1))
				{
					return new Long(entry.lSyncLoss).toString();			
				}
				return new String("");
				
			//Get the Signal Loss count
			case 4:
				valueString = (String) getValueAt(row, 0);
				if((valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1)
				    && (valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1)
				    && (valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1))
				{
					return new Long(entry.lSignalLoss).toString();			
				}
				return new String("");
				
			//Get the Invalid CRC count
			case 5:
				valueString = (String) getValueAt(row, 0);
				if((valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1)
				    && (valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1)
				    && (valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1))
				{
					return new Long(entry.lInvalidCRC).toString();			
				}
				return new String("");
			default:			
				return null;
		}
	}

	/**
	 * Compare the ports for this read write buffer test result
	 */
	public int compare(Object obj1, Object obj2) 
	{
		ReadWriteBufferTestResult r1 = (ReadWriteBufferTestResult) obj1;
		ReadWriteBufferTestResult r2 = (ReadWriteBufferTestResult) obj2;
		
		// A null argument orders first. Rows built by setReadWriteBufferTestResult never contain
		// nulls.
		if(r1 == null) 
		{
			return -1;
		}
		
		if(r2 == null) 
		{
			return 1;
		}
		
		String s1 = new String(r1.acReadWriteBufferTestMessage).trim();
		String s2 = new String(r2.acReadWriteBufferTestMessage).trim();
		
		int v1 = DiagnosticUtil.getValueForString(s1);
		int v2 = DiagnosticUtil.getValueForString(s2);
		
		if(v1 < v2) 
		{
			return -1;
		}
		
		if(v1 == v2) 
		{
			return 0;
		}

		return 1;
	}
}
