/*
 * Swing dialog that shows a Sanbox2 blade's user accounts in a list above four tabs: add an
 * account, remove one, change its password, and change its admin authority and expiration. Each
 * list row is built from blade.getUserAccountList(). Selecting a row copies its login into each
 * tab's label and loads the blade's current admin and expiration values into the change-account
 * controls. Each action button checks its tab's fields, sets waitingOn flags and issues blade
 * apply calls; the button listener then disables the buttons while the action's flag stays set.
 * The dialog registers as the blade's chassis event listener, and ApplyResponseHandler replays
 * each event on the Swing thread to clear flags, report failures and re-enable buttons. Add,
 * remove and change-account controls are enabled only when isSuperUser returns 1.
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
import com.rennemex.ui.QPasswordField;
import com.rennemex.util.Md5Crypt;
import com.rennemex.util.QHelpUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *   Dialog that provides GUI support for user account management.
 */
public class UserAccountDialogSanbox2 extends QDialog implements 
									ChassisEventListener
{

    /**
     * Width of the login column in each list row and the longest login addAccount accepts; rows
     * are sliced back to a login with substring(0, MAX_LOGIN_LENGTH) in resetDialog, while the
     * selection listener slices with a literal 15, so that literal must stay equal to this value.
     */
    public static final int MAX_LOGIN_LENGTH = 15;
    /**
     * Placeholder text for the three selected-login labels when no row is selected; the action
     * methods test the list's selected index, not this text, to decide whether an account is
     * selected.
     */
    public static final String NO_SELECTION = "no selection";

    /**
     * Switch whose accounts are shown and to which every apply call goes; resetDialog replaces it
     * and moves this dialog's chassis event registration to the new blade.
     */
    protected Sanbox2 blade                              = null;
    protected ChassisEventAdapter     eventAdapter       = null;
    protected JFrame                  frame              = null;

    protected JPanel                  listPanel          = null;
    protected JTabbedPane             tabPane            = null;
    protected JPanel                  buttonPanel        = null;
    protected JPanel                  addAccountPanel    = null;
    protected JPanel                  removeAccountPanel = null;
    protected JPanel                  changePasswordPanel = null;
    protected JPanel                  changeAccountPanel = null;

    /**
     * Replaced by a new JList on every initAccountList call, so code must read this field fresh
     * rather than hold on to a list; the instance created here is discarded by the constructor's
     * first initAccountList call.
     */
    protected JList                   accountList     = new JList();

    protected JScrollPane             accountListScrollPane = null;
    /**
     * Row index last read from the list, written by the selection listener, by initAccountList
     * when it restores a selection, and by resetDialog.
     */
    protected int                     selectedAccountListIndex = 0;
    /**
     * Kept in a field so initAccountList can detach it from the list it is about to replace before
     * building the next one.
     */
    protected AccountListSelectionListener accountListSelectionListener;

    /**
     * Login of the row the user last selected; only the selection listener writes it, and
     * initAccountList looks for an account with exactly this login so that the same account is
     * selected again after each rebuild.
     */
    protected String                  selectedAccountLogin = "";
    /**
     * Each flag is set just before its blade call and cleared by ApplyResponseHandler when the
     * matching completion event is handled; the button listeners read the add, remove, password
     * and change flags right after an action returns 1 to decide whether to disable the buttons.
     */
    protected boolean waitingOnAddAccount       = false;
    protected boolean waitingOnRemoveAccount    = false;
    protected boolean waitingOnChangePassword   = false;
    /**
     * Set by changeAccount only when the chosen expiration differs from the blade's value for the
     * selected account; cleared by event 398.
     */
    protected boolean waitingOnChangeExpiration = false;
    /**
     * Set by changeAccount only when the admin checkbox differs from the blade's value for the
     * selected account; cleared by event 399.
     */
    protected boolean waitingOnChangeAdminAuthority = false;

    /**
     * Distinct from waitingOnChangeExpiration: set by addAccount alongside its
     * applyUserAccountExpiration call and cleared by event 366.
     */
    protected boolean waitingOnExpirationChange = false;
    /**
     * Set together with requestAdmin and releaseAdmin sequences and cleared by events 238 and 239;
     * resetDialog clears both when it switches blades.
     */
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;

    String []                         months       = {"January", "February",
                                                      "March",     "April",
                                                      "May",       "June",
                                                      "July",      "August",
                                                      "September", "October",
                                                      "November",  "December"};

    /**
     * Its enabled state also decides whether processWindowEvent lets the window close, so
     * disableButtons blocks both cancelling and closing while an action's events are outstanding.
     */
    JButton              cancelButton              = new JButton(FabricTreeControl.getResource("UserAccountDialog.cancel"));

    // Add panel
    JButton              addButton       = new JButton(FabricTreeControl.getResource("UserAccountDialog.addAccount"));

    // Remove tab
    JButton              removeButton    = new JButton(FabricTreeControl.getResource("UserAccountDialog.removeAccount"));

    // Change account tab
    JButton              changeButton    = new JButton(FabricTreeControl.getResource("UserAccountDialog.changeAccount"));

    // Change password tab
    JButton              changePasswordButton = new JButton(FabricTreeControl.getResource("UserAccountDialog.changePassword"));

    // Add tab widgets

    JLabel               newAccountLoginLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.newAccountLogin"));
    /**
     * Admin authority for the new account, passed unchanged to applyAddUserAccount.
     */
    JCheckBox            newAccountAdminCheckBox  = new JCheckBox(FabricTreeControl.getResource("UserAccountDialog.adminAuthorityEnabled"));
    JLabel               newAccountPasswordLabel       = new JLabel(FabricTreeControl.getResource("UserAccountDialog.newPassword"));
    JLabel               newAccountVerifyPasswordLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.verifyPassword"));

    /**
     * The two radios share expireChoiceButtonGroup; while noExpirationButton is selected,
     * addAccount sends 0 days and never reads daysText.
     */
    JRadioButton         noExpirationButton = new JRadioButton(FabricTreeControl.getResource("UserAccountDialog.noExpireChoice"));
    JRadioButton         expirationButton   = new JRadioButton(FabricTreeControl.getResource("UserAccountDialog.expireChoice1"));
    JLabel               daysLabel          = new JLabel(FabricTreeControl.getResource("UserAccountDialog.expireChoice2"));
    /**
     * Days until the new account expires, read only when expirationButton is selected; resetDialog
     * and clearAddAccountPanel put 365 back into it.
     */
    JTextField           daysText           = new JTextField();
    ButtonGroup          expireChoiceButtonGroup      = new ButtonGroup();


    JTextField           newAccountLoginText  = new JTextField();
    QPasswordField         newAccountPasswordText  = new QPasswordField();
    QPasswordField         newAccountVerifyPasswordText = new QPasswordField();


    // Remove tab widgets
    JLabel               selectRemoveLabel    = new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectRemove"));
    JLabel               selectedAccountLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectedAccount"));

    /**
     * Shows the selected login on the remove tab; removeAccount takes the login to delete from
     * this label's trimmed text.
     */
    JLabel               selectedAccountContentLabel = new JLabel();

    // Change password tab widgets
    JLabel               selectChangePasswordLabel    = new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectChangePassword"));
    JLabel               accountLoginLabel    = new JLabel(FabricTreeControl.getResource("UserAccountDialog.accountLogin"));
    JLabel               oldPasswordLabel      = new JLabel(FabricTreeControl.getResource("UserAccountDialog.oldPassword"));
    JLabel               newPasswordLabel      = new JLabel(FabricTreeControl.getResource("UserAccountDialog.newPassword"));
    JLabel               verifyPasswordLabel   = new JLabel(FabricTreeControl.getResource("UserAccountDialog.verifyPassword"));

    /**
     * Shows the selected login on the change password tab; changePassword takes its target login
     * from this label.
     */
    JLabel               accountLoginContentLabel   = new JLabel();

    QPasswordField         oldPasswordText   = new QPasswordField();
    QPasswordField         newPasswordText   = new QPasswordField();
    QPasswordField         verifyPasswordText   = new QPasswordField();

    // Change account tab widgets
    JLabel               selectChangeAccountLabel    = new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectChangeAccount"));
    JLabel               accountLoginLabel2   = new JLabel(FabricTreeControl.getResource("UserAccountDialog.accountLogin"));
    /**
     * Shows the selected login on the change account tab; changeAccount takes its target login
     * from this label.
     */
    JLabel               accountLoginContentLabel2 = new JLabel();
    /**
     * Loaded from blade.getUserAccountAdminAuthority whenever a row is selected; changeAccount
     * compares it with that blade value again to decide whether an admin change is sent.
     */
    JCheckBox            changeAccountAdminCheckBox  = new JCheckBox(FabricTreeControl.getResource("UserAccountDialog.adminAuthorityEnabled"));

    JRadioButton         noExpirationButton2 = new JRadioButton(FabricTreeControl.getResource("UserAccountDialog.noExpireChoice"));
    JRadioButton         expirationButton2   = new JRadioButton(FabricTreeControl.getResource("UserAccountDialog.expireChoice1"));
    JLabel               daysLabel2          = new JLabel(FabricTreeControl.getResource("UserAccountDialog.expireChoice2"));
    /**
     * Filled from the blade's expiration days when a row with a nonzero expiration is selected;
     * left as it was when the selected account has an expiration of 0.
     */
    JTextField           daysText2           = new JTextField();
    ButtonGroup          expireChoiceButtonGroup2      = new ButtonGroup();

    int                               month, day, year;

   /**
    * Construct the main dialog.
    *
    * @param parentFrame The parent frame.
    */
    public UserAccountDialogSanbox2 (JFrame parentFrame, boolean modal, Sanbox2 blade) {

	// QDialog supplies the help button and setContextHelpFile used further down.
	super(parentFrame, modal);
	
	setTitle(FabricTreeControl.getResource("UserAccountDialog.title") +
		 " - " + VendorProperties.getFrameTitle());
	this.blade             = blade;
	this.frame = parentFrame;
	// Registers for chassis events before the list is built; the cancel button and window closing
	// remove this registration again.
	this.blade.addChassisEventListener(this);
	
	// Create account list with a selection listener
	initAccountList();
	listPanel = createListPanel();
	// initAccountList ran before createListPanel created the scroll pane, so its own
	// setViewportView step was skipped; the freshly built list is put into the pane here instead.
	accountListScrollPane.setViewportView(accountList);
	listPanel.setPreferredSize(new Dimension(572,100));
	
	// Create the tab for various user information panels
	tabPane = new JTabbedPane();
	addAccountPanel = createAddAccountPanel();
	removeAccountPanel  = createRemoveAccountPanel();
	changePasswordPanel  = createChangePasswordPanel();
	changeAccountPanel = createChangeAccountPanel();

	// Create panel for action buttons
	buttonPanel    = createButtonPanel();

	// Set up the context help file
	this.setContextHelpFile(QHelpUtilities.getResource("QDialog.userAccountDialogSanbox2Help"));

	// Assemble tabs
	tabPane.add(FabricTreeControl.getResource("UserAccountDialog.addAccount"),     addAccountPanel);
	tabPane.add(FabricTreeControl.getResource("UserAccountDialog.removeAccount"),  removeAccountPanel);
	tabPane.add(FabricTreeControl.getResource("UserAccountDialog.changePassword"), changePasswordPanel);
	tabPane.add(FabricTreeControl.getResource("UserAccountDialog.changeAccount"), changeAccountPanel);
	tabPane.setPreferredSize(new Dimension(425, 325));

	// Assemble the account list above tabs
	Container contentPane = this.getContentPane();

	// One column of three cells: the list at row 0, the tabs spanning rows 3 to 5 and the
	// cancel/help panel at row 6; GridBagLayout gives rows holding no component no height, so the
	// gaps in gridy add no space.
	contentPane.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();

	c.gridx      	= 0;
	c.gridy      	= 0;
	c.gridwidth  	= 1;
	c.gridheight 	= 1;
	c.weightx    	= 2.0;  
	c.weighty    	= 2.0;
	c.anchor     	= GridBagConstraints.WEST;
	c.fill       	= GridBagConstraints.BOTH;    
	c.insets     	= new Insets(2,2,2,2);

	contentPane.setLayout(new GridBagLayout());
	contentPane.add(listPanel, c);

	c.gridy 	= 3;
	c.gridwidth 	= 1;
	c.gridheight	= 3;	
	contentPane.add(tabPane, c);
	tabPane.setTabPlacement(JTabbedPane.BOTTOM);

	c.gridy 	= 6;
	c.gridheight = 1;

	// The extra JPanel uses its default centred FlowLayout, so the button grid keeps its preferred
	// size instead of being stretched by the BOTH fill of the constraints.
	JPanel CancelPanel = new JPanel();
	CancelPanel.add(buttonPanel);
	contentPane.add(CancelPanel,c);

	// pack must come before the centring step below, because getWidth and getHeight only reflect
	// the laid-out size after it.
	pack();
	validate();

	// Add panel enabled only if super user.  
	if (blade.isSuperUser() != 1) {
	    
	    // Without a return of 1 from isSuperUser only the change password tab stays usable;
	    // enablePanel recurses into nested panels, so the expiration groups and the add, remove
	    // and change buttons are disabled as well.
	    enablePanel(addAccountPanel,    false);
	    enablePanel(removeAccountPanel, false);
	    enablePanel(changeAccountPanel, false);      
	    PopupDialog.showDialog(this, 3, 
				   FabricTreeControl.getResource("UserAccountDialog.superUserWarning"));
	}
	else {
	    enablePanel(addAccountPanel,    true);
	    enablePanel(removeAccountPanel, true);
	    enablePanel(changeAccountPanel, true);      
	}

	// Centres the dialog on the screen; for example a 1280 by 1024 screen and a 600 by 460 dialog
	// give the location (340, 282).
	Dimension d = Toolkit.getDefaultToolkit ().getScreenSize ();

	this.setLocation ((d.width - getWidth ()) / 2, (d.height - getHeight ()) / 2);
    }
  
   /**
    * Switches the dialog to show the given blade's account information.
    */
    public void resetDialog(Sanbox2 bladeArg) {

	// Detaches from the current blade before the field is replaced, so events from the old switch
	// stop reaching this dialog's handler.
	blade.removeChassisEventListener(this);

	// Clears any disabled state left by an action; this enableButtons call still asks the old
	// blade about super-user status, and the check at the end of this method then applies the new
	// blade's answer to the panels and their buttons.
	enableButtons();
	waitingOnRequestAdmin = false;
	waitingOnReleaseAdmin = false;

	blade                              = bladeArg;
	blade.addChassisEventListener(this);

	// Add Account reset
	newAccountLoginText.setText("");
	newAccountPasswordText.setText("");
	newAccountVerifyPasswordText.setText("");
	newAccountAdminCheckBox.setSelected(false);

	// Restores the defaults that createAddAccountPanel and clearAddAccountPanel also set: no
	// expiration selected and 365 days prefilled.
	expirationButton.setSelected(false);
	noExpirationButton.setSelected(true);
	daysText.setText("365");

	// Change password reset
	oldPasswordText.setText("");
	newPasswordText.setText("");
	verifyPasswordText.setText("");

	// Change account reset
	changeAccountAdminCheckBox.setSelected(false);

	expirationButton2.setSelected(false);
	noExpirationButton2.setSelected(true);
	daysText2.setText("365");      

	// List of accounts reset

	initAccountList();

	// account selection related resets
	if (accountList.getSelectedIndex() == -1) {
	    // No account in the new blade matches the stored login, so all three tabs show the
	    // placeholder; initAccountList already reset two of the labels, and this also resets the
	    // change-account label.
	    accountLoginContentLabel.setText(NO_SELECTION);
	    selectedAccountContentLabel.setText(NO_SELECTION);
	    accountLoginContentLabel2.setText(NO_SELECTION);      
	} else {
	    // Re-reads the selected row and refreshes the three labels and the change-account controls
	    // from the new blade; a row starting with "bob" and 12 spaces gives "bob" after substring
	    // and trim.
	    selectedAccountListIndex = accountList.getSelectedIndex();
	    String login =
		((String)accountList.getModel().getElementAt(selectedAccountListIndex)).substring(0,MAX_LOGIN_LENGTH).trim();
	    selectedAccountContentLabel.setText(login);
	    accountLoginContentLabel.setText(login);
	    accountLoginContentLabel2.setText(login);      
	    boolean b_selected = blade.getUserAccountAdminAuthority(login);
	    changeAccountAdminCheckBox.setSelected(b_selected);
	    int days = blade.getUserAccountExpiration(login);
	    // An expiration of 0 selects the no-expiration radio; any other value is also written into
	    // daysText2, for example 90 gives "90" with expirationButton2 selected.
	    if (days == 0) {
		expirationButton2.setSelected(false);
		noExpirationButton2.setSelected(true);
	    } else {
		daysText2.setText(Integer.toString(days));
		expirationButton2.setSelected(true);
		noExpirationButton2.setSelected(false);
	    }
	}



	// Reapplies the super-user gating for the new blade, and enables the panels again when it
	// returns 1 because an earlier blade may have left them disabled.
	if (blade.isSuperUser() != 1) {
	    
	    enablePanel(addAccountPanel,    false);
	    enablePanel(removeAccountPanel, false);
	    enablePanel(changeAccountPanel, false);      
	    PopupDialog.showDialog(this, 3, 
				   FabricTreeControl.getResource("UserAccountDialog.superUserWarning"));
	}
	else {
	    enablePanel(addAccountPanel,    true);
	    enablePanel(removeAccountPanel, true);
	    enablePanel(changeAccountPanel, true);      
	}
    }

   /**
    * Clears the change password fields.
    */
    public void clearPasswordFields () {
	// Also run by the change password completion handler, whether the change succeeded or failed.
	oldPasswordText.setText("");
	newPasswordText.setText("");
	verifyPasswordText.setText("");
    }

   /**
    * Convenience method to enable or disable all components in a panel, recursively.
    */
    protected void enablePanel(JPanel p, boolean b) {

	// Only JPanel children are descended into; for the add tab this reaches both the nested
	// expiration panel and the panel holding addButton, so the button follows the tab's state.
	int l = p.getComponentCount();
	for (int i=0; i<l; i++) {
	    Component c = p.getComponent(i);
	    c.setEnabled(b);
	    if (c instanceof JPanel) {
		enablePanel((JPanel)c, b);
	    }
	}
    }

  /**
   * Creates the cancel and help buttons that appear at the bottom of the dialog.
   */
    public JPanel createButtonPanel() {
	JPanel buttonPanel = new JPanel();

	// A grid of one row and four columns with 8-pixel gaps, holding only the cancel button and the
	// help button that QDialog provides.
	buttonPanel.setLayout(new GridLayout(1,4, 8, 0));
	cancelButton.addActionListener(new CancelButtonListener(this));
	cancelButton.setMnemonic('C');
	buttonPanel.add(cancelButton);
	buttonPanel.add(helpContextButton);
	return buttonPanel;
    }

    /**
     * Builds the gray etched panel with a white heading above a scroll pane; the pane is created
     * here and stored in accountListScrollPane, while the list itself is put into it by the
     * constructor or by initAccountList.
     */
    public JPanel createListPanel() {

	JPanel panel    = new JPanel();
	panel.setLayout(new GridBagLayout());

	accountListScrollPane = new JScrollPane();
	accountListScrollPane.setPreferredSize(new Dimension(425, 100));

	JLabel panelLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.listLabel"));
	this.getFont();
	// Same monospaced bold 12-point font that initAccountList gives the list, so heading and rows
	// share one fixed-width font.
	Font newFont = new Font("Monospaced", Font.BOLD, 12);
	panelLabel.setFont(newFont);
	panelLabel.setForeground(Color.white);
	panel.setBackground(Color.gray);

	GridBagConstraints c = new GridBagConstraints();

	c.gridx      	= 0;
	c.gridy      	= 0;
	c.gridwidth  	= 1;
	c.gridheight 	= 1;
	c.weightx    	= 0.0;  
	c.weighty    	= 0.0;
	c.anchor     	= GridBagConstraints.WEST;
	c.fill       	= GridBagConstraints.NONE;    
	c.insets     	= new Insets(0,0,0,0);	
	panel.add(panelLabel, c);

	c.gridx      	= 0;
	c.gridy      	= 1;
	c.gridheight 	= 4;
	c.weightx    	= 2.0;  
	c.weighty   	= 1.0;
	c.anchor     	= GridBagConstraints.WEST;
	c.fill       	= GridBagConstraints.BOTH;    
	c.insets     	= new Insets(2,2,2,2);	
	panel.add(accountListScrollPane, c);

	panel.setBorder(BorderFactory.createEtchedBorder());
	return panel;
    }

    /**
     * Lays out the add tab as rows of label and field: login, the admin checkbox across both
     * columns, password, verify password, then the expiration group and the add button; only
     * addAccount reads these fields.
     */
    public JPanel createAddAccountPanel () {

	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();

	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 1;
	c.gridheight = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets (5, 40, 5, 2);
	panel.add (newAccountLoginLabel, c);

	c.gridx = 1;
	c.gridy = 0;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	c.insets = new Insets (5, 10, 5, 60);
	panel.add (newAccountLoginText, c);

	c.gridx = 0;
	c.gridy = 1;        
	c.gridwidth = 2;
	c.insets = new Insets(5, 40, 5, 60);
	panel.add(newAccountAdminCheckBox, c);
  
	c.gridx = 0;
	c.gridy = 2;
	c.gridwidth = 1;	    
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets (5, 40, 5, 2);
	panel.add (newAccountPasswordLabel, c);

	c.gridx = 1;
	c.gridy = 2;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	c.insets = new Insets (5, 10, 5, 60);
	panel.add (newAccountPasswordText, c);

	c.gridx = 0;
	c.gridy = 3;
	c.gridwidth = 1;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets (5, 40, 5, 2);
	panel.add (newAccountVerifyPasswordLabel, c);

	c.gridx = 1;
	c.gridy = 3;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	c.insets = new Insets (5, 10, 5, 60);
	panel.add (newAccountVerifyPasswordText, c);

	// One ButtonGroup makes the two radios exclusive, so selecting one deselects the other; no
	// expiration starts selected.
	expireChoiceButtonGroup.add(noExpirationButton);
	expireChoiceButtonGroup.add(expirationButton);
	noExpirationButton.setSelected(true);

	JPanel  l_panel = new JPanel ();
	l_panel.setLayout(new GridBagLayout ());

	// The constraints object is reused for the nested expiration panel, so every constraint is set
	// again here rather than carried over from the rows above.
	c.gridx      	= 0;
	c.gridy      	= 0;
	c.gridwidth  	= 3;
	c.gridheight 	= 1;
	c.weightx    	= 2.0;  
	c.weighty   	= 1.0;
	c.anchor     	= GridBagConstraints.WEST;
	c.fill       	= GridBagConstraints.HORIZONTAL;
	c.insets     	= new Insets(2,2,2,2);
	l_panel.add(noExpirationButton, c);	

	c.gridy      	= 1;
	c.gridwidth  	= 1;
	c.weightx    	= 0.0;
	l_panel.add(expirationButton, c);

	c.gridx = 1;
	c.weightx    	= 1.0;
	daysText.setColumns (3);
	daysText.setMinimumSize (new Dimension (75, 20));
	daysText.setText("365");
	l_panel.add(daysText, c);

	c.gridx = 2;
	c.insets = new Insets (2,2,2,10);    
	c.weightx = 1.0;
	l_panel.add (daysLabel, c);
      
	l_panel.setBorder(BorderFactory.
			  createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.expireDateLabel")));

	// The nested expiration panel spans rows 4 and 5 of the outer grid; the add button row is
	// placed at row 6 below it.
	c.gridx      	= 0;
	c.gridy      	= 4;
	c.gridwidth  	= 2;
	c.gridheight 	= 2;
	c.insets = new Insets (5, 36, 5, 36);
	panel.add(l_panel, c);

	// The listener calls addAccount and, when it returns 1, disables the buttons while
	// waitingOnAddAccount is set.
	addButton.addActionListener(new AddButtonListener(this));
	addButton.setMnemonic('A');

	JPanel  addButtonPanel = new JPanel ();
	addButtonPanel.setLayout(new GridBagLayout ());
	GridBagConstraints ic = new GridBagConstraints ();

	ic.gridx = 0;
	ic.gridy = 0;
	ic.gridwidth = 1;
	ic.gridheight = 1;   
	ic.weightx = 2.0;
	ic.weighty = 1.0;
	ic.anchor = GridBagConstraints.WEST;
	ic.fill = GridBagConstraints.HORIZONTAL;
	ic.insets = new Insets (2, 2, 2, 2);
	addButtonPanel.add(addButton, ic);

	ic.gridx = 0;
	ic.gridy = 6;
	ic.gridwidth = 2;
	ic.gridheight = 1;
	ic.anchor = GridBagConstraints.WEST;
	ic.fill = GridBagConstraints.HORIZONTAL;
	ic.weightx = 0.0;
	ic.weighty = 0.0;
	ic.insets = new Insets (5, 140, 5, 140);
	panel.add (addButtonPanel, ic);

	panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.addAccount")));

	return panel;
    }

    /**
     * Remove tab: an instruction label, the selected login in a bevelled label and the remove
     * button; the login shown in that label is the one removeAccount deletes.
     */
    public JPanel createRemoveAccountPanel () {

	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();

	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 2;
	c.gridheight = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets (10, 80, 15, 80);
	panel.add (selectRemoveLabel, c);

	c.gridy = 1;
	c.gridwidth = 1;
	c.insets = new Insets (10, 10, 20, 5);
	panel.add (selectedAccountLabel, c);	

	c.gridx = 1;
	c.insets = new Insets (10, 5, 20, 10);
	selectedAccountContentLabel.setText(NO_SELECTION);
	panel.add (selectedAccountContentLabel, c);
	selectedAccountContentLabel.setBorder(BorderFactory.
					      createLoweredBevelBorder());

	removeButton.addActionListener(new RemoveButtonListener(this));
	removeButton.setMnemonic('R');

	JPanel  removeButtonPanel = new JPanel ();
	removeButtonPanel.setLayout(new GridBagLayout ());
	GridBagConstraints ic = new GridBagConstraints ();

	ic.gridx = 0;
	ic.gridy = 0;
	ic.gridwidth = 1;
	ic.gridheight = 1;
	ic.weightx = 2.0;
	ic.weighty = 1.0;
	ic.anchor = GridBagConstraints.WEST;
	ic.fill = GridBagConstraints.HORIZONTAL;
	ic.insets = new Insets (2, 2, 2, 2);
	removeButtonPanel.add(removeButton, ic);
      
	ic.gridx = 0;
	ic.gridy = 2;
	ic.gridwidth = 2;
	ic.gridheight = 1;
	ic.anchor = GridBagConstraints.WEST;
	ic.fill = GridBagConstraints.HORIZONTAL;
	ic.weightx = 0.0;
	ic.weighty = 0.0;
	ic.insets = new Insets (5, 125, 95, 125);
	panel.add (removeButtonPanel, ic);

	panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.removeAccount")));
	return panel;
    }

    /**
     * Change password tab: the selected login followed by old, new and verify password fields,
     * with the change button in row 5.
     */
    public JPanel createChangePasswordPanel () {

	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();

	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 4;
	c.gridheight = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets (5, 80, 20, 70);
	panel.add (selectChangePasswordLabel, c);

	c.gridx = 0;
	c.gridy = 1;
	c.gridwidth = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;    
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets (5, 70, 5, 5);
	panel.add (accountLoginLabel, c);

	c.gridx = 1;
	c.gridwidth = 1;
	c.insets = new Insets (5, 2, 5, 70);
	c.weightx = 1.0;
	c.weighty = 0.0;
	accountLoginContentLabel.setBorder(BorderFactory.
					   createLoweredBevelBorder());
	accountLoginContentLabel.setText(NO_SELECTION);
	panel.add (accountLoginContentLabel, c);

	c.gridx = 0;
	c.gridy = 2;
	c.gridwidth = 1;	    
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets (5, 70, 5, 2);
	panel.add (oldPasswordLabel, c);

	c.gridx = 1;
	c.gridy = 2;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.gridwidth = 1;      
	c.insets = new Insets (5, 2, 5, 70);
	panel.add (oldPasswordText, c);

	c.gridx = 0;
	c.gridy = 3;
	c.gridwidth = 1;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets (5, 70, 5, 2);
	panel.add (newPasswordLabel, c);

	c.gridx = 1;
	c.gridy = 3;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.gridwidth = 1;
	c.insets = new Insets (5, 2, 5, 70);
	panel.add (newPasswordText, c);

	c.gridx = 0;
	c.gridy = 4;
	c.gridwidth = 1;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets (5, 70, 5, 2);
	panel.add (verifyPasswordLabel, c);

	c.gridx = 1;
	c.gridy = 4;
	c.weightx = 1.0;
	c.weighty = 0.0;
	c.gridwidth = 3;
	c.insets = new Insets (5, 2, 5, 70);
	panel.add (verifyPasswordText, c);

	changePasswordButton.addActionListener(new ChangePasswordButtonListener(this));
	changePasswordButton.setMnemonic('P');

	JPanel  changePasswordButtonPanel = new JPanel ();
	changePasswordButtonPanel.setLayout(new GridBagLayout ());
	GridBagConstraints ic = new GridBagConstraints ();

	ic.gridx = 0;
	ic.gridy = 0;
	ic.gridwidth = 1;
	ic.gridheight = 1;   
	ic.weightx = 2.0;
	ic.weighty = 1.0;
	ic.anchor = GridBagConstraints.WEST;
	ic.fill = GridBagConstraints.HORIZONTAL;
	ic.insets = new Insets (2, 2, 2, 2);
	changePasswordButtonPanel.add(changePasswordButton, ic);
      
	ic.gridx = 0;
	ic.gridy = 5;
	ic.gridwidth = 2;
	ic.gridheight = 1;
	ic.anchor = GridBagConstraints.WEST;
	ic.fill = GridBagConstraints.HORIZONTAL;
	ic.weightx = 0.0;
	ic.weighty = 0.0;
	ic.insets = new Insets (20, 140, 20, 140);
	panel.add (changePasswordButtonPanel, ic);

	panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.changePassword")));

	return panel;
    }

    /**
     * Change account tab: selected login, admin checkbox and an expiration group built like the
     * add tab's but with its own ButtonGroup, radios and text field, so choices on the two tabs
     * stay independent.
     */
    public JPanel createChangeAccountPanel () {

	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();

	c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 4;
	c.gridheight = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets (5, 90, 20, 80);
	panel.add (selectChangeAccountLabel, c);	 

	c.gridx = 0;
	c.gridy = 1;
	c.gridwidth = 1;
	c.anchor = GridBagConstraints.WEST;
	c.fill = GridBagConstraints.HORIZONTAL;    
	c.weightx = 0.0;
	c.weighty = 0.0;    
	c.insets = new Insets (5, 40, 5, 10);
	panel.add (accountLoginLabel2, c);	

	c.gridx = 1;
	c.gridwidth = 1;
	c.insets = new Insets (5, 2, 5, 60);
	accountLoginContentLabel2.setBorder(BorderFactory.createLoweredBevelBorder());
	accountLoginContentLabel2.setText(NO_SELECTION);
	panel.add (accountLoginContentLabel2, c);

	c.gridx = 0;
	c.gridy = 2;        
	c.gridwidth = 2;
	c.insets = new Insets(5, 40, 5, 60);
	panel.add(changeAccountAdminCheckBox, c);    

	expireChoiceButtonGroup2.add(noExpirationButton2);
	expireChoiceButtonGroup2.add(expirationButton2);
	noExpirationButton2.setSelected(true);

	JPanel  l_panel = new JPanel ();
	l_panel.setLayout(new GridBagLayout ());

	c.gridx      	= 0;
	c.gridy      	= 0;
	c.gridwidth  	= 3;
	c.gridheight 	= 1;
	c.weightx    	= 2.0;  
	c.weighty   	= 1.0;
	c.anchor     	= GridBagConstraints.WEST;
	c.fill       	= GridBagConstraints.HORIZONTAL;
	c.insets     	= new Insets(2,2,2,2);
	l_panel.add(noExpirationButton2, c);	

	c.gridy      	= 1;
	c.gridwidth  	= 1;
	c.weightx    	= 0.0;
	l_panel.add(expirationButton2, c);

	c.gridx = 1;
	c.weightx    	= 1.0;
	daysText2.setColumns (3);
	daysText2.setText("365");
	daysText2.setMinimumSize (new Dimension (75, 20));
	l_panel.add(daysText2, c);

	c.gridx = 2;      
 	c.insets = new Insets (2,2,2,10);    
	c.weightx = 1.0;
	l_panel.add (daysLabel2, c);
      
	l_panel.setBorder(BorderFactory.
			  createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.expireDateLabel")));

	c.gridx      	= 0;
	c.gridy      	= 3;
	c.gridwidth  	= 2;
	c.gridheight 	= 2;
	c.insets = new Insets (5, 40, 5, 40);
	panel.add(l_panel, c);	

	changeButton.addActionListener(new ChangeAccountButtonListener(this));
	changeButton.setMnemonic('C');

	JPanel  changeButtonPanel = new JPanel ();
	changeButtonPanel.setLayout(new GridBagLayout ());
	GridBagConstraints ic = new GridBagConstraints ();

	ic.gridx = 0;
	ic.gridy = 0;
	ic.gridwidth = 1;
	ic.gridheight = 1;   
	ic.weightx = 2.0;
	ic.weighty = 1.0;
	ic.anchor = GridBagConstraints.WEST;
	ic.fill = GridBagConstraints.HORIZONTAL;
	ic.insets = new Insets (2, 2, 2, 2);
	changeButtonPanel.add(changeButton, ic);

	ic.gridx = 0;
	ic.gridy = 5;
	ic.gridwidth = 2;
	ic.gridheight = 1;
	ic.anchor  = GridBagConstraints.WEST;
	ic.fill    =  GridBagConstraints.HORIZONTAL;
	ic.weightx = 0.0;
	ic.weighty = 0.0;
	ic.insets = new Insets (5, 140, 5, 140);
	panel.add (changeButtonPanel, ic);

	panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.changeAccount")));

	return panel;
    }  

    /**
     * Event codes handed to WaitForUpdateDialog after each successful add, remove, password,
     * expiration or admin change; it holds only 367, the code that ApplyResponseHandler answers by
     * rebuilding the account list.
     */
    protected Vector getEventList() {
	Vector events = new Vector();
	// account list update complete
	events.add(new Integer(367));
	return(events);
    }


   /**
    * Rebuilds the account list from the blade's accounts, keeping the
    * previously selected login selected if it is still present.
    */
    protected void initAccountList() {

	// Detach the listener from the old list before it is replaced.
	if ((accountList != null) && (accountListSelectionListener != null)) {
	    accountList.removeListSelectionListener(accountListSelectionListener);
	}

	// A null list from the blade leaves the list with no rows.
	Vector accountsVector = blade.getUserAccountList();
	// Stays -1 unless an account's login equals selectedAccountLogin; one row is added per account
	// in the blade's order, so the account position i is also the row position.
	int index      = -1;

	Vector accountsList_tmp = new Vector();

	UserAccount user;

	if (accountsVector != null) {
	    int l = accountsVector.size();
	    for (int i=0; i<l; i++) {
		user = (UserAccount)accountsVector.elementAt(i);
		// Each row is the login padded to 15 characters, three spaces, the padded admin text,
		// three spaces, then the expiration text; an admin account bob expiring in 90 days gives
		// "bob", 12 spaces, three spaces, "true" padded, three spaces, "90 days".
		String login = formatLogin(user.getLogin());

		// Compares the unpadded login from the blade with the stored selection, not the padded
		// column text.
		if (selectedAccountLogin.equals(user.getLogin())) {
		    index = i;
		}
		boolean admin = user.getAdminAuthority();
		String admin_str = formatAdminAuthority(admin);	

		int days = user.getExpiration();
		String days_str = formatExpirationDate(days);

		accountsList_tmp.add(login + "   " +
				     admin_str + "   " +
				     days_str);
	    }
	}

	// Monospaced font keeps the columns aligned
	getFont();
	// A new JList replaces the old one; the listener is attached before setListData and
	// setSelectedIndex, so restoring the selection below fires valueChanged and refreshes the
	// labels and change-account controls.
	accountList = new JList();
	accountList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	Font newFont = new Font("Monospaced", Font.BOLD, 12);
	accountList.setFont(newFont);

	accountListSelectionListener =
	    new AccountListSelectionListener(this);
	accountList.addListSelectionListener
	    (accountListSelectionListener);
	    
	// setListData installs a new list model, which is why the selection listener fetches the model
	// again on every change.
	accountList.setListData(accountsList_tmp);

	// On a match the earlier selection is restored; otherwise only the remove and change-password
	// labels are reset here, and resetDialog resets the change-account label too.
	if (index > -1) {
	    selectedAccountListIndex = index;
	    accountList.setSelectedIndex(index);
	}
	else {
	    selectedAccountContentLabel.setText(NO_SELECTION);      
	    accountLoginContentLabel.setText(NO_SELECTION);
	}
	// The scroll pane is still null during the constructor's first call, which attaches the list
	// itself; every later call swaps the new list into the visible pane.
	if (accountListScrollPane != null) {
	    accountListScrollPane.setViewportView(accountList);
	}
    }

   /**
    * Pads or truncates the login to MAX_LOGIN_LENGTH characters.
    */
    protected String formatLogin(String login) {
	// Appends 15 spaces and keeps the first 15 characters, so the result is always exactly 15
	// wide: "bob" becomes "bob" followed by 12 spaces, and a 20-character login keeps only its
	// first 15 characters.
	StringBuffer buf = new StringBuffer(login);

	for (int k=0; k < MAX_LOGIN_LENGTH; k++) {
	    buf.append(" ");
	}
	return buf.substring(0,MAX_LOGIN_LENGTH);
    }

    /**
     * Returns fixed-width text so the expiration column starts at the same position in every row.
     */
    protected String formatAdminAuthority(boolean admin) {
	String admin_str;
	if (admin) {
	    admin_str = "true           ";
	}
	else {	
	    admin_str = "false          ";
	}	
	return admin_str;
    }

    /**
     * 0 is the value the rest of the dialog treats as no expiration, matching the days == 0 checks
     * in the selection listener and resetDialog; 0 gives "never expires" and 90 gives "90 days".
     */
    protected String formatExpirationDate(int days) {
	String days_str;

	if (days == 0) {
	    days_str = "never expires";
	}
	else {
	
	    days_str = Integer.toString(days) + " days";
	}

	return days_str;
    }

    /**
     * Validates the add tab and, when everything passes, issues the add sequence and returns 1;
     * any rejected input shows a popup and returns -1 without touching the blade. The checks run
     * in the order expiration, password match, login uniqueness, login length, password length, so
     * only the first failing rule is reported.
     */
    protected int addAccount() {
	// The login is trimmed once here, and this trimmed form is what is checked for uniqueness and
	// length and then sent.
	String login = newAccountLoginText.getText().trim();
	boolean admin = newAccountAdminCheckBox.isSelected();

	char[] passarr = newAccountPasswordText.getPassword();
	String password = new String(passarr);

	passarr        = newAccountVerifyPasswordText.getPassword();
	String verify_password  = new String(passarr);
	// Stays 0 when the no-expiration radio is selected, and then none of the expiration checks
	// below run.
	int expiration          = 0;
	if (expirationButton.isSelected()) {	
	    try {
		// Text such as "abc" or an empty field throws NumberFormatException, which is caught and
		// reported as an invalid expiration.
		expiration 	= Integer.parseInt(daysText.getText().trim());
	    } catch (Exception e) {
		PopupDialog.showDialog(this,
				       3,
				       FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
		return -1;
	    }
	    
	    // 0 is accepted only after confirmation
	    if (expiration == 0) {
		if (!PopupDialog.showDialog(this,
					    1,
					    FabricTreeControl.getResource("UserAccountDialog.zeroExpiration"))) {
		    return -1;
		}
	    }
	    // Accepted range is 0 to 2000 days inclusive: -5 and 2001 are rejected, 2000 passes, and 0
	    // passes only after the confirmation above.
	    if ((expiration < 0)||(expiration > 2000)) {
		PopupDialog.showDialog(this,
				       3,
				       FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
		return -1;
	    }
	}

	if (!password.equals(verify_password)) {
	    PopupDialog.showDialog(this,
				   3,
				   FabricTreeControl.getResource("UserAccountDialog.passwordMismatch"));
	    return -1;
	}

	// Exact, case-sensitive match against every login the blade lists at this moment.
	if (!isNewLoginUnique(login)) {
	    PopupDialog.showDialog(this,
				   3,
				   FabricTreeControl.getResource("UserAccountDialog.duplicateLogin"));
	    return -1;
	}

	// A login must be 1 to 15 characters after trimming; an entry of only spaces trims to nothing
	// and fails here.
	if ((login.length() < 1)||(login.length() > MAX_LOGIN_LENGTH)) {
	    PopupDialog.showDialog(this,
				   3,
				   FabricTreeControl.getResource("UserAccountDialog.invalidLogin"));
	    return -1;
	}	

	// Password length must be 4 to 20 characters inclusive: "abc" fails and "abcd" passes; spaces
	// count, since the password is not trimmed.
	if ((password.length() < 4)||(password.length() > 20)) {
	    PopupDialog.showDialog(this,
				   3,
				   FabricTreeControl.getResource("UserAccountDialog.invalidPassword"));
	    return -1;
	}

	// Only the Md5Crypt output, turned into a String with the platform default charset, is sent to
	// the blade.
	byte[] password_bytes = Md5Crypt.crypt(password);
	String cryptedPassword = new String(password_bytes);

	// If all checks succeeded, use add account method.

	waitingOnRequestAdmin = true;
	// All four flags are set before any blade call, so they are already true when
	// AddButtonListener checks waitingOnAddAccount and when the queued completion events clear
	// them.
	waitingOnExpirationChange = true;
	waitingOnAddAccount = true;
	waitingOnReleaseAdmin = true;
	// Calls go in the order request admin, account expiration, add account, release admin;
	// ApplyResponseHandler handles their completions as events 238, 366, 368 and 239.
	blade.requestAdmin();
	blade.applyUserAccountExpiration(expiration);
	blade.applyAddUserAccount(login, admin, cryptedPassword, expiration);
	blade.releaseAdmin();
	return 1;
    }

    /**
     * Removes the selected account after confirmation; returns -1 when nothing is selected, when
     * the login is protected or when the user declines, and 1 once the request admin, remove and
     * release admin calls are issued.
     */
    protected int removeAccount() {
	if (accountList.getSelectedIndex() == -1) {
	    PopupDialog.showDialog(this,
				   3,
				   FabricTreeControl.getResource("UserAccountDialog.mustSelectRemoveAccount"));
	    return -1;
	}
	// The login comes from the remove tab's label, which the selection listener fills with the
	// trimmed first 15 characters of the selected row.
	String login = selectedAccountContentLabel.getText().trim();
	// can not remove images, admin or the OEM account
	// the OEM account may be null if the chassis doesn't have one
	String chassisOem = blade.getOemAccount();
	chassisOem = 	(chassisOem == null) ? "" : chassisOem;
	if (login.equals("images") ||
	    login.equals("admin") ||
	    login.equals(chassisOem)) {
	    PopupDialog.showDialog(this,
				   3,
				   FabricTreeControl.getResource("UserAccountDialog.specialAccounts"));
	    return -1;
	}
	else {
	    // The confirmation popup's boolean result decides whether the removal goes ahead; a
	    // decline returns -1 with no flags set.
	    boolean ok = PopupDialog.showDialog(this,
						1,
						FabricTreeControl.getResource("UserAccountDialog.confirmRemove"));
	    if (ok) {

		waitingOnRequestAdmin = true;
		waitingOnRemoveAccount = true;
		waitingOnReleaseAdmin = true;

		blade.requestAdmin();
		blade.applyRemoveUserAccount(login);
		blade.releaseAdmin();
		return 1;
	    }
	    else {
		return -1;
	    }
	}
    }

    /**
     * Validates the change password tab and sends a single applyChangePassword call carrying the
     * hashed old and new passwords; returns -1 when nothing is selected, on a mismatch or on a bad
     * length, otherwise 1.
     */
    protected int changePassword() {
	if (accountList.getSelectedIndex() == -1) {
	    PopupDialog.showDialog(this,
				   3,
				   FabricTreeControl.getResource("UserAccountDialog.mustSelectPasswordChangeAccount"));	    
	    return -1;
	}
	String login         = accountLoginContentLabel.getText().trim();

	char[] passarr = oldPasswordText.getPassword();
	String oldPassword = new String(passarr);

	passarr = newPasswordText.getPassword();
	String newPassword = new String(passarr);

	passarr               = verifyPasswordText.getPassword();
	String verifyPassword = new String(passarr);

	// The new password must equal the verify field exactly and then be 4 to 20 characters long,
	// the same bounds addAccount uses.
	if (!newPassword.equals(verifyPassword)) {
	    PopupDialog.showDialog(this,
				   3,
				   FabricTreeControl.getResource("UserAccountDialog.passwordMismatch"));
	    return -1;
	}

	if ((newPassword.length() < 4)||(newPassword.length() > 20)) {
	    PopupDialog.showDialog(this,
				   3,
				   FabricTreeControl.getResource("UserAccountDialog.invalidPassword"));
	    return -1;
	}

	// Both the old and the new password are hashed with Md5Crypt before sending, the same way
	// addAccount hashes a new password.
	byte[] password_bytes = Md5Crypt.crypt(oldPassword);
	String cryptedOldPassword = new String(password_bytes);

	password_bytes = Md5Crypt.crypt(newPassword);
	String cryptedNewPassword= new String(password_bytes);

        // Set flags to wait for events, and apply the change.

	waitingOnRequestAdmin = true;
	// ChangePasswordButtonListener finds this flag set and disables the buttons; event 370 clears
	// it.
	waitingOnChangePassword = true;
	waitingOnReleaseAdmin = true;
	
	blade.applyChangePassword(login, cryptedOldPassword, cryptedNewPassword);
	return 1;
  
    }

    /**
     * Sends only what differs from the blade: admin authority and expiration are each compared
     * with the selected account's current values, and only the changed ones are applied inside one
     * requestAdmin and releaseAdmin pair. Returns -1 when nothing is selected, for a protected
     * login or for a bad expiration, and 1 otherwise, even when nothing changed.
     */
    protected int changeAccount() {

	if (accountList.getSelectedIndex() == -1) {
	    PopupDialog.showDialog(this,
				   3,
				   FabricTreeControl.getResource("UserAccountDialog.mustSelectChangeAccount"));	    
	    return -1;
	}
	String login = accountLoginContentLabel2.getText().trim();
	// can not change images, admin or the OEM account
	String chassisOem = blade.getOemAccount();
	chassisOem = 	(chassisOem == null) ? "" : chassisOem;
	if (login.equals("images") ||
	    login.equals("admin") ||
	    login.equals(chassisOem)) {
	    PopupDialog.showDialog(this,
				   3,
				   FabricTreeControl.getResource("UserAccountDialog.noChangeAccounts"));	    
	    return -1;
	}
        // Admin authority is a checkbox, and cannot be invalid.

	boolean admin = changeAccountAdminCheckBox.isSelected();

        // For expiration, get the number from the textbox if the expiration
        // radiobutton was set.
	int expiration = 0;	
	if (expirationButton2.isSelected()) {
	    try {
		// Same parsing and 0 to 2000 range as addAccount; non-numeric text is rejected before the
		// range check runs.
		expiration = Integer.parseInt(daysText2.getText().trim());
	    } catch (Exception e) {
		PopupDialog.showDialog(this,
				       3,
				       FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));	    
		return -1;
	    } 
	    if (expiration == 0) {
		// 0 is accepted only after confirmation
		if (!PopupDialog.showDialog(this,
					1,
					FabricTreeControl.getResource("UserAccountDialog.zeroExpiration"))) {
		    return -1;
		} 
	    }
	    if ((expiration < 0)||(expiration > 2000)){
		PopupDialog.showDialog(this,
				       3,
				       FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));	    
		return -1;
	    }
	}

	// Example: an account with admin authority and expiration 0; unticking admin while keeping no
	// expiration sets only waitingOnChangeAdminAuthority, so only applyChangeAdminAuthority is
	// sent between the request and release calls.
	if (admin != blade.getUserAccountAdminAuthority(login)) {
	    waitingOnChangeAdminAuthority = true;
	} else {
	    waitingOnChangeAdminAuthority = false;
	}
	if (expiration != blade.getUserAccountExpiration(login)) {
	    waitingOnChangeExpiration = true;
	} else {
	    waitingOnChangeExpiration = false;
	}

	// When neither value differs no blade call is made and both change flags are false, so
	// ChangeAccountButtonListener re-enables the buttons straight away.
	if ((waitingOnChangeAdminAuthority) || (waitingOnChangeExpiration)) {
	    waitingOnRequestAdmin = true;
	    waitingOnReleaseAdmin = true;
	    blade.requestAdmin();
	    if (waitingOnChangeAdminAuthority) {	    
		blade.applyChangeAdminAuthority(login, admin);
	    }
	    if (waitingOnChangeExpiration) {
		blade.applyChangeExpiration(login, expiration);
	    }
	    blade.releaseAdmin();    
	}
	return 1;
    }

    /**
     * A close request hides the dialog and detaches it from the blade only while cancelButton is
     * enabled, so the window stays open while disableButtons is in effect.
     */
    protected void processWindowEvent(WindowEvent e) {
	if ((e.getID () == WindowEvent.WINDOW_CLOSING) && (cancelButton.isEnabled()) ) {
	    blade.removeChassisEventListener(this);
	    setVisible (false);
	}
    }

    /**
     * Wraps the translated error text as "[Reason: ...]"; every failure popup in
     * ApplyResponseHandler adds it on a new line after its own message.
     */
    public String getFailedString(ErrorType errorType) {
	return "[Reason: " + FabricTreeControl.translateErrorType(errorType) + "]";
    }

    /**
     * Reads the blade's list afresh on each call; returns true when the list is null or no login
     * equals newLogin exactly, so "Bob" and "bob" count as different logins.
     */
    protected boolean isNewLoginUnique(String newLogin) {
	Vector accountsVector = blade.getUserAccountList();
	if (accountsVector == null) {
	    return true;
	}

	int l = accountsVector.size();
	UserAccount user;
	for (int i=0; i<l; i++) {
	    user = (UserAccount)accountsVector.elementAt(i);
	    if (user.getLogin().equals(newLogin)) {
		return false;
	    }
	}
	return true;
    }

    /**
     * Disables all four action buttons and cancel while an action's completion events are
     * outstanding; since processWindowEvent checks cancelButton, closing the window is blocked
     * too.
     */
    public void disableButtons() {
	addButton.setEnabled(false);
	removeButton.setEnabled(false);	    
	changePasswordButton.setEnabled(false);
	changeButton.setEnabled(false);
	cancelButton.setEnabled(false);
    }

    /**
     * Change password and cancel are always re-enabled; add, remove and change only when
     * isSuperUser returns 1, and otherwise those three keep whatever state they had.
     */
    public void enableButtons() {

	// Add, remove and change are only enabled for the super user.
        if (blade.isSuperUser() == 1) {
            addButton.setEnabled (true);     
	    removeButton.setEnabled (true);	    
	    changeButton.setEnabled (true);
     	}
	changePasswordButton.setEnabled(true);
	cancelButton.setEnabled(true);    

    }

    /**
     * Puts the add tab back to its starting state after a successful add (event 368): empty text
     * fields, admin unticked, no expiration selected and 365 days prefilled.
     */
    public void clearAddAccountPanel () {
	newAccountAdminCheckBox.setSelected(false);
	expirationButton.setSelected(false);
	noExpirationButton.setSelected(true);
	daysText.setText("365");
	newAccountLoginText.setText("");
	newAccountPasswordText.setText("");
	newAccountVerifyPasswordText.setText("");	    
    }

    /**
     * Each chassis event from the blade is wrapped in an ApplyResponseHandler and queued with
     * invokeLater, so flag updates, popups and Swing changes happen on the event dispatch thread
     * in the order the events were received.
     */
    public void receiveEvent(ChassisEvent evt) {
	SwingUtilities.invokeLater
	    (new ApplyResponseHandler(this, evt));
    }

    /**
     * Copies the selected row's login into selectedAccountLogin and the three tab labels, then
     * loads that account's admin authority and expiration from the blade into the change-account
     * controls.
     */
    class AccountListSelectionListener implements ListSelectionListener {

        UserAccountDialogSanbox2 theDialog  = null;
	ListModel l;
	String login;

	public AccountListSelectionListener (UserAccountDialogSanbox2 f) {
	    theDialog = f;
	    // The model captured here is the empty one of the list being built, because
	    // initAccountList creates this listener before calling setListData; valueChanged therefore
	    // fetches the current model again.
	    l = accountList.getModel();
	}

	public void valueChanged(ListSelectionEvent e) {		    
	    selectedAccountListIndex = accountList.getSelectedIndex();
	    // A cleared selection (index -1) leaves the labels, selectedAccountLogin and the
	    // change-account controls unchanged.
	    if (selectedAccountListIndex == -1) {
		return;
	    }
	    l = accountList.getModel();
	    // Cuts the padded login column off the row: "bob" plus 12 spaces followed by the admin and
	    // expiration columns yields "bob" after substring(0, 15) and trim.
	    login = ((String)l.getElementAt(selectedAccountListIndex)).substring(0,15).trim();
	    selectedAccountLogin = login;
	    selectedAccountContentLabel.setText(login);
	    accountLoginContentLabel.setText(login);
	    accountLoginContentLabel2.setText(login);

	    boolean b_selected = blade.getUserAccountAdminAuthority(login);
	    if (b_selected) {
		changeAccountAdminCheckBox.setSelected(true);
	    }
	    else {
		changeAccountAdminCheckBox.setSelected(false);
	    }
	    // 0 days selects the no-expiration radio and leaves daysText2 unchanged; any other value
	    // is written into daysText2, for example 30 gives "30".
	    int days = blade.getUserAccountExpiration(login);
	    if (days == 0) {
		noExpirationButton2.setSelected(true);
		expirationButton2.setSelected(false);
	    }
	    else {	
		noExpirationButton2.setSelected(false);
		expirationButton2.setSelected(true);
		daysText2.setText(Integer.toString(days));
	    }
	}
    }

   /**
    * ActionListener that controls behavior of the add button.
    */
    class AddButtonListener implements ActionListener {

        UserAccountDialogSanbox2 theDialog  = null;
        public AddButtonListener (UserAccountDialogSanbox2 f) {
	    theDialog = f;
	}
	/**
	 * A return of 1 means the blade calls were issued, and waitingOnAddAccount is still set at
	 * this point because completion events are handled only in later invokeLater runs, so the
	 * buttons are disabled until ApplyResponseHandler re-enables them; -1 leaves the buttons
	 * untouched.
	 */
	public void actionPerformed(ActionEvent event) {
	    int r = theDialog.addAccount();
	    if (r == 1) {
		if (UserAccountDialogSanbox2.this.waitingOnAddAccount) {
		    disableButtons();
		}
		else {
		    enableButtons ();
		}
	    }
	}    
    }

    class CancelButtonListener implements ActionListener {
  
        UserAccountDialogSanbox2 theDialog  = null;
	public CancelButtonListener (UserAccountDialogSanbox2 f) {
	    theDialog = f;
	}

	/**
	 * Detaches from the blade before hiding, so a hidden dialog stops handling events; resetDialog
	 * registers again when the dialog is reused.
	 */
	public void actionPerformed(ActionEvent event) {
	    blade.removeChassisEventListener(theDialog);
	    enableButtons ();
	    theDialog.setVisible (false);
	}
    }

    class RemoveButtonListener implements ActionListener {
  
        UserAccountDialogSanbox2 theDialog  = null;
	public RemoveButtonListener (UserAccountDialogSanbox2 f) {
	    theDialog = f;
	}

	/**
	 * Same pattern as the add listener, keyed on waitingOnRemoveAccount, which event 369 clears.
	 */
	public void actionPerformed(ActionEvent event) {
	    int r = theDialog.removeAccount();
	    if (r == 1) {
		if (UserAccountDialogSanbox2.this.waitingOnRemoveAccount) {
		    disableButtons();
		}
		else {
		    enableButtons ();
		}
	    }
	}
    }

    class ChangePasswordButtonListener implements ActionListener {
  
        UserAccountDialogSanbox2 theDialog  = null;
	public ChangePasswordButtonListener (UserAccountDialogSanbox2 f) {
	    theDialog = f;
	}

	/**
	 * Same pattern, keyed on waitingOnChangePassword, which event 370 clears.
	 */
	public void actionPerformed(ActionEvent event) {
	    int r = theDialog.changePassword();
	    if (r == 1) {
		if (UserAccountDialogSanbox2.this.waitingOnChangePassword) {
		    disableButtons();
		}
		else {
		    enableButtons ();
		}
	    }
	}
    }

    class ChangeAccountButtonListener implements ActionListener {
  
        UserAccountDialogSanbox2 theDialog  = null;
	public ChangeAccountButtonListener (UserAccountDialogSanbox2 f) {
	    theDialog = f;
	}

	/**
	 * Either change flag keeps the buttons disabled; when changeAccount found nothing to change
	 * both are false and the buttons are re-enabled at once.
	 */
	public void actionPerformed(ActionEvent event) {
	    int r = theDialog.changeAccount();
	    if (r == 1) {
		if (UserAccountDialogSanbox2.this.waitingOnChangeExpiration ||
		    UserAccountDialogSanbox2.this.waitingOnChangeAdminAuthority)
		{
		    disableButtons();
		} else {
		    enableButtons ();
		}
	    }
	}
    }


    /**
     * Runnable queued by receiveEvent to handle one chassis event on the event dispatch thread: it
     * clears the waiting flag for the event's code, shows a popup with getFailedString on failure,
     * and for most successes shows WaitForUpdateDialog with getEventList and re-enables the
     * buttons. Codes without a case are ignored.
     */
    class ApplyResponseHandler implements Runnable {

        ChassisEvent evt = null;
        UserAccountDialogSanbox2 dialog = null;

        public ApplyResponseHandler (UserAccountDialogSanbox2 dialog,
				     ChassisEvent evt) {
	    this.dialog = dialog;
	    this.evt = evt;
	}

        public void run() {

	    int eventType   = evt.getEventType();

	    switch (eventType) {
	    case 367: // account list update complete
		if (evt.isSuccessful()) {
		    // A successful list update rebuilds the list from the blade, keeping the stored login
		    // selected when that account still exists.
		    initAccountList();
		}

		break;

	    case 238: // request admin complete
		UserAccountDialogSanbox2.this.waitingOnRequestAdmin = false;

		if (!evt.isSuccessful()) {
		    PopupDialog.showDialog(dialog, 3, 
					   FabricTreeControl.getResource("UserAccountDialog.adminReqFailed") + "\n" +
					   getFailedString(evt.getErrorType()));	    	
		}

		break;

	    case 239: // release admin complete
		// Release admin is the last call of the add, remove and change-account sequences, so the
		// buttons are re-enabled here whether or not the release succeeded.
		UserAccountDialogSanbox2.this.waitingOnReleaseAdmin = false;

		if (!evt.isSuccessful()) {
		    PopupDialog.showDialog(dialog, 3, 
					   FabricTreeControl.getResource("UserAccountDialog.adminRelFailed") + "\n" +
					   getFailedString(evt.getErrorType()));
		}

		// buttons are enabled again once admin is released
		enableButtons();
		break;

	    case 366: // account expiration applied
		// Completion of the expiration call made by addAccount; only the flag and the failure
		// popup are handled, with no button change.
		UserAccountDialogSanbox2.this.waitingOnExpirationChange = false;
		if (!evt.isSuccessful()) {
		    PopupDialog.showDialog(dialog, 3, 
					   FabricTreeControl.getResource("UserAccountDialog.expirationFailed") + "\n" +
					   getFailedString(evt.getErrorType()));	    
		}
		break;

	    case 368: // add account complete
		// On success the add tab is cleared before WaitForUpdateDialog is shown; on failure the
		// entered values stay so the user can correct them.
		UserAccountDialogSanbox2.this.waitingOnAddAccount = false;
		if (!evt.isSuccessful()) {
		    PopupDialog.showDialog(dialog, 3, 
					   FabricTreeControl.getResource("UserAccountDialog.addAccountFailed") + "\n" +
					   getFailedString(evt.getErrorType()));
		}
		else {
		    clearAddAccountPanel();
		WaitForUpdateDialog.getInstance(UserAccountDialogSanbox2.this.frame,
					UserAccountDialogSanbox2.this.blade,
					UserAccountDialogSanbox2.this.getEventList(),
					FabricTreeControl.getResource("UserAccountDialog.updating")).setVisible(true);
		    enableButtons();
		}
		break;
	
	    case 369: // remove account complete
		UserAccountDialogSanbox2.this.waitingOnRemoveAccount = false;
		if (!evt.isSuccessful()) {
		    PopupDialog.showDialog(dialog, 3, 
					   FabricTreeControl.getResource("UserAccountDialog.removeAccountFailed") + "\n" +
					   getFailedString(evt.getErrorType()));
		}
		else {
		    WaitForUpdateDialog.getInstance(UserAccountDialogSanbox2.this.frame,
					   UserAccountDialogSanbox2.this.blade,
					   UserAccountDialogSanbox2.this.getEventList(),
					   FabricTreeControl.getResource("UserAccountDialog.updating")).setVisible(true);
		    enableButtons();
		}
		break;

	    case 370: // change password complete
		UserAccountDialogSanbox2.this.waitingOnChangePassword = false;
		if (!evt.isSuccessful()) {
		    PopupDialog.showDialog(dialog, 3, 
					   FabricTreeControl.getResource("UserAccountDialog.changePasswordFailed") + "\n" +
					   getFailedString(evt.getErrorType()));	    
		}
		else {
		    WaitForUpdateDialog.getInstance(UserAccountDialogSanbox2.this.frame,
					   UserAccountDialogSanbox2.this.blade,
					   UserAccountDialogSanbox2.this.getEventList(),
					   FabricTreeControl.getResource("UserAccountDialog.updating")).setVisible(true);
		    enableButtons();
		}
		// Runs for both outcomes, so a failed change also empties the three password fields and
		// re-enables the buttons.
		clearPasswordFields();
		enableButtons();
		break;
	    
	    case 398: // change expiration complete
		// Completes the applyChangeExpiration call, which changeAccount makes only when the
		// expiration differed; success shows WaitForUpdateDialog and re-enables the buttons.
		UserAccountDialogSanbox2.this.waitingOnChangeExpiration = false;
		if (!evt.isSuccessful()) {
		    PopupDialog.showDialog(dialog, 3, 
					   FabricTreeControl.getResource("UserAccountDialog.changeExpirationFailed") + "\n" +
					   getFailedString(evt.getErrorType()));
		} else {
		    WaitForUpdateDialog.getInstance(UserAccountDialogSanbox2.this.frame,
						    UserAccountDialogSanbox2.this.blade,
						    UserAccountDialogSanbox2.this.getEventList(),
						    FabricTreeControl.getResource("UserAccountDialog.updating")).setVisible(true);
		    enableButtons();
		}
		break;
	    case 399: // change admin authority complete
		// Completes the applyChangeAdminAuthority call, which changeAccount makes only when the
		// checkbox differed from the blade's value; handled the same way as event 398.
		UserAccountDialogSanbox2.this.waitingOnChangeAdminAuthority = false;
		if (!evt.isSuccessful()) {
		    PopupDialog.showDialog(dialog, 3, 
					   FabricTreeControl.getResource("UserAccountDialog.changeAdminAuthorityFailed") + "\n" +
					   getFailedString(evt.getErrorType()));
		} else {
		    WaitForUpdateDialog.getInstance(UserAccountDialogSanbox2.this.frame,
						    UserAccountDialogSanbox2.this.blade,
						    UserAccountDialogSanbox2.this.getEventList(),
						    FabricTreeControl.getResource("UserAccountDialog.updating")).setVisible(true);
		    enableButtons();
		}		
		break;
	    }
	}

    }




}
