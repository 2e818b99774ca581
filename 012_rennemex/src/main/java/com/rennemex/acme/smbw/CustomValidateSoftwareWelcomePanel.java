/*
 * Lets the user choose one of three validation policies with radio buttons and shows a description
 * of the chosen one. The chosen index is kept in a static field, so it outlives the panel and
 * becomes the preselected button the next time setupUI runs. Every button click goes through
 * buttonSelected, which records the policy and updates the detail text.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class CustomValidateSoftwareWelcomePanel extends CustomCodePanel
{
	CustomCodePanelProxy m_ip;
	GUIAccess gui = null;

	JTextPane m_WelcomeTextPane = null;
	JTextPane m_ButtonDetailJTextPane = null;
	boolean m_bIsMgmtSvr;
	/**
	 * These values are button indexes, so they must match the order of m_ButtonLabels and
	 * m_ButtonDetailText.
	 */
	public static final int VERIFY_ONLY = 0;
	public static final int UPDATE_ONLY = 1;
	public static final int REINSTALL = 2;

	/**
	 * Defaults to update only. It stays within 0 to 2 because only buttonSelected assigns it, and
	 * always from a button index.
	 */
	private static int m_InstallPolicy = UPDATE_ONLY;
	
	JRadioButton[] m_JRadioButtons = null;
	
    String[]   m_ButtonLabels = new String[] { 
			"verify_only", "update_only",
			"reinstall_sw"
			};

    String[]   m_ButtonDetailText = new String[] { 
        	"verify_only_detail",
        	"update_only_detail",
            "reinstall_sw_detail",
        	};
        	
	public boolean setupUI(CustomCodePanelProxy ip)
	{
		m_ip = ip;
	 	gui = (GUIAccess) ip.getService(com.zerog.ia.api.pub.GUIAccess.class);
       	removeAll();
       	m_JRadioButtons = new JRadioButton[m_ButtonLabels.length];
       	ButtonGroup bg = new ButtonGroup();
		for(int i = 0; i < m_JRadioButtons.length; i++)
		{
			m_JRadioButtons[i] = new JRadioButton(SMBWConstants.getString(m_ButtonLabels[i]));
			bg.add(m_JRadioButtons[i]);
		}
		
		// setSelected fires no action event, and the listeners are added later anyway, so the
		// detail text comes from the explicit buttonSelected call below.
		m_JRadioButtons[m_InstallPolicy].setSelected(true);
		
       	m_WelcomeTextPane = FLWUtilities.createTextPane();
		m_ButtonDetailJTextPane = FLWUtilities.createTextPane();
		ActionListener al = new ActionListener()
		{	public void actionPerformed(ActionEvent e) {
				buttonSelected();
			} 
		};
		for(int i = 0; i < m_JRadioButtons.length; i++)
			m_JRadioButtons[i].addActionListener(al);
			
		// Must come after the detail pane is created, because buttonSelected writes into it.
		buttonSelected();
		m_WelcomeTextPane.setText(SMBWConstants.getString("select_sw_validate_option"));
		setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints(0,0,1,1,1,1, 
		                                              GridBagConstraints.WEST, 
		                                              GridBagConstraints.BOTH, 
		                                              new Insets(0,0,0,0), 0,0);
        //write the welcome text.
		GridBagConstraints gbc1 = (GridBagConstraints)gbc.clone();
		// The clone has its own Insets, so this 30-pixel bottom gap stays under the welcome text
		// and does not reach the buttons.
		gbc1.insets.bottom = 30;
		add(m_WelcomeTextPane, gbc1);

		//place the radio buttons and detail text, as well.
	    for(int i = 0; i < m_JRadioButtons.length; i++)
	    {
		   // The buttons go into rows 1 to 3, below the welcome text in row 0.
		   gbc.gridy++;
		   add(m_JRadioButtons[i], gbc);
	    }
	   gbc.gridy++;
	   GridBagConstraints gbc2 = (GridBagConstraints)gbc.clone();
	   // The detail text goes into row 4, with a 70-pixel gap above it.
	   gbc2.insets.top = 70;; 
	   add(m_ButtonDetailJTextPane, gbc2);
       return true;
	}			

	public String getTitle()
	{
		return SMBWConstants.getString("validate_software_installation");
	}
	/**
	 * The first selected button wins. If no button is selected, or the array is not built yet, the
	 * policy and the text stay unchanged.
	 */
	void buttonSelected()
	{
		int i = 0;
		if(m_JRadioButtons == null)
			return;
		for(i = 0; i < m_JRadioButtons.length; i++)
		{
			if((m_JRadioButtons[i] != null) && (m_JRadioButtons[i].isSelected()))
			{
				m_InstallPolicy = i;
				m_ButtonDetailJTextPane.setText(SMBWConstants.getString(m_ButtonDetailText[i]));
				return;
			}
		}
	}
}
