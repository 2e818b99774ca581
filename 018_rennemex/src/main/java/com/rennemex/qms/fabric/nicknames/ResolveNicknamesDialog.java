/*
 * Reads the nickname tables of every reachable, nickname-capable switch and merges them into one
 * table, which getNicknames returns. The resolve action registers the dialog on each such switch,
 * records the switch in both reqToWaitFor and swToMerge, and asks it to refresh. receiveEvent
 * removes each replying switch from reqToWaitFor under reqLock, and the last reply calls
 * resolveNicknames. That method merges only when every read succeeded, taking switches newest
 * timestamp first so their entries win, and reports how many entries were dropped. Widget updates
 * are queued to the Swing event thread through small Runnable classes.
 */
package com.rennemex.qms.fabric.nicknames;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QDialog;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * ResolveNicknamesDialog
 * Merges naming information for all switches
 */
public class ResolveNicknamesDialog extends QDialog implements ChassisEventListener {
    private Fabric fabric;
    /**
     * Result of the most recent successful merge. It stays null until one succeeds, and a later
     * failed run leaves the previous result in place.
     */
    private Nicknames nicknames = null;
    
    JButton resolveButton;
    JButton closeButton;
    JTextArea resultsArea;
    JLabel statusMessage;

    /**
     * Switches asked to refresh whose reply has not arrived, guarded by reqLock.
     */
    Vector reqToWaitFor = null;
    /**
     * Starts with the same switches as reqToWaitFor. It is kept separately because reqToWaitFor
     * empties as replies arrive, and mergeNicknames then empties this list in turn.
     */
    Vector swToMerge = null;
    Object reqLock = new Object();

    long startReading;
    /**
     * Failed reads in the current run; any value other than zero blocks the merge.
     */
    int errors;
    /**
     * Entries dropped by the latest merge, reset at the start of each merge.
     */
    int discards;

    class StartResolveAction extends AbstractAction {
        public StartResolveAction() {
            super(FabricTreeControl.getResource("ResolveNicknamesDialog.resolveButton"));
        }

        public void actionPerformed(ActionEvent ev) {
            // The lock is held through the loop, so an early reply cannot empty reqToWaitFor and
            // trigger a merge before every switch has been added.
            synchronized (reqLock) {
                addMessage(FabricTreeControl.getResource("ResolveNicknamesDialog.readingNicknames"));
                setStatus(FabricTreeControl.getResource("ResolveNicknamesDialog.readingStatus"));

                // disable the resolve and close buttons
                SwingUtilities.invokeLater(new EnableButtons(false, false));

                // The error count and both lists are rebuilt for each run so that a retry starts
                // fresh.
                errors = 0;
                reqToWaitFor = new Vector();
                swToMerge = new Vector();
                startReading = System.currentTimeMillis();

                // subscribe to receive nickname update messages and send them
                for (Chassis sw = fabric.getFirstSwitch(); sw != null; sw = fabric.getNextSwitch(sw)) {
                    // Unreachable switches are neither read nor merged.
                    if ((sw.isReachable()) && (sw.getFeatureSet().getNicknameFeature())) {
                        Sanbox2 switch2 = (Sanbox2) sw;
                        switch2.addChassisEventListener(ResolveNicknamesDialog.this);
                        reqToWaitFor.add(switch2);
                        swToMerge.add(switch2);

                        // The refresh is requested only after the listener is registered, so the
                        // reply cannot be missed.
                        switch2.updateNicknames();
                    }
                }

                // With no switch to read, no reply will come, so let the user retry or close.
                if (reqToWaitFor.size() == 0) {
                    SwingUtilities.invokeLater(new EnableButtons(true, true));
                }
            }
        }
    }

    class CloseAction extends AbstractAction {
        public CloseAction() {
            super(FabricTreeControl.getResource("ResolveNicknamesDialog.closeButton"));
        }

        /**
         * Only hides the dialog. The merged table stays readable through getNicknames.
         */
        public void actionPerformed(ActionEvent ev) {
            setVisible(false);
        }
    }

