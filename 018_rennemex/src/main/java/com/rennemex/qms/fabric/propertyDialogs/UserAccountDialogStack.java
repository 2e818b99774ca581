/*
 * Shows the user accounts of each switch in a stack and adds or removes an account on every switch
 * of that stack at once. The constructor registers the dialog with the fabric and with each
 * Sanbox2, loads the switches into a combo box, and builds a read-only account table above Add and
 * Remove tabs. Add and Remove validate the input, then send one applyMulti request with code 367
 * to the chosen switches. Replies come back through the two receiveEvent methods and are queued on
 * the Swing event thread. There, dialogState, waitingOnChange and applyFailedList drive
 * activation, the chained remove-then-add, the error report and re-enabling the controls. The
 * listeners stay registered until Cancel, a window close, clearReferences or resetDialog detaches
 * them.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.MultiResult;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.UserAccount;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.switchAttributes.UserAccountsAttr;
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
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Allows the user to add and remove user accounts from the selected stack.
 */
public class UserAccountDialogStack extends QDialog implements FabricEventListener, ChassisEventListener
{
	/*
	/* These constants declare the parameters used to restrict user account settings.
	 */
	public static final int MAX_LOGIN_LENGTH = 15;
	/**
	 * Placeholder text for selectedAccountContentLabel when no account row is selected. The
	 * constructor, resetDialog, initAccountList and createRemoveAccountPanel all put it there, and
	 * removeAccount reads the login back from that label.
	 */
	public static final String NO_SELECTION = FabricTreeControl.getResource("UserAccountDialog.noSelection");
	/**
	 * Inclusive password length range checked by addAccount: 8 through 20 characters pass, so a 7-
	 * or 21-character password is rejected.
	 */
	public static final int MIN_PASSWORD_LENGTH = 8;
	public static final int MAX_PASSWORD_LENGTH = 20;
	/**
	 * Option codes handed to ExpirationButtonListener so one listener class can tell whether the
	 * no-expiration or the expiration radio button fired.
	 */
	public static final int NO_EXPIRE = 1;
	public static final int EXPIRE = 2;

	/*
	/* These fields represent the stack and fabric the dialog works on.
	 */
	protected Stack stack = null;    // Stack associated with the selected chassis.
	protected Fabric fabric = null;  // Fabric representing physical stack.
	/**
	 * Parent frame for the WaitForStackUpdateDialog that opens after an account change has passed
	 * on at least one switch.
	 */
	protected Frame frame = null;  // Frame for putting up updating dialog.

	/*
	/* These fields represent the various GUI Elements of the dialog.
	 */
	protected JTabbedPane tabPane = null;  // Pane separating add and remove user accounts.
	protected JPanel buttonPanel = null;  // Pane separating for the cancel button.
	protected JPanel addAccountPanel = null;  // Panel in which all the add components are placed.
	protected JPanel removeAccountPanel = null;  // Panel in which all the remove components are placed.
	protected JScrollPane accountListScrollPane = null;  // Panel for the user account table.
	/**
	 * Row index last reported by the selection listener or chosen by initAccountList; it can hold
	 * -1 when the table selection is cleared.
	 */
	protected int selectedAccountListRow = 0;
	protected AccountListSelectionListener accountListSelectionListener;
	/**
	 * Login of the last selected row. fillTable looks for it after every refresh, so the same
	 * account is selected again when the table reloads or another switch of the stack is picked.
	 */
	protected String selectedAccountLogin = "";
	/**
	 * Set true by applyAddAccount or applyRemoveAccount once at least one switch is queued. The
	 * button listeners read it right after the call to choose between disabling and re-enabling
	 * the controls, and the 2027 reply clears it.
	 */
	protected boolean waitingOnChange = false;  // Set to true in between apply and completion events.
	protected boolean waitingOnAddAccount = false;  // Set to true once addAccount has started an add request.
	protected boolean waitingOnRemoveAccount = false;
	protected boolean waitingOnAccountExpiration = false;
	/**
	 * Values of dialogState. WAITING_FOR_REMOVE_BEFORE_ADD means a removal of an existing login is
	 * pending, and its successful completion must start the add with the values saved in newLogin
	 * and the fields after it.
	 */
	private static final int IDLE = 1;
	private static final int WAITING_FOR_ADD_ACCOUNT = 2;
	private static final int WAITING_FOR_REMOVE_ACCOUNT = 3;
	private static final int WAITING_FOR_REMOVE_BEFORE_ADD = 4;
	protected int dialogState = IDLE;

	/* Panel 1 */
	String[] months = {
		FabricTreeControl.getResource("UserAccountDialog.january"),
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
		FabricTreeControl.getResource("UserAccountDialog.december")
	};

	/**
	 * The order of this array sets the order of the buttons in the command panel.
	 * helpContextButton is not declared in this class, so it comes from QDialog.
	 */
	QButton cancelButton = new QButton(FabricTreeControl.getResource("UserAccountDialog.cancel"));
	QButton[] buttons = new QButton[] { cancelButton, helpContextButton };

	QButton addButton =
		new QButton(FabricTreeControl.getResource("UserAccountDialog.addAccount"));
	QButton removeButton =
		new QButton(FabricTreeControl.getResource("UserAccountDialog.removeAccount"));
	JLabel newAccountLoginLabel =
		new JLabel(FabricTreeControl.getResource("UserAccountDialog.newAccountLogin"));
	JCheckBox newAccountAdminCheckBox =
		new JCheckBox(FabricTreeControl.getResource("UserAccountDialog.adminAuthorityEnabled"));
	JLabel newAccountPasswordLabel =
		new JLabel(FabricTreeControl.getResource("UserAccountDialog.newPassword"));
	JLabel newAccountVerifyPasswordLabel =
		new JLabel(FabricTreeControl.getResource("UserAccountDialog.verifyPassword"));
	JRadioButton noExpirationButton =
		new JRadioButton(FabricTreeControl.getResource("UserAccountDialog.noExpireChoice"));
	/**
	 * Starts without text. parseExpirationChoiceString splits one resource string around its
	 * placeholder, so this button, daysText and daysLabel read as one sentence.
	 */
	JRadioButton expirationButton = new JRadioButton();
	JLabel daysLabel = new JLabel();
	/**
	 * Number of days until the account expires, defaulting to 365. It is usable only while the
	 * expiration choice is selected and the first switch reports isSuperUser() == 1, and
	 * enablePanel leaves it for setDaysTextEnabled to decide.
	 */
	JTextField daysText = new JTextField();

	/**
	 * Makes the two expiration radio buttons mutually exclusive.
	 */
	ButtonGroup expireChoiceButtonGroup = new ButtonGroup();  // Button Group to select expiration dates.
	JTextField newAccountLoginText = new JTextField();  // These JTextFields correspond to the JLabels above.
	QPasswordField newAccountPasswordText = new QPasswordField();
	QPasswordField newAccountVerifyPasswordText = new QPasswordField();

	JLabel selectRemoveLabel =
		new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectRemove"));
	JLabel selectedAccountLabel =
		new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectedAccount"));
	/**
	 * removeAccount takes the login to delete from this label, not from the table, so the
	 * selection listener and initAccountList must keep it in step with the selected row.
	 */
	JLabel selectedAccountContentLabel = new JLabel();

