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

/**
 * Dialog that shows a pane for a host and implements the ConnectionListener.
 * Should the pane's host disconnect, the dialog makes itself invisible.
 */
public class PaneDialog extends JDialog implements ConnectionListener
{
  Host m_Host = null;

  JPanel m_CenterPanel = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel m_ButtonPanel = new JPanel();
  JButton m_OKjButton = new JButton();
  private ConnectionManager m_Connections=ConnectionManager.instance();

  /**
   * Constructor for the Host PaneDialog that extends JDialog
   * @param frame frame
   * @param title title
   * @param modal modal
   * @param host host the pane belongs to
   * @param panel pane shown in the dialog
   */
  public PaneDialog(Frame frame, String title, boolean modal, Host host, JPanel panel)
  {
    super(frame, title, modal);
    m_Host = host;
    // The caller's panel replaces the default one before jbInit adds it to the content pane.
    m_CenterPanel = panel;
    try
    {
      jbInit();
      pack();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

    // A fixed size is set after pack, so it overrides the packed size.
    setSize(new Dimension(650, 550));
  }

  /**
   * GUI binding method
   */
  private void jbInit() throws Exception
  {
    // The listener stays registered until the OK button is used or this host disconnects.
    m_Connections.addConnectionListener(this);

    m_ButtonPanel.setLayout(flowLayout1);
    m_OKjButton.setText("OK");
    m_OKjButton.addActionListener(new PaneDialog_m_OKjButton_actionAdapter(this));

    getContentPane().add(m_CenterPanel, BorderLayout.CENTER);
    m_ButtonPanel.add(m_OKjButton, null);
    getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);
  }

  public void hostConnected(Host host)
  {
  }

  public void hostDisconnected(Host host)
  {
    // Hosts are matched by name, ignoring case, not by object identity.
    if(host.getHostName().equalsIgnoreCase(m_Host.getHostName()))
    {
      m_Connections.removeConnectionListener(this);
      setVisible(false);
    }
  }

  void m_OKjButton_actionPerformed(ActionEvent e)
  {
    m_Connections.removeConnectionListener(this);
    setVisible(false);
  }

}
