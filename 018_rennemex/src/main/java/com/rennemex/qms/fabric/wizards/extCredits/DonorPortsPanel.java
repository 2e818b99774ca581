/*
 * Lets the user split the ports offered to one donor group of the extended-credit wizard between
 * an available list and a selected donor list, moving entries with two arrow buttons. fillPanel
 * builds both lists as display strings, taking ports either from the DonorGroup or from vectors
 * cached by the last savePanel, depending on the wizard's extCreditsPanelDirtyFlag. savePanel
 * parses the strings back to port numbers, caches the ports and registers the split with
 * setDonorPortRequests. It also keeps copies of the number arrays so a later fillPanel can undo
 * those requests. The lists and scroll panes belong to the DonorGroup.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.SwitchBladePort;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QList;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

/**
 * DonorPortsPanel
 * 
 * Wizard panel for choosing the donor ports of a donor group.
 */
public class DonorPortsPanel extends WizardPanel {
	
    
	/**
	 * The constructor's wizard cast to ExtCreditWizard. It gives access to donorGroupArray, the
	 * dirty and warning flags and the port-mode labels, indexed by donor group or port number.
	 */
	protected ExtCreditWizard wizard;
	/**
	 * Index of the donor group this page edits; the same index is passed to the DonorGroup request
	 * methods.
	 */
	protected int donorGroup;

	protected JTextField numPortsSelectedText = new JTextField();

	protected JTextField numPortsNeededText = new JTextField();

	protected JTextField freeCreditPoolText = new JTextField();

	/**
	 * Display strings of the selected list. fillPanel sets them, and savePanel replaces them with
	 * whatever the list holds at save time.
	 */
	protected String[] donorPortStrings;

	protected JButton leftButton = new JButton(); 

	protected JButton rightButton = new JButton();
	
	/**
	 * Ports as the user split them at the last savePanel. Both stay null until the first save, and
	 * while they are null fillPanel reads the DonorGroup instead.
	 */
	protected Vector lastKnownAvailVector = null;
	protected Vector lastKnownDonorVector = null;
	
	/**
	 * Port numbers given to the last setDonorPortRequests call, copied so fillPanel can undo that
	 * request when the wizard marks the group dirty.
	 */
	protected int[] nonDonorPorts_prev;
	protected int[] selDonorPorts_prev;
	

	public DonorPortsPanel(QWizard wizard, Sanbox2 theSwitch, int donorGroup) {
		super(wizard, theSwitch);
		this.donorGroup = donorGroup;

		// The cast has to come before buildPanel, which reads the wizard's donorGroupArray; that
		// entry must already exist when this panel is built.
		this.wizard = (ExtCreditWizard) wizard;
		this.buildPanel();

	}

