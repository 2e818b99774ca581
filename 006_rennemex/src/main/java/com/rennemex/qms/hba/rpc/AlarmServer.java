/*
 * Receives alarm records through the single AlarmServer instance and turns each into updates on
 * the matching connected host, its adapters, devices and LUNs, and into event-log entries.
 * alarmNotify first works out who sent the alarm from the ALARM host field, which is either a
 * packed IPv4 or IPv6 address followed by a comma and a name, or a plain host name. It then looks
 * up the Host through ConnectionManager and branches on arg.iType. Work that disconnects hosts,
 * shows dialogs or changes adapter status is queued on the Swing event thread as
 * ConfigUpdateRunnable, DiagnosticsModeRunnable or AdapterStatusRunnable. Log entries go through
 * createEntry, getEntryTypeString and translateToSeverity into Event_HBAManager. Shared state is
 * the listener Vector, the config-change switch and the flag that guards the confirmation dialog.
 */
package com.rennemex.qms.hba.rpc;

import JRPC.RPCError;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.StatusListener;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Event_HBAManager;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Singleton: the constructor is private, so the only instance is the one instance() creates lazily
 * on first call and keeps in INSTANCE.
 */
public class AlarmServer extends qlalarmServer{
	/* All used message strings in the GUI that also are used as alarm type names. */
	public static final String STATUS_CHANGE_STR = HBAConstants.getString( "Status_Change");   /* Status Change Label String. */
	public static final String CONFIGURATION_CHANGE_STR = HBAConstants.getString( "Configuration_Change");   /* Configuration Change Label String. */
	public static final String NVRAM_CHANGE_STR = HBAConstants.getString( "NVRAM_Change");   /* NVRAM Change Label String. */
	public static final String FEATURE_CHANGE_STR = HBAConstants.getString( "Feature_Change");   /* Feature Change Label String. */
	public static final String FLASH_CHANGE_STR = HBAConstants.getString( "Flash_Change");   /* Flash Change Label String. */
	public static final String HOST_SHUTDOWN_CHANGE_STR = HBAConstants.getString( "Host_Shutdown_Change");   /* Host Shutdown Change Label String. */
	public static final String CURRENT_PATH_CHANGE_STR = HBAConstants.getString( "Current_Path_Change"); /* Current Path Change Label String. */
	public static final String ALIAS_CHANGE_STR = HBAConstants.getString( "Alias_Change"); /* Alias Change Label String. */
	public static final String PORT_ALIAS_CHANGE_STR = HBAConstants.getString( "Port_Alias_Change"); /* Port Alias Change Label String. */
	public static final String IIDMA_CHANGE_STR = HBAConstants.getString( "IIDMA_Change"); /* iiDMA Change Label String. */
	public static final String CNA_CONFIG_CHANGE_STR = HBAConstants.getString( "CNA_Config_Change"); /* CNA Config Change Label String. */
	
	/**
	 * Fallback label for any type code without its own case in getEntryTypeString, such as 7, 12,
	 * 16 or 19.
	 */
	public static final String UNKNOWN_STR = HBAConstants.getString( "Unknown");

	/**
	 * True only while ConfigUpdateRunnable has its configuration-change confirmation dialog open.
	 * A second configuration alarm processed meanwhile sees true and keeps its host connected
	 * instead of stacking a second dialog.
	 */
	public boolean bConfirmShowing = false;

	/* While false, configuration change alarms are logged but do not reload the host (an update in progress turns them off). */
	private boolean m_bConfigChangesEnabled = true;

	/**
	 * Only the type 1 configuration-change branch reads this switch. Shutdown (type 4) and
	 * diagnostics (type 6) alarms still disconnect hosts while it is off.
	 */
	public void enableConfigChanges( boolean bEnable)
	{
		m_bConfigChangesEnabled = bEnable;
	}

	/**
	 * Receivers of fireStatusChange. The constructor creates the Vector, so it is non-null on any
	 * instance returned by instance().
	 */
	Vector m_statusListeners = null;

	/**
	 * Calls stop() on the given host from its own thread, so the caller does not wait for the stop
	 * to finish.
	 */
	private static class StopHostThread extends Thread
    {
    	Host m_Host;

    	public StopHostThread( Host host)
    	{
        	super();
        	m_Host = null;
        	m_Host = host;
    	}
    	public void run()
    	{
        	m_Host.stop();
        	// Drops the reference once stop() returns, so the thread object no longer holds the
        	// host.
        	m_Host = null;
    	}
    } /* End Stop Host Thread Class. */

	/**
	 * Vector methods are synchronized, so listeners may be added from any thread. Adding the same
	 * listener twice makes it be notified twice.
	 */
	public void addStatusListener( StatusListener listener)
    {
        m_statusListeners.addElement( listener);
    }

    /**
     * removeElement drops only the first equal entry. Removing a listener that was never added
     * does nothing.
     */
    public void removeStatusListener( StatusListener listener)
    {
        m_statusListeners.removeElement( listener);
    }

