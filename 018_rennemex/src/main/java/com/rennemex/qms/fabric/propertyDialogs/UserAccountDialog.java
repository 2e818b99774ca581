/*
 * Shows a Swing dialog that lists the user accounts held by a Sanbox2 object and offers four tabs
 * to add an account, remove one, change a password, and change an account's admin authority and
 * expiration. The button listeners call addAccount, removeAccount, changePassword or
 * changeAccount. Each of these validates the form, sets the matching waitingOn flags, and sends
 * apply requests to the blade, bracketed by requestAdmin and releaseAdmin where it calls them.
 * Results come back as chassis events through receiveEvent, which queues an ApplyResponseHandler
 * on the Swing event thread. That handler clears the flags, shows at most one failure popup per
 * operation through errorAlreadyDisplayed, re-enables the controls, and on success opens a
 * WaitForUpdateDialog; an account-list event then refills the table. Add, remove and
 * change-account controls are enabled only when blade.isSuperUser() returns 1, and the days fields
 * are governed separately by setDaysTextEnabled.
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
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QPasswordField;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.Md5Crypt;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * The dialog registers itself as a ChassisEventListener on the blade in the constructor and in
 * resetDialog, so that receiveEvent is called for device responses. The cancel button and the
 * window-close handler remove it again.
 */
public class UserAccountDialog extends QDialog implements ChassisEventListener {

    /**
     * Upper bound on the trimmed login length that addAccount accepts, and the width that
     * formatLogin cuts or pads to. A 15-character login passes and a 16-character one is rejected.
     */
    public static final int MAX_LOGIN_LENGTH           = 15;
    /**
     * Text placed in the three selected-account labels whenever no table row is selected.
     */
    public static final String NO_SELECTION            = FabricTreeControl.getResource("UserAccountDialog.noSelection");
    /**
     * Inclusive password length range checked by addAccount and changePassword: 7 characters are
     * rejected, 8 through 20 are accepted, and 21 are rejected.
     */
    public static final int MIN_PASSWORD_LENGTH        = 8;
    public static final int MAX_PASSWORD_LENGTH        = 20;
    /**
     * The two choice codes passed to ExpirationButtonListener and ExpirationButton2Listener, so
     * each listener knows which radio button it is attached to.
     */
    public static final int NO_EXPIRE                  = 1;
    public static final int EXPIRE                     = 2;

    // Data Members
    protected Sanbox2 blade                       = null;
    protected ChassisEventAdapter eventAdapter         = null;
    /**
     * Parent frame, also passed as the owner to WaitForUpdateDialog.getInstance after a successful
     * operation.
     */
    protected Frame frame                 = null;
    protected JTabbedPane tabPane              = null;
    protected JPanel buttonPanel          = null;
    protected JPanel addAccountPanel         = null;
    protected JPanel removeAccountPanel      = null;
    protected JPanel changePasswordPanel     = null;
    protected JPanel changeAccountPanel      = null;
    protected JScrollPane accountListScrollPane  = null;
    /**
     * Row index last read from the table by updateSelections or set by initAccountList when it
     * reselects a row.
     */
    protected int selectedAccountListRow       = 0;
    protected AccountListSelectionListener accountListSelectionListener = null;
    /**
     * Login of the most recently selected row. fillTable searches for it after each refill so the
     * same account stays selected even if its row index moved.
     */
    protected String selectedAccountLogin         = "";
    /**
     * Each waitingOn flag is set true just before its request is sent and cleared by
     * ApplyResponseHandler when the matching response event arrives. The button listeners read the
     * flags right after the request method returns to decide whether to disable the controls.
     */
    protected boolean waitingOnAddAccount             = false;
    protected boolean waitingOnRemoveAccount          = false;
    protected boolean waitingOnChangePassword         = false;
    protected boolean waitingOnChangeExpiration       = false;
    protected boolean waitingOnChangeAdminAuthority   = false;
    protected boolean waitingOnRequestAdmin           = false;
    protected boolean waitingOnReleaseAdmin           = false;
    String[] months                            = { FabricTreeControl.getResource("UserAccountDialog.january"),
						   FabricTreeControl.getResource("UserAccountDialog.february"),
						   FabricTreeControl.getResource("UserAccountDialog.march"),
						   FabricTreeControl.getResource("UserAccountDialog.april"),
						   FabricTreeControl.getResource("UserAccountDialog.may"),
						   FabricTreeControl.getResource("UserAccountDialog.june"),
						   FabricTreeControl.getResource("UserAccountDialog.july"),
						   FabricTreeControl.getResource("UserAccountDialog.august"),
						   FabricTreeControl.getResource("UserAccountDialog.september"),
						   FabricTreeControl.getResource("UserAccountDialog.october"),
						   FabricTreeControl.getResource("UserAccountDialog.november"),
						   FabricTreeControl.getResource("UserAccountDialog.december") };

    QButton cancelButton                       = new QButton(FabricTreeControl.getResource("UserAccountDialog.cancel"));
    /**
     * Command buttons handed to QUIUtils.createCmdBtnPanel in the constructor to build the bottom
     * button row.
     */
    QButton[] buttons                          = { cancelButton, helpContextButton } ;
    QButton addButton                          = new QButton(FabricTreeControl.getResource("UserAccountDialog.addAccount"));
    QButton removeButton                       = new QButton(FabricTreeControl.getResource("UserAccountDialog.removeAccount"));
    QButton changeButton                       = new QButton(FabricTreeControl.getResource("UserAccountDialog.changeAccount"));
    QButton changePasswordButton               = new QButton(FabricTreeControl.getResource("UserAccountDialog.changePassword"));

    // Add Account Panel Components
    JLabel newAccountLoginLabel                = new JLabel(FabricTreeControl.getResource("UserAccountDialog.newAccountLogin"));
    JCheckBox newAccountAdminCheckBox          = new JCheckBox(FabricTreeControl.getResource("UserAccountDialog.adminAuthorityEnabled"));
    JLabel newAccountPasswordLabel             = new JLabel(FabricTreeControl.getResource("UserAccountDialog.newPassword"));
    JLabel newAccountVerifyPasswordLabel       = new JLabel(FabricTreeControl.getResource("UserAccountDialog.verifyPassword"));
    JRadioButton noExpirationButton            = new JRadioButton(FabricTreeControl.getResource("UserAccountDialog.noExpireChoice"));
    /**
     * Created without text; parseExpirationChoiceString later gives it the part of the localized
     * expire-choice string that comes before the "{0}" placeholder.
     */
    JRadioButton expirationButton              = new JRadioButton();
    /**
     * Receives the part of the expire-choice string after "{0}". The radio button, the days field
     * and this label then read as one sentence.
     */
    JLabel daysLabel                           = new JLabel();
    JTextField daysText                        = new JTextField();
    ButtonGroup expireChoiceButtonGroup        = new ButtonGroup();
    JTextField newAccountLoginText             = new JTextField();
    QPasswordField newAccountPasswordText         = new QPasswordField();
    QPasswordField newAccountVerifyPasswordText   = new QPasswordField();

    // Remove Account Panel Components
    JLabel selectRemoveLabel                   = new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectRemove"));
    JLabel selectedAccountLabel                = new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectedAccount"));
    JLabel selectedAccountContentLabel         = new JLabel();

    // Change Password Panel Components
    JLabel selectChangePasswordLabel           = new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectChangePassword"));
    JLabel accountLoginLabel                   = new JLabel(FabricTreeControl.getResource("UserAccountDialog.accountLogin"));
    JLabel oldPasswordLabel                    = new JLabel(FabricTreeControl.getResource("UserAccountDialog.oldPassword"));
    JLabel newPasswordLabel                    = new JLabel(FabricTreeControl.getResource("UserAccountDialog.newPassword"));
    JLabel verifyPasswordLabel                 = new JLabel(FabricTreeControl.getResource("UserAccountDialog.verifyPassword"));
    JLabel accountLoginContentLabel            = new JLabel();
    QPasswordField oldPasswordText                = new QPasswordField();
    QPasswordField newPasswordText                = new QPasswordField();
    QPasswordField verifyPasswordText             = new QPasswordField();

    // Change Account Panel Components
    JLabel selectChangeAccountLabel            = new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectChangeAccount"));
    JLabel accountLoginLabel2                  = new JLabel(FabricTreeControl.getResource("UserAccountDialog.accountLogin"));
    JLabel accountLoginContentLabel2           = new JLabel();
    JCheckBox changeAccountAdminCheckBox       = new JCheckBox(FabricTreeControl.getResource("UserAccountDialog.adminAuthorityEnabled"));
    JRadioButton noExpirationButton2           = new JRadioButton(FabricTreeControl.getResource("UserAccountDialog.noExpireChoice"));
    JRadioButton expirationButton2             = new JRadioButton();
    JLabel daysLabel2                          = new JLabel();
    JTextField daysText2                       = new JTextField();
    ButtonGroup expireChoiceButtonGroup2       = new ButtonGroup();

    int adminAuthorityTitleLength     = 15;
    int month;
    int day;
    int year;

    /**
     * Reset to false before each operation is sent and set true by the first failure popup. Later
     * response events of the same operation see it, so they show no second popup and skip their
     * success path.
     */
    boolean errorAlreadyDisplayed             = false;

    UneditableTableModel tableModel         = new UneditableTableModel();
    /**
     * The single-selection table that lists the accounts; it is backed by tableModel, so fillTable
     * writes rows only through the model.
     */
    JTable accountTable                    = new SmartScrollingTable(tableModel);

