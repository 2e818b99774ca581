/*
 * Shows a modal dialog that edits the zoning settings of one switch or of a group of switches and
 * applies the edited settings to every member. The controls are filled from the zoning config of
 * the first member, or of whichever member is picked in the source combo box. Saving builds a new
 * config from the loaded one, overwrites only the fields whose controls are enabled, and sends it
 * only if some member's current config differs. A single switch reports its result through a
 * chassis event, while a group goes through a fabric apply phase and then an activate phase.
 * Results are handed to the GUI thread, which either closes the dialog and shows a wait dialog or
 * reports the failures and lets the user retry.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.MultiResult;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.propertyDialogs.WaitForStackUpdateDialog;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dialog for configuring all zoning options
 */
public class ZoningConfigDialog extends QDialog implements ChassisEventListener, FabricEventListener {
    /**
     * Switch whose config fills the controls at first. It also decides whether the auto-save row
     * is shown, and it is where listeners are registered and removed.
     */
    private Sanbox2 first;

    /**
     * Must hold at least one Sanbox2. A size of one selects the single-switch path; larger sizes
     * use the fabric path and show the source combo box.
     */
    private Collection swCollection;

    private javax.swing.JLabel sourceLabel = new JLabel(FabricTreeControl.getResource("ZoningConfigDialog.selectSource"));

    private javax.swing.JComboBox sourceComboBox;

    private javax.swing.JLabel autoSaveLabel = new JLabel(FabricTreeControl.getResource("ZoningConfigDialog.autoSave"));

    private javax.swing.JCheckBox autoSave;

    private javax.swing.JLabel defaultLabel = new JLabel(FabricTreeControl.getResource("ZoningConfigDialog.defaultVisibility"));

    private javax.swing.JComboBox defaultMode;

    private javax.swing.JLabel defaultZoneLabel = new JLabel(FabricTreeControl.getResource("ZoningConfigDialog.defaultZone"));

    private javax.swing.JComboBox defaultZone;

    private javax.swing.JLabel discardInactiveLabel = new JLabel(FabricTreeControl.getResource("ZoningConfigDialog.discardInactive"));

    private javax.swing.JCheckBox discardInactive;

    private javax.swing.JLabel implicitHardZoningLabel = new JLabel(FabricTreeControl.getResource("ZoningConfigDialog.implicitHardZoning"));

    private javax.swing.JCheckBox implicitHardZoning;

    // attribute stuff (used when replicating the Sanbox2 configuration)
    ZoningConfig oldConfig;

    QButton saveButton = new QButton(new SaveAndQuitAction());

    QButton cancelButton = new QButton(new CancelAction());

    Frame frame;

    /**
     * Failures from the apply phase, kept so they can be merged into the final activate result.
     * saveZoningInfo resets it to null before each group save.
     */
    Map failedList = null;

    boolean comboBoxChange = false;

    /**
     * Passed to the stack wait dialog, and set only when the collection is a Stack.
     */
    boolean hyperStack = false;

