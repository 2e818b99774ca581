package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.util.EventEntry;
import com.rennemex.util.Trace;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 *
 * This component provides the interface for manipulating the current listing
 * of events on the managed host system.  The component is backed by a model
 * which references an array of EventEntry objects.
 *
 * @see com.rennemex.util.EventEntry
 *
 **************************************************************************
 */
public class EventTableModel extends AbstractTableModel 
{
	//
	//  Interface Constsnts
	//
	public static final int TYPE = 0;
	/**
	 * These indices must match the order of HEADERS and columnClasses.
	 */
	public static final int TIME_STAMP = 1;
	public static final int MESSAGE = 2;
	
	//  the internal reference to data model
	private EventEntry[] m_Events = null;
	//  the headers for the table layout
	private static final String[] HEADERS = 
	{
		QConstants.getString("event_hdr_type"),
		QConstants.getString("event_hdr_time"),
		QConstants.getString("event_hdr_message")
	};
	
	//  the formatting rules for the column localized display
	private Class[] columnClasses = 
	{
		iconClass == null ? (iconClass = loadClass("javax.swing.Icon")) :
									  iconClass,
		dateClass == null ? (dateClass = loadClass("java.util.Date")) :
									  dateClass,
		stringClass == null ? (stringClass = loadClass("java.lang.String")) :
									  stringClass
	};
	
	/**
	 * Creates a model object for use in the event history table.  This model
	 * accepts an array of our EventEntry objects.
	 */
	public EventTableModel(EventEntry[] events) 
	{
		super();
		//  assign the data
		m_Events = events;
	}
	
	//
	//  Interface Implementation
	//
	//  Interface:  TableModel
	//

	/**
	 * The number of columns in the table is the number of headers
	 */
	public int getColumnCount()
	{
		return HEADERS.length;
	}
		
	/**
	 * Answer the names of the columns...
	 */
	public String getColumnName(int column)
	{
		return HEADERS[column];
	}
	
	/**
	 * Answers the representative class for the descendant-specific column
	 */
	public Class getColumnClass(int col)
	{
		//  the automation behavior of the JTable dictates the appropriate
		//  drawing component based on @see the toString() method descendancy
		return columnClasses[col];
	}
	
	/**
	 * The number of rows in the table is determined by the number of events
	 * in the entire list of events.
	 */
	public int getRowCount()
	{
		// A null array counts as an empty table rather than an error.
		return m_Events == null ? 0 : m_Events.length;
	}

	/**
	 * Answer the resultant event parameter that is associated with the
	 * tabular data location in question.
	 */
	public Object getValueAt(int row, int col)
	{
		//  test for pending assignment mode
		if (m_Events == null)
			return null;
			
		// the row must be synchronized with the index of the EventEntry[]
		// row ordering mirrors the order of the EventEntry[]
		EventEntry event = m_Events[row];
		switch (col)
		{
			//  dynamically determine the icon for the column
			case TYPE:
				// Only severities 0 to 2 yield an icon; any other value traces a warning and
				// leaves the cell empty.
				return getSeverityIcon(event.getSeverity());

			case TIME_STAMP:
				//  sort of a hack, but use the object itself to allow the table cell renderer
				//  to determine how the date should be rendered in a given locale
				return event.getTimeStamp();
			
			case MESSAGE:
				return event.getDescription();

		}
		//  in the case where this is not desired, answer NULL
		return null;
	}

	/**
	 * Returns the appropriate icon for the given event severity.  If the icon cannot be determined
	 * a warning will be issued to the trace.
	 * 
	 * @param int the severity constant applied to event
	 * @return javax.swing.Icon icon if one can be determined
	 */
	private Icon getSeverityIcon(int severity)
	{
		// 0 is info, 1 is warning, 2 is error.
		switch (severity)
		{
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

	/**
	 * Dumps the contents of the event array.  This allows the caller to manage dynamic
	 * changes to the list of events.
	 * 
	 * @param EventEntry[] new event array 
	 */
	public void setData(EventEntry[] events)
	{
		// Stores the caller's array as given. A full data-changed event is fired because the row
		// count may differ.
		m_Events = events;
		//  in order for the behavior to be supported properly
		//  the data-changed event must be fired
		fireTableDataChanged();
	}
	
	/**
	 * Adds a new event to the front of the existing event list
	 */
	public void addEvent(EventEntry event)
	{
		//  context for stuff
		EventEntry[] events;
		int insertRow;
		
		if (m_Events == null)
		{
			events = new EventEntry[1];
			events[0] = event;
			insertRow = 0;
		}
		else
		{
			//  resize to fit the admission; the new event becomes the first row
			insertRow = 0;
			// Existing events shift down one row. For example, three events become four, and the
			// old row 0 becomes row 1. Only row 0 is reported as inserted.
			events = new EventEntry[m_Events.length+1];
			System.arraycopy(m_Events, 0, events, 1, m_Events.length);
			events[0] = event;
		}
		//  synchronize internally
		m_Events = events;
		//  fire the data change event
		fireTableRowsInserted(insertRow, insertRow);
	}

	//  class reference for icon, date, and string types
	static Class dateClass, iconClass, stringClass;
	
	/**
	 * A missing class is rethrown as an error, so initialising the field initialiser needs no try
	 * block.
	 */
	static Class loadClass(String className) {
    try {
			return Class.forName(className);
    } catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
    }
	}

}
