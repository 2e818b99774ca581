/*
 * Shows a switch's current, pending and fallback firmware and, on Apply, asks the switch to fall
 * back to its fallback image. The constructor registers the dialog as a chassis event listener and
 * builds the version panel from the blade. Apply raises four waiting flags, then issues an admin
 * request, the fallback and an admin release, in that order. Chassis events are passed to the
 * Swing event thread through ApplyResponseHandler. It clears each flag as its response arrives,
 * and it hides the dialog and removes the listener once nothing it checks is outstanding, or on
 * the first failure. resetDialog lets one instance be reused for another blade.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.switchAttributes.SwitchAttribute;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

//  Title:        Firmware Fallback Dialog
//  Description:  Dialog for firmware fallback
public class FirmwareFallbackDialog extends QDialog implements ChassisEventListener{
  
  /**
   * The switch whose firmware is shown and acted on; the dialog stays registered as its chassis
   * event listener from construction or resetDialog until it hides itself.
   */
  protected Sanbox2 blade = null;
  protected ChassisEventAdapter eventAdapter = null;
  protected Frame frame = null;
  protected JPanel propertyPanel = null;
  protected JPanel buttonPanel = null;
  protected JPanel versionPanel = null;
  
  /**
   * All four flags are set together by applyFirmwareFallback and cleared one by one as matching
   * chassis events arrive; a success response closes the dialog only when the flags it checks are
   * all false.
   */
  protected boolean waitingOnFirmwareFallback = false;
  protected boolean waitingOnRequestAdmin = false;
  protected boolean waitingOnReleaseAdmin = false;
  protected boolean waitingOnUpdateFwVersions = false;
  
  /**
   * Set only after the fallback event reports success; it gates the firmware-versions case, so a
   * versions event arriving before the fallback completes leaves waitingOnUpdateFwVersions true.
   */
  protected boolean fallbackCompleted = false;
  
  JLabel currentFirmwareLabel =
           new JLabel(FabricTreeControl.getResource("FirmwareFallback.currentFirmware"));
  JLabel pendingFirmwareLabel =
    new JLabel(FabricTreeControl.getResource("FirmwareFallback.pendingFirmware"));
  JLabel fallbackFirmwareLabel =
           new JLabel(FabricTreeControl.getResource("FirmwareFallback.fallbackFirmware"));
  JLabel textLabel =
           new JLabel(FabricTreeControl.getResource("FirmwareFallback.text"));
  /**
   * Value labels filled with "version (timestamp)" text in createVersionPanel and again in
   * resetDialog.
   */
  JLabel currentFirmwareContent = new JLabel();
  JLabel pendingFirmwareContent = new JLabel();
  JLabel fallbackFirmwareContent = new JLabel();
  QButton applyButton =
    new QButton(FabricTreeControl.getResource("FirmwareFallback.applyButton"));
  QButton cancelButton =
    new QButton(FabricTreeControl.getResource("FirmwareFallback.cancelButton"));
  
  
  
  //chassis name panel
  JLabel chassisNameLabel = 
    new JLabel(FabricTreeControl.getResource
               ("PortPropertiesDialog.chassisNameLabel"));
  JLabel chassisNameContent =
    new JLabel();

  /**
   * Creates a firmware fallback dialog for the specified Sanbox2
   * @param frame the top level window (for the dialog's parent)
   * @param modal should the dialog be modal
   * @param blade the Sanbox2 to fall back
   */
  public FirmwareFallbackDialog(Frame frame, boolean modal,
                                Sanbox2 blade) {
    super(frame, modal);
    setTitle(FabricTreeControl.getResource("FirmwareFallback.title"));
    this.blade = blade;
    this.frame = frame;
    // From here on, every chassis event from this blade is queued to ApplyResponseHandler, even
    // before Apply is pressed.
    this.blade.addChassisEventListener(this);

    //create the property and button panel
    propertyPanel = this.createPropertyPanel();
    buttonPanel = this.createButtonPanel();

    //Place the property panel
    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    // The property panel spans rows 0 to 6, so the button row placed at gridy 7 sits below it.
    gbc.gridheight = 7;
    gbc.weightx = 2.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(2,2,2,2);
    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(propertyPanel, gbc);

    //Place the buttons
    gbc.gridy = 7;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    // A JPanel's default FlowLayout keeps the buttons at their preferred size while the pad panel
    // itself is stretched by the horizontal fill.
    JPanel buttonPadPanel = new JPanel();
    buttonPadPanel.add(buttonPanel);
    getContentPane().add(buttonPadPanel, gbc);

    // Pressing Enter in the dialog triggers Apply.
    getRootPane().setDefaultButton(applyButton);

    //Pack everything and center the window on the screen
    pack();
    this.validate();
    // Centres the dialog on the screen: for a 1280x1024 screen and a 400x300 dialog, the location
    // is (440, 362).
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation((dim.width - this.getWidth()) / 2,
                     (dim.height - this.getHeight()) / 2);
  }
  
  /**
   * Reset the dialog. Call when resetting the object's sanbox.
   * @param blade The new sanbox.
   */
  public void resetDialog(Sanbox2 blade) {
    // The old blade's listener must be removed before the field is replaced; otherwise its events
    // would still reach this dialog and clear the new run's flags.
    this.blade.removeChassisEventListener(this);
    // Clears any state left by an earlier apply, so the reused dialog starts idle with both
    // buttons usable.
    enableButtons();
    waitingOnFirmwareFallback = false;
    waitingOnRequestAdmin = false;
    waitingOnReleaseAdmin = false;
    waitingOnUpdateFwVersions = false;
    fallbackCompleted = false;
    this.blade = blade;
    this.blade.addChassisEventListener(this);
    // Uses the same format as createVersionPanel, e.g. version 5.0 with timestamp T shows "5.0
    // (T)".
    String currentFw = this.blade.getFwVersionString() + " (" + 
                      this.blade.getFwTimestampString() + ")";
    String pendingFw = this.blade.getPendingFwVersionString() + " (" +
                      this.blade.getPendingFwTimestampString() + ")";
    String fallbackFw = this.blade.getFallbackFwVersionString() + " (" +
                      this.blade.getFallbackFwTimestampString() + ")";
    currentFirmwareContent.setText(currentFw);
    pendingFirmwareContent.setText(pendingFw);
    fallbackFirmwareContent.setText(fallbackFw);
    QUIUtils.twiddle(this);
  }
  

  /**
   * Creates a button panel for the firmware fallback dialog
   * @return a new button panel
   */
  public JPanel createButtonPanel() {
    JPanel panel = new JPanel();
    // GridLayout with default arguments puts both buttons in one row of equal-width cells.
    panel.setLayout(new GridLayout());
    // The listeners are inner-class instances, so they reach this dialog's flags and its enable
    // and disable methods directly.
    applyButton.addActionListener(new ApplyButtonListener(this));

    cancelButton.addActionListener(new CancelButtonListener(this));
    
    panel.add(applyButton);
    panel.add(cancelButton);
    return panel;
  }

    /**
   * Create the Firmware Fallback Version panel
   * @param sanbox the sanbox for which Firmware information should be created
   * @return a new Firmware Fallback Panel for the sanbox specified
   */
  public JPanel createVersionPanel(Sanbox2 sanbox) {
    JPanel panel = new JPanel();

    panel.setLayout(new GridBagLayout());

    // Values use a plain Dialog font at the same size as the captions, so they read differently
    // from the caption labels.
    int fontSize = currentFirmwareLabel.getFont().getSize();
    Font dialogFont = new Font("Dialog", Font.PLAIN, fontSize);
    
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(2,2,2,2);
    panel.add(currentFirmwareLabel, gbc);
    gbc.gridy = 1;
    panel.add(pendingFirmwareLabel, gbc);
    gbc. gridy = 2;
    panel.add(fallbackFirmwareLabel, gbc);

    // The second column takes all extra width (weightx 1.0) and has a wider left inset, so values
    // sit apart from their captions.
    gbc.gridx =1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(2, 10, 2, 2);
    panel.add(currentFirmwareContent, gbc);
    gbc.gridy = 1;
    panel. add(pendingFirmwareContent, gbc);
    gbc.gridy = 2;
    panel.add(fallbackFirmwareContent, gbc);
    
    String currentFw = sanbox.getFwVersionString() + " (" + 
                      sanbox.getFwTimestampString() + ")";
    String pendingFw = sanbox.getPendingFwVersionString() + " (" +
                      sanbox.getPendingFwTimestampString() + ")";
    String fallbackFw = sanbox.getFallbackFwVersionString() + " (" +
                      sanbox.getFallbackFwTimestampString() + ")";
    currentFirmwareContent.setFont(dialogFont);
    currentFirmwareContent.setText(currentFw);
    currentFirmwareContent.setBackground(Color.white);
    pendingFirmwareContent.setFont(dialogFont);
    pendingFirmwareContent.setText(pendingFw);
    pendingFirmwareContent.setBackground(Color.white);
    fallbackFirmwareContent.setFont(dialogFont);
    fallbackFirmwareContent.setText(fallbackFw);
    fallbackFirmwareContent.setBackground(Color.white);
    
    // The explanatory text spans both columns below the three rows, with its own left indent and
    // no fill, so it keeps its natural width.
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    gbc.weightx = 0.0;
    gbc.insets = new Insets(20, 60, 10, 2);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    panel.add(textLabel, gbc);

    return panel;
  }

  /**
   * Creates the Firmware Fallback property panel
   * @return a new Firmware Fallback property panel
   */
  protected JPanel createPropertyPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    // Sets the versionPanel field as a side effect and fills the value labels from blade.
    versionPanel = this.createVersionPanel(blade);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 2;
    gbc.weighty = 1;
    gbc.insets = new Insets(12,12,0,11);
    panel.add(versionPanel, gbc);

    return panel;
  }


  /**
   * Override to hide the dialog when the close button is pressed,
   * unless the buttons are disabled.
   * @param e a WindowEvent
   */
  @Override
  protected void processWindowEvent(WindowEvent e) {
    // A close request is ignored while Cancel is disabled, which is the state while a fallback is
    // outstanding, so the dialog cannot be closed mid-operation.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      if (cancelButton.isEnabled()) {
        blade.removeChassisEventListener(this);
        this.setVisible(false);
      }
    }
  }

  
  /**
   * @return true if the firmware fallback has been successfully completed.
   */
  public boolean fallbackCompleted() { return fallbackCompleted; }


  
  /**Obtain the failed string from the ErrorType.
   */
  public String getFailedString(ErrorType errType) {
    // Error text comes from the shared translation in FabricTreeControl, so this dialog's failure
    // messages match the rest of the fabric UI.
    return FabricTreeControl.translateErrorType(errType);
  }

  /**
   * Disables the buttons on the firmware fallback dialog
   */
  public void disableButtons() {

    // Disabling Cancel also blocks closing through the window, because processWindowEvent checks
    // cancelButton.
    applyButton.setEnabled(false);
    cancelButton.setEnabled(false);
  }
  
  

  /**
   * Enables the buttons on the firmware fallback dialog
   */
  public void enableButtons() {
    applyButton.setEnabled(true);
    cancelButton.setEnabled(true);
  }

  /**
   * Listener for the Apply buttons on the dialog panel
   */
  class ApplyButtonListener implements ActionListener {
    FirmwareFallbackDialog theDialog = null;
    public ApplyButtonListener(FirmwareFallbackDialog theDialog) {
      this.theDialog = theDialog;
    }

    /**
     * Apply the settings
     */
    public void actionPerformed(ActionEvent e) {
     // This runs on the event thread, and responses reach the dialog through invokeLater, so none
     // can run before it returns; after a 1 the flag is still true and the buttons are disabled. A
     // -1 (user declined) leaves the buttons unchanged.
     if (theDialog.applyFirmwareFallback() == 1) {
        if (waitingOnFirmwareFallback) {
          disableButtons();
        } else {
          enableButtons();
       } 
     }
    }
  }

  /**
   * Listener for the Cancel button on the dialog panel
   */
  class CancelButtonListener implements ActionListener {
    FirmwareFallbackDialog theDialog = null;

    public CancelButtonListener(FirmwareFallbackDialog theDialog) {
      this.theDialog = theDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
      // Detaches from the blade before hiding so events stop reaching this dialog; the buttons are
      // re-enabled so a later show starts usable.
      blade.removeChassisEventListener(theDialog);
      FirmwareFallbackDialog.this.enableButtons();
      theDialog.setVisible(false);
    }
  }

  /**
   * Apply the firmware fallback to the chassis
   * @return 1 if the fallback was requested, -1 if the user declined
   */
  protected int applyFirmwareFallback() {
    // The warning appears only when the running firmware is not V1_3 but the inactive image is
    // V1_3; every other combination proceeds without asking.
    if ((!blade.getFirmwareVersion().equals(FwVersion.V1_3)) &&
        blade.getInactiveFwVersion().equals(FwVersion.V1_3)) {
      if (!PopupDialog.showDialog(this, 1,
                        FabricTreeControl.getResource
                        ("FirmwareFallback.fallbackTo1.3.warning"))) {
        // Returning here leaves every waiting flag false and the listener still attached.
        return -1;
      }
    }
    // All four flags are raised before any request is sent, so a response to an earlier step
    // cannot see the later steps as finished.
    waitingOnFirmwareFallback = true;
    waitingOnRequestAdmin = true;
    waitingOnReleaseAdmin = true;
    waitingOnUpdateFwVersions = true;

    // The results of these three calls are handled only through chassis events, not through return
    // values.
    blade.requestAdmin();
    blade.applyFirmwareFallback();
    blade.releaseAdmin();
    return 1;
  }

  /**
   * Receive a chassis event
   * @param evt the ChassisEvent received from the fabric
   */
  public void receiveEvent(ChassisEvent evt) {
    // The handling touches buttons and visibility, so it is deferred to the event dispatch thread
    // whatever thread delivered the event.
    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
  }

  /**
   * Thread safe method for handling the response to an apply
   */
  class ApplyResponseHandler implements Runnable {
    /**
     * Each handler holds one event, while the waiting flags it clears belong to the outer dialog
     * and are shared by all handlers.
     */
    ChassisEvent evt = null;
    FirmwareFallbackDialog dialog = null;

    /**
     * Create the handler
     * @param owner the dialog that receives the response
     * @param evt back from the apply
     */
    public ApplyResponseHandler(FirmwareFallbackDialog owner, ChassisEvent evt) {
      this.dialog = owner;
      this.evt = evt;
    }

    /**
     * Handle the response
     */
    public void run() {
      SwitchAttribute attr;
      // Event types other than these four cases leave the state unchanged.
      switch (evt.getEventType()) {
      // admin request response
      case 238:
        // Any failed response removes the listener, reports the translated error, restores the
        // buttons and hides the dialog; the remaining flags stay set until resetDialog.
        if (!evt.isSuccessful()) {
          blade.removeChassisEventListener(dialog);
          PopupDialog.showDialog(dialog, 3,
                             StringUtilities.formatString
                             (FabricTreeControl.getResource
                              ("FirmwareFallback.adminReqFailed"),
                              new Object[] { getFailedString(evt.
            getErrorType()) }));
          enableButtons();
          dialog.setVisible(false);
          return;
        }
        waitingOnRequestAdmin = false;
        // Closing here needs every other step finished; otherwise it only clears its own flag and
        // later responses decide.
        if (!waitingOnFirmwareFallback && 
            !waitingOnReleaseAdmin &&
            !waitingOnUpdateFwVersions) {
          enableButtons();
          blade.removeChassisEventListener(dialog);
          dialog.setVisible(false);
        }
        break;
      // firmware fallback response
      case 347:
        // Cleared before the success check, so the flag records that the fallback answer arrived
        // even when it failed.
        waitingOnFirmwareFallback = false;
        if (!evt.isSuccessful()) {
          blade.removeChassisEventListener(dialog);
          PopupDialog.showDialog(dialog, 3,
                             StringUtilities.formatString
                             (FabricTreeControl.getResource
                              ("FirmwareFallback.failed"),
                              new Object[] { getFailedString(evt.
            getErrorType()) }));
          enableButtons();
          dialog.setVisible(false);
          return;
        } 
        // Set before the event below is fired, so a firmware-versions event handled afterwards is
        // accepted.
        fallbackCompleted = true;
        // Reads the blade's attribute 240 and fires it through the blade's event handler as a
        // chassis event of type 379, marked successful.
        attr = blade.getAttr (240);
        blade.eventHandler.fireChassisEvent(
                  379, attr,  true);
        // Does not test waitingOnRequestAdmin: if the release and versions responses were already
        // handled, the dialog closes here.
        if (!waitingOnReleaseAdmin
            && !waitingOnUpdateFwVersions) {
          enableButtons();
          blade.removeChassisEventListener(dialog);
          dialog.setVisible(false);
        }
        break;
      // admin release response
      case 239:
        if (!evt.isSuccessful()) {
          blade.removeChassisEventListener(dialog);
          PopupDialog.showDialog(dialog, 3,
                             StringUtilities.formatString
                             (FabricTreeControl.getResource
                              ("FirmwareFallback.adminRelFailed"),
                              new Object[] { getFailedString(evt.
            getErrorType()) }));
          enableButtons();
          dialog.setVisible(false);
          return;
        }
        waitingOnReleaseAdmin = false;
        // Example: with the admin request, fallback and release answered but no versions event
        // yet, the dialog stays open and waits for that event.
        if (!waitingOnUpdateFwVersions) {
          enableButtons();
          blade.removeChassisEventListener(dialog);
          dialog.setVisible(false);
        }
        break;
      // firmware versions updated
      case 240:
        // A versions event that arrives while fallbackCompleted is false, such as one before
        // Apply, is ignored.
        if (fallbackCompleted) {
          waitingOnUpdateFwVersions = false;
          if (!waitingOnReleaseAdmin) {
            enableButtons();
            blade.removeChassisEventListener(dialog);
            dialog.setVisible(false);
          }
        }
        break;
      }
    }
  }


}
