package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Dialog that hosts the configuration wizard for a host's fibre adapters and closes itself when
 * that host disconnects.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener 
{

	private AdapterSubSystemIDs			m_AdapterSubSystemIDs				= AdapterSubSystemIDs.instance();

	ConfigWizard m_Wizard = null;

	/**
	 * Each name is a distinct String object, so compare panel names with equals rather than ==.
	 */
	public final String WIZARD_HBA_SELECTION_PANEL = new String("selection");
	public final String WIZARD_HBA_INFORMATION_PANEL = new String("information");
	public final String WIZARD_HBA_CONNECTION_SETTINGS_PANEL = new String("connection");
	public final String WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL = new String("persistent_binding");
	public final String WIZARD_HBA_CONFIRM_PANEL = new String("confirm");
	public final String WIZARD_HBA_CONFIGURATION_STATUS_PANEL = new String("status");
	public final String WIZARD_HBA_FINISH_PANEL = new String("finish");
	public final String WIZARD_NULL_PANEL = new String("");

	private SharedObjectsDialog m_SharesDialog = null;
	private int[] m_Indices = null;
	private int m_SortColumn = -1;
	private boolean m_SortAscend;

	Host m_Host = null;
	Vector m_AdapterVector = null;
	Adapter m_Adapter = null;
	Vector m_AdapterList = null;
	FibreNVRAM m_FibreNVRAM = null;
	FibreNVRAM m_PreviousFibreNVRAM = null;
	ConfigWizardUtilities utilities;
	boolean m_bFibreLite = false;
	boolean m_bFCoE = false;

	private ConnectionManager m_Connections = ConnectionManager.instance();

	String[] Items = null;
	JTable m_PersistListTable = null;
	Device m_Device = null;

	private boolean m_bPersistentChange = false;
	private boolean m_bChangesMade = false;
	private boolean m_bFileSelected = false;

	public void hostConnected(Host host)
	{
	}

	/**
	 * Closes the dialog when the host being configured is disconnected.
	 */
	public void hostDisconnected(Host host)
	{
		// Host names are compared case-insensitively, so m_Host must be set before any disconnect
		// event arrives.
		if (host.getHostName().equalsIgnoreCase(m_Host.getHostName()))
		{
			setVisible(false);
			dispose();
		}
	}

	public ConfigWizardDialog(Frame frame, String title, boolean bModal, Host host, Vector adapterVector)
	{
		super(frame, title, bModal);

		// The dialog stays registered until finalize removes it, so disconnect events arrive for
		// as long as it is registered.
		m_Connections.addConnectionListener(this);

		m_Host = host;
		m_AdapterVector = new Vector();
		// m_AdapterList holds all of the host's adapters and is used for cross-adapter binding,
		// while m_AdapterVector holds only the fibre adapters passed in.
		m_AdapterList = m_Host.getRealAdapterList();

		// Only fibre adapters can be configured by this wizard.
		for (int i = 0; i < adapterVector.size(); i++)
		{
			Adapter adapter = (Adapter) adapterVector.elementAt(i);
			if (adapter instanceof FibreAdapter)
			{
				m_AdapterVector.addElement(adapter);
			}
		}

		m_SharesDialog = new SharedObjectsDialog(this);
		setResizable(false);
		m_ConfigWizard = new ConfigWizard(this);

		// A layout failure is only printed, and the dialog is still sized and returned.
		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		// Called after pack, so the fixed 850 by 575 size at 100,100 replaces the packed size.
		setBounds(100, 100, 850, 575);
	}
	
	void jbInit() throws Exception
	{
		panel1.setLayout(borderLayout1);
		getContentPane().add(panel1);

		getContentPane().add("Center", m_ConfigWizard);
	}	

	protected void finalize() throws Throwable
	{
		m_Connections.removeConnectionListener(this);
		super.finalize();
	}

	public boolean isCanceled()
	{
		return m_ConfigWizard.isCanceled();
	}

	/**
	 * Checks if the given adapter is a FibreLite adapter.
	 * @return boolean
	 */
	public boolean isFibreLiteAdapter(Adapter adapter)
	{
		boolean bFibreLite = false;

		// The lookup is by subsystem device and vendor ID. With no match the adapter is not
		// FibreLite.
		AdapterSubSystemID adapterSubSystemID =
			m_AdapterSubSystemIDs.findAdapterSubSystemID(
				adapter.getSubSystemDeviceID(),
				adapter.getSubSystemVendorID());

		if ((adapterSubSystemID != null) && adapterSubSystemID.isFibreLiteAdapter())
		{
			bFibreLite = true;
		}

		return bFibreLite;
	}

	public boolean isFCoEAdapter(Adapter adapter)
	{
		boolean bFCoE = false;

		AdapterSubSystemID adapterSubSystemID =
			m_AdapterSubSystemIDs.findAdapterSubSystemID(
				adapter.getSubSystemDeviceID(),
				adapter.getSubSystemVendorID());

		// Either FCoE flag counts. An adapter with no matching subsystem ID is not FCoE.
		if ((adapterSubSystemID != null) && (adapterSubSystemID.isFcOEHBA() || adapterSubSystemID.isSchultzFcOEHBA()))
		{
			bFCoE = true;
		}

		return bFCoE;
	}

	/**
	 * Checks if the given adapter is a Typhoon adapter.
	 * @return boolean
	 */
	public boolean isTyphoonAdapter(Adapter adapter)
	{
		boolean bTyphoon = false;
		
		// With no matching subsystem ID the adapter is not Typhoon.
		AdapterSubSystemID adapterSubSystemID =
			m_AdapterSubSystemIDs.findAdapterSubSystemID(
				adapter.getSubSystemDeviceID(),
				adapter.getSubSystemVendorID());
		
		if ((adapterSubSystemID != null) && adapterSubSystemID.isTyphoonAdapter())
		{
			bTyphoon = true;
		}
		
		return bTyphoon;
	}

	public boolean isAdapterEnabled(Adapter adapter)
	{
		boolean bEnabled = false;

		AdapterSubSystemID adapterSubSystemID =
			m_AdapterSubSystemIDs.findAdapterSubSystemID(
				adapter.getSubSystemDeviceID(),
				adapter.getSubSystemVendorID());

		// The empty branches leave the result false: no subsystem ID, not enabled, or an inbox
		// driver version on Windows Server 2008 or VMware.
		if (((adapterSubSystemID != null) &&
			adapterSubSystemID.isEnabled()) == false)
		{}
		else if (SupportedVersions.isWindowsServer2008InboxDriverVersion(
			m_Host.isWindowsHost(),
			adapter.getDeviceDriverVersion(),
			adapterSubSystemID) ||
			SupportedVersions.isVMwareU2InboxDriverVersion(
				SupportedVersions.isLinuxVMWareDriverVersion(m_Host.isLinuxHost(), adapter.getDeviceDriverVersion()),
				adapter.getDeviceDriverVersion(),
				adapterSubSystemID))
		{}
		else
		{
			bEnabled = true;
		}

		return bEnabled;
	}

	/**
	 * Check if the device has failover data.
	 *
	 * @param checkDevice
	 * @return boolean
	 */
	public boolean hasFailoverData(Device checkDevice)
	{
		boolean bFailoverData = false;
		Vector adapterList = m_Host.getRealAdapterList();

		bFailoverData =
			SupportedPlatforms.checkPlatform(
				Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable")),
				m_Host.getOSType());

		// When the current-enable property is "false", only Novell hosts keep failover data. The
		// property is read only after the platform check passes.
		if (bFailoverData &&
			Utilities
				.getProperty(HBAConstants.getString("node_config_failover_config_enable_current"))
				.equalsIgnoreCase("false"))
		{
			if (m_Host.isNovellHost())
			{
				bFailoverData = true;
			}
			else
			{
				bFailoverData = false;
			}
		}

		if (bFailoverData == false)
		{
			return bFailoverData;
		}

		// Past the platform checks, the result is true only if a device on some adapter matches
		// checkDevice by basicEquals and is hidden or unconfigured. Once true it stays true for
		// the remaining adapters.
		bFailoverData = false;

		/* loop through the adapters of the host. */
		for (int i = 0; i < adapterList.size(); i++)
		{
			Adapter adapter = (Adapter) adapterList.elementAt(i);
			Device device = null;
			Vector deviceList = adapter.getRealDeviceList();

			/* loop through the devices for that adapter.
			 * if we have failover data, then check for
			 *  hidden and unconfigured devices.
			 */
			for (int j = 0; j < deviceList.size(); j++)
			{
				device = (Device) deviceList.elementAt(j);

				/* check to see if the WWPN's match. */
				if (device.basicEquals(checkDevice))
				{
					if (device.isHidden() || device.isUnconfigured())
					{
						Trace.traceAt(
							400,
							"The device multipath is:  0x" + Integer.toHexString(device.getRawMultiPathControl()) + ".");
						Trace.traceAt(
							400,
							"The device new multipath is:  0x" +
								Integer.toHexString(device.getRawNewMultiPathControl()) +
								".");

						bFailoverData = true;
						break;
					}
				}
			}
		}

		return bFailoverData;
	}

	public boolean isFinished()
	{
		return m_ConfigWizard.isFinished();
	}

	private void setDefaultUnBindID(Adapter adapter, Device selectedDevice)
	{
		int iAvailID = 0;
		int iBoundCount = 0;

		// Must do this because (at least for NT/Win2K)
		// we need to paste the right target, if on of the
		// following target ID's are taken by another hidden device
		// then we need to get the next ID of the device that is hidden.
		if (m_Host.isWindowsHost())
		{
			iAvailID = selectedDevice.getTargetID();
			Trace.warn("We are unbinding id " + iAvailID + ".");

			// This loops through all of the devices to find out
			// how many are currently bound.
			Vector devices = adapter.getRealDeviceList();
			Device device = null;

			// This sorts down the devices to the correct ID, then we
			// try to switch the devices.
			for (int j = 0; j < devices.size(); j++)
			{
				boolean bFound = false;
				device = (Device) devices.elementAt(j);

				if (device.isBound())
				{
					iBoundCount++;
				}

				// If the bind device ID is greater than the old id,
				// then we need to lower all of those IDs.  A system
				// would always have the bound IDs in sequential order.
				if (device.isBound() && (device.getTargetID() > iAvailID))
				{
					Device swapDevice = null;
					int iSwap = device.getTargetID() - 1;

					for (int k = 0; k < devices.size(); k++)
					{
						swapDevice = (Device) devices.elementAt(j);
						if (swapDevice.isBound() && (swapDevice.getTargetID() == iSwap))
						{
							bFound = true;
							break;
						}
					}

					if (bFound && !swapDevice.basicEquals((Device) device))
					{
						Trace.warn("Bind:  swap target id:  " + device.getTargetID() + ".");
						swapDevice.setTargetID(device.getTargetID());
					}

					Trace.warn(
						"Bind:  target id:  " +
							(device.getTargetID() - 1) +
							", was " +
							device.getTargetID() +
							".");
					device.setTargetID(device.getTargetID() - 1);
				}
			}

			// This sorts down any not bound devices.  We start adding devices
			// in the sequential order of bound devices.
			for (int j = 0; j < devices.size(); j++)
			{
				boolean bFound = false;

				device = (Device) devices.elementAt(j);

				// Unbound devices are numbered after the bound ones, starting at the bound count.
				// With three bound devices they get 3, 4, 5 and so on.
				if (!device.isBound())
				{
					device.setTargetID(iBoundCount++);
				}
			}

			for (int i = 0; i < devices.size(); i++)
			{
				device = (Device) devices.elementAt(i);
				Trace.warn(
					"IDS:  device:  " +
						device.getPortName() +
						", Target ID:  " +
						device.getTargetID() +
						".");
			}
		}

		// Must do this so that if we unbind a device
		// it is unbound across all adapters.
		for (int i = 0; i < m_AdapterList.size(); i++)
		{
			adapter = (Adapter) m_AdapterList.elementAt(i);

			Device device = null;
			Vector devices = adapter.getRealDeviceList();

			for (int j = 0; j < devices.size(); j++)
			{
				device = (Device) devices.elementAt(j);
				if (device.isHidden() && selectedDevice.getNodeName().equals(device.getNodeName()))
				{
					device.setBound(false);
				}
			}
		}

		validateBindConfiguration();
	}

	private void setDefaultBindID(Adapter adapter, Device selectedDevice)
	{
		int iAvailID = 0;
		boolean bFound = false;
		boolean bCantUse = false;

		if (m_Host.isWindowsHost())
		{
			// On Windows the bound device takes the next free ID, and unsupported products are not
			// exempted.
			selectedDevice.setTargetID(getNextAvailID(adapter.getDeviceList(), selectedDevice, true));
		}

		// Bind the matching hidden devices across all adapters.
		for (int i = 0; i < m_AdapterList.size(); i++)
		{
			adapter = (Adapter) m_AdapterList.elementAt(i);

			Device device = null;
			Vector devices = adapter.getRealDeviceList();

			for (int j = 0; j < devices.size(); j++)
			{
				device = (Device) devices.elementAt(j);
				if (device.isHidden() && selectedDevice.getNodeName().equals(device.getNodeName()))
				{
					device.setBound(true);
				}
			}
		}

		validateBindConfiguration();
	}

	private void validateBindConfiguration()
	{
		Adapter adapter = null;

		for (int i = 0; i < m_AdapterList.size(); i++)
		{
			adapter = (Adapter) m_AdapterList.elementAt(i);

			boolean bFailover = false;
			Vector devicess = adapter.getRealDeviceList();
			Device device = null;

			// Loop through this adapter's device list
			// and set the multi-path data depending on
			// whether the device has failover data.
			for (int j = 0; j < devicess.size(); j++)
			{
				device = (Device) devicess.elementAt(j);
				// This rescans every adapter's device list for each device, so the cost grows with
				// the square of the device count.
				bFailover = hasFailoverData(device);

				// If we don't have failover, then
				// we always set the multi-path
				// data to be NONE.
				if (bFailover == false)
				{
					if (device.isUnconfigured() == false)
					{
						device.setNewMultiPathControl((char) 0);
					}
				}

				// If we do have failover, then we need to
				// set the device to be bound.
				if (bFailover)
				{
					device.setBound(true);
				}

				Object[] luns = device.getLUNList();
				LUN lun = null;

				// Loop through the luns of this device and
				// reset the multi-path data if we don't have
				// failover.
				for (int k = 0; k < luns.length; k++)
				{
					lun = (LUN) luns[k];

					if (bFailover == false)
					{
						lun.setNewMultiPathControl('@', true);
					}
				}
			}
		}

		// On Solaris, move unconfigured devices and devices whose
		// target ID falls outside the range (0 - 2047) to the
		// first unused target ID.
		if (m_Host.isSolarisHost())
		{
			for (int h = 0; h < m_AdapterList.size(); h++)
			{
				adapter = (Adapter) m_AdapterList.elementAt(h);

				Vector devicess = adapter.getRealDeviceList();
				Device device = null;
				Device availDevice = null;
				Device availTempDevice = null;
				int iAvailID = 2047;

				for (int i = 0; i < devicess.size(); i++)
				{
					device = (Device) devicess.elementAt(i);

					// Unconfigured devices and devices with an ID out of range should be checked.
					if (device.isUnconfigured() ||
						(device.getTargetID() >= 2048) ||
						(device.getTarget() >= 2048))
					{
						// Loop through the target IDs
						// to check for used IDs.
						for (int j = 0; j < 2048; j++)
						{
							boolean bFound = false;

							// Loop through all the devices to see if
							// we find an ID that can be used.
							for (int k = 0; k < devicess.size(); k++)
							{
								availDevice = (Device) devicess.elementAt(k);
								if (
									(availDevice.isVisible() || availDevice.isUnconfigured()) &&
										(availDevice.getTargetID() == j))
								{
									Trace.warn(
										"Visible/Unconfigured:  Found used target id:  " + j + ".");
									bFound = true;
									break;
								}
							}

							// If we didn't find a device that is using the target ID,
							// then we want to break out of the loop and set the
							// iAvailID to the target ID that wasn't used.
							if (bFound == false)
							{
								iAvailID = j;
								break;
							}
						}

						// Assign the first unused target ID to the device.
						Trace.warn("Unconfigured:  Using avail target id:  " + iAvailID + ".");
						device.setTargetID(iAvailID);
						device.setTarget(iAvailID);

						Trace.warn(
							"Unconfigured:  Setting the Device target ID to (set Unconfigured):  " +
								iAvailID +
								".");
					}
				}
			}
		}

		// This code is to make sure that 2 devices do not have the same ID.
		Device[] devices = m_Adapter.getDeviceList();
		Device visibleDevice = null;
		Device compareDevice = null;
		int iVisibleCount = 0;
		for (int i = 0; i < devices.length; i++)
		{
			visibleDevice = devices[i];

			if ((visibleDevice != null) && visibleDevice.isVisible() && visibleDevice.isBound())
			{
				iVisibleCount++;
			}
		}

		System.out.println("****The visible count is:  " + iVisibleCount + ".");

		// Every visible bound pair with the same target ID (not -1) is a duplicate, and the device
		// in the inner loop is moved to the next free ID. On Solaris a boot device keeps its ID.
		for (int i = 0; i < devices.length; i++)
		{
			visibleDevice = devices[i];

			// We now check if we have duplicate device ID's.
			for (int j = 0; j < devices.length; j++)
			{
				compareDevice = devices[j];

				if ((visibleDevice != null) &&
					(compareDevice != null) &&
					visibleDevice.isVisible() &&
					compareDevice.isVisible() &&
					visibleDevice.isBound() &&
					compareDevice.isBound() &&
					!visibleDevice.basicEquals(compareDevice) &&
					(visibleDevice.getTargetID() != -1) &&
					(compareDevice.getTargetID() != -1) &&
					(visibleDevice.getTargetID() == compareDevice.getTargetID()))
				{
					if (m_Host.isSolarisHost() && compareDevice.isBootDevice())
					{
						Trace.warn("Can't change Boot Device Target ID:  " + compareDevice.getPortName());
					}
					else
					{
						int iAvailID = this.getNextAvailID(devices, compareDevice, false);
						System.out.println(
							"Fix Dupe Device ID from:  " +
								compareDevice.getTargetID() +
								" to:  " +
								iAvailID +
								".");
						System.out.println("For Dupe Device:  " + compareDevice.getPortName());
						compareDevice.setTargetID(iAvailID);
					}
				}
			}
		}

		// This code is to make sure that Windows does not have devices that are not in order.
		if (m_Host.getOSType().indexOf("Windows") != -1)
		{
			boolean bFound = false;
			Device nextDevice = null;

			for (int i = 0; i < iVisibleCount; i++)
			{
				bFound = false;

				for (int j = 0; j < devices.length; j++)
				{
					visibleDevice = (Device) devices[j];

					if ((visibleDevice != null) &&
						visibleDevice.isVisible() &&
						visibleDevice.isBound() &&
						(visibleDevice.getTargetID() != -1) &&
						(visibleDevice.getTargetID() == i))
					{
						bFound = true;
						break;
					}

					if ((visibleDevice != null) &&
						visibleDevice.isVisible() &&
						visibleDevice.isBound())
					{
						if ((nextDevice == null) ||
							(nextDevice.getTargetID() < visibleDevice.getTargetID()))
						{
							nextDevice = visibleDevice;
						}
					}
				}

				if (bFound == false)
				{
					if (nextDevice != null)
					{
						System.out.println(
							"Fix Order Device ID from:  " +
								nextDevice.getTargetID() +
								" to:  " +
								i +
								".");
						System.out.println("For Order Device:  " + nextDevice.getPortName());
						nextDevice.setTargetID(i);
						nextDevice.setTarget(i);
					}
				}
			}
		}
	}

	/**
	 *	Called to get the next available target ID.
	 */
	int getNextAvailID(Device[] devices, Device device, boolean bIgnoreUnsupported)
	{
		int iAvailID = 0;
		Device visibleDevice = null;

		// With bIgnoreUnsupported false, an unsupported Linux device keeps its own target ID
		// rather than being moved.
		if (bIgnoreUnsupported == false)
		{
			if (m_Host.isLinuxHost() && (device != null))
			{
				// Verify that this is an unsupported device.
				boolean bUnsupportedDevice =
					SupportedPlatforms.checkUnsupportedProduct(device.getProductId());

				if (bUnsupportedDevice)
				{
					return device.getTargetID();
				}
			}
		}

		// Loop through the possible device ID's
		// and check that if the ID is set by one device
		// or bound (Windows), then we can't allow the ID
		// to be set for the current device.
		int iPossibleID = 255;

		if (m_Host.isSolarisHost())
		{
			iPossibleID = 2048;
		}

		for (int i = 0; i < iPossibleID; i++)
		{
			boolean bFound = false;

			for (int j = 0; j < devices.length; j++)
			{
				visibleDevice = devices[j];
				if ((visibleDevice != null) &&
					visibleDevice.isVisible() &&
					visibleDevice.isBound() &&
					(visibleDevice.getTargetID() != -1) &&
					(visibleDevice.getTargetID() == i))
				{
					bFound = true;
					break;
				}
			}

			int iTargetID = -1;

			//Check to see if there is an unsupported device for Linux with this targetID
			// If there is we should not use this ID
			if (m_Host.isLinuxHost())
			{
				for (int l = 0; l < devices.length; l++)
				{
					visibleDevice = devices[l];

					if (SupportedPlatforms.checkUnsupportedProduct(visibleDevice.getProductId()))
					{
						// At this point, we know that target ID i is being used by an unsupported device
						if (visibleDevice.getTargetID() == i)
							iTargetID = i;
					}

				}
			}

			// We haven't found the next id yet.
			if ((bFound == false) && (iTargetID == -1))
			{
				iAvailID = i;
				break;
			}
		}

		Trace.warn("Got next Available ID:  " + iAvailID + ".");
		return iAvailID;
	}

	final void buildItems()
    {
        // Column 5 of the selected row holds the Device. With no device, or one that is not both
        // bound and visible, the ID choices are empty.
        m_Device = (Device)m_PersistListTable.getValueAt(m_PersistListTable.getSelectedRow(), 5);
        
        if (m_Device != null) {
            Trace.warn("The device WWPN is:  " + m_Device.getPortName() + ".");
            if(m_Device.isBound()) Trace.warn("The Device is Bound");
            else Trace.warn("The Device is Not Bound");
        }
        
        // If we are dealing with Windows then we need to
        // show a sequential listing of id's.
        if ((m_Device != null) && m_Device.isBound() && m_Device.isVisible())
        {
            if (m_Host.isWindowsHost())
            {
                // Windows offers only 0 to bound-1, matching the packed ID order kept by
                // validateBindConfiguration.
                int iBound = 0;

                Device device = null;
                for (int i = 0; i < m_Adapter.getRealDeviceList().size(); i++)
                {
                    device = (Device)m_Adapter.getRealDeviceList().elementAt(i);
                    if (device.isVisible() && device.isBound())
                    {
                        iBound++;
                    }
                }

        		Items = new String[iBound];

                for (int i = 0; i < iBound; i++)
                {
                    Items[i] = new Integer(i).toString();
                }
            }
            else if (m_Host.isLinuxHost())
            {
                int iTargetCount = 255;
                Items = new String[iTargetCount];

                Device device;
                Device[] devices;
                for (int i = 0; i < iTargetCount; i++)
                {
                    int iTargetID = -1;
                	devices = m_Adapter.getDeviceList();
                	device = null;

                	if (m_Host.isLinuxHost())
                	{
	                	for(int l = 0; l < devices.length; l++)
	                	{
	                		device = devices[l];

	                		if (SupportedPlatforms.checkUnsupportedProduct(device.getProductId()))
	                		{
	                			// At this point, we know that target ID i is being used by an unsupported device
	                			if (device.getTargetID() == i)
	                				iTargetID = i;
	                		}

	                	}
                	}
                	// On Linux, an ID held by an unsupported product shows as an empty string so
                	// the list keeps 255 positions.
                	if ((iTargetID != -1) && (i == iTargetID))
                	{
                		Items[i] = "";  // Suppress the i in the list of Items if the id is being used by an unsupported device
                	}
                	else
                		Items[i] = new Integer(i).toString();
                }
            }
            else if (m_Host.isSolarisHost())
            {
                Device device;
                int iTargetID;
        		Items = new String[2048];

                for (iTargetID = 0; iTargetID < 2048; iTargetID++)
                {
                    Device[] devices = m_Adapter.getDeviceList();
                    device = null;

                    boolean bBoot = false;
                    for (int k = 0; k < devices.length; k++)
                    {
                        device = devices[k];
                        if ((device.getBootDeviceTargetID() == iTargetID) && device.isBootDevice())
                        {
                            bBoot = true;
                        }
                    }

                    // On Solaris, IDs used as a boot device's boot target ID stay null in the
                    // 2048-entry list.
                    if (bBoot == false)
                    {
                        Items[iTargetID] = new Integer(iTargetID).toString();
                    }
                }
            }
            else
            {
                Device device;
                Device[] devices;
                int iTargetID;
        		Items = new String[256];

                for (iTargetID = 0; iTargetID < 256; iTargetID++)
                {
                	devices = m_Adapter.getDeviceList();
                	device = null;

                    boolean bBoot = false;
                    for (int k = 0; k < devices.length; k++)
                    {
                        device = devices[k];
                        if ((device.getTargetID() == iTargetID) && device.isBootDevice())
                        {
                            bBoot = true;
                        }
                    }

                    // On other hosts, IDs held by a boot device stay null in the 256-entry list.
                    if (bBoot == false)
                    {
                        Items[iTargetID] = new Integer(iTargetID).toString();
                    }
                }
            }

        }

        else
        {
        	Items = new String[0];
        }

	}

    /**
     * Field initializers run before the constructor body, so panel1 and borderLayout1 exist when
     * jbInit runs, and m_ConfigWizard is assigned afterwards in the constructor.
     */
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    private ConfigWizard m_ConfigWizard = null;

}
