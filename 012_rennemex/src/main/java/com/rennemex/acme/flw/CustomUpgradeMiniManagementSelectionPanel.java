/*
 * Builds an installer panel that asks whether this machine should keep or take on the management
 * role, and stores the answer in the installer variable INSTALL_UI_REQUIRED. setupUI reads the
 * MGMT string from the registry to pick the radio button labels, and createTextPane reads it again
 * to pick a bold heading. panelIsDisplayed preselects the install choice, and every radio action
 * goes through installUIButtonSelected, which sets the variable and the Next button. setupUI must
 * run before panelIsDisplayed, because the latter uses the proxy, the GUI service and the buttons
 * it creates.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class CustomUpgradeMiniManagementSelectionPanel extends CustomCodePanel
{
  public static final String INSTALL_UI_REQUIRED = "INSTALL_UI_REQUIRED";
  CustomCodePanelProxy m_ip;
  GUIAccess gui = null;
  JRadioButton m_InstallUIJRadioButton = null;
  JRadioButton m_DoNotInstallUIJRadioButton = null;
  JRadioButton m_NoSelectionJRadioButton = null;

  static Class guiAccessClass;

  public boolean setupUI(CustomCodePanelProxy ip)
  {
    this.m_ip = ip;
    // The GUIAccess Class is loaded on first use and cached in the static field; loadClass turns a
    // missing class into a NoClassDefFoundError.
    this.gui = ((GUIAccess)ip.getService(guiAccessClass == null ? CustomUpgradeMiniManagementSelectionPanel.guiAccessClass = loadClass("com.zerog.ia.api.pub.GUIAccess") : guiAccessClass));
    
    // Clears components from any earlier setupUI call, so calling it again does not add a second
    // set of widgets.
    removeAll();
    
    
    // These default labels stay when the MGMT value is missing or is not a string type.
    this.m_InstallUIJRadioButton = new JRadioButton(SMBWConstants.getString("i_want_to_manage"));
    this.m_DoNotInstallUIJRadioButton = new JRadioButton(SMBWConstants.getString("i_will_use_another_server"));


    // registry value type 1 is a string (REG_SZ)
    WindowsRegistryElement wreMgt =
      OSServer.getInstance().
        getWindowsRegistryValue(
          "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
          "MGMT");
    if((wreMgt != null) && (wreMgt.getType() == WindowsRegistryElement.REG_SZ))
    {
        // The comparison is exact and case-sensitive, so "TRUE", "false" or an empty string all
        // take the non-management branch.
        if(wreMgt.getValue().equals("true"))
        {
            System.out.println("This is a management Server");
            this.m_InstallUIJRadioButton = new JRadioButton(SMBWConstants.getString("i_want_to_keep_server_management"));
            this.m_DoNotInstallUIJRadioButton = new JRadioButton(SMBWConstants.getString("i_will_use_another_server"));
            
        }
        else
        {
            System.out.println("This is a non-management Server");
            this.m_InstallUIJRadioButton = new JRadioButton(SMBWConstants.getString("i_want_to_upgrade"));
            this.m_DoNotInstallUIJRadioButton = new JRadioButton(SMBWConstants.getString("i_want_to_keep_server_non-management"));
        }
    }
    
    // This button is put in the group and given the listener but is never added to the layout, so
    // it is not shown.
    this.m_NoSelectionJRadioButton = new JRadioButton();

    ButtonGroup bg = new ButtonGroup();
    bg.add(this.m_DoNotInstallUIJRadioButton);
    bg.add(this.m_InstallUIJRadioButton);
    bg.add(this.m_NoSelectionJRadioButton);

    JTextPane textPane = createTextPane();
    textPane.setEditable(false);
    textPane.setBorder(BorderFactory.createLoweredBevelBorder());

    setLayout(new GridBagLayout());
    // Anchor 11 is NORTH and fill 1 is BOTH, so the text pane takes the spare space at the top;
    // the buttons below use SOUTHWEST (16) and NORTHWEST (18) with HORIZONTAL fill (2), which
    // keeps them next to each other across rows 1 and 2.
    add(textPane, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 11, 1, new Insets(0, 0, 0, 0), 0, 0));
    add(this.m_InstallUIJRadioButton, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 16, 2, new Insets(0, 0, 0, 0), 0, 0));
    
    
    add(this.m_DoNotInstallUIJRadioButton, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
    



    // One listener serves all three buttons, since installUIButtonSelected works out the choice
    // from the selection state rather than from the event source.
    ActionListener al = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        CustomUpgradeMiniManagementSelectionPanel.this.installUIButtonSelected();
      }
    };
    this.m_InstallUIJRadioButton.addActionListener(al);
    this.m_DoNotInstallUIJRadioButton.addActionListener(al);
    this.m_NoSelectionJRadioButton.addActionListener(al);


    return true;
  }
  
  public void panelIsDisplayed() {
		// After this method runs, Previous is disabled and Next is enabled, because the install
		// button is preselected before installUIButtonSelected is called.
		this.gui.setNextButtonEnabled(false);
		this.gui.setPreviousButtonEnabled(false);
		this.m_InstallUIJRadioButton.setSelected(true);
		this.m_ip.setVariable(INSTALL_UI_REQUIRED, "MANAGEMENT");;

	     this.gui.setNextButtonEnabled(true);

	    installUIButtonSelected();
			
		}
  
  public String getTitle()
  {
    return SMBWConstants.getString("manage_san?");
  }

  /**
   * Adds the bold detected-role heading only when MGMT is a string value, and then always adds the
   * three regular-style guidance paragraphs.
   */
  private JTextPane createTextPane() 
  {
    OSServer.getInstance().logMessage(425, "CustomPromptForUIInstallationPanel: inside createTextPane...");

    JTextPane textPane = FLWUtilities.createTextPane();


    WindowsRegistryElement wreMgt =
      OSServer.getInstance().
        getWindowsRegistryValue(
          "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
          "MGMT");
    if((wreMgt != null) && (wreMgt.getType() == WindowsRegistryElement.REG_SZ))
    {
        if(wreMgt.getValue().equals("true"))
        {
            System.out.println("This is a management Server");
            FLWUtilities.addTextToDocument(textPane.getStyledDocument(),
                    new String[]{SMBWConstants.getString("management_server_detected") + "\n\n"},
                    new String[]{FLWUtilities.BOLD_STYLE});
            
        }
        else
        {
            System.out.println("This is a non-management Server");
            FLWUtilities.addTextToDocument(textPane.getStyledDocument(),
                    new String[]{SMBWConstants.getString("non_management_server_detected") + "\n\n"},
                    new String[]{FLWUtilities.BOLD_STYLE});
        }
    }

    //TEXT ZONE
    String[] initString =
      {
      	SMBWConstants.getString("if_management_station_install"),
    	SMBWConstants.getString("if_non_management_station_install"),
    	SMBWConstants.getString("if_non_management_station_re-run_CD")
        };

    String[] initStyles = new String[] {FLWUtilities.REGULAR_STYLE, FLWUtilities.REGULAR_STYLE, FLWUtilities.REGULAR_STYLE};

    FLWUtilities.addTextToDocument(textPane.getStyledDocument(), initString, initStyles);



    OSServer.getInstance().logMessage(425, "CustomVerifyStoragePanel: Returning from createTextPane...");
    return textPane;
  }

  /**
   * Maps the selection to a variable value: install gives "MANAGEMENT", do-not-install gives
   * "NO_MANAGEMENT", and neither gives an empty string with Next disabled.
   */
  void installUIButtonSelected()
  {
    if (this.m_InstallUIJRadioButton.isSelected())
    {
      this.m_ip.setVariable(INSTALL_UI_REQUIRED, "MANAGEMENT");
      this.gui.setNextButtonEnabled(true);
    }
    else 
      if (this.m_DoNotInstallUIJRadioButton.isSelected())
      {
        System.out.println("Setting : m_ip.setVariable INSTALL_UI_REQUIRED, NO_MANAGEMENT");

        this.m_ip.setVariable(INSTALL_UI_REQUIRED, "NO_MANAGEMENT");
        this.gui.setNextButtonEnabled(true);
      }
    else 
    {
      this.m_ip.setVariable(INSTALL_UI_REQUIRED, "");
      this.gui.setNextButtonEnabled(false);
    }
  }

  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
