/*
 * A modal dialog that confirms and runs a warm, hard or hot reset of a group of Sanbox2 switches,
 * then reports which ones passed or failed. A public reset method fills the switch list and blocks
 * in the modal setVisible until the run ends. The reset goes out when Yes is pressed, or at once
 * when buttons are hidden. The dialog registers itself on the fabric of the first switch and waits
 * for the completion event matching the current resetType. A hot reset may run in two phases, a
 * parallel one and then a normal one for the rest, and results from both phases add up in passed
 * and failed.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.MultiResult;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.GuiTreeControl;
import com.rennemex.ui.InactivityWindowEvent;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dialog which is used for resetting chassis objects
 */
public class StackResetDialog
    extends QDialog
    implements FabricEventListener {

    /**
     * Owner used for the result dialog and its label.
     */
    Container parent;

    private static final int WARM = 0;
    private static final int HARD = 1;
    private static final int HOT = 2;
    private static final int PARALLEL_HOT = 3;

    private JLabel icon = new JLabel(QUIUtils.getStdIcon(2));
    private QButton yesButton;
    private QButton noButton;
    private QMultiLineLabel msg;

    /**
     * Set by the public reset methods; a hot reset can change it from PARALLEL_HOT to HOT partway
     * through. receiveEvent uses it to choose which completion event to act on, and showResults
     * uses it to pick the title.
     */
    private int resetType;

    /**
     * Taken from the first switch only, so every reset command in one run goes through that single
     * fabric; set back to null when the run ends or is cancelled.
     */
    private Fabric fabric;

    // switches to be reset
    private List swList;

    /**
     * Results build up across both hot reset phases and are replaced by empty collections after
     * each report, so the next run starts from nothing.
     */
    private List passed = new ArrayList();
    private Map failed = new HashMap();

    // determines if the stack affected is a hyperstack
    private boolean hyperStack = false;

    /**
     * The layout has the icon on the left, the message beside it and the button row below.
     * hyperStack is still false at this point, so the plain warning is chosen.
     */
    public StackResetDialog(Frame parent) {
        super(parent, true);
        this.parent = parent;
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.anchor = c.NORTHWEST;
        c.gridwidth = 1;
        c.gridheight = c.RELATIVE;
        c.weighty = 1;
        c.weightx = 0;
        c.fill = c.NONE;
        c.insets = new Insets(8, 16, 8, 0);
        contentPane.add(icon, c);

        c.gridwidth = c.REMAINDER; c.gridheight = c.RELATIVE;
        c.weighty = 1;
        c.weightx = 1;
        c.insets = new Insets(8, 16, 8, 16);
        c.fill = c.BOTH;
        msg = new QMultiLineLabel(parent, FabricTreeControl.getResource("StackResetDialog.resetWarning"), 28);
        contentPane.add(msg, c);
        setInitialMessage();
        c.gridheight = 1;

        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(0, 0, 0, 0);
        c.fill = c.HORIZONTAL;

        contentPane.add(createButtonPanel(), c);

        setResizable(false);
        QUIUtils.setSizeOfComponents(this);
        pack();
        pack();
        QUIUtils.center(this);
    }

    /**
     * Sets whether of not a hyperstack is being reset or not
     * @param hyperStack True if hyper, false otherwise
     */
    public void setHyper(boolean hyperStack) {
        // Must be called before a reset method, because reset blocks until the run is over; the
        // flag picks the hyperstack wording in showResults.
        this.hyperStack = hyperStack;
    }

    private void setInitialMessage(){
        if(hyperStack)
            msg.setText( FabricTreeControl.getResource("StackResetDialog.resetHyperStackWarning") );
        else
            msg.setText( FabricTreeControl.getResource("StackResetDialog.resetWarning") );
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(17, 12, 11, 11));

        buttonPanel.add(Box.createHorizontalGlue());
        yesButton = new QButton(new YesButtonAction());
        buttonPanel.add(yesButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        noButton = new QButton(new NoButtonAction());
        buttonPanel.add(noButton);
        buttonPanel.add(Box.createHorizontalGlue());

        QUIUtils.equalizeComponentSizes(new JComponent[] {yesButton, noButton});

        return buttonPanel;
    }

    public void hotReset(Collection switches, String msg, String title) {
        hotReset(switches, msg, title, true);
    }

    /**
     * An empty collection returns at once and shows nothing. Otherwise the run starts as
     * PARALLEL_HOT, which doHotReset may downgrade to HOT.
     */
    public void hotReset(Collection switches, String msg, String title, boolean showDialog) {
        if(switches.isEmpty())
            return;
        resetType = PARALLEL_HOT;
        reset(switches, msg, title, showDialog);
    }

    public void warmReset(Collection switches, String msg, String title) {
        warmReset(switches, msg, title, true);
    }

    public void warmReset(Collection switches, String msg, String title, boolean showDialog) {
        if(switches.isEmpty())
            return;
        resetType = WARM;
        reset(switches, msg, title, showDialog);
    }

    public void hardReset(Collection switches, String msg, String title) {
        hardReset(switches, msg, title, true);
    }

    public void hardReset(Collection switches, String msg, String title, boolean showDialog) {
        if(switches.isEmpty())
            return;
        resetType = HARD;
        reset(switches, msg, title, showDialog);
    }

    /**
     * The switches are copied into a new list because doHotReset removes entries from swList, so
     * the caller's collection is left unchanged. With showDialog false the buttons are hidden,
     * which also blocks closing the window while the reset runs.
     */
    private void reset(Collection switches, String msg, String title, boolean showDialog ) {
        yesButton.setVisible(showDialog);
        noButton.setVisible(showDialog);
        swList = new ArrayList(switches);
        fabric = FabricList.getFabric((Sanbox2) swList.get(0));

        this.msg.setText("");
        this.msg.append(msg);
        setTitle(title);
        QUIUtils.setSizeOfComponents(getRootPane().getLayeredPane());
        pack();
        pack();
        QUIUtils.center(this);

        // Without buttons the reset is sent from the event queue once the modal setVisible below
        // has shown the dialog, so a fast result event is not ignored.
        if(!showDialog) {
            fabric.addEventListener(this);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    doReset();
                }
            });
        }

        // Modal, so this call returns only when showResults or the No action hides the dialog.
        setVisible(true);
    }

    /**
     * After this a reset method has to be called again before the dialog can start another run.
     */
    public void clearReferences(){
        swList = null;
        fabric= null;
    }

    /**
     * Events that arrive while the dialog is hidden are dropped. Each event code counts only when
     * it matches the current resetType, for example 2035 only while PARALLEL_HOT and 2031 only
     * after the switch to HOT.
     */
    public void receiveEvent(FabricEvent fabricEvent) {
        if (isVisible() == false)
            return;

        switch (fabricEvent.getEventType()) {
            case 2030:
                if (resetType == WARM)
                    handleResetComplete(fabricEvent);
                break;
            case 2035:
                if (resetType == PARALLEL_HOT)
                    handleParallelHotResetComplete(fabricEvent);
                break;
            case 2032:
                if (resetType == HARD)
                    handleResetComplete(fabricEvent);
                break;
            case 2031:
                if (resetType == HOT)
                    handleResetComplete(fabricEvent);
                break;
        }
    }

    // call hotresetmulti  for the remaining switches in stack
    private void handleParallelHotResetComplete(FabricEvent fabricEvent) {
        // By now swList holds only the switches doHotReset left out of the parallel reset. If any
        // remain, resetType becomes HOT so that their later completion event is handled, and a
        // background thread sends their reset. Otherwise the report is shown at once.
        saveResults(fabricEvent);

        if (!swList.isEmpty()) {
            resetType = HOT;
            waitUntilAllReachable();
        } else {
            showResults();
        }
    }

    private void waitUntilAllReachable() {
        new Thread(new Waiter()).start();
    }

    private class Waiter implements Runnable {
        // Used by ParallelHotReset
        public void run() {
            // 20 minutes
            int total = 12 * 20;
            // There is one counter per switch, counting how many polls in a row found it
            // reachable; swList does not change while this runs.
            long[] checks = new long[swList.size()];
            do {
                try {
                    // An interrupt is swallowed and still counts as one poll.
                    Thread.sleep(5000);
                } catch (InterruptedException ignored) {
                }
                total--;

                // wait until all the switches come up
                boolean allReachable = true;
                for (int i = 0, n = swList.size(); i < n; i++) {
                    // A switch that has reached two polls in a row stays done and is not polled
                    // again. For example, the results reachable, unreachable, reachable, reachable
                    // give counts 1, 0, 1, 2, so it is done after the fourth poll, 20 seconds in.
                    if (checks[i] >= 2)
                        continue;
                    if (((Sanbox2) swList.get(i)).isReachable())
                        checks[i]++;
                    else
                        checks[i] = 0;
                    if (checks[i] < 2)
                        allReachable = false;
                }
                if (allReachable)
                    break;
            } while (total != 0);

            // This is reached either when every switch is done or when all 240 polls are used up,
            // so the hot reset is sent in both cases.
            fabric.hotResetMulti(swList);
        }
    }

    /**
     * Final phase of a run: store its results, then report.
     */
    private void handleResetComplete(FabricEvent fabricEvent) {
        saveResults(fabricEvent);
        showResults();
    }

    /**
     * The event value is expected to be a MultiResult. Its failed map links each switch to a
     * ChassisEvent, as getFailedSwitchString reads it, and a switch that fails in both phases
     * keeps the later entry.
     */
    private void saveResults(FabricEvent fabricEvent) {
        MultiResult mr = (MultiResult) fabricEvent.getValue();
        failed.putAll(mr.getFailed());  // transfers failed results to saved failed results
        passed.addAll(mr.getPassed());  // transfers passed results to saved passed results
    }

    /**
     * shows a dialog telling whether all the operations succeeded, or which switches failed
     */
    private void showResults() {
        StringBuffer msgText = new StringBuffer();
        int msgType = JOptionPane.INFORMATION_MESSAGE;

        // With no failures the OK text is used. With failures and no passes the all-failed text is
        // used, and with some of each the some-failed text; both of these get the error icon and
        // the list of failed switches.
        if (failed.isEmpty()) {
            if( hyperStack )
                msgText.append(FabricTreeControl.getResource("StackResetDialog.resetHyperStackOK"));
            else
                msgText.append(FabricTreeControl.getResource("StackResetDialog.resetOK"));
        } else {
            if (passed.isEmpty()) {
                if( hyperStack )
                    msgText.append(FabricTreeControl.getResource("StackResetDialog.allFailedHyperStack"));
                else
                    msgText.append(FabricTreeControl.getResource("StackResetDialog.allFailed"));
            } else {
                if( hyperStack )
                    msgText.append(FabricTreeControl.getResource("StackResetDialog.someFailedHyper"));
                else
                    msgText.append(FabricTreeControl.getResource("StackResetDialog.someFailed"));
            }
            msgType = JOptionPane.ERROR_MESSAGE;
            msgText.append("\n\n\n" + getFailedSwitchString(failed));
        }

        QMultiLineLabel msg;
        // This local label hides the field msg; it belongs only to the result dialog.
        msg = new QMultiLineLabel(parent, msgText.toString(), 32);
        QButton button = null;

        String msgKey;
        // PARALLEL_HOT and HOT share one title; any unknown value falls back to the warm title.
        switch (resetType) {
            case WARM:
                msgKey = "StackResetDialog.warmResetTitle";
                break;
            case PARALLEL_HOT:
            case HOT:
                msgKey = "StackResetDialog.hotResetTitle";
                break;
            case HARD:
                msgKey = "StackResetDialog.hardResetTitle";
                break;
            default:
                msgKey = "StackResetDialog.warmResetTitle";
        }

        String title = FabricTreeControl.getResource(msgKey);
        JOptionPane pane = new JOptionPane(msg, msgType);
        JDialog notifyDialog = pane.createDialog(parent, title);

        QUIUtils.setSizeOfComponents(notifyDialog.getRootPane().getLayeredPane());

        notifyDialog.pack();
        notifyDialog.pack();
        QUIUtils.center(notifyDialog);
        // The listener, fabric and results are cleared before hide(), so the blocked reset call
        // comes back to a dialog that is ready for reuse.
        fabric.removeEventListener(this);
        fabric = null;

        passed = new ArrayList();
        failed = new HashMap();

        hide();
        // The dialog from JOptionPane.createDialog is modal, so this waits until the user closes
        // the report.
        notifyDialog.show();
    }

    protected void processWindowEvent(WindowEvent e){
        // closing is only allowed while the yes and no buttons are shown
        if( e.getID() == WindowEvent.WINDOW_CLOSING && !(e instanceof InactivityWindowEvent) ){
            // An InactivityWindowEvent closing is passed on even while the buttons are hidden.
            if(yesButton.isVisible() && noButton.isVisible())
                super.processWindowEvent(e);
        }else
            super.processWindowEvent(e);
    }

    public class NoButtonAction
        extends AbstractAction {
        public NoButtonAction() {
            super(FabricTreeControl.getResource("StackResetDialog.noButton"));
        }

        public void actionPerformed(ActionEvent e) {
            // Cancels before any reset is sent; hiding the dialog ends the modal wait in reset.
            fabric.removeEventListener(StackResetDialog.this);
            fabric = null;
            StackResetDialog.this.hide();
        }
    }

    public class YesButtonAction
        extends AbstractAction {
        public YesButtonAction() {
            super(FabricTreeControl.getResource("StackResetDialog.yesButton"));
        }

        /**
         * The buttons are hidden, which also stops the window from being closed, and the listener
         * is added before doReset so that a quick result is not missed.
         */
        public void actionPerformed(ActionEvent e) {
            String msgText = FabricTreeControl.getResource("StackResetDialog.waiting");
            msg.setText(msgText);
            yesButton.setVisible(false);
            noButton.setVisible(false);

            QUIUtils.setSizeOfComponents(getRootPane().getLayeredPane());
            pack();
            pack();
            invalidate();

            fabric.addEventListener(StackResetDialog.this);
            doReset();
        }
    }

    protected void doReset() {
        switch (resetType) {
            case WARM:
                // Warm and hard resets finish in a single step; PARALLEL_HOT and HOT both go
                // through doHotReset.
                fabric.warmResetMulti(swList);
                break;
            case HARD:
                fabric.hardResetMulti(swList);
                break;
            case PARALLEL_HOT:
            case HOT:
                doHotReset();
                break;
        }
    }

    // does the parallel hot reset when possible
    private void doHotReset() {
        List parallelHrList = new ArrayList();

        // go through each switch in swList
        for (Iterator iterator = swList.iterator(); iterator.hasNext(); ) {
            Sanbox2 sw = (Sanbox2) iterator.next();
            // only switches supporting parallel hot reset take part in it
            if (sw.getFeatureSet().getParallelHotResetFeature()) {
                parallelHrList.add(sw);
                iterator.remove();
            }
        }
        // Parallel reset runs only for two or more capable switches. With 0 or 1 they are put
        // back, at the end of the list, and every switch gets a normal hot reset under HOT. For
        // example, one capable switch and two others means all three are hot reset in one call.
        if( parallelHrList.size() > 1 )
            fabric.parallelHotResetMulti(parallelHrList);
        else{
            swList.addAll( parallelHrList );
            resetType = HOT;
            fabric.hotResetMulti(swList);
        }
    }

    // returns a string compiled of information about a switch being failed
    private String getFailedSwitchString(Map failedSwitches) {
        // The resource pattern is applied once per failed switch with two arguments, the chassis
        // name and the error text, and the results are appended into tmp with only the separators
        // the pattern supplies. The order follows the HashMap and is not fixed.
        MessageFormat mf = new MessageFormat(FabricTreeControl.getResource("StackResetDialog.failedList"));
        StringBuffer tmp = new StringBuffer();

        String errStr = null;
        for (Iterator it = failedSwitches.keySet().iterator(); it.hasNext(); ) {
            Sanbox2 sw = (Sanbox2) it.next();
            ChassisEvent event = (ChassisEvent) failedSwitches.get(sw);
            ErrorType errType = event.getErrorType();
            // A missing error type or error code 0 gives the generic failed-to-reset text; any
            // other code is translated by GuiTreeControl.
            if (errType == null || errType.getError() == 0)
                errStr = FabricTreeControl.getResource("StackResetDialog.failedToReset");
            else
                errStr = GuiTreeControl.translateErrorType(errType);
            mf.format(new Object[]{sw.getChassisName(), errStr}, tmp, null);
        }

        return tmp.toString();
    }
}
