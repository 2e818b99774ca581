package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Font;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Holds the widgets for the port properties dialog and builds the panels that show them. Every
 * widget is a single field instance reused on each build, so adding one to a new panel takes it
 * out of whatever panel held it before. The button groups live as long as the object does.
 */
public class PortProperties {
  QButton applyButton = new QButton(FabricTreeControl.getResource("PortPropertiesDialog.applyButton"));
  QButton cancelButton = new QButton(FabricTreeControl.getResource("PortPropertiesDialog.cancelButton"));

  /* IdPanel */
  JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.chassisNameLabel"));
  JLabel portListLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
  JLabel chassisNameContent = new JLabel();
  JLabel portListContent = new JLabel();

  /* PortStatesPanel */
  JLabel portStatesLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portStatesLabel"));
  ButtonGroup stateButtonGroup = new ButtonGroup();
  JRadioButton onlineButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.onlineButton"));
  JRadioButton offlineButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.offlineButton"));
  JRadioButton testButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.testButton"));
  JRadioButton downButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.downButton"));

  /* PortSpeedPanel */
  JLabel portSpeedLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portSpeedLabel"));
  ButtonGroup speedButtonGroup = new ButtonGroup();
  JRadioButton autoSenseButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.autoSenseButton"));
  JRadioButton oneGigButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.oneGigButton"));
  JRadioButton twoGigButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.twoGigButton"));
  JRadioButton fourGigButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.fourGigButton"));
  /**
   * Decides whether createPortSpeedPanel shows fourGigButton and whether the speed update methods
   * touch it. It must be set before the speed panel is built, or the panel reflects the previous
   * selection of ports.
   */
  boolean fourGigSupported = false;

  /* portModesPanel */
  JLabel portModesLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.portModesLabel"));
  ButtonGroup modeButtonGroup = new ButtonGroup();
  JRadioButton fPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.fPortButton"));
  JRadioButton flPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.flPortButton"));
  JRadioButton slPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.slPortButton"));
  JRadioButton gPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.gPortButton"));
  JRadioButton glPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.glPortButton"));
  JRadioButton donorPortButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.donorPortButton"));
  JRadioButton tlTargetButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.tlTargetButton"));
  JLabel tlModeLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.tlModeLabel"));
  JPanel tlModePanel;
  ButtonGroup tlModeButtonGroup = new ButtonGroup();
  JRadioButton autoLearnButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.autoLearnButton"));
  JRadioButton autoBridgeButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.autoBridgeButton"));

  /* rscnPanel */
  JLabel rscnLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.rscnLabel"));
  JLabel rscnExplainLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.rscnExplain"));
  JPanel rscnPanel;
  ButtonGroup rscnButtonGroup = new ButtonGroup();
  JRadioButton rscnEnableButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.rscnEnableButton"));
  JRadioButton rscnDisableButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.rscnDisableButton"));
  JRadioButton rscnAutoButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.rscnAutoButton"));
  
  /* islSecurityPanel */
  JLabel islSecurityLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.islSecurityLabel"));
  JPanel islSecurityPanel;
  ButtonGroup islSecurityButtonGroup = new ButtonGroup();
  JRadioButton allButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.allButton"));
  JRadioButton noneButton = new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.noneButton"));

  /* portSpeedPanel */
  JPanel portSpeedPanel = null; // control creation of the port speed panel

  /** 
   * Build the panel of buttons containing the Apply and Cancel buttons
   * @param okListener ActionListener assigned to the applyButton
   * @param cancelListener ActionListener assigned to the cancelButton
   */
  public JPanel createButtonPanel(ActionListener okListener, ActionListener cancelListener) {
    JPanel buttonPanel = new JPanel();
    // With the row count fixed at 1, GridLayout works out the columns from the number of
    // components. The two buttons therefore split the width in halves and the 4 leaves no empty
    // cells.
    int buttonCount = 4;
    buttonPanel.setLayout(new GridLayout(1, buttonCount, 8, 0));

    // add actionlisteners to the dialog buttons
    applyButton.addActionListener(okListener);
    cancelButton.addActionListener(cancelListener);

    // define component order
    buttonPanel.add(applyButton);
    buttonPanel.add(cancelButton);
    return buttonPanel;
  }

