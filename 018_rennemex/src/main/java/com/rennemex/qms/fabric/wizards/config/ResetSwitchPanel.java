package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The ResetSwitchPanel class tells the user whether the configuration has been changed and
 * resets the switch.
 */
public class ResetSwitchPanel extends WizardPanel {
    
    /**
     * The text starts empty. fillPanel fills it in from the wizard's change state.
     */
    QMultiLineLabel resetMsg = new QMultiLineLabel(this, "", false);
    
    String title = FabricTreeControl.getResource("CfgWiz.reset");

    ConfigWizard cfgWiz;

    /**
     * Creates a new ResetSwitchPanel
     * @param _cfgWiz switch configuration wizard
     * @param sw Sanbox2 switch to display in this panel
     */
    public ResetSwitchPanel(ConfigWizard _cfgWiz, Sanbox2 sw) {
        super(_cfgWiz, sw);
        this.cfgWiz = _cfgWiz;
        buildPanel();
    }


    /**
     * Build the Reset Switch Panel
     */
    public void buildPanel() {

        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(new GridBagLayout());

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER; 
        add(new JLabel(title), gbc);

        // Matching the panel background makes the read-only text area look like a plain label.
        resetMsg.setBackground(getBackground());
        resetMsg.setLineWrap(true);
        resetMsg.setWrapStyleWord(true);
        resetMsg.setEditable(false);
        resetMsg.setBorder(BorderFactory.createEmptyBorder(16, 4, 4, 4));
        gbc.weightx = 1.0;
        gbc.gridheight = GridBagConstraints.REMAINDER;  
        gbc.gridwidth = GridBagConstraints.REMAINDER; 
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        add(resetMsg, gbc);
        
    }


    /**
     *  Fill the panel in with current switch configuration  
     */
    public void fillPanel() {
        String msg;
        
        // If changes made during configuration, tell the user that.
        if (cfgWiz.changesMade()) {
            // Only the message is chosen here. Nothing is sent to the switch until savePanel.
            msg = FabricTreeControl.getResource("CfgWiz.resetChangedTxt");
        } else {
            msg = FabricTreeControl.getResource("CfgWiz.resetUnchangedTxt");
        }
        resetMsg.setText(msg);
    }


    /**
     * Reset the switch.
     */
    public void savePanel() {
        // Saving this panel resets the switch itself. The message from fillPanel only informs the
        // user.
        cfgWiz.getTheSwitch().reset();
    }

	/**
	 * Focus goes to the Finish button of the wizard page looked up by this panel's title.
	 */
	public void setInitialFocus() {
        (cfgWiz.getPage(title).getButtonPanel().finishButton).requestFocusInWindow();   
	}

    
}
