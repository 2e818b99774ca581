/*
 * Shows the final summary page of the extended-credit wizard as four scrolling lists of the
 * changes the wizard is about to make. The constructor lays out the labels and empty scroll panes
 * once through buildPanel. fillPanel then reads the wizard's donor groups, its per-port requests
 * and the switch's configurable ports, and puts a list into each scroll pane. Donor ports and port
 * mode changes share one list, which is also stored back on the wizard; the loop-enabled and
 * speed-change lists are taken straight from the wizard. savePanel has an empty body, so leaving
 * the page writes nothing back.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.qms.fabric.FabricTreeControl;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class ConfirmationPanel extends WizardPanel {
    /**
     * The wizard passed to the constructor, kept with its concrete type so its donor groups and
     * request arrays can be read.
     */
    ExtCreditWizard wizard;
    QList donorPortList,portModeChangeList,extCreditList;
    JScrollPane extCreditScrollPane,portModeChangeScrollPane,
                donorPortScrollPane, portSpeedScrollPane;
    String[] donorPortStrings;
    /**
     * Rebuilt on each fillPanel, with one entry per port that has a credit change, in switch port
     * order.
     */
    String[] extCreditStrings;
    
    public ConfirmationPanel(QWizard wizard, Sanbox2 sanbox) {
        super(wizard, sanbox);
        // The cast throws ClassCastException unless an ExtCreditWizard is passed in.
        this.wizard = (ExtCreditWizard)wizard;
        // The scroll panes must exist before fillPanel runs, because fillPanel only sets their
        // viewport views.
        buildPanel();
    }
    public void savePanel() {
    }
    /**
     * Each call rebuilds the donor and credit lists from the wizard's current requests. Calling it
     * again after the user goes back and changes choices therefore replaces the entries rather
     * than adding to them.
     */
    public void fillPanel() {
        FCPort port;
        FCPort nextPort;
        int portNum;
        int portAddress;
        
        /* Set up the data for the donor port list: first the selected donor
           ports of each donor group, then the mode changes for ports that were
           originally donor ports and are no longer requested as donors. */
	int donorGroupCnt = theSwitch.getDonorGroupCount();
	DonorGroup donorGroup;
        wizard.overallSelectedDonorPortList = new QList();
        Vector p = new Vector();
        for(int j=0; j < donorGroupCnt; ++j) {
            // On a Thunder chassis, donor group j is matched to blade j. Groups on blades marked
            // not installed, or whose blade reports FRU type 10, add no entries.
            if(wizard.blade instanceof Thunder) {
                ThunderBlade tb = (ThunderBlade)((Thunder)wizard.blade).getBlade(j);
        
                if(!wizard.bladeInstalled[j])
                    continue;

                if(tb.getConfigFruType() == 10)
                    continue;

            }
	    
            QList mpp = wizard.donorGroupArray[j].getSelectedDonorPortList();
            ListModel modelmpp = mpp.getModel();
      
            // Each name in the group's selected list is wrapped in the plus resource format, so a
            // group with two selected ports adds two entries.
            for(int k=0; k < modelmpp.getSize(); ++k) {
              String donorPortInfo = new String(
                    StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.plus"),
                                                        new Object[] {(String)modelmpp.getElementAt(k)}));
              p.add(donorPortInfo);
            }
      
        }
        wizard.overallSelectedDonorPortList.setListData(p);
        // A second pass over every configurable port appends mode-change entries after the donor
        // entries in the same vector p, in port order.
        port = theSwitch.getFirstConfigurablePort();
        while(port != null) {
            portAddress = port.getPortNumber();
            // Ports with donor group -1 belong to no group and are skipped. The same test keeps
            // the index into donorGroupArray below valid.
            if(port.getDonorGroup() == -1) {
                nextPort = theSwitch.getNextConfigurablePort(port);
                port = nextPort;
                continue;
            } else if(wizard.blade instanceof Thunder) {
                // Here the blade is looked up from the port itself rather than by group index.
                ThunderBlade tb = (ThunderBlade)((Thunder)wizard.blade).getBlade(port);
                if(!tb.isInstalled()) {
                    nextPort = theSwitch.getNextConfigurablePort(port);
                    port = nextPort;
                    continue;
                }
            }
	    
            donorGroup = wizard.donorGroupArray[port.getDonorGroup()];
            // now, if this port was originally a donor port and is no
            // longer requested as a donor port....
            if(wizard.isOriginalDonorPort(portAddress)
                && !wizard.isDonorPortRequested(portAddress)) {
                // A port dropped as a donor gets setToG when its requested speed is 5 or 8 or it
                // still has requested extended credits. Otherwise the message depends on whether
                // the port is internal or external: an external port with requested speed 2 and 0
                // credits gets setToGL.
                if((donorGroup.getRequestedPortSpeed(portAddress) == 5)
                    || (donorGroup.getRequestedPortSpeed(portAddress) == 8)
                    || (donorGroup.getRequestedExtCredits(portAddress) != 0)) {
                        String donorPortInfo = new String(
                                StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.setToG"),
						     new Object[] {Integer.toString(portAddress)}));
                        p.add(donorPortInfo);
                    } else {
			// at this point we need to check to see if it's an 
			// internal or external port, then use either the setToF or
			// setToGL description
                        if(wizard.blade.getPort(portAddress).isInternalPort()) {
                                String donorPortInfo = new String(
                                        StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.setToF"),
                                                                    new Object[] {Integer.toString(portAddress)}));
                                p.add(donorPortInfo);
                        } else {
                                String donorPortInfo = new String(
                                        StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.setToGL"),
							     new Object[] {Integer.toString(portAddress)}));
                                p.add(donorPortInfo);
                        }
                    }
            }
            nextPort = theSwitch.getNextConfigurablePort(port);
            port = nextPort;
        }
      
        // The list data is set again so that it shows the appended mode-change entries. The wizard
        // keeps this combined list after the page is filled.
        wizard.overallSelectedDonorPortList.setListData(p);
        donorPortScrollPane.setViewportView(wizard.overallSelectedDonorPortList);
        
        /* Set up the data for the external credit list */
        int numExtCredits=0;
        Vector extCredits = new Vector();
        port = theSwitch.getFirstConfigurablePort();
        while(port != null) {
            portAddress = port.getPortNumber();
            if(port.getDonorGroup() == -1) {
                nextPort = theSwitch.getNextConfigurablePort(port);
                port = nextPort;
                continue;
            }
            donorGroup = wizard.donorGroupArray[port.getDonorGroup()];
            // A requested value of -1 keeps the port out of the credit summary.
            if(donorGroup.getRequestedExtCredits(portAddress) == -1) {
                nextPort = theSwitch.getNextConfigurablePort(port);
                port = nextPort;
                continue;
            }
            
            // A port is listed when it asks for credits or when its request differs from the
            // original, so turning credits off is shown too. Original 4 with requested 0 is
            // listed; original 0 with requested 0 is not.
            if((donorGroup.getRequestedExtCredits(portAddress) > 0)
	       || (donorGroup.getRequestedExtCredits(portAddress) != donorGroup.getOriginalExtCredits(portAddress))) {
                extCredits.add(new Integer(portAddress));
                ++numExtCredits;
            }
            
            nextPort = theSwitch.getNextConfigurablePort(port);
            port = nextPort;
        }
        // numExtCredits equals the vector's size, so each array slot matches one collected port.
        extCreditStrings = new String[numExtCredits];
        for(int i=0; i < numExtCredits; ++i) {
            portNum = ((Integer)extCredits.elementAt(i)).intValue();
	    port = theSwitch.getPort(portNum);
	    if(port.getDonorGroup() == -1) {
		continue;
	    }
	    donorGroup = wizard.donorGroupArray[port.getDonorGroup()];
	    
	    // get the first part of the string (the port's name)
	    String portString = theSwitch.getPortString(port);
	    // When the switch gives no name for a port, the portFormat resource filled with the bare
	    // port number is used instead.
	    if(portString == null) {
			portString = (StringUtilities.formatString(
				FabricTreeControl.getResource("ExtCreditWizard.portFormat"),
				new Object[] { Integer.toString(portNum) }));
	    }

		  // The wording comes from the wizard's extCreditsRequested array, indexed by port number,
		  // not from the group value tested above. A positive count shows the km message with the
		  // port name and the group's requested distance, such as 40. Any other count shows
		  // noExtDistance.
		  if(wizard.extCreditsRequested[portNum] > 0)
		  			extCreditStrings[i] = (StringUtilities.formatString(
				FabricTreeControl.getResource("ExtCreditWizard.km"),
					new Object[]{portString, 
						Integer.toString(
							donorGroup.getRequestedDistance(portNum))}));
					else extCreditStrings[i] = (StringUtilities.formatString(
						FabricTreeControl.getResource("ExtCreditWizard.noExtDistance"),
							new Object[] { portString }));
	    
        }
        // A new QList is made each time, so entries from an earlier fill are dropped.
        extCreditList = new QList(extCreditStrings);
        extCreditScrollPane.setViewportView(extCreditList);
        
      
        // These two lists are shown as the wizard holds them; this method does not rebuild them.
        portModeChangeScrollPane.setViewportView(wizard.overallLoopEnabledPortList);
      
        portSpeedScrollPane.setViewportView(wizard.portSpeedChangeList);
      
    }
    /**
     * Called once, by the constructor. One GridBagConstraints object is reused for every add.
     * Because add takes a copy, each block resets only the fields it changes and inherits the rest
     * from the previous component.
     */
    public void buildPanel() {
        GridBagConstraints cmpGridCons = new GridBagConstraints();
        setLayout(new GridBagLayout());
        // add the header, etc.
        cmpGridCons.gridx = 0;
        cmpGridCons.gridy = 0;
        cmpGridCons.gridwidth = 3;
        cmpGridCons.gridheight = 1;
        cmpGridCons.weightx = 1.0;
        cmpGridCons.weighty = 1.0;
        cmpGridCons.anchor = GridBagConstraints.WEST;
        cmpGridCons.fill = GridBagConstraints.HORIZONTAL;
        cmpGridCons.insets = new Insets(2, 2, 10, 2);
        // The title spans three columns in row 0 of the outer grid.
        add(new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.confirmationPage")), cmpGridCons);

        QMultiLineLabel extCreditLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("ExtCreditWizard.extendedDistance"));
        QMultiLineLabel portModeChangeLabel = new QMultiLineLabel(this,
            FabricTreeControl.getResource("ExtCreditWizard.portModeChanges"));
	QMultiLineLabel portSpeedLabel = new QMultiLineLabel(this,
	    FabricTreeControl.getResource("ExtCreditWizard.portSpeedChanges"));
        QMultiLineLabel donorPortLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("ExtCreditWizard.selectedDonor"));
        
        extCreditScrollPane = new JScrollPane();
        extCreditScrollPane.setPreferredSize(new Dimension(150, 180));
        portModeChangeScrollPane = new JScrollPane();
        portModeChangeScrollPane.setPreferredSize(new Dimension(150, 180));
	portSpeedScrollPane = new JScrollPane();
	portSpeedScrollPane.setPreferredSize(new Dimension(150, 180));
        donorPortScrollPane = new JScrollPane();
        donorPortScrollPane.setPreferredSize(new Dimension(150, 180));
        
        QMultiLineLabel verifyLabel = new QMultiLineLabel(this,
            FabricTreeControl.getResource("ExtCreditWizard.verify.1"));
        
        // the labels and lists are laid out on their own grid bag panel,
        // which is then added to the confirmation panel
        JPanel datapanel1 = new JPanel();

	datapanel1.setLayout(new GridBagLayout());
	
	// The inner grid has two columns. The left column holds the extended-distance and port-mode
	// lists, and the right column holds the donor and speed lists. Each list spans six rows below
	// its label.
	cmpGridCons.gridx = 0;
        cmpGridCons.gridy = 0;
        cmpGridCons.gridwidth = 1;
        cmpGridCons.gridheight = 1;
        cmpGridCons.weightx = 1.0;
        cmpGridCons.weighty = 0.0;
        cmpGridCons.insets = new Insets(0, 10, 0, 5);
        datapanel1.add(extCreditLabel, cmpGridCons);

	cmpGridCons.gridx = 1;
        cmpGridCons.insets = new Insets(0, 5, 0, 10);
        datapanel1.add(donorPortLabel, cmpGridCons);

	cmpGridCons.gridx = 0;
	cmpGridCons.gridy = 1;
	cmpGridCons.gridheight = 6;
	cmpGridCons.anchor = GridBagConstraints.WEST;
	cmpGridCons.fill = GridBagConstraints.BOTH;
	cmpGridCons.weightx = 1.0;
	// The lists get vertical weight and the labels get none, so any extra height goes to the
	// lists.
	cmpGridCons.weighty = 2.0;
      	cmpGridCons.insets = new Insets(0, 10, 0, 5);
	datapanel1.add(extCreditScrollPane, cmpGridCons);
	
	cmpGridCons.gridx = 1;
        cmpGridCons.insets = new Insets(0, 5, 0, 10);
        datapanel1.add(donorPortScrollPane, cmpGridCons);

	cmpGridCons.gridx = 0;
        cmpGridCons.gridy = 7;
        cmpGridCons.gridwidth = 1;
        cmpGridCons.gridheight = 1;
        cmpGridCons.weightx = 1.0;
        cmpGridCons.weighty = 0.0;
        cmpGridCons.insets = new Insets(10, 10, 0, 5);
        datapanel1.add(portModeChangeLabel, cmpGridCons);

	cmpGridCons.gridx = 1;
        cmpGridCons.insets = new Insets(10, 5, 0, 10);
        datapanel1.add(portSpeedLabel, cmpGridCons);

	cmpGridCons.gridx = 0;
	cmpGridCons.gridy = 8;
	cmpGridCons.gridheight = 6;
	cmpGridCons.anchor = GridBagConstraints.WEST;
	cmpGridCons.fill = GridBagConstraints.BOTH;
	cmpGridCons.weightx = 1.0;
	cmpGridCons.weighty = 2.0;
	cmpGridCons.insets = new Insets(0, 10, 0, 5);
	datapanel1.add(portModeChangeScrollPane, cmpGridCons);
	
	cmpGridCons.gridx = 1;
        cmpGridCons.insets = new Insets(0, 5, 0, 10);
        datapanel1.add(portSpeedScrollPane, cmpGridCons);

	// The data panel sits under the title in the outer grid, from row 1 across 14 rows, which
	// leaves row 15 for the verify text.
	cmpGridCons.gridx = 0;
	cmpGridCons.gridy = 1;
	cmpGridCons.gridwidth = 1;
	cmpGridCons.gridheight = 14;
	cmpGridCons.insets = new Insets(2, 2, 2, 2);
	cmpGridCons.anchor = GridBagConstraints.WEST;
	cmpGridCons.fill = GridBagConstraints.BOTH;
	cmpGridCons.weightx = 1.0;
	cmpGridCons.weighty = 4.0;
	
	add(datapanel1, cmpGridCons);
	
	JPanel buttonpanel1 = new JPanel();
	buttonpanel1.setLayout(new GridBagLayout());

        cmpGridCons.gridx = 0;
	cmpGridCons.gridy = 0;
	cmpGridCons.gridwidth = 1;
	cmpGridCons.gridheight = 1;
	cmpGridCons.weightx = 1.0;
	cmpGridCons.weighty = 2.0;
	cmpGridCons.anchor = GridBagConstraints.WEST;
	cmpGridCons.fill = GridBagConstraints.HORIZONTAL;
	cmpGridCons.insets = new Insets(2, 2, 2, 2);
	
        buttonpanel1.add(verifyLabel, cmpGridCons);

	cmpGridCons.gridx = 0;
	// gridy 15 with gridwidth 3 puts the verify text below the data panel, across the title's full
	// width.
	cmpGridCons.gridy = 15;
	cmpGridCons.gridwidth = 3;
	cmpGridCons.gridheight = 2;
      	cmpGridCons.anchor = GridBagConstraints.WEST;
	cmpGridCons.fill = GridBagConstraints.HORIZONTAL;
	cmpGridCons.insets = new Insets(10, 2, 20, 2);
	
	add(buttonpanel1, cmpGridCons);

    }

}
