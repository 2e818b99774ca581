/*
 * Lets the user edit per-user settings: a working directory, a browser executable path, and two
 * on/off flags. The constructor builds the option panel, fills its widgets from the shared
 * UserPreferences properties, and centres the dialog. Apply runs applyOptions, which checks the
 * fields and copies them into those properties only if every check passes; the listener then
 * writes the preferences file and hides the dialog. Cancel and the window's close box only hide
 * it. The browse buttons open file choosers seeded from the text fields and copy the chosen path
 * back.
 */
package com.rennemex.perfmon;

import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;
import com.rennemex.util.Utilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Shows the currently set Options that have versions of Options that are
 * specific to the current user.
 */
public class UserPreferencesDialog extends QDialog {
   // widgets / controls
   protected JLabel workingDirLabel = new JLabel(PerfFabricTreeControl.getResource("UserPreferences.options.workingDir"));
   protected QButton fileChooserButton = new QButton(PerfFabricTreeControl.getResource("UserPreferences.options.fileChooser.browse"));
   protected JTextField workingDirText = new JTextField(18);
   protected JLabel browserPathLabel = new JLabel(PerfFabricTreeControl.getResource("UserPreferences.options.browserPath"));
   protected QButton pathChooserButton = new QButton(PerfFabricTreeControl.getResource("UserPreferences.options.pathChooser.browse"));
   protected JTextField browserPathText = new JTextField(18);

   protected JCheckBox autoLoadSaveCheckBox = new JCheckBox(PerfFabricTreeControl.getResource("UserPreferences.autoLoadSave"));
   protected JCheckBox nonSSLDialogCheckBox = new JCheckBox(PerfFabricTreeControl.getResource("UserPreferences.options.nonSSLDialog"));
  
   protected QButton optionApplyButton = new QButton(PerfFabricTreeControl.getResource("UserPreferences.apply"));
   protected QButton optionCancelButton = new QButton(PerfFabricTreeControl.getResource("UserPreferences.cancel"));

   protected JCheckBox disableAllChBox = new JCheckBox(PerfFabricTreeControl.getResource("UserPreferences.layout.disableAll"));;
   protected JCheckBox windowSizeChBox = new JCheckBox(PerfFabricTreeControl.getResource("UserPreferences.layout.windowSize"));;
   protected JCheckBox splitterBarChBox = new JCheckBox(PerfFabricTreeControl.getResource("UserPreferences.layout.splitterBarPosition"));;

   protected JTabbedPane tabbedPane;
   protected JPanel optionPanel;
   protected JPanel layoutPanel;
   protected JFrame frame = null;
  
   /**
    * Used as the title of both chooser dialogs opened by the browse listeners.
    */
   protected String title = PerfFabricTreeControl.getResource("UserPreferences.title");
   
   /**
    * Created once in the constructor and reused on every click of the matching browse button.
    */
   protected QFileChooser dirChooser;
   protected QFileChooser browserChooser;
   
   /**
    * The UserPreferences object to manage all of our stuff.
    */
   protected UserPreferences preferences;
   
   /**
    * Simple constructor.
    * @param frame The JFrame we belong to.
    * @param modal Whether the dialog is modal.
    */
   public UserPreferencesDialog(JFrame frame, boolean modal) {
      super(frame, modal);
         this.setTitle(PerfFabricTreeControl.getResource("UserPreferences.title"));
      
         // get preferences
      preferences = UserPreferences.getInstance();
      this.frame = frame;
  
      // The panel must be built and filled before pack(), because pack() sizes the dialog from the
      // widgets' preferred sizes.
      optionPanel = createOptionPanel();
      initOptionPanel();
      this.getContentPane().add(optionPanel);
      
      // Makes Enter in a text field trigger Apply.
      getRootPane().setDefaultButton(optionApplyButton);
      this.pack();
      this.validate();
  
      // position window in center of screen
      Toolkit kit = Toolkit.getDefaultToolkit();
      Dimension screenSize = kit.getScreenSize();
      // Centres the dialog, then moves it 12 pixels up and left; e.g. a 1920-wide screen and a
      // 400-wide dialog give x = (1920 - 400) / 2 - 12 = 748.
      this.setLocation((screenSize.width - this.getWidth()) / 2 - 12, 
            (screenSize.height - this.getHeight()) / 2 - 12);
      
      // file choosers that we'll need
      dirChooser = new QFileChooser();
      // The choosers are only used by button listeners, which cannot fire until the dialog is
      // shown, so creating them after layout is enough.
      browserChooser = new QFileChooser();
   }
  
