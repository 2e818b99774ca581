/*
 * Shows a modal dialog that lists the zone sets of a Zones collection in a sorted combo box and
 * asks the chassis to activate the chosen one. Activate posts an Activate runnable, which looks up
 * the selection, may ask for confirmation, disables both buttons, calls applyActivateZoneSet and
 * shows a busy cursor. The outcome arrives later as a chassis event: receiveEvent filters it and
 * hands it to an ApplyCompleteDialog runnable on the Swing thread, which restores the cursor and
 * reports the result. Each constructor registers the dialog as a chassis listener, and
 * clearReferences unregisters it.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 *  A dialog used to activate a zone set.
 */
public class ActivateZoneSetDialog extends QDialog 
    implements ChassisEventListener {
    /**
     * Holds the result runnable waiting to run; volatile so its reset to null on the Swing thread
     * is seen by a thread looping in receiveEvent.
     */
    volatile ApplyCompleteDialog applyComplete = null;
    /**
     * Lets only one receiveEvent caller at a time wait for and then create the pending runnable.
     */
    private final Object applyLock = new Object();
    public static final int ACTIVATE_OPTION = 1;
    public static final int CLOSE_OPTION    = 2;

    /**
     * Changes only when Close is pressed; closing the window or a successful activation leaves
     * ACTIVATE_OPTION.
     */
    private int option = ACTIVATE_OPTION;
    /**
     * Captured when activation starts, so the success message names the set that was sent even if
     * the combo selection changed since.
     */
    private String activeZoneSetStr;

    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();
    JLabel nameLabel = new JLabel(FabricTreeControl.getResource("ActivateZoneSetDialog.selectZoneSet"));
    JComboBox nameComboField = new JComboBox();
    JPanel buttonPanel;
    QButton activateZoneSetButton = new QButton(new ActivateZoneSetItemAction());
    QButton closeButton = new QButton(new CloseAction());
    GridBagLayout newFabricLayout = new GridBagLayout();

    String title;
    String nameStr;
    Zones zones;
    Sanbox2 sanbox2;
    /**
     * Static, so every instance shares these cursors.
     */
    private static Cursor busyCursor = new Cursor(Cursor.WAIT_CURSOR);
    private static Cursor defaultCursor = Cursor.getDefaultCursor();

    /**
     *  Constructor.
     *
     *@param  frame     A swing frame.
     *@param  sanbox2   A chassis frame.
     *@param  zones     Zones attached to dialog.  
     */
    public ActivateZoneSetDialog(Frame frame, Sanbox2 sanbox2, Zones zones) {
        super(frame, true);
        this.sanbox2 = sanbox2;
        // Registered before jbInit runs; clearReferences is the matching removal.
        this.sanbox2.getEventHandler().addChassisEventListener(this);
        this.zones = zones;
        
        try {
            jbInit();
            // Centers after pack() in jbInit has sized the dialog: a 1280-wide screen and a
            // 300-wide dialog give x = (1280 - 300) / 2 = 490.
            Dimension screenSize =
                    Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width - getWidth()) / 2,
                    (screenSize.height - getHeight()) / 2);
        } catch(Exception e) {
            // A failure in jbInit is only printed, so the dialog is still built, possibly partly
            // laid out.
            e.printStackTrace();
        }
    }
    /**
     * Called when dialog will just be destroyed.
     *
     */
    public void clearReferences() 	{
	  // The null check and the nulling below let this method be called more than once.
	  if (sanbox2 != null)
	      sanbox2.getEventHandler().removeChassisEventListener(this);
	
	  sanbox2 = null;
	  zones = null;
    }

    /**
     *  Constructor with zone set preselected.
     *
     *@param  frame     A swing frame.
     *@param  sanbox2   A chassis frame.
     *@param  zones     Zones attached to dialog.  
     *@param  set       Zone set to pre-select.
     */
    public ActivateZoneSetDialog(Frame frame, Sanbox2 sanbox2, Zones zones, ZoneSet set) {
        super(frame, true);
        this.sanbox2 = sanbox2;
        this.sanbox2.getEventHandler().addChassisEventListener(this);
        this.zones = zones;
        try {
            jbInit();
            Dimension screenSize =
                    Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width - getWidth()) / 2,
                    (screenSize.height - getHeight()) / 2);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Runs after jbInit selected index 0; in a non-editable combo a name not in the list
        // leaves that selection unchanged.
        nameComboField.setSelectedItem(set.getName());
    }

    /**
     * By implementing the ChasssisEventListener interface, we can monitor
     * chassis events. This method is called when chassis events occur which we
     * want to know about.
     *
     */
    public void receiveEvent(ChassisEvent event) {
		
	  // Want event from a chassis we are interested in only
	  if (event.getChassis() != sanbox2) {
		  // An event from another chassis also removes this listener from that chassis's handler
		  // before being ignored.
		  if(event.getChassis() != null) 
			  event.getChassis().getEventHandler().removeChassisEventListener(this);
		  return;
	 	 }
    		
	 // Only two event types matter: the run method treats 247 as the activation outcome and 363 as
	 // an error report.
	 if (event.getEventType() == 247 || 
	     event.getEventType() == 363) {
		synchronized (applyLock) {
		// Waits in 100 ms steps, holding the lock, until the previous runnable has run and cleared
		// the field, so results are shown one at a time.
		while (applyComplete != null) {
		   try {
			Thread.sleep(100);
		    } catch (InterruptedException e) {
			//ignore
		    }
		}
		applyComplete = new ApplyCompleteDialog(event);
		}
		// Posts to the Swing event thread, where the message dialogs below must be shown.
		SwingUtilities.invokeLater(applyComplete);   		   
	    }
    }


    /**
     * Reports one activation event to the user and then clears applyComplete so the next event can
     * be queued.
     */
    class ApplyCompleteDialog implements Runnable {
		
    	ChassisEvent evt;
	
	    ApplyCompleteDialog(ChassisEvent evt) {
	        this.evt = evt;
	    }
		
	    public void run() {
		    Frame frame = SbmUtilities.getFrame(ActivateZoneSetDialog.this);
		    // Cursor and Close are restored before any message box appears, whatever the outcome.
		    setCursor(defaultCursor);
		    closeButton.setEnabled(true);
		
		    switch (evt.getEventType()) {
		            case 247:
		                if( evt.isSuccessful() ) {
		                    JOptionPane.showMessageDialog(frame, 
		                                StringUtilities.formatString(FabricTreeControl.getResource("ActivateZoneSetDialog.zoneSetActivated"), 
		                                        new Object[] {activeZoneSetStr}), 
		                                getTitle(), JOptionPane.PLAIN_MESSAGE);
		                    // doClose only hides the dialog; the listener stays registered until
		                    // clearReferences.
		                    doClose();    
		                } else {
		                    JOptionPane.showMessageDialog(frame,
		            	                StringUtilities.formatString(FabricTreeControl.getResource("ActivateZoneSetDialog.activateFailed"),
	                            	    new Object [] { FabricTreeControl.translateErrorType(evt.getErrorType()) }),
	                            	    getTitle(),JOptionPane.ERROR_MESSAGE);	
		        	        // On failure both buttons come back so the user can retry or leave.
		        	        activateZoneSetButton.setEnabled(true);
		            	    closeButton.setEnabled(true);
		                }
		                    break;
		            case 363: 		
		                JOptionPane.showMessageDialog(frame, 
		                        FabricTreeControl.translateErrorType(evt.getErrorType()),   								
		                        getTitle(), JOptionPane.ERROR_MESSAGE);
		                break;
	        }

	    // Releases any receiveEvent call looping on this field.
	    applyComplete = null;
	   }
	}
	/**
	 *  Prepare dialog for display.
	 *
	 *@exception  Exception  Unknown.
	 */
    private void jbInit() throws Exception {
        setTitle(FabricTreeControl.getResource("ActivateZoneSetDialog.titleBarText"));

        // Builds the combo list by insertion: each name goes before the first entry that sorts
        // after it ignoring case, or that ties ignoring case but is smaller case-sensitively. With
        // alpha and beta listed, Beta passes alpha (less ignoring case) and beta (tie, but beta is
        // greater), giving alpha, beta, Beta.
        for (ZoneSet zoneSet = zones.getFirstZoneSet(); 
                    zoneSet != null; 
                    zoneSet = zones.getNextZoneSet(zoneSet)) {
            String name = zoneSet.getName();				
            int i;
            for (i = 0; i < nameComboField.getItemCount(); i++) {
                String existingName = 
                        (String) nameComboField.getItemAt(i);
                int tmp = existingName.compareToIgnoreCase(name);
                if (tmp > 0 ||
                        (tmp == 0 &&
                        existingName.compareTo(name) < 0)) {
                    break;
                }
            }
            nameComboField.insertItemAt(zoneSet.getName(), 
                    i);
	}	

        // With no zone sets the index stays -1, which getZoneSet reports as an invalid selection.
        if (nameComboField.getItemCount() > 0) {
            nameComboField.setSelectedIndex(0);
        }
		
        getContentPane().setLayout(newFabricLayout);
        nameComboField.setPreferredSize(new Dimension(200, 21));

        dataPanel.setLayout(dataLayout);
        dataPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 8), 0, 0));
        dataPanel.add(nameComboField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));

        getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 12, 0, 5), 0, 0));

        // Buttons appear in the order Activate, Close, Help.
        buttonPanel = QUIUtils.createCmdBtnPanel(
                new QButton[] { activateZoneSetButton, closeButton, helpContextButton });
        setContextHelpFile(QHelpUtilities.getResource("QDialog.activateZoneSetDialogHelp"));
        getContentPane().add(buttonPanel, 
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Enter anywhere in the dialog triggers Activate.
        getRootPane().setDefaultButton(activateZoneSetButton);
        pack();
        nameComboField.requestFocus();
    }

    /**
     * Return last button pressed.
     *
     *@return  ACTIVATE_OPTION if activate   CLOSE_OPTION if close.
     */
    public int getOption() {
        return option;
    }

    class ActivateZoneSetItemAction extends AbstractAction {
        /**
         *  Handle on click of 'Activate' button.
         */
        public ActivateZoneSetItemAction() {
            super(FabricTreeControl.getResource("ActivateZoneSetDialog.activate"));
        }
        public void actionPerformed(ActionEvent e) {
            // Runs the activation on a later event cycle instead of inside this action callback.
            SwingUtilities.invokeLater(new Activate());	
        }
    }

    class Activate implements Runnable {
                
        public void run() {
            // Returns null after showing its own popup when nothing is selected.
            ZoneSet zoneSet = getZoneSet();

            if (zoneSet != null) {
                // When activation might isolate the fabric the user is asked first; answering No
                // or closing the question aborts.
                if (FabricUtilities.willFabricIsolate(zoneSet, sanbox2) &&
                     JOptionPane.showConfirmDialog(ActivateZoneSetDialog.this,
                     FabricTreeControl.getResource("ZoningDialog.mightIsolate"),
                     FabricTreeControl.getResource("ZoningDialog.applyingZoning"),  JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION )
                    return;
					
		    activeZoneSetStr = zoneSet.getName();
		    // Both buttons are disabled before the request so a second activation cannot start
		    // until ApplyCompleteDialog re-enables them.
		    closeButton.setEnabled(false);
		    activateZoneSetButton.setEnabled(false);
                    sanbox2.applyActivateZoneSet(zoneSet);
		    // The busy cursor is set after applyActivateZoneSet returns and stays until
		    // ApplyCompleteDialog or doClose resets it.
		    setCursor(busyCursor);
            }
        }
    }

    
    class CloseAction extends AbstractAction {
        /**
         *  Handle on click of 'Close' button.
         */
        public CloseAction() {
            super(FabricTreeControl.getResource("ActivateZoneSetDialog.close"));
        }
        public void actionPerformed(ActionEvent e) {
            // The only place option becomes CLOSE_OPTION.
            option = CLOSE_OPTION;
            doClose();
        }
    }

    /**
     * Return selected zone set.
     *
     *@return  ZoneSet selected in combo box.
     */
    public ZoneSet getZoneSet() {
        // A negative index means an empty list or no selection; the popup replaces any lookup.
        if (nameComboField.getSelectedIndex() < 0) {
            PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource("ActivateZoneSetDialog.invalidZoneSetSelection"));
            return null;
        }
        String zoneSetStr = (String) nameComboField.getSelectedItem();
        if (zoneSetStr != null) {
            // The lookup is by name; Activate treats a null result as nothing to activate.
            return zones.findZoneSet(zoneSetStr);
        } else {
            return null;
        }
    }
    
    /**
     *  Close the dialog when the window is being closed.
     *
     *@param  e  Window event.
     */
    protected void processWindowEvent(WindowEvent e) {
        // Default window handling runs first; closing the window hides the dialog without setting
        // CLOSE_OPTION.
        super.processWindowEvent(e);
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            doClose();
        } 
    }

    private void doClose() {
        // Resets the cursor so a busy cursor does not stay on the dialog once it is hidden.
        setCursor(defaultCursor);
	setVisible(false);
    }
}
