package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Broadcast;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HostBroadcast;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Broadcast interval dialog.
 */
public class BroadcastIntervalDialog extends JDialog 
{
   /** The Minimum sampling rate 30 seconds. */
   public static final int MIN_SAMPLING_RATE = 30;
   /** The Maximum sampling rate 600 seconds. */
   public static final int MAX_SAMPLING_RATE = 600;
   /** Default value for node broadcast. */
   public static final int DEF_SAMPLING_RATE = 5;

   JPanel m_MainjPanel = new JPanel();
   BorderLayout m_MainBorderLayout = new BorderLayout();
   Timer m_Timer = null;
   JPanel m_ButtonjPanel = new JPanel();
   GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();
   JButton m_CanceljButton = new JButton();
   JButton m_OKjButton = new JButton();
   JPanel m_IntervaljPanel = new JPanel();
   JLabel m_IntervaljLabel = new JLabel();
   JLabel m_IntervalRangejLabel = new JLabel();
   JTextField m_IntervaljTextField = new JTextField();

   HostBroadcast m_Broadcast = null;

   /**
    * Instantiates a new interval dialog.
    *
    * @param frame parent frame
    * @param title dialog title
    * @param modal true for a modal dialog
    * @param broadcast the broadcast whose interval is edited
    */
   public BroadcastIntervalDialog( Frame frame, String title,
      boolean modal, HostBroadcast broadcast) 
   {
    // The broadcast must be non-null: jbInit reads its sleep value right away.
    super( frame, title, modal );

      m_Broadcast = broadcast;
      // Failures in jbInit, including a null broadcast, are only printed, so the dialog can still
      // appear partly built.
      try
      {
         jbInit();
         pack();
       }
       catch(Exception exception) 
       {
         exception.printStackTrace();
       }
   }
   
   /**
    * Initialize the components
    * 
    * @throws Exception If there was an error
    */
   void jbInit() throws Exception 
   {
      m_MainjPanel.setLayout( m_MainBorderLayout );
      m_ButtonjPanel.setLayout( m_ButtonGridBagLayout );

      //
      // Specify the caption for the cancel button
      m_CanceljButton.setText( HBAConstants.getString("Cancel") );

      // Invoke cancel when the user clicks on this button
      m_CanceljButton.addActionListener(new ActionListener() 
      {

         public void actionPerformed(ActionEvent e) 
         {
            m_CanceljButton_actionPerformed(e);
         }
      });

      //
      // Specify the caption for OK button
      m_OKjButton.setText( HBAConstants.getString("OK") );

      // Invoke OK when the user clicks on this button
      m_OKjButton.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {
            m_OKjButton_actionPerformed(e);
         }
      });

      //
      // Specify the title for the interval label
      m_IntervaljLabel.setText( HBAConstants.getString("Broadcast_Interval_") );

      //
      // Display the range that is valid for the interval
      m_IntervalRangejLabel.setText( "(" + MIN_SAMPLING_RATE + "-" + MAX_SAMPLING_RATE + ")" );

      // Three columns fit the largest accepted value, 600.
      m_IntervaljTextField.setColumns( 3 );

      this.getContentPane().add( m_MainjPanel );
      // Button order comes from gridx, not from the order of add calls: OK (column 0) sits left of
      // Cancel (column 1).
      m_MainjPanel.add( m_ButtonjPanel, BorderLayout.SOUTH );

      //
      // Add the Cancel button
      m_ButtonjPanel.add( m_CanceljButton, 
         new GridBagConstraints( 1, 0, 
            1, 1, 
            0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets( 0, 0, 0, 0 ), 
            0, 0 ));

      //
      // Add the OK button
      m_ButtonjPanel.add( m_OKjButton, 
         new GridBagConstraints( 0, 0, 
            1, 1, 
            0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets( 0, 0, 0, 0 ), 
            0, 0 ));

      m_MainjPanel.add( m_IntervaljPanel, BorderLayout.CENTER );

      m_IntervaljPanel.add( m_IntervaljLabel, null );
      m_IntervaljPanel.add( m_IntervaljTextField, null );
      m_IntervaljPanel.add( m_IntervalRangejLabel, null );

      //
      // Display the current interval in seconds
      int time = (int) ((m_Broadcast.getBroadcastSleep()) / 1000);
      // The sleep value is in milliseconds. Integer division truncates, so 45999 ms shows as 45.
      m_IntervaljTextField.setText( new Integer(time).toString() );
   }

   /**
    * Applies the user entered broadcast interval.
    *
    * @param e ActionEvent
    */
   void m_OKjButton_actionPerformed(ActionEvent e) 
   {
      String msg;
      String title;
      // This is only a starting value. Every path either replaces it with the parsed entry or
      // rejects the entry. At 5 it is below MIN_SAMPLING_RATE, so it could never be stored as is.
      int iPollInterval = DEF_SAMPLING_RATE;

      boolean bValid = false;
      try
      {
         // Empty text, non-digits, surrounding spaces or values beyond int range throw
         // NumberFormatException. That is handled by the catch below, which keeps the dialog open.
         iPollInterval = Integer.valueOf( m_IntervaljTextField.getText() );
         Trace.traceAt(900,HBAConstants.getString("Got_a_Broadcast")+iPollInterval+".");

         // Both bounds are inclusive, so 30 and 600 are accepted. The largest value stored is 600
         // * 1000 = 600000 ms, well within int.
         if ( (iPollInterval >= MIN_SAMPLING_RATE) && 
            (iPollInterval <= MAX_SAMPLING_RATE) ) 
         {
			   // store the interval in milliseconds
            m_Broadcast.setBroadcastSleep( iPollInterval * 1000 );
            // The property is written in milliseconds, the same unit as setBroadcastSleep. For
            // example, 45 s is stored as "45000".
            Utilities.setProperty(Broadcast.BROADCAST_SLEEP_KEY, new Integer(iPollInterval*1000).toString());
            bValid = true;
         }
         else 
         {
            msg = HBAConstants.getString("Invalid_broadcast") +
               "\nThe valid range is (" + 
               MIN_SAMPLING_RATE + "-" + MAX_SAMPLING_RATE + ")" +
               " seconds";
            title = HBAConstants.getString("Broadcast_Interval");
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
         }
      }
      catch( Exception e2 ) 
      {
         //
         // User's entry was not parsable to a number
         msg = HBAConstants.getString("Invalid_broadcast");
         title = HBAConstants.getString("Broadcast_Interval");
         JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
      }

      // The dialog closes only on a valid entry. After an error the user's text stays in place for
      // correction.
      if ( bValid ) 
      {
         this.dispose();
      }
   }

   /**
    * Closes the dialog.
    *
    * @param e ActionEvent
    */
   void m_CanceljButton_actionPerformed(ActionEvent e) 
   {
      this.dispose();
   }
}
