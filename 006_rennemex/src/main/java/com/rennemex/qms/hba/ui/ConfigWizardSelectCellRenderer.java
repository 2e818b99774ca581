package com.rennemex.qms.hba.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * This is the select cell renderer.  It shows a radio button that is selected
 * while the row of its cell is selected.
 * 
 */
public class ConfigWizardSelectCellRenderer extends JRadioButton implements TableCellRenderer {
	
	/**
	 * This is the foreground color of a selected cell
	 */
	private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");
	/**
	 * This is the background color of a selected cell
	 */
	private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");
	/**
	 * This is the foreground color of a not-selceted cell
	 */
	private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");
	/**
	 * This is the background color of a not-selectd cell
	 */
	private static Color m_NonSelectBack = Color.white;
	/**
	 * THis is the panel inside which the select cell render will belong
	 */
	JPanel m_Panel = new JPanel();
	/**
	 * This represents the layout of the m_Panel
	 */
	BorderLayout m_Borderlayout = new BorderLayout();

	/**
	 * This the constructor for the cell render, and initializes its properties
	 * such as alignment
	 */
	public ConfigWizardSelectCellRenderer() {
		super();
		// The component is opaque so the per-cell background set below is actually painted.
		setOpaque(true);
		setVerticalAlignment(SwingConstants.CENTER);
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	/**
	 * This component builds the TableCellRenderer
	 * 
	 * @param table - the JTable
	 * @param value - Object
	 * @param isSelected - whether or not this cell has been selected
	 * @param hasFocus - whether or not the cell has focus
	 * @param row - the location of this cell
	 * @param column - the location of the cell
	 * 
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// One renderer instance is reused for every cell, so the font and colors must be reset on
		// each call.
		setFont(table.getFont());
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
		// Adding this component again moves it within the same panel rather than duplicating it,
		// so the panel always holds one radio button on the west side.
		m_Panel.setLayout(m_Borderlayout);
		m_Panel.add(this, BorderLayout.WEST);
		// The radio button mirrors the row's selection state. The cell value is not used.
		this.setSelected(isSelected);
		return m_Panel;
	}
}