   /**
    * Creates and adds all of the widgets in the Option area.
    * @return The newly created JPanel containing all of the Option widgets.
    */
   public JPanel createOptionPanel() {
      GridBagConstraints cfg = null;
  
      JPanel panel = new JPanel();
      panel.setLayout(new GridBagLayout());
  
      JPanel buttonPanel = new JPanel();
      // One row of four cells with 8-pixel horizontal gaps; GridLayout places components in the
      // order they are added: Apply, Cancel, then help.
      buttonPanel.setLayout(new GridLayout(1, 4, 8, 0));

      // add buttons
      optionApplyButton.addActionListener(new ApplyButtonListener("option", this));
      optionCancelButton.addActionListener(new CancelButtonListener(this));
      cfg = new GridBagConstraints();
      cfg.gridx = 0;
      cfg.gridy = 0;
      cfg.gridwidth = 1;
      cfg.gridheight = 1;
      cfg.weightx = 2;
      cfg.weighty = 1;
      cfg.anchor = GridBagConstraints.CENTER;
      cfg.fill = GridBagConstraints.NONE;
      cfg.insets = new Insets(2, 2, 2, 2);
      buttonPanel.add(optionApplyButton, cfg);
  
      cfg.gridx = 1;
      buttonPanel.add(optionCancelButton, cfg);
      buttonPanel.add(helpContextButton, null);
      // Points the help button at this dialog's help topic, looked up by resource key.
      setContextHelpFile(QHelpUtilities.getResource("QDialog.userPreferencesDialogHelp"));
  
      JPanel workingDirPanel = new JPanel();
      workingDirPanel.setLayout(new GridBagLayout());
      cfg = new GridBagConstraints();
      cfg.gridx = 0;
      cfg.gridy = 0;
      cfg.gridwidth = 1;
      cfg.gridheight = 1;
      cfg.weightx = 2;
      cfg.weighty = 1;
      cfg.anchor = GridBagConstraints.WEST;
      cfg.fill = GridBagConstraints.NONE;
      cfg.insets = new Insets(2, 2, 2, 2);
      workingDirPanel.add(workingDirLabel, cfg);

      cfg.gridx = 1;
      cfg.fill = GridBagConstraints.HORIZONTAL;
      cfg.insets = new Insets(2, 10, 2, 2);
      workingDirPanel.add(workingDirText, cfg);
      
      cfg.gridx = 2;
      cfg.fill = GridBagConstraints.NONE;
      cfg.insets = new Insets(2, 2, 2, 2);
      workingDirPanel.add(fileChooserButton, cfg);
      fileChooserButton.addActionListener(new FileChooserButtonListener(this));

      // Second row holds the browser path label, field and browse button, with the same column
      // layout as the working directory row.
      cfg.gridx = 0;
      cfg.gridy = 1;
      cfg.gridwidth = 1;
      cfg.gridheight = 1;
      cfg.weightx = 2;
      cfg.weighty = 1;
      cfg.anchor = GridBagConstraints.WEST;
      cfg.fill = GridBagConstraints.NONE;
      cfg.insets = new Insets(2, 2, 2, 2);
      workingDirPanel.add(browserPathLabel, cfg);

      cfg.gridx = 1;
      cfg.fill = GridBagConstraints.HORIZONTAL;
      cfg.insets = new Insets(2, 10, 2, 2);
      workingDirPanel.add(browserPathText, cfg);
      
      cfg.gridx = 2;
      cfg.fill = GridBagConstraints.NONE;
      cfg.insets = new Insets(2, 2, 2, 2);
      workingDirPanel.add(pathChooserButton, cfg);
      pathChooserButton.addActionListener(new PathChooserButtonListener(this));
      
      // The checkbox panel reuses the same constraints object, so each field is set again rather
      // than carried over from the browser path row.
      JPanel checkBoxPanel = new JPanel();
      checkBoxPanel.setLayout(new GridBagLayout());
      cfg.gridx = 0;
      cfg.gridy = 0;
      cfg.gridwidth = 1;
      cfg.gridheight = 1;
      cfg.weightx = 2;
      cfg.weighty = 1;
      cfg.anchor = GridBagConstraints.WEST;
      cfg.fill = GridBagConstraints.NONE;
      cfg.insets = new Insets(4, 2, 2, 2);
      checkBoxPanel.add(autoLoadSaveCheckBox, cfg);
      
      cfg.gridx = 0;
      cfg.gridy = 1;
      checkBoxPanel.add(nonSSLDialogCheckBox, cfg);
      
      // Outer layout stacks the path rows in grid rows 0-1, the checkboxes in rows 2-5 and the
      // buttons at row 6.
      cfg.gridx = 0;
      cfg.gridy = 0;
      cfg.gridwidth = 1;
      cfg.gridheight = 2;
      cfg.weightx = 2;
      cfg.weighty = 1;
      cfg.anchor = GridBagConstraints.WEST;
      cfg.fill = GridBagConstraints.HORIZONTAL;
      cfg.insets = new Insets(8, 8, 4, 8);
      panel.add(workingDirPanel, cfg);

      cfg.gridy = 2;
      cfg.gridheight = 4;
      cfg.fill = GridBagConstraints.BOTH;
      cfg.insets = new Insets(2, 8, 4, 8);
      panel.add(checkBoxPanel, cfg);
 
      // add button panel
      cfg.gridy = 6;
      // The button panel is wrapped in a plain JPanel so the BOTH fill still set on cfg stretches
      // the wrapper, not the buttons themselves.
      JPanel bPanel = new JPanel();
      bPanel.add(buttonPanel);
      panel.add(bPanel, cfg);
  
      return (panel);
   }
  
