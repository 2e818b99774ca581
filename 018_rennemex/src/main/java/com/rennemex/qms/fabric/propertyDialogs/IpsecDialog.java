/*
 * Provides a dialog for editing a switch's IPsec security associations and security policies.
 * jbinit clones the Ipsec object from the Sanbox2 into the field ipsec, and every add, edit,
 * delete, paste and import works on that clone. fillData then redraws both lists from it, and
 * setEnables updates the buttons. OK hands the clone to applyIpsec and disables the controls. The
 * dialog then waits for a chassis event that re-enables them and reports the result on the Swing
 * event thread. Export and import move the configuration to and from an XML file, which can be
 * protected by a password.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Ipsec;
import com.rennemex.device.fcfabric.IpsecAssociation;
import com.rennemex.device.fcfabric.IpsecFile;
import com.rennemex.device.fcfabric.IpsecFileException;
import com.rennemex.device.fcfabric.IpsecPolicy;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.FilePasswordDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QList;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * IPsec Dialog class
 */
public class IpsecDialog extends QDialog implements ChassisEventListener, ListSelectionListener {

    // details of file load states
    private static final int LOAD_OK = 0;
    /**
     * Return codes of loadFile, which load switches on to decide whether to ask for a password.
     */
    private static final int LOAD_ERROR = 1;
    private static final int LOAD_NEEDS_PASSWORD = 2;

    /**
     * Owner frame, kept so the password dialogs on import and export can be parented to it.
     */
    Frame frame;
    /**
     * Switch that supplies the starting IPsec configuration, receives the applied one and sends
     * the event that ends an apply.
     */
    Sanbox2 sanbox2;

    /**
     * Lists of IpsecAssociation and IpsecPolicy objects; setEnables and the button actions cast
     * their selected values to those types.
     */
    QList assocList;
    QList policyList;

    /**
     * Working copy being edited; load replaces it wholesale after a successful import, so code
     * must always read the field rather than cache it.
     */
    Ipsec ipsec;

    QButton addAssocButton, deleteAssocButton, editAssocButton, copyAssocButton, pasteAssocButton;
    QButton addPolicyButton, deletePolicyButton, editPolicyButton, copyPolicyButton, pastePolicyButton;
    QButton okButton, cancelButton, importButton, exportButton;

    /**
     * Clipboards hold references to the selected objects, not copies, so an edit made after Copy
     * shows up in a later Paste, and a deleted item can still be pasted.
     */
    IpsecPolicy[] policyClipboard;
    IpsecAssociation[] associationClipboard;

    /**
     * Localized suffix that paste puts between a duplicate name and a counter.
     */
    String copyString = FabricTreeControl.getResource("IpsecDialog.copyString");
    /**
     * One chooser is shared by import and export, so both start in the folder last used by either;
     * it first opens in the user's working directory.
     */
    QFileChooser fileChooser;

