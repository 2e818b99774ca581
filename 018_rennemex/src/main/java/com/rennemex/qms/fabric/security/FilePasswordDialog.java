/*
 * Shows a modal password prompt with a message, a labelled password field and OK/Cancel buttons,
 * laid out in nested grid-bag layouts and centred on screen. A caller builds it, shows it, and
 * after the modal call returns reads getOption() and getPassword(). The two inner actions write
 * the user's choice into the dialog's option field and then hide the dialog, which ends the modal
 * wait.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QPasswordField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Class FilePasswordDialog asks the user for a password.
 * 
 */
public class FilePasswordDialog extends QDialog 
{
   /* constants returned by getOption() */
   public static final int ADD_OPTION = 1;
   public static final int CANCEL_OPTION = 2;

   /* default option is CANCEL_OPTION so that dismissing
    * the dialog counts as a cancel. */
   private int option = CANCEL_OPTION;

   JPanel dataPanel = new JPanel();
   GridBagLayout dataLayout = new GridBagLayout();
   JTextArea message;
   JLabel nameLabel;
   QPasswordField passwordTextField = new QPasswordField();
   JPanel buttonPanel = new JPanel();
   JButton okItemButton = new JButton( new OkItemAction( this ) );
   JButton cancelButton = new JButton( new CancelAction( this ) );
   GridBagLayout newFabricLayout = new GridBagLayout();
   String title;
   String nameStr;
   String messageStr;

/**
 * Constructor.
 */
   public FilePasswordDialog( JFrame frame ) 
   {
      // Modal, so showing the dialog blocks the caller until one of the actions hides it, and only
      // then is getOption() meaningful.
      super( frame, true /*modal*/ );
      // The title is the resource text and the vendor frame title joined by " - ".
      title = 
          FabricTreeControl.getResource("FilePasswordDialog.title") + 
          " - " +
          VendorProperties.getFrameTitle();
      
      nameStr = 
          FabricTreeControl.getResource("FilePasswordDialog.enterPassword") ;
      
      messageStr = 
          FabricTreeControl.getResource("FilePasswordDialog.message") ;
      
      try 
      {
         // jbInit must run first because its pack() gives the dialog its size. Before that
         // getWidth() and getHeight() are zero, and the dialog's corner rather than its centre
         // would land at screen centre.
         jbInit();
         /* center the dialog on screen */
         Dimension screenSize = 
            Toolkit.getDefaultToolkit() .getScreenSize();

         // Centres the dialog: on a 1920x1080 screen a 400x200 dialog is placed at ((1920-400)/2,
         // (1080-200)/2) = (760, 440).
         setLocation( ( screenSize.width - getWidth() ) / 2, 
                      ( screenSize.height - getHeight() ) / 2 
         );
      } 
      catch( Exception e )
      {
         // A layout failure is only printed, so the constructor still returns a dialog that may be
         // partly built.
         e.printStackTrace();
      }
   }


   /**
    * This constructor takes a caller-supplied title prefix and message in place of the resource
    * strings, but the password label still comes from resources.
    */
   public FilePasswordDialog( JFrame frame, String title, String message ) 
   {
      super( frame, true );
      this.title = title + " - " +
          VendorProperties.getFrameTitle();

      nameStr = 
          FabricTreeControl.getResource("FilePasswordDialog.enterPassword") ;
      
      this.messageStr = message;
      try 
      {
         jbInit();
         /* center the dialog on screen */
         Dimension screenSize = 
            Toolkit.getDefaultToolkit() .getScreenSize();

         setLocation( ( screenSize.width - getWidth() ) / 2, 
                      ( screenSize.height - getHeight() ) / 2 
         );
      } 
      catch( Exception e )
      {
         e.printStackTrace();
      }
   }



