/*
 * Backs a Swing event table with an array of EventEntry objects, one row per entry, in three
 * columns: a severity icon, the time stamp and the entry itself. addEvent prepends by rebuilding
 * the array and reporting a one-row insert, setData swaps the whole array and signals a full
 * refresh, and getValueAt reads whatever array is current.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.util.EventEntry;
import com.rennemex.util.Trace;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

public class EventTableModel extends AbstractTableModel
{
	// column ids for this table
	public static final int	TYPE = 0;
	public static final int	TIME_STAMP = 1;
	public static final int	MESSAGE = 2;
	/**
	 * May be null, which the model treats as an empty table.
	 */
	private EventEntry[] m_Events = null;
	/**
	 * Header texts are looked up once, when the class loads.
	 */
	private static final String[]	HEADERS = {QConstants.getString("event_hdr_type"),
					QConstants.getString("event_hdr_time"),
					QConstants.getString("event_hdr_message")};
	private Class[]	columnClasses = {Icon.class, Date.class,
					String.class};

	public EventTableModel(EventEntry[] events)
	{
		m_Events = events;
	}

	public int getColumnCount()						{ return HEADERS.length; }

	// the new event is placed in front of the existing ones
	public int addEvent(EventEntry event)
    {
        int firstRow = 0;
        EventEntry[] temp_events = null;
        if (m_Events == null) {
            firstRow = 0;
            temp_events = new EventEntry[1];
            temp_events[0] = event;
        } else {
            // With 3 existing events, 3 is returned and the new array holds 4, the new event at
            // index 0.
            firstRow = m_Events.length;
            temp_events = new EventEntry[m_Events.length + 1];
            // Existing entries shift down one slot, leaving index 0 free for the newest event.
            System.arraycopy(m_Events, 0, temp_events, 1, m_Events.length);
            temp_events[0] = event;
        }
        m_Events = temp_events;
        fireTableRowsInserted(0, 0);

        return firstRow;
    }

	public void setData(EventEntry[] events)
	{
		m_Events = events;
		fireTableDataChanged();
	}

	public int getRowCount()
	{
		if (m_Events == null)
			return 0;
		return m_Events.length;
	}

	@Override
	public String getColumnName(int col) 			{ return HEADERS[col]; }

	@Override
	public Class getColumnClass (int col)			{ return columnClasses[col]; }


	public Object getValueAt(int row, int col)
	{
		if (m_Events == null) {
			return null;
		}

		EventEntry event = m_Events[row];

		switch (col) {
			case TYPE:
				return getSeverityIcon(event.getSeverity());
			case TIME_STAMP:
				return event.getTimeStamp();
			// The whole entry is returned, so the cell shows its description and EventDialog
			// finds the entry of a row here.
			case MESSAGE:
				return event;
		}
		return null;
	}

	/**
	 * Severity 0, 1 and 2 map to info, warning and error icons; any other value is logged and
	 * leaves the cell empty.
	 */
	private Icon getSeverityIcon(int severity) {
		switch (severity) {
		case 0:
			return SkinConstants.INFO_IMAGE;

		case 1:
			return SkinConstants.WARN_IMAGE;

		case 2:
			return SkinConstants.ERROR_IMAGE;

		default:
			Trace.warn(QConstants.getString("Invalid_Event") + " Unknown Severity!");
			return null;
		}
	}
}
