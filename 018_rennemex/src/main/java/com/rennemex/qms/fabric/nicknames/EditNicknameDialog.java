/*
 * A modal dialog for entering a nickname for a world wide name: either a new name the user types,
 * or an existing one shown read-only with a description row. The caller fills it with setData and
 * shows it. It then reads getOption and, on OK_OPTION, reads getNickname and getWwnStr. The OK
 * button defers validation to the event queue. Only input that passes every check sets the option
 * to OK and hides the dialog; cancel and window close leave CANCEL_OPTION.
 */
package com.rennemex.qms.fabric.nicknames;

import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.zoning.ZoneNameField;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * {@code EditNicknameDialog} contains input fields
 * for editing or creating a nickname.
 */
public class EditNicknameDialog extends QDialog
{
  public	static	final	int	OK_OPTION = 1;
  public	static	final	int	CANCEL_OPTION = 2;

  /**
   * Starts as cancel, so a dialog hidden by any path other than a passed OK check reports cancel.
   */
  private int option = CANCEL_OPTION;

  JPanel dataPanel = new JPanel();

  JLabel wwnLabel;
  /**
   * The 16 matches the length ApplyLater requires.
   */
  FixedLengthTextField wwnTextField = new FixedLengthTextField(16);
  JLabel wwnTextLabel;
  JLabel nicknameLabel;
  ZoneNameField nicknameTextField = new ZoneNameField();
  JLabel descLabel;
  JLabel descField;

