package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMReply;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMReply;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionEvent;
import java.io.File;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * Adapter utilities panel. As the ComResponse target of the requests it posts, it receives their
 * replies and matches them against the last posted save request.
 */
public class AdapterUtilitiesTabPanel extends JPanel
                        implements ComResponse, WaitListener, UpdateFibreNVRAM
{
	private Adapter m_Adapter;
	private Host m_Host;
    /**
     * Holds the most recently posted save request and is also the lock for posting it. Reply
     * handlers compare against its com to drop replies to other requests.
     */
    protected ComAccess m_tCurrentActiveGetComWrapper = new ComAccess();
    /**
     * Starts null and must be assigned before any save button or reply handler runs, since they
     * show, hide and dispose it without a null check.
     */
    protected WaitForGetJDialog m_WaitForGetJDialog = null;
	/**
	 * Shared subsystem ID table used to find the ISP type for template lookup.
	 */
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	/** JCheckBox to select Template option. */
	JCheckBox m_TemplatejCheckBox = new JCheckBox();

	// On User Request
	void updateNVRAMjButtonEx_actionPerformed(ActionEvent e)
	{
		int result;
		boolean bContinue = true;
		// Template mode skips the confirmation, file choice and security prompt below and hands
		// off to the template request at once.
		if(m_TemplatejCheckBox.isSelected())
		{
			startTemplateSaveRawNVRAMExReply();
			return;
		}
		if(Options.isDisplayWarningsEnabled())
		{
			
			FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(
			   MainFrame.instance(), (HBAConstants.getString("Save_NVRAM_Title")+m_Host.getHostName()),
				  true, m_Host);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
			bContinue = dlg.shouldContinue();
			dlg.dispose();
		}
		if(bContinue)
		{
			//use current pathname pointed by system property for the Open SaveDialogAdapter
			JFileChooser chooser = new JFileChooser(
				    System.getProperty(HBAConstants.getString("user_home")));

			
			FileFilter[] fileFilters = {
					
				    new ExtensionFilter(HBAConstants.getString("NVRAM_EXT_Name"),
						new String[] { HBAConstants.getString("_dat"),
							HBAConstants.getString("upper_dat") })
				}; 
				
			// The chooser starts from its reset filter list, then the NVRAM filter is added and
			// made the active one, so .dat files show first.
			chooser.resetChoosableFileFilters(); 
			
			for (int i = 0; i < fileFilters.length; i++)
				chooser.addChoosableFileFilter(fileFilters[i]); 
				
			chooser.setFileFilter(fileFilters[0]);
							
			chooser.setMultiSelectionEnabled(false); 
									
			// An open dialog is used because the chosen file is read and written to the adapter,
			// not saved to.
			result = chooser.showOpenDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) 
			{  
				File file = chooser.getSelectedFile(); 
				Trace.traceAt(900,"getSelectedFile returns " + file);
				try
				{ 
					Trace.traceAt(400,"The File Name is: " + file.getName());         
					
					// Verify valid file
					if (!file.exists() || !file.isFile() || !file.canRead())
					{
						// The panel has not been disabled yet, so returning here leaves it usable.
						// The reason appears only in the trace, not to the user.
						Trace.warn(" Error: Invalid file " + file.getName());
						return;
					}
					
					// Translate file to byteBuffer
					NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(m_Adapter);
					// If the file yields more bytes than rawNVRAMEx.data holds, the copy below
					// throws and the catch reports the file as unopenable.
					RawFibreNVRAMEx rawNVRAMEx = new RawFibreNVRAMEx();
					boolean  bAdapterTypeCheck = false;

					// The adapter type check in GetByteBuffer is on only when this option reads
					// "true", in any case.
					if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true"))
						bAdapterTypeCheck = true;
					// A null buffer means the file was rejected, and GetErrMsg gives the reason
					// shown to the user.
					byte dataByteBuffer[] = nVRAMFileToByte.GetByteBuffer(file, m_Adapter.getSerialNumber(), bAdapterTypeCheck);
					if (dataByteBuffer == null)
					{

						JOptionPane.showMessageDialog(this,
                                nVRAMFileToByte.GetErrMsg(),
                                HBAConstants.getString("nvram_data_null_title"),
                                JOptionPane.ERROR_MESSAGE);
                                
						return;
					}
	
					/*
					 *  Copy data to the buffer going to the driver
					 */
					System.arraycopy(dataByteBuffer, 0 , rawNVRAMEx.data, 0, dataByteBuffer.length);
					
					nVRAMFileToByte.DumpByteBuffer(rawNVRAMEx.data, 512);
					/*
					 *  Set the other fields for the driver call
					 */
					rawNVRAMEx.iAdapterNumber  = m_Adapter.getAdapterNumber();
					// Reuses the sequence number of the NVRAM already cached on the adapter. A
					// non-FibreAdapter fails this cast and ends in the catch below.
					rawNVRAMEx.iSequenceNumber = ((FibreAdapter)m_Adapter).getNVRAM().iSequenceNumber;
					// Only the first 512 bytes go to the driver, the same span dumped to the trace
					// above, whatever the file length.
					rawNVRAMEx.iSize           = 512;
	
					Com com1 = new Com(this, 50, 
										 2, rawNVRAMEx, 3);
					// The password dialog is modal and fills rawNVRAMEx.security, so it closes
					// before the post below. With an existing host context, that context is reused
					// without prompting.
					if (m_Host.getSecurityContext() == null)
					{
						PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(), 
							HBAConstants.getString("secure_check_title"), true, rawNVRAMEx.security);
						dlg.setLocationRelativeTo(this);
						dlg.setVisible(true);		
					}
					else
					    rawNVRAMEx.security = m_Host.getSecurityContext();	

					// The panel is disabled before posting so no second request starts while this
					// one is pending. In this method it is re-enabled only by the catch.
					enablePanel(false);
					m_Host.getCOM().postRequest(com1);
				} 
				catch (Exception ex) 
				{
						Trace.warn("Got Exception " + ex.toString() + ".");
						Trace.warn("Unable to open selected file '" +
							 chooser.getSelectedFile() + "'.");
						JOptionPane.showMessageDialog(this,
							 "Unable to open selected file '" +
							 chooser.getSelectedFile() + "'.",
							 HBAConstants.getString("nvram_data_null_title"),
							 JOptionPane.ERROR_MESSAGE);
				 // Any failure reading, converting or posting lands here and gives the panel back
				 // to the user.
				 enablePanel(true);
				}
			}
			
		}
	}

    // On User Request
    void saveNVRAMjButton_actionPerformed(ActionEvent e)
    {
        Trace.traceAt(900, "in saveNVRAMjButton_actionPerformed()");

        boolean bContinue = true;
            
        if (bContinue)
        {
            // The lock on the wrapper keeps storing the new Com and posting it together, so a
            // reply handler comparing against the stored Com sees the request it belongs to.
            synchronized(m_tCurrentActiveGetComWrapper)
            {
                //
				// Send the save raw NVRAM request
				//
				
 				// Setup the request
                RawAdapterRequest tRequest = new RawAdapterRequest();
                tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

                int iRequestFunction = 39;

                // Create the COM object
                m_tCurrentActiveGetComWrapper.com =
                    new Com(this, iRequestFunction, 2, tRequest, 2);

                // Post the request to the driver
                m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

                enablePanel(false);
                // The panel stays disabled until the matching reply arrives and a handler
                // re-enables it.
                m_WaitForGetJDialog.setVisible(true);
            }
        }

        Trace.traceAt(900, "out saveNVRAMjButton_actionPerformed()");
    }
	    // On User Request
		// Extended Firmware buffers
    void saveNVRAMjButtonEx_actionPerformed(ActionEvent e)
    {
        Trace.traceAt(900, "in saveNVRAMjButtonEx_actionPerformed()");

        boolean bContinue = true;
	
        if (bContinue)
        {
            synchronized(m_tCurrentActiveGetComWrapper)
            {
                //
				// Send the extended save raw NVRAM request
				//
				
 				// Setup the request
                RawAdapterRequest tRequest = new RawAdapterRequest();
                tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

                int iRequestFunction = 51;

                // Create the COM object
                m_tCurrentActiveGetComWrapper.com =
                    new Com(this, iRequestFunction, 2, tRequest, 2);

                // Post the request to the driver
                m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

                enablePanel(false);
                m_WaitForGetJDialog.setVisible(true);
            }
        }

        Trace.traceAt(900, "out saveNVRAMjButtonEx_actionPerformed()");
    }
	// Handle reply to save NVRAM data request
    void handleSaveRawNVRAMReply(Com tReplyCom)
    {
        Trace.traceAt(900, "in handleSaveRawNVRAMReply()");

        boolean bContinue = true;
        // The wait dialog is closed before the match check, so even a reply that gets ignored
        // below dismisses it.
        m_WaitForGetJDialog.setVisible(false);
        m_WaitForGetJDialog.dispose();

        // Only the reply to the request stored by the last save post is handled. Any other reply
        // still closes the wait dialog above but leaves the panel disabled.
        if (m_tCurrentActiveGetComWrapper.com != null &&
            m_tCurrentActiveGetComWrapper.com.equals(tReplyCom))
        {
            RawFibreNVRAMReply   tRawFibreNVRAMReply = null;

            // Make sure we got good data
            if (bContinue)
            {
                // Verify we have the expected reply type
                if ( (tReplyCom.getOutputObject() != null) &&
                     (tReplyCom.getOutputObject() instanceof PRawFibreNVRAMReply) )
                {
                    PRawFibreNVRAMReply tPRawFibreNVRAMReply = (PRawFibreNVRAMReply)(tReplyCom.getOutputObject());

                    tRawFibreNVRAMReply = (RawFibreNVRAMReply)(tPRawFibreNVRAMReply.value);
                    if (tRawFibreNVRAMReply == null)
                    {
                        bContinue = false;
                    }
                }
                else
                {
                    bContinue = false;
                }
            }

            // Verify data validity
            if (bContinue)
            {
                // A reply for a different adapter number or with a bad status is treated as a
                // failed read and nothing is written.
                if (tRawFibreNVRAMReply.iAdapterNumber != m_Adapter.getAdapterNumber() ||
                    !ComUtil.isGoodStatus(tRawFibreNVRAMReply.status))
                {
                    bContinue = false;
                }
            }
		    // Ask user for save name.
		    File tFileToWrite = null;
		    boolean bValidNVRAMFileName = true;

		    if (bContinue)
		    {
			   // A null file means the user chose none. The flag records this so the failure
			   // branch further down stays silent on cancel and shows an error only for a real
			   // write failure.
			   tFileToWrite = getNVRAMFileFromUser();
			   if (tFileToWrite == null)
				  bValidNVRAMFileName = false;

			   // A null result from validation stops the write. With a null file from the user it
			   // is still called, so it must accept null.
			   tFileToWrite = validateOutputFile(tFileToWrite, HBAConstants.getString("_dat"));
			   
		       if(tFileToWrite == null)
			       bContinue = false;
		    }

		    // Write data to file
		    if (bContinue)
		    {
			   // Translate byteBuffer to file
			   NVRAMByteToFile tNVRAMByteToFile = new NVRAMByteToFile();
			   tNVRAMByteToFile.setBuffer(tRawFibreNVRAMReply.data);
			   tNVRAMByteToFile.setDefFileAttributes(m_Adapter);
			   tNVRAMByteToFile.SetDatFile(tFileToWrite);

			   // Only a zero result from convert counts as a successful write.
			   int convertReply = tNVRAMByteToFile.convert();
			   if (convertReply != 0	)
			   {
				  bContinue = false;
			   }
		    }
		    if (bContinue)
		    {
			   // report success
			   JOptionPane.showMessageDialog(MainFrame.instance(),
				   HBAConstants.getString("SaveFileSuccess"),
					  HBAConstants.getString("SaveFileSuccessTitle"),
						 JOptionPane.INFORMATION_MESSAGE);
		    }
		    else
		    {
			   // report failure
			   String saveFailureMessage = null;
			   
			   if (bValidNVRAMFileName)
				  saveFailureMessage = HBAConstants.getString("SaveFileFailError"); 
			   else
				  saveFailureMessage = HBAConstants.getString("save_file_error_no_file");
			   
			   // The failure text is picked for both cases, but only a failure after a name was
			   // chosen is shown to the user.
			   if (bValidNVRAMFileName)
				  JOptionPane.showMessageDialog(MainFrame.instance(),
					 saveFailureMessage,
						HBAConstants.getString("SaveFileFailTitle"), 
						   JOptionPane.ERROR_MESSAGE);
		    }
			   
		    // Restore panel.
            enablePanel(true);

            Trace.traceAt(900, "out handleSaveRawNVRAMReply()");
        }
    }
	
    // Handle reply to save NVRAM data request
    void handleSaveRawNVRAMExReply(Com tReplyCom)
    {
        Trace.traceAt(900, "in handleSaveRawNVRAMExReply()");

        boolean bContinue = true;
        m_WaitForGetJDialog.setVisible(false);
        m_WaitForGetJDialog.dispose();

        if (m_tCurrentActiveGetComWrapper.com != null &&
            m_tCurrentActiveGetComWrapper.com.equals(tReplyCom))
        {
            RawFibreNVRAMExReply   tRawFibreNVRAMExReply = null;

            // Make sure we got good data
            if (bContinue)
            {
                // Verify we have the expected reply type
                if ( (tReplyCom.getOutputObject() != null) &&
                     (tReplyCom.getOutputObject() instanceof PRawFibreNVRAMExReply) )
                {
                    PRawFibreNVRAMExReply tPRawFibreNVRAMExReply = (PRawFibreNVRAMExReply)(tReplyCom.getOutputObject());

                    tRawFibreNVRAMExReply = (RawFibreNVRAMExReply)(tPRawFibreNVRAMExReply.value);
                    if (tRawFibreNVRAMExReply == null)
                    {
                        bContinue = false;
                    }
                }
                else
                {
                    bContinue = false;
                }
            }

            // Verify data validity
            if (bContinue)
            {
                if (tRawFibreNVRAMExReply.iAdapterNumber != m_Adapter.getAdapterNumber() ||
                    !ComUtil.isGoodStatus(tRawFibreNVRAMExReply.status))
                {
                    bContinue = false;
                }
            }
		    // Ask user for save name.
		    File tFileToWrite = null;
		    boolean bValidNVRAMFileName = true;

		    if (bContinue)
		    {
			   tFileToWrite = getNVRAMFileFromUser();
			   if (tFileToWrite == null)
				  bValidNVRAMFileName = false;

			   tFileToWrite = validateOutputFile(tFileToWrite, HBAConstants.getString("_dat"));
			   
		       if(tFileToWrite == null)
			       bContinue = false;
		    }

		    // Write data to file
		    if (bContinue)
		    {
			   // Translate byteBuffer to file
			   NVRAMByteToFile tNVRAMByteToFile = new NVRAMByteToFile();
			   tNVRAMByteToFile.setBuffer(tRawFibreNVRAMExReply.data);
			   tNVRAMByteToFile.setDefFileAttributes(m_Adapter);
			   tNVRAMByteToFile.SetDatFile(tFileToWrite);

			   int convertReply = tNVRAMByteToFile.convert();
			   if (convertReply != 0	)
			   {
				  bContinue = false;
			   }
		    }
		    if (bContinue)
		    {
			   // report success
			   JOptionPane.showMessageDialog(MainFrame.instance(),
				   HBAConstants.getString("SaveFileSuccess"),
					  HBAConstants.getString("SaveFileSuccessTitle"),
						 JOptionPane.INFORMATION_MESSAGE);
		    }
		    else
		    {
			   // report failure
			   String saveFailureMessage = null;
			   
			   if (bValidNVRAMFileName)
				  saveFailureMessage = HBAConstants.getString("SaveFileFailError"); 
			   else
				  saveFailureMessage = HBAConstants.getString("save_file_error_no_file");
			   
			   if (bValidNVRAMFileName)
				  JOptionPane.showMessageDialog(MainFrame.instance(),
					 saveFailureMessage,
						HBAConstants.getString("SaveFileFailTitle"), 
						   JOptionPane.ERROR_MESSAGE);
		    }
			   
		    // Restore panel.
            enablePanel(true);

            Trace.traceAt(900, "out handleSaveRawNVRAMExReply()");
        }
    }
	
	/**
	 * Template variant of the save reply. Instead of asking for a file, it looks up a template by
	 * OEM string and ISP type and hands both to findTemplate with the NVRAM data.
	 */
	void handleTemplateSaveRawNVRAMReply(Com tReplyCom)
    {
        Trace.traceAt(900, "in handleTemplateSaveRawNVRAMReply()");

        boolean bContinue = true;
        m_WaitForGetJDialog.setVisible(false);
        m_WaitForGetJDialog.dispose();

        if (m_tCurrentActiveGetComWrapper.com != null &&
            m_tCurrentActiveGetComWrapper.com.equals(tReplyCom))
        {
            RawFibreNVRAMReply   tRawFibreNVRAMReply = null;

            // Make sure we got good data
            if (bContinue)
            {
                // Verify we have the expected reply type
                if ( (tReplyCom.getOutputObject() != null) &&
                     (tReplyCom.getOutputObject() instanceof PRawFibreNVRAMReply) )
                {
                    PRawFibreNVRAMReply tPRawFibreNVRAMReply = (PRawFibreNVRAMReply)(tReplyCom.getOutputObject());

                    tRawFibreNVRAMReply = (RawFibreNVRAMReply)(tPRawFibreNVRAMReply.value);
                    if (tRawFibreNVRAMReply == null)
                    {
                        bContinue = false;
                    }
                }
                else
                {
                    bContinue = false;
                }
            }

            // Verify data validity
            if (bContinue)
            {
                if (tRawFibreNVRAMReply.iAdapterNumber != m_Adapter.getAdapterNumber() ||
                    !ComUtil.isGoodStatus(tRawFibreNVRAMReply.status))
                {
                    bContinue = false;
                }
            }
		    File tFileToWrite = null;
		    boolean bValidNVRAMFileName = true;

		    if (bContinue)
		    {
              	// Extract the OEMP string from the Context Object
               	String oemString = (String)m_tCurrentActiveGetComWrapper.com.getContextObject();
				String ispString = null;
				int templateReply = 0;
				AdapterSubSystemID adapterSubSystemID =
					 m_AdapterSubSystemIDs.findAdapterSubSystemID(
					 m_Adapter.getSubSystemDeviceID(),
					 m_Adapter.getSubSystemVendorID());
				// A missing subsystem entry and a disabled one give the same message. In both, the
				// ISP string is not looked up and findTemplate is skipped.
				if(adapterSubSystemID !=null)
				{
					if(adapterSubSystemID.isEnabled())
					{
						ispString = adapterSubSystemID.getISP();
						templateReply = findTemplate(tRawFibreNVRAMReply.data, oemString, ispString);
						// Only a nonzero findTemplate result counts as failure. The panel is
						// re-enabled here only on the failure paths, never after a zero result.
						if(templateReply != 0)
						{
							enablePanel(true);
							JOptionPane.showMessageDialog(MainFrame.instance(),
								"Unable to find HBA Parameter template file.",
									HBAConstants.getString("nvram_data_null_title"),
										JOptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
						enablePanel(true);
						JOptionPane.showMessageDialog(MainFrame.instance(),
							"Unable to find HBA ISP type to lookup template.",
								HBAConstants.getString("nvram_data_null_title"),
									JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					enablePanel(true);
					JOptionPane.showMessageDialog(MainFrame.instance(),
						"Unable to find HBA ISP type to lookup template.",
							HBAConstants.getString("nvram_data_null_title"),
								JOptionPane.ERROR_MESSAGE);
				}
		    }
			else
			{
				enablePanel(true);
			}
            Trace.traceAt(900, "out handleTemplateSaveRawNVRAMReply()");
        }
	
	}
	
	/**
	 * Same flow as handleTemplateSaveRawNVRAMReply, but for the extended reply type.
	 */
	void handleTemplateSaveRawNVRAMExReply(Com tReplyCom)
    {
        Trace.traceAt(900, "in handleTemplateSaveRawNVRAMExReply()");

        boolean bContinue = true;
        m_WaitForGetJDialog.setVisible(false);
        m_WaitForGetJDialog.dispose();

        if (m_tCurrentActiveGetComWrapper.com != null &&
            m_tCurrentActiveGetComWrapper.com.equals(tReplyCom))
        {
            RawFibreNVRAMExReply   tRawFibreNVRAMExReply = null;

            // Make sure we got good data
            if (bContinue)
            {
                // Verify we have the expected reply type
                if ( (tReplyCom.getOutputObject() != null) &&
                     (tReplyCom.getOutputObject() instanceof PRawFibreNVRAMExReply) )
                {
                    PRawFibreNVRAMExReply tPRawFibreNVRAMExReply = (PRawFibreNVRAMExReply)(tReplyCom.getOutputObject());

                    tRawFibreNVRAMExReply = (RawFibreNVRAMExReply)(tPRawFibreNVRAMExReply.value);
                    if (tRawFibreNVRAMExReply == null)
                    {
                        bContinue = false;
                    }
                }
                else
                {
                    bContinue = false;
                }
            }

            // Verify data validity
            if (bContinue)
            {
                if (tRawFibreNVRAMExReply.iAdapterNumber != m_Adapter.getAdapterNumber() ||
                    !ComUtil.isGoodStatus(tRawFibreNVRAMExReply.status))
                {
                    bContinue = false;
                }
            }
		    File tFileToWrite = null;
		    boolean bValidNVRAMFileName = true;

		    if (bContinue)
		    {
              	// Extract the OEMP string from the Context Object
               	String oemString = (String)m_tCurrentActiveGetComWrapper.com.getContextObject();
				String ispString = null;
				int templateReply = 0;
				AdapterSubSystemID adapterSubSystemID =
					 m_AdapterSubSystemIDs.findAdapterSubSystemID(
					 m_Adapter.getSubSystemDeviceID(),
					 m_Adapter.getSubSystemVendorID());
				if(adapterSubSystemID !=null)
				{
					if(adapterSubSystemID.isEnabled())
					{
						ispString = adapterSubSystemID.getISP();
						templateReply = findTemplate(tRawFibreNVRAMExReply.data, oemString, ispString);
						if(templateReply != 0)
						{
							enablePanel(true);
							JOptionPane.showMessageDialog(MainFrame.instance(),
								"Unable to find HBA Parameter template file.",
									HBAConstants.getString("nvram_data_null_title"),
										JOptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
						enablePanel(true);
						JOptionPane.showMessageDialog(MainFrame.instance(),
							"Unable to find HBA ISP type to lookup template.",
								HBAConstants.getString("nvram_data_null_title"),
									JOptionPane.ERROR_MESSAGE);
					}
				}
				else
				{
					enablePanel(true);
					JOptionPane.showMessageDialog(MainFrame.instance(),
						"Unable to find HBA ISP type to lookup template.",
							HBAConstants.getString("nvram_data_null_title"),
								JOptionPane.ERROR_MESSAGE);
				}
		    }
			else
			{
				enablePanel(true);
			}
            Trace.traceAt(900, "out handleTemplateSaveRawNVRAMExReply()");
        }
	}
	
	/**
	 * Writes the given buffer straight to a chosen file with the literal ".DAT" extension. It has
	 * no reply matching, status check or null check, and ignores the result of convert.
	 */
	void writeNVRAMFileTest(byte[] buffer)
	{
		   // Ask user for save name.
		   File tFileToWrite = getNVRAMFileFromUser();
		   tFileToWrite = validateOutputFile(tFileToWrite,".DAT");
		   // Translate byteBuffer to file
		   NVRAMByteToFile tNVRAMByteToFile = new NVRAMByteToFile();
		   tNVRAMByteToFile.setBuffer(buffer);
		   tNVRAMByteToFile.setDefFileAttributes(m_Adapter);
		   tNVRAMByteToFile.SetDatFile(tFileToWrite);
		   tNVRAMByteToFile.convert();
	}
}
