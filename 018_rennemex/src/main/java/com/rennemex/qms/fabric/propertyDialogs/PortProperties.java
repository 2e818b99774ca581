/*
 * Holds one shared set of Swing labels, radio buttons and button groups for editing port settings,
 * builds panels from them, and later refreshes their text and selection from the selected ports.
 * The create methods place these widgets into GridBag panels and fill each button group, so the
 * groups only enforce a single choice after their create method has run. The resetIdPanel and
 * update methods read chassis names, port numbers, PortStates values and speeds from Sanbox2 and
 * FCPort objects. When all ports agree, the update methods select the matching button; when they
 * differ, they clear the whole group. createPortListString turns a vector of ports into compact
 * range text for the ID panel.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** Common GUI elements used in the port properties dialogs. */
public class PortProperties {

    //  * * Port Properties GUI Elements * *
    //  * * * * * * * * * * * * * * * * * *

    /** The ID data for the port or ports. */
    JButton applyButton = new JButton(FabricTreeControl.getResource("PortPropertiesDialog.applyButton"));
    /**
     * Every widget is built once per instance, with its text looked up through
     * FabricTreeControl.getResource, and the create, reset and update methods all work on these
     * same objects.
     */
    JButton cancelButton = new JButton(FabricTreeControl.getResource("PortPropertiesDialog.cancelButton"));
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.chassisNameLabel"));
    JLabel portListLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
    /**
     * Filled by createIdPanel and refreshed by resetIdPanel, so a panel that is already showing
     * can be updated without being rebuilt.
     */
    JLabel chassisNameContent = new JLabel();
    JLabel portListContent = new JLabel();

    /** Port states and their individually alterable parameters. */
    JLabel portStatesLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portStatesLabel"));
    /**
     * Stays empty until createPortStatesPanel adds the four state buttons; until then the buttons
     * are not mutually exclusive.
     */
    ButtonGroup stateButtonGroup = new ButtonGroup();
    JRadioButton onlineButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.onlineButton"));
    JRadioButton offlineButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.offlineButton"));
    JRadioButton testButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.testButton"));
    JRadioButton downButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.downButton"));

    /** The port speed states and their individually alterable parameters. */
    JLabel portSpeedLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portSpeedLabel"));
    /**
     * Filled by createPortSpeedPanel with the three speed buttons.
     */
    ButtonGroup speedButtonGroup = new ButtonGroup();
    JRadioButton autoSenseButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.autoSenseButton"));
    JRadioButton oneGigButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.oneGigButton"));
    JRadioButton twoGigButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.twoGigButton"));

    /** The port modes and their individually alterable parameters. */
    JLabel portModesLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portModesLabel"));
    /**
     * createPortModesPanel adds five or two buttons here, depending on chassis type, while the
     * clear path of updatePortModeButtons removes and re-adds all six mode buttons.
     */
    ButtonGroup modeButtonGroup = new ButtonGroup();
    JRadioButton fPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.fPortButton"));
    JRadioButton flPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.flPortButton"));
    JRadioButton slPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.slPortButton"));
    JRadioButton gPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.gPortButton"));
    JRadioButton glPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.glPortButton"));
    JRadioButton donorPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.donorPortButton"));
    // tlTargetButton is not placed on any panel; only its enabled state is maintained.
    JRadioButton tlTargetButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.tlTargetButton"));

    /** The translative port modes and their individually alterable parameters. */
    JLabel tlModeLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.tlModeLabel"));
    JPanel tlModePanel = null;
    /**
     * Filled by createTLModePanel with the two mode buttons.
     */
    ButtonGroup tlModeButtonGroup = new ButtonGroup();
    JRadioButton autoLearnButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.autoLearnButton"));
    JRadioButton autoBridgeButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.autoBridgeButton"));

    /** Are RSCNs enabled or disabled for this port ? */
    JLabel rscnLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.rscnLabel"));
    JLabel rscnExplainLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.rscnExplain"));
    JPanel rscnPanel = null;
    /**
     * Filled by createRscnPanel with the enable and disable buttons.
     */
    ButtonGroup rscnButtonGroup = new ButtonGroup();
    JRadioButton rscnEnableButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.rscnEnableButton"));
    JRadioButton rscnDisableButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.rscnDisableButton"));

