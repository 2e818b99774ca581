package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.host.iHostFactory;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.ui.ExtensionFilter;
import com.rennemex.qms.iscsi.ui.HostPollingDialog;
import com.rennemex.qms.iscsi.ui.ImportWizardDialogs;
import com.rennemex.qms.iscsi.ui.iPollingDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * Panel for the iSCSI tree view. Its inner actions resolve the selected tree node to the enclosing
 * host node, then look that node up in m_NodeToObjectHash to get the FullHost they act on.
 */
public class MainWindow extends JPanel implements
    WindowListener, ActionListener,
    TreeSelectionListener, ChangeListener {

    /**
     * Maps tree nodes to model objects. Values for host nodes of type 1 or 10 are cast to
     * FullHost, so a different value type there would throw ClassCastException in the actions
     * below.
     */
    private Hashtable m_NodeToObjectHash = null;

    /**
     * This action will save the host config to a 
     * serialized file.
     */
    private class SaveSerializedHostAction extends AbstractAction {

        public SaveSerializedHostAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.savehost.serial"));
        }

		public void actionPerformed(ActionEvent e) {

            iSCSITreeNode node = getSelectedNode();
            FullHost rhost = null;

            if (node == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Selection_Node"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
            }

			// Walk up to the enclosing host (type 1) or redundant host (type 10) node.
			while ((node.getType() != 1) && (node.getType() != 10)) {
				// Climbs toward the root. A null parent means no host ancestor exists, which ends
				// the loop.
				node = (iSCSITreeNode)node.getParent();
				if (node == null) {
					break;
				}
			}
			// Covers both ways the loop can end: reaching the root (node is null) or finding a
			// host node.
			if ((node == null) || (node.getType() != 1 && node.getType() != 10)) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_msg"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			// A host node without an entry in the map is reported as an invalid host rather than
			// dereferenced.
			rhost = (FullHost)m_NodeToObjectHash.get(node);

            if (rhost == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Host_Node"), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
                return;
            }

            try {
                boolean validPassword = true;
                // The returned flag decides whether the password check runs. Only when it is false
                // and the host uses interface 1 is the password verified before saving.
                boolean useHostID = setSecurityPrompting(rhost, 3);

                // Only verify the password for hosts reached over interface 1.
                if (useHostID == false &&
                    rhost.getActiveInterface() == 1) {
                    validPassword = 
                        HostInfoAPI.getInstance().verifyPassword(rhost);
                }

                // Prompt user for cancel save operation (choose change password or cancel).
                if (validPassword == false) {
                    // Waits for the user's answer before the save goes on, because the return
                    // value decides whether to abort.
                    int returnVal = IscsiTreeControl.instance().showConfirmDialogWithSyncWait(
														IscsiTreeControl.instance().getMainWindow(), 
														iSCSIConstants.getMsgString("iscsi.hba.savehost.bad_password"),
														iSCSIConstants.getMsgString("iscsi.hba.savehost.bad_password.title"));
                    // An answer of 1 aborts the save. Any other answer clears the saved security
                    // string and continues, so the file is written without it.
                    if (returnVal == 1) {
                        return;
                    } else {
                        rhost.setSavedHostSecurityString(null);
                    }
                }
			
				// A null result shows no confirmation. Any exception from the save is only logged
				// below and produces no dialog.
				String fileNameString = rhost.saveToFile();
				if (fileNameString != null) {
					IscsiTreeControl.instance().showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),
						new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_ok_part1")).append(fileNameString).append(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_ok_part2")).toString(), 
						new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_ok_title")).append(rhost.getHost().getHostName()).toString(),
						JOptionPane.INFORMATION_MESSAGE);
				}
 			}
			catch (Exception ex) {
			    Trace.warn("Unable to write to file.\n");
			    System.out.println(ex);
				ex.printStackTrace();
				return;
			}
		}
    }

    

    /**
     * This action will save the host config to a 
     * text file.
     */
    private class SaveTextFileHostAction extends AbstractAction {

        public SaveTextFileHostAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.savehost.text"));
        }

		public void actionPerformed(ActionEvent e) {

            iSCSITreeNode node = getSelectedNode();
            FullHost rhost = null;

            if (node == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Selection_Node"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
            }

			// Only type 1 nodes are accepted here, so a selection under a type 10 node ends at the
			// error below, unlike the serialized save and compare.
			while (node.getType() != 1) {
				node = (iSCSITreeNode)node.getParent();
				if (node == null) {
					break;
				}
			}
			if ((node == null) || (node.getType() != 1)) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_msg"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			rhost = (FullHost)m_NodeToObjectHash.get(node);

            if (rhost == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.Invalid_Host_Node"), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
                return;
            }

            try {
			
				String fileNameString = rhost.saveToTextFile();
				if (fileNameString != null) {
					IscsiTreeControl.instance().showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),
						new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_ok_part1")).append(fileNameString).append(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_ok_part2")).toString(), 
						new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.savefile.host_config_save_ok_title")).append(rhost.getHost().getHostName()).toString(),
						JOptionPane.INFORMATION_MESSAGE);
				}
            
 			}
			catch (Exception ex) {
			    Trace.warn("Unable to write to file.\n");
			    System.out.println(ex);
				ex.printStackTrace();
				return;
			}
		}
    }

    
    /**
     * This action will load the stored host config 
     * and compare with currently selected host if logged in.
     * Then show in a dialog.
     */
    private class CompareHostAction extends AbstractAction {
	private CompareHostDialog m_CompareHostDialog = null;

        public CompareHostAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.comparehost"));
        }
		
                
		public void actionPerformed(ActionEvent e) {
		
			String File1Name = null;
			String File2Name = null;
            iSCSITreeNode node = getSelectedNode();
            FullHost rhost = null;

            if (node == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Selection_Node"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
            }

			while ((node.getType() != 1) && (node.getType() != 10)) {
				node = (iSCSITreeNode)node.getParent();
				if (node == null) {
					break;
				}
			}
			if ((node == null) || (node.getType() != 1 && node.getType() != 10)) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_msg"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			rhost = (FullHost)m_NodeToObjectHash.get(node);
            if (rhost == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Host_Node"), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
                return;
            }

			// Start in the directory given by the configured system property.
			JFileChooser fc = new JFileChooser(System.getProperty(iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.user_home")));
			fc.setDialogTitle("Open");

			//Create a file filter and add it to the fc object
			FileFilter currentFilters[] = new FileFilter[1];	
			currentFilters[0] = new ExtensionFilter(iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.Host_Configuration_File_Type"), new String[] {iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.host_config_file_ext_lower"), iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.host_config_file_ext_upper")}); 

			// Drops filters added to the chooser earlier, then installs the host configuration
			// filter, which accepts the lower- and upper-case extension, and selects it by
			// default.
			fc.resetChoosableFileFilters();
			for (int i=0;i<currentFilters.length;i++) {
				fc.addChoosableFileFilter(currentFilters[i]);
			}
		
			fc.setFileFilter(currentFilters[0]);
				
			fc.setMultiSelectionEnabled(false);
			int ret = fc.showOpenDialog(IscsiTreeControl.instance().getMainWindow());
			if (ret != JFileChooser.APPROVE_OPTION) {
				return;
			}
			else { 
				File file = fc.getSelectedFile();
				// File selection is traced at level 900 and the file name at level 400, so they
				// appear at different trace settings.
				Trace.traceAt(900, new StringBuffer().append("getSelectedFile returns ").append(file).toString());
				try {
					//Check if the filename is valid, not a directory and readable.
					Trace.traceAt(400, new StringBuffer().append("The File Name is: ").append(file.getName()).toString());
					// Rejects a missing path, a directory, or an unreadable file before any
					// attempt to read it, and tells the user which name failed.
					if (!file.exists() || !file.isFile() || !file.canRead()) {
						Trace.warn(new StringBuffer().append(" Error: Invalid file ").append(file.getName()).toString());
						IscsiTreeControl.instance().showMessageDialogWithSyncLater(
							IscsiTreeControl.instance().getMainWindow(), 
							new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.Host_Configuration_File_Error_1")).append(file.getName()).append(iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.Host_Configuration_File_Error_2")).toString(),
							iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.Host_Configuration_File_Title"),
							JOptionPane.ERROR_MESSAGE);
						return;
					}
					else {  
						//Try to read host from serialized file.
						iProtoHost host = iHostFactory.createProtoHost(file, false);
						if (host == null) {
							return;
						}
						else {
							// File1Name is the host name stored in the chosen file, and File2Name
							// is that of the selected live host. Both go into the dialog title in
							// that order, and the dialog receives rhost first, then the loaded
							// host.
							File1Name = host.getHost().getHostName();
							File2Name = rhost.getHost().getHostName();
						
							m_CompareHostDialog = new CompareHostDialog(IscsiTreeControl.instance().getMainWindow(), 
							new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Compare_Hosts_Title_1")).append(File1Name).append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Compare_Hosts_Title_2")).append(File2Name).toString(), true, rhost, host);	
																					
							m_CompareHostDialog.setLocationRelativeTo(MainFrame.instance());
							m_CompareHostDialog.setVisible(true);	
							return;
						
						}
					}
				}
				catch (Exception ex)	{
					// Any failure while reading or comparing is only traced; the user sees no
					// dialog.
					Trace.warn(new StringBuffer().append("General file error in file ").append(fc.getSelectedFile()).append(".").toString());
					return;
				}

			}
			
 		}
	}
        
        
    /**
     * This action starts the iSCSI driver update
     * for the selected host.
     */
    private class UpdateDriverAction extends AbstractAction {

        public UpdateDriverAction() {
			super("Update iSCSI Driver");
        }
		
                
		public void actionPerformed(ActionEvent e) {
	
			String File1Name = null;
			String File2Name = null;
            iSCSITreeNode node = getSelectedNode();
            FullHost rhost = null;

            if (node == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Selection_Node"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
            }

			while ((node.getType() != 1) && (node.getType() != 10)) {
				node = (iSCSITreeNode)node.getParent();
				if (node == null) {
					break;
				}
			}
			if ((node == null) || (node.getType() != 1 && node.getType() != 10)) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_msg"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			rhost = (FullHost)m_NodeToObjectHash.get(node);
            if (rhost == null) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Invalid_Host_Node"), 
					iSCSIConstants.getExtString("iscsi.hba.comparehost.host_config_save_no_host_title"),
					JOptionPane.ERROR_MESSAGE);
                return;
            }

            try {
		// The selection checks above only decide whether the update starts; UpdateDriver is
		// constructed without the selected host.
		UpdateDriver ud = new UpdateDriver();
		ud.startDriverUpdateProcess();

                return ;
	    } catch (Exception e1) {
		e1.printStackTrace();
	    }

             
		}
	}
        

    /**
     * This is the import HBA wizard.
     */
    private class ImportHBAAction extends AbstractAction {

	private ImportWizardDialogs m_ImportWizardDialogs = null;

        public ImportHBAAction() {
            super(iSCSIConstants.getExtString("iscsi.main.menu.action.importhba"));
        }

		public void actionPerformed(ActionEvent e) {
		    // Unlike the save actions, this one shows its own message when no FullHost is
		    // selected, instead of walking the tree.
		    if (getSelectedFullHost() == null) {
			IscsiTreeControl.instance().showMessageDialogWithSyncLater(
			    IscsiTreeControl.instance().getMainWindow(), 
			    iSCSIConstants.getExtString("iscsi.import.wizard.config_error.must_have_host"),
			    iSCSIConstants.getExtString("iscsi.import.wizard.config_error.must_have_host.title"),
			    JOptionPane.ERROR_MESSAGE);
			return;
		    }
		    // Pop up dialog for wizard.
		    Host host = getSelectedFullHost().getHost();
		    m_ImportWizardDialogs = new ImportWizardDialogs(MainFrame.instance(), iSCSIConstants.getExtString("iscsi.import.wizard.dialog.title"), true, host);

	// The wizard flags are cleared only after setVisible returns, so they stay set for as long as
	// that call blocks.
	m_ImportWizardDialogs.setLocationRelativeTo(MainFrame.instance());
	m_ImportWizardDialogs.setVisible(true);
	MainFrame.instance().repaint();

	// Leave wizard mode.
	synchronized (host) {
		FullHost fHost = host.getFullHost();
	    
		fHost.setWizardModeActive(false);
		fHost.setWizardModeBlockRefresh(false);
		
		// Adds the FullHost back to the repository once wizard mode is off.
		FullHostRepository.getInstance().addFullHost(fHost);
	}

	return;
	}
    }

    // Create adapter polling option.
    private class PollingAdapterAction extends AbstractAction {

		public PollingAdapterAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.adapterpolling"));
	    }
	    
		public void actionPerformed(ActionEvent e) {
			FullHost rhost = getSelectedFullHost();
		    // With no FullHost selected the menu item silently does nothing.
		    if (rhost != null) {
				iPollingDialog pollD = new iPollingDialog(MainFrame.instance(),rhost);
				pollD.setLocationRelativeTo(MainFrame.instance());
		        pollD.setVisible(true);
			}
		}
    }

    // Create host polling option.
    private class PollingHostAction extends AbstractAction {

		public PollingHostAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.hostpolling"));
        }
		
		public void actionPerformed(ActionEvent e) {
			FullHost rhost = getSelectedFullHost();
		    // With no FullHost selected the menu item silently does nothing.
		    if (rhost != null) {
				HostPollingDialog pollD = new HostPollingDialog(MainFrame.instance(),rhost);
				pollD.setLocationRelativeTo(MainFrame.instance());
		        pollD.setVisible(true);
			}
		}
    }
}
