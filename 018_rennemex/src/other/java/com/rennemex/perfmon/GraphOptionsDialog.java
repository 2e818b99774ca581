/*
 * Provides a Swing dialog for choosing which performance graph series are drawn, their colors, the
 * grid and background colors, and which graphs the choice applies to. Pending edits live in the
 * widgets: checkbox selections, each color button's foreground, and tmpbackgroundColor. Committed
 * values live in the private boolean and Color fields. OK copies the widgets into those fields,
 * then setGraphOptions either rebuilds graphOptions for the current graph or writes the fields to
 * the shared GraphOptionsFile, and finally passes the list to the GraphUpdater. Cancel copies the
 * committed fields back into the widgets. Initial values come from the field defaults, from the
 * options file via initOptions(), or from an existing option list via initOptions(Vector).
 */
package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Each color button mimics a graph series: its foreground is the series color and its background
 * is the graph background, which is the committed or pending background when the button is enabled
 * and graphBkgdButton's own background when it is disabled. As a FabricEventListener, the dialog
 * receives fabric events through receiveEvent.
 */
public class GraphOptionsDialog extends QDialog implements FabricEventListener
{
    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();
    JLabel selectDataLabel = new JLabel(PerfFabricTreeControl.getResource("GraphOptionsDialog.selectData"));
    JLabel bytesWarningLabel =
        new JLabel(PerfFabricTreeControl.getResource("GraphOptionsDialog.bytesWarning"));

    /**
     * The boolean flags hold the committed checkbox state. The getters read them and applyOptions
     * saves them. Only setCheckBoxes(true), run by OK, copies the checkboxes into them, and Cancel
     * restores the checkboxes from them. By default the bytes group, total bytes and the grid are
     * on.
     */
    private boolean selectBytesCheck = true;
    private boolean bytesCheck = true;
    private boolean displayGridCheck = true;

    private boolean selectFramesCheck = false;
    private boolean framesCheck = false;
    private boolean errorsCheck = false;
    private boolean rxBytesCheck = false;
    private boolean txBytesCheck = false;
    private boolean rxFramesCheck = false;
    private boolean txFramesCheck = false;
    /**
     * Snapshot of the three scope radio buttons, taken on OK and restored on Cancel. All three
     * start false even though jbInit selects the new-graphs button.
     */
    private boolean retroAll;
    private boolean retroCurr;
    private boolean retroNew = false;

    /**
     * Committed series, grid and background colors. Apart from OK, both initOptions variants also
     * overwrite them directly. applyOptions saves them, and setButtonColors(false) paints them
     * back onto the buttons.
     */
    private Color totalBytesColor = Color.yellow;
    private Color totalFramesColor = Color.blue;
    private Color totalErrorsColor = Color.red;
    private Color totalRxBytesColor = Color.green;
    private Color totalTxBytesColor = Color.magenta;
    private Color totalRxFramesColor = Color.white;
    private Color totalTxFramesColor = Color.pink;
    private Color gridColor = Color.white;
    private Color backgroundColor = Color.black;
    /**
     * Pending background color picked through ChangeBackgroundAction. It is painted on enabled
     * color buttons, becomes backgroundColor only when OK runs setButtonColors(true), and Cancel
     * resets it to backgroundColor.
     */
    private Color tmpbackgroundColor = Color.black;

    /**
     * Checkboxes built from an action take their label from the action name and react at once when
     * toggled. The others get only a label, so toggling them changes nothing until OK reads them.
     */
    private JCheckBox selectBytesCheckBox = new JCheckBox(new SelectBytesBoxAction());
    private JCheckBox selectFramesCheckBox = new JCheckBox(new SelectFramesBoxAction());
    private JCheckBox totalBytesCheckBox =
        new JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalBytes"), false);
    private JCheckBox totalFramesCheckBox =
        new JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalFrames"), false);
    private JCheckBox totalErrorsCheckBox = new JCheckBox(new DisplayTotalErrorsAction());
    private JCheckBox totalRxBytesCheckBox =
        new JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalRxBytes"), false);
    private JCheckBox totalTxBytesCheckBox =
        new JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalTxBytes"), false);
    private JCheckBox totalRxFramesCheckBox =
        new JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalRxFrames"), false);
    private JCheckBox totalTxFramesCheckBox =
        new JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalTxFrames"), false);
    private JCheckBox displayGridCheckBox = new JCheckBox(new DisplayGridAction());

    /**
     * Each button opens a color chooser through its action. The chosen color is kept only as the
     * button's foreground until OK reads it back.
     */
    private JButton totalBytesButton = new JButton(new ChangeTotalBytesAction());
    private JButton totalFramesButton = new JButton(new ChangeTotalFramesAction());
    private JButton totalErrorsButton = new JButton(new ChangeTotalErrorsAction());
    private JButton totalRxBytesButton = new JButton(new ChangeTotalRxBytesAction());
    private JButton totalTxBytesButton = new JButton(new ChangeTotalTxBytesAction());
    private JButton totalRxFramesButton = new JButton(new ChangeTotalRxFramesAction());
    private JButton totalTxFramesButton = new JButton(new ChangeTotalTxFramesAction());
    private JButton graphGridButton = new JButton(new ChangeGridAction());
    private JButton graphBkgdButton = new JButton(new ChangeBackgroundAction());
    /**
     * The three buttons share retroButtonGroup, so at most one is selected. The selection is
     * passed to applyGraphOptions as two flags, and setGraphOptions uses it to choose between
     * rebuilding graphOptions and saving to the options file.
     */
    private JRadioButton retroAllGraphs =
        new JRadioButton(PerfFabricTreeControl.getResource("GraphOptionsDialog.applyRetroToAll"));
    private JRadioButton retroCurrentGraph =
        new JRadioButton(PerfFabricTreeControl.getResource("GraphOptionsDialog.applyRetroToCurrent"));
    private JRadioButton retroNewGraphs =
        new JRadioButton(PerfFabricTreeControl.getResource("GraphOptionsDialog.applyRetroToNew"));
    private ButtonGroup retroButtonGroup = new ButtonGroup();

