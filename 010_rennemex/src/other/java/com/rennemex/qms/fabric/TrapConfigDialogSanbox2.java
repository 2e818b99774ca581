/*
 * A modal dialog for editing each trap's rising and falling thresholds, sample interval and enable
 * flag on a Sanbox2 switch, plus one global traps-enabled flag. The combo box picks which trap the
 * fields show. Switching traps first validates the visible values and stores them in the switch
 * object for the trap being left, then loads the new trap. OK stores the selected trap, disables
 * the controls and asks the switch to apply the configuration. The result comes back later as a
 * chassis event, handled on the Swing thread, which reports it and closes the dialog on success.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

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

public class TrapConfigDialogSanbox2
  extends QDialog implements ChassisEventListener
{
  /**
   * Switch whose trap settings are read and written, and the only chassis whose events this dialog
   * handles.
   */
  private Sanbox2 sanbox2;

  public final static int OK_OPTION = 1;
  public final static int CANCEL_OPTION = 2;
  /**
   * Stays CANCEL_OPTION unless OK passes validation and starts an apply; the caller reads it
   * through getOption.
   */
  private int option = CANCEL_OPTION;
  JPanel dataPanel;
  GridBagLayout dataLayout;
  JLabel trapsEnableLabel;
  JCheckBox trapsEnableBox;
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
  JButton okItemButton;
  JButton cancelButton;

  GridBagLayout newFabricLayout;
  String nameStr;
  Frame parentFrame;

  public TrapConfigDialogSanbox2(Frame f, Sanbox2 sanbox2)
  {
    super(f);
    parentFrame = f;
    this.sanbox2 = sanbox2;

    try
    {
      // Builds the UI and registers the listener; the pack() inside it sets the size that the
      // centring below relies on. An exception here is only printed, leaving a partly built
      // dialog.
      jbInit();
      Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres on the screen, e.g. a 1280x1024 screen and a 400x300 dialog give location (440,
      // 362).
      this.setLocation( (frameSize.width - this.getWidth()) / 2,
		       (frameSize.height - this.getHeight()) / 2);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void clearReferences()
  {
    sanbox2 = null;
  }

  private void jbInit()
  throws Exception
  {
    // With no trap data yet, the user is told to wait and setup stops before the editing flag, the
    // listener or any control is set up.
    if (sanbox2.getNumberOfTraps()==0)
    {
      JOptionPane.showMessageDialog(this,
                  FabricTreeControl.getResource("TrapConfigDialogSanbox2.mustWait"));
      setVisible(false);
      return;
    }
    setTitle(FabricTreeControl.getResource("TrapConfigDialogSanbox2.titleBarText") + 
                " - " + VendorProperties.getFrameTitle());

    // The flag and the listener set here stay in place until shutdownDialog removes them.
    sanbox2.setEditingTrapConfig(true);
    sanbox2.addChassisEventListener(this);
    setModal(true);


    Vector vTrapNames;


    dataPanel = new JPanel();
    dataLayout = new GridBagLayout();

    trapsEnableLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialogSanbox2.enableAll"));
    trapsEnableBox = new JCheckBox();


    trapNameLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialogSanbox2.trap"));
    vTrapNames = new Vector();
    // One combo entry per trap; an entry's index is the trap number passed to fillTrapData,
    // takeTrapData and setTrapConfig.
    for (int trapIndex = 0; trapIndex < sanbox2.getNumberOfTraps(); trapIndex++)
      vTrapNames.add(this.getTrapDef(trapIndex));
    trapNameComboBox = new JComboBox(vTrapNames);
    trapNameComboBox.addActionListener(new MyComboBoxListener());
    risingLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialog.risingThresh"));
    risingTextField = new FixedLengthTextField(4);

    fallingLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialog.fallingThresh"));
    fallingTextField = new FixedLengthTextField(4);

    enableLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialog.enable"));
    enableBox = new JCheckBox();

    sampleIntervalLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialogSanbox2.sampleInterval"));
    sampleIntervalTextField = new FixedLengthTextField(4);

    buttonPanel = new JPanel();
    buttonLayout = new GridLayout(1, 2, 8, 0);
    okItemButton = new JButton(new OkItemAction());
    cancelButton = new JButton(new CancelAction());

    newFabricLayout = new GridBagLayout();
    getContentPane().setLayout(newFabricLayout);

    //Give the trap name label its text width plus padding, at least 160
    int longestPrefWidth = trapNameLabel.getFontMetrics( trapNameLabel.getFont() ).stringWidth( trapNameLabel.getText() );
    // E.g. text 100 px wide gives 136, which is raised to 160; text 150 px wide gives 186.
    longestPrefWidth = (longestPrefWidth + 36 > 160 ? longestPrefWidth + 36 : 160);
    trapNameLabel.setPreferredSize( new Dimension(longestPrefWidth, 21) );


    dataPanel.setLayout(dataLayout);
    dataPanel.add(trapsEnableLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(trapsEnableBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));

    // The top inset of 20 separates the global enable row from the per-trap rows below it.
    dataPanel.add(trapNameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 24, 4, 4), 0, 0));
    dataPanel.add(trapNameComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 0, 0, 8), 0, 0));
    dataPanel.add(enableLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(enableBox, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
    dataPanel.add(risingLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(risingTextField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
    dataPanel.add(fallingLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(fallingTextField, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
    dataPanel.add(sampleIntervalLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(sampleIntervalTextField, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));

    getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

    buttonPanel.setLayout(buttonLayout);
    buttonPanel.add(okItemButton, null);
    buttonPanel.add(cancelButton, null);
    buttonPanel.add(helpContextButton, null);
    this.setContextHelpFile( QHelpUtilities.getResource("QDialog.trapConfigDialogSanbox2Help"));
    getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

    getRootPane().setDefaultButton(okItemButton);

    // Shows trap 0 first, matching the combo's initial selection and the starting lastIndex of
    // MyComboBoxListener.
    this.fillTrapData(0);
    trapsEnableBox.setSelected(sanbox2.getTrapsEnabled());
    this.pack();

    trapNameLabel.requestFocus();
  }

  /**
   * Maps trap numbers 0 to 5 to localized names; any other number yields null.
   */
  private String getTrapDef(int def)
  {
    switch(def)
    {
      case 0:
        return FabricTreeControl.getResource("TrapConfigDialogSanbox2.crcErrors");
      case 1:
        return FabricTreeControl.getResource("TrapConfigDialogSanbox2.decodeErrors");
      case 2:
        return FabricTreeControl.getResource("TrapConfigDialogSanbox2.islMonitoring");
      case 3:
        return FabricTreeControl.getResource("TrapConfigDialogSanbox2.loginMonitoring");
      case 4:
        return FabricTreeControl.getResource("TrapConfigDialogSanbox2.logoutMonitoring");
      case 5:
        return FabricTreeControl.getResource("TrapConfigDialogSanbox2.losMonitoring");
        
      default:
        return null;
    }
  }
  public int getOption()
  {
    return option;
  }


  /**
   * Validates the visible fields and, if all pass, writes them and the global traps-enabled flag
   * into the switch object for the given trap; nothing is applied to the device here. Checks run
   * in the order rising, falling, sample interval, and the first failure shows its own popup and
   * returns false. Prefixing "0" makes an empty field parse as 0 and turns a minus sign into a
   * parse error, e.g. "-5" becomes "0-5", which throws.
   */
  private boolean takeTrapData(int trapToSendTo)
  {

    int intTemp;
    boolean stillValid = true;

    // A negative index (no selection) stores nothing and returns false without a popup.
    if (trapToSendTo >= 0)
    {
      //Getting the Rising Threadhold
      intTemp = 0;
      try
      {
        intTemp = Integer.parseInt("0" + risingTextField.getText());
      }
      catch (Exception e)
      {
        stillValid = false;
      }
      // Rising must be between 1 and 1000, so an empty field, parsed as 0, fails.
      if ( (intTemp < 1) || (intTemp > 1000))
        stillValid = false;
      if (!stillValid)
      {
        PopupDialog.showDialog(parentFrame, 
        	3, 
        	FabricTreeControl.getResource("TrapConfigDialogSanbox2.invalidRisingThresh"));
        return false;
      }

      //Getting the Falling Threadhold
      intTemp = 0;
      try
      {
        intTemp = Integer.parseInt("0" + fallingTextField.getText());
      }
      catch (Exception e)
      {
        stillValid = false;
      }
      // Falling may be 0 but not above the rising value, e.g. rising 50 allows 0 to 50; the length
      // check rejects an empty field that parsed as 0.
      if ( (intTemp < 0) || (intTemp > 1000) || (intTemp > Integer.parseInt("0" + risingTextField.getText())) || (fallingTextField.getText().trim().length() < 1))
        stillValid = false;
      if (!stillValid)
      {
        PopupDialog.showDialog(parentFrame,
                3,
                FabricTreeControl.getResource("TrapConfigDialogSanbox2.invalidFallingThresh"));
        return false;
      }

      //Getting the Enable Button
      boolean enableToSet = enableBox.isSelected();

      //Getting the Trap Enable
      boolean enableTrapToSet = trapsEnableBox.isSelected();

      //Getting the Sample Interval
      intTemp = 0;
      try
      {
        intTemp = Integer.parseInt("0" + sampleIntervalTextField.getText());
      }
      catch (Exception e)
      {
        stillValid = false;
      }
      if ( (intTemp < 1) || (intTemp > 1000))
        stillValid = false;
      if (!stillValid)
      {
        PopupDialog.showDialog(parentFrame,
               3,
               FabricTreeControl.getResource("TrapConfigDialogSanbox2.invalidSampleInterval"));
        return false;
      }
      // Reached only when all three checks passed; reparsing the fields yields the numbers that
      // were just validated.
      sanbox2.setTrapsEnabled(enableTrapToSet);
      sanbox2.setTrapConfig(trapToSendTo,
                       Integer.parseInt("0" + risingTextField.getText()),
                       Integer.parseInt("0" + fallingTextField.getText()),
                       Integer.parseInt("0" + sampleIntervalTextField.getText()),
                       enableToSet);
      return stillValid;
    }
    return false;
  }


  /**
   * Copies one trap's stored values from the switch into the per-trap controls; the global
   * traps-enabled box is left alone, and a negative index changes nothing.
   */
  private void fillTrapData(int trapNumberToGet)
  {
    if (trapNumberToGet >= 0)
    {  
      enableBox.setSelected(sanbox2.getTrapEnable(trapNumberToGet));
      sampleIntervalTextField.setText(Integer.toString(sanbox2.getTrapSampleInterval(trapNumberToGet)));
      risingTextField.setText(Integer.toString(sanbox2.getTrapRisingThreadhold(trapNumberToGet)));
      fallingTextField.setText(Integer.toString(sanbox2.getTrapFallingThreadhold(trapNumberToGet)));
    }

  }

  /**
   *<TT>receiveEvent</TT> implements the ChassisEventListener interface.
   * It handles the trap-configured event type (275)
   */
  public void receiveEvent(ChassisEvent e)
  {
    if (e.getChassis() != sanbox2)  //Unassigned this class as a listener if this chassis is not the chassis this class uses
    {
      e.getChassis().getEventHandler().removeChassisEventListener(this);
      return;
    }

    //All the event types
    switch (e.getEventType())
    {
      case 275:
        // ApplyDoneClass touches Swing components, so it is queued onto the event dispatch thread
        // rather than run in the caller's thread.
        SwingUtilities.invokeLater(new ApplyDoneClass(e));
      break;
    }
  }

  /**
   * <TT>setControlsEnabled</TT> is a helper method for enabling and disabling
   * gui controls to prevent user interaction
   */
  private void setControlsEnabled(boolean isEnabled)
  {
    // Called with false when an apply starts and with true when its result arrives, so the user
    // cannot switch traps, cancel or apply again in between.
    okItemButton.setEnabled(isEnabled);
    cancelButton.setEnabled(isEnabled);
    trapNameComboBox.setEnabled(isEnabled);
    trapsEnableBox.setEnabled(isEnabled);
    risingTextField.setEnabled(isEnabled);
    fallingTextField.setEnabled(isEnabled);
    enableBox.setEnabled(isEnabled);
    sampleIntervalTextField.setEnabled(isEnabled);
  }

  /**
   * Runs on the Swing thread with the apply result. Controls are re-enabled in either case.
   * Success shows a confirmation and closes the dialog. Failure shows the translated error and
   * leaves the dialog open with the user's values.
   */
  class ApplyDoneClass implements Runnable
  {
    ChassisEvent evt;
    public ApplyDoneClass(ChassisEvent evt)
    {
      this.evt = evt;
    }

    public void run()
    {
      setControlsEnabled(true);
      if (evt.isSuccessful())
      {
        JOptionPane.showMessageDialog(TrapConfigDialogSanbox2.this,
                FabricTreeControl.getResource("TrapConfigDialogSanbox2.trapConfiguredOk"));
        shutdownDialog();
      }
      else
      {
        String error = StringUtilities.formatString(FabricTreeControl.getResource("TrapConfigDialogSanbox2.trapConfigureFailed"),
            new Object[]{ FabricTreeControl.translateErrorType(evt.getErrorType()) });
          JOptionPane.showMessageDialog(TrapConfigDialogSanbox2.this, error);
      }
    }

  }

  /**
   * Ends editing by clearing the switch's editing flag, removing the listener, asking the switch
   * to refresh its trap info and hiding the dialog; used after a successful apply and by Cancel.
   */
  private void shutdownDialog()
  {
    this.sanbox2.setEditingTrapConfig(false);
    this.sanbox2.removeChassisEventListener(TrapConfigDialogSanbox2.this);
    this.sanbox2.updateTrapInfo();
    TrapConfigDialogSanbox2.this.setVisible(false);
  }

  class MyComboBoxListener
       implements ActionListener
  {
    /**
     * The trap whose values the fields currently show; it starts at 0 because jbInit fills trap 0.
     */
    int lastIndex = 0;
    public MyComboBoxListener()
    {
    }

    public void actionPerformed(ActionEvent e)
    {
      //Save the last data loaded before leaving, and take the new one

      if (takeTrapData(lastIndex))
      {
        lastIndex = trapNameComboBox.getSelectedIndex();
        if (lastIndex >= 0)
          fillTrapData(lastIndex);
      }
      else  //If the validation failed then stay right where you are
        trapNameComboBox.setSelectedIndex(lastIndex);
    }
  }

  class OkItemAction extends AbstractAction {
    public OkItemAction() {
      super(FabricTreeControl.getResource("TrapConfigDialog.ok"));
    }

    public void actionPerformed(ActionEvent e) {
        // The work runs in ApplyLater, queued behind the current event on the Swing thread.
        SwingUtilities.invokeLater( new ApplyLater() );
    }
  }

  private class ApplyLater implements Runnable
  {
  	public void run()
  	{
      // The selected trap is the one whose values are shown, since the combo listener keeps the
      // two in step.
      int trapToSendTo = trapNameComboBox.getSelectedIndex();
	    if (trapToSendTo < 0)
	    {
        PopupDialog.showDialog(parentFrame,
         3,
         FabricTreeControl.getResource("TrapConfigDialogSanbox2.invalidTrapSelection"));
        return;
	    }
	    if (takeTrapData(trapToSendTo))
	    {
	      // option is set before the apply finishes, so it reads OK_OPTION even if the apply later
	      // fails.
	      option = OK_OPTION;
	      setControlsEnabled(false);
	      // Sends the stored configuration; the outcome returns through receiveEvent as the 275
	      // event.
	      sanbox2.applyTrapConfig();
	    }
  	}
    
  }  
  class CancelAction extends AbstractAction {
    public CancelAction() {
      super(FabricTreeControl.getResource("TrapConfigDialog.cancel"));
    }

    public void actionPerformed(ActionEvent e) {
      // Stores nothing from the visible fields and closes without applying.
      option = CANCEL_OPTION;
      shutdownDialog();
    }
  }

}
