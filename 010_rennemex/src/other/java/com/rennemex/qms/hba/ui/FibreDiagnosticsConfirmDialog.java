/*
 * Shows a warning dialog that asks whether to go on with fibre diagnostics and flashes its banner
 * text until answered. The constructor stores the host and builds the layout in jbInit, which
 * registers the dialog as a configuration listener on that host and starts a 50 ms timer; the
 * constructor then packs. Yes or No records the answer, unregisters, stops the timer and hides the
 * dialog so the caller can read shouldContinue. Closing the window or a configuration change
 * instead unregisters, stops the timer and disposes, which leaves the answer false unless Yes was
 * pressed earlier.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class FibreDiagnosticsConfirmDialog extends JDialog implements ActionListener, ConfigurationListener
{
  private JPanel m_MainjPanel = new JPanel();
  private JPanel m_MessagejPanel = new JPanel();
  private JButton m_YesjButton = new JButton();
  private JButton m_NojButton = new JButton();
  private JPanel m_ButtonjPanel = new JPanel();
  private BorderLayout m_MainBorderLayout = new BorderLayout();
  private FlowLayout m_ButtonFlowLayout = new FlowLayout();
  private JPanel m_TitlejPanel = new JPanel();
  private JLabel m_ImageRightjLabel = new JLabel();
  private JTextField m_ImageCenterjTextField = new JTextField();
  private JLabel m_ImageLeftjLabel = new JLabel();
  private BorderLayout m_TitleBorderLayout = new BorderLayout();
  private JTextArea m_MessagejTextArea = new JTextArea();
  /**
   * The timer fires every DEFAULT_DELAY milliseconds, and the text toggles once every
   * FLASH_MULTIPLY + 1 ticks, so 11 × 50 = 550 ms between changes.
   */
  private final static int DEFAULT_DELAY = 50;
  private final static int FLASH_MULTIPLY = 10;
  /**
   * True while the warning text is showing; actionPerformed flips it each time it toggles the
   * text.
   */
  private boolean m_TextShown = true;
  private int m_FlashRate = 0;
  /**
   * Repeating timer that calls this dialog's own actionPerformed, since the dialog is its
   * listener.
   */
  private Timer m_Timer = new Timer(DEFAULT_DELAY, this);

  private JPanel m_WarnMessagejPanel = new JPanel();

  private Border m_MessageBorder;
  private Border m_MessageLayerBorder;
  private Border m_TextAreaBorder;
  private JPanel m_MessageLayerjPanel = new JPanel();
  private GridLayout m_MessageGridLayout = new GridLayout();

  /**
   * Only Yes sets this true; it starts false, so closing the window or a configuration change
   * reads as No.
   */
  private boolean m_bContinue = false;
  private Host m_Host = null;

  public FibreDiagnosticsConfirmDialog(Frame frame, String title, boolean modal, Host host)
  {
    super(frame, title, modal);
    // Must be set, and non-null, before jbInit, which registers the dialog with this host.
    m_Host = host;
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      // Any failure while building is only printed; the dialog is still packed and usable.
      e.printStackTrace();
    }
    pack();
  }

  /**
   * Meant to be read after a modal show returns: Yes and No only hide the dialog, so the caller
   * regains control with this value already set.
   */
  public boolean shouldContinue()
  {
    return m_bContinue;
  }

  private void jbInit() throws Exception
  {
    // The three borders are built the same way, a raised bevel plus 10 pixels of padding on each
    // side, as separate objects.
    m_MessageBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),
                                                         BorderFactory.createEmptyBorder(10,10,10,10));
    m_MessageLayerBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),
                                         BorderFactory.createEmptyBorder(10,10,10,10));
    m_TextAreaBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray, Color.white, Color.darkGray),
                                                         BorderFactory.createEmptyBorder(10,10,10,10));
    m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
    m_MessagejPanel.setBackground(SystemColor.textHighlight);
    m_MessagejPanel.setBorder(m_MessageBorder);
    m_MessagejPanel.setLayout(m_MessageGridLayout);
    m_YesjButton.setText(HBAConstants.getString("YES"));
    m_YesjButton.addActionListener(new FibreDiagnosticsConfirmDialog_m_YesjButton_actionAdapter(this));
    m_NojButton.setText(HBAConstants.getString("NO"));
    m_NojButton.addActionListener(new FibreDiagnosticsConfirmDialog_m_NojButton_actionAdapter(this));
    this.addWindowListener(new FibreDiagnosticsConfirmDialog_this_windowAdapter(this));
    m_MainjPanel.setLayout(m_MainBorderLayout);
    m_ImageCenterjTextField.setBackground(Color.yellow);
    // Style 1 is Font.BOLD, at 20 points; the family name comes from the localized strings.
    m_ImageCenterjTextField.setFont(new Font(HBAConstants.getString("Font_SansSerif"), 1, 20));
    m_ImageCenterjTextField.setHorizontalAlignment(SwingConstants.CENTER);
    m_ImageCenterjTextField.setText(HBAConstants.getString("Diagnostics_Confirm_Warning"));
    // Fifteen columns set the banner's preferred width, so blanking the text while flashing does
    // not change its size.
    m_ImageCenterjTextField.setColumns(15);
    m_ImageLeftjLabel.setIcon(SkinConstants.DIAG_WARN_LG_IMAGE);
    m_ImageRightjLabel.setIcon(SkinConstants.DIAG_WARN_LG_IMAGE);
    m_TitlejPanel.setLayout(m_TitleBorderLayout);
    m_MessagejTextArea.setBackground(Color.blue);
    m_MessagejTextArea.setBorder(m_TextAreaBorder);
    // The selection color matches the blue background, so selecting text shows no highlight.
    m_MessagejTextArea.setSelectionColor(Color.blue);
    m_MessagejTextArea.setForeground(Color.white);
    m_MessagejTextArea.setEditable(false);
    m_MessagejTextArea.setText(HBAConstants.getString("Diagnostics_Confirm_Message"));
    m_MessageLayerjPanel.setBackground(new Color(0, 0, 132));
    m_MessageLayerjPanel.setBorder(m_MessageLayerBorder);
    // Layout: the message sits in the center, the buttons south and the title north; the title
    // holds the warning icon on both sides with the flashing text field between them.
    m_MainjPanel.add(m_MessagejPanel, BorderLayout.CENTER);
    m_MessagejPanel.add(m_MessageLayerjPanel, null);
    m_MessageLayerjPanel.add(m_MessagejTextArea, null);
    m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
    m_ButtonjPanel.add(m_YesjButton, null);
    m_ButtonjPanel.add(m_NojButton, null);
    m_MainjPanel.add(m_TitlejPanel, BorderLayout.NORTH);
    m_TitlejPanel.add(m_ImageLeftjLabel, BorderLayout.WEST);
    m_TitlejPanel.add(m_ImageRightjLabel, BorderLayout.EAST);
    m_TitlejPanel.add(m_WarnMessagejPanel, BorderLayout.CENTER);
    m_WarnMessagejPanel.add(m_ImageCenterjTextField, null);
    getContentPane().add(m_MainjPanel);
    // Registered here and removed on every exit below, so any new exit path must also call
    // removeConfigurationListener.
    m_Host.addConfigurationListener(this);
    // Starts the banner flashing. Yes, No, closing and configurationChanged stop it.
    m_Timer.start();
  }

  /**
   * A configuration change while the question is open closes the dialog without an answer, leaving
   * shouldContinue false unless Yes was already pressed.
   */
  public void configurationChanged()
  {
    m_Host.removeConfigurationListener(this);
    m_Timer.stop();
    dispose();
  }

  /**
   * Yes hides rather than disposes, so the dialog object stays valid for shouldContinue.
   */
  void m_YesjButton_actionPerformed(ActionEvent e)
  {
    m_Host.removeConfigurationListener(this);
    m_bContinue = true;
    setVisible(false);
    m_Timer.stop();
  }

  public void actionPerformed(ActionEvent e)
  {
    // Counts ticks; on the 11th tick the counter returns to 0 and the banner switches between
    // empty and the warning text.
    m_FlashRate++;
    if(m_FlashRate > FLASH_MULTIPLY)
    {
      m_FlashRate = 0;
      if(m_TextShown)
      {
        m_ImageCenterjTextField.setText("");
        m_TextShown = false;
      }
      else
      {
        m_ImageCenterjTextField.setText(HBAConstants.getString("Diagnostics_Confirm_Warning"));
        m_TextShown = true;
      }
    }
  }

  void m_NojButton_actionPerformed(ActionEvent e)
  {
    m_Host.removeConfigurationListener(this);
    m_bContinue = false;
    setVisible(false);
    m_Timer.stop();
  }

  /**
   * Closing the window disposes without touching m_bContinue.
   */
  void this_windowClosing(WindowEvent e)
  {
    m_Host.removeConfigurationListener(this);
    m_Timer.stop();
    dispose();
  }

}
