package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.FixedLengthTextField;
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

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <B>Change Name of the S16 Port</B><br>
 * <br>
 * This is a dialog that sets the user-defined name of the S16 port.
 */
public class PortNameDialogSanbox2 extends QDialog {

  /** the name of the port */
  protected String portName;
  /** the maximum length of the port name */
  private static final int MAX_PORT_NAME_LENGTH = 32;
  /** the blade the port is on */
  protected Sanbox2 blade = null;
  /** the event handler */
  protected ChassisEventAdapter eventAdapter = null;
  /** the selected port of the blade */
  protected FCPort port = null;
  /** the frame to use as the parent of this dialog */
  protected JFrame frame = null;
  /** the panel to put all property panels into */
  protected JPanel propertyPanel = null;
  /** the panel to put all buttons into */
  protected JPanel buttonPanel = null;
  /** the panel that allows users to edit or select the administratively
      defined port name */
  protected JPanel portNamePanel = null;
  /** the panel to put all identification fields */
  protected JPanel idPanel = null;
  /** the label for the port name text field */
  protected JLabel portNameLabel = null;
  /** This field contains the administratively defined port name.
      The user can edit this field to change the port name. Pressing
      the apply button will cause the change to be sent to the switch */
  protected FixedLengthTextField portNameText = null;
  /** a check box that allows the user to select the default port name */
  protected JCheckBox defaultPortNameChBox;

  /** builds the identification and button panels of the S16 port */
  protected PortProperties properties = new PortProperties();
  /** true if we're waiting on a port name change response */
  protected boolean waitingOnPortNameChange = false;
  /** true if we're waiting on a release admin response */
  protected boolean waitingOnReleaseAdmin = false;
  /** true if we're waiting on a request admin response */
  protected boolean waitingOnRequestAdmin = false;

