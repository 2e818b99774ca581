/*
 * Simpler completion panel with a text pane and a single Finish button. Each time it is shown,
 * panelIsDisplayed writes a bold congratulation and, when the MGMT registry value is "true", two
 * more bold lines. Finish aborts the installation with status 0 and sets the static cleanup flag
 * read by CustomJumpToCleanupRule. On display, Next is disabled and Previous is left enabled.
 * viewReadMe opens a readme file in Notepad through Runtime.exec.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;

public class CustomInstallationCompletePanel extends CustomCodePanel implements ActionListener
{
	CustomCodePanelProxy m_ip;
    GUIAccess gui = null;

    // UI elements
    JTextPane m_TextPane = null;
    /**
     * Created once with the instance; setupUI only re-adds it and attaches this panel as its
     * listener.
     */
    JButton finishButton = new JButton(FLWConstants.getString("finish")); //NOTRANS
	JTree m_tree = null;
	JScrollPane m_sp = null;


    /**
     * Method setupUI.
     */
    public boolean setupUI(CustomCodePanelProxy ip)
    {
    	m_ip = ip;
        // Looks up GUIAccess, resolving its Class once and caching it in the static
        // guiAccessClass.
        gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
    	// Removes components from an earlier setupUI call before the layout is rebuilt.
    	removeAll(); 

        m_TextPane = FLWUtilities.createTextPane();
	    m_TextPane.setPreferredSize(new Dimension(20,160));
	    
	    setLayout(new GridBagLayout()); // NOTRANS
	    add(m_TextPane, 
	        new GridBagConstraints(
	            0,0,1,1,1,1,
	            GridBagConstraints.NORTH,
	            GridBagConstraints.BOTH,
	            new Insets(0,0,0,0),
	            0,0));

	    // set buttons
        final Box buttonBox = Box.createHorizontalBox();
        // Four glue components take the free space on the left, pushing Finish to the right end of
        // the row.
        buttonBox.add(Box.createGlue());
	    buttonBox.add(Box.createGlue());
	    buttonBox.add(Box.createGlue());
	    buttonBox.add(Box.createGlue());

	    buttonBox.add(finishButton);
	    // Row 3 follows the text pane, since rows 1 and 2 hold nothing; SOUTH anchors the row at
	    // the bottom.
	    add(buttonBox, new GridBagConstraints(
		    0,3,1,1,1,1,
		    GridBagConstraints.SOUTH,
		    GridBagConstraints.BOTH,
		    new Insets(0,0,0,0),
		    0,0));
	    
	    finishButton.setEnabled(true);

	    finishButton.addActionListener(this);

        return true;
    }

    public void panelIsDisplayed()	
    {
		m_TextPane.setText("");
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]{FLWConstants.getString("congrats_install_compelete_done_to_exit")+"\n\n"}, new String[]{"BoldStyle"}); //NOTRANS
			
	// Read on every display rather than in setupUI, so the current registry state decides the
	// extra lines.
	WindowsRegistryElement wreMgt = OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT");
		
		if(wreMgt!= null && wreMgt.getValue().equals("true")) {
		System.out.println("Added release notes message");
		// Two strings with two matching style entries, both bold, appended after the heading.
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[]{FLWConstants.getString("release_notes_message"),FLWConstants.getString("vds_compliant_stoarge_configure_using_sansurfer_express")}, new String[]{"BoldStyle","BoldStyle"}); //NOTRANS
		}

		gui.setNextButtonEnabled(false);
		// Unlike the one-provider completion panel, Previous stays enabled here so the user can
		// step back.
		gui.setPreviousButtonEnabled(true);
		
    }


    /**
     * Method getTitle.
     * @return String
     */
    public String getTitle()
    {
        return SMBWConstants.getString("installation_complete");
    }

	/**
	 * Method actionPerformed.
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt)
 	{		
		if(evt.getSource() == finishButton)
		{
			System.out.println("Quit Wizard Pressed...");
			// Status 0 is passed to abortInstallation; the flag is set afterwards so the cleanup
			// rule sees true on its next evaluation.
			m_ip.abortInstallation(0);
			CustomJumpToCleanupRule.setJumpToCleanup(true);
		}
 	}
 	
 	public void viewReadMe()
 	{
       try
	  {
			// Any exception from starting Notepad is printed and swallowed, so the caller gets no
			// error.
			Runtime.getRuntime().exec ("notepad.exe C:\\Program Files\\QLogic Corporation\\SANsurfer Express\\readme.txt");
	  }
	  catch (Exception efile)
	  {
			System.out.println("Exception : "+efile);
	  }
 		
 	}
 	
    static Class guiAccessClass;
    
    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError so the lookup in setupUI needs no
     * checked-exception handling.
     */
    static Class classForName(String className)
     {
         try {
             return Class.forName(className);
         }
         catch(ClassNotFoundException e) {
             throw new NoClassDefFoundError(e.getMessage());
         }
     }
}
