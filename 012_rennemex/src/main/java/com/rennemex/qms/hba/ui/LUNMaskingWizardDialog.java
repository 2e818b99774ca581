package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Wizard dialog that takes a host's fibre devices through selection, LUN masking, confirmation,
 * saving and finish. It closes itself when the host disconnects or starts binding by port ID. The
 * panels share state through this dialog's fields, so each panel reads m_Device when shown rather
 * than keeping its own copy.
 */
public class LUNMaskingWizardDialog extends JDialog implements ConnectionListener, UpdatedFeatures
{
	/**
	 * The panel names are resource strings that also key the panel flow and the help table, so the
	 * five resources must resolve to distinct strings.
	 */
	public final String WIZARD_DEVICE_SELECTION_PANEL = HBAConstants.getString("LUN_Masking_Wizard_Selection_Step");
	public final String WIZARD_DEVICE_LUN_MASKING_PANEL = HBAConstants.getString("LUN_Masking_Wizard_Lun_Masking_Step");
	public final String WIZARD_DEVICE_CONFIRM_PANEL = HBAConstants.getString("LUN_Masking_Wizard_Confirm__Step");
	public final String WIZARD_DEVICE_STATUS_PANEL = HBAConstants.getString("LUN_Masking_Wizard_Status_Step");
	public final String WIZARD_DEVICE_FINISH_PANEL = HBAConstants.getString("LUN_Masking_Wizard_Finish_Step");
	/**
	 * Successor of the finish panel; it ends the panel flow.
	 */
	public final String WIZARD_NULL_PANEL = new String("");

	private SharedObjectsDialog m_SharesDialog = null;
	private int[] m_Indices = null;
	private int m_SortColumn = -1;
	private boolean m_SortAscend;
	private Host m_Host = null;
	private Vector m_AdapterVector = null;
	/**
	 * One Device per distinct node name, compared case-insensitively, with the first path found
	 * kept. Built once in the constructor.
	 */
	Vector m_DeviceVector = null;
	/**
	 * The device being configured. The selection panel writes it, and the other panels read it
	 * each time they are shown.
	 */
	Device m_Device = null;
	ConfigWizardUtilities utilities;

	private ConnectionManager m_Connections = ConnectionManager.instance();
	private boolean m_bDisplayedFeatureUpdate = false;
	/**
	 * Set by the status panel when a save succeeds and cleared when there was nothing to save. The
	 * finish panel reads it to choose its text.
	 */
	private boolean m_bChangesMade = false;
	/**
	 * True only while the last save-file chooser ended with Approve. It lets savePressed tell a
	 * rejected file apart from a cancelled chooser.
	 */
	private boolean m_bFileSelected = false;
	/**
	* Method called by host upon connect.
	**/
	public void hostConnected(Host hConnected)
	{
	}

	/**
	* Method called by host upon disconnect.
	**/
	public void hostDisconnected(Host hDisconnected)
	{
		// Host names are compared case-insensitively. Another host disconnecting leaves the wizard
		// open.
		if(hDisconnected.getHostName().equalsIgnoreCase(m_Host.getHostName()) == true)
		{
			setVisible(false);
			dispose();
		}
	}

