/*
 * Shows a dialog for editing the broadcast interval, in seconds, and the broadcast-enable and
 * auto-connect flags. jbInit lays out the controls and loads their current values: the interval is
 * the broadcast's sleep time in milliseconds divided by 1000, so 60000 shows as 60, and the two
 * flags come from properties. Pressing OK checks the interval and stores it in milliseconds, both
 * on the broadcast and as a property. It then starts or stops the broadcast and the shared ping
 * timer, turns ping on or off for each connected bridge, and saves both flags. The dialog closes
 * only when the interval passed the range check.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeBroadcast;
import com.rennemex.qms.bridge.BridgeConnectionManager;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.hba.Broadcast;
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

/**
 * This class is used to set and get the various properties of broadcast process
 */
public class
BridgeBroadcastIntervalDialog extends JDialog
{
    /**
     * Inclusive bounds in seconds for the interval field; the label next to the field shows them
     * as "(30-600)".
     */
    public static final int     MIN_SAMPLING_RATE = 30;
    public static final int     MAX_SAMPLING_RATE = 600;
    public static final int     DEF_SAMPLING_RATE = 5;

    JPanel                      m_MainjPanel = new JPanel();
    BorderLayout                m_MainBorderLayout = new BorderLayout();

    Timer                       m_Timer = null;
    JPanel                      m_ButtonjPanel = new JPanel();
    GridBagLayout               m_ButtonGridBagLayout = new GridBagLayout();
    JButton                     m_CanceljButton = new JButton();
    JButton                     m_OKjButton = new JButton();
    JPanel                      m_IntervaljPanel = new JPanel();
    JLabel                      m_IntervaljLabel = new JLabel();
    JLabel                      m_IntervalRangejLabel = new JLabel();
    JTextField                  m_IntervaljTextField = new JTextField();

    BridgeBroadcast             m_Broadcast = null;
    /**
     * The connection manager singleton is fetched once per dialog; OK reads its bridge list from
     * it and may clear its deleted host names.
     */
    private BridgeConnectionManager m_Connections = BridgeConnectionManager.instance();

    /**
     * Static, so each new dialog replaces the ping timer seen by every instance; OK starts or
     * stops whichever timer was passed in last.
     */
    public static Timer         m_PingTimer = null;

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JCheckBox m_BroadcastCheckBox = new JCheckBox();
    JCheckBox m_AutoConnectCheckBox = new JCheckBox();

    public
    BridgeBroadcastIntervalDialog(Frame frame, String title, boolean modal, BridgeBroadcast broadcast, Timer timer)
    {
        super(frame, title, modal);

        // The broadcast must be assigned before jbInit, because jbInit reads its sleep time to
        // fill the interval field.
        m_Broadcast = broadcast;
        m_PingTimer = timer;

        // Any exception from layout or from loading the values is only printed; the dialog is
        // still created, and if the failure happens in jbInit, pack is skipped.
        try {
            jbInit();
            pack();
        } catch (Exception ex ) {
            ex.printStackTrace();
        }
    }

    // Component initialization
    void jbInit() throws Exception {

        m_MainjPanel.setLayout( m_MainBorderLayout );
        m_ButtonjPanel.setLayout( m_ButtonGridBagLayout );
        m_CanceljButton.setText(BridgeConstants.getString("Cancel"));
        m_CanceljButton.addActionListener(new ActionListener()
                                              {
                                                  public void actionPerformed(ActionEvent e)
                                                  {
                                                      m_CanceljButton_actionPerformed(e);
                                                  }
                                              });
        m_OKjButton.setText(BridgeConstants.getString("OK"));
        m_OKjButton.addActionListener(new ActionListener()
                                          {
                                              public void actionPerformed(ActionEvent e)
                                              {
                                                  m_OKjButton_actionPerformed(e);
                                              }
                                          });
        m_IntervaljLabel.setText(BridgeConstants.getString("Broadcast_Interval_"));
        m_IntervalRangejLabel.setText("(" + MIN_SAMPLING_RATE + "-" + MAX_SAMPLING_RATE + ")");
        m_IntervaljTextField.setColumns(3);
        m_IntervaljPanel.setLayout(gridBagLayout1);
        m_BroadcastCheckBox.setText("Enable Broadcasting");
        m_AutoConnectCheckBox.setText("Enable Auto Connect");
        getContentPane().add(m_MainjPanel);
        m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
        // Cancel sits at gridx 1 and OK at gridx 0, so OK appears on the left even though Cancel
        // is added first.
        m_ButtonjPanel.add(m_CanceljButton, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0
                           , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 10, 0 ), 0, 0 ) );
        m_ButtonjPanel.add(m_OKjButton, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
                           , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 10, 0 ), 0, 0 ) );
        m_MainjPanel.add(m_IntervaljPanel, BorderLayout.CENTER);
        // The panel is a three-column grid: the two checkboxes take rows 0 and 1, spanning two
        // columns, and row 2 holds the label, the field and the range.
        m_IntervaljPanel.add(m_IntervaljLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 20, 0), 0, 0));

        // Only the text field has horizontal weight, so extra width goes to it rather than to the
        // labels.
        m_IntervaljPanel.add(m_IntervaljTextField, new GridBagConstraints( 1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 0), 0, 0));

        m_IntervaljPanel.add(m_IntervalRangejLabel, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0
                 , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 20, 20 ), 0, 0 ) );

        m_IntervaljPanel.add(m_BroadcastCheckBox, new GridBagConstraints( 0, 0, 2, 1, 0.0, 0.0
                   , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 20, 10, 0 ), 0, 0 ) );
        m_IntervaljPanel.add(m_AutoConnectCheckBox, new GridBagConstraints( 0, 1, 2, 1, 0.0, 0.0
                   , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 20, 20, 0 ), 0, 0 ) );


        // Fetch the Broadcast Interval.
        m_IntervaljTextField.setText( new Integer( m_Broadcast.getBroadcastSleep() / 1000 ).toString() );

        // A flag counts as on only if its stored value matches the "true" string from
        // BridgeConstants, ignoring case; any other value leaves the box unchecked.
        boolean broadcast =
            Utilities.getProperty(Broadcast.BROADCAST_ENABLE_KEY).equalsIgnoreCase(BridgeConstants.getString("true"));
        m_BroadcastCheckBox.setSelected( broadcast );

        boolean autoconnect =
            Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase(BridgeConstants.getString("true"));
        m_AutoConnectCheckBox.setSelected( autoconnect );

    }

    void
    m_OKjButton_actionPerformed( ActionEvent e )
    {
        int         iPollInterval = DEF_SAMPLING_RATE;
        boolean     bValid = false;

        // Parsing comes first, so non-numeric text such as "abc" throws straight to the catch
        // block, and nothing after it, including the checkbox settings, is applied.
        try {
            //  Set and persist the Broadcast Interval.
            iPollInterval = Integer.valueOf( m_IntervaljTextField.getText() ).intValue();
            Trace.traceAt(Trace.LEVEL_LOW,
                          BridgeConstants.getString("Got_a_Broadcast") + iPollInterval + ".");

            // For example, 45 is stored as 45000 ms; 20 or 700 only shows the range error.
            if( iPollInterval >= MIN_SAMPLING_RATE && iPollInterval <= MAX_SAMPLING_RATE ) {
                m_Broadcast.setBroadcastSleep( iPollInterval * 1000 );
                Utilities.setProperty( Broadcast.BROADCAST_SLEEP_KEY,
                                 new Integer( iPollInterval * 1000 ).toString() );
                bValid = true;
            } else {
                JOptionPane.showMessageDialog( this
                        , new StringBuffer().append(BridgeConstants.getString("Invalid_broadcast")).append(BridgeConstants.getString("Broadcast_Valid_Range_String")).append(MIN_SAMPLING_RATE).append( "-" ).append(MAX_SAMPLING_RATE).append( ") seconds" ).toString()
                        , BridgeConstants.getString("Broadcast_Interval")
                        , JOptionPane.ERROR_MESSAGE );
            }

            // This point is reached even when the interval was rejected, so the checkbox settings
            // are still applied and saved while the dialog stays open.
            Bridge[] bridges = m_Connections.getBridgeList();
            Bridge bridge = null;

            if( m_BroadcastCheckBox.isSelected()) {
                // A broadcast that has stopped is replaced by a new one, which a later uncheck in
                // this same dialog interrupts; a running one is kept.
                if( m_Broadcast.isAlive() == false ) {
                    m_Broadcast            = new BridgeBroadcast();
                    m_Broadcast.start();
                    // The timer is started and ping is enabled on each bridge only when a new
                    // broadcast is started here; if the broadcast is already running, the timer
                    // and the ping flags are left as they are.
                    m_PingTimer.start();
                    for( int i = 0; i < bridges.length; i++ ) {
                        bridge = bridges[i];
                        bridge.setPing(true);
                    }
                }
                // The enable property is written on every OK, whether or not the broadcast's state
                // changed.
                Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY, BridgeConstants.getString("true"));
            } else {
                // Stopping is done in two independent checks: the broadcast is interrupted only if
                // it is alive, and the timer is stopped and ping cleared only if the timer was
                // running.
                if( m_Broadcast.isAlive()) {
                    m_Broadcast.interrupt();
                }
                if( m_PingTimer.isRunning()) {
                    m_PingTimer.stop();
                    for( int i = 0; i < bridges.length; i++ ) {
                        bridge = bridges[i];
                        bridge.setPing(false);
                    }
                }
                Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY, BridgeConstants.getString("false"));
            }

            // Each OK with this box checked clears the manager's deleted host names again, even if
            // auto-connect was already on.
            if( m_AutoConnectCheckBox.isSelected()) {
                Utilities.setProperty( Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY, BridgeConstants.getString("true"));
                m_Connections.clearDeletedHostNames();
            } else {
                Utilities.setProperty( Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY, BridgeConstants.getString("false"));
            }
        } catch( Exception ex ) {
            // This message omits the range text that the out-of-range message shows, and bValid
            // stays false, so the dialog stays open.
            JOptionPane.showMessageDialog( this
                    , BridgeConstants.getString("Invalid_broadcast")
                    , BridgeConstants.getString("Broadcast_Interval")
                    , JOptionPane.ERROR_MESSAGE );
        }
        // Closing depends only on the interval check; a later exception in the checkbox handling
        // cannot leave bValid true unless it happens after the interval was accepted.
        if( bValid ) {
            dispose();
        }
    }

    void
    m_CanceljButton_actionPerformed( ActionEvent e )
    {
        // Cancel closes without writing anything, so the broadcast, the timer and the properties
        // keep their earlier state.
        dispose();
    }
}
