package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.model.ConnectErrorLog;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Asks for a file and writes an adapter's connection error log to it as text.
 */
public class ExportConnErrorLogDialog extends JDialog
{
    private final ConnectErrorLog m_Log;

    public ExportConnErrorLogDialog(Frame owner, String title, ConnectErrorLog log)
    {
        super(owner, title, true);
        m_Log = log;
    }

    /**
     * Returns 1 when the user cancels, otherwise the result of the export: 0 written, anything
     * else failed.
     */
    public int showExportToFileDialog()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(getTitle());
        if (chooser.showSaveDialog(getOwner()) != JFileChooser.APPROVE_OPTION)
            return 1;
        return m_Log.exportConnErrorLog2File(chooser.getSelectedFile().getAbsolutePath());
    }
}
