/*
 * Table model that shows an array of HBA event entries as rows, with five fixed columns whose
 * titles come from resource strings. The array can be replaced whole through setData or grown
 * through addEvent_HBA, which puts the newest entry first. Both calls fire table events so that
 * attached views refresh. A null array counts as zero rows.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.util.Event_HBAEntry;
import com.rennemex.util.TypeConstants;

import javax.swing.table.AbstractTableModel;

public class Event_HBATableModel extends AbstractTableModel {
    /**
     * These indexes match the HEADERS order and the cases in getValueAt.
     */
    public static final int
	TIME_STAMP       = 0,
	HOST_NAME        = 1,
	ADAPTER_ID       = 2,
	APPLICATION_TYPE = 3,
	DESCRIPTION      = 4;
	
    /**
     * Held by reference as passed to the constructor or setData, with no copy made; it may be
     * null.
     */
    private Event_HBAEntry [] m_Event_HBAs = null;
    
    private static final String [] HEADERS = {
        QConstants.getString("alarm_hdr_time"),
        QConstants.getString("alarm_hdr_name"),
        QConstants.getString("alarm_hdr_id"),
        QConstants.getString("alarm_hdr_app"),
        QConstants.getString("alarm_hdr_desc")
        };

    /**
     * Filled lazily by getColumnClass on first use, then reused.
     */
    static Class dateClass;
    static Class stringClass;
    
    public Event_HBATableModel(Event_HBAEntry[] alarms ) {
        super();
        m_Event_HBAs = alarms;
    }
    
    public int getColumnCount() {
        return HEADERS.length;
    }
    
    /**
     * Puts the new entry at index 0 and shifts the existing ones down by one. For example, 3
     * entries become a 4-element array with the new entry at 0 and the old ones at 1..3. Returns
     * the new entry's row, 0.
     */
    public int addEvent_HBA(Event_HBAEntry alarm) {
        int row;
        Event_HBAEntry [] alarms;
        
        if (m_Event_HBAs == null) {
            row = 0;
            alarms = new Event_HBAEntry[1];
            alarms[0] = alarm;
        }
        else {
            row = 0;
            alarms = new Event_HBAEntry[m_Event_HBAs.length+1];
            System.arraycopy(m_Event_HBAs,0,alarms,1,m_Event_HBAs.length);
            alarms[0] = alarm;
        }
        
        m_Event_HBAs = alarms;
        
        // Only the single row 0 is reported as inserted; the rows below it shift down by one.
        fireTableRowsInserted(row,row);
        
        return row;
    }
    
    public void setData(Event_HBAEntry[] alarms) {
        m_Event_HBAs = alarms;
        fireTableDataChanged();
    }
    
    public int getRowCount() {
        if (m_Event_HBAs == null)
            return 0;
        else
            return m_Event_HBAs.length;
    }
    
    public String getColumnName(int col) {
        return HEADERS[col];
    }
    
    /**
     * Column 0 reports Date and every other column reports String.
     */
    public Class getColumnClass(int col) {
        if (col == 0)
            return (dateClass == null) ? 
                (dateClass = loadClass("java.util.Date")) : dateClass;
        else 
            return (stringClass == null) ? 
                (stringClass = loadClass("java.lang.String")) : stringClass;
    }
    
    /**
     * row must be within 0 to getRowCount()-1, or the array access throws. The application type
     * code is turned into text, and the description column returns the entry object itself.
     */
    public Object getValueAt(int row, int col) {
        if (m_Event_HBAs == null)
            return null;
            
        Event_HBAEntry alarm = m_Event_HBAs[row];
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
            return alarm;
        default:
            return null;
        }
    }
    
    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError so that
     * getColumnClass needs no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
