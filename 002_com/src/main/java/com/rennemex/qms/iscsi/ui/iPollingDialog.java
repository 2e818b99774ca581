/*
 * Shows a modal dialog that reads a host's polling interval, lets the user edit it, and writes it
 * back through the host's COM request queue. The constructor builds the layout, disables input
 * and, for a host that is not an iProtoHost, posts a read request (code 3). response() re-enables
 * input and fills the field from the read, or closes the dialog after a successful write (code 4).
 * okPressed checks the range 0 to 3600 before posting the write. Cancel, window closing, a host
 * configuration change and a successful write all end in cancelPressed, which unregisters the
 * listener and disposes the dialog.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.ConfigurationListener;
import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.com.Com;
import com.rennemex.qms.iscsi.com.ComResponse;
import com.rennemex.qms.iscsi.com.iComUtil;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.rpc.PPollingInterval;
import com.rennemex.qms.iscsi.rpc.PStatus;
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
 * Acts as its own listener for COM responses, host configuration changes, both buttons and window
 * events, so every callback lands in this one object.
 */
public class iPollingDialog extends JDialog implements ComResponse, ConfigurationListener,
   ActionListener, WindowListener {

   private static final String POLLING_SETTINGS_TITLE =
      iSCSIConstants.getExtString("iscsi.polling.polling_settings");
   private static final String POLLING_BOARDER_TITLE =
      iSCSIConstants.getExtString("iscsi.polling.title.polling_interval");
   private static final String POLLING_ALLOWABLE_TEXT =
      iSCSIConstants.getExtString("iscsi.polling.the_allowable");
   private static final String POLLING_ADAPTER_FOR_TEXT =
      iSCSIConstants.getExtString("iscsi.polling.adapter_for");
   private static final String POLLING_SECOND_TO_3600_TEXT =
      iSCSIConstants.getExtString("iscsi.polling.second_to_3600");

   JButton m_OKButton = new JButton(iSCSIConstants.getMsgString("iscsi.polling.ok_button"));
   JButton m_CancelButton = new JButton(iSCSIConstants.getMsgString("iscsi.polling.cancel_button"));
   JTextField m_IntervaljTextField = new JTextField();
   JLabel m_IntervaljLabel = new JLabel(iSCSIConstants.getMsgString("iscsi.polling.interval_label"));

   /**
    * Host whose COM queue carries both requests; the constructor dereferences it for the title, so
    * it must be non-null.
    */
   private FullHost m_Host = null;
   /**
    * Set by okPressed when the entered text fails validation, and cleared at the start of each
    * press.
    */
   boolean bError = false;
   /**
    * Last interval read from the host by the code 3 response; stays null until a read with a good
    * status arrives.
    */
   Integer pollingIntervalInteger = null;

   public iPollingDialog(Frame frame, FullHost rhost) {

      // The title is the localized settings text followed directly by the host name, with no
      // separator added here.
      super (frame, POLLING_SETTINGS_TITLE + rhost.getHost().getHostName(), true);

      Trace.traceAt(Trace.LEVEL_LOW, "In iPollingDialog.");
      m_Host = rhost;
      // This registration is undone in cancelPressed.
      m_Host.addConfigurationListener(this);

      TitledBorder pollingTitle = new TitledBorder(POLLING_BOARDER_TITLE);
      CompoundBorder pollingBorder = new CompoundBorder(pollingTitle, new EmptyBorder(5, 5, 5, 5));
      JLabel m_PollingIconjLabel = new JLabel (SkinConstants.ARROW_IMAGE);
      JLabel pollingExplain1jLabel = new JLabel (POLLING_ALLOWABLE_TEXT);
      JLabel pollingExplain2jLabel = new JLabel (POLLING_ADAPTER_FOR_TEXT);
      JLabel pollingExplain3jLabel = new JLabel (POLLING_SECOND_TO_3600_TEXT);
      JPanel buttonPanel = new JPanel();
      JPanel pollingPanel = new JPanel(new GridBagLayout());

      m_OKButton.addActionListener (this);
      m_CancelButton.addActionListener (this);
      addWindowListener(this);

      m_IntervaljTextField.setColumns(5);

      GridBagConstraints gbc = new GridBagConstraints();
      // Column 0 holds the arrow icon spanning all four rows; the three explanation lines span
      // columns 1 and 2 in rows 0 to 2, and row 3 puts the label in column 1 and the field in
      // column 2.
      gbc.anchor = gbc.WEST;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridheight = 4;
      gbc.insets = new Insets(0, 20, 0, 20);
      pollingPanel.add (m_PollingIconjLabel, gbc);

      gbc.gridx = 1;
      gbc.gridheight = 1;
      gbc.gridwidth = 2;
      gbc.insets = new Insets(0, 0, 0, 0);
      pollingPanel.add(pollingExplain1jLabel ,gbc);

      gbc.gridy = 1;
      pollingPanel.add(pollingExplain2jLabel, gbc);
      gbc.gridy = 2;
      pollingPanel.add (pollingExplain3jLabel, gbc);
      gbc.gridy = 3;
      gbc.gridwidth = 1;
      gbc.insets = new Insets(10, 0, 0, 0);
      pollingPanel.add (m_IntervaljLabel, gbc);
      gbc.gridx = 2;
      pollingPanel.add (m_IntervaljTextField, gbc);

      // An empty panel in column 3 with weightx 1.0 takes all spare width, so the content stays
      // against the left edge when the dialog is wider than needed.
      gbc.gridx = 3;
      gbc.gridy = 0;
      gbc.insets = new Insets(0, 0, 0, 0);
      gbc.weightx = 1.0;
      pollingPanel.add (new JPanel(), gbc);

      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      getContentPane().add(pollingPanel, BorderLayout.CENTER);

      pollingPanel.setBorder(pollingBorder);

      Dimension dim;
      // Both buttons get the larger width and the larger height of the two preferred sizes, so
      // they come out the same size whatever the localized captions are.
      dim = m_OKButton.getPreferredSize();
      dim.width = Math.max(dim.width, m_CancelButton.getPreferredSize().width);
      dim.height = Math.max(dim.height, m_CancelButton.getPreferredSize().height);
      m_OKButton.setPreferredSize(dim);
      m_CancelButton.setPreferredSize(dim);

      buttonPanel.add (m_OKButton);
      buttonPanel.add (m_CancelButton);

      pack();
      // Input stays disabled with a wait cursor until response() runs; the Cancel button is never
      // disabled, so the user can still leave while waiting.
      enableDialog(false);

      if (null != m_Host) {
         boolean firsttime = true;
         if (! (m_Host instanceof iProtoHost)) {
            if (firsttime) {
              // Request the current polling interval
              Com comRequest = new Com(this, 3, 2, null);

              // Request code 3 with a null argument; its reply is handled by the case 3 branch of
              // response().
              m_Host.getCOM().postRequest(comRequest);

              firsttime = false;
            }
         }
      }

      Trace.traceAt(Trace.LEVEL_MEM, "iPollingDialog Created.");
      Trace.traceAt(Trace.LEVEL_LOW, "Out iPollingDialog.");
   }

   /** Accept the entered polling interval and send it to the host */
   private void okPressed() {
      String pollingInterval = null;
      boolean bFound = false;

      bError = false;

      Trace.traceAt(Trace.LEVEL_LOW, "In iPollingDialog.okPressed ().");

      pollingInterval = m_IntervaljTextField.getText();

      // -1 is the fallback for unparsable text, so input such as "abc", "" or " 60" fails the
      // range check below and is rejected.
      int iValue = -1;
      try {
         iValue  = Integer.parseInt(pollingInterval);
      } catch (NumberFormatException nfe) {
         // Do nothing.
      }

      // Accepts 0 through 3600 inclusive: "3600" passes, while "3601" or "-5" shows the error and
      // leaves the dialog open for another try.
      if((iValue < 0) || (iValue > 3600))
      {
         JOptionPane.showMessageDialog(this, iSCSIConstants.getMsgString("iscsi.polling.invalid_polling_value"),
            iSCSIConstants.getMsgString("iscsi.polling.polling_interval"), JOptionPane.ERROR_MESSAGE);
         bError = true;
      } else {
        // disable the dialog so user can't initiate another request
        enableDialog(false);

        // Make a request to set the value.
        Com comRequest = new Com(this, 4, 1, new Integer(pollingInterval));
        // The write (code 4) carries the same value as iValue, because the text has already
        // parsed; the dialog closes only when response() sees a good status.
        m_Host.getCOM().postRequest(comRequest);
      }

      Trace.traceAt(Trace.LEVEL_LOW, "Out iPollingDialog.okPressed ().");
   }

   private void cancelPressed()
   {
      Trace.traceAt(Trace.LEVEL_LOW, "In iPollingDialog.m_CancelButton_actionPerformed.");

      Trace.traceAt(Trace.LEVEL_LOW, "Out iPollingDialog.m_CancelButton_actionPerformed.");


      // Unregistering before dispose stops later configuration changes from calling back into a
      // disposed dialog.
      m_Host.removeConfigurationListener(this);

      dispose();
   }

   /**
    * Toggles the OK button, field editability and label together and switches between the wait
    * cursor and the default cursor; the Cancel button is left as it is.
    */
   private void enableDialog(boolean enable) {
     m_OKButton.setEnabled(enable);
     m_IntervaljTextField.setEditable(enable);
     m_IntervaljLabel.setEnabled(enable);
     if (enable)
       setCursor(Cursor.getDefaultCursor());
     else
       setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   }

   /**
    * Handle data responses from the agent.
    */
   public void response(Com result)
   {
     // Input is re-enabled on every response, success or failure, so a failed read or write leaves
     // the dialog usable for a retry.
     enableDialog(true);

     Trace.traceAt(Trace.LEVEL_LOW, "In iPollingDialog.response.");

     // A response is dispatched by request code only when its error code is zero and its output
     // object is non-null; anything else is just logged.
     if ((0 == result.getErrorCode()) && (null != result.getOutputObject()) ) {
       switch (result.getRequest())
       {
         case 3:
         {
           // The cast assumes a code 3 reply carries a PPollingInterval; the field is filled only
           // when its status is good.
           PPollingInterval ppollingInterval = (PPollingInterval)result.getOutputObject();

           if (null != ppollingInterval.value) {
             if (iComUtil.isGoodStatus(ppollingInterval.value.status)) {
               pollingIntervalInteger = new Integer(ppollingInterval.value.iPollingInterval);
               m_IntervaljTextField.setText(pollingIntervalInteger.toString());
             }
             else {
               Trace.warn("Com request " + result.getRequest() + " Failed.");
             }
           }
           else {
             Trace.warn("Com request " + result.getRequest() + " Failed with no data returned.");
           }
           break;
         }
         case 4:
         {
           PStatus pstatus = (PStatus)result.getOutputObject();
           // A good write status closes the dialog through cancelPressed; a bad one is logged, and
           // the dialog stays open with input re-enabled.
           if (iComUtil.isGoodStatus(pstatus.value)) {
             // If polling set succeed, we can just close the dialog.
             cancelPressed();
           }
           else {
             Trace.warn("Com request " + result.getRequest() + " Failed.");
           }
           break;
         }
         default:
            Trace.warn("Unhandled com response!");
       } // switch (result.getRequest())
     } // if ((0 == result.getErrorCode()) && (null != result.getOutputObject()) )
     else {
        // report the com error
        if (0 != result.getErrorCode())
          Trace.warn("Com request " + result.getRequest() + " Failed with error code:  " +
             result.getErrorCode() + ".");
        // Both checks run independently, so a reply with a nonzero code and no data logs two
        // warnings.
        if (null == result.getOutputObject())
          Trace.warn("Com request " + result.getRequest() + " Failed with no data returned.");
     }
     Trace.traceAt(Trace.LEVEL_LOW, "Out iPollingDialog.response.");
   }

   protected void finalize() throws Throwable {

      Trace.traceAt(Trace.LEVEL_LOW, "In iPollingDialog.finalize.");

      // Clears the button and field references before the superclass finalizer runs.
      m_OKButton = null;
      m_CancelButton = null;
      m_IntervaljTextField = null;

      super.finalize ();

      Trace.traceAt(Trace.LEVEL_MEM, "iPollingDialog Freed.");
      Trace.traceAt(Trace.LEVEL_LOW, "Out iPollingDialog.finalize.");
   }

   /** Invoked when the configuration changes */
   public void configurationChanged(Object obj)
   {
      // Any configuration change reported by the host closes the dialog and drops any unsaved
      // entry.
      cancelPressed();
   }

   public void actionPerformed(ActionEvent e)
   {
     // Dispatches by event source because one listener serves both buttons; events from other
     // sources are ignored.
     Object src = e.getSource();
     if (src == m_OKButton)
       okPressed();
     else if (src == m_CancelButton)
       cancelPressed();
   }

   public void windowClosing(WindowEvent e) {
     // Closing the window takes the same path as Cancel, so the listener is removed as well; the
     // other window callbacks do nothing.
     cancelPressed();
   }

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
