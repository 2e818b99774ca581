/*
 * Shows a modal dialog that lists the zone sets in a Zones collection and asks the chassis to
 * activate the chosen one. Activation is asynchronous. The Activate action calls
 * applyActivateZoneSet, sets a busy cursor and disables its button. The result arrives later as a
 * chassis event, which receiveEvent passes to the Swing event thread. There ApplyCompleteDialog
 * either reports success and closes, or reports failure and enables the button again. The
 * constructors register the dialog as a chassis listener, and Cancel, window closing and success
 * all go through doClose, which unregisters it.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;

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
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A dialog used to select a zone set from a list when activating.
 */
public class ActivateZoneSetDialog extends QDialog implements ChassisEventListener
{
  /**
   * These are the values getOption returns. option starts as ACTIVATE_OPTION and only CancelAction
   * changes it, so closing the window or a successful activation leaves ACTIVATE_OPTION.
   */
  public static final int ACTIVATE_OPTION = 1, CANCEL_OPTION = 2;

  private int option = ACTIVATE_OPTION;   // Option selected by user when this dialog is closed.
  /**
   * Recorded when the activation request is sent, and read by ApplyCompleteDialog to name the zone
   * set in the success message.
   */
  private String activeZoneSetStr;        // The zone set requested for activation.

  JPanel dataPanel = new JPanel();
  GridBagLayout dataLayout = new GridBagLayout();

  JLabel nameLabel = new JLabel(FabricTreeControl.getResource("ActivateZoneSetDialog.selectZoneSet"));

  JComboBox nameComboField = new JComboBox();

