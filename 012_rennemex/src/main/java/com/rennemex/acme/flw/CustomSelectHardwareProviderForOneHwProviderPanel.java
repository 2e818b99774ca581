/*
 * Builds an installer panel with a description pane, a checkbox to install the VDS GUI and one
 * checkbox per hardware provider listed in properties. The user's choices go into public static
 * flags that outlive the panel. Provider 0 is exclusive: checking it clears every other provider,
 * and checking any other clears it. Next stays enabled only while at least one provider is
 * checked. setupUI builds the layout, writes a registry value and sets the defaults, and
 * panelIsDisplayed fills in the text and disables Back.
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

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class CustomSelectHardwareProviderForOneHwProviderPanel extends CustomCodePanel 
	implements ActionListener
{

    CustomCodePanelProxy m_ip;
    GUIAccess            gui=null;
    JTextPane m_TextPane=null;
    JTextArea textArea	= new JTextArea();
	
	/**
	 * Read once, when the class loads, and used to size both provider arrays. A non-numeric value
	 * makes parseInt throw during class initialization.
	 */
	public static int iHP = Integer.parseInt(
			   Utilities.getProperty(
			   		"hardware.provider.number"));

    JCheckBox []hardwareProvider = new JCheckBox[iHP];
    JCheckBox vdsGui = new JCheckBox(FLWConstants.getString("install_vds_gui"));
    public static boolean bvdsGui=false;
    /**
     * Index i matches hardwareProvider[i]. The array is static, so other installer code can read
     * the selection after this panel closes.
     */
    public static boolean []bHardwareProvider = new boolean[iHP];
    

    public boolean setupUI(CustomCodePanelProxy ip)
    {
        	
		m_ip =ip;
		
		//
		// Create the GUIAccess service for interactions with the installer's GUI
		//
		gui =(GUIAccess)m_ip.getService(GUIAccess.class);
		
		
		// Clears any earlier components so that calling setupUI again does not stack duplicate
		// widgets.
		this.removeAll();
    
		
		m_TextPane = FLWUtilities.createTextPane();
		m_TextPane.setPreferredSize(new Dimension(20,160));
        JScrollPane sp=new JScrollPane(m_TextPane);
		
		
		
        setLayout(new 	GridBagLayout());
    
		
		add(sp, 
            	new GridBagConstraints(0,0,
				                        1,1,
			              					1,1,
				              GridBagConstraints.NORTH,
					        GridBagConstraints.BOTH,
					        				    new Insets(0,0,0,0),
					        				    0,0));
		
		add(vdsGui,
                        new GridBagConstraints(0,
                               1,
                               1,
                               1,
                               1,
                               1,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                                    new Insets(0,0,0,0),
                                    0,0));
						
		vdsGui.addActionListener(this);
		
		for(int count=0; count<iHP;count++)
		{
			// Labels come from the properties hardware.provider.0 through
			// hardware.provider.(iHP-1).
			hardwareProvider[count] = new JCheckBox(Utilities.getProperty("hardware.provider."+ count));
			hardwareProvider[count].addActionListener(this);
		}
		
		
		JPanel hardwareProviderPanel = new JPanel();
		
		hardwareProviderPanel.setBorder(BorderFactory.createTitledBorder(FLWConstants.getString("hardware_provider")));
		
		// The row index counts down, so with iHP=3 the providers get gridy 2, 1 and 0 in that
		// order.
		int idisplay=iHP-1;

		for(int count=0; count<iHP;count++)
		{
			hardwareProviderPanel.add(hardwareProvider[count],
                        new GridBagConstraints(0,
                               idisplay,
                               0,
                               0,
                               0,
                               0,
                               2,
                               GridBagConstraints.BOTH,
                                    new Insets(0,0,0,0),
                                    0,0));
									
			idisplay--;
		}
		
		add(hardwareProviderPanel,
                        new GridBagConstraints(0,
                               2,
                               1,
                               1,
                               1,
                               1,
                               GridBagConstraints.SOUTH,
                               GridBagConstraints.BOTH,
                                    new Insets(0,0,0,0),
                                    0,0));
		
		// The flags are static and may hold values from an earlier run, so they are reset before
		// the defaults are applied.
		for(int count=0; count<iHP;count++)
			bHardwareProvider[count]=false;
		
		
		// Writes the registry value every time the panel is built, whatever the user later
		// chooses.
		writeManagementRegistryEntry();
	
		
		vdsGui.setSelected(true);
	
		bvdsGui=true;
		
		// The default is provider 0, which requires iHP to be at least 1. setSelected does not
		// fire actionPerformed, so the flag is set by hand on the next step.
		hardwareProvider[0].setSelected(true);
		
		bHardwareProvider[0]=true;
		
		gui.setNextButtonEnabled(true);

		
	return true;
   }//-----------------------------------------------------------------------------------
   //public boolean setupUI(CustomCodePanelProxy ip)

	public void actionPerformed(ActionEvent evt)
	{
	
		if( evt.getSource() == vdsGui)
		{
			if(vdsGui.isSelected() )
				bvdsGui=true;
			else
				bvdsGui=false;
		}
    	
		
		// When provider 0 is checked, every other box and flag is cleared. When it is unchecked,
		// Next is disabled unless another provider is still checked.
		if( evt.getSource() == hardwareProvider[0])
		{
			if( hardwareProvider[0].isSelected() )
			{
				for(int count=1; count<iHP;count++)
				{	
					hardwareProvider[count].setSelected(false);
					bHardwareProvider[count]=false;	
				}
				
				bHardwareProvider[0]=true;
				gui.setNextButtonEnabled(true);
			}
			
			else
			{
				bHardwareProvider[0]=false;
				int selectedflag=0;
			
					for(int count=1; count<iHP;count++)
					{
						if( hardwareProvider[count].isSelected() )
						{
							selectedflag=1;
							break;
						}
					}
				
				if(selectedflag !=1)
					gui.setNextButtonEnabled(false);		
			}
		}//for hardwareProvider[0]
		
		for(int count=1; count<iHP;count++)
		{
			// Checking any provider other than 0 unchecks provider 0. Through the UI, provider 0
			// and the others are therefore never checked together.
			if( evt.getSource() == hardwareProvider[count])
			{ 
				if( hardwareProvider[count].isSelected() )
				{
					hardwareProvider[0].setSelected(false);
					bHardwareProvider[0]=false;
					{
					bHardwareProvider[count]=true;
					gui.setNextButtonEnabled(true);
			   		}	
				}
				else
					bHardwareProvider[count]=false;
			}//If
		}

		// A final pass over all boxes disables Next whenever none is checked, for example after
		// the user unticks the only checked provider.
		int selectedflag=0;	
		for(int count=0; count<iHP;count++)
		{
			if(hardwareProvider[count].isSelected() )
				selectedflag=1;
		}
				
		if(selectedflag !=1)
			gui.setNextButtonEnabled(false);
		
		
	}//----------------------------------------------------------------------------------
	//public void actionPerformed( ActionEvent evt)




	public void panelIsDisplayed()
	{
		// Clears the pane first so that showing the panel again does not append the text a second
		// time.
		m_TextPane.setText("");
		FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
			      new String[]{"\n"+SMBWConstants.getString("vds_gui_description"), 
				  SMBWConstants.getString("vds_gui_requires_hardware_provider"),
				   SMBWConstants.getString("if_subsystem_not_found_contact_manufacture")},
			      new String[]{"RegularStyle","RegularStyle","RegularStyle"});
		// Back is disabled each time this panel appears.
		gui.setPreviousButtonEnabled(false);
	

    }//-----------------------------------------------------------------------------------
   //public void panelIsDisplayed()
	
	
	public void writeManagementRegistryEntry()
    {
	// The key is created first so that setting the MGMT value under it has a key to write into.
	OSServer.getInstance().createWindowsRegistryKey(
				   "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW");
	WindowsRegistryElement wre=new WindowsRegistryElement();
	wre.setValue(1,"true");
	OSServer.getInstance().setWindowsRegistryValue(
		     "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
		     "MGMT", wre);
    }//-----------------------------------------------------------------------------------
   //public void writeManagementRegistryEntry()
			
}
