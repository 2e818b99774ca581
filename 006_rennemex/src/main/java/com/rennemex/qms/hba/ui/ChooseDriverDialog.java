/*
 * Presents a modal choice between downloading an adapter driver over the network and picking a
 * local driver file, then hands the choice to the DriverUpdate singleton. In check-only mode the
 * resulting file is stored in d_file for the caller, which reads getFile and isCancel after the
 * modal setVisible returns. In install mode a started update shows a modal progress pane and the
 * work continues in response(). For requests 44 and 60, response() prepares oemsetup.inf, finds
 * the new driver version, zips the extracted driver folder and asks the user to confirm on the
 * event thread. A confirmed update is posted as request 40, whose reply hides the pane and reports
 * the result. hostDisconnected closes the dialog when its host drops, through the listener
 * registered in the constructor.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.ProxySettingsDialog;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Implements the update-status callback type, ComResponse so COM replies arrive in response(), and
 * ConnectionListener for host connect and disconnect events.
 */
class ChooseDriverDialog extends JDialog implements DriverUpdateStatus, ComResponse, ConnectionListener{
	/**
	 * Network-download choice; the constructor enables it only for the adapter types it tests, and
	 * selecting it disables the file chooser button.
	 */
	private JRadioButton d_option2Button = null;

	/**
	 * Local-file choice, preselected, so the file chooser button starts enabled and the proxy
	 * checkbox starts disabled.
	 */
	private JRadioButton d_option3Button = null;

	/**
	 * Enabled only while the network choice is selected; when checked, Continue routes the
	 * download through ProxySettingsDialog.
	 */
	private JCheckBox proxySettingsCheckBox = null;

	/**
	 * Opens the file chooser, and its handler starts the install or check directly, without
	 * waiting for Continue.
	 */
	private JButton d_fileChooserButton = null;

	private JButton continueButton = null;
	private JButton cancelButton = null;
	
	private ButtonGroup d_buttonGroup = null;

	private JOptionPane d_popUpDialog = null;

	private ProxySettingsDialog proxySettingsDialog = null;

	private boolean d_keepRunning = true;
	
	private int d_driverUpdateStatus;

	/**
	 * Result handed to the caller by getFile; set by the file chooser, by the proxy runnable, or
	 * by DriverUpdate after a successful check-only run, and cleared to null when a check returns
	 * non-zero.
	 */
	private File d_file = null;

	private Adapter d_Adapter = null;

	private Host d_Host = null;
	
	private AdapterSubSystemIDs d_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();  
	
	String d_adapterDriverVersion = null;
	String d_adapterSeriesName = null;
	String d_adapterDriverIdentificationString = null;
	String d_adapterDriverUrl = null; 	
	/**
	 * Progress pane and its dialog, created only when an install call returns 0; response() hides
	 * d_DialogBox directly without a null test, so it must exist before any COM reply for this
	 * dialog arrives.
	 */
	JOptionPane d_MessageBox = null;
	JDialog d_DialogBox = null;
	
	DriverUpdate driverUpdate = DriverUpdate.getInstance();
	
	/**
	 * Reference to this dialog for the anonymous listeners and runnables, where this names the
	 * inner object instead.
	 */
	ChooseDriverDialog d_Instance = null;

	private ConnectionManager d_Connections = ConnectionManager.instance();

	/**
	 * Chooses between the check-only overloads of DriverUpdate (no callback, then read the file
	 * back) and the install overloads that report back through this dialog.
	 */
	boolean d_bCheckOnly = false;
	
	/**
	 * Set only by the Cancel button; d_file is not cleared on cancel, so callers need this flag to
	 * tell a cancelled dialog from a chosen file.
	 */
	boolean m_Cancel = false;
	

