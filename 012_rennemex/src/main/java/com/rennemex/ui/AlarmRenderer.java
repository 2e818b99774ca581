package com.rennemex.ui;

import com.rennemex.util.AlarmEntry;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Draws an alarm row in the colors of its entry's severity, as Event_HBARenderer does.
 */
public class AlarmRenderer extends Event_HBARenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		for (int c = 0; c < table.getColumnCount() && !isSelected; c++)
		{
			Object entry = table.getValueAt(row, c);
			if (entry instanceof AlarmEntry)
			{
				colorBySeverity(this, ((AlarmEntry) entry).getSeverity());
				break;
			}
		}
		return this;
	}
}