  /** create the port name dialog
      @param frame the parent frame
      @param modal true if this dialog is to be modal
      @param blade the blade the port is on
      @param port the port this dialog is for
   */
  public PortNameDialogSanbox2(JFrame frame, boolean modal, Sanbox2 blade, FCPort port) {
    super(frame, modal);
    setTitle(FabricTreeControl.getResource("PortNameDialog.title") + " - " +
             VendorProperties.getFrameTitle());
    // blade and port must be assigned before the panels are built, because createPropertyPanel and
    // createPortNamePanel read both.
    this.blade = blade;
    this.frame = frame;
    this.port = port;

    // setup the event handler
    eventAdapter = new ChassisEventAdapter(this, this.blade);

    // create the dialog panels
    propertyPanel = createPropertyPanel();
    // The apply and cancel listeners are inner classes, so they act on this dialog's own fields
    // and on the shared PortProperties buttons.
    buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this),
                                               new CancelButtonListener(this));
    buttonPanel.add(helpContextButton, null);
    setContextHelpFile(QHelpUtilities.getResource("QDialog.portNameDialogSanbox2Help"));

    // set up the main dialog region
    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    // The property panel spans rows 0 to 6, so the button panel placed at gridy 7 always sits
    // below it.
    gridBagConstraints.gridheight = 7;
    gridBagConstraints.weightx = 2.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);

    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(propertyPanel, gridBagConstraints);

    // The constraints object is reused, and only position and span change here. The button panel
    // keeps the same weights, fill and insets.
    gridBagConstraints.gridy = 7;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;

    getContentPane().add(buttonPanel, gridBagConstraints);

    // set up the apply button as the default button
    getRootPane().setDefaultButton(properties.applyButton);

    // pack must run before the size is read so that centering uses the real dialog size.
    pack();
    validate();

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // This centers the dialog on the screen. For example, a 1024x768 screen and a 400x260 dialog
    // give the location (312, 254).
    setLocation((screenSize.width-getWidth())/2,(screenSize.height-getHeight())/2);
  }


  /** reset the port name dialog with new properties
    @param b the blade that the port to be reset comes from
    @param p the new port
    */
  public void resetDialog(Sanbox2 b, FCPort p) {

    // unregister for old events
    unregisterForEvents();

    // this will cause events to be enabled
    setEnabled(true);

    // set the new blade and port
    blade = b;
    // The old handlers were unregistered on the previous adapter above. The new adapter is created
    // only after blade changes, so events from the old blade no longer reach this dialog.
    port = p;

    // set up the event handler for the new blade
    eventAdapter = new ChassisEventAdapter(this, blade);

    // set up the new values for displayed properties
    properties.resetIdPanel(blade,port);

    // This shows the port's current name, so applying without an edit is detected as no change by
    // applyPortName.
    portNameText.setText(p.getPortName());

    properties.enableButtons();
    // The check box starts cleared, which matches the text field being enabled just below.
    defaultPortNameChBox.setSelected(false);

    defaultPortNameChBox.setText(FabricTreeControl.getResource("PortNameDialog.defaultPortName") +
                                 " [ " + port.getDefaultPortName() + " ]");

    portNameLabel.setEnabled(true);
    portNameText.setEnabled(true);
  }

  /** create the panel the will hold the properties of the port
      @return the panel created */
  protected JPanel createPropertyPanel() {
    // This must run once before resetDialog, setEnabled or any listener is used. Building the port
    // name panel is what creates portNameLabel, portNameText and defaultPortNameChBox.
    JPanel tmpPanel = new JPanel();
    tmpPanel.setLayout(new GridBagLayout());

    idPanel = properties.createIdPanel(blade,port);
    portNamePanel = createPortNamePanel();

    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 2.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);

    tmpPanel.add(idPanel, gridBagConstraints);

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // The name panel takes six rows below the single row of the id panel.
    gridBagConstraints.gridheight = 6;

    tmpPanel.add(portNamePanel, gridBagConstraints);

    tmpPanel.setPreferredSize(new Dimension(400, 200));

    return (tmpPanel);
  }

  /** create the panel which will hold the administratively defined port name
      @return the panel created. */
  protected JPanel createPortNamePanel() {
    // The label, text field and check box created here are dereferenced by setEnabled,
    // resetDialog, applyPortName and the listeners.
    JPanel tmpPanel = new JPanel();         // the created panel
    tmpPanel.setLayout(new GridBagLayout());

    portNameLabel = new JLabel(FabricTreeControl.getResource("PortNameDialog.label"));
    portNameText = new FixedLengthTextField(MAX_PORT_NAME_LENGTH);

    // The default name is shown in brackets after the resource text. For example, a default name X
    // gives the text followed by " [ X ]".
    defaultPortNameChBox = new JCheckBox(FabricTreeControl.getResource("PortNameDialog.defaultPortName") +
                                         " [ " + port.getDefaultPortName() + " ]");
    defaultPortNameChBox.addActionListener(new CheckBoxListener(this));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    JPanel textPanel = new JPanel();
    textPanel.setLayout(new GridBagLayout());

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.insets = new Insets(10, 20, 10, 2);

    textPanel.add(portNameLabel, gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 2, 10, 10);

    textPanel.add(portNameText, gridBagConstraints);

    gridBagConstraints.gridx = 0;
    // gridy 0 here is a row of tmpPanel, not of textPanel. The same constraints object is shared
    // by both panels.
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 0, 0, 0);

    tmpPanel.add(textPanel, gridBagConstraints);

    textPanel.setPreferredSize(new Dimension(320,40));

    JLabel orLabel = new JLabel(FabricTreeControl.getResource("PortNameDialog.or"));

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 2.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 20, 10, 2);

    tmpPanel.add(orLabel, gridBagConstraints);

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 2.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(10, 20, 10, 10);

    tmpPanel.add(defaultPortNameChBox, gridBagConstraints);

    // The field limit and the visible width both use MAX_PORT_NAME_LENGTH (32). applyPortName
    // checks the same limit again on the trimmed text.
    portNameText.setMaxLength(MAX_PORT_NAME_LENGTH);
    portNameText.setColumns(MAX_PORT_NAME_LENGTH);
    // The current name is prefilled, so an unedited apply is treated as no change.
    portNameText.setText(port.getPortName());

    tmpPanel.setPreferredSize(new Dimension(320,130));

    return(tmpPanel);
  }

  /** This method is used to enable/disable the dialog and the port name
      fields it contains.
      @param state true to enable */
  public void setEnabled(boolean state) {
    // The name label and text field follow the dialog state. resetDialog calls this with true
    // before re-enabling them explicitly.
    super.setEnabled(state);

    portNameLabel.setEnabled(state);
    portNameText.setEnabled(state);
  }

  /** return the list of events to wait on while the switch is updated
      @return the list */
  protected Vector getEventList() {
    // This single event code is handed to WaitForUpdateDialog after a successful
    // activate-and-release response.
    Vector v = new Vector();
    v.add(new Integer(356));
    return(v);
  }

  /** register the dialog so that the responses from the switch to the
      port name change are received. */
  protected void registerForEvents() {
    // These codes must match unregisterForEvents and the cases in ApplyResponseHandler. The
    // handler is given by the string "receiveChassisEvent", which must stay equal to that method's
    // name.
    eventAdapter.registerEventHandler(357, "receiveChassisEvent");
    eventAdapter.registerEventHandler(238, "receiveChassisEvent");
    eventAdapter.registerEventHandler(237, "receiveChassisEvent");
    eventAdapter.registerEventHandler(235, "receiveChassisEvent");
    eventAdapter.registerEventHandler(264, "receiveChassisEvent");
  }

  /** This routine will get the event information out of the ChassisEvent and convert
      it to swing events. This allows us to use SwingUtilities.invokeLater to
      ensure that swing events are always handled in the AWT Thread.
      @param evt the ChassisEvent to be converted */
  public void receiveChassisEvent(ChassisEvent evt) {
    // On failure, further responses are stopped at once on the calling thread, before the failure
    // is reported on the AWT thread.
    if (!evt.isSuccessful()) {
      unregisterForEvents();

    }
    // Both successful and failed events are passed on. Dialog state changes only inside
    // ApplyResponseHandler, on the event thread.
    SwingUtilities.invokeLater(new ApplyResponseHandler(this,evt));
  }

  /** This event handler will process any window events for the dialog.
      @param e contains the event that occurred */
  protected void processWindowEvent(WindowEvent e) {
    // The window close is ignored while the cancel button is disabled, which is the case after an
    // apply has sent a change and responses are pending.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      if (properties.cancelButton.isEnabled()) {
        unregisterForEvents();
        setVisible(false);
      }
    }
  }

  /** unregister all events because we're closing down
      or processing any final response for the dialog */
  protected void unregisterForEvents() {
    // This list must stay in step with registerForEvents.
    eventAdapter.unregisterEventHandler(357);
    eventAdapter.unregisterEventHandler(238);
    eventAdapter.unregisterEventHandler(237);
    eventAdapter.unregisterEventHandler(235);
    eventAdapter.unregisterEventHandler(264);
  }

  /** allows us to format a string to indicate a failure occurred
      @param errorType the error that occurred */
  public String getFailedString(ErrorType errorType) {
    // For example, an error that translates to "Timeout" yields "[Reason: Timeout]".
    return("[Reason: " + FabricTreeControl.translateErrorType(errorType) + "]");
  }

  /** handles the apply button. This routine will set the port name with what
      the user has typed in. */
  protected int applyPortName() {
    // Returns -1 when validation fails and the dialog stays open. Returns 1 when the change was
    // sent or nothing differed.
    waitingOnPortNameChange = false;

    // get the currently displayed port name
    String oldPortName = port.getPortName();
    String newPortName = null;

    // get the new port name
    if (defaultPortNameChBox.isSelected() == false) {
      // Surrounding whitespace is trimmed before any check, so an all-blank entry fails as empty.
      // Names containing ',' ';' or '#' are rejected first.
      newPortName = portNameText.getText().trim();

      // verify that the string does not contain invalid characters
      if ((newPortName.indexOf(',') != -1) ||
          (newPortName.indexOf(';') != -1) ||
          (newPortName.indexOf('#') != -1)) {

        // inform the user
        PopupDialog.showDialog(this,3,
                               FabricTreeControl.getResource("PortNameDialog.invalidString"));

        return(-1);
      }

      // verify that the string is not empty
      if (newPortName.length() < 1) {

        // inform the user
        PopupDialog.showDialog(this,3,
                               FabricTreeControl.getResource("PortNameDialog.emptyString"));

        return(-1);
      }

      // verify that the string is no longer than allowed
      if (newPortName.length() > MAX_PORT_NAME_LENGTH) {

        // inform the user
        PopupDialog.showDialog(this,3,
                               FabricTreeControl.getResource("PortNameDialog.tooLong"));

        return(-1);
      }
    } else {
      // With the check box set, the typed text is ignored and the default name goes through the
      // same change test.
      newPortName = port.getDefaultPortName();
    }

    // check to see if anything has changed
    if (!newPortName.equals(oldPortName)) {

      // we're waiting on a port name change
      waitingOnPortNameChange = true;


      // register for the responses and send the change to the switch
      if (waitingOnPortNameChange) {
        // Handlers are registered before any request is sent, so no response is missed. The
        // requests go in a fixed order: request admin, edit config, set name, save config, then
        // activate and release admin.
        registerForEvents();
        waitingOnRequestAdmin = true;
        blade.requestAdmin();
        blade.editConfig();
        blade.applyPortName(port.getPortNumber(),newPortName);
        waitingOnReleaseAdmin = true;
        blade.saveConfig();
        blade.activateConfigAndReleaseAdmin();
      }
    } else {
      // we are not waiting on anything
      waitingOnPortNameChange = false;

      // There is nothing to send, so the dialog closes without contacting the switch.
      setVisible(false);
    }

    return(1);
  }

  /** This routine will handle the apply button to the user */
  class ApplyButtonListener implements ActionListener {
    /** the dialog that the button is on */
    PortNameDialogSanbox2 theDialog = null;

    /** create the apply button listener */
    public ApplyButtonListener(PortNameDialogSanbox2 d) {
      theDialog = d;
    }

    /** This routine is called when user clicks on the apply button
        @param evt the event that spawned this calls */
    public void actionPerformed(ActionEvent evt) {
      // just call the SwingUtilities mechanism to post the action onto the event queue
      SwingUtilities.invokeLater(new ApplyLater(theDialog));
    }
  }

  /** runs the apply of the port name later on the event queue */
  private class ApplyLater implements Runnable {
    /** a pointer to the dialog */
    PortNameDialogSanbox2 theDialog = null;

    /** create the ApplyLater object */
    public ApplyLater(PortNameDialogSanbox2 d) {
      theDialog = d;
    }

    /**
     * This runs from the event queue after the click. A -1 result leaves the dialog and its
     * buttons untouched so the user can correct the name. If a change was sent, the buttons stay
     * disabled until a response closes the dialog.
     */
    public void run() {
      // update the display
      if (theDialog.applyPortName() == 1) {
        // check to see if we're waiting on the port name change
        if (waitingOnPortNameChange) {
          // user will have to wait for the change to be processed
          properties.disableButtons();
        } else {
          // there was nothing to do except close the dialog
          unregisterForEvents();
          properties.enableButtons();
          theDialog.setVisible(false);
        }
      }
    }
  }


  /** This routine will handle the cancel button to the user */
  class CancelButtonListener implements ActionListener {
    /** the dialog that the button is on */
    PortNameDialogSanbox2 theDialog = null;

    /** create the cancel button listener */
    public CancelButtonListener(PortNameDialogSanbox2 d) {
      theDialog = d;
    }

    /** This routine is called when user clicks on the cancel button
        @param evt the specified event */
    public void actionPerformed(ActionEvent evt) {
      // Handlers are dropped before hiding, so no further switch responses are delivered to this
      // dialog.
      unregisterForEvents();
      properties.enableButtons();
      theDialog.setVisible(false);
    }
  }

  /** This listener is called when the user selects or deselects the
      check box. */
  class CheckBoxListener implements ActionListener {
    /** the dialog that the button is on */
    PortNameDialogSanbox2 theDialog = null;

    /** create the check box listener */
    public CheckBoxListener(PortNameDialogSanbox2 d) {
      theDialog = d;
    }

    /** This routine is called when user clicks on the check box
        @param evt the specified event */
    public void actionPerformed(ActionEvent evt) {
      // The text field is only disabled while the default is chosen. Its text is kept and used
      // again if the box is cleared.
      if (defaultPortNameChBox.isSelected()) {
        // the user is not allowed to edit/select the port name
        portNameLabel.setEnabled(false);
        portNameText.setEnabled(false);
      } else {
        portNameLabel.setEnabled(true);
        portNameText.setEnabled(true);
      }
    }
  }

  /** this class is used to handle events on the AWT Thread
      to make it easier to handle the multiple ChassisEvent
      events that can be received by a Sanbox.
   */
  class ApplyResponseHandler implements Runnable {
    /** the event */
    ChassisEvent evt = null;
    /** the dialog */
    PortNameDialogSanbox2 dialog = null;

    /** pass in any arguments to the create call */
    public ApplyResponseHandler(PortNameDialogSanbox2 d, ChassisEvent e) {
      dialog = d;
      evt = e;
    }

    /** process the event */
    public void run() {

      // check the type of event
      switch(evt.getEventType()) {
        // Every failure follows the same steps: unregister, report, re-enable the buttons, then
        // close. A success on an intermediate step only clears its waiting flag, and the dialog
        // stays open for the next response.
        case 357: // port name change
          waitingOnPortNameChange = false;
          if (!evt.isSuccessful()) {
            unregisterForEvents();
            PopupDialog.showDialog(dialog,3,
                                   "Attempt to change port name failed\n" +
                                   getFailedString(evt.getErrorType()));
            properties.enableButtons();
            dialog.setVisible(false);
          }
          break;
        case 238: // request admin
          waitingOnRequestAdmin = false;
          if (!evt.isSuccessful()) {
            unregisterForEvents();
            PopupDialog.showDialog(dialog,3,
                                   FabricTreeControl.getResource("PortPropertiesDialog.adminFailed") + "\n" +
                                   getFailedString(evt.getErrorType()));
            properties.enableButtons();
            dialog.setVisible(false);
          }
          break;
        case 237: // edit config
          if (!evt.isSuccessful()) {
            unregisterForEvents();
            PopupDialog.showDialog(dialog,3,
                                   FabricTreeControl.getResource("PortPropertiesDialog.editSwitchConfigFailed") + "\n" +
                                   getFailedString(evt.getErrorType()));
            properties.enableButtons();
            dialog.setVisible(false);
          }
          break;
        case 264: // activate config and release admin
          waitingOnReleaseAdmin = false;
          if (!evt.isSuccessful()) {
            unregisterForEvents();
            PopupDialog.showDialog(dialog,3,
                                   FabricTreeControl.getResource("PortPropertiesDialog.saveAndActivateSwitchConfigFailed") + "\n" +
                                   getFailedString(evt.getErrorType()));
            properties.enableButtons();
            dialog.setVisible(false);
          } else {
            // Only a successful activate-and-release closes the dialog on success.
            // WaitForUpdateDialog then waits for the event from getEventList.
            unregisterForEvents();
            properties.enableButtons();
            dialog.setVisible(false);
            WaitForUpdateDialog.getInstance(frame,blade,getEventList(),
                                            FabricTreeControl.getResource("PortPropertiesDialog.updating")).setVisible(true);
          }
          break;
        case 235: // save config
          if (!evt.isSuccessful()) {
            unregisterForEvents();
            PopupDialog.showDialog(dialog,3,
                                   FabricTreeControl.getResource("PortPropertiesDialog.saveSwitchConfigFailed") + "\n" +
                                   getFailedString(evt.getErrorType()));
            properties.enableButtons();
            dialog.setVisible(false);
          }
          break;
      }
    }
  }
}