    /**
     * Table model whose cells cannot be edited from the table UI. fillTable can still write them,
     * because DefaultTableModel.setValueAt does not consult isCellEditable.
     */
    class UneditableTableModel extends DefaultTableModel {

        public UneditableTableModel() {
            super();
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

    }

    /**
     * Sets the enabled state of both days fields. A field is disabled when its panel's no-expire
     * radio is selected. Otherwise it is enabled only if expirationButton is enabled and
     * isSuperUser() returns 1. This is needed because enablePanel skips the days fields when
     * enabling, and because setting a radio button's selection in code fires no ActionEvent to the
     * expiration listeners.
     */
    protected void setDaysTextEnabled() {
        if (noExpirationButton.isSelected()) {
	    daysText.setEnabled(false);
        } else if (expirationButton.isEnabled() && blade.isSuperUser() == 1) {
            daysText.setEnabled(true);
        } else {
            daysText.setEnabled(false);
        }

        if (noExpirationButton2.isSelected()) {
	    daysText2.setEnabled(false);
        } else if (expirationButton.isEnabled() && blade.isSuperUser() == 1) {
            daysText2.setEnabled(true);
        } else {
            daysText2.setEnabled(false);
        }

    }

    /**
     * Sums the pixel widths of all tab titles in the tab pane's font, adds 150, and returns the
     * larger of that and 425. For example, four titles of 80 pixels give 320 + 150 = 470, while
     * titles totalling 200 give 350, so 425 is returned. It must run after the tabs are added, or
     * it measures nothing and returns 425.
     */
    private int getPreferredWidth() {
	int pw = 425;
	// measure the tab titles with the tab pane's own font
	FontMetrics fm = tabPane.getFontMetrics(tabPane.getFont());
	int wTab=0;
	for (int i=0; i<tabPane.getTabCount(); i++) {
	    wTab += fm.stringWidth(tabPane.getTitleAt(i));
	}
	final int wTabFudge=150;
	if (wTab + wTabFudge > pw)
	    pw = wTab+wTabFudge;
	return pw;
    }

