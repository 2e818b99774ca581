/*
 * Builds and refreshes the Swing controls of a properties dialog for one or more ports of a switch
 * chassis. Each create method lays out one etched, GridBagLayout-based section from components
 * held in fields and registers that section's radio buttons in its ButtonGroup. Each update method
 * takes the selected ports as a Vector and compares one property across all of them. If the ports
 * agree it selects the matching button; if not, it clears the group so no choice appears selected.
 * The enable setters let the caller lock sections. The TL mode updates read the TL port mode
 * button, so updatePortModeButtons must run before them for their enabled state to fit the new
 * selection.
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

public class PortProperties
{
    /**
     * The apply and cancel buttons live as long as this instance; createButtonPanel wires them to
     * the caller's listeners, and enableButtons and disableButtons change their enabled state
     * later.
     */
    JButton                       applyButton                 = new JButton (FabricTreeControl.getResource ("PortPropertiesDialog.applyButton"));
    JButton                       cancelButton                = new JButton (FabricTreeControl.getResource ("PortPropertiesDialog.cancelButton"));
    JLabel                        chassisNameLabel            = new JLabel (FabricTreeControl.getResource ("PortPropertiesDialog.chassisNameLabel"));
    /**
     * Its text is replaced by the single or multiple port caption in createIdPanel and
     * resetIdPanel; the singular caption set here only shows until one of them runs.
     */
    JLabel                        portListLabel               = new JLabel (FabricTreeControl.getResource ("PortPropertiesDialog.singlePortListLabel"));
    /**
     * Empty until createIdPanel or resetIdPanel writes the chassis name; portListContent below
     * likewise receives the range text from createPortListString.
     */
    JLabel                        chassisNameContent          = new JLabel ();
    JLabel                        portListContent             = new JLabel ();
    JLabel                        portStatesLabel             = new JLabel (FabricTreeControl.getResource ("PortPropertiesDialog.portStatesLabel"));
    /**
     * Each ButtonGroup allows at most one selected member. Buttons join the group in the matching
     * create method, and the update methods take them out and put them back to show a mixed
     * selection.
     */
    ButtonGroup                   stateButtonGroup            = new ButtonGroup ();
    /**
     * State buttons: updatePortStateButtons selects online for admin state 1, offline for 2 and
     * test for 3.
     */
    JRadioButton                  onlineButton                = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.onlineButton"));
    JRadioButton                  offlineButton               = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.offlineButton"));
    JRadioButton                  testButton                  = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.testButton"));
    JLabel                        portSpeedLabel              = new JLabel (FabricTreeControl.getResource ("PortPropertiesDialog.portSpeedLabel"));
    ButtonGroup                   speedButtonGroup            = new ButtonGroup ();
    /**
     * Speed buttons: updatePortSpeedButtons selects oneGigButton for admin speed 1, twoGigButton
     * for 2 and autoSenseButton for 3, and only for S16Port ports.
     */
    JRadioButton                  autoSenseButton             = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.autoSenseButton"));
    JRadioButton                  oneGigButton                = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.oneGigButton"));
    JRadioButton                  twoGigButton                = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.twoGigButton"));
    JLabel                        portModesLabel              = new JLabel (FabricTreeControl.getResource ("PortPropertiesDialog.portModesLabel"));
    ButtonGroup                   modeButtonGroup             = new ButtonGroup ();
    /**
     * Mode buttons: createPortModesPanel groups and shows a subset chosen by port type, while
     * updatePortModeButtons and setPortModeButtonsEnabled act on all eight, including slPortButton
     * and tlTargetButton.
     */
    JRadioButton                  fPortButton                 = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.fPortButton"));
    JRadioButton                  flPortButton                = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.flPortButton"));
    JRadioButton                  slPortButton                = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.slPortButton"));
    JRadioButton                  tlPortButton                = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.tlPortButton"));
    JRadioButton                  gPortButton                 = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.gPortButton"));
    JRadioButton                  glPortButton                = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.glPortButton"));
    JRadioButton                  donorPortButton             = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.donorPortButton"));
    JRadioButton                  tlTargetButton              = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.tlTargetButton"));
    /**
     * Greyed out together with the TL mode buttons whenever the TL port mode button is not
     * selected during a TL mode update.
     */
    JLabel                        tlModeLabel                 = new JLabel (FabricTreeControl.getResource ("PortPropertiesDialog.tlModeLabel"));
    JPanel                        tlModePanel;
    ButtonGroup                   tlModeButtonGroup           = new ButtonGroup ();
    /**
     * The two TL modes are exclusive; for S16Port ports a TL mode value of 1 maps to
     * autoLearnButton, and for S43Port ports the auto-learn flag does.
     */
    JRadioButton                  autoLearnButton             = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.autoLearnButton"));
    JRadioButton                  autoBridgeButton            = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.autoBridgeButton"));
    JLabel                        rscnLabel                   = new JLabel (FabricTreeControl.getResource ("PortPropertiesDialog.rscnLabel"));
    JLabel                        rscnExplainLabel            = new JLabel (FabricTreeControl.getResource ("PortPropertiesDialog.rscnExplain"));
    JPanel                        rscnPanel;
    ButtonGroup                   rscnButtonGroup             = new ButtonGroup ();
    JRadioButton                  rscnEnableButton            = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.rscnEnableButton"));
    JRadioButton                  rscnDisableButton           = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.rscnDisableButton"));
    JLabel                        bbCreditsLabel              = new JLabel (FabricTreeControl.getResource ("PortPropertiesDialog.bbCreditsLabel"));
    JPanel                        bbCreditsPanel;
    /**
     * Three columns wide. updateBBCreditButtons writes the shared credit count here, or an empty
     * string when the ports differ.
     */
    JTextField                    bbCreditsText               = new JTextField(3);
    JLabel                        bbCreditsHelpLabel          = new JLabel (FabricTreeControl.getResource ("PortPropertiesDialog.bbCreditsHelpLabel"));
    JLabel                        bbCreditsExplainLabel       = new JLabel (FabricTreeControl.getResource ("PortPropertiesDialog.bbCreditsExplainLabel"));
    JLabel                        islSecurityLabel            = new JLabel (FabricTreeControl.getResource ("PortPropertiesDialog.islSecurityLabel"));
    JPanel                        islSecurityPanel;
    ButtonGroup                   islSecurityButtonGroup      = new ButtonGroup ();
    /**
     * ISL security choices; updateIslSecurityButtons maps value 0 to noneButton, 1 to symmButton
     * and 2 to allButton.
     */
    JRadioButton                  allButton                   = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.allButton"));
    JRadioButton                  symmButton                  = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.symmButton"));
    JRadioButton                  noneButton                  = new JRadioButton (FabricTreeControl.getResource ("PortPropertiesDialog.noneButton"));
    
    
    /**
     * Creates a panel containing apply and cancel buttons
     */
    public JPanel createButtonPanel (ActionListener al1, ActionListener al2)
    {
        // Each call adds the given listeners again, so calling this twice on one instance makes a
        // click notify each listener twice.
        JPanel buttonPanel = new JPanel ();
        
        applyButton.addActionListener (al1);
        // The mnemonics let the keyboard trigger apply with O and cancel with C through the
        // look-and-feel's mnemonic modifier.
        applyButton.setMnemonic('O');
        cancelButton.addActionListener (al2);
        cancelButton.setMnemonic('C');
        
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 2.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets (2, 2, 2, 2);
        buttonPanel.add (applyButton, gbc);
        gbc.gridx = 1;
        buttonPanel.add (cancelButton);

        return buttonPanel;
    }
    
    public void resetIdPanel (SanboxChassis chassis, Vector ports)
    {
        // Refreshes the labels that createIdPanel already placed, so a new port selection can be
        // shown without rebuilding the panel. The chassis must be non-null.
        chassisNameContent.setText (chassis.getChassisName ());
        // A size of zero or one picks the singular caption; only two or more ports switch to the
        // plural one.
        if (ports.size () <= 1) {
            portListLabel.setText (FabricTreeControl.getResource ("PortPropertiesDialog.singlePortListLabel"));
        }
        else {
            portListLabel.setText (FabricTreeControl.getResource ("PortPropertiesDialog.multiplePortListLabel"));
        }
        // createPortListString needs at least one port, so an empty vector makes this call throw.
        portListContent.setText (createPortListString (ports));
    }
    
    public JPanel createIdPanel (SanboxChassis chassis, Vector ports)
    {
        // Two-row grid: captions in column 0 with weight 0 and values in column 1 with weight 1,
        // so any extra width goes to the chassis name and port list.
        JPanel topPanel = new JPanel ();
        topPanel.setLayout (new GridBagLayout ());
        
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets (2, 2, 2, 2);
        topPanel.add (chassisNameLabel, gbc);
        
        chassisNameContent.setText (chassis.getChassisName ());
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        topPanel.add (chassisNameContent, gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        // Same caption choice as resetIdPanel: singular for zero or one port, plural for more.
        if (ports.size () <= 1) {
            portListLabel.setText (FabricTreeControl.getResource ("PortPropertiesDialog.singlePortListLabel"));
        }
        else {
            portListLabel.setText (FabricTreeControl.getResource ("PortPropertiesDialog.multiplePortListLabel"));
        }
        topPanel.add (portListLabel, gbc);
        
        portListContent.setText (createPortListString (ports));
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        topPanel.add (portListContent, gbc);
        
        // The etched border and white background set this identity block apart from the bordered
        // option panels the other create methods return.
        topPanel.setBorder (BorderFactory.createEtchedBorder ());
        topPanel.setBackground (Color.white);

        return topPanel;
    }
    
    public JPanel createPortStatesPanel ()
    {
        // Adding the three state buttons to stateButtonGroup here makes them mutually exclusive
        // before updatePortStateButtons selects one.
        JPanel portStatesPanel = new JPanel ();
        portStatesPanel.setLayout (new GridBagLayout ());
        
        stateButtonGroup.add (onlineButton);
        stateButtonGroup.add (offlineButton);
        stateButtonGroup.add (testButton);
        
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets (2, 2, 2, 2);
        portStatesPanel.add (portStatesLabel, gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        // A right inset of 7 separates the three button columns. All three share weightx 1, so
        // extra width is split evenly among them while the caption keeps its natural width.
        gbc.insets = new Insets (2, 2, 2, 7);
        portStatesPanel.add (onlineButton, gbc);
        
        gbc.gridx = 2;
        portStatesPanel.add (offlineButton, gbc);
        
        gbc.gridx = 3;
        portStatesPanel.add (testButton, gbc);

        portStatesPanel.setBorder (BorderFactory.createEtchedBorder ());
        
        return portStatesPanel;
    }
    
    public JPanel createPortSpeedPanel ()
    {
        // Same layout as the state panel: caption in column 0, then auto sense, one and two
        // gigabit in columns 1 to 3, with insets of 2 all round.
        JPanel portSpeedPanel = new JPanel ();
        portSpeedPanel.setLayout (new GridBagLayout ());
        
        speedButtonGroup.add (autoSenseButton);
        speedButtonGroup.add (oneGigButton);
        speedButtonGroup.add (twoGigButton);
        
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets (2, 2, 2, 2);
        portSpeedPanel.add (portSpeedLabel, gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets (2, 2, 2, 2);
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        portSpeedPanel.add (autoSenseButton, gbc);
        
        gbc.gridx = 2;
        portSpeedPanel.add (oneGigButton, gbc);
        
        gbc.gridx = 3;
        portSpeedPanel.add (twoGigButton, gbc);

        portSpeedPanel.setBorder (BorderFactory.createEtchedBorder ());
        
        return portSpeedPanel;
    }

    public JPanel createPortModesPanel (int portType)
    {
        // The listed type codes get the six-mode set; every other code gets G, GL and one TL-style
        // button. The same test is repeated below when placing buttons, so group membership and
        // the visible buttons must stay in step if either list changes.
        if (portType==16 
                        || portType==24 
                        || portType==25 
                        || portType==8
                        || portType==26
                        || portType==33 
                        || portType==30) {

                modeButtonGroup.add (fPortButton);
                modeButtonGroup.add (flPortButton);
                modeButtonGroup.add (tlPortButton);
                modeButtonGroup.add (gPortButton);
                modeButtonGroup.add (glPortButton);
                modeButtonGroup.add (donorPortButton);
        }
        else {
                modeButtonGroup.add (gPortButton);
                modeButtonGroup.add (glPortButton);
                // In the reduced set, codes 24 and 7 get tlTargetButton instead of tlPortButton;
                // the panel layout below makes the same choice.
                if (portType == 24 || portType == 7) 
                	modeButtonGroup.add (tlTargetButton);
                else modeButtonGroup.add (tlPortButton);                	
        }

        JPanel portModesPanel = new JPanel ();
        portModesPanel.setLayout (new GridBagLayout ());

        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets (2, 2, 2, 2);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        portModesPanel.add (portModesLabel, gbc);
        
        // Six-mode layout: F, FL and TL on row 0 and G, GL and donor on row 1, each in columns 1
        // to 3; slPortButton and tlTargetButton are not placed.
        if (portType==16
                        || portType==24
                        || portType==25
                        || portType==8
                        || portType==26
                        || portType==33
                        || portType==30)
        {
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.insets = new Insets (2, 2, 2, 2);
            portModesPanel.add (fPortButton, gbc);
            
            gbc.gridx = 2;
            portModesPanel.add (flPortButton, gbc);
            
            gbc.gridx = 3;
            portModesPanel.add (tlPortButton, gbc);
            
            gbc.gridx = 1;
            gbc.gridy = 1;
            portModesPanel.add (gPortButton, gbc);
            
            gbc.gridx = 2;
            portModesPanel.add (glPortButton, gbc);
            
            gbc.gridx = 3;
            portModesPanel.add (donorPortButton, gbc);
        }
        else {
            // Reduced layout: G and GL on row 0, and the TL-style button alone on row 1 beneath G.
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.insets = new Insets (2, 2, 2, 2);
            portModesPanel.add (gPortButton, gbc);
            
            gbc.gridx = 2;
            portModesPanel.add (glPortButton, gbc);
            
            gbc.gridx = 1;
            gbc.gridy = 1;
            if (portType == 24 || portType == 7) 
            	portModesPanel.add (tlTargetButton, gbc);
            else portModesPanel.add (tlPortButton, gbc);
        }

        portModesPanel.setBorder (BorderFactory.createEtchedBorder ());
        
        return portModesPanel;        
    }

    public JPanel createTLModePanel ()
    {
        // The panel is built in a local variable and returned to the caller. The left inset of 20
        // on the first choice pushes the buttons away from the caption.
        JPanel tlModePanel = new JPanel ();
        tlModePanel.setLayout (new GridBagLayout ());
        
        tlModeButtonGroup.add (autoLearnButton);
        tlModeButtonGroup.add (autoBridgeButton);
        
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets (2, 2, 2, 4);
        tlModePanel.add (tlModeLabel, gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets (2, 20, 2, 2);
        tlModePanel.add (autoLearnButton, gbc);
        
        gbc.gridx = 2;
        gbc.insets = new Insets (2, 4, 2, 2);
        tlModePanel.add (autoBridgeButton, gbc);
        
        tlModePanel.setBorder (BorderFactory.createEtchedBorder ());
        
        return tlModePanel;        
    }

    public JPanel createRscnPanel ()
    {
        // Row 0 holds the caption and both choices with zero bottom inset, and row 1 the
        // explanation with zero top inset, so both rows sit close together inside one border.
        JPanel rscnPanel = new JPanel ();
        rscnPanel.setLayout (new GridBagLayout ());
        
        rscnButtonGroup.add (rscnEnableButton);
        rscnButtonGroup.add (rscnDisableButton);
        
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets (2, 2, 0, 4);
        rscnPanel.add (rscnLabel, gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets (2, 4, 0, 2);
        rscnPanel.add (rscnEnableButton, gbc);
        
        gbc.gridx = 2;
        gbc.insets = new Insets (2, 4, 0, 2);
        rscnPanel.add (rscnDisableButton, gbc);
        
        rscnPanel.setBorder (BorderFactory.createEtchedBorder ());
        
        // gridwidth is still 1, so the explanation occupies only column 0, centered in that cell.
        // Its weightx of 1 also gives column 0 a share of any extra width.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets (0, 2, 2, 2);
        rscnPanel.add (rscnExplainLabel, gbc);

        return rscnPanel;        
    }

    public JPanel createBBCreditsPanel ()
    {
        // Row 0 holds the caption, the text field and the help label; row 1 holds the explanation.
        JPanel bbCreditPanel = new JPanel ();
        bbCreditPanel.setLayout (new GridBagLayout ());

        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets (2, 2, 2, 4);
        bbCreditPanel.add (bbCreditsLabel, gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets (2, 2, 2, 2);
        bbCreditPanel.add (bbCreditsText, gbc);
        
        bbCreditPanel.setBorder (BorderFactory.createEtchedBorder ());

        // The help label keeps the text field's weight and insets, so columns 1 and 2 share extra
        // width.
        gbc.gridx = 2;
        bbCreditPanel.add (bbCreditsHelpLabel, gbc);
        
        // The explanation spans columns 0 and 1 under the caption and field, not under the help
        // label.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets (2, 2, 2, 4);
        bbCreditPanel.add (bbCreditsExplainLabel, gbc);
        
        return bbCreditPanel;        
    }

    public JPanel createIslSecurityPanel ()
    {
        // Same pattern as the state panel: caption, then all, symmetric and none in columns 1 to
        // 3, all in one exclusive group.
        JPanel islSecurityPanel = new JPanel ();
        islSecurityPanel.setLayout (new GridBagLayout ());
        
        islSecurityButtonGroup.add (allButton);
        islSecurityButtonGroup.add (symmButton);
        islSecurityButtonGroup.add (noneButton);
        
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets (2, 2, 2, 4);
        islSecurityPanel.add (islSecurityLabel, gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets (2, 2, 2, 2);
        islSecurityPanel.add (allButton, gbc);
        
        gbc.gridx = 2;
        islSecurityPanel.add (symmButton, gbc);

        gbc.gridx = 3;
        islSecurityPanel.add (noneButton, gbc);
                
        islSecurityPanel.setBorder (BorderFactory.createEtchedBorder ());
        
        return islSecurityPanel;
    }
    
    public void updatePortStateButtons (Vector ports)
    {
        // Returns without touching the buttons for a null or empty vector, and when the first port
        // has no PortStates. In those cases any earlier selection stays visible.
        if (ports == null || ports.size () < 1)
            return;
        Object [] portsArray = ports.toArray ();
        FCPort firstPort = null;
        boolean same = true;
        firstPort = (FCPort)portsArray [0];
        PortStates tempState = firstPort.getPortStates ();
        if (tempState == null) {
        	return;
        }
        // Compares each later port's active admin state with the first port's; a port lacking
        // PortStates counts as a mismatch. Example: states 1, 1, 2 give same = false and clear the
        // group.
        for (int i = 1; i < portsArray.length; i++) {
            FCPort currentPort = (FCPort)portsArray [i];
            PortStates currentState = currentPort.getPortStates ();
            if (currentState == null || tempState.getActiveAdminState () != 
                currentState.getActiveAdminState()) {
                same = false;
            }
        }
        if (same && tempState != null) {
            // Any shared code other than 1, 2 or 3 selects nothing and leaves whatever was
            // selected before.
            switch (tempState.getActiveAdminState ()) {
                case 1:
                    onlineButton.setSelected (true);
                    break;
                case 2:
                    offlineButton.setSelected (true);
                    break;
                case 3:
                    testButton.setSelected (true);
                    break;
            }       
        }
        else {
            // setSelected(false) does not deselect a member of a ButtonGroup, so the buttons leave
            // the group, are cleared, and rejoin it with none selected, which shows the ports as
            // mixed.
            stateButtonGroup.remove (onlineButton);
            stateButtonGroup.remove (offlineButton);
            stateButtonGroup.remove (testButton);
            onlineButton.setSelected (false);
            offlineButton.setSelected (false);
            testButton.setSelected (false);
            stateButtonGroup.add (onlineButton);
            stateButtonGroup.add (offlineButton);
            stateButtonGroup.add (testButton);
        }
    }
    
    public void updatePortModeButtons (Vector ports)
    {
        // A null or empty vector returns early. Unlike the state update, a first port without
        // PortStates does not return; it leads to the clearing branch, even when only one port is
        // selected.
        if (ports == null || ports.size () < 1)
            return;
        boolean same = true;
        Object [] portsArray = ports.toArray ();
        FCPort firstPort = null;
        firstPort = (FCPort)portsArray [0];
        PortStates tempState = firstPort.getPortStates ();
        // Any later port lacking PortStates, or with a different configured port type, marks the
        // set as mixed.
        for (int i = 1; i < portsArray.length; i++) {
            FCPort currentPort = (FCPort)portsArray [i];
            if (firstPort.getPortStates() == null || 
                currentPort.getPortStates() == null || 
                (firstPort.getPortStates().getConfigPortType () != 
                 currentPort.getPortStates().getConfigPortType ())) {
                same = false;
            }
        }
        if (same && firstPort.getPortStates() != null) {
            // Codes 1, 2, 4, 5, 6, 8 and 9 select F, FL, SL, TL, donor, G and GL. Other codes
            // select nothing, and no code selects tlTargetButton.
            switch (firstPort.getPortStates().getConfigPortType ()) {
                case 1:
                    fPortButton.setSelected (true);
                    break;
                case 2:
                    flPortButton.setSelected (true);
                    break;
                case 4:
                    slPortButton.setSelected (true);
                    break;
                case 5:
                    tlPortButton.setSelected (true);
                    break;
                case 6:
                    donorPortButton.setSelected (true);
                    break;
                case 8:
                    gPortButton.setSelected (true);
                    break;
                case 9:
                    glPortButton.setSelected (true);
                    break;
            }       
        }
        else {
            // Resets all eight mode buttons with the leave, clear and rejoin steps. Afterwards the
            // group holds all eight, whichever subset createPortModesPanel registered.
            modeButtonGroup.remove (fPortButton);
            modeButtonGroup.remove (flPortButton);
            modeButtonGroup.remove (slPortButton);
            modeButtonGroup.remove (gPortButton);
            modeButtonGroup.remove (tlPortButton);
            modeButtonGroup.remove (glPortButton);
            modeButtonGroup.remove (donorPortButton);
            modeButtonGroup.remove (tlTargetButton);
            fPortButton.setSelected (false);
            flPortButton.setSelected (false);
            slPortButton.setSelected (false);
            gPortButton.setSelected (false);
            tlPortButton.setSelected (false);
            glPortButton.setSelected (false);
            donorPortButton.setSelected (false);
            tlTargetButton.setSelected (false);
            modeButtonGroup.add (fPortButton);
            modeButtonGroup.add (flPortButton);
            modeButtonGroup.add (slPortButton);
            modeButtonGroup.add (gPortButton);
            modeButtonGroup.add (tlPortButton);
            modeButtonGroup.add (glPortButton);
            modeButtonGroup.add (donorPortButton);
            modeButtonGroup.add (tlTargetButton);
        }
    }
    
    /**
     * Only S16Port ports supply an admin speed here. If the first port is of another class, same
     * stays true but isS16 is false, so the group is always cleared.
     */
    public void updatePortSpeedButtons (Vector ports)
    {
        if (ports == null || ports.size () < 1)
            return;
        boolean same = true;
        Object [] portsArray = ports.toArray ();
        FCPort firstPort = null;
        firstPort = (FCPort)portsArray [0];
        PortStates tempState = firstPort.getPortStates ();
        boolean isS16 = false;
        if (firstPort instanceof S16Port) {
        	isS16 = true;
        }
        // When the first port is an S16Port, each later port is cast to S16Port, so every port in
        // the vector must then be one or the cast throws.
        for (int i = 1; i < portsArray.length; i++) {
            FCPort currentPort = (FCPort)portsArray [i];
            tempState = currentPort.getPortStates ();
            if (isS16 && (((S16Port)firstPort).getAdminPortSpeed () != 
                    ((S16Port)currentPort).getAdminPortSpeed ())) {
                 same = false;
            }
        }
        if (isS16 && same) {
            // Admin speed 1 selects oneGigButton, 2 twoGigButton and 3 autoSenseButton; other
            // values leave the earlier selection in place.
            switch (((S16Port)firstPort).getAdminPortSpeed ()) {
                case 1:
                    oneGigButton.setSelected (true);
                    break;
                case 2:
                    twoGigButton.setSelected (true);
                    break;
                case 3:
                    autoSenseButton.setSelected (true);
                    break;
            }
        }
        else {
            speedButtonGroup.remove (autoSenseButton);
            speedButtonGroup.remove (oneGigButton);
            speedButtonGroup.remove (twoGigButton);
            autoSenseButton.setSelected (false);
            oneGigButton.setSelected (false);
            twoGigButton.setSelected (false);
            speedButtonGroup.add (autoSenseButton);
            speedButtonGroup.add (oneGigButton);
            speedButtonGroup.add (twoGigButton);
        }
    }

    /**
     * Every port must be an S16Port, because each element is cast without a check. Example: all
     * ports reporting 12 credits show 12; counts of 12 and 16 leave the field empty.
     */
    public void updateBBCreditButtons (Vector ports)
    {
        if (ports == null || ports.size () < 1)
            return;
        Object [] portsArray = ports.toArray ();
        S16Port firstPort = (S16Port)portsArray [0];
        boolean same = true;
        int bbCredits = firstPort.getBBCredits ();
        for (int i = 1; i < portsArray.length; i++) {
            S16Port currentPort = (S16Port)portsArray [i];
            if (bbCredits != currentPort.getBBCredits ()) {
               same = false; 
            }
        }
        if (same) {
        	bbCreditsText.setText (Integer.toString (bbCredits));
        }
        else {
        	bbCreditsText.setText ("");
        }
    }
    
    /**
     * Every port must be an S16Port. A shared TL mode of 1 selects auto learn, and any other
     * shared value selects auto bridge.
     */
    public void updateTLModeButtons (Vector ports)
    {
        if (ports == null || ports.size () < 1)
            return;
        boolean same = true;
        Object [] portsArray = ports.toArray ();
        S16Port firstPort = null;
        firstPort = (S16Port)portsArray [0];
        int tlMode = firstPort.getTLMode ();

        for (int i = 1; i < portsArray.length; i++) {
            S16Port currentPort = (S16Port)portsArray [i];
            if (tlMode != currentPort.getTLMode ()) {
                 same = false;
            }
        }
        if (same) {
            if (tlMode == 1) {
            	autoLearnButton.setSelected (true);
            }
            else {
                autoBridgeButton.setSelected (true);
            }
        }
        else {
            tlModeButtonGroup.remove (autoLearnButton);
            tlModeButtonGroup.remove (autoBridgeButton);
            autoLearnButton.setSelected (false);
            autoBridgeButton.setSelected (false);
            tlModeButtonGroup.add (autoLearnButton);
            tlModeButtonGroup.add (autoBridgeButton);
        }
        // Enabling follows the TL port mode button as it stands now, so updatePortModeButtons must
        // run first. The caption is greyed out together with the two choices.
        if (tlPortButton.isSelected ()) {
        	autoLearnButton.setEnabled (true);
        	autoBridgeButton.setEnabled (true);
        	tlModeLabel.setEnabled (true);
        }
        else {
            autoLearnButton.setEnabled (false);
            autoBridgeButton.setEnabled (false);
            tlModeLabel.setEnabled (false);
        }
    }
    
    /**
     * Works like updateTLModeButtons for S43Port ports. The shared auto-learn flag selects auto
     * learn when true and auto bridge when false, and mixed flags clear both.
     */
    public void updateS43TLModeButtons (Vector ports)
    {
        if (ports == null || ports.size () < 1)
            return;
        boolean same = true;
        Object [] portsArray = ports.toArray ();
        boolean autoLearn = ((S43Port)portsArray [0]).isAutoLearnEnabled ();

        for (int i = 1; i < portsArray.length; i++) {
            S43Port currentPort = (S43Port)portsArray [i];
            if (autoLearn != currentPort.isAutoLearnEnabled ()) {
                 same = false;
            }
        }
        if (same) {
            if (autoLearn) {
            	autoLearnButton.setSelected (true);
            }
            else {
                autoBridgeButton.setSelected (true);
            }
        }
        else {
            tlModeButtonGroup.remove (autoLearnButton);
            tlModeButtonGroup.remove (autoBridgeButton);
            autoLearnButton.setSelected (false);
            autoBridgeButton.setSelected (false);
            tlModeButtonGroup.add (autoLearnButton);
            tlModeButtonGroup.add (autoBridgeButton);
        }
        if (tlPortButton.isSelected ()) {
        	autoLearnButton.setEnabled (true);
        	autoBridgeButton.setEnabled (true);
        	tlModeLabel.setEnabled (true);
        }
        else {
            autoLearnButton.setEnabled (false);
            autoBridgeButton.setEnabled (false);
            tlModeLabel.setEnabled (false);
        }
    }
    
    public void updateRscnButtons (Vector ports)
    {
        // Every port must be an S16Port. A shared RSCN flag sets both buttons explicitly;
        // differing flags clear both through the leave, clear and rejoin steps.
        if (ports == null || ports.size () < 1)
            return;
        boolean same = true;
        Object [] portsArray = ports.toArray ();
        boolean rscn = ((S16Port)portsArray [0]).getRscnEnable ();

        for (int i = 1; i < portsArray.length; i++) {
            S16Port currentPort = (S16Port)portsArray [i];
            if (rscn != currentPort.getRscnEnable ()) {
                 same = false;
            }
        }
        if (same) {
            if (rscn) {
                rscnEnableButton.setSelected (false);
                rscnDisableButton.setSelected (true);
            }
            else {
                rscnEnableButton.setSelected (true);
                rscnDisableButton.setSelected (false);
            }
        }
        else {
            rscnButtonGroup.remove (rscnEnableButton);
            rscnButtonGroup.remove (rscnDisableButton);
            rscnEnableButton.setSelected (false);
            rscnDisableButton.setSelected (false);
            rscnButtonGroup.add (rscnEnableButton);
            rscnButtonGroup.add (rscnDisableButton);
        }
    }
    
    /**
     * The security value is read only from S16Port ports. A first port of another class forces the
     * clearing branch without reading any value.
     */
    public void updateIslSecurityButtons (Vector ports)
    {
        if (ports == null || ports.size () < 1)
            return;
        boolean same = true;
        Object [] portsArray = ports.toArray ();
        boolean isS16 = false;
        FCPort firstPort = (FCPort)portsArray [0];
        if (firstPort instanceof S16Port) {
        	isS16 = true;
        }
        // For a port that is not an S16Port the value is never read, because both the loop test
        // and the switch require isS16.
        int epSecurity = isS16 ? ((S16Port)firstPort).getEPortSecurity () : 0;
        for (int i = 1; i < portsArray.length; i++) {
            FCPort currentPort = (FCPort)portsArray [i];
            if (isS16 && (epSecurity != ((S16Port)currentPort).getEPortSecurity ())) {
                same = false;
            }
        }
        if (isS16 && same) {
            // Values other than 0, 1 and 2 leave the earlier selection in place.
            switch (epSecurity) {
                case 0:
                    noneButton.setSelected (true);
                    break;
                case 1:
                    symmButton.setSelected (true);
                    break;
                case 2:
                    allButton.setSelected (true);
                    break;
            }
        }
        else {
            // a grouped button cannot be deselected, so leave the group while clearing
            islSecurityButtonGroup.remove (allButton);
            islSecurityButtonGroup.remove (symmButton);
            islSecurityButtonGroup.remove (noneButton);
        	allButton.setSelected (false);
        	symmButton.setSelected (false);
        	noneButton.setSelected (false);
            islSecurityButtonGroup.add (allButton);
            islSecurityButtonGroup.add (symmButton);
            islSecurityButtonGroup.add (noneButton);
        }
    }

    public void setPortModeButtonsEnabled (boolean enabled)
    {
        // Covers all eight mode buttons, including any that createPortModesPanel did not place for
        // this port type.
        fPortButton.setEnabled (enabled);
        flPortButton.setEnabled (enabled);
        slPortButton.setEnabled (enabled);
        gPortButton.setEnabled (enabled);
        glPortButton.setEnabled (enabled);
        tlPortButton.setEnabled (enabled);
        donorPortButton.setEnabled (enabled);
        tlTargetButton.setEnabled (enabled);
    }
    
    public void setRscnButtonsEnabled (boolean enabled)
    {
        rscnEnableButton.setEnabled (enabled);
        rscnDisableButton.setEnabled (enabled);
    }

    public void setPortStateButtonsEnabled (boolean enabled)
    {
        onlineButton.setEnabled (enabled);
        offlineButton.setEnabled (enabled);
        testButton.setEnabled (enabled);
    }
    
    public void setPortSpeedButtonsEnabled (boolean enabled)
    {
        autoSenseButton.setEnabled (enabled);
        oneGigButton.setEnabled (enabled);
        twoGigButton.setEnabled (enabled);
    }

    public void setBBCreditsEnabled (boolean enabled)
    {
        bbCreditsText.setEnabled (enabled);
    }

    public void setTLModeButtonsEnabled (boolean enabled)
    {
        // Enabling takes effect only while the TL port mode is selected; a request to enable with
        // it unselected leaves the buttons unchanged. Disabling always applies. The tlModeLabel is
        // not changed here.
        if (enabled && tlPortButton.isSelected ()) {
        	autoLearnButton.setEnabled (enabled);
        	autoBridgeButton.setEnabled (enabled);
        }
        else if (!enabled) {
        	autoLearnButton.setEnabled (enabled);
        	autoBridgeButton.setEnabled (enabled);        
        }
    }

    public void setIslSecurityButtonsEnabled (boolean enabled)
    {
        allButton.setEnabled (enabled);
        symmButton.setEnabled (enabled);
        noneButton.setEnabled (enabled);
    }
    
    /**
     * Writes setType at each port's number used as the array index, so the array must be longer
     * than the largest port number. Example: ports 2 and 5 with setType 3 set entries 2 and 5 to 3
     * and leave the rest.
     */
    protected void setPortTypes (Vector ports, int [] portTypeArray, int setType) 
    {
        int portCount = ports.size ();
        
        for (int i = 0; i < portCount; i++) 
        {
            FCPort currentPort = (FCPort)ports.elementAt (i);
            portTypeArray [currentPort.getPortNumber ()] = setType; 
        }
    }
    
    public void disableButtons ()
    {
        applyButton.setEnabled (false);
    }
    
    public void enableButtons ()
    {
        applyButton.setEnabled (true);
    	cancelButton.setEnabled (true);
    }
    
    public String createPortListString (Vector portVec)
    {        
        // The vector must hold at least one port; an empty one makes the first iterator next()
        // below throw NoSuchElementException. Descriptions use the first port's chassis for every
        // port.
        int portCount = portVec.size ();
        // The TreeSet sorts port numbers ascending and drops duplicates, so a port listed twice
        // appears once.
        SortedSet portSet = Collections.synchronizedSortedSet (new TreeSet ());
        FCPort currentPort;
        SanboxChassis chassis = null;
        
        for(int i = 0; i < portCount; i++) {
        	
        	currentPort = (FCPort)portVec.elementAt (i);
        	if( chassis == null )
        		chassis = currentPort.getChassis();
        	
        	int portNumVal = currentPort.getPortNumber ();
        	portSet.add (new Integer (portNumVal));
        }
        
        StringBuffer portBuf = new StringBuffer ();
        Iterator portListIterator = portSet.iterator ();
        // The lowest number opens the first run, which starts and ends at itself.
        int portNumIntVal = ((Integer)portListIterator.next ()).intValue ();
        int startingPort = portNumIntVal;
        int endingPort = portNumIntVal;
        
        // collapse consecutive port numbers into ranges
        while (portListIterator.hasNext ()) {
        	portNumIntVal = ((Integer)portListIterator.next()).intValue ();
            // A number exactly one above the run's end extends the run; any larger gap closes it.
            // Example: 1, 2, 3, 7, 9, 10 gives the runs 1-3, 7 and 9-10, joined with commas.
            if ((portNumIntVal - endingPort) == 1)
                endingPort = portNumIntVal;
            else {
                if (startingPort == endingPort) 
                    portBuf.append (getPortDesc (startingPort, chassis) + ", ");
                else
                    portBuf.append (getPortDesc (startingPort, chassis) 
                        + "-" + getPortDesc (endingPort, chassis) + ", ");
                endingPort = startingPort = portNumIntVal; 
            }
        }
        // The last run is appended after the loop, without a trailing comma; a single port yields
        // just its own description.
        if (startingPort == endingPort)
            portBuf.append (getPortDesc (startingPort, chassis));
        else
            portBuf.append (getPortDesc (startingPort, chassis) 
                + "-" + getPortDesc (endingPort, chassis));
        return portBuf.toString ();
    }

    private String getPortDesc (int portNum, SanboxChassis chassis) {
    	// Each range end is shown by what the chassis returns from getPort for that number, turned
    	// into text with toString, so a null chassis or a null port here throws.
    	return chassis.getPort(portNum).toString();
    }
}
