/*
 * Swing dialog that creates, copies or edits one SNMPv3 user entry and writes the result into the
 * user vector held by the parent Snmpv3Dialog. The constructor builds the form, and initControls
 * fills it from the current user and mode; resetDialog repeats that fill so one instance can be
 * reused. Two combo listeners keep the phrase fields enabled only when their type is not none, and
 * privacy is allowed only while authentication is on. OK runs applyUser, which validates the
 * entries, then replaces or appends a Snmpv3User and sets the parent's dirty flag; the dialog
 * hides only when that succeeds.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Snmpv3User;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.FixedLengthPasswordField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.SmlFixedLengthTextField;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Three modes come from the pair (editMode, user): edit when both are set, copy when user is
 * non-null but editMode is false, and create when user is null. The dialog never sends anything to
 * the device; it only changes the parent's vector.
 */
public class Snmpv3EditorDialog extends QDialog {

    // panel for this dialog
    protected JPanel userPanel = null;

    protected JPanel buttonPanel = null;

    // create some strings and stuff we need
    protected String readOnlyStr = FabricTreeControl
            .getResource("Snmpv3.readOnly");

    protected String readWriteStr = FabricTreeControl
            .getResource("Snmpv3.readWrite");

    protected String md5Str = FabricTreeControl.getResource("Snmpv3.md5");

    protected String shaStr = FabricTreeControl.getResource("Snmpv3.sha");

    protected String noneStr = FabricTreeControl.getResource("Snmpv3.none");

    protected String desStr = FabricTreeControl.getResource("Snmpv3.des");

    /**
     * Array order fixes the combo indexes: read-only is index 0 and read-write index 1, which is
     * what the int form of translateGroupIndex returns for device values 1 and 2.
     */
    protected String groupOptions[] = { readOnlyStr, readWriteStr };

    /**
     * Order must match both translateAuthenticationTypeIndex forms: md5 at 0, sha at 1, none at 2.
     * Reordering breaks the mapping and the enable checks.
     */
    protected String authenticationTypeOptions[] = { md5Str, shaStr, noneStr };

    /**
     * des at index 0 and none at index 1, as the privacy translators assume. noneStr is shared
     * with the authentication list, and the String translators compare by equals.
     */
    protected String privacyTypeOptions[] = { desStr, noneStr };

    // for reference to enable / disable hierarchical labels
    protected JLabel userNameLabel;

    /**
     * Adds a rule to the inherited check: text that is empty or only blanks is rejected. The 8 to
     * 32 character and reserved-character rules are enforced later, in applyUser.
     */
    protected SmlFixedLengthTextField userNameText = new SmlFixedLengthTextField(
            32, false) {
        public boolean isValid(String str) {
            return (super.isValid(str) && str.trim().length() > 0);
        }
    };

    protected JLabel groupLabel = new JLabel(FabricTreeControl
            .getResource("Snmpv3Editor.group"));

    protected JComboBox groupCombo = new JComboBox(groupOptions);

    protected JLabel authenticationTypeLabel = new JLabel(FabricTreeControl
            .getResource("Snmpv3Editor.authenticationType"));

    protected JComboBox authenticationTypeCombo = new JComboBox(
            authenticationTypeOptions);

    protected JLabel authenticationPhraseLabel;

    FixedLengthPasswordField authenticationPhraseText = new FixedLengthPasswordField(
            32);

    protected JLabel confirmAuthenticationPhraseLabel = new JLabel(
            FabricTreeControl.getResource("Snmpv3Editor.confirmAuthenticationPhrase"));

    FixedLengthPasswordField confirmAuthenticationPhraseText = new FixedLengthPasswordField(
            32);

    protected JLabel privacyTypeLabel = new JLabel(FabricTreeControl
            .getResource("Snmpv3.privacyType"));

    protected JComboBox privacyTypeCombo = new JComboBox(privacyTypeOptions);

    protected JLabel privacyPhraseLabel;

    FixedLengthPasswordField privacyPhraseText = new FixedLengthPasswordField(
            32);

    protected JLabel confirmPrivacyPhraseLabel = new JLabel(
            FabricTreeControl.getResource("Snmpv3Editor.confirmPrivacyPhrase"));

