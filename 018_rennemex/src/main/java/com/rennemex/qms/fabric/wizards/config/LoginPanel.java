/*
 * Wizard page that asks for the admin password. Typing in the field fires the document listener,
 * which enables Next only while the field is not empty. fillPanel clears the field each time the
 * page is entered, and savePanel hands the text to the wizard as a String.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QPasswordField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard page to enter admin password.
 */
public class LoginPanel extends WizardPanel implements DocumentListener {
    
    /**
     * The title is also the key that getPageIndex uses to find this page's Next button.
     */
    private String title = FabricTreeControl.getResource("CfgWiz.loginTtl");
    private JLabel entryLbl = new JLabel();
    private QPasswordField entry = new QPasswordField( 20 );
    ConfigWizard cfgWiz;

    public LoginPanel(ConfigWizard cfgWiz, Sanbox2 switchNode) {
        super( cfgWiz, switchNode);
        this.cfgWiz = cfgWiz;
        buildPanel();
    }
    
    public void buildPanel() {
        GridBagConstraints c = new GridBagConstraints();
        setLayout(new GridBagLayout());

        // Title
        c.anchor=GridBagConstraints.NORTHWEST;
        c.gridwidth=GridBagConstraints.REMAINDER;
        add( new JLabel( title), c);

        // Description Text
        String txt1 = FabricTreeControl.getResource( "CfgWiz.loginDesc");
        QMultiLineLabel text = new QMultiLineLabel( this, txt1, false); // Multi-line text area
        text.setBorder(BorderFactory.createEmptyBorder( 8, 4, 4, 4));
        c.weightx = 1;
        c.anchor=GridBagConstraints.WEST;
        c.gridwidth=GridBagConstraints.REMAINDER;
        c.insets = new Insets(8, 0, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        add(text, c);

        // Password label
        txt1 = FabricTreeControl.getResource( "CfgWiz.passwordLbl");
        entryLbl.setText( txt1);
        c.insets = new Insets(8, 30, 0, 4);
        c.fill=GridBagConstraints.NONE;
        c.weightx = 0;
        // The label spans two grid cells, and the password field takes the rest of the row through
        // REMAINDER.
        c.gridwidth=2;
        add( entryLbl, c);

        // Password entry
        c.insets = new Insets(8, 0, 0, 30);
        c.weightx = 1;
        c.fill=GridBagConstraints.HORIZONTAL;
        c.gridwidth=GridBagConstraints.REMAINDER;
        entry.requestFocus();
        entry.setMargin( ConfigWizard.TF_MARGIN);

        // Tags the document so handleDocEvent reacts only to this field; because the listener is
        // attached at build time, the clearing in fillPanel also fires it.
        entry.getDocument().putProperty("name","entry");
        entry.getDocument().addDocumentListener(this);
        add( entry, c);
            
        c.weightx = 0;
        c.gridheight=GridBagConstraints.REMAINDER;
        c.gridwidth=GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1;
        // A filler panel takes the leftover space so the rows stay at the top.
        add( new JPanel(), c);

    }

    public void fillPanel() {
        // Clearing drops any password left from an earlier visit; the explicit setNextButton call
        // then disables Next even when the field was already empty.
        entry.setText( "");
        setNextButton();
    }
    
    public void savePanel() {
        // getPassword returns a char array, which is turned into a String for the wizard.
        cfgWiz.setLoginPassword( new String(entry.getPassword()));
    }

    public void setInitialFocus() {
        entry.requestFocus();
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
        // Events from any other document are ignored.
        if (event.getDocument().getProperty("name").equals("entry") )
            setNextButton();
    }

    private void setNextButton() {
        Page page = cfgWiz.getPage(cfgWiz.getPageIndex(title));
        // A single character is enough to enable Next; the content itself is not checked here.
        boolean enable = entry.getPassword().length > 0;
        page.getButtonPanel().nextButton.setEnabled( enable);
    }

}
