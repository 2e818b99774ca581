package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for viewing and changing port state, type, speed, BB credits, RSCN and device scan on the
 * selected ports of one chassis. Apply sends every change inside one admin session, and chassis
 * events returned later close the dialog or report failures.
 */
public class PortPropertiesDialogSanbox2
    extends QDialog
{
  protected SanboxChassis blade = null;
  protected ChassisEventAdapter eventAdapter = null;
  protected Vector portList = null;
  protected JFrame frame = null;
  protected JPanel propertyPanel = null;
  protected JPanel buttonPanel = null;
  protected JPanel idPanel = null;
  protected JPanel portStatePanel = null;
  protected JPanel portSpeedPanel = null;
  protected JPanel portModePanel = null;
  protected JPanel tlModePanel = null;
  protected JPanel bbCreditsPanel = null;
  protected JPanel rscnPanel = null;
  protected JPanel deviceScanPanel = null;

  protected boolean waitingOnPortStateChange = false;
  protected boolean waitingOnPortSpeedChange = false;
  protected boolean waitingOnPortModeChange = false;
  protected boolean waitingOnRequestAdmin = false;
  protected boolean waitingOnReleaseAdmin = false;
  protected boolean waitingOnTLMode = false;
  protected boolean waitingOnRscn = false;
  protected boolean waitingOnBBCredits = false;
  protected int     initialBBCredits = -1;
  protected boolean waitingOnDeviceScan = false;

  // Handles all of the basic port properties
  protected PortProperties properties = new PortProperties();

  // Controls for enabling and disabling the device scan
  protected JLabel enableDeviceScanLabel =
            new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.deviceScan"));
  JRadioButton deviceScanEnableButton =
            new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.deviceScanEnableButton"));
  JRadioButton deviceScanDisableButton =
            new JRadioButton(FabricTreeControl.getResource("PortPropertiesDialog.deviceScanDisableButton"));
  ButtonGroup deviceScanButtonGroup = new ButtonGroup();


  /**
   * Constructor.
   */
  public PortPropertiesDialogSanbox2(JFrame _frame, boolean modal,
                                     SanboxChassis _blade, Vector _portList)
  {
    super(_frame, modal);

    setTitle(FabricTreeControl.getResource("PortPropertiesDialog.title") +
             " - " + VendorProperties.getFrameTitle());

    blade = _blade;
    frame = _frame;
    portList = _portList;

    eventAdapter = new ChassisEventAdapter(this, blade);


    // Create the panels.
    //
    propertyPanel = createPropertyPanel();
    properties.tlPortButton.addChangeListener(new TLModeButtonListener(this));
    buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this),
                                               new CancelButtonListener(this));
    buttonPanel.add(helpContextButton, null);
    setContextHelpFile(QHelpUtilities.getResource("QDialog.portPropertiesDialogSanbox2Help"));

    // Layout the components.
    //
    getContentPane().setLayout(new GridBagLayout());

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    // The property panel spans rows 0 to 6, matching its seven sub panels, and the button panel
    // sits in row 7 below it.
    gbc.gridheight = 7;
    gbc.weightx = 2.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(2,2,2,2);
    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(propertyPanel, gbc);

    gbc.gridy= 7;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    getContentPane().add(buttonPanel, gbc);

    // Set the size of the dialog,
    // display it on the middle of the screen.
    //
    getRootPane().setDefaultButton(properties.applyButton);
    // Pack before centering, since getWidth and getHeight are only meaningful after pack. Example:
    // a 400x600 dialog on a 1280x1024 screen is placed at (440, 212).
    pack();
    validate();

    Dimension screenSize = (Toolkit.getDefaultToolkit()).getScreenSize();
    setLocation((screenSize.width - getWidth())/2 , (screenSize.height - getHeight())/2);

    // Runs last so the radio buttons reflect the ports passed in. An empty or null port list
    // leaves every button as created.
    updateRadioButtons();
  }


  /**
   * Reset for a new chassis and port list.
   */
  public void resetDialog(SanboxChassis _blade, Vector _portList)
  {
    // Must run before eventAdapter is replaced, because unregistering goes through the old adapter
    // of the previous chassis.
    unregisterForEvents();
    setEnabled(true);

    blade = _blade;
    portList = _portList;

    eventAdapter = new ChassisEventAdapter(this, blade);

    properties.resetIdPanel(blade, portList);
    updateRadioButtons();
  }


  /**
   * Create the property panel holding all of the sub panels.
   */
  protected JPanel createPropertyPanel()
  {
    JPanel _propertyPanel = new JPanel();
    _propertyPanel.setLayout(new GridBagLayout());

    idPanel = properties.createIdPanel(blade, portList);
    portStatePanel =  properties.createPortStatesPanel();
    portSpeedPanel = properties.createPortSpeedPanel();
    portModePanel = properties.createPortModesPanel(blade.getChassisType());
    tlModePanel = properties.createTLModePanel();
    bbCreditsPanel = properties.createBBCreditsPanel();
    rscnPanel = properties.createRscnPanel();
    deviceScanPanel = createDeviceScanPanel();

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 2.0;
    gbc.weighty = 1.0;
    gbc.insets = new Insets(2,2,2,2);
    _propertyPanel.add(idPanel, gbc);

    gbc.gridy = 1;
    _propertyPanel.add(portStatePanel, gbc);

    gbc.gridy = 2;
    _propertyPanel.add(portSpeedPanel, gbc);

    gbc.gridy = 3;
    _propertyPanel.add(portModePanel, gbc);

    gbc.gridy = 4;
    _propertyPanel.add(bbCreditsPanel, gbc);

    gbc.gridy = 5;
    _propertyPanel.add(rscnPanel, gbc);

    gbc.gridy = 6;
    _propertyPanel.add(deviceScanPanel, gbc);

    return _propertyPanel;
  }


  public JPanel createDeviceScanPanel()
  {
    JPanel devScanPanel = new JPanel();
    devScanPanel.setLayout(new GridBagLayout());

    deviceScanButtonGroup.add(deviceScanEnableButton);
    deviceScanButtonGroup.add(deviceScanDisableButton);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(2, 2, 2, 40);
    devScanPanel.add(enableDeviceScanLabel, gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(2, 20, 2, 10);
    devScanPanel.add(deviceScanEnableButton, gbc);

    gbc.gridx = 2;
    gbc.insets = new Insets(2, 10, 2, 10);
    devScanPanel.add(deviceScanDisableButton, gbc);

    devScanPanel.setBorder(BorderFactory.createEtchedBorder());

    return devScanPanel;
  }


  /**
   * Update the radio buttons.
   */
  protected void updateRadioButtons()
  {
    // Update all of the port control radio buttons.
    //
    if( (portList != null) && (portList.size() >= 1) )
    {
      properties.updatePortStateButtons(portList);
      properties.updatePortModeButtons(portList);
      properties.updatePortSpeedButtons(portList);
      properties.updateBBCreditButtons(portList);
      properties.updateTLModeButtons(portList);
      properties.updateRscnButtons(portList);
      updateDeviceScanButtons(portList);
    }
  }


  /**
   * Update the device scan radio Buttons.
   */
  public void updateDeviceScanButtons(Vector portList)
  {
    // Update radio buttons.
    //
    if( (portList != null) && (portList.size() >= 1) )
    {
        boolean deviceScan;
        // Every element must be an S16Port, or the casts below throw ClassCastException. The first
        // port's setting is the reference the rest are compared against.
        Object pArray[] = portList.toArray();
        boolean sameState = true;
        int i = 1;  // skip the 1st element
        // Check for the same port state
        deviceScan  = ((S16Port)pArray[0]).getDeviceScanEnable();
        for (i=1; i<pArray.length; i++)
            if (deviceScan != ((S16Port)pArray[i]).getDeviceScanEnable())
                sameState = false;
        //
        // Update the radio buttons based on whether or not all the selected
        // ports have the same setting.  If ALL the ports share the same
        // setting(deviceScan), just update the radio buttons. Otherwise, clear
        // all radio buttons so that none of them is selected.
        if (sameState) {
            if (deviceScan)
            {
                deviceScanEnableButton.setSelected(true);
                deviceScanDisableButton.setSelected(false);
            }
            else
            {
                deviceScanEnableButton.setSelected(false);
                deviceScanDisableButton.setSelected(true);
            }
        } else {
            // A button inside a ButtonGroup cannot be deselected with setSelected(false), so both
            // buttons leave the group, are cleared, and rejoin. This shows no choice for mixed
            // settings while keeping the two buttons mutually exclusive afterwards.
            deviceScanButtonGroup.remove(deviceScanEnableButton);
            deviceScanButtonGroup.remove(deviceScanDisableButton);
            deviceScanEnableButton.setSelected(false);
            deviceScanDisableButton.setSelected(false);
            deviceScanButtonGroup.add(deviceScanEnableButton);
            deviceScanButtonGroup.add(deviceScanDisableButton);
        }
    }
  }


  /**
   * Update the BB Credits value
   */
  protected void updateBBCredits()
  {
    // Set the value in the editable box if all of the ports have
    // the same value, otherwise leave it unchanged.
    if( (portList != null) && (portList.size() >= 1) )
    {
      Object pArray[] = portList.toArray();
      int bbCredits;
      boolean sameCredits = true;

      bbCredits  = ((S16Port)pArray[0]).getBBCredits();

      for (int i=1; i<pArray.length; i++)
          if (bbCredits != ((S16Port)pArray[i]).getBBCredits())
              sameCredits = false;

      // if all the selected ports have the same value, update textField
      if (sameCredits)
      {
           initialBBCredits = bbCredits;
           properties.bbCreditsText.setText(Integer.toString(bbCredits));
      }
    }
  }


  /**
   * Override setEnabled to disable the buttons as well.
   */
  public void setEnabled(boolean _enabled)
  {
    // Besides the dialog itself, this enables or disables port mode, state, speed, BB credits and
    // TL mode controls.
    super.setEnabled(_enabled);

    properties.setPortModeButtonsEnabled(_enabled);
    properties.setPortStateButtonsEnabled(_enabled);
    properties.setPortSpeedButtonsEnabled(_enabled);
    properties.setBBCreditsEnabled(_enabled);
    properties.setTLModeButtonsEnabled(_enabled);
  }


  /**
   * Event types handed to WaitForUpdateDialog once the configuration has been saved and activated.
   * This set is not the same as the one registered in registerForEvents.
   */
  protected Vector getEventList()
  {
    Vector eventList = new Vector();

    // Events the update dialog waits for after the changes are applied.
    //
    eventList.add(new Integer(354));
    eventList.add(new Integer(297));
    eventList.add(new Integer(257));
    eventList.add(new Integer(225));
    eventList.add(new Integer(269));

    return eventList;
  }


  /**
   * Every code listed here must also appear in unregisterForEvents, or handlers stay attached to
   * the chassis after the dialog closes.
   */
  protected void registerForEvents()
  {
    // Register so that we'll get events from the eventAdapter
    //
    eventAdapter.registerEventHandler(355, "receiveChassisEvent");
    eventAdapter.registerEventHandler(298, "receiveChassisEvent");
    eventAdapter.registerEventHandler(258, "receiveChassisEvent");
    eventAdapter.registerEventHandler(256, "receiveChassisEvent");
    eventAdapter.registerEventHandler(227, "receiveChassisEvent");
    eventAdapter.registerEventHandler(376, "receiveChassisEvent");
    eventAdapter.registerEventHandler(238, "receiveChassisEvent");
    eventAdapter.registerEventHandler(239, "receiveChassisEvent");
    eventAdapter.registerEventHandler(237, "receiveChassisEvent");
    eventAdapter.registerEventHandler(235, "receiveChassisEvent");
    eventAdapter.registerEventHandler(236, "receiveChassisEvent");
    eventAdapter.registerEventHandler(264, "receiveChassisEvent");
  }


  public void receiveChassisEvent(ChassisEvent evt)
  {
    if((evt.isSuccessful() == false) &&
       ((evt.getEventType() == 238) || (evt.getEventType() == 239) || (evt.getEventType() == 237) ||
        (evt.getEventType() == 235) || (evt.getEventType() == 236) || (evt.getEventType() == 264)))
      unregisterForEvents();

    // A failed admin, edit, save or activate reply unregisters right away, but the dialog itself
    // is updated through invokeLater so that Swing components are only touched on the event
    // thread, whichever thread delivers the event.
    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
  }


  /**
   * Override processWindowEvent to catch Window Closing event.
   */
  protected void processWindowEvent(WindowEvent e)
  {
    // Unregisters so that chassis events no longer reach the dialog once it is hidden.
    if(e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      unregisterForEvents();
      setVisible(false);
    }
  }


  protected void unregisterForEvents()
  {
    eventAdapter.unregisterEventHandler(355);
    eventAdapter.unregisterEventHandler(258);
    eventAdapter.unregisterEventHandler(298);
    eventAdapter.unregisterEventHandler(256);
    eventAdapter.unregisterEventHandler(227);
    eventAdapter.unregisterEventHandler(376);
    eventAdapter.unregisterEventHandler(238);
    eventAdapter.unregisterEventHandler(239);
    eventAdapter.unregisterEventHandler(237);
    eventAdapter.unregisterEventHandler(235);
    eventAdapter.unregisterEventHandler(236);
    eventAdapter.unregisterEventHandler(264);
  }


  /**
   * Get a human readable error string from the error type.
   */
  public String getFailedString(ErrorType errType)
  {
      String msg = new String("[Reason: " +
      FabricTreeControl.translateErrorType(errType) + "]");

      return msg;
  }
  protected int applyPortProperties()
  {
    waitingOnPortStateChange = false;
    waitingOnPortSpeedChange = false;
    waitingOnRequestAdmin = false;
    waitingOnReleaseAdmin = false;
    waitingOnTLMode = false;
    waitingOnBBCredits = false;
    waitingOnRscn = false;
    waitingOnDeviceScan = false;

    int portType = 0;
    int portState = 0;
    int portSpeed = -1;
    int tlMode = 0;
    int rscnEnable = 0;
    int bbCredits = 0;
    boolean deviceScanEnable = true;

    // First check that the user has entered a valid BB credits value.
    //
    String credits = properties.bbCreditsText.getText().trim();
    if(credits.length() > 0)
    {
      try
      {
        // Integer.decode also accepts hex and octal forms, for example "0x1F" gives 31 and "010"
        // gives 8. An empty field leaves credits at 0 and not pending.
        bbCredits = Integer.decode(credits).intValue();
      }
      catch(Exception e)
      {
        PopupDialog.showDialog(this, 3,
          FabricTreeControl.getResource("PortPropertiesDialog.invalidBBCreditsValue"));
        return -1;
      }
      
      // Valid range is 0 to 255 inclusive. A value is only sent if it differs from
      // initialBBCredits, which stays -1 until every selected port reported the same value, so
      // until then any valid entry counts as a change.
      if(bbCredits < 0 || bbCredits > 255)
      {
        PopupDialog.showDialog(this, 3,
          FabricTreeControl.getResource("PortPropertiesDialog.invalidBBCreditsValue"));
        return -1;
      }
      else if(bbCredits != initialBBCredits)
        waitingOnBBCredits = true;
    }

    // Determine portState setting, if applicable.
    //
    waitingOnPortStateChange = true;

    if(properties.onlineButton.isSelected())
      portState = 1;
    else if(properties.offlineButton.isSelected())
      portState = 2;
    else if(properties.testButton.isSelected())
      portState = 3;
    else if(properties.downButton.isSelected())
      portState = 4;


    // Determine portType setting, if applicable.
    //
    if(properties.fPortButton.isSelected()) portType = 1;
    else if(properties.flPortButton.isSelected()) portType = 2;
    else if(properties.gPortButton.isSelected()) portType = 8;
    else if(properties.glPortButton.isSelected()) portType = 9;
    else if(properties.donorPortButton.isSelected()) portType = 6;
    else if(properties.tlPortButton.isSelected()) portType = 5;

    // Determine portSpeed setting, if applicable.
    //
    waitingOnPortSpeedChange = true;

    // Speed codes sent to the switch: 3 auto sense, 1 for one gig, 2 for two gig. With no speed
    // button selected, speed is left out.
    if(properties.autoSenseButton.isSelected())
      portSpeed = 3;
    else if(properties.oneGigButton.isSelected())
      portSpeed = 1;
    else if(properties.twoGigButton.isSelected())
      portSpeed = 2;
    else
      waitingOnPortSpeedChange = false; // unknown speed, don't apply.

    // Determine RSCN setting, if applicable.
    //
    waitingOnRscn = true;

    if(properties.rscnEnableButton.isSelected())
      rscnEnable = 1;
    else if(properties.rscnDisableButton.isSelected())
      rscnEnable = 0;
    else
      waitingOnRscn = false; // unknown or mixed settings, don't apply.

    // Determine DeviceScan setting
    //
    waitingOnDeviceScan = true;
    if (deviceScanEnableButton.isSelected())      deviceScanEnable = true;
    else if (deviceScanDisableButton.isSelected())deviceScanEnable = false;
    else waitingOnDeviceScan = false; // unknown or mixed settings, don't apply.

    // Obtain admin and start editing the configuration if anything is to be applied.
    //
    if(waitingOnPortStateChange || waitingOnPortSpeedChange || waitingOnTLMode ||
       waitingOnBBCredits || waitingOnRscn || waitingOnDeviceScan)
    {
      // Handlers are registered before requestAdmin so no response to the admin, edit, apply or
      // save requests can be missed.
      registerForEvents();
      waitingOnRequestAdmin = true;
      ((Sanbox2Sml)(Object)blade).requestAdmin();
      ((Sanbox2Sml)(Object)blade).editConfig();
    }

    if(waitingOnPortStateChange)
    {
      Fabric fabric = FabricList.getFabric(blade);
      boolean isPortBeingDowned = false;
      int size = portList.size();

      for(int i = 0; i < size; i++)
      {
        FCPort aPort = (FCPort)portList.elementAt(i);
        FabricLink link = fabric.getLinkByEnd(blade, aPort);

        // a linked online port is being taken out of the online state (0: no state chosen)
        if( (link != null) && (aPort.getAdminState() == 1) &&
            (portState != 0) && (portState != 1) )
          isPortBeingDowned = true;
      } // end for i < size

      // prompt the user if we're downing a port on purpose.
      //
      if( (isPortBeingDowned) && (!(PopupDialog.showDialog(this, 1,
            FabricTreeControl.getResource("PortPropertiesDialog.applyOfflineWarning")))) )
        return -1;

      // Get all of the port Admin States and change the ones that are selected.
      //
      int portCount = blade.getPortCount();
      // Both arrays cover every port on the chassis, because applyPortConfig takes the whole
      // chassis. Each port starts from its current admin state and configured type, and only the
      // selected ports are overwritten below. A port with no PortStates stays 0 in both arrays.
      int[] portStates = new int[portCount];
      int[] portTypes = new int[portCount];

      for(int i = 0; i < portCount; i++)
      {
        PortStates states = blade.getPort(i).getPortStates();

        if(states != null)
        {
          portStates[i] = states.getActiveAdminState();
          portTypes[i] = states.getConfigPortType();
        } // end if port stats != null
      } // end for i < portCount


      // 0 means no port type button is selected, so the configured types are sent unchanged.
      if(portType != 0)
        properties.setPortTypes(portList, portTypes, portType);

      // 0 means no state button is selected: 1 online, 2 offline, 3 test, 4 down.
      if(portState != 0)
      {
        int strt = 0;

        int len = portList.size();

        for(int i = strt; i < len; i++)
        {
          // Port numbers index straight into portStates, so each selected port's number must be
          // below getPortCount(). Example: on a 16 port chassis with ports 3 and 5 selected and
          // Online chosen, entries 3 and 5 become 1 and the other 14 keep their current state.
          portStates[((FCPort)portList.elementAt(i)).getPortNumber()] = portState;
        } // end for

      } // end if portState != 0

      eventAdapter.registerEventHandler(376, "receiveChassisEvent");
      ((Sanbox2)blade).applyPortConfig(portStates, portTypes);
    }

    if(waitingOnPortSpeedChange)
    {
      int strt = 0;
      int len = portList.size();
      Sanbox2 sb2 = (Sanbox2)blade;
      Fabric fabric = FabricList.getFabric(sb2);
      Chassis neighbor = null;
      int neighborPortNumber = 0;
      String confirmString = "";

      // determine if any compatibility problems were encountered and report them
      // to the user.  Any problems encountered will be due to the connected 
      // devices or fabrics not being able to communicate at the currently
      // requested speeds.
      boolean compatibilityProblems = false;

      for(int i = strt; i < len; i++)
      {
          FCPort aPort = (FCPort)portList.elementAt(i);
          FabricLink link = fabric.getLinkByEnd(blade, aPort);

          if (link != null)
          {
              // determine if neighbor is a switch and get the remote port 
              if (((Chassis)link.getSwitch1()).equals(blade) && link.getPortNumber1() == aPort.getPortNumber())
              {
                  neighbor = link.getSwitch2();
                  neighborPortNumber = link.getPortNumber2();
              }
              else if (((Chassis)link.getSwitch2()).equals(blade) && link.getPortNumber2() == aPort.getPortNumber())
              {
                  neighbor = link.getSwitch1();
                  neighborPortNumber = link.getPortNumber1();
              }
          } // end if link != null

          // A link end can be on either switch, so the chassis and port number are matched on both
          // ends to find the remote port. With no link, neighbor stays null and neither branch
          // below runs.
          if (neighbor instanceof Sanbox2)
          {
              S16Port neighborPort = (S16Port)((Sanbox2)neighbor).getPort(neighborPortNumber);
              // Only a fixed 1 against a fixed 2 counts as a conflict. Example: neighbor at 2 and
              // request 1 is reported, while neighbor at 2 and request 3 (auto sense) is not.
              if (neighborPort.getAdminPortSpeed() != portSpeed)
              {
                  // only a fixed 1 gig / 2 gig mismatch is reported
                  if ((neighborPort.getAdminPortSpeed() == 2) && (portSpeed == 1))
                  {
                      compatibilityProblems = true;
                      confirmString = confirmString + link.toString() + "\n ";
                  }
                  else if ((neighborPort.getAdminPortSpeed() == 1) && (portSpeed == 2))
                  {
                      compatibilityProblems = true;
                      confirmString = confirmString + link.toString() + "\n ";
                  }
              }
          }
          // requesting 2 gig towards any other Sanbox neighbor is reported as well
          else if (neighbor instanceof Sanbox && portSpeed == 2)
          {
              compatibilityProblems = true;
          }

          // clear for next run
          neighbor = null; neighborPortNumber = 0;
      }

      // alert the user if an incompatibility has been found 
      if (compatibilityProblems)
      {
          confirmString = FabricTreeControl.getResource("PortPropertiesDialog.applyIncompatPortSpeedWarning") + confirmString;
          confirmString = confirmString + FabricTreeControl.getResource("PortPropertiesDialog.unreachableIncompatPortSpeedWarning");
          if (!(PopupDialog.showDialog(this, 1, confirmString)))
             return -1;
      }

      // make the changes now
      for(int i = strt; i < len; i++)
      {
          sb2.applyPortSpeed(((FCPort)portList.elementAt(i)).getPortNumber(), portSpeed);
      }
    } // end if waitingOnPortSpeedChange

    if(waitingOnRscn)
    {
      int strt = 0;
      int len = portList.size();


      for(int i = strt; i < len; i++)
      {
        S16Port aPort = (S16Port)portList.elementAt(i);

        ((Sanbox2)blade).applyRscn(aPort.getPortNumber(), (rscnEnable == 0)?(true):(false));
      }

    } // end if waitingOnRscn

    if(waitingOnDeviceScan)
    {
      int strt = 0;
      int len = portList.size();


      for(int i = strt; i < len; i++)
      {
        S16Port aPort = (S16Port)portList.elementAt(i);
        // Only ports whose device scan setting actually differs are sent a request.
        if (aPort.getDeviceScanEnable() !=deviceScanEnable)
            ((Sanbox2)blade).applyDeviceScan(aPort.getPortNumber(), deviceScanEnable);
      }

    } // end if waitingOnDeviceScan



   if(waitingOnBBCredits)
   {
        int strt = 0;
        int len = portList.size();

        for(int i = strt; i < len; i++)
        {
            S16Port aPort = (S16Port)portList.elementAt(i);

            ((Sanbox2)blade).applyBBCredits(aPort.getPortNumber(), bbCredits);
        }
   }

    if(waitingOnPortStateChange || waitingOnPortSpeedChange || waitingOnTLMode ||
       waitingOnBBCredits || waitingOnRscn || waitingOnDeviceScan)
    {
      // Save and activate come last, after every change is sent. Event 264 then closes the dialog
      // and starts the wait dialog.
      waitingOnReleaseAdmin = true;
      ((Sanbox2)(blade)).saveConfig();
      ((Sanbox2Sml)(Object)(blade)).activateConfigAndReleaseAdmin();
    }
    
    return 1;
  } // end applyPortProperties()


  /**
   * Listener for the Apply button.
   */
  class ApplyButtonListener
    implements ActionListener
  {
    PortPropertiesDialogSanbox2 theDialog = null;


    public ApplyButtonListener(PortPropertiesDialogSanbox2 _theDialog)
    {
      theDialog = _theDialog;
    }


    public void actionPerformed(ActionEvent e)
    {
      if(theDialog.applyPortProperties() < 0)
        return;

      // If we aren't waiting on any notifications then close.
      //
      if((waitingOnPortStateChange == false) && (waitingOnPortSpeedChange == false) &&
         (waitingOnTLMode == false) && (waitingOnBBCredits == false) &&
         (waitingOnRscn == false) && (waitingOnDeviceScan == false))
      {
        unregisterForEvents();
        properties.enableButtons();  // enable all of the buttons.
        theDialog.setVisible(false);
      }
      else // disable all of the buttons while applying.
        properties.disableButtons();
    } // end actionPerformed
  } // end ApplyButtonListener


  class CancelButtonListener
    implements ActionListener
  {
    PortPropertiesDialogSanbox2 theDialog = null;


    public CancelButtonListener(PortPropertiesDialogSanbox2 _theDialog)
    {
      theDialog = _theDialog;
    }


    public void actionPerformed(ActionEvent e)
    {
      unregisterForEvents();
      properties.enableButtons(); // enable all of the buttons.
      theDialog.setVisible(false);
    }
  } // end CancelButtonListener


  class TLModeButtonListener
    implements ChangeListener
  {
    PortPropertiesDialogSanbox2 theDialog = null;


    public TLModeButtonListener(PortPropertiesDialogSanbox2 _theDialog)
    {
      theDialog = _theDialog;
    }


    /**
     * TL mode options are enabled only while the TL port type button is selected.
     */
    public void stateChanged(ChangeEvent e)
    {
      if(e.getSource() == properties.tlPortButton)
      {
        if(properties.tlPortButton.isSelected())
        {
          properties.autoLearnButton.setEnabled(true);
          properties.autoBridgeButton.setEnabled(true);
          properties.tlModeLabel.setEnabled(true);
        }
        else
        {
          properties.autoLearnButton.setEnabled(false);
          properties.autoBridgeButton.setEnabled(false);
          properties.tlModeLabel.setEnabled(false);
        }
      }

    } // end stateChanged()

  } // end TLModeButtonListener


  class ApplyResponseHandler
    implements Runnable
  {
    ChassisEvent evt = null;
    PortPropertiesDialogSanbox2 dialog = null;


    public ApplyResponseHandler(PortPropertiesDialogSanbox2 _dialog, ChassisEvent _evt)
    {
      dialog = _dialog;
      evt = _evt;
    }


    public void run()
    {
      // Per setting events (355, 298, 258, 376, 227, 256) only clear their pending flag and report
      // a failure, leaving the dialog open. Admin, edit, save and activate failures unregister,
      // re-enable the buttons and hide the dialog.
      switch(evt.getEventType())
      {
        case 355 : // device scan
          waitingOnDeviceScan = false;
          if(evt.isSuccessful() == false)
          {
            PopupDialog.showDialog(dialog, 3,
              FabricTreeControl.getResource("PortPropertiesDialog.deviceScanFailed") + "\n" +
              getFailedString(evt.getErrorType()));
          } // end if evt.isSuccessful() == false
          break;

        case 298 : // RSCN
          waitingOnRscn = false;
          if(evt.isSuccessful() == false)
          {
            PopupDialog.showDialog(dialog, 3,
              FabricTreeControl.getResource("PortPropertiesDialog.rscnFailed") + "\n" +
              getFailedString(evt.getErrorType()));
          } // end if evt.isSuccessful() == false
          break;

        case 258 : // BB credits
          waitingOnBBCredits = false;
          if(evt.isSuccessful() == false)
          {
            PopupDialog.showDialog(dialog, 3,
              FabricTreeControl.getResource("PortPropertiesDialog.bbCreditsFailed") + "\n" +
              getFailedString(evt.getErrorType()));
          } // end if evt.isSuccessful() == false
          break;

        case 376 : // port state
          waitingOnPortStateChange = false;
          if(evt.isSuccessful() == false)
          {
            PopupDialog.showDialog(dialog, 3,
              FabricTreeControl.getResource("PortPropertiesDialog.portStateError") + "\n" +
              getFailedString(evt.getErrorType()));
          } // end if evt.isSuccessful() == false
          break;

        case 227 : // port speed
          waitingOnPortSpeedChange = false;
          if(evt.isSuccessful() == false)
          {
            PopupDialog.showDialog(dialog, 3,
              FabricTreeControl.getResource("PortPropertiesDialog.portSpeedError") + "\n" +
              getFailedString(evt.getErrorType()));
          } // end if evt.isSuccessful() == false
          break;

        case 256 : // TL mode
          waitingOnTLMode = false;
          if(evt.isSuccessful() == false)
          {
            PopupDialog.showDialog(dialog, 3,
              FabricTreeControl.getResource("PortPropertiesDialog.tlModeFailed") + "\n" +
              getFailedString(evt.getErrorType()));
          } // end if evt.isSuccessful() == false
          break;

        case 238 : // admin obtained
          waitingOnRequestAdmin = false;
          if(evt.isSuccessful() == false)
          {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3,
              FabricTreeControl.getResource("PortPropertiesDialog.adminFailed") + "\n" +
              getFailedString(evt.getErrorType()));
            properties.enableButtons(); // enable all of the buttons.
            dialog.setVisible(false);
            return;
            }
          break;

        // Success here is the end of the apply sequence. The dialog closes first, then
        // WaitForUpdateDialog watches for the event types from getEventList.
        case 264 : // configuration saved and activated, admin released
        {
           waitingOnReleaseAdmin = false;

           if(evt.isSuccessful() == false)
           {
             unregisterForEvents();
             PopupDialog.showDialog(dialog, 3,
               FabricTreeControl.getResource("PortPropertiesDialog.saveAndActivateSwitchConfigFailed") + "\n" +
               getFailedString(evt.getErrorType()));
             properties.enableButtons(); // enable all of the buttons.
             dialog.setVisible(false);
             return;
           }

           unregisterForEvents();
           properties.enableButtons(); // enable all of the buttons.
           dialog.setVisible(false);

           // register for, and then display, the please wait dialog
           //
           WaitForUpdateDialog dlg = WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
                  FabricTreeControl.getResource("PortPropertiesDialog.updating"));
           dlg.setVisible(true);
           break;
        }

        case 239 : // admin released
          waitingOnReleaseAdmin = false;
          if(evt.isSuccessful() == false)
          {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3,
              FabricTreeControl.getResource("PortPropertiesDialog.relAdminFailed") + "\n" +
              getFailedString(evt.getErrorType()));
            properties.enableButtons(); // enable all of the buttons.
            dialog.setVisible(false);
          }
          else
          {
            unregisterForEvents();
            properties.enableButtons(); // enable all of the buttons.
            dialog.setVisible(false);
          }
          break;

        // Success of edit, save or activate needs no action of its own, since the flow continues
        // with the next reply.
        case 237 : // edit configuration
          if(evt.isSuccessful() == false)
          {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3,
              FabricTreeControl.getResource("PortPropertiesDialog.editSwitchConfigFailed") + "\n" +
              getFailedString(evt.getErrorType()));
            properties.enableButtons(); // enable all of the buttons.
            dialog.setVisible(false);
            return;
          }
          break;

        case 235 : // save configuration
          if(evt.isSuccessful() == false)
          {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3,
              FabricTreeControl.getResource("PortPropertiesDialog.saveSwitchConfigFailed") + "\n" +
              getFailedString(evt.getErrorType()));
            properties.enableButtons(); // enable all of the buttons.
            dialog.setVisible(false);
            return;
          }
          break;

        case 236 : // activate configuration
          if(evt.isSuccessful() == false)
          {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3,
              FabricTreeControl.getResource("PortPropertiesDialog.activateSwitchConfigFailed") + "\n" +
              getFailedString(evt.getErrorType()));
            properties.enableButtons(); // enable all of the buttons.
            dialog.setVisible(false);
            return;
          }
          break;

        default:
          break;

      } // end switch evt.getEventType()

    } // end run()
  } // end class ApplyResponseHandler

}
