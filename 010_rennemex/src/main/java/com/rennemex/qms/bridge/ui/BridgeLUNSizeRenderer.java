package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.util.Rounding;

import javax.swing.table.DefaultTableCellRenderer;

/**
 *
 * <p> Title: BridgeLUNSizeRenderer </p>
 * <p> Description: Table cell renderer intended to render table cells containing LUN sizes encoded in Megabytes </p>
 *
 *
 */
public class BridgeLUNSizeRenderer extends DefaultTableCellRenderer {

	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableCellRenderer#setValue(java.lang.Object)
	 */
	public void setValue(Object value) {
		// A null value counts as 0 here but still renders as an empty string below. Only -1 shows
		// the unknown text.
		int iVal = value == null ? 0 : ((Integer)value).intValue();
		if (iVal == -1)
			setText(BridgeConstants.getString("Unknown"));
		else if( value != null ) {
			// Values of 1000 and up are shown as GB rounded to two places, e.g. 1536 / 1024.0 =
			// 1.5.
			if( iVal > 999){
				double dvalue = iVal/1024.0;
				setText( Rounding.toString(dvalue,2) + BridgeConstants.getString("LUN_Graphic_GB"));
			}else{
				setText(Integer.toString(iVal) + BridgeConstants.getString("LUN_Graphic_MB"));
			}
		}else{
			setText("");
		}
	}
}
