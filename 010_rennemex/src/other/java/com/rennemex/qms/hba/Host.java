/*
 * Represents one managed host and the adapters, devices and LUNs found on it. The String
 * constructor resolves the host name, builds an RPCThread bound to this object and posts request
 * 5. Replies come back through response(Com): code 0 is a ping, 5 fills the OS, agent and feature
 * fields, and 6 builds the Adapter, Device and LUN tree and then marks LUNs reached through
 * several paths. A good adapter list also registers the host as connected on a new thread.
 * Registered listeners are called back through the fire methods, and the host can be written to a
 * serialized or a plain-text file.
 */
package com.rennemex.qms.hba;

import JRPC.Pmap;

import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.com.RPCThread;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.rpc.PHostInfo;
import com.rennemex.qms.hba.ui.HostVIRegistry;
import com.rennemex.util.EventDispatcher;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

//***************************************************************************
// Class : Host
// Description : This class implements the ComResponse and StatusElement
//				 interfaces and defines methods that are for Host Management
//***************************************************************************

public class Host implements ComResponse, StatusElement, Serializable

{

	/**
	 * Fixed so that streams written by saveToFile stay readable for as long as this value is
	 * unchanged.
	 */
	static final long serialVersionUID = 1148094938962700000L;
	/**
	 * Set from the name in the String constructor, and null when lookup fails; in that case
	 * rpcThread is also left null.
	 */
	InetAddress		m_hostInetAddress = null;
	String			m_hostNameString = null;			// stored as a string
	/**
	 * Holds Adapter objects. Reply 6 appends to it through addAdapter, which adds nothing while
	 * rpcThread is null.
	 */
	Vector			m_adapterList = null;
	/**
	 * Not serialized, so a Host restored from a stream, or one built with the no-arg constructor,
	 * has this as null until it is assigned.
	 */
	transient Vector		m_configListeners = null;
	transient Vector		m_currentListeners = null;
	String			m_OS_Type = null;
	String			m_OS_Version = null;
	String			m_Agent_Version = null;
	boolean			m_bQLDirectPresent = false;
	/**
	 * Created only by the String constructor, and only when the address resolved. stop() and
	 * finalize() set it back to null.
	 */
	transient RPCThread		rpcThread = null;
	/**
	 * Starts at 2 and nothing in this class changes it. Because it is transient, a deserialized
	 * Host reads 0 here instead.
	 */
	transient int			m_iStatus = 2;
	boolean			m_bViewByPortName = false;
	String			m_QLdirectVersionString = null;
	/**
	 * Set to true in response() when any LUN group has differing WWULNs; nothing in this class
	 * sets it back to false.
	 */
	private boolean		m_HasNewManagedLuns = false;
	boolean			m_Ping = false;
	boolean			m_StorageCPresent = false;
	/**
	 * Paired with m_bVISupportedKnown, which says whether this value is a real answer or still the
	 * default false.
	 */
	boolean 		m_bVISupported = false;
	boolean 		m_bVISupportedKnown = false;
	/**
	 * The field initializer runs only when a constructor runs; deserialization skips it, so a
	 * restored Host has this as null.
	 */
	transient EventDispatcher  m_eventDispatcher = new EventDispatcher();
	/**
	 * Created at most once, in the request 5 reply, and only when productSupportsVI() is true at
	 * that moment.
	 */
	transient HostVIRegistry hostReg = null;

	//##############################################################
	// Host:Host(String)
	// Constructor
	//##############################################################

	public Host ()
	{
	// Leaves the name, the adapter list, the listener vectors and rpcThread null, so the methods
	// that use those fields need a Host built with the String constructor.
	Trace.traceAt (600, "In Host");
	Trace.traceAt (600, "Out Host Created");
	} // END:  Host ()

	/**
	 * When the name cannot be resolved, no RPC thread exists and no request is posted, so the
	 * host-info fields stay null.
	 */
	public Host (String hostNameString)
	{
		Trace.traceAt (600, "In Host");

		m_hostNameString = hostNameString;
		m_adapterList = new Vector();
		m_configListeners = new Vector();
		m_currentListeners = new Vector();

		try
			{
				// getByName accepts either a host name or a literal IP address; the exception is
				// caught so that construction still completes.
				m_hostInetAddress = InetAddress.getByName(m_hostNameString);
			}
		catch (Exception ex)
			{
				Trace.warn ("Unable to get Host IP from Host Name!");
				m_hostInetAddress = null;
			}

		if (m_hostInetAddress != null)
			{
				// The thread receives this Host, so replies to its requests are delivered to
				// response(Com).
				rpcThread = new RPCThread (this, m_hostInetAddress, 4397);

				// Request the host info
				Com com = new Com (this, 5, 2, null);
				// Queues request 5; its reply is handled in the case 5 branch of response(), which
				// sets m_OS_Type. The later adapter handling depends on that value.
				rpcThread.postRequest(com);	
			}
		else
			{
				rpcThread = null;
			}

		Trace.traceAt (600, "Out Host Created");
	} // END:  Host (String)


