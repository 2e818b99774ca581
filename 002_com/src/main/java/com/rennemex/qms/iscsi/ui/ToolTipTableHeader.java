package com.rennemex.qms.iscsi.ui;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * A table header whose tool tip shows the header value of the column under
 * the mouse, so that a header too narrow for its text can still be read
 * in full.
 *
 */
public class ToolTipTableHeader extends JTableHeader {

    /**
     * Overridden method to display the header value of the current table
     * column as the tool tip.
     *
     * @param event the MouseEvent which occasioned the popup.
     * @return the header value at the column where the MouseEvent occurred.
     */
    public String getToolTipText( MouseEvent event ) {
    	
    	int col;
		String tip = null;
		
		// -1 means the mouse is past the last column. The tip then stays null and no tool tip is
		// shown.
		col = columnModel.getColumnIndexAtX( event.getX() );
	
		if (col != -1) {
	
			Object value = columnModel.getColumn( col ).getHeaderValue();
			
			if (value != null) {
				
				// A header with a line break between "Target" and "Name" shows as "Target Name".
				tip = value.toString();
				
				// Replace any \n characters with a blank space
				tip = tip.replace( '\n', ' ' );  
			}
		}
    	 	
		return tip;
   }
}
