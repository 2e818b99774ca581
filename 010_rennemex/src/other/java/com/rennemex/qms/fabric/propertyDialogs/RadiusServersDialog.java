/*
 * Manages the RADIUS servers of one switch in a modal dialog. A list at the top shows each
 * server's address, UDP port and roles, and four tabs add, remove or edit a server or change the
 * two authentication orders. Each change is built on a clone of the dialog's working
 * RadiusServerInfo and sent with applyRadiusInfo, and the buttons are then locked until the switch
 * answers. Answers arrive as chassis events, which receiveEvent moves onto the Swing event thread
 * for ApplyResponseHandler; that handler adopts the new configuration and rebuilds the list when
 * an update event reports success. resetDialog must run before the panels are used, because it
 * binds the switch, registers the listener and loads the working copy.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.RadiusServer;
import com.rennemex.device.fcfabric.RadiusServerInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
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
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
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
 * Listens to the switch for chassis events and, as an ActionListener, to the auth-order button;
 * the add, remove, edit and close buttons use their own inner listener classes instead.
 */
public class RadiusServersDialog extends QDialog implements ChassisEventListener, ActionListener {
    /**
     * Switch whose RADIUS configuration is shown; it is replaced by resetDialog and set to null by
     * clearReferences.
     */
    protected Sanbox2 sb2 = null;
    /**
     * Working copy cloned from the switch, from which the list, the combos and the edit fields are
     * filled; only a successful apply response or another resetDialog call replaces it.
     */
    protected RadiusServerInfo radiusInfo = null;
    /**
     * Candidate configuration built by an add, remove, edit or auth-order action and sent to the
     * switch; when the switch reports success it is cloned into radiusInfo.
     */
    private RadiusServerInfo tempRadiusInfo = null;
    protected JFrame frame = null;

    protected JPanel listPanel = null;
    protected JTabbedPane tabPane = null;
    protected JPanel buttonPanel = null;
    protected JPanel addSeverPanel = null;
    protected JPanel removeServerPanel = null;
    protected JPanel editServerPanel = null;

    /**
     * Replaced by a new JList on every initServerList call, so code must read this field each time
     * rather than keep a reference to an earlier list.
     */
    protected JList serverList = new JList();
    protected JLabel authOrderEditLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.authOrder"));

    protected JLabel userAuthOrderEditLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.userAuthOrder"));

    /**
     * Each entry's position is used directly as the auth-order code: the combo's selected index is
     * passed to setAuthOrder and setUserAuthOrder, and getAuthOrder goes back into
     * setSelectedIndex, so reordering these strings changes the values sent to the switch.
     */
    public static String[] authStrs = {
            FabricTreeControl.getResource("RadiusServerDialog.local"),
            FabricTreeControl.getResource("RadiusServerDialog.radius"),
            FabricTreeControl.getResource("RadiusServerDialog.radiusLocal") };

    protected JComboBox authOrderEditCombo = new JComboBox(authStrs);
    protected JComboBox userAuthOrderEditCombo = new JComboBox(authStrs);

    protected JScrollPane serverListScrollPane = null;

    /**
     * Index last read by setFieldsToSelection; it is -1 when the list is empty or no row is
     * selected.
     */
    protected int selectedServerListIndex = 0;
    protected ServerListSelectionListener serverListSelectionListener;
    protected String selectedAccountIpAddress = "";

    QButton closeButton = new QButton(FabricTreeControl
            .getResource("RadiusServerDialog.close"));
    QButton addButton = new QButton(FabricTreeControl
            .getResource("RadiusServerDialog.addServer"));
    QButton removeButton = new QButton(FabricTreeControl
            .getResource("RadiusServerDialog.removeServer"));
    QButton editButton = new QButton(FabricTreeControl
            .getResource("RadiusServerDialog.editServer"));
    QButton editAuthOrderButton = new QButton(FabricTreeControl
            .getResource("RadiusServerDialog.editAuthOrderButton"));

    JLabel newDeviceAuthServerLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.deviceServer"));
    JLabel newUserAuthServerLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.userServer"));
    JLabel newAccountingServerLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.accountingServer"));
    JCheckBox newDeviceAuthServerCheckBox = new JCheckBox();
    JCheckBox newUserAuthServerCheckBox = new JCheckBox();
    JCheckBox newAccountingServerCheckBox = new JCheckBox();
    JLabel newRadiusIPAddressLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.newServerIpAddress"));
    JTextField newRadiusIPAddressTextField = new JTextField();
    JLabel newServerUdpPortLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.newServerUdpPort"));
    JTextField newRadiusUdpPortTextField = new JTextField();
    JLabel newServerTimeoutLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.newServerTimeout"));
    JTextField newRadiusTimeoutTextField = new JTextField();
    JLabel newServerRetriesLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.newServerRetries"));
    JTextField newRadiusRetriesTextField = new JTextField();
    JCheckBox newServerSignPacketsCheckBox = new JCheckBox();
    JLabel newServerSignPacketsLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.newServerSignPackets"));
    JLabel newServerSecretLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.newServerSecret"));
    /**
     * The 32 passed here equals the length of the longest secret getData accepts, the 32-hex-digit
     * form.
     */
    JTextField newRadiusSecretTextField = new FixedLengthTextField(32);

    JLabel selectRemoveLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.selectRemove"));
    JLabel selectedServerLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.selectedServer"));
    JLabel selectedServerContentLabel = new JLabel();

