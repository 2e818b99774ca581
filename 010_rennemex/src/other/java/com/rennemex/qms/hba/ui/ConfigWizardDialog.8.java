/*
 * Builds the wizard page where a user picks a Fibre Channel adapter's connection option and data
 * rate, and carries those choices into the dialog's NVRAM settings. The outer dialog holds the
 * shared state: host, adapter, NVRAM object and FibreLite flag. The nested panel reads these
 * directly, so they must be set before the panel is built or shown. The constructor and
 * componentShown both fill the combo boxes according to the adapter type and select the values
 * stored in the adapter's NVRAM. componentHidden compares the selections with dialog.m_FibreNVRAM
 * and writes back only the ones that changed. Both listeners fire on the center panel, so each
 * hide saves and each show rebuilds from the current adapter.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.DataRateMapper;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * Holds the state the connection settings panel works on; the panel reaches these fields through
 * its dialog reference, and as a nested class it can read even the private m_Host.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener {
    private Host m_Host = null;
    Adapter m_Adapter = null;
    FibreNVRAM m_FibreNVRAM = null;
    /**
     * When true, connection options are disabled and fixed values are forced, unless the adapter
     * is one whose FibreLite data rate can be selected.
     */
    boolean m_bFibreLite = false;

    /**
     * This class controls the HBA Connection Settings Panel.
     */
    public static class ConfigWizardHBAConnectionSettingsPanel extends WizardPanel implements ComponentListener {
        /**
         * Prefix used in the IN/OUT trace labels of the listener methods.
         */
        private final String CLASS_NAME;
        private JLabel m_HBAConnectionOptionsLabel;
        /**
         * Item index equals the stored iP2P value, so selection and write-back use the index
         * directly with no mapping.
         */
        private JComboBox    m_HBAConnectionOptionsComboBox;
        private JLabel m_HBADataRateLabel;
        /**
         * Items are keyed 2, 0, 1 and optionally 3, so index and stored value differ;
         * DataRateMapper converts between them in both directions.
         */
        private JComboBox    m_HBADataRateComboBox;

        private AdapterInfoTopPanel m_HeaderPanel;
        private JTextArea     m_Area;
        /**
         * Grid holding the option rows, kept as a field so componentShown can remove and re-add
         * the data rate row.
         */
        JPanel south;

        /**
         * Owning dialog; every method here reads its adapter, host, NVRAM and FibreLite flag live
         * instead of keeping copies.
         */
        private final ConfigWizardDialog dialog;

        /**
         * Constructor<br>
         *
         *        Constructor to create the HBA connection settings wizard panel<br>
         */
        public ConfigWizardHBAConnectionSettingsPanel(ConfigWizardDialog dialog) {
            // The header text goes to WizardPanel with null as its second argument.
            super(HBAConstants.getString("ConfigWizardHBAConnectionSettingsPanelHeader"), null);
            this.dialog = dialog;
            CLASS_NAME = "ConfigWizardHBAConnectionSettingsDevicePanel";
            m_HBAConnectionOptionsLabel = null;
            m_HBAConnectionOptionsComboBox = null;
            m_HBADataRateLabel = null;
            m_HBADataRateComboBox = null;
            m_HeaderPanel = null;
            m_Area = null;
            south = null;


            // Text area to give information
            m_Area = new JTextArea(HBAConstants.getString("ConfigWizardHBAConnectionSetingsPanelText"));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            // Matching the panel background and dropping the border makes the read-only text look
            // like a label.
            m_Area.setBackground(getBackground());

            // Label
            m_HBAConnectionOptionsLabel = new JLabel(HBAConstants.getString("fibre_nvram_conn_options"));
            m_HBADataRateLabel = new JLabel(HBAConstants.getString("fibre_nvram_data_rate"));

            // Combo Box
            m_HBAConnectionOptionsComboBox = new JComboBox<String>();
            m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_0_loop"));
            // Typhoon adapters get only the first loop option, so their combo has one item.
            if (!dialog.isTyphoonAdapter(dialog.m_Adapter)) {
                m_HBAConnectionOptionsComboBox
                        .addItem(HBAConstants.getString("fibre_nvram_1_point"));
                m_HBAConnectionOptionsComboBox
                        .addItem(HBAConstants.getString("fibre_nvram_2_loop"));
            }
            // && binds tighter than ||, so this reads (not 23xx and not 4G) or FibreLite. Example:
            // a non-Typhoon 23xx adapter without FibreLite gets three items (keys 0, 1, 2); the
            // same adapter with FibreLite gets four.
            if (dialog.m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1
                     && !AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)
                     || dialog.m_bFibreLite) {
                // Not offered for 23xx or 4G adapters, unless FibreLite
                if (!dialog.isTyphoonAdapter(dialog.m_Adapter)) {
                    m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_3_point"));
                }
            }

            m_HBADataRateComboBox = new JComboBox<String>();
            m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_2_data_rate"));
            m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
            m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));
            // The fourth rate is offered only to 4G adapters not matched by
            // isDellQEM4GNonSelecableDataRateAdapter, so the combo holds three or four items.
            if (AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter) && !AdapterSubSystemIDUtils.isDellQEM4GNonSelecableDataRateAdapter(dialog.m_Adapter)) {
                // For 4G Adapter Only
                m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
            }
            // FibreLite locks the connection options, and Typhoon adapters lock the combo as well,
            // since their single item leaves nothing to choose. The data rate stays editable when
            // FibreLite is off or the adapter allows FibreLite rate selection.
            m_HBAConnectionOptionsLabel.setEnabled(!dialog.m_bFibreLite);
            m_HBAConnectionOptionsComboBox.setEnabled(!dialog.m_bFibreLite && !dialog.isTyphoonAdapter(dialog.m_Adapter));
            m_HBADataRateLabel.setEnabled(!dialog.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter));
            m_HBADataRateComboBox.setEnabled(!dialog.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter));

            // Header for the panel
            m_HeaderPanel = new AdapterInfoTopPanel(dialog.m_Adapter.isSCSIAdapter(), true);
            m_HeaderPanel.setHostName(dialog.m_Host.getHostName());

            if (dialog.m_Adapter.isSCSIAdapter()) {
                m_HeaderPanel.setPort(dialog.m_Adapter.getAdapterNumber() + "");
                m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
            } else {
                m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
                m_HeaderPanel.setPort(dialog.m_Adapter.getAdapterNumber() + "");
                // These casts treat every non-SCSI adapter as a FibreAdapter.
                m_HeaderPanel.setPortName(((FibreAdapter)dialog.m_Adapter).getPortName());
                m_HeaderPanel.setNodeName(((FibreAdapter)dialog.m_Adapter).getNodeName());
                m_HeaderPanel.setPortID(((FibreAdapter)dialog.m_Adapter).getPortID());
            }
            JPanel north = new JPanel();
            north.setBorder(new BevelBorder(BevelBorder.RAISED,Color.darkGray,Color.lightGray,Color.white,Color.white));
            north.add(m_HeaderPanel);

            // place the two panels provides in to the center panel of this wizard panel
            south = new JPanel();
            JPanel center = new JPanel();
            center.setLayout(new BorderLayout());
            south.setLayout(new GridBagLayout());
            south.add(m_HBAConnectionOptionsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                                          GridBagConstraints.NONE,
                                                                          new Insets(0, 0, 0, 0), 0, 0));
            south.add(m_HBAConnectionOptionsComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                                             GridBagConstraints.WEST,
                                                                             GridBagConstraints.NONE,
                                                                             new Insets(0, 0, 0, 0), 0, 0));
            // Data rate only for 23xx, 4G or FibreLite adapters
            if (dialog.m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1
                     || AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)
                     || dialog.m_bFibreLite) {
                south.add(m_HBADataRateLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                                                  GridBagConstraints.WEST,
                                                                                  GridBagConstraints.NONE,
                                                                                  new Insets(0, 0, 0, 0), 0, 0));
                south.add(m_HBADataRateComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                                                     GridBagConstraints.WEST,
                                                                                     GridBagConstraints.NONE,
                                                                                     new Insets(0, 0, 0, 0), 0, 0));
            }
            center.add(north,"North");
            center.add(m_Area,"Center");
            center.add(south, "South");

            // Final layout: header on top, explanatory text in the middle, option grid at the
            // bottom.
            add("Center", center);
            enableMoveForward(true);

            // Set the initial value:
            Adapter adapter = dialog.m_Adapter;
            // The initial selection comes from the adapter's own NVRAM object; the cast means the
            // adapter must be a FibreAdapter for the panel to be built.
            FibreNVRAM nvram = ((FibreAdapter) adapter).getNVRAM();
            // Stored value can be out of range of the available options
            if (nvram.ext.iP2P >= m_HBAConnectionOptionsComboBox.getItemCount()) {
                m_HBAConnectionOptionsComboBox.setSelectedIndex(0); // loop
            } else {
               if (!dialog.m_bFibreLite) {
                  m_HBAConnectionOptionsComboBox.setSelectedIndex(nvram.ext.iP2P);
               }
               else {
                  // FibreLite shows index 2, the third option, whatever value is stored.
                  m_HBAConnectionOptionsComboBox.setSelectedIndex(2);
               }
            }
            // Only stored values at or above the item count fall back to the first item; all others go
            // through DataRateMapper to find their position.
            if (nvram.ext.iDataRate >= m_HBADataRateComboBox.getItemCount()) {
                m_HBADataRateComboBox.setSelectedIndex(0);
            } else {
                if (dialog.m_bFibreLite && !AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)) {
                    // Index 2 holds the rate keyed 1, so a locked FibreLite adapter shows that
                    // rate. componentHidden writes the stored value 2 for such adapters rather
                    // than converting this index.
                    m_HBADataRateComboBox.setSelectedIndex(2);
                }
                else{
                // DataRateMapper turns the stored value into a combo position, since item order is
                // not value order.
                m_HBADataRateComboBox.setSelectedIndex(DataRateMapper.getValueLocation(nvram.ext.iDataRate));
                }
            }

            // The listener sits on the center panel, so hiding or showing that panel triggers the
            // save and the refresh below.
            center.addComponentListener(this);
        }

        /**
         * Saves on hide. Each setting is written only when the selection differs from the stored
         * value, and locked FibreLite adapters get fixed values.
         */
        public void componentHidden(ComponentEvent e) {
            String strTrace = CLASS_NAME + ".componentHidden";
            // Logged at warn level on every hide.
            Trace.warn("The value for FibreLite is:  " + dialog.m_bFibreLite + ".");

            Trace.traceAt(900, "IN " + strTrace + ".");

            ((FibreAdapter) dialog.m_Adapter).getNVRAM();
            // Baselines come from dialog.m_FibreNVRAM, the same object written below, so an
            // unchanged selection leaves its field untouched.
            int iConnectionOption = dialog.m_FibreNVRAM.ext.iP2P;
            int iDataRate = dialog.m_FibreNVRAM.ext.iDataRate;

            // The index is compared straight to iP2P because each option's index equals its stored
            // value.
            if (m_HBAConnectionOptionsComboBox.getSelectedIndex() != iConnectionOption) {
                Trace.warn("Changed Connection Options from:  " + iConnectionOption + " to " + m_HBAConnectionOptionsComboBox.getSelectedIndex() + ".");
                // Example: a locked FibreLite adapter with stored iP2P 0 and selection 1 gets iP2P
                // 2; without the lock, the selected index is stored.
                if (dialog.m_bFibreLite && !AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)) {
                    dialog.m_FibreNVRAM.ext.iP2P = 2;
                }
                else {
                    dialog.m_FibreNVRAM.ext.iP2P = m_HBAConnectionOptionsComboBox.getSelectedIndex();
                }
            }
            // The selected index is mapped back to a stored value before comparing, the reverse of
            // the getValueLocation lookup used when selecting.
            if (DataRateMapper.getLocationValue(m_HBADataRateComboBox.getSelectedIndex()) != iDataRate) {
                Trace.warn("Changed Data Rate from:  " + iDataRate + " to " + DataRateMapper.getLocationValue(m_HBADataRateComboBox.getSelectedIndex()) + ".");
                if (dialog.m_bFibreLite && !AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)) {
                    // Once any difference is seen, locked FibreLite adapters always get the stored
                    // value 2.
                    dialog.m_FibreNVRAM.ext.iDataRate = 2;
                }
                else {
                    dialog.m_FibreNVRAM.ext.iDataRate =
                        DataRateMapper.getLocationValue(m_HBADataRateComboBox.getSelectedIndex());
                }
            }

            Trace.traceAt(900, "OUT " + strTrace + ".");
        }

        /**
         * Only showing and hiding drive this panel; moves and resizes need no work.
         */
        public void componentMoved(ComponentEvent e) {
        }

        public void componentResized(ComponentEvent e) {
        }

        /**
         * Rebuilds the page so any change to dialog.m_Adapter or the FibreLite flag since the last
         * show is reflected in the header, rows, items and selections.
         */
        public void componentShown(ComponentEvent e) {
            String strTrace = CLASS_NAME + ".componentShown";
            Trace.traceAt(900, "IN " + strTrace + ".");
            Trace.warn("The value for FibreLite is:  " + dialog.m_bFibreLite + ".");

            // Same header fill as in the constructor; the two must stay in step.
            m_HeaderPanel.setHostName(dialog.m_Host.getHostName());

            if (dialog.m_Adapter.isSCSIAdapter()) {
                m_HeaderPanel.setPort(dialog.m_Adapter.getAdapterNumber() + "");
                m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
            } else {
                m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
                m_HeaderPanel.setPort(dialog.m_Adapter.getAdapterNumber() + "");
                m_HeaderPanel.setPortName(((FibreAdapter)dialog.m_Adapter).getPortName());
                m_HeaderPanel.setNodeName(((FibreAdapter)dialog.m_Adapter).getNodeName());
                m_HeaderPanel.setPortID(((FibreAdapter)dialog.m_Adapter).getPortID());
            }

            // Removing first keeps the row from being added twice and lets it vanish when the
            // current adapter no longer qualifies; Container.remove does nothing for a component
            // that is not a child.
            south.remove(m_HBADataRateLabel);
            south.remove(m_HBADataRateComboBox);
            if (dialog.m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1
                    || AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)
                    || dialog.m_bFibreLite) {
                south.add(m_HBADataRateLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                                          GridBagConstraints.WEST,
                                                                          GridBagConstraints.NONE,
                                                                          new Insets(0, 0, 0, 0), 0, 0));
                south.add(m_HBADataRateComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                                             GridBagConstraints.WEST,
                                                                             GridBagConstraints.NONE,
                                                                             new Insets(0, 0, 0, 0), 0, 0));
            }
            // The list is cleared and refilled with the constructor's rules, so the item count,
            // and with it the fallback bound below, matches the current adapter.
            m_HBAConnectionOptionsComboBox.removeAllItems();
            m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_0_loop"));
            if (!dialog.isTyphoonAdapter(dialog.m_Adapter)) {
                m_HBAConnectionOptionsComboBox
                        .addItem(HBAConstants.getString("fibre_nvram_1_point"));
                m_HBAConnectionOptionsComboBox
                        .addItem(HBAConstants.getString("fibre_nvram_2_loop"));
            }
            if (dialog.m_Adapter.getAdapterNameString().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1
                     && !AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter)
                     || dialog.m_bFibreLite) {
                // Not offered for 23xx or 4G adapters, unless FibreLite
                if (!dialog.isTyphoonAdapter(dialog.m_Adapter)) {
                    m_HBAConnectionOptionsComboBox.addItem(HBAConstants.getString("fibre_nvram_3_point"));
                }
            }
            m_HBAConnectionOptionsLabel.setEnabled(!dialog.m_bFibreLite);
            m_HBAConnectionOptionsComboBox.setEnabled(!dialog.m_bFibreLite && !dialog.isTyphoonAdapter(dialog.m_Adapter));
            m_HBADataRateLabel.setEnabled(!dialog.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter));
            m_HBADataRateComboBox.setEnabled(!dialog.m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter));

            // Set the initial values
            Adapter adapter = dialog.m_Adapter;
            // Selections are taken from the adapter's NVRAM, while componentHidden compares
            // against dialog.m_FibreNVRAM.
            FibreNVRAM nvram = ((FibreAdapter) adapter).getNVRAM();
            // Stored value can be out of range of the available options
            if (nvram.ext.iP2P >= m_HBAConnectionOptionsComboBox.getItemCount()) {
                m_HBAConnectionOptionsComboBox.setSelectedIndex(0); // loop
            } else {
                if (!dialog.m_bFibreLite) {
                    m_HBAConnectionOptionsComboBox.setSelectedIndex(nvram.ext.iP2P);
                }
                else {
                    m_HBAConnectionOptionsComboBox.setSelectedIndex(2);
                }
            }

            // The data rate items must be rebuilt before the bound check below, which reads their
            // count.
            m_HBADataRateComboBox.removeAllItems();
            m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_2_data_rate"));
            m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
            m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));
            if(AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter) && !AdapterSubSystemIDUtils.isDellQEM4GNonSelecableDataRateAdapter(dialog.m_Adapter)) {
                // For 4G Adapter Only
                m_HBADataRateComboBox.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));
            }

            // Example: with three items, a stored iDataRate of 3 selects index 0; on a 4G adapter
            // offering the fourth rate, it goes through DataRateMapper instead.
            if (nvram.ext.iDataRate >= m_HBADataRateComboBox.getItemCount()) {
                m_HBADataRateComboBox.setSelectedIndex(0);
            } else {
                if (dialog.m_bFibreLite && !AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)) {
                    m_HBADataRateComboBox.setSelectedIndex(2);
                }
                else{
                m_HBADataRateComboBox.setSelectedIndex(DataRateMapper.getValueLocation(nvram.ext.iDataRate));
                }
            }

            Trace.traceAt(900, "OUT " + strTrace + ".");
        }

    }
}
