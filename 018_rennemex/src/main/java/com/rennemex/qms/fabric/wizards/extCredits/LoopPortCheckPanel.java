/*
 * Shows, for one donor group, which ports asking for extended credits still have loop (AL)
 * operation enabled, and records those ports on the wizard. The constructor calls buildPanel,
 * which lays out a title, three text labels and an empty scroll pane. fillPanel walks the donor
 * group's ports and fills the list with one formatted row per matching port. It also writes the
 * matching port numbers into wizard.portModeChangeRequests and marks this group as warned in
 * wizard.alreadyWarnedAboutLoopEnabled. savePanel stores nothing.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.SwitchBladePort;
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
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * This panel is used to present the user with a list of switch ports that are set to Loop mode,
 * and allows them to change the port into Fabric mode.
 */
public class LoopPortCheckPanel extends WizardPanel {

    /**
     * Typed view of the wizard passed to the constructor; its per-group arrays and port label
     * strings are read and written by fillPanel.
     */
    ExtCreditWizard wizard;
    QList loopEnabledPortList;
    JScrollPane loopEnabledScrollPane = new JScrollPane();
    /**
     * Index into the wizard's donor-group arrays; it is also shown in the page title.
     */
    int donorGroup;

    /**
     * Constructor
     * @param wiz - The wizard
     * @param sb - The switch
     * @param dGroup - The donor group index
     */
    public LoopPortCheckPanel(QWizard wiz, Sanbox2 sb, int dGroup) {
        super(wiz,sb);
        donorGroup = dGroup;
        wizard = (ExtCreditWizard) wiz;
        // Builds the layout at construction, so the scroll pane is already on the panel when
        // fillPanel later sets its viewport.
        buildPanel();
    }

    /**
     * Nothing to save on this panel.
     * @see com.rennemex.qms.fabric.wizards.WizardPanel#savePanel()
     */
    public void savePanel() {
    }

    /**
     * Find out which of the donor ports are enabled into loop mode, so that we can
     * put up a warning & list to the user.
     * @see com.rennemex.qms.fabric.wizards.WizardPanel#fillPanel()
     */
    public void fillPanel() {
        
        // Two parallel vectors: temp gets the display rows and loopEnabledPorts gets the port
        // numbers in the same order, so list row i matches portModeChangeRequests[i].
        Vector temp = new Vector();
        Vector loopEnabledPorts = new Vector();

        String activeStr = FabricTreeControl.getResource(
                "ExtCreditWizard.active");
        String inactiveStr = FabricTreeControl.getResource(
                "ExtCreditWizard.inactive");

        DonorGroup dg = wizard.donorGroupArray[donorGroup];

        Iterator portIterator = dg.getPorts().iterator();
        while (portIterator.hasNext()) {
            FCPort port = (FCPort)portIterator.next();

            int portNum = port.getPortNumber();
            PortStates portStates = port.getPortStates();

            // A port is listed only if it requests more than zero extended credits and its
            // AL-disabled state reads 0.
            if ((dg.getRequestedExtCredits(portNum) > 0) &&
                (portStates.getAlDisabled() == 0)) {

                String tempPort;
                // Blade switches use the port's own toString; other switches format the bare port
                // number with the portFormat resource pattern.
                if (theSwitch instanceof SwitchBlade) {
                    tempPort = ((SwitchBladePort) (Object) port).toString();
                 }
                else {
                    String tempPortNum = Integer.toString(portNum);
                    tempPort = StringUtilities.formatString(
                            FabricTreeControl.getResource(
                                    "ExtCreditWizard.portFormat"),
                            new Object[] { tempPortNum });
                }
                String tempLogin;
                if (port.getPortStates().getLoggedIn() == 1) {
                    tempLogin = activeStr;
                } else {
                    tempLogin = inactiveStr;
                }
                // Each row fills the loopPort pattern with the port name, the wizard's mode label
                // for that port number, and the active or inactive login text.
                temp.add(StringUtilities.formatString(
                        FabricTreeControl.getResource("ExtCreditWizard.loopPort"),
                        new Object[] { tempPort,
                                wizard.portModeLabelString[portNum],
                                tempLogin }));
                loopEnabledPorts.add(new Integer(portNum));
            }
        }

        // A new list is built on every call, replacing whatever the previous call showed.
        loopEnabledPortList = new QList(temp);

        int count = loopEnabledPorts.size();
        // The whole array is replaced on each call. For example, if ports 3 and 7 match, it
        // becomes {3, 7}; if none match, it has length zero.
        wizard.portModeChangeRequests = new int[count];
        for (int i = 0; i < count; i++) {
            wizard.portModeChangeRequests[i] =
                ((Integer)loopEnabledPorts.elementAt(i)).intValue();
        }

        loopEnabledScrollPane.setViewportView(loopEnabledPortList);

        // Records on the wizard that this group's loop-enabled warning page has been filled.
        wizard.alreadyWarnedAboutLoopEnabled[donorGroup] = true;
    }

    /**
     * Initialize all of the panel components.
     */
    public void buildPanel() {
        QMultiLineLabel sanboxLabel;
        QMultiLineLabel warning_1;
        QMultiLineLabel warning_2;

        GridBagConstraints constraints = new GridBagConstraints();

        // Layout the panel
        setLayout(new GridBagLayout());

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // The 20-pixel bottom inset separates the title from the first warning text.
        constraints.insets = new Insets(2, 2, 20, 2);
        String tempStr = StringUtilities.formatString(
                FabricTreeControl.getResource("ExtCreditWizard.title.loopEnabledPageDG"),
                new Object[] { Integer.toString(donorGroup) });
        add(new JLabel(tempStr), constraints);

        warning_1 = new QMultiLineLabel(this, 
                FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.1"));

        warning_2 = new QMultiLineLabel(this, 
                FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.2"));

        sanboxLabel = new QMultiLineLabel(this, 
                FabricTreeControl.getResource("ExtCreditWizard.loopEnabled.3"));

		// This pane replaces the one created in the field initializer, and it is the one added to
		// the layout, so fillPanel must set the viewport on this instance.
		loopEnabledScrollPane = new JScrollPane();
		loopEnabledScrollPane.setPreferredSize(new Dimension(80,60));
		
        // Warning 1
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 2, 2, 2);
        add(warning_1, constraints);

        // Warning 2
        constraints.gridy = 2;
        constraints.insets = new Insets(10, 2, 2, 2);
        add(warning_2, constraints);

        // List
		constraints.gridy = 3;
		// The list spans grid rows 3 to 6, which is why the last label is placed at row 7.
		constraints.gridheight = 4;
		// The large left and right insets keep the list narrower than the text above it.
		constraints.insets = new Insets(2, 80, 10, 160);
		add(loopEnabledScrollPane, constraints);
                
        // Sanbox2 label
        constraints.gridy = 7;
        constraints.insets = new Insets(2, 2, 80, 2);
        // Resets the row span so the label takes a single row.
        constraints.gridheight = 1;
        add(sanboxLabel, constraints);        
    }

}