    /** The ISL Security mode and its individually alterable parameters. */
    JLabel islSecurityLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.islSecurityLabel"));
    JPanel islSecurityPanel = null;
    ButtonGroup islSecurityButtonGroup = new ButtonGroup();
    JRadioButton allButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.allButton"));
    JRadioButton noneButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.noneButton"));

    //  * * * * * * * * * * * * * * * * * * * * * *
    //  * End Port Properties GUI Elements         *
    //  * * * * * * * * * * * * * * * * * * * * * *

    //  * * Port Properties GUI Panel Creation Methods * *
    //  * * * * * * * * * * * * * * * * * * * * * * * * *

    /** Create the 'Apply' and 'Cancel' buttons with the given listeners. */
    public JPanel createButtonPanel(ActionListener applyListener,
                                    ActionListener cancelListener){
        JPanel panel = new JPanel();
        // With a nonzero row count GridLayout ignores the column count, so the two buttons get two
        // equal cells separated by an 8 pixel gap.
        panel.setLayout(new GridLayout(1, 4, 8, 0));
        // Each call adds the listeners again, so calling this method twice makes one click reach
        // each listener twice.
        applyButton.addActionListener(applyListener);
        applyButton.setMnemonic(KeyEvent.VK_O);
        cancelButton.addActionListener(cancelListener);
        cancelButton.setMnemonic(KeyEvent.VK_C);
        panel.add(applyButton);
        panel.add(cancelButton);

        return panel;
    }

    /** Update the ID panel display when the selection in the display
      * tree is a port object. */
    public void resetIdPanel(Sanbox2 chassis, Vector portVector) {
        // Reuses the labels that createIdPanel placed. An empty or one-element vector gets the
        // single-port caption, and two or more ports get the multiple-port caption.
        chassisNameContent.setText(chassis.getChassisName());
        if (portVector.size() <= 1)
            portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
        else
            portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.multiplePortListLabel"));
        // The vector must hold at least one port, because createPortListString takes the first
        // element of a sorted set.
        portListContent.setText(createPortListString(portVector));
    }

    /** Update the ID panel display when the selection in the display
      * tree is a port object. */
    public void resetIdPanel(Sanbox2 chassis, FCPort port) {
        // The single-port caption is set even when the label previously showed the multiple-port
        // caption from an earlier selection.
        chassisNameContent.setText(chassis.getChassisName());
        portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
        // Chassis types whose ports are shown as named ports and bays
        if (chassis.getChassisType() == 33 ||
            chassis.getChassisType() == 38 ||
            chassis.getChassisType() == 41 ||
            chassis.getChassisType() == 42 ||
            chassis.getChassisType() == 44 ||
            chassis.getChassisType() == 45 ||
            chassis.getChassisType() == 46 ||
            chassis.getChassisType() == 47) {
            // For the listed chassis types, port 0 and ports numbered 15 and up take their text
            // from resources; for example port 16 looks up "Switchblade.port.16", and port 3 shows
            // "Bay 3". Any other chassis type shows the plain number.
            if (port.getPortNumber() == 0)
                portListContent.setText(FabricTreeControl.getResource("Switchblade.port.0"));
            else if (port.getPortNumber() >= 0xf)
                portListContent.setText(FabricTreeControl.getResource("Switchblade.port." + port.getPortNumber()));
            else
                portListContent.setText("Bay " + Integer.toString(port.getPortNumber()));
        }
        else
            portListContent.setText(Integer.toString(port.getPortNumber()));

    }

