/*
 * A wizard page that tallies the ports of one donor group on a switch and shows three read-only
 * counts: ports already in donor mode, donors needed to cover the requested extended credits, and
 * inactive ports. The constructor records the group, keeps the parent as an ExtCreditWizard and
 * lays out the page. fillPanel reads the wizard's per-port arrays and each port's state, writes
 * the counts into the fields built earlier, and flags the group as warned. savePanel stores
 * nothing.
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

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Lets the user know how many donor ports still need to be enabled
 */
public class DonorPortAvailabilityCheckPanel extends WizardPanel {

    /**
     * The parent must be an ExtCreditWizard or the cast throws ClassCastException. buildPanel runs
     * last because the title needs donorGroup and fillPanel needs the text fields it creates.
     */
    public DonorPortAvailabilityCheckPanel(QWizard parent, Sanbox2 theSwitch, int donorGroup) {
        super(parent, theSwitch);
        this.donorGroup = donorGroup;
        wizard = (ExtCreditWizard) parent;
        buildPanel();
    }

    public void savePanel() {
    }  // nothing to save

    public void fillPanel() {

        int i;

        theSwitch.getPortCount();

        int requiredDonorPortCount = 0;
        int currentDonorPortCount = 0;
        int notReadyPortCount = 0;

        int lowPortNumber = wizard.getLowPortNumber(donorGroup);
        int highPortNumber = wizard.getHighPortNumber(donorGroup);

        // The upper bound is exclusive, so with low 0 and high 4 only ports 0 to 3 are examined.
        for (i = lowPortNumber; i < highPortNumber; i++) {
            // Assumes every switch port is an S16Port, since its port states are read below.
            S16Port thePort = (S16Port) theSwitch.getPort(i);

            // Sums the credits asked for across the whole group; this sum is turned into a donor
            // count after the loop.
            requiredDonorPortCount += wizard.extCreditsRequested[i];

            if (wizard.extCreditsRequested[i] > 0) {
                // port uses extended credits itself, so it is not counted
            } else if (SbmUtilities.getPortConfigModeString(thePort.getPortStates()).equals("don")) {
                // Counted as a current donor only when the port requests no credits and its config
                // mode string is exactly "don".
                currentDonorPortCount++;
            } else if (wizard.portActive[i] == 0) {
                // Counted as inactive only when the port neither requests credits nor already
                // donates and its portActive entry is zero.
                notReadyPortCount++;
            }
        }
        // Assumes every port in the group donates the amount stored for the group's lowest port.
        // The division rounds up, so 30 requested credits at 12 per donor gives 3.
        requiredDonorPortCount = (requiredDonorPortCount + wizard.creditsToDonate[lowPortNumber] - 1) / wizard.creditsToDonate[lowPortNumber];

        // These fields exist only after buildPanel has run, which the constructor guarantees.
        currentDonorPortCountText.setText(Integer.toString(currentDonorPortCount));
        requiredDonorPortCountText.setText(Integer.toString(requiredDonorPortCount));
        inactivePortCountText.setText(Integer.toString(notReadyPortCount));

        //  we've gone ahead and warned the user

        wizard.alreadyWarnedAboutPortsAvailable[donorGroup] = true;

    }

    /**
     * One GridBagConstraints object is reused for every add, so each setting carries over to later
     * components until it is changed. Rows 0 to 2 hold the title and two texts across both
     * columns, rows 3 to 5 pair a label with a count field, and rows 6 to 7 hold the instructions.
     */
    public void buildPanel() {

        GridBagConstraints gbc = new GridBagConstraints();

        setLayout(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 20, 2);  // top, left, bottom, right;

        // The resource text is a pattern, and the donor group number is passed as its only
        // argument.
        String title = StringUtilities.formatString(FabricTreeControl.getResource("ExtCreditWizard.title.donorPortAvailPageDG"), new Object[]{Integer.toString(donorGroup)});
        JLabel titleLabel = new JLabel(title);

        add(titleLabel, gbc);

        QMultiLineLabel warningLabel = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.avail.1"));

        QMultiLineLabel warningLabel2 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.avail.2"));
        QMultiLineLabel warningLabel3 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.avail.3"));
        QMultiLineLabel warningLabel4 = new QMultiLineLabel(this, FabricTreeControl.getResource("ExtCreditWizard.avail.4"));

        JLabel warningLabel5 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.curCount"));
        JLabel warningLabel6 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.reqCount"));
        JLabel warningLabel7 = new JLabel(FabricTreeControl.getResource("ExtCreditWizard.inactiveCount"));

        currentDonorPortCountText = new JTextField();
        requiredDonorPortCountText = new JTextField();
        inactivePortCountText = new JTextField();

        // The fields only display computed counts, so typing in them is blocked.
        currentDonorPortCountText.setEditable(false);
        requiredDonorPortCountText.setEditable(false);
        inactivePortCountText.setEditable(false);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 20, 2);  // top, left, bottom, right;
        add(warningLabel, gbc);

        gbc.gridy = 2;
        gbc.insets = new Insets(2, 2, 2, 2);  // top, left, bottom, right;
        add(warningLabel2, gbc);

        // three counts

        gbc.gridy = 3;
        // A width of 1 lets labels and fields share rows 3 to 5, and weightx 0 keeps the label
        // column at its preferred width.
        gbc.gridwidth = 1;
        gbc.insets = new Insets(20, 2, 2, 2);  // top, left, bottom, right;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        add(warningLabel5, gbc);

        gbc.gridy = 4;
        gbc.insets = new Insets(2, 2, 2, 2);  // top, left, bottom, right;
        add(warningLabel6, gbc);

        gbc.gridy = 5;
        gbc.insets = new Insets(2, 2, 20, 2);  // top, left, bottom, right;
        add(warningLabel7, gbc);

        // With weightx 1 the field column takes the extra width, while the 80-pixel right inset
        // keeps the fields from reaching the panel edge.
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.insets = new Insets(20, 2, 2, 80);  // top, left, bottom, right;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(currentDonorPortCountText, gbc);

        gbc.gridy = 4;
        gbc.insets = new Insets(2, 2, 2, 80);  // top, left, bottom, right;
        add(requiredDonorPortCountText, gbc);

        gbc.gridy = 5;
        gbc.insets = new Insets(2, 2, 20, 80);  // top, left, bottom, right;
        add(inactivePortCountText, gbc);

        // instructions

        gbc.gridx = 0;
        gbc.gridy = 6;
        // The instructions span both columns again, so gridwidth has to be reset from 1.
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(2, 2, 2, 2);  // top, left, bottom, right;
        add(warningLabel3, gbc);

        gbc.gridy = 7;
        gbc.insets = new Insets(2, 2, 2, 2);  // top, left, bottom, right;
        add(warningLabel4, gbc);
    }

    /**
     * Created in buildPanel and given text in fillPanel.
     */
    JTextField currentDonorPortCountText;
    JTextField requiredDonorPortCountText;
    JTextField inactivePortCountText;

    /**
     * The same object as the parent, kept with its concrete type to reach the per-port arrays and
     * the group port range.
     */
    ExtCreditWizard wizard;
    /**
     * Selects the port range and the warned flag within the wizard's per-group data.
     */
    int donorGroup;
}
