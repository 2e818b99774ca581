/*
 * Checks for a newer application version. It first shows a non-modal "checking" message, then asks
 * the WebUpdatable for the available versions and compares the current version with the first one
 * returned. A result of 1 opens a WebUpdateSelectionFrame; any other result, or no versions at
 * all, shows a "no updates" message. On every path the checking dialog is hidden and disposed
 * before the next window appears.
 */
package com.rennemex.ui;

import com.rennemex.ui.tools.WebUpdatable;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ApplicationUpdateRunnable implements Runnable 
{
    String m_Version = null;
    WebUpdatable m_Update = null;
    File m_File = null;

	// Constructor
    public ApplicationUpdateRunnable(WebUpdatable update, String version, File file) 
	{
	 	m_Update = update;
	 	m_Version = version;
	 	m_File = file;
    }

    public void run() 
	{
	    // Create and launch the "checking" dialog box
	    JButton button = new JButton("");
	    // Uses a single hidden button as the only option, so the pane shows no usable button and
	    // only run() closes it.
	    final Object[] option = { button };
	    button.setVisible(false);
	    final JOptionPane messageBox = new JOptionPane("Checking for updates...",
	                                                   JOptionPane.INFORMATION_MESSAGE,
	                                                   JOptionPane.DEFAULT_OPTION,
	                                                   null,
	                                                   option,
	                                                   option[0]);
	    JDialog dialogBox = messageBox.createDialog(MainFrame.instance(), "Update");
	    // Non-modal, so setVisible returns at once and the check below runs while the message
	    // stays on screen.
	    dialogBox.setModal(false);
	    dialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	    dialogBox.setLocationRelativeTo(MainFrame.instance());
	    dialogBox.setVisible(true);

	    String currentVersionString = m_Version;
	    String absolutePathString = null;
	    // The checking message stays visible for as long as this call takes.
	    String[] versions = m_Update.checkForUpdates(currentVersionString);
	    if ((versions != null) && (versions.length > 0)) 
		{
	        // Only the first returned version is compared; any compare result other than 1,
	        // including 0 or -1, falls through to "no updates".
	        String latestVersionString = versions[0];
	        int compare = m_Update.compareVersion(currentVersionString, latestVersionString);
	        // 1 means the current version is older than the latest one
	        if (compare == 1) 
			{
	            // Remove the "checking" dialog
	            dialogBox.setVisible(false);
	            dialogBox.dispose();

	            // An update is available
	            JFrame frame = new WebUpdateSelectionFrame("Update", m_Update, currentVersionString, m_File);
	            // Opens at a fixed 650 by 475 size that the user cannot resize.
	            frame.setSize(new Dimension(650, 475));
	            frame.setResizable(false);
	            frame.setLocationRelativeTo(MainFrame.instance());
	            frame.setVisible(true);
	        } 
			else 
			{
	            // Remove the "checking" dialog
	            dialogBox.setVisible(false);
	            dialogBox.dispose();

	            // There is no available update
	            JOptionPane.showMessageDialog(MainFrame.instance(),
	                                          "No updates are available at this time",
	                                          "Update Complete",
	                                          JOptionPane.INFORMATION_MESSAGE);
	        }
	    }
		else 
		{
	        // Remove the "checking" dialog
	        dialogBox.setVisible(false);
	        dialogBox.dispose();

	        // There is no available update
	        JOptionPane.showMessageDialog(MainFrame.instance(),
	                                      "No updates are available at this time",
	                                      "Update Complete",
	                                      JOptionPane.INFORMATION_MESSAGE);
	    }
    }
}
