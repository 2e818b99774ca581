/*
 * Builds a wizard page for one donor group that lists the requested donor ports whose active admin
 * state is not 1, then marks that group as already warned. The constructor runs buildPanel, which
 * lays out the labels and creates the group's scroll pane in the wizard's per-group array.
 * fillPanel later fills that same scroll pane with a JList of formatted port lines, so it depends
 * on buildPanel having run first. Per-port data comes from wizard arrays indexed by port number,
 * and results go into wizard arrays indexed by donor group; savePanel stores nothing.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class OfflineDonorPortCheckPanel extends WizardPanel {
	ExtCreditWizard wizard;
	int donorGroup;
	public OfflineDonorPortCheckPanel(QWizard wizard, Sanbox2 s2, int donorGroup) {
		super(wizard, s2);
		this.donorGroup = donorGroup;
		this.wizard = (ExtCreditWizard)wizard;
		// Both fields must be assigned before this call because buildPanel reads donorGroup for
		// the title and for the scroll-pane slot, and it stores into wizard.
		buildPanel();
	}
	
	/* (non-Javadoc)
	 * @see com.rennemex.qms.fabric.wizards.WizardPanel#savePanel()
	 */
	public void savePanel() {
	}
	/* (non-Javadoc)
	 * @see com.rennemex.qms.fabric.wizards.WizardPanel#fillPanel()
	 */
	public void fillPanel() {
		
        theSwitch.getPortCount();
        Vector  s16Lines = new Vector();
        
        int startPort = wizard.getLowPortNumber(donorGroup);
        int endPort = wizard.getHighPortNumber(donorGroup);
        // The upper bound is exclusive, so with a low of 0 and a high of 8 the loop visits ports 0
        // through 7 and never endPort itself.
        for (int i = startPort; i < endPort; i++) {
            // The cast throws ClassCastException if the switch returns a port of another type.
            S16Port p = (S16Port)theSwitch.getPort(i);
            
        	String activeString = FabricTreeControl.getResource("ExtCreditWizard.active");
        	String inactiveString = FabricTreeControl.getResource("ExtCreditWizard.inactive");
        	// A port counts as active only when its logged-in value is exactly 1; any other value,
        	// including 0, shows the inactive text.
        	String loginState = activeString;
        	if(p.getPortStates().getLoggedIn() != 1)
        		loginState = inactiveString;
    		
            boolean isDonor = SbmUtilities.getPortConfigModeString(p.getPortStates()).equals("don");
            
            
            PortStates pStates = p.getPortStates();
            // The unknown-state text is replaced only when port states exist and the admin state
            // is not 1.
            String state = FabricTreeControl.getResource("ExtCreditWizard.unknownState");
            // admin state 1 is online
           	if(pStates != null && pStates.getActiveAdminState() != 1)
           		state = SbmUtilities.getPortStateString(pStates.getActiveAdminState());
            
            // A port is listed only when the wizard marks it as a requested donor and its admin
            // state is not 1, so every listed line carries a state string from SbmUtilities. For
            // example, requested port 5 with admin state 2 gives a portInfo4 line with "5", that
            // port's mode label, the login text and the state text.
            if(wizard.donorPortsRequested[i] && pStates.getActiveAdminState() != 1)
            	s16Lines.add((StringUtilities.formatString(
                    FabricTreeControl.getResource("ExtCreditWizard.portInfo4"),
                    new Object[]{Integer.toString(i), 
                    		wizard.portModeLabelString[i], 
                    		loginState,
                    		state}) ));
        }

        // The Vector is copied into a String array of the same size because the JList is built
        // from an array.
        int arrayLength = s16Lines.size();
        String[] array = new String[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            array[i] = (String)s16Lines.elementAt(i);
        }
        // A new list replaces any earlier one for this group, so filling the page again rebuilds
        // the rows instead of adding to them.
        wizard.offlineDonorPortList[donorGroup] = new JList<String>(array);
        wizard.offlineDonorPortScrollPane[donorGroup].setViewportView(wizard.offlineDonorPortList[donorGroup]);
        // The flag is set on every fill, even when no port qualified and the list is empty.
        wizard.alreadyWarnedAboutOfflineDonorPorts[donorGroup] = true;
	}
	
	/* (non-Javadoc)
	 * @see com.rennemex.qms.fabric.wizards.WizardPanel#buildPanel()
	 */
	public void buildPanel() {
		// The layout is a single column: the title is in row 0, question 1 is in row 1, the scroll
		// pane spans rows 2 to 5, question 2 is in row 6 and question 3 is in row 7.
		setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        int gridyNo = 0;
        
        gbc.gridx = 0;
        gbc.gridy = gridyNo;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        
        String title = StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.title.offlineDonorPortPageDG"),
        		new Object[]{Integer.toString(donorGroup)});
        JLabel donorPortCheckTitle = new JLabel(title);
        add(donorPortCheckTitle, gbc);
        
        QMultiLineLabel donorPortCheckQuestion1 = new QMultiLineLabel(
                this,
                FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.1"));
        QMultiLineLabel donorPortCheckQuestion2 = new QMultiLineLabel(
                this,
                FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.2"));
        QMultiLineLabel donorPortCheckQuestion3 = new QMultiLineLabel(
                this,
                FabricTreeControl.getResource("ExtCreditWizard.offlineDonorPorts.3"));
        // The pane is kept in the wizard rather than here so that fillPanel can set its viewport
        // later.
        wizard.offlineDonorPortScrollPane[donorGroup] = new JScrollPane();
        wizard.offlineDonorPortScrollPane[donorGroup].setPreferredSize(new Dimension(150, 120));

        gridyNo++;
        gbc.gridx = 0;
        gbc.gridy = gridyNo;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(18, 2, 2, 2);
        add(donorPortCheckQuestion1, gbc);
        
        gridyNo++;
        gbc.gridx = 0;
        gbc.gridy = gridyNo;
        gbc.gridheight = 4;
        // The wide left and right insets narrow the list so it sits inset from the labels.
        gbc.insets = new Insets(10, 80, 2, 160);
        add(wizard.offlineDonorPortScrollPane[donorGroup], gbc);
        // This skips the four rows that the scroll pane spans so the next label goes below it.
        gridyNo += 4;
        
        gbc.gridx = 0;
        gbc.gridy = gridyNo;
        // gbc is reused, so gridheight must go back to 1, or question 2 would also span four rows.
        gbc.gridheight = 1;
        gbc.insets = new Insets(10, 2, 2, 2);
        add(donorPortCheckQuestion2, gbc);
        
        gridyNo++;
        gbc.gridx = 0;
        gbc.gridy = gridyNo;
        // Only the insets change here; gridheight 1, the weights, the anchor and the fill carry
        // over from the earlier settings.
        gbc.insets = new Insets(2, 2, 2, 2);
        add(donorPortCheckQuestion3, gbc);
	}

}
