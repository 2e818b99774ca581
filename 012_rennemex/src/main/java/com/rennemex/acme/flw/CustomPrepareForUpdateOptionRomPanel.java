/*
 * Prepares an option ROM update in a wizard panel. On display it clears the pane, shows a wait
 * message, disables Back and Next and loads the image on a new thread. loadOptionRomFile picks the
 * source from the shared UpdateOptionRomDB's m_FileToUse: 1 and 2 compute a path with
 * calculateBiosPath, and 3 uses the browsed local file. It reads the bytes with getBios, checks
 * them against the selected adapters and extracts a version. Only when a version is found is the
 * buffer stored in the db and Next re-enabled; otherwise prepareFail leaves only Back enabled.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.UpdateOptionRomDB;
import com.rennemex.qms.hba.ui.BIOS;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTextPane;

public class CustomPrepareForUpdateOptionRomPanel extends CustomCodePanel {
	CustomCodePanelProxy m_ip;
	GUIAccess			 gui = null;
	
	JTextPane		  	m_TextPane = null;

	/**
	 * Saves the proxy and GUIAccess that panelIsDisplayed and the worker thread rely on, so this
	 * must run first.
	 */
	public boolean setupUI(CustomCodePanelProxy ip) {
		m_ip = ip;
		gui = (GUIAccess)ip.getService(GUIAccess.class);
		
		removeAll();
		
	  	// Main text pane that displays warnings or instructions	  
		m_TextPane = FLWUtilities.createTextPane();
	 	m_TextPane.setPreferredSize(new Dimension(20, 160));
		
		setLayout(new GridBagLayout());
		add(m_TextPane, 		new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				
		return true;
	}
	
	/**
	 * The buttons are locked before the worker starts; the worker re-enables them on success or in
	 * prepareFail.
	 */
	public void panelIsDisplayed() {			
	  	insertWaitMessageToTextPane();
	  	gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
		new Thread()
			{
				public void run()
				{
					loadOptionRomFile();
				}
			}.start();
	}
	
	void insertWaitMessageToTextPane() {
		// Clears earlier output so a revisit through Previous starts with a fresh pane.
		m_TextPane.setText("");
		
		String[] messages = new String[]{
				FLWConstants.getString("wait_for_option_rom_file"),
				"\n"
			};
	
		String[] styles = new String[]{
				"RegularStyle",
				"RegularStyle"
			};
		
		CustomMode1WelcomePanel.addTextToDocument(m_TextPane.getStyledDocument(), messages, styles);
	}

	void loadOptionRomFile() {
		UpdateOptionRomDB db = OSServer.getInstance().getUpdateOptionRomDB();
		String locationString = null;	
		int fileToUse = 0;
		fileToUse = db.m_FileToUse;

		OSServer.getInstance().logMessage(425, 
                "loadOptionRomFile() db.file- " + fileToUse);
	
		switch(fileToUse)
		{
			// Sources 1 and 2 share the same path computation from the db's settings.
			case 1 :
			case 2 :
			{	
				locationString = OSServer.getInstance().calculateBiosPath(db);
				break;					
			}
			case 3 :
			{	
				locationString = db.m_LocalFileName.getAbsolutePath();			
			    break; 	
			}							
			// Unknown source values report an invalid file and stop before any read.
			default :
			{
				System.out.println("Inside Switch Case in default");
				CustomMode1WelcomePanel.addTextToDocument(
					m_TextPane.getStyledDocument(), 
					new String[]{
						FLWConstants.getString("update_option_rom_file_invalid"),
						"\n"
					},
					new String[]{
						"RegularStyle",
						"RegularStyle"
					}
				);

				prepareFail();	 				
	    		return;
			}
		}

        byte []obuf;
		String optionRomVersion=null;
		{
			CustomMode1WelcomePanel.addTextToDocument(
            		m_TextPane.getStyledDocument(), 
				new String[]{
					FLWConstants.getString("retrieving_file:_"),
					locationString,
					FLWConstants.getString("...")
				},
				new String[]{
					"RegularStyle",
					"BoldStyle",
					"RegularStyle"
				}
			);          

			obuf = OSServer.getInstance().getBios(locationString);

			CustomMode1WelcomePanel.addTextToDocument(
                m_TextPane.getStyledDocument(), 
				new String[]{
					FLWConstants.getString("_done."),
					"\n"
				},
				new String[]{
					"RegularStyle",
					"RegularStyle"
				}	
			);


			if (OSServer.getInstance().fileIsValidForUpdateOptionRom(db.m_SelectedAdapters, obuf))			
			{
				System.out.println("OptionRom file is valid");
				optionRomVersion = BIOS.getVersion(obuf);
			}
		}					
		
		if (optionRomVersion == null)
		{			
			System.out.println("OptionRomVersion is null");
	        CustomMode1WelcomePanel.addTextToDocument(
				m_TextPane.getStyledDocument(), 
				new String[]{
					FLWConstants.getString("update_option_rom_file_invalid"),
					"\n"
				},
				new String[]{
					"BoldStyle",
					"RegularStyle"
				}
			);

			prepareFail();	 				
	    	return;
		}
		// Stored only after a version was found, so this method never leaves a rejected image in
		// the db.
		db.m_OptionRomBuffer = obuf;

		CustomMode1WelcomePanel.addTextToDocument(
			m_TextPane.getStyledDocument(), 
			new String[]{
				FLWConstants.getString("this_will_install_version:_"),
				optionRomVersion,
				FLWConstants.getString("._"),
				FLWConstants.getString("click_next_to_continue")
			},
			new String[]{
				"RegularStyle",
				"BoldStyle",
				"RegularStyle",
				"RegularStyle"
			}
		);
		gui.setNextButtonEnabled(true);
		gui.setPreviousButtonEnabled(true);
	}
	
	/**
	 * Re-enables only Back; Next stays disabled, so the user must go back and choose another
	 * source.
	 */
	void prepareFail() {				
		CustomMode1WelcomePanel.addTextToDocument(
			m_TextPane.getStyledDocument(), 
			new String[]{								
				"\n" + FLWConstants.getString("use_previous_to_retry")
			},
			new String[]{					
				"RegularStyle"
			}
		);
		gui.setPreviousButtonEnabled(true);
	}
	
	public String getTitle () {
		return FLWConstants.getString("preparing_option_rom_image");
	}
}
