package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;

/**
 * Dialog and file filter shared by the driver-install panels (CustomInstallDriverPanel_P2 is the
 * panel itself).
 */
public class CustomInstallDriverPanel
{
    /**
     * Modal "please wait" dialog shown while a worker thread runs; the worker disposes it. If the
     * worker is done before show() is called, show() returns at once.
     */
    public static class PopUpDialog extends JDialog
    {
        JLabel m_Message = new JLabel();
        boolean m_bDisposed = false;

        public PopUpDialog(Frame owner)
        {
            super(owner, true);
            m_Message.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
            getContentPane().add(m_Message, BorderLayout.CENTER);
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        }

        public void setDialogMessage(String message)
        {
            m_Message.setText(message);
            pack();
            setLocationRelativeTo(getOwner());
        }

        public synchronized void dispose()
        {
            m_bDisposed = true;
            super.dispose();
        }

        public void show()
        {
            synchronized (this) {
                if (m_bDisposed)
                    return;
            }
            super.show();
        }
    }

    /** Executables, zip and inf files; directories so the chooser can browse. */
    public static class FilterFileClass extends FileFilter
    {
        public boolean accept(File file)
        {
            String name = file.getName().toLowerCase();
            return name.endsWith(".exe") || name.endsWith(".zip") || name.endsWith(".inf") || file.isDirectory();
        }

        public String getDescription()
        {
            return FLWConstants.getString("executables_/_zip_/_inf_files");
        }
    }
}
