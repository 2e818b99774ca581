/*
 * Builds and refreshes the Swing controls of a port properties dialog: an identity panel naming
 * the chassis and the selected ports, and radio-button panels for admin state, speed, port mode,
 * TL mode and RSCN, plus a text field for buffer-to-buffer credits. Every component is an instance
 * field made once, so the create methods place these same objects into new panels and the update
 * methods change what is already on screen. The create methods also put the radio buttons into
 * their ButtonGroups, so they should run before the matching update methods. Each update method
 * compares the selected ports with the first one. If all ports agree, it shows that value; if they
 * differ, it shows no selection or blank text. The enable methods and the TL-mode updates read the
 * current port-mode selection, so the port modes should be updated first.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.qms.fabric.FabricTreeControl;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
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
import javax.swing.JTextField;

/**
 * Has no constructor of its own. All components are built in field initializers from
 * FabricTreeControl.getResource lookups, so those resource strings must be available when an
 * instance is created.
 */
public class PortProperties {
    /**
     * Shared by createButtonPanel, which attaches the listener, and by disableButtons and
     * enableButtons, which toggle it after the panel exists.
     */
    JButton applyButton = new JButton(FabricTreeControl.getResource("PortPropertiesDialog.applyButton"));
    JButton cancelButton = new JButton(FabricTreeControl.getResource("PortPropertiesDialog.cancelButton"));


    /**
     ID Panel items
     **/
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.chassisNameLabel"));
    /**
     * Starts with the single-port caption. createIdPanel and resetIdPanel swap it to the
     * multiple-port caption whenever more than one port is passed.
     */
    JLabel portListLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
    /**
     * Stays empty until createIdPanel or resetIdPanel fills it. Because it is a field,
     * resetIdPanel can change a panel that is already displayed without rebuilding it.
     */
    JLabel chassisNameContent = new JLabel();
    JLabel portListContent = new JLabel();

    /**
     Port States Panel items
     **/
    JLabel portStatesLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portStatesLabel"));
    /**
     * Empty until createPortStatesPanel adds the four state buttons. Until then the buttons are
     * not mutually exclusive.
     */
    ButtonGroup stateButtonGroup = new ButtonGroup();
    JRadioButton onlineButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.onlineButton"));
    JRadioButton offlineButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.offlineButton"));
    JRadioButton testButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.testButton"));
    JRadioButton downButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.downButton"));

    /**
     Port Speed Panel items
     **/
    JLabel portSpeedLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portSpeedLabel"));
    /**
     * Filled by createPortSpeedPanel. The reset branch of updatePortSpeedButtons removes and
     * re-adds its members.
     */
    ButtonGroup speedButtonGroup = new ButtonGroup();
    JRadioButton autoSenseButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.autoSenseButton"));
    JRadioButton oneGigButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.oneGigButton"));
    JRadioButton twoGigButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.twoGigButton"));

    /**
     Port Mode Panel items
     **/
    JLabel portModesLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portModesLabel"));
    /**
     * Filled by createPortModesPanel with six or three buttons depending on the chassis type. The
     * reset branch of updatePortModeButtons removes and re-adds all seven mode buttons.
     */
    ButtonGroup modeButtonGroup = new ButtonGroup();
    JRadioButton fPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.fPortButton"));
    JRadioButton flPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.flPortButton"));
    /**
     * Selected by updatePortModeButtons when the configured port type is 4. It is also part of the
     * enable and reset sets.
     */
    JRadioButton slPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.slPortButton"));
    JRadioButton tlPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.tlPortButton"));
    JRadioButton gPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.gPortButton"));
    JRadioButton glPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.glPortButton"));
    JRadioButton donorPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.donorPortButton"));
    JRadioButton tlTargetButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.tlTargetButton"));

    /**
     TL Port Modes Panel items
     **/
    JLabel tlModeLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.tlModeLabel"));
    JPanel tlModePanel;
    /**
     * Filled by createTLModePanel. Both updateTLModeButtons and updateS43TLModeButtons select into
     * it, each from a different port type's setting.
     */
    ButtonGroup tlModeButtonGroup = new ButtonGroup();
    JRadioButton autoLearnButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.autoLearnButton"));
    JRadioButton autoBridgeButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.autoBridgeButton"));

    /**
     RSCN Panel items
     **/
    JLabel rscnLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.rscnLabel"));
    JLabel rscnExplainLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.rscnExplain"));
    JPanel rscnPanel;
    /**
     * Filled by createRscnPanel and reset by updateRscnButtons when the selected ports disagree.
     */
    ButtonGroup rscnButtonGroup = new ButtonGroup();
    JRadioButton rscnEnableButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.rscnEnableButton"));
    JRadioButton rscnDisableButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.rscnDisableButton"));

