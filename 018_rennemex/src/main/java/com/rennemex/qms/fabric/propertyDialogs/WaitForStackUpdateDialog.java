package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

// A dialog that allows this window to be put into a "Wait" mode,
// in which the app is not usable while a (possibly) time-taking
// operation is occurring.
public class WaitForStackUpdateDialog extends QDialog implements ChassisEventListener
{
    // The switch being sent the update, or the list of potential anchor switches.
    protected Collection switchList;
  
    // The switch/event pairs we are still waiting for.
    protected Vector switchEventList;

  // Members
  protected Frame frame = null;
  protected JPanel msgPanel = null;
  protected JPanel buttonPanel = null;
  protected QButton cancelButton = null;
  // List of Integers indicating the event type to wait for.
  protected Vector eventList = null;
  protected int errCount = 0;

  private static final int TIMEOUT = 120000;
  private static final int SLEEP_TIME	= 100; // in ms
  private static final int SLEEP_COUNT	= 40;  //how many of above to sleep

  protected JLabel msgLabel2 = new JLabel();
  protected JLabel successfulChangesLabel = new JLabel();
  protected JLabel waitingOnReadLabel = new JLabel();
  
  private static WaitForStackUpdateDialog instance = null;

  protected Timer timer;

  private boolean hyperStack;

  // Note that we're constructing this dialog with a
  // list of switches _and_ a list of corresponding
  // holdoff events to wait for on each.
  private WaitForStackUpdateDialog (Frame f, Collection switchList, Vector eventList, 
      String titleStr, boolean waitForResponse, boolean isHyperStack)
  {
    super (f, true);
    this.hyperStack = isHyperStack;
    
    // cache values
    setTitle(titleStr);
    this.switchList = switchList;
    this.frame = f;
    this.eventList = eventList;

    int size = this.eventList.size();

    switchEventList = new Vector();

    // Build one pending entry per switch and event pair, for example 3 switches and 2 events give
    // 6 entries, and each one must be matched by its own received event.
    for (Iterator switchIter = this.switchList.iterator();
                  switchIter.hasNext(); ) 
    {
      Sanbox2 aSwitch = (Sanbox2) switchIter.next();

      for (Iterator eventIter = this.eventList.iterator();
                  eventIter.hasNext(); ) 
      {
        int event = ((Integer) eventIter.next()).intValue();
        SwitchEvent se = new WaitForStackUpdateDialog.SwitchEvent(aSwitch, event);
        switchEventList.add(se);
      }
    }

    // Create the msg and button panels
    msgPanel = createMsgPanel();
    buttonPanel = createButtonPanel();
    // Keep the button disabled until every pending entry is matched or the timeout fires, so the
    // dialog cannot be dismissed early.
    cancelButton.setEnabled(false);

    setEscapeAsClose(getRootPane(), JComponent.WHEN_FOCUSED);

    // Add message and button panels to dialog
    getContentPane().setLayout(new GridBagLayout());

    GridBagConstraints gbc = new GridBagConstraints();

    // message panel constraints
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 7;
    gbc.weightx = 2;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(2,24,2,24);

    // set our layout
    getContentPane().setLayout(new GridBagLayout());
    getContentPane().add(msgPanel,gbc);

    // button panel constraints
    gbc.gridy = 7;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;

    getContentPane().add(buttonPanel,gbc);

    pack();
    validate();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((screenSize.width-getWidth())/2, (screenSize.height-getHeight())/2);

  if (waitForResponse) {
    // When waitForResponse is set, block the calling thread for 40 x 100 ms, about 4 seconds,
    // before requesting updates; an interrupt only cuts one 100 ms step short.
    for (int m=0; m < SLEEP_COUNT; m++) {
      try {
        Thread.sleep(SLEEP_TIME);
      }
      catch (Exception ee) { /*ok, interrupted, whatever */  }
    } //for
  } //if

    // Register as listener on every switch before calling updateAll, so that no event produced by
    // the asynchronous update can arrive unheard.
    for (Iterator switchIter = this.switchList.iterator();
                  switchIter.hasNext(); ) 
    {
      Sanbox2 aSwitch = (Sanbox2) switchIter.next();
      aSwitch.addChassisEventListener(this);
    }

    // If we're using an anchor switch, we've been passed a list
    // of all the switches we care about. 
    // If we're not using an anchor, we're passed a list containing 
    // just the one switch we care about.
    for (Iterator switchIter = this.switchList.iterator(); 
                  switchIter.hasNext(); ) 
    {
      Sanbox2 aSwitch = (Sanbox2) switchIter.next();
      aSwitch.updateAll();            // carried out asynchronously
    }


    // start the timer
    timer = new Timer(true);
    timer.schedule(new WaitForStackUpdateDialog.TimeoutTimer(this), TIMEOUT);
  } // constructor


