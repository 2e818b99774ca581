/*
 * Shows a Swing dialog that lists the user accounts of a Sanbox2 blade and lets the user add an
 * account, remove the selected one, or change its password. The constructor and initAccountList
 * build a monospaced list from blade.getUserAccountList(), and the list's selection listener
 * copies the chosen login into the Remove and Change Password tabs. addAccount, removeAccount and
 * changePassword validate the form, set their waitingOn flags, then call requestAdmin, the apply
 * call(s) and releaseAdmin back to back without waiting for replies. receiveEvent hands each
 * chassis event to ApplyResponseHandler on the Swing event thread, which clears the matching flag,
 * reports failures, re-enables the buttons on the release-admin reply and rebuilds the list on an
 * account list update. Replies only arrive while the dialog is registered with the blade: it
 * registers in the constructor and resetDialog, and unregisters on Cancel and on window close.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.UserAccount;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.Md5Crypt;
import com.rennemex.util.QHelpUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements ChassisEventListener so the blade can deliver its replies through receiveEvent.
 */
public class UserAccountDialogSanbox2 extends QDialog implements ChassisEventListener{
	// Defines
	public final static int MAX_LOGIN_LENGTH = 15;
	/**
	 * Text put into both account labels whenever no list row is selected. removeAccount and
	 * changePassword check the list selection itself, not this text.
	 */
	public final static String NO_SELECTION = "no selection";

 	/**
 	 * Device that every account read and apply call goes to; resetDialog swaps it and moves the
 	 * listener registration with it.
 	 */
 	protected Sanbox2 blade = null;
	protected ChassisEventAdapter eventAdapter = null;
	/**
	 * Owner window passed to WaitForUpdateDialog.getInstance after a successful add, remove or
	 * password change.
	 */
	protected JFrame frame = null;
	
	// Account List Panel
	protected JPanel listPanel = null;

	// Tabbed Pane for Account Modifier Panels
	protected JTabbedPane tabPane = null;
	
	// Button Panel 
	protected JPanel buttonPanel = null;

	// User Account Panels
	protected JPanel addAccountPanel = null;
	protected JPanel removeAccountPanel = null;
	protected JPanel changePasswordPanel = null;
	
	// User Account List
	protected JList accountList = new JList();
	protected JScrollPane accountListScrollPane = null;
	protected int selectedAccountListIndex = 0;
	protected AccountListSelectionListener accountListSelectionListener;
	/**
	 * Login last picked in the list, already trimmed to the first 15 characters of its row;
	 * initAccountList compares it with each account's full login to reselect the same account
	 * after a rebuild.
	 */
	protected String selectedAccountLogin = "";
	
	// Pending User Account Apply Flags
	protected boolean waitingOnAddAccount = false;
	protected boolean waitingOnRemoveAccount = false;
	protected boolean waitingOnChangePassword = false;
	
	// Pending User Account Apply Flags for occasional lower-level events
	protected boolean waitingOnExpirationChange = false;
	protected boolean waitingOnRequestAdmin = false;
	protected boolean waitingOnReleaseAdmin = false;

	String months[] = {"January", "February", "March", "April", "May", "June", 
           "July", "August", "September", "October", "November", "December"};
    
	// Common Attributes
	JButton cancelButton = new JButton(FabricTreeControl.getResource("UserAccountDialog.cancel"));
	
	// Add User Account Attributes
	JButton addButton = new JButton(FabricTreeControl.getResource("UserAccountDialog.addAccount"));
	JLabel newAccountLoginLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.newAccountLogin"));
    JCheckBox newAccountAdminCheckBox = new JCheckBox(FabricTreeControl.getResource("UserAccountDialog.adminAuthorityEnabled"));
    JLabel newAccountPasswordLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.newPassword"));
    JLabel newAccountVerifyPasswordLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.verifyPassword"));
	JRadioButton noExpirationButton = new JRadioButton(FabricTreeControl.getResource("UserAccountDialog.noExpireChoice"));
	JRadioButton expirationButton = new JRadioButton(FabricTreeControl.getResource("UserAccountDialog.expireChoice1"));
	JLabel daysLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.expireChoice2"));
	/**
	 * Day count read only when expirationButton is selected; starts at 365 and is reset to 365 by
	 * resetDialog and clearAddAccountPanel.
	 */
	JTextField daysText = new JTextField();
	/**
	 * Makes the two expiration radio buttons mutually exclusive.
	 */
	ButtonGroup expireChoiceButtonGroup = new ButtonGroup();
    JTextField newAccountLoginText = new JTextField();
    JPasswordField newAccountPasswordText = new JPasswordField();
    JPasswordField newAccountVerifyPasswordText = new JPasswordField();
 
