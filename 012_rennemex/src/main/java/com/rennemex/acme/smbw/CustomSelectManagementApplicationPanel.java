/*
 * Shows an explanatory text pane above three check boxes for installing management GUIs, and
 * mirrors their state into installer variables. setupUI builds the components and stores the proxy
 * and GUI access. A single listener then calls buttonSelectionChanged on every click, as
 * panelIsDisplayed does on each display. That method writes "1" or "0" for each box and enables
 * Next only while at least one box is checked. Because of this shared state, setupUI must run
 * before panelIsDisplayed.
 */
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
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTextPane;

public class CustomSelectManagementApplicationPanel extends
        CustomCodePanel
{
    JCheckBox m_InstallVdsGuiJCheckBox = null;
    JCheckBox m_InstallSANsurferMgrJCheckBox = null;
    JCheckBox m_InstallAcuGuiJCheckBox = null;
    public static final String INSTALL_ACU_GUI = "INSTALL_ACU_GUI";
    public static final String INSTALL_VDS_GUI = "INSTALL_VDS_GUI";
    public static final String INSTALL_SANSURFER_MGR = "INSTALL_SANSURFER_MGR";

    CustomCodePanelProxy m_ip = null;
    GUIAccess gui = null;
    public boolean setupUI(CustomCodePanelProxy ip)
    {
        m_ip = ip;
        // Get the GUI access so we can enable/disable the next button
        // of the installer
        gui = (GUIAccess) ip.getService(GUIAccess.class);

        // cleanup all the previous UI that we might have put up.
        removeAll();
        JTextPane textPane = createTextPane();
        textPane.setEditable(false);
        textPane.setBorder(BorderFactory.createLoweredBevelBorder());
        // create the required GridBagLayout.
        this.setLayout(new GridBagLayout());
        Panel buttonPanel = new Panel();
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc =
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
                                       0);

        {
            // Each label joins the "install_" prefix string with a feature name.
            m_InstallVdsGuiJCheckBox = new JCheckBox("" + SMBWConstants.getString("install_") +
                                                         SMBWConstants.getString("vds_gui_feature_name"));

            // Windows server 2003 only
            m_InstallVdsGuiJCheckBox.setEnabled(OSServer.getInstance().isW2K3());

            m_InstallAcuGuiJCheckBox = new JCheckBox("" + SMBWConstants.getString("install_") +
                                                     SMBWConstants.getString("acu_feature_name"));
            m_InstallSANsurferMgrJCheckBox = new JCheckBox("" +
                                                           SMBWConstants.getString("install_") +
                                                           SMBWConstants.getString("sansurfer_manager_feature_name"));

            // One constraints object is reused, with gridy bumped between adds. The boxes stack in
            // a single column: VDS at row 0, ACU at row 1, SANsurfer at row 2.
            buttonPanel.add(m_InstallVdsGuiJCheckBox, gbc);
            gbc.gridy++;
            buttonPanel.add(m_InstallAcuGuiJCheckBox, gbc);
            gbc.gridy++;
            buttonPanel.add(m_InstallSANsurferMgrJCheckBox, gbc);
        }

        ActionListener al = new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
            buttonSelectionChanged(e);
        }
        };

        // Layout everything in the correct order.
        this.add(textPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                                                  GridBagConstraints.BOTH,
                                                  new Insets(0, 0, 0, 0),
                                                  0, 0));
        // The check box panel sits in row 1, directly under the text pane in row 0.
        this.add(buttonPanel,
                 new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
                                        0));
        // Every box shares the same listener, so any click re-evaluates all three boxes, not just
        // the one clicked.
        m_InstallVdsGuiJCheckBox.addActionListener(al);
        m_InstallAcuGuiJCheckBox.addActionListener(al);
        m_InstallSANsurferMgrJCheckBox.addActionListener(al);
        // Written on every setupUI call, independent of any check box state.
        m_ip.setVariable("SKIP_MGMT_UI_SELECTION_PANEL",
                         "1");
        return true;
    }

    /**
     * Re-syncs the variables and the Next button on each display, including when the user comes
     * back from a later panel with boxes already checked.
     */
    public void panelIsDisplayed()
    {
// We now update the variables and the Next button based on the check boxes.
        // this is if we're returning back from other panels.
        buttonSelectionChanged(null);
    }

    /**
     * This method gets the title for the title panel in the Smart Wizard
     */
    public String getTitle()
    {
        return SMBWConstants.
                        getString("select_management_gui");
    }

    /**
     * The event is never read, so null is accepted.
     */
    void buttonSelectionChanged(ActionEvent e)
    {
        boolean buttonChecked = false; // used so that we can set the state of the nextButton
        // Index i in cb pairs with index i in iavars. This order puts SANsurfer second, unlike the
        // on-screen order, so both arrays must be changed together.
        JCheckBox[] cb = new JCheckBox[]
                         { m_InstallVdsGuiJCheckBox, m_InstallSANsurferMgrJCheckBox,
                         m_InstallAcuGuiJCheckBox, };
        String[] iavars = new String[]{ INSTALL_VDS_GUI, INSTALL_SANSURFER_MGR,
                         INSTALL_ACU_GUI, };

        // Example: with only ACU checked, the variables become INSTALL_VDS_GUI=0,
        // INSTALL_SANSURFER_MGR=0 and INSTALL_ACU_GUI=1, and buttonChecked ends true, so Next is
        // enabled.
        for (int i = 0; i < cb.length; i++) {
            String setString = null;

            if (cb[i].isSelected()) {
                setString = "1";
                buttonChecked = true;
            }
            else {
                setString = "0";
            }
            // Traces each pair, for example "INSTALL_ACU_GUI:1", at level 425.
            OSServer.getInstance().traceMessage(425, iavars[i] + ":" + setString);
            m_ip.setVariable(iavars[i], setString);

        }
        // if any of the check boxes are checked, we want to enable the "Next" button.
        gui.setNextButtonEnabled(buttonChecked);
    }

    /**
     * Builds a styled pane from one prompt string in "RegularStyle".
     */
    private JTextPane createTextPane()
    {
        String[] initString = new String[]{SMBWConstants.getString("please_select_gui_to_install_text_pane")};
        String[] initStyles = new String[]{"RegularStyle",};
        JTextPane textPane = FLWUtilities.createTextPane();
        FLWUtilities.addTextToDocument(textPane.getStyledDocument(), initString,
                                       initStyles);
        return textPane;
    }
}