  // Note that we're constructing this dialog with a
  // list of switches _and_ a list of corresponding
  // holdoff events to wait for on each.
  public static WaitForStackUpdateDialog getInstance(Frame f, Collection switchList, Vector eventList, 
      String titleStr, boolean isHyperStack)
  {
      // Reuse the single dialog only when the hyperStack mode matches, because the mode-specific
      // label texts are set once in createMsgPanel during construction and resetDialog never
      // changes them.
      if (instance==null || isHyperStack != instance.hyperStack) {
          instance = new WaitForStackUpdateDialog(f, switchList, eventList, titleStr, false, isHyperStack);
      } else {
          instance.resetDialog(f, switchList, eventList, titleStr, false);
      }
      return instance;
  }
    
  // Note that we're constructing this dialog with a
  // list of switches _and_ a list of corresponding
  // holdoff events to wait for on each.
  public static WaitForStackUpdateDialog getInstance(Frame f, Collection switchList, Vector eventList, 
      String titleStr, boolean waitForResponse, boolean isHyperStack)
  {
      if (instance==null || isHyperStack != instance.hyperStack) {
          instance = new WaitForStackUpdateDialog(f, switchList, eventList, titleStr, waitForResponse, isHyperStack);
      } else {
          instance.resetDialog(f, switchList, eventList, titleStr, waitForResponse);
      }
      return instance;
  }
    
  
  /**
   * Reinitialises the reused dialog for a new update: zero errors, a disabled button, a fresh
   * pending list and the "updating" status text.
   */
  protected void resetDialog (Frame f, Collection switchList, Vector eventList, 
          String titleStr, boolean waitForResponse) {
      this.errCount = 0;

      // cache values
      setTitle(titleStr);
      this.switchList = switchList;
      this.frame = f;
      this.eventList = eventList;

      int size = this.eventList.size();

      cancelButton.setEnabled(false);
      
      // Replace rather than clear the pending list, so that nothing from the previous update can
      // match an event of this one.
      switchEventList = new Vector();

      for (Iterator switchIter = this.switchList.iterator();
                    switchIter.hasNext(); ) 
      {
          Sanbox2 aSwitch = (Sanbox2) switchIter.next();

          for (Iterator eventIter = this.eventList.iterator();
                        eventIter.hasNext(); ) 
          {
              int event = ((Integer) eventIter.next()).intValue();
              SwitchEvent se = new WaitForStackUpdateDialog.SwitchEvent(aSwitch, event);
              switchEventList.add(se);
          }
      }
      
      // Replace any old status string with the "updating" string:
      msgLabel2.setText(StringUtilities.formatString(FabricTreeControl.getResource("UpdateDialog.status"), 
              new Object[] { FabricTreeControl.getResource("UpdateDialog.updating") }
              )); 

    if (waitForResponse) {
      for (int m=0; m < SLEEP_COUNT; m++) {
        try {
          Thread.sleep(SLEEP_TIME);
        }
        catch (Exception ee) { /*ok, interrupted, whatever */  }
      } //for
    } //if

      // Same order as in the constructor: listen first, then request the updates.
      for (Iterator switchIter = this.switchList.iterator();
                    switchIter.hasNext(); ) 
      {
          Sanbox2 aSwitch = (Sanbox2) switchIter.next();
          aSwitch.addChassisEventListener(this);
      }

      // If we're using an anchor switch, we've been passed a list
      // of all the switches we care about. 
      // If we're not using an anchor, we're passed a list containing 
      // just the one switch we care about.
      for (Iterator switchIter = this.switchList.iterator(); 
                    switchIter.hasNext(); ) 
      {
          Sanbox2 aSwitch = (Sanbox2) switchIter.next();
          aSwitch.updateAll();            // carried out asynchronously
      }
      
      pack();

      // start the timer
      timer = new Timer(true);
      timer.schedule(new WaitForStackUpdateDialog.TimeoutTimer(this), TIMEOUT);

      QUIUtils.twiddle(this);
  } // resetDialog
  

  // Create the panel that the message(s) are displayed on
  protected JPanel createMsgPanel()
  {
    // use a GridBagLayout
    JPanel tempPanel = new JPanel();
    tempPanel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 5;
    gbc.gridheight = 1;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5,10,2,10);