    JLabel editDeviceAuthServerLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.editDeviceServer"));
    JLabel editUserAuthServerLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.editUserServer"));
    JLabel editAccountingServerLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.editAccountingServer"));
    JCheckBox editDeviceAuthServerCheckBox = new JCheckBox();
    JCheckBox editUserAuthServerCheckBox = new JCheckBox();
    JCheckBox editAccountingServerCheckBox = new JCheckBox();
    JLabel editRadiusIPAddressLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.editServerIpAddress"));
    JTextField editRadiusIPAddressTextField = new JTextField();
    JLabel editServerUdpPortLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.editServerUdpPort"));
    JTextField editRadiusUdpPortTextField = new JTextField();
    JLabel editServerTimeoutLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.editServerTimeout"));
    JTextField editRadiusTimeoutTextField = new JTextField();
    JLabel editServerRetriesLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.editServerRetries"));
    JTextField editRadiusRetriesTextField = new JTextField();
    JLabel editServerSignPacketsLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.editServerSignPackets"));
    JCheckBox editServerSignPacketsCheckBox = new JCheckBox();
    JLabel editServerSecretLabel = new JLabel(FabricTreeControl
            .getResource("RadiusServerDialog.editServerSecret"));
    JTextField editRadiusSecretTextField = new FixedLengthTextField(32);

    /**
     * Starts with blank text so the label has some width in the remove tab before a server address
     * is put in it.
     */
    JLabel removeRadiusIPAddressLabel = new JLabel("              ");

    /**
     * Set when an add, edit, remove or auth-order apply has been sent; the button listeners read
     * them to decide whether to lock the buttons, and the 402 response clears all four together.
     */
    protected boolean waitingOnAddServer = false;
    protected boolean waitingOnEditServer = false;
    protected boolean waitingOnRemoveServer = false;
    protected boolean waitingOnModifyAuthOrder = false;

