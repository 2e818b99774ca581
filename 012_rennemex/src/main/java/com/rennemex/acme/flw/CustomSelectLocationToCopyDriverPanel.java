/*
 * Builds an installer panel that lets the user choose the folder that receives a driver file,
 * defaulting to the user's home directory. setupUI builds a label, a browse button and a read-only
 * path field, and stores the home directory in the shared UpdateDriverDB's m_LocalFileName right
 * away. The button handler opens a directory-only chooser and, on approval, overwrites both the
 * field and m_LocalFileName. Other code reads the chosen folder from that shared object rather
 * than from this panel.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.UpdateDriverDB;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CustomSelectLocationToCopyDriverPanel extends CustomCodePanel
                                               {

  /**
   * Last folder approved in the chooser; null until the user picks one.
   */
  File m_SelectedFile = null;
  JTextField m_selectedFileNameJTextField = null;
  Button m_selectFileButton = null;
  CustomCodePanelProxy m_ip;
  private GUIAccess gui = null;
  JLabel m_selectFileLabel = null;

  /*
  ==============================================================================
   Implementation of abstract methods in CustomCodePanel
  ==============================================================================
  */
  public boolean setupUI(CustomCodePanelProxy ip) {
   // Clears earlier components so that a repeated setup does not add the widgets twice.
   this.removeAll();
          m_ip = ip;
          gui = (GUIAccess) ip.getService(
              (guiAccessClass == null)
              ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess"))
              : guiAccessClass);
      m_selectFileButton = new Button();
    m_selectedFileNameJTextField = new JTextField();
    m_selectFileLabel = new JLabel(FLWConstants.getString("select_folder_to_copy_driver_file"));
    m_selectFileLabel.setFont(m_selectFileLabel.getFont().deriveFont(13f));
    m_selectFileButton.setLabel(FLWConstants.getString("[...]"));
      // The default is shown here and also written into the shared database below, so Next works
      // even if the chooser is never opened.
      m_selectedFileNameJTextField.setText(System.getProperty("user.home"));
      UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
      db.m_LocalFileName = new File(System.getProperty("user.home"));

      // Read only text field for file selected
      m_selectedFileNameJTextField.setEditable(false);
      // Layout Code
      this.setLayout(new GridBagLayout());
        // The label spans both columns of row 0 with a 40-pixel gap below it; row 1 puts the
        // button in column 0 and the horizontally stretched field in column 1.
        this.add(m_selectFileLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST , GridBagConstraints.NONE, new Insets(0, 0, 40, 0), 0, 0));
        this.add(m_selectFileButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        this.add(m_selectedFileNameJTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 10), 0, 0));
      // The tooltip repeats the full path, so the path stays readable when the field is too narrow
      // to show it.
      m_selectedFileNameJTextField.setToolTipText(m_selectedFileNameJTextField.getText());
      gui.setNextButtonEnabled(true);
      gui.setPreviousButtonEnabled(true);


    //add ActionListeners for the Buttons
    m_selectFileButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          handlem_selectFileJButtonPressed(e);
        }
      });
      
     

    //return true, in order to proceed
    return true;
  }


  /**
   * Runs on the event thread through the button's listener; cancelling or closing the dialog
   * leaves both the field and m_LocalFileName unchanged.
   */
  void handlem_selectFileJButtonPressed(ActionEvent e) {

    OSServer.getInstance().logMessage(425, ("handlem_selectFileJButtonPressed() - action is:" + e.getActionCommand()));

    UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
    // The chooser always opens at the home directory, not at the previously chosen folder.
    JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      chooser.setMultiSelectionEnabled(false);
      // The approve button is labelled Select, and APPROVE_OPTION is returned only when a folder
      // is confirmed.
      int result = chooser.showDialog(this, "Select");
      if (result == JFileChooser.APPROVE_OPTION) {
        try {
            m_SelectedFile =  chooser.getSelectedFile();
            m_selectedFileNameJTextField.setText(m_SelectedFile.getAbsolutePath());
            m_selectedFileNameJTextField.setToolTipText(m_selectedFileNameJTextField.getText());
            m_SelectedFile =  chooser.getSelectedFile();
            // Updates the shared record that later steps read as the copy destination.
            db.m_LocalFileName = m_SelectedFile ;
            gui.setNextButtonEnabled(true);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
      }
  }

  /**
   * Resets both navigation buttons each time the panel is shown.
   */
  public void panelIsDisplayed() {
    gui.setNextButtonEnabled(true);
    gui.setPreviousButtonEnabled(true);
  }

  public String getTitle()
  {
    return FLWConstants.getString("select_a_folder");
  }
  
  static Class guiAccessClass;
  static Class classForName(String className) {
      try {
          return Class.forName(className);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }

}