    /**
     * Option list handed to the GraphUpdater. It is rebuilt only when OK runs with the
     * current-graph scope, or by initOptions(Vector). With any other scope it keeps its earlier
     * contents.
     */
    private Vector graphOptions = new Vector();

    JPanel selectPanel = new JPanel();
    JPanel bytesPanel = new JPanel();
    JPanel framesPanel = new JPanel();
    JPanel errorsPanel = new JPanel();
    JPanel gridPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    /**
     * GridLayout with one row and two columns, but three buttons are added below. With a non-zero
     * row count GridLayout ignores the column count, so they lay out as three columns with 8-pixel
     * gaps.
     */
    GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);
    JButton okButton = new JButton(new OkAction());
    JButton cancelButton = new JButton(new CancelAction());
    GridBagLayout graphOptionsLayout = new GridBagLayout();

    /**
     * Receiver of applied options. OkAction calls it without a null check, so it must be set
     * before the user can press OK.
     */
    protected GraphUpdater gOptionsUpdater;
    /**
     * If set when the dialog shuts down, shutdownDialog removes this dialog from its listeners and
     * clears the reference.
     */
    private Fabric fabric;
    /**
     * Mirrors the OK button's enabled state as set by setControlsEnable. Cancel closes the dialog
     * only when this is true.
     */
    private boolean fieldsEnabled = true;

    /**
     * Builds and packs the layout, then centers the dialog using its packed size. For example, a
     * 1920x1080 screen and a 400x700 dialog give the location (760, 190). Any exception from
     * jbInit is printed and swallowed, so the dialog may then be only partly built and
     * gOptionsUpdater left unset.
     */
    public GraphOptionsDialog(Frame parent, GraphUpdater gOptionsUpdater)
    {
        super(parent);

        try {
            jbInit();
            setGraphUpdater(gOptionsUpdater);
        	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        	setLocation((dim.width -this.getWidth()) / 2,
        				(dim.height-this.getHeight()) / 2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lays out dataPanel as a two-column grid: checkboxes in column 0 and their color buttons in
     * column 1 on the same row. Rows hold the title (0), the bytes group (2-5), the frames group
     * (6-9), errors (10), grid (11), the background button (12) and the three scope buttons
     * (13-15). Sub-items are indented by 16 pixels and group boxes by 8.
     */
    private void jbInit() throws Exception
    {
        setTitle(PerfFabricTreeControl.getResource("GraphOptionsDialog.defaultTitle"));
        getContentPane().setLayout(graphOptionsLayout);
        selectDataLabel.setFont(PerfFabricTreeControl.titleFont);
        bytesWarningLabel.setEnabled(false);
        dataPanel.setLayout(dataLayout);

        dataPanel.add(selectDataLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 8), 0, 0));

        dataPanel.add(selectBytesCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 4, 4), 0, 0));
        dataPanel.add(totalBytesCheckBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 16, 4, 4), 0, 0));
        dataPanel.add(totalTxBytesCheckBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 16, 4, 4), 0, 0));
        dataPanel.add(totalRxBytesCheckBox, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 16, 4, 4), 0, 0));
        dataPanel.add(selectFramesCheckBox, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 4, 4), 0, 0));
        dataPanel.add(totalFramesCheckBox, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 16, 4, 4), 0, 0));
        dataPanel.add(totalTxFramesCheckBox, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 16, 4, 4), 0, 0));
        dataPanel.add(totalRxFramesCheckBox, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 16, 4, 4), 0, 0));
        dataPanel.add(totalErrorsCheckBox, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 4, 4), 0, 0));
        dataPanel.add(displayGridCheckBox, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 4, 4), 0, 0));
        // The background button spans both columns, and its 16-pixel top inset sets it apart from
        // the series rows above.
        dataPanel.add(graphBkgdButton, new GridBagConstraints(0, 12, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(16, 8, 4, 8), 0, 0));

        dataPanel.add(totalBytesButton, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 4, 8), 0, 0));
        dataPanel.add(totalTxBytesButton, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 4, 8), 0, 0));
        dataPanel.add(totalRxBytesButton, new GridBagConstraints(1, 5, 1, 1, 1.4, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
        dataPanel.add(totalFramesButton, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 4, 8), 0, 0));
        dataPanel.add(totalTxFramesButton, new GridBagConstraints(1, 8, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 4, 8), 0, 0));
        dataPanel.add(totalRxFramesButton, new GridBagConstraints(1, 9, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 4, 8), 0, 0));
        dataPanel.add(totalErrorsButton, new GridBagConstraints(1, 10, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 4, 8), 0, 0));
        dataPanel.add(graphGridButton, new GridBagConstraints(1, 11, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 4, 8), 0, 0));

        // The new-graphs scope starts selected, so a first OK without changes goes down the
        // save-to-file path in setGraphOptions.
        retroButtonGroup.add(retroAllGraphs);
        retroButtonGroup.add(retroCurrentGraph);
        retroButtonGroup.add(retroNewGraphs);
        retroButtonGroup.setSelected(retroNewGraphs.getModel(), true);

        dataPanel.add(retroAllGraphs, new GridBagConstraints(0, 13, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(16, 8, 4, 8), 0, 0));
        dataPanel.add(retroCurrentGraph, new GridBagConstraints(0, 14, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 8, 4, 8), 0, 0));
        dataPanel.add(retroNewGraphs, new GridBagConstraints(0, 15, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 8, 4, 8), 0, 0));

        // dataPanel takes grid column 1 of the content pane; the button panel below spans both
        // columns.
        getContentPane().add(dataPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

        // Only the exact property value "true" loads saved options; a missing property or any
        // other value keeps the field defaults. With the defaults, the bytes controls stay in
        // their initial enabled state and only the frames controls are disabled.
        String saveLoad = UserPreferences.getInstance().getUserProperties().getProperty("graphAutoSaveLoad");
        if(saveLoad != null && saveLoad.equals("true")) {
            initOptions();
        } else {
            selectBytesCheckBox.setSelected(selectBytesCheck);
            totalBytesCheckBox.setSelected(bytesCheck);
            displayGridCheckBox.setSelected(displayGridCheck);
            setButtonBackgroundColor();
            setButtonForegroundColor();
            enableFrames(false);
        }

        buttonPanel.setLayout(buttonLayout);
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        // helpContextButton is declared in QDialog, and setContextHelpFile sets the topic it
        // opens.
        buttonPanel.add(helpContextButton, null);

        setContextHelpFile(QHelpUtilities.getResource("QDialog.graphOptionsDialogHelp"));

        getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
        // Pressing Enter in the dialog runs OkAction.
        getRootPane().setDefaultButton(okButton);

        // Copies the total-bytes button's size to the total-frames button, once before and once
        // after pack(). Only the copy after pack() reads a laid-out size.
        Dimension size = totalBytesButton.getSize();

        totalFramesButton.setSize(size);
        pack();

        size = totalBytesButton.getSize();

        totalFramesButton.setSize(size);
        validate();
    }

    /**
     * Paints every series button and the grid button with the committed backgroundColor, whatever
     * their enabled state. Callers that need disabled buttons to look disabled call enableBytes,
     * enableFrames or the errors/grid logic afterwards. graphBkgdButton is left alone because its
     * own background serves as the disabled look.
     */
    private void setButtonBackgroundColor()
    {
        totalBytesButton.setBackground(backgroundColor);
        totalFramesButton.setBackground(backgroundColor);
        totalErrorsButton.setBackground(backgroundColor);
        totalRxBytesButton.setBackground(backgroundColor);
        totalTxBytesButton.setBackground(backgroundColor);
        totalRxFramesButton.setBackground(backgroundColor);
        totalTxFramesButton.setBackground(backgroundColor);
        graphGridButton.setBackground(backgroundColor);
    }

    /**
     * Shows each committed color as its button's foreground, which is also where the color chooser
     * actions seed from and write to.
     */
    private void setButtonForegroundColor()
    {
        totalBytesButton.setForeground(totalBytesColor);
        totalFramesButton.setForeground(totalFramesColor);
        totalErrorsButton.setForeground(totalErrorsColor);
        totalRxBytesButton.setForeground(totalRxBytesColor);
        totalTxBytesButton.setForeground(totalTxBytesColor);
        totalRxFramesButton.setForeground(totalRxFramesColor);
        totalTxFramesButton.setForeground(totalTxFramesColor);
        graphGridButton.setForeground(gridColor);
    }

    /**
     * With true, commits pending edits by reading each button's foreground into its color field
     * and tmpbackgroundColor into backgroundColor. With false, reverts the buttons from the
     * committed fields. The false branch paints disabled buttons too, so setCheckBoxes(false) must
     * run after it to restore their disabled look.
     */
    private void setButtonColors(boolean mode)
    {
        if (mode) {
            setTotalBytesColor(totalBytesButton.getForeground());
            setTotalFramesColor(totalFramesButton.getForeground());
            setTotalErrorsColor(totalErrorsButton.getForeground());
            setTotalRxBytesColor(totalRxBytesButton.getForeground());
            setTotalTxBytesColor(totalTxBytesButton.getForeground());
            setTotalRxFramesColor(totalRxFramesButton.getForeground());
            setTotalTxFramesColor(totalTxFramesButton.getForeground());
            setGridColor(graphGridButton.getForeground());
            setBackgroundColor(tmpbackgroundColor);
        } else {
            setButtonBackgroundColor();
            setButtonForegroundColor();
        }
    }

    /**
     * With true, snapshots every checkbox into its flag. With false, restores the checkboxes and
     * then re-derives which color buttons are enabled and how they are colored.
     */
    private void setCheckBoxes(boolean mode)
    {
        if (mode) {
            selectBytesCheck = selectBytesCheckBox.isSelected();
            bytesCheck = totalBytesCheckBox.isSelected();
            txBytesCheck = totalTxBytesCheckBox.isSelected();
            rxBytesCheck = totalRxBytesCheckBox.isSelected();
            selectFramesCheck = selectFramesCheckBox.isSelected();
            framesCheck = totalFramesCheckBox.isSelected();
            txFramesCheck = totalTxFramesCheckBox.isSelected();
            rxFramesCheck = totalRxFramesCheckBox.isSelected();
            errorsCheck = totalErrorsCheckBox.isSelected();
            displayGridCheck = displayGridCheckBox.isSelected();
        } else {
            selectBytesCheckBox.setSelected(selectBytesCheck);
            totalBytesCheckBox.setSelected(bytesCheck);
            totalTxBytesCheckBox.setSelected(txBytesCheck);
            totalRxBytesCheckBox.setSelected(rxBytesCheck);
            selectFramesCheckBox.setSelected(selectFramesCheck);
            totalFramesCheckBox.setSelected(framesCheck);
            totalTxFramesCheckBox.setSelected(txFramesCheck);
            totalRxFramesCheckBox.setSelected(rxFramesCheck);
            totalErrorsCheckBox.setSelected(errorsCheck);
            displayGridCheckBox.setSelected(displayGridCheck);

            // setSelected does not fire the checkboxes' actions, so the enabled states and
            // backgrounds their actions would set are applied here by hand.
            enableBytes(selectBytesCheckBox.isSelected());
            enableFrames(selectFramesCheckBox.isSelected());
            totalErrorsButton.setEnabled(errorsCheck);
            totalErrorsButton.setBackground(errorsCheck ? tmpbackgroundColor : graphBkgdButton.getBackground());
            graphGridButton.setEnabled(displayGridCheck);
            graphGridButton.setBackground(displayGridCheck ? tmpbackgroundColor : graphBkgdButton.getBackground());
        }
    }

    /**
     * A disabled current-graph button is never left selected: if it was selected, the selection
     * moves to all graphs. For example, enableCurrentRadioButton(false) while "current" is chosen
     * leaves "all" chosen.
     */
    public void enableCurrentRadioButton(boolean enable)
    {
        retroCurrentGraph.setEnabled(enable);
        if (!enable && retroCurrentGraph.isSelected()) {
            retroAllGraphs.setSelected(true);
        }
    }

    /**
     * In a ButtonGroup, setSelected(false) on the selected button leaves it selected, so restoring
     * works through the one flag that is true. If all three flags are false, as before any OK, the
     * current selection stays.
     */
    private void setRadioButtons(boolean mode)
    {
        if (mode) {
            retroAll = retroAllGraphs.isSelected();
            retroCurr = retroCurrentGraph.isSelected();
            retroNew = retroNewGraphs.isSelected();

        } else {
            retroAllGraphs.setSelected(retroAll);
            retroCurrentGraph.setSelected(retroCurr);
            retroNewGraphs.setSelected(retroNew);
        }
    }

    /**
     * Switches the three bytes color buttons and their sub-checkboxes together. An enabled button
     * shows the pending background, and a disabled one copies graphBkgdButton's background. The
     * group checkbox itself is left untouched so it can always be toggled back.
     */
    private void enableBytes(boolean enable)
    {
        if (enable) {
            totalBytesButton.setBackground(tmpbackgroundColor);
            totalTxBytesButton.setBackground(tmpbackgroundColor);
            totalRxBytesButton.setBackground(tmpbackgroundColor);
        } else {
            totalBytesButton.setBackground(graphBkgdButton.getBackground());
            totalTxBytesButton.setBackground(graphBkgdButton.getBackground());
            totalRxBytesButton.setBackground(graphBkgdButton.getBackground());
        }

        totalBytesButton.setEnabled(enable);
        totalTxBytesButton.setEnabled(enable);
        totalRxBytesButton.setEnabled(enable);
        totalBytesCheckBox.setEnabled(enable);
        totalTxBytesCheckBox.setEnabled(enable);
        totalRxBytesCheckBox.setEnabled(enable);
    }

    /**
     * Frames counterpart of enableBytes, with the same background and enable rules applied to the
     * three frames buttons and sub-checkboxes.
     */
    private void enableFrames(boolean enable)
    {
        if (enable) {
            totalFramesButton.setBackground(tmpbackgroundColor);
            totalTxFramesButton.setBackground(tmpbackgroundColor);
            totalRxFramesButton.setBackground(tmpbackgroundColor);
        } else {
            totalFramesButton.setBackground(graphBkgdButton.getBackground());
            totalTxFramesButton.setBackground(graphBkgdButton.getBackground());
            totalRxFramesButton.setBackground(graphBkgdButton.getBackground());
        }

        totalFramesButton.setEnabled(enable);
        totalTxFramesButton.setEnabled(enable);
        totalRxFramesButton.setEnabled(enable);
        totalFramesCheckBox.setEnabled(enable);
        totalTxFramesCheckBox.setEnabled(enable);
        totalRxFramesCheckBox.setEnabled(enable);
    }

    /**
     * Returns the dialog's own vector rather than a copy, so a later OK or initOptions(Vector)
     * changes what a caller holds.
     */
    public Vector getGraphOptions()
    {
        return graphOptions;
    }

    /**
     * Allow user to set graph output
     *
     * @param gou
     *            Object that implements GraphUpdater interface
     */
    public void setGraphUpdater(GraphUpdater gou)
    {
        gOptionsUpdater = gou;
    }

    /**
     * Build the option list for the current graph, or store the settings
     * in the graph options file
     */
    private void setGraphOptions()
    {
        // Current-graph scope rebuilds the list with fixed ids: 101 bytes group, 1-3 total/Tx/Rx
        // bytes, 102 frames group, 4-6 total/Tx/Rx frames, 7 errors, 103 grid and 104 background.
        // initOptions(Vector) switches on these ids, so their order here does not matter, but the
        // ids must match there.
        if (retroCurrentGraph.isSelected()) {
            graphOptions.removeAllElements();

            // Selection is read straight from the checkboxes, while colors come from the fields
            // that OkAction committed just before. The group entries carry Color.black, and
            // initOptions(Vector) does not read the color for ids 101 and 102.
            GraphOption br = new GraphOption(101, Color.black, selectBytesCheckBox
                    .isSelected());
            graphOptions.add(br);

            GraphOption b = new GraphOption(1, totalBytesColor, totalBytesCheckBox
                    .isSelected());
            graphOptions.add(b);

            GraphOption bt = new GraphOption(2, totalTxBytesColor, totalTxBytesCheckBox
                    .isSelected());
            graphOptions.add(bt);

            GraphOption br2 = new GraphOption(3, totalRxBytesColor, totalRxBytesCheckBox
                    .isSelected());
            graphOptions.add(br2);

            GraphOption fr = new GraphOption(102, Color.black, selectFramesCheckBox
                    .isSelected());
            graphOptions.add(fr);

            GraphOption f = new GraphOption(4, totalFramesColor, totalFramesCheckBox
                    .isSelected());
            graphOptions.add(f);

            GraphOption ft = new GraphOption(5, totalTxFramesColor,
                    totalTxFramesCheckBox.isSelected());
            graphOptions.add(ft);

            GraphOption fr2 = new GraphOption(6, totalRxFramesColor,
                    totalRxFramesCheckBox.isSelected());
            graphOptions.add(fr2);

            GraphOption e = new GraphOption(7, totalErrorsColor, totalErrorsCheckBox
                    .isSelected());
            graphOptions.add(e);

            GraphOption g = new GraphOption(103, gridColor, displayGridCheckBox.isSelected());
            graphOptions.add(g);

            // The background entry is always marked selected; only its color is meaningful.
            GraphOption bk = new GraphOption(104, backgroundColor, true);
            graphOptions.add(bk);

        } else {
            // Other scopes save to the options file. applyOptions always updates the in-memory
            // properties, but the file is written only when auto save/load is on. On success a
            // confirmation is shown and the dialog hides. On failure the message names the file
            // and the exception, and OkAction still hides the dialog afterwards.
            int status = applyOptions();
            if (status == 1) {
                GraphOptionsFile aFile = GraphOptionsFile.getInstance();
                try {
                    aFile.write();
                    PopupDialog.showDialog(this, 2, PerfFabricTreeControl
                            .getResource("GraphOptionsDialog.preferencesUpdated"), VendorProperties
                            .getSFVFrameTitle());
                    setVisible(false);
                } catch (Exception e) {
                    PopupDialog.showDialog(this, 3, StringUtilities.formatString(
                            PerfFabricTreeControl.getResource("GraphOptionsDialog.writeAttemptFailed"),
                            new Object[] {aFile.getPropertyFilename(), e.toString()}), VendorProperties
                            .getSFVFrameTitle());
                }
            }
        }
    }

    /**
     * Get the graph options from the graphOptions file
     */
    protected void initOptions()
    {
        // Loads the saved options into the widgets and the committed color fields. The boolean
        // flags are not touched here and keep their values until the next OK.
        GraphOptionsFile aFile = GraphOptionsFile.getInstance();
        aFile.getUserGraphProperties();

        // Only the exact string "true" checks a box; any other stored value leaves it unchecked.
        selectBytesCheckBox.setSelected(aFile.getGraphOptionsString("showBytesCheck").equals("true"));
        totalBytesCheckBox.setSelected(aFile.getGraphOptionsString("showTotalBytesCheck").equals("true"));
        totalTxBytesCheckBox.setSelected(aFile.getGraphOptionsString("showTotalTxBytesCheck").equals("true"));
        totalRxBytesCheckBox.setSelected(aFile.getGraphOptionsString("showTotalRxBytesCheck").equals("true"));
        selectFramesCheckBox.setSelected(aFile.getGraphOptionsString("showFramesCheck").equals("true"));
        totalFramesCheckBox.setSelected(aFile.getGraphOptionsString("showTotalFramesCheck").equals("true"));
        totalTxFramesCheckBox.setSelected(aFile.getGraphOptionsString("showTotalTxFramesCheck").equals("true"));
        totalRxFramesCheckBox.setSelected(aFile.getGraphOptionsString("showTotalRxFramesCheck").equals("true"));
        totalErrorsCheckBox.setSelected(aFile.getGraphOptionsString("showErrorsCheck").equals("true"));
        displayGridCheckBox.setSelected(aFile.getGraphOptionsString("showGridCheck").equals("true"));

        // new Color(int) reads only the low 24 bits as RGB and makes the color opaque. So a value
        // saved by applyOptions, such as "ffffff00" for yellow, comes back as yellow with the
        // alpha byte dropped.
        totalBytesColor = new Color(aFile.getGraphOptionsColor("showTotalBytesColor"));
        totalTxBytesColor = new Color(aFile.getGraphOptionsColor("showTotalTxBytesColor"));
        totalRxBytesColor = new Color(aFile.getGraphOptionsColor("showTotalRxBytesColor"));
        totalFramesColor = new Color(aFile.getGraphOptionsColor("showTotalFramesColor"));
        totalTxFramesColor = new Color(aFile.getGraphOptionsColor("showTotalTxFramesColor"));
        totalRxFramesColor = new Color(aFile.getGraphOptionsColor("showTotalRxFramesColor"));
        totalErrorsColor = new Color(aFile.getGraphOptionsColor("showErrorsColor"));
        gridColor = new Color(aFile.getGraphOptionsColor("showGridColor"));
        backgroundColor = new Color(aFile.getGraphOptionsColor("gridBackgroundColor"));

        // Keeps the pending background equal to the committed one, so the buttons enabled below
        // show the loaded background.
        tmpbackgroundColor = backgroundColor;

        setButtonBackgroundColor();
        setButtonForegroundColor();

        // Only one group is enabled at a time. If the file marks both groups, bytes wins and the
        // frames controls are disabled.
        if (selectBytesCheckBox.isSelected()) {
            enableBytes(true);
            enableFrames(false);
        } else {
            if (selectFramesCheckBox.isSelected()) {
                enableBytes(false);
                enableFrames(true);

            } else {
                enableBytes(false);
                enableFrames(false);
            }
        }

        // The errors and grid buttons follow their own checkboxes, since the group logic above
        // does not cover them.
        totalErrorsButton.setEnabled(totalErrorsCheckBox.isSelected());
        totalErrorsButton.setBackground(totalErrorsCheckBox.isSelected() ? tmpbackgroundColor : graphBkgdButton
                .getBackground());
        graphGridButton.setEnabled(displayGridCheckBox.isSelected());
        graphGridButton.setBackground(displayGridCheckBox.isSelected() ? tmpbackgroundColor : graphBkgdButton
                .getBackground());
    }

    /**
     * Initialize the state of the GraphOptions panel
     *
     * @param gol
     *            Vector of current state of graph options.
     */
    protected void initOptions(Vector gol)
    {
        // Copies the caller's element references into the dialog's own vector, so later rebuilds
        // do not change the caller's Vector, though the GraphOption objects are shared.
        graphOptions.removeAllElements();

        for (int i = 0; i < gol.size(); i++) {
            graphOptions.add(gol.get(i));
        }

        for (int i = 0; i < graphOptions.size(); i++) {
            // An entry that is not a GraphOption, or that throws, is skipped silently, and an id
            // outside the cases below is ignored. For example, a list holding only id 104 changes
            // just the background and leaves every checkbox as it was.
            try {
                GraphOption go = (GraphOption) graphOptions.get(i);

                switch (go.getGraphItem()) {
                case 102:
                    selectFramesCheckBox.setSelected(go.getGraphItemSelected());
                    break;

                case 4:
                    totalFramesCheckBox.setSelected(go.getGraphItemSelected());
                    totalFramesColor = go.getGraphColor();
                    break;

                case 5:
                    totalTxFramesCheckBox.setSelected(go.getGraphItemSelected());
                    totalTxFramesColor = go.getGraphColor();
                    break;

                case 7:
                    totalErrorsCheckBox.setSelected(go.getGraphItemSelected());
                    totalErrorsColor = go.getGraphColor();
                    break;

                case 101:
                    selectBytesCheckBox.setSelected(go.getGraphItemSelected());
                    break;

                case 1:
                    totalBytesCheckBox.setSelected(go.getGraphItemSelected());
                    totalBytesColor = go.getGraphColor();
                    break;

                case 2:
                    totalTxBytesCheckBox.setSelected(go.getGraphItemSelected());
                    totalTxBytesColor = go.getGraphColor();
                    break;

                case 6:
                    totalRxFramesCheckBox.setSelected(go.getGraphItemSelected());
                    totalRxFramesColor = go.getGraphColor();
                    break;

                case 3:
                    totalRxBytesCheckBox.setSelected(go.getGraphItemSelected());
                    totalRxBytesColor = go.getGraphColor();
                    break;

                case 103:
                    displayGridCheckBox.setSelected(go.getGraphItemSelected());
                    gridColor = go.getGraphColor();
                    break;

                // The background id updates both committed and pending background, so the repaint
                // below uses it at once.
                case 104:
                    backgroundColor = go.getGraphColor();
                    tmpbackgroundColor = backgroundColor;
                    break;
                }
            } catch (Exception e) {
            }
        }

        // Unlike initOptions(), both groups are enabled independently here, so a list with 101 and
        // 102 both selected leaves both groups enabled. Colors are committed here directly, while
        // the boolean flags keep their old values until OK.
        setButtonBackgroundColor();
        setButtonForegroundColor();

        enableBytes(selectBytesCheckBox.isSelected());
        enableFrames(selectFramesCheckBox.isSelected());

        totalErrorsButton.setEnabled(totalErrorsCheckBox.isSelected());
        totalErrorsButton.setBackground(totalErrorsCheckBox.isSelected() ? tmpbackgroundColor : graphBkgdButton
                .getBackground());
        graphGridButton.setEnabled(displayGridCheckBox.isSelected());
        graphGridButton.setBackground(displayGridCheckBox.isSelected() ? tmpbackgroundColor : graphBkgdButton
                .getBackground());
        // Selects current-graph scope so that a following OK rebuilds the list for the graph these
        // options came from.
        retroCurrentGraph.setSelected(true);

        validate();
    }

    /**
     * Apply settings to GraphOptions file
     *
     * @return 1 when automatic save/load is enabled, otherwise -1
     */
    protected int applyOptions()
    {
        // Copies the committed flags and colors into the shared graph properties in memory. Flags
        // are stored as "true"/"false" and colors as the hex of getRGB with alpha, for example
        // Color.red as "ffff0000". The return value only tells the caller whether to write the
        // file: 1 when graphAutoSaveLoad is exactly "true", otherwise -1.
        int status = -1;
        String saveLoad = UserPreferences.getInstance().getUserProperties().getProperty("graphAutoSaveLoad");
        if(saveLoad != null && saveLoad.equals("true")) {
            status = 1;
        }
        GraphOptionsFile aFile = GraphOptionsFile.getInstance();
        Properties gp = aFile.getUserGraphProperties();

        gp.setProperty("showBytesCheck", Boolean.toString(selectBytesCheck));
        gp.setProperty("showTotalBytesCheck", Boolean.toString(bytesCheck));
        gp.setProperty("showTotalBytesColor", Integer.toHexString(getTotalBytesColor().getRGB()));
        gp.setProperty("showTotalTxBytesCheck", Boolean.toString(txBytesCheck));
        gp.setProperty("showTotalTxBytesColor", Integer.toHexString(getTotalTxBytesColor().getRGB()));
        gp.setProperty("showTotalRxBytesCheck", Boolean.toString(rxBytesCheck));
        gp.setProperty("showTotalRxBytesColor", Integer.toHexString(getTotalRxBytesColor().getRGB()));
        gp.setProperty("showFramesCheck", Boolean.toString(selectFramesCheck));
        gp.setProperty("showTotalFramesCheck", Boolean.toString(framesCheck));
        gp.setProperty("showTotalFramesColor", Integer.toHexString(getTotalFramesColor().getRGB()));
        gp.setProperty("showTotalTxFramesCheck", Boolean.toString(txFramesCheck));
        gp.setProperty("showTotalTxFramesColor", Integer.toHexString(getTotalTxFramesColor().getRGB()));
        gp.setProperty("showTotalRxFramesCheck", Boolean.toString(rxFramesCheck));
        gp.setProperty("showTotalRxFramesColor", Integer.toHexString(getTotalRxFramesColor().getRGB()));
        gp.setProperty("showErrorsCheck", Boolean.toString(errorsCheck));
        gp.setProperty("showErrorsColor", Integer.toHexString(getTotalErrorsColor().getRGB()));
        gp.setProperty("showGridCheck", Boolean.toString(displayGridCheck));
        gp.setProperty("showGridColor", Integer.toHexString(getGridColor().getRGB()));
        gp.setProperty("gridBackgroundColor", Integer.toHexString(getBackgroundColor().getRGB()));

        return status;
    }

    /**
     * The getters return committed values from the last OK, not what the widgets currently show.
     */
    public boolean getSelectBytesCheck()
    {
        return selectBytesCheck;
    }

    public boolean getSelectFramesCheck()
    {
        return selectFramesCheck;
    }

    public boolean getTotalBytesCheck()
    {
        return bytesCheck;
    }

    public Color getTotalBytesColor()
    {
        return totalBytesColor;
    }

    /**
     * The private color setters are called by setButtonColors(true) when OK commits the button
     * foregrounds.
     */
    private void setTotalBytesColor(Color aTotalBytesColor)
    {
        totalBytesColor = aTotalBytesColor;
    }

    public boolean getTotalFramesCheck()
    {
        return framesCheck;
    }

    public Color getTotalFramesColor()
    {
        return totalFramesColor;
    }

    private void setTotalFramesColor(Color aTotalFramesColor)
    {
        totalFramesColor = aTotalFramesColor;
    }

    public boolean getTotalErrorsCheck()
    {
        return errorsCheck;
    }

    public Color getTotalErrorsColor()
    {
        return totalErrorsColor;
    }

    private void setTotalErrorsColor(Color aTotalErrorsColor)
    {
        totalErrorsColor = aTotalErrorsColor;
    }

    public boolean getTotalRxBytesCheck()
    {
        return rxBytesCheck;
    }

    public Color getTotalRxBytesColor()
    {
        return totalRxBytesColor;
    }

    private void setTotalRxBytesColor(Color aTotalRxBytesColor)
    {
        totalRxBytesColor = aTotalRxBytesColor;
    }

    public boolean getTotalTxBytesCheck()
    {
        return txBytesCheck;
    }

    public Color getTotalTxBytesColor()
    {
        return totalTxBytesColor;
    }

    private void setTotalTxBytesColor(Color aTotalTxBytesColor)
    {
        totalTxBytesColor = aTotalTxBytesColor;
    }

    public boolean getTotalRxFramesCheck()
    {
        return rxFramesCheck;
    }

    public Color getTotalRxFramesColor()
    {
        return totalRxFramesColor;
    }

    private void setTotalRxFramesColor(Color aTotalRxFramesColor)
    {
        totalRxFramesColor = aTotalRxFramesColor;
    }

    public boolean getTotalTxFramesCheck()
    {
        return txFramesCheck;
    }

    public Color getTotalTxFramesColor()
    {
        return totalTxFramesColor;
    }

    private void setTotalTxFramesColor(Color aTotalTxFramesColor)
    {
        totalTxFramesColor = aTotalTxFramesColor;
    }

    public Color getGridColor()
    {
        return gridColor;
    }

    private void setGridColor(Color aGridColor)
    {
        gridColor = aGridColor;
    }

    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    private void setBackgroundColor(Color aBackgroundColor)
    {
        backgroundColor = aBackgroundColor;
    }

    public boolean getGridFlag()
    {
        return displayGridCheck;
    }

    private void setGridFlag(boolean aDisplayGridCheck)
    {
        displayGridCheck = aDisplayGridCheck;
    }

    /**
     * Toggles OK and fieldsEnabled together and resets the Cancel button's label in either case.
     * Cancel reads fieldsEnabled to decide whether to close the dialog or only re-enable it.
     */
    public void setControlsEnable(boolean flag)
    {
        okButton.setEnabled(flag);
        fieldsEnabled = flag;
        cancelButton.setText(PerfFabricTreeControl.getResource("GraphOptionsDialog.cancelButton"));
    }

    /**
     * Re-enables the controls before hiding, so the next time the dialog opens OK is usable. It
     * also detaches the dialog from the fabric so no further events arrive.
     */
    private void shutdownDialog()
    {
        setControlsEnable(true);
        if (fabric != null) {
            fabric.removeEventListener(this);
            fabric = null;
        }
        setVisible(false);
    }

    /**
     * Commit order matters: the colors, checkboxes and radio buttons are copied into fields first,
     * because setGraphOptions and applyOptions read those fields. With the new-graphs scope both
     * flags passed to applyGraphOptions are false, and graphOptions holds whatever it held before.
     */
    class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.okButton"));
        }

        public void actionPerformed(ActionEvent e)
        {
            setButtonColors(true);
            setCheckBoxes(true);
            setRadioButtons(true);
            setGraphOptions();
            setVisible(false);
            gOptionsUpdater.applyGraphOptions(graphOptions, retroAllGraphs.isSelected(), retroCurrentGraph
                    .isSelected());
        }
    }

    /**
     * Fabric events may arrive on any thread, so each one is handed to the Swing event thread in a
     * ReceiveFabricEventRunnable.
     */
    public void receiveEvent(FabricEvent evt)
    {
        SwingUtilities.invokeLater(new ReceiveFabricEventRunnable(evt));
    }


    /**
     * Carries one fabric event to the Swing event thread.
     */
    public class ReceiveFabricEventRunnable implements Runnable
    {
        FabricEvent evt;

        ReceiveFabricEventRunnable(FabricEvent evt)
        {
            this.evt = evt;
        }

        public void run()
        {
        }
    }

    /**
     * Resets the pending background first, so the button repaint and checkbox restore below use
     * the committed color. If the controls were disabled, Cancel only re-enables them and leaves
     * the dialog open.
     */
    class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.cancelButton"));
        }

        public void actionPerformed(ActionEvent e)
        {
            tmpbackgroundColor = backgroundColor;
            setButtonColors(false);
            setCheckBoxes(false);
            setRadioButtons(false);

            if (fieldsEnabled) {
                shutdownDialog();
            } else {
                setControlsEnable(true);
            }
        }
    }

    /**
     * Swing toggles the checkbox before firing its action, so isSelected already shows the new
     * state. When unchecked, the errors button takes the disabled look and can no longer open its
     * chooser.
     */
    class DisplayTotalErrorsAction extends AbstractAction
    {
        public DisplayTotalErrorsAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalErrors"));
        }

        public void actionPerformed(ActionEvent e)
        {
            if (totalErrorsCheckBox.isSelected()) {
                totalErrorsButton.setBackground(tmpbackgroundColor);
                totalErrorsButton.setEnabled(true);
            } else {
                totalErrorsButton.setBackground(graphBkgdButton.getBackground());
                totalErrorsButton.setEnabled(false);
            }
            validate();
        }
    }

    /**
     * Same rule as DisplayTotalErrorsAction, applied to the grid color button.
     */
    class DisplayGridAction extends AbstractAction
    {
        public DisplayGridAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.displayGrid"));
        }

        public void actionPerformed(ActionEvent e)
        {
            if (displayGridCheckBox.isSelected()) {
                graphGridButton.setBackground(tmpbackgroundColor);
                graphGridButton.setEnabled(true);
            } else {
                graphGridButton.setBackground(graphBkgdButton.getBackground());
                graphGridButton.setEnabled(false);
            }
            validate();
        }
    }

    /**
     * The bytes and frames groups exclude each other: checking bytes unchecks frames. setSelected
     * fires no action event, so the frames controls are disabled here directly. Unchecking bytes
     * leaves frames as it was, so both groups may end up off.
     */
    class SelectBytesBoxAction extends AbstractAction
    {
        public SelectBytesBoxAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.selectBytes"));
        }

        public void actionPerformed(ActionEvent e)
        {
            if (selectBytesCheckBox.isSelected()) {
                enableBytes(true);
                enableFrames(false);
                selectFramesCheckBox.setSelected(false);
            } else {
                enableBytes(false);
            }
        }
    }

    /**
     * Mirror of SelectBytesBoxAction, so checking frames unchecks and disables the bytes group.
     */
    class SelectFramesBoxAction extends AbstractAction
    {
        public SelectFramesBoxAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.selectFrames"));
        }

        public void actionPerformed(ActionEvent e)
        {
            if (selectFramesCheckBox.isSelected()) {
                enableFrames(true);
                enableBytes(false);
                selectBytesCheckBox.setSelected(false);
            } else {
                enableFrames(false);
            }
        }
    }

    /**
     * The chooser opens at the button's current foreground. A null result, from closing or
     * cancelling the chooser, leaves the color unchanged. The new color stays pending on the
     * button until OK.
     */
    class ChangeTotalBytesAction extends AbstractAction
    {
        public ChangeTotalBytesAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalBytesColor"));
        }

        public void actionPerformed(ActionEvent e)
        {
            Color newColor = JColorChooser.showDialog(GraphOptionsDialog.this, PerfFabricTreeControl
                    .getResource("GraphOptionsDialog.setTotalBytesColor"), totalBytesButton.getForeground());
            if (newColor != null) {
                totalBytesButton.setForeground(newColor);
            }
        }
    }

    class ChangeTotalFramesAction extends AbstractAction
    {
        public ChangeTotalFramesAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalFramesColor"));
        }

        public void actionPerformed(ActionEvent e)
        {

            Color newColor = JColorChooser.showDialog(GraphOptionsDialog.this, PerfFabricTreeControl
                    .getResource("GraphOptionsDialog.setTotalFramesColor"), totalFramesButton.getForeground());
            if (newColor != null) {
                totalFramesButton.setForeground(newColor);
            }
        }
    }

    class ChangeTotalErrorsAction extends AbstractAction
    {
        public ChangeTotalErrorsAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalErrorsColor"));
        }

        public void actionPerformed(ActionEvent e)
        {
            Color newColor = JColorChooser.showDialog(GraphOptionsDialog.this, PerfFabricTreeControl
                    .getResource("GraphOptionsDialog.setTotalErrorsColor"), totalErrorsButton.getForeground());
            if (newColor != null) {
                totalErrorsButton.setForeground(newColor);
            }
        }
    }

    class ChangeTotalRxBytesAction extends AbstractAction
    {
        public ChangeTotalRxBytesAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalRxBytesColor"));
        }

        public void actionPerformed(ActionEvent e)
        {
            Color newColor = JColorChooser.showDialog(GraphOptionsDialog.this, PerfFabricTreeControl
                    .getResource("GraphOptionsDialog.setTotalRxBytesColor"), totalRxBytesButton.getForeground());
            if (newColor != null) {
                totalRxBytesButton.setForeground(newColor);
            }
        }
    }

    class ChangeTotalTxBytesAction extends AbstractAction
    {
        public ChangeTotalTxBytesAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalTxBytesColor"));
        }

        public void actionPerformed(ActionEvent e)
        {
            Color newColor = JColorChooser.showDialog(GraphOptionsDialog.this, PerfFabricTreeControl
                    .getResource("GraphOptionsDialog.setTotalTxBytesColor"), totalTxBytesButton.getForeground());
            if (newColor != null) {
                totalTxBytesButton.setForeground(newColor);
            }
        }
    }

    class ChangeTotalRxFramesAction extends AbstractAction
    {
        public ChangeTotalRxFramesAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalRxFramesColor"));
        }

        public void actionPerformed(ActionEvent e)
        {
            Color newColor = JColorChooser.showDialog(GraphOptionsDialog.this, PerfFabricTreeControl
                    .getResource("GraphOptionsDialog.setTotalRxFramesColor"), totalRxFramesButton.getForeground());
            if (newColor != null) {
                totalRxFramesButton.setForeground(newColor);
            }
        }
    }

    class ChangeTotalTxFramesAction extends AbstractAction
    {
        public ChangeTotalTxFramesAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalTxFramesColor"));
        }

        public void actionPerformed(ActionEvent e)
        {
            Color newColor = JColorChooser.showDialog(GraphOptionsDialog.this, PerfFabricTreeControl
                    .getResource("GraphOptionsDialog.setTotalTxFramesColor"), totalTxFramesButton.getForeground());
            if (newColor != null) {
                totalTxFramesButton.setForeground(newColor);
            }
        }
    }

    class ChangeGridAction extends AbstractAction
    {
        public ChangeGridAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setGridColor"));
        }

        public void actionPerformed(ActionEvent e)
        {
            Color newColor = JColorChooser.showDialog(GraphOptionsDialog.this, PerfFabricTreeControl
                    .getResource("GraphOptionsDialog.setGridColor"), graphGridButton.getForeground());
            if (newColor != null) {
                graphGridButton.setForeground(newColor);
            }
        }
    }

    /**
     * The chooser opens at the pending background. Only enabled buttons are repainted, so disabled
     * ones keep their disabled look. They pick up tmpbackgroundColor later when enableBytes,
     * enableFrames or the errors/grid actions enable them.
     */
    class ChangeBackgroundAction extends AbstractAction
    {
        public ChangeBackgroundAction()
        {
            super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setBackgroundColor"));
        }

        public void actionPerformed(ActionEvent e)
        {
            Color newColor = JColorChooser.showDialog(GraphOptionsDialog.this, PerfFabricTreeControl
                    .getResource("GraphOptionsDialog.setBackgroundColor"), tmpbackgroundColor);

            if (newColor != null) {
                if (totalBytesButton.isEnabled())
                    totalBytesButton.setBackground(newColor);
                if (totalTxBytesButton.isEnabled())
                    totalTxBytesButton.setBackground(newColor);
                if (totalRxBytesButton.isEnabled())
                    totalRxBytesButton.setBackground(newColor);
                if (totalFramesButton.isEnabled())
                    totalFramesButton.setBackground(newColor);
                if (totalTxFramesButton.isEnabled())
                    totalTxFramesButton.setBackground(newColor);
                if (totalRxFramesButton.isEnabled())
                    totalRxFramesButton.setBackground(newColor);
                if (totalErrorsButton.isEnabled())
                    totalErrorsButton.setBackground(newColor);
                if (graphGridButton.isEnabled())
                    graphGridButton.setBackground(newColor);
                tmpbackgroundColor = newColor;
            }
        }
    }
}
