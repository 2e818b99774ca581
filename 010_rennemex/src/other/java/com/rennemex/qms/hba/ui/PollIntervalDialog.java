/*
 * Lets the user change a Swing Timer's delay, shown and entered in seconds. The text field starts
 * at the timer delay divided by 1000. Pressing OK, or Enter in the field, parses the text and
 * checks it against the inclusive range MIN_SAMPLING_RATE..MAX_SAMPLING_RATE. A value in range
 * sets the delay in milliseconds and closes the dialog; anything else shows an error and leaves
 * the dialog open. Cancel closes the dialog without touching the timer.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class PollIntervalDialog extends JDialog
{
  /**
   * Instance fields, not constants; the second constructor can replace them before jbInit puts
   * them into the tooltip and range label.
   */
  public int MIN_SAMPLING_RATE = 5;
  public int MAX_SAMPLING_RATE = 30;
  /**
   * Only the starting value of the local in processInterval, which a successful parse overwrites.
   */
  public static final  int DEF_SAMPLING_RATE = 5;
  JPanel m_MainjPanel = new JPanel();
  BorderLayout m_BorderLayout = new BorderLayout();
  /**
   * Its delay is both read in jbInit and written in processInterval, so a non-null timer is
   * required.
   */
  Timer m_Timer = null;
  JPanel m_ButtonjPanel = new JPanel();
  GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();
  JButton m_CanceljButton = new JButton();
  JButton m_OKjButton = new JButton();
  JPanel m_PolljPanel = new JPanel();
  JLabel m_PolljLabel = new JLabel();
  JTextField m_PolljTextField = new JTextField();

  public PollIntervalDialog(Frame frame, String title, boolean modal, Timer timer)
  {
    super(frame, title, modal);
    m_Timer = timer;
    // A failure while building is printed and the constructor still returns the dialog.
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

  public PollIntervalDialog(Frame frame, String title, boolean modal, Timer timer, int iMin, int iMax)
  {
    super(frame, title, modal);
    // Set before jbInit because the tooltip and range label are built from these values there.
    MIN_SAMPLING_RATE = iMin;
    MAX_SAMPLING_RATE = iMax;
    m_Timer = timer;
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

  void jbInit() throws Exception
  {
    m_MainjPanel.setLayout(m_BorderLayout);
    m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);
    // Focus moves from the field to OK, then to Cancel, then back to the field.
    m_CanceljButton.setNextFocusableComponent(m_PolljTextField);
    m_CanceljButton.setText(HBAConstants.getString("Cancel"));
    m_CanceljButton.addActionListener(
        new java.awt.event.ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            m_CanceljButton_actionPerformed(e);
          }
        });
    m_OKjButton.setNextFocusableComponent(m_CanceljButton);
    m_OKjButton.setText(HBAConstants.getString("OK"));
    m_OKjButton.addActionListener(
        new java.awt.event.ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            m_OKjButton_actionPerformed(e);
          }
        });
    m_PolljLabel.setRequestFocusEnabled(false);
    m_PolljLabel.setToolTipText("");
    m_PolljLabel.setText(HBAConstants.getString("Sampling_Rate_"));
    m_PolljTextField.setNextFocusableComponent(m_OKjButton);
    m_PolljTextField.setColumns(3);
    m_PolljTextField.setToolTipText(new StringBuffer().append(HBAConstants.getString("min_rate_")).append(MIN_SAMPLING_RATE).append(HBAConstants.getString("_max_rate_")).append(MAX_SAMPLING_RATE).append(".").toString() );
    m_PolljTextField.addKeyListener
        ( new KeyAdapter()
         {
           public void keyPressed(KeyEvent e)
           {
             m_PolljTextField_keyPressed(e);
           }
         });
    m_PolljPanel.add(m_PolljLabel, null);
    m_PolljPanel.add(m_PolljTextField, null);

    JLabel rangeLabel = new JLabel(new StringBuffer().append("(").append(MIN_SAMPLING_RATE).append(HBAConstants.getString("_to_")).append(MAX_SAMPLING_RATE).append(")").toString());
    m_PolljPanel.add(rangeLabel);

    // OK is at gridx 0 and Cancel at gridx 1, so OK sits on the left.
    m_ButtonjPanel.add(m_CanceljButton,     new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    m_ButtonjPanel.add(m_OKjButton,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // timer delay is in milliseconds, the field shows seconds
    m_PolljTextField.setText(new Integer(m_Timer.getDelay()/1000).toString());
    // Selecting the text lets typing replace it. For example, a delay of 7500 ms shows "7" because
    // integer division drops the remainder.
    m_PolljTextField.selectAll();

    m_MainjPanel.add(m_PolljPanel, BorderLayout.CENTER);
    m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
    getContentPane().add(m_MainjPanel);
  }

  private void processInterval()
  {
    int iPollInterval = DEF_SAMPLING_RATE;
    boolean bValid = false;
    try
    {
      // Empty or non-numeric text makes Integer.valueOf throw, and the catch below shows the same
      // error as an out-of-range value.
      iPollInterval = Integer.valueOf(m_PolljTextField.getText()).intValue();
      Trace.traceAt(900,new StringBuffer().append(HBAConstants.getString("Got_a_Sampling_Rate")).append(iPollInterval).append(".").toString() );
      // Both bounds are inclusive: with the defaults, 5 and 30 are accepted, while 4 and 31 are
      // rejected.
      if ( iPollInterval >= MIN_SAMPLING_RATE && iPollInterval <= MAX_SAMPLING_RATE)
      {
        // Converts seconds to milliseconds, for example 12 becomes 12000.
        this.m_Timer.setDelay(iPollInterval*1000);
        bValid = true;
      }else
      {
        JOptionPane.showMessageDialog( this, HBAConstants.getString("Invalid_sampling_rate"),
            HBAConstants.getString("Sampling_Rate_Error"), JOptionPane.ERROR_MESSAGE );
      }
    }catch(Exception ex)
    {
      JOptionPane.showMessageDialog( this, HBAConstants.getString("Invalid_sampling_rate"),
          HBAConstants.getString("Sampling_Rate_Error"), JOptionPane.ERROR_MESSAGE );
    }
    // Only a valid value closes the dialog; after an error the user can correct the field and try
    // again.
    if ( bValid )
      dispose();
  }

  void m_OKjButton_actionPerformed(ActionEvent e)
  {
    processInterval();
  }

  void m_CanceljButton_actionPerformed(ActionEvent e)
  {
    // Closes without changing the timer delay.
    dispose();
  }

  void m_PolljTextField_keyPressed(KeyEvent e)
  {
    // Enter in the field acts the same as pressing OK.
    if ( e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      processInterval();
    }
  }
}
