/*
 * Edits how one performance graph is drawn: which byte or frame series, errors and grid are shown,
 * and the colors of each series, the grid and the background. Each setting is held twice: the
 * checkboxes and swatch buttons hold pending edits (series colors in each button's foreground, the
 * pending background in tmpbackgroundColor), while private fields hold the committed values the
 * getters return. OK copies the controls into the fields and rebuilds the GraphOption vector, and
 * Cancel pushes the fields back into the controls. initOptions loads a vector into the controls
 * and adopts that same vector as the one rebuilt on OK. The bytes and frames groups exclude each
 * other, so checking one disables and unchecks the other.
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
 * Registered as a fabric event listener, it only forwards events onto the Swing event thread;
 * every other change comes from its own controls.
 */
public class SingleGraphOptionsDialog extends QDialog implements FabricEventListener {
	JPanel dataPanel = new JPanel();
	GridBagLayout dataLayout = new GridBagLayout();
	JLabel selectDataLabel = new JLabel(PerfFabricTreeControl.getResource("GraphOptionsDialog.selectData"));
	JLabel bytesWarningLabel = new JLabel(PerfFabricTreeControl.getResource("GraphOptionsDialog.bytesWarning"));
	/**
	 * Committed checkbox states, written only by setCheckBoxes(true) on OK; Cancel copies them
	 * back into the checkboxes.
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
	private boolean retroChangesCheck = false;
	/**
	 * Committed series colors, read by setGraphOptions and the getters; the pending choice lives
	 * in each swatch button's foreground until OK.
	 */
	private Color totalBytesColor= Color.yellow;
	private Color totalFramesColor= Color.blue;
	private Color totalErrorsColor=Color.red;
	private Color totalRxBytesColor =Color.green;
	private Color totalTxBytesColor =Color.magenta;
	private Color totalRxFramesColor=Color.white;
	private Color totalTxFramesColor=Color.pink;
	private Color gridColor=Color.gray;
	/**
	 * backgroundColor is the committed graph background and tmpbackgroundColor the pending one:
	 * the background chooser sets the pending value, Cancel resets it from the committed value,
	 * and OK commits it.
	 */
	private Color backgroundColor=Color.black;
	private Color tmpbackgroundColor=Color.black;
	/**
	 * These checkboxes are built from Actions, so their labels come from the action names and
	 * clicking them runs the action's actionPerformed.
	 */
	private JCheckBox selectBytesCheckBox = new JCheckBox(new SelectBytesBoxAction(this));
	private JCheckBox selectFramesCheckBox = new JCheckBox(new SelectFramesBoxAction(this));
	private JCheckBox totalBytesCheckBox = new JCheckBox( PerfFabricTreeControl.getResource("GraphOptionsDialog.totalBytes"), false);
	private JCheckBox totalFramesCheckBox = new JCheckBox( PerfFabricTreeControl.getResource("GraphOptionsDialog.totalFrames"), false);
	private JCheckBox totalErrorsCheckBox = new JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalErrors"), false);
	private JCheckBox totalRxBytesCheckBox = new JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalRxBytes"), false);
	private JCheckBox totalTxBytesCheckBox = new JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalTxBytes"), false);
	private JCheckBox totalRxFramesCheckBox = new JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalRxFrames"), false);
	private JCheckBox totalTxFramesCheckBox = new JCheckBox(PerfFabricTreeControl.getResource("GraphOptionsDialog.totalTxFrames"), false);
	private JCheckBox displayGridCheckBox = new JCheckBox(new DisplayGridAction(this));
	private JButton totalBytesButton = new JButton(new ChangeTotalBytesAction(this));
	private JButton totalFramesButton = new JButton(new ChangeTotalFramesAction(this));
	private JButton totalErrorsButton = new JButton(new ChangeTotalErrorsAction(this));
	private JButton totalRxBytesButton = new JButton(new ChangeTotalRxBytesAction(this));
	private JButton totalTxBytesButton = new JButton(new ChangeTotalTxBytesAction(this));
	private JButton totalRxFramesButton = new JButton(new ChangeTotalRxFramesAction(this));
	private JButton totalTxFramesButton = new JButton(new ChangeTotalTxFramesAction(this));
	private JButton graphGridButton = new JButton(new ChangeGridAction(this));
	private JButton graphBkgdButton = new JButton(new ChangeBackgroundAction(this));
	/**
	 * Vector of GraphOption entries handed out by getGraphOptions; initOptions can replace it with
	 * the caller's vector, and setGraphOptions refills it in place.
	 */
	private Vector graphOptions = new Vector();
	JPanel selectPanel = new JPanel();
	JPanel bytesPanel = new JPanel();
	JPanel framesPanel = new JPanel();
	JPanel errorsPanel = new JPanel();
	JPanel gridPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	GridLayout buttonLayout= new GridLayout( 1, 2, 8, 0);
	JButton okButton = new JButton(new OkAction(this));
	JButton cancelButton = new JButton(new CancelAction(this));
	GridBagLayout graphOptionsLayout = new GridBagLayout();
	protected GraphUpdater gOptionsUpdater=null;	
	private Fabric  fabric=null;
	/**
	 * False after setControlsEnable(false); CancelAction then only re-enables the controls instead
	 * of closing the dialog.
	 */
	private boolean fieldsEnabled=true;