    public ResolveNicknamesDialog(QDialog parentDialog, Fabric fabric) {
        super(parentDialog, true);
        this.fabric = fabric;

        try {
            jbinit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Nicknames getNicknames() {
        return nicknames;
    }

    private void jbinit() {
        setTitle(FabricTreeControl.getResource("ResolveNicknamesDialog.title"));
        
        resolveButton = new JButton(new StartResolveAction());
        closeButton = new JButton(new CloseAction());
        resultsArea = new JTextArea();
        resultsArea.setEditable(false);

        statusMessage = new JLabel(" ");
        statusMessage.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        Dimension dim = statusMessage.getPreferredSize();
        statusMessage.setPreferredSize(new Dimension(600, (int) dim.getHeight()));

        JScrollPane scrollPane = new JScrollPane(resultsArea);
        scrollPane.setPreferredSize(new Dimension(600, 200));
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new GridLayout(1, 3, 8, 12));

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(scrollPane,
                new GridBagConstraints(0, 0, 3, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(1, 1, 1, 1), 0, 0));
        getContentPane().add(statusMessage,
                new GridBagConstraints(0, 1, 3, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(1, 1, 1, 1), 0, 0));
        buttonPane.add(resolveButton, null);
        buttonPane.add(closeButton, null);
        getContentPane().add(buttonPane,
                new GridBagConstraints(0, 2, 3, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(1, 1, 1, 1), 0, 0));

        pack();
        validate();
        setResizable(false);

        // align the dialog in the middle
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }

    class AddMessage implements Runnable {
        String str;

        AddMessage(String str) {
            this.str = str;
        }

        public void run() {
            resultsArea.setText(resultsArea.getText() + str + "\n");
        }
    }

    private void addMessage(String msg) {
        SwingUtilities.invokeLater(new AddMessage(msg));
    }

    /**
     * Replies from switches not in reqToWaitFor, such as duplicates or switches not asked in this
     * run, are ignored.
     */
    public void receiveEvent(ChassisEvent event) {
        switch (event.getEventType()) {
        case 446:
            synchronized (reqLock) {
                if (reqToWaitFor.indexOf(event.getChassis()) >= 0) {
                    // Remove this from the nicknames we are waiting for
                    reqToWaitFor.remove(event.getChassis());
                    ((Sanbox2) event.getChassis()).removeChassisEventListener(this);
                    if (event.isSuccessful()) {
                        addMessage(StringUtilities.formatString(FabricTreeControl
                                .getResource("ResolveNicknamesDialog.readComplete"), new Object[] { event.getChassis()
                                .toString() }));
                    }
                    else {
                        addMessage(StringUtilities.formatString(FabricTreeControl
                                .getResource("ResolveNicknamesDialog.errorReading"), new Object[] { event.getChassis(),
                                FabricTreeControl.translateErrorType(event.getErrorType()) }));
                        errors++;
                    }

                    // The last reply runs the whole merge on the thread that delivered it, while
                    // reqLock is still held.
                    if (reqToWaitFor.size() == 0) {
                        setStatus(FabricTreeControl.getResource("ResolveNicknamesDialog.resolvingStatus"));
                        // The merge runs only when every read succeeded. For example, with four
                        // switches and one failed read, the merge is skipped.
                        resolveNicknames(errors == 0);
                        setStatus(FabricTreeControl.getResource("ResolveNicknamesDialog.resovleCompleteStatus"));
                    }

                }
            }
            break;
        }
    }

    class SetStatus implements Runnable {
        String str;

        SetStatus(String str) {
            this.str = str;
        }

        public void run() {
            String msg = StringUtilities.formatString(FabricTreeControl.getResource("ResolveNicknamesDialog.status"),
                    new Object[] { str });
            statusMessage.setText(msg);
        }
    }

    private void setStatus(String msg) {
        SwingUtilities.invokeLater(new SetStatus(msg));
    }

    private void resolveNicknames(boolean success) {
        if (success) {
            discards = 0;
            addMessage(FabricTreeControl.getResource("ResolveNicknamesDialog.resolvingNicknames"));
            mergeNicknames(swToMerge);

            long timeTaken = System.currentTimeMillis();
            String msg = StringUtilities.formatString(FabricTreeControl.getResource("ResolveNicknamesDialog.finished"),
                    new Object[] { Integer.toString(discards), Long.toString((timeTaken - startReading) / 1000) });
            addMessage(msg);
        }

        // After a failed run, resolve is re-enabled so the user can retry. After a merge, only
        // close is enabled.
        SwingUtilities.invokeLater(new EnableButtons(!success, true));
    }

    /**
     * Merges the nicknames and removes duplicates
     * 
     * @param sanboxes the switches to merge; emptied by the merge
     */
    public void mergeNicknames(Vector sanboxes) {
        // The merge starts from a fresh table. Its default limit is lowered to the smallest limit
        // any switch reports, so limits of 500 and 300 give 300.
        nicknames = new Nicknames();

        // get lowest limit
        for (int i = 0; i < sanboxes.size(); i++) {
            Nicknames sanBoxNicknames = ((Sanbox2) sanboxes.elementAt(i)).getNicknames();
            if (sanBoxNicknames.getLimit() < nicknames.getLimit()) {
                nicknames.setLimit(sanBoxNicknames.getLimit());
            }
        }

        // Each pass picks the remaining switch with the largest timestamp and removes it from the
        // list, so switches are processed newest first and the passed Vector ends up empty.
        while (sanboxes.size() > 0) {
            // get the switch with the most recent timestamp
            long timeStamp = Long.MAX_VALUE;
            int ncToSet = -1;
            for (int i = 0; i < sanboxes.size(); i++) {
                Nicknames sanBoxNicknames = ((Sanbox2) sanboxes.elementAt(i)).getNicknames();
                // The ncToSet == -1 test takes the first switch whatever the starting value. After
                // that, only a strictly larger timestamp replaces the choice, so ties go to the
                // lower index. For example, timestamps 100, 300, 300 pick index 1 first.
                if ((ncToSet == -1) || (timeStamp < sanBoxNicknames.getNicknameTimeStamp())) {
                    ncToSet = i;
                    timeStamp = sanBoxNicknames.getNicknameTimeStamp();
                }
            }
            Sanbox2 switch2 = (Sanbox2) sanboxes.elementAt(ncToSet);
            Nicknames sanBoxNicknames = switch2.getNicknames();
            sanboxes.removeElementAt(ncToSet);

            // Add all the wwns in this nickname template to the master. If one is already in use
            // then show a message
            Enumeration nicknameKeys = sanBoxNicknames.getNicknameKeys();
            while (nicknameKeys.hasMoreElements()) {
                WorldWideName wwn = (WorldWideName) nicknameKeys.nextElement();
                String nickname = sanBoxNicknames.getNickname(wwn);
                String curNickname = nicknames.getNickname(wwn);
                // An entry is added only when neither its WWN nor its nickname is already in the
                // master table, so entries from newer switches win on both keys.
                if ((curNickname == null) && (nicknames.getWWN(nickname) == null)) {
                    // Once the table is at its limit, further new entries are dropped and reported
                    // together with the limit.
                    if (nicknames.moreAllowed()) {
                        nicknames.setNickName(wwn, nickname);
                    }
                    else {
                        String msg = StringUtilities.formatString(FabricTreeControl
                                .getResource("ResolveNicknamesDialog.discardDueToLimit"), new Object[] {
                                new Long(nicknames.getLimit()), nickname, wwn.delimit(), switch2.toString() });
                        addMessage(msg);
                        discards++;
                    }
                }
                else {
                    // An entry identical to the stored one is a silent duplicate. A different
                    // nickname for the same WWN, or a nickname already held by another WWN, is
                    // reported and counted as a discard.
                    if (!nickname.equals(curNickname)) {
                        String msg = StringUtilities.formatString(FabricTreeControl
                                .getResource("ResolveNicknamesDialog.discard"), new Object[] { nickname, wwn.delimit(),
                                switch2.toString() });
                        addMessage(msg);
                        discards++;
                    }
                }
            }
        }
    }
    
    /**
     * flag1 controls the resolve button and flag2 the close button.
     */
    private class EnableButtons implements Runnable {
        boolean flag1;
        boolean flag2;
        
        public EnableButtons(boolean flag1, boolean flag2) {
            this.flag1 = flag1;
            this.flag2 = flag2;
        }
        
        public void run() {
            resolveButton.setEnabled(flag1);
            closeButton.setEnabled(flag2);
        }
    }
}
