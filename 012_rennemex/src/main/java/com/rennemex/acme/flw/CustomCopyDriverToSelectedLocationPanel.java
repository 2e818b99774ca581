/*
 * Archives the driver folders to a destination folder when the panel is shown and reports the
 * outcome in a styled text pane. The destination comes from db.m_LocalFileName in the shared
 * UpdateDriverDB, falling back to the user's home directory. On IA32 and IA64 it builds a SCSI
 * archive and a STOR archive, skipping each one on one OS combination. On other architectures it
 * builds one archive from the CD driver folder under the STOR name. Archive names are loaded from
 * properties for each architecture before any work starts, and both buttons are enabled whatever
 * the outcome.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.UpdateDriverDB;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;

public class CustomCopyDriverToSelectedLocationPanel extends CustomCodePanel
{
    CustomCodePanelProxy m_ip;
    GUIAccess gui = null;
	/**
	 * The panel's only child; the success or failure text is written here.
	 */
	JTextPane m_TextPane = null;
	/**
	 * These are defaults. copyDriverToLocation replaces the SCSI and STOR names from properties on
	 * IA32, IA64 and AMD64. ZIP_FOLDER_NAME is not used for any archive.
	 */
	public String DRIVER_FOLDER_NAME = "driver";
	public String ZIP_FOLDER_NAME = "driver.zip";
	/**
	 * These two names are overwritten only when one of the three architecture flags is set;
	 * otherwise the defaults are used.
	 */
	public String SCSI_ZIP_FOLDER_NAME = "scsiport_driver.zip";
	public String STOR_ZIP_FOLDER_NAME = "storport_driver.zip";
	
    /**
     * One grid cell with weights of 1.0 and BOTH fill, so the text pane grows to fill the whole
     * panel.
     */
    public boolean setupUI(CustomCodePanelProxy ip)
    {
        m_ip = ip;
        gui = (GUIAccess)ip.getService(GUIAccess.class);
        removeAll();
		m_TextPane = FLWUtilities.createTextPane();
		m_TextPane.setEditable(false);
		m_TextPane.setPreferredSize(new Dimension(20,160));
      m_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());


		setLayout(new GridBagLayout());
		add(m_TextPane, new GridBagConstraints(0,0,1,1,1.0,1.0,
											GridBagConstraints.NORTH,
											GridBagConstraints.BOTH,
											new Insets(0,0,0,0), 0,0)); 
		return true;
    }

    /**
     * Clearing first keeps text from piling up on repeat visits. The copy runs on the calling
     * thread and finishes before the buttons are enabled.
     */
    public void panelIsDisplayed()
    {
		m_TextPane.setText("");
		copyDriverToLocation();

		gui.setNextButtonEnabled( true);
		gui.setPreviousButtonEnabled( true);
	}
	
	void copyDriverToLocation()
	{
        // The flags are tested in order IA32, IA64, AMD64, and the first true one decides the
        // names.
        if(OSServer.bIA32)
        {
                SCSI_ZIP_FOLDER_NAME = Utilities.getProperty("scsiport.IA32.driver.zip.name");
	            STOR_ZIP_FOLDER_NAME = Utilities.getProperty("storport.IA32.driver.zip.name");
	    }
        else
        if(OSServer.bIA64)
        {
                SCSI_ZIP_FOLDER_NAME = Utilities.getProperty("scsiport.IA64.driver.zip.name");
	            STOR_ZIP_FOLDER_NAME = Utilities.getProperty("storport.IA64.driver.zip.name");
        }
        else
        if(OSServer.bAMD64)
        {
                SCSI_ZIP_FOLDER_NAME = Utilities.getProperty("scsiport.AMD64.driver.zip.name");
	            STOR_ZIP_FOLDER_NAME = Utilities.getProperty("storport.AMD64.driver.zip.name");
        }

	    System.out.println("@@@@@@@@@@@@@@@@@@@@@@ Inside copy Driver to location @@@@@@@@@@@@@@@@@");
        UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();

        // db.m_LocalFileName holds the driver path stored by the confirm panel; a null value falls
        // back to user.home.
        String destinationString = db.m_LocalFileName == null ? null : db.m_LocalFileName.toString();
        boolean scsi_status = false, stor_status = false, status = false;

        if (destinationString == null)
        {
        // if local file name is null choose it to be the user's home directory
        
        destinationString = System.getProperty("user.home");

        }
        
    	System.out.println("destinationString = "+destinationString);

        if (OSServer.bIA32 || OSServer.bIA64)
        {

            System.out.println("IA32 or IA64 system, so copy both stor & scsi drivers");

		    System.out.println("Trying to copy SCSI driver");
	    	// On IA32 with Vista no SCSI archive is made, but the step still counts as a success.
	    	if(OSServer.bIA32 && OSServer.bWVista)
		      scsi_status = true;
		    else
            {
                String scsisourceString = OSServer.getInstance().getscsiDriverPath();
		    	// The archive holds the folder that contains the driver file. For example, driver
		    	// file D\\x.sys gives source D, written to destination + "\\" +
		    	// SCSI_ZIP_FOLDER_NAME.
		    	String scsiparentsourceString=new File(scsisourceString).getParent();
			    System.out.println("ParentsourceString = "+scsiparentsourceString);

			    try
			    {	
			    	System.out.println("Compressing "+scsiparentsourceString+" to "+destinationString+"\\"+SCSI_ZIP_FOLDER_NAME);
		    		scsi_status = Utilities.compress_files(destinationString+"\\"+SCSI_ZIP_FOLDER_NAME,scsiparentsourceString,true);	 
			    	System.out.println("SCSI - Status = "+scsi_status);

			    }
		    	catch(Exception eb)
			    {
		    		// After an exception the status stays false, so this archive is reported as
		    		// failed.
		    		System.out.println(eb);
			    }
            }

		    // On IA32 with XP no STOR archive is made, but the step still counts as a success.
		    if(OSServer.bIA32 && OSServer.bWXP)
		        stor_status = true;
		    else
            {
		        System.out.println("Trying to copy STOR driver");
            
                String storsourceString = OSServer.getInstance().getstorDriverPath();
                String storparentsourceString=new File(storsourceString).getParent();
                System.out.println("ParentsourceString = "+storparentsourceString);
		        try
		        {			
		    	    System.out.println("Compressing "+storparentsourceString+" to "+destinationString+"\\"+STOR_ZIP_FOLDER_NAME);
		    	    stor_status = Utilities.compress_files(destinationString+"\\"+STOR_ZIP_FOLDER_NAME,storparentsourceString,true);
		            System.out.println("STOR - Status = "+stor_status);
		        }
		        catch(Exception eb)
		        {
		    	    System.out.println(eb);
                }
            }
		    // Overall success on IA32 and IA64 needs both archive steps to succeed.
		    if(scsi_status && stor_status)
	    	  status = true;
		    else
		      status = false;

        }
        else
        {

            // Any other architecture, including AMD64, gets a single archive of the CD driver
            // folder, named with STOR_ZIP_FOLDER_NAME.
            String sourceString = OSServer.getInstance().getCDDriverPath();
            System.out.println("sourceString = "+sourceString);
            String parentsourceString=new File(sourceString).getParent();
            System.out.println("ParentsourceString = "+parentsourceString);


        	try
            {			
	            System.out.println("Compressing "+parentsourceString+" to "+destinationString+"\\"+STOR_ZIP_FOLDER_NAME);
        		status = Utilities.compress_files(destinationString+"\\"+STOR_ZIP_FOLDER_NAME,parentsourceString,true);	 
        		System.out.println("Status = "+status);
	        }
            catch(Exception eb)
	        {
    	        System.out.println(eb);
	        }

        }

        
		// On success the destination folder is shown in bold after the success message.
		if(status)
		{
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
		                                     new String[]  {FLWConstants.getString("driver_file_copied_successfully"),
		                                                        "\n" + destinationString
		                                                        }, 
		                                     new String[]  {"RegularStyle", "BoldStyle" });
		}
		else
		{
			// The failure text names each archive that failed.
			String failedPaths = "";
			// Example: on IA64, if SCSI succeeds and STOR fails, only the STOR archive path is
			// listed. On architectures other than IA32 and IA64, the single STOR path is always
			// listed.
			if ((OSServer.bIA32 || OSServer.bIA64) && !scsi_status)
				failedPaths += "\n" + destinationString + "\\" + SCSI_ZIP_FOLDER_NAME;
			if (!(OSServer.bIA32 || OSServer.bIA64) || !stor_status)
				failedPaths += "\n" + destinationString + "\\" + STOR_ZIP_FOLDER_NAME;
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
		                                     new String[]  {FLWConstants.getString("error_copying_driver_file"),
		                                                        failedPaths
		                                                        }, 
		                                     new String[]  {"RegularStyle", "BoldStyle" });
		}

		// The continue prompt is appended after both the success and the failure text.
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), 
										new String[]  {"\n\n" + FLWConstants.getString("press_next_to_continue")}, 
										new String[]  {"RegularStyle"});

		// Both buttons are enabled whatever the result, so the user may go on even after a failed
		// copy.
		gui.setNextButtonEnabled( true);
		gui.setPreviousButtonEnabled( true);
	}

    /**
     * Returns an empty title.
     */
    public String getTitle()
    {
        return "";
    }

}