	/* Stack Panel */
	JPanel stackPanel = new JPanel();
	/**
	 * Holds the Sanbox2 objects themselves. The default JComboBox renderer shows each one by its
	 * toString, and the rest of the class casts the selected item back to Sanbox2.
	 */
	JComboBox stackCombo = new JComboBox();
	JLabel stackLabel =
		new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectLabel"));

	/* Account List Table */
	int adminAuthorityTitleLength = 15;

	/*
	/* These fields record the various values the user enters into the add account fields.
	 */
	int month;  // Temporary fields for facilitating formatting of the date.
	int day;
	int year;
	/**
	 * Kept in fields, not locals, because in the remove-before-add path the add is sent later from
	 * ApplyFabricResponseHandler, which reads these four values again.
	 */
	protected String newLogin = null;
	protected boolean adminAuthority = false;
	protected String encryptedPassword = null;
	protected int expiration = 0;
	/**
	 * Rebuilt on each apply call; it holds the switches passed to fabric.applyMulti for the
	 * current step.
	 */
	protected List applySwitchList = null;  // List of switches the current change is applied to.
	/**
	 * Reset to null at the start of each add or remove. It then collects the failed switches
	 * (Sanbox2 to ChassisEvent) from every reply, including both steps of a chained remove and
	 * add, until showErrors reports them.
	 */
	protected Map applyFailedList = null;  // List of sanboxes that failed to respond to an apply request.

	/**
	 * The table reads its rows from this model. fillTable writes the cells with setValueAt, which
	 * DefaultTableModel allows whatever isCellEditable returns.
	 */
	UneditableTableModel tableModel = new UneditableTableModel();
	JTable accountTable = new SmartScrollingTable(tableModel);

	/**
	 * Constructor for UserAccountDialog.  Takes the stack and fabric objects representing the
	 * selected stack and its associated fabric.
	 */
	public UserAccountDialogStack(Frame f, boolean modal, Stack s, Fabric fab)
	{
		// Call the constructor of the super class.
		super(f, modal);
		// Sets the dialog title.
		setTitle(FabricTreeControl.getResource("UserAccountDialog.title"));

		// Assigns the necessary data that this class will need to interact with.
		stack = s;
		fabric = fab;
		this.frame = f;

		// Adds listener to the fabric that represents the physical stack.
		fabric.addEventListener(this);

		// Builds GUI Elements of dialog.
		stackPanel = createStackPanel();

		// Every switch of the stack becomes a chassis event source and a combo entry. The first
		// item added becomes the combo selection, and the rest of the constructor relies on that
		// selection.
		for (Iterator it = stack.iterator(); it.hasNext(); )
		{
			Sanbox2 sanbox = (Sanbox2) it.next();
			sanbox.addChassisEventListener(this);
			stackCombo.addItem(sanbox);
		}
		// At this point the model has no columns, so initAccountList skips fillTable and only sets
		// the placeholder label. createAccountListTable adds the columns and fills the rows right
		// after.
		initAccountList((Sanbox2)(stackCombo.getSelectedItem()));
		createAccountListTable();

		tabPane = new JTabbedPane();
		// Must run before the add panel is built so the expiration button and the days label
		// already carry their text.
		parseExpirationChoiceString();
		addAccountPanel = createAddAccountPanel();
		removeAccountPanel = createRemoveAccountPanel();

		cancelButton.addActionListener(new CancelButtonListener(this));

		// Adds panels that separate cancel button from tabbed panes.
		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

		// Sets the helpfile.
		setContextHelpFile(QHelpUtilities.getResource("QDialog.UserAccountDialogStackHelp"));

		tabPane.add(
			FabricTreeControl.getResource("UserAccountDialog.addAccountTab"),
			addAccountPanel);
		tabPane.add(
			FabricTreeControl.getResource("UserAccountDialog.removeAccountTab"),
			removeAccountPanel);
		// GUI formatting ... temp values for fontMetrics calculation
		int width = getPreferredWidth();
		tabPane.setPreferredSize(new Dimension(width, 325));

		// Attached only after the combo is filled, so adding the first switch above does not
		// reload the table a second time.
		stackCombo.addActionListener(new StackComboListener(this));

		// Start of GUI layout procedure.
		getContentPane().setLayout(new GridBagLayout());
		// Layout rows: 0 holds the switch chooser, 1 the account table, 4 to 6 the tabs and 7 the
		// command buttons. Only the table row has weighty 1, so any extra height goes to the
		// table.
		GridBagConstraints gbConstraints = new GridBagConstraints();
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.weightx = 0;
		gbConstraints.weighty = 0;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.fill = GridBagConstraints.BOTH;
		gbConstraints.insets = new Insets(2, 12, 2, 11);
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(stackPanel, gbConstraints);
		gbConstraints.gridy = 1;
		gbConstraints.weightx = 0;
		gbConstraints.weighty = 1;
		gbConstraints.insets = new Insets(2, 12, 2, 11);
		getContentPane().add(accountListScrollPane, gbConstraints);
		gbConstraints.gridy = 4;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 3;
		gbConstraints.weightx = 1;
		gbConstraints.weighty = 0;
		gbConstraints.insets = new Insets(2, 12, 0, 11);
		getContentPane().add(tabPane, gbConstraints);
		tabPane.setTabPlacement(JTabbedPane.BOTTOM);
		gbConstraints.gridy = 7;
		gbConstraints.gridheight = 1;
		gbConstraints.weightx = 0;
		gbConstraints.weighty = 0;
		gbConstraints.anchor = GridBagConstraints.EAST;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.insets = new Insets(0, 0, 0, 0);
		getContentPane().add(buttonPanel, gbConstraints);

		// This packs and validates the dialog (formats the components sizes and positions).
		pack();
		validate();

		// Grays out the add account and remove account panels if the user is not a super user.
		if (((Sanbox2)stack.first()).isSuperUser()!=1)
		{
			enablePanel(addAccountPanel, false);
			enablePanel(removeAccountPanel, false);
		}
		else
		{
			enablePanel(addAccountPanel, true);
			enablePanel(removeAccountPanel, true);
		}
		// Needed after enablePanel, because enabling a panel skips daysText.
		setDaysTextEnabled();
		// Centers the dialog on the screen.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog on the screen, using the size pack has just computed.
		setLocation((screenSize.width - getWidth())/2, (screenSize.height - getHeight())/2);
		setResizable(false);
	}


	/**
	 * daysText is enabled only when the expiration radio button is selected, that button is
	 * enabled, and the first switch of the stack returns 1 from isSuperUser.
	 * ExpirationButtonListener applies the same test when the buttons are clicked.
	 */
	protected void setDaysTextEnabled()
	{
		if (noExpirationButton.isSelected())
			daysText.setEnabled(false);
		else
		{
			Sanbox2 sbox = (Sanbox2)stack.first();
			if (!expirationButton.isEnabled() || sbox.isSuperUser()!=1)
			{
				daysText.setEnabled(false);
			}
			else {
				daysText.setEnabled(true);
			}
		}

	}

	/**
	 * Detaches the dialog from every switch and the fabric and drops both references. resetDialog
	 * copes with the nulled fields, so the dialog can be attached to a stack again afterwards.
	 */
	public void clearReferences()
	{
		// Emptying the combo fires a selection change with a null item, which StackComboListener
		// ignores.
		stackCombo.removeAllItems();
		if (stack != null)
        {
            for (Iterator it = stack.iterator(); it.hasNext(); )
            {
            	Sanbox2 sanbox = (Sanbox2) it.next();
            	sanbox.removeChassisEventListener(this);
            }
        }
        stack = null;
		if (fabric != null)
		{
			fabric.removeEventListener(this);
		}
		fabric = null;
	}