  JPanel buttonPanel = new JPanel();
  GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);
  QButton okItemButton = new QButton(new OkItemAction());
  QButton cancelButton = new QButton(new CancelAction());
  ButtonGroup typeButtonGroup = new ButtonGroup();

  String title;
  boolean newWwn;

  public EditNicknameDialog(String title, Frame owner, boolean newWwn)
  {
    super(owner, true);
    this.newWwn = newWwn;
    initDialog(title);
    // For an existing name the field is read-only and never laid out, yet getWwnStr still reads
    // it; setData fills it, so the value still comes back.
    wwnTextField.setEditable(this.newWwn);
  }

  public EditNicknameDialog(String title, JDialog owner, boolean newWwn)
  {
    super(owner, true);
    this.newWwn = newWwn;
    initDialog(title);
    wwnTextField.setEditable(this.newWwn);
  }

  protected void processWindowEvent(WindowEvent windowEvent)
  {
    // Closing the window counts as cancel. Only closing events are passed on to the superclass in
    // this override.
    if (windowEvent.getID() == WindowEvent.WINDOW_CLOSING) {
      option = CANCEL_OPTION;
      super.processWindowEvent(windowEvent);
    }
  }

  private void initDialog(String title)
  {
    this.title = title;

    try{
      jbInit();

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the dialog: with a 1920-pixel screen and a 400-pixel dialog, x is (1920-400)/2 =
      // 760. This relies on pack in jbInit having already sized the dialog.
      this.setLocation(
        (screenSize.width-this.getWidth())/2,
        (screenSize.height-this.getHeight())/2);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setModal(true);
    this.setTitle(title);

    descLabel = new JLabel(FabricTreeControl.getResource("EditNicknameDialog.location"));
    descField = new JLabel();
    nicknameLabel = new JLabel(FabricTreeControl.getResource("EditNicknameDialog.nickname"));
    wwnLabel = new JLabel(FabricTreeControl.getResource("EditNicknameDialog.wwn"));
    wwnTextLabel = new JLabel();

    this.getContentPane().setLayout(new GridBagLayout());

    wwnTextField.setPreferredSize(new Dimension(160, 21));

    nicknameTextField.setPreferredSize(new Dimension(300, 21));

    dataPanel.setLayout(new GridBagLayout());
    dataPanel.add(nicknameLabel,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    dataPanel.add(nicknameTextField,
        new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
    dataPanel.add(wwnLabel,
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
    // A new name gets an editable WWN field; an existing one gets a plain label plus a description
    // row in grid row 3.
    if (newWwn) {
      dataPanel.add(wwnTextField,
          new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
          GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
    } else {
      dataPanel.add(wwnTextLabel,
          new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
          GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
      dataPanel.add(descLabel,
          new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
      dataPanel.add(descField,
          new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
          GridBagConstraints.BOTH, new Insets(0, 0, 4, 8), 0, 0));
    }

    this.getContentPane().add(dataPanel,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

    buttonPanel.setLayout(buttonLayout);
    buttonPanel.add(okItemButton, null);
    buttonPanel.add(cancelButton, null);
    buttonPanel.add(helpContextButton, null);

    setContextHelpFile(QHelpUtilities.getResource("QDialog.editNicknameDialogHelp"));

    JPanel paddedButtonPanel = new JPanel();
    paddedButtonPanel.add(buttonPanel);
    this.getContentPane().add(paddedButtonPanel,
        new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
    // Makes Enter trigger OK, which runs the same validation.
    this.getRootPane().setDefaultButton(okItemButton);

    // Gives the read-only labels a plain Dialog font at their default size.
    int size = descField.getFont().getSize();
    Font dialogFont = new Font("Dialog", Font.PLAIN, size);
    descField.setFont(dialogFont);
    wwnTextLabel.setFont(dialogFont);

    pack();
    nicknameTextField.requestFocus();
  }

  public int getOption()
  {
    return option;
  }

  class OkItemAction
    extends AbstractAction
  {
    public OkItemAction() {
      super(FabricTreeControl.getResource("EditNicknameDialog.okButton"));
    }

    public void actionPerformed(ActionEvent e) {
      // Validation runs later on the event thread through ApplyLater rather than inside the button
      // handler.
      SwingUtilities.invokeLater(new ApplyLater());
    }
  }
  private class ApplyLater implements Runnable {
    public void run() {
      String nickname = getNickname();
      // An empty nickname is accepted even when verifyName rejects it. A non-empty invalid one
      // shows an error and keeps the dialog open.
      if (!Zones.verifyName(nickname) && nickname.length() > 0) {
        invalidNickname();
        nicknameTextField.requestFocus();
        return;
      }
      String wwnStr = getWwnStr();
      // Every character must be a hex digit. For example, 'G' yields -1 from Character.digit and
      // stops here, before the length check, so "12G" reports bad characters, not a bad length.
      for (int i = 0; i < wwnStr.length(); i++) {
        if (Character.digit(wwnStr.charAt(i), 16) == -1) {
          JOptionPane.showMessageDialog(
            EditNicknameDialog.this,
            FabricTreeControl.getResource("EditNicknameDialog.invalidCharacters"),
            FabricTreeControl.getResource("EditNicknameDialog.invalidValue"),
            JOptionPane.INFORMATION_MESSAGE);
          wwnTextField.requestFocus();
          return;
        }
      }

      try {
        // An empty string passes the character loop and stops here with the length message.
        if (wwnStr.length() != 16) {
          invalidLength();
          wwnTextField.requestFocus();
          return;
        } else {
          // The 16 hex digits are parsed by StringUtilities.parseLongHexString and must pass
          // isFcWwn. Any exception from parsing or checking is reported the same way as a failed
          // check.
          if (!WorldWideName.isFcWwn(StringUtilities.parseLongHexString(wwnStr))) {
            invalidWWN();
            wwnTextField.requestFocus();
            return;
          }
        }
      } catch (Exception e) {
        invalidWWN();
        wwnTextField.requestFocus();
        return;
      }
      // Reached only when every check has passed.
      option = OK_OPTION;
      setVisible(false);
    }
  }
  void invalidWWN() {
    JOptionPane.showMessageDialog(
      EditNicknameDialog.this,
      FabricTreeControl.getResource("EditNicknameDialog.invalidWWN"),
      FabricTreeControl.getResource("EditNicknameDialog.invalidValue"),
      JOptionPane.INFORMATION_MESSAGE);
  }

  void invalidLength() {
    JOptionPane.showMessageDialog(
      EditNicknameDialog.this,
      FabricTreeControl.getResource("EditNicknameDialog.hexValueMustBe16Characters"),
      FabricTreeControl.getResource("EditNicknameDialog.invalidValue"),
      JOptionPane.INFORMATION_MESSAGE);
  }

  void invalidNickname() {
    JOptionPane.showMessageDialog(
      EditNicknameDialog.this,
      FabricTreeControl.getResource("NicknamesPanel.invalidNickname"),
      FabricTreeControl.getResource("EditNicknameDialog.invalidValue"),
      JOptionPane.ERROR_MESSAGE);
  }

  class CancelAction
    extends AbstractAction
  {
    public CancelAction() {
      super(FabricTreeControl.getResource("EditNicknameDialog.cancelButton"));
    }

    public void actionPerformed(ActionEvent e) {
      // Cancel hides the dialog without any validation.
      option = CANCEL_OPTION;
      setVisible(false);
    }
  }


  public void setData(String wwnStr, String nickname,
                      String description)
  {
    wwnTextField.setText(wwnStr);
    wwnTextLabel.setText(wwnStr);
    // An invalid non-empty nickname passed in is reported at once and replaced by the result of
    // Zones.fixName before it is shown.
    if (!Zones.verifyName(nickname) && nickname.length() > 0) {
      invalidNickname();
      nickname = Zones.fixName(nickname);
    }
    nicknameTextField.setText(nickname);
    descField.setText(description);
  }

  public String getWwnStr()
  {
    return wwnTextField.getText();
  }

  public String getNickname()
  {
    return nicknameTextField.getText();
  }

} // end class EditNicknameDialog
