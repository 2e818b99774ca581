/*
 * Runs a modal Swing dialog that lets the user pick a firmware image, checks its checksum against
 * the given switch, and hands it to an FwLoader for upload while showing progress. Pressing Start
 * runs doPutFile on a new thread. The dialog then registers itself as the loader's listener, so
 * receiveEvent handles progress, unpack and termination events. The canceling, terminating and
 * successful flags, which the button handlers and the listener share, decide whether a finished
 * transfer closes the dialog, reports a cancel or shows an error. Widget changes are queued with
 * SwingUtilities.invokeLater, and callers read wasSuccessful once the dialog hides.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FwLoadError;
import com.rennemex.device.fcfabric.event.FwLoaderEvent;
import com.rennemex.device.fcfabric.event.FwLoaderEventListener;
import com.rennemex.device.fcfabric.util.FwLoader;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Load dialog controls the process of uploading firmware to the attached switch
 */
public class LoadFirmwareDialog extends QDialog implements FwLoaderEventListener
{
   /**
    * Threshold in bytes, compared with fileSize. When error 10 is reported for a file larger than
    * this, finishTerminate appends the large-image note to the message.
    */
   private static final int LARGE_IMAGE_SIZE = 12000000;
   String title;
   /**
    * Length in bytes of the chosen image, recorded by doPutFile. UpdateProgress uses it for the
    * percentage and the time remaining, and finishTerminate uses it for the large-image check.
    */
   long fileSize;
   /**
    * Wall-clock millisecond timestamp taken just before the loader is created. UpdateProgress
    * measures elapsed seconds from it.
    */
   long startTime;
   long timeElapsed;
   long timeLeft;
   int rate;
   Sanbox2 sw;
   FwLoader loader;
   /**
    * The cancel and terminate state. closeOnCancel asks finishCancel to hide the dialog after an
    * abort, canceling marks a user cancel in progress, and terminating is true only while
    * startTerminate runs finishTerminate.
    */
   boolean closeOnCancel;
   boolean canceling;
   boolean terminating;
   boolean successful;
   /**
    * Last error reported by the checksum check or by the loader. finishTerminate reads it to
    * choose the message it shows.
    */
   ErrorType errorType;
   /**
    * Static, so every dialog instance shares one chooser. The last selected file therefore carries
    * over and pre-fills the path field of a newly built dialog in jbInit.
    */
   private static QFileChooser fileChooser = null;
   
   JPanel panel = new JPanel( );
   GridBagLayout layout = new GridBagLayout( );
   Insets textFieldInsets = new Insets( 2, 2, 2, 2 );
   ButtonListener buttonListener = new ButtonListener( );
   
   JPanel messagePanel = new JPanel( );
   JLabel messageLabel = new JLabel( " " );

   JPanel fileNamePanel = new JPanel( );
   GridBagLayout fileNameLayout = new GridBagLayout( );
   JLabel localFileLabel = new JLabel( FabricTreeControl.getResource( "FlashLoad.localFileLabel" ) );
   JButton selectButton = new JButton( FabricTreeControl.getResource( "FlashLoad.selectButton" ) );
   JTextField localFileTextField = new JTextField( 40 );

   JPanel buttonPanel = new JPanel( );
   GridLayout buttonLayout = new GridLayout( 1, 4, 4, 0 );
   JButton startButton = new JButton( FabricTreeControl.getResource( "FlashLoad.startButton" ) );
   JButton cancelButton = new JButton( FabricTreeControl.getResource( "FlashLoad.cancelButton" ) );
   JButton closeButton = new JButton( FabricTreeControl.getResource( "FlashLoad.closeButton" ) );

   JPanel optionsPanel = new JPanel( );
   GridBagLayout optionsLayout = new GridBagLayout( );
   JLabel fileTypeLabel = new JLabel( FabricTreeControl.getResource( "FlashLoad.fileTypeLabel" ) );
   ButtonGroup buttonGroup = new ButtonGroup( );

