/*
 * Edits the switch's auto save and fabric binding flags on a copy of its SecurityConfig and
 * applies the change through theSwitch.applySecurityConfig. While a change is pending the buttons
 * are disabled, and receiveEvent follows chassis event 390 and then 391. A successful 390 arms the
 * check made on 391, which reads the switch's config back to confirm that fabric binding really
 * turned on. Outcomes are posted to the Swing thread as DoneDialog or SecurityConfigFailedDialog.
 * A successful save closes the dialog and opens a WaitForUpdateDialog waiting for event 333;
 * Cancel, the window close box and an unchanged OK close without applying.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.security.SecurityConfig;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dialog that displays and edits the security configuration
 * (auto save and fabric binding) of the selected switch.
 */

public class SecurityConfigDialog    extends QDialog
                                    implements ChassisEventListener{

   /**
    * Set to null by doClose, so nothing may use it after the dialog has closed.
    */
   private Sanbox2 theSwitch;

   // component definitions
   private JLabel autoSaveLabel = new JLabel( FabricTreeControl.getResource("SecurityConfigDialog.autoSave") );
   private JCheckBox autoSave;
   private JLabel fabricBindingEnabledLabel = new JLabel( FabricTreeControl.getResource("SecurityConfigDialog.fabricBindingEnabled") );
   private JCheckBox fabricBindingEnabled;
   
   /**
    * Unchanged snapshot of the switch's settings when the dialog opened; it seeds the checkboxes
    * and is the baseline for changesMade.
    */
   SecurityConfig config;

   QButton saveButton = new QButton(new SaveAndQuitAction());
   QButton cancelButton = new QButton(new CancelAction());
   JFrame frame;

   /**
    * Requested fabric binding state at save time; on event 391 it is compared with the switch's
    * actual state.
    */
   private boolean enablingFabricBinding;
   /**
    * Set by a successful event 390 and consumed by the next 391, so a 391 that arrives without a
    * successful 390 before it is ignored.
    */
   private boolean appliedSecurityConfig;

    /**
     * Registers with the switch before building the UI; exceptions from jbinit are printed and the
     * dialog is still returned.
     */
    public SecurityConfigDialog( JFrame frame, Sanbox2 theSwitch) throws IllegalArgumentException{
    	  super(frame, true);
        
        this.frame = frame;
        
        setTitle( FabricTreeControl.getResource("SecurityConfigDialog.titleBarText") + " - " + VendorProperties.getFrameTitle());
        
        this.theSwitch = theSwitch;
        this.theSwitch.addChassisEventListener(this);

        //make a copy of switches actual configuration so user can change settings w/o affecting the actual config.
        config = new SecurityConfig( this.theSwitch.getSecurityConfig() );
        
        try{
          jbinit();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Unregisters, hides the dialog, and when waitForUpdate is true shows a dialog that waits for
     * the switch's update event. theSwitch is cleared last because the wait dialog is given it.
     */
    private void doClose( boolean waitForUpdate ){
    	  theSwitch.removeChassisEventListener(this);
    	  this.setVisible(false);
    	  if( waitForUpdate ){
            //list of update events to wait for
            Vector updateList = new Vector();
            // Event type 333 is the only update waited for.
            updateList.add( new Integer( 333 ));

            WaitForUpdateDialog dialog = WaitForUpdateDialog.getInstance(
               frame,
               theSwitch,
               updateList,
               FabricTreeControl.getResource("SecurityConfigDialog.waitingForUpdate"));

            dialog.setVisible(true);
         }
         
         theSwitch=null;
    }
    
    
    //handles the user pressing the OK button
    private void saveSecurityInfo(){
       //set the configuration parameters
       SecurityConfig newConfig = new SecurityConfig( config );
       newConfig.setAutoSave( autoSave.isSelected() );
       newConfig.setFabricBindingEnabled( fabricBindingEnabled.isSelected() );
       enablingFabricBinding = fabricBindingEnabled.isSelected();
       // Buttons stay disabled until receiveEvent or one of the result dialogs re-enables them.
       enableButtons(false);
       // send action request
       theSwitch.applySecurityConfig( newConfig, true );
    }

   public void receiveEvent(ChassisEvent evt) {
      // There is no chassis filter here; registration on theSwitch alone limits the events
      // received.
      if( evt.getEventType() == 390 ){
         if( evt.isSuccessful() ){
         	  appliedSecurityConfig = true;
         }else{
		 // A failed 390 re-enables the buttons and lets DoneDialog show the error, because the
		 // event is unsuccessful.
		 enableButtons(true);
		 SwingUtilities.invokeLater( new DoneDialog(evt) );
         }
      }
      
      if( evt.getEventType() == 391 ){
         if( appliedSecurityConfig ){
         	appliedSecurityConfig = false;
      	  	if( evt.isSuccessful() ){
      	  		//failure is determined if user attempted to enable fabric binding but did not succeed.
      	  		if( enablingFabricBinding && !theSwitch.getSecurityConfig().getFabricBindingEnabled() ){
      	  			enablingFabricBinding = false;
      	  			SwingUtilities.invokeLater( new SecurityConfigFailedDialog(evt, true) );
      	  			// The dialog is closed at once on the event thread, so the queued failure
      	  			// message appears after the dialog is already hidden.
      	  			doClose( false );
      	  		}else{
      	  			//ok to enable buttons because switch machine should be ready for other input.
      	  			enableButtons(true);
      	  			// DoneDialog receives a successful event and therefore closes the dialog and
      	  			// starts the wait for update.
      	  			SwingUtilities.invokeLater( new DoneDialog(evt) );
      	  		}
         }else{
         		//unable to receive updates for some reason. user needs to check.
         	  SwingUtilities.invokeLater( new SecurityConfigFailedDialog(evt, false) );
         }
      }
	   }
   }

   /**
    * The help button is switched along with Save and Cancel, so nothing in the dialog can be
    * pressed while a change is pending.
    */
   public void enableButtons( boolean onOff ){
      saveButton.setEnabled( onOff );
      cancelButton.setEnabled( onOff );
      helpContextButton.setEnabled( onOff );
   }

   /**
    * A successful event closes the dialog with a wait for update; an unsuccessful one shows the
    * translated error and leaves the dialog open.
    */
   class DoneDialog implements Runnable{
      ChassisEvent evt;

      DoneDialog( ChassisEvent evt ){
         this.evt = evt;
      }

      public void run(){
         if( evt.isSuccessful() ){
            doClose(true);
         }else{

            JOptionPane.showMessageDialog(SecurityConfigDialog.this,
                                          StringUtilities.formatString(FabricTreeControl.getResource("SecurityConfigDialog.failedToSaveTheConfiguration"),
                                          		                          new Object[]{ FabricTreeControl.translateErrorType( evt.getErrorType() ) }),
                                          getTitle(),
                                          JOptionPane.ERROR_MESSAGE);
         }
      }
   }

   /**
    * applyWasSuccessful true means event 391 succeeded but fabric binding stayed off; false means
    * event 391 itself failed. Both paths show an error and re-enable the buttons.
    */
   class SecurityConfigFailedDialog implements Runnable{
      ChassisEvent evt;
      boolean applyWasSuccessful;

      SecurityConfigFailedDialog( ChassisEvent evt, boolean applyWasSuccessful ){
         this.evt = evt;
         this.applyWasSuccessful = applyWasSuccessful;
      }

		public void run() {
			if( applyWasSuccessful ){
				  JOptionPane.showMessageDialog(SecurityConfigDialog.this,
                                          FabricTreeControl.getResource("SecurityConfigDialog.failedToEnableFabricBinding"),
                                          getTitle(),
                                          JOptionPane.ERROR_MESSAGE);
                          enableButtons(true);
			}else{
				JOptionPane.showMessageDialog(SecurityConfigDialog.this,
                                          StringUtilities.formatString(FabricTreeControl.getResource("SecurityConfigDialog.unableToVerifyChanges"),
                                                    new Object[]{ FabricTreeControl.translateErrorType( evt.getErrorType() ) }),
                                          getTitle(),
                                          JOptionPane.ERROR_MESSAGE);
                          enableButtons(true);
			}
		}
   }

    /**
     * Builds the checkboxes from the config copy and lays out a two-column grid, then packs and
     * centres the dialog. row advances only after each checkbox is placed, so each label and its
     * checkbox share a row: auto save on row 0 and fabric binding on row 1.
     */
    public void jbinit(){
    	 getContentPane().setLayout( new GridBagLayout() );
       JPanel panel = new JPanel();
       panel.setLayout( new GridBagLayout() );

       int row = 0;

       //autoSave
       autoSave = new JCheckBox();
       autoSave.setSelected( config.getAutoSave() );
       
       //fabricBinding
       fabricBindingEnabled = new JCheckBox();
       fabricBindingEnabled.setSelected( config.getFabricBindingEnabled() );
       
       panel.add(autoSaveLabel,
                 new GridBagConstraints(0, row, 1, 1, 0.0, 0.0 ,
                 GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        panel.add( autoSave,
                 new GridBagConstraints(1, row++, 1, 1, 0.0, 0.0 ,
                 GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
     
       panel.add(fabricBindingEnabledLabel,
                 new GridBagConstraints(0, row, 1, 1, 0.0, 0.0 ,
                 GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        panel.add( fabricBindingEnabled,
                 new GridBagConstraints(1, row++, 1, 1, 0.0, 0.0 ,
                 GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));

       this.getContentPane().add(panel,
               new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,
               GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

       JPanel buttonPanel = new JPanel();
       buttonPanel.add(saveButton);
       buttonPanel.add(cancelButton);
       buttonPanel.add(helpContextButton, null);
       
       setContextHelpFile(QHelpUtilities.getResource("QDialog.securityConfigDialogHelp"));

       getContentPane().add(buttonPanel,
               new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,
               GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

       // Pressing Enter triggers OK.
       getRootPane().setDefaultButton( saveButton );
       pack();

       //position dialog in middle of screen
       Dimension frameSize = this.getSize();
       Dimension screenSize =
               Toolkit.getDefaultToolkit().getScreenSize();
       this.setLocation((screenSize.width - frameSize.width) / 2,
               (screenSize.height - frameSize.height) / 2);
    }

    class CancelAction extends AbstractAction{
         public CancelAction(){
            super(FabricTreeControl.getResource("SecurityConfigDialog.cancel"));
         }

         public void actionPerformed(ActionEvent e){
            doClose(false);
         }
    }

    //Handles the user choosing OK to save the security configuration.
    class SaveAndQuitAction extends AbstractAction{
       public SaveAndQuitAction(){
          super(FabricTreeControl.getResource("SecurityConfigDialog.ok"));
       }

       /**
        * These constructors set only an icon, with no text name.
        */
       public SaveAndQuitAction( String resource ){
          Image icon = ImageLoader.getImage(resource);
          this.putValue(
             Action.SMALL_ICON,
             new ImageIcon(icon));
       }

       public SaveAndQuitAction( Image icon ){
          this.putValue(
             Action.SMALL_ICON,
             new ImageIcon(icon ));
       }

       /**
        * Applying is asynchronous; the dialog closes later from DoneDialog. When nothing changed
        * it closes at once with no wait for update.
        */
       public void actionPerformed(ActionEvent e){
       	  //check for any changes
          if( changesMade() )
             saveSecurityInfo();
          else
             doClose(false);
       }
    }

    protected void processWindowEvent( WindowEvent e ){
       // Only the closing event is acted on; it closes without applying anything.
       if( e.getID() == WindowEvent.WINDOW_CLOSING ){
          doClose(false);
       }
    }

    // returns false if no changes made since SecurityConfig was originally created
    private boolean changesMade(){
       // Compares each checkbox with the snapshot. For example, with config auto save true and
       // binding false, unchecking auto save makes the first test fail, so the method returns
       // true.
       if( autoSave.isSelected() == config.getAutoSave() &&
           fabricBindingEnabled.isSelected() == config.getFabricBindingEnabled() )
          return false;
          
       return true;
    }
}
