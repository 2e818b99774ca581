package com.rennemex.qms.hba.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public class PortDMICellRenderer extends JTextField implements TableCellRenderer
{
	/**
	 * A single text field is reused for every cell. A null value shows as an empty white cell,
	 * and a value that is not a String fails the cast.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (value != null) {
			setText((String)value);
			setBorder(null);

			if (((String)value).equalsIgnoreCase("Normal")) {
				setBackground(Color.green);
			} 
			else if (((String)value).equalsIgnoreCase("Warning")) {
				setBackground(Color.yellow);
			}
			else if (((String)value).equalsIgnoreCase("Fault")) {
				setBackground(Color.red);
			}
			else {
				setBackground(Color.white);
			}
		}
		else {
			setText("");
			setBorder(null);
			setBackground(Color.white);
		}
		return this;
	}
}