    /**
     * Constructs the ZoningConfigDialog
     */
    public ZoningConfigDialog(Frame frame, Collection swCollection) throws IllegalArgumentException {
        // The true argument makes the dialog modal.
        super(frame, true);

        this.frame = frame;

        setTitle(FabricTreeControl.getResource("ZoningConfigDialog.titleBarText")); //$NON-NLS-1$

        this.swCollection = swCollection;

        if (this.swCollection instanceof Stack) {
            Stack temp = (Stack) this.swCollection;
            hyperStack = temp.isHyperStack();
        }

        // retrieve the contents of the first member of the collection
        // and prepare for replication.
        first = (Sanbox2) swCollection.toArray()[0];

        // Every control is initialized from this config, and saveZoningInfo starts each new config
        // from it.
        oldConfig = new ZoningConfig(first.getZoningConfig());

        // merge mode -1 means the zoning config could not be read
        if (oldConfig.getMergeMode() == -1) {
            throw new IllegalArgumentException();
        }

        // A failure while building the UI is printed and reported to the caller like an
        // unreadable config, so no partly built dialog is shown.
        try {
            jbinit();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * Removes this dialog as a listener from the same source that saveZoningInfo registered with,
     * using the collection size to choose it. It then drops both references, so no method that
     * uses first or swCollection may run afterwards.
     */
    public void clearReferences() {
        if (swCollection.size() == 1) {
            first.removeChassisEventListener(this);
        } else {
            Fabric fabric = FabricList.getFabric(first);
            fabric.removeEventListener(this);
        }

        first = null;
        swCollection = null;
    }

    /**
     * Sets this dialog invisible and performs the wait operation if wait == true.
     */
    private void doClose(boolean wait) {
        // Make dialog disappear
        setVisible(false);

        if (wait) {
            doWait();
        }
    }

    /**
     * Put up the wait dialog while the zoning is updating.
     */
    private void doWait() {
        // Both branches tell the wait dialog to leave out event type 333, the same code that
        // saveZoningInfo passes to applyMulti.
        if (swCollection.size() == 1) {
            Vector excluded = new Vector();
            excluded.add(new Integer(333));

            WaitForUpdateDialog dialog = WaitForUpdateDialog.getInstance(frame, first, excluded,
                    FabricTreeControl
                            .getResource("ZoningConfigDialog.waitingForUpdate")); //$NON-NLS-1$
            dialog.setVisible(true);
        } else {
            Vector excluded = new Vector();
            excluded.add(new Integer(333));

            // A group waits on every member of the collection rather than only on the first
            // switch.
            WaitForStackUpdateDialog dialog = WaitForStackUpdateDialog.getInstance(frame, swCollection, excluded,
                    FabricTreeControl
                            .getResource("ZoningConfigDialog.waitingForUpdate"), //$NON-NLS-1$
                    hyperStack);
            dialog.setVisible(true);
        }
    }

    /**
     * Save the zoning info
     */
    private void saveZoningInfo() {
        // Assert that a valid mode is chosen
        if (defaultMode.getSelectedIndex() < 0) {
            JOptionPane.showMessageDialog(this,
                    FabricTreeControl.getResource("ZoningConfigDialog.invalidDefaultMode"), getTitle(), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Check for changes and issue updates
        ZoningConfig newConfig = new ZoningConfig(oldConfig);
        newConfig.setAutoSave(autoSave.isSelected());
        newConfig.setDefaultVisibility(defaultMode.getSelectedIndex());

        if (defaultZone.isEnabled()) {
            // The combo box order is inverted against the stored value: index 0 is stored as 1 and
            // index 1 as 0, which matches the mapping in initControls.
            newConfig.setDefaultZone(defaultZone.getSelectedIndex() == 0 ? 1 : 0);
        }

        if (discardInactive.isEnabled()) {
            newConfig.setDiscardInactive(discardInactive.isSelected() ? 1 : 0);
        }

        if (implicitHardZoning.isEnabled()) {
            newConfig.setImplicitHardZoning(implicitHardZoning.isSelected() ? 1 : 0);
        }

        // A change to implicit hard zoning on a switch whose operational state is not 2 needs
        // confirmation first. A result of 1 is JOptionPane.NO_OPTION, which abandons the save,
        // while closing the prompt (-1) continues with it.
        if (oldConfig.getImplicitHardZoning() != newConfig.getImplicitHardZoning() &&
                first.getOperationalState() != 2) {
            int result = JOptionPane.showConfirmDialog(
                    this, FabricTreeControl.getResource("ZoningConfigDialog.implicitHZOfflineWarning"),
                    getTitle(), JOptionPane.YES_NO_OPTION);
            if (result == 1) {
                return;
            }
        }

        // Compares against the current config of every member, not just the source, so a group is
        // still updated when only some members differ.
        if (!hasAnythingChanged(newConfig, swCollection)) {
            // no changes, do nothing
            doClose(false);
        } else {
            // disable all the controls
            saveButton.setEnabled(false);
            cancelButton.setEnabled(false);

            // start the updates
            if (swCollection.size() > 1) {
                Fabric fabric = FabricList.getFabric(first);
                failedList = null;
                // The listener is registered before the request is sent so that no result event is
                // missed.
                fabric.addEventListener(this);
                fabric.applyMulti(swCollection, 333, newConfig);
            } else {
                first.addChassisEventListener(this);
                // Single-switch results come back as event 278 to receiveEvent(ChassisEvent).
                first.applyZoningConfigZoningOnly(newConfig, oldConfig);
            }
        }
    }

    /**
     * Returns true if any swCollection member's Zoning Config differs from the new Zoning Config,
     * otherwise false.
     */
    private boolean hasAnythingChanged(ZoningConfig newConfig, Collection swCollection) {
        // Returns true at the first member whose config is not equal to newConfig. An empty
        // collection gives false.
        for (Iterator swCollectioniter = swCollection.iterator(); swCollectioniter.hasNext();) {
            Sanbox2 sw = (Sanbox2) swCollectioniter.next();
            ZoningConfig oldConfig = sw.getZoningConfig();

            if (!newConfig.equals(oldConfig)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The event listener handler for Zoning configuration results from a multi switch zoning
     * config request.
     */
    public void receiveEvent(FabricEvent event) {
        // Handles the two phases of a group save: 2027 ends the apply phase and 2028 ends the
        // activate phase.
        int eType = event.getEventType();

        switch (eType) {
            case 2027 :
                MultiResult result = (MultiResult) event.getValue();

                // Only members that passed the apply phase are activated, and their failures are
                // saved for the final report.
                if (result.anyPassed()) {
                    if (result.anyFailed()) {
                        failedList = result.getFailed();
                    }
                    event.getFabric().activateMulti(result.getPassed());
                } else {
                    // This case must be handled here, since the subsequent code will
                    // hang for ever if all enable/disable attempts failed.

                    event.getFabric().removeEventListener(this);
                    // run their code on the GUI thread
                    SwingUtilities.invokeLater(new ProcessResults(result));
                }
                break;

            case 2028 :
                // We are done
                event.getFabric().removeEventListener(this);
                // Example: with three switches, if A fails to apply, only B and C are activated;
                // if C then fails, the merged failed map holds both A and C.
                result = (MultiResult) event.getValue();
                if (failedList != null) {
                    result.getFailed().putAll(failedList);
                }
                // run their code on the GUI thread
                SwingUtilities.invokeLater(new ProcessResults(result));
                break;
        }
    }

    /**
     * The event listener handler for Zoning configuration results for single switch
     */
    public void receiveEvent(ChassisEvent event) {
        // Only event 278 is handled. Other chassis events leave the listener registered.
        int eType = event.getEventType();

        switch (eType) {
            case 278 :
                // multi switch results arrive through the fabric listener
                if (swCollection.size() >= 2) {
                    return;
                }

                // remove this listener
                first.removeChassisEventListener(this);
                // run their code on the GUI thread
                SwingUtilities.invokeLater(new ProcessResults(event.getErrorType()));
                break;
        }
    }

    /**
     * Wrapper class to marshall result messages over to the GUI thread
     */
    class ProcessResults implements Runnable {

        ErrorType et;
        MultiResult result;

        ProcessResults(ErrorType et) {
            this.et = et;
        }

        ProcessResults(MultiResult result) {
            this.result = result;
        }

        public void run() {
            // enable all the controls
            saveButton.setEnabled(true);
            cancelButton.setEnabled(true);

            int i = 0;
            if (result != null) {
                if (!result.anyFailed()) {
                    doClose(true);
                } else {
                    // Must be a mixed bag
                    StringBuffer sb = new StringBuffer();

                    // The failed map's values are ChassisEvents, and each one adds a line with the
                    // chassis and its translated error.
                    for (Iterator iter = result.getFailed().values().iterator(); iter.hasNext();) {
                        // process details for each switch chassis
                        ChassisEvent curE = (ChassisEvent) iter.next();

                        Object params[] = {curE.getChassis(), FabricTreeControl.translateErrorType(curE.getErrorType())};
                        sb.append(StringUtilities.formatString(FabricTreeControl
                                .getResource("ZoningConfigDialog.failedThisSwitch"), params)); //$NON-NLS-1$
                        if (iter.hasNext()) {
                            sb.append("\n");
                        }
                    }
                    JOptionPane.showMessageDialog(ZoningConfigDialog.this, sb.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                if (et == null) {
                    doClose(true);
                } else {
                    Object p[] = {FabricTreeControl.translateErrorType(et)};

                    JOptionPane.showMessageDialog(ZoningConfigDialog.this, StringUtilities.formatString(FabricTreeControl
                            .getResource("ZoningConfigDialog.failedToSaveTheConfiguration"), p), //$NON-NLS-1$
                            getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Builds the layout. It is public and called once from the constructor, where any exception it
     * throws becomes an IllegalArgumentException.
     */
    public void jbinit() {
        Object[] obj;

        getContentPane().setLayout(new GridBagLayout());
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        int y = 0;
        autoSave = new JCheckBox();
        // the default state is initialized in initControls()
        // now the combo boxes
        defaultZone = new JComboBox(new String[]{
                FabricTreeControl.getResource("ZoningConfigDialog.defaultZoneAllow"), //$NON-NLS-1$
                FabricTreeControl.getResource("ZoningConfigDialog.defaultZoneDeny")}); //$NON-NLS-1$
        discardInactive = new JCheckBox();
        implicitHardZoning = new JCheckBox();

        defaultMode = new JComboBox(ZoningConfig.defaultVisibilityStrings);
        defaultMode.setPreferredSize(new Dimension(200, 24));
        // Must run before the rows below are built, because each optional row is shown only if
        // initControls left its control enabled.
        initControls();

        if (swCollection.size() > 1) {
            obj = swCollection.toArray();
            // A JComboBox built from an array selects its first item, which is the same switch
            // that oldConfig was read from.
            sourceComboBox = new JComboBox(obj);
            sourceComboBox.setPreferredSize(new Dimension(179, 24));
            sourceComboBox.addActionListener(new ComboBoxAction());
            JPanel sourceSelectionPanel = new JPanel();
            sourceSelectionPanel.setLayout(new GridBagLayout());
            sourceSelectionPanel.add(sourceLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
            sourceSelectionPanel.add(sourceComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
            sourceSelectionPanel.setBorder(BorderFactory.createEtchedBorder());
            mainPanel.add(sourceSelectionPanel, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        }

        // currentRow grows only when a row is added, so the rows of hidden features leave no gaps
        // in the grid.
        int currentRow = 0;
        JPanel centerStack = new JPanel();
        centerStack.setLayout(new GridBagLayout());

        // Auto-save depends only on the first switch, while the other rows are shown if any member
        // has the feature.
        if (first.isAutoSaveSettable()) {
            centerStack.add(autoSaveLabel, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
            centerStack.add(autoSave, new GridBagConstraints(1, currentRow++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        }

        if (isDefaultVisibilityAvailable()) {
            centerStack.add(defaultLabel, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
            centerStack.add(defaultMode, new GridBagConstraints(1, currentRow++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        }

        if (defaultZone.isEnabled()) {
            centerStack.add(defaultZoneLabel, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
            centerStack.add(defaultZone, new GridBagConstraints(1, currentRow++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        }

        if (discardInactive.isEnabled()) {
            centerStack.add(discardInactiveLabel, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
            centerStack.add(discardInactive, new GridBagConstraints(1, currentRow++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        }

        if (implicitHardZoning.isEnabled()) {
            centerStack.add(implicitHardZoningLabel, new GridBagConstraints(0, currentRow, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
            centerStack.add(implicitHardZoning, new GridBagConstraints(1, currentRow++, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
        }

        if (swCollection.size() > 1) {
            centerStack.setBorder(BorderFactory.createEtchedBorder());
        }
        mainPanel
                .add(centerStack, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));

        // attach main panel to the content pane
        getContentPane().add(
                mainPanel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(4, 4, 0, 4), 0, 0));

        // now add the ok/cancel/help buttons
        JPanel p = QUIUtils.createCmdBtnPanel(new QButton[]{saveButton, cancelButton, helpContextButton});
        setContextHelpFile(QHelpUtilities.getResource("QDialog.zoningConfigDialogSanbox2Help"));

        getContentPane().add(
                p,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

        getRootPane().setDefaultButton(saveButton);

        setResizable(false);
        pack();

        // center on the primary screen
        Dimension temp = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog: on a 1920x1080 screen a 400x300 dialog is placed at (760, 390).
        setLocation((temp.width - getWidth()) / 2, (temp.height - getHeight()) / 2);
    }

    class ComboBoxAction extends AbstractAction {

        // This action is to refresh the dialog when the user select a different Sanbox2
        public ComboBoxAction() {
            super();
        }

        public void actionPerformed(ActionEvent evt) {
            // we know the combobox has changed when this method is called.
            comboBoxChange = true;

            JComboBox comboBox = (JComboBox) evt.getSource();
            // The combo box holds the collection's Sanbox2 members, so the cast is valid.
            Sanbox2 sw = (Sanbox2) comboBox.getSelectedItem();

            // The newly chosen switch's config becomes the base for the controls and for the next
            // save.
            oldConfig = sw.getZoningConfig();
            initControls();
        }
    }

    /**
     * Currently implicit hard zoning is not available for any switch.
     */
    private boolean isImplicitHardZoningAvailable() {
        // Because this returns false, initControls disables the checkbox and jbinit leaves its row
        // out.
        return false;
    }

    /**
     * Returns true if any member has the feature, not only when all of them do. The next two
     * methods follow the same rule.
     */
    private boolean isDiscardInactiveAvailable() {
        for (Iterator iter = swCollection.iterator(); iter.hasNext();) {
            Sanbox2 sw = (Sanbox2) iter.next();
            if (sw.getFeatureSet().getDiscardInactiveFeature()) {
                return true;
            }
        }
        return false;
    }

    private boolean isDefaultZoneAvailable() {
        for (Iterator iter = swCollection.iterator(); iter.hasNext();) {
            Sanbox2 sw = (Sanbox2) iter.next();
            if (sw.getFeatureSet().getDefaultZoneFeature()) {
                return true;
            }
        }
        return false;
    }

    private boolean isDefaultVisibilityAvailable() {
        for (Iterator iter = swCollection.iterator(); iter.hasNext();) {
            Sanbox2 sw = (Sanbox2) iter.next();
            if (sw.getFeatureSet().getDefaultVisibilityFeature()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Controls are only ever disabled here, never enabled again. This stays consistent across
     * source changes because availability depends on the whole collection, which does not change.
     */
    private void initControls() {
        autoSave.setSelected(oldConfig.getAutoSave());

        if (!isDefaultZoneAvailable()) {
            defaultZone.setEnabled(false);
        } else if (oldConfig.getDefaultZone() == 1) {
            defaultZone.setSelectedIndex(0);
        } else {
            defaultZone.setSelectedIndex(1);
        }

        if (!isDiscardInactiveAvailable()) {
            discardInactive.setEnabled(false);
        } else {
            discardInactive
                    .setSelected(oldConfig.getDiscardInactive() == 1);
        }

        if (!isImplicitHardZoningAvailable()) {
            implicitHardZoning.setEnabled(false);
        } else {
            implicitHardZoning.setSelected(oldConfig.getImplicitHardZoning() == 1);
        }

        // The stored visibility value is used as the index into
        // ZoningConfig.defaultVisibilityStrings.
        defaultMode.setSelectedIndex(oldConfig.getDefaultVisibility());
    }

    class CancelAction extends AbstractAction {

        public CancelAction() {
            super(FabricTreeControl.getResource("ZoningConfigDialog.cancel")); //$NON-NLS-1$
        }

        /** Dismiss without doing anything */
        public void actionPerformed(ActionEvent evt) {
            // Closes without showing the wait dialog, because nothing was sent.
            doClose(false);
        }
    }

    class SaveAndQuitAction extends AbstractAction {

        public SaveAndQuitAction() {
            super(FabricTreeControl.getResource("ZoningConfigDialog.ok")); //$NON-NLS-1$
        }

        /**
         * This constructor and the next one set only an icon, not a name. The save button uses the
         * no-argument constructor.
         */
        public SaveAndQuitAction(String imgName) {
            Image img = ImageLoader.getImage(imgName);
            putValue(SMALL_ICON, new ImageIcon(img));
        }

        public SaveAndQuitAction(Image icon) {
            putValue(SMALL_ICON, new ImageIcon(icon));
        }

        /** saves the results and closes the dialog */
        public void actionPerformed(ActionEvent evt) {
            // The dialog stays open here; ProcessResults decides whether to close it once the
            // result arrives.
            saveZoningInfo();
        }
    }

    @Override
    protected void processWindowEvent(WindowEvent windowEvent) {
        // Only the closing event is handled. It is ignored while an update is running, because
        // cancel is disabled until ProcessResults runs.
        if (windowEvent.getID() == WindowEvent.WINDOW_CLOSING) {
            if (cancelButton.isEnabled()) {
                doClose(false);
            }
        }
    }
}
