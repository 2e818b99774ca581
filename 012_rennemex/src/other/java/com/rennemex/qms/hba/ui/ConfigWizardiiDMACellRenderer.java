package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.DataRateSpeedMapper;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/** Cell Renderer used for the iiDMA select box for custom settings.
	*/
public class ConfigWizardiiDMACellRenderer extends JComboBox implements
        TableCellRenderer {

    // colors for rows/cells when they are selected and not selected.
    private static Color m_SelectFore = UIManager.getColor(
            "Table.selectionForeground");

    private static Color m_SelectBack = UIManager.getColor(
            "Table.selectionBackground");
    private static Color m_NonSelectFore = UIManager.getColor(
            "Table.textForeground");
    private static Color m_NonSelectBack = Color.white;

    // host this renderer is for
    Host m_Host = null;

    // panel we should create

    JPanel m_Panel = null;

    // border layout for panel
    BorderLayout m_Borderlayout = new BorderLayout();

    /** Creates renderer.
         */
    public ConfigWizardiiDMACellRenderer() {
        // Opaque so the selection background set per row is actually painted.
        super();
        setOpaque(true);
    }

    /** Renders the cell to include data speeds since cell editor is a combo and
    	* we dont want that special cell when not in edit mode.
         */
    public java.awt.Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {


        // The one renderer instance is shared by all rows. Adding it to a new panel each time
        // takes it out of the previous one.
        m_Panel = new JPanel();

        // sync font of our cell editor with the table we are in
        setFont(table.getFont());

        // set colors appropriately based on if selected or not
        if (isSelected) {
            setBackground(m_SelectBack);
            m_Panel.setBackground(m_SelectBack);
            setForeground(m_SelectFore);
        } else {
            setBackground(m_NonSelectBack);
            m_Panel.setBackground(m_NonSelectBack);
            setForeground(m_NonSelectFore);
        }
        m_Panel.setLayout(m_Borderlayout);
        m_Panel.add(this, BorderLayout.CENTER);

        // remove all possible entries.
        removeAllItems();

        // add items that you can select for iiDMA
        addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));
        addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));
        addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));

        // if this is an 8G card also add 8g option
        if (value!=null && value instanceof Device) {
            Device d = (Device)value;
            Adapter ada = d.getAdapter();
            // The 8G entry goes in fourth, after the three base rates.
            if (AdapterSubSystemIDUtils.is8GAdapter(ada)) {
                addItem(HBAConstants.getString("fibre_nvram_4_data_rate"));
            }
            // An iiDMA value of -1 leaves the combo disabled with no selection set.
            if (d.getiiDMA()==-1) {
                // disable the combo box.. as it is not a valid function.
                this.setEnabled(false);
            }
            else {
                this.setEnabled(true);
                // set the currently selected based on the iidma setting.
                this.setSelectedIndex(DataRateSpeedMapper.getValueLocation(
                        d.getiiDMA()));
            }
        }

        return m_Panel;
    }
}
