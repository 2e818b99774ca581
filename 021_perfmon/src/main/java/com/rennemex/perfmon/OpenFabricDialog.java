/*
 * Collects a fabric name, host address, login and password, and uses them to open a fabric in the
 * FabricList passed to the constructor. Pressing Open Fabric resolves the address, adds the fabric
 * to the list, listens to it, starts it and greys out the inputs while the dialog waits. Fabric
 * events are moved onto the Swing event thread, where they either hand the inputs back or close
 * the dialog. The fabric and fieldsEnabled fields are shared by the open, cancel, event and
 * window-close paths. shutdownDialog is the common exit; it hides the dialog without disposing it,
 * so the same instance can be shown again.
 */
package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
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
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Dialog displaying a new SAN and its corresponding login.
 *
 */
public class OpenFabricDialog extends JDialog implements FabricEventListener {

  JPanel      dataPanel      = new JPanel();
  GridBagLayout  dataLayout    = new GridBagLayout();
  JLabel      newFabricLabel = new JLabel("Open Fabric");
  JLabel      fabricNameLabel = new JLabel("Fabric Name:");
  JLabel      ipAddressLabel = new JLabel("Ip Address:");
  JLabel      loginLabel     = new JLabel("Login:");
  JLabel      passwordLabel   = new JLabel("Password:");
  JTextField  fabricNameTextField = new JTextField();
  JTextField  ipAddressTextField  = new JTextField();
  JTextField  loginTextField     = new JTextField();
  JTextField  passwordTextField  = new JPasswordField();
  JLabel      statusInfoLabel    = new JLabel();
  JPanel        buttonPanel      = new JPanel();
  GridLayout   buttonLayout     = new GridLayout(1,2,8,0);
  JButton      addFabricButton  = new JButton(new AddFabricAction(this));
  JButton      cancelButton     = new JButton(new CancelAction(this));
  GridBagLayout newFabricLayout  = new GridBagLayout();

  /**
   * Filled in by AddFabricAction just before addFabric is called and read back through the
   * getters; both keep the last attempt's values after the dialog is hidden.
   */
  private String fabricName;
  private InetAddress inetAddress;
  private FabricList fabricList;
  /**
   * Non-null only from a successful addFabric until cancel, window close or shutdownDialog clears
   * it, and it gates listener removal on those paths.
   */
  private Fabric fabric;
  /**
   * Mirrors the last setControlsEnable call; CancelAction reads it to choose between closing the
   * dialog and just handing the inputs back to the user.
   */
  private boolean fieldsEnabled = true;

