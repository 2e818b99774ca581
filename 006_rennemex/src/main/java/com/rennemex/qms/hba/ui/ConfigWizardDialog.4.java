package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * Wizard dialog that stages fibre NVRAM and device configuration for one adapter of a host.
 * m_FibreNVRAM holds the values chosen in the wizard, and m_PreviousFibreNVRAM holds the adapter's
 * values from before the last NVRAM update was sent.
 */
public class ConfigWizardDialog extends JDialog 
implements ConnectionListener {

	Host m_Host = null;
	Adapter m_Adapter = null;
	FibreNVRAM m_FibreNVRAM = null;
	FibreNVRAM m_PreviousFibreNVRAM = null;

	private boolean m_bPersistentChange = false;
	private boolean m_bChangesMade = false;

/**
 * Final wizard step. Each time it is shown, it sends the staged changes: request 15 for data rate
 * and connection mode, and request 9 for target persistent data. response() then reports each
 * result in the status area and either commits or rolls back the staged values.
 */
public static class ConfigWizardConfigurationStatusPanel extends WizardPanel 
implements ComponentListener, ComResponse
{


	private final String CLASS_NAME =
		"ConfigWizardConfigurationStatusPanel";
	private AdapterInfoTopPanel m_HeaderPanel = null;
	private JTextArea m_StatusArea = null;
	private String m_StatusString = null;

	private Vector m_AdapterList;

	JPanel north = null;

	final ConfigWizardDialog dialog;
	public  ConfigWizardConfigurationStatusPanel(
			   ConfigWizardDialog dialog								 )
	{
			super(HBAConstants.getString(
				"ConfigWizardHBAConfigurationStatusPanelHeader"), null);
       this.dialog=dialog;
       m_AdapterList = dialog.m_Host.getRealAdapterList();
		// Let's pop up our top status panel info
		m_HeaderPanel = new AdapterInfoTopPanel(
						     dialog.m_Adapter.isSCSIAdapter(), true,
				     ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter(),
                    ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter() );
		m_HeaderPanel.setHostName(dialog.m_Host.getHostName());

		if(dialog.m_Adapter.isSCSIAdapter())
		{
			m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(
				dialog.m_Adapter.getRealPortNumber() + "",
			   ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
		}
		else
		{
			m_HeaderPanel.setPort(
				dialog.m_Adapter.getRealPortNumber() + "",
			   ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());

			m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
				m_HeaderPanel.setPortName(
					((FibreAdapter)dialog.m_Adapter).getPortName() );
		    m_HeaderPanel.setNodeName(
			 	((FibreAdapter)dialog.m_Adapter).getNodeName() );
		    m_HeaderPanel.setPortID(
			 	((FibreAdapter)dialog.m_Adapter).getPortID() );
            if( ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter() ) {
                m_HeaderPanel.setMAC(((FibreAdapter)dialog.m_Adapter).getFCoEMAC());
            }
		}


		JPanel cont = new JPanel();
		north = new JPanel();
		JPanel filer = new JPanel();
		JTextArea filerTextArea = new JTextArea("\n");
		filer.add(filerTextArea);
		cont.setLayout(new GridLayout(1,1));
		cont.add(north);

	    north.setBorder(new BevelBorder(BevelBorder.RAISED,
			              Color.darkGray, Color.lightGray, Color.white, Color.white));
	    north.add(m_HeaderPanel);

		JPanel center = new JPanel();
		JPanel spacer = new JPanel();
		//Let's make our status text area
		 m_StatusArea = new JTextArea("");
		 m_StatusArea.setEditable(false);
		 m_StatusArea.setBackground(getBackground());
	   JScrollPane scrollPane = new JScrollPane(m_StatusArea);

		 center.setLayout(new BorderLayout());
		 center.add(cont, BorderLayout.NORTH);
		 center.add(scrollPane, BorderLayout.CENTER);


	   add(BorderLayout.CENTER, center);
	   center.addComponentListener(this);

	} //ConfigWizardConfigurationStatusPanel

	/**
	 * Restores data rate and connection mode in both the wizard copy and the adapter's NVRAM. The
	 * next showing then compares equal and does not send the NVRAM update again. Does nothing when
	 * the adapter has no NVRAM.
	 */
	public void CancelFibreNVRAMConfiguration ()
	{
		FibreNVRAM nvram =
			((FibreAdapter)dialog.m_Adapter).getNVRAM();
		if(nvram != null)
		{
			dialog.m_FibreNVRAM.ext.iDataRate = dialog.m_PreviousFibreNVRAM.ext.iDataRate;
			nvram.ext.iDataRate = dialog.m_PreviousFibreNVRAM.ext.iDataRate;

			dialog.m_FibreNVRAM.ext.iP2P = dialog.m_PreviousFibreNVRAM.ext.iP2P;
			nvram.ext.iP2P = dialog.m_PreviousFibreNVRAM.ext.iP2P;
		}
	}

	/**
	 * Discards staged configuration, bindings and LUN masks on every device of every adapter of
	 * the host, not only this adapter. Request 9 carries the whole adapter list.
	 */
	public void CancelConfiguration ()
	{
		Vector adapterList = dialog.m_Host.getRealAdapterList();
		Adapter adapter = null;
		for (int j=0; j < adapterList.size(); j++)
		{
			adapter =
				(Adapter)adapterList.elementAt(j);
			Vector deviceList = adapter.getRealDeviceList();
			Device device = null;
			for (int k=0; k < deviceList.size(); k++)
			{
				device=(Device)deviceList.elementAt(k);
				device.cancelDeviceConfiguration();
				device.cancelBind();
				device.cancelLUNMask();
				// Reset the target ID to the current target.
				device.setTargetID(device.getTarget() );
			}
		}
	}

	/**
	 * Handles the result of a posted Com request.
	 */
	public void response(
		Com com)
	{
		if ((com.getErrorCode() == 0) &&
			(com.getOutputObject() != null))
		{
			switch (com.getRequest())
			{
				// Matches the request built in componentShown for target persistent data.
				case 9: // update of target persistent data
					PStatus status = (PStatus)com.getOutputObject();

					if (status.value != null) // Check the status structure pointer
					{
						if (ComUtil.isGoodStatus(status.value)) //Update worked
						{
							dialog.m_bChangesMade = true;
							dialog.m_bPersistentChange = true;
                            // Only the message differs by host OS. Solaris gets its own text when
                            // the agent returns a reserved good status.
                            if (dialog.m_Host.getOSType().indexOf("Linux") != -1) {
                                m_StatusArea.append(HBAConstants.getString("saved_config_msg_linux"));
                            } else if ( dialog.m_Host.isSolarisHost() &&
                                ComUtil.isReservedGoodStatus(status.value) ) {
                                m_StatusArea.append(HBAConstants.getString("config_applied_save_only_msg_solaris_dynamic"));
                            } else {
                                m_StatusArea.append(HBAConstants.getString("saved_config_msg"));
                            }

							// Request 9 covered every adapter, so staged device changes are
							// committed on all of them. applyNewTargetID keeps getTarget and
							// getTargetID consistent for the next change check.
							dialog.setConfiguredString(dialog.m_Adapter);
							Vector adapterList = dialog.m_Host.getRealAdapterList();
							Adapter adapter = null;
							for (int j=0; j < adapterList.size(); j++)
							{
								adapter =
									(Adapter)adapterList.elementAt(j);
								Vector deviceList = adapter.getRealDeviceList();
								Device device = null;
								for (int k=0; k < deviceList.size(); k++)
								{
									device=(Device)deviceList.elementAt(k);
									device.applyNewMultiPathControl();
									device.applyLUNMask();
									device.applyBind();


									device.applyNewTargetID();
								}
							}
							canMoveForward = true;
							getDataModel().setValue(
								  "deviceReplacement.info.CurrentAdapter",
										dialog.m_Adapter);
							// The navigation buttons are reset on the Swing event thread so they
							// reflect canMoveForward.
							SwingUtilities.invokeLater( new  Runnable() {
									public  void  run () {
										getForm().resetNavigationButtons();
									}
								} );
						}

						else
	                	if (status.value.iStatus == -3) //failed on bad password
						{
								// A bad password clears the host's security context, so the next
								// update prompts for the password again.
								dialog.m_Host.setSecurityContext(null);
								// And not just for this adapter but any other that maybe
								// changed!
								CancelConfiguration();
								canMoveForward = true;
								getDataModel().setValue(
									"deviceReplacement.info.CurrentAdapter",
									dialog.m_Adapter);
								m_StatusArea.append(
									"Update of target persistent failed.\n");
								m_StatusArea.append(
									HBAConstants.getString(
											  "save_failed_bad_pwd"));
							Trace.warn("Com request "+com.getRequest()+" Failed.");
						}
						else //failed with other errors than bad password
						{
							CancelConfiguration();
							canMoveForward = true;
							getDataModel().setValue(
								"deviceReplacement.info.CurrentAdapter",
								dialog.m_Adapter);
							m_StatusArea.append(
								"Update of target persistent failed.\n");
							m_StatusArea.append(
								HBAConstants.getString(
									  "save_config_failed_msg"));
							Trace.warn("Com request "+com.getRequest()+" Failed.");
						}
					}
					else //the status structure pointer is null!!!
					{
							CancelConfiguration();
							canMoveForward = true;
							getDataModel().setValue(
								"deviceReplacement.info.CurrentAdapter",
								dialog.m_Adapter);
							m_StatusArea.append(
								"Update of target persistent failed.\n");
							Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
					}
					break;
				// Matches the request built in componentShown for data rate and connection mode.
				case 15: // NVRAM sequence update
					PNVRAMSequence sequence = (PNVRAMSequence)com.getOutputObject();

					if (sequence.value != null)
					{
						if (ComUtil.isGoodStatus(sequence.value.status))
						{
							dialog.m_bChangesMade = true;
							FibreNVRAM nvram =
								((FibreAdapter)dialog.m_Adapter).getNVRAM();
							// Keeps the sequence number returned by the host, so the next NVRAM
							// write from this object carries it.
							nvram.iSequenceNumber = sequence.value.iSequenceNumber;

							dialog.setConfiguredString(dialog.m_Adapter);
							m_StatusArea.append(
								"Update of connection mode and/or data rate succeeded.\n");
							canMoveForward = true;
							getDataModel().setValue(
								"deviceReplacement.info.CurrentAdapter",
								dialog.m_Adapter);
						}
						else if (sequence.value.status.iStatus == -3) //failed on bad password
						{
								// Same bad-password handling as request 9, but only the NVRAM
								// values are rolled back.
								dialog.m_Host.setSecurityContext(null);
								CancelFibreNVRAMConfiguration();
								canMoveForward = true;
								getDataModel().setValue(
                                "deviceReplacement.info.CurrentAdapter",
                                dialog.m_Adapter);
								m_StatusArea.append(
									"Update of connection mode and/or data rate failed.\n");
								m_StatusArea.append(
									HBAConstants.getString(
											  "fibre_nvram_unable_to_save"));
							Trace.warn("Com request "+com.getRequest()+" Failed.");
						}
						else
						{
							CancelFibreNVRAMConfiguration();
							canMoveForward = true;
							getDataModel().setValue(
								"deviceReplacement.info.CurrentAdapter",
								dialog.m_Adapter);
							m_StatusArea.append(
								"Update of connection mode and/or data rate failed.\n");
							m_StatusArea.append(
								HBAConstants.getString(
								 "Unable_to_save_NVRAM_"));
							Trace.warn("Com request "+com.getRequest()+" Failed.");
						}
					}
					else //sequence pointer is null
					{
						CancelFibreNVRAMConfiguration();
						m_StatusArea.append(
							"Update of connection mode and/or data rate failed.\n");
						m_StatusArea.append(
							"Com request " + com.getRequest()+ " Failed with no data returned.");
						Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
					}
					break;

                default:
                    canMoveForward = true;
                    getDataModel().setValue(
					"deviceReplacement.info.CurrentAdapter",
							dialog.m_Adapter);
                    Trace.warn(HBAConstants.getString("Unhandled_Com"));
                    break;
               }
		} //First IF good com and not a null output object pointer
		else
		{
			canMoveForward = true;
			getDataModel().setValue(
				  "deviceReplacement.info.CurrentAdapter",
				   dialog.m_Adapter);
			m_StatusArea.append(
				"Update of connection mode and/or data rate failed.\n");
			m_StatusArea.append(HBAConstants.getString("NVRAM_Operation"));
			if (com.getErrorCode () != 0)
			{
				Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+ com.getErrorCode() +".");
			}

			if (com.getOutputObject() == null)
			{
				Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
			}
		}
	}

	 public void componentHidden( ComponentEvent e  )
	 {

	 }

	 public void componentMoved( ComponentEvent e  )
	 {

	 }

	 public void componentResized( ComponentEvent e  )
	 {

	 }

	 /**
	  * Rebuilds the header on every showing so it describes the dialog's current adapter. The old
	  * header is removed first, otherwise headers would stack in the north panel.
	  */
	 public void componentShown( ComponentEvent e  )
	 {

		 final String strTrace = "ConfigWizardConfigurationStatusPanel.componentShown";
		 Trace.traceAt(900,"IN "+strTrace+".");
		 north.remove(m_HeaderPanel);
		m_HeaderPanel = new AdapterInfoTopPanel(
					     dialog.m_Adapter.isSCSIAdapter(), true,
				     ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter(),
                    ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter() );
		north.add(m_HeaderPanel);
		m_HeaderPanel.setHostName(dialog.m_Host.getHostName());

		if(dialog.m_Adapter.isSCSIAdapter())
		{
			m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(
				dialog.m_Adapter.getRealPortNumber() + "",
			   ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
		}
		else
		{

			m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(
				dialog.m_Adapter.getRealPortNumber() + "",
			   ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());

			m_HeaderPanel.setPortName(
				((FibreAdapter)dialog.m_Adapter).getPortName() );
            m_HeaderPanel.setNodeName(
			 	((FibreAdapter)dialog.m_Adapter).getNodeName() );
			m_HeaderPanel.setPortID(
				((FibreAdapter)dialog.m_Adapter).getPortID() );
            if( ((FibreAdapter)dialog.m_Adapter).isSchultzFCoEAdapter() ) {
                m_HeaderPanel.setMAC(((FibreAdapter)dialog.m_Adapter).getFCoEMAC());
            }
		}

		repaint();
		Adapter adapter = dialog.m_Adapter;

		FibreNVRAM  nvram = ((FibreAdapter)adapter).getNVRAM();
		boolean bNeedUpdate = false;
		boolean bAskedPassword = false;
		boolean bPersistentNeedUpdate = false;

		// An NVRAM update is needed only when the wizard's data rate or connection mode differs
		// from the adapter's NVRAM.
		if ((nvram.ext.iDataRate != dialog.m_FibreNVRAM.ext.iDataRate ) ||
			(nvram.ext.iP2P != dialog.m_FibreNVRAM.ext.iP2P))
		{
				  bNeedUpdate = true;
		}

		/*
		   Check whether any device of this adapter has new persistent
		   binding data or a new target ID.
	   */
		Device checkDevice = null;
		// One device with a new binding or a changed target ID is enough, so the loop stops at the
		// first one.
		for (int i=0; i < dialog.m_Adapter.getRealDeviceList().size(); i++)
		{
			checkDevice = (Device)dialog.m_Adapter.getRealDeviceList().elementAt(i);
				if (checkDevice.hasNewBind())
				{
					Trace.warn("Change:  Has new Persistent Binding Data");
					bPersistentNeedUpdate = true;
					break;
				}
				else
					if (checkDevice.getTargetID() != checkDevice.getTarget())
					{
						Trace.warn("Change:  Has new Target ID");
						bPersistentNeedUpdate = true;
						break;
					}
		}

		// Clears messages left from an earlier showing.
		m_StatusArea.setText("");

		if (bNeedUpdate)
		{
			nvram.iAdapterNumber = dialog.m_Adapter.getAdapterNumber();
			nvram.iSequenceNumber = nvram.iSequenceNumber ;
			// Saves the current values before overwriting them with the wizard's choices. A failed
			// response can then restore them through CancelFibreNVRAMConfiguration.
			dialog.m_PreviousFibreNVRAM.ext.iDataRate =
				nvram.ext.iDataRate;
			dialog.m_PreviousFibreNVRAM.ext.iP2P =
				nvram.ext.iP2P;
			nvram.ext.iDataRate = dialog.m_FibreNVRAM.ext.iDataRate;
			nvram.ext.iP2P = dialog.m_FibreNVRAM.ext.iP2P;

			Com com = new Com (this, 15,
								 2, nvram);

			// The password is only asked for when the host has no security context yet. Otherwise
			// the stored context is attached to the NVRAM.
			if (dialog.m_Host.getSecurityContext()==null)
			{
				PasswordDialog dlg = new PasswordDialog(
					dialog.m_Host, MainFrame.instance(),
					HBAConstants.getString("secure_check_title"),true,
					nvram.security);
				dlg.setLocationRelativeTo(this);

				dlg.setVisible(true);
			}
			else
				nvram.security = dialog.m_Host.getSecurityContext();
	        // Set on both branches. nvram.security then holds either the password just typed or
	        // the host's context, and the persistent update reuses it.
	        bAskedPassword = true;

	        // Forward navigation stays blocked until response() handles the posted request.
	        canMoveForward = false;
	        getDataModel().setValue(
	                      "deviceReplacement.info.CurrentAdapter",
	                       dialog.m_Adapter);

            // When the adapter is not enabled, the NVRAM values above are already overwritten but
            // no request is posted.
            if (dialog.isAdapterEnabled(dialog.m_Adapter)) {
    			dialog.m_Host.getCOM().postRequest(com);
                m_StatusArea.append("Issuing the update of the connection mode and data rate.\n");

            } else {
                m_StatusArea.append("Skipped the NVRAM update due to the adapter not being enabled/supported.\n");
            }

		}
		else
		{
			m_StatusArea.append(
			"No changes of the connection mode and/or data rate detected.\n");
		}

		// Novell hosts, QLC drivers and Linux IOCTL module drivers do not use this update persistent option
		if (dialog.m_Host.getOSType().indexOf("Novell") == -1 &&
            !SupportedVersions.isQLCDriverVersion(dialog.m_Host,dialog.m_Adapter) &&
            !SupportedVersions.isLinuxIOCTLModuleDriverVersion(dialog.m_Host,dialog.m_Adapter) )
		{
		if (bPersistentNeedUpdate)
		{
			  if (dialog.shouldConfigure(true))
				{

						Vector adapterVector  = new Vector();
                        adapterVector  = dialog.m_Host.getRealAdapterList();

                        // Adapters running the QLC driver are left out of the persistent data
                        // request.
                        Vector tempVec = new Vector();
                        for (int j=0;j<(adapterVector.size());j++)
                        {
                            if (SupportedVersions.isQLCDriverVersion(dialog.m_Host,(Adapter)adapterVector.elementAt(j)) == false) {
                                tempVec.addElement( (Adapter)adapterVector.elementAt(j) );
                            }
                        }
                        AdapterList remoteAdapterList = Adapter.convertAdapterList(tempVec);

						Com com = new Com(this ,9 , 1,
										    remoteAdapterList);

						/* The password was already given for the Fibre NVRAM update,
							so reuse it here.
						*/
						if (bAskedPassword)
						{
							// Copies the whole password array from the NVRAM security block. The
							// destination array must be at least as long.
							System.arraycopy (nvram.security.acPassword, 0,
							remoteAdapterList.value.security.acPassword, 0,
							nvram.security.acPassword.length);
						}
						// Ask for the password only if no security context is set yet.
						else if (dialog.m_Host.getSecurityContext()==null)
						{
							PasswordDialog dlg = new PasswordDialog(dialog.m_Host, MainFrame.instance(),HBAConstants.getString("secure_check_title"),true,remoteAdapterList.value.security);
							dlg.setLocationRelativeTo(this);
							dlg.setVisible(true);
						}
						else
							remoteAdapterList.value.security = dialog.m_Host.getSecurityContext();



						// Blocked until response() handles request 9.
						canMoveForward = false;
						getDataModel().setValue("deviceReplacement.info.CurrentAdapter",adapter);
						dialog.m_Host.getCOM().postRequest(com);
					   m_StatusArea.append(
					   	  "Issuing the update of the target persistent data.\n");
				}
		} //Check for change to persistent binding
		else
		{
					// Nothing persistent was sent, so the dialog must not report a persistent
					// change.
					dialog.m_bPersistentChange = false;

					m_StatusArea.append(
					"No changes of target persistent data detected.\n");
		}
		}
		else
		{
			// These host and driver combinations never send request 9, so only the NVRAM check
			// below decides the outcome.
			bPersistentNeedUpdate = false;
		}

		// With nothing sent, no response will arrive. The adapter is marked configured and forward
		// navigation is allowed right away.
		if (bPersistentNeedUpdate == false && bNeedUpdate == false)
		{
			dialog.m_bChangesMade = false;
			String searchString=null;
			dialog.setConfiguredString(dialog.m_Adapter);
			canMoveForward = true;
			getDataModel().setValue("deviceReplacement.info.CurrentAdapter",adapter);
		}


		validate();
		Trace.traceAt(900,"OUT "+strTrace+".");
	} // componentShown

} // ConfigWizardConfigurationStatusPanel subclass

/**
 * Confirmation step of the wizard. It holds its own header, text areas and save button, and refers
 * back to the owning dialog.
 */
public static class ConfigWizardConfirmationPanel extends WizardPanel
		  implements ComponentListener
{
	private final String CLASS_NAME;
	private AdapterInfoTopPanel m_HeaderPanel = null;
	private JTextArea
		m_Area = null, m_ConfirmArea = null;
	private String m_ConfirmString;
	private JButton m_SaveButton;
	JPanel
		north = null;

	private final ConfigWizardDialog dialog;
}  //ConfigWizardConfirmationPanel Wizard PANEL
}
