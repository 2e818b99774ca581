/*
 * Shows a dialog where the user sets the path of a browser executable, keeping it in the shared
 * `UserPreferences` properties under `browserPath`. The constructor builds the panel, fills the
 * text field from the saved property, makes Apply the default button and centres the window.
 * Browse opens a files-only chooser that starts at the saved path, and its choice replaces the
 * field text. Apply runs `applyOptions`, which rejects blank or non-file paths and otherwise
 * stores the value; the listener then writes the preferences and hides the dialog. Cancel and the
 * window's close box only hide it.
 */
package com.rennemex.perfmon;

import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class UserPreferencesDialog extends QDialog {
    // options panel
    protected JLabel browserPathLabel = new JLabel(PerfFabricTreeControl.getResource("UserPreferences.options.browserPath")); 
    protected JButton pathChooserButton = new JButton(PerfFabricTreeControl.getResource("UserPreferences.options.browse")); 
    /**
     * The 18 columns set only the preferred width; the text here is what `applyOptions` trims,
     * checks and saves, and what the browse button overwrites.
     */
    protected JTextField browserPathText = new JTextField(18);

    /**
     * This is also the root pane's default button, so pressing Enter in the text field runs the
     * same apply path.
     */
    protected JButton optionApplyButton = new JButton(PerfFabricTreeControl.getResource("UserPreferences.apply")); 
    protected JButton optionCancelButton = new JButton(PerfFabricTreeControl.getResource("UserPreferences.cancel")); 

    // layout panel
    protected JButton layoutApplyButton = new JButton(PerfFabricTreeControl.getResource("UserPreferences.apply")); 
    protected JButton layoutCancelButton = new JButton(PerfFabricTreeControl.getResource("UserPreferences.cancel")); 

    protected JTabbedPane tabbedPane;
    protected JPanel optionPanel;
    protected JPanel layoutPanel;

    /**
     * The owner frame passed to the constructor.
     */
    protected JFrame frame = null;
    /**
     * The preferences singleton; the apply and browse listeners read and write its properties
     * directly.
     */
    protected UserPreferences preferences;

    /**
     * `createOptionPanel` must run before `initOptionPanel`, and `pack` before the location is
     * computed, because `getWidth` and `getHeight` are zero until the dialog has been sized.
     */
    public UserPreferencesDialog(JFrame f, boolean modal) {
        super(f, modal);
        // String concatenation turns a null vendor title into the text "null" rather than failing.
        setTitle(PerfFabricTreeControl.getResource("UserPreferences.title") + 
                 " - " +VendorProperties.getFrameTitle());
        preferences = UserPreferences.getInstance();
        frame = f;
        optionPanel = createOptionPanel();
        initOptionPanel();
        getContentPane().add(this.optionPanel);
        this.getRootPane().setDefaultButton(optionApplyButton);
        pack();
        validate();
        // Center this dialog on the screen, shifted 12 pixels up and left.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, a 1280x1024 screen and a 400x150 dialog give x = 880/2 - 12 = 428 and y =
        // 874/2 - 12 = 425.
        setLocation( ((d.width - this.getWidth())/2) - 12, ((d.height - this.getHeight()) / 2) - 12);
    }

    /**
     * Listeners are attached to the field buttons on each call, so calling this twice would make
     * one click run apply or browse twice.
     */
    public JPanel createOptionPanel() {
        JPanel opt_panel = new JPanel();
        opt_panel.setLayout(new GridBagLayout());
        // Create a JPanel for the Apply and Cancel Buttons
        JPanel bPanel = new JPanel();
        bPanel.setLayout(new GridBagLayout());

        // Assign ActionListeners for the two push buttons
        optionApplyButton.addActionListener(new ApplyButtonListener("option", this));
        optionApplyButton.setMnemonic('O');

        optionCancelButton.addActionListener(new CancelButtonListener(this));
        optionCancelButton.setMnemonic('C');

        // One constraints object is reused; `GridBagLayout` keeps its own copy on each add, so
        // later edits do not move components already added.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0; 
        gbc.gridy = 0;
        gbc.gridwidth = 1; 
        gbc.gridheight = 1;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER; 
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2, 2, 2, 2);
        bPanel.add(optionApplyButton, gbc);

        // Only the column changes, so Cancel sits to the right of Apply in the same row.
        gbc.gridx = 1;
        bPanel.add(optionCancelButton, gbc);

        // Create a JPanel for the Browser Path entered by the User.
        JPanel pathPanel = new JPanel();
        pathPanel.setLayout(new GridBagLayout());

        // Every field is reset because the object still holds the values set for the button row.
        gbc.gridx = 0; 
        gbc.gridy = 0;
        gbc.gridwidth = 1; 
        gbc.gridheight = 1;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST; 
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2, 2, 2, 2); 
        pathPanel.add(this.browserPathLabel, gbc);

        gbc.gridx = 1;
        // Only the text field stretches horizontally, and its larger left inset of 10 separates it
        // from the label.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 10, 2, 2); 
        pathPanel.add(this.browserPathText, gbc);

        gbc.gridx = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2, 2, 2, 2); 
        pathPanel.add(pathChooserButton, gbc);
        pathChooserButton.addActionListener(new PathChooserButtonListener(this));
        pathChooserButton.setMnemonic('w');

        //Add the two pieces to the options JPanel
        gbc.gridx = 0; gbc.gridy = 0;
        // The path panel occupies rows 0-1 and the buttons row 4; rows 2-3 hold nothing and get
        // zero height, so the buttons sit directly under the path panel.
        gbc.gridwidth = 1; gbc.gridheight = 2;
        gbc.weightx = 2;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST; 
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(8, 8, 4, 8); 
        opt_panel.add(pathPanel, gbc);

        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.CENTER; 
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2, 8, 8, 8); 
        opt_panel.add(bPanel, gbc);

        return opt_panel;
    }

    /**
     * Runs only from the constructor, so reopening a hidden dialog shows whatever text was last
     * left in the field. A missing property gives null, which leaves the field empty.
     */
    protected void initOptionPanel() {
        Properties props = preferences.getUserProperties();
        // Initialize the Browser Path String
        browserPathText.setText(props.getProperty("browserPath"));
    }

    public void setEnabled(boolean state) {
        super.setEnabled(state);
    }

    protected void registerForEvents() {
    }

    /**
     * Only `WINDOW_CLOSING` is handled, by hiding. Because super is not called, window listeners
     * added to this dialog get no events.
     */
    protected void processWindowEvent(WindowEvent e) {
        if( e.getID() == WindowEvent.WINDOW_CLOSING ) {
            setVisible(false);
        }
    }
    
    protected void unregisterForEvents() {
    }

    /**
     * Returns the chosen directory as a path string, or null when the chooser is dismissed or
     * nothing is selected.
     */
    public String selectWorkingDirectory(String startDir) {
        QFileChooser fc = getDirectoryChooser(startDir);

        // Set the working directory

        if( startDir != null ) {
            File path = new File(startDir);
            fc.setSelectedFile(path);
            fc.setCurrentDirectory(path);
        }

        // The approve button reads "Select"; only that button yields `APPROVE_OPTION`.
        int ret_val = fc.showDialog(this, "Select");
        File selectedFile = fc.getSelectedFile();
 
        if(ret_val == fc.APPROVE_OPTION && selectedFile != null) {
            return selectedFile.toString();
        }
        else {
            // cancelled
            return null;
        }
    }

    /**
     * Limits the chooser to directories.
     */
    private static QFileChooser getDirectoryChooser(String dir) {
        QFileChooser fileChooser = new QFileChooser(dir);
        if( dir != null ) {
            fileChooser.setSelectedFile(new File(dir));
        }
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        return fileChooser;
    }

    /**
     * Same flow as `selectWorkingDirectory`, but limited to regular files; the browse listener
     * calls it with the saved browser path.
     */
    public String selectBrowserPath(String startDir) {
        QFileChooser fc = getFileChooser(startDir);

        // Set the working directory

        if( startDir != null ) {
            File path = new File(startDir);
            fc.setSelectedFile(path);
            fc.setCurrentDirectory(path);
        }

        int ret_val = fc.showDialog(this, "Select");
        File selectedFile = fc.getSelectedFile();
 
        if(ret_val == fc.APPROVE_OPTION && selectedFile != null) {
            return selectedFile.toString();
        }
        else {
            // cancelled
            return null;
        }
    }

    private static QFileChooser getFileChooser(String dir) {
        QFileChooser fileChooser = new QFileChooser(dir);
        if( dir != null ) {
            fileChooser.setSelectedFile(new File(dir));
        }
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        return fileChooser;
    }

    /**
     * Validates the browser path and stores it in the user properties.
     * Returns 1 on success and -1 if the path is empty or invalid.
     */
    protected int applyOptions() {
        // Stays 1 unless a check fails; the blank case returns early instead.
        int rc = 1;

        // Apply the new Browser Executable Path
        String browserPath = this.browserPathText.getText().trim();;

        // Because of the trim, a field holding only spaces also counts as blank.
        if(browserPath.length() == 0) {
            PopupDialog.showDialog(this, 3, 
                    "Broswer path is required.");
            return -1;
        }

        File browser_path = new File(browserPath);

        // An existing directory passes `exists` but fails `isFile`, so it is rejected with the
        // same message as a missing path.
        if( ! browser_path.exists() || ! browser_path.isFile() ) {
            PopupDialog.showDialog(this, 3, 
                    PerfFabricTreeControl.getResource("UserPreferences.invalidBrowserPath"));
            rc = -1;
        }

        // Only set the property if its value passed all the checks.
        if( rc == 1 ) {
            // This changes the properties only in memory; `ApplyButtonListener` persists them
            // afterwards through `preferences.write()`.
            preferences.getUserProperties().setProperty("browserPath", browserPath);
        }

        return rc;
    }

    /**
     * As an inner class it calls the enclosing dialog's `applyOptions` and uses its `preferences`;
     * `theDialog` is the dialog that popups and hiding refer to.
     */
    class ApplyButtonListener implements ActionListener {
        UserPreferencesDialog theDialog = null;
        String theKey;

        public ApplyButtonListener(String panelKey, 
                UserPreferencesDialog theDialog) {
            this.theDialog = theDialog;
            theKey = panelKey;
        }

        public void actionPerformed(ActionEvent event) {
            if( preferences == null ) {
                return;
            }
            int rc = applyOptions();

            // On -1 the dialog stays open so the user can correct the path; `applyOptions` has
            // already shown the error.
            if( rc == 1 ) {
                try {
                    preferences.write();
                    PopupDialog.showDialog(theDialog, 2, 
                            "Preferences have been updated.");
                    theDialog.setVisible(false);
                }
                catch( Exception e ) {
                    // If the write fails, the new value stays set in memory and the dialog stays
                    // open, showing the file name and the exception text.
                    PopupDialog.showDialog(theDialog, 3, 
                            "Attempt to write preferences out to file failed.\nFilename: " + 
                            preferences.getPropertyFilename() + "\n" +
                            "[ " + e.toString() + " ]");
                }
            }
        }
    }

    /**
     * Hides the dialog without restoring the field, so unsaved text is still there when the dialog
     * is shown again.
     */
    class CancelButtonListener implements ActionListener {
        UserPreferencesDialog theDialog = null;

        public CancelButtonListener(UserPreferencesDialog d) {
            theDialog = d;
        }

        public void actionPerformed (ActionEvent event) {
            theDialog.setVisible(false);
        }
    }

    /**
     * The chooser starts from the saved `browserPath`, not from the current field text. A
     * cancelled or blank selection leaves the field unchanged.
     */
    class PathChooserButtonListener implements ActionListener {
        UserPreferencesDialog theDialog = null;

        public PathChooserButtonListener(UserPreferencesDialog d) {
            theDialog = d;
        }

        public void actionPerformed (ActionEvent event) {
            Properties props = preferences.getUserProperties();

            String par = selectBrowserPath(props.getProperty("browserPath"));

            if( par != null && par.trim().length() > 0 ) {
                browserPathText.setText(par);
            }
        }
    }
}