    public void fireStatusChange( Adapter adapter)
    {
        // Iterates over an array snapshot, so a listener that adds or removes listeners inside
        // statusChanged does not disturb this loop. Such changes take effect from the next call.
        Object[] listeners = m_statusListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
        	((StatusListener)listeners[i]).statusChanged( adapter);
		}
    }

	/**
	 * The implicit superclass constructor runs before the Vector is created. instance() treats an
	 * RPCError or any other exception thrown here as fatal.
	 */
	private AlarmServer()
	throws RPCError
	{
		m_statusListeners = new Vector();
	}

	/**
	 * Set once by instance() and not reset afterwards.
	 */
	private static AlarmServer INSTANCE = null;

	/**
	 * On first call it builds the server. If construction throws, it logs a warning, shows an
	 * error dialog over MainFrame and exits the JVM with status 1, so a failed construction never
	 * returns null to a caller.
	 */
	public static AlarmServer instance()
	{
		if( INSTANCE == null)
		{
			try
			{
				INSTANCE = new AlarmServer();
			}
			catch( RPCError rpc)
			{
				Trace.warn( "Unable to register Alarm Server, exiting!");
				JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "init_alarm_server_failed"), HBAConstants.getString( "init_failed"), JOptionPane.ERROR_MESSAGE);
				System.exit( 1);
			}
			catch( Exception e)
			{
				Trace.warn( "Unable to register Alarm Server, exiting!");
				e.printStackTrace();
				JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString( "init_alarm_server_failed"), HBAConstants.getString( "init_failed"), JOptionPane.ERROR_MESSAGE);
				System.exit( 1);
			}
		}
		return INSTANCE;
	}


	/**
	 * Only writes a warning trace. It changes no state.
	 */
	public void ping()
	{
		Trace.warn( "Got Alarm Ping Call Back!");
	}

	/**
	 * Synchronized on this server, so alarms are handled one at a time, in the order their threads
	 * acquire the lock. It returns 0 on every path that completes; an exception thrown in a branch
	 * without its own catch leaves the method instead.
	 */
	public synchronized int alarmNotify( ALARM arg)
	{
		// Two copies of the host field are kept. oriHostNameString keeps the raw characters,
		// including any binary address bytes, for decoding. hostNameString is trimmed and
		// lower-cased for name lookups.
		String oriHostNameString = new String( arg.host);
		String hostNameString = ( new String(arg.host)).trim().toLowerCase();
		boolean bIPv4 = false;
		boolean bIPv6 = false;
        Trace.warn( ( new StringBuffer()).append( "***From Host :  ").append( hostNameString).append( ".***").toString());

		// Each element is narrowed to a byte, keeping its low 8 bits, for the hex trace below and
		// the comma tests that follow.
		byte[] hostNameBytes = new byte[arg.host.length];
		for( int i=0; i < arg.host.length; i++)
		{
			hostNameBytes[i] = (byte)arg.host[i];
		}

		for( int i=0; i < hostNameBytes.length; i++)
		{
			Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "The hostNameBytes[").append( i).append( "] is:  ").append( hostNameBytes[i]).append( ", hex:  ").append( Integer.toHexString( hostNameBytes[i])).append(".").toString());
		}

		// 44 is the character code of ','. A comma right after four leading bytes marks a packed
		// IPv4 address. The test reads index 4 and the next reads index 16, so the host field must
		// have at least 17 elements.
		if( hostNameBytes[4] == 44)
		{
			bIPv4 = true;
		}

		// A comma after sixteen bytes marks a packed IPv6 address. If both tests match, the IPv4
		// branches below win because they are checked first.
		if( hostNameBytes[16] == 44)
		{
			bIPv6 = true;
		}

		if( bIPv4)
		{
        	// Masking with 0xFF traces each address byte as two hex digits at most; for example
        	// the character 0xC0 traces as "c0".
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [0]:  ").append( Integer.toHexString( (oriHostNameString.charAt(0) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [1]:  ").append( Integer.toHexString( (oriHostNameString.charAt(1) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [2]:  ").append( Integer.toHexString( (oriHostNameString.charAt(2) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [3]:  ").append( Integer.toHexString( (oriHostNameString.charAt(3) ) & 0xFF)).append( ".***").toString());
		}
		else if( bIPv6 == true)
		{
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [0]:  ").append( Integer.toHexString( (oriHostNameString.charAt(0) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [1]:  ").append( Integer.toHexString( (oriHostNameString.charAt(1) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [2]:  ").append( Integer.toHexString( (oriHostNameString.charAt(2) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [3]:  ").append( Integer.toHexString( (oriHostNameString.charAt(3) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [4]:  ").append( Integer.toHexString( (oriHostNameString.charAt(4) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [5]:  ").append( Integer.toHexString( (oriHostNameString.charAt(5) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [6]:  ").append( Integer.toHexString( (oriHostNameString.charAt(6) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [7]:  ").append( Integer.toHexString( (oriHostNameString.charAt(7) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [8]:  ").append( Integer.toHexString( (oriHostNameString.charAt(8) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [9]:  ").append( Integer.toHexString( (oriHostNameString.charAt(9) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [10]:  ").append( Integer.toHexString( (oriHostNameString.charAt(10) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [11]:  ").append( Integer.toHexString( (oriHostNameString.charAt(11) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [12]:  ").append( Integer.toHexString( (oriHostNameString.charAt(12) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [13]:  ").append( Integer.toHexString( (oriHostNameString.charAt(13) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [14]:  ").append( Integer.toHexString( (oriHostNameString.charAt(14) ) & 0xFF)).append( ".***").toString());
        	Trace.traceAt( Trace.LEVEL_EVENT, ( new StringBuffer()).append( "***From Host IP [15]:  ").append( Integer.toHexString( (oriHostNameString.charAt(15) ) & 0xFF)).append( ".***").toString());

		}
		else
		{
			// Neither comma marker was found, so the whole field is treated as a host name.
			Trace.warn( ( new StringBuffer()).append( "***Old Style Alarm for host:  ").append( hostNameString).append( ".***").toString());
		}

        // These warnings are written for every alarm, whichever sender format was detected.
        Trace.warn( ( new StringBuffer()).append( "***Adapter Number :  ").append( arg.iAdapterNumber).append( ".***").toString());
        Trace.warn( ( new StringBuffer()).append( "***Type :  ").append( arg.iType).append( ".***").toString());
        Trace.warn( ( new StringBuffer()).append( "***Param :  ").append( arg.iParam).append( ".***").toString());
        Trace.warn( ( new StringBuffer()).append( "***String Param :  ").append( (new String( arg.param)).trim()).append( ".***").toString());
        // The returned instance is discarded; the call is made before any lookup or entry is
        // written.
        Event_HBAManager.instance();
		ConnectionManager connections = ConnectionManager.instance();
		// bFound first records whether a host was found. Inside each type branch it is reset and
		// reused to mean "adapter found".
		boolean bFound = false;
		Host host = null;


		try
		{
			String ipName = null;

			if( bIPv4)
			{
				ipName = ( new StringBuffer()).append( Integer.toString( oriHostNameString.charAt(0) & 0xFF)).append( ".").append( Integer.toString( oriHostNameString.charAt(1) & 0xFF)).append( ".").append( Integer.toString( oriHostNameString.charAt(2) & 0xFF)).append( ".").append( Integer.toString( oriHostNameString.charAt(3) & 0xFF)).toString();
			}
			else if( bIPv6)
			{
				// Joins each pair of bytes into one 16-bit group, written in hex without leading
				// zeros. For example, bytes 0xFE, 0x80 become "fe80" and 0x00, 0x01 become "1",
				// giving a literal such as "fe80:0:0:0:0:0:0:1".
				ipName = ( new StringBuffer()).append( Integer.toHexString( ( ( ( oriHostNameString.charAt(0) & 0xFF) << 8) | ( oriHostNameString.charAt(1) & 0xFF ) ) )).append( ":").append( Integer.toHexString( ( ( ( oriHostNameString.charAt(2) & 0xFF) << 8) | ( oriHostNameString.charAt(3) & 0xFF ) ) )).append( ":").append( Integer.toHexString( ( ( ( oriHostNameString.charAt(4) & 0xFF) << 8) | ( oriHostNameString.charAt(5) & 0xFF ) ) )).append( ":").append( Integer.toHexString( ( ( ( oriHostNameString.charAt(6) & 0xFF) << 8) | ( oriHostNameString.charAt(7) & 0xFF ) ) )).append( ":").append( Integer.toHexString( ( ( ( oriHostNameString.charAt(8) & 0xFF) << 8) | ( oriHostNameString.charAt(9) & 0xFF ) ) )).append( ":").append( Integer.toHexString( ( ( ( oriHostNameString.charAt(10) & 0xFF) << 8) | ( oriHostNameString.charAt(11) & 0xFF ) ) )).append( ":").append( Integer.toHexString( ( ( ( oriHostNameString.charAt(12) & 0xFF) << 8) | ( oriHostNameString.charAt(13) & 0xFF ) ) )).append( ":").append( Integer.toHexString( ( ( ( oriHostNameString.charAt(14) & 0xFF) << 8) | ( oriHostNameString.charAt(15) & 0xFF ) ) )).toString();
			}
			else
			{
				ipName = null;
			}

			Trace.warn( ( new StringBuffer()).append( "Got IP name:  ").append( ipName).append( ".").toString());
			Trace.warn( ( new StringBuffer()).append( "Got IPV4:  ").append( bIPv4).append( ".").toString());
			Trace.warn( ( new StringBuffer()).append( "Got IPV6:  ").append( bIPv6).append( ".").toString());

			if( ( bIPv4 == false) && ( bIPv6 == false) )
			{
				Trace.warn( "Fell into the case where the old hostname is going to be used:  NO IP.");
				// Plain-name senders are matched only against connected host names here. The
				// address-based second chance follows further down.
				host = connections.existsConnectedHost( hostNameString);
			}
			else
			{
				// getByName on a numeric literal parses it without a name lookup, so this matches
				// a connected host by the packed address.
				host = connections.existsConnectedInetAddress( InetAddress.getByName( ipName ) );

				if( host == null)
				{
    				/*Hack to see if we are connected by name.*/
					StringTokenizer tokenizer = new StringTokenizer( oriHostNameString, ",");
					tokenizer.nextToken();
					String tempHostNameString = tokenizer.nextToken();
					tempHostNameString = tempHostNameString.trim();
					Trace.warn( ( new StringBuffer()).append( "Got hostname String:  '").append( tempHostNameString).append( "'.").toString());
					host = connections.existsConnectedHost( tempHostNameString);

					if( host == null)
					{
						Trace.warn( "Fell into the case where the old hostname is going to be used.");
						// Last try in the address path: the whole lower-cased field, address bytes
						// included, is used as a name.
						host = connections.existsConnectedHost( hostNameString);
				}
				}
			}

			if( host != null)
			{
				// From here on, log entries use the connected host's own name rather than the raw
				// text from the alarm.
				hostNameString = host.getHostName();
			}
		}
		catch( Exception ex)
		{
			Trace.warn( ( new StringBuffer()).append( "Fell into the case where the old hostname is going to be used.  ").append( ex.toString()).append( ".").toString());
			// Any failure above, such as an unparsable literal or a missing name token, ends in a
			// plain-name lookup.
			host = connections.existsConnectedHost( hostNameString);

			if( host != null)
			{
				hostNameString = host.getHostName();
			}
		}

		if( host == null)
		{
			try
			{
				// Second chance when nothing matched: the name is resolved with getByName, which
				// may query DNS, and compared by address. If resolution throws, only the name
				// lookup is tried.
				host = connections.existsConnectedInetAddress( InetAddress.getByName( hostNameString) );

				if( host == null)
				{
					host = connections.existsConnectedHost( hostNameString);
				}
			}
			catch( Exception ex)
			{
				host = connections.existsConnectedHost( hostNameString);
			}
		}

		if( host != null) bFound = true;
		if( bFound)
		{
			bFound = false;
			// Each adapter branch scans the host's real adapter list for the alarm's number. If
			// none matches, adapter is left pointing at the last element, or null for an empty
			// list, but bFound stays false, so it is not used.
			if( arg.iType == 0) //Status Update.
			{
				Vector adapters = host.getRealAdapterList();
				Adapter adapter = null;

				for( int i=0; i < adapters.size(); i++)
				{
					adapter = (Adapter)adapters.elementAt( i);
					if( adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if( bFound)
				{
					// Status text comes from the raw iParam. Severity comes from the adapter's
					// current status, which is read before the queued AdapterStatusRunnable stores
					// the new one.
					createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, adapter.translateStatusString( arg.iParam), translateToSeverity( adapter.getStatus() ) );
					if( arg.iType == 0) //status
					{
						// The status change and listener notification run later on the Swing event
						// thread, after this method has returned.
						SwingUtilities.invokeLater( new AdapterStatusRunnable( adapter, arg.iParam) );
					}
					else
					{
						Trace.warn( "Got Other Alarm!");
					}
				}
				else
				{
					Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append( ".").toString());
				}
			}
			else if( arg.iType == 16) //vSAN and vPort Alarms.
			{
				/* Valid params. */
				String delims = HBAConstants.getString("vSAN_Alarms_Delims"); /* Used for vSAN and vPort.     ( Number ),( vSAN ),( vPort ). */

	        	String AdapterString = "0";
	        	String vSANString = "0";
	        	String vPortString = "0";

	        	StringTokenizer tokenizer = new StringTokenizer( ( new String( arg.param)).trim(), delims);

	        	try
	        	{
	        		AdapterString = tokenizer.nextToken( delims);
	        	}catch( Exception ex){ AdapterString = "0";}

				// iParam 2 and 3 carry only a vSAN field, 0 and 1 only a vPort field, and 4 and 5
				// carry both in the order vSAN then vPort. For any other iParam both stay 0.
				if( ( arg.iParam == 2 ) ||
						( arg.iParam == 3 ) ||
						( arg.iParam == 4 ) ||
						( arg.iParam == 5 ) )
	        	{
		        	try
					{
						vSANString = tokenizer.nextToken( delims);
					}catch( Exception ex){ vSANString = "0";}
	        	}

				if( ( arg.iParam == 0 ) ||
						( arg.iParam == 1 ) ||
	        			( arg.iParam == 4 ) ||
	        			( arg.iParam == 5 ) )
	        	{
		        	try
					{
						vPortString = tokenizer.nextToken( delims);
					}catch( Exception ex){ vPortString = "0";}
	        	}

	        	int iAdapter = 0;
	        	int ivSAN = 0;
	        	int ivPort = 0;

	        	// Missing or non-numeric fields become 0. For example, iParam 2 with fields "3"
	        	// and "x" gives adapter 3, vSAN 0 and vPort 0.
	        	try{ iAdapter = Integer.parseInt( AdapterString);}catch( Exception ex){ iAdapter = 0;}
				try{ ivSAN = Integer.parseInt( vSANString);}catch( Exception ex){ ivSAN = 0;}
	        	try{ ivPort = Integer.parseInt( vPortString);}catch( Exception ex){ ivPort = 0;}

				Vector adapters = host.getRealAdapterList();
				Adapter adapter = null;

				for( int i=0; i < adapters.size(); i++)
				{
					adapter = (Adapter)adapters.elementAt( i);
					if( adapter.getAdapterNumber() == iAdapter)
					{
						bFound = true;
						break;
					}
				}
				// The matched adapter must be a FibreAdapter. Any other Adapter type makes the
				// cast throw out of alarmNotify, since this branch has no catch.
				if( bFound)
				{
					((FibreAdapter) adapter).fireUpdatevSAN( arg.iParam, ivSAN, ivPort);

					// The log text always shows both values, so a field that was not present for
					// this iParam appears as 0.
					String entry = ( new StringBuffer()).append( "VF alarm type: ").append( arg.iParam).append( " VF:  ").append( ivSAN).append( ", vPort:  ").append( ivPort).append( ".").toString();
					createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, entry, translateToSeverity( adapter.getStatus() ) );
				}

			} /* Virtual Fabrics. */
			else if( arg.iType == 19) //QoS Alarms.
			{
				/* Valid params. */
				String delims = HBAConstants.getString("vSAN_Alarms_Delims"); /* Used for QoS.     ( Number ),( Type ),( Value ),( QoS ),( QoS Type ). */

	        	String AdapterString = "0";
	        	String TypeString = "0";
	        	String TypeValueString = "0";
	        	String QoSString = "0";
	        	String QoSTypeString = "0";

	        	StringTokenizer tokenizer = new StringTokenizer( ( new String( arg.param)).trim(), delims);

	        	// QoS params carry five fields in a fixed order: adapter number, type, type value,
	        	// QoS, and QoS type. Each missing or unparsable field falls back to "0" and then
	        	// 0.
	        	try{ AdapterString = tokenizer.nextToken( delims);}catch( Exception ex){ AdapterString = "0";}
	        	try{ TypeString = tokenizer.nextToken( delims);}catch( Exception ex){ TypeString = "0";}
	        	try{ TypeValueString = tokenizer.nextToken( delims);}catch( Exception ex){ TypeValueString = "0";}
	        	try{ QoSString = tokenizer.nextToken( delims);}catch( Exception ex){ QoSString = "0";}
	        	try{ QoSTypeString = tokenizer.nextToken( delims);}catch( Exception ex){ QoSTypeString = "0";}

	        	int iAdapter = 0;
	        	int iType = 0;
	        	int iTypeValue = 0;
	        	int iQoS = 0;
	        	int iQoSType = 0;

	        	try{ iAdapter = Integer.parseInt( AdapterString);}catch( Exception ex){ iAdapter = 0;}
				try{ iType = Integer.parseInt( TypeString);}catch( Exception ex){ iType = 0;}
				try{ iTypeValue = Integer.parseInt( TypeValueString);}catch( Exception ex){ iTypeValue = 0;}
	        	try{ iQoS = Integer.parseInt( QoSString);}catch( Exception ex){ iQoS = 0;}
	        	try{ iQoSType = Integer.parseInt( QoSTypeString);}catch( Exception ex){ iQoSType = 0;}

				Vector adapters = host.getRealAdapterList();
				Adapter adapter = null;

				for( int i=0; i < adapters.size(); i++)
				{
					adapter = (Adapter)adapters.elementAt( i);
					if( adapter.getAdapterNumber() == iAdapter)
					{
						bFound = true;
						break;
					}
				}
				if( bFound)
				{
					((FibreAdapter) adapter).fireUpdatedQoS( iType, iTypeValue, iQoS, iQoSType);

					// The entry reports arg.iParam as the alarm type. The QoS type parsed from the
					// param is a separate value.
					String entry = ( new StringBuffer()).append( "QoS alarm type: ").append( arg.iParam).append( " Type:  ").append( iType).append( ", TypeValue:  ").append( iTypeValue).append( ", QoS:  ").append( iQoS).append( ", QoS Type:  ").append( iQoSType).append( ".").toString();
					createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, entry, translateToSeverity( adapter.getStatus() ) );
				}

			} /* QoS Alarm. */
			else if( arg.iType == 5) //Current Path Change.
			{
				// Current-path change: the alarmed adapter must exist before the param is parsed
				// or any LUN is touched.
				Vector adapters = host.getRealAdapterList();
				Adapter adapter = null;

				for( int i=0; i < adapters.size(); i++)
				{
					adapter = (Adapter)adapters.elementAt( i);
					if( adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if( bFound)
				{
					String delims = HBAConstants.getString( "Alarm_Delims");

					String NodeName = null;
					String PortName = null;
					String Lun = null;
					String entry = null;

					StringTokenizer tokenizer = new StringTokenizer( ( new String( arg.param)).trim(), delims);
					// The param must hold node name, port name and LUN in that order. With fewer
					// than three tokens, nextToken throws NoSuchElementException out of
					// alarmNotify before any LUN is changed or entry written.
					NodeName = tokenizer.nextToken( delims);
					PortName = tokenizer.nextToken( delims);
					Lun = tokenizer.nextToken( delims);

					boolean bCurrentAdapter = false;

    				// Every adapter of the host is scanned, not just the alarmed one, so the same
    				// target node seen through other adapters has its matching LUN marked too.
    				// bCurrentAdapter records whether this pass is over the alarmed adapter.
    				for( int i=0; i < adapters.size(); i++)
    	    		{
    	    			Adapter portAdapter = (Adapter)adapters.elementAt( i);

    	    			if( portAdapter.getAdapterNumber() == arg.iAdapterNumber)
    	    			{
    	    				bCurrentAdapter = true;
    	    			}
    	    			else
    	    			{
    	    				bCurrentAdapter = false;
    	    			}

						Device devices[] = portAdapter.getDeviceList();

						Device device = null;
						for( int j=0; j < devices.length; j++)
						{
							device = devices[j];
							if( device.getNodeName().equalsIgnoreCase( NodeName) )
							{
								Object luns[] = device.getLUNList();
								LUN lun = null;
								for( int k=0; k < luns.length; k++)
								{
									lun = (LUN)luns[k];
									// The LUN text is parsed as a decimal int once per compared
									// LUN. Non-numeric text throws NumberFormatException out of
									// the method.
									if( lun.getLun() == (new Integer( Lun)).intValue() )
									{
										// Rules: on the alarmed adapter with the same port name
										// the LUN becomes current path 1. Otherwise it becomes 0
										// if the device is not separated or its port name matches;
										// a separated device with another port keeps its value.
										// Example: node N through adapter 0 port P1 and adapter 1
										// port P2, alarm for adapter 1 and port P2: adapter 1's
										// LUN gets 1, and adapter 0's gets 0 if it is not
										// separated.
										if( bCurrentAdapter && device.getPortName().equalsIgnoreCase(PortName ))
										{
											/* Current Adapter Target Port. */
											lun.setCurrentPath( 1);
										}
										else if( ( device.isSeparated() == false) || device.getPortName().equalsIgnoreCase( PortName) )
										{
											/* Not Current Adapter Target Port. */
											lun.setCurrentPath( 0);
										}
										// Fired for each matching LUN on each adapter, including
										// ones whose path value was left unchanged, and always
										// with the alarmed adapter's number.
										host.fireCurrentPathChange( arg.iAdapterNumber, NodeName, PortName, lun.getLun() );
									}
								}
							}
    					}
					}


					entry = ( new StringBuffer()).append( HBAConstants.getString( "Alarm_Device_NodeName")).append( NodeName).append( HBAConstants.getString( "Alarm_Device_PortName")).append( PortName).append( HBAConstants.getString( "Alarm_LUN")).append( Lun).append( HBAConstants.getString("Period")).toString();
					createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, entry, translateToSeverity( adapter.getStatus() ) );
				}
				else
				{
					Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append(".").toString());
				}
			} /* Path Failover. */
			else if( arg.iType == 15) //iiDMA Change.
			{
				Vector adapters = host.getRealAdapterList();
				Adapter adapter = null;

				for( int i=0; i < adapters.size(); i++)
				{
					adapter = (Adapter)adapters.elementAt( i);
					if( adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if( bFound)
				{
					String delims = HBAConstants.getString( "Alarm_Delims");

					String NodeName = null;
					String PortName = null;
					String Link = null;
					String entry = null;

					StringTokenizer tokenizer = new StringTokenizer( ( new String( arg.param)).trim(), delims);
					// The field order differs from the current-path alarm: port name first, then
					// node name, then link value. Fewer than three tokens or a non-numeric link
					// throws out of alarmNotify.
					PortName = tokenizer.nextToken( delims);
					NodeName = tokenizer.nextToken( delims);
					Link = tokenizer.nextToken( delims);

					int iLink = ( new Integer( Link)).intValue();
					boolean bCurrentAdapter = false;

					for( int i=0; i < adapters.size(); i++)
    	    		{
    	    			Adapter portAdapter = (Adapter)adapters.elementAt( i);

    	    			if( portAdapter.getAdapterNumber() == arg.iAdapterNumber)
    	    			{
    	    				bCurrentAdapter = true;
    	    			}
    	    			else
    	    			{
    	    				bCurrentAdapter = false;
    	    			}

						Device devices[] = portAdapter.getDeviceList();

						Device device = null;
						for( int j=0; j < devices.length; j++)
						{
							device = devices[j];
							// Both names must match, case-insensitively. The event fires once for
							// each such device on every adapter, always carrying the alarmed
							// adapter's number and the parsed link value.
							if( device.getNodeName().equalsIgnoreCase( NodeName) && device.getPortName().equalsIgnoreCase( PortName) )
							{
								host.fireiiDMAChange( arg.iAdapterNumber, NodeName, PortName, iLink);
							}
    					}
					}

					// The logged link is the raw token text, not the parsed integer.
					entry = ( new StringBuffer()).append( HBAConstants.getString( "Alarm_Device_NodeName")).append( NodeName).append( HBAConstants.getString( "Alarm_Device_PortName")).append( PortName).append( HBAConstants.getString( "Alarm_LINK")).append( Link).append( HBAConstants.getString("Period")).toString();
					createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, entry, translateToSeverity( adapter.getStatus() ) );
        		}
				else
				{
					Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append(".").toString());
				}
			} /* iiDMA Change. */
			else if( arg.iType == 2) //nvram change
			{
				Vector adapters = host.getRealAdapterList();
				Adapter adapter = null;

				for( int i=0; i < adapters.size(); i++)
				{
					adapter = (Adapter)adapters.elementAt( i);
					if( adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if( bFound)
				{
					// createEntry leaves out the status string for type 2, so the number passed
					// here does not appear in the log text. The entry is written before the NVRAM
					// refresh starts.
					createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, Integer.toString( arg.iParam), translateToSeverity( adapter.getStatus() ) );
					((FibreAdapter)adapter).updateNVRAM();
				}
				else
				{
					Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append(".").toString());
				}
			}
			else if( arg.iType == 3) //flash change
			{
				Vector adapters = host.getRealAdapterList();
				Adapter adapter = null;

				for( int i=0; i < adapters.size(); i++)
				{
					adapter = (Adapter)adapters.elementAt( i);
					if( adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if( bFound)
				{
					// The flash-change entry includes iParam as its status text. The adapter's
					// flash event fires only after the entry is written.
					createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, Integer.toString( arg.iParam), translateToSeverity( adapter.getStatus() ) );
					((FibreAdapter)adapter).fireUpdatedFlash();
				}
				else
				{
					Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append(".").toString());
				}
			}
			else if( arg.iType == 11) //feature change
			{
				Vector adapters = host.getRealAdapterList();
				Adapter adapter = null;

				for( int i=0; i < adapters.size(); i++)
				{
					adapter = (Adapter)adapters.elementAt( i);
					if( adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if( bFound)
				{
					// Feature change is logged with fixed severity 0. createEntry leaves out the
					// status string for type 11, so only the label is written.
					host.fireFeatureChange( adapter.getAdapterNumber() );
					createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, (new Integer( adapter.getAdapterNumber())).toString(), 0 );
				}
				else
				{
					Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append(".").toString());
				}
			}
			else if( arg.iType == 1)
			{
				// Configuration change is logged against all adapters with severity 3 even while
				// config changes are disabled. Only the reload is suppressed.
				createEntry( new Date(), hostNameString, HBAConstants.getString( "Alarm_Adapter_All"), arg.iType, "", 3 );
				if( m_bConfigChangesEnabled)
				{
					// Requests a disconnect followed by a reconnect. Whether it happens depends on
					// the configured option and the confirmation dialog in ConfigUpdateRunnable.
					SwingUtilities.invokeLater( new ConfigUpdateRunnable( host, true, false, false) );
				}
			}
			else if( arg.iType == 4)
			{
				// Host shutdown writes no log entry. ProtoHost instances are ignored; other hosts
				// are removed from the connection list on the Swing thread.
				if( !(host instanceof ProtoHost) )
				{
					SwingUtilities.invokeLater( new ConfigUpdateRunnable( host, false, false, true) );
				}
			}
			else if( arg.iType == 6)
			{
				try
				{
					Trace.warn( ( new StringBuffer()).append( "Checking:  ").append( InetAddress.getLocalHost().getHostAddress()).append( ".").toString());
					Trace.warn( ( new StringBuffer()).append( "With:  ").append( (new String( arg.param)).trim()).append( ".").toString());
					// The param is compared textually with this machine's address, as returned by
					// getHostAddress. Only when they differ is the host disconnected and the
					// diagnostics message shown. Any exception here is logged and the alarm is
					// dropped.
					if( ( ! InetAddress.getLocalHost().getHostAddress().equalsIgnoreCase( (new String( arg.param)).trim() ) ) )
					{
						SwingUtilities.invokeLater( new DiagnosticsModeRunnable( host, false, true) );
						Trace.warn( "Sending Configuration update.");
					}
					else
					{
						Trace.warn( "Not Sending Configuration update.");
					}
				}
				catch( Exception ex)
				{
					Trace.warn( "Unable to get the Host by Name, TCPIP not configured properly!");
					Trace.warn( ( new StringBuffer()).append( "Exception:  ").append( ex.toString()).append( ".").toString());
				}
			}
			else if( arg.iType == 7)
			{
				Vector adapters = host.getRealAdapterList();
				Adapter adapter = null;

				for( int i=0; i < adapters.size(); i++)
				{
					adapter = (Adapter)adapters.elementAt( i);
					if( adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if( bFound)
				{
                    // Passes iParam straight to the alarmed adapter's beacon state.
                    adapter.setBeaconFlashing( arg.iParam );
				}
				else
				{
					Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append(".").toString());
				}
			}
			else if( arg.iType == 12)
			{
				Vector adapters = host.getRealAdapterList();
				Adapter adapter = null;

				for( int i=0; i < adapters.size(); i++)
				{
					adapter = (Adapter)adapters.elementAt( i);
					if( adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if( bFound)
				{
					String delims = HBAConstants.getString( "Alarm_Delims");

					String NodeName = null;
					String PortName = null;
					String Lun = null;
					String entry = null;

					StringTokenizer tokenizer = new StringTokenizer( ( new String( arg.param)).trim(), delims);
					// Only the first token, a port name, is used. An empty param makes nextToken
					// throw out of alarmNotify.
					PortName = tokenizer.nextToken( delims);

					Device devices[] = adapter.getDeviceList();
                    Device device = null;
                    // Every device on the alarmed adapter whose port name matches gets the beacon
                    // value, so duplicate port names are all updated.
                    for( int j=0; j < devices.length; j++)
                    {
                        device = devices[j];
                        if( device.getPortName().equalsIgnoreCase( PortName) )
                        {
							device.setBeaconFlashing( arg.iParam);
                        }
                    }
				}
				else
				{
					Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append(".").toString());
				}
			}
	    	else if( arg.iType == 8)
	    	{
	    		// Forwards the raw type code to the host's dispatcher with no log entry.
	    		host.getDispatcher().notifyListeners( arg.iType );
	    	}
	    	else if( arg.iType == 9)
	    	{
	    		// Type 9 is forwarded only when the adapter number resolves. An unknown number is
	    		// ignored silently.
	    		Adapter adapter = host.getAdapterByNumber( arg.iAdapterNumber);
	    		if( adapter != null)
	    		{
	    			adapter.getDispatcher().notifyListeners( arg.iType);
	    		}
	    	}
	    	else if( arg.iType == 13)
			{
				try
				{
					Trace.warn( ( new StringBuffer()).append( "Checking:  ").append( InetAddress.getLocalHost().getHostAddress()).append( ".").toString());
					Trace.warn( ( new StringBuffer()).append( "With:  ").append( (new String( arg.param)).trim()).append( ".").toString());
					// Same local-address filter as type 6: the alias change fires only when the
					// param differs from this machine's address.
					if( ( ! InetAddress.getLocalHost().getHostAddress().equalsIgnoreCase( (new String( arg.param)).trim() ) ) )
					{
						Vector adapters = host.getRealAdapterList();
						Adapter adapter = null;

						for( int i=0; i < adapters.size(); i++)
						{
							adapter = (Adapter)adapters.elementAt( i);
							if( adapter.getAdapterNumber() == arg.iAdapterNumber)
							{
								bFound = true;
								break;
							}
						}
						if( bFound)
						{
							host.fireAliasChange( adapter.getAdapterNumber() );
							createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, (new Integer( adapter.getAdapterNumber())).toString(), 0 );
						}
						else
						{
							Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append(".").toString());
						}

					}
				}
				catch( Exception ex)
				{
					Trace.warn( "Unable to get the Host by Name, TCPIP not configured properly!");
					Trace.warn( ( new StringBuffer()).append( "Exception:  ").append( ex.toString()).append( ".").toString());
				}
			} /* Alias Mode Change. */
	    	else if( arg.iType == 14)
			{
				try
				{
					Trace.warn( ( new StringBuffer()).append( "Checking:  ").append( InetAddress.getLocalHost().getHostAddress()).append( ".").toString());
					Trace.warn( ( new StringBuffer()).append( "With:  ").append( (new String( arg.param)).trim()).append( ".").toString());
					// Port-alias changes use the same local-address filter before firing.
					if( ( ! InetAddress.getLocalHost().getHostAddress().equalsIgnoreCase( (new String( arg.param)).trim() ) ) )
					{
						Vector adapters = host.getRealAdapterList();
						Adapter adapter = null;

						for( int i=0; i < adapters.size(); i++)
						{
							adapter = (Adapter)adapters.elementAt( i);
							if( adapter.getAdapterNumber() == arg.iAdapterNumber)
							{
								bFound = true;
								break;
							}
						}
						if( bFound)
						{
							host.firePortAliasChange( adapter.getAdapterNumber() );
							createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, (new Integer( adapter.getAdapterNumber())).toString(), 0 );
						}
						else
						{
							Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append(".").toString());
						}

					}
				}
				catch( Exception ex)
				{
					Trace.warn( "Unable to get the Host by Name, TCPIP not configured properly!");
					Trace.warn( ( new StringBuffer()).append( "Exception:  ").append( ex.toString()).append( ".").toString());
				}
			} /* Port Alias Mode Change. */
	    	else if( arg.iType == 17) //Menlo Config Change.
			{
				try
				{
					// Unlike types 13 and 14, the address is only traced, not compared. The change
					// fires even when the param equals the local address.
					Trace.warn( ( new StringBuffer()).append( "Checking:  ").append( InetAddress.getLocalHost().getHostAddress()).append( ".").toString());
					Trace.warn( ( new StringBuffer()).append( "With:  ").append( (new String( arg.param)).trim()).append( ".").toString());

					Vector adapters = host.getRealAdapterList();
					Adapter adapter = null;

					for( int i=0; i < adapters.size(); i++)
					{
						adapter = (Adapter)adapters.elementAt( i);
						if( adapter.getAdapterNumber() == arg.iAdapterNumber)
						{
							bFound = true;
							break;
						}
					}
					if( bFound)
					{
						host.fireMenloConfigChange( adapter.getAdapterNumber() );
						createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, (new Integer( adapter.getAdapterNumber())).toString(), 0 );
					}
					else
					{
						Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append(".").toString());
					}
				}
				catch( Exception ex)
				{
					Trace.warn( "Unable to get the Host by Name, TCPIP not configured properly!");
					Trace.warn( ( new StringBuffer()).append( "Exception:  ").append( ex.toString()).append( ".").toString());
				}
			} /* Menlo Config Change. */
	    	else if( arg.iType == 18) //Menlo Firmware Change.
			{
				try
				{
					// As with type 17, the Menlo firmware change is not filtered by address.
					Trace.warn( ( new StringBuffer()).append( "Checking:  ").append( InetAddress.getLocalHost().getHostAddress()).append( ".").toString());
					Trace.warn( ( new StringBuffer()).append( "With:  ").append( (new String( arg.param)).trim()).append( ".").toString());

					Vector adapters = host.getRealAdapterList();
					Adapter adapter = null;

					for( int i=0; i < adapters.size(); i++)
					{
						adapter = (Adapter)adapters.elementAt( i);
						if( adapter.getAdapterNumber() == arg.iAdapterNumber)
						{
							bFound = true;
							break;
						}
					}
					if( bFound)
					{
						host.fireMenloFWChange( adapter.getAdapterNumber() );
						createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, (new Integer( adapter.getAdapterNumber())).toString(), 0 );
					}
					else
					{
						Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append(".").toString());
					}
				}
				catch( Exception ex)
				{
					Trace.warn( "Unable to get the Host by Name, TCPIP not configured properly!");
					Trace.warn( ( new StringBuffer()).append( "Exception:  ").append( ex.toString()).append( ".").toString());
				}
			} /* Menlo Firmware Change. */
			else if( ( arg.iType == 20) || ( arg.iType == 21)  ) /* Menlo iQLA Persistent Name Change. */
			{
				try
				{
					Trace.warn( ( new StringBuffer()).append( "Checking:  ").append( InetAddress.getLocalHost().getHostAddress()).append( ".").toString());
					Trace.warn( ( new StringBuffer()).append( "With:  ").append( (new String( arg.param)).trim()).append( ".").toString());

					Vector adapters = host.getRealAdapterList();
					Adapter adapter = null;

					for( int i=0; i < adapters.size(); i++)
					{
						adapter = (Adapter)adapters.elementAt( i);
						if( adapter.getAdapterNumber() == arg.iAdapterNumber)
						{
							bFound = true;
							break;
						}
					}
					if( bFound)
					{
						// The param is split on commas into adapter number, target ID and LUN.
						// Missing fields or non-numeric text throw inside this try and are
						// reported by the catch's TCP/IP message. The event carries the adapter
						// from the param, while the lookup above used arg.iAdapterNumber.
						String args[] = ( new String( arg.param)).split(",");
						int iAdapter = Integer.parseInt( args[0].trim() );
						int iTargetID = Integer.parseInt( args[1].trim() );
						int iLUN = Integer.parseInt( args[2].trim() );

						host.fireLunPersistentNameChange( iAdapter, iTargetID, iLUN );
						// The log text is the raw param, without trimming.
						createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, ( new String( arg.param)), 0 );
					}
					else
					{
						Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append(".").toString());
					}
				}
				catch( Exception ex)
				{
					Trace.warn( "Unable to get the Host by Name, TCPIP not configured properly!");
					Trace.warn( ( new StringBuffer()).append( "Exception:  ").append( ex.toString()).append( ".").toString());
				}
			} /* Menlo iQla Persistent Name Change. */
			else if( arg.iType == 22)
			{
				try
				{
					Trace.warn( ( new StringBuffer()).append( "Checking:  ").append( InetAddress.getLocalHost().getHostAddress()).append( ".").toString());
					Trace.warn( ( new StringBuffer()).append( "With:  ").append( (new String( arg.param)).trim()).append( ".").toString());
					// CNA configuration changes use the local-address filter like alias changes.
					if( ( ! InetAddress.getLocalHost().getHostAddress().equalsIgnoreCase( (new String( arg.param)).trim() ) ) )
					{
						Vector adapters = host.getRealAdapterList();
						Adapter adapter = null;

						for( int i=0; i < adapters.size(); i++)
						{
							adapter = (Adapter)adapters.elementAt( i);
							if( adapter.getAdapterNumber() == arg.iAdapterNumber)
							{
								bFound = true;
								break;
							}
						}
						if( bFound)
						{
							host.fireCNAConfigChange( adapter.getAdapterNumber() );
							createEntry( new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, (new Integer( adapter.getAdapterNumber())).toString(), 0 );
						}
						else
						{
							Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append( " Adapter Number:  ").append( arg.iAdapterNumber).append(".").toString());
						}

					}
				}
				catch( Exception ex)
				{
					Trace.warn( "Unable to get the Host by Name, TCP/IP not configured properly!");
					Trace.warn( ( new StringBuffer()).append( "Exception:  ").append( ex.toString()).append( ".").toString());
				}
			}
		}
		else
		{
			// No connected host matched by address or name, so the alarm is only traced. Any type
			// code without a branch above is also dropped silently once its host is found.
			Trace.warn( ( new StringBuffer()).append( "Could not find Host:  ").append( hostNameString).append(".").toString());
		}
		// The return value does not reflect whether the host or adapter was found.
		return 0;   // Return success.
	}


	/**
	 * Maps an alarm type code to its label for log descriptions. Codes without a case, for example
	 * 16 or 19, give the Unknown label, so those entries read as Unknown followed by their detail
	 * text.
	 */
	public String getEntryTypeString( int iType)
	{
		Trace.traceAt( Trace.LEVEL_LOW, "In AlarmServer.getAlarmTypeString()");
		String str = "";

		switch( iType)
		{
	    	case 0:
	    		str = STATUS_CHANGE_STR;
	    		break;
			case 1:
				str = CONFIGURATION_CHANGE_STR;
				break;
			case 2:
				str = NVRAM_CHANGE_STR;
				break;
			case 3:
				str = FLASH_CHANGE_STR;
				break;
			case 4:
				str = HOST_SHUTDOWN_CHANGE_STR;
				break;
			case 5:
				str = CURRENT_PATH_CHANGE_STR;
				break;
			case 11:
				str = FEATURE_CHANGE_STR;
				break;
			case 13:
				str = ALIAS_CHANGE_STR;
				break;
			case 14:
				str = PORT_ALIAS_CHANGE_STR;
				break;
			case 15:
				str = IIDMA_CHANGE_STR;
				break;
			case 22:
				str = CNA_CONFIG_CHANGE_STR;
				break;
			default:
				str = UNKNOWN_STR;
				break;
		}
		Trace.traceAt( Trace.LEVEL_LOW, ( new StringBuffer()).append( "Out AlarmServer.getAlarmTypeString().  Returns:  ").append( str).append(".").toString());
		return str;
	}

	/**
	 * Builds the description as the type's label and, except for types 2 and 11, appends the
	 * "Description_Status_Delim" resource and the status string. For example, type 5 gives the
	 * current-path label, the delimiter, and the node, port and LUN text. The fourth argument to
	 * addEntry is always 0, whatever the type.
	 */
	private void createEntry( Date timeStamp, String hostName, String deviceID, int iType, String statusString, int severity)
	{
		String description = getEntryTypeString( iType);

		if( (iType != 2) && (iType != 11) )
		{
			description = (new StringBuffer()).append( description).append( HBAConstants.getString("Description_Status_Delim")).append( statusString).toString();
		}

		Event_HBAManager.instance().addEntry( timeStamp, hostName, deviceID, 0, description, severity);
	}


	/**
	 * Maps adapter status 0 to severity 2, 1 to 1 and 2 to 0; any other status, negative ones
	 * included, gives 3. The type 1 branch passes 3 directly, the same value as this fallback.
	 */
	private int translateToSeverity( int status)
	{
		switch( status)
		{
			case 0:
				return 2;
			case 1:
				return 1;
			case 2:
				return 0;
		}
		return 3;
	}

	/**
	 * Runs on the Swing event thread. It either removes a shut-down host, or disconnects a host
	 * after a configuration change and optionally reconnects it, copying the old security context
	 * to the new connection.
	 */
	private class ConfigUpdateRunnable
	implements Runnable
	{
	    private Host host = null;
	    private boolean doReconnect;
	    private boolean doDiag;
	    private boolean doShutdown;
		public ConfigUpdateRunnable( Host h, boolean reconnect, boolean diag, boolean shutdown)
		{
	        host = h;
	        doReconnect = reconnect;
	        doDiag = diag;
	        doShutdown = shutdown;
		}

	    public void run()
		{
		    // Stays true unless the configuration option or the user's answer says to keep the
		    // connection.
		    boolean bDisconnect = true;

			if( doShutdown == false)
			{
        		if( doDiag == false)
        		{
            		// Option 0 and any value other than 1 or 2 disconnect without asking. Option 2
            		// always keeps the connection, and option 1 asks the user.
            		int iOption = Options.getConfigurationChangeOperation();

            		if( iOption != 0)
            		{
                        if( iOption == 2)
                        {
                    		bDisconnect = false;
                        }
                        else if( iOption == 1)
                        {
							// showConfirmDialog is modal and keeps dispatching events while open,
							// so another queued runnable can run inside it. That one finds the
							// flag set and keeps its host instead of opening a second dialog.
							if( bConfirmShowing == false)
							{
								bConfirmShowing = true;
								int iAnswer = JOptionPane.showConfirmDialog(
									MainFrame.instance(),
									((new StringBuffer()).append(HBAConstants.getString("Configuration_Change_Confirm_Message")).append(host.getHostName()).append(HBAConstants.getString("Period"))).toString(),
									HBAConstants.getString("Configuration_Change"),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE);

								// 0 is JOptionPane.YES_OPTION. Any other answer, including closing
								// the dialog, keeps the host connected.
								if (iAnswer != 0)
								{
		    	    				bDisconnect = false;
								}
								// Cleared after the dialog closes, so the next configuration alarm
								// can ask again.
								bConfirmShowing = false;
							}
							else
							{
		    	    			bDisconnect = false;
							}
                        }
            		}
				}
				if( ( bDisconnect == true) || ( doDiag == true) )
				{
					// Listeners are notified while the host is still registered; it is then
					// removed from ConnectionManager and stopped.
					host.fireConfigurationChange();
					ConnectionManager.instance().removeConnected( host);
					host.stop();
				}
				if( ( doReconnect == true) && ( bDisconnect == true) )
				{
					// The local host is recreated through createLocalHost and a remote one from
					// its raw host name. The old security context is copied to the new Host only
					// if createHost returns one.
					if( host.isLocalHost() )
					{
						Host newHost = HostFactory.createLocalHost();
						newHost.setSecurityContext( host.getSecurityContext() );
					}
					else
					{
						Host newHost = HostFactory.createHost( host.getRawHostName() );
						if( newHost != null)
	    				{
	    					newHost.setSecurityContext( host.getSecurityContext());
	    				}
					}
				}
				else if( doDiag == true)
				{
	        		// Reached when diagnostics were requested but no reconnect happened. The
	        		// message tells the user the host has been removed from the tree.
	        		JOptionPane.showMessageDialog( MainFrame.instance(), (new StringBuffer()).append( HBAConstants.getString( "Removing_Host")).append( host.getHostName()).append( HBAConstants.getString( "Removing_From_Tree")).toString(), HBAConstants.getString( "DIAG_Running_Disconnect"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
			else
			{
				// Shutdown removes the host by address only. It does not fire a configuration
				// change or call stop() before showing the message.
				ConnectionManager.instance().removeConnectedByAddress( host.getAddress() );
				JOptionPane.showMessageDialog(
            		MainFrame.instance(),
            		(new StringBuffer()).append(HBAConstants.getString("Removing_Host")).append(host.getHostName()).append(HBAConstants.getString("Removing_From_Tree")).toString(),
            		HBAConstants.getString("Alarm_Host_Shutdown"),
            		JOptionPane.INFORMATION_MESSAGE);
			}

	        // Drops the host reference once the work is done.
	        host = null;
	    }

	} /* End ConfigUpdateRunnable Class. */

    /**
     * Disconnects a host unconditionally, with no option check or confirmation. It then either
     * reconnects by the host's display name, unlike ConfigUpdateRunnable, which uses the raw name,
     * or shows the diagnostics-service message.
     */
    private class DiagnosticsModeRunnable
    implements Runnable
    {
        private Host host = null;
        private boolean doReconnect;
        private boolean doDiag;

        public DiagnosticsModeRunnable( Host h, boolean reconnect, boolean diag)
        {
            host = h;
            doReconnect = reconnect;
            doDiag = diag;
        }

        public void run()
        {
        	// Same teardown order as ConfigUpdateRunnable: notify listeners, unregister, then
        	// stop.
        	host.fireConfigurationChange();
            ConnectionManager.instance().removeConnected( this.host);
            this.host.stop();
            if( this.doReconnect)
            {
                HostFactory.createHost( this.host.getHostName());
            }
            else if( this.doDiag)
        	{
        		JOptionPane.showMessageDialog(
            		MainFrame.instance(),
            		(new StringBuffer()).append(HBAConstants.getString("Removing_Host")).append(this.host.getHostName()).append(HBAConstants.getString("Removing_From_Tree_Service")).toString(),
            		HBAConstants.getString("Alarm_Host_Service_Title"),
            		JOptionPane.INFORMATION_MESSAGE);
        	}
            this.host = null;
        }

    } /* End DiagnosticsModeRunnable Class. */


    /**
     * Applies an adapter status reported by an alarm on the Swing thread, then notifies this
     * server's status listeners.
     */
    private class AdapterStatusRunnable
    implements Runnable
    {
        private Adapter adapter = null;
        private int iStatus;
        public AdapterStatusRunnable( Adapter adapterArg, int status)
        {
            adapter = adapterArg;
            iStatus = status;
        }

        public void run()
        {
            // The raw alarm parameter is converted by the adapter's own translateStatus before
            // storing, so listeners see the translated value. The adapter reference is dropped
            // afterwards.
            int iNewStatus = adapter.translateStatus( iStatus);
            adapter.setStatus( iNewStatus);
            fireStatusChange( adapter);
            adapter = null;
        }

    } /* End AdapterStatusRunnable. */

} /* End AlarmServer Class. */