    /**
     * Splits the localized expire-choice string at "{0}" and skips the three placeholder
     * characters. For example, "Expire in {0} days" becomes "Expire in " for both expiration radio
     * buttons and " days" for both days labels. The resource must contain "{0}": with indexOf
     * returning -1, substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    private void parseExpirationChoiceString() {
	    String expireChoice = FabricTreeControl.getResource("UserAccountDialog.expireChoice");
	    int padIndex    	= expireChoice.indexOf("{0}") ;

	    String s1		= expireChoice.substring(0, padIndex);
	    String s2  		= expireChoice.substring(padIndex+3);
	    expirationButton.setText(s1);
	    daysLabel.setText(s2);
	    expirationButton2.setText(s1);
	    daysLabel2.setText(s2);
    }

    /**
     * Builds the whole dialog in a fixed order: register for events, build the account table,
     * split the expire-choice text, build the four tab panels and the button row, lay out and
     * pack, apply the super-user gate, then center on the screen.
     */
    public UserAccountDialog(Frame frame, boolean modal, Sanbox2 blade) {
        super(frame, modal);

        setTitle(FabricTreeControl.getResource("UserAccountDialog.title"));

        this.blade = blade;
        this.frame = frame;

        // From this point receiveEvent gets the blade's events until cancel or window close
        // removes the listener.
        this.blade.addChassisEventListener(this);

        // make the account list table first
        initAccountList();
        createAccountListTable();

        tabPane   = new JTabbedPane();

	// Runs before the panels are laid out and packed, so the expiration radio buttons and days
	// labels already carry their text when their sizes are computed.
	parseExpirationChoiceString();

        addAccountPanel = createAddAccountPanel();
        removeAccountPanel = createRemoveAccountPanel();
        changePasswordPanel = createChangePasswordPanel();
        changeAccountPanel = createChangeAccountPanel();
        cancelButton.addActionListener(new CancelButtonListener(this));
        buttonPanel         = QUIUtils.createCmdBtnPanel(buttons);
        setContextHelpFile(QHelpUtilities.getResource("QDialog.UserAccountDialogHelp"));

        tabPane.add(FabricTreeControl.getResource("UserAccountDialog.addAccountTab"), addAccountPanel);
        tabPane.add(FabricTreeControl.getResource("UserAccountDialog.removeAccountTab"), removeAccountPanel);
        tabPane.add(FabricTreeControl.getResource("UserAccountDialog.changePasswordTab"), changePasswordPanel);
        tabPane.add(FabricTreeControl.getResource("UserAccountDialog.changeAccountTab"), changeAccountPanel);

	// Computed only after all four tabs exist, because the width depends on the measured tab
	// titles.
	int pw = getPreferredWidth();

	tabPane.setPreferredSize(new Dimension(pw, 325));

        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gbcons = new GridBagConstraints();

        gbcons.gridx      = 0;
        gbcons.gridy      = 0;
        gbcons.gridwidth  = 1;
        gbcons.gridheight = 1;
        gbcons.weightx    = 1.0;
        gbcons.weighty    = 1.0;
        gbcons.anchor     = GridBagConstraints.WEST;
        gbcons.fill       = GridBagConstraints.BOTH;
	// (top, left, bot, right)
        gbcons.insets     = new Insets(2,12,2,11);
        getContentPane().setLayout(new GridBagLayout());


	// The account table sits in row 0 with weighty 1.0, so it takes any extra height. The tab pane
	// starts at row 3 with weighty 0, and the command buttons sit at row 6, anchored to the east.
	getContentPane().add(accountListScrollPane, gbcons);
        gbcons.gridy      = 3;
        gbcons.gridwidth  = 1  ;
        gbcons.gridheight = 3  ;
        gbcons.weightx    = 1.0;
        gbcons.weighty    = 0  ;
	gbcons.insets = new Insets(2,12,0,11);
        getContentPane().add(tabPane, gbcons);
	tabPane.setTabPlacement(JTabbedPane.BOTTOM);

        gbcons.gridy      = 6;
        gbcons.gridheight = 1;
        gbcons.weightx    = 0.0;
        gbcons.weighty    = 0.0;
        gbcons.anchor    = GridBagConstraints.EAST;
        gbcons.fill       = GridBagConstraints.HORIZONTAL;
	gbcons.insets = new Insets(0,0,0,0);
        getContentPane().add(buttonPanel, gbcons);
        // pack must come before the centering below, since getWidth and getHeight are only
        // meaningful once the dialog has been sized.
        pack();
        validate();

        // Make sure that only the super user is able to add, remove and change accounts
        if (this.blade.isSuperUser() != 1) {
            enablePanel(addAccountPanel, false);
            enablePanel(removeAccountPanel, false);
            enablePanel(changeAccountPanel, false);
	    String oem = this.blade.getOemAccount();
	    if (oem != null && !oem.equals("admin")) {
	            PopupDialog.showDialog(this, 3, StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.superUserWarning2"), new Object[] {oem}));
	    } else {
	            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.superUserWarning"));
            }
        } else {
            enablePanel(addAccountPanel, true);
            enablePanel(removeAccountPanel, true);
            enablePanel(changeAccountPanel, true);
        }

        // enablePanel leaves the days fields alone when enabling, so their state is settled here
        // after the panel gate.
        setDaysTextEnabled();

		// center dialog on screen
    		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    		int x, y;
    		x = (dim.width - getWidth()) / 2;
    		y = (dim.height - getHeight()) / 2;
    		setLocation(x,y);

        setResizable(false);
    }

    /**
     * Prepares the same dialog instance for a blade, after a cancel or for a different switch. It
     * moves the event registration, clears the admin flags, resets every form field to its default
     * (no expiration, 365 days), refills the table, reloads the selection-dependent fields from
     * the blade, and reapplies the super-user gate.
     */
    public void resetDialog(Sanbox2 blade) {

        // Unregistering from the previous blade first keeps the dialog from receiving responses
        // from two devices at once. The null check covers the case where cancel or close already
        // cleared the blade.
        if (this.blade != null) {
            this.blade.removeChassisEventListener(this);
        }
        // Only the admin request and release flags are reset here; the other waitingOn flags keep
        // their values.
        waitingOnRequestAdmin                = false;
        waitingOnReleaseAdmin                = false;

        this.blade = blade;
        this.blade.addChassisEventListener(this);

        // Calls enableButtons against the new blade, so the add, remove and change buttons follow
        // its super-user state.
        enableButtons();

        newAccountLoginText.setText("");
        newAccountPasswordText.setText("");
        newAccountVerifyPasswordText.setText("");
        newAccountAdminCheckBox.setSelected(false);
        expirationButton.setSelected(false);
        noExpirationButton.setSelected(true);
	daysText.setText("365");

        oldPasswordText.setText("");
        newPasswordText.setText("");
        verifyPasswordText.setText("");

	// Change Account Panel Components
	changeAccountAdminCheckBox.setSelected(false);
	expirationButton2.setSelected(false);
	noExpirationButton2.setSelected(true);
	daysText2.setText("365");

        // initAccountList reselects the row of the previously selected login if that account still
        // exists. Otherwise it falls back to the current selection or to NO_SELECTION labels.
        initAccountList();
        if (accountTable.getSelectedRow() == -1) {
            accountLoginContentLabel.setText(NO_SELECTION);
            selectedAccountContentLabel.setText(NO_SELECTION);
            accountLoginContentLabel2.setText(NO_SELECTION);
        } else {
            selectedAccountListRow = accountTable.getSelectedRow();
            // The login is read from column 0 and trimmed before being used as the key for the
            // blade lookups below.
            String myLogin = (((String)accountTable.getModel().getValueAt(selectedAccountListRow, 0)).trim());
            selectedAccountContentLabel.setText(myLogin);
            accountLoginContentLabel.setText(myLogin);
            accountLoginContentLabel2.setText(myLogin);
            boolean adminAuthority = this.blade.getUserAccountAdminAuthority(myLogin);
            changeAccountAdminCheckBox.setSelected(adminAuthority);
            // Expiration comes from the blade, not from the table text. 0 means the account never
            // expires; for example, 30 puts "30" in daysText2 and selects the expiration radio
            // button.
            int expireDays = (this.blade.getUserAccountExpiration(myLogin));
            if (expireDays == 0) {
                expirationButton2.setSelected(false);
                noExpirationButton2.setSelected(true);
            } else {
                daysText2.setText(Integer.toString(expireDays));
                expirationButton2.setSelected(true);
                noExpirationButton2.setSelected(false);
            }
        }
        // Make sure that only the super user is able to add, remove and change accounts
        if (this.blade.isSuperUser() != 1) {
            enablePanel(addAccountPanel, false);
            enablePanel(removeAccountPanel, false);
            enablePanel(changeAccountPanel, false);
	    String oem = this.blade.getOemAccount();
	    if (oem != null && !oem.equals("admin")) {
	            PopupDialog.showDialog(this, 3, StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.superUserWarning2"), new Object[] {oem}));
	    } else {
	            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.superUserWarning"));
            }
        } else {
            enablePanel(addAccountPanel, true);
            enablePanel(removeAccountPanel, true);
            enablePanel(changeAccountPanel, true);
        }

        // Runs after the gate because enablePanel leaves the days fields for this call to decide.
        setDaysTextEnabled();

        QUIUtils.twiddle(this);
    }

    /**
     * Empties the three change-password fields. The change-password response handler calls it
     * whether or not the change succeeded.
     */
    public void clearPasswordFields() {

        oldPasswordText.setText("");
        newPasswordText.setText("");
        verifyPasswordText.setText("");

    }

    /**
     * Recursively enables or disables a panel's components and every nested JPanel, such as the
     * expiration subpanel and the button subpanel. Disabling affects every component, including
     * daysText and daysText2. Enabling skips those two fields so setDaysTextEnabled can decide
     * them.
     */
    protected void enablePanel(JPanel panel, boolean enable) {

        int comps = panel.getComponentCount();
        for (int i = 0; i < comps; i++) {
            Component comp = panel.getComponent(i);

	    // if enabling, don't enable daysTexts here, always let other method control them, via setDaysTextEnabled()
            if (enable && (comp != daysText) && (comp != daysText2)) {
                comp.setEnabled(enable);
	    } else if (!enable) {
                comp.setEnabled(enable);
            }
            if (comp instanceof JPanel) {
                enablePanel((JPanel)comp, enable);
            }
        }
    }

    /**
     * Configures the table and fills it for the first time. The columns must be added to the model
     * before getColumn is called. The lookup by header text works because each column's identifier
     * falls back to its header value.
     */
    private void createAccountListTable() {

        accountListScrollPane = new JScrollPane();
        accountTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        accountListSelectionListener = new AccountListSelectionListener(this);
        accountTable.getSelectionModel().addListSelectionListener(accountListSelectionListener);

        tableModel.addColumn(FabricTreeControl.getResource("UserAccountDialog.listLabel.login"));
        tableModel.addColumn(FabricTreeControl.getResource("UserAccountDialog.listLabel.auth"));
        tableModel.addColumn(FabricTreeControl.getResource("UserAccountDialog.listLabel.daysExp"));

        accountTable.getColumn(FabricTreeControl.getResource("UserAccountDialog.listLabel.login")).setPreferredWidth(150);
        accountTable.getColumn(FabricTreeControl.getResource("UserAccountDialog.listLabel.auth")).setPreferredWidth(150);
        accountTable.getColumn(FabricTreeControl.getResource("UserAccountDialog.listLabel.daysExp")).setPreferredWidth(250);


        // Asks for a 570x75 visible area, a few rows high. Since weighty is 1.0, the constructor's
        // layout gives the table any remaining height.
        accountTable.setPreferredScrollableViewportSize(new Dimension(570, 75));

        // Don't allow columns to be dragged around
        accountTable.getTableHeader().setReorderingAllowed(false);
        // Turning off column selection together with SINGLE_SELECTION means a click selects
        // exactly one whole account row.
        accountTable.getColumnModel().setColumnSelectionAllowed(false);

        accountTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        accountListScrollPane = new JScrollPane(accountTable);

        // Change table style
        JTableHeader tableHeader = accountTable.getTableHeader();
        tableHeader.setForeground(Color.white);
        tableHeader.setBackground(Color.gray);
        // The same bold 12-point font is used for the header and the body text.
        Font tableHeaderFont = new Font("Dialoginput", Font.BOLD, 12);
        tableHeader.setFont(tableHeaderFont);
        accountTable.setTableHeader(tableHeader);
        accountTable.setFont(tableHeaderFont);

        // The columns exist now, so fillTable really populates the rows. Its return value is
        // ignored because nothing is selected yet.
        fillTable();
        pack();
    }

    /**
     * Resizes the model to the blade's account count and writes login, formatted authority and
     * formatted expiration into each row. It returns the index of the row whose login equals
     * selectedAccountLogin, or -1 when there is no match or the list is null. A null list leaves
     * the table unchanged. For example, accounts [admin, images, bob] with "bob" selected return
     * 2.
     */
    private int fillTable() {
        Vector v = blade.getUserAccountList();
        int desiredSelection = -1;
        if (v != null) {
            int vSize = v.size();
            tableModel.setRowCount(vSize);
            for (int i = 0; i < vSize; i++) {
                UserAccount account = (UserAccount) v.elementAt(i);
                tableModel.setValueAt(account.getLogin(), i, 0);
                if (selectedAccountLogin.equals(account.getLogin())) {
                    desiredSelection = i;
                }
                tableModel.setValueAt(formatAdminAuthority(account.getAdminAuthority()), i, 1);
                tableModel.setValueAt(formatExpirationDate(account.getExpiration()), i, 2);
            }
        }
        return desiredSelection;
    }

    /**
     * Builds the add-account tab. Row 0 holds the login, row 1 the admin check box, rows 2 and 3
     * the password and its verification, rows 4 and 5 the expiration subpanel, and row 6 the Add
     * button. It also wires the expiration radio listeners and the Add button listener.
     */
    public JPanel createAddAccountPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbcons = new GridBagConstraints();

        gbcons.gridx      = 0;
        gbcons.gridy      = 0;
        gbcons.gridwidth  = 1;
        gbcons.gridheight = 1;
        gbcons.anchor     = GridBagConstraints.WEST;
        gbcons.fill       = GridBagConstraints.HORIZONTAL;
        gbcons.weightx    = 0;
        gbcons.weighty    = 0;
        gbcons.insets     = new Insets(5, 40, 5, 2); //(top, left, bot, right)
        panel.add(newAccountLoginLabel, gbcons);

        gbcons.gridx      = 1;
        gbcons.gridy      = 0;
        gbcons.weightx    = 1.0;
        gbcons.weighty    = 0;
        gbcons.gridwidth  = 1;
        gbcons.insets = new Insets(5, 10, 5, 60); //(top, left, bot, right)
        panel.add(newAccountLoginText, gbcons);

        gbcons.gridx      = 0;
        gbcons.gridy      = 1;
        gbcons.gridwidth  = 2;
        gbcons.insets     = new Insets(5, 40, 5, 60); //(top, left, bot, right)
        gbcons.fill       = GridBagConstraints.NONE;
        panel.add(newAccountAdminCheckBox, gbcons);

        gbcons.gridx      = 0;
        gbcons.gridy      = 2;
        gbcons.gridwidth  = 1;
        gbcons.weightx    = 0;
        gbcons.weighty    = 0;
        gbcons.insets     = new Insets(5, 40, 5, 2); //(top, left, bot, right)
        gbcons.fill       = GridBagConstraints.HORIZONTAL;
        panel.add(newAccountPasswordLabel, gbcons);

        gbcons.gridx      = 1;
        gbcons.gridy      = 2;
        gbcons.weightx    = 1.0;
        gbcons.weighty    = 0;
        gbcons.gridwidth  = 1;
        gbcons.insets = new Insets(5, 10, 5, 60); //(top, left, bot, right)
        panel.add(newAccountPasswordText, gbcons);

        gbcons.gridx      = 0;
        gbcons.gridy      = 3;
        gbcons.gridwidth  = 1;
        gbcons.weightx    = 0;
        gbcons.weighty    = 0;
        gbcons.insets     = new Insets(5, 40, 5, 2); //(top, left, bot, right)
        panel.add(newAccountVerifyPasswordLabel, gbcons);

        gbcons.gridx      = 1;
        gbcons.gridy      = 3;
        gbcons.weightx    = 1.0;
        gbcons.weighty    = 0;
        gbcons.gridwidth  = 1;
        gbcons.insets = new Insets(5, 10, 5, 60); //(top, left, bot, right)
        panel.add(newAccountVerifyPasswordText, gbcons);

        // Password expiration choice

        expireChoiceButtonGroup.add(noExpirationButton);
        expireChoiceButtonGroup.add(expirationButton);
        noExpirationButton.addActionListener(new ExpirationButtonListener(this, NO_EXPIRE));
        expirationButton.addActionListener(new ExpirationButtonListener(this, EXPIRE));
        noExpirationButton.setSelected(true);

        // Subpanel with the no-expire radio across three columns in row 0. Row 1 holds the
        // expiration radio, the days field and the trailing days label, so they read as one line.
        JPanel expirationPanel = new JPanel();
        expirationPanel.setLayout(new GridBagLayout());
        gbcons.gridx      = 0;
        gbcons.gridy      = 0;
        gbcons.gridwidth  = 3;
        gbcons.gridheight = 1;
        gbcons.weightx    = 2.0;
        gbcons.weighty    = 1.0;
        gbcons.anchor     = GridBagConstraints.WEST;
        gbcons.fill       = GridBagConstraints.NONE;
        gbcons.insets     = new Insets(2, 2, 2, 2); //(top, left, bot, right)
        expirationPanel.add(noExpirationButton, gbcons);
        gbcons.gridy++;
        gbcons.gridwidth  = 1;
        gbcons.weightx    = 0.0;
        expirationPanel.add(expirationButton,gbcons);

        gbcons.gridx = 1;
        gbcons.weightx = 1.0;
        gbcons.fill = GridBagConstraints.HORIZONTAL;
        daysText.setColumns(3);
        // GridBagLayout falls back to minimum sizes when space is short, so this keeps the days
        // field at least 75x20.
        daysText.setMinimumSize(new Dimension(75, 20));

        // default expiration of 365 days
        daysText.setText("365");
        expirationPanel.add(daysText, gbcons);

        gbcons.gridx=2;
        gbcons.insets     = new Insets(2, 2, 2, 10);//(top, left, bot, right)
        gbcons.weightx=1.0;
        expirationPanel.add(daysLabel, gbcons);

        expirationPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.expireDateLabel")));

        gbcons.gridx      = 0;
        gbcons.gridy      = 4;
        gbcons.gridwidth  = 2;
        gbcons.gridheight = 2;
        gbcons.insets     = new Insets(5, 36, 5, 36); //(top, left, bot, right)

        panel.add(expirationPanel, gbcons);

        // Listener registration happens here, so each call of this method would add one more
        // AddButtonListener. The constructor calls it once.
        addButton.addActionListener(new AddButtonListener(this));

        JPanel cmdButtonSubpanel = new JPanel();
        cmdButtonSubpanel.setLayout(new GridBagLayout());
        GridBagConstraints subpanelCons = new GridBagConstraints();

        subpanelCons.gridx      = 0;
        subpanelCons.gridy      = 0;
        subpanelCons.gridwidth  = 1;
        subpanelCons.gridheight = 1;
        subpanelCons.weightx    = 2.0;
        subpanelCons.weighty    = 1.0;
        subpanelCons.anchor     = GridBagConstraints.WEST;
        subpanelCons.fill       = GridBagConstraints.HORIZONTAL;
        subpanelCons.insets     = new Insets(2, 2, 2, 2); //(top, left, bot, right)
        cmdButtonSubpanel.add(addButton, subpanelCons);

    	gbcons.gridx      = 0;
        gbcons.gridy      = 6;
        gbcons.gridwidth  = 2;
        gbcons.gridheight = 1;
        gbcons.anchor     = GridBagConstraints.WEST;
        gbcons.fill       = GridBagConstraints.HORIZONTAL;
        gbcons.weightx    = 0;
        gbcons.weighty    = 0;
        // Wide left and right insets squeeze the button subpanel so the Add button sits near the
        // middle of the tab.
        gbcons.insets     = new Insets(5, 140, 5, 140); //(top, left, bot, right)
        panel.add(cmdButtonSubpanel, gbcons);

        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.addAccountLabel")));

        return panel;

    }

    /**
     * Builds the remove tab: an instruction line, the selected account shown in a bevelled label
     * that updateSelections keeps current, and the Remove button. There are no input fields, since
     * removeAccount acts on the label's text.
     */
    public JPanel createRemoveAccountPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbcons = new GridBagConstraints();

        gbcons.gridx      = 0;
        gbcons.gridy      = 0;
        gbcons.gridwidth  = 2;
        gbcons.gridheight = 1;
        gbcons.anchor     = GridBagConstraints.CENTER;
        gbcons.fill       = GridBagConstraints.NONE;
        gbcons.weightx    = 0;
        gbcons.weighty    = 0;
        gbcons.insets     = new Insets(10, 0, 15, 0); //(top, left, bot, right)
        panel.add(selectRemoveLabel, gbcons);

        gbcons.gridy = 1;
        gbcons.gridwidth  = 1;
        gbcons.anchor     = GridBagConstraints.WEST;
        gbcons.fill       = GridBagConstraints.HORIZONTAL;
        gbcons.insets     = new Insets(10, 10, 20, 5); //(top,left,bot,right)
        panel.add(selectedAccountLabel, gbcons);

        gbcons.gridx = 1;
        gbcons.insets = new Insets(10, 5, 20, 10); //(top,left,bot,right)
        selectedAccountContentLabel.setText(NO_SELECTION);
        panel.add(selectedAccountContentLabel, gbcons);
        selectedAccountContentLabel.setBorder(BorderFactory.createLoweredBevelBorder());

        removeButton.addActionListener(new RemoveButtonListener(this));

        JPanel cmdButtonSubpanel = new JPanel();
        cmdButtonSubpanel.setLayout(new GridBagLayout());
        GridBagConstraints subpanelCons = new GridBagConstraints();

        subpanelCons.gridx        = 0;
        subpanelCons.gridy        = 0;
        subpanelCons.gridwidth    = 1;
        subpanelCons.gridheight   = 1;
        subpanelCons.weightx      = 2.0;
        subpanelCons.weighty      = 1.0;
        subpanelCons.anchor       = GridBagConstraints.WEST;
        subpanelCons.fill         = GridBagConstraints.HORIZONTAL;
        subpanelCons.insets       = new Insets(2, 2, 2, 2); //(top, left, bot, right)
        cmdButtonSubpanel.add(removeButton, subpanelCons);

        gbcons.gridx      = 0;
        gbcons.gridy      = 2;
        gbcons.gridwidth  = 2;
        gbcons.gridheight = 1;
        gbcons.anchor     = GridBagConstraints.WEST;
        gbcons.fill       = GridBagConstraints.HORIZONTAL;
        gbcons.weightx    = 0;
        gbcons.weighty    = 0;
        // The large bottom inset fills the tab's height, which has fewer rows than the other tabs.
        gbcons.insets     = new Insets(5, 125, 95, 125); //(top, left, bot, right)
        panel.add(cmdButtonSubpanel, gbcons);

        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.removeAccountLabel")));

        return panel;

    }

