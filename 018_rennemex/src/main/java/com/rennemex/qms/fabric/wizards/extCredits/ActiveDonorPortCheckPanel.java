package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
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
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Wizard page for one donor group that lists requested donor ports which have logged in and are no
 * longer in donor mode.
 */
public class ActiveDonorPortCheckPanel extends WizardPanel {
	
	int donorGroup;
	String donorPortStrings[];
	ExtCreditWizard wizard;

	public ActiveDonorPortCheckPanel(QWizard wizard, 
										Sanbox2 theSwitch, int donorGroup) {
		super (wizard, theSwitch);
		this.donorGroup = donorGroup;
		// The wizard must be an ExtCreditWizard, or this cast throws ClassCastException.
		this.wizard = ((ExtCreditWizard) wizard);
		buildPanel();
	}

	@Override
	public void savePanel() {
		// nothing to save
	}
	
	@Override
	public void fillPanel() {
		// Display the list of active donor ports found by the port checker
		String tempString;
		String active;
		String inactive;
		Vector tempVector;
		
		tempVector = new Vector();
		
		// donorGroup indexes several wizard arrays and must be in range for all of them.
		DonorGroup dg = wizard.donorGroupArray[donorGroup];
		Vector vDonorPorts = dg.getRequestedDonorPorts();
		for(int x=0; x < vDonorPorts.size(); x++) {
			FCPort p = (FCPort) vDonorPorts.elementAt(x);
			int currentDonorPort = p.getPortNumber();
			
			// Produce a nice string for the current state of this port
			// and check to see if the port is still in donor mode
			active = FabricTreeControl.getResource("ExtCreditWizard.active");
			inactive = FabricTreeControl.getResource("ExtCreditWizard.inactive");
			String portState = active;
			// Only a logged-in value of exactly 1 counts as active; every listed port meets that
			// test, so listed ports always show as active.
			if(p.getPortStates() == null || p.getPortStates().getLoggedIn() != 1)
				portState = inactive;
			boolean stillInDonorMode;
			if (SbmUtilities.getPortConfigModeString(p.getPortStates()).equals("don"))
				stillInDonorMode = true;
			else
				stillInDonorMode = false;
				
			// Check for requested donor ports that have logged in and are
			// no longer in donor mode, and display them to the user
			if( dg.isDonorPortRequested(currentDonorPort) 
					&& 
				(p.getPortStates() != null && p.getPortStates().getLoggedIn() == 1)
				&& 
				(!stillInDonorMode)
			  ) {
				// portModeLabelString is indexed by port number, so it must cover every requested
				// donor port.
				tempString = StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.portInfo3"), 
						new Object[] {Integer.toString(currentDonorPort),  
							wizard.portModeLabelString[currentDonorPort],
							portState});
				tempVector.add(tempString);
			}
		}

		// Construct an array of strings to send to QList.
		int size = tempVector.size();
		donorPortStrings = new String[size];
		for(int x=0;x<size;x++)
			donorPortStrings[x] = (String) tempVector.elementAt(x);
			
		// Update donor port field
		wizard.activeDonorPortList[donorGroup] = new QList(donorPortStrings);
		// The list is replaced on every fill because its contents are rebuilt from the current
		// port states.
		wizard.activeDonorPortScrollPane[donorGroup].setViewportView(wizard.activeDonorPortList[donorGroup]);
		// Set on every fill, even when no ports are listed.
		wizard.alreadyWarnedAboutActiveDonorPorts[donorGroup]=true;
	}
	
	@Override
	public void buildPanel() {

		// Initialize
		setLayout(new GridBagLayout());  //This engages the GridBagLayout layout manager
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// Prompt for the panel heading
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;		
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);

		String title = StringUtilities.formatString(
							FabricTreeControl.getResource("ExtCreditWizard.title.donorPortCheckPageDG"),
							new Object[] {Integer.toString(donorGroup)});

		JLabel moLabel = new JLabel(title);
		add(moLabel, gridBagConstraints);

		// Create multi-line labels for the instructions
		QMultiLineLabel moLabel1 = new QMultiLineLabel(this, 
				FabricTreeControl.getResource("ExtCreditWizard.portCheck.1"));
		QMultiLineLabel moLabel2 = new QMultiLineLabel(this, 
				FabricTreeControl.getResource("ExtCreditWizard.portCheck.2"));
		QMultiLineLabel moLabel3 = new QMultiLineLabel(this, 
				FabricTreeControl.getResource("ExtCreditWizard.portCheck.3"));

		// Create a scroll pane structure for the list.
		wizard.activeDonorPortScrollPane[donorGroup] = new JScrollPane();
		wizard.activeDonorPortScrollPane[donorGroup].setPreferredSize(new Dimension(150, 120));
		
		// Place the wizard instruction and labels
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(18, 2, 2, 2);
		add(moLabel1, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// Wide side insets keep the list narrower than the instruction text.
		gridBagConstraints.insets = new Insets(10, 80, 2, 160);
		add(wizard.activeDonorPortScrollPane[donorGroup], gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(10, 2, 2, 2);
		add(moLabel2, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(2, 2, 80, 2);
		add(moLabel3, gridBagConstraints);
	}
}
