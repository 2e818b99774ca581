/*
 * Modal Swing dialog that reads a firmware image file chosen by the user, loads it onto one or
 * more SanboxChassis switches of the same class, and tracks the transfer through chassis events.
 * The Start button runs doPutFile on a separate thread. That method reads the whole file into
 * memory, verifies its checksum against the first switch, may ask about a Sanbox2 downgrade, and
 * calls loadFirmware on each switch. The switches then report back through receiveEvent, which
 * drives the progress display, counts completions and failures, and enters the cancel or terminate
 * sequences. Flags and counters are shared by the loader thread, the event callbacks and the Swing
 * thread, and most widget updates are posted to the Swing thread through small Runnable classes.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.FwLoadError;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

public class LoadFirmwareDialog extends QDialog implements ChassisEventListener {

    /**
     * Resolved once when the class loads, and thrown by the Vector constructor when the given
     * switches are not all of one runtime class.
     */
    private static final String mixedSwitchesError =
        FabricTreeControl.getResource("FlashLoad.mixedSwitchesError");
    /**
     * Byte-count threshold compared with totalFileSize; only for error code 10 does
     * finishTerminate append the largeImage hint when the file is longer than this.
     */
    private static final int LG_IMAGE = 12000000;

    /**
     * Also used as the caption of every JOptionPane shown by showMessage.
     */
    String title;
    long totalFileSize;
    /**
     * Bytes expected across all switches, i.e. file length times switch count; it is the
     * denominator for the progress bar and the remaining-time estimate.
     */
    long grandTotalSize;
    long startTime, timeElapsed, timeLeft;
    /**
     * Transfer rate in whole KB per second, recomputed by UpdateProgress.
     */
    int rate;
    /**
     * Scratch reference reused by doPutFile while it checks the first switch and then walks every
     * switch.
     */
    SanboxChassis sw;
    Vector switches;
    /**
     * completedCount starts at the switch count and falls by one per successful event;
     * canceledCount starts at the switch count in startCancel or startTerminate and falls by one
     * per event with error code 11.
     */
    int canceledCount, completedCount;
    /**
     * Tell receiveEvent whether a zero canceledCount should finish a user cancel or an
     * error-driven terminate.
     */
    boolean canceling, terminating;
    boolean successful;
    /**
     * Error to report in finishTerminate; set by doPutFile for a bad checksum or copied from a
     * failed event.
     */
    FwLoadError errorType;

    JPanel panel = new JPanel();
    GridBagLayout layout = new GridBagLayout();

    Insets textFieldInsets = new Insets(2, 2, 2, 2);
    ButtonListener buttonListener = new ButtonListener();

    JPanel messagePanel = new JPanel();
    JLabel messageLabel = new JLabel(" ");

    JPanel fileNamePanel = new JPanel();
    GridBagLayout fileNameLayout = new GridBagLayout();

    JLabel localFileLabel =
        new JLabel(FabricTreeControl.getResource("FlashLoad.localFileLabel"));
    JButton selectButton =
        new JButton(FabricTreeControl.getResource("FlashLoad.selectButton"));
    JTextField localFileTextField = new JTextField(40);

    JPanel buttonPanel = new JPanel();
    GridLayout buttonLayout = new GridLayout(1, 4, 4, 0);
    JButton startButton =
        new JButton(FabricTreeControl.getResource("FlashLoad.startButton"));
    JButton cancelButton =
        new JButton(FabricTreeControl.getResource("FlashLoad.cancelButton"));
    JButton closeButton =
        new JButton(FabricTreeControl.getResource("FlashLoad.closeButton"));

    JPanel optionsPanel = new JPanel();
    GridBagLayout optionsLayout = new GridBagLayout();

    JLabel fileTypeLabel =
        new JLabel(FabricTreeControl.getResource("FlashLoad.fileTypeLabel"));

    JPanel progressPanel = new JPanel();
    GridBagLayout progressLayout = new GridBagLayout();
    JProgressBar progressBar = new JProgressBar();
    /**
     * One argument array shared by both formatters: sentFormatter reads slots 0 to 2,
     * timeFormatter reads all four, so UpdateProgress refills it before each format call.
     */
    Object[] msgArgs = new Object[4];
    String sentFormat = FabricTreeControl.getResource("FlashLoad.sentFormat");
    String timeFormat = FabricTreeControl.getResource("FlashLoad.timeFormat");
    String notSentFormat = FabricTreeControl.getResource("FlashLoad.notSent");
    MessageFormat sentFormatter = new MessageFormat(sentFormat);
    MessageFormat timeFormatter = new MessageFormat(timeFormat);
    JLabel sentLabel = new JLabel(" ");
    JLabel timeLabel = new JLabel(" ");
    /**
     * Set when doPutFile begins; cleared by finishCancel, finishTerminate and doClose, which lets
     * doPutFile notice a cancel that happened before reading started.
     */
    private boolean loading;

    /**
     * Static, so every dialog instance shares one chooser, and jbInit pre-fills a new dialog with
     * the last file selected in any of them.
     */
    static private QFileChooser fileChooser = null;

    /**
     * Registers as listener on the single switch before the widgets are built, so events can
     * arrive as soon as this returns.
     */
    public LoadFirmwareDialog(Frame parent, SanboxChassis sw) {
        super(parent, true);
        title = FabricTreeControl.getResource("FlashLoad.title") + " - "
            + VendorProperties.getFrameTitle();
        switches = new Vector();
        switches.add(sw);
        sw.addChassisEventListener(this);

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called after jbInit has packed the dialog, so the field's packed size also becomes its
        // maximum size.
        localFileTextField.setMaximumSize(localFileTextField.getSize());
    }

    /**
     * Starts with an empty switch list; setSwitch or setSwitches must supply switches before
     * selecting or starting, since both read element 0.
     */
    public LoadFirmwareDialog(Frame parent) {
        super(parent, true);
        title = FabricTreeControl.getResource("FlashLoad.title") + " - "
            + VendorProperties.getFrameTitle();
        switches = new Vector();

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public LoadFirmwareDialog(Frame parent, Vector switches) {
        super(parent, true);
        title = FabricTreeControl.getResource("FlashLoad.title") + " - "
            + VendorProperties.getFrameTitle();
        this.switches = switches;
        // An empty Vector makes elementAt(0) throw here, before any listener is registered.
        Object obj = switches.elementAt(0);
        for (int ii = this.switches.size() - 1; ii >= 0; --ii) {
            // Compares exact runtime classes, so a subclass mixed with its parent class is
            // rejected too; all later casts and the single checksum check on element 0 rely on
            // this.
            if (!switches.elementAt(ii).getClass().equals(obj.getClass()))
                throw new IllegalArgumentException(mixedSwitchesError);
        }
        for (int ii = this.switches.size() - 1; ii >= 0; --ii) {
            Chassis sw = (Chassis) switches.elementAt(ii);
            sw.addChassisEventListener(this);
        }
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the layout: a file row at the top, a progress panel holding the message, bar, sent
     * and time labels, and a row with Start, Cancel and Close. It then sets the initial button
     * states, packs the dialog and centers it on the screen.
     */
    private void jbInit() throws Exception {
        this.setTitle(title);
        buttonLayout.setHgap(12);
        panel.setLayout(layout);
        fileNamePanel.setLayout(fileNameLayout);
        selectButton.addActionListener(buttonListener);
        localFileTextField.setMargin(textFieldInsets);
        // Reuses the shared chooser's last selection, so a reopened dialog can start at once
        // without choosing the file again.
        if (fileChooser != null && fileChooser.getSelectedFile() != null)
            localFileTextField.setText(fileChooser.getSelectedFile()
                    .getCanonicalPath());
        optionsPanel.setLayout(optionsLayout);
        buttonPanel.setLayout(buttonLayout);
        startButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
        closeButton.addActionListener(buttonListener);
        progressPanel.setLayout(progressLayout);
        progressBar.setStringPainted(true);
        getContentPane().setLayout(new GridBagLayout());

        this.getContentPane().add(
                panel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(1, 1, 1, 1), 0, 0));
        panel.add(fileNamePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(8, 8, 8, 8), 0, 0));
        fileNamePanel.add(selectButton, new GridBagConstraints(0, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(4, 4, 4, 4), 0, 0));
        fileNamePanel.add(localFileTextField, new GridBagConstraints(1, 1, 7,
                1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        fileNamePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), FabricTreeControl
                .getResource("FlashLoad.localFileLabel")));
        panel.add(progressPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 8, 2, 8), 0, 0));
        progressPanel.add(messagePanel, new GridBagConstraints(0, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(8, 4, 8, 4), 0, 0));
        messagePanel.add(messageLabel, new GridBagConstraints(0, 1, 2, 1, 1.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 0, 0, 0), 0, 0));
        messagePanel.setBorder(BorderFactory
                .createBevelBorder(BevelBorder.LOWERED));
        progressPanel.add(progressBar, new GridBagConstraints(0, 1, 7, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(4, 4, 4, 4), 0, 0));
        progressBar.setBorder(BorderFactory
                .createBevelBorder(BevelBorder.LOWERED));
        progressPanel.add(sentLabel, new GridBagConstraints(0, 2, 3, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(4, 4, 2, 0), 0, 0));
        progressPanel.add(timeLabel, new GridBagConstraints(0, 4, 7, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(4, 4, 4, 0), 0, 0));
        progressPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                FabricTreeControl.getResource("FlashLoad.progressLabel")));

        panel.add(buttonPanel, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(8, 8, 8, 8), 0, 0));
        buttonPanel.add(startButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(closeButton);

        // Pressing Enter in the text field re-evaluates the buttons, which is how Start becomes
        // enabled after a path is typed by hand.
        localFileTextField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    setSelectStartCloseButtonsEnabled(true);
                    setCancelButtonEnabled(false);
                }
            });
        setSelectStartCloseButtonsEnabled(true);
        setCancelButtonEnabled(false);
        resetProgress();
        // Close is the default button, so Enter on the dialog closes it unless the text field
        // consumes the key first.
        getRootPane().setDefaultButton(closeButton);

        this.pack();
        this.validate();
        this.setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on the screen; for example, a 1280x1024 screen and a 500x300 dialog
        // give a location of (390, 362).
        this.setLocation((screenSize.width - this.getWidth()) / 2,
                (screenSize.height - this.getHeight()) / 2);
    }

    /**
     * Dispatches every button press by comparing the event source with the button fields.
     */
    class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            Object source = ae.getSource();

            if (source == selectButton) {
                doSelectFile();
            } else if (source == startButton) {
                // Load the firmware off the event thread
                new Thread() {
                        public void run() {
                            doPutFile();
                        }
                    }.start();
            } else if (source == cancelButton) {
                startCancel();
            } else if (source == closeButton) {
                doClose();
            }
        }
    }

    /**
     * Posted to the Swing thread because doPutFile and the chassis callbacks call this from other
     * threads.
     */
    private void setSelectStartCloseButtonsEnabled(boolean enabled) {
        SwingUtilities.invokeLater(new SetSelectStartCloseButtonsEnabled(
                enabled));
    }

    private void setCancelButtonEnabled(boolean enabled) {
        SwingUtilities.invokeLater(new SetCancelButtonEnabled(enabled));
    }

    private class SetSelectStartCloseButtonsEnabled implements Runnable {
        private boolean enabled;

        public SetSelectStartCloseButtonsEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Start follows the requested state only while the path field holds text; with an empty
         * field it stays disabled even when enabled is true.
         */
        public void run() {
            selectButton.setEnabled(enabled);
            if (localFileTextField.getText().length() > 0)
                startButton.setEnabled(enabled);
            else
                startButton.setEnabled(false);
            closeButton.setEnabled(enabled);
        }
    }

    private class SetCancelButtonEnabled implements Runnable {
        private boolean enabled;

        public SetCancelButtonEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void run() {
            cancelButton.setEnabled(enabled);
        }
    }

    /**
     * Creates the shared chooser lazily in the user's working directory on first use.
     */
    private void doSelectFile() {
        if (fileChooser == null) {
            String workingDir =
                UserPreferences.getInstance().getWorkingDirectory();
            fileChooser = new QFileChooser(workingDir);
        }
        FileFilter old[] = fileChooser.getChoosableFileFilters();
        // Removes every choosable filter except index 0, so repeated opens do not pile up firmware
        // filters built for earlier switch lists.
        for (int i = old.length - 1; i > 0; )
            fileChooser.removeChoosableFileFilter(old[i--]);
        // The filter is built from the first switch only, which is valid for all of them because
        // the switches share one class.
        FwFileFilter filter =
            new FwFileFilter((SanboxChassis) switches.elementAt(0));
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setFileFilter(filter);
        if (fileChooser.showOpenDialog(this) == QFileChooser.APPROVE_OPTION)
            localFileTextField.setText(fileChooser.getSelectedFile()
                    .toString());

        // Re-evaluates Start whether or not the user approved, so a new path enables it and a
        // cancelled chooser leaves the previous state.
        setSelectStartCloseButtonsEnabled(true);

    }

    /**
     * Blocks until the user dismisses the error box, then restores the idle buttons and clears the
     * status line.
     */
    private void showError(String errorMessage) {
        showMessage(JOptionPane.ERROR_MESSAGE, errorMessage);
        setSelectStartCloseButtonsEnabled(true);
        updateMessage(" ");
    }

    private void resetDialog() {
        resetProgress();
        successful = false;
        setSelectStartCloseButtonsEnabled(true);
    }

    /**
     * Runs on its own thread started by Start. Any failure before the loads start shows an error
     * and calls resetDialog. After the loop all progress and completion comes through
     * receiveEvent, so a successful return here only means every loadFirmware call has been
     * issued.
     */
    final void doPutFile() {
        resetProgress();
        successful = false;
        setSelectStartCloseButtonsEnabled(false);
        loading = true;

        // Each successful switch event decrements this; when it reaches zero, receiveEvent treats
        // the whole load as done.
        completedCount = switches.size();
        File file = new File(localFileTextField.getText());
        totalFileSize = file.length();
        // loading was set just above, so this only fires if a cancel, terminate or close cleared
        // it in the meantime on another thread.
        if (!loading) { // canceled
            resetDialog();
            return;
        }
        updateMessage(FabricTreeControl.getResource("FlashLoad.readingFile"));
        int length = (int) totalFileSize;
        byte[] data;
        // The int cast wraps for files longer than Integer.MAX_VALUE bytes; for example,
        // 3,000,000,000 becomes a negative int, so the mismatch rejects the file before the array
        // is allocated.
        if (length != totalFileSize) {
            /* File is too large */
            showError(FabricTreeControl.getResource("FlashLoad.fileTooLarge"));
            resetDialog();
            return;
        }
        // For example, a 5,000,000-byte image sent to 3 switches gives 15,000,000, the total that
        // UpdateProgress measures against.
        grandTotalSize = totalFileSize * switches.size();
        try {
            data = new byte[length];
        } catch (java.lang.OutOfMemoryError e) {
            showError(FabricTreeControl.getResource("FlashLoad.outOfMem"));
            resetDialog();
            return;
        }
        if (data != null) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                showError(FabricTreeControl.getResource("FlashLoad.fileNotFound"));
                inputStream = null;
                resetDialog();
                return;
            }
            if (inputStream != null) {
                try {
                    inputStream.read(data, 0, length);
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    showError(FabricTreeControl.getResource("FlashLoad.readError"));
                    inputStream = null;
                    resetDialog();
                    return;
                } finally {
                    inputStream = null;
                }

                // Only the first switch verifies the checksum and is checked for a downgrade; the
                // class check in the constructor makes it stand for all of them.
                sw = (SanboxChassis) switches.elementAt(0);
                updateMessage(FabricTreeControl.getResource("FlashLoad.verifyChksum"));
                errorType = null;
                if (sw.verifyFwChecksum(data) == false) {
                    startTime = System.currentTimeMillis();
                    // Records error code 2 so that finishTerminate shows the bad-checksum message;
                    // startTime is set because progress code measures from it.
                    errorType = new FwLoadError(2);
                    data = null;
                    startTerminate();
                    return;
                } else if (sw instanceof Sanbox2) {
                    Sanbox2 sbox2 = (Sanbox2) sw;
                    // Asks for confirmation only when the switch reports firmware version above 2
                    // and the image reports version 2; answer 0 abandons the load with no message.
                    if ((sbox2.getFirmwareVersion() > 2)
                        && (sbox2.getFwImageVersion(data) == 2)) {
                        FwDowngradeErrorDialog downgradeDialog = new FwDowngradeErrorDialog(this, true);
                        downgradeDialog.setVisible(true);
                        int o = downgradeDialog.getAnswer();
                        downgradeDialog.dispose();
                        downgradeDialog = null;
                        if (o == 0) {
                            data = null;
                            resetDialog();
                            return;
                        }
                    }
                }

                updateMessage(FabricTreeControl.getResource("FlashLoad.uploading"));
                startTime = System.currentTimeMillis();
                timeElapsed = 0;
                // Issues one loadFirmware call per switch with the same byte array, walking from
                // the last switch to the first.
                for (int ii = switches.size() - 1; ii >= 0; --ii) {
                    sw = (SanboxChassis) switches.elementAt(ii);
                    sw.loadFirmware(data);
                }
                // Cancel is enabled only once every switch has been given the image, so
                // startCancel always finds all loads issued.
                setCancelButtonEnabled(true);
                data = null;
            }
        } else {
            MessageFormat notSentFormatter =
                new MessageFormat(notSentFormat);
            msgArgs[0] = localFileTextField.getText();
            showMessage(JOptionPane.ERROR_MESSAGE, notSentFormatter
                    .format(msgArgs));
        }
        // Runs after the loads are issued, so later progress comes only from UpdateProgress posted
        // by events.
        resetProgress();
        successful = false;
    }

    /**
     * True only after every switch has reported a successful event; any reset, new start, cancel
     * or error clears it.
     */
    public boolean wasSuccessful() {
        return successful;
    }

    /** Receive  chassis event
     * @param event ChassisEvent
     */
    public void receiveEvent(ChassisEvent event) {

        // Event type 272 only refreshes progress; type 271 also carries a success flag and, when
        // not successful, an FwLoadError whose code picks the reaction.
        switch (event.getEventType()) {

        case 272:
            showProgress();
            break;

        case 271:
            showProgress();

            // Success from each switch counts down completedCount, and the last one marks the
            // dialog successful and closes it; for example, with 3 switches the third success
            // closes the dialog.
            if (event.isSuccessful()) {
                --completedCount;
                if (completedCount == 0) {
                    // Successfully finished transferring the firmware.
                    successful = true;
                    doClose();
                }
                break;
            }

            setCancelButtonEnabled(false);

            // Any unsuccessful event disables Cancel first, then its error code picks the
            // reaction.
            switch (((FwLoadError) event.getErrorType()).getError()) {
            case 11:
                // Firmware transfer was canceled.
                successful = false;
                // Each switch answers a cancel request with code 11; only the last of them
                // finishes whichever sequence, cancel or terminate, is in progress. The return
                // skips the terminate start below, so cancel replies never start a new terminate.
                --canceledCount;
                if (canceledCount == 0) {
                    if (canceling)
                        finishCancel();
                    else if (terminating)
                        finishTerminate();
                }
                return;

            // Code 13 shows its own message and resets the display, then still falls through to
            // record the error and start terminating.
            case 13:
                successful = false;
                showMessage(JOptionPane.ERROR_MESSAGE, FabricTreeControl
                        .getResource("FlashLoad.unpackUnknown"));
                setSelectStartCloseButtonsEnabled(true);
                resetProgress();
                break;

            default:
                break;
            }
            // Keeps the first failure from starting a second terminate while the other switches
            // are being cancelled, though the stored error is still replaced by each later
            // failure.
            errorType = (FwLoadError) event.getErrorType();
            if (!terminating)
            startTerminate();
            break;
        default:
            break;
        }
    }

    /**
     * Wraps a single switch in a new list and hands it to setSwitches.
     */
    public void setSwitch(SanboxChassis sw) {
        Vector v = new Vector();
        v.add(sw);
        setSwitches(v);
    }

    /**
     * Moves the listener registration from the old switch list to the new one, so events from
     * switches no longer shown stop reaching this dialog, then returns the display to idle.
     */
    public void setSwitches(Vector switches) {

        if (this.switches != null) {
            for (int ii = 0; ii < this.switches.size(); ++ii) {
                SanboxChassis sw =
                    (SanboxChassis) this.switches.elementAt(ii);
                sw.removeChassisEventListener(this);
            }
        }
        this.switches = switches;
        for (int ii = 0; ii < this.switches.size(); ++ii) {
            SanboxChassis sw =
                (SanboxChassis) this.switches.elementAt(ii);
            sw.addChassisEventListener(this);
        }
        resetProgress();
        successful = false;
        setSelectStartCloseButtonsEnabled(true);
    }

    /**
     * Asks every switch to cancel and waits for their code 11 events to count canceledCount down.
     * If every cancelFirmwareLoad call returns false, no events are awaited and the cancel
     * finishes at once.
     */
    private void startCancel() {
        canceling = true;
        boolean cancelNotNecesary = false;
        canceledCount = switches.size();
        for (Iterator it = switches.iterator(); it.hasNext(); ) {
            SanboxChassis sw = (SanboxChassis) it.next();
            cancelNotNecesary |= sw.cancelFirmwareLoad();
        }
        if (!cancelNotNecesary)
            finishCancel();
    }

    /**
     * Ends a user cancel: tells the user, clears loading so a doPutFile still before its read step
     * stops, and returns the buttons to idle.
     */
    private void finishCancel() {
        updateMessage(" ");
        showMessage(JOptionPane.INFORMATION_MESSAGE,
                FabricTreeControl.getResource("FlashLoad.uploadCanceled"));
        loading = false;
        canceling = false;
        setSelectStartCloseButtonsEnabled(true);
        setCancelButtonEnabled(false);
    }

    /**
     * With one switch the failing switch is the only one, so the error is reported at once; with
     * several, the others are cancelled first and finishTerminate waits for their code 11 events
     * unless no cancelFirmwareLoad call returned true.
     */
    private void startTerminate() {
        terminating = true;
        canceledCount = switches.size();
        if (canceledCount > 1) {
            boolean cancelNotNecesary = false;
            for (Iterator it = switches.iterator(); it.hasNext(); ) {
                SanboxChassis sw = (SanboxChassis) it.next();
                cancelNotNecesary |= sw.cancelFirmwareLoad();
            }
            if (!cancelNotNecesary)
                finishTerminate();
        }
        else
            finishTerminate();

    }

    /**
     * Reports the recorded error, if any, then restores the idle state. Code 2 comes from the
     * checksum check in doPutFile; code 12 has a fixed message; code 10 and every other code are
     * translated, with code 10 getting the large-image hint and other codes getting their cause
     * appended.
     */
    private void finishTerminate() {
        if (errorType != null) {
            switch (errorType.getError()) {
            case 2:
                showMessage(JOptionPane.ERROR_MESSAGE, FabricTreeControl
                        .getResource("FlashLoad.badchksum"));
                successful = false;
                resetProgress();
                break;
            case 12:
                showMessage(JOptionPane.ERROR_MESSAGE, FabricTreeControl
                        .getResource("FlashLoad.uploadTimedOut"));
                break;
            case 10:
                String msg = FabricTreeControl.translateErrorType(errorType);
                if (totalFileSize > LG_IMAGE) {
                    msg += "\n";
                    msg += FabricTreeControl.getResource("FlashLoad.largeImage");
                }
                showMessage(JOptionPane.ERROR_MESSAGE, msg);
                break;
            default:
                msg = FabricTreeControl.translateErrorType(errorType);
                ErrorType cause = errorType.getCause();
                if (cause != null) {
                    msg += "\n";
                    msg += FabricTreeControl.translateErrorType(cause);
                }
                showMessage(JOptionPane.ERROR_MESSAGE, msg);
                break;
            }
        }
        updateMessage(" ");
        loading = false;
        terminating = false;
        setSelectStartCloseButtonsEnabled(true);
    }

    /**
     * Hides the dialog and unregisters it from every switch; it is called both by the Close button
     * and when the last switch reports success.
     */
    private void doClose() {
        updateMessage(" ");
        resetProgress();
        loading = false;
        setVisible(false);
        for (int ii = switches.size() - 1; ii >= 0; --ii) {
            Chassis sw = (Chassis) switches.elementAt(ii);
            sw.removeChassisEventListener(this);
        }
    }

    /**
     * grandTotalSize is read when the posted Runnable runs, not when it is posted, so the bar is
     * enabled only once a load has set a positive total.
     */
    private void resetProgress() {
        SwingUtilities.invokeLater(new ResetProgress());
    }

    private class ResetProgress implements Runnable {
        public void run() {
            progressBar.setValue(0);
            sentLabel.setText(" ");
            timeLabel.setText(" ");
            if (grandTotalSize > 0)
                progressBar.setEnabled(true);
            else
                progressBar.setEnabled(false);
        }
    }

    private void updateMessage(String msg) {
        SwingUtilities.invokeLater(new UpdateMessage(msg));
    }

    private class UpdateMessage implements Runnable {
        String msg;

        public UpdateMessage(String msg) {
            this.msg = msg;
        }

        public void run() {
            messageLabel.setText(msg);
        }
    }

    /**
     * Each progress event posts a fresh UpdateProgress, which pulls byte counts from the switches
     * rather than from the event.
     */
    private void showProgress() {
        SwingUtilities.invokeLater(new UpdateProgress());
    }

    private class UpdateProgress implements Runnable {
        public void run() {
            // Sums the bytes every switch reports as sent, so the bar and labels describe the
            // combined transfer.
            long totalSent = 0;
            for (int ii = switches.size() - 1; ii >= 0; --ii) {
                SanboxChassis sw =
                    (SanboxChassis) switches.elementAt(ii);
                totalSent += sw.getFirmwareBytesTransfered();
            }
            // Whole seconds since the loads started; during the first second it is 0, so the
            // labels are not updated and a division by zero is avoided.
            timeElapsed = (System.currentTimeMillis() - startTime) / 1000L;
            if (timeElapsed > 0) {
                // For example, 3,145,728 bytes after 6 s is 524,288 bytes/s, giving 512 KB/s; with
                // a 15,000,000-byte total, timeLeft is (15,000,000 - 3,145,728) / 524,288 = 22 s.
                // A rate of 0 leaves the previous timeLeft in place.
                rate = (int) (totalSent / timeElapsed) / 1024;
                if (rate > 0) {
                    timeLeft =
                        (grandTotalSize - totalSent) / (rate * 1024);
                }
                msgArgs[0] = new Long(totalSent);
                msgArgs[1] = new Long(grandTotalSize);
                msgArgs[2] = new Float(rate);
                sentLabel.setText(sentFormatter.format(msgArgs));
                // Elapsed and remaining seconds are split into minutes and seconds; for example,
                // 22 s becomes 0 and 22.
                msgArgs[0] = new Long(timeElapsed / 60);
                msgArgs[1] = new Long(timeElapsed % 60);
                msgArgs[2] = new Long(timeLeft / 60);
                msgArgs[3] = new Long(timeLeft % 60);
                timeLabel.setText(timeFormatter.format(msgArgs));
            }

            // Multiplies in long before dividing, so large byte counts do not overflow; with the
            // bar's maximum at 100, 3,145,728 of 15,000,000 gives 20.
            if (grandTotalSize > 0)
                progressBar.setValue((int) (totalSent
                        * progressBar.getMaximum() / grandTotalSize));
            // For Sanbox2 switches, once every byte has been sent the status line switches to the
            // wait-for-unpack message until the final event arrives.
            if ((switches.elementAt(0) instanceof Sanbox2)
                && (totalSent == grandTotalSize)) {
                messageLabel.setText(FabricTreeControl
                        .getResource("FlashLoad.waitForUnpack"));
            }
        }
    }

    /** Show message dialog
     * @param messageType  Integer
     * @param message message to display
     */
    protected void showMessage(int messageType, String message) {
        // Modal, so the calling thread, whether the loader thread, an event callback or the Swing
        // thread, blocks until the user dismisses the box.
        JOptionPane.showMessageDialog(this, message, title, messageType);
    }

    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);

        // The window's close box acts as Close when the dialog is idle, and as Cancel while a load
        // is running, since Close is disabled then.
        if ( e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (closeButton.isEnabled())
                doClose();
            else
                startCancel();
        }
    }
}