    /**
     * Builds the change-password tab. It has the selected login as a read-only bevelled label,
     * plus the old, new and verify password fields and the Change Password button. The
     * constructor's super-user gate leaves this tab enabled for every user.
     */
    public JPanel createChangePasswordPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbcons = new GridBagConstraints();

        gbcons.gridx        = 0;
        gbcons.gridy        = 0;
        gbcons.gridwidth    = 4;
        gbcons.gridheight   = 1;
        gbcons.anchor       = GridBagConstraints.CENTER;
        gbcons.fill         = GridBagConstraints.NONE;
        gbcons.weightx      = 0;
        gbcons.weighty      = 0;
        gbcons.insets       = new Insets(5, 0, 20, 0); //(top, left, bot, right)
        panel.add(selectChangePasswordLabel, gbcons);

        gbcons.gridx        = 0;
        gbcons.gridy        = 1;
        gbcons.gridwidth    = 1;
        gbcons.anchor       = GridBagConstraints.WEST;
        gbcons.fill         = GridBagConstraints.HORIZONTAL;
        gbcons.weightx      = 0;
        gbcons.weighty      = 0;
        gbcons.insets       = new Insets(5, 70, 5, 5); //(top, left, bot, right)
        panel.add(accountLoginLabel, gbcons);

        gbcons.gridx        = 1;
        gbcons.gridwidth    = 1;
        gbcons.insets       = new Insets(5, 2, 5, 70); //(top, left, bot, right)
        gbcons.weightx      = 1.0;
        gbcons.weighty      = 0;
        accountLoginContentLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        accountLoginContentLabel.setText(NO_SELECTION);
        panel.add(accountLoginContentLabel, gbcons);

        gbcons.gridx        = 0;
        gbcons.gridy        = 2;
        gbcons.gridwidth    = 1;
        gbcons.weightx      = 0;
        gbcons.weighty      = 0;
        gbcons.insets       = new Insets(5, 70, 5, 2); //(top, left, bot, right)
        panel.add(oldPasswordLabel, gbcons);

        gbcons.gridx        = 1;
        gbcons.gridy        = 2;
        gbcons.weightx      = 1.0;
        gbcons.weighty      = 0;
        gbcons.gridwidth    = 1;
        gbcons.insets       = new Insets(5, 2, 5, 70); //(top, left, bot, right)
        panel.add(oldPasswordText, gbcons);

        gbcons.gridx        = 0;
        gbcons.gridy        = 3;
        gbcons.gridwidth    = 1;
        gbcons.weightx      = 0;
        gbcons.weighty      = 0;
        gbcons.insets       = new Insets(5, 70, 5, 2); //(top, left, bot, right)
        panel.add(newPasswordLabel, gbcons);

        gbcons.gridx        = 1;
        gbcons.gridy        = 3;
        gbcons.weightx      = 1.0;
        gbcons.weighty      = 0;
        gbcons.gridwidth    = 1;
        gbcons.insets       = new Insets(5, 2, 5, 70); //(top, left, bot, right)
        panel.add(newPasswordText, gbcons);

