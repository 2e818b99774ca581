/*
 * Builds the welcome panel: a message pane plus two exclusive radio choices, install driver or
 * install the wizard, whose selection is written to installer variables. setupUI sets
 * m_WizardIsInstalled to true before filling the pane. As a result, the first welcome text is
 * shown, the radio buttons are created but never added, and enableNextButton sets INSTALL_DRIVER
 * true, sets the wizard variables false and enables Next. The static addTextToDocument is also
 * called by the pre-install panel. The static isWizardInstalled checks installer variables and
 * searches the listed directories for a file whose name contains inst.exe.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

public class CustomMode1WelcomePanel extends CustomCodePanel
{
    /**
     * Message pane created anew on each setupUI and filled by fillTextPane.
     */
    JTextPane m_JTextPane;
// Proxy and gui are set in setupUI
    CustomCodePanelProxy   m_ip = null;
    GUIAccess gui = null;

	JRadioButton m_InstallDriver;
	JRadioButton m_InstallWizard;

    /**
     * Installer variable names written by setInstallWizard; SHIW_ALREADY_INSTALLED matches the
     * literal that isWizardInstalled reads.
     */
    public static final String INSTALL_INSTALLER_REQUIRED = "INSTALL_INSTALLER_REQUIRED";
    public static final String SHOW_WIZARD_INSTALL_DIALOGS = "SHOW_WIZARD_INSTALL_DIALOGS";
    public static final String SHIW_ALREADY_INSTALLED = "SHIW_ALREADY_INSTALLED";

    /**
     * Selects the welcome text, whether the radio buttons are added, and the values
     * enableNextButton writes; setupUI forces it to true.
     */
    boolean m_WizardIsInstalled = false;
    static Class guiAccessClass;
	 

    public boolean setupUI(CustomCodePanelProxy ip)
    {
        m_ip = ip;
        gui = (GUIAccess)ip.getService(guiAccessClass==null?(guiAccessClass=loadClass("com.zerog.ia.api.pub.GUIAccess")):guiAccessClass);
        setLayout(new GridBagLayout());
        // removeAll runs after the layout is set and before anything is added, so repeated setupUI
        // calls start from an empty panel.
        removeAll();

		m_JTextPane = FLWUtilities.createTextPane();							// Adding Display Message Area

		// Forced true, so the not-installed branches in this method, fillTextPane and
		// enableNextButton are skipped when called from here.
		m_WizardIsInstalled = true;
     
		// Must follow pane creation and the flag assignment, because fillTextPane reads both.
		fillTextPane();
		add(m_JTextPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						 GridBagConstraints.NORTH, GridBagConstraints.BOTH,
						 new Insets(0, 0, 0, 0), 0, 0));

		m_InstallDriver = new JRadioButton(FLWConstants.getString("install_driver"));
		m_InstallWizard = new JRadioButton(FLWConstants.getString("install_the_wizard"));

		// The ButtonGroup makes the two choices exclusive, so at most one of them is selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(m_InstallDriver);
		buttonGroup.add(m_InstallWizard);

		// The install-wizard option is kept hidden and disabled
		m_InstallWizard.setVisible(false);
		m_InstallWizard.setEnabled(false);

		m_InstallDriver.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				enableNextButton();
			}
		});
		m_InstallWizard.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				enableNextButton();
			}
		});

        // Skipped because the flag is true. The buttons stay off the panel but still exist, so
        // enableNextButton can call isSelected on them.
        if (!m_WizardIsInstalled)
        {
            add(m_InstallDriver, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            new Insets(40, 0, 0, 0), 0, 0));

            add(m_InstallWizard, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            new Insets(0, 0, 0, 0), 0, 0));

        }
        // setSelected does not fire ActionListeners, so enableNextButton is called directly below
        // to write the variables and set Next.
        m_InstallDriver.setSelected(true);

		CustomMode3OptionsPanel.setSequence(ip, 4);
		enableNextButton();
        
        return true;
    }
    
    /**
     * Clears the pane, matches its background to the panel, and appends one of two welcome strings
     * followed by a blank line, both in RegularStyle.
     */
    void fillTextPane()
    {
    	m_JTextPane.removeAll();
    	m_JTextPane.setBackground(this.getBackground());
    	m_JTextPane.setText("");
        String textArr[] = null;
    	String styleArr[] = null;
    	
    	if (m_WizardIsInstalled)
    	{    	
    		textArr = new String[] {
                FLWConstants.getString("welcome_to_new_install"), "\n\n"};

    		styleArr = new String[] {
                "RegularStyle","RegularStyle" };		
    	}
    	else
    	{
    		textArr = new String[] {
                FLWConstants.getString("welcome_to_new_install_ver2"), "\n\n"};

    		styleArr = new String[] {
                "RegularStyle","RegularStyle" };		
    	}
        FLWUtilities.addTextToDocument(m_JTextPane.getStyledDocument(), textArr, styleArr);    	
    }

    public String getTitle()
    {
        return "Welcome";
    }
    
    /**
     * Writes INSTALL_DRIVER as the string form produced by
     * CustomMode3OptionsPanel.CustomBooleanToString.
     */
    void setInstallDriver(boolean set) {
    	m_ip.setVariable("INSTALL_DRIVER", CustomMode3OptionsPanel.CustomBooleanToString(set));
    }
 
    /**
     * Static and tied to the proxy passed in; both wizard variables always receive the same value.
     */
    public static void setInstallWizard(CustomCodePanelProxy ip, boolean set)
    {
    	ip.setVariable(CustomMode1WelcomePanel.INSTALL_INSTALLER_REQUIRED,CustomMode3OptionsPanel.CustomBooleanToString(set));
    	ip.setVariable(CustomMode1WelcomePanel.SHOW_WIZARD_INSTALL_DIALOGS,CustomMode3OptionsPanel.CustomBooleanToString(set));
    }

    /**
     * Example: with the flag true, INSTALL_DRIVER becomes true whatever is selected, the wizard
     * variables become false, and Next is enabled. With the flag false and neither button
     * selected, Next is disabled.
     */
    void enableNextButton()
    {
        setInstallDriver(m_InstallDriver.isSelected() || m_WizardIsInstalled);
		setInstallWizard(m_ip, m_InstallWizard.isSelected() && (!m_WizardIsInstalled));
		if ((!m_WizardIsInstalled) && m_InstallDriver.isSelected() == false && m_InstallWizard.isSelected() == false) {
			gui.setNextButtonEnabled(false);
		} else {
			gui.setNextButtonEnabled(true);
		}
    }    

    /**
     * Inserts each string at the current end of the document with the style at the same index, so
     * styleNames must be at least as long as str. Any exception is printed, and the remaining
     * strings are skipped.
     */
    static void addTextToDocument(StyledDocument doc, String[] str, String[] styleNames)
	{
    	try{
		    for( int i = 0; i<str.length;i++ )					
		    	doc.insertString(doc.getLength(), str[i], doc.getStyle(styleNames[i]));
		}catch( Exception e ){		
		  e.printStackTrace();
		}
  	}
    
    /**
     * Example: SHIW_ALREADY_INSTALLED is Integer 1 and the locations are "C:\A,C:\B". C:\A is
     * checked first and then C:\B, and the method returns true at the first directory holding a
     * match. A non-Integer count, a count of zero or less, or non-String locations returns false.
     */
    public static boolean isWizardInstalled(CustomCodePanelProxy ip) {
    	int number = 0;
    	// For getting the values of the variables. 
    	Object o = ip.getVariable("SHIW_ALREADY_INSTALLED");
    	if (o != null) {
    		System.out.print("\n\n\nOBJECT: " + o.getClass().getName());
    		if (o instanceof Integer) {
    			number = ((Integer) o).intValue();
    			System.out.print("Number of installations is: " + number +"\n");
    		}
    	}
    	// The versions value is only printed and does not affect the result.
    	o = ip.getVariable("$REG_COMPONENT_VERSIONS$");
    	System.out.print("Versions: " + o + "\n");
    	Object locationsO = ip.getVariable("$REG_COMPONENT_LOCATIONS$");
    	System.out.print("Locations: " + locationsO + "\n");
    	
    	// We need to at least 1 installation
    	if (number <= 0)	return false;
    	if (locationsO ==  null || !(locationsO instanceof String))		return false;
    	String locations = (String) locationsO;
    	StringTokenizer tk = new StringTokenizer(locations, ",");
    	while(tk.hasMoreElements()) {
    		String loc = tk.nextToken();
    		if (findInstallerExecutable(loc))	return true;
    	}
    	
    	return false;
    }
    
    /**
     * Returns false for a path that is not a directory or whose listing is null. A match is any
     * name that contains inst.exe after lowercasing, so Setup_INST.EXE matches.
     */
    static boolean findInstallerExecutable(String loc) {
    	File f = new File(loc);
    	if (!f.isDirectory())	return false;
    	String files[] = f.list();
    	if (files ==  null)	return false;
    	for (int i =0; i < files.length; i++) {
    		if (files[i].toLowerCase().indexOf("inst.exe") != -1) return true;
    	}
		return false;
    }

    /**
     * Wraps ClassNotFoundException as NoClassDefFoundError so the lookup in setupUI needs no try
     * block.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