    FixedLengthPasswordField confirmPrivacyPhraseText = new FixedLengthPasswordField(
            32);

    // create the buttons
    QButton okItemButton = new QButton(new OkItemAction(this));

    QButton cancelButton = new QButton(new CancelAction());
    
    /**
     * helpContextButton is not declared here, so it must come from QDialog; the array gives the
     * button order for createCmdBtnPanel.
     */
    QButton[] buttons = { okItemButton, cancelButton, helpContextButton };

    // keep a reference to the parent
    protected Snmpv3Dialog parent;

    // our sandbox2 reference
    Sanbox2 sb2;

    // two modes of operation, create or edit
    boolean editMode;

    // current user's info (may be null)
    Snmpv3User user;

    /**
     * Order matters here. buildUserPanel must run before initControls because it creates
     * userNameLabel and both phrase labels, which the enable helpers touch. The listeners are
     * attached only after initControls, so the first fill fires none of them.
     */
    public Snmpv3EditorDialog(Snmpv3Dialog parent, boolean modal, Sanbox2 sb2,
            boolean editMode, Snmpv3User user) {
        // call the super's constructor
        super(parent, modal);

        // keep track of the parent for later
        this.parent = parent;

        // init the instance variables
        this.sb2 = sb2;
        this.editMode = editMode;
        this.user = user;

        // create our panels
        userPanel = buildUserPanel();

        buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
        
        setContextHelpFile(QHelpUtilities
                .getResource("QDialog.Snmpv3EditorDialogHelp"));

        getContentPane().setLayout(new GridBagLayout());
        // initControls sets the enabled state itself on this first call, because no combo listener
        // exists yet to do it.
        initControls();
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        // The user panel takes rows 0 to 6 and stretches with the window; the button panel sits in
        // row 7 and does not stretch vertically.
        c.gridheight = 7;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(userPanel, c);

        c.gridy = 7;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(buttonPanel, c);

        // set up the listeners for the combo boxes
        authenticationTypeCombo.addActionListener(new AuthenticationTypeComboListener());
        privacyTypeCombo.addActionListener(new PrivacyTypeComboListener());

        // Enter in any field presses OK and runs the same validation as a click.
        getRootPane().setDefaultButton(okItemButton);
        this.pack();
        this.validate();
        // center me
        QUIUtils.center(this);
    }

