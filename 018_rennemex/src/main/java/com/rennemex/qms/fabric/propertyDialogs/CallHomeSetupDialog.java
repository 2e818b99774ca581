/*
 * Shows a dialog for editing a switch's call-home e-mail settings: two SMTP servers, each with an
 * enable flag, address and port, plus a contact e-mail, phone number, street address, from and
 * reply-to addresses and a duplicate-throttling flag. The constructor builds the form, copies the
 * current CallHomeSetup from the Sanbox2 into it, then sizes and centres the window. Pressing OK
 * validates every field into a fresh CallHomeSetup. If that setup differs from the current one,
 * the dialog registers as a chassis listener, locks its controls and asks the switch to apply it.
 * The matching chassis event later unregisters the listener and, on the Swing event thread,
 * unlocks the form and reports success or failure.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.CallHomeSetup;
import com.rennemex.device.fcfabric.Email;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.SmlFixedLengthTextField;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Implements ChassisEventListener to learn when an apply finishes, and ActionListener so the two
 * SMTP checkboxes can grey out their own address and port rows.
 */
public class CallHomeSetupDialog extends QDialog
  implements ChassisEventListener, ActionListener
{
  /**
   * OK starts validation and apply, and Cancel hides the dialog. Both are disabled while an apply
   * is pending, and the disabled Cancel is also what makes processWindowEvent ignore the window's
   * close request.
   */
  QButton okButton;
  QButton cancelButton;
  /**
   * Text is set in fillData, not in jbInit, so the label can carry the active marker for the
   * server reported in use.
   */
  JLabel primarySmtpLabel;
  JCheckBox primarySmtpEnabled;
  JTextField primarySmtpServerAddr;
  JTextField primarySmtpServerPort;
  JLabel primarySmtpServerAddrLabel;
  JLabel primarySmtpServerPortLabel;
  JLabel secondarySmtpLabel;
  JCheckBox secondarySmtpEnabled;
  JTextField secondarySmtpServerAddr;
  JTextField secondarySmtpServerPort;
  JLabel secondarySmtpServerAddrLabel;
  JLabel secondarySmtpServerPortLabel;
  /**
   * The three e-mail fields are trimmed and checked with Email.isEmailAddressValid on OK, while
   * phone number and street address are stored exactly as typed.
   */
  FixedLengthTextField emailAddress;
  SmlFixedLengthTextField phoneNumber;
  JTextField streetAddress;
  FixedLengthTextField fromEmailAddress;
  FixedLengthTextField replyToEmailAddress;
  JCheckBox throttleDupsEnabled;
  /**
   * Switch whose current setup fills the form, against which OK compares the edited setup, to
   * which it is applied, and whose event handler reports the result.
   */
  Sanbox2 sb2;
  /**
   * Parent frame, used as the owner of the warning shown when the current setup cannot be loaded.
   */
  Frame frame;

  /**
   * Order matters: jbInit creates the components that fillData writes to, and pack runs after
   * filling so the layout is sized with the loaded content. Any exception here is only printed.
   */
  public CallHomeSetupDialog(Frame frame, Sanbox2 sb2)
  {
    super(frame, FabricTreeControl.getResource("CallHomeSetupDialog.title"), true);
    this.frame = frame;
    this.sb2 = sb2;
    try {
      jbInit();
      fillData();
      pack();
      QUIUtils.center(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Fired only by the two SMTP checkboxes, which register this dialog in jbInit; every click just
   * recomputes the dependent enables.
   */
  public void actionPerformed(ActionEvent e)
  {
    setFieldEnables();
  }

  /**
   * Keeps each server's address field, port field and their two labels enabled exactly when that
   * server's checkbox is selected. For example, unticking secondary greys its four components and
   * leaves the primary rows unchanged.
   */
  private void setFieldEnables() {
    this.primarySmtpServerAddr.setEnabled(this.primarySmtpEnabled.isSelected());
    this.primarySmtpServerPort.setEnabled(this.primarySmtpEnabled.isSelected());
    this.primarySmtpServerAddrLabel.setEnabled(this.primarySmtpEnabled.isSelected());
    this.primarySmtpServerPortLabel.setEnabled(this.primarySmtpEnabled.isSelected());
    this.secondarySmtpServerAddr.setEnabled(this.secondarySmtpEnabled.isSelected());
    this.secondarySmtpServerPort.setEnabled(this.secondarySmtpEnabled.isSelected());
    this.secondarySmtpServerAddrLabel.setEnabled(this.secondarySmtpEnabled.isSelected());
    this.secondarySmtpServerPortLabel.setEnabled(this.secondarySmtpEnabled.isSelected());
  }

  /**
   * Copies the switch's current setup into the controls. Any exception while reading it shows a
   * warning (message type 2), leaving the controls not yet reached unchanged; the enables are
   * recomputed either way.
   */
  private void fillData()
  {
    CallHomeSetup setup = this.sb2.getCallHomeSetup();
    try
    {
      // Both labels are first formatted with an empty argument, and at most one is then rebuilt
      // with the active text. Because of the else, secondary is marked active only when primary is
      // not reported active.
      String primaryLabel = StringUtilities.formatString(FabricTreeControl.getResource("CallHomeSetupDialog.primarySMTP"), new Object[] { "" });
      String secondaryLabel = StringUtilities.formatString(FabricTreeControl.getResource("CallHomeSetupDialog.secondarySMTP"), new Object[] { "" });

      if (setup.isPrimarySMTPServerActive()) {
        primaryLabel = 
          StringUtilities.formatString(FabricTreeControl.getResource("CallHomeSetupDialog.primarySMTP"), new Object[] {
          FabricTreeControl.getResource("CallHomeSetupDialog.active") });
      }
      else if (setup.isSecondarySMTPServerActive()) {
        secondaryLabel = StringUtilities.formatString(FabricTreeControl.getResource("CallHomeSetupDialog.secondarySMTP"), new Object[] {
          FabricTreeControl.getResource("CallHomeSetupDialog.active") });
      }

      this.primarySmtpLabel.setText(primaryLabel);
      this.primarySmtpEnabled.setSelected(setup.getPrimaryEnabled());
      this.primarySmtpServerAddr.setText(setup.getPrimarySmtpServerAddr());
      // Ports are shown as decimal text, and OK parses them back through parsePortField.
      this.primarySmtpServerPort.setText(Integer.toString(setup.getPrimarySmtpServerPort()));

      this.secondarySmtpLabel.setText(secondaryLabel);
      this.secondarySmtpEnabled.setSelected(setup.getSecondaryEnabled());
      this.secondarySmtpServerAddr.setText(setup.getSecondarySmtpServerAddr());
      this.secondarySmtpServerPort.setText(Integer.toString(setup.getSecondarySmtpServerPort()));

      // Each of the three addresses is held as an object whose getEmailAddress string is what the
      // field shows.
      this.emailAddress.setText(setup.getEmailAddress().getEmailAddress());
      this.phoneNumber.setText(setup.getPhoneNumber());
      this.streetAddress.setText(setup.getStreetAddress());
      this.fromEmailAddress.setText(setup.getFromAddress().getEmailAddress());
      this.replyToEmailAddress.setText(setup.getReplyToAddress().getEmailAddress());
      this.throttleDupsEnabled.setSelected(setup.getThrottleDupsEnabled());
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this.frame, 
        FabricTreeControl.getResource("CallHomeSetupDialog.invalidDataMessage"), 
        FabricTreeControl.getResource("CallHomeSetupDialog.invalidData"), 
        2);
    }

    // Runs after the checkboxes are set so the address and port rows match them, even after a load
    // failure.
    setFieldEnables();
  }

  /**
   * Only events of type 518 are treated as the apply result. The listener is removed first so
   * later events cannot run completion again. The UI work is posted to the Swing event thread
   * through ApplyComplete, since Swing components should be changed only there.
   */
  public void receiveEvent(ChassisEvent evt)
  {
    if (evt.getEventType() == 518) {
      this.sb2.getEventHandler().removeChassisEventListener(this);
      SwingUtilities.invokeLater(new ApplyComplete(evt));
    }
  }

  /**
   * Locks (false) or unlocks (true) the whole form around an apply. When unlocking,
   * setFieldEnables reapplies the checkbox rule; without it a disabled server's address and port
   * would come back enabled.
   */
  private void setEnables(boolean bOn) {
    this.okButton.setEnabled(bOn);
    this.cancelButton.setEnabled(bOn);
    this.primarySmtpEnabled.setEnabled(bOn);
    this.primarySmtpServerAddr.setEnabled(bOn);
    this.primarySmtpServerPort.setEnabled(bOn);
    this.secondarySmtpEnabled.setEnabled(bOn);
    this.secondarySmtpServerAddr.setEnabled(bOn);
    this.secondarySmtpServerPort.setEnabled(bOn);
    this.emailAddress.setEnabled(bOn);
    this.phoneNumber.setEnabled(bOn);
    this.streetAddress.setEnabled(bOn);
    this.fromEmailAddress.setEnabled(bOn);
    this.replyToEmailAddress.setEnabled(bOn);
    this.throttleDupsEnabled.setEnabled(bOn);
    if (bOn)
      setFieldEnables();
  }

  /**
   * 201 is WindowEvent.WINDOW_CLOSING. While an apply is pending, Cancel is disabled, so a close
   * request is swallowed and the dialog stays open until the result arrives. All other window
   * events go to the superclass.
   */
  public void processWindowEvent(WindowEvent e)
  {
    if ((e.getID() == 201) && (!this.cancelButton.isEnabled())) {
      return;
    }
    super.processWindowEvent(e);
  }

  /**
   * Runnable posted by receiveEvent that finishes an apply on the event thread, keeping the event
   * that carries the outcome and error type.
   */
  class ApplyComplete
    implements Runnable
  {
    ChassisEvent evt;

    ApplyComplete(ChassisEvent evt)
    {
      this.evt = evt;
    }

    public void run() {
      // Controls are unlocked before either message, so the form is usable again whether the
      // dialog then closes or stays open.
      CallHomeSetupDialog.this.setEnables(true);
      // On success an information message (type 1) is shown and the dialog is hidden. On failure
      // an error message (type 0) names the translated error type, and the dialog stays open with
      // the user's edits for another try.
      if (this.evt.isSuccessful())
      {
        JOptionPane.showMessageDialog(CallHomeSetupDialog.this, 
          FabricTreeControl.getResource("CallHomeSetupDialog.applyOk"), 
          FabricTreeControl.getResource("CallHomeSetupDialog.applyTitle"), 1);

        CallHomeSetupDialog.this.setVisible(false);
      }
      else
      {
        JOptionPane.showMessageDialog(CallHomeSetupDialog.this, StringUtilities.formatString(FabricTreeControl.getResource("CallHomeSetupDialog.applyFailed"), new Object[] { 
          FabricTreeControl.translateErrorType(this.evt.getErrorType()) }), FabricTreeControl.getResource("CallHomeSetupDialog.applyTitle"), 0);
      }
    }
  }

  /**
   * Builds a two-column GridBagLayout form with one setting per row. Labels sit in column 0,
   * anchored WEST (17) with no fill. Controls sit in column 1, anchored WEST with HORIZONTAL fill
   * (2) and weightx 1, so only the control column stretches. row is incremented only when the
   * control is placed, so each label and its control share a row.
   */
  private void jbInit() throws Exception {
    setTitle(FabricTreeControl.getResource("CallHomeSetupDialog.title"));
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new GridBagLayout());
    int row = 0;
    // Left empty here, because fillData supplies the text.
    this.primarySmtpLabel = new JLabel();
    this.primarySmtpEnabled = new JCheckBox(FabricTreeControl.getResource("CallHomeSetupDialog.enabled"));
    this.primarySmtpEnabled.addActionListener(this);
    // 4 is SwingConstants.RIGHT, which puts the checkbox text to the right of the box.
    this.primarySmtpEnabled.setHorizontalTextPosition(4);
    mainPanel.add(this.primarySmtpLabel, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, 
      17, 0, new Insets(0, 10, 0, 0), 0, 0));

    mainPanel.add(this.primarySmtpEnabled, new GridBagConstraints(1, row++, 1, 1, 1.0D, 0.0D, 
      17, 2, new Insets(0, 10, 0, 10), 0, 0));

    this.primarySmtpServerAddr = new JTextField();
    this.primarySmtpServerAddr.setPreferredSize(new Dimension(160, 21));
    this.primarySmtpServerAddrLabel = 
      new JLabel(FabricTreeControl.getResource("CallHomeSetupDialog.primarySMTPServerAddress"));

    mainPanel.add(this.primarySmtpServerAddrLabel, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, 
      17, 0, new Insets(5, 10, 0, 0), 0, 0));

    mainPanel.add(this.primarySmtpServerAddr, new GridBagConstraints(1, row++, 1, 1, 1.0D, 0.0D, 
      17, 2, new Insets(5, 10, 0, 10), 0, 0));

    // The port field is a FixedLengthTextField(5) held in a JTextField-typed field. OK reads it
    // only as text and validates it with parsePortField.
    this.primarySmtpServerPort = new FixedLengthTextField(5);
    this.primarySmtpServerPort.setPreferredSize(new Dimension(180, 21));
    this.primarySmtpServerPortLabel = 
      new JLabel(FabricTreeControl.getResource("CallHomeSetupDialog.primarySMTPServerPort"));

    mainPanel.add(this.primarySmtpServerPortLabel, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, 
      17, 0, new Insets(5, 10, 0, 0), 0, 0));

    mainPanel.add(this.primarySmtpServerPort, new GridBagConstraints(1, row++, 1, 1, 1.0D, 0.0D, 
      17, 2, new Insets(5, 10, 0, 10), 0, 0));

    this.secondarySmtpLabel = new JLabel();
    this.secondarySmtpEnabled = new JCheckBox(FabricTreeControl.getResource("CallHomeSetupDialog.enabled"));
    this.secondarySmtpEnabled.addActionListener(this);
    this.secondarySmtpEnabled.setHorizontalTextPosition(4);
    mainPanel.add(this.secondarySmtpLabel, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, 
      17, 0, new Insets(5, 10, 0, 0), 0, 0));

    mainPanel.add(this.secondarySmtpEnabled, new GridBagConstraints(1, row++, 1, 1, 1.0D, 0.0D, 
      17, 2, new Insets(5, 10, 0, 10), 0, 0));

    this.secondarySmtpServerAddr = new JTextField();
    this.secondarySmtpServerAddr.setPreferredSize(new Dimension(180, 21));
    this.secondarySmtpServerAddrLabel = 
      new JLabel(FabricTreeControl.getResource("CallHomeSetupDialog.secondarySMTPServerAddress"));

    mainPanel.add(this.secondarySmtpServerAddrLabel, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, 
      17, 0, new Insets(5, 10, 0, 0), 0, 0));

    mainPanel.add(this.secondarySmtpServerAddr, new GridBagConstraints(1, row++, 1, 1, 1.0D, 0.0D, 
      17, 2, new Insets(5, 10, 0, 10), 0, 0));

    this.secondarySmtpServerPort = new FixedLengthTextField(5);
    this.secondarySmtpServerPort.setPreferredSize(new Dimension(180, 21));
    this.secondarySmtpServerPortLabel = 
      new JLabel(FabricTreeControl.getResource("CallHomeSetupDialog.secondarySMTPServerPort"));

    mainPanel.add(this.secondarySmtpServerPortLabel, new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, 
      17, 0, new Insets(5, 10, 0, 0), 0, 0));

    mainPanel.add(this.secondarySmtpServerPort, new GridBagConstraints(1, row++, 1, 1, 1.0D, 0.0D, 
      17, 2, new Insets(5, 10, 0, 10), 0, 0));

    this.emailAddress = new FixedLengthTextField(64);
    this.emailAddress.setPreferredSize(new Dimension(180, 21));
    mainPanel.add(new JLabel(FabricTreeControl.getResource("CallHomeSetupDialog.emailAddress")), new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, 
      17, 0, new Insets(5, 10, 0, 0), 0, 0));

    mainPanel.add(this.emailAddress, new GridBagConstraints(1, row++, 1, 1, 1.0D, 0.0D, 
      17, 2, new Insets(5, 10, 0, 10), 0, 0));

    this.phoneNumber = new SmlFixedLengthTextField(64);
    this.phoneNumber.setPreferredSize(new Dimension(180, 21));
    mainPanel.add(new JLabel(FabricTreeControl.getResource("CallHomeSetupDialog.phoneNumber")), new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, 
      17, 0, new Insets(5, 10, 0, 0), 0, 0));

    mainPanel.add(this.phoneNumber, new GridBagConstraints(1, row++, 1, 1, 1.0D, 0.0D, 
      17, 2, new Insets(5, 10, 0, 10), 0, 0));

    this.streetAddress = new FixedLengthTextField(123);
    this.streetAddress.setPreferredSize(new Dimension(180, 21));
    mainPanel.add(new JLabel(FabricTreeControl.getResource("CallHomeSetupDialog.streetAddress")), new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, 
      17, 0, new Insets(5, 10, 0, 0), 0, 0));

    mainPanel.add(this.streetAddress, new GridBagConstraints(1, row++, 1, 1, 1.0D, 0.0D, 
      17, 2, new Insets(5, 10, 0, 10), 0, 0));

    this.fromEmailAddress = new FixedLengthTextField(64);
    this.fromEmailAddress.setPreferredSize(new Dimension(180, 21));
    mainPanel.add(new JLabel(FabricTreeControl.getResource("CallHomeSetupDialog.fromEmailAddress")), new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, 
      17, 0, new Insets(5, 10, 0, 0), 0, 0));

    mainPanel.add(this.fromEmailAddress, new GridBagConstraints(1, row++, 1, 1, 1.0D, 0.0D, 
      17, 2, new Insets(5, 10, 0, 10), 0, 0));

    this.replyToEmailAddress = new FixedLengthTextField(64);
    this.replyToEmailAddress.setPreferredSize(new Dimension(180, 21));
    mainPanel.add(new JLabel(FabricTreeControl.getResource("CallHomeSetupDialog.replyToEmailAddress")), new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, 
      17, 0, new Insets(5, 10, 0, 0), 0, 0));

    mainPanel.add(this.replyToEmailAddress, new GridBagConstraints(1, row++, 1, 1, 1.0D, 0.0D, 
      17, 2, new Insets(5, 10, 0, 10), 0, 0));

    // Unlike the SMTP checkboxes, this one gets no action listener, because no other control's
    // enable state depends on it.
    this.throttleDupsEnabled = new JCheckBox(FabricTreeControl.getResource("CallHomeSetupDialog.enabled"));
    this.throttleDupsEnabled.setHorizontalTextPosition(4);
    mainPanel.add(new JLabel(FabricTreeControl.getResource("CallHomeSetupDialog.throttleDuplicates")), new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, 
      17, 0, new Insets(5, 10, 0, 0), 0, 0));

    mainPanel.add(this.throttleDupsEnabled, new GridBagConstraints(1, row++, 1, 1, 1.0D, 0.0D, 
      17, 2, new Insets(5, 10, 0, 10), 0, 0));

    // The command panel spans both columns (gridwidth 2) and is anchored EAST (13). It also holds
    // helpContextButton, which this class uses without declaring.
    this.okButton = new QButton(new OkAction());
    this.cancelButton = new QButton(new CancelAction());
    mainPanel.add(QUIUtils.createCmdBtnPanel(new QButton[] { this.okButton, this.cancelButton, this.helpContextButton }), new GridBagConstraints(0, row++, 2, 1, 1.0D, 0.0D, 
      13, 0, new Insets(0, 0, 0, 0), 0, 0));

    // Connects the dialog's context help to the call-home help page named in the help resources.
    setContextHelpFile(QHelpUtilities.getResource("QDialog.CallHomeSetupDialogHelp"));

    getContentPane().add(mainPanel);
  }

  /**
   * Returns the port as an int in 1..65535, or -1 when invalid. The text must be digits only, so
   * "", " 25" and "-1" all give -1. "25" gives 25, while "0" and "70000" pass the pattern but fail
   * the range check and give -1. A digit string too long for an int makes parseInt throw
   * NumberFormatException, an IllegalArgumentException, which the OK handler's first catch
   * receives.
   */
  private int parsePortField(String port) {
    int num = -1;
    if (port.matches("[0-9]+")) {
      num = Integer.parseInt(port);
      if ((num < 1) || (num > 65535))
        num = -1;
    }
    return num;
  }

  /**
   * Builds a new CallHomeSetup field by field from the form, stopping at the first invalid value.
   */
  private class OkAction extends AbstractAction
  {
    OkAction()
    {
      super(FabricTreeControl.getResource("CallHomeSetupDialog.OK"));
    }

    /**
     * Each failed check throws IllegalArgumentException with a localized message. The catch shows
     * that message as an error (type 0) and returns, so the dialog stays open and nothing is
     * applied. Server addresses and ports are checked whether or not their server's checkbox is
     * selected.
     */
    public void actionPerformed(ActionEvent e)
    {
      String value = null;
      CallHomeSetup newSetup = new CallHomeSetup();
      try
      {
        newSetup.setPrimaryEnabled(CallHomeSetupDialog.this.primarySmtpEnabled.isSelected());
        value = CallHomeSetupDialog.this.primarySmtpServerAddr.getText();
        // Two checks per server give distinct messages. The first asks whether the text is a valid
        // host address at all. The second checks it against the switch's IPv4, IPv6 and DNS
        // feature settings.
        if (!IpAddress.isValidHostAddr(value, true)) {
          throw new IllegalArgumentException(StringUtilities.formatString1(
            FabricTreeControl.getResource("CallHomeSetupDialog.invalidPrimarySMTPServer"), value));
        }
        if (!IpAddress.isValidHostAddr(value, true, 
          CallHomeSetupDialog.this.sb2.getFeatureSet().getIpv4Feature(), 
          CallHomeSetupDialog.this.sb2.getFeatureSet().getIpv6Feature(), 
          CallHomeSetupDialog.this.sb2.getFeatureSet().getDnsFeature())) {
          throw new IllegalArgumentException(StringUtilities.formatString1(
            FabricTreeControl.getResource("CallHomeSetupDialog.unsupportedPrimarySMTPServer"), value));
        }
        newSetup.setPrimarySmtpServerAddr(value);
        // A result of -1 from parsePortField marks an invalid port, and the message quotes the
        // untrimmed field text.
        int port = CallHomeSetupDialog.this.parsePortField(CallHomeSetupDialog.this.primarySmtpServerPort.getText());
        if (port < 0) {
          throw new IllegalArgumentException(StringUtilities.formatString1(
            FabricTreeControl.getResource("CallHomeSetupDialog.invalidPrimarySMTPServerPort"), CallHomeSetupDialog.this.primarySmtpServerPort.getText()));
        }
        newSetup.setPrimarySmtpServerPort(port);
        newSetup.setSecondaryEnabled(CallHomeSetupDialog.this.secondarySmtpEnabled.isSelected());
        value = CallHomeSetupDialog.this.secondarySmtpServerAddr.getText();
        if (!IpAddress.isValidHostAddr(value, true)) {
          throw new IllegalArgumentException(StringUtilities.formatString1(
            FabricTreeControl.getResource("CallHomeSetupDialog.invalidSecondarySMTPServer"), value));
        }
        if (!IpAddress.isValidHostAddr(value, true, 
          CallHomeSetupDialog.this.sb2.getFeatureSet().getIpv4Feature(), 
          CallHomeSetupDialog.this.sb2.getFeatureSet().getIpv6Feature(), 
          CallHomeSetupDialog.this.sb2.getFeatureSet().getDnsFeature())) {
          throw new IllegalArgumentException(StringUtilities.formatString1(
            FabricTreeControl.getResource("CallHomeSetupDialog.unsupportedSecondarySMTPServer"), value));
        }
        newSetup.setSecondarySmtpServerAddr(value);
        port = CallHomeSetupDialog.this.parsePortField(CallHomeSetupDialog.this.secondarySmtpServerPort.getText());
        if (port < 0) {
          throw new IllegalArgumentException(StringUtilities.formatString1(
            FabricTreeControl.getResource("CallHomeSetupDialog.invalidSecondarySMTPServerPort"), CallHomeSetupDialog.this.secondarySmtpServerPort.getText()));
        }
        newSetup.setSecondarySmtpServerPort(port);
        // E-mail addresses are trimmed before checking and storing, but the error message quotes
        // the raw field text.
        value = CallHomeSetupDialog.this.emailAddress.getText().trim();
        if (!Email.isEmailAddressValid(value)) {
          throw new IllegalArgumentException(StringUtilities.formatString1(
            FabricTreeControl.getResource("CallHomeSetupDialog.invalidEmailAddress"), CallHomeSetupDialog.this.emailAddress.getText()));
        }
        newSetup.setEmailAddress(value);
        value = CallHomeSetupDialog.this.fromEmailAddress.getText().trim();
        if (!Email.isEmailAddressValid(value)) {
          throw new IllegalArgumentException(StringUtilities.formatString1(
            FabricTreeControl.getResource("CallHomeSetupDialog.invalidFromEmailAddress"), CallHomeSetupDialog.this.fromEmailAddress.getText()));
        }
        newSetup.setFromAddress(value);
        value = CallHomeSetupDialog.this.replyToEmailAddress.getText().trim();
        if (!Email.isEmailAddressValid(value)) {
          throw new IllegalArgumentException(StringUtilities.formatString1(
            FabricTreeControl.getResource("CallHomeSetupDialog.invalidReplyToEmailAddress"), CallHomeSetupDialog.this.replyToEmailAddress.getText()));
        }
        newSetup.setReplyToAddress(value);
        // Phone number and street address are copied as typed, with no validation and no trimming.
        newSetup.setPhoneNumber(CallHomeSetupDialog.this.phoneNumber.getText());
        newSetup.setStreetAddress(CallHomeSetupDialog.this.streetAddress.getText());
        newSetup.setThrottleDupsEnabled(CallHomeSetupDialog.this.throttleDupsEnabled.isSelected());

        // When equals reports the edited setup equal to the switch's current one, the dialog just
        // closes, sending nothing and waiting for no event.
        if (newSetup.equals(CallHomeSetupDialog.this.sb2.getCallHomeSetup())) {
          CallHomeSetupDialog.this.setVisible(false);
          return;
        }
      }
      catch (IllegalArgumentException ile)
      {
        JOptionPane.showMessageDialog(CallHomeSetupDialog.this, 
          ile.getMessage(), 
          FabricTreeControl.getResource("CallHomeSetupDialog.invalidData"), 
          0);
        return;
      }
      catch (Exception ex) {
        ex.printStackTrace();
        return;
      }

      // The listener is registered before the apply call, so a completion event fired during that
      // call is still received. The form is then locked. receiveEvent and ApplyComplete undo both
      // steps when the type 518 event arrives.
      CallHomeSetupDialog.this.sb2.getEventHandler().addChassisEventListener(CallHomeSetupDialog.this);
      CallHomeSetupDialog.this.setEnables(false);
      CallHomeSetupDialog.this.sb2.applyCallHomeSetup(newSetup);
    }
  }

  /**
   * Hides the dialog without applying anything. While an apply is pending this button is disabled,
   * so it cannot cut an apply short.
   */
  private class CancelAction extends AbstractAction
  {
    CancelAction()
    {
      super(FabricTreeControl.getResource("CallHomeSetupDialog.cancel"));
    }

    public void actionPerformed(ActionEvent e)
    {
      CallHomeSetupDialog.this.setVisible(false);
    }
  }
}
