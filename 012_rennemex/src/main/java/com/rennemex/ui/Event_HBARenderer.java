/*
 * Renders every cell of an event row in the row's severity colors and shows Icon values as icons
 * instead of text. colorBySeverity is shared with AlarmRenderer in the same package.
 */
package com.rennemex.ui;

import com.rennemex.util.Event_HBAEntry;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws an HBA event row in the colors of its entry's severity: 0 information, 1 warning,
 * 2 error, any other value unknown. The entry is the row's cell that holds the whole entry.
 */
public class Event_HBARenderer extends DefaultTableCellRenderer
{
	public static final Color INFO_FORE = Color.black;
	public static final Color INFO_BACK = new Color(204, 255, 204);
	public static final Color WARN_FORE = Color.black;
	public static final Color WARN_BACK = new Color(255, 255, 153);
	public static final Color BAD_FORE = Color.white;
	public static final Color BAD_BACK = new Color(204, 0, 0);
	public static final Color UKWN_FORE = Color.black;
	public static final Color UKWN_BACK = Color.lightGray;

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		// An Icon value is passed on as null so its string form is not shown as text. The icon is
		// set or cleared on each call because one renderer component paints every cell.
		super.getTableCellRendererComponent(table, value instanceof Icon ? null : value, isSelected, hasFocus, row, column);
		setIcon(value instanceof Icon ? (Icon) value : null);
		// Selected rows keep the selection colors set by the superclass. Otherwise the first
		// column holding an Event_HBAEntry decides, and a row without one keeps the default
		// colors.
		for (int c = 0; c < table.getColumnCount() && !isSelected; c++)
		{
			Object entry = table.getValueAt(row, c);
			if (entry instanceof Event_HBAEntry)
			{
				colorBySeverity(this, ((Event_HBAEntry) entry).getSeverity());
				break;
			}
		}
		return this;
	}

	static void colorBySeverity(Component cell, int severity)
	{
		switch (severity)
		{
			case 0:  cell.setForeground(INFO_FORE); cell.setBackground(INFO_BACK); break;
			case 1:  cell.setForeground(WARN_FORE); cell.setBackground(WARN_BACK); break;
			case 2:  cell.setForeground(BAD_FORE);  cell.setBackground(BAD_BACK);  break;
			default: cell.setForeground(UKWN_FORE); cell.setBackground(UKWN_BACK); break;
		}
	}
}