	 /**
   * Construct the dialog.
   */
  public SingleGraphOptionsDialog(Frame frame,GraphUpdater gUpdater) {
    super(frame);
    try {

      // Layout and pack run first so that getWidth and getHeight below give the packed size used
      // for centering.
      jbInit();

      setGraphUpdater(gUpdater);
      
      // Centers the dialog on screen; for example, a 1920-pixel-wide screen and a 400-pixel-wide
      // dialog give x = (1920 - 400) / 2 = 760.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation((screenSize.width - getWidth())/2, 
              (screenSize.height - getHeight())/2);
    }
    catch (Exception e) {
    	// The exception is only printed, so a dialog may come back half built; if jbInit threw,
    	// setGraphUpdater was also skipped and gOptionsUpdater stays null.
    	e.printStackTrace();
    }
  }

  /**
   * Build the lower-level GUI elements
   * 
   * @throws Exception
   */
  private void jbInit() throws Exception {

    // The title is " - " followed by the vendor frame title.
    this.setTitle( " - " + (VendorProperties.getFrameTitle()));
		
    getContentPane().setLayout( graphOptionsLayout);
    
    selectDataLabel.setFont( PerfFabricTreeControl.titleFont);
    
    bytesWarningLabel.setEnabled( false);
    
    dataPanel.setLayout( dataLayout);
		
		// dataPanel is a two-column grid: column 0 holds the checkboxes and column 1 the color
		// swatch buttons on the same row; row 0 is the heading and row 12 the background button.
		GridBagConstraints dataConstraints = null;
		
		// select data label
		dataConstraints = new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(8, 0, 8, 8), 0, 0);
		dataPanel.add( selectDataLabel, dataConstraints);
		
		// select bytes checkbox
		dataConstraints = new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 8, 4, 4), 0, 0);
		dataPanel.add( selectBytesCheckBox, dataConstraints);
		
		// select total bytes checkbox
		dataConstraints = new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 16, 4, 4), 0, 0);
		dataPanel.add( totalBytesCheckBox, dataConstraints);
		
		// select total TX Bytes checkbox
		dataConstraints = new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 16, 4, 4), 0, 0);
		dataPanel.add( totalTxBytesCheckBox, dataConstraints);
		
		// select total RX Bytes checkbox
		dataConstraints = new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 16, 4, 4), 0, 0);
		dataPanel.add( totalRxBytesCheckBox, dataConstraints);
		
		// select frames checkbox
		dataConstraints = new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 8, 4, 4), 0, 0);
		dataPanel.add( selectFramesCheckBox, dataConstraints);
		
		// select total frames checkbox
		dataConstraints = new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 16, 4, 4), 0, 0);
		dataPanel.add( totalFramesCheckBox, dataConstraints);
		
		// select total TX frames checkbox
		dataConstraints = new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 16, 4, 4), 0, 0);
		dataPanel.add( totalTxFramesCheckBox, dataConstraints);
		
		// select total RX frames checkbox
		dataConstraints = new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 16, 4, 4), 0, 0);
		dataPanel.add( totalRxFramesCheckBox, dataConstraints);
		
		// total errors checkbox
		dataConstraints = new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 8, 4, 4), 0, 0);
		dataPanel.add( totalErrorsCheckBox, dataConstraints);
		
		// display grid checkbox
		dataConstraints = new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 8, 4, 4), 0, 0);
		dataPanel.add( displayGridCheckBox, dataConstraints);
		
		// background color selector button
		dataConstraints = new GridBagConstraints(0, 12, 2, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH,
        new Insets(16, 8, 4, 8), 0, 0);
		// The background button spans both columns (gridwidth 2) with extra top inset, below the
		// grid row.
		dataPanel.add( graphBkgdButton, dataConstraints);
		
		// total bytes color selector button
		dataConstraints = new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.BOTH,
        new Insets(0, 0, 4, 8), 0, 0);
		dataPanel.add( totalBytesButton, dataConstraints);
		
		// total TX bytes color selector button
		dataConstraints = new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.BOTH,
        new Insets(0, 0, 4, 8), 0, 0);
		dataPanel.add( totalTxBytesButton, dataConstraints);
		
		// total RX bytes color selector button
		dataConstraints = new GridBagConstraints(1, 5, 1, 1, 1.4, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 8), 0, 0);
		dataPanel.add( totalRxBytesButton, dataConstraints);
		
		// select total frames color selector button
		dataConstraints = new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.BOTH,
        new Insets(0, 0, 4, 8), 0, 0);
		dataPanel.add( totalFramesButton, dataConstraints);
		
		// select total TX frames color selector button
		dataConstraints = new GridBagConstraints(1, 8, 1, 1, 1.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.BOTH,
        new Insets(0, 0, 4, 8), 0, 0);
		dataPanel.add( totalTxFramesButton, dataConstraints);
		
		// select total RX frames color selector button
		dataConstraints = new GridBagConstraints(1, 9, 1, 1, 1.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.BOTH,
        new Insets(0, 0, 4, 8), 0, 0);
		dataPanel.add( totalRxFramesButton, dataConstraints);
		
		// total errors color selector button
		dataConstraints = new GridBagConstraints(1, 10, 1, 1, 1.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.BOTH,
        new Insets(0, 0, 4, 8), 0, 0);
		dataPanel.add( totalErrorsButton, dataConstraints);
		
		// grid color selector button
		dataConstraints = new GridBagConstraints(1, 11, 1, 1, 1.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.BOTH,
        new Insets(0, 0, 4, 8), 0, 0);
		dataPanel.add( graphGridButton, dataConstraints);
		
		// dataPanel goes in column 1, row 0 of the content pane, and the OK/Cancel panel below it
		// spans two columns.
		getContentPane().add( dataPanel, new GridBagConstraints(1, 0, 1, 1, 1.0,
        1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
        new Insets(8, 8, 8, 8), 0, 0));
		
		// add ok and cancel buttons inside buttonPanel
    buttonPanel.setLayout( buttonLayout);
		buttonPanel.add( okButton, null);
		buttonPanel.add( cancelButton, null);

		getContentPane().add( buttonPanel, new GridBagConstraints(0, 1, 2, 1, 1.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(8, 8, 8, 8), 0, 0));

		// Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);

		// Size the frames button like the bytes button, before and after packing
		Dimension buttonSize = totalBytesButton.getSize();
		
		totalFramesButton.setSize( buttonSize);
		
		pack();
		
		buttonSize = totalBytesButton.getSize();
		
		totalFramesButton.setSize( buttonSize);

		validate();
  }
  
  /**
   * Paints all eight swatch buttons with the committed background whatever their enabled state;
   * graphBkgdButton is not repainted and keeps its own background, which the disabled look and the
   * background chooser both read.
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
   * Each swatch shows its series color as its foreground, the text drawn over the graph
   * background, so the button previews how the series will look.
   */
  private void setButtonForegroundColor () {
	  totalBytesButton.setForeground(totalBytesColor);
      totalFramesButton.setForeground(totalFramesColor);
      totalErrorsButton.setForeground(totalErrorsColor);
      totalRxBytesButton.setForeground(totalRxBytesColor);
      totalTxBytesButton.setForeground(totalTxBytesColor);
      totalRxFramesButton.setForeground(totalRxFramesColor);
      totalTxFramesButton.setForeground(totalTxFramesColor);
      graphGridButton.setForeground(gridColor);
  }
  
  // Save the button colors on OK, restore the buttons on cancel
  private void setButtonColors(boolean okPressed) {
	  if (okPressed) {
		  // OkAction calls this before setGraphOptions, which reads these color fields; reversing
		  // the two calls would store the previous colors in the vector.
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
		  // The pending background is dropped first so that the repaint below, and the enableBytes
		  // and enableFrames calls that follow in setCheckBoxes, use the committed color.
		  tmpbackgroundColor = backgroundColor;
		  setButtonBackgroundColor();
		  setButtonForegroundColor();
	  }
  }
  
  // Save the check box states on OK, restore the check boxes on cancel
  private void setCheckBoxes(boolean okPressed) {
	  if (okPressed) {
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
		  // setSelected does not run a checkbox's Action, so the group enabling and the grid
		  // swatch state are applied again here by hand.
		  enableBytes(selectBytesCheckBox.isSelected());
		  enableFrames(selectFramesCheckBox.isSelected());
		  // Runs DisplayGridAction directly with a made-up ACTION_PERFORMED event so that the grid
		  // swatch matches the restored grid checkbox.
		  displayGridCheckBox.getAction().actionPerformed(
				  new ActionEvent(displayGridCheckBox, ActionEvent.ACTION_PERFORMED, null));
	  }
  }
  
  /**
   * An enabled bytes swatch shows the pending background (tmpbackgroundColor), and a disabled one
   * copies the background button's own background so it looks like a plain button. The three
   * series checkboxes are enabled or disabled along with their swatches.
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
   * Mirror of enableBytes for the three frames swatches and checkboxes.
   */
  private void enableFrames(boolean enable) {  
	  if(enable) {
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
  
  

  public void setGraphUpdater(GraphUpdater updater)
  {
  	gOptionsUpdater = updater;
  }
  
  
  /**
   * Return the graph options vector
   * @return the graph options
   */
  public Vector getGraphOptions()
  {
	  return graphOptions;
  }
  
  /**
   * Store the current options of the dialog in the graph options vector.
   * Item ids: 1-7 data series, 101/102 bytes/frames selection,
   * 103 grid, 104 background.
   */
  private void setGraphOptions()
  {
	  GraphOption tmpOption;
	  graphOptions.removeAllElements();
	  
	  // Group entries 101 and 102 carry Color.BLACK and only the group checkbox state.
	  tmpOption = new GraphOption(
			  101, Color.BLACK, selectBytesCheckBox.isSelected());
	  graphOptions.add(tmpOption);
		  
	  tmpOption = new GraphOption(
			  1, totalBytesColor, 
			  totalBytesCheckBox.isSelected());
	  graphOptions.add(tmpOption);
	  
	  tmpOption = new GraphOption(
			  2, totalTxBytesColor, 
			  totalTxBytesCheckBox.isSelected());
	  graphOptions.add(tmpOption);
	  
	  tmpOption = new GraphOption(
			  3, totalRxBytesColor, 
			  totalRxBytesCheckBox.isSelected());
	  graphOptions.add(tmpOption);
	  
	  tmpOption = new GraphOption(
			  102, Color.BLACK, selectFramesCheckBox.isSelected());
	  graphOptions.add(tmpOption);
	  
	  tmpOption = new GraphOption(
			  4, totalFramesColor, totalFramesCheckBox.isSelected());
	  graphOptions.add(tmpOption);
	  
	  tmpOption = new GraphOption(
			  5, totalTxFramesColor, totalTxFramesCheckBox.isSelected());
	  graphOptions.add(tmpOption);
	  
	  tmpOption = new GraphOption(
			  6, totalRxFramesColor, totalRxFramesCheckBox.isSelected());
	  graphOptions.add(tmpOption);
	  
	  tmpOption = new GraphOption(
			 7, totalErrorsColor, 
			 totalErrorsCheckBox.isSelected());
	  graphOptions.add(tmpOption);
	  
	  tmpOption = new GraphOption(
			 103, gridColor, 
			 displayGridCheckBox.isSelected());
	  graphOptions.add(tmpOption);
	  
	  // The background entry is always marked selected.
	  tmpOption = new GraphOption(
			 104, backgroundColor, 
			 true);
	  graphOptions.add(tmpOption);
  }
  /**
   * Set the initial dialog view with the data from the passed vector
   * @param options
   */
  protected void initOptions(Vector options)
  {
	 GraphOption currentOption;
	 
	 // When a different vector is passed, the old one is emptied before being dropped, so anyone
	 // still holding it through getGraphOptions sees it emptied; afterwards OK rebuilds the
	 // caller's vector in place.
	 if (graphOptions != options)
		 graphOptions.removeAllElements();
	 graphOptions = options;
	 
	 for(int i = 0; i < options.size(); i++)
	 {
		 try
		 {
			 // A non-GraphOption element throws ClassCastException here, which the empty catch
			 // below swallows, so that element is skipped and the loop goes on.
			 currentOption = (GraphOption) graphOptions.get(i);
			 
			 switch(currentOption.getGraphItem())
			 {
			 case 1:
				 totalBytesCheckBox.setSelected(
						 currentOption.getGraphItemSelected());
				 totalBytesColor = currentOption.getGraphColor();
			 	break;
			 case 4:
				 totalFramesCheckBox.setSelected(
						 currentOption.getGraphItemSelected());
				 totalFramesColor = currentOption.getGraphColor();
			 	break;
			 case 2:
				 totalTxBytesCheckBox.setSelected(
						 currentOption.getGraphItemSelected());
				 totalTxBytesColor = currentOption.getGraphColor();
				break;
			 case 3:
				 totalRxBytesCheckBox.setSelected(
						 currentOption.getGraphItemSelected());
				 totalRxBytesColor = currentOption.getGraphColor();
				break;
			 case 5:
				 totalTxFramesCheckBox.setSelected(
						 currentOption.getGraphItemSelected());
				 totalTxFramesColor = currentOption.getGraphColor();
			 	break;
			 case 6:
				 totalRxFramesCheckBox.setSelected(
						 currentOption.getGraphItemSelected());
				 totalRxFramesColor = currentOption.getGraphColor();
			 	break;
			 case 7:
				 totalErrorsCheckBox.setSelected(
						 currentOption.getGraphItemSelected());
				 totalErrorsColor = currentOption.getGraphColor();
			 	break;
			 case 103:
				 displayGridCheckBox.setSelected(
						 currentOption.getGraphItemSelected());
				 gridColor = currentOption.getGraphColor();
			 	break;
			 case 104:
				 // The background sets both the committed and the pending value, so the swatches
				 // repainted below use it straight away.
				 backgroundColor = currentOption.getGraphColor();
				 tmpbackgroundColor = backgroundColor;
			 	break;
			 case 101:
				 selectBytesCheckBox.setSelected(
						 currentOption.getGraphItemSelected());
			 	break;
			 case 102:
				 selectFramesCheckBox.setSelected(
						 currentOption.getGraphItemSelected());
			 	break;
			default:
				break;
			 }
		 }catch(Exception e){
		
		 }
	 }
	 // Repainting happens once after the loop, so the entry order in the vector does not matter
	 // for the final colors.
	 setButtonBackgroundColor();
	 setButtonForegroundColor();
	 enableBytes(selectBytesCheckBox.isSelected());
	 enableFrames(selectFramesCheckBox.isSelected());
	 validate();
  }
  
  /**
   * Always returns -1 and changes nothing.
   */
  protected int applyOptions()	
  {
	  int exitCode = -1;
	  
	  return exitCode;
  }
  
	/**
	 * These getters return the committed values, which change only when OK is pressed.
	 */
	public boolean getSelectBytesCheck(){
		return selectBytesCheck;
	}
	
	public boolean getSelectFramesCheck(){
		return selectFramesCheck;
	}
	
	public boolean getTotalBytesCheck(){
		return bytesCheck;
	}
	public Color getTotalBytesColor(){
		return totalBytesColor;
	}
	
	private void setTotalBytesColor(Color color){
		totalBytesColor = color;
	}
	
	public boolean getTotalFramesCheck(){
		return framesCheck;
	}
	
	public Color getTotalFramesColor(){
		return totalFramesColor;
	}
	
	private void setTotalFramesColor(Color color){
		totalFramesColor = color;
	}
	
	public boolean getTotalErrorsCheck(){
		return errorsCheck;
	}
	
	public Color getTotalErrorsColor(){
		return totalErrorsColor;
	}
	
	private void setTotalErrorsColor(Color color){
		totalErrorsColor = color;
	}
	 
	public boolean getTotalRxBytesCheck(){
		return rxBytesCheck;
	}
	
	public Color getTotalRxBytesColor(){
		return totalRxBytesColor;
	}
	
	private void setTotalRxBytesColor(Color color){
		totalRxBytesColor = color;
	}
	
	public boolean getTotalTxBytesCheck(){
		return txBytesCheck;
	}
	
	public Color getTotalTxBytesColor(){
		return totalTxBytesColor;
	}
	
	private void setTotalTxBytesColor(Color color){
		totalTxBytesColor = color;
	}
	
	public boolean getTotalRxFramesCheck(){
		return rxFramesCheck;
	}
	
	public Color getTotalRxFramesColor(){
		return totalRxFramesColor;
	}
	
	private void setTotalRxFramesColor(Color color){
		totalRxFramesColor = color;
	}
	
	public boolean getTotalTxFramesCheck(){
		return txFramesCheck;
	}
	
	public Color getTotalTxFramesColor(){
		return totalTxFramesColor;
	}
	
	private void setTotalTxFramesColor(Color color){
		totalTxFramesColor = color;
	}

	public Color getGridColor(){
		return gridColor;
	}
	
	private void setGridColor(Color color){
		gridColor = color;
	}
	
	public Color getBackgroundColor(){
		return backgroundColor;
	}
	
	private void setBackgroundColor(Color color){
		backgroundColor = color;
	}
	
	public boolean getGridFlag(){
		return displayGridCheck;
	}
	
	private void setGridFlag(boolean flag){
		displayGridCheck = flag;
	}
	
  /**
   * Besides enabling or disabling OK and recording the state in fieldsEnabled, this resets the
   * Cancel button's text to its resource label.
   */
  public void setControlsEnable(boolean enab)
  {
      okButton.setEnabled(enab);
      fieldsEnabled=enab;
      cancelButton.setText( PerfFabricTreeControl.getResource("GraphOptionsDialog.cancelButton"));
      return;
  }
  /**
   * Re-enables the controls, stops listening to the fabric and clears it if one is held, then
   * hides the dialog; it is reached only through Cancel while fieldsEnabled is true.
   */
  private void shutdownDialog()
  {
    setControlsEnable(true);
    
    if (fabric != null)
    {
    	fabric.removeEventListener(this);
    	fabric = null;
    }
    
    setVisible(false);
  }
  /**
   * OK commits in a fixed order: colors to fields, checkbox states to fields, then the vector
   * built from those fields, and then hides the dialog. It does not go through shutdownDialog, so
   * any fabric listener stays registered.
   */
  static class OkAction extends AbstractAction
   {
	  private final SingleGraphOptionsDialog dialog;
	  
     public OkAction(SingleGraphOptionsDialog dialog)
     {
	   super(PerfFabricTreeControl.getResource("GraphOptionsDialog.okButton"));
       this.dialog= dialog;
     }

     public void actionPerformed(ActionEvent e)
     {
    	 dialog.setButtonColors(true);
    	 dialog.setCheckBoxes(true);
    	 dialog.setGraphOptions();
    	 dialog.setVisible(false);
     }
   }
  
  /**
   * Fabric events are queued with invokeLater so that any handling of them runs on the Swing event
   * dispatch thread.
   */
  public void receiveEvent(FabricEvent e)
  {
  	SwingUtilities.invokeLater(new ReceiveFabricEventRunnable(e));
  }
  /**
   * Holds the event given to receiveEvent until the event thread runs it.
   */
  public class ReceiveFabricEventRunnable implements Runnable
  {
  	FabricEvent evt;
  	
  	ReceiveFabricEventRunnable(FabricEvent e)
  	{
  		evt = e;
  	}
  	public void run()
  	{
    }
  }
  
  /**
   * Cancel first reverts the colors and then the checkboxes (the second step needs the
   * tmpbackgroundColor reset done by the first), and then either closes the dialog or only
   * re-enables the controls.
   */
  static class CancelAction extends AbstractAction
  {
	  private final SingleGraphOptionsDialog dialog;
	  
    public CancelAction(SingleGraphOptionsDialog dialog)
    {	  
        super(PerfFabricTreeControl.getResource("GraphOptionsDialog.cancelButton"));
        this.dialog= dialog;
    }

     public void actionPerformed(ActionEvent e)
     {
    	 dialog.setButtonColors(false);
    	 dialog.setCheckBoxes(false);
        // With controls disabled by setControlsEnable(false), Cancel restores them and leaves the
        // dialog open; otherwise it closes it.
        if(dialog.fieldsEnabled)
        	dialog.shutdownDialog();
        else
        	dialog.setControlsEnable(true);
     }
   }
  
  /**
   * Also run directly by setCheckBoxes on Cancel, so the grid swatch follows the restored
   * checkbox.
   */
  static class DisplayGridAction extends AbstractAction
  {
	  private final SingleGraphOptionsDialog dialog;
	  public DisplayGridAction(SingleGraphOptionsDialog dialog) 
	  {
		  super( PerfFabricTreeControl.getResource("GraphOptionsDialog.displayGrid"));
		  this.dialog= dialog;
     }

     public void actionPerformed(ActionEvent e)
     {
    	 // The grid swatch follows the same look as the groups. When the grid is shown it copies
    	 // the pending graph background, otherwise the background button's background.
    	 if( dialog.displayGridCheckBox.isSelected())
    	 {
    		 dialog.graphGridButton.setBackground(dialog.tmpbackgroundColor);
    		 dialog.graphGridButton.setEnabled( true);
    	 }
     	else
     	{
   			dialog.graphGridButton.setBackground( dialog.graphBkgdButton.getBackground());
   			dialog.graphGridButton.setEnabled( false);
     	}
     }
  }
  
  /**
   * Keeps the bytes and frames groups exclusive: checking bytes enables its members and disables
   * and unchecks frames. setSelected(false) does not fire the frames action, so
   * enableFrames(false) must be called here. Unchecking bytes only disables it, so both groups can
   * be off together.
   */
  static class SelectBytesBoxAction extends AbstractAction
  {
	  private final SingleGraphOptionsDialog dialog;
	  
	  public SelectBytesBoxAction(SingleGraphOptionsDialog dialog) 
	  {
		  super( PerfFabricTreeControl.getResource("GraphOptionsDialog.selectBytes"));
		  this.dialog= dialog;
	  }

	  public void actionPerformed(ActionEvent e)
	  {
		  if ( dialog.selectBytesCheckBox.isSelected()) {
	  		 dialog.enableBytes(true);
	  		 dialog.enableFrames(false);
	  		 dialog.selectFramesCheckBox.setSelected(false);
		  }
		  else
	    	 dialog.enableBytes(false);
	  }
  }
  
  /**
   * Mirror of SelectBytesBoxAction: checking frames disables and unchecks bytes, and unchecking it
   * leaves both groups off.
   */
  static class SelectFramesBoxAction extends AbstractAction
  {
	  private final SingleGraphOptionsDialog dialog;
	  
	  public SelectFramesBoxAction(SingleGraphOptionsDialog dialog) 
	  {
		  super( PerfFabricTreeControl.getResource("GraphOptionsDialog.selectFrames"));
		  this.dialog= dialog;
	  }

	  public void actionPerformed(ActionEvent e)
	  {
		  if( dialog.selectFramesCheckBox.isSelected()) {
	  		 dialog.enableFrames(true);
	  		 dialog.enableBytes(false);
	  		 dialog.selectBytesCheckBox.setSelected(false);
			  
		  }
		  else
	    	 dialog.enableFrames(false);
	  }
  }
  
  /**
   * Opens a modal color chooser that starts from the swatch's pending color. A null result
   * (chooser cancelled) leaves it unchanged, and a chosen color lives only in the button's
   * foreground until OK commits it.
   */
  static class ChangeTotalBytesAction extends AbstractAction
  {
	  private final SingleGraphOptionsDialog dialog;
	  
	  public ChangeTotalBytesAction(SingleGraphOptionsDialog dialog) 
	  {
		  super( PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalBytesColor"));
		  this.dialog= dialog;
	  }

	  public void actionPerformed(ActionEvent e)
	  {
		  Color retColor = JColorChooser.showDialog(
				  dialog, PerfFabricTreeControl.getResource( "GraphOptionsDialog.setTotalBytesColor"),
				  dialog.totalBytesButton.getForeground());
		  if( retColor != null)
		  {
			  dialog.totalBytesButton.setForeground( retColor);
		  }
	  }
  }
  
  /**
   * Same chooser flow as ChangeTotalBytesAction, for the total frames swatch.
   */
  static class ChangeTotalFramesAction extends AbstractAction
  {
	  private final SingleGraphOptionsDialog dialog;

	  public ChangeTotalFramesAction(SingleGraphOptionsDialog dialog) 
	  {
		  super( PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalFramesColor"));
		  this.dialog= dialog;
	  }

	  public void actionPerformed(ActionEvent e)
	  {
		  Color retColor = JColorChooser.showDialog(
				  dialog, PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalFramesColor"),
				  dialog.totalFramesButton.getForeground());
		  if( retColor != null)
		  {
			  dialog.totalFramesButton.setForeground( retColor);
		  }
	  }

  }
  
  /**
   * Same chooser flow for the errors swatch; enableBytes and enableFrames never disable this
   * button, so background changes always reach it.
   */
  static class ChangeTotalErrorsAction extends AbstractAction
  {
	  private final SingleGraphOptionsDialog dialog;

	  public ChangeTotalErrorsAction(SingleGraphOptionsDialog dialog) 
	  {
		  super( PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalErrorsColor"));
		  this.dialog= dialog;
	  }

	  public void actionPerformed(ActionEvent e)
	  {
		  Color retColor = JColorChooser.showDialog(
				  dialog, PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalErrorsColor"),
				  dialog.totalErrorsButton.getForeground());
		  if( retColor != null)
		  {
			  dialog.totalErrorsButton.setForeground( retColor);
		  }
	  }
  }
  
  /**
   * Same chooser flow for the receive-bytes swatch.
   */
  static class ChangeTotalRxBytesAction extends AbstractAction
  {
	  private final SingleGraphOptionsDialog dialog;

	  public ChangeTotalRxBytesAction(SingleGraphOptionsDialog dialog) 
	  {
		  super( PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalRxBytesColor"));
		  this.dialog= dialog;
	  }

	  public void actionPerformed(ActionEvent e)
	  {
		  Color retColor = JColorChooser.showDialog(
				  dialog, PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalRxBytesColor"),
				  dialog.totalRxBytesButton.getForeground());
		  if( retColor != null)
		  {
			  dialog.totalRxBytesButton.setForeground( retColor);
		  }
	  }
  }

  /**
   * Same chooser flow for the transmit-bytes swatch.
   */
  static class ChangeTotalTxBytesAction extends AbstractAction
  {
	  private final SingleGraphOptionsDialog dialog;

	  public ChangeTotalTxBytesAction(SingleGraphOptionsDialog dialog) 
	  {
		  super( PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalTxBytesColor"));
		  this.dialog= dialog;
	  }


	  public void actionPerformed(ActionEvent e)
	  {
		  Color retColor = JColorChooser.showDialog(
				  dialog, PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalTxBytesColor"),
				  dialog.totalTxBytesButton.getForeground());
		  if( retColor != null)
		  {
			  dialog.totalTxBytesButton.setForeground( retColor);
		  }
	  }

  }
  
  /**
   * Same chooser flow for the receive-frames swatch.
   */
  static class ChangeTotalRxFramesAction extends AbstractAction
  {
	  private final SingleGraphOptionsDialog dialog;

	  public ChangeTotalRxFramesAction(SingleGraphOptionsDialog dialog) 
	  {
		  super( PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalRxFramesColor"));
		  this.dialog= dialog;
	  }

	  public void actionPerformed(ActionEvent e)
	  {
		  Color retColor = JColorChooser.showDialog(
				  dialog, PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalRxFramesColor"),
				  dialog.totalRxFramesButton.getForeground());
		  if( retColor != null)
		  {
			  dialog.totalRxFramesButton.setForeground( retColor);
		  }
	  }
  }


  /**
   * Same chooser flow for the transmit-frames swatch.
   */
  static class ChangeTotalTxFramesAction extends AbstractAction
  {
	  private final SingleGraphOptionsDialog dialog;

	  public ChangeTotalTxFramesAction(SingleGraphOptionsDialog dialog) 
	  {
		  super( PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalTxFramesColor"));
		  this.dialog= dialog;
	  }


	  public void actionPerformed(ActionEvent e)
	  {
		  Color retColor = JColorChooser.showDialog(
				  dialog, PerfFabricTreeControl.getResource("GraphOptionsDialog.setTotalTxFramesColor"),
				  dialog.totalTxFramesButton.getForeground());
		  if( retColor != null)
		  {
			  dialog.totalTxFramesButton.setForeground( retColor);
		  }
	  }
  }

  

  /**
   * Same chooser flow for the grid swatch; its foreground becomes gridColor on OK.
   */
  static class ChangeGridAction extends AbstractAction
  {
	  private final SingleGraphOptionsDialog dialog;

	  public ChangeGridAction(SingleGraphOptionsDialog dialog) 
	  {
		  super( PerfFabricTreeControl.getResource("GraphOptionsDialog.setGridColor"));
		  this.dialog= dialog;
	  }

	  public void actionPerformed(ActionEvent e)
	  {
		  Color retColor = JColorChooser.showDialog(
				  dialog, PerfFabricTreeControl.getResource("GraphOptionsDialog.setGridColor"),
				  dialog.graphGridButton.getForeground());
		  if( retColor != null)
			  dialog.graphGridButton.setForeground( retColor);
	  }

  }
  
  /**
   * The chooser starts from graphBkgdButton's own background rather than the pending graph
   * background. A chosen color repaints only the enabled swatches; disabled ones keep the plain
   * look and take the new color from tmpbackgroundColor when enableBytes, enableFrames or
   * DisplayGridAction enables them again.
   */
  static class ChangeBackgroundAction extends AbstractAction
  {
	  private final SingleGraphOptionsDialog dialog;

	  public ChangeBackgroundAction(SingleGraphOptionsDialog dialog) 
	  {
		  super( PerfFabricTreeControl.getResource("GraphOptionsDialog.setBackgroundColor"));
		  this.dialog= dialog;
	  }

	  public void actionPerformed(ActionEvent e)
	  {
		  Color retColor = JColorChooser.showDialog(
				  dialog, PerfFabricTreeControl.getResource("GraphOptionsDialog.setBackgroundColor"),
				  dialog.graphBkgdButton.getBackground());
		  
		  if( retColor != null)
		  {
				  if (dialog.totalBytesButton.isEnabled()) {
					  dialog.totalBytesButton.setBackground( retColor);
				  }
				  if (dialog.totalTxBytesButton.isEnabled()) {
					  dialog.totalTxBytesButton.setBackground( retColor);
				  }
				  if (dialog.totalRxBytesButton.isEnabled()) {
					  dialog.totalRxBytesButton.setBackground( retColor);
				  }
				  if (dialog.totalFramesButton.isEnabled()) {  
					  dialog.totalFramesButton.setBackground( retColor);
				  }
				  if (dialog.totalTxFramesButton.isEnabled()) {
					  dialog.totalTxFramesButton.setBackground( retColor);
				  }
				  if (dialog.totalRxFramesButton.isEnabled()) {  
		    		 dialog.totalRxFramesButton.setBackground( retColor);
				  }
				  if (dialog.totalErrorsButton.isEnabled()) {
					  dialog.totalErrorsButton.setBackground( retColor);
				  }
				  if (dialog.graphGridButton.isEnabled()) {
					  dialog.graphGridButton.setBackground( retColor);
				  }
			  // Stored even when no swatch is enabled, so the choice still counts on OK and can be
			  // dropped by Cancel.
			  dialog.tmpbackgroundColor = retColor;
		  }
	  }

  }



}