   /**  
    * Initializes the display components of the dialog.
    */ 
   private void jbInit() throws Exception 
   {   
      setModal(true);
      setTitle( title );
      nameLabel = new JLabel( nameStr );
      // The text is copied in at init time, so changing messageStr afterwards does not change what
      // is shown.
      message = new JTextArea( this.messageStr );
      
      // The text area is read-only and word-wrapped, with the panel's background, so it reads like
      // a multi-line label.
      message.setBackground( dataPanel.getBackground() );
      message.setLineWrap( true );
      message.setWrapStyleWord( true );
      message.setEditable( false );
      message.setBorder( BorderFactory.createEmptyBorder( 8, 4, 4, 4 ) );
      getContentPane().setLayout( newFabricLayout );

      // Sets the field's starting size of 160 by 21 pixels, which pack() uses when it sizes the
      // dialog.
      passwordTextField.setPreferredSize( new Dimension(160, 21) );
      
      dataPanel.setLayout( dataLayout );
      // The message spans every column of row 0 and takes all the vertical weight, so any extra
      // height goes to it.
      dataPanel.add( message, 
                     new GridBagConstraints( 
                         0, 
                         0, 
                        
                         GridBagConstraints.REMAINDER, 
                         GridBagConstraints.RELATIVE, 
                         0.0, 
                         1.0, 
                         GridBagConstraints.NORTHWEST, 
                         GridBagConstraints.BOTH, 
                         new Insets( 0, 8, 4, 8 ), 
                         0, 
                         0 ) );

      // The label goes in column 0 of row 1, and the password field beside it in column 1 takes
      // horizontal weight 1.0, so it absorbs extra width.
      dataPanel.add( nameLabel,
                     new GridBagConstraints(
                         0,
                         1,
                         GridBagConstraints.RELATIVE,
                         0,
                         0.0,
                         0.0,
                         GridBagConstraints.WEST,
                         GridBagConstraints.BOTH,
                         new Insets( 0, 8, 4, 4 ),
                         0, 
                         0 ) );


      dataPanel.add( passwordTextField,
                     new GridBagConstraints(
                         1,
                         1,
                         0,
                         0,
                         1.0,
                         0.0,
                         GridBagConstraints.WEST,
                         GridBagConstraints.BOTH,
                         new Insets( 0, 0, 0, 8 ),
                         0, 
                         0 ) );
      
      // The data panel fills rows 0 and 1 of the content pane, and the button panel sits below it
      // in row 2.
      getContentPane().add( dataPanel,
                            new GridBagConstraints( 
                                0, 
                                0, 
                                1, 
                                2, 
                                1.0, 
                                0.0, 
                                GridBagConstraints.NORTHWEST, 
                                GridBagConstraints.BOTH,
                                new Insets( 8, 8, 8, 8 ), 
                                0, 
                                0 ) );
      buttonPanel.add( okItemButton, null );
      okItemButton.setMnemonic('O');
      buttonPanel.add( cancelButton, null );
      cancelButton.setMnemonic('C');
      buttonPanel.add( helpContextButton, null );
      getContentPane().add( buttonPanel,
                            new GridBagConstraints( 
                                0, 
                                2, 
                                1, 
                                1, 
                                0.0, 
                                0.0, 
                                GridBagConstraints.CENTER, 
                                GridBagConstraints.BOTH,
                                new Insets( 8, 8, 8, 8 ), 
                                0, 
                                0 ) );

      // Pressing Enter anywhere in the dialog triggers OK.
      getRootPane().setDefaultButton( okItemButton );
      pack();
      pack();
      // Focus is requested after packing so that typing goes straight into the password field.
      passwordTextField.requestFocus();
  
   }

   /**
    * Returns the user's choice as one of:
    * <p>
    * <ul>
    * <li>FilePasswordDialog.ADD_OPTION</li>
    * <li>FilePasswordDialog.CANCEL_OPTION</li>
    * </ul>
    * 
    * @return Returns the user's choice.
    */
   public int getOption() 
   {
      // Reports CANCEL_OPTION unless OK was pressed, and should be read after the dialog has been
      // hidden.
      return option;
   }

/* 
 * Inner Class - OkItemAction
 */
   static class OkItemAction 
      extends AbstractAction 
   {
      /**
       * A nested class of the same outer class, so it can write the dialog's private option field
       * directly.
       */
      private final FilePasswordDialog dialog;

      public OkItemAction( FilePasswordDialog dialog )
      {
         super( FabricTreeControl.getResource("NewZoningItemDialog.ok") );
         this.dialog = dialog;
      }

      public void actionPerformed(ActionEvent e) 
      {
          // option is set before hiding, so it is already in place when the modal show call
          // returns to the caller.
          dialog.option = ADD_OPTION;
          dialog.setVisible( false );
      }
   }

/* 
 * Inner Class - CancelAction
 */
   static class CancelAction 
      extends AbstractAction 
   {
      private final FilePasswordDialog dialog;

      public CancelAction( FilePasswordDialog dialog )
      {
         super( FabricTreeControl.getResource("NewFabricDialog.cancelButton") );
         this.dialog = dialog;
      }

      public void actionPerformed(ActionEvent e) 
      {
          // Writes CANCEL_OPTION explicitly, so a dialog reused after an earlier OK reports the
          // cancel.
          dialog.option = CANCEL_OPTION;
          dialog.setVisible( false );
      }
   }
   
   public String getPassword()
   {
      // Builds a new String from the field's characters on each call.
      return new String(passwordTextField.getPassword());
   }


}
