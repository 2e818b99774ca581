/*
 * Lets a user edit a switch's binding list of world wide names and send the result to the switch.
 * The constructor builds the layout. initControls then copies the switch's current bindings into
 * wwnList, and fillControls fills the left list with candidate nodes and the right list from
 * wwnList. Add and Remove change only wwnList and the two list models. Apply compares wwnList with
 * the switch's list and, when there is a change, registers event handlers and issues the admin,
 * edit, apply, save and activate calls. Replies come back through receiveChassisEvent and are
 * handled on the Swing event thread by ApplyResponseHandler.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.EPortEntry;
import com.rennemex.device.fcfabric.EPortEntryList;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QLabel;
import com.rennemex.ui.QList;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog is the selection listener of both lists, so a selection change in either list
 * re-evaluates the Add and Remove buttons.
 */
public class SwitchBindingEditListDialog
        extends QDialog
        implements ListSelectionListener {

    public static final int ADD_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    private int option = CANCEL_OPTION;
    /**
     * Routes chassis events for the switch passed to the constructor to the method named in
     * registerForEvents; it is created once, in the constructor.
     */
    protected ChassisEventAdapter eventAdapter = null;
    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();
    protected QLabel detachedNodeTextFieldLabel =
                             new QLabel(FabricTreeControl.getResource("SwitchBindingDialog.addDetachedNode"));
    /**
     * Free-text entry for a name that is not in the attached list. On Add its text is first looked
     * up as a nickname and then parsed as a world wide name.
     */
    protected FixedLengthTextField detachedNodeTextField = new FixedLengthTextField(23);
    protected QLabel attachedNodeListLabel = new QLabel(FabricTreeControl.getResource("SwitchBindingDialog.attachedNodes"));
    protected QList attachedNodeList;
    protected DefaultListModel attachedNodeModel;
    protected JScrollPane attachedNodeScrollPane = null;
    QButton addButton = new QButton(new AddAction());
    QButton removeButton = new QButton(new RemoveAction());
    protected QLabel bindingListLabel = new QLabel(FabricTreeControl.getResource("SwitchBindingDialog.wwnList"));
    protected QList bindingList;
    protected DefaultListModel bindingListModel;
    protected JScrollPane bindingListScrollPane = null;
    /**
     * Holds the value read by initControls from getSwitchBindingMemberLimit; it stays 1 until
     * initControls runs.
     */
    protected int maxMemberCount = 1;
    QButton applyButton = new QButton(new ApplyAction(this));
    QButton closeButton = new QButton(new CloseAction());
    GridBagLayout newFabricLayout = new GridBagLayout();
    String title;
    Fabric fabric;
    Sanbox2 sb2;
    protected Frame frame = null;
    protected JPanel buttonPanel = null;
    /**
     * Working copy of the binding list, holding MemberNameOption entries. Apply sends this list,
     * and the duplicate checks search it, not bindingListModel. removeMembers swaps in a new
     * Vector, so other code must not keep a reference to the old one.
     */
    private Vector wwnList = new Vector();
    /**
     * Set by applySwitchBinding when there is a change to send and cleared when event 486 arrives;
     * ApplyLater reads it to choose between disabling and enabling the buttons.
     */
    protected boolean waitingOnSwitchBindingChange = false;
    /**
     * Set just before requestAdmin and cleared by the handler for event 238.
     */
    protected boolean waitingOnRequestAdmin = false;
    /**
     * Set before saveConfig and cleared by the handler for event 264.
     */
    protected boolean waitingOnReleaseAdmin = false;
    public static final int RESTRICT_E_PORTS = 0;
    public static final int RESTRICT_F_PORTS = 1;
    public static final int RESTRICT_ALL_PORTS = 2;
    public static final int SWITCH_BINDING_NO_ERRORS = 0;
    public static final int SWITCH_BINDING_PREVIOUS_CONFIG = 1;
    public static final int SWITCH_BINDING_ERROR_READING = 2;
    public static final int SWITCH_BINDING_NOT_CURRENT_WITH_SWITCH = 3;

    /**
     * The order of setup steps matters. createControls must run first because the layout methods
     * add the scroll panes it creates. initControls must run before fillControls because the
     * populate methods filter against wwnList. If an exception occurs during setup, its stack
     * trace is printed and the dialog is left partly built.
     */
    public SwitchBindingEditListDialog( Frame frame, boolean modal, Sanbox2 sb2 ) {
        super(frame, modal);
        setTitle(FabricTreeControl.getResource("SwitchBindingDialog.editListTitle"));
        this.frame = frame;
        this.sb2 = sb2;
        fabric = FabricList.getFabric(this.sb2);
        eventAdapter = new ChassisEventAdapter(this, this.sb2);

        try {
            createControls();

            Container contentPanel = getContentPane();
            contentPanel.setLayout(new BorderLayout());
            contentPanel.add(createSwitchBindingPanel(), BorderLayout.CENTER);
            contentPanel.add(createButtonPanel(), BorderLayout.SOUTH);
            pack();
            QUIUtils.center(this);
            initControls();
            // The lists are placed in their scroll panes only after initControls, and the
            // listeners are attached after that.
            attachedNodeScrollPane.setViewportView(attachedNodeList);
            bindingListScrollPane.setViewportView(bindingList);
            attachedNodeList.addListSelectionListener(this);
            bindingList.addListSelectionListener(this);
            detachedNodeTextField.getDocument().addDocumentListener(
                                new DetachedNodeDocumentListener());
            // Filling happens after the listeners are attached, then enableButtons sets Add and
            // Remove from the empty selections.
            fillControls();

            // Center UI
            Dimension scrRes = Toolkit.getDefaultToolkit().getScreenSize();
            // Overrides the QUIUtils centring with the dialog centred on the whole screen. For
            // example, a 700 by 600 dialog on a 1920 by 1080 screen is placed at (610, 240).
            setLocation((scrRes.width - getWidth()) / 2,
                        (scrRes.height - getHeight()) / 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the two list models, their QLists and the scroll panes. These models are the ones
     * that initControls, fillControls and the add and remove paths later clear and fill, so this
     * method must run before any of them.
     */
    public void createControls() {
        attachedNodeScrollPane = new JScrollPane();
        attachedNodeModel = new DefaultListModel();
        attachedNodeList = new QList(attachedNodeModel);
        bindingListScrollPane = new JScrollPane();
        bindingListModel = new DefaultListModel();
        bindingList = new QList(bindingListModel);
        attachedNodeScrollPane.setPreferredSize(new Dimension(250, 400));
        bindingListScrollPane.setPreferredSize(new Dimension(250, 450));
    }

    /**
     * Rebuilds wwnList from the switch's current binding list. Each entry gets an empty info
     * string, so it shows as the bare name. The result of getSwitchBindingList is cast to Vector,
     * so the switch must return one. The method also clears the free-text field and reads the
     * member limit.
     */
    public void initControls() {
        attachedNodeListLabel.setLabelFor(attachedNodeList);
        bindingListLabel.setLabelFor(bindingList);
        detachedNodeTextFieldLabel.setLabelFor(detachedNodeTextField);
        wwnList.removeAllElements();

        Iterator iter = ((Vector) sb2.getSwitchBindingList()).iterator();

        while (iter.hasNext()) {
            WorldWideName wwn = (WorldWideName) iter.next();
            MemberNameOption newWWnOption = new MemberNameOption(wwn, "");
            wwnList.add(newWWnOption);
        }

        detachedNodeTextField.setText("");
        maxMemberCount = sb2.getSwitchBindingMemberLimit();
    }

    /**
     * Rebuilds the left list first and then the right list, both from wwnList, and finally sets
     * the button states.
     */
    public void fillControls() {
        populateAttachedNodeList();
        populateBindingList();
        enableButtons();
    }

    /**
     * Points the dialog at another switch and rebuilds wwnList from that switch, which discards
     * any edits that were not applied. The event adapter stays the one created in the constructor.
     */
    public void resetDialog(Sanbox2 sb2) {
        this.sb2 = sb2;
        fabric = FabricList.getFabric(this.sb2);
        initControls();
        fillControls();
        QUIUtils.twiddle(this);
    }

    private JPanel createButtonPanel() {
        return QUIUtils.createCmdBtnPanel(new QButton[]{
                    applyButton, closeButton});
    }

    /**
     * Lays out three columns: candidates at gridx 0, the Add and Remove buttons at gridx 1, and
     * members at gridx 2. Each side column has weightx 0.5, so the two share extra width equally.
     * The middle column has weightx 0 and fill NONE, so the buttons keep their natural size.
     */
    private JPanel createSwitchBindingPanel() {
        JPanel switchBindingPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = .5F;
        c.weighty = 1;
        c.insets = new Insets(2, 4, 2, 4);
        switchBindingPanel.add(createNodesPanel(), c);
        c.gridx = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        c.weighty = 0;
        c.insets = new Insets(2, 0, 2, 0);
        switchBindingPanel.add(createAddRemovePanel(), c);
        c.gridx = 2;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = .5F;
        c.weighty = 1;
        c.insets = new Insets(2, 4, 2, 4);
        switchBindingPanel.add(createMembersPanel(), c);
        switchBindingPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                FabricTreeControl.getResource("SwitchBindingDialog.configureSwitchBinding")));
        switchBindingPanel.setPreferredSize(new Dimension(600, 500));
        return switchBindingPanel;
    }

    /**
     * Lays out four rows: label, scroll pane, free-text label and text field. Only the scroll pane
     * row has weighty 1, so it takes all the extra height. The 10-pixel top inset separates the
     * free-text label from the list above it.
     */
    private JPanel createNodesPanel() {
        JPanel attachedNodesPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(2, 0, 2, 0);
        attachedNodesPanel.add(attachedNodeListLabel, c);
        c.gridy = 1;
        c.weighty = 1;
        c.insets = new Insets(0, 0, 2, 0);
        c.fill = GridBagConstraints.BOTH;
        attachedNodesPanel.add(attachedNodeScrollPane, c);
        c.gridy = 2;
        c.weighty = 0;
        c.insets = new Insets(10, 0, 2, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        attachedNodesPanel.add(detachedNodeTextFieldLabel, c);
        c.insets = new Insets(0, 0, 2, 0);
        c.gridy = 3;
        attachedNodesPanel.add(detachedNodeTextField, c);
        return attachedNodesPanel;
    }

    /**
     * Stacks the members label over its scroll pane; the pane row has weighty 1, so it takes all
     * the extra height.
     */
    private JPanel createMembersPanel() {
        JPanel MembersPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(2, 0, 2, 0);
        MembersPanel.add(bindingListLabel, c);
        c.gridy = 1;
        c.weighty = 1;
        c.insets = new Insets(0, 0, 2, 0);
        c.fill = GridBagConstraints.BOTH;
        MembersPanel.add(bindingListScrollPane, c);
        return MembersPanel;
    }

    /**
     * Stacks Add over Remove. HORIZONTAL fill stretches both buttons to the width of the wider
     * one.
     */
    private JPanel createAddRemovePanel() {
        JPanel addRemovePanel = new JPanel(new GridBagLayout());
        GridBagConstraints ac = new GridBagConstraints();
        ac.anchor = GridBagConstraints.CENTER;
        ac.fill = GridBagConstraints.HORIZONTAL;
        ac.weightx = 1;
        ac.insets = new Insets(2, 0, 2, 0);
        addRemovePanel.add(addButton, ac);
        ac.gridy = 1;
        addRemovePanel.add(removeButton, ac);
        return addRemovePanel;
    }

    /**
     * Does a linear scan of the left list model using WorldWideName.equals and stops at the first
     * match. It keeps a neighbour reached over several links from being listed more than once.
     */
    private boolean isAlreadyAttachedMember(WorldWideName wwn) {
        boolean alreadyAnAttachedMember = false;

        for (int i = 0; i < attachedNodeModel.getSize(); i++) {
            WorldWideName memberWwn = ((MemberNameOption) (attachedNodeModel.getElementAt(
                    i))).getWWN();

            if (wwn.equals(memberWwn)) {
                alreadyAnAttachedMember = true;
                break;
            }
        }

        return alreadyAnAttachedMember;
    }

    /**
     * Does a linear scan of wwnList and stops at the first match. equals is called on the
     * argument, so wwn must not be null.
     */
    private boolean isAlreadyAMember(WorldWideName wwn) {
        boolean alreadyAMember = false;
        Iterator iter = wwnList.iterator();

        while ((iter != null) && iter.hasNext()) {
            WorldWideName memberWwn = ((MemberNameOption) iter.next()).getWWN();

            if (wwn.equals(memberWwn)) {
                alreadyAMember = true;
                break;
            }
        }

        return alreadyAMember;
    }

    /**
     * Called for both lists; it recomputes both buttons whichever list changed.
     */
    public void valueChanged(ListSelectionEvent evt) {
        updateAddRemoveButtons();
    }

    /**
     * Keeps Add enabled while the text field holds non-blank text or the attached list has a
     * selection. For example, if only spaces are typed, trim leaves length 0 and Add stays
     * disabled unless a node is selected.
     */
    class DetachedNodeDocumentListener implements DocumentListener {

        public DetachedNodeDocumentListener() {
        }

        public void insertUpdate(DocumentEvent evt) {
            addButton.setEnabled(!attachedNodeList.isSelectionEmpty() ||
                    (detachedNodeTextField.getText().trim().length() >= 1));
        }

        public void removeUpdate(DocumentEvent evt) {
            addButton.setEnabled(!attachedNodeList.isSelectionEmpty() ||
                    (detachedNodeTextField.getText().trim().length() >= 1));
        }

        /**
         * changedUpdate reports attribute changes, not text edits, so it has nothing to recompute.
         */
        public void changedUpdate(DocumentEvent evt) {
        }
    }

    /**
     * Apply and Close are switched on unconditionally, but Add and Remove still follow the current
     * selection and text rather than being forced on.
     */
    public void enableButtons() {
        applyButton.setEnabled(true);
        closeButton.setEnabled(true);
        updateAddRemoveButtons();
    }

    /**
     * Called while an apply is pending, so that no second apply or edit can start before an event
     * handler re-enables the buttons.
     */
    public void disableButtons() {
        applyButton.setEnabled(false);
        closeButton.setEnabled(false);
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
    }

    /**
     * Uses the same Add rule as DetachedNodeDocumentListener. Remove needs a selection in the
     * binding list.
     */
    public void updateAddRemoveButtons() {
        addButton.setEnabled(!attachedNodeList.isSelectionEmpty() ||
                (detachedNodeTextField.getText().trim().length() >= 1));
        removeButton.setEnabled(!bindingList.isSelectionEmpty());
    }

    /**
     * Collects candidates from two sources. First it finds the switch's own entry in the
     * link-state database by matching the switch's name, then lists each neighbour reached through
     * its links if that neighbour is neither bound nor already listed. Then it walks every port
     * and adds nodes whose getNodePortType() returns 1 and that are not bound. Port nodes carry
     * the port name as info, so they display as "name (port)".
     */
    private void populateAttachedNodeList() {
        // Container.removeAll removes child components, not list items; the items are cleared
        // through the model on the next line.
        attachedNodeList.removeAll();
        attachedNodeModel.removeAllElements();

        EPortEntryList lsdb = sb2.getLsdb();
        EPortEntry myDomain = null;
        Iterator iter = lsdb.iterator();

        while (iter.hasNext()) {
            EPortEntry eport = (EPortEntry) iter.next();
            WorldWideName wwn = eport.getWWName();

            if ((wwn != null) && wwn.equals(sb2.getWWName())) {
                myDomain = eport;
                break;
            }
        }

        // If the switch's own entry is not found, the neighbour section is skipped and only
        // port-attached nodes are listed.
        if (myDomain != null) {
            int neighborCnt = myDomain.getLinkResponseCount();

            for (int i = 0; i < neighborCnt; i++) {
                EPortEntry neighbor = lsdb.getEntryByDomain(myDomain.
                        getLinkAt(i).getNeighborDomainID());
                WorldWideName wwn = neighbor.getWWName();

                if ((wwn != null) && !isAlreadyAMember(wwn) &&
                        (!isAlreadyAttachedMember(wwn))) {
                    MemberNameOption newMemberNameOption =
                            new MemberNameOption(wwn, "");
                    attachedNodeModel.addElement(newMemberNameOption);
                }
            }
        }

        WorldWideName swWWN = sb2.getWWName();

        for (FCPort port = sb2.getFirstPort(); port != null;
                port = sb2.getNextPort(port)) {
            for (int i = 0; i < port.getNodeCount(); i++) {
                FCNode node = port.getNode(i);

                if (node.getNodePortType() == 1) {
                    WorldWideName wwn = node.getNodeWWName();

                    // Only wwnList is checked here, not the entries already in the left list.
                    if (!isAlreadyAMember(wwn)) {
                        MemberNameOption nameOption =
                                new MemberNameOption(wwn, port.getPortName());
                        attachedNodeModel.addElement(nameOption);
                    }
                }
            }
        }
    }

    /**
     * Handles both sources in one press. Each selected attached node that is not bound yet is
     * appended to wwnList and the right model, and duplicates are skipped without a message. The
     * text field is then resolved, first as a nickname and otherwise as a parsed world wide name.
     * A duplicate typed name shows an error. The field is cleared after an add or a duplicate.
     * Finally the left list is rebuilt so that newly bound names drop out of it.
     */
    private void addMember() {
        WorldWideName wwn = null;
        Object[] selectedAttachedNode = attachedNodeList.getSelectedValues();

        for (int i = 0; i < selectedAttachedNode.length; i++) {
            MemberNameOption memberNameOption =
                    (MemberNameOption) selectedAttachedNode[i];

            wwn = memberNameOption.getWWN();

            if ((wwn != null) && !isAlreadyAMember(wwn)) {
                wwnList.add(memberNameOption);
                bindingListModel.addElement(memberNameOption);
            }
        }

        String sDetachedWwn = detachedNodeTextField.getText();

        if ((sDetachedWwn != null) && (sDetachedWwn.trim().length() > 0)) {
            WorldWideName detachedWwn = null;
            // A nickname match wins over parsing, so text that is both a nickname and a valid name
            // resolves to the nickname's current name.
            WorldWideName nnName = Nicknames.getCurrentWWN(sDetachedWwn);

            if (nnName != null) {
                if (!isAlreadyAMember(nnName)) {
                    MemberNameOption nickNameOption = new MemberNameOption(nnName,
                            "");
                    wwnList.add(nickNameOption);
                    bindingListModel.addElement(nickNameOption);
                } else {
                    showErrorMessage(FabricTreeControl.getResource("SwitchBindingDialog.unableToAddDetachedWWN"),
                                     FabricTreeControl.getResource("SwitchBindingDialog.duplicateWWN"));
                }

                detachedNodeTextField.setText("");
            } else {
                try {
                    detachedWwn = new WorldWideName(sDetachedWwn);
                } catch (Exception e) {
                    showErrorMessage(FabricTreeControl.getResource("SwitchBindingDialog.unableToAddDetachedWWN"),
                                     FabricTreeControl.getResource("SwitchBindingDialog.invalidWWN"));
                    // The early return keeps the typed text and skips the clearSelection and
                    // rebuild below. Nodes already added by the selection loop stay in wwnList.
                    return;
                }

                if (detachedWwn != null) {
                    if (!isAlreadyAMember(detachedWwn)) {
                        MemberNameOption memberNameOption =
                                new MemberNameOption(detachedWwn, "");
                        wwnList.add(memberNameOption);
                        bindingListModel.addElement(memberNameOption);
                    } else {
                        showErrorMessage(FabricTreeControl.getResource("SwitchBindingDialog.unableToAddDetachedWWN"),
                                         FabricTreeControl.getResource("SwitchBindingDialog.duplicateWWN"));
                    }

                    detachedNodeTextField.setText("");
                }
            }
        }

        attachedNodeList.clearSelection();
        populateAttachedNodeList();
    }

    /**
     * Builds a new Vector holding the wwnList entries whose display text matches no selected
     * entry. Matching is by toString, so every entry with the same display text as a selected one
     * is removed. Both lists are then rebuilt, so a removed name that is still attached reappears
     * on the left.
     */
    private void removeMembers() {
        Object[] selectedMember = bindingList.getSelectedValues();

        // The Remove button is normally disabled without a selection, but this guard shows an
        // error in that case anyway.
        if (selectedMember.length <= 0) {
            showErrorMessage(FabricTreeControl.getResource("SwitchBindingDialog.unableToRemoveWWN"),
                             FabricTreeControl.getResource("SwitchBindingDialog.selectWWN"));
            return;
        }

        Vector memberNames = new Vector();
        Iterator iter = wwnList.iterator();

        while (iter.hasNext()) {
            MemberNameOption member = (MemberNameOption) iter.next();
            boolean bFoundMember = false;

            for (int i = 0; i < selectedMember.length; i++) {
                if (member.toString().equals(selectedMember[i].toString())) {
                    bFoundMember = true;
                    break;
                }
            }

            if (!bFoundMember) {
                memberNames.add(member);
            }
        }

        wwnList.removeAllElements();
        wwnList = memberNames;
        populateAttachedNodeList();
        populateBindingList();
        updateAddRemoveButtons();
    }

    /**
     * Copies wwnList into the right model in insertion order; nothing is sorted.
     */
    private void populateBindingList() {
        bindingList.removeAll();
        bindingListModel.removeAllElements();

        for (int i = 0; i < wwnList.size(); i++) {
            MemberNameOption mno = (MemberNameOption) (wwnList.get(i));
            bindingListModel.addElement(mno);
        }
    }

    public String getFailedString(ErrorType et) {
        return (FabricTreeControl.translateErrorType(et));
    }

    /**
     * Builds newSwitchBindings from wwnList and marks a change when any name is missing from the
     * switch's list, or otherwise when the sizes differ. For example, current [A, B] edited to [A]
     * has no new name, but the sizes are 2 and 1, so it is sent. [A, B] edited to [B, A] matches
     * on both tests, so a reordering alone is not sent. This method returns 1 on every path.
     */
    private int applySwitchBinding() {
        waitingOnSwitchBindingChange = false;

        boolean somethingToDo = false;
        List currentSwitchBindings = sb2.getSwitchBindingList();
        List newSwitchBindings = new Vector();
        Iterator memberIter = wwnList.iterator();

        if (memberIter.hasNext()) {
            while (memberIter.hasNext()) {
                WorldWideName wwn = ((MemberNameOption) memberIter.next()).getWWN();
                newSwitchBindings.add(wwn);

                if (!currentSwitchBindings.contains(wwn)) {
                    somethingToDo = true;
                }
            }
        }

        if (!somethingToDo) {
            somethingToDo = (wwnList.size() !=
                             currentSwitchBindings.size());
        }

        if (somethingToDo) {
            waitingOnSwitchBindingChange = true;
        }

        // Handlers are registered before any call is issued, so replies to these calls reach
        // receiveChassisEvent. The five calls run one after another without waiting, and their
        // outcomes arrive only as events.
        if (waitingOnSwitchBindingChange) {
            registerForEvents();
            waitingOnRequestAdmin = true;
            sb2.requestAdmin();
            sb2.editConfig();
            sb2.applySwitchBindingList(newSwitchBindings);
            waitingOnReleaseAdmin = true;
            sb2.saveConfig();
            sb2.activateConfigAndReleaseAdmin();
        }

        return 1;
    }

    /**
     * Routes five event IDs to receiveChassisEvent by method name. unregisterForEvents drops the
     * same five, so the two lists must change together.
     */
    protected void registerForEvents() {
        eventAdapter.registerEventHandler(486,
                                          "receiveChassisEvent");
        eventAdapter.registerEventHandler(238,
                                          "receiveChassisEvent");
        eventAdapter.registerEventHandler(237,
                                          "receiveChassisEvent");
        eventAdapter.registerEventHandler(235,
                                          "receiveChassisEvent");
        eventAdapter.registerEventHandler(264,
                                          "receiveChassisEvent");
    }

    protected void unregisterForEvents() {
        if (null != eventAdapter) {
            eventAdapter.unregisterEventHandler(486);
            eventAdapter.unregisterEventHandler(238);
            eventAdapter.unregisterEventHandler(237);
            eventAdapter.unregisterEventHandler(235);
            eventAdapter.unregisterEventHandler(264);
        }
    }

    /**
     * On a failed event it unregisters at once, so replies still to come are no longer routed
     * here. All dialog updates are deferred to the Swing event thread through invokeLater.
     */
    public void receiveChassisEvent(ChassisEvent evt) {
        if (!evt.isSuccessful()) {
            unregisterForEvents();
        }

        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }

    /**
     * Handles one event on the Swing thread. For each of the five IDs, a failure unregisters,
     * shows the matching message with the translated error type, re-enables the buttons and hides
     * the dialog. Success on 238 or 486 only clears that ID's waiting flag, and success on 237 or
     * 235 does nothing. Success on 264 unregisters, hides the dialog and opens the wait dialog.
     */
    class ApplyResponseHandler
            implements Runnable {

        ChassisEvent evt = null;
        SwitchBindingEditListDialog dialog = null;

        public ApplyResponseHandler(SwitchBindingEditListDialog dialog,
                                    ChassisEvent evt) {
            this.dialog = dialog;
            this.evt = evt;
        }

        public void run() {
            switch (evt.getEventType()) {
                case 237:

                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,
                                               3,
                                               StringUtilities.formatString(
                                               FabricTreeControl.getResource("SwitchBindingDialog.editSwitchConfigFailed"),
                                                                 new Object[]{
                                                                 getFailedString(evt.
                                                                 getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                        return;
                    }

                    break;

                case 235:

                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,
                                               3,
                                               StringUtilities.formatString(
                                               FabricTreeControl.getResource("SwitchBindingDialog.saveSwitchConfigFailed"),
                                                                 new Object[]{
                                                                 getFailedString(evt.
                                                                 getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                        return;
                    }

                    break;

                case 238:
                    waitingOnRequestAdmin = false;

                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,
                                               3,
                                               StringUtilities.formatString(
                                               FabricTreeControl.getResource("SwitchBindingDialog.adminFailed"),
                                                                 new Object[]{
                                                                 getFailedString(evt.
                                                                 getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                        return;
                    }

                    break;

                case 264:
                    waitingOnReleaseAdmin = false;

                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,
                                               3,
                                               StringUtilities.formatString(
                                               FabricTreeControl.getResource("SwitchBindingDialog.saveAndActivateSwitchConfigFailed"),
                                                                 new Object[]{
                                                                 getFailedString(evt.
                                                                 getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                        return;
                    } else {
                        unregisterForEvents();
                        enableButtons();
                        dialog.setVisible(false);
                        // The wait dialog receives the frame, the switch and the IDs from
                        // getEventList.
                        WaitForUpdateDialog.getInstance(frame, sb2,
                                                        getEventList(),
                                                        FabricTreeControl.getResource("SwitchBindingDialog.updating"))
                                .setVisible(true);
                    }

                    break;

                case 486:
                    waitingOnSwitchBindingChange = false;

                    if (!evt.isSuccessful()) {
                        unregisterForEvents();
                        PopupDialog.showDialog(dialog,
                                               3,
                                               StringUtilities.formatString(
                                               FabricTreeControl.getResource("SwitchBindingDialog.changeAttemptFailed"),
                                                                 new Object[]{
                                                                 getFailedString(evt.
                                                                 getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                        return;
                    }

                    break;

                default:

                    // Other events are ignored.
                    break;
            }
        }
    }

    /**
     * Hides the dialog and clears sb2. After that, any method that reads sb2 throws until
     * resetDialog supplies another switch.
     */
    private void doClose() {
        setVisible(false);
        sb2 = null;
    }

    /**
     * msg is a format pattern that gets error as its argument through
     * StringUtilities.formatString; the result is shown in a modal error box.
     */
    private void showErrorMessage(String msg,
                                  String error) {
        JOptionPane.showMessageDialog(this,
                                      StringUtilities.formatString(msg,
                new Object[]{
                error
        }),
                FabricTreeControl.getResource("SwitchBindingDialog.errorMessageTitle"),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Returns a new list holding only ID 442, which is handed to WaitForUpdateDialog after a
     * successful event 264.
     */
    protected Vector getEventList() {
        Vector eventList = new Vector();
        eventList.add(new Integer(442));
        return eventList;
    }

    /**
     * super is not called, so window events do not reach the default handling or any
     * WindowListener. Closing the window only hides the dialog and keeps its state.
     */
    @Override
    protected void processWindowEvent(java.awt.event.WindowEvent evt) {
        switch (evt.getID()) {
            case WindowEvent.WINDOW_CLOSING:
                setVisible(false);
                break;

            default:
                break;
        }
    }

    class AddAction
            extends AbstractAction {

        public AddAction() {
            super(FabricTreeControl.getResource("SwitchBindingDialog.add"));
        }

        /**
         * Runs addMember on the event thread, which reads both the selection and the text field.
         */
        public void actionPerformed(ActionEvent evt) {
            addMember();
        }
    }

    class RemoveAction
            extends AbstractAction {

        public RemoveAction() {
            super(FabricTreeControl.getResource("SwitchBindingDialog.remove"));
        }

        public void actionPerformed(ActionEvent evt) {
            removeMembers();
        }
    }

    /**
     * Defers the apply through invokeLater, so the click finishes being handled before the switch
     * calls start.
     */
    class ApplyAction
            extends AbstractAction {

        SwitchBindingEditListDialog theDialog = null;

        public ApplyAction(SwitchBindingEditListDialog dialog) {
            super(FabricTreeControl.getResource("SwitchBindingDialog.apply"));
            theDialog = dialog;
        }

        public void actionPerformed(ActionEvent evt) {
            SwingUtilities.invokeLater(new ApplyLater(theDialog));
        }
    }

    class CloseAction
            extends AbstractAction {

        public CloseAction() {
            super(FabricTreeControl.getResource("SwitchBindingDialog.close"));
        }

        /**
         * Hides the dialog without clearing sb2 and without reverting wwnList, so showing the
         * dialog again keeps edits that were not applied.
         */
        public void actionPerformed(ActionEvent evt) {
            setVisible(false);
        }
    }

    /**
     * After applySwitchBinding returns, it disables every button while a change is pending; an
     * event handler re-enables them later. If nothing needed sending, the buttons stay enabled.
     */
    private class ApplyLater
            implements Runnable {

        SwitchBindingEditListDialog theDialog = null;

        public ApplyLater(SwitchBindingEditListDialog dialog) {
            theDialog = dialog;
        }

        public void run() {
            if (theDialog.applySwitchBinding() == 1) {
                if (waitingOnSwitchBindingChange) {
                    disableButtons();
                } else {
                    enableButtons();
                }
            }
        }
    }

    /**
     * Pairs a world wide name with an optional info string. toString is the display text used by
     * both lists and is also what removeMembers matches on. An empty info string shows only
     * nicknameOrDelimit; a port name as info shows "name (port)". compareTo orders entries by that
     * same text, and getWWNStr returns the name without the info.
     */
    class MemberNameOption
            implements Comparable {

        WorldWideName wwn;
        String infoStr = "";

        public MemberNameOption(WorldWideName wwn, String str) {
            this.wwn = wwn;
            infoStr = str;
        }

        public WorldWideName getWWN() {
            return wwn;
        }

        public String getWWNStr() {
            return wwn.nicknameOrDelimit();
        }

        public int compareTo(Object o) {
            return (toString().compareTo(o.toString()));
        }

        public String toString() {
            if (infoStr.equals("")) {
                return wwn.nicknameOrDelimit();
            } else {
                return (wwn.nicknameOrDelimit() + " (" + infoStr + ")");
            }
        }
    }
}