        gbcons.gridx        = 0;
        gbcons.gridy        = 4;
        gbcons.gridwidth    = 1;
        gbcons.weightx      = 0;
        gbcons.weighty      = 0;
        gbcons.insets       = new Insets(5, 70, 5, 2); //(top, left, bot, right)
        panel.add(verifyPasswordLabel, gbcons);

        gbcons.gridx        = 1;
        gbcons.gridy        = 4;
        gbcons.weightx      = 1.0;
        gbcons.weighty      = 0;
        gbcons.gridwidth    = 3;
        gbcons.insets       = new Insets(5, 2, 5, 70); //(top, left, bot, right)
        panel.add(verifyPasswordText, gbcons);

        changePasswordButton.addActionListener(new ChangePasswordButtonListener(this));

        JPanel cmdButtonSubpanel = new JPanel();
        cmdButtonSubpanel.setLayout(new GridBagLayout());
        GridBagConstraints subpanelCons = new GridBagConstraints();

        subpanelCons.gridx          = 0;
        subpanelCons.gridy          = 0;
        subpanelCons.gridwidth      = 1;
        subpanelCons.gridheight     = 1;
        subpanelCons.weightx        = 2.0;
        subpanelCons.weighty        = 1.0;
        subpanelCons.anchor         = GridBagConstraints.WEST;
        subpanelCons.fill           = GridBagConstraints.HORIZONTAL;
        subpanelCons.insets         = new Insets(2, 2, 2, 2); //(top, left, bot, right)
        cmdButtonSubpanel.add(changePasswordButton, subpanelCons);

        gbcons.gridx          = 0;
        gbcons.gridy          = 5;
        gbcons.gridwidth      = 2;
        gbcons.gridheight     = 1;
        gbcons.anchor         = GridBagConstraints.WEST;
        gbcons.fill           = GridBagConstraints.HORIZONTAL;
        gbcons.weightx        = 0;
        gbcons.weighty        = 0;
        gbcons.insets         = new Insets(20, 140, 20, 140); //(top, left, bot, right)
        panel.add(cmdButtonSubpanel, gbcons);

        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.changePasswordLabel")));

        return panel;

    }

    /**
     * Builds the change-account tab. It shows the selected login, an admin check box and a copy of
     * the expiration subpanel using the second set of radio buttons and days field.
     * updateSelections fills these controls from the blade whenever the selection changes.
     */
    public JPanel createChangeAccountPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbcons = new GridBagConstraints();

        gbcons.gridx        = 0;
        gbcons.gridy        = 0;
        gbcons.gridwidth    = 4;
        gbcons.gridheight   = 1;
        gbcons.anchor       = GridBagConstraints.CENTER;
        gbcons.fill         = GridBagConstraints.NONE;
        gbcons.weightx      = 0;
        gbcons.weighty      = 0;
        gbcons.insets       = new Insets(5, 0, 20, 0); //(top, left, bot, right)
        panel.add(selectChangeAccountLabel, gbcons);

        gbcons.gridx        = 0 ;
        gbcons.gridy        = 1 ;
        gbcons.gridwidth    = 1 ;
        gbcons.anchor       = GridBagConstraints.WEST;
        gbcons.fill         = GridBagConstraints.HORIZONTAL;
        gbcons.weightx      = 0 ;
        gbcons.weighty      = 0 ;
        gbcons.insets       = new Insets(5, 40, 5, 10); //(top, left, bot, right)
        panel.add(accountLoginLabel2, gbcons);

        gbcons.gridx = 1;
        gbcons.gridwidth = 1;
        gbcons.insets   = new Insets(5, 2, 5, 60); //(top, left, bot, right)
        accountLoginContentLabel2.setBorder(BorderFactory.createLoweredBevelBorder());
        accountLoginContentLabel2.setText(NO_SELECTION);
        panel.add(accountLoginContentLabel2, gbcons);

        gbcons.gridx        = 0;
        gbcons.gridy        = 2;
        gbcons.gridwidth    = 2;
        gbcons.insets       = new Insets(5, 40, 5, 60); //(top, left, bot, right)
        gbcons.fill         = GridBagConstraints.NONE;
        panel.add(changeAccountAdminCheckBox, gbcons);

        // Password expiration choice

        expireChoiceButtonGroup2.add(noExpirationButton2);
        expireChoiceButtonGroup2.add(expirationButton2);
        // Selecting the radio in code fires no ActionEvent. That is why the enabled state of
        // daysText2 is set elsewhere by setDaysTextEnabled and updateSelections rather than
        // through these listeners.
        noExpirationButton2.setSelected(true);
        noExpirationButton2.addActionListener(new ExpirationButton2Listener(this, NO_EXPIRE));
        expirationButton2.addActionListener(new ExpirationButton2Listener(this, EXPIRE));

        JPanel expirationPanel2 = new JPanel();
        expirationPanel2.setLayout(new GridBagLayout());
        gbcons.gridx              = 0;
        gbcons.gridy              = 0;
        gbcons.gridwidth          = 3;
        gbcons.gridheight         = 1;
        gbcons.weightx            = 2.0;
        gbcons.weighty            = 1.0;
        gbcons.anchor             = GridBagConstraints.WEST;
        gbcons.insets             = new Insets(2, 2, 2, 2); //(top, left, bot, right)
        expirationPanel2.add(noExpirationButton2, gbcons);

        gbcons.gridy++;
        gbcons.gridwidth = 1;
        gbcons.weightx = 0.0;
        expirationPanel2.add(expirationButton2,gbcons);

        gbcons.gridx = 1;
        gbcons.weightx = 1.0;
        gbcons.fill = GridBagConstraints.HORIZONTAL;
        daysText2.setColumns(3);

        // default expiration of 365 days
        daysText2.setText("365");
        daysText2.setMinimumSize(new Dimension(75, 20));
        expirationPanel2.add(daysText2, gbcons);

        gbcons.gridx=2;
        gbcons.insets = new Insets(2, 2, 2, 10);//(top, left, bot, right)
        gbcons.weightx=1.0;
        expirationPanel2.add(daysLabel2, gbcons);

        expirationPanel2.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.expireDateLabel")));

        gbcons.gridx              = 0;
        gbcons.gridy              = 3;
        gbcons.gridwidth          = 2;
        gbcons.gridheight         = 2;
        gbcons.insets             = new Insets(5, 40, 5, 40); //(top, left, bot, right)
        panel.add(expirationPanel2, gbcons);

        changeButton.addActionListener(new ChangeAccountButtonListener(this));

        JPanel cmdButtonSubpanel = new JPanel();
        cmdButtonSubpanel.setLayout(new GridBagLayout());
        GridBagConstraints subpanelCons = new GridBagConstraints();

        subpanelCons.gridx          = 0;
        subpanelCons.gridy          = 0;
        subpanelCons.gridwidth      = 1;
        subpanelCons.gridheight     = 1;
        subpanelCons.weightx        = 2.0;
        subpanelCons.weighty        = 1.0;
        subpanelCons.anchor         = GridBagConstraints.WEST;
        subpanelCons.fill           = GridBagConstraints.HORIZONTAL;
        subpanelCons.insets         = new Insets(2, 2, 2, 2); //(top, left, bot, right)
        cmdButtonSubpanel.add(changeButton, subpanelCons);

        gbcons.gridx        = 0;
        gbcons.gridy        = 5;
        gbcons.gridwidth    = 2;
        gbcons.gridheight   = 1;
        gbcons.anchor       = GridBagConstraints.WEST;
        gbcons.fill         = GridBagConstraints.HORIZONTAL;
        gbcons.weightx      = 0;
        gbcons.weighty      = 0;
        gbcons.insets       = new Insets(5, 140, 5, 140); //(top, left, bot, right)
        panel.add(cmdButtonSubpanel, gbcons);

        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserAccountDialog.changeAccountLabel")));

