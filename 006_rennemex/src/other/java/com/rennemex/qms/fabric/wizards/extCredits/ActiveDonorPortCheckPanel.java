/*
 * Shows, for one donor group, the ports that will have to be shut down before they can donate
 * credits. The constructor stores the group and the wizard, then lays out a title, three message
 * labels and an empty scroll pane, which it places in the wizard's per-group array. Each later
 * fillPanel call builds a fresh JList of qualifying ports into that pane and marks the group as
 * warned in the wizard. Port flags and labels come from wizard arrays indexed by port number, so
 * the group's port range must fit inside those arrays.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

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

/**
 * Lets the user know which ports will need to be shutdown
 */
public class ActiveDonorPortCheckPanel extends WizardPanel {

    public ActiveDonorPortCheckPanel(QWizard parent, Sanbox2 theSwitch, int donorGroup) {
        super(parent, theSwitch);
        this.donorGroup = donorGroup;
        // Both the group and the wizard must be set before buildPanel runs, because it formats the
        // title with the group number and stores the scroll pane in the wizard's array.
        wizard = (ExtCreditWizard) parent;
        buildPanel();
    }

    public void savePanel() {
    }  // nothing to save

    public void fillPanel() {

        int i;

        theSwitch.getPortCount();

        // create the strings array to put in the list box

        Vector portStrings = new Vector();

        int lowPortNumber = wizard.getLowPortNumber(donorGroup);
        int highPortNumber = wizard.getHighPortNumber(donorGroup);

        // The range is half-open: ports from the low number up to, but not including, the high
        // number are examined.
        for (i = lowPortNumber; i < highPortNumber; i++) {
            // The cast requires every port in the group to be an S16Port; any other port type
            // throws ClassCastException.
            S16Port thePort = (S16Port) theSwitch.getPort(i);
            String portStatus;
            String active = FabricTreeControl.getResource("ExtCreditWizard.active");
            String inactive = FabricTreeControl.getResource("ExtCreditWizard.inactive");
            int warning;

            // The status text shown comes from the switch's logged-in state, while the filter
            // below uses the wizard's portActive flag, so the two are read from different sources.
            if (thePort.getPortStates().getLoggedIn() == 1) {
                // active
                portStatus = active;
            } else {
                portStatus = inactive;
            }

            // A port already configured in donor mode sets warning, which keeps it off the list.
            if (SbmUtilities.getPortConfigModeString(thePort.getPortStates()).equals("don")) {
                warning = 1;
            } else {
                warning = 0;
            }

            // A port is listed only when all three hold: it is requested as a donor, it is flagged
            // active, and it is not already a donor. For example, an active requested port already
            // in donor mode is left out.
            if ((wizard.donorPortsRequested[i] == true) && (wizard.portActive[i] == 1) && (warning == 0)) {
                portStrings.add(StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.portInfo3"), new Object[]{Integer.toString(i), wizard.portModeLabelString[i], portStatus}));
            }

        }

        // convert to an array of strings

        int size = portStrings.size();

        donorPortStrings = new String[size];

        for (i = 0; i < size; i++) {
            donorPortStrings[i] = (String) portStrings.elementAt(i);
        }

        // A new JList replaces any previous one on each visit, so revisiting the page rebuilds the
        // list from current wizard state rather than adding to it.
        wizard.activeDonorPortList[donorGroup] = new JList(donorPortStrings);
        wizard.activeDonorPortScrollPane[donorGroup].setViewportView(wizard.activeDonorPortList[donorGroup]);

        //  we've gone ahead and warned the user

        wizard.alreadyWarnedAboutActiveDonorPorts[donorGroup] = true;
    }

    public void buildPanel() {

        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);  // top, left, bottom, right;

        String title = StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortCheckPageDG"), new Object[]{Integer.toString(donorGroup)});

        JLabel titleLabel = new JLabel(title);
        add(titleLabel, gbc);

        QMultiLineLabel warningLabel = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.portCheck.1"));

        QMultiLineLabel warningLabel2 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.portCheck.2"));
        QMultiLineLabel warningLabel3 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.portCheck.3"));

        // we could do it here, but we wait until fill() to populate it

        wizard.activeDonorPortScrollPane[donorGroup] = new JScrollPane();
        wizard.activeDonorPortScrollPane[donorGroup].setPreferredSize(new Dimension(150, 120));

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(18, 2, 2, 2);  // top, left, bottom, right;
        add(warningLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(10, 80, 2, 160);  // top, left, bottom, right;
        add(wizard.activeDonorPortScrollPane[donorGroup], gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.insets = new Insets(10, 2, 2, 2);  // top, left, bottom, right;
        add(warningLabel2, gbc);

        gbc.gridy = 4;
        gbc.insets = new Insets(2, 2, 80, 2);  // top, left, bottom, right;
        add(warningLabel3, gbc);

    }

    int donorGroup;
    String[] donorPortStrings;
    ExtCreditWizard wizard;
}
