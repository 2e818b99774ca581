/*
 * Shows a dialog with one table row per port in the given list, where two per-port on/off settings
 * (auto performance tuning and AL fairness) appear as check boxes, or as the NA text when a port
 * lacks that capability. On Apply, getAutoPerfTuningChanges compares the table cells with each
 * port's current values. If anything changed and the user confirms, applyPortProperties registers
 * the dialog as a chassis listener, sends the admin, edit, per-port apply, save and activate
 * calls, and the buttons are locked. Chassis events come back through receiveEvent, which queues
 * ApplyResponseHandler on the event dispatch thread. A failure closes the dialog with an error
 * popup, and success of event type 264 closes it and opens a wait dialog. The dialog can be
 * reused: resetDialog swaps the chassis and ports and rebuilds the table, and clearReferences
 * empties it.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortSetting;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.RowColEditorModel;
import com.rennemex.qms.fabric.RowColEditorTable;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * This dialog allows users to edit port settings for a chassis.
 */
public class AdvPortDialog extends QDialog implements ChassisEventListener {


    /**
     * Chassis the dialog reads and listens to. The constructor and resetDialog set it and
     * clearReferences nulls it. Most methods dereference it directly, so it must be set whenever
     * the dialog is built or used.
     */
    protected Sanbox2 blade = null;
    /**
     * Ports shown in the table; each element is cast to FCPort, and element i is table row i in
     * every loop below, so the list must keep its order and size from initPortTable through Apply.
     */
    protected Vector portList = null;

    // Column constants
    protected static int COLUMN_PORT_NUM = 0;
    /**
     * These indices must match the order in which initPortTable adds columns and
     * updateControlSettings fills them: port, symbolic name, auto perf tuning, AL fairness.
     */
    protected static int COLUMN_SYM_NAME = 1;
    protected static int COLUMN_AUTO_PERF = 2;
    protected static int COLUMN_AL_FAIRNESS = 3;


    protected Frame frame = null;
    protected JPanel tablePanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel idPanel = null;
    protected JPanel defaultButtonPanel = null;
    protected JPanel propagatePanel = null;

    /**
     * Set by applyPortProperties for an apply in progress. ApplyResponseHandler clears
     * waitingOnRequestAdmin, waitingOnAutoPerfTuning and waitingOnReleaseAdmin on event types 238,
     * 439 and 264 respectively, and ApplyLater reads waitingOnAutoPerfTuning to decide whether to
     * wait or close.
     */
    protected boolean waitingOnAutoPerfTuning = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    /**
     * Mirror the two propagate check boxes; while one is true, clicking any port's check box in
     * that column copies the new state to every capable port. resetDialog sets both back to false.
     */
    protected boolean propagateAutoPerfTuning = false;
    protected boolean propagateAlFairness = false;

    /**
     * Registry of per-cell editors and renderers shared with the table (attached in the
     * constructor); initPortTable fills it and TableCleaner clears it.
     */
    protected RowColEditorModel rowColEditorModel = new RowColEditorModel();
    protected PortDialogTableModel tableModel = new PortDialogTableModel(2);
    protected RowColEditorTable portPropertiesTable

            = new RowColEditorTable(tableModel);

    // buttons
    QButton applyButton = new QButton(FabricTreeControl.getResource("PortPropertiesDialog.applyButton"));
    QButton cancelButton = new QButton(FabricTreeControl.getResource("PortPropertiesDialog.cancelButton"));


    QButton[] buttons =
            {
                    applyButton,
                    cancelButton,
                    helpContextButton
            };

    protected JButton defaultButton
            = new JButton(FabricTreeControl.getResource("AdvPortPropertiesDialog.resetAllToDefault"));


    // id widgets for top panel
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.chassisNameLabel"));
    JLabel chassisNameContent = new JLabel();
    JLabel alFairnessCaveatLabel = new JLabel(FabricTreeControl.getResource("AdvPortPropertiesDialog.alFairnessCaveat2"));

    // propagation
    JLabel propagateMsgLabel = new JLabel(FabricTreeControl.getResource("AdvPortPropertiesDialog.propagate"));
    JCheckBox propAutoPerfTuningChBox = new JCheckBox(FabricTreeControl.getResource("AdvPortPropertiesDialog.autoPerfTuning2"));
    JCheckBox propAlFairnessChBox = new JCheckBox(FabricTreeControl.getResource("AdvPortPropertiesDialog.ALfairness2"));

    /**
     * Text placed in cells whose port lacks the capability; getAutoPerfTuningChanges never reads
     * those cells because it checks the cell's editor type first.
     */
    String naString = FabricTreeControl.getResource("PortPropertiesDialog.NA");