    /**
     Buffer-to-Buffer Credits Panel items
     **/
    JLabel bbCreditsLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.bbCreditsLabel"));
    JPanel bbCreditsPanel;
    /**
     * Sized to three columns. It shows the shared credit count as decimal text, or empty text when
     * the selected ports differ.
     */
    JTextField bbCreditsText = new JTextField(3);
    JLabel bbCreditsHelpLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.bbCreditsHelpLabel"));
    JLabel bbCreditsExplainLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.bbCreditsExplainLabel"));

    /**
     ISL Security Panel items
     **/
    JLabel islSecurityLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.islSecurityLabel"));
    JPanel islSecurityPanel;
    ButtonGroup islSecurityButtonGroup = new ButtonGroup();
    JRadioButton allButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.allButton"));
    JRadioButton noneButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.noneButton"));

    // -----------------------------------------------------------------------------------------------------------------
    public JPanel createButtonPanel(ActionListener applyListener, ActionListener cancelListener) {
        //Create the needed layout managers and objects
        JPanel buttonPanel = new JPanel();

        //Set the panel's layout manager
        buttonPanel.setLayout(new GridLayout(1, 4, 8, 0));

        //Build the button panel
        applyButton.addActionListener(applyListener);
        // The layout asks for one row and four columns with an 8-pixel horizontal gap. GridLayout
        // derives the column count from the rows and the component count when rows is nonzero, so
        // the two buttons split the width equally. Each call attaches another listener to each
        // button, so calling this twice on one instance would make one click fire both listeners.
        // Alt+O triggers apply.
        applyButton.setMnemonic('O');
        cancelButton.addActionListener(cancelListener);
        cancelButton.setMnemonic('C');
        // Apply is added first, so it sits on the left and cancel on the right.
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        //Return the panel
        return buttonPanel;
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void resetIdPanel(SanboxChassis chassis, Vector ports) {
        // Refreshes the identity labels in place for a new selection, reusing the components
        // createIdPanel already placed.
        chassisNameContent.setText(chassis.getChassisName());
        // Zero or one port keeps the singular caption. For example, three ports switch it to the
        // plural caption.
        if (ports.size() <= 1) {
            portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
        } else {
            portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.multiplePortListLabel"));
        }
        // createPortListString reads the first element of its sorted set, so the vector must hold
        // at least one port here.
        portListContent.setText(createPortListString(ports));
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void resetIdPanel(SanboxChassis chassis, FCPort port) {
        // Single-port refresh. The caption is always singular and the content text follows the
        // same chassis-type rule as createIdPanel(chassis, port), so the two branches must be kept
        // in step.
        chassisNameContent.setText(chassis.getChassisName());
        portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
        // These chassis types show their ports as bays.
        if (chassis.getChassisType() == 33 ||
                chassis.getChassisType() == 38 ||
                chassis.getChassisType() == 41 ||
                chassis.getChassisType() == 42) {
            // On those chassis types, ports 0 and 15 take their labels from resources. Any other
            // number is shown as a bay, so port 7 reads "Bay 7".
            if (port.getPortNumber() == 0) {
                portListContent.setText(FabricTreeControl.getResource("Switchblade.port.0"));
            } else if (port.getPortNumber() == 15) {
                portListContent.setText(FabricTreeControl.getResource("Switchblade.port.15"));
            } else {
                portListContent.setText("Bay " + Integer.toString(port.getPortNumber()));
            }
        } else {
            // All other chassis types show the bare number, so port 7 reads "7".
            portListContent.setText(Integer.toString(port.getPortNumber()));
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    public JPanel createIdPanel(SanboxChassis chassis, Vector ports) {
        // Builds a two-column grid: captions in column 0, values in column 1. Because the labels
        // are fields, building a second identity panel moves them out of the first, since a Swing
        // component can have only one parent container.
        JPanel idPanel = new JPanel();

        idPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Row 0 - chassis name
        //  label.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // Captions hug the left edge of their cell and stretch to the cell width.
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // A weightx of 0 here and 1.0 on the content cells sends all extra width to the value
        // column.
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // A 2-pixel margin on every side. It carries over to every later add because the same
        // constraints object is reused.
        gbc.insets = new Insets(2, 2, 2, 2);
        idPanel.add(chassisNameLabel, gbc);

        //  content.
        chassisNameContent.setText(chassis.getChassisName());
        // Only position and weights change between adds. GridBagLayout copies the constraints when
        // a component is added, so reusing one gbc does not disturb earlier cells.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        idPanel.add(chassisNameContent, gbc);

        // Row 1 - port list
        //  label.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // Same singular/plural rule as resetIdPanel: three ports get the plural caption, one port
        // the singular.
        if (ports.size() <= 1) {
            portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
        } else {
            portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.multiplePortListLabel"));
        }
        idPanel.add(portListLabel, gbc);

        //  content.
        portListContent.setText(createPortListString(ports));
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        idPanel.add(portListContent, gbc);

        // The etched border and white background set the identity block apart from the option
        // panels below it.
        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);
        return idPanel;
    }

    // -----------------------------------------------------------------------------------------------------------------
    public JPanel createIdPanel(SanboxChassis chassis, FCPort port) {
        // Same two-row grid as the vector version. Here the port text is chosen per chassis type
        // instead of built as a range list.
        JPanel idPanel = new JPanel();

        idPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Row 0 - chassis name
        //  label.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(2, 2, 2, 2);
        idPanel.add(chassisNameLabel, gbc);

        //  content.
        chassisNameContent.setText(chassis.getChassisName());
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        idPanel.add(chassisNameContent, gbc);

        // Row 1 - single port list
        //  label.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // Always singular because exactly one port is shown.
        portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
        idPanel.add(portListLabel, gbc);

        //  content.
        // These chassis types show their ports as bays.
        if (chassis.getChassisType() == 33 ||
                chassis.getChassisType() == 38 ||
                chassis.getChassisType() == 41 ||
                chassis.getChassisType() == 42) {
            // Ports 0 and 15 use resource labels and others read "Bay N". For example, port 3
            // becomes "Bay 3".
            if (port.getPortNumber() == 0) {
                portListContent.setText(FabricTreeControl.getResource("Switchblade.port.0"));
            } else if (port.getPortNumber() == 15) {
                portListContent.setText(FabricTreeControl.getResource("Switchblade.port.15"));
            } else {
                portListContent.setText("Bay " + Integer.toString(port.getPortNumber()));
            }
        } else {
            // Non-bay chassis types show the plain port number.
            portListContent.setText(Integer.toString(port.getPortNumber()));
        }
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        idPanel.add(portListContent, gbc);

        idPanel.setBorder(BorderFactory.createEtchedBorder());
        idPanel.setBackground(Color.white);
        return idPanel;
    }

    // -----------------------------------------------------------------------------------------------------------------
    public JPanel createPortStatesPanel() {
        // Lays out one row: the caption in column 0 and online, offline, test and down in columns
        // 1 to 4. The four buttons join stateButtonGroup here first, which makes them mutually
        // exclusive for updatePortStateButtons.
        JPanel portStatesPanel = new JPanel();
        portStatesPanel.setLayout(new GridBagLayout());

        // Add all buttons to the state group.
        stateButtonGroup.add(onlineButton);
        stateButtonGroup.add(offlineButton);
        stateButtonGroup.add(testButton);
        stateButtonGroup.add(downButton);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // A 10-pixel right margin separates the caption from the first button.
        gbc.insets = new Insets(2, 2, 2, 10);
        portStatesPanel.add(portStatesLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        // Each button gets weightx 1.0, so extra width is shared equally among the four button
        // columns while the caption column stays at its preferred width.
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        // The buttons use a 7-pixel right margin between each other, kept for all four because gbc
        // is reused.
        gbc.insets = new Insets(2, 2, 2, 7);
        portStatesPanel.add(onlineButton, gbc);
        gbc.gridx = 2;
        portStatesPanel.add(offlineButton, gbc);
        gbc.gridx = 3;
        portStatesPanel.add(testButton, gbc);
        gbc.gridx = 4;
        portStatesPanel.add(downButton, gbc);
        portStatesPanel.setBorder(BorderFactory.createEtchedBorder());
        return portStatesPanel;
    }

    // -----------------------------------------------------------------------------------------------------------------
    public JPanel createPortSpeedPanel() {
        // One row: the caption, then auto-sense, one-gig and two-gig in columns 1 to 3. Grouping
        // here lets updatePortSpeedButtons rely on exclusive selection.
        JPanel portSpeedPanel = new JPanel();
        portSpeedPanel.setLayout(new GridBagLayout());

        // Add all buttons to the speed group.
        speedButtonGroup.add(autoSenseButton);
        speedButtonGroup.add(oneGigButton);
        speedButtonGroup.add(twoGigButton);

        GridBagConstraints gbc = new GridBagConstraints();

        // Row 0, Col 0 - label text.
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // A 10-pixel right margin after the caption. The button cells below drop back to 2 pixels.
        gbc.insets = new Insets(2, 2, 2, 10);
        portSpeedPanel.add(portSpeedLabel, gbc);

        // Row 0, Col 1 onwards - speed buttons.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        portSpeedPanel.add(autoSenseButton, gbc);
        gbc.gridx = 2;
        portSpeedPanel.add(oneGigButton, gbc);
        gbc.gridx = 3;
        portSpeedPanel.add(twoGigButton, gbc);
        portSpeedPanel.setBorder(BorderFactory.createEtchedBorder());
        return portSpeedPanel;
    }

    // -----------------------------------------------------------------------------------------------------------------
    public JPanel createPortModesPanel(int chassisType) {
        // The chassis type list decides between the six-button set and the three-button set. The
        // identical list is tested again for the layout below, so both conditions must change
        // together or a grouped button would go unplaced, or a placed button would go ungrouped.
        if (chassisType == 16 ||
                chassisType == 25 ||
                chassisType == 8 ||
                chassisType == 26 ||
                chassisType == 33 ||
                chassisType == 38 ||
                chassisType == 41 ||
                chassisType == 42 ||
                chassisType == 30) {
            // For listed types, six buttons are grouped: F, FL, TL, G, GL and donor.
            modeButtonGroup.add(fPortButton);
            modeButtonGroup.add(flPortButton);
            modeButtonGroup.add(tlPortButton);
            modeButtonGroup.add(gPortButton);
            modeButtonGroup.add(glPortButton);
            modeButtonGroup.add(donorPortButton);
        } else {
            // Other chassis types group only G, GL and TL.
            modeButtonGroup.add(gPortButton);
            modeButtonGroup.add(glPortButton);
            modeButtonGroup.add(tlPortButton);
        }
        JPanel portModesPanel = new JPanel();
        portModesPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 10);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // The caption sits alone in column 0 of row 0. Row 1 leaves column 0 empty, so the buttons
        // line up under each other.
        portModesPanel.add(portModesLabel, gbc);

        if (chassisType == 16 ||
                chassisType == 25 ||
                chassisType == 8 ||
                chassisType == 26 ||
                chassisType == 33 ||
                chassisType == 38 ||
                chassisType == 41 ||
                chassisType == 42 ||
                chassisType == 30) {
            // A 2-by-3 grid: F, FL and TL on row 0, then G, GL and donor on row 1, each in columns
            // 1 to 3.
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.insets = new Insets(2, 2, 2, 2);
            portModesPanel.add(fPortButton, gbc);
            gbc.gridx = 2;
            portModesPanel.add(flPortButton, gbc);
            gbc.gridx = 3;
            portModesPanel.add(tlPortButton, gbc);
            gbc.gridx = 1;
            gbc.gridy = 1;
            portModesPanel.add(gPortButton, gbc);
            gbc.gridx = 2;
            portModesPanel.add(glPortButton, gbc);
            gbc.gridx = 3;
            portModesPanel.add(donorPortButton, gbc);
        } else {
            // Three buttons: G and GL on row 0, and TL alone in column 1 of row 1.
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.insets = new Insets(2, 2, 2, 2);
            portModesPanel.add(gPortButton, gbc);
            gbc.gridx = 2;
            portModesPanel.add(glPortButton, gbc);
            gbc.gridx = 1;
            gbc.gridy = 1;
            portModesPanel.add(tlPortButton, gbc);
        }

        portModesPanel.setBorder(BorderFactory.createEtchedBorder());
        return portModesPanel;
    }


    // -----------------------------------------------------------------------------------------------------------------
    public JPanel createTLModePanel() {
        // One row: the caption, then auto-learn and auto-bridge. Grouping happens here, so this
        // must run before either TL-mode update method selects a button.
        JPanel tlModePanel = new JPanel();
        tlModePanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Add all buttons to the mode group.
        tlModeButtonGroup.add(autoLearnButton);
        tlModeButtonGroup.add(autoBridgeButton);

        // Row 0
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(2, 2, 2, 4);
        tlModePanel.add(tlModeLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        // A 20-pixel left margin pushes auto-learn away from the caption. Auto-bridge then uses a
        // 4-pixel left margin.
        gbc.insets = new Insets(2, 20, 2, 2);
        tlModePanel.add(autoLearnButton, gbc);
        gbc.gridx = 2;
        gbc.insets = new Insets(2, 4, 2, 2);
        tlModePanel.add(autoBridgeButton, gbc);

        tlModePanel.setBorder(BorderFactory.createEtchedBorder());
        return tlModePanel;
    }

    // -----------------------------------------------------------------------------------------------------------------
    public JPanel createRscnPanel() {
        // Row 0 holds the caption and the enable and disable buttons. Row 1 holds an explanation
        // label inside the same bordered panel.
        JPanel rscnPanel = new JPanel();
        rscnPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Add all buttons to the RSCN group.
        rscnButtonGroup.add(rscnEnableButton);
        rscnButtonGroup.add(rscnDisableButton);

        // Row 0
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // A zero bottom margin on row 0, paired with a zero top margin on row 1, keeps the
        // explanation tight under the buttons.
        gbc.insets = new Insets(2, 2, 0, 4);
        rscnPanel.add(rscnLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(2, 4, 0, 2);
        rscnPanel.add(rscnEnableButton, gbc);
        gbc.gridx = 2;
        gbc.insets = new Insets(2, 4, 0, 2);
        rscnPanel.add(rscnDisableButton, gbc);
        rscnPanel.setBorder(BorderFactory.createEtchedBorder());

        // Explanation text at the bottom, in the same panel.
        gbc.gridx = 0;
        // gridwidth is still 1 from row 0, so the explanation occupies column 0 of row 1 under the
        // caption. Its weightx of 1.0 now also gives column 0 a share of any extra width.
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0, 2, 2, 2);
        rscnPanel.add(rscnExplainLabel, gbc);

        return rscnPanel;
    }

    // -----------------------------------------------------------------------------------------------------------------
    public JPanel createBBCreditsPanel() {
        // Row 0 holds the caption, the credit text field and a help label. Row 1 holds an
        // explanation label.
        JPanel bbCreditsPanel = new JPanel();
        bbCreditsPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Row 0
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(2, 2, 2, 4);
        bbCreditsPanel.add(bbCreditsLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(2, 2, 2, 2);
        // The text field cell has weightx 1.0, so it widens past its three-column preferred size
        // when the panel grows.
        bbCreditsPanel.add(bbCreditsText, gbc);
        bbCreditsPanel.setBorder(BorderFactory.createEtchedBorder());

        // Add the following help text.
        gbc.gridx = 2;
        // The help label in column 2 inherits the text field's weightx of 1.0 and its 2-pixel
        // margins, because only gridx changes.
        bbCreditsPanel.add(bbCreditsHelpLabel, gbc);

        // Explanation text at the bottom, in the same panel.
        gbc.gridx = 0;
        gbc.gridy = 1;
        // The explanation spans columns 0 and 1, under the caption and the text field.
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(2, 2, 2, 4);
        bbCreditsPanel.add(bbCreditsExplainLabel, gbc);

        return bbCreditsPanel;
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void updatePortStateButtons(Vector ports) {
        // A null or empty vector returns at once, leaving the buttons as they were.
        if ((ports == null) || (ports.size() < 1))
            return; //nothing to update

        Object portsTemp[] = ports.toArray();
        //assume all the ports have the same information
        boolean samePortState = true;
        FCPort fPort = null;
        // The first port's states are the baseline. If they are null, the method returns without
        // changing the buttons.
        PortStates previousPortStates = ((FCPort) portsTemp[0]).getPortStates();

        if (previousPortStates == null) {
            return;
        }
        // Each later port is compared with the first one, not with its neighbour. A later port
        // with null states also counts as a mismatch. For example, admin states 1, 1, 2 make the
        // selection mixed.
        for (int i = 1; i < portsTemp.length; i++) {
            fPort = ((FCPort) portsTemp[i]);
            PortStates currentPortStates = fPort.getPortStates();
            if (currentPortStates == null ||
                    previousPortStates.getActiveAdminState() != currentPortStates.getActiveAdminState()) {
                samePortState = false;
            }
        }
        if (samePortState == true && previousPortStates != null) {
            // Update the port state
            switch (previousPortStates.getActiveAdminState()) {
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
        } else {
            //reset the button group.
            stateButtonGroup.remove(onlineButton);
            // A button inside a ButtonGroup ignores setSelected(false), because the group keeps
            // its selection. The buttons are therefore taken out, cleared and put back, which
            // leaves no state shown for a mixed selection. Every update method below uses the same
            // pattern.
            stateButtonGroup.remove(offlineButton);
            stateButtonGroup.remove(testButton);
            stateButtonGroup.remove(downButton);
            onlineButton.setSelected(false);
            offlineButton.setSelected(false);
            testButton.setSelected(false);
            downButton.setSelected(false);
            stateButtonGroup.add(onlineButton);
            stateButtonGroup.add(offlineButton);
            stateButtonGroup.add(testButton);
            stateButtonGroup.add(downButton);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void updatePortModeButtons(Vector ports) {
        // Null or empty input returns without changing anything.
        if ((ports == null) || (ports.size() < 1))
            return; //nothing to update

        Object portsTemp[] = ports.toArray();
        //assume all the ports have the same information
        boolean samePortMode = true;
        FCPort fPort = null;
        // Unlike the state method, a first port with null states does not return early. With one
        // such port the loop is skipped, the null check below fails, and the reset branch clears
        // the mode selection.
        FCPort previousFPort = (FCPort) portsTemp[0];
        PortStates previousPortState = previousFPort.getPortStates();
        // Each later port's configured type is compared with the first port's. Any null states on
        // either side marks the selection as mixed.
        for (int i = 1; i < portsTemp.length; i++) {
            fPort = ((FCPort) portsTemp[i]);
            if (previousFPort.getPortStates() == null ||
                    fPort.getPortStates() == null) {
                samePortMode = false;
            } else if (previousFPort.getPortStates().getConfigPortType() !=
                    fPort.getPortStates().getConfigPortType()) {
                samePortMode = false;
            }
        }
        if (samePortMode == true && previousFPort.getPortStates() != null) {
            // Continue - update the port mode
            switch (previousFPort.getPortStates().getConfigPortType()) {
                case 1:
                    fPortButton.setSelected(true);
                    break;
                case 2:
                    flPortButton.setSelected(true);
                    break;
                case 4:
                    slPortButton.setSelected(true);
                    break;
                case 5:
                    tlPortButton.setSelected(true);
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
        } else {
            //reset the button group.
            modeButtonGroup.remove(fPortButton);
            // Clears all seven mode buttons by the remove, deselect and re-add pattern. Re-adding
            // puts every one of them into modeButtonGroup, whatever createPortModesPanel grouped.
            modeButtonGroup.remove(flPortButton);
            modeButtonGroup.remove(slPortButton);
            modeButtonGroup.remove(gPortButton);
            modeButtonGroup.remove(tlPortButton);
            modeButtonGroup.remove(glPortButton);
            modeButtonGroup.remove(donorPortButton);
            fPortButton.setSelected(false);
            flPortButton.setSelected(false);
            slPortButton.setSelected(false);
            gPortButton.setSelected(false);
            tlPortButton.setSelected(false);
            glPortButton.setSelected(false);
            donorPortButton.setSelected(false);
            modeButtonGroup.add(fPortButton);
            modeButtonGroup.add(flPortButton);
            modeButtonGroup.add(slPortButton);
            modeButtonGroup.add(gPortButton);
            modeButtonGroup.add(tlPortButton);
            modeButtonGroup.add(glPortButton);
            modeButtonGroup.add(donorPortButton);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void updatePortSpeedButtons(Vector ports) {
        // Null or empty input returns early.
        if ((ports == null) || (ports.size() < 1))
            return; //nothing to update

        Object portsTemp[] = ports.toArray();
        //assume all the ports have the same information
        boolean samePortSpeed = true;
        FCPort fPort = null;
        FCPort previousFPort = (FCPort) portsTemp[0];
        PortStates previousPortState = previousFPort.getPortStates();

        boolean previousFPortIsS16Port = false;
        // Speed is read only when the first port is an S16Port. Otherwise the loop compares
        // nothing and the else branch clears the speed buttons.
        if (previousFPort instanceof S16Port) previousFPortIsS16Port = true;
        for (int i = 1; i < portsTemp.length; i++) {
            fPort = ((FCPort) portsTemp[i]);
            PortStates currentPortState = fPort.getPortStates();
            if (previousFPortIsS16Port) {
                // When the first port is an S16Port, every later port is cast to S16Port too, so a
                // mixed vector throws ClassCastException here.
                if (((S16Port) previousFPort).getAdminPortSpeed() != ((S16Port) fPort).getAdminPortSpeed())
                    samePortSpeed = false;
            }
        }
        if (previousFPortIsS16Port == true && samePortSpeed == true) {
            // Update the port speed
            switch (((S16Port) previousFPort).getAdminPortSpeed()) {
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
        } else {
            //reset the button group.
            speedButtonGroup.remove(autoSenseButton);
            // Clears the three speed buttons for a mixed or non-S16Port selection.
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

    // -----------------------------------------------------------------------------------------------------------------
    public void updateBBCreditButtons(Vector ports) {
        // Every element is cast to S16Port, so all selected ports must be S16Port instances.
        if ((ports == null) || (ports.size() < 1))
            return; //nothing to update

        boolean samePortBBCredits = true;
        Object portsTemp[] = ports.toArray();
        int bbCredits;

        // Set bbCredits to the first BBCredits in the array for comparison.
        bbCredits = ((S16Port) portsTemp[0]).getBBCredits();

        // Compare all BBCredits in the array.
        for (int i = 1; i < portsTemp.length; i++) {
            // Each port is compared with the first port's credit count. For example, 16, 16, 16
            // shows "16", while 16, 12 leaves the field blank.
            if (bbCredits != ((S16Port) portsTemp[i]).getBBCredits())
                samePortBBCredits = false;
        }
        if (samePortBBCredits)
            bbCreditsText.setText(Integer.toString(bbCredits));
        else
            bbCreditsText.setText("");
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void updateTLModeButtons(Vector ports) {
        // Casts every port to S16Port and reads its TL mode as an int.
        if ((ports == null) || (ports.size() < 1))
            return; //nothing to update

        Object portsTemp[] = ports.toArray();
        //assume all the ports have the same information
        boolean samePortMode = true;
        int tlMode;

        // Set tlMode to the first tlMode in the array.
        tlMode = ((S16Port) portsTemp[0]).getTLMode();

        // Compare tlMode to all the rest.
        for (int i = 1; i < portsTemp.length; i++) {
            // Any port whose mode differs from the first port's marks the selection as mixed.
            if (tlMode != ((S16Port) portsTemp[i]).getTLMode())
                samePortMode = false;
        }

        // Update the port mode
        if (samePortMode == true) {
            // Mode 1 selects auto-learn. Every other value, including 0, selects auto-bridge.
            if (tlMode == 1)
                autoLearnButton.setSelected(true);
            else
                autoBridgeButton.setSelected(true);
        } else {
            //reset the button group.
            tlModeButtonGroup.remove(autoLearnButton);
            tlModeButtonGroup.remove(autoBridgeButton);
            autoLearnButton.setSelected(false);
            autoBridgeButton.setSelected(false);
            tlModeButtonGroup.add(autoLearnButton);
            tlModeButtonGroup.add(autoBridgeButton);
        }
        // The enable state follows the TL port-mode button, so this needs updatePortModeButtons to
        // have run first for the same ports. Otherwise the TL controls follow a stale selection.
        // The caption is toggled along with the buttons.
        if (tlPortButton.isSelected()) {
            autoLearnButton.setEnabled(true);
            autoBridgeButton.setEnabled(true);
            tlModeLabel.setEnabled(true);
        } else {
            autoLearnButton.setEnabled(false);
            autoBridgeButton.setEnabled(false);
            tlModeLabel.setEnabled(false);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void updateS43TLModeButtons(Vector ports) {
        // Same flow as updateTLModeButtons, but every port must be an S43Port and the mode is the
        // boolean auto-learn flag.
        if ((ports == null) || (ports.size() < 1))
            return; //nothing to update

        Object portsTemp[] = ports.toArray();
        //assume all the ports have the same information
        boolean samePortMode = true;
        boolean autoLearn;

        // Set autoLearn to the first autoLearn in the array.
        autoLearn = ((S43Port) portsTemp[0]).isAutoLearnEnabled();

        // Compare autoLearn to all the rest.
        for (int i = 1; i < portsTemp.length; i++) {
            // One port whose auto-learn flag differs from the first port's makes the selection
            // mixed.
            if (autoLearn != ((S43Port) portsTemp[i]).isAutoLearnEnabled())
                samePortMode = false;
        }

        // Update the port mode
        if (samePortMode == true) {
            // A shared true flag selects auto-learn, and a shared false flag selects auto-bridge.
            if (autoLearn)
                autoLearnButton.setSelected(true);
            else
                autoBridgeButton.setSelected(true);
        } else {
            //reset the button group.
            tlModeButtonGroup.remove(autoLearnButton);
            tlModeButtonGroup.remove(autoBridgeButton);
            autoLearnButton.setSelected(false);
            autoBridgeButton.setSelected(false);
            tlModeButtonGroup.add(autoLearnButton);
            tlModeButtonGroup.add(autoBridgeButton);
        }
        // As in updateTLModeButtons, the TL controls are enabled only while TL port mode is
        // selected.
        if (tlPortButton.isSelected()) {
            autoLearnButton.setEnabled(true);
            autoBridgeButton.setEnabled(true);
            tlModeLabel.setEnabled(true);
        } else {
            autoLearnButton.setEnabled(false);
            autoBridgeButton.setEnabled(false);
            tlModeLabel.setEnabled(false);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void updateRscnButtons(Vector ports) {
        // Every port must be an S16Port. Each port's RSCN flag is compared with the first port's.
        if ((ports == null) || (ports.size() < 1))
            return; //nothing to update

        Object portsTemp[] = ports.toArray();
        //assume all the ports have the same information
        boolean samePortRscnState = true;
        boolean rscnState;

        // Set rscnState to the first RSCN state in the array.
        rscnState = ((S16Port) portsTemp[0]).getRscnEnable();

        // Compare rscnState to all the rest.
        for (int i = 1; i < portsTemp.length; i++) {
            // For example, flags true, true, false count as mixed, and both buttons are then
            // cleared.
            if (rscnState != ((S16Port) portsTemp[i]).getRscnEnable())
                samePortRscnState = false;
        }

        // Show the setting.
        if (samePortRscnState == true) {
            if (rscnState == true) {
                rscnEnableButton.setSelected(false);
                rscnDisableButton.setSelected(true);
            } else {
                rscnEnableButton.setSelected(true);
                rscnDisableButton.setSelected(false);
            }
        } else {
            // Show blank
            //reset the button group.
            rscnButtonGroup.remove(rscnEnableButton);
            // Clears both RSCN buttons through the remove, deselect and re-add pattern so that
            // neither appears chosen.
            rscnButtonGroup.remove(rscnDisableButton);
            rscnEnableButton.setSelected(false);
            rscnDisableButton.setSelected(false);
            rscnButtonGroup.add(rscnEnableButton);
            rscnButtonGroup.add(rscnDisableButton);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void setPortModeButtonsEnabled(boolean enable) {
        // Applies one flag to all eight mode buttons, including those createPortModesPanel did not
        // lay out for the chassis type.
        fPortButton.setEnabled(enable);
        flPortButton.setEnabled(enable);
        slPortButton.setEnabled(enable);
        gPortButton.setEnabled(enable);
        glPortButton.setEnabled(enable);
        tlPortButton.setEnabled(enable);
        donorPortButton.setEnabled(enable);
        tlTargetButton.setEnabled(enable);
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void setRscnButtonsEnabled(boolean enable) {
        rscnEnableButton.setEnabled(enable);
        rscnDisableButton.setEnabled(enable);
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void setPortStateButtonsEnabled(boolean enable) {
        // Enables or disables all four admin-state buttons together.
        onlineButton.setEnabled(enable);
        offlineButton.setEnabled(enable);
        testButton.setEnabled(enable);
        downButton.setEnabled(enable);
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void setPortSpeedButtonsEnabled(boolean enable) {
        // Enables or disables all three speed buttons together.
        autoSenseButton.setEnabled(enable);
        oneGigButton.setEnabled(enable);
        twoGigButton.setEnabled(enable);
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void setBBCreditsEnabled(boolean enable) {
        // Disabling blocks typing but keeps whatever text updateBBCreditButtons put there.
        bbCreditsText.setEnabled(enable);
    }

    // -----------------------------------------------------------------------------------------------------------------
    public void setTLModeButtonsEnabled(boolean enable) {
        // Enabling takes effect only while TL port mode is selected. A true flag with TL
        // unselected changes nothing, and the buttons keep their earlier state. False always
        // disables both buttons. Unlike the update methods, this leaves tlModeLabel alone.
        if (enable == true && tlPortButton.isSelected()) {
            autoLearnButton.setEnabled(enable);
            autoBridgeButton.setEnabled(enable);
        } else if (enable == false) {
            autoLearnButton.setEnabled(enable);
            autoBridgeButton.setEnabled(enable);
        }
    }
    // -----------------------------------------------------------------------------------------------------------------

    protected void setPortTypes(Vector ports, int[] portTypeArray, int portType) {
        // Writes portType at the index equal to each port's number. For example, ports 2 and 5
        // with type 8 set entries 2 and 5 to 8 and leave every other entry unchanged. The array
        // must be longer than the highest port number, or ArrayIndexOutOfBoundsException is
        // thrown.
        int numPorts = ports.size();
        for (int portsIndex = 0; portsIndex < numPorts; portsIndex++) {
            FCPort fPort = (FCPort) (ports.elementAt(portsIndex));
            int portNumber = fPort.getPortNumber();
            portTypeArray[portNumber] = portType;
        }
    }
    // -----------------------------------------------------------------------------------------------------------------

    public void disableButtons() {
        // Disables only apply. Cancel keeps its current enabled state.
        applyButton.setEnabled(false);
    }
    // -----------------------------------------------------------------------------------------------------------------

    public void enableButtons() {
        // Re-enables both apply and cancel.
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    // -----------------------------------------------------------------------------------------------------------------
    public String createPortListString(Vector ports) {
        // Reconstruct a logical port-list string from the selected ports.

        // 1.  Sort and remove duplicates.  Turn the ports into a TreeSet of Integer.
        int numPorts = ports.size();
        // The TreeSet holds the port numbers as Integers in ascending order and drops duplicates,
        // so port 4 selected twice is listed once.
        SortedSet orderedPorts = Collections.synchronizedSortedSet(new TreeSet());

        SanboxChassis chassis = null;
        // Collect the port numbers, keeping the chassis of the first port
        for (int iPort = 0; iPort < numPorts; ++iPort) {
            FCPort fPort = (FCPort) ports.elementAt(iPort);
            // The chassis of the first port is used to describe every number, so all ports are
            // assumed to share that chassis.
            if (chassis == null) chassis = fPort.getChassis();
            int portNumber = fPort.getPortNumber();
            orderedPorts.add(new Integer(portNumber));
        }

        StringBuffer portListBuffer = new StringBuffer();
        Iterator iterator = orderedPorts.iterator();
        // The first number opens the first range. An empty vector makes this next() call throw
        // NoSuchElementException, so callers must pass at least one port.
        int startRange = ((Integer) iterator.next()).intValue();
        int finishRange = startRange;
        while (iterator.hasNext()) {
            // Step through the port data and identify each group.
            int thisPort = ((Integer) iterator.next()).intValue();
            // A number exactly one past the current range end extends that range. Any gap closes
            // the range and starts a new one.
            if (thisPort - finishRange == 1) {  // an existing range
                finishRange = thisPort;
            } else {
                // a new group.
                // The previous group ends here, so append it to the string.
                if (startRange == finishRange) {
                    // A closed range of one number is written alone and followed by ", ".
                    portListBuffer.append(getPortDesc(startRange, chassis) + ", ");
                } else {
                    // A longer range is written as start-finish. For example, sorted ports 1, 2,
                    // 3, 5, 7, 8 produce the descriptions of 1-3, then 5, then 7-8, separated by
                    // ", ".
                    portListBuffer.append(getPortDesc(startRange, chassis) + "-" + getPortDesc(finishRange, chassis) + ", ");
                }

                // Now reset start/finish.
                finishRange = thisPort;
                startRange = thisPort;
            }
        }
        // The final group ends here, so append it to the string.
        if (startRange == finishRange) {
            // The last group is appended without a trailing separator. For a single selected port,
            // this is the only append.
            portListBuffer.append(getPortDesc(startRange, chassis));
        } else {
            portListBuffer.append(getPortDesc(startRange, chassis) + "-" + getPortDesc(finishRange, chassis));
        }

        return portListBuffer.toString();
    }

    // -----------------------------------------------------------------------------------------------------------------
    private String getPortDesc(int port, SanboxChassis chassis) {
        // Each number is shown as the string form of the chassis's port object at that number, not
        // as the bare integer.
        return chassis.getPort(port).toString();
    }

    // -----------------------------------------------------------------------------------------------------------------
}
