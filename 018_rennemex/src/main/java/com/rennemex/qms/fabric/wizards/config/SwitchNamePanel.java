package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.util.IpAddress;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * In this panel the user enters the switch name.
 *
 * @see ConfigWizard
 *
 */
public class SwitchNamePanel extends WizardPanel implements DocumentListener
{
	
	/**
	 * Constructor
	 * 
	 * @param cfgWiz Config Wizard instance
	 * @param switch2 Sanbox2 instance
	 */
    public SwitchNamePanel (ConfigWizard cfgWiz, Sanbox2 switch2)
    {
        super (cfgWiz, switch2);
        this.cfgWiz = cfgWiz;
        buildPanel();
    }

	/**
	 * Build the panel.
	 */
    public void buildPanel ()
    {
        GridBagConstraints pnlConstraints = new GridBagConstraints();

        this.setLayout (new GridBagLayout());

        // Title label
        JLabel titleLabel = new JLabel (title);
        pnlConstraints.anchor = GridBagConstraints.NORTHWEST;
        pnlConstraints.gridwidth = GridBagConstraints.REMAINDER;
        this.add (titleLabel, pnlConstraints);

        // Description of the switch name
        String msg = FabricTreeControl.getResource ("CfgWiz.nameDesc");
        nameDesc = new QMultiLineLabel (this, msg, false);
        nameDesc.setBorder (BorderFactory.createEmptyBorder (8, 4, 4, 4));

        pnlConstraints.anchor = GridBagConstraints.WEST;
        pnlConstraints.gridwidth = GridBagConstraints.REMAINDER;
        pnlConstraints.insets = new Insets (8, 8, 16, 8);
        pnlConstraints.fill = GridBagConstraints.HORIZONTAL;
        add (nameDesc, pnlConstraints);

        // Switch name text field and label
        msg = FabricTreeControl.getResource ("CfgWiz.switchNameLbl");
        pnlConstraints.insets = new Insets (8, 64, 0, 8);
        pnlConstraints.weightx = 0d;
        pnlConstraints.gridwidth = 1;
        add (new JLabel (msg), pnlConstraints);

        pnlConstraints.insets = new Insets (8, 8, 0, 48);
        // The label gets no extra width and the field gets all of it.
        pnlConstraints.weightx = 1d;
        pnlConstraints.fill = GridBagConstraints.HORIZONTAL;
        pnlConstraints.gridwidth = GridBagConstraints.REMAINDER;
        
        nameField.setMargin (ConfigWizard.TF_MARGIN);
        nameField.getDocument().addDocumentListener (this);
        // The "name" property is how handleDocEvent tells this field's document apart, and it must
        // match the tag checked there.
        nameField.getDocument().putProperty ("name", "switchName");
        
        add (nameField, pnlConstraints);

        // Error message
        pnlConstraints.weightx = 0d;
        pnlConstraints.insets = new Insets (16, 8, 8, 8);
        pnlConstraints.fill = GridBagConstraints.HORIZONTAL;
        errMsg.setForeground (Color.RED);
        add (errMsg, pnlConstraints);

        // Filler panel
        pnlConstraints.gridheight = GridBagConstraints.REMAINDER;
        pnlConstraints.gridwidth = GridBagConstraints.REMAINDER;
        pnlConstraints.fill = GridBagConstraints.BOTH;
        // The filler takes all extra vertical space so the rows above stay at the top.
        pnlConstraints.weighty = 1d;
        add (new JPanel(), pnlConstraints);
    }

	/**
	 * Prefill the panel using the appropriate default name 
	 * depending on the configuration option and whether
	 * there is a previously configured name.
	 */
    public void fillPanel ()
    {	
    	String dID = Integer.toString (cfgWiz.getDomainId());
        String base = FabricTreeControl.getResource ("CfgWiz.switchNameBase");
        int option = cfgWiz.getConfigOption();
        
        // Options 0 and 1 prefill the base name followed by the domain ID in decimal, so domain 5
        // appends "5". Option 2 reuses the name already held by the wizard. Any other option
        // leaves the field as it is.
        switch (option)
        {
            case 0:
            case 1:
            	// setText fires document events, so the prefilled name is validated and the Next
            	// button updated right away.
            	nameField.setText (base + dID);
                break;
            case 2:
            	nameField.setText (cfgWiz.getSwitchName());
                break;
            default:
                break;
        }
    }   

