/*
 * Animates a status icon while the registered communication agents are active. The constructor
 * loads ten animation frames, starts a daemon timer whose task calls showProgress every 166 ms,
 * and hands the progress labels to the tree control. On each tick, showProgress sums the
 * sent-message counts of a snapshot of the registered agents. It steps to the next frame only when
 * some agent has queued messages or the total changed since the previous tick, so the icon stands
 * still when nothing moves.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.ComAgent;
import com.rennemex.ui.tools.TreeControl;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ComActivityDisplay {

    private boolean threadDone = false;
    private TreeControl treeControl;
    private String appName;
    /**
     * A daemon timer, so its thread does not keep the JVM running on its own.
     */
    private Timer timer = new Timer(true);

    private static final int STEP = 1;
    private int progress = 0;
    private JLabel progressDisplay;
    private JLabel progressLabel = new JLabel("");

    static private boolean movingUp = true;
    /**
     * Registered agents; showProgress reads a toArray snapshot of this list rather than the list
     * itself.
     */
    private Vector list = new Vector();
    /**
     * Sum of getMessagesSent over all agents at the last tick where the frame advanced.
     */
    private int lastSent = 0;

    private static final ImageIcon[] bothIcon = new ImageIcon[10];

    public ComActivityDisplay(TreeControl treeControl, String appName) {
        bothIcon[0] = new ImageIcon(SbmUtilities.getImage("DataSentBoth1.gif"));
        bothIcon[1] = new ImageIcon(SbmUtilities.getImage("DataSentBoth2.gif"));
        bothIcon[2] = new ImageIcon(SbmUtilities.getImage("DataSentBoth3.gif"));
        bothIcon[3] = new ImageIcon(SbmUtilities.getImage("DataSentBoth4.gif"));
        bothIcon[4] = new ImageIcon(SbmUtilities.getImage("DataSentBoth5.gif"));
        bothIcon[5] = new ImageIcon(SbmUtilities.getImage("DataSentBoth6.gif"));
        bothIcon[6] = new ImageIcon(SbmUtilities.getImage("DataSentBoth7.gif"));
        bothIcon[7] = new ImageIcon(SbmUtilities.getImage("DataSentBoth8.gif"));
        bothIcon[8] = new ImageIcon(SbmUtilities.getImage("DataSentBoth9.gif"));
        bothIcon[9] = new ImageIcon(SbmUtilities.getImage("DataSentBoth10.gif"));

        // First tick after 100 ms, then every 166 ms, which is about six frames per second while
        // busy.
        timer.schedule(new ActivityWheel(this), 100, 166);

        this.treeControl = treeControl;
        this.appName = appName;

        progressDisplay = new JLabel("");

        // Shows frame 0 before any activity is seen.
        setProgress(0);
        // Only these two tree control types receive the labels; with any other type the labels are
        // not placed anywhere.
        if (this.treeControl instanceof FabricTreeControl) {
            ((FabricTreeControl) this.treeControl).addProgressBar(progressLabel, progressDisplay);
        } else if (this.treeControl instanceof SymmetrixTreeControl) {
            ((SymmetrixTreeControl) this.treeControl).addProgressBar(progressLabel, progressDisplay);
        }
    }

    public void addComAgent(ComAgent agent) {
        // Duplicates are ignored, so each agent is counted once per tick.
        if (list.contains(agent) == false) {
            list.add(agent);
        }
    }

    public void removeComAgent(ComAgent agent) {
        if (list.contains(agent) == true) {
            list.remove(agent);
        }
    }

    static class ActivityWheel extends TimerTask {
        private final ComActivityDisplay display;

        ActivityWheel(ComActivityDisplay display) {
            this.display = display;
        }

        public void run() {
            display.showProgress();
        }
    }

    public void showProgress() {
        int sent = 0;
        boolean isReallyBusy = false;

        Object[] agents = list.toArray();
        for (int i = 0; i < agents.length; i++) {
            ComAgent agent = (ComAgent) agents[i];
            if (agent.getMessagesInSendQueue() > 0) {
                isReallyBusy = true;
            }
            sent += agent.getMessagesSent();
        }

        // Example: if lastSent is 40 and the agents now total 42, the frame advances and 42 is
        // stored; at 40 with empty send queues, the frame stays.
        if ((isReallyBusy == true) || (sent != lastSent)) {
            lastSent = sent;

            progress++;
            setProgress(progress);
        }
    }

    private void setProgress(int value) {
        // Wraps the counter onto the frame array: a value of 13 gives offset 3, the fourth frame.
        int offset = value % bothIcon.length;
        progressDisplay.setIcon(bothIcon[offset]);
    }
}
