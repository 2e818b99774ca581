/*
 * Swing dialog that manages the user accounts of a Sanbox2 blade. A monospaced list of accounts
 * sits above four tabs: add an account, remove one, change a password, and change admin authority
 * or expiration. The add, remove and change-account buttons each run a validate-and-send method,
 * which sets waitingOn flags, requests admin, sends the command and releases admin; the
 * change-password button sends only its command. The button listener then locks the controls while
 * a flag is still set. The blade answers through receiveEvent, which queues an
 * ApplyResponseHandler on the Swing thread to clear flags, show errors, re-enable controls and
 * rebuild the list when an account update event arrives. Selecting a list row copies its login
 * into the label each tab reads when it acts.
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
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
 * Listens to chassis events from whichever blade it is bound to. It registers in the constructor
 * and in resetDialog, and unregisters on Cancel, on window close and at the start of resetDialog,
 * so each dialog is registered with at most one blade at a time.
 */
public class UserAccountDialogSanbox2 extends QDialog implements ChassisEventListener
{
    /* Instance variables */
    protected Sanbox2 blade = null;
    protected ChassisEventAdapter eventAdapter = null;
    /**
     * Kept only to be passed as the owner to WaitForUpdateDialog.getInstance after each successful
     * account change.
     */
    protected JFrame frame = null;

    /* GUI elements */
    protected JPanel listPanel = null;
    /**
     * Holds the four tab panels; getPreferredWidth measures its tab titles, so it must already
     * contain all four tabs when the constructor sizes it.
     */
    protected JTabbedPane tabPane = null;
    protected JPanel buttonPanel = null;

    /**
     * The add, remove and change-account panels are the ones enablePanel switches off when the
     * blade is not a super user; changePasswordPanel is never switched that way.
     */
    protected JPanel addAccountPanel = null;
    protected JPanel removeAccountPanel = null;
    protected JPanel changePasswordPanel = null;
    protected JPanel changeAccountPanel = null;

    /* GUI elements of the List Panel */
    protected JList accountList = new JList();
    /**
     * Created by createListPanel, which runs after the first initAccountList call, so it is still
     * null during that first call; initAccountList checks for null and the constructor attaches
     * the list itself.
     */
    protected JScrollPane accountListScrollPane = null;
    /**
     * Index of the current row in accountList, or -1 when nothing is selected; it is copied from
     * the list on each selection change.
     */
    protected int selectedAccountListIndex = 0;
    protected AccountListSelectionListener accountListSelectionListener;
    /**
     * Login of the last selected row. initAccountList uses it to reselect the same account after
     * the list is rebuilt, even when rows move. It is not cleared when the selection becomes
     * empty.
     */
    protected String selectedAccountLogin = "";

    /* State variables */
    protected boolean waitingOnAddAccount = false;
    /**
     * Each waitingOn flag is set just before its command is sent and cleared by
     * ApplyResponseHandler when the matching response is handled. The button listeners read the
     * flags right after the send to decide whether to lock the controls until the blade answers.
     */
    protected boolean waitingOnRemoveAccount = false;
    protected boolean waitingOnChangePassword = false;
    protected boolean waitingOnChangeExpiration = false;
    protected boolean waitingOnChangeAdminAuthority = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;

    /* Various strings and constants */
    public static final String NO_SELECTION =
      FabricTreeControl.getResource("UserAccountDialog.noSelection");
    /**
     * Also the width of the login column in each list row: formatLogin pads every login to 15
     * characters, so valueChanged and resetDialog can cut the first 15 characters of a row and
     * trim them to get the login back.
     */
    public static final int MAX_LOGIN_LENGTH = 15;
    /**
     * Password length bounds are inclusive, so 8 to 20 characters pass. They are applied to the
     * new password in addAccount and changePassword; the old password is never checked.
     */
    public static final int MIN_PASSWORD_LENGTH = 8;
    public static final int MAX_PASSWORD_LENGTH = 20;

    String[] months = { FabricTreeControl.getResource
                        ("UserAccountDialog.january"),
                        FabricTreeControl.getResource
                        ("UserAccountDialog.february"),
                        FabricTreeControl.getResource
                        ("UserAccountDialog.march"),
                        FabricTreeControl.getResource
                        ("UserAccountDialog.april"),
                        FabricTreeControl.getResource
                        ("UserAccountDialog.may"),
                        FabricTreeControl.getResource
                        ("UserAccountDialog.june"),
                        FabricTreeControl.getResource
                        ("UserAccountDialog.july"),
                        FabricTreeControl.getResource
                        ("UserAccountDialog.august"),
                        FabricTreeControl.getResource
                        ("UserAccountDialog.september"),
                        FabricTreeControl.getResource
                        ("UserAccountDialog.october"),
                        FabricTreeControl.getResource
                        ("UserAccountDialog.november"),
                        FabricTreeControl.getResource
                        ("UserAccountDialog.december") };

    /**
     * Its enabled state works as an idle marker. disableButtons turns it off while a command is
     * pending, and processWindowEvent ignores the window's close button until it is enabled again.
     */
    QButton cancelButton = new QButton
      (FabricTreeControl.getResource("UserAccountDialog.cancel"));
    QButton addButton = new QButton
      (FabricTreeControl.getResource("UserAccountDialog.addAccount"));
    QButton removeButton = new QButton
      (FabricTreeControl.getResource("UserAccountDialog.removeAccount"));
    QButton changeButton = new QButton
      (FabricTreeControl.getResource("UserAccountDialog.changeAccount"));
    QButton changePasswordButton = new QButton
      (FabricTreeControl.getResource("UserAccountDialog.changePassword"));

    JLabel newAccountLoginLabel = new JLabel
      (FabricTreeControl.getResource("UserAccountDialog.newAccountLogin"));
    JCheckBox newAccountAdminCheckBox = new JCheckBox
      (FabricTreeControl.getResource("UserAccountDialog.adminAuthorityEnabled"));
    JLabel newAccountPasswordLabel = new JLabel
      (FabricTreeControl.getResource("UserAccountDialog.newPassword"));
    JLabel newAccountVerifyPasswordLabel = new JLabel
      (FabricTreeControl.getResource("UserAccountDialog.verifyPassword"));
    JRadioButton noExpirationButton =
        new JRadioButton(FabricTreeControl.getResource("UserAccountDialog.noExpireChoice"));
    /**
     * Left without text here; parseExpirationChoiceString fills this button and daysLabel from one
     * resource string.
     */
    JRadioButton expirationButton = new JRadioButton();
    JLabel daysLabel = new JLabel();
    /**
     * Number of days for a new account, read only when expirationButton is selected;
     * createAddAccountPanel and the reset methods start it at 365.
     */
    JTextField daysText = new JTextField();
    ButtonGroup expireChoiceButtonGroup = new ButtonGroup();
    
    JTextField newAccountLoginText = new JTextField();
    QPasswordField newAccountPasswordText = new QPasswordField();
    QPasswordField newAccountVerifyPasswordText = new QPasswordField();

    JLabel selectRemoveLabel = new JLabel
      (FabricTreeControl.getResource("UserAccountDialog.selectRemove"));
    JLabel selectedAccountLabel = new JLabel
      (FabricTreeControl.getResource("UserAccountDialog.selectedAccount"));
    /**
     * Shows the selected login on the Remove tab; removeAccount reads the login back from this
     * label's text, not from the list.
     */
    JLabel selectedAccountContentLabel = new JLabel();

    JLabel selectChangePasswordLabel = new JLabel
      (FabricTreeControl.getResource("UserAccountDialog.selectChangePassword"));
    JLabel accountLoginLabel = new JLabel(FabricTreeControl.getResource("UserAccountDialog.accountLogin"));
    JLabel oldPasswordLabel = new JLabel
      (FabricTreeControl.getResource("UserAccountDialog.oldPassword"));
    JLabel newPasswordLabel = new JLabel
      (FabricTreeControl.getResource("UserAccountDialog.newPassword"));
    JLabel verifyPasswordLabel = new JLabel
      (FabricTreeControl.getResource("UserAccountDialog.verifyPassword"));
    /**
     * The Change Password tab's copy of the selected login; changePassword reads the target
     * account from this text.
     */
    JLabel accountLoginContentLabel = new JLabel();

    QPasswordField oldPasswordText = new QPasswordField();
    QPasswordField newPasswordText = new QPasswordField();
    QPasswordField verifyPasswordText = new QPasswordField();

    JLabel selectChangeAccountLabel = new JLabel
      (FabricTreeControl.getResource("UserAccountDialog.selectChangeAccount"));
    JLabel accountLoginLabel2 = new JLabel(FabricTreeControl.getResource("UserAccountDialog.accountLogin"));
    /**
     * The Change Account tab's copy of the selected login; changeAccount reads its target from
     * here.
     */
    JLabel accountLoginContentLabel2 = new JLabel();
    JCheckBox changeAccountAdminCheckBox = new JCheckBox
      (FabricTreeControl.getResource("UserAccountDialog.adminAuthorityEnabled"));
    JRadioButton noExpirationButton2 =
        new JRadioButton(FabricTreeControl.getResource("UserAccountDialog.noExpireChoice"));
    /**
     * Second expiration pair for the Change Account tab, kept in its own ButtonGroup so the two
     * tabs' choices do not affect each other.
     */
    JRadioButton expirationButton2 = new JRadioButton();
    JLabel daysLabel2 = new JLabel();
    JTextField daysText2 = new JTextField();

    ButtonGroup expireChoiceButtonGroup2 = new ButtonGroup();

    /**
     * Minimum width of the admin column in list rows. initAccountList uses the larger of this and
     * the length of the column's header label, so values and header stay aligned.
     */
    int adminAuthorityTitleLength = 15;
    int month, day, year;
    /**
     * Reset to false when an operation starts and set by the first failure popup. Later failures
     * and the success steps of the same operation then skip their popups and follow-up work.
     */
    boolean errorAlreadyDisplayed = false;

