/*
 * Shows a dialog for viewing and changing the state, mode, speed, RSCN and device scan settings of
 * a list of ports on one switch chassis, and applies the edits as a chain of chassis requests. A
 * PortProperties helper builds most of the radio-button panels, and the dialog sets their
 * selection from the current port values. When Apply is pressed, applyPortProperties compares each
 * selected value with the ports and registers for chassis events. It then requests admin, edits
 * the config, sends per-port requests only for what differs, and ends with save plus
 * activate-and-release. Responses reach receiveChassisEvent and are replayed on the Swing event
 * thread by ApplyResponseHandler. That handler clears the matching waiting flag, reports any
 * failure, and hides the dialog. The waiting flags are the state shared between the apply path,
 * ApplyLater and the response handler.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FeatureSet;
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
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
 * Modal or modeless dialog for one chassis and a list of its ports; resetDialog lets the same
 * instance be reused for another chassis or selection.
 */
public class PortPropertiesDialogSanbox2 extends QDialog {

  /**
   * The chassis whose ports are edited; applyPortProperties casts it to Sanbox2 and Sanbox2Sml, so
   * it must be of both types when Apply is pressed.
   */
  protected SanboxChassis blade = null;
  /**
   * Routes chassis events by type to the method named receiveChassisEvent; it is set to null by
   * resetDialog for a null chassis, which unregisterForEvents tolerates.
   */
  protected ChassisEventAdapter eventAdapter = null;
  /**
   * Selected ports; elements are cast to FCPort and to S16Port, and the first element alone
   * decides tenGigPorts.
   */
  protected Vector portList = null;
  /**
   * Owner frame, kept so a successful apply can open the wait dialog on it.
   */
  protected JFrame frame = null;


  protected JPanel propertyPanel = null;
  protected JPanel buttonPanel = null;

  protected JPanel idPanel = null;
  protected JPanel portStatePanel = null;
  protected JPanel portSpeedPanel = null;
  protected JPanel portModePanel = null;
  protected JPanel tlModePanel = null;
  protected JPanel rscnPanel = null;
  protected JPanel deviceScanPanel = null;

  /**
   * Each flag is set by applyPortProperties when it issues that kind of request, and cleared by
   * ApplyResponseHandler when the matching event arrives; ApplyLater reads them straight after
   * apply to decide between hiding the dialog and waiting.
   */
  protected boolean waitingOnPortStateChange = false;
  protected boolean waitingOnPortSpeedChange = false;
  protected boolean waitingOnPortModeChange = false;
  protected boolean waitingOnRequestAdmin = false;
  protected boolean waitingOnReleaseAdmin = false;
  protected boolean waitingOnTLMode = false;
  protected boolean waitingOnRscn = false;
  protected boolean waitingOnDeviceScan = false;

  /**
   * Builds and owns the state, mode, speed, TL mode and RSCN buttons, plus the apply and cancel
   * buttons that this dialog drives.
   */
  protected PortProperties properties = new PortProperties();

  /**
   * The device scan controls live in this class rather than in the properties helper, so this
   * class selects, enables and reads them itself.
   */
  protected JLabel enableDeviceScanLabel = new JLabel( FabricTreeControl.getResource("PortPropertiesDialog.deviceScan"));

  JRadioButton deviceScanEnableButton = new JRadioButton(FabricTreeControl.getResource(
      "PortPropertiesDialog.deviceScanEnableButton"));

  JRadioButton deviceScanDisableButton = new JRadioButton( FabricTreeControl.getResource(
      "PortPropertiesDialog.deviceScanDisableButton"));

  /**
   * Keeps the two device scan buttons mutually exclusive; updateDeviceScanButtons takes them out
   * of the group for a moment so that both can be cleared.
   */
  ButtonGroup deviceScanButtonGroup = new ButtonGroup();

