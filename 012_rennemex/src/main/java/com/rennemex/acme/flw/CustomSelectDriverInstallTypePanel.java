/*
 * Shows an installer screen with two radio buttons that choose between automatic driver selection
 * and extracting the driver files, and stores the choice in the installer variable
 * $COPY_DRIVER_TO_DESKTOP$ ("YES" for extract, "NO" for automatic) plus the parallel array
 * bselectdrivertype. The buttons are not in a ButtonGroup, so actionPerformed keeps them mutually
 * exclusive by hand. setupUI must run first, because it creates the buttons and obtains m_ip and
 * gui, which the other methods use. panelIsDisplayed resets the screen to automatic selection
 * every time it is shown.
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

import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class CustomSelectDriverInstallTypePanel extends CustomCodePanel implements ActionListener {
    CustomCodePanelProxy 	m_ip;
    GUIAccess gui = null;
	JTextPane            m_TextPane = null;
	JTextArea textArea = new JTextArea();
	

	/**
	 * Sizes both the button array and the flag array, and fixes index 0 as automatic selection and
	 * index 1 as extract.
	 */
	int DRIVER_SELECTION_TYPE = 2;
	JRadioButton[] selectdrivertype = new JRadioButton[DRIVER_SELECTION_TYPE];
			
	boolean[] bselectdrivertype = new boolean[DRIVER_SELECTION_TYPE];
	public boolean setupUI(CustomCodePanelProxy ip) {
        m_ip = ip;
        // Resolves the GUIAccess class once and caches it in the static field, then asks the
        // installer proxy for that service.
        this.gui = ((GUIAccess) ip.getService(guiAccessClass != null ? guiAccessClass : (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess"))));
		removeAll();
		m_TextPane    = FLWUtilities.createTextPane(); 
		m_TextPane.setPreferredSize(new Dimension(20,160));

        JScrollPane userpane = new JScrollPane(m_TextPane);
	    setLayout( new GridBagLayout() );

		//Radio buttons for the driver installation type
		selectdrivertype[0] = new JRadioButton(FLWConstants.getString("automatic_driver_selection"));
		selectdrivertype[1] = new JRadioButton(FLWConstants.getString("extract_driver_file_selection"));  

        int count = 0;
        // Places each button in its own grid row, so index 0 sits above index 1.
        for(count = 0; count < DRIVER_SELECTION_TYPE; count++)
        {
			add(selectdrivertype[count],	new GridBagConstraints(	0, count, 
												1, 1, 
												1, 1, 
												10, GridBagConstraints.BOTH, 
												new Insets(0,0,0,0), 0, 0));
        }
        
        for(count = 0; count < DRIVER_SELECTION_TYPE; count++)
        {
        	bselectdrivertype[count] = false;
        }

        // The same listener serves both buttons and tells them apart by the event source.
        selectdrivertype[0].addActionListener(this);
		selectdrivertype[1].addActionListener(this);

        // Automatic selection is the default, so the flag array is set to match the button.
        selectdrivertype[0].setSelected(true);
		bselectdrivertype[0] = true;
		
		gui.setNextButtonEnabled(true);
		
		return true;
	}

	public void actionPerformed(ActionEvent evt) {
		
		if (evt.getSource() ==  selectdrivertype[1]) {
			// A button outside a ButtonGroup toggles, so clicking an already selected button
			// clears it. The else branch then falls back to the other option, so exactly one stays
			// selected.
			if (selectdrivertype[1].isSelected()) {

            	//If User Selects Driver Copy Location
        		m_ip.setVariable("$COPY_DRIVER_TO_DESKTOP$", "YES");				
 				selectdrivertype[0].setSelected(false);
 				bselectdrivertype[0] = false;
 				bselectdrivertype[1] = true;
		   }
			else
			{
				m_ip.setVariable("$COPY_DRIVER_TO_DESKTOP$", "NO");
				bselectdrivertype[1] = false;
				selectdrivertype[0].setSelected(true);
				bselectdrivertype[0] = true;
			}
            
		}
		
		// Mirrors the branch above with the roles swapped: a cleared automatic button switches the
		// choice to extract and sets "YES".
		if (evt.getSource() ==  selectdrivertype[0]) {
			if (selectdrivertype[0].isSelected()) {
				//If User Selects Automatic driver selection, then must uncheck Driver Copy
				m_ip.setVariable("$COPY_DRIVER_TO_DESKTOP$", "NO");
				selectdrivertype[1].setSelected(false);
				bselectdrivertype[1] = false;
				bselectdrivertype[0] = true;
			}
			else
			{
				m_ip.setVariable("$COPY_DRIVER_TO_DESKTOP$", "YES");				
				bselectdrivertype[0] = false;
				selectdrivertype[1].setSelected(true);
				bselectdrivertype[1] = true;
			}
		}		
	}

	public void panelIsDisplayed() {
		selectdrivertype[0].setSelected(true);
		bselectdrivertype[0] = true;
		selectdrivertype[1].setSelected(false);
		bselectdrivertype[1] = false;
		// Writes "NO" on every display so the variable matches the reset buttons, even if an
		// earlier visit chose extract.
		m_ip.setVariable("$COPY_DRIVER_TO_DESKTOP$", "NO");
		m_TextPane.setText("");
		gui.setNextButtonEnabled(true);
		gui.setPreviousButtonEnabled(true);
		}
	
	public String getTitle() {
		return FLWConstants.getString("select_driver_installation_type");
	}
	
	/**
	 * Creates the key first and then sets its MGMT value to "true", with element index 1 passed to
	 * setValue.
	 */
	public void writeManagementRegistryEntry()
	{
		OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
   		WindowsRegistryElement wre = new WindowsRegistryElement();
    	wre.setValue(1, "true");
    	OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT", wre);		
	}
	
	 static Class guiAccessClass;
	 
	 /**
	  * Turns a ClassNotFoundException into a NoClassDefFoundError, so a missing class fails as a
	  * linkage error instead of a checked exception.
	  */
	 static Class classForName(String className) {
	    try {
	      return Class.forName(className); } catch (ClassNotFoundException ex) {
	      throw new NoClassDefFoundError(ex.getMessage());
	    }
	 }
}
