/*
 * A modal Swing dialog that lets the user install a new driver on one adapter of one host, either
 * from the website option or from a local file picked in a file chooser. Both routes call
 * DriverUpdate with this dialog as the callback, then block behind an "in progress" box that only
 * response() can hide. When a request-44 reply brings the new driver version, response() collects
 * the version, zips the local driver directory into a DriverUpdateRequest and asks the user to
 * confirm. After a password prompt it posts request 40, and the request-40 reply reports the
 * outcome. The dialog also closes itself when its host disconnects.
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
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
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
 * Implementing ComResponse makes response() the target for Com replies, and implementing
 * ConnectionListener lets hostDisconnected() close the dialog.
 */
class ChooseDriverDialog extends JDialog implements DriverUpdateStatus, ComResponse, ConnectionListener
{
	private JRadioButton option2Button		= null;
	private JRadioButton option3Button		= null;	
	private JCheckBox proxySettingsCheckBox	= null;
	private JButton fileChooserButton		= null;
	private JButton continueButton			= null;
	private JButton cancelButton			= null;      
	private ButtonGroup buttonGroup			= null;	
	private JOptionPane popUpDialog			= null;
	private ProxySettingsDialog proxySettingsDialog = null;
	
	private boolean m_keepRunning			= true;
	
	private int m_driverUpdateStatus;
	/**
	 * The file last approved in the chooser; it is handed to installHbaDriver.
	 */
	private File m_file						= null;
	
	private Adapter m_Adapter				= null;
	
	private Host m_Host						= null;

	/**
	 * A shared lookup table, used only in the constructor to decide whether the website option is
	 * enabled.
	 */
	private AdapterSubSystemIDs	m_AdapterSubSystemIDs	= AdapterSubSystemIDs.instance();
	
	String m_adapterDriverVersion			= null;
	String m_adapterSeriesName				= null;
	String m_adapterDriverIdentificationString	= null;
	String m_adapterDriverUrl				= null;
	
	/**
	 * The in-progress message box and its dialog are created by the Continue and file chooser
	 * handlers and hidden by response(), so they must exist before a reply arrives.
	 */
	JOptionPane m_MessageBox				= null;
	JDialog m_DialogBox						= null;

	/**
	 * A shared instance that starts both the network and the local-file installs.
	 */
	DriverUpdate driverUpdate				= DriverUpdate.getInstance();
	
	/**
	 * Holds this dialog so the anonymous listeners and Runnables can pass it as the callback
	 * target, because inside them "this" means the listener.
	 */
	ChooseDriverDialog m_Instance			= null;
	
	/**
	 * A shared connection manager; the constructor registers this dialog with it.
	 */
	private ConnectionManager m_Connections = ConnectionManager.instance();
  	