    /**
     * Creates a new instance of AdvPortDialog
     * @param frame the owner frame.
     * @param modal whether the dialog is modal.
     * @param blade the chassis.
     * @param portList a vector of FCPort objects.
     */
    public AdvPortDialog(Frame frame, boolean modal, Sanbox2 blade,
                         Vector portList) {

        super(frame, modal);

        setTitle(FabricTreeControl.getResource("AdvPortPropertiesDialog.title"));

        // The editor model must be attached before createTablePanel runs, because initPortTable
        // fetches it back from the table to register the per-cell editors.
        portPropertiesTable.setRowColEditorModel(rowColEditorModel);
        // Columns keep the preferred widths set in initPortTable instead of being squeezed to the
        // viewport; the scroll pane's as-needed horizontal bar handles any overflow.
        portPropertiesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        this.blade = blade;
        this.frame = frame;
        this.portList = portList;

        // create panels
        idPanel = createIdPanel(this.blade, this.portList);
        // createIdPanel just before this reads the chassis name, so blade must be non-null at
        // construction. createPropagatePanel attaches the propagate listeners and, in this class,
        // only the constructor calls it, so reusing the dialog does not add more listeners.
        propagatePanel = createPropagatePanel();
        defaultButtonPanel = createDefaultButtonPanel();
        // Builds the columns, the per-cell editors and one empty row per port;
        // updateControlSettings below fills those rows, so this call has to come first.
        tablePanel = createTablePanel(this.blade, this.portList);


        // Add listeners
        applyButton.addActionListener(new ApplyButtonListener(this));
        cancelButton.addActionListener(new CancelButtonListener(this));

        buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

        setContextHelpFile(QHelpUtilities.getResource("QDialog.advancedPortPropertiesDialogHelp"));

        // props for default button
        defaultButton.addActionListener(new DefaultButtonListener(this));

        // build and layout the panels
        buildDialog(idPanel, tablePanel, defaultButtonPanel,
                buttonPanel, propagatePanel);

        // Fills the rows created by createTablePanel and unchecks the propagate boxes, which
        // agrees with the propagate flags starting out false.
        updateControlSettings();

        enableControls(true);

        // Pressing Enter in the dialog triggers Apply.
        getRootPane().setDefaultButton(applyButton);

        // pack sizes the dialog from its panels' preferred sizes, including the 500x200 table
        // scroller.
        pack();
        QUIUtils.center(this);
        QUIUtils.twiddle(this);
    }


    /**
     * Reuse same dialog
     *
     * @param blade     the chassis for which this dialog applies to.
     * @param portList  a vector of FCPort objects.
     */
    public void resetDialog(Sanbox2 blade, Vector portList) {

        // remove this listener with the last chassis
        if (this.blade != null) {
            // Detach from the previous chassis before replacing blade, so that chassis's events no
            // longer reach this dialog.
            this.blade.removeChassisEventListener(this);
        }

        this.blade = blade;
        this.portList = portList;

        // The id panel is kept and only its chassis name text changes; the propagate and button
        // panels are kept too, while the table and default-button panels are rebuilt and
        // buildDialog lays everything out again.
        resetIdPanel();
        // createTablePanel clears the old columns, rows and cell editors through cleanTable before
        // adding new ones for the new port list.
        tablePanel = createTablePanel(this.blade, this.portList);
        // A new wrapper panel is made, but it holds the same defaultButton instance with its
        // existing listener.
        defaultButtonPanel = createDefaultButtonPanel();
        buildDialog(idPanel, tablePanel, defaultButtonPanel,
                buttonPanel, propagatePanel);

        getRootPane().setDefaultButton(applyButton);


        // reset dialog to initial state
        this.setEnabled(true);
        // Propagation is switched off for the new chassis; updateControlSettings below unchecks
        // the matching boxes so flags and boxes agree.
        propagateAutoPerfTuning = false;
        propagateAlFairness = false;

        updateControlSettings();
        enableControls(true);
        pack();

        QUIUtils.twiddle(this);
    }


    /**
     * Clears the table and releases the chassis so the dialog can be
     * reused with a new chassis.
     *
     */
    public void clearReferences() {

        // clear the table
        cleanTable();

        // remove the listener
        if (this.blade != null) {
            this.blade.removeChassisEventListener(this);
        }
        // null out references
        this.blade = null;
    }


    /**
     * Lays out the id, default button, table, propagate and button panels.
     * Use Gridbag constraints.
     *
     */
    public void buildDialog(JPanel idPanel, JPanel tablePanel,
                            JPanel defaultButtonPanel,
                            JPanel buttonPanel, JPanel propagatePanel) {

        // first remove everything from the dialog
        getContentPane().removeAll();


        getContentPane().setLayout(new GridBagLayout());


        // Grid rows in column 0: id panel 0-1, default button 2, table 3-10, propagate panel
        // 11-12, buttons 13. Only the table gets nonzero weights, so it alone grows when the
        // dialog is resized.
        GridBagConstraints cons = new GridBagConstraints();

        // id panel
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.gridheight = 2;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.anchor = GridBagConstraints.WEST;
        cons.fill = GridBagConstraints.HORIZONTAL;
        // The insets are set only here, so every panel added below keeps the same 12 and 11 pixel
        // side margins.
        cons.insets = new Insets(2, 12, 2, 11);

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(idPanel, cons);

        // default button
        cons.gridy = 2;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        // No fill keeps the default-button panel at its preferred width, pinned to the left by the
        // WEST anchor.
        cons.fill = GridBagConstraints.NONE;
        cons.anchor = GridBagConstraints.WEST;
        getContentPane().add(defaultButtonPanel, cons);

        // table panel
        cons.gridy = 3;
        cons.gridwidth = 1;
        cons.gridheight = 8;
        cons.weightx = 1;
        cons.weighty = 1;
        cons.fill = GridBagConstraints.BOTH;
        cons.anchor = GridBagConstraints.WEST;
        getContentPane().add(tablePanel, cons);


        // propagate panel
        cons.gridy = 11;
        cons.gridwidth = 1;
        cons.gridheight = 2;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.fill = GridBagConstraints.BOTH;
        cons.anchor = GridBagConstraints.WEST;
        getContentPane().add(propagatePanel, cons);

        // button panel
        cons.gridy = 13;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.weightx = 0.0;
        cons.weighty = 0.0;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.anchor = GridBagConstraints.EAST;
        getContentPane().add(buttonPanel, cons);
    }