    // add the first message
    if (hyperStack) {
        successfulChangesLabel.setText(FabricTreeControl.getResource("StackUpdateDialog.changesCompleteHyperStack"));
    } else {
        successfulChangesLabel.setText(FabricTreeControl.getResource("StackUpdateDialog.changesComplete"));
    }
    
    tempPanel.add(successfulChangesLabel,gbc);

    // add the second message
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.insets = new Insets(2,10,10,10);

    if (hyperStack) {
        waitingOnReadLabel.setText(FabricTreeControl.getResource("StackUpdateDialog.readingInHyperStack"));
    } else {
        waitingOnReadLabel.setText(FabricTreeControl.getResource("StackUpdateDialog.readingIn"));
    }
        
    tempPanel.add(waitingOnReadLabel,gbc);

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.insets = new Insets(10,10,5,10);
    
    // Replace any old status string with the "updating" string:
    msgLabel2.setText(StringUtilities.formatString(FabricTreeControl.getResource("UpdateDialog.status"), 
            new Object[] { FabricTreeControl.getResource("UpdateDialog.updating") }
            )); 
    tempPanel.add(msgLabel2, gbc);
    return tempPanel;
  } // createMsgPanel
    

  // Create the button panel that will be used to join the message panel
  public JPanel createButtonPanel()
  {
    JPanel btnPanel = new JPanel();
    cancelButton = new QButton(FabricTreeControl.getResource("UpdateDialog.ok"));
    cancelButton.addActionListener(new WaitForStackUpdateDialog.CancelButtonListener(this));

    // add the buttons to the panel
    btnPanel.add(cancelButton);

    return btnPanel;
  } // createButtonPanel


  /*--------------------- Various Timer Handlers ----------------------*/


  class TimeoutTimer extends TimerTask
  {
    WaitForStackUpdateDialog dialog;
    public TimeoutTimer(WaitForStackUpdateDialog dialog)
    {
      super();
      this.dialog = dialog;
    }

    /**
     * Runs on the timer thread after two minutes with entries still pending; it only unlocks the
     * button and shows the timed-out status, and it leaves the listeners registered.
     */
    public void run()
    {
      SwingUtilities.invokeLater(new Runnable() {
        public void run()
        {
          if (switchEventList == null || switchEventList.isEmpty())
          {
            return;
          }
          // enable the ok button and change the message string to
          //  reflect a timeout
          cancelButton.setEnabled(true);
          cancelButton.requestFocus();
          msgLabel2.setText(StringUtilities.formatString(FabricTreeControl.getResource("UpdateDialog.status"), 
                                                         new Object[] { FabricTreeControl.getResource("UpdateDialog.timedOut") }));
          dialog.repaint();
        }
      });
    } // run
  } // TimeoutTimer

  // Action listeners for the dialog buttons
  class CancelButtonListener implements ActionListener
  {
    WaitForStackUpdateDialog theDialog = null;

    public CancelButtonListener(WaitForStackUpdateDialog dlg)
    {
      theDialog = dlg;
    }

    public void actionPerformed(ActionEvent evt)
    {
      dismissDialog();
    }
  }


  // Stops listening to the switches, stops the timer and hides the dialog.
  public void dismissDialog()
  {
      // Make sure we've been stopped listening.
      for (Iterator switchIter = this.switchList.iterator();
                    switchIter.hasNext(); ) 
      {
          Sanbox2 aSwitch = (Sanbox2) switchIter.next();
          aSwitch.removeChassisEventListener(this);
      }

      // stop the timer
      if (timer != null)
      {
        timer.cancel();
      }

      switchEventList = null;

      setVisible(false);
  } // dismissDialog


  /** interface ChassisEventListener:
   */

    /**
     * Something has changed with our chassis, deal with it
     */
    public void receiveEvent (ChassisEvent evt)
    {
        // Events may come from any thread, so processing is moved to the Swing event thread, where
        // the pending list and the labels are updated.
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    } // receiveEvent



    /**
     * Inner class to handle events
     */

    //  Processes the received event on the Swing event thread.
    class ApplyResponseHandler implements Runnable {

        ChassisEvent evt = null;
        WaitForStackUpdateDialog dialog = null;

        public ApplyResponseHandler(WaitForStackUpdateDialog dialog, ChassisEvent evt) {
            this.dialog = dialog;
            this.evt = evt;
        } // constructor

        public void run () {
            int eventType = evt.getEventType();
            Chassis chassis = evt.getChassis();

              // Our dialog watches various different events, some on
              // the switch and some on the chassis. While both pass
              // down here, the second concerns interfaces which we
              // ignore.
              if (!(chassis instanceof Sanbox2))
              {
            return; // Igonored event passed up
              }
              Sanbox2 aSwitch = (Sanbox2) chassis;

              // Is it the expected "fail" case?
              if (! (evt.isSuccessful()))
              {
            // A failed event with error 107 returns before its pending entry is removed, so that
            // entry still counts as outstanding.
            if (evt.getErrorType().getError() == 107) 
            {
                // this will be dealt with via the password request
                // so ignore it here.
                return;
            }
              }

            // Look for whatever switch and holdoff event corresponds
            // to the one that was just received.
            // If it isn't one we care about, ignore it.
            if (switchEventList == null)
            {
                return;
            }
            if (! switchEventList.remove(new SwitchEvent(aSwitch, eventType))) 
      {
          return;
      }
          
          // Ok, we've finished with the current switch. 
          // Keep count of how many failures we get.
          if (! evt.isSuccessful() && evt.getErrorType().getError() != 4) 
      {
          errCount++;
      }

            // If we've finished with all of the switches, we're done here.
            // Not done? keep on waiting.
            if (switchEventList.isEmpty())
            {
          // enable the cancel button, we're done with updates
          cancelButton.setEnabled(true);
          cancelButton.requestFocus();
        
          // stop the timer
          if (timer != null)
          {
        timer.cancel();
          }
          
              // Make sure we've been stopped listening.
              for (Iterator switchIter = switchList.iterator();
                            switchIter.hasNext(); ) 
              {
                  Sanbox2 thisSwitch = (Sanbox2) switchIter.next();
                  thisSwitch.removeChassisEventListener(dialog);
              }

          // Update the status message.
          FontMetrics fm = msgLabel2.getFontMetrics(msgLabel2.getFont());
          Dimension d1 = msgLabel2.getSize();
          String msg = StringUtilities.formatString(FabricTreeControl.getResource("UpdateDialog.status"), 
                                                    new Object[] { "" });
          // errCount never goes below zero, so one of these two branches always replaces the blank
          // default; any counted failure reports the timed-out text.
          if (errCount == 0) 
          {
              msg = StringUtilities.formatString(FabricTreeControl.getResource("UpdateDialog.status"), 
                                                 new Object[] { FabricTreeControl.getResource("UpdateDialog.updateComplete") }); 
          } else if(errCount > 0) 
          {
              msg = StringUtilities.formatString(FabricTreeControl.getResource("UpdateDialog.status"), 
                                                 new Object[] { FabricTreeControl.getResource("UpdateDialog.timedOut") }); 
          } 
          int msgWidth = fm.stringWidth(msg);
          
          msgLabel2.setText(msg); 
          Dimension d2 = msgLabel2.getSize();
          // Widen the label to the measured text width plus 20 pixels when the text does not fit,
          // for example 300 px of text in a 250 px label gives 320 px, then pack around it.
          if (msgWidth > d2.width)
          {
            msgLabel2.setSize((msgWidth + 20), d2.height);
          }
          dialog.pack();
          dialog.validate();
          dialog.repaint();
          
            }

        } // run

    } // class ApplyResponseHandler

  // This class is used to identify the combination of 
  // a holdoff message (dependent on the switch's state)
  // and the switch currently waiting on that message.
  class SwitchEvent 
  {

      Sanbox2 theSwitch;
      int eventType;

      public SwitchEvent (Sanbox2 theSwitch, int eventType)
      {
        this.theSwitch = theSwitch;
        this.eventType = eventType;
      }

      public Sanbox2 getSwitch() 
      {
        return theSwitch;
      }

      public int getEventType() 
      {
        return eventType;
      }

      public String toString() 
      {
        return "switch=" + theSwitch.getChassisName() + 
               " event=" + eventType;
      }

      /**
       * hashCode is not overridden, so these objects only match in equals-based lookups such as
       * the Vector used here, not in hash-based collections.
       */
      public boolean equals(Object o)
      {
          if (!(o instanceof WaitForStackUpdateDialog.SwitchEvent)) {
              return false;
          }
          WaitForStackUpdateDialog.SwitchEvent event = (WaitForStackUpdateDialog.SwitchEvent)o;

          if (!theSwitch.equals(event.getSwitch())) {
              return false;
          }

          if (eventType != event.getEventType()) {
              return false;
          }
          return true;
      }
  }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Closing the window is ignored while the button is disabled, so the user must wait for
        // completion or the timeout.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            if (cancelButton.isEnabled())
            {
                dismissDialog();
            }
        }
    }

    /**
     * Drops the shared dialog so that the next getInstance call builds a new one.
     */
    public static void clearStatics() {
        instance = null;
    }
} // class WaitForStackUpdateDialog
