package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileFilter;

public class AdapterUtilitiesTabPanel extends JPanel implements  ComResponse,
                                                                WaitListener,
                                                                UpdateFibreNVRAM
{

   // private fields.
   private BorderLayout m_FormatLayout = new BorderLayout( 10, 0 );
   private BorderLayout m_UpLayout     = new BorderLayout( 0, 15 );

   private Adapter m_Adapter;
   private Host m_Host;

   BorderLayout borderLayout1 = new BorderLayout();
   JPanel infojPanel = new JPanel();
   JPanel graphicjPanel = new JPanel();
   JLabel m_ImageLabel = new JLabel();
   BorderLayout borderLayout2 = new BorderLayout();

   GridBagLayout gridBagLayout3 = new GridBagLayout();
   FibreNVRAMTabPanel m_Tab = null;

   private AdapterInfoTopPanel m_HeaderPanel = null;
   private JTabbedPane m_TabPane = null;

   /** All Get routines through the same instance so collisions can
    *  be detected and avoided. */
   protected ComAccess m_tCurrentActiveGetComWrapper = new ComAccess();
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

   boolean isLiveHost = false;

   JButton updateDriverjButton = new JButton();
   JButton updateFlashjButton = new JButton();
   JButton saveFlashjButton = new JButton();
   JButton updateOptionROMjButton = new JButton();
   JButton updateBootOptionROMjButton = new JButton();
   JButton updateFWOptionROMjButton = new JButton();
   JButton saveOptionROMjButton = new JButton();
   JButton updateNVRAMjButton = new JButton();
   JButton saveNVRAMjButton = new JButton();
   JButton updateNVRAMjButtonEx = new JButton();
   JButton saveNVRAMjButtonEx = new JButton();
   JButton restoreDefaultsJButton = new JButton();
   GridBagLayout gridBagLayout2 = new GridBagLayout();

   // Adapter Template

   JComboBox m_TemplatejComboBox = new JComboBox();
   JCheckBox m_TemplatejCheckBox = new JCheckBox();



   void restoreDefaultsjButton_actionPerformed(ActionEvent e) {
	   Trace.traceAt( 900, "in restoreDefaultsjButton_actionPerformed()" );

       boolean bContinue = true;

       if ( bContinue ) {
    	   // Holding the shared wrapper lock while its com is replaced keeps another get routine
    	   // from swapping the pending request during the post.
    	   synchronized( m_tCurrentActiveGetComWrapper ) {

    		   // Set up the request block and post the restore request.

    		    OptionROMRequest tRequest = new OptionROMRequest();
    	        tRequest.iAdapter = m_Adapter.getAdapterNumber();
    	        int iRequestFunction = 0;
    	        tRequest.iReserved = 7;
    		     iRequestFunction = 45;

    		     // This overwrites the wrapper's previous com, so the wrapper only refers to the
    		     // latest request.
    		     m_tCurrentActiveGetComWrapper.com = new Com( this, iRequestFunction, 2, tRequest, 2 );
    		     // A new Object is never the same instance as any earlier request's context.
    		     m_tCurrentActiveGetComWrapper.com.setContextObject( new Object() );
    		     m_Host.getCOM().postRequest( m_tCurrentActiveGetComWrapper.com );
    		     // The other tabs and this panel's buttons stay disabled after the post; this
    		     // method never re-enables them.
    		     enablePanel(false);

    	   }

       }



    }


   private void sizeButtons() {
	   // The boot option ROM button's preferred size is taken as the common size, so its text must
	   // be set before this runs for the size to fit that text.
	   Dimension largestButton = updateBootOptionROMjButton.getPreferredSize();
	   updateDriverjButton.setPreferredSize(largestButton);
	   updateFlashjButton.setPreferredSize( largestButton );
	   saveFlashjButton.setPreferredSize( largestButton );
	   updateOptionROMjButton.setPreferredSize( largestButton );
	   updateFWOptionROMjButton.setPreferredSize( largestButton );
	   saveOptionROMjButton.setPreferredSize( largestButton );
	   updateNVRAMjButton.setPreferredSize( largestButton );
	   saveNVRAMjButton.setPreferredSize( largestButton );
	   updateNVRAMjButtonEx.setPreferredSize( largestButton );
	   saveNVRAMjButtonEx.setPreferredSize( largestButton );
	   restoreDefaultsJButton.setPreferredSize( largestButton );

   }


   /**
    * This runs only when the garbage collector finalizes the panel, so the deregistration and
    * timeout reset happen at no predictable time. A live host requires m_Adapter to be a
    * FibreAdapter, or the cast throws.
    */
   protected void finalize()
   throws Throwable {

	   Trace.traceAt( 600, "in AdapterUtilitiesTabPanel.finalize()" );

	   // Reset the timeout.

       if (isLiveHost) {

               ((FibreAdapter)m_Adapter).deregister( this );

              m_Host.getCOM().setClientTimeout( 60000 );

       }


   // Release references.

       m_FormatLayout = null;
       m_UpLayout = null;
       m_Adapter = null;
       m_Host = null;

       borderLayout1 = null;
       infojPanel = null;
       graphicjPanel = null;
       gridBagLayout2 = null;
       m_ImageLabel = null;
       borderLayout2 = null;
       gridBagLayout3 = null;
       updateFlashjButton = null;
       saveFlashjButton = null;
       updateOptionROMjButton = null;
       updateBootOptionROMjButton = null;
       updateFWOptionROMjButton = null;
       saveOptionROMjButton = null;
       updateNVRAMjButton = null;
       saveNVRAMjButton = null;
       updateNVRAMjButtonEx = null;
       saveNVRAMjButtonEx = null;
       m_Tab = null;
       m_HeaderPanel = null;
       m_TabPane = null;


       // The superclass finalizer runs after all references are cleared.
       super.finalize();

       Trace.traceAt( 600, "out AdapterUtilitiesTabPanel.finalize()" );
   }


   /**
    * The steps run in layers: the first blocks set buttons from enable, and every later block only
    * disables or hides, so a later check always wins. Moving a block that enables above one that
    * disables can re-enable a button the earlier rule turned off. No call here sets a button
    * visible again, so a button hidden once stays hidden even after a later enablePanel(true).
    */
   protected void enablePanel( boolean enable ) {
	    // This panel must sit two parents below a component that is a tab of m_TabPane. If that
	    // component is not a tab, index is -1 and no other tab is touched.
	    int index = m_TabPane.indexOfComponent( getParent().getParent() );

   	    // Enable or disable all the other tabs with respect to this one.

    	if ( index > -1 ) {
     		 int tabCount = m_TabPane.getTabCount();

     		 for ( int i = 0; i < tabCount; i++ ) {
    			if ( i!=index ) {
                  m_TabPane.setEnabledAt( i, enable );
    			}
    		}
        } //end if


   	    // Flash and option ROM updates are unavailable on Novell hosts and on
   	    // Linux drivers that are not flash-fixed versions.
   	    if (m_Host.isNovellHost() || (m_Host.isLinuxHost()
   	    		 && !SupportedVersions.isFlashFixedLinuxVersion(m_Adapter.getDeviceDriverVersion()))) {
	   	    	updateFlashjButton.setEnabled( false );
	   	        saveFlashjButton.setEnabled( false );
	   	        updateOptionROMjButton.setEnabled( false );
	   	        updateBootOptionROMjButton.setEnabled( false );
	   	        updateFWOptionROMjButton.setEnabled( false );
	   	        saveOptionROMjButton.setEnabled( false );

	   	} else {

	 	    	updateFlashjButton.setEnabled( enable );
	 	        saveFlashjButton.setEnabled( enable );
	 	        updateOptionROMjButton.setEnabled( enable );
	 	        updateBootOptionROMjButton.setEnabled( enable );
	 	        updateFWOptionROMjButton.setEnabled( enable );
	 	        saveOptionROMjButton.setEnabled( enable );

	   	}

		// The lookup can return null, so each ISP test below checks for null first.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
				m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

		// Driver updates are offered on Windows and Linux, and on Solaris for
		// non-QLC drivers with a supporting agent version.
		if (m_Host.isWindowsHost() || m_Host.isLinuxHost() || (m_Host.isSolarisHost()
			&& !(SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
			&& SupportedAgentVersions.checkDriverUpdateAgentVersion(m_Host)))
	   		{
	   			updateDriverjButton.setEnabled(enable);

	   			 // On Solaris, 21xx and 22xx adapters cannot update the driver.
	   			 if (m_Host.isSolarisHost() && (
	   			     (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
	   			     || (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1) ) )
	   			{
	   			 updateDriverjButton.setEnabled(false);
	   			}

	   			// Hide the button on Windows NT 4.0.
	   			if (m_Host.isWindowsHost()
	   				&& m_Host.getOSVersion().indexOf(HBAConstants.getString("4_0")) != -1)
	   			{
	   			 updateDriverjButton.setEnabled(false);
	   			 updateDriverjButton.setVisible(false);
	   			}

	   		 // Disable the button for VMware drivers.
	   		 if (m_Host.isLinuxHost() && m_Adapter.getDeviceDriverVersion().indexOf(HBAConstants.getString("vmware_driver_substring")) != -1) {
	   			 updateDriverjButton.setEnabled(false);
	   		 }
         } else {
            // On hosts other than the ones above, the driver button is hidden as well as disabled.
            updateDriverjButton.setEnabled( false );
            updateDriverjButton.setVisible( false );

        } //end if

		// Disable all of the flash-related buttons if the property is false
	    if ( Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_enable")).equalsIgnoreCase("false") ) {
	     	// Only the value false, in any letter case, disables these buttons; any other value
	     	// leaves them as they were. The returned property value is used without a null check,
	     	// so a null return would throw here.
	     	updateFlashjButton.setEnabled( false );
	        saveFlashjButton.setEnabled( false );
	        updateOptionROMjButton.setEnabled( false );
	        updateBootOptionROMjButton.setEnabled( false );
	        updateFWOptionROMjButton.setEnabled( false );
	        saveOptionROMjButton.setEnabled( false );
	    }

	    // NVRAM updates follow enable alone, while save and restore also require
	    // saveNVRAMSupported().
	    updateNVRAMjButton.setEnabled( enable );
		// Saving NVRAM is only enabled where the adapter supports it.
	    saveNVRAMjButton.setEnabled( enable && NVRAMByteToFile.saveNVRAMSupported( m_Adapter ) );
	    updateNVRAMjButtonEx.setEnabled( enable );
	    saveNVRAMjButtonEx.setEnabled( enable && NVRAMByteToFile.saveNVRAMSupported( m_Adapter ) );
			//Enable the restore function based on the same criteria
	    restoreDefaultsJButton.setEnabled( enable && NVRAMByteToFile.saveNVRAMSupported( m_Adapter ) );




	    // This repeats the lookup made above with the same device and vendor IDs.
	    adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
	    		m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
	    // If the adapter is not listed in m_AdapterSubSystemIDs or is explicitly disabled,
	    // disable items as determined by the properties as needed.
	    if ( adapterSubSystemID == null || !( adapterSubSystemID.isEnabled() ) )
	    {
   		   // The adapter type check property only decides whether NVRAM updates are blocked;
   		   // saving NVRAM, flash and restore are disabled for such adapters whatever the property
   		   // says.
   		   if (Utilities.getProperty( HBAConstants.getString("node_option_adapter_type_check") ).equalsIgnoreCase( "true" ) ) {
   			      updateNVRAMjButton.setEnabled( false );
   				  updateNVRAMjButtonEx.setEnabled( false );
   		   }

	       saveNVRAMjButton.setEnabled( false );
	       saveNVRAMjButtonEx.setEnabled( false );

	       updateFlashjButton.setEnabled( false );
	       saveFlashjButton.setEnabled( false );

	       // Hide the option ROM buttons.
		    updateOptionROMjButton.setVisible( false );
		    updateBootOptionROMjButton.setVisible( false );
		    updateFWOptionROMjButton.setVisible( false );
		    saveOptionROMjButton.setVisible( false );


		    restoreDefaultsJButton.setEnabled( false );

	    }

	    // Novell hosts do not allow saving NVRAM or flash, option ROM access or restoring defaults
        if ( m_Host.getOSType().indexOf( HBAConstants.getString( "Novell_Name" ) ) != -1 ) {
           // This matches the OS type string, separately from the isNovellHost() check above, so
           // either test alone is enough to block these buttons.
           saveNVRAMjButton.setEnabled( false );
           saveNVRAMjButtonEx.setEnabled( false );
           saveFlashjButton.setEnabled( false );
		   updateOptionROMjButton.setEnabled( false );
		   updateBootOptionROMjButton.setEnabled( false );
		   updateFWOptionROMjButton.setEnabled( false );
		   saveOptionROMjButton.setEnabled( false );
           restoreDefaultsJButton.setEnabled( false );
        }

        // 2200 adapters under Windows cannot save flash.
        if (m_Host.isWindowsHost() && m_Adapter.is2200())
	        saveFlashjButton.setEnabled( false );

        // Restrict flash and option ROM access according to how the adapter
        // shares its BIOS chip (see hasSingleBIOSChip() in SupportedVersions).
        int iDisable = SupportedVersions.hasSingleBIOSChip(m_Adapter);
        // Only the values 1, 2, 4 and 6 restrict anything here; any other result leaves the flash
        // and option ROM buttons as the layers above set them.
        if (iDisable == 1)
        {
        	// Only instance 0 can update firmware or option ROM data.
			if (m_Adapter.getAdapterNumber() != 0)
			{
				updateFlashjButton.setVisible( false );
				saveFlashjButton.setVisible( false );

		        updateOptionROMjButton.setEnabled( false );
		        updateBootOptionROMjButton.setEnabled( false );
		        updateFWOptionROMjButton.setEnabled( false );
		        saveOptionROMjButton.setEnabled( false );
			}
         }
        else if (iDisable == 2 && m_Adapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance(m_Adapter))
        {
        	// The first disabled instance can neither update firmware nor back up
	        // its option ROM settings.
	        updateFlashjButton.setVisible( false );
	        saveFlashjButton.setVisible( false );

	        updateOptionROMjButton.setVisible( false );
	        // In this branch only the update and save option ROM buttons are hidden; the boot and
	        // firmware option ROM buttons stay visible but disabled.
	        updateBootOptionROMjButton.setEnabled( false );
	        updateFWOptionROMjButton.setEnabled( false );
	        saveOptionROMjButton.setVisible( false );
        }
        else if (iDisable == 4 && !(SupportedVersions.isFirstEnabledInstance(m_Adapter)))
        {
        	// Only the first enabled instance can update firmware or option ROM data.
        	updateFlashjButton.setVisible( false );
			saveFlashjButton.setVisible( false );

	        updateOptionROMjButton.setEnabled( false );
	        updateBootOptionROMjButton.setEnabled( false );
	        updateFWOptionROMjButton.setEnabled( false );
	        saveOptionROMjButton.setEnabled( false );
        }
        else if(iDisable == 6 && !(SupportedVersions.isEvenDisabledInstanceWWPN(m_Adapter)))
        {
        	// Instances other than even disabled ones holding WWPNs cannot update
        	// firmware or option ROM data.
			updateFlashjButton.setVisible( false );
			saveFlashjButton.setVisible( false );

	        updateOptionROMjButton.setEnabled( false );
	        updateBootOptionROMjButton.setEnabled( false );
	        updateFWOptionROMjButton.setEnabled( false );
	        saveOptionROMjButton.setEnabled( false );
	    }


        // Adapter Template
        m_TemplatejComboBox.setEnabled( enable && m_TemplatejCheckBox.isSelected() );
        m_TemplatejCheckBox.setEnabled( enable );

    }



    private void updateInformation() {
        m_HeaderPanel.setHostName( m_Host.getHostName() );

        //Don't need to update these section for SCSI
    	if (m_Adapter.isSCSIAdapter())
    	{
    		m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
    		m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "",
                    ((FibreAdapter)m_Adapter).isVirtualAdapter());
    	}
    	else
    	{
	        m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "",
	                               ((FibreAdapter)m_Adapter).isVirtualAdapter());
	        m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType());
	        m_HeaderPanel.setPortName( ((FibreAdapter) m_Adapter).getPortName() );
	        m_HeaderPanel.setNodeName( ((FibreAdapter) m_Adapter).getNodeName() );
	        m_HeaderPanel.setPortID( ((FibreAdapter) m_Adapter).getPortID() );
	        // The MAC is set only for this adapter kind; otherwise the header keeps whatever MAC
	        // it showed before.
	        if (((FibreAdapter)m_Adapter).isSchultzFCoEAdapter())
	        	m_HeaderPanel.setMAC( ((FibreAdapter) m_Adapter).getFCoEMAC() );
    	}
    }

	   /**
	    * With the template box ticked, the template path replaces this whole flow, skipping the
	    * warning dialog and the file chooser.
	    */
	   void updateNVRAMjButton_actionPerformed(ActionEvent e) {
			 boolean bContinue = true;

			if (m_TemplatejCheckBox.isSelected()) {
 				startTemplateSaveRawNVRAMReply();
				return;
			}

 	        if ( Options.isDisplayWarningsEnabled() ) {

	            FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(
	                                                         MainFrame.instance(),
	                                                         (HBAConstants.getString("Save_NVRAM_Title") + m_Host.getHostName()),
	                                                         true, m_Host );
	            dlg.setLocationRelativeTo( this );
	            dlg.setVisible( true );
	            // A cancel in the confirm dialog ends the action before any file is chosen.
	            bContinue = dlg.shouldContinue();
	            dlg.dispose();
	        }

	        if ( bContinue )
	        {
	        	JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));


				// Create an array specifying the file filters
				FileFilter[] fileFilters = new FileFilter[]
				{
					new ExtensionFilter( HBAConstants.getString("NVRAM_EXT_Name"),
						new String[]{ HBAConstants.getString("_dat"), HBAConstants.getString("upper_dat")} ),
				};


				// Loop through the list of file filters and add them to the chooser
				chooser.resetChoosableFileFilters();
				// Only one filter is built, and it becomes the default choice below.
				for( int i=0; i<fileFilters.length; i++ )
					chooser.addChoosableFileFilter( fileFilters[i] );

				// Set default filter to the first entry
				chooser.setFileFilter( fileFilters[0] );

				// Disallow multi-selection
				chooser.setMultiSelectionEnabled( false );

	           int result =  chooser.showOpenDialog(this);

	           if ( result==JFileChooser.APPROVE_OPTION ) {

	              File file = chooser.getSelectedFile();

	              Trace.traceAt( 900, "getSelectedFile returns " + file );

	              try {
	                  Trace.traceAt( 400, "The File Name is: "+ file.getName() );
	                   // A file that is missing, not a plain file or unreadable only gets a trace
	                   // warning; no dialog is shown and nothing is posted.
	                   if ( file.exists() && file.isFile() && file.canRead() ) {
	   			            NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(m_Adapter);
					    RawFibreNVRAM rawNVRAM = new RawFibreNVRAM();
						// The adapter type check is on only when the property is true in any
						// letter case.
						boolean bAdapterTypeCheck = false;
					    if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")
													).equalsIgnoreCase("true"))
							bAdapterTypeCheck = true;
					    rawNVRAM.data = new byte[256];
                        rawNVRAM.data = nVRAMFileToByte.GetByteBuffer(file, m_Adapter.getSerialNumber(),
							bAdapterTypeCheck);
					    // A null buffer means the file was rejected; the reason comes from
					    // GetErrMsg() and nothing is posted.
					    if (rawNVRAM.data == null) {

							JOptionPane.showMessageDialog( this,
												   nVRAMFileToByte.GetErrMsg(),
												   HBAConstants.getString("nvram_data_null_title"),
												   JOptionPane.ERROR_MESSAGE );
							return;
					    }
					    else {
						    nVRAMFileToByte.DumpByteBuffer(rawNVRAM.data, 256);
	                                                rawNVRAM.iAdapterNumber = m_Adapter.getAdapterNumber();
							rawNVRAM.iSequenceNumber = ((FibreAdapter) m_Adapter).
								    getNVRAM().iSequenceNumber;
						    // post a request to the com server to set the raw NVRAM
							Com com = new Com( this, 16, 2, rawNVRAM, 3 );

						     //set the security if enabled
							 if (m_Host.getSecurityContext() != null)
								 rawNVRAM.security =  m_Host.getSecurityContext();
							 else {
								 // The dialog is modal, so the request below is not posted until
								 // it closes.
								 PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),
									       HBAConstants.getString("secure_check_title"), true, rawNVRAM.security);

								 dlg.setLocationRelativeTo(this);
								 dlg.setVisible(true);
							 }
							 // The panel is disabled before the post so no second NVRAM action can
							 // start while this one is pending.
							 enablePanel( false );
						     m_Host.getCOM().postRequest( com );

					    }
				    } //end if
	            else {
					    Trace.warn( " Error: Invalid file " + file.getName() );
				    } //end else
	            } //end try
				catch( Exception ex ) {
					Trace.warn( "Got Exception " + ex.toString() + "." );
					Trace.warn( "Unable to open selected file '" +
					     chooser.getSelectedFile() + "'." );
					JOptionPane.showMessageDialog( this,
											   "Unable to open selected file '" +
					     chooser.getSelectedFile() + "'." ,
											   HBAConstants.getString("nvram_data_null_title"),
											   JOptionPane.ERROR_MESSAGE );
					// Re-enabling here covers an exception thrown after enablePanel(false) above
					// had already run.
					enablePanel( true );
				} //end catch


	       } //end if( result==JFileChooser.APPROVE_OPTION )
	  } //end if( bContinue)

}
}
