/*
 * Backs two pieces of an adapter configuration wizard: a table model that lists the current
 * adapter's devices for persistent binding, and a wizard page that lists the host's adapters and
 * picks the one to configure. They share state through the enclosing dialog's fields. The page's
 * selection listener and findAndSelectNextUnconfig set m_Adapter, and every row lookup in the
 * binding model reads m_Adapter's real device list, so an adapter must be chosen before the
 * binding table is queried. Ticking the bind column toggles a device's bound state and asks the
 * dialog for a default target ID. Editing the target ID column swaps IDs with the device already
 * holding that ID, and on Linux and Solaris it also copies the ID onto hidden devices with the
 * same node name.
 */
package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class ConfigWizardDialog extends JDialog implements ConnectionListener
{
	/**
	 * Host whose real adapter list feeds both the binding model and the adapter page; the model
	 * constructor reads it, so it must be set before a PersistentBindingTableModel is built.
	 */
	private Host        m_Host          = null;
	/**
	 * In the shown code this is assigned only by the adapter page's selection listener, and
	 * findAndSelectNextUnconfig walks it, so that search depends on a selection event having
	 * filled it.
	 */
	Vector       m_AdapterVector = null;
	/**
	 * Each row count and cell lookup in PersistentBindingTableModel goes through this adapter's
	 * real device list.
	 */
	Adapter      m_Adapter       = null; // Pointer to the current adapter
	ConfigWizardUtilities utilities;

	/**
	 * Recomputed with isFibreLiteAdapter whenever this code changes m_Adapter.
	 */
	boolean      m_bFibreLite    = false; // Save if fibrelite driver is present

	/**
	 * Six columns; each row is one device of the dialog's current adapter, in list order, and
	 * columns 0 and 5 hand out the Device itself so their renderers and editors can read the whole
	 * device.
	 */
	public static class PersistentBindingTableModel extends AbstractTableModel
	{
		Vector       m_AdapterList;

		private String        columnNames[] = null;
		private Class         columnClasses[] = null;

		private final ConfigWizardDialog dialog;

		public PersistentBindingTableModel(final ConfigWizardDialog dialog)
		{
			this.dialog = dialog;
			// Taken once at construction; the row methods below ignore it and read the dialog's
			// m_Adapter instead.
			m_AdapterList = this.dialog.m_Host.getRealAdapterList();

			columnNames = new String[]
			{
				HBAConstants.getString("Device_Bind"),
				HBAConstants.getString("Device_Type"),
				HBAConstants.getString("Device_Info_"),
				HBAConstants.getString("Device_Port_Name"),
				HBAConstants.getString("Device_Port_ID"),
				HBAConstants.getString("Device_Target_ID")

			};
			// Class keys let the table pick checkbox and combo box renderers or editors for
			// columns 0 and 5, even though those cells hold Device objects.
			columnClasses = new Class[]
			{
				JCheckBox.class,
				String.class,
				String.class,
				String.class,
				String.class,
				JComboBox.class
			};
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			int    iRow = 0;

			// Read on every call rather than cached, so the count follows whichever adapter the
			// dialog currently holds.
			iRow = this.dialog.m_Adapter.getRealDeviceList().size();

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

		public Device [] getAllDeviceObjects()
		{
			Device [] devices;

			// The array has the list's size and keeps its order; an empty device list gives a
			// zero-length array.
			devices = new Device[this.dialog.m_Adapter.getRealDeviceList().size()];
			for(int i = 0; i < this.dialog.m_Adapter.getRealDeviceList().size(); i++)
			{
				devices[i] = (Device)this.dialog.m_Adapter.getRealDeviceList().elementAt(i);
			}

			return devices;
		}

		public Device getDevice(int iRow)
		{
			return (Device)this.dialog.m_Adapter.getRealDeviceList().elementAt(iRow);
		}

		public Object getValueAt(int row, int col)
		{
			Device  device;

			// Row -1, as getSelectedRow gives with nothing selected, or a row past the end yields
			// null instead of an index error.
			if((row == -1) || (row >= getRowCount()))
			{
				return null;
			}

			device = (Device)this.dialog.m_Adapter.getRealDeviceList().elementAt(row);

			switch(col)
			{
				case 0:
				{
					return device;
				}

				case 1:
				{
					return device.getTypeString();
				}

				case 2:
				{
					// Vendor and product IDs are joined by one space, so vendor "V1" and product
					// "P2" show as "V1 P2".
					return device.getVendorId() + " " + device.getProductId();
				}

				case 3:
				{
					return device.getPortName();
				}

				case 4:
				{
					return device.getPortID();
				}

				case 5:
				{
					return device;
				}

			}

			return null;
		}

		public boolean isCellEditable(int row, int column)
		{
			// The device is looked up before the column is checked, so row must index the current
			// adapter's device list.
			Device device = (Device)this.dialog.m_Adapter.getRealDeviceList().elementAt(row);

			if(column == 0)
			{
				return true;
			}
			else
			{
				if(column == 5)
				{
					// The target ID stays fixed for a boot device on a Solaris host and for a
					// product that SupportedPlatforms flags on a Linux host; in every other case
					// it can be edited.
					if (dialog.m_Host.isSolarisHost() == true && device != null && device.isBootDevice() == true)
						return false;
					else if ((dialog.m_Host.isLinuxHost() == true) && (device != null) && (SupportedPlatforms.checkUnsupportedProduct(device.getProductId())))
						return false;
					else
						return true;
				}
				else
					return false;
			}
		}

		public void setValueAt(Object value, int row, int col)
		{
			// Column 0 ignores the passed value and acts as a toggle; column 5 expects the chosen
			// ID as a String.
			Device device = (Device)this.dialog.m_Adapter.getRealDeviceList().elementAt(row);

			switch(col)
			{
				case 0:
				{
					// The toggle runs only for a visible device without failover data; the whole
					// table is refreshed because the dialog assigns or clears a target ID, and
					// break skips the unconfigured case below.
					if(device.isVisible() && !this.dialog.hasFailoverData(device))
					{
						if(device.isBound())
						{
							device.setBound(false);
							this.dialog.setDefaultUnBindID(device.getAdapter(), device);
							fireTableDataChanged();
							break;
						}
						else
						{
							device.setBound(true);
							this.dialog.setDefaultBindID(device.getAdapter(), device);
							fireTableDataChanged(); // There is an ID now
							break;
						}
					}

					// Reached only when no toggle happened; an unconfigured device is forced to
					// bound, its multipath control is reset to zero and it gets the default bind
					// ID.
					if(device.isUnconfigured())
					{
						device.setNewMultiPathControl((char)0);
						device.setBound(true);
						this.dialog.setDefaultBindID(device.getAdapter(), device);
						fireTableDataChanged(); // The ID may have changed
					}
				}
				break;

				case 5:
				{
					if(value instanceof String)
					{
						try
						{
							// A non-numeric string throws here, before any ID has changed, and
							// ends in the warning below.
							int   iID = new Integer((String)value).intValue();
							int   iCurrentID = device.getTargetID();
							int      i = 0;
							Device   checkDevice = null;

							// Swap: if the edited device has ID 3, the user picks 5 and another
							// device holds 5, that device takes 3 and the edited one takes 5; if
							// no device holds 5, only the edited device changes.
							for(i = 0; i < this.dialog.m_Adapter.getRealDeviceList().size(); i++)
							{
								checkDevice  = (Device)this.dialog.m_Adapter.getRealDeviceList().elementAt(i);
								if(checkDevice.getTargetID() == iID)
								{
									checkDevice.setTargetID(iCurrentID);

									//-------------------------------------------
									//For Linux and Solaris Hosts if the device is multiport
									//separated hardware then we need to reset the duplicate devices on the other ports too.
									//-------------------------------------------

									if((dialog.m_Host.isLinuxHost() == true) || (dialog.m_Host.isSolarisHost() == true))
									{
										// On these hosts, hidden devices on any host adapter whose
										// node name matches the displaced device's, ignoring case,
										// also take its old ID; separated devices must also share
										// its port name, while non-separated ones match on node
										// name alone.
										String 			deviceNodeName = checkDevice.getNodeName();
										Vector 			adapters = dialog.m_Host.getRealAdapterList();
										Adapter 		tempAdapter = null;
										Device[] 		compareDevices;
										Device			compareDevice = null;

										for(int j=0; j < adapters.size(); j++)
										{
											tempAdapter = (Adapter)adapters.elementAt(j);
											compareDevices = tempAdapter.getDeviceList();

											for(int k=0; k < compareDevices.length; k++)
											{
												compareDevice = compareDevices[k];

												if(compareDevice.getNodeName().equalsIgnoreCase(deviceNodeName) &&
												   (compareDevice.isVisible() == false))
												{
													if((compareDevice.isSeparated() == true) && (checkDevice.getPortName().equalsIgnoreCase(compareDevice.getPortName())))
													{
														compareDevice.setTargetID(iCurrentID);
														continue;
													}
													else if(compareDevice.isSeparated() == false)
													{
														compareDevice.setTargetID(iCurrentID);
													}
												}
											}
										}
									}
									// The search stops at the first device holding the chosen ID,
									// so any later device with that same ID keeps it.
									break;
								}
							}
							device.setTargetID(iID);

							//-------------------------------------------
							//For Linux and Solaris Hosts if the device is multiport
							//separated hardware then we need to reset the duplicate devices on the other ports too.
							//-------------------------------------------

							if((dialog.m_Host.isLinuxHost() == true) || (dialog.m_Host.isSolarisHost() == true))
							{
								 // The same propagation runs for the edited device, this time
								 // carrying the newly chosen ID.
								 String 			deviceNodeName = device.getNodeName();
								 Vector 			adapters = dialog.m_Host.getRealAdapterList();
								 Adapter 			tempAdapter = null;
								 Device[] 		compareDevices;
								 Device			compareDevice = null;

								 for(int j=0; j < adapters.size(); j++)
								 {
									 tempAdapter = (Adapter)adapters.elementAt(j);
									 compareDevices = tempAdapter.getDeviceList();

									 for(int k=0; k < compareDevices.length; k++)
									 {
										 compareDevice = compareDevices[k];

										 if(compareDevice.getNodeName().equalsIgnoreCase(deviceNodeName) &&
											 (compareDevice.isVisible() == false))
										 {
											 if((compareDevice.isSeparated() == true) && (device.getPortName().equalsIgnoreCase(compareDevice.getPortName())))
											 {
												 compareDevice.setTargetID(iID);
												 continue;
											 }
											 else if(compareDevice.isSeparated() == false)
											 {
												 compareDevice.setTargetID(iID);
											 }
										 }
									 }
								 }
							 }
							// The whole dialog is repainted rather than a table event being fired.
							this.dialog.repaint();
						}
						catch(Exception ex)
						{
							// Any exception from parsing or propagation only logs this warning;
							// IDs already set before it are left in place.
							Trace.warn("Selected Unsupported ID, sticking with the current ID");
						}
					}
					else
					{
						Trace.warn("Got value:  " + value + ".");
					}
				}
				break;
			}
		}
	}

	/**
	 * Lists the host's adapters in a sortable table; selecting a row makes that adapter the
	 * dialog's current one, and each time the page is shown it preselects the first adapter not
	 * marked configured.
	 */
	public static class ConfigWizardHBASelectionPanel extends WizardPanel implements ComponentListener
	{
		private final String CLASS_NAME = "ConfigWizardHBASelectionPanel";
		public     JTable    m_AdapterListTable = null;
		public     SortModelAdapter m_sma = null;
		/**
		 * Set to true only as the constructor's last step.
		 */
		boolean   m_bInit         = false;

		final ConfigWizardDialog dialog;

		// Constructor. Create the table and load board information into it.
		public ConfigWizardHBASelectionPanel(final ConfigWizardDialog h)
		{
			super(	HBAConstants.getString("ConfigWizardHBASelectionPanelHeader"),
				HBAConstants.getString("ConfigWizardHBASelectionPanelText"));
			//-------------------------------------------
			this.dialog = h;
			//-------------------------------------------
			AdapterListTableModel   model = null;
			ListSelectionModel      rowSM = null;
			FontMetrics             metrics = null;
			int                     iWWNColumnWidth = 0;
			int                     iDataRateWidth  = 0;
			JTableHeader            header = null;
			int                     iHeight = 0;
			JScrollPane  component           = null;
			JPanel                  subpanel = null;

			m_AdapterListTable = new JTable();

			model = new AdapterListTableModel(this.dialog, m_AdapterListTable);

			// The table's model is this sorting wrapper, so table.getValueAt and the row indexes
			// used below are in sorted view order.
			m_sma = new SortModelAdapter(model);

			SortControl sc = new SortControl();
			sc.setSortableModel(m_sma);
			addMouseListener(sc);
			sc.install(m_AdapterListTable, 1);

			m_AdapterListTable.setModel(m_sma);

			// Disable reordering and resizing of the table header columns
			header = m_AdapterListTable.getTableHeader();
			header.setReorderingAllowed(false);
			header.setResizingAllowed(false);

			// Setup the column rendering attributes in the JTable
			m_AdapterListTable.setDefaultRenderer(JCheckBox.class, new ConfigWizardSelectCellRenderer());
			// These renderers apply to any column whose model reports JCheckBox or JLabel as its
			// class.
			m_AdapterListTable.setDefaultRenderer(JLabel.class, new ConfigWizardConfiguredCellRenderer());

			m_AdapterListTable.setBackground(Color.white);
			m_AdapterListTable.setPreferredScrollableViewportSize(new Dimension(585, 200));

			// Make this a SINGLE row selection insetad of multi row selection.
			m_AdapterListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// Add more space between the rows
			iHeight = m_AdapterListTable.getRowHeight(0);
			// Adds 5 pixels to the default height of a row.
			iHeight = iHeight + 5;

			m_AdapterListTable.setRowHeight(iHeight);

			// Add the listener for item selection change.
			rowSM = m_AdapterListTable.getSelectionModel();
			// Takes the Adapter from column 4 of the selected row and updates the dialog only when
			// it differs from the current one, so reselecting the same adapter doesn't repeat the
			// dual-port warning.
			rowSM.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					int              selectedRow  = -1;
					Adapter          adapter      = null;

					selectedRow  = m_AdapterListTable.getSelectedRow();
					if(selectedRow >= 0)
						adapter      = (Adapter)m_AdapterListTable.getValueAt(selectedRow, 4);

					// Refreshed on every selection event, even when nothing is selected.
					dialog.m_AdapterVector   = (Vector)dialog.m_Host.getRealAdapterList();
					if((adapter != null) && (dialog.m_Adapter != adapter))
					{
						dialog.m_Adapter = adapter;
						dialog.m_bFibreLite = dialog.isFibreLiteAdapter(dialog.m_Adapter);
						if(dialog.m_Adapter.isDual())
						{
							// The dual-port warning is shown only when the failover driver is
							// reported as "no", compared ignoring case.
							if(((FibreAdapter)dialog.m_Adapter).getFailoverDriverPresent().equalsIgnoreCase("no"))
							{
								JOptionPane.showMessageDialog(null, HBAConstants.getString("DualChangeFailover"));
							}
						}
					}

					// Don't allow moving forward until an adapter is selected.
					if(dialog.m_Adapter != null)
					{
						// A cleared selection leaves m_Adapter as it was, so once any adapter has
						// been chosen, forward stays enabled.
						enableMoveForward(true);
					}
					else
					{
						enableMoveForward(false);
					}
				}
			});

			// Obtain a FontMetrics object for this panel's font
			metrics = getFontMetrics(getFont());

			// Determine the size of a particular string in the panel's font
			iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
			// Widths come from the panel's font; setting min, max and preferred to one value pins
			// each column, so if "Select" measures 40 pixels, column 0 stays at 65.
			int iSelectWidth = metrics.stringWidth("Select");
			iDataRateWidth =  metrics.stringWidth("Data Rate");

			// Fix the widths of the WWN, select and data rate columns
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
			m_AdapterListTable.getColumnModel().getColumn(3).setMaxWidth(iDataRateWidth + 25);
			m_AdapterListTable.getColumnModel().getColumn(3).setPreferredWidth(iDataRateWidth + 25);

			// Put the whole thing in a scrollpane
			component = new JScrollPane(m_AdapterListTable);

			subpanel = new JPanel();
			subpanel.setLayout(new BorderLayout());
			subpanel.add("Center", component);
			// Listening on the subpanel drives componentShown and componentResized below from the
			// subpanel's visibility and size.
			subpanel.addComponentListener(this);

			// Embed the adapter list scrollpane in the Wizard display
			this.add("Center", subpanel);

			this.setBackground(Color.white);
			component.setBackground(Color.white);
			subpanel.setBackground(Color.white);

			m_bInit = true;
		}

		public void componentHidden(ComponentEvent e){}
		public void componentMoved(ComponentEvent e){}
		/**
		 * Builds a key per adapter, "adapter.<port>.<serial>.<number>.configured" for fibre
		 * adapters and "adapter.NA.<serial>.<number>.configured" otherwise. The first adapter
		 * whose property is missing or "false" becomes the dialog's current adapter. When none
		 * qualifies, it returns the last adapter checked, or null for an empty list, and m_Adapter
		 * stays unchanged.
		 */
		public Adapter findAndSelectNextUnconfig()
		{
			int          i = 0;
			int			 iIndex = 0;
			boolean		 bFound = false;
			Adapter      adapter      = null;
			StringBuffer searchString = null;
			String       valueString  = null;

			for(i = 0; i < dialog.m_AdapterVector.size(); i++)
			{
				adapter      = (Adapter)dialog.m_AdapterVector.elementAt(i);
				searchString = null;
				valueString  = null;

				if(adapter instanceof FibreAdapter)
				{
					FibreAdapter fAdapter = (FibreAdapter)adapter;
					searchString = new StringBuffer("adapter.");
					searchString.append(fAdapter.getPortName());
					searchString.append(".");
					searchString.append(fAdapter.getSerialNumber());
					searchString.append(".");
					searchString.append(fAdapter.getAdapterNumber());
					searchString.append(".configured");
				}
				else
				{
					searchString = new StringBuffer("adapter.NA.");
					searchString.append(adapter.getSerialNumber());
					searchString.append(".");
					searchString.append(adapter.getAdapterNumber());
					searchString.append(".configured");
				}

				valueString = ConfigWizardUtilities.getProperty(searchString.toString());
				System.out.println("Got the value of:  " + valueString + ".");
				// A missing property (null) counts as unconfigured, as does "false" in any letter
				// case; any other value means the adapter is skipped.
				if((valueString != null) && (!valueString.equalsIgnoreCase("false")))
				{
					continue;
				}
				else
				{
					bFound = true;
					iIndex = i;
					dialog.m_Adapter = adapter;
					dialog.m_bFibreLite = dialog.isFibreLiteAdapter(dialog.m_Adapter);
					enableMoveForward(true);
					break;
				}
			}

			if(bFound == true)
			{
				bFound = false;
				// The view row is matched by port name, ignoring case, with both adapters cast to
				// FibreAdapter; the found index is a sorted view index, so it can differ from the
				// list index i.
				for(int j = 0; j < m_AdapterListTable.getRowCount(); j++)
				{
					Adapter selectedAdapter = (Adapter)m_AdapterListTable.getValueAt(j, 4);
					if(((FibreAdapter)selectedAdapter).getPortName().equalsIgnoreCase(((FibreAdapter)dialog.m_Adapter).getPortName()) == true)
					{
						iIndex = j;
						bFound = true;
						break;
					}
				}
				if(bFound == true)
				{
					// Setting the selection fires the selection listener, which sees the same
					// adapter already set and so doesn't repeat the dual-port warning.
					m_AdapterListTable.getSelectionModel().setSelectionInterval(iIndex, iIndex);
					System.out.println("****Should be selecting Index:  " + iIndex + ".");
					// changeSelection also scrolls the row into view when the table's autoscrolls
					// property is on.
					m_AdapterListTable.changeSelection(iIndex, 0, false, false);
					m_AdapterListTable.validate();
				}
			}

			return adapter;
		}

		public void componentShown(ComponentEvent e)
		{
			// Runs again each time the page is shown, so coming back to it moves the selection to
			// the next adapter not yet marked configured.
			findAndSelectNextUnconfig();
		}

		public void componentResized(ComponentEvent e)
		{
			String strTrace = CLASS_NAME + ".componentResized";

			Trace.traceAt(900, "IN " + strTrace + ".");

			// Re-lays out the page after the subpanel changes size.
			validate();
			Trace.traceAt(900, "OUT " + strTrace + ".");
		}
	}
}
