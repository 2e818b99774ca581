/*
 * Shows a modal dialog that sets one config admin state on a whole vector of Jupiter blades. The
 * constructor registers the dialog as a chassis event listener, and jbInit builds four radio
 * buttons, preselecting one only when every blade shares the same state. OK turns the selected
 * button into a code 0 to 3, passes it with the blades to applyBladeConfigAdminStates and disables
 * OK and Cancel. receiveEvent then acts on event type 342: on failure it shows a message and
 * re-enables the buttons; on success it closes the dialog, removes the listener and opens a wait
 * dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.JupiterBlade;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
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
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/*
 * <p>Title: BladeDialogJupiter.java </p>
 *
 * <p>Description: This class allows the user to set the config admin state
 * of a set of Jupiter blades.
 * </p>
 */
public class BladeDialogJupiter
    extends QDialog
    implements ChassisEventListener {

  /**
   * general
   * layout
   */
  private JPanel panel = new JPanel();

  /**
   * Button decls
   */
  private QButton okButton = new QButton(new OkAction());
  private QButton cancelButton = new QButton(new CancelAction());
  /**
   * blade states panel decls
   */
  private JRadioButton onlineButton;
  private JRadioButton offlineButton;
  private JRadioButton testButton;
  private JRadioButton downButton;

  private ButtonGroup stateButtonGroup = new ButtonGroup();
  private JLabel bladeStatesLabel =
      new JLabel(FabricTreeControl.getResource( "BladeDialogJupiter.bladeStatesLabel"));

  private Jupiter jupiter;
  private Sanbox2 sb2;
  private java.util.Vector blades;
  private Frame pFrame;

  /**
   * Field initializers run in declaration order, so okButton and cancelButton are already built
   * when this array is filled.
   */
  QButton[] buttons = {okButton, cancelButton,
      this.helpContextButton};

  public BladeDialogJupiter(Frame parent, Jupiter jupiter, Vector blades) {
    super(parent, true);
    pFrame = parent;
    this.jupiter = jupiter;
    // sb2 is the same object as jupiter, so the listener added through sb2 is the one CancelAction
    // and CloseDialog remove through jupiter.
    sb2 = this.jupiter;
    this.blades = blades;
    // The dialog starts listening before jbInit runs; if jbInit throws, the stack trace is printed
    // and the dialog stays registered.
    sb2.addChassisEventListener(this);

    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Component initialization
   */
  private void jbInit() throws Exception {
    // create the state radio buttons and preselect the state shared by all blades

    onlineButton = new JRadioButton(FabricTreeControl.getResource( "BladeDialogJupiter.onlineButton"));
    offlineButton = new JRadioButton(FabricTreeControl.getResource( "BladeDialogJupiter.offlineButton"));
    testButton = new JRadioButton(FabricTreeControl.getResource( "BladeDialogJupiter.testButton"));
    downButton = new JRadioButton(FabricTreeControl.getResource( "BladeDialogJupiter.downButton"));

    // Collects the blade names, separated by ", ", for the title bar.
    StringBuffer bs = new StringBuffer();
    // -1: no blade seen yet, -2: blades differ in state
    int bladeState = -1;
    for (int i = 0; i < blades.size(); i++) {

      JupiterBlade b = (JupiterBlade)blades.elementAt(i);
      bs.append(b.toString());
      if (i < blades.size() - 1) {
        bs.append(", ");
      }

      // Blade states [1, 1]: the first blade moves -1 to 1 and the second matches, so 1 is kept.
      // Blade states [0, 2] end at -2, and once the value is -2 any later blade leaves it there.
      // An empty vector leaves -1.
      if (b.getBladeConfigState() != bladeState) {
        if (bladeState == -1) {
          bladeState = b.getBladeConfigState();
        }
        else {
          bladeState = -2;
        }
      }

    }

    // A mixed (-2), empty (-1) or unlisted state selects no button, and OkAction then sends
    // nothing until the user picks one.
    switch (bladeState) {
      case 0: {
        onlineButton.setSelected(true);
        break;
      }

      case 1: {
        offlineButton.setSelected(true);
        break;
      }

      case 2: {
        testButton.setSelected(true);
        break;
      }

      case 3: {
        downButton.setSelected(true);
        break;
      }
    }

    // The title is the resource text followed by the comma-separated blade list.
    setTitle(FabricTreeControl.getResource( "BladeDialogJupiter.titleBarText") +
             " " + bs);

    this.getContentPane().setLayout(new GridBagLayout());

    // button panel
    JPanel buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

    // install proper context-sensitive help resource for the dialog

    this.setContextHelpFile(
        QHelpUtilities.getResource("QDialog.bladePropertiesDialogJupiterHelp"));
    // The enable is posted to the event queue rather than done at once.
    this.setButtonsEnabled(true);
    this.getContentPane().add(this.createPortStatesPanel(),
                              new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.NONE,
        new Insets(12, 12, 0, 11), 0, 0));

    this.getContentPane().add(buttonPanel,
                              new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));

    // Enter triggers OkAction.
    getRootPane().setDefaultButton(okButton);

    this.pack();
    this.validate();
    this.setResizable(true);
    Dimension screenSize;
    // Center dialog on the screen
    screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the packed dialog on the screen; it must follow pack so getWidth and getHeight hold
    // the final size.
    this.setLocation( (screenSize.width - this.getWidth()) / 2,
        (screenSize.height - this.getHeight()) / 2);

  }

  /**
   * Groups the four state buttons so that only one can be selected at a time, then lays out the
   * label and the buttons in one row. The buttons must already exist, so this runs from jbInit
   * after they are created.
   */
  public JPanel createPortStatesPanel() {

    JPanel sdPanel = new JPanel();

    sdPanel.setLayout(new GridBagLayout());
    stateButtonGroup.add(onlineButton);
    stateButtonGroup.add(offlineButton);
    stateButtonGroup.add(testButton);

    stateButtonGroup.add(downButton);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(2, 2, 2, 10);
    sdPanel.add(bladeStatesLabel, gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(2, 2, 2, 7);
    sdPanel.add(onlineButton, gbc);

    gbc.gridx = 2;
    sdPanel.add(offlineButton, gbc);

    gbc.gridx = 3;
    sdPanel.add(testButton, gbc);

    gbc.gridx = 4;
    sdPanel.add(downButton, gbc);

    return sdPanel;
  }

  /* translates a test status code into a string
   */
  private String translateTestStatus(int i) {

    String s;
    switch (i) {

      case 1: {
        s = FabricTreeControl.getResource( "BladeDialogJupiter.testStatusReady");
        break;
      }
      case 2: {
        s = FabricTreeControl.getResource( "BladeDialogJupiter.testStatusTesting");
        break;
      }
      case 3: {
        s = FabricTreeControl.getResource( "BladeDialogJupiter.testStatusPassed");
        break;
      }
      case 4: {
        s = FabricTreeControl.getResource( "BladeDialogJupiter.testStatusFailed");
        break;
      }
      // Any code other than 1 to 4 falls through to case 0 and gets the unknown-status text.
      default:
      case 0: {
        s = FabricTreeControl.getResource( "BladeDialogJupiter.testStatusUnknown");
      }
    }
    return s;
  }


  class OkAction
      extends AbstractAction {
    public OkAction() {
      super(FabricTreeControl.getResource( "BladeDialogJupiter.ok"));
    }
    public void actionPerformed(ActionEvent e) {
      // These codes match the ones jbInit uses to preselect a button, so an unchanged selection
      // resends the blades' current state.
      int adminState = -1;
      if (onlineButton.isSelected()) {
        adminState = 0;
      }
      else if (offlineButton.isSelected()) {
        adminState = 1;
      }
      else if (testButton.isSelected()) {
        adminState = 2;
      }
      else if (downButton.isSelected()) {
        adminState = 3;
      }
      else {
        // With no state selected, nothing is sent and the buttons stay enabled.
        return;
      }
      jupiter.applyBladeConfigAdminStates(blades, adminState);
      // OK and Cancel stay disabled until receiveEvent handles the reply, which blocks a second
      // apply while one is pending.
      setButtonsEnabled(false);
    }
  }

  class CancelAction
      extends AbstractAction {
    public CancelAction() {
      super(FabricTreeControl.getResource( "BladeDialogJupiter.cancel"));
    }
    public void actionPerformed(ActionEvent e) {
      BladeDialogJupiter.this.setVisible(false);
      // The listener is removed so that events arriving after the dialog is hidden are no longer
      // handled here.
      jupiter.removeChassisEventListener(BladeDialogJupiter.this);
    }
  }

  public void receiveEvent(ChassisEvent evt) {
    switch (evt.getEventType()) {
      // Type 342 is handled as the reply to the apply; every other event type is ignored.
      case 342: {
        if (!evt.isSuccessful()) {
          String details = StringUtilities.formatString(FabricTreeControl.getResource(
              "BladeDialogJupiter.failedToSetAdminState"),
              new Object[] {FabricTreeControl.translateErrorType(evt.getErrorType())});

          // The message box is posted to the Swing event thread, since receiveEvent may be called
          // from another thread.
          SwingUtilities.invokeLater(new DisplayMessage(details));
          // Re-enabling lets the user choose a state again and retry.
          setButtonsEnabled(true);
          return;
        }

        // On success the close and the wait dialog are handled on the event thread by CloseDialog.
        SwingUtilities.invokeLater(new CloseDialog());

        break;
      }
      default: {
        return;
      }
    }
  }

  public class DisplayMessage
      implements Runnable {
    String str;
    DisplayMessage(String s) {
      str = s;
    }

    public void run() {

      JOptionPane.showMessageDialog(BladeDialogJupiter.this, str);
    }

  }

  public class CloseDialog
      implements Runnable {

    public void run() {
      BladeDialogJupiter.this.setVisible(false);
      jupiter.removeChassisEventListener(BladeDialogJupiter.this);

      // The vector holds the single event type 330, which is passed with the chassis to
      // WaitForUpdateDialog.getInstance.
      Vector v = new Vector();
      v.add(new Integer(330));

      WaitForUpdateDialog wud = WaitForUpdateDialog.getInstance(pFrame, jupiter,
          v, FabricTreeControl.getResource( "BladeDialogJupiter.waitingForUpdate"));

      wud.setVisible(true);
    }
  }

  private void setButtonsEnabled(boolean enable) {
    // Every button state change goes through the event queue, so callers on any thread can use
    // this method.
    SwingUtilities.invokeLater(new SetButtonsEnabled(enable));
  }

  private class SetButtonsEnabled
      implements Runnable {
    private boolean enabled;
    public SetButtonsEnabled(boolean e) {
      enabled = e;
    }

    public void run() {
      cancelButton.setEnabled(enabled);
      okButton.setEnabled(enabled);
    }

  }

}
