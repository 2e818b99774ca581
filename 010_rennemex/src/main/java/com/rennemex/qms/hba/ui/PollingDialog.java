/*
 * A modal dialog that reads and changes a host's polling interval over the host's Com channel. The
 * constructor builds the layout, locks the input behind a wait cursor and, for hosts that are not
 * a ProtoHost, posts request 3 to fetch the current value. response unlocks the input and fills
 * the field. OK checks that the entry lies in 1..3600 and posts request 4. A good PStatus reply, a
 * host configuration change, Cancel or closing the window each end in cancelPressed, which
 * unregisters from the host and disposes the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PPollingInterval;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Serves as its own listener for buttons, window events, host configuration changes and Com
 * replies, so every path comes back to this one object.
 */
public class PollingDialog extends JDialog implements ComResponse, ConfigurationListener, ActionListener, WindowListener {
  // BUTTONS
  JButton m_OKButton = new JButton(HBAConstants.getString("OK"));
  JButton m_CancelButton = new JButton(HBAConstants.getString("Cancel"));

  JTextField m_IntervaljTextField = new JTextField();
  JLabel m_IntervaljLabel = new JLabel(HBAConstants.getString("Interval_"));

  /**
   * Set once in the constructor; the dialog registers with this host there and must be removed
   * from it before disposal, which cancelPressed does.
   */
  private Host m_Host = null;

  /**
   * Reset at the start of each OK press and set true when the entry is rejected.
   */
  boolean bError = false;
  /**
   * Holds the interval from the last good request-3 reply; null until one arrives.
   */
  Integer pollingIntervalInteger = null;


  public PollingDialog(Frame frame, Host host) {
    super(frame, HBAConstants.getString("polling_settings_") + host.getHostName(), true);

    Trace.traceAt(Trace.LEVEL_LOW, "In PollingDialog.");

    m_Host = host;
    // Registration lets configurationChanged close the dialog when the host's configuration
    // changes.
    m_Host.addConfigurationListener(this);

    TitledBorder pollingTitle = new TitledBorder(HBAConstants.getString("Polling_Interval"));
    CompoundBorder pollingBorder = new CompoundBorder(pollingTitle, new EmptyBorder(5, 5, 5, 5));

    JLabel m_PollingIconjLabel = new JLabel(SkinConstants.ARROW_IMAGE);

    JLabel pollingExplain1jLabel = new JLabel(HBAConstants.getString("The_allowable"));
    JLabel pollingExplain2jLabel = new JLabel(HBAConstants.getString("Adapter_for"));
    JLabel pollingExplain3jLabel = new JLabel(HBAConstants.getString("Second_to_3600"));

    // PANELS
    JPanel buttonPanel = new JPanel();
    JPanel pollingPanel = new JPanel(new GridBagLayout());

    m_OKButton.addActionListener(this);
    m_CancelButton.addActionListener(this);

    addWindowListener(this);

    m_IntervaljTextField.setColumns(5);

    // BEGIN LAYOUT
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;

    gbc.gridx = 0;
    gbc.gridy = 0;
    // The icon spans rows 0 to 3 in column 0, beside the three explanation rows and the input row.
    gbc.gridheight = 4;
    gbc.insets = new Insets(0, 20, 0, 20);
    pollingPanel.add(m_PollingIconjLabel, gbc);

    gbc.gridx = 1;
    gbc.gridheight = 1;
    gbc.gridwidth = 2;
    gbc.insets = new Insets(0, 0, 0, 0);
    pollingPanel.add(pollingExplain1jLabel, gbc);

    gbc.gridy = 1;
    pollingPanel.add(pollingExplain2jLabel, gbc);

    gbc.gridy = 2;
    pollingPanel.add(pollingExplain3jLabel, gbc);

    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(10, 0, 0, 0);
    pollingPanel.add(m_IntervaljLabel, gbc);

    gbc.gridx = 2;
    pollingPanel.add(m_IntervaljTextField, gbc);

    // An empty panel in column 3 with weightx 1.0 takes all spare width, so the WEST-anchored
    // cells stay packed to the left.
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.weightx = 1.0;
    pollingPanel.add(new JPanel(), gbc);
    // END LAYOUT

    // BUILD GUI
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    getContentPane().add(pollingPanel, BorderLayout.CENTER);
    // ASSIGN BORDER
    pollingPanel.setBorder(pollingBorder);

    // Both buttons get the larger width and the larger height of the two, e.g. 60x25 and 80x23
    // give 80x25 for each.
    Dimension dim = m_OKButton.getPreferredSize();
    dim.width = Math.max(dim.width, m_CancelButton.getPreferredSize().width);
    dim.height = Math.max(dim.height, m_CancelButton.getPreferredSize().height);
    m_OKButton.setPreferredSize(dim);
    m_CancelButton.setPreferredSize(dim);
    buttonPanel.add(m_OKButton);
    buttonPanel.add(m_CancelButton);

    // After packing, OK and the field stay locked until a reply reaches response; a ProtoHost gets
    // no request, so for it only Cancel or closing the window work.
    pack();
    enableDialog(false);

    // MAKE com REQUEST for polling data
    if (m_Host != null) {
      boolean firsttime = true;
      // only live hosts are queried
      if (!(m_Host instanceof ProtoHost) && firsttime) {
        // Request 3 is answered in response with a PPollingInterval.
        Com com = new Com(this, 3, 2, null);
        m_Host.getCOM().postRequest(com);
        firsttime = false;
      }
    }

    Trace.traceAt(Trace.LEVEL_MEM, "PollingDialog Created.");
    Trace.traceAt(Trace.LEVEL_LOW, "Out PollingDialog.");

  }

