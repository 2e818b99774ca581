/*
 * Receives host alarms through the RPC callbacks inherited from iqlalarm, logs them to the alarm
 * manager and reacts to them by alarm type. alarmNotify first checks the host-alarm switch and
 * looks up the sending host among connected hosts by address. Each accepted alarm is then handed
 * to its own daemon ProcessAlarmThread, which writes a log entry and dispatches on iType.
 * Depending on the type, the handler updates adapter state, triggers a host poll, queues a
 * tree-control operation or disconnects the host. The two static volatile filter flags are shared
 * by every instance and are read both on the callback thread and on the alarm threads; the
 * Runnable classes carry disconnect and reconnect work onto the Swing event thread.
 */
package com.rennemex.qms.iscsi.alarms;

import JRPC.RPCError;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.Preferences;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.iHostFactory;
import com.rennemex.qms.iscsi.iConnectionManager;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.ops.DisconnectHostOperation;
import com.rennemex.qms.iscsi.ops.GetBootInfoOperation;
import com.rennemex.qms.iscsi.rpc.ALARM;
import com.rennemex.qms.iscsi.rpc.iqlalarm;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Notification class for alarms from hosts.
 */
public class AlarmServer extends iqlalarm
{
	/**
	 * These labels are resolved once, when the class loads. getEntryTypeString maps alarm types 0
	 * to 8 onto them and maps every other value to UNKNOWN_STR.
	 */
	public static final String STATUS_CHANGE_STR = iSCSIConstants.getExtString("iscsi.alarms.status_change"); //$NON-NLS-1$
	public static final String CONFIGURATION_CHANGE_STR = iSCSIConstants.getExtString("iscsi.alarms.configuration_change"); //$NON-NLS-1$
	public static final String OP_CONFIG_CHANGE_STR = iSCSIConstants.getExtString("iscsi.alarms.op_change"); //$NON-NLS-1$
	public static final String STORED_CONFIG_CHANGE_STR = iSCSIConstants.getExtString("iscsi.alarms.stored_change"); //$NON-NLS-1$
	public static final String HOST_SHUTDOWN_CHANGE_STR = iSCSIConstants.getExtString("iscsi.alarms.host_shutdown_change"); //$NON-NLS-1$
	public static final String CURRENT_PATH_CHANGE_STR = iSCSIConstants.getExtString("iscsi.alarms.current_path_change"); //$NON-NLS-1$
	public static final String BOOTCODE_CHANGE_STR = iSCSIConstants.getExtString("iscsi.alarms.bootcode_change"); //$NON-NLS-1$
	public static final String TARGET_CHANGE_STR = iSCSIConstants.getExtString("iscsi.alarms.target_change"); //$NON-NLS-1$
	public static final String DIAGNOSTICS_MODE_STR = iSCSIConstants.getExtString("iscsi.alarms.diagnostics_mode"); //$NON-NLS-1$
	public static final String UNKNOWN_STR = iSCSIConstants.getExtString("iscsi.alarms.unknown"); //$NON-NLS-1$
	/**
	 * Set while the configuration-change confirm dialog is open. A second ConfigUpdateRunnable
	 * that runs meanwhile skips the dialog and does not disconnect.
	 */
	public boolean bConfirmShowing = false;

	/**
	 * Holds AlarmStatusListener objects. It is created in the constructor, so listeners can only
	 * be added after construction.
	 */
	Vector m_statusListeners = null;

	private static String m_ignoreIscsiAlarmsKey = "iscsi.alarms.ignore_alarms"; //$NON-NLS-1$
	/**
	 * Static and volatile, so a value written by a setter is seen by later alarm threads without
	 * locking. Every new AlarmServer overwrites both flags from the stored preferences.
	 */
	private static volatile boolean m_useIscsiHostAlarms = true;
	private static volatile boolean m_useIscsiTargetAlarms = true;

