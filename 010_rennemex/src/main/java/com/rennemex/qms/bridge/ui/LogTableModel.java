package com.rennemex.qms.bridge.ui;

import com.rennemex.QConstants;
import com.rennemex.qms.bridge.util.LogEntry;

import javax.swing.table.AbstractTableModel;

/**
 * This is the TableModel for the log dialog.
 *
 */
public class LogTableModel extends AbstractTableModel
{
    /**
     * Column indexes. They must match the order of HEADERS.
     */
    public static final int TIME_STAMP = 0;
    public static final int APPLICATION_TYPE = 1;
    public static final int DESCRIPTION = 2;
    private LogEntry[] m_Logs = null;       // An array of LogEntry objects...

    private static final String[] HEADERS =
    {
        QConstants.getString ("alarm_hdr_time"),      // Time
        QConstants.getString ("alarm_hdr_app"),       // Application
        QConstants.getString ("alarm_hdr_desc"),      // Description
    };

    /**
     * Constructor.  The passed array may be null for an empty table.
     */
    public LogTableModel(LogEntry[] logs)
    {
        m_Logs = logs;
    }

    public int getColumnCount()
    {
        return HEADERS.length;
    }

    /**
     * The newest entry goes to index 0 and the older ones shift down one. The array is copied on
     * every call; for example, 3 entries become a 4-slot array with the new entry first.
     */
    public void addLog(LogEntry alarm)
    {
        LogEntry[] t;
        int row;

        if(m_Logs == null)
        {
            row = 0;
            t = new LogEntry[1];
            t[0] = alarm;
        }
        else
        {
            row = 0;
            t = new LogEntry[m_Logs.length + 1];
            System.arraycopy (m_Logs, 0, t, 1, m_Logs.length);
            t[0] = alarm;
        }

        m_Logs = t;
        fireTableRowsInserted (row, row);
    }

    /**
     * Sets the model data to the information contained in the passed in array of
     * LogEntry objects
     */
    public void setData(LogEntry[] logs)
    {
        // Null is allowed and yields an empty table.
        m_Logs = logs;
        fireTableDataChanged();
    }

    /**
     * Returns the number of rows in the table
     */
    public int getRowCount()
    {
        if(m_Logs == null)
            return 0;
        return m_Logs.length;
    }

    public String getColumnName(int col)
    {
        // col must be 0 to 2; anything else throws ArrayIndexOutOfBoundsException.
        return HEADERS[col];
    }

    private static Class dateClass;
    private static Class stringClass;
    public Class getColumnClass(int col)
    {
        // The timestamp column reports Date and the others String. Both classes are looked up once
        // and cached in static fields.
        if(col == TIME_STAMP)
        {
            if(dateClass == null)
                dateClass = classForName("java.util.Date");
            return dateClass;
        }

        if(stringClass == null)
            stringClass = classForName("java.lang.String");
        return stringClass;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // No data means no value for any cell.
        if(m_Logs == null)
            return null;

        Object retVal = null;
        LogEntry alarm = m_Logs[rowIndex];
        
        switch(columnIndex)
        {
            case TIME_STAMP:
                retVal = alarm.getTimeStamp();            
                break;

            case APPLICATION_TYPE:
                retVal = alarm.getApplicationType();                
                break;

            case DESCRIPTION:
                // Returns the whole LogEntry, not a String. Callers needing text use its
                // toString().
                retVal = alarm;
                break;
        }

        return retVal;
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError.
    static Class classForName (String s)
    {
        try
        {
            return Class.forName (s);
        }
        catch(ClassNotFoundException x)
        {
            // Turns the checked exception into an error so callers do not have to handle it.
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
