/*
 * Shows one bridge initiator, either Fibre Channel or iSCSI, and lets the user change its OS type
 * and, for iSCSI, its CHAP settings, then sends those settings to the bridge. The constructor
 * builds the widgets in jbInit, which ends by filling them from the initiator through
 * updateInformation. Pressing Save compares the widgets with the initiator model and, if anything
 * differs, shows a modal password dialog, fills a QAPI_LIST_OF_INITIATORS and posts it as Com
 * request 50 through the bridge's COM object. The reply comes back through response(), which
 * either copies the sent values into the model or restores the widgets from the model with
 * cancelChanges. The nested PortListTableModel lists the bridge's ports of the initiator's kind.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.FCBridgeInitiator;
import com.rennemex.qms.bridge.IscsiInitiator;
import com.rennemex.qms.bridge.rpc.QAPI_FC_INITIATOR_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_INITIATOR_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_LIST_OF_INITIATORS;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.util.FormatUtils;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

/**
 * Acts both as the listener for its own Save button and CHAP check box and as the ComResponse
 * callback for the save request it posts.
 */
public class InitiatorInfoPanel
    extends JPanel
    implements ActionListener,
               ComResponse {
  /**
   * Model that the widgets are filled from and compared against; response() updates it only after
   * the bridge reports success.
   */
  private BridgeInitiator m_Initiator;
  private Bridge m_Bridge;

  JPanel infojPanel = new JPanel();
  JPanel graphicjPanel = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel nodeWWNjLabel = new JLabel();
  JTextField nodeWWNjTextField = new JTextField();
  JLabel portWWNjLabel = new JLabel();
  JTextField portWWNjTextField = new JTextField();
  /**
   * The three CHAP widgets stay null for a Fibre Channel initiator, because jbInit creates them
   * only in its non-FC branch.
   */
  JLabel m_ChapSecretLabel = null;
  JPasswordField m_ChapSecretTextField = null;
  JCheckBox m_ChapEnabledCheckBox = null;
  JButton m_SavejButton = new JButton();
  JPanel m_ButtonjPanel = new JPanel();
  boolean m_bCreate = true;
  private JTable m_Table;
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel m_ImageLabel = new JLabel();

  JLabel m_OSTypeLabel = null;
  private JComboBox m_OSType = new JComboBox();
  /**
   * The position of each name is the OS type code: the combo box index is read from and written to
   * the initiator, and it is sent to the bridge as acOsType.
   */
  String[] m_OS_Types = {
                        BridgeConstants.getString(
      "Unknown"), "MS Windows", "Linux", "HPUX", "AIX", "Netware", "Solaris"};

  /**
   * Drops the panel's references to its widgets and model before the superclass finalizer runs,
   * with memory-level trace lines before and after.
   */
  protected void finalize() throws Throwable {
    Trace.traceAt(Trace.LEVEL_MEM,
                  "in InitiatorInfoPanel.finalize()");

    m_Bridge = null;
    m_Initiator = null;
    infojPanel = null;
    graphicjPanel = null;
    borderLayout1 = null;
    gridBagLayout2 = null;
    m_ChapSecretLabel = null;
    m_ChapSecretTextField = null;
    m_ChapEnabledCheckBox = null;
    m_OSType = null;
    m_OS_Types = null;
    m_OSTypeLabel = null;
    m_SavejButton = null;
    m_ButtonjPanel = null;
    nodeWWNjLabel = null;
    nodeWWNjTextField = null;
    portWWNjLabel = null;
    portWWNjTextField = null;
    m_ImageLabel = null;
    borderLayout2 = null;

    super.finalize();

    Trace.traceAt(Trace.LEVEL_MEM,
                  "out InitiatorInfoPanel.finalize()");
  }

  /**
   * Any exception from jbInit is only printed, so the constructor still returns a panel that may
   * be partly built.
   */
  public InitiatorInfoPanel(Bridge bridge, BridgeInitiator initiator) {
    Trace.traceAt(Trace.LEVEL_MEM,
                  "in InitiatorInfoPanel");

    m_Bridge = bridge;
    m_Initiator = initiator;

    try {
      jbInit();
    }

    catch (Exception e) {
      e.printStackTrace();
    }
    Trace.traceAt(Trace.LEVEL_MEM,
                  "out InitiatorInfoPanel created");
  }

  /**
   * Lays the panel out as the info panel in the centre and the Save button in the south, then
   * fills the fields; it must run after the initiator is set, because it reads the initiator for
   * labels, OS type and contents.
   */
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    m_SavejButton.setToolTipText("");
    m_SavejButton.setText("Save");
    m_SavejButton.addActionListener(this);
    m_ButtonjPanel.add(m_SavejButton);

    m_OSTypeLabel = new JLabel(BridgeConstants.getString("OS_Type_Selection"));
    TitledBorder settingsTitle = new TitledBorder(BridgeConstants.getString(
        "Init_Info"));
    EmptyBorder spaceBorder = new EmptyBorder(5, 5, 15, 5);
    CompoundBorder settingsBorder = new CompoundBorder(settingsTitle,
        spaceBorder);
    infojPanel.setLayout(gridBagLayout2);

    m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
    Color color = SkinConstants.getColor("adapter.background.color",
                                         SkinConstants.DEFAULT_COLOR);
    String location = SkinConstants.getString("adapter.app.image.location");
    // A missing or empty skin setting falls back to "Center", which is passed as the BorderLayout
    // constraint for the image.
    if (location == null || location.equalsIgnoreCase("")) {
      location = "Center";
    }

    m_ImageLabel.setBackground(color);
    graphicjPanel.setBackground(color);
    graphicjPanel.setLayout(borderLayout2);
    graphicjPanel.add(m_ImageLabel, location);

    // Fibre Channel shows node and port WWNs in the two read-only rows; any other initiator reuses
    // them for IP address and alias and gets the CHAP widgets.
    if (m_Initiator instanceof FCBridgeInitiator) {
      nodeWWNjLabel.setText(BridgeConstants.getString("Node_Name_"));
      portWWNjLabel.setText(BridgeConstants.getString("Port_Name_"));
    } else {
      nodeWWNjLabel.setText(BridgeConstants.getString("ISCSI_IP_"));
      portWWNjLabel.setText(BridgeConstants.getString("ISCSI_Alias_"));

      m_ChapSecretLabel = new JLabel();
      m_ChapSecretLabel.setText(BridgeConstants.getString("Chap_Secret"));
      m_ChapSecretTextField = new JPasswordField();
      m_ChapEnabledCheckBox = new JCheckBox(BridgeConstants.getString(
          "Enable_Chap"));
      // Toggling the box is routed to actionPerformed, which enables or disables the secret field.
      m_ChapEnabledCheckBox.addActionListener(this);
      m_ChapSecretTextField.setColumns(35);
    }
    // All seven names are added, so getOSType() must lie in 0..6;
    // JComboBox.setSelectedIndex throws IllegalArgumentException for any other index.
    m_OSType.addItem(m_OS_Types[0]);
    m_OSType.addItem(m_OS_Types[1]);
    m_OSType.addItem(m_OS_Types[2]);
    m_OSType.addItem(m_OS_Types[3]);
    m_OSType.addItem(m_OS_Types[4]);
    m_OSType.addItem(m_OS_Types[5]);
    m_OSType.addItem(m_OS_Types[6]);
    m_OSType.setSelectedIndex(m_Initiator.getOSType());

    // The two value fields are styled to look like labels: no border, the panel background, and no
    // editing.
    nodeWWNjTextField.setBorder(null);
    portWWNjTextField.setBorder(null);
    nodeWWNjTextField.setBackground(this.getBackground());
    portWWNjTextField.setBackground(this.getBackground());
    nodeWWNjTextField.setEditable(false);
    portWWNjTextField.setEditable(false);
    nodeWWNjTextField.setColumns(25);
    portWWNjTextField.setColumns(25);

    infojPanel.setBorder(settingsBorder);
    add(infojPanel, BorderLayout.CENTER);

    // One GridBagConstraints is reused for every add, so each setting such as anchor WEST, fill
    // NONE and weighty 1.0 carries over to later cells unless it is set again.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets.top = 3;
    gbc.insets.bottom = 5;
    // An empty panel in column 0 of row 0 takes horizontal weight; labels sit in column 1 and
    // values in column 2, spanning two columns.
    infojPanel.add(new JPanel(), gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    infojPanel.add(nodeWWNjLabel, gbc);

    gbc.gridx = 2;
    gbc.weightx = 1.0;
    gbc.gridwidth = 2;
    gbc.gridy = 0;
    infojPanel.add(nodeWWNjTextField, gbc);

    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 0.F;
    gbc.weighty = 1.0;
    gbc.gridwidth = 1;
    infojPanel.add(portWWNjLabel, gbc);

    gbc.gridx = 2;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    infojPanel.add(portWWNjTextField, gbc);

    gbc.gridy = 2;
    gbc.gridx = 1;
    gbc.gridwidth = 1;
    infojPanel.add(m_OSTypeLabel, gbc);

    gbc.gridx = 2;
    infojPanel.add(m_OSType, gbc);

    // The CHAP widgets were created only for a non-FC initiator, so isISCSIInitiator() has to
    // agree with that instanceof test for these adds to get real components.
    if (m_Initiator.isISCSIInitiator()) {
      gbc.gridy = 3;
      gbc.gridx = 1;
      infojPanel.add(m_ChapEnabledCheckBox, gbc);

      gbc.gridx = 2;
      infojPanel.add(m_ChapSecretLabel, gbc);

      gbc.gridx = 3;
      infojPanel.add(m_ChapSecretTextField, gbc);
    }

    // Called after every widget exists, because it writes into the value fields and the CHAP
    // widgets.
    updateInformation();

    add(m_ButtonjPanel, BorderLayout.SOUTH);
  }

  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();

    // Toggling CHAP reloads the stored secret into the field, so any text typed before the toggle
    // is replaced.
    if (src == m_ChapEnabledCheckBox) {
      m_ChapSecretTextField.setEnabled(m_ChapEnabledCheckBox.isSelected());
      m_ChapSecretTextField.setText( ( (IscsiInitiator) m_Initiator).
                                    getChapSecret());
    }
    else if (src == m_SavejButton) {
      // Only the CHAP state, the CHAP secret and the OS type count as changes; the WWN, IP and
      // alias fields are read-only.
      boolean bChanged = false;

      // Did they change any information?
      if (m_Initiator.isISCSIInitiator()) {
        if ( ( (IscsiInitiator) m_Initiator).isChapEnabled() != m_ChapEnabledCheckBox.
            isSelected()) {
          bChanged = true;
        }

        // The stored secret is compared with the field's current characters, so even retyping the
        // same secret counts as no change.
        if (! ( (IscsiInitiator) m_Initiator).getChapSecret().equals(new String(
            m_ChapSecretTextField.getPassword()))) {
          bChanged = true;
        }
      }
      if (m_Initiator.getOSType() != m_OSType.getSelectedIndex()) {
        bChanged = true;
      }

      if (bChanged) {
        QAPI_LIST_OF_INITIATORS inits = new QAPI_LIST_OF_INITIATORS();

        // The dialog is modal, so setVisible blocks until it is closed and the request is filled
        // only after that.
        BridgePasswordDialog dlg = new BridgePasswordDialog(MainFrame.instance(), BridgeConstants.getString(
            "secure_check_title"), true, inits.sHeader);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);

        if (m_Initiator.isISCSIInitiator()) {
          QAPI_IS_INITIATOR_INFO pIsInitiator = new QAPI_IS_INITIATOR_INFO();
          // The initiator's address is converted to four chars and copied to the start of
          // acIpAddr.
          char[] ipCharArray = FormatUtils.shortArray2CharArray(
              ( (IscsiInitiator) m_Initiator).getIpAddr().getAddress(null), 4);
          System.
          arraycopy(ipCharArray,
                    0, pIsInitiator.acIpAddr, 0, ipCharArray.length);
          // System.arraycopy throws IndexOutOfBoundsException if the iSCSI name has more
          // characters than acIscsiName can hold.
          System.
          arraycopy( ( (IscsiInitiator) m_Initiator).getIscsiName().toCharArray(),
                    0, pIsInitiator.acIscsiName, 0,
                    ( ( (IscsiInitiator) m_Initiator).getIscsiName().
                     toCharArray()).length);
          // The bridge takes the request as the whole initiator entry, so the alias shown is sent too.
          pIsInitiator.acIscsiAlias = FormatUtils.string2CharArray( ( (IscsiInitiator) m_Initiator).
              getIscsiAlias(), pIsInitiator.acIscsiAlias.length);

          // A secret longer than acChapSecret is refused with an error dialog and nothing is sent.
          // If the array holds n chars, n typed chars fit and n+1 return here.
          if (m_ChapSecretTextField.getPassword().length >
              pIsInitiator.sChap.acChapSecret.length) {
            JOptionPane.showMessageDialog(this,
                                          BridgeConstants.getString(
                "Unable_to_save_iscsi_initiator"),
                                          BridgeConstants.getString(
                "iSCSI_Initiator_Settings"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
          }
          // Copies only the typed characters, starting at index 0 of acChapSecret.
          System.
          arraycopy(m_ChapSecretTextField.getPassword(),
                    0, pIsInitiator.sChap.acChapSecret, 0,
                    m_ChapSecretTextField.getPassword().length);
          if (m_ChapEnabledCheckBox.isSelected()) {
            // 0xFFFFFFFF is the int -1, with all bits set, for enabled; 0 means disabled.
            pIsInitiator.sChap.iChapEnable = 0xFFFFFFFF;
          }
          else {
            pIsInitiator.sChap.iChapEnable = 0;
          }

          inits.pIsInitiator = pIsInitiator;
          // The combo index is sent as a char. For example, choosing "Linux" at index 2 sends
          // (char) 2.
          inits.pIsInitiator.acOsType = (char) m_OSType.getSelectedIndex();
          // The domain is set to 3 together with pIsInitiator here, and to 2 together with
          // pfcInitiator in the Fibre Channel branch.
          inits.iInitiatorDomain = 3;

        }
        else {
          QAPI_FC_INITIATOR_INFO pFcInitiator = new QAPI_FC_INITIATOR_INFO();
          // The bridge finds the entry by its WWNs, as it finds an iSCSI one by its name.
          pFcInitiator.acWwnn = ( (FCBridgeInitiator) m_Initiator).getRawNodeWWN();
          pFcInitiator.acWwpn = ( (FCBridgeInitiator) m_Initiator).getRawPortWWN();
          inits.pfcInitiator = pFcInitiator;
          inits.pfcInitiator.acOsType = (char) m_OSType.getSelectedIndex();
          inits.iInitiatorDomain = 2;
        }

        // The bridge's current sequence number is stamped into the header; on success, response()
        // stores the number the bridge returns.
        inits.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
        // Request code 50 is the only case response() handles. The inits object becomes the Com
        // input object, which response() reads back to update the model.
        Com iSCSIIinitCom = new Com(this,
                                    50,
                                    2, inits);
        // Posting does not wait for the reply, which arrives later through response(); that method
        // defers every widget change to the Swing thread with invokeLater.
        m_Bridge.getCOM().postRequest(iSCSIIinitCom);
      }
      else {
        JOptionPane.showMessageDialog(this,
                                      BridgeConstants.getString(
            "No_Setting_s_to"),
                                      BridgeConstants.getString(
            "Chap_iSCSI_Target_Save"),
                                      JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  /**
   * Updates the model and widgets only when the call returns no error code and some output. Every
   * failure path queues cancelChanges, so the widgets show the model's last saved values again.
   */
  public void response(Com comResult) {
    if (comResult.getErrorCode() == 0 &&
        comResult.getOutputObject() != null) {
      switch (comResult.getRequest()) {
        case 50:
          pqapiStatus_t response = (pqapiStatus_t) comResult.getOutputObject();
          // The model is updated from the request that was sent, not from the widgets, which may
          // have changed since Save was pressed.
          QAPI_LIST_OF_INITIATORS chapRequest = (QAPI_LIST_OF_INITIATORS) comResult.
                                  getInputObject();
          if (m_Initiator.isISCSIInitiator()) {
            Trace.traceAt(Trace.LEVEL_WARN,
                          "Set bridge iSCSI Presented Target CHAP Settings from Bridge:  " +
                          m_Bridge.getBridgeName() +
                          "\nPresented Target Port #: " +
                          m_Initiator.getPort() + ", IP=" +
                          ( (IscsiInitiator) m_Initiator).getIpAddr() +
                          ".\nresponse.value.acStatus:" +
                          response.value.acStatus +
                          "\nresponse.value.iStatus:" + response.value.iStatus +
                          "\nresponse.value.iSequenceNumber:" +
                          response.value.iSequenceNumber +
                          "\nresponse.value.iValidSize:" +
                          response.value.iValidSize);
          }
          else {
            Trace.traceAt(Trace.LEVEL_WARN,
                          "Set bridge iSCSI Presented Target CHAP Settings from Bridge:  " +
                          m_Bridge.getBridgeName() +
                          "\nPresented Target Port #: " +
                          m_Initiator.getPort() + ", IP=" +
                          ( (FCBridgeInitiator) m_Initiator).getPortWWN() +
                          ".\nresponse.value.acStatus:" +
                          response.value.acStatus +
                          "\nresponse.value.iStatus:" + response.value.iStatus +
                          "\nresponse.value.iSequenceNumber:" +
                          response.value.iSequenceNumber +
                          "\nresponse.value.iValidSize:" +
                          response.value.iValidSize);
          }
          // Status 0 stores the returned sequence number first, then copies CHAP and OS type from
          // the sent request into the model.
          if (response.value.iStatus == 0) {
            m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);
            if (m_Initiator.isISCSIInitiator()) {
              ( (IscsiInitiator) m_Initiator).setChapEnabled(chapRequest.
                  pIsInitiator.sChap.iChapEnable);
              ( (IscsiInitiator) m_Initiator).setChapSecret(new String(
                  chapRequest.pIsInitiator.sChap.acChapSecret).trim());
              // The char OS code widens back to the int index that cancelChanges and jbInit pass
              // to setSelectedIndex.
              m_Initiator.setOSType(chapRequest.pIsInitiator.acOsType);
            }
            else {
              m_Initiator.setOSType(chapRequest.pfcInitiator.acOsType);
            }

            // On success the widgets already show the saved values, so only a dialog is queued,
            // with no cancelChanges.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              BridgeConstants.getString(
                    "iscsi_initiator_settings_save_complete"),
                                              BridgeConstants.getString(
                    "iSCSI_Initiator_Settings"),
                                              JOptionPane.INFORMATION_MESSAGE);
              }
            });

          }
          else if (response.value.iStatus == 13) {

            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                cancelChanges();
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              BridgeConstants.getString(
                    "iscsi_initiator_fail_invalid_pwd"),
                                              BridgeConstants.getString(
                    "iSCSI_Initiator_Settings"),
                                              JOptionPane.ERROR_MESSAGE);
              }
            });

          }
          else if (response.value.iStatus == 8) {

            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                cancelChanges();
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              BridgeConstants.getString(
                    "iscsi_initiator_fail_invalid_seq"),
                                              BridgeConstants.getString(
                    "iSCSI_Initiator_Settings"),
                                              JOptionPane.ERROR_MESSAGE);
              }
            });

          }
          else {
            // Any other non-zero status reverts the widgets and shows the generic save-failure
            // message.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                cancelChanges();
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                              BridgeConstants.getString(
                    "Unable_to_save_iscsi_initiator"),
                                              BridgeConstants.getString(
                    "iSCSI_Initiator_Settings"),
                                              JOptionPane.ERROR_MESSAGE);
              }
            });

          }
          break;
        // Replies to any request code other than 50 are only logged.
        default:
          Trace.warn("Unhandled Com Response in IscsiTargetInfoPanel!");
          break;
      }
    }
    else {
      // A failure can queue cancelChanges up to three times. Each run copies the same model state
      // into the widgets, so the queued calls end the same way.
      cancelChangesOnEdt();
      if (comResult.getErrorCode() != 0) {
        Trace.warn("Com request " + comResult.getRequest() +
                   " Failed with error code:  " + comResult.getErrorCode() +
                   ".");
        cancelChangesOnEdt();
      }
      if (comResult.getOutputObject() == null) {
        Trace.warn("Com request " + comResult.getRequest() +
                   " Failed with no data returned.");

        cancelChangesOnEdt();
      }
    }
  }

  /**
   * Wraps cancelChanges in invokeLater so that response(), which posts its widget changes through
   * invokeLater, can call it.
   */
  private void cancelChangesOnEdt() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        cancelChanges();
      }
    });
  }

  /**
   * Resets the widgets from the model. It touches Swing components, so response() reaches it only
   * through invokeLater.
   */
  public void cancelChanges() {
    if (m_Initiator.isISCSIInitiator()) {
      m_ChapEnabledCheckBox.setSelected( ( (IscsiInitiator) m_Initiator).
                                        isChapEnabled());
      // The stored secret is written in both branches; CHAP state only decides whether the field
      // can be edited.
      if ( ( (IscsiInitiator) m_Initiator).isChapEnabled()) {
        m_ChapSecretTextField.setEnabled(true);
        m_ChapSecretTextField.setText( ( (IscsiInitiator) m_Initiator).
                                      getChapSecret());
      }
      else {
        m_ChapSecretTextField.setEnabled(false);
        m_ChapSecretTextField.setText( ( (IscsiInitiator) m_Initiator).
                                      getChapSecret());
      }
    }
    // Throws IllegalArgumentException if the model's OS type is outside 0..6, the seven names
    // added in jbInit.
    m_OSType.setSelectedIndex(m_Initiator.getOSType());
  }

  /**
   * Fills the read-only fields from the model. Any initiator that is not an FCBridgeInitiator is
   * cast to IscsiInitiator, so another subtype would throw ClassCastException here.
   */
  public void updateInformation() {
    if (m_Initiator instanceof FCBridgeInitiator) {
      FCBridgeInitiator initiator = (FCBridgeInitiator) m_Initiator;
      nodeWWNjTextField.setText(initiator.getNodeWWN());
      portWWNjTextField.setText(initiator.getPortWWN());
    }
    else {
      IscsiInitiator initiator = (IscsiInitiator) m_Initiator;
      nodeWWNjTextField.setText(initiator.getIpAddr().getDottedIPAddress());
      portWWNjTextField.setText(initiator.getIscsiAlias());
      // Guards the CHAP widgets, which jbInit creates for every non-FC initiator.
      if (m_Initiator.isISCSIInitiator()) {
        m_ChapEnabledCheckBox.setSelected( ( (IscsiInitiator) m_Initiator).
                                          isChapEnabled());
        if ( ( (IscsiInitiator) m_Initiator).isChapEnabled()) {
          m_ChapSecretTextField.setEnabled(true);
          m_ChapSecretTextField.setText( ( (IscsiInitiator) m_Initiator).
                                        getChapSecret());
        }
        else {
          m_ChapSecretTextField.setEnabled(false);
          m_ChapSecretTextField.setText( ( (IscsiInitiator) m_Initiator).
                                        getChapSecret());
        }
      }
    }
  }

  /**
   * Table model over the bridge's real ports of the initiator's kind: Fibre Channel ports for an
   * FCBridgeInitiator, iSCSI ports otherwise, each with its own two headers.
   */
  public static class PortListTableModel
      extends AbstractTableModel {
    public static final int PORT_NAME_COLUMN = 0;
    public static final int PORT_ID_COLUMN = 1;
    private String[] HEADERS;
    Vector m_PresentedPortList;
    private final InitiatorInfoPanel panel;

    public PortListTableModel(final InitiatorInfoPanel panel,
                              BridgeInitiator initiator) {
      this.panel = panel;
      // This empty Vector is replaced in both branches below, so the rows always come from the
      // bridge's list.
      m_PresentedPortList = new Vector();

      if (initiator instanceof FCBridgeInitiator) {
        m_PresentedPortList = panel.m_Bridge.getRealFCPortList();
        HEADERS = new String[] {
                  BridgeConstants.getString("Port_Name",
                                            "Port Name"),
                  BridgeConstants.getString("Device_Port_ID", "Port ID")};
      }
      else {
        m_PresentedPortList = panel.m_Bridge.getRealiSCSIPortList();
        HEADERS = new String[] {
                  BridgeConstants.getString("Port_Info",
                                            "Port Info"),
                  BridgeConstants.getString("Port_Number",
                                            "Port Number")};
      }
    }

    public int getRowCount() {
      // The row count follows the current size of the list obtained from the bridge.
      return m_PresentedPortList.size();
    }

    public int getColumnCount() {
      return HEADERS.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      // Rows follow the list order. Vector.elementAt throws ArrayIndexOutOfBoundsException for a
      // row at or past the size.
      BridgePort port = (BridgePort) m_PresentedPortList.elementAt(rowIndex);
      switch (columnIndex) {
        case PORT_NAME_COLUMN:
          return port.getBridgePortNameString();
        case PORT_ID_COLUMN:
          // Port numbers are shown 1-based: a port numbered 0 appears as "1".
          return new Integer(port.getPortNumber() + 1).toString();
        default:
          return null;
      }
    }

    public String getColumnName(int col) {
      // Only columns 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
      return HEADERS[col];
    }
  }

}
