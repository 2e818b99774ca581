/*
 * Asks the user whether to start the general configuration wizard after an unconfigured iSCSI port
 * is found on a bridge. The constructor builds the layout and packs the dialog. The caller shows
 * it and, once it is hidden, reads the answer through startWizard(). The yes and no buttons set
 * the answer and hide the dialog. The check box separately writes an application property that
 * turns the prompt off or back on.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Closing the window without pressing a button leaves m_Yes at its last value, which is false for
 * a fresh dialog.
 */
public class ConfirmWizardDialog extends JDialog   {
  //Panel for the buttons
  JPanel buttonjPanel = new JPanel();
  JPanel buttonContainerjPanel = new JPanel();
  JPanel dialogPanel = new JPanel();
  JPanel passwordBevelPanel = new JPanel();
  JButton yesjButton = new JButton();
  JButton nojButton = new JButton();
  JCheckBox showjCheckBox = new JCheckBox();
  JLabel messageStaticjLabel1 = new JLabel();
  JLabel messageStaticjLabel2 = new JLabel();
  JLabel messageStaticjLabel3 = new JLabel();
  JLabel imagejLabel = new JLabel();

  GridLayout buttonContainerGridLayout = new GridLayout();
  FlowLayout buttonFlowLayout = new FlowLayout();

  boolean m_Yes = false;
  Bridge m_Bridge = null;
  JPanel messagePanel = new JPanel();

  /**
   * The bridge must be set before jbInit runs, because the first message label reads its name. Any
   * exception during setup is printed, and the dialog is still packed with whatever was built.
   */
  public ConfirmWizardDialog(Frame frame, String title, boolean modal, Bridge bridge) {
    super(frame, title, modal);
    m_Bridge = bridge;
    try {
      jbInit();

    } catch (Exception e) {
      e.printStackTrace();
    }

    // pack() runs after jbInit so that the window size fits the assembled components.
    pack();
  }

  private void jbInit() throws Exception {

    dialogPanel.setLayout(new BorderLayout());
    yesjButton.setText(BridgeConstants.getString("iscsi.wizard.yes.button"));
    yesjButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        yesjButton_actionPerformed(e);
      }
    });
    nojButton.setText(BridgeConstants.getString("iscsi.wizard.no.button"));
    nojButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nojButton_actionPerformed(e);
      }
    });
    showjCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showjCheckBox_actionPerformed(e);
      }
    });
    //Set the icon to something.
    imagejLabel.setIcon(UIManager.getIcon("OptionPane.questionIcon"));

    //Set the message strings
    messageStaticjLabel1.setText("An unconfigured iSCSI Port on this bridge:  " + m_Bridge.getBridgeName() + " has been detected.");
    messageStaticjLabel2.setText("Do you want to start the general configuration wizard?");
    // The empty third label is added first to the three-row grid, so it takes the top row and
    // pushes the two message lines down.
    messageStaticjLabel3.setText("");
    showjCheckBox.setText("Do not show this dialog again");
    showjCheckBox.setSelected(false);

    //setup the button panel
    buttonContainerGridLayout.setVgap(4);
    buttonContainerGridLayout.setHgap(6);
    buttonjPanel.add(buttonContainerjPanel);
    buttonContainerjPanel.setLayout(buttonContainerGridLayout);
    buttonjPanel.setLayout(buttonFlowLayout);
    passwordBevelPanel.setLayout(new BorderLayout());
    messagePanel.setLayout(new GridLayout(3,1));

    //Add the strings to the layout
     messagePanel.add(messageStaticjLabel3);
     messagePanel.add(messageStaticjLabel1);
     messagePanel.add(messageStaticjLabel2);

    buttonContainerjPanel.add(yesjButton);
    buttonContainerjPanel.add(nojButton);

    //assemble it all
    passwordBevelPanel.add(imagejLabel,BorderLayout.WEST);
    passwordBevelPanel.add(messagePanel,BorderLayout.CENTER);
    passwordBevelPanel.add(buttonjPanel,BorderLayout.SOUTH);

    dialogPanel.add(passwordBevelPanel, BorderLayout.CENTER);
    dialogPanel.add(showjCheckBox, BorderLayout.SOUTH);
    this.getContentPane().add(dialogPanel);
    // The window listener adapter gets this dialog so that window events can reach the handlers
    // defined below.
    addWindowListener(new ConfirmWizardDialog_this_windowAdapter(this));
    yesjButton.requestFocus();
}


   /**
    * Records a positive answer and then hides the dialog. For a modal dialog, that returns control
    * to the code that showed it, which can then call startWizard().
    */
   void yesjButton_actionPerformed(ActionEvent e) {
      final String strTrace = "ConfirmWizardDialog.yesjButton_actionPerformed";
      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + "."); 
      m_Yes=true;
      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
      setVisible(false);

    }

  void showjCheckBox_actionPerformed(ActionEvent e) {
    final String strTrace = "ConfirmWizardDialog.showjCheckBox_actionPerformed";
    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
    if(showjCheckBox.isSelected()) {
      // A checked box stores "false" under the property name read from the resources, and an
      // unchecked box stores "true". The property changes on every click, whether or not a button
      // is pressed afterward.
      Utilities.setProperty(BridgeConstants.getString("iscsi_config_wizard_property_check"), "false");
    }
    else {
      Utilities.setProperty(BridgeConstants.getString("iscsi_config_wizard_property_check"), "true");
    }
    Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
  }


    /**
     * Explicitly resets the answer to false, so a "no" after an earlier "yes" on the same instance
     * is still honoured.
     */
    void nojButton_actionPerformed(ActionEvent e) {
      final String strTrace = "ConfirmWizardDialog.nojButton_actionPerformed";
      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
      m_Yes=false;
      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
      setVisible(false);

    }

    /**
     * Only meaningful after the dialog has been hidden; it returns true only if the yes button was
     * the last button pressed.
     */
    public boolean startWizard() {
      return m_Yes;
    }


  void this_windowClosing(WindowEvent e) {
    System.out.println("Closing the windows...");
    setVisible(false);
  }

  void this_activatedClosing(WindowEvent e) {
    System.out.println("Acivating the window...");
    // The focus request is queued on the event thread so that it runs after the current activation
    // event has been handled.
    SwingUtilities.invokeLater(new Runnable () {
      public void run() {
        yesjButton.requestFocus();
      }
    } );
 }

}
