/*
 * Shows a modal dialog for three zoning settings of a chassis: auto-save, a merge-mode checkbox
 * and the default visibility. The controls are filled from the chassis's ZoningConfig, and changed
 * values are written back through applyZoningConfig. The dialog listens for chassis event 281,
 * which re-enables the buttons and then closes, confirms or reports failure, depending on
 * quitWhenDone and the event result. All closing runs through doClose, which also drops the
 * chassis listener.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.ui.QDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ZoningConfigDialog extends QDialog implements ChassisEventListener
{
    private SanboxChassis theSwitch;

    private JLabel autoSaveLabel = new JLabel(FabricTreeControl.getResource("ZoningConfigDialog.autoSave"));
    private JCheckBox autoSave;

    private JLabel sw2CompliantLabel = new JLabel(FabricTreeControl.getResource("ZoningConfigDialog.sw2Compliant"));
    private JCheckBox sw2Compliant;

    private JLabel defaultLabel = new JLabel(FabricTreeControl.getResource("ZoningConfigDialog.defaultVisibility"));
    private JComboBox defaultMode;
    ZoningConfig config;

    /**
     * True for OK and for "Yes" at the save prompt, so a successful apply closes the dialog. Apply
     * sets it false, so the dialog stays open and shows a saved message. It is read by DoneDialog
     * when event 281 arrives.
     */
    private boolean quitWhenDone = true;

    JButton saveButton = new JButton(new SaveAndQuitAction(this));
    JButton cancelButton = new JButton(new CancelAction(this));
    JButton applyButton = new JButton(new SaveAction(this));
    JFrame frame;

    public ZoningConfigDialog(final JFrame newFrame, final SanboxChassis newChassis)
        throws IllegalArgumentException
    {
        super(newFrame, true);
        this.frame = newFrame;
        setTitle(FabricTreeControl.getResource("ZoningConfigDialog.titleBarText")+" - "+VendorProperties.getFrameTitle());
        theSwitch = newChassis;
        // This listener is removed in doClose, or here if construction fails, so every path that
        // closes the dialog goes through doClose.
        theSwitch.addChassisEventListener(this);
        config = theSwitch.getZoningConfig();
        // A merge mode of -1 stops construction before any widget is built, after detaching the
        // listener.
        if (config.getMergeMode() == -1) {
            theSwitch.removeChassisEventListener(this);
            throw new IllegalArgumentException();
        }
        try {
            jbinit();
        } catch(Exception e) {
            e.printStackTrace();
            theSwitch.removeChassisEventListener(this);
            // This also covers JComboBox.setSelectedIndex throwing IllegalArgumentException when
            // the stored default visibility is outside defaultVisibilityStrings.
            throw new IllegalArgumentException(e.toString());
        }
    }

    private void doClose(boolean zoneMasked)
    {
        // Detaching first means an event 281 arriving after close no longer reaches DoneDialog.
        theSwitch.removeChassisEventListener(this);
        setVisible(false);
        
        // zoneMasked is true only when DoneDialog closes after a successful apply; a
        // WaitForUpdateDialog on the parent frame then waits for chassis event 337.
        if(zoneMasked) {
            Vector eventList = new Vector();
            eventList.add(new Integer(337));
            WaitForUpdateDialog wd = WaitForUpdateDialog.getInstance(frame, theSwitch, eventList, FabricTreeControl.getResource("ZoningConfigDialog.waitingForUpdate"));
            wd.setVisible(true);
        }
    }

    private void saveZoningInfo()
    {
        // An index of -1 means nothing is selected, so nothing is written to config and the
        // buttons stay enabled.
        if(defaultMode.getSelectedIndex() < 0) {
            JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningConfigDialog.invalidDefaultMode"),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        config.setAutoSave(autoSave.isSelected());
        config.setDefaultVisibility(defaultMode.getSelectedIndex());
        // A checked box maps to merge mode 0 and an unchecked box to 1, matching jbinit and
        // changesMade. Example: box checked and index 2 give setAutoSave as shown,
        // setDefaultVisibility(2) and setMergeMode(0).
        config.setMergeMode((sw2Compliant.isSelected() ? 0 : 1));
        // All three buttons stay disabled until DoneDialog re-enables them on event 281, so no
        // second apply can start while one is pending.
        saveButton.setEnabled(false);
        cancelButton.setEnabled(false);
        applyButton.setEnabled(false);
        theSwitch.applyZoningConfig(config);
    }

    /**
     * Only event 281 is handled. Re-enabling the buttons and the result message are posted to
     * the event queue.
     */
    public void receiveEvent(ChassisEvent chassisEvent)
    {
        int eventType = chassisEvent.getEventType();
        if(eventType == 281) {
            SwingUtilities.invokeLater(new DoneDialog(chassisEvent));
        }
    }

    class DoneDialog implements Runnable
    {
        ChassisEvent evt;

        DoneDialog(ChassisEvent evt)
        {
            this.evt = evt;
        }

        public void run()
        {
            // The buttons come back on success and on failure. On failure the dialog stays open
            // with translated error text, whatever quitWhenDone holds.
            saveButton.setEnabled(true);
            cancelButton.setEnabled(true);
            applyButton.setEnabled(true);
            if(evt.isSuccessful()) {
                if(quitWhenDone) {
                    doClose(true);
                } else {
                    JOptionPane.showMessageDialog(ZoningConfigDialog.this,
                            FabricTreeControl.getResource("ZoningConfigDialog.configurationSaved"),
                            ZoningConfigDialog.this.getTitle(),
                            JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(ZoningConfigDialog.this,
                        FabricTreeControl.getResource("ZoningConfigDialog.failedToSaveTheConfiguration")+" "+FabricTreeControl.translateErrorType(evt.getErrorType()),
                        ZoningConfigDialog.this.getTitle(),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void jbinit()
    {
        getContentPane().setLayout(new GridBagLayout());

        JPanel p1 = new JPanel();
        p1.setLayout(new GridBagLayout());

        int row = 0;

        autoSave = new JCheckBox();
        // Both checkboxes are built and loaded from config even when their row is hidden, because
        // saveZoningInfo and changesMade read them; a hidden box keeps the loaded value.
        autoSave.setSelected(config.getAutoSave());
        
        if (theSwitch.isAutoSaveSettable()) {
            p1.add(autoSaveLabel, new GridBagConstraints(0,row,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
            // The column-1 cell uses row++, so the label and box share a row before it advances.
            // Example: auto-save not settable but merge mode supported puts merge mode on row 0
            // and visibility on row 1.
            p1.add(autoSave, new GridBagConstraints(1,row++,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        }
        
        sw2Compliant = new JCheckBox();
        sw2Compliant.setSelected((config.getMergeMode() == 0 ? true : false));
        if (theSwitch.supportsBrocadeMergeMode()) {
        	p1.add(sw2CompliantLabel, new GridBagConstraints(0,row,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        	p1.add(sw2Compliant, new GridBagConstraints(1,row++,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        }

        p1.add(defaultLabel, new GridBagConstraints(0,row,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        defaultMode = new JComboBox(ZoningConfig.defaultVisibilityStrings);
        defaultMode.setPreferredSize(new Dimension(160, 24));
        defaultMode.setSelectedIndex(config.getDefaultVisibility());

        p1.add(defaultMode, new GridBagConstraints(1,row++,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));

        getContentPane().add(p1, new GridBagConstraints(0,0,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

        JPanel p2 = new JPanel();
        p2.add(saveButton);
        saveButton.setMnemonic('O');
        p2.add(cancelButton);
        cancelButton.setMnemonic('C');
        p2.add(applyButton);
        applyButton.setMnemonic('A');

        getContentPane().add(p2, new GridBagConstraints(0,1,1,1,0.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

        getRootPane().setDefaultButton(saveButton);

        pack();

        Dimension dlgSize = this.getSize();
        Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centered on the screen, not on the frame. Example: a 1280x1024 screen and a 300x150
        // dialog give (490, 437).
        Point loc = new Point((frmSize.width - dlgSize.width) / 2,
                (frmSize.height - dlgSize.height) / 2);
        this.setLocation(loc);
    }


    static class CancelAction extends AbstractAction
    {
        private final ZoningConfigDialog dialog;

        public CancelAction(final ZoningConfigDialog newDialog)
        {
            super(FabricTreeControl.getResource("ZoningConfigDialog.cancel"));
            dialog = newDialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            // If the confirm box is dismissed without a choice it returns CLOSED_OPTION, which
            // matches no case, so the dialog stays open as with Cancel.
            if(dialog.changesMade()){
                int result = JOptionPane.showConfirmDialog(dialog,
                        FabricTreeControl.getResource("ZoningConfigDialog.wouldYouLikeToSaveYourChanges"),
                        dialog.getTitle(),
                        JOptionPane.YES_NO_CANCEL_OPTION);
                switch(result) {

                case JOptionPane.YES_OPTION:
                    dialog.quitWhenDone = true;
                    // The dialog is not closed here; DoneDialog closes it only after a successful
                    // event 281.
                    dialog.saveZoningInfo();
                    return;

                case JOptionPane.NO_OPTION:
                    dialog.doClose(false);
                    break;

                case JOptionPane.CANCEL_OPTION:
                    return;
                }

            } else {
                dialog.doClose(false);
            }
        }
    }

    static class SaveAction extends AbstractAction
    {
        private final ZoningConfigDialog dialog;

        public SaveAction(final ZoningConfigDialog newDialog)
        {
            super(FabricTreeControl.getResource("ZoningConfigDialog.apply"));
            dialog = newDialog;
        }

        /**
         * Built this way, the action has no text name, so a button using it shows only the icon.
         */
        public SaveAction(final ZoningConfigDialog newDialog, final String aIconFile)
        {
            dialog =  newDialog;
            Image ourIcon = SbmUtilities.getImage(aIconFile);
            putValue(SMALL_ICON, new ImageIcon(ourIcon));
        }

        public SaveAction(final ZoningConfigDialog newDialog, final Image ourIcon)
        {
            dialog = newDialog;
            putValue(SMALL_ICON, new ImageIcon(ourIcon));
        }

        public void actionPerformed(ActionEvent e)
        {
            // Apply runs even when changesMade is false, whereas OK skips the switch in that case.
            dialog.quitWhenDone = false;
            dialog.saveZoningInfo();
        }
    }

    static class SaveAndQuitAction extends AbstractAction
    {
        private final ZoningConfigDialog dialog;

        public SaveAndQuitAction(final ZoningConfigDialog newDialog)
        {
            super(FabricTreeControl.getResource("ZoningConfigDialog.ok"));
            dialog = newDialog;
        }

        public SaveAndQuitAction(final ZoningConfigDialog newDialog, final String aIconFile)
        {
            dialog =  newDialog;
            Image ourIcon = SbmUtilities.getImage(aIconFile);
            putValue(SMALL_ICON, new ImageIcon(ourIcon));
        }

        public SaveAndQuitAction(final ZoningConfigDialog newDialog, final Image ourIcon)
        {
            dialog = newDialog;
            putValue(SMALL_ICON, new ImageIcon(ourIcon));
        }

        public void actionPerformed(ActionEvent e)
        {
            // With nothing changed, OK closes without contacting the switch.
            if(dialog.changesMade()) {
                dialog.quitWhenDone = true;
                dialog.saveZoningInfo();
            } else {
                dialog.doClose(false);
            }}
    }

    protected void processWindowEvent(WindowEvent e)
    {
        // No event is passed on to super.processWindowEvent, so the window's default close
        // operation and other window listeners are bypassed; the dialog hides only through
        // doClose, with the same prompt as Cancel.
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            if(changesMade()) {
                int result = JOptionPane.showConfirmDialog(this,
                        FabricTreeControl.getResource("ZoningConfigDialog.wouldYouLikeToSaveYourChanges"),
                        getTitle(),
                        JOptionPane.YES_NO_CANCEL_OPTION);
                switch(result) {

                    case JOptionPane.YES_OPTION:
                        quitWhenDone = true;
                        saveZoningInfo();
                        return;

                    case JOptionPane.NO_OPTION:
                        doClose(false);
                        break;

                    case JOptionPane.CANCEL_OPTION:
                        return;
                }

            } else {
                doClose(false);
            }
        }
    }

    /**
     * Each control is compared with config. Example: a config merge mode of 2 leaves the box
     * unchecked, and 2 != 1 returns true, so such a dialog always reports changes.
     */
    private boolean changesMade()
    {
        if(autoSave.isSelected() != config.getAutoSave()) {
            return true;
        }

        if(sw2Compliant.isSelected()) {
            if(config.getMergeMode() != 0) {
                return true;
            }
        } else {
            if(config.getMergeMode() != 1) {
                return true;
            }
        }

        if(defaultMode.getSelectedIndex() != config.getDefaultVisibility()) {
            return true;
        }

        return false;
    }
}