  JPanel buttonPanel = new JPanel();
  GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);

  JButton activateZoneSetButton = new JButton(new ActivateZoneSetItemAction(this));
  JButton cancelButton = new JButton(new CancelAction(this));

  GridBagLayout newFabricLayout = new GridBagLayout();
  String title;
  String nameStr;

  Zones zones;
  SanboxChassis chassis;
  
  /**
   * Shared by all instances: the busy cursor is shown while a request is pending, and the default
   * cursor is restored when its result arrives.
   */
  private static Cursor busyCursor = new Cursor(Cursor.WAIT_CURSOR);
  private static Cursor defaultCursor = Cursor.getDefaultCursor();

  public ActivateZoneSetDialog(Frame frame, SanboxChassis chassis, Zones zones) 
  {
    super(frame, true);

    this.chassis=chassis;

    // The dialog stays registered with this chassis's event handler until doClose removes it.
    this.chassis.getEventHandler().addChassisEventListener( this );

    this.zones = zones;
    try {
      jbInit();
      // Center this window.
      Dimension size = Toolkit.getDefaultToolkit().getScreenSize(); 
      // Centers the dialog using the size set by pack() in jbInit; for example, a 1920-wide screen
      // and a 400-wide dialog give x = (1920-400)/2 = 760.
      setLocation((size.width-this.getWidth())/2, (size.height-this.getHeight())/2 );
    }
    catch(Exception ex) {
      // Any exception from building the layout is printed and swallowed, so construction still
      // completes.
      ex.printStackTrace();
    }
  }

  public ActivateZoneSetDialog(Frame frame, SanboxChassis chassis, Zones zones, ZoneSet initialZoneSet) 
  {
    super(frame, true);

    this.chassis=chassis;

    this.chassis.getEventHandler().addChassisEventListener( this );
    
    this.zones = zones;
    try {
      jbInit();
      // Center this window.
      Dimension size = Toolkit.getDefaultToolkit().getScreenSize(); 
      setLocation((size.width-this.getWidth())/2, (size.height-this.getHeight())/2 );
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    // Runs after jbInit so the combo is already filled; a name not in the non-editable list leaves
    // the default first selection.
    nameComboField.setSelectedItem( initialZoneSet.getName() );
  }

  public void receiveEvent( ChassisEvent e )
  {
      // Events from any other chassis make the dialog remove itself from that chassis's handler,
      // and are otherwise ignored.
      if( e.getChassis() != chassis ){
        if( e.getChassis() != null )
          e.getChassis().getEventHandler().removeChassisEventListener(this);
        return;
      }
      
      // Zone set activation result.
      if(e.getEventType()==247){
        // The result handling touches Swing components, so it is queued to run on the event thread
        // instead of running here.
        SwingUtilities.invokeLater( new ApplyCompleteDialog( e ) );
     }
  }

  /**
   * Holds the event so run() can read its outcome later on the event thread.
   */
  class ApplyCompleteDialog implements Runnable{
      ChassisEvent evt = null;
      ApplyCompleteDialog( ChassisEvent e ){ evt = e; };

      /**
       * Display the result and restore the default cursor.
       */
      public void run(){
          JFrame parent = SbmUtilities.getFrame( ActivateZoneSetDialog.this );
          ActivateZoneSetDialog.this.setCursor( ActivateZoneSetDialog.defaultCursor );
          if( evt.isSuccessful() ){
              JOptionPane.showMessageDialog( parent,
                  new StringBuffer().append(FabricTreeControl.getResource("ActivateZoneSetDialog.zoneSet"))
                         .append(" ").append(activeZoneSetStr).append(" ")
                         .append(FabricTreeControl.getResource("ActivateZoneSetDialog.activated")).toString(), 
                    ActivateZoneSetDialog.this.getTitle(), JOptionPane.PLAIN_MESSAGE );
              // On success, doClose hides the dialog and unregisters the listener, and option
              // remains ACTIVATE_OPTION.
              ActivateZoneSetDialog.this.doClose();
          } else {
              JOptionPane.showMessageDialog( parent,
                      new StringBuffer().append(FabricTreeControl.getResource("AbstractFaceplate.activateFailed")).append(" ")
                      .append(FabricTreeControl.translateErrorType(evt.getErrorType())).toString(), 
                      ActivateZoneSetDialog.this.getTitle(), JOptionPane.ERROR_MESSAGE );
              // On failure the dialog stays open, and the button disabled when the request was
              // sent is enabled again so the user can retry.
              ActivateZoneSetDialog.this.activateZoneSetButton.setEnabled( true );
          }
      }
  }


  private void jbInit() throws Exception 
  {
    setTitle(new StringBuffer().append(FabricTreeControl.getResource("ActivateZoneSetDialog.titleBarText"))
        .append(" - ").append(VendorProperties.getFrameTitle()).toString());

    // Walks the zone sets from the first, following getNextZoneSet until null and adding names in
    // that order. An empty Zones leaves the combo empty, which getZoneSet catches through a
    // selected index of -1.
    ZoneSet zoneSet = zones.getFirstZoneSet();
    while (zoneSet != null) {
      nameComboField.addItem(zoneSet.getName());
      zoneSet = zones.getNextZoneSet(zoneSet);
    }

    getContentPane().setLayout(newFabricLayout);
    nameComboField.setPreferredSize(new Dimension(160, 21));
    dataPanel.setLayout(dataLayout);
    dataPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(nameComboField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
    getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

    buttonPanel.setLayout(buttonLayout);
    buttonPanel.add(activateZoneSetButton, null);
    activateZoneSetButton.setMnemonic('A');
    buttonPanel.add(cancelButton, null);
    cancelButton.setMnemonic('C');

    getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
    // Pressing Enter triggers the activate action.
    getRootPane().setDefaultButton(activateZoneSetButton);

    // pack() sizes the window, which the constructor needs before it centers the dialog.
    pack();
    nameComboField.requestFocus();
  }

  public int getOption() 
  {
    return option;
  }

  static class ActivateZoneSetItemAction extends AbstractAction 
  {
    private final ActivateZoneSetDialog owner;
    public ActivateZoneSetItemAction(ActivateZoneSetDialog owner) 
    {
      super(FabricTreeControl.getResource("ActivateZoneSetDialog.activate"));
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) 
    {
      // getZoneSet shows its own error popup when nothing is selected, so a null here just means
      // nothing is done.
      ZoneSet z = owner.getZoneSet();
      if (z != null) {
        // A confirmation is asked only when willFabricIsolate reports true for this zone set and
        // chassis.
        if(FabricUtilities.willFabricIsolate( z, owner.chassis )){
            int actionTaken = JOptionPane.showConfirmDialog(owner, 
                  FabricTreeControl.getResource("ZoningDialog.mightIsolate"), 
                  FabricTreeControl.getResource("ZoningDialog.applyingZoning"), JOptionPane.YES_NO_OPTION);
            // Answering No, or closing the prompt, drops the request with no state changed.
            if( actionTaken != JOptionPane.YES_OPTION ) return;
        }
        // The name is stored before the request so the result message can name it. The button then
        // stays disabled until a result event arrives.
        owner.activeZoneSetStr = z.getName();
        owner.chassis.applyActivateZoneSet(z);
        owner.setCursor( busyCursor );
        owner.activateZoneSetButton.setEnabled(false);
      }
    }
  }

  //---------------------------
  // Cancel the dialog box.
  //---------------------------
  static class CancelAction extends AbstractAction 
  {
    private final ActivateZoneSetDialog owner;
    public CancelAction(ActivateZoneSetDialog owner) 
    {
      super(FabricTreeControl.getResource("ActivateZoneSetDialog.cancel"));
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) 
    {
      // This is the only place option becomes CANCEL_OPTION.
      owner.option = CANCEL_OPTION;
      owner.doClose();
    }
  }

  //---------------------------
  // Get selected zone set.
  //---------------------------
  public ZoneSet getZoneSet() 
  {
    // Sometimes a zone set may not have been created yet, so there may have been
    // no selection; check for this before trying to use the name in the field list.
    if (nameComboField.getSelectedIndex() < 0) {
      PopupDialog.showDialog(this, 3,
                                   FabricTreeControl.getResource("ActivateZoneSetDialog.invalidZoneSetSelection"));
      return null;
    }
    // The combo holds names rather than ZoneSet objects, so the selected name is looked up in
    // zones.
    String zsName = (String) nameComboField.getSelectedItem();
    if (zsName != null)
      return zones.findZoneSet(zsName);
    return null;
  }


  protected void processWindowEvent(WindowEvent e) 
  {
    super.processWindowEvent(e);
    // Closing from the title bar also goes through doClose, so the chassis listener is removed
    // just as it is on Cancel.
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    doClose();
  }

  private void doClose() 
  {
    setVisible(false);
       
    // The dialog is hidden, not disposed, and unregistering stops later chassis events from
    // reaching it.
    chassis.getEventHandler().removeChassisEventListener( this );
  }
}