	/**
	 * Field initializers run before the constructor body, so the preferences are already available
	 * when the constructor reads the two flags.
	 */
	Preferences m_prefs = IscsiTreeControl.instance().getPreferences();

	/**
	 * Seeds both filter flags from the preferences and renames the calling thread, not a new one,
	 * to "AlarmServer". A failure to rename is only logged, so construction still completes.
	 */
	public AlarmServer() throws RPCError
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "Entering iSCSI AlarmServer Constructor"); //$NON-NLS-1$

		m_statusListeners = new Vector();
		m_useIscsiHostAlarms = m_prefs.getEnableUpdateWithHostAlarms();
		m_useIscsiTargetAlarms = m_prefs.getEnableUpdateWithTargetAlarms();

		try
		{
			Thread.currentThread().setName("AlarmServer"); //$NON-NLS-1$
		}
		catch (Exception e)
		{
			Trace.warn("AlarmServer Exception - " + e.getMessage()); //$NON-NLS-1$
			e.printStackTrace();
		}

		Trace.traceAt(Trace.LEVEL_TRACE, "Exiting iSCSI AlarmServer Constructor"); //$NON-NLS-1$
	}

	/**
	 * Takes effect for the next alarmNotify call, because the host flag is checked before any work
	 * is done.
	 */
	public void setUseIscsiHostAlarms(boolean useAlarm)
	{
		m_useIscsiHostAlarms = useAlarm;
	}

	/**
	 * Takes effect even for alarms already handed to a thread, because the target flag is only
	 * read inside ProcessAlarmThread.run.
	 */
	public void setUseIscsiTargetAlarms(boolean useAlarm)
	{
		m_useIscsiTargetAlarms = useAlarm;
	}

	public void ping()
	{
		Trace.warn("Got Alarm Ping Call Back!"); //$NON-NLS-1$
	}

	/**
	 * Synchronized, so callbacks are validated one at a time. The slow handling is moved to a
	 * thread so the RPC call returns quickly. It returns 0 on every path, including ignored alarms
	 * and unknown hosts.
	 */
	public synchronized int alarmNotify(ALARM arg)
	{
		// trim also removes NUL and other control characters at the ends, so a zero-padded name
		// buffer trims down to just the name before it is logged and resolved.
		String hostNameString = new String(arg.host).trim().toLowerCase();
		IPAddr hostIPAddr = new IPAddr();
		hostIPAddr.setAddress(arg.wAgentIPAddress);

		Trace.warn("***From Host :  " + hostNameString + ".***"); //$NON-NLS-1$ //$NON-NLS-2$
		Trace.warn("***Host IP:  " + hostIPAddr + ".***"); //$NON-NLS-1$ //$NON-NLS-2$
		Trace.warn("***Adapter Number :  " + arg.iAdapterNumber + ".***"); //$NON-NLS-1$ //$NON-NLS-2$
		Trace.warn("***Type :  " + arg.iType + ".***"); //$NON-NLS-1$ //$NON-NLS-2$
		Trace.warn("***Param :  " + arg.iParam + ".***"); //$NON-NLS-1$ //$NON-NLS-2$
		Trace.warn("***String Param :  " + new String(arg.param).trim() + ".***"); //$NON-NLS-1$ //$NON-NLS-2$

		// HANDLE FILTERING OUT HOST ALARMS IF WE ARE TOLD TO
		if (!m_useIscsiHostAlarms)
		{
			Trace.warn("*** Ignoring This iSCSI Alarm, Host Alarms Disabled"); //$NON-NLS-1$
			return 0;
		}
		// see if the host is still connected - if not ignore...
		FullHost rhost = null;
		// Null means the host could not be resolved or is not among the connected hosts, and the
		// alarm is then dropped with a trace line.
		rhost = verifyHostIsConnected(hostNameString, hostIPAddr);

		// check outside the verify to cause quick return case
		if (rhost != null)
		{
			// now that we know host is validated and connected, process alarms
			// in a thread
			ProcessAlarmThread alarmThread = new ProcessAlarmThread(rhost, arg, hostNameString);
			alarmThread.setDaemon(true);
			alarmThread.start();
		}
		else
			Trace.warn("Could not find Host:  " + hostNameString + ".");

		return 0;
	}

	/**
	 * Posts a shutdown-mode ConfigUpdateRunnable to the Swing event thread, which calls
	 * hostDisconnectOnEventThread there. A null host is ignored.
	 */
	public void alarmMgrDisconnectHost(FullHost rhost)
	{
		if (rhost != null)
		{
			boolean disconnect = true;
			SwingUtilities.invokeLater(new ConfigUpdateRunnable(rhost, false, false, disconnect));
		}
	}

	/**
	 * Logs the alarm using the adapter's iSCSI name and state; commas in the state become '+'.
	 * Without an adapter, the name is empty and the severity is 0. getLocalHost runs after the
	 * entry is written, so an exception from it is reported as a TCP/IP problem but leaves the
	 * entry in place.
	 */
	public void processDiagModeAlarm(FullHost rhost, ALARM arg, String hostNameString)
	{
		try
		{
			String adapterName = ""; //$NON-NLS-1$
			HBA adapter = null;

			if (rhost != null)
			{
				adapter = rhost.findHBA(arg.iAdapterNumber);
			}
			if (adapter != null)
			{
				adapterName = adapter.getNodeInfo().getiSCSIName();
			}

			createEntry(
					new Date(),
					hostNameString,
					adapterName,
					arg.iType,
					"iParam: (" + arg.iParam + ") - " + " param: (" + new String(arg.param).trim() + ")" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
							+ (adapter != null ? adapter.getStateString().replace(',', '+') : "Not Applicable"), //$NON-NLS-1$
					(adapter != null ? translateToSeverity(adapter.getStatus()) : 0));

			Trace.warn("Checking:  " + java.net.InetAddress.getLocalHost().getHostAddress() + "."); //$NON-NLS-1$ //$NON-NLS-2$
			Trace.warn("With:  " + new String(arg.param).trim() + "."); //$NON-NLS-1$//$NON-NLS-2$
		}
		catch (Exception ex)
		{
			Trace.warn("Unable to get the Host by Name, TCPIP not configured properly!"); //$NON-NLS-1$
			Trace.warn("Exception:  " + ex.toString() + "."); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	// verify that we are still connected to the host's alarms are coming from
	private FullHost verifyHostIsConnected(String hostNameString, IPAddr hostIPAddr)
	{
		// check to see that host is still connected, if not ignore alarm
		iConnectionManager connections = iConnectionManager.instance();

		// Resolves the alarm's sender to an InetAddress and asks the connection manager for a
		// connected host with that address. Any resolution failure leaves hostInet null, and the
		// method then returns null.
		boolean bFound = false;
		FullHost rhost = null;
		try
		{
			InetAddress hostInet = null;
			String hostNameString2 = hostNameString;

			// if the alarm carries no IP address, resolve the host by name
			try
			{
				if (hostIPAddr.toString().trim().equals("0.0.0.0")) //$NON-NLS-1$
					hostInet = InetAddress.getByName(hostNameString);
				else
				{
					byte[] thisIP = hostIPAddr.getByteAddress(4);
					hostInet = InetAddress.getByAddress(hostNameString, thisIP);
				}
			}
			catch (Exception e)
			{
				hostInet = null;
			}

			if (rhost == null && hostInet != null)
				rhost = connections.existsConnectedInetAddress(hostInet);

		}
		catch (Exception ex)
		{
			rhost = null;
		}

		if (rhost != null)
		{
			// take care of DNS aliases
			try
			{
				InetAddress hostSpecified = InetAddress.getByName(hostNameString);
				if (hostSpecified != null)
				{
					Trace.traceAt(Trace.LEVEL_COM, "checking for host match original:  " + rhost.getAddress() + " alarm host:  "
							+ hostSpecified + ".");

					if (rhost.getAddress().getHostAddress()
							.equalsIgnoreCase(hostSpecified.getHostAddress()))
						bFound = true;
				}
				else
				{
					Trace.warn("Unable to get the Host by Name, TCPIP not configured properly!"); //$NON-NLS-1$
				}
			}
			catch (Exception ex)
			{
				Trace.warn("Unable to get the Host by Name, TCPIP not configured properly!"); //$NON-NLS-1$
				Trace.warn("Exception:  " + ex.toString() + "."); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		else
			Trace.warn("Unable to find connected host:  " + hostNameString + " for alarm!");

		return rhost;
	}

	// / PROCESS BIOS STATUS CHANGE ALARM
	private void processBiosStatusAlarm(FullHost rhost, ALARM alarmObj, String hostNameString)
	{
		// Needs both a connected host and an adapter with the alarm's number. It then queues a
		// GetBootInfoOperation with the tree control as listener and logs the alarm.
		boolean bFound = false;

		if (rhost != null)
		{
			HBA adapter = rhost.findHBA(alarmObj.iAdapterNumber);
			if (adapter != null)
				bFound = true;
			if (bFound)
			{
				Trace.warn("*** Alarm Response ->Posting Operation: GetBootInfoOperation***"); //$NON-NLS-1$
				// Queuing is done while holding the host object's monitor, so it does not
				// interleave with other code that locks the same host.
				synchronized (rhost.getHost())
				{
					GetBootInfoOperation op = new GetBootInfoOperation(adapter, rhost);
					op.addListener(IscsiTreeControl.instance());
					IscsiTreeControl.instance().addOperation(op, rhost);
				}
				createEntry(new Date(), hostNameString, adapter.getNodeInfo().getiSCSIName(), alarmObj.iType, "iParam: (" + alarmObj.iParam + ") - " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ adapter.getStateString().replace(',', '+'), translateToSeverity(adapter.getStatus()));
			}
			else
				Trace.warn("Could not find Adapter:  " + hostNameString + " Adapter Number:  " + alarmObj.iAdapterNumber + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		else
		{
			Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + alarmObj.iAdapterNumber + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	// / PROCESS ADAPTER STATUS CHANGE ALARM
	private void processAdapterStatusAlarm(FullHost rhost, ALARM arg, String hostNameString)
	{
		// Applies iParam as the adapter's new RPC state and stores the host back in the
		// repository. Both steps run under the host's monitor.
		boolean bFound = false;

		if (rhost != null)
		{
			HBA adapter = rhost.findHBA(arg.iAdapterNumber);
			if (adapter != null)
				bFound = true;
			if (bFound)
			{
				synchronized (rhost.getHost())
				{
					adapter.setRPCState(arg.iParam, true);

					// put the host back in the repository
					FullHostRepository.getInstance().addFullHost(rhost);
				}
				// The entry is built after the update, so its state string and severity reflect
				// the new state.
				createEntry(new Date(), hostNameString, adapter.getNodeInfo().getiSCSIName(), arg.iType, "iParam: (" + arg.iParam + ") - " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ adapter.getStateString().replace(',', '+'), translateToSeverity(adapter.getStatus()));
			}
			else
				Trace.warn("Could not find Adapter:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		else
		{
			Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	// / PROCESS CURRENT PATH CHANGE ALARM
	private void processCurrentPathChangeAlarm(FullHost rhost, ALARM arg, String hostNameString)
	{
		// The current-path, op-config, stored-config, config and target alarms all share
		// processHostConfigUpdate, so a change there affects all five types.
		processHostConfigUpdate(rhost, arg, hostNameString);
	}

	// / PROCESS OP CONFIGURATION CHANGE ALARM
	private void processHbaOpConfigChangeAlarm(FullHost rhost, ALARM arg, String hostNameString)
	{
		processHostConfigUpdate(rhost, arg, hostNameString);
	}

	// / PROCESS STORED CONFIGURATION CHANGE ALARM
	private void processHbaStoredConfigChangeAlarm(FullHost rhost, ALARM arg, String hostNameString)
	{
		processHostConfigUpdate(rhost, arg, hostNameString);
	}

	// / PROCESS CONFIGURATION CHANGE ALARM
	private void processHbaConfigChangeAlarm(FullHost rhost, ALARM arg, String hostNameString)
	{
		processHostConfigUpdate(rhost, arg, hostNameString);
	}

	// / PROCESS TARGET CHANGE ALARM
	private void processHbaTargetChangeAlarm(FullHost rhost, ALARM arg, String hostNameString)
	{
		processHostConfigUpdate(rhost, arg, hostNameString);
	}

	/**
	 * Does nothing while the host blocks refreshes for wizard mode. Otherwise it asks the host's
	 * poller to refresh and logs the alarm. When the adapter number is unknown, it logs "Not
	 * Found" with severity 0.
	 */
	private void processHostConfigUpdate(FullHost rhost, ALARM arg, String hostNameString)
	{
		if (rhost != null)
		{
			if (!rhost.isWizardModeBlockRefresh())
			{
				// inform poller the host should be refreshed...
				rhost.triggerHostPoll();
				HBA adapter = rhost.findHBA(arg.iAdapterNumber);

				if (adapter != null)
					createEntry(new Date(), hostNameString, adapter.getNodeInfo().getiSCSIName(), arg.iType, "iParam: (" + arg.iParam + ") - " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							+ adapter.getStateString().replace(',', '+'), translateToSeverity(adapter.getStatus()));
				else
					createEntry(new Date(), hostNameString, "Not Found", arg.iType, "iParam: (" + arg.iParam + ") - " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							+ "Not Applicable", 0); //$NON-NLS-1$
			}
			else
			{
				Trace.warn("Configuration Update Alarm Ignored for host:  \""
						+ hostNameString + "\" Currently in Wizard mode.");
			}
		}
		else
		{
			Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	/**
	 * Matches the numbering used in ProcessAlarmThread.run; for example, 7 gives
	 * TARGET_CHANGE_STR. Values such as 9 or -1 fall to UNKNOWN_STR.
	 */
	public String getEntryTypeString(int iType)
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In iAlarmManager.getAlarmTypeString()"); //$NON-NLS-1$
		String str = ""; //$NON-NLS-1$

		switch (iType)
		{
		case 0:
			str = STATUS_CHANGE_STR;
			break;

		case 1:
			str = CONFIGURATION_CHANGE_STR;
			break;

		case 2:
			str = OP_CONFIG_CHANGE_STR;
			break;

		case 3:
			str = STORED_CONFIG_CHANGE_STR;
			break;

		case 4:
			str = HOST_SHUTDOWN_CHANGE_STR;
			break;

		case 5:
			str = CURRENT_PATH_CHANGE_STR;
			break;

		case 6:
			str = DIAGNOSTICS_MODE_STR;
			break;

		case 7:
			str = TARGET_CHANGE_STR;
			break;

		case 8:
			str = BOOTCODE_CHANGE_STR;
			break;

		default:
			str = UNKNOWN_STR;
			break;
		}

		Trace.traceAt(Trace.LEVEL_LOW, "Out iAlarmManager.getAlarmTypeString().  Returns:  " + str + "."); //$NON-NLS-1$ //$NON-NLS-2$

		return str;
	}

	/**
	 * Add an entry to the alarm log.
	 * 
	 * @param timeStamp
	 *            Time stamp.
	 * @param hostName
	 *            Host name.
	 * @param deviceID
	 *            Device ID.
	 * @param iType
	 *            Alarm type.
	 * @param statusString
	 *            Status string.
	 * @param severity
	 *            Severity code.
	 */
	private void createEntry(Date timeStamp, String hostName, String deviceID, int iType,
			String statusString, int severity)
	{
		// The description is the type label, then ":  ", then the status text. For type 2 with
		// iParam 3, it reads OP_CONFIG_CHANGE_STR + ":  iParam: (3) - ...". The manager's fourth
		// argument is passed as 0 for every entry.
		String description = getEntryTypeString(iType);
		description = description + ":  " + statusString; //$NON-NLS-1$

		iAlarmManager.instance().addEntry(timeStamp, hostName, deviceID, 0, description, severity);
	}

	/**
	 * Map an object status value to an alarm severity code.
	 */
	private int translateToSeverity(int status)
	{
		// Maps status 0 to 2, 1 to 1 and 2 to 0, and any other status to 3.
		switch (status)
		{
		case 0:
			return 2;

		case 1:
			return 1;

		case 2:
			return 0;

		default:
			return 3;
		}
	}

	/**
	 * Holds the host, alarm and normalised host name captured by alarmNotify, so the work runs off
	 * the RPC callback thread.
	 */
	private class ProcessAlarmThread extends Thread
	{
		private FullHost m_FHost = null;
		private ALARM m_Alarm = null;
		private String m_HostNameString = ""; //$NON-NLS-1$

		public ProcessAlarmThread(FullHost fhost, ALARM alarm, String hostNameString)
		{
			m_FHost = fhost;
			m_Alarm = alarm;
			m_HostNameString = hostNameString;
		}

		public void run()
		{
			FullHost rhost = m_FHost;
			ALARM arg = m_Alarm;
			String hostNameString = m_HostNameString;

			try
			{
				// add to the alarm log the incoming alarm before anything else
				createEntry(
						new Date(),
						hostNameString,
						"", arg.iType, "iParam: (" + arg.iParam + ") " + " param: (" + new String(arg.param).trim() + ")", 1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

				// Dispatches on the alarm type. The numbers match the labels in
				// getEntryTypeString, and types 0 to 8 each have a branch.
				if (arg.iType == 0)
				{
					Trace.warn("***Alarm Type :  " + arg.iType + ", Adapter Status***"); //$NON-NLS-1$ //$NON-NLS-2$
					processAdapterStatusAlarm(rhost, arg, hostNameString);
				}
				else if (arg.iType == 5)
				{
					Trace.warn("***Alarm Type :  " + arg.iType + ", Current Path Change***"); //$NON-NLS-1$ //$NON-NLS-2$
					processCurrentPathChangeAlarm(rhost, arg, hostNameString);
				}
				else if (arg.iType == 2)
				{
					processHbaOpConfigChangeAlarm(rhost, arg, hostNameString);
				}
				else if (arg.iType == 3)
				{
					Trace.warn("***Alarm Type :  " + arg.iType + ", Adapter Stored Config Change***"); //$NON-NLS-1$ //$NON-NLS-2$
					processHbaStoredConfigChangeAlarm(rhost, arg, hostNameString);
				}
				else if (arg.iType == 1)
				{
					Trace.warn("***Alarm Type :  " + arg.iType + ", Adapter Configuration Change***"); //$NON-NLS-1$ //$NON-NLS-2$
					processHbaConfigChangeAlarm(rhost, arg, hostNameString);

				}
				else if (arg.iType == 7)
				{
					Trace.warn("***Alarm Type :  " + arg.iType + ", Target Change***"); //$NON-NLS-1$ //$NON-NLS-2$

					// HANDLE FILTERING OUT TARGET ALARMS IF WE ARE TOLD TO
					if (m_useIscsiTargetAlarms)
						processHbaTargetChangeAlarm(rhost, arg, hostNameString);
					else
					{
						Trace.warn("*** Ignoring This iSCSI Target Alarm, Target Alarms disabled"); //$NON-NLS-1$
					}
				}
				else if (arg.iType == 4)
				{
					Trace.warn("***Alarm Type :  " + arg.iType + ", Host Shutdown***"); //$NON-NLS-1$ //$NON-NLS-2$
					// The confirm dialog waits for the user, but its answer is not read; the host
					// is removed whichever button is pressed.
					if (rhost != null)
					{
						IscsiTreeControl.instance().showConfirmDialogWithSyncWait(IscsiTreeControl.instance().getMainWindow(),
								"Removing " + rhost.getHost().getHostName() + " from tree list.", "Host shutting down...", JOptionPane.OK_CANCEL_OPTION); //$NON-NLS-1$ //$NON-NLS-2$
						try
						{
							// Marks the agent as shut down, flags the host as disconnecting and
							// stops polling, then pauses half a second before the disconnect is
							// queued. An exception here is only printed, and the disconnect is
							// still queued.
							rhost.getRpcHost().getCOM().setAgentShutDownAlready(true);

							// mark the host as being disconnected
							rhost.setHostDisconnecting(true);
							rhost.stopPollThread();
							Thread.sleep(500);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}

						DisconnectHostOperation op = new DisconnectHostOperation(rhost);
						op.addListener(IscsiTreeControl.instance());
						// The disconnect operation is queued with a null host argument, unlike the
						// boot-info operation, which is queued against its host.
						IscsiTreeControl.instance().addOperation(op, null);
					}

				}
				else if (arg.iType == 6)
				{
					Trace.warn("***Alarm Type :  " + arg.iType + ", Diagnostic Mode***"); //$NON-NLS-1$ //$NON-NLS-2$
					processDiagModeAlarm(rhost, arg, hostNameString);
				}
				else if (arg.iType == 8)
				{
					Trace.warn("***Alarm Type :  " + arg.iType + ", BIOS Update ***"); //$NON-NLS-1$ //$NON-NLS-2$
					processBiosStatusAlarm(rhost, arg, hostNameString);
				}
				else
				{
					// Unknown types get only the initial log entry and this trace line. The
					// adapter lookup below changes nothing.
					Trace.warn("***Alarm Type :  " + arg.iType + ", Unknown***"); //$NON-NLS-1$ //$NON-NLS-2$

					String adapterName = ""; //$NON-NLS-1$
					HBA adapter = null;

					if (rhost != null)
					{
						adapter = rhost.findHBA(arg.iAdapterNumber);
					}
					if (adapter != null)
					{
						adapterName = adapter.getNodeInfo().getiSCSIName();
					}
				}
			}
			catch (Exception ex)
			{
				// Any exception from a handler ends here, so the thread finishes without the alarm
				// being retried.
				Trace.warn("Error in Processing Alarm on Thread" + ex.getMessage()); //$NON-NLS-1$
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Removes the host from the connected set, then either recreates it through the host factory
	 * or shows a diagnostics-mode message. The host reference is cleared afterwards.
	 */
	private class DiagnosticsModeRunnable implements Runnable
	{
		private FullHost m_RHost = null;
		private boolean m_doReconnect;
		private boolean m_doDiag;

		public DiagnosticsModeRunnable(FullHost h, boolean reconnect, boolean diag)
		{
			m_RHost = h;
			m_doReconnect = reconnect;
			m_doDiag = diag;
		}

		public void run()
		{
			// Removal always happens first, so a reconnect starts from a host that is no longer
			// listed as connected.
			iConnectionManager.instance().removeConnected(m_RHost);

			if (m_doReconnect)
				iHostFactory.createHost(m_RHost.getHost().getHostName(), false);
			else if (m_doDiag)
			{
				IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),
						"Removing " + //$NON-NLS-1$
								m_RHost.getHost().getHostName()
								+ " from tree list.\nThe host has entered diagnostics mode.\n Try to connect back later.", //$NON-NLS-1$
						"Host has entered diagnostics mode...", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
			}

			m_RHost = null;
		}
	}

	/**
	 * Runs on the Swing event thread, posted by alarmMgrDisconnectHost. Shutdown mode disconnects
	 * directly. Otherwise it decides from the configuration-change option or the user's answer
	 * whether to drop the host, and possibly reconnect it.
	 */
	private class ConfigUpdateRunnable implements Runnable
	{
		private FullHost m_RHost = null;
		private boolean m_doReconnect;
		private boolean m_doDiag;
		private boolean m_doShutdown;

		public ConfigUpdateRunnable(FullHost h, boolean reconnect, boolean diag, boolean shutdown)
		{
			m_RHost = h;
			m_doReconnect = reconnect;
			m_doDiag = diag;
			m_doShutdown = shutdown;
		}

		public void run()
		{
			boolean bDisconnect = true;
			if (m_doShutdown)
			{
				try
				{
					// Exceptions from the window's disconnect are swallowed, so a failed shutdown
					// disconnect leaves no trace.
					IscsiTreeControl.instance().getIscsiWindow().hostDisconnectOnEventThread(m_RHost);
				}
				catch (Exception ex)
				{
				}
			}
			else
			{
				if (!m_doDiag)
				{
					// Option 0 always disconnects, 2 never does and 1 asks the user. Any other
					// value keeps the default, which is to disconnect.
					int iOption = Options.getConfigurationChangeOperation();

					if (iOption == 0)
						bDisconnect = true;
					else if (iOption == 2)
						bDisconnect = false;
					else if (iOption == 1)
					{
						// A modal Swing dialog pumps events while it is open, so another runnable
						// can run on the event thread meanwhile. The flag stops that runnable from
						// opening a second dialog, and it then takes the no-disconnect path.
						if (!bConfirmShowing)
						{
							bConfirmShowing = true;
							int iAnswer = JOptionPane
									.showConfirmDialog(
											MainFrame.instance(),
											"Would you like to refresh the Configuration for Host:  " + m_RHost.getHost().getHostName() + ".", "Configuration Change", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$

							if (iAnswer == JOptionPane.YES_OPTION)
								bDisconnect = true;
							else
								bDisconnect = false;

							bConfirmShowing = false;
						}
						else
							bDisconnect = false;
					}

				}
				// Diagnostics mode removes the host even when the option chose not to disconnect.
				// Reconnecting additionally requires that a disconnect was chosen.
				if (bDisconnect || m_doDiag)
				{
					iConnectionManager.instance().removeConnected(m_RHost);
				}
				if (m_doReconnect && bDisconnect)
				{
					iHostFactory.createHost(m_RHost.getHost().getHostName(), false);
				}
				else if (m_doDiag)
				{
					JOptionPane
							.showMessageDialog(
									IscsiTreeControl.instance().getMainWindow(),
									"Removing " + m_RHost.getHost().getHostName() + " from tree list.", "Diagnostics Invoked by another client, disconnecting...", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			// Cleared at the end so the runnable no longer refers to the host after it has run.
			m_RHost = null;
		}
	}

	/**
	 * Add a status listener.
	 */
	public void addStatusListener(AlarmStatusListener listener)
	{
		// Vector is synchronized, so registration is safe from any thread. Registering the same
		// listener twice makes it get each notification twice.
		m_statusListeners.addElement(listener);
	}

	/**
	 * Remove a status listener.
	 */
	public void removeStatusListener(AlarmStatusListener listener)
	{
		m_statusListeners.removeElement(listener);
	}

	/**
	 * Inform all registered status listeners of a status change.
	 */
	public void fireStatusChange(HBA adapter)
	{
		// Iterates over a snapshot, so listeners may add or remove listeners inside statusChanged
		// without disturbing this loop.
		Object[] listeners = m_statusListeners.toArray();

		for (int i = 0; i < listeners.length; i++)
			((AlarmStatusListener) listeners[i]).statusChanged(adapter);
	}
}