   JPanel progressPanel = new JPanel( );
   GridBagLayout progressLayout = new GridBagLayout( );
   JProgressBar progressBar = new JProgressBar();
   /**
    * Argument array shared by both formatters and reused on each progress update. Slots 0 to 2 are
    * overwritten for the sent line, then slots 0 to 3 for the time line.
    */
   Object[] msgArgs = new Object[ 4 ];
   String sentFormat = FabricTreeControl.getResource( "FlashLoad.sentFormat" );
   String timeFormat = FabricTreeControl.getResource( "FlashLoad.timeFormat" );
   String notSentFormat = FabricTreeControl.getResource( "FlashLoad.notSent" );
   MessageFormat sentFormatter = new MessageFormat( sentFormat );
   MessageFormat timeFormatter = new MessageFormat( timeFormat );
   JLabel sentLabel = new JLabel( " " );
   JLabel timeLabel = new JLabel( " " );
   private boolean loading;

   /**
    * Builds the dialog bound to a switch. Layout failures in jbInit are printed rather than
    * thrown, so the dialog is still constructed.
    */
   public LoadFirmwareDialog( Frame frame, Sanbox2 sw )
   {
      // Dialog is modal
      super( frame, true );

      // Set the title of the dialog
      title = FabricTreeControl.getResource( "FlashLoad.title" ) + " - " + VendorProperties.getFrameTitle();

      this.sw = sw;

      try
      {
         jbInit();
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
      // jbInit has already packed the dialog, so this caps the path field at its packed size.
      localFileTextField.setMaximumSize( localFileTextField.getSize() );
   }

   /**
    * Leaves sw unset. setSwitch must supply a switch before Select or Start is used, since
    * doSelectFile and doPutFile both pass or call sw.
    */
   public LoadFirmwareDialog( Frame frame )
   {
      // Dialog is modal
      super( frame, true );

      // Set the title of the dialog
      title = FabricTreeControl.getResource( "FlashLoad.title" ) + " - " + VendorProperties.getFrameTitle();

      try
      {
         jbInit();
      }
      catch( Exception e )
      {
         e.printStackTrace();
      }
   }

   /**Component initialization*/
   private void jbInit() throws Exception
   {
      // Lays out the file picker, the progress area and the button row, wires the listeners, and
      // sets the initial button states before pack. It then centres the dialog on the screen.
      this.setTitle( title );

      buttonLayout.setHgap( 12 );
      panel.setLayout( layout );

      fileNamePanel.setLayout( fileNameLayout );

      selectButton.addActionListener( buttonListener );
      localFileTextField.setMargin( textFieldInsets );

      // Pre-fills the path with the canonical path of the file chosen the last time the shared
      // chooser was used.
      if( fileChooser != null && fileChooser.getSelectedFile() != null )
         localFileTextField.setText( fileChooser.getSelectedFile().getCanonicalPath() );

      optionsPanel.setLayout( optionsLayout );
      buttonPanel.setLayout( buttonLayout );
      startButton.addActionListener( buttonListener );
      cancelButton.addActionListener( buttonListener );
      closeButton.addActionListener( buttonListener );
      progressPanel.setLayout( progressLayout );
      progressBar.setStringPainted( true );

      getContentPane().setLayout( new GridBagLayout() );
      getContentPane().add( panel,
                            new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 1, 1, 1, 1 ), 0, 0 ) );