    /**
     * Needs a non-null switch, because resetDialog reads its RADIUS info straight away.
     */
    public RadiusServersDialog(JFrame frame, Sanbox2 sb2) {
        super(frame, true);
        setTitle(FabricTreeControl.getResource("RadiusServerDialog.title"));
        this.frame = frame;
        // Runs before any panel exists, so initServerList finds no scroll pane yet; the list is
        // placed into the scroll pane further down instead.
        this.resetDialog(sb2); // loads up data, clears lists

        // make all the panels that we need
        listPanel = createListPanel();
        // Puts the list that resetDialog built into the scroll pane createListPanel has just made.
        serverListScrollPane.setViewportView(serverList);
        listPanel.setPreferredSize(new Dimension(480, 100));

        tabPane = new JTabbedPane();

        JPanel panel1 = createAddServerPanel();
        JPanel panel2 = createRemoveServerPanel();
        JPanel panel3 = createEditServerPanel();
        JPanel panel4 = createEditAuthOrder();

        // Built after the tabs; setContextHelpFile gives the help topic for the inherited help
        // button that this panel holds.
        JPanel buttonsPanel = createButtonPanel(); // Close, Help
        setContextHelpFile(QHelpUtilities
                .getResource("QDialog.RadiusServerDialogHelp"));

        // now add them to the window
        tabPane.add(FabricTreeControl.getResource("RadiusServerDialog.addServerPane"), panel1);
        tabPane.add(FabricTreeControl.getResource("RadiusServerDialog.removeServerPane"),
                panel2);
        tabPane.add(FabricTreeControl.getResource("RadiusServerDialog.editServerPane"),
                panel3);
        tabPane.add(FabricTreeControl.getResource("RadiusServerDialog.editAuthOrderPane"),
                panel4);

        // fairly naive way to make the dialog big enough - but it generally
        // works
        int minWidth = 425;
        // Widens the tabs to fit their titles: the sum of the title widths plus 150 pixels, with
        // 425 as the floor. Titles totalling 320 pixels give 470, while titles totalling 200
        // pixels give 350, so the 425 floor is kept.
        FontMetrics metrics = tabPane.getFontMetrics(tabPane.getFont());
        int width = 0;
        for (int i = 0; i < tabPane.getTabCount(); i++) {
            width += metrics.stringWidth(tabPane.getTitleAt(i));
        }
        if (width + 150 > minWidth) {
            minWidth = width + 150;
        }
        tabPane.setPreferredSize(new Dimension(minWidth, 370));

        getContentPane().setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH; // other possibilities:
                                            // HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);

        getContentPane().setLayout(new GridBagLayout());

        // The list sits in row 1 across four columns and does not grow vertically; the tab pane
        // below takes the extra height through weighty 1.0.
        getContentPane().add(listPanel, gbc);
        gbc.weighty = 1.0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbc.gridheight = 3;

        getContentPane().add(tabPane, gbc);

        tabPane.setTabPlacement(JTabbedPane.BOTTOM);

        gbc.weighty = 0;
        gbc.gridy = 7;
        gbc.gridheight = 1;

        JPanel bPanel = new JPanel();
        bPanel.add(buttonsPanel);
        // The button row goes in row 7, just below the three rows the tab pane spans from row 4.
        getContentPane().add(bPanel, gbc);

        pack();
        this.validate();

        // Centres the dialog on the screen using its packed size; on a 1280-pixel-wide screen a
        // 480-pixel-wide dialog gets x = (1280 - 480) / 2 = 400.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((d.width - this.getWidth()) / 2,
                (d.height - this.getHeight()) / 2);

    }

    /**
     * Drops the switch reference; resetDialog must be called with a switch before the dialog is
     * used again, because every action and the close handling call methods on sb2.
     */
    public void clearReferences() {
        sb2 = null;
    }

    /**
     * Rebinds the dialog to a switch: it moves the chassis listener from the old switch to the new
     * one, takes a fresh clone of the switch's RADIUS info, rebuilds the list and resets the add
     * tab. Buttons are re-enabled first, so a dialog still locked by an earlier apply starts out
     * usable.
     */
    public void resetDialog(Sanbox2 sb2) {
        if (this.sb2 != null) {
            this.sb2.removeChassisEventListener(this);
        }

        enableButtons();

        this.sb2 = sb2;
        // The dialog works on this clone; radiusInfo changes again only on a successful apply
        // response or another reset.
        this.radiusInfo = (RadiusServerInfo) this.sb2.getRadiusServerInfo()
                .clone();
        this.sb2.addChassisEventListener(this);

        // repopulate the list
        this.initServerList();
        clearAddServerPanel();
        QUIUtils.twiddle(this);
    }

    /**
     * Only the auth-order button is handled here. The user-auth and sign-packets checkboxes also
     * register this listener, but their events match no branch and do nothing.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == editAuthOrderButton) {
            // Unlike the other actions, here the flag is set and the buttons are locked before
            // applying; both are undone at once if applyRadiusInfo returns false.
            waitingOnModifyAuthOrder = true;
            disableButtons();
            tempRadiusInfo = (RadiusServerInfo) radiusInfo.clone();
            // The selected combo indexes become the auth-order codes; see authStrs for why their
            // order matters.
            tempRadiusInfo.setAuthOrder(authOrderEditCombo.getSelectedIndex());
            tempRadiusInfo.setUserAuthOrder(userAuthOrderEditCombo
                    .getSelectedIndex());
            if (!sb2.applyRadiusInfo(tempRadiusInfo, true)) {
                // Apply didn't work, so re-enable the panels
                enableButtons();
                waitingOnModifyAuthOrder = false;
            }
        }
    }

    /**
     * Close and the inherited help button share a single grid row with 8-pixel gaps between cells.
     */
    public JPanel createButtonPanel() {
        JPanel p;

        p = new JPanel();
        p.setLayout(new GridLayout(1, 4, 8, 0));
        closeButton.addActionListener(new CloseButtonListener(this));
        p.add(closeButton);
        p.add(helpContextButton);
        return p;
    }

    /**
     * Builds the header row and the scroll pane. The header uses the same pad widths as the rows
     * made in initServerList, 18 and 12 characters, and the same bold 12-point font, so each
     * column title sits over its values.
     */
    public JPanel createListPanel() {
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());
        serverListScrollPane = new JScrollPane();
        serverListScrollPane.setPreferredSize(new Dimension(400, 100));

        String labelIPAddress = padToLength(
                FabricTreeControl.getResource("RadiusServerDialog.listLabelIPAddress"), 18);
        String labelUDPPort = labelIPAddress
                + padToLength(FabricTreeControl
                        .getResource("RadiusServerDialog.listLabelUDPPort"), 12);
        String labelServerType = labelUDPPort
                + FabricTreeControl.getResource("RadiusServerDialog.listLabelServerType");

        JLabel labelLabel = new JLabel(labelServerType);
        Font font12b = new Font("Dialoginput", Font.BOLD, 12);
        getFont();
        labelLabel.setFont(font12b);
        labelLabel.setForeground(Color.white);
        p.setBackground(Color.gray);

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE; // other possibilities:
                                            // HORIZONTAL
        gbc.insets = new Insets(0, 0, 0, 0);

        // The header takes row 0 at its natural size; the scroll pane below spans four rows and
        // gets all spare space through its weights.
        p.add(labelLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 4;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH; // other possibilities:
                                            // HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);

        p.add(serverListScrollPane, gbc);

        p.setBorder(BorderFactory.createEtchedBorder());

        return p;
    }

    /**
     * Labels go in column 0 and their inputs in column 1 for rows 0 to 8, in the same order; the
     * Add button sits in its own sub-panel in row 9.
     */
    public JPanel createAddServerPanel() {
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL; // other possibilities:
                                                  // BOTH;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(5, 40, 5, 2); // top, left, bottom, right
        p.add(newDeviceAuthServerLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        p.add(newUserAuthServerLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        p.add(newAccountingServerLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        p.add(newRadiusIPAddressLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 4;
        p.add(newServerUdpPortLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 5;
        p.add(newServerTimeoutLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 6;
        p.add(newServerRetriesLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 7;
        p.add(newServerSignPacketsLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 8;
        p.add(newServerSecretLabel, gbc);

        gbc.gridwidth = 6;

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(5, 10, 5, 60); // top, left, bottom, right
        p.add(newDeviceAuthServerCheckBox, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        newUserAuthServerCheckBox.addActionListener(this);
        p.add(newUserAuthServerCheckBox, gbc);

        gbc.gridx = 1;
        gbc.gridy = 2;
        p.add(newAccountingServerCheckBox, gbc);

        gbc.gridx = 1;
        gbc.gridy = 3;

        p.add(newRadiusIPAddressTextField, gbc);

        gbc.gridx = 1;
        gbc.gridy = 4;
        p.add(newRadiusUdpPortTextField, gbc);

        gbc.gridx = 1;
        gbc.gridy = 5;
        p.add(newRadiusTimeoutTextField, gbc);

        gbc.gridx = 1;
        gbc.gridy = 6;
        p.add(newRadiusRetriesTextField, gbc);

        gbc.gridx = 1;
        gbc.gridy = 7;
        newServerSignPacketsCheckBox.addActionListener(this);
        newServerSignPacketsCheckBox
                .setHorizontalTextPosition(SwingConstants.LEFT);
        p.add(newServerSignPacketsCheckBox, gbc);

        gbc.gridx = 1;
        gbc.gridy = 8;
        p.add(newRadiusSecretTextField, gbc);

        // next step - let's add the add button

        addButton.addActionListener(new AddButtonListener(this));

        // Wraps the button so that the 140-pixel insets on both sides keep it narrow and centred
        // under the form.
        JPanel ppanel = new JPanel();
        ppanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc1 = new GridBagConstraints();

        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 2;
        gbc1.weighty = 1;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.fill = GridBagConstraints.HORIZONTAL; // other possibilities: BOTH;
        gbc1.insets = new Insets(2, 2, 2, 2);
        ppanel.add(addButton, gbc1);

        gbc1.gridx = 0;
        gbc1.gridy = 9;
        gbc1.gridwidth = 2;
        gbc1.gridheight = 1;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.fill = GridBagConstraints.HORIZONTAL; // other possibilities: BOTH;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbc1.insets = new Insets(5, 140, 5, 140);
        p.add(ppanel, gbc1);

        p.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
                .getResource("RadiusServerDialog.addServerTitle")));
        return p;
    }

    /**
     * The remove tab only shows the selected server's address; which server is removed depends on
     * the list selection, not on anything typed here.
     */
    public JPanel createRemoveServerPanel() {
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL; // other possibilities:
                                                  // BOTH;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(10, 80, 15, 80); // top, left, bottom, right
        p.add(selectRemoveLabel, gbc);

        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(10, 10, 20, 5);
        p.add(selectedServerLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(10, 5, 20, 10);
        // Filled and enabled by setFieldsToSelection from the current list selection.
        p.add(removeRadiusIPAddressLabel, gbc);
        removeRadiusIPAddressLabel
                .setBorder(BorderFactory.createLoweredBevelBorder());

        // next step - let's add the remove button
        removeButton.addActionListener(new RemoveButtonListener(this));

        JPanel ppanel = new JPanel();
        ppanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc1 = new GridBagConstraints();

        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 2;
        gbc1.weighty = 1;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.fill = GridBagConstraints.HORIZONTAL; // other possibilities: BOTH;
        gbc1.insets = new Insets(2, 2, 2, 2);
        ppanel.add(removeButton, gbc1);

        gbc1.gridx = 0;
        gbc1.gridy = 6;
        gbc1.gridwidth = 2;
        gbc1.gridheight = 1;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.fill = GridBagConstraints.HORIZONTAL; // other possibilities: BOTH;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbc1.insets = new Insets(5, 125, 95, 125);
        p.add(ppanel, gbc1);

        p.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
                .getResource("RadiusServerDialog.removeServerTitle")));
        return p;
    }

    /**
     * initServerList sets both combos from the working copy, and actionPerformed reads them when
     * the edit-auth-order button is pressed.
     */
    public JPanel createEditAuthOrder() {
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL; // other possibilities:
                                                  // BOTH;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(10, 80, 15, 80); // top, left, bottom, right
        p.add(authOrderEditLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(10, 5, 20, 10);
        p.add(authOrderEditCombo, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(10, 80, 15, 80);
        p.add(userAuthOrderEditLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(10, 5, 20, 10);
        p.add(userAuthOrderEditCombo, gbc);

        // next step - let's add the edit button
        JPanel ppanel = new JPanel();
        ppanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc1 = new GridBagConstraints();

        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 2;
        gbc1.weighty = 1;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.fill = GridBagConstraints.HORIZONTAL; // other possibilities: BOTH;
        gbc1.insets = new Insets(2, 2, 2, 2);
        ppanel.add(editAuthOrderButton, gbc1);
        // The dialog itself handles this button, in actionPerformed.
        editAuthOrderButton.addActionListener(this);

        gbc1.gridx = 0;
        gbc1.gridy = 6;
        gbc1.gridwidth = 2;
        gbc1.gridheight = 1;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.fill = GridBagConstraints.HORIZONTAL; // other possibilities: BOTH;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbc1.insets = new Insets(5, 125, 95, 125);
        p.add(ppanel, gbc1);

        p.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
                .getResource("RadiusServerDialog.editAuthOrder")));

        return p;
    }

    /**
     * Mirrors the add tab row by row; setFieldsToSelection fills and enables its fields, and
     * editServer reads them back.
     */
    public JPanel createEditServerPanel() {
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL; // other possibilities:
                                                  // BOTH;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(5, 40, 5, 2); // top, left, bottom, right
        p.add(editDeviceAuthServerLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        p.add(editUserAuthServerLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        p.add(editAccountingServerLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        p.add(editRadiusIPAddressLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 4;
        p.add(editServerUdpPortLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 5;
        p.add(editServerTimeoutLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 6;
        p.add(editServerRetriesLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 7;
        p.add(editServerSignPacketsLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 8;
        p.add(editServerSecretLabel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(5, 10, 5, 60); // top, left, bottom, right
        p.add(editDeviceAuthServerCheckBox, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        editUserAuthServerCheckBox.addActionListener(this);
        p.add(editUserAuthServerCheckBox, gbc);

        gbc.gridx = 1;
        gbc.gridy = 2;
        p.add(editAccountingServerCheckBox, gbc);

        gbc.gridx = 1;
        gbc.gridy = 3;

        p.add(editRadiusIPAddressTextField, gbc);

        gbc.gridx = 1;
        gbc.gridy = 4;
        p.add(editRadiusUdpPortTextField, gbc);

        gbc.gridx = 1;
        gbc.gridy = 5;
        p.add(editRadiusTimeoutTextField, gbc);

        gbc.gridx = 1;
        gbc.gridy = 6;
        p.add(editRadiusRetriesTextField, gbc);

        gbc.gridx = 1;
        gbc.gridy = 7;
        editServerSignPacketsCheckBox.addActionListener(this);
        p.add(editServerSignPacketsCheckBox, gbc);

        gbc.gridx = 1;
        gbc.gridy = 8;
        p.add(editRadiusSecretTextField, gbc);

        // next step - let's add the edit button
        editButton.addActionListener(new EditServerButtonListener(this));
        JPanel ppanel = new JPanel();
        ppanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc1 = new GridBagConstraints();

        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 2;
        gbc1.weighty = 1;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.fill = GridBagConstraints.HORIZONTAL; // other possibilities: BOTH;
        gbc1.insets = new Insets(2, 2, 2, 2);
        ppanel.add(editButton, gbc1);

        gbc1.gridx = 0;
        gbc1.gridy = 9;
        gbc1.gridwidth = 2;
        gbc1.gridheight = 1;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.fill = GridBagConstraints.HORIZONTAL; // other possibilities: BOTH;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbc1.insets = new Insets(5, 140, 5, 140);
        p.add(ppanel, gbc1);

        p.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
                .getResource("RadiusServerDialog.editServerTitle")));
        return p;
    }

    /**
     * Rebuilds the list from radiusInfo: one text row per server, the two auth-order combos, and a
     * new JList with a new selection listener. The old listener is detached first, so the
     * discarded list no longer updates the edit fields.
     */
    protected void initServerList() {

        if (serverList != null && serverListSelectionListener != null)
            serverList.removeListSelectionListener(serverListSelectionListener);

        int index = -1;
        int i;
        Vector v = new Vector();
        for (i = 0; i < radiusInfo.getNumberOfServers(); i++) {

            RadiusServer ts = radiusInfo.getServer(i);

            String ipAddress = ts.getIpAddress().getHostAddress();
            String udpPort = new String(new String("") + ts.getUdpPort());
            String tmpStr = padToLength(ipAddress, 18);
            String listLabelString = tmpStr + padToLength(udpPort, 12);

            String servType = "";
            String tmp2;
            // Each role the server has adds its label plus two spaces, so a device and accounting
            // server shows both labels and a server with no role shows none.
            if (ts.getDeviceAuthServer()) {
                tmp2 = FabricTreeControl.getResource("RadiusServerDialog.listLabelDeviceST");
                tmp2 = padToLength(tmp2, tmp2.length() + 2);
                listLabelString += tmp2;
            }
            if (ts.getUserAuthServer()) {
                tmp2 = FabricTreeControl.getResource("RadiusServerDialog.listLabelUserST");
                tmp2 = padToLength(tmp2, tmp2.length() + 2);
                listLabelString += tmp2;
            }
            if (ts.getAccountingServer()) {
                tmp2 = FabricTreeControl.getResource("RadiusServerDialog.listLabelAcctST");
                tmp2 = padToLength(tmp2, tmp2.length() + 2);
                listLabelString += tmp2;
            }

            v.add(listLabelString);
        }

        // Resets the combos from the working copy on every rebuild, which discards any combo
        // choice that was not applied.
        authOrderEditCombo.setSelectedIndex(radiusInfo.getAuthOrder());
        userAuthOrderEditCombo.setSelectedIndex(radiusInfo.getUserAuthOrder());

        Font font12b = new Font("Dialoginput", Font.BOLD, 12);
        getFont();

        serverList = new JList();
        serverList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        serverList.setFont(font12b);

        // and add a listener
        serverListSelectionListener = new ServerListSelectionListener(this);
        serverList.addListSelectionListener(serverListSelectionListener);
        serverList.setListData(v);
        // Selecting the first row fires the new listener, which fills the edit and remove tabs; on
        // an empty list no row gets selected.
        serverList.setSelectedIndex(0);
        // The scroll pane is still null during the constructor's first call, and the constructor
        // places the list itself.
        if (serverListScrollPane != null)
            serverListScrollPane.setViewportView(serverList);
        // Also called directly, so the tabs are refreshed even when no selection event fires, as
        // with an empty list.
        setFieldsToSelection();
    }

    /**
     * Appends spaces until the string reaches the given length and returns longer strings
     * unchanged; "abc" with length 5 gives "abc  ".
     */
    private String padToLength(String str, int length) {
        while (str.length() < length) {
            str += " ";
        }
        return str;
    }

    /*
     * addServer: validates the add panel fields and, if there is room for
     * another server, applies the extended server list to the switch.
     */
    protected boolean addServer() {

        // At the switch's maximum nothing is sent: a popup explains and false is returned, which
        // leaves the buttons as they are.
        if (radiusInfo.getNumberOfServers() < radiusInfo.getMaxNumberOfServers()) {
            RadiusServer s = new RadiusServer();
            if (!getData(s, this.newDeviceAuthServerCheckBox,
                    this.newUserAuthServerCheckBox,
                    this.newAccountingServerCheckBox,
                    this.newRadiusIPAddressTextField,
                    this.newRadiusUdpPortTextField,
                    this.newRadiusTimeoutTextField,
                    this.newRadiusRetriesTextField,
                    this.newServerSignPacketsCheckBox,
                    this.newRadiusSecretTextField)) {
                return false;
            }
            // The flag is set before applying and tells AddButtonListener to lock the buttons; the
            // result of applyRadiusInfo becomes this method's result.
            waitingOnAddServer = true;
            // The new server is appended to a clone, so radiusInfo stays as it was until the
            // switch reports success.
            tempRadiusInfo = (RadiusServerInfo) radiusInfo.clone();
            tempRadiusInfo.addServer(s);
            return sb2.applyRadiusInfo(tempRadiusInfo, true);
        } else {
            PopupDialog.showDialog(this, 3, FabricTreeControl
                    .getResource("RadiusServerDialog.maxServers"));
            return false;
        }
    }

    /**
     * Checks the panel values in this order: address, UDP port, timeout, retries, secret. The
     * first bad value shows its popup and returns false before any setter runs, so the server
     * passed in changes only when every value passes.
     */
    private boolean getData(RadiusServer server, JCheckBox deviceAuthCheckbox,
            JCheckBox userAuthCheckbox, JCheckBox acctServerCheckbox,
            JTextField radiusIPTextField, JTextField radiusUdpTextField,
            JTextField radiusTimeoutTextField, JTextField radiusRetriesTextField,
            JCheckBox radiusSignCheckbox, JTextField radiusSecretTextField) {
        InetAddress newIp = null;
        try {
            String tmp = radiusIPTextField.getText().trim();
            if (tmp == null || tmp.length() == 0) {
                PopupDialog.showDialog(this, 3, FabricTreeControl
                        .getResource("RadiusServerDialog.invalidIPAddress"));
                return false;
            }
            // Only an address that isValidHostAddr accepts is turned into an InetAddress, built
            // from its dotted-quad bytes.
            if (IpAddress.isValidHostAddr(tmp,false)) {
                newIp = InetAddress.getByAddress(IpAddress
                        .dottedQuadToByteArray(tmp));
            } else {
                PopupDialog.showDialog(this, 3, FabricTreeControl
                        .getResource("RadiusServerDialog.invalidIPAddress"));
                return false;
            }
        } catch (UnknownHostException e) {
        }
        // An UnknownHostException leaves newIp null, so this check turns it into the same
        // invalid-address popup.
        if (newIp == null) {
            PopupDialog.showDialog(this, 3, FabricTreeControl
                    .getResource("RadiusServerDialog.invalidIPAddress"));
            return false;
        }

        // A parse failure leaves the -1 default, which fails the range check below; "abc" and
        // "70000" are both rejected, while "1812" passes.
        int udpPort = -1;
        try {
            udpPort = Integer.parseInt(radiusUdpTextField.getText().trim());
        } catch (NumberFormatException e) {
        }
        if (udpPort < 1 || udpPort > 65535) {
            PopupDialog.showDialog(this, 3, FabricTreeControl
                    .getResource("RadiusServerDialog.invalidUdpPort"));
            return false;
        }

        int timeout = -1;
        try {
            timeout = Integer.parseInt(radiusTimeoutTextField.getText().trim());
        } catch (NumberFormatException e) {
        }
        // Accepted timeouts run from 1 to 30 inclusive, so "0" and "31" are both rejected.
        if (timeout < 1 || timeout > 30) {
            PopupDialog.showDialog(this, 3, FabricTreeControl
                    .getResource("RadiusServerDialog.invalidTimeout"));
            return false;
        }

        int retries = -1;
        try {
            retries = Integer.parseInt(radiusRetriesTextField.getText().trim());
        } catch (NumberFormatException e) {
        }
        // Retries may be 0, unlike the timeout, and may be at most 3.
        if (retries < 0 || retries > 3) {
            PopupDialog.showDialog(this, 3, FabricTreeControl
                    .getResource("RadiusServerDialog.invalidRetries"));
            return false;
        }

        // secret is either 32 hex digits or 16 alphanumeric characters
        String secret = radiusSecretTextField.getText().trim();
        // The secret is rejected only when it fails both forms. A 32-character string containing G
        // fails the hex form and, not being 16 long, fails the other form too; 16 letters and
        // digits such as abcd1234abcd1234 pass the second form.
        if ((secret.length() != 32 || !isStringHexDigits(secret))
                && (secret.length() != 16 || !isStringASCIIChars(secret))){
            PopupDialog.showDialog(this, 3, FabricTreeControl
                    .getResource("RadiusServerDialog.invalidSecret"));
            return false;}

        // Every check has passed, so all nine values are written to the server together.
        server.setDeviceAuthServer(deviceAuthCheckbox.isSelected());
        server.setUserAuthServer(userAuthCheckbox.isSelected());
        server.setAccountingServer(acctServerCheckbox.isSelected());
        server.setIpAddress(newIp);
        server.setRetries(retries);
        server.setSignPackets(radiusSignCheckbox.isSelected());
        server.setSecret(secret);
        server.setTimeout(timeout);
        server.setUdpPort(udpPort);

        return true;
    }

    /**
     * Upper-cases each character, then rejects anything that is not a letter or digit and any
     * letter from G to Z; "a1F" passes and "a1g" fails at the g. An empty string returns true, so
     * getData's length checks are what exclude it.
     */
    public boolean isStringHexDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            c = Character.toUpperCase(c);
            if (!Character.isLetterOrDigit(c)) {
                return false;
            }
            if (c > 'F' && c <= 'Z'){
                return false;}
        }
        return true;
    }

    /**
     * Accepts a string made only of letters and digits, so "abc123" passes and "abc-123" fails; an
     * empty string also returns true.
     */
    public boolean isStringASCIIChars(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            c = Character.toUpperCase(c);
            if (!Character.isLetterOrDigit(c)){
                return false;}
        }
        return true;
    }

    /**
     * Removes the selected row's server from a clone and applies it. The row index serves as the
     * server index because initServerList adds one row per server in order; with no selection a
     * popup is shown and nothing is sent.
     */
    protected boolean removeServer() {

        int i = getSelectedIndex();
        if (i == -1) {
            PopupDialog.showDialog(this, 3, FabricTreeControl
                    .getResource("RadiusServerDialog.mustSelectRemoveServer"));
            return false;
        }
        waitingOnRemoveServer = true;
        tempRadiusInfo = (RadiusServerInfo) radiusInfo.clone();
        tempRadiusInfo.removeServer(i);
        return sb2.applyRadiusInfo(tempRadiusInfo, true);
    }

    /**
     * Validates the edit tab into the server at the selected index of a new clone; an invalid
     * value returns false and nothing is sent. Unlike in addServer, the waiting flag is set only
     * after validation passes.
     */
    protected boolean editServer() {

        int i = getSelectedIndex();
        if (i == -1) {
            PopupDialog.showDialog(this, 3, FabricTreeControl
                    .getResource("RadiusServerDialog.mustSelectEditServer"));
            return false;
        }
        tempRadiusInfo = (RadiusServerInfo) radiusInfo.clone();
        if (!getData(tempRadiusInfo.getServer(i),
                this.editDeviceAuthServerCheckBox,
                this.editUserAuthServerCheckBox,
                this.editAccountingServerCheckBox,
                this.editRadiusIPAddressTextField,
                this.editRadiusUdpPortTextField,
                this.editRadiusTimeoutTextField,
                this.editRadiusRetriesTextField,
                this.editServerSignPacketsCheckBox,
                this.editRadiusSecretTextField)) {
            return false;
        }

        waitingOnEditServer = true;
        return sb2.applyRadiusInfo(tempRadiusInfo, true);
    }

    /**
     * Refreshes the edit and remove tabs whenever the selection changes; initServerList makes a
     * new one for each list it builds.
     */
    class ServerListSelectionListener implements ListSelectionListener {

        RadiusServersDialog theDialog = null;
        ListModel lm;
        String login;

        public ServerListSelectionListener(RadiusServersDialog theDialog) {
            this.theDialog = theDialog;
            lm = serverList.getModel();
        }

        public void valueChanged(ListSelectionEvent e) {
            setFieldsToSelection();
        }
    }

    /*
     * _____getSelectedIndex: convenience method to yield the index of the
     * currently selected item.
     */
    private int getSelectedIndex() {
        // Returns -1 for an empty list; otherwise it returns JList's own index, which is also -1
        // when no row is selected.
        if (serverList.getModel().getSize() > 0) {
            return serverList.getSelectedIndex();
        }
        return -1;
    }

    /*
     * _____setFieldsToSelection: loads the remove and edit panel fields from
     * the selected server, or clears and disables them when nothing is
     * selected.
     */
    private void setFieldsToSelection() {
        // The range check against the working copy's server count sends any selection outside the
        // known servers to the disabled branch.
        selectedServerListIndex = getSelectedIndex();

        if (selectedServerListIndex >= 0
                && selectedServerListIndex < radiusInfo.getNumberOfServers()) {

            RadiusServer s = radiusInfo.getServer(selectedServerListIndex);

            // Enabling each control here undoes what the else branch did for an earlier empty
            // selection; it also turns the edit and remove buttons back on.
            this.editDeviceAuthServerCheckBox.setEnabled(true);
            this.editUserAuthServerCheckBox.setEnabled(true);
            this.editAccountingServerCheckBox.setEnabled(true);
            this.editRadiusIPAddressTextField.setEnabled(true);
            this.editRadiusUdpPortTextField.setEnabled(true);
            this.editRadiusRetriesTextField.setEnabled(true);
            this.editRadiusTimeoutTextField.setEnabled(true);
            this.editServerSignPacketsCheckBox.setEnabled(true);
            this.editRadiusSecretTextField.setEnabled(true);
            this.editButton.setEnabled(true);

            this.removeRadiusIPAddressLabel.setEnabled(true);
            this.removeButton.setEnabled(true);

            this.editDeviceAuthServerCheckBox.setSelected(s
                    .getDeviceAuthServer());
            this.editUserAuthServerCheckBox.setSelected(s.getUserAuthServer());
            this.editAccountingServerCheckBox.setSelected(s
                    .getAccountingServer());
            this.editRadiusIPAddressTextField.setText(s.getIpAddress()
                    .getHostAddress());
            this.editRadiusUdpPortTextField.setText(Integer.toString(s
                    .getUdpPort()));
            this.editRadiusRetriesTextField.setText(Integer.toString(s
                    .getRetries()));
            this.editRadiusTimeoutTextField.setText(Integer.toString(s
                    .getTimeout()));
            this.editServerSignPacketsCheckBox.setSelected(s.getSignPackets());
            // The stored secret is shown as it is, so applying without changes sends it back as
            // long as it still passes getData's secret rule.
            this.editRadiusSecretTextField.setText(s.getSecret());

            this.removeRadiusIPAddressLabel.setText(s.getIpAddress()
                    .getHostAddress());

        } else {
            // With nothing selected, the edit and remove controls are disabled and emptied, so no
            // values from an earlier server are left on screen.
            this.editDeviceAuthServerCheckBox.setEnabled(false);
            this.editUserAuthServerCheckBox.setEnabled(false);
            this.editAccountingServerCheckBox.setEnabled(false);
            this.editRadiusIPAddressTextField.setEnabled(false);
            this.editRadiusUdpPortTextField.setEnabled(false);
            this.editRadiusRetriesTextField.setEnabled(false);
            this.editRadiusTimeoutTextField.setEnabled(false);
            this.editServerSignPacketsCheckBox.setEnabled(false);
            this.editRadiusSecretTextField.setEnabled(false);
            this.editButton.setEnabled(false);

            // NO SERVER IS SELECTED
            this.editDeviceAuthServerCheckBox.setSelected(false);
            this.editUserAuthServerCheckBox.setSelected(false);
            this.editAccountingServerCheckBox.setSelected(false);
            this.editRadiusIPAddressTextField.setText("");
            this.editRadiusUdpPortTextField.setText("");
            this.editRadiusRetriesTextField.setText("");
            this.editRadiusTimeoutTextField.setText("");
            this.editServerSignPacketsCheckBox.setSelected(false);
            this.editRadiusSecretTextField.setText("");
            this.removeRadiusIPAddressLabel.setText("   "); // this one clears
                                                              // it
            this.removeRadiusIPAddressLabel.setEnabled(false);
            this.removeButton.setEnabled(false);
        }
    }

    /**
     * Runs addServer and, when it returns true, locks the buttons while waitingOnAddServer is
     * still set, or unlocks them if the flag has already been cleared; when it returns false
     * nothing changes.
     */
    class AddButtonListener implements ActionListener {
        RadiusServersDialog theDialog = null;

        public AddButtonListener(RadiusServersDialog theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {
            if (theDialog.addServer()) {
                if (waitingOnAddServer) {
                    disableButtons();
                } else {
                    enableButtons();
                }
            }
        }
    }

    /**
     * Same pattern as AddButtonListener, using removeServer and waitingOnRemoveServer.
     */
    class RemoveButtonListener implements ActionListener {
        RadiusServersDialog theDialog = null;

        public RemoveButtonListener(RadiusServersDialog theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {
            if (theDialog.removeServer()) {
                if (waitingOnRemoveServer) {
                    disableButtons();
                } else {
                    enableButtons();
                }
            }
        }
    }

    /**
     * Same pattern as AddButtonListener, using editServer and waitingOnEditServer.
     */
    class EditServerButtonListener implements ActionListener {
        RadiusServersDialog theDialog = null;

        public EditServerButtonListener(RadiusServersDialog theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {
            if (theDialog.editServer()) {
                if (waitingOnEditServer) {
                    disableButtons();
                } else {
                    enableButtons();
                }
            }
        }
    }

    /**
     * Detaches the dialog from the switch's events and re-enables the buttons before hiding, so
     * the dialog can be shown again once resetDialog registers it anew.
     */
    class CloseButtonListener implements ActionListener {
        RadiusServersDialog theDialog = null;

        public CloseButtonListener(RadiusServersDialog theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {
            sb2.removeChassisEventListener(theDialog);
            enableButtons();
            theDialog.setVisible(false);
        }
    }

    /*
     * getFailedString turns the error type of a failed apply into a
     * displayable string.
     */

    public String getFailedString(ErrorType i) {
        // Passes the error type to FabricTreeControl.translateErrorType; the apply-failure popup
        // uses the result.
        return FabricTreeControl.translateErrorType(i);
    }

    /*
     * The following function disables all the buttons while an apply to the
     * switch is pending; enableButtons() resets them once it has finished.
     */
    public void disableButtons() {
        // Close is locked too, and processWindowEvent checks it, so the window cannot be closed
        // while an apply is pending.
        this.addButton.setEnabled(false);
        this.removeButton.setEnabled(false);
        this.editButton.setEnabled(false);
        this.editAuthOrderButton.setEnabled(false);
        this.closeButton.setEnabled(false);
    }

    /*
     * enableButtons is the converse of the disableButtons function: it enables
     * them all.
     */
    public void enableButtons() {
        // Also enables remove and edit when no server is selected; pressing them then only shows
        // the must-select popup, because removeServer and editServer check for -1.
        this.addButton.setEnabled(true);
        this.removeButton.setEnabled(true);
        this.editButton.setEnabled(true);
        this.editAuthOrderButton.setEnabled(true);
        this.closeButton.setEnabled(true);
    }

    /*
     * clearAddServerPanel resets the add panel fields to their defaults and
     * disables them when the maximum number of servers is reached.
     */

    public void clearAddServerPanel() {
        // The defaults fit getData's ranges: port 1812, the standard RADIUS authentication port;
        // timeout 2, within 1 to 30; retries 0, within 0 to 3. Address and secret start empty and
        // must be typed in.
        newDeviceAuthServerCheckBox.setSelected(false);
        newUserAuthServerCheckBox.setSelected(false);
        newAccountingServerCheckBox.setSelected(false);
        newRadiusIPAddressTextField.setText("");
        newRadiusUdpPortTextField.setText("1812");
        newRadiusTimeoutTextField.setText("2");
        newRadiusRetriesTextField.setText("0");
        newServerSignPacketsCheckBox.setSelected(false);
        newRadiusSecretTextField.setText("");

        // At the maximum server count every add field is disabled; the Add button itself stays
        // enabled, and addServer then shows the max-servers popup.
        if (radiusInfo.getNumberOfServers() >= radiusInfo.getMaxNumberOfServers()) {
            newDeviceAuthServerCheckBox.setEnabled(false);
            newUserAuthServerCheckBox.setEnabled(false);
            newAccountingServerCheckBox.setEnabled(false);
            newRadiusIPAddressTextField.setEnabled(false);
            newRadiusUdpPortTextField.setEnabled(false);
            newRadiusTimeoutTextField.setEnabled(false);
            newRadiusRetriesTextField.setEnabled(false);
            newServerSignPacketsCheckBox.setEnabled(false);
            newRadiusSecretTextField.setEnabled(false);
        } else {
            newDeviceAuthServerCheckBox.setEnabled(true);
            newUserAuthServerCheckBox.setEnabled(true);
            newAccountingServerCheckBox.setEnabled(true);
            newRadiusIPAddressTextField.setEnabled(true);
            newRadiusUdpPortTextField.setEnabled(true);
            newRadiusTimeoutTextField.setEnabled(true);
            newRadiusRetriesTextField.setEnabled(true);
            newServerSignPacketsCheckBox.setEnabled(true);
            newRadiusSecretTextField.setEnabled(true);
        }
    }

    /**
     * Handles one chassis event on the Swing event thread: event 402 ends any pending apply, and
     * event 401 rebuilds the list and resets the add tab from radiusInfo.
     */
    class ApplyResponseHandler implements Runnable {
        ChassisEvent evt = null;
        RadiusServersDialog dialog = null;

        public ApplyResponseHandler(RadiusServersDialog dialog, ChassisEvent evt) {
            this.dialog = dialog;
            this.evt = evt;
        }

        public void run() {
            switch (evt.getEventType()) {
            case 401: // radius info updated
                // A failed 401 leaves the list as it was.
                if (evt.isSuccessful()) {
                    initServerList();
                    clearAddServerPanel();
                }
                break;

            case 402: // response to an apply

                // Clears all four flags, whichever action was pending.
                waitingOnAddServer = false;
                waitingOnEditServer = false;
                waitingOnRemoveServer = false;
                waitingOnModifyAuthOrder = false;

                // On failure radiusInfo keeps its previous value, so the list still shows the last
                // accepted configuration, and the buttons are unlocked after the popup.
                if (!evt.isSuccessful()) {
                    String errorType = getFailedString(evt.getErrorType());
                    PopupDialog.showDialog(dialog, 3,
                            StringUtilities.formatString(FabricTreeControl
                                    .getResource("RadiusServerDialog.applyFailed"),
                                    new Object[] { errorType }));
                    enableButtons();
                } else {
                    // Update to the latest config and rebuild lists
                    radiusInfo = (RadiusServerInfo) tempRadiusInfo.clone();

                    // The update dialog gets the list from getEventList; the list itself is
                    // rebuilt by the 401 case when that event reaches this handler.
                    WaitForUpdateDialog.getInstance(frame, sb2,
                            getEventList(),
                            FabricTreeControl.getResource("RadiusServerDialog.updating"))
                            .setVisible(true);

                    enableButtons();
                }

                break;
            }
        }
    }

    /**
     * A close request hides the dialog only when Close is enabled, so it is ignored while an apply
     * is pending; like the Close button, it also detaches the chassis listener.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING
                && closeButton.isEnabled()) {
            sb2.removeChassisEventListener(this);
            setVisible(false);
        }
    }

    /**
     * Hands each event to the Swing event thread, so ApplyResponseHandler updates components there
     * whatever thread calls this method.
     */
    public void receiveEvent(ChassisEvent evt) {
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    /**
     * Holds only event type 401, the event that ApplyResponseHandler treats as a RADIUS update;
     * the list is passed to WaitForUpdateDialog.
     */
    protected Vector getEventList() {
        Vector eventConstants = new Vector();
        eventConstants.add(new Integer(401));
        return eventConstants;
    }
}
