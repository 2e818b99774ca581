/*
 * A dialog that sets the selected ports of a Sanbox2 blade online, offline or to test, by sending
 * a chain of switch requests and reacting to the chassis event replies. Apply reads the chosen
 * radio button and registers reply handlers. It then requests admin, edits the config and sends a
 * full per-port config built from the current port states. Last, it saves the config and activates
 * it while releasing admin. Replies come back through receiveChassisEvent and are handled on the
 * Swing thread by ApplyResponseHandler, which shares the waiting flags with the apply code and
 * closes the dialog on failure or on final success.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Add, change, view properties of port on a switch.
 */

public class InternalPortPropertiesDialogSwitchblade
    extends QDialog  {

  /**
   * The switch being edited; resetDialog replaces it, together with the event adapter bound to it.
   */
  protected Sanbox2 blade = null;

  /**
   * Every handler registration and removal goes through this adapter, and it is rebuilt whenever
   * the blade changes.
   */
  protected ChassisEventAdapter eventAdapter = null;

  /**
   * Holds FCPort elements, whose port numbers are used as indexes into the per-port arrays built
   * in applyPortProperties.
   */
  protected Vector portList = null;
  protected JFrame frame = null;

  protected JPanel propertyPanel = null;
  protected JPanel buttonPanel = null;
  protected JPanel idPanel = null;
  protected JPanel portStatePanel = null;

  /**
   * Set during apply and cleared by reply handling, so they mark which replies of the current
   * sequence are still outstanding.
   */
  protected boolean waitingOnPortStateChange = false;
  protected boolean waitingOnRequestAdmin = false;
  protected boolean waitingOnReleaseAdmin = false;

  /**
   * Owns the id panel, the port state radio buttons and the Apply and Cancel buttons used
   * throughout the dialog.
   */
  protected PortProperties properties = new PortProperties();

  public InternalPortPropertiesDialogSwitchblade(JFrame frame,
                                       boolean modal,
                                       Sanbox2 blade,
                                       Vector portList) {
    super(frame, modal);
    
    this.setTitle(FabricTreeControl.getResource("PortPropertiesDialog.title") + " - " +
    				VendorProperties.getFrameTitle());

    this.blade = blade;
    this.frame = frame;
    this.portList = portList;
    eventAdapter = new ChassisEventAdapter(this, this.blade);

    propertyPanel = createPropertyPanel();
    buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this));

    this.getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx=0;
    gbc.gridy=0;
    gbc.gridwidth=1;
    // Spanning rows 0 to 6 leaves row 7 free for the button panel, which therefore sits below the
    // properties.
    gbc.gridheight=7;
    gbc.weightx=2.0;
    gbc.weighty=1.0;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(2, 2, 2, 2);
    this.getContentPane().setLayout(new GridBagLayout());
    this.getContentPane().add(propertyPanel, gbc);

    gbc.gridy=7;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    this.getContentPane().add(buttonPanel, gbc);

    // Makes Enter trigger Apply.
    this.getRootPane().setDefaultButton(properties.applyButton);

    this.pack();
    this.validate();

    // Centres the dialog; for example, a 1280 by 1024 screen and a 400 by 300 dialog give a
    // location of (440, 362).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation( (screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);

    // Preselects the radio button from the current state of the listed ports.
    updateRadioButtons();
  }

  /**
   * Reuses the dialog for another blade or port set. Handlers are removed before eventAdapter is
   * replaced, because later removals would only reach the new adapter.
   */
  public void resetDialog(Sanbox2 blade, Vector portList) {
    unregisterForEvents();
    this.setEnabled(true);
    this.blade = blade;
    this.portList = portList;
    eventAdapter = new ChassisEventAdapter(this, this.blade);

    properties.resetIdPanel(blade,portList);
    updateRadioButtons();
  }

  protected JPanel createPropertyPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    idPanel = properties.createIdPanel(blade, portList);
    portStatePanel = properties.createPortStatesPanel();

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.anchor=GridBagConstraints.CENTER;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.weightx=2.0;
    gbc.weighty=1.0;
    gbc.insets = new Insets(2, 2, 2, 2);

    panel.add(idPanel, gbc);
    gbc.gridy=1;
    panel.add(portStatePanel, gbc);
    return panel;
  }

  protected void updateRadioButtons(){
    // A null or empty list leaves the radio buttons as they are.
    if ((portList == null) || (portList.size() < 1)) return;

    properties.updatePortStateButtons(portList);
  }

  /**
   * Also toggles the port state radio buttons, which disabling the dialog alone would not reach.
   */
  public void setEnabled(boolean enabled){
    super.setEnabled(enabled);
    properties.setPortStateButtonsEnabled(enabled);
  }


  /**
   * Builds the event type list handed to WaitForUpdateDialog after a successful save and activate;
   * it holds the single type 230.
   */
  protected Vector getEventList() {
    Vector eventList = new Vector();
    eventList.add(new Integer(230));

    return eventList;
  }
  /**
   * Sends all reply types of the apply sequence to one method, registered by name. This list must
   * match the one in unregisterForEvents, or handlers are left behind.
   */
  protected void registerForEvents() {
      eventAdapter.registerEventHandler(231, "receiveChassisEvent");
      eventAdapter.registerEventHandler(238, "receiveChassisEvent");
      eventAdapter.registerEventHandler(239, "receiveChassisEvent");
      eventAdapter.registerEventHandler(237, "receiveChassisEvent");
      eventAdapter.registerEventHandler(235, "receiveChassisEvent");
      eventAdapter.registerEventHandler(236, "receiveChassisEvent");
      eventAdapter.registerEventHandler(264, "receiveChassisEvent");
  }

  /**
   * The adapter calls this through the name given at registration, so it must stay public with
   * this name. It may run off the Swing thread, so handling is passed to invokeLater. On failure
   * of any step except the state change the handlers are dropped at once, so later replies of
   * this sequence are not received.
   */
  public void receiveChassisEvent(ChassisEvent evt) {
    if (! evt.isSuccessful() && evt.getEventType() != 231) {
      unregisterForEvents();
    }
    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));

  }


  /**
   * The close box acts like Cancel. The dialog is hidden rather than disposed, so resetDialog can
   * show it again.
   */
  protected void processWindowEvent(WindowEvent e) {
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	  unregisterForEvents();
	  properties.enableButtons();
	  this.setVisible(false);
      }
  }

  protected void unregisterForEvents() {
      eventAdapter.unregisterEventHandler(231);
      eventAdapter.unregisterEventHandler(238);
      eventAdapter.unregisterEventHandler(239);
      eventAdapter.unregisterEventHandler(237);
      eventAdapter.unregisterEventHandler(235);
      eventAdapter.unregisterEventHandler(236);
      eventAdapter.unregisterEventHandler(264);
  }

  /**
   * Formats the failure detail that is shown on the line after each error message.
   */
  public String getFailedString(ErrorType type) {
    String detailedReasonStr = FabricTreeControl.translateErrorType(type);
    
    String reasonStr = "[Reason: " + detailedReasonStr + "]";
    return reasonStr;
  }

  /**
   * Sends the whole request sequence without waiting between steps; the order is admin request,
   * edit, apply config, save, then activate and release. Outcomes arrive later as events, and the
   * method always returns 1.
   */
  protected int applyPortProperties() {
    waitingOnPortStateChange = false;
    waitingOnRequestAdmin = false;
    waitingOnReleaseAdmin = false;
    int newState = 0;
    waitingOnPortStateChange = true;
    // Online maps to 1, offline to 2 and test to 3. With no button selected the value stays 0 and
    // the ports keep their current admin state.
    if (properties.onlineButton.isSelected()) {
      newState = 1;
    } else if (properties.offlineButton.isSelected()) {
      newState = 2;
    }  else if (properties.testButton.isSelected()) {
      newState = 3;
    }
    // Always true here, because the flag was set just above.
    if ( waitingOnPortStateChange ){
      registerForEvents();


      // The cast through Object compiles whatever the static type of blade is. At run time blade
      // must be a Sanbox2, or a ClassCastException is thrown.
      waitingOnRequestAdmin = true;
     ((Sanbox2)(Object)blade).requestAdmin();
     ((Sanbox2)(Object)blade).editConfig();

    }

    if (waitingOnPortStateChange) {
	// Each array has one entry per port of the blade and is indexed by port number. A port whose
	// PortStates is null keeps 0 in all four arrays.
	int size = blade.getPortCount();
	int[] alDisabled = new int[size];
	int[] mfsModes = new int[size];
	int[] adminStates = new int[size];
	int[] portTypes = new int[size];
	for (int i=0; i < size; ++i) {
	    PortStates ps = (blade.getPort(i)).getPortStates();
	    if (ps != null) {
		alDisabled[i] = ps.getAlDisabled();
		mfsModes[i] = ps.getMfsMode();
		adminStates[i] = ps.getOperAdminState();
		portTypes[i] = ps.getConfigPortType();
	    }
	}
	// 0 means no state button was selected
	if (newState != 0) {
	    // For example, ports 2 and 5 chosen with Offline set adminStates[2] and adminStates[5] to
	    // 2, while every other port keeps the state just read. A port number at or above
	    // getPortCount throws ArrayIndexOutOfBoundsException.
	    size = portList.size();
	    for (int i=0; i < size; ++i) {
		adminStates[((FCPort)portList.elementAt(i)).getPortNumber()] = newState;
	    }
	}
	eventAdapter.registerEventHandler(231, "receiveChassisEvent");
	((Sanbox2)blade).applySwitchConfig(blade.getDomainId(),
					   blade.getStageType(),
					   blade.getAdminMode(),
					   adminStates,
					   mfsModes,
					   alDisabled,
					   portTypes,
					   blade.getRtTimeout(),
					   blade.getRaTimeout(),
					   blade.getEdTimeout());
    }
    if (waitingOnPortStateChange){

      // Save and activate replies arrive as event types 235, 236, 239 or 264 and are handled in
      // ApplyResponseHandler.
      waitingOnReleaseAdmin = true;
      ((com.rennemex.device.fcfabric.Sanbox2)blade).saveConfig();
    ((Sanbox2)(Object)blade).activateConfigAndReleaseAdmin();

    }
    return 1;
  }

  /**
   * Handles Apply. Reply handlers run through invokeLater and so only after this click has been
   * processed, which means waitingOnPortStateChange is still true when checked. The buttons
   * therefore stay disabled until a reply re-enables them.
   */
  class ApplyButtonListener implements ActionListener {
    InternalPortPropertiesDialogSwitchblade theDialog = null;

    public ApplyButtonListener(InternalPortPropertiesDialogSwitchblade d) {
      theDialog = d;
    }

    public void actionPerformed(ActionEvent e) {
      int status = theDialog.applyPortProperties();
      if (status == 1) {
	if (waitingOnPortStateChange) {
	  properties.disableButtons();
	} else {
	  unregisterForEvents();
	  properties.enableButtons();
	  theDialog.setVisible(false);
	}
      }
    }

  }

  /**
   * Removes the handlers so that late replies do not reach the hidden dialog, then restores the
   * buttons.
   */
  class CancelButtonListener implements ActionListener {
    InternalPortPropertiesDialogSwitchblade theDialog = null;

    public CancelButtonListener(InternalPortPropertiesDialogSwitchblade d) {
      theDialog = d;
    }
    public void actionPerformed(ActionEvent e) {
      unregisterForEvents();
      properties.enableButtons();
      theDialog.setVisible(false);
    }
  }

  /**
   * Handles one chassis event on the Swing thread and updates the outer dialog's flags and
   * buttons.
   */
  class ApplyResponseHandler implements Runnable {
    ChassisEvent evt = null;
    InternalPortPropertiesDialogSwitchblade dialog = null;

    public ApplyResponseHandler(InternalPortPropertiesDialogSwitchblade dialog, ChassisEvent evt) {
	this.dialog = dialog;
	this.evt = evt;
    }

    public void run() {
      switch (evt.getEventType()) {
      case 231:
          // A failed port state change only shows a message; the dialog stays open and its buttons
          // stay disabled until a later reply restores them.
          waitingOnPortStateChange = false;
	if (! evt.isSuccessful()) {

	    PopupDialog.showDialog(dialog, 3,
				   FabricTreeControl.getResource("PortPropertiesDialog.portStateError") +
				   "\n" +
				   getFailedString(evt.getErrorType()));
	}
	break;

      // For save, activate, edit and admin replies, a failure drops the handlers, shows the
      // message, re-enables the buttons and hides the dialog. A success does nothing further.
      case 235:
	  if (! evt.isSuccessful()) {

	      unregisterForEvents();
	      PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource(
                      "PortPropertiesDialog.saveSwitchConfigFailed") +
				     "\n" +
				     getFailedString(evt.getErrorType()));
	      properties.enableButtons();
	      dialog.setVisible(false);
	      return;
	  }
	  break;
      case 236:
	  if (! evt.isSuccessful()) {
	      unregisterForEvents();
	      PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource(
                      "PortPropertiesDialog.activateSwitchConfigFailed") +
				     "\n" +
				     getFailedString(evt.getErrorType()));
	      properties.enableButtons();
	      dialog.setVisible(false);
	      return;
	  }
	  break;
      case 237:
	  if (! evt.isSuccessful()) {
	      unregisterForEvents();
	      PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource(
                      "PortPropertiesDialog.editSwitchConfigFailed") +
				     "\n" +
				     getFailedString(evt.getErrorType()));
	      properties.enableButtons();
	      dialog.setVisible(false);
	      return;
	  }
	  break;

      case 238:
        waitingOnRequestAdmin = false;
        if (! evt.isSuccessful()) {
          unregisterForEvents();
          PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource(
                      "PortPropertiesDialog.adminFailed") +
				 "\n" +
				 getFailedString(evt.getErrorType()));
          properties.enableButtons();
          dialog.setVisible(false);
          return;
        }
        break;

      // The dialog is closed whether admin release succeeds or fails; only a failure shows a
      // message.
      case 239:
        waitingOnReleaseAdmin = false;
        if (! evt.isSuccessful()) {
          unregisterForEvents();
          PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource(
                      "PortPropertiesDialog.relAdminFailed") +
				 "\n" +
				 getFailedString(evt.getErrorType()));

          properties.enableButtons();
          dialog.setVisible(false);
        } else {
          unregisterForEvents();
          properties.enableButtons();
          dialog.setVisible(false);
        }
        break;

      // Success of the combined save and activate step ends the sequence: the dialog closes and a
      // WaitForUpdateDialog opens for the event types from getEventList.
      case 264:
        waitingOnReleaseAdmin = false;
        if (! evt.isSuccessful()) {
          unregisterForEvents();
          PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource(
                      "PortPropertiesDialog.saveAndActivateSwitchConfigFailed") +
				 "\n" +
				 getFailedString(evt.getErrorType()));
          properties.enableButtons();
          dialog.setVisible(false);
          return;
        }

          unregisterForEvents();
          properties.enableButtons();
          dialog.setVisible(false);
          WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
                                          FabricTreeControl.getResource(
                                              "PortPropertiesDialog.updating"))
              .setVisible(true);

        break;
      }
    }
  }
}