	/**
	 * On the first visit, or when the group is dirty, ports come fresh from the DonorGroup.
	 * Otherwise the vectors from the last save are reused, so the user's earlier split shows
	 * again.
	 */
	public void fillPanel() {
		
		DonorGroup dg = wizard.donorGroupArray[donorGroup];
		Vector availableDonorPortVector = null;
		Vector selectedDonorPortVector = null;
		
		// get a collection of the current and available donor ports
		if (lastKnownAvailVector == null) 
		{
			availableDonorPortVector = dg.getAvailableDonorPortVector();
		} 
		else 
		{
			// When the wizard has set the group's dirty flag, the requests placed by the last save
			// are undone before the available ports are read again.
			if (wizard.extCreditsPanelDirtyFlag[donorGroup]) 
			{
				// undo any previous port selections
				dg.undoDonorPortRequests(donorGroup, nonDonorPorts_prev,
						selDonorPorts_prev);
				availableDonorPortVector = dg.getAvailableDonorPortVector();
			} 
			else {
				availableDonorPortVector = lastKnownAvailVector;
			}
		}
		if (lastKnownDonorVector != null) 
		{
			if ( wizard.extCreditsPanelDirtyFlag[donorGroup] ) 
			{
				selectedDonorPortVector = dg.getCurrentDonorPorts();
			} 
			else 
			{
				selectedDonorPortVector = lastKnownDonorVector;
			}

		} 
		else 
		{
			selectedDonorPortVector = dg.getCurrentDonorPorts();
		}
		// Cleared here so later visits reuse the cached vectors until the wizard sets the flag
		// again.
		wizard.extCreditsPanelDirtyFlag[donorGroup] = false;

		// create a list of ports to put in the available ports list
		String activeString = FabricTreeControl
				.getResource("ExtCreditWizard.active");
		String inactiveString = FabricTreeControl
				.getResource("ExtCreditWizard.inactive");
		String curState;

		int i;

		String[] availPorts = new String[availableDonorPortVector.size()];
		int numAvailPorts = availableDonorPortVector.size();
		for (i = 0; i < numAvailPorts ; i++) 
		{			
			FCPort anAvailPort = (FCPort)availableDonorPortVector.elementAt(i);
			String availPortString;			
			
		
			// Switch blade ports are named by their own toString, which assumes every port of such
			// a switch is a SwitchBladePort; other switches format the bare port number.
			if ( theSwitch instanceof SwitchBlade  ) 
			{					
				availPortString = ((SwitchBladePort) (Object) anAvailPort).toString();                			
			}
			else
			{
				availPortString = StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.portFormat"), new Object[] { Integer.toString( anAvailPort.getPortNumber() ) });    
			}
			
			availPorts[i] = availPortString + " - "
					+ wizard.portModeLabelString[anAvailPort.getPortNumber()];

			// determine the active status of each port using the port states
			// object
			PortStates availPortStatesObj = anAvailPort.getPortStates();
			// A port is active only when its states object exists and logged in equals 1. A
			// missing states object shows as inactive and gets the unknown-state text.
			if (availPortStatesObj != null
					&& availPortStatesObj.getLoggedIn() == 1)
			{
				curState = activeString;
			} 
			else
			{
				curState = inactiveString;
			}
			String portState = FabricTreeControl.getResource("ExtCreditWizard.availPortState.unknown");
			if (availPortStatesObj != null) 
			{
				portState = SbmUtilities.getPortStateString(availPortStatesObj.getOperAdminState());
			}
			// Each entry is formatted from the port name, the mode label for its port number, the
			// active status and the port state text. savePanel later recovers the port number from
			// this string through wizard.stringToPortNumber.
			availPorts[i] =  StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.donorPorts"), 
					new Object[] { availPortString, wizard.portModeLabelString[anAvailPort.getPortNumber()], curState, portState });
				
		}

		// Each fill replaces the group's lists with new QList objects, so any earlier highlight is
		// lost.
		QList qList = new QList(availPorts);
		dg.setAvailDonorPortList(qList);

		String[] selectedPorts = new String[selectedDonorPortVector.size()];
		// donorPortStrings refers to the array just created, so the loop below fills both.
		donorPortStrings = selectedPorts;

		int numLoopPorts = selectedDonorPortVector.size();
		for (i = 0; i < numLoopPorts; i++) {
			FCPort aSelPort = (FCPort) selectedDonorPortVector.elementAt(i);
			String selPortString;
			// build the port name according to the switch type
			if ( theSwitch instanceof SwitchBlade  ) 
			{					
				selPortString = ((SwitchBladePort) (Object) aSelPort).toString();                			
			}
			else
			{
				selPortString = StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.portFormat"), new Object[] { Integer.toString( aSelPort.getPortNumber() ) });    
			}
			
			// determine the active status of each port using the port states
			// object
			PortStates selPortStatesObj = aSelPort.getPortStates();
			if (selPortStatesObj != null
					&& selPortStatesObj.getLoggedIn() == 1)
			{
				curState = activeString;
			} 
			else
			{
				curState = inactiveString;
			}

			// Selected ports use a different unknown-state resource key from the available list.
			String portState = FabricTreeControl.getResource("ExtCreditWizard.donorPortState.unknown");			
			if (selPortStatesObj != null)
			{
				portState = SbmUtilities.getPortStateString(selPortStatesObj.getOperAdminState());
			}
			donorPortStrings[i] =  StringUtilities.formatString( FabricTreeControl.getResource("ExtCreditWizard.donorPorts"), 
					new Object[] { selPortString, wizard.portModeLabelString[aSelPort.getPortNumber()], curState, portState });
			
		}