	/**
	 * Detects the needed width of the panel for displaying the tabs
	 * in a single row.
	 */
	private int getPreferredWidth()
	{
		// Starts from 425 and widens only when the tab titles plus 150 pixels for borders need
		// more. For example, titles of 120 and 140 pixels give 410, so 425 is kept; titles of 200
		// and 150 give 500, which is used.
		int width = 425; // starting point
		FontMetrics fm = tabPane.getFontMetrics(tabPane.getFont());
		int totalSize = 0;
		for (int i=0; i<tabPane.getTabCount(); i++)
		{
			String title = tabPane.getTitleAt(i);
			int sw = fm.stringWidth(title);
			totalSize +=sw;
		}
		// extra length for tab borders
		totalSize += 150;
		// find largest
		width = (totalSize > width) ? totalSize : width;
		return width;
	}

	/**
	 * The resource must contain "{0}"; otherwise indexOf gives -1 and substring throws. For a text
	 * such as "Expire in {0} days", the button gets "Expire in " and the label gets " days".
	 */
	private void parseExpirationChoiceString()
	{
		String str = FabricTreeControl.getResource("UserAccountDialog.expireChoice");
		int i = str.indexOf("{0}");
		String left = str.substring(0, i);
		String right = str.substring(i+3);
		expirationButton.setText(left);
		daysLabel.setText(right);
	}

	/**
	 * Reuses the dialog for a new stack.
	 */
	public void resetDialog(Stack s, Fabric fab)
	{
		// Old listeners are removed first so events from the previous stack no longer reach this
		// dialog.
		if (fabric != null)
			fabric.removeEventListener(this);

		if (stack != null)
        {
            for (Iterator it = stack.iterator(); it.hasNext(); )
            {
            	Sanbox2 sanbox = (Sanbox2) it.next();
            	sanbox.removeChassisEventListener(this);
            }
        }

		stack = s;
		fabric = fab;
		// fab must not be null here, although the previous fabric may have been.
		fabric.addEventListener(this);

		// The combo is rebuilt from the new stack, and the first switch added becomes the
		// selection used by enableButtons and initAccountList below.
		stackCombo.removeAllItems();
		for (Iterator it = stack.iterator(); it.hasNext(); )
		{
			Sanbox2 sanbox = (Sanbox2) it.next();
			stackCombo.addItem(sanbox);
			sanbox.addChassisEventListener(this);
		}

		// Restores the controls a pending change may have disabled, checking super-user status
		// against the new stack.
		enableButtons();

		// Clear and reset the fields.
		newAccountLoginText.setText("");
		newAccountPasswordText.setText("");
		newAccountVerifyPasswordText.setText("");

		newAccountAdminCheckBox.setSelected(false);
		expirationButton.setSelected(false);
		noExpirationButton.setSelected(true);
		daysText.setText("365");

		// Reloads the table for the newly selected switch. If the previously selected login is
		// still listed, changeSelection picks that row again.
		initAccountList((Sanbox2)(stackCombo.getSelectedItem()));
		// Brings the remove tab's label in line with whatever row the table now has selected.
		if (accountTable.getSelectedRow()==-1)
		{
			selectedAccountContentLabel.setText(NO_SELECTION);
		 }
		 else
		 {
			 selectedAccountListRow = accountTable.getSelectedRow();
			 String login = ((String)accountTable.getModel().getValueAt(selectedAccountListRow, 0)).trim();
			 selectedAccountContentLabel.setText(login);
		 }

		if (((Sanbox2)stack.first()).isSuperUser()!=1)
		{
			enablePanel(addAccountPanel, false);
			enablePanel(removeAccountPanel, false);
		}
		else
		{
			enablePanel(addAccountPanel, true);
			enablePanel(removeAccountPanel, true);
		}
		setDaysTextEnabled();
		QUIUtils.twiddle(this);
	}

	/**
	 * Recursively enables or disables every component of the panel and of any JPanel nested in it.
	 * When enabling, daysText is left unchanged so setDaysTextEnabled can apply its own rule; when
	 * disabling, daysText is turned off with the rest. Containers other than JPanel are switched
	 * as a whole but not walked into.
	 */
	protected void enablePanel(JPanel panel, boolean enabled)
	{
		Component component;
		for (int i = 0, n = panel.getComponentCount(); i < n; i++)
		{
			component = panel.getComponent(i);
			if (enabled && component != daysText)
				component.setEnabled(enabled);
			else if (!enabled)
			    component.setEnabled(enabled);
			if (component instanceof JPanel)
				enablePanel((JPanel) component, enabled);
		}
	}

	/**
	 * Adding the three columns here is what later lets initAccountList fill rows.
	 */
	private void createAccountListTable()
	{
		accountListScrollPane = new JScrollPane();
		// Single selection keeps exactly one login for the remove tab and for the reselect logic
		// in fillTable.
		accountTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		accountListSelectionListener = new AccountListSelectionListener(this);
		accountTable.getSelectionModel().addListSelectionListener(accountListSelectionListener);
		tableModel.addColumn(FabricTreeControl.getResource("UserAccountDialog.listLabel.login"));
		tableModel.addColumn(FabricTreeControl.getResource("UserAccountDialog.listLabel.auth"));
		tableModel.addColumn(FabricTreeControl.getResource("UserAccountDialog.listLabel.daysExp"));
		// Set column preferred widths
		accountTable.getColumn(FabricTreeControl.getResource("UserAccountDialog.listLabel.login")).setPreferredWidth(150);
		accountTable.getColumn(FabricTreeControl.getResource("UserAccountDialog.listLabel.auth")).setPreferredWidth(150);
		accountTable.getColumn(FabricTreeControl.getResource("UserAccountDialog.listLabel.daysExp")).setPreferredWidth(250);
		accountTable.setPreferredScrollableViewportSize(new Dimension(570, 75));
		accountTable.getTableHeader().setReorderingAllowed(false);
		accountTable.getColumnModel().setColumnSelectionAllowed(false);
		accountTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		accountListScrollPane = new JScrollPane(accountTable);
		
		JTableHeader h = accountTable.getTableHeader();
		h.setForeground(Color.white);
		h.setBackground(Color.gray);
		Font f = new Font("Dialoginput", Font.BOLD, 12);
		h.setFont(f);
		accountTable.setTableHeader(h);
		accountTable.setFont(f);
		// The returned row is ignored here, so the table opens without a selection.
		fillTable((Sanbox2)stackCombo.getSelectedItem());
		pack();
	}
	
	/**
	 * Sizes the model to the switch's account count, then writes the login, the admin text and the
	 * expiration text of each account. It returns the index of the row whose login equals
	 * selectedAccountLogin, or -1; with repeated logins the last match wins. If the switch returns
	 * a null list, the rows already in the model stay and -1 is returned.
	 */
	private int fillTable(Sanbox2 selectedSwitch)
	{
		int returnRow = -1;
		Vector accounts = selectedSwitch.getUserAccountList();
		if (accounts != null)
		{
			int size = accounts.size();
			tableModel.setRowCount(size);
			for (int i=0; i<size; i++)
			{
				UserAccount ac = (UserAccount)accounts.elementAt(i);
				tableModel.setValueAt(ac.getLogin(), i, 0);
				if (selectedAccountLogin.equals(ac.getLogin()))
					returnRow = i;
				tableModel.setValueAt(formatAdminAuthority(ac.getAdminAuthority()), i, 1);
				tableModel.setValueAt(formatExpirationDate(ac.getExpiration()), i, 2);
			}
		}
		return returnRow;
	}

