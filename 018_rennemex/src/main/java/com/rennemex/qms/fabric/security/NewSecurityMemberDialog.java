/*
 * Modal Swing dialog that collects one member for a fabric security group: a WWN, either picked
 * from or typed into an editable combo box, an authentication choice, primary and secondary
 * hash/secret pairs with confirmation fields, and a port binding for ISL groups. The constructor
 * first loads the option arrays, then jbInit lays out rows according to the group type (0 ISL, 1
 * port, 2 CT) and fills the member list from the switch, its link-state database or the whole
 * fabric. Listeners on the authentication and hash combos keep the secret fields enabled and
 * length-limited, and a document listener clears a confirmation field once its secret stops
 * matching. OK defers to createMember, which validates the input, builds the member through the
 * SecurityModel, swaps it into the SecurityGroup and hides the dialog with ADD_OPTION. Callers
 * then read getOption.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.EPortEntry;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.security.SecurityGroup;
import com.rennemex.device.fcfabric.security.SecurityGroupMember;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QValidatedTextField;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Callers construct the dialog, optionally preload an edited member through the setters, show it,
 * then check getOption. The authentication and hash setters recompute enable states, and setting
 * authentication to none clears every secret, so preload authentication before the secrets.
 */
public class NewSecurityMemberDialog extends QDialog implements DocumentListener {
    public final static int ADD_OPTION = 1;
    public final static int CANCEL_OPTION = 2;
    /**
     * Starts as CANCEL_OPTION, so any close other than a completed createMember reports cancel.
     * Only createMember sets ADD_OPTION.
     */
    private int option = CANCEL_OPTION;

    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();

    JLabel nameLabel;
    /**
     * Editable combo. Its selected item is a MemberNameOption when picked from the list and a
     * plain String when typed, and getNewSecurityMemberName handles each case separately.
     */
    JComboBox nameTextField = new JComboBox();
    JLabel authLabel;
    JComboBox authComboBox;

    JLabel primaryHashLabel;
    JComboBox primaryHashComboBox;
    JLabel primarySecretLabel;
    /**
     * Max length 0 until a hash is chosen; HashComboActionListener raises it to 32 or 40 hex
     * digits.
     */
    FixedLengthTextField primarySecretTextField = new FixedLengthTextField(0);
    /**
     * Field initializers run in textual order, so primarySecretTextField is already built when
     * this generate action captures it.
     */
    JButton generatePrimarySecretButton = new JButton(new GeneratePrimarySecretAction(primarySecretTextField));
    JLabel primaryConfirmLabel;
    FixedLengthTextField primaryConfirmTextField = new FixedLengthTextField(0);

    JLabel secondaryHashLabel;
    JComboBox secondaryHashComboBox;
    JLabel secondarySecretLabel;
    FixedLengthTextField secondarySecretTextField = new FixedLengthTextField(0);
    JButton generateSecondarySecretButton = new JButton(new GenerateSecondarySecretAction(secondarySecretTextField));
    JLabel secondaryConfirmLabel;
    FixedLengthTextField secondaryConfirmTextField = new FixedLengthTextField(0);

    JLabel bindingLabel;
    /**
     * Accepts only text that Integer.parseInt can read, so empty text or letters fail while a
     * signed value such as -5 passes. The 0 to 239 range is enforced later in createMember.
     */
    QValidatedTextField bindingTextField = new QValidatedTextField(3) {
        public boolean isValid(String text) {
            try {
                @SuppressWarnings("unused")
                int number = Integer.parseInt(text);
            } catch (NumberFormatException nfe) {
                return false;
            }
            return true;
        }
    };

