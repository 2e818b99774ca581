/*
 * Lets the user switch syslog on or off and set the syslog address for every switch in a stack at
 * once. The constructor builds the panels and calls resetPanel, which fills the switch combo from
 * the stack and seeds the fields from the selected switch; choosing another switch reloads the
 * fields from that switch. Apply validates the address, collects only the switches whose settings
 * differ, registers the dialog as a fabric listener and sends one multi-switch apply. Fabric
 * responses come through receiveEvent and are handled on the Swing thread in two phases: apply,
 * then activate. Failures from both phases build up in applyFailedList, and the listener is
 * removed whenever the dialog closes or its stack is replaced.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.MultiResult;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.switchAttributes.SyslogInfoAttr;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.IpAddress;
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
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Dialog for setting Stack syslog
 */
public class SyslogDialogStack extends QDialog implements FabricEventListener{

	/**
	 * 0xffff is 65535, the largest value a 16-bit port number can hold.
	 */
	public static final int MAX_TRAP_PORT_NUMBER = 0xffff;

	/**
	 * Target of the apply and activate calls and source of their response events; replaced by
	 * setStack and resetDialog, cleared by clearReferences.
	 */
	protected Fabric fabric = null;
	protected Stack stack = null;
	/**
	 * Rebuilt on each apply; it holds only the switches whose syslog state or address differs from
	 * the dialog's values.
	 */
	protected List applySwitchList = null;
	protected Frame frame = null;

	protected JPanel networkPanel = null;
	protected JPanel buttonPanel = null;

	protected JPanel stackPanel = null;

	protected QButton applyButton = new QButton(FabricTreeControl.getResource("SyslogDialog.ok"));
	protected QButton cancelButton = new QButton(FabricTreeControl.getResource("SyslogDialog.cancel"));

	/**
	 * Order here is the order of the command buttons passed to createCmdBtnPanel;
	 * helpContextButton comes from the superclass.
	 */
	QButton[] buttons = {applyButton, cancelButton, helpContextButton};

	/**
	 * True from the moment apply finds changes to send until the apply-result event arrives; the
	 * apply listener uses it to decide between keeping the buttons disabled and closing at once.
	 */
	protected boolean waitingOnSyslogChange = false;

	GridBagLayout baseLayout = new GridBagLayout();

	// Syslog on/off and address.
	JPanel syslogPanel = new JPanel();
	GridBagLayout otherLayout = new GridBagLayout();
	JCheckBox syslogEnable = new JCheckBox(FabricTreeControl.getResource("NetworkPropertiesDialog.syslogEnable"));
	JLabel syslogAddrLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.syslogAddr"));
	JTextField syslogAddr = new JTextField();

	// Stack selection components
	JLabel stackLabel = new JLabel(FabricTreeControl.getResource("SyslogDialog.selectLabel"));
	JComboBox stackCombo = new JComboBox();

	/**
	 * Maps each failed switch to its ChassisEvent (getFailedSwitchString casts it that way); reset
	 * to null on each apply and merged across the apply and activate phases.
	 */
	Map applyFailedList = null;
	
	// When false the syslog address field stays disabled
	private boolean allowNetworkAddresses = false;

	/**
	 * Create the syslog dialog
	 *
	 * @param parent Parent frame
	 * @param modal Modality
	 * @param stack Stack to edit
	 */
	public SyslogDialogStack (Frame parent, boolean modal, Stack stack, Fabric theFabric, boolean allowNetworkAddresses){
		super(parent, modal);
		
		this.stack = stack;
		this.fabric = theFabric;
		this.frame = parent;
		this.allowNetworkAddresses = allowNetworkAddresses;

		setTitle(FabricTreeControl.getResource("SyslogDialog.title"));

		// resetPanel reads the selected switch, so the stack must hold at least one switch here;
		// an empty stack leaves no selected item to read.
		networkPanel = buildPanel();
		resetPanel();
		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

		applyButton.addActionListener(new ApplyButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));

		// Register the help contexts
		setContextHelpFile(QHelpUtilities.getResource("QDialog.SyslogDialogStackHelp"));

		// Added only after the first resetPanel, so filling the combo during construction does not
		// run this listener.
		stackCombo.addActionListener(new StackComboListener(this));

		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints cnst = new GridBagConstraints();

