/*
 * Builds two pages of a fibre adapter configuration wizard that share the outer dialog's host,
 * adapter, NVRAM copy and m_bFibreLite flag. On the persistent binding page, a double-click in the
 * table opens a device information dialog. The connection settings page fills a connection-option
 * list and a data-rate list to suit the adapter type. It selects entries from the adapter's NVRAM
 * when built and again each time the page is shown, and writes changed choices into
 * m_FibreNVRAM.ext when it is hidden. Every page casts m_Adapter to FibreAdapter, so the dialog
 * must hold a fibre adapter before any page is built.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.DataRateMapper;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * Outer dialog whose fields are read directly by its inner, non-static page classes, so each page
 * needs an enclosing dialog instance that is already set up.
 */
public class ConfigWizardDialog
extends JDialog
implements ConnectionListener {
    /**
     * Host whose name the connection settings header shows, both at construction and on each
     * componentShown.
     */
    Host m_Host = null;
    /**
     * Must be a FibreAdapter: the panels cast it without a check, so any other Adapter fails with
     * a ClassCastException while the page is built.
     */
    Adapter m_Adapter = null;
    /**
     * NVRAM object that componentHidden compares with and writes to; selections are read from the
     * adapter's getNVRAM() result instead.
     */
    FibreNVRAM m_FibreNVRAM = null;
    /**
     * When true, the connection controls are disabled and fixed connection and data-rate values
     * are used in place of the user's choice, unless the adapter passes
     * isFibreLiteSelectableDataRateAdapter.
     */
    boolean m_bFibreLite = false;
    /**
     * Table read by TableMouseHandler; the handler expects a Device object in column 5 of each
     * row.
     */
    JTable m_PersistListTable = null;

    public class ConfigWizardTargetPersistentBindingPanel extends WizardPanel implements ComponentListener {

        /**
         * Re-validates the page so its layout follows the new size, tracing entry and exit at
         * level 900.
         */
        public void componentResized(ComponentEvent componentEvent) {
            String string = "ConfigWizardTargetPersistentBindingPanel.componentResized";
            Trace.traceAt(900, "IN " + string + ".");
            this.validate();
            Trace.traceAt(900, "OUT " + string + ".");
        }

        /**
         * Mouse listener for the binding table; it stores the host it is given, but the dialog it
         * opens is built only from the table row's Device.
         */
        private class TableMouseHandler extends MouseAdapter {
            private Host m_HostRef;

            public TableMouseHandler(Host host) {
                this.m_HostRef = null;
                this.m_HostRef = host;
            }

            /**
             * The row's Device is fetched on every release, single clicks included, before the
             * double-click test decides whether to use it.
             */
            public void mouseReleased(MouseEvent mouseEvent) {
                DeviceInformationDialog deviceInformationDialog;
                int column = m_PersistListTable.columnAtPoint(mouseEvent.getPoint());
                int row = m_PersistListTable.rowAtPoint(mouseEvent.getPoint());
                // column 5 holds the Device object of the row
                Device device = (Device)m_PersistListTable.getValueAt(row, 5);
                boolean leftButton = SwingUtilities.isLeftMouseButton(mouseEvent);
                // Only a left-button double-click opens the dialog, and not on column 0 or column
                // 5, the Device column.
                if (leftButton && mouseEvent.getClickCount() > 1 && column != 0 && column != 5) {
                    deviceInformationDialog = new DeviceInformationDialog(MainFrame.instance(), HBAConstants.getString("Device_Information"), true, device);
                    deviceInformationDialog.setLocationRelativeTo(MainFrame.instance());
                    // The repaint is requested before setVisible, because the dialog is modal and
                    // setVisible does not return until the user closes it.
                    ConfigWizardTargetPersistentBindingPanel.this.repaint();
                    deviceInformationDialog.setVisible(true);
                }
            }
        }
    }
    /**
     * Page that maps two NVRAM fields, ext.iP2P and ext.iDataRate, onto combo boxes and back. The
     * item lists depend on adapter type and m_bFibreLite, so they are built in the constructor and
     * rebuilt in componentShown.
     */
    public class ConfigWizardHBAConnectionSettingsPanel extends WizardPanel implements ComponentListener {
        private final String CLASS_NAME;
        private JLabel m_HBAConnectionOptionsLabel;
        private JComboBox m_HBAConnectionOptionsComboBox;
        private JLabel m_HBADataRateLabel;
        private JComboBox m_HBADataRateComboBox;
        private AdapterInfoTopPanel m_HeaderPanel;
        private JTextArea m_Area;
        /**
         * Kept as a field so componentShown can remove the data-rate row and add it back.
         */
        JPanel south;

        public ConfigWizardHBAConnectionSettingsPanel() {
            super(HBAConstants.getString("ConfigWizardHBAConnectionSettingsPanelHeader"), null);
            this.CLASS_NAME = "ConfigWizardHBAConnectionSettingsDevicePanel";
            this.m_HBAConnectionOptionsLabel = null;
            this.m_HBAConnectionOptionsComboBox = null;
            this.m_HBADataRateLabel = null;
            this.m_HBADataRateComboBox = null;
            this.m_HeaderPanel = null;
            this.m_Area = null;
            this.south = null;
            // Read-only, borderless text in the panel's background colour, so the explanation
            // looks like a label rather than an input.
            this.m_Area = new JTextArea(HBAConstants.getString("ConfigWizardHBAConnectionSetingsPanelText"));
            this.m_Area.setEditable(false);
            this.m_Area.setBorder(null);
            this.m_Area.setBackground(this.getBackground());
            this.m_HBAConnectionOptionsLabel = new JLabel(HBAConstants.getString("fibre_nvram_conn_options"));
            this.m_HBADataRateLabel = new JLabel(HBAConstants.getString("fibre_nvram_data_rate"));
            // Connection items are added in resource order 0 to 3, so a list position equals the
            // ext.iP2P value it stands for. Item 0 is always present. Items 1 and 2 are skipped
            // when isTyphoonAdapter is true. Item 3 needs that check false, plus either
            // m_bFibreLite, or a name without the 23xx string that is not a 4G adapter. Example: a
            // 4G adapter lists 0 to 2, but lists 0 to 3 when m_bFibreLite is set.
            this.m_HBAConnectionOptionsComboBox = new JComboBox();
            this.m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_0_loop"));
            if (!ConfigWizardDialog.this.isTyphoonAdapter(ConfigWizardDialog.this.m_Adapter)) {
                this.m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_1_point"));
                this.m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_2_loop"));
            }
            if ((ConfigWizardDialog.this.m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1 && !AdapterSubSystemIDUtils.is4GAdapter(ConfigWizardDialog.this.m_Adapter) || ConfigWizardDialog.this.m_bFibreLite) && !ConfigWizardDialog.this.isTyphoonAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_3_point"));
			}

			// Data-rate items are not in resource order. "2" comes first, then "0" (not on 8G),
			// "1", then "3" for 4G adapters outside the non-selectable set, and "3" and "4" on 8G.
			// So a plain adapter lists 2,0,1 and an 8G adapter lists 2,1,3,4. DataRateMapper
			// converts between stored values and these positions.
			this.m_HBADataRateComboBox = new JComboBox();
			this.m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_2_data_rate"));
			if (!AdapterSubSystemIDUtils.is8GAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
			}

			this.m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));
			if (AdapterSubSystemIDUtils.is4GAdapter(ConfigWizardDialog.this.m_Adapter) && !AdapterSubSystemIDUtils.isDellQEM4GNonSelecableDataRateAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
			}

			if (AdapterSubSystemIDUtils.is8GAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
				this.m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_4_data_rate"));
			}

			// The connection label follows only m_bFibreLite, while its combo is also disabled
			// when isTyphoonAdapter is true. The data-rate pair stays enabled under m_bFibreLite
			// only for adapters that allow a selectable data rate.
			this.m_HBAConnectionOptionsLabel.setEnabled(!ConfigWizardDialog.this.m_bFibreLite);
			this.m_HBAConnectionOptionsComboBox.setEnabled(!ConfigWizardDialog.this.m_bFibreLite && !ConfigWizardDialog.this.isTyphoonAdapter(ConfigWizardDialog.this.m_Adapter));
			this.m_HBADataRateLabel.setEnabled(!ConfigWizardDialog.this.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(ConfigWizardDialog.this.m_Adapter));
			this.m_HBADataRateComboBox.setEnabled(!ConfigWizardDialog.this.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(ConfigWizardDialog.this.m_Adapter));
			// A SCSI adapter's header shows the port and adapter name only. Other adapters also
			// show port name, node name and port ID, all read through the FibreAdapter cast.
			this.m_HeaderPanel = new AdapterInfoTopPanel(ConfigWizardDialog.this.m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)ConfigWizardDialog.this.m_Adapter).isVirtualAdapter());
			this.m_HeaderPanel.setHostName(ConfigWizardDialog.this.m_Host.getHostName());
			if (ConfigWizardDialog.this.m_Adapter.isSCSIAdapter()) {
				this.m_HeaderPanel.setPort(ConfigWizardDialog.this.m_Adapter.getRealPortNumber() + "", ((FibreAdapter)ConfigWizardDialog.this.m_Adapter).isVirtualAdapter());
				this.m_HeaderPanel.setAdapterName(ConfigWizardDialog.this.m_Adapter.getHardwareType());
			} else {
				this.m_HeaderPanel.setAdapterName(ConfigWizardDialog.this.m_Adapter.getHardwareType());
				this.m_HeaderPanel.setPort(ConfigWizardDialog.this.m_Adapter.getRealPortNumber() + "", ((FibreAdapter)ConfigWizardDialog.this.m_Adapter).isVirtualAdapter());
				this.m_HeaderPanel.setPortName(((FibreAdapter)ConfigWizardDialog.this.m_Adapter).getPortName());
				this.m_HeaderPanel.setNodeName(((FibreAdapter)ConfigWizardDialog.this.m_Adapter).getNodeName());
				this.m_HeaderPanel.setPortID(((FibreAdapter)ConfigWizardDialog.this.m_Adapter).getPortID());
			}

			JPanel north = new JPanel();
			// Bevel type 0 is BevelBorder.RAISED; it frames the header panel apart from the
			// settings below.
			north.setBorder(new BevelBorder(0, Color.darkGray, Color.lightGray, Color.white, Color.white));
			north.add(this.m_HeaderPanel);
			this.south = new JPanel();
			JPanel center = new JPanel();
			center.setLayout(new BorderLayout());
			this.south.setLayout(new GridBagLayout());
			// Anchor 17 is GridBagConstraints.WEST and fill 0 is NONE. Labels go in column 0 and
			// combos in column 1, with connection options in row 0 and data rate in row 1.
			this.south.add(this.m_HBAConnectionOptionsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
			this.south.add(this.m_HBAConnectionOptionsComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
			// The data-rate row is shown only for 23xx-type hardware, 4G, 8G or m_bFibreLite. The
			// combo is still filled and selected when hidden, and componentHidden still compares
			// its selection with the stored rate.
			if (ConfigWizardDialog.this.m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1 || AdapterSubSystemIDUtils.is4GAdapter(ConfigWizardDialog.this.m_Adapter) || AdapterSubSystemIDUtils.is8GAdapter(ConfigWizardDialog.this.m_Adapter) || ConfigWizardDialog.this.m_bFibreLite) {
				this.south.add(this.m_HBADataRateLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
				this.south.add(this.m_HBADataRateComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
			}

			center.add(north, "North");
			center.add(this.m_Area, "Center");
			center.add(this.south, "South");
			// Uses the Container.add(String, Component) form, placing the page content in the
			// BorderLayout centre of the WizardPanel.
			this.add("Center", center);
			this.enableMoveForward(true);
			FibreNVRAM fibreNVRAM = ((FibreAdapter)ConfigWizardDialog.this.m_Adapter).getNVRAM();
			// A stored iP2P past the end of the list falls back to position 0, for example 1 on a
			// Typhoon adapter, which has a single item. In FibreLite mode position 2 is shown
			// whatever is stored, when the list has that position.
			if (fibreNVRAM.ext.iP2P >= this.m_HBAConnectionOptionsComboBox.getItemCount()) {
				this.m_HBAConnectionOptionsComboBox.setSelectedIndex(0);
			} else if (!ConfigWizardDialog.this.m_bFibreLite || this.m_HBAConnectionOptionsComboBox.getItemCount() <= 2) {
				this.m_HBAConnectionOptionsComboBox.setSelectedIndex(fibreNVRAM.ext.iP2P);
			} else {
				this.m_HBAConnectionOptionsComboBox.setSelectedIndex(2);
			}

			// A stored rate above the item count selects position 0. A count equal to the value is
			// not caught here and goes to the mapper. Otherwise the stored value is mapped to its
			// list position. Under m_bFibreLite without a selectable rate, 4G and 8G adapters show
			// position 0 and others show position 2, which is resource item "1" in a non-8G list
			// such as 2,0,1.
			if (fibreNVRAM.ext.iDataRate > this.m_HBADataRateComboBox.getItemCount()) {
				this.m_HBADataRateComboBox.setSelectedIndex(0);
			} else if (!ConfigWizardDialog.this.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBADataRateComboBox.setSelectedIndex(DataRateMapper.getValueLocation(ConfigWizardDialog.this.m_Adapter, fibreNVRAM.ext.iDataRate));
			} else if (ConfigWizardDialog.this.m_bFibreLite && AdapterSubSystemIDUtils.is4GAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBADataRateComboBox.setSelectedIndex(0);
			} else if (ConfigWizardDialog.this.m_bFibreLite && AdapterSubSystemIDUtils.is8GAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBADataRateComboBox.setSelectedIndex(0);
			} else {
				this.m_HBADataRateComboBox.setSelectedIndex(2);
			}

			// Shown and hidden events come from the center panel, so the NVRAM fields are read and
			// written as that panel appears and disappears.
			center.addComponentListener(this);
		}

		/**
		 * Writes a field only when its selection differs from the value in m_FibreNVRAM, so an
		 * unchanged page leaves the NVRAM copy untouched.
		 */
		public void componentHidden(ComponentEvent componentEvent) {
			String string = "ConfigWizardHBAConnectionSettingsDevicePanel.componentHidden";
			Trace.warn("The value for FibreLite is:  " + ConfigWizardDialog.this.m_bFibreLite + ".");
			Trace.traceAt(900, "IN " + string + ".");
			((FibreAdapter)ConfigWizardDialog.this.m_Adapter).getNVRAM();
			int iConnectionOption = ConfigWizardDialog.this.m_FibreNVRAM.ext.iP2P;
			int iDataRate = ConfigWizardDialog.this.m_FibreNVRAM.ext.iDataRate;
			// Under m_bFibreLite, an adapter that fails isFibreLiteSelectableDataRateAdapter gets
			// connection value 2 whatever is selected. That matches the position 2 the page
			// preselects when the list has more than two items.
			if (this.m_HBAConnectionOptionsComboBox.getSelectedIndex() != iConnectionOption) {
				Trace.warn("Changed Connection Options from:  " + iConnectionOption + " to " + this.m_HBAConnectionOptionsComboBox.getSelectedIndex() + ".");
				if (!ConfigWizardDialog.this.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(ConfigWizardDialog.this.m_Adapter)) {
					ConfigWizardDialog.this.m_FibreNVRAM.ext.iP2P = this.m_HBAConnectionOptionsComboBox.getSelectedIndex();
				} else {
					ConfigWizardDialog.this.m_FibreNVRAM.ext.iP2P = 2;
				}
			}
			// The selected position is turned back into a stored value with getLocationValue.
			// Under m_bFibreLite without a selectable rate, the value is fixed: 2 for 4G, 3 for 8G
			// and 1 otherwise. Example: on a plain adapter, position 2 maps back through the 2,0,1
			// order.
			if (DataRateMapper.getLocationValue(ConfigWizardDialog.this.m_Adapter, this.m_HBADataRateComboBox.getSelectedIndex()) != iDataRate) {
				Trace.warn("Changed Data Rate from:  " + iDataRate + " to " + DataRateMapper.getLocationValue(ConfigWizardDialog.this.m_Adapter, this.m_HBADataRateComboBox.getSelectedIndex()) + ".");
				if (!ConfigWizardDialog.this.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(ConfigWizardDialog.this.m_Adapter)) {
					ConfigWizardDialog.this.m_FibreNVRAM.ext.iDataRate = DataRateMapper.getLocationValue(ConfigWizardDialog.this.m_Adapter, this.m_HBADataRateComboBox.getSelectedIndex());
				} else if (ConfigWizardDialog.this.m_bFibreLite && AdapterSubSystemIDUtils.is4GAdapter(ConfigWizardDialog.this.m_Adapter)) {
					ConfigWizardDialog.this.m_FibreNVRAM.ext.iDataRate = 2;
				} else if (ConfigWizardDialog.this.m_bFibreLite && AdapterSubSystemIDUtils.is8GAdapter(ConfigWizardDialog.this.m_Adapter)) {
					ConfigWizardDialog.this.m_FibreNVRAM.ext.iDataRate = 3;
				} else {
					ConfigWizardDialog.this.m_FibreNVRAM.ext.iDataRate = 1;
				}
			}
			Trace.traceAt(900, "OUT " + string + ".");
		}

		public void componentMoved(ComponentEvent componentEvent) {
		}

		public void componentResized(ComponentEvent componentEvent) {
		}

		/**
		 * Repeats the constructor's header, layout, list and selection steps. Each time the page
		 * appears it then follows the current m_Host, m_Adapter, m_bFibreLite and getNVRAM()
		 * contents rather than those seen at construction.
		 */
		public void componentShown(ComponentEvent componentEvent) {
			String string = "ConfigWizardHBAConnectionSettingsDevicePanel.componentShown";
			Trace.traceAt(900, "IN " + string + ".");
			Trace.warn("The value for FibreLite is:  " + ConfigWizardDialog.this.m_bFibreLite + ".");
			this.m_HeaderPanel.setHostName(ConfigWizardDialog.this.m_Host.getHostName());
			if (ConfigWizardDialog.this.m_Adapter.isSCSIAdapter()) {
				this.m_HeaderPanel.setPort(ConfigWizardDialog.this.m_Adapter.getRealPortNumber() + "", ((FibreAdapter)ConfigWizardDialog.this.m_Adapter).isVirtualAdapter());
				this.m_HeaderPanel.setAdapterName(ConfigWizardDialog.this.m_Adapter.getHardwareType());
			} else {
				this.m_HeaderPanel.setAdapterName(ConfigWizardDialog.this.m_Adapter.getHardwareType());
				this.m_HeaderPanel.setPort(ConfigWizardDialog.this.m_Adapter.getRealPortNumber() + "", ((FibreAdapter)ConfigWizardDialog.this.m_Adapter).isVirtualAdapter());
				this.m_HeaderPanel.setPortName(((FibreAdapter)ConfigWizardDialog.this.m_Adapter).getPortName());
				this.m_HeaderPanel.setNodeName(((FibreAdapter)ConfigWizardDialog.this.m_Adapter).getNodeName());
				this.m_HeaderPanel.setPortID(((FibreAdapter)ConfigWizardDialog.this.m_Adapter).getPortID());
			}
			// Both components are removed first, which does nothing if they are not children. The
			// condition below then decides afresh whether the row is shown, so the row is never
			// added twice.
			this.south.remove(this.m_HBADataRateLabel);
			this.south.remove(this.m_HBADataRateComboBox);
			if (ConfigWizardDialog.this.m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1 || AdapterSubSystemIDUtils.is4GAdapter(ConfigWizardDialog.this.m_Adapter) || AdapterSubSystemIDUtils.is8GAdapter(ConfigWizardDialog.this.m_Adapter) || ConfigWizardDialog.this.m_bFibreLite) {
				this.south.add(this.m_HBADataRateLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
				this.south.add(this.m_HBADataRateComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
			}
			// The list is cleared and refilled before selecting, so a stored index is checked
			// against the item count for the current adapter, not the count from an earlier
			// showing.
			this.m_HBAConnectionOptionsComboBox.removeAllItems();
			this.m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_0_loop"));
			if (!ConfigWizardDialog.this.isTyphoonAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_1_point"));
				this.m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_2_loop"));
			}
			if ((ConfigWizardDialog.this.m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1 && !AdapterSubSystemIDUtils.is4GAdapter(ConfigWizardDialog.this.m_Adapter) || ConfigWizardDialog.this.m_bFibreLite) && !ConfigWizardDialog.this.isTyphoonAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_3_point"));
			}

			m_HBAConnectionOptionsLabel.setEnabled(!ConfigWizardDialog.this.m_bFibreLite);
			m_HBAConnectionOptionsComboBox.setEnabled(!ConfigWizardDialog.this.m_bFibreLite && !ConfigWizardDialog.this.isTyphoonAdapter(ConfigWizardDialog.this.m_Adapter));
			m_HBADataRateLabel.setEnabled(!ConfigWizardDialog.this.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(ConfigWizardDialog.this.m_Adapter));
			m_HBADataRateComboBox.setEnabled(!ConfigWizardDialog.this.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(ConfigWizardDialog.this.m_Adapter));
			FibreNVRAM fibreNVRAM = ((FibreAdapter)ConfigWizardDialog.this.m_Adapter).getNVRAM();
			if (fibreNVRAM.ext.iP2P >= this.m_HBAConnectionOptionsComboBox.getItemCount()) {
				this.m_HBAConnectionOptionsComboBox.setSelectedIndex(0);
			} else if (!ConfigWizardDialog.this.m_bFibreLite || this.m_HBAConnectionOptionsComboBox.getItemCount() <= 2) {
				this.m_HBAConnectionOptionsComboBox.setSelectedIndex(fibreNVRAM.ext.iP2P);
			} else {
				this.m_HBAConnectionOptionsComboBox.setSelectedIndex(2);
			}
			// Rebuilt in the same order as in the constructor, so stored rates still map to the
			// same positions through DataRateMapper.
			this.m_HBADataRateComboBox.removeAllItems();
			this.m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_2_data_rate"));
			if (!AdapterSubSystemIDUtils.is8GAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
			}
			this.m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));
			if (AdapterSubSystemIDUtils.is4GAdapter(ConfigWizardDialog.this.m_Adapter) && !AdapterSubSystemIDUtils.isDellQEM4GNonSelecableDataRateAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
			}
			if (AdapterSubSystemIDUtils.is8GAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
				this.m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_4_data_rate"));
			}
			// Same selection rules as the constructor, applied to the rebuilt list and the
			// getNVRAM() read just above.
			if (fibreNVRAM.ext.iDataRate > this.m_HBADataRateComboBox.getItemCount()) {
				this.m_HBADataRateComboBox.setSelectedIndex(0);
			} else if (!ConfigWizardDialog.this.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBADataRateComboBox.setSelectedIndex(DataRateMapper.getValueLocation(ConfigWizardDialog.this.m_Adapter, fibreNVRAM.ext.iDataRate));
			} else if (ConfigWizardDialog.this.m_bFibreLite && AdapterSubSystemIDUtils.is4GAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBADataRateComboBox.setSelectedIndex(0);
			} else if (ConfigWizardDialog.this.m_bFibreLite && AdapterSubSystemIDUtils.is8GAdapter(ConfigWizardDialog.this.m_Adapter)) {
				this.m_HBADataRateComboBox.setSelectedIndex(0);
			} else {
				this.m_HBADataRateComboBox.setSelectedIndex(2);
			}
			Trace.traceAt(900, "OUT " + string + ".");
		}
	}
}
