package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortSetting;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** ExtCreditsPanel presents a component where users can set the port
  * speed and distance of the ports of a donor group
  */
public class ExtCreditsPanel extends WizardPanel
{
    /**
     * Same object as the wizard passed in. The combos, labels and request arrays this page reads
     * and writes belong to it.
     */
    ExtCreditWizard wizard;
    int donorGroup;

    public ExtCreditsPanel(QWizard wizard, Sanbox2 theSwitch, int donorGroup)
    {
        super(wizard, theSwitch);
        this.donorGroup = donorGroup;
        // Throws ClassCastException unless the wizard is an ExtCreditWizard.
        this.wizard = (ExtCreditWizard)wizard;
        buildPanel();
    }

    public void fillPanel()
    {
        // do nothing... the combo boxes belong to the wizard; only
        // savePanel need do anything for this page
    }

    /**
     * Copies the user's choices for this donor group into the wizard's per-port request arrays,
     * which are indexed by port number.
     */
    public void savePanel()
    {
        int lowPortNumber = wizard.getLowPortNumber(donorGroup);
        int highPortNumber = wizard.getHighPortNumber(donorGroup);

        boolean dirtyFlagValue = false;

        // Covers port numbers from getLowPortNumber up to, but not including, getHighPortNumber.
        for (int i = lowPortNumber; i < highPortNumber; i++)
        {
            FCPort port = theSwitch.getPort(i);

            // the dirty flag indicates whether or not any changes have been
            // made to the port in this panel.
            if (wizard.extCreditsPortDirtyFlag[i])
            {
                dirtyFlagValue = true;
                // Each port flag is cleared once it is folded into the group flag; the group
                // flag set below keeps changes made before the previous save.
                wizard.extCreditsPortDirtyFlag[i] = false;
            }

            // For internal ports of a switch blade set ext credits and
            // distance requests to 0 and continue to next port.
            if ((theSwitch instanceof SwitchBlade) &&
                (port.isInternalPort()))
            {
                // Skipped before the speed and distance combos are read; buildPanel shows no
                // combos for internal ports.
                wizard.extCreditsRequested[i] = 0;
                wizard.distanceRequested[i] = 0;
                continue;
            }

            // Update the portSpeed attribute for this port if user indicated
            int selectedIndex = wizard.portSpeedCombo[i].getSelectedIndex();
            // Index 0 leaves the previously requested speed as it was.
            if (selectedIndex != 0)
            {
                wizard.portSpeedRequested[i] =
                    wizard.getValueFromIndex(port, PortSetting.PORT_SPEED,
                    selectedIndex);
            }

            // update the data member which indicates the number of
            // extended credits requested for this port (convert from
            // selected distance)
            String dist = (String) wizard.distanceCombo[i].getSelectedItem();
            try
            {
                // Keeps the text before the first space, so "25 ..." parses to 25. A null item, a
                // missing space or a non-number throws; the error is printed and the previous
                // distance is kept.
                dist = dist.substring(0, dist.indexOf(' '));
                wizard.distanceRequested[i] = Integer.parseInt(dist);

            }
            catch (Exception err)
            {
                System.err.println(err +
                    "\nExtCreditsPanel: savePanel() failed to parse"+
                    " distance requested");
            }

            int numExtCredits = port.getCreditsToDonate();
            // Computed even when parsing failed, using whatever distance was stored last.
            wizard.extCreditsRequested[i] =
                wizard.computeExtCredits(wizard.distanceRequested[i],
                wizard.portSpeedRequested[i], numExtCredits);
        }

        // indicate whether the panel for this donor group has been changed
        wizard.extCreditsPanelDirtyFlag[donorGroup] =
            wizard.extCreditsPanelDirtyFlag[donorGroup] || dirtyFlagValue;

        // set the distanceRequest array for this group
        wizard.donorGroupArray[donorGroup].setDistanceRequests(
            wizard.distanceRequested, wizard.portSpeedRequested);

        // reset these arrays for the next time the user visits the page
        wizard.alreadyWarnedAboutLoopEnabled[donorGroup] = false;
        // Cleared so that later checks treat this group as not yet warned.
        wizard.alreadyWarnedAboutPortsAvailable[donorGroup] = false;


    }

    public void buildPanel()
    {
        GridBagConstraints gbc;

        setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = gbc.WEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = new Insets(2,2,2,2);

        String title = FabricTreeControl.getResource(
            "ExtCreditWizard.title.extCreditPageDG");
        // The donor group number fills the placeholder in the resource title.
        title = StringUtilities.formatString(title, new Object[] {
            Integer.toString(donorGroup) });
        JLabel label = new JLabel(title);
        add(label, gbc);

        JLabel portLabel = new JLabel(
            FabricTreeControl.getResource("ExtCreditWizard.port"));
        JLabel portSpeedLabel = new JLabel(
            FabricTreeControl.getResource("ExtCreditWizard.portSpeed"));
        JLabel portMode = new JLabel(
            FabricTreeControl.getResource("ExtCreditWizard.portMode"));
        JLabel distance = new JLabel(
            FabricTreeControl.getResource("ExtCreditWizard.distance"));

        // Port number, port speed, port mode and distance column headers
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(10,2,2,20);
        add(portLabel, gbc);
        gbc.gridx = 1;
        add(portSpeedLabel, gbc);
        gbc.gridx = 2;
        add(portMode, gbc);
        gbc.gridx = 3;
        add(distance, gbc);

        // Inner panel holding one line per port
        JPanel extCreditPanel = new JPanel();
        extCreditPanel.setLayout(new GridBagLayout());

        int j = 0;
        FCPort port;
        int portNumber;

        // for each port in the donor group add a line for that port
        Iterator iter = wizard.donorGroupArray[donorGroup].getPorts().iterator();

        while (iter.hasNext())
        {
            // The row advances before the internal port check, so internal ports leave empty rows,
            // which GridBagLayout gives no height.
            gbc.gridy = j++;
            gbc.gridx = 0;
            port = (FCPort)iter.next();
            portNumber = port.getPortNumber();

            // if an internal port don't display the combos or labels
            if(port.isInternalPort()) continue;

            // portNumber
            gbc.insets = new Insets(10,10,2,20);
            // These components belong to the wizard. A Swing component has one parent, so adding
            // it here removes it from any other container.
            extCreditPanel.add(wizard.portNumLabel[portNumber], gbc);

            // portSpeed
            gbc.gridx = 1;
            gbc.insets = new Insets(10,2,2,20);
            extCreditPanel.add(wizard.portSpeedCombo[portNumber], gbc);

            gbc.gridx = 2;
            gbc.insets = new Insets(10,2,2,20);
            extCreditPanel.add(wizard.portModeLabel[portNumber], gbc);
            gbc.gridx = 3;
            gbc.insets = new Insets(10,2,2,10);
            extCreditPanel.add(wizard.distanceCombo[portNumber], gbc);
        }

        JScrollPane jsp = new JScrollPane(extCreditPanel);
        // A fixed preferred size makes long port lists scroll instead of growing the page.
        jsp.setPreferredSize(new Dimension(300,280));
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 5;
        gbc.gridheight = 10;
        gbc.insets = new Insets(0,2,20,20);
        add(jsp, gbc);
    }
}
