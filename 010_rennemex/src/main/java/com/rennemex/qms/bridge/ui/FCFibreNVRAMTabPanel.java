/*
 * Shows one Fibre Channel bridge port's NVRAM settings (connection option, data rate, frame size
 * and execution throttle) and writes the changed ones back to the bridge. The constructor builds
 * the layout in jbInit, which loads the current values from the FCBridgePort through
 * updateInformation. Saving compares each control with the port. It puts the data rate into a
 * QAPI_FC_PARAMS request (code 16) and the other three into a QAPI_FC_ADVANCED_PARAMS request
 * (code 18), then posts only the blocks that differ, after a confirmation and a password dialog.
 * response() receives each completion, and m_bBasicChanged and m_bAdvancedChanged track which
 * requests are still outstanding. The port model and bridge sequence number are updated per
 * completion, while the result dialog and the re-enabling of the panel and its sibling tabs wait
 * for the last one.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.FCBridgePort;
import com.rennemex.qms.bridge.rpc.QAPI_FC_ADVANCED_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_FC_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_SECURITY_UPDATE;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.rpc.qbrpcUtils;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements ComResponse and passes itself as the first argument of the save requests; response()
 * handles completions for request codes 16 and 18.
 */
public class FCFibreNVRAMTabPanel extends JPanel implements ComResponse {

  private final static int RIO_MODE_5        = 5;
  private final static int RIO_MODE_6        = 6;
  
  private final static int RIO_MODE_5_INDEX  = 1;
  private final static int RIO_MODE_6_INDEX  = 2;

  private final static int CHAR_TO_INT_MASK = 0xFF;

  private BorderLayout m_FormatLayout = new BorderLayout(10,0);
  private BorderLayout m_UpLayout = new BorderLayout(0,15);

  /**
   * Port whose settings are shown; its getters are the baseline that save compares against, and
   * its setters are called only from successful completions in response().
   */
  private FCBridgePort m_Port;
  /**
   * Bridge that supplies the request sequence number, the COM queue that requests are posted to,
   * and the name shown in the confirmation title.
   */
  private Bridge m_Bridge;

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel infojPanel = new JPanel();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JPanel hostjPanel = new JPanel();
  JPanel riscjPanel = new JPanel();
  GridBagLayout riscgridBagLayout = new GridBagLayout();
  JLabel frameSizejLabel = new JLabel();
  JComboBox frameSizejComboBox = new JComboBox();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  JComboBox lunjComboBox = new JComboBox();
  JPanel buttonjPanel = new JPanel();
  JButton savejButton = new JButton();
  JPanel selectionjPanel = new JPanel();
  /**
   * Selector choosing which settings panel is shown; jbInit adds only the host settings entry to
   * it.
   */
  JComboBox selectjComboBox = new JComboBox();
  JLabel selectjLabel = new JLabel();
  JPanel extendedjPanel = new JPanel();
  GridBagLayout extendedGridBagLayout = new GridBagLayout();
  JLabel connectionOptionsjLabel = new JLabel();
  JComboBox connectionOptionsjComboBox = new JComboBox();
  JLabel dataRatejLabel = new JLabel();
  JComboBox dataRatejComboBox = new JComboBox();
  JLabel throttlejLabel = new JLabel();
  JPanel throttlejPanel = new JPanel();
  BorderLayout throttleborderLayout = new BorderLayout();
  /**
   * The throttle value lives in the text field, which save parses; the scroll bar is kept in step
   * by the two handlers further down.
   */
  JTextField throttlejTextField = new JTextField();
  JScrollBar throttlejScrollBar = new JScrollBar();

  
  /**
   * Tab pane holding this panel; enablePanel enables or disables every tab except the one that
   * contains this panel.
   */
  private JTabbedPane m_TabPane = null;
  
  /**
   * Fields are stored before jbInit because jbInit reads m_Port through updateInformation. An
   * exception from jbInit is only printed, leaving the panel built as far as it got.
   */
  public FCFibreNVRAMTabPanel(Bridge bridge, FCBridgePort port, JTabbedPane tab_pane) {
    super();
    m_Bridge = bridge;
    m_Port = port;
    m_TabPane = tab_pane;
    try {
      jbInit();
    }
    catch ( Exception e ) {
      e.printStackTrace();
    }
  }