    /**
     * IpsecDialog constructor
     * @param frame
     */
    public IpsecDialog(Frame frame, Sanbox2 sanbox2) {
        // Passes true to QDialog along with the owner frame; any exception from building the
        // components is only printed, so a failed build leaves a partly built dialog.
        super(frame, true);
        this.frame = frame;
        this.sanbox2 = sanbox2;
        try {
            jbinit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * build the components of the dialog
     */
    public void jbinit() {
        // The working directory comes from user preferences and only sets where the file chooser
        // starts.
        String dir = UserPreferences.getInstance().getWorkingDirectory();
        fileChooser = new QFileChooser(dir);

        this.setTitle(FabricTreeControl.getResource("IpsecDialog.title"));

        /**************************** Add associations buttons ***********************************/

        JPanel assocPanel = new JPanel();
        assocPanel.setLayout(new GridBagLayout());
        assocPanel.setBorder(new TitledBorder(FabricTreeControl.getResource("IpsecDialog.securityAssociationDatabase")));

        // The dialog itself listens for selection changes so valueChanged can recompute the button
        // states.
        assocList = new QList();
        assocList.addListSelectionListener(this);

        JScrollPane jScrollPane1 = new JScrollPane(assocList);
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        jScrollPane1.setPreferredSize(new Dimension(300,300));

        // Each QButton takes its label and its action from the AbstractAction passed in.
        addAssocButton = new QButton(new AddAssociationRunnable());
        deleteAssocButton = new QButton(new DeleteAssociationRunnable());
        editAssocButton = new QButton(new EditAssociationRunnable());
        copyAssocButton = new QButton(new CopyAssociationRunnable());
        pasteAssocButton = new QButton(new PasteAssociationRunnable());

        JPanel assocCmdButtonPanel = QUIUtils.createCmdBtnPanel( new QButton[] {
                addAssocButton, deleteAssocButton, editAssocButton, copyAssocButton, pasteAssocButton } );
        // The list row gets all the spare space (weights 1.0, BOTH), while the button row below it
        // keeps its natural size.
        assocPanel.add( jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        assocPanel.add( assocCmdButtonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        /**************************** Add policy buttons ****************************************************/

        JPanel policyPanel = new JPanel();
        policyPanel.setLayout(new GridBagLayout());
        policyPanel.setBorder(new TitledBorder(FabricTreeControl.getResource("IpsecDialog.securityPolicyDatabase")));

        // Built the other way round from the association pane, with the view set after creation,
        // but the result is the same scrolling list.
        JScrollPane jScrollPane2 = new JScrollPane();
        policyList = new QList();
        policyList.addListSelectionListener(this);

        jScrollPane2.setViewportView(policyList);
        jScrollPane2.setPreferredSize(new Dimension(300,300));

        addPolicyButton = new QButton(new AddPolicyRunnable());
        deletePolicyButton = new QButton(new DeletePolicyRunnable());
        editPolicyButton = new QButton(new EditPolicyRunnable());
        copyPolicyButton = new QButton(new CopyPolicyRunnable());
        pastePolicyButton = new QButton(new PastePolicyRunnable());

        JPanel policyCmdButtonPanel = QUIUtils.createCmdBtnPanel(new QButton[] {
                addPolicyButton, deletePolicyButton, editPolicyButton, copyPolicyButton, pastePolicyButton } );
        policyPanel.add(jScrollPane2, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        policyPanel.add(policyCmdButtonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        /**************************** assemble security dialog ****************************************************/

        getContentPane().setLayout(new GridBagLayout());
        // The two panes sit side by side in row 0, with equal weights, so extra width is split
        // between them.
        getContentPane().add(assocPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.EAST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(policyPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        // helpContextButton, used in the bottom row below, is inherited from QDialog and opens
        // this help file.
        setContextHelpFile(QHelpUtilities.getResource("QDialog.ipsecHelp"));

        /**************************** OK, Cancel and Help button assignments ****************************************************/

        okButton = new QButton(new OkRunnable());
        cancelButton = new QButton(new CancelRunnable());
        // include a help button for the main dialog

        JPanel bottomCmdButtonPanel = QUIUtils.createCmdBtnPanel( new QButton[] {
                okButton, cancelButton, helpContextButton }  );
        // OK, Cancel and Help go under the policy column on the right; Export and Import go under
        // the association column on the left.
        getContentPane().add(bottomCmdButtonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        exportButton = new QButton(new ExportRunnable());
        importButton = new QButton(new ImportRunnable());

        JPanel lowerCmdButtonPanel = QUIUtils.createCmdBtnPanel( new QButton[] {
                exportButton, importButton }  );
        getContentPane().add(lowerCmdButtonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE , new Insets(0, 0, 0, 0), 0, 0));

        // Edits are made on the clone, not on the object getIpsec returns, so Cancel can simply
        // hide the dialog. This must run before fillData, which reads ipsec.
        ipsec = (Ipsec)sanbox2.getIpsec().clone();
        fillData();

        // pack has to come before the centring maths, because getWidth and getHeight are zero
        // until the dialog is sized.
        pack();
        validate();

        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog on the screen; for example, a 1920x1080 screen and a 600x400 dialog
        // give a location of (660, 340).
        this.setLocation( (size.width - this.getWidth()) / 2, (size.height - this.getHeight()) / 2);
    }

    /**
     * called when a set of policies are to be copied to the clipboard buffers
     */
    private void copyPolicies () {
        // Copying replaces the whole clipboard; with nothing selected it stores an empty array,
        // which keeps Paste disabled because setEnables needs a length above zero.
        Object values[] = policyList.getSelectedValues();
        if (values != null) {
            policyClipboard = new IpsecPolicy[values.length];
            for (int ii = 0; ii < policyClipboard.length; ii++)
                policyClipboard[ii] = (IpsecPolicy)values[ii];
            // Recomputed so the Paste button can turn on now that the clipboard has content.
            setEnables(true);
        }
    }

    /**
     * called when a set of policies are to be copied from the clipboard buffers
     */
    private void pastePolicies () {
        // Pastes clipboard entries in order until the configured-policy limit is reached, so a
        // paste can add only some of them. Each copy is a new object, marked as configured and
        // renamed to be unique.
        if (policyClipboard != null) {
            IpsecPolicy lastPolicy = null;
            for (int ii = 0; ii < policyClipboard.length; ii++) {
                /*
                 * if we are already at our limit on configured policies, stop now
                 */
                if (!ipsec.moreConfiguredPoliciesAllowed())
                    break;

                // The extra braces only scope newPolicy's setup; the object on the clipboard is
                // never changed.
                IpsecPolicy newPolicy, oldPolicy = policyClipboard[ii];

                {
                    newPolicy = new IpsecPolicy(true);
                    // Copying into a new object keeps the clipboard entry reusable and out of the
                    // working set.
                    newPolicy.copy(oldPolicy);

                    newPolicy.setConfigured(true);
                    String name = newPolicy.getName();
                    String pasteName = name;

                    // The loop runs only while the name is taken. Try 0 gives the original name
                    // plus copyString and "0", try 1 ends in "1", and so on. A result longer than
                    // 32 characters is cut so that the start of the name plus the suffix is
                    // exactly 32 long, with the counter kept intact.
                    for (int jj = 0; ipsec.getPolicy(name) != null; jj++) {
                        pasteName = copyString + jj;
                        name = newPolicy.getName() + pasteName;
                        if (name.length() > 32)
                            name = name.substring(0, 32-pasteName.length()) + pasteName;
                    }
                    newPolicy.setName(name);
                    ipsec.addPolicy(newPolicy);
                    lastPolicy = newPolicy;
                }
            }

            // Redraws the list so the new entries appear before one of them is selected.
            fillData();

            if (lastPolicy != null) {
                // Selects and scrolls to the last pasted policy; if the limit stopped the paste
                // before the first entry, nothing is selected.
                policyList.setSelectedValue(lastPolicy, true);
            }
        }
    }

    /**
     * called when a set of associations are to be pasted from the clipboard buffers
     */
    private void pasteAssociations () {
        // Works like pastePolicies but for associations, checking the association limit and
        // association names instead.
        if (associationClipboard != null) {
            IpsecAssociation lastAssociation = null;

            for (int ii = 0; ii < associationClipboard.length; ii++) {
                /*
                 * if we are already at our limit on configured associations, stop now
                 */
                if (!ipsec.moreConfiguredAssociationsAllowed())
                    break;

                IpsecAssociation newAssociation, oldAssociation = associationClipboard[ii];
                {
                    newAssociation = new IpsecAssociation(true);
                    newAssociation.copy(oldAssociation);

                    newAssociation.setConfigured(true);
                    String name = newAssociation.getName();
                    String pasteName = name;

                    // Same unique-name search as for policies: the suffix is copyString plus a
                    // counter starting at 0, and the name is cut back to 32 characters when
                    // needed.
                    for (int jj = 0; ipsec.getAssociation(name) != null; jj++) {
                        pasteName = copyString + jj;
                        name = newAssociation.getName() + pasteName;
                        if (name.length() > 32)
                            name = name.substring(0, 32-pasteName.length()) + pasteName;
                    }
                    newAssociation.setName(name);
                    ipsec.addAssociation(newAssociation);
                    lastAssociation = newAssociation;
                }
            }

            fillData();

            if (lastAssociation != null) {
                // Selects and scrolls to the last association that was added.
                assocList.setSelectedValue(lastAssociation, true);
            }
        }
    }

    /**
     * called when a set of associations are to be copied to the clipboard buffers
     */
    private void copyAssociations () {
        // Stores the selected association objects themselves, in the order the list returns them.
        Object values[] = assocList.getSelectedValues();
        if (values != null) {
            associationClipboard = new IpsecAssociation[values.length];
            for (int ii = 0; ii < associationClipboard.length; ii++)
                associationClipboard[ii] = (IpsecAssociation)values[ii];
            setEnables(true);
        }
    }

    /**
     * Fills the lists from the working IPsec copy, keeping the selected indices
     */
    private void fillData() {
        // Selections are saved by position before the data is replaced and set again by position
        // afterwards. After a delete or paste the same index may therefore point at a different
        // item.
        int pli = policyList.getSelectedIndex();
        int ali = assocList.getSelectedIndex();

        // The list contents are snapshots of the ipsec collections, so every change to ipsec needs
        // another fillData to show up.
        Object[] newAssoc = ipsec.getAssociationList().toArray();
        assocList.setListData(newAssoc);
        assocList.setSelectedIndex(ali);

        Object[] newPolicies = ipsec.getPolicyList().toArray();
        policyList.setListData(newPolicies);
        policyList.setSelectedIndex(pli);

        // Always passes true, so calling fillData while an apply is running would turn the edit
        // buttons back on.
        setEnables(true);
        invalidate();
        // Packs again so the dialog can grow or shrink to fit longer or shorter entries.
        pack();
        repaint();
    }

    /**
     * Invoked when a chassis event is received from a sanbox2
     */
    public void receiveEvent(ChassisEvent evt) {
        // event type reporting that the IPsec apply has finished
        if (evt.getEventType() == 542) {
            // Turns back on every control that the OK action disabled, whether the apply worked or
            // failed, so the user can fix problems and try again.
            okButton.setEnabled(true);
            cancelButton.setEnabled(true);
            importButton.setEnabled(true);
            exportButton.setEnabled(true);
            setEnables(true);
            Runnable changes = new ApplyComplete(evt);
            // Chassis events may arrive off the event thread, so the message boxes and the hiding
            // are posted to the Swing thread.
            SwingUtilities.invokeLater(changes);
            // Unregisters so later events of this type do not reach a dialog that has already
            // finished its apply; OK registers again on each press.
            sanbox2.getEventHandler().removeChassisEventListener(this);
        }
    }

    /**
     * Details and the completion of a apply changes
     */
    class ApplyComplete implements Runnable {

        ChassisEvent evt;

        /**
         * Keeps the event so its error type can be read when run executes later.
         */
        ApplyComplete(ChassisEvent ev) {
            evt = ev;
        }

        public void run() {
            // A null error type means success: the user is told, and the dialog hides itself.
            // Otherwise the dialog stays open with the working copy unchanged.
            if (evt.getErrorType() == null) {
                JOptionPane.showMessageDialog(IpsecDialog.this,
                        FabricTreeControl.getResource("IpsecDialog.changesApplied"),
                        FabricTreeControl.getResource("IpsecDialog.title"),
                        JOptionPane.INFORMATION_MESSAGE);
                setVisible(false);
            }
            else {
                // Puts the translated error type into the localized error message template.
                String msg = StringUtilities.formatString(
                        FabricTreeControl.getResource("IpsecDialog.errorApplyingChanges"),
                        new Object[] { FabricTreeControl.translateErrorType(evt.getErrorType()) });
                JOptionPane.showMessageDialog(IpsecDialog.this, msg,
                        FabricTreeControl.getResource("IpsecDialog.title"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Copy policies button class
     */
    class CopyPolicyRunnable extends AbstractAction {
        public CopyPolicyRunnable() {
            // The localized label becomes the button text.
            super(FabricTreeControl.getResource("IpsecDialog.copySecurityPolicy"));
        }

        public void actionPerformed(ActionEvent evt) {
            // Delegates to copyPolicies, which reads the policy list's current selection.
            copyPolicies();
        }
    }

    /**
     * Paste policies button class
     */
    class PastePolicyRunnable extends AbstractAction {
        public PastePolicyRunnable() {
            super(FabricTreeControl.getResource("IpsecDialog.pasteSecurityPolicy"));
        }

        public void actionPerformed(ActionEvent evt) {
            // Delegates to pastePolicies; the button is enabled only when the clipboard has
            // entries and the limit allows more.
            pastePolicies();
        }
    }

    /**
     * Copy association button class
     */
    class CopyAssociationRunnable extends AbstractAction {
        public CopyAssociationRunnable() {
            super(FabricTreeControl.getResource("IpsecDialog.copySecurityAssociation"));
        }

        public void actionPerformed(ActionEvent evt) {
            // Delegates to copyAssociations, which reads the association list's current selection.
            copyAssociations();
        }
    }

    /**
     * Paste association button class
     */
    class PasteAssociationRunnable extends AbstractAction {
        public PasteAssociationRunnable() {
            super(FabricTreeControl.getResource("IpsecDialog.pasteSecurityAssociation"));
        }

        public void actionPerformed(ActionEvent evt) {
            // Delegates to pasteAssociations.
            pasteAssociations();
        }
    }

    /**
     * Add association button class
     */
    class AddAssociationRunnable extends AbstractAction {
        public AddAssociationRunnable() {
            super(FabricTreeControl.getResource("IpsecDialog.addSecurityAssociation"));
        }

        public void actionPerformed(ActionEvent evt) {
            // A new association is built and passed to the editor dialog along with ipsec, and it
            // is added only if the dialog ends with ok.
            IpsecAssociation assoc = new IpsecAssociation(true);
            IpsecAssociationDialog dlg = new IpsecAssociationDialog(IpsecDialog.this, ipsec, assoc,
                    FabricTreeControl.getResource("IpsecAssociationDialog.createTitle"));
            // The code after this line reads dlg.ok() and expects the dialog to be closed by then.
            dlg.setVisible(true);

            if (dlg.ok()) {
                ipsec.addAssociation(assoc);
                fillData();
            }
        }
    }

    /**
     * Delete association button class
     */
    class DeleteAssociationRunnable extends AbstractAction {
        public DeleteAssociationRunnable() {
            super(FabricTreeControl.getResource("IpsecDialog.removeSecurityAssociation"));
        }

        public void actionPerformed(ActionEvent evt) {
            // Removes every selected association. fillData runs even when nothing was removed, and
            // the saved index may then select the entry that moved into that place.
            Object[] values = assocList.getSelectedValues();
            if (values != null) {
                for (int ii = 0; ii < values.length; ii++)
                    ipsec.removeAssociation((IpsecAssociation)values[ii]);
            }
            fillData();
        }
    }

    /**
     * Edit association button class
     */
    class EditAssociationRunnable extends AbstractAction {
        public EditAssociationRunnable() {
            super(FabricTreeControl.getResource("IpsecDialog.editSecurityAssociation"));
        }

        public void actionPerformed(ActionEvent evt) {
            IpsecAssociation assoc = (IpsecAssociation)assocList.getSelectedValue();
            if (assoc != null) {

                // The editor gets a copy, so cancelling leaves the listed association untouched;
                // on ok the edited values are copied back into the same object, which keeps the
                // list and the clipboard pointing at it.
                IpsecAssociation assoc2 = new IpsecAssociation(true);
                assoc2.copy(assoc);

                IpsecAssociationDialog dlg = new IpsecAssociationDialog(IpsecDialog.this,
                        ipsec, assoc2, FabricTreeControl.getResource("IpsecAssociationDialog.editTitle"));
                dlg.setVisible(true);
                if (dlg.ok()) {
                    assoc.copy(assoc2);
                    fillData();
                }
            }
        }
    }

    /**
     * Add policy button class
     */
    class AddPolicyRunnable extends AbstractAction {
        public AddPolicyRunnable() {
            super(FabricTreeControl.getResource("IpsecDialog.addSecurityPolicy"));
        }

        public void actionPerformed(ActionEvent evt) {
            // Same flow as adding an association: the policy is added to ipsec only when the
            // dialog ends with ok.
            IpsecPolicy policy = new IpsecPolicy(true);
            IpsecPolicyDialog dlg = new IpsecPolicyDialog(IpsecDialog.this, ipsec, policy,
                    FabricTreeControl.getResource("IpsecPolicyDialog.createTitle"));
            dlg.setVisible(true);

            if (dlg.ok()) {
                ipsec.addPolicy(policy);
                fillData();
            }
        }
    }

    /**
     * Delete policy button class
     */
    class DeletePolicyRunnable extends AbstractAction {
        public DeletePolicyRunnable() {
            super(FabricTreeControl.getResource("IpsecDialog.removeSecurityPolicy"));
        }

        public void actionPerformed(ActionEvent evt) {
            // Removes all selected policies; the list is redrawn only when getSelectedValues
            // returned an array.
            Object[] values = policyList.getSelectedValues();
            if (values != null) {
                for (int ii = 0; ii < values.length; ii++)
                    ipsec.removePolicy((IpsecPolicy)values[ii]);
                fillData();
            }
        }
    }

    /**
     * Edit policy button class
     */
    class EditPolicyRunnable extends AbstractAction {
        public EditPolicyRunnable() {
            super(FabricTreeControl.getResource("IpsecDialog.editSecurityPolicy"));
        }

        public void actionPerformed(ActionEvent evt) {
            IpsecPolicy policy = (IpsecPolicy)policyList.getSelectedValue();
            if (policy != null) {
                // The listed policy object itself is handed to the editor, not a copy; on ok only
                // fillData is called, which shows the new values.
                IpsecPolicyDialog dlg = new IpsecPolicyDialog(IpsecDialog.this,
                        ipsec, policy, FabricTreeControl.getResource("IpsecPolicyDialog.editTitle"));
                dlg.setVisible(true);
                if (dlg.ok())
                    fillData();
            }
        }
    }

    /**
     * Export button class implementation
     */
    class ExportRunnable extends AbstractAction {
        public ExportRunnable() {
            super(FabricTreeControl.getResource("IpsecDialog.export"));
        }

        public void actionPerformed(ActionEvent evt) {
            // Writes the current working copy, including changes not yet applied, to a file.
            save();                
        }
    }

    /**
     * Import button class implementation
     */
    class ImportRunnable extends AbstractAction {
        public ImportRunnable() {
            super(FabricTreeControl.getResource("IpsecDialog.import"));
        }
        public void actionPerformed(ActionEvent evt) {
            // A successful import replaces the working copy, but the switch changes only when OK
            // is pressed.
            load();
        }
    }

    /**
     * Ok button class implementation
     */
    class OkRunnable extends AbstractAction {
        public OkRunnable() {
            super(FabricTreeControl.getResource("IpsecDialog.ok"));
        }

        public void actionPerformed(ActionEvent evt) {
            // The listener is registered before applyIpsec, so a completion event that comes at
            // once is not missed.
            sanbox2.getEventHandler().addChassisEventListener(IpsecDialog.this);
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);
            importButton.setEnabled(false);
            exportButton.setEnabled(false);
            // Passing false makes setEnables disable the list editing buttons while the apply
            // runs; receiveEvent enables everything again.
            setEnables(false);
            sanbox2.applyIpsec(ipsec);
        }
    }

    /**
     * Class implementation for cancel button
     */
    class CancelRunnable extends AbstractAction {
        public CancelRunnable() {
            super(FabricTreeControl.getResource("IpsecDialog.cancel"));
        }

        public void actionPerformed(ActionEvent evt) {
            // Hides the dialog without applying; the changes made to the clone are dropped.
            setVisible(false);
        }
    }

    /**
     * The association or policy list has a different selection
     * @param e The ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent e) {
        // Uses the OK button's state as the flag, so while an apply is running a change of
        // selection cannot re-enable the edit buttons.
        setEnables(okButton.isEnabled());
    }

    @Override
    protected void processWindowEvent(WindowEvent evt) {
        // Cancel is disabled only while an apply is in progress, so the window cannot be closed
        // until the result event arrives.
        if (evt.getID() == WindowEvent.WINDOW_CLOSING && !cancelButton.isEnabled())
            return;                 // ignore window closing event if buttons disabled
        super.processWindowEvent(evt);
    }

    /**
     * Sets the enables of the buttons on the IPsec dialog
     * @param enabled boolean This is used to determine most of the enables of the dialog.
     * if false, all components are disabled.
     */
    private void setEnables(boolean enabled) {
        // Selection facts drive the states: any selection allows delete and copy, exactly one
        // allows edit, and one read-only item in the selection blocks delete and copy.
        int i = assocList.getSelectedIndex();
        int k[] = assocList.getSelectedIndices();
        boolean singleAssocSelected = (k != null && k.length == 1);

        Object[] list = assocList.getSelectedValues();

        boolean assocsReadOnly = false;
        // Stops at the first read-only association; with nothing selected the flag stays false.
        for (int ii = 0; ii < list.length && !assocsReadOnly; ii++) {
            IpsecAssociation assoc = (IpsecAssociation)list[ii];
            if (assoc.isReadOnly())
                assocsReadOnly = true;
        }

        addAssocButton.setEnabled(ipsec.moreConfiguredAssociationsAllowed());
        deleteAssocButton.setEnabled(i >= 0 && enabled && !assocsReadOnly);
        // A read-only entry can still be opened when it is the only selection; the button label
        // then changes to View.
        editAssocButton.setEnabled(singleAssocSelected && enabled);
        if (singleAssocSelected && assocsReadOnly)
            editAssocButton.setText(FabricTreeControl.getResource("IpsecDialog.viewSecurityAssociation"));
        else
            editAssocButton.setText(FabricTreeControl.getResource("IpsecDialog.editSecurityAssociation"));
        // This setting replaces the one made above, so adding is allowed only when the limit
        // allows it and enabled is true.
        addAssocButton.setEnabled(ipsec.moreConfiguredAssociationsAllowed() && enabled);
        copyAssocButton.setEnabled(i >= 0 && enabled && !assocsReadOnly);
        // Paste needs a non-empty clipboard, enabled set to true and room for at least one more
        // configured association.
        pasteAssocButton.setEnabled(associationClipboard != null && associationClipboard.length > 0 && enabled
                && ipsec.moreConfiguredAssociationsAllowed());

        // The same rules again for the policy list.
        i = policyList.getSelectedIndex();
        k = policyList.getSelectedIndices();
        boolean singlePolicySelected = (k != null && k.length == 1);

        list = policyList.getSelectedValues();

        boolean policiesReadOnly = false;
        for (int ii = 0; ii < list.length && !policiesReadOnly; ii++) {
            IpsecPolicy policy = (IpsecPolicy)list[ii];
            if (policy.isReadOnly())
                policiesReadOnly = true;
        }

        addPolicyButton.setEnabled(ipsec.moreConfiguredPoliciesAllowed());
        deletePolicyButton.setEnabled(i >= 0 && enabled && !policiesReadOnly);
        editPolicyButton.setEnabled(singlePolicySelected && enabled);
        if (singlePolicySelected && policiesReadOnly)
            editPolicyButton.setText(FabricTreeControl.getResource("IpsecDialog.viewSecurityPolicy"));
        else
            editPolicyButton.setText(FabricTreeControl.getResource("IpsecDialog.editSecurityPolicy"));
        // As with associations, one read-only policy in the selection stops copy and delete for
        // the whole selection.
        copyPolicyButton.setEnabled(i >= 0 && enabled && !policiesReadOnly);
        pastePolicyButton.setEnabled(policyClipboard != null && policyClipboard.length > 0 && enabled
                && ipsec.moreConfiguredPoliciesAllowed());
        // Replaces the add-button state set above by adding the enabled condition.
        addPolicyButton.setEnabled(ipsec.moreConfiguredPoliciesAllowed() && enabled);
    }

    /**
     * Import an IPsec configuration from an XML file
     */
    private void load() {
        // A null file means the user cancelled the chooser.
        File file =  QFileUtils.getOpenFile(IpsecDialog.this, FabricTreeControl
            .getResource("IpsecDialog.import"), fileChooser, ".xml");
        if (file == null)
            return;

        String filePath = file.getPath();

        {
            // Parses into a new Ipsec built with the current limits, so a failed or cancelled
            // import leaves the working copy as it was.
            Ipsec tmpIpsec = new Ipsec(ipsec.getMaxAssociations(), ipsec.getMaxPolicies());
            IpsecFile ipsecFile = new IpsecFile(tmpIpsec);

            // Keeps the current cursor so it can be restored after loading.
            Cursor waitCursor = getCursor();
            Cursor newCursor = new Cursor(Cursor.WAIT_CURSOR);
            setCursor(newCursor);

            boolean okToContinue = false;
            // The first try uses an empty password and false, so a bad-password failure returns
            // LOAD_NEEDS_PASSWORD without showing an error. The second try, with the user's
            // password, reports errors.
            switch (loadFile(ipsecFile, filePath, "", false)) {

                case LOAD_OK:
                    okToContinue = true;
                    break;

                case LOAD_NEEDS_PASSWORD:
                    FilePasswordDialog passwordDialog = new FilePasswordDialog(frame);
                passwordDialog.setContextHelpFile(QHelpUtilities.getResource("QDialog.openSecurityFilePasswordDialogHelp"));
                    passwordDialog.setVisible(true);
                    // Parses again only when the password dialog returns option 1, and continues
                    // only if that second parse succeeds.
                    if (passwordDialog.getOption() == 1
                            && loadFile(ipsecFile, filePath, passwordDialog.getPassword(), true) == LOAD_OK)
                        okToContinue = true;
                    break;

                case LOAD_ERROR:
                default:
                    break;
            }

            if (okToContinue) {
                // The working copy is swapped only on success, and fillData then shows the
                // imported entries.
                ipsec = tmpIpsec;
                fillData();
            }

            // Restored on every path through the switch; an exception escaping loadFile would skip
            // it.
            setCursor(waitCursor);
        }
    }

    // attempt to read in the configuration file
    private int loadFile(IpsecFile ipsecFile, String filePath, String password, boolean reportBadPassword) {
        try {
            // Any exception other than IOException or IpsecFileException passes straight to the
            // caller.
            ipsecFile.parse(filePath, password);
            return LOAD_OK;
        }
        catch (IOException ex) {
            // A wrong password is found by looking for the localized bad-password text inside the
            // IOException message.
            if (ex.getMessage().indexOf(DeviceUtilities.getResource("Md5Crypt.badPassword")) >= 0) {
                if (!reportBadPassword)
                    return LOAD_NEEDS_PASSWORD;
                // When bad passwords are reported, the user sees this message and then the general
                // load error below, and the result is LOAD_ERROR.
                JOptionPane.showMessageDialog(this, FabricTreeControl
                        .getResource("SecurityDialog.badPassword"),
                        FabricTreeControl.getResource("SecurityDialog.loadSecurity"),
                        JOptionPane.ERROR_MESSAGE);
            }
            JOptionPane.showMessageDialog(this, FabricTreeControl
                    .getResource("SecurityDialog.errorLoadingSecurity")
                    + filePath + FabricTreeControl
                    .getResource("SecurityDialog.thereWasAnError"),
                    FabricTreeControl.getResource("SecurityDialog.loadSecurity"),
                    JOptionPane.ERROR_MESSAGE);
            return LOAD_ERROR;
        }
        catch (IpsecFileException e) {
            // Errors in the file's content are shown with the exception message added to the text.
            JOptionPane.showMessageDialog(this, FabricTreeControl
                    .getResource("SecurityDialog.errorLoadingSecurity")
                    + " " + e.getMessage(),
                    FabricTreeControl.getResource("SecurityDialog.loadSecurity"),
                    JOptionPane.ERROR_MESSAGE);
            return LOAD_ERROR;
        }
    }

    /**
     * Export the IPsec configuration to an XML file
     */
    private void save() {
        String title = FabricTreeControl.getResource("IpsecDialog.export");

        // A null file means the user cancelled the save chooser.
        File file = QFileUtils.getSaveFile(IpsecDialog.this, title,
            fileChooser, ".xml");
        if (file == null)
            return;

        // Points at the working copy itself rather than a copy; the file is written from the
        // current edits.
        Ipsec tmpIpsec = ipsec;
        IpsecFile ipsecFile = new IpsecFile(tmpIpsec);

        // Stays null when no encryption is needed, and is then passed to save as the password.
        String password = null;

        if (ipsec.needsEncryption()) {
            FilePasswordDialog passwordDialog = new FilePasswordDialog(frame);
            passwordDialog.setContextHelpFile(QHelpUtilities.getResource("QDialog.saveSecurityFilePasswordDialogHelp"));
            passwordDialog.setVisible(true);

            // if cancelled return

            if (passwordDialog.getOption() != 1) {
                JOptionPane.showMessageDialog(this, FabricTreeControl
                        .getResource("IpsecDialog.exportCancelledMsg"),
                        FabricTreeControl.getResource("IpsecDialog.exportCancelledTitle"),
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            password = passwordDialog.getPassword();
        }

        Cursor waitCursor = getCursor();
        Cursor newCursor = new Cursor(Cursor.WAIT_CURSOR);
        setCursor(newCursor);
        try {
            // A write failure shows an error naming the file; the finally block restores the
            // cursor on both the success path and the error path.
            ipsecFile.save(file.getPath(), password);
        }
        catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, StringUtilities.formatString1(
                    FabricTreeControl.getResource("IpsecDialog.errorExporting"), file), title,
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        finally {
            setCursor(waitCursor);
        }
    }
}