    /**
     * Description: Inits all of the controls based on the context.
     * 
     * @precondition user is either null, and editMode is either true or false;
     *               or user is non-null, and editMode is either true or false;
     */
    public void initControls() {
        // Fills every control from user and editMode, sets the enabled state of the dependent
        // fields, and builds the title. The resource title is formatted with one argument: the
        // user's name, a copy title, or a create title.
        String frameTitle = FabricTreeControl
                .getResource("Snmpv3Editor.title");

        String userName;

        // check for the edit mode, or create mode, and initialize the controls
        // based on that
        if (user != null) {
            // do we enable the username?
            if (editMode) {
                // In edit mode the name is shown but locked, so applyUser keeps the original name.
                // It also never checks for duplicates in this mode.
                userNameText.setText(user.getUserName());
                userNameText.setEnabled(false);
                userName = user.getUserName();
            } else {
                // Copy mode: every setting of the source user is prefilled, but the name starts
                // blank and editable. The title is built from the copyTitle resource with the
                // source name, and applyUser later requires the new name to be unique.
                userNameText.setText("");
                userNameText.setEnabled(true);
                userName = StringUtilities
                        .formatString(FabricTreeControl.getResource("Snmpv3EditorDialog.copyTitle"), new Object[] {user.getUserName()});
            }
            // Device group values map to combo indexes; for example group 2 gives index 1,
            // read-write. Any other value gives -1, and JComboBox treats that as no selection.
            groupCombo.setSelectedIndex(translateGroupIndex(user.getGroup()));
            authenticationTypeCombo.setSelectedIndex(translateAuthenticationTypeIndex(user.getAuthenticationType()));
            authenticationPhraseText.setText(user.getAuthenticationPhrase());
            confirmAuthenticationPhraseText.setText(user
                    .getAuthenticationPhrase());
            privacyTypeCombo.setSelectedIndex(translatePrivacyTypeIndex(user.getPrivacyType()));
            privacyPhraseText.setText(user.getPrivacyPhrase());
            confirmPrivacyPhraseText.setText(user.getPrivacyPhrase());
            
            // enable/disable the fields according to whats selected
            if (translateAuthenticationTypeIndex(authenticationTypeCombo.getSelectedIndex()) != 0)
            {
                enableAuthenticationFields(true);
                if (translatePrivacyTypeIndex(privacyTypeCombo.getSelectedIndex()) != 0)
                {
                    enablePrivacyFields(true);
                }
                else
                {
                    enablePrivacyFields(false);
                }
            }
            else
            {
                // With authentication off, the privacy type combo and its label are locked too,
                // not only the phrase fields.
                enableAuthenticationFields(false);
                
                // without authentication there is no privacy either
                privacyTypeCombo.setEnabled(false);
                privacyTypeLabel.setEnabled(false);
                enablePrivacyFields(false);
            }
        } else {
            // Create defaults, traced: translateGroupIndex(1) is 0 (read-only),
            // translateAuthenticationTypeIndex(0) is 2 (none), and translatePrivacyTypeIndex(0) is
            // 1 (none). All phrase fields start empty.
            userNameText.setText("");
            userNameText.setEnabled(true);
            groupCombo.setSelectedIndex(translateGroupIndex(1));
            authenticationTypeCombo.setSelectedIndex(translateAuthenticationTypeIndex(0));
            authenticationPhraseText.setText("");
            confirmAuthenticationPhraseText.setText("");
            privacyTypeCombo.setSelectedIndex(translatePrivacyTypeIndex(0));
            privacyPhraseText.setText("");
            confirmPrivacyPhraseText.setText("");
            userName = FabricTreeControl.getResource("Snmpv3Editor.createTitle");

            // Matches the defaults just chosen: with authentication none, every phrase field and
            // the privacy combo stay disabled.
            enableAuthenticationFields(false);
            privacyTypeCombo.setEnabled(false);
            privacyTypeLabel.setEnabled(false);
            enablePrivacyFields(false);
        }

        setTitle(StringUtilities.formatString(frameTitle, new Object[] {userName}));
    }