        return panel;

    }

    /**
     * Returns a one-element list holding event type 367, the same type that ApplyResponseHandler
     * treats as an account-list update. Each success path hands this list to
     * WaitForUpdateDialog.getInstance.
     */
    @SuppressWarnings("boxing")
    protected Vector getEventList() {
        Vector eventList = new Vector();
        eventList.add(new Integer(367));
        return eventList;
    }

    /**
     * Refills the table once columns exist. If the remembered login is found, its row is selected
     * again, which fires the selection listener. If not, an existing selection is reread through
     * updateSelections. With no selection at all, the three labels show NO_SELECTION.
     */
    protected void initAccountList() {
        int desiredSelection = -1;
        if (tableModel.getColumnCount() > 0) {
            desiredSelection = fillTable();
        }
        if (desiredSelection > -1) {
            selectedAccountListRow = desiredSelection;
            accountTable.changeSelection(desiredSelection, 0, false, false);
        } else if (accountTable.getSelectedRow() > -1) {
            updateSelections();
        } else {
            selectedAccountContentLabel.setText(NO_SELECTION);
            accountLoginContentLabel.setText(NO_SELECTION);
            accountLoginContentLabel2.setText(NO_SELECTION);
        }
    }

    /**
     * Copies the selected row's login into the three account labels and into selectedAccountLogin,
     * then loads that account's authority and expiration from the blade into the change-account
     * controls. It returns early on -1, for example when the selection is cleared while the table
     * is refilled.
     */
    protected void updateSelections() {
        selectedAccountListRow = (accountTable.getSelectedRow());
	if (selectedAccountListRow < 0) {
            return;
	}
        String selectedAccountLogin = ((String) accountTable.getModel().getValueAt(selectedAccountListRow, 0)).trim();
        this.selectedAccountLogin = selectedAccountLogin;
        selectedAccountContentLabel.setText(selectedAccountLogin);
        accountLoginContentLabel.setText(selectedAccountLogin);
        accountLoginContentLabel2.setText(selectedAccountLogin);
        if (blade.getUserAccountAdminAuthority(selectedAccountLogin)) {
            changeAccountAdminCheckBox.setSelected(true);
        } else {
            changeAccountAdminCheckBox.setSelected(false);
        }
        int expDate = blade.getUserAccountExpiration(selectedAccountLogin);
        // An expiration of 0 is shown as the no-expire choice; any other value goes into daysText2
        // with the expiration radio selected. The field is enabled only under the same rule
        // setDaysTextEnabled uses.
        if (expDate == 0) {
            noExpirationButton2.setSelected(true);
            expirationButton2.setSelected(false);
            daysText2.setEnabled(false);
        } else {
            noExpirationButton2.setSelected(false);
            expirationButton2.setSelected(true);
            daysText2.setText(Integer.toString(expDate));
	    if (expirationButton2.isEnabled() && (blade.isSuperUser() == 1)) {
                daysText2.setEnabled(true);
	    } else {
                daysText2.setEnabled(false);
	    }
        }
    }

    /**
     * Appends a run of spaces to the login and keeps the first MAX_LOGIN_LENGTH characters. A
     * short login such as "bob" comes back padded with spaces, and a 20-character login is cut to
     * its first 15 characters.
     */
    protected String formatLogin(String login) {
        StringBuffer loginBuf = new StringBuffer(login);
        loginBuf.append("               ");
        return loginBuf.substring(0, MAX_LOGIN_LENGTH);
    }

    /**
     * Maps the account's admin flag to the localized true or false text shown in the table's
     * authority column.
     */
    protected String formatAdminAuthority(boolean adminAuthority) {
	String s;
        if (adminAuthority) {
	    s = FabricTreeControl.getResource("UserAccountDialog.true");
	} else {
	    s = FabricTreeControl.getResource("UserAccountDialog.false");
	}
	return s;
    }

    /**
     * Gives the text for the table's expiration column: 0 becomes the never-expires text, and any
     * other value is placed into the days-left pattern. For example, 45 is inserted as "45".
     */
    protected String formatExpirationDate(int loginDays) {
        if (loginDays == 0) {
            return FabricTreeControl.getResource("UserAccountDialog.neverExpires");
        }
        return StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.daysLeft"), new Object[] {Integer.toString(loginDays)});
    }

    /**
     * The check uses Character.isLetterOrDigit, so non-ASCII letters and digits are accepted as
     * first characters. "bob1" passes, "_bob" fails, and an empty string fails through the length
     * test.
     */
    protected boolean startsWithAlphaNumeric(String s) {
        if (s.length() < 1) {
            return false;                 // empty string is not allowed
        }
        return Character.isLetterOrDigit(s.charAt(0));
    }

    /**
     * Validates the add form and returns -1 after showing a popup at the first problem. The checks
     * run in order: login rules, the reserved name, forbidden symbols in the password, the
     * expiration value, a password mismatch, a duplicate login, and the password length. When all
     * pass, it sends the add request and returns 1.
     */
    protected int addAccount() {

        String newAccountName = newAccountLoginText.getText().trim();

	// login must be 1 to MAX_LOGIN_LENGTH characters, start with a letter or digit and contain none of ",;#"
	if (newAccountName.length() < 1 || !verifyI18NName(newAccountName, null, ",;#") || !startsWithAlphaNumeric(newAccountName) || newAccountName.length() > MAX_LOGIN_LENGTH) {
	    // The message lists the three forbidden symbols as ", ; #" so the user sees exactly which
	    // characters caused the rejection.
	    String msg = StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.invalidLogin"), new Object[] {", ; #"});
	    PopupDialog.showDialog(this, 3, new QMultiLineLabel(this,msg,32), true);
            return -1;
        }

	if (newAccountName.equals("test")) {
	    // 'test' is a reserved account name
	    PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.reservedAccount"));
            return -1;
	}

        boolean newAccountAdminAuthority = newAccountAdminCheckBox.isSelected();
	// Unlike the login, the password is not trimmed, so leading and trailing spaces count toward
	// its length and its value.
	char[] pc = newAccountPasswordText.getPassword();
        String newPasswordA = new String(pc);
	if (!verifyI18NName(newPasswordA, null, ",;#")) {
	    String sym = ", ; #";
	    String msg = StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.password.invalidString.invalidSym"), new Object[] {sym});
	    PopupDialog.showDialog(this, 3, msg );
            return -1;
	}

	pc  = newAccountVerifyPasswordText.getPassword();
        String newPasswordB = new String(pc);

	int expirationDays  = 0; // Set to 0 so that if no option is selected, account never expires

	// Days are read only when the expiration radio is selected; otherwise 0 is sent. Text that is
	// not a number is rejected. Exactly 0 needs the user's confirmation from a second popup.
	// Values below 0 or above 2000 are rejected, so 2000 is accepted and 2001 is not.
	if (expirationButton.isSelected()) {
	    try {
		expirationDays = Integer.parseInt(daysText.getText().trim());
	    } catch (Exception e) {
		PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
		return -1;
	    }

	    if (expirationDays == 0) {
		if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("UserAccountDialog.zeroExpiration"))) {
		    return -1;
		}
	    } else if ((expirationDays < 0) || (expirationDays > 2000)) {
		PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
		return -1;
	    }
	}

        if (!newPasswordA.equals(newPasswordB)) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.passwordMismatch"));
            return -1;
        }
        // The comparison is exact and case-sensitive against the blade's current list, so "Bob" is
        // treated as unique when "bob" exists.
        if (!isNewLoginUnique(newAccountName)) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.duplicateLogin"));
            return -1;
        }

	// 1 or more bytes in length
	if (newAccountName.length() < 1 || newAccountName.length() > MAX_LOGIN_LENGTH) {
	    PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidLogin"));
            return -1;
        }

        // Length is checked only after the symbol and match checks. For example, a 7-character
        // password that matches its verification is still rejected here.
        if (newPasswordA.length() < MIN_PASSWORD_LENGTH || newPasswordA.length() > MAX_PASSWORD_LENGTH) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidPassword"));
            return -1;
        }

	// encrypt the password using MD5
	byte[] cryptResult = Md5Crypt.crypt(newPasswordA);
	String encryptedPassword = new String(cryptResult);

        // The flags are set before the requests. The responses are handled later through
        // invokeLater on this same event thread, so AddButtonListener still sees
        // waitingOnAddAccount as true and disables the controls until the responses arrive.
        waitingOnRequestAdmin      = true;
        waitingOnAddAccount = true;
        waitingOnReleaseAdmin      = true;
        errorAlreadyDisplayed = false;
        // The three calls produce the request-admin, add-account and release-admin responses that
        // ApplyResponseHandler handles in that order.
        blade.requestAdmin();
        blade.applyAddUserAccount(newAccountName, newAccountAdminAuthority, encryptedPassword, expirationDays);
	blade.releaseAdmin();
	return 1;
    }

    /**
     * Removes the account named in the remove tab's label once the user confirms. It refuses
     * "images", "admin" and the blade's OEM account. Replacing a null OEM name with an empty
     * string lets the equals test run without a null check.
     */
    protected int removeAccount() {

        if (accountTable.getSelectedRow() == -1) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.mustSelectRemoveAccount"));
            return -1;
        }
        String removeAccountName = selectedAccountContentLabel.getText().trim();

	String oem = blade.getOemAccount();
	if (oem == null) {
		oem = "";
	}
        if (removeAccountName.equals("images") || removeAccountName.equals("admin") || removeAccountName.equals(oem)) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.specialAccounts"));
            return -1;
        }

        // If the user declines the confirmation, it returns -1 and no request is sent, so the
        // listener leaves the controls as they are.
        if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("UserAccountDialog.confirmRemove"))) {
	    return -1;
	}

        waitingOnRequestAdmin      = true;
        waitingOnRemoveAccount = true;
        waitingOnReleaseAdmin      = true;
        errorAlreadyDisplayed = false;
        blade.requestAdmin();
        blade.applyRemoveUserAccount(removeAccountName);
	blade.releaseAdmin();
	return 1;
    }

    /**
     * Changes the password of the account shown in the change-password label. The old password is
     * not checked locally; it is only crypted and sent with the new one. The new password must
     * pass the symbol, match and length checks in that order.
     */
    protected int changePassword() {

        if (accountTable.getSelectedRow() == -1) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.mustSelectPasswordChangeAccount"));
            return -1;
        }

        String changePasswordAccName = accountLoginContentLabel.getText().trim();
	char[] pc = oldPasswordText.getPassword();
        String oldPasswordA = new String(pc);

	pc = newPasswordText.getPassword();
        String newPasswordA = new String(pc);
	if (!verifyI18NName(newPasswordA, null, ",;#")) {
	    String sym = ", ; #";
	    String msg = StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.password.invalidString.invalidSym"), new Object[] {sym});
	    PopupDialog.showDialog(this, 3, msg );
            return -1;
	}

	pc = verifyPasswordText.getPassword();
        String newPasswordB = new String(pc);

        if (!newPasswordA.equals(newPasswordB)) {                       // verify that passwords typed are equal
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.passwordMismatch"));
            return -1;
        }

	// "images" is the one account allowed to take the literal password "images" even though it has
	// only 6 characters. Any other new password for it must still be 8 to 20 characters long.
	if (changePasswordAccName.equals("images")) {
	    if (!newPasswordA.equals("images") && (newPasswordA.length() < MIN_PASSWORD_LENGTH || newPasswordA.length() > MAX_PASSWORD_LENGTH)) {
	    	PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidPassword"));
	    	return -1;
	    }
	} else {
	    if (newPasswordA.length() < MIN_PASSWORD_LENGTH || newPasswordA.length() > MAX_PASSWORD_LENGTH) {
	    	PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidPassword"));
	    	return -1;
	    }
	}
	// encrypt the password using MD5
	byte[] cryptResult = Md5Crypt.crypt(oldPasswordA);
	String encryptedOldPassword = new String(cryptResult);
	cryptResult = Md5Crypt.crypt(newPasswordA);
	String encryptedPassword = new String(cryptResult);

        waitingOnRequestAdmin                = true;
        waitingOnChangePassword = true;
        waitingOnReleaseAdmin                = true;
        errorAlreadyDisplayed = false;
        // Only applyChangePassword is sent here. Its response, event 370, clears the password
        // fields and re-enables the controls whatever the outcome.
        blade.applyChangePassword(changePasswordAccName, encryptedOldPassword, encryptedPassword);
	return 1;
    }

    /**
     * Compares the check box and the expiration choice with the blade's current values and sends
     * only the parts that differ. If nothing differs, no request is sent, both flags are false,
     * and the listener simply re-enables the controls.
     */
    protected int changeAccount() {

        if (accountTable.getSelectedRow() == -1) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.mustSelectChangeAccount"));
            return -1;
        }

        String changeAccountAccName = accountLoginContentLabel2.getText().trim();
	String oem = blade.getOemAccount();
	if (oem == null) {
		oem = "";
	}
        // "images", "admin" and the OEM account cannot be changed from this tab; the same
        // null-to-empty handling as removeAccount applies.
        if (changeAccountAccName.equals("images") || changeAccountAccName.equals("admin") || changeAccountAccName.equals(oem)) {
            PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.noChangeAccounts"));
            return -1;
        }

        boolean adminAuthority = changeAccountAdminCheckBox.isSelected();

	// The no-expire choice sends 0, which matches the blade's value for a non-expiring account.
	// For example, switching an account from 30 days to no-expire sends 0 because 0 differs from
	// 30.
	int expirationDays = 0;

	if (expirationButton2.isSelected()) {
	    try {
		expirationDays = Integer.parseInt(daysText2.getText().trim());
	    } catch (Exception e) {
		PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
		return -1;
	    }

	    if (expirationDays == 0) {
		if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("UserAccountDialog.zeroExpiration"))) {
		    return -1;
		}
	    } else if ((expirationDays < 0) || (expirationDays > 2000)) {
		PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
		return -1;
	    }
	}

        if (adminAuthority != blade.getUserAccountAdminAuthority(changeAccountAccName)) {
            waitingOnChangeAdminAuthority = true;
        } else {
            waitingOnChangeAdminAuthority = false;
        }
        if (expirationDays != blade.getUserAccountExpiration(changeAccountAccName)) {
            waitingOnChangeExpiration = true;
        } else {
            waitingOnChangeExpiration = false;
        }

        errorAlreadyDisplayed = false;
        // Changing both authority and expiration leads to two responses. Whichever fails first
        // shows the only popup, because errorAlreadyDisplayed was reset just above.
        if (waitingOnChangeAdminAuthority || waitingOnChangeExpiration) {
            waitingOnRequestAdmin                = true;
            waitingOnReleaseAdmin                = true;
            blade.requestAdmin();
            if (waitingOnChangeAdminAuthority) {
                blade.applyChangeAdminAuthority(changeAccountAccName, adminAuthority);
            }
            if (waitingOnChangeExpiration) {
                blade.applyChangeExpiration(changeAccountAccName, expirationDays);
            }
            blade.releaseAdmin();
        }
	return 1;
    }

    /**
     * A close request is honored only while the cancel button is enabled. disableButtons disables
     * it during a pending operation, so the window cannot be closed until the responses re-enable
     * the controls.
     */
    protected void processWindowEvent(WindowEvent evt) {
      if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
        if (cancelButton.isEnabled()) {
          this.blade.removeChassisEventListener(this);
          this.setVisible(false);
          this.blade = null;
        }
      }
    }
    /**
     * Turns a response's error type into display text for the failure popups in
     * ApplyResponseHandler.
     */
    @SuppressWarnings("boxing")
    public String getFailedString(ErrorType errorType) {
        return FabricTreeControl.translateErrorType(errorType);
    }

    /**
     * Returns false as soon as any existing login equals the new name exactly. A null list from
     * the blade counts as unique.
     */
    protected boolean isNewLoginUnique(String newAccountName) {
        Vector v = blade.getUserAccountList();
        if (v == null) {
            return true;
        }
        int vSize = v.size();
        for (int i = 0; i < vSize; i++) {
            UserAccount account = (UserAccount) v.elementAt(i);
            if ((account.getLogin()).equals(newAccountName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called after a request is sent. It locks every button, including cancel, and every field, so
     * no second operation can start before the responses arrive.
     */
    public void disableButtons() {
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        changePasswordButton.setEnabled(false);
        changeButton.setEnabled(false);
        cancelButton.setEnabled(false);
        enableAllFields(false);
    }

    /**
     * The add, remove and change buttons are turned on only for a super user; change password and
     * cancel are always re-enabled. enableAllFields then applies the same gate to whole panels.
     */
    public void enableButtons() {
        if (blade != null && blade.isSuperUser() == 1) {
            addButton.setEnabled(true);
            removeButton.setEnabled(true);
            changeButton.setEnabled(true);
        }
        changePasswordButton.setEnabled(true);
        cancelButton.setEnabled(true);
        enableAllFields(true);
    }

    /**
     * Sets the table, text fields, check boxes and radio buttons to the requested state. It then
     * reapplies the super-user gate to the three restricted panels and settles the days fields
     * last.
     */
    public void enableAllFields(boolean enable) {
        accountTable.setEnabled(enable);
        newAccountAdminCheckBox.setEnabled(enable);
        newAccountLoginText.setEnabled(enable);
        newAccountPasswordText.setEnabled(enable);
        newAccountVerifyPasswordText.setEnabled(enable);
        oldPasswordText.setEnabled(enable);
        newPasswordText.setEnabled(enable);
        verifyPasswordText.setEnabled(enable);
        changeAccountAdminCheckBox.setEnabled(enable);
	noExpirationButton2.setEnabled(enable);
	expirationButton2.setEnabled(enable);
	noExpirationButton.setEnabled(enable);
	expirationButton.setEnabled(enable);
	// the daysText fields are corrected afterwards by setDaysTextEnabled()
	daysText.setEnabled(enable);
	daysText2.setEnabled(enable);
        // For non-super users, the three panels are forced off even when enable is true, so a
        // refresh never reopens controls the constructor locked.
        if (blade != null && blade.isSuperUser() != 1) {
            enablePanel(addAccountPanel, false);
            enablePanel(removeAccountPanel, false);
            enablePanel(changeAccountPanel, false);
        } else {
            enablePanel(addAccountPanel, enable);
            enablePanel(removeAccountPanel, enable);
            enablePanel(changeAccountPanel, enable);
        }

        setDaysTextEnabled();
    }

    /**
     * Resets the add tab to its defaults after a successful add: no admin authority, no expiration
     * with 365 days preset, and empty login and password fields.
     */
    public void clearAddAccountPanel() {
        newAccountAdminCheckBox.setSelected(false);
	expirationButton.setSelected(false);
	noExpirationButton.setSelected(true);
	daysText.setText("365");
        newAccountLoginText.setText("");
        newAccountPasswordText.setText("");
        newAccountVerifyPasswordText.setText("");

        setDaysTextEnabled();
    }

    /**
     * Cancel unregisters from the blade, re-enables the controls so a later showing starts usable,
     * hides the dialog and drops the blade. resetDialog must be called with a blade before the
     * dialog is shown again.
     */
    class CancelButtonListener implements ActionListener {
        UserAccountDialog theDialog = null;
        public CancelButtonListener(UserAccountDialog theDialog) {
            this.theDialog = theDialog;
        }
        public void actionPerformed(ActionEvent evt) {
            blade.removeChassisEventListener(theDialog);
            enableButtons();
            theDialog.setVisible(false);
            theDialog.blade = null;
        }
    }

    /**
     * addAccount returns 1 only after sending requests. Its response events are still queued at
     * that moment, so the waiting flag is true and the controls are disabled until the response
     * handler re-enables them.
     */
    class AddButtonListener implements ActionListener {
        UserAccountDialog theDialog = null;
        public AddButtonListener(UserAccountDialog theDialog) {
            this.theDialog = theDialog;
        }
        public void actionPerformed(ActionEvent evt) {
            if (theDialog.addAccount() == 1) {
                if (waitingOnAddAccount) {
                    disableButtons();
                } else {
                    enableButtons();
                }
            }
        }
    }

    /**
     * Same pattern as AddButtonListener: it disables the controls while the remove response is
     * pending and does nothing when removeAccount returns -1.
     */
    class RemoveButtonListener implements ActionListener {
        UserAccountDialog theDialog = null;
        public RemoveButtonListener(UserAccountDialog theDialog) {
            this.theDialog = theDialog;
        }
        public void actionPerformed(ActionEvent evt) {
            if (theDialog.removeAccount() == 1) {
                if (waitingOnRemoveAccount) {
                    disableButtons();
                } else {
                    enableButtons();
                }
            }
        }
    }

    /**
     * Disables the controls while the change-password response is pending; the response handler
     * clears the fields and re-enables them.
     */
    class ChangePasswordButtonListener implements ActionListener {
        UserAccountDialog theDialog = null;
        public ChangePasswordButtonListener(UserAccountDialog theDialog) {
            this.theDialog = theDialog;
        }
        public void actionPerformed(ActionEvent evt) {
            if (theDialog.changePassword() == 1) {
                if (waitingOnChangePassword) {
                    disableButtons();
                } else {
                    enableButtons();
                }
            }
        }
    }

    /**
     * Either waiting flag being set means at least one change request went out. When neither is
     * set, nothing was sent and the controls are simply re-enabled.
     */
    class ChangeAccountButtonListener implements ActionListener {
        UserAccountDialog theDialog = null;
        public ChangeAccountButtonListener(UserAccountDialog theDialog) {
            this.theDialog = theDialog;
        }
        public void actionPerformed(ActionEvent evt) {
            if (theDialog.changeAccount() == 1) {
                if (waitingOnChangeExpiration || waitingOnChangeAdminAuthority) {
                    disableButtons();
                } else {
                    enableButtons();
                }
            }
        }
    }
    /**
     * Every selection change, including the changeSelection call in initAccountList, goes through
     * updateSelections so the three tabs' labels and the change-account controls follow the
     * selected row.
     */
    class AccountListSelectionListener implements ListSelectionListener {
        UserAccountDialog theDialog = null;
        TableModel tableModel;
        String login;
        public AccountListSelectionListener(UserAccountDialog theDialog) {
            this.theDialog = theDialog;
            this.tableModel = accountTable.getModel();
        }
        public void valueChanged(ListSelectionEvent evt) {
	    updateSelections();
        }
    }
    /**
     * Handles clicks on the add tab's expiration radios. The no-expire choice always disables
     * daysText. The expire choice enables it only when its radio is enabled and the blade reports
     * super user.
     */
    class ExpirationButtonListener implements ActionListener {
        UserAccountDialog theDialog = null;
        int selectedOption;
        public ExpirationButtonListener(UserAccountDialog theDialog, int choice) {
            this.theDialog = theDialog;
            this.selectedOption = choice;
        }
        public void actionPerformed(ActionEvent evt) {
            if (this.selectedOption == NO_EXPIRE) {
                daysText.setEnabled(false);
	    } else if (this.selectedOption == EXPIRE) {
		if (expirationButton.isEnabled() && (theDialog.blade.isSuperUser() == 1)) {
                    daysText.setEnabled(true);
		} else {
                    daysText.setEnabled(false);
		}
	    }
        }
    }
    /**
     * Same rule as ExpirationButtonListener, applied to daysText2 and the change-account tab's
     * radio buttons.
     */
    class ExpirationButton2Listener implements ActionListener {
        UserAccountDialog theDialog = null;
        int selectedOption;
        public ExpirationButton2Listener(UserAccountDialog theDialog, int choice) {
            this.theDialog = theDialog;
            this.selectedOption = choice;
        }
        public void actionPerformed(ActionEvent evt) {
            if (this.selectedOption == NO_EXPIRE) {
                daysText2.setEnabled(false);
            } else if (this.selectedOption == EXPIRE) {
		if (expirationButton2.isEnabled() && (theDialog.blade.isSuperUser() == 1)) {
                    daysText2.setEnabled(true);
		} else {
                    daysText2.setEnabled(false);
		}
            }
        }
    }

    /**
     * Processes one response event on the Swing event thread. It clears the matching waitingOn
     * flag, shows the first failure of an operation, and on success resets the form as needed,
     * opens the update wait dialog and re-enables the controls.
     */
    class ApplyResponseHandler implements Runnable {
        ChassisEvent evt = null;
        UserAccountDialog dialog = null;

	public ApplyResponseHandler(UserAccountDialog dialog, ChassisEvent evt) {
	    this.dialog = dialog;
	    this.evt = evt;
	}

	public void run() {

            // Event types that match no case are ignored.
            switch (this.evt.getEventType()) {
                case 238: // request admin
                    // A failed admin request sets errorAlreadyDisplayed, so the operation's own
                    // failure and the release failure that follow show no further popups.
                    waitingOnRequestAdmin                = false;
                    if (!this.evt.isSuccessful()) {
                        errorAlreadyDisplayed = true;
			PopupDialog.showDialog(this.dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.adminReqFailed"), new Object [] {getFailedString(this.evt.getErrorType())}));
                    }
                    break;

                case 239: // release admin
                    // Release is the last response of the add, remove and change-account
                    // sequences, so the controls are re-enabled here even when earlier steps
                    // failed.
                    waitingOnReleaseAdmin                = false;
                    if (!this.evt.isSuccessful()) {
                        if(!errorAlreadyDisplayed) {
                            errorAlreadyDisplayed = true;
			    PopupDialog.showDialog(this.dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.adminRelFailed"), new Object [] {getFailedString(this.evt.getErrorType())}));
                        }
                    }
                    enableButtons();
                    break;

                case 367: // account list update
                    // The table is refilled on success and also when the error code is 4; any
                    // other failure leaves the table as it was.
                    if (this.evt.isSuccessful() || this.evt.getErrorType().getError() == 4){
                        initAccountList();
                    }
                    break;

                case 368: // add account
                    // When the add fails and a popup was already shown, the else branch is taken
                    // but its inner check skips the success steps, so nothing more happens.
                    waitingOnAddAccount = false;
                    if (!this.evt.isSuccessful() && !errorAlreadyDisplayed) {
                        errorAlreadyDisplayed = true;
			PopupDialog.showDialog(this.dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.addAccountFailed"), new Object [] {getFailedString(this.evt.getErrorType())}));
                    } else {
                        if(!errorAlreadyDisplayed) {
                            clearAddAccountPanel();
                            // Clearing the form first means a second Add press cannot resend the
                            // same account. The wait dialog gets the list from getEventList, so
                            // the account-list refresh follows the same path as any other 367
                            // event.
                            WaitForUpdateDialog wid = WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("UserAccountDialog.updating"));
                            wid.setVisible(true);
                            enableButtons();
                        }
                    }
                    break;

                case 369: // remove account
                    // Same handling as the add case, except there is no form to clear because
                    // removal acts on the selected label.
                    waitingOnRemoveAccount = false;
                    if (!this.evt.isSuccessful() && !errorAlreadyDisplayed) {
                        errorAlreadyDisplayed = true;
			PopupDialog.showDialog(this.dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.removeAccountFailed"), new Object [] {getFailedString(this.evt.getErrorType())}));
                    } else if(!errorAlreadyDisplayed) {
                            WaitForUpdateDialog wid = WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("UserAccountDialog.updating"));
                            wid.setVisible(true);
                            enableButtons();
                        }
                    break;

                case 370: // change password
                    // After any outcome, the password fields are cleared and the controls
                    // re-enabled below. This matters because changePassword sends no release
                    // request that would re-enable them.
                    waitingOnChangePassword = false;
                    if (!this.evt.isSuccessful() && !errorAlreadyDisplayed) {
                        errorAlreadyDisplayed = true;
			PopupDialog.showDialog(this.dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.changePasswordFailed"), new Object [] {getFailedString(this.evt.getErrorType())}));
                    } else {
                        if(!errorAlreadyDisplayed) {
                            WaitForUpdateDialog wid = WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("UserAccountDialog.updating"));
                            wid.setVisible(true);
                            enableButtons();
			}
                    }
                    clearPasswordFields();
                    enableButtons();
                    break;

                case 398: // change expiration
                    // Handles the response to the expiration part of changeAccount. It may follow
                    // or precede the admin-authority response, and errorAlreadyDisplayed keeps it
                    // to a single popup.
                    waitingOnChangeExpiration = false;
                    if (!this.evt.isSuccessful() && !errorAlreadyDisplayed) {
                        errorAlreadyDisplayed = true;
			PopupDialog.showDialog(this.dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.changeExpirationFailed"), new Object [] {getFailedString(this.evt.getErrorType())}));
                    } else {
                        if(!errorAlreadyDisplayed){
                            WaitForUpdateDialog wid = WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("UserAccountDialog.updating"));
                            wid.setVisible(true);
                            enableButtons();
			}
                    }
                    break;

                case 399: // change admin authority
                    // Handles the response to the authority part of changeAccount. On success it
                    // opens the same update wait dialog as the other operations.
                    waitingOnChangeAdminAuthority = false;
                    if (!this.evt.isSuccessful() && !errorAlreadyDisplayed) {
                        errorAlreadyDisplayed = true;
			PopupDialog.showDialog(this.dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.changeAdminAuthorityFailed"), new Object [] {getFailedString(this.evt.getErrorType())}));
                    } else {
                        if(!errorAlreadyDisplayed) {
                            WaitForUpdateDialog wid = WaitForUpdateDialog.getInstance(frame, blade, getEventList(), FabricTreeControl.getResource("UserAccountDialog.updating"));
                            wid.setVisible(true);
                            enableButtons();
			}
                    }
                    break;
	    }
	}
   }

    /**
     * Queues each response on the Swing event thread with invokeLater instead of touching the
     * components directly. Handlers run in the order events arrive, after the current event-thread
     * task such as the button listener that sent the request.
     */
    public void receiveEvent(ChassisEvent evt) {
	SwingUtilities.invokeLater(	new ApplyResponseHandler(this, evt));
    }
}
