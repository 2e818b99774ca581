/*
 * Collects a fabric name, a switch address, a login and a password, then adds and starts a fabric
 * and waits for it to report the outcome. AddFabricAction validates and resolves the address and
 * checks the name against fabricList. It then adds, subscribes to and starts the fabric and puts
 * the dialog into its connecting state. Fabric events are moved to the Swing event thread, where
 * three error types remove the fabric and re-enable the form, and event 2002 hides the dialog. The
 * fabric field holds the pending fabric between start and outcome.
 */
package com.rennemex.qms.fabric;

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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class NewFabricDialog extends com.rennemex.ui.QDialog implements com.rennemex.device.fcfabric.event.FabricEventListener {
  JPanel dataPanel = new JPanel();
  GridBagLayout dataLayout = new GridBagLayout();
  JLabel newFabricLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.newFabricLabel"));
  JLabel fabricNameLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.fabricNameLabel"));
  JLabel ipAddressLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.ipAddressLabel"));
  JLabel loginLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.loginLabel"));
  JLabel passwordLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.passwordLabel"));

  JTextField fabricNameTextField = new JTextField();
  JTextField ipAddressTextField = new JTextField();
  JTextField loginTextField = new JTextField();
  /**
   * Declared as a JTextField but created as a JPasswordField, so typed characters are masked while
   * getText still reads them.
   */
  JTextField passwordTextField = new JPasswordField();
  JLabel statusInfoLabel = new JLabel();

  JPanel buttonPanel = new JPanel();
  GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);
  JButton addFabricButton = new JButton(new AddFabricAction(this));
  JButton cancelButton = new JButton(new CancelAction(this));
  GridBagLayout newFabricLayout = new GridBagLayout();
  /**
   * Set only by CancelAction when it closes an idle dialog, and the other closing paths leave it
   * unchanged.
   */
  protected boolean cancelled = false;

  private String fabricName;
  private java.net.InetAddress inetAddress;
  private com.rennemex.device.fcfabric.FabricList fabricList;
  /**
   * The fabric added by the last Add that has not yet succeeded, failed or been abandoned, or null
   * when nothing is pending.
   */
  private com.rennemex.device.fcfabric.Fabric fabric;
  /**
   * Mirrors the last setControlsEnable value. CancelAction uses it to tell closing an idle dialog
   * apart from aborting a connection.
   */
  private boolean fieldsEnabled = true;

  public NewFabricDialog(Frame f, com.rennemex.device.fcfabric.FabricList fabricList) {
    super(f);
    this.fabricList = fabricList;
    try {
      jbInit();
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      // Runs after jbInit has packed the dialog, so getWidth and getHeight hold its real size.
      // Example: a 1280 pixel wide screen and a 400 pixel wide dialog give x = 440.
      setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception {

    // More or less generic
    setTitle(FabricTreeControl.getResource("NewFabricDialog.title") + " - " + VendorProperties.getFrameTitle());
    getContentPane().setLayout(newFabricLayout);
    newFabricLabel.setFont(FabricTreeControl.titleFont);
    fabricNameTextField.setPreferredSize(new Dimension(160, 21));
    ipAddressTextField.setPreferredSize(new Dimension(160, 21));
    loginTextField.setPreferredSize(new Dimension(160, 21));
    passwordTextField.setPreferredSize(new Dimension(160, 21));
    statusInfoLabel.setPreferredSize(new Dimension(160, 21));

    // Add Fabric:  The panel will display fabric connection information: fabric
    // name, IP address, login name and password.
    dataPanel.setLayout(dataLayout);
    // The title spans both grid columns of dataPanel, and each label sits in column 0 with its
    // field in column 1 of the same row.
    dataPanel.add(newFabricLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
           ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 8), 0, 0));

    // Fabric name text field
    dataPanel.add(fabricNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));

    // IP Address text field
    dataPanel.add(ipAddressLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));

    // Login text field
    dataPanel.add(loginLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(12, 24, 4, 4), 0, 0));

    // Password text field
    dataPanel.add(passwordLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));

    // Now add the text fields and status label.
    dataPanel.add(fabricNameTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));

    dataPanel.add(ipAddressTextField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));

    // The 12 pixel top inset matches the login label's, which keeps the field level with its label
    // and separates the credential rows from the address row.
    dataPanel.add(loginTextField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(12, 0, 0, 8), 0, 0));

    dataPanel.add(passwordTextField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));

    dataPanel.add(statusInfoLabel, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));

    // dataPanel goes in grid column 1 of the content pane, and the button row below it spans two
    // columns.
    getContentPane().add(dataPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

    // buttons on the bottom of the dialog
    buttonPanel.setLayout(buttonLayout);
    buttonPanel.add(addFabricButton, null);
    buttonPanel.add(cancelButton, null);
    getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
    // Makes Enter in any field run the add action.
    getRootPane().setDefaultButton(addFabricButton);

    pack();
    // Give the fabric name text field the initial focus.
    fabricNameTextField.requestFocus();
  }

  class ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Object obj = e.getSource();
      if (obj == addFabricButton) {
      }
      else if (obj == cancelButton) {
        passwordTextField.setText("");
      }
      else {
        System.out.println("NewFabricDialog:  unrecognized " + e.toString());
      }
      shutdownDialog();
    }
  }

  public void setIpAddressField(String value) {
    ipAddressTextField.setText(value);
  }

  public void setUserNameField(String value) {
    loginTextField.setText(value);
  }

  public void setPasswordField(String value) {
    passwordTextField.setText(value);
  }

  public void setFabricNameField(String value) {
    fabricNameTextField.setText(value);
  }

  /**
   * false is the connecting state: the inputs and the add button are disabled, the cancel button
   * reads as cancel, and the status label shows the connecting text. true restores the idle form
   * with a Close button and an empty status.
   */
  public void setControlsEnable(boolean value) {
    addFabricButton.setEnabled(value);
    fabricNameTextField.setEnabled(value);
    ipAddressTextField.setEnabled(value);
    loginTextField.setEnabled(value);
    passwordTextField.setEnabled(value);
    fieldsEnabled = value;
    if (value) {
      cancelButton.setText(FabricTreeControl.getResource("NewFabricDialog.closeButton"));
      statusInfoLabel.setText("");
    }
    else {
      cancelButton.setText(FabricTreeControl.getResource("NewFabricDialog.cancelButton"));
      statusInfoLabel.setText(FabricTreeControl.getResource("NewFabricDialog.statusInfoLabelConnecting"));
    }
  }


  /**
   * Detaches from any pending fabric and hides the dialog, but does not remove that fabric from
   * fabricList. Callers that abandon the fabric remove it first, and the 2002 path keeps it.
   * Controls are re-enabled so the dialog opens idle the next time it is shown.
   */
  private void shutdownDialog() {
    setControlsEnable(true);
    if (fabric != null) {
      fabric.removeEventListener(this);
      fabric = null;
    }
    setVisible(false);
  }
  static class AddFabricAction extends AbstractAction {
    public AddFabricAction(NewFabricDialog owner) {
      super(FabricTreeControl.getResource("NewFabricDialog.addFabricButton"));
      this.owner = owner;
    }

    /**
     * Used both for an empty address and for a name that does not resolve, with the message
     * formatted from the entered text.
     */
    private void showUnknownHostWarning(String ipString) {
          Object []args = {ipString};
          String msg = FabricTreeControl.getResource("menu.fabric.add.unknownHost");
          javax.swing.JOptionPane.showMessageDialog(
              owner,
              com.rennemex.util.StringUtilities.formatString(msg, args),
              FabricTreeControl.getResource("menu.fabric.add"),
              JOptionPane.ERROR_MESSAGE);
    }

    public void actionPerformed(ActionEvent e) {
      // get IP address
      String ipString = owner.ipAddressTextField.getText();
      if (ipString.length() == 0) {
          // No address specified
          showUnknownHostWarning(ipString);
          return;
      }
      // A numeric-looking address is checked with isValidNumeric first, so a malformed one gets
      // its own message instead of a lookup attempt.
      if (com.rennemex.util.IpAddress.isNumeric(ipString)) {
          if (!com.rennemex.util.IpAddress.isValidNumeric(ipString)) {
              PopupDialog.showDialog(owner, 3,
                  FabricTreeControl.getResource("NewFabricDialog.error.badIpAddr"));
              return;
          }
      }
      try {
          // Convert name to InetAddress
          owner.inetAddress = InetAddress.getByName(ipString);
      }
      catch(UnknownHostException unknown) {
          // Name is unknown to host
          showUnknownHostWarning(ipString);
          return;
      }

      // get fabric name
      owner.fabricName = owner.fabricNameTextField.getText().trim();

      // Getting here means the IP address has no conflicts yet.  Make sure the
      // fabric name doesn't have a conflict.
      if ((owner.fabricList != null) && owner.fabricList.fabricNameExists(owner.fabricName)) {
        // Fabric name is already in use
        PopupDialog.showDialog(owner, 3,
                FabricTreeControl.getResource("NewFabricDialog.fabricNameInUse"));
        return;
      }

      // fabricName cannot be null after trim, so only the empty case applies, and the fabric is
      // then named after the numeric form of the resolved address.
      if ((owner.fabricName == null) || (owner.fabricName.equals(""))) {
        // Set fabric name to the IP address of the chassis
        owner.fabricName = owner.inetAddress.getHostAddress();
      }

      // Everything looks okay.  Now add the fabric.  This will start a background
      // thread which will attempt to communicate with the fabric.  We'll then have
      // to wait for success or failure messages.
      try {
            // getPassword clears the password field as it reads it, so a retry after a failure
            // needs the password typed again. The listener is attached before start so that events
            // raised once the fabric starts reach this dialog.
            owner.fabric = owner.fabricList.addFabric(owner.getInetAddress(), owner.getFabricName(), owner.getUserName(), owner.getPassword());
            owner.fabric.addEventListener(owner);
            owner.fabric.start();
            owner.setControlsEnable(false);
      }
      catch(IllegalArgumentException argEx) {
        // The form stays enabled and nothing is pending, because owner.fabric is assigned only
        // when addFabric returns.
        JOptionPane.showMessageDialog(owner, "Fabric already exists");
      }
    }

    private final NewFabricDialog owner;
  }

  /**
   * The handling updates components and shows dialogs, so each event is run later on the Swing
   * event thread.
   */
  public void receiveEvent(com.rennemex.device.fcfabric.event.FabricEvent evt) {
    javax.swing.SwingUtilities.invokeLater(new ReceiveFabricEventRunnable(evt));
  }

  public class ReceiveFabricEventRunnable implements Runnable {
    com.rennemex.device.fcfabric.event.FabricEvent evt;

    ReceiveFabricEventRunnable(com.rennemex.device.fcfabric.event.FabricEvent evt) {
      this.evt = evt;
    }

    public void run() {
      String title, msg;

      // Types 2017, 2016 and 2015 each report their own localized title and message through
      // handleError. Every other type except 2002 is ignored.
      switch (evt.getEventType()) {
      case 2017:
        title = FabricTreeControl.getResource("NewFabricDialog.loginFailure");
        msg = FabricTreeControl.getResource("NewFabricDialog.loginFailureMsg");
        handleError(title, msg, evt.getFabric());
        break;
      case 2016:
        title = FabricTreeControl.getResource("NewFabricDialog.tooManySessions");
        msg = FabricTreeControl.getResource("NewFabricDialog.tooManySessionsMsg");
        handleError(title, msg, evt.getFabric());
        break;
      case 2015:
        title = FabricTreeControl.getResource("NewFabricDialog.unsupportedSwitchType");
        msg = FabricTreeControl.getResource("NewFabricDialog.unsupportedSwitchTypeMsg");
        handleError(title, msg, evt.getFabric());
        break;
      // Hides the dialog and keeps the fabric in fabricList, then falls into default, which does
      // nothing.
      case 2002:
        shutdownDialog();
      default:
        break;
      }
    }
  }

  /**
   * Undoes the add for f by removing it from fabricList and no longer listening to it. The pending
   * reference is cleared only if it is f, so an event from another fabric leaves the current
   * attempt in place. After the modal error message, the form returns to idle for another try.
   */
  private void handleError(String title, String msg, com.rennemex.device.fcfabric.Fabric f) {
    fabricList.removeFabric(f);
    f.removeEventListener(this);
    if (fabric == f) {
      fabric = null;
    }
    JOptionPane.showMessageDialog(this, msg, title + " - " + VendorProperties.getFrameTitle(),
        JOptionPane.ERROR_MESSAGE);
    setControlsEnable(true);
  }
  /**
   * Reading the password also blanks the field, so a second call returns an empty string.
   */
  public String getPassword() {
    String passText = passwordTextField.getText();
    passwordTextField.setText("");
    return passText;
  }

  public String getUserName() {
    return loginTextField.getText();
  }

  static class CancelAction extends AbstractAction {
    public CancelAction(NewFabricDialog owner) {
      super(FabricTreeControl.getResource("NewFabricDialog.closeButton"));
      this.owner = owner;
    }

    /**
     * Any pending fabric is abandoned first. When the form is idle, the button acts as Close: it
     * clears the password, sets cancelled and hides the dialog. While connecting it only returns
     * the form to idle, and a second click then closes the dialog.
     */
    public void actionPerformed(ActionEvent e) {
      if (owner.fabric != null) {
        owner.fabricList.removeFabric(owner.fabric);
        owner.fabric.removeEventListener(owner);
        owner.fabric = null;
      }
      if (owner.fieldsEnabled) {
        owner.passwordTextField.setText("");
        owner.cancelled = true;
        owner.shutdownDialog();
      }
      else {
        owner.setControlsEnable(true);
      }
    }

    private final NewFabricDialog owner;
  }

  public String getFabricName() {
    return fabricName;
  }

  public InetAddress getInetAddress() {
    return inetAddress;
  }

  /**
   * Only WINDOW_CLOSING is handled. A pending fabric is removed from fabricList and the password
   * is cleared, then shutdownDialog detaches from the fabric and hides the dialog.
   */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      if (fabric != null) {
        fabricList.removeFabric(fabric);
      }
      passwordTextField.setText("");
      shutdownDialog();
    }
  }
}
