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
import com.rennemex.util.Md5Crypt;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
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
  * A dialog for adding and removing user account to a stack.
  */
public class UserAccountDialogStack extends QDialog implements FabricEventListener, ChassisEventListener {

    // Logins must be 15 characters or less
    public static final int MAX_LOGIN_LENGTH = 15;

    // Display text
    public final static String NO_SELECTION =
                                FabricTreeControl.getResource("UserAccountDialog.noSelection");

    /** The minimum length for the password on a switch is 8 */
    public static final int MIN_PASSWORD_LENGTH = 8;

    /** The maximum length for the password on a switch is 20 */
    public static final int MAX_PASSWORD_LENGTH = 20;

    /** The stack acted upon by this dialog */
    protected Stack stack = null;

    /** The fabric acted upon by this dialog */
    protected Fabric fabric = null;

    /** A reference to our parent frame. */
    protected JFrame frame = null;

    /** Contains the list box for accounts. */
    protected JPanel listPanel = null;

    /** Contains the tabbed panel Add Account/Remove Account. */
    protected JTabbedPane tabPane = null;

    /** Contains the panel containing all currently installed buttons. */
    protected JPanel buttonPanel = null;

    /** Contains panel for adding user accounts. */
    protected JPanel addAccountPanel = null;

    /** Contains panel for removing user accounts. */
    protected JPanel removeAccountPanel = null;

    /** A listbox for all of this switch's accounts. */
    protected JList accountList = new JList();

    /** A scroll pane containing the accoun list */
    protected JScrollPane accountListScrollPane = null;

    /** The index of the currently selected item in the account list. */
    protected int selectedAccountListIndex = 0;

    /** Listener for the account list. */
    protected AccountListSelectionListener accountListSelectionListener;

    /** The login of the currently selected account in the list box.. */
    protected String selectedAccountLogin = "";

    /** If true, a change has been applied to at
     *  least one of the switches in the stack,
     *  and we are waiting for responses from the
     *  other switches in the stack. */
    protected boolean waitingOnChange = false;

    /** If true, we are waiting for a response from
     *  the AddAccountMultiVal command apply */
    protected boolean waitingOnAddAccount = false;

    /** If true, we are waiting for a response from
     *  the RemoveAccountMultiVal command apply */
    protected boolean waitingOnRemoveAccount = false;

    /** If true, we are waiting for a response to
     *  an account expiration change */
    protected boolean waitingOnAccountExpiration = false;

    // Flags for tracking the state of the 'Add' dialog
    private static final int IDLE                          = 1;
    /**
     * dialogState is IDLE when nothing is pending. It is WAITING_FOR_REMOVE_BEFORE_ADD while the
     * remove step of a replace is outstanding, and moves to WAITING_FOR_ADD_ACCOUNT when the add
     * is sent.
     */
    private static final int WAITING_FOR_ADD_ACCOUNT       = 2;
    private static final int WAITING_FOR_REMOVE_ACCOUNT    = 3;
    private static final int WAITING_FOR_REMOVE_BEFORE_ADD = 4;

    /** The flag for tracking the state of the 'Add' dialog */
    protected int dialogState = IDLE;