  public PortPropertiesDialogSanbox2(JFrame frame, boolean modal, SanboxChassis blade,
                                     Vector portList) {
    // super.setEnabled is overridden below, so any enabling done by the superclass also reaches
    // the helper's buttons once properties exists.
    super(frame, modal);

    setTitle( FabricTreeControl.getResource("PortPropertiesDialog.title"));

    this.blade = blade;
    this.frame = frame;
    this.portList = portList;
    // The adapter is created here, but it has no handlers until Apply calls registerForEvents, so
    // no events are handled while the dialog is only being viewed.
    eventAdapter = new ChassisEventAdapter(this, this.blade);

    // This must run before the two update calls, because they use portSpeedPanel and the mode
    // buttons that this call creates.
    propertyPanel = createPropertyPanel();
    updatePortSpeedPanel();
    updatePortModesPanel();

    // Both listeners get this dialog so they can run the apply or close steps on it.
    buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this),
                                               new CancelButtonListener(this));
    // help button for this dialog's help topic
    buttonPanel.add(this.helpContextButton, null);
    // Points the help button added above at this dialog's own help topic.
    setContextHelpFile(QHelpUtilities.getResource("QDialog.portPropertiesDialogHelp"));

    // create main content pane
    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();

    // add the property panels and buttons
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    // The property panel spans rows 0 to 6 and stretches across; the button panel sits below it in
    // row 7 at its natural size, centred.
    constraints.gridheight = 7;
    constraints.weightx = 2;
    constraints.weighty = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(2,2,2,2);
    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(propertyPanel, constraints);
    constraints.gridy = 7;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    getContentPane().add(buttonPanel, constraints);

    // set default button
    getRootPane().setDefaultButton(properties.applyButton);

    // resize dialog
    pack();
    QUIUtils.center(this);

    // Selects the radio buttons that match the ports' current values, so that an untouched Apply
    // finds no change.
    updateRadioButtons();
    QUIUtils.twiddle(this);
  }

  /**
   * Reuses the dialog for a new chassis and port list. The panels are not rebuilt, so whether the
   * RSCN panel is shown stays as decided by the constructor's chassis.
   */
  public void resetDialog(SanboxChassis blade, Vector portList) {
    // Handlers are dropped through the old adapter before it is replaced; otherwise the old
    // chassis would keep calling this dialog.
    unregisterForEvents();
    // Re-enables the helper's buttons through the overridden setEnabled, in case an earlier apply
    // left them disabled.
    setEnabled(true);
    this.blade = blade;
    this.portList = portList;
    if (this.blade != null) {
      eventAdapter = new ChassisEventAdapter(this, this.blade);
    }
    else {
      unregisterForEvents();
      eventAdapter = null;
    }
    // Only the ID panel content is refreshed here; the other panels keep their components and just
    // have their visibility and selection updated below.
    properties.resetIdPanel(this.blade, this.portList);
    updatePortSpeedPanel();
    updatePortModesPanel();
    updateRadioButtons();
    pack();
    QUIUtils.twiddle(this);
  }

  /**
   * Stacks the sub-panels in one column, one per row: ID, state, speed, mode, RSCN when the
   * chassis has the IOSG feature, then device scan.
   */
  protected JPanel createPropertyPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    // The panel references are stored in fields so that updatePortSpeedPanel and the layout code
    // can reach them later.
    idPanel = properties.createIdPanel(blade, portList);
    portStatePanel = properties.createPortStatesPanel();
    portSpeedPanel = properties.createPortSpeedPanel();
    portModePanel = properties.createPortModesPanel(blade);
    tlModePanel = properties.createTLModePanel();
    rscnPanel = properties.createRscnPanel();
    deviceScanPanel = createDeviceScanPanel();

    GridBagConstraints constraints = new GridBagConstraints();

    // add the sub panels
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 2;
    constraints.weighty = 1;
    constraints.insets = new Insets(2, 2, 2, 2);
    panel.add(idPanel, constraints);
    constraints.gridy++;
    panel.add(portStatePanel, constraints);
    constraints.gridy++;
    panel.add(portSpeedPanel, constraints);
    constraints.gridy++;
    panel.add(portModePanel, constraints);
    constraints.gridy++;
    // Calls the chassis directly, so blade must not be null when the dialog is built; without the
    // feature, device scan moves up to row 4 instead of row 5.
    if (blade.getFeatureSet().getIOSGFeature()) {
      panel.add(rscnPanel, constraints);
      constraints.gridy++;
    }
    panel.add(deviceScanPanel, constraints);

    return panel;
  }

  /**
   * Lays out the label in column 0 with a wide right inset, the enable button in column 1 taking
   * all spare width, and the disable button in column 2.
   */
  public JPanel createDeviceScanPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    deviceScanButtonGroup.add(deviceScanEnableButton);
    deviceScanButtonGroup.add(deviceScanDisableButton);

    GridBagConstraints constraints = new GridBagConstraints();

    // add the device scan components
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 0;
    constraints.weighty = 0;
    constraints.insets = new Insets(2, 2, 2, 40);
    panel.add(enableDeviceScanLabel, constraints);
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weightx = 1;
    constraints.weighty = 0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(2, 20, 2, 10);
    panel.add(deviceScanEnableButton, constraints);

    constraints.gridx = 2;
    constraints.insets = new Insets(2, 10, 2, 10);
    panel.add(deviceScanDisableButton, constraints);
    panel.setBorder(BorderFactory.createEtchedBorder());
    return panel;
  }

  protected void updatePortSpeedPanel() {
    // Ports whose first entry supports speed 5 get no speed panel; applyPortProperties also skips
    // the speed buttons for them, so speed stays at -1.
    portSpeedPanel.setVisible(!tenGigPorts());
    portSpeedPanel.setEnabled(!tenGigPorts());
  }

  protected void updatePortModesPanel() {
    // For the same ports the FL, GL and donor mode choices are hidden and disabled, which leaves
    // only the F and G buttons.
    properties.flPortButton.setVisible(!tenGigPorts());
    properties.flPortButton.setEnabled(!tenGigPorts());

    properties.glPortButton.setVisible(!tenGigPorts());
    properties.glPortButton.setEnabled(!tenGigPorts());

    properties.donorPortButton.setVisible(!tenGigPorts());
    properties.donorPortButton.setEnabled(!tenGigPorts());

  }


  /**
   * Enables/disables the properties panel.
   *
   * @param enable true to enable
   */
  protected void enablePropertyPanel(boolean enable) {
    // RSCN enabling is given the chassis so the helper can take its features into account; the TL
    // mode buttons are not touched here.
    properties.setPortStateButtonsEnabled(enable);
    properties.setPortModeButtonsEnabled(enable);
    properties.setPortSpeedButtonsEnabled(enable);
    properties.setRscnButtonsEnabled(blade, enable);
    deviceScanEnableButton.setEnabled(enable);
    deviceScanDisableButton.setEnabled(enable);
  }

  /**
   * Whether the first selected port supports speed 5 (10 Gb).
   */
  protected boolean tenGigPorts() {
    // Only the first port is checked; an empty list gives false. The list itself must not be null,
    // and the constructor reaches this call before any null check.
    if (portList.size() > 0) {
      return ((FCPort)portList.get(0)).isPortSpeedSupported(5);
    }
    return false;
  }

  protected void updateRadioButtons() {
    // With no ports the buttons keep their previous selection, and the auto RSCN button keeps its
    // previous enabled state.
    if ((portList == null) || (portList.size() < 1))
      return;

    properties.updatePortStateButtons(portList);
    properties.updatePortModeButtons(portList);
    properties.updatePortSpeedButtons(portList);
    properties.updateTLModeButtons(portList);
    properties.updateRscnButtons(blade, portList);
    updateDeviceScanButtons(portList);

    FeatureSet fs = blade.getFeatureSet();
    blade.getZoningConfig();
    // The auto RSCN choice is enabled only when the chassis reports a feature set that has the
    // auto IOSG feature; a null feature set disables it.
    if(fs != null && fs.getAutoIOSGFeature())
    {
      properties.rscnAutoButton.setEnabled(true);
    }
    else
    {
      properties.rscnAutoButton.setEnabled(false);
    }

  }

  /**
   * Selects enable or disable only when every port has the same device scan flag; mixed flags
   * leave neither selected.
   */
  public void updateDeviceScanButtons(Vector portList) {
    if ((portList == null) || (portList.size() < 1))
      return;

    Object[] portArray = portList.toArray();
    boolean result = true;
    // Every port is compared with the first. Example: flags true, true, false make result false,
    // so both buttons are cleared and Apply sends no device scan change unless the user picks one.
    boolean enabledState = ((S16Port) portArray[0]).getDeviceScanEnable();
    for (int i = 1; i < portArray.length; i++) {
      if (enabledState != ((S16Port) portArray[i]).getDeviceScanEnable()) {
        result = false;
      }
    }

    if (result) {
      if (enabledState == true) {
        deviceScanEnableButton.setSelected(true);
        deviceScanDisableButton.setSelected(false);
      } else {
        deviceScanEnableButton.setSelected(false);
        deviceScanDisableButton.setSelected(true);
      }
    }
    else {
      // A ButtonGroup does not let its selected button be deselected, so the buttons are removed,
      // cleared and added back, which restores mutual exclusion.
      deviceScanButtonGroup.remove(deviceScanEnableButton);
      deviceScanButtonGroup.remove(deviceScanDisableButton);
      deviceScanEnableButton.setSelected(false);
      deviceScanDisableButton.setSelected(false);
      deviceScanButtonGroup.add(deviceScanEnableButton);
      deviceScanButtonGroup.add(deviceScanDisableButton);
    }
  }


  /**
   * Besides the dialog itself, this toggles the helper's mode, state, speed and TL mode buttons;
   * the RSCN and device scan buttons are handled by enablePropertyPanel instead.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    properties.setPortModeButtonsEnabled(enabled);
    properties.setPortStateButtonsEnabled(enabled);
    properties.setPortSpeedButtonsEnabled(enabled);
    properties.setTLModeButtonsEnabled(enabled);
  }

  /**
   * Event types handed to the wait dialog after a successful save and activate, so it can tell
   * when the updated port values have come in.
   */
  protected Vector getEventList() {
    Vector events = new Vector();
    events.add(new Integer(354));
    events.add(new Integer(297));
    events.add(new Integer(225));
    events.add(new Integer(269));
    return events;
  }

  /**
   * Routes each listed event type to receiveChassisEvent; the two types for port state and port
   * mode results are added only in applyPortProperties when those requests are sent.
   */
  protected void registerForEvents() {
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

  public void receiveChassisEvent(ChassisEvent evt) {
    // A failed event drops every handler at once, so no more responses arrive for this apply; the
    // failure itself is still passed on and shown below.
    if (!evt.isSuccessful()) {
      unregisterForEvents();
    }
    // The event is handed to the Swing event thread, so the dialog and the waiting flags are
    // changed there and not on the thread that delivered the event.
    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
  }

  /**
   * A close from the window frame is honoured only while Cancel is enabled, so the dialog cannot
   * be closed this way while it waits on responses.
   */
  protected void processWindowEvent(WindowEvent winEvt) {
    if (winEvt.getID() == WindowEvent.WINDOW_CLOSING) {
      if (properties.cancelButton.isEnabled()) {
        unregisterForEvents();
        setVisible(false);
      }
    }
  }

  protected void unregisterForEvents() {
    // Does nothing before the first apply has an adapter, or after a reset to a null chassis; the
    // list also covers the two types registered only during apply.
    if (eventAdapter != null) {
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
      eventAdapter.unregisterEventHandler(317);
      eventAdapter.unregisterEventHandler(273);
    }
  }

  /**
   * Gives the readable error text that is put into the failure messages.
   */
  public String getFailedString(ErrorType errorType) {
    return FabricTreeControl.translateErrorType(errorType);
  }

  /**
   * Returns 1 when there is nothing to change or when all requests were sent, and -1 when the user
   * declines a warning; ApplyLater acts only on 1.
   */
  protected int applyPortProperties() {
    waitingOnPortStateChange = false;
    waitingOnPortModeChange = false;
    waitingOnPortSpeedChange = false;
    waitingOnRequestAdmin = false;
    waitingOnReleaseAdmin = false;
    waitingOnTLMode = false;
    waitingOnRscn = false;
    waitingOnDeviceScan = false;

    // -1 means no button in that group is selected, and every is...ChangeNeeded method treats -1
    // as no change.
    int mode = -1;
    int state = -1;
    int speed = -1;
    int tlMode = -1;
    int rscnMode = -1;
    boolean deviceScanEnableMode = true;

    // check for any port state change
    waitingOnPortStateChange = false;
    // Button-to-code mapping: online 1, offline 2, test 3, down 4.
    if (properties.onlineButton.isSelected()) {
      state = 1;
    }
    else if (properties.offlineButton.isSelected()) {
      state = 2;
    }
    else if (properties.testButton.isSelected()) {
      state = 3;
    }
    else if (properties.downButton.isSelected()) {
      state = 4;
    }
    waitingOnPortStateChange = isPortStateChangeNeeded(state);

    // check for any port mode change
    waitingOnPortModeChange = false;
    // Mode codes: F 1, FL 2, G 8, GL 9, donor 6.
    if (properties.fPortButton.isSelected()) {
      mode = 1;
    }
    else if (properties.flPortButton.isSelected()) {
      mode = 2;
    }
    else if (properties.gPortButton.isSelected()) {
      mode = 8;
    }
    else if (properties.glPortButton.isSelected()) {
      mode = 9;
    }
    else if (properties.donorPortButton.isSelected()) {
      mode = 6;
    }
    waitingOnPortModeChange = isPortModeChangeNeeded(mode);

    // check for any port speed change
    waitingOnPortSpeedChange = false;
    if (!tenGigPorts()) {
      // Speed codes: auto-sense 3, 1 Gb 1, 2 Gb 2, 4 Gb 6; ten-gig ports skip this block, so their
      // speed remains -1.
      if (properties.autoSenseButton.isSelected()) {
        speed = 3;
      }
      else if (properties.oneGigButton.isSelected()) {
        speed = 1;
      }
      else if (properties.twoGigButton.isSelected()) {
        speed = 2;
      }
      else if (properties.fourGigButton.isSelected()) {
        speed = 6;
      }
    }
    waitingOnPortSpeedChange = isPortSpeedChangeNeeded(speed);

    // check for any RSCN change
    if (!blade.getFeatureSet().getIOSGFeature()) {
      waitingOnRscn = false;
    }
    else if (properties.rscnEnableButton.isEnabled()) {
      if (properties.rscnEnableButton.isSelected()) {
        rscnMode = 1;
        waitingOnRscn = isRscnChangeNeeded(rscnMode);
      }
      else if (properties.rscnDisableButton.isSelected()) {
        rscnMode = 2;
        waitingOnRscn = isRscnChangeNeeded(rscnMode);
      }
      else if (properties.rscnAutoButton.isSelected()) {
        rscnMode = 3;
        waitingOnRscn = isRscnChangeNeeded(rscnMode);
      }
      else {
        waitingOnRscn = false;
      }
    }
    else {
      waitingOnRscn = false;
    }

    // check for any Device Scan change
    if (deviceScanEnableButton.isSelected()) {
      deviceScanEnableMode = true;
      waitingOnDeviceScan = isDeviceScanChangeNeeded(deviceScanEnableMode);
    }
    else if (deviceScanDisableButton.isSelected()) {
      deviceScanEnableMode = false;
      waitingOnDeviceScan = isDeviceScanChangeNeeded(deviceScanEnableMode);
    }
    else {
      waitingOnDeviceScan = false;
    }

    // do nothing if no change is made (need to change something before clicking on Apply button)
    if (!waitingOnPortStateChange &&
        !waitingOnPortSpeedChange &&
        !waitingOnPortModeChange &&
        !waitingOnTLMode &&
        !waitingOnRscn &&
        !waitingOnDeviceScan) {
      return 1;
    }

    // Handlers are registered before the first request so that early responses are not lost.
    registerForEvents();

    // request admin
    waitingOnRequestAdmin = true;
    ((Sanbox2Sml) blade).requestAdmin();
    ((Sanbox2Sml) blade).editConfig();

    // apply port state if it has changed
    if (waitingOnPortStateChange) {
      // Warns before changing the state when any linked port is at admin state 1 and the new state
      // is not 1. Example: a port with a fabric link at state 1, with offline (2) chosen, triggers
      // the warning.
      Fabric fabric = FabricList.getFabric(blade);
      boolean connectedToOfflinePort = false;
      int portCount = portList.size();
      for (int index = 0; index < portCount; ++index) {
        FCPort port = (FCPort) portList.elementAt(index);
        if (fabric.getLinkByEnd(blade, port) != null) {
          if ((port.getAdminState() == 1) &&
              (state != 1)) {
            connectedToOfflinePort = true;
          }
        }
      }
      if (connectedToOfflinePort) {
        if (!PopupDialog.showDialog(
            this,
            1,
            FabricTreeControl.getResource("PortPropertiesDialog.applyOfflineWarning"))) {
          // Declining drops the handlers and ends the admin session without saving; with -1
          // returned, ApplyLater leaves the dialog open and its buttons as they were.
          unregisterForEvents();
          ((Sanbox2Sml) blade).activateConfigAndReleaseAdmin();
          return -1;
        }
      }

      // The port state result type is registered only when state requests are about to be sent.
      eventAdapter.registerEventHandler(317, "receiveChassisEvent");
      portCount = portList.size();
      for (int index = 0; index < portCount; ++index) {
        FCPort port = (FCPort) portList.elementAt(index);
        PortStates portStates = port.getPortStates();
        // Only ports whose active admin state differs are sent a request; ports with no PortStates
        // are skipped.
        if ((state != 0) &&
            (portStates != null) &&
            (portStates.getActiveAdminState() != state)) {
          ((Sanbox2)blade).applyPortState(port.getPortNumber(), state);
        }
      }
    }

    // apply port mode if it has changed
    if (waitingOnPortModeChange) {
      // The port mode result type is registered only when mode requests are about to be sent.
      eventAdapter.registerEventHandler(273, "receiveChassisEvent");
      int portCount = portList.size();
      for (int index = 0; index < portCount; ++index) {
        FCPort port = (FCPort) portList.elementAt(index);
        PortStates portStates = port.getPortStates();
        // Only ports whose configured type differs from the chosen mode are sent a request; ports
        // with no PortStates are skipped.
        if ((mode != 0) &&
            (portStates != null) &&
            (portStates.getConfigPortType() != mode)) {
          ((Sanbox2)blade).applyPortMode(port.getPortNumber(), mode);
        }
      }
    }

    // apply port speed if it has changed
    if (waitingOnPortSpeedChange) {
      int portCount = portList.size();
      Sanbox2 sanbox2 = (Sanbox2) blade;
      Fabric fabric = FabricList.getFabric(sanbox2);
      Chassis remoteSwitch = null;
      int remotePort = 0;
      String linkStrings = "";
      boolean applyPortSpeedWarning = false;

      // Finds the far end of each selected port's link by checking which end of the link is this
      // chassis, then checks that remote port's speed.
      for (int index = 0; index < portCount; ++index) {
        FCPort port = (FCPort) portList.elementAt(index);
        FabricLink fabricLink = fabric.getLinkByEnd(blade, port);
        if (fabricLink != null) {
          if (fabricLink.getSwitch1().equals(blade) &&
              fabricLink.getPortNumber1() == port.getPortNumber()) {
            remoteSwitch = fabricLink.getSwitch2();
            remotePort = fabricLink.getPortNumber2();
          }
          else if (fabricLink.getSwitch2().equals(blade) &&
                   fabricLink.getPortNumber2() == port.getPortNumber()) {
            remoteSwitch = fabricLink.getSwitch1();
            remotePort = fabricLink.getPortNumber1();
          }
        }
        if (remoteSwitch instanceof Sanbox2) {
          S16Port connPort = (S16Port) ((Sanbox2)remoteSwitch).getPort(remotePort);
          // Warns when both sides have fixed, different speeds. Example: remote admin speed 1 with
          // speed 2 chosen, neither being 3, adds this link to the warning.
          if ((connPort.getAdminPortSpeed() != speed) &&
              (connPort.getAdminPortSpeed() != 3) &&
              (speed != 3)) {
            applyPortSpeedWarning = true;
            linkStrings = linkStrings + fabricLink.toString() + "\n ";
          }
          else if ((speed == 6) &&
                   (connPort.getAdminPortSpeed() == 3)) {
            if (!connPort.isPortSpeedSupported(6)) {
              applyPortSpeedWarning = true;
              linkStrings = linkStrings + fabricLink.toString() + "\n ";
            }
          }
        }
        else if (remoteSwitch instanceof Sanbox) {
          if ((speed == 2)) {
              applyPortSpeedWarning = true;
          }
        }
        // Reset for each port, so a port without a link does not reuse the previous port's remote
        // end.
        remoteSwitch = null;
        remotePort = 0;
      }
      if (applyPortSpeedWarning) {
        if (!PopupDialog.showDialog(
            this,
            1,
             FabricTreeControl.getResource("PortPropertiesDialog.applyIncompatPortSpeedUnreachableWarning"))) {
          // Declining here saves and then activates the config and releases admin; state or mode
          // requests sent before this point have already gone out.
          waitingOnPortSpeedChange = false;
          waitingOnReleaseAdmin = true;
          ((Sanbox2) blade).saveConfig();
          ((Sanbox2Sml) blade).activateConfigAndReleaseAdmin();
          return -1;
        }
      }

      // Unlike state and mode, speed is sent to every selected port, including ports already at
      // that speed.
      for (int index = 0; index < portCount; ++index) {
        FCPort port = (FCPort) portList.elementAt(index);
        sanbox2.applyPortSpeed(port.getPortNumber(), speed);
      }
    }

    // apply RSCN if it has changed
    if (waitingOnRscn) {
      // Enable (1) and disable (2) are swapped into the chassis encoding, and auto (3) passes
      // through; for example, choosing enable sends 2. isRscnChangeNeeded applies the same swap.
      if (rscnMode != 3) {
        rscnMode = (rscnMode == 1) ? 2 : 1;
      }
      int portCount = portList.size();
      for (int index = 0; index < portCount; ++index) {
        S16Port port = (S16Port) portList.elementAt(index);
        ((Sanbox2)blade).applyRscn(port.getPortNumber(), rscnMode);
      }
    }

    // apply Device Scan if it has been changed
    if (waitingOnDeviceScan) {
      int portCount = portList.size();
      for (int index = 0; index < portCount; ++index) {
        S16Port port = (S16Port) portList.elementAt(index);
        // Only ports whose device scan flag differs are sent a request.
        if (port.getDeviceScanEnable() != deviceScanEnableMode) {
          ((Sanbox2) blade).applyDeviceScan(port.getPortNumber(), (deviceScanEnableMode));
        }
      }
    }

    if (waitingOnPortStateChange ||
        waitingOnPortSpeedChange ||
        waitingOnPortModeChange ||
        waitingOnTLMode ||
        waitingOnRscn ||
        waitingOnDeviceScan) {

      // save the config, then activate it and release admin in one request
      waitingOnReleaseAdmin = true;
      ((Sanbox2) blade).saveConfig();
      ((Sanbox2Sml) blade).activateConfigAndReleaseAdmin();
    }

    return 1;


  }

  /**
   * True when any port with known states has a different active admin state; ports without states
   * are ignored, so all-null states give false.
   */
  boolean isPortStateChangeNeeded(int newState) {
    if(newState == -1)
      return false;
    int portCount = portList.size();
    for (int index = 0; index < portCount; ++index) {
      FCPort port = (FCPort) portList.elementAt(index);
      PortStates portStates = port.getPortStates();
      if (portStates != null) {
        if (portStates.getActiveAdminState() != newState) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * True when any port with known states has a different configured port type; ports without
   * states are ignored.
   */
  boolean isPortModeChangeNeeded(int newMode) {
    if(newMode == -1)
      return false;
    int portCount = portList.size();
    for (int index = 0; index < portCount; ++index) {
      FCPort port = (FCPort) portList.elementAt(index);
      PortStates portStates = port.getPortStates();
      if( portStates != null) {
        if( portStates.getConfigPortType() != newMode) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Compares each S16Port's admin speed with the new code and returns true on the first one that
   * differs.
   */
  boolean isPortSpeedChangeNeeded(int newSpeed) {
    if( newSpeed == -1)
      return false;
    int portCount = portList.size();
    for( int index = 0; index < portCount; ++index) {
      S16Port port = (S16Port) portList.elementAt( index);
      if( port.getAdminPortSpeed() != newSpeed) {
        return true;
      }
    }
    return false;
  }

  /**
   * Swaps 1 and 2 into the chassis encoding before comparing, as the apply step does, so the
   * result matches what would be sent.
   */
  boolean isRscnChangeNeeded(int newRscn) {
    if (newRscn == -1)
      return false;
    if (newRscn != 3) {
      newRscn = (newRscn == 1) ? 2 : 1;
    }

    int portCount = portList.size();
    for (int index = 0; index < portCount; ++index) {
      S16Port port = (S16Port) portList.elementAt(index);
      if (port.getRscn() != newRscn) {
        return true;
      }
    }
    return false;
  }

  /**
   * Has no -1 case, because the caller calls it only when one of the two buttons is selected.
   */
  boolean isDeviceScanChangeNeeded(boolean deviceScanEnableMode) {
    int portCount = portList.size();
    for( int index = 0; index < portCount; ++index) {
      S16Port port = (S16Port) portList.elementAt( index);
      if( port.getDeviceScanEnable() != deviceScanEnableMode) {
        return true;
      }
    }
    return false;
  }

  ////////////////////////////////////////
  // INNER CLASSES
  /////////////////////////////////////////

  class ApplyButtonListener implements ActionListener {
    PortPropertiesDialogSanbox2 theDialog = null;

    public ApplyButtonListener(PortPropertiesDialogSanbox2 parent) {
      theDialog = parent;
    }

    /**
     * Apply runs later on the event thread, after the button's current event has finished.
     */
    public void actionPerformed(ActionEvent evt) {
      SwingUtilities.invokeLater(new ApplyLater(theDialog));
    }
  }

  /**
   * Applies the port properties on the event thread and updates the dialog state afterwards.
   */
  private class ApplyLater implements Runnable {
    PortPropertiesDialogSanbox2 theDialog = null;

    public ApplyLater(PortPropertiesDialogSanbox2 parent) {
      theDialog = parent;
    }

    /**
     * On 1 with no flag set, nothing is pending, so the dialog closes. Otherwise the buttons and
     * panel are disabled until a response re-enables them; on -1 nothing changes.
     */
    public void run() {
      int result = theDialog.applyPortProperties();
      if (result == 1) {
        if (!waitingOnPortStateChange &&
            !waitingOnPortModeChange &&
            !waitingOnPortSpeedChange &&
            !waitingOnTLMode &&
            !waitingOnRscn &&
            !waitingOnDeviceScan) {
          unregisterForEvents(); //Need to do this since no reponse event will occur
          properties.enableButtons();
          enablePropertyPanel(true);
          theDialog.setVisible(false);
        }
        else {
          properties.disableButtons();
          enablePropertyPanel(false);
        }
      }
    }
  }

  /**
   * Closes without waiting; requests that were already sent are not withdrawn, only their
   * responses are no longer handled.
   */
  class CancelButtonListener implements ActionListener {
    PortPropertiesDialogSanbox2 theDialog = null;

    public CancelButtonListener(PortPropertiesDialogSanbox2 parent) {
      theDialog = parent;
    }

    public void actionPerformed(ActionEvent evt) {
      // Dropping the handlers first means a late response cannot reopen or change this dialog
      // after it is hidden.
      unregisterForEvents();
      properties.enableButtons();
      enablePropertyPanel(true);
      theDialog.setVisible(false);
    }
  }

  class TLModeButtonListener implements ChangeListener {
    PortPropertiesDialogSanbox2 theDialog = null;

    public TLModeButtonListener(PortPropertiesDialogSanbox2 parent) {
      theDialog = parent;
    }

    public void stateChanged(ChangeEvent evt) {
    }
  }

  /**
   * Handles one chassis event on the event thread. It clears the matching waiting flag and, on
   * failure, shows the translated error, re-enables the controls and hides the dialog.
   */
  class ApplyResponseHandler implements Runnable {
    ChassisEvent evt = null;
    PortPropertiesDialogSanbox2 dialog = null;

    public ApplyResponseHandler(PortPropertiesDialogSanbox2 dialog, ChassisEvent evt) {
      this.dialog = dialog;
      this.evt = evt;
    }

    public void run() {
      switch (evt.getEventType()) {
        // Failure here needs no unregister call, because receiveChassisEvent has already dropped
        // every handler for a failed event; the same holds for the other cases that omit it.
        case 256 : {
          waitingOnTLMode = false;
          if (!evt.isSuccessful()) {
            PopupDialog.showDialog(
                dialog, 3,
                StringUtilities.formatString(
                    FabricTreeControl.getResource("PortPropertiesDialog.tlModeFailed"),
                    new Object[] {getFailedString(evt.getErrorType())}));
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);
          }
          break;
        }
        case 273 : {
          waitingOnPortModeChange = false;
          if (!evt.isSuccessful()) {
            PopupDialog.showDialog(
                dialog, 3,
                StringUtilities.formatString(
                    FabricTreeControl.getResource("PortPropertiesDialog.portModeError"),
                    new Object[] {getFailedString(evt.getErrorType())}));
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);
          }
          break;
        }
        case 227 : {
          waitingOnPortSpeedChange = false;
          if (!evt.isSuccessful()) {
            PopupDialog.showDialog(
                dialog, 3,
                StringUtilities.formatString(
                    FabricTreeControl.getResource("PortPropertiesDialog.portSpeedError"),
                    new Object[] {getFailedString(evt.getErrorType())}));
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);
          }
          break;
        }
        case 317 : {
          waitingOnPortStateChange = false;
          if (!evt.isSuccessful()) {
            PopupDialog.showDialog(
                dialog, 3,
                StringUtilities.formatString(
                    FabricTreeControl.getResource("PortPropertiesDialog.portStateError"),
                    new Object[] {getFailedString(evt.getErrorType())}));
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);
          }
          break;
        }
        // Failure of the admin request ends the whole apply with the admin error message.
        case 238 : {
          waitingOnRequestAdmin = false;
          if (!evt.isSuccessful()) {
            unregisterForEvents();
            PopupDialog.showDialog(
                dialog, 3,
                StringUtilities.formatString(
                    FabricTreeControl.getResource("PortPropertiesDialog.adminFailed"),
                    new Object[] {getFailedString(evt.getErrorType())}));
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);
          }
          break;
        }
        // On success or failure, releasing admin is the last step, so the dialog is closed either
        // way.
        case 239 : {
          waitingOnReleaseAdmin = false;
          if (!evt.isSuccessful()) {
            unregisterForEvents();
            PopupDialog.showDialog(
                dialog, 3,
                StringUtilities.formatString(
                    FabricTreeControl.getResource("PortPropertiesDialog.relAdminFailed"),
                    new Object[] {getFailedString(evt.getErrorType())}));
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);
          }
          else {
            unregisterForEvents();
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);
          }
          break;
        }
        // Save, edit and activate carry no waiting flag; only their failure needs action, and
        // success just lets the chain go on.
        case 235 : {
          if (!evt.isSuccessful()) {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3,
                StringUtilities.formatString(
                        FabricTreeControl.getResource("PortPropertiesDialog.saveSwitchConfigFailed"),
                      new Object[] {getFailedString(evt.getErrorType())}));
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);
            return;
          }
          break;
        }
        case 237: {
          if (!evt.isSuccessful()) {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3,
                StringUtilities.formatString(
                            FabricTreeControl.getResource("PortPropertiesDialog.editSwitchConfigFailed"),
                        new Object[] {getFailedString(evt.getErrorType())}));
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);
            return;
          }
          break;
        }
        case 236 : {
          if (!evt.isSuccessful()) {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3,
                StringUtilities.formatString(
                         FabricTreeControl.getResource("PortPropertiesDialog.activateSwitchConfigFailed"),
                        new Object[] {getFailedString(evt.getErrorType())}));
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);
            return;
          }
          break;
        }
        // Success of the combined activate-and-release step closes this dialog and opens the wait
        // dialog, which blocks the interface until the listed update events come in.
        case 264 : {
          waitingOnReleaseAdmin = false;
          if (!evt.isSuccessful()) {
            unregisterForEvents();
            PopupDialog.showDialog(dialog, 3,
                StringUtilities.formatString(
                      FabricTreeControl.getResource("PortPropertiesDialog.saveAndActivateSwitchConfigFailed"),
                      new Object[] {getFailedString(evt.getErrorType())}));
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);
            return;
          }
          else {
            unregisterForEvents();
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);

            // block the user interface until the updated values have arrived
            WaitForUpdateDialog waitDialog = WaitForUpdateDialog.getInstance(frame,
                                                       blade,
                                                       getEventList(),
                                                       FabricTreeControl.getResource("PortPropertiesDialog.updating"));
            waitDialog.setVisible(true);
          }
          break;
        }
        // RSCN result: clears its flag and, on failure, reports it and closes the dialog.
        case 298 : {
          waitingOnRscn = false;
          if (!evt.isSuccessful()) {
            PopupDialog.showDialog(
                dialog, 3,
                StringUtilities.formatString(
                    FabricTreeControl.getResource("PortPropertiesDialog.rscnFailed"),
                    new Object[] {getFailedString(evt.getErrorType())}));
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);
          }
          break;
        }
        // Device scan result: clears its flag and, on failure, reports it and closes the dialog.
        case 355: {
          waitingOnDeviceScan = false;
          if (!evt.isSuccessful()) {
            PopupDialog.showDialog(
                dialog, 3,
                StringUtilities.formatString(
                    FabricTreeControl.getResource("PortPropertiesDialog.deviceScanFailed"),
                    new Object[] {getFailedString(evt.getErrorType())}));
            properties.enableButtons();
            enablePropertyPanel(true);
            dialog.setVisible(false);
          }
          break;
        }
        // Other registered types, such as those also used by the wait dialog, need no action here.
        default:
          break;
      }
    }
  }

}
