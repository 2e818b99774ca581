/*
 * Builds an installer panel with a description pane, a check box for an optional GUI component,
 * and one check box per hardware provider named in properties. The state of each box is copied
 * into public static flags that other code can read after the panel closes. setupUI builds the
 * layout, writes a registry value, and preselects the GUI box and provider 0. actionPerformed then
 * keeps provider 0 exclusive of the other providers and disables Next whenever no provider box is
 * checked. panelIsDisplayed refills the description each time the panel is shown and disables
 * Previous.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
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

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class CustomSelectHardwareProviderPanel extends CustomCodePanel
                                                implements ActionListener {
     CustomCodePanelProxy m_ip;
  GUIAccess gui = null;
  JTextPane m_TextPane = null;
  JTextArea textArea=new JTextArea();
  
  /**
   * Provider count, read once when the class loads; it sizes both arrays below, and a non-numeric
   * property makes parseInt throw during class initialization.
   */
  public static int iHP=Integer.parseInt(Utilities.getProperty("hardware.provider.number"));
  JCheckBox hardwareProvider[]=new JCheckBox[iHP];
 
  JCheckBox vdsGui = new JCheckBox(FLWConstants.getString("install_vds_gui"));
  public static boolean bvdsGui = false;
 
 /**
  * Selection flags, indexed like hardwareProvider; because they are static they outlive the panel
  * instance, so setupUI resets them to false before applying the defaults.
  */
 public static boolean bHardwareProvider[]=new boolean[iHP];

  public boolean setupUI(CustomCodePanelProxy ip) {
          m_ip = ip;
          // Looks up the GUI access service, resolving its Class object on first use and caching
          // it in the static guiAccessClass.
          gui = (GUIAccess) ip.getService(
              (guiAccessClass == null)
              ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess"))
              : guiAccessClass);
    // Clears earlier components so that a repeated setupUI call does not stack duplicate widgets.
    this.removeAll();
    m_TextPane = FLWUtilities.createTextPane();
    m_TextPane.setPreferredSize(new Dimension(20, 160));

    JScrollPane sp = new JScrollPane(m_TextPane);
   
    setLayout(new GridBagLayout());
    // Row 0 holds the text pane and row 1 the GUI check box; the provider boxes take rows 2
    // onward.
    this.add(sp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    this.add(vdsGui, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    vdsGui.addActionListener(this);
    for(int count=0;count<iHP;count++){
    	hardwareProvider[count]=new JCheckBox(Utilities.getProperty("hardware.provider."+count));
    	hardwareProvider[count].addActionListener(this);
    }
    //display in reverse order
    int idisplay=iHP-1;
    for(int count=0;count<iHP;count++){
    	// Provider i goes to row iHP-1-i+2: with iHP = 3, provider 0 lands in row 4 and provider 2
    	// in row 2, so provider 0 is shown last.
    	this.add(hardwareProvider[count], new GridBagConstraints(0, idisplay+2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    	idisplay--;
    }
    for(int count=0;count<iHP;count++)
    	bHardwareProvider[count]=false;
    // Runs on every setupUI call, before the defaults are set.
    this.writeManagementRegistryEntry();
    vdsGui.setSelected(true);
   bvdsGui = true;
   // Provider 0 starts checked, which is why Next can be enabled at once; this line needs iHP of
   // at least 1.
   hardwareProvider[0].setSelected(true);
   bHardwareProvider[0] = true;
   gui.setNextButtonEnabled(true);
     return true;
  }
 
  /**
   * One handler serves every check box. setSelected calls made here change box state without
   * firing action events, so the handler is not re-entered.
   */
  public void actionPerformed(ActionEvent evt) {
	     if (evt.getSource() == vdsGui) {
		   if (vdsGui.isSelected()) {
		    	    bvdsGui = true;
		       }
		  else {
		           bvdsGui = false;
		         }
	    	}
	    	// Checking provider 0 clears every other provider. Unchecking it disables Next only
	    	// when no other provider is still checked.
	    	if (evt.getSource() == hardwareProvider[0]) {
			     if (hardwareProvider[0].isSelected()) {
				  	    for(int count=1; count<iHP;count++){
				  	  	   hardwareProvider[count].setSelected(false);
				  	  	   bHardwareProvider[count] = false;
				  	    }
				    	bHardwareProvider[0] = true;
				   		gui.setNextButtonEnabled(true);
			       }
		     	else {
					bHardwareProvider[0] = false;
					int selectedflag=0;
					for(int count=1; count<iHP;count++){
						if (hardwareProvider[count].isSelected()){
							selectedflag=1;
							break;
						}
					}
					if(selectedflag!=1)
					        gui.setNextButtonEnabled(false);
				}
	      }
	    	
	    	// Checking any other provider unchecks provider 0, while providers 1 and up may stay
	    	// checked together.
	    	for(int count=1; count<iHP;count++){
	    		if (evt.getSource() == hardwareProvider[count]){
			    	if (hardwareProvider[count].isSelected()) {
			    		hardwareProvider[0].setSelected(false);
						bHardwareProvider[0] = false;
						bHardwareProvider[count] = true;
						gui.setNextButtonEnabled(true);
			    	}
			    	else {
						bHardwareProvider[count] = false;
			    	}
	    		}
	    	}
	    	// Final pass over all boxes: if none is checked (for example, after unchecking the
	    	// only checked provider 2), Next is disabled; enabling happens only in the branches
	    	// above.
	    	int selectedflag=0;
	    	for(int count=0;count<iHP;count++){
	    		if (hardwareProvider[count].isSelected()){
					selectedflag=1;
			    }
	    	}
	    	if (selectedflag!=1){
	    			gui.setNextButtonEnabled(false);
	    	}
  	}

  public void panelIsDisplayed() {
	  	// Clears the pane first so that each display does not append the text a second time; the
	  	// style array pairs with the text array entry by entry.
	  	m_TextPane.setText("");
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
				new String[] {"\n" + SMBWConstants.getString("vds_gui_description")
				,SMBWConstants.getString("vds_gui_requires_hardware_provider")
				,SMBWConstants.getString("selecting_hardware_provider_internet_required")
				,SMBWConstants.getString("if_subsystem_not_found_contact_manufacture")
				},
				new String[] {"RegularStyle", "RegularStyle"
				,"RegularStyle","RegularStyle"}
		); 
	  gui.setPreviousButtonEnabled(false);
  }
  
  /**
   * Makes sure the registry key exists under HKEY_LOCAL_MACHINE, then sets its MGMT value to the
   * string true.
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
   * Wraps the checked ClassNotFoundException in NoClassDefFoundError so that the conditional
   * lookup in setupUI needs no try block.
   */
  static Class classForName(String className) {
      try {
          return Class.forName(className);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