	/**
	* Method called by host upon update feature.
	**/
	public void updatedFeature(Host hUpdated, Adapter aUpdated)
	{
		// m_bDisplayedFeatureUpdate makes the message and close happen once, even when several
		// adapters of the host report an update.
		if(m_Host.getHostName().equalsIgnoreCase(hUpdated.getHostName()) == true
			&& m_Host.isBindByPortIDInHost() && m_bDisplayedFeatureUpdate == false)
		{
			m_bDisplayedFeatureUpdate = true;
			// invokeLater runs the message and the close on the Swing event thread, whichever
			// thread reports the update.
			SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						JOptionPane.showMessageDialog(
							MainFrame.instance(),
							HBAConstants.getString("lun_masking_bind_by_pid"),
							HBAConstants.getString("Driver_Settings"),
							JOptionPane.ERROR_MESSAGE);

						// Close dialog
						setVisible(false);
						dispose();
					}
				});
		}
	}

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();

	private LUNMaskingWizard m_LUNMaskingWizard = null;

	/**
	* Default constructor.
	* @param frame Current frame the Wizard is being called from.
	* @param title Title of the Wizard dialog.
	* @param isModal Value of the modal flag.
	**/
	public LUNMaskingWizardDialog(Frame frame, String title, boolean isModal, Host selectedHost, Vector adapterVector)
	{
		super(frame, title, isModal);
		m_Connections.addConnectionListener(this);

		m_Host = selectedHost;

		m_AdapterVector = new Vector();

		for (int iIndex = 0; iIndex < adapterVector.size(); iIndex++)
		{
			Adapter currentAdapter = (Adapter)adapterVector.elementAt(iIndex);
			// Only fibre adapters take part. Other adapters are neither kept nor registered for
			// feature updates.
			if(currentAdapter instanceof FibreAdapter)
			{
				m_AdapterVector.addElement(currentAdapter);
				((FibreAdapter)currentAdapter).registerForFeatureUpdates(this);
			}
		}

		m_DeviceVector = new Vector();
		for(int iIndex = 0; iIndex < m_AdapterVector.size(); iIndex++)
		{
			Adapter adapterParent = (Adapter)m_AdapterVector.elementAt(iIndex);
			Vector adapterDeviceVector = adapterParent.getRealDeviceList();
			for(int jIndex = 0; jIndex < adapterDeviceVector.size(); jIndex++)
			{
				boolean bFound = false;
				Device checkDevice = (Device)adapterDeviceVector.elementAt(jIndex);
				// Linear search over the devices kept so far, comparing node names
				// case-insensitively. A device seen through several adapters therefore appears
				// once, represented by its path on the earliest adapter.
				for(int kIndex = 0; kIndex < m_DeviceVector.size(); kIndex++)
				{
					Device compareDevice = (Device)m_DeviceVector.elementAt(kIndex);
					if(checkDevice.getNodeName().equalsIgnoreCase(compareDevice.getNodeName()))
					{
						bFound = true;
						break;
					}
				}

				if(bFound == false)
					m_DeviceVector.add(checkDevice);
			}
		}

		setResizable(false);
		// Built after m_DeviceVector, because the wizard reads its first element and the panels
		// read m_Device while being constructed.
		m_LUNMaskingWizard = new LUNMaskingWizard(this);
		m_SharesDialog = new SharedObjectsDialog(this);

		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		// Overrides the size chosen by pack(). The dialog opens at 850 by 575 pixels at (100,
		// 100), and setResizable(false) keeps that size.
		setBounds(100, 100, 850, 575);

	}


	/**
	* Initializes the Wizard Dialog.
	**/
	void jbInit() throws Exception
	{
		// Setup the layout.
		panel1.setLayout(borderLayout1);
		this.getContentPane().add(panel1);
		// The "Center" resource must resolve to a BorderLayout constraint name, otherwise add()
		// throws IllegalArgumentException.
		this.getContentPane().add(HBAConstants.getString("Center"),m_LUNMaskingWizard);
	}

	/**
	 * Removes the connection listener and deregisters from feature updates on each fibre adapter
	 * of the host.
	 */
	protected void finalize() throws Throwable
	{
		m_Connections.removeConnectionListener(this);
		Vector adapterList = m_Host.getRealAdapterList();
		Adapter current = null;
		for(int i = 0; i < adapterList.size(); i++)
		{
			current = (Adapter)adapterList.elementAt(i);
			if(current instanceof FibreAdapter)
				((FibreAdapter)current).deregisterForFeatureUpdates(this);
		}
		super.finalize();
	}

	/**
	* Checks to see whether the user canceled the wizard operation.
	* @return True if the Wizard was canceled, false otherwise.
	**/
	public boolean isCanceled()
	{
		return (m_LUNMaskingWizard.isCanceled());
	}

	/**
	* Checks to see whether the user finished running the wizard.
	* @return True if the Wizard was finished, false otherwise.
	**/
	public boolean isFinished()
	{
		return (m_LUNMaskingWizard.isFinished());
	}

	/**
	 * Collects the LUNs of every path to specificDevice, matching devices by node name across all
	 * kept adapters. LUN.equals drops duplicates, so each LUN appears once, in the order of the
	 * first adapter that reports it. Returns an empty Vector when no adapter sees the device.
	 */
	public Vector getAllLUNs(Device specificDevice)
	{
		Vector LUNVector = new Vector();
		Adapter adapter = null;
		for(int i = 0; i < m_AdapterVector.size(); i++)
		{
			adapter = (Adapter)m_AdapterVector.elementAt(i);
			Device deviceBuffer = null;
			for(int x = 0; x < adapter.getRealDeviceList().size(); x++)
			{
				deviceBuffer = (Device)adapter.getRealDeviceList().elementAt(x);
				if(specificDevice.getNodeName().equalsIgnoreCase(deviceBuffer.getNodeName()))
				{
					Object[] LUNList = deviceBuffer.getLUNList();
					for(int j = 0; j < LUNList.length; j++)
					{
						// Check to see if the new LUN is already in the vector.
						boolean bFound = false;
						LUN checkLUN = null;
						LUN currentLUN = (LUN)LUNList[j];
						for(int y = 0; y < LUNVector.size(); y++)
						{
							checkLUN = (LUN)LUNVector.elementAt(y);
							if(currentLUN.equals(checkLUN))
							{
								bFound = true;
								break;
							}
						}

						if(bFound == false)
							LUNVector.add(currentLUN);
					}
				}
			}
		}

		return LUNVector;
	}

	/**
	* Returns a Vector containing all the adapters for a specific device.
	* @param specificDevice Device whose adapters are to be returned.
	* @return A vector containing all adapters having the specific device.
	**/
	public Vector getAllAdapters(Device specificDevice)
	{
		Vector adapterVector = new Vector();
		// The device's own adapter always comes first. Further adapters that see the same node
		// name follow in adapter order, each once.
		adapterVector.add(specificDevice.getAdapter());

		Adapter adapter = null;
		for(int i = 0; i < m_AdapterVector.size(); i++)
		{
			adapter = (Adapter)m_AdapterVector.elementAt(i);
			Device deviceBuffer = null;
			for(int x = 0; x < adapter.getRealDeviceList().size(); x++)
			{
				deviceBuffer = (Device)adapter.getRealDeviceList().elementAt(x);
				if(specificDevice.getNodeName().equalsIgnoreCase(deviceBuffer.getNodeName()))
				{
					if(adapterVector.contains(deviceBuffer.getAdapter()) == false)
					{
						adapterVector.add(deviceBuffer.getAdapter());
					}
				}
			}
		}

		return adapterVector;
	}

	/**
	 * Copies an enable or disable onto every copy of the same LUN on every path the dialog kept.
	 */
	public void setAllLUNs(LUN changedLUN, boolean bAllLUNs)
	{
		Adapter adapter = null;
		for(int i = 0; i < m_AdapterVector.size(); i++)
		{
			adapter = (Adapter)m_AdapterVector.elementAt(i);
			Device deviceBuffer = null;
			for(int x = 0; x < adapter.getRealDeviceList().size(); x++)
			{
				deviceBuffer = (Device)adapter.getRealDeviceList().elementAt(x);
				LUN lunBuffer = null;
				for(int l = 0; l < deviceBuffer.getLUNList().length; l++)
				{
					lunBuffer = (LUN)deviceBuffer.getLUNList()[l];
					// A copy counts as the same LUN when the device node name, the LUN number and
					// the world wide unique LUN name all match, the names compared
					// case-insensitively. changedLUN itself also matches and is set again.
					if(lunBuffer.getDevice().getNodeName().equalsIgnoreCase(changedLUN.getDevice().getNodeName())
						&& lunBuffer.getLun() == changedLUN.getLun()
						&& lunBuffer.getWorldWideUniqueLUNName().equalsIgnoreCase(changedLUN.getWorldWideUniqueLUNName()))
					{
						lunBuffer.setEnabled(bAllLUNs);
					}
				}
			}
		}
	}

	/**
	 * This method determines which of the devices on a host are shared
	 * with any other host, based on the supplied ShareMap.
	 * @return An array of Devices which are shared
	 */
	private Device[] getSharedDevices(ShareMap shareMap)
	{
		// Walks every adapter of the host, not only the fibre adapters the dialog kept.
		// Unconfigured devices are never reported as shared. Returns an empty array, never null.
		Adapter adapter = null;
		Device[] devices = null;
		Device device = null;
		Vector shared = new Vector();

		for (int k = 0; k < m_Host.getRealAdapterList().size(); k++)
		{
			adapter = (Adapter)m_Host.getRealAdapterList().elementAt(k);
			devices = adapter.getDeviceList();

			for (int i = 0; i < devices.length; i++)
			{
				device = devices[i];
				if (!device.isUnconfigured())
				{
					if (shareMap.isDeviceShared(device))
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
	 * This method determines which of the LUNs on a Host are shared
	 * with any other host, based on the supplied ShareMap.
	 * @return An array of LUNs which are shared
	 */
	private LUN[] getSharedLuns(ShareMap shareMap)
	{
		// Only enabled LUNs count, so a LUN the user masked off is not reported as shared. Returns
		// an empty array, never null.
		Vector vector = new Vector();
		Vector vecSharedLuns = new Vector();

		Adapter adapter = null;
		Device[] devices = null;
		Object[] luns = null;

		for (int k = 0; k < m_Host.getRealAdapterList().size(); k++)
		{
			adapter = (Adapter)m_Host.getRealAdapterList().elementAt(k);
			devices = adapter.getDeviceList();

			for (int i = 0; i < devices.length; i++)
			{
				luns = devices[i].getLUNList();
				for (int j = 0; j < luns.length; j++)
				{
					LUN lun = (LUN)luns[j];
					if (lun.isEnabled() && shareMap.isLunShared(lun))
					{
						vecSharedLuns.addElement(lun);
					}
				}
			}
		}

		LUN[] sharedLuns = new LUN[vecSharedLuns.size()];
		vecSharedLuns.copyInto(sharedLuns);

		return sharedLuns;
	}

	/**
	 * This method returns a JButton which can be added to another Container
	 * which is used to pop up a dialog listing the hosts which share the given
	 * array of Devices.
	 *
	 * @param objects An array of Devices which are being shared, and for which an
	 * information button is desired
	 * @return A JButton which can be pressed to display the list of hosts which share
	 * the given devices
	 */
	private JButton createDeviceInfoButton(Device[] objects, ShareMap shareMap)
	{
		JButton infoButton = new JButton(HBAConstants.getString("More_"));
		// Type 1 makes MoreInfoListener list devices; type 0 makes it list LUNs.
		MoreInfoListener listener = new MoreInfoListener(objects, 1, shareMap);
		infoButton.addActionListener(listener);

		return infoButton;
	}

	/**
	 * This method returns a JButton which can be added to another Container
	 * which is used to pop up a dialog listing the hosts which share the given
	 * array of LUNs.
	 *
	 * @param objects An array of LUNs which are being shared, and for which an
	 * information button is desired
	 * @return A JButton which can be pressed to display the list of hosts which share
	 * the given LUNs
	 */
	private JButton createLunInfoButton(LUN[] objects, ShareMap shareMap)
	{
		JButton infoButton = new JButton(HBAConstants.getString("More_"));
		MoreInfoListener listener = new MoreInfoListener(objects, 0, shareMap);
		infoButton.addActionListener(listener);

		return infoButton;
	}

	/**
	 * This method displays its parent SharedObjectsDialog listing on the screen
	 * with all devices, followed by the host names which share each device.
	 * @param devices An array of Device objects which are in view
	 */
	private void displayHostsSharingDevices(Device[] devices, ShareMap shareMap)
	{
		Host[] hosts = null;
		String[] hostNames = null;
		// The single SharedObjectsDialog is reused, so its contents are cleared before each
		// listing.
		m_SharesDialog.clearContents();
		m_SharesDialog.setSharesType(1);

		String separator = HBAConstants.getString("config_separator");
		String slash = HBAConstants.getString("config_slash");

		for (int i = 0; i < devices.length; i++)
		{
			hosts = shareMap.getHostsForDevice(devices[i]);
			hostNames = new String[hosts.length];
			for (int j = 0; j < hosts.length; j++)
			{
				hostNames[j] = hosts[j].getHostName();
			}

			Device currentDevice = devices[i];
			StringBuffer buff = new StringBuffer(HBAConstants.getString("device_"));
			buff.append(currentDevice.getNodeName());
			buff.append(separator);
			buff.append(currentDevice.getBus());
			buff.append(slash);
			buff.append(currentDevice.getTarget());
			buff.append(slash);
			buff.append(currentDevice.getLoopId());
			m_SharesDialog.addShare(buff.toString(), hostNames);
		}
		m_SharesDialog.pack();
		m_SharesDialog.setLocationRelativeTo(this);
		m_SharesDialog.show();
	}

	/**
	 * This method displays its parent SharedObjectsDialog listing on the screen
	 * with all LUNs, followed by the host names which share each LUN.
	 * @param luns An array of LUN objects which are in view
	 */
	private void displayHostsSharingLuns(LUN[] luns, ShareMap shareMap)
	{
		Host[] hosts = null;
		String[] hostNames = null;
		LUN lun = null;
		m_SharesDialog.clearContents();
		m_SharesDialog.setSharesType(0);

		String separator = HBAConstants.getString("config_separator");
		String slash = HBAConstants.getString("config_slash");

		for (int i = 0; i < luns.length; i++)
		{
			lun = luns[i];
			hosts = shareMap.getHostsForLun(lun);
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
	 * This method mediates the decision of whether the modifications made in this
	 * Device and LUN masking utility should be saved to the original host's
	 * NonVolatile memory.  It uses the user's entries in the Config Policy Settings
	 * and the shared status reported by the Share Map to make a decision.
	 *
	 * @param saveToNVRAM Indicates whether any modifications to the loaded host will be
	 * saved as a permanent configuration of that host
	 * @return True if host should be configured, false if not
	 */
	private boolean shouldConfigure(boolean saveToNVRAM)
	{
		// Decides whether this host may be saved, by applying the device policy and then the LUN
		// policy from ConfigPolicy. It may open warning or question dialogs, and it may
		// unconfigure devices or disable LUNs on other hosts. Returns false as soon as either
		// policy refuses.
		boolean shouldConfigure = true;

		boolean applyChangesToDevices = false;
		boolean applyChangesToLuns = false;

		// All three share maps come from the same call and differ only in the two flags. Each
		// policy type below picks the exact, current or original map.
		ShareMap exactMap = ConnectionManager.instance().createConnectedShareMap(m_Host, true, true);
		ShareMap currentMap = ConnectionManager.instance().createConnectedShareMap(m_Host, true, false);
		ShareMap originalMap = ConnectionManager.instance().createConnectedShareMap(m_Host, false, true);

		Device[] sharedDevices = null;
		LUN[] sharedLuns = null;

		// Device policy types. Type 0 refuses whenever a device is shared. Type 1 refuses on stale
		// sharing and otherwise asks; OK then also unconfigures the devices on the other hosts.
		// Type 2 asks, and OK goes ahead without touching other hosts. Any other type opens the
		// policy question dialog.
		if (ConfigPolicy.instance().isCheckingSharedDevices() && shouldConfigure)
		{
			switch(ConfigPolicy.instance().getDeviceCheckType())		// DeviceCheck Type
			{
				case 0:
					sharedDevices = getSharedDevices(exactMap);
					if (sharedDevices.length > 0)
					{
						shouldConfigure = false;
						JButton button = createDeviceInfoButton(sharedDevices, exactMap);
						// The More button is passed as an option, so it sits in the dialog's
						// button row; pressing it lists the sharing hosts through
						// MoreInfoListener. The return value is ignored because this type always
						// refuses.
						Object[] options = { HBAConstants.getString("OK"), button };

						JOptionPane.showOptionDialog(LUNMaskingWizardDialog.this,
							HBAConstants.getString("shared_device_no_config_msg"),
							HBAConstants.getString("Warning"), JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE, null, options, options[0]);

					}
					break;
				case 1:
					Device[] staleDevices = getSharedDevices(originalMap);
					sharedDevices = getSharedDevices(currentMap);

					if (staleDevices.length > 0)
					{
						JOptionPane.showMessageDialog(LUNMaskingWizardDialog.this,
							HBAConstants.getString("stale_device_msg"),
							HBAConstants.getString("Error"), JOptionPane.ERROR_MESSAGE);

						shouldConfigure = false;
					}
					else if (sharedDevices.length > 0)
					{
						JButton button = createDeviceInfoButton(sharedDevices, currentMap);
						Object[] options = { HBAConstants.getString("OK"), HBAConstants.getString("Cancel"), button };

						int answer = JOptionPane.showOptionDialog(LUNMaskingWizardDialog.this,
							HBAConstants.getString("shared_device_unconfig_msg"),
							HBAConstants.getString("Warning"), JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE, null, options, options[0]);

						// showOptionDialog returns the index of the chosen option, so OK at index
						// 0 equals OK_OPTION (0). Cancel (index 1) and closing the window
						// (CLOSED_OPTION, -1) both refuse.
						if(answer == JOptionPane.OK_OPTION)
						{
							applyChangesToDevices = true;
						}
						else
						{
							shouldConfigure = false;
						}
					}
					break;
				case 2:
					sharedDevices = getSharedDevices(exactMap);
					if (sharedDevices.length > 0)
					{
						JButton button = createDeviceInfoButton(sharedDevices, exactMap);
						Object[] options = { HBAConstants.getString("OK"), HBAConstants.getString("Cancel"), button };

						int answer = JOptionPane.showOptionDialog(LUNMaskingWizardDialog.this,
							HBAConstants.getString("shared_device_config_warn_msg"),
							HBAConstants.getString("Warning"), JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE, null, options, options[0]);

						// Any answer other than OK refuses, including closing the window.
						if (answer != JOptionPane.OK_OPTION)
						{
							shouldConfigure = false;
						}
					}
					break;
				default:		// Warning is selected
					sharedDevices = getSharedDevices(currentMap);
					staleDevices = getSharedDevices(originalMap);

					if ((sharedDevices.length > 0) || (staleDevices.length > 0))
					{
						int answer = PolicyQuestionDialog.showPolicyQuestionDialog(LUNMaskingWizardDialog.this,
							1,
							currentMap,
							sharedDevices,
							(staleDevices.length > 0));

						// Answers: 0 refuses, 1 goes ahead and unconfigures the shared devices on
						// the other hosts, 10 goes ahead without touching them. Any other value
						// refuses.
						if(answer == 0)
						{
							shouldConfigure = false;
						}
						else if(answer == 1)
						{
							applyChangesToDevices = true;
						}
						else if(answer == 10)
						{
							// DO NOTHING
						}
						else			// CANCEL or any other possibility
						{
							shouldConfigure = false;
						}
					}
			}
		}

		// Skipped when the device check already refused, so the user sees at most one refusal.
		if (ConfigPolicy.instance().isCheckingSharedLuns() && shouldConfigure)
		{
			switch (ConfigPolicy.instance().getLunCheckType())		// LunCheck Type
			{
				case 0:
					// Uses the same policy types as the device check, applied to the enabled LUNs
					// that are shared.
					sharedLuns = getSharedLuns(exactMap);

					if (sharedLuns.length > 0)
					{
						shouldConfigure = false;

						JButton button = createLunInfoButton(sharedLuns, exactMap);
						Object[] options = { HBAConstants.getString("OK"), button };
						JOptionPane.showOptionDialog(LUNMaskingWizardDialog.this,
							HBAConstants.getString("shared_lun_no_config_msg"),
							HBAConstants.getString("Warning"), JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE, null, options, options[0]);
					}
					break;
				case 1:
					LUN[] staleLuns = getSharedLuns(originalMap);
					sharedLuns = getSharedLuns(currentMap);

					if (staleLuns.length > 0)
					{
						JOptionPane.showMessageDialog(LUNMaskingWizardDialog.this,
							HBAConstants.getString("stale_lun_msg"),
							HBAConstants.getString("Error"), JOptionPane.ERROR_MESSAGE);

						shouldConfigure = false;
					}
					else if (sharedLuns.length > 0)
					{
						JButton button = createLunInfoButton(sharedLuns, currentMap);
						Object[] options = { HBAConstants.getString("OK"), HBAConstants.getString("Cancel"), button };

						int answer = JOptionPane.showOptionDialog(LUNMaskingWizardDialog.this,
							HBAConstants.getString("shared_lun_unconfig_msg"),
							HBAConstants.getString("Warning"), JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE, null, options, options[0]);

						if(answer == JOptionPane.OK_OPTION)
						{
							applyChangesToLuns = true;
						}
						else
						{
							shouldConfigure = false;
						}
					}
					break;
				case 2:
					sharedLuns = getSharedLuns(exactMap);
					if (sharedLuns.length > 0)
					{
						JButton button = createLunInfoButton(sharedLuns, exactMap);
						Object[] options = { HBAConstants.getString("OK"), HBAConstants.getString("Cancel"), button };

						int answer = JOptionPane.showOptionDialog(LUNMaskingWizardDialog.this,
							HBAConstants.getString("shared_lun_config_warn_msg"),
							HBAConstants.getString("Warning"), JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE, null, options, options[0]);

						if (answer != JOptionPane.OK_OPTION)
						{
							shouldConfigure = false;
						}
					}
					break;
				default:		// Warning is selected
					sharedLuns = getSharedLuns(currentMap);
					staleLuns = getSharedLuns(originalMap);

					if ((sharedLuns.length > 0) || (staleLuns.length > 0))
					{
						int answer = PolicyQuestionDialog.showPolicyQuestionDialog(LUNMaskingWizardDialog.this,
							0,
							currentMap,
							sharedLuns,
							(staleLuns.length > 0));

						if(answer == 0)
						{
							// Reset all of the LUNs back to their original state
							for(int jl=0; jl < sharedLuns.length; jl++)
							{
								sharedLuns[jl].cancelLunConfiguration();
							}
							shouldConfigure = false;
						}
						else if(answer == 1)
						{
							applyChangesToLuns = true;
						}
						else if(answer == 10)
						{
							// Do nothing
						}
						else			// CANCEL or any other response
						{
							shouldConfigure = false;
						}
					}
			}
		}

		// Other hosts are changed only when the checks ended in going ahead and the user chose to
		// apply the change to them as well.
		if (shouldConfigure && (applyChangesToDevices || applyChangesToLuns))
		{
			disableSharedConfigurations(sharedDevices, sharedLuns,
				applyChangesToDevices, applyChangesToLuns, currentMap, saveToNVRAM);
		}
		else
		{
			validate();
		}
		return shouldConfigure;
	}

	/**
	 * Pushes the result of a shared configuration to every other host in currentMap. Matching
	 * devices become unconfigured, matching LUNs are disabled, and one request is posted per host.
	 */
	private void disableSharedConfigurations(Device[] devices, LUN[] luns,
						boolean changeDevices, boolean changeLuns,
						ShareMap currentMap, boolean saveToNVRAM)
	{
		// 1. Find the other hosts that share the devices
		// 2. Set the host's devices that match to unconfigured
		// 3. Set the host's LUNs that match to disabled
		// 4. Save the other host's devices to its NvRam
		Vector otherHosts = new Vector();
		Host[] hosts = null;
		Device device = null;

		if(changeDevices == true)
		{
			for(int i = 0; i < devices.length; i++)
			{
				device = devices[i];
				hosts = currentMap.getHostsForDevice(device);

				for(int j = 0; j < hosts.length; j++)
				{
					// Vector.contains uses equals, so a host that shares several devices is listed
					// once.
					if(otherHosts.contains(hosts[j]) == false)
					{
						otherHosts.addElement(hosts[j]);
					}
				}
			}

			for(int j = 0; j < otherHosts.size(); j++)
			{
				Host tempHost = (Host)otherHosts.elementAt(j);

				Vector adaptersVector = tempHost.getRealAdapterList();
				for(int k = 0; k < adaptersVector.size(); k++)
				{
					Adapter tempAdapter = (Adapter)adaptersVector.elementAt(k);
					Device[] deviceList = tempAdapter.getDeviceList();
					for(int i = 0; i < deviceList.length; i++)
					{
						device = deviceList[i];
						for(int l = 0; l < devices.length; l++)
						{
							Device deviceDisable = devices[l];
							// On the other host, devices match by node name alone, so every path
							// to the device there is unconfigured.
							if(deviceDisable.getNodeName().equalsIgnoreCase(device.getNodeName()))
							{
								device.setUnconfigured();
							}
						}
					}
				}
			}
		}

		// otherHosts still holds the hosts collected in the device step, so a host that shares
		// both devices and LUNs still gets one request.
		if(changeLuns == true)
		{
			for(int i = 0; i < luns.length; i++)
			{
				hosts = currentMap.getHostsForLun(luns[i]);
				for(int j=0; j < hosts.length; j++)
				{
					if(otherHosts.contains(hosts[j]) == false)
					{
						otherHosts.addElement(hosts[j]);
					}
				}
			}

			for(int j = 0; j < otherHosts.size(); j++)
			{
				Host tempHost = (Host)otherHosts.elementAt(j);

				Vector adaptersVector = tempHost.getRealAdapterList();
				for(int k = 0; k < adaptersVector.size(); k++)
				{
					Adapter tempAdapter = (Adapter)adaptersVector.elementAt(k);
					Device[] deviceList = tempAdapter.getDeviceList();
					for(int i = 0; i < deviceList.length; i++)
					{
						boolean bFoundDevice = false;
						device = deviceList[i];
						Device checkDevice = null;
						for(int f = 0; f < luns.length; f++)
						{
							Device compareDevice = luns[f].getDevice();

							// For LUNs, a device on the other host must match both the node name
							// and the port name of the device of one shared LUN.
							if(compareDevice.getNodeName().equalsIgnoreCase(device.getNodeName())
								&& compareDevice.getPortName().equalsIgnoreCase(device.getPortName()))
							{
								bFoundDevice = true;
								break;
							}
						}

						if(bFoundDevice == true)
						{
							Object[] LunList = device.getLUNList();
							for(int l = 0; l < LunList.length; l++)
							{
								LUN checkLUN = (LUN)LunList[l];

								for(int m = 0; m < luns.length; m++)
								{
									// LUNs match by LUN number only, against every entry in luns.
									// A shared LUN number from one device disables that number on
									// every matching device.
									if(checkLUN.getLun() == luns[m].getLun())
									{
											checkLUN.setEnabled(false);
									}
								}
							}
						}
					}
				}
			}
		}

		// Send the changed configuration to each of the other hosts
		Host tempHost = null;
		Vector tempVec = null;
		Adapter[] adapters = null;
		for(int i = 0; i < otherHosts.size(); i++)
		{
			tempHost = (Host)otherHosts.elementAt(i);

			adapters = tempHost.getAdapterList();
			tempVec = new Vector();
			for(int j = 0; j < adapters.length; j++)
			{
				tempVec.addElement(adapters[j]);
			}

			// The whole adapter list of the other host is sent, not only the adapters that
			// changed.
			AdapterList TempRemoteList = Adapter.convertAdapterList(tempVec);
			// Try to save the Device and LUN details to the other hosts,
			// even if we are not going to save our host's state - this will
			// at least clean up the other hosts.
			int comRequest = 10;
			// Request 9 is the same request the status panel posts for this host. Request 10 is
			// used when this host is not being saved.
			if (saveToNVRAM)		// We are going to save the host too
			{
				comRequest = 9;
			}
			Com com = new Com(new ComTracker(tempHost), comRequest, 1, TempRemoteList);
			// The other host's own security context decides whether the password dialog is
			// shown. When a context is stored, it is copied into that host's request.
			if(tempHost.getSecurityContext() == null)
			{
				PasswordDialog passwordDialog = new PasswordDialog(tempHost, MainFrame.instance(),
					HBAConstants.getString("secure_check_title_") + tempHost.getHostName(), true,
					TempRemoteList.value.security);

				passwordDialog.setLocationRelativeTo(this);
				passwordDialog.setVisible(true);
			}
			else
			{
				TempRemoteList.value.security = tempHost.getSecurityContext();
			}

			// These checks only inform the user. The request below is posted whatever the user
			// clicks.
			if(!tempHost.isQLDirectPresent())
			{
				if(Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning")).equalsIgnoreCase("true") == true)
				{
					JOptionPane.showMessageDialog(this,
						HBAConstants.getString("qldirect_not_run_part1") + tempHost.getHostName() +
						HBAConstants.getString("qldirect_not_run_part2"),
						HBAConstants.getString("Apply_Changes"),
						JOptionPane.OK_CANCEL_OPTION);
				}
			}
			else
			{
				if(SupportedVersions.checkQLdirectVersion(tempHost) == false)
				{
					JOptionPane.showMessageDialog(this,
						HBAConstants.getString("qldirect_not_supported_part1") + tempHost.getHostName() +
						HBAConstants.getString("qldirect_not_supported_part2"),
						HBAConstants.getString("Apply_Changes"),
						JOptionPane.OK_CANCEL_OPTION);
				}
				else
				{
					if(SupportedVersions.isMixedMiniportQlDirectVersions(tempHost) == true)
					{
						JOptionPane.showMessageDialog(this,
							HBAConstants.getString("qldirect_mixed_part1") + tempHost.getHostName() +
							HBAConstants.getString("qldirect_mixed_part2"),
							HBAConstants.getString("Apply_Changes"),
							JOptionPane.OK_CANCEL_OPTION);
					}
				}
			}

			// Replies go to the ComTracker built for this host above.
			tempHost.getCOM().postRequest(com);
		}
	}

	/**
	 * Type 1 means the objects are Devices and any other type means LUNs. The array's runtime type
	 * must match, or the cast in actionPerformed throws ClassCastException.
	 */
	private class MoreInfoListener implements ActionListener
	{
		private int m_ShareType;
		private Object[] m_SharedObjects;
		private ShareMap m_Map;

		/**
		 * Creates a listener for the given shared objects.
		 */
		public MoreInfoListener(Object[] objects, int type, ShareMap map)
		{
			m_SharedObjects = objects;
			m_ShareType = type;
			m_Map = map;
		}

		/**
		 * Displays the hosts sharing the objects.
		 */
		public void actionPerformed(ActionEvent event)
		{
			if (m_ShareType == 1)
			{
				displayHostsSharingDevices((Device[])m_SharedObjects, m_Map);
			}
			else
			{
				displayHostsSharingLuns((LUN[])m_SharedObjects, m_Map);
			}
		}
	}

	/**
	 * Builds a new header panel for a device. Vendor, product and revision fill row 0 across six
	 * columns. Node name, port name and port ID fill rows 1 to 3, with the label spanning columns
	 * 0 and 1 and the value starting at column 2.
	 */
	private JPanel createDeviceInfo(Device currentDevice)
	{
		// Create a JPanel and place property names and values in it.
		JPanel devicePanel = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets.left = 5;
		gbc.insets.top = 3;
		gbc.insets.bottom = 3;

		// Column 0 - Device Vendor label.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets.right = 5;
      devicePanel.add(new JLabel(HBAConstants.getString("LUN_Wizard_Device_Vendor")), gbc);

		// Column1 - Device Vendor value.
      JLabel currentLabel = new JLabel(currentDevice.getVendorId());
		Font currentFont = currentLabel.getFont();
		// Same family and size as the label font, forced to plain style, and reused for every
		// value label.
		Font boldFont = new Font(currentFont.getName(), Font.PLAIN, currentFont.getSize());
		currentLabel.setForeground(Color.black);
		currentLabel.setFont(boldFont);
		gbc.gridx = 1;
		gbc.insets.right = 15;
		devicePanel.add(currentLabel, gbc);

		// Column 2 - Device Product ID Label.
      gbc.gridx = 2;
		gbc.insets.right = 5;
		devicePanel.add(new JLabel(HBAConstants.getString("LUN_Wizard_Device_Product_ID")), gbc);

		// Column 3 - Device Product ID Value.
		currentLabel = new JLabel(currentDevice.getProductId());
		currentLabel.setForeground(Color.black);
		currentLabel.setFont(boldFont);
		gbc.gridx = 3;
		gbc.insets.right = 15;
      devicePanel.add(currentLabel, gbc);

		// Column 4 - Device Revision Label.
		gbc.gridx = 4;
		gbc.insets.right = 5;
      devicePanel.add(new JLabel(HBAConstants.getString("LUN_Wizard_Device_Product_Rev")), gbc);

		// Column 5 - Device Product Revision Value.
		currentLabel = new JLabel(currentDevice.getProductRevision());
		currentLabel.setForeground(Color.black);
		currentLabel.setFont(boldFont);
		gbc.gridx = 5;
		gbc.insets.right = 0;
      devicePanel.add(currentLabel, gbc);

		// Column 0 - Device Node Name Label.
  		gbc.gridx = 0;
		gbc.gridy = 1;
		// gbc is reused, so this gridwidth of 2 also applies to every later cell.
		gbc.gridwidth = 2;
		gbc.insets.right = 5;
      devicePanel.add(new JLabel(HBAConstants.getString("LUN_Wizard_Device_Node_Name")), gbc);

		// Column 2 - Device Node Name Value.
		currentLabel = new JLabel(currentDevice.getNodeName());
		currentLabel.setForeground(Color.black);
		currentLabel.setFont(boldFont);
		gbc.gridx = 2;
		gbc.insets.right = 0;
      devicePanel.add(currentLabel, gbc);

		// Column 0 - Device Port Name Label.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets.right = 5;
      devicePanel.add(new JLabel(HBAConstants.getString("LUN_Wizard_Device_Port_Name")), gbc);

		// Column 2 - Device Port Name Value.
		currentLabel = new JLabel(currentDevice.getPortName());
		currentLabel.setForeground(Color.black);
		currentLabel.setFont(boldFont);
		gbc.gridx = 2;
      devicePanel.add(currentLabel, gbc);
		gbc.insets.right = 0;

		// Column 0 - Device Port ID label.
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.gridy = 3;
		gbc.insets.right = 5;
		devicePanel.add(new JLabel(HBAConstants.getString("LUN_Wizard_Device_Port_ID")), gbc);

		// Column 2 - Device Port ID Value.
		currentLabel = new JLabel(currentDevice.getPortID());
		currentLabel.setForeground(Color.black);
		currentLabel.setFont(boldFont);
		gbc.gridx = 2;
		gbc.insets.right = 0;
      devicePanel.add(currentLabel, gbc);

		return devicePanel;
	}

	/**
	 * Wizard holding its dialog explicitly. It builds the five panels in a fixed order and keeps
	 * one help topic per panel.
	 */
	private static class LUNMaskingWizard extends JWizard
	{
		// Constants for class identification
		private final String CLASS_NAME = "LUNMaskingWizard";
		private Hashtable m_htWizardHelp = null;	// Holds a list of all the help topics for this Wizard.

		public boolean m_bUserCanceledOperation = false;	// Did the user cancel the Wizard operation?
		public boolean m_bUserFinishedOperation = false;	// Did the user run through the whole Wizard?
		private final LUNMaskingWizardDialog dialog;

		/**
		* Default constructor.
		**/
		public LUNMaskingWizard(LUNMaskingWizardDialog dialog)
		{
			this.dialog = dialog;

			// At least one fibre device is required: elementAt(0) throws
			// ArrayIndexOutOfBoundsException when m_DeviceVector is empty. The first device
			// becomes current before any panel is built, because every panel constructor reads
			// m_Device.
			dialog.m_Device = (Device)dialog.m_DeviceVector.elementAt(0);
			add(HBAConstants.getString("West"), new WizardImage(SkinConstants.Config_WIZARD_IMAGE, false));

			ConfigWizardDeviceSelectionPanel selectionPanel = new ConfigWizardDeviceSelectionPanel(dialog);
			addPanel(dialog.WIZARD_DEVICE_SELECTION_PANEL, selectionPanel);
			addPanel(dialog.WIZARD_DEVICE_LUN_MASKING_PANEL, new ConfigWizardLUNMaskingPanel(dialog));
			addPanel(dialog.WIZARD_DEVICE_CONFIRM_PANEL, new ConfigWizardConfirmationPanel(dialog));
			addPanel(dialog.WIZARD_DEVICE_STATUS_PANEL, new ConfigWizardStatusPanel(dialog));
			addPanel(dialog.WIZARD_DEVICE_FINISH_PANEL, new ConfigWizardFinishPanel(dialog));

			// Set the first panel and build the panelflow
			setFirst();
			// The flow is strictly linear. The only route back is askConfigureNextDevice, which
			// jumps to the selection panel.
			getManager().setNext(dialog.WIZARD_DEVICE_SELECTION_PANEL, dialog.WIZARD_DEVICE_LUN_MASKING_PANEL);
			getManager().setNext(dialog.WIZARD_DEVICE_LUN_MASKING_PANEL, dialog.WIZARD_DEVICE_CONFIRM_PANEL);
			getManager().setNext(dialog.WIZARD_DEVICE_CONFIRM_PANEL, dialog.WIZARD_DEVICE_STATUS_PANEL);
			getManager().setNext(dialog.WIZARD_DEVICE_STATUS_PANEL, dialog.WIZARD_DEVICE_FINISH_PANEL);
			getManager().setNext(dialog.WIZARD_DEVICE_FINISH_PANEL, dialog.WIZARD_NULL_PANEL);

			// Tell all of the panels who the current device is
			getModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Device);

			// Want to default the selected device to the first unconfigured device
		 	selectionPanel.findAndSelectNextUnconfig();

			// Create the table of various help topics that can be displayed (1 for each panel)
			m_htWizardHelp = new Hashtable();
			String lunMaskDeviceSelection = null;
			// A topic set in the properties overrides the built-in default for this panel. The
			// four panels below follow the same pattern.
			if((lunMaskDeviceSelection = Utilities.getProperty(HBAConstants.getString("node_config_help_lun_masking_device_selection"))) == null)
			{
				// No topic named as in the properties file in the topic xml file.. default.
				m_htWizardHelp.put(dialog.WIZARD_DEVICE_SELECTION_PANEL, HBAConstants.getString("QMSJ_HELP_DEVICE_WIZARD_SELECTION"));
			}
			else
			{
				m_htWizardHelp.put(dialog.WIZARD_DEVICE_SELECTION_PANEL, lunMaskDeviceSelection);
			}

			String lunMaskLunMasking = null;
			if((lunMaskLunMasking = Utilities.getProperty(HBAConstants.getString("node_config_help_lun_masking_lun_masking"))) == null)
			{
				// No topic named as in the properties file in the topic xml file.. default.
				m_htWizardHelp.put(dialog.WIZARD_DEVICE_LUN_MASKING_PANEL, HBAConstants.getString("QMSJ_HELP_DEVICE_WIZARD_LUN_MASKING"));
			}
			else
			{
				m_htWizardHelp.put(dialog.WIZARD_DEVICE_LUN_MASKING_PANEL, lunMaskLunMasking);
			}

			String lunMaskConfirm = null;
			if((lunMaskConfirm = Utilities.getProperty(HBAConstants.getString("node_config_help_lun_masking_confirm"))) == null)
			{
				// No topic named as in the properties file in the topic xml file.. default.
				m_htWizardHelp.put(dialog.WIZARD_DEVICE_CONFIRM_PANEL, HBAConstants.getString("QMSJ_HELP_DEVICE_WIZARD_CONFIRM"));
			}
			else
			{
				m_htWizardHelp.put(dialog.WIZARD_DEVICE_CONFIRM_PANEL, lunMaskConfirm);
			}

			String lunMaskStatus = null;
			if((lunMaskStatus = Utilities.getProperty(HBAConstants.getString("node_config_help_lun_masking_status"))) == null)
			{
				// No topic named as in the properties file in the topic xml file.. default.
				m_htWizardHelp.put(dialog.WIZARD_DEVICE_STATUS_PANEL, HBAConstants.getString("QMSJ_HELP_DEVICE_WIZARD_STATUS"));
			}
			else
			{
				m_htWizardHelp.put(dialog.WIZARD_DEVICE_STATUS_PANEL, lunMaskStatus);
			}

			String lunMaskFinish = null;
			if((lunMaskFinish = Utilities.getProperty(HBAConstants.getString("node_config_help_lun_masking_finish"))) == null)
			{
				// No topic named as in the properties file in the topic xml file.. default.
				m_htWizardHelp.put(dialog.WIZARD_DEVICE_FINISH_PANEL, HBAConstants.getString("QMSJ_HELP_DEVICE_WIZARD_FINISH"));
			}
			else
			{
				m_htWizardHelp.put(dialog.WIZARD_DEVICE_FINISH_PANEL, lunMaskFinish);
			}
		}

		/**
		* Checks to see whether the user canceled the wizard operation.
		* @return True if the Wizard was canceled, false otherwise.
		**/
		public boolean isCanceled()
		{
			return (m_bUserCanceledOperation);
		}

		/**
		* Checks to see whether the user finished running the wizard.
		* @return True if the Wizard was finished, false otherwise.
		**/
		public boolean isFinished()
		{
			return (m_bUserFinishedOperation);
		}


		/**
		* Handles Finish button requests from the user.
		**/
		protected void uiRequestFinish()
		{
			// Only records that the user finished; the save was posted when the status panel was
			// shown.
			final String strTrace = CLASS_NAME + ".uiRequestFinish";
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

			// Set the variabale so the Host/Action Panel knows that the user ran through the
			// whole Wizard..
			m_bUserFinishedOperation = true;

			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
	   }

		/**
		* Handles Cancel button requests from the user.
		**/
		protected void uiRequestCancel()
		{
			final String strTrace = CLASS_NAME + ".uiRequestCancel";
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

			// Reverts the LUN mask on the one device per node name kept in m_DeviceVector.
			for(int i = 0; i < dialog.m_DeviceVector.size(); i++)
			{
				Device currentDevice = (Device)dialog.m_DeviceVector.elementAt(i);
				currentDevice.cancelLUNMask();
			}

			// Set the variabale so the Host/Action Panel knows that the user canceled the
			// Wizard..
			m_bUserCanceledOperation = true;
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}



		/**
		* Controls the topic that will be displayed by the online help.
		**/
		protected void uiRequestHelp()
		{
			final String strTrace = CLASS_NAME + ".uiRequestHelp";
			String strCurrentPanel = null;
			String strHelpTopic = null;
			QMSJHelp help = null;

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

			help = new QMSJHelp();
			if(help.isReady() == true)
			{
				strCurrentPanel = getManager().getCurrent();
				// The topic is looked up by the current panel's name, so the table keys must be
				// the same strings passed to addPanel.
				if(help.displayTopic(HBATreeControl.instance().getTreeName(), (String)m_htWizardHelp.get(strCurrentPanel)) == false)
				{
					// Topic not found.. tell the user.
					Trace.warn("Unable to display topic:  " + (String)m_htWizardHelp.get(strCurrentPanel) + ".");
					JOptionPane.showMessageDialog(
						this,
						HBAConstants.getString("Online_Help_Topic"),
						HBAConstants.getString("Topic_Not_Displayed"),
						JOptionPane.ERROR_MESSAGE);
				}
			}

			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}
	}

	/**
	 * Table model whose rows are the LUNs of the dialog's current device, merged across all paths.
	 * Only column 0, the enable flag, can be edited.
	 */
	public static class LUNMaskingTableModel extends AbstractTableModel
	{
		Vector m_AdapterList = null;
		Vector m_LUNs = null;
		private String[] columnNames = { HBAConstants.getString("LUN_Enable"), HBAConstants.getString("LUN_Number"), HBAConstants.getString("WWULN") };
		JCheckBox m_EnableAllCheckBox = null;
		/**
		 * Column 0 reports JCheckBox.class so the table uses the renderer registered for that
		 * class. Its values are Booleans, which the checkbox editor set on column 0 handles.
		 */
		private Class[] columnClasses = {javax.swing.JCheckBox.class, Integer.class, String.class};
      private final LUNMaskingWizardDialog dialog;

	   public LUNMaskingTableModel(LUNMaskingWizardDialog dialog, JCheckBox enableCheck)
		{
			this.dialog = dialog;

			m_AdapterList = dialog.m_Host.getRealAdapterList();
			m_LUNs = null;
			m_EnableAllCheckBox = enableCheck;
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		/**
		 * Returns true for an empty list, so "enable all" shows checked when the device has no
		 * LUNs.
		 */
		public boolean areAllEnabled()
		{
			boolean bALLEnabled = true;
			int rowCount = getRowCount();
			LUN checkLUN = null;
			for(int i = 0; i < rowCount; i++)
			{
				checkLUN = getLUN(i);
				if(checkLUN != null)
				{
					if(checkLUN.isEnabled() == false)
						bALLEnabled = false;
				}
			}

			return bALLEnabled;
		}

		public int getRowCount()
		{
			int iRow = 0;

			// The LUN list is rebuilt on every call, so the rows follow m_Device after the
			// selection changes. getLUN, getValueAt and getAllLunsObjects read the list cached
			// here, and m_LUNs stays null until the first call.
			m_LUNs = dialog.getAllLUNs(dialog.m_Device);
			System.out.println("****Got " + m_LUNs.size() + " luns.****");

			iRow = m_LUNs.size();

			return iRow;
		}

		public LUN[] getAllLunsObjects()
		{
			LUN[] luns = new LUN[m_LUNs.size()];
			for(int i = 0; i < m_LUNs.size(); i++)
			{
				luns[i] = (LUN)m_LUNs.elementAt(i);
			}

			return luns;
		}

		public LUN getLUN(int iRow)
		{
			return (LUN)m_LUNs.elementAt(iRow);
		}

		public String getColumnName(int col) { return columnNames[col]; }

		public Class getColumnClass(int col)
		{
			return columnClasses[col];
		}

		public Object getValueAt(int row, int col)
		{
			LUN lun = (LUN)m_LUNs.elementAt(row);

			switch(col)
			{
				case 0:
					if(lun.isEnabled() == true)
						return new Boolean(true);
					else
						return new Boolean(false);
				case 1:
					return new Integer(lun.getLun());
				case 2:
					return lun.getWorldWideUniqueLUNName();
				default:
					// Any column past 2 returns the LUN object itself.
					return lun;
			}
		}

		public boolean isCellEditable(int row, int column)
		{
			if(column == 0)
				return true;
			else
				return false;
		}

		public void setValueAt(Object aValue, int row, int column)
		{
			LUN lun = (LUN)m_LUNs.elementAt(row);

			Trace.warn("Got value:  " + aValue + ".");
			switch(column)
			{
			  case 0:
			  {
				 Boolean bValue = (Boolean)aValue;
				 if(bValue.booleanValue() == true)
				 {
					lun.setEnabled(true);
					// The toggle is copied to the same LUN on every other path, and then the
					// "enable all" box is resynced.
					dialog.setAllLUNs(lun, true);
					dialog.repaint();
				 }
				 else
				 {
					lun.setEnabled(false);
					dialog.setAllLUNs(lun, false);
					dialog.repaint();
				 }

				 if(areAllEnabled() == true)
					 m_EnableAllCheckBox.setSelected(true);
				 else
					m_EnableAllCheckBox.setSelected(false);
			  }
			  break;

			  default:
					break;
			}
		}
	}

	/**
	 * Wizard panel where the user enables or masks the LUNs of the current device. It binds all
	 * paths of that device when built.
	 */
	public static class ConfigWizardLUNMaskingPanel extends WizardPanel implements ComponentListener
	{
		private final String CLASS_NAME = "ConfigWizardLUNMaskingPanel";
		public JTable m_LUNMaskingTable = null;
		public LUNMaskingTableModel m_LUNMaskingModel = null;
		private JPanel m_HeaderPanel = null;
		public TargetIdComboBoxEditor m_TargetIdComboBoxEditor = null;
		private Vector m_AdapterList = null;
		private JPanel m_North = new JPanel();
		private JPopupMenu popup = null;
		String[] Items = null;
		public SortModelAdapter m_sma = null;
		private SortControl m_sc = null;
		JCheckBox m_EnableAllCheckBox = new JCheckBox();
		private final LUNMaskingWizardDialog dialog;

		public ConfigWizardLUNMaskingPanel(LUNMaskingWizardDialog dialog)
		{
			super(HBAConstants.getString("ConfigWizardLUNMaskingPanel"), null);
			this.dialog = dialog;

			m_AdapterList = this.dialog.m_Host.getRealAdapterList();
			m_EnableAllCheckBox.addActionListener(
 				new ActionListener()
 				{
 					public void actionPerformed(ActionEvent e)
					{
						enableAllPressed();
 					}
 				});

			// Create a header panel that displays information about the currently
			// selected object
			m_HeaderPanel = new JPanel();
			m_HeaderPanel.setLayout(new BorderLayout());

			// Replaces the empty panel created just above. componentShown builds it again for the
			// current device.
			m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Device);

			m_North = new JPanel();

			m_North.setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray, Color.lightGray, Color.white, Color.white));
			m_North.add(m_HeaderPanel);

			// Set ourselves up for mouse popup handling
			m_LUNMaskingModel = new LUNMaskingTableModel(dialog, m_EnableAllCheckBox);
			m_LUNMaskingTable = new JTable();
			JTableHeader header = m_LUNMaskingTable.getTableHeader();
			header.addMouseListener(new MouseAdapter()
				{
					/**
					 * Respond to mouseReleased events on the table header
					 */
					public void mouseReleased(MouseEvent event)
					{
						header_mouseReleased(event);
					}
				});

			m_sma = new SortModelAdapter(m_LUNMaskingModel);
			m_sc = new SortControl();
			m_sc.setSortableModel(m_sma);
			m_LUNMaskingTable.setModel(m_LUNMaskingModel);
			m_sc.install(m_LUNMaskingTable, 1, false);

			JTableHeader table_header = m_LUNMaskingTable.getTableHeader();
			table_header.setReorderingAllowed(false);
			int iHeight = m_LUNMaskingTable.getRowHeight( 0 );
			// Rows are five pixels taller than the table default; for example, 16 becomes 21.
			iHeight += 5;

			m_LUNMaskingTable.setRowHeight(iHeight);

			m_LUNMaskingTable.setDefaultRenderer(javax.swing.JCheckBox.class, new ConfigWizardEnableCellRenderer());

			// WHITE
			m_LUNMaskingTable.setBackground(Color.white);
			m_LUNMaskingTable.setPreferredScrollableViewportSize(new Dimension(500, 200));

			// Set up table selection handling
			m_LUNMaskingTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			ListSelectionModel rowSM = m_LUNMaskingTable.getSelectionModel();

			rowSM.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
				 	// Clearing the selection fires another event with an empty selection, which
				 	// this check stops. Rows never stay selected, and edits happen only through
				 	// the checkbox column.
				 	ListSelectionModel lsm = (ListSelectionModel)e.getSource();

				 	if (!lsm.isSelectionEmpty())
				 	{
						// Rows are not kept selected
						m_LUNMaskingTable.clearSelection();
				 	}
				}
		  	});

			FontMetrics metrics = getFontMetrics(getFont());
			int iEnableWidth = metrics.stringWidth(HBAConstants.getString("Enable"));
			int iLUNNumberWidth = metrics.stringWidth(HBAConstants.getString("lun_"));

			// The width is fixed by setting min, max and preferred to the same value: the width of
			// the Enable resource text plus 40. Example: 35 pixels of text give a 75-pixel column.
			m_LUNMaskingTable.getColumnModel().getColumn(0).setWidth(iEnableWidth + 40);
			m_LUNMaskingTable.getColumnModel().getColumn(0).setMinWidth(iEnableWidth + 40);
			m_LUNMaskingTable.getColumnModel().getColumn(0).setMaxWidth(iEnableWidth + 40);
			m_LUNMaskingTable.getColumnModel().getColumn(0).setPreferredWidth(iEnableWidth + 40);

			m_LUNMaskingTable.getColumnModel().getColumn(1).setWidth(iLUNNumberWidth + 40);
			m_LUNMaskingTable.getColumnModel().getColumn(1).setMinWidth(iLUNNumberWidth + 40);
			m_LUNMaskingTable.getColumnModel().getColumn(1).setMaxWidth(iLUNNumberWidth + 40);
			m_LUNMaskingTable.getColumnModel().getColumn(1).setPreferredWidth(iLUNNumberWidth + 40);

			// Add the scroll pane to this panel
			JScrollPane scrollPane = new JScrollPane( m_LUNMaskingTable );
			m_LUNMaskingTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));

			JPanel center = new JPanel();
			center.setBackground(Color.white);
			scrollPane.setBackground(Color.white);
			center.setLayout(new BorderLayout());

			center.add(HBAConstants.getString("North"), m_North);
			center.addComponentListener(this);
			setBackground(Color.white);

			JPanel tablePanel = new JPanel();
			m_EnableAllCheckBox.setText(HBAConstants.getString("enable_all"));
			tablePanel.setLayout(new BorderLayout());
			tablePanel.add("Center", scrollPane);
			tablePanel.add("North", m_EnableAllCheckBox);
			center.add("Center", tablePanel);
			add(center);
			center.addComponentListener(this);
			// Forward is always allowed, since the user may leave every LUN unchanged.
			enableMoveForward(true);

			// Bind all paths of the selected device
			bindAllPaths(dialog.m_Device);

			// Sets the initial state of the "enable all" box; every change below keeps it in step.
			if(m_LUNMaskingModel.areAllEnabled() == true)
				m_EnableAllCheckBox.setSelected(true);
			else
				m_EnableAllCheckBox.setSelected(false);
		}

		final void enableAllPressed()
		{
			if(m_EnableAllCheckBox.isSelected() == true)
			{
				enableAll();
			}
			else
			{
				disableAll();
			}
		}

		/**
		 * Respond to mouse released events in the table header
		 */
		void header_mouseReleased(MouseEvent event)
		{
			int iSelectedColumn = m_LUNMaskingTable.columnAtPoint(event.getPoint());
			int iSelectedRow = m_LUNMaskingTable.rowAtPoint(event.getPoint());

			// Hide the popup menu if it was active.
			if(popup != null)
				popup.setVisible(false);

			int iColumn = 0;
			// Popup clicks are detected by the exact modifier mask. 4 is InputEvent.BUTTON3_MASK,
			// the right button. On Mac OS X, 18 is BUTTON1_MASK | CTRL_MASK, a control-click.
			// Because the mask must match exactly, a right click with another key held is ignored.
			int iModifier = 4;
			if (System.getProperty("os.name").startsWith("Mac OS X"))
				iModifier = 18;

			// Only respond to popup clicks
			if (event.getModifiers() == iModifier || event.getModifiers() == 4)
			{
				boolean bEnableAll = false;
				boolean bDisableAll = false;
				int rowCount = m_LUNMaskingTable.getRowCount();
				LUN checkLUN = null;
				for(int i = 0; i < rowCount; i++)
				{
					checkLUN = m_LUNMaskingModel.getLUN(i);
					if(checkLUN != null)
					{
						if(checkLUN.isEnabled() == false)
							bEnableAll = true;
						else
							bDisableAll = true;
					}
				}

				if(m_LUNMaskingModel.areAllEnabled() == true)
					m_EnableAllCheckBox.setSelected(true);
				else
					m_EnableAllCheckBox.setSelected(false);

				boolean bDisplay = false;
				// Returns only when the click falls outside every column, where columnAtPoint
				// gives -1.
				if(iSelectedColumn < iColumn && (!(dialog.m_Host instanceof ProtoHost) || iSelectedColumn != 0))
					return;
				else
				{
					popup = new JPopupMenu();
					// Only the enable column has a menu. It offers "enable all" when some LUN is
					// disabled, "disable all" when some LUN is enabled, and "invert" always.
					if(iSelectedColumn == 0)
					{
						if(bEnableAll == true)
						{
							JMenuItem enableAll = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_enable_all_luns"));
							enableAll.addMouseListener(
								new MouseAdapter()
								{
									public void mousePressed(MouseEvent e)
									{
										enableAll();
									}
								});

							popup.add(enableAll);
							bDisplay = true;
						}

						if(bDisableAll == true)
						{
							JMenuItem disableAll = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_disable_all_luns"));
							disableAll.addMouseListener(
								new MouseAdapter()
								{
									public void mousePressed(MouseEvent e)
									{
										disableAll();
									}
								});

							popup.add(disableAll);
							bDisplay = true;
						}
						JMenuItem invertState = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_invert_state"));
						invertState.addMouseListener(
							new MouseAdapter()
							{
								public void mousePressed(MouseEvent e)
								{
									invertStatejButton_mousePressed(e);
								}
							});

						popup.add(invertState);
						bDisplay = true;
					}
				}

				m_LUNMaskingTable.clearSelection();
				if(bDisplay == true)
				{
					// The popup opens 20 pixels right of the column's left edge.
					popup.show(event.getComponent(), (int)(m_LUNMaskingTable.getCellRect(iSelectedRow, iSelectedColumn, true)).getX() + 20 , (int)(m_LUNMaskingTable.getCellRect(iSelectedRow, iSelectedColumn, true)).getCenterY());
				}
			}
		}

		/**
		 * Enables every LUN in the cached list and copies the change to every path. It relies on
		 * m_LUNs having been filled by an earlier getRowCount.
		 */
		private void enableAll()
		{
			int iColumnCount = m_LUNMaskingTable.getColumnCount();
			int iRowCount = m_LUNMaskingTable.getRowCount();
			int col = 3;
			LUN[] luns = null;

			luns = m_LUNMaskingModel.getAllLunsObjects();
			for(int i = 0; i < luns.length; i++)
			{
				if(luns[i] != null)
				{
					luns[i].setEnabled(true);
					dialog.setAllLUNs(luns[i], true);
				}
			}

			// Because the Enable/Disable All breaks the sorting.. we have to send
			// data changed
			m_sma.fireTableDataChanged();
			m_LUNMaskingModel.fireTableDataChanged();

			if(m_LUNMaskingModel.areAllEnabled() == true)
				m_EnableAllCheckBox.setSelected(true);
			else
				m_EnableAllCheckBox.setSelected(false);

			validate();
		}

		void enableAlljButton_mousePressed(MouseEvent e)
		{
			enableAll();
		}


		private void disableAll()
		{
			int iColumnCount = m_LUNMaskingTable.getColumnCount();
			int iRowCount = m_LUNMaskingTable.getRowCount();
			int col = 3;
			LUN[] luns = null;

			luns = m_LUNMaskingModel.getAllLunsObjects();
			for(int i = 0; i < luns.length; i++)
			{
				if(luns[i] != null)
				{
					if(luns[i] != null)
					{
						luns[i].setEnabled(false);
						dialog.setAllLUNs(luns[i], false);
					}
				}
			}

			// Because the Enable/Disable All breaks the sorting.. we have to send
			// data changed
			m_sma.fireTableDataChanged();
			m_LUNMaskingModel.fireTableDataChanged();

			if(m_LUNMaskingModel.areAllEnabled() == true)
				m_EnableAllCheckBox.setSelected(true);
			else
				m_EnableAllCheckBox.setSelected(false);

			validate();
		}

		void disableAlljButton_mousePressed(MouseEvent e)
		{
			disableAll();
		}

		/**
		 * Each LUN flips on its own. Example: LUNs 0 and 2 enabled with 1 disabled become 1
		 * enabled with 0 and 2 disabled.
		 */
		void invertStatejButton_mousePressed(MouseEvent e)
		{
			LUN[] luns = null;

			int iColumnCount = m_LUNMaskingTable.getColumnCount();
			int iRowCount = m_LUNMaskingTable.getRowCount();
			int col = 3;
			luns = m_LUNMaskingModel.getAllLunsObjects();
			for(int i = 0; i < luns.length; i++)
			{
				if(luns[i] != null)
				{
					boolean bValue = !(luns[i].isEnabled());
					luns[i].setEnabled(bValue);
					dialog.setAllLUNs(luns[i], bValue);
				}
			}

			// Because the Invert All breaks the sorting.. we have to send
			// data changed
			m_sma.fireTableDataChanged();
			m_LUNMaskingModel.fireTableDataChanged();

			if(m_LUNMaskingModel.areAllEnabled() == true)
				m_EnableAllCheckBox.setSelected(true);
			else
				m_EnableAllCheckBox.setSelected(false);

			validate();
		}

		/**
		 * Binds every visible path to the selected device on the kept fibre adapters, then checks
		 * the bind and target-ID rules for the whole host.
		 */
		private void bindAllPaths(Device selectedDevice)
		{
			int cntVis = 0;
			char nonVisibleMask = (char)0x80;
			Adapter adapter = null;
			// must loop thru all of the adapters for this.
			for (int i = 0; i < dialog.m_AdapterVector.size(); i++)
			{
			    adapter = (Adapter)dialog.m_AdapterVector.elementAt( i );

				for (int k = 0; k < adapter.getRealDeviceList().size(); ++k)
				{
					Device device = (Device)adapter.getRealDeviceList().elementAt( k );	// NON-NLS
					// A device counts as another path to the selected one when the node name
					// matches and either both port name and port ID match (the selected path
					// itself) or both differ (a path through another port). A device where only
					// one of the two matches is left unbound.
					if (device != null &&
						((device.getNodeName().equalsIgnoreCase(selectedDevice.getNodeName())
						&& device.getPortName().equalsIgnoreCase(selectedDevice.getPortName())
						&& device.getPortID().equalsIgnoreCase(selectedDevice.getPortID()))
						|| (device.getNodeName().equalsIgnoreCase(selectedDevice.getNodeName())
						&& !device.getPortName().equalsIgnoreCase(selectedDevice.getPortName())
						&& !device.getPortID().equalsIgnoreCase(selectedDevice.getPortID()))))
					{
						// Only visible devices are bound; hidden paths keep their bind state.
						if(device.isVisible() == true)
						{
							device.setBound(true);
						}
					}
				}
			}

			validateBindConfiguration();
		}

		/**
		 * Runs over every adapter of the host in three passes. First it sets multipath control and
		 * binding according to failover support. On Solaris it then gives unconfigured devices
		 * free target IDs. Finally it separates clashing IDs among visible, bound devices and, on
		 * Windows, packs them from 0.
		 */
		private void validateBindConfiguration()
		{
			Adapter adapter = null;
			for(int i = 0; i < m_AdapterList.size(); i++)
			{
			    adapter = (Adapter)m_AdapterList.elementAt(i);
				boolean bFailover = false;

				Vector devices = adapter.getRealDeviceList();
				Device device = null;
				for(int j = 0; j < devices.size(); j++)
				{
					device = (Device)devices.elementAt(j);

					// Set the device multi-path new control bits to 0 if the adapter does not support failover.
					// Set the LUN multi-path new control bits to 0x40 if the adapter does not support failover.
					bFailover = hasFailoverData(device);
					// Without failover data, configured devices get multipath control 0x00 and
					// every LUN gets 0x40. Unconfigured devices keep their device value.
					if(bFailover == false)
					{
						if(device.isUnconfigured() == false)
							device.setNewMultiPathControl((char)0x00);
					}

					// A device with failover data is bound whether or not it is visible.
					if(bFailover == true)
					{
						device.setBound(true);
					}

					Object[] luns = device.getLUNList();
					LUN lun = null;
					for(int k = 0; k < luns.length; k ++)
					{
						lun = (LUN)luns[k];
						if(bFailover == false)
						{
							lun.setNewMultiPathControl((char)0x40, true);
						}
					}
				}
			}

			if(dialog.m_Host.isSolarisHost() == true)
			{
				for(int h = 0; h < m_AdapterList.size(); h++)
				{
					adapter = (Adapter)m_AdapterList.elementAt(h);
					Vector devices = adapter.getRealDeviceList();

					Device device = null;
					Device availDevice = null;
					Device availTempDevice = null;
					// Reset per adapter. It is used unchanged when all 2048 IDs are held.
					int iAvailID = 2047;
					// 1.  Give every Device in the Un-Configured state an unused target ID.
					for(int i = 0; i < devices.size(); i++)
					{
						device = (Device)devices.elementAt(i);

						if(device.isUnconfigured() == true)
						{
							// Solaris only. Each unconfigured device gets the lowest target ID
							// from 0 to 2047 that no visible or unconfigured device on the same
							// adapter holds. The device counts as a holder of its own ID, so it
							// never keeps that ID. Example: visible devices at 0 and 1 and this
							// device at 5 give it ID 2.
							for(int j = 0; j < 2048; j++)
							{
								boolean bFound = false;
								for(int k = 0; k < devices.size(); k++)
								{
									availDevice = (Device)devices.elementAt(k);
									if((availDevice.isVisible() || availDevice.isUnconfigured() == true) && availDevice.getTargetID() == j)
									{
										Trace.warn("Visible/Unconfigured:  Found used target id:  " + j + ".");
										bFound = true;
										break;
									}
								}

								if(bFound == false)
								{
									iAvailID = j;
									break;
								}
							}

							Trace.warn("Unconfigured:  Using avail target id:  " + iAvailID + ".");
							device.setTargetID(iAvailID);
							device.setTarget(iAvailID);
							Trace.warn("Unconfigured:  Setting the Device target ID to (set Unconfigured):  " + iAvailID + ".");
						}
					}
				}
			}

			// Check and fix duplicate Device ID's for each adapter's visible,
			// bound devices.
			for(int l = 0; l < m_AdapterList.size(); l++)
			{
				adapter = (Adapter)m_AdapterList.elementAt(l);
				Device[] devices = adapter.getDeviceList();
				Device visibleDevice = null;
				Device compareDevice = null;
				int iVisibleCount = 0;

				for(int i = 0; i < devices.length; i++)
				{
					visibleDevice = devices[i];
					if(visibleDevice != null && visibleDevice.isVisible() == true && visibleDevice.isBound() == true)
					{
						iVisibleCount++;
					}
				}

				Trace.warn("****The visible count is:  " + iVisibleCount + ".");

				// The lowest free ID is recomputed after each move, so two moved devices never get
				// the same ID.
				int iAvailID = getNextAvailID(devices);
				for(int i = 0; i < devices.length; i++)
				{
					visibleDevice = devices[i];
					for(int j = 0; j < devices.length; j++)
					{
						compareDevice = devices[j];

						// Two visible, bound devices that are not basicEquals and share the same
						// target ID (not -1) are a clash. The second of the pair moves to the
						// lowest free ID. Example: visible bound IDs {0, 1, 3, 3} move the later
						// device to 2. After the move the reversed pair no longer matches, so only
						// one device of each pair moves.
						if(visibleDevice != null && compareDevice != null
							&& visibleDevice.isVisible() == true && compareDevice.isVisible() == true
							&& visibleDevice.isBound() == true && compareDevice.isBound() == true
							&& visibleDevice.basicEquals(compareDevice) == false
							&& visibleDevice.getTargetID() != -1 && compareDevice.getTargetID() != -1
							&& visibleDevice.getTargetID() == compareDevice.getTargetID())
						{
							Trace.warn("Fix Dupe Device ID from:  " + compareDevice.getTargetID() + " to:  " + iAvailID + ".");
							Trace.warn("For Dupe Device:  " + compareDevice.getPortName());
							compareDevice.setTargetID(iAvailID);
							compareDevice.setTargetID(iAvailID);
							iAvailID = getNextAvailID(devices);
						}
					}
				}

				// 2. Make sure that all of the visible devices are in TARGET ID order.
	            if(dialog.m_Host.isWindowsHost() == true)
				{
						// Windows only. Visible IDs are packed into 0..iVisibleCount-1. For each
						// missing ID, the visible device with the highest ID seen moves into the
						// gap. Example: visible bound IDs {0, 2, 5} with a count of 3 move the
						// device at 5 to 1. The count includes only visible devices that are also
						// bound.
						Device nextDevice = null;
						for(int i = 0; i < iVisibleCount; i++)
						{
							boolean bFound = false;
							for(int j = 0; j < devices.length; j++)
							{
								visibleDevice = devices[j];
								if(visibleDevice != null && visibleDevice.isVisible() == true && visibleDevice.getTargetID() != -1 && visibleDevice.getTargetID() == i)
								{
									bFound = true;
									break;
								}
								else if(visibleDevice != null && visibleDevice.isVisible() == true && (nextDevice == null || nextDevice.getTargetID() < visibleDevice.getTargetID()))
								{
									nextDevice = visibleDevice;
								}
							}

							if(bFound == false)
							{
								Trace.warn("Fix Order Device ID from:  " + nextDevice.getTargetID() + " to:  " + i + ".");
								Trace.warn("For Order Device:  " + nextDevice.getPortName());
								nextDevice.setTargetID(i);
								nextDevice.setTarget(i);
							}
					}
				}
			}
		}

		/**
		 * Failover data exists only when the platform property enables failover for this OS type
		 * and another path to checkDevice on this host is hidden or unconfigured. Every device on
		 * every adapter of the host is scanned, not only the fibre adapters the dialog kept.
		 */
		public boolean hasFailoverData(Device checkDevice)
		{
			boolean bFailoverData = false;
			Vector adapterList = dialog.m_Host.getRealAdapterList();

			bFailoverData = SupportedPlatforms.checkPlatform(
				Utilities.getProperty(
					HBAConstants.getString(
						"node_config_failover_config_enable")),
						dialog.m_Host.getOSType());

			// The second property can only narrow the result. When it reads "false", failover
			// stays on for hosts whose OS type contains the Novell_Name resource and is off for
			// all others.
			if((bFailoverData == true)
				&& (Utilities.getProperty(
					HBAConstants.getString(
						"node_config_failover_config_enable_current")).equalsIgnoreCase("false")))
			{
				if (dialog.m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1)
				{
					bFailoverData = true;
				}
				else
				{
					bFailoverData = false;
				}
			}

			// If we don't support MultiPath for this OS/Platform, then don't
			// even bother with the rest of the checks
			if(bFailoverData == false)
				return bFailoverData;

			// Failover data exists when a matching path is hidden or unconfigured.
			bFailoverData = false;
			for(int i = 0; i < adapterList.size(); i++)
			{
				Vector deviceList = ((Adapter)adapterList.elementAt(i)).getRealDeviceList();

				Device device = null;
				for(int j = 0; j < deviceList.size(); j++)
				{
					device = (Device)deviceList.elementAt(j);
					// A matching path is any device for which basicEquals is true and that is
					// hidden or unconfigured. The first match ends the search.
					if(checkDevice.basicEquals(device) == true && (device.isHidden() == true || device.isUnconfigured() == true))
					{
						Trace.traceAt(Trace.LEVEL_TRACE, "The device multipath is:  0x" + Integer.toHexString(device.getRawMultiPathControl()) + ".");
						Trace.traceAt(Trace.LEVEL_TRACE, "The device new multipath is:  0x" + Integer.toHexString(device.getRawNewMultiPathControl()) + ".");

						bFailoverData = true;
						break;
					}
				}
			}

			return bFailoverData;
		}

		/**
		 * Returns the lowest target ID not held by a visible, bound device with an ID other than
		 * -1. The search covers 0..254, or 0..2047 on Solaris hosts. Example: held IDs {0, 1, 3}
		 * give 2. When every ID in the range is held, the result is 0.
		 */
		int getNextAvailID(Device[] devices)
		{
			Device visibleDevice = null;
			int iAvailID = 0;
			int iPossibleID = 255;
			if(dialog.m_Host.isSolarisHost() == true)
				iPossibleID = 2048;

			for(int i = 0; i < iPossibleID; i++)
			{
				boolean bFound = false;
				for(int j = 0; j < devices.length; j++)
				{
					visibleDevice = devices[j];
					if(visibleDevice != null && visibleDevice.isVisible() == true
						&& visibleDevice.isBound() == true
						&& visibleDevice.getTargetID() != -1 && visibleDevice.getTargetID() == i)
					{
						bFound = true;
						break;
					}
				}

				if(bFound == false)
				{
					iAvailID = i;
					break;
				}
			}

			Trace.warn("Got next Available ID:  " + iAvailID + ".");
			return iAvailID;
		}

		/**
		* Handles events generated by hiding the panel.
		**/
		public void componentHidden(ComponentEvent evtWhat)
		{
	   }

		/**
		* Handles events generated by moving the panel.
		**/
		public void componentMoved(ComponentEvent evtWhat)
		{
	   }

		/**
		* Handles events generated by showing the panel.
		**/
		public void componentShown(ComponentEvent evtWhat)
		{
			// The header is rebuilt because the device may have changed on the selection panel.
			// The table events that follow make getRowCount fetch that device's LUNs.
			m_North.remove(m_HeaderPanel);
			m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Device);
			m_North.add(m_HeaderPanel);

			// Force the table to refresh itself
			m_sma.fireTableDataChanged();
			m_LUNMaskingModel.fireTableDataChanged();
			if(m_LUNMaskingModel.areAllEnabled() == true)
				m_EnableAllCheckBox.setSelected(true);
			else
				m_EnableAllCheckBox.setSelected(false);

			// Ensure that everything is up to date
			validate();
	   	// Must reset the current nvp for this device here
			getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Device);  // NON-NLS
		}

		/**
		* Handles events generated by resizing the panel.
		**/
		public void componentResized(ComponentEvent evtWhat)
		{
			final String strTrace = CLASS_NAME + ".componentResized";
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

			// Ensure that everything is up to date
			validate();
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}
	}

	/**
	 * One row per entry of m_DeviceVector. Column 3 returns the Device itself, which the selection
	 * panel reads back through the table's getValueAt(row, 3).
	 */
	public static class DeviceListTableModel extends AbstractTableModel
	{
		JTable m_Table = null;
		private String[] columnNames = {HBAConstants.getString("Device_Select"), HBAConstants.getString("Device_Info"), HBAConstants.getString("Device_NodeName"), HBAConstants.getString("Device_Configured")};
		private Class[] columnClasses = {javax.swing.JRadioButton.class, String.class, String.class, javax.swing.JLabel.class};
		private final LUNMaskingWizardDialog dialog;

	   public DeviceListTableModel(LUNMaskingWizardDialog dialog, JTable table)
		{
			this.dialog = dialog;

			m_Table = table;
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			int iRow = 0;

			iRow = dialog.m_DeviceVector.size();

			return iRow;
		}

		public String getColumnName(int col) { return columnNames[col]; }

		public Class getColumnClass(int col)
		{
			return columnClasses[col];
		}

		public Object getValueAt(int row, int col)
		{
			Device device = (Device)dialog.m_DeviceVector.elementAt(row);
			int iSelectedRow = m_Table.getSelectedRow();
			switch(col)
			{
				case 0:
				{
					// The radio column is true only on the row the table reports as selected.
					if(iSelectedRow == row)
					{
						return new Boolean(true);
					}
					else
					{
						return new Boolean(false);
					}
				}

				case 1:
					return (new String(device.getVendorId() + HBAConstants.getString("Space") + device.getProductId()));
				case 2:
					return (device.getNodeName());
				case 3:
					return device;
				default:
					return (null);
			}
		}
	}

	public static class ConfigWizardDeviceSelectionPanel extends WizardPanel implements ComponentListener
	{
		private final String CLASS_NAME = "ConfigWizardDeviceSelectionPanel";
		public JTable m_DeviceListTable = null;
		public SortModelAdapter m_sma = null;
		boolean m_bInit = false;
		final LUNMaskingWizardDialog dialog;

		public ConfigWizardDeviceSelectionPanel(LUNMaskingWizardDialog dialog)
		{
			super(HBAConstants.getString("ConfigWizardDeviceSelectionPanelHeader"),
				HBAConstants.getString("ConfigWizardDeviceSelectionPanelText"));
			this.dialog = dialog;

			m_DeviceListTable = new JTable();
			DeviceListTableModel model = new DeviceListTableModel(dialog, m_DeviceListTable);
			m_sma = new SortModelAdapter(model);
			SortControl sc = new SortControl();
	      sc.setSortableModel(m_sma);
			m_DeviceListTable.setModel(m_sma);
			sc.install(m_DeviceListTable, 1);

			JTableHeader header = m_DeviceListTable.getTableHeader();
			header.setReorderingAllowed(false);
			header.setResizingAllowed(false);

			// Here is where we set the renderer for this table
			m_DeviceListTable.setDefaultRenderer(javax.swing.JRadioButton.class, new ConfigWizardSelectCellRenderer());
			m_DeviceListTable.setDefaultRenderer(javax.swing.JLabel.class, new ConfigWizardConfiguredCellRenderer());

			// WHITE
			m_DeviceListTable.setBackground(Color.white);
			m_DeviceListTable.setPreferredScrollableViewportSize(new Dimension(500, 200));

			// Setup mouse listener for double click event
			m_DeviceListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_DeviceListTable.addMouseListener(new TableMouseHandler(this, dialog.m_Host));

			int iHeight = m_DeviceListTable.getRowHeight( 0 );
			iHeight += 5;

			m_DeviceListTable.setRowHeight(iHeight);
			ListSelectionModel rowSM = m_DeviceListTable.getSelectionModel();
			rowSM.addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e)
					{
				 		// Ignore selection events raised while the table is being built
				 		if (m_bInit == true)
				 		{
							// Selecting a row makes its device current and enables Next. A cleared
							// selection still republishes the previous device to the data model.
							if(m_DeviceListTable.getSelectedRow() != -1)
							{
								enableMoveForward(true);
								dialog.m_Device = (Device)m_DeviceListTable.getValueAt(m_DeviceListTable.getSelectedRow(), 3);
							}
							// Notify the Data Model that we've changed the device
						 	getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Device);  // NON-NLS
						}
					}
				});

			FontMetrics metrics = getFontMetrics(getFont());
			int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
			int iSelectWidth = metrics.stringWidth(HBAConstants.getString("Device_Select"));

			// The WWN column is fixed at the width of the metric string plus 15, and the select
			// column at its header text plus 25.
			m_DeviceListTable.getColumnModel().getColumn(2).setWidth(iWWNColumnWidth + 15);
			m_DeviceListTable.getColumnModel().getColumn(2).setMinWidth(iWWNColumnWidth + 15);
			m_DeviceListTable.getColumnModel().getColumn(2).setMaxWidth(iWWNColumnWidth + 15);
			m_DeviceListTable.getColumnModel().getColumn(2).setPreferredWidth(iWWNColumnWidth + 15);

			m_DeviceListTable.getColumnModel().getColumn(0).setWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(0).setMinWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(0).setMaxWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(0).setPreferredWidth(iSelectWidth + 25);

			// Add the scroll pane to this panel
			JScrollPane scrollPane = new JScrollPane( m_DeviceListTable );

			JPanel center = new JPanel();
			center.setLayout(new BorderLayout());
			center.add(HBAConstants.getString("Center"), scrollPane);
			center.addComponentListener(this);
			add(HBAConstants.getString("Center"), center);

			setBackground(Color.white);
			scrollPane.setBackground(Color.white);
			center.setBackground(Color.white);

			// Set last, so selection events raised during construction are ignored.
			m_bInit = true;
		}

		/**
		* Handles events generated by hiding the panel.
		**/
		public void componentHidden(ComponentEvent evtWhat)
		{
	   }

		/**
		* Handles events generated by moving the panel.
		**/
		public void componentMoved(ComponentEvent evtWhat)
		{
	   }

		/**
		 * Looks for the first device in m_DeviceVector that is not marked configured and makes it
		 * current. It selects that device's row unless the row already selected is itself
		 * unconfigured.
		 */
		public Device findAndSelectNextUnconfig()
		{
			// Returns the first unconfigured device. When all devices are configured it returns
			// the last entry of m_DeviceVector, or null when the vector is empty.
			int iIndex = 0;
			boolean bFound = false;
			boolean bCurrentSelectedUnConfigured = false;
			Device device = null;
			Device currentSelectedDevice = null;

			// A device counts as unconfigured when its configured property is absent or equals the
			// "false" resource, ignoring case.
			iIndex = m_DeviceListTable.getSelectedRow();
			if(iIndex >= 0)
			{
				currentSelectedDevice = (Device)m_DeviceListTable.getValueAt(m_DeviceListTable.getSelectedRow(), 3);
				String searchString = HBAConstants.getString("Device_Configured_Device_Key") + currentSelectedDevice.getNodeName() + HBAConstants.getString("Device_Configured_Key");
				String valueString = dialog.utilities.getProperty(searchString);
				Trace.warn("Got the current value of:  " + valueString + ".");
				if(valueString == null || valueString.equalsIgnoreCase(HBAConstants.getString("false")))
				{
					bCurrentSelectedUnConfigured = true;
				}
			}

			for(int i = 0; i < dialog.m_DeviceVector.size(); i++)
			{
				device = (Device)dialog.m_DeviceVector.elementAt(i);

				String searchString = null;
				String valueString = null;
				searchString = HBAConstants.getString("Device_Configured_Device_Key") + device.getNodeName() + HBAConstants.getString("Device_Configured_Key");
				valueString = dialog.utilities.getProperty(searchString);
				Trace.warn("Got the value of:  " + valueString + ".");
				if(valueString == null || valueString.equalsIgnoreCase(HBAConstants.getString("false")))
				{
					bFound = true;
					iIndex = i;
					dialog.m_Device = device;
					enableMoveForward(true);
					break;
				}
			}

			if(bFound == true)
			{
				bFound = false;
				for(int i = 0; i < m_DeviceListTable.getRowCount(); i++)
				{
					Device selectedDevice = (Device)m_DeviceListTable.getValueAt(i, 3);
					// The table row is matched to the device by port name.
					if(selectedDevice.getPortName().equalsIgnoreCase(dialog.m_Device.getPortName()) == true)
					{
						iIndex = i;
						bFound = true;
						break;
					}
				}

				// Initially,  we need to make sure that the correct device is selected in the
				// table based on the wizard selection
				if(bFound == true && (bCurrentSelectedUnConfigured == false))
				{
					// The selection moves only when the current selection is not itself
					// unconfigured. Otherwise the user's choice is kept, and m_Device is set back
					// to it below.
					m_DeviceListTable.getSelectionModel().setSelectionInterval(iIndex, iIndex);
					Trace.warn("****Should be selecting Index:  " + iIndex + ".");
					m_DeviceListTable.changeSelection(iIndex, 0, false, false);
					m_DeviceListTable.validate();
				}

				if(bCurrentSelectedUnConfigured == true)
					dialog.m_Device = currentSelectedDevice;

				return device;
			}
			else
			{
				return device;
			}
		}

		/**
		* Handles events generated by showing the panel.
		**/
		public void componentShown(ComponentEvent evtWhat)
		{
			// Runs on every show, including after askConfigureNextDevice jumps back to this panel.
			findAndSelectNextUnconfig();
		}

		/**
		* Handles events generated by resizing the panel.
		**/
		public void componentResized(ComponentEvent evtWhat)
		{
			final String strTrace = CLASS_NAME + ".componentResized";
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

			// Ensure that everything is up to date
			validate();
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		private static class TableMouseHandler extends MouseAdapter
		{
			private Host m_HostRef = null;
			private final ConfigWizardDeviceSelectionPanel panel;

			public TableMouseHandler(ConfigWizardDeviceSelectionPanel panel, Host host)
			{
				this.panel = panel;
				m_HostRef = host;
			}

			public void mouseReleased(MouseEvent event)
			{
				int column = panel.m_DeviceListTable.columnAtPoint(event.getPoint());
				int row = panel.m_DeviceListTable.rowAtPoint(event.getPoint());

				if (SwingUtilities.isLeftMouseButton(event))
				{
					// A double left click shows the details of dialog.m_Device, which the first
					// click of the pair already made current through the selection listener.
					if (event.getClickCount() > 1)
					{
						DeviceInformationDialog dlg = new DeviceInformationDialog(MainFrame.instance(), HBAConstants.getString("Device_Information"), true, panel.dialog.m_Device);
						dlg.setLocationRelativeTo(MainFrame.instance());
						panel.repaint();
						dlg.setVisible(true);
					}
				}
			}
		}
	}

	/**
	 * Shows the enable state of each LUN of the current device before saving, and can write that
	 * text to a file.
	 */
	public static class ConfigWizardConfirmationPanel extends WizardPanel implements ComponentListener
	{
		private final String CLASS_NAME = "ConfigWizardConfirmationPanel";
		private JPanel m_HeaderPanel = null;
		private JTextArea m_Area = null;
		private JTextArea m_ConfirmArea = null;
		private String m_ConfirmString = null;
		private JButton m_SaveButton = null;
		private JPanel m_North = null;
		private final LUNMaskingWizardDialog dialog;

		public ConfigWizardConfirmationPanel(LUNMaskingWizardDialog dialog)
		{
			super(HBAConstants.getString("ConfigWizardHBAConfirmPanelHeader"), null);
			this.dialog = dialog;
			m_North = new JPanel();

			// Create a header panel that displays information about the currently
			// selected object
			m_HeaderPanel = new JPanel();
			m_HeaderPanel.setLayout(new BorderLayout());

			m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Device);

			m_North = new JPanel();
			m_North.setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray, Color.lightGray, Color.white, Color.white));
			m_North.add(m_HeaderPanel);

			// Create a panel for the confirmation message.
			m_Area = new JTextArea(HBAConstants.getString("ConfigWizardLUNConfirmText"));
			m_Area.setEditable(false);
			// Sets the same transparent border as label
			m_Area.setBorder(null);
			// Takes the same background as labels
			m_Area.setBackground(getBackground());

			// Here we allow the text to span four lines
			m_Area.setRows(4);

			// Create the confirm panel...
			m_ConfirmArea = new JTextArea("");
			m_ConfirmArea.setEditable(false);
			// Sets the same transparent border as label
			m_ConfirmArea.setBorder( null );
			m_ConfirmArea.setBackground(getBackground());
			JScrollPane scrollPane = new JScrollPane(m_ConfirmArea);

			// Add North and Center Panels to Container Panel.
			JPanel center = new JPanel();
			center.setLayout(new BorderLayout());

			JPanel combinePanel = new JPanel();
			combinePanel.setLayout(new BorderLayout());
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BorderLayout());

			m_SaveButton = new JButton(HBAConstants.getString("save_config_to_file"));
			m_SaveButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						savePressed();
					}
				});
			buttonPanel.add(m_SaveButton, BorderLayout.EAST);


			combinePanel.add(m_North, BorderLayout.NORTH);
			combinePanel.add(m_Area, BorderLayout.CENTER);
			center.add(combinePanel, BorderLayout.NORTH);
			center.add(scrollPane, BorderLayout.CENTER);
			center.add(buttonPanel, BorderLayout.SOUTH);


			// Add the panel to the content
			add(HBAConstants.getString("Center"), center);


			// Create the confirmation string
			m_ConfirmString = "";
			m_ConfirmString += HBAConstants.getString("LUN_Wizard_Confirm_Title");
			m_ConfirmString += HBAConstants.getString("LUN_Wizard_Confirm_Underline");

			// The "no targets" text is used only when the current device's own adapter lists no
			// devices.
			if(dialog.m_Device.getAdapter().getRealDeviceList().size() != 0)
			{
				m_ConfirmString += HBAConstants.getString("LUN_Wizard_Confirm_Headers");

				// Loop through the selected LUNs..
				Vector LUNs = dialog.getAllLUNs(dialog.m_Device);
				Device device = dialog.m_Device;
				LUN currentLUN = null;
				for(int j = 0; j < LUNs.size(); j++)
				{
					currentLUN = (LUN)LUNs.elementAt(j);
					int iSpaces = 0;
					// Pads the LUN number to a 21-character field. LUN 7 gets 20 spaces and LUN
					// 123 gets 18. The columns line up only when the font set below is monospaced.
					iSpaces = 21 - ((new Integer(currentLUN.getLun())).toString().length());

					if(currentLUN.isEnabled())
					{
						// Node name and port name are those of the current device's representative
						// path, so they are the same on every row.
						m_ConfirmString += device.getNodeName() + "   " + device.getPortName() + "   " + currentLUN.getLun();
						for(int k = 0; k < iSpaces; k++)
							m_ConfirmString += HBAConstants.getString("Space");

						m_ConfirmString += HBAConstants.getString("LUN_Wizard_Confirm_Device_Enabled");
					}
					else
					{
						m_ConfirmString += device.getNodeName() + "   " + device.getPortName() + "   " + currentLUN.getLun();
						for(int k = 0; k < iSpaces; k++)
							m_ConfirmString += HBAConstants.getString("Space");

						m_ConfirmString += HBAConstants.getString("LUN_Wizard_Confirm_Device_Disabled");
					}
				}
			}
			else
			{
				m_ConfirmString += HBAConstants.getString("LUN_Wizard_Confirm_No_Targets");
			}


			// Show the confirmation text.
			m_ConfirmArea.setFont(new Font(HBAConstants.getString("Font_Courier"), Font.PLAIN, 12));
			m_ConfirmArea.setText(m_ConfirmString);
			m_ConfirmArea.setCaretPosition(0);

			// Next and previous buttons should be enabled currently.
			canMoveForward = true;

			center.addComponentListener(this);
		}

		/**
		 * Writes the confirmation text to a file the user picks. Nothing is written when the
		 * chooser is cancelled, the file is rejected or the user declines to overwrite it.
		 */
		final void savePressed()
		{
			boolean bContinue = true;
			File tFileToWrite = null;

			tFileToWrite= getFileFromUser();
			if( tFileToWrite != null )
			{
				tFileToWrite = validateOutputFile(tFileToWrite, HBAConstants.getString("_txt"));
				if (tFileToWrite == null)
				{
				   bContinue = false;
				}
			}
			else
			{
				// A null result after Approve means the chosen file failed the writability check,
				// and that is reported. After Cancel nothing is shown.
				if(dialog.m_bFileSelected == true)
				{
					JOptionPane.showMessageDialog(this, HBAConstants.getString("config_invalid_file_selected"), HBAConstants.getString("Config_Changes_Save"), JOptionPane.ERROR_MESSAGE);
				}
				bContinue = false;
			}

			if(bContinue == true)
			{
				FileOutputStream fos = null;
				try
				{
					StringBuffer buffer = new StringBuffer("");
					String txtString = m_ConfirmArea.getText();
					// Each newline in the text is replaced by the value of the system property
					// named by the line_separator resource. getBytes() encodes with the platform
					// default charset.
					String sLineSep = System.getProperty(HBAConstants.getString("line_separator"));
					for (int i = 0; i< txtString.length(); i++)
					{
						char c = txtString.charAt(i);

						if(c == '\n')
						{
							buffer.append(sLineSep);
						}
						else
						{
							buffer.append(c);
						}
					}

					fos = new FileOutputStream(tFileToWrite);
					BufferedOutputStream bos = new BufferedOutputStream(fos);
					bos.write(buffer.toString().getBytes());
					bos.flush();
					fos.flush();
					bos.close();
					fos.close();
				}
				catch(Exception ex)
				{
					JOptionPane.showMessageDialog(this, HBAConstants.getString("config_file_write_failed"), HBAConstants.getString("Config_Changes_Save"), JOptionPane.ERROR_MESSAGE);
				}
				finally
				{
					try { if (fos != null) fos.close(); } catch (Exception ce) { }
				}
			}
		}

		/**
		 * Ensures that the given File has the specified Suffix.  If the name does not have
		 * that Suffix, the method creates a new File with the proper extension.  If this new
		 * file exists, the method asks the user whether or not it should be replaced.
		 * If the file does not exist or the user says it can be replaced, it is returned,
		 * otherwise the method returns null.
		 * @param outputFile The File to be tested
		 * @param reqSuffix The String which must match the end of the File's name
		 * @return A File with the appropriate suffix, or null
		 */
		File validateOutputFile(File outputFile, String reqSuffix)
		{
		  if (outputFile == null)
		  {
			 return null;
		  }

		  if (reqSuffix != null && reqSuffix.length() > 0)
		  {
			  String fileSuffix = outputFile.getName();
			  // The name is kept only when the last occurrence of the suffix, ignoring case, ends
			  // the name. Otherwise the suffix is appended to the full path, so a name with the
			  // suffix only in the middle still gets it appended.
			  if (fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) == -1 ||
				 fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) != (fileSuffix.length() - reqSuffix.length()))
			  {
				  outputFile = new File(outputFile.getPath() + reqSuffix);
			  }
		  }

		  if (outputFile == null)
		  {
			 return null;
		  }

		  if (outputFile.exists())
		  {
			 // Defaults to NO, so closing the confirm dialog or an exception from it leaves the
			 // existing file alone.
			 int reply = JOptionPane.NO_OPTION;
			 String messageString = new String(HBAConstants.getString("would_you_like_to_replace"));
			 messageString = messageString.concat(outputFile.getName());
			 messageString = messageString.concat(HBAConstants.getString("question"));

			 try
			 {
				reply = JOptionPane.showConfirmDialog(null, messageString,  HBAConstants.getString("file_exists"), JOptionPane.YES_NO_OPTION);
			 }
			 catch(Exception ex)
			 {
			 }

			 if (reply != JOptionPane.YES_OPTION)
			 {
				return null;
			 }
		  }
		  return outputFile;
		}


		/**
		 * This method opens a save dialog in the user's home directory that
		 * allows selection of a single text file.
		 * @return The selected file, or null if none was chosen or it cannot be written.
		 */
		File getFileFromUser()
		{
			JFileChooser chooser = new JFileChooser( System.getProperty(HBAConstants.getString("user_home")));
			FileFilter[] fileFilters =
			{
				new ExtensionFilter(HBAConstants.getString("Text_File_Type"), new String[] {HBAConstants.getString("_txt"), HBAConstants.getString("upper_txt")}),
			};

			chooser.resetChoosableFileFilters();
			for (int j = 0; j < fileFilters.length; j ++)
			{
				chooser.addChoosableFileFilter(fileFilters[j]);
			}
			chooser.setFileFilter(fileFilters[0]);
			chooser.setMultiSelectionEnabled(false);
			// Reset before the chooser opens, so it reflects only this dialog's answer.
			dialog.m_bFileSelected = false;

		  	int result =  chooser.showSaveDialog(this);
			if (result == JFileChooser.APPROVE_OPTION)
			{
				dialog.m_bFileSelected = true;
				File file = chooser.getSelectedFile();
				Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file); // NON-NLS

				try
				{
					Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
					// Accepts a file that does not exist yet, or an existing regular file that can
					// be written. A directory or a read-only file gives null while m_bFileSelected
					// stays true.
					if (!file.exists() || (file.isFile() && file.canWrite()))
					{
						return file;
					}

					Trace.warn(" Error: Invalid file " + file.getName());
				}
				catch (Exception ex)
				{
					Trace.warn("Got Exception " + ex.toString() + ".");
					Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");        // NON-NLS
				}
			}

			return null;
		}



		/**
		* Handles events generated by hiding the panel.
		**/
		public void componentHidden(ComponentEvent evtWhat)
		{
	   }

		/**
		* Handles events generated by moving the panel.
		**/
		public void componentMoved(ComponentEvent evtWhat)
		{
	   }
		/**
		* Handles events generated by showing the panel.
		**/
		public void componentShown(ComponentEvent evtWhat)
		{
			final String strTrace = CLASS_NAME + ".componentShown";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
			getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Device);

			m_North.remove(m_HeaderPanel);
			m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Device);
			m_North.add(m_HeaderPanel);

			// The text is rebuilt on every show so it reflects the device and the LUN states
			// chosen on the earlier panels. The text built in the constructor covers only the
			// first device.
			m_ConfirmString = "";
			m_ConfirmString += HBAConstants.getString("LUN_Wizard_Confirm_Title");
			m_ConfirmString += HBAConstants.getString("LUN_Wizard_Confirm_Underline");

			if(dialog.m_Device.getAdapter().getRealDeviceList().size() != 0)
			{
				m_ConfirmString += HBAConstants.getString("LUN_Wizard_Confirm_Headers");

				// Loop through the selected LUNs..
				Vector LUNs = dialog.getAllLUNs(dialog.m_Device);
				Device device = dialog.m_Device;
				LUN currentLUN = null;
				for(int j = 0; j < LUNs.size(); j++)
				{
					currentLUN = (LUN)LUNs.elementAt(j);
					int iSpaces = 0;
					iSpaces = 21 - ((new Integer(currentLUN.getLun())).toString().length());
					Trace.warn("*****The amount of spaces is:  " + iSpaces + ".");
					if(currentLUN.isEnabled())
					{
						m_ConfirmString += device.getNodeName() + "   " + device.getPortName() + "   " + currentLUN.getLun();
						for(int k = 0; k < iSpaces; k++)
							m_ConfirmString += HBAConstants.getString("Space");

						m_ConfirmString += HBAConstants.getString("LUN_Wizard_Confirm_Device_Enabled");
					}
					else
					{
						m_ConfirmString += device.getNodeName() + "   " + device.getPortName() + "   " + currentLUN.getLun();
						for(int k = 0; k < iSpaces; k++)
							m_ConfirmString += HBAConstants.getString("Space");

						m_ConfirmString += HBAConstants.getString("LUN_Wizard_Confirm_Device_Disabled");
					}
				}
			}
			else
			{
				m_ConfirmString += HBAConstants.getString("LUN_Wizard_Confirm_No_Targets");
			}

			// Show the confirmation text.
			m_ConfirmArea.setFont(new Font(HBAConstants.getString("Font_Courier"), Font.PLAIN, 12));
			m_ConfirmArea.setText(m_ConfirmString);
			m_ConfirmArea.setCaretPosition(0);

			// Validate the panel.
			validate();

			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }

		/**
		* Handles events generated by resizing the panel.
		**/
		public void componentResized(ComponentEvent evtWhat)
		{
		}
	}

	/**
	 * Posts the save for the current device each time the panel is shown and reports the reply.
	 * Every outcome sets canMoveForward, so the user can always reach the finish panel.
	 */
	public static class ConfigWizardStatusPanel extends WizardPanel implements ComponentListener, ComResponse
	{
		private final String CLASS_NAME = "ConfigWizardStatusPanel";

		private JPanel m_HeaderPanel = null;
		private JTextArea m_StatusArea = null;
		private String m_StatusString = null;
		private Vector m_AdapterList = null;
		private JPanel m_North = null;
		private final LUNMaskingWizardDialog dialog;

		public ConfigWizardStatusPanel(LUNMaskingWizardDialog dialog)
		{
			super(HBAConstants.getString("ConfigWizardDeviceStatusPanelHeader"), null);
			this.dialog = dialog;
			m_AdapterList = this.dialog.m_Host.getRealAdapterList();

			// Add the Header panel to this panel.
			m_HeaderPanel = new JPanel();
			m_HeaderPanel.setLayout(new BorderLayout());

			m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Device);
			JPanel cont = new JPanel();
			m_North = new JPanel();
			JPanel filer = new JPanel();
			JTextArea filerTextArea;
			filerTextArea = new JTextArea(HBAConstants.getString("_n"));

			filer.add(filerTextArea);
			cont.setLayout(new GridLayout(1, 1));
			cont.add(m_North);
			m_North.setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray, Color.lightGray, Color.white, Color.white));
			m_North.add(m_HeaderPanel);

			// Create the status panel.
			JPanel center = new JPanel();
			JPanel statusPanel = new JPanel();

			// Create the status text area.
			m_StatusArea = new JTextArea("");
			m_StatusArea.setEditable(false);
			// Takes the same background as labels
			m_StatusArea.setBackground(getBackground());
			JScrollPane scrollPane = new JScrollPane(m_StatusArea);

			center.setLayout(new BorderLayout());
			center.add(cont, BorderLayout.NORTH);
			center.add(scrollPane, BorderLayout.CENTER);

			add(HBAConstants.getString("Center"), center);

			// Lastly, add appropriate listeners.
			center.addComponentListener(this);

		}

		/**
		 * Reverts configuration, bind and LUN mask on every device of every fibre adapter the
		 * dialog kept, and sets each target ID back to the device's target.
		 */
		public void CancelConfiguration()
		{
			Adapter adapter = null;
			Device device = null;
			for(int i = 0; i < dialog.m_AdapterVector.size(); i++)
			{
				adapter = (Adapter)dialog.m_AdapterVector.elementAt(i);
				Vector devices = adapter.getRealDeviceList();
				for(int j = 0; j < devices.size(); j++)
				{
					device = (Device)devices.elementAt(j);
					device.cancelDeviceConfiguration();
					device.cancelBind();
					device.cancelLUNMask();
					device.setTargetID(device.getTarget());
				}
			}
		}

		/**
		* Retrieves the response from a COM request.
		**/
		public void response(Com comRequest)
		{
			// A reply counts only when the error code is 0 and an output object is present.
			// Anything else is reported as a failure in the status area.
			PStatus rPStatus = null;

			// Check the output parameters
			if (comRequest.getErrorCode() == 0 && comRequest.getOutputObject() != null)
			{
				// Get the requested action to be performed.
				switch(comRequest.getRequest())
				{
					// Update the configuration with the new data.
					case 9:
						rPStatus = (PStatus)comRequest.getOutputObject();
						if (rPStatus.value!= null) // good read, else some error occurred
						{
							if(!ComUtil.isGoodStatus(rPStatus.value))
							{
								// A status of -3 also clears the host's stored security context,
								// so the next save shows the password dialog again.
								if(rPStatus.value.iStatus == -3)
								{
									dialog.m_Host.setSecurityContext(null);
									CancelConfiguration();
									canMoveForward = true;
									getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Device);
									m_StatusArea.append(HBAConstants.getString("LUN_Wizard_Update_Failed"));
									m_StatusArea.append(HBAConstants.getString("save_failed_bad_pwd"));
									Trace.warn("Com request " + comRequest.getRequest() + " Failed.");
								}
								else
								{
									// After a failed save, every pending change on every path is
									// reverted.
									CancelConfiguration();
									canMoveForward = true;
									getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Device);
									m_StatusArea.append(HBAConstants.getString("LUN_Wizard_Update_Failed"));
									m_StatusArea.append(HBAConstants.getString("save_config_failed_msg"));
									Trace.warn("Com request " + comRequest.getRequest() + " Failed.");
								}
							}
							else
							{
								// Only after a good status is the device marked configured and its
								// LUN mask and bind applied.
								dialog.m_bChangesMade = true;
								if(dialog.m_Host.isLinuxHost())
								{
									m_StatusArea.append(HBAConstants.getString("saved_config_msg_linux"));
								}
								else
								{
									// Solaris hosts that report the reserved good status get their
									// own message.
									if(dialog.m_Host.isSolarisHost() && ComUtil.isReservedGoodStatus(rPStatus.value))
									{
										m_StatusArea.append(HBAConstants.getString("config_applied_save_only_msg_solaris_dynamic"));
									}
									else
									{
										m_StatusArea.append(HBAConstants.getString("saved_config_msg"));
									}
								}

								// Mark this device as configured.
								String searchString = HBAConstants.getString("Device_Configured_Device_Key") + dialog.m_Device.getNodeName() + HBAConstants.getString("Device_Configured_Key");
								Trace.warn("Setting key:  " + searchString + ".");
								dialog.utilities.setProperty(searchString, HBAConstants.getString("true"));
								canMoveForward = true;
								getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Device);
								dialog.m_Device.applyLUNMask();
								dialog.m_Device.applyBind();
							}
						}
		 				else
		 				{
							CancelConfiguration();
							canMoveForward = true;
							getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Device);
							m_StatusArea.append(HBAConstants.getString("LUN_Wizard_Update_Failed"));

							Trace.warn("Com request " + comRequest.getRequest() + " Failed with no data returned.");
						}
					break;

					default:
						canMoveForward = true;
						getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Device);
						Trace.warn(HBAConstants.getString("Unhandled_Com"));
						break;
				}
			}
			else
			{
				canMoveForward = true;
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Device);
				m_StatusArea.append(HBAConstants.getString("LUN_Wizard_Update_Failed"));
				if(comRequest.getErrorCode() != 0)
					Trace.warn("Com request " + comRequest.getRequest() + " Failed with error code:  " + comRequest.getErrorCode() + ".");

				if(comRequest.getOutputObject() == null)
					Trace.warn("Com request " + comRequest.getRequest() + " Failed with no data returned.");
			}
		}

		/**
		* Handles events generated by hiding the panel.
		**/
		public void componentHidden(ComponentEvent evtWhat)
		{
	  	}

		/**
		* Handles events generated by moving the panel.
		**/
		public void componentMoved(ComponentEvent evtWhat)
		{
	  	}

		/**
		* Handles events generated by showing the panel.
		**/
		public void componentShown(ComponentEvent evtWhat)
		{
			final String strTrace = CLASS_NAME + ".componentShown";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
			getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Device);

			m_North.remove(m_HeaderPanel);
			m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Device);
			m_North.add(m_HeaderPanel);

			boolean bNeedUpdate = false;

			boolean bAskedPassword = false;
		    // Write the changed information to the NV memory if there is a configuration
		   	boolean bPersistentNeedUpdate = false;		// Does anything need to be saved?
			// A save is needed only when a LUN of the current device, on any path, changed its
			// mask. The device is then marked bound.
			Vector LUNs = dialog.getAllLUNs(dialog.m_Device);
			for(int i = 0; i < LUNs.size(); i++)
			{
				LUN currentLun = (LUN)LUNs.elementAt(i);
				if(currentLun.isLUNMaskChanged())
				{
					dialog.m_Device.setBound(true);
					bPersistentNeedUpdate = true;
					break;
				}
			}

			m_StatusArea.setText("");
			if(bPersistentNeedUpdate)
			{
				// shouldConfigure may show policy dialogs and may refuse. On refusal no request is
				// posted, the status area stays empty and canMoveForward is left as it was.
				if(dialog.shouldConfigure(true) == true)
				{
					// Every adapter that sees the device is sent, starting with the device's own
					// adapter.
					Vector adapterVector = dialog.getAllAdapters(dialog.m_Device);
					AdapterList remoteAdapterList = Adapter.convertAdapterList(adapterVector);
					Com com = new Com(this, 9, 1, remoteAdapterList);

					// When the host has no stored security context, the password dialog is shown
					// before posting. Otherwise the stored context goes into the request.
					if(dialog.m_Host.getSecurityContext() == null)
					{
						PasswordDialog passwordDialog = new PasswordDialog(dialog.m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, remoteAdapterList.value.security);
						passwordDialog.setLocationRelativeTo(this);
						passwordDialog.setVisible(true);
					}
					else
					{
						remoteAdapterList.value.security = dialog.m_Host.getSecurityContext();
					}

					dialog.m_Host.getCOM().postRequest(com);
					m_StatusArea.append(HBAConstants.getString("LUN_Wizard_Issue_Request"));
				}
			}
			else
			{
				// Flag informing the main UI that configuration changes must not be saved
				dialog.m_bChangesMade = false;
				m_StatusArea.append(HBAConstants.getString("LUN_Wizard_No_Changes_Detected"));
				canMoveForward = true;
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Device);
			}




			// With nothing to save, the device is marked configured at once. With changes, it is
			// marked only after a good reply in response().
			if(bPersistentNeedUpdate == false)
			{
				String searchString = null;
				searchString = HBAConstants.getString("Device_Configured_Device_Key") + dialog.m_Device.getNodeName() + HBAConstants.getString("Device_Configured_Key");
				Trace.warn("Setting key:  " + searchString + ".");
	      		dialog.utilities.setProperty(searchString, HBAConstants.getString("true"));
	  		}

			// Force the validation.
			validate();

			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		/**
		* Handles events generated by resizing the panel.
		**/
		public void componentResized(ComponentEvent evtWhat)
		{
		}
	}

	/**
	 * Ends the flow: Back is disabled and Cancel is hidden. The text is set again on every show,
	 * because m_bChangesMade is known only after the status panel has run.
	 */
	public static class ConfigWizardFinishPanel extends WizardPanel implements ComponentListener
	{
		private final String CLASS_NAME = "ConfigWizardFinishPanel";
		private JTextArea m_Area = null;
		private final LUNMaskingWizardDialog dialog;

		public ConfigWizardFinishPanel(LUNMaskingWizardDialog dialog)
		{
			super(HBAConstants.getString("ConfigWizardHBAFinishPanelHeader"), "");
			this.dialog = dialog;

			m_Area = new JTextArea();
			if(dialog.m_bChangesMade)
			{
				if(dialog.m_Host.isSolarisHost())
				{
					m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextSolaris"));
				}
				else if(dialog.m_Host.isLinuxHost())
				{
					m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextLinux"));
				}
				else
				{
					m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelText"));
				}
			}
			else
			{
				m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
			}

			m_Area.setEditable(false);
			m_Area.setBorder(null);
			m_Area.setBackground(getBackground());

			add(HBAConstants.getString("Center"), m_Area);

			canMoveForward = true;
			canMoveBackward = false;
			hideCancel = true;

			addComponentListener(this);
	  	}

		/**
		 * Scans all devices, the current one included. The current device still counts when its
		 * save failed, because only a good reply or an empty change set marks a device configured.
		 */
		public boolean isAnotherUnconfigDevice()
		{
			int iIndex = 0;
			boolean bFound = false;
			Device device = null;

			for(int i = 0; i < dialog.m_DeviceVector.size(); i++)
			{
				device = (Device)dialog.m_DeviceVector.elementAt(i);

				String searchString = null;
				String valueString = null;
				searchString = HBAConstants.getString("Device_Configured_Device_Key") + device.getNodeName() + HBAConstants.getString("Device_Configured_Key");
				valueString = dialog.utilities.getProperty(searchString);
				Trace.warn("Got the value of:  " + valueString + ".");
				if(valueString == null || valueString.equalsIgnoreCase(HBAConstants.getString("false")))
				{
					bFound = true;
					iIndex = i;
					break;
				}
			}

			return bFound;
		}

		public void askConfigureNextDevice()
		{
			// Asks only when there is more than one device and one is still unconfigured. OK jumps
			// back to the selection panel, which then preselects the next unconfigured device.
			if(dialog.m_DeviceVector.size() > 1 && isAnotherUnconfigDevice())
			{
				int iStatus = JOptionPane.showConfirmDialog(this,
					HBAConstants.getString("LUN_Wizard_Configure_Another_Device"),
					HBAConstants.getString("LUN_Wizard_Configure_Status_Title"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.ERROR_MESSAGE);

				// If the user says yes.. we need to move to the Device Selection Panel.
				if(iStatus == JOptionPane.OK_OPTION)
				{
					dialog.m_LUNMaskingWizard.getNav().setPanel(dialog.WIZARD_DEVICE_SELECTION_PANEL);
				}
			}
		}

		/**
		* Handles events generated by hiding the panel.
		**/
		public void componentHidden(ComponentEvent evtWhat)
		{
	  	}

		/**
		* Handles events generated by moving the panel.
		**/
		public void componentMoved(ComponentEvent evtWhat)
		{
	  	}

		/**
		 * Handles events generated by showing the panel.
		**/
		public void componentShown(ComponentEvent evtWhat)
		{
			// Need to disable the back button..
			canMoveBackward = false;

			// Must reset the current nvp for this device here
			getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Device);  // NON-NLS

			if(dialog.m_bChangesMade)
			{
				if(dialog.m_Host.isSolarisHost())
				{
					m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextSolaris"));
				}
				else if(dialog.m_Host.isLinuxHost())
				{
					m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextLinux"));
				}
				else
				{
					m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelText"));
				}
			}
			else
			{
				m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
			}

			askConfigureNextDevice();
		}

		/**
		* Handles events generated by resizing the panel.
		**/
		public void componentResized(ComponentEvent evtWhat)
		{
			final String strTrace = CLASS_NAME + ".componentResized";
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

			// Ensure that everything is up to date
			validate();
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}
	}

	/**
	 * Combo box cell editor over the given items. Editing starts on a double click.
	 */
	public static class TargetIdComboBoxEditor extends DefaultCellEditor
	{
		public JComboBox m_Box = null;
		public Device m_Device = null;
		private final LUNMaskingWizardDialog dialog;

		public TargetIdComboBoxEditor(LUNMaskingWizardDialog dialog, String[] items)
		{
			super(new JComboBox(items));

			this.dialog = dialog;

			// getComponent returns the combo box passed to the superclass constructor.
			m_Box = (JComboBox)super.getComponent();

			setClickCountToStart(2);
		}
	}
}
