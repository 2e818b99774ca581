/*
 * Renders one device cell of the fibre configuration table as a single reused panel. A label shows
 * Local, Fabric or Unconfigured with a state icon, and an east panel holds a bind check box and a
 * target order combo box (or a boot label). Rendering also changes the model: it numbers device
 * target IDs, bumps duplicate IDs, copies IDs to hidden devices with the same node name and, on
 * Windows, fills gaps in the numbering. Adapters are taken from the shared list at index column -
 * 3. The check box and combo are handed to the device through setBindUI and setTargetOrderUI under
 * an "adapterNumber:portName" key, or cleared with null when not shown.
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
 * FibreConfigurationCellRenderer - renders a device cell of the fibre configuration table,
 * with its bind check box and target order combo box.
 */

public class FibreConfigurationCellRenderer extends JPanel implements TableCellRenderer {

    /**
     * Colours come in sets by device state (unconfigured, hidden, plain visible), with _SELECTED
     * variants used while the row is selected; EMPTY_BACK_COLOR is for cells with no device.
     */
    public static final Color DEFAULT_BACK_COLOR = Color.white;

    public static final Color VISIBLE_BACK_COLOR = Color.white;

    public static final Color VISBLE_FORE_COLOR = Color.black;

    public static final Color HIDDEN_BACK_COLOR = Color.black;

    public static final Color HIDDEN_BACK_SELECTED_COLOR = Color.blue.darker();

    public static final Color HIDDEN_FORE_COLOR = Color.white;

    public static final Color HIDDEN_FORE_SELECTED_COLOR = Color.white;

    public static final Color UNCONFIGURED_BACK_COLOR = Color.gray;

    public static final Color UNCONFIGURED_BACK_SELECTED_COLOR = Color.orange.darker();

    public static final Color UNCONFIGURED_FORE_COLOR = Color.white;

    public static final Color UNCONFIGURED_FORE_SELECTED_COLOR = Color.white;

    public static final Color SELECTED_FORE_COLOR = Color.white;

    public static final Color SELECTED_BACK_COLOR = new Color(85, 85, 85);

    public static final Color EMPTY_BACK_COLOR = Color.white;

    /**
     * Carries the Local, Fabric or Unconfigured text and the state icon; it fills the centre of
     * the panel.
     */
    private JLabel failoverLabel = new JLabel();

    /**
     * Holds the bind check box in its west slot and either the target order combo or the boot
     * label in its east slot.
     */
    private JPanel persistPanel = new JPanel();

    private BorderLayout persistLayout = new BorderLayout();

    private JCheckBox bindCheckBox = new JCheckBox();

    private JComboBox persistComboBox = new JComboBox();

    private JComboBox tempPersistComboBox = new JComboBox();

    private JLabel bootJLabel = new JLabel();

    private BorderLayout layout = new BorderLayout();

    /**
     * Its OS type string decides which of the target ID passes below run.
     */
    private Host m_Host = null;

    /**
     * Indexed by column - 3 to find a cell's adapter, and scanned in full when syncing target IDs
     * by node name.
     */
    private Vector m_AdapterList = null;

    /**
     * Constructor.
     * 
     * @param host
     *            <code>Host</code>
     * @param adapterList
     *            <code>Vector</code> The adapters shown in the table.
     */
    public FibreConfigurationCellRenderer(Host host, Vector adapterList) {
        m_Host = host;

        m_AdapterList = adapterList;

        setOpaque(true);

        // Leaves a 40 pixel gap between the state icon and the label text.
        failoverLabel.setIconTextGap(40);
    }

