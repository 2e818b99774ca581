/*
 * Modal dialog that asks for a fabric file path and a password, for either opening or saving
 * depending on the option argument. The user types a path or picks one through a file chooser that
 * is static, created once and shared by every instance. OK stays disabled until the path has a
 * non-blank file part. OK or Cancel records the outcome in state and hides the dialog, and the
 * caller then reads getState, getFabricFileName and getPassword. Relative names are resolved
 * against the user's working directory.
 */
package com.rennemex.qms.fabric;

import com.rennemex.ui.GenericFileFilter;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QPasswordField;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FcFabricFileDialog extends QDialog
{
    JPanel displayPanel = new JPanel();
    GridBagLayout displayPanelLayout = new GridBagLayout();
    JLabel fileNameLabel = new JLabel(FabricTreeControl.getResource("FcFabricFileDialog.fileName"));
    JLabel passwordLabel = new JLabel(FabricTreeControl.getResource("FcFabricFileDialog.filePassword"));
    JTextField fileNameTextField = new JTextField();
    QPasswordField passwordField = new QPasswordField();
    JButton browseButton = new JButton(FabricTreeControl.getResource("FcFabricFileDialog.browse"));
    JLabel fabricListLabel = new JLabel(FabricTreeControl.getResource("FcFabricFileDialog.saveFabricList"));
    JPanel buttonPanel;
    QButton okButton = new QButton(FabricTreeControl.getResource("FcFabricFileDialog.okButton"));
    QButton cancelButton = new QButton(FabricTreeControl.getResource("FcFabricFileDialog.cancelButton"));

    private String dirName;
    /**
     * Shared by all instances and built only once, so its filter and starting directory are fixed
     * by the first call to getFileChooser.
     */
    private static QFileChooser fileChooser;
    private int option;
    private String shortTitle;
    // 0 = confirmed, 2 = cancelled
    private int state = 2;
    private String password;
    /**
     * Static because the static getFileChooser formats the filter description with it; the
     * constructor stores it before calling getFileChooser, but only the first chooser built ever
     * uses it.
     */
    private static String appName;

    /**
     * OPEN_DIALOG gives the open title and any other option the save title. After pack the width
     * is doubled and the dialog is centred: a 1920x1080 screen and a 600x200 dialog give a
     * location of (660, 440).
     */
    public FcFabricFileDialog(Frame parent, int option, String appName)
    {
        super(parent, true);
        FcFabricFileDialog.appName = appName;
        this.option = option;
        if (option == QFileChooser.OPEN_DIALOG) {
            shortTitle = FabricTreeControl.getResource("FcFabricFileDialog.openView");
        } else {
            shortTitle = FabricTreeControl.getResource("FcFabricFileDialog.saveView");
        }
        fileChooser = getFileChooser();
        try
        {
            jbInit();
            pack();
            setSize(2 * getWidth(), getHeight());

            // center the dialog
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width -  getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * OK starts disabled and the document listener below turns it on; OK is also the root pane's
     * default button, so Enter triggers it once it is enabled.
     */
    void jbInit() throws Exception
    {
        this.setTitle(shortTitle);
        fileNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(displayPanel, BorderLayout.CENTER);
        displayPanel.setLayout(displayPanelLayout);
        fabricListLabel.setText(shortTitle);
        fabricListLabel.setFont(FabricTreeControl.titleFont);
        ButtonListener buttonListener = new ButtonListener();
        browseButton.addActionListener(buttonListener);
        okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
        okButton.setEnabled(false);
        buttonPanel = QUIUtils.createCmdBtnPanel(new QButton [] {okButton, cancelButton, helpContextButton});
        if (option == QFileChooser.OPEN_DIALOG) {
            setContextHelpFile(QHelpUtilities.getResource("QDialog.openFabricFileDialogHelp"));
        }   
        else {
            setContextHelpFile(QHelpUtilities.getResource("QDialog.saveFabricFileDialogHelp"));
        }
        displayPanel.add(fabricListLabel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                                                                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 8), 0, 0));
        displayPanel.add(fileNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
        displayPanel.add(passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                              GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 24, 4, 4), 0, 0));
        fileNameTextField.getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent ev) { update(); }
                public void insertUpdate(DocumentEvent ev) { update(); }
                public void removeUpdate(DocumentEvent ev) { update(); }
                // Enables OK only when the text after the last platform separator is non-blank: on
                // Unix, 'dir/a.fab' checks 'a.fab' and enables it, while 'dir/' checks '' and
                // disables it.
                private void update() {
                    String s = fileNameTextField.getText();
                    if (s == null) {
                        okButton.setEnabled(false);
                    } else {
                        // get the file part of the pathname
                        int index = s.lastIndexOf(File.separator);
                        if (index >= 0) {
                            s = s.substring(index+1);
                        }
                        okButton.setEnabled(s.trim().length() > 0);
                    }
                }
            });
        displayPanel.add(fileNameTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                                                 GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 8), 0, 0));
        displayPanel.add(passwordField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                                                 GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 8), 0, 0));
        displayPanel.add(browseButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                                                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
        displayPanel.add(buttonPanel, new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0,
                                                            GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.getRootPane().setDefaultButton(okButton);
    }

    /**
     * Handles Browse, OK and Cancel. OK copies the password field into a String and stores state
     * 0; Cancel stores 2 and drops any password; both hide the dialog, which ends the modal wait
     * in the caller.
     */
    class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            Object source = ev.getSource();
            if (source == browseButton) {
                // A chooser that returns null leaves the typed name untouched.
                String fileName = selectFabricFile(option, fileNameTextField.getText());
                if (fileName != null) {
                    fileNameTextField.setText(fileName);
                }
            } else if (source == okButton) {
                state = 0;
                password = new String(passwordField.getPassword());
                setVisible(false);
            } else if (source == cancelButton) {
                state = 2;
                password = null;
                setVisible(false);
            } else {
                System.out.println("FcFabricFileDialog.ButtonListener - unknown source " + source.toString());
            }
        }
    }

    /**
     * Seeds the chooser with the typed path as both selected file and current directory, switches
     * it to the requested dialog type, and returns the chosen path, or null when nothing was
     * chosen.
     */
    public String selectFabricFile(int option, String startFileName)
    {
        File startFile = new File(startFileName);
        fileChooser.setDialogType(option);
        fileChooser.setSelectedFile(startFile);
        fileChooser.setCurrentDirectory(startFile);
        File selectedFile;
        if ((selectedFile = QFileUtils.showFileDialog(this, fileChooser)) != null) {
            return selectedFile.toString();
        }
        return null;
    }

    /**
     * On the first call the chooser is built with the working directory, 'default.fab' preselected
     * and only the fab filter offered; later calls return that same chooser, so a later appName
     * does not change its description.
     */
    public static QFileChooser getFileChooser()
    {
        if (fileChooser == null) {
            String workDir = UserPreferences.getInstance().getWorkingDirectory();
            fileChooser = new QFileChooser(workDir);
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.setSelectedFile(new File("default.fab"));
            String description = FabricTreeControl.getResource("FabricTreeControl.fabricFileDescription");
            description = StringUtilities.formatString1(description, appName);
            GenericFileFilter filter = new GenericFileFilter("fab", description);
            fileChooser.addChoosableFileFilter(filter);
        }
        return fileChooser;
    }

    /**
     * Returns null for an empty field. A relative name gets the working directory in front:
     * 'net.fab' with working directory '/home/u' on Unix becomes '/home/u/net.fab', and absolute
     * paths pass through unchanged.
     */
    public String getFabricFileName()
    {
        String fileName = fileNameTextField.getText();
        if (fileName == null || fileName.length() == 0)
            return null;
        // if relative path, prepend working directory
        if (! QFileUtils.isAbsolutePath(fileName))
        {
            String workDir = UserPreferences.getInstance().getWorkingDirectory();
            fileName = workDir + File.separator + fileName;
        }
        return fileName;
    }

    /**
     * Setting the text fires the document listener, so OK is enabled or disabled to match the new
     * name.
     */
    public void setFabricFile(String fabricFileName)
    {
        try
        {
            fileNameTextField.setText(fabricFileName);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns 0 after OK, and 2 after Cancel or when neither was pressed.
     */
    public int getState()
    {
        return state;
    }

    /**
     * One-shot read: the stored password is cleared, so a second call returns null until OK is
     * pressed again.
     */
    public String getPassword()
    {
        String s = password;
        password = null;
        return s;
    }
}
