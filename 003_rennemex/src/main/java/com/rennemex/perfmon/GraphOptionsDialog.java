/*
 * Lets the user choose which traffic series a performance graph shows and their colors, and on OK
 * hands the result to PerfFabricTreeControl. Edits stay pending in the widgets themselves. Each
 * color button's foreground is a pending series color, tmpbackgroundColor is the pending
 * background, and the checkboxes are the pending selections. OK copies that pending state into the
 * committed fields, builds a GraphOption list from it and passes the list on; Cancel copies the
 * committed fields back into the widgets. Checking the bytes or frames group disables the other
 * group, and disabled color buttons are greyed with the plain button background.
 */
package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.ui.QDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Committed state lives in the boolean and Color fields and is read by the getters. Pending state
 * lives in the checkboxes, in the color buttons' foregrounds and in tmpbackgroundColor until OK or
 * Cancel reconciles the two.
 */
public class GraphOptionsDialog extends QDialog implements 
	FabricEventListener
{
	
	JPanel dataPanel = new JPanel();
	GridBagLayout dataLayout = new GridBagLayout();
	JLabel selectDataLabel = new 
		JLabel(PerfFabricTreeControl.getResource("GraphOptionsDialog.selectData"));
	JLabel bytesWarningLabel = new 
		JLabel(PerfFabricTreeControl.getResource("GraphOptionsDialog.bytesWarning"));
	/**
	 * Committed checkbox states: OK writes them from the checkboxes and Cancel writes them back.
	 * The defaults must agree with the setup in jbInit, where only these bytes flags and the grid
	 * flag start selected.
	 */
	public boolean selectBytesCheck = true;
	public boolean bytesCheck = true;
	public boolean txBytesCheck;
	public boolean rxBytesCheck;
	public boolean selectFramesCheck;
	public boolean framesCheck;
	public boolean txFramesCheck; 
	public boolean rxFramesCheck;
	public boolean errorsCheck; 
	public boolean displayGridCheck = true;
	/**
	 * Committed series colors, changed only by OK through setButtonColors(true). Until then a
	 * pending choice is held only in the matching button's foreground.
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
	 * Pending graph background, set by ChangeBackgroundAction and used to paint buttons as they
	 * become enabled. OK commits it to backgroundColor and Cancel resets it from backgroundColor.
	 */
	private Color tmpbackgroundColor = Color.black;
	/**
	 * These two group boxes fire actions that keep bytes and frames mutually exclusive; the series
	 * boxes below have no action and are only read on OK.
	 */
	private JCheckBox selectBytesCheckBox = new JCheckBox(
			new SelectBytesBoxAction(this));
	private JCheckBox selectFramesCheckBox = new JCheckBox(
			new SelectFramesBoxAction(this));
	private JCheckBox totalBytesCheckBox = new 
		JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalBytes"), false);
	private JCheckBox totalFramesCheckBox = new 
		JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalFrames"), false);
	private JCheckBox totalErrorsCheckBox = new 
		JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalErrors"), false);
	private JCheckBox totalRxBytesCheckBox = new 
		JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalRxBytes"), false);
	private JCheckBox totalTxBytesCheckBox = new 
		JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalTxBytes"), false);
	private JCheckBox totalRxFramesCheckBox = new 
		JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalRxFrames"), false);
	private JCheckBox totalTxFramesCheckBox = new 
		JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalTxFrames"), false);
	private JCheckBox displayGridCheckBox = new JCheckBox(new DisplayGridAction(
			this));
	/**
	 * Each color button shows its series color as foreground text over the graph background, so
	 * the button itself previews the line on the graph.
	 */
	private JButton totalBytesButton = new JButton(
			new ChangeTotalBytesAction(this));
	private JButton totalFramesButton = new JButton(new ChangeTotalFramesAction(this));
	private JButton totalErrorsButton = new JButton(new ChangeTotalErrorsAction(this));
	private JButton totalRxBytesButton = new JButton(new ChangeTotalRxBytesAction(this));
	private JButton totalTxBytesButton = new JButton(new ChangeTotalTxBytesAction(this));
	private JButton totalRxFramesButton = new JButton(new ChangeTotalRxFramesAction(this));
	private JButton totalTxFramesButton = new JButton(new ChangeTotalTxFramesAction(this));
	private JButton graphGridButton = new JButton(new ChangeGridAction(this));
	private JButton graphBkgdButton = new JButton(new ChangeBackgroundAction(this));
	/**
	 * Starts with one entry that matches the default selection of total bytes in yellow, so a
	 * caller sees a usable list before OK is ever pressed.
	 */
	private Vector graphOptions = new Vector();
	JPanel selectPanel = new JPanel();
	JPanel bytesPanel = new JPanel();
	JPanel framesPanel = new JPanel();
	JPanel errorsPanel = new JPanel();
	JPanel gridPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);
	JButton okButton = new JButton(new GraphOptionsDialog.OkAction(this));
	JButton cancelButton =
		new JButton(new
				GraphOptionsDialog.CancelAction(this));
	GridBagLayout graphOptionsLayout = new GridBagLayout();
	/**
	 * Only used by shutdownDialog to stop listening for fabric events when the dialog closes.
	 */
	private Fabric fabric;
	/**
	 * Decides what Cancel does. While true, Cancel closes the dialog. While false, Cancel only
	 * re-enables OK and the dialog stays open.
	 */
	private boolean fieldsEnabled = true;
  
	/**
	 * Any exception from building the layout is printed and the dialog is still created, possibly
	 * incomplete.
	 */
	public GraphOptionsDialog(Frame frame) {
		super(frame);

		try {
			jbInit();

			// Center the window
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// jbInit has already called pack, so getWidth and getHeight are real. On a 1920 by
			// 1080 screen a 400 by 500 dialog lands at (760, 290).
			setLocation(
					(screenSize.width - getWidth()) / 2,
					(screenSize.height - getHeight()) / 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a two-column grid in dataPanel: checkboxes in column 0 and each series' color button
	 * in column 1 on the same row. Group boxes are inset 8 pixels and series boxes 16, so the
	 * series appear nested under their group.
	 */
	private void jbInit() throws Exception {
		// The title joins the localized dialog title and the vendor frame title with " - ".
		setTitle(
				PerfFabricTreeControl.getResource("GraphOptionsDialog.title") +
				" - " + VendorProperties.getFrameTitle());
		getContentPane().setLayout(graphOptionsLayout);
		selectDataLabel.setFont(PerfFabricTreeControl.titleFont);
		bytesWarningLabel.setEnabled(false);
		dataPanel.setLayout(dataLayout);
		// The heading spans both columns of row 0; row 1 is left empty.
		dataPanel.add(
				selectDataLabel,
				new GridBagConstraints(
						0,
						0,
						2,
						1,
						1.0,
						0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL,
						new Insets(8, 0, 8, 8),
						0,
						0));
		// Bytes group box on row 2; its series, total, tx and rx, follow on rows 3 to 5.
		dataPanel.add(
				selectBytesCheckBox,
				new GridBagConstraints(
						0,
						2,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 8, 4, 4),
						0,
						0));
		dataPanel.add(
				totalBytesCheckBox,
				new GridBagConstraints(
						0,
						3,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 16, 4, 4),
						0,
						0));
		dataPanel.add(
				totalTxBytesCheckBox,
				new GridBagConstraints(
						0,
						4,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 16, 4, 4),
						0,
						0));
		dataPanel.add(
				totalRxBytesCheckBox,
				new GridBagConstraints(
						0,
						5,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 16, 4, 4),
						0,
						0));
		// Frames group box on row 6 with its series on rows 7 to 9. The errors box on row 10
		// belongs to neither group and is never disabled.
		dataPanel.add(
				selectFramesCheckBox,
				new GridBagConstraints(
						0,
						6,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 8, 4, 4),
						0,
						0));
		dataPanel.add(
				totalFramesCheckBox,
				new GridBagConstraints(
						0,
						7,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 16, 4, 4),
						0,
						0));
		dataPanel.add(
				totalTxFramesCheckBox,
				new GridBagConstraints(
						0,
						8,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 16, 4, 4),
						0,
						0));
		dataPanel.add(
				totalRxFramesCheckBox,
				new GridBagConstraints(
						0,
						9,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 16, 4, 4),
						0,
						0));
		dataPanel.add(
				totalErrorsCheckBox,
				new GridBagConstraints(
						0,
						10,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 8, 4, 4),
						0,
						0));
		dataPanel.add(
				displayGridCheckBox,
				new GridBagConstraints(
						0,
						11,
						1,
						1,
						0.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 8, 4, 4),
						0,
						0));
		// The background button spans both columns at the bottom with extra top space. It is never
		// recolored, so its background is the default look that other code copies onto disabled
		// buttons.
		dataPanel.add(
  			graphBkgdButton,
				new GridBagConstraints(
						0,
						12,
						2,
						1,
						1.0,
						0.0,
						GridBagConstraints.WEST,
						GridBagConstraints.BOTH,
						new Insets(16, 8, 4, 8),
						0,
						0));
		// Color buttons take the horizontal extra space (weightx) and fill their cell, so they
		// stretch while the checkboxes keep their natural width.
		dataPanel.add(
				totalBytesButton,
				new GridBagConstraints(
						1,
						3,
						1,
						1,
						1.0,
						0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 4, 8),
						0,
						0));
		dataPanel.add(
				totalTxBytesButton,
				new GridBagConstraints(
						1,
						4,
						1,
						1,
						1.0,
						0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 4, 8),
						0,
						0));
		dataPanel.add(
				totalRxBytesButton,
				new GridBagConstraints(
						1,
						5,
						1,
						1,
						1.4,
						0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 8),
						0,
						0));
		dataPanel.add(
				totalFramesButton,
				new GridBagConstraints(
						1,
						7,
						1,
						1,
						1.0,
						0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 4, 8),
						0,
						0));
		dataPanel.add(
				totalTxFramesButton,
				new GridBagConstraints(
						1,
						8,
						1,
						1,
						1.0,
						0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 4, 8),
						0,
						0));
		dataPanel.add(
				totalRxFramesButton,
				new GridBagConstraints(
						1,
						9,
						1,
						1,
						1.0,
						0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 4, 8),
						0,
						0));
		dataPanel.add(
				totalErrorsButton,
				new GridBagConstraints(
						1,
						10,
						1,
						1,
						1.0,
						0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 4, 8),
						0,
						0));
		dataPanel.add(
				graphGridButton,
				new GridBagConstraints(
						1,
						11,
						1,
						1,
						1.0,
						0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.BOTH,
						new Insets(0, 0, 4, 8),
						0,
						0));
		// dataPanel sits in column 1 of the content pane and the OK and Cancel row spans columns 0
		// and 1 below it.
		getContentPane().add(
				dataPanel,
				new GridBagConstraints(
						1,
						0,
						1,
						1,
						1.0,
						1.0,
						GridBagConstraints.NORTH,
						GridBagConstraints.HORIZONTAL,
						new Insets(8, 8, 8, 8),
						0,
						0));
		// initialize selection
		selectBytesCheckBox.setSelected(selectBytesCheck);
		// Only the checkboxes whose committed flag defaults to true are set; the rest keep the
		// false given at construction.
		totalBytesCheckBox.setSelected(bytesCheck);
		displayGridCheckBox.setSelected(displayGridCheck);
		// initialize colors
		setButtonBackgroundColor();
		// Must run after setButtonBackgroundColor. Together they make every color button preview
		// its committed color on the committed background.
		setButtonForegroundColor();
		// disable frames selection
		enableFrames(false);
		// layout the OK and CANCEL buttons
		buttonPanel.setLayout(buttonLayout);
		// Passing null uses GridLayout's own order, so OK sits left of Cancel in two equal cells 8
		// pixels apart.
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);
		getContentPane().add(
				buttonPanel,
				new GridBagConstraints(
						0,
						1,
						2,
						1,
						1.0,
						0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL,
						new Insets(8, 8, 8, 8),
						0,
						0));
		// Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
		Dimension size = totalBytesButton.getSize();
		totalFramesButton.setSize(size);
		pack();
		size = totalBytesButton.getSize();
		totalFramesButton.setSize(size);
		// Seeds the list with id 1 in yellow, which matches the defaults of bytesCheck and
		// totalBytesColor, until the first OK rebuilds it.
		GraphOption go = new GraphOption(1, Color.yellow);
		graphOptions.add(go);
		// Force the components to lay out
		validate();
	}

	/**
	 * Paints all eight color buttons with the committed background. The background button is left
	 * out, so it keeps the default look used for greying.
	 */
	private void setButtonBackgroundColor() {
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
	 * Sets each color button's text color to its committed color, wiping out any pending choice.
	 */
	private void setButtonForegroundColor() {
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
	 * With doOK true, the pending colors in the button foregrounds and tmpbackgroundColor become
	 * the committed fields. Otherwise the buttons are repainted from the committed fields.
	 * OkAction must call this before setGraphOptions, which reads the committed color fields.
	 */
	private void setButtonColors(boolean doOK) {
		if (doOK) {
			setTotalBytesColor(totalBytesButton.getForeground());
			setTotalFramesColor(totalFramesButton.getForeground());
			setTotalErrorsColor(totalErrorsButton.getForeground());
			setTotalRxBytesColor(totalRxBytesButton.getForeground());
			setTotalTxBytesColor(totalTxBytesButton.getForeground());
			setTotalRxFramesColor(totalRxFramesButton.getForeground());
			setTotalTxFramesColor(totalTxFramesButton.getForeground());
			setGridColor(graphGridButton.getForeground());
			setBackgroundColor(tmpbackgroundColor);
		}
		else {
			// discard a background color chosen since the last OK
			tmpbackgroundColor = backgroundColor;
			setButtonBackgroundColor();
			setButtonForegroundColor();
		}
	}
	/**
	 * With doOK true, the checkbox states are copied into the public flags. Otherwise the flags
	 * are pushed back into the boxes. setSelected does not fire a box's action, so the enable
	 * methods and the grid action are called by hand to match buttons to the restored selection.
	 */
	private void setCheckBoxes(boolean doOK) {
		if (doOK) {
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
		}
		else {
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
			// Uses the pending background, which CancelAction has already reset by calling
			// setButtonColors(false) first, so buttons that get enabled here show the committed
			// background.
			enableBytes(selectBytesCheckBox.isSelected());
			enableFrames(selectFramesCheckBox.isSelected());
			displayGridCheckBox.getAction().actionPerformed(
					new ActionEvent(displayGridCheckBox, ActionEvent.ACTION_PERFORMED, null));
		}
	}

	/**
	 * Enabling paints the group's three color buttons with the pending background and disabling
	 * greys them with the background button's color. Either way the buttons and series checkboxes
	 * are switched as one. Selection is left untouched, so a disabled box can stay checked.
	 */
	private void enableBytes(boolean enable) {
		if (enable) {
			totalBytesButton.setBackground(tmpbackgroundColor);
			totalTxBytesButton.setBackground(tmpbackgroundColor);
			totalRxBytesButton.setBackground(tmpbackgroundColor);
		}
		else {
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
	 * Same pattern as enableBytes, for the three frames series.
	 */
	private void enableFrames(boolean enable) {
		if (enable) {
			totalFramesButton.setBackground(tmpbackgroundColor);
			totalTxFramesButton.setBackground(tmpbackgroundColor);
			totalRxFramesButton.setBackground(tmpbackgroundColor);
		}
		else {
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
	public Color getTotalBytesColor() {
		return totalBytesColor;
	}
	/**
	 * Returns the live list. Each OK assigns a fresh Vector, so a caller keeping an older
	 * reference keeps the older list.
	 */
	public Vector getGraphOptions() {
		return graphOptions;
	}
	/**
	 * Builds one GraphOption per checked series. Ids 1 to 7 follow this order: total, tx and rx
	 * bytes, total, tx and rx frames, then errors. Example: bytes group on with total and rx
	 * checked, plus errors, gives [(1, totalBytesColor), (3, totalRxBytesColor), (7,
	 * totalErrorsColor)].
	 */
	private void setGraphOptions() {
		graphOptions = new Vector();
		// The isEnabled test drops series of the disabled group even when their boxes are still
		// checked from earlier.
		if (totalBytesCheckBox.isSelected() && totalBytesCheckBox.isEnabled()) {
  		GraphOption go = new GraphOption(1, totalBytesColor);
			graphOptions.add(go);		
		} 
		if (totalTxBytesCheckBox.isSelected() && totalTxBytesCheckBox.isEnabled()) {
			GraphOption go = new GraphOption(2,
					totalTxBytesColor);
			graphOptions.add(go);
		}
		if (totalRxBytesCheckBox.isSelected() && totalRxBytesCheckBox.isEnabled()) {
			GraphOption go = new GraphOption(3,
					totalRxBytesColor);
			graphOptions.add(go);
		}
		if (totalFramesCheckBox.isSelected() && totalFramesCheckBox.isEnabled()) {
			GraphOption go = new GraphOption(4,
					totalFramesColor);
			graphOptions.add(go);
		}
		if (totalTxFramesCheckBox.isSelected() && totalTxFramesCheckBox.isEnabled()) {
			GraphOption go = new GraphOption(5,
					totalTxFramesColor);
			graphOptions.add(go);
		}
		if (totalRxFramesCheckBox.isSelected() && totalRxFramesCheckBox.isEnabled()) {
			GraphOption go = new GraphOption(6,
					totalRxFramesColor);
			graphOptions.add(go);
		}
		// Errors is tested for selection only, because neither enable method ever disables its
		// checkbox.
		if (totalErrorsCheckBox.isSelected()) {
			GraphOption go = new GraphOption(7,
					totalErrorsColor);
			graphOptions.add(go);
		}
	}
	private void setTotalBytesColor(Color totalBytesColor) {
		this.totalBytesColor = totalBytesColor;
	}

	public Color getTotalFramesColor() {
		return totalFramesColor;
	}
	private void setTotalFramesColor(Color totalFramesColor) {
		this.totalFramesColor = totalFramesColor;
	}
	public Color getTotalErrorsColor() {
		return totalErrorsColor;
	}
	private void setTotalErrorsColor(Color totalErrorsColor) {
		this.totalErrorsColor = totalErrorsColor;
	}
	public Color getTotalRxBytesColor() {
		return totalRxBytesColor;
	}
	private void setTotalRxBytesColor(Color totalRxBytesColor) {
		this.totalRxBytesColor = totalRxBytesColor;
	}
	public Color getTotalTxBytesColor() {
		return totalTxBytesColor;
	}
	private void setTotalTxBytesColor(Color totalTxBytesColor) {
		this.totalTxBytesColor = totalTxBytesColor;
	}
	public Color getTotalRxFramesColor() {
		return totalRxFramesColor;
	}
	private void setTotalRxFramesColor(Color totalRxFramesColor) {
		this.totalRxFramesColor = totalRxFramesColor;
	}
	public Color getTotalTxFramesColor() {
		return totalTxFramesColor;
	}
	private void setTotalTxFramesColor(Color totalTxFramesColor) {
		this.totalTxFramesColor = totalTxFramesColor;
	}
	public Color getGridColor() {
		return gridColor;
	}
	private void setGridColor(Color gridColor) {
		this.gridColor = gridColor;
	}
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	private void setBackgroundColor(Color bg) {
		this.backgroundColor = bg;
	}
	/**
	 * Returns the committed grid flag, which changes only on OK or through setGridFlag.
	 */
	public boolean getGridFlag() {
		return displayGridCheck;
	}
	private void setGridFlag(boolean newGridFlag) {
		this.displayGridCheck = newGridFlag;
	}
	//--------------------------------------------					
	// cancel: restores the colors and selections
	// saved by the last OK.
	//--------------------------------------------
	static class CancelAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public CancelAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.cancelButton"));
			this.dialog = dialog;

		}

		/**
		 * Colors are restored before checkboxes on purpose. setButtonColors(false) resets
		 * tmpbackgroundColor, and the enable calls inside setCheckBoxes(false) then paint with it.
		 */
		public void actionPerformed(ActionEvent evt) {
			dialog.setButtonColors(false);
			dialog.setCheckBoxes(false);
			if (dialog.fieldsEnabled) {
				dialog.shutdownDialog();
			}
			else {
				dialog.setControlsEnable(true);
			}
		}

	}

	/**
	 * Fabric events can arrive off the Swing thread, so each one is wrapped and queued to the
	 * event dispatch thread with invokeLater.
	 */
	public void receiveEvent(FabricEvent evt) {
		SwingUtilities.invokeLater(new ReceiveFabricEventRunnable(
				evt));
	}

	/**
	 * Carries one fabric event over to the event dispatch thread.
	 */
	public class ReceiveFabricEventRunnable implements Runnable {
		FabricEvent evt;

		ReceiveFabricEventRunnable(FabricEvent evt) {
			this.evt = evt;
		}

		public void run() {
		}
	}

	/**
	 * Besides switching OK and the fieldsEnabled mode, this resets Cancel's label to the localized
	 * cancel text.
	 */
	public void setControlsEnable(boolean enable) {
		okButton.setEnabled(enable);
		fieldsEnabled = enable;
		cancelButton.setText(PerfFabricTreeControl.getResource("GraphOptionsDialog.cancelButton"));
	}

	//--------------------------------------------					
	// Shutdown the dialog.
	//--------------------------------------------
	private void shutdownDialog() {
		setControlsEnable(true);
		// Dialog is done delete this reference
		if (fabric != null) {
			fabric.removeEventListener(this);
			fabric = null;
		}
		setVisible(false);
	}
	
	/**
	 * Runs when the grid checkbox is clicked. setCheckBoxes(false) also calls it directly to match
	 * the grid button to a restored selection.
	 */
	static class DisplayGridAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public DisplayGridAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.displayGrid"));
			this.dialog = dialog;
		}

		/**
		 * Turning the grid off greys the grid color button the same way disabled series buttons
		 * are greyed. Turning it on paints it with the pending background.
		 */
		public void actionPerformed(ActionEvent evt) {
 			if (dialog.displayGridCheckBox.isSelected()) {
 				dialog.graphGridButton.setBackground(dialog.tmpbackgroundColor);
				dialog.graphGridButton.setEnabled(true);
			} else {
				dialog.graphGridButton.setBackground(dialog.graphBkgdButton.getBackground());
				dialog.graphGridButton.setEnabled(false);
			}
		}
	}

	/**
	 * Checking bytes enables the bytes series, disables the frames series and unchecks the frames
	 * box. Unchecking only disables bytes, so both groups can be off at once.
	 */
	static class SelectBytesBoxAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public SelectBytesBoxAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.selectBytes"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent evt) {
 			if (dialog.selectBytesCheckBox.isSelected()) {
				dialog.enableBytes(true);
				dialog.enableFrames(false);
				// setSelected does not fire the frames box's action, so enableFrames(false) is
				// called just above instead of relying on it.
				dialog.selectFramesCheckBox.setSelected(false);
			} else {
				dialog.enableBytes(false);
			}
		}
	}

	/**
	 * Mirror of SelectBytesBoxAction: checking frames turns the bytes group off and unchecks its
	 * box.
	 */
	static class SelectFramesBoxAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public SelectFramesBoxAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.selectFrames"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent evt) {
 			if (dialog.selectFramesCheckBox.isSelected()) {
				dialog.enableFrames(true);
				dialog.enableBytes(false);
				dialog.selectBytesCheckBox.setSelected(false);
			} else {
				dialog.enableFrames(false);
			}
		}
	}

	
	static class OkAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public OkAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.okButton"));
			this.dialog = dialog;
		}

		/**
		 * Order matters here. Colors are committed first because setGraphOptions reads the
		 * committed color fields, and the list is built before it goes to the tree control. OK
		 * hides the dialog directly without shutdownDialog, so the fabric listener stays attached.
		 */
		public void actionPerformed(ActionEvent evt) {

			dialog.setButtonColors(true);
			dialog.setCheckBoxes(true);
			dialog.setGraphOptions();
			dialog.setVisible(false);
			// Pass the new graph options to the tree control
			PerfFabricTreeControl.instance().resetGraphColors(
						dialog.graphOptions);
		}
	}
	static class ChangeTotalBytesAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public ChangeTotalBytesAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalBytesColor"));
			this.dialog = dialog;
		}

		/**
		 * showDialog returns null when the user cancels the chooser, and then the button keeps its
		 * color. A chosen color is stored only in the button's foreground until OK commits it. The
		 * same pattern holds for every Change action below.
		 */
		public void actionPerformed(ActionEvent evt) {
			Color tempColor = JColorChooser.showDialog(dialog,
					PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalBytesColor"),
					dialog.totalBytesButton.getForeground());
			if (tempColor != null) {
				dialog.totalBytesButton.setForeground(tempColor);
			}
		}
	}

	static class ChangeTotalFramesAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public ChangeTotalFramesAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalFramesColor"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent evt) {
			Color tempColor = JColorChooser.showDialog(dialog,
					PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalFramesColor"),
					dialog.totalFramesButton.getForeground());
			if (tempColor != null) {
				dialog.totalFramesButton.setForeground(tempColor);
			}
		}
	}

	static class ChangeTotalErrorsAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public ChangeTotalErrorsAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalErrorsColor"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent evt) {
			Color tempColor = JColorChooser.showDialog(dialog,
					PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalErrorsColor"),
					dialog.totalErrorsButton.getForeground());
			if (tempColor != null) {
				dialog.totalErrorsButton.setForeground(tempColor);
			}
		}
	}

	static class ChangeTotalRxBytesAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public ChangeTotalRxBytesAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalRxBytesColor"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent evt) {
			Color tempColor = JColorChooser.showDialog(dialog,
					PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalRxBytesColor"),
					dialog.totalRxBytesButton.getForeground());
			if (tempColor != null) {
				dialog.totalRxBytesButton.setForeground(tempColor);
			}
		}
	}

	static class ChangeTotalTxBytesAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public ChangeTotalTxBytesAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalTxBytesColor"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent evt) {
			Color tempColor = JColorChooser.showDialog(dialog,
					PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalTxBytesColor"),
					dialog.totalTxBytesButton.getForeground());
			if (tempColor != null) {
				dialog.totalTxBytesButton.setForeground(tempColor);
			}
		}
	}

	static class ChangeTotalRxFramesAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public ChangeTotalRxFramesAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalRxFramesColor"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent evt) {
			Color tempColor = JColorChooser.showDialog(dialog,
					PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalRxFramesColor"),
					dialog.totalRxFramesButton.getForeground());
			if (tempColor != null) {
				dialog.totalRxFramesButton.setForeground(tempColor);
			}
		}
	}

	static class ChangeTotalTxFramesAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public ChangeTotalTxFramesAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalTxFramesColor"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent evt) {
			Color tempColor = JColorChooser.showDialog(dialog,
					PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalTxFramesColor"),
					dialog.totalTxFramesButton.getForeground());
			if (tempColor != null) {
				dialog.totalTxFramesButton.setForeground(tempColor);
			}
		}
   }

	static class ChangeGridAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public ChangeGridAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setGridColor"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent evt) {
			Color tempColor = JColorChooser.showDialog(dialog,
					PerfFabricTreeControl.getResource("GraphOptionsDialog.setGridColor"),
					dialog.graphGridButton.getForeground());
			if (tempColor != null) {
				dialog.graphGridButton.setForeground(tempColor);
			}
		}
	}
	
	/**
	 * Changes the pending background. Only enabled buttons are repainted at once. Disabled buttons
	 * stay grey and pick up tmpbackgroundColor later, when enableBytes, enableFrames or
	 * DisplayGridAction enables them.
	 */
	static class ChangeBackgroundAction extends AbstractAction {
		private final GraphOptionsDialog dialog;

		public ChangeBackgroundAction(GraphOptionsDialog dialog) {
			super(PerfFabricTreeControl.getResource("GraphOptionsDialog.setBackgroundColor"));
			this.dialog = dialog;

		}

		/**
		 * The chooser opens on the background button's own color, not on the pending graph
		 * background.
		 */
		public void actionPerformed(ActionEvent evt) {

			Color tempColor = JColorChooser.showDialog(dialog,
					PerfFabricTreeControl.getResource("GraphOptionsDialog.setBackgroundColor"),
					dialog.graphBkgdButton.getBackground());
			if (tempColor != null) {
				if (dialog.totalBytesButton.isEnabled()) {
				dialog.totalBytesButton.setBackground(tempColor);
				}
				if (dialog.totalTxBytesButton.isEnabled()) {
				dialog.totalTxBytesButton.setBackground(tempColor);
				}
				if (dialog.totalRxBytesButton.isEnabled()) {
				dialog.totalRxBytesButton.setBackground(tempColor);
				}
				if (dialog.totalFramesButton.isEnabled()) {
				dialog.totalFramesButton.setBackground(tempColor);
				}
				if (dialog.totalTxFramesButton.isEnabled()) {
				dialog.totalTxFramesButton.setBackground(tempColor);
				}
				if (dialog.totalRxFramesButton.isEnabled()) {
				dialog.totalRxFramesButton.setBackground(tempColor);
				}
				if (dialog.totalErrorsButton.isEnabled()) {
				dialog.totalErrorsButton.setBackground(tempColor);
				}
				if (dialog.graphGridButton.isEnabled()) {
				dialog.graphGridButton.setBackground(tempColor);
				}
				// Stored only after a color is chosen, so cancelling the chooser leaves the
				// pending background unchanged. OK commits it; dialog Cancel resets it from
				// backgroundColor.
				dialog.tmpbackgroundColor = tempColor;
			}
		}
	}
}