  	public ChooseDriverDialog(Host host, Adapter adapter)
	{
	  	super(MainFrame.instance());
        
		// The dialog is registered for every host's connection events, so hostDisconnected() has
		// to filter by host name.
		m_Connections.addConnectionListener(this);
		m_Instance = this;
	  	
	  	setSize(300, 250);
	  
	  	m_Host		= host;
	  	m_Adapter	= adapter;
	  	
		// Being modal, the caller's setVisible(true) blocks until Cancel, a host disconnect or a
		// finished update hides the dialog.
		setModal(true); 	
		setResizable(false);
	
		setTitle(HBAConstants.getString("select_driver"));
			
		Box bv = Box.createVerticalBox();
		
		buttonGroup 			= new ButtonGroup();  

		option2Button			= new JRadioButton(HBAConstants.getString("from_rennemex_website"));
		option3Button			= new JRadioButton(HBAConstants.getString("browse"));
		// The local-file option starts selected, which matches the chooser button starting enabled
		// and the proxy box starting disabled.
		option3Button.setSelected(true);
		
		proxySettingsCheckBox	= new JCheckBox(HBAConstants.getString("specify_proxy_settings"));
		// The proxy box only applies to the website option, so it starts disabled together with
		// that option being unselected.
		proxySettingsCheckBox.setEnabled(false);

		// set the tool tips for the controls.
		option2Button.setToolTipText(HBAConstants.getString("internet_driver_ttip"));
		option3Button.setToolTipText(HBAConstants.getString("local_driver_ttip"));
		proxySettingsCheckBox.setToolTipText(HBAConstants.getString("specify_proxy_settings_ttip"));
		
		// Choosing the website option disables the chooser button and enables the proxy box; the
		// next listener reverses both.
		option2Button.addActionListener(new ActionListener()
		{     
		  	public void actionPerformed(ActionEvent evt)
			{    
				if (option2Button.isSelected())
				{
					fileChooserButton.setEnabled(false);
					proxySettingsCheckBox.setEnabled(true);
				}
			}      
	  	});
		
		option3Button.addActionListener(new ActionListener() 
		{      
			public void actionPerformed(ActionEvent evt)
	        {     
				if (option3Button.isSelected())
				{
					fileChooserButton.setEnabled(true);
					proxySettingsCheckBox.setEnabled(false);
				}
			}      
	  	}); 
		
		// Returns null for an unknown device and vendor pair, and that disables the website option
		// below.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
		
        if (adapterSubSystemID != null)
        {
            // The website option is enabled only for a known adapter that is either 4G or has a
            // hardware type containing one of three localized type strings. For example, a known
            // non-4G adapter whose type contains the 23xx string is enabled, while any unknown
            // adapter is disabled.
            if (adapterSubSystemID.is4GHBA() || (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1) || (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200")) != -1) || (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210")) != -1)) 
            {
                option2Button.setEnabled(true);
            }
    		else
    		{
    			option2Button.setEnabled(false);
    		}
        }
		else
		{
			option2Button.setEnabled(false);
		}

		// This row holds only a strut and glue, so it acts as a spacer above the two radio rows.
		Box bh1 = Box.createHorizontalBox();
		bh1.add(Box.createHorizontalStrut(10));  
		bh1.add(Box.createGlue());        
		      
		Box bh2 = Box.createHorizontalBox();
		bh2.add(Box.createHorizontalStrut(10));  
		bh2.add(option2Button);      
		bh2.add(Box.createGlue());      

		// The 40-pixel strut indents the proxy box under the website option, against the 10-pixel
		// strut of the radio rows.
		Box bh2a = Box.createHorizontalBox();
		bh2a.add(Box.createHorizontalStrut(40));
		bh2a.add(proxySettingsCheckBox);
		bh2a.add(Box.createGlue());
		
		Box bh3 = Box.createHorizontalBox();
		bh3.add(Box.createHorizontalStrut(10));  
		bh3.add(option3Button);      
		bh3.add(Box.createHorizontalStrut(5));  
		fileChooserButton = new JButton(HBAConstants.getString("[...]"));
		fileChooserButton.setEnabled(true);
		bh3.add(fileChooserButton);
		bh3.add(Box.createGlue());      

		// The group keeps exactly one of the two sources selected.
		buttonGroup.add(option2Button);      
		buttonGroup.add(option3Button);     

		bv.add(Box.createGlue());      
		bv.add(bh1);      
		bv.add(bh2);      
		bv.add(bh2a);
		bv.add(bh3);      
		bv.add(Box.createGlue());      

		getContentPane().add(bv, BorderLayout.CENTER);
		  
		JPanel p2 = new JPanel();      

		continueButton = new JButton(HBAConstants.getString("continue"));
		cancelButton = new JButton(HBAConstants.getString("cancel"));

		p2.add(continueButton);
		p2.add(cancelButton);

		getContentPane().add(p2, BorderLayout.SOUTH);
		
		cancelButton.addActionListener(new ActionListener()
		{      
			public void actionPerformed(ActionEvent evt)
	        {
				// Only hides the dialog, which ends the caller's modal wait; the dialog is not
				// disposed.
				setVisible(false);
			}  
		});

		continueButton.addActionListener(new ActionListener()
		{      
			public void actionPerformed(ActionEvent evt)
	        {
				// With the local-file option, Continue only warns, because a local install starts
				// from the chooser button itself.
				if (option3Button.isSelected())
				{
					JOptionPane.showMessageDialog(null, HBAConstants.getString("please_select_file_before_continuing"), HBAConstants.getString("select_file"), JOptionPane.WARNING_MESSAGE);
				}
				else if (option2Button.isSelected())
				{
					if (proxySettingsCheckBox.isSelected())
					{
						// The proxy route hides this dialog and hands the rest of the flow to
						// ProxySettingsDialog.
						setVisible(false);
						ProxySettingsDialog dlg = new ProxySettingsDialog(m_Host, m_Adapter);
						dlg.setLocationRelativeTo(MainFrame.instance());
						dlg.setVisible(true);
					}
					else
					{
						// This dialog is passed as the callback, so the install's replies reach
						// response().
						int iStatus = driverUpdate.installNetworkHBADriver(m_Instance, m_Host, m_Adapter);
						
						// A status of 0 means the install was started, so the blocking progress
						// box is shown.
						if (iStatus == 0)
						{
		                    // The only option button is invisible, and DO_NOTHING_ON_CLOSE ignores
		                    // the close box. The progress box therefore stays up until response()
		                    // hides m_DialogBox, and setVisible(true) blocks this handler until
		                    // then.
		                    JButton button = new JButton("");
		                    Object[] option = {button};
		                    
		    				button.setVisible(false);

		                    m_MessageBox = new JOptionPane(HBAConstants.getString("driver_update_in_progress"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, option, option[0]);

		                    m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("driver_update"));
							m_DialogBox.setModal(true);
							m_DialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		                    m_DialogBox.setVisible(true);
						}
		    			else if (iStatus != -4)
		    			{
		    				// Any nonzero status other than -4 shows an error and closes this
		    				// dialog. A status of -4 shows nothing and leaves the dialog open.
		    				JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to update driver.\n", "Update Driver", JOptionPane.ERROR_MESSAGE);
		    				setVisible(false);
		    			}
					}
				}
			}
		});
		
		fileChooserButton.addActionListener(new ActionListener() 
		{      
			public void actionPerformed(ActionEvent evt)
	        {
				// Pop-up the file chooser and install the driver.
				JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
				
				//	remove filters from previous.
				FileFilter[] fileFilters = chooser.getChoosableFileFilters(); 
				
				for (int i = 0; i < fileFilters.length; i++) 
				{
					// All filters are removed, including the accept-all filter, so FilterFileClass
					// is the only one the user can pick.
					chooser.removeChoosableFileFilter(fileFilters[i]);
				}
				
				//	Get a new one.
				chooser.setFileFilter(new FilterFileClass());				
				chooser.setMultiSelectionEnabled(false);
												
				//	Allow the user to choose the driver.
				int result = chooser.showOpenDialog(null);
						
				if (result == JFileChooser.APPROVE_OPTION)
				{
					m_file = chooser.getSelectedFile();
					        						        				
					if (m_file != null)
				    {
		                // Follows the same flow as the network route: 0 shows the blocking
		                // progress box, -4 shows nothing, and any other status shows an error.
		                int iStatus = driverUpdate.installHbaDriver(m_Instance, m_Host, m_Adapter, m_file);
		                
		    			if (iStatus == 0)
		    			{
		                    JButton button = new JButton("");
		                    Object[] option = {button};
		                    
		    				button.setVisible(false);

		                    m_MessageBox = new JOptionPane(HBAConstants.getString("driver_update_in_progress"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, option, option[0]);

		                    m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("driver_update"));
		    				
							m_DialogBox.setModal(true);
							m_DialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		                    m_DialogBox.setVisible(true);
		    			}
		    			else if (iStatus != -4)
		    			{
		    				// Unlike the network route, a failure here leaves this dialog open so
		    				// another file can be tried.
		    				JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to update driver.\n", "Update Driver", JOptionPane.ERROR_MESSAGE);
		    			}
				    }
				    else
				    {
						JOptionPane.showMessageDialog(null, HBAConstants.getString("error_installing_driver"), HBAConstants.getString("install_status"), JOptionPane.ERROR_MESSAGE);
				    }
				}
			}
		});
  	}
  
  	public void hostConnected(Host host)
	{
  	}
  	
  	public void hostDisconnected(Host host)
	{
  		// Host names are compared case-insensitively, so "SERVER1" matches "server1". Only a
  		// disconnect of this dialog's own host closes it.
  		if (host.getHostName().equalsIgnoreCase(m_Host.getHostName()) == true)
  		{
  			this.setVisible(false);
  		}
  	}
	
	public void response(Com com)
	{
		// Request 40 is the driver update request.
		if (com.getRequest() == 40)
		{
			// A request-40 reply closes the progress box whatever its error code, before any
			// result is shown.
			m_DialogBox.setVisible(false);
		}
		
		// The result is handled only when the error code is 0 and a payload exists; every other
		// reply goes to the logging branch below.
		if ((com.getErrorCode() == 0) && (com.getOutputObject() != null))
		{
			switch (com.getRequest())
			{
				// Reply carrying the version of the driver to install.
				case	44: {
						// Captured so the Runnable below can name this dialog as the target of the
						// request-40 Com.
						ChooseDriverDialog chooseDriverDialog = this;
						// The installed version is read now, so it can be compared with the new
						// one inside the Runnable.
						final String curVerString = m_Adapter.getDeviceDriverVersion();
						// The reply's status characters become the new version string; an empty
						// result triggers the .inf fallback.
						final String verString	= new String(((PStatus)com.getOutputObject()).value.acStatus).trim();
						
						// Copy ql2x00.inf to oemsetup.inf.
				    	if (!copyFile(new File(System.getProperty("user.dir") + "\\driver\\ql2x00.inf"), new File(System.getProperty("user.dir") + "\\driver\\oemsetup.inf")))
				    	{
				    		// A failed copy is only logged, because the lookup below falls back to
				    		// ql2x00.inf when oemsetup.inf yields nothing.
				    		Trace.warn("Unable to copy ql2x00.inf to oemsetup.inf.");
				    	}
						
						String fileVersion		= verString;
						
		  				if ((fileVersion == null) || (fileVersion.length() == 0))
		  				{
		  					Trace.warn("Getting oemsetup file from path:  " + System.getProperty("user.dir") + "\\driver\\oemsetup.inf" + ".");
		  					
		  					// An empty reply is replaced by the DriverVer value from oemsetup.inf,
		  					// then from ql2x00.inf. It may still be null, and the Runnable then
		  					// reports that no version was found.
		  					fileVersion = fileGrep(System.getProperty("user.dir") + "\\driver\\oemsetup.inf", "DriverVer");
		  					
		  					if (fileVersion == null)
		  					{
		  						fileVersion = fileGrep(System.getProperty("user.dir") + "\\driver\\ql2x00.inf", "DriverVer");
		  					}

			  				Trace.warn("Got Version:  " + fileVersion + ".");
		  				}
						
                    	final String verString2	= fileVersion;
		  				
		  				// Zips the local driver directory into driver.zip in the working
		  				// directory, which is the same relative path read just below. On failure
		  				// the progress box is closed and the update stops.
		  				boolean compressOk = Utilities.compress_files("driver.zip", System.getProperty("user.dir") + "\\driver", false);
	                            	
		  				if (compressOk == false)
		  				{
		  	    			m_DialogBox.setVisible(false);
		            		JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("driver_archive_compress_failure"), HBAConstants.getString("driver_update_title"),  JOptionPane.ERROR_MESSAGE);
		            		break;
		  				}

		  				try
		  				{
		  	            	File file = new File("driver.zip");
		  	            	FileInputStream stream = new FileInputStream(file);
	  					
		  					int iReadSize = 0;
	  					
		  					DriverUpdateRequest driverUpdateRequest = new DriverUpdateRequest();
	  	            	
		  					// The name is copied one character at a time, so acDriverName must
		  					// hold at least as many characters as "driver.zip".
		  					for (int i = 0; i < file.getName().toCharArray().length; i++)
		  					{
		  						driverUpdateRequest.acDriverName[i] = file.getName().toCharArray()[i];
		  					}
	  					
		  					// The whole zip is read with a single read call into driverData, which
		  					// must hold at least the file's length. iSize records the count that
		  					// call returned.
		  					iReadSize = stream.read(driverUpdateRequest.driverData, 0, (int)file.length());
		  					stream.close();
	
		  					driverUpdateRequest.iSize = iReadSize;
		  					driverUpdateRequest.iControl = 0;
	
		  					System.out.println("ZIP Read " + iReadSize + " bytes.");
	
		  					// The version check and its prompts run on the event thread through
		  					// invokeLater.
		  					SwingUtilities.invokeLater(new Runnable()
		  					{
		  						public void run()
		  						{
						        	String	intVerString	= verString2;
						        	String	intCurVerString	= curVerString;
						        	boolean	bNewStor		= false;
						        	boolean	bOldStor		= false;
		  			
		                			if (intVerString != null)
		                			{
		                				// Trimming here also removes a trailing carriage return
		                				// that fileGrep can leave on a version taken from a file
		                				// with CRLF line endings.
		                				intVerString = intVerString.trim();
	
							        	// Only for Microsoft hosts are both versions prefixed with
							        	// the STORport or SCSIport name, and the two flags record
							        	// each driver's class. For example, a STORport new driver
							        	// over a SCSIport current one sets bNewStor true and
							        	// bOldStor false, which adds the type-change warning
							        	// below.
							        	if (m_Host.getOSType().indexOf("Microsoft") != -1)
							        	{
							        		if (	true ==
												SupportedVersions.isStorPortDriverVersion(
													true,
													m_Adapter.getHardwareType(), 
													intVerString
												)
											)
							        		{
							        			intVerString = HBAConstants.getString("STORport_Name") + intVerString;
							        			bNewStor = true;
							        		}
							        		else
							        		{
							        			intVerString = HBAConstants.getString("SCSIport_Name") + intVerString;
							        		}
							        		
											if (	true ==
												SupportedVersions.isStorPortDriverVersion(
													true,
													m_Adapter.getHardwareType(),
													curVerString 
												)
											)
											{
												intCurVerString = HBAConstants.getString("STORport_Name") + intCurVerString;
												bOldStor = true;
											}
											else
											{
												intCurVerString = HBAConstants.getString("SCSIport_Name") + intCurVerString;
											}											
										
											// On a host whose OS prefix is "w2k", a STORport
											// driver is refused: the progress box closes and
											// nothing is sent.
											if (	true ==
												DriverUpdate.getInstance().getOSNamePrefix(m_Host, null).equalsIgnoreCase("w2k")
												&& true ==
												SupportedVersions.isStorPortDriverVersion(
													true,
													m_Adapter.getHardwareType(),
													verString2
												)
											)
											{
							  	    			m_DialogBox.setVisible(false);
							            		JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("driver_version_check_message_stor_w2k"), HBAConstants.getString("driver_version_check_title"),  JOptionPane.ERROR_MESSAGE);
							            		return;
											}
							        	}
	                			
		                            	int	option;
		                            	
		                            	// The two prompts differ only in the extra
		                            	// driver-type-change warning, which is added when the old
		                            	// and new drivers are of different classes.
		                            	if (bNewStor != bOldStor)
		                            	{
		                            		option = JOptionPane.showConfirmDialog(MainFrame.instance(), HBAConstants.getString("driver_version_check_message_1") + intVerString + ".\n" +
		                                                                                                	HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n" +
		                                                                                                	HBAConstants.getString("driver_version_check_message_3") + "\n" +
		                                                                                                	HBAConstants.getString("driver_type_change_warning") + "\n", HBAConstants.getString("driver_version_check_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		                            	}
		                            	else
		                            	{
		                            		option = JOptionPane.showConfirmDialog(MainFrame.instance(), HBAConstants.getString("driver_version_check_message_1") + intVerString + ".\n" +
		                                                                                                	HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n" +
		                                                                                                	HBAConstants.getString("driver_version_check_message_3"), HBAConstants.getString("driver_version_check_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		                            	}
                            	
                            			// Any answer other than Yes, including closing the prompt,
                            			// closes the progress box and sends nothing.
                            			if (option == JOptionPane.NO_OPTION || option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION)
                            			{
		  	    							m_DialogBox.setVisible(false);
                            			}
                            			else
                            			{
		                                    // Send Driver Update Request.
		                                    Com comRequest = new Com(chooseDriverDialog, 40, 3, driverUpdateRequest, 1);
							                
							                PasswordDialog dlg = null; 
							                
							                // The request's security field is passed to the
							                // password dialog, which is shown before the request
							                // is posted.
							                dlg = new PasswordDialog(MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, driverUpdateRequest.security); 
							                
							                dlg.setLocationRelativeTo(MainFrame.instance());
							                dlg.setVisible(true);
		                            		
		                            		m_Host.getCOM().postRequest(comRequest);
                            			}
		  	    					}
		  	    					else
		  	    					{
		  	    						m_DialogBox.setVisible(false);
		  	    						
		  	    						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_get_version_from_sys_file"), HBAConstants.getString("driver_update_title"),  JOptionPane.ERROR_MESSAGE);
		  	    					}
		  	    				}
		  	    			});
		  				}
		  				catch (Exception ex)
		  				{
		  					// Any failure while reading the zip or building the request closes the
		  					// progress box and shows a generic error.
		  					m_DialogBox.setVisible(false);
		  					JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_update_driver"), HBAConstants.getString("driver_update_title"),  JOptionPane.ERROR_MESSAGE);
		  				}
						
						break;
					}
				case	40: {
						PStatus status = (PStatus)com.getOutputObject();
						
						if (status.value != null)
						{
                            final String responseString = new String(status.value.acStatus);
                        
							// On a good status, a message is shown and the dialog closed only if
							// the reply mentions "reboot not needed", "reboot needed" or "check
							// console". Any other good reply leaves the dialog open without a
							// message.
							if (ComUtil.isGoodStatus(status.value) == true)
							{
                                // Check to see if we need to restart.
				                Trace.traceAt(500, "Driver Update Complete, message:  " + status.value.acStatus + ".");

                                //      Check to see if the output has a statement about a reboot needed.
                                if ((responseString.indexOf("reboot not needed") != -1) || (responseString.indexOf("reboot needed") != -1) || (responseString.indexOf("check console") != -1))
                                {
                                    SwingUtilities.invokeLater(new Runnable()
                                    {
                                        public void run()
                                        {
                                            JOptionPane.showMessageDialog(MainFrame.instance(), responseString.trim(), "Update Driver", JOptionPane.INFORMATION_MESSAGE);
                                            setVisible(false);
                                        }
                                    }); 
                                }
							}
							else
							{
								SwingUtilities.invokeLater(new Runnable()
								{  
								    public void run()
								    {
			                            // The failure message joins a localized prefix with the
			                            // trimmed reply text.
			                            JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_update_driver") + responseString.trim(), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
								    }
								}); 									
								
								Trace.warn("Com request " + com.getRequest() + " Failed.");
							}
						}
						else
						{
		    				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
						}
						break;
					}
				default: {
						// A successful reply for any request other than 44 or 40 is only logged.
						Trace.warn("Unhandled Com Response!");
					}
			}
		}
		else
		{
		    if (com.getRequest() == 44)
		    {
		        // A failed request-44 reply closes the progress box here, since the check at the
		        // top of this method hides it only for request 40.
		        m_DialogBox.setVisible(false);
		    }

		    if (com.getErrorCode() != 0)
		    {
		        Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
		    } 

		    if (com.getOutputObject() == null)
		    {
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
		    } 
		}
	}
  	
  	//------------------------------------------------------------------------------
	// NAME:				copyFile
	// DESCRIPTION:			Copies one file to the other.
	// INPUT PARAMETERS:	source - source file.
	//						dest - destination file.
	// RETURN PARAMETERS:	boolean
	//------------------------------------------------------------------------------
  	public boolean copyFile(File source, File dest)
	{
		// Returns true only when the source is a readable regular file and the copy finishes
		// without an exception. It returns false for a missing, unreadable or directory source,
		// for a destination still read-only after attrib, and for any exception.
		boolean	bStatus	= true;
	
		System.out.println("Trying to copy src file:  " + source.toString() + ", to dest file:  " + dest.toString() + ".");
	
		if (source.exists() == true && source.canRead() == true && source.isDirectory() == false)
		{
			try
			{
				System.out.println("Copying new file no matter what.");
		
				// createNewFile makes sure the destination exists, and does nothing if it already
				// does. This matters because canWrite reports false for a file that does not
				// exist.
				dest.createNewFile();
			
				if (dest.canWrite() == false)
				{
					System.out.println("trying to make file:  " + dest + " writable.");
					
					// Try to make this writable.
					
					Utilities.run("attrib -r " + dest.getAbsoluteFile());
					
					if (dest.canWrite() == false)
					{
						System.out.println("The destination file:  " + dest + " is not writable.");
						
						return false;
					}
					
					FileInputStream fis;
					FileOutputStream fos;
					BufferedInputStream bis;
					BufferedOutputStream bos;
					
					fis = new FileInputStream(source);
					fos = new FileOutputStream(dest);
					bis = new BufferedInputStream(fis);
					bos = new BufferedOutputStream(fos);
					
					byte buffer[] = new byte[512];
					int	iSize = 0;
					int iLocation = 0;
					
					// The copy runs in chunks of at most 512 bytes, each sized by available(). For
					// example, a 1300-byte file copies as 512, 512 and 276 bytes.
					while (bis.available() > 0) // for the whole file
					{
						iSize = bis.available();
						
						if (iSize > 512)
						{
							iSize = 512;
						}
						
						System.out.println("The read and write buffer size is:  " + iSize + ".");
						System.out.println("The file location is:  " + iLocation + ".");
						
						bis.read(buffer, 0, iSize);
						bos.write(buffer, 0, iSize);
						
						iLocation += iSize;
					}
					
					// The copy takes the source's modification time; this branch ignores whether
					// setting it succeeded.
					dest.setLastModified(source.lastModified());
					
					bis.close();
					bos.close();
					
					fos.close();
					fis.close();
				}
				else
				{
					FileInputStream fis;
					FileOutputStream fos;
					BufferedInputStream bis;
					BufferedOutputStream bos;
					
					fis = new FileInputStream(source);
					// This branch copies the same way as the one above, except that a failure to
					// set the modification time is logged.
					fos = new FileOutputStream(dest);
					bis = new BufferedInputStream(fis);
					bos = new BufferedOutputStream(fos);
					
					byte buffer[] = new byte[512];
					int	iSize = 0;
					int iLocation = 0;
					
					while (bis.available() > 0) // for the whole file
					{
						iSize = bis.available();
						
						if (iSize > 512)
						{
							iSize = 512;
						}
						
						System.out.println("The read and write buffer size is:  " + iSize + ".");
						System.out.println("The file location is:  " + iLocation + ".");
						
						bis.read(buffer, 0, iSize);
						bos.write(buffer, 0, iSize);
						
						iLocation += iSize;
					}
					
					if (dest.setLastModified(source.lastModified()) == false)
					{
						System.out.println("Unable to modify last modified date on file:  " + dest + ".");
					}
					
					bis.close();
					bos.close();
					
					fos.close();
					fis.close();
				}
			}
			catch (Exception ex)
			{
				System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + ".");
				
				return false;
			}
		}
		else
		{
			 System.out.println("The source des not exist, or we can't read the source, or the source is a directory.");
			 bStatus = false;
		}
	
		System.out.println("Returning status:  " + bStatus + " from CopyFile.");
		
		return bStatus;
	}


  	//------------------------------------------------------------------------------
	// NAME:				fileGrep
	// DESCRIPTION:			Looks for a string in a text file.
	// INPUT PARAMETERS:	path - path and file name to the file to be searched.
	//						look - String to look for.
	// RETURN PARAMETERS:	String
	//------------------------------------------------------------------------------
  	
	public String fileGrep(String path, String look)
	{
		// Returns the token after the first comma that follows the key, or null when the file is
		// missing or unreadable, the key is absent, or any exception occurs.
		String				valueString	= null;
		FileInputStream		fs			= null;
		BufferedInputStream	bfs			= null;
		
		File file = new File(path);
		
		if (file.exists() == true && file.canRead() == true)
		{
			try
			{
	      		fs	= new FileInputStream(file);
	      		bfs	= new BufferedInputStream(fs);
				
				byte buffer[] = new byte[0];
				int	iSize = 0;
				int iLocation = 0;
				
				// The buffer is sized to the whole file, and the loop fills it in pieces as
				// available() reports them.
				buffer = new byte[(int)file.length()];

				while ((iSize = bfs.available()) > 0) // for the whole file
				{
					bfs.read(buffer, iLocation, iSize);
					
					iLocation += iSize;
				}
	
				if (bfs != null) bfs.close();
				if (fs != null) fs.close();
				
				bfs = null;
				fs = null;
				
		  		// The bytes are decoded with the platform's default charset.
		  		String	search = new String(buffer);
				int		iIndex = 0;
				
				// Tries "look=" first and then "look = ", and the search starts at the first
				// match.
				if ((iIndex = search.indexOf(look + "=")) == -1 && (iIndex = search.indexOf(look + " = ")) == -1)
		  		{
					Trace.warn("Unable to find Sting:  " + look + " in string:  " + search + ".");
					
		   			return null;
		  		}
				
		  		String delims			= ",\n";
		  		String versionString	= search.substring(iIndex);
		  		String token			= null;
		  		StringTokenizer tokenizer = new StringTokenizer(versionString, delims);
		  		
		  		// Set the version to the date.
		  		token = tokenizer.nextToken(delims);
		  		
		  		// set the version to the version number.
		  		token = tokenizer.nextToken(delims);
		  		
		  		valueString	= token;
			}
			catch (Exception ex)
			{
				Trace.warn("Unable to process file:  " + file + ".  " +
				           "Exception:  " + ex.toString() + ".");
				
				try
				{
		      		if (bfs != null) bfs.close();
		      		if (fs != null) fs.close();
		      		
		      		bfs = null;
		      		fs = null;			
				}
				catch (Exception exc)
				{
					Trace.warn("Unable to close input streams.  " +
			           		   "Exception:  " + exc.toString() + ".");
					
		      		bfs = null;
		      		fs = null;	
				}
				
				//	Set these to null.
				valueString	= null;
			}
		}
	
		// Still null unless the file was readable and both tokens were found.
		return valueString;
		
	}
}
