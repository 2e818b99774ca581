/*
 * Builds the confirmation page, which summarizes the pending changes in four lists:
 * extended-distance ports, donor ports, port mode changes and port speed changes. buildPanel
 * creates the four scroll panes once and arranges them as a two-by-two grid of label-over-list
 * pairs inside an inner panel, with the instructions below. fillPanel runs on each visit, rebuilds
 * the extended-distance list and the combined donor list from the wizard's per-port arrays and
 * per-group selections, and swaps them into the panes. The mode-change and speed-change lists are
 * taken ready-made from the wizard, so they must be built before this page is filled.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * The 'we're ready to tell you what changes we're going to make' page
 * of the extended distance wizard.
 */
public class ConfirmationPanel extends WizardPanel {

    public ConfirmationPanel(QWizard parent, Sanbox2 theSwitch) {
        super(parent, theSwitch);
        wizard = (ExtCreditWizard) parent;
        buildPanel();
    }

    public void savePanel() {
    }  // nothing to save

    public void fillPanel() {

        int i;

        int donorGroupCount = theSwitch.getDonorGroupCount();

        // A fresh list is stored on the wizard each time, replacing the one from a previous visit.
        wizard.overallSelectedDonorPortList = new JList();

        Vector vector = new Vector();

        // combine the donor port lists

        for (i = 0; i < donorGroupCount; i++) {

            // Each donor group's selection list must already exist in the wizard. Every entry it
            // holds is wrapped in the plus text, so entries from all groups end up in one vector,
            // in group order.
            ListModel listModel = wizard.selectedDonorPortList[i].getModel();

            for (int j = 0; j < listModel.getSize(); j++) {
                String resource = FabricTreeControl.getResource("ExtCreditWizard.plus");
                Object[] resourceArguments = {(String) listModel.getElementAt(j)};
                vector.add(new String(StringUtilities.formatString(resource, resourceArguments)));
            }
        }

        wizard.overallSelectedDonorPortList.setListData(vector);

        int portCount = theSwitch.getPortCount();

        for (i = 0; i < portCount; i++) {

            // The entries appended by this pass follow the added donors from the first pass; ports
            // that were never donors, or are still requested, add nothing.
            if (wizard.originalDonorPorts[i] == true) {
                if (wizard.donorPortsRequested[i] == false) {
                    // former donor port no longer requested: list the mode it goes back to
                    String resource;
                    Object[] resourceArguments;

                    // The setToGL text is used only when the requested speed is not 4 and no
                    // extended credits are requested. Any other combination, such as speed 4 with
                    // zero credits, gets the setToG text.
                    if ((wizard.portSpeedRequested[i] != 4) && (wizard.extCreditsRequested[i] == 0)) {

                        resourceArguments = new Object[]{Integer.toString(i)};
                        resource = FabricTreeControl.getResource("ExtCreditWizard.setToGL");
                    } else {
                        resourceArguments = new Object[]{Integer.toString(i)};
                        resource = FabricTreeControl.getResource("ExtCreditWizard.setToG");
                    }
                    vector.add(StringUtilities.formatString(resource, resourceArguments));
                }
            }
        }

        // Called again so the list shows the reverted-port entries appended after the first call.
        wizard.overallSelectedDonorPortList.setListData(vector);

        donorPortScrollPane.setViewportView(wizard.overallSelectedDonorPortList);

        int extCreditLineCount = 0;

        Vector kmVector = new Vector();

        for (i = 0; i < portCount; i++) {
            // A port is listed if it now asks for extended credits or if its credit request
            // changed. For example, a port going from 10 credits to 0 is listed so that its
            // removal is shown.
            if ((wizard.extCreditsRequested[i] > 0) || (wizard.extCreditsRequested[i] != wizard.originalExtCreditsRequested[i])) {
                kmVector.add(new Integer(i));
                extCreditLineCount++;
            }
        }

        // The first pass only counts ports and records their numbers, so the string array can be
        // sized exactly before the second pass formats each line.
        extCreditStrings = new String[extCreditLineCount];

        for (i = 0; i < extCreditLineCount; i++) {
            int portNumber = ((Integer) kmVector.elementAt(i)).intValue();
            FCPort p = theSwitch.getPort(portNumber);
            String portName = theSwitch.getPortString(p);
            Object[] objects;
            String resource;

            // When the switch has no name for the port, a name is formatted from the port number
            // instead.
            if (portName == null) {
                resource = FabricTreeControl.getResource("ExtCreditWizard.portFormat");
                objects = new Object[]{Integer.toString(portNumber)};
                portName = StringUtilities.formatString(resource, objects);
            }

            // Ports still requesting credits show their requested distance; the rest are those
            // whose credits dropped to zero, and they get the no-extended-distance line.
            if (wizard.extCreditsRequested[portNumber] > 0) {

                resource = FabricTreeControl.getResource("ExtCreditWizard.km");
                objects = new Object[]{portName, Integer.toString(wizard.distanceRequested[portNumber])};
                extCreditStrings[i] = StringUtilities.formatString(resource, objects);
            } else {

                resource = FabricTreeControl.getResource("ExtCreditWizard.noExtDistance");
                objects = new Object[]{portName};
                extCreditStrings[i] = StringUtilities.formatString(resource, objects);
            }
        }

        extCreditList = new JList(extCreditStrings);

        extCreditScrollPane.setViewportView(extCreditList);

        // These two lists are built elsewhere in the wizard and shown as they stand.
        portModeChangeScrollPane.setViewportView(wizard.overallLoopEnabledPortList);

        portSpeedScrollPane.setViewportView(wizard.portSpeedChangeList);
    }