    // ************************************************************************
    // ****CONSTRUCTOR************SANBOX2**USERACCOUNT**DIALOG*****************
    // ************************************************************************

    public UserAccountDialogSanbox2(JFrame frame, boolean modalFlag, Sanbox2 blade)
    {
        super(frame, modalFlag);
        setTitle(FabricTreeControl.getResource("UserAccountDialog.title"));
        this.blade  = blade;
        this.frame = frame;

        // From here on the blade can call receiveEvent. Responses are queued onto the Swing
        // thread, so they run after the current Swing task rather than in the middle of it.
        blade.addChassisEventListener(this);

        // Runs before createListPanel, so accountListScrollPane is still null here; the viewport
        // is attached two lines below once the scroll pane exists.
        initAccountList();

        listPanel = createListPanel();
        // Needed because the initAccountList call above skipped this step while the scroll pane
        // was null.
        accountListScrollPane.setViewportView(accountList);
        listPanel.setPreferredSize(new Dimension (572, 100));

        tabPane = new JTabbedPane();

        // Must run before the panels are shown so both expiration radio buttons and day labels
        // carry their text.
        parseExpirationChoiceString();

        addAccountPanel = createAddAccountPanel();
        removeAccountPanel = createRemoveAccountPanel();
        changePasswordPanel = createChangePasswordPanel();
        changeAccountPanel = createChangeAccountPanel();

        buttonPanel = createButtonPanel();
        setContextHelpFile(QHelpUtilities.getResource
          ("QDialog.userAccountDialogSanbox2Help"));

        tabPane.add(FabricTreeControl.getResource("UserAccountDialog.addAccountTab"),
          addAccountPanel);
        tabPane.add(FabricTreeControl.getResource("UserAccountDialog.removeAccountTab"),
          removeAccountPanel);
        tabPane.add(FabricTreeControl.getResource("UserAccountDialog.changePasswordTab"),
          changePasswordPanel);
        tabPane.add(FabricTreeControl.getResource("UserAccountDialog.changeAccountTab"),
          changeAccountPanel);
        // Called after all four tabs are added, because the width depends on the tab titles;
        // measured with no tabs it would fall back to the 425-pixel default.
        int prefWidth = getPreferredWidth();
        tabPane.setPreferredSize(new Dimension (prefWidth, 325));

        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2,2,2,2);

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(listPanel,c);

        // GridBagLayout gives rows with no components zero height, so the jumps from row 0 to 3 to
        // 6 leave no visible gaps; the tab pane alone takes the spare space because only it has
        // weight 1.0.
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 3;
        c.weightx = 1.0;
        c.weighty = 1.0;
        getContentPane().add(tabPane,c);
        tabPane.setTabPlacement(JTabbedPane.BOTTOM);

        c.gridy = 6;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        JPanel border = new JPanel();
        border.add(buttonPanel);
        getContentPane().add(border,c);
        // pack sizes the dialog before the centering below, which relies on getWidth and getHeight
        // returning the packed size.
        pack();
        validate();

