/*
 * Modal dialog that asks for a fabric file path and a password, titled and given help for opening
 * or for saving according to the option passed in. The constructor reads the working directory,
 * makes sure the shared static file chooser exists, builds the layout through jbInit, then widens
 * and centres the window. Typing in the name field turns OK on or off, and Browse runs the shared
 * chooser and writes its choice back into the field. OK and Cancel record a state and password and
 * hide the dialog, after which callers read getState, getFabricFileName and getPassword.
 */
package com.rennemex.perfmon;

import com.rennemex.ui.GenericFileFilter;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QPasswordField;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FcFabricFileDialog extends QDialog
{
    JPanel displayPanel = new JPanel();
    GridBagLayout displayPanelLayout = new GridBagLayout();
    JLabel fileNameLabel = new JLabel(PerfFabricTreeControl.getResource("FcFabricFileDialog.fileName"));
    JLabel passwordLabel = new JLabel(PerfFabricTreeControl.getResource("FcFabricFileDialog.filePassword"));
    JTextField fileNameTextField = new JTextField();
    QPasswordField passwordField = new QPasswordField();
    JButton browseButton = new JButton(PerfFabricTreeControl.getResource("FcFabricFileDialog.browse"));
    
    JLabel fabricListLabel = new JLabel(PerfFabricTreeControl.getResource("FcFabricFileDialog.saveFabricList"));
    
    JPanel buttonPanel = new JPanel();
    GridLayout buttonPanelLayout = new GridLayout();
    JButton okButton = new JButton(PerfFabricTreeControl.getResource("FcFabricFileDialog.okButton"));
    JButton cancelButton = new JButton(PerfFabricTreeControl.getResource("FcFabricFileDialog.cancelButton"));

    private String dirName;
    /**
     * Static, so every instance uses the same chooser, and its last directory and selection carry
     * over from one dialog to the next.
     */
    private static QFileChooser fileChooser;
    /**
     * Only JFileChooser.OPEN_DIALOG selects open mode; any other value, such as SAVE_DIALOG, gives
     * the save title, help file and chooser call.
     */
    private int option;
    private String shortTitle;
    /**
     * Only the OK button changes this, so a dialog closed any other way reports CANCEL_OPTION.
     */
    private int state = JOptionPane.CANCEL_OPTION;
    private File fabricsFile;
    /**
     * Set from the field on OK, nulled on Cancel, and cleared again by getPassword after one read.
     */
    private String password;
    
    public FcFabricFileDialog (Frame frame, int option)
    {
        super(frame, true);
        this.option = option;
        // shortTitle must be set before jbInit, which uses it for the window title and the heading
        // label.
        if (option == JFileChooser.OPEN_DIALOG)
        {
            shortTitle = PerfFabricTreeControl.getResource("FcFabricFileDialog.openView");
        }
        else
        {
            shortTitle = PerfFabricTreeControl.getResource("FcFabricFileDialog.saveView");
        }
        
        UserPreferences preferences = UserPreferences.getInstance();
        dirName = preferences.getWorkingDirectory();
        // Reuses the shared static chooser, building it through getFileChooser when none exists yet.
        getFileChooser();
        // Resets the shared chooser's selection for each new dialog, whatever file an earlier
        // dialog left selected.
        fileChooser.setSelectedFile(new File("default.fab"));
        try {
            jbInit();
            pack();
            // The packed width is doubled to give the path field room, e.g. a packed 300x150
            // dialog becomes 600x150.
            setSize(2 * getWidth(), getHeight());        
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres on screen: on 1920x1080 a 600x150 dialog goes to (660, 465).
            setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        }
        catch  (Exception e) {
            // A layout failure is only printed, and the dialog is still constructed.
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        setTitle(shortTitle);
        
        buttonPanelLayout.setColumns(2);
        // OK stays disabled until the document listener below sees a file name in the field.
        okButton.setEnabled(false);
        
        fileNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        getContentPane().add(displayPanel, BorderLayout.CENTER);
        displayPanel.setLayout(displayPanelLayout);
        fabricListLabel.setText(shortTitle);
        fabricListLabel.setFont(PerfFabricTreeControl.titleFont);

        ButtonListener buttonListener = new ButtonListener();
        browseButton.addActionListener(buttonListener);
        okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
        
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHgap(8);
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        // helpContextButton is taken from QDialog; the help file it shows is chosen just below.
        buttonPanel.add(helpContextButton, null);

        if (option == JFileChooser.OPEN_DIALOG)
        {
            setContextHelpFile (QHelpUtilities.getResource(
                    "QDialog.openFabricFileDialogHelp"));
        }
        else
        {
            setContextHelpFile (QHelpUtilities.getResource(
                    "QDialog.saveFabricFileDialogHelp"));
        }
        
        // Grid: row 0 holds the heading across three columns, rows 1 and 2 the labels and fields,
        // column 2 of row 1 the Browse button, and row 3 the button panel.
        displayPanel.add(fabricListLabel,
            new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 8), 0, 0));
        displayPanel.add(fileNameLabel,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 24, 4, 4), 0, 0));
        displayPanel.add(passwordLabel,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 24, 4, 4), 0, 0));

        // Enable OK only when the text names a file, not just a directory
        fileNameTextField.getDocument().addDocumentListener(new DocumentListener()
        {
            public void changedUpdate(DocumentEvent event)
            {
                update();
            }

            public void insertUpdate(DocumentEvent event)
            {
                update();
            }

            public void removeUpdate(DocumentEvent event)
            {
                update();
            }

            // Keeps only the text after the last File.separator: with a backslash separator,
            // "C:\data\" leaves "" and disables OK, while "C:\data\a.fab" leaves "a.fab" and
            // enables it; blank text also disables it.
            private void update()
            {
                String text = fileNameTextField.getText();
                if (text == null)
                {
                    okButton.setEnabled(false);
                }
                else
                {
                    int index = text.lastIndexOf(File.separator);
                    if (index >= 0)
                    {
                        text = text.substring(index + 1);
                    }
                    okButton.setEnabled(text.trim().length() > 0);
                }
            }
        });
        
        displayPanel.add(fileNameTextField,
            new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 8), 0, 0));
        displayPanel.add(passwordField,
            new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 8), 0, 0));
        displayPanel.add(browseButton,
            new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
        displayPanel.add(buttonPanel,
            new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
        
        // Pressing Enter triggers OK, but only while the listener above has it enabled.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * One listener serves the Browse, OK and Cancel buttons and tells them apart by comparing the
     * event source with each field.
     */
    class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();
            if (source == browseButton)
            {
                String localFabricsFile = selectFabricFile(option,
                    fileNameTextField.getText());
                // A null result means the chooser held no file, so the field keeps its current
                // text.
                if (localFabricsFile != null)
                {
                    fileNameTextField.setText(localFabricsFile);
                }
            }
            else if (source == okButton)
            {
                state = JOptionPane.OK_OPTION;
                // The password is copied before hiding so it can be read after the dialog closes;
                // an empty field gives "" rather than null.
                password = new String(passwordField.getPassword());
                setVisible(false);
            }
            else if (source == cancelButton)
            {
                state = JOptionPane.CANCEL_OPTION;
                password = null;
                setVisible(false);
            }
            else
            {
                System.out.println ("FcFabricFileDialog.ButtonListener - unknown source " + source.toString());
            }
        }
    }

    /**
     * Seeds the shared chooser with the current name as both selected file and directory, and
     * JFileChooser uses the parent when the given file is not a directory. It then runs the open
     * or save helper and returns the chooser's selection as a string, or null when none is
     * selected.
     */
    public String selectFabricFile(int option, String oldFileName)
    {
        File oldFile = new File(oldFileName);
        fileChooser.setSelectedFile(oldFile);
        fileChooser.setCurrentDirectory(oldFile);
        if (option == JFileChooser.OPEN_DIALOG)
        {
            QFileUtils.getOpenFile(this, shortTitle, fileChooser);
        }
        else
        {
            QFileUtils.getSaveFile(this, shortTitle, fileChooser);
        }
        File selectedFile = fileChooser.getSelectedFile();
        if (selectedFile == null)
        {
            return null;
        }
        else
        {
            return selectedFile.toString();
        }
    }
    
    /**
     * Builds the chooser lazily, only on the first call: it starts in the working directory,
     * selects default.fab and adds a "fab" filter whose description is formatted with the
     * application name. Later calls return that same instance.
     */
    public static QFileChooser getFileChooser()
    {
        if (fileChooser == null)
        {
            UserPreferences preferences = UserPreferences.getInstance();
            String dirName = preferences.getWorkingDirectory();
            fileChooser = new QFileChooser(dirName);
            fileChooser.setSelectedFile(new File("default.fab"));
            
            String applicationName = VendorProperties.getApplicationName();
            String application = StringUtilities.formatString1(
                PerfFabricTreeControl.getResource("PerfFabricTreeControl.fabricFileDescription"),
                applicationName);
            GenericFileFilter fabricFilter = new GenericFileFilter("fab", application);
            fileChooser.addChoosableFileFilter(fabricFilter);
        }
        return fileChooser;
    }
    
    /**
     * Relative names are joined to the working directory read now from preferences, e.g. "net.fab"
     * with "/home/u" gives "/home/u/net.fab". A null field gives "".
     */
    public String getFabricFileName()
    {
        String fabricFileName = fileNameTextField.getText();
        if (fabricFileName == null)
        {
            return "";
        }
        
        // Absolute paths (root or drive letter) are used as given
        if (fabricFileName.startsWith(File.separator)
            || ((fabricFileName.length() > 1) && (fabricFileName.charAt(1) == ':')))
        {
            return fabricFileName;
        }
        
        UserPreferences preferences = UserPreferences.getInstance();
        String workingDirectory = preferences.getWorkingDirectory();
        return workingDirectory + File.separator + fabricFileName;
    }

    public void setFabricFile(String newFabricFileName)
    {
        try
        {
            // Setting the text fires the document listener, so OK becomes enabled or disabled to
            // match the new name.
            fileNameTextField.setText(newFabricFileName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns JOptionPane.OK_OPTION after OK and CANCEL_OPTION otherwise.
     */
    public int getState()
    {
        return state;
    }
    
    /**
     * The stored password is cleared as it is returned, so a second call, or any call after
     * Cancel, returns null.
     */
    public String getPassword()
    {
        String result = password;
        password = null;
        return result;
    }
}
