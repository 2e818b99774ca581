/*
 * Lists, for one donor group of the extended-credit wizard, the requested donor ports whose
 * operational/admin state is not 1, each with its port number, mode label, login status and state
 * text. buildPanel lays out a title, three text labels and a scroll pane, which it stores in the
 * wizard's per-group array. fillPanel later puts a new list into that same scroll pane and marks
 * the group as warned in the wizard. So buildPanel must run before fillPanel, as the constructor
 * ensures, and donorGroup must be a valid index into the wizard's per-group arrays.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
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
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * This panel is used to check that the donor ports have logins, and are online.
 */
public class OfflineDonorPortCheckPanel extends WizardPanel {

    /**
     * The owning wizard; this panel reads and writes its per-group arrays at index donorGroup.
     */
    ExtCreditWizard wizard;
    int donorGroup;

    /**
     * Constructor
     * @param wiz - The wizard
     * @param sb - The switch
     * @param dGroup - The donor group index
     */
    public OfflineDonorPortCheckPanel(QWizard wiz, Sanbox2 sb, int dGroup) {
        super(wiz,sb);
        donorGroup = dGroup;
        // The cast throws ClassCastException for any wizard that is not an ExtCreditWizard. Both
        // fields must be set before buildPanel, because it indexes the wizard's arrays with them.
        wizard = (ExtCreditWizard) wiz;
        buildPanel();
    }

    /**
     * Save the panel
     * @see com.rennemex.qms.fabric.wizards.WizardPanel#savePanel()
     */
    public void savePanel() {
	}

    /**
     * Fill the panel with data
     * @see com.rennemex.qms.fabric.wizards.WizardPanel#fillPanel()
     */
    public void fillPanel() {

		Vector temp = new Vector();

		DonorGroup dg = wizard.donorGroupArray[donorGroup];

        Vector dports =  dg.getRequestedDonorPorts();
        
		Iterator portIterator = dports.iterator();
		while (portIterator.hasNext()) {
			FCPort port = (FCPort) portIterator.next();
			int portNum = port.getPortNumber();

			String activeStr = FabricTreeControl.getResource(
					"ExtCreditWizard.active");
			String inactiveStr = FabricTreeControl.getResource(
					"ExtCreditWizard.inactive");
			String loginStatus;
			// A port counts as logged in only when its states exist and getLoggedIn returns
			// exactly 1; missing states show the inactive text.
			if (port.getPortStates() != null && port.getPortStates().getLoggedIn() == 1) {
				loginStatus = activeStr;
			} else {
				loginStatus = inactiveStr;
			}
			boolean donorPort = (port.getPortStates() != null) &&
					(SbmUtilities.getPortConfigModeString(port.getPortStates()).equals("don"));

			PortStates portStates = port.getPortStates();

			String portState;
			// The unknown-state text is used when the states are missing or the operational/admin
			// value is 1; any other value is turned into text by SbmUtilities.
			if ((portStates == null) || 
					(portStates.getOperAdminState() == 1)) {
				portState = FabricTreeControl.getResource(
						"ExtCreditWizard.unknownState");
			} else {
				portState = SbmUtilities.getPortStateString(
						portStates.getOperAdminState());
			}


			// Ports whose value is 1 are left out of the list, so the only unknown-state ports
			// that reach it are those with no states.
			if (dg.isDonorPortRequested(portNum) &&
					((portStates == null) || (portStates.getOperAdminState() != 1))) {


				// The mode label is looked up by port number, so portModeLabelString needs at
				// least highest port number plus one entries.
				temp.add(StringUtilities.formatString(
						FabricTreeControl.getResource(
								"ExtCreditWizard.portInfo4"),
								new Object[] {
								Integer.toString(portNum), 
								wizard.portModeLabelString[portNum], 
								loginStatus, 
					portState }));
			}
		}

		// Convert vector to array
		int count = temp.size();
		String portInfo[] = new String[count];
		for (int i=0; i<count; i++) {
			portInfo[i] = (String) temp.elementAt(i);
		}

		// A new list replaces the earlier one each time the panel is filled, so revisiting the
		// page rebuilds the list rather than adding to it.
		wizard.offlineDonorPortList[donorGroup] = new QList(portInfo);
		wizard.offlineDonorPortScrollPane[donorGroup].setViewportView(
		        wizard.offlineDonorPortList[donorGroup]);

		// Set after every fill, even when no ports were listed.
		wizard.alreadyWarnedAboutOfflineDonorPorts[donorGroup] = true;

	}
    
	/**
	 * Initilize all of the panel components.
	 */
	public void buildPanel() {
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		QMultiLineLabel summary;
		QMultiLineLabel sanboxLabel;

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(2, 2, 2, 2);
		// The title is formatted with the raw donorGroup index as its only argument.
		String tempStr = StringUtilities.formatString(
		        FabricTreeControl.getResource("ExtCreditWizard.title.offlineDonorPortPageDG"),
		        new Object[] { Integer.toString(donorGroup) });
		add(new JLabel(tempStr), constraints);       

		// Sanbox label
		sanboxLabel = new QMultiLineLabel(this,
		        FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.1"));

		// Summary
		summary = new QMultiLineLabel(this,
		        FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.2"));
		
        QMultiLineLabel warning = new QMultiLineLabel(this,
                FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.3"));
		
		// Created here empty and kept in the wizard so that fillPanel can later set its list as
		// the viewport.
		wizard.offlineDonorPortScrollPane[donorGroup] = new JScrollPane();
	    wizard.offlineDonorPortScrollPane[donorGroup].setPreferredSize(new Dimension(150,120));

		// Sanbox
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(18, 2, 2, 2);
		add(sanboxLabel, constraints);

		constraints.gridx = 0;
		constraints.gridy = 2;
		// Spans rows 2 through 5, and the wide left and right insets make the list narrower than
		// the labels.
		constraints.gridheight = 4;
		constraints.insets = new Insets(10, 80, 2, 160);
		add(wizard.offlineDonorPortScrollPane[donorGroup], constraints);	   

		// Summary
		constraints.gridy = 6;
		constraints.gridheight = 1;
		constraints.insets = new Insets(10, 2, 2, 2);
		add(summary, constraints);
		
        // Keeps the summary's weights, anchor and fill; only the top inset shrinks.
        constraints.gridy = 7;
        constraints.insets = new Insets(2, 2, 2, 2);

		add(warning, constraints);        
	}

}
