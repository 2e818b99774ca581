/*
 * Builds a question dialog with an icon, three message lines that name the given host, Yes and No
 * buttons, and a checkbox. The Yes and No handlers store the answer in m_Yes and hide the dialog,
 * and callers then read it through startWizard. Each time the checkbox changes, it writes "true"
 * or "false" under a configured key through Utilities.setProperty, so the choice is saved at once
 * rather than when the dialog closes.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ConfirmWizardDialog extends JDialog
{
   // Layouts that hold the components for proper positioning.
   JPanel          buttonjPanel = new JPanel();
   JPanel          buttonContainerjPanel = new JPanel();
   JPanel          dialogPanel = new JPanel();
   JPanel          passwordBevelPanel = new JPanel();

   // Various Buttons used to display the dialog.
   JButton         yesjButton   = new JButton();
   JButton         nojButton   = new JButton();
   JCheckBox       showjCheckBox   = new JCheckBox();

   JLabel          messageStaticjLabel1 = new JLabel();
   JLabel          messageStaticjLabel2 = new JLabel();
   JLabel          messageStaticjLabel3 = new JLabel();
   JLabel          imagejLabel = new JLabel();

   // Various Layouts used for proper component placement.
   GridLayout      buttonContainerGridLayout = new GridLayout();
   FlowLayout      buttonFlowLayout = new FlowLayout();

   // Flag to store if the yes button was pressed
   boolean         m_Yes = false;

   // Store a reference to the host.
   Host            m_Host = null;

   // Panel for placing the three static message labels.
   JPanel messagePanel = new JPanel();

   // Internationalization Static Variables.
    // Messages.
   private static String        m_Message1 = iSCSIConstants.getMsgString("iscsi.wizard.start.question.message1");
   /**
    * These message strings are looked up once, when the class is loaded, so every later dialog
    * shares the same text.
    */
   private static String        m_Message2 = iSCSIConstants.getMsgString("iscsi.wizard.start.question.message2");
   private static String        m_Message3 = iSCSIConstants.getMsgString("iscsi.wizard.start.question.message3");
   private static String        m_Message4 = iSCSIConstants.getMsgString("iscsi.wizard.start.question.message4");
   private static String        m_MessageDoNotShow = iSCSIConstants.getMsgString("iscsi.wizard.start.question.do_not_show");


   /**
    * Constructor
    */
   public ConfirmWizardDialog(Frame frame, String title, boolean modal, Host host)
   {
      super(frame, title, modal);

      m_Host = host;

      // If jbInit throws part way, for example because host is null when the first message line is
      // built, the stack trace is printed and pack still runs with only the components added so
      // far.
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // pack sizes the dialog to the preferred sizes of everything jbInit added, so jbInit must
      // finish before this call.
      pack();
   }

   /**
    * Adds the labels, buttons, panels, and sets the layouts.
    */
   private void jbInit() throws Exception
   {
      // Set the layout of the dialog.
      dialogPanel.setLayout(new BorderLayout());


      yesjButton.setText(iSCSIConstants.getExtString("iscsi.wizard.yes.button"));
      yesjButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            yesjButton_actionPerformed(e);
         }
      });
      nojButton.setText(iSCSIConstants.getExtString("iscsi.wizard.no.button"));
      nojButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            nojButton_actionPerformed(e);
         }
      });
      showjCheckBox.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            showjCheckBox_actionPerformed(e);
         }
      });

      // Image for the pane
      imagejLabel.setIcon(UIManager.getIcon("OptionPane.questionIcon"));

      // Create the message.
      messageStaticjLabel1.setText(m_Message1 + m_Host.getHostName() + m_Message2);
      messageStaticjLabel2.setText(m_Message3);
      messageStaticjLabel3.setText(m_Message4);
      showjCheckBox.setText(m_MessageDoNotShow);

      // Starts unchecked, which matches "true" being written whenever the box is cleared again.
      showjCheckBox.setSelected(false);

      // Set up the layouts
      buttonContainerGridLayout.setVgap(4);
      buttonContainerGridLayout.setHgap(6);
      buttonjPanel.add(buttonContainerjPanel);
      buttonContainerjPanel.setLayout(buttonContainerGridLayout);
      buttonjPanel.setLayout(buttonFlowLayout);
      passwordBevelPanel.setLayout(new BorderLayout());
      // Three rows, one label each; the add order below sets the top-to-bottom order.
      messagePanel.setLayout(new GridLayout(3, 1));
      // The fourth message goes on top, then the line with the host name, then the third message.
      messagePanel.add(messageStaticjLabel3);
      messagePanel.add(messageStaticjLabel1);
      messagePanel.add(messageStaticjLabel2);


      // Add all of the components to the panels
      buttonContainerjPanel.add(yesjButton);
      buttonContainerjPanel.add(nojButton);
      passwordBevelPanel.add(imagejLabel, BorderLayout.WEST);
      passwordBevelPanel.add(messagePanel, BorderLayout.CENTER);
      passwordBevelPanel.add(buttonjPanel, BorderLayout.SOUTH);
      dialogPanel.add(passwordBevelPanel, BorderLayout.CENTER);
      // The checkbox sits below the icon, message and button block and spans the whole dialog
      // width.
      dialogPanel.add(showjCheckBox, BorderLayout.SOUTH);
      getContentPane().add(dialogPanel);
      
      // The adapter class is defined elsewhere; it is expected to forward window events to
      // this_windowClosing and this_activatedClosing.
      this.addWindowListener(new ConfirmWizardDialog_this_windowAdapter(this));

      // The dialog is not shown yet at this point, so this request may be ignored;
      // this_activatedClosing asks for focus again once the window is active.
      yesjButton.requestFocus();

   }

   /**
    * Handles the event when the yes button is pressed.
    */
    void yesjButton_actionPerformed(ActionEvent e)
   {
      Trace.traceAt(Trace.LEVEL_LOW,"IN ConfirmWizardDialog.yesjButton_actionPerformed.");
      // The answer is stored before the dialog is hidden, so for a modal dialog it is already set
      // when setVisible(true) returns in the caller.
      m_Yes = true;
      Trace.traceAt(Trace.LEVEL_LOW,"OUT ConfirmWizardDialog.yesjButton_actionPerformed.");
      this.setVisible(false);
   }

   /**
    * Handles the event when the check box is selected or deselected.
    */
   void showjCheckBox_actionPerformed(ActionEvent e)
   {
      Trace.traceAt(Trace.LEVEL_LOW,"IN ConfirmWizardDialog.showjCheckBox_actionPerformed.");

      if (showjCheckBox.isSelected())
      {
         // A checked box means "do not show", so the stored value is the opposite of the checkbox
         // state: checked gives "false" and unchecked gives "true".
         Utilities.setProperty(iSCSIConstants.getExtString("iscsi.config.wizard.property.check"), "false");
      }
      else
      {
         Utilities.setProperty(iSCSIConstants.getExtString("iscsi.config.wizard.property.check"), "true");
      }
      Trace.traceAt(Trace.LEVEL_LOW,"OUT ConfirmWizardDialog.showjCheckBox_actionPerformed.");

   }

   /**
    * Handles the event when the No button is pressed.
    */
   void nojButton_actionPerformed(ActionEvent e)
   {
      Trace.traceAt(Trace.LEVEL_LOW,"IN ConfirmWizardDialog.nojButton_actionPerformed.");
      // This resets the answer explicitly, so a dialog object that is shown again does not keep an
      // earlier Yes.
      m_Yes = false;
      Trace.traceAt(Trace.LEVEL_LOW,"OUT ConfirmWizardDialog.nojButton_actionPerformed.");
      this.setVisible(false);
   }

   public boolean startWizard()
   {
      // Returns false unless Yes was the last button pressed; closing the window leaves the value
      // unchanged.
      return m_Yes;
   }

   // Hides the dialog when the window is closed.
   void this_windowClosing(WindowEvent e)
   {
      System.out.println("Closing the windows...");
      // The dialog is only hidden, not disposed, so the caller can still read startWizard after it
      // closes.
      this.setVisible(false);
   }



   // Used to initialize the focus to the yes button.
   void this_activatedClosing(WindowEvent e)
   {
      System.out.println("Acivating the window...");
      // The focus request is queued on the event thread so it runs after the activation event has
      // been fully handled.
      SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               yesjButton.requestFocus();
            }
         }
      );
   }
}
