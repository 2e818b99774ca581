/*
 * Shows a small fixed-size please-wait dialog whose Cancel button forwards to the supplied
 * WaitListener and then hides the dialog. The constructor puts a label panel in the centre and a
 * button panel at the bottom, and leaves the dialog hidden. makeVisible later shows it on the
 * Swing event thread and waits briefly until it is on screen.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 * WaitForGetJDialog puts up a small please-wait dialog with a Cancel
 * button; pressing cancel notifies the Listener.
 */

public class WaitForGetJDialog extends JDialog
{
  JLabel  m_waitJLabel = null;
  JButton m_cancelJButton = null;
  BorderLayout m_BorderLayout = new BorderLayout();
  final static int MAKE_VISIBLE_TIMEOUT = 20;

  /**
   * Receives CancelButtonPressed from cancel(); if this is null, cancel() throws before the dialog
   * is hidden.
   */
  WaitListener  m_Listener=null;
  JPanel m_ButtonPanel = new JPanel();
  JPanel m_LabelPanel = new JPanel();

  /**
   * Send in the Listener and the title
   */
  public WaitForGetJDialog(JFrame tFrame, String sTitle, boolean bModal, WaitListener tListener)
  {
    super(tFrame, sTitle, bModal);
    m_Listener=tListener;
    Trace.traceAt(Trace.LEVEL_LOW, "In WaitForGetJDialog()");
    try
    {
      // Any exception from layout setup is logged and swallowed, so the dialog is still built,
      // possibly without its label or button.
      jbInit();
    }
    catch(Exception ex)
    {
      Trace.warn("Failed to init WaitForGetJDialog, exception: " + ex + ex.toString() + ".");
      ex.printStackTrace();
    }
    Trace.traceAt(Trace.LEVEL_LOW, "out of WaitForGetJDialog()");
  }

  /**
   * GUI Initializer
   */
  private void jbInit() throws Exception
  {
    Trace.traceAt(Trace.LEVEL_LOW, "In WaitForGetJDialog.jbInit()");
    this.getContentPane().setLayout(new BorderLayout());
    m_ButtonPanel.setLayout(new GridBagLayout());
    m_LabelPanel.setLayout(new GridBagLayout());
    m_ButtonPanel.setPreferredSize(new Dimension(150, 30));
    m_LabelPanel.setPreferredSize(new Dimension(150, 60));
    this.setSize(300, 100);
    this.setResizable(false);
    m_cancelJButton = new JButton();
    m_cancelJButton.setText(HBAConstants.getString("Cancel"));
    m_cancelJButton.addActionListener
    (
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }
        }
    );
    m_waitJLabel = new JLabel(); 
    m_waitJLabel.setText(HBAConstants.getString("please_wait"));
    m_ButtonPanel.add(m_cancelJButton,  new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            ,new Insets(0, 0, 0, 0), 0, 0));
    m_LabelPanel.add(m_waitJLabel,  new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            ,new Insets(0, 0, 0, 0), 0, 0));
    this.getContentPane().add(m_LabelPanel,  BorderLayout.CENTER);
    this.getContentPane().add(m_ButtonPanel,  BorderLayout.SOUTH);
    
    // The dialog and, two lines down, the Cancel button both start hidden, so a click can reach
    // cancel() only after the button is made visible again.
    setVisible(false);
    Trace.traceAt(Trace.LEVEL_LOW, "Out of WaitForGetJDialog.jbInit()");
    m_cancelJButton.setVisible(false);
  }

  /**
   * If the cancel button is pressed, notify the listener and hide the dialog
   */
  void cancel()
  {
    // The listener is notified first, so it runs while the dialog is still showing.
    m_Listener.CancelButtonPressed();
    setVisible(false);
  }

  void makeVisible()
  {
    Runnable tRunnable = new Runnable()
    {
        public void run()
        {
            setVisible(true);
        }
    };
    // setVisible is queued on the event-dispatch thread. If this method itself runs on that
    // thread, the queued call cannot run until it returns, so the loop below waits its full time.
    SwingUtilities.invokeLater(tRunnable);

    // Polls up to MAKE_VISIBLE_TIMEOUT times with 100 ms sleeps, so it gives up after about 20 ×
    // 100 = 2000 ms and returns whether or not the dialog appeared.
    int ii = MAKE_VISIBLE_TIMEOUT;

    while (ii-- > 0)
    {
        if (isVisible())
        {
            break;
        }
        try
        {
            // An interrupt only ends the current sleep; polling continues and the interrupt status
            // is not restored.
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            // don't care
        }
    }
  }
}
