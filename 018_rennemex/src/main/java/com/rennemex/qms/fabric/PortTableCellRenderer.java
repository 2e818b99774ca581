package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Status;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Column 0 has no port; column n shows portList entry n - 1.
 */
public class PortTableCellRenderer extends DefaultTableCellRenderer {
	List portList;

	public PortTableCellRenderer(List portList) {
		this.portList = portList;
	}

	/**
	 * Returns the renderer component for a cell, using the unlicensed port
	 * colors when the port of the cell's column is not licensed.
	 *
	 * @param value
	 *            the value to assign to the cell at
	 *            <code>[row, column]</code>
	 * @param row
	 *            the row of the cell to render
	 * @param column
	 *            the column of the cell to render; column 1 maps to the first
	 *            port of the list
	 * @return the renderer component
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JComponent result = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		try {
			// Only ArrayIndexOutOfBoundsException falls back to the table colors. Any other
			// failure of the lookup propagates.
			if (((FCPort) portList.get(column - 1)).isLicensed() == false) {
				result.setBackground(Status.UNLICENSED_PORT_COLOR);
				result.setForeground(Color.white);
			} else {
				// Colors are reset on every call because one component renders every cell.
				// Otherwise an unlicensed cell's colors would carry over.
				result.setBackground(table.getBackground());
				result.setForeground(table.getForeground());
			}
		} catch (ArrayIndexOutOfBoundsException exc) {
			result.setBackground(table.getBackground());
			result.setForeground(table.getForeground());
		}
		// Set after the superclass call, which assigns its own border each time.
		result.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 2));
		return result;
	}

	public void setPortList(List list) {
		if (list == null) {
			throw new IllegalArgumentException("Null Port List");
		}
		this.portList = list;
	}
}
