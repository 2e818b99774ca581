package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/******************************************************************************/
/******************************************************************************/
public class LoadHostFileAction extends AbstractAction
   {
	
	/**
	 * The label comes from the HBAConstants resource key, not from a literal string.
	 */
	public LoadHostFileAction()
	   {
		super(HBAConstants.getString("Load_From_File_Title"));
			
	   }	   
			
	/**
	 * Asks for one host configuration file and rebuilds a host node from it. Every failure path
	 * returns quietly after a log line or a popup.
	 */
	public void actionPerformed(ActionEvent e)
	   {
			
		//
		// Let the user pick a host configuration file
		//
		JFileChooser fc = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
		// The starting folder is the system property whose name is held in the "user_home"
		// resource string.
		fc.setDialogTitle(HBAConstants.getString("Open"));
		
		// Create a File Filter for host configuration files
		FileFilter[] fileFilters_ = {new ExtensionFilter(HBAConstants.getString("Host_Configuration_File_Type"),
				   	new String[] {
				   					HBAConstants.getString("host_config_file_ext_lower"),
				   					HBAConstants.getString("host_config_file_ext_upper")
								 }
			 	 ) };
				
		/******* Set up file filters *******/
		// Add the file filters
		fc.resetChoosableFileFilters();
		// resetChoosableFileFilters leaves only the accept-all filter, so the user sees that
		// filter plus the host configuration filter.
		for (int i = 0; i < fileFilters_.length ; i ++)
			fc.addChoosableFileFilter( fileFilters_ [ i ]);
				
		// Set the default file filter
		fc.setFileFilter(fileFilters_[0]);
		
		// Configure
		fc.setMultiSelectionEnabled(false);
		// The dialog blocks until the user approves or cancels. On cancel nothing further happens.
		int returnVal = fc.showOpenDialog(MainFrame.instance());
		
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
							
			Trace.traceAt(900,"getSelectedFile returns "+file);
			
			try
				{
	
					Trace.traceAt(400,"The File Name is: "+file.getName());
					// Missing files, directories and unreadable files are all turned away here,
					// before HostFactory is called.
					if(!file.exists() || !file.isFile() || !file.canRead())
					{
						Trace.warn(" Error: Invalid file "+file.getName());
						
						// open an error popup
						JOptionPane.showMessageDialog(MainFrame.instance(),
										HBAConstants.getString("Load_From_File_Invalid_File")+file.getName()+
										HBAConstants.getString("Load_From_File_Does_Not_Exist_Read_Access"),
										HBAConstants.getString("Load_From_File_Invalid_File_Title"),
										JOptionPane.ERROR_MESSAGE);
						return;
					}	

					//
					// proceed to create the host node
					//
					ProtoHost fileHost = HostFactory.createProtoHost(file,true);
					// A null host gets no popup from this method, and nothing is logged here.
					if (fileHost == null)
					{
						return;
					}			

					//
					// Alert the user of successful reconstruction of this host
					//
					JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("Load_From_File_Complete")+fileHost.getHostName()+
								HBAConstants.getString("Load_From_File_Re_Create")+file.getName()+HBAConstants.getString("Period"),
								HBAConstants.getString("Load_From_File_Complete_Title"),
								JOptionPane.INFORMATION_MESSAGE);
					return;
			}
			catch(Exception ex)
			{
					// Any exception from the checks, the factory or the popups is logged with its
					// details, and the user gets an error dialog for it.
					Trace.warn("General file error in file "
						+ fc.getSelectedFile() + ": " + ex);
					JOptionPane.showMessageDialog(MainFrame.instance(),
									HBAConstants.getString("Load_From_File_Invalid_File")+file.getName()+
									": "+ex,
									HBAConstants.getString("Load_From_File_Invalid_File_Title"),
									JOptionPane.ERROR_MESSAGE);
					return;
			}				
								
		}
						
		
	
	} // end of actionPerformed

}
/******************************************************************************/
/******************************************************************************/