    /**
     * Builds a two-row grid with the chassis name in the first row and the port caption and port
     * list in the second, then returns it with an etched border on a white background.
     */
    public JPanel createIdPanel(Sanbox2 chassis, Vector portVector) {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0; g.gridy = 0;
        g.gridwidth = 1; g.gridheight = 1;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 0.0; g.weighty = 0.0;
        g.insets = new Insets(2, 2, 2, 2);
        // Because a Swing component has only one parent, adding these shared labels takes them out
        // of any panel built earlier.
        panel.add(chassisNameLabel, g);
        chassisNameContent.setText(chassis.getChassisName());
        g.gridx = 1; g.gridy = 0;
        // Only the content column gets weight, so extra width goes to the values rather than to
        // the captions.
        g.weightx = 1.0; g.weighty = 0.0;
        panel.add(chassisNameContent, g);
        g.gridx = 0; g.gridy = 1;
        g.weightx = 0.0; g.weighty = 0.0;
        if (portVector.size() <= 1)
            portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
        else
            portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.multiplePortListLabel"));
        panel.add(portListLabel, g);
        portListContent.setText(createPortListString(portVector));
        g.gridx = 1; g.gridy = 1;
        g.weightx = 1.0; g.weighty = 0.0;
        panel.add(portListContent, g);
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.setBackground(Color.white);
        // Port list content should be same size of other stuff, but not bold.
        int size = portListContent.getFont().getSize();
        // The size is read before the font is replaced, so the plain font keeps whatever size the
        // label already had.
        Font font = new Font("Dialog", Font.PLAIN, size);
        chassisNameContent.setFont(font);
        portListContent.setFont(font);
        return (panel);
    }


    /**
     * Same layout as the vector overload, but it shows a single port and its label uses the
     * chassis-specific port naming.
     */
    public JPanel createIdPanel(Sanbox2 chassis, FCPort port) {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0; g.gridy = 0;
        g.gridwidth = 1; g.gridheight = 1;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 0.0; g.weighty = 0.0;
        g.insets = new Insets(2, 2, 2, 2);
        panel.add(chassisNameLabel, g);
        chassisNameContent.setText(chassis.getChassisName());
        g.gridx = 1; g.gridy = 0;
        g.weightx = 1.0; g.weighty = 0.0;
        panel.add(chassisNameContent, g);
        g.gridx = 0; g.gridy = 1;
        g.weightx = 0.0; g.weighty = 0.0;
        portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
        panel.add(portListLabel, g);
        // Chassis types whose ports are shown as named ports and bays
        if (chassis.getChassisType() == 33 ||
            chassis.getChassisType() == 38 ||
            chassis.getChassisType() == 41 ||
            chassis.getChassisType() == 42 ||
            chassis.getChassisType() == 44 ||
            chassis.getChassisType() == 45 ||
            chassis.getChassisType() == 46 ||
            chassis.getChassisType() == 47) {
            // This mapping must stay the same as in resetIdPanel(Sanbox2, FCPort), so the
            // built panel and later refreshes label a port alike.
            if (port.getPortNumber() == 0)
                portListContent.setText(FabricTreeControl.getResource("Switchblade.port.0"));
            else if (port.getPortNumber() >= 0xf)
                portListContent.setText(FabricTreeControl.getResource("Switchblade.port." + port.getPortNumber()));
            else
                portListContent.setText("Bay " + Integer.toString(port.getPortNumber()));
            }
        else
            portListContent.setText(Integer.toString(port.getPortNumber()));
        g.gridx = 1; g.gridy = 1;
        g.weightx = 1.0; g.weighty = 0.0;
        panel.add(portListContent, g);
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.setBackground(Color.white);
        // Port list content should be same size of other stuff, but not bold.
        int size = portListContent.getFont().getSize();
        Font font = new Font("Dialog", Font.PLAIN, size);
        chassisNameContent.setFont(font);
        portListContent.setFont(font);
        return (panel);
    }

    /**
     * Lays the caption and the four state buttons out in one row and adds the buttons to
     * stateButtonGroup.
     */
    public JPanel createPortStatesPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        stateButtonGroup.add(onlineButton);
        stateButtonGroup.add(offlineButton);
        stateButtonGroup.add(testButton);
        stateButtonGroup.add(downButton);
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0; g.gridy = 0;
        g.gridwidth = 1; g.gridheight = 1;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 0.0; g.weighty = 0.0;
        // The wider right inset keeps the caption away from the first button.
        g.insets = new Insets(2, 2, 2, 10);
        panel.add(portStatesLabel, g);
        g.gridx = 1; g.gridy = 0;
        // This weight carries over to every button added after it, so extra width is shared
        // equally among the four buttons.
        g.weightx = 1.0; g.weighty = 0.0;
        g.insets = new Insets(2, 2, 2, 7);
        panel.add(onlineButton, g);
        g.gridx = 2;
        panel.add(offlineButton, g);
        g.gridx = 3;
        panel.add(testButton, g);
        g.gridx = 4;
        panel.add(downButton, g);
        panel.setBorder(BorderFactory.createEtchedBorder());

