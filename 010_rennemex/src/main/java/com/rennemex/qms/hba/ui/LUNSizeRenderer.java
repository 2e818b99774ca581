package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Rounding;

import javax.swing.table.DefaultTableCellRenderer;

/*
 * Class: LUNSizeRenderer extends DefaultTableCellRenderer
 * This Class puts the LUN size, given in MB, as a String in each cell
 * that requests it.
 */
public class LUNSizeRenderer extends DefaultTableCellRenderer {
	public void setValue(Object value) {
		// A null value becomes 0 here but still ends in the empty-text branch. A non-Integer value
		// throws ClassCastException.
		int iVal = (value != null) ? ((Integer) value).intValue() : 0;

		if (iVal == -1)
			setText(HBAConstants.getString("Unknown"));
		else if (value != null) {
			if (iVal > 999) {
				// When over 999MB Show GB
				double dvalue = (double) iVal / (double) 1024;
				setText(Rounding.toString(dvalue, 2) + HBAConstants.getString("LUN_Graphic_GB"));
			}
			else {
				// Show MB up to 999MB
				setText(Integer.toString(iVal) + HBAConstants.getString("LUN_Graphic_MB"));
			}
		}
		else {
			setText("");
		}
	}
}
