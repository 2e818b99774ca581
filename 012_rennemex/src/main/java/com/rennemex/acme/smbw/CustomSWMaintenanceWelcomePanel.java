package com.rennemex.acme.smbw;

import com.rennemex.acme.flw.FLWUtilities;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

/** This panel lets the user choose a software maintenance action.
 * It changes the text which describes the radio buttons
 * when the selection changes.
 *
 */
public class CustomSWMaintenanceWelcomePanel extends CustomCodePanel
{
    CustomCodePanelProxy m_ip;
    GUIAccess gui = null;

    // create the smart-wizard objects so that we can interact with them.
    JTextPane m_WelcomeTextPane = null;
    JRadioButton m_ValidateSWJRadioButton = null;
    JRadioButton m_UpdateDriverJRadioButton = null;
    JRadioButton m_InstallMgmtSWJRadioButton = null;
    JRadioButton m_UninstallMgmtSWJRadioButton = null;
    /**
     * Set from CustomShowInstallSWPanelRule.isMgmtServer() once per setupUI. Redisplaying the
     * panel does not refresh it. It decides which of install and uninstall is enabled.
     */
    boolean m_bIsMgmtSvr;
    JTextPane m_ButtonDetailJTextPane = null; // the text pane which contains the text which describes the JRadioButton

    public static final String SW_MAINT_ACTION = "SW_MAINT_ACTION";

    public static final String VALIDATE_SW = "VALIDATE_SW";
    public static final String UPDATE_DRIVER = "UPDATE_DRIVER";
    public static final String INSTALL_MGMT_SW = "INSTALL_MGMT_SW";
    public static final String UNINSTALL_MGMT_SW = "UNINSTALL_MGMT_SW";

    public boolean setupUI(CustomCodePanelProxy ip) {
        m_ip = ip;
        gui = (GUIAccess) ip.getService(GUIAccess.class);
        // Clear any content from a previous setup of this panel.
        removeAll();


        m_bIsMgmtSvr = CustomShowInstallSWPanelRule.isMgmtServer();


        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

        // Set up the welcome message
        m_WelcomeTextPane = FLWUtilities.createTextPane();
        // Uses the panel's background so the welcome text reads as a label rather than an input
        // field.
        m_WelcomeTextPane.setBackground(this.getBackground());
        // Build up the required objects.
        m_ButtonDetailJTextPane = FLWUtilities.createTextPane();
        // The small preferred size keeps long detail text from setting the panel's size. The BOTH
        // fill and the weights still let the pane grow into spare space.
        m_ButtonDetailJTextPane.setPreferredSize(new Dimension(40, 40));
        m_ValidateSWJRadioButton =
        new JRadioButton(SMBWConstants.getString("validate_software"));
        m_UpdateDriverJRadioButton =
        new JRadioButton(SMBWConstants.getString("update_hba_driver"));
        m_InstallMgmtSWJRadioButton =
        new JRadioButton(SMBWConstants.getString("install_mgmt_sw"));
        m_UninstallMgmtSWJRadioButton =
        new JRadioButton(SMBWConstants.getString("uninstall_mgmt_sw"));

        ButtonGroup bg = new ButtonGroup();
        bg.add(m_InstallMgmtSWJRadioButton);
        bg.add(m_UninstallMgmtSWJRadioButton);
        bg.add(m_ValidateSWJRadioButton);
        bg.add(m_UpdateDriverJRadioButton);

        // On a management server only uninstall can be selected, otherwise only install.
        m_InstallMgmtSWJRadioButton.setEnabled(!m_bIsMgmtSvr);
        m_UninstallMgmtSWJRadioButton.setEnabled(m_bIsMgmtSvr);
        // Validate is the default because it is enabled on every server type, unlike install and
        // uninstall.
        m_ValidateSWJRadioButton.setSelected(true);
        addTextToTextPane();
        // setSelected fires no ActionEvent, so the handler is called directly to store VALIDATE_SW
        // and show its detail text. This call needs m_ButtonDetailJTextPane to exist already.
        swMaintJRadioButtonSelected(null);
        // add event listeners to the radio buttons so that we can change the text in the
        // m_ButtonDetailJTextPane depending on the state of each radio button.
        ActionListener al = new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                swMaintJRadioButtonSelected(e);
        }};
        m_InstallMgmtSWJRadioButton.addActionListener(al);
        m_UninstallMgmtSWJRadioButton.addActionListener(al);
        m_UpdateDriverJRadioButton.addActionListener(al);
        m_ValidateSWJRadioButton.addActionListener(al);

// Set up and do the layout of all the objects from top to bottom.
        this.setLayout(new GridBagLayout());

        // GridBagConstraints.clone also copies the Insets, so the 20-pixel bottom gap applies to
        // the welcome text only.
        GridBagConstraints gbc2 = (GridBagConstraints)gbc.clone();
        gbc2.insets.bottom = 20;
        this.add(m_WelcomeTextPane, gbc2);
        // The buttons go in rows 1 to 4. After the last increment, gridy is 5 for the detail pane.
        gbc.gridy++;
        this.add(m_ValidateSWJRadioButton, gbc);
        gbc.gridy++;
        this.add(m_UpdateDriverJRadioButton, gbc);
        gbc.gridy++;
        this.add(m_InstallMgmtSWJRadioButton, gbc);
        gbc.gridy++;
        this.add(m_UninstallMgmtSWJRadioButton, gbc);
        gbc.gridy++;

        GridBagConstraints gbc1 = (GridBagConstraints)gbc.clone();
        // The 40-pixel top gap separates the detail text from the buttons without changing gbc.
        gbc1.insets.top = 40;
        this.add(m_ButtonDetailJTextPane, gbc1);

        return true;
    }

    /**
     * The event is ignored and the current selection decides, so null may be passed.
     */
    void swMaintJRadioButtonSelected (ActionEvent e)
    {
        if (m_InstallMgmtSWJRadioButton.isSelected()) {
            m_ip.setVariable(SW_MAINT_ACTION, INSTALL_MGMT_SW);
            m_ButtonDetailJTextPane.setText(SMBWConstants.getString("install_sw_detail"));
        }
        else if (m_UninstallMgmtSWJRadioButton.isSelected()) {
            m_ip.setVariable(SW_MAINT_ACTION, UNINSTALL_MGMT_SW);
            m_ButtonDetailJTextPane.setText(SMBWConstants.getString("uninstall_sw_detail"));
        }
        else if (m_UpdateDriverJRadioButton.isSelected()) {
            // UPDATE_DRIVER also sets SHOW_DRIVERUPDATE_MODE3 and INSTALL_DRIVER to "1". Choosing
            // another action afterwards does not change them back.
            m_ip.setVariable(SW_MAINT_ACTION, UPDATE_DRIVER);
            m_ButtonDetailJTextPane.setText(SMBWConstants.getString("update_driver_detail"));
            // The following variables are required to make the right panels showup
            m_ip.setVariable("SHOW_DRIVERUPDATE_MODE3", "1");
            m_ip.setVariable("INSTALL_DRIVER", "1");
        }
        else if (m_ValidateSWJRadioButton.isSelected()) {
            m_ip.setVariable(SW_MAINT_ACTION, VALIDATE_SW);
            m_ButtonDetailJTextPane.setText(SMBWConstants.getString("validate_software_detail"));
        }

    }

    /**
     * Gets the title of this panel
     */
    public String getTitle() {
        return SMBWConstants.
                        getString("maintain_software");
    }


    void addTextToTextPane()
    {
        m_WelcomeTextPane.setText(SMBWConstants.getString("maintain_sw_panel_body"));
    }
}
