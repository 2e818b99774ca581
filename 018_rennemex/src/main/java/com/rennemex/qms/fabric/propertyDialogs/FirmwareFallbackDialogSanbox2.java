package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This class is used to represent the "Firmware Fallback" dialog
 */
public class FirmwareFallbackDialogSanbox2 extends QDialog
    implements ChassisEventListener
{
  // Member variables
  protected Sanbox2 blade = null;
  protected ChassisEventAdapter eventAdapter = null;
  protected JFrame frame = null;

  // UI variables
  protected JPanel propertyPanel = null;
  protected JPanel buttonPanel = null;
  protected JPanel versionPanel = null;

  // Flags
  protected boolean waitingOnFirmwareFallback = false;
  /**
   * These flags and waitingOnFirmwareFallback are all set in applyFirmwareFallback, and each is
   * cleared by its own response. The dialog closes once the pending work is done or any step
   * fails.
   */
  protected boolean waitingOnRequestAdmin     = false;
  protected boolean waitingOnReleaseAdmin     = false;
  /**
   * Set only by a successful fallback response and cleared only by resetDialog, so it can still be
   * read after the dialog hides.
   */
  protected boolean fallbackCompleted         = false;

  // Label versionPanel
  JLabel currentFirmwareLabel =
      new JLabel( FabricTreeControl.getResource(
          "FirmwareFallback.currentFirmware" ));

  JLabel fallbackFirmwareLabel =
      new JLabel( FabricTreeControl.getResource(
          "FirmwareFallback.fallbackFirmware" ));

  JLabel textLabel =
      new JLabel( FabricTreeControl.getResource(
          "FirmwareFallback.text" ));

  // Content versionPanel
  JTextField currentFirmwareContent = new JTextField();
  JTextField fallbackFirmwareContent = new JTextField();

  // Buttons
  JButton applyButton =
      new JButton( FabricTreeControl.getResource(
          "FirmwareFallback.applyButton" ));

  JButton cancelButton =
      new JButton( FabricTreeControl.getResource(
          "FirmwareFallback.cancelButton" ));

  JLabel chassisNameLabel = new JLabel(
      FabricTreeControl.getResource( "PortPropertiesDialog.chassisNameLabel" ));
  JLabel chassisNameContent = new JLabel();

  /**
   * Constructor for the FirmwareFallbackDialogSanbox2
   */
  public FirmwareFallbackDialogSanbox2( JFrame frame,
                                        boolean          modal,
                                        Sanbox2   blade )
  {
    // blade must be non-null; it is dereferenced right away.
    super( frame, modal );

    // Set the title.
    setTitle( FabricTreeControl.getResource( "FirmwareFallback.title" )
        + " - "
        + VendorProperties.getFrameTitle() );

    this.blade = blade;
    this.frame = frame;
    // The listener is registered at construction, before the dialog is shown, and every close path
    // removes it.
    this.blade.addChassisEventListener( this );

    // Create the property panel
    propertyPanel = createPropertyPanel();

    // Create and add buttons
    buttonPanel = createButtonPanel();

    buttonPanel.add( helpContextButton, null );

    // Set help file.
    setContextHelpFile(
        QHelpUtilities.getResource( "QDialog.firmwareFallbackDialogSanbox2Help" ));

    getContentPane().setLayout( new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 7;
    constraints.weightx = 2;
    constraints.weighty = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets( 2, 2, 2, 2 );
    getContentPane().setLayout( new GridBagLayout());
    getContentPane().add( propertyPanel, constraints );
    // The property panel spans rows 0 to 6, so row 7 puts the buttons directly below it.
    constraints.gridy = 7;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;

    JPanel buttonPanel2 = new JPanel();
    buttonPanel2.add( buttonPanel );
    getContentPane().add( buttonPanel2, constraints );
    // Enter triggers Apply and so starts the fallback, after the warning where it applies.
    getRootPane().setDefaultButton( applyButton );

    pack();
    validate();

    // define location.
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation( ( dim.width - this.getWidth()) / 2,
        ( dim.height - this.getHeight()) / 2 );
  }

  /**
   * Resets the dialog so that it can be reused
   */
  public void resetDialog( Sanbox2 blade )
  {
    // Stops listening to the old blade before switching; both the old and the new blade must be
    // non-null.
    this.blade.removeChassisEventListener( this );
    enableButtons();

    waitingOnFirmwareFallback = false;
    waitingOnRequestAdmin     = false;
    waitingOnReleaseAdmin     = false;

    // Cleared so a result from an earlier run is not reported for this blade.
    fallbackCompleted = false;

    this.blade = blade;
    this.blade.addChassisEventListener( this );

    // Recomputes the same texts as createVersionPanel for the new blade; both timestamps must be
    // non-null.
    String currentFirmware = blade.getFlashVersionString()
        + " ["
        + blade.getFlashTimestamp().toString() + "]";

    String fallbackFirmware = blade.getInactiveFlashVersionString()
        + " ["
        + blade.getInactiveFlashTimestamp().toString() + "]";

    currentFirmwareContent.setText( currentFirmware );
    fallbackFirmwareContent.setText( fallbackFirmware );
  }

  /**
   * Creates the button panel
   * @return The button panel
   */
  public JPanel createButtonPanel()
  {
    JPanel panel = new JPanel();
    // A default GridLayout has one row with one equal cell per component: Apply, Cancel and the
    // help button added in the constructor.
    panel.setLayout( new GridLayout());

    // Add action listeners and add to panel
    applyButton.addActionListener( new ApplyButtonListener( this ));
    applyButton.setMnemonic( 'O' );
    cancelButton.addActionListener( new CancelButtonListener( this ));
    cancelButton.setMnemonic( 'C' );

    panel.add( applyButton );
    panel.add( cancelButton );

    return panel;
  }

  /**
   * Creates the firmware version panel
   * @return The firmware version
   */
  public JPanel createVersionPanel( Sanbox2 blade )
  {
    JPanel panel = new JPanel();
    panel.setLayout( new GridBagLayout());

    // Constraints for grid panel
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.insets = new Insets( 2, 2, 2, 2 );

    // Current firmware
    panel.add( currentFirmwareLabel, constraints );
    constraints.gridx = 1;
    constraints.gridy = 0;
    // This weight carries over to the fallback row, so only the value fields in column 1 stretch.
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    panel.add( currentFirmwareContent, constraints );

    // Fallback firmware
    constraints.gridx = 0;
    constraints.gridy = 1;
    panel.add( fallbackFirmwareLabel, constraints );
    constraints.gridx = 1;
    panel.add( fallbackFirmwareContent, constraints );

    // Firmware for current blade
    String currentFirmware = blade.getFlashVersionString()
        + " ["
        + blade.getFlashTimestamp().toString() + "]";

    // Firmware for fallback blade
    String fallbackFirmware = blade.getInactiveFlashVersionString()
        + " ["
        + blade.getInactiveFlashTimestamp().toString() + "]";

    // Set contents
    currentFirmwareContent.setText( currentFirmware );
    // The field is read-only. White is set explicitly because a look and feel may draw
    // non-editable fields with a different background.
    currentFirmwareContent.setEditable( false );
    currentFirmwareContent.setBackground( Color.white );

    fallbackFirmwareContent.setText( fallbackFirmware );
    fallbackFirmwareContent.setEditable( false );
    fallbackFirmwareContent.setBackground( Color.white );

    // Text label
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.gridwidth = 2;
    // The 60-pixel left inset indents the note under the two version rows.
    constraints.insets = new Insets( 20, 60, 10, 2 );
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add( textLabel, constraints );

    // Outline
    panel.setBorder( BorderFactory.createEtchedBorder());

    return panel;
  }

  /**
   * Creates and returns the property panel
   *
   *@return    The new property panel
   */
  protected JPanel createPropertyPanel()
  {
    JPanel propertiesPanel = new JPanel();
    propertiesPanel.setLayout( new GridBagLayout());

    // Reads this.blade, which the constructor sets before calling this method.
    versionPanel = createVersionPanel( blade );

    // Constraints for grid panel
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 2.0;
    constraints.weighty = 1.0;
    constraints.insets = new Insets( 2, 2, 2, 2 );
    propertiesPanel.add( versionPanel, constraints );

    return propertiesPanel;
  }

  /**
   * Processes the window events
   *
   * @param e  the window event
   */
  protected void processWindowEvent( WindowEvent e )
  {
    // Closing the window is ignored while Cancel is disabled, so the dialog cannot be dismissed
    // while a fallback is in progress. super.processWindowEvent is never called.
    if ( e.getID() == WindowEvent.WINDOW_CLOSING && cancelButton.isEnabled()) {
      blade.removeChassisEventListener( this );
      setVisible( false );
    }
  }

  /**
   * Checks to see whether the firmware fallback was completed
   *
   * @return true if completed; false otherwise
   */
  public boolean fallbackCompleted()
  {
    return fallbackCompleted;
  }

  /**
   * Returns the failed string containing information on why a command failed
   *
   * @param errorType the error that occurred
   * @return the formatted string containing information on why a command failed
   */
  public String getFailedString( ErrorType errorType )
  {
    return "[Reason: "
        + FabricTreeControl.translateErrorType( errorType ) + "]";

  }

  /**
   * Disables the buttons while communicating with the switch
   */
  public void disableButtons()
  {
    // Disable the buttons
    applyButton.setEnabled( false );
    cancelButton.setEnabled( false );
  }

  /**
   * Enables the buttons after the communication is complete
   */
  public void enableButtons()
  {
    applyButton.setEnabled( true );
    cancelButton.setEnabled( true );
  }

  /**
   * Starts the firmware fallback
   *
   * @return 1 if the fallback was started; -1 if the user declined the warning
   */
  protected int applyFirmwareFallback()
  {
    // If only the inactive firmware is version 2, ask the user to confirm
    //  the fallback first
    if (( this.blade.getFirmwareVersion()                 != 2 ) &&
      ( this.blade.getInactiveFirmwareVersion() == 2 )) {

      // If the user declines, nothing is sent and no flag is set.
      if ( !PopupDialog.showDialog( this, 1,
          FabricTreeControl.getResource( "FirmwareFallback.fallbackTo1.3.warning" )))
        return -1;
    }

    // Set while the fallback is pending; reset back to false when the
    //  fallback response arrives
    waitingOnFirmwareFallback = true;

    // We will be performing an admin request and release around this
    //  operation.  When the admin request finishes, the following flag should
    //  be reset back to false
    waitingOnRequestAdmin = true;

    // When the admin release finishes, the following flag should be reset back
    //  to false
    waitingOnReleaseAdmin = true;

    // Sent in this order: admin request, fallback, admin release. The flags are set beforehand so
    // each response finds its own flag pending.
    blade.requestAdmin();
    blade.applyFirmwareFallback();
    blade.releaseAdmin();

    // Returns 1 once the requests are sent; success or failure arrives later as events.
    return 1;
  }

  /**
   * Processes the responses from the fabric
   * @param evt The fabric chassis event that has occurred
   */
  public void receiveEvent( ChassisEvent evt )
  {
    SwingUtilities.invokeLater( new FirmwareFallbackDialogSanbox2.ApplyResponseHandler( this, evt ));
  }

  /**
   * Listener class for the OK button
   */
  class ApplyButtonListener
      implements ActionListener
  {
    FirmwareFallbackDialogSanbox2 theDialog = null;

    public ApplyButtonListener( FirmwareFallbackDialogSanbox2 dialog )
    {
      theDialog = dialog;
    }

    public void actionPerformed( ActionEvent e )
    {
      int result = theDialog.applyFirmwareFallback();

      if ( result == 1 ) {
        // Responses are handled through invokeLater, so on the event thread this flag is still
        // true here. The buttons stay disabled until a response closes the dialog.
        if ( waitingOnFirmwareFallback )
          disableButtons();
        else
          enableButtons();
      }
    }

  }

  /**
   * Listener class for the cancel button
   */
  class CancelButtonListener
      implements ActionListener
  {
    FirmwareFallbackDialogSanbox2 theDialog = null;

    public CancelButtonListener( FirmwareFallbackDialogSanbox2 dialog )
    {
      theDialog = dialog;
    }

    public void actionPerformed( ActionEvent e )
    {
      // Remove the listener
      blade.removeChassisEventListener( theDialog );
      // Leaves the buttons enabled so a reused dialog starts ready.
      FirmwareFallbackDialogSanbox2.this.enableButtons();

      theDialog.setVisible( false );
    }
  }

  /**
   * Handles the responses to apply changes
   */
  class ApplyResponseHandler
      implements Runnable
  {
    ChassisEvent evt = null;
    FirmwareFallbackDialogSanbox2 dialog = null;

    public ApplyResponseHandler( FirmwareFallbackDialogSanbox2 dialog, ChassisEvent evt )
    {
      this.dialog = dialog;
      this.evt = evt;
    }

    public void run()
    {
      // Any failure stops listening, shows the reason and closes the dialog. Other event types are
      // ignored.
      switch( evt.getEventType()) {
        case 238:
          // An admin request has finished
          if ( !evt.isSuccessful()) {
            blade.removeChassisEventListener( dialog );
            PopupDialog.showDialog( dialog, 3, FabricTreeControl.getResource(
                "FirmwareFallback.adminReqFailed" ) + "\n" + getFailedString( evt.getErrorType()));

            FirmwareFallbackDialogSanbox2.this.enableButtons();
            dialog.setVisible( false );
          }
          else {
            waitingOnRequestAdmin = false;

            if (( !waitingOnFirmwareFallback ) &&
              ( !waitingOnReleaseAdmin )) {
              // Neither the fallback nor the admin release is pending, so
              //  re-enable the panel
              FirmwareFallbackDialogSanbox2.this.enableButtons();

              blade.removeChassisEventListener( dialog );
              dialog.setVisible( false );
            }
          }

          break;

        case 239:
          // An admin release has finished
          if ( !evt.isSuccessful()) {
            blade.removeChassisEventListener( dialog );
            PopupDialog.showDialog( dialog, 3, FabricTreeControl.getResource(
                "FirmwareFallback.adminRelFailed" ) + "\n" + getFailedString( evt.getErrorType()));

            FirmwareFallbackDialogSanbox2.this.enableButtons();

            dialog.setVisible( false );
          }
          else {
            // A successful release closes the dialog only once the fallback response has come;
            // otherwise that response closes it.
            waitingOnReleaseAdmin = false;

            if ( !waitingOnFirmwareFallback ) {
              // Re-enable the panel
              FirmwareFallbackDialogSanbox2.this.enableButtons();

              blade.removeChassisEventListener( dialog );
              dialog.setVisible( false );
            }
          }

          break;

        case 347:
          // A firmware fallback has finished
          waitingOnFirmwareFallback = false;

          if ( !evt.isSuccessful()) {
            blade.removeChassisEventListener( dialog );
            PopupDialog.showDialog( dialog, 3, FabricTreeControl.getResource(
                "FirmwareFallback.failed" ) + "\n" + getFailedString( evt.getErrorType()));

            FirmwareFallbackDialogSanbox2.this.enableButtons();

            dialog.setVisible( false );
          }
          else {
            fallbackCompleted = true;

            // If the release is still pending, its response closes the dialog.
            if ( !waitingOnReleaseAdmin ) {
              FirmwareFallbackDialogSanbox2.this.enableButtons();

              blade.removeChassisEventListener( dialog );
              dialog.setVisible( false );
            }
          }

          break;
      }
    }
  }
}
