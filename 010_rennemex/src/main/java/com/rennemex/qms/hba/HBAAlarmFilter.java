package com.rennemex.qms.hba;

import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmFilter;

import java.util.Vector;

// Class Declaration
/**
This class is so coding alarms can be simplified.

For Use with the AlarmFilter Interface, this class filters the alarms as they
are returned to the dialog and as they are removed from the dialog.  Alarms
are filtered by Host Name and Adapter ID.
*/
public class HBAAlarmFilter implements AlarmFilter
{
	//	Instance Variables
	private String m_HostName = null;
	private String [] m_AdapterNames = null;

	//	Constructors
	/**
	This creates an HBAAlarmFilter Object.
	This is the default constructor.

	@param hostName <CODE>String</CODE> - The name of the host.  If null, no
									     filtering is done.
	@param adapterNames <CODE>String</CODE> [] - The list of names of the
											  adapters.  If null, all alarms
											  of the host are used.
	*/
	public HBAAlarmFilter(String hostName, String [] adapterNames)
	{
		m_HostName = hostName;
		m_AdapterNames = adapterNames;
	}

	//	Methods
	/**
	This function filters the alarms by Host Name and Adapter ID.

	@param entries <CODE>AlarmEntry</CODE> [] - The list of alarms to filter.
						Null returns null.
	@return <CODE>AlarmEntry</CODE> [] - The list of filtered alarms.
	*/
	public AlarmEntry [] filterAlarms( AlarmEntry entries [] )
	{
		// A null array gives null back, not an empty array.
		if( entries == null )
		{
			return null;
		}

		Vector alarmVec = null;
		AlarmEntry filteredEntries [] = null;
		AlarmEntry alarm = null;

		// With no host name there is no filtering, and the caller gets the same array instance
		// back.
		if( m_HostName != null )
		{
			alarmVec = new Vector();

			//	We want only a specific adapter ID.
			if( m_AdapterNames != null )
			{
				for( int i = 0; i < entries.length; i++ )
				{
					alarm = entries[ i ];

					// An alarm is added once for each adapter name it matches, so a name listed
					// twice (ignoring case) adds the same alarm twice.
					for( int j = 0; j < m_AdapterNames.length; j++ )
					{
						// Both comparisons ignore case. An alarm whose host name or adapter ID is
						// null never matches, because equalsIgnoreCase returns false for a null
						// argument.
						if( m_HostName.equalsIgnoreCase( alarm.getHostName() ) &&
							m_AdapterNames[ j ].equalsIgnoreCase(
											alarm.getAdapterID() ) )
						{
							alarmVec.addElement( alarm );
						}
					}
				}
			}
			//	We want the alarms for the entire Host.
			else
			{
				for( int i = 0; i < entries.length; i++ )
				{
					alarm = entries[ i ];

					if( m_HostName.equalsIgnoreCase( alarm.getHostName() ) )
					{
						alarmVec.addElement( alarm );
					}
				}
			}

			//	Convert the Vector into the AlarmEntry array.
			filteredEntries = new AlarmEntry [ alarmVec.size() ];
			// The result keeps the order of the input array.
			alarmVec.copyInto( filteredEntries );
		}
		else
		{
			filteredEntries = entries;
		}

		return filteredEntries;
	}

	/**
	This function returns the alarms that do not match the Host Name and
	Adapter ID.

	@param entries <CODE>AlarmEntry</CODE> [] - The list of alarms to
						       filter.  Null returns
						       null.
	@return <CODE>AlarmEntry</CODE> [] - The list of remaining alarms.
	*/
	public AlarmEntry [] removeAlarms( AlarmEntry entries [] )
	{
		if( entries == null )
		{
			return null;
		}

		Vector alarmVec = null;
		AlarmEntry filteredEntries [] = null;
		AlarmEntry alarm = null;

		// With no host name every alarm counts as matched, so nothing remains and null is returned
		// (line 172) rather than an empty array.
		if( m_HostName != null )
		{
			alarmVec = new Vector();

			//	We want only a specific adapter ID.
			if( m_AdapterNames != null )
			{
				for( int i = 0; i < entries.length; i++ )
				{
					alarm = entries[ i ];
					boolean matched = false;

					for( int j = 0; j < m_AdapterNames.length; j++ )
					{
						if( m_HostName.equalsIgnoreCase(	alarm.
												getHostName() ) &&
							m_AdapterNames[ j ].equalsIgnoreCase(
												alarm.
												getAdapterID() ) )
						{
							matched = true;
						}
					}
					if( !matched )
					{
						alarmVec.addElement( alarm );
					}
				}
			}
			//	We want the alarms for the entire Host.
			else
			{
				for( int i = 0; i < entries.length; i++ )
				{
					alarm = entries[ i ];

					if( !m_HostName.equalsIgnoreCase(	alarm.
											getHostName() ) )
					{
						alarmVec.addElement( alarm );
					}
				}
			}

			//	Convert the Vector into the AlarmEntry array.
			filteredEntries = new AlarmEntry [ alarmVec.size() ];
			alarmVec.copyInto( filteredEntries );
		}
		else
		{
			filteredEntries = null;
		}

		return filteredEntries;
	}

	/**
	This function tests to see if the alarm matches the list of
	alarms for this Host and Adapter IDs.

	@param alarm <CODE>AlarmEntry</CODE> - The AlarmEntry to test.
	@return <CODE>boolean</CODE> - True if the alarm is in the alarm list.
	*/
	public boolean alarmMatchesFilter( AlarmEntry alarm )
	{
		boolean match = false;

		// The host name must be non-null here. Unlike filterAlarms and removeAlarms, this method
		// has no branch for a null host name.
		match = (m_HostName.equalsIgnoreCase( alarm.getHostName() ) );

		if( m_AdapterNames != null )
		{
			boolean adapterMatch = false;
			for( int j = 0; j < m_AdapterNames.length; j++ )
			{
				adapterMatch = adapterMatch || (m_AdapterNames[ j ].equalsIgnoreCase( alarm.getAdapterID() ) );
			}
		
			return match && adapterMatch;
		}
		else
		{
			return match;
		}
	}
}
