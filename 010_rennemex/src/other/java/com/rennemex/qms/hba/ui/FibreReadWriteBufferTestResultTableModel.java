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
 * Title:        QMS Diagnostics - Fibre Specific
 * Description:  This model combines the Send Data Array passed to the read/write buffer test
 *               with the return results from that test.
 */
public class FibreReadWriteBufferTestResultTableModel extends AbstractTableModel implements Comparator {

    /**
     * Stays null until setReadWriteBufferTestResult runs, so the row count is 0 and the data
     * getters return null before the first result arrives.
     */
    private ReadWriteBufferTestResult[] m_Results = null;

    /**
     * These indexes must match the order of columnNames and columnClasses, because getValueAt
     * switches on them and the name and class lookups index those arrays directly.
     */
    public static final int LOOP_ID_STATUS_COLUMN = 0;
    public static final int DATA_MISCOMPARE_COLUMN = 1;
    public static final int LINK_FAILURE_COLUMN = 2;
    public static final int SYNC_LOSS_COLUMN = 3;
    public static final int SIGNAL_LOSS_COLUMN = 4;
    public static final int INVALID_CRC_COLUMN = 5;

    String loopDownConstant = new String (HBAConstants.getString("loop_down"));
    String unknownConstant = new String (HBAConstants.getString("unknown"));
    String unsupportedConstant = new String (HBAConstants.getString("unsupported"));

    /** This is passed in via constructor. */
    private Device[] m_DeviceList = null;

    /** This is a byte representation of the send data from the calling code. */
    private byte[] m_SendData = null;

    private String[] columnNames = {
                               HBAConstants.getString("Loop_ID_Status"),
                               HBAConstants.getString("Data_Miscompare_Error"),
                               HBAConstants.getString("Link_Failure"),
                               HBAConstants.getString("Sync_Loss"),
                               HBAConstants.getString("Signal_Loss"),
                               HBAConstants.getString("Invalid_CRC")
    };

    /**
     * Every column is String because getValueAt formats every cell, including the counters, as
     * text.
     */
    private Class[] columnClasses = {
                               String.class,
                               String.class,
                               String.class,
                               String.class,
                               String.class,
                               String.class
    };


    /**
     * The device list is only read, in getValueAt, and must be non-null before the first row is
     * displayed.
     */
    public FibreReadWriteBufferTestResultTableModel (Device[] deviceList) {
        m_DeviceList = deviceList;
    }

    /**
     * Rebuilds both the sent data and the result rows, then tells listeners the whole table
     * changed.
     */
    public void setReadWriteBufferTestResult (DiagnosticsParameter diagParameter, ReadWriteBufferTestResult readWriteBufferTestResult) {

        /** Fill up the send data array. */
        m_SendData = new byte[diagParameter.iReserved];

        // Integer division, so a size that is not a multiple of 8 leaves the trailing bytes zero;
        // for example, iReserved 20 gives 2 copies filling bytes 0 to 15, and bytes 16 to 19 stay
        // 0. acTestPattern needs at least 8 entries.
        int iAmount = diagParameter.iReserved / 8;
        int k = 0;
        for (int i=0;i<iAmount;i++) {
            for (int j=0;j<8;j++) {
                m_SendData[k + j] = (byte)diagParameter.acTestPattern[j];
            }
            k += 8;
        }

        Vector results = new Vector ();

        /** Collect the linked results in a vector. */
        ReadWriteBufferTestResult result = readWriteBufferTestResult;
        // Results arrive as a list linked through next; a null head gives an empty array and no
        // rows.
        while (result != null) {
            results.addElement (result);
            result = result.next;
        }

        m_Results = new ReadWriteBufferTestResult[results.size()];
        results.copyInto (m_Results);

        /** Sort these by default using this class's compare method. */
        Arrays.sort(m_Results, this);

        // Fired only after m_Results is replaced, so repainting reads the new sorted rows.
        fireTableDataChanged();
    }

