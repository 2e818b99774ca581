/*
 * Lets the user set the broadcast interval and turn broadcasting and auto connect on or off, then
 * applies those choices to a HostBroadcast and to stored properties. The constructor builds the
 * layout in jbInit, which also fills the controls from the current broadcast sleep time and the
 * two stored flags. OK parses the interval in seconds and writes it to the broadcast and to the
 * properties in milliseconds. It then starts or stops broadcasting to match the checkbox, and
 * closes the dialog only when the interval was in range. The HostBroadcast passed in may be null;
 * one is then created when broadcasting is enabled.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.host.Broadcast;
import com.rennemex.qms.iscsi.host.HostBroadcast;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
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

public class BroadcastConfigDialog extends JDialog {
    /**
     * Bounds, in seconds, that the OK handler accepts for the broadcast interval; the range label
     * text set in jbInit repeats them, so change both together.
     */
    public final static int MIN_SAMPLING_RATE = 30;
    public final static int MAX_SAMPLING_RATE = 600;
    public final static int DEF_SAMPLING_RATE = 5;
    public static javax.swing.Timer m_PingTimer = null;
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
    JTextField m_BroadcastIntervalTextField = new JTextField();
    /**
     * Broadcast thread being configured. It may be null from the constructor, in which case OK
     * creates one when broadcasting is enabled, and later OK presses reuse it.
     */
    HostBroadcast m_Broadcast = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JCheckBox m_BroadcastCheckBox = new JCheckBox();
    JCheckBox m_AutoConnectCheckBox = new JCheckBox();


    /**
     * Builds and packs the controls from the given broadcast; a failure in jbInit is printed and
     * the dialog is still created.
     */
    public BroadcastConfigDialog(java.awt.Frame frame, String title, boolean modal,
                                 HostBroadcast broadcast) {
        super(frame, title, modal);
        m_Broadcast = broadcast;
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        m_MainjPanel.setLayout(m_MainBorderLayout);
        m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);
        m_CanceljButton.setText(iSCSIConstants.getExtString("iscsi.broadcastconfig.dialog.button.cancel")); //$NON-NLS-1$
        m_CanceljButton.addActionListener(new java.awt.event.ActionListener() {
           public void actionPerformed(ActionEvent e) {
               m_CanceljButton_actionPerformed(e);
           }
        });
        m_OKjButton.setText(iSCSIConstants.getExtString("iscsi.broadcastconfig.dialog.button.ok")); //$NON-NLS-1$
        m_OKjButton.addActionListener(new java.awt.event.ActionListener() {
           public void actionPerformed(ActionEvent e) {
               m_OKjButton_actionPerformed(e);
           }
        });
        m_IntervaljLabel.setText(iSCSIConstants.getExtString("iscsi.broadcastconfig.interval.label")); //$NON-NLS-1$
        m_IntervalRangejLabel.setText("(30-600)"); //$NON-NLS-1$
        m_BroadcastIntervalTextField.setColumns(3);
        m_IntervaljPanel.setLayout(gridBagLayout1);
        m_BroadcastCheckBox.setText("Enable Broadcasting"); //$NON-NLS-1$
        m_AutoConnectCheckBox.setText("Enable Auto Connect"); //$NON-NLS-1$
        getContentPane().add(m_MainjPanel);
        m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
        // OK sits in column 0 and Cancel in column 1, so OK is drawn left of Cancel; the bottom
        // inset of 10 keeps both off the dialog edge.
        m_ButtonjPanel.add(m_CanceljButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        m_ButtonjPanel.add(m_OKjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        m_MainjPanel.add(m_IntervaljPanel, BorderLayout.CENTER);
        m_IntervaljPanel.add(m_IntervaljLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 20, 0), 0, 0));
        m_IntervaljPanel.add(m_BroadcastIntervalTextField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 0), 0, 0));
        m_IntervaljPanel.add(m_IntervalRangejLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 20), 0, 0));
        // Rows 0 and 1 hold the two checkboxes, each spanning the label and field columns, and the
        // interval row is row 2 below them.
        m_IntervaljPanel.add(m_BroadcastCheckBox, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 10, 0), 0, 0));
        m_IntervaljPanel.add(m_AutoConnectCheckBox, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 20, 0), 0, 0));
        if (m_Broadcast != null) {
            // Sleep is held in milliseconds and shown in whole seconds; integer division drops the
            // remainder, e.g. 45500 shows as 45.
            m_BroadcastIntervalTextField.setText(new Integer(m_Broadcast.getBroadcastSleep()/1000).toString());
        }
        // Each checkbox starts from its stored property and is checked only when the value is
        // "true" in any letter case.
        boolean broadcast = Utilities.getProperty("iscsi.broadcast.enable").equalsIgnoreCase("true"); //$NON-NLS-1$ //$NON-NLS-2$
        m_BroadcastCheckBox.setSelected(broadcast);
        boolean autoconnect = Utilities.getProperty("iscsi.broadcast.auto.connect").equalsIgnoreCase("true"); //$NON-NLS-1$ //$NON-NLS-2$
        m_AutoConnectCheckBox.setSelected(autoconnect);
    }

    void m_OKjButton_actionPerformed(ActionEvent e) {
        int iPollInterval = DEF_SAMPLING_RATE;
        boolean bValid = false;

        try {
            String textValue = m_BroadcastIntervalTextField.getText();            
        	// Non-numeric or empty text makes Integer.valueOf throw; the catch below then shows
        	// the invalid-configuration message, skips the checkbox settings and leaves the dialog
        	// open.
        	iPollInterval = Integer.valueOf(textValue);

        	Trace.traceAt(Trace.LEVEL_LOW, "Selected Broadcast Poll Interval"+iPollInterval+".");
        	// Example: text "45" is in range, so the broadcast sleeps 45000 ms and "45000" is
        	// stored. Text "20" shows the range message instead, and nothing about the interval is
        	// saved.
        	if ((iPollInterval >= MIN_SAMPLING_RATE) && (iPollInterval <= MAX_SAMPLING_RATE)) {
        		if (m_Broadcast != null) {
        			m_Broadcast.setBroadcastSleep((iPollInterval) * 1000);
        		}
        		Utilities.setProperty(Broadcast.BROADCAST_SLEEP_KEY, new Integer((iPollInterval) * 1000).toString());
        		bValid = true;
        	} else {
        		JOptionPane.showMessageDialog(
        				this,
        				iSCSIConstants.getMsgString("iscsi.broadcast.invalidinterval.message") +  //$NON-NLS-1$
        				iSCSIConstants.getMsgString("iscsi.broadcast.validintervalrange.message") + MIN_SAMPLING_RATE + ("-") + MAX_SAMPLING_RATE + (") seconds"), //$NON-NLS-1$
        				iSCSIConstants.getMsgString("iscsi.broadcast.invalidinterval.title"),
        				JOptionPane.OK_OPTION);
        	}

            // Checkbox settings are applied and saved even after an out-of-range interval; only
            // bValid decides whether the dialog closes.
            if (m_BroadcastCheckBox.isSelected()) {
                Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY, "true"); //$NON-NLS-1$
            	// A thread created here is made a daemon and named before it is first started,
            	// since those settings have to be in place before start().
            	if (m_Broadcast == null) {
            		m_Broadcast = new HostBroadcast();
            		m_Broadcast.setDaemon(true);
            		m_Broadcast.setName("iSCSI_HostBroadCast"); //$NON-NLS-1$
            	}

            	// start() runs only for a thread that is not alive, while startBroadcast is called
            	// on every OK with the box checked.
            	if (m_Broadcast.isAlive() == false) {
            		m_Broadcast.start();
            	}
            	m_Broadcast.startBroadcast();
            } else {
        		// stopBroadcast is called only on a running thread; the disabled flag is stored in
        		// either case.
        		if (m_Broadcast != null && m_Broadcast.isAlive() == true) {
        			m_Broadcast.stopBroadcast();
        		}
                Utilities.setProperty(Broadcast.BROADCAST_ENABLE_KEY, "false"); //$NON-NLS-1$
            }
            if (m_AutoConnectCheckBox.isSelected()) {
                Utilities.setProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY, "true"); //$NON-NLS-1$
            } else {
                Utilities.setProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY, "false"); //$NON-NLS-1$
            }
        } catch (Exception ex) {
        	Trace.warn("iSCSI BroadcastConfigDialog Exception: "+ex.getMessage()); //$NON-NLS-1$
            JOptionPane.showMessageDialog(
                    this,
                    iSCSIConstants.getMsgString("iscsi.broadcast.invalidconfiguration.message"), //$NON-NLS-1$
                    iSCSIConstants.getMsgString("iscsi.broadcast.invalidinterval.title"), //$NON-NLS-1$
                    JOptionPane.OK_OPTION);
        }
        // Closing depends only on an in-range interval, so after an error or a rejected value the
        // user can correct the field and press OK again.
        if (bValid == true) {
            dispose();
        }
    }

    void m_CanceljButton_actionPerformed(ActionEvent e) {
        dispose();
    }
}
