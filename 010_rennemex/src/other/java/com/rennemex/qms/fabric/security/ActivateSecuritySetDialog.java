/*
 * Shows a modal list of the model's security set names, sorted case-insensitively, and asks the
 * switch to activate the chosen set. Both constructors register the dialog as a chassis listener
 * on sb2, build and centre the UI through jbInit, then preselect a name. The Activate action calls
 * sb2.applyActivateSecuritySet, shows a busy cursor and disables the button. The result comes back
 * as a chassis event in receiveEvent, which hands an ApplyCompleteDialog to the Swing event thread
 * to report it. doClose unregisters the listener and drops sb2, and getOption tells the caller
 * whether the dialog ended by cancelling.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog box for activating a security set.
 */

public class ActivateSecuritySetDialog extends QDialog
        implements ChassisEventListener{

   /**
    * Gate that allows one pending result report at a time: receiveEvent waits while this is
    * non-null, and ApplyCompleteDialog.run sets it back to null when done. It is volatile because
    * it is written on the Swing thread and polled on the thread that delivers events.
    */
   volatile ApplyCompleteDialog applyComplete = null;

   public static final int ACTIVATE_OPTION = 1;
   public static final int CANCEL_OPTION = 2;
   /**
    * Starts as ACTIVATE_OPTION and becomes CANCEL_OPTION only through the Cancel button or when
    * there is no set to activate.
    */
   private int option = ACTIVATE_OPTION;
   
   /**
    * Name captured when Activate is pressed, so the success message names the set that was sent
    * even if the combo selection changes meanwhile.
    */
   private  String activeSecuritySetStr;
   
   //component declarations
   JPanel dataPanel = new JPanel();
   GridBagLayout dataLayout = new GridBagLayout();

   JLabel nameLabel = new JLabel( FabricTreeControl.getResource("ActivateSecuritySetDialog.selectSecuritySet") );
   JComboBox nameComboField = new JComboBox();

   JPanel buttonPanel = new JPanel();
   GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);
   QButton activateSecuritySetButton = new QButton( new ActivateSecuritySetItemAction());
   QButton cancelButton = new QButton( new CancelAction());

   GridBagLayout newFabricLayout = new GridBagLayout();
   String title;
   String nameStr;

   SecurityModel model;
   Sanbox2 sb2;

   private static Cursor busyCursor = new Cursor(Cursor.WAIT_CURSOR);
   private static Cursor defaultCursor = Cursor.getDefaultCursor();

   public ActivateSecuritySetDialog(Frame frame, Sanbox2 sb, SecurityModel model){
      super(frame, true);

      //register w/ device for chassis events
      this.sb2 = sb;
      // Registration happens before the UI is built; doClose is the matching removal.
      sb2.getEventHandler().addChassisEventListener(this);
   
      this.model = model;

      //initialize the dialog
      try{
         jbInit();

         //position dialog in middle of screen
         Dimension frameSize = this.getSize();
         Dimension screenSize =
                 Toolkit.getDefaultToolkit().getScreenSize();
         // Centres the packed dialog; for example, a 300x100 dialog on a 1280x1024 screen lands at
         // (490, 462).
         this.setLocation((screenSize.width - frameSize.width) / 2,
                                 (screenSize.height - frameSize.height) / 2);
      }
      catch (Exception e){
         e.printStackTrace();
      }

      //if there is an active security set, show the name of that. otherwise, show the first set.
      SecuritySet activeSet = model.getActiveSecuritySet();
      if (activeSet != null){
          // The combo holds set names rather than SecuritySet objects, so the selection is made by
          // name.
          nameComboField.setSelectedItem(activeSet.getName());
      }
      else{
          if( nameComboField.getItemCount() > 0 )
             nameComboField.setSelectedIndex( 0 );
          else{
             // With no sets at all, the user is told so and the dialog is cancelled and closed
             // before the caller can show it.
             JOptionPane.showMessageDialog(frame,
                                              FabricTreeControl.getResource("ActivateSecuritySetDialog.noSetToActivate"),
                                              getTitle(),
                                              JOptionPane.INFORMATION_MESSAGE);


           //set option
           option = CANCEL_OPTION;

           //close the dialog
           doClose();
          }
      }
   }

   /**
    * Preselects the given set instead of the active one; set must not be null because its name is
    * read directly.
    */
   public ActivateSecuritySetDialog(Frame frame, Sanbox2 sb, SecurityModel model, SecuritySet set){
      super(frame, true);

      //register w/ device for chassis events
      this.sb2 = sb;
      sb2.getEventHandler().addChassisEventListener(this);
   
      this.model = model;

      //initialize the dialog
      try{
         jbInit();

         //position dialog in middle of screen
         Dimension frameSize = this.getSize();
         Dimension screenSize =
                 Toolkit.getDefaultToolkit().getScreenSize();
         this.setLocation((screenSize.width - frameSize.width) / 2,
                                 (screenSize.height - frameSize.height) / 2);
      }
      catch (Exception e){
         e.printStackTrace();
      }

      //set the name of the set
      nameComboField.setSelectedItem(set.getName());
   }

   public void receiveEvent(ChassisEvent evt) {
      // Events from another chassis are ignored and unhook this listener from that chassis. After
      // doClose has set sb2 to null, any event that carries a chassis takes this path.
      if( evt.getChassis() != sb2 ){
         if( evt.getChassis() != null )
          	evt.getChassis().getEventHandler().removeChassisEventListener(this);
          return;
      }

      // Only event types 395 and 397 lead to a result report; all others are dropped.
      if (  evt.getEventType() == 395 ||
            evt.getEventType() == 397 ){
         // Polls every 100 ms until the previous report has finished, which blocks the
         // event-delivering thread meanwhile.
         while(applyComplete != null){
            try {
               Thread.sleep(100l);
            }
            catch (InterruptedException ex) {
               //  ignore
            }
         }
         applyComplete = new ApplyCompleteDialog(evt);
         SwingUtilities.invokeLater(applyComplete);
      }
   }

   /**
    * Runs on the Swing event thread to show the outcome of an activation request and reset the
    * dialog's busy state.
    */
   class ApplyCompleteDialog implements Runnable{
      ChassisEvent evt;

      ApplyCompleteDialog( ChassisEvent evt ){
         this.evt = evt;
      }

      public void run(){
         JFrame frame = SbmUtilities.getFrame(ActivateSecuritySetDialog.this);

         // Undoes the busy cursor set by the Activate action, whatever the outcome.
         ActivateSecuritySetDialog.this.setCursor(defaultCursor);

         switch(evt.getEventType()){
            case 395:
               // On success the confirmation names the set and the dialog closes. On failure the
               // translated error is shown and Activate is re-enabled so the user can retry.
               if(evt.isSuccessful()){
                  JOptionPane.showMessageDialog(frame,
                                                StringUtilities.formatString(FabricTreeControl.getResource("ActivateSecuritySetDialog.securitySetActivated"),
	                                                                          new Object[]{ activeSecuritySetStr }),
                                                getTitle(),
                                                JOptionPane.PLAIN_MESSAGE);
                  doClose();
               }else{
                  JOptionPane.showMessageDialog(frame,
                                                StringUtilities.formatString(FabricTreeControl.getResource("ActivateSecuritySetDialog.activateFailed"),
	                                                                          new Object[]{ FabricTreeControl.translateErrorType( evt.getErrorType() ) }),
                                                getTitle(),
                                                JOptionPane.ERROR_MESSAGE);
                  activateSecuritySetButton.setEnabled(true);
               }
               break;

            case 363:
            case 397:
               JOptionPane.showMessageDialog(frame,
                                             FabricTreeControl.translateErrorType( evt.getErrorType() ),
                                             getTitle(),
                                             JOptionPane.ERROR_MESSAGE);
               activateSecuritySetButton.setEnabled(true);
               break;
         }

         // Releases the gate so a waiting receiveEvent call can post the next report.
         applyComplete = null;
      }
   }

   /**
    * Fills the combo from the model's set list, then lays out the label and combo row above the
    * button row and packs the dialog.
    */
   private void jbInit() throws Exception{
      //finish setting up dialog
      this.setTitle(FabricTreeControl.getResource("ActivateSecuritySetDialog.titleBarText") + " - " + VendorProperties.getFrameTitle());

      //copy names to combo field
      for( SecuritySet set = model.getFirstSecuritySet();
           set != null;
           set = model.getNextSecuritySet( set ) ){

         //name of this set
         String name = set.getName();

         //find the position of the string in case insensitive alphabetical order.
         int i;
         // Finds the insertion index with a linear scan. Names that are equal ignoring case are
         // ordered so the lowercase form comes first. For example, with items [alpha, Beta],
         // adding "beta" stops at index 1 because "Beta" is less than "beta", giving [alpha, beta,
         // Beta].
         for( i=0; i < nameComboField.getItemCount(); i++ ){
            String nextString = (String)nameComboField.getItemAt(i);
            int strcmpcase = nextString.compareToIgnoreCase( name );
            if( strcmpcase > 0 )
               break;
            //same case-insensitive. go with case sensitive
            else if( strcmpcase == 0 && nextString.compareTo( name ) < 0 )
               break;
         }
         // If the scan never breaks, i equals the item count, so the name is appended.
         nameComboField.insertItemAt( set.getName(), i );
      }

      this.getContentPane().setLayout(newFabricLayout);

      nameComboField.setPreferredSize(new Dimension(160, 21));

      dataPanel.setLayout(dataLayout);
      dataPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,
                                     GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
      dataPanel.add(nameComboField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                     ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));

      this.getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));


      buttonPanel.setLayout(buttonLayout);
      buttonPanel.add(activateSecuritySetButton, null);
      buttonPanel.add(cancelButton, null);
      buttonPanel.add(helpContextButton, null);

      setContextHelpFile(QHelpUtilities.getResource("QDialog.activateSecuritySetDialogHelp"));

      this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

      // Pressing Enter triggers Activate.
      this.getRootPane().setDefaultButton( activateSecuritySetButton );
      pack();
      nameComboField.requestFocus();
   }

   /**
    * Returns ACTIVATE_OPTION or CANCEL_OPTION; see the option field for when it changes.
    */
   public int getOption(){
       return option;
   }

   // handles the user pressing the Activate button
   class ActivateSecuritySetItemAction extends AbstractAction{
      public ActivateSecuritySetItemAction(){
         super( FabricTreeControl.getResource("ActivateSecuritySetDialog.activate") );
      }

      public void actionPerformed(ActionEvent e){
         //activate the selected security set
         SecuritySet cs = getSecuritySet();
         // A null result means nothing was selected (a popup has already been shown) or the name
         // is no longer in the model; in both cases nothing is sent.
         if( cs != null ){
            activeSecuritySetStr = cs.getName();
            // The request returns before its outcome is known. The button stays disabled and the
            // cursor busy until ApplyCompleteDialog handles the answering event.
            sb2.applyActivateSecuritySet( cs );
            ActivateSecuritySetDialog.this.setCursor( busyCursor );
            activateSecuritySetButton.setEnabled(false);
         }
      }
   }


   // Handles the user choosing cancel to close the dialog
   class CancelAction extends AbstractAction{
      public CancelAction(){
         super( FabricTreeControl.getResource("ActivateSecuritySetDialog.cancel") );
      }

      public void actionPerformed(ActionEvent e){
         //set option
         option = CANCEL_OPTION;

         //close the dialog
         doClose();
      }
   }

    public SecuritySet getSecuritySet(){
       SecuritySet newSet = null;

       // getSelectedIndex is -1 when no item is selected.
       if( nameComboField.getSelectedIndex() < 0 ){
          PopupDialog.showDialog(
             this,
             3,
             FabricTreeControl.getResource("ActivateSecuritySetDialog.invalidSecuritySetSelection")
          );
          return null;
       }

       //check for valid name
       String name = (String)nameComboField.getSelectedItem();
       // The selected name is looked up again in the model, so a set removed since the dialog was
       // built yields null.
       if(name != null )
          newSet = model.findSecuritySet( name );

       return newSet;
    }

   //Override processWindowEvent to allow closing of this dialog
   //by pressing the X.
   protected void processWindowEvent(WindowEvent e){
       super.processWindowEvent(e);
       // Closing with the window's X leaves option unchanged.
       if(e.getID() == WindowEvent.WINDOW_CLOSING) {
           //close the dialog
           doClose();
       }
   }

   //this is called when the dialog closes to clean up resources
   private void doClose(){
      setCursor( defaultCursor );
      this.setVisible(false);
      // The listener must be removed while sb2 still refers to the switch; clearing sb2 afterwards
      // makes receiveEvent treat later events as coming from another chassis.
      sb2.getEventHandler().removeChassisEventListener(this);
      sb2 = null;
   }

}
