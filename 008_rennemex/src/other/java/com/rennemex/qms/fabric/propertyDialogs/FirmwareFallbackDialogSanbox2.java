/*
 * Presents a dialog showing a switch blade's running and inactive firmware, each as a version plus
 * bracketed timestamp, and on Apply asks the blade to switch to the inactive image. Apply sends
 * three requests in a row (admin request, fallback, admin release) and sets one waiting flag per
 * request. Chassis events arrive through receiveEvent and are queued onto the Swing event thread,
 * where ApplyResponseHandler clears flags as responses come in. The dialog hides itself and drops
 * its listener registration once the flags it checks are clear, and fallbackCompleted reports
 * whether the fallback status succeeded.
 */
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

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
 *
 *
 * Dialog that is used to fall back a switch to its inactive firmware image
 *
 */
public class FirmwareFallbackDialogSanbox2
    extends QDialog
    implements ChassisEventListener
{

    /**
     * Switch whose firmware is shown and changed; the dialog listens to it from construction until
     * it hides, and resetDialog moves that registration to a new blade.
     */
    protected Sanbox2 blade = null;
    protected ChassisEventAdapter eventAdapter = null;
    protected JFrame frame = null;
    protected JPanel propertyPanel = null; 
    protected JPanel buttonPanel = null;
    protected JPanel versionPanel = null;
    
    /**
     * Each waiting flag is set in applyFirmwareFallback before its request is sent and cleared by
     * the matching successful response in ApplyResponseHandler (the fallback flag is also cleared
     * on failure).
     */
    protected boolean waitingOnFirmwareFallback = false;
    protected boolean waitingOnRequestAdmin     = false;
    protected boolean waitingOnReleaseAdmin     = false;
    /**
     * Set true only by a successful fallback status event and cleared by resetDialog.
     */
    protected boolean fallbackCompleted         = false;
    
    JLabel currentFirmwareLabel		= new JLabel(FabricTreeControl.getResource("FirmwareFallback.currentFirmware"));   
    JLabel fallbackFirmwareLabel	= new JLabel(FabricTreeControl.getResource("FirmwareFallback.fallbackFirmware"));
    JLabel textLabel				= new JLabel(FabricTreeControl.getResource("FirmwareFallback.text"));
    /**
     * Shared between createVersionPanel, which places and fills them, and resetDialog, which
     * refills them for a new blade.
     */
    JTextField currentFirmwareContent	= new JTextField();
    JTextField fallbackFirmwareContent  = new JTextField();
    
    JButton  applyButton  = new JButton(FabricTreeControl.getResource("FirmwareFallback.applyButton"));
    JButton  cancelButton = new JButton(FabricTreeControl.getResource("FirmwareFallback.cancelButton"));   
    
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.chassisNameLabel"));
    JLabel chassisNameContent = new JLabel();    

    /**
     * Dialog constructor
     *
     * @param   frame   Parent frame
     * @param   modal   MODAL or NON-MODAL dialog
     * @param   blade   Blade that we are modifying
     */
    public FirmwareFallbackDialogSanbox2 (JFrame frame, boolean modal, Sanbox2 blade)
    {
       
      super(frame, modal);

      setTitle(new StringBuffer().append(FabricTreeControl.getResource(
                                           "FirmwareFallback.title"))
      					  .append(" - ").append(VendorProperties.getFrameTitle()).toString());

      // blade must be assigned before createPropertyPanel runs, because that method reads it to
      // fill the version fields.
      this.blade = blade;
      this.frame = frame;
      // Registered before any request can be sent so responses reach receiveEvent; each path in
      // this class that hides the dialog removes it again.
      blade.addChassisEventListener(this);

      // create the dialog panels 
      propertyPanel = createPropertyPanel();
      buttonPanel = createButtonPanel();

      // layout content pane manager
      this.getContentPane().setLayout(new GridBagLayout());

      // create GridBagLayout constraints
      GridBagConstraints constraints = new GridBagConstraints();

      // create the property panel and add to main panel
      constraints.gridx=0;
      constraints.gridy=0;
      constraints.gridwidth=1;
      // The property panel spans rows 0 to 6 so the button panel can sit below it at row 7.
      constraints.gridheight=7;
      constraints.weightx=2;
      constraints.weighty=1.0;
      constraints.anchor=GridBagConstraints.WEST;
      constraints.fill=GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(2,2,2,2);
      
      this.getContentPane().setLayout( new GridBagLayout() );
      this.getContentPane().add(propertyPanel,constraints);


      // create the button panel and add to the main panel
      constraints.gridy=7;
      constraints.gridwidth=1;
      constraints.gridheight=1;
      this.getContentPane().add(buttonPanel,constraints);

      // Pressing Enter triggers Apply.
      getRootPane().setDefaultButton(applyButton);
	    
      // pack the dialog with the preferred size of each panel
      pack();
      validate();

      // find center of screen and resize frame
      Dimension screenSize =
               Toolkit.getDefaultToolkit().getScreenSize();

      // widen the dialog
      setSize(getWidth()+60, getHeight());

      // Centering uses the widened size, e.g. a 1280 by 1024 screen and a 460 by 200 dialog give
      // location (410, 412).
      setLocation((screenSize.width - getWidth()) / 2,
                   (screenSize.height - getHeight()) / 2);
    
    }


    /**
     * Update the dialog with new blade information 
     */
    public void resetDialog (Sanbox2 blade)
    {
      // Detach from the old blade first so its late responses no longer reach this dialog;
      // clearing the flags keeps a half-finished earlier apply from closing the dialog.
      this.blade.removeChassisEventListener(this);
      enableButtons();
      waitingOnFirmwareFallback   = false;
      waitingOnRequestAdmin       = false;
      waitingOnReleaseAdmin       = false;
      fallbackCompleted           = false;
      this.blade = blade;
      blade.addChassisEventListener(this);
      
      // Uses the same version-plus-bracketed-timestamp format as createVersionPanel; both
      // timestamps must be non-null because toString is called on them.
      String tempCurrent = new StringBuffer().append(blade.getFlashVersionString()).append(" [").append(blade.getFlashTimestamp().toString()).append("]").toString();
      String tempInactive = new StringBuffer().append(blade.getInactiveFlashVersionString()).append(" [").append(blade.getInactiveFlashTimestamp().toString()).append("]").toString();
      
      currentFirmwareContent.setText(tempCurrent);
      fallbackFirmwareContent.setText(tempInactive);
    }
 
   
    /** create the button panel for the dialog */
    public JPanel createButtonPanel()
    {
      // create Panel for holding the buttons
      JPanel  buttonSubPanel = new JPanel();

      // create the action listeners used
      applyButton.addActionListener(new ApplyButtonListener(this));
      // Alt+O and Alt+C activate the two buttons.
      applyButton.setMnemonic('O');

      cancelButton.addActionListener(new CancelButtonListener(this));
      cancelButton.setMnemonic('C');
      
      // create and add buttons to panel
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx=0;
      constraints.gridy=0;
      constraints.gridwidth=1;
      constraints.gridheight=1;
      constraints.weightx=2;
      constraints.weighty=1.0;
      constraints.anchor=GridBagConstraints.WEST;
      constraints.fill=GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets(2,2,2,2);
      buttonSubPanel.add(applyButton,constraints);

      constraints.gridx=1;

      buttonSubPanel.add(cancelButton);

      return buttonSubPanel;
    }

    /** creates the version panel for the dialog */
    public JPanel createVersionPanel(Sanbox2 chassis)
    {
        JPanel versionpnl = new JPanel();
       	versionpnl.setLayout(new GridBagLayout());
	    
       	// this panel is used to store the all the labels and constraints
       	GridBagConstraints c = new GridBagConstraints();
	    
       	c.gridx = 0;
       	c.gridy = 0;
       	c.gridwidth = 1;
       	c.gridheight = 1;
       	c.anchor = GridBagConstraints.WEST;
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.weightx = 0.0;
	    c.weighty = 0.0;
        c.insets = new Insets(2,2,2,2);
        versionpnl.add(currentFirmwareLabel,c);
	    
	    
        // Column 1 holds each value beside its label in column 0.
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 0.0;
	    versionpnl.add(currentFirmwareContent, c);

	    c.gridx = 0;
	    c.gridy = 1;        
	    versionpnl.add(fallbackFirmwareLabel,c);
			
        c.gridx = 1;
        c.gridy = 1;
	    versionpnl.add(fallbackFirmwareContent, c);
	    
	    String currentTemp = new StringBuffer().append(chassis.getFlashVersionString()).append(" [").append(chassis.getFlashTimestamp().toString()).append("]").toString();
	    String inactiveTemp = new StringBuffer().append(chassis.getInactiveFlashVersionString()).append(" [").append(chassis.getInactiveFlashTimestamp().toString()).append("]").toString();
	    
	    currentFirmwareContent.setText(currentTemp);
	    // The values are display-only; the blade is changed only through Apply.
	    currentFirmwareContent.setEditable(false);
	    currentFirmwareContent.setBackground(Color.white);
	    
	    fallbackFirmwareContent.setText(inactiveTemp);
	    fallbackFirmwareContent.setEditable(false);
	    fallbackFirmwareContent.setBackground(Color.white);
	    
	    c.gridx = 0;
	    c.gridy = 2;
	    c.gridwidth = 2;
	    // The explanatory text spans both columns on row 2 with extra top (20) and left (60)
	    // padding to set it apart from the version rows.
	    c.insets = new Insets(20,60,10,2);
	    c.anchor = GridBagConstraints.CENTER;
	    c.fill = GridBagConstraints.HORIZONTAL;
	    
	    versionpnl.add(textLabel, c);
	    
	    versionpnl.setBorder(BorderFactory.createEtchedBorder());
	
	    return versionpnl;
    }
    
    /** create the FabricDevice property panel */
    protected JPanel createPropertyPanel()
    {
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());

      // create property sub panels
      versionPanel = createVersionPanel(blade);

      // GridBagLayout constraints
      GridBagConstraints c = new GridBagConstraints();

      // add the versionPanel
      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.anchor = GridBagConstraints.CENTER;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 2.0;
      c.weighty = 1.0;
      c.insets = new Insets(2,2,2,2);
      panel.add(versionPanel,c);

      return panel;
    }


    /**
     * Process Close window action
     */
    protected void processWindowEvent(WindowEvent e)
    {
      // Only a closing request is handled: the listener is removed and the dialog hidden, not
      // disposed, so the same instance can be shown again after resetDialog.
      if(e.getID() == WindowEvent.WINDOW_CLOSING)
      {
        blade.removeChassisEventListener(this);
        setVisible(false);
      }
    }
	
	/**
	 * True only after a successful fallback status since construction or the last resetDialog;
	 * callers read it once the dialog is hidden.
	 */
	public boolean fallbackCompleted()
	{
		return fallbackCompleted;
	}
	
	public String getFailedString(ErrorType errorType)
	{
		// Produces "[Reason: X]" where X is the translated text for errorType; appended below each
		// failure message.
		return new StringBuffer().append("[Reason: ").append(FabricTreeControl.translateErrorType(errorType)).append("]").toString();
	}

	public void disableButtons()
	{
	  // Only Apply is disabled, so Cancel stays usable while responses are pending.
	  applyButton.setEnabled(false);
	}

	public void enableButtons()
	{
	  applyButton.setEnabled(true);
	  cancelButton.setEnabled(true);
	 }

    /** fall back the blade to its inactive firmware */
    protected int applyFirmwareFallback()
    { 	
        // warn before falling back to firmware version 2 from another version
        if (blade.getFirmwareVersion() != 2 &&
            blade.getInactiveFirmwareVersion() == 2) {
            // The confirmation appears only when moving from a version other than 2 to version 2;
            // if the user declines, -1 is returned before any flag is set or request sent.
            if (!PopupDialog.showDialog(this,1,
                FabricTreeControl.getResource("FirmwareFallback.fallbackTo1.3.warning")))
                return -1;
        }
		// Flags are set before the requests so that responses, which reach the handler through
		// invokeLater, find them set when Apply calls this on the event thread.
		waitingOnFirmwareFallback	= true;
		waitingOnRequestAdmin		= true;
		waitingOnReleaseAdmin		= true;
		// fallback the firmware
    	blade.requestAdmin();
    	blade.applyFirmwareFallback();
    	// release control
    	blade.releaseAdmin();
    	    	      	
    	// 1 means the requests were sent; their outcome arrives later as chassis events.
    	return 1;
    }
    
    public void receiveEvent(ChassisEvent evt)
    {
	  // invokeLater moves handling onto the event thread, and because it queues rather than runs,
	  // a response to Apply is handled only after the button's actionPerformed has returned.
	  SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }
    
    /**
     * Hooked to Apply in createButtonPanel.
     */
    class ApplyButtonListener
      implements ActionListener
    {
      FirmwareFallbackDialogSanbox2 theDialog = null;

      /** constructor */
      public ApplyButtonListener(FirmwareFallbackDialogSanbox2 theDialog)
      {
        this.theDialog = theDialog;
      }

      /**
       * Invoked when the apply button is pressed
       */
      public void actionPerformed(ActionEvent e)
      {
        if (theDialog.applyFirmwareFallback() == 1)
        {
          // Since responses are queued behind this action, waitingOnFirmwareFallback is still true
          // here after a send, so Apply stays disabled until a response re-enables it.
          if (waitingOnFirmwareFallback == true) 
			disableButtons();                    
	  	  else
	  	  	enableButtons();
	    }
      }
    }
    
    class CancelButtonListener
      implements ActionListener
    {
      FirmwareFallbackDialogSanbox2 theDialog = null;

      /** constructor */
      public CancelButtonListener(FirmwareFallbackDialogSanbox2 theDialog)
      {
        this.theDialog = theDialog;
      }

      /**
       * Invoked when the cancel button is pressed
       */
      public void actionPerformed(ActionEvent e)
      {
        // Stops receiving responses, so requests still outstanding will not update or close the
        // dialog.
        blade.removeChassisEventListener(theDialog);
		enableButtons();
        theDialog.setVisible(false);
      }
    }
    
    /**
     * Handles one chassis event on the event thread; only event types 238, 239 and 352 are acted
     * on and all others are ignored.
     */
    class ApplyResponseHandler
    	implements Runnable
    {
        ChassisEvent evt = null;
        FirmwareFallbackDialogSanbox2 dialog = null;

        public ApplyResponseHandler(FirmwareFallbackDialogSanbox2 dialog, ChassisEvent evt)
        {
          this.dialog = dialog;
          this.evt = evt;
        }
        
        public void run()
        {
          switch (evt.getEventType())
          {
             case 238: // request admin response
	     		// A failed admin request shows an error and leaves waitingOnRequestAdmin set, so
	     		// the dialog stays open.
	     		if (!evt.isSuccessful()) {
			    	PopupDialog.showDialog(dialog,3,
			    	new StringBuffer().append(FabricTreeControl.getResource("FirmwareFallback.adminReqFailed")).append(
				    "\n").append(getFailedString(evt.getErrorType())).toString());        
		    	} 
		    	else {
		    	  	 waitingOnRequestAdmin = false;
					 // Closes only if the fallback and release responses have both already
					 // arrived, so the handler does not depend on which response comes last.
					 if (!waitingOnFirmwareFallback && !waitingOnReleaseAdmin) {
				     	 enableButtons();
				     	 blade.removeChassisEventListener(dialog);
			    		 dialog.setVisible(false);
					 }
	 			}		    							                        
            break;
            case 239: // release admin response
                
                if(!evt.isSuccessful())
                {
                    // A failed release shows an error and leaves waitingOnReleaseAdmin set, so the
                    // fallback status case will not close the dialog either.
                    PopupDialog.showDialog(dialog,3,
                    new StringBuffer().append(FabricTreeControl.getResource("FirmwareFallback.adminRelFailed")).append("\n").append(getFailedString(evt.getErrorType())).toString());        
                }
                else
                {
                  // A successful release closes the dialog only once the fallback status has
                  // also arrived.
                  waitingOnReleaseAdmin = false;
                  // Unlike the admin-request case, waitingOnRequestAdmin is not checked here.
                  if (!waitingOnFirmwareFallback)
                  {
                    enableButtons();
                    blade.removeChassisEventListener(dialog);
                    dialog.setVisible(false);
                  }
                
                }

            break;                            
	      	case 352: // firmware fallback status
                 // Cleared on success and failure alike, so after a failed fallback a later
                 // successful release can still close the dialog.
                 waitingOnFirmwareFallback = false;
                 if (!evt.isSuccessful())
                 {
                    // Firmware fallback failed, show error
                    PopupDialog.showDialog(dialog,3,
                    new StringBuffer().append(FabricTreeControl.getResource("FirmwareFallback.failed")).append("\n")
                    .append(getFailedString(evt.getErrorType())).toString());
                    // If the release response came first (flag already false), the dialog closes
                    // after the error popup; otherwise the release case closes it later.
                    if (!waitingOnReleaseAdmin)
                    {
                      enableButtons();
                      blade.removeChassisEventListener(dialog);
                      dialog.setVisible(false);
                    }
                }
                else
                {
                	 // Recorded before hiding so a caller reading fallbackCompleted() after the
                	 // dialog disappears sees true.
                	 fallbackCompleted = true;                                
                	 if (!waitingOnReleaseAdmin)
                	 {
                    	enableButtons();
                    	blade.removeChassisEventListener(dialog);
                    	dialog.setVisible(false);
                	}
                }
            break;
	  	 }
	   }
	}
}
