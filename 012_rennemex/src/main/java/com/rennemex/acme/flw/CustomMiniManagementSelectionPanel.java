/*
 * Asks during installation whether this machine will be a management station, and stores the
 * answer in the installer variable INSTALL_UI_REQUIRED as "MANAGEMENT", "NO_MANAGEMENT" or an
 * empty string. setupUI builds an explanatory text pane and two visible radio buttons, grouped
 * with a hidden third button, and routes all three to installUIButtonSelected. That method writes
 * the variable and enables Next only when a visible choice is selected. panelIsDisplayed defaults
 * the answer to MANAGEMENT and disables Previous, so setupUI must run first to create gui, m_ip
 * and the buttons.
 */
package com.rennemex.acme.flw;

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

public class CustomMiniManagementSelectionPanel
    extends CustomCodePanel
{
    /**
     * Name of the installer variable, also used as its key in every setVariable call here.
     */
    public static final String INSTALL_UI_REQUIRED = "INSTALL_UI_REQUIRED";

    CustomCodePanelProxy m_ip;
    GUIAccess     gui                      = null;
    JRadioButton  m_InstallUIJRadioButton        = null;
    JRadioButton  m_DoNotInstallUIJRadioButton = null;
    /**
     * Hidden member of the group; when it is selected, installUIButtonSelected clears the variable
     * and disables Next.
     */
    JRadioButton  m_NoSelectionJRadioButton        = null;

    public boolean setupUI(CustomCodePanelProxy ip)
    {
        m_ip = ip;
        // Resolves the GUIAccess class once and caches it in the static guiAccessClass for later
        // calls.
        gui = (GUIAccess)ip.getService(
            guiAccessClass == null ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")): guiAccessClass);

        // Clears components from an earlier setupUI call so that the layout is not built twice.
        removeAll();

        m_InstallUIJRadioButton           = new JRadioButton(SMBWConstants.getString("i_want_to_manage"));
        m_DoNotInstallUIJRadioButton        = new JRadioButton(SMBWConstants.getString("i_will_use_another_server"));
        m_NoSelectionJRadioButton       = new JRadioButton();

        ButtonGroup bg = new ButtonGroup();
        bg.add(m_DoNotInstallUIJRadioButton);
        bg.add(m_InstallUIJRadioButton);
        bg.add(m_NoSelectionJRadioButton);

        //Create the JTextPane object in the createTextPane() method
        //call.
        JTextPane textPane = createTextPane();

        textPane.setEditable(false);
        textPane.setBorder(BorderFactory.createLoweredBevelBorder());

        setLayout(new GridBagLayout());

        //Create a grid box layout for each component to be added to the
        //panels content pane.
        GridBagConstraints textPaneGBC = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                                GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                                                new Insets(0,0,0,0), 0, 0);
        // Rows 1 and 2 sit under the text pane; the SOUTHWEST and NORTHWEST anchors push the two
        // buttons toward the border between their equally weighted cells, keeping them close
        // together.
        GridBagConstraints uiradioJRadioButtonGBC = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                                            GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
                                                            new Insets(0,0,0,0), 0, 0);
        GridBagConstraints noRadioButtonGBC = new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                                               new Insets(0,0,0,0), 0, 0);

        //This section adds the components to the panels content pane.
        add(textPane, textPaneGBC);
        add(m_InstallUIJRadioButton, uiradioJRadioButtonGBC);
        add(m_DoNotInstallUIJRadioButton, noRadioButtonGBC);

        // One listener serves all three radio buttons, so every change of selection rewrites the
        // variable and the state of Next.
        ActionListener al = new ActionListener()
                            {
                                public void actionPerformed(ActionEvent e)
                                {
                                    installUIButtonSelected();
                                }
                            };

        m_InstallUIJRadioButton.addActionListener(al);
        m_DoNotInstallUIJRadioButton.addActionListener(al);
        m_NoSelectionJRadioButton.addActionListener(al);

        return true;
    }


    public void panelIsDisplayed()
    {
        // Next and Previous are disabled first, then Next is enabled after the default answer is
        // stored, so Next is on when the panel appears.
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);

        // setSelected fires no action event, so the variable is also written directly and
        // installUIButtonSelected is called to apply the same rule as a click.
        m_InstallUIJRadioButton.setSelected(true);
        m_ip.setVariable(INSTALL_UI_REQUIRED, "MANAGEMENT");
        gui.setNextButtonEnabled(true);
        installUIButtonSelected();
    }

    public String getTitle()
    {
        return SMBWConstants.getString("manage_san?");
    }

    private JTextPane createTextPane()
    {
        OSServer.getInstance().logMessage( 425, "CustomPromptForUIInstallationPanel: inside createTextPane..." );

        // Three explanatory paragraphs, given together with three style names, all RegularStyle.
        String[] initString =
        {
            SMBWConstants.getString("if_management_station_install"),
            SMBWConstants.getString("if_non_management_station_install"),
            SMBWConstants.getString("if_non_management_station_re-run_CD") };

        String[] initStyles ={ "RegularStyle", "RegularStyle" , "RegularStyle" };


        JTextPane textPane = FLWUtilities.createTextPane();

        FLWUtilities.addTextToDocument(textPane.getStyledDocument(), initString, initStyles);

        OSServer.getInstance().logMessage( 425, "CustomVerifyStoragePanel: Returning from createTextPane..." );
        return textPane;
    }
         
    /**
     * Example: the install button selected stores "MANAGEMENT" and enables Next; the other visible
     * button stores "NO_MANAGEMENT" and enables Next; neither selected stores "" and disables
     * Next.
     */
    void installUIButtonSelected()
    {
        if ( m_InstallUIJRadioButton.isSelected())
        {
            m_ip.setVariable(INSTALL_UI_REQUIRED, "MANAGEMENT");
            gui.setNextButtonEnabled( true);
        }
        else if ( m_DoNotInstallUIJRadioButton.isSelected())
        {
        	System.out.println("Setting : m_ip.setVariable " + INSTALL_UI_REQUIRED + ", NO_MANAGEMENT" );
            m_ip.setVariable(INSTALL_UI_REQUIRED, "NO_MANAGEMENT");
            gui.setNextButtonEnabled( true);
        }
        else
        {
            m_ip.setVariable(INSTALL_UI_REQUIRED, "");
            gui.setNextButtonEnabled( false);
        }
    }

    static Class guiAccessClass;


     /**
      * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so setupUI
      * needs no try block.
      */
     static Class classForName(String className)
     {
         try { return Class.forName(className); }
         catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
     }

}
