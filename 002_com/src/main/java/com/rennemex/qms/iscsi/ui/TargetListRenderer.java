package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.model.Target;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Boot target choices: a target shows as the name of its device database entry.
 */
public class TargetListRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        Object shown = value instanceof Target ? ((Target) value).getDevDBEquivName() : value;
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
