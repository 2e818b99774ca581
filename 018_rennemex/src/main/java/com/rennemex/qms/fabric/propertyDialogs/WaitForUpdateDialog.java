package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * General modal wait dialog that listens for chassis events for the
 * duration of time needed to process the expected update events.
 */
public class WaitForUpdateDialog
extends QDialog
implements ChassisEventListener, FabricEventListener {
    
    /**
     * the blade that we are waiting on.
     */
    protected Sanbox2 blade = null;
    
    /**
     * the fabric that we are waiting on.
     */
    protected Fabric fabric;
    
    /**
     * the parent frame of the dialog.
     */
    protected Frame frame = null;
    
    /**
     * place to hold the text
     */
    protected JPanel msgPanel = null;
    
    /**
     * place to hold the "OK" button
     */
    protected QButton cancelButton = null;
    
    /**
     * a vector of events that we are expecting to hear about
     */
    protected Vector eventList = null;
    
    /**
     * number of errors that we score as we receive events
     */
    protected int errCount = 0;
    
    /**
     * Text for optionalMsgLabel, "" when the caller gives none.
     */
    protected String optionalMsg = "";
    
    /**
     * Timeout in ms: 120000 ms = 2 minutes before the OK button is enabled regardless of missing
     * events.
     */
    private static final int TIMEOUT = 120000;
    private static final int SLEEP_TIME = 100;
    private static final int SLEEP_COUNT = 40;
    
    /**
     * status message line
     */
    protected JLabel msgLabel2 = new JLabel();
    
    /**
     * Shows optionalMsg above the status line. It is left blank when "" is passed.
     */
    protected JLabel optionalMsgLabel = new JLabel();
    
    /**
     * message line telling that the changes were made
     */
    protected JLabel successfulChangesLabel = new JLabel();
    
    /**
     * message line telling that the device is being read in
     */
    protected JLabel waitingOnReadLabel = new JLabel();
    
    /**
     * One dialog is shared by every getInstance() caller. A later call overwrites the blade,
     * fabric, event list and title of the earlier one.
     */
    private static WaitForUpdateDialog instance = null;
    
    /**
     * timer
     */
    protected Timer timer;
    
    /**
     * place to hold the button
     */
    protected JPanel buttonPanel = null;
    
    
    /**
     * set up the dialog, register for events and start the update
     *
     * @param frame the frame invoking the dialog
     */
    private WaitForUpdateDialog(Frame frame, Sanbox2 blade, Vector events,
            String title, boolean delay, String optionalMsg) {
        // the super's constructor handles the modal flag
        super(frame, true);
        
        setTitle(title);
        
        // fill up the dialogs parameters
        this.blade = blade;
        // The fabric is looked up from the blade and receives its own listener, so chassis events
        // relayed through the fabric are caught too.
        this.fabric = FabricList.getFabric(blade);
        this.frame = frame;
        this.eventList = events;
        this.optionalMsg = optionalMsg;
        
        // create the panels
        msgPanel = createMsgPanel();
        // This call also assigns cancelButton, which the next step disables, so it must stay
        // before that line.
        buttonPanel = createButtonPanel();
        
        // disable the cancelButton until such time as all events are accounted for
        cancelButton.setEnabled(false);
        
        // let the ESC key act as close too
        setEscapeAsClose(getRootPane(), JComponent.WHEN_FOCUSED);
        
        // setup the GridBagLayout...add the components
        getContentPane().setLayout(new GridBagLayout());
        
        // add the message panel
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        // The message panel spans rows 0 to 6, so the button panel at gridy 7 sits below it.
        gc.gridheight = 7;
        gc.weightx = 2;
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(2, 24, 2, 24);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(msgPanel, gc);
        
        // add the button at the bottom of the dialog 
        gc.gridy = 7;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        getContentPane().add(buttonPanel, gc);
        
        
        // pack the dialog
        pack();
        validate();
        
        // set location to center of screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers on screen. For example, a 1920 x 1080 screen and a 400 x 200 dialog give (760,
        // 440).
        setLocation((screenSize.width - this.getWidth()) / 2,
                (screenSize.height - this.getHeight()) / 2);
        
        // This blocks the calling thread for SLEEP_COUNT x SLEEP_TIME = 40 x 100 ms = 4 s.
        // Interruptions are swallowed, so the full count always runs.
        if (delay) {
            // we don't get the events right off, so sleep for a while
            for (int i = 0; i < SLEEP_COUNT; i++) {
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (Exception e) {
                    // don't care about interruptions...
                }
            }
        }
        
        // Listeners are registered before updateAll() so that events fired by the update itself
        // are heard. When delay is set, the sleep above runs first, and events during those 4 s
        // are not seen.
        this.blade.addChassisEventListener(this);
        this.fabric.addEventListener(this);
        this.blade.updateAll();
        
        // schedule the timer that will pop the dialog if we time out
        timer = new Timer(true); // use a daemon
        timer.schedule(new TimeoutTimer(this), TIMEOUT);
    }
    
    /**
     * get the "singleton" instance.  Set all needed fields
     */
    public static WaitForUpdateDialog getInstance(Frame frame, Sanbox2 blade,
            Vector events, String title) {
        if (instance == null) {
            instance = new WaitForUpdateDialog(frame, blade, events, title, false, "");
        } else {
            // The existing dialog is reused. resetDialog re-registers listeners, calls updateAll()
            // and starts a new timer. Neither path makes the dialog visible.
            instance.resetDialog(frame, blade, events, title, false, "");
        }
        
        return instance;
    }
    
    /**
     * get the "singleton" instance.  Set all needed fields.  Also
     * sends a string to display just above the "updating..." string.
     */
    public static WaitForUpdateDialog getInstance(Frame frame, Sanbox2 blade,
            Vector events, String title, String optionalMsg) {
        if (instance == null) {
            instance = new WaitForUpdateDialog(frame, blade, events,
                    title, false, optionalMsg);
        } else {
            instance.resetDialog(frame, blade, events, title, false, optionalMsg);
        }
        
        return instance;
    }
    
    /**
     * get the "singleton" instance.  Set all needed fields
     */
    public static WaitForUpdateDialog getInstance(Frame frame, Sanbox2 blade,
            Vector events, String title, boolean delay) {
        if (instance == null) {
            instance = new WaitForUpdateDialog(frame, blade, events, title, delay, "");
        } else {
            instance.resetDialog(frame, blade, events, title, delay, "");
        }
        
        return instance;
    }
    
    /**
     * get the "singleton" instance.  Set all needed fields
     */
    public static WaitForUpdateDialog getInstance(Frame frame, Sanbox2 blade,
            Vector events, String title, boolean delay,
            String optionalMsg) {
        if (instance == null) {
            instance = new WaitForUpdateDialog(frame, blade, events, title, delay, optionalMsg);
        } else {
            instance.resetDialog(frame, blade, events, title, delay, optionalMsg);
        }
        
        return instance;
    }
    
    /**
     * Reset the "singleton" instance.
     */
    protected void resetDialog(Frame frame, Sanbox2 blade,
            Vector events, String title, boolean delay, final String optionalMsg) {
        // reset the dialogs parameters
        errCount = 0;
        setTitle(title);
        this.blade = blade;
        fabric = FabricList.getFabric(blade);
        this.frame = frame;
        this.eventList = events;
        
        // reset the button
        cancelButton.setEnabled(false);
        
        // reset the status message
        msgLabel2.setText(StringUtilities.formatString(FabricTreeControl.getResource(
                "UpdateDialog.status"), // NOI18N
                new Object[] {
            FabricTreeControl.getResource("UpdateDialog.updating") // NOI18N
        }));
        
        // reset the placeholder
        optionalMsgLabel.setText(optionalMsg);
        
        // reset our events
        if (delay) {
            for (int i = 0; i < SLEEP_COUNT; i++) {
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (Exception e) {
                    // don't care..
                }
            }
        }
        
        this.blade.addChassisEventListener(this);
        this.fabric.addEventListener(this);
        
        // Repacks so the new optional message text fits before the update starts.
        pack();
        
        // update the device
        this.blade.updateAll();
        
        // a timer can't be restarted, so make a new one
        timer = new Timer(true);
        // The previous timer was cancelled when all events arrived or on dismiss. This one starts
        // a fresh 2 minute wait.
        timer.schedule(new TimeoutTimer(this), TIMEOUT);
        
        QUIUtils.twiddle(this);
    }
    
    /**
     * create the msgPanel
     *
     * @return msgPanel
     */
    protected JPanel createMsgPanel() {
        JPanel msgPanel = new JPanel();
        msgPanel.setLayout(new GridBagLayout());
        
        // add the message
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 5;
        gc.gridheight = 1;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(5, 10, 2, 10);
        
        // Rows 0 to 3 hold the changes-complete line, the reading-in line, the optional message
        // and the status line, in that order.
        successfulChangesLabel.setText(
                FabricTreeControl.getResource("UpdateDialog.changesComplete"));
        msgPanel.add(successfulChangesLabel, gc);
        
        // add the label telling that the device is being read in
        gc.gridx = 0;
        gc.gridy = 1;
        gc.insets = new Insets(2, 10, 10, 10);
        waitingOnReadLabel.setText(FabricTreeControl.getResource(
                "UpdateDialog.readingIn"));    // NOI18N
        
        msgPanel.add(waitingOnReadLabel, gc);
        
        // add the label with the optional message
        gc.gridx = 0;
        gc.gridy = 2;
        // Zero weights keep this row from taking extra space when the optional message is empty.
        gc.weightx = 0;
        gc.weighty = 0;
        gc.insets = new Insets(10, 10, 10, 10);
        
        optionalMsgLabel.setText(optionalMsg);
        msgPanel.add(optionalMsgLabel, gc);
        
        // add the status label
        gc.gridx = 0;
        gc.gridy = 3;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.insets = new Insets(10, 10, 5, 10);
        
        // The status line starts as "updating". ApplyResponseHandler or TimeoutTimer later replace
        // the text.
        msgLabel2.setText(StringUtilities.formatString(FabricTreeControl.getResource(
                "UpdateDialog.status"), new Object[] { // NOI18N
            FabricTreeControl.getResource("UpdateDialog.updating") // NOI18N
        }));
        
        msgPanel.add(msgLabel2, gc);
        
        return msgPanel;
    }
    
    /**
     * create the buttonPanel containing the "OK" button.
     *
     * @return buttonPanel
     */
    public JPanel createButtonPanel() {
        // the panel to hold the button
        JPanel buttonPanel = new JPanel();
        
        // create the button
        cancelButton = new QButton(FabricTreeControl.getResource(
                "UpdateDialog.ok")); // NOI18N
        // The button only dismisses the dialog. It is disabled until all events arrive or the
        // timeout fires.
        cancelButton.addActionListener(new CancelButtonListener());
        
        // add the button to the button panel
        buttonPanel.add(cancelButton);
        
        return buttonPanel;
    }
    
    /**
     * Detaches from blade and fabric and cancels the timer. It hides the dialog without disposing
     * it, so the singleton can be shown again after resetDialog.
     */
    public void dismissDialog() {
        if (blade != null) {
            blade.removeChassisEventListener(this);
        }
        
        if (fabric != null) {
            fabric.removeEventListener(this);
        }
        
        if (timer != null) {
            timer.cancel();
        }
        
        // With blade and fabric null, a timer task that still runs skips its listener removal and
        // status update.
        blade = null;
        fabric = null;
        
        setVisible(false);
    }
    
    /**
     * inherited from FabricEventListener
     * @param evt the fabric event
     */
    public void receiveEvent(FabricEvent evt) {
        // Only fabric events of type 2023 are unwrapped. Their value is cast to ChassisEvent and
        // passed on only when it belongs to this blade, compared by identity, so both listener
        // paths end in the same handler.
        if (evt.getEventType() == 2023) {
            ChassisEvent ce = (ChassisEvent) evt.getValue();
            
            if (ce.getChassis() == blade) {
                receiveEvent(ce);
            }
        }
    }
    
    /**
     * from ChassisEventListener... Handle chassis Events we care about
     * @param evt the chassis event
     */
    public void receiveEvent(ChassisEvent evt) {
        // handoff the event to the Swing eventHandler
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }
    
    /**
     * inherited from QDialog. If we are in a complete state or timed out catch
     * the WINDOW_CLOSING events so we can dispose of ourselves properly
     *
     * @param e incoming WINDOW event
     */
    protected void processWindowEvent(WindowEvent e) {
        // the users "OK" & the dialogs system OK are both fine...
        if (e.getID() == WindowEvent.WINDOW_CLOSING
                && cancelButton.isEnabled()) {
            // super is never called, so every window event stops here. Closing works only after
            // the button has been enabled, either by all events arriving or by the timeout.
            dismissDialog();
        } // the user should NOT be allowed to close the dialog in mid-process
    }
    
    /**
     * Dismisses the dialog when the button is clicked
     */
    class CancelButtonListener
            implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // blow ourselves away
            dismissDialog();
        }
    }
    
    /**
     * A guy that just waits for the passed in events. When the required
     * events all are received, it cleans up itself, and the invoking dialogs
     */
    class ApplyResponseHandler implements Runnable {
        ChassisEvent evt = null;
        WaitForUpdateDialog dialog = null;
        
        public ApplyResponseHandler(WaitForUpdateDialog dialog, ChassisEvent evt) {
            this.dialog = dialog;
            this.evt = evt;
        }
        
        /*
         * runs on the u/i event thread. remove the received event from the
         * list of expected events and, once all are in, show the final status.
         */
        public void run() {
            // Runs on the Swing event thread through invokeLater, so it touches labels and
            // eventList one event at a time.
            int eType = evt.getEventType();
            
            // A failure with error code 107 returns before the event type is removed, so that type
            // stays expected. Only a later event of the same type, or the timeout, can clear it.
            if ((!evt.isSuccessful())
                        && (evt.getErrorType().getError() == 107)) {
                // just go back and wait until the operation succeeds
                return;
            }
            
            // zot the event we just saw in our list... If we should see it again,
            // this is a problem
            if (eventList.remove(new Integer(eType))) {
                // remove() drops only the first equal Integer, so a type listed twice needs two
                // events. A type not in the list, or one already removed, falls through as not
                // ours. Failures with code 4 still count as received but do not raise errCount.
                if ((!evt.isSuccessful())
                            && (evt.getErrorType().getError() != 4)) {
                    // only score errors other than code 4
                    errCount++;
                }
                
                // Last expected event is in. From here the timer is cancelled and both listeners
                // are removed, so no further events reach this dialog.
                if (eventList.isEmpty()) { // all done !
                    // enable the users cancelButton and wait for his response
                    cancelButton.setEnabled(true);
                    cancelButton.requestFocus();
                    
                    if (timer != null) {
                        timer.cancel();
                    }
                    
                    blade.removeChassisEventListener(dialog);
                    fabric.removeEventListener(dialog);
                    
                    FontMetrics fm = msgLabel2.getFontMetrics(msgLabel2.getFont());
                    Dimension lblSize = msgLabel2.getSize();
                    int msgLength = 0;
                    
                    // Fallback text with an empty status argument. It is kept only if errCount is
                    // neither 0 nor positive.
                    String msg = StringUtilities.formatString(
                            FabricTreeControl.getResource( "UpdateDialog.status"),    // NOI18N
                            new Object[] {
                        ""
                    });
                    
                    if (errCount == 0) {
                        msg = StringUtilities.formatString(FabricTreeControl.getResource(
                                "UpdateDialog.status"), // NOI18N
                                new Object[] {
                            FabricTreeControl.getResource("UpdateDialog.updateComplete") // NOI18N
                        });
                    } else if (errCount > 0) {
                        msg = StringUtilities.formatString(FabricTreeControl.getResource(
                                "UpdateDialog.status"), // NOI18N
                                new Object[] {
                            FabricTreeControl.getResource("UpdateDialog.timedOut") // NOI18N
                        });
                    }
                    
                    // check if this message will fit
                    msgLength = fm.stringWidth(msg);
                    msgLabel2.setText(msg);
                    
                    // now check the size and if we need to adjust anything..
                    lblSize = msgLabel2.getSize();
                    // Widens the label to the text width plus 20 px when the new text is wider.
                    // For example, 310 px of text in a 250 px label gives 330 px. pack() below
                    // then recomputes the layout.
                    if (msgLength > lblSize.width) {
                        msgLabel2.setSize(msgLength + 20, lblSize.height);
                    }
                    
                    // Resizes the dialog to fit the final status text.
                    dialog.pack();
                    dialog.validate();
                    dialog.repaint();
                }
            } // else not our event
        }
    }
    
    /**
     * Timer task for the chassis updates.  Having a timer lets the user
     * do something after some amount of time (TIMEOUT) even if not all
     * expected events arrived.
     */
    class TimeoutTimer extends TimerTask {
        WaitForUpdateDialog dialog;
        
        public TimeoutTimer(WaitForUpdateDialog dialog) {
            this.dialog = dialog;
        }
        
        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    timedOut();
                }
            });
        }
        
        private void timedOut() {
            // Lets the user close the dialog after TIMEOUT even if not all expected events
            // arrived. The listeners are removed so late events no longer change the status.
            cancelButton.setEnabled(true);
            cancelButton.requestFocus();
            
            if (blade != null) {
                blade.removeChassisEventListener(dialog);
            }
            
            if (fabric != null) {
                fabric.removeEventListener(dialog);
            }
            
            if (blade != null) {
                if (!blade.isReachable()) {
                    msgLabel2.setText(StringUtilities.formatString(
                            FabricTreeControl.getResource("UpdateDialog.status"),// NOI18N
                            new Object[] {
                        FabricTreeControl.getResource("UpdateDialog.unreachable")   // NOI18N
                    }));
                } else {
                    msgLabel2.setText(StringUtilities.formatString(
                            FabricTreeControl.getResource("UpdateDialog.status"),// NOI18N
                            new Object[] {
                        FabricTreeControl.getResource("UpdateDialog.timedOut")      // NOI18N
                    }));
                }
            } // else, we have timed out WITHOUT being set up
            
            dialog.repaint();
        }
    }
    
    /**
     * The next getInstance() builds a new dialog. The old one is not hidden or detached here.
     */
    public static void clearStatics() {
        instance = null;
    }
}
