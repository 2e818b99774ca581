/*
 * Menu action that lets the user pick one host configuration file, hands it to
 * HostFactory.createProtoHost and reports the result in a dialog. The file must exist, be a
 * regular file and be readable; a null host means nothing was loaded and no message is shown, and
 * any exception is traced and shown with its message.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * LoadHostFileAction
 * 
 *  
 */
public class LoadHostFileAction extends AbstractAction {
	public LoadHostFileAction() {
		super(HBAConstants.getString("Load_From_File_Title"));
	}

	public void actionPerformed(ActionEvent evt) {

		// The start folder is the system property whose key is the user_home resource string.
		JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants
				.getString("user_home")));
		chooser.setDialogTitle(HBAConstants.getString("Open"));

		FileFilter[] fileFilters = new FileFilter[1];
		fileFilters[0] = new ExtensionFilter(HBAConstants
				.getString("Host_Configuration_File_Type"),
				new String[] {HBAConstants.getString("host_config_file_ext_lower"),
					HBAConstants.getString("host_config_file_ext_upper")
				});

		// Clears previously added filters before adding the single host-file filter and making it
		// the selected one.
		chooser.resetChoosableFileFilters();
		for (int i = 0; i < fileFilters.length; i++) {
			chooser.addChoosableFileFilter(fileFilters[i]);
		}
		chooser.setFileFilter(fileFilters[0]);

		chooser.setMultiSelectionEnabled(false);

		int result = chooser.showOpenDialog(MainFrame.instance());
		// Cancelling the chooser ends the action without any dialog.
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file);
			try {
				Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
				// A missing, directory or unreadable choice gets an error dialog instead of a load
				// attempt.
				if (file.exists() && file.isFile() && file.canRead()) {

					// Called with true; the returned host's name appears in the completion
					// message.
					ProtoHost fileHost = HostFactory
							.createProtoHost(file, true);
					if (fileHost == null) {
						// nothing was loaded, so no confirmation is shown
						return;
					}

					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("Load_From_File_Complete")
									+ fileHost.getHostName()
									+ HBAConstants
											.getString("Load_From_File_Re_Create")
									+ file.getName() + HBAConstants.getString("Period"),
							HBAConstants
									.getString("Load_From_File_Complete_Title"),
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					Trace.warn(" Error: Invalid file " + file.getName());
					JOptionPane.showMessageDialog(MainFrame.instance(),
							HBAConstants.getString("Load_From_File_Invalid_File")
									+ file.getName()
									+ HBAConstants
											.getString("Load_From_File_Does_Not_Exist_Read_Access"),
							HBAConstants
									.getString("Load_From_File_Invalid_File_Title"),
							JOptionPane.ERROR_MESSAGE);
				}
			} catch (Exception ex) {
				// Exceptions are traced and reported to the user in an error dialog.
				Trace.warn("General file error in file "
						+ chooser.getSelectedFile() + ": " + ex);
				// The exception message is appended after a space only when it is non-null.
				JOptionPane.showMessageDialog(MainFrame.instance(),
						HBAConstants.getString("Load_From_File_Invalid_File")
								+ file.getName() + HBAConstants.getString("Period")
								+ (ex.getMessage() != null ? " " + ex.getMessage() : ""),
						HBAConstants
								.getString("Load_From_File_Invalid_File_Title"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}
}
