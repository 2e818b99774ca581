package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.DiagnosticUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Status cell of the loopback and read/write buffer test results: the test
 * message in red when it tells of an error, in green on success, else black.
 * Both test modes render the same way.
 */
public class FibreDiagnosticsStatusCellRenderer extends DefaultTableCellRenderer
{
    public FibreDiagnosticsStatusCellRenderer(int iTestMode)
    {
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected && value != null)
        {
            int iValue = DiagnosticUtil.getValueForString(value.toString());
            setForeground(iValue == DiagnosticUtil.ERROR ? Color.red
                          : iValue == DiagnosticUtil.SUCCESS ? new Color(0, 128, 0) : Color.black);
        }
        return this;
    }
}
