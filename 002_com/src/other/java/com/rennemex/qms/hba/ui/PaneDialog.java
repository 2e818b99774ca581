/*
 * Shows a caller-supplied panel in a dialog with an OK button under it, and hides the dialog when
 * OK is pressed or when its host disconnects. While building its contents it registers with the
 * shared ConnectionManager, and both closing paths unregister it before hiding, so a hidden dialog
 * gets no more connection events.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Host;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class PaneDialog extends JDialog implements ConnectionListener {

    Host m_Host = null;
    JPanel m_CenterPanel = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel m_ButtonPanel = new JPanel();
    JButton m_OKjButton = new JButton();

    private ConnectionManager m_Connections = ConnectionManager.instance();

    public PaneDialog(Frame frame, String title, boolean modal, Host host,
            JPanel panel ) {

        super(frame, title, modal);

        m_Host = host;
        // Replaces the empty panel created at the field, so the caller's panel fills the centre.
        m_CenterPanel = panel;

        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Called after pack(), so this fixed 700 by 550 size overrides the packed size.
        setSize(new Dimension(700, 550));

    }

    private void jbInit() throws Exception {

        m_Connections.addConnectionListener(this);

        m_ButtonPanel.setLayout(flowLayout1);
        m_OKjButton.setText("OK");
        m_OKjButton.addActionListener(new PaneDialog_m_OKjButton_actionAdapter(this));

        getContentPane().add(m_CenterPanel, BorderLayout.CENTER);
        m_ButtonPanel.add(m_OKjButton, null);
        getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);

    }

      public void hostConnected(Host host) {
      }

      /**
       * Closes the dialog when its host disconnects.
       */
      public void hostDisconnected(Host host) {
          // Hosts are matched by name, ignoring case, so an event for any other host leaves the
          // dialog open.
          if (host.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
              m_Connections.removeConnectionListener(this);
              setVisible(false);
          }
      }

    void m_OKjButton_actionPerformed(ActionEvent e) {
        m_Connections.removeConnectionListener(this);
        setVisible(false);
    }

}
