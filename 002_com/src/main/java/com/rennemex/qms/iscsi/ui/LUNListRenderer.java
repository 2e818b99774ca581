/*
 * Renders list entries with the default list renderer, replacing a LUN by its instance number as
 * text; any other value, null included, is passed on unchanged.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.model.LUN;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Boot LUN choices: a LUN shows as its number.
 */
public class LUNListRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        Object shown = value instanceof LUN ? Integer.toString(((LUN) value).getInstance()) : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
