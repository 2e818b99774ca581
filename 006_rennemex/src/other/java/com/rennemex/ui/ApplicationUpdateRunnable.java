/*
 * Shows a non-modal "Checking for updates" notice and asks the WebUpdatable for the versions that
 * follow the given one. It then either opens a WebUpdateSelectionFrame or reports that no update
 * was found. The version and file given to the constructor are passed to that frame unchanged.
 * Whatever thread calls run performs both the check and the window work.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.WebUpdatable;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class ApplicationUpdateRunnable implements Runnable
{

    String m_Version = null;
    WebUpdatable m_Update = null;
    File m_File = null;
        

    public ApplicationUpdateRunnable(WebUpdatable update, String version, File file)
    {
        m_Update = update;
        m_Version =  version;
        m_File = file;
    }

    public void run() {
        // The only option is an invisible button, so the notice offers nothing to press. Because
        // it is non-modal, setVisible returns at once and the check below runs while the notice is
        // shown. DO_NOTHING_ON_CLOSE stops the user from closing it in the meantime.
        JButton b = new JButton("");
        Object[] NoButton = {b};
        b.setVisible(false);
        JOptionPane m_MessageBox = new JOptionPane("Checking for updates...", 
				JOptionPane.INFORMATION_MESSAGE, 
				JOptionPane.DEFAULT_OPTION, null,
				NoButton, NoButton[0]);

        
        JDialog m_DialogBox = 
            m_MessageBox.createDialog(MainFrame.instance(), "Update");
        
        m_DialogBox.setModal( false);
        m_DialogBox.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        m_DialogBox.setLocationRelativeTo(MainFrame.instance());
        m_DialogBox.setVisible( true );
                
        String currentVersionString = m_Version;
        
        String absolutePathString = null;
            
        String[] allVersions = m_Update.checkForUpdates(currentVersionString);
        
        // A null or empty result is reported as an error, not as "no updates", and the notice is
        // disposed before the message appears.
        if (null == allVersions || allVersions.length <= 0) {
            m_DialogBox.setVisible(false);
            m_DialogBox.dispose();
            JOptionPane.showMessageDialog(
            MainFrame.instance(),
            QConstants.getString("No_updates_no_sever"),
            QConstants.getString("Update_Error"),
            JOptionPane.ERROR_MESSAGE);
            return;
        }
        
                String newVersionString = allVersions[0];
            
        // Only the first entry is compared. A result of exactly 1 opens the selection frame, and
        // any other value leads to the no-updates message.
        int compareStatus =  m_Update.compareVersion(currentVersionString, newVersionString);
        
        if (compareStatus == 1) {
            // new updates are available
            m_DialogBox.setVisible(false);
            m_DialogBox.dispose();
            JFrame webWindow = new WebUpdateSelectionFrame("Update", m_Update, currentVersionString, m_File);
            webWindow.setSize(new Dimension(650,475));
            webWindow.setResizable(false);
            webWindow.setLocationRelativeTo(MainFrame.instance());
            webWindow.setVisible(true);
        } else {
            m_DialogBox.setVisible(false);
            m_DialogBox.dispose();
            JOptionPane.showMessageDialog(
            MainFrame.instance(),
            QConstants.getString("No_updates"),
            QConstants.getString("Update_Complete"),
            JOptionPane.INFORMATION_MESSAGE);
            return;
        }
    
    }
}