    JPanel buttonPanel = new JPanel();
    GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);
    QButton okItemButton = new QButton(new OkItemAction());
    QButton cancelButton = new QButton(new CancelAction());

    GridBagLayout newFabricLayout = new GridBagLayout();

    String title;
    String helpFile;

    SecurityModel securityModel;
    SecurityGroup securityGroup;
    Fabric fabric;
    Sanbox2 sb2;

    /**
     * Single-entry placeholders. loadAuthStrs replaces all three arrays before jbInit builds the
     * combo boxes from them.
     */
    AuthOption[] authStrs = { 
    		new AuthOption(DeviceUtilities.getResource("SecurityGroupMember.none"), 0, 0)
    };

    AuthOption[] primaryHashStrs = { 
    		new AuthOption(DeviceUtilities.getResource("SecurityGroupMember.none"), 0, 0)
    };
    
    AuthOption[] secondaryHashStrs = { 
    		new AuthOption(DeviceUtilities.getResource("SecurityGroupMember.none"), 0, 0)
    };

    /**
     * Null when creating. When editing, createMember lets the new WWN equal this member's WWN,
     * removes this member before adding its replacement, and restores it if the add is refused.
     */
    SecurityGroupMember existingMember;
    /**
     * Selects only the title and help file. Whether createMember treats the action as an edit
     * depends on existingMember being non-null.
     */
    boolean createMember;

    /** creates new instance of <CODE>NewSecurityMemberDialog</CODE>.
     *
     * @param dialog The component which generates the call.
     * @param securityModel The security model of the fabric.
     * @param securityGroup The security group where this member will belong to.
     * @param fabric The <CODE>Fabric</CODE> the security group belongs to.
     * @param sb2 The switch whose nodes and neighbours are offered as members.
     * @param existingMember The member being edited, or null when creating one.
     * @param createMember A boolean that indicates if this is a creation or edit operation.
     */
    public NewSecurityMemberDialog(JDialog dialog, SecurityModel securityModel, SecurityGroup securityGroup, Fabric fabric, Sanbox2 sb2, SecurityGroupMember existingMember, boolean createMember) {
        // All fields must be stored before loadAuthStrs and jbInit run, because both read
        // securityGroup and jbInit also reads sb2 and fabric.
        super(dialog, true);

        this.existingMember = existingMember;
        this.securityModel = securityModel;
        this.securityGroup = securityGroup;
        this.fabric = fabric;
        this.sb2 = sb2;
        this.createMember = createMember;

        if (this.createMember) {
            this.title = FabricTreeControl.getResource("SecurityDialog.createASecurityGroupMember");
            this.helpFile = QHelpUtilities.getResource("QDialog.securityGroupMemberDialogHelp");
        } else {
            this.title = FabricTreeControl.getResource("SecurityDialog.editASecurityGroupMember");
            this.helpFile = QHelpUtilities.getResource("QDialog.editSecurityGroupMemberDialogHelp");
        }

        // Must run before jbInit, because each JComboBox is built from whichever array the field
        // holds at construction time.
        loadAuthStrs();
        
        try {
            jbInit();
            
            // center the dialog in the screen
            Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
            // jbInit ends with pack(), so getWidth and getHeight hold the packed size here. For
            // example, a 500x300 dialog on a 1920x1080 screen is placed at (710, 390).
            this.setLocation((screenDimension.width - this.getWidth()) / 2, (screenDimension.height - this.getHeight()) / 2);
        } catch (Exception e) {
            // A failure while building the GUI is only printed; the constructor still completes,
            // and the dialog may be partly built.
            e.printStackTrace();
        }
    }
   
    /* Init GUI */
    private void jbInit() throws Exception {
        setModal(true);
        this.setTitle(this.title);
        nameLabel = new JLabel(FabricTreeControl.getResource("NewSecurityMemberDialog.groupMember"));
        bindingLabel = new JLabel(FabricTreeControl.getResource("NewSecurityMemberDialog.binding")); 
        // group type 2: CT security group
        if (securityGroup.getSecurityGroupType() == 2) {
        	// CT groups get single-secret label texts, since they have no secondary rows.
        	authLabel = new JLabel(FabricTreeControl.getResource("NewSecurityMemberDialog.ctauthentication"));
        	primaryHashLabel = new JLabel(FabricTreeControl.getResource("NewSecurityMemberDialog.hash"));
        	primarySecretLabel = new JLabel(FabricTreeControl.getResource("NewSecurityMemberDialog.secret"));
        	primaryConfirmLabel = new JLabel(FabricTreeControl.getResource("NewSecurityMemberDialog.confirmPrimary"));
        } else {
        	authLabel = new JLabel(FabricTreeControl.getResource("NewSecurityMemberDialog.authentication")); 
        	primaryHashLabel = new JLabel(FabricTreeControl.getResource("NewSecurityMemberDialog.primaryHash")); 
        	primarySecretLabel = new JLabel(FabricTreeControl.getResource("NewSecurityMemberDialog.primarySecret")); 
        	primaryConfirmLabel = new JLabel(FabricTreeControl.getResource("NewSecurityMemberDialog.confirmPrimary"));
        }
        // The authentication listener re-applies the enable rules whenever the choice changes.
        authComboBox = new JComboBox(authStrs);
        authComboBox.addActionListener(new AuthenticationActionListener());
        
        primaryHashComboBox = new JComboBox(primaryHashStrs);
        primarySecretTextField.setEnabled(false);
        primaryConfirmTextField.setEnabled(false);
        // Each hash combo gets its own listener bound to its row's secret field, confirm field,
        // labels and generate button, so one class serves both the primary and the secondary rows.
        primaryHashComboBox.addActionListener(new HashComboActionListener(primaryHashComboBox, primarySecretLabel, 
        			generatePrimarySecretButton, primarySecretTextField, primaryConfirmLabel, primaryConfirmTextField, this));
        
        secondaryHashLabel = new JLabel(FabricTreeControl.getResource("NewSecurityMemberDialog.secondaryHash")); 
        secondaryHashComboBox = new JComboBox(secondaryHashStrs);
        secondarySecretLabel = new JLabel(FabricTreeControl.getResource("NewSecurityMemberDialog.secondarySecret")); 
        secondaryConfirmLabel = new JLabel(FabricTreeControl.getResource("NewSecurityMemberDialog.confirmSecondary")); 
        secondarySecretTextField.setEnabled(false);
        secondaryConfirmTextField.setEnabled(false);
        secondaryHashComboBox.addActionListener(new HashComboActionListener(secondaryHashComboBox, secondarySecretLabel, 
                generateSecondarySecretButton, secondarySecretTextField, secondaryConfirmLabel, secondaryConfirmTextField, this));
        
        
        getContentPane().setLayout(newFabricLayout);

        // group type 1: port security group
        if (securityGroup.getSecurityGroupType() == 1) {
            // Port groups offer the switch itself plus its attached nodes on port types 1 and 2.
            // Existing members are left out, and so is a switch whose WWN company name contains
            // the vendor name tested below.
            WorldWideName switchWWName = sb2.getWWName();
            boolean isCisco = switchWWName.getCompanyName().indexOf("Cisco") >= 0;
            // Both conditions must hold for the switch to be listed: it is not already a member,
            // and it is not from the tested vendor.
            if (!this.isAlreadyAMember(switchWWName) && !isCisco) {
                nameTextField.addItem(new MemberNameOption(sb2.getWWName().toString(), sb2.getChassisName()));
            }

            // The switch's nodes form a list that is walked with getFirstNode and getNextNode
            // until null.
            for (FCNode node = sb2.getFirstNode(); node != null; node = sb2.getNextNode(node)) {
                if (!isAlreadyAMember(node.getNodeWWName()) &&
                    (node.getPort().getPortStates().getPortType() == 1 ||
                    node.getPort().getPortStates().getPortType() == 2)) {
                	// The info text is the localized port pattern with the port number filled in
                	// as text.
                	String newNameStr = StringUtilities.formatString(FabricTreeControl.getResource("NewSecurityMemberDialog.port"), new Object[] {Integer.toString(node.getPortNumber())});
                	nameTextField.addItem(new MemberNameOption(node.getNodeWWName().toString(), newNameStr));
                }
            }
        } else if (DeviceUtilities.isElementManager()) {
            // In element-manager mode, candidates come from the switch's link-state database
            // entries instead of the fabric's switch list.
            Iterator it = sb2.getLsdb().iterator();
            while (it.hasNext()) {
                EPortEntry ePortEntry = (EPortEntry) it.next();
                WorldWideName switchWWName = ePortEntry.getWWName();
                // The null check comes first, so an entry without a WWN is skipped before
                // getCompanyName would be called on it.
                boolean isCisco = switchWWName != null && switchWWName.getCompanyName().indexOf("Cisco") >= 0;

                if (switchWWName != null && !this.isAlreadyAMember(switchWWName) && !isCisco) {
                    nameTextField.addItem(new MemberNameOption(switchWWName.toString(), ePortEntry.getSymbolicName()));
                }
            }

            // CT groups also offer this switch's own nodes, but in this branch only those on port
            // type 1.
            if (securityGroup.getSecurityGroupType() == 2) {
                for (FCNode node = sb2.getFirstNode(); node != null; node = sb2.getNextNode(node)) {
                    if (!isAlreadyAMember(node.getNodeWWName()) &&
                        (node.getPort().getPortStates().getPortType() == 1)) {
                    	String newNameStr = StringUtilities.formatString(FabricTreeControl.getResource("NewSecurityMemberDialog.port"), new Object[] {Integer.toString(node.getPortNumber())});
                    	nameTextField.addItem(new MemberNameOption(node.getNodeWWName().toString(), newNameStr));
                    }
                }
            }
        } else {
            // Otherwise every switch of the fabric is walked, counted by switchCount and advanced
            // by getNextSwitch.
            Chassis eNode = fabric.getFirstSwitch();
            for (int i = 0; i < fabric.switchCount(); i++) {
                WorldWideName switchWWName = eNode.getWWName();
                boolean isCisco = switchWWName.getCompanyName().indexOf("Cisco") >= 0;
                if (!this.isAlreadyAMember(eNode.getWWName()) && !isCisco) {
                    // Only Sanbox2 and ForeignSwitch entries are added, labelled by chassis name
                    // or by toString respectively. Other Chassis kinds are silently skipped.
                    if (eNode instanceof Sanbox2) {
                        Sanbox2 e2Node = (Sanbox2) eNode;
                        nameTextField.addItem(new MemberNameOption(eNode.getWWName().toString(), e2Node.getChassisName()));
                    } else if (eNode instanceof ForeignSwitch) {
                        ForeignSwitch fsNode = (ForeignSwitch) eNode;
                        nameTextField.addItem(new MemberNameOption(eNode.getWWName().toString(), fsNode.toString()));
                    }
                }

                eNode = fabric.getNextSwitch(eNode);
            }

            // CT groups again add this switch's nodes, here on port types 1 and 2.
            if (securityGroup.getSecurityGroupType() == 2) {
                for (FCNode node = sb2.getFirstNode(); node != null; node = sb2.getNextNode(node)) {
                    if (!isAlreadyAMember(node.getNodeWWName()) &&
                        (node.getPort().getPortStates().getPortType() == 1 ||
                        node.getPort().getPortStates().getPortType() == 2)) {
                    	String newNameStr = StringUtilities.formatString(FabricTreeControl.getResource("NewSecurityMemberDialog.port"), new Object[] {Integer.toString(node.getPortNumber())});
                        nameTextField.addItem(new MemberNameOption(node.getNodeWWName().toString(), newNameStr));
                    }
                }
            }
        }

        nameTextField.setPreferredSize(new Dimension(440, 25));
        // Editable, so a WWN that is not in the list can be typed in.
        nameTextField.setEditable(true);

        bindingTextField.setPreferredSize(new Dimension(440, 25));
        primaryConfirmTextField.setPreferredSize(new Dimension(440, 25));
        // The dialog listens to the secret documents, but handleDocEvent acts only after
        // setPropertyForNewDocument has tagged the document.
        primarySecretTextField.getDocument().addDocumentListener(this);
        dataPanel.setLayout(dataLayout);

        // Rows 1 to 5 hold name, authentication, primary hash, secret (with the generate button in
        // column 3) and confirm. Labels sit in column 0 and inputs span columns 1 to 3.
        dataPanel.add(nameLabel,
                      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(4, 8, 4, 4), 0, 0));
        dataPanel.add(nameTextField,
                      new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0,
                                             GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                             new Insets(4, 0, 0, 8), 0, 0));
        dataPanel.add(authLabel,
                      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE,
                                             new Insets(4, 8, 4, 4), 0, 0));
        dataPanel.add(authComboBox,
                      new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0,
                                             GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                             new Insets(4, 0, 0, 8), 0, 0));
        
        dataPanel.add(primaryHashLabel,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                       new Insets(4, 8, 4, 4), 0, 0));
        dataPanel.add(primaryHashComboBox,
                new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0,
                                       GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                       new Insets(4, 0, 0, 8), 0, 0));

		dataPanel.add(primarySecretLabel,
		              new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
		                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
		                                     new Insets(4, 8, 4, 4), 0, 0));
		dataPanel.add(primarySecretTextField,
		              new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0,
		                                     GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		                                     new Insets(4, 0, 0, 8), 0, 0));
		dataPanel.add(generatePrimarySecretButton,
		              new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
		                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
		                                     new Insets(4, 0, 0, 8), 0, 0));
		dataPanel.add(primaryConfirmLabel,
		              new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
		                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
		                                     new Insets(4, 8, 4, 4), 0, 0));
		dataPanel.add(primaryConfirmTextField,
		              new GridBagConstraints(1, 5, 2, 1, 1.0, 0.0,
		                                     GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		                                     new Insets(4, 0, 0, 8), 0, 0));
		
		//dynamically enable and disable the info below based on authentication option
		// CT security groups have no secondary items
		if (!(securityGroup.getSecurityGroupType() == 2)){
			// The secondary rows 6 to 8 exist only for non-CT groups. To match, getSecondaryHash
			// returns 0 for CT groups.
			secondaryConfirmTextField.setPreferredSize(new Dimension(440, 25));
			// The secondary secret document is listened to only when its row is shown.
			secondarySecretTextField.getDocument().addDocumentListener(this);
			dataPanel.add(secondaryHashLabel,
			              new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
			                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
			                                     new Insets(4, 8, 4, 4), 0, 0));
			dataPanel.add(secondaryHashComboBox,
			              new GridBagConstraints(1, 6, 3, 1, 1.0, 0.0,
			                                     GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			                                     new Insets(4, 0, 0, 8), 0, 0));

			dataPanel.add(secondarySecretLabel,
			              new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
			                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
			                                     new Insets(4, 8, 4, 4), 0, 0));
			dataPanel.add(secondarySecretTextField,
			              new GridBagConstraints(1, 7, 2, 1, 1.0, 0.0,
			                                     GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			                                     new Insets(4, 0, 0, 8), 0, 0));
			dataPanel.add(generateSecondarySecretButton,
			              new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0,
			                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
			                                     new Insets(4, 0, 0, 8), 0, 0));
			dataPanel.add(secondaryConfirmLabel,
			              new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
			                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
			                                     new Insets(4, 8, 4, 4), 0, 0));
			dataPanel.add(secondaryConfirmTextField,
			              new GridBagConstraints(1, 8, 2, 1, 1.0, 0.0,
			                                     GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			                                     new Insets(4, 0, 0, 8), 0, 0));
		}
		
		//switch only (group type 0: ISL security group)
		if (securityGroup.getSecurityGroupType() == 0) {
            // The binding row 9 appears only for ISL groups, which is also the only case in which
            // createMember reads getBinding.
            dataPanel.add(bindingLabel,
                          new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                 new Insets(4, 8, 4, 4), 0, 0));

            dataPanel.add(bindingTextField,
                          new GridBagConstraints(1, 9, 3, 1, 1.0, 0.0,
                                                 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                 new Insets(4, 0, 0, 8), 0, 0));
        }
        // The data panel takes all extra space; the button panel below it keeps its preferred
        // size.
        getContentPane().add(dataPanel,
                             new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                    new Insets(8, 8, 8, 8), 0, 0));

        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(okItemButton, null);
        buttonPanel.add(cancelButton, null);
        // helpContextButton comes from QDialog and uses the help file set on the next line.
        buttonPanel.add(helpContextButton, null);
        this.setContextHelpFile(helpFile);
        getContentPane().add(buttonPanel,
                             new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                                                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                    new Insets(8, 8, 8, 8), 0, 0));
        // Pressing Enter triggers OK, which schedules createMember.
        getRootPane().setDefaultButton(okItemButton);

        // Applies the initial state for the default "none" authentication: secrets are cleared and
        // the hash and secret widgets are disabled.
        setEnablesBasedOnAuthValue();
        
        // pack() runs last so the constructor can centre the dialog using its final size.
        pack();
    }

    private void loadGroupMembers() {
    }
    
    /**
     * Authentication offers none (0) and CHAP (1) for every group type. These values are what
     * getAuthentication returns and what the SecurityModel factories receive.
     */
    private void loadAuthStrs() {
		 if (securityGroup.getSecurityGroupType() == 2){
			 authStrs = new AuthOption[] {
					 new AuthOption(DeviceUtilities.getResource("SecurityGroupMember.none"), 0, 0),
					 new AuthOption(DeviceUtilities.getResource("SecurityGroupMember.chap"), 1, 0)	 
			 };
		 } else {  //ISL + FC port policies
			 authStrs = new AuthOption[] {
					 new AuthOption(DeviceUtilities.getResource("SecurityGroupMember.none"), 0, 0),
					 new AuthOption(DeviceUtilities.getResource("SecurityGroupMember.chap"), 1, 0)
			 };
		 }
		 // Primary hash offers MD5 (value 2, 32 hex digits) and SHA-1 (value 3, 40 hex digits),
		 // with no "none" entry, so index 0 is MD5.
		 primaryHashStrs = new AuthOption[] {
				new AuthOption(DeviceUtilities.getResource("SecurityGroupMember.md5"), 2, 32),
				new AuthOption(DeviceUtilities.getResource("SecurityGroupMember.sha1"), 3, 40)	 
		 };
		 
		 // Secondary hash lists "none" (value 0) last, so setEnablesBasedOnAuthValue finds it by
		 // value rather than by index.
		 secondaryHashStrs = new AuthOption[] {
				 	new AuthOption(DeviceUtilities.getResource("SecurityGroupMember.md5"), 2, 32),	
					new AuthOption(DeviceUtilities.getResource("SecurityGroupMember.sha1"), 3, 40),
					new AuthOption(DeviceUtilities.getResource("SecurityGroupMember.none"), 0, 0)
			 };
	 }
  /**
   * Builds a hex string one digit at a time. nextInt(16) gives a value from 0 to 15, and
   * Integer.toHexString turns it into a single lowercase character from 0-9a-f. Value 3 yields 40
   * digits (160 bits), values 1 and 2 yield 32 digits (128 bits), and any other value, including 0
   * for none, yields an empty string.
   */
  private String generateSecret(int authValue) {
	  String secret = "";
	  int rand = 0;
	  // A new SecureRandom is created on each call, and the loop draws one value per digit.
	  SecureRandom random = new SecureRandom();
	  
	  if (authValue == 3) {  //sha1 40 hex digits
		  for (int i = 0; i < 40; i++) {
			  rand = random.nextInt(16); //16 characters
			  secret += Integer.toHexString(rand);
		  }
	  } else if (authValue == 1 || authValue == 2) {  //chap & md5 32 hex digits
		  for (int i = 0; i < 32; i++) {
			  rand = random.nextInt(16); //16 characters
			  secret += Integer.toHexString(rand);
		  }	  
	  }
	  
	  // The result length matches the max length HashComboActionListener sets for the same hash
	  // value, so the filled field is not truncated.
	  return secret;
  }
    /** Get the user's response.
     *
     * @return The user's response.
     */
    public int getOption() {
        // Returns ADD_OPTION only after createMember accepted the member; otherwise CANCEL_OPTION.
        return this.option;
    }

    /** Get the WWN of the new security member.
     *
     * @return The WWN of the new security member.
     */
    public String getNewSecurityMemberName() {
        // Resolves to a WWN as follows. A picked item returns its WWN. Typed text that equals an
        // item's WWN after trimming returns that item's WWN. Any other text is returned trimmed
        // but otherwise unchanged; for example, typing a full display text "WWN (info)" returns it
        // whole, and createMember then cuts it at "(".
        Object obj = nameTextField.getSelectedItem();
        String text = "";
        if (obj instanceof String) {
            text = (String) obj;
            MemberNameOption chosenNameOption = null;
            // Casting every list item to MemberNameOption holds because jbInit adds nothing else.
            for (int i = 0; i < nameTextField.getItemCount(); i++) {
                MemberNameOption nameOption = (MemberNameOption) nameTextField.getItemAt(i);
                if (text.trim().equals(nameOption.getWWN().trim())) {
                    chosenNameOption = nameOption;
                    return chosenNameOption.getWWN().trim();
                }
            }
        } else if (obj instanceof MemberNameOption) {
            // A picked item is reduced to its bare WWN, without the info text.
            MemberNameOption nameOption = (MemberNameOption) obj;
            text = nameOption.getWWN();
        }
        return text.trim();
    }

    /** Set the text for the name field.
     *
     * @param name The name of the security member.
     */
    public void setSecurityMemberName(String name) {
        // Selects the list item whose WWN equals name after trimming both sides.
        boolean found = false;
        for (int i = 0; i < nameTextField.getItemCount(); i++) {
            MemberNameOption nameOption = (MemberNameOption) nameTextField.getItemAt(i);
            if (nameOption.getWWN().trim().equals(name.trim())) {
                nameTextField.setSelectedIndex(i);
                found = true;
                break;
            }
        }

        // When no item matches, the editable combo shows name as typed text, so getSelectedItem
        // then returns a String.
        if (!found) {
            nameTextField.setSelectedItem(name);
        }
    }

    /** Get the authentication that will be used.
     *
     * @return The type of authentication that will be used.
     */
    public int getAuthentication() {
        // The combo holds only AuthOption instances, so the cast holds; the result is 0 for none
        // or 1 for CHAP.
        return ((AuthOption) authComboBox.getSelectedItem()).getAuthValue();
    }
    
    /**
     * Returns 2 for MD5 or 3 for SHA-1.
     */
    public int getPrimaryHash() {
        return ((AuthOption) primaryHashComboBox.getSelectedItem()).getAuthValue();
    }
    public String getPrimarySecret() {
    	return primarySecretTextField.getText();
    }    
    public String getPrimaryConfirm() {
        return primaryConfirmTextField.getText();
    }
    
    /**
     * CT groups never show the secondary combo, so they report 0 (none) whatever its selection is.
     */
    public int getSecondaryHash() {
    	if (!(securityGroup.getSecurityGroupType() == 2))
    		return ((AuthOption) secondaryHashComboBox.getSelectedItem()).getAuthValue();
    	return 0;
    }
    
    public String getSecondarySecret() {
    	return secondarySecretTextField.getText();
    }
    
    public String getSecondaryConfirm() {
        return secondaryConfirmTextField.getText();
    }

    /** Set the type of authentication to use.
     *
     * @param auth The type of authentication to use.
     */
    public void setAuthentication(int auth) {
        // Selects the first entry with the given value; an unknown value leaves the selection
        // unchanged. In either case the enable states are recomputed afterwards, and for value 0
        // this clears all four secret fields.
        for (int i = 0; i < authComboBox.getItemCount(); i++) {
            AuthOption authOption = (AuthOption) authComboBox.getItemAt(i);
            if (authOption.getAuthValue() == auth) {
                authComboBox.setSelectedIndex(i);
                break;
            }
        }
        setEnablesBasedOnAuthValue();
    }
    
    /**
     * Selecting a hash fires HashComboActionListener, which sets the length limits. The recompute
     * afterwards re-applies the rules that depend on the authentication choice.
     */
    public void setPrimaryHash(int hashVal) {
        for (int i = 0; i < primaryHashComboBox.getItemCount(); i++) {
        	AuthOption authOption = (AuthOption) primaryHashComboBox.getItemAt(i);
            if (authOption.getAuthValue() == hashVal) {
            	primaryHashComboBox.setSelectedIndex(i);
                break;       	
            }
        }
        setEnablesBasedOnAuthValue();
    }
    
    /**
     * An unmatched value keeps the current secondary selection, then the enable states are
     * recomputed.
     */
    public void setSecondaryHash(int hashVal) {
        for (int i = 0; i < secondaryHashComboBox.getItemCount(); i++) {
        	AuthOption authOption = (AuthOption) secondaryHashComboBox.getItemAt(i);
            if (authOption.getAuthValue() == hashVal) {
            	secondaryHashComboBox.setSelectedIndex(i);
                break;       	
            }
        }
        setEnablesBasedOnAuthValue();
    }

    /**
     * Setting a secret triggers handleDocEvent on a tagged document, which clears a confirmation
     * that no longer matches, so set the secret before its confirmation.
     */
    public void setPrimarySecret(String value) {
    	primarySecretTextField.setText(value);
    }
    public void setPrimaryConfirm(String value) {
        primaryConfirmTextField.setText(value);
    }
    public void setSecondarySecret(String value) {
    	secondarySecretTextField.setText(value);
    }
    
    public void setSecondaryConfirm(String value) {
        secondaryConfirmTextField.setText(value);
    }
    
    /** Get the binding.
         *
         * @return The binding.
         */
    public int getBinding() {
        // Empty text gives 0. Any other unparsable text makes parseInt throw
        // NumberFormatException, which createMember reports as an invalid binding.
        int binding = 0;
        if (bindingTextField.getText().length() > 0) {
            binding = Integer.parseInt(bindingTextField.getText());
        }

        return binding;
    }

    /** Set the binding.
         *
         * @param val The value to be set.
         */
    public void setBinding(int val) {
        // Writes the decimal text of val, so getBinding reads the same number back.
        bindingTextField.setText(Integer.toString(val));
    }

    /**
     * Runs on the event thread through ApplyLater. Each validation failure shows an error dialog
     * and returns with the dialog still open; only the end of the method sets ADD_OPTION and hides
     * it.
     */
    private void createMember() {
        SecurityGroupMember member = null;
        try {
            String newMemberStr = getNewSecurityMemberName();

            //strip a trailing " (info)" part down to the WWN
            int memPos = newMemberStr.indexOf("(");
            // The display text is "WWN (info)", so cutting one character before "(" drops the
            // separating space. A "(" at index 0 leaves the text as it is.
            String newMember = null;
            if (memPos > 0) { 
        		newMember = newMemberStr.substring(0,memPos-1);
        		newMember = newMember.trim();
        	} else {
        		newMember = newMemberStr;
        	}
        	
        	// Collects the colon-free digit pairs when the input is in colon form.
        	String nonciscoMember = "";
            // A 16-character value passes on unchanged. Only a 23-character value, the length of
            // eight hex pairs joined by seven colons, is reformatted; any other length is
            // rejected.
            if (newMember.length() != 16) {  
            	boolean invalid = true;
            	if (newMember.length() == 23) {
            	int pos = -1;
            		// Each pass requires the first colon to sit at index 2 and moves the two
            		// characters before it into nonciscoMember. For example,
            		// "20:00:00:00:00:00:00:0a" takes seven passes, leaving 14 collected digits
            		// and newMember as "0a".
            		while (newMember.indexOf(":") != -1) {
            			pos = newMember.indexOf(":");
            			// A colon at any other position, as in "200:0:...", fails at once with the
            			// invalid-WWN message.
            			if (pos != 2) {
        					JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroupMember"), new Object[] {FabricTreeControl.getResource("NewSecurityMemberDialog.invalidWWN")}), this.title, JOptionPane.ERROR_MESSAGE);
        					return;
            			}
            			nonciscoMember += newMember.substring(0, pos);
            			newMember = newMember.substring(pos+1);
            			// Stops once nothing is left after a colon.
            			if ("".equals(newMember))
            				break;
            		}
            		//check again if len of newMember is 2 && there is no ":" left
            		if (nonciscoMember.length() == 14 && newMember.length() == 2 && newMember.indexOf(":") == -1) {
            			// The 14 collected digits plus the final pair make 16, for example
            			// "20000000000000" + "0a" = "200000000000000a".
            			invalid = false;
            			newMember = nonciscoMember + newMember;
            		}
            		else if (nonciscoMember.length() == 16 && nonciscoMember.indexOf(":") == -1) {
            			invalid = false;
            			newMember = nonciscoMember;
            		}
            	}
            	// Any length other than 16 or 23, or colon input that did not reduce to 16 digits,
            	// ends here.
            	if (invalid) {
        			JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroupMember"), new Object[] {FabricTreeControl.getResource("NewSecurityMemberDialog.invalidWWN")}), this.title, JOptionPane.ERROR_MESSAGE);
        			return;
            	}
            } 
            // A hyphen anywhere rejects the value, even when it is 16 characters long.
            if (!(newMember.indexOf("-") == -1)) {
				JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroupMember"), new Object[] {FabricTreeControl.getResource("NewSecurityMemberDialog.invalidWWN")}), this.title, JOptionPane.ERROR_MESSAGE);
				return;           	
            }
            

            WorldWideName m = null;
            try {
            	// Final format check. A NumberFormatException from the WorldWideName constructor
            	// is caught here so the user sees the invalid-WWN text rather than the outer
            	// invalid-binding text.
            	m = new WorldWideName(newMember);
            }
            catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroupMember"), new Object[] {FabricTreeControl.getResource("NewSecurityMemberDialog.invalidWWN")}), this.title, JOptionPane.ERROR_MESSAGE);
                return;
            }
            

	    // When editing, keeping the member's own WWN is allowed; only a different WWN that is
	    // already in the group is refused.
	    if (existingMember != null) {
		if (!existingMember.getMember().toString().equals(m.toString()) &&
		    this.isAlreadyAMember(m)) {
                    JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroupMember"), new Object[] {FabricTreeControl.getResource("NewSecurityMemberDialog.memberExistsAlready")}), this.title, JOptionPane.ERROR_MESSAGE);
		    return;
		}
	    } else {
		// When creating, any WWN already in the group is refused, including a typed one that the
		// list had hidden.
		if (this.isAlreadyAMember(m)) {
		    JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroupMember"), new Object[] {FabricTreeControl.getResource("NewSecurityMemberDialog.memberExistsAlready")}), this.title, JOptionPane.ERROR_MESSAGE);
		    return;
		}
	    }
	    
	    //authentication
	    int ctAuth = getAuthentication();
	    //only when ctAuth is not None do the primarysecret confirmation
	    if (ctAuth != 0) {
			
		    // With authentication on, the primary and secondary hashes must differ. For CT groups
		    // the secondary reads 0 while the loaded primary options are 2 or 3, so this check
		    // cannot fail there.
		    if (getPrimaryHash() == getSecondaryHash()) {
				JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroupMember"), new Object[] {FabricTreeControl.getResource("NewSecurityMemberDialog.hashAndSecondaryMustBeDifferent")}), this.title, JOptionPane.ERROR_MESSAGE);
				return;           	
		    }
		    
		    // Secret and confirmation must match exactly. With authentication none, both were
		    // cleared and this whole block is skipped.
		    if (!(getPrimarySecret().equals(getPrimaryConfirm()))) {
				JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroupMember"), new Object[] {FabricTreeControl.getResource("NewSecurityMemberDialog.primarySecretsDoNotMatch")}), this.title, JOptionPane.ERROR_MESSAGE);
				return; 
		    }
		    
		    // Secondary secrets are compared only when a secondary hash other than none is chosen.
		    if (getSecondaryHash() != 0 && !(getSecondarySecret().equals(getSecondaryConfirm()))) {
				JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroupMember"), new Object[] {FabricTreeControl.getResource("NewSecurityMemberDialog.secondarySecretsDoNotMatch")}), this.title, JOptionPane.ERROR_MESSAGE);
				return;      	
		    }
	    }	    
    		// Each group type calls its own SecurityModel factory. CT groups pass no secondary
    		// data, and only ISL groups pass a binding. Any other type leaves member null.
    		switch (securityGroup.getSecurityGroupType()) {
	            case 0: // ISL security group
	                int binding = getBinding();
	                // An out-of-range binding, such as 240 or -1, is sent down the
	                // NumberFormatException path so it gets the same invalid-binding message as
	                // unparsable text.
	                if (binding < 0 || 239 < binding) {
	                    throw new NumberFormatException();
	                }
	                member = securityModel.createSecurityIslGroupMember(m, ctAuth, getPrimaryHash(),getPrimarySecret(), getSecondaryHash(), getSecondarySecret(), binding);
	                break;
	            case 1: // port security group
	                member = securityModel.createSecurityPortGroupMember(m, ctAuth, getPrimaryHash(),getPrimarySecret(), getSecondaryHash(), getSecondarySecret());
	                break;
	            case 2:
	            	//challenge security groups
	                member = securityModel.createSecurityMsGroupMember(m, ctAuth, getPrimaryHash(),getPrimarySecret());
	                break;
	            default:
	                break;
	        }
        } catch (NumberFormatException nfe) {
            // This catch must precede the IllegalArgumentException catch, since
            // NumberFormatException is a subclass of it. At this point it can come only from the
            // binding, because WWN parse errors are caught earlier.
            JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroupMember"), new Object[] {FabricTreeControl.getResource("NewSecurityMemberDialog.invalidBinding")}), this.title, JOptionPane.ERROR_MESSAGE);
            return;
        } catch (IllegalArgumentException iae) {
            // Other argument errors raised by the SecurityModel factories are shown with their own
            // message text.
            JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroupMember"), new Object[] {iae.getMessage()}), this.title, JOptionPane.ERROR_MESSAGE);
            return;
        }

        // A null member, from an unknown group type, skips the update but still closes with
        // ADD_OPTION below.
        if (member != null) {
            // if we were editing a member then delete this member before adding the new one
            if (existingMember != null) {
                // The edited member is removed before the add so its WWN or binding cannot collide
                // with the replacement.
                Vector members = new Vector();
                members.add(existingMember);
                securityGroup.removeMembers(members);
            }

            Vector members = new Vector();
            members.add(member);
            // Statuses 105 and 112 are the codes this method reports as "already a member" and
            // "binding already in use". Every other code is treated as success.
            int status = securityModel.addSecurityGroupMembersToSecurityGroup(securityGroup, members);
            // On either refusal during an edit, the removed original is added back so the group is
            // left as it was.
            if ((status == 105 || status == 112) && existingMember != null) {
                members.clear();
                members.add(existingMember);
                securityModel.addSecurityGroupMembersToSecurityGroup(securityGroup, members);
            }
            // Both refusals return with the dialog still open so the user can correct the input.
            switch (status) {
                case 105: {
                    JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroupMember"), new Object[] {FabricTreeControl.getResource("NewSecurityMemberDialog.memberIsAlreadyAMember")}), this.title, JOptionPane.ERROR_MESSAGE);
                    return;
                }
                case 112: {
                    JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroupMember"), new Object[] {FabricTreeControl.getResource("NewSecurityMemberDialog.memberAlreadyUsesThatBinding")}), this.title, JOptionPane.ERROR_MESSAGE);
                    return;
                }
                default: {
                    break;
                }
            }
        }
        // Reached only after a successful or skipped add; the caller sees ADD_OPTION once the
        // modal dialog is hidden.
        option = ADD_OPTION;
        setVisible(false);
    }

    /**
     * Walks the group's member list from getFirstMember through getNextMember, comparing WWNs with
     * equals. An empty group returns false.
     */
    private boolean isAlreadyAMember(WorldWideName switchWWName) {
        SecurityGroupMember itemMember = securityGroup.getFirstMember();
        while (itemMember != null) {
            if (itemMember.getMember().equals(switchWWName)) {
                return true;
            }

            itemMember = securityGroup.getNextMember(itemMember);
        }

        return false;
    }

    /**
     * Shared by the primary and secondary hash combos, with each instance bound to one row's
     * widgets.
     */
    class HashComboActionListener implements ActionListener {
        JComboBox combo;
        JLabel label;
        JLabel confLabel;
        JButton button;
        FixedLengthTextField field;
        FixedLengthTextField confField;
        NewSecurityMemberDialog theDialog;

        /**
         * theDialog is the object registered as document listener on the secret field.
         */
        public HashComboActionListener(JComboBox combo, JLabel label, JButton button, FixedLengthTextField field, JLabel confLabel, FixedLengthTextField confField, NewSecurityMemberDialog theDialog) {
            this.combo = combo;
            this.label = label;
            this.button = button;
            this.field = field;
            this.confLabel = confLabel;
            this.confField = confField;
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {
            updateSecretTextFieldLengthLimit(e);
        }

        /**
         * Length limits follow the hex lengths in AuthOption: 32 for CHAP (1) or MD5 (2), 40 for
         * SHA-1 (3), and 0 with every widget disabled for none. The secret document is registered
         * with theDialog and tagged on each change, so handleDocEvent recognises it.
         */
        public void updateSecretTextFieldLengthLimit(ActionEvent e) {
            int authValue = ((AuthOption) combo.getSelectedItem()).getAuthValue();
            // Every loaded option has a value from 0 to 3, so this test passes for each of them.
            if (authValue >= 0) {
                // chap and md5: 32 hex digits
                if (authValue == 1 || authValue == 2) {
                    field.setMaxLength(32);
                    field.setEnabled(true);
                    field.getDocument().addDocumentListener(theDialog);
                    setPropertyForNewDocument(field);
                    button.setEnabled(true);
                    label.setEnabled(true);
                    confField.setMaxLength(32);
                    confField.setEnabled(true);
                    confLabel.setEnabled(true);
                } else if (authValue == 3) {
                    // sha1: 40 hex digits
                    field.setMaxLength(40);
                    field.setEnabled(true);
                    field.getDocument().addDocumentListener(theDialog);
                    setPropertyForNewDocument(field);
                    button.setEnabled(true);
                    label.setEnabled(true);
                    confField.setMaxLength(40);
                    confField.setEnabled(true);
                    confLabel.setEnabled(true);
                } else {
                    // A "none" hash sets the limit to 0 and disables the row, matching the empty
                    // string generateSecret returns for value 0.
                    field.setMaxLength(0);
                    field.setEnabled(false);
                    field.getDocument().addDocumentListener(theDialog);
                    setPropertyForNewDocument(field);
                    button.setEnabled(false);
                    label.setEnabled(false);
                    confField.setMaxLength(0);
                    confField.setEnabled(false);
                    confLabel.setEnabled(false);
                }
                // Resolves to the enclosing dialog's validate, which lays the dialog out again
                // after the enable changes.
                validate();
            }
        }
    }
    /**
     * Tags a secret field's document with the property handleDocEvent tests for. Confirm fields
     * match neither branch, so their documents are never tagged.
     */
    public void setPropertyForNewDocument(FixedLengthTextField field){
        if(field.equals(primarySecretTextField)){
            field.getDocument().putProperty("primarysecret", "primarySecretTextField");
        } else if(field.equals(secondarySecretTextField)){
            field.getDocument().putProperty("secondarysecret", "secondarySecretTextField");
        }
    }
    

    class AuthenticationActionListener implements ActionListener {
        public AuthenticationActionListener() {
        }

        public void actionPerformed(ActionEvent e) {
            updateSecretTextFieldLengthLimit(e);
        }

        /**
         * Delegates to setEnablesBasedOnAuthValue, which may clear secrets and reset the hash
         * selections when none is chosen.
         */
        public void updateSecretTextFieldLengthLimit(ActionEvent e) {
        	setEnablesBasedOnAuthValue();     		
            validate();
        }
    }
    
    /**
     * Recomputes enable states from the authentication choice, then narrows them per hash. For
     * example, CHAP with a secondary hash of none enables the primary row but disables the
     * secondary secret, its generate button and its confirm field.
     */
    private void setEnablesBasedOnAuthValue(){
    	int authValue = ((AuthOption) authComboBox.getSelectedItem()).getAuthValue();
    	boolean enable = authValue != 0;
    	
    	// For none, secrets are cleared and hashes reset first. Those selection changes fire
    	// HashComboActionListener, which may re-enable fields, so the disabling calls must come
    	// after them.
    	if (!enable){
    		//None: set enables off and remove hash & secret
    		secondarySecretTextField.setText("");
    		secondaryConfirmTextField.setText("");
    		primarySecretTextField.setText("");
    		primaryConfirmTextField.setText("");
            // Index 0 is MD5 in the secondary list; the loop below then moves the selection to the
            // "none" entry by value.
            secondaryHashComboBox.setSelectedIndex(0);
            for (int i = 0; i < secondaryHashComboBox.getItemCount(); i++) {
            	AuthOption authOption = (AuthOption) secondaryHashComboBox.getItemAt(i);
                if (authOption.getAuthValue() == 0) {
                	secondaryHashComboBox.setSelectedIndex(i);
                    break;       	
                }
            }
            // The primary list has no "none" entry, so index 0 (MD5) is the reset.
            primaryHashComboBox.setSelectedIndex(0);
    		primaryHashLabel.setEnabled(enable);
    		primaryHashComboBox.setEnabled(enable);
    		primarySecretTextField.setEnabled(enable);
    		generatePrimarySecretButton.setEnabled(enable);
    		primarySecretLabel.setEnabled(enable);
    		primaryConfirmLabel.setEnabled(enable);
    		primaryConfirmTextField.setEnabled(enable);
    		
    		secondaryHashLabel.setEnabled(enable);
    		secondaryHashComboBox.setEnabled(enable);
    		secondarySecretTextField.setEnabled(enable);
    		generateSecondarySecretButton.setEnabled(enable);
    		secondarySecretLabel.setEnabled(enable);
    		secondaryConfirmTextField.setEnabled(enable);
    		
    	} else {
    		// Everything is enabled first, then disabled per hash below. The order matters because
    		// the later calls override these.
    		primaryHashLabel.setEnabled(enable);
    		primaryHashComboBox.setEnabled(enable);
    		primarySecretTextField.setEnabled(enable);
    		generatePrimarySecretButton.setEnabled(enable);
    		primarySecretLabel.setEnabled(enable);
    		primaryConfirmLabel.setEnabled(enable);
    		primaryConfirmTextField.setEnabled(enable);
    		secondaryHashLabel.setEnabled(enable);
    		secondaryHashComboBox.setEnabled(enable);
    		secondarySecretTextField.setEnabled(enable);
    		generateSecondarySecretButton.setEnabled(enable);
    		secondarySecretLabel.setEnabled(enable);
    		secondaryConfirmTextField.setEnabled(enable);
    		//if secondary hash  is none, disable secondary secrets
            if (((AuthOption)secondaryHashComboBox.getSelectedItem()).getAuthValue() == 0) {
                	// A secondary hash of none disables only the secondary secret widgets; the
                	// secondary combo stays usable.
                	secondarySecretLabel.setEnabled(false);
            		generateSecondarySecretButton.setEnabled(false);
                	secondarySecretTextField.setEnabled(false);
            		secondaryConfirmTextField.setEnabled(false);
            } else {
            	secondarySecretLabel.setEnabled(true);
        		generateSecondarySecretButton.setEnabled(true);
            	secondarySecretTextField.setEnabled(true);
        		secondaryConfirmTextField.setEnabled(true);
            }
            //if primary hash is none, disable primary secrets
            if (((AuthOption)primaryHashComboBox.getSelectedItem()).getAuthValue() == 0) {
            	// Mirrors the secondary rule for the primary row, keyed on a primary hash value of
            	// 0.
            	primarySecretLabel.setEnabled(false);
        		generatePrimarySecretButton.setEnabled(false);
            	primarySecretTextField.setEnabled(false);
            	primaryConfirmLabel.setEnabled(false);
        		primaryConfirmTextField.setEnabled(false);
          } else {
        		primarySecretLabel.setEnabled(true);
        		generatePrimarySecretButton.setEnabled(true);
            	primarySecretTextField.setEnabled(true);
        		primaryConfirmLabel.setEnabled(true);
        		primaryConfirmTextField.setEnabled(true);
            }
    	}
    }
    //generate a random secret based on authentication
    class GenerateAuthSecretAction extends AbstractAction {
        /**
         * Base generate action whose secret length comes from getType. By default getType uses the
         * authentication value; the subclasses override it to use their row's hash value.
         */
        FixedLengthTextField field;

        public GenerateAuthSecretAction(FixedLengthTextField field) {
            super(FabricTreeControl.getResource("NewSecurityMemberDialog.generate"));
            this.field = field;
        }

        public void actionPerformed(ActionEvent e) {
            // For example, getType returning 3 fills 40 random hex digits. A value of 0 gives an
            // empty string, which clears the field and, through handleDocEvent, its confirmation.
            String secret = generateSecret(getType());
            field.setText(secret);
            validate();
        }
        
        public int getType() {
            return getAuthentication();
        }
    }

    class GeneratePrimarySecretAction extends GenerateAuthSecretAction {
        FixedLengthTextField field;

        public GeneratePrimarySecretAction(FixedLengthTextField field) {
            super(field);
            this.field = field;
        }

        /**
         * Uses the primary hash, so MD5 gives 32 digits and SHA-1 gives 40.
         */
        public int getType() {
            return getPrimaryHash();
        }
    }
    
    //get secondary hash instead
    class GenerateSecondarySecretAction extends GenerateAuthSecretAction {
        FixedLengthTextField field;

        public GenerateSecondarySecretAction(FixedLengthTextField field) {
            super(field);
            this.field = field;
        }

        /**
         * A secondary hash of none (0) generates an empty secret.
         */
        public int getType() {
            return getSecondaryHash();
        }
    }
    
    class OkItemAction extends AbstractAction {
        public OkItemAction() {
            super(FabricTreeControl.getResource("NewSecurityMemberDialog.ok"));
        }

        /**
         * Posts createMember to run on the event thread after the current action event is handled.
         */
        public void actionPerformed(ActionEvent e) {
            SwingUtilities.invokeLater(new ApplyLater());
        }
    }

    private class ApplyLater implements Runnable {
        public void run() {
            createMember();
        }
    }

    class CancelAction extends AbstractAction {
        public CancelAction() {
            super(FabricTreeControl.getResource("NewSecurityMemberDialog.cancelButton"));
        }

        /**
         * Cancel only hides the dialog; the caller then reads CANCEL_OPTION.
         */
        public void actionPerformed(ActionEvent e) {
            option = NewSecurityMemberDialog.CANCEL_OPTION;
            setVisible(false);
        }
    }

    /**
     * List entry pairing a WWN with display info. Its toString gives "WWN (info)", the form that
     * createMember cuts back at "(".
     */
    class MemberNameOption {
        String wwn = "";
        String infoStr = "";

        public MemberNameOption(String wwnStr, String infoStr) {
            this.wwn = wwnStr;
            this.infoStr = infoStr;
        }

        public String getWWN() {
            return this.wwn;
        }

        public String toString() {
            return this.wwn + " (" + this.infoStr + ")";
        }
    }

    /**
     * Combo entry. authValue is the code handed to the SecurityModel (0 none, 1 CHAP, 2 MD5, 3
     * SHA-1 as loaded here), and secretHexLen is the secret length in hex digits.
     */
    class AuthOption {
        private String nameStr = "";
        private int authValue = -1;
        private int secretHexLen = -1;  //hex digits

        public AuthOption(String nameStr, int authValue, int secretHexLen) {
            this.nameStr = nameStr;
            this.authValue = authValue;
            this.secretHexLen = secretHexLen;
        }

        public int getAuthValue() {
            return this.authValue;
        }

        /**
         * Entries with a length render through the localized format with their name, hex-digit
         * count and byte count; for example, SHA-1 passes 40 and 20. Other entries show only their
         * name.
         */
        public String toString() {
            //only options with a secret length show the secret size
            if (secretHexLen > 0) {
                return StringUtilities.formatString(FabricTreeControl.getResource("NewSecurityMemberDialog.authOptionFormat"),
                                                    new Object[] {nameStr,
                                                    Integer.toString(secretHexLen),
                                                    Integer.toString(secretHexLen / 2)});
            } else {
                return nameStr;
            }
        }
    }

    /**
     * Insert, remove and attribute changes all route to the same handler.
     */
    public void insertUpdate(DocumentEvent e) {
        handleDocEvent(e);
    }
    public void removeUpdate(DocumentEvent e) {
        handleDocEvent(e);
    }
    public void changedUpdate(DocumentEvent e) {
        handleDocEvent(e);
    }
    /**
     * Only tagged secret documents act here. When a secret no longer equals its confirmation, the
     * confirmation is cleared, so an edited secret must be confirmed again. For example, if both
     * hold "ab", deleting the "b" from the secret empties the confirm field.
     */
    private void handleDocEvent(DocumentEvent e){
        Document srcDoc = e.getDocument();
        if (srcDoc.getProperty("primarysecret") != null){
            if (!(getPrimarySecret().equals(getPrimaryConfirm()))) {
                setPrimaryConfirm("");
            }
        } else if (srcDoc.getProperty("secondarysecret") != null){
            // Clearing the confirmation edits the confirm document, which this dialog does not
            // listen to, so the handler is not re-entered.
            if (!(getSecondarySecret().equals(getSecondaryConfirm()))) {
                setSecondaryConfirm("");
            }
        }

    }
}
