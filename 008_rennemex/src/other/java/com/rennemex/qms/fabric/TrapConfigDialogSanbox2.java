/*
 * A modal dialog that edits the per-trap thresholds of a Sanbox2 switch. jbInit stops after
 * showing a message if the switch reports zero traps. Otherwise it marks the switch as editing,
 * registers for chassis events, lists one combo entry per trap index and loads trap 0. Changing
 * the combo validates the shown trap's fields and writes them into sanbox2 before loading the next
 * trap. OK does the same for the selected trap, disables the controls and calls applyTrapConfig.
 * The result arrives as chassis event 275 and is handled on the event dispatch thread. Success,
 * like Cancel, ends in shutdownDialog.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TrapConfigDialogSanbox2 extends QDialog implements ChassisEventListener {

  private Sanbox2 sanbox2;
  public static final int OK_OPTION = 1;
  public static final int CANCEL_OPTION = 2;

  /**
   * Starts as OK_OPTION; only CancelAction changes it, to CANCEL_OPTION.
   */
  private int option = OK_OPTION;

  JPanel dataPanel;
  GridBagLayout dataLayout;
  JLabel trapsEnableLabel;
  JCheckBox trapsEnableBox ;
  JLabel trapNameLabel;
  JComboBox trapNameComboBox;
  int lastTrapName = -1;
  JLabel risingLabel;
  FixedLengthTextField risingTextField;
  JLabel fallingLabel;
  FixedLengthTextField fallingTextField;
  JLabel enableLabel;
  JCheckBox enableBox;
  JLabel sampleIntervalLabel;
  FixedLengthTextField sampleIntervalTextField;

  JPanel buttonPanel;
  GridLayout buttonLayout;


  JButton okItemButton ;
  JButton cancelButton;
  GridBagLayout newFabricLayout ;

  String nameStr;
  Frame parentFrame;

  public TrapConfigDialogSanbox2(Frame frame, Sanbox2 sb2) {
    super(frame);
    this.parentFrame = frame;
    this.sanbox2 = sb2;
    try {
      jbInit();

      // Centres the dialog using the size that pack gave it in jbInit. If jbInit returned early,
      // the unpacked size is used instead.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      this.setLocation( (screenSize.width-this.getWidth())/2, (screenSize.height-this.getHeight())/2);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {

    // With no trap data, no controls are built and the content pane stays empty.
    if (sanbox2.getNumberOfTraps() == 0)
    {
      // not received the trap data yet.
      JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("TrapConfigDialogSanbox2.mustWait"));

      setVisible(false);
      return;
    }

    setTitle(FabricTreeControl.getResource("TrapConfigDialogSanbox2.titleBarText") +
             " - " + VendorProperties.getFrameTitle());

    // Set here and cleared only in shutdownDialog, together with the listener registration on the
    // next line.
    this.sanbox2.setEditingTrapConfig(true);
    sanbox2.addChassisEventListener(this);

    this.setModal(true);
    dataPanel = new JPanel();
    dataLayout = new GridBagLayout();

    trapsEnableLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialogSanbox2.enableAll"));
    trapsEnableBox = new JCheckBox();

    trapNameLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialogSanbox2.trap"));

    Vector combornames = new Vector();

    // Names come from getTrapDef, so any index above 5 produces a null entry in the combo.
    for (int i=0; i< sanbox2.getNumberOfTraps(); ++i)
    {
      combornames.add(getTrapDef(i));
    }
    trapNameComboBox = new JComboBox(combornames);
    // The listener's lastIndex starts at 0, which matches the fillTrapData(0) call below.
    trapNameComboBox.addActionListener(new MyComboBoxListener());

    risingLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialog.risingThresh"));
    // All three number fields are four characters wide, enough for the upper bound of 1000 used in
    // takeTrapData.
    risingTextField = new FixedLengthTextField(4);

    fallingLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialog.fallingThresh"));
    fallingTextField = new FixedLengthTextField(4);

    enableLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialog.enable"));
    enableBox = new JCheckBox();
    sampleIntervalLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialogSanbox2.sampleInterval"));
    sampleIntervalTextField = new FixedLengthTextField(4);

    buttonPanel = new JPanel();
    buttonLayout = new GridLayout(1,2,8,0);

    okItemButton = new JButton(new OkItemAction(this));

    cancelButton = new JButton(new CancelAction(this));

    newFabricLayout = new GridBagLayout();

    this.getContentPane().setLayout(newFabricLayout);

    trapNameLabel.setPreferredSize(new Dimension(160, 21));

    dataPanel.setLayout(dataLayout);
    // Each GridBag row from 1 to 6 puts a label in column 0 and its control in column 1. Column 1
    // has weightx 1.0, so it takes any extra width.
    dataPanel.add(trapsEnableLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(trapsEnableBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
    dataPanel.add(trapNameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 24, 4, 4), 0, 0));
    dataPanel.add(trapNameComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 0, 0, 8), 0, 0));
    dataPanel.add(enableLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(enableBox, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
    dataPanel.add(risingLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(risingTextField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
    dataPanel.add(fallingLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(fallingTextField, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
    dataPanel.add(sampleIntervalLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(sampleIntervalTextField, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));


    getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
    buttonPanel.setLayout(buttonLayout);
    buttonPanel.add(okItemButton, null);
    buttonPanel.add(cancelButton, null);

    getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

    this.getRootPane().setDefaultButton(okItemButton);

    // Trap 0 is shown first because the combo starts on index 0 and the combo listener assumes
    // that index.
    fillTrapData(0);
    trapsEnableBox.setSelected(sanbox2.getTrapsEnabled());
    this.pack();
    trapNameLabel.requestFocus();
  }

  /**
   * Maps indexes 0 to 5 to localised trap names; any other index returns null.
   */
  private String getTrapDef(int i)
  {
    switch (i)
    {
      case 0:
            return FabricTreeControl.getResource("TrapConfigDialogSanbox2.crcErrors") ;
      case 1:
            return FabricTreeControl.getResource("TrapConfigDialogSanbox2.decodeErrors") ;
      case 2:
            return FabricTreeControl.getResource("TrapConfigDialogSanbox2.islMonitoring") ;
      case 3:
            return FabricTreeControl.getResource("TrapConfigDialogSanbox2.loginMonitoring") ;
      case 4:
            return FabricTreeControl.getResource("TrapConfigDialogSanbox2.logoutMonitoring") ;
      case 5:
            return FabricTreeControl.getResource("TrapConfigDialogSanbox2.losMonitoring");

    }
    return null;
  }

  public int getOption() {
    return option;
  }

  // returns true if data was valid
  private boolean takeTrapData(int trapNum) {
    boolean success = false;
    if (trapNum >= 0) {
      success = true;
      String temp;
      boolean enable;
      int trapSampleInterval = 0;
      int risingThreshold = 0;
      int fallingThreshold = 0;
      boolean invalid = false;
      try {
        // The "0" prefix lets an empty field parse. For example, "" becomes "0", which is 0 and
        // fails the rising minimum of 1. "25" becomes "025", which is 25. "-5" becomes "0-5",
        // which throws and is marked invalid.
        temp = new String("0" + risingTextField.getText());
        risingThreshold = Integer.parseInt(temp);
      }
      catch (Exception e) {
        invalid = true;
      }
      // The rising threshold must be between 1 and 1000 inclusive.
      if ((risingThreshold < 1) || (risingThreshold > 1000)) {
        invalid = true;
      }
      if (invalid) {
        PopupDialog.showDialog(parentFrame, 3,
            FabricTreeControl.getResource("TrapConfigDialogSanbox2.invalidRisingThresh"));
        return false;
      }
      // Reset so that the falling check starts fresh after the rising check passed.
      invalid = false;

      try {
        temp = new String("0" + fallingTextField.getText());
        fallingThreshold = Integer.parseInt(temp);
      }
      catch (Exception e) {
        invalid = true;
      }
      // The falling threshold must be between 0 and 999. An empty field, read as 0, passes.
      if ((fallingThreshold < 0) || (fallingThreshold >= 1000)) {
        invalid = true;
      }
      if (invalid) {
        PopupDialog.showDialog(parentFrame, 3,
            FabricTreeControl.getResource("TrapConfigDialogSanbox2.invalidFallingThresh"));
        return false;
      }

      invalid = false;
      enable = enableBox.isSelected();

      boolean enableAllTraps = trapsEnableBox.isSelected();

      try {
        temp = new String("0"+sampleIntervalTextField.getText());
        trapSampleInterval = Integer.parseInt(temp);
      }
      catch (Exception e) {
        invalid = true;
      }
      // The sample interval must be between 1 and 1000 inclusive.
      if ((trapSampleInterval < 1) || (trapSampleInterval > 1000)) {
        invalid = true;
      }
      if (invalid) {
        PopupDialog.showDialog(parentFrame, 3,
            FabricTreeControl.getResource("TrapConfigDialogSanbox2.invalidSampleInterval"));
        return false;
      }

      // we have the data
      sanbox2.setTrapsEnabled(enableAllTraps);
      sanbox2.setTrapConfig(trapNum, risingThreshold, fallingThreshold, trapSampleInterval, enable);

    }
    return success;
  }

  /**
   * Copies sanbox2's stored values for trapNum into the four controls; a negative index leaves
   * them unchanged.
   */
  private void fillTrapData(int trapNum) {
    int risingThreshold;
    int fallingThreshold;
    int sampleInterval;
    boolean enable;
    if (trapNum >= 0) {
      enable = sanbox2.getTrapEnable(trapNum);
      risingThreshold = sanbox2.getTrapRisingThreadhold(trapNum);
      fallingThreshold = sanbox2.getTrapFallingThreadhold(trapNum);
      sampleInterval = sanbox2.getTrapSampleInterval(trapNum);
      enableBox.setSelected(enable);
      sampleIntervalTextField.setText(Integer.toString(sampleInterval));

      risingTextField.setText(Integer.toString(risingThreshold));
      fallingTextField.setText(Integer.toString(fallingThreshold));
    }
  }

  class MyComboBoxListener implements ActionListener {
    /**
     * The index of the trap whose values the fields currently show.
     */
    int lastIndex = 0;
    public MyComboBoxListener() {
    }

    public void actionPerformed(ActionEvent e) {
      int index = trapNameComboBox.getSelectedIndex();
      // Saves the fields into the trap that was shown before the combo changed. Only if that
      // succeeds is the new trap loaded. Otherwise the selection goes back to the old trap, so
      // invalid input is not lost.
      if (takeTrapData(lastIndex)) {
        lastIndex = index;
        if (index >= 0) {
          fillTrapData(index);
        }
      }
      else {
        trapNameComboBox.setSelectedIndex(lastIndex);
      }
    }
  }


  static class OkItemAction extends AbstractAction {
    private final TrapConfigDialogSanbox2 dialog;

    public OkItemAction (TrapConfigDialogSanbox2 dialog) {
      super (FabricTreeControl.getResource("TrapConfigDialog.ok"));

      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {

      // Only the selected trap is validated here; traps left earlier were saved when the combo
      // changed.
      int index = dialog.trapNameComboBox.getSelectedIndex();
      boolean takeData = false;
      // With no selection, a popup is shown and the dialog stays open without saving.
      if (index < 0 )
      {
        PopupDialog.showDialog(dialog.parentFrame, 3,
            FabricTreeControl.getResource("TrapConfigDialogSanbox2.invalidTrapSelection"));

        return;
      }

      takeData = true;


      if (takeData ) takeData = dialog.takeTrapData(index);
      if (takeData ) {
        dialog.option = OK_OPTION;
        // The controls stay disabled until ApplyDoneClass re-enables them when the apply result
        // event arrives.
        dialog.setControlsEnabled(false);
        dialog.sanbox2.applyTrapConfig();
      }
    }

  }

  /**
   * Carries one apply-result event. receiveEvent queues it with SwingUtilities.invokeLater so that
   * its dialog and message calls run on the event dispatch thread.
   */
  class ApplyDoneClass implements Runnable {
    ChassisEvent evt;

    public ApplyDoneClass(ChassisEvent evt) {
      this.evt = evt;
    }

    public void run() {
      setControlsEnabled(true);
      // On success the dialog closes after a message. On failure it stays open with the controls
      // re-enabled and shows the translated error type.
      if (evt.isSuccessful()) {
       JOptionPane.showMessageDialog(TrapConfigDialogSanbox2.this, FabricTreeControl.getResource("TrapConfigDialogSanbox2.trapConfiguredOk"));
        shutdownDialog();
      }
      else {
        JOptionPane.showMessageDialog(TrapConfigDialogSanbox2.this, FabricTreeControl.getResource("TrapConfigDialogSanbox2.trapConfigureFailed") + " " + FabricTreeControl.translateErrorType(evt.getErrorType()));
      }
    }
  }

  /**
   * Events from any other chassis unregister this dialog from that chassis. From sanbox2, only
   * event type 275 is acted on.
   */
  public void receiveEvent(ChassisEvent evt) {
    if (evt.getChassis() != sanbox2) {
      evt.getChassis().getEventHandler().removeChassisEventListener(this);
      return;
    }
    switch (evt.getEventType()) {
      case 275:
        SwingUtilities.invokeLater(new ApplyDoneClass(evt));
        break;
    }
  }

  private void setControlsEnabled (boolean flag) {
    okItemButton.setEnabled(flag);
    cancelButton.setEnabled(flag);
    trapNameComboBox.setEnabled(flag);
    trapsEnableBox.setEnabled(flag);
    risingTextField.setEnabled(flag);
    fallingTextField.setEnabled(flag);
    enableBox.setEnabled(flag);
    sampleIntervalTextField.setEnabled(flag);

  }

  /**
   * Used both on cancel and after a successful apply. It clears the editing flag, unregisters the
   * listener and asks for fresh trap info before hiding the dialog.
   */
  private void shutdownDialog()
{
    sanbox2.setEditingTrapConfig(false);
    sanbox2.removeChassisEventListener(this);
    sanbox2.updateTrapInfo();
    setVisible(false);
}

  static class CancelAction extends AbstractAction {
    private final TrapConfigDialogSanbox2 dialog;

    public CancelAction (TrapConfigDialogSanbox2 dialog) {
      super (FabricTreeControl.getResource("TrapConfigDialog.cancel"));
      this.dialog = dialog;
    }

    /**
     * Does not call applyTrapConfig; values already passed to setTrapConfig by combo changes are
     * not applied here.
     */
    public void actionPerformed (ActionEvent e) {
      dialog.option = CANCEL_OPTION;
      dialog.shutdownDialog();
    }
  }
}
