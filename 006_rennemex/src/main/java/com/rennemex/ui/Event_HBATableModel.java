/*
 * Serves a list of HBA event entries to a Swing table, one row per entry and six columns. Entries
 * added through addEvent_HBA go in at row 0, so the newest event is shown first, while setData
 * swaps in a whole array. getColumnClass lets the table choose renderers: an icon for the type
 * column, a date for the time stamp, text for the others. getValueAt maps each column to a getter
 * on the row's entry and turns the severity into an icon.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.util.Event_HBAEntry;
import com.rennemex.util.Trace;
import com.rennemex.util.TypeConstants;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

public class Event_HBATableModel extends AbstractTableModel
{
	/**
	 * Column indexes; they must match the order of HEADERS and the cases in getValueAt.
	 */
	public static final int TYPE = 0;
	public static final int TIME_STAMP = 1;
	public static final int HOST_NAME = 2;
	public static final int ADAPTER_ID = 3;
	public static final int APPLICATION_TYPE = 4;
	public static final int DESCRIPTION = 5;
	
	/**
	 * Null means the table has no rows; getRowCount and getValueAt both check for it.
	 */
	private Event_HBAEntry [] m_Event_HBAs = null;
	/**
	 * Header texts are looked up once when the class loads, and the length of this array sets the
	 * column count.
	 */
	private static final String [] HEADERS = {
		QConstants.getString( "alarm_hdr_type" ),
		QConstants.getString( "alarm_hdr_time" ),
		QConstants.getString( "alarm_hdr_name" ),
		QConstants.getString( "alarm_hdr_id" ),
		QConstants.getString( "alarm_hdr_app" ),
		QConstants.getString( "alarm_hdr_desc" ) };
		
	public Event_HBATableModel( Event_HBAEntry [] alarms )
	{
		m_Event_HBAs = alarms;
	}
	
	public int getColumnCount()
	{ return HEADERS.length; }
	
	/**
	 * Builds an array one longer and shifts the old rows down by one, so rows [A, B] plus C become
	 * [C, A, B]; it returns 0, the index of the new row.
	 */
	public int addEvent_HBA( Event_HBAEntry alarm )
	{
		Event_HBAEntry [] oldEvent_HBAs = m_Event_HBAs;
		int index;
		Event_HBAEntry [] alarms;
		
		if ( oldEvent_HBAs == null )
		{
			index = 0;
			alarms = new Event_HBAEntry[ 1 ];
			alarms[ 0 ] = alarm;
		}
		else
		{
			index = 0;
			alarms = new Event_HBAEntry[ m_Event_HBAs.length + 1 ];
			System.arraycopy( m_Event_HBAs, 0, alarms, 1,
			                  m_Event_HBAs.length );
			alarms[ 0 ] = alarm;
		}
		m_Event_HBAs = alarms;
		
		// Reports a single insert at row 0 so the table moves the existing rows down instead of
		// rebuilding the whole view.
		fireTableRowsInserted( index, index );
		
		return index;
	}
	
	public void setData( Event_HBAEntry [] alarms )
	{
		m_Event_HBAs = alarms;
		fireTableDataChanged();
	}
	
	public int getRowCount()
	{
		if( m_Event_HBAs == null )
		{ return 0; }
		
		return m_Event_HBAs.length;
	}
	
	public String getColumnName( int col )
	{ return HEADERS[ col ]; }
	
	/**
	 * Each Class object is looked up once and kept in a static field; classForName turns a
	 * ClassNotFoundException into a NoClassDefFoundError.
	 */
	public Class getColumnClass( int col )
	{
		if( col == TYPE )
		{ return iconClass == null
				? ( iconClass = classForName("javax.swing.Icon"))
				: iconClass; }
		
		if( col == TIME_STAMP )
		{ return dateClass == null
				? ( dateClass = classForName("java.util.Date"))
				: dateClass; }
		
		return stringClass == null
			? ( stringClass = classForName("java.lang.String"))
			: stringClass;
	}
	
	public Object getValueAt( int row, int col )
	{
		if( m_Event_HBAs == null )
		{ return null; }
		
		// row must lie between 0 and getRowCount() - 1.
		Event_HBAEntry alarm = m_Event_HBAs[ row ];
		
		switch( col )
		{
			case( TYPE ):
				return getSeverityIcon( alarm.getSeverity() );
			
			case( TIME_STAMP ):
				return alarm.getTimeStamp();
			
			case( HOST_NAME ):
				return alarm.getHostName();
			
			case( ADAPTER_ID ):
				return alarm.getAdapterID();
			
			case( APPLICATION_TYPE ):
				return TypeConstants.getTypeString( alarm.getApplicationType() );
			
			case( DESCRIPTION ):
				// The description column returns the whole entry object rather than one of its
				// fields.
				return alarm;
		}
		return null;
	}
	
	/**
	 * Severity 0, 1 and 2 map to the info, warning and error icons; any other value logs a warning
	 * and returns null, so the cell shows no icon.
	 */
	private Icon getSeverityIcon(int severity)
	{
		switch( severity )
		{
			case( 0 ):
				return SkinConstants.INFO_IMAGE;
			
			case( 1 ):
				return SkinConstants.WARN_IMAGE;
			
			case( 2 ):
				return SkinConstants.ERROR_IMAGE;
		}
		
		Trace.warn( QConstants.getString( "Invalid_Event" ) +
			" Unknown Severity!" );
		
		return null;
	}
	
	static Class classForName(String className)
	{
		try
		{ return Class.forName(className);}
		catch ( ClassNotFoundException e )
		{ throw new NoClassDefFoundError(e.getMessage()); }
	}
	static private Class iconClass;
	static private Class dateClass;
	static private Class stringClass;
}
