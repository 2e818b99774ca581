/*
 * Runs a test over a set of 8000-series blades and shows each blade's test status, one line per
 * blade. The constructor saves each blade's operational state, marks every blade with test status
 * 1 and registers the dialog as a chassis event listener. Start asks the chassis to test the
 * blades. Chassis events then refresh the text, report a failed start or close the dialog, each
 * passed to the Swing thread with invokeLater. Close, Cancel and the window's close box all go
 * through closeDownDialog, which asks the chassis to restore the saved states before the dialog
 * hides.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.Sanbox8000Blade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * place to test the sanbox 8000 blades.
*/
public class TestBladeDialog extends QDialog implements ChassisEventListener{
  private JPanel panel = new JPanel();
  private JTextArea messageLabel;
  private JButton startButton;
  private JButton cancelButton;
  private JButton closeButton;
  private Sanbox8000 sanbox8000;
  private Sanbox2 sb2;
  private Vector blades;
  /**
   * Holds one saved operational state per blade, in the same order as blades, so closeDownDialog
   * can hand both lists back together.
   */
  private int [] bladeStates;


  public TestBladeDialog(Frame frame, Sanbox8000 sanbox8000, Vector blades) {
    super(frame, true);
    this.sanbox8000 = sanbox8000;
    // The same chassis object, cast, so the dialog can register with it as a Sanbox2 chassis event
    // listener.
    sb2 = (Sanbox2)this.sanbox8000;
    this.blades = blades;
    bladeStates = new int [this.blades.size()];
    for (int i = 0; i < this.blades.size(); i++) {
      Sanbox8000Blade blade = (Sanbox8000Blade)this.blades.elementAt(i);
      bladeStates[i] = blade.getBladeOperState();
      // Status 1 is the one translateTestStatus shows as ready; every blade starts there.
      blade.setBladeTestStatus(1);
    }
    sb2.addChassisEventListener(this);

    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {

    setTitle(FabricTreeControl.getResource("TestBladeDialog.titleBarText") + " - " + VendorProperties.getFrameTitle());
    getContentPane().setLayout(new GridBagLayout());
    messageLabel = new JTextArea();
    // Filling the text here also queues a button update. The queued task reads the button fields
    // when it runs, not now, so the buttons built on the next lines exist by then.
    fillTextArea();
    startButton = new JButton(new StartAction(this));
    closeButton = new JButton(new CloseAction(this));
    cancelButton = new JButton(new CancelAction(this));
    getContentPane().add(new JScrollPane(messageLabel), new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
    JPanel panel = new JPanel();
    startButton.setMnemonic('S');
    panel.add(startButton);
    cancelButton.setMnemonic('C');
    panel.add(cancelButton);
    closeButton.setMnemonic('C');
    panel.add(closeButton);
    // Queued like every button change; with true, Start and Close are enabled and Cancel is
    // disabled.
    setButtonsEnabled(true);
    getContentPane().add(panel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
    getRootPane().setDefaultButton(startButton);
    pack();
    validate();
    setResizable(false);

    // Get the Screen Size
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Show the dialog in the center of the screen
    int x = (d.width-this.getWidth())/2;
    int y = (d.height-this.getHeight())/2;
    this.setLocation(x, y);
  }

  private void fillTextArea() {
    // Stays true only if no blade reports status 2 (testing). For example, statuses 3, 2 and 1
    // make it false, so Start and Close are disabled and only Cancel remains enabled.
    boolean allDone = true;
    String text = new String();
    for (int i = 0; i < blades.size(); i++) {
      Sanbox8000Blade blade = (Sanbox8000Blade)blades.elementAt(i);
      if (blade.getBladeTestStatus() == 2)
        allDone = false;
      text = text + FabricTreeControl.getResource("TestBladeDialog.blade") +
             blade.getBladeNumber() + " " + FabricTreeControl.getResource("TestBladeDialog.inSlot") + " " +  blade.getSlotNumber() +
             "  " + translateTestStatus(blade.getBladeTestStatus()) + "\n";
    }
    setButtonsEnabled(allDone);
    messageLabel.setText(text);
  }

  /**
   * Maps status codes 1 to 4 to resource strings for ready, testing, passed and failed; any other
   * code shows as unknown.
   */
  private String translateTestStatus(int status) {
    switch(status) {
      case 1: return FabricTreeControl.getResource("TestBladeDialog.testStatusReady");
      case 2:  return FabricTreeControl.getResource("TestBladeDialog.testStatusTesting");
      case 3: return FabricTreeControl.getResource("TestBladeDialog.testStatusPassed");
      case 4: return FabricTreeControl.getResource("TestBladeDialog.testStatusFailed");
      default: return FabricTreeControl.getResource("TestBladeDialog.testStatusUnknown");
    }
  }

  static class CloseAction extends AbstractAction {
    private final TestBladeDialog dialog;

    public CloseAction(TestBladeDialog dialog) {
      super(FabricTreeControl.getResource("TestBladeDialog.close"));
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
       dialog.closeDownDialog();
    }
  }

  static class StartAction extends AbstractAction {
    private final TestBladeDialog dialog;

    public StartAction(TestBladeDialog dialog) {
      super(FabricTreeControl.getResource("TestBladeDialog.start"));
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
      dialog.sanbox8000.testBlades(dialog.blades);
      dialog.fillTextArea();
      // The text refresh above may already have queued an enable if no blade showed as testing
      // yet; this queued disable runs after it and wins.
      dialog.setButtonsEnabled(false);
    }
  }

  static class CancelAction extends AbstractAction {
    private final TestBladeDialog dialog;

    public CancelAction(TestBladeDialog dialog) {
      super(FabricTreeControl.getResource("TestBladeDialog.cancel"));
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
      dialog.closeDownDialog();
    }
  }

  /**
   * The dialog unregisters and hides only when the restore call returns false. On true it stays
   * visible and registered, and event type 344 in receiveEvent is the other path that unregisters
   * and hides it.
   */
  private void closeDownDialog() {
    // Return all of the blades to their original admin states before closing dialog
    if (!sanbox8000.applyBladeOperAdminStates(blades, bladeStates)) {
      sb2.getEventHandler().removeChassisEventListener(this);
      setVisible(false);
    }
  }

  /**
   * Called on the chassis event thread, so screen work goes through invokeLater; event types not
   * listed are ignored.
   */
  public void receiveEvent(ChassisEvent event) {
    switch (event.getEventType()) {
      // A failed start shows the translated error and enables Start again; a successful one just
      // redraws the statuses.
      case 343:
        if (!event.isSuccessful()) {
          SwingUtilities.invokeLater(new DisplayMessage(FabricTreeControl.getResource("TestBladeDialog.failedToStartTest") +
                                                        FabricTreeControl.translateErrorType(event.getErrorType())));
          setButtonsEnabled(true);
        } else
          SwingUtilities.invokeLater(new FillTextArea());
        break;
      case 344:
        sb2.getEventHandler().removeChassisEventListener(this);
        SwingUtilities.invokeLater(new CloseDialog());
        break;
      case 345:
        SwingUtilities.invokeLater(new FillTextArea());
        break;
    }
  }

  public class DisplayMessage implements Runnable {
    String message;

    DisplayMessage(String message) {
      this.message = message;
    }
    public void run() {
      JOptionPane.showMessageDialog(TestBladeDialog.this, message);
    }
  }

  public class CloseDialog implements Runnable {
    public void run() {
      setVisible(false);
    }
  }

  public class FillTextArea implements Runnable {
    public void run() {
      fillTextArea();
    }
  }

  /**
   * A null message clears the text area; any other message is appended with no separator added.
   */
  public void addMessage(String message){
    if (message != null) {
      messageLabel.setText(messageLabel.getText()+message);
    } else {
      messageLabel.setText("");
    }
  }

  protected void processWindowEvent(WindowEvent e) {
    // The window is still passed to the superclass before the restore call, and the restore call
    // decides whether the dialog hides.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      closeDownDialog();
  }

  private class SetButtonsEnabled implements Runnable {
    private boolean enabled;

    public SetButtonsEnabled(boolean enabled) {
      this.enabled = enabled;
    }
    public void run() {
      // Cancel is always the opposite of Start and Close, so it can be used only while a test is
      // under way.
      cancelButton.setEnabled(!enabled);
      startButton.setEnabled(enabled);
      closeButton.setEnabled(enabled);
    }
  }

  private void setButtonsEnabled(boolean enabled) {
    SwingUtilities.invokeLater(new SetButtonsEnabled(enabled));
  }
}
