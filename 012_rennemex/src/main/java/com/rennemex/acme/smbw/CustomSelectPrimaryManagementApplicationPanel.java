/*
 * Builds an installer wizard panel where the user picks which management tool to start later, and
 * stores that choice in a static field that other code reads through getAppToLaunch. setupUI
 * rebuilds the panel each time it is called, and panelIsDisplayed then selects a hidden fourth
 * radio button, so the Next button stays disabled until the user clicks a visible option. All four
 * radio buttons share one listener that maps the selection to one of the three constants and turns
 * Next on or off. The ACU option is added to the layout only on real hardware, and the VDS option
 * is enabled only when OSServer reports isW2K3.
 */
package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.CustomMode3OptionsPanel;
import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class CustomSelectPrimaryManagementApplicationPanel extends CustomCodePanel {
	public static final int DO_NOT_LAUNCH_GUI = 0;
	public static final int LAUNCH_VDS_GUI = 1;
	public static final int LAUNCH_ACU = 2;
	
	/**
	 * Static so the choice outlives this panel instance and can be read without a reference to it;
	 * it holds one of the three constants above and starts at 0, which is DO_NOT_LAUNCH_GUI.
	 */
	private static int m_appToLaunch;
	
	public static int getAppToLaunch() {
		return m_appToLaunch;
	}

	CustomCodePanelProxy m_ip;
	GUIAccess gui = null;
	
	JRadioButton m_LaunchAcuJRadioButton = null;
	JRadioButton m_LaunchVdsGuiJRadioButton = null;
	JRadioButton m_DoNotLaunchMgmtAppJRadioButton = null;
	/**
	 * Never added to the layout; selecting this button is how the visible choices are all cleared,
	 * since a ButtonGroup keeps one member selected once any has been chosen.
	 */
	JRadioButton m_NoSelectionJRadioButton = null;
	JLabel m_ConcurrentAppWarningJLabel = null;
	JTextArea m_ConcurrentAppWarningJTextArea = null;

	public boolean setupUI(CustomCodePanelProxy ip) {
		m_ip = ip;

		// The GUIAccess class is looked up once and cached in the static guiAccessClass;
		// classForName turns a missing class into an error rather than a checked exception.
		gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess"))
				: guiAccessClass);

		// Clears widgets from an earlier call, for example after the user returns with Previous,
		// so the layout is not added twice.
		this.removeAll();
		m_LaunchAcuJRadioButton = new JRadioButton(SMBWConstants.getString("i_want_to_launch_acu"));
		m_LaunchVdsGuiJRadioButton = new JRadioButton(SMBWConstants.getString("i_want_to_lanch_vds"));
		m_DoNotLaunchMgmtAppJRadioButton = new JRadioButton(SMBWConstants.getString("i_will_manage_my_luns_later"));
		m_NoSelectionJRadioButton = new JRadioButton();
		
		m_ConcurrentAppWarningJLabel = new JLabel();
		m_ConcurrentAppWarningJTextArea = new JTextArea(SMBWConstants.getString("one_manager_warning"));
		// The label and the read-only, unfocusable text area take the panel background so the
		// warning reads as plain text rather than an input field.
		m_ConcurrentAppWarningJLabel.setBackground(this.getBackground());
		m_ConcurrentAppWarningJTextArea.setBackground(this.getBackground());
		m_ConcurrentAppWarningJTextArea.setEditable(false);
		m_ConcurrentAppWarningJTextArea.setFocusable(false);
		m_ConcurrentAppWarningJTextArea.setLineWrap(true);
		m_ConcurrentAppWarningJTextArea.setWrapStyleWord(true);
		Font f = m_ConcurrentAppWarningJTextArea.getFont().deriveFont(10.5f);
		m_ConcurrentAppWarningJTextArea.setFont(f);
        	
		Panel msgpanel = new Panel();
		msgpanel.setLayout(new GridBagLayout());
		msgpanel.add(m_ConcurrentAppWarningJLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		msgpanel.add(m_ConcurrentAppWarningJTextArea, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
		// A fixed 16x16 size keeps the warning column the same width whether or not the icon below
		// loads.
		m_ConcurrentAppWarningJLabel.setPreferredSize(new Dimension(16, 16));
	
		// substitute expands installer variables in the resource path; if the URL is null the
		// label stays empty, and any exception is only printed so the panel still builds.
		try{
			URL url = m_ip.getResource(m_ip.substitute("skins$/$simplify$/$diag_warn.gif"));
			
			Icon icon = null;
			if (url != null) {
				icon = new ImageIcon(url);
				m_ConcurrentAppWarningJLabel.setIcon(icon);
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_DoNotLaunchMgmtAppJRadioButton);
		bg.add(m_LaunchAcuJRadioButton);
		bg.add(m_LaunchVdsGuiJRadioButton);
		bg.add(m_NoSelectionJRadioButton);
		
		JTextPane textPane = createTextPane();
		textPane.setEditable(false);
		textPane.setBorder(BorderFactory.createLoweredBevelBorder());

		this.setLayout(new GridBagLayout());
		// The panel stacks three rows: the description text in row 0, the radio buttons in row 1
		// and the warning in row 2.
		this.add(textPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(
				0, 0, 0, 0), 0, 0));
		Panel panel = new Panel();
		this.add(panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		panel.setLayout(new GridBagLayout());
		panel.add(m_LaunchVdsGuiJRadioButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// In simulated hardware the ACU button is left out of the layout but stays in the button
		// group; VDS sits in row 1 and "later" in row 2, so they keep their order without row 0.
		if (!OSServer.simulateHw()) {
			panel.add(m_LaunchAcuJRadioButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		}
		panel.add(m_DoNotLaunchMgmtAppJRadioButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		this.add(msgpanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CustomSelectPrimaryManagementApplicationPanel.this.launchSWButtonSelected();
			}
		};
		m_DoNotLaunchMgmtAppJRadioButton.addActionListener(al);
		m_LaunchAcuJRadioButton.addActionListener(al);
		m_LaunchVdsGuiJRadioButton.addActionListener(al);
		// When the OS check fails the VDS button stays visible but cannot be chosen.
		m_LaunchVdsGuiJRadioButton.setEnabled(OSServer.getInstance().isW2K3());
		
		m_NoSelectionJRadioButton.addActionListener(al);
		return true;
	}

	/**
	 * Previous is disabled when the run mode is anything other than "3"; a null run mode leaves it
	 * as it was.
	 */
	public void panelIsDisplayed() {
		String rm = CustomMode3OptionsPanel.getRunMode(m_ip);
		OSServer.getInstance().traceMessage(425, "Run Mode: " + rm + "\n");
		
		if (rm != null && !rm.trim().equals("3")) {
			gui.setPreviousButtonEnabled(false);
		}
		
		// setSelected does not fire action events, so the listener logic is called directly to
		// reset the stored choice to DO_NOT_LAUNCH_GUI and disable Next.
		m_NoSelectionJRadioButton.setSelected(true);
		launchSWButtonSelected();
	}

	public String getTitle() {
		return SMBWConstants.getString("select_lun_management_tool_title");
	}

	private JTextPane createTextPane() {
		String[] initString = { SMBWConstants.getString("select_lun_management_tool_body") };
		if (OSServer.simulateHw()) {
			initString = new String[] {SMBWConstants.getString("select_lun_management_tool_body_demo") };
		}
		String[] initStyles = { "RegularStyle" };
		JTextPane textPane = FLWUtilities.createTextPane();
		FLWUtilities.addTextToDocument(textPane.getStyledDocument(), initString, initStyles);
		return textPane;
	}

	/**
	 * Both the hidden button and "manage later" give DO_NOT_LAUNCH_GUI; only the hidden one
	 * disables Next. For example, clicking "manage later" stores 0 and enables Next, while the
	 * reset in panelIsDisplayed stores 0 and disables it.
	 */
	void launchSWButtonSelected() {
		if (m_LaunchAcuJRadioButton.isSelected()) {
			m_appToLaunch = LAUNCH_ACU;
		}
		else if (m_LaunchVdsGuiJRadioButton.isSelected()) {
			m_appToLaunch = LAUNCH_VDS_GUI;
		}
		else {
			m_appToLaunch = DO_NOT_LAUNCH_GUI;
		}
		boolean b = !m_NoSelectionJRadioButton.isSelected(); 
		System.out.print("launchSWButtonSelected()- enable next: " + b + "\n");
		gui.setNextButtonEnabled(b);
	}

	static Class guiAccessClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