    // Remove User Account Attributes
    JLabel selectRemoveLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectRemove"));
    JButton removeButton = new JButton(FabricTreeControl.getResource("UserAccountDialog.removeAccount"));
    JLabel selectedAccountLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectedAccount"));
    JLabel selectedAccountContentLabel = new JLabel();

    // Change User Account Password Attributes
    JLabel selectChangePasswordLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectChangePassword"));
    JButton changePasswordButton = new JButton(FabricTreeControl.getResource("UserAccountDialog.changePassword"));
	JLabel accountLoginLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.accountLogin"));
	JLabel oldPasswordLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.oldPassword"));
	JLabel newPasswordLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.newPassword"));
	JLabel verifyPasswordLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.verifyPassword"));
	JLabel accountLoginContentLabel = new JLabel();
	JPasswordField oldPasswordText = new JPasswordField();
	JPasswordField newPasswordText = new JPasswordField();
	JPasswordField verifyPasswordText = new JPasswordField();

	int month;
	int day;
	int year;
	
	/**
	 * blade must be assigned before initAccountList runs, because that call reads the account list
	 * from it.
	 */
	public UserAccountDialogSanbox2(JFrame frame, boolean modal, Sanbox2 blade) {
		super(frame, modal);
		
		// Initialize 
		setTitle(FabricTreeControl.getResource("UserAccountDialog.title")+" - "+VendorProperties.getFrameTitle());
		this.blade = blade;
		this.frame = frame;
		// Without this registration no replies reach receiveEvent, and the buttons disabled after
		// an apply would never be re-enabled.
		this.blade.addChassisEventListener(this);

		// Initialize the attributes the user may change
		initAccountList();
	
	    // initAccountList ran while accountListScrollPane was still null, so it skipped setting
	    // the viewport; the next line puts the list into the scroll pane created here.
	    listPanel = createListPanel();
	    accountListScrollPane.setViewportView(accountList);
	    listPanel.setPreferredSize(new Dimension(400, 100));

	    // Create individual Account Modifier Panels and add them to the Tabbed Pane
		tabPane = new JTabbedPane();
		addAccountPanel = createAddAccountPanel();
		removeAccountPanel = createRemoveAccountPanel();
		changePasswordPanel = createChangePasswordPanel();
		
	    buttonPanel = createButtonPanel();
	    setContextHelpFile(QHelpUtilities.getResource("QDialog.userAccountDialogSanbox2Help"));

	    // Lay it all out.
		tabPane.add(FabricTreeControl.getResource("UserAccountDialog.addAccount"), addAccountPanel);
		tabPane.add(FabricTreeControl.getResource("UserAccountDialog.removeAccount"), removeAccountPanel);
		tabPane.add(FabricTreeControl.getResource("UserAccountDialog.changePassword"), changePasswordPanel);
		tabPane.setPreferredSize(new Dimension(400, 300));

		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// Single-column grid: list panel in row 0, tab pane spanning rows 3 to 5, buttons in row
		// 6. Rows 1 and 2 hold nothing, so GridBagLayout gives them no height.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 2.0;
		constraints.weighty = 2.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(2, 2, 2, 2);
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(listPanel, constraints);

		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 3;
	    getContentPane().add(tabPane, constraints);
	    tabPane.setTabPlacement(SwingConstants.BOTTOM);
	    
	    constraints.gridy = 6;
		constraints.gridheight = 1;
		JPanel pnlButton = new JPanel();
		pnlButton.add(buttonPanel);
	    getContentPane().add(pnlButton, constraints);
		
	    pack();
	    validate();
	    // Centers the packed dialog, e.g. a 1280x1024 screen and a 420x500 dialog give location
	    // (430, 262).
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    setLocation((screenSize.width - getWidth())/2, (screenSize.height - getHeight())/2);
	}

	/**
	 * Points the dialog at another blade and returns the form to its defaults, so a hidden dialog
	 * can be reused without building a new one.
	 */
	public void resetDialog(Sanbox2 blade){

		// remove chassis event listener from the old blade
		this.blade.removeChassisEventListener(this);

		// Clears any disabled state left from a request whose release-admin reply never came.
		enableButtons();
		// Reset all pending operation flags
		waitingOnRequestAdmin = false;
		waitingOnReleaseAdmin = false;

		// Reset old and add new chassis event listener for the new blade
		this.blade = blade;
		this.blade.addChassisEventListener(this);
		
		// Reset all user input data
		newAccountLoginText.setText("");
	    newAccountPasswordText.setText("");
	    newAccountVerifyPasswordText.setText("");
	    newAccountAdminCheckBox.setSelected(false);
		expirationButton.setSelected(false);
		noExpirationButton.setSelected(true);
		// Same default day count that createAddAccountPanel sets.
		daysText.setText("365");
		oldPasswordText.setText("");
		newPasswordText.setText("");
		verifyPasswordText.setText("");
		
		// Reset the attributes the user may change
		initAccountList();
		
		// initAccountList may already have selected a row through the listener; this refreshes
		// both labels from the current selection either way.
		if (accountList.getSelectedIndex() == -1){
			accountLoginContentLabel.setText(NO_SELECTION);
			selectedAccountContentLabel.setText(NO_SELECTION);
		} else {
			// Keep track of current selection
			selectedAccountListIndex = accountList.getSelectedIndex();
			ListModel listModel = accountList.getModel();

			// Every row begins with a 15-character login column built by formatLogin, so this
			// substring always fits and trim removes the padding.
			String login = ((String)listModel.getElementAt(selectedAccountListIndex)).substring(0, 15).trim();
			selectedAccountContentLabel.setText(login);
			accountLoginContentLabel.setText(login);
		}
	}
	
