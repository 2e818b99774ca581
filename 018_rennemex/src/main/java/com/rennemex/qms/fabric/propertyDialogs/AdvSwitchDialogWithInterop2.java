/*
 * Shows and edits a switch blade's advanced settings: the R_A_TOV and E_D_TOV timeouts, the
 * interop merge mode, the 239 domain ID option and transparent mode. The constructor or
 * resetDialog first checks the blade, then builds the panel, loads current values through
 * resetPanel and registers the dialog as a chassis event listener. Clicking Apply queues
 * applyChassisProperties, which validates the input, asks for confirmation, sets the waitingOn
 * flags and picks one apply method to send the blade its command sequence. Replies come back
 * through receiveEvent and are handled on the Swing event thread by ApplyResponseHandler, which
 * clears the flags and closes the dialog once the flags it checks are all clear.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This class is the Advanced Switch properties dialog with Interop2
 * support.  It also displays the 239 support feature as well
 */

public class AdvSwitchDialogWithInterop2 extends QDialog 
                                   implements ChassisEventListener {

    /**
     * The blade being edited. It is set by the constructor or resetDialog and nulled by
     * clearReferences; every apply method and event handler dereferences it.
     */
    protected Sanbox2 blade = null;
    /**
     * Used only for the timeout conflict checks in applyChassisProperties, which need the
     * connection switch and a walk over the fabric's switches.
     */
    protected Fabric fabric = null;
    // used for the WaitForUpdateDialog's parent
    protected Frame frame = null;
    /**
     * Rebuilt by buildPanel on every construction or reset, then placed in the content pane by
     * buildDialog.
     */
    protected JPanel chassisPanel = null;
	/**
	 * Built once in the constructor from the buttons array and reused by every later buildDialog
	 * call.
	 */
	protected JPanel buttonPanel = null;
    /**
     * The waitingOn flags track replies still expected from the blade. The apply methods set them
     * before sending commands and ApplyResponseHandler clears them as events arrive. ApplyLater
     * checks the admin and switch config flags to decide whether to close at once or to disable
     * the controls and wait.
     */
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    /**
     * Set when the chosen merge mode differs from the blade's current mode. It decides whether the
     * merge mode command is sent and whether case 441 does anything, and it is cleared there.
     */
    protected boolean waitingOnZoningConfigChange = false;
    /**
     * Only applyTimeoutValues sets this flag; case 231 clears it.
     */
    protected boolean waitingOnSwitchConfigChange = false;
    /**
     * Set when the merge mode changes and when timeouts are applied, and cleared by case 431. No
     * handler reads it before closing the dialog.
     */
    protected boolean waitingOnTempSwitchStateChange = false;
	/**
	 * Set when the 239 checkbox differs from the blade's current setting; cleared by case 452.
	 */
	protected boolean waitingOn239DomainSupport = false;
    /**
     * Set when the transparent mode checkbox differs from the blade's mode; cleared by case 492.
     */
    protected boolean waitingOnTransparentModeChange = false;
    /**
     * Set only when an apply method actually sends applyTransparentMode. Case 264 uses it to
     * choose between the delayed wait dialog and closing straight away.
     */
    protected boolean changingTransparentMode = false;
    /**
     * Set by case 492 from the event's success value. Case 264 shows the resetting notice only
     * when this flag is true.
     */
    protected boolean transparentModeChangeSuccessful = false;
 
	// the contents of the dialog
	GridBagLayout baseLayout = new GridBagLayout();
	/**
	 * Holds the interop mode label and radio buttons and, when the 239 feature flag is on, the 239
	 * checkbox.
	 */
	JPanel enablePanel = new JPanel();
	GridBagLayout enablePanelLayout = new GridBagLayout();
	/**
	 * Holds the two timeout label and field pairs in a two-row grid.
	 */
	JPanel timeoutPanel = new JPanel();
	GridBagLayout timeoutLayout = new GridBagLayout();

	JLabel timeoutLabel = 
	 new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.timeoutLabel"));
	JLabel raTovLabel = 
	 new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.raTovLabel"));
	JLabel edTovLabel = 
	 new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.edTovLabel"));
    /**
     * Parsed with Integer.parseInt on Apply. The value must lie between 100 and 100000 inclusive,
     * or the apply is refused.
     */
    public JTextField raTovText = new JTextField();
	/**
	 * Parsed on Apply. The value must lie between 10 and 20000 inclusive.
	 */
	public JTextField edTovText = new JTextField();

    /**
     * Added to the dialog only when the blade's feature set reports the TM licensed feature.
     */
    JPanel transparentPanel = new JPanel();
    /**
     * Checked when the blade's transparent mode is 1. Any other value leaves it unchecked.
     */
    JCheckBox transparentModeChBox =new JCheckBox(FabricTreeControl.getResource(
                                        "AdvSwitchPropertiesDialog.transparentMode"));

	JLabel interopModeLabel = 
	 new JLabel(FabricTreeControl.getResource("AdvSwitchPropertiesDialog.interopModeLabel"));
	/**
	 * Stands for merge mode 0.
	 */
	JRadioButton standardButton =
	 new JRadioButton(FabricTreeControl.getResource("AdvSwitchPropertiesDialog.standard"));
	/**
	 * Stands for merge mode 2.
	 */
	JRadioButton interop2Button = 
	 new JRadioButton(FabricTreeControl.getResource("AdvSwitchPropertiesDialog.interop2"));
	/**
	 * Makes the two radio buttons exclusive. For merge mode 1, resetPanel clears the group so that
	 * neither button is selected, and applyChassisProperties then refuses to apply until the user
	 * picks one.
	 */
	ButtonGroup interopModeButtonGroup = new ButtonGroup();
		
	/**
	 * When selected, applyChassisProperties uses autoID 1, otherwise 2. It is placed on the panel
	 * and read only when the blade's 239 feature flag is true.
	 */
	protected JCheckBox domainID239ChBox =new JCheckBox(FabricTreeControl.getResource(
 										 "AdvSwitchPropertiesDialog.239DomainSupport"));

	QButton applyButton = new QButton(
		FabricTreeControl.getResource("SwitchPropertiesDialog.applyButton"));
	QButton cancelButton = new QButton(
		FabricTreeControl.getResource("SwitchPropertiesDialog.cancelButton"));

	/**
	 * Order of the command buttons in the panel. helpContextButton is not declared in this class,
	 * so it comes from QDialog.
	 */
	QButton[] buttons = {applyButton, cancelButton, helpContextButton};

    // ---------------------------------------------------------
	public AdvSwitchDialogWithInterop2(Frame frame, boolean modal, 
						 			  Sanbox2 blade, Fabric fabric) 
	                                      throws DialogCreateException {
		// The superclass constructor must run first. The checks below then throw
		// DialogCreateException before any field is set or any listener is added.
		super (frame, modal);		

		// didn't pass in a switch blade, abort
		if ((blade == null)||(blade.getZoningConfig() == null))
		   throw new DialogCreateException();
        // A transparent mode of 0 is rejected in the same way as a missing blade or zoning config,
        // so no dialog is built for it.
        if (blade.getTransparentMode() == 0)
            throw new DialogCreateException();
        
        // These references must be stored before buildPanel and resetPanel run, because both read
        // blade.
        this.blade = blade;
        this.frame = frame;
        this.fabric = fabric;
        setTitle(FabricTreeControl.getResource("AdvSwitchPropertiesDialog.title"));
		// Each listener keeps this dialog so that it can close it or pass it to the queued task.
		applyButton.addActionListener(new ApplyButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));
		// The help button is built from the same buttons array, next to Apply and Cancel.
		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

		setContextHelpFile(QHelpUtilities.getResource("QDialog.advancedSwitchPropertiesDialogSanbox2Help"));
		
		// buildPanel must run before buildDialog, which adds chassisPanel to the content pane.
		// resetPanel then fills the controls with the blade's current values.
		chassisPanel = buildPanel();
		setEnabled(true);
		resetPanel();
		buildDialog();		
		// The listener is added last. If any check above throws, the blade never holds a reference
		// to this dialog.
		this.blade.addChassisEventListener(this);
   	}

   	// ---------------------------------------------------------
   	public void clearReferences() {
   	    // Detaches from the blade and drops both references. Until resetDialog supplies a new
   	    // blade, methods that read blade, such as resetPanel or an apply, would fail with a
   	    // NullPointerException.
   	    if (blade != null)
   	        blade.removeChassisEventListener(this);
   	    blade = null;	
   	    fabric = null;	
   	}
   	
    
    // ---------------------------------------------------------
    public void resetDialog(Sanbox2 blade, Fabric fabric) throws DialogCreateException {
        // The checks run before any state changes. If one throws, the dialog stays attached to its
        // previous blade.
        if ((blade == null)||(blade.getZoningConfig() == null))
           throw new DialogCreateException();
        if (blade.getTransparentMode() == 0)
            throw new DialogCreateException();
        
        // Detaching from the previous blade stops its events from changing this dialog's waitingOn
        // flags once it edits another blade.
        if (this.blade != null)
            this.blade.removeChassisEventListener(this);
        
        // The frame stays as given to the constructor and is still the parent of the wait dialog.
        this.blade = blade;
        this.fabric = fabric;
        this.blade.addChassisEventListener(this);
        
        // The panel is rebuilt because its layout depends on the new blade's transparent mode and
        // feature set. The new panel is then laid out and filled from the new blade.
        chassisPanel = buildPanel();
        buildDialog();
        resetPanel();
        setEnabled(true);
        QUIUtils.twiddle(this);
    }

    
    // ---------------------------------------------------------
	protected void buildDialog() {

		//remove all existing components
		getContentPane().removeAll();
		// removeAll above and a fresh layout here let buildDialog run again on reset without
		// stacking old panels.
		getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints cgbc = new GridBagConstraints();

		cgbc.gridx = 0;
		cgbc.gridy = 0;
		cgbc.gridwidth = 1;
		// The settings panel spans rows 0 to 9, so the button panel placed at row 10 always sits
		// below it.
		cgbc.gridheight = 10;
		cgbc.weightx = 2.0f;
		cgbc.weighty = 1.0f;
		cgbc.anchor = GridBagConstraints.NORTH;
		cgbc.fill = GridBagConstraints.HORIZONTAL;
		cgbc.insets = new Insets(2, 12, 0, 11);
		// With weightx 2 and HORIZONTAL fill, the settings panel takes the dialog's spare width.
		// The insets give 12 pixels on the left and 11 on the right.
		getContentPane().add(chassisPanel, cgbc);
	
		cgbc.gridy = 10;
		cgbc.gridheight = 1;
		cgbc.gridwidth = 1;
		cgbc.fill = GridBagConstraints.HORIZONTAL;
		cgbc.anchor = GridBagConstraints.EAST;
		getContentPane().add(buttonPanel, cgbc);

		// Pressing Enter in the dialog triggers Apply.
		getRootPane().setDefaultButton(applyButton);

		// The dialog is packed to its preferred size before centring, so getWidth and getHeight
		// are final. For example, a 1920x1080 screen and a 600x400 dialog place it at (660, 340).
		pack();
        validate();
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((d.width - getWidth())/2, (d.height - getHeight())/2);
	}

  	// ---------------------------------------------------------
	public void disableButtons() {
		// Also disables the editable controls through the overridden setEnabled. A disabled Cancel
		// makes processWindowEvent ignore the close box, so the dialog cannot be closed while
		// replies are pending.
		applyButton.setEnabled(false);
		cancelButton.setEnabled(false);
		setEnabled(false);
	}

  	// ---------------------------------------------------------
	public void enableButtons() {
		// Undoes disableButtons. The event handlers call it before hiding the dialog, so the
		// dialog is usable when it is shown again.
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
		setEnabled(true);
	}

    // ---------------------------------------------------------
    // Enables or disables only the editable controls of the dialog.
    public void setEnabled(boolean enableValue) {
        // This overrides the window's own setEnabled, so these calls, including the constructor's
        // setEnabled(true), only change the listed controls and never the window itself.
        raTovText.setEnabled(enableValue);
        edTovText.setEnabled(enableValue);
        timeoutLabel.setEnabled(enableValue);
        raTovLabel.setEnabled(enableValue);
        edTovLabel.setEnabled(enableValue);

        interopModeLabel.setEnabled(enableValue);
        standardButton.setEnabled(enableValue);
        interop2Button.setEnabled(enableValue);

        domainID239ChBox.setEnabled(enableValue);
        transparentModeChBox.setEnabled(enableValue);
    }

  	// ---------------------------------------------------------
   	public void resetPanel() {

        blade.getOperAdminState();
        ZoningConfig zoningConfig = blade.getZoningConfig();

        // Merge mode 0 selects Standard and mode 2 selects Interop2. Mode 1 has no button, so the
        // selection is cleared. Any other value leaves the buttons as they were.
        if (zoningConfig.getMergeMode() == 0) {
            standardButton.setSelected(true);
            interop2Button.setSelected(false);
		}
        else if (zoningConfig.getMergeMode() == 1) {
            interopModeButtonGroup.clearSelection();
        }
        else if (zoningConfig.getMergeMode() == 2) {
            standardButton.setSelected(false);
            interop2Button.setSelected(true);
        }

		// The checkbox is synced only when the blade has the 239 feature. A support value of 1
		// checks it and any other value unchecks it.
		if (blade.getFeatureSet().getMcDATA239Feature()) {
			if (blade.getDomainID239Support() == 1)
				domainID239ChBox.setSelected(true);
			else
				domainID239ChBox.setSelected(false);	
		}

        // The timeouts are shown as plain decimal integers, the same form Integer.parseInt reads
        // back on Apply.
        raTovText.setText(Integer.toString(blade.getRaTimeout()));
        edTovText.setText(Integer.toString(blade.getEdTimeout()));
        transparentModeChBox.setSelected(blade.getTransparentMode() == 1);
   	}

  	// ---------------------------------------------------------
   	protected JPanel buildPanel() {
   	
   	    // A new panel is made on each call, but it shares the baseLayout field's GridBagLayout
   	    // instance with panels from earlier calls.
   	    JPanel aPanel = new JPanel();
		aPanel.setLayout(baseLayout);
	    GridBagConstraints gbc = new GridBagConstraints();
	    
	    int currGridy = 0;
	    
	    // With transparent mode 1, the timeout and interop panels are left out and the transparent
	    // panel goes to row 0. Otherwise the timeout panel sits at column 0 and the interop panel
	    // at column 1, both three rows high from row 0.
	    if (blade.getTransparentMode() != 1) {
    	    //add the timeout panel
            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.weightx = 1.0f;
            gbc.weighty = 0.0f;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 3;
            aPanel.add(timeoutPanel, gbc);

            //add the interop mode panel
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 3;
            aPanel.add(enablePanel, gbc);
            // Rows 0 to 2 are taken by the two panels. Rows with no components take no space in a
            // GridBagLayout, so row 6 places the transparent panel directly below them.
            currGridy = 6;
	    }
	    
	    // The transparent panel is shown only for the licensed feature. Its checkbox is still
	    // filled by resetPanel and read on Apply.
	    if (blade.getFeatureSet().getTMLicensedFeature()) {
	        gbc.anchor = GridBagConstraints.CENTER;
	        gbc.fill = GridBagConstraints.BOTH;
	        gbc.insets = new Insets(2, 2, 2, 2);
	        gbc.weightx = 1.0f;
	        gbc.weighty = 0.0f;
	        gbc.gridx = 0;
	        gbc.gridy = currGridy;
	        gbc.gridwidth = 1;
	        gbc.gridheight = 3;
	        aPanel.add(transparentPanel, gbc);
	    }


		//build the transparent mode panel
		transparentPanel.setLayout(new GridBagLayout());
		// The transparent panel is built on every call, even when it is not added, so the checkbox
		// always belongs to a panel.
		GridBagConstraints cgbc = new GridBagConstraints();		
		cgbc.gridx = 0;
		cgbc.gridy = 0; 
		cgbc.gridwidth = 1;
		cgbc.gridheight = 1;
		cgbc.weightx = 0.0;
		cgbc.weighty = 0.0;
		cgbc.fill = GridBagConstraints.HORIZONTAL;
		cgbc.anchor = GridBagConstraints.CENTER;

		cgbc.gridx = 0;
		cgbc.gridy = 0;
		cgbc.gridwidth = 1;
		// The 20-pixel left inset lines the checkbox up with the labels in the other panels.
		cgbc.insets = new Insets(8, 20, 8, 4); //pad on first line only
		cgbc.weightx = 0.0f;
		cgbc.weighty = 0.0f;
		transparentPanel.add(transparentModeChBox, cgbc);

		transparentPanel.setBorder(
			BorderFactory.createTitledBorder(FabricTreeControl.getResource("AdvSwitchPropertiesDialog.transparentMode")));



		//Build the timeout panel
        timeoutPanel.setLayout(timeoutLayout);
		// Fresh constraints for the timeout grid. Labels go in column 0 and fields in column 1,
		// and the fields' weightx of 1 gives them the panel's spare width.
		cgbc = new GridBagConstraints();		
		cgbc.gridx = 0;
		cgbc.gridy = 0; 
		cgbc.gridwidth = 2;
		cgbc.gridheight = 1;
		cgbc.weightx = 0.0;
		cgbc.weighty = 0.0;
		cgbc.fill = GridBagConstraints.HORIZONTAL;
		cgbc.anchor = GridBagConstraints.CENTER;

		//add the R_A_TOV
		cgbc.gridx = 0;
		cgbc.gridy = 0;
		cgbc.gridwidth = 1;
		cgbc.insets = new Insets(8, 20, 8, 2);
		cgbc.weightx = 0.0f;
		cgbc.weighty = 0.0f;
		timeoutPanel.add(raTovLabel, cgbc);
		cgbc.gridx = 1;
		cgbc.insets = new Insets(8, 30, 4, 30);
		// Seven columns set the field's preferred width; the value itself is not limited by this.
		raTovText.setColumns(7);		
		cgbc.weightx = 1.0;
		cgbc.weighty = 0.0;
		timeoutPanel.add(raTovText, cgbc);						

		//now for the E_D_TOV
		cgbc.gridx = 0;
		cgbc.gridy = 1;
		cgbc.insets = new Insets(8, 20, 8, 2);
		cgbc.weightx = 0.0f;
		cgbc.weighty = 0.0f;
		timeoutPanel.add(edTovLabel, cgbc);
		cgbc.gridx = 1;
		cgbc.insets = new Insets(8, 30, 4, 30);
		cgbc.weightx = 1.0;
		cgbc.weighty = 0.0;
		timeoutPanel.add(edTovText, cgbc);						

		timeoutPanel.setBorder(
			BorderFactory.createTitledBorder(FabricTreeControl.getResource("SwitchPropertiesDialog.timeoutLabel")));



		//build the interop mode panel
		enablePanel.setLayout(enablePanelLayout);
		// The constraints left over from the timeout grid, with HORIZONTAL fill and CENTER anchor,
		// are reused. Only the fields set here change.
		cgbc.gridx = 0;
		cgbc.gridy = 0;
		cgbc.insets = new Insets(8, 20, 8, 2); //pad on first line only
		cgbc.gridwidth = 1;
		cgbc.weightx = 0.0f;
		cgbc.weighty = 0.0f;
		enablePanel.add(interopModeLabel, cgbc);

		cgbc.gridx = 1;
		cgbc.insets = new Insets(8, 6, 4, 6);
		cgbc.weightx = 1.0f;
		cgbc.weighty = 0.0f;
		// The two radio buttons share weightx 1 and split the spare width between columns 1 and 2.
		enablePanel.add(standardButton, cgbc);
		cgbc.gridx = 2;
		enablePanel.add(interop2Button, cgbc);
		// The group is filled here, on each buildPanel call, with the same two buttons.
		interopModeButtonGroup.add(standardButton);
		interopModeButtonGroup.add(interop2Button);

		// The 239 checkbox fills row 1 across all three columns. The extra 16-pixel bottom inset
		// separates it from the panel border.
		if (blade.getFeatureSet().getMcDATA239Feature()) {
			cgbc.gridx = 0;
			cgbc.gridy = 1;
			cgbc.insets = new Insets(8, 20, 16, 2);
			cgbc.gridwidth = 3;
			cgbc.weightx = 0.0f;
			cgbc.weighty = 0.0f;
			enablePanel.add(domainID239ChBox, cgbc);
		}

		enablePanel.setBorder(
			BorderFactory.createTitledBorder(FabricTreeControl.getResource("SwitchPropertiesDialog.interopMode")));
   	    
   	    return aPanel;
   	}

  	// ---------------------------------------------------------
    protected Vector getEventList() {
        // The event type numbers returned here are passed unchanged to
        // WaitForUpdateDialog.getInstance by DelayHandler.
        Vector list = new Vector();
        list.add(new Integer(230));
        list.add(new Integer(333));
        list.add(new Integer(448));
        list.add(new Integer(491));
        return list;
    }

    //----------------------------------------------------------------------------
	protected void processWindowEvent(WindowEvent e) {
		// Closing is honoured only while Cancel is enabled, so the close box does nothing while
		// replies are pending. super.processWindowEvent is not called, so WindowListeners on this
		// dialog get no window events.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // only cancel if it's enabled
            if (cancelButton.isEnabled()) {
                blade.removeChassisEventListener(this);
    			this.setVisible(false);
            }
		}
	}
	
	//----------------------------------------------------------------------------
    public String getFailedString(ErrorType errorType) {
        // Turns the event's error type into the text placed in the failure popups below.
        return FabricTreeControl.translateErrorType(errorType);
    }
    
    //----------------------------------------------------------------------------
    // applyButtonListener
	//----------------------------------------------------------------------------
    class ApplyButtonListener implements ActionListener {
		/**
		 * The dialog that the queued apply task will run against.
		 */
		AdvSwitchDialogWithInterop2 theDialog = null;
    
        public ApplyButtonListener(AdvSwitchDialogWithInterop2 theDialog) {
            this.theDialog = theDialog; 
        }
        
        public void actionPerformed(ActionEvent e) {
            // The apply work is queued as a new event-thread task rather than run inside the
            // button's action callback.
            SwingUtilities.invokeLater(new ApplyLater(theDialog));
        }
    }

    //----------------------------------------------------------------------------
    // cancelButtonListener
	//----------------------------------------------------------------------------
    class CancelButtonListener implements ActionListener {
		AdvSwitchDialogWithInterop2 theDialog = null;
    
        public CancelButtonListener(AdvSwitchDialogWithInterop2 theDialog) {
            this.theDialog = theDialog; 
        }
        
        public void actionPerformed(ActionEvent e) {
            // Cancel neither resets the fields nor sends anything to the blade. It re-enables the
            // controls, detaches the listener and hides the dialog.
            enableButtons();
            blade.removeChassisEventListener(theDialog);
            theDialog.setVisible(false);
        }
    }

    //----------------------------------------------------------------------------
	// Apply changes to the chassis properties.  This method applies only
	// those changes that are relevant to specific run-time issues (like not
	// changing the Admin State of the switch if it's already in the desired
	// state).
	//----------------------------------------------------------------------------
	protected int applyChassisProperties() {
	    // All flags are cleared first, so leftovers from an earlier apply or refused prompt cannot
	    // affect this run or the event handling that follows it.
	    waitingOnSwitchConfigChange = false;
	    waitingOnRequestAdmin = false;
	    waitingOnReleaseAdmin = false;
	    waitingOnZoningConfigChange = false;
	    waitingOnTempSwitchStateChange = false;
		waitingOn239DomainSupport = false;	
        waitingOnTransparentModeChange = false;
        changingTransparentMode = false;
        transparentModeChangeSuccessful = false;

	    // check if the transparent mode changes
	    boolean newTransparentMode = transparentModeChBox.isSelected();
	    // The checkbox is compared with the blade's mode read as 1 or not 1. Any difference is
	    // sent later, after the other checks pass.
	    if (newTransparentMode != (blade.getTransparentMode() == 1))
    	    waitingOnTransparentModeChange = true;
	    
        // retrieve all of the parameters included on this panel
        int interopMode = 0;
		int raTimeoutValue = 0; 
		int edTimeoutValue = 0;

        // get interop mode
		if (interop2Button.isSelected())
            interopMode = 2; 
		else if (standardButton.isSelected())
            interopMode = 0; 
        else {
            // This happens only when neither radio button is selected, which resetPanel causes for
            // merge mode 1 if the user made no choice. Returning -1 leaves the dialog open and
            // enabled.
            PopupDialog.showDialog(this, 
                                      3,
                                      FabricTreeControl.getResource(
                       "AdvSwitchPropertiesDialog.mustSelectInteropMode"));
            return -1;						
        }
		
		// check the domain ID for range violations
		if (isDomainIDRangeValid(interopMode) == -1)
			return -1;
        
        // check if the interop mode changes
        if (blade.getZoningConfig().getMergeMode() != interopMode) {
    	    // A new merge mode requires both the zoning change and a temporary switch state
    	    // change.
    	    waitingOnZoningConfigChange = true;
            waitingOnTempSwitchStateChange = true;
        }

        // get the 239 domain ID support value if necessary
		int autoID = 2;
		// autoID defaults to 2. Without the 239 feature flag it stays 2 and the 239 flag stays
		// false, whatever the hidden checkbox holds.
		if (blade.getFeatureSet().getMcDATA239Feature()) {
            if (domainID239ChBox.isSelected())
				autoID = 1;

			if (blade.getDomainID239Support() != autoID)
				waitingOn239DomainSupport = true;
		}        

		// parse the R_A_TOV value
        try {
            // parseInt throws on empty text, on non-digits and on surrounding spaces, so " 2000"
            // is refused with the same message as a range error.
            raTimeoutValue = Integer.parseInt(raTovText.getText());
        }
        catch (Exception ex) {
            PopupDialog.showDialog(this, 
                                      3,
                                      FabricTreeControl.getResource(
                        "SwitchPropertiesDialog.error.invalid_R_A_TOV"));
            return -1;
        }

		// parse the E_D_TOV value
        try {
            edTimeoutValue = Integer.parseInt(edTovText.getText());
        }
        catch (Exception ex) {
            PopupDialog.showDialog(this, 
                                      3,
                                      FabricTreeControl.getResource(
                        "SwitchPropertiesDialog.error.invalid_E_D_TOV"));
            return -1;
        }		
        
		// validate the R_A_TOV value
		if ((raTimeoutValue < 100) || (raTimeoutValue > 100000)) {
            // Both bounds are inclusive. For example, 99 is refused and 100 is accepted.
            PopupDialog.showDialog(this, 
                                      3,
                                      FabricTreeControl.getResource(
                        "SwitchPropertiesDialog.error.invalid_R_A_TOV"));
            return -1;
		}

		// validate the E_D_TOV value	
		if ((edTimeoutValue < 10) || (edTimeoutValue > 20000)) {
            // E_D_TOV bounds are inclusive. For example, 10 passes and 20001 is refused.
            PopupDialog.showDialog(this, 
                                      3,
                                      FabricTreeControl.getResource(
                        "SwitchPropertiesDialog.error.invalid_E_D_TOV"));
            return -1;
		}		
		
		// check for conflicts and disruptions
		boolean doneWithFabricWarning = false;
		
		// check if a transparent mode warning should be given to the user
		if (waitingOnTransparentModeChange) {
    	    // The confirmation is asked only when DeviceUtilities.isTransparentApplet is true.
    	    // Declining aborts the whole apply with nothing sent.
    	    if (DeviceUtilities.isTransparentApplet()) {
            	// disruption warning -- blade will be rebooted
        	    boolean resp = PopupDialog.showDialog(this, 
        	                                        1,
        	                                        new QMultiLineLabel(this,
  		                                FabricTreeControl.getResource(
   	 		                                                "AdvSwitchPropertiesDialog.disruptWarning3"),
        	                                                    30));
        	    if (resp == false)
        	        return -1;
    	    }
	    }
	    
		// Because && binds tighter than ||, a switch triggers the prompt when it is a
		// ForeignSwitch and no warning was given yet, or when its R_A_TOV differs and it is not
		// the connection switch. After a Yes, the loop stops and later checks are skipped.
		if (raTimeoutValue != blade.getRaTimeout()) {
		   // change on connection switch
			if (blade.equals(fabric.getConnectionSwitch())) {
				Chassis blade2 = fabric.getFirstSwitch();
				// The walk is bounded by switchCount and advances with getNextSwitch, so it visits
				// at most that many switches from the first one.
				for (int i = 0; i < fabric.switchCount(); i++) {
				// check for a different value (that's not the connection switch)
					if ((blade2 instanceof ForeignSwitch && !doneWithFabricWarning) ||
						(raTimeoutValue != ((Sanbox2)blade2).getRaTimeout()) &&
						!blade2.equals(fabric.getConnectionSwitch())) {
						// ask the user if they want to continue
        				boolean resp = PopupDialog.showDialog(this, 
        			                                        1,
                            				FabricTreeControl.getResource(
                           "SwitchPropertiesDialog.unreachableFabConflictingTOVWarning"));
        				if (resp == false)
        					return -1;
						else {
							doneWithFabricWarning = true;
							// Only one fabric-wide warning is shown per apply. After a Yes, the
							// loop stops.
							break;
						}						
					}
					// Advances to the next switch in the fabric for the next pass of the loop.
					blade2 = fabric.getNextSwitch(blade2);
				}
			}
			// not changing the connection switch
			else if ((fabric.getConnectionSwitch() != null) && (raTimeoutValue != fabric.getConnectionSwitch().getRaTimeout())) {
				// check vs. the connection switch -- conflicting TOV warning
				// ask the user if they want to continue
        		boolean resp = PopupDialog.showDialog(this, 
                                                1,
    						            	FabricTreeControl.getResource(
     		                               "SwitchPropertiesDialog.unreachableConflictingTOVWarning"));
        		// When the blade is not the connection switch, the comparison is made only against
        		// the connection switch. It is skipped if there is none.
        		if (resp == false)
        			return -1;
				else
					doneWithFabricWarning = true;
			}
		}

	    // The E_D_TOV walk adds a !doneWithFabricWarning test to each branch. A user who already
	    // accepted the R_A_TOV warning is therefore not asked again, and ForeignSwitch entries are
	    // never compared by value.
	    if (edTimeoutValue != blade.getEdTimeout()) {
		   // change on connection switch
			if (blade.equals(fabric.getConnectionSwitch())) {
				Chassis blade2 = fabric.getFirstSwitch();
				for (int i = 0; i < fabric.switchCount(); i++) {
					// check for a different value (that's not the connection switch)
					if ((blade2 instanceof ForeignSwitch && !doneWithFabricWarning) 
						|| !(blade2 instanceof ForeignSwitch) && 
						(edTimeoutValue != ((Sanbox2)blade2).getEdTimeout()) && 
						!blade2.equals(fabric.getConnectionSwitch()) && 
						!doneWithFabricWarning) {
					// ask the user if they want to continue
        				boolean resp = PopupDialog.showDialog(this, 
        			                                        1,
                            				FabricTreeControl.getResource(
                           "SwitchPropertiesDialog.unreachableFabConflictingTOVWarning"));
        				if (resp == false)
        					return -1;
						else {
							doneWithFabricWarning = true;
							break;
						}						
					}
					// Advances to the next switch in the fabric for the next pass of the loop.
					blade2 = fabric.getNextSwitch(blade2);
				}
			}
			// not changing the connection switch
			else if (!doneWithFabricWarning && (fabric.getConnectionSwitch() != null) && (edTimeoutValue != fabric.getConnectionSwitch().getEdTimeout())) {
				// check vs. the connection switch -- conflicting TOV warning
				// ask the user if they want to continue
        		boolean resp = PopupDialog.showDialog(this, 
                                                1,
    						            	FabricTreeControl.getResource(
     		                               "SwitchPropertiesDialog.unreachableConflictingTOVWarning"));
        		// This prompt is reached only when no earlier timeout warning was accepted in this
        		// apply.
        		if (resp == false)
        			return -1;
				else
					doneWithFabricWarning = true;
			}
		}		

		// check if a warning about changing switch parameters
		// should be given to the user
        if (waitingOnZoningConfigChange) {
			// if it's a fabric w/ more than 1 switch issue warning
			if (FabricList.getFabric(blade).switchCount() > 1) {
				// The merge mode warning is shown only when the fabric found through FabricList
				// holds more than one switch. A single-switch fabric goes straight on.
				boolean resp = PopupDialog.showDialog(this, 
					                                      1,
					                                      new QMultiLineLabel(this,
  		                              FabricTreeControl.getResource(
   	 		                                              "SwitchPropertiesDialog.changingZoningConfigWarningForInterop2"),
					                                          30));
				if (resp == false)
		    	    return -1;
	      	}
		}

		// determine what changes need to be sent to the switch
		int rc = 1;
		// do we have to issue an applySwitchConfig command?
		// if the timeouts have changed, the call to applyTimeoutValues
		// will make all changes for us
		if ((raTimeoutValue != blade.getRaTimeout()) ||
			(edTimeoutValue != blade.getEdTimeout())) {			
			// A timeout change sends everything through applyTimeoutValues. Otherwise the first
			// true flag wins, in the order zoning, 239, then transparent. Each of those methods
			// also sends any later flagged change. If nothing changed, rc stays 1 and no command
			// is sent.
			rc = applyTimeoutValues(raTimeoutValue, edTimeoutValue, 
			                        interopMode, autoID, newTransparentMode);
		}
		else {
			if (waitingOnZoningConfigChange)
				rc = applyZoningConfigChange(interopMode, autoID, newTransparentMode);
			else if (waitingOn239DomainSupport)
				rc = apply239DomainSupport(autoID, newTransparentMode);
			else if (waitingOnTransparentModeChange)
				rc = applyTransparentMode(newTransparentMode);
		}

		// 1 means accepted or nothing to do, and -1 means refused by validation or by the user.
		// ApplyLater acts only on 1.
		return rc;
	}    

	//----------------------------------------------------------------------------
	protected int isDomainIDRangeValid(int interopMode) {
		// The default range is 1 to 239. Without the 239 option, Interop2 narrows it to 1 to 31,
		// and Standard narrows it to 97 to 127 when hasMcDataSwitchInFabric is true. For example,
		// domain 40 in Interop2 with the checkbox off exceeds 31.
		int minDomainID = 1;
		int maxDomainID = 239;
		boolean domainIDexceedsRange = false;
		// This local fabric, found through FabricList, hides the field of the same name within
		// this method.
		Fabric fabric = FabricList.getFabric(blade);

		// if 239 is not licensed or if the auto domain assignment
		// is not on ...
		if (!blade.getFeatureSet().getMcDATA239Feature() ||
				!domainID239ChBox.isSelected()) {
			// Interop2(enhanced) mode
			if (interopMode == 2)
				maxDomainID = 31;
			// Interop2(std) mode and there's a McData switch in the fabric
			else if (fabric.hasMcDataSwitchInFabric() &&
					interopMode == 0)
			{
				minDomainID = 97;
				maxDomainID = 127;			
			}
		}

		// check the actual domain ID vs. the range
		if (interopMode == 2)
			domainIDexceedsRange = blade.getDomainId() > maxDomainID ? true : false;
		else if (interopMode == 0)
			domainIDexceedsRange = 
				(blade.getDomainId() < minDomainID || blade.getDomainId() > maxDomainID) ? 
				true : false;	

		// Interop2 tests only the upper bound and Standard tests both. If out of range, a locked
		// domain ID stops the apply with -1. An unlocked one shows a notice and still returns 1.
		// The message shows the bounds in decimal and hex, for example 97 and 0x61 or 127 and
		// 0x7f.
		if (domainIDexceedsRange) {
			// wrong domain number, can't proceed
			if (blade.getDomainIdLock() == 1) 
			{
				PopupDialog.showDialog(this, 
						           3,
					                   StringUtilities.formatString(
						           FabricTreeControl.getResource(
										   "SwitchPropertiesDialog.error.interop2LockedDomainId"),
						           new Object[] {Integer.toString(minDomainID), 
										 Integer.toString(maxDomainID),
										 "0x" + Integer.toHexString(minDomainID),
										 "0x" + Integer.toHexString(maxDomainID)}));
				return -1;
			}
			else	// wrong domain number, but domain will be unlocked
			{
				PopupDialog.showDialog(this,
						           2,
						           StringUtilities.formatString(
							   FabricTreeControl.getResource(
   	 		                                               "SwitchPropertiesDialog.error.interop2UnlockedDomainId"),
							   new Object[] {Integer.toString(minDomainID), 
									 Integer.toString(maxDomainID),
									 "0x" + Integer.toHexString(minDomainID),
									 "0x" + Integer.toHexString(maxDomainID)}));
				// return OK so that domain will have its domain ID changed
                return 1;
			}
		}

		return 1;
	}

	//----------------------------------------------------------------------------
    protected int applyTimeoutValues(int raTimeoutValue, int edTimeoutValue,
									int interopMode, int autoID, boolean newTransparentMode) {
		// disruption warning -- blade will be rebooted
		boolean resp = PopupDialog.showDialog(this, 
                                                 1,
                                                 new QMultiLineLabel(this,
  		                                   FabricTreeControl.getResource(
   	 		                                                 "AdvSwitchPropertiesDialog.disruptWarning"),
                                                     30));
		// Declining here returns -1 before any flag is set or any command is sent.
		if (resp == false)
    	    return -1;

		// we've accepted a change
		waitingOnSwitchConfigChange = true;
	    // The flags are set after confirmation and before the commands, so replies find the flags
	    // already true.
	    waitingOnTempSwitchStateChange = true;
	    waitingOnRequestAdmin = true;
	    waitingOnReleaseAdmin = true;
   		
   		// request admin
   		blade.requestAdmin();   		
   		// set temp switch state to offline
   		blade.applyTempSwitchAdminState(2);
   		// edit config
   		blade.editConfig();
   		   		
   		// issue commands that we know we'll have to issue:
   		// applySwitchConfig and saveConfig
	   		
	   	Sanbox2 sanbox2blade = blade;
	   	// update the zoning config
	    if (waitingOnZoningConfigChange) {
	   		// Admin was already requested above, so the merge mode is sent through the variant
	   		// that does not get admin again.
	   		sanbox2blade.applyMergeModeWithoutGettingAdmin(
				interopMode, 
				blade.getZoningConfig().getNonSw2Legacy());
		}
   		// update auto domain ID
   		if (waitingOn239DomainSupport) {
   		    sanbox2blade.applyDomainID239Support(autoID);
   		}
  		// update the timeout values (domain ID is getting passed here too)
   		blade.applySwitchConfig(blade.getDomainId(), blade.getAdminMode(), 
   		                        raTimeoutValue, edTimeoutValue);
   		
 	    // update the transparent mode
        if (waitingOnTransparentModeChange) {
    	    // Marking changingTransparentMode tells case 264 to skip the delayed wait dialog.
    	    changingTransparentMode = true;
      		sanbox2blade.applyTransparentMode(newTransparentMode);
        }
   		
   		// save config
   		blade.saveConfig();

   		// finally set admin to on and release admin
   		blade.activateConfigAndReleaseAdmin(3000, 10000); 
   		// Returning 1 with the admin flags set makes ApplyLater disable the controls and wait for
   		// events.
   		return 1;
	}

	//----------------------------------------------------------------------------
    protected int applyZoningConfigChange(int interopMode, int autoID, boolean newTransparentMode) {
		// we've accepted applying the change
		waitingOnRequestAdmin = true;
	    // Unlike applyTimeoutValues, the flags are set before the prompt. A refusal returns -1
	    // with them left true, and the next apply clears them at its start.
	    waitingOnReleaseAdmin = true;
	    
		// disruption warning -- blade will be rebooted
		boolean resp = PopupDialog.showDialog(this, 
												 1,
												 new QMultiLineLabel(this,
  	                                                 FabricTreeControl.getResource(
   	 		                                                 "AdvSwitchPropertiesDialog.disruptWarning"),
														 30));
		// Declining returns -1 before any command is sent to the blade.
		if (resp == false)
			return -1;		

   		// request admin
   		blade.requestAdmin();   		
   		// set temp switch state to offline
   		blade.applyTempSwitchAdminState(2);
   		// edit config
   		blade.editConfig();
   		// issue commands that we know we'll have to issue:
   		Sanbox2 sanbox2blade = blade;

  		// update the zoning config
   		if (waitingOnZoningConfigChange) {
		 	// Same call as in applyTimeoutValues. Here, applySwitchConfig is never sent, so
		 	// waitingOnSwitchConfigChange stays false.
		 	sanbox2blade.applyMergeModeWithoutGettingAdmin(
                                           interopMode, 
                                           blade.getZoningConfig().getNonSw2Legacy());		
		}
        // update the 239 domain ID support
        if (waitingOn239DomainSupport) {
			sanbox2blade.applyDomainID239Support(autoID);
		}
        // update the transparent mode
        if (waitingOnTransparentModeChange) {
    	    changingTransparentMode = true;
      		sanbox2blade.applyTransparentMode(newTransparentMode);
        }
   		// save config
   		blade.saveConfig();
   		// release admin and turn admin on (also activates the config)
   		blade.activateConfigAndReleaseAdmin();
   		// The no-argument activate call is used here; applyTimeoutValues passes 3000 and 10000
   		// instead.
   		return 1;
	}

	//----------------------------------------------------------------------------
	protected int apply239DomainSupport(int autoID, boolean newTransparentMode) {
		// we've accepted applying the change
	    waitingOnRequestAdmin = true;
	    // This path asks for no confirmation of its own. It is reached only when the merge mode
	    // and timeouts are unchanged.
	    waitingOnReleaseAdmin = true;
   		
   		// request admin
   		blade.requestAdmin();   		
   		// set temp switch state to offline
   		blade.applyTempSwitchAdminState(2);
   		// edit config
   		blade.editConfig();
   		
   		// The 239 setting is sent without a check, because this method is chosen only when
   		// waitingOn239DomainSupport is true.
   		Sanbox2 sanbox2blade = blade;
        // update the 239 domain ID support
		sanbox2blade.applyDomainID239Support(autoID);
		
        // check if the transparent mode changed
        if (waitingOnTransparentModeChange) {
    	    changingTransparentMode = true;
      		sanbox2blade.applyTransparentMode(newTransparentMode);
        }
   		
   			
   		// save config
   		blade.saveConfig();
   		// release admin and turn admin on (also activates the config)
   		blade.activateConfigAndReleaseAdmin();
   		return 1;
	}

	//----------------------------------------------------------------------------
	protected int applyTransparentMode(boolean newTransparentMode) {
		// we've accepted applying the change
	    waitingOnRequestAdmin = true;
	    // Unlike the other apply methods, this one sends no temporary switch state change.
	    waitingOnReleaseAdmin = true;
   		
   		// request admin
   		blade.requestAdmin();   		
   		// edit config
   		blade.editConfig();
   		
   		// Admin is requested and the config opened for editing before the mode is sent, as in the
   		// other apply methods.
   		Sanbox2 sanbox2blade = blade;
   		
        // check if the transparent mode changed
        if (waitingOnTransparentModeChange) {
    	    changingTransparentMode = true;
            sanbox2blade.applyTransparentMode(newTransparentMode);
        }
   		
   		// save config
   		blade.saveConfig();
   		// release admin and turn admin on (also activates the config)
   		blade.activateConfigAndReleaseAdmin();

   		// Returning 1 with the admin flags set makes ApplyLater disable the controls and wait for
   		// events.
   		return 1;
	}

	//----------------------------------------------------------------------------
	public void receiveEvent(ChassisEvent evt) {
	    // Handling is queued onto the Swing event thread, where ApplyLater also runs, so the flags
	    // are only read and written on that one thread.
	    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
	}

	//----------------------------------------------------------------------------
	// inner class to hold susequent actions after the user has clicked the
	// Apply button
	//----------------------------------------------------------------------------
	private class ApplyLater implements Runnable {
		AdvSwitchDialogWithInterop2 theDialog = null;
	
	    public ApplyLater(AdvSwitchDialogWithInterop2 theDialog) {
	       this.theDialog = theDialog; 
	    }
        public void run() {
			// With result 1 and none of the three admin or switch config flags set, as when
			// nothing changed, the dialog closes at once. Otherwise the controls are disabled
			// until events clear them. A result of -1 leaves the dialog open and enabled.
			if (theDialog.applyChassisProperties() == 1) {
		        if (!waitingOnSwitchConfigChange && !waitingOnRequestAdmin && 
					!waitingOnReleaseAdmin)
				{
					enableButtons();
					blade.removeChassisEventListener(theDialog);
					theDialog.setVisible(false);							
				}
                else {
                    disableButtons();
				}
			}		        
        }
  	}

    //----------------------------------------------------------------------------
    // inner class for a thread that waits briefly, hides the dialog and shows
    // the update wait dialog
	//----------------------------------------------------------------------------
    class DelayHandler extends Thread {
        AdvSwitchDialogWithInterop2 dialog = null;
        
        public DelayHandler(AdvSwitchDialogWithInterop2 dialog) {
            this.dialog = dialog;
        }
        
        // 3 second delay
        public void run() {
            // Thirty sleeps of 100 ms give about three seconds. Interruptions are swallowed, so
            // the delay may end early but the steps below still run.
            for (int i = 0; i < 30; i++) {
                try { Thread.sleep(100);} 
                catch (Exception ex) {}
             }
            // The dialogs are touched only from a task queued back onto the Swing event thread,
            // not from this background thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
            WaitForUpdateDialog dialog2 = null;
            
            // blade may have been nulled by clearReferences during the delay. In that case no wait
            // dialog is made and the settings dialog is still hidden.
            if (blade != null)
                dialog2 = WaitForUpdateDialog.getInstance(frame, blade, getEventList(), 
                		FabricTreeControl.getResource("SwitchPropertiesDialog.updating"), true);
             
            // The settings dialog is hidden and re-enabled before the wait dialog is shown, so it
            // is usable the next time it opens.
            dialog.setVisible(false);

            enableButtons();
			if (dialog2 != null)
	           dialog2.setVisible(true);
                }
            });

        }
    }

	//----------------------------------------------------------------------------
    // inner class to handle the actions necessay after a response is received
	//----------------------------------------------------------------------------
    class ApplyResponseHandler implements Runnable {
        ChassisEvent evt = null;
        AdvSwitchDialogWithInterop2 dialog = null;
        
        public ApplyResponseHandler(AdvSwitchDialogWithInterop2 dialog, Object evt) {
            this.dialog = dialog;
            // The constructor accepts Object but casts to ChassisEvent at once. receiveEvent
            // always passes a ChassisEvent.
            this.evt = (ChassisEvent)evt;
        }

        public void run() {
            int eventType = evt.getEventType();
            boolean isSuccessful = evt.isSuccessful();
            
            // Each case clears its own flag, shows a popup on failure and may close the dialog.
            // Event types not listed reach the default case and change nothing.
            switch(eventType) {
                // switch config changed
                case 231:
                    // On failure a popup is shown but handling goes on. The dialog closes here
                    // only if release admin, zoning and transparent mode are no longer pending.
                    // After applyTimeoutValues, release admin is normally still pending, so case
                    // 264 ends the flow instead.
                    waitingOnSwitchConfigChange = false;
                    // error
                    if (!isSuccessful) {
                        PopupDialog.showDialog(dialog, 
                                                 3,
                                                 StringUtilities.formatString(
                                                    FabricTreeControl.getResource(
                                       "SwitchPropertiesDialog.error.chassisConfigChangeFailed"),
                                                    new Object[] {getFailedString(evt.getErrorType())}));
                    }
        		    if (!waitingOnReleaseAdmin && !waitingOnZoningConfigChange && 
						    !waitingOnTransparentModeChange) 
					{
                        enableButtons();
    					blade.removeChassisEventListener(dialog);
        				dialog.setVisible(false);							
				    }
                    break;

                // request admin completed
                case 238:
                    // A failed admin request detaches, reports and closes the dialog. The return
                    // skips the break and ends the handler.
                    waitingOnRequestAdmin = false;
                    // error
                    if (!isSuccessful) {
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 
                                                 3,
                                                 StringUtilities.formatString(
                                                     FabricTreeControl.getResource(
                                        "SwitchPropertiesDialog.error.adminFailed"),
                                                     new Object[] {getFailedString(evt.getErrorType())}));
                        enableButtons();
    					dialog.setVisible(false);							
                        return;
                    }
                    // do nothing if successful
                    break;

                // release admin completed
                case 264:
                    // Release admin ends the sequence, so the listener is always removed here.
                    // Without a transparent change, a wait dialog appears after the delay.
                    // Otherwise the dialog closes, with a resetting notice first if case 492
                    // reported success.
                    waitingOnReleaseAdmin = false;
                    blade.removeChassisEventListener(dialog);
                    if (!changingTransparentMode) {
                        // wait for a couple seconds
                        new DelayHandler(dialog).start();
                    } else if (changingTransparentMode && transparentModeChangeSuccessful) {
                        PopupDialog.showDialog(dialog, 
                                  2,
                                  new QMultiLineLabel(dialog,
                                                      FabricTreeControl.getResource(
                                         "AdvSwitchPropertiesDialog.switchResetting"),
                                                      30));
                        dialog.setVisible(false);
                        enableButtons();
                    } else {
                        dialog.setVisible(false);
                        enableButtons();
                    }
                    break;

				// 239 domain ID support changed
				case 452:
					// The 452 case has no break. On success it falls into the 441 block, which
					// acts only when waitingOnZoningConfigChange is set, so a 239-only change does
					// nothing more here.
					waitingOn239DomainSupport = false;
					// error
					if (!isSuccessful) {
						blade.removeChassisEventListener(dialog);
						PopupDialog.showDialog(dialog,
											   3,
											   StringUtilities.formatString(
												   FabricTreeControl.getResource(
													  "AdvSwitchPropertiesDialog.239DomainSupportFailed"),
												   new Object[] {getFailedString(evt.getErrorType())}));
						enableButtons();
						dialog.setVisible(false);
						return;
					}
					// on success, continue with the zoning config handling below
					                
				// zoning config changed
				case 441:
					// Without a pending zoning change, the event, or the 452 that fell through, is
					// ignored apart from the flag cleared above.
					if (waitingOnZoningConfigChange) {
					waitingOnZoningConfigChange = false;
					// error
					if (!isSuccessful) {
						blade.removeChassisEventListener(dialog);
						PopupDialog.showDialog(dialog, 
												 3,
									             StringUtilities.formatString(
													 FabricTreeControl.getResource(
										"SwitchPropertiesDialog.error.applyInteropModeFailed"),
													 new Object[] {getFailedString(evt.getErrorType())}));
						enableButtons();
						dialog.setVisible(false);
						return;
					}
                    
        		    	// After the zoning reply, the dialog closes only when none of the five
        		    	// listed flags is still set.
        		    	if (!waitingOnSwitchConfigChange && !waitingOnReleaseAdmin && !waitingOnZoningConfigChange
							&& !waitingOn239DomainSupport && !waitingOnTransparentModeChange) 
						{
                        	enableButtons();
    						blade.removeChassisEventListener(dialog);
        					dialog.setVisible(false);							
				    		}
				}
					
                    break;

                // save config call
                case 235:
                    // only take action on error
                    if (!isSuccessful) {
                        // Only a failed save is acted on. The popup is shown after detaching, then
                        // the dialog closes.
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 
                                                 3,
                                                 StringUtilities.formatString(
                                                    FabricTreeControl.getResource(
                                        "SwitchPropertiesDialog.error.saveConfigFailed"),
                                                    new Object[] {getFailedString(evt.getErrorType())}));
                        enableButtons();
    					dialog.setVisible(false);							
                        return;
                    }
                    // do nothing if successful
                    break;

                // edit config call
                case 237:
                    // only take action on error
                    if (!isSuccessful) {
                        // Only a failed edit is acted on. It detaches, reports and closes, and the
                        // return ends the handler.
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 
                                                 3,
                                                 StringUtilities.formatString(
                                                    FabricTreeControl.getResource(
                                        "SwitchPropertiesDialog.error.editConfigFailed"),
                                                    new Object[] {getFailedString(evt.getErrorType())}));
                        enableButtons();
    					dialog.setVisible(false);							
                        return;
                    }
                    // do nothing if successful
                    break;

                // temp switch state changed
                case 431:
                    // The flag is cleared on every reply. Only a failure detaches, reports and
                    // closes.
                    waitingOnTempSwitchStateChange = false;
                    // error
                    if (!isSuccessful) {
                        blade.removeChassisEventListener(dialog);
                        PopupDialog.showDialog(dialog, 
                                                 3,
                                                 StringUtilities.formatString(
                                                    FabricTreeControl.getResource(
                                       "SwitchPropertiesDialog.error.tempSwitchStateFailed"),
                                                    new Object[] {getFailedString(evt.getErrorType())}));
                        enableButtons();
    					dialog.setVisible(false);							
                        return;
                    }
                    // do nothing if successful
                    break;

                // transparent mode changed
                case 492:
                    // A failure records false and shows a popup but does not close the dialog. The
                    // close check below runs whatever the result.
                    waitingOnTransparentModeChange = false;
                    // error
                    if (!isSuccessful) {
                        transparentModeChangeSuccessful = false;
                        PopupDialog.showDialog(dialog, 
                                  3,
                                  StringUtilities.formatString(
                                     FabricTreeControl.getResource(
                        "AdvSwitchPropertiesDialog.transparentModeFailed"),
                                     new Object[] {getFailedString(evt.getErrorType())}));
                    } else {
                        transparentModeChangeSuccessful = true;
                    }
            	    // Closes only when release admin, zoning and switch config are all done.
            	    // Otherwise case 264 or 441 closes the dialog later.
            	    if (!waitingOnReleaseAdmin && !waitingOnZoningConfigChange && 
        		            !waitingOnSwitchConfigChange) 
        		    {
                        enableButtons();
    					blade.removeChassisEventListener(dialog);
        				dialog.setVisible(false);							
        		    }

                    break;
                default:
                    break;
            }
        }
    }
}
