/*
 * Lets the user turn a Thunder switch's overall beacon on or off, or pick one slot beacon (or
 * none) to light, and sends that choice to the switch. initDialog builds one radio button per slot
 * in a shared button group, loads the current switch and blade beacon states into the controls and
 * lays them out; resetDialog repeats this for another switch. Apply runs applyBeacons, which sends
 * only requests that differ from the current state and sets a waiting flag for each one sent.
 * Chassis events reach receiveEvent and are handled on the Swing thread by ApplyResponseHandler,
 * which clears those flags and closes the dialog once every pending request has answered or one
 * has failed.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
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
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Thunder switch beacon control.
 */

public class BeaconDialogThunder extends QDialog implements
                                                ChassisEventListener
{
  /**
   * The switch being edited. The dialog is registered as its chassis listener from construction or
   * resetDialog until clearReferences, Cancel, window close or a finished apply removes it.
   */
  protected Thunder thunder = (Thunder) null;
  protected ChassisEventAdapter eventAdapter = null;
  protected Frame frame = null;
  protected JPanel buttonPanel = null;
  protected JPanel allBeaconsPanel = null;
  protected JPanel slotBeaconsPanel = null;
  protected JPanel beaconPanel = null;
  protected JCheckBox allBeaconsChBox = new JCheckBox(FabricTreeControl.getResource("BeaconDialog.switchBeacon"));
  /**
   * Holds one button per slot, indexed by slot number, including slots with no installed blade.
   * applyBeacons and enableSlotRadioButtons read every entry, though only installed slots are
   * placed on screen.
   */
  protected JRadioButton[] slotRadioButton = null;
  protected ButtonGroup slotButtonGroup = new ButtonGroup();
  /**
   * Shares slotButtonGroup with the slot buttons, so choosing it clears every slot selection and
   * applyBeacons then sends all zeros.
   */
  protected JRadioButton deactivateBeaconButton = new JRadioButton(FabricTreeControl.getResource("BeaconDialog.deactivate"));
  /**
   * Set by applyBeacons for each request it sends and cleared by the matching response or by
   * shutdownDialog. While either flag is true, Apply and Cancel stay disabled and the dialog
   * waits.
   */
  protected boolean waitingOnChassisBeaconChange = false;
  protected boolean waitingOnSlotBeaconChange = false;
  protected QButton cancelButton = new QButton(FabricTreeControl.getResource("BeaconDialog.cancel"));
  protected QButton applyButton = new QButton(FabricTreeControl.getResource("BeaconDialog.apply"));

  /**
   * Field initializers run in declaration order, so the apply and cancel buttons already exist
   * here; helpContextButton comes from the superclass.
   */
  protected QButton[] buttons = {applyButton, cancelButton, helpContextButton};

  public BeaconDialogThunder(Frame parent, boolean modal, Thunder thunder) {
    super(parent, modal);

    this.setTitle(FabricTreeControl.getResource("BeaconDialog.title"));

    this.thunder = thunder;
    this.frame = parent;
    this.thunder.addChassisEventListener(this);

    allBeaconsChBox.addActionListener(new ChBoxListener(this));
    applyButton.addActionListener(new ApplyButtonListener(this));
    cancelButton.addActionListener(new CancelButtonListener(this));

    initDialog();
  }

  public void clearReferences() {
    if(thunder != null) {
      thunder.removeChassisEventListener(this);
    }
    thunder = null;
  }

  /**
   * Moves the listener registration from the old switch to the new one, then rebuilds every panel.
   * The new thunder must not be null, because it is dereferenced right after assignment.
   */
  public void resetDialog(Thunder thunder) {
    if(this.thunder != null) {
      this.thunder.removeChassisEventListener(this);
    }
    this.thunder = thunder;
    this.thunder.addChassisEventListener(this);

    getContentPane().removeAll();
    initDialog();
  }

  protected void initDialog() {
    String beacon = "";
    ThunderBlade blade = (ThunderBlade) null;
    int numSlots = 0;
    int currentSlot = 0;

    beacon = FabricTreeControl.getResource("BeaconDialog.beacon");

    numSlots = this.thunder.getNumberOfSlots();
    // Recreated on every build so the array and group match the new slot count; the old group is
    // dropped rather than emptied.
    slotRadioButton = new JRadioButton[numSlots];
    slotButtonGroup = new ButtonGroup();

    for(currentSlot = 0; currentSlot < numSlots; currentSlot++) {
      blade = (ThunderBlade) this.thunder.getBlade(currentSlot);

      slotRadioButton[currentSlot] = new JRadioButton(blade.toString() + " " +
                                                      beacon);

      slotButtonGroup.add(slotRadioButton[currentSlot]);
    }
    slotButtonGroup.add(deactivateBeaconButton);


    // Select the on/off button
    allBeaconsChBox.setSelected(this.thunder.getSwitchBeaconStatus() == 1);

    // Select the blinking slot radio button and
    // enable/disable appropriate buttons
    if (this.allBeaconsChBox.isSelected()) {
      // With the switch beacon on, slot choices are disabled and left unselected, since
      // applyBeacons ignores them whenever the switch box is checked.
      enableSlotRadioButtons(false);
    } else {
      enableSlotRadioButtons(true);
      boolean beaconEnabled = false;
      // A blade status of 1 selects its button. The group allows only one selection, so if several
      // blades report 1, only the last of them stays selected. If none reports 1, the deactivate
      // button is selected instead.
      for (currentSlot = 0; currentSlot < numSlots; currentSlot++) {
        blade = (ThunderBlade) this.thunder.getBlade(currentSlot);
        int slotBeaconStatus = blade.getBeaconStatus();
        slotRadioButton[currentSlot].setSelected(slotBeaconStatus == 1);
        if (slotBeaconStatus == 1) {
          beaconEnabled = true;
        }
      }
      if (!beaconEnabled) {
        deactivateBeaconButton.setSelected(true);
      }
    }

    beaconPanel = createBeaconPanel();
    buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
    setContextHelpFile(QHelpUtilities.getResource("QDialog.beaconDialogThunderHelp"));

    getContentPane().setLayout(new GridBagLayout());

    // The beacon panel spans grid rows 0 to 10 (gridheight 11), and the command button panel sits
    // in row 11 beneath it.
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 11;
    c.weightx = 2.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTH;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2, 12, 0, 11);
    getContentPane().add(beaconPanel, c);


    c.gridy = 11;
    c.gridx = 0;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.weightx = 0;
    c.weighty = 0;
    c.insets = new Insets(2, 2, 2, 2);
    c.anchor = GridBagConstraints.SOUTHEAST;
    c.fill = GridBagConstraints.HORIZONTAL;
    getContentPane().add(buttonPanel, c);

    pack();
    validate();

    // Centres the packed dialog on screen, e.g. a 400-pixel-wide dialog on a 1920-pixel screen
    // gets x = (1920 - 400) / 2 = 760.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation( (screenSize.width - getWidth()) / 2,
                 (screenSize.height - getHeight()) / 2);
  }

  protected JPanel createBeaconPanel() {
    JPanel panel = new JPanel();

    // Both sub-panels read allBeaconsChBox and slotRadioButton, so initDialog must fill those
    // before this runs.
    allBeaconsPanel = createAllBeaconsPanel();
    slotBeaconsPanel = createSlotBeaconsPanel();

    panel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1;
    c.weighty = 1;
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    panel.add(allBeaconsPanel, c);

    c.gridy = 1;
    c.gridheight = 10;
    panel.add(slotBeaconsPanel, c);

    return panel;
  }

  protected JPanel createAllBeaconsPanel() {
    JPanel panel = new JPanel();

    panel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 2;
    c.weighty = 1;
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(4, 40, 2, 40);
    panel.add(allBeaconsChBox, c);
    panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("BeaconDialog.allBeacons")));

    return panel;
  }

  protected JPanel createSlotBeaconsPanel() {
    JPanel panel = new JPanel();
    ThunderBlade blade = (ThunderBlade) null;
    int numSlots = 0;
    int currentSlot = 0;
    int currentRow = 0;
    int currentColumn = 0;
    int install = 0;

    panel.setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 2;
    c.weighty = 1;
    currentRow = 0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(4, 40, 2, 40);

    // The first pass counts installed blades so the layout can decide whether to split the buttons
    // into two columns.
    numSlots = this.thunder.getNumberOfSlots();
    for(currentSlot = 0; currentSlot < numSlots; currentSlot++) {
      blade = (ThunderBlade) this.thunder.getBlade(currentSlot);
      if (blade.isInstalled())
        install++;
    }

    currentColumn = 0;

    // With more than 7 installed blades, a new column starts once currentRow passes (install + 1)
    // / 2. For example, with 10 installed the limit is 5, so column 0 takes rows 0 to 5 and column
    // 1 takes the remaining 4. With 7 or fewer, everything stays in one column.
    for (currentSlot = 0; currentSlot < numSlots; currentSlot++) {
      blade = (ThunderBlade) this.thunder.getBlade(currentSlot);
      // Next column...
      if ( (install > 7) && (currentRow > ((install + 1) / 2))) {
        currentRow = 0;
        currentColumn++;
      }

      if (blade.isInstalled()) {
        c.gridx = currentColumn;
        c.gridy = currentRow++;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(4, 40, 2, 40);
        panel.add(slotRadioButton[currentSlot], c);
      }
    }
    // The deactivate button goes in the row after the last slot button of the final column.
    c.gridx = currentColumn;
    c.gridy = currentRow++;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(4, 40, 2, 40);
    panel.add(deactivateBeaconButton, c);
    panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("BeaconDialog.selectBeacon")));

    return panel;
  }

  /**
   * Lists the event types passed to WaitForUpdateDialog after a successful apply.
   */
  protected Vector getEventList() {
    Vector events = new Vector();
    events.add(new Integer(309));
    events.add(new Integer(480));
    return events;
  }

  //----------------------------------------------------------------------
  // This method updates the chassis with the new chassis beacon value,
  // as well as the slot light change. At this point it does not do anything
  // after the change, it just fires off the update event.
  //----------------------------------------------------------------------
  protected int applyBeacons() {
    // Both flags are cleared first, so a call that sends nothing leaves them false, and the Apply
    // listener then closes the dialog at once.
    waitingOnChassisBeaconChange = false;
    waitingOnSlotBeaconChange = false;

    int switchBeacon = 0;
    int numSlots = this.thunder.getNumberOfSlots();
    int[] slotBeacons = new int[numSlots];

    switchBeacon = allBeaconsChBox.isSelected() ? 1 : 0;

    // A slot's entry is 1 only when its button is selected, so at most one entry is 1; with
    // deactivate chosen, all entries are 0.
    for (int i = 0; i < numSlots; i++) {
      slotBeacons[i] = (slotRadioButton[i].isSelected()) ? 1 : 0;
    }
    // if switch beacon is already on, do nothing
    if (switchBeacon == 1 && switchBeacon == thunder.getSwitchBeaconStatus()) {
      // The switch box is checked and the switch is already lit, so nothing is sent and the dialog
      // closes.
      return 1;
    }
    // if beacon status changed
    if (switchBeacon != thunder.getSwitchBeaconStatus()) {
      // Example: the box is now unchecked while the switch reports 1, with slot 2 selected. Both
      // flags are set, the switch is toggled off and the pattern [0,0,1,0,...] is sent. Turning
      // the switch on sends only the toggle.
      waitingOnChassisBeaconChange = true;
      thunder.applyBeaconToggle(switchBeacon == 1);
      // if off, also apply changes to slots
      if (switchBeacon == 0) {
        waitingOnSlotBeaconChange = true;
        thunder.applyBeacon(slotBeacons);
      }
    }
    // else changed beacon patterns, or turn off slot lights
    else if (switchBeacon == 0 && doSlotBeaconsDiffer(slotBeacons)) {
      // The switch stays off but the chosen slot differs from what the blades report. The
      // toggle-off is sent again together with the slot pattern, so both responses are awaited.
      waitingOnChassisBeaconChange = true;
      waitingOnSlotBeaconChange = true;
      thunder.applyBeaconToggle(false);
      thunder.applyBeacon(slotBeacons);
    }
    return 1;
  }

  /**
   * Returns true at the first slot whose requested value differs from the blade's reported status.
   * slotBeacons must have at least getNumberOfSlots entries.
   */
  protected boolean doSlotBeaconsDiffer(int[] slotBeacons) {
    int numSlots = thunder.getNumberOfSlots();
    ThunderBlade blade = null;

    for (int i = 0; i < numSlots; i++) {
      blade = (ThunderBlade) thunder.getBlade(i);
      if (slotBeacons[i] != blade.getBeaconStatus()) {
        return true;
      }
    }
    return false;
  }

  protected void processWindowEvent(WindowEvent we) {
    // A close request is ignored while Cancel is disabled, that is while a request is pending, so
    // the window stays up until the response handler closes it.
    if (we.getID() == WindowEvent.WINDOW_CLOSING && cancelButton.isEnabled()) {
      thunder.removeChassisEventListener(this);
      shutdownDialog();
    }
  }

  /*
   * The following method is used to get a more user friendly failed string.
   */

  public String getFailedString(ErrorType et) {
    return FabricTreeControl.translateErrorType(et);
  }

  public void disableButtons() {
    applyButton.setEnabled(false);
    cancelButton.setEnabled(false);
  }

  public void enableButtons() {
    applyButton.setEnabled(true);
    cancelButton.setEnabled(true);
  }

  public void receiveEvent(ChassisEvent evt) {
    // Queues the handling with invokeLater, so the flags and widgets are touched on the Swing
    // event thread whichever thread delivers the event.
    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
  }

  /**class ChBoxListener
   * Listener for the switch beacon check box.
   */
  class ChBoxListener
      implements ActionListener {
    BeaconDialogThunder theDialog = null;

    public ChBoxListener(BeaconDialogThunder dialog) {
      this.theDialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
      // Checking the switch box locks the slot choices and unchecking it unlocks them; the current
      // selection is kept either way.
      if (allBeaconsChBox.isSelected()) {
        enableSlotRadioButtons(false);
      } else {
        enableSlotRadioButtons(true);
      }
    }
  }

  /** Disables/Enables all the slot radio buttons
   *
   * @param enable  boolean, true = enables, false = disables
   */
  protected void enableSlotRadioButtons(boolean enable) {
    int numSlots = thunder.getNumberOfSlots();

    for (int i = 0; i < numSlots; i++) {
      // Relies on slotRadioButton having been built for the same slot count that the switch
      // reports now.
      slotRadioButton[i].setEnabled(enable);
    }
    deactivateBeaconButton.setEnabled(enable);

  }

  /** ApplyButtonListener listener for Apply button
   *
   */
  class ApplyButtonListener
      implements ActionListener {
    BeaconDialogThunder theDialog = null;

    public ApplyButtonListener(BeaconDialogThunder dialog) {
      this.theDialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
      // If a request was sent, the buttons stay disabled until the response handler finishes. If
      // nothing was sent, the dialog stops listening and closes immediately.
      if(theDialog.applyBeacons() == 1) {
        if(waitingOnChassisBeaconChange || waitingOnSlotBeaconChange) {
          disableButtons();
        }
        else {
          enableButtons();
          thunder.removeChassisEventListener(theDialog);
          theDialog.shutdownDialog();
        }
      }
      else {
        enableButtons();
      }
    }
  }

  class CancelButtonListener
      implements ActionListener {
    BeaconDialogThunder theDialog = null;

    public CancelButtonListener(BeaconDialogThunder dialog) {
      this.theDialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
      // The listener is removed before closing, so a response that arrives later no longer reaches
      // this dialog.
      thunder.removeChassisEventListener(theDialog);
      enableButtons();
      shutdownDialog();
    }
  }

  public void shutdownDialog() {
    // Buttons are re-enabled and both flags cleared so that a reused dialog starts idle. Hiding is
    // queued on the Swing thread rather than done inline.
    enableButtons();
    this.waitingOnChassisBeaconChange = false;
    this.waitingOnSlotBeaconChange = false;
    SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            setVisible(false);
          }
        });
  }

  class ApplyResponseHandler
      implements Runnable {
    ChassisEvent evt = null;
    BeaconDialogThunder dialog = null;

    public ApplyResponseHandler(BeaconDialogThunder dialog, ChassisEvent evt) {
      this.dialog = dialog;
      this.evt = evt;
    }

    public void run() {
      WaitForUpdateDialog update;
      // Each response clears its own flag. On success, the dialog waits until the other flag is
      // also clear, so when both requests were sent, the second success opens the update dialog. A
      // failure from either request shows an error and closes the dialog without waiting, and
      // shutdownDialog clears the other flag. Other event types are ignored.
      switch (evt.getEventType()) {
        case 310:
        //The LEDs have changed
        waitingOnChassisBeaconChange = false;
        if (evt.isSuccessful()) {
          if (!waitingOnSlotBeaconChange) {
            // This dialog stops listening and hides, and the update dialog is shown with the event
            // list from getEventList.
            thunder.removeChassisEventListener(dialog);
            update = WaitForUpdateDialog.getInstance(frame, thunder, getEventList(),
                FabricTreeControl.getResource("BeaconDialog.updating"));
            dialog.shutdownDialog();
            update.setVisible(true);
          }
        }
        else {
          thunder.removeChassisEventListener(dialog);
          // The error type is turned into readable text by getFailedString and inserted into the
          // resource message shown to the user.
          PopupDialog.showDialog(dialog, 3,
              StringUtilities.formatString(FabricTreeControl.getResource("BeaconDialog.switchBeaconFailed"),
                                           new Object[] {getFailedString(evt.getErrorType())}));
          dialog.shutdownDialog();
        }
        break;

        case 481:
        waitingOnSlotBeaconChange = false;
        if (evt.isSuccessful()) {
          // Same completion rule as above, with the roles of the two flags swapped.
          if (!waitingOnChassisBeaconChange) {
            thunder.removeChassisEventListener(dialog);
            update = WaitForUpdateDialog.getInstance(frame, thunder, getEventList(),
                FabricTreeControl.getResource("BeaconDialog.updating"));
            dialog.shutdownDialog();
            update.setVisible(true);
          }
        }
        else {
          thunder.removeChassisEventListener(dialog);
          PopupDialog.showDialog(dialog, 3,
              StringUtilities.formatString(FabricTreeControl.getResource("BeaconDialog.slotBeaconFailed"),
                                           new Object[] {getFailedString(evt.getErrorType())}));
          dialog.shutdownDialog();
        }
        break;
        default:
      }
    }
  }
}