	/**
	 * Builds the panel used to enter a new account's login, password, authority and expiration.
	 */
	public JPanel createAddAccountPanel()
	{
		// One GridBagConstraints object is reused and changed step by step, so each add inherits
		// every value the earlier steps left unless it is set again. Rows: 0 login, 1 admin check
		// box, 2 password, 3 verification, 4 and 5 expiration box, 6 Add button.
		JPanel newPanel = new JPanel();
		newPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbConstraints = new GridBagConstraints();
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.weightx = 0;
		gbConstraints.weighty = 0;
		gbConstraints.insets = new Insets(5, 40, 5, 2);
		newPanel.add(newAccountLoginLabel, gbConstraints);
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 0;
		gbConstraints.weightx = 1;
		gbConstraints.weighty = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.insets = new Insets(5, 10, 5, 60);
		newPanel.add(newAccountLoginText, gbConstraints);
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 2;
		gbConstraints.insets = new Insets(5, 40, 5, 60);
		gbConstraints.fill = GridBagConstraints.NONE;
		newPanel.add(newAccountAdminCheckBox, gbConstraints);
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 2;
		gbConstraints.gridwidth = 1;
		gbConstraints.weightx = 0;
		gbConstraints.weighty = 0;
		gbConstraints.insets = new Insets(5, 40, 5, 2);
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		newPanel.add(newAccountPasswordLabel, gbConstraints);
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 2;
		gbConstraints.weightx = 1;
		gbConstraints.weighty = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.insets = new Insets(5, 10, 5, 60);
		newPanel.add(newAccountPasswordText, gbConstraints);
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 3;
		gbConstraints.gridwidth = 1;
		gbConstraints.weightx = 0;
		gbConstraints.weighty = 0;
		gbConstraints.insets = new Insets(5, 40, 5, 2);
		newPanel.add(newAccountVerifyPasswordLabel, gbConstraints);
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 3;
		gbConstraints.weightx = 1;
		gbConstraints.weighty = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.insets = new Insets(5, 10, 5, 60);
		newPanel.add(newAccountVerifyPasswordText, gbConstraints);

		// Part 2 - Expiration Dates
		expireChoiceButtonGroup.add(noExpirationButton);
		expireChoiceButtonGroup.add(expirationButton);
		// Each radio button gets its own listener instance, tagged with the option it serves.
		noExpirationButton.addActionListener(new ExpirationButtonListener(this, NO_EXPIRE));
		expirationButton.addActionListener(new ExpirationButtonListener(this, EXPIRE));
		// Defaults to the no set expiration rule.
		noExpirationButton.setSelected(true);

		JPanel datePanel = new JPanel();
		datePanel.setLayout(new GridBagLayout());
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 3;
		gbConstraints.gridheight = 1;
		gbConstraints.weightx = 2;
		gbConstraints.weighty = 1;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.insets = new Insets(2, 2, 2, 2);
		datePanel.add(noExpirationButton, gbConstraints);
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.weightx = 0;
		datePanel.add(expirationButton, gbConstraints);
		gbConstraints.gridx = 1;
		gbConstraints.weightx = 1;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Three columns plus a 75-pixel minimum keep the days field wide enough for values up to
		// 2000.
		daysText.setColumns(3);
		daysText.setMinimumSize(new Dimension(75, 20));
		daysText.setText("365");
		datePanel.add(daysText, gbConstraints);
		gbConstraints.gridx = 2;
		gbConstraints.insets = new Insets(2, 2, 2, 10);
		gbConstraints.weightx = 1;
		datePanel.add(daysLabel, gbConstraints);

		datePanel.setBorder(BorderFactory.createTitledBorder(
			FabricTreeControl.getResource("UserAccountDialog.expireDateLabel")
			));

		gbConstraints.gridx = 0;
		gbConstraints.gridy = 4;
		gbConstraints.gridwidth = 2;
		gbConstraints.gridheight = 2;
		gbConstraints.insets = new Insets(5, 36, 5, 36);
		// The expiration box spans both columns and two rows under the password fields.
		newPanel.add(datePanel, gbConstraints);

		addButton.addActionListener(new AddButtonListener(this));
		JPanel addPanel = new JPanel();
		addPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 2;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		addPanel.add(addButton, gbc);

		gbConstraints.gridx = 0;
		gbConstraints.gridy = 6;
		gbConstraints.gridwidth = 2;
		gbConstraints.gridheight = 1;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.weightx = 0;
		gbConstraints.weighty = 0;
		gbConstraints.insets = new Insets(5, 140, 5, 140);
		// The wide side insets keep the Add button narrow and centered under the fields.
		newPanel.add(addPanel, gbConstraints);

		newPanel.setBorder(BorderFactory.createTitledBorder(
			FabricTreeControl.getResource("UserAccountDialog.addAccountLabel")
			));

		return newPanel;
	}

	/**
	 * Builds the remove tab: an instruction line, the selected-account label fed by the table
	 * selection, and the Remove button.
	 */
	public JPanel createRemoveAccountPanel()
	{
		JPanel newPanel = new JPanel();
		newPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbConstraints = new GridBagConstraints();
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 2;
		gbConstraints.gridheight = 1;
		gbConstraints.anchor = GridBagConstraints.CENTER;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.weightx = 0;
		gbConstraints.weighty = 0;
		gbConstraints.insets = new Insets(10, 0, 15, 0);
		newPanel.add(selectRemoveLabel, gbConstraints);
		gbConstraints.gridy = 1;
		gbConstraints.gridwidth = 1;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.insets = new Insets(10, 10, 20, 5);
		newPanel.add(selectedAccountLabel, gbConstraints);
		gbConstraints.gridx = 1;
		gbConstraints.insets = new Insets(10, 5, 20, 10);
		// Starts with the placeholder until a row is selected.
		selectedAccountContentLabel.setText(NO_SELECTION);

		newPanel.add(selectedAccountContentLabel, gbConstraints);
		selectedAccountContentLabel.setBorder(BorderFactory.createLoweredBevelBorder());

		removeButton.addActionListener(new RemoveButtonListener(this));
		JPanel removePanel = new JPanel();
		removePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 2;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 2, 2, 2);
		removePanel.add(removeButton, gbc);

		gbConstraints.gridx = 0;
		gbConstraints.gridy = 2;
		gbConstraints.gridwidth = 2;
		gbConstraints.gridheight = 1;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.weightx = 0;
		gbConstraints.weighty = 0;
		gbConstraints.insets = new Insets(5, 125, 95, 125);
		newPanel.add(removePanel, gbConstraints);

		newPanel.setBorder(BorderFactory.createTitledBorder(
			FabricTreeControl.getResource("UserAccountDialog.removeAccountLabel")
			));