    /** 
	 * Save the switch name to the <code>ConfigWizard</code>.
	 * If the switch name is a valid host name, it is also used
	 * as the local host name in the DNS info (configLocalHostname).
     */
    public void savePanel ()
    {
        // Trimmed the same way as in validateName, so the saved value is the one that was checked.
        String switchName = nameField.getText().trim();
       
        cfgWiz.setSwitchName (switchName);
        
        // The name is always saved as the switch name. It is copied into the local host name of
        // both the temporary and the main DNS info only when it is also a valid host name.
        if (IpAddress.isValidHostName (switchName))
        {	
        	cfgWiz.getTmpDnsInfo().setConfigLocalHostname (switchName);
        	cfgWiz.getDnsInfo().setConfigLocalHostname (switchName);
        }	
    }
    
	/**
	 * Handle document update events by determining the source 
	 * of the event and calling the appropriate handler method.
	 */
    public void insertUpdate (DocumentEvent e)
    {
        handleDocEvent (e);
    }
    
	/**
	 * Handle document update events by determining the source 
	 * of the event and calling the appropriate handler method.
	 */
    public void removeUpdate (DocumentEvent e)
    {
        handleDocEvent (e);
    }
    
	/**
	 * Handle document update events by determining the source 
	 * of the event and calling the appropriate handler method.
	 */
    public void changedUpdate (DocumentEvent e)
    {
    	handleDocEvent (e);
    }
    
	/**
	 * Handle document update events by determining the source
	 * of the event and calling the appropriate handler method.
	 * 
	 * @param e DocumentEvent to determine which field has 
	 * been modified
	 */
    private void handleDocEvent (DocumentEvent e)
    {
        String srcName = (String) e.getDocument().getProperty ("name");

        // Every document this panel listens to is tagged "switchName" at setup, so a different or
        // renamed tag would stop validation from running.
        if (srcName.equals ("switchName"))
        {
            validateName();
        }
        
    }
   
    /**
     * Validate the switch name. The validation occurs as the user enters 
     * text in the name field.
     */
    private void validateName ()
    {
        // The page is looked up by this panel's title, which must match the tag the page was
        // registered under.
        Page page = cfgWiz.getPage (title);
        String errMsgText = null;

        // Go get the name...
        String name = nameField.getText().trim();

        // We hafta have a name...
        if (name.length() < 1)
            errMsgText = FabricTreeControl.getResource ("CfgWiz.noName");

        // We can't have certain characters in the name...
        else if (name.matches (".*[,;#].*"))
            errMsgText = FabricTreeControl.getResource ("CfgWiz.badNameChars");

        // An empty string clears a message left over from an earlier edit.
        errMsg.setText (errMsgText == null? "" : errMsgText);

        // Next stays disabled while the trimmed name is empty or contains ',', ';' or '#'. For
        // example "core#1" is rejected while "core-1" passes. Validation runs on every edit, so
        // the button follows each keystroke.
        page.getButtonPanel().nextButton.setEnabled (errMsgText == null);
    }
     
    /**
     * Set the initial focus on the name field or on the Next button,
     * depending on the configuration option.
     */
    public void setInitialFocus ()
    {
    	int option = cfgWiz.getConfigOption();
    	// Only option 1 puts focus in the name field; the other options focus Next, which keeps
    	// the prefilled name.
    	if(option == 1)
    		nameField.requestFocusInWindow();
    	else
    		cfgWiz.getPage (title).getButtonPanel().nextButton.requestFocusInWindow();
    }
    
	/** <code>ConfigWizard</code> instance */
    private ConfigWizard cfgWiz;

	/** Panel title tag identifying the panel in <code>WizardPage</code> */
    private String title =
        FabricTreeControl.getResource ("CfgWiz.switchNameTtl");

	/** Text field for the switch name */
    private FixedLengthTextField nameField = new FixedLengthTextField (32);
    
    /** Multi-line label holding a description of the switch name input */
    private QMultiLineLabel nameDesc;
    
    /** Label displaying any error message associated with the name field */
    private JLabel errMsg = new JLabel();
}
