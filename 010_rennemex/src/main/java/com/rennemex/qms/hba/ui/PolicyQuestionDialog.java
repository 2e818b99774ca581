/*
 * Shows a modal Swing dialog that asks the user how to handle devices or LUNs that are shared with
 * other hosts, and returns the choice as an int code. A static showPolicyQuestionDialog builds the
 * dialog and shows it, which blocks until the dialog is hidden. It then reads m_Result and
 * disposes the dialog. OK stores the code of the selected radio button, while Cancel and the
 * window close box store CANCEL; each then hides the dialog. More Info opens a SharedObjectsDialog
 * that lists, for each shared object, the names of the hosts the ShareMap gives for it. m_Type
 * decides which labels are shown and how the shared array is cast.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ShareMap;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class PolicyQuestionDialog extends JDialog 
                                  implements ActionListener, WindowListener {

  /**
   * Chooses the labels and the More Info listing; the constructors treat any type other than
   * DEVICE_POLICY_DIALOG as the LUN type.
   */
  public static final int LUN_POLICY_DIALOG = 0;
  public static final int DEVICE_POLICY_DIALOG = 1;

  /**
   * Result codes: the first three come from the radio buttons via OK, and CANCEL comes from Cancel
   * or closing the window.
   */
  public static final int NO_CONFIGURE = 0;
  public static final int UNCONFIGURE_OTHERS = 1;
  public static final int PROCEED = 10;
  public static final int CANCEL = 20;

  /**
   * Read by the caller after the modal show returns; it starts at 0, the same value as
   * NO_CONFIGURE.
   */
  private int m_Result = 0;
  private int m_Type = DEVICE_POLICY_DIALOG;

  private JRadioButton m_NoConfigRadio = new JRadioButton();
  private JRadioButton m_UnconfigRadio = new JRadioButton();
  private JRadioButton m_ProceedRadio = new JRadioButton();

  private JButton m_OKButton = new JButton(HBAConstants.getString("OK"));
  private JButton m_CancelButton = new JButton(HBAConstants.getString("Cancel"));
  private JButton m_MoreInfoButton = new JButton(HBAConstants.getString("More_"));

  private ShareMap m_ShareMap = null;

  /**
   * Must be a LUN[] for the LUN type and a Device[] otherwise, because moreInfoPressed casts it
   * according to m_Type.
   */
  private Object[] m_SharedObjects = null;

  private PolicyQuestionDialog( JFrame parent, int type, ShareMap map, 
                                Object[] shares, boolean fileBasedShare )
  {

    // Modal, so show() in showPolicyQuestionDialog blocks until okPressed or cancelPressed hides
    // the dialog.
    super(parent,true);

    getContentPane().setLayout(new BorderLayout(0,10));
    m_SharedObjects = shares;
    m_ShareMap = map;
    if (type == DEVICE_POLICY_DIALOG) {
      setTitle(HBAConstants.getString("shared_dev_found"));
      m_Type = DEVICE_POLICY_DIALOG;
      m_NoConfigRadio.setText(HBAConstants.getString("shared_dev_op1"));
      m_UnconfigRadio.setText(HBAConstants.getString("shared_dev_op2"));
      m_ProceedRadio.setText(HBAConstants.getString("shared_dev_op3"));
    }
    else {
      setTitle(HBAConstants.getString("shared_lun_found"));
      m_Type = LUN_POLICY_DIALOG;
      m_NoConfigRadio.setText(HBAConstants.getString("shared_lun_op1"));
      m_UnconfigRadio.setText(HBAConstants.getString("shared_lun_op2"));
      m_ProceedRadio.setText(HBAConstants.getString("shared_lun_op3"));
    }

    // Grouping keeps exactly one option selected at a time.
    ButtonGroup bg = new ButtonGroup();
    bg.add(m_NoConfigRadio);
    bg.add(m_UnconfigRadio);
    bg.add(m_ProceedRadio);

    // For a file-based share the unconfigure option is disabled, so only the first and third
    // options can be chosen; a note row below explains why.
    m_UnconfigRadio.setEnabled(!fileBasedShare);
    // Preselecting the first option means okPressed always finds a selected button.
    m_NoConfigRadio.setSelected(true);

    // give all buttons the size of the largest one
    Dimension size = m_OKButton.getPreferredSize();
    Dimension cancelsize = m_CancelButton.getPreferredSize();
    Dimension moresize = m_MoreInfoButton.getPreferredSize();
    // Example: with preferred widths of 60, 70 and 90, all three buttons get width 90, and the
    // heights are taken the same way.
    size.width = Math.max(size.width,cancelsize.width);
    size.height = Math.max(size.height,cancelsize.height);
    size.width = Math.max(size.width,moresize.width);
    size.height = Math.max(size.height,moresize.height);
    m_OKButton.setPreferredSize(size);
    m_CancelButton.setPreferredSize(size);
    m_MoreInfoButton.setPreferredSize(size);

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(m_OKButton);
    buttonPanel.add(m_CancelButton);
    buttonPanel.add(m_MoreInfoButton);

    JPanel radioPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(5,5,0,5);
    radioPanel.add(m_NoConfigRadio,gbc);
    gbc.gridy++;
    radioPanel.add(m_UnconfigRadio,gbc);
    // The note takes the row after the unconfigure option, which moves the proceed option from row
    // 2 to row 3.
    if (fileBasedShare) {
      gbc.gridy++;
      JLabel note = new JLabel(HBAConstants.getString("contains_file_share"));
      note.setHorizontalAlignment(SwingConstants.CENTER);
      radioPanel.add(note,gbc);
    }
    gbc.gridy++;
    radioPanel.add(m_ProceedRadio,gbc);

    getContentPane().add(radioPanel,BorderLayout.CENTER);

    getContentPane().add(buttonPanel,BorderLayout.SOUTH);

    // The close box does not hide the dialog by itself; windowClosing sends it through
    // cancelPressed, so closing returns CANCEL.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    m_OKButton.addActionListener(this);
    m_CancelButton.addActionListener(this);
    m_MoreInfoButton.addActionListener(this);

    addWindowListener(this);

    // Sizes the dialog before the caller positions it relative to the parent.
    pack();
  }

  /**
   * Builds the same dialog as the JFrame constructor, for a dialog that has a Dialog as its
   * parent.
   */
  private PolicyQuestionDialog( Dialog parent, int type, ShareMap map, 
                                Object[] shares, boolean fileBasedShare )
  {

    super(parent,true);

    getContentPane().setLayout(new BorderLayout(0,10));
    m_SharedObjects = shares;
    m_ShareMap = map;
    if (type == DEVICE_POLICY_DIALOG) {
      setTitle(HBAConstants.getString("shared_dev_found"));
      m_Type = DEVICE_POLICY_DIALOG;
      m_NoConfigRadio.setText(HBAConstants.getString("shared_dev_op1"));
      m_UnconfigRadio.setText(HBAConstants.getString("shared_dev_op2"));
      m_ProceedRadio.setText(HBAConstants.getString("shared_dev_op3"));
    }
    else {
      setTitle(HBAConstants.getString("shared_lun_found"));
      m_Type = LUN_POLICY_DIALOG;
      m_NoConfigRadio.setText(HBAConstants.getString("shared_lun_op1"));
      m_UnconfigRadio.setText(HBAConstants.getString("shared_lun_op2"));
      m_ProceedRadio.setText(HBAConstants.getString("shared_lun_op3"));
    }

    ButtonGroup bg = new ButtonGroup();
    bg.add(m_NoConfigRadio);
    bg.add(m_UnconfigRadio);
    bg.add(m_ProceedRadio);

    m_UnconfigRadio.setEnabled(!fileBasedShare);
    m_NoConfigRadio.setSelected(true);

    // give all buttons the size of the largest one
    Dimension size = m_OKButton.getPreferredSize();
    Dimension cancelsize = m_CancelButton.getPreferredSize();
    Dimension moresize = m_MoreInfoButton.getPreferredSize();
    size.width = Math.max(size.width,cancelsize.width);
    size.height = Math.max(size.height,cancelsize.height);
    size.width = Math.max(size.width,moresize.width);
    size.height = Math.max(size.height,moresize.height);
    m_OKButton.setPreferredSize(size);
    m_CancelButton.setPreferredSize(size);
    m_MoreInfoButton.setPreferredSize(size);

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(m_OKButton);
    buttonPanel.add(m_CancelButton);
    buttonPanel.add(m_MoreInfoButton);

    JPanel radioPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(5,5,0,5);
    radioPanel.add(m_NoConfigRadio,gbc);
    gbc.gridy++;
    radioPanel.add(m_UnconfigRadio,gbc);
    if (fileBasedShare) {
      gbc.gridy++;
      JLabel note = new JLabel(HBAConstants.getString("contains_file_share"));
      note.setHorizontalAlignment(SwingConstants.CENTER);
      radioPanel.add(note,gbc);
    }
    gbc.gridy++;
    radioPanel.add(m_ProceedRadio,gbc);

    getContentPane().add(radioPanel,BorderLayout.CENTER);

    getContentPane().add(buttonPanel,BorderLayout.SOUTH);

    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    m_OKButton.addActionListener(this);
    m_CancelButton.addActionListener(this);
    m_MoreInfoButton.addActionListener(this);

    addWindowListener(this);

    pack();
  }

  /**
   * Meaningful once the modal show has returned; before that it holds the starting value 0.
   */
  public int getResult() {
    return m_Result;
  }

  /**
   * The order matters: construct, position, show (which blocks), read the result, then dispose.
   */
  public static int showPolicyQuestionDialog(Dialog dialog, int type,
                                             ShareMap map, Object[] shares,
                                             boolean fileBasedShare )
  {

    int result = 0;
    PolicyQuestionDialog pqd = new PolicyQuestionDialog(dialog,type,map,shares,fileBasedShare);
    pqd.setLocationRelativeTo(dialog);

    pqd.show();
    result = pqd.getResult();
    pqd.dispose();
    return result;
  }

  public static int showPolicyQuestionDialog(JFrame frame, int type,
                                             ShareMap map, Object[] shares,
                                             boolean fileBasedShare )
  {

    int result = 0;
    PolicyQuestionDialog pqd = new PolicyQuestionDialog(frame,type,map,shares,fileBasedShare);
    pqd.setLocationRelativeTo(frame);

    pqd.show();
    result = pqd.getResult();
    pqd.dispose();
    return result;
  }

  /**
   * Turns the selected radio button into its result code; the preselected button guarantees one
   * branch matches.
   */
  private void okPressed() { 
    if (m_NoConfigRadio.isSelected()) {
      m_Result = NO_CONFIGURE;
    }
    else if (m_UnconfigRadio.isSelected()) {
       m_Result = UNCONFIGURE_OTHERS;
    }
    else if (m_ProceedRadio.isSelected()) {
      m_Result = PROCEED;
    }

    // Hiding the dialog ends the blocked modal show, so the caller can read m_Result.
    setVisible(false);
  }

  private void cancelPressed() {
    m_Result = CANCEL;
    setVisible(false);
  }

  /**
   * Casts the shared array to the element type implied by m_Type before listing the hosts.
   */
  private void moreInfoPressed() {
    if (m_Type == LUN_POLICY_DIALOG) {
      displayHostsSharingLuns((LUN[])m_SharedObjects);
    }
    else {
      displayHostsSharingDevices((Device[])m_SharedObjects);
    }
  }

  /**
   * Adds one row per device, labelled with the device_ text plus the node name, holding the names
   * of the hosts the ShareMap gives for that device; the shares type is 1 here and 0 for LUNs.
   */
  private void displayHostsSharingDevices(Device[] sharedDevices) 
  {
    Host[] hosts = null;
    String[] hostNames = null;
    SharedObjectsDialog sharesDialog = new SharedObjectsDialog(this);
    sharesDialog.clearContents();
    sharesDialog.setSharesType(1);
    for (int i=0; i < sharedDevices.length; i++) {
      hosts = m_ShareMap.getHostsForDevice(sharedDevices[i]);
      // Sized to the host count, so each host contributes exactly one name.
      hostNames = new String[hosts.length];
      for (int j=0; j < hosts.length; j++) {
        hostNames[j] = hosts[j].getHostName();
      }

      sharesDialog.addShare(  new StringBuffer().append(HBAConstants.getString("device_")).append(sharedDevices[i].getNodeName()).toString(), hostNames);

    }
    sharesDialog.pack();
    sharesDialog.setLocationRelativeTo(this);
    sharesDialog.show();
  }

  private void displayHostsSharingLuns(LUN[] sharedLuns) 
  {
    Host[] hosts = null;
    String[] hostNames = null;
    LUN lun = null;
    SharedObjectsDialog sharesDialog = new SharedObjectsDialog(this);
    sharesDialog.clearContents();
    sharesDialog.setSharesType(0);
    for (int i=0; i < sharedLuns.length; i++) {
      lun = sharedLuns[i];
      hosts = m_ShareMap.getHostsForLun(lun);
      hostNames = new String[hosts.length];
      for (int j=0; j < hosts.length; j++) {
        hostNames[j] = hosts[j].getHostName();
      }
      // The label is the lun_ text plus the LUN number, then the _device text plus the node name
      // of the LUN's device.
      StringBuffer buff = new StringBuffer(HBAConstants.getString("lun_")).append(lun.getLun());
      buff.append(HBAConstants.getString("_device")).append(lun.getDevice().getNodeName());
      sharesDialog.addShare(buff.toString(), hostNames);

    }
    sharesDialog.pack();
    sharesDialog.setLocationRelativeTo(this);
    sharesDialog.show();
  }

  /**
   * Finds out which of the three buttons fired by comparing object identity, since all three share
   * this listener.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();
    if (src == m_OKButton) {
      okPressed();  
    }
    else if (src == m_CancelButton) {
      cancelPressed();
    }
    else if (src == m_MoreInfoButton) {
      moreInfoPressed();
    }
  }

  /**
   * The close box counts as Cancel.
   */
  public void windowClosing(WindowEvent e) {
    cancelPressed();
  }
  /**
   * The other window events are not used.
   */
  public void windowClosed(WindowEvent e) {}
  public void windowOpened(WindowEvent e) {}
  public void windowActivated(WindowEvent e) {}
  public void windowDeactivated(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}

}
