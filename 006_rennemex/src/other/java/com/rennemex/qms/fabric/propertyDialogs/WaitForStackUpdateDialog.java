/*
 * Shows a progress dialog that asks each switch in a collection to reload its state, then waits
 * for one chassis event per switch and per expected event type. The single button is enabled once
 * every expected event has arrived or a two-minute timer fires. One shared instance is built by
 * the first getInstance call and refilled in place by resetDialog on later calls. Each path fills
 * switchEventList with every switch/event pair, registers this dialog as a listener on each
 * switch, calls updateAll and starts a daemon timer. receiveEvent passes each chassis event to
 * ApplyResponseHandler on the Swing event thread, which strikes matching pairs off the list,
 * counts failures and, when the list empties, stops the timer and writes the final status;
 * dismissDialog, reached from the button or the window close, unregisters and hides the dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.StringUtilities;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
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

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** This dialog reads in the state of the entire stack and waits
  * until every switch has reported the expected update events,
  * or until the timeout expires.
  */
public class WaitForStackUpdateDialog extends QDialog
                implements ChassisEventListener {

    protected JFrame frame = null;
    protected JPanel msgPanel = null;
    protected JPanel buttonPanel = null;
    protected QButton cancelButton = null;
    /**
     * Integer event type codes; the same list is expanded against every switch.
     */
    protected Vector eventList = null;
    /**
     * Failures counted by ApplyResponseHandler; resetDialog sets it back to zero for each new
     * wait.
     */
    protected int errCount = 0;
    /**
     * Set to null by ApplyResponseHandler when the wait completes, and the timeout runnable treats
     * null as already finished.
     */
    protected Timer timer;
    private static final int TIMEOUT = 120000;  //2 minutes
    private static final int SLEEP_TIME = 100;  //100 ms
    /**
     * The optional pause is SLEEP_COUNT times SLEEP_TIME, 40 × 100 ms = 4 seconds.
     */
    private static final int SLEEP_COUNT = 40;
    /**
     * Elements are cast to Sanbox2, so any other element type throws ClassCastException.
     */
    protected Collection switchList;  //list of switches, NOT names
    /**
     * Pending switch/event pairs; dismissDialog sets it to null, and the event handler checks for
     * that.
     */
    protected Vector switchEventList;
    protected JLabel msgLabel2 = new JLabel();
    protected JLabel successfulChangesLabel = new JLabel();
    protected JLabel waitingOnReadLabel = new JLabel();
    private static WaitForStackUpdateDialog instance = null;

    private WaitForStackUpdateDialog(JFrame frame, Collection switchList, Vector eventList, String title,
    		boolean isFromLoginPage) {
        super(frame, true);
        this.setTitle(title);
        this.switchList = switchList;
        //ensure the same list of events is applied to all
        this.frame = frame;
        this.eventList = eventList;
        this.eventList.size();

        this.switchEventList = new Vector();

        //create switch/event combinations
        Iterator sIt = this.switchList.iterator();
        Sanbox2 sw = null;
        Iterator eIt = null;
        int event = 0;

        SwitchEvent se = null;

        // Builds the cross product, so 2 switches and 3 event types give 6 entries; a type listed
        // twice yields two entries, and each matching event removes only one of them.
        while (sIt.hasNext() == true) {
            sw = (Sanbox2)sIt.next();
            eIt = this.eventList.iterator();

            while (eIt.hasNext() == true) {
                event = ((Integer)eIt.next()).intValue();
                se = new SwitchEvent(sw, event);
                switchEventList.add(se);
            }
        }

        //create views
        msgPanel = createMsgPanel();
        buttonPanel = createButtonPanel();
        // createButtonPanel on the previous line creates cancelButton, so this call depends on
        // that order; the button stays disabled until the wait ends.
        cancelButton.setEnabled(false);

        setEscapeAsClose(getRootPane(), 0);

        //layout
        Container cp = getContentPane();
        cp.setLayout(new GridBagLayout());

        //components
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        // The message panel spans grid rows 0 to 6, and the button panel is placed at row 7 below
        // it.
        gbc.gridheight = 7;
        gbc.weightx = 2.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 24, 2, 24);

        cp.setLayout(new GridBagLayout());
        cp.add(msgPanel, gbc);

        //cancel button panel
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        cp.add(buttonPanel, gbc);
        getRootPane().setDefaultButton(cancelButton);

        pack();
        validate();

        //position
        Dimension sdim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres on the screen, e.g. a 400 px wide dialog on a 1920 px screen gets x = (1920 -
        // 400) / 2 = 760.
        this.setLocation((sdim.width - this.getWidth()) / 2,
			 (sdim.height - this.getHeight()) / 2);

        //cause a pause if requested
        if (isFromLoginPage) {
        	// Pauses the calling thread before any listener is added or reload requested; an
        	// interrupted sleep is swallowed and the loop goes on, so all 40 steps run.
        	int i2, numSleeps = SLEEP_COUNT;

			for (i2=0; i2 < numSleeps; i2++) {
				try {
					long sleepTime = SLEEP_TIME;
					Thread.sleep(sleepTime);
				}
				catch (Exception e) {  }
			}
		}

      // Listeners are registered before updateAll is called, so events raised by the reload reach
      // this dialog.
      Iterator slIt = this.switchList.iterator();
      while (slIt.hasNext()) {
      	Sanbox2 sb2 = (Sanbox2)slIt.next();
      	sb2.addChassisEventListener(this);
      }
		//reload switch states; listen for change events
		slIt = this.switchList.iterator();
		while (slIt.hasNext() == true) {
			Sanbox2 sb2 = (Sanbox2)slIt.next();
			sb2.updateAll();
		}    

        // A daemon timer does not keep the JVM alive; the task fires once, 120000 ms after
        // scheduling.
        timer = new Timer(true);
        timer.schedule(new TimeoutTimer(this), TIMEOUT);
    }

	/**
	 * Same as the other overload with no pause.
	 */
	public static WaitForStackUpdateDialog getInstance(JFrame frame,
        Collection switchList, Vector eventList,String title) {
        if(instance == null){
        		instance = new WaitForStackUpdateDialog(frame, switchList, eventList,title, false);
        }
        else {
        	// Later calls reuse the existing dialog and its panels rather than building new ones.
        	instance.resetDialog(frame, switchList, eventList, title, false);
        }
        return instance;
    }

	public static WaitForStackUpdateDialog getInstance(JFrame frame,
        Collection switchList, Vector eventList,String title,
        boolean isFromLoginPage) {
        if(instance == null){
        		instance = new WaitForStackUpdateDialog(frame, switchList, eventList,title,
        		isFromLoginPage);
        }
        else {
        	instance.resetDialog(frame, switchList, eventList, title,isFromLoginPage);
        }
        return instance;
    }


    /**
     * Repeats the constructor's setup on the existing dialog, but the title gets the frame title
     * appended, e.g. title "Update" becomes "Update - " plus that text.
     */
    protected void resetDialog(JFrame frame,
        Collection switchList, Vector eventList, String title,
        boolean isFromLoginPage) {

		errCount = 0;
		this.setTitle(title + " - " + VendorProperties.getFrameTitle());
        this.switchList = switchList;
        //ensure the same list of events is applied to all
        this.frame = frame;
        this.eventList = eventList;
        this.eventList.size();
		// Disabled again so the dialog cannot be closed until this new wait ends.
		cancelButton.setEnabled(false);
        this.switchEventList = new Vector();

        //create switch/event combinations
        Iterator sIt = this.switchList.iterator();
        Sanbox2 sw = null;
        Iterator eIt = null;
        int event = 0;

        SwitchEvent se = null;

        while (sIt.hasNext() == true) {
            sw = (Sanbox2)sIt.next();
            eIt = this.eventList.iterator();

            while (eIt.hasNext() == true) {
                event = ((Integer)eIt.next()).intValue();
                se = new SwitchEvent(sw, event);
                switchEventList.add(se);
            }
        }

        //set labels for switches
        msgLabel2.setText(StringUtilities.formatString(FabricTreeControl.
            getResource("UpdateDialog.status"), new Object[] {FabricTreeControl.getResource("UpdateDialog.updating")}));

        //cause a pause if requested
        if (isFromLoginPage) {
        	int i2, numSleeps = SLEEP_COUNT;

			for (i2=0; i2 < numSleeps; i2++) {
				try {
					long sleepTime = SLEEP_TIME;
					Thread.sleep(sleepTime);
				}
				catch (Exception e) {  }
			}
		}

      Iterator slIt = this.switchList.iterator();
      while (slIt.hasNext()) {
      	Sanbox2 sb2 = (Sanbox2)slIt.next();
      	sb2.addChassisEventListener(this);
      }
		//reload switch states; listen for change events
		slIt = this.switchList.iterator();
		while (slIt.hasNext() == true) {
			Sanbox2 sb2 = (Sanbox2)slIt.next();
			sb2.updateAll();
		}


        // A new Timer is needed because the previous one was cancelled, and a cancelled
        // java.util.Timer cannot schedule further tasks.
        timer = new Timer(true);
        timer.schedule(new TimeoutTimer(this), TIMEOUT);

        QUIUtils.twiddle(this);
    }




    /**
     * Stacks three labels in grid rows 0, 1 and 2, each five columns wide; msgLabel2 in row 2 is
     * the one later rewritten with the final or timed-out status.
     */
    protected JPanel createMsgPanel() {

        JPanel msgPanel = new JPanel();

        //components
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 5;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 2, 10);

        msgPanel.setLayout(new GridBagLayout());

        successfulChangesLabel.setText(FabricTreeControl.getResource("StackUpdateDialog.changesComplete"));
        msgPanel.add(successfulChangesLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(2, 10, 10, 10);
        waitingOnReadLabel.setText(FabricTreeControl.getResource("StackUpdateDialog.readingIn"));
        msgPanel.add(waitingOnReadLabel, gbc);

        //show which switches are being updated
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(10, 10, 5, 10);

        msgLabel2.setText(StringUtilities.formatString(FabricTreeControl.
            getResource("UpdateDialog.status"),
            new Object[] {FabricTreeControl.getResource("UpdateDialog.updating")}));
        msgPanel.add(msgLabel2, gbc);
        //done with text components


        return(msgPanel);
    }


    /**
     * Assigns the cancelButton field as a side effect, so it must run before any code that touches
     * that button.
     */
    public JPanel createButtonPanel() {
        JPanel bPanel = new JPanel();
        cancelButton = new QButton(FabricTreeControl.
                                   getResource("UpdateDialog.ok"));
        cancelButton.addActionListener(new CancelButtonListener(this));
        bPanel.add(cancelButton);

        return(bPanel);
    }


    /**
     * Reached from the button and from a window close; it cancels the timer but does not set it to
     * null.
     */
    public void dismissDialog() {

			Iterator it2 = this.switchList.iterator();

			//stop listening for result events
			while (it2.hasNext() == true) {
					Sanbox2 sw2 = (Sanbox2)it2.next();
					sw2.removeChassisEventListener(this);
			}

        if (timer != null) {
            timer.cancel();
        }

        // Clearing the list makes any ApplyResponseHandler still queued return at its null check.
        this.switchEventList = null;

        //get rid of the dialog
        setVisible(false);
    }


    /**
     * Called on whichever thread delivers chassis events; the work is moved to the Swing event
     * thread so list edits and label changes run there.
     */
    public void receiveEvent(ChassisEvent evt) {
      SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }


    class ApplyResponseHandler implements Runnable {

      ChassisEvent evt = null;
      WaitForStackUpdateDialog dialog = null;

      public ApplyResponseHandler(WaitForStackUpdateDialog dialog, ChassisEvent evt) {
        this.dialog = dialog;
        this.evt = evt;
      }

      /**
       * Filters the event, removes the matching pair, counts failures, and once nothing is pending
       * finishes the wait.
       */
      public void run() {
            //remove event as being expected
            int eid = evt.getEventType();
            Chassis ch = evt.getChassis();

            // Events from any other chassis type are ignored.
            if (ch instanceof Sanbox2 == false) {
                return;
            }

            //ignore failures of error type 107
            if (evt.isSuccessful() == false) {

                // A failure with error type 107 returns before matching, so its pair stays
                // pending; if no later event matches it, the wait ends through the timeout.
                if (evt.getErrorType().getError() == 107) {
                    return;
                }
            }

            // Null after dismissDialog, so events arriving after the dialog closed are dropped.
            if (this.dialog.switchEventList == null) {
                return;
            }

            //construct the SwitchEvent and remove from vector
            SwitchEvent se = new SwitchEvent((Sanbox2)ch, eid);

            // Vector.remove uses SwitchEvent.equals and removes only the first equal entry,
            // returning false when none is pending.
            boolean isRemoved = this.dialog.switchEventList.remove(se);

            if (isRemoved == false) {
                //Not what we expected
                return;
            }

            //count failures, except those of error type 4
            if (evt.isSuccessful() == false) {
                // A failure with error type 4 still removes its pair but is not counted as an
                // error.
                if (evt.getErrorType().getError() != 4) {
                    this.dialog.errCount++; //Inc if an error occurs
                }
            }

            //if no more, enable cancel and stop timer
            if (this.dialog.switchEventList.isEmpty() == true) {
                // Reached only when the last pending pair has just been removed.
                this.dialog.cancelButton.setEnabled(true);
                this.dialog.cancelButton.requestFocus();

                //cancel the timer
                if (this.dialog.timer != null) {
                    // Cancelling and nulling the timer makes a timeout runnable that is already
                    // queued return without changing the label.
                    this.dialog.timer.cancel();
                    this.dialog.timer = null;
                }

                Iterator it2 = this.dialog.switchList.iterator();

                //stop listening for result events
                while (it2.hasNext() == true) {
                    Sanbox2 sw2 = (Sanbox2)it2.next();
                    // Unregisters from every switch so no further events reach this dialog after
                    // completion.
                    sw2.removeChassisEventListener(this.dialog);
                }

                FontMetrics fm = msgLabel2.getFontMetrics(msgLabel2.getFont());
                Dimension dim = this.dialog.msgLabel2.getSize();

                //update label
                String startString = StringUtilities.formatString(FabricTreeControl.
                    getResource("UpdateDialog.status"),
                    new Object[] {""});

                //default:
                String finalString = startString;

                // With errCount zero the status shows the complete text, and with any positive
                // count it shows the same timed-out text the timer writes; errCount is only
                // incremented or reset to zero, so the empty-argument default is never used.
                if (this.dialog.errCount == 0) {
                    finalString = StringUtilities.formatString(FabricTreeControl.
                        getResource("UpdateDialog.status"),
                        new Object[] {FabricTreeControl.
                        getResource("UpdateDialog.updateComplete")});
                } else if (this.dialog.errCount > 0) {
                    finalString = StringUtilities.formatString(FabricTreeControl.
                        getResource("UpdateDialog.status"),
                        new Object[] {FabricTreeControl.
                        getResource("UpdateDialog.timedOut")});
                }

                //Calculate the width of the string in pixels
                int strWidthNeeded = fm.stringWidth(finalString);
                msgLabel2.setText(finalString);

                dim = this.dialog.msgLabel2.getSize();

                // Widens the label when the text needs more room, e.g. 300 px of text in a 250 px
                // label gives a width of 320.
                if (strWidthNeeded > dim.width) {
                    this.dialog.msgLabel2.setSize(strWidthNeeded + 20, dim.height);
                }
                // pack recomputes the dialog size from the new label size.
                this.dialog.pack();
                this.dialog.validate();
                this.dialog.repaint();
            }
        }

    }



    /**
     * One-shot task scheduled for TIMEOUT milliseconds after each wait starts.
     */
    class TimeoutTimer extends TimerTask {
        WaitForStackUpdateDialog theDialog;

        public TimeoutTimer(WaitForStackUpdateDialog theDialog) {
            this.theDialog = theDialog;

        }

        /**
         * Runs once on the timer thread and hands the work to the Swing event thread. It does not
         * remove listeners or clear expectations, so a late final event can still replace this
         * message.
         */
        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // A null timer means the completion handler already finished this wait.
                    if (theDialog.timer == null) {
                        return;
                    }

                    // Enabling the button also lets a window close dismiss the dialog, through
                    // processWindowEvent.
                    cancelButton.setEnabled(true);
                    cancelButton.requestFocus();

                    //update label
                    msgLabel2.setText(StringUtilities.formatString(FabricTreeControl.
                        getResource("UpdateDialog.status"),
                        new Object[] {FabricTreeControl.
                        getResource("UpdateDialog.timedOut")}));

                    theDialog.repaint();
                }
            });
        }
    }


    /**
     * While the button is disabled, a close request is ignored and the dialog stays open until the
     * wait ends.
     */
    protected void processWindowEvent(WindowEvent e) {

        //if closing dialog, and can cancel, then do so.  It is possible
        //that cancelButton is not enabled.
        if (e.getID() == WindowEvent.WINDOW_CLOSING &&
            cancelButton.isEnabled() == true) {

            dismissDialog();
        }
    }

    /**
     * Both the button and a permitted window close lead to dismissDialog.
     */
    class CancelButtonListener implements ActionListener {

        WaitForStackUpdateDialog theDialog = null;

        public CancelButtonListener(WaitForStackUpdateDialog theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {

            //clean things up, etc
            this.theDialog.dismissDialog();
        }
    }


    //Glorified struct...
    class SwitchEvent {
        /**
         * One expected event: the switch object and its event type code, matched against incoming
         * events through equals.
         */
        Sanbox2 theSwitch;
        int eventType;

        public SwitchEvent(Sanbox2 sw, int e) {
            theSwitch = sw;
            eventType = e;
        }

        public Sanbox2 getSwitch() {
            return(theSwitch);
        }


        public int getEventType() {
            return(eventType);
        }

        public String toString() {

            // An event type of 3 prints as "switch=" followed by the chassis name and " event=3".
            return(new StringBuffer().append("switch=").append(theSwitch.
                getChassisName()).append(" event=").append(eventType).
                   toString());
        }

        //true if all internal data members are equal
        public boolean equals(Object o) {

            //type check
            if (o instanceof SwitchEvent == false) {
                return(false);
            }

            SwitchEvent se = (SwitchEvent)o;

            // The switch comparison uses Sanbox2.equals and needs theSwitch to be non-null; the
            // event type is then compared as an int.
            if (theSwitch.equals(se.getSwitch()) == false) {
                return(false);
            }

            if (eventType != se.getEventType()) {
                return(false);
            }

            return(true);
        }
    }

}
