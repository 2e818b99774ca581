/*
 * A Swing dialog that edits the shared user preferences: working directory, browser executable
 * path, several application-wide checkboxes and the initial port view. The constructor builds the
 * option panel with createOptionPanel and then fills its widgets from the stored properties with
 * initOptionPanel. When Apply is pressed, ApplyButtonListener calls applyOptions, which validates
 * the input and copies the widget values into the properties from getUserProperties, and then
 * calls preferences.write() to persist them. The auto-save and start-up checkboxes are shown, read
 * and written only when the code is neither the element manager nor an applet, and the same test
 * appears in all three places.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.ElementManagerFrame;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.qms.fabric.FabricTreeControl;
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
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class UserPreferencesDialog extends QDialog {
   /**
    * Label, text field and Browse button for the working directory. They sit in row 0 of the
    * directory panel, and applyOptions requires the text to be non-blank.
    */
   protected JLabel workingDirLabel = new JLabel(FabricTreeControl.getResource("UserPreferences.options.workingDir"));
   protected QButton fileChooserButton = new QButton(FabricTreeControl.getResource("UserPreferences.options.fileChooser.browse"));
   protected JTextField workingDirText = new JTextField(18);

   /**
    * Label, text field and Browse button for the browser executable. initOptionPanel hides this
    * row on OS X, and applyOptions skips browser validation there.
    */
   protected JLabel browserPathLabel = new JLabel(FabricTreeControl.getResource("UserPreferences.options.browserPath"));
   protected QButton pathChooserButton = new QButton(FabricTreeControl.getResource("UserPreferences.options.pathChooser.browse"));
   protected JTextField browserPathText = new JTextField(18);

   protected JLabel portViewLabel = new JLabel(FabricTreeControl.getResource("UserPreferences.options.portView"));
   /**
    * The order of these labels fixes the combo indexes 0 to 3. Both initOptionPanel and the switch
    * in applyOptions map those indexes to "modes", "states", "speeds" and "media", so a reordering
    * must be made in all three places.
    */
   protected String[] portViewChoices = {FabricTreeControl.getResource("UserPreferences.options.portView.modes"),
                               FabricTreeControl.getResource("UserPreferences.options.portView.states"),
                               FabricTreeControl.getResource("UserPreferences.options.portView.speeds"),
                               FabricTreeControl.getResource("UserPreferences.options.portView.media")};
   protected JComboBox<String> portViewCombo = new JComboBox<String>(portViewChoices);
   protected JCheckBox autoSaveLoadChBox = new JCheckBox(FabricTreeControl.getResource("UserPreferences.options.autoSaveLoad"));

   protected JCheckBox eventBrowserChBox = new JCheckBox(FabricTreeControl.getResource("UserPreferences.options.eventBrowser"));
   protected JCheckBox startUpDialogChBox = new JCheckBox(FabricTreeControl.getResource("UserPreferences.options.startUpDialog"));
   protected JCheckBox nonSSLDialogChBox = new JCheckBox(FabricTreeControl.getResource("UserPreferences.options.nonSSLDialog"));

   protected QButton optionApplyButton = new QButton(FabricTreeControl.getResource("UserPreferences.apply"));
   protected QButton optionCancelButton = new QButton(FabricTreeControl.getResource("UserPreferences.cancel"));

   /**
    * Layout checkboxes read by applyLayout. LayoutCheckBoxListener disables the second and third
    * while the first one is ticked.
    */
   protected JCheckBox disableAllChBox = new JCheckBox(FabricTreeControl.getResource("UserPreferences.layout.disableAll"));
   protected JCheckBox windowSizeChBox = new JCheckBox(FabricTreeControl.getResource("UserPreferences.layout.windowSize"));
   protected JCheckBox splitterBarChBox = new JCheckBox(FabricTreeControl.getResource("UserPreferences.layout.splitterBarPosition"));

   protected JButton layoutApplyButton = new JButton(FabricTreeControl.getResource("UserPreferences.apply"));
   protected JButton layoutCancelButton = new JButton(FabricTreeControl.getResource("UserPreferences.cancel"));

   protected JTabbedPane tabbedPane;
   protected JPanel optionPanel;
   protected JPanel layoutPanel;
   
   /**
    * Parent frame from the constructor. When the element manager is running, applyOptions casts it
    * to ElementManagerFrame, so in that mode the caller must pass that type.
    */
   protected Frame frame = null;

   /**
    * Used both as the dialog title and as the title of the two file choosers.
    */
   protected String title = FabricTreeControl.getResource("UserPreferences.title");

   protected QFileChooser dirChooser;
   protected QFileChooser browserChooser;

   /**
    * Shared preferences object. It must be assigned before initOptionPanel runs, because that
    * method reads its properties.
    */
   protected UserPreferences preferences;

   public UserPreferencesDialog(Frame frame, boolean modal) {
      super(frame, modal);

      this.setTitle(title);
      preferences = UserPreferences.getInstance();
      
      // Keep track of the parent frame so the event browser setting can be applied to it
      this.frame = frame;

      // The panel must exist before initOptionPanel, which only sets the state of the widgets the
      // panel already holds.
      optionPanel = createOptionPanel();
      initOptionPanel();

      this.getContentPane().add(optionPanel);
      // Pressing Enter anywhere in the dialog triggers Apply.
      this.getRootPane().setDefaultButton(optionApplyButton);
      
      // pack() has to come before the centering step, since the location depends on getWidth and
      // getHeight.
      this.pack();
      this.validate();

      // Position the dialog in the center of the screen
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      // Centers the dialog with a 12-pixel shift up and left. For example, a 1920x1080 screen and
      // a 500x400 dialog give x = 1420/2 - 12 = 698 and y = 680/2 - 12 = 328.
      this.setLocation((d.width - this.getWidth()) / 2 - 12, (d.height - this.getHeight()) / 2 - 12);

      // The choosers are only used by the Browse button listeners, so building them after layout
      // is enough.
      dirChooser = new QFileChooser();
      browserChooser = new QFileChooser();
   }

   /* Builds this dialog's option panel. */
   public JPanel createOptionPanel() {
      JPanel optionPanel = new JPanel();
      optionPanel.setLayout(new GridBagLayout());
      GridBagConstraints gridBagCon;

      // The "option" key is stored by the listener. Apply always runs applyOptions, which
      // validates the input before anything is saved.
      optionApplyButton.addActionListener(new ApplyButtonListener("option", this));
      optionCancelButton.addActionListener(new CancelButtonListener(this));
      this.setContextHelpFile(QHelpUtilities.getResource("QDialog.userPreferencesDialogHelp"));
      QButton[] btns = {optionApplyButton, optionCancelButton, this.helpContextButton};
      JPanel helpPanel = QUIUtils.createCmdBtnPanel(btns);

      JPanel directoryPanel = new JPanel();
      directoryPanel.setLayout(new GridBagLayout());
      // One GridBagConstraints object is reused for every add, so any field not set again carries
      // over from the previous component. That is why each block resets most fields explicitly.
      gridBagCon = new GridBagConstraints();
      gridBagCon.gridx = 0;
      gridBagCon.gridy = 0;
      gridBagCon.gridwidth = 1;
      gridBagCon.gridheight = 1;
      gridBagCon.weightx = 0.0;
      gridBagCon.weighty = 0.0;
      gridBagCon.anchor = GridBagConstraints.WEST;
      gridBagCon.fill = GridBagConstraints.NONE;
      gridBagCon.insets = new Insets(2, 2, 2, 2);
      directoryPanel.add(workingDirLabel, gridBagCon);
      gridBagCon.gridx = 1;
      gridBagCon.weightx = 2.0;
      gridBagCon.weighty = 0.0;
      gridBagCon.fill = GridBagConstraints.HORIZONTAL;
      gridBagCon.insets = new Insets(2, 10, 2, 2);
      directoryPanel.add(workingDirText, gridBagCon);
      gridBagCon.gridx = 2;
      gridBagCon.weightx = 0.5;
      gridBagCon.weighty = 0.0;
      gridBagCon.fill = GridBagConstraints.NONE;
      gridBagCon.insets = new Insets(2, 2, 2, 2);
      directoryPanel.add(fileChooserButton, gridBagCon);
      fileChooserButton.addActionListener(new FileChooserButtonListener(this));

      // Row 1 is the browser path. gridwidth and gridheight keep the value 1 from row 0.
      gridBagCon.gridx = 0;
      gridBagCon.gridy = 1;
      gridBagCon.anchor = GridBagConstraints.WEST;
      gridBagCon.fill = GridBagConstraints.NONE;
      gridBagCon.insets = new Insets(2, 2, 2, 2);
      gridBagCon.weightx = 0.0;
      gridBagCon.weighty = 0.0;
      directoryPanel.add(browserPathLabel, gridBagCon);
      gridBagCon.gridx = 1;
      gridBagCon.fill = GridBagConstraints.HORIZONTAL;
      gridBagCon.insets = new Insets(2, 10, 2, 2);
      gridBagCon.weightx = 2.0;
      gridBagCon.weighty = 0.0;
      directoryPanel.add(browserPathText, gridBagCon);
      gridBagCon.gridx = 2;
      gridBagCon.fill = GridBagConstraints.NONE;
      gridBagCon.insets = new Insets(2, 2, 2, 2);
      gridBagCon.weightx = 0.5;
      gridBagCon.weighty = 0.0;
      directoryPanel.add(pathChooserButton, gridBagCon);
      pathChooserButton.addActionListener(new PathChooserButtonListener(this));

      JPanel startUpOptionPanel = new JPanel();
      startUpOptionPanel.setLayout(new GridBagLayout());

      // Rows start at 1, so row 0 of the option panel stays empty. In element manager or applet
      // mode the rows are nonSSL 1, eventBrowser 2 and port view 3. Otherwise autoSave takes 1,
      // startUp 2, nonSSL 3, eventBrowser 4 and port view 5.
      int nextRow = 1;

      // This must match the identical tests in initOptionPanel and applyOptions. Otherwise values
      // would be loaded or saved for checkboxes that are not on screen.
      if ((!DeviceUtilities.isElementManager() && !Utilities.isApplet())) {
         gridBagCon.gridx = 0;
         gridBagCon.gridy = nextRow++;
         gridBagCon.gridwidth = 2;
         gridBagCon.gridheight = 1;
         gridBagCon.weightx = 1.0;
         gridBagCon.weighty = 0.0;
         gridBagCon.anchor = GridBagConstraints.WEST;
         gridBagCon.fill = GridBagConstraints.HORIZONTAL;
         gridBagCon.insets = new Insets(4, 4, 2, 12);
         startUpOptionPanel.add(autoSaveLoadChBox, gridBagCon);

         gridBagCon.gridx = 0;
         gridBagCon.gridy = nextRow++;
         gridBagCon.gridwidth = 2;
         gridBagCon.gridheight = 1;
         gridBagCon.weightx = 1.0;
         gridBagCon.weighty = 0.0;
         gridBagCon.anchor = GridBagConstraints.WEST;
         gridBagCon.fill = GridBagConstraints.NONE;
         gridBagCon.insets = new Insets(4, 4, 2, 12);
         startUpOptionPanel.add(startUpDialogChBox, gridBagCon);
      }

      gridBagCon.gridx = 0;
      gridBagCon.gridy = nextRow++;
      gridBagCon.gridwidth = 2;
      gridBagCon.gridheight = 1;
      gridBagCon.weightx = 1.0;
      gridBagCon.weighty = 0.0;
      gridBagCon.anchor = GridBagConstraints.WEST;
      gridBagCon.fill = GridBagConstraints.HORIZONTAL;
      gridBagCon.insets = new Insets(4, 4, 2, 12);
      startUpOptionPanel.add(nonSSLDialogChBox, gridBagCon);

      gridBagCon.gridx = 0;
      gridBagCon.gridy = nextRow++;
      gridBagCon.gridwidth = 2;
      gridBagCon.gridheight = 1;
      gridBagCon.weightx = 1.0;
      gridBagCon.weighty = 0.0;
      gridBagCon.anchor = GridBagConstraints.WEST;
      gridBagCon.fill = GridBagConstraints.HORIZONTAL;
      gridBagCon.insets = new Insets(4, 4, 2, 12);
      startUpOptionPanel.add(eventBrowserChBox, gridBagCon);
      
      gridBagCon.gridx = 0;
      gridBagCon.gridy = nextRow++;
      gridBagCon.gridwidth = 1;
      gridBagCon.gridheight = 1;
      gridBagCon.weightx = 0.0;
      gridBagCon.weighty = 0.0;
      gridBagCon.anchor = GridBagConstraints.WEST;
      gridBagCon.fill = GridBagConstraints.NONE;
      gridBagCon.insets = new Insets(4, 4, 2, 2);
      startUpOptionPanel.add(portViewLabel, gridBagCon);
      // The combo shares the label's row. It stretches horizontally (weightx 1.0) while the label
      // keeps its natural width.
      gridBagCon.gridx = 1;
      gridBagCon.gridwidth = 1;
      gridBagCon.weightx = 1.0;
      gridBagCon.weighty = 0.0;
      gridBagCon.fill = GridBagConstraints.HORIZONTAL;
      gridBagCon.insets = new Insets(4, 2, 2, 12);
      startUpOptionPanel.add(portViewCombo, gridBagCon);

      // The directory panel spans rows 0 to 1, and the option panel set below spans rows 2 to 6.
      // That leaves row 7 for the command buttons.
      gridBagCon.gridx = 0;
      gridBagCon.gridy = 0;
      gridBagCon.gridwidth = 1;
      gridBagCon.gridheight = 2;
      gridBagCon.weightx = 1.0;
      gridBagCon.weighty = 0.0;
      gridBagCon.anchor = GridBagConstraints.WEST;
      gridBagCon.fill = GridBagConstraints.HORIZONTAL;
      gridBagCon.insets = new Insets(8, 8, 4, 8);
      optionPanel.add(directoryPanel, gridBagCon);

      gridBagCon.gridy = 2;
      gridBagCon.gridheight = 5;
      gridBagCon.fill = GridBagConstraints.BOTH;
      startUpOptionPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("UserPreferenceDialog.applicationWideOptions")));
      gridBagCon.insets = new Insets(2, 8, 0, 8);
      optionPanel.add(startUpOptionPanel, gridBagCon);

      gridBagCon.gridy = 7;
      // gridheight 5 and gridwidth 1 carry over from the previous add. The EAST anchor puts the
      // buttons at the right edge.
      gridBagCon.anchor = GridBagConstraints.EAST;
      gridBagCon.fill = GridBagConstraints.NONE;
      gridBagCon.insets = new Insets(0, 0, 0, 0);
      gridBagCon.weightx = 1.0;
      gridBagCon.weighty = 0.0;
      optionPanel.add(helpPanel, gridBagCon);

      return optionPanel;
   }

   /**
    * Copies stored values into the widgets. It is called only from the constructor, so text left
    * behind after Cancel is still shown the next time the dialog is made visible.
    */
   protected void initOptionPanel() {
      Properties propList = preferences.getUserProperties();
      workingDirText.setText(UserPreferences.getInstance().getWorkingDirectory());
      browserPathText.setText(UserPreferences.getInstance().getBrowserPath());
      if (!DeviceUtilities.isElementManager() && !Utilities.isApplet()) {
         // A checkbox is ticked only when the property is exactly "true". Any other text leaves it
         // unticked.
         if (propList.getProperty("autoSaveLoad").equals("true")) {
            autoSaveLoadChBox.setSelected(true);
         } else {
            autoSaveLoadChBox.setSelected(false);
         }
   
         if (propList.getProperty("startUpDialog").equals("true")) {
            startUpDialogChBox.setSelected(true);
         } else {
            startUpDialogChBox.setSelected(false);
         }
      }

      if (propList.getProperty("askNonSSL").equals("true")) {
         nonSSLDialogChBox.setSelected(true);
      } else {
         nonSSLDialogChBox.setSelected(false);
      }

      if (propList.getProperty("eventBrowser").equals("true")) {
         eventBrowserChBox.setSelected(true);
      } else {
         eventBrowserChBox.setSelected(false);
      }
      
      // If the stored port view matches none of the four keywords, the combo keeps its current
      // selection, which for a new JComboBox is index 0.
      String portViewProperty = preferences.getPortView();
      if (portViewProperty.equals("modes")) {
         portViewCombo.setSelectedIndex(0);
      } else if (portViewProperty.equals("states")) {
         portViewCombo.setSelectedIndex(1);
      } else if (portViewProperty.equals("speeds")) {
         portViewCombo.setSelectedIndex(2);
      } else if (portViewProperty.equals("media")) {
         portViewCombo.setSelectedIndex(3);
      }
      
      if (Utilities.isApplet()) {
         autoSaveLoadChBox.setVisible(false);
      }
      
      // On OS X the browser path row is hidden. applyOptions also skips the browser checks on OS
      // X.
      if (QUIUtils.isOSX()) {
         browserPathLabel.setVisible(false);
         browserPathText.setVisible(false);
         pathChooserButton.setVisible(false);
      }
   }

   public void setEnabled(boolean b) {
     super.setEnabled(b);
     
   }

   protected void registerForEvents() {

   }

   /**
    * On close the dialog is hidden, not disposed, so it can be shown again with its state intact.
    * super is not called, so window events are not passed on to registered WindowListeners.
    */
   protected void processWindowEvent(WindowEvent e) {
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
         this.setVisible(false);
      }
   }

   protected void unregisterForEvents() {
   }

   // Returns 1 if the options were applied, -1 on error.
   protected int applyOptions() {
      int status = 1;

      // Surrounding blanks are trimmed, so a field holding only spaces counts as empty and is
      // rejected below.
      String workingDir = workingDirText.getText().trim();
      if (workingDir.length() == 0) {
         // Each early return leaves all properties unchanged, because they are only set at the end
         // of the method.
         PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserPreferenceDialog.workingDirectoryRequired"));
         return -1;
      }
      File newWorkingDir = new File(workingDir);
      // A false result from QFileUtils.assureDirectory aborts Apply and leaves the dialog open.
      if (!QFileUtils.assureDirectory(this, getTitle(), newWorkingDir)) {
        return -1;  // The working directory could not be assured
      }
      
      String browserPath = browserPathText.getText().trim();
      // Provide some level of (minimal) input validation
      if (!QUIUtils.isOSX()) {
         // A non-empty path must name an existing regular file. For example, a directory path
         // fails isFile() and is rejected. An empty path asks for confirmation, and any answer
         // other than Yes, including closing the prompt, aborts with -1.
         if ((!new File(browserPath).isFile()) && (browserPath.length() != 0)) {
           PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("UserPreferences.invalidBrowserPath"));
           return -1;
         } else if (browserPath.length() == 0) {
           int buttonIndex = JOptionPane.showConfirmDialog(this, FabricTreeControl.getResource("UserPreferences.noBrowserPath"),
                                       FabricTreeControl.getResource("UserPreferences.noBrowserPathTitle"),                                       
                                       JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
           if (buttonIndex != JOptionPane.YES_OPTION) {
              return -1;
           }
         }
      }

      String autoSaveLoad;
      String startUpDialog;
      Properties propList = preferences.getUserProperties();
      // When the two startup checkboxes are hidden, their current stored values are read back
      // instead. These variables are then only written inside the same test below.
      if ((!DeviceUtilities.isElementManager() && !Utilities.isApplet())) {
         autoSaveLoad = "true";
         if (!autoSaveLoadChBox.isSelected()) {
            autoSaveLoad = "false";
         }
   
         startUpDialog = "true";
         if (!startUpDialogChBox.isSelected()) {
            startUpDialog = "false";
         }
      } else {
         autoSaveLoad = propList.getProperty("autoSaveLoad");
         startUpDialog = propList.getProperty("startUpDialog");
      }
      String askNonSSL = "true";
      if (!nonSSLDialogChBox.isSelected()) {
         askNonSSL = "false";
      }

      String eventBrowser = "true";
      String eventBrowserDefault = "true";
      if (!eventBrowserChBox.isSelected()) {
         eventBrowser = "false";
      }

     // The event browser setting takes effect at once, before the properties are set or written.
     // If the later write fails, the live setting and the stored file can disagree.
     if (DeviceUtilities.isElementManager()) {
        ((ElementManagerFrame)this.frame).setEventBrowserEnabled(eventBrowser.equals("true"));
     } else if (!DeviceUtilities.isTransparentApplet()) {
        // The first call forces the browser on, then the second applies the checkbox. The end
        // state therefore always equals the checkbox value.
        FabricTreeControl.instance().setEventBrowserEnabled(true);
        FabricTreeControl.instance().setEventBrowserEnabled(eventBrowser.equals("true"));
     }

      // The stored keyword is compared with the selection. The popup shown on a change does not
      // block saving, and its wording depends on applet mode.
      String portView = preferences.getPortView();
      String newPortView = portView;
      switch (portViewCombo.getSelectedIndex()) {
         case 0:
            newPortView = "modes";
            break;
         case 1:
            newPortView = "states";
            break;
         case 2:
            newPortView = "speeds";
            break;
         case 3:
            newPortView = "media";
            break;
         // Any index outside 0 to 3, such as -1 when nothing is selected, keeps the stored keyword
         // unchanged.
         default:
            break;
      }
      if (!newPortView.equals(portView)) {
         PopupDialog.showDialog(this, 2, 
                                FabricTreeControl.getResource(Utilities.isApplet() ?
                                                              "UserPreferences.embeddedInitialPortViewWarning" :
                                                              "UserPreferences.initialPortViewWarning"));
      }
      
      // status is never changed from 1 in this method, because every failure has already returned
      // -1. So the block always runs once the checks above pass.
      if (status == 1) {
         Properties propList2 = preferences.getUserProperties();
         propList2.setProperty("workingDir", workingDir);
         propList2.setProperty("browserPath", browserPath);

         if ((!DeviceUtilities.isElementManager() && !Utilities.isApplet())) {
            propList2.setProperty("autoSaveLoad", autoSaveLoad);
            propList2.setProperty("startUpDialog", startUpDialog);
         }

         propList2.setProperty("askNonSSL", askNonSSL);
         // The stored value is the lowercase keyword, never the localized combo label.
         propList2.setProperty("portView", newPortView);
         propList2.setProperty("eventBrowser", eventBrowser);
      }

      return status;
   }

   /**
    * Writes each of the three layout checkboxes as "true" or "false" under its layout.* key and
    * always returns 1. It does not write the properties to disk.
    */
   protected int applyLayout() {

      Properties propList = preferences.getUserProperties();

      String disableAll = propList.getProperty("layout.disableAll");


      if (disableAllChBox.isSelected()) {
         propList.setProperty("layout.disableAll", "true");
      } else {
         propList.setProperty("layout.disableAll", "false");
      }

      if (windowSizeChBox.isSelected()) {
         propList.setProperty("layout.windowSize", "true");
      } else {
         propList.setProperty("layout.windowSize", "false");
      }

      if (splitterBarChBox.isSelected()) {
         propList.setProperty("layout.splitterBar", "true");
      } else {
         propList.setProperty("layout.splitterBar", "false");
      }


      return 1;
   }

   /**
    * Handles the Apply button. The dialog closes only after both validation and the disk write
    * succeed.
    */
   class ApplyButtonListener
      implements ActionListener {

      UserPreferencesDialog theDialog = null;
      String theKey;

      public ApplyButtonListener(String key, UserPreferencesDialog dialog) {
         theDialog = dialog;
         theKey = key;
      }

      public void actionPerformed(ActionEvent e) {

         // applyOptions sets the new values on the properties before write() is called. So if
         // write throws, the values are already changed in memory while the file is not.
         if (preferences != null) {
            int status = 1;
            status = applyOptions();

            if (status == 1) {
               try {
                  // On success a confirmation popup is shown before the dialog hides. On failure
                  // the dialog stays open, and the message includes the property file name and the
                  // exception text.
                  preferences.write();
                  PopupDialog.showDialog(theDialog, 2, FabricTreeControl.getResource("UserPreferenceDialog.preferencesUpdated"));
                  theDialog.setVisible(false);
               } catch (Exception ex) {
                  PopupDialog.showDialog(theDialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("UserPreferenceDialog.writeAttemptFailed"), new Object[] {preferences.getPropertyFilename(), ex.toString()}));
               }
            }
         }
      }
   }

   /**
    * Hides the dialog without calling applyOptions, so no property changes. The edited widget
    * values stay as they are.
    */
   class CancelButtonListener
      implements ActionListener {

      UserPreferencesDialog theDialog = null;

      public CancelButtonListener(UserPreferencesDialog dialog) {
         theDialog = dialog;
      }

      public void actionPerformed(ActionEvent e) {
         theDialog.setVisible(false);
      }
   }

   class FileChooserButtonListener
      implements ActionListener {

      UserPreferencesDialog theDialog = null;

      public FileChooserButtonListener(UserPreferencesDialog dialog) {
         theDialog = dialog;
      }

      /**
       * Handles the working-directory Browse button.
       */
      public void actionPerformed(ActionEvent e) {

         // Synchronize the selected file in the dialog with the selected file in the working directory text box
         String workingDir = workingDirText.getText();
         // The chooser starts at the typed path. A blank field gives new File(""), and the chooser
         // then falls back to its own default.
         dirChooser.setCurrentDirectory(new File(workingDir));
         dirChooser.setSelectedFile(new File(workingDir));
         File chosenDirectory = QFileUtils.getDirectory(UserPreferencesDialog.this, title, dirChooser);
         // A null result, meaning the chooser was cancelled, leaves the text field as it was.
         if (chosenDirectory != null) {
           workingDirText.setText(chosenDirectory.getPath());
         }
      }
   }
   
   class PathChooserButtonListener
   implements ActionListener {

      UserPreferencesDialog theDialog = null;

      public PathChooserButtonListener(UserPreferencesDialog dialog) {
         theDialog = dialog;
      }

      /**
       * Handles the browser Browse button. It preselects the typed path and replaces the text only
       * when a file comes back. The null last argument is passed to QFileUtils.getOpenFile
       * unchanged.
       */
      public void actionPerformed(ActionEvent e) {
         String filePath = browserPathText.getText();
         File initialSelection = new File(filePath);
         browserChooser.setSelectedFile(initialSelection);
         File browserFile = QFileUtils.getOpenFile(UserPreferencesDialog.this, title, browserChooser, null);
         if (browserFile != null) {
           browserPathText.setText(browserFile.getPath());
         }
      }
   }

   class LayoutCheckBoxListener
      implements ActionListener {

      UserPreferencesDialog theDialog = null;

      public LayoutCheckBoxListener(UserPreferencesDialog dialog) {
         theDialog = dialog;
      }

      /**
       * Only the disable-all box has an effect. Ticking it greys out the window-size and splitter
       * boxes, and unticking it enables them again. Events from any other checkbox are ignored.
       */
      public void actionPerformed(ActionEvent e) {
         JCheckBox source = (JCheckBox)e.getSource();
         if (source == disableAllChBox) {
            if (disableAllChBox.isSelected()) {
               windowSizeChBox.setEnabled(false);
               splitterBarChBox.setEnabled(false);
            } else {
               windowSizeChBox.setEnabled(true);
               splitterBarChBox.setEnabled(true);
            }
         }
      }
   }
}
