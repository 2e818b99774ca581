package com.rennemex.ui.tools;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Table header renderer of a SortControl: a button that shows the column
 * name, and the up or down icon on the column the table is sorted by.
 */
public class SortHeaderRenderer extends JButton implements TableCellRenderer
{
	private Icon m_UpIcon = null;
	private Icon m_DownIcon = null;
	/** Model index of the sorted column. */
	private int m_SortColumn = -1;
	private boolean m_bAscending = true;

	public SortHeaderRenderer()
	{
		setMargin(new Insets(0, 2, 0, 2));
		setHorizontalTextPosition(LEFT);
	}

	public void setSortIcons(Icon up, Icon down)
	{
		m_UpIcon = up;
		m_DownIcon = down;
	}

	/**
	 * The width that the wider sort icon takes in a header.
	 */
	public int getMaxIconWidth()
	{
		int up = (m_UpIcon == null) ? 0 : m_UpIcon.getIconWidth();
		int down = (m_DownIcon == null) ? 0 : m_DownIcon.getIconWidth();
		return Math.max(up, down);
	}

	public void setSortColumn(int column, boolean ascending)
	{
		m_SortColumn = column;
		m_bAscending = ascending;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
												   boolean hasFocus, int row, int column)
	{
		if (table != null)
		{
			JTableHeader header = table.getTableHeader();
			if (header != null)
				setFont(header.getFont());
			column = table.convertColumnIndexToModel(column);
		}
		setText((value == null) ? "" : value.toString());
		setIcon((column != m_SortColumn) ? null : (m_bAscending ? m_UpIcon : m_DownIcon));
		return this;
	}
}
