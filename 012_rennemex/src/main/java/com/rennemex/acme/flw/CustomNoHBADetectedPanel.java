/*
 * Shows the no-HBA-detected message and branches on whether the registry value
 * PRE_INSTALL_INF_NAME exists. When it exists, setupUI adds an enabled Finish button.
 * panelIsDisplayed then reports the driver as already present, logs that, and disables Next and
 * Previous, so Finish is the only way out. Pressing Finish logs, aborts the installation and sets
 * the jump-to-cleanup flag. When the value is absent, no Finish button is added and Next is
 * enabled to continue to the driver pre-install. setupUI and panelIsDisplayed each read the
 * registry on their own.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class CustomNoHBADetectedPanel extends CustomCodePanel implements ActionListener
{                               	  
	CustomCodePanelProxy   m_ip;
	GUIAccess gui = null;
	JTextPane m_TextPane = null;
	static Class guiAccessClass;
	/**
	 * Created with the instance; it gets a listener and a place on the panel only when setupUI
	 * finds the registry value.
	 */
	JButton finishButton = new JButton(FLWConstants.getString("finish"));	
	
	public boolean setupUI(CustomCodePanelProxy ip)
    {      
        System.out.println("**********Inside CustomNoHBADetectedPanel ********");
		this.m_ip = ip;
		// Reuses the static GUIAccess Class once the first instance has loaded it.
		gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = loadClass("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
		
		removeAll();
		
		m_TextPane = FLWUtilities.createTextPane();						// Adding Display Message Area

		m_TextPane.setEditable(false);
		m_TextPane.setPreferredSize(new Dimension(20,160));
		m_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());
		JScrollPane sp = new JScrollPane(m_TextPane);
		
		setLayout(new GridBagLayout());
		add(sp, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));

		/*
		 * Added to :
		 *   Informs the user that the pre-install of the driver is already done. 
		 */
		WindowsRegistryElement wrePreInstallInfFile = OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "PRE_INSTALL_INF_NAME");
		System.out.println("Registry key for Pre Install Inf File = " + wrePreInstallInfFile);
		// A null element means the value is absent; no Finish button is added and the user moves
		// on with Next.
		if(wrePreInstallInfFile != null)
		{
	        // The glue components before the button take up the spare width, pushing Finish to the
	        // right edge.
	        Box buttonBox = Box.createHorizontalBox();						// Adds Finish button to the panel 
	        buttonBox.add(Box.createGlue());
	        buttonBox.add(Box.createGlue());
	        buttonBox.add(Box.createGlue());
	        buttonBox.add(Box.createGlue());
	        buttonBox.add(finishButton);
			// Grid row 3 places the button box below the scroll pane in row 0.
			add(buttonBox, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			finishButton.setEnabled(true);
			finishButton.addActionListener(this);	
		}

        return true;
    }   
    
    public void panelIsDisplayed()
    {      	
    	m_TextPane.setText("");					// reset the text pane to no message.

		/*
		 * Added to :
		 *   Informs the user that the pre-install of the driver is already done. 
		 */
		WindowsRegistryElement wrePreInstallInfFile = OSServer.getInstance().getWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "PRE_INSTALL_INF_NAME");
		System.out.println("Registry key for Pre Install Inf File = " + wrePreInstallInfFile);
		// Repeats the registry read from setupUI, so both methods must reach the same result for
		// the message to match the button.
		if(wrePreInstallInfFile != null)
		{
	    	// Five strings paired with five styles by index; the two message lines are bold.
	    	FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
	        		new String[] { FLWConstants.getString("no_rennemex_hba_detected"), "\n\n",
	        						FLWConstants.getString("driver_already_present"),"\n\n",
	        						FLWConstants.getString("press_finish_to_exit")},
	        		new String[] { "BoldStyle", "RegularStyle",
	        							"BoldStyle","BoldStyle", "RegularStyle"});	  
	    	// Writes the text found under the "--" key and an empty line before the
	    	// already-present message.
	    	OSServer.writetoLogFile(FLWConstants.getString("--"));
	    	OSServer.writetoLogFile("");
			OSServer.getInstance().writetoLogFile(FLWConstants.getString("driver_already_present"));			
			// With Next and Previous disabled, the Finish button added in setupUI is the only way
			// to leave.
			gui.setNextButtonEnabled(false);
			gui.setPreviousButtonEnabled(false);				
		}
		else
		{
	    	FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
	        		new String[] {FLWConstants.getString("no_rennemex_hba_detected"),"\n\n",
	        						FLWConstants.getString("next_to_pre_install_driver") },
	        		new String[] { "BoldStyle", "RegularStyle","BoldStyle"});
			// Next leads on to the driver pre-install; going back is not allowed.
			gui.setNextButtonEnabled(true);
			gui.setPreviousButtonEnabled(false);
		}
    }	       
    
    public void actionPerformed(ActionEvent evt)
	{
    	// Compares by reference; only events from finishButton act, and any other source is
    	// ignored.
    	if (evt.getSource() ==  finishButton)									// The user has pressed the finish button; set flag to jump to Cleanup panel
    	{
			OSServer.writetoLogFile(FLWConstants.getString("--"));
			OSServer.writetoLogFile("");
			OSServer.writetoLogFile(FLWConstants.getString("exiting."));
			
    		System.out.println("Quit Wizard Pressed...");                  						
    		// Aborts with argument 0, then sets CustomJumpToCleanupRule's static flag.
    		m_ip.abortInstallation(0);
    		CustomJumpToCleanupRule.setJumpToCleanup(true);
    	}	
	} 

//
// Class loader for gui service
//
    static Class loadClass(String className)
    {
        try
        {
            // Converts ClassNotFoundException to NoClassDefFoundError so the lookup in setupUI
            // needs no try block.
            return Class.forName(className);
        } catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }    
}