  /**
   *  Create an OpenFabricDialog for the given FabricList.
   */
  public OpenFabricDialog(Frame frame, FabricList fabricList) {
    // JDialog(Frame) builds a modeless dialog owned by frame, so the owner stays usable while a
    // fabric is being opened.
    super(frame);
    this.fabricList = fabricList;

    try {
      jbInit();

      // Centering reads the size that pack() set inside jbInit, so it must run after jbInit; for
      // example, a 300x200 dialog on a 1920x1080 screen is placed at (810, 440).
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);

    }
    catch(Exception ex) {
      // A failure while building the layout is printed and not rethrown, so construction still
      // completes.
      ex.printStackTrace();
    }


  }

  /**
   * Construct the panel.
   */
  private void jbInit() throws Exception {
    this.setTitle("Open Fabric");
    this.getContentPane().setLayout(newFabricLayout);

    // The same fixed 160x21 preferred size on every input gives the column one width, which pack()
    // then uses to size the window.
    fabricNameTextField.setPreferredSize(new Dimension(160, 21));
    ipAddressTextField.setPreferredSize(new Dimension(160, 21));
    loginTextField.setPreferredSize(new Dimension(160, 21));
    passwordTextField.setPreferredSize(new Dimension(160, 21));
    statusInfoLabel.setPreferredSize(new Dimension(160, 21));

    dataPanel.setLayout(dataLayout);
    // Labels sit right-aligned in column 0 and inputs stretch across column 1, with the heading
    // spanning both columns. The 12-pixel top inset on row 3 sets login and password apart from
    // name and address, and row 5 puts the status text under the password field.
    dataPanel.add(newFabricLabel,       new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,   GridBagConstraints.HORIZONTAL, new Insets(  8, 0, 8, 8), 0, 0));
    dataPanel.add(fabricNameLabel,      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,   GridBagConstraints.NONE,  new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(ipAddressLabel,       new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,   GridBagConstraints.NONE,  new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(loginLabel,          new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,   GridBagConstraints.NONE,  new Insets(12, 24, 4, 4), 0, 0));
    dataPanel.add(passwordLabel,        new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,   GridBagConstraints.NONE,  new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(fabricNameTextField,  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,  0, 0, 8), 0, 0));
    dataPanel.add(ipAddressTextField,   new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,  0, 0, 8), 0, 0));
    dataPanel.add(loginTextField,      new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(12, 0, 0, 8), 0, 0));
    dataPanel.add(passwordTextField,    new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,  0, 0, 8), 0, 0));
    dataPanel.add(statusInfoLabel,      new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,  0, 0, 8), 0, 0));
    // Column 0 of the content pane holds nothing, so the data panel in column 1 takes all extra
    // space, while the button row below spans both columns.
    this.getContentPane().add(dataPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,  GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

    buttonPanel.setLayout(buttonLayout);
    buttonPanel.add(addFabricButton, null);
    buttonPanel.add(cancelButton, null);

    this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,  GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

    // Pressing Enter in any field fires AddFabricAction through the default button.
    this.getRootPane().setDefaultButton(addFabricButton);

    pack();

    //  Give the first text field the focus
    fabricNameTextField.requestFocus();
  }




  class ButtonListener implements ActionListener {
    /**
     * Whatever the source, this listener ends in shutdownDialog; a source other than the two
     * buttons is also printed to standard output.
     */
    public void actionPerformed( ActionEvent evt ) {
      Object comp = evt.getSource();

      if (comp == addFabricButton)
        ;
      else if (comp == cancelButton)
        ;
      else
        System.out.println("OpenFabricDialog:  unrecognized " + evt.toString());

      shutdownDialog();
    }
  }

  /**
   * Switches the Open button and all four inputs together and records the state in fieldsEnabled.
   * Cancel is never disabled here, so a pending open can still be abandoned, and the status text
   * is cleared in both states.
   */
  public void setControlsEnable(boolean onOff){
    addFabricButton.setEnabled( onOff );
    fabricNameTextField.setEnabled( onOff );
    ipAddressTextField.setEnabled( onOff );
    loginTextField.setEnabled( onOff );
    passwordTextField.setEnabled( onOff );
    fieldsEnabled = onOff;

    if (onOff) {
      cancelButton.setText("Cancel");  /** @todo Move this string to resouce file */
      statusInfoLabel.setText("");
    }
    else{
      cancelButton.setText("Cancel");  /** @todo Move this string to resouce file */
      statusInfoLabel.setText("");
    }

  }

  /**
   * Inputs are re-enabled first so the next showing starts editable, then the dialog stops
   * listening to any pending fabric so its later events no longer reach it. The fabric itself
   * stays in the list; callers that abandon it remove it before calling this.
   */
  private void shutdownDialog() {
    // Set the controls to enable
    setControlsEnable( true );

    if (fabric != null) {
      fabric.removeEventListener(this);
      fabric = null;
    }
    setVisible( false );
  }

  //  Add a new Fabric : handles add button click
  static class AddFabricAction extends AbstractAction {
    private final OpenFabricDialog dialog;

    public AddFabricAction(OpenFabricDialog dialog) {
      super("Open Fabric");
      this.dialog = dialog;
    }

    /**
     * Used both for an empty address and for one that does not resolve, with the address passed as
     * the format argument.
     */
    private void showUnknownHostWarning(String address) {
      Object[] args = { address };
      String warning = StringUtilities.formatString("Unknown Host", args);
      JOptionPane.showMessageDialog(dialog, warning, "Open Fabric", JOptionPane.ERROR_MESSAGE);                   // $NON-NLS-1$
    }

    public void actionPerformed(ActionEvent evt) {
      String address = dialog.ipAddressTextField.getText();
      // Checked before lookup because InetAddress.getByName treats an empty host as the loopback
      // address instead of failing.
      if (address.length() == 0) {
        showUnknownHostWarning(address);
        return;
      }
      try {
        // Accepts a literal address or a host name; a name that cannot be resolved leaves the
        // dialog open with every field as typed.
        dialog.inetAddress = InetAddress.getByName(address);
      } catch (UnknownHostException e) {
        showUnknownHostWarning(address);
        return;
      }
      dialog.fabricName = dialog.fabricNameTextField.getText().trim();

      try {
        // getPassword blanks the password field as a side effect, so after an
        // IllegalArgumentException here the user must retype it. Registering as listener before
        // start() lets the dialog hear events sent once the fabric starts.
        dialog.fabric = dialog.fabricList.addFabric(dialog.getInetAddress(), dialog.getFabricName(),
                                                    dialog.getUserName(), dialog.getPassword());
        dialog.fabric.addEventListener(dialog);
        dialog.fabric.start();
        // Inputs are greyed out only after start() returns; the dialog then stays open until a
        // fabric event or Cancel.
        dialog.setControlsEnable( false );
      }
      catch (IllegalArgumentException e) {
        JOptionPane.showMessageDialog(dialog, "Fabric already exists");
      }
    }
  }

  //  Method that handles events from the fabric
  public void receiveEvent(FabricEvent SANEvent) {
    // Whatever thread calls this, the work is posted with invokeLater, so the Swing component
    // changes run on the event dispatch thread in arrival order.
    SwingUtilities.invokeLater( new ReceiveFabricEventRunnable(SANEvent) );
  }

  // look at the event types and act accordingly
  public class ReceiveFabricEventRunnable implements Runnable {
    FabricEvent evt;

    ReceiveFabricEventRunnable(FabricEvent evt) {
      this.evt = evt;
    }

    public void run(){
      // Only event type 2002 is acted on, and its value is read as a Chassis. A chassis discovered
      // by IP address that is a ForeignSwitch makes the dialog drop the fabric from the list and
      // hand the inputs back for another try. Any other 2002 event closes the dialog and leaves
      // the fabric in the list.
      if (evt.getEventType() == 2002) {
         Chassis chassis = (Chassis) evt.getValue();
         if (chassis.getDiscoveredByIpAddress()) {
           if (chassis instanceof ForeignSwitch) {
             fabricList.removeFabric(evt.getFabric());
             setControlsEnable( true );
             return;
           }
         }
         shutdownDialog();
      }
    }
  }


  // Method returns the password
  public String getPassword() {
    // The text is copied before the field is blanked, so a second call right after the first
    // returns an empty string.
    String pword = new String(passwordTextField.getText());
    // blank out the password field
    passwordTextField.setText("");
    return pword;
  }

  // Method returns the user name
  public String getUserName() {
    // Returned as typed, without the trimming applied to the fabric name.
    return new String(loginTextField.getText());
  }

  //  Handes the Cancel button click
  static class CancelAction extends AbstractAction {
    private final OpenFabricDialog dialog;

    public CancelAction(OpenFabricDialog dialog) {
      super("CloseButton");
      this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
      // Cancel during a pending open drops that fabric from the list and stops listening to it. If
      // the inputs were live, the dialog closes; otherwise it only re-enables them, so a first
      // Cancel returns to editing and a second one closes.
      if (dialog.fabric != null) {
        dialog.fabricList.removeFabric(dialog.fabric);
        dialog.fabric.removeEventListener(dialog);
        dialog.fabric = null;
      }
      if (dialog.fieldsEnabled)
        dialog.shutdownDialog();
      else {
        dialog.setControlsEnable( true );
      }
    }
  }

  // method returns the fabric name
  public String getFabricName() {
    // Trimmed text captured at the last Open click; null before any click gets past address
    // resolution.
    return fabricName;
  }

  // Method returns an inetAddress reference for the ip address
  public InetAddress getInetAddress() {
    return inetAddress;
  }



  //  Window Listeners so we can close the dialog if the user kills the window
  protected void processWindowEvent(WindowEvent e) {
    // Only WINDOW_CLOSING is acted on here: a pending fabric is dropped from the list and the
    // dialog leaves through shutdownDialog.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      if (fabric != null)
        fabricList.removeFabric(fabric);
      shutdownDialog();
    }
  }

}