	/**
	 * Holds Cancel and helpContextButton, which this class does not declare; the 1x4 grid puts an
	 * 8-pixel gap between cells.
	 */
	public JPanel createButtonPanel() {
	    JPanel panel = new JPanel();
	    panel.setLayout(new GridLayout(1, 4, 8, 0));
	    cancelButton.addActionListener(new CancelButtonListener(this));
	    cancelButton.setMnemonic(KeyEvent.VK_C);
	    panel.add(cancelButton);
        panel.add(helpContextButton);
	    return panel;
	} 

	/**
	 * Creates the scroll pane field but leaves it empty; the constructor places accountList into
	 * it afterwards.
	 */
	public JPanel createListPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		accountListScrollPane = new JScrollPane();
		accountListScrollPane.setPreferredSize(new Dimension(400, 100));
		
		JLabel panelLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.listLabel"));
		getFont();
		// Monospaced bold like the list itself, so the heading can line up with the fixed-width
		// columns.
		panelLabel.setFont(new Font("Monospaced", Font.BOLD, 12));
		panelLabel.setForeground(Color.white);
		panel.setBackground(Color.gray);
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 0, 0, 0);
		
		panel.add(panelLabel, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridheight = 4;
		constraints.weightx = 2.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(2, 2, 2, 2);
		
		panel.add(accountListScrollPane, constraints);
		panel.setBorder(BorderFactory.createEtchedBorder());
		return panel;
	}
	
	/**
	 * Lays out login, admin check box, password and verify fields as label/field pairs in rows 0
	 * to 3, the expiration box in rows 4 and 5, and the Add button in row 6. One constraints
	 * object is reused, so each add inherits any value not set again.
	 */
	public JPanel createAddAccountPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(5, 10, 5, 2);
		panel.add(newAccountLoginLabel, constraints);
		
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 2, 5, 40);
		panel.add(newAccountLoginText, constraints);
		
 		constraints.gridx = 0;
 		constraints.gridy = 1;
 		constraints.gridwidth = 2;
 		constraints.insets = new Insets(5, 10, 5, 10);
		panel.add(newAccountAdminCheckBox, constraints);
	

		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 10, 5, 2);
		panel.add(newAccountPasswordLabel, constraints);
		
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 2, 5, 40);
		panel.add(newAccountPasswordText, constraints);
		
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 10, 5, 2);
		panel.add(newAccountVerifyPasswordLabel, constraints);
		
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 2, 5, 40);
		panel.add(newAccountVerifyPasswordText, constraints);

		// With no-expiration selected addAccount leaves the expiration at 0, which
		// formatExpirationDate shows as "never expires".
		expireChoiceButtonGroup.add(noExpirationButton);
		expireChoiceButtonGroup.add(expirationButton);
		noExpirationButton.setSelected(true);
		
		JPanel expirationDatePanel = new JPanel();
		expirationDatePanel.setLayout(new GridBagLayout());

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		constraints.gridheight = 1;
		constraints.weightx = 2.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(2, 2, 2, 2);
		
		expirationDatePanel.add(noExpirationButton, constraints);

		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		expirationDatePanel.add(expirationButton, constraints);

		constraints.gridx = 1;
		constraints.weightx = 1.0;
		daysText.setColumns(3);
		daysText.setText("365");
		expirationDatePanel.add(daysText, constraints);
		
		constraints.gridx = 2;
		constraints.insets = new Insets(2, 2, 2, 10);
		constraints.weightx = 1.0;
		expirationDatePanel.add(daysLabel, constraints);

		expirationDatePanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.expireDateLabel")));
		
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 2;
		constraints.gridheight = 2;
		constraints.insets = new Insets(5, 10, 5, 2);
		panel.add(expirationDatePanel, constraints);
	
		// Each panel is built once in the constructor, so this listener is attached only once.
		addButton.addActionListener(new AddButtonListener(this));
		addButton.setMnemonic(KeyEvent.VK_A);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		GridBagConstraints buttonConstraints = new GridBagConstraints();
		
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 0;
		buttonConstraints.gridwidth = 1;
		buttonConstraints.gridheight = 1;
		buttonConstraints.weightx = 2.0;
		buttonConstraints.weighty = 1.0;
		buttonConstraints.anchor = GridBagConstraints.WEST;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonConstraints.insets = new Insets(2, 2, 2, 2);
		buttonPanel.add(addButton, buttonConstraints);
		
		buttonConstraints.gridx = 0;
		// buttonConstraints places the inner button panel in row 6 of the outer panel, below the
		// expiration box.
		buttonConstraints.gridy = 6;
		buttonConstraints.gridwidth = 2;
		buttonConstraints.gridheight = 1;
		buttonConstraints.anchor = GridBagConstraints.WEST;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonConstraints.weightx = 0.0;
		buttonConstraints.weighty = 0.0;
		buttonConstraints.insets = new Insets(5, 100, 5, 100);
		panel.add(buttonPanel, buttonConstraints);
		
 		panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.addAccount")));
				
		return panel;
	} 

	/**
	 * Shows the login chosen in the list inside a bevelled label; removeAccount reads that label's
	 * text as the login to delete.
	 */
	public JPanel createRemoveAccountPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(10, 30, 15, 30);
		panel.add(selectRemoveLabel, constraints);

		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(10, 10, 20, 5);
		panel.add(selectedAccountLabel, constraints);
		
		constraints.gridx = 1;
		constraints.insets = new Insets(10, 5, 20, 10);	
		// Starts with nothing selected; valueChanged and initAccountList update it afterwards.
		selectedAccountContentLabel.setText(NO_SELECTION);
		panel.add(selectedAccountContentLabel, constraints);
		selectedAccountContentLabel.setBorder(BorderFactory.createLoweredBevelBorder());

		removeButton.addActionListener(new RemoveButtonListener(this));
		removeButton.setMnemonic(KeyEvent.VK_R);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		GridBagConstraints buttonConstraints = new GridBagConstraints();
		
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 0;
		buttonConstraints.gridwidth = 1;
		buttonConstraints.gridheight = 1;
		buttonConstraints.weightx = 2.0;
		buttonConstraints.weighty = 1.0;
		buttonConstraints.anchor = GridBagConstraints.WEST;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonConstraints.insets = new Insets(2, 2, 2, 2);
		buttonPanel.add(removeButton, buttonConstraints);
		
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 2;
		buttonConstraints.gridwidth = 2;
		buttonConstraints.gridheight = 1;
		buttonConstraints.anchor = GridBagConstraints.WEST;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonConstraints.weightx = 0.0;
		buttonConstraints.weighty = 0.0;
		buttonConstraints.insets = new Insets(5, 60, 95, 60);
		panel.add(buttonPanel, buttonConstraints);
		
                panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.removeAccount")));                
		return panel;
	} 

	/**
	 * Shows the selected login in accountLoginContentLabel, which changePassword reads, plus old,
	 * new and verify password fields.
	 */
	public JPanel createChangePasswordPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 4;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(5, 50, 20, 50);
		panel.add(selectChangePasswordLabel, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(5, 10, 5, 10);
		panel.add(accountLoginLabel, constraints);

		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 2, 5, 40);
	 	accountLoginContentLabel.setBorder(BorderFactory.createLoweredBevelBorder());
	 	accountLoginContentLabel.setText(NO_SELECTION);
		panel.add(accountLoginContentLabel, constraints);
		
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 10, 5, 2);
		panel.add(oldPasswordLabel, constraints);
		
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 2, 5, 40);
		panel.add(oldPasswordText, constraints);
		
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 10, 5, 2);
		panel.add(newPasswordLabel, constraints);
		
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 2, 5, 40);
		panel.add(newPasswordText, constraints);
		
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 10, 5, 2);
		panel.add(verifyPasswordLabel, constraints);
		
		constraints.gridx = 1;
		constraints.gridy = 4;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 3;
		constraints.insets = new Insets(5, 2, 5, 40);
		panel.add(verifyPasswordText, constraints);
	
		// Mnemonic P triggers the Change Password button from the keyboard.
		changePasswordButton.addActionListener(new ChangePasswordButtonListener(this));
		changePasswordButton.setMnemonic(KeyEvent.VK_P);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		GridBagConstraints buttonConstraints = new GridBagConstraints();
		
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 0;
		buttonConstraints.gridwidth = 1;
		buttonConstraints.gridheight = 1;
		buttonConstraints.weightx = 2.0;
		buttonConstraints.weighty = 1.0;
		buttonConstraints.anchor = GridBagConstraints.WEST;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonConstraints.insets = new Insets(2, 2, 2, 2);
		buttonPanel.add(changePasswordButton, buttonConstraints);
		
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 5;
		buttonConstraints.gridwidth = 2;
		buttonConstraints.gridheight = 1;
		buttonConstraints.anchor = GridBagConstraints.WEST;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonConstraints.weightx = 0.0;
		buttonConstraints.weighty = 0.0;
		buttonConstraints.insets = new Insets(20, 80, 20, 80);
		panel.add(buttonPanel, buttonConstraints);
		
		panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.changePassword")));

		return panel;
	} 

	/**
	 * Event types handed to WaitForUpdateDialog.getInstance; 367 is the type that
	 * ApplyResponseHandler labels as the account list update response.
	 */
	protected Vector getEventList() {
		Vector eventList = new Vector();
		// Account list update response
		eventList.add(new Integer(367));
	
		return eventList;
	}

	/**
	 * Rebuilds the list from the blade's current accounts, tries to reselect the previously chosen
	 * login and puts the new list into the scroll pane.
	 */
	protected void initAccountList() {
		// Detaches the listener from the old list so that list's selection changes no longer reach
		// this dialog.
		if (accountList != null && accountListSelectionListener != null){
			accountList.removeListSelectionListener(accountListSelectionListener);
		}
		
		Vector vector = blade.getUserAccountList();
		int selectedAccountIndex = -1;
		Vector accountListData = new Vector();
		// A null account list yields an empty list instead of stopping the rebuild.
		if (vector != null) {
			int vectorSize = vector.size();
			for(int i=0; i<vectorSize; i++) {
				UserAccount userAccount = (UserAccount)vector.elementAt(i);
				String login = formatLogin(userAccount.getLogin());
				// Compares full logins, so a login longer than 15 characters never matches the
				// truncated value valueChanged stored and is not reselected.
				if (selectedAccountLogin.equals(userAccount.getLogin())){
					selectedAccountIndex = i;
				}
				
				String adminAuthority = formatAdminAuthority(userAccount.getAdminAuthority());
				String expirationDate = formatExpirationDate(userAccount.getExpiration());
				// Row layout example: login "guest" with admin authority and 30 days becomes
				// "guest" padded to 15 characters, three spaces, the padded admin text, three
				// spaces, then "30 days". The fixed widths and monospaced font keep the columns
				// aligned.
				accountListData.add(login+"   "+adminAuthority+"   "+expirationDate);
			}
		}
		getFont();
		accountList = new JList();
		accountList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		accountList.setFont(new Font("Monospaced", Font.BOLD, 12));
		// The listener is attached before setListData and setSelectedIndex, so the programmatic
		// selection below fires valueChanged and refreshes both labels and selectedAccountLogin.
		accountListSelectionListener = new AccountListSelectionListener(this);
		accountList.addListSelectionListener(accountListSelectionListener);
		accountList.setListData(accountListData);

		if (selectedAccountIndex > -1){
			// If the index isn't -1, then the list still contains the previously 
			// selected account.  
			selectedAccountListIndex = selectedAccountIndex;
			// Uses the position in the blade's vector, which matches the row index because every
			// account adds exactly one row.
			accountList.setSelectedIndex(selectedAccountIndex);
		} else {
			// The previously selected account must have been removed from the list
			selectedAccountContentLabel.setText(NO_SELECTION);
			accountLoginContentLabel.setText(NO_SELECTION);
		}
		
		// Reset the viewport of the scroll pane to clear it out.
		if (accountListScrollPane != null){
			accountListScrollPane.setViewportView(accountList);
		}
	}

	/**
	 * Keeps the two account labels and selectedAccountLogin in step with the row picked in
	 * accountList.
	 */
	class AccountListSelectionListener implements ListSelectionListener {
		UserAccountDialogSanbox2 theDialog = null;
		ListModel listModel;
		String login;

		public AccountListSelectionListener(UserAccountDialogSanbox2 theDialog) {
			super();
			this.theDialog = theDialog;
			// Reads the model of the list current at construction; valueChanged reads it again, so
			// it stays valid after accountList is replaced.
			listModel = accountList.getModel(); 
		}
		
		/**
		 * Fires for programmatic selections as well as clicks, including the setSelectedIndex call
		 * in initAccountList.
		 */
		public void valueChanged(ListSelectionEvent e) {
			selectedAccountListIndex = accountList.getSelectedIndex();
			listModel = accountList.getModel();
			// -1 means the selection was cleared; both labels show NO_SELECTION and
			// selectedAccountLogin keeps its last value.
			if (selectedAccountListIndex == -1) {
				selectedAccountContentLabel.setText(NO_SELECTION);
				accountLoginContentLabel.setText(NO_SELECTION);
				return;
			}

			// Cuts the login column out of the row, e.g. "guest" plus ten spaces becomes "guest".
			login = ((String)listModel.getElementAt(selectedAccountListIndex)).substring(0, MAX_LOGIN_LENGTH).trim();
			selectedAccountLogin = login;
			
			// Update content in other panels
			selectedAccountContentLabel.setText(login);
			accountLoginContentLabel.setText(login);
		}

	}

	/**
	 * Pads with 15 spaces, then keeps the first 15 characters: "guest" becomes "guest" plus ten
	 * spaces, and a 20-character login loses its last 5 characters.
	 */
	protected String formatLogin(String login) {
		StringBuffer buffer = new StringBuffer(login);
		buffer.append("               ");

		return buffer.substring(0, 15);
	}
	
 	/**
 	 * Both strings have the same fixed width so the expiration column starts at the same offset on
 	 * every row.
 	 */
 	protected String formatAdminAuthority(boolean auth) {
		if (auth) {
			return "true           ";
		} else {
			return "false          ";
		}
	}
	
	/**
	 * 0 is shown as "never expires", and any other value n as "n days", e.g. 90 gives "90 days".
	 */
	protected String formatExpirationDate(int expiration) {
		if (expiration == 0) {
			return "never expires";
		}

		return new StringBuffer().append(Integer.toString(expiration)).append(" days").toString();	
	}
	
	/**
	 * Returns 1 once the requests are sent and -1 after any validation failure or declined
	 * confirmation, when nothing reaches the blade. Checks run in this order: expiration, password
	 * match, login uniqueness, login length, password length, so only the first failure is shown.
	 */
	protected int addAccount() {
		
		// Local attributes
 		String login = newAccountLoginText.getText().trim();
 		boolean admin = newAccountAdminCheckBox.isSelected();
 		char[] chars = newAccountPasswordText.getPassword();
 		String password = new String(chars);
 		char[] verifyChars = newAccountVerifyPasswordText.getPassword();
 		String verifyPassword = new String(verifyChars);
 		// Stays 0 when the no-expiration button is selected.
 		int expiration = 0;
 		
 		// Validate expiration
 		if(expirationButton.isSelected()) {
 			// Non-numeric text such as "abc" makes parseInt throw, and the user sees the invalid
 			// expiration message.
 			try {
 				expiration = Integer.parseInt(daysText.getText().trim());
			} catch(Exception e) {
				PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
				return -1;
			}
			
			// A typed 0 needs confirmation; if the dialog returns false, nothing is sent.
			if (expiration == 0) {
				if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("UserAccountDialog.zeroExpiration"))) {
					return -1;
				} 
			}
			
			// Accepted range is 0 to 2000 days inclusive, so 2001 and -5 are both rejected.
			if (expiration < 0 || expiration > 2000) {
	 			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
				return -1;
			}
	 	}
		
		// Validate the password and password verification
		if (!password.equals(verifyPassword)) {
 			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.passwordMismatch"));
 			return -1;
 		}

 		// Check for uniqueness of new login
		if(!isNewLoginUnique(login)) {
 			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.duplicateLogin"));
 			return -1;
 		} 

 		// Verify that their is a login and that is has less than the max login length characters.
		if( login.length() < 1 || login.length() > MAX_LOGIN_LENGTH) {
 			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidLogin"));
 			return -1;
 		}

 		// Verify that the password is between 4 and 20 characters 
		if( password.length() < 4 || password.length() > 20) {
 			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidPassword"));
 			return -1;
 		}

		// Encrypt the password
		byte[] hashedPassword = Md5Crypt.crypt(password);
		password = new String(hashedPassword);
	
		// Tell the blade that we want admin
		waitingOnRequestAdmin = true;
		waitingOnExpirationChange = true;
		waitingOnAddAccount = true;
		waitingOnReleaseAdmin = true;
		// The four calls go out back to back; each outcome comes back as its own chassis event in
		// ApplyResponseHandler.
		blade.requestAdmin();

		// Tell the blade to set the expiration date
		blade.applyUserAccountExpiration(expiration);

		// Send off the add account command
 		blade.applyAddUserAccount(login, admin, password);

		// Release admin
		blade.releaseAdmin();
		
		return 1;
	}

	/**
	 * Returns 1 after sending the requests, or -1 when nothing is selected, the account is
	 * protected, or the user does not confirm.
	 */
	protected int removeAccount() {
		if (accountList.getSelectedIndex() == -1){
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.mustSelectRemoveAccount"));
			return -1;
		}
		
		// Local attributes		
 		String login = selectedAccountContentLabel.getText().trim();

 		// Cannot remove the images or admin accounts
		if(login.equals("images") || login.equals("admin")) {
 			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.specialAccounts"));
 			return -1;
 		}
 		
 		// Verify that the user wants to remove the account
 		if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("UserAccountDialog.confirmRemove"))) {
			return -1;
		}
	
		// Tell the blade that we want admin
		waitingOnRequestAdmin = true;
		waitingOnRemoveAccount = true;
		waitingOnReleaseAdmin = true;
		blade.requestAdmin();

		// Send off the remove account command
		blade.applyRemoveUserAccount(login);

		// Release admin
		blade.releaseAdmin();

		return 1;
	}

	/**
	 * Returns 1 after sending the requests or -1 when no row is selected or the new password fails
	 * validation.
	 */
	protected int changePassword() {
		if (accountList.getSelectedIndex() == -1){
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.mustSelectRemoveAccount"));
			return -1;
		}
		
		// Local attributes
 		String login = accountLoginContentLabel.getText().trim();
 		char[] chars = oldPasswordText.getPassword();
 		String oldPassword = new String(chars);
 		chars = newPasswordText.getPassword();
 		String newPassword = new String(chars);
 		chars = verifyPasswordText.getPassword();
 		String verifyPassword = new String(chars);
 		
 		// Validate the password and password verification
		if (!newPassword.equals(verifyPassword)) {
 			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.passwordMismatch"));
 			return -1;
 		}

 		// Verify that the password is between 4 and 20 characters 
		if( newPassword.length() < 4 || newPassword.length() > 20) {
 			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidPassword"));
 			return -1;
 		}

		// Encrypt the old password
		byte[] loginPassword = Md5Crypt.crypt(oldPassword);
		oldPassword = new String(loginPassword);	

		// Encrypt the new password
		loginPassword = Md5Crypt.crypt(newPassword);
		newPassword = new String(loginPassword);	

		// Tell the blade that we want admin
		waitingOnRequestAdmin = true;
		waitingOnChangePassword = true;
		waitingOnReleaseAdmin = true;
		blade.requestAdmin();
		
		// Send off the change password command
		blade.applyChangePassword(login, oldPassword, newPassword);

		// Release admin
		blade.releaseAdmin();
		
		return 1;
	}

	/**
	 * Handles the closing event only: it unregisters from the blade and hides the dialog, keeping
	 * the instance for resetDialog.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			blade.removeChassisEventListener(this);
			setVisible(false);
		}
	}

 	/**
 	 * Wraps the translated error, e.g. a translation "timeout" gives "[Reason: timeout]", which
 	 * the handler appends on a new line to its failure messages.
 	 */
 	public String getFailedString(ErrorType e) {
		return new StringBuffer().append("[Reason: ").append(FabricTreeControl.translateErrorType
																	 (e)).append("]").toString();
 	}

 	/**
 	 * Case-sensitive exact match against every login the blade currently reports; true when none
 	 * is equal.
 	 */
 	protected boolean isNewLoginUnique(String login) {
		Vector vector = blade.getUserAccountList();
		boolean result = true;
		
		for(int i=0, size=vector.size(); i<size; i++) {
			UserAccount userAccount = (UserAccount)vector.elementAt(i);
			if(userAccount.getLogin().equals(login)){
				result = false;
				break;
			} 
		}
		
		return result;
	}

 	/**
 	 * Stops event delivery and hides the dialog; resetDialog registers the listener again before
 	 * the next use.
 	 */
 	class CancelButtonListener implements ActionListener {
		UserAccountDialogSanbox2 theDialog = null;

		public CancelButtonListener(UserAccountDialogSanbox2 theDialog) {
			super();
			this.theDialog = theDialog;
		}
		public void actionPerformed(ActionEvent e) {
			blade.removeChassisEventListener(theDialog);
			// Leaves the buttons usable if the dialog is shown again while a reply is still
			// outstanding.
			enableButtons();
			theDialog.setVisible(false);
		}
	}

 	/**
 	 * After a successful addAccount the flag is still true, because the reply can only be handled
 	 * later on the event thread, so the buttons stay disabled until the release-admin reply.
 	 */
 	class AddButtonListener implements ActionListener {
		UserAccountDialogSanbox2 theDialog = null;

		public AddButtonListener(UserAccountDialogSanbox2 theDialog) {
			super();
			this.theDialog = theDialog;
		}
		public void actionPerformed(ActionEvent e) {
			if( theDialog.addAccount() == 1) {
	 			if (waitingOnAddAccount){
	 				disableButtons();
	 			} else {
	 				enableButtons();
	 			}
			}
		}
	}

	/**
	 * Same pattern as AddButtonListener, keyed on waitingOnRemoveAccount.
	 */
	class RemoveButtonListener implements ActionListener {
		UserAccountDialogSanbox2 theDialog = null;

		public RemoveButtonListener(UserAccountDialogSanbox2 theDialog) {
			super();
			this.theDialog = theDialog;
		}
		public void actionPerformed(ActionEvent e) {
			if( theDialog.removeAccount() == 1) {
	 			if (waitingOnRemoveAccount){
	 				disableButtons();
	 			} else {
	 				enableButtons();
	 			}
			}
		}
	}

	/**
	 * Same pattern as AddButtonListener, keyed on waitingOnChangePassword.
	 */
	class ChangePasswordButtonListener implements ActionListener {
		UserAccountDialogSanbox2 theDialog = null;

		public ChangePasswordButtonListener(UserAccountDialogSanbox2 theDialog) {
			super();
			this.theDialog = theDialog;
		}
		public void actionPerformed(ActionEvent e) {
			if( theDialog.changePassword() == 1) {
	 			if (waitingOnChangePassword){
	 				disableButtons();
	 			} else {
	 				enableButtons();
	 			}
			}
		}
	}

	/**
	 * Blocks a second apply while earlier requests are still in flight; the release-admin reply
	 * calls enableButtons.
	 */
	public void disableButtons() {
		addButton.setEnabled(false);	
		removeButton.setEnabled(false);	
		changePasswordButton.setEnabled(false);	
	}

	public void enableButtons() {
		addButton.setEnabled(true);
		removeButton.setEnabled(true);	
		changePasswordButton.setEnabled(true);	
	}

	/**
	 * Runs only after a successful add reply, leaving the Remove and Change Password fields
	 * untouched.
	 */
	public void clearAddAccountPanel(){
		// Reset all user input data
	    newAccountAdminCheckBox.setSelected(false);
		expirationButton.setSelected(false);
		noExpirationButton.setSelected(true);
		daysText.setText("365");
		newAccountLoginText.setText("");
	    newAccountPasswordText.setText("");
	    newAccountVerifyPasswordText.setText("");
	}

	/**
	 * Runs on the Swing event thread, where it may touch components, and updates the dialog for
	 * one chassis event; event types without a case here are ignored.
	 */
	class ApplyResponseHandler implements Runnable {
		ChassisEvent evt = null;
		UserAccountDialogSanbox2 dialog = null;

		public ApplyResponseHandler(UserAccountDialogSanbox2 dialog, ChassisEvent evt) {
			this.dialog = dialog;
			this.evt = evt;
		}

		public void run() {
			switch (evt.getEventType()) {
				case 238: // request admin response
					// Failures are shown but do not stop the calls already sent after
					// requestAdmin.
					waitingOnRequestAdmin = false;

					if (!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("UserAccountDialog.adminReqFailed")+"\n"+getFailedString(evt.getErrorType()));
					}
					break;
					
				case 239: // release admin response
	 				// This reply is the one that re-enables the buttons, whether or not the
	 				// release succeeded.
	 				waitingOnReleaseAdmin = false;
		 			
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("UserAccountDialog.adminRelFailed")+"\n"+getFailedString(evt.getErrorType()));
					}

					enableButtons();
					break;
					
				case 366: // expiration change response
					waitingOnExpirationChange = false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("UserAccountDialog.expirationFailed")+"\n"+getFailedString(evt.getErrorType()));
					} 
					break;

				// A successful update rebuilds the list, keeping the previous selection when that
				// account still exists.
				case 367: // account list update response
					if (evt.isSuccessful()){
						initAccountList();
					}
					break;
					
				case 368: // add account response
					waitingOnAddAccount = false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("UserAccountDialog.addAccountFailed")+"\n"+getFailedString(evt.getErrorType()));
					} else {			    
						// The form is cleared only on success, so after a failure the user can
						// correct the entries and try again.
						clearAddAccountPanel();
						// Hands getEventList to WaitForUpdateDialog, whose list holds the account
						// list update type handled above.
						WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("PortPropertiesDialog.updating")).setVisible(true);
					}
					break;
					
				case 369: // remove account response
					waitingOnRemoveAccount = false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("UserAccountDialog.removeAccountFailed")+"\n"+getFailedString(evt.getErrorType()));
					} else {
						WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("PortPropertiesDialog.updating")).setVisible(true);
					}
					break;
					
				case 370: // change password response
					waitingOnChangePassword = false;
					if (!evt.isSuccessful()) {
						PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("UserAccountDialog.changePasswordFailed")+"\n"+getFailedString(evt.getErrorType()));
					} else {		
						WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("PortPropertiesDialog.updating")).setVisible(true);
					}
					break;
			}

		}
	}
	
	/**
	 * The blade may call this on any thread; invokeLater moves the work onto the Swing event
	 * thread in arrival order.
	 */
	public void receiveEvent(ChassisEvent evt) {
		SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
	}
}