    private JPanel buildUserPanel() {
        // A single GridBagConstraints is reused for every add. Each block resets every field it
        // relies on, so values from the previous component cannot carry over.
        GridBagConstraints c = new GridBagConstraints();
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // The 8 and 32 shown in the label are the same length limits that applyUser enforces.
        userNameLabel = new JLabel(StringUtilities.formatString(FabricTreeControl
                .getResource("Snmpv3Editor.userName"),
                new Object[] { Integer.toString(8),
                        Integer.toString(32) }));

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 5, 8);
        panel.add(userNameLabel, c);

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 0, 5, 10);
        panel.add(userNameText, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 5, 8);
        panel.add(groupLabel, c);

        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 5, 10);
        panel.add(groupCombo, c);

        // Authentication group panel: a type row, a phrase row and a confirm row, with the privacy
        // group nested underneath.
        JPanel temp1 = new JPanel();
        temp1.setLayout(new GridBagLayout());

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 15, 8);
        temp1.add(authenticationTypeLabel, c);

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 15, 10);
        temp1.add(authenticationTypeCombo, c);

        authenticationPhraseLabel = new JLabel(StringUtilities.formatString(FabricTreeControl
                .getResource("Snmpv3Editor.authenticationPhrase"),
                new Object[] {
                        Integer.toString(8),
                        Integer
                                .toString(32) }));

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 5, 8);
        temp1.add(authenticationPhraseLabel, c);

        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 5, 10);
        temp1.add(authenticationPhraseText, c);

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 5, 8);
        temp1.add(confirmAuthenticationPhraseLabel, c);

        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 5, 10);
        temp1.add(confirmAuthenticationPhraseText, c);

        temp1.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
                .getResource("Snmpv3Editor.authentication")));

        // Privacy group panel with the same three-row layout as the authentication group.
        JPanel temp2 = new JPanel();
        temp2.setLayout(new GridBagLayout());

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 15, 8);
        temp2.add(privacyTypeLabel, c);

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 15, 10);
        temp2.add(privacyTypeCombo, c);

        privacyPhraseLabel = new JLabel(StringUtilities.formatString(FabricTreeControl
                .getResource("Snmpv3Editor.privacyPhrase"),
                new Object[] {
                        Integer.toString(8),
                        Integer
                                .toString(32) }));

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 5, 8);
        temp2.add(privacyPhraseLabel, c);

        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 5, 10);
        temp2.add(privacyPhraseText, c);

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 5, 5, 8);
        temp2.add(confirmPrivacyPhraseLabel, c);

        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 5, 10);
        temp2.add(confirmPrivacyPhraseText, c);

        temp2.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
                .getResource("Snmpv3Editor.privacy")));

        // The privacy panel is placed inside the authentication panel, spanning both columns, so
        // it sits within the authentication border.
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 2;
        c.gridheight = 3;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(10, 2, 5, 5);
        temp1.add(temp2, c);

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 2;
        c.gridheight = 6;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(10, 2, 5, 5);
        panel.add(temp1, c);

        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
                .getResource("Snmpv3Editor.user")));

        // Fixed preferred size for the user panel; pack in the constructor sizes the dialog around
        // it and the button row.
        panel.setPreferredSize(new Dimension(500, 420));
        return panel;
    }

    /**
     * Resets the dialog to the new values.
     * 
     * @param sb2
     *                   the new sandbox reference.
     * @param editMode
     *                   a boolean indicating the editing mode.
     * @param user
     *                   the user to edit or create.
     */
    public void resetDialog(Sanbox2 sb2, boolean editMode, Snmpv3User user) {
        // Reuses this instance for another user or mode. Fields are replaced before initControls
        // reads them. Because the listeners are attached by now, the combo selections made there
        // can trigger them.
        this.sb2 = sb2;
        this.editMode = editMode;
        this.user = user;

        initControls();

        QUIUtils.twiddle(this);
    }

    /**
     * Device group value to combo index: 1 gives 0 and 2 gives 1; anything else gives -1.
     */
    protected int translateGroupIndex(int privvalue) {

        if (privvalue == 1)
            return 0;
        else if (privvalue == 2)
            return 1;
        else
            return -1;
    }

    /**
     * Unlike the int form, this returns the device group value (read-only 1, read-write 2), not a
     * combo index; applyUser stores it as the group.
     */
    protected int translateGroupIndex(String arg) {
        if (arg.equals(readOnlyStr))
            return 1;
        else if (arg.equals(readWriteStr))
            return 2;
        else
            return -1;
    }

    /**
     * Maps device authentication values to combo indexes: 2 gives md5 (0), 1 gives sha (1), 0
     * gives none (2). Applying it twice returns the input, which is why it is also used to turn an
     * index back into a device value.
     */
    protected int translateAuthenticationTypeIndex(int privvalue) {
        if (privvalue == 2)
            return 0;
        else if (privvalue == 1)
            return 1;
        else if (privvalue == 0)
            return 2;
        else
            return -1;
    }

    /**
     * Returns the combo index of a label, not a device value; for example shaStr gives 1.
     */
    protected int translateAuthenticationTypeIndex(String arg) {
        if (arg.equals(md5Str))
            return 0;
        else if (arg.equals(shaStr))
            return 1;
        else if (arg.equals(noneStr))
            return 2;
        else
            return -1;
    }

    /**
     * Device privacy value 1 gives des (index 0) and 0 gives none (index 1). Like the
     * authentication mapping, it is its own inverse.
     */
    protected int translatePrivacyTypeIndex(int privvalue) {
        if (privvalue == 1)
            return 0;
        else if (privvalue == 0)
            return 1;
        else
            return -1;
    }

    /**
     * Returns the combo index; the authentication listener uses noneStr here to select index 1.
     */
    protected int translatePrivacyTypeIndex(String arg) {
        if (arg.equals(desStr))
            return 0;
        else if (arg.equals(noneStr))
            return 1;
        else
            return -1;
    }

    /**
     * Creates the Snmpv3User object and adds it into the
     * <code>Snmpv3Dialog</code> object's user vector, or replaces the
     * edited user there.
     *
     * @return true if the entry was valid and applied.
     */
    private boolean applyUser() {
        // Checks run in a fixed order and stop at the first failure, each showing one error: first
        // character, name, authentication phrase, privacy phrase, authentication confirm, privacy
        // confirm, then a duplicate name in create or copy mode. Only then is the parent's vector
        // changed.
        Object[] msgargs = null;

        String userName = userNameText.getText().trim();
        int group = translateGroupIndex((String) groupCombo.getSelectedItem());
        // The index is turned into a device value by the self-inverse translator: md5 gives 2, sha
        // 1, none 0. Here 0 means no authentication in every later check.
        int authType = translateAuthenticationTypeIndex(authenticationTypeCombo.getSelectedIndex());
        String authPhrase = (new String(authenticationPhraseText
                .getPassword())).trim();
        String authPhraseConf = (new String(confirmAuthenticationPhraseText
                .getPassword())).trim();
        // des gives 1 and none gives 0, so privacyType != 0 means privacy is on.
        int privacyType = translatePrivacyTypeIndex(privacyTypeCombo.getSelectedIndex());
        String privacyPhrase = (new String(privacyPhraseText.getPassword()))
                .trim();
        String privacyPhraseConf = (new String(confirmPrivacyPhraseText
                .getPassword())).trim();

        // the user name must start with a letter or digit
        if ((userName.length() >= 1)
                && !Character.isLetterOrDigit(userName.charAt(0))) {
            // Reached only for a non-empty name whose first character is not a letter or digit. An
            // empty name skips this check and fails the length check below instead.
            showErrorMessage(FabricTreeControl
                    .getResource("Snmpv3Editor.unableToAddUser"), FabricTreeControl
                    .getResource("Snmpv3Editor.invalidUserNameFirstChar"));
            return false;
        }

        // make sure the user name is valid. userName must be between
        // 8 and 32 characters long and may not contain
        // the following characters: ,;#.Space
        if (!isValidString(userName, ",;#. ",
                8,
                32)) {
            // The name is trimmed before this check. "operator1" passes; "op.rator1" fails on '.',
            // and "oper" fails because it is shorter than 8.
            showErrorMessage(FabricTreeControl
                    .getResource("Snmpv3Editor.unableToAddUser"), FabricTreeControl
                    .getResource("Snmpv3Editor.invalidUserName"));
            return false;
        }

        // if any auth is enabled, make sure there is an auth
        // phrase.
        // The auth phrase may not contain some of the following
        // reserved characters: ,;#.Space
        if ((authType != 0)
                && !isValidString(authPhrase, ",;#. ",
                        8,
                        32)) {
            // Phrases are trimmed, so outer spaces are dropped before validation; only an inner
            // space counts as reserved. The phrase is ignored when authentication is none.
            showErrorMessage(FabricTreeControl
                    .getResource("Snmpv3Editor.unableToAddUser"), FabricTreeControl
                    .getResource("Snmpv3Editor.invalidAuthPhrase"));
            return false;
        }

        // if privacy is enabled, make sure there is a privacy
        // phrase
        // Must be between 8 and 32 characters long and may not
        // contain
        // any of the
        // following reserved characters: ,;#.Space
        if ((privacyType != 0)
                && !isValidString(privacyPhrase, ",;#. ",
                        8,
                        32)) {
            showErrorMessage(FabricTreeControl
                    .getResource("Snmpv3Editor.unableToAddUser"), FabricTreeControl
                    .getResource("Snmpv3Editor.invalidPrivacyPhrase"));
            return false;
        }

        // if an authentication technique requiring a phrase has
        // been specified, check that the auth phrases match.
        if ((authType != 0)
                && !authPhrase.equals(authPhraseConf)) {
            // Confirm fields are compared only after the main phrase passed its format check, and
            // only when that type is in use.
            showErrorMessage(FabricTreeControl
                    .getResource("Snmpv3Editor.unableToAddUser"), FabricTreeControl
                    .getResource("Snmpv3Editor.authPhraseMismatch"));
            return false;
        }

        // If a privacy mechanism requiring a phrase has been
        // specified, check that the priv phrases match.
        if ((privacyType != 0)
                && !privacyPhrase.equals(privacyPhraseConf)) {
            showErrorMessage(FabricTreeControl
                    .getResource("Snmpv3Editor.unableToAddUser"), FabricTreeControl
                    .getResource("Snmpv3Editor.privPhraseMismatch"));
            return false;
        }

        boolean recoverable = false;
        boolean editOK = true;

        // Entry is valid...edit or create an Snmpv3User object
        // and put it into the Snmpv3Dialog object's vector.
        if (editMode) {
            if (editOK || recoverable) {
                // A new object replaces the edited one instead of being modified in place; the
                // phrases are copied only when their type is not none.
                Snmpv3User newUser = new Snmpv3User();
                newUser.setUserName(userName);
                newUser.setGroup(group);
                newUser.setAuthenticationType(authType);
                if (authType != 0)
                    newUser.setAuthenticationPhrase(authPhrase);
                newUser.setPrivacyType(privacyType);
                if (privacyType != 0)
                    newUser.setPrivacyPhrase(privacyPhrase);
                // replace the old user with the new one at the
                // same position
                Vector vec = parent.getUserVector();
                // Keeps list order by inserting at the old position. The edited user must still be
                // in the parent's vector: indexOf returns -1 otherwise, and insertElementAt
                // rejects a negative index.
                int index = vec.indexOf(user);
                vec.removeElement(user);
                vec.insertElementAt(newUser, index);

                // mark the parent as modified
                parent.setDirtyFlag();
            }
        } else {
            // create a new user
            boolean ok = true;

            // check to see if there is a duplicate name
            if (!isUniqueUserName(userName)) {
                // The duplicate check runs only when creating or copying. It compares against
                // every name already in the parent's vector, including entries not yet saved.
                showErrorMessage(FabricTreeControl
                        .getResource("Snmpv3Editor.unableToAddUser"),
                        FabricTreeControl
                                .getResource("Snmpv3Editor.duplicateUserName"));
                return false;
            }
            if (true) {
                // Same build as the edit branch, but the new user is appended to the end of the
                // parent's vector.
                Snmpv3User newUser = new Snmpv3User();
                newUser.setUserName(userName);
                newUser.setGroup(group);
                newUser.setAuthenticationType(authType);
                if (authType != 0)
                    newUser.setAuthenticationPhrase(authPhrase);
                newUser.setPrivacyType(privacyType);
                if (privacyType != 0)
                    newUser.setPrivacyPhrase(privacyPhrase);

                // add the new user
                parent.getUserVector().add(newUser);

                // mark the parent as modified
                parent.setDirtyFlag();
            }
        }
        // True tells OkItemAction to hide the dialog; every false path has already shown its
        // error.
        return true;
    }

    /**
     * Given a user name that is about to be created, determine if it is a
     * unique name.
     * 
     * @param userName
     *                   The user name.
     * @return true if the name is unique.
     */
    protected boolean isUniqueUserName(String userName) {
        Snmpv3User u = null;

        // Case-sensitive exact match on each entry's name; the first match stops the loop. An
        // empty vector means any name is unique.
        for (Iterator i = parent.getUserVector().iterator(); i.hasNext(); ) {
            u = (Snmpv3User) i.next();
            if (userName.equals(u.getUserName()))
                return false;
        }

        return true;
    }

    /**
     * Show an error message in a dialog
     * @param format
     * 		   The message format
     * @param errMessage
     * 		   The message to display
     */
    private void showErrorMessage(String format, String errMessage) {
        // The unableToAddUser resource is the format and the specific reason is its only argument,
        // so every error shares one outer wording and one title.
        JOptionPane.showMessageDialog(this, StringUtilities.formatString(format, new Object[] {errMessage}),
                FabricTreeControl.getResource("Snmpv3Editor.errorMessageTitle"),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Description: Determines whether or not <code>str</code> has a length between
     *              <code>minLength</code> and <code>maxLength</code>,
     *              and contains non-reserved characters.
     *
     * @param str       string to check.
     * @param reserved  a string containing the characters which are considered
     *                  invalid.
     * @param minLength the minimum length allowable.
     * @param maxLength the maximum length allowable.
     *
     * @return true if the string is of desired length and contains no reserved
     *         characters; false otherwise.
     */
    public static boolean isValidString(String str, String reserved,
            int minLength, int maxLength) {
        // Null fails, as does a length outside the inclusive range. With a null reserved string
        // only the length is checked. For example "abcdefgh" with min 8 and max 32 passes.
        if (str != null) {
            if (str.length() >= minLength && str.length() <= maxLength) {
                for (int i = 0; i < (str.length()); i++) {
                    // The first reserved character found rejects the whole string.
                    if (reserved != null && reserved.indexOf(str.charAt(i)) >= 0)
                        return false;
                }
                return true;
            } else
                return false;
        } else
            return false;
    }

    protected void enableAuthenticationFields(boolean isEnabled) {
        // The phrase and confirm fields are switched together with their labels; the type combo
        // itself is left alone.
        authenticationPhraseLabel.setEnabled(isEnabled);
        authenticationPhraseText.setEnabled(isEnabled);
        confirmAuthenticationPhraseLabel.setEnabled(isEnabled);
        confirmAuthenticationPhraseText.setEnabled(isEnabled);
    }

    protected void enablePrivacyFields(boolean isEnabled) {
        // Same pattern for privacy. The privacy type combo and label are handled by the callers,
        // since they depend on authentication.
        privacyPhraseLabel.setEnabled(isEnabled);
        privacyPhraseText.setEnabled(isEnabled);
        confirmPrivacyPhraseLabel.setEnabled(isEnabled);
        confirmPrivacyPhraseText.setEnabled(isEnabled);
    }

    /**
     * Enables the privacy phrase fields unless none is selected; des at index 0 translates to 1,
     * so its fields are enabled.
     */
    class PrivacyTypeComboListener implements ActionListener {
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            boolean value = false;

            // enable the privacy fields unless the privacy
            // type is none
            if (translatePrivacyTypeIndex(privacyTypeCombo.getSelectedIndex()) != 0)
                value = true;

            enablePrivacyFields(value);
        }
    }

    /**
     * Runs on every authentication type change. It enables the authentication phrase fields unless
     * the type is none. When the type is none, it forces privacy to none and locks the privacy
     * combo, then recomputes the privacy phrase fields from both selections.
     */
    class AuthenticationTypeComboListener implements ActionListener {
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            boolean value = false;

            // enable the authentication fields unless the
            // authentication type is none
            if (translateAuthenticationTypeIndex(authenticationTypeCombo.getSelectedIndex()) != 0)
                value = true;

            enableAuthenticationFields(value);
            // The privacy combo is unlocked whenever authentication is on. In the none branch,
            // selecting index 1 (none) may itself fire the privacy listener, but the final check
            // below settles the result either way.
            if (value) {
                // enable privacy: combo and label
                privacyTypeCombo.setEnabled(true);
                privacyTypeLabel.setEnabled(true);
            } else {
                // disable privacy: combo and label
                privacyTypeCombo.setSelectedIndex(translatePrivacyTypeIndex(noneStr));
                privacyTypeCombo.setEnabled(false);
                privacyTypeLabel.setEnabled(false);
            }
            // check to see if the privacy should be turned on
            int privacy = translatePrivacyTypeIndex(privacyTypeCombo.getSelectedIndex());
            // Privacy phrases are enabled only when authentication is on and privacy is not none;
            // for example sha with des enables them, and none with anything disables them.
            if ((value == true) && (privacy != 0))
                enablePrivacyFields(true);
            else
                enablePrivacyFields(false);
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Action behind the OK button and the default Enter key; its name comes from the
     * Snmpv3Editor.ok resource.
     */
    class OkItemAction extends AbstractAction {
        Snmpv3EditorDialog theDialog = null;

        public OkItemAction(Snmpv3EditorDialog dialog) {
            super(FabricTreeControl.getResource("Snmpv3Editor.ok"));

            // keep a reference for later
            theDialog = dialog;
        }

        /**
         * The dialog stays open after a validation error, so the user can correct the entries
         * without retyping them.
         */
        public void actionPerformed(ActionEvent e) {
            if (applyUser()) {
                theDialog.setVisible(false);
            }
        }
    }

    /**
     * Hides the dialog without touching the parent's vector or dirty flag, so nothing typed is
     * kept.
     */
    class CancelAction extends AbstractAction {
        public CancelAction() {
            super(FabricTreeControl.getResource("Snmpv3Editor.cancel"));
        }

        public void actionPerformed(ActionEvent e) {
            setVisible(false);
        }
    }
}
