/*
 * Installer panel that shows instructions and opens a separate window with an embedded web browser
 * at a URL taken from a property. setupUI only builds the text pane and caches the GUI service.
 * panelIsDisplayed then clears the pane, writes the instructions, opens the browser window,
 * enables navigation and appends a reboot warning and a continue prompt. At most one browser frame
 * is tracked at a time in m_BrowserFrame. The panel title depends on whether the management-server
 * rule holds.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.CustomShowInstallSWPanelRule;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.jdesktop.jdic.browser.WebBrowser;

public class CustomSelectProviderRenneMexWebsitePanel extends CustomCodePanel  {
	
    CustomCodePanelProxy m_ip;
    GUIAccess gui = null;
    JTextPane m_TextPane = null;
    JFrame m_BrowserFrame = null;
	
	public static final String GuiFeatureName = "RenneMexVDSApp.exe";
	int iHwPselectedWebindex[];
	boolean bHwProviderSelected = false;
	
    /**
     * Any exception from URL parsing or browser setup is printed and swallowed, so the panel stays
     * usable without a browser window.
     */
    void createFeatures() {
     	
     	System.out.println("Pointing user to RenneMex Hardware Proivder Website");
        String qlogicwebsite = Utilities.getProperty("rennemex.hardware.provider.website");
        try {
        	// Disposes the frame from an earlier display, so that only the newest window stays
        	// open.
        	if (m_BrowserFrame != null) {
        		m_BrowserFrame.dispose();
        		m_BrowserFrame = null;
        	}
        	WebBrowser qlogicbrowser = new WebBrowser();
        	qlogicbrowser.setURL (new URL(qlogicwebsite));
        	JFrame frameqlogic = new JFrame("RenneMex");
        	// Recorded before pack and show, so the frame can still be disposed on the next call
        	// even if a later step throws.
        	m_BrowserFrame = frameqlogic;
        	frameqlogic.getContentPane().add(qlogicbrowser);
        	frameqlogic.pack();
        	// Runs after pack, so it overrides the packed size with a fixed 500 by 500 window.
        	frameqlogic.setSize(500, 500);
        	frameqlogic.setVisible(true);
        } catch ( Exception e ) {
        	System.out.println(e);
           }
    
        System.out.println("After pointing to RenneMex Website");
	}
    
	public boolean setupUI(CustomCodePanelProxy ip) {
		m_ip = ip;
		gui = (GUIAccess) ip.getService((guiAccessClass == null) ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
		this.removeAll();
		m_TextPane = FLWUtilities.createTextPane();
		m_TextPane.setPreferredSize(new Dimension(20, 160));

		JScrollPane sp = new JScrollPane(m_TextPane);
		setLayout(new GridBagLayout());
		this.add(sp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	return true;
	}
	
	public void panelIsDisplayed() {
		m_TextPane.setText("");
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {
				SMBWConstants.getString("vds_gui_requires_hardware_provider"),
				SMBWConstants.getString("internet_access_is_required"),
				SMBWConstants.getString("if_subsystem_not_found_contact_manufacture") }, new String[] { "BoldStyle",
				"BoldStyle", "BoldStyle" });
		// This runs on every display of the panel, so each visit opens a browser window that replaces the previous one.
		this.createFeatures();
		// Both buttons are enabled whether or not the browser window opened.
		gui.setPreviousButtonEnabled(true);
		gui.setNextButtonEnabled(true);
		// Appended after the three instruction paragraphs. The "\n\n" prefix separates it from
		// them.
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] { "\n\n"
				+ FLWConstants.getString("warning_reboot_required") }, new String[] { "BoldStyle" });
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] { "\n\n"
				+ FLWConstants.getString("press_next_to_continue") + "\n \n" }, new String[] { "BoldStyle" });
	}

	/**
	 * Appends one line of three pieces: the opening text, the feature description in bold, and the
	 * closing text ending in a newline. The opening text is always the installing_part1 string.
	 */
	void insertWaitMessageToTextPane(QLFeature feature) {
		String install_or_valiate = null;
			install_or_valiate = SMBWConstants
						.getString("installing_part1");
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(), new String[] {
				install_or_valiate, feature.getFeatureDescription(), SMBWConstants.getString("installing_part2") + "\n" },
				new String[] { "RegularStyle", "BoldStyle", "RegularStyle" });
	}
	
	public String getTitle() {
		// Returns the validating title when the management-server check holds; otherwise returns
		// the installing title.
		if (CustomShowInstallSWPanelRule.isMgmtServer())
			return SMBWConstants.getString("validating_installation");
		else 
			return SMBWConstants.getString("installing_software");		
	}
	
	static Class guiAccessClass;

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lookup in setupUI
	 * needs no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
