/*
 * Lets the user give the path of a browser executable by typing it or picking it with a file
 * chooser, and saves it to the BROWSER_LOCATION_KEY property only after it passes validation.
 * jbInit lays out the form and fills the text field from the stored property. The OK button and
 * the Enter key both pass the field text to validateLocation, which saves the path and returns
 * true for an existing non-directory file and shows an error otherwise; the dialog is disposed
 * only on true. Browse only fills the field, and Cancel disposes without saving.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class defines a dialog for entering the browser path.
 */
public class BrowserLocationDialog extends JDialog {
    JPanel m_MainjPanel = new JPanel();
    BorderLayout m_MainBorderLayout = new BorderLayout();
    JPanel m_ButtonjPanel = new JPanel();
    GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();
    JButton m_CanceljButton = new JButton();
    JButton m_OKjButton = new JButton();
    JPanel m_LocationjPanel = new JPanel();
    JLabel m_BrowserLocationjLabel = new JLabel();
    JTextField m_BrowserLocationjTextField = new JTextField();
    JButton m_BrowsejButton = new JButton();
    GridBagLayout m_LocationGridBagLayout = new GridBagLayout();
    /**
     * Holds the filler panel and then the location panel in a GridLayout, so the location row sits
     * in the second grid cell with the filler above it.
     */
    JPanel m_SpacingjPanel = new JPanel();
    GridLayout m_SpacingGridLayout = new GridLayout();
    JPanel m_FillerjPanel = new JPanel();

    /**
     * Constructor takes the frame the dialog should be centered on and the title to
     * use for the dialog.
     * @param frame Frame
     * @param title String
     * @param modal boolean
     */
    public BrowserLocationDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        // The LEVEL_LOW In/Out traces here match those of every method in this class; the
        // LEVEL_MEM trace below pairs with the one logged in finalize.
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.");

