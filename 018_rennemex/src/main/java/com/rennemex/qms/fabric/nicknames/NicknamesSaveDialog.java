/*
 * Writes one nickname table to every switch in the fabric whose feature set reports nickname
 * support, and logs the outcome for each switch in a modal dialog. The save action registers the
 * dialog as a chassis event listener on each such switch, counts it in applysToWaitFor and starts
 * the apply, all while holding applyLock. receiveEvent counts the replies back down under the same
 * lock and calls doneSaving once none are outstanding. Every widget change is queued to the Swing
 * event thread through small Runnable classes, so the save action and receiveEvent both update the
 * view through the same queue.
 */
package com.rennemex.qms.fabric.nicknames;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.Sanbox2;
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
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class NicknamesSaveDialog extends QDialog implements ChassisEventListener {
    private Fabric fabric;
    private Nicknames nicknames;

    JButton saveButton;
    JButton closeButton;
    JTextArea resultsArea;
    JLabel statusMessage;

    /**
     * Number of switches that were sent the table and have not yet replied, guarded by applyLock.
     * It goes up once per capable switch in the save action and down once per reply in
     * receiveEvent.
     */
    int applysToWaitFor = 0;
    /**
     * Shared monitor for the save loop and receiveEvent. Without it, a fast reply could decrement
     * the count to zero while the loop was still counting switches, and the save would finish
     * early.
     */
    Object applyLock = new Object();

    /**
     * Wall-clock start of the save in milliseconds, which doneSaving uses to report whole seconds
     * taken.
     */
    long startSaving;

    class StartSaveAction extends AbstractAction {
        public StartSaveAction() {
            super(FabricTreeControl.getResource("NicknamesSaveDialog.saveButton"));
        }

        public void actionPerformed(ActionEvent ev) {

            // The lock is held through the whole loop, so replies that arrive mid-loop wait in
            // receiveEvent until every switch has been counted.
            synchronized (applyLock) {
                // disable the save button and the close button
                SwingUtilities.invokeLater(new EnableButtons(false));

                startSaving = System.currentTimeMillis();

                // subscribe to receive saveNicknames messages and send them
                for (Chassis sw = fabric.getFirstSwitch(); sw != null; sw = fabric.getNextSwitch(sw)) {
                    // Only switches reporting the nickname feature are written to, and the cast to
                    // Sanbox2 relies on every such switch being of that type.
                    if (sw.getFeatureSet().getNicknameFeature()) {
                        Sanbox2 switch2 = (Sanbox2) sw;
                        // The listener is added before applyNicknames, so a reply delivered
                        // quickly still reaches receiveEvent.
                        switch2.addChassisEventListener(NicknamesSaveDialog.this);
                        applysToWaitFor++;
                        switch2.applyNicknames(nicknames);
                        String msg = StringUtilities
                                .formatString(FabricTreeControl.getResource("NicknamesSaveDialog.savingTo"), new Object[] {
                                        new Integer(nicknames.getNicknameCount()), switch2.toString() });
                        addMessage(msg);
                    }
                }
                // When no switch supports nicknames, no reply will ever come. The buttons are
                // re-enabled here without a duration message, for example in a fabric of three
                // switches where none has the feature.
                if (applysToWaitFor == 0) {
                    doneSaving(false);
                }
            }
        }
    }

    class CloseAction extends AbstractAction {
        public CloseAction() {
            super(FabricTreeControl.getResource("NicknamesSaveDialog.closeButton"));
        }

        public void actionPerformed(ActionEvent ev) {
            // if we are still saving then cancel
            if (closeButton.getText().equals(FabricTreeControl.getResource("NicknamesSaveDialog.closeButton"))) {
                setVisible(false);
            }
            else {
                // cancel the save on every switch that supports nicknames
                for (Chassis sw = fabric.getFirstSwitch(); sw != null; sw = fabric.getNextSwitch(sw)) {
                    if (sw.getFeatureSet().getNicknameFeature()) {
                        Sanbox2 switch2 = (Sanbox2) sw;
                        switch2.addChassisEventListener(NicknamesSaveDialog.this);
                        switch2.cancelNicknamesSave();
                    }
                }
            }
        }
    }

    /**
     * Modal over parentDialog. The nicknames given here are the table every capable switch
     * receives on save.
     */
    public NicknamesSaveDialog(QDialog parentDialog, Fabric fabric, Nicknames nicknames) {
        super(parentDialog, true);
        this.fabric = fabric;
        this.nicknames = nicknames;

        try {
            // Any error while building the layout is printed, and the dialog is still constructed.
            jbinit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbinit() {
        setTitle(FabricTreeControl.getResource("NicknamesSaveDialog.title"));
        saveButton = new JButton(new StartSaveAction());
        closeButton = new JButton(new CloseAction());
        resultsArea = new JTextArea();
        resultsArea.setEditable(false);

        statusMessage = new JLabel(" ");
        statusMessage.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        Dimension dim = statusMessage.getPreferredSize();
        // The width is fixed at 600 pixels and the height comes from the label's natural size, so
        // the status bar lines up with the 600-pixel scroll pane.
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
        buttonPane.add(saveButton, null);
        buttonPane.add(closeButton, null);
        getContentPane().add(buttonPane,
                new GridBagConstraints(0, 2, 3, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(1, 1, 1, 1), 0, 0));

        pack();
        validate();
        setResizable(false);

        // align the dialog in the middle
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog on screen. For example, a 1920x1080 screen with a 610x300 dialog
        // gives (655, 390).
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }

    protected void processWindowEvent(WindowEvent ev) {
        // While the close button is disabled during a save, window-closing events are dropped by
        // not passing them to the superclass. The dialog then stays open until the buttons come
        // back.
        if ((ev.getID() == WindowEvent.WINDOW_CLOSING) && (!closeButton.isEnabled())) {
            // Cancel the event
        }
        else {
            super.processWindowEvent(ev);
        }
    }

    class AddMessage implements Runnable {
        String str;

        AddMessage(String str) {
            this.str = str;
        }

        public void run() {
            // Appends by rebuilding the whole text. This runs only on the event thread, because
            // addMessage queues it there.
            resultsArea.setText(resultsArea.getText() + str + "\n");
        }
    }

    private void addMessage(String msg) {
        SwingUtilities.invokeLater(new AddMessage(msg));
    }

    /**
     * Only one event type is handled and all others are ignored. Each reply decrements the count,
     * unregisters the dialog from that switch, logs success or the translated error, and finishes
     * the save when nothing is outstanding.
     */
    public void receiveEvent(ChassisEvent event) {
        switch (event.getEventType()) {
        case 447:
            synchronized (applyLock) {
                applysToWaitFor--;
                // Unregistering through the chassis' event handler stops further notifications
                // from this switch after its one reply.
                event.getChassis().getEventHandler().removeChassisEventListener(this);

                if (event.isSuccessful()) {
                    addMessage(StringUtilities.formatString(FabricTreeControl.getResource("NicknamesSaveDialog.saveComplete"),
                            new Object[] { event.getChassis().toString() }));
                }
                else {
                    addMessage(StringUtilities.formatString(FabricTreeControl.getResource("NicknamesSaveDialog.errorSaving"),
                            new Object[] { event.getChassis(), FabricTreeControl.translateErrorType(event.getErrorType()) }));
                }
                // The test uses <= rather than == so the finish still runs even if the count drops
                // below zero.
                if (applysToWaitFor <= 0) {
                    setStatus(FabricTreeControl.getResource("NicknamesSaveDialog.saveCompleteStatus"));
                    doneSaving(true);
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
            // The raw text is wrapped in the dialog's status template before it is shown.
            String msg = StringUtilities.formatString(FabricTreeControl.getResource("NicknamesSaveDialog.status"),
                    new Object[] { str });
            statusMessage.setText(msg);
        }
    }

    private void setStatus(String msg) {
        SwingUtilities.invokeLater(new SetStatus(msg));
    }

    /**
     * success is true only on the receiveEvent path, so the duration is logged only after real
     * replies. For example, a start at 10,000 ms and an end at 12,750 ms reports 2 seconds,
     * because integer division truncates.
     */
    private void doneSaving(boolean success) {
        if (success) {
            long timeTaken = System.currentTimeMillis();
            addMessage(StringUtilities
                    .formatString(FabricTreeControl.getResource("NicknamesSaveDialog.durationSeconds"), new Object[] { Long
                            .toString((timeTaken - startSaving) / 1000) }));
        }

        // These are queued behind any earlier messages, so the buttons come back and the close
        // label is restored after the log lines appear.
        SwingUtilities.invokeLater(new EnableButtons(true));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                closeButton.setText(FabricTreeControl.getResource("NicknamesSaveDialog.closeButton"));
            }
        });
    }

    /**
     * Sets the save and close buttons to the same enabled state.
     */
    private class EnableButtons implements Runnable {
        boolean flag;

        public EnableButtons(boolean flag) {
            this.flag = flag;
        }

        public void run() {
            saveButton.setEnabled(flag);
            closeButton.setEnabled(flag);
        }
    }
}
