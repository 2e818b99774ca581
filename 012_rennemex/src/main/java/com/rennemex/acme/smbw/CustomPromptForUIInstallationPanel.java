package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.smbw.SMBWConstants;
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

/**
 * This class allows the user to choose whether to install the UI-based SAN manager.
 * If the user has a SS manager on a Management server, he should select the
 * "I will use another server" case.
*/
public class CustomPromptForUIInstallationPanel extends CustomCodePanel
{
    /**
     * Installer variable holding the UI choice: "1" to install, "0" to use another server, and ""
     * while nothing is chosen.
     */
    public static final String INSTALL_UI_REQUIRED = "INSTALL_UI_REQUIRED";

    CustomCodePanelProxy m_ip;
    GUIAccess gui = null;
    JRadioButton m_InstallUIJRadioButton = null;
    JRadioButton m_DoNotInstallUIJRadioButton = null;
    JRadioButton m_NoSelectionJRadioButton = null;

    public boolean setupUI(CustomCodePanelProxy ip) {
        m_ip = ip;
        // Get the GUI access so we can enable/disable the next button
        // of the installer
        gui = (GUIAccess) ip.getService(GUIAccess.class);
        // Clears the components from any earlier setupUI call, so repeated setups do not stack a
        // second set of controls.
        removeAll();
        // displays the appropriate text for the buttons so the user can choose
        // based on what they want.
        m_InstallUIJRadioButton =
        new JRadioButton(SMBWConstants.getString("i_want_to_manage"));
        m_DoNotInstallUIJRadioButton =
        new JRadioButton(SMBWConstants.getString("i_will_use_another_server"));
        // Unlabelled button that is never added to the layout. Selecting it deselects the two
        // visible buttons, because a ButtonGroup cannot be returned to no selection through
        // setSelected(false).
        m_NoSelectionJRadioButton = new JRadioButton();

        ButtonGroup bg = new ButtonGroup();
        bg.add(m_DoNotInstallUIJRadioButton);
        bg.add(m_InstallUIJRadioButton);
        bg.add(m_NoSelectionJRadioButton);

        JTextPane textPane = createTextPane();
        textPane.setEditable(false);
        textPane.setBorder(BorderFactory.createLoweredBevelBorder());
        setLayout(new GridBagLayout());
        add(textPane,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(m_InstallUIJRadioButton,
        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(m_DoNotInstallUIJRadioButton,
        new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        ActionListener al = new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
            installUIButtonSelected();
        }};
        m_InstallUIJRadioButton.addActionListener(al);
        m_DoNotInstallUIJRadioButton.addActionListener(al);
        // Every button, including the hidden one, goes to the same handler. The handler reads the
        // current selection and ignores the event.
        m_NoSelectionJRadioButton.addActionListener(al);
        return true;
    }

    /**
     * Whenever the panel is displayed, we want to reset the radio button group
     * to be *none* selected.  We also ensure that the next-button is disabled.
     */
    public void panelIsDisplayed() {
        m_NoSelectionJRadioButton.setSelected(true); // make none selected.
        // Called directly because the setSelected above fires no ActionEvent. This empties the
        // variable and disables Next.
        installUIButtonSelected(); // make sure that the "next" button is disabled.
    }

    /**
     * This method gets the title for the title panel in the Smart Wizard
     */
    public String getTitle()
    {
        return SMBWConstants.getString("manage_san?");
    }

    private JTextPane createTextPane()
    {
        OSServer.getInstance().logMessage(425, "CustomPromptForUIInstallationPanel: inside createTextPane...");
        String[] initString = new String[]{SMBWConstants.getString("would_you_like_to_manage_san")};
        String[] initStyles = new String[]{"RegularStyle",};
        JTextPane textPane = FLWUtilities.createTextPane();
        FLWUtilities.addTextToDocument(textPane.getStyledDocument(), initString, initStyles);
        OSServer.getInstance().logMessage(425, "CustomVerifyStoragePanel: Returning from createTextPane...");
        return textPane;
    }

    // This method is used to control the enable/disable status of the Next
    // button depending on which radio button is selected
    void installUIButtonSelected()
    {
        // Next stays disabled until one of the two visible choices is made, so the user cannot
        // move on while the variable is empty.
        if (m_InstallUIJRadioButton.isSelected()) {
            m_ip.setVariable(INSTALL_UI_REQUIRED, "1");
            gui.setNextButtonEnabled(true);
        }
        else if (m_DoNotInstallUIJRadioButton.isSelected()) {
            m_ip.setVariable(INSTALL_UI_REQUIRED, "0");
            gui.setNextButtonEnabled(true);
        }
        else { // if nothing is selected, we make the variable be empty.
            m_ip.setVariable(INSTALL_UI_REQUIRED, "");
            gui.setNextButtonEnabled(false);
        }
    }
}