	/**
	 *  Constructor for the ChooseDriverDialog object
	 *
	 *@param  Host        The host of the adapter
	 *@param  Adapter     The adapter whose driver is updated
	 *@param  bCheckOnly  Only select and check the driver file, without installing it
	 */
	public ChooseDriverDialog(Host Host, Adapter Adapter, boolean bCheckOnly) {
		// Parenting to the main frame keeps this dialog on top of it and centres child dialogs
		// that use MainFrame.instance().
		super(MainFrame.instance());
		
		d_bCheckOnly = bCheckOnly;
		// Registration lets hostDisconnected close this dialog if its host drops while it is open.
		d_Connections.addConnectionListener(this);
        d_Instance = this;
		this.setSize(300, 250);
		
		d_Host = Host;
		d_Adapter = Adapter;
		
		// Being modal, the caller's setVisible(true) blocks until one of the handlers hides the
		// dialog, after which getFile and isCancel hold the outcome.
		setModal(true);
		setResizable(false);
		setTitle(HBAConstants.getString("select_driver"));

		Box bv = Box.createVerticalBox();

		d_buttonGroup = new ButtonGroup();
		
		d_option2Button = new JRadioButton(HBAConstants.getString("from_rennemex_website"));
		d_option3Button = new JRadioButton(HBAConstants.getString("browse"));
		d_option3Button.setSelected(true);
		
		proxySettingsCheckBox = new JCheckBox(HBAConstants.getString("specify_proxy_settings"));
		proxySettingsCheckBox.setEnabled(false);
		
		d_option2Button.setToolTipText(HBAConstants.getString("internet_driver_ttip"));
		d_option3Button.setToolTipText(HBAConstants.getString("local_driver_ttip"));
		proxySettingsCheckBox.setToolTipText(HBAConstants.getString("specify_proxy_settings_ttip"));
		
		// The two radio listeners keep the file chooser button and proxy checkbox in opposite
		// enabled states, matching the selected source.
		d_option2Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if(d_option2Button.isSelected()){
					d_fileChooserButton.setEnabled(false);
					proxySettingsCheckBox.setEnabled(true);
				}
			}
		});

		d_option3Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if(d_option3Button.isSelected()){
					d_fileChooserButton.setEnabled(true);
					proxySettingsCheckBox.setEnabled(false);
				}
			}
		});
		
		// The lookup is keyed by the adapter's subsystem device and vendor IDs and can return null
		// for an unknown pair, which leaves the website choice disabled.
		AdapterSubSystemID AdapterSubSystemID = d_AdapterSubSystemIDs.findAdapterSubSystemID(d_Adapter.getSubSystemDeviceID(), d_Adapter.getSubSystemVendorID());

		// The website option is only enabled for 8Gb and 4Gb adapters and the 23xx, 200 and 210 hardware types
		if(AdapterSubSystemID != null){
			// The hardware-type tests are substring matches against resource strings, so a type
			// such as one containing the 23xx text qualifies even if its subsystem ID is neither
			// 8G nor 4G.
			if(AdapterSubSystemID.is8GHBA() || AdapterSubSystemID.is4GHBA() || 
					( d_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1 ) || 
					( d_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200")) != -1 ) ||
					( d_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210")) != -1 ) ){
				d_option2Button.setEnabled(true);
			}else{
				d_option2Button.setEnabled(false);
			}
		}else{
			// No AdapterSubSystemID retrieved
			d_option2Button.setEnabled(false);
		}	

		/**  dialog layout  */
		Box bh1 = Box.createHorizontalBox();
		// This row holds only a strut and glue and acts as spacing above the radio buttons.
		bh1.add(Box.createHorizontalStrut(10));
		bh1.add(Box.createGlue());

		Box bh2 = Box.createHorizontalBox();
		bh2.add(Box.createHorizontalStrut(10));
		bh2.add(d_option2Button);
		bh2.add(Box.createGlue());
		
		Box bh2a = Box.createHorizontalBox();
		// The wider 40-pixel strut indents the proxy checkbox under the website choice it belongs
		// to.
		bh2a.add(Box.createHorizontalStrut(40));
		bh2a.add(proxySettingsCheckBox);
		bh2a.add(Box.createGlue());
		
		Box bh3 = Box.createHorizontalBox();
		bh3.add(Box.createHorizontalStrut(10));
		bh3.add(d_option3Button);
		bh3.add(Box.createHorizontalStrut(5));
		d_fileChooserButton = new JButton(HBAConstants.getString("[...]"));
		d_fileChooserButton.setEnabled(true);
		bh3.add(d_fileChooserButton);
		bh3.add(Box.createGlue());

		// The button group makes the two sources mutually exclusive, so exactly one of them stays
		// selected.
		d_buttonGroup.add(d_option2Button);
		d_buttonGroup.add(d_option3Button);
		bv.add(Box.createGlue());
		bv.add(bh1);
		bv.add(bh2);
		bv.add(bh2a);
		bv.add(bh3);
		bv.add(Box.createGlue());

		// The content pane's default BorderLayout accepts the string constraints "Center" and
		// "South".
		getContentPane().add(bv, "Center");

		JPanel buttonPanel = new JPanel();
		continueButton = new JButton(HBAConstants.getString("continue"));
		cancelButton = new JButton(HBAConstants.getString("cancel"));
		
		buttonPanel.add(continueButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(
					buttonPanel, "South"
				);
		// Hiding the dialog releases the caller blocked in the modal setVisible, which then sees
		// m_Cancel set.
		cancelButton.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent evt){
						setVisible(false);
						m_Cancel = true;
					}
				}
			);
		continueButton.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent evt){
						// With the local choice selected, Continue only warns; the local update is
						// started from the file chooser button instead.
						if(d_option3Button.isSelected()){
							JOptionPane.showMessageDialog(null, HBAConstants.getString("please_select_file_before_continuing"),
									HBAConstants.getString("select_file"), JOptionPane.WARNING_MESSAGE);
						}else if(d_option2Button.isSelected()){
							if(proxySettingsCheckBox.isSelected()){
								// This dialog is hidden before the proxy dialog opens, and d_file
								// is read from the runnable after the proxy dialog's setVisible
								// returns.
								setVisible(false);
								DriverUpdateRunnable runnable = new DriverUpdateRunnable(d_Host, d_Adapter, d_bCheckOnly);  
								ProxySettingsDialog dlg = new ProxySettingsDialog(runnable);
								dlg.setLocationRelativeTo(MainFrame.instance());
								dlg.setVisible(true);
								d_file = runnable.getFile();
								setVisible(false);
							}else{
								if(d_bCheckOnly == false){
									
									// Passing d_Instance makes this dialog the callback target, so
									// the COM replies for the download reach response().
									int iStatus = driverUpdate.installNetworkHBADriver(d_Instance, d_Host, d_Adapter, false);
									// Status 0 means the update has started; the modal pane then
									// blocks this handler until response() hides it.
									if(iStatus == 0){
										// Create a modal progress pane without visible buttons
										JButton button = new JButton("");
										Object[] option = {button};
										// The single option is an invisible button and closing is
										// disabled, so the user cannot dismiss the pane; only code
										// that hides d_DialogBox ends it.
										button.setVisible(false);
										d_MessageBox = new JOptionPane(HBAConstants.getString("driver_update_in_progress"),
												JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, option, option[0]);
										d_DialogBox = d_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("driver_update"));
										
										d_DialogBox.setModal(true);
										d_DialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
										d_DialogBox.setVisible(true);											
									}else if(iStatus != -4){									
										JOptionPane.showMessageDialog(MainFrame.instance(),
												"Unable to update driver.\n", "Update Driver", JOptionPane.ERROR_MESSAGE);
										setVisible(false);
									}
								}else{
									// The check-only overload takes no callback; on status 0 the
									// prepared file is fetched from DriverUpdate, otherwise d_file
									// is cleared before the dialog closes.
									int iStatus = driverUpdate.installNetworkHBADriver(d_Host, d_Adapter, true);
									if(iStatus != 0){
										d_file = null;
									}else{
										d_file = driverUpdate.getFile();
									}
									setVisible(false);
								}
							}
						}											}
				}
				
			);
		d_fileChooserButton.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent evt){
						JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));

						// Remove all currently used file extensions from the file chooser, and replace them
						// with a single instance of the FilterFileClass class.
						FileFilter filters[] = chooser.getChoosableFileFilters();
						for(int i = 0; i < filters.length; i++){
							chooser.removeChoosableFileFilter(filters[i]);
						}
						chooser.setFileFilter(new FilterFileClass());

						chooser.setMultiSelectionEnabled(false);
						// A null parent centres the chooser on the screen rather than on this
						// dialog.
						int result = chooser.showOpenDialog(null);	
						if(result == JFileChooser.APPROVE_OPTION){							
							d_file = chooser.getSelectedFile();
							// The else branch reports an error whose wording depends on whether
							// this is an install or a check.
							if(d_file != null){
								if(d_bCheckOnly == false){
									// Same install flow as the network path, but with the chosen
									// file; on an error other than -4 this dialog stays open so
									// another file can be tried.
									int iStatus = driverUpdate.installHbaDriver(d_Instance, d_Host, d_Adapter, d_file, false);
									if(iStatus == 0){						
										// Create a modal progress pane without visible buttons
										JButton button = new JButton("");
										Object[] option = {button};
										button.setVisible(false);
										d_MessageBox = new JOptionPane(HBAConstants.getString("driver_update_in_progress"),
												JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, option, option[0]);
										d_DialogBox = d_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("driver_update"));
										
										d_DialogBox.setModal(true);
										d_DialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
										d_DialogBox.setVisible(true);											
									}else if(iStatus != -4){									
										JOptionPane.showMessageDialog(MainFrame.instance(),
												"Unable to update driver.\n", "Update Driver", JOptionPane.ERROR_MESSAGE);
									}									
								}else{
									// Check-only validation of the local file: d_file ends up as
									// the file DriverUpdate returns, or null on a non-zero status,
									// and the dialog closes either way.
									int iStatus = driverUpdate.installHbaDriver(d_Host, d_Adapter, d_file, true);
									if(iStatus != 0){
										d_file = null;
									}else{
										d_file = driverUpdate.getFile();
									}
									setVisible(false);
								}
							}else{
								if(d_bCheckOnly == false){
									JOptionPane.showMessageDialog(null, HBAConstants.getString("error_installing_driver"),
											HBAConstants.getString("install_status"), JOptionPane.ERROR_MESSAGE);
								}else{
									JOptionPane.showMessageDialog(null, HBAConstants.getString("invalid_driver_file"),
											HBAConstants.getString("install_status"), JOptionPane.ERROR_MESSAGE);
								}
							}
						}
					}
				}
				
			);
		
	}
	
	/**
	 *  Gets the file attribute of the ChooseDriverDialog object
	 *
	 *@return    The file value
	 */
	public File getFile(){
		// Null when nothing was chosen or a check-only run failed; Cancel leaves any earlier value
		// in place.
		return d_file;
	}
	
	/**
	 * Returns whether the dialog was cancelled.
	 *
	 * @return true if the cancel button was pressed.
	 */
	public boolean isCancel(){
		return m_Cancel;
	}
	
	// Interface Method for Connection Listener
	public void hostConnected(Host host) {
		// Don't actually care if a host is connected...
	}
	
	// Interface Method for Connection Listener
	public void hostDisconnected(Host host) {
		// Host names are compared case-insensitively; a match hides this dialog and releases a
		// modal caller.
		if (host.getHostName().equalsIgnoreCase(d_Host.getHostName())) {
			setVisible(false);
		}								
	}		

	/**
	 * Response Interface Method (COM)
	 *
	 * @param com The completed request
	 */
	public void response(Com com) {
		// Request 40 is the driver update itself
		if(com.getRequest() == 40){
			// Any reply to request 40 hides the progress pane first, before the error code is
			// examined, so the pane closes on success and failure alike.
			d_DialogBox.setVisible(false);
		}
		// Only error-free replies that carry an output object are dispatched; anything else goes
		// to the final else, which also hides the pane.
		if ((com.getErrorCode() == 0) && com.getOutputObject() != null) {
			switch (com.getRequest()) {
				case 44:
				case 60: {
					// Kept so the runnable below can name this dialog as the target of the request
					// 40 reply.
					ChooseDriverDialog ChooseDriverDialog_fn = this;
					String curVerString = d_Adapter.getDeviceDriverVersion();
					PStatus data1 = (PStatus) com.getOutputObject();
					// The reply's status text is taken as the new driver's version; an empty text
					// falls back to the inf files below.
					String fileVersion = new String(data1.value.acStatus).trim();
					boolean b23xx = false; 
					boolean b22xx = false; 
					boolean b21xx = false; 
					boolean bfcoe = false; 
					// driverZIPName starts with a separator because it is appended to user.dir to
					// name the extracted folder, while driverPath is a relative zip name; for raw
					// host name "srv1" and a 22xx adapter they yield folder user.dir +
					// "/driver_srv1_2200" and zip "driver_srv1_2200.zip".
					String driverZIPName = System.getProperty("file.separator") + "driver_" + d_Host.getRawHostName() + "_";
					String driverPath = "driver_" + d_Host.getRawHostName() + "_";
					
					// Tests run in order and the first match wins; any type that is not 22xx, 21xx
					// or 81xx falls through to the 2300 names.
					if(d_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1){
						b22xx = true;
						driverZIPName += "2200";
						driverPath += "2200.zip";
					}else if(d_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1){
						b21xx = true;
						driverZIPName += "2100";
						driverPath += "2100.zip";
					}else if (d_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_81xx_Full")) != -1) {
						bfcoe = true;
						driverZIPName += "8100";
						driverPath += "8100.zip";
					} else {
						b23xx = true;
						driverZIPName += "2300";
						driverPath += "2300.zip";
					}

					File fcoeInfFile = new File(System.getProperty("user.dir") + driverZIPName +
							System.getProperty("file.separator") + "qlfcoe.inf");
					File newInfFile = new File(System.getProperty("user.dir")  + driverZIPName +
							System.getProperty("file.separator") + "ql2x00.inf");
					File oldInfFile = new File(System.getProperty("user.dir")  + driverZIPName + 
							System.getProperty("file.separator") + "oemsetup.inf");
					
					// ql2x00.inf is preferred over qlfcoe.inf; whichever exists is copied over
					// oemsetup.inf so the version lookup below reads one fixed name, and a failed
					// copy is only logged.
					if (newInfFile.exists()) {
						if(!copyFile(newInfFile, oldInfFile)){
							Trace.warn("Unable to copy ql2x00.inf to oemsetup.inf.");
						}
					}
					else if (fcoeInfFile.exists()) {
						if(!copyFile(fcoeInfFile, oldInfFile)) {
							Trace.warn("Unable to copy qlfcoe.inf to oemsetup.inf.");
						}
					}
					if(fileVersion == null || fileVersion.length() == 0){
						Trace.warn("Getting oemsetup file from path:  " + System.getProperty("user.dir") + driverZIPName + System.getProperty("file.separator") + "oemsetup.inf" + ".");
						fileVersion = fileGrep(System.getProperty("user.dir") + driverZIPName + System.getProperty("file.separator") + "oemsetup.inf", "DriverVer");
						
						if(fileVersion == null){
							fileVersion = fileGrep(System.getProperty("user.dir") + driverZIPName + System.getProperty("file.separator") + "ql2x00.inf", "DriverVer");
						}
						Trace.warn("Got Version:  " + fileVersion + ".");
					}
					// A final copy lets the runnable read the version.
					final String verString = fileVersion; 

					Trace.warn("The driver name is:  " + driverPath + ".");
					Trace.warn("The path is:  " + System.getProperty("user.dir") + driverZIPName + ".");
					// A failure is reported, hides the progress pane and ends the update.
					boolean compressOk = Utilities.compress_files(driverPath, System.getProperty("user.dir") + driverZIPName, false);
					if(!compressOk){
						d_DialogBox.setVisible(false);
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("driver_archive_compress_failure"),
								HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
						// Leaving the switch here means no update request is posted.
						break;
					}
					try{
						// The zip is opened relative to the working directory, the same relative
						// name compress_files was given.
						File file = new File(driverPath);
						FileInputStream filein = new FileInputStream(file);
						int iReadSize = 0;
						DriverUpdateRequest driverUpdateRequest = new DriverUpdateRequest();
						// Copies the file name character by character; a name longer than
						// acDriverName throws and lands in the catch below, which reports the
						// update as failed.
						for(int i=0; i<file.getName().toCharArray().length; i++){
							driverUpdateRequest.acDriverName[i] = file.getName().toCharArray()[i];
						}
						// A single read of up to the file's length fills driverData, and iSize
						// records the byte count actually read.
						iReadSize = filein.read(driverUpdateRequest.driverData, 0, (int )file.length());
						filein.close();
						driverUpdateRequest.iSize = iReadSize;
						driverUpdateRequest.iControl = 0;
						System.out.println("ZIP Read " + iReadSize + " bytes.");
						
						// The version check and confirmation run later on the event thread, so
						// response() returns before the user answers.
						SwingUtilities.invokeLater(new Runnable() {
						      public void run() {
					                String intVerString = verString;
					                String intCurVerString = curVerString;
					                // The Ori copies keep the unprefixed versions for
					                // isDriverVersionNewer, while the prefixed strings are only
					                // for display.
					                String OriIntVerString = intVerString;
					                String OriIntCurVerString = intCurVerString;
				                    boolean bNewStor = false;
				                    boolean bOldStor = false;
				                    
				                    // A null version skips the whole check and ends in the error
				                    // message at the bottom of this runnable.
				                    if(intVerString != null){
									    intVerString = intVerString.trim();
					        			// If on a Windows Platform then compare the driver types
					        			if(d_Host.isWindowsHost() == true) {
					        				if(SupportedVersions.isStorPortDriverVersion(true, d_Adapter.getHardwareType(), intVerString)){
					        					intVerString = HBAConstants.getString("STORport_Name") + intVerString;
					        					bNewStor = true;
					        				}else{
					        					intVerString = HBAConstants.getString("SCSIport_Name") + intVerString;
					        				}
					        				
					        				if(SupportedVersions.isStorPortDriverVersion(true, d_Adapter.getHardwareType(), curVerString)){
					        					intCurVerString = HBAConstants.getString("STORport_Name") + intCurVerString;
					        					bOldStor = true;
					        				}else{
					        					intCurVerString = HBAConstants.getString("SCSIport_Name") + intCurVerString;
					        				}
					        				
											// On a host whose OS prefix is "w2k", a new driver of
											// the STORport type is refused with an error and the
											// pane is hidden before any confirmation.
											String host_os = DriverUpdate.getInstance().getOSNamePrefix(d_Host,null);
								             
				        				    //if w2k ...
											if(host_os.equalsIgnoreCase("w2k")) {
												if(SupportedVersions.isStorPortDriverVersion(true, d_Adapter.getHardwareType(), verString)){
													d_DialogBox.setVisible(false);
													JOptionPane.showMessageDialog(MainFrame.instance(),
															HBAConstants.getString("driver_version_check_message_stor_w2k"),
														   HBAConstants.getString("driver_version_check_title"), JOptionPane.ERROR_MESSAGE);		
													return;
												}
											}
				        				} // End if windows platform	
				        				
				        				int option;
				        				// Four message variants: a change of port type adds the
				        				// type-change warning, and isDriverVersionNewer returning
				        				// true for the current and new pair adds the older-version
				        				// warning.
				        				if(bNewStor != bOldStor){
				        					if(SupportedVersions.isDriverVersionNewer(true, bNewStor, bOldStor, d_Adapter.getHardwareType(), OriIntCurVerString, OriIntVerString)) {
				    	            			option = JOptionPane.showConfirmDialog(
				    	        	                    MainFrame.instance(),
				    	        	                   HBAConstants.getString("driver_version_check_message_1") + 
				    	        	                   intVerString + ".\n" +
				    	        	                   HBAConstants.getString("driver_version_check_message_2") + 
				    	        	                   intCurVerString + ".\n\n" +
				    	        	                   HBAConstants.getString("driver_version_check_message_3") + "\n" + 
				    	        	                   HBAConstants.getString("driver_type_change_warning") + "\n" +
				    	        	                   HBAConstants.getString("driver_version_older_warning") + "\n",
				    	        	                   HBAConstants.getString("driver_version_check_title"),
				    	        	                   JOptionPane.YES_NO_OPTION,
				    	        	                   JOptionPane.QUESTION_MESSAGE);
				    	            			}else{    	        	                    
				    	        	            option = JOptionPane.showConfirmDialog(
				    	        	                    MainFrame.instance(),
				    	        	                   HBAConstants.getString("driver_version_check_message_1") + 
				    	        	                   intVerString + ".\n" +
				    	        	                   HBAConstants.getString("driver_version_check_message_2") + 
				    	        	                   intCurVerString + ".\n\n" +
				    	        	                   HBAConstants.getString("driver_version_check_message_3") + "\n" + 
				    	        	                   HBAConstants.getString("driver_type_change_warning") + "\n",
				    	        	                   HBAConstants.getString("driver_version_check_title"),
				    	        	                   JOptionPane.YES_NO_OPTION,
				    	        	                   JOptionPane.QUESTION_MESSAGE);
				    	            		
				    	            		}
				        				}else{
				        					if(SupportedVersions.isDriverVersionNewer(true, bNewStor, bOldStor, d_Adapter.getHardwareType(), OriIntCurVerString, OriIntVerString)) {
				        						option = JOptionPane.showConfirmDialog(
				    	        	                    MainFrame.instance(),
					        	                   HBAConstants.getString("driver_version_check_message_1") + 
					        	                   intVerString + ".\n" +
					        	                   HBAConstants.getString("driver_version_check_message_2") + 
					        	                   intCurVerString + ".\n\n" +
					        	                   HBAConstants.getString("driver_version_check_message_3") + "\n" + 
				    	        	               HBAConstants.getString("driver_version_older_warning"),
				    	        	                   HBAConstants.getString("driver_version_check_title"),
				    	        	                   JOptionPane.YES_NO_OPTION,
				    	        	                   JOptionPane.QUESTION_MESSAGE);	
				        					}else{
					    	        	            option = JOptionPane.showConfirmDialog(
					    	        	                    MainFrame.instance(),
					        	                   HBAConstants.getString("driver_version_check_message_1") + 
					        	                   intVerString + ".\n" +
					        	                   HBAConstants.getString("driver_version_check_message_2") + 
					        	                   intCurVerString + ".\n\n" +
					        	                   HBAConstants.getString("driver_version_check_message_3"),
					        	                   HBAConstants.getString("driver_version_check_title"),
					        	                   JOptionPane.YES_NO_OPTION,
					        	                   JOptionPane.QUESTION_MESSAGE);
				        					}
				        				}
										// No, Cancel or closing the dialog hides the progress
										// pane. Only Yes posts the update.
										if(option == JOptionPane.NO_OPTION || option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION){
											d_DialogBox.setVisible(false);
										}else{	
											// The request names this dialog as its response
											// target, so its reply comes back into response() as
											// case 40.
											Com comRequest = new Com(ChooseDriverDialog_fn,
													40,
													3,
													driverUpdateRequest,
													0
												);
							
											// With no stored security context the request's
											// security object is handed to a PasswordDialog;
											// otherwise the host's context is copied into the
											// request, and both happen before postRequest.
											PasswordDialog dlg = null;
											if(d_Host.getSecurityContext()==null) {   
												dlg = new PasswordDialog(d_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, driverUpdateRequest.security);
												dlg.setLocationRelativeTo(MainFrame.instance());
												dlg.setVisible(true);
											}else {
												driverUpdateRequest.security = d_Host.getSecurityContext();
											}      
											// Posting is the last step; the progress pane stays up
											// until the case 40 reply hides it.
											d_Host.getCOM().postRequest(comRequest);
										}
				                    }else{
										d_DialogBox.setVisible(false);
										JOptionPane.showMessageDialog(MainFrame.instance(),
												HBAConstants.getString("unable_to_get_version_from_sys_file"),
												HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
				                    }
						      }
						});						
					}catch(Exception ex) {
						d_DialogBox.setVisible(false);
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("unable_to_update_driver"),
								HBAConstants.getString("driver_update_title"),
								JOptionPane.ERROR_MESSAGE);
					}
					break;
				} 
				case 40: {				
					PStatus data = (PStatus) com.getOutputObject();
					
					if(data.value != null){
						// The full acStatus array is turned into text and trimmed only for
						// display, so the phrase tests below see the untrimmed text.
						final String responseString = new String(data.value.acStatus);
						
						if (ComUtil.isGoodStatus(data.value)) {
							Trace.traceAt(Trace.LEVEL_COM, "Driver Update Complete, message:  " + data.value.acStatus + ".");
							// A good status shows a message only if the text contains one of the
							// three phrases; otherwise nothing is shown and this dialog stays
							// open.
							if((responseString.indexOf("reboot not needed") != -1) || (responseString.indexOf("reboot needed") != -1) ||
									(responseString.indexOf("check console") != -1)){
								SwingUtilities.invokeLater(new Runnable() {
								      public void run() {
								    	  JOptionPane.showMessageDialog(MainFrame.instance(), responseString.trim(),
								    			  "Update Driver", JOptionPane.INFORMATION_MESSAGE);
								    	  // Hiding the dialog releases the caller blocked in its
								    	  // modal setVisible.
								    	  d_Instance.setVisible(false); 
								      }
								});						
							
							}
						} else {
							// Clearing the stored context makes the next update attempt prompt
							// through PasswordDialog again.
							if (data.value.iStatus == -3) {
								//your password has been reset by your administrator, you have been logged out
								d_Host.setSecurityContext(null);
							}
							
							SwingUtilities.invokeLater(new Runnable() {
							      public void run() {
										JOptionPane.showMessageDialog(MainFrame.instance(),
												HBAConstants.getString("unable_to_update_driver") + responseString.trim(),
												HBAConstants.getString("driver_update_title"),
												JOptionPane.ERROR_MESSAGE);
							      }
							});						
							
							Trace.warn("Com request " + com.getRequest() + " Failed.");
						}
					}else{
						{
							// The reply carried an output object but no status value, so only a
							// warning is logged.
							Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
						}
					}
					break;
				}
				// Other request IDs that arrive error-free with output are logged and ignored.
				default: {
					Trace.warn("Unhandled Com Response!");
					break;
				}
			}
		} else {
			// On an error code or a missing output object the pane is hidden and each applicable
			// cause is logged, so both warnings can appear.
			d_DialogBox.setVisible(false);
			if (com.getErrorCode() != 0) {
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			}
			if (com.getOutputObject() == null) {
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}
		}
	}
	
	
	/**
	 *  This function shall copy from src to dest file...
	 *
	 *@param  src   The source file
	 *@param  dest  The destination file
	 *@return       false if the copy failed
	 */
	public boolean copyFile(File src, File dest) {
		// Returns false only on an exception or when the destination stays unwritable; a missing,
		// unreadable or directory source skips the copy but still returns true.
		boolean bStatus = true;
		System.out.println("Trying to copy src file:  " + src.toString() + ", to dest file:  " + dest.toString() +".");
		if((src.exists() == true) && (src.canRead() == true) && (src.isDirectory() == false)){
			try {
					System.out.println("Copying new file no matter what.");
					// createNewFile makes the file if it is absent; an existing destination is
					// kept and then truncated by the FileOutputStream.
					dest.createNewFile();
					if(dest.canWrite() == true) {
						FileInputStream fis  = new FileInputStream(src);
						FileOutputStream fos = new FileOutputStream(dest);
						BufferedInputStream bis  = new BufferedInputStream(fis);
						BufferedOutputStream bos = new BufferedOutputStream(fos);

						byte[] buffer = new byte[512];
						int iSize = 0;
						int iActReadSize = 0;
						int iLocation = 0;
						// Copies in chunks of at most 512 bytes until available() reports none
						// left; a 1300-byte file goes across as 512, 512 and 276 bytes.
						while (bis.available() > 0) {
							iSize = bis.available();
							if(iSize > 512){
								iSize = 512;
							}
							System.out.println("The read and write buffer size is:  " + iSize + ".");
							System.out.println("The file location is:  " + iLocation + ".");
							iActReadSize = bis.read(buffer, 0, iSize);
							bos.write(buffer, 0, iActReadSize);
							iLocation += iActReadSize;
						}

						// Giving the copy the source's timestamp; a failure is only logged.
						if(dest.setLastModified(src.lastModified()) != true){
							System.out.println("Unable to modify last modified date on file:  " + dest + ".");
						}

						bis.close();
						bos.close();
						fos.close();
						fis.close();
					}else{
						System.out.println("trying to make file:  " + dest + " writable.");
						// Runs the attrib -r command on the path to clear a read-only attribute,
						// then checks writability again.
						Utilities.run("attrib -r " + dest.getAbsoluteFile());

						if(dest.canWrite() == false){
							System.out.println("The destination file:  " + dest + " is not writable.");
							return false;
						}else{
							// Same chunked copy as the writable branch, used once the attribute
							// has been cleared.
							FileInputStream fis  = new FileInputStream(src);
							FileOutputStream fos = new FileOutputStream(dest);
							BufferedInputStream bis  = new BufferedInputStream(fis);
							BufferedOutputStream bos = new BufferedOutputStream(fos);

							byte[] buffer = new byte[512];
							int iSize = 0;
							int iActReadSize = 0;
							int iLocation = 0;
							while (bis.available() > 0) {
								iSize = bis.available();
								if(iSize > 512){
									iSize = 512;
								}
								System.out.println("The read and write buffer size is:  " + iSize + ".");
								System.out.println("The file location is:  " + iLocation + ".");
								iActReadSize = bis.read(buffer, 0, iSize);
								bos.write(buffer, 0, iActReadSize);
								iLocation += iActReadSize;
							}

							dest.setLastModified(src.lastModified());

							bis.close();
							bos.close();
							fos.close();
							fis.close();
						}
					}
				
			}catch (Exception ex) {
				// Any I/O failure during the copy returns false, which the caller only logs.
				System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + ".");
				return false;
			}			
		}else{
			System.out.println("The source des not exist, or we can't read the source, or the source is a directory.");
		}
		System.out.println("Returning status:  " + bStatus + " from CopyFile.");
		return bStatus;
	}


	/**
	 * This method shall parse the specified file for the value following the given key.
	 *
	 * @param path The file to search
	 * @param look The key to look for
	 * @return The value, or null if it was not found
	 */
	public String fileGrep(String path, String look) {
		// Returns null when the file is missing or unreadable, when the key is absent, or when
		// parsing throws.
		String valueString = null;
		FileInputStream fs = null;
		BufferedInputStream bfs = null;
		File file = new File(path);
		if (file.exists() && file.canRead()) {
			try {
				fs = new FileInputStream(file);
				bfs = new BufferedInputStream(fs);
				int iSize = 0;
				int iActReadSize = 0;
				int iLocation = 0;
				// The buffer is sized to the whole file, and the loop fills it at increasing
				// offsets while available() reports bytes.
				byte[] buffer = new byte[(int) file.length()];

				while ((iSize = bfs.available()) > 0) {
					iActReadSize = bfs.read(buffer, iLocation, iSize);
					iLocation += iActReadSize;
				}
				
				if(bfs != null){
					bfs.close();
				}
				if(fs != null){
					fs.close();
				}
				bfs = null;
				fs = null;
				
				// The bytes are decoded with the platform default charset before searching.
				String search = new String(buffer);
				int iIndex = 0;
				// Tries "key=" first and then "key = ", so "DriverVer = a,9.1" is still found
				// through the second form.
				if(((iIndex = search.indexOf(look + "=")) == -1) &&
				   ((iIndex = search.indexOf(look + " = ")) == -1)){
					Trace.warn("Unable to find Sting:  " + look + " in string:  " + search + ".");
					return null;
				}else{
					String delims  = ",\n";
					String versionString = search.substring(iIndex);
					String token1 = null;
					StringTokenizer st = new StringTokenizer(versionString, delims);
					// The first token runs from the key to the first comma or newline; the second,
					// up to the next comma or newline, is the value, and a missing second token
					// throws and yields null.
					token1 = st.nextToken(delims);  // The key and the text up to the first comma
					token1 = st.nextToken(delims);  // The value after the first comma
					valueString = token1; 
				}
			}catch (Exception ex) {
				// The catch closes whichever streams were opened, logging instead of throwing if
				// closing fails.
				Trace.warn("Unable to process file:  " + file + ".  Exception:  " + ex.toString() + ".");
				try{
					if(bfs != null){
						bfs.close();
					}
					if(fs != null){
						fs.close();
					}
					bfs = null;
					fs = null;
				} catch (Exception exc) {
					Trace.warn("Unable to close input streams.  Exception:  " + exc.toString() + ".");
					bfs = null;
					fs = null;
				}
			}
		}
		// Holds the parsed value only when the key was found and a second token existed.
		return valueString;
	}

}
