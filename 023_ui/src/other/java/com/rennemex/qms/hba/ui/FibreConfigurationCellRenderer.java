/*
 * Draws one cell of a table whose values are Device objects, and repairs the target ids of those
 * devices while it draws. Each call takes the cell's device and sets its target id from the
 * device's position among the visible devices of its adapter. It raises duplicate ids, copies the
 * id to hidden paths of the same node on Linux and Solaris, and on Windows fills gaps so ids run
 * from 0 upward. It then colours and fills one shared panel: a failover label plus a persistence
 * panel with a bind checkbox and a target id combo box. The device is handed that checkbox and
 * combo box so later passes can rewrite the id it shows; TargetIdFixTask repeats the duplicate and
 * gap repair for every adapter of the host.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.AppProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer for visible targets table.
 */
public class FibreConfigurationCellRenderer extends javax.swing.JPanel implements TableCellRenderer {

   /************************************************************************
    *                                                                      *
    *   Definitions                                                        *
    *                                                                      *
    ***********************************************************************/

   /** The default background color. */
   public static final Color DEFAULT_BACK_COLOR = Color.white;

   /** Default color of a failover visible device's background. */
   public static final Color VISIBLE_BACK_COLOR = Color.white;

   /** Default color of a failover visible device's text. */
    public static final Color VISBLE_FORE_COLOR = Color.black;

   /** Default color of a failover hidden device's background. */
   public static final Color HIDDEN_BACK_COLOR = Color.black;

   /** Default color of a failover hidden device's background when selected. */
    public static final Color HIDDEN_BACK_SELECTED_COLOR = Color.blue.darker();

   /** Default color of a failover hidden device's text. */
    public static final Color HIDDEN_FORE_COLOR = Color.white;

   /** Default color of a failover hidden device's text when selected. */
    public static final Color HIDDEN_FORE_SELECTED_COLOR = Color.white;

   /** Default color of a failover unconfigured device's background. */
   public static final Color UNCONFIGURED_BACK_COLOR = Color.gray;

   /** Default color of a failover unconfigured device's background when selected. */
    public static final Color UNCONFIGURED_BACK_SELECTED_COLOR = Color.orange.darker();

   /** Default color of a failover unconfigured device's text. */
    public static final Color UNCONFIGURED_FORE_COLOR = Color.white;

   /** Default color of a failover unconfigured device's text when selected. */
    public static final Color UNCONFIGURED_FORE_SELECTED_COLOR = Color.white;

   /** Default color of a failover selected device's text. */
    public static final Color SELECTED_FORE_COLOR = Color.white;

   /** Default color of a failover selected device's background. */
    public static final Color SELECTED_BACK_COLOR = new Color(85, 85, 85);

    /** Default color of an empty device's background when not selected. */
    public static final Color EMPTY_BACK_COLOR = Color.white;

   /** The GUI component for this device's failover information. */
   private JLabel failoverLabel = new JLabel();

   /** The panel for the persistence information of the device. */
   private JPanel persistPanel = new JPanel();

   /** The layout for the panel of persistence information for the device. */
   private BorderLayout persistLayout = new BorderLayout();

   /** The GUI component for the device's persistence enablement information. */
   private JCheckBox bindCheckBox = new JCheckBox();

   /** The GUI component for the device's persistence target id selection information. */
   private JComboBox persistComboBox = new JComboBox();

   /** The GUI component for the device's temporary persistence target id selection information. */
   private JComboBox tempPersistComboBox = new JComboBox();

   /** The layout of this renderer panel. */
   private BorderLayout layout = new BorderLayout();

   // Parent host
   private Host m_Host = null;

    /**
     * Creates a renderer for the devices of the given host.
     */

	public FibreConfigurationCellRenderer(Host host){
		super();
		// The host is read only when a cell holds a device, for its OS type string and its adapter
		// lists, and by TargetIdFixTask.
		m_Host = host;
		setOpaque(true);
		// Leaves a 40 pixel gap between the state icon and the Local or Fabric text.
		failoverLabel.setIconTextGap(40);
	}
	
