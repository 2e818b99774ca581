/*
 * Lets the user pick where the updated driver comes from: the packaged default, the website
 * (optionally through a proxy) or a browsed local file. Every control change runs
 * handleButtonStateChange. That method writes the choice to the shared UpdateDriverDB as
 * m_FileToUse 1, 2 or 3, sets the variable that shows the browse panel, and tells
 * CustomSetProxyParamsPanel whether the proxy screen follows. panelIsDisplayed restores the radio
 * selection from that stored value and resyncs everything, so returning to the page keeps the
 * earlier choice.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.UpdateDriverDB;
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
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class CustomSelectDriverForDriverUpdatePanel extends CustomCodePanel
{
	/**
	 * Installer variable set to "1" when Browse is chosen and "0" otherwise.
	 */
	public static String  DISPLAY_DRIVER_BROWSE_PANEL = "DISPLAY_DRIVER_BROWSE_PANEL";

	JCheckBox m_SetProxyCheckBox = null;
	JRadioButton m_PackagedDriverButton = null;
	JRadioButton m_InternetDriverButton = null;
	JRadioButton m_BrowseDriverButton	= null;

	ButtonGroup m_group = null;
	Panel m_radioButtonJPanel = null;
	JLabel m_MessageText = null;
	CustomCodePanelProxy m_ip;

    private GUIAccess gui = null;

    static Class guiAccessClass;

    public boolean setupUI(CustomCodePanelProxy ip)
    {
	m_ip = ip;
	gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);

	removeAll();
    m_SetProxyCheckBox = new JCheckBox(FLWConstants.getString("specify_proxy_settings"));
	m_PackagedDriverButton = new JRadioButton(FLWConstants.getString("default_driver"));
	m_InternetDriverButton = new JRadioButton(FLWConstants.getString("from_rennemex_website"));
	m_BrowseDriverButton = new JRadioButton(FLWConstants.getString("browse"));

	m_MessageText = new JLabel(FLWConstants.getString("check_website_for_latest_software"));
	m_MessageText.setBackground(this.getBackground());
    try{
	// Load any required images
    	URL a_URL = m_ip.getResource(m_ip.substitute("skins$/$simplify$/$diag_warn.gif"));
    	Icon icon = null;
    	if (a_URL != null) {
    		icon = new ImageIcon(a_URL);
    		m_MessageText.setIcon(icon);
    	}
    } catch (Exception e) {
    	e.printStackTrace();
    }

	m_group = new ButtonGroup();
	m_radioButtonJPanel = new Panel();

	// Packaged is the starting choice, so the proxy box stays disabled until Internet is picked.
	m_PackagedDriverButton.setSelected(true);
    m_SetProxyCheckBox.setEnabled(false);

	m_PackagedDriverButton.setToolTipText(FLWConstants.getString("packaged_driver_ttip"));
	m_InternetDriverButton.setToolTipText(FLWConstants.getString("internet_driver_ttip"));
	m_BrowseDriverButton.setToolTipText(FLWConstants.getString("local_driver_ttip"));
    m_SetProxyCheckBox.setToolTipText(FLWConstants.getString("specify_proxy_settings_ttip"));

	try{
	    m_group.add(m_PackagedDriverButton);
	    m_group.add(m_InternetDriverButton);
	    m_group.add(m_BrowseDriverButton);

	    m_radioButtonJPanel.setLayout(new GridBagLayout());

	    m_radioButtonJPanel.add(m_PackagedDriverButton,
	    			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));
	    // In SMBW mode on an initial install, only the packaged option appears, with the website
	    // notice at the bottom. Otherwise all three sources and the proxy box are shown.
	    if (CustomMode3OptionsPanel.isSMBWMode(m_ip) && OSServer.getInstance().getInitialInstall()) {
		add(m_MessageText, BorderLayout.SOUTH);
	    } else {
		m_radioButtonJPanel.add(m_InternetDriverButton,
						new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		m_radioButtonJPanel.add(m_BrowseDriverButton,
						new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Row 2 with a 40-pixel left inset puts the proxy box indented under the Internet button
		// and above Browse on row 3.
		m_radioButtonJPanel.add(m_SetProxyCheckBox,
						new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 0, 0), 0, 0));
	    }

		// One listener serves all four controls, so any change recomputes the whole state.
		ActionListener buttonListener = new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					handleButtonStateChange();
				}
			};

		m_BrowseDriverButton.addActionListener(buttonListener);
		m_InternetDriverButton.addActionListener(buttonListener);
		m_PackagedDriverButton.addActionListener(buttonListener);
		m_SetProxyCheckBox.addActionListener(buttonListener);

		add(m_radioButtonJPanel, BorderLayout.CENTER);
	} catch (Exception e) {
		e.printStackTrace();
		// setupUI reports false if any exception occurs while the buttons are grouped and laid
		// out.
		return false;
	}

	return true;
    }

    void setGotoProxyScreen() {
	// The proxy screen follows only when Internet is chosen and the proxy box is ticked.
	boolean b = m_InternetDriverButton.isSelected() &&
		m_SetProxyCheckBox.isSelected();
	CustomSetProxyParamsPanel.setGotoProxyScreen(m_ip, b);
    }

    void resetVars()
    {
	handleButtonStateChange();
    }

    // Handles the state of the driver source buttons.
    void handleButtonStateChange()
    {
	UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();

	if (m_PackagedDriverButton.isSelected()) {
	    db.m_FileToUse = 1;
	}

	if (m_BrowseDriverButton.isSelected()) {
	    db.m_FileToUse = 3;
	    m_ip.setVariable (DISPLAY_DRIVER_BROWSE_PANEL, "1");
	}
	else {
	    m_ip.setVariable (DISPLAY_DRIVER_BROWSE_PANEL, "0");
	}

	// The proxy box is enabled only for Internet. For other sources it is also unticked before
	// setGotoProxyScreen runs, so a tick left from an earlier Internet choice cannot lead to the
	// proxy screen. For example, after Internet with proxy ticked and then Browse, m_FileToUse
	// becomes 3, the browse variable "1" and the proxy flag false.
	boolean b = m_InternetDriverButton.isSelected();
	m_SetProxyCheckBox.setEnabled(b);
	if (b) {
	    db.m_FileToUse = 2;
	}
    else
    {
        //if the INTERNET option is disabled, dis-select the proxy check box
        m_SetProxyCheckBox.setSelected(false);
    }
	setGotoProxyScreen();
	OSServer.getInstance().logMessage(425,
					"DB value is: "+db.m_FileToUse);
    }

    public void panelIsDisplayed()
    {
	gui.setPreviousButtonEnabled(true);
	UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
	// Maps the stored value back to a button: 2 is Internet, 3 is Browse, and any other value, 1
	// included, falls to Packaged with a trace message.
	switch (db.m_FileToUse) {
	case 2:
	    m_InternetDriverButton.setSelected(true);
	    break;
		case 3:
		m_BrowseDriverButton.setSelected(true);
		break;
	default:
		m_PackagedDriverButton.setSelected(true);
	OSServer.getInstance().traceMessage(425,"Default case");
	break;
	}
	// setSelected called from code fires no action event, so the state handler runs directly to
	// bring the stored value, the variables and the proxy box in line with the restored button.
	resetVars();
    }

    public String getTitle()
    {
      return FLWConstants.getString("select_a_driver_location");
    }
	/**
	 * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError so the lookup can be used
	 * inline in setupUI's service call.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
