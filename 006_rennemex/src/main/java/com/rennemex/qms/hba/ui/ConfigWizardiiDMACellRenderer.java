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

/**
 * This class is used for the rendering of the iiDMA data rate cells within
 * the persistant binding page.  All of the cells within this column will be
 * drop down boxes, and they will be rendered to look like a drop down box.
 * Each box will display the data rates available for its device.  If the
 * device has no iiDMA value, the box will be disabled.
 * 
 */
public class ConfigWizardiiDMACellRenderer extends JComboBox implements TableCellRenderer {
	
	/**
	 * This is the foreground color for the text while in a selected cell
	 */
	private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");//$NON-NLS-1$
	
	/**
	 * This is the backgrounc color for a cell while selected
	 */
	private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");//$NON-NLS-1$
	/**
	 * This is the foreground color for a cell while not selected
	 */
	private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");//$NON-NLS-1$
	
	/**
	 * This is the background color for a cell while not selected
	 */
	private static Color m_NonSelectBack = Color.white;
	
	/**
	 * THis is a reference to he host machine
	 */
	Host m_Host = null;
	
	/**
	 * This is the panel created for use by the rendere
	 */
	JPanel m_Panel = null;
	
	/**
	 * This is the layout of the panel that the renderer rests in.
	 */
	BorderLayout m_Borderlayout = new BorderLayout();

	/**
	 * The constructor for the renderer.  This method creates the combo box,
	 * and initializes the render.
	 */
	public ConfigWizardiiDMACellRenderer() {
		super();
		// The combo box is opaque so the background set per cell is painted.
		setOpaque(true);
	}

	/**
	 * This method gets the render
	 * 
	 * @param table - the JTable from which this cell renderer was created
	 * @param value - Object
	 * @param isSelected - whether or not this cell has been selected
	 * @param hasFocus - whether or not this cell has focus
	 * @param row - the row of this cell
	 * @param column - the column of this cell
	 * @return - a Component to be displayed within the cell
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	boolean hasFocus, int row, int column) {
		//create a new panel
		m_Panel = new JPanel();
		
		//set the font to the table's font
		setFont(table.getFont());
		
		//check to see if it is selected, if so, change its colors to the 
		//selection colors
		if (isSelected) {
			setBackground(m_SelectBack);
			m_Panel.setBackground(m_SelectBack);
			setForeground(m_SelectFore);
		}
		else {
			setBackground(m_NonSelectBack);
			m_Panel.setBackground(m_NonSelectBack);
			setForeground(m_NonSelectFore);
		}
		//set the panel to have the borderlayout, and add this to a center
		//position
		m_Panel.setLayout(m_Borderlayout);
	
		// One combo box serves every row, so its items are cleared and rebuilt on each call.
		m_Panel.add(this, BorderLayout.CENTER);

		//remove all of the drop down options that are within this cell
		this.removeAllItems();

		//add fibre nvram 0's option
		this.addItem(HBAConstants.getString("fibre_nvram_0_data_rate"));//$NON-NLS-1$
		//add fibre nvram 1's option
		this.addItem(HBAConstants.getString("fibre_nvram_1_data_rate"));//$NON-NLS-1$
		//add fibre nvram 3's option
		this.addItem(HBAConstants.getString("fibre_nvram_3_data_rate"));//$NON-NLS-1$
		 
		//if it is a 8gb card, add fibre nvram 4's option
		if (value!=null && value instanceof Device) {
			Device device = (Device) value;
			Adapter adapter = device.getAdapter();
			
			// The 8G and CNA checks are independent. A match on either adds an item at index 3,
			// and a match on both adds items at 3 and 4.
			if (AdapterSubSystemIDUtils.is8GAdapter(adapter)) {
				this.addItem(HBAConstants.getString("fibre_nvram_4_data_rate"));//$NON-NLS-1$
			}
			//if it is a CNA card, add fibre nvram 5's option
			if (AdapterSubSystemIDUtils.isSchultzCNAAdapter(adapter)) {
				this.addItem(HBAConstants.getString("fibre_nvram_5_data_rate"));//$NON-NLS-1$
			}
			//If the device has no iiDMA value, then disable this combo box
			if (device.getiiDMA() == -1) {
				this.setEnabled(false);
			} else {
				this.setEnabled(true);
				//else select the location of the device's iiDMA value
				//the CNA data rate (10 Gbps) lies past the mapper's 1 to 8 Gbps values; its
				//option is the last one added
				if (device.getiiDMA() > 8) {
					this.setSelectedIndex(this.getItemCount() - 1);
				} else {
					this.setSelectedIndex(DataRateSpeedMapper.getValueLocation(device.getiiDMA()));
				}
			}
		}
		//return the panel containing this combo box to be placed within the
		//table's cell.
		return m_Panel;
	}
}