        //verify super user
        if (this.blade.isSuperUser() != 1)
        {
            // Unless isSuperUser returns exactly 1, the add, remove and change-account tabs are
            // disabled recursively and a warning popup is shown. The change-password tab stays
            // usable either way.
            enablePanel(addAccountPanel, false);
            enablePanel(removeAccountPanel, false);
            enablePanel(changeAccountPanel, false);

            PopupDialog.showDialog
              (this, 3,
               FabricTreeControl.getResource("UserAccountDialog.superUserWarning"));
        }
        else
        {
            enablePanel(addAccountPanel, true);
            enablePanel(removeAccountPanel, true);
            enablePanel(changeAccountPanel, true);
        }

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on the screen. For example, a 1280x1024 screen and a 600x500 dialog
        // give a location of (340, 262).
        setLocation((screenSize.width-getWidth())/2,(screenSize.height-getHeight())/2);
        setResizable(false);
    } //end of UserAccountDialogSanbox2 ctor

    /**
     * Computes the dialog width from the tab titles. The summed pixel width of all titles plus 150
     * is used only when it is more than 425. Example: titles totalling 300 pixels give 450; titles
     * totalling 200 give 350, so 425 is kept.
     */
    private int getPreferredWidth()
    {
        //displays a standard width if tabs estimated width is too short
        int preferredWidth = 425;

        //find the width of the tabs, assuming a horizontal layout
        FontMetrics fm = tabPane.getFontMetrics( tabPane.getFont() );
        int tabWidth = 0;
        // The 150 added after this loop stands in for the padding around each tab, which
        // stringWidth does not measure.
        for ( int i=0; i<tabPane.getTabCount(); i++) {
            tabWidth += fm.stringWidth( tabPane.getTitleAt( i ) );
        }

        //only widen the dialog if the tabs are wider than the default
        if ( tabWidth+150 > preferredWidth ) {
            preferredWidth = tabWidth+150;
        }

        return preferredWidth;
    }        

    // ************************************************************************
    // ****DIALOG*************CREATION*****METHODS******************************
    // ************************************************************************

  ////////// Separate the expiration choice into two strings. ////////////////////
  ///////////////////////////////////////////////////////////////////////////////

    private void parseExpirationChoiceString()
    {
        // Splits one localized string at its "{0}" placeholder: the text before it labels the
        // radio buttons and the text after it labels the field. With a resource "Expire in {0}
        // days", the button reads "Expire in " and the label reads " days".
        String expChoice = FabricTreeControl.getResource("UserAccountDialog.expireChoice");
        int idx = expChoice.indexOf("{0}");
        String expBtnLabel = expChoice.substring(0,idx);
        String daysLbl = expChoice.substring(idx+3);

        expirationButton.setText(expBtnLabel);
        daysLabel.setText(daysLbl);
        expirationButton2.setText(expBtnLabel);
        daysLabel2.setText(daysLbl);
    }

    /**
     * Rebinds a reused dialog to a blade, possibly a different one. It moves the event listener,
     * clears the pending admin flags, resets every input, rebuilds the list and reloads the Change
     * Account controls for any reselected account. The old blade may be null after Cancel or
     * window close, which the check below allows for.
     */
    public void resetDialog(Sanbox2 blade)
    {
        if (this.blade != null)
        {
            this.blade.removeChassisEventListener(this);
        }
        // Only the admin request and release flags are cleared here; the per-operation flags keep
        // their values.
        waitingOnRequestAdmin   = false;
        waitingOnReleaseAdmin   = false;

        this.blade  = blade;
        this.blade.addChassisEventListener(this);
        enableButtons();

        // Add tab and Change Account tab inputs go back to the same defaults the create methods
        // set: empty text, admin unchecked, no expiration and 365 days.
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

        changeAccountAdminCheckBox.setSelected(false);
        expirationButton2.setSelected(false);
        noExpirationButton2.setSelected(true);
        daysText2.setText("365");

        // The rebuild may reselect the previously selected login, so the selection check below
        // runs after it.
        initAccountList();

        if ( accountList.getSelectedIndex() == -1 ) {
            accountLoginContentLabel.setText(NO_SELECTION);
            selectedAccountContentLabel.setText(NO_SELECTION);
            accountLoginContentLabel2.setText(NO_SELECTION);
        } else {
            selectedAccountListIndex = accountList.getSelectedIndex();
            String _login = (String)accountList.getModel().getElementAt(selectedAccountListIndex);
            // Rows start with the login padded to 15 characters by formatLogin, so cutting 15
            // characters and trimming gives the bare login.
            _login = _login.substring(0,MAX_LOGIN_LENGTH).trim();
            selectedAccountContentLabel.setText(_login);
            accountLoginContentLabel.setText(_login);
            accountLoginContentLabel2.setText(_login);
    
            boolean adminAuthority = blade.getUserAccountAdminAuthority(_login);
            changeAccountAdminCheckBox.setSelected(adminAuthority);
    
            int expiration = blade.getUserAccountExpiration(_login);
            // An expiration of 0 is shown as "no expiration"; any other value is copied into the
            // days field and selects the expiration choice.
            if (expiration == 0)
            {
                expirationButton2.setSelected(false);
                noExpirationButton2.setSelected(true);
            }
            else
            {
                daysText2.setText(Integer.toString(expiration));
                expirationButton2.setSelected(true);
                noExpirationButton2.setSelected(false);
            }
        }

        //verify super user
        if (this.blade.isSuperUser() != 1)
        {
            enablePanel(addAccountPanel, false);
            enablePanel(removeAccountPanel, false);
            enablePanel(changeAccountPanel, false);

            PopupDialog.showDialog
              (this, 3,
               FabricTreeControl.getResource("UserAccountDialog.superUserWarning"));
        }
        else
        {
            enablePanel(addAccountPanel, true);
            enablePanel(removeAccountPanel, true);
            enablePanel(changeAccountPanel, true);
        }

        QUIUtils.twiddle(this);
    }

    // Clear the three password fields of the Change Password tab.
    public void clearPasswordFields()
    {
      oldPasswordText.setText("");
      newPasswordText.setText("");
      verifyPasswordText.setText("");
    } //end of clearPasswordFields()

  ////////// Recursively enable all components in a panel. ///////////////////////
  ///////////////////////////////////////////////////////////////////////////////

    protected void enablePanel(JPanel panel, boolean enabled)
    {
        // Applies enabled to every child and recurses only into nested JPanels. Other containers
        // are switched as a whole but their children are not visited. addAccountPanel's expiration
        // subpanel and button panel are reached this way.
        for (int i = 0, n = panel.getComponentCount(); i < n; i++)
        {
            Component component = panel.getComponent(i);
            component.setEnabled(enabled);
            if (component instanceof JPanel)
                enablePanel((JPanel) component, enabled);
        }
    }

  ////////// Create a panel with the CANCEL and HELP buttons. ///////////////////
  ///////////////////////////////////////////////////////////////////////////////

  public JPanel createButtonPanel()
  {
    JPanel _buttonPanel = new JPanel();
    // A grid of four columns holding two buttons; GridLayout gives every column equal width, so
    // each button takes a quarter of the row.
    _buttonPanel.setLayout(new GridLayout(1, 4, 8, 0));

    cancelButton.addActionListener(new CancelButtonListener(this));

    _buttonPanel.add(cancelButton);
    // helpContextButton comes from QDialog; the constructor sets its help file through
    // setContextHelpFile.
    _buttonPanel.add(this.helpContextButton);


    return _buttonPanel;
  } //end of createButtonPanel()

  ////////// Create a list to display user accounts and details. ////////////////
  ///////////////////////////////////////////////////////////////////////////////

    public JPanel createListPanel()
    {
        // Builds the grey header-and-list panel. The header is one monospaced label whose column
        // titles are padded to the same widths initAccountList uses for each row, so titles sit
        // above their columns.
        JPanel _listPanel = new JPanel();
        _listPanel.setLayout(new GridBagLayout());

        accountListScrollPane = new JScrollPane();
        accountListScrollPane.setPreferredSize(new Dimension (425, 100));

        StringBuffer buf = new StringBuffer
          (FabricTreeControl.getResource("UserAccountDialog.listLabel.login"));
        buf.append("                  ");
        // The login title is padded or cut to 18 characters, matching a row's 15-character login
        // plus the three spaces that follow it.
        String lbl1 = buf.substring(0,18);

        buf = new StringBuffer
          (FabricTreeControl.getResource("UserAccountDialog.listLabel.auth"));
        int lblLength=buf.length();
        String lbl2;

        // The admin column in rows is max(title length, 15) wide plus three spaces. A title of 5
        // characters gets 18 here, matching 15+3; a title of 20 characters gets 23, matching 20+3.
        if(lblLength > MAX_LOGIN_LENGTH)
        {
           for(int i=0; i < lblLength+3; i++)
           {
              buf.append(" ");
           }

           lbl2 = buf.substring(0,lblLength+3);
        }
        else
        {
           buf.append("                  ");
           lbl2 = buf.substring(0,18);
        }

        String lbl3 = FabricTreeControl.getResource("UserAccountDialog.listLabel.daysExp");

        String lblString = lbl1 + lbl2 + lbl3;

        Font f = getFont();
        JLabel listLabel = new JLabel(lblString);
        // A bold 12-point monospaced face, the same one initAccountList gives the list, so
        // character counts translate into equal pixel widths.
        listLabel.setFont (new java.awt.Font ("Dialoginput", 1, 12));
        listLabel.setForeground(Color.white);

        _listPanel.setBackground(Color.gray);

        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0,0,0,0);

        _listPanel.add(listLabel,c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 3;
        c.gridheight = 4;
        c.weightx = 2.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2,2,2,2);

        _listPanel.add(accountListScrollPane,c);

        _listPanel.setBorder(BorderFactory.createEtchedBorder());

        return _listPanel;
    } //end of createListPanel()

  ////////// Panel that is the target of the Add tab. ///////////////////////////
  ///////////////////////////////////////////////////////////////////////////////

  public JPanel createAddAccountPanel()
  {
    // Builds the Add tab: login, admin check box, password and verify fields, an expiration
    // subpanel and the Add button. Each create method adds its button's listener, so it is meant
    // to run once per dialog; a second call would make one click run the action twice.
    JPanel _addPanel = new JPanel();
    _addPanel.setLayout(new GridBagLayout());

    ////////// Account Login ////////////////////////////////////////////////////

    GridBagConstraints cc = new GridBagConstraints();

    cc.gridx = 0;
    cc.gridy = 0;
    cc.gridwidth = 1;
    cc.gridheight = 1;
    cc.anchor = GridBagConstraints.WEST;
    cc.fill = GridBagConstraints.HORIZONTAL;
    cc.weightx = 0.0;
    cc.weighty = 0.0;
    // The 40-pixel left and 60-pixel right insets on each row indent labels and fields together
    // away from the tab border.
    cc.insets = new Insets(5,40,5,2);

    _addPanel.add(newAccountLoginLabel, cc);

    cc.gridx = 1;
    cc.gridy = 0;
    cc.weightx = 1.0;
    cc.weighty = 0.0;
    cc.gridwidth = 1;
    cc.insets = new Insets(5,10,5,60);

    _addPanel.add(newAccountLoginText, cc);

    ////////// Admin Authority ////////////////////////////////////////////////////

    cc.gridx = 0;
    cc.gridy = 1;
    cc.gridwidth = 2;
    cc.insets = new Insets(5,40,5,60);
    cc.fill = GridBagConstraints.NONE;

    _addPanel.add(newAccountAdminCheckBox, cc);

    ////////// Account Password ////////////////////////////////////////////////////

    cc.gridx = 0;
    cc.gridy = 2;
    cc.gridwidth = 1;
    cc.weightx = 0.0;
    cc.weighty = 0.0;
    cc.insets = new Insets(5,40,5,2);
    cc.fill = GridBagConstraints.HORIZONTAL;

    _addPanel.add(newAccountPasswordLabel, cc);

    cc.gridx = 1;
    cc.gridy = 2;
    cc.weightx = 1.0;
    cc.weighty = 0.0;
    cc.gridwidth = 1;
    cc.insets = new Insets(5,10,5,60);

    _addPanel.add(newAccountPasswordText, cc);

    ////////// Account Verify Password //////////////////////////////////////////////////

    cc.gridx = 0;
    cc.gridy = 3;
    cc.gridwidth = 1;
    cc.weightx = 0.0;
    cc.weighty = 0.0;
    cc.insets = new Insets(5,40,5,2);

    _addPanel.add(newAccountVerifyPasswordLabel, cc);

    cc.gridx = 1;
    cc.gridy = 3;
    cc.weightx = 1.0;
    cc.weighty = 0.0;
    cc.gridwidth = 1;
    cc.insets = new Insets(5,10,5,60);

    _addPanel.add(newAccountVerifyPasswordText, cc);

    ////////// Expiration Choice //////////////////////////////////////////////////

    expireChoiceButtonGroup.add (noExpirationButton);
    // The ButtonGroup keeps the two choices mutually exclusive; "no expiration" starts selected,
    // so expiration is 0 unless the user picks the other choice.
    expireChoiceButtonGroup.add (expirationButton);
    noExpirationButton.setSelected(true);

    JPanel expPanel = new JPanel();
    expPanel.setLayout(new GridBagLayout());

    cc.gridx = 0;
    cc.gridy = 0;
    cc.gridwidth = 3;
    cc.gridheight = 1;
    cc.weightx = 2.0;
    cc.weighty = 1.0;
    cc.anchor = GridBagConstraints.WEST;
    cc.fill = GridBagConstraints.NONE;
    cc.insets = new Insets(2,2,2,2);

    expPanel.add(noExpirationButton,cc);

    cc.gridy = 1;
    cc.gridwidth = 1;
    cc.weightx = 0.0;

    expPanel.add(expirationButton,cc);

    cc.gridx = 1;
    cc.weightx = 1.0;
    cc.fill = GridBagConstraints.HORIZONTAL;

    // The minimum size keeps the days field usable when GridBagLayout cannot give it the width
    // three columns would need.
    this.daysText.setColumns(3);
    this.daysText.setMinimumSize(new Dimension(75, 20));
    this.daysText.setText("365");
    expPanel.add(this.daysText,cc);

    cc.gridx = 2;
    cc.insets = new Insets(2,2,2,10);
    cc.weightx = 1.0;

    expPanel.add(daysLabel,cc);

    expPanel.setBorder(BorderFactory.createTitledBorder
      (FabricTreeControl.getResource("UserAccountDialog.expireDateLabel")));


    // The expiration subpanel spans both columns below the password rows; the constraints are
    // reused from the subpanel layout, so weight and fill carry over.
    cc.gridx = 0;
    cc.gridy = 4;
    cc.gridwidth = 2;
    cc.gridheight = 2;
    cc.insets = new Insets(5, 36, 5, 36);

    _addPanel.add(expPanel,cc);

    ////////// BUTTON //////////////////////////////////////////////////

    addButton.addActionListener(new AddButtonListener(this));

    // The Add button sits in its own GridBag panel, held in the middle by 140-pixel side insets on
    // row 6, below the expiration box.
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridBagLayout());

    GridBagConstraints cb = new GridBagConstraints();

    cb.gridx = 0;
    cb.gridy = 0;
    cb.gridwidth = 1;
    cb.gridheight = 1;
    cb.weightx = 2.0;
    cb.weighty = 1.0;
    cb.anchor = GridBagConstraints.WEST;
    cb.fill = GridBagConstraints.HORIZONTAL;
    cb.insets = new Insets(2,2,2,2);

    buttonPanel.add(addButton, cb);

    cb.gridx = 0;
    cb.gridy = 6;
    cb.gridwidth = 2;
    cb.gridheight = 1;
    cb.anchor = GridBagConstraints.WEST;
    cb.fill = GridBagConstraints.HORIZONTAL;
    cb.weightx = 0.0;
    cb.weighty = 0.0;
    cb.insets = new Insets(5,140,5,140);

    _addPanel.add(buttonPanel, cb);

    _addPanel.setBorder(BorderFactory.createTitledBorder
      (FabricTreeControl.getResource("UserAccountDialog.addAccountLabel")));

    return _addPanel;
  } //end of createAddAccountPanel()

  ////////// Panel that is the target of the Remove tab. ////////////////////////
  ///////////////////////////////////////////////////////////////////////////////

    public JPanel createRemoveAccountPanel()
    {
        // Builds the Remove tab: an instruction line, the selected-login label and the Remove
        // button. The account to remove is chosen in the shared list above the tabs, not on this
        // tab.
        JPanel _removePanel = new JPanel();
        _removePanel.setLayout(new GridBagLayout());


        GridBagConstraints cc = new GridBagConstraints();

        cc.gridx = 0;
        cc.gridy = 0;
        cc.gridwidth = 2;
        cc.gridheight = 1;
        cc.anchor = GridBagConstraints.CENTER;
        cc.fill = GridBagConstraints.NONE;
        cc.weightx = 0.0;
        cc.weighty = 0.0;
        cc.insets = new Insets(10,0,15,0);

        _removePanel.add(selectRemoveLabel, cc);

        cc.gridy = 1;
        cc.gridwidth = 1;
        cc.anchor = GridBagConstraints.WEST;
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = new Insets(10,10,20,5);

        _removePanel.add(selectedAccountLabel, cc);

        cc.gridx = 1;
        cc.insets = new Insets(10,5,20,10);

        // Shows the placeholder until a list selection replaces it; removeAccount refuses to act
        // while the list has no selection.
        this.selectedAccountContentLabel.setText(NO_SELECTION);

        _removePanel.add(selectedAccountContentLabel, cc);
        this.selectedAccountContentLabel.setBorder(BorderFactory.createLoweredBevelBorder());


        removeButton.addActionListener(new RemoveButtonListener(this));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());

        GridBagConstraints cb = new GridBagConstraints();

        cb.gridx = 0;
        cb.gridy = 0;
        cb.gridwidth = 1;
        cb.gridheight = 1;
        cb.weightx = 2.0;
        cb.weighty = 1.0;
        cb.anchor = GridBagConstraints.WEST;
        cb.fill = GridBagConstraints.HORIZONTAL;
        cb.insets = new Insets(2,2,2,2);

        buttonPanel.add(removeButton, cb);

        cb.gridx = 0;
        cb.gridy = 2;
        cb.gridwidth = 2;
        cb.gridheight = 1;
        cb.anchor = GridBagConstraints.WEST;
        cb.fill = GridBagConstraints.HORIZONTAL;
        cb.weightx = 0.0;
        cb.weighty = 0.0;
        // The 95-pixel bottom inset pushes the button up so this short tab matches the height of
        // the others.
        cb.insets = new Insets(5,125,95,125);

        _removePanel.add(buttonPanel, cb);

        _removePanel.setBorder(BorderFactory.createTitledBorder
          (FabricTreeControl.getResource("UserAccountDialog.removeAccountLabel")));

        return _removePanel;
    } //end of createRemoveAccountPanel()

  ////////// Panel that is the target of the Change Password tab. ///////////////
  ///////////////////////////////////////////////////////////////////////////////

  public JPanel createChangePasswordPanel()
  {
    // Builds the Change Password tab: the selected login, old, new and verify password fields, and
    // the button. This tab is not disabled for non-super users, so any user can reach it.
    JPanel _changePasswordPanel = new JPanel();
    _changePasswordPanel.setLayout(new GridBagLayout());

    GridBagConstraints cc = new GridBagConstraints();

    cc.gridx = 0;
    cc.gridy = 0;
    cc.gridwidth = 4;
    cc.gridheight = 1;
    cc.anchor = GridBagConstraints.CENTER;
    cc.fill = GridBagConstraints.NONE;
    cc.weightx = 0.0;
    cc.weighty = 0.0;
    cc.insets = new Insets(5,0,20,0);

    _changePasswordPanel.add(selectChangePasswordLabel, cc);

    cc.gridx = 0;
    cc.gridy = 1;
    cc.gridwidth = 1;
    cc.anchor = GridBagConstraints.WEST;
    cc.fill = GridBagConstraints.HORIZONTAL;
    cc.weightx = 0.0;
    cc.weighty = 0.0;
    cc.insets = new Insets(5,70,5,5);

    _changePasswordPanel.add(accountLoginLabel, cc);

    cc.gridx = 1;
    cc.gridwidth = 1;
    cc.insets = new Insets(5,2,5,70);
    cc.weightx = 1.0;
    cc.weighty = 0.0;

    // The lowered bevel makes the read-only login look like a field; its text changes only through
    // list selection and the reset paths.
    this.accountLoginContentLabel.setBorder(BorderFactory.createLoweredBevelBorder());
    accountLoginContentLabel.setText(NO_SELECTION);

    _changePasswordPanel.add(accountLoginContentLabel, cc);

    cc.gridx = 0;
    cc.gridy = 2;
    cc.gridwidth = 1;
    cc.weightx = 0.0;
    cc.weighty = 0.0;
    cc.insets = new Insets(5,70,5,2);

    _changePasswordPanel.add(oldPasswordLabel, cc);

    cc.gridx = 1;
    cc.gridy = 2;
    cc.weightx = 1.0;
    cc.weighty = 0.0;
    cc.gridwidth = 1;
    cc.insets = new Insets(5,2,5,70);

    _changePasswordPanel.add(oldPasswordText, cc);

    cc.gridx = 0;
    cc.gridy = 3;
    cc.gridwidth = 1;
    cc.weightx = 0.0;
    cc.weighty = 0.0;
    cc.insets = new Insets(5,70,5,2);

    _changePasswordPanel.add(newPasswordLabel, cc);

    cc.gridx = 1;
    cc.gridy = 3;
    cc.weightx = 1.0;
    cc.weighty = 0.0;
    cc.gridwidth = 1;
    cc.insets = new Insets(5,2,5,70);

    _changePasswordPanel.add(newPasswordText, cc);

    cc.gridx = 0;
    cc.gridy = 4;
    cc.gridwidth = 1;
    cc.weightx = 0.0;
    cc.weighty = 0.0;
    cc.insets = new Insets(5,70,5,2);

    _changePasswordPanel.add(verifyPasswordLabel, cc);

    cc.gridx = 1;
    cc.gridy = 4;
    cc.weightx = 1.0;
    cc.weighty = 0.0;
    cc.gridwidth = 3;
    cc.insets = new Insets(5,2,5,70);

    _changePasswordPanel.add(verifyPasswordText, cc);


    // Wired once here; the listener calls changePassword and locks the controls while
    // waitingOnChangePassword is set.
    changePasswordButton.addActionListener(new ChangePasswordButtonListener(this));

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridBagLayout());

    GridBagConstraints cb = new GridBagConstraints();

    cb.gridx = 0;
    cb.gridy = 0;
    cb.gridwidth = 1;
    cb.gridheight = 1;
    cb.weightx = 2.0;
    cb.weighty = 1.0;
    cb.anchor = GridBagConstraints.WEST;
    cb.fill = GridBagConstraints.HORIZONTAL;
    cb.insets = new Insets(2,2,2,2);

    buttonPanel.add(changePasswordButton, cb);

    cb.gridx = 0;
    cb.gridy = 5;
    cb.gridwidth = 2;
    cb.gridheight = 1;
    cb.anchor = GridBagConstraints.WEST;
    cb.fill = GridBagConstraints.HORIZONTAL;
    cb.weightx = 0.0;
    cb.weighty = 0.0;
    cb.insets = new Insets(20,140,20,140);

    _changePasswordPanel.add(buttonPanel, cb);

    _changePasswordPanel.setBorder(BorderFactory.createTitledBorder
      (FabricTreeControl.getResource("UserAccountDialog.changePasswordLabel")));

    return _changePasswordPanel;
  } //end of createChangePasswordPanel()

  ////////// Panel that is the target of the Change Account tab. ///////////////
  ///////////////////////////////////////////////////////////////////////////////

  public JPanel createChangeAccountPanel()
  {
    // Builds the Change Account tab: the selected login, admin check box, expiration choice and
    // button. AccountListSelectionListener loads the account's current values into these controls
    // when a row is selected.
    JPanel _changeAccountPanel = new JPanel();
    _changeAccountPanel.setLayout(new GridBagLayout());

    GridBagConstraints cc = new GridBagConstraints();

    cc.gridx = 0;
    cc.gridy = 0;
    cc.gridwidth = 4;
    cc.gridheight = 1;
    cc.anchor = GridBagConstraints.CENTER;
    cc.fill = GridBagConstraints.NONE;
    cc.weightx = 0.0;
    cc.weighty = 0.0;
    cc.insets = new Insets(5,0,20,0);

    _changeAccountPanel.add(selectChangeAccountLabel, cc);

    ////////// Account Login ////////////////////////////////////////////////////

    cc.gridx = 0;
    cc.gridy = 1;
    cc.gridwidth = 1;
    cc.anchor = GridBagConstraints.WEST;
    cc.fill = GridBagConstraints.HORIZONTAL;
    cc.weightx = 0.0;
    cc.weighty = 0.0;
    cc.insets = new Insets(5,40,5,10);

    _changeAccountPanel.add(accountLoginLabel2, cc);

    cc.gridx = 1;
    cc.gridwidth = 1;
    cc.insets = new Insets(5,2,5,60);

    this.accountLoginContentLabel2.setBorder(BorderFactory.createLoweredBevelBorder());
    accountLoginContentLabel2.setText(NO_SELECTION);

    _changeAccountPanel.add(accountLoginContentLabel2, cc);

    ////////// Admin Authority ////////////////////////////////////////////////////

    cc.gridx = 0;
    cc.gridy = 2;
    cc.gridwidth = 2;
    cc.insets = new Insets(5,40,5,60);
    cc.fill = GridBagConstraints.NONE;

    _changeAccountPanel.add(changeAccountAdminCheckBox, cc);

    ////////// Expiration Choice //////////////////////////////////////////////////

    expireChoiceButtonGroup2.add (noExpirationButton2);
    // A second ButtonGroup, so this tab's expiration choice is independent of the Add tab's.
    expireChoiceButtonGroup2.add (expirationButton2);
    noExpirationButton2.setSelected(true);

    JPanel expPanel = new JPanel();
    expPanel.setLayout(new GridBagLayout());

    cc.gridx = 0;
    cc.gridy = 0;
    cc.gridwidth = 3;
    cc.gridheight = 1;
    cc.weightx = 2.0;
    cc.weighty = 1.0;
    cc.anchor = GridBagConstraints.WEST;
    cc.insets = new Insets(2,2,2,2);

    expPanel.add(noExpirationButton2,cc);

    cc.gridy = 1;
    cc.gridwidth = 1;
    cc.weightx = 0.0;

    expPanel.add(expirationButton2,cc);

    cc.gridx = 1;
    cc.weightx = 1.0;
    cc.fill = GridBagConstraints.HORIZONTAL;

    // Starts at 365; a list selection with a nonzero expiration overwrites it with the account's
    // current value.
    this.daysText2.setColumns(3);
    this.daysText2.setText("365");
    this.daysText2.setMinimumSize(new Dimension(75, 20));
    expPanel.add(this.daysText2,cc);

    cc.gridx = 2;
    cc.insets = new Insets(2,2,2,10);
    cc.weightx = 1.0;

    expPanel.add(daysLabel2,cc);

    expPanel.setBorder(BorderFactory.createTitledBorder
      (FabricTreeControl.getResource("UserAccountDialog.expireDateLabel")));


    cc.gridx = 0;
    cc.gridy = 3;
    cc.gridwidth = 2;
    cc.gridheight = 2;
    cc.insets = new Insets(5, 40, 5, 40);

    _changeAccountPanel.add(expPanel,cc);

    ////////// BUTTON //////////////////////////////////////////////////

    changeButton.addActionListener(new ChangeAccountButtonListener(this));

    // Same centered button layout as the Add tab, on row 5 below the expiration box.
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridBagLayout());

    GridBagConstraints cb = new GridBagConstraints();

    cb.gridx = 0;
    cb.gridy = 0;
    cb.gridwidth = 1;
    cb.gridheight = 1;
    cb.weightx = 2.0;
    cb.weighty = 1.0;
    cb.anchor = GridBagConstraints.WEST;
    cb.fill = GridBagConstraints.HORIZONTAL;
    cb.insets = new Insets(2,2,2,2);

    buttonPanel.add(changeButton, cb);

    cb.gridx = 0;
    cb.gridy = 5;
    cb.gridwidth = 2;
    cb.gridheight = 1;
    cb.anchor = GridBagConstraints.WEST;
    cb.fill = GridBagConstraints.HORIZONTAL;
    cb.weightx = 0.0;
    cb.weighty = 0.0;
    cb.insets = new Insets(5,140,5,140);

    _changeAccountPanel.add(buttonPanel, cb);

    _changeAccountPanel.setBorder(BorderFactory.createTitledBorder
      (FabricTreeControl.getResource("UserAccountDialog.changeAccountLabel")));

    return _changeAccountPanel;
  } //end of createChangeAccountPanel()

  ////////// Returns a list of events to be used with WaitForUpdateDialog. //////
  ///////////////////////////////////////////////////////////////////////////////

    protected Vector getEventList()
    {
        // Returns a one-element Vector holding the event type that ApplyResponseHandler treats as
        // an account list update. It is handed to WaitForUpdateDialog after each successful
        // change.
        Vector evtList = new Vector();

        evtList.add ( new Integer(367) );

        return evtList;
    }

  ////////// Initialize the account list for the Dialog and display it. //////////
  ///////////////////////////////////////////////////////////////////////////////

    protected void initAccountList()
    {
        // Rebuilds the account list from the blade. The listener is removed from the old JList
        // first, a new JList replaces it, and the same selected login is reselected if it still
        // exists.
        if ( accountList != null ) {
            if ( accountListSelectionListener != null ) {
                accountList.removeListSelectionListener(accountListSelectionListener);
            }
        }

        // A null result from the blade leaves the Vector empty, so the new list shows no rows.
        Vector accounts = this.blade.getUserAccountList();
        int desiredIndex = -1;
        Vector v = new Vector();
        if (accounts != null) {
            int accountListSize = accounts.size();

            String str;

            // The admin column is as wide as its header title, but never narrower than
            // adminAuthorityTitleLength, so short titles still leave room for the values.
            int adminAuthorityLabelLength = FabricTreeControl.getResource("UserAccountDialog.listLabel.auth").length();

            if(adminAuthorityLabelLength < adminAuthorityTitleLength) {
                adminAuthorityLabelLength = adminAuthorityTitleLength;
            }

            for (int i=0; i<accountListSize; i++) {
                // Each row is login (15 chars) + 3 spaces + admin value (column width) + 3 spaces
                // + expiration text, matching the header built in createListPanel.
                UserAccount acct = (UserAccount) accounts.elementAt(i);

                //login
                String _login = this.formatLogin(acct.getLogin());

                //flag for selected account
                if ( selectedAccountLogin.equals( acct.getLogin() ) ) {
                    // Matching compares the raw login with selectedAccountLogin, and the last
                    // matching index wins.
                    desiredIndex = i;
                }

                //admin authority
                String _adminAuthority = this.formatAdminAuthority(acct.getAdminAuthority(),
                  adminAuthorityLabelLength);

                //expiration date
                String _expirationDate = this.formatExpirationDate(acct.getExpiration());

                //format list entry
                str = _login + "   " + _adminAuthority + "   " + _expirationDate;

                //place in list
                v.add(str);
            }
        }

        Font f = getFont();
        // A new JList is created rather than reloading the old one, so the scroll pane's viewport
        // must be pointed at it again at the end of this method.
        accountList = new JList();
        accountList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        accountList.setFont (new java.awt.Font ("Dialoginput", 1, 12));
        // The listener's constructor reads the model of this new list, so it must be created after
        // the assignment above.
        accountListSelectionListener = new AccountListSelectionListener(this);
        accountList.addListSelectionListener(accountListSelectionListener);
        accountList.setListData(v);

        // setSelectedIndex fires valueChanged on the new listener, which refreshes all three login
        // labels and the Change Account controls.
        if (desiredIndex > -1) {
            selectedAccountListIndex = desiredIndex;
            accountList.setSelectedIndex(desiredIndex);
        } else {
            selectedAccountContentLabel.setText(NO_SELECTION);
            accountLoginContentLabel.setText(NO_SELECTION);
        }

        // Null only during the constructor's first call; the constructor then attaches the list
        // itself.
        if ( accountListScrollPane != null ) {
            accountListScrollPane.setViewportView(accountList);
        }
    }

    // ************************************************************************
    // ****INITIALIZATION**********UTILITY**METHODS***************************
    // ************************************************************************

  //////////// Format a login for display. //////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////

    protected String formatLogin(String login)
    {
        // Pads with fifteen spaces, then cuts to MAX_LOGIN_LENGTH. "bob" becomes "bob" followed by
        // 12 spaces; a login longer than 15 characters is cut to its first 15.
        StringBuffer buf = new StringBuffer(login);
        buf.append("               ");
        String str = buf.substring(0,MAX_LOGIN_LENGTH);
        return str;
    }

  //////////// Format an admin authority for display. ///////////////////////////
  ///////////////////////////////////////////////////////////////////////////////

    protected String formatAdminAuthority(boolean adminAuthority, int adminAuthorityLabelLength)
    {
        String str;
        // Picks the localized true or false word and pads or cuts it to exactly the column width.
        if (adminAuthority) {
            str = FabricTreeControl.getResource("UserAccountDialog.true");
        } else {
            str = FabricTreeControl.getResource("UserAccountDialog.false");
        }

        StringBuffer buf = new StringBuffer(str);
        for ( int i=0; i<adminAuthorityLabelLength; i++) {
            buf.append(" ");
        }

        // With width 15 and a 4-character word, 15 spaces are appended and the first 15 characters
        // are kept, leaving the word plus 11 spaces.
        return buf.substring(0,adminAuthorityLabelLength);
    }

  //////////// Format an expiration date for display. ///////////////////////////
  ///////////////////////////////////////////////////////////////////////////////

    protected String formatExpirationDate(int expiration)
    {
        // Zero means the account has no expiration, the same value addAccount and changeAccount
        // send when "no expiration" is chosen.
        if ( expiration == 0 ) {
            return FabricTreeControl.getResource("UserAccountDialog.neverExpires");
        }

        // Any other count is passed as the only argument to the daysLeft resource, so 30 is
        // formatted with the string "30".
        String str =
          StringUtilities.formatString(FabricTreeControl.getResource("UserAccountDialog.daysLeft"),
          new Object[] {Integer.toString(expiration)});

        return str;
    }

    // ************************************************************************
    // ****ADD*************ACCOUNT***********BUTTON******************************
    // ************************************************************************

  ////////// Given the GUI contents, add an account to the fabric. //////////////
  //////// Return -1 for failure or 1 for success. //////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////

    protected int addAccount()
    //----------------------------------------------------------------------------
    // 1.) Request admin privileges
    // 2.) Send the add user command
    // 3.) Release admin privileges
    // Results arrive as chassis events.
    //----------------------------------------------------------------------------
    {
        //get login and verify it has no invalid symbols
        String whitespaces = ",;#";
        // Checks run in a fixed order and the first failure shows one popup and returns -1 without
        // contacting the blade: login symbols, reserved login, password symbols, expiration,
        // password match, uniqueness, login length, password length.
        String login = newAccountLoginText.getText().trim();

        // verifyI18NName receives ",;#" as the characters to reject; the popup lists them with
        // spaces as ", ; #".
        if (!verifyI18NName(login, null, whitespaces))
        {
            PopupDialog.showDialog
                (this, 3,
                 StringUtilities.formatString
                   (FabricTreeControl.getResource("UserAccountDialog.login.invalidString.invalidSym"),
                    new Object[] {", ; #"}));

            return -1;
        }

        // The comparison is exact and case-sensitive, so only the exact login "test" is refused
        // here.
        if (login.equals("test")) {
            PopupDialog.showDialog
              (this, 3,
               FabricTreeControl.getResource("UserAccountDialog.reservedAccount"));
            return -1;
        }

        //get admin authority
        boolean adminAuthority = newAccountAdminCheckBox.isSelected();

        //get password and verification password
        char[] passwordChars = newAccountPasswordText.getPassword();
        // The password array becomes a String so it can be checked and compared with the verify
        // field.
        String password = new String(passwordChars);

        if (!verifyI18NName(password, null, whitespaces))
        {
            PopupDialog.showDialog
                (this, 3,
                 StringUtilities.formatString
                   (FabricTreeControl.getResource("UserAccountDialog.password.invalidString.invalidSym"),
                    new Object[] {", ; #"}));

            return -1;
        }

        char[] verifyChars = newAccountVerifyPasswordText.getPassword();
        String verifyPassword = new String(verifyChars);

        //get expiration date
        int expiration = 0;
        // The days field is read only when the expiration choice is selected; otherwise expiration
        // stays 0, which means no expiration.
        if (expirationButton.isSelected()) {
            try {
                expiration = Integer.parseInt(daysText.getText().trim());
            } catch (Exception e) {
                PopupDialog.showDialog
                  (this, 3,
                   FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
                return -1;
            }

            // Parsed values: 0 asks for confirmation and goes on with 0 only if the user accepts;
            // below 0 or above 2000 is rejected; 1 to 2000 pass. Text such as "abc" fails parseInt
            // and is rejected above.
            if(expiration == 0)
            {
            	if(!PopupDialog.showDialog
						(this, 1,
                		 FabricTreeControl.getResource("UserAccountDialog.zeroExpiration")))
            	return -1;
            }
            else if((expiration < 0) || (expiration > 2000)) {
                PopupDialog.showDialog
                  (this, 3,
                   FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
                return -1;
            }
        }

        //passwords must match
        if (!password.equals(verifyPassword)) {
            PopupDialog.showDialog
              (this, 3,
               FabricTreeControl.getResource("UserAccountDialog.passwordMismatch"));
            return -1;
        }

        //login must be unique
        if (!isNewLoginUnique(login)) {
            // Uniqueness is checked against a fresh account list from the blade, not against the
            // rows shown in the dialog.
            PopupDialog.showDialog
              (this, 3,
               FabricTreeControl.getResource("UserAccountDialog.duplicateLogin"));
            return -1;
        }

        //check login length
        if (login.length() < 1 || login.length() > MAX_LOGIN_LENGTH) {
            // An empty login is caught here at the latest, since length 0 is below 1.
            PopupDialog.showDialog
              (this, 3,
               FabricTreeControl.getResource("UserAccountDialog.invalidLogin"));
            return -1;
        }

        //check password length
        if (password.length() < MIN_PASSWORD_LENGTH || password.length() > MAX_PASSWORD_LENGTH) {
            PopupDialog.showDialog
              (this, 3,
               FabricTreeControl.getResource("UserAccountDialog.invalidPassword"));
            return -1;
        }

        //hash the password
        byte[] passBytes = Md5Crypt.crypt(password);
        // The crypt result becomes a String with the platform default charset before it is sent to
        // the blade.
        String newPassword = new String(passBytes);

        //call blade.applyAddUserAccount with correct parameters
        waitingOnRequestAdmin   = true;
        // The flags are set before any command goes out. Responses are queued through invokeLater,
        // so they cannot clear a flag before AddButtonListener reads waitingOnAddAccount to lock
        // the controls.
        waitingOnAddAccount     = true;
        waitingOnReleaseAdmin   = true;
        errorAlreadyDisplayed   = false;
     	// The three calls are issued back to back without waiting; each outcome is reported later
     	// through its own chassis event.
     	blade.requestAdmin();
        blade.applyAddUserAccount(login, adminAuthority, newPassword, expiration);
        blade.releaseAdmin();

        // A return of 1 only means the commands were sent; whether the account was added is known
        // only when its response event arrives.
        return 1;
    } //end of addAccount()

    // ************************************************************************
    // ****REMOVE**********ACCOUNT*********BUTTON******************************
    // ************************************************************************

    // Given the GUI contents, remove an account from the fabric.
    // Return -1 for failure or 1 for success.
    protected int removeAccount()
    // ---------------------------------------------------------------------------
    // 1.) Request admin privileges
    // 2.) Send the remove user command
    // 3.) Release admin privileges
    // Results arrive as chassis events.
    // ----------------------------------------------------------------------------
    {
      // Check to see if anything in the list is selected
      if ( accountList.getSelectedIndex() == -1 ) {
        // With no row selected the Remove tab shows the placeholder text, so the login label
        // cannot be used; removal is refused before any popup asks for confirmation.
        PopupDialog.showDialog
          (this, 3,
           FabricTreeControl.getResource("UserAccountDialog.mustSelectRemoveAccount"));
        return -1;
      }
    
      // Get the login
      String login = selectedAccountContentLabel.getText().trim();

      // Compare OEM partners account with login
      String accountNameCheck = this.blade.getOemAccount();
    
      // Use an empty string when there is no OEM account
      if(accountNameCheck == null)
         accountNameCheck = "";
      
      // Can't remove special accounts
      if (login.equals("images") || login.equals("admin") || login.equals(accountNameCheck)) {
        // The account named by getOemAccount and the logins "images" and "admin" are refused. A
        // null OEM account becomes "" so the comparison can still run.
        PopupDialog.showDialog
          (this, 3,
           FabricTreeControl.getResource("UserAccountDialog.specialAccounts"));
        return -1;
      }
    
      // The type-1 popup returns the user's answer; declining returns -1, so the listener leaves
      // the controls as they are.
      boolean returnValue = PopupDialog.showDialog
            (this, 1,
             FabricTreeControl.getResource("UserAccountDialog.confirmRemove"));
      
      if (!returnValue)
        return -1; // See if the user wants to remove the account
      
      // Check with the blade
      waitingOnRequestAdmin   = true;
      // Same ordering as addAccount: the flags are set before the admin request, removal and admin
      // release are sent.
      waitingOnRemoveAccount  = true;
      waitingOnReleaseAdmin   = true;
      errorAlreadyDisplayed   = false;
      blade.requestAdmin();
      blade.applyRemoveUserAccount(login);
      blade.releaseAdmin();
      
      // A return of 1 makes RemoveButtonListener lock the controls until the responses arrive.
      return 1;
    } // end of removeAccount()

    // ************************************************************************
    // ****CHANGE**********PASSWORD*****BUTTON******************************
    // ************************************************************************

    //Given the GUI contents, change an account's password
    //Return -1 for failure or 1 for success
    protected int changePassword()
    //----------------------------------------------------------------------------
    // Sends the change password command; the result arrives as a chassis event.
    //----------------------------------------------------------------------------
    {
      // verify some item is selected in the list
      if ( accountList.getSelectedIndex() == -1 ) {
        // The target login comes from accountLoginContentLabel, which only holds a real login
        // while a row is selected.
        PopupDialog.showDialog
          (this, 3,
           FabricTreeControl.getResource("UserAccountDialog.mustSelectPasswordChangeAccount"));
        return -1;
      }

      String whitespaces = ",;#" ;
    
      // get the login account name
      String login = accountLoginContentLabel.getText().trim();
    
      // get the old and new passwords
      char[] oldPasswordChars = oldPasswordText.getPassword();
      String oldPassword = new String(oldPasswordChars);
    
      char[] newPasswordChars = newPasswordText.getPassword();
      String newPassword = new String(newPasswordChars);

      // Only the new password is checked for the rejected symbols and length; the old password is
      // hashed as typed.
      if (!verifyI18NName(newPassword, null, whitespaces))
      {
          PopupDialog.showDialog
              (this, 3,
               StringUtilities.formatString
               (FabricTreeControl.getResource("UserAccountDialog.password.invalidString.invalidSym"),
                new Object[] {", ; #"}));

          return -1;
      }
    
      char[] verifyPasswordChars = verifyPasswordText.getPassword();
      String verifyPassword = new String(verifyPasswordChars);
    
      // new password and the verify password must match
      if (!newPassword.equals(verifyPassword)) {
        // Mismatch is checked before length, so two different short passwords report a mismatch
        // rather than an invalid length.
        PopupDialog.showDialog
          (this, 3,
           FabricTreeControl.getResource("UserAccountDialog.passwordMismatch"));
        return -1;
      }
    
      // Check password length
      if (newPassword.length() < MIN_PASSWORD_LENGTH || newPassword.length() > MAX_PASSWORD_LENGTH) {
        PopupDialog.showDialog
          (this, 3,
           FabricTreeControl.getResource("UserAccountDialog.invalidPassword"));
        return -1;
      }
    
      // hash the passwords
      byte[] oldPassByte = Md5Crypt.crypt(oldPassword);
      // Both hashes are turned into Strings with the platform default charset, the same conversion
      // addAccount uses.
      String oldPasswordHash = new String(oldPassByte);
    
      byte[] newPassByte = Md5Crypt.crypt(newPassword);
      String newPasswordHash = new String(newPassByte);
      
      // Apply the password change
      waitingOnRequestAdmin   = true;
      // Unlike the other operations, only applyChangePassword is sent here, with no admin request
      // or release around it.
      waitingOnChangePassword = true;
      waitingOnReleaseAdmin   = true;
      errorAlreadyDisplayed   = false;
      blade.applyChangePassword
        (login, oldPasswordHash, newPasswordHash);

      // Its response also clears the three password fields and re-enables the controls, whatever
      // the result.
      return 1;
    } // end of changePassword()
    
    // ************************************************************************
    // ****CHANGE**********ACCOUNT*****BUTTON******************************
    // ************************************************************************

    //Given the GUI contents, change an account's admin authority
    //and expiration.
    //Return -1 for failure or 1 for success
    protected int changeAccount()
    //----------------------------------------------------------------------------
    // If the admin authority or the expiration changed:
    // 1.) Request admin privileges
    // 2.) Send command(s) to make change(s)
    // 3.) Release admin privileges
    // Results arrive as chassis events.
    //----------------------------------------------------------------------------
    {
        //verify some item is selected in the list
        if ( accountList.getSelectedIndex() == -1 ) {
            // The Change Account tab acts on accountLoginContentLabel2, so a list selection is
            // required first.
            PopupDialog.showDialog
              (this, 3,
               FabricTreeControl.getResource("UserAccountDialog.mustSelectChangeAccount"));
            return -1;
        }
        
        //Compare OEM account
        String oemAccount = blade.getOemAccount();

        //Use an empty string when there is no OEM account
        if(oemAccount == null)
           oemAccount = "";

        //get login account name
        String login = accountLoginContentLabel2.getText().trim();

        //can't change special accounts
        if (login.equals("images") || login.equals("admin") || login.equals(oemAccount)) {
            // The same three protected logins as removeAccount are refused, with a different
            // message.
            PopupDialog.showDialog
              (this, 3,
               FabricTreeControl.getResource("UserAccountDialog.noChangeAccounts"));
            return -1;
        }
        
        //get admin authority
        boolean adminAuthority = changeAccountAdminCheckBox.isSelected();

        //get expiration date
        int expiration = 0;
        // The expiration rules match addAccount: 0 needs confirmation, 1 to 2000 pass, anything
        // else is rejected; with "no expiration" chosen the value is 0.
        if (expirationButton2.isSelected()) {
            try {
                expiration = Integer.parseInt(daysText2.getText().trim());
            } catch (Exception e) {
                PopupDialog.showDialog
                  (this, 3,
                   FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
                return -1;
            }

            if(expiration == 0)
            {
          	    if(!PopupDialog.showDialog
						(this, 1,
              		 FabricTreeControl.getResource("UserAccountDialog.zeroExpiration")))
          	    return -1;
            }
            else if((expiration < 0) || (expiration > 2000)) {
                PopupDialog.showDialog
                  (this, 3,
                   FabricTreeControl.getResource("UserAccountDialog.invalidExpiration"));
                return -1;
            }
        }
        
        boolean newAdminAuthority = adminAuthority;
        // Each value is compared with what the blade reports now, and only differing values are
        // sent. If the account has admin authority and expiration 0 and the user only sets 30
        // days, just applyChangeExpiration is sent.
        if (adminAuthority != blade.getUserAccountAdminAuthority(login)) {
            waitingOnChangeAdminAuthority = true;
        } else {
            waitingOnChangeAdminAuthority = false;
        }

        int newExpiration = expiration;
        if (expiration != blade.getUserAccountExpiration(login)) {
            waitingOnChangeExpiration = true;
        } else {
            waitingOnChangeExpiration = false;
        }
        
        // When neither value differs no command is sent, both flags stay false, and
        // ChangeAccountButtonListener re-enables the controls at once.
        errorAlreadyDisplayed   = false;
        //apply the changes
        if (waitingOnChangeAdminAuthority ||
            waitingOnChangeExpiration) 
        {
            // The admin request and release wrap one or both change commands, so their responses
            // arrive along with those of the changes.
            waitingOnRequestAdmin   = true;
            waitingOnReleaseAdmin   = true;    
            blade.requestAdmin();
   
            if (waitingOnChangeAdminAuthority) {
                blade.applyChangeAdminAuthority
                  (login, newAdminAuthority);
            }

            if (waitingOnChangeExpiration) {
                blade.applyChangeExpiration
                  (login, newExpiration);
            }
   
            blade.releaseAdmin();
        }

        // Returns 1 even when nothing was sent; the listener tells the two cases apart by the
        // waitingOn flags.
        return 1;
    } // end of changeAccount()

    // ************************************************************************
    // ****WINDOW**********EVENTS*******************************************
    // ************************************************************************

  //////////// Process window events. ///////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////

    protected void processWindowEvent(WindowEvent e)
    {
        // Handles only the close request, and only while cancelButton is enabled, so the window
        // cannot be closed while a command is pending. super.processWindowEvent is never called,
        // so window listeners and the default close operation are bypassed.
        int eventType = e.getID();
        if (eventType == WindowEvent.WINDOW_CLOSING
              && this.cancelButton.isEnabled()) {
            blade.removeChassisEventListener(this);
            this.setVisible(false);
            this.blade = null;
        }
    }

    // ************************************************************************
    // ****UTILITY**********METHODS********************************************
    // ************************************************************************

  //////////// Decode an error. /////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////

    public String getFailedString(ErrorType errorType)
    {
        // Turns the blade's error type into the text placed into every failure popup.
        return FabricTreeControl.translateErrorType(errorType);
    }

  //////////// Verifies login is unique. //////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////

    protected boolean isNewLoginUnique(String login)
    {
        // Exact, case-sensitive comparison against each login the blade reports; the first match
        // returns false.
        boolean returnValue = true;

        Vector accounts = blade.getUserAccountList();
        int size = accounts.size();
        for ( int i=0; i<size; i++ ) {
            UserAccount acct = (UserAccount) accounts.elementAt(i);
            if (acct.getLogin().equals(login)) {
                returnValue = false;
                break;
            }
        }

        return returnValue;
    }

    // ************************************************************************
    // ****GUI**************ENABLE*******DISABLE******ROUTINE******************
    // ************************************************************************

  //////////// Disable buttons. /////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////

    public void disableButtons()
    {
        // Locks every button, Cancel included, and every input while a command is pending; only a
        // response handler or Cancel turns them back on.
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        changePasswordButton.setEnabled(false);
        changeButton.setEnabled(false);
        cancelButton.setEnabled(false);

        //disable all controls
        enableAllFields(false);
    } //end of disableButtons()

  //////////// Enable buttons. //////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////

    public void enableButtons()
    {
        // Add, Remove and Change are turned on only for a super user; Change Password and Cancel
        // are turned on for everyone. The null check covers calls after Cancel has cleared blade.
        if (blade!= null && blade.isSuperUser() == 1) {
            addButton.setEnabled(true);
            removeButton.setEnabled(true);
            changeButton.setEnabled(true);
        }
        changePasswordButton.setEnabled(true);
        cancelButton.setEnabled(true);

        //enable all controls
        enableAllFields(true);
    } //end of enableButtons()

  //////////// Enable GUI fields. ///////////////////////////////////////////////
  /////// Fields remain disabled if privileges do not permit access. ////////////
  ///////////////////////////////////////////////////////////////////////////////

  public void enableAllFields(boolean val)
  {
    // Switches the list and each input field one by one, then the three admin-only panels as a
    // whole.
    accountList.setEnabled(val);

    //enable Add Account fields
    newAccountAdminCheckBox.setEnabled(val);
    newAccountLoginText.setEnabled(val);
    daysText.setEnabled(val);
    newAccountPasswordText.setEnabled(val);
    newAccountVerifyPasswordText.setEnabled(val);

    //enable Change Password fields
    oldPasswordText.setEnabled(val);
    newPasswordText.setEnabled(val);
    verifyPasswordText.setEnabled(val);

    //enable Change Account fields
    changeAccountAdminCheckBox.setEnabled(val);
    noExpirationButton2.setEnabled(val);
    expirationButton2.setEnabled(val);
    daysText2.setEnabled(val);

    //enable Add Account - expiration fields 
    noExpirationButton.setEnabled(val);
    expirationButton.setEnabled(val);

    //Enable account list panel
    listPanel.setEnabled(val);

    // Enable or disable the entire tab panels depending on whether the blade
    // is a super user
    if (blade != null && blade.isSuperUser() != 1)
    {
        // Without super-user status, the three admin-only panels stay disabled even when val is
        // true. With a null blade they follow val.
        enablePanel(addAccountPanel,    false);
        enablePanel(removeAccountPanel, false);
        enablePanel(changeAccountPanel, false);
    }
    else
    {
        enablePanel(addAccountPanel,    val);
        enablePanel(removeAccountPanel, val);
        enablePanel(changeAccountPanel, val);
    }
  } //end of enableAllFields()

  //////////// Clear text fields from Add tab. //////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////

    public void clearAddAccountPanel()
    {
        // Called only after a successful add, so a failed attempt leaves the user's input in place
        // for correction.
        newAccountAdminCheckBox.setSelected(false);
        expirationButton.setSelected(false);
        noExpirationButton.setSelected(true);
        daysText.setText("365");
        newAccountLoginText.setText("");
        newAccountPasswordText.setText("");
        newAccountVerifyPasswordText.setText("");
    }

    // ************************************************************************
    // ****CHASSIS**********EVENT**HANDLING**********************************
    // ************************************************************************

  ////////// Receiving change update. ///////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

    public void receiveEvent(ChassisEvent evt)
    {
        //place response handler into swing event queue
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    // ************************************************************************
    // ****INNER*****CLASS**EVENT****LISTENERS************************************
    // ************************************************************************

    class ApplyResponseHandler implements Runnable
    {
        /**
         * The event is kept until run executes on the Swing thread.
         */
        ChassisEvent evt = null;
        UserAccountDialogSanbox2 dialog = null;

        /**
         * receiveEvent passes in the dialog, and every popup is parented to it.
         */
        public ApplyResponseHandler (UserAccountDialogSanbox2 dialog, ChassisEvent evt)
        {
            this.dialog = dialog;
            this.evt = evt;
        }

        /**
         * Dispatches on the event type. Each case clears its waitingOn flag, reports a failure
         * only if no popup has been shown yet in this operation, and on success opens
         * WaitForUpdateDialog for the list-update event.
         */
        public void run()
        {
            int eventType = evt.getEventType();

            switch (eventType)
            {
                //request admin event
            case 238:
                // This failure popup does not check errorAlreadyDisplayed but sets it, so failures
                // of the later commands in the same operation stay silent.
                waitingOnRequestAdmin = false;
                if ( !evt.isSuccessful() ) {
                    errorAlreadyDisplayed   = true;
                    PopupDialog.showDialog
                      (dialog, 3,
                       StringUtilities.formatString
                       (FabricTreeControl.getResource("UserAccountDialog.adminReqFailed"),
                        new Object[] {getFailedString(evt.getErrorType())}));
                }
                break;

                //release admin event
            case 239:
                // Whatever the result, this response re-enables the controls. Failures of the add,
                // remove and change commands do not re-enable them themselves and rely on this
                // step.
                waitingOnReleaseAdmin = false;
                if ( !evt.isSuccessful() ) {
                    if ( !errorAlreadyDisplayed ) {
                        errorAlreadyDisplayed   = true;
                        PopupDialog.showDialog
                          (dialog, 3,
                           StringUtilities.formatString
                           (FabricTreeControl.getResource("UserAccountDialog.adminRelFailed"),
                            new Object[] {getFailedString(evt.getErrorType())}));
                    }
                }
                enableButtons();
                break;

                //user accounts update event
	        case 367:
                // A successful update rebuilds the list, and so does a failure whose error code is
                // 4; other failures leave the shown list as it is.
                if (evt.isSuccessful() || evt.getErrorType().getError() == 4) {
                    initAccountList();
                }
                break;

                //add account event
            case 368:
                waitingOnAddAccount = false;
                if ( !evt.isSuccessful() ) {
                    if ( !errorAlreadyDisplayed ) {
                        errorAlreadyDisplayed   = true;
                        PopupDialog.showDialog
                          (dialog, 3,
                           StringUtilities.formatString
                           (FabricTreeControl.getResource("UserAccountDialog.addAccountFailed"),
                            new Object[] {getFailedString(evt.getErrorType())}));
                    }
                } else {
                    // Success steps are skipped once an earlier error popup was shown, so after a
                    // failed admin request the Add tab keeps its input.
                    if ( !errorAlreadyDisplayed ) {
                        clearAddAccountPanel();
                        WaitForUpdateDialog.getInstance(frame,blade,getEventList(), FabricTreeControl.getResource("UserAccountDialog.updating")).setVisible(true);
                        enableButtons();
                    }
                }
                break;

                //remove account event
            case 369:
                waitingOnRemoveAccount = false;
                if ( !evt.isSuccessful() ) {
                    if ( !errorAlreadyDisplayed ) {
                        errorAlreadyDisplayed   = true;
                        PopupDialog.showDialog
                          (dialog, 3,
                           StringUtilities.formatString
                           (FabricTreeControl.getResource("UserAccountDialog.removeAccountFailed"),
                            new Object[] {getFailedString(evt.getErrorType())}));
                    }
                } else {
                    if ( !errorAlreadyDisplayed ) {
                        WaitForUpdateDialog.getInstance(frame,blade,getEventList(), FabricTreeControl.getResource("UserAccountDialog.updating")).setVisible(true);
                        enableButtons();
                    }
                }
                break;

                //change password event
            case 370:
                // This command is sent without an admin request or release, so this case
                // re-enables the controls itself below.
                waitingOnChangePassword = false;
                if ( !evt.isSuccessful() ) {
                    if ( !errorAlreadyDisplayed ) {
                        errorAlreadyDisplayed   = true;
                        PopupDialog.showDialog
                          (dialog, 3,
                           StringUtilities.formatString
                           (FabricTreeControl.getResource("UserAccountDialog.changePasswordFailed"),
                            new Object[] {getFailedString(evt.getErrorType())}));
                    }
                } else {
                    if ( !errorAlreadyDisplayed ) {
                        WaitForUpdateDialog.getInstance(frame,blade,getEventList(), FabricTreeControl.getResource("UserAccountDialog.updating")).setVisible(true);
                        enableButtons();
                    }
                }
                // The password fields are cleared on success and on failure, so typed passwords
                // never stay in the tab.
                clearPasswordFields();
                enableButtons();
                break;

                //change expiration event
            case 398:
                // When both expiration and admin authority changed, each response opens
                // WaitForUpdateDialog on its own success.
                waitingOnChangeExpiration = false;
                if ( !evt.isSuccessful() ) {
                    if ( !errorAlreadyDisplayed ) {
                        errorAlreadyDisplayed   = true;
                        PopupDialog.showDialog
                          (dialog, 3,
                           StringUtilities.formatString
                           (FabricTreeControl.getResource("UserAccountDialog.changeExpirationFailed"),
                            new Object[] {getFailedString(evt.getErrorType())}));
                    }
                } else {
                    if ( !errorAlreadyDisplayed ) {
                        WaitForUpdateDialog.getInstance(frame,blade,getEventList(), FabricTreeControl.getResource("UserAccountDialog.updating")).setVisible(true);
                        enableButtons();
                    }
                }
                break;

                //change admin authority event
            case 399:
                waitingOnChangeAdminAuthority = false;
                if ( !evt.isSuccessful() ) {
                    if ( !errorAlreadyDisplayed ) {
                        errorAlreadyDisplayed   = true;
                        PopupDialog.showDialog
                          (dialog, 3,
                           StringUtilities.formatString
                           (FabricTreeControl.getResource("UserAccountDialog.changeAdminAuthorityFailed"),
                            new Object[] {getFailedString(evt.getErrorType())}));
                    }
                } else {
                    if ( !errorAlreadyDisplayed ) {
                        WaitForUpdateDialog.getInstance(frame,blade,getEventList(), FabricTreeControl.getResource("UserAccountDialog.updating")).setVisible(true);
                        enableButtons();
                    }
                }
                break;

            // Any other event type is ignored, leaving all flags unchanged.
            default:
                return;
            }
        }
    }

    /**
     * Reacts to list selection by copying the selected login into the three tab labels,
     * remembering it for rebuilds, and loading the account's admin authority and expiration into
     * the Change Account tab.
     */
    class AccountListSelectionListener implements ListSelectionListener
    {
        UserAccountDialogSanbox2 theDialog = null;
        ListModel listModel;
        String login;

        public AccountListSelectionListener(UserAccountDialogSanbox2 theDialog)
        {
            this.theDialog = theDialog;
            // This model is read again in valueChanged, because setListData installs a new model
            // after this constructor has run.
            this.listModel = accountList.getModel();
        }

        public void valueChanged(ListSelectionEvent evt)
        {
            // An empty selection returns early and leaves the labels and selectedAccountLogin
            // unchanged.
            selectedAccountListIndex = accountList.getSelectedIndex();
            if (selectedAccountListIndex == -1) {
                return;
            }
            this.listModel = accountList.getModel();
            this.login = (String)listModel.getElementAt(selectedAccountListIndex);
            // Rows start with a login padded to 15 characters, so the first 15 characters trimmed
            // give the bare login.
            this.login = this.login.substring(0,MAX_LOGIN_LENGTH).trim();

            // Stored so initAccountList can find this account again after the list is rebuilt.
            selectedAccountLogin = this.login;

            selectedAccountContentLabel.setText(login);
            accountLoginContentLabel.setText(login);
            accountLoginContentLabel2.setText(login);

            // The current values come from the blade, not from the row text, and changeAccount
            // compares against these same calls.
            boolean adminAuthority = blade.getUserAccountAdminAuthority(login);
            if (adminAuthority) {
                changeAccountAdminCheckBox.setSelected(true);
            } else {
                changeAccountAdminCheckBox.setSelected(false);
            }

            // A nonzero expiration is copied into the days field; for 0 the field keeps whatever
            // it held before.
            int expiration = blade.getUserAccountExpiration(login);
            if (expiration == 0) {
                noExpirationButton2.setSelected(true);
                expirationButton2.setSelected(false);
            } else {
                noExpirationButton2.setSelected(false);
                expirationButton2.setSelected(true);
                daysText2.setText(Integer.toString(expiration));
            }
        }
    }

    /**
     * Runs addAccount and, if the commands were sent, locks the controls until the responses
     * re-enable them.
     */
    class AddButtonListener implements ActionListener
    {
        UserAccountDialogSanbox2 theDialog = null;

        public AddButtonListener(UserAccountDialogSanbox2 theDialog)
        {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent evt)
        {
            int result = theDialog.addAccount();
            if ( result == 1 ) {
                // waitingOnAddAccount is still true here because responses are processed later
                // through invokeLater.
                if ( waitingOnAddAccount ) {
                    disableButtons();
                } else {
                    enableButtons();
                }
            }
        }
    }

    /**
     * Unregisters from the blade, re-enables the controls for the next showing, hides the dialog
     * and clears blade; resetDialog must bind a blade before the dialog is used again.
     */
    class CancelButtonListener implements ActionListener
    {
        UserAccountDialogSanbox2 theDialog = null;

        public CancelButtonListener(UserAccountDialogSanbox2 theDialog)
        {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent evt)
        {
            // The listener is removed before blade is set to null, because removal needs the blade
            // reference.
            blade.removeChassisEventListener(theDialog);
            enableButtons();
            this.theDialog.setVisible(false);
            this.theDialog.blade = null;
        }
    }

    /**
     * Runs removeAccount; a declined confirmation or a refused login returns -1, and the controls
     * stay as they were.
     */
    class RemoveButtonListener implements ActionListener
    {
        UserAccountDialogSanbox2 theDialog = null;

        public RemoveButtonListener(UserAccountDialogSanbox2 theDialog)
        {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent evt)
        {
            int result = theDialog.removeAccount();
            if ( result == 1 ) {
                if ( waitingOnRemoveAccount ) {
                    disableButtons();
                } else {
                    enableButtons();
                }
            }
        }
    }

    /**
     * Runs changePassword and locks the controls while its response is pending.
     */
    class ChangePasswordButtonListener implements ActionListener
    {
        UserAccountDialogSanbox2 theDialog = null;

        public ChangePasswordButtonListener(UserAccountDialogSanbox2 theDialog)
        {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent evt)
        {
            int result = theDialog.changePassword();
            if ( result == 1 ) {
                if ( waitingOnChangePassword ) {
                    disableButtons();
                } else {
                    enableButtons();
                }
            }
        }
    }

    /**
     * Runs changeAccount and locks the controls only if at least one change command was actually
     * sent.
     */
    class ChangeAccountButtonListener implements ActionListener
    {
        UserAccountDialogSanbox2 theDialog = null;

        public ChangeAccountButtonListener(UserAccountDialogSanbox2 theDialog)
        {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent evt)
        {
            int result = theDialog.changeAccount();
            if ( result == 1 ) {
                // Both flags false means nothing differed from the blade's values, so no response
                // will come and the controls are re-enabled at once.
                if (!waitingOnChangeExpiration &&
                    !waitingOnChangeAdminAuthority) {
                    enableButtons();
                } else {
                    disableButtons();
                }
            }
        }
    }

} //end of class UserAccountDialogSanbox2
