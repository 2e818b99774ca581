/*
 * Adapts an array of AlarmEntry objects to a Swing table with five columns: time stamp, host name,
 * adapter ID, application type and description. The array is either replaced whole by setData or
 * grown by addAlarm, and both notify table listeners so the view refreshes. getValueAt picks a
 * field of the row's entry using the column constants, which also index HEADERS.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.TypeConstants;

import javax.swing.table.AbstractTableModel;

public class AlarmTableModel extends AbstractTableModel {
    public static final int TIME_STAMP = 0;
    public static final int HOST_NAME = 1;
    public static final int ADAPTER_ID = 2;
    public static final int APPLICATION_TYPE = 3;
    public static final int DESCRIPTION = 4;
   
    
    private AlarmEntry[] m_Alarms = null;
    /**
     * Header order must match the column constants, because getColumnName indexes this array
     * directly; any index outside 0–4 throws.
     */
    private static final String[] HEADERS = new String[] {
        QConstants.getString("alarm_hdr_time"),
        QConstants.getString("alarm_hdr_name"),
        QConstants.getString("alarm_hdr_id"),
        QConstants.getString("alarm_hdr_app"),
        QConstants.getString("alarm_hdr_desc"),
    };
    
    public AlarmTableModel(AlarmEntry[] alarms) {
        m_Alarms = alarms;        
    }
    
    public int getColumnCount() {
        return HEADERS.length;
    }

    /**
     * Builds a new array one longer, copies the existing alarms to positions 1 onward and puts the
     * new one at 0, so the newest alarm is always the first row. For example, with 3 alarms the
     * result holds 4, with the old ones at rows 1–3. Only row 0 is reported as inserted, and 0 is
     * returned.
     */
    public int addAlarm(AlarmEntry alarm) {
        AlarmEntry[] old = m_Alarms;
        AlarmEntry[] alarms;
        int row;
        
        if (old == null) {
            row     = 0;
            alarms  = new AlarmEntry[1];
            alarms[0] = alarm;
        }
        else {
            row     = 0;
            alarms  = new AlarmEntry[m_Alarms.length + 1];
            System.arraycopy(m_Alarms, 0, alarms, 1, m_Alarms.length);
            alarms[0] = alarm;
        }
        
        m_Alarms = alarms;
        fireTableRowsInserted(row, row);
        return row;
    }
    
    /**
     * A null array is allowed; getRowCount and getValueAt treat it as an empty table.
     */
    public void setData(AlarmEntry[] alarms) {
        m_Alarms = alarms;
        fireTableDataChanged();
    }

    public int getRowCount() {
        if (m_Alarms == null)
            return 0;
            
        return m_Alarms.length;
    }

    public String getColumnName(int col) {
        return HEADERS[col];
    }

    static Class dateClass;
    static Class stringClass;
    /**
     * Column 0 reports Date and every other column reports String; each Class is looked up once
     * and then cached in the static fields above.
     */
    public Class getColumnClass(int col) {
        if (col == 0) {
            return (dateClass == null)
                ? (dateClass = loadClass("java.util.Date")) : dateClass;
        }
        else {
            return (stringClass == null)
                ? (stringClass = loadClass("java.lang.String")) : stringClass;
        }
    }

    public Object getValueAt(int row, int col) {
        if (m_Alarms == null)
            return null;
            
        AlarmEntry alarm = m_Alarms[row];
        switch(col) {
            case TIME_STAMP:
                return alarm.getTimeStamp();
            case HOST_NAME:
                return alarm.getHostName();
            case ADAPTER_ID:
                return alarm.getAdapterID();
            case APPLICATION_TYPE:
                return TypeConstants.getTypeString(alarm.getApplicationType());
            case DESCRIPTION:
                // Returns the whole entry rather than one of its fields, so the renderer works
                // from the object itself.
                return alarm;
        }
        return null;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ce) {
            // Turns the checked exception into an Error, so getColumnClass needs no throws clause.
            throw new NoClassDefFoundError( ce.getMessage() );
        }
    }
}