  /**
   * Builds two setting panels. riscjPanel holds the connection option, data rate and frame size
   * and is shown first in infojPanel's center. hostjPanel holds the execution throttle and only
   * gets there through selectjComboBox_itemStateChanged. The Save button sits in infojPanel's
   * south area.
   */
  private void jbInit() throws Exception {

    this.setLayout(borderLayout1);
    TitledBorder riscTitle = new TitledBorder(com.rennemex.qms.bridge.BridgeConstants.getString("Adapter_NVRAM"));
    EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
    CompoundBorder riscCompoundBorder = new CompoundBorder(riscTitle, spaceBorder);
    
    TitledBorder hostTitle = new TitledBorder(com.rennemex.qms.bridge.BridgeConstants.getString("Adapter_Advanced"));
    CompoundBorder hostCompoundBorder = new CompoundBorder(hostTitle, spaceBorder);
    
    this.infojPanel.setLayout(borderLayout2);
    this.selectjComboBox.addItem(com.rennemex.qms.bridge.BridgeConstants.getString("fibre_nvram_host_settings"));

    this.riscjPanel.setBorder(riscTitle);
    this.riscjPanel.setLayout(riscgridBagLayout);
    this.hostjPanel.setBorder(hostCompoundBorder);
    this.hostjPanel.setLayout(gridBagLayout1);
    this.frameSizejLabel.setText(com.rennemex.qms.bridge.BridgeConstants.getString("Frame_Size_"));
    FontMetrics fm = getFontMetrics(getFont());

    this.savejButton.setText(com.rennemex.qms.bridge.BridgeConstants.getString("Save"));
    this.savejButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        savejButton_actionPerformed(e);
      }
    });
    this.selectjLabel.setText(com.rennemex.qms.bridge.BridgeConstants.getString("fibre_nvram_select_nvram"));
    this.selectjComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        selectjComboBox_itemStateChanged(e);
      }
    });
    this.extendedjPanel.setLayout(extendedGridBagLayout);
    this.connectionOptionsjLabel.setText(com.rennemex.qms.bridge.BridgeConstants.getString("fibre_nvram_conn_options"));
    this.dataRatejLabel.setText(com.rennemex.qms.bridge.BridgeConstants.getString("fibre_nvram_data_rate"));
    this.throttlejLabel.setText(com.rennemex.qms.bridge.BridgeConstants.getString("Execution_Throttle_"));
    this.throttlejPanel.setLayout(throttleborderLayout);
    this.throttlejPanel.add(this.throttlejTextField, java.awt.BorderLayout.CENTER);
    this.throttlejPanel.add(this.throttlejScrollBar, java.awt.BorderLayout.EAST);
    // The throttle field and scroll bar share a cell 50 pixels wide and as tall as the frame size
    // combo's preferred height, so it lines up with the combo rows.
    this.throttlejPanel.setPreferredSize(new Dimension(50, (int)this.frameSizejComboBox.getPreferredSize().getHeight()));
    

    this.add(infojPanel, java.awt.BorderLayout.CENTER);
    this.infojPanel.add(riscjPanel, java.awt.BorderLayout.CENTER);
    GridBagConstraints consts = new GridBagConstraints();
    consts.anchor = GridBagConstraints.WEST;
    consts.insets.left = 5;


    // Row 0 holds an empty spacer panel, the connection label, and the combo stretched over three
    // columns, then another spacer at column 5. Every cell carries weight 1.0, so the spacers
    // share the extra space with the controls.
    consts.gridx = 0; consts.gridy = 0;
    consts.weighty = 1.0; consts.weightx = 1.0;
    riscjPanel.add(new JPanel(), consts);
    consts.gridx++;
    riscjPanel.add(connectionOptionsjLabel, consts);
    consts.gridx++;
    consts.gridwidth = 3;
    consts.fill = GridBagConstraints.HORIZONTAL;
    riscjPanel.add(connectionOptionsjComboBox, consts);
    consts.gridx = 5;
    consts.gridwidth = 1;
    consts.fill = GridBagConstraints.NONE;
    riscjPanel.add(new JPanel(), consts);


    // Row 1 fills columns 1 to 4 with the data rate and frame size label/combo pairs; fill was
    // reset to NONE above, so these combos keep their preferred width.
    consts.gridx = 0; consts.gridy++;
    consts.gridheight = 1; consts.gridwidth = 1;
    riscjPanel.add(new JPanel(), consts);
    consts.gridx++;
    riscjPanel.add(dataRatejLabel, consts);
    consts.gridx++;
    riscjPanel.add(dataRatejComboBox, consts);
    consts.gridx++;
    riscjPanel.add(frameSizejLabel, consts);
    consts.gridx++;
    riscjPanel.add(frameSizejComboBox, consts);


    consts.gridx = 1; consts.gridy = 3;
    consts.gridwidth = 3;
    consts.insets.left = 0;
    consts.anchor = GridBagConstraints.WEST;

    // Fresh constraints for hostjPanel: a spacer at column 0, the throttle label at column 1 and
    // the throttle field at column 4.
    consts = new GridBagConstraints();
    consts.gridx = 0; consts.gridy = 0;
    consts.weighty = 1.0; consts.weightx = 1.0;
    consts.insets.left = 5;
    hostjPanel.add(new JPanel(), consts);
    consts.gridx=1; consts.gridy=0;
    consts.anchor = GridBagConstraints.WEST;
    hostjPanel.add(throttlejLabel, consts);
    consts.gridx=4;
    hostjPanel.add(throttlejPanel, consts);

    this.infojPanel.add(buttonjPanel, java.awt.BorderLayout.SOUTH);
    this.buttonjPanel.add(savejButton, null);

    // Combos are filled and set from the port before the enable calls below.
    updateInformation();

    
    // enablePanel(true) re-enables the three combos that enablePanelControls has just disabled, so
    // every control ends up enabled. The panel has no parent yet during construction, so the tab
    // loop in enablePanel is skipped here.
    enablePanelControls(false);
    enablePanel(true);
  }
  
 
  /**
   * Enables or disables the editing controls and, once the panel sits inside a container, every
   * other tab of m_TabPane. The tab looked up is this panel's grandparent; if the tab pane does
   * not hold it, indexOfComponent returns -1 and no tab changes. Save calls this with false before
   * posting, and response() calls it with true once nothing is outstanding.
   */
  private void enablePanel(boolean bEnable) {
    this.frameSizejLabel.setEnabled(bEnable);
    this.frameSizejComboBox.setEnabled(bEnable);
    this.savejButton.setEnabled(bEnable);
    this.selectjComboBox.setEnabled(bEnable);
    this.selectjLabel.setEnabled(bEnable);
    setExtendedEnabled(bEnable);
    if (this.getParent() != null) {
        // lock every other tab while a save is in progress
        int index = m_TabPane.indexOfComponent(this.getParent().getParent());
        if (index > -1) {
            int count = m_TabPane.getTabCount();
            for (int i = 0; i < count; i++) {
                if (i != index) {
                    m_TabPane.setEnabledAt(i,bEnable);
                }
            }
        }
    }
  }


  /**
   * Toggles only the three combos; labels, the Save button and the selector are left as they are.
   */
  private void enablePanelControls(boolean bEnable) {
    this.frameSizejComboBox.setEnabled(bEnable);
    this.connectionOptionsjComboBox.setEnabled(bEnable);
    this.dataRatejComboBox.setEnabled(bEnable);
  }
  
  /**
   * Appends the choice lists and selects the port's current values. For data rate and connection
   * option, the position of an entry is the value sent on save, so the order of the addItem calls
   * matters. Each call appends the lists again.
   */
  public void updateInformation() {
    this.frameSizejComboBox.addItem (com.rennemex.qms.bridge.BridgeConstants.getString("512"));
    this.frameSizejComboBox.addItem (com.rennemex.qms.bridge.BridgeConstants.getString("1024"));
    this.frameSizejComboBox.addItem (com.rennemex.qms.bridge.BridgeConstants.getString("2048"));

    this.connectionOptionsjComboBox.addItem (com.rennemex.qms.bridge.BridgeConstants.getString("fibre_nvram_0_loop"));
    this.connectionOptionsjComboBox.addItem (com.rennemex.qms.bridge.BridgeConstants.getString("fibre_nvram_1_point"));
    this.connectionOptionsjComboBox.addItem (com.rennemex.qms.bridge.BridgeConstants.getString("fibre_nvram_2_loop"));

    this.dataRatejComboBox.addItem (com.rennemex.qms.bridge.BridgeConstants.getString("fibre_nvram_2_data_rate"));
    this.dataRatejComboBox.addItem (com.rennemex.qms.bridge.BridgeConstants.getString("fibre_nvram_0_data_rate"));
    this.dataRatejComboBox.addItem (com.rennemex.qms.bridge.BridgeConstants.getString("fibre_nvram_1_data_rate"));

    // Selects the entry whose text equals the decimal frame size. An uneditable JComboBox ignores
    // a value that is not in its list, leaving the first entry, which became selected when the
    // list was filled.
    this.frameSizejComboBox.setSelectedItem(Integer.toString(m_Port.getFrameSize()));
    this.throttlejTextField.setText(Integer.toString(m_Port.getExecutionThrottle()));
    this.throttlejScrollBar.setValue(m_Port.getExecutionThrottle());
    // A value past the end of the list falls back to the first entry: with three entries, port
    // speed 3 or more selects index 0, while speed 1 selects the second entry, the one added under
    // fibre_nvram_0_data_rate.
    if (m_Port.getPortSpeed() >= this.dataRatejComboBox.getItemCount()) {
        this.dataRatejComboBox.setSelectedIndex(0);
    } else {
        this.dataRatejComboBox.setSelectedIndex(m_Port.getPortSpeed());
    }
    // Same rule for the connection mode: mode 2 selects the third entry, mode 5 selects index 0.
    if (m_Port.getConnectionMode() >= this.connectionOptionsjComboBox.getItemCount()) {
        this.connectionOptionsjComboBox.setSelectedIndex(0);
    } else {
        this.connectionOptionsjComboBox.setSelectedIndex(m_Port.getConnectionMode());
    }

  }

  /**
   * Copies the scroll bar's value into the text field that save reads.
   */
  void throttlejScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
    this.throttlejTextField.setText(Integer.toString(throttlejScrollBar.getValue()));
  }

  /**
   * Keeps the typed throttle within 1 to 256 and copies it into the scroll bar. For example, 300
   * shows an error and becomes 256, and 0 becomes 1. Text that does not parse, including an empty
   * field, is replaced by the resource string under key "1", with the scroll bar set to 1.
   */
  void throttlejTextField_keyReleased(KeyEvent e) {
    int iValue = 0;
    try {
        iValue = Integer.parseInt(throttlejTextField.getText());
        if (iValue > 256) {
            JOptionPane.showMessageDialog(this, com.rennemex.qms.bridge.BridgeConstants.getString("Execution_Throttle"), com.rennemex.qms.bridge.BridgeConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 256;
            throttlejTextField.setText(Integer.toString(iValue));
        } else if (iValue < 1) {
            JOptionPane.showMessageDialog(this, com.rennemex.qms.bridge.BridgeConstants.getString("Execution_Throttle"), com.rennemex.qms.bridge.BridgeConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
            iValue = 1;
            throttlejTextField.setText(Integer.toString(iValue));
        }
        throttlejScrollBar.setValue(iValue);
    } catch (Exception ex) {
        throttlejTextField.setText(com.rennemex.qms.bridge.BridgeConstants.getString("1"));
        throttlejScrollBar.setValue(1);
    }
  }

  /**
   * Set when the matching request is posted and cleared when its completion reaches response();
   * while either is set, a completion does not re-enable the panel.
   */
  boolean m_bBasicChanged = false;
  boolean m_bAdvancedChanged = false;
  /**
   * Builds the requests from whatever differs from the port model. Unchanged fields are still
   * copied from the port, so each posted block carries its full set of values. Integer.parseInt on
   * the frame size item or the throttle text throws if either is not numeric, before any dialog
   * opens. Nothing is posted if the user declines the confirmation.
   */
  void savejButton_actionPerformed(ActionEvent e) {
    boolean bChanged = false;
    boolean bBasicChanged = false;
    boolean bAdvancedChanged = false;
    // Both flags are cleared first so this save starts with nothing marked outstanding.
    m_bBasicChanged = false;
    m_bAdvancedChanged = false;
    QAPI_FC_PARAMS basicParams = new QAPI_FC_PARAMS();
    QAPI_FC_ADVANCED_PARAMS advancedParams = new QAPI_FC_ADVANCED_PARAMS();

    // Frame size is compared by parsing the selected item's text, so the combo entries must be
    // decimal strings.
    if (m_Port.getFrameSize() != Integer.parseInt((String)this.frameSizejComboBox.getSelectedItem())) {
        bChanged = true;
        bAdvancedChanged = true;
        advancedParams.iFrameSize = Integer.parseInt((String)this.frameSizejComboBox.getSelectedItem());
    } else {
        advancedParams.iFrameSize = m_Port.getFrameSize();
    }

    if (m_Port.getExecutionThrottle() != Integer.parseInt(this.throttlejTextField.getText())) {
        bChanged = true;
        bAdvancedChanged = true;
        advancedParams.iExecutionThrottle = Integer.parseInt(this.throttlejTextField.getText());
    } else {
        advancedParams.iExecutionThrottle = m_Port.getExecutionThrottle();
    }

    if (this.connectionOptionsjComboBox.getSelectedIndex() != m_Port.getConnectionMode()) {
        bChanged = true;
        bAdvancedChanged = true;
        advancedParams.iConnectOptions = this.connectionOptionsjComboBox.getSelectedIndex();
    } else {
        advancedParams.iConnectOptions = m_Port.getConnectionMode();
    }

    // Only the data rate goes into the basic block; the other three settings belong to the
    // advanced block, so changing only the data rate posts a single request.
    if (this.dataRatejComboBox.getSelectedIndex() != m_Port.getPortSpeed()) {
        bChanged = true;
        bBasicChanged = true;
        basicParams.iPrgmdLinkRate = this.dataRatejComboBox.getSelectedIndex();
    } else {
        basicParams.iPrgmdLinkRate = m_Port.getPortSpeed();
    }
    
    if (bChanged) {
        boolean bContinue = false;
        PortChangeConfirmDialog dlg = new PortChangeConfirmDialog(MainFrame.instance(), new StringBuffer().append("Port Settings Change - ").append(m_Bridge.getBridgeName()).toString(), true, m_Bridge);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        // The choice is read once setVisible returns; declining leaves the panel enabled and posts
        // nothing.
        bContinue = dlg.shouldContinue();
        dlg.dispose();
        if (bContinue) {
            Com basicCom = null;
            Com advancedCom = null;
            // each posted request consumes the next bridge sequence number
            int iSequenceNumber = m_Bridge.getBridgeSeqNumber();
            // Example: with bridge sequence 7 and both blocks changed, the basic block gets 7 and
            // the advanced block 8; with only the advanced block changed, it gets 7.
            if (bBasicChanged) {
                basicParams.iPortNumber = m_Port.getPortNumber();
                basicParams.sHeader.iSequenceNumber = iSequenceNumber++;
                basicCom = new Com(this, 16, 2, basicParams);
            } 
            if (bAdvancedChanged) {
                advancedParams.iPortNumber = m_Port.getPortNumber();
                advancedParams.sHeader.iSequenceNumber = iSequenceNumber++;
                advancedCom = new Com(this, 18, 2, advancedParams);
            }
            // The dialog receives the basic header even when only the advanced block changed; the
            // arraycopy below copies the same password bytes into the advanced header, so both
            // requests carry the same password.
            BridgePasswordDialog passwordDlg = new BridgePasswordDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("secure_check_title"), true, basicParams.sHeader);
            passwordDlg.setLocationRelativeTo(this);
            passwordDlg.setVisible(true);
            System.arraycopy(basicParams.sHeader.acPassWord,0,advancedParams.sHeader.acPassWord,0,basicParams.sHeader.acPassWord.length);
            // Disables the panel and the other tabs until response() finds no request outstanding.
            enablePanel(false);
            // Each flag is raised before its request is posted, so response() finds it set
            // whenever that completion arrives.
            if (basicCom != null) {
                m_bBasicChanged = true;
                m_Bridge.getCOM().postRequest(basicCom);
            }
            if (advancedCom != null) {
                m_bAdvancedChanged = true;
                m_Bridge.getCOM().postRequest(advancedCom);
            }
        }
    } else {
        JOptionPane.showMessageDialog(this, com.rennemex.qms.bridge.BridgeConstants.getString("No_Setting_s_to"), com.rennemex.qms.bridge.BridgeConstants.getString("NVRAM_Save"), JOptionPane.INFORMATION_MESSAGE);
    }
 

  }

  /**
   * Handles a completed save request. A transport error or missing output goes to the else branch.
   * Otherwise the request code selects basic (16) or advanced (18) handling. Each clears its own
   * flag, stores the returned sequence number and the sent values when the status is good, and
   * reports and re-enables only if the other flag is clear. Example: both blocks posted, basic
   * completes first with a good status, so the model updates but nothing is shown; the advanced
   * completion then reports its own status and re-enables.
   */
  public void response(final Com com1) {
    if (qbrpcUtils.isGoodStatus(com1.getErrorCode()) && com1.getOutputObject() != null) {
            switch (com1.getRequest()) {
                case 16: {
                    // The sent request is read back from the Com, so the model takes exactly the
                    // values that were posted.
                    final pqapiStatus_t basicStatus = (pqapiStatus_t)com1.getOutputObject();
                    final QAPI_FC_PARAMS basicRequest = (QAPI_FC_PARAMS)com1.getInputObject();
                    m_bBasicChanged = false;
                    Trace.warn("Got basic save completion.");
                    if (qbrpcUtils.isGoodStatus(basicStatus.value.iStatus)) {
                        // The bridge sequence number comes from the status, so the next request,
                        // including the reboot request below, uses the value the bridge returned.
                        m_Bridge.setBridgeSeqNumber(basicStatus.value.iSequenceNumber);
                        m_Port.setPortSpeed(basicRequest.iPrgmdLinkRate);
                    }
                    // Only the completion that clears the last outstanding flag shows the result
                    // and re-enables the tabs. When both blocks were sent, the earlier completion
                    // records the sequence number and port values, and reports only a failure.
                    if (!(m_bBasicChanged || m_bAdvancedChanged)) {
                        if (qbrpcUtils.isGoodStatus(basicStatus.value.iStatus)) {
                            // A good status that needReboot flags offers a reboot instead of the
                            // plain completion message.
                            if (!qbrpcUtils.needReboot(basicStatus.value.iStatus)) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        JOptionPane.showMessageDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("fc_settings_save_complete"), com.rennemex.qms.bridge.BridgeConstants.getString("FC_Port_Settings"), JOptionPane.INFORMATION_MESSAGE);
                                    }
                                });
                            } else {
                                // Runs on the event dispatch thread through invokeLater. On Yes it
                                // posts request 40 with the bridge's sequence number as read at
                                // that moment and the password bytes of the completed request;
                                // this Com gets the bridge, not this panel, as its first argument.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        int res = JOptionPane.showOptionDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("update_success_fc"), com.rennemex.qms.bridge.BridgeConstants.getString("update_success_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
                                        if (res == JOptionPane.YES_OPTION) {
                                            QAPI_SECURITY_UPDATE rebootRequest = new QAPI_SECURITY_UPDATE();
                                            rebootRequest.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
                                            System.arraycopy(basicRequest.sHeader.acPassWord,0, rebootRequest.sHeader.acPassWord, 0, basicRequest.sHeader.acPassWord.length);
                                            Com rebootCom = new Com(m_Bridge, 40, 2, rebootRequest);
                                            m_Bridge.getCOM().postRequest(rebootCom);
                                        }
                                    }
                                });
                            }
                        } else if (basicStatus.value.iStatus == 13) {

                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("fc_settings_fail_invalid_pwd"), com.rennemex.qms.bridge.BridgeConstants.getString("FC_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                                }
                            });

                        } else if (basicStatus.value.iStatus == 8) {

                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("fc_settings_fail_invalid_seq"), com.rennemex.qms.bridge.BridgeConstants.getString("FC_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                                }
                            });

                        } else {

                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("Unable_to_save_fc_settings_"),com.rennemex.qms.bridge.BridgeConstants.getString("FC_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                                }
                            });
                        }
                        // Reached for every status once nothing is outstanding, so the panel and
                        // other tabs come back after success or failure alike.
                        enablePanel(true);
                    } else if (!qbrpcUtils.isGoodStatus(basicStatus.value.iStatus)) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("Unable_to_save_fc_settings_"),com.rennemex.qms.bridge.BridgeConstants.getString("FC_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                            }
                        });
                    }
                    break;
                }
                // Same handling as the basic case for the advanced block, updating frame size,
                // connection mode and execution throttle from the sent request.
                case 18: {
                    final pqapiStatus_t advancedStatus = (pqapiStatus_t)com1.getOutputObject();
                    final QAPI_FC_ADVANCED_PARAMS advancedRequest = (QAPI_FC_ADVANCED_PARAMS) com1.getInputObject();
                    Trace.warn("Got advanced save completion.");
                    m_bAdvancedChanged = false;
                    if (qbrpcUtils.isGoodStatus(advancedStatus.value.iStatus)) {
                        m_Bridge.setBridgeSeqNumber(advancedStatus.value.iSequenceNumber);
                        m_Port.setFrameSize(advancedRequest.iFrameSize);
                        m_Port.setConnectionMode(advancedRequest.iConnectOptions);
                        m_Port.setExecutionThrottle(advancedRequest.iExecutionThrottle);
                    }
                    if (!(m_bBasicChanged || m_bAdvancedChanged)) {
                        if (qbrpcUtils.isGoodStatus(advancedStatus.value.iStatus)) {
                            
                            if (!qbrpcUtils.needReboot(advancedStatus.value.iStatus)) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        JOptionPane.showMessageDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("fc_settings_save_complete"), com.rennemex.qms.bridge.BridgeConstants.getString("FC_Port_Settings"), JOptionPane.INFORMATION_MESSAGE);
                                    }
                                });
                            } else {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        int res = JOptionPane.showOptionDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("update_success_fc"), com.rennemex.qms.bridge.BridgeConstants.getString("update_success_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
                                        if (res == JOptionPane.YES_OPTION) {
                                            QAPI_SECURITY_UPDATE rebootRequest = new QAPI_SECURITY_UPDATE();
                                            rebootRequest.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
                                            System.arraycopy(advancedRequest.sHeader.acPassWord,0, rebootRequest.sHeader.acPassWord, 0, advancedRequest.sHeader.acPassWord.length);
                                            Com rebootCom = new Com(m_Bridge, 40, 2, rebootRequest);
                                            m_Bridge.getCOM().postRequest(rebootCom);
                                        }
                                    }
                                });
                            }
                        } else if (advancedStatus.value.iStatus == 13) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("fc_settings_fail_invalid_pwd"), com.rennemex.qms.bridge.BridgeConstants.getString("FC_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                                }
                            });

                        } else if (advancedStatus.value.iStatus == 8) {

                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("fc_settings_fail_invalid_seq"), com.rennemex.qms.bridge.BridgeConstants.getString("FC_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                                }
                            });

                        } else {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JOptionPane.showMessageDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("Unable_to_save_fc_settings_"),com.rennemex.qms.bridge.BridgeConstants.getString("FC_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                                }
                            });
                        }
                        enablePanel(true);
                     } else if (!qbrpcUtils.isGoodStatus(advancedStatus.value.iStatus)) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("Unable_to_save_fc_settings_"),com.rennemex.qms.bridge.BridgeConstants.getString("FC_Port_Settings"), JOptionPane.ERROR_MESSAGE);
                            }
                        });
                     }
                    break;
                }
                // An unexpected request code clears both flags and re-enables the panel without
                // showing any dialog.
                default: {
                    m_bBasicChanged = false;
                    m_bAdvancedChanged = false;
                    enablePanel(true);
                    Trace.warn(com.rennemex.qms.bridge.BridgeConstants.getString("Unhandled_Com"));
                    break;
                }
            } // switch (com1.getRequest())
    } else { 
        // On failure the matching flag is cleared, and the panel is re-enabled only when nothing
        // else is outstanding. The generic NVRAM error is shown for each failed completion, so two
        // failed requests show two dialogs. The port model and sequence number stay unchanged.
        switch (com1.getRequest()) {
            case 16: m_bBasicChanged = false; break;
            case 18: m_bAdvancedChanged = false; break;
            default: m_bBasicChanged = false; m_bAdvancedChanged = false; Trace.warn(com.rennemex.qms.bridge.BridgeConstants.getString("Unhandled_Com")); break;
        }
        if (!(m_bBasicChanged || m_bAdvancedChanged)) {
            enablePanel(true);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(MainFrame.instance(), com.rennemex.qms.bridge.BridgeConstants.getString("Unable_to_complete_NVRAM"),com.rennemex.qms.bridge.BridgeConstants.getString("NVRAM_Operation"), JOptionPane.ERROR_MESSAGE);
            }
        });
        // Both checks run independently, so a failure with an error code and no output logs two
        // lines.
        if (com1.getErrorCode() != 0) {
            Trace.warn(new StringBuffer().append("Com request ").append(com1.getRequest()).append(" Failed with error code:  ").append(com1.getErrorCode()).append(".").toString());
        }
        if (com1.getOutputObject() == null) {
            Trace.warn(new StringBuffer().append("Com request ").append(com1.getRequest()).append(" Failed with no data returned.").toString());

        }
    }
  }

  /**
   * Removes child components and drops the port and bridge references when the panel is finalized.
   */
  protected void finalize() throws Throwable {
      this.removeAll();
      m_Port = null;
      m_Bridge = null;
      super.finalize();
  }

  /**
   * Swaps which settings panel occupies infojPanel's center, matching the item text
   * case-insensitively against two resource strings. Both panels are removed first, so only one is
   * ever placed there. The event's state is not checked: on a change, the deselected item's panel
   * is placed first and then replaced by the selected item's panel, whose event follows. Text
   * matching neither string changes nothing.
   */
  void selectjComboBox_itemStateChanged(ItemEvent e) {
    if (((String)e.getItem()).equalsIgnoreCase(com.rennemex.qms.bridge.BridgeConstants.getString("fibre_nvram_host_settings"))) {
        this.infojPanel.remove(riscjPanel);
        this.infojPanel.remove(hostjPanel);
        this.infojPanel.add(riscjPanel, java.awt.BorderLayout.CENTER);
        this.updateUI();
    } else if (((String)e.getItem()).equalsIgnoreCase(com.rennemex.qms.bridge.BridgeConstants.getString("fibre_nvrame_adv_settings"))) {
        this.infojPanel.remove(riscjPanel);
        this.infojPanel.remove(hostjPanel);
        this.infojPanel.add(hostjPanel, java.awt.BorderLayout.CENTER);
        this.updateUI();
    }
  }
  
  /**
   * Toggles the connection option and data rate controls along with their labels; enablePanel
   * calls it alongside its own list of controls.
   */
  private void setExtendedEnabled(boolean bEnabled) {
    this.connectionOptionsjLabel.setEnabled(bEnabled);
    this.connectionOptionsjComboBox.setEnabled(bEnabled);
    this.dataRatejLabel.setEnabled(bEnabled);
    this.dataRatejComboBox.setEnabled(bEnabled);
  }

}
