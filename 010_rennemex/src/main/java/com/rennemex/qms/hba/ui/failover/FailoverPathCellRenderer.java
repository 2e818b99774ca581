/*
 * Draws each path cell of the failover tree table as a label whose text and icon come from the LUN
 * in that cell. One label instance is reused for every cell, so each call resets colors, text and
 * icon. The cell is empty for a null value or an adapter whose driver is an old miniport version.
 * Otherwise it shows unconfigured, managed, or preferred or alternate, with a current-path prefix.
 */
package com.rennemex.qms.hba.ui.failover;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.SupportedVersions;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 *  This class provides a custom JTable cell renderer for LUN objects.
 */

public class FailoverPathCellRenderer extends JLabel implements TableCellRenderer
{
    private static final String UNCONFIGURED_STR = HBAConstants.getString("failover_unconfig");
    private static final String PREFERRED_STR = HBAConstants.getString("failover_preferred");
    private static final String ALTERNATE_STR = HBAConstants.getString("failover_alternate");
    private static final String CURRENT_STR = HBAConstants.getString("failover_current");
    private static final String MANAGED_STR = HBAConstants.getString("fibre_lun_cfg_rdr_mgd");

    /**
     ** Constructs a new FailoverPathCellRenderer object.
     */
    public FailoverPathCellRenderer()
    {
        // A JLabel is not opaque by default, and without this the selection background set below
        // would not paint.
        setOpaque(true);
    }

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
	if (isSelected) {
	    setBackground(table.getSelectionBackground());
	    setForeground(table.getSelectionForeground());
	} else {
	    setBackground(table.getBackground());
	    setForeground(table.getForeground());
    }
	LUN lun = (LUN)value;

	if(lun == null) {                
        setText("");
	    setIcon(null);
    } else {
	    Adapter adapter = lun.getDevice().getAdapter();
	    // Old miniport adapters get a blank cell, matching the check that keeps mouseReleased from
	    // offering the popup.
	    if (!SupportedVersions.isOldMiniportVersion(adapter.getDeviceDriverVersion())) {
		String  text    = null;
		Icon    icon    = null;

		if(lun.isUnConfigured()) {
		    text    = UNCONFIGURED_STR;
		    icon    = SkinConstants.ERROR_IMAGE;
		}  else {
		    if(lun.isManaged()) {
			text    = MANAGED_STR;
			icon    = SkinConstants.MANAGED_IMAGE;
		    }
		    else {
		        if(lun.isPreferred()) {
			    text    = PREFERRED_STR;
			    icon    = SkinConstants.PREFERRED_IMAGE;
			} else {
			    text    = ALTERNATE_STR;
			    icon    = SkinConstants.ALTERNATE_IMAGE;
		    }
		    // A preferred current path shows CURRENT_STR followed by PREFERRED_STR. An alternate
		    // current path shows CURRENT_STR followed by ALTERNATE_STR. Both get
		    // CURRENT_PREFERRED_IMAGE.
		    if(lun.hasCurrentPath()) {
			text = CURRENT_STR + text;
			icon = SkinConstants.CURRENT_PREFERRED_IMAGE;
		    }
		}
		}
		setText(text);
		setIcon(icon);
	    } else {
	        setText("");
		setIcon(null);
	    }
	}
	return this;
    }
}
