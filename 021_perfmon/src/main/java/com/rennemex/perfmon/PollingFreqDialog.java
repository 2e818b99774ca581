package com.rennemex.perfmon;

import com.rennemex.ui.QDialog;
import com.rennemex.ui.QValidatedTextField;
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
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class allows the user to input the desired polling frequency.
 */
public class PollingFreqDialog extends QDialog {
  
  private JLabel freqLabel = new JLabel(PerfFabricTreeControl
      .getResource("PollingFreqDialog.setPollFrequency"));
  
  /**
   * Two columns wide, enough for the largest accepted value, 60.
   */
  private QValidatedTextField freqText = new QValidatedTextField(2)
  {
    private boolean isError;

    public boolean isValid(String s)
    {
      return true;
    }

    public void validateValue()
    {
      try
      {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        // Locale.US keeps the parsing the same whatever the default locale is. parse reads only a
        // leading number, so "12abc" gives 12 and "1.5" gives 1.
        int intVal = formatter.parse(getText()).intValue();
        // Accepts 1 to 60 inclusive. For example, "0" and "61" both set the error flag.
        isError = !(intVal > 0 && intVal < 61);
      }
      catch (ParseException e)
      {
        // Empty or non-numeric text, such as "" or "abc", ends up here.
        isError = true;
      }
    }
  };
  JButton saveButton = new JButton(new SaveAndQuitAction(this));
  JButton cancelButton = new JButton(new CancelAction(this));
  /**
   * Starts at 1 and changes only on a valid save, so it always holds the last accepted value.
   */
  private int pollingFrequency = 1;
  
  /**
   * Creates the dialog for the given owner frame.
   */
  public PollingFreqDialog(Frame owner) {
    super(owner);
    // A failure during setup is printed, and the dialog is still created.
    try {
      jbInit();
      // center the dialog on the screen
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  public void jbInit() {
    // this sets the resource for dialogue title
    setTitle(PerfFabricTreeControl.getResource("PollingFreqDialog.title")
        + " - " + VendorProperties.getFrameTitle());
    
    getContentPane().setLayout(new GridBagLayout());
    
    // set the layout for user input section
    JPanel user_input_panel = new JPanel();
    user_input_panel.setLayout(new GridBagLayout());
    
    user_input_panel.add(freqLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
        4, 4, 4, 4), 0, 0));
    
    user_input_panel.add(freqText, new GridBagConstraints(1, 0, 1, 1, 0.0,
        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(4, 4, 4, 4), 0, 0));
    
    getContentPane().add(user_input_panel, new GridBagConstraints(0, 0, 1, 1,
        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(4, 4, 4, 4), 0, 0));
    
    // set the intial time frequency
    freqText.setText(String.valueOf(pollingFrequency));
    
    // set the layout for buttons
    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setLayout(new GridLayout(1, 4, 8, 0));
    
    // set up save button
    buttonsPanel.add(saveButton);
    saveButton.setMnemonic('O');
    
    // set up cancel button
    buttonsPanel.add(cancelButton);
    cancelButton.setMnemonic('C');
    
    // add the help context button
    buttonsPanel.add(helpContextButton, null);
    
    setContextHelpFile(QHelpUtilities.getResource("QDialog.pollingFreqDialogHelp"));
    
    getContentPane().add(buttonsPanel, new GridBagConstraints(0, 1, 1, 1,
        0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(4, 4, 4, 4), 0, 0));
    
    // Enter triggers the save action.
    getRootPane().setDefaultButton(saveButton);
    
    pack();
    
    // center the dialog on the screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
  }
  
  /**
   * The button action class to cancel changes to polling frequency and exit
   * the dialog.
   */
  static class CancelAction extends AbstractAction {
    
    private final PollingFreqDialog dialog;
    
    public CancelAction(PollingFreqDialog dialog) {
      super(PerfFabricTreeControl.getResource("PollingFreqDialog.cancel"));
      this.dialog = dialog;
    }
    
    public void actionPerformed(ActionEvent evt) {
      dialog.setVisible(false);
      // reset the text to previous frequency
      dialog.freqText.setText(Integer.toString(dialog.pollingFrequency));
    }
  }
  
  /**
   * The button action class to save changes to polling frequency and exit the
   * dialog.
   */
  static class SaveAndQuitAction extends AbstractAction {
    
    private final PollingFreqDialog dialog;
    
    public SaveAndQuitAction(PollingFreqDialog dialog) {
      super(PerfFabricTreeControl.getResource("PollingFreqDialog.ok"));
      this.dialog = dialog;
    }
    
    /**
     * converts a GIF name into an icon
     */
    public SaveAndQuitAction(PollingFreqDialog dialog, String gifName) {
      this.dialog = dialog;
      Image img = SbmUtilities.getImage(gifName);
      putValue(Action.SMALL_ICON, new ImageIcon(img));
    }
    
    /**
     * converts a java Image into an icon
     */
    public SaveAndQuitAction(PollingFreqDialog dialog, Image img) {
      this.dialog = dialog;
      putValue(Action.SMALL_ICON, new ImageIcon(img));
    }
    
    public void actionPerformed(ActionEvent evt) {
      NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
      // Stays 0 when parsing fails, so unparsable text falls into the warning branch below.
      int newFrequency = 0;
      try {
        newFrequency = formatter.parse(dialog.freqText.getText()).intValue();
      } catch (ParseException e){};
      
      // Same 1 to 60 range as the field's validateValue, checked again on the text actually
      // submitted.
      if (newFrequency <= 0 || newFrequency > 60) {
        // display errorMessage if unparsable, < 1 or > 60
        JOptionPane.showMessageDialog(dialog, PerfFabricTreeControl
            .getResource("PollingFreqDialog.warning"));
      } else {
        // The interval is applied to the control before it is stored here. An invalid entry leaves
        // both the control and pollingFrequency unchanged and keeps the dialog open.
        PerfFabricTreeControl.instance().setPerfMonPollingInterval(
            newFrequency);
        dialog.setVisible(false);
        dialog.setPollingFrequency(newFrequency);
      }
    }
  }
  
  /**
   * Returns the pollingFrequency, only stored once user selects save action.
   */
  public int getPollingFrequency() {
    return pollingFrequency;
  }
  /**
   * Stores the polling frequency.
   * 
   * @param pollingFrequency
   *          New value of property pollingFrequency.
   */
  private void setPollingFrequency(int pollingFrequency) {
    this.pollingFrequency = pollingFrequency;
  }
}