		cnst.gridx = 0;
		cnst.gridy = 0;
		cnst.gridwidth = 1;
		cnst.gridheight = 2;
		cnst.weightx = 2;
		cnst.weighty = 1;
		cnst.anchor = GridBagConstraints.NORTH;
		cnst.fill = GridBagConstraints.HORIZONTAL;
		cnst.insets = new Insets(12, 12, 2, 11);

		// The network panel takes grid rows 0-1 and the button panel goes below it in row 2,
		// anchored to the right.
		getContentPane().add(networkPanel, cnst);
		cnst.gridy = 2;
		cnst.gridheight = 1;
		cnst.gridwidth = 1;
		cnst.weightx = 0;
		cnst.weighty = 0;
		cnst.fill = GridBagConstraints.HORIZONTAL;
		cnst.anchor = GridBagConstraints.EAST;
		cnst.insets = new Insets(0, 0, 0, 0);
		getContentPane().add(buttonPanel, cnst);

		// Pressing Enter triggers Apply.
		this.getRootPane().setDefaultButton(applyButton);

		this.pack();
		this.validate();

		// Center the changes properties frame
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog; for example, a 1280-pixel-wide screen and a 400-pixel-wide dialog
		// give x = (1280 - 400) / 2 = 440.
		this.setLocation((screen.width - this.getWidth()) /2, (screen.height - this.getHeight()) /2);
	}

	
	/**
	 * Detaches from the fabric and drops the stack; resetPanel and apply need a stack again, so
	 * setStack or resetDialog must be called before reuse.
	 */
	public void clearReferences(){
		stack = null;
		stackCombo.removeAllItems();	
		if (fabric != null){
			fabric.removeEventListener(this);
		}
		fabric = null;
	}

	/**
	 * Set the stack to display
	 *
	 * @param newStack Stack to edit
	 */
	public void setStack(Stack newStack, Fabric newFab) {
		// Unhooks from the old fabric before swapping so it stops delivering events here; the new
		// fabric is registered only when an apply sends changes.
		if (fabric != null) fabric.removeEventListener(this);
		stack = newStack;
		fabric = newFab;
		resetDialog();
	}

	/**
	 * Reset the dialog using current values
	 */
	public void resetDialog() {
		resetPanel();
		setEnabled(true);
		QUIUtils.twiddle(this);
	}

	/**
	 * resetDialog
	 *
	 * @param theStack Stack
	 * @param theFabric Fabric
	 * @param allowNetworkAddresses whether the syslog address may be edited
	 */
	public void resetDialog(Stack theStack, Fabric theFabric,  boolean allowNetworkAddresses) {
		// Unlike setStack, this also clears the pending-change flag and the address-edit
		// permission.
		if (fabric != null) fabric.removeEventListener(this);
		waitingOnSyslogChange = false;
		stack = theStack;
		fabric = theFabric;
		this.allowNetworkAddresses = allowNetworkAddresses;
		
		resetDialog();
	}

	/**
	 * Enable/disable the dialog
	 *
	 * @param action Enable/disable flag
	 */
	public void setEnabled(boolean action) {
		syslogEnable.setEnabled(action);
		// The address field is enabled only when the dialog is enabled, address editing is allowed
		// and the checkbox is checked; for example, enabled with addresses not allowed leaves it
		// disabled.
		syslogAddr.setEnabled(action && allowNetworkAddresses ? syslogEnable.isSelected() : false);
		syslogAddrLabel.setEnabled(action && allowNetworkAddresses ? syslogEnable.isSelected() : false);
		stackLabel.setEnabled(action);
		stackCombo.setEnabled(action);
	}

	/**
	 * Update the values displayed on the panel
	 */
	public void resetPanel() {

		// Every element of the stack is cast to Sanbox2; after the refill the combo's selection is
		// what seeds the fields below.
		stackCombo.removeAllItems();
		for (Iterator next = stack.iterator(); next.hasNext(); ) {
			Object nextSwitch = next.next();
			Sanbox2 aSwitch = (Sanbox2) nextSwitch;
			stackCombo.addItem(aSwitch);
		}
		
		// Use the currently selected Switch in the combo box to update the state of the available components
		Sanbox2 currSwitch = (Sanbox2)stackCombo.getSelectedItem();
		
		syslogEnable.setSelected(currSwitch.isSyslogEnabled());
		// A switch with no address shows an empty field rather than stale text.
		if( currSwitch.getSyslogAddr() != null ){
			syslogAddr.setText(currSwitch.getSyslogAddr());
		}else{
			syslogAddr.setText("");
		}
		
		syslogAddr.setEnabled( allowNetworkAddresses && syslogEnable.isSelected() );
		syslogAddrLabel.setEnabled( allowNetworkAddresses && syslogEnable.isSelected() );

		this.validate();
	}

	/**
	 * Construct the components on the panel
	 */
	protected JPanel buildPanel() {

		JPanel newPanel = new JPanel();
		// The stack selector sits in row 0 and the bordered syslog panel spans rows 1-2 beneath
		// it.
		newPanel.setLayout(baseLayout);
		stackPanel = createStackPanel();

		GridBagConstraints cnst = new GridBagConstraints();

		cnst.gridx = 0;
		cnst.gridy = 0;
		cnst.gridwidth = 1;
		cnst.gridheight = 1;
		cnst.anchor = GridBagConstraints.CENTER;
		cnst.fill = GridBagConstraints.BOTH;
		cnst.weightx = 1;
		cnst.weighty = 1;
		cnst.insets = new Insets(2, 2, 2, 2);
		newPanel.add(stackPanel, cnst);

		cnst.gridy = 1;
		cnst.gridheight = 2;
		newPanel.add(syslogPanel, cnst);

		// The checkbox listener only changes whether the address field can be edited; nothing is
		// sent until Apply.
		syslogEnable.addActionListener(new SyslogEnableListener(this));

		syslogPanel.setLayout(otherLayout);
		GridBagConstraints cnst1 = new GridBagConstraints();

		cnst1.gridx = 0;
		cnst1.gridy = 0;
		cnst1.weightx = 1;
		cnst1.weighty = 1;
		cnst1.gridwidth = 2;
		cnst1.gridheight = 1;
		cnst1.fill = GridBagConstraints.HORIZONTAL;
		cnst1.anchor = GridBagConstraints.WEST;
		cnst1.insets = new Insets(4, 20, 4, 20);
		syslogPanel.add(syslogEnable, cnst1);

		cnst1.gridx = 0;
		cnst1.gridy = 1;
		cnst1.gridwidth = 1;
		cnst1.weightx = 0;
		cnst1.weighty = 0;
		cnst1.insets = new Insets(5, 10, 4, 4);
		cnst1.anchor = GridBagConstraints.WEST;
		syslogPanel.add(syslogAddrLabel, cnst1);

		// Initial editable state follows the same rule as setEnabled.
		syslogAddr.setEnabled(allowNetworkAddresses && syslogEnable.isSelected());
		cnst1.gridx = 1;
		cnst1.gridwidth = 1;
		syslogAddr.setColumns(10);
		cnst1.insets = new Insets(2, 0, 4, 10);
		cnst1.anchor = GridBagConstraints.EAST;
		cnst1.weightx = 1;
		cnst1.weighty = 0;
		syslogPanel.add(syslogAddr, cnst1);

		syslogPanel.setBorder(BorderFactory.createEtchedBorder());

		return newPanel;
	}

	/**
	 * Places the switch label and combo side by side in one bordered row.
	 */
	protected JPanel createStackPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints cnst = new GridBagConstraints();
		cnst.gridx = 0;
		cnst.gridy = 0;
		cnst.gridwidth = 1;
		cnst.gridheight = 1;
		cnst.anchor = GridBagConstraints.WEST;
		cnst.fill = GridBagConstraints.HORIZONTAL;
		cnst.weightx = 1;
		cnst.weighty = 0;
		cnst.insets = new Insets(5, 10, 5, 4); // create some space between the label and combo box
		panel.add(stackLabel, cnst);

		cnst.gridx = 1;
		cnst.insets = new Insets(5, 4, 5, 10); // create some space between the label and combo box
		panel.add(stackCombo, cnst);

		panel.setBorder(BorderFactory.createEtchedBorder());

		return panel;
	}

	/**
	 * Close the dialog when the user selects close
	 * from the system menu
	 */
	protected void processWindowEvent(WindowEvent _event) {
		if (_event.getID() == WindowEvent.WINDOW_CLOSING) {
			// Cancel is disabled while an apply is pending, so closing the window from the system
			// menu is ignored until the response handler re-enables the buttons.
			if (cancelButton.isEnabled()) {
				if (fabric != null) fabric.removeEventListener(this);
				setVisible(false);
			}
		}
	}

	/**
	 * Passed to the wait dialog once activation succeeds; 314 is the same code used in applyMulti.
	 */
	protected Vector getEventList() {
		Vector eventList = new Vector();
		// syslog change event
		eventList.add(new Integer(314));
		return eventList;
	}

	/** Disable the buttons */
	public void disableButtons() {
		applyButton.setEnabled(false);
		cancelButton.setEnabled(false);
		networkPanel.setEnabled(false);
		setEnabled(false);

	}

	/** Enable the buttons */
	public void enableButtons() {
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
		networkPanel.setEnabled(true);
		setEnabled(true);

	}

	/**
	 * Convert the error to its English equivalent
	 *
	 * @param err Error from fabric event
	 */
	public String getFailedString(ErrorType err) {
		return FabricTreeControl.translateErrorType(err);
	}


	/**
	 * Apply the syslog properties to the stack
	 */
	protected int applySyslogProperties() {


		// Returns -1 after showing a popup when validation fails, otherwise 1, even when no switch
		// needed a change.
		SyslogInfoAttr.MultiVal newValues = null;
		applyFailedList = null;

		String syslogAddrString = null;

		boolean syslogEnabled = syslogEnable.isSelected();
		waitingOnSyslogChange = false;

		disableButtons();

		// A checked box takes the typed address; it is validated only when address editing is
		// allowed, so otherwise the text is used as it is.
		if (syslogEnabled) {
			syslogAddrString = syslogAddr.getText().trim();
			if (allowNetworkAddresses && !IpAddress.isValidHostAddr(syslogAddrString, false)) {
				PopupDialog.showDialog(this, 3,
					FabricTreeControl.getResource("NetworkPropertiesDialog.error.invalidSyslogAddr"));
				enableButtons();
				return -1;
			}
		} else {
			// With syslog off, the address sent is the selected switch's current one, and only the
			// enabled flag is compared below.
			Sanbox2 theSwitch = (Sanbox2)stackCombo.getSelectedItem();
	    	syslogAddrString = theSwitch.getSyslogAddr();
		}

		// Collect the switches of the stack whose syslog settings change
		Sanbox2 popSwitch;
		Iterator stackIt = stack.iterator();
		applySwitchList = new Vector();
		
		while (stackIt.hasNext()) {
			Object next = stackIt.next();
			popSwitch = (Sanbox2) next;
			
			// Handle the Syslog properties as a unit
			if (syslogEnabled != popSwitch.isSyslogEnabled() || 
			   (syslogEnabled && !syslogAddrString.equals(popSwitch.getSyslogAddr()))){
				   
				   // Checks the address against each switch's IPv4, IPv6 and DNS features; one
				   // unsupported switch stops the whole apply before anything is sent, so no
				   // switch gets a partial change.
				   if( allowNetworkAddresses && !IpAddress.isValidHostAddr(syslogAddrString, false, popSwitch.getFeatureSet().getIpv4Feature(), 
																			    					   popSwitch.getFeatureSet().getIpv6Feature(), 
																			    					   popSwitch.getFeatureSet().getDnsFeature())){
					   //Check to see if switch supports the given address type
					   PopupDialog.showDialog(this, 3,
						   					  FabricTreeControl.getResource("SyslogDialogStack.warning.addrUnsupported"));
					   enableButtons();
					   return -1;
				   }
			       
		    	applySwitchList.add(popSwitch);
		    	waitingOnSyslogChange = true;
			} 
			
		}


		// The listener is added before applyMulti so the response event cannot arrive before the
		// dialog is listening.
		if ((waitingOnSyslogChange == true) && (!applySwitchList.isEmpty())) {
			fabric.addEventListener(this);
			newValues = new SyslogInfoAttr.MultiVal(syslogEnabled,
													syslogAddrString,
													allowNetworkAddresses);

			fabric.applyMulti(applySwitchList, 314,
				newValues);
		}
		return 1;
	}

	/**
	 * Activates only the switches that passed apply; the result comes back as the activate-result
	 * event handled below.
	 */
	public int activateChanges(List modifiedSwitches) {
		fabric.activateMulti(modifiedSwitches);
		return 1;
	}

	/**
	 * Check whether every octet of a dotted IP address is zero.
	 *
	 * @param address IP Address
	 */

	private boolean isIPAddressAllZeroes(String address) {

		boolean gotZeroes = true;

		String octetPartStrings[] = new String[4];
		int octetPartValues[] = new int[4];

		if (address == null) {
				return false;
		}

		int addressLen = address.length();
		int firstIndex;
		int secondIndex;
		int thirdIndex;

		if ((firstIndex = address.indexOf(".", 0)) != -1 &&
			addressLen > firstIndex &&
			(secondIndex = address.indexOf(".", firstIndex + 1)) != -1 &&
			addressLen > secondIndex &&
			(thirdIndex = address.indexOf(".", secondIndex + 2)) != -1) {

			octetPartStrings[0] = address.substring(0, firstIndex);
			octetPartStrings[1] = address.substring(firstIndex + 1, secondIndex);
			octetPartStrings[2] = address.substring(secondIndex + 1, thirdIndex);
			octetPartStrings[3] = address.substring(thirdIndex + 1);

			// need to scan through each octet and see if it is valid
			int octetIdx = 0;
			try {
				while (octetIdx <= 3) {
					octetPartValues[octetIdx] = Integer.decode(octetPartStrings[octetIdx]).intValue();
					if (octetPartValues[octetIdx++] != 0) {
						gotZeroes = false;
					}
				}
			} catch(NumberFormatException iae) {
				return false;
			}
		}

		return gotZeroes;
	}

	/**
	 * Build the failed switch string
	 */
	public String getFailedSwitchString( Map failedList ){

		// Each failed switch adds one line built from this pattern, with the chassis name as
		// argument 0 and the translated error as argument 1, after a header line; lines follow the
		// map's key order.
		MessageFormat mformat = new MessageFormat(	FabricTreeControl.getResource("SyslogDialog.failedList"));
		StringBuffer result = new StringBuffer(FabricTreeControl.getResource("SyslogDialog.failedListLbl")+"\n");
	   	Iterator switches = failedList.keySet().iterator();

	   	while( switches.hasNext() ){
			Sanbox2 currSwitch = (Sanbox2)switches.next();
			String errStr = FabricTreeControl.translateErrorType(((ChassisEvent)failedList.get(currSwitch)).getErrorType() );
	   		mformat.format(new Object[]{ currSwitch.getChassisName(), errStr }, result, null );
	   	}

	   	return result.toString();
	}

	/**
	 * Handler for fabric events
	 *
	 * @param event Fabric event
	 */
	public void receiveEvent(FabricEvent event) {

		// Fabric events can arrive off the Swing thread, so handling is queued with invokeLater;
		// event types other than the two handled cases do nothing.
		SwingUtilities.invokeLater(new ApplyFabricResponseHandler(this,event));

	}

	/**
	 * Listener on the syslog enable check box
	 */
	class SyslogEnableListener implements ActionListener {
		SyslogDialogStack dialog = null;

		public SyslogEnableListener(SyslogDialogStack popUp) {
			dialog = popUp;
		}

		public void actionPerformed(ActionEvent e) {

			// Same rule as setEnabled: addresses must be allowed and syslog checked.
			boolean addrEnabled = allowNetworkAddresses && syslogEnable.isSelected();

			syslogAddrLabel.setEnabled(addrEnabled);
			syslogAddr.setEnabled(addrEnabled);
		}
	}



	/**
	 * Handles apply responses in the swing event thread.
	 */
	class ApplyFabricResponseHandler implements Runnable {
		
		FabricEvent evt = null;
		SyslogDialogStack dialog = null;
		
		public ApplyFabricResponseHandler(SyslogDialogStack dialog, FabricEvent event){
			this.dialog = dialog;
			this.evt = event;
		}
		
		public void run(){
			switch ( evt.getEventType() ) {
				// apply result
				case 2027: {
					// If any switch passed, only those are activated and errors wait for the
					// activate result; if all failed, errors are shown and the dialog closes now.
					waitingOnSyslogChange = false;
					MultiResult mlist = (MultiResult)evt.getValue();

					// show failed list of switches
					if (mlist.anyFailed()){
						applyFailedList = mlist.getFailed();
					}

					// still have successful apply devices
					if (mlist.anyPassed()){
						activateChanges (mlist.getPassed());
					} else {     // all failed, display error
						showErrors( applyFailedList );
						closeItDown();
					}
					break;
				}
				// activate result
				case 2028: {
					
					MultiResult mlist = (MultiResult)evt.getValue();

					// Example: apply to A, B and C where C fails; activate A and B where B fails;
					// the merged map then lists B and C, the dialog closes, and the wait dialog
					// tracks A only.
					if (mlist.anyFailed()){ // If any failures, pop up an error dialog box, even if earlier some succeeded
						if (applyFailedList == null){
							applyFailedList = mlist.getFailed();
						} else {
							applyFailedList.putAll(mlist.getFailed());
						}
					}
					if (applyFailedList != null && !applyFailedList.isEmpty()){
						showErrors(applyFailedList);
					}

					// Closed before the wait dialog is shown, so the wait dialog does not sit
					// behind this one.
					closeItDown();
					if (mlist.anyPassed()){
						// Put up the wait dialog.
						WaitForStackUpdateDialog.getInstance(frame, mlist.getPassed(), getEventList(), FabricTreeControl.getResource("SyslogDialog.updating"),
							stack.isHyperStack()).setVisible(true);
					}
					break;
				}
			}
		}


		/**
		 * Helper method to close the dialog
		 */
		private void closeItDown(){
			// Re-enabling first leaves the buttons usable the next time the dialog is shown;
			// removing the listener stops later fabric events from reaching a hidden dialog.
			enableButtons();
			if (fabric != null) fabric.removeEventListener(dialog);
			dialog.setVisible(false);
		}
		
		/**
		 * Helper method to display errors
		 */
		private void showErrors( Map errors ){
			// Use the helper to generate the list
			String failedSwListString = getFailedSwitchString( errors );

			// display failure msg listing each switch
			PopupDialog.showDialog(dialog, 3,
				StringUtilities.formatString(FabricTreeControl.getResource("SyslogDialog.syslogChangesFailed"), 
				new Object[]{ failedSwListString } ) );
		}
		
	}// ApplyFabricResponseHandler

	/**
	 * Listener on the stack switch selection combo box
	 */
	class StackComboListener implements ActionListener {
		SyslogDialogStack dialog = null;

		public StackComboListener(SyslogDialogStack popUp) {
			dialog = popUp;
		}

		public void actionPerformed(ActionEvent e) {

			Sanbox2 theSwitch = (Sanbox2)stackCombo.getSelectedItem();			
			// getSelectedItem returns null while the combo is empty, for example while it is being
			// cleared and refilled.
			if( theSwitch == null ) return;
			
			syslogEnable.setSelected( theSwitch.isSyslogEnabled());

			// The address field follows the selected switch's stored state, not the checkbox's
			// previous value.
			if( allowNetworkAddresses && theSwitch.isSyslogEnabled() ){
				syslogAddr.setEnabled(true);
				syslogAddrLabel.setEnabled(true);
			}else{
				syslogAddr.setEnabled(false);
				syslogAddrLabel.setEnabled(false);
			}

			if( theSwitch.getSyslogAddr() != null ){
				syslogAddr.setText(theSwitch.getSyslogAddr());
			}else{
				syslogAddr.setText("");
			}

			dialog.validate();
		}
	}

	/**
	 * Listener on the apply button
	 */
	class ApplyButtonListener implements ActionListener {

		SyslogDialogStack theDialog = null;

		public ApplyButtonListener(SyslogDialogStack popUp) {
			theDialog = popUp;
		}

		public void actionPerformed(ActionEvent e) {
			// When changes were sent, the buttons stay disabled until the response handler closes
			// the dialog; when nothing differed, the dialog closes at once and no fabric event is
			// expected.
			if (theDialog.applySyslogProperties() == 1) {
				if (waitingOnSyslogChange) {
					disableButtons();
				} else {
					enableButtons();
					if (fabric != null) fabric.removeEventListener(theDialog);
					theDialog.setVisible(false);

					if (stack != null){
						for (Iterator itr = stack.iterator(); itr.hasNext(); ) {
							Object nextSwitch = itr.next();
							Sanbox2 theSwitch = (Sanbox2)nextSwitch;
						}
					}
				}
			} else {
				enableButtons();
			}
		}

	}

	/**
	 * Listener on the cancel button
	 */
	class CancelButtonListener implements ActionListener {

		SyslogDialogStack theDialog = null;
		public CancelButtonListener(SyslogDialogStack popUp) {
			theDialog = popUp;
		}

		public void actionPerformed(ActionEvent e) {
			// Buttons are re-enabled before hiding so the dialog is usable when shown again; any
			// pending apply keeps running on the fabric.
			enableButtons();
			if (fabric != null) fabric.removeEventListener(theDialog);
			theDialog.setVisible(false);
		}
	}

}// SyslogDialogStack
