/*
 * Lets the user set a fabric domain ID and whether it is locked, as one page of the configuration
 * wizard. buildPanel lays out the controls, fills them from the wizard and then listens to the ID
 * field's document. Each edit revalidates the ID, which enables or disables the page's Next button
 * and shows or clears a red message. fillPanel reloads the values when the page is shown, and
 * savePanel writes the parsed ID and lock flag back to the wizard.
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

public class DomainIdPanel 
    extends WizardPanel
    implements DocumentListener
{
    /**
     * The title text also serves as the key for finding this page in the wizard (getPage,
     * getPageIndex).
     */
    private String title = FabricTreeControl.getResource("CfgWiz.domainIdTtl");

    /**
     * Loaded from and saved as an int, where nonzero means checked and is saved as 1.
     */
    private JCheckBox domainLock = new JCheckBox();
    /**
     * setColumns(4) later sets how wide the field is shown.
     */
    private FixedLengthTextField domainId = new FixedLengthTextField(3);
    private JLabel message = new JLabel();

    private ConfigWizard cfgWiz = null;

    public DomainIdPanel(ConfigWizard cw, Sanbox2 box) {
        super(cw, box);
        cfgWiz = cw;
        buildPanel();
    }

    public void buildPanel() {
        // The same constraints object is reused for every component, so any field a block does not
        // reset carries over from the block before it.
        GridBagConstraints gridBag = new GridBagConstraints();
        setLayout(new GridBagLayout());
        gridBag.anchor = GridBagConstraints.NORTHWEST;
        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        add(new JLabel(title), gridBag);

        String idDescription = FabricTreeControl.getResource("CfgWiz.domainIdDesc");
        JTextArea jtaIdDesc = new JTextArea();
        jtaIdDesc.setFocusable(false);
        jtaIdDesc.setText(idDescription);
        jtaIdDesc.setBackground(this.getBackground());
        jtaIdDesc.setLineWrap(true);
        jtaIdDesc.setWrapStyleWord(true);
        jtaIdDesc.setEditable(false);
        jtaIdDesc.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
        gridBag.weightx = 1;
        gridBag.anchor = GridBagConstraints.WEST;
        gridBag.gridwidth = GridBagConstraints.REMAINDER;;
        gridBag.insets = new Insets(8, 0, 0, 0);
        gridBag.fill = GridBagConstraints.HORIZONTAL;
        add(jtaIdDesc, gridBag);

        gridBag.gridwidth = 1;
        gridBag.weightx = 0;
        gridBag.insets = new Insets(8, 64, 0, 20);
        gridBag.fill = GridBagConstraints.NONE;
        String idLabel = FabricTreeControl.getResource("CfgWiz.domainIdLbl");
        add(new JLabel(idLabel), gridBag);

        gridBag.insets = new Insets(8, 8, 0, 16);
        gridBag.weightx = 1;
        gridBag.fill = GridBagConstraints.NONE;
        domainId.setColumns(4);
        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        domainId.setMargin(ConfigWizard.TF_MARGIN);
        // Tags this document so handleDocEvent can recognise events coming from the ID field.
        domainId.getDocument().putProperty("name", "decId"); 
        add(domainId, gridBag);

        String lockDescription = FabricTreeControl.getResource("CfgWiz.domainLockDesc");
        JTextArea jtaLockDesc = new JTextArea();
        jtaLockDesc.setFocusable(false);
        jtaLockDesc.setText(lockDescription);
        jtaLockDesc.setBackground(this.getBackground());
        jtaLockDesc.setLineWrap(true);
        jtaLockDesc.setWrapStyleWord(true);
        jtaLockDesc.setEditable(false);
        jtaLockDesc.setBorder(BorderFactory.createEmptyBorder(16, 4, 4, 4));
        gridBag.weightx = 1;
        gridBag.anchor = GridBagConstraints.WEST;
        gridBag.gridwidth = GridBagConstraints.REMAINDER;;
        gridBag.insets = new Insets(8, 0, 0, 0);
        gridBag.fill = GridBagConstraints.HORIZONTAL;
        add(jtaLockDesc, gridBag);

        gridBag.gridwidth = GridBagConstraints.REMAINDER;
        gridBag.insets = new Insets(8, 60, 0, 0);
        String lockLabel = FabricTreeControl.getResource("CfgWiz.domainLockLbl");
        domainLock.setText(lockLabel);
        add(domainLock, gridBag);

        gridBag.insets = new Insets(24, 8, 0, 8);
        message.setForeground(Color.RED);
        add(message, gridBag);

        // An empty filler panel takes all spare vertical space, which keeps the controls pinned to
        // the top of the page.
        gridBag.gridheight = GridBagConstraints.REMAINDER;
        gridBag.fill = GridBagConstraints.BOTH;
        gridBag.weighty = 1;
        add(new JPanel(), gridBag);
        
        // The data is filled before the listener is added, so this initial setText fires no
        // validation.
        fillPanelData();
        domainId.getDocument().addDocumentListener(this);
    }

    /**
     * setNextButton is called directly so the Next button and message match the loaded value
     * whatever document events did or did not fire.
     */
    public void fillPanel() {
        fillPanelData();
        setNextButton();
        // With config option 0 the Back button on this page is disabled.
        if (cfgWiz.getConfigOption() == 0) {
            cfgWiz.getPage(title).getButtonPanel().backButton.setEnabled(false);
        }
    }

    public void fillPanelData() {
        boolean locked = (cfgWiz.getDomainLock() != 0) ? true : false;
        domainLock.setSelected(locked);
        // Config option 1 starts with a blank ID, which fails validation and keeps Next disabled
        // until a number is typed.
        if (cfgWiz.getConfigOption() == 1) {
            domainId.setText("");
        } else {
            domainId.setText(Integer.toString(cfgWiz.getDomainId()));
        }
        domainId.requestFocus();
    }

    /**
     * If the text is not a number, setDomainIdInfo is not called and the wizard keeps its earlier
     * values.
     */
    public void savePanel() {
        try {
            int lockVal = (domainLock.isSelected()) ? 1 : 0;
            int cfgDomainId = Integer.parseInt(domainId.getText());
            cfgWiz.setDomainIdInfo(cfgDomainId, lockVal);
        } catch (NumberFormatException nfe) {
        }
    }

    public void insertUpdate(DocumentEvent de){handleDocEvent(de);}
    public void removeUpdate(DocumentEvent de){handleDocEvent(de);}
    public void changedUpdate(DocumentEvent de){handleDocEvent(de);}

    private void handleDocEvent(DocumentEvent de) {
        String doc = (String)de.getDocument().getProperty("name");
        if (doc.equals("decId")){
            setNextButton();
        }
    }

    // Merge mode 2 restricts the domain ID to 1..31, otherwise 1..239 is allowed
    private boolean validateDomain() {
        boolean valid = true;
        try {
            int domainVal = Integer.parseInt(domainId.getText());
            if (domainVal > 239 || domainVal < 1 ||
                    cfgWiz.getMergeMode() == 2) {
                valid = false;
            }
            if (domainVal <= 31 && domainVal >= 1 &&
            	cfgWiz.getMergeMode() == 2){
            	valid = true;
             }
        } 
        catch (NumberFormatException nfe) {
            valid = false;
        }
        return valid;
    }

    private void setNextButton() {
        boolean valid = validateDomain();
        // Finds the page through its index, while fillPanel and setInitialFocus look it up by
        // title.
        cfgWiz.getPage(cfgWiz.getPageIndex(title)).getButtonPanel().nextButton.setEnabled(valid);
        if (!valid) {
            message.setText(FabricTreeControl.getResource("CfgWiz.invalidId"));
        } else {
            message.setText("");
        }
    }

    public void setInitialFocus() {
        // Option 1 puts focus in the blank ID field for entry; otherwise focus goes to Next to
        // accept the filled-in value.
        if (cfgWiz.getConfigOption() == 1) {
            domainId.requestFocusInWindow();
        } else {
            cfgWiz.getPage(title).getButtonPanel().nextButton.requestFocusInWindow();
        }
    }
}
