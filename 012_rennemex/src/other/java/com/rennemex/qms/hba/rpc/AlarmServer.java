/*
 * Receives alarm callbacks over RPC through one shared server instance, works out which connected
 * host sent each alarm, and turns the alarm into model updates, listener events and event-log
 * entries. alarmNotify first resolves the sender from the alarm's host bytes: it tries an IPv4 or
 * IPv6 address, then the host name after the first comma, then the whole trimmed lower-case text,
 * and last a name lookup of that text. It then branches on the alarm type. Most branches find the
 * adapter by number in the host's real adapter list, log through createEntry, and either change
 * the model directly or queue a Runnable on the Swing event thread. The inner Runnables do the
 * UI-bound work: applying adapter status and notifying StatusListeners, or disconnecting,
 * reconnecting and showing messages about a host after configuration, shutdown or diagnostics
 * alarms.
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
 *	This class is the Alarm RPC Server.  It receives alarms from the
 * 	Agent Alarm Client.  Callbacks occur when the Alarm Client posts
 * 	alarms.  The server part receives these callbacks and updates the
 * 	GUI and the event log accordingly.
 *
 */
public class AlarmServer extends qlalarmServer {
	// Alarm type display strings
    public static final String STATUS_CHANGE_STR = HBAConstants.getString("Status_Change");
    /**
     * Each label is read from HBAConstants once, when the class loads; getEntryTypeString hands
     * these same strings back as the type text of log entries.
     */
    public static final String CONFIGURATION_CHANGE_STR = HBAConstants.getString("Configuration_Change");
    public static final String NVRAM_CHANGE_STR = HBAConstants.getString("NVRAM_Change");
    public static final String FEATURE_CHANGE_STR = HBAConstants.getString("Feature_Change");
    public static final String FLASH_CHANGE_STR = HBAConstants.getString("Flash_Change");
    public static final String HOST_SHUTDOWN_CHANGE_STR = HBAConstants.getString("Host_Shutdown_Change");
    public static final String CURRENT_PATH_CHANGE_STR = HBAConstants.getString("Current_Path_Change");
    public static final String ALIAS_CHANGE_STR = HBAConstants.getString("Alias_Change");
    public static final String PORT_ALIAS_CHANGE_STR = HBAConstants.getString("Port_Alias_Change");
    public static final String IIDMA_CHANGE_STR = HBAConstants.getString("IIDMA_Change");
    /**
     * Returned by getEntryTypeString for every type number it does not list, which includes types
     * this server handles but has no label for, such as 16.
     */
    public static final String UNKNOWN_STR = HBAConstants.getString("Unknown");

    /**
     * Whether or not the confirm dialog already exists.
     */
    public boolean bConfirmShowing = false;

    /**
     * Listeners for adapter status changes, created in the constructor. Vector methods are
     * synchronized, so registering a listener from another thread does not corrupt the list while
     * fireStatusChange copies it.
     */
    Vector m_statusListeners = null;



    // Singleton Design Pattern code.
    private static AlarmServer INSTANCE = null;

    /**
     * (only) private constructor.
     */
    private AlarmServer() throws RPCError {
       // The superclass constructor can throw RPCError; instance() catches that and ends the
       // process, so no half-built server object is ever kept.
       super();
       m_statusListeners = new Vector();
    }