		return newPanel;
	}

	/**
	 * The switch chooser row that sits above the account table.
	 */
	protected JPanel createStackPanel()
	{
		JPanel newPanel = new JPanel();
		newPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbConstraints = new GridBagConstraints();
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.gridwidth = 1;
		gbConstraints.gridheight = 1;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.weightx = 1;
		gbConstraints.weighty = 0;
		gbConstraints.insets = new Insets(5, 20, 5, 4);
		newPanel.add(stackLabel, gbConstraints);
		gbConstraints.gridx = 1;
		gbConstraints.insets = new Insets(5, 4, 5, 100);
		newPanel.add(stackCombo, gbConstraints);

		newPanel.setBorder(BorderFactory.createEtchedBorder());

		return newPanel;
	}

	/**
	 * The single event code, 367, is the same code used for applyMulti and checked in
	 * ApplySwitchResponseHandler; the list is handed to WaitForStackUpdateDialog.
	 */
	protected Vector getEventList(){
		Vector eventList = new Vector();
		eventList.add(new Integer(367));
		return eventList;
	}

	/**
	 * Reloads the table only once columns exist. If the previous login is found, changeSelection
	 * selects that row, which fires the selection listener and updates the label and
	 * selectedAccountLogin. Otherwise only the label is reset to the placeholder.
	 */
	protected void initAccountList(Sanbox2 selectedSwitch)
	{
		int selectedRow = -1;
		
		if (tableModel.getColumnCount() > 0)	
			selectedRow = fillTable(selectedSwitch);
			
		if(selectedRow >-1){
			selectedAccountListRow = selectedRow;
			accountTable.changeSelection(selectedRow,0,false,false);
		}else{
			selectedAccountContentLabel.setText(NO_SELECTION);
		}
	}

	protected String formatLogin(String inString)
	{
		// Appending 15 spaces means the buffer always holds at least 15 characters before it is
		// cut. For example, "bob" becomes "bob" plus 12 spaces, and a 20-character login is cut to
		// its first 15.
		StringBuffer test = new StringBuffer(inString);
		test.append("               ");  // sufficient pads for maximum login length
		return test.substring(0, MAX_LOGIN_LENGTH);
	}

	protected String formatAdminAuthority(boolean adminAuth)
	{
		String newAdmin;
		if (adminAuth)
		{
			newAdmin = FabricTreeControl.getResource("UserAccountDialog.true");
		}
		else
		{
			newAdmin = FabricTreeControl.getResource("UserAccountDialog.false");
		}
		return newAdmin;
	}

	/**
	 * Zero days means no expiration, so an account added with an explicit 0 shows as never
	 * expiring, the same as one added with the no-expiration choice. Any other count, such as 30,
	 * is put into the daysLeft template as the text "30".
	 */
	protected String formatExpirationDate(int days)
	{
		if (days == 0)
			return FabricTreeControl.getResource("UserAccountDialog.neverExpires");

		return
			StringUtilities.formatString(
			                            FabricTreeControl.getResource("UserAccountDialog.daysLeft"),
			                            new Object[] { Integer.toString(days) }
			                            );
	}

	/**
	 * Returns true if string starts with an alphanumeric character.
	 */
	protected boolean startsWithAlphaNumeric(String string)
	{
		// An empty string is rejected. Character.isLetterOrDigit accepts Unicode letters and
		// digits, not only ASCII ones.
		if (string.length()<1)return false;
		else
			return Character.isLetterOrDigit(string.charAt(0));
	}

	protected int addAccount()
	{
		// Clears the state left by the previous request so the button listener's check of
		// waitingOnChange reflects this attempt only.
		waitingOnChange = false;
		waitingOnAddAccount = false;
		dialogState = IDLE;
		applyFailedList = null;

		// Retrieve new account login.
		newLogin = newAccountLoginText.getText().trim();

		// Rejects empty logins and those verifyI18NName refuses with the excluded characters
		// ",;#"; the error message shows them as ", ; #".
		if (newLogin.length() < 1 || !verifyI18NName(newLogin, null, ",;#"))
		{
			String msg = StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.invalidLogin"),
			                            new Object[] {", ; #"}
			);
			PopupDialog.showDialog(this, 3,
				new QMultiLineLabel(this, msg, 32), true);
			return -1;
		}

		if (!startsWithAlphaNumeric(newLogin))
		{
			String msg = StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.invalidLogin"),
			                            new Object[] {", ; #"}
			);
			PopupDialog.showDialog(this, 3,
				new QMultiLineLabel(this, msg, 32), true);
			return -1;
		}

		// Logins longer than 15 characters are refused, so a 16-character login stops here.
		if (newLogin.length() > MAX_LOGIN_LENGTH){
			String msg = StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.invalidLogin"),
			                            new Object[] {", ; #"}
			);
			PopupDialog.showDialog(this, 3,
				new QMultiLineLabel(this, msg, 32), true);
			return -1;
		}
		
		// Exact, case-sensitive match, so only the lowercase login "test" is blocked.
		if (newLogin.equals("test"))
		{
			// Must send out a failure dialog.
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.reservedAccount"));
			return -1;
		}
		// Retrieve other fields.
		adminAuthority = newAccountAdminCheckBox.isSelected();
		char[] passwordChars = newAccountPasswordText.getPassword();
		String password = new String(passwordChars);
		
		// The password must pass the same check against ",;#" as the login.
		if (!verifyI18NName(password, null, ",;#"))
		{
			String msg = StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.password.invalidString.invalidSym"),
			                            new Object[] {", ; #"}
			);

			PopupDialog.showDialog(this, 3, msg);
			return -1;
		}
		char[] verifyPasswordChars = newAccountVerifyPasswordText.getPassword();
		String verifyPassword = new String(verifyPasswordChars);
		
		// compute expiration
		// set expiration to 0 (never expires) if none selected
		expiration = 0;
		// Compute # of days if that option is selected
		if (expirationButton.isSelected())
		{
			try{
				// Leading and trailing spaces are trimmed; any text that is not an integer ends
				// the attempt with the invalid-expiration message.
				expiration = Integer.parseInt(daysText.getText().trim());
			} catch (Exception e){
				PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
				return -1;
			}
			
			// Check if expiration time is 0 and warn user
			if (expiration == 0){
				// A zero day count needs confirmation; the attempt ends only when the boolean
				// result of this popup is false.
				if(!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("UserAccountDialog.zeroExpiration")))
			       		return -1;
			}	
			// Accepted day counts are 0 (after confirmation) through 2000, so -1 or 2001 are
			// refused.
			if (expiration <0 || expiration>2000){
				PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
				return -1;
			}
		}

		String tempPassFirst = new String(password);
		String tempPassSecond = new String(verifyPassword);

		// The two password fields must match exactly.
		if (!tempPassFirst.equals(tempPassSecond))
		{
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.passwordMismatch"));
			return -1;
		}

		// A login already present on the switch selected in the combo is a hard error. A login
		// found only on other switches of the stack is handled below.
		if (!isNewLoginUnique(newLogin))
		{
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.duplicateLogin"));
			return -1;
		}
		
		if (newLogin.length() < 1 || newLogin.length() > MAX_LOGIN_LENGTH)
		{
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidLogin"));
			return -1;
		}

		// Length 8 to 20 inclusive, so a 7-character password is rejected and a 20-character one
		// passes.
		if (tempPassFirst.length() < MIN_PASSWORD_LENGTH || tempPassFirst.length() > MAX_PASSWORD_LENGTH)
		{
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.invalidPassword"));
			return -1;
		}

		// Checks if a similar account exists in the stack.
		boolean doubleAdd = false;
		// When another switch of the stack already has the login, the user may confirm replacing
		// it. JOptionPane.OK_OPTION and YES_OPTION share the value 0, so pressing OK sets
		// doubleAdd, while Cancel or closing the dialog stops the attempt.
		if (!isNewLoginUniqueInStack(newLogin))
		{
			String warnString;
			int messageType = JOptionPane.OK_CANCEL_OPTION;
			int titleType = JOptionPane.WARNING_MESSAGE;
			// Check whether we're looking at a HyperStack.
			if (stack.isHyperStack()) {
				warnString = FabricTreeControl.getResource("UserAccountDialog.duplicateHyperStackLogin");
			}
			else {
				warnString = FabricTreeControl.getResource("UserAccountDialog.duplicateStackLogin");
			}
			QMultiLineLabel message = new QMultiLineLabel(this, warnString, 20);
			String title = FabricTreeControl.getResource("UserAccountDialog.warningTitle");
			JOptionPane optionPane = new JOptionPane((Object)message, JOptionPane.QUESTION_MESSAGE, messageType);
			JDialog dialog = optionPane.createDialog(this, title);
			QUIUtils.setSizeOfComponents(dialog.getRootPane().getLayeredPane());
			dialog.pack();
			dialog.show();
			Object selectedValue = optionPane.getValue();
			if ((selectedValue != null) &&(((Integer)selectedValue).intValue()==JOptionPane.YES_OPTION))
				doubleAdd = true;
			if (!doubleAdd) return -1;
		}

		// Only the Md5Crypt result, turned into a String, is kept and sent to the switches.
		byte[] encryptResult = Md5Crypt.crypt(tempPassFirst);	// Encrypt password.
		encryptedPassword = new String(encryptResult);

		waitingOnAddAccount = true;
		// dialogState is set before the request goes out so the reply handler sees it. In the
		// replace path the old accounts are removed first, and the add is started when that
		// removal reports a pass. If no switch lists the login, nothing is sent and the state goes
		// back to IDLE.
		if (doubleAdd) {
			// Remove the existing accounts with this login from the stack before adding it again.
			dialogState = WAITING_FOR_REMOVE_BEFORE_ADD;
			boolean success = applyRemoveAccount(newLogin);
			if (!success)
				dialogState = IDLE;
		}
		else {
			// Add the account to all switches in the stack.
			dialogState = WAITING_FOR_ADD_ACCOUNT;
			boolean success = applyAddAccount(newLogin, adminAuthority, encryptedPassword, expiration, stack);
			if (!success)
				dialogState = IDLE;
		}
		// Returns 1 even when nothing was sent. The button listener then uses waitingOnChange to
		// tell whether a request is pending.
		return 1;
	}

	/**
	 * Queues every switch of the given stack, sets waitingOnChange, and sends one
	 * AddAccountMultiVal through applyMulti with code 367. It returns false, without sending, only
	 * for an empty stack.
	 */
	protected boolean applyAddAccount(String newLogin, boolean adminAuthority, String encryptedPassword,
		int expiration, Stack addAccountStack)
	{
		applySwitchList = new Vector();
		for (Iterator i = addAccountStack.iterator(); i.hasNext(); )
		{
			Sanbox2 sanbox = (Sanbox2)i.next();
			Sanbox2 curSwitch = sanbox;
			applySwitchList.add(curSwitch);
			waitingOnChange = true;
		}

		if (!waitingOnChange || applySwitchList.isEmpty())
			return false;

		UserAccountsAttr.AddAccountMultiVal newVal =
			new UserAccountsAttr.AddAccountMultiVal(newLogin, adminAuthority, encryptedPassword, expiration);
		fabric.applyMulti(applySwitchList, 367, newVal);
		return true;
	}

	/**
	 * Queues only the switches whose account list contains a UserAccount built from the login,
	 * matched through UserAccount.equals, and sends one RemoveAccountMultiVal to them. It returns
	 * false, without sending, when no switch holds the login.
	 */
	protected boolean applyRemoveAccount(String accountLogin)
	{
		applySwitchList = new Vector();
		for (Iterator i = stack.iterator(); i.hasNext(); )
		{
			Sanbox2 sanbox = (Sanbox2) i.next();
			Sanbox2 curSwitch = sanbox;
			if (curSwitch.getUserAccountList().contains(new UserAccount(accountLogin)))
			{
				applySwitchList.add(curSwitch);
				waitingOnChange = true;
			}
		}

		if (!waitingOnChange || applySwitchList.isEmpty())
			return false;

		UserAccountsAttr.RemoveAccountMultiVal newVal =
			new UserAccountsAttr.RemoveAccountMultiVal(accountLogin);
		fabric.applyMulti(applySwitchList, 367, newVal);
		return true;
	}

	protected int removeAccount()
	{
		waitingOnChange = false;
		waitingOnRemoveAccount = false;
		dialogState = IDLE;
		applyFailedList = null;

		String selectedAccount;

		// A table row must be selected; the login itself is then read from the label that tracks
		// that selection.
		if (accountTable.getSelectedRow() == -1)
		{
			PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.mustSelectRemoveAccount"));
			return -1;
		}
		else
		{
			selectedAccount = selectedAccountContentLabel.getText().trim();

			// Prevent the removal of certain accounts.
			String oemAccount = ((Sanbox2)stackCombo.getSelectedItem()).getOemAccount();

			if (oemAccount == null)
	 		  oemAccount = "";

			// "images" and "admin" can never be removed from this dialog.
			if (selectedAccount.equals("images") ||
				selectedAccount.equals("admin"))
			{
				PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.specialAccounts"));
				return -1;
			}
			else if (selectedAccount.equals(oemAccount))
			{
				PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserAccountDialog.specialAccounts"));
				return -1;
			}
			else
			{
				String confirmString;

				// Check whether we're looking at a HyperStack.
				if (stack.isHyperStack()) {
					confirmString = FabricTreeControl.getResource("UserAccountDialog.confirmHyperStackRemove");
				}
				else {
					confirmString = FabricTreeControl.getResource("UserAccountDialog.confirmStackRemove");
				}

				// The boolean result of this confirmation popup decides whether the removal goes
				// ahead; declining returns -1 and leaves the controls unchanged.
				boolean doubleCheck = PopupDialog.showDialog(this, 1, confirmString);
				if (!doubleCheck)
				   return -1;
				// Removes the account from all switches in the stack
				dialogState = WAITING_FOR_REMOVE_ACCOUNT;
				boolean success = applyRemoveAccount(selectedAccount);
				if (!success)
					dialogState = IDLE;
			}
		}
		return 1;
	}

	@Override
	protected void processWindowEvent(WindowEvent e)
	{
		// While a change is pending, disableButtons has disabled Cancel, so a close request is
		// ignored. Otherwise the listeners are detached and the dialog is hidden, not disposed, so
		// resetDialog can reuse it.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			if (cancelButton.isEnabled())	// Closing is blocked while a change is in progress.
			{
				fabric.removeEventListener(this);

				for (Iterator it = stack.iterator(); it.hasNext(); )
				{
					Sanbox2 sanbox = (Sanbox2) it.next();
					sanbox.removeChassisEventListener(this);
				}

				setVisible(false);
			}
		}
	}

	public String getFailedString(ErrorType error)
	{
		// Turns a single ErrorType into its display text.
		return FabricTreeControl.translateErrorType(error);
	}

	/**
	 * Builds the failure report: a header line, then one entry per failed switch formatted from
	 * the failedList pattern with the chassis name and the translated error. Entries follow the
	 * map's iteration order; for example, two failed switches give the header followed by two
	 * entries. Keys must be Sanbox2 and values ChassisEvent.
	 */
	public String getFailedSwitchString(Map failed)
	{
		MessageFormat fmt = new MessageFormat(FabricTreeControl.getResource("UserAccountDialog.failedList"));

		StringBuffer failString = new StringBuffer(FabricTreeControl.getResource("UserAccountDialog.failedListLbl") + "\n");
		Set keySet = failed.keySet();
		Iterator i = keySet.iterator();

		while (i.hasNext())
		{
			Sanbox2 key = (Sanbox2) i.next();
			ChassisEvent evt = (ChassisEvent) failed.get(key);

			String err = FabricTreeControl.translateErrorType(evt.getErrorType());

			fmt.format(new Object[] {key.getChassisName(), err}, failString, null);
		}

		return failString.toString();
	}

	protected boolean isNewLoginUnique(String newLogin)
	{
		Vector accounts = ((Sanbox2)stackCombo.getSelectedItem()).getUserAccountList();
		// A null account list counts as no accounts.
		int l = accounts == null ? 0 : accounts.size();
		for (int i = 0; i < l; i++)
		{
			UserAccount account = (UserAccount)accounts.elementAt(i);
			String login = account.getLogin();
			// Case-sensitive exact match, so "Bob" and "bob" are different logins.
			if (login.equals(newLogin))
				return false;
		}
		return true;
	}

	/**
	 * Returns false as soon as any switch in the stack lists the login.
	 */
	protected boolean isNewLoginUniqueInStack(String newLogin)
	{
		for (Iterator it = stack.iterator(); it.hasNext(); )
		{
			Sanbox2 sanbox = (Sanbox2) it.next();
			Vector accounts = sanbox.getUserAccountList();
			int l = accounts == null ? 0 : accounts.size();
			for (int i = 0; i < l; i++)
			{
				UserAccount account = (UserAccount)accounts.elementAt(i);
				String login = account.getLogin();
				if (login.equals(newLogin))
					return false;
			}
		}
		return true;
	}

	public void disableButtons()
	{
		// Disable all components when something is in progress.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		// Disabling Cancel also blocks closing the window in processWindowEvent until
		// enableButtons runs again.
		cancelButton.setEnabled(false);
		tabPane.setEnabled(false);
		enableAllFields(false);
	}

	/**
	 * Add and Remove are re-enabled only when the first switch of the stack reports super-user
	 * status 1; otherwise they keep their current state. Needs stack to be set.
	 */
	public void enableButtons()
	{
		// Enable all component after request to server is complete.
		if (((Sanbox2)stack.first()).isSuperUser()==1)
		{
			addButton.setEnabled(true);
			removeButton.setEnabled(true);
		}
		cancelButton.setEnabled(true);
		tabPane.setEnabled(true);
		enableAllFields(true);
	}

	/**
	 * Sets the individual fields first, then enablePanel switches everything inside both tab
	 * panels again, so the panel rule has the last word. Here the super-user test uses the switch
	 * selected in the combo. setDaysTextEnabled runs last because enablePanel skips daysText when
	 * enabling.
	 */
	public void enableAllFields(boolean enabled)
	{
		stackCombo.setEnabled(enabled);
		accountTable.setEnabled(enabled);
		newAccountAdminCheckBox.setEnabled(enabled);
		newAccountLoginText.setEnabled(enabled);
		newAccountPasswordText.setEnabled(enabled);
		newAccountVerifyPasswordText.setEnabled(enabled);
		noExpirationButton.setEnabled(enabled);
		expirationButton.setEnabled(enabled);
		daysLabel.setEnabled(enabled);
		if (((Sanbox2)stackCombo.getSelectedItem()).isSuperUser()!=1)
		{
			enablePanel(addAccountPanel, false);
			enablePanel(removeAccountPanel, false);
		}
		else
		{
			enablePanel(addAccountPanel, enabled);
			enablePanel(removeAccountPanel, enabled);
		}
		setDaysTextEnabled();
	}

	/**
	 * Restores the add tab to its defaults: no admin authority, no expiration with 365 days
	 * prefilled, and empty login and password fields.
	 */
	public void clearAddAccountPanel()
	{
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
	 * Activates the applied changes on the given switches.
	 */
	public int activateChanges(List sanboxes)
	{
		// Sends the activation for the given switches; the return value is always 1.
		fabric.activateMulti(sanboxes);
		return 1;
	}

	/**
	 * Runnable objects that takes care of apply response from switches.
	 */
	class ApplySwitchResponseHandler implements Runnable
	{
		ChassisEvent evt = null;
		UserAccountDialogStack dialog = null;

		public ApplySwitchResponseHandler(UserAccountDialogStack theDialog, ChassisEvent evt)
		{
			dialog = theDialog;
			this.evt = evt;
		}

		public void run()
		{

			int evType = evt.getEventType();

			switch (evType)
			{
				case 367:
				{
					// Listens to the server's response to a user account change
					if ((evt.isSuccessful()) || (evt.getErrorType().getError() == 4))
					{
						Chassis chassis = evt.getChassis();
						if (chassis instanceof Sanbox2)
						{
							Sanbox2 switchElement = (Sanbox2) chassis;
							if (switchElement.equals((Sanbox2)(stackCombo.getSelectedItem()))){
								initAccountList(switchElement);
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Runnable object that takes care of applyMulti response.
	 */
	class ApplyFabricResponseHandler implements Runnable
	{
		FabricEvent evt = null;
		UserAccountDialogStack dialog = null;

		public ApplyFabricResponseHandler(UserAccountDialogStack theDialog, FabricEvent evt)
		{
			dialog = theDialog;
			this.evt = evt;
		}

		public void run()
		{
			int evtType = evt.getEventType();

			switch (evtType)
			{
				case 2027:
				{
					// The pending flag is cleared before activation, but the controls stay
					// disabled until a later branch calls enableButtons.
					waitingOnChange = false;
					// Retrieves the MultiResult object stored in the FabricEvent.
					MultiResult theMultiResult = (MultiResult)evt.getValue();

					if (theMultiResult.anyFailed())
					{
						// List of failed switches if these switches have not been initialized.
						if (applyFailedList == null)
							applyFailedList = theMultiResult.getFailed();
						else	// Failures have already been reported, just add new failed elements to the list.
							applyFailedList.putAll(theMultiResult.getFailed());
					}

					// Only the switches that passed go on to activation; finishing the operation
					// is left to the 2028 reply.
					if (theMultiResult.anyPassed())
					{
						// Activates the changes for the remaining switches.
						activateChanges(theMultiResult.getPassed());
					}

					else
					{
						// With nothing passed during the removal step of a replace, the add is
						// still sent to the whole stack. In any other state the collected errors
						// are shown and the controls re-enabled, and no 2028 step follows.
						if (!theMultiResult.anyPassed() && dialogState==WAITING_FOR_REMOVE_BEFORE_ADD) {
							// If none of the removeAccount operations passed, go ahead with the next step anyway.
							dialogState = WAITING_FOR_ADD_ACCOUNT;
							boolean success = applyAddAccount(newLogin, adminAuthority, encryptedPassword,
																	expiration, stack);
							if (!success)
								dialogState = IDLE;
						}
						else {
							showErrors(applyFailedList);
							enableButtons();
						}
					}
				}
				break;

				case 2028:
				{
					// Retrieves the MultiResult object stored in the FabricEvent.
					MultiResult theMultiResult = (MultiResult)evt.getValue();

					// After a passed removal step, the add is sent and the handler returns,
					// because the add's own replies finish the operation. If the add cannot be
					// sent, the state falls back to IDLE and the rest of this case runs.
					if (theMultiResult.anyPassed()) {
						if (dialogState == WAITING_FOR_REMOVE_BEFORE_ADD) {
							dialogState = WAITING_FOR_ADD_ACCOUNT;
							boolean success = applyAddAccount(newLogin, adminAuthority, encryptedPassword,
																	expiration, stack);
							// The add request is now pending; its responses finish the operation.
							if (success)
								return;
							dialogState = IDLE;
						}
						else {
							dialogState = IDLE;
						}
					}
					else {
						dialogState = IDLE;
					}

					if (theMultiResult.anyPassed())
					{
						// Any pass clears the add fields, after an add or a remove alike.
						clearAddAccountPanel();
					}


					if (theMultiResult.anyFailed())
					{
						// List of failed switches if these switches have not been initialized.
						if (applyFailedList == null)
							applyFailedList = theMultiResult.getFailed();
						else	// Failures have already been reported, just add new failed elements to the list.
							applyFailedList.putAll(theMultiResult.getFailed());
					}

					// Reports those switches for which the apply/activate process failed.
					if (applyFailedList != null && !applyFailedList.isEmpty())
					{
						showErrors(applyFailedList);
					}

					if (theMultiResult.anyPassed())
					{
						// Show the dialog to wait on the update.
						WaitForStackUpdateDialog updateDialog =
							WaitForStackUpdateDialog.getInstance(
																frame,
																theMultiResult.getPassed(),
																getEventList(),
																FabricTreeControl.getResource("UserAccountDialog.updating"),
																stack.isHyperStack());
						updateDialog.setVisible(true);
					}

					// Every path that reaches the end of this case re-enables the controls.
					enableButtons();
				}
				}
		}	// End of run() method.

		/**
		 * Report all failed account operations.
		 */
		private void showErrors(Map failedMap)
		{
			// Wraps the per-switch list in the overall failure message shown to the user.
			String failedString = dialog.getFailedSwitchString(failedMap);
			PopupDialog.showDialog(this.dialog,
				3,
				StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.userAccountChangesFailed"),
				                             new Object[] { failedString }));
		}
	}

	class AccountListSelectionListener implements ListSelectionListener
	{
		UserAccountDialogStack theDialog = null;
		TableModel tableModel;
		String login;
		public AccountListSelectionListener(UserAccountDialogStack d)
		{
			theDialog = d;
			// The model is captured once; this is correct only as long as accountTable keeps the
			// same model.
			tableModel = accountTable.getModel();
		}

		public void valueChanged(ListSelectionEvent e)
		{
			
			selectedAccountListRow = accountTable.getSelectedRow();
			
			// A cleared selection, reported as -1, leaves the label and selectedAccountLogin as
			// they were.
			if (selectedAccountListRow < 0)
			   return;
			
			// The trimmed login is stored both for reselection after refreshes and in the label
			// that removeAccount reads.
			login = ((String)tableModel.getValueAt(selectedAccountListRow, 0)).trim();
			selectedAccountLogin = login;
			selectedAccountContentLabel.setText(login);
		}
	}


	class ExpirationButtonListener implements ActionListener
	{
		UserAccountDialogStack theDialog = null;
		int selectedOption = 0;

		public ExpirationButtonListener(UserAccountDialogStack d, int selected)
		{
			theDialog = d;
			selectedOption = selected;
		}

		public void actionPerformed(ActionEvent e)
		{
			// The no-expiration button always disables the days field. The expiration button
			// enables it only under the same conditions as setDaysTextEnabled.
			if (selectedOption == NO_EXPIRE)
				daysText.setEnabled(false);
			else if (selectedOption == EXPIRE)
			{
				Sanbox2 sbox = (Sanbox2)stack.first();
				if (!expirationButton.isEnabled() || sbox.isSuperUser()!=1)
				{
					daysText.setEnabled(false);
				}
				else {
					daysText.setEnabled(true);
				}
			}
		}
	}	// End of ExpirationButtonListener.

	class AddButtonListener implements ActionListener
	{
		UserAccountDialogStack theDialog = null;

		public AddButtonListener(UserAccountDialogStack d)
		{
			theDialog = d;
		}

		public void actionPerformed(ActionEvent e)
		{
			int addAccountResult = theDialog.addAccount();
			// Only an attempt that returned 1 changes the controls: they are disabled while a
			// request is pending and re-enabled otherwise. A -1 leaves them as they are.
			if (addAccountResult == 1)
			{
				if (waitingOnChange)
					disableButtons();
				else
					enableButtons();
			}
		}
	}	// End of AddButtonListener.


	class RemoveButtonListener implements ActionListener
	{
		UserAccountDialogStack theDialog = null;

		public RemoveButtonListener(UserAccountDialogStack d)
		{
			theDialog = d;
		}

		public void actionPerformed(ActionEvent e)
		{
			int removeAccountResult = theDialog.removeAccount();
			if (removeAccountResult == 1)
			{
				// Same rule as for Add: disabled while a removal is pending, re-enabled when
				// nothing was sent.
				if (waitingOnChange)
					disableButtons();
				else
					enableButtons();
			}

		}
	}	// End of RemoveButtonListener.

	class UneditableTableModel extends DefaultTableModel
	{
		@Override
		public boolean isCellEditable(int row, int col)
		{
            // Blocks editing by the user only; fillTable's setValueAt calls still change the
            // cells.
            return false;
		 }
	}


	class CancelButtonListener implements ActionListener
	{
		UserAccountDialogStack theDialog = null;

		public CancelButtonListener(UserAccountDialogStack d)
		{
			theDialog = d;
		}

		public void actionPerformed(ActionEvent e)
		{
			// The switch listeners are removed only when a fabric is set, so after clearReferences
			// this step is skipped as well.
			if (fabric != null)
				fabric.removeEventListener(theDialog);

			if (fabric != null)
				for (Iterator it = stack.iterator(); it.hasNext(); )
				{
					Sanbox2 sanbox = (Sanbox2) it.next();
					sanbox.removeChassisEventListener(theDialog);
				}

			// Re-enables the controls, applying the super-user checks again, before the dialog is
			// hidden.
			enableButtons();
			theDialog.setVisible(false);
		}
	}	// End of CancelButtonListener.

	class StackComboListener implements ActionListener
	{
		UserAccountDialogStack dialog;

		public StackComboListener(UserAccountDialogStack d)
		{
			dialog = d;
		}

		public void actionPerformed(ActionEvent e)
		{
			Sanbox2 selectedSwitch = ((Sanbox2)stackCombo.getSelectedItem());
			// Emptying the combo in resetDialog or clearReferences reports a null selection, which
			// is ignored.
			if (selectedSwitch == null)
				return;
			initAccountList(selectedSwitch);
		}
	}

	//=========================================================================
	// Method: receiveEvent().
	// Description: Event handler of custom ChassisEvent events.
	//=========================================================================
	public void receiveEvent(ChassisEvent evt)
	{
		// Handling is queued on the Swing event thread, so the handler works on the components and
		// the dialog's fields in order with the user's actions.
		SwingUtilities.invokeLater(new ApplySwitchResponseHandler(this, evt));
	}

	//========================================================================
	// Method: receiveEvent().
	// Description: Event handler of custom FabricEvent events.
	//========================================================================
	public void receiveEvent(FabricEvent evt)
	{
		// Fabric replies are queued on the Swing event thread in the same way, so the dialogState
		// transitions run one at a time.
		SwingUtilities.invokeLater(new ApplyFabricResponseHandler(this, evt));
	}
}