	//##############################################################
	// Host:isPing
	// Check for ping
	//##############################################################

	public boolean isPing()
	{
		return m_Ping;

	} // END:  isPing ()

	//##############################################################
	// Host:isStorageCPresent
	// Check for StorageC presence
	//##############################################################

	public boolean isStorageCPresent()
	{
		return m_StorageCPresent;
 
	} // END:  isStorageCPresent ()


	public void setPing (boolean bPing)
	{
		m_Ping = bPing;
	}
	
	//##############################################################
	// Host:getStatus
	// Get the Status of this Host.
	// 
	//##############################################################
	public int getStatus()
	{
		return m_iStatus;

	} // END:  getStatus ()


	//##############################################################
	// Host:getAddress
	// Get the InetAddress of the Host.
	// 
	//##############################################################
	public InetAddress getAddress()
	{
		return m_hostInetAddress;

	} // END:  getAddress ()


	//##############################################################
	// Host:equals
	//##############################################################
	public boolean equals (Object obj) 
	{
		// Equality uses the host name alone, so two Host objects built from the same name are
		// equal even when their addresses or adapters differ.
		boolean bReturn = false;;

		if (this == obj)
			bReturn = true;
		else if (obj instanceof Host)
			bReturn = this.getHostName ().equals (((Host)obj).getHostName ());

		return bReturn;
	}
	

	//##############################################################
	// Host:addConfigurationListener ()
	//##############################################################
	public void addConfigurationListener (ConfigurationListener listener)
	{
		m_configListeners.addElement (listener);
	}

	//##############################################################
	// Host:removeConfigurationListener ()
	//##############################################################
	public void removeConfigurationListener (ConfigurationListener listener)
	{
		m_configListeners.removeElement (listener);
	}

	//##############################################################
	// Host:fireConfigurationChange ()
	//##############################################################
	public void fireConfigurationChange()
	{
		// Copies the listeners into an array first, so a listener that adds or removes itself
		// during its callback does not disturb this loop.
		Object[] listeners = m_configListeners.toArray();
		
		for (int i = 0; i < listeners.length; i++)
		{
			((ConfigurationListener)listeners[i]).configurationChanged ();
		}
	}

	//##############################################################
	// Host:addCurrentPathListener ()
	//##############################################################
	public void addCurrentPathListener (CurrentPathListener listener)
	{
		m_currentListeners.addElement (listener);
	}

	//##############################################################
	// Host:removeCurrentPathListener ()
	//##############################################################
	public void removeCurrentPathListener (CurrentPathListener listener)
	{
		m_currentListeners.removeElement (listener);
	}

	//##############################################################
	// Host:fireCurrentPathChange ()
	//##############################################################
	public void fireCurrentPathChange (int iAdapter, String NodeName, String PortName, int iLUN)
	{
		// Uses the same snapshot as fireConfigurationChange. Every current-path listener receives
		// the four arguments unchanged.
		Object[] listeners = m_currentListeners.toArray();
		
		for (int i = 0; i < listeners.length; i++)
		{
			((CurrentPathListener)listeners[i]).currentPathChanged (iAdapter, NodeName, PortName, iLUN);
		}
	}

	//##############################################################
	// Host:gettransient
	// Start from 0x40000000 and look for a free Program Number.
	//##############################################################
	public int gettransient(int proto, int vers, int portnum)
	{
		// The search starts at 1073741824, which is 0x40000000. Each time pmap.set on the local
		// host returns false, the number goes up by one and a new Pmap is tried. For example, if
		// the first attempt fails and the second succeeds, the method returns 1073741825. If the
		// local host cannot be found, the current number is returned without being registered.
		// Nothing else ends the loop.
		int prognum = 1073741824;
		boolean done = false;
		Pmap pmap = new Pmap(prognum, vers, proto, portnum);
		while (!done)
		{
			try
			{
				done = pmap.set(InetAddress.getLocalHost());

				if (!done)
				{
					pmap = new Pmap(++prognum, vers, proto, portnum);
				}
			}
			catch (UnknownHostException unknownHostException)
			{
				Trace.warn("Can't Get LocalHost!");
				done = true;
			}
		}

		return prognum;
	}

	/**
	 * Returns null when the host never resolved or after stop().
	 */
	public RPCThread getCOM()
	{
		return rpcThread;
	}


	//##############################################################
	// Host:start
	//##############################################################
	public void start()
	{
		// Starts only the thread that was made in the constructor. A Host without one just logs a
		// warning.
		if (rpcThread != null)
		{
			rpcThread.start();
		}
		else
		{
			Trace.warn ("Invalid COM Thread!");
		}
	}

	//##############################################################
	// Host:stop
	//##############################################################
	public void stop()
	{
		if (rpcThread != null)
		{
			rpcThread.stop();
			// Clearing the reference means that a second stop(), or a start() after stop(), only
			// logs a warning. The thread cannot be started again from here.
			rpcThread = null;
		}
		else
		{
			Trace.warn ("Invalid COM Thread!");
		}
	}

