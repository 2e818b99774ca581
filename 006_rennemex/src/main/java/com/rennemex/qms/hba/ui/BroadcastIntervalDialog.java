/*
 * Lets the user set the host broadcast interval in seconds and switch broadcasting and
 * auto-connect on or off, saving each choice through Utilities properties. jbInit builds the form
 * and fills it from the HostBroadcast's current sleep time and the stored enable and auto-connect
 * properties. The OK handler parses and range-checks the interval, then starts or stops the
 * broadcast handler and the ping timer, sets every host's ping flag to match, and saves both
 * checkbox states. The dialog closes on OK only when the interval was accepted, while Cancel
 * closes it without saving anything.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Broadcast;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostBroadcast;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BroadcastIntervalDialog extends JDialog {

  // Constants
  public static final int MIN_SAMPLING_RATE     = 30;
  /**
   * MIN_SAMPLING_RATE and this value are inclusive limits in seconds for the interval accepted by
   * OK; the handler multiplies by 1000 before storing.
   */
  public static final int MAX_SAMPLING_RATE     = 600;
  /**
   * Used only as the starting value of iPollInterval in the OK handler; a successful parse
   * overwrites it, and a failed parse skips every line that would store it.
   */
  public static final int DEF_SAMPLING_RATE     = 5;

  JPanel m_MainjPanel = new JPanel();
  BorderLayout m_MainBorderLayout = new BorderLayout();
  javax.swing.Timer m_Timer = null;
  JPanel m_ButtonjPanel = new JPanel();
  GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();
  JButton m_CanceljButton = new JButton();
  JButton m_OKjButton = new JButton();
  JPanel m_IntervaljPanel = new JPanel();
  JLabel m_IntervaljLabel = new JLabel();
  JLabel m_IntervalRangejLabel = new JLabel();
  JTextField m_IntervaljTextField = new JTextField();
  /**
   * Handler whose sleep time is read into the form and written back on OK; the OK handler may
   * replace it with a new HostBroadcast, and that replacement is held only in this field.
   */
  HostBroadcast m_Broadcast = null;
  private ConnectionManager m_Connections = ConnectionManager.instance();
  /**
   * Static, so each constructor overwrites it and every open instance starts or stops the timer
   * passed to the most recently built dialog.
   */
  public static javax.swing.Timer  m_PingTimer = null;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JCheckBox m_BroadcastCheckBox = new JCheckBox();
  JCheckBox m_AutoConnectCheckBox = new JCheckBox();

  /**
   * This constructor accepts a HostBroadcast object, that is the
   * broadcast handler this class configures.  It also accepts a ping timer.
   * This class is used to starts/stops the timer based on the setting
   * of the broadcast enabled check box.
   * True = start timer; False = stop timer.
   * @param broadcast HostBroadcast
   * @param timer javax.swing.Timer
   */
  public BroadcastIntervalDialog(Frame frame, String title, boolean modal,
                                 HostBroadcast broadcast, javax.swing.Timer timer) {
    super(frame, title, modal);

    // Set the local broadcast object.
    m_Broadcast = broadcast;
    m_PingTimer = timer;

    // Exceptions from jbInit are only printed, so a failure still leaves a dialog holding whatever
    // components were added before it.
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Component initialization.
   * @throws Exception
   */
  void jbInit() throws Exception {

    // Lays out the form, wires the listeners and then fills the controls; the filling at the end
    // reads m_Broadcast, so the constructor must assign it before calling this.
    m_MainjPanel.setLayout(m_MainBorderLayout);
    m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);

    m_CanceljButton.setText(HBAConstants.getString("Cancel"));
    m_CanceljButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_CanceljButton_actionPerformed(e);
      }
    });
    m_OKjButton.setText(HBAConstants.getString("OK"));
    m_OKjButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_OKjButton_actionPerformed(e);
      }
    });
    m_IntervaljLabel.setText(HBAConstants.getString("Broadcast_Interval_"));
    m_IntervalRangejLabel.setText("(30-600 seconds)");
    m_IntervaljTextField.setColumns(3);
    m_IntervaljPanel.setLayout(gridBagLayout1);
    m_BroadcastCheckBox.setText("Enable Broadcasting");
    m_BroadcastCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        m_BroadcastCheckBox_actionPerformed(e);
      }
    });
    m_AutoConnectCheckBox.setText(HBAConstants.getString("Enable_Auto_Connect"));

    getContentPane().add(m_MainjPanel);
    m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
    // Button row: OK in column 0 and Cancel in column 1, each with a 10-pixel bottom inset.
    m_ButtonjPanel.add(m_CanceljButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_ButtonjPanel.add(m_OKjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_MainjPanel.add(m_IntervaljPanel,  BorderLayout.CENTER);
    m_IntervaljPanel.add(m_IntervaljLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 20, 0), 0, 0));
    m_IntervaljPanel.add(m_IntervaljTextField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 0), 0, 0));
    m_IntervaljPanel.add(m_IntervalRangejLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 20), 0, 0));
    // Interval panel rows: auto-connect in row 0 and broadcast in row 1, both spanning two
    // columns; row 2 holds the label, the field (the only cell with weightx 1, so it takes the
    // spare width) and the range text.
    m_IntervaljPanel.add(m_AutoConnectCheckBox, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 0, 0));
    m_IntervaljPanel.add(m_BroadcastCheckBox, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 10, 0), 0, 0));

    // Set the GUI interval to the previous value.
    m_IntervaljTextField.setText((new Integer(m_Broadcast.getBroadcastSleep()/1000)).toString());

    // The field above shows milliseconds with integer division, so 45500 ms appears as 45. Each
    // checkbox is selected when its stored property equals the localized "true" text, ignoring
    // case.
    boolean broadcast = Utilities.getProperty(Broadcast.BROADCAST_ENABLE_KEY).equalsIgnoreCase(HBAConstants.getString("true"));
    m_BroadcastCheckBox.setSelected(broadcast);

    boolean autoconnect = Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase(HBAConstants.getString("true"));
    m_AutoConnectCheckBox.setSelected(autoconnect);
    // Uses the same three calls as the checkbox handler, so the form opens in the same enabled
    // state the checkbox would produce when toggled.
    m_IntervaljLabel.setEnabled(m_BroadcastCheckBox.isSelected());
    m_IntervalRangejLabel.setEnabled(m_BroadcastCheckBox.isSelected());
    m_IntervaljTextField.setEnabled(m_BroadcastCheckBox.isSelected());
  }

  void m_OKjButton_actionPerformed(ActionEvent e) {
    int                               iPollInterval = DEF_SAMPLING_RATE;
    boolean                           bValid = false;

    try {
      // Set the new status polling interval.
      iPollInterval = Integer.valueOf(m_IntervaljTextField.getText()).intValue();
      // Integer.valueOf throws on empty or non-numeric text, which jumps to the catch block: only
      // the generic error is shown, bValid stays false and none of the broadcast or property
      // updates run.
      Trace.traceAt(Trace.LEVEL_LOW, HBAConstants.getString("Got_a_Broadcast") + iPollInterval + ".");
      // Inclusive check: 30 and 600 pass, 29 and 601 fail. An accepted 45 becomes 45000 ms on the
      // handler and the property string "45000".
      if ((iPollInterval >= MIN_SAMPLING_RATE) &&
          (iPollInterval <= MAX_SAMPLING_RATE)) {
        m_Broadcast.setBroadcastSleep(iPollInterval * 1000);
        Utilities.setProperty(Broadcast.BROADCAST_SLEEP_KEY, new Integer(iPollInterval * 1000).toString());
        bValid = true;
      }
      // Else, the range is invalid...
      else {
        // Put up an error box.
        JOptionPane.showMessageDialog(this, HBAConstants.getString("Invalid_broadcast") +
            HBAConstants.getString("Broadcast_Valid_Range_String") +
            MIN_SAMPLING_RATE + "-" + MAX_SAMPLING_RATE + ") seconds",
            HBAConstants.getString("Broadcast_Interval"),
            JOptionPane.ERROR_MESSAGE);
      }

      // This section runs after an out-of-range error as well as after an accepted value, because
      // only a parse failure skips it; the dialog then stays open.
      Host[] hosts = m_Connections.getHostList();
      Host host = null;

      //Enable the broadcast and record the setting in the properties.
      if (m_BroadcastCheckBox.isSelected()) {
        // A new handler, the ping timer and ping on every host start only when the current handler
        // is no longer alive; if it is alive, only the enable property is written.
        if(!m_Broadcast.isAlive()) {
          m_Broadcast = new HostBroadcast();
          m_Broadcast.start();
          m_PingTimer.start();
          for(int i=0; i<hosts.length; i++) {
            host = hosts[i];
            host.setPing(true);
          }
        }
        Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY, HBAConstants.getString("true"));
      }
      else {
        //Stop the broadcast and record the setting in the properties.
        if (m_Broadcast.isAlive()) {
          // The interrupted handler stays referenced in m_Broadcast, so the next OK with
          // broadcasting enabled checks isAlive on it to decide whether to create another.
          m_Broadcast.interrupt();
        }
        // Host ping flags are cleared only when the timer was running, which ties them to the
        // timer's state rather than the handler's.
        if (m_PingTimer.isRunning()) {
          m_PingTimer.stop();
          for(int i=0; i<hosts.length; i++) {
            host = hosts[i];
            host.setPing(false);
          }
        }
        Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY, HBAConstants.getString("false"));
      }

      if (m_AutoConnectCheckBox.isSelected()) {
        Utilities.setProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY, HBAConstants.getString("true"));
        // Turning auto-connect on also clears the ConnectionManager's list of deleted host names.
        m_Connections.clearDeletedHostNames();
      }
      else {
        Utilities.setProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY, HBAConstants.getString("false"));
      }
    }
    catch(Exception ex) {
      // A non Integer was entered.  Put up an error box.
      JOptionPane.showMessageDialog(this, HBAConstants.getString("Invalid_broadcast"),
                                    HBAConstants.getString("Broadcast_Interval"),
                                    JOptionPane.ERROR_MESSAGE);
    }
    // Disposing only on a valid interval leaves the user in the dialog to correct the value after
    // either error box.
    if (bValid) {
      dispose();
    }
  }

  void m_CanceljButton_actionPerformed(ActionEvent e) {
      dispose();
  }

  /**
   * Toggling only changes which controls are enabled; nothing is saved until OK.
   */
  void m_BroadcastCheckBox_actionPerformed(ActionEvent e) {
      // Gray out the interval inputs.
      m_IntervaljLabel.setEnabled(m_BroadcastCheckBox.isSelected());
      m_IntervalRangejLabel.setEnabled(m_BroadcastCheckBox.isSelected());
      m_IntervaljTextField.setEnabled(m_BroadcastCheckBox.isSelected());
  }
}