	/**
	 * The table calls this once per cell and paints the returned panel at once, so this single
	 * panel and its children are reconfigured for every cell. The device is read back with
	 * table.getValueAt, while the duplicate pass below uses the adapter of obj.
	 */
	public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected,
			boolean hasFocus, int vRow, int vColumn) {

		// Assemble components
		setLayout(layout);
		// Re-adding on every call is harmless, because Swing removes a child from its current
		// parent before adding it again.
		add(failoverLabel, BorderLayout.CENTER);

		persistPanel.setLayout(persistLayout);

		persistPanel.add(bindCheckBox, BorderLayout.WEST);
		persistPanel.add(bindCheckBox, BorderLayout.WEST);
		persistPanel.add(persistComboBox, BorderLayout.EAST);
		// Only the height is kept from the combo box's preferred size; the width is replaced
		// below.
		Dimension dim = persistComboBox.getPreferredSize();

		table.getFont();
		FontMetrics metrics = this.getFontMetrics(this.getFont());
		int iWidth = metrics.stringWidth("999");

		// The width fits three digits plus 30 pixels for the arrow; if "999" measures 21 pixels in
		// this panel's font, the combo box is 51 pixels wide.
		dim.width = iWidth + 30;
		persistComboBox.setPreferredSize(dim);
		failoverLabel.setFont(table.getFont());
		persistComboBox.setFont(table.getFont());

		// Determine this device's position among the visible devices of its adapter
		Device thisDevice = null;
		// iVisibleCount counts the adapter's non-null visible devices, and iBound becomes the
		// zero-based index of this device among them.
		int iVisibleCount = 0;
		int iBound = 0;
		Device thisAdapDevice;
		int i;

		thisDevice = (Device) table.getValueAt(vRow, vColumn);
		if (thisDevice != null) {
			Adapter adaptTemp = thisDevice.getAdapter();
			Device[] deviceArray = adaptTemp.getDeviceList();
			// For the list [A visible, null, B hidden, C visible] with C as this device, the loop
			// ends with iBound 1 and iVisibleCount 2.
			for (i = 0; i < deviceArray.length; i++) {
				thisAdapDevice = deviceArray[i];
				if (thisAdapDevice == null)
					continue;
				if (!thisAdapDevice.isVisible())
					continue;
				if (thisAdapDevice.equals(thisDevice))
					iBound = iVisibleCount;
				iVisibleCount++;
			}
			// With no visible device on the adapter, the combo box keeps whatever items the
			// previous cell left in it.
			if (iVisibleCount > 0) {
				persistComboBox.removeAllItems();
				// A stored id that is set and differs from the position wins; otherwise the
				// position is shown and stored. A device at position 2 with id -1 gets id 2, while
				// one at position 2 with id 5 keeps 5.
				if (iBound != thisDevice.getTargetID() && thisDevice.getTargetID() != -1) {
					persistComboBox.addItem(new Integer(thisDevice.getTargetID()).toString());
				} else {
					persistComboBox.addItem(new Integer(iBound).toString());
					thisDevice.setTargetID(iBound);
				}
				persistComboBox.setSelectedIndex(0);
			}
			// Resolve duplicate target ids among the visible devices of the value's adapter

			adaptTemp = ((Device) obj).getAdapter();
			deviceArray = adaptTemp.getDeviceList();
			Device device1 = null;
			Device device2 = null;
			JComboBox thisComboBox = null;
			iVisibleCount = 0;

			System.out.println("Tests checking adapter:  " + adaptTemp.getAdapterNumber() + ".");

			// This visible count bounds the Windows gap pass further down.
			for (i = 0; i < deviceArray.length; i++) {
				device1 = deviceArray[i];
				if (device1 == null)
					continue;
				System.out.println("Got Device WWPN:  " + device1.getPortName() + ".");
				if (!device1.isVisible())
					continue;
				iVisibleCount++;
			}

			System.out.println("The visible count is:  " + iVisibleCount + ".");

			// Every ordered pair of visible devices that are not basicEquals and both have ids is
			// compared, and on a match the outer device is raised by one. With ids A0, B0, C1, A
			// rises to 1 against B, then to 2 against C, leaving A2, B0, C1.
			for (i = 0; i < deviceArray.length; i++) {
				for (int j = 0; j < deviceArray.length; j++) {
					device1 = deviceArray[i];
					device2 = deviceArray[j];
					if (device1 == null || device2 == null)
						continue;
					// The combo box that device1 registered under its port name is looked up, and
					// it is null when that device's panel is not shown.
					thisComboBox = device1.getTargetOrderUI(device1.getPortName());
					if (!device1.isVisible() || !device2.isVisible())
						continue;
					if (!device1.basicEquals(device2)) {
						if (device1.getTargetID() == -1)
							continue;
						if (device2.getTargetID() == -1)
							continue;

						if (device1.getTargetID() == device2.getTargetID()) {
							System.out.println("Fix Dupe Device ID from:  " + device1.getTargetID() + " to:  "
									+ (device1.getTargetID() + 1) + ".");
							System.out.println("For Dupe Device:  " + device1.getPortName());
							device1.setTargetID(device1.getTargetID() + 1);
							// The shared combo box is rewritten only when device1 is this cell's
							// device. When it is registered to another device, it is currently
							// showing this device's id and must not be overwritten.
							if (thisComboBox != null && (thisComboBox != persistComboBox || device1 == thisDevice)) {
								thisComboBox.removeAllItems();
								thisComboBox.addItem(new Integer(device1.getTargetID()).toString());
							}
							// Repainting lets the other cells pick up the raised id.
							table.repaint();
						}
					}
				}
			}

			// On Linux and Solaris, give the hidden paths of the same node
			// the target id of the visible device.

			if (((m_Host.getOSType().indexOf("Linux") != -1) || (m_Host.getOSType().indexOf("SunOS") != -1)
					|| (m_Host.getOSType().indexOf("Solaris") != -1))
					&& thisDevice.isVisible()) {
				String nodeName = thisDevice.getNodeName();
				Vector adapterList = m_Host.getRealAdapterList();
				Adapter adapter = null;
				for (int j = 0; j < adapterList.size(); j++) {
					adapter = (Adapter) adapterList.elementAt(j);
					Device[] devices = adapter.getDeviceList();
					Device device = null;
					for (int k = 0; k < devices.length; k++) {
						device = devices[k];
						// Hidden devices of every real adapter whose node name matches, ignoring
						// case, are checked.
						if (device != null && device.getNodeName().equalsIgnoreCase(nodeName) && !device.isVisible()) {
							// A separated device takes the id only when its port name also
							// matches; a device that is not separated takes it regardless of port.
							if (device.isSeparated()
									&& thisDevice.getPortName().equalsIgnoreCase(device.getPortName())) {
								device.setTargetID(thisDevice.getTargetID());
								System.out.println("Set Device Node:  " + device.getNodeName() + " Port:  "
										+ device.getPortName() + "to target id:  " + device.getTargetID() + ".");
							} else if (!device.isSeparated()) {
								device.setTargetID(thisDevice.getTargetID());
								System.out.println("Set Device Node:  " + device.getNodeName() + " Port:  "
										+ device.getPortName() + "to target id:  " + device.getTargetID() + ".");
							}
						}
					}
				}
			}

			// For each id i from 0 to the visible count minus one, a visible device holding i is
			// searched for. If none holds it, i goes to the visible device with the highest id
			// seen so far, and prevDevice is carried across iterations.
			if (m_Host.getOSType().indexOf("Windows") != -1) {
				Device prevDevice = null;

				// With three visible devices holding ids 0, 2, 5, id 0 is found, id 1 goes to the
				// device with 5, and id 2 is found, giving 0, 2, 1.
				for (i = 0; i < iVisibleCount; i++) {
					boolean deviceFound = false;
					for (int j = 0; j < deviceArray.length; j++) {
						device1 = deviceArray[j];

						if ((device1 != null) && (device1.isVisible()) && (device1.getTargetID() != -1)
								&& (device1.getTargetID() == i)) {
							deviceFound = true;
							break;
						} else if ((device1 != null) && (device1.isVisible())) {
							if (prevDevice == null) {
								prevDevice = device1;
							} else if (prevDevice.getTargetID() < device1.getTargetID()) {
								prevDevice = device1;
							}
						}
					}
					if (!deviceFound) {
						System.out.println("Fix Order Device ID from:  " + prevDevice.getTargetID() + " to:  " + i
								+ ".");
						System.out.println("For Order Device:  " + prevDevice.getPortName());
						prevDevice.setTargetID(i);
						thisComboBox = prevDevice.getTargetOrderUI(prevDevice.getPortName());
						if (thisComboBox != null) {
							thisComboBox.removeAllItems();
							thisComboBox.addItem(new Integer(prevDevice.getTargetID()).toString());
						}
						table.repaint();
					}
				}
			}
		}

		// Update text based on target and status
		if (thisDevice != null) {
			// The checkbox mirrors the device's bound flag on every call, because the same
			// checkbox serves every row.
			bindCheckBox.setSelected(thisDevice.isBound());
			// Unconfigured takes priority over hidden, which takes priority over the plain case.
			// Each branch sets the whole panel, its children and the icon, so no colour from an
			// earlier row survives.
			if (isSelected) {
				if (thisDevice.isUnconfigured()) {
					setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);
					failoverLabel.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);

					persistPanel.setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);
					bindCheckBox.setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);
					persistComboBox.setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);
					persistPanel.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);
					bindCheckBox.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);
					persistComboBox.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);
					failoverLabel.setIcon(SkinConstants.ERROR_IMAGE);
				} else if (thisDevice.isHidden()) {
					setBackground(HIDDEN_BACK_SELECTED_COLOR);
					failoverLabel.setForeground(HIDDEN_FORE_SELECTED_COLOR);

					persistPanel.setBackground(HIDDEN_BACK_SELECTED_COLOR);
					bindCheckBox.setBackground(HIDDEN_BACK_SELECTED_COLOR);
					persistComboBox.setBackground(HIDDEN_BACK_SELECTED_COLOR);
					persistPanel.setForeground(HIDDEN_FORE_SELECTED_COLOR);
					bindCheckBox.setForeground(HIDDEN_FORE_SELECTED_COLOR);
					persistComboBox.setForeground(HIDDEN_FORE_SELECTED_COLOR);
					failoverLabel.setIcon(SkinConstants.HIDDEN_IMAGE);
				} else {
					setBackground(SELECTED_BACK_COLOR);
					failoverLabel.setForeground(SELECTED_FORE_COLOR);

					persistPanel.setBackground(SELECTED_BACK_COLOR);
					bindCheckBox.setBackground(SELECTED_BACK_COLOR);
					persistComboBox.setBackground(SELECTED_BACK_COLOR);
					persistPanel.setForeground(SELECTED_FORE_COLOR);
					bindCheckBox.setForeground(SELECTED_FORE_COLOR);
					persistComboBox.setForeground(SELECTED_FORE_COLOR);
					failoverLabel.setIcon(SkinConstants.EYE_IMAGE);

				}
			} else {
				if (thisDevice.isUnconfigured()) {
					setBackground(UNCONFIGURED_BACK_COLOR);
					failoverLabel.setForeground(UNCONFIGURED_FORE_COLOR);

					persistPanel.setBackground(UNCONFIGURED_BACK_COLOR);
					bindCheckBox.setBackground(UNCONFIGURED_BACK_COLOR);
					persistComboBox.setBackground(UNCONFIGURED_BACK_COLOR);
					persistPanel.setForeground(UNCONFIGURED_FORE_COLOR);
					bindCheckBox.setForeground(UNCONFIGURED_FORE_COLOR);
					persistComboBox.setForeground(UNCONFIGURED_FORE_COLOR);
					failoverLabel.setIcon(SkinConstants.ERROR_IMAGE);
				} else if (thisDevice.isHidden()) {
					setBackground(HIDDEN_BACK_COLOR);
					failoverLabel.setForeground(HIDDEN_FORE_COLOR);

					persistPanel.setBackground(HIDDEN_BACK_COLOR);
					bindCheckBox.setBackground(HIDDEN_BACK_COLOR);
					persistComboBox.setBackground(HIDDEN_BACK_COLOR);
					persistPanel.setForeground(HIDDEN_FORE_COLOR);
					bindCheckBox.setForeground(HIDDEN_FORE_COLOR);
					persistComboBox.setForeground(HIDDEN_FORE_COLOR);
					failoverLabel.setIcon(SkinConstants.HIDDEN_IMAGE);
				} else {
					setBackground(VISIBLE_BACK_COLOR);
					failoverLabel.setForeground(VISBLE_FORE_COLOR);

					persistPanel.setBackground(VISIBLE_BACK_COLOR);
					bindCheckBox.setBackground(VISIBLE_BACK_COLOR);
					persistComboBox.setBackground(VISIBLE_BACK_COLOR);
					persistPanel.setForeground(VISBLE_FORE_COLOR);
					bindCheckBox.setForeground(VISBLE_FORE_COLOR);
					persistComboBox.setForeground(VISBLE_FORE_COLOR);
					failoverLabel.setIcon(SkinConstants.EYE_IMAGE);
				}
			}

			// The label reads Local when the port id starts with "00-00-", otherwise Fabric.
			if (!thisDevice.isUnconfigured()) {
				if (thisDevice.getPortID().startsWith("00-00-")) {
					failoverLabel.setText("Local");
				} else {
					failoverLabel.setText("Fabric");
				}
			} else {
				failoverLabel.setText(HBAConstants.getString("Unconfigured"));

			}
		} else {
			// This is an empty row
			if (isSelected)
				setBackground(SELECTED_BACK_COLOR);
			else
				setBackground(EMPTY_BACK_COLOR);

			// Clearing the icon and text keeps an empty row from showing the previous row's
			// device. The empty text also makes the check below remove the persistence panel.
			failoverLabel.setIcon(null);
			failoverLabel.setText("");
		}

		// Outline focused cell
		if (hasFocus)
			failoverLabel.setBorder(HBAConstants.TABLE_FOCUS_BORDER);
		else
			failoverLabel.setBorder(HBAConstants.TABLE_NO_FOCUS_BORDER);

		// The persistence panel is shown only for a visible device with label text, on a host
		// whose OS type lacks "Novell", and only when the AppProperties flag tested next is false.
		if (thisDevice != null && thisDevice.isVisible() && failoverLabel.getText().length() > 0
				&& m_Host.getOSType().indexOf("Novell") == -1) {
			if (!(new AppProperties().isDellVersion())) {
				add(persistPanel, BorderLayout.EAST);
				if (thisDevice != null) {
					// Registering this checkbox and combo box with the device lets the id passes
					// look them up by port name and rewrite the shown id.
					thisDevice.setBindUI(bindCheckBox);
					thisDevice.setTargetOrderUI(thisDevice.getPortName(), persistComboBox);
				}
			} else {
				remove(persistPanel);
				if (thisDevice != null) {
					// Clearing the registration makes the id passes skip this device's combo box.
					thisDevice.setBindUI(null);
					thisDevice.setTargetOrderUI(thisDevice.getPortName(), null);
				}
			}
		} else {
			
			remove(persistPanel);
			if (thisDevice != null) {
				thisDevice.setBindUI(null);
				thisDevice.setTargetOrderUI(thisDevice.getPortName(), null);
			}
		}
		// Returns the shared panel, now set up for this cell.
		return this;
	}
	
	 /**
	  * Runs the duplicate and gap repair over every adapter from the host's adapter list, with no
	  * OS type test. It rewrites each registered combo box without the shared box check and
	  * notifies the table model instead of repainting.
	  */
	 class TargetIdFixTask implements Runnable {
		private final JTable tableRef;

		public void run() {
			// This uses the host's adapter array, not the real adapter list that the Linux and
			// Solaris pass walks.
			Adapter[] adapterArray = m_Host.getAdapterList();

			for(int k=0; k<adapterArray.length; k++) {
				Adapter adaptTemp = adapterArray[k];
				Device[] deviceArray = adaptTemp.getDeviceList();
				Device device1 = null;
				Device device2 = null;
				JComboBox thisComboBox = null;
				int iVisibleCount = 0;
        System.out.println("Tests checking adapter:  " + adaptTemp.getAdapterNumber() + ".");
				for (int i = 0; i < deviceArray.length; i++) {
					device1 = deviceArray[i];
					if (device1 == null)
						continue;
					if (!device1.isVisible())
						continue;
					iVisibleCount++;
				}
        System.out.println("The visible count is:  " + iVisibleCount + ".");

				// As in the renderer, the outer device of each equal pair is raised by one, so ids
				// 0, 0, 1 end as 2, 0, 1.
				for (int i = 0; i < deviceArray.length; i++) {
					for (int j = 0; j < deviceArray.length; j++) {
						device1 = deviceArray[i];
						device2 = deviceArray[j];
						if (device1 == null || device2 == null)
							continue;
						thisComboBox = device1.getTargetOrderUI(device1.getPortName());
						if (!device1.isVisible() || !device2.isVisible())
							continue;
						if (!device1.basicEquals(device2)) {
							if (device1.getTargetID() == -1)
								continue;
							if (device2.getTargetID() == -1)
								continue;
							if (device1.getTargetID() == device2.getTargetID()) {
				        System.out.println("Fix Dupe Device ID from:  " + device1.getTargetID() + " to:  " +(device1.getTargetID() + 1) + ".");
				        System.out.println("For Dupe Device:  " + device1.getPortName());
								device1.setTargetID(device1.getTargetID() + 1);
								// Here any registered combo box is rewritten, including the one
								// the renderer shares between rows.
								if (thisComboBox != null) {
									thisComboBox.removeAllItems();
									thisComboBox.addItem(new Integer(device1.getTargetID()).toString());
								}
								((FibreConfigurationTableModel) tableRef.getModel()).fireTableDataChanged();
							}
						}
					}
				}
				// prevDevice starts fresh for each adapter but is carried across the ids of that
				// adapter, just as in the renderer.
				Device prevDevice = null;

				// Ids 0 to the visible count minus one are filled in order, each missing id going
				// to the highest id seen; ids 0, 2, 5 become 0, 2, 1.
				for (int i = 0; i < iVisibleCount; i++) {
					boolean deviceFound = false;
					for (int j = 0; j < deviceArray.length; j++) {
						device1 = deviceArray[j];

						if ((device1 != null) && (device1.isVisible()) && (device1.getTargetID() != -1) && (device1.getTargetID() == i)) {
							deviceFound = true;
							break;
						} else if ((device1 != null) && (device1.isVisible())) {
							if (prevDevice == null) {
								prevDevice = device1;
							} else if (prevDevice.getTargetID() < device1.getTargetID()) {
								prevDevice = device1;
							}
						}
					}
					if (!deviceFound) {
		        System.out.println("Fix Order Device ID from:  " + prevDevice.getTargetID() + " to:  " +i + ".");
		        System.out.println("For Order Device:  " + prevDevice.getPortName());
		        prevDevice.setTargetID(i);
						thisComboBox = prevDevice.getTargetOrderUI(prevDevice.getPortName());
						if (thisComboBox != null) {
							thisComboBox.removeAllItems();
							thisComboBox.addItem(new Integer(prevDevice.getTargetID()).toString());
						}
						((FibreConfigurationTableModel) tableRef.getModel()).fireTableDataChanged();
					}
				}
			}
		}
		
		/**
		 * Only the table is kept, and its model must be a FibreConfigurationTableModel because run
		 * casts it. The host is read through the enclosing renderer.
		 */
		TargetIdFixTask(FibreConfigurationCellRenderer renderer, JTable tableRef) {
			super();
			this.tableRef = tableRef;
		}
	}
}