        return (panel);
    }

    /** Create a panel with just the port speed state buttons. This
      * is inclusive of all Imperative port speed states and not port
      * specific. */
    public JPanel createPortSpeedPanel() {
        // Builds one row with the caption followed by the auto-sense, 1 and 2 gig buttons; the
        // buttons share extra width equally.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        speedButtonGroup.add(autoSenseButton);
        speedButtonGroup.add(oneGigButton);
        speedButtonGroup.add(twoGigButton);
        GridBagConstraints g = new GridBagConstraints();
        g.weightx = 0.0; g.weighty = 0.0;
        g.gridx = 0; g.gridy = 0;
        g.gridwidth = 1; g.gridheight = 1;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.insets = new Insets(2, 2, 2, 10);
        panel.add(portSpeedLabel, g);
        g.gridx = 1; g.gridy = 0;
        g.insets = new Insets(2, 2, 2, 2);
        g.weightx = 1.0; g.weighty = 0.0;
        panel.add(autoSenseButton, g);
        g.gridx = 2;
        panel.add(oneGigButton, g);
        g.gridx = 3;
        panel.add(twoGigButton, g);
        panel.setBorder(BorderFactory.createEtchedBorder());
        return (panel);
    }

    /**
     * Both chassis-type lists below must stay identical, so that the buttons added to
     * modeButtonGroup are the ones placed on the panel.
     */
    public JPanel createPortModesPanel(int chassisType) {
        // Chassis types that offer F, FL and donor port modes as well
        if (chassisType == 16 ||
            chassisType == 25 ||
            chassisType == 8 ||
            chassisType == 26 ||
            chassisType == 35 ||
            chassisType == 39 ||
            chassisType == 40 ||
            chassisType == 33 ||
            chassisType == 38 ||
            chassisType == 41 ||
            chassisType == 42 ||
            chassisType == 44 ||
            chassisType == 45 ||
            chassisType == 46 ||
            chassisType == 47 ||
            chassisType == 30) {
            // For these types the group gets F, FL, G, GL and donor; slPortButton is not put in
            // the group here.
            modeButtonGroup.add(fPortButton);
            modeButtonGroup.add(flPortButton);
            modeButtonGroup.add(gPortButton);
            modeButtonGroup.add(glPortButton);
            modeButtonGroup.add(donorPortButton);
            }
        else {
            modeButtonGroup.add(gPortButton);
            modeButtonGroup.add(glPortButton);

        }
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0; g.gridy = 0;
        g.gridwidth = 1; g.gridheight = 1;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.insets = new Insets(2, 2, 2, 10);
        g.weightx = 0.0; g.weighty = 0.0;
        panel.add(portModesLabel, g);

        if (chassisType == 16 ||
            chassisType == 25 ||
            chassisType == 8 ||
            chassisType == 26 ||
            chassisType == 35 ||
            chassisType == 39 ||
            chassisType == 40 ||
            chassisType == 33 ||
            chassisType == 38 ||
            chassisType == 41 ||
            chassisType == 42 ||
            chassisType == 44 ||
            chassisType == 45 ||
            chassisType == 46 ||
            chassisType == 47 ||
            chassisType == 30) {
            // Row 0 holds F, FL and donor, and row 1 holds G and GL under the first two buttons,
            // all to the right of the caption.
            g.gridx = 1; g.gridy = 0;
            g.weightx = 1.0; g.weighty = 0.0;
            g.insets = new Insets(2, 2, 2, 2);
            panel.add(fPortButton, g);
            g.gridx = 2;
            panel.add(flPortButton, g);
            g.gridx = 3;
            panel.add(donorPortButton, g);
            g.gridx = 1; g.gridy = 1;
            panel.add(gPortButton, g);
            g.gridx = 2;
            panel.add(glPortButton, g);

        }
        else {
            // Other chassis types get a single row with only G and GL.
            g.gridx = 1; g.gridy = 0;
            g.weightx = 1.0; g.weighty = 0.0;
            g.insets = new Insets(2, 2, 2, 2);
            panel.add(gPortButton, g);
            g.gridx = 2;
            panel.add(glPortButton, g);
        }
        panel.setBorder(BorderFactory.createEtchedBorder());
        return (panel);
    }

    /**
     * Builds one row with the caption and the auto learn and auto bridge buttons, and puts both
     * buttons in tlModeButtonGroup.
     */
    public JPanel createTLModePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        tlModeButtonGroup.add(autoLearnButton);
        tlModeButtonGroup.add(autoBridgeButton);
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0; g.gridy = 0;
        g.gridwidth = 1; g.gridheight = 1;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 0.0; g.weighty = 0.0;
        g.insets = new Insets(2, 2, 2, 4);
        panel.add(tlModeLabel, g);
        g.gridx = 1;  g.gridy = 0;
        g.weightx = 1.0; g.weighty = 0.0;
        // The 20 pixel left inset sets the first button apart from the caption; the second button
        // uses a smaller gap.
        g.insets = new Insets(2, 20, 2, 2);
        panel.add(autoLearnButton, g);
        g.gridx = 2;
        g.insets = new Insets(2, 4, 2, 2);
        panel.add(autoBridgeButton, g);
        panel.setBorder(BorderFactory.createEtchedBorder());
        return (panel);
    }

    /**
     * Builds the caption and the enable and disable buttons in row 0, and the explanation text in
     * row 1.
     */
    public JPanel createRscnPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        rscnButtonGroup.add(rscnEnableButton);
        rscnButtonGroup.add(rscnDisableButton);
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;  g.gridy = 0;
        g.gridwidth = 1; g.gridheight = 1;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 0.0; g.weighty = 0.0;
        g.insets = new Insets(2, 2, 0, 10);
        panel.add(rscnLabel, g);
        g.gridx = 1;  g.gridy = 0;
        g.weightx = 1.0; g.weighty = 0.0;
        g.insets = new Insets(2, 10, 0, 2);
        panel.add(rscnEnableButton, g);
        g.gridx = 2;
        g.insets = new Insets(2, 10, 0, 10);
        panel.add(rscnDisableButton, g);
        panel.setBorder(BorderFactory.createEtchedBorder());
        g.gridx = 0;  g.gridy = 1;
        // The explanation spans all three columns so it sits under both the caption and the
        // buttons.
        g.gridwidth = 3;
        g.weightx = 0.0; g.weighty = 0.0;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(0, 2, 2, 2);
        panel.add(rscnExplainLabel, g);
        return (panel);
    }

    //  * * * * * * * * * * * * * * * * * * * * * * * * * *
    //  * End Port Properties GUI Panel Creation Methods   *
    //  * * * * * * * * * * * * * * * * * * * * * * * * * *

    public void updatePortStateButtons(Vector portVector) {
        int allSameport;
        boolean allSameflag = true;
        PortStates teststate = null;
        // A null or empty vector returns at once and leaves the buttons as they were.
        if (portVector == null)
            return;
        else if (portVector.size() < 1)
            return;
        Object portArray[] = portVector.toArray();
        FCPort port = (FCPort)portArray[0];
        teststate = port.getPortStates();
        // If the first port has no states, the method returns before changing any button.
        if (teststate == null) {
            return;
            }
        allSameport = teststate.getOperAdminState();
        for (int i = 1; i < portArray.length; i++) {
            port = (FCPort)portArray[i];
            PortStates state = port.getPortStates();
            // A later port without states counts as a disagreement, so the group is cleared.
            if (state == null) {
                allSameflag = false;
                continue;
                }
            if (allSameport != state.getOperAdminState())
                allSameflag = false;
            }
        // Example: admin states 2, 2, 2 select offline, while 1, 1, 2 clears all four buttons.
        if (allSameflag && teststate != null) {
            // A value outside 1 to 4 leaves the current selection unchanged.
            switch (teststate.getOperAdminState()) {
                case 1:
                    onlineButton.setSelected(true);
                    break;
                case 2:
                    offlineButton.setSelected(true);
                    break;
                case 3:
                    testButton.setSelected(true);
                    break;
                case 4:
                    downButton.setSelected(true);
                    break;
                }
            }
        else {
            // Buttons are taken out of the group so that all of them can be deselected.
            stateButtonGroup.remove(onlineButton);
            stateButtonGroup.remove(offlineButton);
            stateButtonGroup.remove(testButton);
            stateButtonGroup.remove(downButton);
            onlineButton.setSelected(false);
            offlineButton.setSelected(false);
            testButton.setSelected(false);
            downButton.setSelected(false);
            // The buttons are added back so the group keeps them mutually exclusive once the user
            // clicks one.
            stateButtonGroup.add(onlineButton);
            stateButtonGroup.add(offlineButton);
            stateButtonGroup.add(testButton);
            stateButtonGroup.add(downButton);
            }
        }

    /**
     * Selects the mode button for the configured port type that all ports share, or clears every
     * mode button when the types differ or any port has no states.
     */
    public void updatePortModeButtons(Vector portVector) {
        boolean allSameflag = true;
        if (portVector == null)
            return;
        else if (portVector.size() < 1)
            return;
        Object portArray[] = portVector.toArray();
        FCPort port = (FCPort)portArray[0];
        final FCPort firstPort = port;
        PortStates portStates = port.getPortStates();
        for (int i = 1; i < portArray.length; i++) {
            port = (FCPort)portArray[i];
            // Double check for null values.
            if (firstPort.getPortStates() == null ||
                port.getPortStates() == null)
                allSameflag = false;
            else if (firstPort.getPortStates().getConfigPortType() !=
                     port.getPortStates().getConfigPortType())
                allSameflag = false;
            }
        // With a single port whose states are null, the loop never sets the flag, but this null
        // check sends it to the clear branch.
        if (allSameflag && firstPort.getPortStates() != null) {
            // Codes 1, 2, 4, 6, 8 and 9 select F, FL, SL, donor, G and GL; any other code leaves
            // the selection unchanged.
            switch (firstPort.getPortStates().getConfigPortType()) {
                case 1:
                    fPortButton.setSelected(true);
                    break;
                case 2:
                    flPortButton.setSelected(true);
                    break;
                case 4:
                    slPortButton.setSelected(true);
                    break;
                case 6:
                    donorPortButton.setSelected(true);
                    break;
                case 8:
                    gPortButton.setSelected(true);
                    break;
                case 9:
                    glPortButton.setSelected(true);
                    break;
                }
            }
        else {
            // Buttons are taken out of the group so that all of them can be deselected.
            modeButtonGroup.remove(fPortButton);
            modeButtonGroup.remove(flPortButton);
            modeButtonGroup.remove(slPortButton);
            modeButtonGroup.remove(gPortButton);
            modeButtonGroup.remove(glPortButton);
            modeButtonGroup.remove(donorPortButton);
            fPortButton.setSelected(false);
            flPortButton.setSelected(false);
            slPortButton.setSelected(false);
            gPortButton.setSelected(false);
            glPortButton.setSelected(false);
            donorPortButton.setSelected(false);
            // All six buttons go back into the group, including any that createPortModesPanel left
            // out of it.
            modeButtonGroup.add(fPortButton);
            modeButtonGroup.add(flPortButton);
            modeButtonGroup.add(slPortButton);
            modeButtonGroup.add(gPortButton);
            modeButtonGroup.add(glPortButton);
            modeButtonGroup.add(donorPortButton);
            }
        }

    /**
     * Compares each port's admin speed with the first port's speed and selects the matching speed
     * button or clears all three buttons.
     */
    public void updatePortSpeedButtons(Vector portVector) {
        boolean allSameflag = true;
        if (portVector == null)
            return;
        else if (portVector.size() < 1)
            return;
        Object portArray[] = portVector.toArray();
        FCPort port = (FCPort)portArray[0];
        final FCPort firstPort = port;
        PortStates portStates = port.getPortStates();
        boolean validSpeed = false;
        // Speed is read only from FCPort objects, as the speed getter is used through that type.
        if (firstPort instanceof FCPort)
            validSpeed = true;
        for (int i = 1; i < portArray.length; i++) {
            port = (FCPort)portArray[i];
            PortStates newstates = port.getPortStates();
            // The casts assume that when the first port is an FCPort, every other port is one
            // too. If the first port is not an FCPort, the comparison is skipped and the else
            // branch clears all speed buttons.
            if (validSpeed && firstPort.getAdminPortSpeed() !=
                port.getAdminPortSpeed())
                allSameflag = false;
            }
        // Example: speeds 3, 3 select auto-sense, while 3, 1 clears all three buttons. Any code
        // outside 1 to 3 leaves the selection unchanged.
        if (validSpeed && allSameflag) {
            switch (firstPort.getAdminPortSpeed()) {
                case 1:
                    oneGigButton.setSelected(true);
                    break;
                case 2:
                    twoGigButton.setSelected(true);
                    break;
                case 3:
                    autoSenseButton.setSelected(true);
                    break;
                }
            }
        else {
            speedButtonGroup.remove(autoSenseButton);
            speedButtonGroup.remove(oneGigButton);
            speedButtonGroup.remove(twoGigButton);
            autoSenseButton.setSelected(false);
            oneGigButton.setSelected(false);
            twoGigButton.setSelected(false);
            speedButtonGroup.add(autoSenseButton);
            speedButtonGroup.add(oneGigButton);
            speedButtonGroup.add(twoGigButton);
            }
        }

    public void updateTLModeButtons(Vector portVector) {
    }

    public void updateS43TLModeButtons(Vector portVector) {
    }

    /**
     * Selects one RSCN button when all ports agree on whether their value equals 1, or clears both
     * buttons when they differ.
     */
    public void updateRscnButtons(Vector portVector) {

        if (portVector == null)
            return;
        else if (portVector.size() < 1)
            return;
        Object portArray[] = portVector.toArray();
        // Every element must be an FCPort, or the cast throws ClassCastException. With one port
        // the loop does not run and that port's value counts as shared by all.
        FCPort port = (FCPort)portArray[0];
        boolean allSameflag = true;
        // Only the value 1 is told apart; every other value, such as 0 or 2, is treated the same.
        boolean firstvalue = (port.getRscn() == 1);
        for (int i = 1; i < portArray.length; i++) {
            port = (FCPort)portArray[i];
            if (firstvalue != (port.getRscn() == 1))
                allSameflag = false;
            }
        if (allSameflag) {
            if (firstvalue) {
                rscnEnableButton.setSelected(false);
                rscnDisableButton.setSelected(true);
                }
            else {
                rscnEnableButton.setSelected(true);
                rscnDisableButton.setSelected(false);
                }
            }
        else {
            // The same remove, clear and re-add order as the other update methods, so that both
            // buttons can show no selection.
            rscnButtonGroup.remove(rscnEnableButton);
            rscnButtonGroup.remove(rscnDisableButton);
            rscnEnableButton.setSelected(false);
            rscnDisableButton.setSelected(false);
            rscnButtonGroup.add(rscnEnableButton);
            rscnButtonGroup.add(rscnDisableButton);
            }

        }

    /** Set the active state of all port mode buttons. */
    public void setPortModeButtonsEnabled(boolean enabled) {
        // Also toggles slPortButton and tlTargetButton, which createPortModesPanel does not place,
        // so their enabled state stays in step with the visible mode buttons.
        fPortButton.setEnabled(enabled);
        flPortButton.setEnabled(enabled);
        slPortButton.setEnabled(enabled);
        gPortButton.setEnabled(enabled);
        glPortButton.setEnabled(enabled);
        donorPortButton.setEnabled(enabled);
        tlTargetButton.setEnabled(enabled);
    }

    /** Set the active state of RSCN buttons. */
    public void setRscnButtonsEnabled(boolean enabled) {
        rscnEnableButton.setEnabled(enabled);
        rscnDisableButton.setEnabled(enabled);
    }

    /**
     * Only the enabled state changes; the current selection is kept.
     */
    public void setPortStateButtonsEnabled(boolean enabled) {
        onlineButton.setEnabled(enabled);
        offlineButton.setEnabled(enabled);
        testButton.setEnabled(enabled);
        downButton.setEnabled(enabled);
    }

    /**
     * Only the enabled state changes; the current selection is kept.
     */
    public void setPortSpeedButtonsEnabled(boolean enabled) {
        autoSenseButton.setEnabled(enabled);
        oneGigButton.setEnabled(enabled);
        twoGigButton.setEnabled(enabled);
    }

    public void setTLModeButtonsEnabled(boolean enabled) {
    }

    /**
     * Writes portType into the caller's array at each port's chassis index. Entries for ports not
     * in the vector are untouched, and the array must be long enough for every index, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    protected void setPortTypes(Vector portVector, int[] portTypes, int portType) {
      FCPort port;
      int size = portVector.size();
      for (int index = 0; index < size; index++) {
        port = (FCPort)portVector.elementAt(index);
        portTypes[port.getChassis().getPortIndex(port)] = portType;
      }
    }

    /**
     * Turns apply and cancel off together; enableButtons turns both back on.
     */
    public void disableButtons() {
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    public void enableButtons() {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /** From valid port objects create a line of text with ranges and
      * lists of ports 1-3, 4, 6, 8-12, 14, 18-25. */

    public String createPortListString(Vector portVector) {
        // Runs of consecutive port numbers are joined with a dash, and single ports and runs are
        // separated by a comma and a space.
        int portNumber;
        int portCount;
        int startRange;
        int currentRange;
        StringBuffer stringBuffer = new StringBuffer();

        portCount = portVector.size();

        // The TreeSet sorts the numbers ascending and merges duplicates, so the same port listed
        // twice appears once.
        SortedSet sortedSet = Collections.synchronizedSortedSet(new TreeSet());
        FCPort port;
        Sanbox2 chassis = null;
        for (int index = 0; index < portCount; index++) {
            port = (FCPort)portVector.elementAt(index);
            // The chassis of the first port is used to describe every number, so all ports are
            // expected to belong to that chassis.
            if (chassis == null)
                chassis = port.getChassis();
            portNumber = port.getPortNumber();
            sortedSet.add(new Integer(portNumber));
            }
        Integer currentPort;

        Iterator iterator = sortedSet.iterator();
        // An empty vector leaves the set empty, and this next() throws NoSuchElementException.
        currentPort = (Integer)iterator.next();
        currentRange = currentPort.intValue();
        startRange = currentRange;
        while (iterator.hasNext()) {
            currentPort = (Integer)iterator.next();
            int currentPortInt = currentPort.intValue();
            // Example: sorted 1, 2, 3, 4, 6 grows the run to 1-4, and the gap before 6 writes
            // "1-4, " and starts a new run at 6.
            if (currentPortInt - currentRange == 1)
                currentRange = currentPortInt;
            else {
                // A run of one port is written alone; a longer run is written as its first and
                // last description joined by a dash.
                if (startRange == currentRange)
                    stringBuffer.append(getPortDesc(startRange, chassis) + ", ");
                else
                    stringBuffer.append(getPortDesc(startRange, chassis) + "-" + getPortDesc((currentRange), chassis) + ", ");
                startRange = currentPortInt;
                currentRange = currentPortInt;
                }
            }
        // The last run has not been written inside the loop, so it is added here without a
        // trailing separator, which finishes the example as "1-4, 6" in port descriptions.
        if (startRange == currentRange)
            stringBuffer.append(getPortDesc(startRange, chassis));
        else
            stringBuffer.append(getPortDesc(startRange, chassis) + "-" + getPortDesc((currentRange), chassis));

        return(stringBuffer.toString());

        }


        private String getPortDesc(int port, Sanbox2 chassis) {
            // The text is the toString of the port object that the chassis returns for this port
            // number.
            FCPort p = chassis.getPort(port);
            return p.toString();
        }


        }
