/*
 * Turns a linked chain of read/write buffer test results into the rows of a six-column text table.
 * setReadWriteBufferTestResult must run first. It builds the byte pattern that was sent, flattens
 * the chain into m_Results, sorts it with this object's compare and fires a data-changed event;
 * until then the model has no rows and the data getters return null. getValueAt labels each row by
 * searching the device list given to the constructor, and the four counter columns reuse that
 * label to decide whether a count is shown or left blank. getSentData and getReceivedData return
 * new arrays holding the sent pattern and a row's returned bytes.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.DiagnosticUtil;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.util.Trace;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Serves as its own Comparator so that Arrays.sort in setReadWriteBufferTestResult can order the
 * rows by result message.
 */
public class FibreReadWriteBufferTestResultTableModel extends AbstractTableModel
                                                      implements Comparator {
    /**
     * Sorted results, one per table row; null until setReadWriteBufferTestResult runs, which
     * getRowCount reports as zero rows.
     */
    private ReadWriteBufferTestResult[]     m_Results;

    /**
     * Column indexes; each matches the position of its header in columnNames and is the switch key
     * in getValueAt.
     */
    public static final int LOOP_ID_STATUS_COLUMN           = 0;
    public static final int DATA_MISCOMPARE_COLUMN          = 1;
    public static final int LINK_FAILURE_COLUMN             = 2;
    public static final int SYNC_LOSS_COLUMN                = 3;
    public static final int SIGNAL_LOSS_COLUMN              = 4;
    public static final int INVALID_CRC_COLUMN              = 5;

    String loopDownConstant   = new String(HBAConstants.getString("loop_down"));
    String unknownConstant    = new String(HBAConstants.getString("unknown"));
    String unsupportedConstant    = new String(HBAConstants.getString("unsupported"));

    /**
     * Devices searched by getValueAt to label a row; the constructor stores the array as given,
     * and every status lookup walks it from the start.
     */
    private Device[]                        m_DeviceList = null;

	/**
	 * Test pattern built by setReadWriteBufferTestResult; one buffer shared by all rows.
	 */
	private byte[]                          m_SendData = null;

    private String[] columnNames = {
        HBAConstants.getString   ("Loop_ID_Status"),
        HBAConstants.getString   ("Data_Miscompare_Error"),
        HBAConstants.getString   ("Link_Failure"),
        HBAConstants.getString   ("Sync_Loss"),
        HBAConstants.getString   ("Signal_Loss"),
        HBAConstants.getString   ("Invalid_CRC") };

    /**
     * Every column is String, so the table renders each cell, counters included, as plain text,
     * and getValueAt returns Strings to match.
     */
    private Class[] columnClasses = {
        String.class,
        String.class,
        String.class,
        String.class,
        String.class,
        String.class };

    /**
     * Constructor
     *
     * @param deviceList - the devices used to resolve the result entries
     */
    public FibreReadWriteBufferTestResultTableModel(Device[] deviceList)
    {
        m_Results = null;
        m_DeviceList = deviceList;
    }  // end FibreReadWriteBufferTestResultTableModel


    /**
     * Stores the sent test pattern and the sorted list of results.
     *
     * @param diagParameter - the parameters the test was run with
     * @param readWriteBufferTestResult - the first entry of the result list
     */
    public void setReadWriteBufferTestResult(DiagnosticsParameter diagParameter,
                                             ReadWriteBufferTestResult readWriteBufferTestResult)
    {
        // iReserved is the byte count of the sent buffer unless it is one of the negative
        // selectors below; for example -1 gives 24 * 8 = 192 bytes.
        int iSize = diagParameter.iReserved;
        // Negative values select one of the predefined buffer sizes.
        if (diagParameter.iReserved == -1) {
            iSize = 24 * 8;
        } else if (diagParameter.iReserved == -2) {
            iSize = 228;
        } else if (diagParameter.iReserved == -3) {
            iSize = 2048;
        }
		m_SendData = new byte[iSize];
        // The buffer is filled by repeating the 8-byte acTestPattern iSize/8 times; with the -2
        // selector, 228/8 is 28 copies covering 224 bytes, so the last 4 bytes keep their default
        // value of zero.
        int iAmount = iSize / 8;
        for (int i = 0, k = 0; i < iAmount; i++) {
            for (int j = 0; j < 8; j++) {
		    	m_SendData[k+j] = (byte) (diagParameter.acTestPattern[j]);
            }
            k += 8;
        }

        // Follows the next links from the head entry to flatten the chain; a null head yields a
        // zero-length array and an empty table.
        Vector results = new Vector();
        ReadWriteBufferTestResult result = readWriteBufferTestResult;
        while (result != null)
        {
            results.addElement(result);
            result = result.next;
        }
        m_Results = new ReadWriteBufferTestResult[results.size()];
        results.copyInto(m_Results);

        // This call will call the compare method on this object
        // using the results as the collection.
        Arrays.sort(m_Results, this);

        // start table events
        this.fireTableDataChanged();
    }  // end setReadWriteBufferTestResult


    // Table interface implementation
    /**
     * Method required by the TableModel interface ...
     *
     * @params none
     * @return - the number columns in the model
     */
    public int getColumnCount()
    {
        return columnNames.length;
    } // end getColumnCount


    /**
     * Method required by the TableModel interface ...
     *
     * @params none
     * @return - the number rows in the model
     */
    public int getRowCount()
    {
        return ((m_Results == null) ? 0 : m_Results.length);
    } // end getRowCount


    /**
     * Method required by the TableModel interface ...
     *
     * @params col - column number which the column name is desired
     * @return - the name of a given column number
     */
    public String getColumnName(int col)
    {
        return columnNames[col];
    } // end getColumnName


    /**
     * Method required by the TableModel interface ...
     * Get the class object of a given column number
     *
     * @params col - column number which the class object is desired
     * @return - the class object of a given column number
     */
    public Class getColumnClass(int col)
    {
        return columnClasses[col];
    } // end getColumnClass


	/**
	 * Copies m_SendData element by element into a new array, so callers cannot alter the stored
	 * pattern; returns null before any result has been set.
	 */
	public byte[] getSentData(int iRow) {
		byte[] data = null;
		if (m_SendData == null) {
            return (null);
		}
		int iSize = m_SendData.length;
		data = new byte[iSize];
		for (int i = 0; i < iSize; i++) {
			data[i] = m_SendData[i];
		}

		return (data);
	}


	/**
	 * Builds a new array from the first iReserved chars of the row's acReserved, keeping the low 8
	 * bits of each char; returns null when no results are set or the row is past the end.
	 */
	public byte[] getReceivedData(int iRow) {
		byte[] data = null;

		byte[] oriData = null;
		int iSize = 0;

		if ((m_Results != null) && (m_Results.length > iRow)) {
            ReadWriteBufferTestResult entry = m_Results[iRow];
			// iReserved of the entry gives how many received bytes are valid, and acReserved must
			// hold at least that many elements.
			iSize = entry.iReserved;
			oriData = new byte[iSize];
			for (int i = 0; i < iSize; i++) {
				oriData[i] = (byte) (entry.acReserved[i]);
			}

		    data = new byte[iSize];
		    for (int i = 0; i < iSize; i++) {
			    data[i] = oriData[i];
		    }

	    } else {
            return (null);
	    }

	    return (data);
	}

    /**
     * Method required by the TableModel interface ...
     * Gets a value at a specified row/column
     *
     * @param row - row number were the value is to be found
     * @param col - column number where the value is to be found
     * @return - the text shown in the given cell
     */
    public Object getValueAt(int row, int col)
    {
        String valueString = null;

        // Rows past the end, or a model with no results, fall through to the null return.
        if ((m_Results != null) && (m_Results.length > row))
        {
            ReadWriteBufferTestResult entry = m_Results[row];
            switch (col)
            {
                case LOOP_ID_STATUS_COLUMN:
                    // See if we can find the correct Device in the list of Devices.
                    Device device = null;
                    char[] rawPortID = null;
                    boolean bFound = false;
                    // First find the correct device, from the list of devices that match
                    // the selected one.
                    for (int i = 0; i < m_DeviceList.length; i++) {
                        device = m_DeviceList[i];
                            rawPortID = device.getRawPortID();
                            if (device.getLoopId() == entry.iLoopID) {
                                bFound = true;
                                break;
                            }
                            else {
                                if ((rawPortID != null) && (rawPortID.length >= 3)) {
                                    int id0 = 0;
                                    int id1 = 0;
                                    int id2 = 0;
                                    id0 = ((entry.iLoopID & 0xff0000) >> 16);
                                    id1 = ((entry.iLoopID & 0xff00) >> 8);
                                    id2 = (entry.iLoopID & 0xff);
                                    if ((rawPortID[0] == id0)  &&
                                        (rawPortID[1] == id1)  &&
                                        (rawPortID[2] == id2))
                                    {
                                        bFound = true;
                                        break;
                                    }
                                }
                            }
                    }
                    // A local port is labelled with the hex loop ID and a remote one with its port
                    // ID; in both cases the delimiter and the trimmed test message follow, e.g.
                    // loop ID 232 renders as the prefix string, then e8, the delimiter and the
                    // message.
                    if (bFound) {
                        if (device.isLocalPort()) {
                            return (new StringBuffer().
                                    append(
                                        HBAConstants.getString ("Pre_Hex_String")).
                                        append(
                                        Integer.toHexString (entry.iLoopID)).
                                                append(
                                        HBAConstants.getString (
                                        "Read_Write_Buffer_Results_Delim")).append(
                                        new String(entry.acReadWriteBufferTestMessage).trim()).
                                        toString());
                        }
                        else {
							return (new StringBuffer().append(device.getPortID()).
                                    append(
                                        HBAConstants.getString (
                                        "Read_Write_Buffer_Results_Delim")).append(
                                        new String(entry.acReadWriteBufferTestMessage).trim()).
                                        toString());
                        }
                    }
                    else {
                        // Without a match the label falls back to the hex loop ID, so the row is
                        // still shown.
                        Trace.warn("Unable to find device, in device list, to match returned result.  Just using Loop ID that was passed in the entry.");
                        return (new StringBuffer().
                                append(
                                    HBAConstants.getString ("Pre_Hex_String")).
                                    append(
                                    Integer.toHexString (entry.iLoopID)).
                                            append(
                                    HBAConstants.getString (
                                    "Read_Write_Buffer_Results_Delim")).append(
                                    new String(entry.acReadWriteBufferTestMessage).trim()).
                                    toString());
                    }
                case DATA_MISCOMPARE_COLUMN:
                    Integer value = new Integer(entry.iReadWriteBufferTestStatus);
                    String detailedString = null;
            		
            		// Each known negative status code replaces the count with a message; any other
            		// status falls through to the success check below.
            		if (value.intValue() == -1) {
	        	    	detailedString = HBAConstants.getString ("rw_buffer_not_supported");
    	    		} else if (value.intValue() == -11) {
        	    		detailedString = HBAConstants.getString ("get_link_status_failed");
            		} else if (value.intValue() == -14) {
	        	    	detailedString = HBAConstants.getString ("write_buffer_failed");
        	    	} else if (value.intValue() == -13) {
            			detailedString = HBAConstants.getString ("read_buffer_failed");
        			} else if (value.intValue() == -16) {
                        detailedString = HBAConstants.getString ("device_not_present");
            		}

		            if (detailedString != null)	{
			            return detailedString;
        		    }
        
            		// A successful entry always shows zero miscompares.
        	    	if (new String(entry.acReadWriteBufferTestMessage).trim().indexOf(
                        			HBAConstants.getString ("Success")) != -1)
                    {
                        value = new Integer(0);
            		}
        	    	else
    	        	{
                        // Just use the value in the entry for other cases.
                        value = new Integer(entry.lDataMiscompare);
            		}
            		return (value.toString());
				
				case LINK_FAILURE_COLUMN:
		            // Each counter column re-runs the status column for the same row, repeating
		            // the device search, and shows its count only when that label contains none of
		            // the four DiagnosticUtil markers; otherwise the cell is an empty string.
		            valueString = (String) getValueAt(row, LOOP_ID_STATUS_COLUMN);
                    if ((valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1) &&
                        (valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1) &&
						(valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1) &&
                        (valueString.indexOf(DiagnosticUtil.DEVICE_NOT_PRESENT_STR) == -1))
    	            {
                        return (new Long (entry.lLinkFailure).toString());
            		}
                    else
                    {
                        return (new String(""));
                    }
                case SYNC_LOSS_COLUMN:
		            // Same rule as the link failure column, applied to lSyncLoss.
		            valueString = (String) getValueAt(row, LOOP_ID_STATUS_COLUMN);
                    if ((valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1) &&
                        (valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1) &&
						(valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1) &&
                        (valueString.indexOf(DiagnosticUtil.DEVICE_NOT_PRESENT_STR) == -1))
    	            {
                        return (new Long (entry.lSyncLoss).toString());
            		}
                    else
                    {
                        return (new String(""));
                    }
                case SIGNAL_LOSS_COLUMN:
		            // Same rule as the link failure column, applied to lSignalLoss.
		            valueString = (String) getValueAt(row, LOOP_ID_STATUS_COLUMN);
                    if ((valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1) &&
                        (valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1) &&
						(valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1) &&
                        (valueString.indexOf(DiagnosticUtil.DEVICE_NOT_PRESENT_STR) == -1))
    	            {
                        return (new Long (entry.lSignalLoss).toString());
            		}
                    else
                    {
                        return (new String(""));
                    }
                case INVALID_CRC_COLUMN:
		            // Same rule as the link failure column, applied to lInvalidCRC.
		            valueString = (String) getValueAt(row, LOOP_ID_STATUS_COLUMN);
                    if ((valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1) &&
                        (valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1) &&
						(valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1) &&
                        (valueString.indexOf(DiagnosticUtil.DEVICE_NOT_PRESENT_STR) == -1))
    	            {
                        return (new Long (entry.lInvalidCRC).toString());
            		}
                    else
                    {
                        return (new String(""));
                    }
            }
        }
        // Also reached for a column index outside the six defined ones, since the switch has no
        // default case.
        return null;
    } // end getValueAt


    /**
     * Orders results in ascending order of DiagnosticUtil.getValueForString for each trimmed
     * message; ties return 0, and because Arrays.sort on objects is stable, rows with equal values
     * keep their chain order.
     */
    public int compare(Object obj1, Object obj2)
    {
        ReadWriteBufferTestResult r1 = (ReadWriteBufferTestResult) obj1;
        ReadWriteBufferTestResult r2 = (ReadWriteBufferTestResult) obj2;

        // A null first argument is ordered first and a null second argument last; the flattened
        // chain holds no nulls, because the copy loop stops at the first null link.
        if (r1 == null)
        {
            return -1;
        }
        else if (r2 == null)
        {
            return 1;
        }
        String s1 = new String(r1.acReadWriteBufferTestMessage).trim();
        String s2 = new String(r2.acReadWriteBufferTestMessage).trim();
        int v1 = DiagnosticUtil.getValueForString(s1);
        int v2 = DiagnosticUtil.getValueForString(s2);

        // Sort on the value of the result message
        if (v1 < v2)
        {
            return -1;
        }
        else if (v1 == v2)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    } // end compare

} // end FibreReadWriteBufferTestResultTableModel
