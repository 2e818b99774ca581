/*
 * Renders a severity cell as its icon alone, centered, and clears the icon for values that are not
 * an Icon.
 */
package com.rennemex.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an event's severity icon, centered, without text.
 */
public class SeverityCellRenderer extends DefaultTableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The null value keeps the superclass from printing the icon's string form, while it still
		// applies the selection and focus colors.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		setIcon(value instanceof Icon ? (Icon) value : null);
		setHorizontalAlignment(SwingConstants.CENTER);
		return this;
	}
}
