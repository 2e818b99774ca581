/*
 * A modal dialog for adding a feature key to the switch held in sb2, in two steps: fetch the key's
 * description, then add it. Typing enables the description button, which records the trimmed key
 * in descKey and asks sb2 for its description. The dialog listens for chassis events from sb2, and
 * receiveEvent hands each one to ApplyResponseHandler on the Swing thread. The 406 case fills the
 * list and may enable Add; the 407 case reports the add result. The listener is registered in the
 * constructor and removed on Cancel, window close or a successful add.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AddKeyDialog extends QDialog implements ActionListener, ChassisEventListener {
   /**
    * Set true as soon as the add request is sent, so it can read true before any reply arrives; a
    * failed 407 reply sets it back to false.
    */
   boolean keyAdded = false;
   Sanbox2 sb2;
   QButton addButton = new QButton(FabricTreeControl.getResource("AddKeyDialog.addKey"));
   QButton descButton = new QButton(FabricTreeControl.getResource("AddKeyDialog.descButton"));
   QButton cancelButton = new QButton(FabricTreeControl.getResource("AddKeyDialog.cancel"));
   JLabel label = new JLabel(FabricTreeControl.getResource("AddKeyDialog.key"));
   JTextField keyField = new JTextField();
   JLabel descLabel = new JLabel(FabricTreeControl.getResource("AddKeyDialog.desc"));
   JList desc = new JList();
   Frame frame;
   String descKey;
   QButton []buttons = { addButton, descButton, cancelButton, helpContextButton };

   public AddKeyDialog(Frame frame, Sanbox2 sb2) {
      super(frame, true);
      this.frame = frame;
      this.sb2 = sb2;
      // The listener is registered before the UI exists, so every path that hides the dialog must
      // remove it again, or sb2 keeps sending events to a hidden dialog.
      sb2.addChassisEventListener(this);
      jbinit();
   }

   public boolean getKeyAdded() {
      return keyAdded;
   }

   public void jbinit() {
      setTitle(FabricTreeControl.getResource("AddKeyDialog.title"));

      JPanel panel = new JPanel();

      panel.setLayout(new GridBagLayout());

      panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 2, 2), 2, 2));
      keyField.getDocument().addDocumentListener(new DocumentListener() {
         public void changedUpdate(DocumentEvent event) {
            update();
         }
         public void insertUpdate(DocumentEvent event) {
            update();
         }
         public void removeUpdate(DocumentEvent event) {
            update();
         }
         private void update() {
            // Uses the untrimmed length, so a field holding only spaces still enables the button
            // and then requests an empty key.
            descButton.setEnabled(keyField.getText().length() > 0);
            // Any edit disables Add, so a key can only be added after its description is fetched
            // for the current text. A successful reply with no error for the current text turns
            // Add back on.
            addButton.setEnabled(false);
         }
      });
      panel.add(keyField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(12, 2, 2, 11), 2, 2));
      panel.add(descLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 12, 2, 2), 2, 2));
      JScrollPane pane = new JScrollPane();
      pane.setViewportView(desc);
      pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      panel.add(pane, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 11), 2, 2));
      // Disabled so the list only displays the description and no rows can be selected.
      desc.setEnabled(false);
      cancelButton.addActionListener(this);
      addButton.addActionListener(this);
      addButton.setEnabled(false);
      descButton.addActionListener(this);
      descButton.setEnabled(false);

      setContextHelpFile(QHelpUtilities.getResource("QDialog.addKeyHelp"));

      panel.add(QUIUtils.createCmdBtnPanel(buttons), new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 2, 2));

      getContentPane().setLayout(new GridBagLayout());
      getContentPane().add(panel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 2, 2));
      pack();
      validate();

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the dialog on the screen; with a screen 1280 wide and a dialog 400 wide, x = (1280
      // - 400) / 2 = 440.
      this.setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);
   }
   

   /**
    * Event handling
    */
   public void actionPerformed(ActionEvent event) {
      if (event.getSource() == descButton) {
         // Remembers exactly which key the description was requested for, so a reply can be
         // matched against the text still in the field.
         descKey = keyField.getText().trim();
         sb2.updateFeatureDesc(descKey);
      }
      if (event.getSource() == addButton) {
         // Starts at 0, which equals JOptionPane.YES_OPTION, so when no reset is required the add
         // goes ahead without asking.
         int i = 0;
         if (sb2.getFeatureResetRequired()) {
            i = JOptionPane.showConfirmDialog(frame, FabricTreeControl.getResource("AddKeyDialog.doYouWantToAdd"), getTitle(), JOptionPane.YES_NO_OPTION);
         }
         // Closing the confirm box returns CLOSED_OPTION, which matches no case, so nothing is
         // sent.
         switch (i) {
         case JOptionPane.YES_OPTION:
            sb2.addFeatureKey(keyField.getText().trim());
            keyAdded = true;
            addButton.setEnabled(false);
            descButton.setEnabled(false);
            // All three buttons stay off until the 407 reply, which turns them back on; the window
            // can still be closed meanwhile.
            cancelButton.setEnabled(false);
            break;
         case JOptionPane.NO_OPTION:
            break;
         }
      }
      if (event.getSource() == cancelButton) {
         // Unregisters before hiding so late replies no longer reach this dialog.
         sb2.removeChassisEventListener(this);
         setVisible(false);
      }
   }
 

   /**
    * Respond to chassis events
    */
   public void receiveEvent(ChassisEvent event) {
      // invokeLater makes the handler run on the event dispatch thread, so the buttons and list
      // are only changed there.
      SwingUtilities.invokeLater(new ApplyResponseHandler(this, event));
   }

    
   /**
    * Handler for chassis event notification
    */
   class ApplyResponseHandler implements Runnable {
      ChassisEvent evt = null;
      /**
       * Kept as the parent for the popups shown after an add.
       */
      AddKeyDialog dialog = null;
      public ApplyResponseHandler(AddKeyDialog dialog, ChassisEvent evt) {
         this.dialog = dialog;
         this.evt = evt;
      }
      public void run() {
         switch (evt.getEventType()) {
         case 406 : 
            if (evt.isSuccessful()) { 
               String str = sb2.getFeatureDesc();
               String s;
               // A description error replaces the text with the translated error and leaves the
               // Add button as it was.
               if (sb2.getFeatureDescError() != null) {
                  s = FabricTreeControl.translateErrorType(sb2.getFeatureDescError());
               } else {
                  if (sb2.getFeatureResetRequired()) {
                     s = str + "\n" + FabricTreeControl.getResource("AddKeyDialog.resetRequired");
                  } else {
                     s = str + "\n" + FabricTreeControl.getResource("AddKeyDialog.noResetRequired");
                  }
                  // Pads the text to at least 20 characters; because getStrings splits on
                  // newlines, the added spaces end up on the last list row.
                  while (s.length() < 20) {
                     s = s + " ";
                  }
                  // Guards against edits made while waiting: if the field no longer holds the
                  // requested key once trimmed, Add stays off.
                  addButton.setEnabled(keyField.getText().trim().equals(descKey));
               }
               Vector v = getStrings(s);
               desc.setListData(v);
            } else {
               // A failed request shows one row with the translated error and turns Add off.
               Vector v = new Vector();
               v.add(StringUtilities.formatString(FabricTreeControl.getResource("AddKeyDialog.error"), new Object[]{getFailedString(evt.getErrorType())}));
               desc.setListData(v);
               addButton.setEnabled(false);
            }
            break;
         case 407 :
            // Buttons come back on whatever the outcome, so after a failure the user can retry or
            // cancel; Add only while the text is the key whose description was fetched.
            addButton.setEnabled(keyField.getText().trim().equals(descKey));
            descButton.setEnabled(true);
            cancelButton.setEnabled(true);
            // On success the dialog closes itself and unregisters, like Cancel but with keyAdded
            // true; on failure it stays open.
            if (evt.isSuccessful()) {
               if (sb2.getFeatureResetRequired()) {
                  PopupDialog.showDialog(dialog, 2, FabricTreeControl.getResource("AddKeyDialog.applyOkReset"));
               } else {
                  PopupDialog.showDialog(dialog, 2, FabricTreeControl.getResource("AddKeyDialog.applyOkNoReset"));
               }
               keyAdded = true;
               sb2.removeChassisEventListener(AddKeyDialog.this);
               setVisible(false);
            } else {
               keyAdded = false;
               PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("AddKeyDialog.addFeatureFailed"), new Object[]{getFailedString(evt.getErrorType())}));
            }
            break;
         }
      }
   }

   /**
    * Splits the text into list rows at each newline and drops the spaces that directly follow a
    * newline. For example, "a\n  b\nc" gives ["a", "b", "c"]. Text without a newline gives one
    * row, and a trailing newline gives an empty last row.
    */
   private Vector getStrings(String str) {
      Vector v = new Vector();
      while (true) {
         int i = str.indexOf("\n");
         if (i < 0) {
            break;
         }
         int j = i+1;
         while ((j < str.length()) && (str.charAt(j) == ' ')) {
            j++;
         }
         v.add(str.substring(0, i));
         // Drops the piece just added and any leading spaces of the next line before searching
         // again.
         str = str.substring(j);
      }
      v.add(str);
      return v;
   }
   
   public String getFailedString(ErrorType errorType) {
      return FabricTreeControl.translateErrorType(errorType);
   }

   /**
    * Treats closing the window the same as Cancel: it unregisters the listener and hides the
    * dialog.
    */
   protected void processWindowEvent(WindowEvent event) {
      if (event.getID() == WindowEvent.WINDOW_CLOSING) {
         sb2.removeChassisEventListener(this);
         setVisible(false);
      }
   }
}
