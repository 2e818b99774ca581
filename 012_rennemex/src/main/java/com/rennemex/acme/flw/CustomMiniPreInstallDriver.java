/*
 * Installer panel that shows a read-only scrolling text area and, once displayed, runs a driver
 * pre-install on a background thread, writing progress and the result into that area. setupUI must
 * run first: it stores the proxy, fetches the GUIAccess service and builds m_TextPane, which every
 * later method uses. panelIsDisplayed locks both navigation buttons, and preInstallDriver checks
 * the file recorded in the shared UpdateDriverDB before calling the pre-install. Any result of
 * that call enables Next, while an absent or unreadable file goes to installFail, which enables
 * only Previous and may delete the file.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.UpdateDriverDB;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class CustomMiniPreInstallDriver extends CustomCodePanel
{                               	  
	CustomCodePanelProxy   m_ip;
	GUIAccess gui = null;
	JTextPane m_TextPane = null;
	/**
	 * Shared by all instances; filled on the first setupUI call and reused afterwards.
	 */
	static Class guiAccessClass;
	
	public boolean setupUI(CustomCodePanelProxy ip)
    {                                                         
        System.out.println("**********Inside CustomMiniPreInstallDriver ********");
		this.m_ip = ip;
		// getService takes a Class, so GUIAccess is loaded by name once, cached in the static
		// field, and the cached value is used on later calls.
		gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = loadClass("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
		
		// Clears components left by an earlier setupUI call, so repeated setup does not stack a
		// second scroll pane.
		removeAll();
		
		m_TextPane = FLWUtilities.createTextPane();							// Adding Display Message Area

		m_TextPane.setEditable(false);
		m_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());
		JScrollPane sp = new JScrollPane(m_TextPane);
		sp.setPreferredSize(new Dimension(20,160));
		
		setLayout(new GridBagLayout());
		// Weights of 1.0 with BOTH fill let the scroll pane grow to fill the panel beyond its
		// small preferred size.
		add(sp, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));

        return true;
    }   
    
    public void panelIsDisplayed()
    {        		
		// Both buttons stay locked until preInstallDriver re-enables one of them.
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);		
    	
		// Run the driver pre-install off the calling thread
		Thread t = new Thread()
		{
			public void run()
			{
				preInstallDriver();
			}
		};
		
		// Starting the thread lets panelIsDisplayed return at once while the pre-install runs.
		t.start();		
    }
    
    void insertWaitMessageToTextPane()
    {
    	String waitString = FLWConstants.getString("driver_installtion_in_progress");
	    
    	FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
        		new String[] { waitString, "\n"}, 
        		new String[] { "RegularStyle", "RegularStyle"});	    	
    }      
    
	public void preInstallDriver()
	{
		insertWaitMessageToTextPane();

		String Location = null;
		UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();

		// If File is valid then install
		if (db.m_LocalFileName !=null &&
				db.m_LocalFileName.exists()&&
				db.m_LocalFileName.canRead()) {

			// The file must be non-null, exist and be readable; otherwise the else branch reports
			// it invalid and installFail runs.
			OSServer.getInstance().logMessage(425,
					"CustomMiniPreInstallDriver: getting ready to install driver, file is: " +
					db.m_LocalFileName.getAbsolutePath() + "\n");
			System.out.println("File Name = "+db.m_LocalFileName.toString());
			Location = db.m_LocalFileName.getAbsolutePath();
			System.out.println("Location = "+Location);
			
			if(OSServer.getInstance().preInstallDriver(Location))
			{
				System.out.println("Pre-Install of the Driver success");
				CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(),
						new String[] { FLWConstants.getString("pre_install_driver_successfully"), "\n"},
						new String[] { "BoldStyle", "RegularStyle"});				
				OSServer.getInstance().writetoLogFile(FLWConstants.getString("pre_install_driver_successfully"));
			}
			else
			{
				System.out.println("Pre-Install of the Driver failed");

				CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(),
						new String[] { FLWConstants.getString("pre_install_driver_failed"), "\n"},
						new String[] { "BoldStyle", "RegularStyle"});				
				OSServer.getInstance().writetoLogFile(FLWConstants.getString("pre_install_driver_failed"));
			}
			
			// Reached on both success and failure of the pre-install call, so Next is enabled
			// either way while Previous stays disabled.
			FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
	        		new String[] { "\n"+SMBWConstants.getString("press_next_to_continue") },
	        		new String[] { "RegularStyle"});	
			gui.setNextButtonEnabled(true);
			gui.setPreviousButtonEnabled(false);	

		}
		else {						// Error, Selected file is not validated
			CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(),
					new String[] { FLWConstants.getString("selected_file_invalid"), "\n"},
					new String[] { "BoldStyle", "RegularStyle"});
			installFail();			
		}

	}	
	
    void installFail()
    {
    	CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(),
    			new String[] { "\n"+FLWConstants.getString("use_previous_to_retry")},
    			new String[] { "RegularStyle"});

    	// Fetched again from OSServer rather than passed in, so the same shared record that
    	// preInstallDriver checked is cleaned.
    	UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
    	cleanTempFile(db);       	
    	gui.setPreviousButtonEnabled(true);
    }  
    
    void cleanTempFile(UpdateDriverDB db)
    {
    	// Deletes the file only when m_FileToUse equals 2 and the file exists; any other value
    	// leaves it on disk.
    	if (db != null && db.m_FileToUse == 2)
    	if (db.m_LocalFileName != null && db.m_LocalFileName.exists())					// check if file exist on system
    		db.m_LocalFileName.delete();
    }      

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } catch(ClassNotFoundException e)
        {
            // Wrapping in an Error means callers such as the lookup in setupUI need no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }    
}