  private void okPressed() {

    String pollingInterval = null;
    boolean bFound = false;
    bError = false;

    Trace.traceAt(Trace.LEVEL_LOW, "In PollingDialog.okPressed ().");
    pollingInterval = m_IntervaljTextField.getText();
    // parse input and make sure that it is a good input
    int iValue = 0;
    // Text that does not parse leaves iValue at 0, so it fails the range check below: "", "abc",
    // "0" and "3601" all show the error.
    try {
      iValue = Integer.parseInt(pollingInterval);
    } catch (NumberFormatException nfe) {
    }
    if (iValue < 1 || iValue > 3600) {
      JOptionPane.showMessageDialog(this, HBAConstants.getString("Invalid_Polling_Value"), HBAConstants.getString("Polling_Interval"), JOptionPane.ERROR_MESSAGE);
      bError = true;
    } else {
      // send to the host.
      // disable dialog.
      enableDialog(false);
      // Passing the range check means the text parses, so this second parse does not throw; the
      // reply to request 4 is a PStatus, and input stays locked until it arrives.
      Com com = new Com(this, 4, 1, new Integer(pollingInterval));
      m_Host.getCOM().postRequest(com);
    }

    Trace.traceAt(Trace.LEVEL_LOW, "Out PollingDialog.okPressed ().");
  }


  private void cancelPressed() {

    Trace.traceAt(Trace.LEVEL_LOW, "In PollingDialog.m_CancelButton_actionPerformed.");
    Trace.traceAt(Trace.LEVEL_LOW, "Out PollingDialog.m_CancelButton_actionPerformed.");
    // Unregister before dispose so the host no longer calls into a closed dialog.
    m_Host.removeConfigurationListener(this);
    dispose();
  }

  /**
   * Cancel is never disabled here, so the user can leave while a request is pending.
   */
  private void enableDialog(boolean enable) {
    m_OKButton.setEnabled(enable);
    m_IntervaljTextField.setEditable(enable);
    m_IntervaljLabel.setEnabled(enable);

    // SETUP CURSORS.
    if (enable)
      setCursor(Cursor.getDefaultCursor());
    else
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  //com callback method
  public void response(Com com) {
    // enable dialog here.
    enableDialog(true);
    // Input has already been unlocked for every reply, failed or not, so the user can edit and
    // retry.
    Trace.traceAt(Trace.LEVEL_LOW, "In PollingDialog.response.");

    //if error code was 0 and output obj is NOT null
    if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
      // Dispatch on the request code that was posted: 3 is the read, 4 the write.
      switch (com.getRequest()) {
        case 4:
          PStatus status = (PStatus) com.getOutputObject();
          // A good status means the new interval was applied, so the dialog closes; otherwise it
          // stays open with input enabled.
          if (ComUtil.isGoodStatus(status.value)) {
            cancelPressed();
          } else {
            Trace.warn("Com request " + com.getRequest() + " Failed.");
          }
          break;

        case 3:
          PPollingInterval pollingInterval = (PPollingInterval) com.getOutputObject();
          // The wrapped value may be null even when the output object is not.
          if (pollingInterval.value != null) {
            if (ComUtil.isGoodStatus(pollingInterval.value.status)) {
              pollingIntervalInteger = new Integer(pollingInterval.value.iPollingInterval);
              m_IntervaljTextField.setText(pollingIntervalInteger.toString());
            } else {
              Trace.warn("Com request " + com.getRequest() + " Failed.");
            }
          } else {
            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
          }
          break;

        default:
          Trace.warn(HBAConstants.getString("Unhandled_Com"));
      }
    } else {
      // Both causes are checked separately, so a reply with a nonzero code and no output logs two
      // warnings.
      if (com.getErrorCode() != 0) {
        Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
      }
      if (com.getOutputObject() == null) {
        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
      }
    }
    Trace.traceAt(Trace.LEVEL_LOW, "Out PollingDialog.response.");
  }

  //===========================================================================
  protected void finalize()
    throws Throwable {
    Trace.traceAt(Trace.LEVEL_LOW, "In PollingDialog.finalize.");
    // Drops the references to the buttons and field before the superclass finalizer runs.
    m_OKButton = null;
    m_CancelButton = null;
    m_IntervaljTextField = null;
    super.finalize();
    Trace.traceAt(Trace.LEVEL_MEM, "PollingDialog Freed.");
    Trace.traceAt(Trace.LEVEL_LOW, "Out PollingDialog.finalize.");
  }

  //========================================================================
  public void configurationChanged() {
    // Any configuration change on the host closes the dialog without sending anything.
    cancelPressed();
  }

  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    // The source is compared by identity to tell the two buttons apart; other sources do nothing.
    if (src == m_OKButton)
      okPressed();
    else if (src == m_CancelButton)
      cancelPressed();
  }

  public void windowClosing(WindowEvent e) {
    // Closing from the window frame is treated the same as Cancel.
    cancelPressed();
  }

  /**
   * The remaining window events need no handling.
   */
  public void windowClosed(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }
}
