/*
 * Shows a Yes/No confirmation with a warning icon and a localized diagnostics message, and reports
 * the user's choice through shouldContinue(). During construction the dialog registers itself as a
 * configuration listener on the Host. Every exit path removes that listener first: Yes and No set
 * the result and hide the dialog, while closing the window or a configuration change disposes it.
 * Only the Yes path sets the result to true. A caller therefore shows the dialog and then reads
 * shouldContinue() once it is hidden or disposed.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class FibreDiagnosticsConfirmDialog extends JDialog
  implements ActionListener, ConfigurationListener {
  private JPanel m_MainjPanel = new JPanel();
  private JPanel m_MessagejPanel = new JPanel();
  private JButton m_YesjButton = new JButton();
  private JButton m_NojButton = new JButton();
  private JPanel m_ButtonjPanel = new JPanel();
  private BorderLayout m_MainBorderLayout = new BorderLayout();
  private FlowLayout m_ButtonFlowLayout = new FlowLayout();
  private JPanel m_TitlejPanel = new JPanel();
  private JLabel m_ImageLeftjLabel = new JLabel();
  private BorderLayout m_TitleBorderLayout = new BorderLayout();

  /**
   * Timer period in milliseconds, and the number of ticks counted before m_TextShown flips.
   */
  private static final int DEFAULT_DELAY = 50;
  private static final int FLASH_MULTIPLY = 10;

  private boolean m_TextShown = true;
  private int m_FlashRate = 0;

  /**
   * The dialog itself is the timer's listener, so each tick lands in actionPerformed; the buttons
   * use their own adapters instead.
   */
  private Timer m_Timer = new Timer(DEFAULT_DELAY, this);
  private Border m_MessageBorder;
  private Border m_MessageLayerBorder;
  private Border m_TextAreaBorder;
  /**
   * Starts false and only the Yes handler sets it true, so No, window close and a configuration
   * change all leave it false.
   */
  private boolean m_bContinue = false;
  private Host m_Host = null;

  FlowLayout flowLayout1 = new FlowLayout();
  JTextArea m_MessagejTextArea = new JTextArea();

  /**
   * m_Host is assigned before jbInit because jbInit registers this dialog on it. Any exception
   * from jbInit is printed, and pack() still runs.
   */
  public FibreDiagnosticsConfirmDialog(Frame frame, String title, boolean modal, Host host) {
    super(frame, title, modal);

    m_Host = host;

    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }

    pack();
  }

  public boolean shouldContinue() {
    return m_bContinue;
  }

  /**
   * Lays out the message in the centre, the buttons along the south edge and the icon on the west.
   * The listener is registered last, after all components exist.
   */
  private void jbInit() throws Exception  {
    m_MessageBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.lightGray,Color.darkGray,Color.white,Color.darkGray),
        BorderFactory.createEmptyBorder(10,10,10,10));

    m_MessageLayerBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.lightGray,Color.darkGray,Color.white,Color.darkGray),
        BorderFactory.createEmptyBorder(10,10,10,10));

    m_TextAreaBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.lightGray,Color.darkGray,Color.white,Color.darkGray),
        BorderFactory.createEmptyBorder(10,10,10,10));

    m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
    m_MessagejPanel.setBackground(SystemColor.control);
    m_MessagejPanel.setBorder(null);
    m_MessagejPanel.setLayout(flowLayout1);

    m_YesjButton.setText(HBAConstants.getString("YES"));
    m_YesjButton.addActionListener(new FibreDiagnosticsConfirmDialog_m_YesjButton_actionAdapter(this));

    m_NojButton.setText(HBAConstants.getString("NO"));
    m_NojButton.addActionListener(new FibreDiagnosticsConfirmDialog_m_NojButton_actionAdapter(this));

    addWindowListener(new FibreDiagnosticsConfirmDialog_this_windowAdapter(this));
    m_MainjPanel.setLayout(m_MainBorderLayout);

    // The warning icon comes from the current look and feel, so it follows the installed theme.
    m_ImageLeftjLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
    m_TitlejPanel.setLayout(m_TitleBorderLayout);
    m_MessagejTextArea.setBackground(SystemColor.control);
    m_MessagejTextArea.setForeground(Color.black);
    m_MessagejTextArea.setBorder(m_MessageBorder);
    m_MessagejTextArea.setSelectionColor(Color.blue);
    m_MessagejTextArea.setEditable(false);
    m_MessagejTextArea.setText(HBAConstants.getString("Diagnostics_Confirm_Message"));

    m_MainjPanel.add(m_MessagejPanel, BorderLayout.CENTER);
    m_MessagejPanel.add(m_MessagejTextArea, null);
    m_MainjPanel.add(m_ButtonjPanel,  BorderLayout.SOUTH);
    m_ButtonjPanel.add(m_YesjButton, null);
    m_ButtonjPanel.add(m_NojButton, null);
    m_MainjPanel.add(m_TitlejPanel, BorderLayout.WEST);
    m_TitlejPanel.add(m_ImageLeftjLabel, BorderLayout.WEST);

    getContentPane().add(m_MainjPanel);
    m_Host.addConfigurationListener(this);
  }

  /**
   * A configuration change closes the dialog without touching m_bContinue, so the caller sees
   * whatever was last set, which is false unless Yes was pressed.
   */
  public void configurationChanged() {
    m_Host.removeConfigurationListener(this);

    dispose();
  }

  /**
   * Hiding instead of disposing keeps the dialog object alive so the caller can still read
   * shouldContinue(). For a modal dialog, this is what releases the blocked setVisible(true) call.
   */
  void m_YesjButton_actionPerformed(ActionEvent e) {
    m_Host.removeConfigurationListener(this);

    // Yes button was pressed so return a value to the caller
    m_bContinue = true;
    setVisible(false);
  }

  /**
   * The counter must exceed FLASH_MULTIPLY, so the flag flips on every 11th tick: ticks 1 to 10
   * only count, and tick 11 resets to 0 and flips. At 50 ms per tick that is 550 ms per flip.
   */
  public void actionPerformed(ActionEvent e) {
    m_FlashRate++;

    if (m_FlashRate > FLASH_MULTIPLY) {
      m_FlashRate = 0;

      if (m_TextShown) {
        m_TextShown = false;
      }
      else {
        m_TextShown = true;
      }
    }
  }

  void m_NojButton_actionPerformed(ActionEvent e) {
    m_Host.removeConfigurationListener(this);

    // Dialog has been canceled so return a value to the caller
    m_bContinue = false;
    setVisible(false);
  }

  /**
   * The close box is handled like a configuration change: unregister, then dispose, leaving the
   * result false.
   */
  void this_windowClosing(WindowEvent e) {
    m_Host.removeConfigurationListener(this);

    dispose();
  }
}