   /**
    * Initializes the options widgets
    */
   protected void initOptionPanel() {
      String str = null;
      // Widgets show whatever the shared properties hold now, including values applied in memory
      // by an earlier Apply.
      Properties options = preferences.getUserProperties();

      str = options.getProperty("workingDir");
      workingDirText.setText(str);

      str = options.getProperty("browserPath");
      browserPathText.setText(str);

      str = options.getProperty("graphAutoSaveLoad");
      // Only the exact string "true" selects the box; any other value clears it.
      if (str.equals("true"))
         autoLoadSaveCheckBox.setSelected(true);
      else
         autoLoadSaveCheckBox.setSelected(false);

      str = options.getProperty("askNonSSL");
      if (str.equals("true"))
         nonSSLDialogCheckBox.setSelected(true);
      else
         nonSSLDialogCheckBox.setSelected(false);
      
      // When running as an applet the auto load/save box is hidden, but applyOptions still reads
      // its state and stores it.
      if (Utilities.isApplet()) {
         autoLoadSaveCheckBox.setVisible(false);
      }
      
      // On OS X the browser path controls are hidden, matching applyOptions, which skips browser
      // path checks there.
      if (QUIUtils.isOSX()) {
         browserPathLabel.setVisible(false);
         browserPathText.setVisible(false);
         pathChooserButton.setVisible(false);
      }
   }

   
   @Override
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
   }

   /**
    * Simple cover for our super.
    */
   protected void registerForEvents() {}
  
   /**
    * Processes window events occurring on this component. We hide this Window
    * in response to window closing events.
    * 
    * @param e
    *           The WindowEvent.
    */
   protected void processWindowEvent(WindowEvent e) {
      // Closing hides the dialog rather than disposing it, so the same instance and its widget
      // state can be shown again. Because super is not called, no other window event reaches the
      // superclass.
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
         setVisible(false);
      }
   }
  
   /**
    * Simple cover for our super.
    */
   protected void unregisterForEvents() {}

   /**
    * Returns 1 when all fields are valid and have been copied into the preferences, or -1
    * otherwise. An empty working directory, or a false result from QFileUtils.assureDirectory,
    * returns at once. An invalid browser path sets -1 but keeps going to the end.
    */
   protected int applyOptions() {
      int result = 1;
      String workingDir = workingDirText.getText().trim();
      String browserPath = "";

      String autoLoadSave = null; 
      String nonSSLDialog = null;

      // Text is trimmed first, so "   " counts as empty and aborts with a popup.
      if (workingDir.length() == 0) {
         PopupDialog.showDialog(this, 3, PerfFabricTreeControl.getResource(("UserPreferenceDialog.workingDirectoryRequired")));
         return -1;
      }
      File wFile = new File(workingDir);
      // A false result aborts without a further message here; whatever the user is told comes from
      // QFileUtils.
      if (!QFileUtils.assureDirectory(this, "xxx", wFile))
         return -1;

      browserPath = browserPathText.getText().trim();
      // The browser path is only checked off OS X; on OS X the hidden field's trimmed text is
      // saved unchecked.
      if (!QUIUtils.isOSX()) {
         if (browserPath.length() == 0) {
            PopupDialog.showDialog(this, 3, PerfFabricTreeControl.getResource(("UserPreferenceDialog.browserPathRequired")));
            return -1;
         }
         
         File file = new File(browserPath);
         String msgStr = PerfFabricTreeControl.getResource("UserPreferences.invalidBrowserPath");
         // The path must name an existing regular file, so a directory such as a browser's install
         // folder fails with the invalid-path message.
         if (file.isFile() == false) {
            PopupDialog.showDialog(this, 3, msgStr);
            result = -1;
         }
      }

      if (autoLoadSaveCheckBox.isSelected())
         autoLoadSave = "true";
      else
         autoLoadSave = "false";

      if (nonSSLDialogCheckBox.isSelected())
         nonSSLDialog = "true";
      else
         nonSSLDialog = "false";

      // Properties are written only when every check passed, so a rejected Apply leaves the stored
      // values untouched.
      if (result == 1) {
         Properties options = preferences.getUserProperties();

         options.setProperty("workingDir", workingDir);
         options.setProperty("browserPath", browserPath);
         options.setProperty("graphAutoSaveLoad", autoLoadSave);
         options.setProperty("askNonSSL", nonSSLDialog);
      }

      return result;
   }
  
   /**
    * Internal class to handle cancel button
    */
   class CancelButtonListener implements ActionListener {
      /**
       * Each listener keeps a reference to the dialog it acts on.
       */
      UserPreferencesDialog theDialog = null;
     
      public CancelButtonListener(UserPreferencesDialog theDialog) {
         this.theDialog = theDialog;
      }

      public void actionPerformed(ActionEvent e) {
         // Edits stay in the widgets and are not rolled back. The next showing displays them
         // unless the dialog is rebuilt.
         this.theDialog.setVisible(false);
      }
   }

   /**
    * Internal class to handle apply button
    */
   class ApplyButtonListener implements ActionListener {
      UserPreferencesDialog theDialog = null;
      String theKey;
     
      public ApplyButtonListener(String theKey, UserPreferencesDialog theDialog) {
         this.theDialog = theDialog;
         this.theKey = theKey;
      }

      /**
       * Runs validation and the in-memory update through applyOptions, and only on success tries
       * to persist.
       */
      public void actionPerformed(ActionEvent e) {
         // Without a preferences object, Apply does nothing.
         if (preferences != null) {
            int rc = 1;
            rc = applyOptions();
            if (rc == 1) {
               // options were applied, now attempt to write the option
               // properties to a file
               try {
                  // On success an information popup is shown and the dialog hides; the popup type
                  // differs from the one used for errors.
                  preferences.write();
                  PopupDialog.showDialog(
                     this.theDialog, 
                     2, 
                     PerfFabricTreeControl.getResource(("UserPreferenceDialog.preferencesUpdated")));
                  this.theDialog.setVisible(false);
               }
               catch (Exception ex) {
                  PopupDialog.showDialog(
                     this.theDialog, 
                     3,
                     StringUtilities.formatString(PerfFabricTreeControl.getResource(("UserPreferenceDialog.writeAttemptFailed")),
                                       new Object[] {preferences.getPropertyFilename(), ex.toString()}));
               }
            }
         }
      }
   }

   /**
    * Listen for working dir "File Chooser" button
    */
   class FileChooserButtonListener implements ActionListener {
      UserPreferencesDialog theDialog = null;
     
      public FileChooserButtonListener(UserPreferencesDialog theDialog) {
         this.theDialog = theDialog;
      }

      public void actionPerformed(ActionEvent e) {
         // get dir name from user in text field and edit
         String dirName = workingDirText.getText();
         // Seeds the chooser with the field's current text so it opens at the directory already
         // entered.
         dirChooser.setCurrentDirectory(new File(dirName));
         dirChooser.setSelectedFile(new File(dirName));
         File dirFile = QFileUtils.getDirectory(UserPreferencesDialog.this, title, dirChooser);

         // A null result leaves the field unchanged, so the user can back out of the chooser.
         if (dirFile != null) {
            workingDirText.setText(dirFile.getPath());
         }
      }
   }

   /**
    * Listen for browser path "Path Chooser" button
    */
   class PathChooserButtonListener implements ActionListener {
      UserPreferencesDialog theDialog = null;
      
      public PathChooserButtonListener(UserPreferencesDialog theDialog) {
         this.theDialog = theDialog;
      }

      public void actionPerformed(ActionEvent e) {
         File pathFile = null;
         // get file name from user in text field and edit
         String pathName = browserPathText.getText();
         // Only the selected file is seeded here, not the current directory as the working
         // directory chooser does.
         browserChooser.setSelectedFile(new File(pathName));
         // The null argument is passed straight to QFileUtils.getOpenFile; a null result leaves
         // the field as it was.
         pathFile = QFileUtils.getOpenFile(UserPreferencesDialog.this, title, browserChooser, null);
         if (pathFile != null)
            browserPathText.setText(pathFile.getPath());
      }
   }

   /**
    * Keeps the two layout checkboxes in step with the disable-all box: when it is selected they
    * are disabled, and otherwise enabled.
    */
   class LayoutCheckBoxListener implements ActionListener {
      UserPreferencesDialog theDialog = null;
      
      public LayoutCheckBoxListener(UserPreferencesDialog theDialog) {
         this.theDialog = theDialog;
      }

      public void actionPerformed(ActionEvent e) {
         // The event source is cast to JCheckBox, so this listener must only be attached to
         // checkboxes. Events from any box other than disable-all change nothing.
         JCheckBox chBox = (JCheckBox) e.getSource(); 
            if (chBox == disableAllChBox) {
               if (disableAllChBox.isSelected()) {
                  windowSizeChBox.setEnabled(false);
                  splitterBarChBox.setEnabled(false);
               }
               else {
                  windowSizeChBox.setEnabled(true);
                  splitterBarChBox.setEnabled(true);
               }
            }
      }
   }
}