    // Months of year array ENG: 0-jan, 1-feb, 2-mar, ..., 11-dec.
    String[] months = {FabricTreeControl.getResource("UserAccountDialog.january"),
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

    /** The cancel button for this dialog */
    QButton cancelButton =
        new QButton(FabricTreeControl.getResource("UserAccountDialog.cancel"));

    /** The add button for this dialog */
    QButton addButton =
         new QButton(FabricTreeControl.getResource("UserAccountDialog.addAccount"));

    /** The remove button for this dialog */
    QButton removeButton =
        new QButton(FabricTreeControl.getResource("UserAccountDialog.removeAccount"));

    /**
     *   Label of the "Login" textbox in the 'Add an Account' tab to a dialog that
     *   allows the user to add or remove accounts from a switch.
     */
    JLabel newAccountLoginLabel =
        new JLabel(FabricTreeControl.getResource("UserAccountDialog.newAccountLogin"));

    /**
     *   Label of the "Admin Authority" checkbox in the 'Add an Account' tab to a dialog that
     *   allows the user to add or remove accounts from a switch.
     */
    JCheckBox newAccountAdminCheckBox =
        new JCheckBox(FabricTreeControl.getResource("UserAccountDialog.adminAuthorityEnabled"));

    /**
     *   Label of the "Password" textbox in the 'Add an Account' tab to a dialog that
     *   allows the user to add or remove accounts from a switch.
     */
    JLabel newAccountPasswordLabel =
        new JLabel(FabricTreeControl.getResource("UserAccountDialog.newPassword"));

    /**
     *   Label of the "Verify Password" textbox in the 'Add an Account' tab to a dialog
     *   that allows the user to add or remove accounts from a switch.
     */
    JLabel newAccountVerifyPasswordLabel =
        new JLabel(FabricTreeControl.getResource("UserAccountDialog.verifyPassword"));

    /** Radio button choice: account expires no. */
    JRadioButton noExpirationButton =
        new JRadioButton(FabricTreeControl.getResource("UserAccountDialog.noExpireChoice"));

    /** Radio button choice: account expires in x days. */
    JRadioButton expirationButton = new JRadioButton();

    /** Label for the expiration date text box */
    JLabel daysLabel  = new JLabel();

    /** The number of days in which the account should expire. */
    JTextField daysText = new JTextField();

    /** Button group for the expiration choice. */
    ButtonGroup expireChoiceButtonGroup = new ButtonGroup();

    /** The text box for the new account's login name. */
    JTextField newAccountLoginText = new JTextField();

    /** The text box for the new account's password. This is a password field
      * which saves blank spaces entered at the end of the password */
    QPasswordField newAccountPasswordText = new QPasswordField();

    /** The text box for verifying the new account's password. This
      * is a password field which saves blank spaces entered at the
      * end of the password */
    QPasswordField newAccountVerifyPasswordText = new QPasswordField();

    /** Label of the textbox where the user selects an account to remove from a switch */
    JLabel selectRemoveLabel =
        new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectRemove"));

    /** Label for the selected account for removal text label */
    JLabel selectedAccountLabel =
        new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectedAccount"));

    /** Label containing the selected account for removal. */
    JLabel selectedAccountContentLabel = new JLabel();

    /** The panel that contains the stack label, followed by the
      * combo box of switches that may have their user accounts modified */
    JPanel stackPanel = new JPanel();

    /** Combo box of switches that may have its user accounts modified */
    JComboBox stackCombo = new JComboBox();

    /** The label that prompts the user to choose a switch in the stack */
    JLabel stackLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.selectLabel"));

    /** The length of the "Admin Authority" title in the
      * account list. Used for text justification. */
    int adminAuthorityTitleLength = 15;

    /** Variables for holding month, day and year */
    int month;
    int day;
    int year;

    // Variables to hold account info to be applied to switches
    protected String newLogin = null;

    /**
     * These values are kept between the remove and add steps of a replace, so the fabric response
     * handler can send the add later.
     */
    protected boolean adminAuthority = false;

    protected String encryptedPassword = null;

    protected int expiration = 0;

    /** The list of switches to be acted upon */
    protected List applySwitchList = null;

    /** Keeps track of switches that reported a failure
     *  applying user account changes. */
    protected Map applyFailedList = null;

    /**
     * Constructor.
     */
     public UserAccountDialogStack(JFrame frame, boolean modal,
                                   Stack stack, Fabric fabric) {
        super(frame, modal);
        setTitle(FabricTreeControl.getResource("UserAccountDialog.title"));

        // Save the reference to the stack and fabric
        this.stack = stack;
        this.fabric = fabric;
        this.frame = frame;

        // Add the appropriate event listeners
        this.fabric.addEventListener(this);

        // Create combo boxes of switches for selection
        stackPanel = createStackPanel();
        // The combo box selects the first switch added, and initAccountList below shows that
        // switch first. The stack must not be empty, because the selected item and stack.first()
        // are used without checks. The combo listener is attached only later, so filling the combo
        // here does not reload the list.
        Iterator it = this.stack.iterator();
        while (it.hasNext()) {
            Sanbox2 sanbox = (Sanbox2) it.next();
            sanbox.addChassisEventListener(this);
            stackCombo.addItem(sanbox);
        }

        // Create the containing panel for the account list box.
        initAccountList((Sanbox2) stackCombo.getSelectedItem());
        listPanel = createListPanel();
        accountListScrollPane.setViewportView(accountList);

        // Tweak the account list panel size
        listPanel.setPreferredSize(new Dimension(572, 100));

        // Configure the tabs
        tabPane = new JTabbedPane();

        // Get the text for the add account expiration question,
        // which can include MessageFormat parameters.
        parseExpirationChoiceString();

        addAccountPanel     = createAddAccountPanel();
        removeAccountPanel  = createRemoveAccountPanel();
        buttonPanel         = createButtonPanel();
        setContextHelpFile(QHelpUtilities.getResource("QDialog."
                                                      + "UserAccountDialogStackHelp"));
        tabPane.add(FabricTreeControl.getResource("UserAccountDialog.addAccountTab"),addAccountPanel);
        tabPane.add(FabricTreeControl.getResource("UserAccountDialog.removeAccountTab"),removeAccountPanel);

        // Tweak the tabbed pane's size
        int prefWidth = getPreferredWidth();
        tabPane.setPreferredSize(new Dimension(prefWidth, 325));

        // Add our listeners after our objects have been created
        stackCombo.addActionListener(new StackComboListener(this));

        // Set the content pane layout.
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints quickCalcPanelGbc = new GridBagConstraints();

        // Layout components within the content pane
        // StackPanel
        quickCalcPanelGbc.gridx = 0;
        quickCalcPanelGbc.gridy = 0;
        quickCalcPanelGbc.gridwidth = 1;
        quickCalcPanelGbc.gridheight = 1;
        quickCalcPanelGbc.weightx = 0;
        quickCalcPanelGbc.weighty = 0;
        quickCalcPanelGbc.anchor = GridBagConstraints.WEST;
        quickCalcPanelGbc.fill = GridBagConstraints.BOTH;
        quickCalcPanelGbc.insets = new Insets(2, 2, 2, 2);

        // Setup a new layout inside the dialog
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(stackPanel, quickCalcPanelGbc);

        // accountList
        quickCalcPanelGbc.gridy = 1;
        quickCalcPanelGbc.weightx = 0;
        quickCalcPanelGbc.weighty = 0;
        getContentPane().add(listPanel, quickCalcPanelGbc);

        // tabPane
        quickCalcPanelGbc.gridy = 4;
        quickCalcPanelGbc.gridwidth = 1;
        quickCalcPanelGbc.gridheight = 3;
        quickCalcPanelGbc.weightx = 1;
        quickCalcPanelGbc.weighty = 1;
        getContentPane().add(tabPane, quickCalcPanelGbc);
        tabPane.setTabPlacement(SwingConstants.BOTTOM);

        // Set up the button panel
        quickCalcPanelGbc.gridy = 7;
        quickCalcPanelGbc.gridheight = 1;
        quickCalcPanelGbc.weightx = 0;
        quickCalcPanelGbc.weighty = 0;

        JPanel newPanel = new JPanel();
        newPanel.add(buttonPanel);
        getContentPane().add(newPanel, quickCalcPanelGbc);

        // pack the dialog
        pack();
        validate();

        // The editing panels are enabled only when isSuperUser() returns exactly 1 for the first
        // switch in the stack. Any other value leaves them disabled.
        if (((Sanbox2) this.stack.first()).isSuperUser() != 1) {
            enablePanel(addAccountPanel, false);
            enablePanel(removeAccountPanel, false);
        }
        else {
            enablePanel(addAccountPanel, true);
            enablePanel(removeAccountPanel, true);
        }

        // Center the dialog on the screen
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        // Centering happens after pack(), so getWidth and getHeight are the packed size. On a
        // 1280x1024 screen, a 600x500 dialog is placed at (340, 262).
        setLocation((size.width - getWidth()) / 2,
                    (size.height - getHeight()) / 2);

        // Prevent the user from resizing the dialog
        setResizable(false);
    }

    /**
      * Called when this dialog is closed, in order to remove references
      * for garbage collection.
      */
    public void clearReferences() {
        // Clearing the combo box drops its references to the switches. The stack and fabric are
        // nulled only after their listeners are removed.
        stackCombo.removeAllItems();
        if (stack != null) {
            Iterator it = stack.iterator();
            while (it.hasNext()) {
                Sanbox2 sanbox = (Sanbox2) it.next();
                sanbox.removeChassisEventListener(this);
            }
        }
        this.stack = null;
        if (fabric != null) {
            fabric.removeEventListener(this);
        }
        this.fabric = null;
    }

    /** Returns the preferred width for this dialog */
    private int getPreferredWidth() {
        // The width is the sum of the tab title widths plus 150 for the buttons, with 425 as the
        // minimum. Titles totalling 320 pixels give 470.
        int sizeForButtons = 150;
        int defaultWidth = 425;
        FontMetrics metrics = tabPane.getFontMetrics(tabPane.getFont());
        int width = 0;
        for (int i = 0; i < tabPane.getTabCount(); i++) {
            width += metrics.stringWidth(tabPane.getTitleAt(i));
        }
        if ((width + sizeForButtons) > defaultWidth) {
            defaultWidth = width + sizeForButtons;
        }
        return defaultWidth;
    }

    /**
     * Method to parse the expiration choice string containing
     * the "{0}" MessageFormat parameter into 3 parts:
     *  "Expires in", "{0}" and "days". These 3 parts
     *  are then used to build our user interface while
     *  still allowing multiple languages to reorder the text.
     */
    private void parseExpirationChoiceString() {
        String expireChoice = FabricTreeControl.getResource("UserAccountDialog.expireChoice");

        // The resource must contain "{0}". Without it, indexOf returns -1 and substring(0, -1)
        // throws. The text before the placeholder labels the radio button, and the text after it
        // labels the days field; index + 3 skips the three characters of "{0}". A resource such as
        // "Expires in {0} days" gives "Expires in " and " days".
        int index = expireChoice.indexOf("{0}");
        String expireText = expireChoice.substring(0,index);
        String daysString = expireChoice.substring(index + 3);

        expirationButton.setText(expireText);
        daysLabel.setText(daysString);
    }

    /**
     *  Resets the dialog for a new stack.
     */
    public void resetDialog(Stack stack, Fabric fabric) {
        // Make sure we are not waiting on the current stack
        if (this.fabric != null) {
            // Listeners are detached from the old fabric and switches first, so their events stop
            // reaching this dialog. The new stack and fabric are used without null checks, and the
            // stack must contain at least one switch.
            this.fabric.removeEventListener(this);
        }
        if (this.stack != null) {
            Iterator stackList = this.stack.iterator();
            while (stackList.hasNext()) {
                Sanbox2 sanbox = (Sanbox2) stackList.next();
                sanbox.removeChassisEventListener(this);
            }
        }

        // Reset stack and fabric refs
        this.stack = stack;
        this.fabric = fabric;

        // Add the appropriate event listeners
        this.fabric.addEventListener(this);

        // Clear the stack combo
        stackCombo.removeAllItems();

        // Initialize the stack and event list
        Iterator it = this.stack.iterator();
        while (it.hasNext()) {
            Sanbox2 sanbox = (Sanbox2) it.next();
            stackCombo.addItem(sanbox);
            sanbox.addChassisEventListener(this);
        }
        enableButtons();

        // Clear text fields and set default radio button choices
        newAccountLoginText.setText("");
        newAccountPasswordText.setText("");
        newAccountVerifyPasswordText.setText("");
        newAccountAdminCheckBox.setSelected(false);
        expirationButton.setSelected(false);
        noExpirationButton.setSelected(true);
        daysText.setText("365");

        // Initialize the acccount list for the first switch
        initAccountList((Sanbox2) stackCombo.getSelectedItem());

        // If no selection is made, then set the
        // selectedAccountLabel value to NO_SELECTION
        if (accountList.getSelectedIndex() == -1) {
            selectedAccountContentLabel.setText(NO_SELECTION);
        }
        else {
            selectedAccountListIndex = accountList.getSelectedIndex();
            // Uses the same 15-character login column that formatLogin builds.
            String selectedLogin = ((String)accountList.getModel().
                                    getElementAt(selectedAccountListIndex)).
                                    substring(0,15).trim();
            selectedAccountContentLabel.setText(selectedLogin);
        }

        if (((Sanbox2) this.stack.first()).isSuperUser() != 1) {
            enablePanel(addAccountPanel, false);
            enablePanel(removeAccountPanel, false);
        }
        else {
            enablePanel(addAccountPanel, true);
            enablePanel(removeAccountPanel, true);
        }

        QUIUtils.twiddle(this);
    }

    /**
      * Enables or disables all components of the panel, including nested panels.
      */
    protected void enablePanel(JPanel comp, boolean state) {
        // Recurses only into nested JPanels. Components inside other container types are enabled
        // or disabled themselves, but their children are not.
        int compsCount = comp.getComponentCount();

        for (int i=0; i < compsCount; i++) {
            Component comp_ = comp.getComponent(i);
            comp_.setEnabled(state);
            if (comp_ instanceof JPanel) {
                enablePanel((JPanel)comp_, state);
            }
        }
    }



    /**
     *   Creates the panel containing the specific buttons to this dialog.
     */
    public JPanel createButtonPanel() {

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1,4,8,0));
        cancelButton.addActionListener(new CancelButtonListener(this));
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpContextButton);
        return buttonPanel;
    }

    /**
     *   Creates the panel containing the accounts list box and the account
     *   and authority indices labels above it.
     */
    public JPanel createListPanel() {
        JPanel listPanel = new JPanel();
        listPanel.setLayout(new GridBagLayout());
        GridBagConstraints listGbc = new GridBagConstraints();

        // Contains the JList
        accountListScrollPane = new JScrollPane();

        // Set the preferred size of the scroll pane
        accountListScrollPane.setPreferredSize(new Dimension(425, 100));

        // For some reason, using the actual title length,
        // especially for admin authority, truncates
        // the account authority value. Pad the
        // authority title so text justification
        // will display correctly.

        // Pad authority title string.
        StringBuffer authorityHeaderBuffer =
            new StringBuffer(FabricTreeControl.getResource("UserAccountDialog.listLabel.auth"));

        int titleLength = authorityHeaderBuffer.length();
        String authorityHeader;

        // In the rows, the authority column is the larger of the title length and 15, followed by
        // a three-space separator. The header is padded to that width plus 3, so a 10-character
        // title becomes 18 characters and a 20-character title becomes 23.
        if (titleLength > 15) {
            for (int i = 0; i < titleLength + 3; i ++) {
                authorityHeaderBuffer.append(" ");
            }
            authorityHeader = authorityHeaderBuffer.substring(0, titleLength + 3);
        } else {
            String padding = "                  ";
            authorityHeaderBuffer.append(padding);
            authorityHeader = authorityHeaderBuffer.substring(0, 18);
        }

        // Pad and trim the login header to
        // ensure text justification.
        String padding = "                  ";
        StringBuffer loginHeaderBuffer = new StringBuffer(FabricTreeControl.getResource(
                                                          "UserAccountDialog.listLabel.login"));
        loginHeaderBuffer.append(padding);
        // 18 is the 15-character login column plus the three spaces initAccountList puts between
        // columns. This keeps the header in line with the rows, which use the same monospaced
        // font.
        String loginHeader = loginHeaderBuffer.substring(0, 18);

        StringBuffer expirationHeaderBuffer =
            new StringBuffer(FabricTreeControl.getResource("UserAccountDialog.listLabel.daysExp"));
        String expirationHeader = expirationHeaderBuffer.toString();

        String labelText = loginHeader + authorityHeader + expirationHeader;

        getFont();
        JLabel label = new JLabel(labelText);
        label.setFont(new Font("Dialoginput", Font.BOLD, 12));
        label.setForeground(Color.white);
        listPanel.setBackground(Color.gray);

        // Label
        listGbc.gridx = 0;
        listGbc.gridy = 0;
        listGbc.gridwidth = 1;
        listGbc.gridheight = 1;
        listGbc.weightx = 1;
        listGbc.weighty = 0;
        listGbc.anchor = GridBagConstraints.WEST;
        listGbc.fill = GridBagConstraints.NONE;
        listGbc.insets = new Insets(0, 0, 0, 0);
        listPanel.add(label, listGbc);

        // Account List
        listGbc.gridx = 0;
        listGbc.gridy = 1;
        listGbc.gridwidth = 3;
        listGbc.gridheight = 4;
        listGbc.weightx = 2;
        listGbc.weighty = 1;
        listGbc.anchor = GridBagConstraints.WEST;
        listGbc.fill = GridBagConstraints.BOTH;
        listGbc.insets = new Insets(2, 2, 2, 2);
        listPanel.add(accountListScrollPane, listGbc);

        listPanel.setBorder(BorderFactory.createEtchedBorder());

        return listPanel;
    }

    /**
     *   Creates the panel for adding a user account.
     */
    public JPanel createAddAccountPanel() {
        JPanel addPanel= new JPanel();

        addPanel.setLayout(new GridBagLayout());
        GridBagConstraints addPanelGbc = new GridBagConstraints();

        // Layout grid components in addPanel
        // Setup the label object's constraints

        // NewAccountLoginLabel
        addPanelGbc.gridx = 0;
        addPanelGbc.gridy = 0;
        addPanelGbc.gridwidth = 1;
        addPanelGbc.gridheight = 1;
        addPanelGbc.anchor = GridBagConstraints.WEST;
        addPanelGbc.fill = GridBagConstraints.HORIZONTAL;
        addPanelGbc.weightx = 0;
        addPanelGbc.weighty = 0;
        addPanelGbc.insets = new Insets(5, 40, 5, 2);
        addPanel.add(newAccountLoginLabel, addPanelGbc);

        // newAccountLoginText
        addPanelGbc.gridx = 1;
        addPanelGbc.gridy = 0;
        addPanelGbc.weightx = 1;
        addPanelGbc.weighty = 0;
        addPanelGbc.gridwidth = 1;
        addPanelGbc.insets = new Insets(5, 10, 5, 60);
        addPanel.add(newAccountLoginText, addPanelGbc);

        // newAccountAdminCheckBox
        addPanelGbc.gridx = 0;
        addPanelGbc.gridy = 1;
        addPanelGbc.gridwidth = 2;
        addPanelGbc.insets = new Insets(5, 40, 5, 60);
        addPanelGbc.fill = GridBagConstraints.NONE;
        addPanel.add(newAccountAdminCheckBox, addPanelGbc);

        // newAccountPasswordLabel
        addPanelGbc.gridx = 0;
        addPanelGbc.gridy = 2;
        addPanelGbc.gridwidth = 1;
        addPanelGbc.weightx = 0;
        addPanelGbc.weighty = 0;
        addPanelGbc.insets = new Insets(5, 40, 5, 2);
        addPanelGbc.fill = GridBagConstraints.HORIZONTAL;
        addPanel.add(newAccountPasswordLabel, addPanelGbc);

        // newAccountPasswordText
        addPanelGbc.gridx = 1;
        addPanelGbc.gridy = 2;
        addPanelGbc.weightx = 1;
        addPanelGbc.weighty = 0;
        addPanelGbc.gridwidth = 1;
        addPanelGbc.insets = new Insets(5, 10, 5, 60);
        addPanel.add(newAccountPasswordText, addPanelGbc);

        // newAccountVeirfyPasswordLabel
        addPanelGbc.gridx = 0;
        addPanelGbc.gridy = 3;
        addPanelGbc.gridwidth = 1;
        addPanelGbc.weightx = 0;
        addPanelGbc.weighty = 0;
        addPanelGbc.insets = new Insets(5, 40, 5, 2);
        addPanel.add(newAccountVerifyPasswordLabel, addPanelGbc);

        // newAccountVerifyPasswordText
        addPanelGbc.gridx = 1;
        addPanelGbc.gridy = 3;
        addPanelGbc.weightx = 1;
        addPanelGbc.weighty = 0;
        addPanelGbc.gridwidth = 1;
        addPanelGbc.insets = new Insets(5, 10, 5, 60);
        addPanel.add(newAccountVerifyPasswordText, addPanelGbc);

        // Add radio buttons to the button group
        expireChoiceButtonGroup.add(noExpirationButton);
        expireChoiceButtonGroup.add(expirationButton);

        // Select default choice of no date expiration.
        noExpirationButton.setSelected(true);

        // Create panel for the account expiration controls
        JPanel newPanel = new JPanel();
        newPanel.setLayout(new GridBagLayout());

        // Setup the expiration panel's constraints
        addPanelGbc.gridx = 0;
        addPanelGbc.gridy = 0;
        addPanelGbc.gridwidth = 3;
        addPanelGbc.gridheight = 1;
        addPanelGbc.weightx = 2;
        addPanelGbc.weighty = 1;
        addPanelGbc.anchor = GridBagConstraints.WEST;
        addPanelGbc.fill = GridBagConstraints.NONE;
        addPanelGbc.insets = new Insets(2, 2, 2, 2);
        newPanel.add(noExpirationButton, addPanelGbc);

        // Add "X" radio button
        addPanelGbc.gridy = 1;
        addPanelGbc.gridwidth = 1;
        addPanelGbc.weightx = 0;
        newPanel.add(expirationButton, addPanelGbc);

        // Add "X" days text box
        addPanelGbc.gridx = 1;
        addPanelGbc.weightx = 1;
        addPanelGbc.fill = GridBagConstraints.HORIZONTAL;
        daysText.setColumns(3);
        daysText.setMinimumSize(new Dimension(75, 20));
        daysText.setText("365");
        newPanel.add(daysText, addPanelGbc);

        // Add days label
        addPanelGbc.gridx = 2;
        addPanelGbc.insets = new Insets(2, 2, 2, 10);
        addPanelGbc.weightx = 1;
        newPanel.add(daysLabel, addPanelGbc);

        newPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.
                            getResource("UserAccountDialog.expireDateLabel")));

        // Add expiration panel to the "Add Account Panel"
        addPanelGbc.gridx = 0;
        addPanelGbc.gridy = 4;
        addPanelGbc.gridwidth = 2;
        addPanelGbc.gridheight = 2;
        addPanelGbc.insets = new Insets(5, 36, 5 , 36);
        addPanel.add(newPanel, addPanelGbc);

        // Set up the action listeners for the buttons after buttons are created
        addButton.addActionListener(new AddButtonListener(this));

        // Add "Add Account Button"
        JPanel buttonPanel = new JPanel();

        // Setup a new layout inside the button panel
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints buttonPanelGbc = new GridBagConstraints();

        // Add the add button
        // Setup the button panel's constraints
        buttonPanelGbc.gridx = 0;
        buttonPanelGbc.gridy = 0;
        buttonPanelGbc.gridwidth = 1;
        buttonPanelGbc.gridheight = 1;
        buttonPanelGbc.weightx = 2;
        buttonPanelGbc.weighty = 1;
        buttonPanelGbc.anchor = GridBagConstraints.WEST;
        buttonPanelGbc.fill = GridBagConstraints.HORIZONTAL;
        buttonPanelGbc.insets = new Insets(2, 2, 2, 2);
        buttonPanel.add(addButton, buttonPanelGbc);

        // Add the button panel to the add panel
        // Set up the button panel
        addPanelGbc.gridx = 0;
        addPanelGbc.gridy = 6;
        addPanelGbc.gridwidth = 2;
        addPanelGbc.gridheight = 1;
        addPanelGbc.anchor = GridBagConstraints.WEST;
        addPanelGbc.fill = GridBagConstraints.HORIZONTAL;
        addPanelGbc.weightx = 0;
        addPanelGbc.weighty = 0;
        addPanelGbc.insets = new Insets(5, 140, 5, 140);
        addPanel.add(buttonPanel, addPanelGbc);

        addPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.
                           getResource("UserAccountDialog.addAccountLabel")));
        return addPanel;
    }

    public JPanel createRemoveAccountPanel() {
        JPanel removePanel = new JPanel();

        removePanel.setLayout(new GridBagLayout());
        GridBagConstraints removePanelGbc = new GridBagConstraints();

        // Layout grid components in removePanel
        // Setup the label object's constraints

        // selectRemoveLabel
        removePanelGbc.gridx = 0;
        removePanelGbc.gridy = 0;
        removePanelGbc.gridwidth = 2;
        removePanelGbc.gridheight = 1;
        removePanelGbc.anchor = GridBagConstraints.CENTER;
        removePanelGbc.fill = GridBagConstraints.NONE;
        removePanelGbc.weightx = 0;
        removePanelGbc.weighty = 0;
        removePanelGbc.insets = new Insets(10, 0, 15, 0);
        removePanel.add(selectRemoveLabel, removePanelGbc);

        // selectedAccountLabel
        removePanelGbc.gridy = 1;
        removePanelGbc.gridwidth = 1;
        removePanelGbc.anchor = GridBagConstraints.WEST;
        removePanelGbc.fill = GridBagConstraints.HORIZONTAL;
        removePanelGbc.insets = new Insets(10, 10, 20, 5);
        removePanel.add(selectedAccountLabel, removePanelGbc);

        // selectedAccountContentLabel
        removePanelGbc.gridx = 1;
        removePanelGbc.insets = new Insets(10, 5, 20, 10);
        selectedAccountContentLabel.setText(NO_SELECTION);
        removePanel.add(selectedAccountContentLabel, removePanelGbc);

        selectedAccountContentLabel.setBorder(BorderFactory.createLoweredBevelBorder());

        // Add "Remove Button Button"
        removeButton.addActionListener(new RemoveButtonListener(this));

        // Add removeButton
        JPanel buttonPanel = new JPanel();

        // Setup a new layout inside the button panel
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints buttonPanelGbc = new GridBagConstraints();

        // Setup the button panel's constraints
        buttonPanelGbc.gridx = 0;
        buttonPanelGbc.gridy = 0;
        buttonPanelGbc.gridwidth = 1;
        buttonPanelGbc.gridheight = 1;
        buttonPanelGbc.weightx = 2;
        buttonPanelGbc.weighty = 1;
        buttonPanelGbc.anchor = GridBagConstraints.WEST;
        buttonPanelGbc.fill = GridBagConstraints.HORIZONTAL;
        buttonPanelGbc.insets = new Insets(2, 2, 2, 2);
        buttonPanel.add(removeButton, buttonPanelGbc);

        // Add the button panel to the remove panel
        // Set up the button panel
        removePanelGbc.gridx = 0;
        removePanelGbc.gridy = 2;
        removePanelGbc.gridwidth = 2;
        removePanelGbc.gridheight = 1;
        removePanelGbc.anchor = GridBagConstraints.WEST;
        removePanelGbc.fill = GridBagConstraints.HORIZONTAL;
        removePanelGbc.weightx = 0;
        removePanelGbc.weighty = 0;
        removePanelGbc.insets = new Insets(5, 125, 95, 125);
        removePanel.add(buttonPanel, removePanelGbc);

        removePanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.
                                getResource("UserAccountDialog.removeAccountLabel")));
        return removePanel;
    }

    /**
     *   Creates the panel containing the fibre channel switches for user
     *   account management.
     */
    protected JPanel createStackPanel() {
        JPanel switchPanel = new JPanel();
        switchPanel.setLayout(new GridBagLayout());
        GridBagConstraints switchPanelGbc = new GridBagConstraints();

        // Label prompting for a switch
        switchPanelGbc.gridx = 0;
        switchPanelGbc.gridy = 0;
        switchPanelGbc.gridwidth = 1;
        switchPanelGbc.gridheight = 1;
        switchPanelGbc.anchor = GridBagConstraints.WEST;
        switchPanelGbc.fill = GridBagConstraints.HORIZONTAL;
        switchPanelGbc.weightx = 1;
        switchPanelGbc.weighty = 0;
        switchPanelGbc.insets = new Insets(5, 20, 5, 4);

        switchPanel.add(stackLabel, switchPanelGbc);

        // Combo Box containing the sanboxes
        switchPanelGbc.gridx = 1;
        switchPanelGbc.insets = new Insets(5, 4, 5, 100);
        switchPanel.add(stackCombo, switchPanelGbc);

        switchPanel.setBorder(BorderFactory.createEtchedBorder());
        return switchPanel;
    }

    protected Vector getEventList() {
        Vector result = new Vector();

        // A single event code: the same 367 used when applying account changes.
        result.add(new Integer(367));

        return result;
    }

    /**
      * Initialize the account list for the specified switch.
      */
    protected void initAccountList(Sanbox2 newSW) {

        // Remove the listener first
        if ((accountList != null) && (accountListSelectionListener != null)) {
            // The old list is replaced by a new JList below. Detaching the listener first stops
            // the old list's selection events from reaching the dialog.
            accountList.removeListSelectionListener(accountListSelectionListener);
        }
        Vector userAccountList = newSW.getUserAccountList();

        int selectedIndex = -1;

        Vector list = new Vector();

        if (userAccountList != null) {
            int userAccountListSize = userAccountList.size();

            // For some reason, using the actual title length,
            // especially for admin authority, truncates
            // the account authority value. Pad the
            // authority title so text justification
            // will display correctly.
            String adminAuthTitle = FabricTreeControl.getResource("UserAccountDialog.listLabel.auth");
            int adminAuthTitleLength = adminAuthTitle.length();
            // The authority column is at least adminAuthorityTitleLength (15) characters wide, and
            // wider when the translated header is longer. This matches the header width built in
            // createListPanel.
            if (adminAuthTitleLength < this.adminAuthorityTitleLength) {
                adminAuthTitleLength = this.adminAuthorityTitleLength;
            }

            for (int i = 0; i < userAccountListSize; i++) {
                UserAccount userAccount =
                    (UserAccount)userAccountList.elementAt(i);
                String login = formatLogin(userAccount.getLogin());

                // The remembered login is compared with the unformatted login. The selection
                // therefore survives a refresh as long as the account still exists on this switch.
                if (selectedAccountLogin.equals(userAccount.getLogin())) {
                    selectedIndex = i;
                }

                String adminAuthority = formatAdminAuthority
                    (userAccount.getAdminAuthority(), adminAuthTitleLength);
                String expiration = formatExpirationDate(userAccount.getExpiration());

                String accountString = login + "   " + adminAuthority +
                                       "   " + expiration;
                list.add(accountString);
            }
        }

        getFont();

        accountList = new JList();
        // A new JList is enabled by default. This keeps it disabled while the list panel is
        // disabled, as it is while a change is pending.
        if (listPanel != null && listPanel.isEnabled() == false) {
            accountList.setEnabled(false);
        }
        accountList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        accountList.setFont(new Font("Dialoginput", Font.BOLD, 12));
        accountListSelectionListener = new AccountListSelectionListener(this);
        accountList.addListSelectionListener(accountListSelectionListener);
        accountList.setListData(list);

        if (selectedIndex > -1) {
            selectedAccountListIndex = selectedIndex;
            // setSelectedIndex fires the selection listener, which updates selectedAccountLogin
            // and the label. If the remembered login is gone, the label falls back to
            // NO_SELECTION.
            accountList.setSelectedIndex(selectedIndex);
        }
        else {
            selectedAccountContentLabel.setText(NO_SELECTION);
        }

        // Set the viewport view again so the list will update
        if (accountListScrollPane != null) {
            // The scroll pane keeps showing the old JList until it is given the new one.
            accountListScrollPane.setViewportView(accountList);
        }
    }

    /**
      * Returns a properly formatted login name for the account list box.
      */
    protected String formatLogin(String login) {

        // Pad or trim login string if needed.
        StringBuffer loginBuffer = new StringBuffer(login);
        loginBuffer.append("               ");
        // Pads with 15 spaces and then cuts to 15, so the login column is always exactly 15
        // characters. "admin" becomes "admin" plus 10 spaces, and a longer name loses everything
        // after its 15th character. The selection listener and resetDialog read the login back
        // from these 15 characters.
        String loginString = loginBuffer.substring(0, 15);

        return loginString;
    }

    /**
      * Returns a properly formatted admin authority string for the account list box.
      */
    protected String formatAdminAuthority(boolean authority, int length) {
        String adminAuthority = "";
        if (authority) {
            adminAuthority = FabricTreeControl.getResource("UserAccountDialog.true");
        }
        else {
            adminAuthority = FabricTreeControl.getResource("UserAccountDialog.false");
        }

        // Pad or trim admin authority string if needed.
        StringBuffer adminAuthorityBuffer = new StringBuffer(adminAuthority);
        for (int i = 0; i < length; i++) {
            adminAuthorityBuffer.append(" ");
        }
        // Appends length spaces, then cuts to exactly length characters. A longer value is
        // truncated and a shorter one is filled with spaces.
        String adminAuthorityString = adminAuthorityBuffer.substring(0, length);

        return adminAuthorityString;
    }

    /**
      * Returns a properly formatted expiration date for the account list box.
      */
    protected String formatExpirationDate(int expirationDate) {
        String expirationString = "";
        // An expiration of 0 is shown as never expiring. Any other value is shown as a number of
        // days through the daysLeft resource.
        if (expirationDate == 0) {
            expirationString =
                FabricTreeControl.getResource("UserAccountDialog.neverExpires");
        }
        else {
            Object formatParams[] = {Integer.toString(expirationDate)};
            expirationString = StringUtilities.formatString(
                    FabricTreeControl.getResource("UserAccountDialog.daysLeft"),
                    formatParams);
        }
        return expirationString;
    }

    /**
     *   Verifies that login name is valid and not already in use.
     *   Also verifies that password text field matches verify password text field
     *   and that password is a valid length.
     *   If verification is successful, adds the new account to the switch.
     *   Returns integer corresponding to success or failure of the operation.
     */
    protected int addAccount() {
        // Initialize applyFeedback flag and applyFailedList
        waitingOnChange = false;
        // The flags and the failure map are reset so results from an earlier add or remove do not
        // carry over.
        waitingOnAddAccount = false;

        // Set the account to add in a clean state
        dialogState = IDLE;

        applyFailedList = null;

        String newAccountPassword;
        String verifyPassword;

        // The newAccountLoginText box should contain the login name that
        // the user wants to add to the switch. Trim any blank spaces.
        newLogin = newAccountLoginText.getText().trim();

        // Check to see if login contains invalid characters.
        // The following characters are excluded from logins/passwords: ,;#
        String excludeLP = "";
        excludeLP += ",";
        excludeLP += ";";
        excludeLP += "#";
        String excludeMsg = ", ; #";
        String title = null;
        // Commas, semicolons and hash marks are rejected. The same excludeLP is used for both the
        // login check and the password check.
        if (!verifyI18NName(newLogin, title, excludeLP)) {
            PopupDialog.showDialog(this,
                                   3,
                                   StringUtilities.formatString(FabricTreeControl.getResource(
                                           "UserAccountDialog.login.invalidString.invalidSym"),
                new Object[] {excludeMsg}));
            return -1;
        }

        // The login "test" is reserved.
        if (newLogin.equals("test")) {
            PopupDialog.showDialog(this,
                                   3,
                                   FabricTreeControl.getResource(
                                       "UserAccountDialog.reservedAccount"));
            return -1;
        }

        // The newAccountAdminCheckBox will be selected if we are to add
        // an account with administrative authority.
        adminAuthority = newAccountAdminCheckBox.isSelected();

        // The newAccountPasswordText field will contain the password for
        // the new account. The user should choose a password of length 8
        // to 20 characters.
        char[] tempNewAccountPassword = newAccountPasswordText.getPassword();
        // The password is taken without trimming. Leading and trailing spaces count toward its
        // length and must match the verify field.
        newAccountPassword = new String(tempNewAccountPassword);

        // Check to see if password contains invalid characters.
        if (!verifyI18NName(newAccountPassword, title, excludeLP)) {
            PopupDialog.showDialog(this,
                                   3,
                                   StringUtilities.formatString(FabricTreeControl.getResource(
                                           "UserAccountDialog.password.invalidString.invalidSym"),
                new Object[] {excludeMsg}));
            return -1;
        }

        // The newAccountVerifyPasswordText field will contain the verifying
        // password for the new account.
        char[] tempVerifyPassword =
            newAccountVerifyPasswordText.getPassword();
        verifyPassword = new String(tempVerifyPassword);

        // Get the value for the expiration date radio button choice.
        expiration = 0;
        if (expirationButton.isSelected()) {
            try {
                String temp = daysText.getText().trim();
                expiration = Integer.parseInt(temp);
            }
            catch (Exception exception) {
                PopupDialog.showDialog(this,
                                       3,
                                       FabricTreeControl.getResource(
                                           "UserAccountDialog.invalidExpiration"));
                return -1;
            }

            // A 0 is displayed as "never expires", so an explicit 0 in the days field needs
            // confirmation. Declining cancels the add.
            if (expiration == 0) {
                String zeroExpMsg
                    = FabricTreeControl.getResource("UserAccountDialog."
                                                    + "zeroExpiration");

                if (!PopupDialog.showDialog(this
                                           , 1
                                           , zeroExpMsg)) {
                    return -1;
                }
            }

            // The accepted range is 0 to 2000 days inclusive. Text that does not parse as an int
            // has already been rejected above.
            if ((expiration < 0) || (expiration > 2000)) {
                PopupDialog.showDialog(this,
                                       3,
                                       FabricTreeControl.getResource(
                                           "UserAccountDialog.invalidExpiration"));
                return -1;
            }
        }

        // Check to see if the newAccountPasswordText string and the
        // newAccountVerifyPasswordText string match. If they do not match,
        // then the user has made a mistake entering his new account's password,
        // and the account should not be added until this is corrected.
        if (!newAccountPassword.equals(verifyPassword)) {
            PopupDialog.showDialog(this,
                                   3,
                                   FabricTreeControl.getResource(
                                       "UserAccountDialog.passwordMismatch"));
            return -1;
        }

        // Next, we check to see if the Add Account login name is
        // is unique. If it is not, then we must not allow it.
        if (!isNewLoginUnique(newLogin)) {
            // isNewLoginUnique checks only the switch selected in the combo box. A duplicate there
            // is refused outright, unlike a duplicate found elsewhere in the stack.
            PopupDialog.showDialog(this,
                                   3,
                                   FabricTreeControl.getResource(
                                       "UserAccountDialog.duplicateLogin"));
            return -1;
        }

        // Next, within the 'Add an Account' tab, we must check to see if there
        // is something in the login name text box, and if so, check to see if it
        // is not too long. We must not accept user input that is too long.
        if ((newLogin.length() < 1) || (newLogin.length() > MAX_LOGIN_LENGTH)) {
            // Logins of at most MAX_LOGIN_LENGTH fit the 15-character login column, so the list
            // never cuts an accepted login.
            PopupDialog.showDialog(this,
                                   3,
                                   FabricTreeControl.getResource(
                                       "UserAccountDialog.invalidLogin"));
            return -1;
        }

        // Password length should also only be between the
        // minimum and maximum password length.
        if ((newAccountPassword.length() < MIN_PASSWORD_LENGTH)
                || (newAccountPassword.length() > MAX_PASSWORD_LENGTH)) {
            PopupDialog.showDialog(this,
                                   3,
                                   FabricTreeControl.getResource(
                                       "UserAccountDialog.invalidPassword"));
            return -1;
        }

        // Check to see if this login name is unique throughout the stack.
        // If it is not, then we must ask the user for confirmation.
        boolean doAdd = false;
        // A login that is absent from the selected switch but present on another switch in the
        // stack is accepted only after confirmation. It then takes the remove-then-add path below.
        if (!isNewLoginUniqueInStack(newLogin)) {
            int messageType = JOptionPane.QUESTION_MESSAGE;
            int optionType  = JOptionPane.OK_CANCEL_OPTION;

            String msgTxt = FabricTreeControl.getResource("UserAccountDialog.duplicateStackLogin");

            Object msg = new QMultiLineLabel(this, msgTxt, 20);
            String dialogTitle = FabricTreeControl.getResource("UserAccountDialog.warningTitle");
            JOptionPane pane = new JOptionPane(msg, messageType, optionType);
            JDialog dlg = pane.createDialog(this, dialogTitle);
            QUIUtils.setSizeOfComponents(dlg.getRootPane().getLayeredPane());
            dlg.pack();
            dlg.show();
            Integer val;
            val = (Integer)pane.getValue();

            // A closed dialog has no value and counts as a refusal
            if (val != null && val.intValue() == JOptionPane.OK_OPTION) {
                doAdd = true;
            }
            else {
                doAdd = false;
            }

            if (!doAdd) {
                return -1;
            }
        }

        // Encrypt the new account's password.
        byte[] buffer = Md5Crypt.crypt(newAccountPassword);

        // Set the encrypted new account's password.
        this.encryptedPassword = new String(buffer);

        waitingOnAddAccount = true;

        // If the user confirmed replacing an existing account on the stack,
        // remove it before adding the new one
        if (doAdd) {
            // We are told to remove any preexisting login and then
            // add a new login onto the stack.
            dialogState = WAITING_FOR_REMOVE_BEFORE_ADD;

            // The add is not sent here. The fabric event handler sends it after the remove is
            // answered, using the values kept in newLogin, adminAuthority, encryptedPassword and
            // expiration. If no switch holds the login, nothing is sent and the state returns to
            // IDLE.
            if (!applyRemoveAccount(newLogin)) {
                dialogState = IDLE;
            }
        }
        // The login is new on the stack, so just add the account.
        else {
            dialogState = WAITING_FOR_ADD_ACCOUNT;

            // The new account is applied to every switch in the stack, not only to the one
            // selected in the combo box.
            if (!applyAddAccount(newLogin,
                                 adminAuthority,
                                 this.encryptedPassword,
                                 expiration,
                                 stack)) {
                dialogState = IDLE;
            }
        }

        // Returns 1 once validation passes, whether or not a multi-apply was actually sent.
        // Callers use waitingOnChange to tell the two cases apart.
        return 1;
    }

    /**
     * Applies the add account action to the specified stack
     */
    protected boolean applyAddAccount(String newLogin,
                                      boolean adminAuthority,
                                      String encryptedPassword,
                                      int expiration, Stack stack) {
        applySwitchList = new Vector();

        // Build the list of all switches in the stack.
        Iterator it = stack.iterator();
        while (it.hasNext()) {
            Sanbox2 sanbox = (Sanbox2) it.next();
            applySwitchList.add(sanbox);
            // waitingOnChange is set only when at least one switch is listed. An empty stack
            // therefore sends nothing and returns false.
            waitingOnChange = true;
        }

        if (!waitingOnChange || applySwitchList.isEmpty()) {
            return false;
        }
        else {
            // Put all switches into a multi value
            // and apply the new user account addition.
            UserAccountsAttr.AddAccountMultiVal mv = new UserAccountsAttr.AddAccountMultiVal(newLogin,
                    adminAuthority,
                    encryptedPassword,
                    expiration);
            // This 367 is the same event type the chassis response handler reacts to and the one
            // getEventList passes to WaitForStackUpdateDialog.
            fabric.applyMulti(applySwitchList,
                              367,
                              mv);
            return true;
        }
    }

    /**
     * Applies the remove account action to the specified stack
     */
    protected boolean applyRemoveAccount(String loginName) {
        applySwitchList = new Vector();

        // Build the list of switches to act upon.
        Iterator it = stack.iterator();
        while (it.hasNext()) {
            Sanbox2 sanbox = (Sanbox2) it.next();
            // Only add switches that have the login that we want to remove.
            if (sanbox.getUserAccountList().
                    contains(new UserAccount(loginName))) {
                // Only switches whose account list contains a matching UserAccount are targeted. A
                // switch without the login gets no remove request.
                applySwitchList.add(sanbox);
                waitingOnChange = true;
            }
        }

        // A false result means no switch held the login: nothing was sent, and waitingOnChange is
        // left as it was.
        if (!waitingOnChange || applySwitchList.isEmpty()) {
            return false;
        }
        else {
            // Put all selected switches into a multi value
            // and apply the removal of the user account.
            UserAccountsAttr.RemoveAccountMultiVal mv = new UserAccountsAttr.RemoveAccountMultiVal(loginName);
            fabric.applyMulti(applySwitchList,
                              367,
                              mv);
            return true;
        }
    }

    /**
     *   Verifies that login name is valid before removing the account.
     *   If verification is successful, removes the account from the stack.
     *   Returns integer corresponding to success or failure of the operation.
     */
    protected int removeAccount() {
        // Initialize applyFeedback flag and applyFailedList
        waitingOnChange = false;
        waitingOnRemoveAccount = false;

        // Set the account to remove in a clean state
        dialogState = IDLE;

        applyFailedList = null;

        // Now we proceed to begin all over with the 'Remove an Account' tab.
        String removeLogin;
        String ioemAccount;

        // If no selection has been made, disallow remove.
        if (accountList.getSelectedIndex() == -1) {
            PopupDialog.showDialog(this,
                                   3,
                                   FabricTreeControl.getResource(
                                       "UserAccountDialog.mustSelectRemoveAccount"));
            return -1;
        }

        // The login selected in the 'Select Account to Remove' text box
        // will be saved in the following string.  Trim any blank spaces.
        removeLogin = selectedAccountContentLabel.getText().trim();
        // The OEM account comes from the switch selected in the combo box. The remove itself goes
        // to every switch in the stack that holds the login.
        ioemAccount = ((Sanbox2) stackCombo.getSelectedItem()).getOemAccount();

        // OEM Account may be null if we have not yet received the
        // switch attributes for the current switch - set to an empty
        // string so we avoid errors.
        if (ioemAccount == null) {
            // While no OEM account is known, the empty string is compared instead, so equals is
            // never called on null.
            ioemAccount = "";
        }

        // We must not allow the user to remove accounts "images", "admin" or OEM acount.
        if (removeLogin.equals("images") ||
                removeLogin.equals("admin") ||
                (removeLogin.equals(ioemAccount))) {
            // "images", "admin" and the selected switch's OEM account are never removed through
            // this dialog.
            PopupDialog.
            showDialog(this,
                       3,
                       FabricTreeControl.getResource("UserAccountDialog.specialAccounts"));
            return -1;
        }

        if (!PopupDialog.showDialog(this,
                                    1,
                                    FabricTreeControl.getResource(
                                            "UserAccountDialog.confirmStackRemove"))) {
            return -1;
        }

        // Since we have all of the information we need for this
        // switch, then let's go ahead and remove the account.
        dialogState = WAITING_FOR_REMOVE_ACCOUNT;

        // If no switch holds the login, nothing is sent and the state returns to IDLE. The caller
        // then re-enables the buttons.
        if (!applyRemoveAccount(removeLogin)) {
            dialogState = IDLE;
        }

        return 1;
    }

    /**
     *  Hides this window when it is closed and the dialog is not busy.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // The cancel button is disabled while a change is pending, so a window close is
            // ignored until the fabric response re-enables it.
            if (cancelButton.isEnabled()) {
                fabric.removeEventListener(this);
                Iterator it = stack.iterator();
                while (it.hasNext()) {
                    Sanbox2 sanbox = (Sanbox2) it.next();
                    sanbox.removeChassisEventListener(this);
                }
                this.setVisible(false);
            }
        }
    }

    public String getFailedString(ErrorType errorType) {
        return FabricTreeControl.translateErrorType(errorType);
    }

    public String getFailedSwitchString(Map failed) {
        // Each failed switch adds one line, with the chassis name as {0} and the translated error
        // as {1}. Keys must be Sanbox2 and values must be ChassisEvent.
        MessageFormat formatter = new MessageFormat(
                FabricTreeControl.getResource("UserAccountDialog.failedList"));
        StringBuffer buff = new StringBuffer(FabricTreeControl.getResource("UserAccountDialog.failedListLbl") + "\n");
        Set keys = failed.keySet();
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            Sanbox2 sw = (Sanbox2) it.next();
            ChassisEvent e = (ChassisEvent) failed.get(sw);
            String errorStr = FabricTreeControl.translateErrorType(
                    e.getErrorType());
            formatter.format(new Object [] {sw.getChassisName(), errorStr},
                             buff, null);
        }
        return buff.toString();
    }

    /**
     *   Verifies that login name is unique.
     *   Does not verify that login name is in correct format;
     *   that feature should already have been performed.
     */
    protected boolean isNewLoginUnique(String login) {
        int i;

        // Note that the currently selected combo box item is the
        // switch on which we wish to add the new account.
        Vector userAccountList = ((Sanbox2) stackCombo.
                                  getSelectedItem()).getUserAccountList();
        if (userAccountList == null) {
            return true;
        }

        int userAccountListSize = userAccountList.size();

        for (i = 0; i < userAccountListSize; i++) {
            UserAccount userAccount =
                (UserAccount) userAccountList.elementAt(i);
            // Exact, case-sensitive comparison.
            if (userAccount.getLogin().equals(login)) {
                return false;
            }
        }

        return true;
    }

    /**
     *  Verifies that login name is unique on the entire stack.
     *  Does not verify that login name is in correct format;
     *  that feature should already have been performed.
     */
    protected boolean isNewLoginUniqueInStack(String login) {
        int i;

        // Check the accounts of every switch in the stack.
        Iterator it = stack.iterator();
        while (it.hasNext()) {
            Sanbox2 sanbox = (Sanbox2) it.next();
            Vector userAccountList = sanbox.getUserAccountList();
            if (userAccountList == null) {
                continue;
            }

            int userAccountListSize = userAccountList.size();

            for (i = 0; i < userAccountListSize; i++) {
                UserAccount userAccount =
                    (UserAccount) userAccountList.elementAt(i);
                if (userAccount.getLogin().equals(login)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Disables the add, remove, and cancel buttons.
     *
     */
    public void disableButtons() {
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        cancelButton.setEnabled(false);
        tabPane.setEnabled(false);
        enableAllFields(false);
    }

    /**
     * Enables the add, remove, and cancel buttons.
     *
     */
    public void enableButtons() {
        // Add and remove are re-enabled only for a super user (isSuperUser() == 1). Cancel and the
        // tabs are always re-enabled.
        if (((Sanbox2) this.stack.first()).isSuperUser() == 1) {
            addButton.setEnabled(true);
            removeButton.setEnabled(true);
        }
        cancelButton.setEnabled(true);
        tabPane.setEnabled(true);
        enableAllFields(true);
    }

    /**
     * Enables the fields of the dialog box.
     *
     */
    public void enableAllFields(boolean enable) {
        stackCombo.setEnabled(enable);
        accountList.setEnabled(enable);
        newAccountAdminCheckBox.setEnabled(enable);
        newAccountLoginText.setEnabled(enable);
        daysText.setEnabled(enable);
        newAccountPasswordText.setEnabled(enable);
        newAccountVerifyPasswordText.setEnabled(enable);
        noExpirationButton.setEnabled(enable);
        expirationButton.setEnabled(enable);
        listPanel.setEnabled(enable);

        // The panels follow the switch selected in the combo box. A switch that is not a super
        // user keeps them disabled even when enable is true.
        if (((Sanbox2) stackCombo.getSelectedItem()).isSuperUser() != 1) {
            enablePanel(addAccountPanel, false);
            enablePanel(removeAccountPanel, false);
        }
        else {
            enablePanel(addAccountPanel, enable);
            enablePanel(removeAccountPanel, enable);
        }
    }

    /**
     * Clear the user display fields in the add account panel.
     */
    public void clearAddAccountPanel() {
        newAccountAdminCheckBox.setSelected(false);
        expirationButton.setSelected(false);
        noExpirationButton.setSelected(true);
        daysText.setText("365");
        newAccountLoginText.setText("");
        newAccountPasswordText.setText("");
        newAccountVerifyPasswordText.setText("");
    }

    /**
     * Activates the applied changes on the passed switches.
     */
    public int activateChanges(List passed) {
        // Only switches that passed the apply are activated. The return value is always IDLE.
        fabric.activateMulti(passed);

        // Now we want to wait for the response from the activate
        return IDLE;
    }

    public void receiveEvent(ChassisEvent evt) {
        // Since this event will now be coming in on a different
        // thread, we will need to queue up the feed back event
        // to run on the swing thread.
        SwingUtilities.invokeLater(new ApplySwitchResponseHandler(this, evt));
    }

    public void receiveEvent(FabricEvent evt) {
        // Since this event will now be coming in on a different
        // thread, we will need to queue up the feed back event
        // to run on the swing thread.
        SwingUtilities.invokeLater(new ApplyFabricResponseHandler(this, evt));
    }

    /**
     * Helper class.
     */
    class AccountListSelectionListener implements ListSelectionListener {
        UserAccountDialogStack theDialog = null;
        ListModel listModel;
        String login;

        public AccountListSelectionListener(UserAccountDialogStack dlg) {
            theDialog = dlg;
            listModel = accountList.getModel();
        }

        public void valueChanged(ListSelectionEvent e) {
            selectedAccountListIndex = accountList.getSelectedIndex();
            listModel = accountList.getModel();
            // Gets the login back from the row text. formatLogin always puts the login, padded or
            // cut to 15 characters, at the start of each row, so trimming the first 15 characters
            // returns it: "bob" plus 12 spaces gives "bob".
            login = ((String)listModel.getElementAt(selectedAccountListIndex)).substring(0,15).trim();
            selectedAccountLogin = login;
            selectedAccountContentLabel.setText(login);
        }
    }

    /** Helper classes */
    class CancelButtonListener implements ActionListener {
        UserAccountDialogStack theDialog=null;

        public CancelButtonListener (UserAccountDialogStack dlg) {
            theDialog=dlg;
        }

        public void actionPerformed(ActionEvent e) {
            if (fabric != null) {
                fabric.removeEventListener(theDialog);
                Iterator it = stack.iterator();
                while (it.hasNext()) {
                    Sanbox2 sanbox = (Sanbox2) it.next();
                    sanbox.removeChassisEventListener(theDialog);
                }
            }

            enableButtons();
            theDialog.setVisible(false);
        }
    }

    /** Helper class */
    class AddButtonListener implements ActionListener{
        UserAccountDialogStack theDialog=null;

        public AddButtonListener(UserAccountDialogStack dlg) {
            theDialog=dlg;
        }

        public void actionPerformed(ActionEvent e) {
            if (theDialog.addAccount() == 1) {
                // waitingOnChange is true only if a multi-apply was sent. In that case the dialog
                // stays locked until the fabric response re-enables it; otherwise the buttons are
                // restored immediately.
                if (waitingOnChange) {
                    disableButtons();
                }
                else {
                    enableButtons();
                }
            }
        }
    }

    /** Helper class */
    class RemoveButtonListener implements ActionListener{
        UserAccountDialogStack theDialog=null;

        public RemoveButtonListener(UserAccountDialogStack dlg) {
            theDialog=dlg;
        }

        public void actionPerformed(ActionEvent e) {
             if (theDialog.removeAccount() == 1) {
                 if (waitingOnChange) {
                     disableButtons();
                 }
                 else {
                     enableButtons();
                 }
             }
        }
    }


    /** Event handler for stack combo box. */
    class StackComboListener implements ActionListener {
        UserAccountDialogStack dialog;

        public StackComboListener (UserAccountDialogStack d) {
            dialog = d;
        }

        public void actionPerformed(ActionEvent e) {
            // Get the currently selected switch.
            Sanbox2 newSW = (Sanbox2) stackCombo.getSelectedItem();

            // removeAllItems in resetDialog and clearReferences fires this listener with no
            // selection, so a null item is ignored.
            if (newSW == null) {
                return;
            }
            initAccountList(newSW);
        }
    }


    /**
     * Apply switch Feed back handler
     */
    class ApplySwitchResponseHandler implements Runnable {
        ChassisEvent evt = null;
        UserAccountDialogStack dialog = null;

        public ApplySwitchResponseHandler(UserAccountDialogStack dlg,
                                          ChassisEvent evt) {
            this.dialog = dlg;
            this.evt = evt;
        }

        public void run() {
            switch (evt.getEventType()) {

                case 367: {
                    // Besides success, error value 4 also triggers a refresh. Only the switch
                    // currently shown in the combo box is reloaded.
                    if (evt.isSuccessful() ||
                            evt.getErrorType().getError() == 4) {
                        //Update the switch in question in the dialog
                        Chassis chassis = evt.getChassis();
                        if (chassis instanceof com.rennemex.device.fcfabric.Sanbox2) {
                            Sanbox2 sanbox = (Sanbox2) chassis;
                            Sanbox2 cmbSelectedSw =
                                (Sanbox2) stackCombo.getSelectedItem();
                            if (sanbox.equals(cmbSelectedSw)) {
                                initAccountList(sanbox);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Apply fabric Feed back handler
     */
    class ApplyFabricResponseHandler implements Runnable {
        FabricEvent evt = null;
        UserAccountDialogStack dialog = null;

        public ApplyFabricResponseHandler(UserAccountDialogStack dlg,
                                          FabricEvent evt) {
            this.dialog = dlg;
            this.evt = evt;
        }

        public void run() {
            switch (evt.getEventType()) {

                case 2027: {
                    // Multi switch apply command has completed.
                    waitingOnChange = false;
                    // A 2027 event carries a MultiResult. Failures are merged into applyFailedList
                    // across steps, and switches that passed are activated. The add is started
                    // directly only when nothing passed during a remove-then-add.
                    MultiResult multiRsp = (MultiResult) evt.getValue();
                    if (multiRsp.anyFailed()) {
                        if (applyFailedList == null) {
                            // applyFailedList starts as null for each add or remove. A later
                            // failure for the same switch replaces the earlier entry through
                            // putAll.
                            applyFailedList = multiRsp.getFailed();
                        }
                        else {
                            applyFailedList.putAll(multiRsp.getFailed());
                        }
                    }

                    if (multiRsp.anyPassed()) {
                        activateChanges(multiRsp.getPassed());

                    }
                    else if (!multiRsp.anyPassed() &&
                             dialogState == WAITING_FOR_REMOVE_BEFORE_ADD) {

                        // There were no switches that the remove account
                        // could be applied to, so we know that we can
                        // actually apply the add account action now.
                        dialogState = WAITING_FOR_ADD_ACCOUNT;

                        if (!applyAddAccount(newLogin,
                                             adminAuthority,
                                             encryptedPassword,
                                             expiration,
                                             stack)) {
                            dialogState = IDLE;
                        }
                    }
                    else {
                        // Reached only when no switch passed and no remove-then-add is pending.
                        showErrors(applyFailedList);
                        enableButtons();
                    }

                    break;
                }

                case 2028: {

                    MultiResult multiRsp = (MultiResult) evt.getValue();

                    // Only a remove that passed on at least one switch goes on to the add. The
                    // return skips clearing and re-enabling, because the add's own responses
                    // handle both.
                    if (multiRsp.anyPassed() &&
                        dialogState == WAITING_FOR_REMOVE_BEFORE_ADD) {
                        // We are waiting for the remove account multi value to be
                        // applied to the switch. This is step 1 of trying to add
                        // a new account that is really an existing account that
                        // is having its password changed. Now that the previous
                        // account is removed, we can add the same accout
                        // to the stack with the new password.
                        dialogState = WAITING_FOR_ADD_ACCOUNT;

                        if (applyAddAccount(newLogin,
                                            adminAuthority,
                                            encryptedPassword,
                                            expiration,
                                            stack)) {
                            // The add is now pending; wait for its response.
                            return;
                        }
                        // Reached when the add could not be sent because the stack has no
                        // switches.
                        dialogState = IDLE;
                    }
                    else {
                        // There were no switches that we could
                        // apply the remove/add acount to.
                        // Return the panel to the idle state.
                        dialogState = IDLE;
                    }

                    // Clear the Add Account dialog
                    if (multiRsp.anyPassed()) {
                        clearAddAccountPanel();
                    }

                    // Track the failed multi values
                    if (multiRsp.anyFailed()) {
                        if (applyFailedList == null) {
                            applyFailedList = multiRsp.getFailed();
                        }
                        else {
                            applyFailedList.putAll(multiRsp.getFailed());
                        }
                    }

                    // Display the errors
                    if ((applyFailedList != null) && !applyFailedList.isEmpty()) {
                        showErrors(applyFailedList);
                    }

                    // Wait for the passed updates
                    if (multiRsp.anyPassed()) {
                        // The update dialog waits on the switches that passed, for the event codes
                        // returned by getEventList.
                        WaitForStackUpdateDialog dlg =
                            WaitForStackUpdateDialog.getInstance(
                                frame,
                                multiRsp.getPassed(),
                                getEventList(),
                                FabricTreeControl.getResource("UserAccountDialog.updating"));
                        dlg.setVisible(true);
                    }

                    // Allow the panel to be dismissed.
                    enableButtons();
                    break;
                }
            }
        }

        private void showErrors(Map failedList) {
            String failedSw = getFailedSwitchString(failedList);

            PopupDialog.
            showDialog(dialog,
                       3,
                       StringUtilities.formatString(FabricTreeControl.getResource(
                                                        "UserAccountDialog.userAccountChangesFailed"),
                                                    new Object[] {failedSw}));
        }
    }
}