	/**
	 * Returns the live Vector rather than a copy, so changes made by the caller affect this host
	 * directly.
	 */
	public Vector getRealAdapterList()
	{
		return m_adapterList;
	}
	
	//##############################################################
	// Host:getAdapterList
	//##############################################################
	public Adapter[] getAdapterList()
	{
		// The array is a new snapshot of the list, but its elements are the same Adapter objects.
		Adapter[] adapters = new Adapter[m_adapterList.size()];

		m_adapterList.copyInto (adapters);

		return adapters;
	}

	//##############################################################
	// Host:addAdapter
	//##############################################################
	public void addAdapter(Adapter adapter)
	{
		// If there is no RPC thread, for example after stop(), the adapter is dropped and only a
		// warning is logged.
		if (rpcThread != null)
		{
			m_adapterList.add(adapter);
		}
		else
		{
			Trace.warn ("Invalid COM Thread!");
		}
	}
	
	//##############################################################
	// Host:getHostName
	//##############################################################
	public String getHostName()
	{
		return m_hostNameString;
	} // END:  getHostName ( )

	//##############################################################
	// Host:getHostReg
	//##############################################################
	public HostVIRegistry getHostReg()
	{
	        // Prints to standard output on every call, then returns hostReg, which may be null.
	        System.out.println("The HostVIRegistry is:  "+hostReg+".");
		return hostReg;
	} // END:  getHostReg ( )


	//##############################################################
	// Host:getOSType
	//##############################################################
	public String getOSType()
	{
		return m_OS_Type;
	} // END:  getOSType ( )

	//##############################################################
	// Host:getOSVersion
	//##############################################################
	public String getOSVersion()
	{
		return m_OS_Version;
	} // END:  getOSVersion ( )
	

	//##############################################################
	// Host:getAgentVersion
	//##############################################################
	public String getAgentVersion()
	{
		return m_Agent_Version;
	} // END:  getAgentVersion ( )


	//##############################################################
	// Host:getQLdirectVersion
	//##############################################################
	public String getQLdirectVersion()
	{
		return m_QLdirectVersionString;
	} // END:  getQLdirectVersion ( )


	//##############################################################
	// Host:removeAdapter
	//##############################################################
	public boolean removeAdapter(Adapter adapter)
	{
		// Vector.remove matches using Adapter.equals and returns false when there is no match.
		return m_adapterList.remove(adapter);
	} // END:  removeAdapter ( )


	//##############################################################
	// Host:isQLDirectPresent
	//##############################################################
	public boolean isQLDirectPresent()
	{
		return m_bQLDirectPresent;
	} // END:  isQLDirectPresent ( )


	//##############################################################
	// Host:isViewByPortName
	//##############################################################
	public boolean isViewByPortName()
	{
		return m_bViewByPortName;
	} // END:  isViewByPortName ( )



