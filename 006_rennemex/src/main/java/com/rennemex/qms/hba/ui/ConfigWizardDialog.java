/*
 * Runs a modal, multi-step wizard that configures one fibre HBA port at a time: pick a port, view
 * its details, set connection option and data rate, optionally edit persistent target bindings,
 * review a summary, then post the updates. The outer dialog holds the shared state (current
 * adapter, a working NVRAM copy, the binding table and its target ID choices), and the nested
 * panels read and write it through a dialog reference. Panels rebuild themselves in componentShown
 * because the current adapter can change on the selection step. response() applies or rolls back
 * pending changes when a request returns.
 */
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
import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.ui.MainFrame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.util.QMSJHelp;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Hashtable;
import javax.swing.JTextArea;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PStatus;
import java.awt.Color;
import java.awt.GridLayout;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.ui.ExtensionFilter;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import com.rennemex.ui.tools.SortModelAdapter;
import java.awt.Font;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.ui.tools.SortControl;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import com.rennemex.qms.hba.DataRateMapper;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.table.AbstractTableModel;
import java.awt.Component;

/**
 * Listens to host connection changes only so it can close itself when its own host disconnects.
 * The constructor registers the listener and finalize removes it again.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener 
{

	/**
	 * Shared lookup of adapter subsystem entries, keyed by subsystem device ID and vendor ID.
	 * isFibreLiteAdapter, isFCoEAdapter, isTyphoonAdapter and isAdapterEnabled all query it. An
	 * adapter without an entry counts as none of these kinds and as not enabled.
	 */
	private AdapterSubSystemIDs			m_AdapterSubSystemIDs				= AdapterSubSystemIDs.instance();

	/**
	 * Set by the ConfigWizard constructor as its last step, so it stays null while the panels are
	 * being built. The information panel tests for null before it re-chains the steps through this
	 * reference.
	 */
	ConfigWizard m_Wizard = null;

	/**
	 * Step keys. Each one both names a panel given to addPanel and links steps through setNext, so
	 * a key must match exactly in both places. They are instance fields, so the static nested
	 * panels reach them through their dialog reference.
	 */
	public final String WIZARD_HBA_SELECTION_PANEL = new String("selection");
	public final String WIZARD_HBA_INFORMATION_PANEL = new String("information");
	public final String WIZARD_HBA_CONNECTION_SETTINGS_PANEL = new String("connection");
	public final String WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL = new String("persistent_binding");
	public final String WIZARD_HBA_CONFIRM_PANEL = new String("confirm");
	public final String WIZARD_HBA_CONFIGURATION_STATUS_PANEL = new String("status");
	public final String WIZARD_HBA_FINISH_PANEL = new String("finish");
	/**
	 * Used only as the successor of the finish step, which marks the end of the step chain.
	 */
	public final String WIZARD_NULL_PANEL = new String("");

	/**
	 * One shares dialog, reused for both the device list and the LUN list. Each display call
	 * clears its contents and sets the share type before filling it again.
	 */
	private SharedObjectsDialog m_SharesDialog = null;
	private int[] m_Indices = null;
	private int m_SortColumn = -1;
	private boolean m_SortAscend;

	/**
	 * Host whose adapters are configured. Its host name decides whether a disconnect event closes
	 * this dialog.
	 */
	Host m_Host = null;
	/**
	 * Holds only the FibreAdapter entries of the vector given to the constructor. The selection
	 * table shows exactly these rows, and the wizard starts on element 0.
	 */
	Vector m_AdapterVector = null;
	/**
	 * Adapter that every panel currently shows and configures. The wizard constructor, the
	 * selection table listener and findAndSelectNextUnconfig replace it, so each panel rebuilds
	 * its content in componentShown.
	 */
	Adapter m_Adapter = null;
	/**
	 * The host's full real adapter list, not filtered. Binding, share and failover checks walk
	 * every adapter in it, not only the current one.
	 */
	Vector m_AdapterList = null;
	/**
	 * Working copy of the current adapter's NVRAM settings. The connection settings panel writes
	 * the chosen connection option and data rate here, and the status panel compares these values
	 * with the adapter's own NVRAM to decide whether an update is needed.
	 */
	FibreNVRAM m_FibreNVRAM = null;
	/**
	 * Receives the adapter's connection option and data rate just before an NVRAM update is
	 * posted. CancelFibreNVRAMConfiguration copies both values back when the update fails or is
	 * skipped.
	 */
	FibreNVRAM m_PreviousFibreNVRAM = null;
	/**
	 * Property store for the per-adapter configured values that getConfiguredString reads and
	 * setConfiguredString writes.
	 */
	ConfigWizardUtilities utilities;
	/**
	 * Cached result of isFibreLiteAdapter for m_Adapter, recomputed wherever m_Adapter is
	 * replaced. The connection settings panel uses it to disable its controls and to force fixed
	 * values.
	 */
	boolean m_bFibreLite = false;
	/**
	 * Read by the connection settings panel, together with the fibre-lite flag, to disable the
	 * connection controls and to choose fixed selections.
	 */
	boolean m_bFCoE = false;

	/**
	 * Connection manager singleton. It delivers the connection events and builds the share maps
	 * that shouldConfigure evaluates.
	 */
	private ConnectionManager m_Connections = ConnectionManager.instance();

	/**
	 * Target ID choices shown by the Target ID combo editor, rebuilt by buildItems for the row
	 * being edited. Entries can be null, for IDs held by boot devices on Solaris and on hosts of
	 * no listed type. They can also be empty strings, for IDs held by unsupported Linux products.
	 */
	String[] Items = null;
	/**
	 * Binding table created by the persistent binding panel. Column 5 of each row holds the Device
	 * object, which buildItems, the combo editor and the mouse handler read back.
	 */
	JTable m_PersistListTable = null;
	/**
	 * Device of the row last examined by buildItems. The binding panel constructor also preloads
	 * it with the adapter's first device, or null when the adapter has none.
	 */
	Device m_Device = null;

	/**
	 * Set when a target persistent update succeeds and cleared when none was needed. The finish
	 * panel uses it to pick its closing text.
	 */
	private boolean m_bPersistentChange = false;
	/**
	 * Set by every successful update response and cleared when the status step finds nothing to
	 * change. The finish panel shows its no-change text while this is false.
	 */
	private boolean m_bChangesMade = false;
	/**
	 * Set by getFileFromUser when the user approves a file in the chooser. With it, savePressed
	 * shows the invalid-file message only when a chosen file was rejected, and says nothing when
	 * the chooser was cancelled.
	 */
	private boolean m_bFileSelected = false;

	/**
	 * No action is needed when a host connects; only disconnects matter to this dialog.
	 */
	public void hostConnected(Host host)
	{
	}

	/**
	 * Closes the dialog when the host being configured is disconnected.
	 */
	public void hostDisconnected(Host host)
	{
		// Host names are compared ignoring case. A disconnect of any other host leaves the dialog
		// open.
		if (host.getHostName().equalsIgnoreCase(m_Host.getHostName()))
		{
			setVisible(false);
			// dispose releases the window resources after it is hidden. The listener registration
			// is removed separately, in finalize.
			dispose();
		}
	}

	/**
	 * The given vector is filtered to fibre adapters before the wizard is built, because the
	 * ConfigWizard constructor takes element 0 and casts it to FibreAdapter. If no fibre adapter
	 * remains, elementAt(0) on the empty vector throws ArrayIndexOutOfBoundsException.
	 */
	public ConfigWizardDialog(Frame frame, String title, boolean bModal, Host host, Vector adapterVector)
	{
		super(frame, title, bModal);

		// The listener stays registered until finalize runs, that is until the dialog object is
		// collected, not when the dialog is disposed.
		m_Connections.addConnectionListener(this);

		m_Host = host;
		m_AdapterVector = new Vector();
		// m_AdapterList keeps every real adapter of the host, non-fibre ones included. Bind and
		// unbind changes are spread to matching devices across all of them.
		m_AdapterList = m_Host.getRealAdapterList();

		// Only fibre adapters can be configured by this wizard.
		for (int i = 0; i < adapterVector.size(); i++)
		{
			// Each element is cast to Adapter, so the given vector may hold only Adapter objects;
			// anything else throws ClassCastException.
			Adapter adapter = (Adapter) adapterVector.elementAt(i);
			if (adapter instanceof FibreAdapter)
			{
				m_AdapterVector.addElement(adapter);
			}
		}

		// Created once, with this dialog as owner, and reused by the More buttons of every share
		// warning.
		m_SharesDialog = new SharedObjectsDialog(this);
		setResizable(false);
		// The wizard is built only after filtering. Its constructor sets m_Adapter, m_bFibreLite
		// and m_FibreNVRAM before it creates panels that read them, and it needs at least one
		// fibre adapter in m_AdapterVector.
		m_ConfigWizard = new ConfigWizard(this);

		try
		{
			// A layout failure is printed and otherwise ignored, so the dialog still opens with
			// whatever was added.
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		// Fixed bounds replace the size computed by pack. The dialog opens at (100, 100) with 850
		// by 575 pixels, and setResizable(false) keeps that size.
		setBounds(100, 100, 850, 575);
	}
	
	void jbInit() throws Exception
	{
		// panel1 is added without a constraint, which the content pane's BorderLayout treats as
		// the center. The wizard added next with "Center" then takes that region for the layout.
		panel1.setLayout(borderLayout1);
		getContentPane().add(panel1);

		getContentPane().add("Center", m_ConfigWizard);
	}	

	protected void finalize() throws Throwable
	{
		// Unregisters from the connection manager as part of finalization, before the superclass
		// finalizer runs.
		m_Connections.removeConnectionListener(this);
		super.finalize();
	}

	public boolean isCanceled()
	{
		// Reports whether the wizard's cancel handler ran. It does not tell whether a request was
		// posted before the cancel.
		return m_ConfigWizard.isCanceled();
	}

	/**
	 * Checks if the given adapter is a FibreLite adapter.
	 * @return boolean
	 */
	public boolean isFibreLiteAdapter(Adapter adapter)
	{
		// Looks up the subsystem entry by the adapter's subsystem device ID and vendor ID. An
		// adapter with no entry is treated as not fibre-lite.
		boolean bFibreLite = false;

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
		// True when the subsystem entry has either of its two FCoE flags set. An adapter without
		// an entry gives false.
		boolean bFCoE = false;

		AdapterSubSystemID adapterSubSystemID =
			m_AdapterSubSystemIDs.findAdapterSubSystemID(
				adapter.getSubSystemDeviceID(),
				adapter.getSubSystemVendorID());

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
		// Uses the same lookup as isFibreLiteAdapter. An adapter without an entry is not treated
		// as Typhoon, so the settings panel offers it the full list of connection options.
		boolean bTyphoon = false;
		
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
		// Three outcomes. A missing or disabled subsystem entry gives false. An enabled entry
		// whose driver matches either inbox-driver version check also gives false. Only an enabled
		// entry with neither match gives true; the empty blocks exist just to fall through to the
		// final return.
		boolean bEnabled = false;

		AdapterSubSystemID adapterSubSystemID =
			m_AdapterSubSystemIDs.findAdapterSubSystemID(
				adapter.getSubSystemDeviceID(),
				adapter.getSubSystemVendorID());

		// The whole conjunction is compared with false, so a missing entry and a disabled entry
		// take the same branch. The null test comes first, so isEnabled is never called on null.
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
		// Two gates decide whether failover data can exist at all. The configured platform list
		// must accept the host's OS type, and when the 'current' property reads false only Novell
		// hosts pass. After the gates, the result is true only if some device on any real adapter
		// matches checkDevice by basicEquals and is hidden or unconfigured.
		boolean bFailoverData = false;
		Vector adapterList = m_Host.getRealAdapterList();

		bFailoverData =
			SupportedPlatforms.checkPlatform(
				Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable")),
				m_Host.getOSType());

		// Only the value false, in any letter case, closes the second gate; any other value leaves
		// the platform result in force.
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

		// Passing the gates only makes failover possible. The result is now rebuilt from the
		// device scan, and it stays false when no device qualifies.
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
					// A matching device that is visible and configured does not count; only hidden
					// or unconfigured copies of the target mark failover data.
					if (device.isHidden() || device.isUnconfigured())
					{
						Trace.traceAt(
							Trace.LEVEL_TRACE,
							"The device multipath is:  0x" + Integer.toHexString(device.getRawMultiPathControl()) + ".");
						Trace.traceAt(
							Trace.LEVEL_TRACE,
							"The device new multipath is:  0x" +
								Integer.toHexString(device.getRawNewMultiPathControl()) +
								".");

						bFailoverData = true;
						// The break leaves only the device loop. Later adapters are still scanned,
						// but the result can no longer return to false.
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

	/**
	 * Called after the caller has cleared the device's bound flag. On Windows it closes the gap
	 * left by the freed target ID. Example: bound IDs are 0, 1, 2 and 3 and the device at 1 is
	 * unbound. The devices at 2 and 3 become 1 and 2, three bound devices are counted, and the
	 * unbound devices, the freed one included, get 3, 4 and so on in list order. Hidden copies on
	 * every adapter are then unbound and the configuration is validated again.
	 */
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
			// The freed ID is read from the selected device before any renumbering can change it.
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
					// The bound count is gathered during the shift pass, so the next pass can
					// number unbound devices starting right after the bound range.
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

					if (bFound && !swapDevice.basicEquals(device))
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
					// Each bound device above the freed ID moves down by one, which keeps the
					// bound IDs contiguous.
					device.setTargetID(device.getTargetID() - 1);
				}
			}

			// This sorts down any not bound devices.  We start adding devices
			// in the sequential order of bound devices.
			for (int j = 0; j < devices.size(); j++)
			{
				boolean bFound = false;

				device = (Device) devices.elementAt(j);

				if (!device.isBound())
				{
					// Post-increment: the first unbound device receives the bound count, the next
					// one that value plus one, and so on.
					device.setTargetID(iBoundCount++);
				}
			}

			// Logs the resulting IDs for tracing only; nothing is changed in this loop.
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
			// The adapter parameter is reused as the loop variable. The Windows renumbering above
			// has already worked on the caller's adapter.
			adapter = (Adapter) m_AdapterList.elementAt(i);

			Device device = null;
			Vector devices = adapter.getRealDeviceList();

			for (int j = 0; j < devices.size(); j++)
			{
				device = (Device) devices.elementAt(j);
				// Matching is by exact node name and limited to hidden devices. The visible device
				// the user unbound is not touched here, because the caller has already cleared its
				// flag.
				if (device.isHidden() && selectedDevice.getNodeName().equals(device.getNodeName()))
				{
					device.setBound(false);
				}
			}
		}

		// Validation runs last because it can bind failover devices again and move duplicate or
		// out-of-order IDs left by the steps above.
		validateBindConfiguration();
	}

	private void setDefaultBindID(Adapter adapter, Device selectedDevice)
	{
		// Called after the caller has set the device bound. On Windows the device gets the lowest
		// free ID of its adapter's device array, with the unsupported-product shortcut disabled;
		// on other hosts its ID is left for validation to check. Hidden devices with the same node
		// name on every real adapter are then bound too, and the configuration is validated again.
		int iAvailID = 0;
		boolean bFound = false;
		boolean bCantUse = false;

		if (m_Host.isWindowsHost())
		{
			// The selected device is already bound and visible, so its own current ID counts as
			// taken. Example: other visible bound devices sit at 0 and 1, and the newly bound
			// device sits at 5. Five is blocked by the device itself, 2 is the first free value,
			// and 2 becomes its ID.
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
				// Matching is by exact node name among hidden devices, mirroring the unbind path.
				if (device.isHidden() && selectedDevice.getNodeName().equals(device.getNodeName()))
				{
					device.setBound(true);
				}
			}
		}

		// Validation follows, so failover devices are bound and duplicate IDs on the current
		// adapter are resolved.
		validateBindConfiguration();
	}

	private void validateBindConfiguration()
	{
		// Reconciles binding state in four passes. Pass one sets multipath and LUN data on every
		// real adapter. Pass two, on Solaris only, places unconfigured or out-of-range devices.
		// Pass three removes duplicate IDs among the visible bound devices of the current adapter.
		// Pass four, on Windows only, closes gaps so those IDs run upward from 0. Only pending
		// values change; nothing is sent to the host.
		Adapter adapter = null;

		for (int i = 0; i < m_AdapterList.size(); i++)
		{
			adapter = (Adapter) m_AdapterList.elementAt(i);

			boolean bFailover = false;
			Vector devices = adapter.getRealDeviceList();
			Device device = null;

			// Loop through this adapter's device list
			// and set the multi-path data depending on
			// whether the device has failover data.
			for (int j = 0; j < devices.size(); j++)
			{
				device = (Device) devices.elementAt(j);
				// hasFailoverData rescans every adapter for each device, so this pass grows with
				// the square of the total device count.
				bFailover = hasFailoverData(device);

				// If we don't have failover, then
				// we always set the multi-path
				// data to be NONE.
				if (bFailover == false)
				{
					if (device.isUnconfigured() == false)
					{
						// Unconfigured devices keep their pending multipath value. Only configured
						// devices without failover data are cleared to zero.
						device.setNewMultiPathControl((char) 0);
					}
				}

				// If we do have failover, then we need to
				// set the device to be bound.
				if (bFailover)
				{
					// Failover data forces the bound flag on, so such devices show as bound again
					// after any bind or unbind action that ends in this validation.
					device.setBound(true);
				}

				Object[] luns = device.getLUNList();
				LUN lun = null;

				// Loop through the luns of this device and
				// reset the multi-path data if we don't have
				// failover.
				for (int k = 0; k < luns.length; k++)
				{
					// LUN multipath data is reset only for devices without failover data; with
					// failover data the LUNs keep their pending values.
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

				Vector devices = adapter.getRealDeviceList();
				Device device = null;
				Device availDevice = null;
				Device availTempDevice = null;
				int iAvailID = 2047;

				for (int i = 0; i < devices.size(); i++)
				{
					device = (Device) devices.elementAt(i);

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
							for (int k = 0; k < devices.size(); k++)
							{
								availDevice = (Device) devices.elementAt(k);
								// An ID counts as used only when a visible or unconfigured device
								// holds it; IDs held only by hidden devices can be reused.
								// Example: visible devices sit at 0 and 1, and an unconfigured
								// device sits at 5. IDs 0 and 1 are taken, no visible or
								// unconfigured device holds 2, and the unconfigured device
								// receives 2.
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
						// The pending target ID and the current target are set together, so this
						// move alone does not show up as a difference in the status panel's
						// comparison.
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

		for (int i = 0; i < devices.length; i++)
		{
			visibleDevice = devices[i];

			// We now check if we have duplicate device ID's.
			for (int j = 0; j < devices.length; j++)
			{
				compareDevice = devices[j];

				// A pair counts as a duplicate only when both devices are non-null, visible and
				// bound, are different targets by basicEquals, have an ID other than -1, and that
				// ID is the same. Both orders of a pair are visited, but after the first move the
				// IDs differ, so the second visit no longer matches.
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
					// A Solaris boot device keeps its ID. The duplicate then remains and is only
					// logged.
					if (m_Host.isSolarisHost() && compareDevice.isBootDevice())
					{
						Trace.warn("Can't change Boot Device Target ID:  " + compareDevice.getPortName());
					}
					else
					{
						// Example: visible bound devices sit at 0, 2 and 2. One of the pair moves
						// to 1, the lowest ID no visible bound device holds. On Linux, a device of
						// an unsupported product keeps its own ID instead of moving.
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
			// For each ID from 0 up to the visible bound count minus one, if no visible bound
			// device holds that ID, the device with the highest ID seen so far moves down into it.
			// Example: visible bound IDs 0, 1 and 3 give a count of 3. ID 2 is missing, the device
			// at 3 is the highest, and it becomes 2.
			boolean bFound = false;
			Device nextDevice = null;

			for (int i = 0; i < iVisibleCount; i++)
			{
				bFound = false;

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
						// The current target is set as well, so this move alone does not count as
						// a persistent change in the status panel's comparison.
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
		// Returns the lowest ID in 0..254 (0..2047 on Solaris) that no visible bound device holds
		// with an ID other than -1. On Linux, the ID must also not be held by any device of an
		// unsupported product. When every ID is taken, the result stays 0. Example: visible bound
		// IDs 0, 1 and 3 give 2. On Linux, if an unsupported product sits at 2, the result is 4.
		int iAvailID = 0;
		Device visibleDevice = null;

		if (bIgnoreUnsupported == false)
		{
			// When bIgnoreUnsupported is false, a Linux device of an unsupported product keeps its
			// own ID and no search happens. setDefaultBindID passes true, so a newly bound device
			// always gets a searched ID.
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

		// Solaris searches 2048 IDs; every other host searches 255 values, 0 through 254.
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
				// Unlike the first check, this one ignores visibility and binding: any array entry
				// that is an unsupported product blocks its ID.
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
        // Rebuilds Items for the table's selected row; the overload that takes a row index does
        // the same for a given row. Windows offers only 0 to n-1 for n visible bound devices.
        // Linux offers 255 entries, with blanks for IDs held by unsupported products. Solaris
        // offers 2048 entries, and other hosts 256, with null where a boot device holds the ID. A
        // device that is not both bound and visible gets an empty list.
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
            // Windows example: four visible bound devices on the adapter give the choices 0, 1, 2
            // and 3, so a bound device can only trade IDs within the bound range.
            if (m_Host.isWindowsHost())
            {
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
                	// A blank entry marks an ID that an unsupported product already holds. If it
                	// is chosen, setValueAt fails to parse it and the device keeps its ID.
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
                        // Solaris compares each device's boot-device target ID, while the branch
                        // for other hosts compares the plain target ID. Slots left null have no
                        // label.
                        if ((device.getBootDeviceTargetID() == iTargetID) && device.isBootDevice())
                        {
                            bBoot = true;
                        }
                    }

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

                    if (bBoot == false)
                    {
                        Items[iTargetID] = new Integer(iTargetID).toString();
                    }
                }
            }

        }

        else
        {
        	// A device that is not both bound and visible, or no device at all, gets an empty
        	// array. The combo editor then returns no editor component.
        	Items = new String[0];
        }

	}

    /**
     * Placeholder panel that jbInit adds to the content pane before the wizard takes the center
     * region.
     */
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * This initializer runs before the constructor body, which then assigns the wizard. Every
     * delegating method assumes the constructor has completed.
     */
    private ConfigWizard m_ConfigWizard = null;

	/**
	 * A class to implement the listener for the 'More...' buttons
	 * This avoids having to make a class for either a lun or a device,
	 * since all that is needed in the action performed method is a
	 * decision on which method to run.
	 */
	private class MoreInfoListener implements ActionListener
	{
		/**
		 * A type of 1 selects the device view and any other value the LUN view. The stored array
		 * must really be a Device[] or LUN[] for the cast in actionPerformed to succeed, which the
		 * two create methods ensure.
		 */
		private int m_ShareType;
		private Object[] m_SharedObjects;
		private ShareMap m_Map;

		public MoreInfoListener( Object[] sharedObjects, int type,
								 ShareMap map )
		{
			m_SharedObjects = sharedObjects;
			m_ShareType = type;
			m_Map = map;
		}

		/**
		 * Opens the matching share list. The warning stays open because the button is passed as an
		 * option component and keeps its own listener instead of closing the pane.
		 */
		public void actionPerformed( ActionEvent e )
		{
			if( m_ShareType == 1 )
				displayHostsSharingDevices( (Device[]) m_SharedObjects, m_Map );
			else
				displayHostsSharingLuns( (LUN[]) m_SharedObjects, m_Map );
		}}

	/**
	 * Go through the list of adapters and get all the shared devices
	 * and return them in an array
	 */
	private Device[] getSharedDevices(ShareMap map)
	{
		// Scans the device arrays of every real host adapter and keeps the configured devices that
		// the map reports as shared; unconfigured devices are skipped. An empty result is a
		// zero-length array, never null, so callers test its length directly.
		Adapter adapter = null;
		Device[] devices = null;
		Device device = null;
		Vector shared = new Vector();
		for (int i = 0; i < m_AdapterList.size(); i++)
		{
			adapter = (Adapter)m_AdapterList.elementAt(i);
			devices = adapter.getDeviceList();
			for (int j = 0; j < devices.length; j++)
			{
				device = devices[j];
				if (!device.isUnconfigured())
				{
					if (map.isDeviceShared(device))
					{
						shared.addElement(device);
					}
				}
			}
		}
		Device[] sharedDevices = new Device[shared.size()];
		shared.copyInto(sharedDevices);
		return sharedDevices;
	}

	/**
	 * Go through the list of adapters and get all the shared LUN's
	 * and return them in an array
	 */
	private LUN[] getSharedLuns(ShareMap map)
	{
		// Only enabled LUNs are considered, on every device of every real adapter, unconfigured
		// devices included. The result is a zero-length array when nothing is shared.
		Vector vecSharedLuns = new Vector();
		Adapter adapter = null;
		Device[] devices = null;
		Object[] luns = null;
		LUN lun = null;
		for (int i = 0; i < m_AdapterList.size(); i++)
		{
			adapter = (Adapter)m_AdapterList.elementAt(i);
			devices = adapter.getDeviceList();
			for (int j = 0; j < devices.length; j++)
			{
				luns = devices[j].getLUNList();
				for (int k = 0; k < luns.length; k++)
				{
					lun = (LUN)luns[k];
					if (lun.isEnabled())
					{
						if (map.isLunShared(lun))
						{
							vecSharedLuns.addElement(lun);
						}
					}
				}
			}
		}
		LUN[] sharedLuns = new LUN[vecSharedLuns.size()];
		vecSharedLuns.copyInto(sharedLuns);
		return sharedLuns;
	}
	/**
	 * Create a 'More...' button for the device sharing error dialog
	 */
	private JButton createDeviceInfoButton(Device[] devices, ShareMap map)
	{
		// The listener gets the same map that found the shares, so the list names the hosts behind
		// that particular warning.
		JButton button = new JButton(HBAConstants.getString("More_"));
		MoreInfoListener listener = new MoreInfoListener(devices, 
		                                                 1,
		                                                 map);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Create a 'More...' button for the LUN sharing error dialog
	 */
	private JButton createLunInfoButton(LUN[] luns, ShareMap map)
	{
		// LUN counterpart of createDeviceInfoButton; share type 0 makes the listener open the LUN
		// list.
		JButton button = new JButton(HBAConstants.getString("More_"));
		MoreInfoListener listener = new MoreInfoListener(luns, 
		                                                 0,
		                                                 map);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Run the error dialog for the list of hosts that shared a list of devices
	 */
	private void displayHostsSharingDevices(Device[] sharedDevices, ShareMap map)
	{
		// The shares dialog is cleared first, so entries from an earlier display do not remain.
		// pack and placement follow the fill, so the dialog is sized to the new list.
		Host[] hosts = null;
		String[] hostNames = null;
		Device device = null;
		m_SharesDialog.clearContents();
		m_SharesDialog.setSharesType(1);
		String separator= HBAConstants.getString("config_separator");
		String slash = HBAConstants.getString("config_slash");

		for (int i = 0; i < sharedDevices.length; i++)
		{
			hosts = map.getHostsForDevice(sharedDevices[i]);
			hostNames = new String[hosts.length];
			for (int j = 0; j < hosts.length; j++)
			{
				hostNames[j] = hosts[j].getHostName();
			}
			device = sharedDevices[i];
			// Each line reads: the device_ label, the node name, the separator, then bus, target
			// and loop ID joined by the slash string. It is paired with the names of the hosts the
			// map lists for that device.
			StringBuffer buff = new StringBuffer(HBAConstants.getString("device_"));
			buff.append(device.getNodeName());
			buff.append(separator);
			buff.append(device.getBus());
			buff.append(slash);
			buff.append(device.getTarget());
			buff.append(slash);
			buff.append(device.getLoopId());
			m_SharesDialog.addShare(buff.toString(), hostNames);
		}
		m_SharesDialog.pack();
		m_SharesDialog.setLocationRelativeTo(this);
		m_SharesDialog.show();
	}

	/**
	 * Run the error dialog for the list of hosts that shared a list of LUN's
	 */
	private void displayHostsSharingLuns(LUN[] sharedLuns, ShareMap map)
	{
		// Same steps as the device list, but each line starts with the LUN number and the _device
		// label before the owning device's node name and address.
		Host[] hosts = null;
		String[] hostNames = null;
		LUN lun = null;
		m_SharesDialog.clearContents();
		m_SharesDialog.setSharesType(0);
		String separator= HBAConstants.getString("config_separator");
		String slash = HBAConstants.getString("config_slash");

		for (int i = 0; i < sharedLuns.length; i++)
		{
			lun = sharedLuns[i];
			hosts = map.getHostsForLun(lun);
			hostNames = new String[hosts.length];
			for (int j = 0; j < hosts.length; j++)
			{
				hostNames[j] = hosts[j].getHostName();
			}
			StringBuffer buff = new StringBuffer(HBAConstants.getString("lun_"));
			buff.append(lun.getLun());
			buff.append(HBAConstants.getString("_device"));
			buff.append(lun.getDevice().getNodeName());
			buff.append(separator);
			buff.append(lun.getDevice().getBus());
			buff.append(slash);
			buff.append(lun.getDevice().getTarget());
			buff.append(slash);
			buff.append(lun.getDevice().getLoopId());
			m_SharesDialog.addShare(buff.toString(), hostNames);
		}
		m_SharesDialog.pack();
		m_SharesDialog.setLocationRelativeTo(this);
		m_SharesDialog.show();
	}

	/**
	 * Returns the stored 'configured' value for the given adapter.
	 * The key without the adapter number is tried first, then the key
	 * that includes the adapter number.
	 */
	public String getConfiguredString(Adapter adapter)
	{
		// Example for a fibre port with port name P, serial number S and adapter number 2:
		// adapter.P.S.configured is read first, then adapter.P.S.2.configured. A non-fibre adapter
		// uses NA in place of the port name. Returns null when neither key exists, and callers
		// treat null like the value false.
		String searchString = null;
		String valueString = null;
		if (adapter instanceof FibreAdapter)
		{
			FibreAdapter fAdapter = (FibreAdapter)adapter;
			searchString = new StringBuffer().append("adapter.").append(fAdapter.getPortName()).append(".")
			                                 .append(fAdapter.getSerialNumber()).append(".configured").toString();
		}
		else
		{
			searchString = new StringBuffer().append("adapter.NA.").append(adapter.getSerialNumber())
			                                 .append(".configured").toString();
		}
		valueString = utilities.getProperty(searchString);
		if (valueString == null)
		{
			if (adapter instanceof FibreAdapter)
			{
				FibreAdapter fAdapter = (FibreAdapter)adapter;
				searchString = new StringBuffer().append("adapter.").append(fAdapter.getPortName()).append(".")
				                                 .append(fAdapter.getSerialNumber()).append(".").append(fAdapter.getAdapterNumber())
				                                 .append(".configured").toString();
			}
			else
			{
				searchString = new StringBuffer().append("adapter.NA.").append(adapter.getSerialNumber()).append(".")
				                                 .append(adapter.getAdapterNumber()).append(".configured").toString();
			}
			valueString = utilities.getProperty(searchString);
		}
		return valueString;
	}

	/**
	 * Marks the given adapter as configured in the stored properties.
	 */
	public void setConfiguredString(Adapter adapter)
	{
		// Writes only the short key, which getConfiguredString reads first. The stored true
		// therefore hides any value under the longer key that includes the adapter number.
		String searchString = null;
		if (adapter instanceof FibreAdapter)
		{
			FibreAdapter fAdapter = (FibreAdapter)adapter;
			searchString = new StringBuffer().append("adapter.").append(fAdapter.getPortName()).append(".")
			                                 .append(fAdapter.getSerialNumber()).append(".configured").toString();
		}
		else
		{
			searchString = new StringBuffer().append("adapter.NA.").append(adapter.getSerialNumber())
			                                 .append(".configured").toString();
		}
		Trace.warn(new StringBuffer().append("Setting key:  ").append(searchString).append(".").toString());
		utilities.setProperty(searchString, "true");
	}

	/**
	 * Returns whether or not this adapter should be configured or not.
	 * If there are hosts that this one should not configure with, it will
	 * alert the user about this, and tell them what it plans to do about it.
	 * @param shouldSave true if the configuration should be saved
	 *
	 * @return true if the adapter should configure, false otherwise
	 */
	private boolean shouldConfigure(boolean shouldSave)
	{
		// Decides, under the configured policy, whether the persistent update may go ahead when
		// devices or LUNs of this host are shared with other connected hosts. Three share maps
		// come from the connection manager: totalMap has both flags set, liveMap only the first
		// and loadedMap only the second. Device checks run first. LUN checks run only while config
		// is still true.
		boolean config = true;
		boolean disableSharedLuns = false;
		boolean disableSharedDevices = false;

		ShareMap totalMap = ConnectionManager.instance().createConnectedShareMap(m_Host, true, true);
		ShareMap liveMap = ConnectionManager.instance().createConnectedShareMap(m_Host, true, false);
		ShareMap loadedMap = ConnectionManager.instance().createConnectedShareMap(m_Host, false, true);

		Device[] sharedDevices = null;
		LUN[] sharedLuns = null;

		// Policy type 0 refuses whenever anything is shared and offers a More button. Type 1
		// refuses when loadedMap finds shares; otherwise the user may disable the live shares on
		// the other hosts. Type 2 only warns, and Cancel refuses. Any other type asks through
		// PolicyQuestionDialog.
		if (ConfigPolicy.instance().isCheckingSharedDevices() && config)
		{
			switch (ConfigPolicy.instance().getDeviceCheckType())
			{
			case 0:
				sharedDevices = getSharedDevices(totalMap);
				if (sharedDevices.length > 0)
				{
					config = false;
					JButton button = createDeviceInfoButton(sharedDevices, totalMap);
					Object[] options = {HBAConstants.getString("OK"), button};
					// The answer is not read; config is already false, so only the More button
					// adds anything.
					JOptionPane.showOptionDialog(this,
		                                         HBAConstants.getString("shared_device_no_config_msg"),
		                                         HBAConstants.getString("Warning"),
		                                         JOptionPane.YES_NO_OPTION,
		                                         JOptionPane.WARNING_MESSAGE,
		                                         null,
		                                         options,
		                                         options[0]);
				}
				break;

			case 1:
				Device[] staleDevices = getSharedDevices(loadedMap);
				sharedDevices = getSharedDevices(liveMap);
				if (staleDevices.length > 0)
				{
					JOptionPane.showMessageDialog(this,
		                                          HBAConstants.getString("stale_device_msg"),
		                                          HBAConstants.getString("Error"),
		                                          JOptionPane.ERROR_MESSAGE);
					config = false;
				}
				else
				{
					if (sharedDevices.length > 0)
					{
						JButton button = createDeviceInfoButton(sharedDevices, liveMap);
						Object[] options = {HBAConstants.getString("OK"),
							                HBAConstants.getString("Cancel"),
		    	                            button};
						// With a custom options array, showOptionDialog returns the index of the
						// chosen option. OK at index 0 equals OK_OPTION, while Cancel (1) and
						// closing the window (CLOSED_OPTION) both refuse.
						int result = JOptionPane.showOptionDialog(this,
		                                                          HBAConstants.getString("shared_device_unconfig_msg"),
		                                                          HBAConstants.getString("Warning"),
		                                                          JOptionPane.OK_CANCEL_OPTION,
		                                                          JOptionPane.WARNING_MESSAGE,
		                                                          null,
		                                                          options,
		                                                          options[0]);
						if (result == JOptionPane.OK_OPTION)
						{
							disableSharedDevices = true;
						}
						else
						{
							config = false;
						}
					}
				}
				break;

			case 2:
				sharedDevices = getSharedDevices(totalMap);
				if (sharedDevices.length > 0)
				{
					JButton button = createDeviceInfoButton(sharedDevices, totalMap);
					Object[] options = {HBAConstants.getString("OK"),
		                                HBAConstants.getString("Cancel"),
		                                button};
					int result = JOptionPane.showOptionDialog(this,
			                                                  HBAConstants.getString("shared_device_config_warn_msg"),
			                                                  HBAConstants.getString("Warning"),
			                                                  JOptionPane.OK_CANCEL_OPTION,
			                                                  JOptionPane.WARNING_MESSAGE,
			                                                  null,
			                                                  options,
			                                                  options[0]);
					if (result != JOptionPane.OK_OPTION)
					{
						config = false;
					}
				}
				break;

			default: // ask the user
				sharedDevices = getSharedDevices(liveMap);
				Device[] sharedDevices2 = getSharedDevices(loadedMap);
				if ((sharedDevices.length > 0) || (sharedDevices2.length > 0))
				{
					// The question dialog receives the live shares and, as its last argument,
					// whether loadedMap found any. Answer 0 refuses, 1 disables the live shares on
					// the other hosts, 10 proceeds without changes, and any other value refuses.
					// The arrays passed on come from liveMap even when only loadedMap reported
					// sharing.
					int result = PolicyQuestionDialog.showPolicyQuestionDialog(this,
		                                                                       1,
		                                                                       liveMap,
		                                                                       sharedDevices,
		                                                                       sharedDevices2.length > 0);
					if (result == 0)
					{
						config = false;
					}
					else if (result == 1)
					{
						disableSharedDevices = true;
					}
					else if (result == 10)
					{
						// Do nothing
					}
					else
					{
						config = false;
					}
				}
				break;
			}
		}

		// The LUN pass mirrors the device pass, with the LUN policy type and messages. It runs
		// only when the device pass left config true.
		if (ConfigPolicy.instance().isCheckingSharedLuns() && config)
		{
			switch (ConfigPolicy.instance().getLunCheckType())
			{
			case 0:
				sharedLuns = getSharedLuns(totalMap);
				if (sharedLuns.length > 0)
				{
					config = false;
					JButton button = createLunInfoButton(sharedLuns, totalMap);
					Object[] options = {HBAConstants.getString("OK"), button};
					JOptionPane.showOptionDialog(this,
		                                         HBAConstants.getString("shared_lun_no_config_msg"),
		                                         HBAConstants.getString("Warning"),
		                                         JOptionPane.YES_NO_OPTION,
		                                         JOptionPane.WARNING_MESSAGE,
		                                         null,
		                                         options,
		                                         options[0]);
				}
				break;

			case 1:
				LUN[] staleLuns = getSharedLuns(loadedMap);
				sharedLuns = getSharedLuns(liveMap);
				if (staleLuns.length > 0)
				{
					JOptionPane.showMessageDialog(this,
		                                          HBAConstants.getString("stale_lun_msg"),
		                                          HBAConstants.getString("Error"),
		                                          JOptionPane.ERROR_MESSAGE);
					config = false;
				}
				else
				{
					if (sharedLuns.length > 0)
					{
						JButton button = createLunInfoButton(sharedLuns, liveMap);
						Object[] options = {HBAConstants.getString("OK"),
							                HBAConstants.getString("Cancel"),
		    	                            button};
						int result = JOptionPane.showOptionDialog(this,
		                                                          HBAConstants.getString("shared_lun_unconfig_msg"),
		                                                          HBAConstants.getString("Warning"),
		                                                          JOptionPane.OK_CANCEL_OPTION,
		                                                          JOptionPane.WARNING_MESSAGE,
		                                                          null,
		                                                          options,
		                                                          options[0]);
						if (result == JOptionPane.OK_OPTION)
						{
							disableSharedLuns = true;
						}
						else
						{
							config = false;
						}
					}
				}
				break;

			case 2:
				sharedLuns = getSharedLuns(totalMap);
				if (sharedLuns.length > 0)
				{
					JButton button = createLunInfoButton(sharedLuns, totalMap);
					Object[] options = {HBAConstants.getString("OK"),
	                                    HBAConstants.getString("Cancel"),
	                                    button};
					int result = JOptionPane.showOptionDialog(this,
	                                                          HBAConstants.getString("shared_lun_config_warn_msg"),
	                                                          HBAConstants.getString("Warning"),
	                                                          JOptionPane.OK_CANCEL_OPTION,
	                                                          JOptionPane.WARNING_MESSAGE,
	                                                          null,
	                                                          options,
	                                                          options[0]);
					if (result != JOptionPane.OK_OPTION)
					{
						config = false;
					}
				}
				break;

			default: // ask the user
				sharedLuns = getSharedLuns(liveMap);
				LUN[] sharedLuns2 = getSharedLuns(loadedMap);
				if ((sharedLuns.length > 0) || (sharedLuns2.length > 0))
				{
					int result = PolicyQuestionDialog.showPolicyQuestionDialog(this,
		                                                                       0,
		                                                                       liveMap,
		                                                                       sharedLuns,
		                                                                       sharedLuns2.length > 0);
					// On refusal this branch also cancels the pending configuration of each live
					// shared LUN; the device branch does no such thing for devices.
					if (result == 0)
					{
						// Cancel the configuration of each shared LUN
						for (int i = 0; i < sharedLuns.length; i++)
						{
							LUN lun = sharedLuns[i];
							lun.cancelLunConfiguration();
						}

						config = false;
					}
					else if (result == 1)
					{
						disableSharedLuns = true;
					}
					else if (result == 10)
					{
						// Do nothing
					}
					else
					{
						config = false;
					}
				}
				break;
			}
		}

		// Disabling happens only when the whole check still allows configuration, so a later LUN
		// refusal undoes an agreed device disable. In the other branch validate() only lays out
		// the dialog again and changes no configuration.
		if (config && (disableSharedDevices || disableSharedLuns))
		{
			disableSharedConfigurations(sharedDevices, sharedLuns, disableSharedDevices, disableSharedLuns, liveMap, shouldSave);
		}
		else
		{
			validate();
		}
		return config;
	}

	/**
	 * Disable the devices and LUN's that have been asked to be disabled on the
	 * other hosts, and send the changes to those hosts, saving them if
	 * shouldSave is set.
	 */
	private void disableSharedConfigurations(Device[] devices, LUN[] luns,
	                                         boolean disableDevices,
	                                         boolean disableLuns,
	                                         ShareMap map,
	                                         boolean shouldSave)
	{

		// Collects the other hosts from the map and, in their own real adapter lists, marks
		// matching devices unconfigured or matching LUNs disabled. It then posts one request per
		// collected host that carries all of that host's adapters. Hosts are deduplicated with
		// Vector.contains, so a host sharing several items still gets a single request.
		Host host = null;  // The host we are currently working with
		Vector otherHosts = new Vector(); // Other hosts that need to be updated
		Host[] hosts = null; // The hosts for a given device
		Vector adaptersVector = null; // The adapters
		Adapter adapter = null; // The adapters for the above hosts
		Device[] deviceList = null; 
		Device device = null; // The devices for the above adapters
		Object[] tempLunList;
		LUN lun = null;
		int operation = 0;
	    
		if (disableDevices)
		{
			// See which are the other hosts that will need to get updated
			for (int i = 0; i < devices.length; i++)
			{
				device = devices[i];
				hosts = map.getHostsForDevice(device);
				for (int j = 0; j < hosts.length; j++)
				{
					if (!otherHosts.contains(hosts[j]))
					{
						otherHosts.addElement(hosts[j]);
					}
				}
			}

			// Loop through all of the other hosts, updating them just as was
			// done for this host.
			for (int j = 0; j < otherHosts.size(); j++)
			{
				host = (Host)otherHosts.elementAt(j);

				// Work on the real adapter list of the host
				adaptersVector = host.getRealAdapterList();
				for (int k = 0; k < adaptersVector.size(); k++)
				{
					adapter = (Adapter)adaptersVector.elementAt(k);
					deviceList = adapter.getDeviceList();
					for (int i = 0; i < deviceList.length; i++)
					{
						device = deviceList[i];

						// Check to see if this device is in the list of devices
						// to be disabled
						for (int l = 0; l < devices.length; l++)
						{
							Device deviceDisable = devices[l];
							// Devices are matched across hosts by node name only, ignoring case.
							// Every port of that node on the other host is unconfigured, whichever
							// adapter sees it.
							if (deviceDisable.getNodeName().equalsIgnoreCase(device.getNodeName()))
							{
								// Disable the device
								device.setUnconfigured();
							}
						}
					}
				}
			}
		}
		if(disableLuns)
		{
			// LUN hosts are added to the same otherHosts vector. When both kinds are disabled, the
			// LUN pass also walks the hosts collected for devices.
			for (int i = 0; i < luns.length; i++)
			{
				hosts = map.getHostsForLun(luns[i]);
				for (int j = 0; j < hosts.length; j++)
				{
					if (!otherHosts.contains(hosts[j]))
					{
						otherHosts.addElement(hosts[j]);
					}
				}
			}

			// Loop through all of the other hosts, updating them just as was
			// done for this host.
			for (int j = 0; j < otherHosts.size(); j++)
			{
				host = (Host)otherHosts.elementAt(j);

				// Work on the real adapter list of the host
				adaptersVector = host.getRealAdapterList();
				for (int k = 0; k < adaptersVector.size(); k++)
				{
					adapter = (Adapter)adaptersVector.elementAt(k);
					deviceList = adapter.getDeviceList();
					for (int i = 0; i < deviceList.length; i++)
					{
						boolean bFoundDevice = false; // Having a device that contains the shared luns
						device = deviceList[i];
						Device checkDevice = null;
						// Check to see if device found contains the LUNs that are in the devices shared
						for(int f=0; f < luns.length; f++)
						{
							Device compareDevice = luns[f].getDevice();
							// A LUN is only disabled on a device whose node name and port name
							// both match the device of one of the given LUNs. Inside that device,
							// LUNs are matched by LUN number only.
							if (compareDevice.getNodeName().equalsIgnoreCase(device.getNodeName())
									&&  (compareDevice.getPortName().equalsIgnoreCase(device.getPortName())))
							{
								// Found the device that contains the LUN that was shared 
								bFoundDevice = true;
								break;
							}
						}
						// Once a device matches any given LUN's device, each LUN on it whose
						// number equals the number of any given LUN is disabled, even when that
						// number came from a LUN of a different device.
						if(bFoundDevice)
						{
							// Disable each of the shared LUNs.
							tempLunList = device.getLUNList();
							for (int l = 0; l < tempLunList.length; l++)
							{
								lun = (LUN)tempLunList[l];
								for (int m=0; m < luns.length; m++)
								{
									if (lun.getLun() == ((luns[m].getLun())))
									{
										// disable that LUN
										lun.setEnabled(false);
									}
								}
							}
						} // Found LUN that contains shares LUN
					}
				}
			}
		}
		
		/*
		 * Now that all possible changes have been made, send the changes
		 * over the wire to the other hosts, saving them to the configuration
		 * store if the user wants to.
		 */
		Adapter[] adapters = null;
		Vector tempVec = null;
		AdapterList adapList = null;
		for (int i = 0; i < otherHosts.size(); i++)
		{
			host = (Host)otherHosts.elementAt(i);
			adapters = host.getAdapterList();
			tempVec = new Vector();
			for (int j = 0; j < adapters.length; j++)
			{
				tempVec.addElement(adapters[j]);
			}
			// The request carries every adapter of the host's adapter array, converted by
			// Adapter.convertAdapterList; shouldSave picks the request code.
			adapList = Adapter.convertAdapterList(tempVec);
			if (shouldSave)
			{
				operation = 9;
			}
			else
			{
				operation = 10;
			}
			// Each request goes to a new ComTracker for its host, not to the status panel, so its
			// outcome does not pass through the wizard's response handler.
			Com com = new Com(new ComTracker(host),
			                  operation,
			                  1,
			                  adapList);
			                    
			// Set the password information if a password is required
			if (host.getSecurityContext() == null)
			{
				PasswordDialog dlg = new PasswordDialog(host,
				                                        MainFrame.instance(),
				                                        new StringBuffer().append(HBAConstants.getString("secure_check_title_")).append(host.getHostName()).toString(),
				                                        true,
				                                        adapList.value.security);
				dlg.setLocationRelativeTo(this);
				dlg.setVisible(true);
			}
			else
			{
				adapList.value.security = host.getSecurityContext();
			}
			
			// Check to see if they have qlDirect on the host first
			if (!host.isQLDirectPresent())
			{
				// See if the user wants to be alerted to no qlDirect
				// install
				if (Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true")))
				{
					JOptionPane.showMessageDialog(this,
				                                  new StringBuffer().append(HBAConstants.getString("qldirect_not_run_part1"))
				                                                    .append(host.getHostName())
				                                                    .append(HBAConstants.getString("qldirect_not_run_part2")).toString(),
	    		                                  HBAConstants.getString("Apply_Changes"),
	    		                                  JOptionPane.WARNING_MESSAGE);
				}
			}
			else if (!SupportedVersions.checkQLdirectVersion(host))
			{
				// Alert the user to an unsupported qlDirect version
				JOptionPane.showMessageDialog(this,
				                              new StringBuffer().append(HBAConstants.getString("qldirect_not_supported_part1"))
				                                                .append(host.getHostName())
				                                                .append(HBAConstants.getString("qldirect_not_supported_part2")).toString(),
	    		                              HBAConstants.getString("Apply_Changes"),
	    		                              JOptionPane.WARNING_MESSAGE);
			}
			else if (SupportedVersions.isMixedMiniportQlDirectVersions(host))
			{
				// Alert the user to mixed miniport and qlDirect versions
				JOptionPane.showMessageDialog(this,
				                              new StringBuffer().append(HBAConstants.getString("qldirect_mixed_part1"))
				                                                .append(host.getHostName())
				                                                .append(HBAConstants.getString("qldirect_mixed_part2")).toString(),
	    		                              HBAConstants.getString("Apply_Changes"),
	    		                              JOptionPane.WARNING_MESSAGE);
			}

			host.getCOM().postRequest(com);
		}
	}

	/**
	 * Same list rules as buildItems(), but for a given row. The combo editor calls it with the row
	 * being edited, which need not be the selected row.
	 */
	private void buildItems( int iIndex )
	{
		// Column 5 of the binding table yields the Device object itself, not a displayed value.
		m_Device = (Device) m_PersistListTable.getValueAt( iIndex, 5 );
		if( m_Device != null )
		{
			Trace.warn( "The device WWPN is:  " + m_Device.getPortName() +
				"." );
			if( m_Device.isBound() )
				Trace.warn( "The Device is Bound" );
			else
				Trace.warn( "The Device is Not Bound" );
		}

		if( m_Device != null && m_Device.isBound() && m_Device.isVisible() )
		{
			if( m_Host.isWindowsHost() )
			{
				int iBound = 0;
				Device device = null;
				for( int i = 0; i < m_Adapter.getRealDeviceList().size(); i++ )
				{
					device = (Device) m_Adapter.getRealDeviceList().elementAt( i );
					if( device.isVisible() && device.isBound() )
						iBound++;
				}
				// Items is replaced by a new array. The editor reads dialog.Items after this call,
				// so it sees the new list.
				this.Items = new String[iBound];
				for( int i = 0; i < iBound; i++ )
					this.Items[i] = new Integer( i ).toString();
			}
			else if( m_Host.isLinuxHost() )
			{
				int iTargetCount = 255;

				this.Items = new String[iTargetCount];
				for( int i = 0; i < iTargetCount; i++ )
				{
					int iTargetID = -1;
					Device[] devices = m_Adapter.getDeviceList();
					Device device = null;

					if( m_Host.isLinuxHost() )
					{
						for( int l = 0; l < devices.length; l++ )
						{
							device = devices[l];
							if( SupportedPlatforms.checkUnsupportedProduct( device.
								getProductId() ) )
								if( device.getTargetID() == i )
									iTargetID = i;
						}
					}

					if( iTargetID != -1 && i == iTargetID )
						this.Items[i] = "";
					else
						this.Items[i] = new Integer( i ).toString();
				}
			}
			else if( m_Host.isSolarisHost() )
			{
				int iTargetCount = 2048;

				this.Items = new String[iTargetCount];
				for( int i = 0; i < iTargetCount; i++ )
				{
					boolean bBoot = false;
					Device[] checkDevices = m_Adapter.getDeviceList();
					Device checkDevice = null;

					for( int k = 0; k < checkDevices.length; k++ )
					{
						checkDevice = checkDevices[k];
						if( ( checkDevice.getBootDeviceTargetID() == i ) &&
						( checkDevice.isBootDevice() ) )
						{
							bBoot = true;
						}
					}
					if( !bBoot )
						this.Items[i] = new Integer( i ).toString();
				}
			}
			else
			{
				int iTargetCount = 256;

				this.Items = new String[iTargetCount];
				for( int i = 0; i < iTargetCount; i++ )
				{
					boolean bBoot = false;
					Device[] checkDevices = m_Adapter.getDeviceList();
					Device checkDevice = null;

					for( int k = 0; k < checkDevices.length; k++ )
					{
						checkDevice = checkDevices[k];
						if( ( checkDevice.getTargetID() == i ) &&
						( checkDevice.isBootDevice() ) )
						{
							bBoot = true;
						}
					}
					if( !bBoot )
						this.Items[i] = new Integer( i ).toString();
				}
			}
		}
		else
			this.Items = new String[0];
	}

// ****************************************************************
// static class: ConfigWizardDialog.ConfigWizard
// ****************************************************************
	private class ConfigWizard extends JWizard
	{
		/**
		 * Used only to build the trace text of the ui request handlers.
		 */
		private final String CLASS_NAME = "ConfigWizard";

		/**
		 * Maps each step key to its help topic. It is filled at construction and read by
		 * uiRequestHelp with the key of the current step.
		 */
		private Hashtable m_htWizardHelp = null;

		/**
		 * Set by uiRequestCancel after the pending device changes are reverted; the dialog's
		 * isCanceled returns it.
		 */
		public boolean m_bUserCanceledOperation = false;

		/**
		 * Set by uiRequestFinish. It only records that the user finished; no settings are applied
		 * there.
		 */
		public boolean m_bUserFinishedOperation = false;

		private final ConfigWizardDialog dialog;

		/**
		 * The initial state must exist before any panel is built, because the panel constructors
		 * read dialog.m_Adapter, m_bFibreLite and m_FibreNVRAM. The first filtered adapter becomes
		 * current, and its NVRAM copy supplies the working values that later steps edit and
		 * compare.
		 */
		public ConfigWizard( ConfigWizardDialog dialog )
		{
			this.dialog = dialog;

			dialog.m_Adapter = (Adapter) dialog.m_AdapterVector.elementAt( 0 );
			dialog.m_bFibreLite = dialog.isFibreLiteAdapter( dialog.m_Adapter );
			// The status panel compares these working values with the adapter's getNVRAM() values
			// and copies them over only when they differ.
			dialog.m_FibreNVRAM = ( (FibreAdapter) dialog.m_Adapter )
				.getNVRAMCopy();

			add( "West", new WizardImage( SkinConstants.Config_WIZARD_IMAGE,
										  false ) );

			ConfigWizardDialog.ConfigWizardHBASelectionPanel
				selectionPanel = null;
			selectionPanel = new 
						ConfigWizardHBASelectionPanel(
						dialog );
			addPanel( dialog.WIZARD_HBA_SELECTION_PANEL, selectionPanel );
			addPanel( dialog.WIZARD_HBA_INFORMATION_PANEL,
					  new ConfigWizardDialog.ConfigWizardHBAInformationPanel( dialog ) );
			addPanel( dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL,
					  new ConfigWizardDialog.ConfigWizardHBAConnectionSettingsPanel( dialog ) );
				  
			// The binding panel is registered only for non-Novell hosts. The setNext chains below
			// never link to it on such hosts, because their conditions include the same Novell
			// test.
			if( dialog.m_Host.getOSType().indexOf( "Novell" ) == -1 )
				addPanel( dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL,
						  new ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel( dialog ) );
			addPanel( dialog.WIZARD_HBA_CONFIRM_PANEL,
					  new ConfigWizardDialog.ConfigWizardConfirmationPanel( dialog ) );
			addPanel( dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL,
					  new ConfigWizardDialog.ConfigWizardConfigurationStatusPanel( dialog ) );
			addPanel( dialog.WIZARD_HBA_FINISH_PANEL,
					  new ConfigWizardDialog.ConfigWizardFinishPanel( dialog ) );
			setFirst();

			getManager().setNext( dialog.WIZARD_HBA_SELECTION_PANEL, dialog.WIZARD_HBA_INFORMATION_PANEL );
			getManager().setNext( dialog.WIZARD_HBA_INFORMATION_PANEL, dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL );

			// The binding step is linked only for non-Novell hosts whose current adapter fails
			// both driver-version checks; otherwise connection settings lead straight to the
			// confirm step. The information panel repeats this decision in componentShown, because
			// the current adapter may change.
			if( ( dialog.m_Host.getOSType().indexOf( "Novell" ) == -1 ) && 
				 !SupportedVersions.isQLCDriverVersion( dialog.m_Host, dialog.m_Adapter ) &&
				 !SupportedVersions.isLinuxIOCTLModuleDriverVersion( dialog.m_Host, dialog.m_Adapter ) )
			{
				getManager().setNext( dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL );
				getManager().setNext( dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, dialog.WIZARD_HBA_CONFIRM_PANEL );
			}
			else
				getManager().setNext( dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, dialog.WIZARD_HBA_CONFIRM_PANEL );

			getManager().setNext( dialog.WIZARD_HBA_CONFIRM_PANEL, dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL );
			getManager().setNext( dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL, dialog.WIZARD_HBA_FINISH_PANEL );
			// Setting the null key as successor ends the chain after the finish step.
			getManager().setNext( dialog.WIZARD_HBA_FINISH_PANEL, dialog.WIZARD_NULL_PANEL );

			// Every panel writes the current adapter under this key, so the wizard model always
			// holds the adapter the steps display.
			getModel().setValue( "deviceReplacement.info.CurrentAdapter",
								 dialog.m_Adapter );
			// This may make a different, still unconfigured adapter current after the panels were
			// built for element 0. The panels pick up the change in componentShown.
			selectionPanel.findAndSelectNextUnconfig();

			// Each step's help topic is a property override when one is set, otherwise the default
			// topic constant. The binding step gets an entry even on hosts where it is not
			// registered.
			m_htWizardHelp = new Hashtable();
			String configSelection = null;
			if( (configSelection = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_selection" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_SELECTION_PANEL, HBAConstants.
					getString( "QMSJ_HELP_CONFIG_WIZARD_SELECTION" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_SELECTION_PANEL, configSelection );

			String configInfo = null;
			if( (configInfo = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_info" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_INFORMATION_PANEL, HBAConstants.
					getString( "QMSJ_HELP_CONFIG_WIZARD_INFORMATION" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_INFORMATION_PANEL, configInfo );

			String configSettings = null;
			if( (configSettings = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_settings" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, HBAConstants.
					getString( "QMSJ_HELP_CONFIG_WIZARD_CONNECTION_SETTINGS" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, configSettings );

			String configPersistent = null;
			if( (configPersistent = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_persistent_binding" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL,
									HBAConstants.getString(
				"QMSJ_HELP_CONFIG_WIZARD_TARGET_PERSISTENT_BINDING" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, configPersistent );

			String configConfirm = null;
			if( (configConfirm = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_confirm" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_CONFIRM_PANEL, HBAConstants.
					getString( "QMSJ_HELP_CONFIG_WIZARD_CONFIRM" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_CONFIRM_PANEL, configConfirm );

			String configStatus = null;
			if( (configStatus = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_status" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL,
									HBAConstants.getString(
				"QMSJ_HELP_CONFIG_WIZARD_CONFIGURATION_STATUS" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL, configStatus );

			String configFinish = null;
			if( (configFinish = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_finish" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_FINISH_PANEL, HBAConstants.
					getString( "QMSJ_HELP_CONFIG_WIZARD_FINISH" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_FINISH_PANEL, configFinish );
			// Published last, so the information panel sees a non-null wizard only after every
			// step is registered and chained.
			dialog.m_Wizard = this;
		}

		public boolean isCanceled()
		{
			return m_bUserCanceledOperation;
		}

		public boolean isFinished()
		{
			return m_bUserFinishedOperation;
		}

		protected void uiRequestFinish()
		{
			// Only records the finish. Nothing is sent or applied here; the status step handled
			// the requests.
			String strTrace = CLASS_NAME + ".uiRequestFinish";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			m_bUserFinishedOperation = true;

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}

		protected void uiRequestCancel()
		{
			String strTrace = CLASS_NAME + ".uiRequestCancel";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			// Reverts the pending changes of every device on every real host adapter, not only the
			// current one. Configuration, binding and LUN mask changes are cancelled, and each
			// pending target ID is set back to the device's current target. The NVRAM working copy
			// is not touched.
			Vector adapterList = dialog.m_Host.getRealAdapterList();
			Vector deviceList = null;
			Device device = null;
			Adapter adapter = null;

			for( int j = 0; j < adapterList.size(); j++ )
			{
				adapter = (Adapter) adapterList.elementAt( j );
				deviceList = adapter.getRealDeviceList();
				for( int k = 0; k < deviceList.size(); k++ )
				{
					device = (Device) deviceList.elementAt( k );
					device.cancelDeviceConfiguration();
					device.cancelBind();
					device.cancelLUNMask();
					// Resetting the target ID makes getTargetID equal getTarget again, which is
					// the condition the status panel uses to spot a pending target change.
					device.setTargetID( device.getTarget() );
				}
			}

			m_bUserCanceledOperation = true;

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}

		protected void uiRequestHelp()
		{
			String strTrace = CLASS_NAME + ".uiRequestHelp";
			String strCurrentPanel = null;
			String strHelpTopic = null;
			QMSJHelp help = null;

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			help = new QMSJHelp();

			// When the help system is not ready, nothing is shown and the user gets no message.
			if( help.isReady() )
			{
				strCurrentPanel = this.getManager().getCurrent();

				// The topic comes from the table entry for the current step key. A failed display
				// is logged and reported in an error dialog.
				if( !help.displayTopic( HBATreeControl.instance().
					getTreeName(), (String) m_htWizardHelp.get( strCurrentPanel ) ) )
				{
					Trace.warn( "Unable to display topic:  "
						+ (String) m_htWizardHelp.get( strCurrentPanel ) + "." );

					JOptionPane.showMessageDialog( this,
												   HBAConstants.getString( "Topic_Not_Displayed" ),
												   HBAConstants.getString( "Online_Help_Topic" ),
												   JOptionPane.ERROR_MESSAGE );
				}
			}

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
			return;
		}

	} // end of ConfigWizard inner class

// ****************************************************************
// static class: ConfigWizardDialog.ConfigWizardFinishPanel
// ****************************************************************

	public static class ConfigWizardFinishPanel extends WizardPanel
		implements ComponentListener
	{
		/**
		 * Final step. It chooses its closing text from the dialog's change flags and, when shown,
		 * offers to start over with another unconfigured adapter.
		 */
		private final String CLASS_NAME = "ConfigWizardFinishPanel";
		private JTextArea m_Area = null;

		private final ConfigWizardDialog dialog;

		public ConfigWizardFinishPanel( ConfigWizardDialog dialog )
		{
			super( HBAConstants.getString( "ConfigWizardHBAFinishPanelHeader" ), "" );
			this.dialog = dialog;

			m_Area = new JTextArea();

			// At construction no request has run yet, so the flags still hold false and the
			// no-change text is set; componentShown recomputes the text. With changes, a
			// persistent change picks the Solaris, Linux or general text, and without one the
			// Solaris text key is used.
			if( dialog.m_bChangesMade )
			{
				if( dialog.m_bPersistentChange )
					if( dialog.m_Host.isSolarisHost() )
						m_Area.setText( HBAConstants.getString(
							"ConfigWizardFinishPanelTextSolaris" ) );
					else if( dialog.m_Host.isLinuxHost() )
						m_Area.setText( HBAConstants.getString(
							"ConfigWizardFinishPanelTextLinux" ) );
					else
						m_Area.setText( HBAConstants.getString(
							"ConfigWizardFinishPanelText" ) );
				else
					m_Area.setText( HBAConstants.getString(
						"ConfigWizardFinishPanelTextSolaris" ) );
			} else
				m_Area.setText( HBAConstants.getString(
					"ConfigWizardFinishPanelTextNoChange" ) );
			m_Area.setEditable( false );
			m_Area.setBorder( null );
			m_Area.setBackground( this.getBackground() );

			add( "Center", m_Area );
			// Forward only: this step offers neither going back nor cancelling.
			canMoveForward = true;
			canMoveBackward = false;
			hideCancel = true;

			this.addComponentListener( this );
		}

		public boolean isAnotherUnconfigHBA()
		{
			// Returns true at the first adapter in the filtered vector that has no bound device
			// and whose configured value is missing or false. On Novell hosts bound devices are
			// ignored, so only the configured value decides. The adapter just configured was
			// marked true by the status step, so it is skipped.
			int iIndex = 0;
			boolean bFound = false;
			boolean bBoundFound = false;
			Adapter adapter = null;
			Vector devices = null;
			Device device = null;
			Host host = null;
			String valueString = null;

			for( int i = 0; i < dialog.m_AdapterVector.size(); i++ )
			{
				adapter = (Adapter) dialog.m_AdapterVector.elementAt( i );
				bBoundFound = false;
				devices = adapter.getRealDeviceList();

				for( int j = 0; j < devices.size(); j++ )
				{
					device = (Device) devices.elementAt( j );
					if( device.isBound() )
					{
						bBoundFound = true;
						break;
					}
				}

				if( adapter instanceof FibreAdapter )
					host = ( (FibreAdapter) adapter ).getHost();
				if( ( host != null ) && ( host.isNovellHost() ) )
					bBoundFound = false;

				if( !bBoundFound )
				{
					valueString = null;
					valueString = dialog.getConfiguredString( adapter );
					// Prints the raw configured value of each checked adapter for tracing.
					System.out.println( "Got the value of:  " + valueString + "." );	
					if( ( valueString == null ) ||
						( valueString.equalsIgnoreCase( "false" ) ) )
					{
						bFound = true;
						iIndex = i;
						return bFound;
					}
				}
			}
			return bFound;
		}

		public void askConfigureNextHBA()
		{
			// Asks only when there is more than one adapter and another one still needs
			// configuring.
			if( ( dialog.m_AdapterVector.size() > 1 ) && ( isAnotherUnconfigHBA() ) )
			{
				int iStatus = JOptionPane.showConfirmDialog( this,
					"Would you like to configure another HBA?",
											 "HBA Configuration Status",
											 JOptionPane.OK_CANCEL_OPTION,
											 JOptionPane.QUESTION_MESSAGE );
				// The dialog is built with OK and Cancel, and OK's result equals YES_OPTION. OK
				// therefore jumps back to the selection step, whose componentShown selects the
				// next unconfigured adapter.
				if( iStatus == JOptionPane.YES_OPTION )
					dialog.m_ConfigWizard.getNav().
						setPanel( dialog.WIZARD_HBA_SELECTION_PANEL );
			}
		}

		public void componentHidden( ComponentEvent e )
		{}

		public void componentMoved( ComponentEvent e )
		{}

		public void componentShown( ComponentEvent e )
		{
			// Runs each time the finish step appears. The text reflects the flags set by the
			// latest status step, and the prompt for another adapter follows right away.
			canMoveBackward = false;

			getDataModel().setValue( "deviceReplacement.info.CurrentAdapter",
									 dialog.m_Adapter );
			if( dialog.m_bChangesMade )
			{
				if( dialog.m_bPersistentChange )
					if( dialog.m_Host.isSolarisHost() )
						m_Area.setText( HBAConstants.getString(
							"ConfigWizardFinishPanelTextSolaris" ) );
					else if( dialog.m_Host.isLinuxHost() )
						m_Area.setText( HBAConstants.getString(
							"ConfigWizardFinishPanelTextLinux" ) );
					else
						m_Area.setText( HBAConstants.getString(
							"ConfigWizardFinishPanelText" ) );
				else
					m_Area.setText( HBAConstants.getString(
						"ConfigWizardFinishPanelTextSolaris" ) );
			} else
				m_Area.setText( HBAConstants.getString(
					"ConfigWizardFinishPanelTextNoChange" ) );

			askConfigureNextHBA();
		}

		public void componentResized( ComponentEvent e )
		{
			String strTrace = CLASS_NAME + ".componentResized";

			Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

			validate();

			Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + "." );
		}

	} //	end of ConfigWizardFinishPanel inner class

//***************************************************************
//	Class lookup helper
//***************************************************************
	static Class class$( String className )
	{
		// Loads a class by name for the lazily filled static Class caches. A missing class becomes
		// NoClassDefFoundError, so callers need no checked exception handling.
		try
		{
			return Class.forName( className );
		} catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

/**
 * Status step. When shown, it compares the working NVRAM values and the current adapter's pending
 * device changes with the applied ones, posts an NVRAM update and a target persistent update as
 * needed, and reports each result in its text area. Forward navigation is blocked while a request
 * is outstanding and released by response().
 */
public static class ConfigWizardConfigurationStatusPanel extends WizardPanel 
implements ComponentListener, ComResponse
{


	private final String CLASS_NAME =
		"ConfigWizardConfigurationStatusPanel";
	private AdapterInfoTopPanel m_HeaderPanel = null;
	private JTextArea m_StatusArea = null;
	private String m_StatusString = null;

	private Vector m_AdapterList;

	/**
	 * Bordered holder of the header; componentShown swaps a fresh header into it for the current
	 * adapter.
	 */
	JPanel north = null;

	final ConfigWizardDialog dialog;
	public  ConfigWizardConfigurationStatusPanel(
			   ConfigWizardDialog dialog								 )
	{
			super(HBAConstants.getString(
				"ConfigWizardHBAConfigurationStatusPanelHeader"), null);
       this.dialog=dialog;
       m_AdapterList = dialog.m_Host.getRealAdapterList();
		// Let's pop up our top status panel info
		m_HeaderPanel = new AdapterInfoTopPanel(
						     dialog.m_Adapter.isSCSIAdapter(), true,
				     ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter(),
                    ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter() );
		m_HeaderPanel.setHostName(dialog.m_Host.getHostName());

		if(dialog.m_Adapter.isSCSIAdapter())
		{
			m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(
				dialog.m_Adapter.getRealPortNumber() + "",
			   ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
		}
		else
		{
			m_HeaderPanel.setPort(
				dialog.m_Adapter.getRealPortNumber() + "",
			   ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());

			m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
				m_HeaderPanel.setPortName(
					((FibreAdapter)dialog.m_Adapter).getPortName() );
		    m_HeaderPanel.setNodeName(
			 	((FibreAdapter)dialog.m_Adapter).getNodeName() );
		    m_HeaderPanel.setPortID(
			 	((FibreAdapter)dialog.m_Adapter).getPortID() );
            if( ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter() ) {
                m_HeaderPanel.setMAC(((FibreAdapter)dialog.m_Adapter).getFCoEMAC());
            }
		}


		// cont holds the bordered header in a single-cell grid at the top. The status text area
		// sits in a scroll pane below it.
		JPanel cont = new JPanel();
		north = new JPanel();
		JPanel filer = new JPanel();
		JTextArea filerTextArea = new JTextArea("\n");
		filer.add(filerTextArea);
		cont.setLayout(new GridLayout(1,1));
		cont.add(north);

	    north.setBorder(new BevelBorder(BevelBorder.RAISED,
			              Color.darkGray, Color.lightGray, Color.white, Color.white));
	    north.add(m_HeaderPanel);

		JPanel center = new JPanel();
		JPanel spacer = new JPanel();
		//Let's make our status text area
		 m_StatusArea = new JTextArea("");
		 m_StatusArea.setEditable(false);
		 m_StatusArea.setBackground(getBackground());
	   JScrollPane scrollPane = new JScrollPane(m_StatusArea);

		 center.setLayout(new BorderLayout());
		 center.add(cont, BorderLayout.NORTH);
		 center.add(scrollPane, BorderLayout.CENTER);


	   add(BorderLayout.CENTER, center);
	   // componentShown, which posts the requests, is driven by component events of the center
	   // panel, not of this step itself.
	   center.addComponentListener(this);

	} //ConfigWizardConfigurationStatusPanel

	public void CancelFibreNVRAMConfiguration ()
	{
		// Restores data rate and connection option in both the working copy and the adapter's
		// NVRAM from the values saved just before posting, so both the next comparison and the
		// display start from the old values. Nothing changes when the adapter has no NVRAM.
		FibreNVRAM nvram =
			((FibreAdapter)dialog.m_Adapter).getNVRAM();
		if(nvram != null)
		{
			dialog.m_FibreNVRAM.ext.iDataRate = dialog.m_PreviousFibreNVRAM.ext.iDataRate;
			nvram.ext.iDataRate = dialog.m_PreviousFibreNVRAM.ext.iDataRate;

			dialog.m_FibreNVRAM.ext.iP2P = dialog.m_PreviousFibreNVRAM.ext.iP2P;
			nvram.ext.iP2P = dialog.m_PreviousFibreNVRAM.ext.iP2P;
		}
	}

	public void CancelConfiguration ()
	{
		// Same revert as the wizard's cancel handler, applied to every device of every real
		// adapter after a persistent update fails.
		Vector adapterList = dialog.m_Host.getRealAdapterList();
		Adapter adapter = null;
		for (int j=0; j < adapterList.size(); j++)
		{
			adapter =
				(Adapter)adapterList.elementAt(j);
			Vector deviceList = adapter.getRealDeviceList();
			Device device = null;
			for (int k=0; k < deviceList.size(); k++)
			{
				device=(Device)deviceList.elementAt(k);
				device.cancelDeviceConfiguration();
				device.cancelBind();
				device.cancelLUNMask();
				// Reset the target ID to the current target.
				device.setTargetID(device.getTarget() );
			}
		}
	}

	/**
	 * Handles the result of a posted Com request.
	 */
	public void response(
		Com com)
	{
		// Called with a finished request: request 9 carries the target persistent update, request
		// 15 the NVRAM sequence update. Every branch sets canMoveForward so the user can leave the
		// step whatever the outcome. Failures revert the pending values of the failed request, and
		// a bad password also clears the host's security context so the next request prompts
		// again.
		if ((com.getErrorCode() == 0) &&
			(com.getOutputObject() != null))
		{
			switch (com.getRequest())
			{
				case 9: // update of target persistent data
					PStatus status = (PStatus)com.getOutputObject();

					if (status.value != null) // Check the status structure pointer
					{
						if (ComUtil.isGoodStatus(status.value)) //Update worked
						{
							// Both flags feed the finish step's text choice.
							dialog.m_bChangesMade = true;
							dialog.m_bPersistentChange = true;
                            if (dialog.m_Host.getOSType().indexOf("Linux") != -1) {
                                // The saved message depends on the host: Linux gets its own text,
                                // Solaris with the reserved good status gets the dynamic save-only
                                // text, and every other host gets the general text.
                                m_StatusArea.append(HBAConstants.getString("saved_config_msg_linux"));
                            } else if ( dialog.m_Host.isSolarisHost() &&
                                ComUtil.isReservedGoodStatus(status.value) ) {
                                m_StatusArea.append(HBAConstants.getString("config_applied_save_only_msg_solaris_dynamic"));
                            } else {
                                m_StatusArea.append(HBAConstants.getString("saved_config_msg"));
                            }

							// Marking the adapter configured makes the selection and finish steps
							// move on to another adapter next time.
							dialog.setConfiguredString(dialog.m_Adapter);
							Vector adapterList = dialog.m_Host.getRealAdapterList();
							Adapter adapter = null;
							for (int j=0; j < adapterList.size(); j++)
							{
								adapter =
									(Adapter)adapterList.elementAt(j);
								Vector deviceList = adapter.getRealDeviceList();
								Device device = null;
								for (int k=0; k < deviceList.size(); k++)
								{
									device=(Device)deviceList.elementAt(k);
									// Pending multipath, LUN mask, binding and target ID values
									// become the applied values on every device of every real
									// adapter.
									device.applyNewMultiPathControl();
									device.applyLUNMask();
									device.applyBind();


									device.applyNewTargetID();
								}
							}
							canMoveForward = true;
							getDataModel().setValue(
								  "deviceReplacement.info.CurrentAdapter",
										dialog.m_Adapter);
							// Queued with invokeLater, so the button refresh runs on the Swing
							// event thread after this handler returns, when canMoveForward is
							// already true.
							SwingUtilities.invokeLater( new  Runnable() {
									public  void  run () {
										getForm().resetNavigationButtons();
									}
								} );
						}

						else
	                	if (status.value.iStatus == -3) //failed on bad password
						{
								// Clearing the context means the next posted request shows the
								// password dialog again instead of reusing the rejected
								// credentials.
								dialog.m_Host.setSecurityContext(null);
								// And not just for this adapter but any other that maybe
								// changed!
								CancelConfiguration();
								canMoveForward = true;
								getDataModel().setValue(
									"deviceReplacement.info.CurrentAdapter",
									dialog.m_Adapter);
								m_StatusArea.append(
									"Update of target persistent failed.\n");
								m_StatusArea.append(
									HBAConstants.getString(
											  "save_failed_bad_pwd"));
							Trace.warn("Com request "+com.getRequest()+" Failed.");
						}
						else //failed with other errors than bad password
						{
							CancelConfiguration();
							canMoveForward = true;
							getDataModel().setValue(
								"deviceReplacement.info.CurrentAdapter",
								dialog.m_Adapter);
							m_StatusArea.append(
								"Update of target persistent failed.\n");
							m_StatusArea.append(
								HBAConstants.getString(
									  "save_config_failed_msg"));
							Trace.warn("Com request "+com.getRequest()+" Failed.");
						}
					}
					else //the status structure pointer is null!!!
					{
							CancelConfiguration();
							canMoveForward = true;
							getDataModel().setValue(
								"deviceReplacement.info.CurrentAdapter",
								dialog.m_Adapter);
							m_StatusArea.append(
								"Update of target persistent failed.\n");
							Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
					}
					break;
				case 15: // NVRAM sequence update
					PNVRAMSequence sequence = (PNVRAMSequence)com.getOutputObject();

					if (sequence.value != null)
					{
						if (ComUtil.isGoodStatus(sequence.value.status))
						{
							dialog.m_bChangesMade = true;
							FibreNVRAM nvram =
								((FibreAdapter)dialog.m_Adapter).getNVRAM();
							// The sequence number returned in the response is copied into the
							// adapter's NVRAM, so a later NVRAM update is built from the current
							// number.
							nvram.iSequenceNumber = sequence.value.iSequenceNumber;

							dialog.setConfiguredString(dialog.m_Adapter);
							m_StatusArea.append(
								"Update of connection mode and/or data rate succeeded.\n");
							canMoveForward = true;
							getDataModel().setValue(
								"deviceReplacement.info.CurrentAdapter",
								dialog.m_Adapter);
						}
						else if (sequence.value.status.iStatus == -3) //failed on bad password
						{
								dialog.m_Host.setSecurityContext(null);
								CancelFibreNVRAMConfiguration();
								canMoveForward = true;
								getDataModel().setValue(
                                "deviceReplacement.info.CurrentAdapter",
                                dialog.m_Adapter);
								m_StatusArea.append(
									"Update of connection mode and/or data rate failed.\n");
								m_StatusArea.append(
									HBAConstants.getString(
											  "fibre_nvram_unable_to_save"));
							Trace.warn("Com request "+com.getRequest()+" Failed.");
						}
						else
						{
							CancelFibreNVRAMConfiguration();
							canMoveForward = true;
							getDataModel().setValue(
								"deviceReplacement.info.CurrentAdapter",
								dialog.m_Adapter);
							m_StatusArea.append(
								"Update of connection mode and/or data rate failed.\n");
							m_StatusArea.append(
								HBAConstants.getString(
								 "Unable_to_save_NVRAM_"));
							Trace.warn("Com request "+com.getRequest()+" Failed.");
						}
					}
					else //sequence pointer is null
					{
						CancelFibreNVRAMConfiguration();
						canMoveForward = true;
						getDataModel().setValue(
							"deviceReplacement.info.CurrentAdapter",
							dialog.m_Adapter);
						m_StatusArea.append(
							"Update of connection mode and/or data rate failed.\n");
						m_StatusArea.append(
							"Com request " + com.getRequest()+ " Failed with no data returned.");
						Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
					}
					break;

                default:
                    // Any other request code just releases navigation; no state changes.
                    canMoveForward = true;
                    getDataModel().setValue(
					"deviceReplacement.info.CurrentAdapter",
							dialog.m_Adapter);
                    Trace.warn(HBAConstants.getString("Unhandled_Com"));
                    break;
               }
		} //First IF good com and not a null output object pointer
		else
		{
			// The pending values of the request that was not applied are restored.
			if (com.getRequest() == 15)
				CancelFibreNVRAMConfiguration();
			else if (com.getRequest() == 9)
				CancelConfiguration();
			// The rollback above depends on the request code, but forward navigation is released
			// for every failed request.
			canMoveForward = true;
			getDataModel().setValue(
				  "deviceReplacement.info.CurrentAdapter",
				   dialog.m_Adapter);
			m_StatusArea.append(
				"Update of connection mode and/or data rate failed.\n");
			m_StatusArea.append(HBAConstants.getString("NVRAM_Operation"));
			if (com.getErrorCode () != 0)
			{
				Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+ com.getErrorCode() +".");
			}

			if (com.getOutputObject() == null)
			{
				Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
			}
		}
	}

	 public void componentHidden( ComponentEvent e  )
	 {

	 }

	 public void componentMoved( ComponentEvent e  )
	 {

	 }

	 public void componentResized( ComponentEvent e  )
	 {

	 }

	 public void componentShown( ComponentEvent e  )
	 {

		 // Rebuilds the header for the current adapter, then decides which requests are needed. An
		 // NVRAM update is needed when data rate or connection option differ between the working
		 // copy and the adapter's NVRAM. A persistent update is needed when any device of the
		 // current adapter has new binding data or a target ID that differs from its current
		 // target.
		 final String strTrace = "ConfigWizardConfigurationStatusPanel.componentShown";
		 Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");
		 // The old header is removed and a new one added, so a different current adapter is shown
		 // with its own flags and details.
		 north.remove(m_HeaderPanel);
		m_HeaderPanel = new AdapterInfoTopPanel(
					     dialog.m_Adapter.isSCSIAdapter(), true,
				     ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter(),
                    ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter() );
		north.add(m_HeaderPanel);
		m_HeaderPanel.setHostName(dialog.m_Host.getHostName());

		if(dialog.m_Adapter.isSCSIAdapter())
		{
			m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(
				dialog.m_Adapter.getRealPortNumber() + "",
			   ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
		}
		else
		{

			m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(
				dialog.m_Adapter.getRealPortNumber() + "",
			   ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());

			m_HeaderPanel.setPortName(
				((FibreAdapter)dialog.m_Adapter).getPortName() );
            m_HeaderPanel.setNodeName(
			 	((FibreAdapter)dialog.m_Adapter).getNodeName() );
			m_HeaderPanel.setPortID(
				((FibreAdapter)dialog.m_Adapter).getPortID() );
            if( ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter() ) {
                m_HeaderPanel.setMAC(((FibreAdapter)dialog.m_Adapter).getFCoEMAC());
            }
		}

		repaint();
		Adapter adapter = dialog.m_Adapter;

		FibreNVRAM  nvram = ((FibreAdapter)adapter).getNVRAM();
		boolean bNeedUpdate = false;
		boolean bAskedPassword = false;
		boolean bPersistentNeedUpdate = false;

		if ((nvram.ext.iDataRate != dialog.m_FibreNVRAM.ext.iDataRate ) ||
			(nvram.ext.iP2P != dialog.m_FibreNVRAM.ext.iP2P))
		{
				  bNeedUpdate = true;
		}

		/*
		   Check whether any device of this adapter has new persistent
		   binding data or a new target ID.
	   */
		Device checkDevice = null;
		for (int i=0; i < dialog.m_Adapter.getRealDeviceList().size(); i++)
		{
			checkDevice = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(i);
				if (checkDevice.hasNewBind())
				{
					Trace.warn("Change:  Has new Persistent Binding Data");
					bPersistentNeedUpdate = true;
					break;
				}
				else
					if (checkDevice.getTargetID() != checkDevice.getTarget())
					{
						Trace.warn("Change:  Has new Target ID");
						bPersistentNeedUpdate = true;
						break;
					}
		}

		// The text area is cleared on every showing, so only the messages of this pass remain.
		m_StatusArea.setText("");

		if (bNeedUpdate)
		{
			// Before posting, the adapter's values are saved into m_PreviousFibreNVRAM and
			// replaced by the working values. The request thus carries the new settings, and a
			// failure can restore the old ones.
			nvram.iAdapterNumber = dialog.m_Adapter.getAdapterNumber();
			nvram.iSequenceNumber = nvram.iSequenceNumber ;
			dialog.m_PreviousFibreNVRAM.ext.iDataRate =
				nvram.ext.iDataRate;
			dialog.m_PreviousFibreNVRAM.ext.iP2P =
				nvram.ext.iP2P;
			nvram.ext.iDataRate = dialog.m_FibreNVRAM.ext.iDataRate;
			nvram.ext.iP2P = dialog.m_FibreNVRAM.ext.iP2P;

			Com com = new Com (this, 15,
								 2, nvram);

			// Without a security context the password dialog fills the NVRAM's security structure;
			// otherwise the host context is reused. Either way bAskedPassword is set, which lets
			// the persistent update copy the password from this structure.
			if (dialog.m_Host.getSecurityContext()==null)
			{
				PasswordDialog dlg = new PasswordDialog(
					dialog.m_Host, MainFrame.instance(),
					HBAConstants.getString("secure_check_title"),true,
					nvram.security);
				dlg.setLocationRelativeTo(this);

				dlg.setVisible(true);
			}
			else
				nvram.security = dialog.m_Host.getSecurityContext();
	        bAskedPassword = true;

	        // Forward stays blocked until response() handles the posted request.
	        canMoveForward = false;
	        getDataModel().setValue(
	                      "deviceReplacement.info.CurrentAdapter",
	                       dialog.m_Adapter);

            // When the adapter is not enabled, no request is posted, so the NVRAM values are
            // restored and forward navigation is allowed again.
            if (dialog.isAdapterEnabled(dialog.m_Adapter)) {
    			dialog.m_Host.getCOM().postRequest(com);
                m_StatusArea.append("Issuing the update of the connection mode and data rate.\n");

            } else {
                CancelFibreNVRAMConfiguration();
                canMoveForward = true;
                getDataModel().setValue(
                              "deviceReplacement.info.CurrentAdapter",
                               dialog.m_Adapter);
                m_StatusArea.append("Skipped the NVRAM update due to the adapter not being enabled/supported.\n");
            }

		}
		else
		{
			// Only this message appears when the working copy matches the adapter's NVRAM.
			m_StatusArea.append(
			"No changes of the connection mode and/or data rate detected.\n");
		}

		// Novell hosts, QLC drivers and Linux IOCTL module drivers do not use this update persistent option
		if (dialog.m_Host.getOSType().indexOf("Novell") == -1 &&
            !SupportedVersions.isQLCDriverVersion(dialog.m_Host,dialog.m_Adapter) &&
            !SupportedVersions.isLinuxIOCTLModuleDriverVersion(dialog.m_Host,dialog.m_Adapter) )
		{
		// The persistent update needs the share policy's consent. shouldConfigure(true) may show
		// warnings, and it may disable shared items on other hosts with saving requested. When it
		// refuses, nothing is posted.
		if (bPersistentNeedUpdate)
		{
			  if (dialog.shouldConfigure(true))
				{

						Vector adapterVector  = new Vector();
                        adapterVector  = dialog.m_Host.getRealAdapterList();

                        Vector tempVec = new Vector();
                        for (int j=0;j<(adapterVector.size());j++)
                        {
                            // Adapters that match the driver-version check that removes the
                            // binding step are left out of the request.
                            if (SupportedVersions.isQLCDriverVersion(dialog.m_Host,(Adapter)adapterVector.elementAt(j)) == false) {
                                tempVec.addElement( (Adapter)adapterVector.elementAt(j) );
                            }
                        }
                        AdapterList remoteAdapterList = Adapter.convertAdapterList(tempVec);

						Com com = new Com(this ,9 , 1,
										    remoteAdapterList);

						/* The password was already given for the Fibre NVRAM update,
							so reuse it here.
						*/
						if (bAskedPassword)
						{
							// Copies the password bytes used for the NVRAM update into the new
							// request's security structure, so the user is not asked twice. The
							// copy length is that of the NVRAM password array.
							System.arraycopy (nvram.security.acPassword, 0,
							remoteAdapterList.value.security.acPassword, 0,
							nvram.security.acPassword.length);
						}
						// Ask for the password only if no security context is set yet.
						else if (dialog.m_Host.getSecurityContext()==null)
						{
							PasswordDialog dlg = new PasswordDialog(dialog.m_Host, MainFrame.instance(),HBAConstants.getString("secure_check_title"),true,remoteAdapterList.value.security);
							dlg.setLocationRelativeTo(this);
							dlg.setVisible(true);
						}
						else
							remoteAdapterList.value.security = dialog.m_Host.getSecurityContext();



						// Forward stays blocked until response() handles this request.
						canMoveForward = false;
						getDataModel().setValue("deviceReplacement.info.CurrentAdapter",adapter);
						dialog.m_Host.getCOM().postRequest(com);
					   m_StatusArea.append(
					   	  "Issuing the update of the target persistent data.\n");
				}
		} //Check for change to persistent binding
		else
		{
					// No persistent change for this adapter, so the finish step uses its
					// no-persistent text branch.
					dialog.m_bPersistentChange = false;

					m_StatusArea.append(
					"No changes of target persistent data detected.\n");
		}
		}
		else
		{
			// Hosts and drivers without binding support never post a persistent update, so only
			// the NVRAM check counts below.
			bPersistentNeedUpdate = false;
		}

		if (bPersistentNeedUpdate == false && bNeedUpdate == false)
		{
			// Nothing needed posting. The adapter is still marked configured, so reaching this
			// step counts as configuring it even without changes.
			dialog.m_bChangesMade = false;
			String searchString=null;
			dialog.setConfiguredString(dialog.m_Adapter);
			canMoveForward = true;
			getDataModel().setValue("deviceReplacement.info.CurrentAdapter",adapter);
		}


		validate();
		Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");
	} // componentShown

} // ConfigWizardConfigurationStatusPanel subclass

/**
 * Confirm step. It shows a plain-text summary of the settings about to be applied and can save
 * that text to a file. As an inner class it reads m_Adapter, m_Host, m_FibreNVRAM and m_bFibreLite
 * of the enclosing dialog directly.
 */
public class ConfigWizardConfirmationPanel extends WizardPanel
		  implements ComponentListener
{
	private final String CLASS_NAME = "ConfigWizardConfirmationPanel";
	private AdapterInfoTopPanel m_HeaderPanel = null;
	private JTextArea
		m_Area = null, m_ConfirmArea = null;
	private String m_ConfirmString;
	private JButton m_SaveButton;
	JPanel
		north = null;

	private final ConfigWizardDialog dialog;

        final void savePressed() {
            // Writes the summary to a file the user picks. The chooser result is checked, the
            // suffix enforced and overwriting confirmed before anything is written. Each newline
            // becomes the platform line separator, and getBytes() encodes the text with the
            // platform default charset. A write exception shows an error message, and the streams
            // are closed again in finally, where close errors are ignored.
            boolean bContinue = true;
            File tFileToWrite = null;

            // Get the file from the user
            tFileToWrite = getFileFromUser();
            if (tFileToWrite != null) {
                // Make sure this is a valid file by checking the extension
                tFileToWrite = validateOutputFile(tFileToWrite,
                        HBAConstants.getString("_txt"));
                if (tFileToWrite == null) {
                    // validateOutputFile returns null when the user declines to replace an
                    // existing file. Nothing is written and no message is shown.
                    bContinue = false;
                }
            } else {
                // Popup a dialog letting the user know that this is not
                // a valid file
                if (m_bFileSelected) {
                    // The flag separates a cancelled chooser, which stays silent, from a chosen
                    // file that getFileFromUser rejected.
                    JOptionPane.showMessageDialog(this, HBAConstants
                            .getString("config_invalid_file_selected"),
                            HBAConstants.getString("Config_Changes_Save"),
                            JOptionPane.ERROR_MESSAGE);
                }
                bContinue = false;
            }

            // If this is a valid file, then write the contents of the file
            if (bContinue == true) {
                FileOutputStream fos = null;
                BufferedOutputStream bos = null;
                StringBuffer buffer = new StringBuffer("");

                try {
                    // Data in the text area has /n some of these
                    // need to be changed to /r if we are running in
                    // Win32. Scan through the data and replace
                    // /n with the system reference for
                    // a line separator.
                    String txtString = m_ConfirmArea.getText();
                    // Only newline characters are converted, so text that already held the
                    // platform separator would not change.
                    String sLineSep = System.getProperty("line.separator");

                    for (int i = 0; i < txtString.length(); i++) {
                        char c = txtString.charAt(i);

                        if (c == '\n') {
                            buffer.append(sLineSep);
                        } else {
                            buffer.append(c);
                        }
                    }

                    // Create local references to stream and writer

                    fos = new FileOutputStream(tFileToWrite);
                    bos = new BufferedOutputStream(fos);

                    bos.write(buffer.toString().getBytes());

                    bos.flush();
                    fos.flush();

                    bos.close();
                    fos.close();
                } catch (Exception ex) {
                    // There was a write exception.
                    JOptionPane.showMessageDialog(this, HBAConstants
                            .getString("config_file_write_failed"),
                            HBAConstants.getString("Config_Changes_Save"),
                            JOptionPane.ERROR_MESSAGE);
                } finally {
                    try {
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }

        /**
         * This function is used to display a dialog that will allow the user to
         * select a directory and a filename. The files displayed in the dialog
         * are filtered so that only text files are shown.
         *
         * @return The File chosen by the user, or null if none was chosen or
         *         the chosen file cannot be written.
         */
        File getFileFromUser() {
            // Opens a save chooser at the user's home directory with one text-file filter that
            // accepts either suffix case. An existing file is rejected unless it is a regular,
            // writable file, while a new name is accepted without checks. Cancelling returns null
            // with m_bFileSelected false.
            JFileChooser chooser = new JFileChooser(System
                    .getProperty("user.home"));

            // Get File Types and fill in the chooser
            FileFilter[] fileFilters = { new ExtensionFilter(
                    "Text File (*.TXT)", new String[] {
                            HBAConstants.getString("_txt"),
                            HBAConstants.getString("upper_txt") }) };

            File file = null;

            chooser.resetChoosableFileFilters();
            for (int i = 0; i < fileFilters.length; i++) {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
            chooser.setFileFilter(fileFilters[0]);
            chooser.setMultiSelectionEnabled(false);

            // Set the clicked flag
            m_bFileSelected = false;

            int result = chooser.showSaveDialog(this);
            if (result == JFileChooser.APPROVE_OPTION) {

                // This file selected
                m_bFileSelected = true;
                file = chooser.getSelectedFile();
                Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file);
                try
                {
                    Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
                    // An exception while checking the file is logged and treated as a rejected
                    // choice.
                    if (file.exists() && !(file.isFile() && file.canWrite())) {
                        Trace.warn(" Error: Invalid file " + file.getName());
                        return null;
                    }
                } catch (Exception ex) {
                    Trace.warn("Got Exception " + ex.toString() + ".");
                    Trace.warn("Unable to open selected file '"
                            + chooser.getSelectedFile() + "'.");
                    return null;
                }
            }
            return file;
        }

        /**
         * This function validates the path of a file. It returns null if the
         * path is invalid. It also makes sure that the required suffix is
         * specified.
         *
         * @return The File object.
         */
        File validateOutputFile(File outputFile, String reqSuffix) {
            /* Check for null parameters */
            if (outputFile == null) {
                // Bad input names
                return null;
            }

            // Appends the required suffix unless the name already ends with it, ignoring case.
            // Example with suffix S: reportS stays, while reportSx becomes reportSxS, because S is
            // found but not at the end. An existing file then needs Yes in the replace dialog; any
            // other answer, including a dialog failure, returns null.
            if ((reqSuffix != null) && (reqSuffix.length() > 0)) {
                String fileSuffix = outputFile.getName();

                /* If the name does not end with the required suffix */
                if ((fileSuffix.toLowerCase().lastIndexOf(
                        reqSuffix.toLowerCase()) == -1)
                        || ((fileSuffix.toLowerCase().lastIndexOf(
                                reqSuffix.toLowerCase()) != (fileSuffix
                                .length() - reqSuffix.length())))) {
                    outputFile = new File(outputFile.getPath() + reqSuffix);
                }
            }

            if (outputFile == null) {
                // Bad input names
                return null;
            }

            if (outputFile.exists()) { // If the file exists
                int reply = JOptionPane.NO_OPTION; // User Selection

                // Message to be displayed
                String messageString = new String(HBAConstants
                        .getString("would_you_like_to_replace"));
                messageString = messageString.concat(outputFile.getName());
                messageString = messageString.concat(" ?");
                try {
                    // Invoke a modal dialog with the constructed message
                    reply = JOptionPane.showConfirmDialog(null, messageString,
                            HBAConstants.getString("file_exists"),
                            JOptionPane.YES_NO_OPTION);
                } catch (Exception e) {

                }

                if (reply != JOptionPane.YES_OPTION) { // Return if User
                    // doesn't want to
                    // replace
                    return null;
                }
            }

            return outputFile;
        }

        /**
         * Constructor. Create the confirmation panel.
         */
        public ConfigWizardConfirmationPanel(ConfigWizardDialog dialog) {
            // Builds the layout and an initial summary for the adapter that is current at
            // construction. componentShown rebuilds the summary each time the step appears and
            // adds target settings.
            super(HBAConstants.getString("ConfigWizardHBAConfirmPanelHeader"),
                    null);
            this.dialog = dialog;

            m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(),
                    true, ((FibreAdapter) m_Adapter).isVirtualAdapter(),
                    (((FibreAdapter) m_Adapter).isSchultzFCoEAdapter()));
            m_HeaderPanel.setHostName(m_Host.getHostName());

            if (m_Adapter.isSCSIAdapter()) {
                m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "",
                        ((FibreAdapter) m_Adapter).isVirtualAdapter());
                m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            } else {
                m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
                m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "",
                        ((FibreAdapter) m_Adapter).isVirtualAdapter());
                m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter)
                        .getPortName());
                m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter)
                        .getNodeName());
                m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());

                if (((FibreAdapter) m_Adapter).isSchultzFCoEAdapter()) {
                    m_HeaderPanel.setMAC(((FibreAdapter) m_Adapter)
                            .getFCoEMAC());
                }
            }

            north = new JPanel();
            north.setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray,
                    Color.lightGray, Color.white, Color.white));
            north.add(m_HeaderPanel);

            m_Area = new JTextArea(HBAConstants
                    .getString("ConfigWizardConfirmText"));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            m_Area.setBackground(getBackground());

            m_ConfirmArea = new JTextArea("");
            m_ConfirmArea.setEditable(false);
            m_ConfirmArea.setBorder(null);
            m_ConfirmArea.setBackground(getBackground());

            JScrollPane scrollPane = new JScrollPane(m_ConfirmArea);

            JPanel center = new JPanel();
            center.setLayout(new BorderLayout());

            // Holds the top panel and text
            JPanel combinePanel = new JPanel();
            combinePanel.setLayout(new GridLayout(2, 1));

            // Panel for the save button
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BorderLayout());

            // The save button writes whatever summary text is current when it is pressed.
            m_SaveButton = new JButton("Save Configuration to File");
            m_SaveButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    savePressed();
                }
            });

            buttonPanel.add(m_SaveButton, BorderLayout.EAST);

            // Add the header panel and the description text
            combinePanel.add(north);
            combinePanel.add(m_Area);

            center.add(combinePanel, BorderLayout.NORTH);
            center.add(scrollPane, BorderLayout.CENTER);
            center.add(buttonPanel, BorderLayout.SOUTH);

            add(BorderLayout.CENTER, center);

            String loopString0;
            String pointString1;
            String loopPointString2;
            String specialPointString3;

            String dataRate0;
            String dataRate1;
            String dataRate2;
            String dataRate3;
            String dataRate4;
            String dataRate5;

            // Label strings are looked up once here; iP2P and iDataRate values pick among them
            // below.
            loopString0 = HBAConstants.getString("fibre_nvram_0_loop");
            pointString1 = HBAConstants.getString("fibre_nvram_1_point");
            loopPointString2 = HBAConstants.getString("fibre_nvram_2_loop");
            specialPointString3 = HBAConstants.getString("fibre_nvram_3_point");

            dataRate0 = HBAConstants.getString("fibre_nvram_0_data_rate");
            dataRate1 = HBAConstants.getString("fibre_nvram_1_data_rate");
            dataRate2 = HBAConstants.getString("fibre_nvram_2_data_rate");
            dataRate3 = HBAConstants.getString("fibre_nvram_3_data_rate");
            dataRate4 = HBAConstants.getString("fibre_nvram_4_data_rate");
            dataRate5 = HBAConstants.getString("fibre_nvram_5_data_rate");

            // The summary starts with the adapter name. Node and port names and the connection
            // option follow for every fibre adapter.
            m_ConfirmString = "HBA Port\n" + "----\n" + "HBA:  "
                    + m_Adapter.getAdapterNameString() + "\n";

            /*
             * Identify the string to be displayed.
             */

            if (m_Adapter instanceof FibreAdapter) {
                // Adapters outside the 23xx hardware type, the 4G and 8G groups and fibre-lite
                // show only the connection option; the others also show a data rate.
                if ((m_Adapter.getHardwareType().indexOf(HBAConstants
                        .getString("Adapter_Hardware_Type_23xx")) == -1)
                        && !(AdapterSubSystemIDUtils.is4GAdapter(m_Adapter))
                        && !(AdapterSubSystemIDUtils.is8GAdapter(m_Adapter))
                        && !m_bFibreLite) {
                    m_ConfirmString = m_ConfirmString + "Node Name: "
                            + " " + ((FibreAdapter) m_Adapter).getNodeName()
                            + "\n" + "Port Name:  "
                            + ((FibreAdapter) m_Adapter).getPortName() + "\n\n"
                            + "Connection Options Settings\n"
                            + "----------------------------\n"
                            + "Connection Options:  ";

                    // iP2P values 0 to 3 select the label of the same number, and any other value
                    // shows the first label.
                    if (m_FibreNVRAM.ext.iP2P == 0) {
                        m_ConfirmString = m_ConfirmString + loopString0 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 1) {
                        m_ConfirmString = m_ConfirmString + pointString1 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 2) {
                        m_ConfirmString = m_ConfirmString + loopPointString2
                                + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 3) {
                        m_ConfirmString = m_ConfirmString
                                + specialPointString3 + "\n";
                    } else {
                        // Default
                        m_ConfirmString = m_ConfirmString + loopString0 + "\n";
                    }
                } else {
                    m_ConfirmString = m_ConfirmString + "Node Name:  "
                            + ((FibreAdapter) m_Adapter).getNodeName() + "\n"
                            + "Port Name:  "
                            + ((FibreAdapter) m_Adapter).getPortName() + "\n\n"
                            + "Connection Options Settings\n"
                            + "----------------------------\n"
                            + "Connection Options:  ";

                    if (m_FibreNVRAM.ext.iP2P == 0) {
                        m_ConfirmString = m_ConfirmString + loopString0 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 1) {
                        m_ConfirmString = m_ConfirmString + pointString1 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 2) {
                        m_ConfirmString = m_ConfirmString + loopPointString2
                                + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 3) {
                        m_ConfirmString = m_ConfirmString
                                + specialPointString3 + "\n";
                    } else {
                        // Default
                        m_ConfirmString = m_ConfirmString + loopString0 + "\n";
                    }

                    m_ConfirmString = m_ConfirmString + "Data Rate:  ";

                    if (m_FibreNVRAM.ext.iDataRate == 0) {
                        m_ConfirmString = m_ConfirmString + dataRate0 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 1) {
                        m_ConfirmString = m_ConfirmString + dataRate1 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 2) {
                        m_ConfirmString = m_ConfirmString + dataRate2 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 3) {
                        m_ConfirmString = m_ConfirmString + dataRate3 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 4) {
                        m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 5) {
                        m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 6) {
                        m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 7) {
                        m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 8) {
                        m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
                    } else {
                        m_ConfirmString = m_ConfirmString + dataRate0 + "\n";
                    }
                }
            } else {
                m_ConfirmString = m_ConfirmString + "Node Name:  " + "N/A"
                        + "\n" + "Port Name:  " + "N/A" + "\n\n"
                        + "Connection Options Settings\n"
                        + "----------------------------\n"
                        + "Connection Options:  ";

                if (m_FibreNVRAM.ext.iP2P == 0) {
                    m_ConfirmString = m_ConfirmString + loopString0 + "\n";
                } else if (m_FibreNVRAM.ext.iP2P == 1) {
                    m_ConfirmString = m_ConfirmString + pointString1 + "\n";
                } else if (m_FibreNVRAM.ext.iP2P == 2) {
                    m_ConfirmString = m_ConfirmString + loopPointString2 + "\n";
                } else if (m_FibreNVRAM.ext.iP2P == 3) {
                    m_ConfirmString = m_ConfirmString + specialPointString3
                            + "\n";
                } else {
                    // Default
                    m_ConfirmString = m_ConfirmString + loopString0 + "\n";
                }
            }

            // This first summary is replaced by componentShown whenever the step is shown.
            m_ConfirmArea.setText(m_ConfirmString);

            // Always Move Forward
            canMoveForward = true;
            // Make sure resize is captured on the confirm panel
            center.addComponentListener(this);
            // make sure the top of the text information is shown
            m_ConfirmArea.setCaretPosition(0);
        }

        /* COMPONENT LISTENER */
        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentResized(ComponentEvent e) {
        }
    
    @Override
	public void componentShown( ComponentEvent e) {
      // Rebuilds the header and the summary from the current adapter and the working copy each
      // time the step appears. Where binding is supported, it lists the node name, port name and
      // target ID of each bound, visible device of the current adapter. Elsewhere it states which
      // platform or driver lacks binding support.
      String strTrace = "ConfigWizardConfirmationPanel.componentShown";
      Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + ".");
      Trace.warn( "Got Adapter:  " + m_Adapter.getAdapterNameString() + ".");
      
      north.remove( m_HeaderPanel);
      m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter(), 
                                               true, 
                                               ((FibreAdapter)m_Adapter).isVirtualAdapter(), 
                                               ((FibreAdapter)m_Adapter).isSchultzFCoEAdapter());
      
      north.add( m_HeaderPanel);
      m_HeaderPanel.setHostName( m_Host.getHostName());
      if ( m_Adapter.isSCSIAdapter()) {
        //Port field shows linear number.
        m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "", 
                               ((FibreAdapter)m_Adapter).isVirtualAdapter());
        m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType());
      }
      else {
        m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType());
        m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "", 
                               ((FibreAdapter)m_Adapter).isVirtualAdapter());
        m_HeaderPanel.setPortName( ((FibreAdapter)m_Adapter).getPortName());
        m_HeaderPanel.setNodeName( ((FibreAdapter)m_Adapter).getNodeName());
        m_HeaderPanel.setPortID( ((FibreAdapter)m_Adapter).getPortID());
        if  (((FibreAdapter)m_Adapter).isSchultzFCoEAdapter())  {
          m_HeaderPanel.setMAC( ((FibreAdapter)m_Adapter).getFCoEMAC());
        }
      }
      String loopString0 = HBAConstants.getString( "fibre_nvram_0_loop");
      String pointString1 = HBAConstants.getString( "fibre_nvram_1_point");
      String loopPointString2 = HBAConstants.getString( "fibre_nvram_2_loop");
      String specialPointString3 = HBAConstants.getString( "fibre_nvram_3_point");
      
      String dataRate0 = HBAConstants.getString( "fibre_nvram_0_data_rate");
      String dataRate1 = HBAConstants.getString( "fibre_nvram_1_data_rate");
      String dataRate2 = HBAConstants.getString( "fibre_nvram_2_data_rate");
      String dataRate3 = HBAConstants.getString( "fibre_nvram_3_data_rate");
      String dataRate4 = HBAConstants.getString( "fibre_nvram_4_data_rate");
      String dataRate5 = HBAConstants.getString( "fibre_nvram_5_data_rate");

      m_ConfirmString = "HBA Port\n" + "----\n" + "HBA:  " + m_Adapter.getAdapterNameString() + "\n";
      
      if ( (m_Adapter instanceof FibreAdapter)) {
        // The data rate line appears only for the 23xx type, 4G, 8G or fibre-lite adapters, the
        // same group whose settings step shows a data rate control.
        if ( (m_Adapter.getHardwareType().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_23xx")) == -1) && 
             (!AdapterSubSystemIDUtils.is4GAdapter(m_Adapter)) && 
             (!AdapterSubSystemIDUtils.is8GAdapter(m_Adapter)) && 
             (m_bFibreLite == false) ) {
          // adapters without a data rate setting -- only port name and connection options are shown.
          m_ConfirmString = m_ConfirmString + "Node Name:  " + ((FibreAdapter)m_Adapter).getNodeName() + "\n" + 
                                              "Port Name:  " + ((FibreAdapter)m_Adapter).getPortName() + "\n\n" + 
                                              "Connection Options Settings\n" + "----------------------------\n";
          m_ConfirmString = m_ConfirmString + "Connection Options:  ";
          if ( m_FibreNVRAM.ext.iP2P == 0)
            m_ConfirmString = m_ConfirmString + loopString0 + "\n";
          else if ( m_FibreNVRAM.ext.iP2P == 1)
            m_ConfirmString = m_ConfirmString + pointString1 + "\n";
          else if ( m_FibreNVRAM.ext.iP2P == 2)
            m_ConfirmString = m_ConfirmString + loopPointString2 + "\n";
          else if ( m_FibreNVRAM.ext.iP2P == 3)
            m_ConfirmString = m_ConfirmString + specialPointString3 + "\n";
          else
            m_ConfirmString = m_ConfirmString + loopString0 + "\n";
        }
        else {
          m_ConfirmString = m_ConfirmString + "Node Name:  " + ((FibreAdapter)m_Adapter).getNodeName() + "\n" + 
                                              "Port Name:  " + ((FibreAdapter)m_Adapter).getPortName() + "\n\n" + 
                                              "Connection Options Settings\n" + "----------------------------\n";
          m_ConfirmString = m_ConfirmString + "Connection Options:  ";
          if ( m_FibreNVRAM.ext.iP2P == 0)
            m_ConfirmString = m_ConfirmString + loopString0 + "\n";
          else if ( m_FibreNVRAM.ext.iP2P == 1)
            m_ConfirmString = m_ConfirmString + pointString1 + "\n";
          else if ( m_FibreNVRAM.ext.iP2P == 2)
            m_ConfirmString = m_ConfirmString + loopPointString2 + "\n";
          else if ( m_FibreNVRAM.ext.iP2P == 3)
            m_ConfirmString = m_ConfirmString + specialPointString3 + "\n";
          else
            m_ConfirmString = m_ConfirmString + loopString0 + "\n";
          // add in data rate settings also 
          m_ConfirmString = m_ConfirmString + "Data Rate:  ";
          // Values 0 to 5 select the label of the same number, 6 to 8 also show the label for 5,
          // and anything else shows the label for 0.
          if ( m_FibreNVRAM.ext.iDataRate == 0)
            m_ConfirmString = m_ConfirmString + dataRate0 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 1)
            m_ConfirmString = m_ConfirmString + dataRate1 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 2)
            m_ConfirmString = m_ConfirmString + dataRate2 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 3)
            m_ConfirmString = m_ConfirmString + dataRate3 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 4)
            m_ConfirmString = m_ConfirmString + dataRate4 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 5)
            m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 6) 
            m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 7)
            m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 8)
            m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
          else
            m_ConfirmString = m_ConfirmString + dataRate0 + "\n";
        }
      }
      else {
        // set up view for SCSI
        m_ConfirmString = m_ConfirmString + "Node Name:  N/A\n" +
                                            "Port Name:  N/A\n\n" +
                                            "Connection Options Settings\n" + "----------------------------\n";
        m_ConfirmString = m_ConfirmString + "Connection Options:  ";
        if ( m_FibreNVRAM.ext.iP2P == 0)
          m_ConfirmString = m_ConfirmString + loopString0 + "\n";
        else if ( m_FibreNVRAM.ext.iP2P == 1)
          m_ConfirmString = m_ConfirmString + pointString1 + "\n";
        else if ( m_FibreNVRAM.ext.iP2P == 2)
          m_ConfirmString = m_ConfirmString + loopPointString2 + "\n";
        else if ( m_FibreNVRAM.ext.iP2P == 3)
          m_ConfirmString = m_ConfirmString + specialPointString3 + "\n";
        else
          m_ConfirmString = m_ConfirmString + loopString0 + "\n";
      }
      if ( (m_Host.getOSType().indexOf("Novell") == -1) && 
           (SupportedVersions.isQLCDriverVersion( m_Host, m_Adapter) == false) &&
           (SupportedVersions.isLinuxIOCTLModuleDriverVersion( m_Host, m_Adapter) == false)){
        // The target section uses the same three checks as the wizard's step chain, so it appears
        // only when the binding step is reachable.
        m_ConfirmString = m_ConfirmString + "\nTarget Settings\n";
        m_ConfirmString = m_ConfirmString + "---------------------\n";
        // The column header appears whenever the adapter has devices, even if none is bound and
        // visible; in that case no target rows follow.
        if ( m_Adapter.getRealDeviceList().size() != 0) {
            m_ConfirmString = m_ConfirmString + "Node Name                 Port Name                 Target ID\n\n";
        }
        Device rd = null;
        for ( int i = 0; i < m_Adapter.getRealDeviceList().size(); i++) {
          rd = (Device) m_Adapter.getRealDeviceList().elementAt( i);
          if ( !rd.isBound() || !rd.isVisible())
            continue;
          m_ConfirmString = m_ConfirmString + rd.getNodeName() + "   "
                          + rd.getPortName() + "   "
                          + rd.getTargetID() + "\n";
        }
        if ( m_Adapter.getRealDeviceList().size() == 0) {
          m_ConfirmString = m_ConfirmString + "No Targets attached to this HBA...\n";
        }
      }
      else {
        // The reason shown follows the checks that removed binding: a Novell host first, then the
        // Linux module driver check, otherwise the remaining driver case.
        if( m_Host.isNovellHost())
          m_ConfirmString = m_ConfirmString + "Target persistent binding configuration is not support on Novell Netware.\n";
        else if (SupportedVersions.isLinuxIOCTLModuleDriverVersion( m_Host, m_Adapter))
            m_ConfirmString = m_ConfirmString + "Target persistent binding configuration is not support on Linux Inbox drivers.\n";
        else
          m_ConfirmString = m_ConfirmString + "Target persistent binding configuration is not support on Solaris QLC drivers.\n";
       }

      // A monospaced font keeps the node name, port name and target ID columns aligned when the
      // names have equal length.
      m_ConfirmArea.setFont(new Font("Courier", Font.PLAIN,12));
      m_ConfirmArea.setText( m_ConfirmString);
      // Caret position 0 scrolls the area back to the top of the new text.
      m_ConfirmArea.setCaretPosition(0);
      validate();
      Trace.traceAt( Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }}

  
  /**
   * Binding step: a sortable table of the current adapter's devices, where the user binds devices
   * and picks target IDs. Each action goes through the dialog's bind and unbind helpers, so IDs
   * are renumbered and validated. The table object lives in the dialog, because buildItems, the
   * combo editor and the mouse handler read it from there.
   */
  public class ConfigWizardTargetPersistentBindingPanel extends WizardPanel implements ComponentListener {
    private final String CLASS_NAME = "ConfigWizardTargetPersistentBindingPanel";
    
    private Vector m_AdapterList;
    private AdapterInfoTopPanel m_HeaderPanel;    
    /**
     * Combo editor of the Target ID column. It is built once with the Items known at construction
     * and refills its own list on every edit.
     */
    public TargetIdComboBoxEditor m_TargetIdComboBoxEditor;

    /**
     * Model over dialog.m_Adapter's real device list. It follows the current adapter without being
     * rebuilt.
     */
    PersistentBindingTableModel m_PersistentBindingTableModel;
    JScrollPane m_ScrollPane;
    JPopupMenu popup;
    private JLabel m_FailoverLabel;
    JPanel north;
    /**
     * Bind-all checkbox above the table. Its state is set again from areAllEnabled after every
     * bulk action.
     */
    JCheckBox m_EnableAllCheckBox = new JCheckBox();
      
    /**
     * Sorting view over the model. The table shows its rows, and both the view and the model are
     * told to refresh after each change.
     */
    public SortModelAdapter m_sma;
        final ConfigWizardDialog dialog;

        public ConfigWizardTargetPersistentBindingPanel(ConfigWizardDialog dialog)
        {
            super(HBAConstants.getString("ConfigWizardHBATargetPersistentBindingPanelHeader"), null);
            this.dialog = dialog;

            m_EnableAllCheckBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    enableAllPressed();
                }
            });
            m_AdapterList = dialog.m_Host.getRealAdapterList();

            // m_Device starts at the adapter's first device, or null for an adapter without
            // devices.
            if (dialog.m_Adapter.getRealDeviceList().size() > 0)
            {
                dialog.m_Device = (Device) dialog.m_Adapter.getRealDeviceList().elementAt(0);
            }
            else
            {
                dialog.m_Device = null;
            }

            // Shown instead of the table when the current adapter has no devices.
            m_FailoverLabel = new JLabel("  No devices found skipping target persistent binding configuration.");

            //
            // create components for panel
            //
            m_HeaderPanel = new AdapterInfoTopPanel(dialog.m_Adapter.isSCSIAdapter(),
                                                             true,
                                                             ((FibreAdapter) dialog.m_Adapter).isVirtualAdapter(),
                                                             ((FibreAdapter) dialog.m_Adapter).isSchultzFCoEAdapter());

            m_HeaderPanel.setHostName(dialog.m_Host.getHostName());

            if (dialog.m_Adapter.isSCSIAdapter())
            {
                m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber() + "",
                                      ((FibreAdapter) dialog.m_Adapter).isVirtualAdapter());
                m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
            }
            else
            {
                // set Fibre specific data, plus the MAC for FCoE adapters
                m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
                m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber() + "",
                                      ((FibreAdapter) dialog.m_Adapter).isVirtualAdapter());
                m_HeaderPanel.setPortName(((FibreAdapter) dialog.m_Adapter).getPortName());
                m_HeaderPanel.setNodeName(((FibreAdapter) dialog.m_Adapter).getNodeName());
                m_HeaderPanel.setPortID(((FibreAdapter) dialog.m_Adapter).getPortID());
                if (((FibreAdapter) dialog.m_Adapter).isSchultzFCoEAdapter())
                {
                    m_HeaderPanel.setMAC(((FibreAdapter) dialog.m_Adapter).getFCoEMAC());
                }
            }

            // bordered panel holding the header panel
            north = new JPanel();
            north.setBorder(new BevelBorder(BevelBorder.RAISED,
                                            java.awt.Color.darkGray,
                                            java.awt.Color.lightGray,
                                            java.awt.Color.white,
                                            java.awt.Color.white));
            north.add(m_HeaderPanel);

            //
            // Create the table then add it to the center panel
            //

            // create the model for the whole thing
            m_PersistentBindingTableModel = new PersistentBindingTableModel (dialog,
                m_EnableAllCheckBox);

            // The table is stored in the dialog, so the dialog's buildItems and the editors can
            // reach it.
            dialog.m_PersistListTable = new JTable();

            JTableHeader header = dialog.m_PersistListTable.getTableHeader();
            header.addMouseListener(new MouseAdapter()
            {
                public void mouseReleased(MouseEvent e)
                {
                    header_mouseReleased(e);
                }
            });

            // sortable view over the model
            m_sma = new SortModelAdapter(m_PersistentBindingTableModel);
            SortControl sc = new SortControl();
            sc.setSortableModel(m_sma);
            // Sorting is installed on column 3, the port name, and componentShown sorts that
            // column again each time the step appears.
            sc.install (dialog.m_PersistListTable, 3, false);
            dialog.m_PersistListTable.setModel(m_sma);
            header.setReorderingAllowed(false);
            dialog.m_PersistListTable.setVisible(true);

            // Row height grows 5 pixels over the default height, taken from row 0.
            int iHeight = dialog.m_PersistListTable.getRowHeight(0);
            iHeight += 5;
            dialog.m_PersistListTable.setRowHeight(iHeight);

            // Renderers are registered by the column classes the model declares: JCheckBox for the
            // bind column and JComboBox for the target ID column. The Class objects are loaded
            // once through class$ and cached in static fields.
            dialog.m_PersistListTable.setDefaultRenderer ((class$javax$swing$JCheckBox == null) ?
                                    (class$javax$swing$JCheckBox = ConfigWizardDialog.class$ ("javax.swing.JCheckBox")) : class$javax$swing$JCheckBox,
                                    new ConfigWizardBindCellRenderer ());
            dialog.m_PersistListTable.setDefaultRenderer ((class$javax$swing$JComboBox == null) ?
                                    (class$javax$swing$JComboBox = ConfigWizardDialog.class$ ("javax.swing.JComboBox")) : class$javax$swing$JComboBox,
                                    new ConfigWizardTargetIDCellRenderer (dialog.m_Host));
            dialog.m_PersistListTable.setBackground(java.awt.Color.white);
            dialog.m_PersistListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Add the mouse handlers
            dialog.m_PersistListTable.addMouseListener(new TableMouseHandler(this,dialog.m_Host));

            // row selection events
            ListSelectionModel rowSM = dialog.m_PersistListTable.getSelectionModel();
            // The row selection listener does nothing; selecting a row changes no binding.
            rowSM.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                }
            });

            // Column widths come from the panel font's widths of localized sample strings, so they
            // scale with the font. Columns 0, 3 and 4 get fixed widths; columns 1 and 2 get
            // minimum and preferred widths and can grow.
            FontMetrics metrics = getFontMetrics(this.getFont ());

            // Set The width for the table.
            // WWNN width
            int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
            // Port_ID, FCID, or LoopID column width
            int iPortIDColumnWidth = metrics.stringWidth(HBAConstants.getString("config_port_id_metric_string"));
            // Bind Width
            int iBindWidth   = metrics.stringWidth("Bind");
            // Type Width
            int iTypeWidth = metrics.stringWidth("Type");
            metrics.stringWidth("Target ID");
            metrics.stringWidth("Data Rate");

            dialog.m_PersistListTable.getColumnModel().getColumn(0).setWidth(iBindWidth + 35);
            dialog.m_PersistListTable.getColumnModel().getColumn(0).setMinWidth(iBindWidth + 35);
            dialog.m_PersistListTable.getColumnModel().getColumn(0).setMaxWidth(iBindWidth + 35);
            dialog.m_PersistListTable.getColumnModel().getColumn(0).setPreferredWidth(iBindWidth + 35);
            dialog.m_PersistListTable.getColumnModel().getColumn(1).setWidth(iTypeWidth + 40);
            dialog.m_PersistListTable.getColumnModel().getColumn(1).setMinWidth(iTypeWidth + 40);
            dialog.m_PersistListTable.getColumnModel().getColumn(1).setPreferredWidth(iTypeWidth + 40);
            dialog.m_PersistListTable.getColumnModel().getColumn(2).setWidth(iWWNColumnWidth);
            dialog.m_PersistListTable.getColumnModel().getColumn(2).setMinWidth(iWWNColumnWidth);
            dialog.m_PersistListTable.getColumnModel().getColumn(2).setPreferredWidth(iWWNColumnWidth);
            dialog.m_PersistListTable.getColumnModel().getColumn(3).setWidth(iWWNColumnWidth + 15);
            dialog.m_PersistListTable.getColumnModel().getColumn(3).setMinWidth(iWWNColumnWidth + 15);
            dialog.m_PersistListTable.getColumnModel().getColumn(3).setMaxWidth(iWWNColumnWidth + 15);
            dialog.m_PersistListTable.getColumnModel().getColumn(3).setPreferredWidth(iWWNColumnWidth + 15);
            dialog.m_PersistListTable.getColumnModel().getColumn(4).setWidth(iPortIDColumnWidth + 10);
            dialog.m_PersistListTable.getColumnModel().getColumn(4).setMinWidth(iPortIDColumnWidth + 10);
            dialog.m_PersistListTable.getColumnModel().getColumn(4).setMaxWidth(iPortIDColumnWidth + 10);
            dialog.m_PersistListTable.getColumnModel().getColumn(4).setPreferredWidth(iPortIDColumnWidth + 10);

            // Preferred width is the sum of the measured columns plus 250 pixels for the target ID
            // column. Preferred height is the row height times the row count.
            int iTotalWidth = (iBindWidth + 5) + (iTypeWidth + 5) +
                              (iWWNColumnWidth + 10) + (iWWNColumnWidth + 10) +
                              (iPortIDColumnWidth + 5) + (250);

            Trace.warn("The total width is:  " + iTotalWidth + ".");

            System.out.println("The Row Count from the table is:  " + dialog.m_PersistListTable.getRowCount() + ".");

            int iTotalHeight = iHeight * dialog.m_PersistListTable.getRowCount();

            Dimension dim = new Dimension();
            dim.setSize(iTotalWidth,
                        iTotalHeight);

            dialog.m_PersistListTable.setPreferredSize(dim);
            dialog.m_PersistListTable.setPreferredScrollableViewportSize(dim);

            // Items must be built before the editor is created, because the editor's combo box
            // starts from that array.
            dialog.buildItems();

            // Combo box editor for the Target ID column
            m_TargetIdComboBoxEditor = new TargetIdComboBoxEditor(dialog,
                    dialog.Items);
            // Column 0 edits through a plain checkbox editor. setValueAt ignores the value it
            // delivers and toggles the binding itself.
            dialog.m_PersistListTable.getColumnModel().getColumn(0)
                    .setCellEditor(new DefaultCellEditor(new JCheckBox()));
            dialog.m_PersistListTable.getColumnModel().getColumn(5).setCellEditor(m_TargetIdComboBoxEditor);

            // the basic structure of the panel
            JPanel center = new JPanel();
            m_ScrollPane = null;
            JPanel tablePanel = new JPanel();
            m_EnableAllCheckBox.setText(HBAConstants.getString("bind_all"));

            tablePanel.setLayout(new BorderLayout());
            // The table or the no-devices label is chosen for the adapter current at construction.
            // componentShown makes the same choice again.
            if (dialog.m_Adapter.getRealDeviceList().size() > 0)
            {
                m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

                m_ScrollPane.getViewport().add(dialog.m_PersistListTable);

            }
            else
            {
                m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                m_ScrollPane.getViewport().add(m_FailoverLabel);
            }

            center.setBackground(java.awt.Color.white);
            m_ScrollPane.setBackground(java.awt.Color.white);

            center.setLayout(new BorderLayout());
            tablePanel.add("Center", m_ScrollPane);
            tablePanel.add("North", m_EnableAllCheckBox);

            center.add("Center", tablePanel);
            center.add("North", north);
            center.addComponentListener(this);

            setBackground(java.awt.Color.white);

            add("Center", center);

            center.addComponentListener(this);

            enableMoveForward(true);

            // The checkbox starts checked when every device is bound, and also when there are no
            // devices.
            if (m_PersistentBindingTableModel.areAllEnabled())
            {
                m_EnableAllCheckBox.setSelected(true);
            }
            else
            {
                m_EnableAllCheckBox.setSelected(false);
            }
        }

        final void enableAllPressed()
        {
            // The checkbox has just changed state, so checked means bind all and unchecked means
            // unbind all.
            if (m_EnableAllCheckBox.isSelected())
            {
                enableAll();
            }
            else
            {
                disableAll();
            }

        }

        // Popup menu for the Bind column -> Bind/Unbind
        void header_mouseReleased(MouseEvent e)
        {
            // Shows a popup for the bind column when a released mouse event carries an accepted
            // modifier value. Any other release, or a point outside every column, just returns.
            // Bind all is offered when some device is unbound, Unbind all when some device is
            // bound, and Invert always.
            int iSelectedColumn = dialog.m_PersistListTable.columnAtPoint(e.getPoint());
            int iSelectedRow = dialog.m_PersistListTable.rowAtPoint(e.getPoint());

            if (popup != null)
                popup.setVisible(false);

            int iColumn = 0;

            // WINDOWS IS 4
            int iModifier = 4;
            // OSX IS 18
            if (System.getProperty("os.name").startsWith("Mac OS X"))
                iModifier = 18;

            // The event proceeds only when its modifier value equals one of the two accepted
            // values; any other combination returns without a popup.
            if ((e.getModifiers() != iModifier) &&
                (e.getModifiers() != 4))
                return;

            boolean bEnableAll = false;
            boolean bDisableAll = false;
            int rowCount = m_PersistentBindingTableModel.getRowCount();
            Device checkDevice = null;
            for (int i = 0; i < rowCount; i++)
            {
                // One pass over the model's devices decides which bulk items the popup offers.
                checkDevice = m_PersistentBindingTableModel.getDevice(i);
                if (checkDevice != null)
                {
                    if (checkDevice.isBound() == false)
                    {
                        bEnableAll = true;
                    }
                    else
                    {
                        bDisableAll = true;
                    }
                }
            }

            // iColumn is 0, so this branch runs only when columnAtPoint returned -1, that is, when
            // the point lies outside every column.
            if (iSelectedColumn < iColumn)
            {
                if (dialog.m_Host instanceof ProtoHost)
                {
                    if (iSelectedColumn == 0)
                    {
                    }
                    else
                    {
                        return;
                    }
                }
                else
                    return;
            }

            JMenuItem enableAll, disableAll, invertState;

            popup = new JPopupMenu();
            boolean bDisplay = false;

            if (iSelectedColumn == 0)
            {
                if (bEnableAll)
                {
                    enableAll = new JMenuItem(HBAConstants.getString("bind_all"));
                    enableAll.addMouseListener(new MouseAdapter()
                    {
                        public void mousePressed(MouseEvent e)
                        {
                            enableAlljButton_mousePressed(e);
                        }
                    });
                    popup.add(enableAll);
                    bDisplay = true;
                }

                if (bDisableAll)
                {
                    disableAll = new JMenuItem(HBAConstants.getString("unbind_all"));
                    disableAll.addMouseListener(new MouseAdapter()
                    {
                        public void mousePressed(MouseEvent e)
                        {
                            disableAlljButton_mousePressed(e);
                        }
                    });
                    popup.add(disableAll);
                    bDisplay = true;
                }

                // The checkbox is resynced here, so it reflects the current bindings even when no
                // menu item is chosen.
                if (m_PersistentBindingTableModel.areAllEnabled())
                {
                    m_EnableAllCheckBox.setSelected(true);
                }
                else
                {
                    m_EnableAllCheckBox.setSelected(false);
                }

                invertState = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_invert_state"));
                invertState.addMouseListener(new MouseAdapter()
                {
                    public void mousePressed(MouseEvent e)
                    {
                        invertStatejButton_mousePressed(e);
                    }
                });
                popup.add(invertState);
                bDisplay = true;
            }

            // The selection is cleared before the popup opens. The popup sits 20 pixels right of
            // the cell's left edge, centered on it vertically.
            dialog.m_PersistListTable.clearSelection();
            if (bDisplay)
                popup.show(e.getComponent(),
                           (int) dialog.m_PersistListTable.getCellRect(iSelectedRow,
                                                                            iSelectedColumn,
                                                                            true).getX() + 20,
                           (int) dialog.m_PersistListTable.getCellRect(iSelectedRow,
                                                                            iSelectedColumn,
                                                                            true).getCenterY());
        }

        private void enableAll()
        {
            // Binds devices the same way a bind-column click does. Visible devices without
            // failover data are bound and get a default ID. Other devices are bound only when
            // unconfigured, after their pending multipath is cleared. Other hidden, configured
            // devices are left as they are.
            int maxCols = dialog.m_PersistListTable.getColumnCount();
            int maxRows = dialog.m_PersistListTable.getRowCount();
            int col = 3;
            Device[] devices = null;
            devices = m_PersistentBindingTableModel.getAllDeviceObjects();

            for (int i = 0; i < devices.length; i++)
            {
                if (devices[i] != null)
                {
                    if (devices[i].isVisible() &&
                        !dialog.hasFailoverData(devices[i]))
                    {
                        // plain device
                        devices[i].setBound(true);

                        dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                    }
                    else
                    {
                        if (devices[i].isUnconfigured())
                        {
                            devices[i].setNewMultiPathControl((char) 0);

                            devices[i].setBound(true);
                            dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                        }
                    }
                }
            }
            // Force a redraw of both models
            m_sma.fireTableDataChanged ();
            m_PersistentBindingTableModel.fireTableDataChanged();

            if (m_PersistentBindingTableModel.areAllEnabled())
            {
                m_EnableAllCheckBox.setSelected(true);
            }
            else
            {
                m_EnableAllCheckBox.setSelected(false);
            }
            validate();

        }

        void enableAlljButton_mousePressed(MouseEvent e)
        {
            enableAll();
        }

        private void disableAll()
        {
            // Unbinds every device of the current adapter and renumbers after each one. Each
            // unbind ends in validateBindConfiguration, which binds failover devices again, so
            // those stay bound after Unbind all.
            int maxCols = dialog.m_PersistListTable.getColumnCount();
            int maxRows = dialog.m_PersistListTable.getRowCount();
            int col = 3;
            Device[] devices = null;
            // loop devices and set state

            devices = m_PersistentBindingTableModel.getAllDeviceObjects();

            for (int i = 0; i < devices.length; i++)
            {
                if (devices[i] != null)
                {
                    devices[i].setBound(false);

                    dialog.setDefaultUnBindID(devices[i].getAdapter(), devices[i]);
                }
            }
            m_sma.fireTableDataChanged ();

            m_PersistentBindingTableModel.fireTableDataChanged();

            if (m_PersistentBindingTableModel.areAllEnabled())
            {
                m_EnableAllCheckBox.setSelected(true);
            }
            else
            {
                m_EnableAllCheckBox.setSelected(false);
            }
            validate();

        }

        void disableAlljButton_mousePressed(MouseEvent e)
        {
            disableAll();
        }

        void invertStatejButton_mousePressed(MouseEvent e)
        {

            // Flips each device's bound flag. A newly bound device takes the bind path only if it
            // is visible without failover data, or unconfigured; otherwise it stays bound with its
            // ID unchanged. A newly unbound device takes the unbind path, whose validation binds
            // it again when it has failover data.
            int maxCols = dialog.m_PersistListTable.getColumnCount();
            int maxRows = dialog.m_PersistListTable.getRowCount();
            int col = 3;
            Device[] devices = null;
            devices = m_PersistentBindingTableModel.getAllDeviceObjects();

            for (int i = 0; i < devices.length; i++)
            {
                if (devices[i] != null)
                {
                    boolean bBound = devices[i].isBound() ? false : true;

                    devices[i].setBound(bBound);

                    if (bBound)
                    {
                        if (devices[i].isVisible() &&
                            !dialog.hasFailoverData(devices[i]))
                        {
                            // plain device
                            devices[i].setBound(true);
                            dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                        }
                        else
                        {
                            if (devices[i].isUnconfigured())
                            {
                                devices[i].setNewMultiPathControl((char) 0);

                                devices[i].setBound(true);
                                dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                            }
                        }
                    }
                    else
                    {
                        dialog.setDefaultUnBindID(devices[i].getAdapter(), devices[i]);

                    }

                }
            }
            m_sma.fireTableDataChanged ();

            m_PersistentBindingTableModel.fireTableDataChanged();

            if (m_PersistentBindingTableModel.areAllEnabled())
            {
                m_EnableAllCheckBox.setSelected(true);
            }
            else
            {
                m_EnableAllCheckBox.setSelected(false);
            }
            validate();

        }

        public void componentHidden (ComponentEvent e)
        {
        }

        public void componentMoved (ComponentEvent e)
        {
        }


    /**
     * Revalidates the panel when it is resized.
     */
    public void componentResized(ComponentEvent e)
    {
      String strTrace = "ConfigWizardTargetPersistentBindingPanel.componentResized";
      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");


      validate();




      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }


    public void componentShown(ComponentEvent e)
    {
      // Refreshes the step for the current adapter: a new header, a table size from the current
      // row count, a new sort on column 3, and validateBindConfiguration so duplicate or
      // out-of-order IDs are fixed before the user sees them. The viewport switches between the
      // table and the label, because the adapter may differ from the one at construction.
      north.remove(m_HeaderPanel);


      m_HeaderPanel = new AdapterInfoTopPanel(
        dialog.m_Adapter.isSCSIAdapter(),
        true,
        ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter(),
        ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter());
      
      north.add(m_HeaderPanel);

      m_HeaderPanel.setHostName( dialog.m_Host.getHostName() );
      
      if(dialog.m_Adapter.isSCSIAdapter())
      {
        m_HeaderPanel.setPort( dialog.m_Adapter.getRealPortNumber() + "",
                               ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
        m_HeaderPanel.setAdapterName( dialog.m_Adapter.getHardwareType() );
        
      }
      else
      {
        m_HeaderPanel.setAdapterName( dialog.m_Adapter.getHardwareType() );
        m_HeaderPanel.setPort( dialog.m_Adapter.getRealPortNumber() + "", 
                               ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter() );
                                 
        m_HeaderPanel.setPortName( ((FibreAdapter)dialog.m_Adapter).getPortName() );
        m_HeaderPanel.setNodeName( ((FibreAdapter)dialog.m_Adapter).getNodeName() );
        m_HeaderPanel.setPortID( ((FibreAdapter)dialog.m_Adapter).getPortID() );
        if(((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter())
        {
          m_HeaderPanel.setMAC( ((FibreAdapter)dialog.m_Adapter).getFCoEMAC() );
        }
      }
     
      // Adjust the table width here
      FontMetrics metrics = getFontMetrics(getFont());
      int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
      int iPortIDColumnWidth = metrics.stringWidth(HBAConstants.getString("config_port_id_metric_string"));
      int iBindWidth = metrics.stringWidth("Bind");
      int iTypeWidth = metrics.stringWidth("Type");;
      int iTargetIDWidth = metrics.stringWidth("Target ID");
      int iDataRateWidth = metrics.stringWidth("Data Rate");
           
        
      int iTotalWidth = ((iBindWidth+5))+((iTypeWidth+5))+((iWWNColumnWidth+10))+(iWWNColumnWidth+10)+(iPortIDColumnWidth+5)+(250);

      Trace.warn("The total width is:  " + iTotalWidth + ".");
      System.out.println("The Row Count from the table is:  " +
          dialog.m_PersistListTable.getRowCount() + ".");
      // The row height is not increased here; it keeps the value the constructor set.
      int iHeight = dialog.m_PersistListTable.getRowHeight(0);
      int iTotalHeight = dialog.m_PersistListTable.getRowCount() * iHeight;
      Dimension dim = new Dimension();
      dim.setSize(iTotalWidth,iTotalHeight);
      dialog.m_PersistListTable.setPreferredSize(dim);
      dialog.m_PersistListTable.setPreferredScrollableViewportSize(dim);
      
      // Sorting keeps the current direction, so the order the user chose survives revisits.
      m_sma.sort(3, m_sma.isSortAscend());


      dialog.validateBindConfiguration();

        if( (dialog.m_Adapter.getRealDeviceList().size() ) > 0 )
        {
          m_EnableAllCheckBox.setVisible(true);
          m_ScrollPane.setViewportView(dialog.m_PersistListTable);
        }
        else
        {
           m_EnableAllCheckBox.setVisible(false);
           m_ScrollPane.setViewportView(m_FailoverLabel);
        }
        
        
         dialog.m_PersistListTable.setVisible(true);
         if(m_PersistentBindingTableModel.areAllEnabled()){
           m_EnableAllCheckBox.setSelected(true);
         } else {
           m_EnableAllCheckBox.setSelected(false);
         } 
         

         
         // Both the view and the model refresh, so rows reflect any IDs validation just moved.
         m_sma.fireTableDataChanged();
         m_PersistentBindingTableModel.fireTableDataChanged();
         dialog.m_PersistListTable.validate();

    }

    /**
     * Handler class for mouse events on the table
     */
    private static class TableMouseHandler extends MouseAdapter
    {
      private Host               m_HostRef       = null;
      private final ConfigWizardTargetPersistentBindingPanel panel;

      /**
       * Constructor
       */
      public TableMouseHandler(final ConfigWizardTargetPersistentBindingPanel panel,
          Host hostRef)
      {
        super();
        this.panel = panel;
        m_HostRef       = null;

        m_HostRef       = hostRef;        
      }

      /**
       * Mouse Released Event Handler
       */
      public void mouseReleased(MouseEvent e)
      {
        // Reads the device of the released row from column 5 on every release. Only a left double
        // click outside the bind and target ID columns opens the device information dialog, so
        // clicks that start cell editing never open it.
        Device selectedDevice = null;

        int iColumn = panel.dialog.m_PersistListTable.columnAtPoint(e.getPoint());
        int iRow = panel.dialog.m_PersistListTable.rowAtPoint(e.getPoint());


        selectedDevice = (Device)panel.dialog.m_PersistListTable.getValueAt(iRow, 5);

        if(( SwingUtilities.isLeftMouseButton(e)) && ( e.getClickCount() > 1))
        {

          if((iColumn == 0) ||
             (iColumn == 5) )
          {
            //This is the "Enable" or device Column, so do nothing
          }
          else
          {

            DeviceInformationDialog dlg = new DeviceInformationDialog(MainFrame.instance(),
                HBAConstants.getString("Device_Information"), true, selectedDevice);
            // The information dialog is placed relative to the main frame, not the wizard.
            dlg.setLocationRelativeTo(MainFrame.instance() );
            

            panel.repaint();
            dlg.setVisible(true);
          }
        }
      }
    }}
    /**
     * Class caches, filled lazily through class$ when the binding table registers its renderers.
     */
    static Class class$javax$swing$JCheckBox;
    static Class class$javax$swing$JComboBox;
  
  /** ConfigWizardHBAConnectionSettingsPanel
   * 
   */
  public static class ConfigWizardHBAConnectionSettingsPanel extends WizardPanel implements ComponentListener
  {
    /**
     * Settings step for the connection option and data rate. The combo boxes show the adapter's
     * NVRAM values on entry, and componentHidden writes the choices into the dialog's working
     * copy, which the status step later compares. Data rate positions in the combo box are not
     * NVRAM values; DataRateMapper converts in both directions.
     */
    private final String CLASS_NAME = "ConfigWizardHBAConnectionSettingsDevicePanel";
    private JLabel           m_HBAConnectionOptionsLabel        = null;
    private JComboBox        m_HBAConnectionOptionsComboBox     = null; 
    private JLabel           m_HBADataRateLabel                 = null;
    private JComboBox        m_HBADataRateComboBox              = null;
    private AdapterInfoTopPanel m_HeaderPanel                      = null;
    private JTextArea        m_Area                             = null;
    JPanel                   south                              = null;
    JPanel                   north                              = null;

    private final ConfigWizardDialog dialog;

    public ConfigWizardHBAConnectionSettingsPanel(final ConfigWizardDialog dialog)
    {
      super(HBAConstants.getString("ConfigWizardHBAConnectionSettingsPanelHeader"),
        null);

      this.dialog = dialog;
      m_HBAConnectionOptionsLabel        = null;
      m_HBAConnectionOptionsComboBox     = null; 
      m_HBADataRateLabel                 = null;
      m_HBADataRateComboBox              = null;
      m_HeaderPanel                      = null;
      m_Area                             = null;
      south                              = null;
      north                              = null;

      m_Area = new JTextArea( HBAConstants.getString("ConfigWizardHBAConnectionSetingsPanelText") );
      m_Area.setEditable(false);
      m_Area.setBorder(null);
      m_Area.setBackground( getBackground() );


      m_HBAConnectionOptionsLabel = new JLabel( HBAConstants.getString("fibre_nvram_conn_options"));
      m_HBADataRateLabel          = new JLabel( HBAConstants.getString("fibre_nvram_data_rate"));

      
      // The connection combo always offers the first option, adds the next two unless the adapter
      // is Typhoon, and adds a fourth for non-Typhoon adapters that are fibre-lite or fall outside
      // the 23xx, 4G and 8G groups. Positions are used directly as iP2P values, so the order of
      // the addItem calls matters.
      m_HBAConnectionOptionsComboBox = new JComboBox<>();
      m_HBAConnectionOptionsComboBox.addItem( HBAConstants.getString("fibre_nvram_0_loop") );  
      if(!(dialog.isTyphoonAdapter(dialog.m_Adapter)))
      {
        m_HBAConnectionOptionsComboBox.addItem( HBAConstants.getString("fibre_nvram_1_point") );
        m_HBAConnectionOptionsComboBox.addItem( HBAConstants.getString("fibre_nvram_2_loop") );
      }
      
      if((((dialog.m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1) &&
          !(AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)) &&
          !(AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter))) ||
          (dialog.m_bFibreLite)) &&
         !(dialog.isTyphoonAdapter(dialog.m_Adapter)))
      {
        m_HBAConnectionOptionsComboBox.addItem( HBAConstants.getString("fibre_nvram_3_point") ); 
      }
     
      //Adding the other dropdown
      m_HBADataRateComboBox   = new JComboBox<>();
      m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_2_data_rate") );
    
      if(!AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter))
      {
        m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_0_data_rate") );
      }
      m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_1_data_rate") );
    
      if(AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter))
      {
        if(!AdapterSubSystemIDUtils.isDellQEM4GNonSelectableDataRateAdapter(dialog.m_Adapter))
        {
           //Not added for the Dell QEM 4G adapters with a fixed data rate
           m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_3_data_rate") );
        }
      }
      
      if(AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)){
        m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_3_data_rate") );
        m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_4_data_rate") );
        if( AdapterSubSystemIDUtils.isSchultzCNAAdapter(dialog.m_Adapter)){
          m_HBADataRateComboBox.addItem( HBAConstants.getString("fibre_nvram_5_data_rate") );
        } 
      }
      
      //Disabled for Fibre Lite, FCoE and Typhoon adapters; the data rate stays
      //selectable on Fibre Lite adapters that allow it.
      m_HBAConnectionOptionsLabel.setEnabled( (!dialog.m_bFibreLite) && !(dialog.m_bFCoE) && !(dialog.isTyphoonAdapter(dialog.m_Adapter)));
      m_HBAConnectionOptionsComboBox.setEnabled( (!dialog.m_bFibreLite) && !(dialog.m_bFCoE) && !(dialog.isTyphoonAdapter(dialog.m_Adapter)));
      // The data rate label and box are disabled for FCoE adapters and for fibre-lite adapters
      // without a selectable rate. The conditional expression groups as (condition) ? false :
      // true.
      m_HBADataRateLabel.setEnabled( (((dialog.m_bFibreLite)) &&
                                     (!(AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)))) ||
                                     (dialog.m_bFCoE) ? false:true );
      m_HBADataRateComboBox.setEnabled( (((dialog.m_bFibreLite)) &&
                                        (!(((dialog.m_bFibreLite)) &&
                                        (AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter))))) ||
                                        (dialog.m_bFCoE) ? false:true );


      m_HeaderPanel = new AdapterInfoTopPanel(dialog.m_Adapter.isSCSIAdapter(), true,
                                              ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter(),
                                              ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter());     
      
      m_HeaderPanel.setHostName( dialog.m_Host.getHostName() );
      
      //Port information of the Adapter
      if(dialog.m_Adapter.isSCSIAdapter())
      {
        m_HeaderPanel.setPort( dialog.m_Adapter.getRealPortNumber() + "",
                               ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
        m_HeaderPanel.setAdapterName( dialog.m_Adapter.getHardwareType() );
      }
      else
      {
        m_HeaderPanel.setAdapterName( dialog.m_Adapter.getHardwareType() );
        m_HeaderPanel.setPort( dialog.m_Adapter.getRealPortNumber() + "",
                               ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
        m_HeaderPanel.setPortName( ((FibreAdapter)dialog.m_Adapter).getPortName() );
        m_HeaderPanel.setNodeName( ((FibreAdapter)dialog.m_Adapter).getNodeName() );
        m_HeaderPanel.setPortID( ((FibreAdapter)dialog.m_Adapter).getPortID() );
        if(((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter())
        {
          m_HeaderPanel.setMAC( ((FibreAdapter)dialog.m_Adapter).getFCoEMAC() );
        }
      }
     
      //Add the m_HeaderPanel to the north panel
      north = new JPanel();
      north.setBorder(
          new BevelBorder(
              BevelBorder.RAISED,
              Color.darkGray,
              Color.lightGray,
              Color.white,
              Color.white)
          );
      
      north.add(m_HeaderPanel); 

      //Now add the south pane here
      south = new JPanel();

      JPanel center = new JPanel();
      center.setLayout( new BorderLayout() );

      south.setLayout( new GridBagLayout() );

      south.add( m_HBAConnectionOptionsLabel, new GridBagConstraints( 0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ) );

      south.add( m_HBAConnectionOptionsComboBox, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

      // The data rate row is added to the grid only for the 23xx type, 4G, 8G or fibre-lite
      // adapters; other adapters show the connection option alone.
      if ( (dialog.m_Adapter.getHardwareType().indexOf(
                  HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1) || 
           (AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)) ||
           (AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)) ||  
           (dialog.m_bFibreLite) ) 
      {

        south.add( m_HBADataRateLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, 
              new Insets( 0,0,0,0 ), 0, 0 ) );

        south.add( m_HBADataRateComboBox, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST, GridBagConstraints.NONE, 
              new Insets( 0,0,0,0 ), 0, 0 ) );
      }

      //Setup the content
      center.add( north, BorderLayout.NORTH );
      center.add( m_Area, BorderLayout.CENTER );
      center.add( south, BorderLayout.SOUTH );

      // Add to the center pane of the JPanel we extend
      add( BorderLayout.CENTER, center );

      // Allow moving to the next panel
      enableMoveForward( true );
      
      // Initial selections come from the adapter's NVRAM, not the working copy. An iP2P value at
      // or beyond the item count falls back to position 0. Fibre-lite adapters are shown at
      // position 2 and FCoE adapters at 1, whatever the stored value.
      FibreNVRAM fibreNVRAM = ((FibreAdapter)dialog.m_Adapter).getNVRAM();
      if ( fibreNVRAM.ext.iP2P >= m_HBAConnectionOptionsComboBox.getItemCount())
      {
        m_HBAConnectionOptionsComboBox.setSelectedIndex( 0 );
      }
      else
      {
        if((dialog.m_bFibreLite) ||
           (dialog.m_bFCoE) )
        {

          if( dialog.m_bFibreLite ) 
          {
            m_HBAConnectionOptionsComboBox.setSelectedIndex( 2 );
          }
          else if ( dialog.m_bFCoE )
          {
            m_HBAConnectionOptionsComboBox.setSelectedIndex( 1 );
          }
        }
        else
        {
          m_HBAConnectionOptionsComboBox.setSelectedIndex( fibreNVRAM.ext.iP2P );  
        }
      }
      
      // Fixed data rate positions apply for FCoE and non-selectable fibre-lite adapters: FCoE
      // adapters passing the CNA check at 4, other FCoE at 3, fibre-lite 4G or 8G at 0, any other
      // fibre-lite at 2. Every other adapter goes through DataRateMapper.
      if(fibreNVRAM.ext.iDataRate > m_HBADataRateComboBox.getItemCount())
      {
        m_HBADataRateComboBox.setSelectedIndex(0);
      }
      else
      {
        if( ((dialog.m_bFibreLite) &&
            !(AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter))) ||
            (dialog.m_bFCoE) ) 
        {
          
          if(((dialog.m_bFCoE) &&
             AdapterSubSystemIDUtils.isSchultzCNAAdapter(dialog.m_Adapter)))
          {
            m_HBADataRateComboBox.setSelectedIndex(4);
          }
          else if(dialog.m_bFCoE)
          {
            m_HBADataRateComboBox.setSelectedIndex(3);
          }
          else if((dialog.m_bFibreLite) && AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter))
          {
            m_HBADataRateComboBox.setSelectedIndex(0);
          }
          else if((dialog.m_bFibreLite) && AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter))
          {
            m_HBADataRateComboBox.setSelectedIndex(0);
          }
          else
          {
            m_HBADataRateComboBox.setSelectedIndex(2);
          }
        }
        else
        {
          //The DataRateMapper is physical location based, so we need to map
          //the value to the actual position of the combobox.

          m_HBADataRateComboBox.setSelectedIndex( DataRateMapper.getValueLocation(dialog.m_Adapter, fibreNVRAM.ext.iDataRate ) );
        }
      }

      //Adding listeners here
      center.addComponentListener(this);

    }

    /***************************************************************************
     *   ComponentListener Iterface Methods
     ***************************************************************************/
    /**
     * Writes the selected connection option and data rate back to the NVRAM
     * settings when the panel is hidden.
     */
    public void componentHidden(ComponentEvent e)
    {

      // Runs when the step is left in either direction. A value reaches the working copy only when
      // the selection differs from it: the connection option as the selected position, the data
      // rate converted back by DataRateMapper. Non-selectable fibre-lite adapters get fixed values
      // instead: connection option 2, and data rate 2 for 4G, 3 for 8G, otherwise 1.
      String strTrace = CLASS_NAME + ".componentHidden";
      Trace.warn("The value for FibreLite is:  " + dialog.m_bFibreLite + ".");
      Trace.traceAt(Trace.LEVEL_LOW,  "IN " + strTrace + "." );
      
      ((FibreAdapter)dialog.m_Adapter).getNVRAM();
      int iConnectionOption = dialog.m_FibreNVRAM.ext.iP2P;
      int iDataRate         = dialog.m_FibreNVRAM.ext.iDataRate;
      
      //Determine if the connection options changed here
      if( m_HBAConnectionOptionsComboBox.getSelectedIndex() != iConnectionOption )
      {
        Trace.warn("Changed Connection Options from:  " + iConnectionOption + " to " +
            m_HBAConnectionOptionsComboBox.getSelectedIndex() + ".");
        
        if( (dialog.m_bFibreLite) &&
            !(AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)))
        { 
          dialog.m_FibreNVRAM.ext.iP2P = 2;
        }
        else
        {
          dialog.m_FibreNVRAM.ext.iP2P = m_HBAConnectionOptionsComboBox.getSelectedIndex(); 
        }
      }

      // The mapped value is compared, not the position, so a position that maps to the current
      // working rate causes no change.
      if( DataRateMapper.getLocationValue(dialog.m_Adapter, m_HBADataRateComboBox.getSelectedIndex()) != iDataRate )
      {
        Trace.warn("Changed Data Rate from:  " + iDataRate + " to " + DataRateMapper.getLocationValue(dialog.m_Adapter, m_HBADataRateComboBox.getSelectedIndex()) + ".");

        //Non-selectable Fibre Lite adapters use a fixed Data Rate
        if( (dialog.m_bFibreLite) &&
            !(AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)))

        {
          if((dialog.m_bFibreLite) && (AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)))
          {
            dialog.m_FibreNVRAM.ext.iDataRate = 2; 
          }
          else if((dialog.m_bFibreLite) && (AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)))
          {
            dialog.m_FibreNVRAM.ext.iDataRate = 3; 
          }
          else
          {
            dialog.m_FibreNVRAM.ext.iDataRate = 1; 
          }
        }
        else
        {
          
          dialog.m_FibreNVRAM.ext.iDataRate = DataRateMapper.getLocationValue(dialog.m_Adapter, m_HBADataRateComboBox.getSelectedIndex());         
        }
      }
      


      Trace.traceAt(Trace.LEVEL_LOW,  "OUT " + strTrace + "." );
    }

    public void componentMoved(ComponentEvent e)
    {
    }

    public void componentResized(ComponentEvent e) 
    {
    }
		
		
		public void componentShown(ComponentEvent e) {

			// Rebuilds everything that depends on the current adapter: header, presence of the
			// data rate row, both item lists, enable states and selections. The data rate row is
			// removed first and added again only when it applies, so switching adapters leaves no
			// stale row.
			String strTrace = "ConfigWizardHBAConnectionSettingsDevicePanel.componentShown";
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");	

			Trace.warn("The value for FibreLite is:  " + dialog.m_bFibreLite + ".");
			
			north.remove(m_HeaderPanel);
			m_HeaderPanel = new AdapterInfoTopPanel(dialog.m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter(), ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter());
			north.add(m_HeaderPanel);
			
			m_HeaderPanel.setHostName(dialog.m_Host.getHostName());
			if (dialog.m_Adapter.isSCSIAdapter()) {
				m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber() + "", ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
				m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
			}
			else {
				m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
				m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber() + "", ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
				m_HeaderPanel.setPortName(((FibreAdapter)dialog.m_Adapter).getPortName());
				m_HeaderPanel.setNodeName(((FibreAdapter)dialog.m_Adapter).getNodeName());
				m_HeaderPanel.setPortID(((FibreAdapter)dialog.m_Adapter).getPortID());
				if (((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter()) {
					m_HeaderPanel.setMAC(((FibreAdapter)dialog.m_Adapter).getFCoEMAC());
				}
			}
			
			south.remove(m_HBADataRateLabel);
			south.remove(m_HBADataRateComboBox);
			
			if (	dialog.m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1 || 
					AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter) ||
					AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter) ||
					dialog.m_bFibreLite
			) {
				south.add(
						m_HBADataRateLabel,
						new GridBagConstraints(
								0, 						// x
								1, 						// y
								1, 						// width
								1, 						// height
								0.0, 					// weightx
								0.0, 					// weighty
								GridBagConstraints.WEST,// anchor (if component doesn't fill entire cell)
								GridBagConstraints.NONE,// fill (when cell is larger than component)
								new Insets(
										0,0,0,0),		// insets:  external padding (specified around component)
								0, 						// ipadx:  internal padding horizontally
								0 						// ipady:  internal padding vertically
							)
					);
				south.add(
						m_HBADataRateComboBox,
						new GridBagConstraints(
								1, 						// x
								1, 						// y
								1, 						// width
								1, 						// height
								0.0, 					// weightx
								0.0, 					// weighty
								GridBagConstraints.WEST,// anchor (if component doesn't fill entire cell)
								GridBagConstraints.NONE,// fill (when cell is larger than component)
								new Insets(
										0,0,0,0),		// insets:  external padding
								0,						// ipadx:  internal padding horizontally
								0 						// ipady:  internal padding vertically
							)
					);
			}
			
			// Items are rebuilt in the same order as in the constructor, because selection
			// positions also serve as iP2P values.
			m_HBAConnectionOptionsComboBox.removeAllItems();
			m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_0_loop"));
            if (!dialog.isTyphoonAdapter(dialog.m_Adapter)) {
                m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_1_point"));
			m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_2_loop"));
            }
			
			if (
					(dialog.m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1 && !AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter) && !AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)) ||
					dialog.m_bFibreLite
				
				) {

                if (!dialog.isTyphoonAdapter(dialog.m_Adapter)) {
			m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_3_point"));
            }
            }
			
			m_HBAConnectionOptionsLabel.setEnabled(
					!dialog.m_bFibreLite && !dialog.m_bFCoE && !dialog.isTyphoonAdapter(dialog.m_Adapter)
				);
			m_HBAConnectionOptionsComboBox.setEnabled(
					!dialog.m_bFibreLite && !dialog.m_bFCoE && !dialog.isTyphoonAdapter(dialog.m_Adapter)
				);
			// Same enable rule as the constructor, written without the conditional operator: data
			// rate controls are on unless the adapter is FCoE or a non-selectable fibre-lite
			// adapter.
			m_HBADataRateLabel.setEnabled(
					(!dialog.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)) && 
					!dialog.m_bFCoE
				);
			m_HBADataRateComboBox.setEnabled(
					(!dialog.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)) && 
					!dialog.m_bFCoE
				);
			
			// As in the constructor, selections come from the adapter's NVRAM, so returning to
			// this step shows the adapter's stored values, not the choices written to the working
			// copy earlier.
			FibreNVRAM nvram = ((FibreAdapter)dialog.m_Adapter).getNVRAM();
			if (nvram.ext.iP2P >= m_HBAConnectionOptionsComboBox.getItemCount()) {
				m_HBAConnectionOptionsComboBox.setSelectedIndex(0);
			}
			else {
				if (!dialog.m_bFibreLite && !dialog.m_bFCoE) {
					m_HBAConnectionOptionsComboBox.setSelectedIndex(nvram.ext.iP2P);
				}
				else if (dialog.m_bFibreLite) {
					m_HBAConnectionOptionsComboBox.setSelectedIndex(2);
				}
				else if (dialog.m_bFCoE) {
					m_HBAConnectionOptionsComboBox.setSelectedIndex(1);
				}
			}
			
			m_HBADataRateComboBox.removeAllItems();
			m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_2_data_rate"));
			if (!AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)) {
				m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
			}
			m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));
			
			if (	AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter) && 
					!AdapterSubSystemIDUtils.isDellQEM4GNonSelectableDataRateAdapter(dialog.m_Adapter)
				) {
				m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
			}
			if (AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)) {
				m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
				m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_4_data_rate"));
				if (AdapterSubSystemIDUtils.isSchultzCNAAdapter(dialog.m_Adapter)) {
					m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_5_data_rate"));
				}
			}
			// Data rate selection uses the same fixed positions for FCoE and non-selectable
			// fibre-lite adapters as the constructor does.
			if (nvram.ext.iDataRate > m_HBADataRateComboBox.getItemCount()) {
				m_HBADataRateComboBox.setSelectedIndex(0);
			}
			else if (	(dialog.m_bFibreLite && !AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)) ||
						dialog.m_bFCoE
					) {
				if (dialog.m_bFCoE && AdapterSubSystemIDUtils.isSchultzCNAAdapter(dialog.m_Adapter)) {
					m_HBADataRateComboBox.setSelectedIndex(4);
				}
				else if (dialog.m_bFCoE) {
					m_HBADataRateComboBox.setSelectedIndex(3);
				}
				else {
					if (	dialog.m_bFibreLite && 
							AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)
							) {
						m_HBADataRateComboBox.setSelectedIndex(0);
					}
					else if (
							dialog.m_bFibreLite && 
							AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter)
							) {
						m_HBADataRateComboBox.setSelectedIndex(0);
					}
					else {
						m_HBADataRateComboBox.setSelectedIndex(2);
					}
				}
			}
			else {
				m_HBADataRateComboBox.setSelectedIndex(DataRateMapper.getValueLocation(dialog.m_Adapter, nvram.ext.iDataRate));
			}//end else
			
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");	
			
		}}//end class ConfigWizardHBAConnectionSettingsPanel
	/*****************************************************************************************************************/
	

	

	/*****************************************************************************************************************
	* The WIZARD panel for displaying HBA Information (NON-Configurable)
	*****************************************************************************************************************/
	public static class ConfigWizardHBAInformationPanel extends WizardPanel implements ComponentListener, UpdatedVPD {
		
		/**
		 * Read-only step that shows the current adapter's name, node and port names, FCoE MAC,
		 * driver, option ROM and firmware versions. While shown it is registered for VPD updates,
		 * so a refreshed option ROM version replaces the displayed one.
		 */
		private final String CLASS_NAME = "ConfigWizardHBAInformationPanel";
		
		private JLabel m_HBALabel = null;
		private JLabel m_HBANodeNameLabel = null;
		private JLabel m_HBAPortNameLabel = null;
		private JLabel m_HBAMACLabel = null;
		private JLabel m_HBADriverRevisionLabel = null;
		private JLabel m_HBAOptionROMVisionLabel = null;
		private JLabel m_HBAFirmwareVisionLabel = null;
	
		private JLabel m_HBATextLabel = null;
		private JLabel m_HBANodeNameTextLabel = null;
		private JLabel m_HBAPortNameTextLabel = null;
		private JLabel m_HBAMACTextLabel = null;
		private JLabel m_HBADriverRevisionTextLabel = null;
		private JLabel m_HBAOptionROMVisionTextLabel = null;
		private JLabel m_HBAFirmwareVisionTextLabel = null;
	
		private final ConfigWizardDialog dialog;
		
		public ConfigWizardHBAInformationPanel(ConfigWizardDialog dialog) {
			super(
					HBAConstants.getString("ConfigWizardHBAInformationPanelHeader"),
					HBAConstants.getString("ConfigWizardHBAInformationPanelText")
				);
			this.dialog = dialog;
			
			m_HBALabel = new JLabel("HBA:  ");
			m_HBANodeNameLabel = new JLabel("Node Name:  ");
			m_HBAPortNameLabel = new JLabel("Port Name:  ");
			m_HBAMACLabel = new JLabel("ENode MAC Address:  ");
			m_HBADriverRevisionLabel = new JLabel("Driver Version:  ");
			// The option ROM label depends on the host: the FCode label for SPARC Solaris and
			// PowerPC Linux or Mac OS X, the EFI label for IA64 hosts with 4G or 8G adapters and
			// for Intel Mac OS X, and the BIOS label otherwise.
			if (
					dialog.m_Host.isSolarisSparcHost() ||
					dialog.m_Host.isLinuxPPCHost() ||
					dialog.m_Host.isMacOSXPPCHost()
				) {
					m_HBAOptionROMVisionLabel = new JLabel(HBAConstants.getString("fcode_label"));
			}
			else if (
					(
						dialog.m_Host.isIA64Host() && 
						AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)
					) ||
					dialog.m_Host.isMacOSXIntelHost()
			) {
				m_HBAOptionROMVisionLabel = new JLabel(HBAConstants.getString("efi_label"));
			}
			else if (dialog.m_Host.isIA64Host() &&
					AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter) ||
					dialog.m_Host.isMacOSXIntelHost()) {
				m_HBAOptionROMVisionLabel = new JLabel(HBAConstants.getString("efi_label"));
			}
			else {
				m_HBAOptionROMVisionLabel = new JLabel(HBAConstants.getString("Bios_Version_"));
			}
			m_HBAFirmwareVisionLabel = new JLabel(HBAConstants.getString("Firmware_Version_"));
	
			//set the text labels....
			m_HBATextLabel = new JLabel(dialog.m_Adapter.getAdapterNameString());
			// Non-fibre adapters show N/A for the names and the MAC. A fibre adapter shows the MAC
			// only when it passes the FCoE flag tested here.
			if (dialog.m_Adapter instanceof FibreAdapter) {
				m_HBANodeNameTextLabel = new JLabel(((FibreAdapter)dialog.m_Adapter).getNodeName());
				m_HBAPortNameTextLabel = new JLabel(((FibreAdapter)dialog.m_Adapter).getPortName());
				if (((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter()) {
					m_HBAMACTextLabel = new JLabel(((FibreAdapter)dialog.m_Adapter).getFCoEMAC());
				}
				else {
					m_HBAMACTextLabel = new JLabel("N/A");
				}
			}
			else {
				m_HBANodeNameTextLabel = new JLabel("N/A");
				m_HBAPortNameTextLabel = new JLabel("N/A");
				m_HBAMACTextLabel = new JLabel("N/A");
			}
			m_HBADriverRevisionTextLabel = new JLabel(dialog.m_Adapter.getDeviceDriverVersion());
			m_HBAOptionROMVisionTextLabel = new JLabel(dialog.m_Adapter.getBIOSVersion());
			m_HBAFirmwareVisionTextLabel = new JLabel(dialog.m_Adapter.getFirmwareVersion());
			//finished setting the text labels...
	
			JPanel center = new JPanel();
			// Two-column grid: labels in column 0 and values in column 1, rows 0 to 6 from top to
			// bottom, with 10-pixel side insets.
			center.setLayout(new GridBagLayout());
			center.add(
					m_HBALabel,
					new GridBagConstraints(
							0, 							// x
							0, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBATextLabel,
					new GridBagConstraints(
							1, 							// x
							0, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			
			center.add(
					m_HBANodeNameLabel,
					new GridBagConstraints(
							0, 							// x
							1, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBANodeNameTextLabel,
					new GridBagConstraints(
							1, 							// x
							1, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBAPortNameLabel,
					new GridBagConstraints(
							0, 							// x
							2, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBAPortNameTextLabel,
					new GridBagConstraints(
							1, 							// x
							2, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			
			// iX counts the remaining rows from 3, so inserting a row only needs another
			// increment.
			int iX = 3;
			center.add(
					m_HBAMACLabel,
					new GridBagConstraints(
							0, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBAMACTextLabel,
					new GridBagConstraints(
							1, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			
			iX++;
			center.add(
					m_HBADriverRevisionLabel,
					new GridBagConstraints(
							0, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBADriverRevisionTextLabel,
					new GridBagConstraints(
							1, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
	
			iX++;
			center.add(
					m_HBAOptionROMVisionLabel,
					new GridBagConstraints(
							0, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBAOptionROMVisionTextLabel,
					new GridBagConstraints(
							1, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			iX++;
			center.add(
					m_HBAFirmwareVisionLabel,
					new GridBagConstraints(
							0, 							// x
							iX, 							// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
			center.add(
					m_HBAFirmwareVisionTextLabel,
					new GridBagConstraints(
							1, 							// x
							iX, 						// y
							1, 							// width
							1, 							// height
							0.0,						// weightx
							0.0, 						// weighty
							GridBagConstraints.WEST, 	// anchor (if component doesn't fill entire cell)
							GridBagConstraints.NONE,	// fill (when cell is larger than component)
							new Insets(
									0, 
									10, 
									0, 
									10),				// insets:  external padding, specified around component
							0, 							// ipadx:  internal padding horizontally
							0 							// ipady:  internal padding vertically
					)
				);
	
			center.addComponentListener(this);
			add("Center", center);

			// Registration starts at construction. componentHidden deregisters, and componentShown
			// registers again.
			if (dialog.m_Adapter instanceof FibreAdapter) {
				((FibreAdapter)dialog.m_Adapter).registerForVPDUpdates(this);
			}
			
			enableMoveForward(true);
        
		}
        
		public void updatedVPD(Host host, Adapter adapter) {
			// Only an adapter equal to the current one by basicEquals updates the option ROM
			// version label.
			if (adapter.basicEquals(dialog.m_Adapter)) {
				m_HBAOptionROMVisionTextLabel.setText(dialog.m_Adapter.getBIOSVersion());
				validate();
			}
		}
		
		public void componentHidden(ComponentEvent e) {
			// Deregistering when hidden stops updates while another step is displayed.
			if (dialog.m_Adapter instanceof FibreAdapter) {
				((FibreAdapter)dialog.m_Adapter).deregisterForVPDUpdates(this);
			}
		}
	
		public void componentMoved(ComponentEvent e) {}
	
		public void componentResized(ComponentEvent e) {}

		public void componentShown(ComponentEvent e) {

			if (dialog.m_Adapter instanceof FibreAdapter) {
				((FibreAdapter)dialog.m_Adapter).registerForVPDUpdates(this);
			}

			// Links the connection step again for the current adapter, which may have changed on
			// the selection step. The binding step is inserted only when the host is not Novell
			// and the adapter fails both driver-version checks. m_Wizard is null while the wizard
			// constructor is still running.
			if (dialog.m_Wizard != null) {
				if (	dialog.m_Host.getOSType().indexOf("Novell") == -1 && 
						!SupportedVersions.isQLCDriverVersion(dialog.m_Host, dialog.m_Adapter) &&
						!SupportedVersions.isLinuxIOCTLModuleDriverVersion(dialog.m_Host, dialog.m_Adapter)
						) {
					dialog.m_Wizard.getManager().setNext(dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL);
					dialog.m_Wizard.getManager().setNext(dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, dialog.WIZARD_HBA_CONFIRM_PANEL);
				}
				else {
					dialog.m_Wizard.getManager().setNext(dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, dialog.WIZARD_HBA_CONFIRM_PANEL);
				}
			}
			
			m_HBATextLabel.setText(dialog.m_Adapter.getAdapterNameString());
			if (dialog.m_Adapter instanceof FibreAdapter) {
				m_HBANodeNameTextLabel.setText(((FibreAdapter)dialog.m_Adapter).getNodeName());
				m_HBAPortNameTextLabel.setText(((FibreAdapter)dialog.m_Adapter).getPortName());
			}
			else {
				m_HBANodeNameTextLabel.setText("N/A");
				m_HBAPortNameTextLabel.setText("N/A");
			}
			
			m_HBADriverRevisionTextLabel.setText(dialog.m_Adapter.getDeviceDriverVersion());
			m_HBAOptionROMVisionTextLabel.setText(dialog.m_Adapter.getBIOSVersion());
			m_HBAFirmwareVisionTextLabel.setText(dialog.m_Adapter.getFirmwareVersion());
			// The cast holds because the dialog keeps only fibre adapters.
			if (((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter()) {
				m_HBAMACTextLabel.setText(((FibreAdapter)dialog.m_Adapter).getFCoEMAC());
			}
			else {
				m_HBAMACTextLabel.setText("N/A");
			}
			validate();
		}

	}

    
    /**
     * First step: a sortable table of the filtered adapters, with a radio column, adapter info,
     * port name, data rate and configured state. Selecting a row makes that adapter the dialog's
     * current one and decides whether Next is enabled.
     */
    public static class ConfigWizardHBASelectionPanel extends WizardPanel
                                                      implements ComponentListener
    {
      private final String CLASS_NAME = "ConfigWizardHBASelectionPanel";
        
        public JTable m_AdapterListTable = null;
        
        public SortModelAdapter m_sma = null;
        
        boolean m_bInit = false;
        final ConfigWizardDialog dialog;
        
        public ConfigWizardHBASelectionPanel(final ConfigWizardDialog dialog) 
        {
            super(HBAConstants.getString("ConfigWizardHBASelectionPanelHeader"),
                  HBAConstants.getString("ConfigWizardHBASelectionPanelText"));
            this.dialog = dialog;
            
            
            m_AdapterListTable = new JTable();
            
            AdapterListTableModel model = new AdapterListTableModel(dialog, 
                                                                    m_AdapterListTable);
                        
            m_sma = new SortModelAdapter(model);
            
            SortControl sc = new SortControl();
            
            sc.setSortableModel(m_sma);
            addMouseListener(sc);
            
            sc.install(m_AdapterListTable, 1);
            
            m_AdapterListTable.setModel(m_sma);
            
            JTableHeader header = m_AdapterListTable.getTableHeader();
            header.setReorderingAllowed(false);            
            
            // Column classes from the model pick the renderers: JRadioButton for the select column
            // and JLabel for the configured column, which holds the Adapter object itself.
            m_AdapterListTable.setDefaultRenderer(JRadioButton.class,
                                 new ConfigWizardSelectCellRenderer());
            m_AdapterListTable.setDefaultRenderer(JLabel.class,
                                             new ConfigWizardConfiguredCellRenderer());
            
            m_AdapterListTable.setBackground(Color.white);
            // The viewport prefers 585 by 200 pixels; rows beyond that scroll.
            m_AdapterListTable.setPreferredScrollableViewportSize
                (new Dimension(585, 200));
                
            m_AdapterListTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            
            int iHeight = m_AdapterListTable.getRowHeight(0);
            
            iHeight += 5;
            
            m_AdapterListTable.setRowHeight(iHeight);
            
            ListSelectionModel rowSM = m_AdapterListTable.getSelectionModel();
            
            rowSM.addListSelectionListener(new ListSelectionListener() 
            {
                public void valueChanged(javax.swing.event.ListSelectionEvent e)
                {                                    
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();                    
                   
                    if (!lsm.isSelectionEmpty())
                    {
                        // Only the lowest selected index matters, since the table allows a single
                        // selection. The adapter is read from view column 4, so sorting does not
                        // change which adapter is picked.
                        int selectedRow = lsm.getMinSelectionIndex();
                        
                        if((selectedRow >= 0) )
                        {
                            // the adapter object is kept in column 4
                            Adapter adapter = null;
                            // A fibre-lite adapter can always move forward when present. Any other
                            // adapter can move forward only when it still needs configuration: its
                            // configured string is absent or equals the "false" text.
                            if(!dialog.isFibreLiteAdapter((Adapter)m_AdapterListTable.getValueAt(selectedRow,
                                                                                         4)))
                            {
                               String valueString = null;
                               adapter = (Adapter)m_AdapterListTable.getValueAt(selectedRow, 4);
                               valueString = dialog.getConfiguredString(adapter);
                                 
                               if (
                                   (valueString == null ||
                                   
                                   valueString.equalsIgnoreCase(HBAConstants.getString("false"))) &&
                                   
                                   adapter != null
                                  ) 
                               {
                                   enableMoveForward(true);
                               } else {
                                   enableMoveForward(false);
                               }
                                                        
                            } else {
                               if(selectedRow != -1)
                               {
                                  adapter = (Adapter)m_AdapterListTable.getValueAt(selectedRow, 4);
                                  if (adapter != null)
                                  {                                    
                                      enableMoveForward(true);
                                  } else {
                                      enableMoveForward(false);
                                  }
                               }                                                        
                            }
                            // An adapter that is already configured still becomes current here,
                            // even though Next is disabled for it.
                            if(adapter != null)
                            {
                                dialog.m_Adapter = adapter;
                                dialog.m_bFibreLite = dialog.isFibreLiteAdapter(dialog.m_Adapter);                                
                            } else {
                                enableMoveForward(false);
                            }
                        } else {
                            enableMoveForward(false);
                        }
                        
                    } else {
                        enableMoveForward(false);
                    }
                    
                }                                

            });
            // Added last, so it is told first: the chosen port's connection mode and data rate
            // become the wizard's working copy before the listener above decides on Next.
            rowSM.addListSelectionListener(new ConfigWizardHBASelectionListener(this));
            
            /*
             * The column widths are derived from the font metrics so that
             * all information stays readable.
             */
            
            FontMetrics metrics = getFontMetrics(getFont());
            
            // Widths come from font metrics of sample strings. The port name column is fixed at
            // the WWN sample width plus 15, the select column at its header width plus 25, and the
            // data rate column gets a minimum and a preferred width.
            int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
            
            int iSelectWidth = metrics.stringWidth("Select");
            
            int iDataRateWidth = metrics.stringWidth("Data Rate");
            
            m_AdapterListTable.getColumnModel().getColumn(2).setWidth(iWWNColumnWidth + 15);
            m_AdapterListTable.getColumnModel().getColumn(2).setMinWidth(iWWNColumnWidth + 15);
            m_AdapterListTable.getColumnModel().getColumn(2).setMaxWidth(iWWNColumnWidth + 15);
            m_AdapterListTable.getColumnModel().getColumn(2).setPreferredWidth(iWWNColumnWidth + 15);
            
            m_AdapterListTable.getColumnModel().getColumn(0).setWidth(iSelectWidth + 25);
            m_AdapterListTable.getColumnModel().getColumn(0).setMinWidth(iSelectWidth + 25);
            m_AdapterListTable.getColumnModel().getColumn(0).setMaxWidth(iSelectWidth + 25);                
            m_AdapterListTable.getColumnModel().getColumn(0).setPreferredWidth(iSelectWidth + 25);
            
            m_AdapterListTable.getColumnModel().getColumn(3).setWidth(iDataRateWidth + 25);
            m_AdapterListTable.getColumnModel().getColumn(3).setMinWidth(iDataRateWidth + 25);
            m_AdapterListTable.getColumnModel().getColumn(3).setPreferredWidth(iDataRateWidth + 25);
            
            JScrollPane scrollPane = new JScrollPane(m_AdapterListTable);
           
            JPanel center = new JPanel();            
            
            center.setLayout(new BorderLayout());
            
            center.add("Center", scrollPane);
            
            center.addComponentListener(this);            
            
            add("Center", center);
                        
            setBackground(Color.white);
            
            scrollPane.setBackground(Color.white);
            
            center.setBackground(Color.white);
            
            m_bInit = true;      
        }
        
        public void componentHidden(ComponentEvent e)
        {
        }
        
        public void componentMoved(ComponentEvent e)
        {
        }
        
        
        /** 
         * Looks for the first adapter that is not configured yet, makes it the
         * dialog's current adapter and selects its row in the table. If the
         * currently selected row is itself unconfigured, that selection and
         * adapter are kept.
         *
         * NOTE: we are only looking at the adapters that are configurable, not necessarily
         * devices.
         */
                
        public Adapter findAndSelectNextUnconfig()
        {
            // The search follows the filtered vector's order; the matching table row is then found
            // by port name, ignoring case, because sorting can make row and vector indexes differ.
            // The returned value is the last adapter examined: the unconfigured one when found,
            // otherwise the last vector element, or null for an empty vector.
            int iIndex = 0;
            boolean bFound = false;
            boolean bCurrentSelectedUnConfigured = false;
            Adapter adapter = null;
            Adapter currentSelectedAdapter = null;
            
            iIndex = m_AdapterListTable.getSelectedRow();
            
            if (iIndex >= 0)
            {
              // if there is a currently selected row, let's see if it needs configuration
              int iSelectedRow = m_AdapterListTable.getSelectedRow();
              currentSelectedAdapter = (Adapter)m_AdapterListTable.getValueAt(iSelectedRow, 4);
              
              String valueString = null;
              
              valueString = dialog.getConfiguredString(currentSelectedAdapter);
              
              System.out.println("Got the value of:  " + valueString + ".");              
              if ((valueString == null) || 
                  
                  (valueString.equalsIgnoreCase(HBAConstants.getString("false"))))
              {
                bCurrentSelectedUnConfigured = true;
              }
            }
            
            for (int i = 0; i<(dialog.m_AdapterVector.size()); i++)
            {
                adapter = (Adapter)dialog.m_AdapterVector.elementAt(i);
                
                String valueString = null;
                
                valueString = dialog.getConfiguredString(adapter);
                
                System.out.println("Got the value of:  " + valueString + ".");              
                
                // Any value other than missing or false counts as configured, and that adapter is
                // skipped.
                if ((valueString != null) &&                     
                    (!valueString.equalsIgnoreCase("false")))
                {                
                  continue;                  
                } else  {
                  bFound = true;
                  iIndex = i;
                  dialog.m_Adapter = adapter;
                  dialog.m_bFibreLite = dialog.isFibreLiteAdapter(dialog.m_Adapter);
                  enableMoveForward(true);
                  break;
                }               
               
            }
                    
            if (bFound)
            { 
                bFound = false;
                // we are only dealing with *real* adapters.
                for(int i = 0; i < m_AdapterListTable.getRowCount(); i++)
                {
                    Adapter selectedAdapter = (Adapter)m_AdapterListTable.getValueAt(i, 4);
                    
                    if (((FibreAdapter)selectedAdapter).getPortName().equalsIgnoreCase(((FibreAdapter)dialog.m_Adapter).getPortName()))
                    {
                        iIndex = i;                        
                        bFound = true;
                        break;
                    }                    
                }
                if (bFound)
                {
                  // When the selected row is itself unconfigured, the selection is kept. The
                  // current adapter is set back to that row's adapter, undoing the choice made by
                  // the search loop.
                  if(!bCurrentSelectedUnConfigured)
                  {
                    m_AdapterListTable.getSelectionModel().setSelectionInterval(iIndex, iIndex);
                    System.out.println("****Should be selecting Index:  " + iIndex + ".");
                    m_AdapterListTable.changeSelection(iIndex, 0, false, false);                    
                    m_AdapterListTable.validate();
                  }
                }
                if(bCurrentSelectedUnConfigured)
                {
                    dialog.m_Adapter = currentSelectedAdapter;
                    dialog.m_bFibreLite = dialog.isFibreLiteAdapter(currentSelectedAdapter);
                }              
            }
            return adapter;
        } 
        
        
        public void componentShown(java.awt.event.ComponentEvent e)
        { 
          // Each time the step appears, the table moves to the next unconfigured adapter. This is
          // how the finish step's offer to configure another adapter lands on a new one.
          findAndSelectNextUnconfig();
        }
        
        public void componentResized(ComponentEvent e)
        {
            String strTrace = "ConfigWizardHBASelectionPanel.componentResized";
            
            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
            
            validate();
            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }
    }
        
  
    /**
     * implimentation of the TableModel (AbstractTableModel)
     */
    public static class PersistentBindingTableModel extends AbstractTableModel
    {
        /**
         * The model reads rows from dialog.m_Adapter on every call, so changing the current
         * adapter changes the rows once the table is told to refresh.
         */
        Vector m_AdapterList;

        private String[] columnNames;
        
        /**
         * Checkbox kept in step with areAllEnabled after each bind toggle in setValueAt. It must
         * be the panel's checkbox, passed to the constructor.
         */
        JCheckBox m_EnableAllCheckBox = null;
        
        private Class[] columnClasses;
        private final ConfigWizardDialog dialog; 
        public PersistentBindingTableModel(ConfigWizardDialog dialog, JCheckBox enableAll)
        {           
            this.dialog = dialog;
            m_AdapterList = this.dialog.m_Host.getRealAdapterList();
            columnNames = new String[] {
                                        HBAConstants.getString("Device_Bind"),
                                        HBAConstants.getString("Device_Type"),
                                        HBAConstants.getString("Device_Info_"),
                                        HBAConstants.getString("Device_Port_Name"),
                                        HBAConstants.getString("Device_Port_ID"),
                                        HBAConstants.getString("Device_Target_ID")
                                        };
            m_EnableAllCheckBox = null;
            
            columnClasses = new Class[] {
                                          JCheckBox.class,
                                          String.class,
                                          String.class,
                                          String.class,
                                          String.class,
                                          JComboBox.class
                                         };            
            m_EnableAllCheckBox = enableAll;            
        }
        
        /**
         * will return true if all devices are bound
         */
        public boolean areAllEnabled()
        {
            // True unless some device is unbound; an adapter without devices gives true.
            boolean bALLEnabled = true;
            
            int rowCount = getRowCount();
            
            Device checkDevice = null;
            
            for(int i = 0; i< rowCount;i++) 
            {
                checkDevice = getDevice(i);
                
                if(checkDevice != null) 
                {
                    if(checkDevice.isBound() == false) 
                    {
                        bALLEnabled = false;
                        continue;
                    }
                }
            }
            return bALLEnabled;                        
        }
        
        public int getColumnCount()
        {
            return columnNames.length;
        }
        
        public int getRowCount()
        {
            int iRow = 0;
            // The row count follows the current adapter's real device list each time it is
            // requested.
            iRow = dialog.m_Adapter.getRealDeviceList().size();
            return iRow;
        }
        
        public String getColumnName(int col)
        {
        	return columnNames[col];
        }
        
        public Class getColumnClass(int col)
        {
            return columnClasses[col];
        }
        
        public Device[] getAllDeviceObjects()
        {
            // Returns devices in model order, whatever the table's sort order.
            Device[] devices = new Device[dialog.m_Adapter.getRealDeviceList().size()];
            
            for(int i=0;i<dialog.m_Adapter.getRealDeviceList().size();i++)
            {
                devices[i] = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(i);
            }
            return devices;        
        }
        
        public Device getDevice(int iRow)
        {           
            return (Device)dialog.m_Adapter.getRealDeviceList().elementAt(iRow);
        }
        
        public Object getValueAt(int row, int col)
        {
            // Columns 0 and 5 both return the Device itself. The checkbox and combo renderers draw
            // it, and buildItems and the editor read it back from column 5.
            Device device;
            
            /* MUST BE AN ENTRY */
            if ((row == -1) || (row > getRowCount())) {return null;}
            device = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(row);
            switch(col) {
                case 0:
                    return device;
                
                case 1:
                   return device.getTypeString();
                
                case 2:
                    return device.getVendorId()+ " " + device.getProductId();
                
                case 3:
                    return device.getPortName();                
                    
                case 4:
                    return device.getPortID();
                
                case 5:
                    return device;
                default:
                    return null;
            }
        }
        
        
        public boolean isCellEditable(int row, int column)
        {
            // Only the bind and target ID columns are editable. The target ID is locked for
            // Solaris boot devices and for Linux devices of unsupported products, the same devices
            // whose IDs buildItems leaves out.
            Device device = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(row);
            
            if(column == 0)
            {
                return true;            
            }
            
            if(column == 5)
            {            
                if((dialog.m_Host.isSolarisHost() == true) && ((device != null) && (device.isBootDevice())))                {
                    return false;                
                }
                if(dialog.m_Host.isLinuxHost() == true && ((device != null) && (SupportedPlatforms.checkUnsupportedProduct(device.getProductId()))))
                {
                    return false;
                }
                return true;            
            }
            
            return false;
        }
        
        
        public void setValueAt(Object value,int row, int col)
        {
            // Column 0 ignores the incoming value and toggles the binding. Visible devices without
            // failover data bind or unbind with ID renumbering; any other device can only be
            // bound, and only when unconfigured. Column 5 parses the chosen ID and swaps it with
            // the device of this adapter that already holds it.
            Device device = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(row);
            
            switch(col) {
                case 0:
                    // Handle the bind checkBox
                    if(device.isVisible() && !dialog.hasFailoverData(device)) 
                    {
                            if(!device.isBound())
                            {
                                device.setBound(true);
                                dialog.setDefaultBindID(device.getAdapter(),device);
                                fireTableDataChanged();
                            } else {
                                device.setBound(false);
                                dialog.setDefaultUnBindID(device.getAdapter(),device);
                                fireTableDataChanged();
                            }
                            if(areAllEnabled() == true)
                            {
                                m_EnableAllCheckBox.setSelected(true);
                            } else {
                                m_EnableAllCheckBox.setSelected(false);
                            }
                            
                    } else {
                            if(device.isUnconfigured()) 
                            {
                                device.setNewMultiPathControl((char)0);            		
                                device.setBound(true);
                                dialog.setDefaultBindID(device.getAdapter(),device);
                                fireTableDataChanged();
                            }
                    }
                    break;    
                
                // Example: device A at 2 chooses 5 while device B holds 5; B gets 2 and A gets 5.
                // On Linux and Solaris, hidden devices with the same node name on every real
                // adapter follow each move. A separated hidden device follows only when its port
                // name matches too.
                case 5: // Target ID column
                    if(value instanceof String){
                        int iID = 0;
                        try{
                            String newID = (String)value;
                            
                            // A blank entry, offered for IDs of unsupported Linux products, makes
                            // new Integer throw NumberFormatException. The catch logs it and the
                            // device keeps its ID.
                            iID = new Integer(newID).intValue();
                            int iCurrentID = device.getTargetID();
                            Device checkDevice = null;
                            int i = 0;
                            
                            // a device already holding the new ID takes over the current ID
                            for( ; i<dialog.m_Adapter.getRealDeviceList().size(); i++){
                                checkDevice = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(i);
                                if (checkDevice.getTargetID() == iID){
                                    checkDevice.setTargetID(iCurrentID);
                                    if(dialog.m_Host.isLinuxHost() || dialog.m_Host.isSolarisHost()){
                                        String deviceNodeName = checkDevice.getNodeName();						
                                        Vector adapters = dialog.m_Host.getRealAdapterList();
                                        Adapter tempAdapter = null;
                                        for(int j=0;j<adapters.size();j++) 
                                        {
                                            tempAdapter = (Adapter)adapters.elementAt(j);
                                            Vector compareDevices = tempAdapter.getRealDeviceList();
                                            Device compareDevice = null;
                                            for(int k=0;k<compareDevices.size();k++) 
                                            {
                                                compareDevice = (Device)compareDevices.elementAt(k);
                                                if(compareDevice.getNodeName().equalsIgnoreCase(deviceNodeName) 
                                                   &&!compareDevice.isVisible()) {
                                                    if(compareDevice.isSeparated()) 
                                                    {
                                                        if(checkDevice.getPortName().equalsIgnoreCase(compareDevice.getPortName())) 
                                                        {						
                                                            compareDevice.setTargetID(iCurrentID);
                                                        }
                                                    } else {
                                                        compareDevice.setTargetID(iCurrentID);
                                                    }
                                                }
                                            }
                                        }
                                                
                                    }							   						   
                                    // Only the first device that holds the requested ID is
                                    // swapped.
                                    break;
                                }
                            }
                            device.setTargetID(iID);
                            if(dialog.m_Host.isLinuxHost() || dialog.m_Host.isSolarisHost()){
                                String deviceNodeName = device.getNodeName();						
                                Vector adapters = dialog.m_Host.getRealAdapterList();
                                Adapter tempAdapter = null;
                                for(int j=0;j<adapters.size();j++) 
                                {
                                    tempAdapter = (Adapter)adapters.elementAt(j);
                                    Vector compareDevices = tempAdapter.getRealDeviceList();
                                    Device compareDevice = null;
                                    for(int k=0;k<compareDevices.size();k++) 
                                    {
                                        compareDevice = (Device)compareDevices.elementAt(k);
                                        if(compareDevice.getNodeName().equalsIgnoreCase(deviceNodeName) 
                                           &&!compareDevice.isVisible()) {
                                            if(compareDevice.isSeparated()) 
                                            {
                                                if(device.getPortName().equalsIgnoreCase(compareDevice.getPortName())) 
                                                {								
                                                    compareDevice.setTargetID(iID);
                                                }
                                            } else {
                                                compareDevice.setTargetID(iID);
                                            }
                                        }
                                    }
                                }
                                        
                            }							   
                            // Repaints the whole dialog so both swapped rows are redrawn.
                            dialog.repaint();						
                        }
                        catch(Exception ex)
                        {
                            Trace.warn("Selected Unsupported ID, sticking with the current ID");
                        }                            
                    } else {
                        Trace.warn("Got value:  " + value + ".");
                    }
            }
        }
    }

	/**
	 * Class caches filled on first use by the column classes of AdapterListTableModel.
	 */
	static Class class$javax$swing$JRadioButton;
	static Class class$java$lang$String;
	static Class class$javax$swing$JLabel;


	/**
	 * Combo box cell editor used to change the target ID of a device in the
	 * persistence list table.
	 */
	public static class TargetIdComboBoxEditor
                  extends DefaultCellEditor {
		
		/**
		 * The combo box created by the superclass constructor, kept for outside access. The edit
		 * method works on the component returned by super.
		 */
		public JComboBox m_Box;
		private final ConfigWizardDialog dialog;
  
		public TargetIdComboBoxEditor (final ConfigWizardDialog dialog, String[] items) {
			super(new JComboBox(items));
			this.dialog = dialog;
			
			m_Box = null;
			m_Box = (JComboBox) super.getComponent();
			// A single click starts editing, so one click on a target ID cell opens the list.
			setClickCountToStart(1);
  
  	 	}
		//
		//   Method Name:   getTableCellEditorComponent
		//
		//	Returns the 'Component' that is to be the cell editor.
		//	For instance if you were looking to have a check box component
		//	be the cell editor then you would use a JCheckBox also if
		//	you wanted it a combo box then you would use a JComboBox...
		//	If you wanted a textField then you would use a JTextField...
		//
		//	What is needed here is to fill in the combo box with values 
		//	that will allow the user to change the targetID for the selected
		//	device...
		//
		//	Parameters:
		//		table - The JTable in which this events took place.
		//		value - The value, if any, that was in the table when clicked.
		//		isSelected - Whether or not the cell that was clicked is selected.
		//		row - The row that the cell editor is on.
		//		column - The column that the cell editor is on.
		//
		//	Return:
		//		The cell editor component to render for this call.
		//
  	 	public Component getTableCellEditorComponent (JTable table, 
													  Object value, 
													  boolean isSelected,
													  int row, 
													  int column) {

			// Example: choices 0, 1, 2, 3 and a device at 2 become 2, 1, 0, 3. The current ID is
			// swapped to the front and preselected, so closing the list without a choice keeps the
			// device's ID.
			Device device = null;
			Component editorComponent = 
				super.getTableCellEditorComponent (table,
												   value,
												   isSelected,
												   row,
												   column);

			//
			//	Get the device of this row from the persistence list table.
			//	Its target ID is the value to preselect in the combo box.
			//
			device = (Device)dialog.m_PersistListTable.getValueAt (row, 5);
			// The row is a view row; the table's getValueAt on column 5 returns the Device through
			// the sorting view.
			Trace.traceAt (900, "Got Device:  " + device.getPortName() + ".");

			synchronized(dialog.Items) {
				//
				//	Fill in the items that we are to place in the 'Items' array.
				//
				dialog.buildItems (row);

				//
				//	Move the selected item to the top of the Items.
				//
				if (dialog.Items.length > 0) {
					String Current = dialog.Items[0];
	 
					String Select = new Integer(device.getTargetID()).toString();
					for (int i=0; i < dialog.Items.length; i++)
					{
						// Null slots are skipped while searching, because buildItems leaves them
						// for IDs held by boot devices.
						if ( (dialog.Items[i] != null) && (dialog.Items[i].equalsIgnoreCase(Select)) ) {
							String New = dialog.Items[i];
							dialog.Items[i] = Current;
							dialog.Items[0] = New;
							break;
						}
					}
					Trace.warn("The first element is:  " + dialog.Items[0] + ".");
				} else {
					
					Trace.warn ("Empty list.");
				}
			}   //  end synchronized section.  Done building list of items...
    
			//
			//	What we need to do here is strip all of the selections from the
			//	combo that is the editor and then add these items to the 
			//	combo box that is the editor.
			//
			int iCount = 0;
			if ( editorComponent instanceof JComboBox )	{
				JComboBox box = (JComboBox)editorComponent;
				
				//
				//	Empty the combo box...
				//
				box.removeAllItems();

				//
				//	Add into the combo box all of the items that we are to provide
				//	within the combo box.    
				//		- The combo box elements are in the array 'Items'.
				//
				for (int i = 0; i < dialog.Items.length; i++)	{
					box.addItem (dialog.Items [i]);
				}

				//
				//	Depending on how many items we have then we may want to make
				//	a selection in the combo box.
				//
				iCount = box.getItemCount();
				// Preselecting index 0 picks the device's current ID whenever it appears in the
				// list.
				if ( iCount > 0 ) {
					box.setSelectedIndex (0);
				}
			}   //  end if combo box.

			//
			//	If we do not have any items then no cell editor is returned.
			//
			if ( iCount > 0 ) {
				return editorComponent;
			} else {
				return null;
			}
  	 	}

   	}





	/**
	 * The AdapterListTableModel is the model that is used to fill the Adapter
	 * list JTable on this panel...
	*/
	public static class AdapterListTableModel extends AbstractTableModel 
	{
		/**
		 * Model for the selection table over the filtered adapter vector. Column 0 reports true
		 * only for the row whose adapter is the one in the table's selected row, and column 4
		 * returns the Adapter itself for the configured-state renderer.
		 */
		JTable m_Table;
	
		private String[] columnNames;
		private Class[] columnClasses;
		private final ConfigWizardDialog dialog;
		public AdapterListTableModel(final ConfigWizardDialog dialog, JTable table) {
			this.dialog = dialog;
			m_Table = null;
			columnNames = new String[] {
				HBAConstants.getString ("Adapter_Select"),
				HBAConstants.getString ("Adapter_Info"),
				HBAConstants.getString ("Adapter_PortName"),
				HBAConstants.getString ("Adapter_Data_Rate"),
				HBAConstants.getString ("Adapter_Configured")
			};
			// Column classes are resolved through class$ and cached in the dialog's static fields;
			// String serves the info, port name and data rate columns.
			columnClasses = new Class[] {
				ConfigWizardDialog.class$javax$swing$JRadioButton == null ? 
					ConfigWizardDialog.class$javax$swing$JRadioButton = ConfigWizardDialog.class$("javax.swing.JRadioButton")
					:ConfigWizardDialog.class$javax$swing$JRadioButton,
				ConfigWizardDialog.class$java$lang$String == null ? 
					ConfigWizardDialog.class$java$lang$String = ConfigWizardDialog.class$("java.lang.String")
					:ConfigWizardDialog.class$java$lang$String,
				ConfigWizardDialog.class$java$lang$String == null ? 
					ConfigWizardDialog.class$java$lang$String = ConfigWizardDialog.class$("java.lang.String")
					:ConfigWizardDialog.class$java$lang$String,
				ConfigWizardDialog.class$java$lang$String == null ? 
					ConfigWizardDialog.class$java$lang$String = ConfigWizardDialog.class$("java.lang.String")
					:ConfigWizardDialog.class$java$lang$String,
				ConfigWizardDialog.class$javax$swing$JLabel == null ? 
					ConfigWizardDialog.class$javax$swing$JLabel = ConfigWizardDialog.class$("javax.swing.JLabel")
					:ConfigWizardDialog.class$javax$swing$JLabel
			};
			m_Table = table;
		}
	
		public int getColumnCount() {
			return columnNames.length;
		}
	
		public int getRowCount() {
			int iRow = 0;
	
			iRow = dialog.m_AdapterVector.size();
			return iRow;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}
	
		public Class getColumnClass(int col) {
			return columnClasses[col];
		}
	
		public Object getValueAt(int row, int col) {
			Adapter adapter = (Adapter)dialog.m_AdapterVector.elementAt (row);
			boolean bFibreLite = dialog.isFibreLiteAdapter (adapter);
			// iSelectedRow is a view row. The adapter is compared by identity with the table's
			// column 4 at that row, so the radio mark follows the selection through sorting.
			int iSelectedRow = m_Table.getSelectedRow();

			//
			//	We are only selecting a single adapter for the sake of the wizard
			//
			switch (col) {

				//
				//	Is the radio button selected for the adapter.
				//
				case 0:
		
					if ((iSelectedRow >= 0) && (m_Table.getValueAt(iSelectedRow, 4) == adapter))
						return new Boolean(true);
					else
						return new Boolean(false);
		
					//
					//	Adapter identification...
					//
				case 1:
					return new String(adapter.getAdapterNameString());

					//
					//	Port name.
					//
				case 2:

					if (adapter instanceof FibreAdapter)
						return new String(((FibreAdapter)adapter).getPortName());			
					else
						return new String ("N/A");

					//
					//	Data rate of the adapter.
					//
				case 3:
					{   //  begin local code block.
						// Adapters outside the 23xx, 4G, 8G and fibre-lite groups show N/A. With
						// NVRAM present and a selectable rate, values 0 to 4 show the label of the
						// same number, any other value label 5, and adapters passing the CNA check
						// always label 5. Without usable NVRAM, fibre-lite 4G shows label 2 and
						// fibre-lite 8G label 3. A non-fibre-lite adapter without the selectable
						// flag shows N/A, and any other case shows label 1.
						String dataRateString = null;

						if (adapter instanceof FibreAdapter)
						{   //  begin if fibre adapter.
							//
							//	Get the data rate for the adapter.
							//		- Only 23XX, 4G, 8G and fibre lite adapters
							//		  report a data rate.
							//
							if ( (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1)
							||   (AdapterSubSystemIDUtils.is4GAdapter(adapter))
							||   (AdapterSubSystemIDUtils.is8GAdapter(adapter))
							||   (bFibreLite) )
							{

								//
								//	Get the nvram from the card so we can determine what
								//	data rate the card is running at...
								//
								FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM ();

								//
								//	Fibre lite adapters only use the nvram data rate when
								//	they have a selectable data rate.
								//
								if (nvram != null &&
								    (!bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter (adapter)) )
								{   //  begin if we have an nvram.
									if (nvram.ext.iDataRate == 0)
									{
										dataRateString = HBAConstants.getString ("fibre_nvram_0_data_rate");
									}
									else if (nvram.ext.iDataRate == 1)
									{
										dataRateString = HBAConstants.getString ("fibre_nvram_1_data_rate");
									}
									else if (nvram.ext.iDataRate == 2)
									{
										dataRateString = HBAConstants.getString ("fibre_nvram_2_data_rate");
									}
									else if (nvram.ext.iDataRate == 3)
									{
										dataRateString = HBAConstants.getString ("fibre_nvram_3_data_rate");
									}
									else if (nvram.ext.iDataRate == 4)
									{
										dataRateString = HBAConstants.getString ("fibre_nvram_4_data_rate");
									}
									else
									{
										dataRateString = HBAConstants.getString ("fibre_nvram_5_data_rate");
									}

									//
									//	'Schultz' CNA cards always show the fibre_nvram_5 data rate.
									//
									if (AdapterSubSystemIDUtils.isSchultzCNAAdapter (adapter))
									{   //  begin if 'Schultz' CNA card.
										dataRateString = HBAConstants.getString ("fibre_nvram_5_data_rate");
									}   //  end if 'Schultz' CNA card.
								}   //  end if we have an nvram to retrieve data rate.
								else if (bFibreLite && AdapterSubSystemIDUtils.is4GAdapter (adapter))
								{   //  begin if fibre lite 4G adapter.
									dataRateString = HBAConstants.getString ("fibre_nvram_2_data_rate");
								}   //  end if fibre lite 4G adapter.
								else if (bFibreLite && AdapterSubSystemIDUtils.is8GAdapter (adapter))
								{   //  begin if fibre lite 8G adapter.
									dataRateString = HBAConstants.getString ("fibre_nvram_3_data_rate");
								}   //  end if fibre lite 8G adapter.
								//
								//	No nvram available for a non fibre lite adapter.
								//
								else if (!bFibreLite && !AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter (adapter))
								{
									dataRateString = "N/A";
								}
								else
								{
									dataRateString = HBAConstants.getString ("fibre_nvram_1_data_rate");
								}
							}   //  end if adapter reports a data rate.
							else
							{
								dataRateString = "N/A";
							}
						}   //  end if we have a fibre based adapter.
						else
						{
							dataRateString = "N/A";
						}
						return dataRateString;

					}  //  end local code block.
					//
					//	Determine if this adapter is configured for FastRecovery.
					//
				case 4:

					//
					//	Return as the object the adapter so that we can have a label
					//	within the cell that gives the configuration status of the 
					//	adapter...
					//
					return adapter;
				default:
					break;
			}
			return null;
		}   //  end method 'getValueAt'.  
	}}
