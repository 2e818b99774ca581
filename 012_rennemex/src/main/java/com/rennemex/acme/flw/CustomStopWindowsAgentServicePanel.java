/*
 * Builds an installer panel with a read-only note and a checkbox tied to OSServer's start and stop
 * agent service flag. setupUI clears the panel and rebuilds both parts each time it runs, with the
 * note in row 0 and the checkbox in row 1 of a GridBagLayout. getTitle and createTextPane take
 * their texts from FLWConstants.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTextPane;

/**
 * Installer panel that asks whether the agent service should be stopped.
 */
public class CustomStopWindowsAgentServicePanel extends CustomCodePanel
{
	CustomCodePanelProxy m_ip;
	JCheckBox m_checkbox;
	
	public boolean setupUI(CustomCodePanelProxy ip)
	{
		m_ip = ip;
		// Clearing first keeps repeated setupUI calls from stacking duplicate components.
		removeAll();
		
		JTextPane textPane = createTextPane();		
		textPane.setEditable(false);
		//Enclose the note in a lowered beveled border.
		textPane.setBorder(BorderFactory.createLoweredBevelBorder());

		setLayout(new GridBagLayout());
		// Both rows get weighty 1.0, so spare height is shared between the note and the checkbox.
		add(textPane, new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTH,GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0));

		m_checkbox = new JCheckBox(com.rennemex.qms.hba.flw.FLWConstants.getString("stop_agent_service"), OSServer.getInstance().getStartStopAgentService());
		// The flag in OSServer changes only on a click. The box starts from that flag, and showing
		// the panel does not reset it.
		m_checkbox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				OSServer.getInstance().setStartStopAgentService(m_checkbox.isSelected());
			}
		});
		
		add(m_checkbox, new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0));
		
		// The panel always reports that it is ready to show.
		return true;
	}
    
	public String getTitle()
	{
		return com.rennemex.qms.hba.flw.FLWConstants.getString("stop_agent_service_?");
	}    

	private JTextPane createTextPane()
	{
        OSServer.getInstance().logMessage(425,"CustomVerifyHbaConnectedPanel: inside createTextPane...");

		String[] initString = { com.rennemex.qms.hba.flw.FLWConstants.getString("stop_agent_service_text_pane")};
		String[] initStyles = { "RegularStyle" };
	
		// initString and initStyles are paired by position, so the single note text uses
		// RegularStyle.
		JTextPane textPane = FLWUtilities.createTextPane();
        
		FLWUtilities.addTextToDocument(textPane.getStyledDocument(), initString, initStyles);
        OSServer.getInstance().logMessage(425,"CustomVerifyHbaConnectedPanel: Returning from createTextPane...");

        return textPane;
	}
}
