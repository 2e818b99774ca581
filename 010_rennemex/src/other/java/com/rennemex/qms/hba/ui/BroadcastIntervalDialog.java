/*
 * Shows a Swing dialog where the user edits the host broadcast interval and turns broadcasting and
 * auto connect on or off. jbInit builds the layout and fills the controls from the HostBroadcast's
 * current sleep, converted from milliseconds to seconds, and from the stored properties. OK parses
 * the interval and, if it lies in range, applies it to the broadcast object and stores it. It then
 * starts or stops broadcasting and the ping timer according to the checkbox, and stores both
 * flags. Only a valid interval closes the dialog on OK, while Cancel closes it without writing
 * anything.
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
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class BroadcastIntervalDialog extends JDialog
{
  /**
   * Inclusive bounds in seconds, checked in the OK handler; the range label in jbInit spells out
   * the same numbers as literal text, so changing these means changing that text too.
   */
  public static final int MIN_SAMPLING_RATE = 30;
  public static final int MAX_SAMPLING_RATE = 600;
  /**
   * Only seeds iPollInterval before parsing; the parse either replaces it or throws, so it is
   * never applied.
   */
  public static final int DEF_SAMPLING_RATE = 5;

  JPanel m_MainjPanel      = new JPanel();
  BorderLayout m_MainBorderLayout = new BorderLayout();
  Timer m_Timer;


  JPanel m_ButtonjPanel      = new JPanel();
  GridBagLayout m_ButtonGridBagLayout  = new GridBagLayout();
  JButton        m_CanceljButton    = new JButton();
  JButton        m_OKjButton      = new JButton();
  JPanel         m_IntervaljPanel     = new JPanel();
  JLabel         m_IntervaljLabel     = new JLabel();
  JLabel         m_IntervalRangejLabel  = new JLabel();
  JTextField     m_IntervaljTextField  = new JTextField();
  /**
   * Can be replaced in the OK handler: when the current broadcast is not alive, a new
   * HostBroadcast is created and started instead of restarting the old one.
   */
  HostBroadcast m_Broadcast         = null;
  private ConnectionManager m_Connections = ConnectionManager.instance();
  /**
   * Static, so each new dialog overwrites the timer for every instance; it is the caller's timer,
   * started and stopped here.
   */
  public static javax.swing.Timer m_PingTimer  = null;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JCheckBox m_BroadcastCheckBox = new JCheckBox();
  JCheckBox m_AutoConnectCheckBox = new JCheckBox();

  public
  BroadcastIntervalDialog(Frame frame, String title, boolean modal, HostBroadcast broadcast, Timer timer)
  {
    super(frame, title, modal);

    m_Broadcast = broadcast;
    m_PingTimer   = timer;

    // Any failure while building the controls is only printed, and pack is then skipped.
    try
    {
      jbInit();
      pack();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void
  jbInit()
    throws Exception
  {

    m_MainjPanel.setLayout(m_MainBorderLayout);
    m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);
    m_CanceljButton.setText(HBAConstants.getString("Cancel"));
    m_CanceljButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_CanceljButton_actionPerformed(e);
      }
    });
    m_OKjButton.setText(HBAConstants.getString("OK"));
    m_OKjButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_OKjButton_actionPerformed(e);
      }
    });
    m_IntervaljLabel.setText(HBAConstants.getString("Broadcast_Interval_"));
    m_IntervalRangejLabel.setText("(30-600)");
    m_IntervaljTextField.setColumns(3);
    m_IntervaljPanel.setLayout(gridBagLayout1);
    m_BroadcastCheckBox.setText("Enable Broadcasting");
    m_AutoConnectCheckBox.setText("Enable Auto Connect");
    this.getContentPane().add(m_MainjPanel);
    m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
    m_ButtonjPanel.add(m_CanceljButton,     new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_ButtonjPanel.add(m_OKjButton,       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    m_MainjPanel.add(m_IntervaljPanel,  BorderLayout.CENTER);
    m_IntervaljPanel.add(m_IntervaljLabel,      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 20, 0), 0, 0));
    m_IntervaljPanel.add(m_IntervaljTextField,  new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 0), 0, 0));
    m_IntervaljPanel.add(m_IntervalRangejLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 20), 0, 0));
    m_IntervaljPanel.add(m_BroadcastCheckBox,   new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 10, 0), 0, 0));
    m_IntervaljPanel.add(m_AutoConnectCheckBox, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 20, 0), 0, 0));

    // show the current broadcast interval in seconds and the current broadcast flag
    m_IntervaljTextField.setText(new Integer(m_Broadcast.getBroadcastSleep()/1000).toString());
    // The flag counts as set only when the stored text equals the localized "true" string,
    // ignoring case.
    boolean mbool = (Utilities.getProperty(Broadcast.BROADCAST_ENABLE_KEY).equalsIgnoreCase(HBAConstants.getString("true")));
    m_BroadcastCheckBox.setSelected(mbool);

    // get current auto connect flag
    boolean mabool = (Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase(HBAConstants.getString("true")));
    m_AutoConnectCheckBox.setSelected(mabool);
  }

  void
  m_OKjButton_actionPerformed(ActionEvent e)
  {
    int iPollInterval = DEF_SAMPLING_RATE;
    // Gates dispose at the end, so the dialog stays open until an in-range interval is entered.
    boolean bValid = false;

    try
    {
      // Text such as "abc" or " 45" throws NumberFormatException, which jumps to the catch below
      // and skips all the checkbox handling.
      iPollInterval = Integer.valueOf(m_IntervaljTextField.getText()).intValue();

      Trace.traceAt(900, HBAConstants.getString("Got_a_Broadcast") + iPollInterval + ".");

      // For example, 45 becomes a 45000 ms sleep stored as "45000"; 10 shows the error but still
      // falls through to apply the checkboxes.
      if (iPollInterval >= MIN_SAMPLING_RATE && iPollInterval <= MAX_SAMPLING_RATE)
      {
        m_Broadcast.setBroadcastSleep(iPollInterval * 1000);
        Utilities.setProperty(Broadcast.BROADCAST_SLEEP_KEY, new Integer(iPollInterval * 1000).toString());
        bValid = true;
      }
      else
      {
        JOptionPane.showMessageDialog
                (
                        this,
                        HBAConstants.getString("Invalid_broadcast") + HBAConstants.getString("Broadcast_Valid_Range_String") + MIN_SAMPLING_RATE + "-" + MAX_SAMPLING_RATE + ") " + "seconds",
                        HBAConstants.getString("Broadcast_Interval"),
                        JOptionPane.ERROR_MESSAGE
                );
      }

      // Fetched once so that either branch can switch pinging on every host.
      Host[] hosts = m_Connections.getHostList();
      Host h = null;

      if ( m_BroadcastCheckBox.isSelected() )
      {
        // Begin the broadcasting
        if ( ! m_Broadcast.isAlive() )
        {
          m_Broadcast = new HostBroadcast();
          m_Broadcast.start();
          m_PingTimer.start();

          for ( int i = 0; i < hosts.length; i++ )
          {
            h = hosts[i];

            h.setPing( true );
          }
        }

        Utilities.setProperty( Broadcast.BROADCAST_ENABLE_KEY, HBAConstants.getString("true") );
      }
      else
      {
        // Stop the broadcasting and the ping timer
        if ( m_Broadcast.isAlive() )
        {
          m_Broadcast.interrupt();
        }

        // Host ping flags are cleared only when the timer was actually running.
        if ( m_PingTimer.isRunning() )
        {
          m_PingTimer.stop();

          for ( int i = 0; i < hosts.length; i++ )
          {
            h = hosts[i];

            h.setPing( false );
          }
        }

        Utilities.setProperty( Broadcast.BROADCAST_ENABLE_KEY, HBAConstants.getString("false") );
      }

      // Autoconnect logic
      if ( m_AutoConnectCheckBox.isSelected() )
      {
        Utilities.setProperty( Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY, HBAConstants.getString("true") );
        // Runs on every OK with the box checked, not only when the flag changes.
        m_Connections.clearDeletedHostNames();
      }
      else
      {
        Utilities.setProperty( Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY, HBAConstants.getString("false") );
      }
    }
    catch(Exception ex)
    {
      JOptionPane.showMessageDialog(this, HBAConstants.getString("Invalid_broadcast"), HBAConstants.getString("Broadcast_Interval"), JOptionPane.ERROR_MESSAGE);
    }

    if (bValid == true)
    {
      dispose();
    }
  }

  void
  m_CanceljButton_actionPerformed(ActionEvent e)
  {
    // Discards the edits: nothing is applied to the broadcast, the timer or the properties.
    dispose();
  }
}
