/*
 * Lets a user edit a switch's binding lists and apply them as a new security set. The dialog keeps
 * two vectors of allowed world wide names: one for E-ports, loaded from the type 0 (ISL) group,
 * and one for F-ports, loaded from the type 1 (port) group. Both are read from the switch's stored
 * or active security database by setupSwitchBinding. The restriction radio buttons set
 * restrictionSetting, which decides which vectors the combo box, the list and the membership check
 * consult. Add and Remove edit the vectors, then rebuild or extend the views. Apply builds a fresh
 * SecurityModel from the vectors, passes it to SecuritySaveDialog, then resets ports.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.EPortEntry;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.security.SecurityGroup;
import com.rennemex.device.fcfabric.security.SecurityGroupMember;
import com.rennemex.device.fcfabric.security.SecurityIslGroupMember;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.device.fcfabric.security.SwitchBinding;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QList;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Acts as the ActionListener for the three restriction radio buttons only. The Add, Remove, Apply
 * and Close buttons use the inner action classes instead.
 */
public class SwitchBindingDialog extends QDialog implements ActionListener {
    public static final int ADD_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    private int option = CANCEL_OPTION;
    /**
     * A new adapter is created for the current switch on construction and on every resetDialog.
     */
    protected ChassisEventAdapter eventAdapter = null;

    // Chassis Name Panel.
    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();
    JLabel chassisNameLabel = new JLabel (FabricTreeControl.getResource("SwitchBindingDialog.symbolicName")); //$NON-NLS-1$
    JLabel chassisNameContent = new JLabel();
    /**
     * Set by setAcceptableSecurityModel to true when an active security database exists and
     * validates to state 0 or 1. It seeds the check box when the panel is built, and
     * applySwitchBinding overwrites it from the check box.
     */
    protected boolean enableSwitchBinding = false;

    protected JCheckBox enableSwitchBindingCheckBox = new JCheckBox(FabricTreeControl.getResource("SwitchBindingDialog.enableSwitchBinding")); //$NON-NLS-1$
    // Switch Binding panel.
    protected ButtonGroup switchBindingRestrictButtonGroup = new ButtonGroup();
    protected JRadioButton restrictEPortsButton = new JRadioButton(FabricTreeControl.getResource("SwitchBindingDialog.eports")); //$NON-NLS-1$
    protected JRadioButton restrictFPortsButton = new JRadioButton(FabricTreeControl.getResource("SwitchBindingDialog.fports")); //$NON-NLS-1$
    protected JRadioButton restrictAllPortsButton = new JRadioButton(FabricTreeControl.getResource("SwitchBindingDialog.allports")); //$NON-NLS-1$
    protected JLabel bindingNameComboBoxLabel = new JLabel(FabricTreeControl.getResource("SwitchBindingDialog.wwn")); //$NON-NLS-1$
    protected JComboBox bindingNameComboBox = new JComboBox();

    QButton addButton = new QButton(new AddAction());
    QButton removeButton = new QButton(new RemoveAction());

    protected JLabel bindingListLabel = new JLabel(FabricTreeControl.getResource("SwitchBindingDialog.wwnList")); //$NON-NLS-1$
    protected QList bindingList;
    protected DefaultListModel bindingListModel;
    protected JScrollPane bindingListScrollPane = null;
    /**
     * Replaced by the selected model's getMaxNumberOfMembers() in setupSwitchBinding.
     * updateAddRemoveButtons disables Add once the displayed list reaches this count.
     */
    protected int maxMemberCount = 256;