  /**
   * Reset the contents of an IdPanel.
   * @param chassis SanboxChassis
   * @param portList vector of FCPort
   */
  public void resetIdPanel(SanboxChassis chassis, Vector portList) {
    // determine if four gig is supported by all the selected ports
    fourGigSupported = true;
    // The flag starts true and is only cleared by an S16Port that lacks speed code 6. Ports of
    // other types do not affect it, so an empty list or a list with no S16Port keeps four gig
    // shown.
    for ( int i = 0; i < portList.size(); i++ ) {
      if ( portList.elementAt(i) instanceof S16Port ) {
        S16Port sport = (S16Port) portList.elementAt(i);
        // Speed code 6 is the value updatePortSpeedButtons maps to fourGigButton.
        fourGigSupported &= sport.isPortSpeedSupported(6);
      }
    }
    // Rebuilds the shared speed panel now that the flag matches this selection.
    createPortSpeedPanel();

    // A null chassis keeps the previous chassis name on the label.
    if ( chassis != null ) {
      chassisNameContent.setText(chassis.getChassisName());
    }
    // An empty list also gets the single-port label.
    if ( portList.size() <= 1 ) {
      portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
    }
    else {
      portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.multiplePortListLabel"));
    }
    portListContent.setText(createPortListString(portList));
  }

