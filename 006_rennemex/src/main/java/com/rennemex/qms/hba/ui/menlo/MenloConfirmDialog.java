/*
 * A yes/no confirmation dialog that shows a warning icon next to a fixed message and records which
 * button was chosen. It registers with the Host as a configuration listener while it is built, and
 * every way out removes that registration. Yes and No hide the dialog and set the flag that
 * shouldContinue returns. A configuration change or closing the window disposes it, leaving the
 * flag false. A separate Timer handler flips a text-shown flag every eleventh tick.
 */
package com.rennemex.qms.hba.ui.menlo;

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

public class MenloConfirmDialog extends JDialog implements ActionListener, ConfigurationListener
{
   private JPanel     m_MainjPanel = new JPanel();
   private JPanel     m_MessagejPanel = new JPanel();
   private JButton    m_YesjButton = new JButton();
   private JButton    m_NojButton = new JButton();
   private JPanel     m_ButtonjPanel = new JPanel();
   private BorderLayout m_MainBorderLayout = new BorderLayout();
   private FlowLayout m_ButtonFlowLayout = new FlowLayout();
   private JPanel     m_TitlejPanel = new JPanel();
   private JLabel     m_ImageLeftjLabel = new JLabel();
   private BorderLayout m_TitleBorderLayout = new BorderLayout();

   /**
    * Timer delay in milliseconds; at 50 ms, FLASH_MULTIPLY ticks plus one gives a flag toggle
    * about every 550 ms.
    */
   private final static int DEFAULT_DELAY    = 50;
   private final static int FLASH_MULTIPLY = 10;
   private boolean m_TextShown =   true;
   private int m_FlashRate = 0;
   private Timer m_Timer = new Timer(DEFAULT_DELAY, this);

   private Border m_MessageBorder;
   private Border m_MessageLayerBorder;
   private Border m_TextAreaBorder;
   /**
    * False until Yes is pressed, so every other exit reads as "do not continue".
    */
   private boolean m_bContinue = false;
   private Host m_Host = null;

   JTextArea m_MessagejTextArea = new JTextArea();
   FlowLayout flowLayout1 = new FlowLayout();

   /**
    * The host is required, because jbInit registers this dialog with it. A failure during setup is
    * printed and pack still runs.
    */
   public MenloConfirmDialog(Frame frame, String title, boolean modal, Host host)
   {
      super(frame, title, modal);
      m_Host = host;
      try
      {
         jbInit();
      }
      catch ( Exception  e )
      {
         e.printStackTrace();
      }
      pack();
   }

   /**
    * Meaningful once a modal setVisible(true) has returned after the dialog was hidden.
    */
   public boolean shouldContinue() {
    return m_bContinue;
   }

   private void jbInit() throws Exception
   {
      m_MessageBorder = BorderFactory.createCompoundBorder(
                    BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray,Color.darkGray,
                    Color.white, Color.darkGray),
                    BorderFactory.createEmptyBorder(10,10,10,10));

      m_MessageLayerBorder =
         BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray,Color.darkGray,
                  Color.white, Color.darkGray),
                   BorderFactory.createEmptyBorder(10,10,10,10));

      m_TextAreaBorder = BorderFactory.createCompoundBorder(
                    BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray,Color.darkGray,
                    Color.white, Color.darkGray),
                    BorderFactory.createEmptyBorder(10,10,10,10));

      m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
      m_MessagejPanel.setBackground(SystemColor.control);
      m_MessagejPanel.setBorder(null);
      m_MessagejPanel.setLayout(flowLayout1);
      m_YesjButton.setText(HBAConstants.getString("YES"));
      m_YesjButton.addActionListener(new FibreOptionRomConfirmDialog_m_YesjButton_actionAdapter(this));
      m_NojButton.setText(HBAConstants.getString("NO"));
      m_NojButton.addActionListener(new FibreOptionRomConfirmDialog_m_NojButton_actionAdapter(this));
      this.addWindowListener(new FibreOptionRomConfirmDialog_this_windowAdapter(this));

      m_MainjPanel.setLayout(m_MainBorderLayout);
      m_ImageLeftjLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
      m_TitlejPanel.setLayout(m_TitleBorderLayout);
      m_MessagejTextArea.setBackground(SystemColor.control);

      m_MessagejTextArea.setForeground(Color.black);
      m_MessagejTextArea.setBorder(m_MessageBorder);

      m_MessagejTextArea.setSelectionColor(Color.blue);
      m_MessagejTextArea.setEditable(false);
      m_MessagejTextArea.setText(HBAConstants.getString("Menlo_Confirm_Message"));

      m_MainjPanel.add(m_MessagejPanel, BorderLayout.CENTER);
      m_MessagejPanel.add(m_MessagejTextArea, null);
      m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
      m_ButtonjPanel.add(m_YesjButton, null);
      m_ButtonjPanel.add(m_NojButton, null);
      m_MainjPanel.add(m_TitlejPanel, BorderLayout.WEST);
      m_TitlejPanel.add(m_ImageLeftjLabel, BorderLayout.WEST);
      this.getContentPane().add(m_MainjPanel);
      // Registered last, after the components are built. Each exit path removes this registration
      // so the Host does not keep the dialog.
      m_Host.addConfigurationListener(this);
   }

   /**
    * A configuration change ends the dialog without an answer: it is disposed and m_bContinue
    * keeps its value.
    */
   public void configurationChanged() {
      m_Host.removeConfigurationListener(this);
      this.dispose();
   }


   /**
    * Hides rather than disposes, which returns control to a modal caller that can still read
    * shouldContinue.
    */
   void m_YesjButton_actionPerformed(ActionEvent e)
   {
      m_Host.removeConfigurationListener(this);
      m_bContinue = true;
      setVisible(false);
   }

   /**
    * Counts ticks and resets after the count passes FLASH_MULTIPLY. For example, at the 11th tick
    * the count becomes 0 and m_TextShown flips.
    */
   public void actionPerformed(ActionEvent e)
   {
      m_FlashRate ++;

      if (m_FlashRate > FLASH_MULTIPLY) {
         m_FlashRate = 0;

         if (m_TextShown) {
            m_TextShown = false;
         }else{
            m_TextShown = true;
         }
      }
   }

   void m_NojButton_actionPerformed(ActionEvent e)
   {
      m_Host.removeConfigurationListener(this);
      m_bContinue = false;
      setVisible(false);
   }

   /**
    * Closing the window counts as no answer. The listener is removed before dispose, as in
    * configurationChanged.
    */
   void this_windowClosing(WindowEvent e)
   {
      m_Host.removeConfigurationListener(this);
      this.dispose();
   }
}