    /** get/create singleton instance of AlarmServer.
     * @return	AlarmServer	singleton.
     */
    public static AlarmServer instance() {
        // The null check is not synchronized, so the first call must not race with another thread.
        // On any construction failure the user sees an error dialog and the JVM exits with status
        // 1, which means this method never returns null.
        if (INSTANCE == null) {
            try {
               	INSTANCE = new AlarmServer();
            } catch (RPCError rpc) {
                Trace.warn("Unable to register Alarm Server, exiting!");
                JOptionPane.showMessageDialog(MainFrame.instance(),
										      HBAConstants.getString("init_alarm_server_failed"),
											  HBAConstants.getString("init_failed"),
                            				  JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            } catch (Exception e) {
                Trace.warn("Unable to register Alarm Server, exiting!");
                e.printStackTrace();
                JOptionPane.showMessageDialog(MainFrame.instance(),
												HBAConstants.getString("init_alarm_server_failed"),
												HBAConstants.getString("init_failed"),
    											JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
        return INSTANCE;
    }

	/**
	 * Duplicate registration is not filtered, so a listener added twice is called twice per status
	 * change; removeStatusListener removes one occurrence per call.
	 */
	public void addStatusListener(StatusListener listener) {
		m_statusListeners.addElement(listener);
	}

	public void removeStatusListener(StatusListener listener) {
		m_statusListeners.removeElement(listener);
	}

	public void fireStatusChange(Adapter adapter) {
		// Snapshotting the Vector into an array lets a listener add or remove listeners during the
		// callback without breaking this loop. A listener changed mid-dispatch still sees the
		// snapshot taken here.
		Object[] listeners = m_statusListeners.toArray();
		for (int i=0;i<listeners.length;i++) {
			((StatusListener) listeners[i]).statusChanged(adapter);
		}
	}


    /** Logs the ping callback.
     */
    public void ping() {

        // Logs the ping and does nothing else; it keeps no state and returns nothing.
        Trace.warn("Got Alarm Ping Call Back!");

    }

    /** Handles an alarm posted by the Alarm Client.
     * @param arg The alarm structure.
     * @return int Always zero.
     */
    public synchronized int alarmNotify(ALARM arg) {

        // Kept untrimmed and with its original case because the address branches below read
        // characters by fixed index and split on the first comma; the trimmed lower-case copy on
        // the next line is used only for name-based lookups and log text.
        String 		oriHostNameString = new String(arg.host);
        String 		hostNameString = new String(arg.host).trim().toLowerCase();
        StringTokenizer tokenizer = null;
        Host            host = null;
        boolean         bFound = false;
        boolean         bIPv4 = false;
        boolean         bIPv6 = false;

        Trace.warn("***From Host :  " + hostNameString + ".***");

        // Dump the raw host bytes for debugging.
        byte []hostNameBytes = new byte[arg.host.length];

        // Each char is cut to its low 8 bits so the separator tests below compare single bytes.
        // The following loop only traces them at level 200.
        for (int i=0; i<arg.host.length;i++)
        {
            hostNameBytes[i] = (byte)(arg.host[i]);
        }

        for(int i = 0; i < hostNameBytes.length; i++)
        {
            Trace.traceAt(200, "The hostNameBytes[" + i + "] is:  " + hostNameBytes[i] +
                         ", hex:  " + Integer.toHexString(hostNameBytes[i]) + ".");
        }

        // A comma after the raw address bytes marks the IPv4 or IPv6 format.
        if (hostNameBytes.length > 4 && hostNameBytes[4] == (byte)',')
            bIPv4 = true;
        // Both flags can be true when the text has commas at both index 4 and index 16. The
        // if/else chains below test bIPv4 first, so IPv4 wins in that case. Text shorter than 5
        // characters sets neither flag and is treated as an old-style alarm.
        if (hostNameBytes.length > 16 && hostNameBytes[16] == (byte)',')
            bIPv6 = true;

        // Traces the raw address characters, masked to one byte, only when a format flag is set;
        // the old-style branch only logs the host text.
        if (bIPv4)
        {
           Trace.traceAt(200, "***From Host IP [0]:  " + Integer.toHexString( (int) oriHostNameString.charAt(0) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [1]:  " + Integer.toHexString( (int) oriHostNameString.charAt(1) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [2]:  " + Integer.toHexString( (int) oriHostNameString.charAt(2) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [3]:  " + Integer.toHexString( (int) oriHostNameString.charAt(3) & 0x00FF) + ".***");
        }
        else if (bIPv6)
        {
           Trace.traceAt(200, "***From Host IP [0]:  " + Integer.toHexString( (int) oriHostNameString.charAt(0) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [1]:  " + Integer.toHexString( (int) oriHostNameString.charAt(1) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [2]:  " + Integer.toHexString( (int) oriHostNameString.charAt(2) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [3]:  " + Integer.toHexString( (int) oriHostNameString.charAt(3) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [4]:  " + Integer.toHexString( (int) oriHostNameString.charAt(4) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [5]:  " + Integer.toHexString( (int) oriHostNameString.charAt(5) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [6]:  " + Integer.toHexString( (int) oriHostNameString.charAt(6) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [7]:  " + Integer.toHexString( (int) oriHostNameString.charAt(7) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [8]:  " + Integer.toHexString( (int) oriHostNameString.charAt(8) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [9]:  " + Integer.toHexString( (int) oriHostNameString.charAt(9) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [10]:  " + Integer.toHexString( (int) oriHostNameString.charAt(10) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [11]:  " + Integer.toHexString( (int) oriHostNameString.charAt(11) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [12]:  " + Integer.toHexString( (int) oriHostNameString.charAt(12) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [13]:  " + Integer.toHexString( (int) oriHostNameString.charAt(13) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [14]:  " + Integer.toHexString( (int) oriHostNameString.charAt(14) & 0x00FF) + ".***");
           Trace.traceAt(200, "***From Host IP [15]:  " + Integer.toHexString( (int) oriHostNameString.charAt(15) & 0x00FF) + ".***");
        }
        else
        	Trace.warn("***Old Style Alarm for host:  " + hostNameString + ".***");

        // Every field of the alarm is logged at warn level before any lookup, so the log shows the
        // alarm even if no host is later found.
        Trace.warn("***Adapter Number :  " + arg.iAdapterNumber + ".***");
        Trace.warn("***Type :  " + arg.iType + ".***");
        Trace.warn("***Param :  " + arg.iParam + ".***");
        Trace.warn("***String Param :  " + new String(arg.param).trim() + ".***");

        /* Make sure the Event Manager instance is started so we
         * have a place to put new alarms...
         */
        Event_HBAManager.instance();
        // Event_HBAManager.instance() is called first so that createEntry later finds the event
        // manager already started; the ConnectionManager is the only source of hosts for every
        // lookup below.
        ConnectionManager connections = ConnectionManager.instance();

        /* Now we first will try to find the host name given the
         * IP address information, if we have the format.  If we
         * can't, try the old way.
         */
        try
        {
           // Stays null for old-style alarms. InetAddress.getByName is called only in the address
           // branch, where ipName is always set.
           String ipName = null;

           if (bIPv4)
           {
              ipName = Integer.toString( (int) oriHostNameString.charAt(0) & 0x00FF) + "." + Integer.toString( (int) oriHostNameString.charAt(1) & 0x00FF) +
                       "." + Integer.toString( (int) oriHostNameString.charAt(2) & 0x00FF) + "." + Integer.toString( (int) oriHostNameString.charAt(3) & 0x00FF);
           }
           else if (bIPv6)
           {
              // Builds eight colon-separated hex groups from characters 0..15. Each group ORs the
              // high-byte bits of the even character with the low byte of the odd character, and
              // Integer.toHexString drops leading zeros.
              ipName = Integer.toHexString( (int) oriHostNameString.charAt(0) & 0xFF00 | (int) oriHostNameString.charAt(1) & 0x00FF) +
                    ":" + Integer.toHexString( (int) oriHostNameString.charAt(2) & 0xFF00 | (int) oriHostNameString.charAt(3) & 0x00FF)+
                    ":" + Integer.toHexString( (int) oriHostNameString.charAt(4) & 0xFF00 | (int) oriHostNameString.charAt(5) & 0x00FF)+
                    ":" + Integer.toHexString( (int) oriHostNameString.charAt(6) & 0xFF00 | (int) oriHostNameString.charAt(7) & 0x00FF)+
                    ":" + Integer.toHexString( (int) oriHostNameString.charAt(8) & 0xFF00 | (int) oriHostNameString.charAt(9) & 0x00FF)+
                    ":" + Integer.toHexString( (int) oriHostNameString.charAt(10) & 0xFF00 | (int) oriHostNameString.charAt(11) & 0x00FF)+
                    ":" + Integer.toHexString( (int) oriHostNameString.charAt(12) & 0xFF00 | (int) oriHostNameString.charAt(13) & 0x00FF)+
                    ":" + Integer.toHexString( (int) oriHostNameString.charAt(14) & 0xFF00 | (int) oriHostNameString.charAt(15) & 0x00FF);
           }
           else
              ipName = null;

           Trace.warn("Got IP name:  " + ipName + ".");
           Trace.warn("Got IPV4:  " + bIPv4 + ".");
           Trace.warn("Got IPV6:  " + bIPv6 + ".");

           // Old-style alarms carry no address bytes, so the trimmed lower-case text is matched
           // directly as a connected host name.
           if ((!bIPv4) && (!bIPv6))
           {
              Trace.warn("Fell into the case where the old hostname is going to be used:  NO IP.");
              host = connections.existsConnectedHost(hostNameString);

           }
           else
           {
              // First looks for a connected host by the decoded address. InetAddress.getByName can
              // throw for a malformed literal, which sends control to the catch below and its
              // name-based fallback.
              host = connections.existsConnectedInetAddess(InetAddress.getByName(ipName));

              // If no host matches the address, the text is split on commas: the first token is
              // the raw address and the second is a host name. When there is no second token,
              // nextToken throws NoSuchElementException, and the catch below falls back to the
              // whole text.
              if (host == null)
              {
                 tokenizer = new StringTokenizer(oriHostNameString, ",");
                 tokenizer.nextToken();  // skip the raw address
                 String tempHostNameString = tokenizer.nextToken();
                 tempHostNameString = tempHostNameString.trim();

                 Trace.warn("Got hostname String:  '" + tempHostNameString + "'.");

                 host = connections.existsConnectedHost(tempHostNameString);

                 if (host == null)
                 {
                    Trace.warn("Fell into the case where the old hostname is going to be used.");
                    host = connections.existsConnectedHost(hostNameString);
                 }
              }
           }

        // Once a host is found, the connected host's own name replaces the alarm text. Every log
        // entry and trace below then uses that name.
        if (host != null)
        	hostNameString = host.getHostName();
        }
        catch (Exception ex)
        {
           // Any failure in the address path, whether a bad address, a missing comma token or an
           // error from the manager, ends in the same whole-text name lookup.
           Trace.warn("Fell into the case where the old hostname is going to be used.  "
              + ex.toString() + ".");
           host = connections.existsConnectedHost(hostNameString);

           if (host != null)
        	hostNameString = host.getHostName();
        }

        // Last attempt: the whole lower-case text is resolved as a name or address through
        // InetAddress, which may involve a DNS lookup. If that throws or finds nothing, a plain
        // name match is tried one final time.
        if (host == null)
        {
            try
            {
               // Okay, try it this way, if this fails we have failed!
               host = connections.existsConnectedInetAddess(InetAddress.getByName(hostNameString));
               if (host == null)
               {
                  host = connections.existsConnectedHost(hostNameString);
               }
            }
            catch (Exception ex)
            {
               host = connections.existsConnectedHost(hostNameString);
            }

        }


        // See if we get a host.  If we do not, there is no sense in doing the below
        if ( host != null)
            bFound = true;


        // An alarm from a host that is not connected skips every type branch and only logs that
        // the host was not found.
        if (bFound)
    	{
	        // bFound is cleared here so each type branch can reuse it as its own adapter-match
	        // flag. The adapter loops leave the last element or null in their variable when
	        // nothing matches, so the flag, not the variable, decides whether a match was found.
	        bFound = false;
	        // Status change: the param is passed to the adapter's own translateStatusString and
	        // translateStatus. Only the adapter's number is used to pick it.
	        if (arg.iType ==  0) // status change
	        {
	            /* Get the Adapter List from the host and look for the adapter
	             * matching the alarm's adapter number.
	           	 */
	            Vector adapters = host.getRealAdapterList();
	            Adapter adapter = null;

	            // Traverse the vector
	            for(int iCount = 0; iCount < adapters.size(); iCount++ )
	            {
	            	adapter = (Adapter)adapters.elementAt(iCount);

	                // Look for the match
	                if (adapter.getAdapterNumber() == arg.iAdapterNumber)
	                {
	                    bFound = true;
	                    break;
	                }
	            }


	            // Okay, now fire the event if found.
	            if (bFound)
	            {
                	// Severity is taken from the adapter's status before AdapterStatusRunnable
                	// applies the new one on the Swing thread, so the entry reflects the status
                	// the adapter had when the alarm arrived.
                	createEntry(new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, adapter.translateStatusString(arg.iParam), translateToSeverity(adapter.getStatus()));

                    if (arg.iType == 0)
                    {
                        // The model update and the listener calls run later on the Swing event
                        // thread, so StatusListeners are never called on the RPC thread.
                        SwingUtilities.invokeLater(new AdapterStatusRunnable(adapter, arg.iParam));
                        return 0;
                    }
                    else
                	{
	                    Trace.warn("Got Other Alarm!");
	                    return 0;
	                }
	            }
	            else
                {
                    Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
                    return 0;
                }
	        }
            else if (arg.iType == 16) // vSAN change
            {
	            /* Get the Adapter List from the host and traverse it.  If we got a
	             * match with our ID and fire the vSAN event and get out.  If no
	             * match, oh well.
	           	 */

                String vSAN_Delims = HBAConstants.getString("vSAN_Alarms_Delims");
                // Defaults of "0" stand for any field the param does not carry or that fails to
                // parse; each field then becomes adapter, vSAN or vPort number 0.
                String AdapterString = "0";
                String vSANString = "0";
                String vPortString = "0";
                // The vSAN alarm names its adapter inside the param string, not through
                // arg.iAdapterNumber. Tokens are read in the order adapter, vSAN, vPort, and which
                // of them are present depends on iParam.
                tokenizer = new StringTokenizer(new String(arg.param).trim(), vSAN_Delims);

                // Get the Adapter Number
                try
                {
                    AdapterString = tokenizer.nextToken(vSAN_Delims);
                }
                catch (Exception ex)
                {
                    AdapterString = "0";
                }

                // Get the vSAN Number
                if ((arg.iParam == 2) || (arg.iParam == 3) || (arg.iParam == 4) || (arg.iParam == 5))
                {
                    // Only iParam 2, 3, 4 and 5 carry a vSAN token. A missing token makes
                    // nextToken throw, and the catch keeps "0".
                    try
                    {
                        vSANString = tokenizer.nextToken(vSAN_Delims);
                    }
                    catch (Exception ex)
                    {
                        vSANString = "0";
                    }
                }

                // Get the vPort Number
                if ((arg.iParam == 0) || (arg.iParam == 1) || (arg.iParam == 4) ||  (arg.iParam == 5))
                {
                    try
                    {
                        // Only iParam 0, 1, 4 and 5 carry a vPort token. For iParam 4 or 5 the
                        // string holds three tokens; for 0 or 1 the second token is the vPort; for
                        // 2 or 3 it is the vSAN.
                        vPortString = tokenizer.nextToken(vSAN_Delims);
                    }
                    catch (Exception ex)
                    {
                        vPortString = "0";
                    }
                }

                // Now convert everything to integers...
                int iAdapter = 0;
                // Non-numeric tokens parse to 0 in each of these try blocks, so a malformed param
                // never throws out of this branch.
                int ivSAN = 0;
                int ivPort = 0;

                try
                {
                    iAdapter = Integer.parseInt(AdapterString);
                }
                catch (Exception ex)
                {
                    iAdapter = 0;
                }

                try
                {
                    ivSAN = Integer.parseInt(vSANString);
                }
                catch (Exception ex)
                {
                    ivSAN = 0;
                }

                try
                {
                    ivPort = Integer.parseInt(vPortString);
                }
                catch (Exception ex)
                {
                    ivPort = 0;
                }

	            // The adapter is matched against the number parsed from the param. If none
	            // matches, the alarm is dropped without a log entry, and the branch still returns
	            // 0.
	            Vector adapters = host.getRealAdapterList();
	            Adapter adapter = null;

	            // Traverse the vector
	            for(int iCount = 0; iCount < adapters.size(); iCount++ )
	            {
	            	adapter = (Adapter)adapters.elementAt(iCount);

	                // Look for the match
	                if (adapter.getAdapterNumber() == iAdapter)
	                {
	                    bFound = true;
	                    break;
	                }
                }


	            // Okay, now fire the event if found.
	            if (bFound)
	            {
                    // Fire the event.
                    ((FibreAdapter) adapter).fireUpdatevSAN(arg.iParam, ivSAN, ivPort);
   	                // This entry text is built from the raw numbers. Type 16 is not listed in
   	                // getEntryTypeString, so the log prefixes it with the unknown-type label.
   	                String entry = "vSAN alarm type: "+ arg.iParam+ " vSAN:  " + ivSAN + ", vPort:  " + ivPort + ".";

                    createEntry(new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, entry, translateToSeverity(adapter.getStatus()));

                }

                return 0;
            }
            else if (arg.iType ==  5) // current path change
	        {
	            /* Get the Adapter List from the host and look for the adapter
	             * matching the alarm's adapter number.
	           	 */
	            Vector adapters = host.getRealAdapterList();
	            // Current path change: the alarm names the reporting adapter by number and the
	            // target device and LUN in its param string.
	            Adapter adapter = null;

	            // Traverse the vector
	            for(int iCount = 0; iCount < adapters.size(); iCount++ )
	            {
	            	adapter = (Adapter)adapters.elementAt(iCount);

	                // Look for the match
	                if (adapter.getAdapterNumber() == arg.iAdapterNumber)
	                {
	                    bFound = true;
	                    break;
	                }
	            }


	            // Okay, now fire the event if found.
	            if (bFound)
	            {
	                // The delimiter set comes from the resource bundle. The tokens are read as
	                // node name, port name, then LUN number, and fewer than three tokens makes
	                // nextToken throw NoSuchElementException out of alarmNotify.
	                String delims = HBAConstants.getString("Alarm_Delims");
	                String NodeName = null;
	                String PortName = null;
	                String Lun = null;
	                String entry = null;

	                tokenizer = new StringTokenizer(new String(arg.param).trim(), delims);
	                NodeName = tokenizer.nextToken(delims);
	                PortName = tokenizer.nextToken(delims);
	                Lun = tokenizer.nextToken(delims);

	                // Now set the Path to each device that matches here.  Actually, we set all of the
	                // LUN paths for devices that match.  For SAN devices, we need to set their counterparts
	                // on other adapters to possible path, if we at least match on NodeName.
	                boolean bCurrentAdapter = false;
	                // Walks every adapter on the host, not just the reporting one, because the
	                // same node can be reached through other adapters and those paths must be
	                // updated too.
	                for (int iCount = 0; iCount < adapters.size(); iCount++)
                    {
    	            	Adapter curAdapter = (Adapter)adapters.elementAt(iCount);

    	            	// True only for the adapter that raised the alarm; only that adapter's
    	            	// devices can become the current path below.
    	            	if (curAdapter.getAdapterNumber() == arg.iAdapterNumber)
    	            		bCurrentAdapter = true;
    	            	else
    	            		bCurrentAdapter = false;


                        Device []devices = curAdapter.getDeviceList();
	                    Device device = null;

	                    // For each device.
	                    for (int jCount = 0; jCount < devices.length; jCount++)
                    	{
                    		// Devices are matched on node name alone here; the port name is
                    		// checked only when the path value is chosen below.
                    		device = devices[jCount];

	                        // Do they match?
	                        if (device.getNodeName().equalsIgnoreCase(NodeName))
	                        {
	                            // Set all possible LUN Paths.
	                            Object []luns = device.getLUNList();
	                            LUN lun = null;
	                            // For every device whose node name matches, each LUN in its list
	                            // is checked against the parsed LUN number, and
	                            // fireCurrentPathChange is called once for each LUN examined.
	                            // Integer.parseInt(Lun) runs on every pass, and a non-numeric
	                            // token throws out of alarmNotify.
	                            for (int kCount = 0; kCount < luns.length; kCount++)
                        		{
                        			lun = (LUN)luns[kCount];
	                                // Path rule for the matching LUN: on the reporting adapter
	                                // with the same port it becomes 1; elsewhere it becomes 0 if
	                                // the device is not separated or has the same port. A
	                                // separated device with a different port keeps its path value.
	                                if (lun.getLun() == Integer.parseInt(Lun))
	                           		{
	                                    /* Depending on the parameters, we have to
	                                     * set the CurrentPath to current (1) or possible (0).
	                                     * Separated devices are only set on the matching port.
	                                     */
	                                    if (bCurrentAdapter && device.getPortName().equalsIgnoreCase(PortName))
	                                        lun.setCurrrentPath(1);
	                                    else if (!(device.isSeparated()) || device.getPortName().equalsIgnoreCase(PortName))
                                            lun.setCurrrentPath(0);
                              		}

	                                // Now fire the alarm.
	                                host.fireCurrentPathChange(arg.iAdapterNumber, NodeName, PortName, lun.getLun());
                               	}
                        	}
                    	}
                	}

	                // log the event.
	                entry = HBAConstants.getString("Alarm_Device_NodeName") + NodeName +
	                      	HBAConstants.getString("Alarm_Device_PortName") + PortName +
	                      	HBAConstants.getString("Alarm_LUN") + Lun + HBAConstants.getString("Period");
	                // One entry is logged per alarm, however many devices or LUNs were updated,
	                // and it is attributed to the reporting adapter.
	                createEntry(new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, entry, translateToSeverity(adapter.getStatus()));
               	}
	            else
	            {
	                Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
	                return 0;
	            }
	        }
	        else if (arg.iType ==  15) // link (iiDMA) change
	        {
	            /* Get the Adapter List from the host and look for the adapter
	             * matching the alarm's adapter number.
	           	 */
	            Vector adapters = host.getRealAdapterList();
	            Adapter adapter = null;

	            // Traverse the vector
	            for(int iCount = 0; iCount < adapters.size(); iCount++ )
	            {
	            	adapter = (Adapter)adapters.elementAt(iCount);

	                // Look for the match
	                if (adapter.getAdapterNumber() == arg.iAdapterNumber)
	                {
	                    bFound = true;
	                    break;
	                }
	            }


	            // Okay, now fire the event if found.
	            if (bFound)
	            {
	                // Link change: the tokens come in the order port name, node name, link. This
	                // differs from the current path alarm, so the two parsers cannot be shared as
	                // written.
	                String delims = HBAConstants.getString("Alarm_Delims");
	                String NodeName = null;
	                String PortName = null;
	                String Link = null;
	                String entry = null;

	                tokenizer = new StringTokenizer(new String(arg.param).trim(), delims);
	                PortName = tokenizer.nextToken(delims);
	                NodeName = tokenizer.nextToken(delims);
	                Link = tokenizer.nextToken(delims);
                    // A non-numeric link token throws NumberFormatException out of alarmNotify
                    // before any event is fired or any entry is logged.
                    int iLink = Integer.parseInt(Link);

	            	boolean bCurrentAdapter = false;
                    for (int iCount = 0; iCount < adapters.size(); iCount++)
                    {
    	            	Adapter curAdapter = (Adapter)adapters.elementAt(iCount);

    	            	if (curAdapter.getAdapterNumber() == arg.iAdapterNumber)
    	            		bCurrentAdapter = true;
    	            	else
    	            		bCurrentAdapter = false;


                        Device []devices = curAdapter.getDeviceList();
	                    Device device = null;

	                    // For each device.
	                    for (int jCount = 0; jCount < devices.length; jCount++)
                    	{
                    		device = devices[jCount];

	                        // Do they match?
	                        if (device.getNodeName().equalsIgnoreCase(NodeName) &&
	                            device.getPortName().equalsIgnoreCase(PortName))
	                        {
	                           // Fires once for every device on any adapter of the host whose node
	                           // and port names both match. The event always carries the reporting
	                           // adapter's number, not the number of the adapter holding the
	                           // device.
	                           host.fireiiDMAChange(arg.iAdapterNumber,
	                                             NodeName,
	                                             PortName,
	                                             iLink);
	                       }
	                   }
	                }

	                entry = HBAConstants.getString("Alarm_Device_NodeName") + NodeName +
	                      	HBAConstants.getString("Alarm_Device_PortName") + PortName +
	                      	HBAConstants.getString("Alarm_LINK") + Link + HBAConstants.getString("Period");
	                // One entry per alarm, holding the raw link text. Logging happens even when no
	                // device matched.
	                createEntry(new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, entry, translateToSeverity(adapter.getStatus()));
                }
	            else
	            {
	                Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
	                return 0;
	            }
	        }
	        else if (arg.iType ==  2) // NVRAM change
	        {
	            /* Get the Adapter List from the host and look for the adapter
	             * matching the alarm's adapter number.
	           	 */
	            Vector adapters = host.getRealAdapterList();
	            Adapter adapter = null;

	            // Traverse the vector
	            for(int iCount = 0; iCount < adapters.size(); iCount++ )
	            {
	            	adapter = (Adapter)adapters.elementAt(iCount);

	                // Look for the match
	                if (adapter.getAdapterNumber() == arg.iAdapterNumber)
	                {
	                    bFound = true;
	                    break;
	                }
	            }


	            // Okay, now fire the event if found.
	            if (bFound)
	            {
	               	// The entry is logged before the NVRAM refresh, so a failure in updateNVRAM
	               	// still leaves the entry in the log. createEntry drops the status text for
	               	// type 2, so the param string passed here never shows in the description.
	               	createEntry(new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, Integer.toString(arg.iParam), translateToSeverity(adapter.getStatus()));
                    ((FibreAdapter)adapter).updateNVRAM();
                }
	            else
                {
                    Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
                    return 0;
                }
	        }
	        else if (arg.iType ==  3) // flash change
	        {
	            /* Get the Adapter List from the host and look for the adapter
	             * matching the alarm's adapter number.
	           	 */
	            Vector adapters = host.getRealAdapterList();
	            Adapter adapter = null;

	            // Traverse the vector
	            for(int iCount = 0; iCount < adapters.size(); iCount++ )
	            {
	            	adapter = (Adapter)adapters.elementAt(iCount);

	                // Look for the match
	                if (adapter.getAdapterNumber() == arg.iAdapterNumber)
	                {
	                    bFound = true;
	                    break;
	                }
	            }


	            // Okay, now fire the event if found.
	            if (bFound)
	            {
	               	// The param is logged and the adapter fires its flash update. The cast assumes
	               	// every adapter in the real adapter list is a FibreAdapter.
	               	createEntry(new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, Integer.toString(arg.iParam), translateToSeverity(adapter.getStatus()));
                    ((FibreAdapter)adapter).fireUpdatedFlash();
                }
	            else
                {
                    Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
                    return 0;
                }
	        }
	        else if (arg.iType ==  11) // feature change
	        {
	            /* Get the Adapter List from the host and look for the adapter
	             * matching the alarm's adapter number.
	           	 */
	            Vector adapters = host.getRealAdapterList();
	            Adapter adapter = null;

	            // Traverse the vector
	            for(int iCount = 0; iCount < adapters.size(); iCount++ )
	            {
	            	adapter = (Adapter)adapters.elementAt(iCount);

	                // Look for the match
	                if (adapter.getAdapterNumber() == arg.iAdapterNumber)
	                {
	                    bFound = true;
	                    break;
	                }
	            }


	            // Okay, now fire the event if found.
	            if (bFound)
	            {
	               	// The event carries the matched adapter's number. The log entry uses fixed
	               	// severity 0 instead of the adapter's status, and type 11 logs only the type
	               	// label.
	               	host.fireFeatureChange(adapter.getAdapterNumber());
	               	createEntry(new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, new Integer(adapter.getAdapterNumber()).toString(), 0);
                }
	            else
                {
                    Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
                    return 0;
                }
	        }
	        else if (arg.iType ==  1) // configuration change
	        {
	        	// Configuration changes affect the whole host, so the entry names all adapters and
	        	// uses fixed severity 3 with empty status text. The disconnect or reconnect
	        	// decision is left to ConfigUpdateRunnable.
	        	createEntry(new Date(), hostNameString, HBAConstants.getString("Alarm_Adapter_All"), arg.iType, "", 3);
                // Reconnect is requested; whether the host is actually disconnected and
                // reconnected depends on the configuration change option read inside the runnable.
                SwingUtilities.invokeLater(new ConfigUpdateRunnable(host, true, false, false));
	        }
	        else if (arg.iType ==  4) // host shutdown
	        {
	            // If it is not a Proto Host then display the Message
	        	if (!(host instanceof ProtoHost))
	            {
	                // Shutdown alarms are not logged. ProtoHost instances are skipped, and any
	                // other host is removed and reported on the Swing thread.
	                SwingUtilities.invokeLater(new ConfigUpdateRunnable(host, false, false, true));
                }
	        }
	        else if (arg.iType ==  6) // diagnostics mode
	        {
                try
                {
    	            // The param carries an address string. If it equals this machine's local
    	            // address, the alarm is ignored; any other address makes the host be removed
    	            // with a diagnostics message.
    	            Trace.warn("Checking:  " + InetAddress.getLocalHost().getHostAddress() + ".");
    	            Trace.warn("With:  " + new String(arg.param).trim() + ".");

                    // Any error from resolving the local address, or from the comparison, is
                    // caught and only traced, so the alarm has no further effect.
                    if (!(InetAddress.getLocalHost().getHostAddress().equalsIgnoreCase(new String(arg.param).trim())))
                    {
                        // Passes reconnect false and diag true, so the runnable removes the host
                        // and shows the diagnostics message instead of reconnecting.
                        SwingUtilities.invokeLater(new DiagnosticsModeRunnable(host, false, true));
                        Trace.warn("Sending Configuration update.");
                    }
                    else
                        Trace.warn("Not Sending Configuration update.");
                }
                catch(Exception ex)
                {
                    Trace.warn("Unable to get the Host by Name, TCPIP not configured properly!");
                    Trace.warn("Exception:  " + ex.toString() + ".");
                }
	        }
	        else if (arg.iType ==  7) // adapter beacon
	        {
	            /* Get the Adapter List from the host and look for the adapter
	             * matching the alarm's adapter number.
	           	 */
	            Vector adapters = host.getRealAdapterList();
	            Adapter adapter = null;

	            // Traverse the vector
	            for(int iCount = 0; iCount < adapters.size(); iCount++ )
	            {
	            	adapter = (Adapter)adapters.elementAt(iCount);

	                // Look for the match
	                if (adapter.getAdapterNumber() == arg.iAdapterNumber)
	                {
	                    bFound = true;
	                    break;
	                }
	            }


	            // Okay, now fire the event if found.
	            if (bFound)
                	adapter.setBeaconFlashing(arg.iParam);
	            else
                {
                    Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
                    return 0;
                }
	        }
	        else if (arg.iType ==  12) // device beacon
	        {
	            /* Get the Adapter List from the host and look for the adapter
	             * matching the alarm's adapter number.
	           	 */
	            Vector adapters = host.getRealAdapterList();
	            Adapter adapter = null;

	            // Traverse the vector
	            for(int iCount = 0; iCount < adapters.size(); iCount++ )
	            {
	            	adapter = (Adapter)adapters.elementAt(iCount);

	                // Look for the match
	                if (adapter.getAdapterNumber() == arg.iAdapterNumber)
	                {
	                    bFound = true;
	                    break;
	                }
	            }


	            // Okay, now fire the event if found.
	            if (bFound)
	            {
	                String delims = HBAConstants.getString("Alarm_Delims");
	                String NodeName = null;
	                String PortName = null;
	                String Lun = null;
	                String entry = null;

	                tokenizer = new StringTokenizer(new String(arg.param).trim(), delims);
	                PortName = tokenizer.nextToken(delims);

                    Device []devices = adapter.getDeviceList();
	                Device device = null;

	                // For each device.
	                for (int jCount = 0; jCount < devices.length; jCount++)
                	{
                		device = devices[jCount];

	                    // Do they match?
	                    if (device.getPortName().equalsIgnoreCase(PortName))
	                    	device.setBeaconFlashing(arg.iParam);
                    }
                }
	            else
                {
                    Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
                    return 0;
                }
	        }
	        else if (arg.iType ==  8) // update host
	        {
                // Passes the alarm type to the host's dispatcher listeners; nothing is logged and
                // no adapter is looked up.
                host.getDispatcher().notifyListeners(arg.iType);
	        }
	        else if (arg.iType ==  9) // update adapter
	        {
	            // Looks the adapter up through the host's own lookup, not through the real adapter
	            // list. An unknown number is silently ignored.
	            Adapter adapter = host.getAdapterByNumber(arg.iAdapterNumber);

	            if (adapter != null)
	            	adapter.getDispatcher().notifyListeners(arg.iType);

	        }
	        else if (arg.iType ==  13) // alias change
                {
                   // The same local-address test as the diagnostics alarm: alias changes whose
                   // param equals this machine's address are skipped, and a lookup failure is only
                   // traced.
                   try
                   {
                    Trace.warn("Checking:  " + InetAddress.getLocalHost().getHostAddress() + ".");
                    Trace.warn("With:  " + new String(arg.param).trim() + ".");

                    if (!(InetAddress.getLocalHost().getHostAddress().equalsIgnoreCase(new String(arg.param).trim())))
                    {
		       /* Get the Adapter List from the host and look for the adapter
	                * matching the alarm's adapter number.
	       		*/
	               Vector adapters = host.getRealAdapterList();
	               Adapter adapter = null;

	               // Traverse the vector
	               for(int iCount = 0; iCount < adapters.size(); iCount++ )
	               {
	            	    adapter = (Adapter)adapters.elementAt(iCount);

	                    // Look for the match
	                    if (adapter.getAdapterNumber() == arg.iAdapterNumber)
	                    {
	                       bFound = true;
	                       break;
	                    }
                    }


	                // Okay, now fire the event if found.
	                if (bFound)
	                {
	                   	 // Fires the alias change with the matched adapter's number and logs the
	                   	 // number as text with fixed severity 0.
	                   	 host.fireAliasChange(adapter.getAdapterNumber());
	              	 createEntry(new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, new Integer(adapter.getAdapterNumber()).toString(), 0);
	             }
                        else
                        {
                          Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
                          return 0;
                        }
                    }
                  }
                  catch(Exception ex)
                  {
                    Trace.warn("Unable to get the Host by Name, TCPIP not configured properly!");
                    Trace.warn("Exception:  " + ex.toString() + ".");
                  }
                 }
                 else if (arg.iType ==  14) // port alias change
                 {
                   try
                   {
                    Trace.warn("Checking:  " + InetAddress.getLocalHost().getHostAddress() + ".");
                    Trace.warn("With:  " + new String(arg.param).trim() + ".");

                    // Port alias changes use the same local-address test, adapter lookup and
                    // trace-only failure handling as alias changes.
                    if (!(InetAddress.getLocalHost().getHostAddress().equalsIgnoreCase(new String(arg.param).trim())))
                    {
		       /* Get the Adapter List from the host and look for the adapter
	                * matching the alarm's adapter number.
	       		*/
	                Vector adapters = host.getRealAdapterList();
	                Adapter adapter = null;

	                // Traverse the vector
	                for(int iCount = 0; iCount < adapters.size(); iCount++ )
	                {
	            	   adapter = (Adapter)adapters.elementAt(iCount);

	                 // Look for the match
	                 if (adapter.getAdapterNumber() == arg.iAdapterNumber)
	                 {
	                    bFound = true;
	                    break;
	                 }
                        }


	                // Okay, now fire the event if found.
	                if (bFound)
	                {
	                   	 // Only the event method differs from the alias branch; the log entry
	                   	 // again holds just the adapter number with severity 0.
	                   	 host.firePortAliasChange(adapter.getAdapterNumber());
	              	 createEntry(new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, new Integer(adapter.getAdapterNumber()).toString(), 0);
	                }
                        else
                        {
                          Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
                          return 0;
                        }
                    }
                    }
                    catch(Exception ex)
                    {
                      Trace.warn("Unable to get the Host by Name, TCPIP not configured properly!");
                      Trace.warn("Exception:  " + ex.toString() + ".");
                    }

                }
	   }
	   else
	        Trace.warn("Could not find Host:  " +hostNameString + ".");

       // Reached by every branch that does not return early, including any type number that no
       // branch handles, such as 10; those alarms only produce the trace lines above.
       return 0;
    }

    /**
     * Maps the alarm type numbers used by alarmNotify to the display labels built when the class
     * loads. createEntry calls it for the start of every log description.
     */
    public String getEntryTypeString(int iType)
    {
        Trace.traceAt(900, "In AlarmServer.getAlarmTypeString()");

        // Types 6, 7, 8, 9, 12 and 16, and any other number not listed, fall to the default and
        // return UNKNOWN_STR.
        String str = "";
        switch (iType)
        {
            case 0 : str = STATUS_CHANGE_STR;
                break;
            case 1 : str = CONFIGURATION_CHANGE_STR;
                break;
            case 2 : str = NVRAM_CHANGE_STR;
                break;
            case 3 : str = FLASH_CHANGE_STR;
                break;
            case 4 : str = HOST_SHUTDOWN_CHANGE_STR;
                break;
            case 5 : str = CURRENT_PATH_CHANGE_STR;
                break;
            case 11 : str = FEATURE_CHANGE_STR;
                break;
            case 13 : str = ALIAS_CHANGE_STR;
                break;
            case 14 : str = PORT_ALIAS_CHANGE_STR;
                break;
	    case 15 : str = IIDMA_CHANGE_STR;
		break;
        default: str = UNKNOWN_STR;
        }
        Trace.traceAt(900, "Out AlarmServer.getAlarmTypeString().  Returns:  " + str + ".");
        return str;
    }


    /** Helper method to create a logged entry event.
     */
    private void createEntry(Date timeStamp, String hostName, String deviceID, int iType, String statusString, int severity)
    {
        // The description starts with the type label. For example, a status change becomes the
        // status label, the bundle delimiter, then the translated status text.
        String description = getEntryTypeString(iType);

        // NVRAM (2) and feature (11) changes log the type only.
        if ((iType != 2) && (iType != 11))
        {
            // Append the status string to the type so we can get more information out for
            // this event.
            description = description + HBAConstants.getString("Description_Status_Delim") +
                          statusString;
        }

        // Fire the event.
    	Event_HBAManager.instance().addEntry(timeStamp, hostName, deviceID, 0, description, severity);
    }

    /** Helper method to translate adapter states to log severities.
     */
    private int translateToSeverity(int status)
    {
       // Fixed mapping traced case by case: status 0 gives severity 2, 1 gives 1, 2 gives 0, and
       // any other value, including negative ones, gives 3.
       switch(status)
       {
          case 0 : return 2;
          case 1 : return 1;
          case 2 : return 0;
          default : return 3;
       }
    }

	// Worker class to stop the host off the AWT thread.
	private static class StopHostThread extends Thread {
		/**
		 * Holds the host only until run finishes; the reference is cleared afterwards so the
		 * finished thread does not keep the host reachable.
		 */
		Host m_Host = null;

		public StopHostThread(Host host) {
			super();
			m_Host = host;
		}

		/**
		 * host.stop runs on this thread, not on the thread that starts it, so a blocking stop does
		 * not hold up the caller.
		 */
		public void run() {
			m_Host.stop();
			m_Host = null;
		}
	}

    // Applies an adapter status change on the Swing thread.
    private class AdapterStatusRunnable implements Runnable
    {
       /**
        * The adapter and the raw alarm parameter are captured on the RPC thread and used later on
        * the Swing event thread.
        */
       private Adapter adapter = null;
       private int iStatus;

       public AdapterStatusRunnable(Adapter adapter, int status)
       {
          this.adapter = adapter;
          this.iStatus = status;
       }

       public void run()
       {
          // The raw param is translated by the adapter itself before being stored, and listeners
          // are notified only after setStatus, so they read the new status.
          int iNewStatus = adapter.translateStatus(iStatus);
          adapter.setStatus(iNewStatus);
          fireStatusChange(adapter);
          // Clearing the field releases the adapter once the queued work is done.
          adapter = null;
       }
    }

    // Handles configuration change and host shutdown alarms on the Swing thread.
    private class ConfigUpdateRunnable implements Runnable
    {
       /**
        * The three flags select the path through run: shutdown removes the host by address only;
        * diag forces a disconnect without asking; reconnect re-creates the host after a permitted
        * disconnect.
        */
       private Host host = null;
       private boolean doReconnect;
       private boolean doDiag;
       private boolean doShutdown;


       public ConfigUpdateRunnable(Host h, boolean reconnect, boolean diag, boolean shutdown)
       {
          this.host = h;
          this.doReconnect = reconnect;
          this.doDiag = diag;
          this.doShutdown = shutdown;
       }

       /**
        * Runs on the Swing event thread, so showing dialogs and changing the connection set here
        * do not race with other queued UI work.
        */
       public void run()
       {
          // Defaults to disconnecting; only the configuration change option or the user's answer
          // can turn it off, and only when diag is not set.
          boolean bDisconnect = true;

          if (!doShutdown)
          {
             if (!doDiag)
             {
                /* Check configuration change options to see whether or not we should
                 * always disconnect (0), never disconnect (2), or prompt every time (1).
                 */
	        int iOption = Options.getConfigurationChangeOperation();
	        // Option 2 never disconnects. Option 1 asks the user. Option 0, or any other value,
	        // keeps the default and disconnects.
	        if (iOption == 2)
	        {
	            bDisconnect = false;
	        }
	        else if (iOption == 1)
	        {
	            // showConfirmDialog is modal and keeps processing queued events while it is open,
	            // so a second configuration alarm can run this code before the first answer
	            // arrives. The shared flag makes that second alarm skip the prompt and count as
	            // no.
	            if (!bConfirmShowing)
	            {
	                bConfirmShowing = true;
                    int iAnswer =
                        JOptionPane.showConfirmDialog(MainFrame.instance(),
                                new StringBuffer().append(HBAConstants.getString("Configuration_Change_Confirm_Message")).append(host.getHostName()).append(HBAConstants.getString("Period")).toString(),
                                HBAConstants.getString("Configuration_Change"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE );

                    // Closing the dialog without choosing also counts as no, because only
                    // YES_OPTION keeps the disconnect.
                    if (iAnswer != JOptionPane.YES_OPTION)
                        bDisconnect = false;

	                // Cleared after the dialog returns so the next configuration alarm can prompt
	                // again.
	                bConfirmShowing = false;
	            }
	            else
	            {
	                // If this is already showing then whatever you are supposed to pick
                    // this time, you are going to get a no!
	                bDisconnect = false;
	            }

	        }
             }

             // Listeners hear about the change before the host is removed from the connection
             // manager and stopped.
             if (bDisconnect || doDiag)
             {
                host.fireConfigurationChange();
             	ConnectionManager.instance().removeConnected(host);
                host.stop();
             }

             // Reconnects only after an actual disconnect. Re-creating the host after the user
             // declined would leave two connections to the same host.
             if (doReconnect && bDisconnect)
             {
    	        // Lets just reconnect to the host shall we.
    	        Host newHost = null;
                // A local host is re-created through the local factory method and a remote one
                // from its raw host name. The old security context is copied so the new connection
                // keeps the same credentials.
                if (host.isLocalHost())
                {
                    newHost = HostFactory.createLocalHost();
                    newHost.setSecurityContext(host.getSecurityContext());
                }
                else
                {
                    // createHost may return null; then no context is copied and the host simply
                    // stays disconnected.
                    newHost = HostFactory.createHost(host.getRawHostName());
                    if (newHost != null)
                    {
                        newHost.setSecurityContext(host.getSecurityContext());
                    }
                }
             }
             else if (doDiag)
            	{
                // Only reached when diag is set and no reconnect happened; it tells the user the
                // host was removed from the tree.
                JOptionPane.showMessageDialog(MainFrame.instance(),
			        new StringBuffer().append(HBAConstants.getString("Removing_Host")).append(host.getHostName()).append(HBAConstants.getString("Removing_From_Tree")).toString(),
                	HBAConstants.getString("DIAG_Running_Disconnect"),
                    JOptionPane.INFORMATION_MESSAGE);
            }
          }
          else
          {
             // Shutdown removes the host by its address rather than by object, and does not fire a
             // configuration change or stop the host before telling the user.
             ConnectionManager.instance().removeConnectedByAddress(host.getAddress());
             JOptionPane.showMessageDialog(MainFrame.instance(),
                   new StringBuffer().append(HBAConstants.getString("Removing_Host")).append(host.getHostName()).append(HBAConstants.getString("Removing_From_Tree")).toString(),
                   HBAConstants.getString("Alarm_Host_Shutdown"),
                   JOptionPane.INFORMATION_MESSAGE);
          }

          // Drops the host reference once the work is done, so the finished Runnable no longer
          // keeps the host reachable.
          host = null;
    }
    }

    /**
     * Runs diagnostics-mode handling on the Swing event thread. alarmNotify creates it with
     * reconnect false and diag true, which leads to the removal message path.
     */
    private class DiagnosticsModeRunnable implements Runnable
    {
       private Host host = null;
       private boolean doReconnect;
       private boolean doDiag;


       /**
        * Stores the host and flags for use in run, which executes later on the Swing thread.
        */
       public DiagnosticsModeRunnable(Host h, boolean reconnect, boolean diag)
       {
          this.host = h;
          this.doReconnect = reconnect;
          this.doDiag = diag;
       }

       public void run()
       {
          // Listeners are told of the change before the host leaves the connection manager, so
          // they can still reach it through the manager.
          host.fireConfigurationChange();
          ConnectionManager.instance().removeConnected(host);

          // With reconnect set, the host would be re-created by its display name, without copying
          // a security context. Otherwise the diag flag decides whether the user is told.
          if (doReconnect)
          {
    	      // Lets just reconnect to the host shall we.
    	      HostFactory.createHost(host.getHostName());
          }
          else if (doDiag)
          {
             // The message uses its own removal text and title, distinct from the
             // configuration-change and shutdown messages.
             JOptionPane.showMessageDialog(MainFrame.instance(),
             	new StringBuffer().append(HBAConstants.getString("Removing_Host")).append(host.getHostName()).append(HBAConstants.getString("Removing_From_Tree_Service")).toString(),
                HBAConstants.getString("Alarm_Host_Service_Title"),
                JOptionPane.INFORMATION_MESSAGE);
          }
          // Releases the host reference after the removal and the message.
          host = null;
    }
    }
}
