/*
 * Wizard page that collects a switch domain ID and a domain-lock choice, checks the ID as it is
 * typed, and passes both to the ConfigWizard. buildPanel lays out the widgets and loads the
 * current values through fillPanelData. After that, each edit of the ID field goes through the
 * document listener to setNextButton, which enables Next only for an in-range ID and shows a red
 * error otherwise. fillPanel reloads the values each time the page is entered, and savePanel
 * writes them back with setDomainIdInfo.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.FixedLengthTextField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**  CfgWiz page: Domain ID Configuration
  */
public class DomainIdPanel extends WizardPanel implements DocumentListener {

    /**
     * The localized title is also the key used to find this page in the wizard, through
     * getPage(title) and getPageIndex(title).
     */
    private String title = FabricTreeControl.getResource("CfgWiz.domainIdTtl");

    private JCheckBox domainLock = new JCheckBox();
    private FixedLengthTextField domainId = new FixedLengthTextField(3); // up to 3 digits allowed
    private JLabel message = new JLabel();

    private ConfigWizard cfgWiz;

    public DomainIdPanel(ConfigWizard cfgWiz, Sanbox2 sw) {
        super(cfgWiz, sw);
        this.cfgWiz = cfgWiz;
        buildPanel();
    }

    public void buildPanel(){
        GridBagConstraints c = new GridBagConstraints();
        setLayout(new GridBagLayout());

        c.anchor=GridBagConstraints.NORTHWEST;
        c.gridwidth=GridBagConstraints.REMAINDER;
        add(new JLabel(title), c);

        String txt1 = FabricTreeControl.getResource("CfgWiz.domainIdDesc");
        JTextArea jtArea = new JTextArea();
        jtArea.setFocusable(false);
        jtArea.setText(txt1);
        jtArea.setBackground(getBackground());
        jtArea.setLineWrap(true);
        jtArea.setWrapStyleWord(true);
        jtArea.setEditable(false);
        jtArea.setBorder(BorderFactory.createEmptyBorder( 8,4,4,4));
        c.weightx = 1;
        c.anchor=GridBagConstraints.WEST;
        c.gridwidth=GridBagConstraints.REMAINDER;
        c.insets = new Insets(8, 0, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        add(jtArea, c);

        c.gridwidth=1;
        c.weightx = 0;
        c.insets = new Insets(8, 64, 0, 20);
        c.fill = GridBagConstraints.NONE;
        String domainIdLbl = FabricTreeControl.getResource("CfgWiz.domainIdLbl");
        add( new JLabel( domainIdLbl), c);
        c.insets = new Insets(8, 8, 0, 16);
        c.weightx = 1;
        c.fill=GridBagConstraints.NONE;
        // This sets the display width to four columns; how many characters the field accepts is
        // limited separately by its constructor argument.
        domainId.setColumns(4);
        c.gridwidth=GridBagConstraints.REMAINDER;
        domainId.setMargin( ConfigWizard.TF_MARGIN);
        // Tags the document so handleDocEvent can tell that an event came from this field.
        domainId.getDocument().putProperty("name","decId");
        add( domainId, c);

        String txt2 = FabricTreeControl.getResource("CfgWiz.domainLockDesc");
        jtArea = new JTextArea();
        jtArea.setFocusable(false);
        jtArea.setText(txt2);
        jtArea.setBackground(getBackground());
        jtArea.setLineWrap(true);
        jtArea.setWrapStyleWord(true);
        jtArea.setEditable(false);
        jtArea.setBorder(BorderFactory.createEmptyBorder( 16,4,4,4));
        c.weightx = 1;
        c.anchor=GridBagConstraints.WEST;
        c.gridwidth=GridBagConstraints.REMAINDER;
        c.insets = new Insets(8, 0, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        add(jtArea, c);

        c.gridwidth=GridBagConstraints.REMAINDER;
        c.insets = new Insets(8, 60, 0, 0);
        String locklbl = FabricTreeControl.getResource("CfgWiz.domainLockLbl");
        domainLock.setText(locklbl);
        add( domainLock, c);

        c.insets = new Insets( 24, 8, 0, 8);
        message.setForeground( Color.RED);
        add( message, c);

        // An empty panel takes all the leftover vertical space, which keeps the rows above it
        // pinned to the top.
        c.gridheight=GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1;
        add( new JPanel(), c);

        fillPanelData();
        // The values are loaded before the listener is attached, so setting the initial text
        // during construction does not call setNextButton; fillPanel calls it explicitly instead.
        domainId.getDocument().addDocumentListener(this);
    }
    public void fillPanel() {
        fillPanelData();
        setNextButton();
        // With config option 0 this page cannot go back, so Back is disabled; other options leave
        // Back as the wizard set it.
        if (cfgWiz.getConfigOption() == 0) {
            cfgWiz.getPage(title).getButtonPanel().backButton.setEnabled(false);
        }
    }

    public void fillPanelData() {
        // When a zoning option is set, domain lock is forced on and the box is greyed out;
        // otherwise the box mirrors the wizard's stored lock value, where any nonzero value means
        // locked.
        if (cfgWiz.getZoningOpt() != null) {
            domainLock.setSelected(true);
            domainLock.setEnabled(false);
        } else {
            domainLock.setEnabled(true);
            if (cfgWiz.getDomainLock() != 0) {
                domainLock.setSelected(true);
            } else {
                domainLock.setSelected(false);
            }
        }

        // Config option 1 starts with a blank ID, which validateDomain rejects, so Next stays
        // disabled until the user types one; other options show the stored ID.
        if (cfgWiz.getConfigOption() == 1) {
            domainId.setText("");
        } else {
            domainId.setText(Integer.toString(cfgWiz.getDomainId()));
        }
        domainId.requestFocus();
    }

    public void savePanel() {
        try {
            int zoneLock = 0;
            if (domainLock.isSelected()) {
                zoneLock = 1;
            }
            // Non-numeric text, including an empty field, throws here and the catch skips
            // setDomainIdInfo, so neither the ID nor the lock value is saved.
            int domainIdNum = Integer.parseInt(domainId.getText());
            cfgWiz.setDomainIdInfo(domainIdNum, zoneLock);
        } catch (NumberFormatException e) {
        }
    }

    public void insertUpdate (DocumentEvent event) {
        handleDocEvent(event);
    }

    public void removeUpdate (DocumentEvent event) {
        handleDocEvent(event);
    }

    public void changedUpdate (DocumentEvent event) {
        handleDocEvent(event);
    }

    private void handleDocEvent (DocumentEvent event) {
        // Only events from the document tagged decId trigger a new check.
        Object name = event.getDocument().getProperty("name");
        if (name.equals("decId") )
            setNextButton();
    }


    /**
     * The Domain ID must be in range 1-239 unless the merge mode is 2,
     * in which case it must be in range 1-31.
     */

    private boolean validateDomain () {
        int  id;

        try {
            // Integer.parseInt accepts leading zeros and a sign, so "007" is read as 7; empty or
            // non-digit text makes the method return false.
            id =  Integer.parseInt (domainId.getText());
        }
        catch (NumberFormatException e) {
            return false;
        }

        // Example: ID 100 passes under any merge mode other than 2, but fails under merge mode 2,
        // where the ceiling is 31.
        if ((id <= 239) && (id >= 1) && (cfgWiz.getMergeMode() != 2)) {
            return true;
        } else if ((id <= 31) && (id >= 1) && (cfgWiz.getMergeMode() == 2)) {
            return true;
        } else {
            return false;
        }
    }

    private void setNextButton () {

        boolean ok = validateDomain();

        // Next is enabled or disabled on every edit, and the message row shows the localized
        // invalid-ID text for as long as the ID fails the check.
        cfgWiz.getPage( cfgWiz.getPageIndex(title)).getButtonPanel().nextButton.setEnabled(ok);

        if (!ok) {
            message.setText (FabricTreeControl.getResource("CfgWiz.invalidId"));
        }
        else {
            message.setText("");
        }
    }

    /**
     * Config option 1 puts focus on the ID field, which it left blank; otherwise focus goes to
     * Next so the prefilled ID can be accepted at once.
     */
    public void setInitialFocus() {
        if (cfgWiz.getConfigOption() == 1) {
            domainId.requestFocusInWindow();
        } else {
            cfgWiz.getPage( title).getButtonPanel().nextButton.requestFocusInWindow();
        }
    }

}
