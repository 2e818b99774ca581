/*
 * Edits the switch name for the configuration wizard. fillPanel seeds the field according to the
 * option chosen on the function page. Every document change runs validateName, which shows a red
 * error and enables or disables the Next button of the page whose title matches this panel's
 * title. savePanel copies the field text back to the wizard.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QMultiLineLabel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class SwitchNamePanel extends WizardPanel implements DocumentListener {
    private String title = FabricTreeControl.getResource("CfgWiz.switchNameTtl");
    /**
     * The text field is built with a length argument of 32.
     */
    private FixedLengthTextField nameField = new FixedLengthTextField(32);
    private QMultiLineLabel nameDesc;
    /**
     * Holds the current validation error, and is set to an empty string when the name is
     * acceptable.
     */
    private JLabel errMsg = new JLabel();
    private ConfigWizard cfgWiz;

    public SwitchNamePanel(ConfigWizard cfgWiz, Sanbox2 box) {
        super(cfgWiz, box);
        this.cfgWiz = cfgWiz;
        buildPanel();
    }

    public void buildPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(new GridBagLayout());

        JLabel titleLbl = new JLabel(title);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(titleLbl, gbc);

        String text = FabricTreeControl.getResource("CfgWiz.nameDesc");
        nameDesc = new QMultiLineLabel(this, text, false);
        Border margin = BorderFactory.createEmptyBorder(8, 4, 4, 4);        
        nameDesc.setBorder(margin);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(8, 8, 16, 8);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(nameDesc, gbc);

        text = FabricTreeControl.getResource("CfgWiz.switchNameLbl");
        JLabel switchNameLbl = new JLabel(text);
        gbc.insets = new Insets(8, 64, 0, 8);
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        add(switchNameLbl, gbc);

        gbc.insets = new Insets(8, 8, 0, 48);
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        nameField.setMargin(ConfigWizard.TF_MARGIN);
        nameField.getDocument().addDocumentListener(this);
        // Tags the document so handleDocEvent can tell it is the switch name document before
        // validating.
        nameField.getDocument().putProperty("name", "switchName");
        add(nameField, gbc);

        gbc.weightx = 0.0;
        gbc.insets = new Insets(16, 8, 8, 8);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        errMsg.setForeground(Color.RED);
        add(errMsg, gbc);

        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        add(new JPanel(), gbc);
    }

    /**
     * For options 0 and 1 the name is the resource base text followed by the domain id, so a
     * domain id of 5 gives the base text plus "5". Option 2 reloads the wizard's stored name. Any
     * other option leaves the field untouched. Setting the text fires document events, so
     * validation and the Next button update right away.
     */
    public void fillPanel() {
        String domainId = Integer.toString(cfgWiz.getDomainId());
        String nameBase = FabricTreeControl.getResource("CfgWiz.switchNameBase");

        switch (cfgWiz.getConfigOption()) {
            case 0:
            case 1:
                nameField.setText(nameBase + domainId);
                break;
            case 2:
                nameField.setText(cfgWiz.getSwitchName());
                break;
            default:
                break;
        }
    }

    public void savePanel() {
        cfgWiz.setSwitchName(nameField.getText());
    }

    public void insertUpdate(DocumentEvent e) {handleDocEvent(e);}
    public void removeUpdate(DocumentEvent e) {handleDocEvent(e);}
    public void changedUpdate(DocumentEvent e) {handleDocEvent(e);}

    /**
     * All three DocumentListener callbacks end here, so inserts, removals and attribute changes
     * all revalidate the name.
     */
    private void handleDocEvent(DocumentEvent e) {
        Document doc = e.getDocument();

        if (doc.getProperty("name").equals("switchName"))
            validateName();
    }

    /**
     * An empty name gives the noName error. A name containing a comma, semicolon or hash, for
     * example "sw#1", gives badNameChars. Next stays enabled only while there is no error.
     */
    private void validateName() {
        Page nameTab = cfgWiz.getPage(title);
        String error = null;
        String name = nameField.getText();

        if (name.length() < 1) {
            error = FabricTreeControl.getResource("CfgWiz.noName");
        } else {
            if (name.matches(".*[,;#].*"))
                error = FabricTreeControl.getResource("CfgWiz.badNameChars");
        }

        errMsg.setText(error == null ? "" : error);
        nameTab.getButtonPanel().nextButton.setEnabled(error == null);
    }

    /**
     * Under option 1 the cursor goes into the name field for typing. Under the other options focus
     * goes to the Next button of this page, found by its title.
     */
    public void setInitialFocus() {
        if (cfgWiz.getConfigOption() == 1)
            nameField.requestFocusInWindow();
        else {
            Page nameTab = cfgWiz.getPage(title);
            nameTab.getButtonPanel().nextButton.requestFocusInWindow();
        }
    }
}
