/*
 * Builds an installer panel that lists hardware providers in two scrollable lists and writes a
 * registry flag marking the management component as installed. The two list sizes come from
 * numeric properties read once at class load, and each entry is read from a property keyed by its
 * index. setupUI must run before panelIsDisplayed, because it sets the GUI service and the text
 * pane that panelIsDisplayed fills. The lists and flag arrays are public static, so every instance
 * and any other class share one copy.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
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
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class CustomSelectProviderPanel extends CustomCodePanel
                                                implements ActionListener {
     CustomCodePanelProxy m_ip;
  GUIAccess gui = null;
  JTextPane m_TextPane = null;
  JTextArea textArea=new JTextArea();
  /**
   * Parsed during class initialization, so if the property is not a decimal integer, parseInt
   * throws and the class cannot load.
   */
  public static int iwebHP=Integer.parseInt(Utilities.getProperty("hardware.provider.number"));
  /**
   * Sized per instance from the static count. For example, a count of 3 is filled from
   * hardware.provider.0, .1 and .2.
   */
  String[] webhardwareProvider=new String[iwebHP];
  public static int iInstallHP=Integer.parseInt(Utilities.getProperty("hardware.provider.install.number"));
  /**
   * Reassigned on every setupUI call, so readers of these static fields see the lists from the
   * most recent call.
   */
  public static JList  installHwPList;
  public static JList  webHwPList;
  
  String[] installhardwareProvider =new String[iInstallHP];
  /**
   * Sized to the same counts as the two lists, giving one flag per list index.
   */
  public static boolean bwebHardwareProvider[]=new boolean[iwebHP];
  public static boolean binstallHardwareProvider[]=new boolean[iInstallHP];
 
  public boolean setupUI(CustomCodePanelProxy ip) {
          m_ip = ip;
          // On the first call, the GUIAccess Class object is loaded and cached in the static
          // field. Later calls reuse it.
          gui = (GUIAccess) ip.getService(
              (guiAccessClass == null)
              ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess"))
              : guiAccessClass);
    // Clears earlier children so that a repeated setupUI does not stack duplicate components.
    this.removeAll();
    m_TextPane = FLWUtilities.createTextPane();
    m_TextPane.setPreferredSize(new Dimension(20, 160));

    JScrollPane sp = new JScrollPane(m_TextPane);
   
    setLayout(new GridBagLayout());
    // The text pane, web list and install list sit in rows 0, 2 and 3. Each has weighty 1.0, so
    // extra height is split evenly among the three.
    this.add(sp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    for(int count=0;count<iwebHP;count++){
    	webhardwareProvider[count]=new String(Utilities.getProperty("hardware.provider."+count));
    }
    webHwPList= new JList(webhardwareProvider);
    JScrollPane webscrollingList = new JScrollPane(webHwPList);
    webscrollingList.setBorder( BorderFactory.createTitledBorder(SMBWConstants.getString("select_Hw_provider_respective_website")));
    this.add(webscrollingList, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    
    for(int count=0;count<iInstallHP;count++){
        installhardwareProvider[count]=new String(Utilities.getProperty("hardware.provider.install."+count));
    }
    installHwPList= new JList(installhardwareProvider);
    JScrollPane installscrollingList = new JScrollPane(installHwPList);
    installscrollingList.setBorder( BorderFactory.createTitledBorder(SMBWConstants.getString("select_Hw_provider_install")));
    this.add(installscrollingList, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    //write the Windows registry entry for the MGMT component installation
    this.writeManagementRegistryEntry();
  
    // Next is enabled without any list selection.
    gui.setNextButtonEnabled(true);
    return true;
  }
 
  public void panelIsDisplayed() {
	  	// Cleared first, so each redisplay does not append the paragraphs again. The three strings
	  	// are paired by position with the three style names.
	  	m_TextPane.setText("");
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
				new String[] {
				SMBWConstants.getString("vds_gui_requires_hardware_provider")
				,SMBWConstants.getString("selecting_hardware_provider_internet_required")
				,SMBWConstants.getString("if_subsystem_not_found_contact_manufacture")
				},
				new String[] {"RegularStyle", "RegularStyle"
				,"RegularStyle"}
		); 
	  gui.setPreviousButtonEnabled(false);
  }
  
  public void actionPerformed(ActionEvent evt) {
	
  	}
  public String getTitle()
  {
    return  SMBWConstants.getString("select_Hardware_Provider");
  }
  
  public void writeManagementRegistryEntry()
  {
          		// The key is created before the MGMT value is written under the same path.
          		OSServer.getInstance().createWindowsRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
          		WindowsRegistryElement wre = new WindowsRegistryElement();
          		wre.setValue(1, "true");
          		OSServer.getInstance().setWindowsRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW", "MGMT", wre);
  } 

  
  static Class guiAccessClass;
  /**
   * Wraps the checked ClassNotFoundException in NoClassDefFoundError, so it can be used inside the
   * conditional expression in setupUI without a try block.
   */
  static Class classForName(String className) {
      try {
          return Class.forName(className);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