        // Exceptions from jbInit are only printed, so a failure still leaves a dialog holding
        // whatever components were added before it.
        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        Trace.traceAt(Trace.LEVEL_MEM, "BrowserLocationDialog Created.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.");
    }

    /**
     * Component initialization.
     * @throws Exception
     */
    void jbInit() throws Exception {
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.jbInit.");
        m_MainjPanel.setLayout(m_MainBorderLayout);
        m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);

        m_CanceljButton.setText(HBAConstants.getString("Cancel"));
        m_CanceljButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_CanceljButton_actionPerformed(e);
            }
        });
        m_OKjButton.setText(HBAConstants.getString("OK"));
        m_OKjButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_OKjButton_actionPerformed(e);
            }
        });
        m_BrowserLocationjLabel.setText(HBAConstants.getString("Browser_Location_"));
        m_BrowserLocationjTextField.setColumns(20);
        m_BrowserLocationjTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                m_BrowserLocationjTextField_keyReleased(e);
            }
        });
        m_BrowsejButton.setText(HBAConstants.getString("Browse_"));
        m_BrowsejButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_BrowsejButton_actionPerformed(e);
            }
        });
        m_LocationjPanel.setLayout(m_LocationGridBagLayout);
        m_SpacingjPanel.setLayout(m_SpacingGridLayout);
        // GridLayout() defaults to 1 row and 0 columns; setting 6 rows with two children gives one
        // column of six cells, filler first, location second and four empty cells that set the
        // dialog's height.
        m_SpacingGridLayout.setRows(6);
        getContentPane().add(m_MainjPanel);
        m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);
        // Button row: OK in column 0, Browse in column 1 with a 1-pixel right inset, Cancel in
        // column 2.
        m_ButtonjPanel.add(m_CanceljButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                                                   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_ButtonjPanel.add(m_BrowsejButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                                   ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0));
        m_ButtonjPanel.add(m_OKjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                               ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_MainjPanel.add(m_SpacingjPanel,  BorderLayout.CENTER);
        m_SpacingjPanel.add(m_FillerjPanel, null);
        m_SpacingjPanel.add(m_LocationjPanel, null);
        m_LocationjPanel.add(m_BrowserLocationjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                                             ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The field spans two columns and has weightx 1, so it takes the spare width of the
        // location panel.
        m_LocationjPanel.add(m_BrowserLocationjTextField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
                                                                                 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Set the browser location from the settings in the registry.
        m_BrowserLocationjTextField.setText(Utilities.addPathSeperator(Utilities.getProperty(QConstants.BROWSER_LOCATION_KEY)));
        // The stored value passes through Utilities.addPathSeperator before display, while
        // validateLocation saves the chosen absolute path through Utilities.removePathSeperator.
        sizeBrowserTextField();
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.jbInit.");
    }

    /**
     * Hook for sizing the browser text field; it only traces.
     */
    private void sizeBrowserTextField() {
        // Called at the end of jbInit and after each OK or Enter validation attempt; field width
        // therefore comes only from setColumns(20) and the layout.
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.sizeBrowserTextField.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.sizeBrowserTextField.");
    }

    /**
     * Take care of OK button processing.
     * @param e ActionEvent
     */
    void m_OKjButton_actionPerformed(ActionEvent e) {
        // On a valid path the dialog is disposed and the "Out" trace is logged twice, and
        // sizeBrowserTextField still runs after dispose; on an invalid path the error has already
        // been shown and the dialog stays open.
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.m_OKjButton_actionPerformed.");
        // Validate the file and put up the warning dialog if not valid.
        if (validateLocation(new File(m_BrowserLocationjTextField.getText()))) {
            Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.m_OKjButton_actionPerformed.");
            dispose();
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.m_OKjButton_actionPerformed.");
        sizeBrowserTextField();
    }

    /**
     * Take care of Cancel button processing.
     * @param e ActionEvent
     */
    void m_CanceljButton_actionPerformed(ActionEvent e) {
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.m_CanceljButton_actionPerformed.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.m_CanceljButton_actionPerformed.");
        dispose();
    }

    /**
     * Take care of Browse button processing.
     * @param e ActionEvent
     */
    void m_BrowsejButton_actionPerformed(ActionEvent e) {
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.m_BrowsejButton_actionPerformed.");
        // The chooser opens in the user's home directory with single selection; an approved file's
        // absolute path goes into the field without being checked or saved until OK or Enter, and
        // cancelling the chooser leaves the field unchanged.
        JFileChooser  fc = new JFileChooser(System.getProperty("user.home"));
        File  file = null;

        fc.setDialogTitle(HBAConstants.getString("Locate"));
        fc.setMultiSelectionEnabled(false);
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            m_BrowserLocationjTextField.setText(file.getAbsolutePath());
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.m_BrowsejButton_actionPerformed.");
    }

    /**
     * Validate the browser location.
     * @param file File
     * @return boolean
     */
    private boolean validateLocation(File file) {
        // Returns true only for an existing file that is not a directory. A missing path shows the
        // "The_file_specifed" error, and an existing folder shows the "The_file_specifed_is"
        // error; both return false.
        boolean bValid = false;
        file.getName();

        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.validateLocation.");
        if ((file.exists()) && (!file.isDirectory())) {
            // Saving happens inside the validator, so the property is written by whichever caller
            // validates, before that caller disposes the dialog.
            Utilities.setProperty(QConstants.BROWSER_LOCATION_KEY, Utilities.removePathSeperator(file.getAbsolutePath()));
            // It's valid.
            bValid = true;
        }
        // The file doesn't exist.
        else if (!file.exists()) {
            JOptionPane.showMessageDialog(this, HBAConstants.getString("The_file_specifed"),
                                          HBAConstants.getString("Broswer_Location"), JOptionPane.ERROR_MESSAGE);
        }
        // It's a directory
        else if (file.isDirectory()){
            JOptionPane.showMessageDialog(this, HBAConstants.getString("The_file_specifed_is"),
                                          HBAConstants.getString("Broswer_Location"), JOptionPane.ERROR_MESSAGE);
        }
        // Not a valid browser.
        else {
            JOptionPane.showMessageDialog(this, HBAConstants.getString("The_file_specifed_is1"),
                                          HBAConstants.getString("Broswer_Location"), JOptionPane.ERROR_MESSAGE);
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.validateLocation.  Returns:  " + bValid + ".");
        return bValid;
    }

    /**
     * Allow the 'Enter' to be used to invoke OK processing.
     * @param e KeyEvent
     */
    void m_BrowserLocationjTextField_keyReleased(KeyEvent e) {
        // Only the Enter key triggers the same validate-then-dispose path as OK; every other key
        // release just logs the In and Out traces.
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.m_BrowserLocationjTextField_keyReleased.");

        // Only look for the enter key...
        if(e.getKeyCode() == KeyEvent.VK_ENTER) {
            // Validate the file and put up the warning dialog if not valid.
            if (validateLocation(new File(m_BrowserLocationjTextField.getText()))) {
                dispose();
            }
            sizeBrowserTextField();
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.m_BrowserLocationjTextField_keyReleased.");

    }

    /**
     * Runs at garbage collection; nulls each component field, then calls super.finalize(), and
     * logs the LEVEL_MEM "Freed" trace that pairs with "Created" in the constructor.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_LOW, "In BrowserLocationDialog.finalize.");

        m_MainjPanel        = null;
        m_MainBorderLayout = null;
        m_ButtonjPanel = null;
        m_ButtonGridBagLayout = null;
        m_CanceljButton = null;
        m_OKjButton = null;
        m_LocationjPanel = null;
        m_BrowserLocationjLabel = null;
        m_BrowserLocationjTextField = null;
        m_BrowsejButton = null;
        m_LocationGridBagLayout = null;
        m_SpacingjPanel = null;
        m_SpacingGridLayout = null;
        m_FillerjPanel = null;

        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "BrowserLocationDialog Freed.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out BrowserLocationDialog.finalize.");
    }
}