    /**
     * The same panel is returned for every cell, so each call re-adds children and resets colours,
     * icon, text and border, or the previous cell's state would show through.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

        // Set to true only when the combo is placed in the east panel; if it stays false, the
        // target order UI is cleared at the end.
        boolean bDisplayCombo = false;

        JTable tableRef = table;

        setLayout(layout);

        add(failoverLabel, BorderLayout.CENTER);

        persistPanel.setLayout(persistLayout);

        // Removing before adding keeps exactly one check box in the west slot across repeated
        // calls.
        persistPanel.remove(bindCheckBox);

        persistPanel.add(bindCheckBox, BorderLayout.WEST);

        Dimension dim = persistComboBox.getPreferredSize();

        table.getFont();

        FontMetrics metrics = getFontMetrics(getFont());

        int iWidth = metrics.stringWidth("999");

        // Sizes the combo for three digits plus 30 pixels; if "999" measures 21 px, the width is
        // 51.
        dim.width = iWidth + 30;

        persistComboBox.setPreferredSize(dim);

        failoverLabel.setFont(table.getFont());

        persistComboBox.setFont(table.getFont());

        Device device = null;

        int iCount = 0;

        int iBound = 0;

        // Read from the model at row/column rather than taken from value; it is null for empty
        // cells, and then all the target ID work is skipped.
        Device deviceRow = (Device) table.getValueAt(row, column);

        if (deviceRow != null) {

            Adapter adapter = deviceRow.getAdapter();

            Device devices[] = adapter.getDeviceList();

            // Counts the visible devices on the row's adapter and records the row device's
            // position among them. For [A visible, null, B hidden, C visible] with C as the row,
            // iCount is 2 and iBound is 1. If the row device is not visible, iBound stays 0.
            for (int i = 0; i < devices.length; i++) {
                device = devices[i];

                if (device != null && device.isVisible()) {

                    if (device.equals(deviceRow)) {
                        iBound = iCount;
                    }

                    iCount++;
                }
            }

            if (iCount > 0) {
                persistComboBox.removeAllItems();

                // A device that already has a target ID other than -1 keeps it; otherwise its
                // visible position becomes its ID. So C with ID 5 shows "5", while C with -1 shows
                // "1" and is stored as 1.
                if (iBound != deviceRow.getTargetID() && deviceRow.getTargetID() != -1) {
                    persistComboBox.addItem(new Integer(deviceRow.getTargetID()).toString());
                }
                else {

                    persistComboBox.addItem(new Integer(iBound).toString());

                    deviceRow.setTargetID(iBound);
                }

                persistComboBox.setSelectedIndex(0);
            }

            // From here on the adapter comes from the passed value, not from deviceRow.
            adapter = ((Device) value).getAdapter();

            devices = adapter.getDeviceList();

            device = null;

            Device compareDevice = null;

            JComboBox realpersistComboBox = null;

            JComboBox tempPersistComboBox = null;

            iCount = 0;

            // Recounts visible devices on this adapter; the Windows gap pass uses this count as
            // its range of IDs.
            for (int i = 0; i < devices.length; i++) {
                device = devices[i];

                if (device != null && device.isVisible()) {
                    iCount++;
                }
            }

            // Bump the target ID of visible devices that share a target ID with another device
            for (int i = 0; i < devices.length; i++) {

                // Each ordered pair is checked, and only the first device of a matching pair is
                // bumped, so chains can move more than one step. IDs 2, 2, 3 become 4, 2, 3: d0
                // meets d1 and goes to 3, then meets d2 and goes to 4.
                for (int k = 0; k < devices.length; k++) {
                    device = devices[i];

                    // Looks up the combo stored for the device under its "adapterNumber:portName"
                    // key, so the bumped ID can be written into it.
                    realpersistComboBox = device == null ? null : device.getTargetOrderUI(new StringBuffer(String.valueOf(device
                            .getAdapter().getAdapterNumber())).append(":").append(device.getPortName())
                            .toString());

                    compareDevice = devices[k];

                    if (device != null && compareDevice != null && device.isVisible() && compareDevice.isVisible()
                            && !device.basicEquals(compareDevice) && device.getTargetID() != -1
                            && compareDevice.getTargetID() != -1 && device.getTargetID() == compareDevice.getTargetID()) {
                        device.setTargetID(device.getTargetID() + 1);
                        if (realpersistComboBox != null) {
                            realpersistComboBox.removeAllItems();
                            realpersistComboBox.addItem(new Integer(device.getTargetID()).toString());

                        }
                        // Repaints the whole table because the ID change can affect cells other
                        // than this one.
                        tableRef.repaint();

                    }
                }
            }

            // Boot devices on Solaris show their boot target ID instead of the combo box
            if (m_Host.getOSType().indexOf("SunOS") != -1
                    || m_Host.getOSType().indexOf("Solaris") != -1) {
                // A boot device shows "Boot:  N" in a label sized like the combo, and the combo is
                // taken out. bDisplayCombo stays false, which clears its target order UI below.
                if (((Device) value).isBootDevice()) {

                    bootJLabel.setPreferredSize(persistComboBox.getPreferredSize());

                    bootJLabel.setText("Boot:  "
                            .concat(String.valueOf(((Device) value).getBootDeviceTargetID())));

                    // Removing both candidates before adding one leaves only one component in the
                    // east slot, whatever the previous cell put there.
                    persistPanel.remove(persistComboBox);

                    persistPanel.remove(bootJLabel);

                    persistPanel.add(bootJLabel, BorderLayout.EAST);

                    persistComboBox.setVisible(false);
                }
                else {
                    persistPanel.remove(persistComboBox);

                    persistPanel.remove(bootJLabel);

                    persistPanel.add(persistComboBox, BorderLayout.EAST);

                    persistComboBox.setVisible(true);

                    bDisplayCombo = true;
                }
            }
            else {
                persistPanel.remove(persistComboBox);

                persistPanel.remove(bootJLabel);

                persistPanel.add(persistComboBox, BorderLayout.EAST);

                persistComboBox.setVisible(true);

                bDisplayCombo = true;
            }

            // Copy the target ID of the selected device to the hidden devices with the same node name
            if ((m_Host.getOSType().indexOf("Linux") != -1
                    || m_Host.getOSType().indexOf("SunOS") != -1 || m_Host.getOSType().indexOf(
                    "Solaris") != -1)
                    && deviceRow.isVisible()) {

                // Every adapter in the list is scanned. Hidden devices whose node name matches
                // ignoring case receive the row device's target ID; a separated device also needs
                // a matching port name.
                String selectedDeviceNodeName = deviceRow.getNodeName();

                Vector adapters = m_AdapterList;

                Adapter tempAdapter = null;

                for (int j = 0; j < adapters.size(); j++) {
                    tempAdapter = (Adapter) adapters.elementAt(j);

                    Device devicesToCompare[] = tempAdapter.getDeviceList();

                    Device checkDevice = null;

                    for (int k = 0; k < devicesToCompare.length; k++) {
                        checkDevice = devicesToCompare[k];

                        if (checkDevice != null && checkDevice.getNodeName().equalsIgnoreCase(selectedDeviceNodeName)
                                && !checkDevice.isVisible()) {

                            // separated devices are only synched if the port names match as well
                            if (checkDevice.isSeparated()
                                    && deviceRow.getPortName().equalsIgnoreCase(
                                            checkDevice.getPortName())) {

                                checkDevice.setTargetID(deviceRow.getTargetID());
                            }
                            else if (!checkDevice.isSeparated()) {

                                checkDevice.setTargetID(deviceRow.getTargetID());
                            }

                        }
                    }
                }
            }

            // On Windows, fill gaps in the target IDs with the device that has the highest target ID
            if (m_Host.getOSType().indexOf("Windows") != -1) {

                // For each ID k from 0 to iCount - 1 that no visible device holds, the visible
                // device with the highest ID (the first one on ties) is moved to k. Visible IDs 0
                // and 3 with iCount 2 become 0 and 1. maxDevice is kept between k steps.
                Device maxDevice = null;

                for (int k = 0; k < iCount; k++) {

                    boolean bExcist = false;

                    for (int j = 0; j < devices.length; j++) {

                        device = devices[j];

                        if (device != null && device.isVisible() && device.getTargetID() != -1
                                && device.getTargetID() == k) {
                            bExcist = true;
                            break;
                        }
                        else if (device != null && device.isVisible()) {
                            if (maxDevice == null || maxDevice.getTargetID() < device.getTargetID()) {
                                maxDevice = device;
                            }
                        }
                    }

                    if (!bExcist) {
                        // The moved device's stored combo, if any, is refilled with the new ID,
                        // and the table is repainted.
                        maxDevice.setTargetID(k);

                        tempPersistComboBox = maxDevice.getTargetOrderUI(new StringBuffer(String
                                .valueOf(maxDevice.getAdapter().getAdapterNumber())).append(":")
                                .append(maxDevice.getPortName()).toString());
                        if (tempPersistComboBox != null) {

                            tempPersistComboBox.removeAllItems();

                            tempPersistComboBox.addItem(new Integer(maxDevice.getTargetID()).toString());
                        }
                        tableRef.repaint();

                    }
                }
            }
        }
        if (deviceRow != null) {

            // The check box mirrors the device's bound flag on every call.
            bindCheckBox.setSelected(deviceRow.isBound());

            if (isSelected) {

                // Unconfigured takes precedence over hidden, and hidden over a plain visible
                // device; each case sets the matching background, foreground and icon on every
                // child.
                if (deviceRow.isUnconfigured()) {
                    setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);

                    failoverLabel.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);

                    persistPanel.setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);

                    bindCheckBox.setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);

                    persistComboBox.setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);

                    bootJLabel.setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);

                    persistPanel.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);

                    bindCheckBox.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);

                    persistComboBox.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);

                    bootJLabel.setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);

                    failoverLabel.setIcon(SkinConstants.ERROR_IMAGE);
                }
                else if (deviceRow.isHidden()) {
                    setBackground(HIDDEN_BACK_SELECTED_COLOR);

                    failoverLabel.setForeground(HIDDEN_FORE_SELECTED_COLOR);

                    persistPanel.setBackground(HIDDEN_BACK_SELECTED_COLOR);

                    bindCheckBox.setBackground(HIDDEN_BACK_SELECTED_COLOR);

                    persistComboBox.setBackground(HIDDEN_BACK_SELECTED_COLOR);

                    bootJLabel.setBackground(HIDDEN_BACK_SELECTED_COLOR);

                    persistPanel.setForeground(HIDDEN_FORE_SELECTED_COLOR);

                    bindCheckBox.setForeground(HIDDEN_FORE_SELECTED_COLOR);

                    persistComboBox.setForeground(HIDDEN_FORE_SELECTED_COLOR);

                    bootJLabel.setForeground(HIDDEN_FORE_SELECTED_COLOR);

                    failoverLabel.setIcon(SkinConstants.HIDDEN_IMAGE);
                }
                else {
                    setBackground(SELECTED_BACK_COLOR);

                    failoverLabel.setForeground(SELECTED_FORE_COLOR);

                    persistPanel.setBackground(SELECTED_BACK_COLOR);

                    bindCheckBox.setBackground(SELECTED_BACK_COLOR);

                    persistComboBox.setBackground(SELECTED_BACK_COLOR);

                    bootJLabel.setBackground(SELECTED_BACK_COLOR);

                    persistPanel.setForeground(SELECTED_FORE_COLOR);

                    bindCheckBox.setForeground(SELECTED_FORE_COLOR);

                    persistComboBox.setForeground(SELECTED_FORE_COLOR);

                    bootJLabel.setForeground(SELECTED_FORE_COLOR);

                    failoverLabel.setIcon(SkinConstants.EYE_IMAGE);
                }
            }
            else {
                // Same three-way choice as above, using the unselected colours.
                if (deviceRow.isUnconfigured()) {
                    setBackground(UNCONFIGURED_BACK_COLOR);

                    failoverLabel.setForeground(UNCONFIGURED_FORE_COLOR);

                    persistPanel.setBackground(UNCONFIGURED_BACK_COLOR);

                    bindCheckBox.setBackground(UNCONFIGURED_BACK_COLOR);

                    persistComboBox.setBackground(UNCONFIGURED_BACK_COLOR);

                    bootJLabel.setBackground(UNCONFIGURED_BACK_COLOR);

                    persistPanel.setForeground(UNCONFIGURED_FORE_COLOR);

                    bindCheckBox.setForeground(UNCONFIGURED_FORE_COLOR);

                    persistComboBox.setForeground(UNCONFIGURED_FORE_COLOR);

                    bootJLabel.setForeground(UNCONFIGURED_FORE_COLOR);

                    failoverLabel.setIcon(SkinConstants.ERROR_IMAGE);
                }
                else if (deviceRow.isHidden()) {
                    setBackground(HIDDEN_BACK_COLOR);

                    failoverLabel.setForeground(HIDDEN_FORE_COLOR);

                    persistPanel.setBackground(HIDDEN_BACK_COLOR);

                    bindCheckBox.setBackground(HIDDEN_BACK_COLOR);

                    persistComboBox.setBackground(HIDDEN_BACK_COLOR);

                    bootJLabel.setBackground(HIDDEN_BACK_COLOR);

                    persistPanel.setForeground(HIDDEN_FORE_COLOR);

                    bindCheckBox.setForeground(HIDDEN_FORE_COLOR);

                    persistComboBox.setForeground(HIDDEN_FORE_COLOR);

                    bootJLabel.setForeground(HIDDEN_FORE_COLOR);

                    failoverLabel.setIcon(SkinConstants.HIDDEN_IMAGE);
                }
                else {
                    setBackground(VISIBLE_BACK_COLOR);

                    failoverLabel.setForeground(VISBLE_FORE_COLOR);

                    persistPanel.setBackground(VISIBLE_BACK_COLOR);

                    bindCheckBox.setBackground(VISIBLE_BACK_COLOR);

                    persistComboBox.setBackground(VISIBLE_BACK_COLOR);

                    bootJLabel.setBackground(VISIBLE_BACK_COLOR);

                    persistPanel.setForeground(VISBLE_FORE_COLOR);

                    bindCheckBox.setForeground(VISBLE_FORE_COLOR);

                    persistComboBox.setForeground(VISBLE_FORE_COLOR);

                    bootJLabel.setForeground(VISBLE_FORE_COLOR);

                    failoverLabel.setIcon(SkinConstants.EYE_IMAGE);
                }
            }

            if (!deviceRow.isUnconfigured()) {
                // A port ID beginning "00-00-" is labelled Local and any other port ID Fabric;
                // unconfigured devices get the localized Unconfigured text instead.
                if (deviceRow.getPortID().startsWith("00-00-")) {
                    failoverLabel.setText("Local");
                }
                else {
                    failoverLabel.setText("Fabric");
                }
            }
            else {
                failoverLabel.setText(HBAConstants.getString("Unconfigured"));
            }
        }
        else {
            // Empty cells only change background and clear the label; the east panel is removed
            // further down because deviceRow is null.
            if (isSelected) {
                setBackground(SELECTED_BACK_COLOR);
            }
            else {
                setBackground(EMPTY_BACK_COLOR);
            }

            failoverLabel.setIcon(null);

            failoverLabel.setText("");
        }

        if (hasFocus) {
            failoverLabel.setBorder(HBAConstants.TABLE_FOCUS_BORDER);
        }
        else {
            failoverLabel.setBorder(HBAConstants.TABLE_NO_FOCUS_BORDER);
        }

        // The east panel is shown only for a visible device with non-empty label text, when the OS
        // type lacks one excluded name and the AppProperties version flag is off.
        if (deviceRow != null && deviceRow.isVisible() && failoverLabel.getText().length() > 0
                && m_Host.getOSType().indexOf("Novell") == -1
                && !(new AppProperties().isDellVersion())) {
            add(persistPanel, BorderLayout.EAST);

            if (deviceRow != null) {
                // Columns from index 3 onward map one to one onto the adapter list, so column 5
                // uses adapter 2.
                int iAdapter = column - 3;

                // Hands the live check box and combo to the device under the
                // "adapterNumber:portName" key built from the column's adapter.
                deviceRow.setBindUI(bindCheckBox);

                Adapter useAdapter = (Adapter) m_AdapterList.elementAt(iAdapter);

                deviceRow.setTargetOrderUI(new StringBuffer(String.valueOf(useAdapter
                        .getAdapterNumber())).append(":").append(deviceRow.getPortName())
                        .toString(), persistComboBox);
            }
        }
        else {
            // When the panel is hidden, the device's bind and target order UI are set to null so
            // it holds none of this renderer's components.
            remove(persistPanel);

            if (deviceRow != null) {
                int iAdapter = column - 3;

                deviceRow.setBindUI(null);

                Adapter useAdapter = (Adapter) m_AdapterList.elementAt(iAdapter);

                deviceRow.setTargetOrderUI(new StringBuffer(String.valueOf(useAdapter
                        .getAdapterNumber())).append(":").append(deviceRow.getPortName())
                        .toString(), null);
            }
        }

        // Clears the target order UI when the combo was not placed, as for a boot device. This key
        // uses the device's own adapter rather than the column's.
        if (deviceRow != null && !bDisplayCombo) {

            deviceRow.setTargetOrderUI(new StringBuffer(String.valueOf(deviceRow.getAdapter()
                    .getAdapterNumber())).append(":").append(deviceRow.getPortName()).toString(),
                    null);
        }

        // The returned panel is shared by every cell that this renderer paints.
        return this;
    }
}