		QList qList2 = new QList(donorPortStrings);
		dg.setSelectedDonorPortList(qList2);

		// put the lists of ports in the scroll pannel
		JScrollPane scrollPane1 = dg.getAvailPortsScrollPane();
		scrollPane1.setViewportView(dg.getAvailDonorPortList());

		JScrollPane scrollPane2 = dg.getSelectedPortsScrollPane();
		scrollPane2.setViewportView(dg.getSelectedDonorPortList());

		
		// set up the initial count of how many donor ports are needed, how many
		// are selected and the number of free ports ....
		int requestedExtCreditsTotal = dg.getRequestedExtCreditsTotal();
		int numOfCreditsToDonatePerPort = dg.getNumOfCreditsToDonatePerPort();
		int numOfCreditFreeForAll_DG = dg.getFreeDonorPorts();
		int numPortsSelected_DG = selectedDonorPortVector.size();

		// Needed ports use truncating division: 10 requested credits at 4 per port shows 2. These
		// three fields are what areEnoughDonorPortsDesignated reads.
		numPortsNeededText.setText( Integer.toString(requestedExtCreditsTotal/numOfCreditsToDonatePerPort) );
		numPortsSelectedText.setText(Integer.toString( numPortsSelected_DG ));
		freeCreditPoolText.setText(Integer.toString( numOfCreditFreeForAll_DG ));
		
