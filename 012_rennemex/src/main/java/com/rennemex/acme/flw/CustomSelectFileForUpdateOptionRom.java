/*
 * Shows an installer screen where the user picks the BIOS file source for an option ROM update,
 * with an optional proxy checkbox for the internet source. Each change to a control goes through
 * handleButtonStateChange. That method writes the choice into the shared UpdateOptionRomDB as
 * m_FileToUse, sets the installer variable DISPLAY_OPTION_ROM_BROWSE_PANEL, and passes the proxy
 * decision to CustomSetProxyParamsPanel. The property bios.packaged.internet.file.enabled decides
 * whether the packaged and internet options appear at all. When the screen is shown again,
 * panelIsDisplayed restores the buttons from m_FileToUse and recomputes the derived state.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.UpdateOptionRomDB;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

//-----------------------------------------------------------------------------
// CLASS: CustomSelectFileForUpdateOptionRom
//
// DESCRIPTION:
// Lets the user choose the BIOS file source for the option ROM update:
// the packaged file, a file from the internet (optionally with proxy
// settings) or a locally browsed file.
//-----------------------------------------------------------------------------


public class CustomSelectFileForUpdateOptionRom extends CustomCodePanel
{
	/**
	 * Doubles as the installer variable name; it holds "1" only while the browse option is
	 * selected and "0" otherwise.
	 */
	public static String DISPLAY_OPTION_ROM_BROWSE_PANEL =
		"DISPLAY_OPTION_ROM_BROWSE_PANEL";

    JCheckBox          m_SetProxyCheckBox = 
    	new JCheckBox(FLWConstants.getString("set_proxy_params"));
    	
    JRadioButton          m_PackagedFileButton =
       new JRadioButton(FLWConstants.getString("use_packaged_bios_file"));
    JRadioButton          m_InternetFileButton =
       new JRadioButton(FLWConstants.getString("use_internet_bios_file"));
    JRadioButton          m_BrowseFileButton =
       new JRadioButton(FLWConstants.getString("use_browse_bios_file"));

    ButtonGroup   m_group              = new ButtonGroup();
    
    Panel 		m_radioButtonJPanel = new Panel();

    CustomCodePanelProxy 	m_ip;
    private GUIAccess gui = null;
    
    boolean m_bSuccess = true;

	// Called by the installer framework to initialize the screen.

    public boolean setupUI( CustomCodePanelProxy ip)
    {
        m_ip = ip;
		this.gui = ((GUIAccess) ip.getService(guiAccessClass != null ? guiAccessClass : (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess"))));
        try {
           // The group makes the three sources mutually exclusive, so exactly one can be selected
           // at a time.
           m_group.add(m_PackagedFileButton);
           m_group.add(m_InternetFileButton);
           m_group.add(m_BrowseFileButton);
           m_PackagedFileButton.setSelected(true);
           // The proxy checkbox starts disabled because the packaged source is selected, and only
           // the internet source enables it.
           m_SetProxyCheckBox.setEnabled(false);

           m_radioButtonJPanel.setLayout(new GridBagLayout());       

           JLabel msg = new JLabel(FLWConstants.getString("select_biosFileToInstall"));
           add(msg, BorderLayout.NORTH);
           
           m_PackagedFileButton.setToolTipText(FLWConstants.getString("packaged_bios_ttip"));
           m_InternetFileButton.setToolTipText(FLWConstants.getString("internet_bios_ttip"));
           m_BrowseFileButton.setToolTipText(FLWConstants.getString("local_bios_ttip"));
           m_SetProxyCheckBox.setToolTipText(FLWConstants.getString("specify_proxy_settings_ttip"));
           
           String bios_Packaged_Internet_File_enabled = "true";
           bios_Packaged_Internet_File_enabled = Utilities.getProperty
           ("bios.packaged.internet.file.enabled");
           
           // Only the exact value "true" adds the packaged and internet rows and the proxy
           // checkbox. Any other value leaves only the browse button, and selecting it there
           // replaces the packaged selection made above.
           if( bios_Packaged_Internet_File_enabled.equals("true") ) {
	        m_radioButtonJPanel.add(m_PackagedFileButton,
	        	new GridBagConstraints(	0, 0, 1, 1, 0, 0,
	        	GridBagConstraints.WEST,
	                GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));
	        m_radioButtonJPanel.add(m_InternetFileButton,
	        	new GridBagConstraints(	0, 1, 1, 1, 0, 0,
	        	GridBagConstraints.WEST,
                	GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		m_radioButtonJPanel.add(m_SetProxyCheckBox,
                	new GridBagConstraints(	0, 2, 1, 1, 0, 0,
                	GridBagConstraints.WEST,
                	GridBagConstraints.NONE, new Insets(0, 40, 0, 0), 0, 0));
           } else {
                m_BrowseFileButton.setSelected(true);
           }
           
                // The browse option is added in either case, in grid row 3 under the optional
                // rows.
                m_radioButtonJPanel.add(m_BrowseFileButton,
                	new GridBagConstraints(	0, 3, 1, 1, 0, 0,
                	GridBagConstraints.WEST,
                	GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

            // One shared listener serves all four controls, so any click recomputes the whole
            // derived state.
            ActionListener listener = new ActionListener() {
                public void actionPerformed( ActionEvent e)
                {
                    handleButtonStateChange();
                }
           };

           m_BrowseFileButton.addActionListener(listener);
           m_InternetFileButton.addActionListener(listener);
           m_PackagedFileButton.addActionListener(listener);
           m_SetProxyCheckBox.addActionListener(listener);
           
           add(m_radioButtonJPanel, BorderLayout.CENTER);


        }
        catch (Exception e) {e.printStackTrace(); return false;}
        return true;
    }

    boolean getSuccess()
    {
        return m_bSuccess;
    }

    void setGotoProxyScreen()
    {
    	// The proxy screen is requested only when the internet source is chosen and the proxy box
    	// is ticked.
    	boolean b = m_InternetFileButton.isSelected() && m_SetProxyCheckBox.isSelected();
    	CustomSetProxyParamsPanel.setGotoProxyScreen(m_ip, b);
    }
    
    void resetVars()
    {
 		handleButtonStateChange();
   }    


    // File source codes: 1 = packaged, 2 = internet, 3 = browsed
    void handleButtonStateChange()
    {
        UpdateOptionRomDB db = OSServer.getInstance().getUpdateOptionRomDB();
        
        // If no button is selected, m_FileToUse keeps its previous value.
        if (m_PackagedFileButton.isSelected())
            db.m_FileToUse = 1;

        if (m_BrowseFileButton.isSelected())
        {
        	db.m_FileToUse = 3;
            m_ip.setVariable(DISPLAY_OPTION_ROM_BROWSE_PANEL, "1");
        }
        else
        	m_ip.setVariable(DISPLAY_OPTION_ROM_BROWSE_PANEL, "0");

        boolean b = m_InternetFileButton.isSelected();
        m_SetProxyCheckBox.setEnabled(b);

        if (b)
        {
            db.m_FileToUse = 2;
        }
        else
        {
                // Clearing the box when leaving the internet source keeps a stale tick from
                // requesting the proxy screen.
                m_SetProxyCheckBox.setSelected(false);
        }

        // This must run after the checkbox is updated, because it reads the checkbox's final
        // state.
        setGotoProxyScreen();
    }

    public void panelIsDisplayed()
    {
        UpdateOptionRomDB db = OSServer.getInstance().getUpdateOptionRomDB();
        // Codes outside 1 to 3 leave the current button selection as it is. resetVars then writes
        // that selection back, so the database and variables match the buttons.
        switch (db.m_FileToUse)
        {
            case 1 : m_PackagedFileButton.setSelected(true); break;
            case 2 : m_InternetFileButton.setSelected(true); break;
            case 3 : m_BrowseFileButton.setSelected(true); break;
            default : break;
        }

    	resetVars();

    }
    
    public String getTitle()
    {
    	return FLWConstants.getString("select_a_file");
    }
	 static Class guiAccessClass;
	 
	 static Class classForName(String className) {
	    try {
	      return Class.forName(className); } catch (ClassNotFoundException ex) {
	      throw new NoClassDefFoundError(ex.getMessage());
	    }
	 }
}
