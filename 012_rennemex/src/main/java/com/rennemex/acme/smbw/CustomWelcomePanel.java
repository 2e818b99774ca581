/*
 * Builds a page of radio buttons, one for each menu item, and mirrors the chosen item into
 * installer variables. setupUI creates the buttons in a vertical grid and sets every item's
 * variable to "0". It then selects the first button and runs handleRadioButtonSelection, so that
 * item's variable becomes "1". Each later click goes through the same handler, which compares the
 * index from getSelectedButtonIdx with m_CurrentlySelectedButton and flips the variables and item
 * callbacks of the old and new items. The button array and the menu array share one index space.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.smbw.SMBWConstants;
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

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class CustomWelcomePanel extends CustomCodePanel {

    /**
     * Proxy saved by setupUI; handleRadioButtonSelection writes variables through it, so setupUI
     * must run before any selection is handled.
     */
    CustomCodePanelProxy m_ip = null;

    GUIAccess gui = null;

    JRadioButton [] m_RadioButtonArr = null;

    ButtonGroup m_ButtonGroup = null;

    /**
     * Array order fixes the button order and the index used in both arrays, and item 0 becomes the
     * default selection.
     */
    MainMenuItem [] m_MenuItemArr = {
        new UpdateDriverMainMenuItem(),
        new InstallSoftwareMainMenuItem(),
        new UninstallSoftwareMainMenuItem(),
        new PerformDiagnosticsMainMenuItem(),
        new QuitWizardMenuItem()
    };

    JLabel m_SelectActionLabel = null;

    /**
     * Index of the item whose variable is currently "1", or -1 when no item has been applied yet.
     */
    int   m_CurrentlySelectedButton = -1;

    public boolean setupUI(CustomCodePanelProxy ip) {
        m_ip = ip;
    	// Gets the GUI access service from the proxy, passing a Class object that the class$
    	// helper loads on first use and that is cached in the static field.
    	gui = 
    		(GUIAccess) ip.getService(
                    (class$com$zerog$ia$api$pub$GUIAccess == null ? (class$com$zerog$ia$api$pub$GUIAccess = class$("com.zerog.ia.api.pub.GUIAccess")) : class$com$zerog$ia$api$pub$GUIAccess));

        Panel rbp = new Panel();
        rbp.setLayout(new GridBagLayout());

        // Clears components from any earlier setupUI call so buttons and labels are not added
        // twice.
        removeAll();
        m_ButtonGroup = new ButtonGroup();
        m_RadioButtonArr = new JRadioButton[m_MenuItemArr.length];
        ActionListener rbListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleRadioButtonSelection(e);
            }
        };
        // Reset to -1 so the handler call below treats the first button as a change and raises its
        // variable.
        m_CurrentlySelectedButton = -1;
        int nRBRow = 0;
        // Column 0, one cell per row, stretched horizontally and anchored left with a 50-pixel
        // left inset; only gridy changes inside the loop.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 
                1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, 
                new Insets(0,50,0,0), 0, 0);

        for (int idx = 0; idx < m_MenuItemArr.length; idx++) {
            m_RadioButtonArr[idx] = new JRadioButton(
                    m_MenuItemArr[idx].getItemDescription());
            m_RadioButtonArr[idx].setEnabled(
                    m_MenuItemArr[idx].enableItem());
            m_ButtonGroup.add( m_RadioButtonArr[idx]);
            m_RadioButtonArr[idx].addActionListener(
                    rbListener);
            // Every item starts at "0"; the handler later raises only the selected one.
            ip.setVariable(m_MenuItemArr[idx].getItemIAString(),
                    "0");
            // Rows are assigned in array order, so five items occupy rows 0 to 4.
            gbc.gridy = nRBRow++;
            rbp.add(m_RadioButtonArr[idx], gbc);
        }
        // select the first button and apply the initial selection state
        m_RadioButtonArr[0].setSelected(true);
        // The event argument is not read, so null works here; with the current index -1 and button
        // 0 selected, item 0's variable becomes "1" and its handleItemSelected(true) runs.
        handleRadioButtonSelection(null);
        m_SelectActionLabel = new JLabel(SMBWConstants.getString("select_an_action"));
        add(m_SelectActionLabel,
                BorderLayout.NORTH);
        add(rbp, 
                BorderLayout.CENTER);
        return true;
    }

    /**
     * The new item is raised before the old one is lowered. For example, with current 0 and button
     * 2 clicked, item 2 gets "1" and handleItemSelected(true), then item 0 gets "0" and
     * handleItemSelected(false), and the current index becomes 2.
     */
    void handleRadioButtonSelection(ActionEvent e) {
        int nNewSelectedButton = getSelectedButtonIdx();
        System.out.print("CurrSel: "+m_CurrentlySelectedButton+". New Sel: "+nNewSelectedButton+".\n");
        // if nothing has changed, do nothing
        if (nNewSelectedButton == m_CurrentlySelectedButton) {
            return;
        }
        if (nNewSelectedButton != -1) {
            m_ip.setVariable(
                    m_MenuItemArr[nNewSelectedButton].getItemIAString(),
                    "1");
            m_MenuItemArr[nNewSelectedButton].handleItemSelected(true);

        }
        if (m_CurrentlySelectedButton != -1) {
            m_ip.setVariable(
                    m_MenuItemArr[m_CurrentlySelectedButton].getItemIAString(),
                    "0");
            m_MenuItemArr[m_CurrentlySelectedButton].handleItemSelected(false);
        }
        m_CurrentlySelectedButton = nNewSelectedButton;
    }

    /**
     * Linear scan that returns the first selected button's index, or -1 if none is selected; the
     * button group lets at most one button be selected at a time.
     */
    int getSelectedButtonIdx() {
        int retVal ;
        for (retVal = 0; retVal < m_RadioButtonArr.length; retVal++) {
            if (m_RadioButtonArr[retVal].isSelected()) {
                return retVal;
            }
        }
        return -1;
    }
        
    /**
     * Title text comes from the shared string table by key.
     */
    public String getTitle() {
        return SMBWConstants.getString("select_action_titile");
    }


	/**
	 * Cached Class for the GUI access interface, filled on its first lookup in setupUI.
	 */
	static Class class$com$zerog$ia$api$pub$GUIAccess;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
	 * block.
	 */
	static Class class$(String x0) {
	    try {
	        return Class.forName(x0);
	    } catch (ClassNotFoundException x1) {
	        throw new NoClassDefFoundError(x1.getMessage());
	    }
	}
}