    public void buildPanel() {

        // One constraints object is reused for every add; GridBagLayout keeps its own copy on each
        // add, so later changes do not affect components already placed.
        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 10, 2);  // top, left, bottom, right;;
        JLabel beginWarningLabel = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.title.confirmationPage"));
        add(beginWarningLabel, gbc);

        QMultiLineLabel exDistLabel = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.extendedDistance"));

        QMultiLineLabel loopenabledPortsLabel = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.portModeChanges"));
        QMultiLineLabel portSpeedListLabel = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.portSpeedChanges"));
        QMultiLineLabel donorPortListLabel = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.selectedDonor"));

        extCreditScrollPane = new JScrollPane();
        extCreditScrollPane.setPreferredSize(new Dimension(150, 180));

        portModeChangeScrollPane = new JScrollPane();
        portModeChangeScrollPane.setPreferredSize(new Dimension(150, 180));

        portSpeedScrollPane = new JScrollPane();
        portSpeedScrollPane.setPreferredSize(new Dimension(150, 180));

        donorPortScrollPane = new JScrollPane();
        donorPortScrollPane.setPreferredSize(new Dimension(150, 180));

        // instructions

        QMultiLineLabel instructions = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.verify.1"));

        // 2 x 2 grid.  top labels, bottom is scrollbox

        JPanel topPanel = new JPanel();

        // Inner grid: labels sit in rows 0 and 7, and each list spans six rows below its label.
        // The left column holds extended distance and mode changes; the right column holds donors
        // and speed changes.
        topPanel.setLayout(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(0, 10, 0, 5);
        topPanel.add(exDistLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(0, 5, 0, 10);
        topPanel.add(donorPortListLabel, gbc);

        // The lists get vertical weight while the labels get none, so extra height goes to the
        // lists.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 6;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 2.0;
        gbc.insets = new Insets(0, 10, 0, 5);
        topPanel.add(extCreditScrollPane, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(0, 5, 0, 10);
        topPanel.add(donorPortScrollPane, gbc);

        // top labels, bottom is scrollbox

        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(10, 10, 0, 5);
        topPanel.add(loopenabledPortsLabel, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(10, 5, 0, 10);
        topPanel.add(portSpeedListLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.gridheight = 6;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 2.0;
        gbc.insets = new Insets(0, 10, 0, 5);
        topPanel.add(portModeChangeScrollPane, gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(0, 5, 0, 10);
        topPanel.add(portSpeedScrollPane, gbc);

        // put the panel in the gridlayout.  give it lots of vertical space.

        gbc.gridx = 0;
        // The inner panel spans rows 1 to 14 of the outer grid with the largest vertical weight,
        // leaving row 0 for the title and row 15 for the instructions panel.
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 14;
        gbc.insets = new Insets(2, 2, 2, 2);  // top, left, bottom, right;;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 4.0;
        add(topPanel, gbc);

        // build the info in the grid layout

        JPanel bottomPanel = new JPanel();

        bottomPanel.setLayout(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 2.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);  // top, left, bottom, right;;
        bottomPanel.add(instructions, gbc);

        // add the custom panel into the grid layout

        gbc.gridx = 0;
        // The instructions panel spans three columns to match the title width.
        gbc.gridy = 15;
        gbc.gridwidth = 3;
        gbc.gridheight = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 2, 20, 2);  // top, left, bottom, right;
        add(bottomPanel, gbc);
    }

    JScrollPane portModeChangeScrollPane;
    JScrollPane extCreditScrollPane;
    JScrollPane portSpeedScrollPane;
    JScrollPane donorPortScrollPane;

    String[] extCreditStrings;
    String[] donorPortStrings;

    JList extCreditList;
    JList portModeChangeList;
    JList donorPortList;

    ExtCreditWizard wizard;
}