    // Button Panel.
    GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);
    QButton applyButton = new QButton(new ApplyAction(this));
    QButton closeButton = new QButton(new CloseAction());

    GridBagLayout newFabricLayout = new GridBagLayout();


    String title;
    Fabric fabric;
    Sanbox2 sb2;
    protected Frame frame = null;

    protected JPanel propertyPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel switchBindingPanel = null;
    protected JPanel idPanel = null;

    /**
     * Holds MemberNameOption entries bound as E-port members. An entry added with
     * RESTRICT_ALL_PORTS is the same object stored in both this vector and fPortWwnList.
     */
    private Vector ePortWwnList = new Vector();
    private Vector fPortWwnList = new Vector();
    /**
     * Only waitingOnSwitchBindingChange is read in this class, by ApplyLater, to choose between
     * disabling and re-enabling the buttons after an apply.
     */
    protected boolean waitingOnSwitchBindingChange = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    /**
     * The view methods test "!= RESTRICT_F_PORTS" to include the E-port vector and "!=
     * RESTRICT_E_PORTS" to include the F-port vector, so RESTRICT_ALL_PORTS includes both.
     */
    public static final int RESTRICT_E_PORTS = 0;
    public static final int RESTRICT_F_PORTS = 1;
    public static final int RESTRICT_ALL_PORTS = 2;
    /**
     * Status codes returned by setAcceptableSecurityModel and kept in displayWarning. Any nonzero
     * value shows a warning when the window opens. Codes 2 and 3 also close the dialog after the
     * warning.
     */
    public static final int SWITCH_BINDING_NO_ERRORS = 0;
    public static final int SWITCH_BINDING_PREVIOUS_CONFIG  = 1;
    public static final int SWITCH_BINDING_ERROR_READING  = 2;
    public static final int SWITCH_BINDING_NOT_CURRENT_WITH_SWITCH = 3;

    protected SecurityModel secModel;
    protected SecuritySet secSet;
    protected SecurityGroup islSecurityGroup;
    protected SecurityGroup portSecurityGroup;
    /**
     * Starts as all ports. It is re-derived from the groups found in the security set, and then
     * changed by the radio buttons.
     */
    protected int restrictionSetting = RESTRICT_ALL_PORTS;
    private int displayWarning = SWITCH_BINDING_NO_ERRORS;

    /**
     * securityGroupDataSaved, applyError and savingCanceled are not read anywhere in this class.
     */
    private boolean securityGroupDataSaved = false;
    private ErrorType applyError;
    private boolean savingCanceled = false;

    public SwitchBindingDialog(Frame frame, boolean modal, Sanbox2 sb2) {
        super(frame, modal);
        this.setTitle(FabricTreeControl.getResource("SwitchBindingDialog.title")); //$NON-NLS-1$
        this.frame = frame;
	this.sb2 = sb2;
	// Must run before createSwitchBindingPanel, because the panel reads restrictionSetting,
	// enableSwitchBinding and the two vectors that this call fills.
	setupSwitchBinding();
        fabric = FabricList.getFabric(sb2);

        eventAdapter = new ChassisEventAdapter(this, sb2);
        try {
	    // Each radio button calls actionPerformed below, which records the new restriction and
	    // rebuilds the combo box and list.
	    restrictEPortsButton.addActionListener(this);    // Radio buttons select the restricted list
	    restrictFPortsButton.addActionListener(this);
	    restrictAllPortsButton.addActionListener(this);

            // Also creates bindingList, bindingListModel and bindingListScrollPane, which stay
            // null until this call.
            propertyPanel = createSwitchBindingPanel();
	    // bindingListScrollPane is created inside createSwitchBindingPanel, so this line must
	    // follow it or it would throw a NullPointerException.
	    bindingListScrollPane.setViewportView(bindingList);

            buttonPanel = createButtonPanel();
            // The help button becomes the third cell of the four-column grid built by
            // createButtonPanel.
            buttonPanel.add(helpContextButton, null);
            this.setContextHelpFile(QHelpUtilities.getResource("QDialog.SwitchBindingDialogHelp"));//$NON-NLS-1$

            this.getContentPane().setLayout(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(2,2,2,2);
            this.getContentPane().setLayout(new GridBagLayout());
            this.getContentPane().add(propertyPanel, gbc);

            // Only two components sit in the content pane, and GridBagLayout gives empty rows no
            // height. Row 8 therefore just places the buttons directly below the property panel.
            gbc.gridy = 8;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            this.getContentPane().add(buttonPanel, gbc);

	    getRootPane().setDefaultButton(applyButton);

            pack();
            // Centers the dialog on the screen. For a 1280x1024 screen and a 520x420 dialog, the
            // location is ((1280-520)/2, (1024-420)/2) = (380, 302).
            Dimension dialogSize = getSize();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width-dialogSize.width)/2,
                        (screenSize.height-dialogSize.height)/2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses this dialog for another switch. It clears the edit state, re-reads that switch's
     * security data, and rebuilds the combo box, list and buttons. It must be called after
     * doClose, because doClose clears sb2 and the populate methods dereference it.
     */
    public void resetDialog(Sanbox2 sb2) {
	setEnabled(true);
	enableSwitchBinding = false;
	// Both vectors must be emptied first, because setupSwitchBinding only appends the members it
	// loads.
	ePortWwnList.removeAllElements();
        fPortWwnList.removeAllElements();
	restrictionSetting = RESTRICT_ALL_PORTS;
	displayWarning = SWITCH_BINDING_NO_ERRORS;

	this.sb2 = sb2;
	setupSwitchBinding();
	fabric = FabricList.getFabric(sb2);
        eventAdapter = new ChassisEventAdapter(this, sb2);
	// The name label is refreshed here because createSwitchBindingPanel, which set it first, is
	// not run again.
	if (this.sb2 != null) {
	    chassisNameContent.setText(this.sb2.getChassisName());
	}

	// restrictionSetting now holds the value setupSwitchBinding derived from the new switch's
	// groups, so the matching radio button is selected.
	if (restrictionSetting == RESTRICT_ALL_PORTS)
	    restrictAllPortsButton.setSelected(true);
	else if (restrictionSetting == RESTRICT_F_PORTS)
	    restrictFPortsButton.setSelected(true);
	else if (restrictionSetting == RESTRICT_E_PORTS)
	    restrictEPortsButton.setSelected(true);

        populateBindingNameComboBox();
	populateBindingList();
	enableButtons();
	QUIUtils.twiddle(this);
    }

    /**
     * Chooses a security model through setAcceptableSecurityModel, then walks the generated set's
     * groups to fill the two vectors and derive the restriction. A set with only an ISL group
     * gives E-ports, only a port group gives F-ports, and both give all ports in either order. For
     * example, ISL first sets E; the port group then sees E and switches to ALL. A set with no
     * group of types 0 or 1 keeps the all-ports default.
     */
    private void setupSwitchBinding() {
	secModel = null;
	secSet = null;
	restrictionSetting = RESTRICT_ALL_PORTS;

	int retVal = setAcceptableSecurityModel();

	if ((secModel != null) && ((retVal == SWITCH_BINDING_PREVIOUS_CONFIG) ||
				   (retVal == SWITCH_BINDING_NO_ERRORS))) {
	    maxMemberCount = secModel.getMaxNumberOfMembers();
	    // findSecuritySet can leave secSet null when the model has no set of that name. In that
	    // case only maxMemberCount is taken from the model.
	    if (secSet != null) {
		// Get the lists for the model.
		SecurityGroup secGroup = secSet.getFirstSecurityGroup();
		while(secGroup != null) {
		    int groupType = secGroup.getSecurityGroupType();
		    if (groupType == 0) { // ISL group
			islSecurityGroup = secGroup;
			if (restrictionSetting == RESTRICT_F_PORTS)
			    restrictionSetting = RESTRICT_ALL_PORTS;
			else
			    restrictionSetting = RESTRICT_E_PORTS;
			SecurityGroupMember secMember = secGroup.getFirstMember();
			while(secMember != null) {
			    // Loaded members get an empty info string, so they display as the WWN text alone,
			    // without a port name.
			    ePortWwnList.add(new MemberNameOption(secMember.getMember(), "", RESTRICT_E_PORTS));//$NON-NLS-1$
			    secMember = secGroup.getNextMember(secMember);
			}
		    } else if (groupType == 1) { // port group
			portSecurityGroup = secGroup;
			if (restrictionSetting == RESTRICT_E_PORTS)
			    restrictionSetting = RESTRICT_ALL_PORTS;
			else
			    restrictionSetting = RESTRICT_F_PORTS;
			SecurityGroupMember secMember = secGroup.getFirstMember();
			while(secMember != null) {
			    fPortWwnList.add(new MemberNameOption(secMember.getMember(), "", RESTRICT_F_PORTS));//$NON-NLS-1$
			    secMember = secGroup.getNextMember(secMember);
			}
		    }
		    secGroup = secSet.getNextSecurityGroup(secGroup);
		}
	    }
	}
	// Stored even on success, so a previous warning is cleared when the dialog is reset for a
	// switch with no problems.
	displayWarning = retVal;
    }

    /**
     * Checks the stored database first, then the active one. A database that is not current with
     * the switch returns 3 at once, and one with a read error returns 2 at once, before the other
     * database is examined. A missing database counts as state 2. The stored database is preferred
     * when it validates to 0, then the active one. For example, stored state 1 and active state 0
     * select the active model and return 1.
     */
    private int setAcceptableSecurityModel() {
	int retVal = SWITCH_BINDING_NO_ERRORS;
	SecurityModel activeSecModel;
	SecurityModel secDb;
	int secModelState;
	int activeSecModelState;
	secDb = sb2.getSecurityDb();

	// validateSecurityDb states: 0 valid, 1 single set, 2 invalid
	if (secDb != null) {
	    if (!secDb.getCurrentWithSwitch()) {
		return SWITCH_BINDING_NOT_CURRENT_WITH_SWITCH;
	    }
	    if (secDb.getErrorReading()) {
		return SWITCH_BINDING_ERROR_READING;
	    }
	    secModelState = SwitchBinding.validateSecurityDb(secDb);
	} else
	    secModelState = 2;

	activeSecModel = sb2.getActiveSecurityDb();
	if (activeSecModel != null) {
	    if (!activeSecModel.getCurrentWithSwitch()) {
		return SWITCH_BINDING_NOT_CURRENT_WITH_SWITCH;
	    }
	    if (activeSecModel.getErrorReading()) {
		return SWITCH_BINDING_ERROR_READING;
	    }
	    activeSecModelState = SwitchBinding.validateSecurityDb(activeSecModel);
	} else
	    activeSecModelState = 2;

	// Set before the model choice, so it reflects only whether an active database validated to
	// state 0 or 1.
	enableSwitchBinding = !(activeSecModelState == 2);

	// State 1 in either database is the only way retVal changes here, so the mapping at the end
	// returns 0 or 1.
	if ((activeSecModelState == 1) ||
	    (secModelState == 1))
	    retVal = SWITCH_BINDING_PREVIOUS_CONFIG;

	if (secModelState == 0) {
	    secModel = secDb;
	    secSet = secModel.findSecuritySet("SwitchBinding-ELEMENT_MANAGER_GENERATED_SET_DO_NOT_EDIT");
	} else if (activeSecModelState == 0) {
	    secModel = activeSecModel;
	    secSet = secModel.findSecuritySet("SwitchBinding-ELEMENT_MANAGER_GENERATED_SET_DO_NOT_EDIT");
	} else {
	    secModel = null;
	}

	if  (retVal != SWITCH_BINDING_NO_ERRORS)
	    return SWITCH_BINDING_PREVIOUS_CONFIG;
	return SWITCH_BINDING_NO_ERRORS;
    }

    /**
     * The grid has four columns, but only Apply and Close are added here; the constructor appends
     * the help button.
     */
    public JPanel createButtonPanel() {
        JPanel p = new JPanel();
        p.setLayout(new GridLayout(1, 4, 8, 0));
        p.add(applyButton);
        p.add(closeButton);
        return p;
    }

    /**
     * Builds a nine-column GridBag panel with these rows: chassis name, the enable check box, the
     * three restriction buttons, the WWN combo box with Add, a label, then the list with Remove
     * beside it. It also fills the combo box and the list, so setupSwitchBinding must already have
     * run.
     */
    protected JPanel createSwitchBindingPanel() {
	enableSwitchBindingCheckBox.setSelected(enableSwitchBinding);
	enableSwitchBindingCheckBox.setPreferredSize(new Dimension(200,25));

	if (restrictionSetting == RESTRICT_ALL_PORTS)
	    restrictAllPortsButton.setSelected(true);
	else if (restrictionSetting == RESTRICT_F_PORTS)
	    restrictFPortsButton.setSelected(true);
	else if (restrictionSetting == RESTRICT_E_PORTS)
	    restrictEPortsButton.setSelected(true);

	populateBindingNameComboBox();

	bindingNameComboBox.setMinimumSize(new Dimension(200,25));
	// Editable so the user can type a nickname or a WWN. getSelectedItem then returns a String,
	// which addMember parses.
	bindingNameComboBox.setEditable(true);

	bindingListScrollPane = new JScrollPane();
	bindingListScrollPane.setPreferredSize(new Dimension(250,200));

	bindingListLabel.setText(FabricTreeControl.getResource("SwitchBindingDialog.wwnList")); //$NON-NLS-1$
	// The model and list must exist before populateBindingList and enableButtons, which both
	// dereference bindingList.
	bindingListModel = new DefaultListModel();

	bindingList = new QList(bindingListModel);
	bindingList.setVisibleRowCount(10);

	populateBindingList();
	enableButtons();

        GridBagConstraints gbc = new GridBagConstraints();

        JPanel dataPanel = new JPanel();
	dataPanel.setLayout(new GridBagLayout());

	// Chassis name
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(2,12,2,2);
	dataPanel.add(chassisNameLabel, gbc);

	// sb2 must be non-null here. The chassis name comes from the switch that the dialog was built
	// for.
	chassisNameContent.setText(sb2.getChassisName());
	gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 7;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
	dataPanel.add(chassisNameContent, gbc);
	dataPanel.setBorder(BorderFactory.createEtchedBorder());

	// Replaces the label's font with a plain Dialog font at the same point size, keeping its size
	// while dropping its style.
	int nominal_size = chassisNameContent.getFont().getSize();
	Font smallFont = new Font("Dialog", Font.PLAIN, nominal_size);//$NON-NLS-1$
	chassisNameContent.setFont(smallFont);

        gbc.gridx = 0;
        gbc.gridy = 1;
        // A width of 9 spans every column from 0 to 8, so the check box gets a row of its own.
        gbc.gridwidth = 9;
        gbc.gridheight = 1;
        gbc.insets = new Insets(4,12,2,2);
	dataPanel.add(enableSwitchBindingCheckBox, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.insets = new Insets(4,12,2,2);
	dataPanel.add(restrictEPortsButton, gbc);

        gbc.gridx = 3;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(4,2,2,2);
	dataPanel.add(restrictFPortsButton, gbc);

        gbc.gridx = 6;
        gbc.gridwidth = 3;
        gbc.insets = new Insets(4,2,2,12);
	dataPanel.add(restrictAllPortsButton, gbc);

	// The button group makes the three restriction choices mutually exclusive.
	switchBindingRestrictButtonGroup.add(restrictEPortsButton);
	switchBindingRestrictButtonGroup.add(restrictFPortsButton);
	switchBindingRestrictButtonGroup.add(restrictAllPortsButton);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.insets = new Insets(4,12,4,4);
	dataPanel.add(bindingNameComboBoxLabel, gbc);

        gbc.gridx = 1;
        gbc.gridwidth = 7;
        gbc.weightx = 1;
        gbc.insets = new Insets(4,0,0,4);
	dataPanel.add(bindingNameComboBox, gbc);

        gbc.gridx = 8;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.insets = new Insets(4,2,2,12);
	dataPanel.add(addButton, gbc);

        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 9;
        gbc.weightx = 1;
        gbc.insets = new Insets(4,12,4,4);
	dataPanel.add(bindingListLabel, gbc);

        gbc.gridy = 5;
        gbc.gridwidth = 8;
        // A height of 10 rows lets the list grow downward while Remove, in column 8 of row 5,
        // stays level with its top.
        gbc.gridheight = 10;
        gbc.insets = new Insets(4,12,4,4);
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
	dataPanel.add(bindingListScrollPane, gbc);

        gbc.gridx = 8;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.insets = new Insets(4,2,2,12);
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
	dataPanel.add(removeButton, gbc);

	dataPanel.setPreferredSize(new Dimension(500,360));
        return dataPanel;
    }
    /**
     * Changes only the view, never the vectors. For example, switching from all ports to E-ports
     * hides the F-port entries, but they are kept and still sent on Apply if the user switches
     * back to all ports.
     */
    public void actionPerformed(ActionEvent ae) {
	if (ae.getSource() == restrictEPortsButton)
	    restrictionSetting = RESTRICT_E_PORTS;
	else if (ae.getSource() == restrictFPortsButton)
	    restrictionSetting = RESTRICT_F_PORTS;
	else if (ae.getSource() == restrictAllPortsButton)
	    restrictionSetting = RESTRICT_ALL_PORTS;
	populateBindingNameComboBox();
	populateBindingList();
	updateAddRemoveButtons();
    }

    public int getOption() {
        return this.option;
    }

    /**
     * Searches only the vectors visible under the current restriction. Under RESTRICT_E_PORTS, a
     * WWN held only in fPortWwnList returns false, so it can be offered and added again as an
     * E-port member.
     */
    private boolean isAlreadyAMember(WorldWideName wwn) {
	boolean retVal = false;

	if (restrictionSetting != RESTRICT_F_PORTS) {
	    Iterator i = ePortWwnList.iterator();
	    while (i.hasNext() && !retVal) {
		MemberNameOption temName = (MemberNameOption)i.next();
		if (wwn.equals(temName.getWWN())) {
		    retVal = true;
	        }
	    }
	}

	if (!retVal && (restrictionSetting != RESTRICT_E_PORTS)) {
	    Iterator i = fPortWwnList.iterator();
	    while (i.hasNext() && !retVal) {
		MemberNameOption temName = (MemberNameOption)i.next();
		if (wwn.equals(temName.getWWN())) {
		    retVal = true;
	        }
	    }
	}
	return retVal;
    }

    /**
     * Apply and Close are always re-enabled, while Add and Remove are recomputed from the list
     * size.
     */
    public void enableButtons() {
	applyButton.setEnabled(true);
	closeButton.setEnabled(true);

        updateAddRemoveButtons();
    }

    public void disableButtons() {
	applyButton.setEnabled(false);
	closeButton.setEnabled(false);

	addButton.setEnabled(false);
	removeButton.setEnabled(false);
    }

    /**
     * With maxMemberCount 256, a list of 256 rows disables Add, and an empty list disables Remove.
     * Remove stays enabled with rows present even when none is selected, and removeMembers then
     * reports the missing selection.
     */
    public void updateAddRemoveButtons() {
	addButton.setEnabled(bindingList.getModel().getSize() < maxMemberCount);
	removeButton.setEnabled(!(bindingList.getModel().getSize() == 0));
    }

    /**
     * Rebuilds the candidate list from live switch data. E-port candidates are the non-null WWNs
     * of the switch's LSDB entries. F-port candidates are the switch's own WWN, then the node WWN
     * of each attached node whose getNodePortType() is 1, labelled with its port name. Any WWN
     * already visible as a member is left out.
     */
    private void populateBindingNameComboBox() {
	bindingNameComboBox.removeAllItems();
	if (restrictionSetting != RESTRICT_F_PORTS) {
	    for (Iterator i = sb2.getLsdb().iterator(); i.hasNext();) {
		EPortEntry e = (EPortEntry) i.next();
		WorldWideName wwn = e.getWWName();
		if (wwn != null && !isAlreadyAMember(wwn)) {
		    MemberNameOption tempName = new MemberNameOption(wwn, "", RESTRICT_E_PORTS); //$NON-NLS-1$
		    bindingNameComboBox.addItem(tempName);
		}
	    }
	}

	if (restrictionSetting != RESTRICT_E_PORTS) {
	    // Offer the switch's own WWN first.
	    WorldWideName wwn = sb2.getWWName();
	    if (!isAlreadyAMember(wwn)) {
		MemberNameOption tempName = new MemberNameOption(wwn, "", RESTRICT_F_PORTS);//$NON-NLS-1$
		bindingNameComboBox.addItem(tempName);
	    }

	    FCPort p = sb2.getFirstPort();
	    while(p != null) {
		for (int i = 0; i < p.getNodeCount(); i++) {
		    FCNode n = p.getNode(i);
		    if (n.getNodePortType() == 1) {
			WorldWideName portWwn = n.getNodeWWName();
			if (!isAlreadyAMember(portWwn)) {
			    MemberNameOption tempName =
				      new MemberNameOption(portWwn,
							   p.getPortName(), RESTRICT_F_PORTS);
			    bindingNameComboBox.addItem(tempName);
			}
		    }
		}
		p = sb2.getNextPort(p);
	    }
	}
    }

    private WorldWideName getWWN(FCNode n) {
	// Port types 1 and 2 report the port WWN, all others the node WWN.
	if ((n.getPort().getPortStates().getPortType() == 1) ||
	    (n.getPort().getPortStates().getPortType() == 2))
	    return(n.getPortWWName());
	else
	    return(n.getNodeWWName());
    }

    /**
     * Handles the three ways a member can be chosen. Typed text is first tried as a nickname, then
     * parsed as a WWN. A parsed WWN that matches a combo candidate reuses that candidate, keeping
     * its restriction and port label. Any other typed value becomes a new all-ports entry. A
     * selected candidate is taken as it is. The chosen entry is removed from the combo box before
     * the duplicate check runs.
     */
    private void addMember() {
	Object tempObj = bindingNameComboBox.getSelectedItem();
	if (tempObj == null) {
	    // The selected item is null when nothing was typed or picked.
	    showErrorMessage(FabricTreeControl.getResource("SwitchBindingDialog.unableToAddWWN"), FabricTreeControl.getResource("SwitchBindingDialog.enterWWN")); //$NON-NLS-2$
	    return;
	}
	String infoStr = ""; //$NON-NLS-1$
	MemberNameOption tempName = null;

	if (tempObj instanceof String) { // user typed a nickname or a WWN
	    String newName = (String)tempObj;
	    WorldWideName newWwn = Nicknames.getCurrentWWN(newName);
	    if (newWwn == null) {
		WorldWideName wwn = null;
		try {
		    wwn = new WorldWideName(newName);
                } catch (Exception e) {
		    showErrorMessage(FabricTreeControl.getResource("SwitchBindingDialog.unableToAddWWN"), FabricTreeControl.getResource("SwitchBindingDialog.invalidWWN")); //$NON-NLS-2$
		    return;
                }
		int i = 0;
		while (i < bindingNameComboBox.getItemCount()) {
		    MemberNameOption temWwn =
		      (MemberNameOption)bindingNameComboBox.getItemAt(i);
		    if (wwn.equals(temWwn.getWWN())) {
			bindingNameComboBox.removeItem(temWwn);
			tempName = temWwn;
			break;
		    }
		    i++;
		}
		if (tempName == null) {
		    tempName = new MemberNameOption(wwn, "", RESTRICT_ALL_PORTS); //$NON-NLS-1$
		}
	    } else {
		WorldWideName wwn = newWwn;
		tempName = new MemberNameOption(wwn, "", RESTRICT_ALL_PORTS); //$NON-NLS-1$
	    }
	} else if (tempObj instanceof MemberNameOption) {
	    tempName = (MemberNameOption)tempObj;
	    bindingNameComboBox.removeItem(tempObj);
	}
	if (tempName != null) {
	    if (!isAlreadyAMember(tempName.getWWN())) {
		// The entry's restriction decides which vectors receive it. For example, a typed WWN not
		// offered as a candidate is RESTRICT_ALL_PORTS, so it lands in both vectors and shows
		// under any setting.
		if (tempName.getRestrictList() == RESTRICT_E_PORTS) {
		    ePortWwnList.add(tempName);
		} else if (tempName.getRestrictList() == RESTRICT_F_PORTS) {
		    fPortWwnList.add(tempName);
		} else if (tempName.getRestrictList() == RESTRICT_ALL_PORTS) {
		    ePortWwnList.add(tempName);
		    fPortWwnList.add(tempName);
		}
		// The row is appended to the list directly instead of rebuilding it, so the new member
		// appears at the end.
		bindingListModel.addElement(tempName);
		updateAddRemoveButtons();

	    } else {
		showErrorMessage(FabricTreeControl.getResource("SwitchBindingDialog.unableToAddWWN"), FabricTreeControl.getResource("SwitchBindingDialog.duplicateWWN")); //$NON-NLS-2$
	    }
	}
    }

    /**
     * Drops every entry in the visible vectors whose display text equals a selected row's text.
     * Matching is by toString, not by WWN, so only entries with identical text, including any
     * port-name suffix, are removed. Vectors hidden by the current restriction are left untouched.
     * The combo box is then rebuilt, so removed WWNs that are still discovered on the switch
     * reappear as candidates.
     */
    private void removeMembers() {
	Object[] delList = bindingList.getSelectedValues();
	if (delList.length > 0) {
	    if (restrictionSetting != RESTRICT_F_PORTS) {
		Vector tempList = new Vector();
		Iterator j = ePortWwnList.iterator();
		while (j.hasNext()) {
		    MemberNameOption tempWWN = (MemberNameOption)j.next();
		    boolean toRemove = false;
		    for (int i = 0; i < delList.length; i++) {
			if (tempWWN.toString().equals(delList[i].toString())) {
			    toRemove = true;
			    break;
			}
		    }
		    if (!toRemove) {
			tempList.add(tempWWN);
		    }
		}
		// A new vector replaces the old one, so no element is removed from a vector while it is
		// being iterated.
		ePortWwnList.removeAllElements();
		ePortWwnList = tempList;
	    }

	    if (restrictionSetting != RESTRICT_E_PORTS) {
		Vector tempList = new Vector();
		Iterator i = fPortWwnList.iterator();
		while (i.hasNext()) {
		    MemberNameOption tempWWN = (MemberNameOption)i.next();
		    boolean toRemove = false;
		    for (int j = 0; j < delList.length; j++) {
			if (tempWWN.toString().equals(delList[j].toString())) {
			    toRemove = true;
			    break;
			}
		    }
		    if (!toRemove) {
			tempList.add(tempWWN);
		    }
		}
		fPortWwnList.removeAllElements();
		fPortWwnList = tempList;
	    }

	    populateBindingNameComboBox();
	    populateBindingList();
	    updateAddRemoveButtons();
	} else
	    showErrorMessage(FabricTreeControl.getResource("SwitchBindingDialog.unableToRemoveWWN"), FabricTreeControl.getResource("SwitchBindingDialog.selectWWN")); //$NON-NLS-2$
    }

    /**
     * Lists E-port entries first, then only those F-port entries whose WWN is not already shown.
     * An all-ports entry stored in both vectors therefore appears once.
     */
    private void populateBindingList() {
	bindingList.removeAll();
	bindingListModel.removeAllElements();
	if (restrictionSetting != RESTRICT_F_PORTS) {
	    Iterator j = ePortWwnList.iterator();
	    while (j.hasNext()) {
	       MemberNameOption temName = (MemberNameOption)j.next();
	       bindingListModel.addElement(temName);
	       }
	}

	if (restrictionSetting != RESTRICT_E_PORTS) {
	    Iterator i = fPortWwnList.iterator();
	    while (i.hasNext()) {
		boolean alreadyAdded = false;
		MemberNameOption elementToAdd = (MemberNameOption)i.next();
		for (int j = 0; j < bindingListModel.size(); j++) {
		    if (((MemberNameOption)bindingListModel.elementAt(j)).getWWN().equals(elementToAdd.getWWN())) {
			alreadyAdded = true;
			break;
		    }
		}
		if (!alreadyAdded) {
		    bindingListModel.addElement(elementToAdd);
		}
	    }
	}
    }

    public String getFailedString(ErrorType error) {
        return FabricTreeControl.translateErrorType(error);
    }

    /**
     * Builds a fresh model that holds one generated set. If the restriction covers E-ports, the
     * set gets a type 0 group made from ePortWwnList. If it covers F-ports, it gets a type 1 group
     * made from fPortWwnList. Enabling asks for confirmation first; only an explicit No cancels,
     * and it returns without saving. When binding is disabled, the model is still saved, but with
     * a null set to apply. The method returns 1 on every path.
     */
    private int applySwitchBinding() {
	enableSwitchBinding = enableSwitchBindingCheckBox.isSelected();

	SecurityModel tempSecurityModel = new SecurityModel();
	SecuritySet tempSecuritySet = tempSecurityModel.createSecuritySet("SwitchBinding-ELEMENT_MANAGER_GENERATED_SET_DO_NOT_EDIT");

	if ((restrictionSetting == RESTRICT_E_PORTS) ||
							(restrictionSetting == RESTRICT_ALL_PORTS)) {
	    SecurityGroup tempEPortGroup = tempSecurityModel.createSecurityGroup("ISLGroup-ELEMENT_MANAGER_GENERATED_SET_DO_NOT_EDIT");
	    tempEPortGroup.setSecurityGroupType(0);
	    Vector tempGroupMembers = new Vector();
	    Iterator wwnListIterator = ePortWwnList.iterator();
	    while (wwnListIterator.hasNext()) {
		SecurityIslGroupMember groupMember =
		  tempSecurityModel.createSecurityIslGroupMember(((MemberNameOption)wwnListIterator.next()).getWWN(),
								 0, 0, null, 0, null, 0);
		groupMember.setDisplayBinding(false);
		tempGroupMembers.add(groupMember);
	    }
	    tempSecurityModel.addSecurityGroupMembersToSecurityGroup(tempEPortGroup, tempGroupMembers);
	    tempSecurityModel.addSecurityGroupToSet(tempEPortGroup, tempSecuritySet);

	}
	if ((restrictionSetting == RESTRICT_F_PORTS) ||
							(restrictionSetting == RESTRICT_ALL_PORTS)) {
	    SecurityGroup tempFPortGroup = tempSecurityModel.createSecurityGroup("PortGroup-ELEMENT_MANAGER_GENERATED_SET_DO_NOT_EDIT");
	    tempFPortGroup.setSecurityGroupType(1);
	    Vector tempGroupMembers = new Vector();
	    Iterator wwnListIterator = fPortWwnList.iterator();
	    while (wwnListIterator.hasNext()) {
		tempGroupMembers.add(tempSecurityModel.createSecurityPortGroupMember(((MemberNameOption)wwnListIterator.next()).getWWN(),
											0, 0, null, 0, null));
	    }
	    tempSecurityModel.addSecurityGroupMembersToSecurityGroup(tempFPortGroup, tempGroupMembers);
	    tempSecurityModel.addSecurityGroupToSet(tempFPortGroup, tempSecuritySet);

	}
	// Default value for when switch binding is being disabled
	SecuritySet tempSecuritySetToApply = null;
	// The flag was just read from the check box, so the confirmation depends on what the user
	// ticked, not on the switch's current state.
	if (enableSwitchBinding) {
	    int response = JOptionPane.showConfirmDialog(this,
			FabricTreeControl.getResource("SwitchBindingDialog.disruptionConfirmation"), //$NON-NLS-1$
			FabricTreeControl.getResource("SwitchBindingDialog.applyBindingData"), //$NON-NLS-1$
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE);
	    if (response == JOptionPane.NO_OPTION) {
		enableSwitchBinding = false;
		return 1;
	    }
	    tempSecuritySetToApply =
	      tempSecurityModel.findSecuritySet("SwitchBinding-ELEMENT_MANAGER_GENERATED_SET_DO_NOT_EDIT");
	}
	// Port resets start only after setVisible returns on the save dialog.
	new SecuritySaveDialog(this, tempSecurityModel, sb2, tempSecuritySetToApply).setVisible(true);
	bouncePortsForSwitchBindingToTakeEffect();
	return 1;
    }

    /**
     * Runs after the save dialog, using the enable flag from the check box.
     */
    private void bouncePortsForSwitchBindingToTakeEffect() {
	// When switch binding is enabled every port is reset; otherwise only
	// the ports that are not logged in.
	FCPort p = sb2.getFirstPort();
	while(p != null) {
	    if (enableSwitchBinding || (p.getPortStates().getLoggedIn() != 1))
		 sb2.resetPort(p.getPortNumber());
	    p = sb2.getNextPort(p);
	}
    }

    /**
     * Clears sb2 as well as hiding the dialog, so the dialog cannot be shown again usefully until
     * resetDialog supplies a switch.
     */
    private void doClose() {
	setVisible(false);
	sb2 = null;
    }

    /**
     * msg is a format pattern, and detailMsg is passed as its only argument.
     */
    private void showErrorMessage(String msg, String detailMsg) {
        JOptionPane.showMessageDialog(this,
	  StringUtilities.formatString(msg, new Object[] {detailMsg}),
          FabricTreeControl.getResource("SwitchBindingDialog.errorMessageTitle"),//$NON-NLS-1$
          JOptionPane.ERROR_MESSAGE);
    }

    protected Vector getEventList() {
        Vector events = new Vector();
        events.add(new Integer(442));
        return events;
    }

    /**
     * Closing the window only hides the dialog and keeps sb2, unlike doClose. On open or
     * activation, a pending warning is queued with invokeLater so it is shown after this event
     * finishes. displayWarning is cleared at once so that later activations, such as regaining
     * focus after the message box closes, do not repeat the warning.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
	if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	    this.setVisible(false);
	} else if ((e.getID() == WindowEvent.WINDOW_OPENED) || (e.getID() == WindowEvent.WINDOW_ACTIVATED)) {
	    if (displayWarning != SWITCH_BINDING_NO_ERRORS) {
		String warningTitle = FabricTreeControl.getResource("SwitchBindingDialog.warningMessageTitle");//$NON-NLS-1$
		String warningMessage = StringUtilities.formatString(FabricTreeControl.getResource("SwitchBindingDialog.invalidBindingConfigExists"),//$NON-NLS-1$
						   new Object[] {VendorProperties.getApplicationName()});
		SwingUtilities.invokeLater(new DisplayMessageRunnable(warningTitle, warningMessage, JOptionPane.INFORMATION_MESSAGE, displayWarning));
		displayWarning = SWITCH_BINDING_NO_ERRORS;
	    }
	}
    }

    /**
     * Shows a message in a JOptionPane dialog built by hand, with a multi-line label as the
     * message. The single-argument constructor leaves the title null and the warning type at no
     * error, so it never closes the binding dialog.
     */
    class DisplayMessageRunnable implements Runnable {
	Frame frame;
	int msgType = JOptionPane.INFORMATION_MESSAGE;
	int warningType = SWITCH_BINDING_NO_ERRORS;
	JOptionPane pane = new JOptionPane();
	String title;
	QMultiLineLabel msg;

        public DisplayMessageRunnable(String msg) {
	    frame = SbmUtilities.getFrame(SwitchBindingDialog.this);
	    this.msg = new QMultiLineLabel(frame, msg);
        }

        public DisplayMessageRunnable(String title, String msg, int msgType, int warningType) {
	    frame = SbmUtilities.getFrame(SwitchBindingDialog.this);
	    this.msg = new QMultiLineLabel(frame, msg);
	    this.title = title;
	    this.msgType = msgType;
	    this.warningType = warningType;
        }

	public void run() {
	    JDialog dlg = pane.createDialog(frame, title);
	    dlg.setResizable(false);
	    pane.setMessage(msg);
	    pane.setMessageType(msgType);
	    QUIUtils.setSizeOfComponents(dlg.getRootPane().getLayeredPane());
	    dlg.pack();
	    // A dialog made by JOptionPane.createDialog is modal, so show blocks until it is
	    // dismissed, and only then does the close check below run.
	    dlg.show();
	    // Close the dialog when the security database could not be read
	    // or is out of sync with what the switch is reporting.
	    if ((warningType == SWITCH_BINDING_NOT_CURRENT_WITH_SWITCH) ||
		(warningType == SWITCH_BINDING_ERROR_READING)) {
		// doClose hides the binding dialog and clears sb2, so the user cannot edit data that was
		// unreadable or out of date.
		SwitchBindingDialog.this.doClose();
	    }
	    // Reset so that running this same object again would not close the dialog a second time.
	    warningType = SWITCH_BINDING_NO_ERRORS;
	}
    }

    class AddAction extends AbstractAction {
        public AddAction() {
            super(FabricTreeControl.getResource("SwitchBindingDialog.add"));//$NON-NLS-1$
        }

        public void actionPerformed(ActionEvent e) {
            addMember();
        }
    }

    class RemoveAction extends AbstractAction {
        public RemoveAction() {
            super(FabricTreeControl.getResource("SwitchBindingDialog.remove"));//$NON-NLS-1$
        }

        public void actionPerformed(ActionEvent e) {
            removeMembers();
        }
    }

    class ApplyAction extends AbstractAction {
	SwitchBindingDialog theDialog = null;
        public ApplyAction(SwitchBindingDialog theDialog) {
            super(FabricTreeControl.getResource("SwitchBindingDialog.apply"));//$NON-NLS-1$
            this.theDialog = theDialog;
        }

        /**
         * The apply work is deferred with invokeLater, so the button's event handling completes
         * before the confirmation and save dialogs open.
         */
        public void actionPerformed(ActionEvent e) {
            SwingUtilities.invokeLater(new ApplyLater(theDialog));
        }
    }

    class CloseAction extends AbstractAction {
        public CloseAction() {
            super(FabricTreeControl.getResource("SwitchBindingDialog.close"));//$NON-NLS-1$
        }

        /**
         * Only hides the dialog and keeps sb2, so showing it again still refers to the same
         * switch.
         */
        public void actionPerformed(ActionEvent e) {
            SwitchBindingDialog.this.setVisible(false);
        }
    }
    private class ApplyLater implements Runnable {
	SwitchBindingDialog theDialog;

	public ApplyLater(SwitchBindingDialog theDialog) {
	    this.theDialog = theDialog;
	}
	/**
	 * applySwitchBinding returns 1 on every path, so the buttons are refreshed after every apply,
	 * including one the user cancels.
	 */
	public void run() {
	    int returnValue = theDialog.applySwitchBinding();
	    if (returnValue == 1) {
		if (waitingOnSwitchBindingChange) {
		    disableButtons();
		} else
		    enableButtons();
	    }
	}
    }

    /**
     * Holds one candidate or member: its WWN, an optional info string holding the port name, and
     * the restriction that decides which vectors addMember puts it in. equals is not overridden,
     * so combo and list removals match on the same object, while membership checks compare WWNs.
     */
    class MemberNameOption implements Comparable{

	 WorldWideName wwn;
	 String infoStr = ""; //$NON-NLS-1$
	 /**
	  * This default is always overwritten by the only constructor.
	  */
	 int restrictList = SwitchBindingDialog.RESTRICT_E_PORTS; // Default
	 public MemberNameOption(WorldWideName wwn, String infoStr, int restrictList) {
	     this.wwn = wwn;
	     this.infoStr = infoStr;
	     this.restrictList = restrictList;
	 }
	 public WorldWideName getWWN() {
	     return wwn;
	 }
	 public String getWWNStr() {
	     return(wwn.nicknameOrDelimit());
	 }
	 public int getRestrictList() {
	     return restrictList;
	 }
	 /**
	  * Orders entries by their display text, so sorting follows what the user sees, nickname or
	  * delimited WWN.
	  */
	 public int compareTo(Object mno) {
	     return(toString().compareTo(mno.toString()));
	 }

	 /**
	  * An empty info string shows the WWN text alone. Info "Port3" gives the WWN text followed by
	  * " (Port3)". removeMembers matches rows on this text.
	  */
	 public String toString() {
	     if (infoStr.equals(""))
	         return (wwn.nicknameOrDelimit()); //$NON-NLS-1$ //$NON-NLS-2$
	     else
		 return (wwn.nicknameOrDelimit() + " (" + infoStr + ")");//$NON-NLS-1$ //$NON-NLS-2$
	 }
    }

}