    protected JPanel createPropagatePanel() {

        // These listeners only record each box's state in the propagate flags; the actual copying
        // happens in the per-cell check box listeners added by initPortTable.
        propAutoPerfTuningChBox.addActionListener(new PropagateAutoPerfTuningListener());
        propAlFairnessChBox.addActionListener(new PropagateAlFairnessListener());

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("PortPropertiesDialog.propagate")));
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(2, 2, 2, 2);

        panel.add(propAutoPerfTuningChBox, constraints);

        // The second box sits beside the first in the same row, reusing all other constraints.
        constraints.gridx = 1;

        panel.add(propAlFairnessChBox, constraints);

        return panel;

    }


    /**
     * Creates the panel containing the reset-to-default button.
     *
     */
    public JPanel createDefaultButtonPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.insets = new Insets(2, 2, 2, 2);

        panel.add(defaultButton, constraints);

        return panel;
    }


    /**
     * Creates the panel that identifies this panel.
     *
     * @return              panel with the chassis name and the AL fairness caveat
     */
    public JPanel createIdPanel(Sanbox2 blade, Vector portList) {

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.insets = new Insets(2, 2, 2, 2);

        panel.add(chassisNameLabel, constraints);
        // The name is read once here; resetDialog later refreshes it through resetIdPanel rather
        // than building a new panel.
        chassisNameContent.setText(blade.getChassisName());

        constraints.gridx = 1;
        constraints.gridy = 0;
        // Weight 1 gives any extra width to the name column, keeping the label column at its
        // natural size.
        constraints.weightx = 1.0;
        constraints.weighty = 0;

        panel.add(chassisNameContent, constraints);

        // Add caveat label
        constraints.gridx = 0;
        constraints.gridy = 1;
        // Spanning two columns lets the caveat text sit under both the label and the name.
        constraints.gridwidth = 2;
        panel.add(alFairnessCaveatLabel, constraints);

        return panel;
    }


    /**
     * Resets the chassis name on the Id Panel with data from
     * the reused chassis.
     *
     */
    public void resetIdPanel() {
        // Requires blade to have been replaced already, as resetDialog does before calling this.
        chassisNameContent.setText(blade.getChassisName());
    }


    /**
     * Sets the values of the widgets per the port setting info.
     * <p/>
     * Iterates through the port list and fills each table row with the
     * port, its symbolic name and its auto perf tuning and AL fairness values.
     */
    public void updateControlSettings() {

        // set checkbox to unchecked as default
        propAutoPerfTuningChBox.setSelected(false);
        // The propagate flags are not touched here; resetDialog clears them itself before calling
        // this method.
        propAlFairnessChBox.setSelected(false);

        // Assumes the model already has one row per port, which initPortTable sets at its end; row
        // i is written from portList element i.
        int numPorts = portList.size();

        for (int i = 0; i < numPorts; i++) {

            FCPort port = (FCPort) portList.elementAt(i);

            // column++ walks the cells left to right, so the writes below must stay in the order
            // of the COLUMN_ constants.
            int column = 0;

            // Set the port number
            String portStr = port.toString();
            tableModel.setValueAt(portStr, i, column++);

            // Set the symbolic name
            String symbolicName = port.getPortName();
            tableModel.setValueAt(symbolicName, i, column++);

            // update auto perf tuning
            // check to see if reconfig is supported
            int autoPerf = port.getAutoPerformanceTuning();
            // Supported: the cell holds Boolean true only when the port reports 1, so any other
            // value, such as 2, shows unchecked. Unsupported: the cell holds naString, shown by
            // the text renderer that initPortTable registers for that cell.
            if (port.isCapabilitySupported(PortSetting.AUTO_PERF_TUNING)) {
                tableModel.setValueAt(new Boolean(autoPerf == 1),
                        i, column++);
            } else {
                tableModel.setValueAt(naString,
                        i, column++);
            }

            // update al fairness
            // check to see if reconfig is supported
            int fairness = port.getAL_fairness();
            // Same rule for AL fairness: a reported value of 1 gives a checked box, 2 an unchecked
            // one, and an unsupported port gets naString.
            if (port.isCapabilitySupported(PortSetting.AL_FAIRNESS)) {
                tableModel.setValueAt(new Boolean(fairness == 1),
                        i, column++);
            } else {
                tableModel.setValueAt(naString,
                        i, column++);
            }
        }
    }


    /**
     * Enables or disables the port properties table.
     *
     * @param iFlag true to enable the table.
     */
    public void enableControls(boolean iFlag) {

        // Affects only the table; the Apply and Cancel buttons are handled by enableButtons and
        // disableButtons.
        portPropertiesTable.setEnabled(iFlag);
        portPropertiesTable.validate();

    }


    public void enableButtons() {

        // Re-enabling Cancel also lets processWindowEvent honour a window close again.
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);

    }


    public void disableButtons() {

        // Used while an apply is in progress; with Cancel disabled, processWindowEvent ignores
        // attempts to close the window.
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);

    }


    /**
     * Creates a panel of buttons
     * The panel's parent sets the bounds and LookAndFeel.
     *
     * @param applyListener      listener for the apply button
     * @param cancelListener     listener for the cancel button
     * @return                   panel of buttons
     */
    public JPanel createButtonPanel(ActionListener applyListener,
                                    ActionListener cancelListener) {

        JPanel panel = new JPanel();
        // With the row count fixed at 1, the buttons are laid out in a single row with 8 pixel
        // gaps.
        panel.setLayout(new GridLayout(1, 4, 8, 0));

        // These listeners are added alongside any the constructor has already registered on the
        // same buttons.
        applyButton.addActionListener(applyListener);
        cancelButton.addActionListener(cancelListener);

        panel.add(applyButton);
        panel.add(cancelButton);

        return panel;
    }


    /**
     * Creates the table showing the ports and their advanced settings.
     *
     * @param blade     the chassis.
     * @param portList  a vector of FCPort objects.
     * @return          panel with the newly added type table
     */
    protected JPanel createTablePanel(Sanbox2 blade, Vector portList) {

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // creates the port table
        initPortTable();

        // scroller used for the ports/chassis addresses
        JScrollPane scroller = new JScrollPane(portPropertiesTable);
        // Because the table does not auto-resize, a horizontal bar appears whenever the column
        // widths exceed the viewport.
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // suggest size for the table (and dialog for this table)
        scroller.setPreferredSize(new Dimension(500, 200));

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.insets = new Insets(2, 2, 2, 2);

        panel.add(scroller, constraints);

        return panel;
    }


    /**
     * Initializes the portPropertiesTable.
     * <p/>
     * This method only initializes the portPropertiesTable, the
     * layout is handled by the buildDialog() method.
     */
    protected void initPortTable() {

        // Remove table objects. Required since we are recreating dialogs and
        // old data will be sitting around.
        cleanTable();

        // Each row is as tall as a default JComboBox's preferred height, measured at run time so
        // it follows the current look and feel.
        int preferredRowHeight = (int) new JComboBox().getPreferredSize().getHeight();

        portPropertiesTable.setRowHeight(preferredRowHeight);

        // set the spacing between cells
        portPropertiesTable.setIntercellSpacing(new Dimension(2, 2));

        // add columns
        tableModel.addColumn(FabricTreeControl.getResource("PortPropertiesDialog.port"));
        // The order of these four addColumn calls defines the indices 0 to 3 named by the COLUMN_
        // constants.
        tableModel.addColumn(FabricTreeControl.getResource("PortPropertiesDialog.symbolicName"));
        tableModel.addColumn(FabricTreeControl.getResource("AdvPortPropertiesDialog.autoPerfTuning2"));
        tableModel.addColumn(FabricTreeControl.getResource("AdvPortPropertiesDialog.ALfairness2"));


        // Modify column properties for Port column.
        portPropertiesTable.getColumn(
                FabricTreeControl.getResource("PortPropertiesDialog.port")).
                setPreferredWidth(40);

        // Modify column properties for Symbolic Name Column
        portPropertiesTable.getColumn(
                FabricTreeControl.getResource("PortPropertiesDialog.symbolicName")).
                setPreferredWidth(100);

        // Modify column properties for Auto Perf Tuning Column
        portPropertiesTable.getColumn(
                FabricTreeControl.getResource("AdvPortPropertiesDialog.autoPerfTuning2")).
                setPreferredWidth(60);

        // Modify column properties for Al Fairness Column
        portPropertiesTable.getColumn(
                FabricTreeControl.getResource("AdvPortPropertiesDialog.ALfairness2")).
                setPreferredWidth(60);


        // The width calls above look columns up by header text through JTable.getColumn, which
        // throws IllegalArgumentException when no header matches and takes the first match
        // otherwise, so the resource strings must be distinct and equal to those passed to
        // addColumn.
        portPropertiesTable.setPreferredScrollableViewportSize(
                new Dimension(500, 10));
        // Reordering is off because cells are addressed by fixed column index, both in the
        // per-cell editor registry and in the getValueAt and setValueAt calls elsewhere.
        portPropertiesTable.getTableHeader().setReorderingAllowed(false);


        // From here on we set row column editor
        int rowCount = portList.size();
        // Editors are chosen per cell, not per column, because each row's port may or may not
        // support each setting.
        RowColEditorModel rcModel = portPropertiesTable.getRowColEditorModel();
        DefaultCellEditor editor = null;
        TableCellRenderer renderer = null;

        // add check box editor for COLUMN_AUTO_PERF
        for (int currRow = 0; currRow < rowCount; currRow++) {
            FCPort port = (FCPort) portList.elementAt(currRow);

            if (!port.isCapabilitySupported(PortSetting.AUTO_PERF_TUNING)) {
                // Unsupported: a non-editable text field editor and a plain renderer, so the cell
                // shows naString and getAutoPerfTuningChanges, which tests for MyCheckBoxEditor,
                // skips it.
                JTextField naTextField = new JTextField(naString);
                naTextField.setEditable(false);
                editor = new DefaultCellEditor(naTextField);
                renderer = new DefaultTableCellRenderer();
                rcModel.addEditorForCell(currRow, COLUMN_AUTO_PERF, editor, renderer);
            } else {
                // Supported: a check box editor whose box gets a listener for this port; that
                // listener only acts while auto perf propagation is on.
                editor = new MyCheckBoxEditor();
                ((MyCheckBoxEditor) editor).getCheckBox().addActionListener(new AutoPerfTuningChBoxListener(port));
                renderer = new MyCheckBoxRenderer();

                rcModel.addEditorForCell(currRow, COLUMN_AUTO_PERF, editor, renderer);
            }
        }

        // add check box editor for COLUMN_AL_FAIRNESS
        for (int currRow = 0; currRow < rowCount; currRow++) {
            FCPort port = (FCPort) portList.elementAt(currRow);

            // Same per-row choice for the AL fairness column, wired to AlFairnessChBoxListener.
            if (!port.isCapabilitySupported(PortSetting.AL_FAIRNESS)) {
                JTextField naTextField = new JTextField(naString);
                naTextField.setEditable(false);
                editor = new DefaultCellEditor(naTextField);
                renderer = new DefaultTableCellRenderer();
                rcModel.addEditorForCell(currRow, COLUMN_AL_FAIRNESS, editor, renderer);
            } else {

                editor = new MyCheckBoxEditor();
                ((MyCheckBoxEditor) editor).getCheckBox().addActionListener(new AlFairnessChBoxListener(port));
                renderer = new MyCheckBoxRenderer();

                rcModel.addEditorForCell(currRow, COLUMN_AL_FAIRNESS, editor, renderer);
            }
        }

        // Add lines to the portPropertiesTable
        tableModel.setRowCount(portList.size());

    }


    /**
     * This method is used to enable or disable the dialog.
     *
     * @param enabled, set true to enable; otherwise, set to false.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }


    // implementation of ChassisEventListener

    /**
     * Gets a vector of event codes for the events to wait for after an update.
     *
     * @return a vector of event codes.
     */
    protected Vector getEventList() {

        // Builds a fresh one-element list holding event code 419; ApplyResponseHandler passes it
        // to WaitForUpdateDialog after the final apply step succeeds.
        Vector eventList = new Vector();

        eventList.add(new Integer(419));

        return eventList;
    }


    /**
     * Receives chassis events pertaining to this object.
     *
     * @param theEvent  the chassis event.
     */
    public void receiveEvent(ChassisEvent theEvent) {

        // Remove listener if error
        if (theEvent.isSuccessful() == false) {

            // For a failed event of one of these five types the listener is removed at once, on
            // the delivering thread, before the queued handler runs; failures of other types leave
            // the listener attached.
            switch (theEvent.getEventType()) {

                case 235:
                case 237:
                case 238:
                case 264:
                case 439:
                    blade.removeChassisEventListener(this);
                    break;
                default:
                    break;
            }
        }

        // Every event, successful or not, is queued; invokeLater puts the Swing work on the event
        // dispatch thread whichever thread delivered the event.
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, theEvent));
    }


    protected void processWindowEvent(WindowEvent e) {

        // Remove listener so the hidden dialog doesn't get events.
        if (e.getID() == WindowEvent.WINDOW_CLOSING && cancelButton.isEnabled()) {
            // A close is honoured only while Cancel is enabled. During an apply ApplyLater
            // disables the buttons, so closing the window does nothing until a response re-enables
            // them.
            blade.removeChassisEventListener(this);
            this.setVisible(false);
        }
    }


    /**
     * Gets a displayable string from an error type.
     *
     * @param theError  the error.
     * @return          the translated error.
     */
    public String getFailedString(ErrorType theError) {
        // Used by ApplyResponseHandler to fill the error text of each failure popup.
        return FabricTreeControl.translateErrorType(theError);
    }


    /**
     * This function re-configures the ports (Apply button listener)
     *
     */
    protected int applyPortProperties() {

        // All three flags start cleared so state from an earlier apply cannot carry over.
        waitingOnAutoPerfTuning = false;
        waitingOnRequestAdmin = false;
        waitingOnReleaseAdmin = false;

        Vector changeRequests = getAutoPerfTuningChanges();

        // if changeRequest has element then waitingOnAutoPerfTuning = true
        if (changeRequests.size() > 0)
            waitingOnAutoPerfTuning = true;

        // ask user for confirmation first
        if (waitingOnAutoPerfTuning && !PopupDialog.showDialog(this, 1,
                new QMultiLineLabel(this, FabricTreeControl.getResource("AdvPortPropertiesDialog.warning"), 30))) {
            // Returns -1 when the user declines; nothing has been sent and ApplyLater leaves the
            // dialog as it is. The prompt appears only when at least one port changed.
            return -1;
        }


        // if waitingOnAutoPerfTuning then go through listener cycle and back else
        // just go ahead call applyAutoPerfTuning
        if (waitingOnAutoPerfTuning) {
            // request the admin lock before editing the configuration
            blade.addChassisEventListener(this);
            // The dialog is added as a listener before the chassis calls so that events raised by
            // them reach receiveEvent; event type 238 clears waitingOnRequestAdmin.
            waitingOnRequestAdmin = true;
            blade.requestAdmin();
            blade.editConfig();
        }

        // With no changes this loop runs zero times and the admin, edit and save calls are all
        // skipped, so the method returns 1 without contacting the chassis.
        int size = changeRequests.size();
        for (int i = 0; i < size; i++) {

            PortChangeRequest request = (PortChangeRequest) changeRequests.
                    elementAt(i);
            FCPort port = request.getPort();

            // 1 = enabled, 2 = disabled
            boolean booleanVal = ((Boolean) request.getValueA()).booleanValue();
            // Example: a request of (true, false) sends valueA 1 and valueB 2 for that port.
            int valueA = (booleanVal) ? 1 : 2;

            booleanVal = ((Boolean) request.getValueB()).booleanValue();
            int valueB = (booleanVal) ? 1 : 2;

            // Both settings go out in one call per port, even when only one of them changed.
            blade.applyAutoPerfTuning(port.getPortNumber(), valueA, valueB);

        }

        // save, release admin and activate.
        if (waitingOnAutoPerfTuning) {
            // Event type 264 clears this flag and, on success, ends the apply.
            waitingOnReleaseAdmin = true;
            blade.saveConfig();
            blade.activateConfigAndReleaseAdmin();
        }

        // 1 tells ApplyLater the apply went ahead; it then reads waitingOnAutoPerfTuning to either
        // wait for events or close at once.
        return 1;
    }


    /**
     * Compares the selected checkboxes with the current settings
     * Returns a vector of "requests" for applyAutoPerfTuning.
     *
     */
    protected Vector getAutoPerfTuningChanges() {

        // Row i is compared with portList element i, so the table rows and the list must be in the
        // same order.
        int rowCount = portList.size();

        // Create a vector to store the port change requests
        Vector changeRequests = new Vector();

        RowColEditorModel rcModel = portPropertiesTable.getRowColEditorModel();

        // Loop through each row of the table and compare portcheckbox with
        // port autoAutoPerfTuning and AlFairness

        for (int currRow = 0; currRow < rowCount; currRow++) {

            FCPort port = (FCPort) portList.elementAt(currRow);

            // Create a boolean to store the existing state of the port
            boolean oldAutoPerfTuningVal = (port.getAutoPerformanceTuning() == 1) ?
                    true : false;

            // A reported value of 1 counts as on and anything else as off; for example 2 reads as
            // false.
            boolean oldAlFairnessVal = (port.getAL_fairness() ==
                    1) ? true : false;

            // Cells without a MyCheckBoxEditor hold naString, so the new value stays equal to the
            // old one and that column can never produce a change.
            boolean newAutoPerfTuningVal = oldAutoPerfTuningVal;
            if (rcModel.getEditor(currRow, COLUMN_AUTO_PERF) instanceof MyCheckBoxEditor) {
                newAutoPerfTuningVal = ((Boolean)
                        portPropertiesTable.getValueAt(currRow, COLUMN_AUTO_PERF)).
                        booleanValue();
            }

            boolean newAlFairnessVal = oldAlFairnessVal;
            if (rcModel.getEditor(currRow, COLUMN_AL_FAIRNESS) instanceof MyCheckBoxEditor) {
                newAlFairnessVal = ((Boolean)
                        portPropertiesTable.getValueAt(currRow, COLUMN_AL_FAIRNESS)).
                        booleanValue();
            }

            // Check to see if settings changed
            if ((oldAutoPerfTuningVal != newAutoPerfTuningVal) ||
                    (oldAlFairnessVal != newAlFairnessVal)) {

                // Add request to vector
                PortChangeRequest request = new PortChangeRequest(port,
                        new Boolean(newAutoPerfTuningVal),
                        new Boolean(newAlFairnessVal));

                // A request carries both new values. Example: old auto perf true and old fairness
                // false; the user unchecks only auto perf, giving a request of (false, false).
                changeRequests.add(request);
            }
        }

        return changeRequests;
    }


    /**
     * Custom class for port change requests to setAutoAutoPerfTuning and
     * setAlFairness for a port
     *
     */
    public class PortChangeRequest {

        /**
         * As built by getAutoPerfTuningChanges, valueA holds the new auto perf tuning Boolean and
         * valueB the new AL fairness Boolean; applyPortProperties casts both to Boolean.
         */
        FCPort port;
        Object newValueA;
        Object newValueB;


        /**
         * Leaves all fields null, so toString returns the placeholder until the setters fill them.
         */
        public PortChangeRequest() {
        }

        public PortChangeRequest(FCPort port, Object newValueA, Object newValueB) {

            this.port = port;
            this.newValueA = newValueA;
            this.newValueB = newValueB;
        }

        public FCPort getPort() {
            return this.port;
        }

        public void setPort(FCPort port) {
            this.port = port;
        }

        public Object getValueA() {
            return this.newValueA;
        }

        public void setValueA(Object newValueA) {
            this.newValueA = newValueA;
        }

        public Object getValueB() {
            return this.newValueB;
        }

        public void setValueB(Object newValueB) {
            this.newValueB = newValueB;
        }

        public String toString() {

            String s = "uninitialized";

            // Any null field yields the placeholder text instead of a NullPointerException.
            if ((port != null) && (newValueA != null) && (newValueB != null)) {

                s = this.port.toString() + " requests change to " +
                        "valueA: " + newValueA.toString() +
                        " valueB: " + newValueB.toString();
            }

            return s;
        }
    }


    /**
     * Inner class for rendering the checkbox
     *
     */
    public class MyCheckBoxRenderer extends JCheckBox implements TableCellRenderer {

        /**
         * Each supported cell gets its own instance; it reconfigures its colours, border and state
         * and returns itself on every paint.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {

            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());

                // The focus border is painted only for a cell that is both selected and focused.
                if (hasFocus) {
                    setBorderPainted(true);
                } else {
                    setBorderPainted(false);
                }

            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
                setBorderPainted(false);
            }

            // set checkbox to true or false already
            if (value != null && value instanceof Boolean) {
                // A non-Boolean value leaves the box in whatever state it already has.
                setSelected(((Boolean) value).booleanValue());
            }

            return this;
        }
    }


    /**
     * Inner class for editing the checkbox
     *
     */
    public class MyCheckBoxEditor extends DefaultCellEditor {

        JCheckBox checkBox = null;

        public MyCheckBoxEditor() {

            super(new JCheckBox());
            // The check box given to the superclass is kept so initPortTable can attach listeners
            // to the very component used for editing.
            checkBox = (JCheckBox) getComponent();
        }

        public JCheckBox getCheckBox() {
            return checkBox;
        }
    }


    // Event listener for propagate checkboxes

    class PropagateAutoPerfTuningListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // The flag is read straight from the box, so it always matches the box after a click.
            propagateAutoPerfTuning = ((JCheckBox) e.getSource()).isSelected();
        }
    }


    class PropagateAlFairnessListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            propagateAlFairness = ((JCheckBox) e.getSource()).isSelected();
        }
    }


    class AutoPerfTuningChBoxListener implements ActionListener {

        FCPort port;

        public AutoPerfTuningChBoxListener(FCPort port) {

            this.port = port;
        }

        public void actionPerformed(ActionEvent e) {

            // Without propagation the listener does nothing, and the edited value reaches the
            // model through the cell editor as usual.
            if (propagateAutoPerfTuning) {

                boolean selected = ((JCheckBox) e.getSource()).isSelected();

                // index advances with the iterator, so it equals currPort's row. Example: four
                // ports, the third unsupported; checking row 0 writes TRUE into rows 0, 1 and 3
                // and leaves naString in row 2.
                int index = 0;

                Iterator iter = portList.iterator();

                while (iter.hasNext()) {

                    FCPort currPort = (FCPort) iter.next();

                    if (currPort.isCapabilitySupported(PortSetting.AUTO_PERF_TUNING))
                        tableModel.setValueAt(new Boolean(selected),
                                index,
                                COLUMN_AUTO_PERF);
                    index++;
                }
            }
        }
    }


    class AlFairnessChBoxListener implements ActionListener {

        FCPort port;

        public AlFairnessChBoxListener(FCPort port) {
            this.port = port;
        }

        public void actionPerformed(ActionEvent e) {

            // Same propagation for the AL fairness column, controlled by propagateAlFairness.
            if (propagateAlFairness) {

                boolean selected = ((JCheckBox) e.getSource()).isSelected();

                int index = 0;

                Iterator iter = portList.iterator();

                while (iter.hasNext()) {

                    FCPort currPort = (FCPort) iter.next();

                    if (currPort.isCapabilitySupported(PortSetting.AL_FAIRNESS))
                        tableModel.setValueAt(new Boolean(selected),
                                index,
                                COLUMN_AL_FAIRNESS);
                    index++;
                }
            }
        }
    }


    // Event listeners for the dialog buttons
    class ApplyButtonListener implements ActionListener {

        AdvPortDialog theDialog = null;

        public ApplyButtonListener(AdvPortDialog theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {
            // The apply, including its confirmation popup, is queued with invokeLater so it runs
            // after the current click event has finished.
            SwingUtilities.invokeLater(new ApplyLater(theDialog));
        }
    }

    private class ApplyLater implements Runnable {

        AdvPortDialog theDialog;

        public ApplyLater(AdvPortDialog theDialog) {
            this.theDialog = theDialog;
        }

        public void run() {

            // A result of -1 (the user declined) leaves the dialog open with its edits.
            if (theDialog.applyPortProperties() == 1) {

                // Changes were sent: the buttons and table stay locked until ApplyResponseHandler
                // handles a failure or the final step.
                if (waitingOnAutoPerfTuning) {
                    // Disable until response
                    disableButtons();
                    enableControls(false);

                } else {
                    // No changes were found, so the dialog stops listening and closes at once.
                    blade.removeChassisEventListener(theDialog);

                    // nothing to wait for, close dialog
                    enableButtons();
                    enableControls(true);
                    theDialog.setVisible(false);
                }
            }
        }
    }


    class CancelButtonListener implements ActionListener {

        AdvPortDialog theDialog = null;

        public CancelButtonListener(AdvPortDialog theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {

            // None of the table edits are sent to the chassis; the dialog just stops listening and
            // hides.
            blade.removeChassisEventListener(theDialog);

            // close dialog on cancel
            enableButtons();
            enableControls(true);
            theDialog.setVisible(false);

        }
    }


    class DefaultButtonListener implements ActionListener {

        AdvPortDialog theDialog = null;

        public DefaultButtonListener(AdvPortDialog theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {

            // Only the table cells change: auto perf on and AL fairness off for capable ports,
            // naString otherwise. Nothing reaches the chassis until Apply compares these cells
            // with the ports.
            int index = 0;

            Iterator iter = portList.iterator();

            while (iter.hasNext()) {

                FCPort currPort = (FCPort) iter.next();

                // set for autoperftuning
                if (currPort.isCapabilitySupported(PortSetting.AUTO_PERF_TUNING))
                    tableModel.setValueAt(Boolean.TRUE,
                            index,
                            COLUMN_AUTO_PERF);
                else
                    tableModel.setValueAt(naString,
                            index,
                            COLUMN_AUTO_PERF);

                // set for alfairness
                if (currPort.isCapabilitySupported(PortSetting.AL_FAIRNESS))
                    tableModel.setValueAt(Boolean.FALSE,
                            index,
                            COLUMN_AL_FAIRNESS);
                else
                    tableModel.setValueAt(naString,
                            index,
                            COLUMN_AL_FAIRNESS);
                index++;
            }
        }
    }


    // Handles chassis event responses on the event dispatch thread
    class ApplyResponseHandler implements Runnable {

        ChassisEvent evt = null;
        AdvPortDialog dialog = null;

        public ApplyResponseHandler(AdvPortDialog dialog, ChassisEvent evt) {
            this.dialog = dialog;
            this.evt = evt;
        }

        public void run() {

            // Success of types 235, 237, 238 and 439 only clears a waiting flag where one is kept
            // and leaves the dialog waiting; only success of type 264 ends the apply. Types not
            // listed here are ignored.
            switch (evt.getEventType()) {

                case 235:

                    // Each failure branch does the same steps: stop listening, show the translated
                    // error in a popup, unlock the controls and hide the dialog.
                    if (evt.isSuccessful() == false) {

                        blade.removeChassisEventListener(dialog);

                        PopupDialog.
                                showDialog(dialog, 3,
                                        StringUtilities.formatString(FabricTreeControl.
                                                getResource("PortPropertiesDialog.saveSwitchConfigFailed"),
                                                new Object[]{
                                                        getFailedString(
                                                                evt.getErrorType())}));

                        enableButtons();
                        enableControls(true);
                        dialog.setVisible(false);
                    }

                    break;

                case 237:

                    if (evt.isSuccessful() == false) {

                        blade.removeChassisEventListener(dialog);

                        PopupDialog.
                                showDialog(dialog, 3,
                                        StringUtilities.formatString(FabricTreeControl.
                                                getResource("PortPropertiesDialog.editSwitchConfigFailed"),
                                                new Object[]{
                                                        getFailedString(
                                                                evt.getErrorType())}));

                        enableButtons();
                        enableControls(true);

                        dialog.setVisible(false);
                    }

                    break;

                case 238:

                    // Cleared whether the request succeeded or failed, since either way it has
                    // been answered.
                    waitingOnRequestAdmin = false;

                    if (evt.isSuccessful() == false) {

                        blade.removeChassisEventListener(dialog);

                        PopupDialog.
                                showDialog(dialog, 3,
                                        StringUtilities.formatString(FabricTreeControl.
                                                getResource("PortPropertiesDialog.adminFailed"),
                                                new Object[]{
                                                        getFailedString(
                                                                evt.getErrorType())}));

                        enableButtons();
                        enableControls(true);
                        dialog.setVisible(false);
                    }
                    break;

                case 439:

                    waitingOnAutoPerfTuning = false;

                    if (evt.isSuccessful() == false) {

                        blade.removeChassisEventListener(dialog);

                        PopupDialog.
                                showDialog(dialog, 3,
                                        StringUtilities.formatString(FabricTreeControl.
                                                getResource("AdvPortPropertiesDialog.autoPerfError"),
                                                new Object[]{
                                                        getFailedString(
                                                                evt.getErrorType())}));

                        enableButtons();
                        enableControls(true);

                        dialog.setVisible(false);
                    }

                    break;

                case 264:

                    // This is the last step of the apply sequence, following saveConfig and
                    // activateConfigAndReleaseAdmin.
                    waitingOnReleaseAdmin = false;

                    if (evt.isSuccessful() == false) {

                        blade.removeChassisEventListener(dialog);

                        PopupDialog.
                                showDialog(dialog, 3,
                                        StringUtilities.formatString(FabricTreeControl.
                                                getResource("PortPropertiesDialog.saveAndActivateSwitchConfigFailed"),
                                                new Object[]{
                                                        getFailedString(
                                                                evt.getErrorType())}));

                        enableButtons();
                        enableControls(true);

                        dialog.setVisible(false);

                    } else { // successful update.

                        // remove listener, enable buttons, wait for update.
                        blade.removeChassisEventListener(dialog);
                        enableButtons();
                        enableControls(true);
                        // The dialog hides before the wait dialog opens; that wait dialog gets the
                        // event list from getEventList and is tied to the same frame and chassis.
                        dialog.setVisible(false);

                        // show a wait dialog until the chassis update arrives
                        WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
                                FabricTreeControl.getResource(
                                        "PortPropertiesDialog.updating")).
                                setVisible(true);
                    }

                    break;

                default:
                    break;
            }
        }
    }


    // clean up
    private void cleanTable() {
        TableCleaner cleaner = new TableCleaner();

        // On the event dispatch thread the cleaner runs inline, since invokeAndWait throws an
        // Error there; from any other thread the call blocks until the table is empty, so new
        // columns are added afterwards.
        if (SwingUtilities.isEventDispatchThread()) {
            cleaner.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(cleaner);
            } catch (Exception e) {
                // An interruption or a failure inside the cleaner is only printed; the caller
                // continues with whatever state the table is in.
                e.printStackTrace();
            }
        }
    }

    private class TableCleaner implements Runnable {
        public void run() {
            // Rows and columns are removed first, then the per-cell editors, and listeners are
            // then told the whole structure changed so the table can rebuild its columns.
            tableModel.setRowCount(0);
            tableModel.setColumnCount(0);
            portPropertiesTable.getRowColEditorModel().clear();

            tableModel.fireTableStructureChanged();
        }
    }

} // End of class AdvPortDialog