    /**
     * Return the number of columns based on the columnNames array.
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Return the number of rows based on the contents of the m_Results array.
     */
    public int getRowCount()
    {
        return (m_Results == null ? 0 : m_Results.length);
    }

    /**
     * Get the name associated with the column passed in.
     */
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Get the class associated with the column passed in.
     */
    public Class getColumnClass(int col) {
        return columnClasses[col];
    }

    /**
     * This method returns the byte that was sent down to the FW as the send data for the
     * get read/write buffer test results passed in.
     */
    public byte[] getSentData (int iRow) {

        byte[] data = null;

        if (m_SendData == null) {
            return (null);
        }

        int iSize = m_SendData.length;
        data = new byte[iSize];

        for (int i=0;i<iSize;i++) {
            data[i] = m_SendData[i];
        }

        return (data);
    }

    /**
     * This method returns the byte data that was received from the read/write buffer test.
     */
    public byte[] getReceivedData (int iRow) {

        byte[] data = null;
        byte[] oriData = null;
        int iSize = 0;

        // Only the upper bound is checked; a negative row reaches the array index.
        if ((m_Results == null) || (m_Results.length <= iRow)) {
            return (null);
        }

        ReadWriteBufferTestResult entry = m_Results[iRow];

        // iReserved is taken as the received byte count and must not exceed the length of
        // acReserved.
        iSize = entry.iReserved;
        oriData = new byte[iSize];

        for (int i=0;i<iSize;i++) {

            oriData[i] = (byte)entry.acReserved[i];
        }

        data = new byte[iSize];
        for (int i=0;i<iSize;i++) {

            data[i] = oriData[i];
        }

        return (data);
    }