  /**
   * Reset the contents of an IdPanel for a single port.
   * @param chassis SanboxChassis
   * @param port FCPort
   */
  public void resetIdPanel(SanboxChassis chassis, FCPort port) {
    // determine if four gig is supported by the selected ports
    fourGigSupported = false;
    // Unlike the list version, any port that is not an S16Port hides four gig.
    if ( port instanceof S16Port ) {
      fourGigSupported = (((S16Port)port).isPortSpeedSupported(6));
    }
    createPortSpeedPanel();

    if ( chassis != null ) {
      chassisNameContent.setText(chassis.getChassisName());
    }
    portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));

    // switchblade bay vs port number
    if ( chassis instanceof SwitchBlade ) {
      // On a SwitchBlade, port 0 and ports 15 and up each have their own resource key, for example
      // "Switchblade.port.16". Ports 1 to 14 are shown through the "Switchblade.bay" pattern with
      // the number filled in. A resource key is needed for every port number from 15 up.
      if ( port.getPortNumber() == 0 ) {
        portListContent.setText(FabricTreeControl.getResource("Switchblade.port.0"));
      }
      else if ( port.getPortNumber() >= 15 ) {
        portListContent.setText(FabricTreeControl.getResource("Switchblade.port." + port.getPortNumber()));
      }
      else {
        // display the bay number
        portListContent.setText(StringUtilities.formatString(
          FabricTreeControl.getResource("Switchblade.bay"),
          new Object[] {
          Integer.toString(port.getPortNumber())
        }));
      }
    }
    else {
      portListContent.setText(Integer.toString(port.getPortNumber()));
    }
  }

  /**
   * Build the panel containing the chassis name and port numbers
   * @param chassis SanboxChassis
   * @param portList Vector of FCPort
   */
  public JPanel createIdPanel(SanboxChassis chassis, Vector portList) {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.insets = new Insets(2, 2, 2, 2);
    panel.add(chassisNameLabel, constraints);
    // The chassis is dereferenced here, so it must not be null. resetIdPanel, by contrast,
    // tolerates a null chassis.
    chassisNameContent.setText(chassis.getChassisName());

    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weightx = 1;
    constraints.weighty = 0;
    panel.add(chassisNameContent, constraints);
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx = 0;
    constraints.weighty = 0;
    if ( portList.size() <= 1 ) {
      portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
    }
    else {
      portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.multiplePortListLabel"));
    }
    panel.add(portListLabel, constraints);
    portListContent.setText(createPortListString(portList));

    // determine if four gig is supported by the selected ports
    fourGigSupported = true;
    // Computes the same flag as resetIdPanel but does not rebuild the speed panel. The caller must
    // build or rebuild that panel after this call.
    for ( int i = 0; i < portList.size(); i++ ) {
      if ( portList.elementAt(i) instanceof S16Port ) {
        S16Port sport = (S16Port) portList.elementAt(i);
        fourGigSupported &= sport.isPortSpeedSupported(6);
      }
    }
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.weightx = 1;
    constraints.weighty = 0;
    panel.add(portListContent, constraints);
    panel.setBorder(BorderFactory.createEtchedBorder());
    panel.setBackground(Color.white);
    // Keeps the label's current font size but switches to a plain "Dialog" face for the value
    // labels, so they differ from the caption labels.
    int fsize = portListContent.getFont().getSize();
    Font dialogFont = new Font("Dialog", Font.PLAIN, fsize);
    chassisNameContent.setFont(dialogFont);
    portListContent.setFont(dialogFont);
    return panel;
  }

  /**
   * Build the panel containing the chassis name and port number for a single port.
   * @param chassis SanboxChassis
   * @param port FCPort
   */
  public JPanel createIdPanel(SanboxChassis chassis, FCPort port) {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    // determine if four gig is supported by the selected port
    if ( port instanceof S16Port ) {
      // A port that is not an S16Port leaves the flag at whatever value an earlier call set.
      fourGigSupported = ((S16Port)port).isPortSpeedSupported(6);
    }

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.insets = new Insets(2, 2, 2, 2);
    panel.add(chassisNameLabel, constraints);
    chassisNameContent.setText(chassis.getChassisName());
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weightx = 1;
    constraints.weighty = 0;
    panel.add(chassisNameContent, constraints);
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx = 0;
    constraints.weighty = 0;
    portListLabel.setText(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
    panel.add(portListLabel, constraints);

    // switchblade bay vs port number
    if ( chassis instanceof SwitchBlade ) {
      if ( port.getPortNumber() == 0 ) {
        portListContent.setText(FabricTreeControl.getResource("Switchblade.port.0"));
      }
      else if ( port.getPortNumber() >= 15 ) {
        portListContent.setText(FabricTreeControl.getResource("Switchblade.port." + port.getPortNumber()));
      }
      else {
        // display the bay number
        portListContent.setText(StringUtilities.formatString(
          FabricTreeControl.getResource("Switchblade.bay"),
          new Object[] {
          Integer.toString(port.getPortNumber())
        }));
      }
    }
    else {
      portListContent.setText(Integer.toString(port.getPortNumber()));
    }

    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.weightx = 1;
    constraints.weighty = 0;
    panel.add(portListContent, constraints);
    panel.setBorder(BorderFactory.createEtchedBorder());
    panel.setBackground(Color.white);
    int fsize = portListContent.getFont().getSize();
    Font dialogFont = new Font("Dialog", Font.PLAIN, fsize);
    chassisNameContent.setFont(dialogFont);
    portListContent.setFont(dialogFont);
    return panel;
  }

  /**
   *  Build the panel of radio buttons containing the port states (online/offline,etc)
   */
  public JPanel createPortStatesPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    // create radio buttons for port state
    stateButtonGroup.add(onlineButton);
    stateButtonGroup.add(offlineButton);
    stateButtonGroup.add(testButton);
    stateButtonGroup.add(downButton);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.insets = new Insets(2, 2, 2, 10);
    panel.add(portStatesLabel, constraints);
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weightx = 1;
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(2, 2, 2, 7);
    panel.add(onlineButton, constraints);
    constraints.gridx = 2;
    panel.add(offlineButton, constraints);
    constraints.gridx = 3;
    panel.add(testButton, constraints);
    constraints.gridx = 4;
    panel.add(downButton, constraints);
    panel.setBorder(BorderFactory.createEtchedBorder());
    return panel;
  }

  /**
   *  Create the panel for setting the port speed admin state.
   */
  public JPanel createPortSpeedPanel() {
    JPanel panel;

    // The first call creates the panel. Later calls clear it so the four gig button can be added
    // or left out.
    if ( portSpeedPanel == null ) {
      panel = new JPanel();
      portSpeedPanel = panel;
    }
    else {
      // clear the existing content
      panel = portSpeedPanel;
      panel.removeAll();
    }
    panel.setLayout(new GridBagLayout());

    // create radio buttons for port speed admin state
    speedButtonGroup.add(autoSenseButton);
    speedButtonGroup.add(oneGigButton);
    speedButtonGroup.add(twoGigButton);
    // fourGigButton joins the group only when it will be placed on the panel. The update methods
    // follow the same rule.
    if ( fourGigSupported ) {
      speedButtonGroup.add(fourGigButton);
    }
    else {
      speedButtonGroup.remove(fourGigButton);
      fourGigButton.setSelected(false);
    }
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(2, 2, 2, 10);
    panel.add(portSpeedLabel, constraints);
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.insets = new Insets(2, 2, 2, 2);
    constraints.weightx = 1;
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.NONE;
    panel.add(autoSenseButton, constraints);
    constraints.gridx = 2;
    panel.add(oneGigButton, constraints);
    constraints.gridx = 3;
    panel.add(twoGigButton, constraints);
    if ( fourGigSupported ) {
      constraints.gridx = 4;
      panel.add(fourGigButton, constraints);
    }
    panel.setBorder(BorderFactory.createEtchedBorder());
    return panel;
  }

  /**
   *  Build the panel of radio buttons containing the port modes
   */
  public JPanel createPortModesPanel(SanboxChassis chassis) {
    // Only a Sanbox2 gets the F, FL and donor choices. Any other chassis is offered G and GL only.
    if ( chassis instanceof Sanbox2 ) {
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

    // create radio buttons for port modes
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(2, 2, 2, 10);
    constraints.weightx = 0;
    constraints.weighty = 0;
    panel.add(portModesLabel, constraints);
    constraints.fill = GridBagConstraints.NONE;
    // On a Sanbox2, F, FL and donor fill row 0 and G and GL sit under F and FL on row 1.
    if ( chassis instanceof Sanbox2 ) {
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.weightx = 1;
      constraints.weighty = 0;
      constraints.insets = new Insets(2, 2, 2, 2);
      panel.add(fPortButton, constraints);
      constraints.gridx = 2;
      panel.add(flPortButton, constraints);
      constraints.gridx = 3;
      panel.add(donorPortButton, constraints);
      constraints.gridx = 1;
      constraints.gridy = 1;
      panel.add(gPortButton, constraints);
      constraints.gridx = 2;
      panel.add(glPortButton, constraints);
    }
    else {
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.weightx = 1;
      constraints.weighty = 0;
      constraints.insets = new Insets(2, 2, 2, 2);
      panel.add(gPortButton, constraints);
      constraints.gridx = 2;
      panel.add(glPortButton, constraints);
    }
    panel.setBorder(BorderFactory.createEtchedBorder());
    return panel;
  }
        
  public JPanel createTLModePanel() {
    // create radio buttons for TL mode
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    tlModeButtonGroup.add(autoLearnButton);
    tlModeButtonGroup.add(autoBridgeButton);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.insets = new Insets(2, 2, 2, 4);
    panel.add(tlModeLabel, constraints);
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weightx = 1;
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.NONE;
    // The wide left inset separates the first choice from the caption.
    constraints.insets = new Insets(2, 20, 2, 2);
    panel.add(autoLearnButton, constraints);
    constraints.gridx = 2;
    constraints.insets = new Insets(2, 4, 2, 2);
    panel.add(autoBridgeButton, constraints);
    panel.setBorder(BorderFactory.createEtchedBorder());
    return panel;
  }

  public JPanel createRscnPanel() {
    // create radio buttons for RSCN port settings
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    rscnButtonGroup.add(rscnEnableButton);
    rscnButtonGroup.add(rscnDisableButton);
    rscnButtonGroup.add(rscnAutoButton);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 0;
    constraints.weighty = 0;
    // A bottom inset of 0 here and a top inset of 0 on the explanation keep the explanation label
    // close to the buttons above it.
    constraints.insets = new Insets(2, 2, 0, 10);
    panel.add(rscnLabel, constraints);
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weightx = 1;
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(2, 10, 0, 2);
    panel.add(rscnAutoButton,constraints);
    constraints.gridx = 2;
    constraints.insets = new Insets(2, 10, 0, 2);
    panel.add(rscnEnableButton, constraints);
    constraints.gridx = 3;
    constraints.insets = new Insets(2, 10, 0, 10);
    panel.add(rscnDisableButton, constraints);
    panel.setBorder(BorderFactory.createEtchedBorder());
    constraints.gridx = 0;
    constraints.gridy = 1;
    // The explanation spans all four columns of row 0 (caption plus three buttons).
    constraints.gridwidth = 4;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(0, 2, 2, 2);
    panel.add(rscnExplainLabel, constraints);
    return panel;
  }

/**
 * Make the dialog buttons appear to be set according to given configuration data.
 */
  public void updatePortStateButtons(Vector portList) {
    // nothing selected, just exit
    if ( portList == null || portList.size() < 1 ) {
      return;
    }

    // copy of vector as array
    // verify all selected ports are the same
    // if not, leave all the buttons unselected.
    // if all have the same port state, set the radio buttons to that state
    Object portArray[] = portList.toArray();
    boolean allSame = true;
    int adminState = 0;
    
    // get the information for the first port
    PortStates portStates = ((FCPort)portArray[0]).getPortStates();
    if ( portStates == null ) {
      return;
    }
    for ( int i = 1; i < portArray.length; i++ ) {
      PortStates states = ((FCPort)portArray[i]).getPortStates();
      // A port without states counts as a mismatch.
      if ( states == null || portStates.getActiveAdminState() != states.getActiveAdminState() ) {
        allSame = false;
      }
    }

    // select a button only if all the ports had the same state
    if ( allSame && portStates != null ) {
      // based on the port state set the corresponding radio button
      adminState = portStates.getActiveAdminState();
      // Codes 1 to 4 map to online, offline, test and down. Any other code selects nothing and
      // leaves the earlier selection in place.
      switch ( adminState ) {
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
      }
    }
    else {
      // buttons are taken out of the group so that none stays selected
      stateButtonGroup.remove(onlineButton);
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

 /**
   * Make the dialog buttons appear to be set according to given configuration data.
   */
  public void updatePortModeButtons(Vector portList) {
    // nothing selected, just exit
    if ( portList == null || portList.size() < 1 ) {
      return;
    }

    // copy of vector as array
    // verify all selected ports have the same mode
    Object portArray[] = portList.toArray();
    boolean allSame = true;

    // get the information for the first port
    FCPort port = (FCPort) portArray[0];
    PortStates portStates = port.getPortStates();
    for ( int i = 1; i < portArray.length; i++ ) {
      FCPort tmpPort = (FCPort) portArray[i];
      if ( port.getPortStates() != null && tmpPort.getPortStates() != null) {
        if ( port.getPortStates().getConfigPortType() != tmpPort.getPortStates().getConfigPortType() ) {
          allSame = false;
        }
      }
      else {
        allSame = false;
      }
    }

    // when all ports agree, set the proper buttons
    if ( allSame && port.getPortStates() != null ) {
      int mode = port.getPortStates().getConfigPortType();
      // Codes 1, 2, 4, 8, 9 and 6 map to F, FL, SL, G, GL and donor. An unlisted code selects
      // nothing and leaves the earlier selection.
      switch ( mode ) {
      case 1:
        fPortButton.setSelected(true);
        break;

      case 2:
        flPortButton.setSelected(true);
        break;

      case 4:
        slPortButton.setSelected(true);
        break;

      case 8:
        gPortButton.setSelected(true);
        break;

      case 9:
        glPortButton.setSelected(true);
        break;

      case 6:
        donorPortButton.setSelected(true);
        break;
      }
    }
    else {
      // buttons are taken out of the group so that none stays selected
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
      modeButtonGroup.add(fPortButton);
      modeButtonGroup.add(flPortButton);
      modeButtonGroup.add(slPortButton);
      modeButtonGroup.add(gPortButton);
      modeButtonGroup.add(glPortButton);
      modeButtonGroup.add(donorPortButton);
    }
  }

  /**
   * Make the dialog buttons appear to be set according to given configuration data.
   */
  public void updatePortSpeedButtons(Vector portList) {
    // nothing selected, just exit
    if ( portList == null || portList.size() < 1 ) {
      return;
    }

    // copy of vector as array
    Object portArray[] = portList.toArray();

    // verify all selected ports have the same speed
    boolean allSame = true;

    // get the information for the first port
    FCPort port = (FCPort) portArray[0];
    PortStates portStates = port.getPortStates();

    // the speed is only read when the first port is an s16port
    boolean allS16 = false;
    if ( port instanceof S16Port ) {
      allS16 = true;
    }
    for ( int i = 1; i < portArray.length; i++ ) {
      FCPort tmpPort = (FCPort) portArray[i];
      PortStates tmpStates = tmpPort.getPortStates();
      if ( allS16 ) {
        if ( !(tmpPort instanceof S16Port) || ((S16Port)port).getAdminPortSpeed() != ((S16Port)tmpPort).getAdminPortSpeed() ) {
          allSame = false;
        }
      }
    }

    // when all ports agree, set the proper buttons
    if ( allS16 && allSame ) {
      int speed = ((S16Port)port).getAdminPortSpeed();
      // Codes 3, 1, 2 and 6 map to auto-sense, one, two and four gig. An unlisted code leaves the
      // earlier selection.
      switch ( speed ) {
      case 3:
        autoSenseButton.setSelected(true);
        break;

      case 1:
        oneGigButton.setSelected(true);
        break;

      case 2:
        twoGigButton.setSelected(true);
        break;

      case 6:
        fourGigButton.setSelected(true);
        break;
      }
    }
    else {
      // buttons are taken out of the group so that none stays selected
      speedButtonGroup.remove(autoSenseButton);
      speedButtonGroup.remove(oneGigButton);
      speedButtonGroup.remove(twoGigButton);
      // fourGigButton is handled only when it is shown, matching createPortSpeedPanel.
      if ( fourGigSupported ) {
        speedButtonGroup.remove(fourGigButton);
      }
      autoSenseButton.setSelected(false);
      oneGigButton.setSelected(false);
      twoGigButton.setSelected(false);
      if ( fourGigSupported ) {
        fourGigButton.setSelected(false);
      }
      speedButtonGroup.add(autoSenseButton);
      speedButtonGroup.add(oneGigButton);
      speedButtonGroup.add(twoGigButton);
      if ( fourGigSupported ) {
        speedButtonGroup.add(fourGigButton);
      }
    }
  }

  public void updateTLModeButtons(Vector portList) {
  }    

  public void updateS43TLModeButtons(Vector portList) {
  }

/**
   * Make the dialog buttons appear to be set according to given configuration data.
   */
  public void updateRscnButtons(SanboxChassis chassis, Vector portList) {
    // nothing selected, just exit
    if ( portList == null || portList.size() < 1 ) {
      return;
    }

    // copy of vector as array
    Object portArray[] = portList.toArray();
    boolean allSame = true;

    // get the information for the first port
    int mode = ((S16Port)portArray[0]).getRscn();
    for ( int i = 1; i < portArray.length; i++ ) {
      if ( mode != ((S16Port)portArray[i]).getRscn() ) {
        allSame = false;
      }
    }

    // when all ports agree, set the proper buttons
    if ( allSame ) {
      // 1 = disabled, 2 = enabled, 3 = auto
      if ( mode == 1 ) {
        rscnEnableButton.setSelected(false);
        rscnDisableButton.setSelected(true);
        rscnAutoButton.setSelected(false);
      }
      else if ( mode == 2 ) {
        rscnEnableButton.setSelected(true);
        rscnDisableButton.setSelected(false);
        rscnAutoButton.setSelected(false);
      }
      else if ( mode == 3 ) {
        rscnEnableButton.setSelected(false);
        rscnDisableButton.setSelected(false);
        rscnAutoButton.setSelected(true);
      }
    }
    else {
      // buttons are taken out of the group so that none stays selected
      rscnButtonGroup.remove(rscnEnableButton);
      rscnButtonGroup.remove(rscnDisableButton);
      rscnButtonGroup.remove(rscnAutoButton);
      rscnEnableButton.setSelected(false);
      rscnDisableButton.setSelected(false);
      rscnAutoButton.setSelected(false);
      rscnButtonGroup.add(rscnEnableButton);
      rscnButtonGroup.add(rscnDisableButton);
      rscnButtonGroup.add(rscnAutoButton);
    }
  }

  /**
   * Disable or enable the controls for this panel.
   * @param enabled boolean
   */
  public void setPortModeButtonsEnabled(boolean enabled) {
    fPortButton.setEnabled(enabled);
    flPortButton.setEnabled(enabled);
    slPortButton.setEnabled(enabled);
    gPortButton.setEnabled(enabled);
    glPortButton.setEnabled(enabled);
    donorPortButton.setEnabled(enabled);
    tlTargetButton.setEnabled(enabled);
  }

  /**
   * Disable or enable the controls for this panel.
   * @param enabled boolean
   */
  public void setRscnButtonsEnabled(SanboxChassis chassis, boolean enabled) {
    rscnEnableButton.setEnabled(enabled);
    rscnDisableButton.setEnabled(enabled);
    // The auto button follows the enabled flag only for a Sanbox2 whose feature set reports the
    // auto IOSG feature. Without a feature set it is disabled. On any other chassis it keeps its
    // current state.
    if ( chassis instanceof Sanbox2 ) {
      FeatureSet features = ((Sanbox2)chassis).getFeatureSet();
      if ( features != null && features.getAutoIOSGFeature() ) {
        rscnAutoButton.setEnabled(enabled);
      }
      else {
        rscnAutoButton.setEnabled(false);
      }
    }
  }

  /**
   * Disable or enable the controls for this panel.
   * @param enabled boolean
   */
  public void setPortStateButtonsEnabled(boolean enabled) {
    onlineButton.setEnabled(enabled);
    offlineButton.setEnabled(enabled);
    testButton.setEnabled(enabled);
    downButton.setEnabled(enabled);
  }

  /**
   * Disable or enable the controls for this panel.
   * @param enabled boolean
   */
  public void setPortSpeedButtonsEnabled(boolean enabled) {
    autoSenseButton.setEnabled(enabled);
    oneGigButton.setEnabled(enabled);
    twoGigButton.setEnabled(enabled);
    // fourGigButton is toggled whether or not the panel shows it.
    fourGigButton.setEnabled(enabled);
  }

  public void setTLModeButtonsEnabled(boolean enabled) {
  }    

  /**
   * Set the portTypes array to value portType for all ports.
   * @param portList Vector of FCPort to be updated
   * @param portTypes int[] to be updated
   * @param portType value assigned to each portType element
   */
  protected void setPortTypes(Vector portList, int[] portTypes, int portType) {
    // portTypes is indexed by the chassis port index. It must be at least as long as the highest
    // index of any listed port, or the store throws ArrayIndexOutOfBoundsException.
    int size = portList.size();
    for ( int i = 0; i < size; i++ ) {
      FCPort port = (FCPort) portList.elementAt(i);
      portTypes[port.getChassis().getPortIndex(port)] = portType;
    }
  }

  /**
   * Disable the Apply and Cancel buttons
   */
  public void disableButtons() {
    applyButton.setEnabled(false);
    cancelButton.setEnabled(false);
  }

  /**
   * Enable the Apply and Cancel buttons
   */
  public void enableButtons() {
    applyButton.setEnabled(true);
    cancelButton.setEnabled(true);
  }

  /**
   * Creates a readable string with ranges for contiguous port numbers.
   * Adjacent port numbers get combined with a dash.
   * @param portList Vector of FCPort to be included
   */
  public String createPortListString(Vector portList) {
    // Sorts and de-duplicates the port numbers and joins runs of consecutive numbers with a dash.
    // Ports 5, 1, 2, 3, 8, 7 give "d1-d3, d5, d7-d8", where dN is the description of port N. An
    // empty list gives an empty string.
    int portCount = portList.size();

    // put the port numbers in an sorted collection
    SortedSet sorted = Collections.synchronizedSortedSet(new TreeSet());
    SanboxChassis chassis = null;
    for ( int i = 0; i < portCount; i++ ) {
      FCPort port = (FCPort) portList.elementAt(i);
      // All ports are described through the chassis of the first port, so the list is expected to
      // come from one chassis.
      if ( chassis == null ) {
        chassis = port.getChassis();
      }
      int portNumber = port.getPortNumber();
      sorted.add(new Integer(portNumber));
    }
    StringBuffer retBuf = new StringBuffer();
    if ( portCount > 0 ) {
      int bottomNumber, topNumber;
      Iterator si = sorted.iterator();

      // set top and bottom to first value in the collection
      bottomNumber = ((Integer) si.next()).intValue();
      topNumber = bottomNumber;

      // traverse the collection in order
      while ( si.hasNext() ) {
        int current = ((Integer) si.next()).intValue();
         
        // see if the next number continues the range sequence
         
        // if so, just update the top
        if ( current - topNumber == 1 ) {
          topNumber = current;
        }
        else {
          /*
           * if not, add the previous range to the string buffer.
           * keep track of the current value so we can start over.
           */
          if ( bottomNumber == topNumber ) {
            retBuf.append(getPortDesc(bottomNumber, chassis) + ", ");
          }
          else {
            retBuf.append(getPortDesc(bottomNumber, chassis) + "-" + getPortDesc(topNumber, chassis) + ", ");
          }
          topNumber = current;
          bottomNumber = current;
        }
      }

      // when done, add final range to string buffer
      if ( bottomNumber == topNumber ) {
        retBuf.append(getPortDesc(bottomNumber, chassis));
      }
      else {
        retBuf.append(getPortDesc(bottomNumber, chassis) + "-" + getPortDesc(topNumber, chassis));
      }
    }
    return retBuf.toString();
  }

  /**
   * Returns the description of the chassis port with the given number.
   *
   * @param portNumber Port number to include
   * @param chassis Chassis for port info
   */
  private String getPortDesc(int portNumber, SanboxChassis chassis) {
    // Looks the number up on the chassis and uses the port's own text rather than the bare number.
    // It is only called when at least one port was listed, so the chassis has been set.
    return chassis.getPort(portNumber).toString();
  }
}
