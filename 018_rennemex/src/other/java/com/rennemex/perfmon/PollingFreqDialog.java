/*
 * Shows a dialog that edits the performance monitor polling interval and sends accepted values to
 * PerfFabricTreeControl.instance(). pollingFrequency holds the last accepted value, starting at 1,
 * and Cancel and the window's close button restore the text field to it. Save defers its work
 * through SwingUtilities.invokeLater to HandleButtonPress, which parses the text, requires a value
 * from 1 to 60, and only then updates the control, the stored value and the field.
 */
package com.rennemex.perfmon;

import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QValidatedTextField;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dialog for setting the performance monitor polling frequency.
 */
public class PollingFreqDialog extends QDialog {
    private JLabel freqLabel = new JLabel(PerfFabricTreeControl.getResource("PollingFreqDialog.setPollFrequency"));
    /**
     * Two columns wide. isValid accepts anything Integer.parseInt accepts, including "0" or "-5";
     * the 1–60 range is enforced only when saving.
     */
    private QValidatedTextField freqText = new QValidatedTextField(2) {
        public boolean isValid(String text) {
            try {
                Integer.parseInt(text);
                return true;
            } catch (java.lang.NumberFormatException e) {
                return false;
            }
        }
    };

    QButton saveButton = new QButton(new SaveAndQuitAction());
    QButton cancelButton = new QButton(new CancelAction());
    /**
     * The last accepted interval; jbInit shows it in the field, and Cancel and window close
     * restore the field to it.
     */
    private int pollingFrequency = 1;

    /**
     * Create the dialog
     */
    public PollingFreqDialog(Frame parent) {
        super(parent);
        // Any exception from building the layout is printed, and construction still completes.
        try {
            jbInit();
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method initializes the dialog.
     */
    public void jbInit() {
        this.setTitle(PerfFabricTreeControl.getResource("PollingFreqDialog.title"));
        getContentPane().setLayout(new GridBagLayout());

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new GridBagLayout());
        // Zero weights keep the label and field at their preferred sizes, side by side in one row.
        labelPanel.add(freqLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                        new Insets(4, 4, 4, 4), 0, 0));

        labelPanel.add(freqText, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                        new Insets(4, 4, 4, 4), 0, 0));
        getContentPane().add(labelPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                        new Insets(4, 4, 4, 4), 0, 0));

        freqText.setText(String.valueOf(pollingFrequency));

        JPanel buttonPanel = new JPanel();
        // With rows set to 1, the save, cancel and help buttons share one row of equal cells.
        buttonPanel.setLayout(new GridLayout(1, 4, 8, 0));
        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpContextButton, null);
        this.setContextHelpFile(QHelpUtilities.getResource("QDialog.pollingFreqDialogHelp"));
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                                 GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                                 new Insets(4, 4, 4, 4), 0, 0));

        getRootPane().setDefaultButton(saveButton);
        pack();

        // center it on the screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers on screen: a 300x120 dialog on a 1920x1080 screen lands at ((1920-300)/2,
        // (1080-120)/2) = (810, 480).
        setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
    }

    public int getPollingFrequency() {
        return pollingFrequency;
    }

    /**
     * Private, so the stored value changes only through HandleButtonPress after the range check
     * passes.
     */
    private void setPollingFrequency(int pollingFrequency) {
        this.pollingFrequency = pollingFrequency;
    }

    /**
     * The window's close button acts like a cancel: the dialog is hidden
     * and the text field is reset to the current polling frequency.
     */
    protected void processWindowEvent(WindowEvent e) {
        if(e.getID() == WindowEvent.WINDOW_CLOSING){
            setVisible(false);
            // Restoring the text means a discarded entry does not reappear the next time the
            // dialog is shown.
            freqText.setText(Integer.toString(getPollingFrequency()));
        }
    }

    /**
     * Action used to close the dialog without saving changes
     */
    class CancelAction extends AbstractAction {
        public CancelAction() {
            super(PerfFabricTreeControl.getResource("PollingFreqDialog.cancel"));
        }

        public void actionPerformed(ActionEvent ae) {
            setVisible(false);
            freqText.setText(Integer.toString(getPollingFrequency()));
        }
    }

    /**
     * Action to save changes and close the window
     */
    class SaveAndQuitAction extends AbstractAction {
        public SaveAndQuitAction() {
            super(PerfFabricTreeControl.getResource("PollingFreqDialog.ok"));
        }

        /**
         * These extra constructors set only an icon and no name.
         */
        public SaveAndQuitAction(String label) {
            Image img = ImageLoader.getImage(label);
            this.putValue(Action.SMALL_ICON, new ImageIcon(img));
        }

        public SaveAndQuitAction(java.awt.Image image) {
            this.putValue(Action.SMALL_ICON, new ImageIcon(image));
        }

        public void actionPerformed(ActionEvent ae) {
            // The parse, the range check and the update run later on the event thread, not inside
            // this handler.
            SwingUtilities.invokeLater(new HandleButtonPress(ae));
        }
    }

    class HandleButtonPress implements Runnable {
        ActionEvent e;

        public HandleButtonPress(ActionEvent e) {
            this.e = e;
        }

        public void run() {
            // NumberFormat.parse reads only the leading number, so "12abc" gives 12 and "7.9"
            // gives 7 after intValue. With US grouping, "1,000" parses to 1000 and then fails the
            // range check.
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            // If parsing fails, polling stays 0, which the range check rejects.
            int polling = 0;
            try {
                polling = nf.parse(freqText.getText()).intValue();
            } catch (ParseException ex) {}

            // Accepts 1 to 60 inclusive: 60 passes and 61 is rejected.
            if( polling > 0 && polling < 61 ) {
                PerfFabricTreeControl.instance().setPerfMonPollingInterval(polling);
                setVisible(false);
                setPollingFrequency(polling);
                // Writing the parsed value back normalizes the text, so "05" becomes "5".
                freqText.setText(Integer.toString(polling));
            } else {
                // On a rejected value the dialog stays open with the typed text and nothing is
                // changed.
                JOptionPane.showMessageDialog(PollingFreqDialog.this, PerfFabricTreeControl.getResource("PollingFreqDialog.warning"));
            } // end if to verify polling > 0 and polling < 61
        } // end function run
    }
}