/**
 * Forwards Yes clicks to the dialog's package-private handler; the No and window adapters below
 * follow the same pattern.
 */
class FibreDiagnosticsConfirmDialog_m_YesjButton_actionAdapter implements java.awt.event.ActionListener
{
    FibreDiagnosticsConfirmDialog adaptee;

    FibreDiagnosticsConfirmDialog_m_YesjButton_actionAdapter(FibreDiagnosticsConfirmDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        adaptee.m_YesjButton_actionPerformed(e);
    }
}

class FibreDiagnosticsConfirmDialog_m_NojButton_actionAdapter implements java.awt.event.ActionListener
{
    FibreDiagnosticsConfirmDialog adaptee;

    FibreDiagnosticsConfirmDialog_m_NojButton_actionAdapter(FibreDiagnosticsConfirmDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        adaptee.m_NojButton_actionPerformed(e);
    }
}

class FibreDiagnosticsConfirmDialog_this_windowAdapter extends java.awt.event.WindowAdapter
{
    FibreDiagnosticsConfirmDialog adaptee;

    FibreDiagnosticsConfirmDialog_this_windowAdapter(FibreDiagnosticsConfirmDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void windowClosing(java.awt.event.WindowEvent e)
    {
        adaptee.this_windowClosing(e);
    }
}