		// reset the offline donor port warning for this group
		wizard.alreadyWarnedAboutOfflineDonorPorts[donorGroup] = false;
	}
	
	/**
	 * Reads what the two lists hold now rather than the vectors fillPanel used, so moves made with
	 * the buttons are captured. Both cache vectors are recreated and filled with theSwitch.getPort
	 * for each parsed number.
	 */
	public void savePanel() {
		lastKnownAvailVector = new Vector();
		lastKnownDonorVector = new Vector();

		DonorGroup dg = wizard.donorGroupArray[donorGroup];
		ListModel selDonorPortModel = dg.getSelectedDonorPortList().getModel();

		int numPorts = selDonorPortModel.getSize();

		// save the string that is diplayed for all the active donor ports
		donorPortStrings = new String[numPorts];

		int[] donorPortsVectorSelected = new int[numPorts];

		int currDonorPortNum;

		for (int i = 0; i < numPorts; i++) {
			// add it to an array cause that is what the donor ports acutally
			// needs
			String donorPort = (String) selDonorPortModel.getElementAt(i);
			donorPortStrings[i] = donorPort;
			// The number comes back out of the display string, so the string format built in
			// fillPanel and stringToPortNumber must stay consistent.
			currDonorPortNum = wizard.stringToPortNumber(donorPort);
			donorPortsVectorSelected[i] = currDonorPortNum;

			lastKnownDonorVector.add(theSwitch.getPort(currDonorPortNum));
		}

		// get the list of ports that have not been selected by the user
		ListModel nonDonorPortModel = dg.getAvailDonorPortList().getModel();
		int numNonDonorPorts = nonDonorPortModel.getSize();

		int[] nonDonorPortsVector = new int[numNonDonorPorts];

		int nonDonorPort;
		for (int i = 0; i < numNonDonorPorts; i++) {
			// add it to an array cause that is what the donor ports acutally
			// needs
			String nonDonorPortString = (String) nonDonorPortModel
					.getElementAt(i);
			nonDonorPort = wizard.stringToPortNumber(nonDonorPortString);
			nonDonorPortsVector[i] = nonDonorPort;

			lastKnownAvailVector.add(theSwitch.getPort(nonDonorPort));
		}

		// tell the DonorGroup object that the donor port objects are going to
		// have some requests placed against them
		//
		dg.setDonorPortRequests(donorGroup, nonDonorPortsVector,
				donorPortsVectorSelected);

		// make copy of the donor port selection. we may need it.
		nonDonorPorts_prev = copyIntArray(nonDonorPortsVector);
		// These copies, with the one above, are the arguments fillPanel later gives to
		// undoDonorPortRequests. savePanel sets new requests without undoing earlier ones itself.
		selDonorPorts_prev = copyIntArray(donorPortsVectorSelected);

		// mark this warning as gone now after they have chosen some donor ports
		// for the group
		wizard.alreadyWarnedAboutActiveDonorPorts[donorGroup] = false;
		wizard.alreadyWarnedAboutOfflineDonorPorts[donorGroup] = false;

	}

	/**
	 * Copies element by element; an empty input gives an empty array.
	 */
	protected int[] copyIntArray(int[] in) {
		int len = in.length;
		int[] out = new int[len];
		for (int i = 0; i < len; i++) {
			out[i] = in[i];
		}
		return out;
	}

	public void buildPanel() {

		// Lays out the title, the list labels, the two scroll panes with the arrow buttons between
		// them, and a nested info panel of counts. The outer panel and infoPanel share one
		// GridBagConstraints, so values left over from one add carry into the next.
		this.setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();
		con.gridx = 0;
		con.gridy = 0;
		con.gridwidth = 3;
		con.gridheight = 1;
		con.weightx = 1;
		con.weighty = 1;
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new java.awt.Insets(2, 2, 2, 2);

		String title = StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortPageDG"), new Object[] { Integer.toString(donorGroup)});
		
		JLabel titleLabel = new JLabel( title );
		add(titleLabel, con);

		QMultiLineLabel availPortsLabel;
		QMultiLineLabel selPortsLabel;
		QMultiLineLabel explainFreeDonorPorts;
		QMultiLineLabel explainFreeDonorPortsWarn;
		JLabel donorPortCautionLabel;
		
		JLabel numPortsNeededLabel;
		JLabel numPortsSelectedLabel;				

		availPortsLabel = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.availPorts"));				
		selPortsLabel = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.selectedPorts"));

		explainFreeDonorPorts = new QMultiLineLabel(this,
				FabricTreeControl.getResource( "ExtCreditWizard.freeDonorPorts" ));		
		explainFreeDonorPortsWarn = new QMultiLineLabel(this, FabricTreeControl.getResource( "ExtCreditWizard.explainFreeDonorPorts" ) );
		
		numPortsNeededLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.neededPorts"));
		numPortsSelectedLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.designatedPorts"));
		donorPortCautionLabel =  new JLabel( FabricTreeControl.getResource( "ExtCreditWizard.donorPortCaution" ) );

		numPortsNeededText = new JTextField();
		numPortsSelectedText = new JTextField();
		numPortsNeededText.setEditable(false);
		numPortsSelectedText.setEditable(false);

		freeCreditPoolText = new JTextField();
		freeCreditPoolText.setEditable(false);


		// The group's scroll panes are sized and placed here, so the DonorGroup must exist before
		// construction.
		DonorGroup dg = wizard.donorGroupArray[donorGroup];

		// set the default size of the port lists
		dg.getAvailPortsScrollPane().setPreferredSize(new Dimension(150, 120));
		dg.getSelectedPortsScrollPane().setPreferredSize(
				new Dimension(150, 120));

		// These buttons replace the ones made by the field initializers; only these get listeners.
		rightButton = new JButton(FabricTreeControl
				.getResource("ExtCreditWizard.rightArrow"));
		leftButton = new JButton(FabricTreeControl
				.getResource("ExtCreditWizard.leftArrow"));
		int buttonHeight = rightButton.getFontMetrics(rightButton.getFont())
				.getHeight();
		rightButton.setPreferredSize(new Dimension(60, 40));
		leftButton.setPreferredSize(new Dimension(60, 40));
		rightButton.addActionListener(new RightButtonListener(wizard));
		leftButton.addActionListener(new LeftButtonListener(wizard));

		con.gridx = 0;
		con.gridy = 1;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.weightx = 1;
		con.weighty = 1;
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new java.awt.Insets(18, 2, 2, 2);
		add(availPortsLabel, con);
		con.gridx = 2;
		con.gridy = 1;
		add(selPortsLabel, con);

		con.gridx = 0;
		con.gridy = 2;
		// Each scroll pane spans rows 2 to 5, so the buttons in rows 3 and 4 of column 1 sit
		// between them.
		con.gridheight = 4;
		con.insets = new java.awt.Insets(2, 2, 2, 2);
		add(dg.getAvailPortsScrollPane(), con);
		con.gridx = 2;
		con.gridy = 2;
		add(dg.getSelectedPortsScrollPane(), con);
		con.gridx = 1;
		con.gridy = 3;
		con.gridheight = 1;
		con.insets = new java.awt.Insets(2, 2, 2, 2);
		add(rightButton, con);
		con.gridx = 1;
		con.gridy = 4;
		add(leftButton, con);

		con.gridx = 0;

		// create the sub panel which contains some helpful labels and text
		// fields
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new GridBagLayout());

		// Coordinates restart at 0 because they now refer to infoPanel's own grid.
		con.gridx = 0;
		con.gridy = 0;
		con.gridwidth = 1;
		con.insets = new java.awt.Insets(2, 2, 2, 2);
		infoPanel.add(numPortsNeededLabel, con);

		con.gridx = 0;
		con.gridy = 1;
		con.insets = new java.awt.Insets(2, 2, 2, 2);
		infoPanel.add(numPortsSelectedLabel, con);

		con.gridx = 0;
		con.gridy = 2;
		con.insets = new java.awt.Insets(2, 2, 2, 2);
		infoPanel.add(explainFreeDonorPorts, con);

		con.gridx = 1;
		con.gridy = 0;
		con.gridwidth = 1;
		con.weightx = 1;
		con.weighty = 0;
		con.insets = new java.awt.Insets(2, 2, 2, 80);
		infoPanel.add(numPortsNeededText, con);

		con.gridx = 1;
		con.gridy = 1;
		con.insets = new java.awt.Insets(2, 2, 2, 80);
		infoPanel.add(numPortsSelectedText, con);

		con.gridx = 1;
		con.gridy = 2;
		con.insets = new java.awt.Insets(2, 2, 2, 80);
		infoPanel.add(freeCreditPoolText, con);

		freeCreditPoolText.setColumns(3);
		numPortsNeededText.setColumns(3);
		numPortsSelectedText.setColumns(3);

		con.gridx = 0;
		con.gridy = 3;
		con.gridwidth = 2;
		con.weightx = 0;
		con.weighty = 0;
		con.insets = new java.awt.Insets(20, 2, 2, 2);
		infoPanel.add(donorPortCautionLabel, con);

		con.gridx = 0;
		con.gridy = 4;
		con.gridwidth = 3;
		con.insets = new java.awt.Insets(10, 2, 2, 2);
		infoPanel.add(explainFreeDonorPortsWarn, con);

		// Back on the outer panel, the info panel goes in row 6 across all three columns.
		con.gridx = 0;
		con.gridy = 6;
		
		con.gridwidth = 3;
		
		con.weightx = 1;
		con.weighty = 0;
		con.insets = new java.awt.Insets(10, 2, 20, 2);
		add(infoPanel, con);
	
	}

	/**
	 * Moves highlighted entries of the selected list back to the available list. Unhighlighted
	 * entries keep their order, and moved ones are added to the end of the other list. For
	 * example, selected [A,B,C] with B highlighted becomes [A,C], and available [X] becomes [X,B].
	 * Only the selected count is refreshed, not the free count.
	 */
	class LeftButtonListener implements ActionListener {
		ExtCreditWizard theWizard = null;

		public LeftButtonListener(ExtCreditWizard theWizard) {
			this.theWizard = theWizard;
		}

		public void actionPerformed(ActionEvent e) {
			e.getSource();
			
			/* Take selected elements out of the selectedPortList */
			DonorGroup dg = wizard.donorGroupArray[donorGroup];
			// The highlighted values are captured before the list is given new data below.
			Object[] selectedValues = dg.getSelectedDonorPortList()
					.getSelectedValues();
			ListModel lm = dg.getSelectedDonorPortList().getModel();
			Vector newList = new Vector();
			int newListLength = lm.getSize();

			int i;
			for (i = 0; i < newListLength; i++) {
				if (dg.getSelectedDonorPortList().isSelectedIndex(i)) {
					continue;
				} else {
					newList.add(lm.getElementAt(i));
				}
			}

			dg.getSelectedDonorPortList().setListData(newList);

			/* put selected elements back into availPortsList */
			lm = dg.getAvailDonorPortList().getModel();

			newList = new Vector();
			newListLength = lm.getSize();

			for (i = 0; i < newListLength; i++) {
				newList.add(lm.getElementAt(i));
			}

			for (i = 0; i < selectedValues.length; i++) {
				newList.add(selectedValues[i]);
			}

			dg.getAvailDonorPortList().setListData(newList);

			numPortsSelectedText.setText(Integer.toString(dg
					.getSelectedDonorPortList().getModel().getSize()));
		}
	}

	/**
	 * Works like LeftButtonListener in the other direction: highlighted available entries go to
	 * the end of the selected list, and the selected count is refreshed. Requests are registered
	 * only when savePanel later reads the lists.
	 */
	class RightButtonListener implements ActionListener {
		ExtCreditWizard theWizard = null;

		public RightButtonListener(ExtCreditWizard theWizard) {
			this.theWizard = theWizard;
		}

		public void actionPerformed(ActionEvent e) {
			e.getSource();
			/* Take selected elements out of availPortsList */
			DonorGroup dg = wizard.donorGroupArray[donorGroup];
			Object[] selectedValues = dg.getAvailDonorPortList()
					.getSelectedValues();
			ListModel lm = dg.getAvailDonorPortList().getModel();
			Vector newList = new Vector();
			int newListLength = lm.getSize();

			int i;
			for (i = 0; i < newListLength; i++) {
				if (dg.getAvailDonorPortList().isSelectedIndex(i)) {
					continue;
				} else {
					newList.add(lm.getElementAt(i));
				}
			}

			dg.getAvailDonorPortList().setListData(newList);

			/* put selected elements into selectedPortList */
			lm = dg.getSelectedDonorPortList().getModel();

			newList = new Vector();
			newListLength = lm.getSize();

			for (i = 0; i < newListLength; i++) {
				newList.add(lm.getElementAt(i));
			}

			for (i = 0; i < selectedValues.length; i++) {
				newList.add(selectedValues[i]);
			}

			dg.getSelectedDonorPortList().setListData(newList);
			numPortsSelectedText.setText(Integer.toString(dg
					.getSelectedDonorPortList().getModel().getSize()));
		}
	}

	/**
	 * Returns false only when the needed count exceeds selected plus free. For example, needed 5,
	 * selected 2 and free 2 gives 5 > 4, so false. Missing fields, or text that does not parse
	 * such as the empty fields before the first fillPanel, count as enough.
	 */
	public boolean areEnoughDonorPortsDesignated() {

		if (numPortsNeededText == null || numPortsSelectedText == null) {
			return true;
		}
		int numNeeded;
		int numAchieved;
		int numFreeCreditPool;

		String numNeededStr = numPortsNeededText.getText();
		String numAchievedStr = numPortsSelectedText.getText();
		String numFreeCreditPoolStr = freeCreditPoolText.getText();

		try {
			numNeeded = Integer.parseInt(numNeededStr);
			numAchieved = Integer.parseInt(numAchievedStr);
			numFreeCreditPool = Integer.parseInt(numFreeCreditPoolStr);
		} catch (Exception ex) {
			return true;
		}

		if (numNeeded > numAchieved + numFreeCreditPool) {
			return false;
		}
		return true;
	}

}