      panel.add( fileNamePanel,
                 new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 8, 8, 8, 8 ), 0, 0 ) );
      fileNamePanel.add( selectButton,
                         new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 4, 4, 4, 4 ), 0, 0 ) );

      fileNamePanel.add( localFileTextField,
                         new GridBagConstraints( 1, 1, 7, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 4, 4, 4, 4 ), 0, 0 ) );
      fileNamePanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), FabricTreeControl.getResource( "FlashLoad.localFileLabel" ) ) );
      panel.add( progressPanel,
                 new GridBagConstraints( 0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 8, 2, 8 ), 0, 0 ) );

      // Add the message panel for status messages
      progressPanel.add( messagePanel,
                         new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 8, 4, 8, 4 ), 0, 0 ) );

      // Add the message label into the panel
      messagePanel.add( messageLabel,
                        new GridBagConstraints( 0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 2, 0, 0, 0 ), 0, 0 ) );

      messagePanel.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );

      progressPanel.add( progressBar,
                         new GridBagConstraints( 0, 1, 7, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 4, 4, 4, 4 ), 0, 0 ) );
      progressBar.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );

      progressPanel.add( sentLabel,
                         new GridBagConstraints( 0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 4, 4, 2, 0 ), 0, 0 ) );
      progressPanel.add( timeLabel,
                         new GridBagConstraints( 0, 4, 7, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 4, 4, 4, 0 ), 0, 0 ) );
      progressPanel.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), FabricTreeControl.getResource( "FlashLoad.progressLabel" ) ) );
      panel.add( buttonPanel,
                 new GridBagConstraints( 0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 8, 8, 8, 8 ), 0, 0 ) );
      buttonPanel.add( startButton );
      buttonPanel.add( cancelButton );
      buttonPanel.add( closeButton );
      // helpContextButton is inherited from QDialog, and the help topic is set just below.
      buttonPanel.add( helpContextButton, null );

      setContextHelpFile( QHelpUtilities.getResource( "QDialog.loadFirmwareDialogHelp" ) );

      // Add listener for local Firmware Image TextField
      localFileTextField.addActionListener( new ActionListener()
      {
         // Pressing Enter in the path field re-runs the button-state check, so a path typed by
         // hand enables Start.
         public void actionPerformed( ActionEvent evt )
         {
            setSelectStartCloseButtonsEnabled( true );
            setCancelButtonEnabled( false );
         }
      } );

      // Initial state: Select, Close and Start (if a path is present) are enabled, and Cancel is
      // disabled until a load begins.
      setSelectStartCloseButtonsEnabled( true );
      setCancelButtonEnabled( false );

      resetProgress();

      this.getRootPane().setDefaultButton( closeButton );

      pack();
      validate();
      setResizable( false );

      // Locate the window in the center of the screen
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the dialog. For example, a 1920-pixel-wide screen and a 600-pixel-wide dialog give
      // x = (1920 - 600) / 2 = 660.
      this.setLocation( ( screenSize.width - getWidth() ) / 2, ( screenSize.height - getHeight() ) / 2 );
   }

   /**
    * One listener for all four buttons, which dispatches on the event source.
    */
   class ButtonListener implements ActionListener
   {
      public void actionPerformed( ActionEvent evt )
      {
         Object source = evt.getSource();
         if( source == selectButton )
            doSelectFile();
         else if( source == startButton )
         {
            // The upload is started off the event thread, so the checksum check and loader setup
            // in doPutFile do not block the modal dialog's event handling.
            Thread loadThread = new Thread()
            {
               public void run()
               {
                  doPutFile();
               }
            };
            loadThread.start();
         }
         else if( source == cancelButton )
            startCancel( false );
         else if( source == closeButton )
            doClose();
      }
   }

   /**
    * Sets the Select, Start and Close buttons together on the event thread. Start is enabled only
    * when the path field holds text at the moment this runs, whatever value is requested.
    */
   private class SetSelectStartCloseButtonsEnabled implements Runnable
   {
      private boolean enabled;

      public SetSelectStartCloseButtonsEnabled( boolean enable )
      {
         this.enabled = enable;
      }

      public void run()
      {
         selectButton.setEnabled( enabled );
         if( localFileTextField.getText().length() > 0 )
           startButton.setEnabled( enabled );
         else
           startButton.setEnabled( false );
         closeButton.setEnabled( enabled );
      }
   }

   private void setSelectStartCloseButtonsEnabled( boolean enable )
   {
      SwingUtilities.invokeLater( new SetSelectStartCloseButtonsEnabled( enable ) );
   }

   private class SetCancelButtonEnabled implements Runnable
   {
      private boolean enabled;

      public SetCancelButtonEnabled( boolean enable )
      {
         this.enabled = enable;
      }

      public void run()
      {
         cancelButton.setEnabled( enabled );
      }
   }

   private void setCancelButtonEnabled( boolean enable )
   {
      SwingUtilities.invokeLater( new SetCancelButtonEnabled( enable ) );
   }



   /**
    * Lazily creates the shared chooser in the user's working directory. Before showing it, the
    * chooser is given a firmware filter for the current switch.
    */
   private void doSelectFile()
   {
      if( fileChooser == null) {
         String workingDirectory = UserPreferences.getInstance().getWorkingDirectory();
         fileChooser = new QFileChooser( workingDirectory );
      }
      FileFilter[] ff = fileChooser.getChoosableFileFilters();
      // Removes every filter except the one at index 0. This stops filters added by earlier calls
      // from piling up before a fresh FwFileFilter for the current sw is added and selected.
      for( int i = ff.length - 1; i > 0; i-- )
         fileChooser.removeChoosableFileFilter( ff[ i ] );
      FwFileFilter fff = new FwFileFilter( sw );
      fileChooser.addChoosableFileFilter( fff );
      fileChooser.setFileFilter( fff );

      int result = fileChooser.showOpenDialog( this );
      if( result == JFileChooser.APPROVE_OPTION )
         localFileTextField.setText( fileChooser.getSelectedFile().toString() );
      // Buttons are re-evaluated whether or not a file was approved, so Start tracks the current
      // path text.
      setSelectStartCloseButtonsEnabled( true );
   }

   /**
    * Shows a modal error, returns the buttons to the idle state and blanks the status line.
    */
   private void showError( String errorString )
   {
      showMessage( JOptionPane.ERROR_MESSAGE, errorString );
      setSelectStartCloseButtonsEnabled( true );
      updateMessage( " " );
   }

   /**
    * Runs on the thread started by Start. It resets progress and disables the buttons, then checks
    * that the file exists and is readable. Next it records the size and verifies the checksum with
    * the switch, then creates the loader, registers this dialog and starts the loader. Each
    * failure path returns before a loader is started.
    */
   final void doPutFile()
   {
      resetProgress();

      successful = false;

      setSelectStartCloseButtonsEnabled( false );
      loading = true;
      File file = new File( localFileTextField.getText() );
      // verify files
      if( !file.exists() )
      {
         showError( FabricTreeControl.getResource( "FlashLoad.fileNotFound" ) );
         return;
      }
      else if( !file.canRead() )
      {
         showError( FabricTreeControl.getResource( "FlashLoad.fileNotReadable" ) );
         return;
      }

      fileSize = file.length();

      updateMessage( FabricTreeControl.getResource( "FlashLoad.verifyChksum" ) );
      // On a failed checksum no loader is created. Error code 2 is stored so that finishTerminate
      // shows the bad-checksum message and resets progress.
      if( !sw.verifyFwChecksum( file ) )
      {
         startTime = System.currentTimeMillis();
         // bad checksum
         errorType = new FwLoadError( 2 );
         startTerminate();
         return;
      }

      updateMessage( FabricTreeControl.getResource( "FlashLoad.connecting" ) );
      // Start timing the upload
      startTime = System.currentTimeMillis();
      timeElapsed = 0;

      try
      {
         // initialize loader
         loader = new FwLoader( sw, file );
      }
      catch( FileNotFoundException ex )
      {
         // The FwLoader constructor can also report the file missing, for example if it vanished
         // after the exists check above.
         showError( FabricTreeControl.getResource( "FlashLoad.fileNotFound" ) );
         return;
      }
      // Loader listener, get progress, termination message
      loader.addEventListener( this );
      // start loading thread
      loader.start();

      // Cancel is enabled only once a loader exists, because startCancel calls loader.cancel().
      setCancelButtonEnabled( true );
   }

   /**
    * True only after a termination event reports success. doPutFile and setSwitch clear it.
    */
   public boolean wasSuccessful()
   {
      return successful;
   }

   // listener method
   public void receiveEvent( FwLoaderEvent event )
   {
      // check the event type
      switch( event.getEventType() )
      {
         // transfer terminated. was successful?
         case 6001:
         {
            // Success sets successful before doClose hides the modal dialog, so the caller sees
            // true from wasSuccessful once the dialog returns.
            if( event.isSuccessful() )
            {
               successful = true;
               // Close the dialog when it is successful
               doClose();
            }
            else
            {
               setCancelButtonEnabled( false );
               // event is error type, obtain error type from sent event
               if( event.getErrorType() instanceof FwLoadError )
               {
                  int error = ( ( FwLoadError )event.getErrorType() ).getError();
                  switch( error )
                  {
                     // see if this is an abort termination, and handle it
                     case 11:
                     {
                        successful = false;
                        if( isCanceling() )
                        {
                           finishCancel();
                           return;
                        }
                        else if( terminating )
                           finishTerminate();
                        return;
                     }
                     // unknown unpack error
                     case 13:
                     {
                        successful = false;
                        showMessage( JOptionPane.ERROR_MESSAGE, FabricTreeControl.getResource( "FlashLoad.unpackUnknown" ) );
                        setSelectStartCloseButtonsEnabled( true );
                        resetProgress();
                        break;
                     }

                     default:
                     {
                        // otherwise, handle loading error
                        errorType = ( FwLoadError )event.getErrorType();
                        // The guard keeps finishTerminate from running again while a termination
                        // is already being reported.
                        if( !terminating )
                           startTerminate();
                        break;
                     }
                  }
               }
               else
               {
                  errorType = event.getErrorType();
                  // otherwise, handle loading error
                  if( !terminating )
                     startTerminate();
                  // This break leaves the outer switch, as the break after the if/else would.
                  break;
               }
            }
            break;
         }

         // Data sent
         case 6000:
            // The event value is a Long holding the bytes sent so far.
            showProgress( ( ( Long )event.getValue() ).longValue() );
            break;

         case 6005:
            updateMessage( FabricTreeControl.getResource( "FlashLoad.uploading" ) );
            break;

         // unpack is running
         case 6002:
            // Once unpacking is reported, cancel is no longer offered.
            setCancelButtonEnabled( false );
            updateMessage( FabricTreeControl.getResource( "FlashLoad.waitForUnpack" ) );
            break;

         // Type 6004 only disables Cancel.
         case 6004:
            setCancelButtonEnabled( false );
            break;
      }
   }

   /**
    * Rebinds the dialog to another switch for reuse. It clears the progress and success state and
    * re-enables the idle buttons.
    */
   public void setSwitch( Sanbox2 sw )
   {
      this.sw = sw;
      resetProgress();
      successful = false;
      selectButton.requestFocus();
      setSelectStartCloseButtonsEnabled( true );
   }



   private synchronized boolean isCanceling()
   {
      return canceling;
   }

   /**
    * Marks the cancel, records whether the dialog should hide afterwards and asks the loader to
    * stop. The dialog is tidied up later by finishCancel, when the abort event with code 11
    * arrives. Requires a loader, which the enabled state of Cancel ensures.
    */
   private synchronized void startCancel( boolean closing )
   {
      canceling = true;
      closeOnCancel = closing;
      setCancelButtonEnabled( false );
      updateMessage( FabricTreeControl.getResource( "FlashLoad.cancelling" ) );
      loader.cancel();
   }

   /**
    * Reports the cancel, clears the cancel state and re-enables the idle buttons. If the cancel
    * came from closing the window, it hides the dialog and resets closeOnCancel so a later cancel
    * stays open.
    */
   private void finishCancel()
   {
      updateMessage( " " );
      showMessage( JOptionPane.INFORMATION_MESSAGE, FabricTreeControl.getResource( "FlashLoad.uploadCanceled" ) );
      loading = false;
      canceling = false;
      setSelectStartCloseButtonsEnabled( true );
      if( closeOnCancel )
      {
         closeOnCancel = false;
         this.hide();
      }
   }

   /**
    * Sets terminating only for the duration of finishTerminate, which clears it again before
    * returning.
    */
   private void startTerminate()
   {
      terminating = true;
      finishTerminate();
   }

   /**
    * Shows a message chosen from errorType: a fixed text for codes 12 and 2, the translated error
    * plus the large-image note for code 10, or the translated error plus its cause for other
    * codes. With a null errorType no message is shown. It then detaches from the loader so later
    * events from it are ignored.
    */
   private void finishTerminate()
   {
      String errorMsg;

      if( errorType != null )
      {
         if( errorType instanceof FwLoadError )
         {
            int error = ( ( FwLoadError )errorType ).getError();
            switch( error )
            {
               // upload timed out
               case 12:
                  showMessage( JOptionPane.ERROR_MESSAGE, FabricTreeControl.getResource( "FlashLoad.uploadTimedOut" ) );
                  break;

               // bad checksum
               case 2:
                  showMessage( JOptionPane.ERROR_MESSAGE, FabricTreeControl.getResource( "FlashLoad.badchksum" ) );
                  successful = false;
                  resetProgress();
                  break;

               case 10:
                  errorMsg = FabricTreeControl.translateErrorType( errorType );

                  // For example, a 15,000,000-byte image exceeds 12,000,000, so the code 10
                  // message gets a second line with the large-image note.
                  if( fileSize > LARGE_IMAGE_SIZE )
                  {
                     errorMsg += "\n";
                     errorMsg += FabricTreeControl.getResource( "FlashLoad.largeImage" );
                  }

                  showMessage( JOptionPane.ERROR_MESSAGE, errorMsg );
                  break;

               default:
                  errorMsg = FabricTreeControl.translateErrorType( errorType );
                  String causeMsg = ( ( FwLoadError )errorType ).getCause();
                  if( causeMsg != null )
                  {
                     errorMsg += "\n";
                     errorMsg += causeMsg;
                  }
                  showMessage( JOptionPane.ERROR_MESSAGE, errorMsg );
                  break;
            }
         }
         else
            showMessage( JOptionPane.ERROR_MESSAGE, FabricTreeControl.translateErrorType( errorType ) );
      }
      updateMessage( " " );

      loading = false;
      terminating = false;
      if( loader != null )
         loader.removeEventListener( this );
      setSelectStartCloseButtonsEnabled( true );
   }

   /**
    * Blanks the status and progress, hides the dialog and stops listening to the current loader.
    */
   private void doClose()
   {
      updateMessage( " " );
      resetProgress();
      loading = false;
      setVisible( false );
      if( loader != null )
         loader.removeEventListener( this );
   }

   /**
    * Zeroes and disables the bar and blanks both count labels on the event thread.
    */
   private class ResetProgress implements Runnable
   {
      public void run()
      {
         progressBar.setValue( 0 );
         sentLabel.setText( " " );
         timeLabel.setText( " " );
         progressBar.setEnabled( false );
      }
   }

   private void resetProgress()
   {
      SwingUtilities.invokeLater( new ResetProgress() );
   }

   private class UpdateMessage implements Runnable
   {
      String msg;

      public UpdateMessage( String message )
      {
         msg = message;
      }

      public void run()
      {
         messageLabel.setText( msg );
      }
   }

   private void updateMessage( String message )
   {
      SwingUtilities.invokeLater( new UpdateMessage( message ) );
   }

   /**
    * Runs on the event thread. It recomputes the elapsed time, rate and remaining time from the
    * byte count, then fills the sent and time labels and the bar.
    */
   private class UpdateProgress implements Runnable
   {
      long byteCount;

      public UpdateProgress( long bytes )
      {
         byteCount = bytes;
      }

      public void run()
      {
         // Update elapsed time
         timeElapsed = ( System.currentTimeMillis() - startTime ) / 1000;
         // Elapsed time is in whole seconds, so during the first second only the bar moves and the
         // labels stay as they were.
         if( timeElapsed > 0 )
         {
            // Compute rate: kBytes/sec
            rate = ( int )( byteCount / timeElapsed ) / 1024;
            // Below 1 kB/s, rate is 0 and timeLeft keeps its previous value, which avoids dividing
            // by zero.
            if( rate > 0 )
               // estimate time remaining
               timeLeft = ( fileSize - byteCount ) / ( rate * 1024 );
            msgArgs[ 0 ] = new Long( byteCount );
            msgArgs[ 1 ] = new Long( fileSize );
            msgArgs[ 2 ] = new Float( rate );
            sentLabel.setText( sentFormatter.format( msgArgs ) );
            msgArgs[ 0 ] = new Long( timeElapsed / 60 );
            msgArgs[ 1 ] = new Long( timeElapsed % 60 );
            msgArgs[ 2 ] = new Long( timeLeft / 60 );
            msgArgs[ 3 ] = new Long( timeLeft % 60 );
            timeLabel.setText( timeFormatter.format( msgArgs ) );
         }

         if( fileSize > 0 )
         {
             // The multiplication is done in long before dividing. With the bar's default maximum
             // of 100, half of the example file gives 5,242,880 * 100 / 10,485,760 = 50.
             int value = (int) ( byteCount*progressBar.getMaximum()/fileSize );
             progressBar.setValue( value );
         }
      }
   }

   private void showProgress( long byteCount )
   {
      SwingUtilities.invokeLater( new UpdateProgress( byteCount ) );
   }

   /**
    * Shows a modal option pane titled like the dialog, with the given JOptionPane message type.
    */
   protected void showMessage( int messageType, String message )
   {
      JOptionPane.showMessageDialog( this, message, title, messageType );
   }

   /**
    * The window's close box acts like Close when Close is enabled. During an upload it acts like
    * Cancel, and the dialog then hides after the cancel completes. Otherwise the close request is
    * ignored, because super is not called for WINDOW_CLOSING.
    */
   protected void processWindowEvent( WindowEvent evt )
   {
      if( evt.getID() == WindowEvent.WINDOW_CLOSING )
      {
         if( closeButton.isEnabled() )
         {
            doClose();
         }
         else if( cancelButton.isEnabled() )
         {
            startCancel( true );
         }
      }
      else
         super.processWindowEvent( evt );
   }

}