    /**
     * Get the value in the case of a table display.
     */
    public Object getValueAt(int row, int col)
    {
        String valueString = null;

        if ((m_Results == null) || (m_Results.length <= row)) {
            return (null);
        }

        ReadWriteBufferTestResult entry = m_Results[row];

        switch (col) {

        case LOOP_ID_STATUS_COLUMN:

            boolean bFound = false;
            Device device = null;
            // Linear search by loop ID; when nothing matches, device still holds the last entry,
            // which is why bFound decides the branch below.
            for (int i=0;i<m_DeviceList.length;i++) {
                device = m_DeviceList[i];
                if (device.getLoopId() == entry.iLoopID) {
                    bFound = true;
                    break;
                }
            }

            // The text is the port identity, the delimiter, and the trimmed test message; the
            // local port shows its loop ID in hex, and other devices show their port ID.
            if (bFound == true) {

                /** If it is the local port then use a Hex value. */
                if (device.isLocalPort()) {

                    return (HBAConstants.getString("Pre_Hex_String") + Integer.toHexString(entry.iLoopID) + HBAConstants.getString("Read_Write_Buffer_Results_Delim") +
                            (new String (entry.acReadWriteBufferTestMessage)).trim());
                }
                else {

                    return (device.getPortID()+ HBAConstants.getString("Read_Write_Buffer_Results_Delim") +
                            (new String (entry.acReadWriteBufferTestMessage)).trim());
                }

            } /** If the device is not in the device list, fall back to the loop ID of the entry. */
            else {

                Trace.warn ("Unable to find device, in device list, to match returned result.  Just using Loop ID that was passed in the entry.");
                return (HBAConstants.getString("Pre_Hex_String") + Integer.toHexString(entry.iLoopID) + HBAConstants.getString("Read_Write_Buffer_Results_Delim") + (new String (entry.acReadWriteBufferTestMessage)).trim());
            }

        // Known negative status codes replace the count with a message. Otherwise a message
        // containing the success word shows 0, and any other message shows the miscompare count.
        case DATA_MISCOMPARE_COLUMN:

            Integer value = new Integer (entry.iReadWriteBufferTestStatus);

            String detailedString = null;
            /** Transform status into associated message. */
            if (value.intValue() == -1) {
                detailedString = HBAConstants.getString("rw_buffer_not_supported");
            }
            else if (value.intValue() == -11) {
                detailedString = HBAConstants.getString("get_link_status_failed");
            }
            else if (value.intValue() == -14) {
                detailedString = HBAConstants.getString("write_buffer_failed");
            }
            else if (value.intValue() == -13) {
                detailedString = HBAConstants.getString("read_buffer_failed");
            }
            else if (value.intValue() == -16) {
                    detailedString = HBAConstants.getString("device_not_present");
            }

            if (detailedString != null) {
                return (detailedString);
            }

            /** If the message contains the word 'Success' then a value of zero is put into this field. */
            if ((new String (entry.acReadWriteBufferTestMessage)).trim().indexOf(HBAConstants.getString("Success")) != -1) {
                value = new Integer (0);
            }
            else {
                value = new Integer (entry.lDataMiscompare);
            }

            return (value.toString());

        // The counter columns read column 0's text and stay blank when it contains the loop down,
        // unknown, unsupported or device not present markers. The same rule is repeated for each
        // counter.
        case LINK_FAILURE_COLUMN:

            valueString = (String)getValueAt (row, 0);
            if ((valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1) &&
                (valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1) &&
                (valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1) &&
                (valueString.indexOf(DiagnosticUtil.DEVICE_NOT_PRESENT_STR) == -1)) {

                return (new Long (entry.lLinkFailure).toString());
            }
            else {
                return (new String (""));
            }

        case SYNC_LOSS_COLUMN:

            valueString = (String)getValueAt (row, 0);
            if ((valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1) &&
                (valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1) &&
                (valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1) &&
                (valueString.indexOf(DiagnosticUtil.DEVICE_NOT_PRESENT_STR) == -1)) {

                return (new Long (entry.lSyncLoss).toString());
            }
            else {
                return (new String (""));
            }

        case SIGNAL_LOSS_COLUMN:

            valueString = (String)getValueAt (row, 0);
            if ((valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1) &&
                (valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1) &&
                (valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1) &&
                (valueString.indexOf(DiagnosticUtil.DEVICE_NOT_PRESENT_STR) == -1)) {

                return (new Long (entry.lSignalLoss).toString());
            }
            else {
                return (new String (""));
            }

        case INVALID_CRC_COLUMN:

            valueString = (String)getValueAt (row, 0);
            if ((valueString.indexOf(DiagnosticUtil.LOOP_DOWN_STR) == -1) &&
                (valueString.indexOf(DiagnosticUtil.UNKNOWN_STR) == -1) &&
                (valueString.indexOf(DiagnosticUtil.UNSUPPORTED_STR) == -1) &&
                (valueString.indexOf(DiagnosticUtil.DEVICE_NOT_PRESENT_STR) == -1)) {

                return (new Long (entry.lInvalidCRC).toString());
            }
            else {
                return (new String (""));
            }

        default:
            return (null);
        }
    }

    /**
     * Implementation of compare method to sort the elements of the array the way we want.  This
     * is used as a specific 'comparator' object only.
     */
    public int compare (Object obj1, Object obj2) {

        // Used by Arrays.sort in setReadWriteBufferTestResult; rows are ordered by the value
        // DiagnosticUtil gives the trimmed message, and a null first argument sorts first.
        ReadWriteBufferTestResult r1 = (ReadWriteBufferTestResult)obj1;
        ReadWriteBufferTestResult r2 = (ReadWriteBufferTestResult)obj2;

        String s1 = null;
        String s2 = null;
        int v1 = 0;
        int v2 = 0;

        if (r1 == null) {
            return (-1);
        }
        else if (r2 == null) {
            return (1);
        }
        else {

            s1 = (new String (r1.acReadWriteBufferTestMessage)).trim();
            s2 = (new String (r2.acReadWriteBufferTestMessage)).trim();
            v1 = DiagnosticUtil.getValueForString (s1);
            v2 = DiagnosticUtil.getValueForString (s2);

            if (v1 < v2) {
                return (-1);
            }
            else if (v1 == v2) {
                return (0);
            }
            else {
                return (1);
            }
        }
    }
}