	//##########################
	// COM Response
	//##########################
	public void response(Com com)
	{
		// A failure is either a nonzero error code or no output object. Both warnings can be
		// logged for the same reply.
		if (com.getErrorCode() != 0 || com.getOutputObject() == null)
		{
			if (com.getErrorCode() != 0)
			{
				Trace.warn ("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
	
				// A failed ping drops the host from the connected list
				if (com.getRequest() == 0)
					{
						// Only a failed ping removes the host from the connected set; other failed
						// requests are just logged.
						ConnectionManager.instance().removeConnected(this);
					}
			}

			if (com.getOutputObject() == null)
			{
				Trace.warn ("Com request " + com.getRequest() + " Failed with no data returned.");
			}
		}
		else
		{
			// Request codes handled: 0 is a ping, 5 is host info and 6 is the adapter list. Any
			// other code only logs a warning.
			switch (com.getRequest())
			{
			case 0:
				{
					Trace.traceAt (500, "Got Ping response for Host:  " + this.getHostName() + ".");
				}
				break;

			case 5 :
				{
				PHostInfo hostInfo = (PHostInfo) com.getOutputObject();
				if ( hostInfo.value != null )
				{
					if (ComUtil.isGoodStatus(hostInfo.value.status))
					{

						// trim() strips leading and trailing characters at or below the space
						// character, which includes NUL padding from fixed-size fields.
						m_OS_Type = new String(hostInfo.value.acType).trim();
						m_OS_Version = new String(hostInfo.value.acVersion).trim();
						m_Agent_Version = new String(hostInfo.value.acAgentVer).trim();

						// These flags are only ever set to true here, so a later reply reporting 0
						// does not clear a flag that an earlier reply set.
						if (hostInfo.value.iQLdirectPresent == 1)
						{
							m_bQLDirectPresent = true;
							m_QLdirectVersionString = new String(hostInfo.value.acQLdirectVersion).trim();
						}

						if (hostInfo.value.iViewByPortName == 1)
							m_bViewByPortName = true;

						if (hostInfo.value.iReserved == 1)
							m_StorageCPresent = true;

						// This must run after m_OS_Type is assigned above, because
						// productSupportsVI() reads it. The registry is created at most once.
						if (hostReg == null)
							if (productSupportsVI ())
						    {
								hostReg = new HostVIRegistry(this);
							}
					}
					else
					{
						Trace.warn ("Com request " + com.getRequest() + " Failed.");
					}
				}
				else
				{
					Trace.warn ("Com request " + com.getRequest() + " Failed with no data returned.");
				}
				}
				break;
	
			case 6 :
				{
				AdapterList remoteAdapterList = (AdapterList) com.getOutputObject();
	
				AdapterEntry tempAdapterEntry = remoteAdapterList.value;

				// Status is checked only on the head entry, and that decides whether the whole
				// chain is processed.
				if ( remoteAdapterList.value != null )
				{
					if (ComUtil.isGoodStatus(remoteAdapterList.value.status))
					{
					// Walks the adapter entries through their next links. Each entry becomes one
					// Adapter, together with its devices and LUNs.
					while (tempAdapterEntry != null)
					{
						Adapter currentAdapter = null;
						DeviceEntry tempDeviceEntry = tempAdapterEntry.DeviceList;

						// A hardware type starting with "1" or "QLA1" makes a SCSIAdapter.
						// Anything else is fibre: for example "QLA2300" fails both tests and
						// becomes a VIFibreAdapter if VIFibreAdapter.supportsVI accepts it, or a
						// FibreAdapter otherwise.
						if ((new String(tempAdapterEntry.acHardwareType)).startsWith("1") 
								|| (new String(tempAdapterEntry.acHardwareType)).startsWith("QLA1")
                          )
						{
							currentAdapter = new SCSIAdapter(tempAdapterEntry.iHANDLE,
													 		 tempAdapterEntry.iAdapterNumber,
													 		 tempAdapterEntry.iPortNumber,
													 		 tempAdapterEntry.InterruptLevel,
													 		 tempAdapterEntry.iBusCount,
													 		 tempAdapterEntry.iDeviceCount,
													 		 tempAdapterEntry.iTarget,
													 		 tempAdapterEntry.iBusMode,
													 		 new String(tempAdapterEntry.acHardwareType),
													 		 new String(tempAdapterEntry.acSerialnumber),
													 		 new String(tempAdapterEntry.acFirmwareVersion),
													 		 new String(tempAdapterEntry.acBIOSVersion),
													 		 new String(tempAdapterEntry.acDeviceDriverVersion)
													 		 );
						}
						else
						{
							String hwType = new String(tempAdapterEntry.acHardwareType);
							if (VIFibreAdapter.supportsVI (hwType))
							{
								currentAdapter = new VIFibreAdapter (this,
																		tempAdapterEntry.acNodeName,
													 					tempAdapterEntry.acPortName,
													 					tempAdapterEntry.iHANDLE,
													 					tempAdapterEntry.iAdapterNumber,
													 					tempAdapterEntry.iPortNumber,
													 					tempAdapterEntry.InterruptLevel,
													 					tempAdapterEntry.iBusCount,
													 					tempAdapterEntry.iDeviceCount,
													 					tempAdapterEntry.iTarget,
													 					hwType,
													 					new String(tempAdapterEntry.acSerialnumber),
													 					new String(tempAdapterEntry.acFirmwareVersion),
													 					new String(tempAdapterEntry.acBIOSVersion),
													 					new String(tempAdapterEntry.acDeviceDriverVersion),
													 					tempAdapterEntry.acReserved,
													 					tempAdapterEntry.iReserved,
													 					tempAdapterEntry.iControl
													 );
							}
							else
							{
								currentAdapter = new FibreAdapter(this,
													 tempAdapterEntry.acNodeName,
													 tempAdapterEntry.acPortName,
													 tempAdapterEntry.iHANDLE,
													 tempAdapterEntry.iAdapterNumber,
													 tempAdapterEntry.iPortNumber,
													 tempAdapterEntry.InterruptLevel,
													 tempAdapterEntry.iBusCount,
													 tempAdapterEntry.iDeviceCount,
													 tempAdapterEntry.iTarget,
													 hwType,
													 new String(tempAdapterEntry.acSerialnumber),
													 new String(tempAdapterEntry.acFirmwareVersion),
													 new String(tempAdapterEntry.acBIOSVersion),
													 new String(tempAdapterEntry.acDeviceDriverVersion),
													 tempAdapterEntry.acReserved,
													 tempAdapterEntry.iReserved,
													 tempAdapterEntry.iControl
													 );
							}
						}


						// Appends to m_adapterList; this method never clears the list first.
						addAdapter(currentAdapter);

						// Restarts at 0 for each adapter and is used only on Microsoft hosts.
						int iCurrentTargetID = 0;

						while (tempDeviceEntry != null)
						{
							Device device = new Device (tempDeviceEntry.iBus,
														tempDeviceEntry.iTarget,
														tempDeviceEntry.iLun,
														tempDeviceEntry.iLoopId,
														tempDeviceEntry.iType,
														new String(tempDeviceEntry.acVendorId),
														new String(tempDeviceEntry.acProductId),
														new String(tempDeviceEntry.acProductRevision),
														tempDeviceEntry.acPortId,
														tempDeviceEntry.acNodeName,
														tempDeviceEntry.acPortName,
														tempDeviceEntry.cMultipathControl,
														tempDeviceEntry.cNewMultipathControl,
														tempDeviceEntry.wFlags,
														tempDeviceEntry.lDeviceFlags
														);

							// Relies on m_OS_Type being set by an earlier request 5 reply.
							// Non-Microsoft hosts keep the reported target.
							if (getOSType().indexOf("Microsoft") == -1)
							{
								device.setTargetID(tempDeviceEntry.iTarget);
								device.setTarget(tempDeviceEntry.iTarget);
							}
							else
							{
								// Microsoft Windows, so we need a manual target ID
								device.setTargetID(iCurrentTargetID);
								// The counter goes up only after a visible device. For example,
								// devices that are visible, hidden, then visible get IDs 0, 1 and
								// 1.
								device.setTarget(iCurrentTargetID);
							}

							currentAdapter.addDevice(device);

							LUNEntry tempLUNEntry = tempDeviceEntry.LUNList;
							// Don't add LUNS that have "PSEUDO" as the Product ID
							while (tempLUNEntry != null)
							{
								// The test is case-sensitive across these three spellings only, so
								// a product ID such as "PSeudo" would still be added.
								if (
										(new String(tempLUNEntry.acProductId)).indexOf("PSEUDO") == -1 &&
										(new String(tempLUNEntry.acProductId)).indexOf("Pseudo") == -1 &&
										(new String(tempLUNEntry.acProductId)).indexOf("pseudo") == -1
									)
								{
									// The type comes from the parent device entry, not from the
									// LUN entry.
									LUN lun = new LUN(tempLUNEntry.iLun,
											tempDeviceEntry.iType,
											new String(tempLUNEntry.acVendorId),
											new String(tempLUNEntry.acProductId),
											new String(tempLUNEntry.acProductRevision),
											tempLUNEntry.cMultipathControl,
											tempLUNEntry.cNewMultipathControl,
											tempLUNEntry.iCurrentPath,
											tempLUNEntry.acWWLUNName,
											tempLUNEntry.iSize,
											tempLUNEntry.iDiskNumber,
											tempLUNEntry.iRaidLevel,
											tempLUNEntry.iReserved);
									device.addLUN(lun);
								}
								tempLUNEntry = tempLUNEntry.next;
							}

							tempDeviceEntry = tempDeviceEntry.next;

							if (device.isVisible())
								iCurrentTargetID++;

						}

						tempAdapterEntry = tempAdapterEntry.next;
					}

					// Check for multi-path
					Hashtable lunTable = new Hashtable();

					// Scans the whole adapter list, including adapters that earlier replies
					// appended.
					Adapter adapters[] = getAdapterList();
					for (int i=0; i< adapters.length; i++)
					{
						Device devices[] = adapters[i].getDeviceList();
						for (int j=0; j<devices.length; j++)
						{
							Device device = devices[j];
							Object luns[] = device.getLUNList();
							for (int k=0; k<luns.length; k++)
							{
								LUN lun = (LUN)luns[k];
								String key = device.getNodeName() + lun.getLun();
								LUN lunInst[] = (LUN[])lunTable.get(key);
								if (lunInst == null)
								{
									lunInst = new LUN[] { lun };
								}
								else
								{
									// Each further LUN with the same key grows the array by one.
									// The array keeps adapter, device, LUN visiting order, and put
									// stores the new array.
									LUN temp[] = new LUN[lunInst.length+1];
									System.arraycopy(lunInst, 0, temp, 0, lunInst.length);
									temp[lunInst.length] = lun;
									lunInst = temp;
								}
								lunTable.put(key, lunInst);
							}
						}
					}
					
					// A group is managed when any two neighbouring LUNs fail hasMatchingWWULN. For
					// example, WWULNs A, A, B match at the first pair, mismatch at the second, and
					// the group is managed. A group of one LUN skips the loop and stays unmanaged.
					Enumeration enumeration = lunTable.keys();
					boolean managed = false;
					while (enumeration.hasMoreElements())
					{
						managed = false;
						String key = (String)enumeration.nextElement();
						LUN luns[] = (LUN[])lunTable.get(key);
						LUN lun = luns[0];

						for (int i=1; i<luns.length; i++)
						{
							if (lun.hasMatchingWWULN(luns[i]) == false)
							{
								managed = true;
								break;
							}
							lun = luns[i];
						}

						for (int i=0; i<luns.length; i++)
						{
							luns[i].getRawMultiPath();

							if (managed)
							{
								if (hasNewManagedLUNs() == false)
									setHasNewManagedLUNs(true);
								// Every LUN in a managed group gets the override turned on, and
								// every LUN in any other group gets it turned off.
								luns[i].enableOverride(true);
							}
							else
								luns[i].enableOverride(false);
						}
					}

					// Register the connected host on a separate thread
					Thread addThread = new Thread(new AddConnectedHostRunnable(this));
					// response() returns without waiting for ConnectionManager and HostManager.
					// Only a good adapter list reaches this point.
					addThread.start();
					}
					else
						{
							Trace.warn ("Com request " + com.getRequest() + " Failed.");
						}
				}
				else
				{
					Trace.warn ("Com request " + com.getRequest() + " Failed with no data returned.");
				}
				}
				break;

			default:
				// Any request code other than 0, 5 and 6 ends here.
				Trace.warn ("Unhandled Com Response!");
				break;
			} // END:  switch ( com.getRequest() )

		} // END:  if ( ...

	} // END:  response(Com com)
	//##########################
	// END:  COM Response
	//##########################

	//##############################################################
	// Host:acknowledgeAlarms
	// Does nothing for a Host.
	//##############################################################
	public void acknowledgeAlarms()
	{
	} // END:  acknowledgeAlarms ()

	/**
	 * Always returns false.
	 */
	public boolean newAlarmsExist()
	{
		boolean bReturn = false;

		return bReturn;
	} // END:  newAlarmsExist ()


	/**
	 * Returns true at the first adapter whose driver version SupportedVersions reports as old, and
	 * false for an empty list.
	 */
	public boolean hasOldMiniportVersion ()
	{
		boolean bExists = false;

		
		Adapter adapter = null;

		// Does the Host contain an invalid miniport adapter?
		for (int i=0; i<m_adapterList.size(); i++)
		{
			adapter = (Adapter)m_adapterList.elementAt(i);
			if (SupportedVersions.isOldMiniportVersion (adapter.getDeviceDriverVersion()))
			{
				bExists = true;
				break;
			}
		}

		return bExists;
	}


	//##############################################################
	// Host.finalize
	//##############################################################
	protected void finalize() throws Throwable
	{
		// Stops any RPC thread and empties the adapter and listener vectors. Callers still holding
		// the Vector from getRealAdapterList then see it empty.
		Trace.traceAt (600, "in Host.finalize()");

		if (rpcThread != null)
		{
			rpcThread.stop();
			rpcThread = null;
		}

		m_adapterList.removeAllElements();
		m_currentListeners.removeAllElements();
		m_configListeners.removeAllElements();	
	
		m_configListeners = null;
		m_currentListeners = null;

	    m_hostInetAddress = null;
	    m_hostNameString = null;
	    m_adapterList = null;

	    m_OS_Type = null;
	    m_OS_Version = null;
	    m_Agent_Version = null;

	    m_QLdirectVersionString = null;

		super.finalize();

		Trace.traceAt (600, "out Host.finalize()");

	} // END:  finalize()


	/**
	 * Returns the full path it wrote. Transient fields such as the listeners, rpcThread, hostReg
	 * and the dispatcher are not written into the file.
	 */
	public String saveToFile() throws Exception
	{
		String prefName = null;
		
		//
		// Save/store the data for this <B>Host</B> when invoked.  The 
		// data is serialized, prepended with the config file name.
		//
			GregorianCalendar calendar = new GregorianCalendar();
			SimpleDateFormat date = new SimpleDateFormat("_MMddyyyy_HHmmss");
			String ext;
						
			ext = HBAConstants.getString("host_config_file_ext");
									
			// The file goes in the user's home directory and is named from the host name, an
			// underscore-led timestamp down to the second, and the configured extension. Two saves
			// of the same host in the same second use the same name.
			prefName = System.getProperty("user.home") + 
					File.separator + m_hostNameString +
			 		date.format(calendar.getTime()) + ext;

			// Write the file
			File file = new File(prefName);
			FileOutputStream outFile = new FileOutputStream(file);
			try {
			Utilities utils = new Utilities(); 
			String sLineSep = Utilities.getProperty("line.separator");						
			String tmpBuf = prefName + sLineSep + sLineSep + 
							HBAConstants.getString("host_name_") + 
							m_hostInetAddress;
			ObjectOutputStream outObj = new ObjectOutputStream(outFile);
			outObj.writeObject(tmpBuf);	// announcement
			// Serializes the whole object graph, so every object reachable through a non-transient
			// field, such as each Adapter in m_adapterList, must be Serializable or writeObject
			// throws NotSerializableException.
			outObj.writeObject(this);
			outObj.flush();
			outFile.flush();
			outFile.close();	
			} finally {
				// Closing a FileOutputStream that is already closed has no effect, so this close
				// in finally only matters when an earlier step threw.
				outFile.close();
			}

		return prefName;
	} // END:  saveToFile()

	/**
	 * Uses the same file naming as saveToFile, with the text-file extension. Writes one
	 * tab-indented block per adapter, then per device, then per LUN. getBytes() encodes with the
	 * platform's default charset.
	 */
	public String saveToTextFile() throws Exception
	{
		String prefName = null;
		
		//
		// Save the configuration of this <B>Host</B> as readable text
		// into a file in the user's home directory.
		//
			GregorianCalendar calendar = new GregorianCalendar();
			SimpleDateFormat date = new SimpleDateFormat("_MMddyyyy_HHmmss");
			String ext;
						
			ext = HBAConstants.getString("host_config_text_file_ext");
									
			prefName = System.getProperty("user.home") + 
					File.separator + m_hostNameString +
			 		date.format(calendar.getTime()) + ext;

			// Write the file
			File file = new File(prefName);
			FileOutputStream outFile = new FileOutputStream(file);
			try {
			BufferedOutputStream bout = new BufferedOutputStream(outFile);

			bout.write 
				(
					new String 
						(
							"Configuration for Host:  " + getHostName() + ", " +
							"Date:  " + (new Date()).toString() + System.getProperty("line.separator")
						).getBytes()
				);

			Adapter[] adapters = getAdapterList();
			Adapter	adapter = null;

			for (int i=0; i < adapters.length; i++)
			{
				adapter = ((Adapter)adapters[i]);

				// Node and port names are written only for a FibreAdapter, since they are read
				// through that cast.
				bout.write 
					(
						new String 
							(
								"\tAdapter " + adapter.getAdapterNumber() + " " + 
								((adapter instanceof FibreAdapter) ?
								"Node:  " + ((FibreAdapter)adapter).getNodeName() + ", " +
								"Port:  " + ((FibreAdapter)adapter).getPortName() : "") + System.getProperty("line.separator")
							).getBytes()
					);

				bout.write 
					(
						new String 
							(
								"\t  Serial Number:  " + adapter.getSerialNumber() + System.getProperty("line.separator")
							).getBytes()
					);

				bout.write 
					(
						new String 
							(
								"\t  Driver Version:  " + adapter.getDeviceDriverVersion() + System.getProperty("line.separator")
							).getBytes()
					);

				bout.write 
					(
						new String 
							(
								"\t  Firmware Version:  " + adapter.getFirmwareVersion() + System.getProperty("line.separator")
							).getBytes()
					);

				// The BIOS line is left out on hosts whose OS type names SunOS or Solaris. For
				// adapters that SupportedVersions.isIBMHS20 accepts, it prints the BIOS version of
				// the first adapter in the list instead of the adapter's own.
				if 
					(
						getOSType().indexOf("SunOS") == -1 &&
						getOSType().indexOf("Solaris") == -1
					)
				{
					if 
						(
							SupportedVersions.isIBMHS20 (adapter) == false
						)
					{
						bout.write 
							(
								new String 
									(
										"\t  BIOS Version:  " + adapter.getBIOSVersion() + System.getProperty("line.separator")
									).getBytes()
							);
					}
					else
					{
	
		
						Adapter tempAdapter = (Adapter)getRealAdapterList().elementAt(0);
		
						bout.write 
							(
								new String 
									(
										"\t  BIOS Version:  " + tempAdapter.getBIOSVersion() + System.getProperty("line.separator")
									).getBytes()
							);
					}
				}

			// Printed once for each adapter that meets every condition, so the same QLdirect
			// version repeats under every fibre adapter on a Microsoft host.
			if (
					isQLDirectPresent() &&
					getOSType().indexOf("Microsoft") != -1 &&
					adapter.isFibreAdapter() &&
					getQLdirectVersion() != null &&
					getQLdirectVersion().length() > 0
				)
				{
					bout.write 
						(
							new String 
								(
									"\t  QLdirect Version:  " + getQLdirectVersion() + 
									System.getProperty("line.separator")
								).getBytes()
						);
				}
	
				Device[] devices = adapter.getDeviceList();
				Device	device = null;

				for (int j=0; j < devices.length; j++)
				{
					device = ((Device)devices[j]);

					// A target of -1 is written as "Device Not Present" in place of the target
					// number.
					if (device.getTarget() == -1)
					{
						bout.write 
							(
								new String 
									(
										"\t\tDevice Not Present" + " " + 
										"Node:  " + device.getNodeName() + ", " +
										"Port:  " + device.getPortName() +  System.getProperty("line.separator")
									).getBytes()
							);
					}
					else
					{
						bout.write 
							(
								new String 
									(
										"\t\tDevice " + device.getTarget() + " " + 
										"Node:  " + device.getNodeName() + ", " +
										"Port:  " + device.getPortName() +  System.getProperty("line.separator")
									).getBytes()
							);
					}

					bout.write 
						(
							new String 
								(
									"\t\t  Vendor ID:  " + device.getVendorId() + System.getProperty("line.separator")
								).getBytes()
						);
	
					bout.write 
						(
							new String 
								(
									"\t\t  Product ID:  " + device.getProductId() + System.getProperty("line.separator")
								).getBytes()
						);
		
					bout.write 
						(
							new String 
								(
									"\t\t  Product Revision:  " + device.getProductRevision() + System.getProperty("line.separator")
								).getBytes()
						);
	
					Object[] luns = device.getLUNList();
					LUN lun = null;

					for (int k=0; k < luns.length; k++)
					{
						lun = ((LUN)luns[k]);
						bout.write 
							(
								new String 
									(
										"\t\t\tLUN " + lun.getLun() + " " + 
										"WWULN:  " + lun.getWorldWideUniqueLUNName() + 
										System.getProperty("line.separator")
									).getBytes()
							);
		
						bout.write 
							(
								new String 
									(
										"\t\t\t  Size:  " + lun.getSize() + "MB" + 
										System.getProperty("line.separator")
									).getBytes()
							);
					} // END:  for (k...)
				} // END:  for (j...)
			} // END:  for (i...)

			// bout.flush() must run before outFile.close(), because it pushes the buffered text
			// into the still-open file. The closes that follow find the file stream already
			// closed.
			outFile.flush();
			bout.flush();
			outFile.close();
			bout.close();
			} finally {
				outFile.close();
			}

		return prefName;
	} // END:  saveToTextFile()


	public boolean hasNewManagedLUNs ()
	{
		return m_HasNewManagedLuns;
	}

	/**
	 * response() sets this to true; only callers of this setter can turn it back to false.
	 */
	public void setHasNewManagedLUNs (boolean has)
	{
		m_HasNewManagedLuns = has;
	}

	/**
	 * Return previously determined VI support status
	 * unless this is the first call in which case we 
	 * attempt to find out.
	 */

	public boolean getVISupported ()
	{
		// The first call made while hostReg exists asks it and caches the answer, and later calls
		// never ask again.
		// hostReg is non-null only if productSupportsVI() was true when host info arrived.
		if ( ! m_bVISupportedKnown && hostReg != null)
		{
			m_bVISupportedKnown = true;
			m_bVISupported = hostReg.getProtoSupported (true);
		}

		// Stays false until hostReg exists or setVISupported is called.
		return m_bVISupported;
	}

	/**
	 * Call to set VI support state externally (usually after
	 * a rediscover has been invoked)
	 */
	public void setVISupported (boolean bIsSupported)
	{
		// Marking the answer as known means getVISupported() will never ask hostReg afterwards.
		m_bVISupportedKnown = true;
		m_bVISupported = bIsSupported;
	}

	/**
	 * True only when the OS type contains "Microsoft" and the property named by
	 * node_option_vi_support equals "true", ignoring case. Any exception gives false, including
	 * the one thrown when the OS type is still null because host info has not arrived.
	 */
	public boolean productSupportsVI ()
	{
		try
		{
			if 
				(
					(getOSType().indexOf("Microsoft") != -1)
					&&
					(
						Utilities.getProperty
						(
							HBAConstants.getString("node_option_vi_support")
						).equalsIgnoreCase("true")
					)
				)
				return true;
			else
				return false;
		}
		catch (Exception ex)
		{
			return false;
		}
	}


	/**
	 * Reads the property named by node_option_vi_prototype, with no OS check. Any exception during
	 * the lookup gives false.
	 */
	public boolean getDisplayVIProto ()
	{
		try
		{
			if 
				(
					Utilities.getProperty
					(
						HBAConstants.getString("node_option_vi_prototype")
					).equalsIgnoreCase("true")
				)
				return true;
			else
				return false;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

    
    /**
     * Carries the host to register into a separate thread, which response() starts after a good
     * adapter list.
     */
    private class AddConnectedHostRunnable implements Runnable
        {
        
        private Host m_Host = null;
        
        /**
         * Constructor
         * @param host the host to register as connected
         */
        public AddConnectedHostRunnable(Host host)
            {
               m_Host = host; 
            }
        
        public void run()
            {
                // Adds the host to ConnectionManager first, then adds its name to HostManager.
                ConnectionManager.instance().addConnected (m_Host);
                
                HostManager.instance().addEntry(m_Host.getHostName());
            }
            
        }
        


	public EventDispatcher getDispatcher ()
	{
		return m_eventDispatcher;
	}


	/**
	 * Scans the live list in order, skips null elements, and returns the first adapter with the
	 * matching number.
	 */
	public Adapter getAdapterByNumber (int nNumber)
	{

		Vector adapters = getRealAdapterList ();
		Adapter adapter = null;
		boolean bFound = false;
		
		for (int i=0; i<adapters.size(); i++)
		{
			adapter = (Adapter)adapters.elementAt(i);

			if (adapter != null && adapter.getAdapterNumber () == nNumber)
			{
				bFound = true;
				break;
			}
		}

		// Without this reset, a failed search would return the last adapter it examined instead of
		// null.
		if ( ! bFound)
			adapter = null;

		return adapter;

	}

} // END:  class Host

// END:  Host.java
