/*
 * Receives alarm callbacks from managed hosts and turns them into alarm log entries, model updates
 * and UI actions. alarmNotify first works out which connected Host sent the alarm from the raw
 * host field, then picks a branch by alarm type. Most branches also find the adapter by number on
 * that host. Log text comes from createEntry, getEntryTypeString and translateToSeverity and goes
 * to AlarmManager. Work that changes connections or shows dialogs is queued with
 * SwingUtilities.invokeLater as one of the inner Runnables, so it runs on the event thread after
 * alarmNotify returns; the status Runnable then calls the StatusListeners.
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
import com.rennemex.util.AlarmManager;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AlarmServer extends qlalarmServer
{
	/**
	 * These display strings are looked up once, when the class is initialised, and
	 * getEntryTypeString hands them out by alarm type.
	 */
	public static final String STATUS_CHANGE_STR = HBAConstants.getString("Status_Change");
	public static final String CONFIGURATION_CHANGE_STR = HBAConstants.getString("Configuration_Change");
	public static final String NVRAM_CHANGE_STR = HBAConstants.getString("NVRAM_Change");
	public static final String FEATURE_CHANGE_STR = HBAConstants.getString("Feature_Change");
	public static final String FLASH_CHANGE_STR = HBAConstants.getString("Flash_Change");
	public static final String HOST_SHUTDOWN_CHANGE_STR = HBAConstants.getString("Host_Shutdown_Change");
	public static final String CURRENT_PATH_CHANGE_STR = HBAConstants.getString("Current_Path_Change");
	public static final String UNKNOWN_STR = HBAConstants.getString("Unknown");

	/**
	 * Set while ConfigUpdateRunnable shows its modal confirm dialog. A modal dialog keeps pumping
	 * Swing events, so a second queued config update can run before the first dialog closes; this
	 * flag makes that second update keep its host instead of opening another dialog.
	 */
	public boolean bConfirmShowing = false;

	/**
	 * Registered listeners, called by fireStatusChange in the order they were added.
	 */
	Vector m_statusListeners = null;

	public AlarmServer() throws RPCError
	{
		m_statusListeners = new Vector();
	}


	public void addStatusListener(StatusListener sl) { m_statusListeners.addElement(sl); }
	public void removeStatusListener(StatusListener sl) { m_statusListeners.removeElement(sl); }

	/**
	 * Copies the listeners to an array before calling them, so a listener can add or remove
	 * listeners during the callback without upsetting the loop.
	 */
	public void fireStatusChange(Adapter adapter)
	{
		Object[] sl = m_statusListeners.toArray();
		for (int i = 0; i < sl.length; i++)
			((StatusListener) sl[i]).statusChanged(adapter);
	}


	public void ping()
	{
		Trace.warn("Got Alarm Ping Call Back!");
	}

	/**
	 * Synchronized, so only one alarm per server object is decoded and dispatched at a time. It
	 * returns 0 for every input, including unknown types and hosts that cannot be found.
	 */
	public synchronized int alarmNotify(ALARM arg)
	{
		// The untrimmed, case-preserved copy keeps raw address bytes at fixed positions; the
		// trimmed, lower-cased copy is used for name lookups. trim removes leading chars up to
		// space, which would shift those raw bytes.
		String oriHostNameString = new String(arg.host);
		String hostNameString = new String(arg.host).trim().toLowerCase();

		boolean bIPv4 = false;
		boolean bIPv6 = false;

		Trace.warn("***From Host :  " + hostNameString +".***");
		// Each char is narrowed to its low 8 bits only so the per-byte trace below can print it.
		byte[] hostNameBytes = new byte[arg.host.length];
		for (int i = 0; i < arg.host.length; i++)
			hostNameBytes[i] = (byte)arg.host[i];
		for (int i = 0; i < hostNameBytes.length; i++)
		{
			Trace.warn("The hostNameBytes[" + i + "] is:  " + hostNameBytes[i] + ", hex:  " + Integer.toHexString(hostNameBytes[i]) + ".");
		}

		// A comma (0x2c) right after 4 raw bytes marks an IPv4 sender, and one after 16 bytes
		// marks IPv6. If both positions hold a comma, the IPv4 branch wins because it is tested
		// first. Without either, the whole field is treated as a plain host name.
		if (hostNameBytes.length > 4 && hostNameBytes[4] == (byte)0x0002c)
			bIPv4 = true;
		if (hostNameBytes.length > 16 && hostNameBytes[16] == (byte)0x0002c)
			bIPv6 = true;

		if (bIPv4)
		{
			Trace.warn("***From Host IP [0]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(0)) +".***");
			Trace.warn("***From Host IP [1]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(1)) +".***");
			Trace.warn("***From Host IP [2]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(2)) +".***");
			Trace.warn("***From Host IP [3]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(3)) +".***");
		}
		else if (bIPv6)
		{
			Trace.warn("***From Host IP [0]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(0)) +".***");
			Trace.warn("***From Host IP [1]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(1)) +".***");
			Trace.warn("***From Host IP [2]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(2)) +".***");
			Trace.warn("***From Host IP [3]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(3)) +".***");
			Trace.warn("***From Host IP [4]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(4)) +".***");
			Trace.warn("***From Host IP [5]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(5)) +".***");
			Trace.warn("***From Host IP [6]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(6)) +".***");
			Trace.warn("***From Host IP [7]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(7)) +".***");
			Trace.warn("***From Host IP [8]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(8)) +".***");
			Trace.warn("***From Host IP [9]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(9)) +".***");
			Trace.warn("***From Host IP [10]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(10)) +".***");
			Trace.warn("***From Host IP [11]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(11)) +".***");
			Trace.warn("***From Host IP [12]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(12)) +".***");
			Trace.warn("***From Host IP [13]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(13)) +".***");
			Trace.warn("***From Host IP [14]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(14)) +".***");
			Trace.warn("***From Host IP [15]:  " + Integer.toHexString(0xFF & oriHostNameString.charAt(15)) +".***");
		}
		else
		{
			Trace.warn("***Old Style Alarm for host:  " + hostNameString +".***");
		}
		Trace.warn("***Adapter Number :  " + arg.iAdapterNumber + ".***");
		Trace.warn("***Type :  " + arg.iType + ".***");
		Trace.warn("***Param :  " + arg.iParam + ".***");
		Trace.warn("***String Param :  " + (new String(arg.param)).trim() + ".***");

		AlarmManager.instance();
		ConnectionManager cm = ConnectionManager.instance();

		boolean bFound = false;
		Host host = null;
		try
		{
			String ipName = null;
			if (bIPv4)
				ipName = Integer.toString(0xFF & oriHostNameString.charAt(0))
						+ "." + Integer.toString(0xFF & oriHostNameString.charAt(1))
						+ "." + Integer.toString(0xFF & oriHostNameString.charAt(2))
						+ "." + Integer.toString(0xFF & oriHostNameString.charAt(3));
			else if (bIPv6)
				ipName = Integer.toHexString(((0xFF & oriHostNameString.charAt(0)) << 8) | (0xFF & oriHostNameString.charAt(1)))
						+ ":" + Integer.toHexString(((0xFF & oriHostNameString.charAt(2)) << 8) | (0xFF & oriHostNameString.charAt(3)))
						+ ":" + Integer.toHexString(((0xFF & oriHostNameString.charAt(4)) << 8) | (0xFF & oriHostNameString.charAt(5)))
						+ ":" + Integer.toHexString(((0xFF & oriHostNameString.charAt(6)) << 8) | (0xFF & oriHostNameString.charAt(7)))
						+ ":" + Integer.toHexString(((0xFF & oriHostNameString.charAt(8)) << 8) | (0xFF & oriHostNameString.charAt(9)))
						+ ":" + Integer.toHexString(((0xFF & oriHostNameString.charAt(10)) << 8) | (0xFF & oriHostNameString.charAt(11)))
						+ ":" + Integer.toHexString(((0xFF & oriHostNameString.charAt(12)) << 8) | (0xFF & oriHostNameString.charAt(13)))
						+ ":" + Integer.toHexString(((0xFF & oriHostNameString.charAt(14)) << 8) | (0xFF & oriHostNameString.charAt(15)));
			else
				ipName = null;

			System.out.println("Got IP name:  " + ipName + ".");
			System.out.println("Got IPV4:  " + bIPv4 + ".");
			System.out.println("Got IPV6:  " + bIPv6 + ".");

			if (!bIPv4 && !bIPv6)
			{
				Trace.warn("Fell into the case where the old hostname is going to be used:  NO IP.");
				host = cm.existsConnectedHost(hostNameString);
			}
			else
			{
				// The address is looked up among connected hosts first. If that finds none, the
				// text after the first comma is tried as a host name, and after that the whole
				// lower-cased field. Any exception here, for example a missing second token, goes
				// to the catch below.
				host = cm.existsConnectedInetAddess(InetAddress.getByName(ipName));
				if (host == null)
				{
					StringTokenizer tempST = new StringTokenizer(oriHostNameString, ",");

					// Skip the raw address bytes in front of the first comma.
					tempST.nextToken();

					String tempHostNameString = tempST.nextToken();
					tempHostNameString = tempHostNameString.trim();
					Trace.warn("Got hostname String:  '" + tempHostNameString + "'.");
					
					// The name after the comma is trimmed but keeps its case, unlike
					// hostNameString.
					host = cm.existsConnectedHost(tempHostNameString);
					if (host == null)
					{
						Trace.warn("Fell into the case where the old hostname is going to be used.");
						host = cm.existsConnectedHost(hostNameString);
					}
				}
			}
		
			// Once a host is matched, its own name replaces the alarm text in every log entry and
			// trace message that follows.
			if (host != null)
				hostNameString = host.getHostName();
		}
		catch (Exception e)
		{	
			// Last fallback: look up the whole trimmed, lower-cased field as a name.
			Trace.warn("Fell into the case where the old hostname is going to be used.  "+ e.toString() + ".");
			host = cm.existsConnectedHost(hostNameString);
			if (host != null)
				hostNameString = host.getHostName();
		}

		// Runs the lookup again with the matched host's own name: first by the address that name
		// resolves to, then by the name itself. If both fail, host becomes null and the alarm is
		// reported as not found.
		if (host != null)
		{
			try
			{
				host = cm.existsConnectedInetAddess(InetAddress.getByName(hostNameString));
				if (host == null)
				{
					host = cm.existsConnectedHost(hostNameString);
				}
			}
			catch (Exception e)
			{	
				host = cm.existsConnectedHost(hostNameString);
			}
		}

		if (host != null)
		{
			bFound = true;
		}

		if (bFound)
		{
			// bFound is reused from here on to mean that the numbered adapter was found on the
			// host.
			bFound = false;
			if (arg.iType == 0)
			{
				// Linear search by adapter number; the same search is repeated in most branches
				// below. When nothing matches, adapter is left at the last element, but bFound
				// stays false and guards every use.
				Vector adapterList = host.getRealAdapterList();
				Adapter adapter = null;
				for (int i = 0; i < adapterList.size(); i++)
				{
					adapter = (Adapter)adapterList.elementAt(i);
					if (adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if (bFound)
				{
					// The status text comes from the raw iParam, while the severity comes from the
					// adapter's current status, which is only changed later when
					// AdapterStatusRunnable runs.
					createEntry(new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, adapter.translateStatusString(arg.iParam), translateToSeverity(adapter.getStatus()));
					if (arg.iType == 0)
					{
						// The new status is applied on the event thread, and the StatusListeners
						// are called there.
						SwingUtilities.invokeLater(new AlarmServer.AdapterStatusRunnable(adapter, arg.iParam));
					}
					else
					{
						Trace.warn("Got Other Alarm!");
					}
				}
				else
				{
					Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
				}
			}
			else if (arg.iType == 5)
			{
				Vector adapterList = host.getRealAdapterList();
				Adapter adapter = null;
				for (int i = 0; i < adapterList.size(); i++)
				{
					adapter = (Adapter)adapterList.elementAt(i);
					if (adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if (bFound)
				{
					// The string parameter must hold node name, port name and LUN in that order,
					// split by the configured delimiters. If there are fewer tokens, nextToken
					// throws and the exception leaves alarmNotify.
					String delims = HBAConstants.getString("Alarm_Delims");
					String NodeName = null;
					String PortName = null;
					String Lun = null;
					String entry = null;
					StringTokenizer tokens = new StringTokenizer((new String(arg.param)).trim(), delims);
					NodeName = tokens.nextToken(delims);
					PortName = tokens.nextToken(delims);
					Lun = tokens.nextToken(delims);	
					// The found adapter is kept here because the loop below reuses the adapter
					// variable for every adapter on the host.
					Adapter alarmAdapter = adapter;
					boolean bCurrentAdapter = false;
					// Every adapter on the host is visited, because the same node and LUN can be
					// seen through several adapters. Only the adapter named in the alarm can mark
					// a path as current.
					for (int i = 0; i < adapterList.size(); i++)
					{
						adapter = (Adapter)adapterList.elementAt(i);
						if (adapter.getAdapterNumber() == arg.iAdapterNumber)
						{
							// Only set current path if we are initiating the callback.
							bCurrentAdapter = true;
						}
						else
						{
							bCurrentAdapter = false;
						}
						// Devices match on node name and LUNs match on number, both regardless of
						// port; Integer.parseInt throws if the LUN token is not numeric.
						Device[] deviceList = adapter.getDeviceList();
						Device device = null;
						for (int j = 0; j < deviceList.length; j++)
						{
							device = deviceList[j];
							if (device.getNodeName().equalsIgnoreCase(NodeName))
							{
								Object[] lunList = device.getLUNList();
								LUN lun = null;
								for (int k = 0; k < lunList.length; k++)
								{
									lun = (LUN)lunList[k];
									if (lun.getLun() == Integer.parseInt(Lun))
									{
										if (bCurrentAdapter)
										{
											// Example: alarm on adapter 0 for node N, port P, LUN
											// 3. Adapter 0's device N/P gets path 1 for LUN 3. A
											// device N/Q on adapter 0 reaches the next test only
											// because its port differs, so it is reset to 0 only
											// when it is not separated.
											if (device.getPortName().equalsIgnoreCase(PortName))
											{
												lun.setCurrrentPath(1);
											}	
											else if (!device.isSeparated() || device.getPortName().equalsIgnoreCase(PortName))
											{
												lun.setCurrrentPath(0);
											}	
										}
										else
										{
											// On the other adapters, a matching LUN is reset to 0
											// when its device is not separated or its port matches
											// the alarm.
											if (!device.isSeparated() || device.getPortName().equalsIgnoreCase(PortName))
											{
												lun.setCurrrentPath(0);
											}	
										}
										// Fired once for each matching LUN on every adapter,
										// always with the alarm's adapter number and not the
										// adapter being visited.
										host.fireCurrentPathChange(arg.iAdapterNumber, NodeName, PortName, lun.getLun());
									}
								}
							}
						}
     				}
					// The log entry is built from the raw tokens, so it is written even when no
					// device or LUN matched.
					entry = HBAConstants.getString("Alarm_Device_NodeName") + NodeName
						+ HBAConstants.getString("Alarm_Device_PortName") + PortName
						+ HBAConstants.getString("Alarm_LUN") + Lun
						+ HBAConstants.getString("Period");
					createEntry(new Date(), hostNameString, alarmAdapter.getAdapterNameString(), arg.iType, entry, translateToSeverity(alarmAdapter.getStatus()));
				}
				else
				{
					Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
				}
            }
			else if (arg.iType == 2)
			{
				Vector adapterList = host.getRealAdapterList();
				Adapter adapter = null;
				for (int i = 0; i < adapterList.size(); i++)
				{
					adapter = (Adapter)adapterList.elementAt(i);
					if (adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if (bFound)
				{
					// The iParam value goes into the entry, but createEntry leaves it out of the
					// text for type 2. The cast requires the adapter to be a FibreAdapter, and
					// ClassCastException leaves alarmNotify otherwise.
					createEntry(new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, Integer.toString(arg.iParam), translateToSeverity(adapter.getStatus()));
            			((FibreAdapter)(adapter)).updateNVRAM();
				}
				else
				{
					Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
				}
            }
			else if (arg.iType == 3)
			{
				Vector adapterList = host.getRealAdapterList();
				Adapter adapter = null;
				for (int i = 0; i < adapterList.size(); i++)
				{
					adapter = (Adapter)adapterList.elementAt(i);
					if (adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if (bFound)
				{
					// Same steps as the type 2 branch, but here the flash data is refreshed and
					// the iParam text is kept in the entry.
					createEntry(new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, Integer.toString(arg.iParam), translateToSeverity(adapter.getStatus()));
            			((FibreAdapter)(adapter)).updateFlash();
				}
				else
				{
					Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
				}
            }
			else if (arg.iType == 11)
			{
				Vector adapterList = host.getRealAdapterList();
				Adapter adapter = null;
				for (int i = 0; i < adapterList.size(); i++)
				{
					adapter = (Adapter)adapterList.elementAt(i);
					if (adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if (bFound)
				{
					host.fireFeatureChange(adapter.getAdapterNumber());

					// Severity is fixed at 0 here instead of coming from the adapter status.
					createEntry(new Date(), hostNameString, adapter.getAdapterNameString(), arg.iType, (new Integer(adapter.getAdapterNumber())).toString(), 0);
				}
				else
				{
					Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
				}
            }
			else if (arg.iType == 1)
			{
				// All adapter configuration.
				createEntry(new Date(), hostNameString, HBAConstants.getString("Alarm_Adapter_All"), arg.iType, "", 3);
				// Severity 3 is used directly, the same value translateToSeverity gives for an
				// unknown status. The queued update disconnects the host and may reconnect it, as
				// the user's options decide.
				SwingUtilities.invokeLater(new AlarmServer.ConfigUpdateRunnable(host, true, false, false));
			}
			else if (arg.iType == 4)
			{
				// Shutting down the server.
				if (!(host instanceof ProtoHost))
				{
					// A shutdown alarm adds no log entry, and a ProtoHost is left alone.
					SwingUtilities.invokeLater(new AlarmServer.ConfigUpdateRunnable(host, false, false, true));
				}
			}
			else if (arg.iType == 6)
			{
				try
				{
					Trace.warn("Checking:  " + InetAddress.getLocalHost().getHostAddress() + ".");
					Trace.warn("With:  " + (new String(arg.param)).trim() + ".");
					// The string parameter holds a host address. Only consoles whose local address
					// differs from it drop the host and show the diagnostics notice. Exceptions
					// from the local address lookup are only traced.
					if (!InetAddress.getLocalHost().getHostAddress().equalsIgnoreCase((new String(arg.param)).trim()))
					{
						// Not this host.
						SwingUtilities.invokeLater(new AlarmServer.DiagnosticsModeRunnable(host, false, true));
						Trace.warn("Sending Configuration update.");
					}
					else
					{
						Trace.warn("Not Sending Configuration update.");
					}
				}
				catch (Exception e)
				{
					Trace.warn("Unable to get the Host by Name, TCPIP not configured properly!");
					Trace.warn("Exception:  " + e.toString() + ".");
				}
			}
			else if (arg.iType == 7)
			{
				Vector adapterList = host.getRealAdapterList();
				Adapter adapter = null;
				for (int i = 0; i < adapterList.size(); i++)
				{
					adapter = (Adapter)adapterList.elementAt(i);
					if (adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if (bFound)
				{
            			// Type 7 sets the adapter's beacon from iParam, and type 12 below does the
            			// same for devices; neither writes a log entry.
            			adapter.setBeaconFlashing(arg.iParam);
				}
				else
				{
					Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
				}
            }
			else if (arg.iType == 12)
			{
				Vector adapterList = host.getRealAdapterList();
				Adapter adapter = null;
				for (int i = 0; i < adapterList.size(); i++)
				{
					adapter = (Adapter)adapterList.elementAt(i);
					if (adapter.getAdapterNumber() == arg.iAdapterNumber)
					{
						bFound = true;
						break;
					}
				}
				if (bFound)
				{
					String delims = HBAConstants.getString("Alarm_Delims");
					String NodeName = null;
					String PortName = null;
					String Lun = null;
					String entry = null;
					StringTokenizer tokens = new StringTokenizer((new String(arg.param)).trim(), delims);
					// Only the first token, a port name, is used; every device on the adapter with
					// that port has its beacon set.
					PortName = tokens.nextToken(delims);	
					Device[] deviceList = adapter.getDeviceList();
					Device device = null;
					for (int j = 0; j < deviceList.length; j++)
					{
						device = deviceList[j];
						if (device.getPortName().equalsIgnoreCase(PortName))
						{
            					device.setBeaconFlashing(arg.iParam);
						}
					}
				}
				else
				{
					Trace.warn("Could not find Host:  " + hostNameString + " Adapter Number:  " + arg.iAdapterNumber + ".");
				}
            }
			else if (arg.iType == 8)
			{
				// Types 8 and 9 only notify the host's or the adapter's dispatcher with the alarm
				// type. Type 9 skips quietly when the adapter number is not found, and types not
				// handled here are ignored.
				host.getDispatcher().notifyListeners(arg.iType);
			}
			else if (arg.iType == 9)
			{
				Adapter adapter = host.getAdapterByNumber(arg.iAdapterNumber);
				if (adapter !=null)
					adapter.getDispatcher().notifyListeners(arg.iType);
			}
		}
		else
		{
			Trace.warn("Could not find Host:  " + hostNameString + ".");
		}

		return 0;
	}

    /**
     * Types 6, 7, 8, 9, 12 and any other value not listed map to UNKNOWN_STR.
     */
    public String getEntryTypeString(int iType)
	{
        Trace.traceAt(900, "In AlarmManager.getAlarmTypeString()");
        String str = "";

        switch (iType)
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
				
			default:
				str = UNKNOWN_STR;
        }

        Trace.traceAt(900, "Out AlarmManager.getAlarmTypeString().  Returns:  " + str + ".");
		return str;
	}


    /**
     * Example: type 0 with status "Online" gives STATUS_CHANGE_STR, then the configured delimiter,
     * then "Online". The entry's fourth argument is 0 for every type.
     */
    private void createEntry(Date timeStamp, String hostName, String deviceID, int iType, String statusString, int severity)
    {
		String description = getEntryTypeString(iType);
		// NVRAM and feature changes are logged without the status text.
		if (iType != 2)
		{
			if (iType != 11)
				description += HBAConstants.getString("Description_Status_Delim")
							+ statusString;
		}
		AlarmManager.instance().addEntry(timeStamp, hostName, deviceID, 0, description, severity);
    }

	/**
	 * Status 0 gives severity 2, 1 gives 1, 2 gives 0, and any other status gives 3.
	 */
	private int translateToSeverity(int status)
	{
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
	 * Stops its host on its own thread, then clears the reference.
	 */
	private static class StopHostThread extends Thread
	{

		Host m_Host;

		public StopHostThread(Host uh)
		{
			m_Host = null;
			m_Host = uh;
		}

		public void run()
		{
			m_Host.stop();
			m_Host = null;
		}

	}
	/**
	 * Runs on the event thread. Shutdown only removes the host by address and shows a notice.
	 * Otherwise it decides whether to disconnect, then whether to reconnect.
	 */
	private class ConfigUpdateRunnable implements Runnable
	{
		private Host host = null;
		private boolean doReconnect = false;
		private boolean doDiag = false;
		private boolean doShutdown = false;

		public ConfigUpdateRunnable(Host targetHost, boolean reconnect, boolean diag, boolean shutdown)
		{
			host = targetHost;
			doReconnect = reconnect;
			doDiag = diag;
			doShutdown = shutdown;
		}
		public void run()
		{
			boolean bDisconnect = true;
			if (!doShutdown)
			{
				if (!doDiag)
				{
					// Option 0 and any value other than 1 or 2 disconnect at once, 2 keeps the
					// host, and 1 asks the user. While a confirm dialog is already open, option 1
					// keeps the host.
					int iOption = Options.getConfigurationChangeOperation();
					if (iOption != 0)
					{
						if (iOption == 2)
						{
							bDisconnect = false;
						}
						else if (iOption == 1)
						{
							if (!bConfirmShowing)
							{
								bConfirmShowing = true;
								int iAnswer = JOptionPane.showConfirmDialog(MainFrame.instance(), 
									HBAConstants.getString("Configuration_Change_Confirm_Message") + host.getHostName() + HBAConstants.getString("Period"),
									HBAConstants.getString("Configuration_Change"), 
									JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
								if (iAnswer != JOptionPane.YES_OPTION)
								{
									bDisconnect = false;
								}
								bConfirmShowing = false;
							}
							else
							{
								bDisconnect = false;
							}
						}
					}
				}
				// Disconnecting fires the configuration change, removes the host from the
				// connection manager and then stops it.
				if (bDisconnect || doDiag)
				{
					host.fireConfigurationChange();
					ConnectionManager.instance().removeConnected(host);
					host.stop();
				}
				// Reconnects only after a disconnect, making a fresh local host or a host of the
				// same name; a kept host is left connected as it was.
				if (doReconnect && (bDisconnect))
				{
					if (host.isLocalHost())
					{
						HostFactory.createLocalHost();
					}
					else
					{
						HostFactory.createHost(host.getHostName());
					}
				}
				else
				{
					if (doDiag)
					{
						JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("Removing_Host") + host.getHostName() + HBAConstants.getString("Removing_From_Tree"),
							HBAConstants.getString("DIAG_Running_Disconnect"), 
							JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
			else
			{	
				// The host is removed by address only; unlike the other paths, it is not stopped
				// here and no configuration change is fired.
				ConnectionManager.instance().removeConnectedByAddress(host.getAddress());
				JOptionPane.showMessageDialog(MainFrame.instance(),
					HBAConstants.getString("Removing_Host") + host.getHostName() + HBAConstants.getString("Removing_From_Tree"),
					HBAConstants.getString("Alarm_Host_Shutdown"), 
					JOptionPane.INFORMATION_MESSAGE);
			}
			host = null;
		}
    }

	/**
	 * Disconnects the host every time it runs. It then either reconnects by name, without the
	 * local-host check, or, in diagnostics mode, tells the user the host was removed.
	 */
	private class DiagnosticsModeRunnable implements Runnable
	{
		private Host host = null;
		private boolean doReconnect = false;
		private boolean doDiag = false;

		public DiagnosticsModeRunnable(Host targetHost, boolean reconnect, boolean diag)
		{
			host = targetHost;
			doReconnect = reconnect;
			doDiag = diag;
		}
		public void run()
		{
			host.fireConfigurationChange();
			ConnectionManager.instance().removeConnected(host);
			host.stop();

			if (doReconnect)
			{
				HostFactory.createHost(host.getHostName());
			}
			else
			{
				if (doDiag)
				{
					JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Removing_Host") + host.getHostName() + HBAConstants.getString("Removing_From_Tree_Service"),
						HBAConstants.getString("Alarm_Host_Service_Title"), 
						JOptionPane.INFORMATION_MESSAGE);
				}
			}

			host = null;
		}
    }

	/**
	 * Carries a raw status from the alarm to the event thread, where it is translated, stored on
	 * the adapter and passed to the StatusListeners.
	 */
	private class AdapterStatusRunnable implements Runnable
	{
		private Adapter adapter = null;
		private int iStatus = 0x00;
		
		public AdapterStatusRunnable(Adapter targetAdapter, int status)
		{
			adapter = targetAdapter;
			iStatus = status;
		}
		
		public void run()
		{
			int iNewStatus = adapter.translateStatus(iStatus);
			adapter.setStatus(iNewStatus);
			fireStatusChange(adapter);
			adapter = null;
		}
    }
}
