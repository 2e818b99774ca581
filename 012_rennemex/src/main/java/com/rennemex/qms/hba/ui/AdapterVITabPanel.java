/*
 * Shows and edits the VI settings of one fibre adapter inside a tab: a header with host and port
 * details, an enable check box, a four-field IP address entry, a VI device number field paired
 * with a scroll bar, and buttons that write the settings or open a host file editor. Values are
 * read from and written to the adapter's VI registry, which calls back through
 * RegistryChangeNotify so that updateInformation rebuilds the display. The host file travels as a
 * chain of fixed-size chunks through two asynchronous Com requests, 31 to fetch and 32 to store,
 * with a local temp file as the copy the editor dialog works on. Busy and failure flags for both
 * transfers are shared between the request methods, the response callback and the package-level
 * accessors, and every reply queues a display refresh on the Swing event thread.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.VIFibreAdapter;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.HostFile;
import com.rennemex.qms.hba.rpc.PHostFile;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.InetAddress;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 *  This panel is acts as a container to the Adapter VI information and
 *  configuration items.
 *
 *  @see VIFibreAdapter
 */
public class AdapterVITabPanel
    extends JPanel
    implements RegistryChangeListener, ComResponse {
  public static final int INVALID_VALUE = -1;
  public static final int USED_VALUE = 1;
  public static final int UNUSED_VALUE = 0;
  BorderLayout borderLayout1 = new BorderLayout();
  private VIFibreAdapter m_Adapter;
  private InetAddress m_Address;
  private AdapterInfoTopPanel m_HeaderPanel = null;
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JPanel jPanel2 = new JPanel();
  JButton jButton1 = new JButton();
  JPanel jPanel3 = new JPanel();
  JTextField jTextField1 = new JTextField();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField2 = new JTextField();
  JLabel jLabel3 = new JLabel();
  JTextField jTextField3 = new JTextField();
  JLabel jLabel4 = new JLabel();
  JTextField jTextField4 = new JTextField();
  FlowLayout flowLayout1 = new FlowLayout();
  JCheckBox jCheckBox1 = new JCheckBox();
  JPanel jPanel4 = new JPanel();
  JLabel jLabel5 = new JLabel();
  TitledBorder titledBorder1;
  AdapterVIRegistry m_AdapterReg = null;
  JButton jButton2 = new JButton();
  JLabel jLabel6 = new JLabel();
  /**
   * Serial number of the host file as last fetched; it stays -1 until a fetch succeeds, and
   * saveHostFileToHost stamps it onto each chunk it sends back.
   */
  int m_nHostFileSeqNum = -1;
  JPanel adapterNICNumberjPanel = new JPanel();
  JScrollBar adapterNICNumberjScrollBar = new JScrollBar();
  BorderLayout adapterNICNumberBorderLayout = new BorderLayout();
  JTextField adapterNICNumberjTextField = new JTextField();
  EditHostFileDlg m_EditHostFileDlg = null;
  HostVIRegistry hostReg = null;
  /**
   * Transfer state: an Active flag is raised when a request is posted and cleared when its reply
   * is handled, and a Fail flag records the outcome of the latest attempt. While either Active
   * flag is set, no fetch is started, and no save is started either.
   */
  boolean m_bHostFileRetrieveActive = false;
  boolean m_bHostFileRetrieveFail = false;
  boolean m_bHostFileSaveActive = false;
  boolean m_bHostFileSaveFail = false;
  /**
   * Prefix and suffix passed to File.createTempFile in jbInit.
   */
  public final String m_TempFileNamePrefix = HBAConstants.getString("HostFile");
  public final String m_TempFileNameSuffix = HBAConstants.getString("TMP");
/**
 * CTOR class constructor
 *
 * @param adapter a VIFibreAdapter value
 */
  public AdapterVITabPanel(VIFibreAdapter adapter) {
    m_Adapter = adapter;
    m_Address = m_Adapter.getHost().getAddress();
    m_AdapterReg = m_Adapter.getAdapterVIRegistry();
    // The registry is subscribed to before jbInit builds the widgets. A notification arriving in
    // between reaches updateInformation, whose catch absorbs the failure.
    m_AdapterReg.addRegistryChangeListener(this);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Wraps updateInformation so that reply handlers and the edit button can queue a refresh with
   * SwingUtilities.invokeLater. The refresh then runs on the event dispatch thread after any
   * pending events.
   */
  Runnable m_Updater = new Runnable() {
   public void run() {
     updateInformation();
   }
  };
/**
 * jbInit local method
 *
 * @exception Exception
 */
  private void jbInit() throws Exception {
    // Builds the widgets and layout, then prepares the host file dialog and temp file. It ends
    // with a first updateInformation so the panel opens showing the current registry values.
    titledBorder1 = new TitledBorder(HBAConstants.getString("VI_Settings_Title"));
    this.setLayout(borderLayout1);
    m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true,
                                            m_Adapter.isVirtualAdapter());
    jLabel1.setText(HBAConstants.getString("IP_Address"));
    jPanel1.setLayout(gridBagLayout1);
    jButton1.setText(HBAConstants.getString("Update_Button"));
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jPanel3.setBackground(Color.white);
    jPanel3.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel3.setLayout(flowLayout1);
    jTextField1.setBorder(null);
    jTextField1.setColumns(3);
    jLabel2.setText(HBAConstants.getString("Period"));
    jTextField2.setBorder(null);
    jTextField2.setColumns(3);
    jLabel3.setText(HBAConstants.getString("Period"));
    jTextField3.setBorder(null);
    jTextField3.setColumns(3);
    jLabel4.setText(HBAConstants.getString("Period"));
    jTextField4.setBorder(null);
    jTextField4.setColumns(3);
    jCheckBox1.setText(HBAConstants.getString("Enable_VI"));
    jCheckBox1.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        jCheckBox1_itemStateChanged(e);
      }
    });
    jLabel5.setText(HBAConstants.getString("Space"));
    // Each octet field gets all four key handlers. Each handler tests for its own key code and
    // ignores the rest, so the handlers don't interfere.
    jTextField1.addKeyListener(new RightArrowKey(this));
    jTextField2.addKeyListener(new RightArrowKey(this));
    jTextField3.addKeyListener(new RightArrowKey(this));
    jTextField4.addKeyListener(new RightArrowKey(this));
    jTextField1.addKeyListener(new LeftArrowKey(this));
    jTextField2.addKeyListener(new LeftArrowKey(this));
    jTextField3.addKeyListener(new LeftArrowKey(this));
    jTextField4.addKeyListener(new LeftArrowKey(this));
    jTextField1.addKeyListener(new BackKey(this));
    // BackKey needs these NumberCheck documents, because it casts the field's document to
    // NumberCheck on every backspace.
    jTextField1.setDocument(new NumberCheck(255, jTextField1.getText()));
    jTextField1.addKeyListener(new PeriodKey(this));
    jTextField2.addKeyListener(new BackKey(this));
    jTextField2.setDocument(new NumberCheck(255, jTextField2.getText()));
    jTextField2.addKeyListener(new PeriodKey(this));
    jTextField3.addKeyListener(new BackKey(this));
    jTextField3.setDocument(new NumberCheck(255, jTextField3.getText()));
    jTextField3.addKeyListener(new PeriodKey(this));
    jTextField4.addKeyListener(new BackKey(this));
    jTextField4.setDocument(new NumberCheck(255, jTextField4.getText()));
    jTextField4.addKeyListener(new PeriodKey(this));
    jPanel1.setBorder(titledBorder1);
    jButton2.setText(HBAConstants.getString("Edit_Hosts"));
    jButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jLabel6.setText(HBAConstants.getString("VI_Device_Number"));
    // Grid rows from the top: row 0 holds the enable check box, rows 1 and 2 a spacer label, row 3
    // the IP address and row 4 the VI device number.
    jPanel1.add(
        jLabel1,
        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                               0, 0));
    jPanel1.add(jPanel3,
                new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0));
    // The octet fields alternate with separator labels, and each label shows the Period string.
    jPanel3.add(jTextField1, null);
    jPanel3.add(jLabel4, null);
    jPanel3.add(jTextField2, null);
    jPanel3.add(jLabel2, null);
    jPanel3.add(jTextField3, null);
    jPanel3.add(jLabel3, null);
    jPanel3.add(jTextField4, null);
    jPanel1.add(jCheckBox1,
                new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(jPanel4,
                new GridBagConstraints(0, 1, 2, 2, 0.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0));
    jPanel4.add(jLabel5, null);
    jPanel1.add(jLabel6,
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0));
    jPanel1.add(adapterNICNumberjPanel,
                new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0));
    this.add(m_HeaderPanel, BorderLayout.NORTH);
    this.add(jPanel1, BorderLayout.CENTER);
    this.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(jButton1, null);
    jPanel2.add(jButton2, null);
    // The height follows the octet field's preferred height plus 10 pixels, so it scales with the
    // font.
    adapterNICNumberjPanel.setPreferredSize(new Dimension(50,
        (int)jTextField1.getPreferredSize().getHeight() + 10));
    adapterNICNumberjPanel.setLayout(adapterNICNumberBorderLayout);
    // A JScrollBar value can reach only maximum minus visible amount. With a visible amount of 1,
    // a maximum of MAX_ADAPTER_NIC_NUMBER + 1 lets the value reach exactly MAX_ADAPTER_NIC_NUMBER.
    // The negative unit increment reverses the direction in which the arrow buttons step the
    // value.
    adapterNICNumberjScrollBar.setVisibleAmount(1);
    adapterNICNumberjScrollBar.setUnitIncrement( -1);
    adapterNICNumberjScrollBar.setMaximum(AdapterVIRegistry.
                                          MAX_ADAPTER_NIC_NUMBER + 1);
    adapterNICNumberjScrollBar.setMinimum(AdapterVIRegistry.
                                          MIN_ADAPTER_NIC_NUMBER);
    adapterNICNumberjScrollBar.setBlockIncrement(1);
    adapterNICNumberjScrollBar.addAdjustmentListener(
        new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        adapterNICNumberjScrollBar_adjustmentValueChanged(e);
      }
    });
    adapterNICNumberjTextField.setColumns(4);
    adapterNICNumberjTextField.addKeyListener(
        new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        adapterNICNumberjTextField_keyReleased(e);
      }
    }
    );
    adapterNICNumberjPanel.add(adapterNICNumberjTextField, "Center");
    adapterNICNumberjPanel.add(adapterNICNumberjScrollBar, "East");
    // The dialog must exist before the updateInformation call at the end, which asks whether it is
    // visible.
    m_EditHostFileDlg = new EditHostFileDlg(MainFrame.instance(),
                                            HBAConstants.getString(
        "Edit_Host_Title"), true, this);
    m_EditHostFileDlg.setLocationRelativeTo(MainFrame.instance());
    // The temp file is created empty and removed when the JVM exits. Fetched host files are
    // written to its path, and saves read from it.
    File myFile = File.createTempFile(m_TempFileNamePrefix, m_TempFileNameSuffix);
    myFile.deleteOnExit();
    m_HostFilePathName = myFile.getPath();
    updateInformation();
  }
/**
 * updateInformation - private method to update display for current
 *                    state.
 */
  private synchronized void updateInformation() {
    // Runs on whichever thread calls it: the event thread via m_Updater, or the caller of
    // RegistryChangeNotify. Any exception, such as an unparsable device number or IP string, is
    // logged and stops the refresh at that point. Widgets after that point keep their old
    // contents.
    try {
      // --- set common information ---
      m_HeaderPanel.setHostName(m_Address.getHostName());
      m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNameString());
      m_HeaderPanel.setNodeName(m_Adapter.getPortName());
      m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "",
                            m_Adapter.isVirtualAdapter());
      int iAdapterNICNumber = 0;
      String adapterNICNumberString = null;
      // The registry's device number takes priority; without one, the adapter's own number is
      // shown. For example, a null registry value and adapter number 2 put 2 into both the field
      // and the scroll bar.
      if ( (adapterNICNumberString = m_AdapterReg.getAdapterNICNumber()) == null) {
        iAdapterNICNumber = m_Adapter.getAdapterNumber();
      }
      else {
        iAdapterNICNumber = Integer.parseInt(adapterNICNumberString);

      }
      // The text is set before the scroll bar value. If setValue changes the value, the adjustment
      // listener writes the same number back into the field.
      adapterNICNumberjTextField.setText(new Integer(iAdapterNICNumber).
                                         toString());
      adapterNICNumberjScrollBar.setValue(iAdapterNICNumber);
      m_HeaderPanel.setPortName(m_Adapter.getPortName());
      m_HeaderPanel.setPortID(m_Adapter.getPortID());
      // A disabled adapter greys out every edit control and shows the placeholder address. An
      // enabled adapter loads the address kept in the registry.
      if (!m_AdapterReg.isAdapterEnabled()) {
        jCheckBox1.setSelected(false);
        enableUI(false);
        setIPAddress(HBAConstants.getString("0.0.0.0"));
      }
      else {
        jCheckBox1.setSelected(true);
        enableUI(true);
        String ipAddress = m_AdapterReg.getIPAddress();
        Trace.warn("Got IPAddress:  " + ipAddress + ".");
        setIPAddress(ipAddress);
      }
      // An open host file dialog is refreshed as well. Each Com reply ends by queueing m_Updater,
      // so every reply also reaches the dialog.
      if (m_EditHostFileDlg.isVisible()) {
        m_EditHostFileDlg.updateInformation();
      }
    }
    catch (Exception ex) {
      Trace.warn("Unable to provide adapter information. Exception ex" + ex +
                 ".");
    }
  }

/**
 * getIPAddressFromWWPN local method
 *
 * @param acWWPN raw port number
 * @return IP address string
 */
  private String getIPAddressFromWWPN(char[] acWWPN) {
    // Builds a dotted address from elements 4 to 7 of the raw port name, so the array needs at
    // least 8 elements. Each char is masked to its low byte, giving 0 to 255. For example,
    // elements holding 10, 0, 0x1F2 and 5 give 10, 0, 242 and 5, joined by the Period string.
    String tResult = new String();
    for (int nIdx = 0; nIdx < 4; nIdx++) {
      if (nIdx > 0) {
        tResult = tResult.concat(HBAConstants.getString("Period"));
      }
      tResult = tResult.concat(Integer.toString( 0xFF & (int)acWWPN[4 +
          nIdx]));
    }
    return tResult;
  }
/**
 * setIPAddress local method
 *
 * @param IPAddressString IP address string
 */
  private void setIPAddress(String IPAddressString) {
    int    iIndex       = 0;
    int    iEndIndex    = 0;
    Trace.traceAt(Trace.LEVEL_TRACE, "Got Index:  " + iIndex + ".");
    Trace.traceAt(Trace.LEVEL_TRACE, "Got End:  " + iEndIndex + ".");
    String fnibble      = IPAddressString.substring(iIndex, 
                                                    iEndIndex = IPAddressString.indexOf('.'));
    iIndex = iEndIndex + 1;
    iEndIndex += 1;
    Trace.traceAt(Trace.LEVEL_TRACE, "Got Index:  " + iIndex + ".");
    Trace.traceAt(Trace.LEVEL_TRACE, "Got End:  " + iEndIndex + ".");
    String snibble      = IPAddressString.substring(iIndex, 
                                                    iEndIndex = IPAddressString.indexOf
        ('.', iEndIndex + 1));
    iIndex = iEndIndex + 1;
    iEndIndex += 1;
    Trace.traceAt(Trace.LEVEL_TRACE, "Got Index:  " + iIndex + ".");
    Trace.traceAt(Trace.LEVEL_TRACE, "Got End:  " + iEndIndex + ".");
    String tnibble      = IPAddressString.substring(iIndex, 
                                                    iEndIndex = IPAddressString.indexOf
        ('.', iEndIndex + 1));
    iIndex = iEndIndex + 1;
    iEndIndex += 1;
    Trace.traceAt(Trace.LEVEL_TRACE, "Got Index:  " + iIndex + ".");
    Trace.traceAt(Trace.LEVEL_TRACE, "Got End:  " + iEndIndex + ".");
    String onibble      = IPAddressString.substring(iIndex, 
                                                    IPAddressString.length());
    Trace.traceAt(Trace.LEVEL_TRACE, "Got first nibble:  " + fnibble + ".");
    Trace.traceAt(Trace.LEVEL_TRACE, "Got second nibble:  " + snibble + ".");
    Trace.traceAt(Trace.LEVEL_TRACE, "Got third nibble:  " + tnibble + ".");
    Trace.traceAt(Trace.LEVEL_TRACE, "Got fourth nibble:  " + onibble + ".");
    // A field already showing its part, compared case-insensitively, is left untouched. A field
    // whose part changed gets the Zero string and then the new part.
    if (!jTextField1.getText().equalsIgnoreCase(fnibble)) {
      jTextField1.setText(HBAConstants.getString("Zero"));
      jTextField1.setText(fnibble);
    }
    if (!jTextField2.getText().equalsIgnoreCase(snibble)) {
      jTextField2.setText(HBAConstants.getString("Zero"));
      jTextField2.setText(snibble);
    }
    if (!jTextField4.getText().equalsIgnoreCase(onibble)) {
      jTextField4.setText(HBAConstants.getString("Zero"));
      jTextField4.setText(onibble);
    }
    if (!jTextField3.getText().equalsIgnoreCase(tnibble)) {
      jTextField3.setText(HBAConstants.getString("Zero"));
      jTextField3.setText(tnibble);
    }
  }

/**
 * class BackKey
 */
  static class BackKey
      extends KeyAdapter {
    private final AdapterVITabPanel panel;
/**
 * CTOR class constructor
 *
 * @param panel a AdapterVITabPanel value
 */
    BackKey(AdapterVITabPanel panel) {
      this.panel = panel;
    }
    /**
     * Method keyPressed
     *
     * @param evt a KeyEvent value
     */
    public void keyPressed(KeyEvent evt) {
      // The cast relies on the NumberCheck document that jbInit installs on all four octet fields.
      // Key listeners run before the text component's key bindings, so setBackSpace is called
      // before the delete action acts on the document.
      JTextField jt = (JTextField) evt.getSource();
      int keyCode = evt.getKeyCode();
      if (keyCode == KeyEvent.VK_BACK_SPACE) {
        NumberCheck num = (NumberCheck) jt.getDocument();
        num.setBackSpace();
      }
    }
  }
/**
 * class PeriodKey
 */
  static class PeriodKey
            extends KeyAdapter {

    private final AdapterVITabPanel panel;

/**
 * CTOR class constructor
 *
 * @param panel a AdapterVITabPanel value
 */
    PeriodKey(AdapterVITabPanel panel) {
      this.panel = panel;
    }
    /**
     * Method keyPressed
     *
     * @param evt a KeyEvent value
     */
    public void keyPressed(KeyEvent evt) {

      // A period moves focus one field to the right; in the last field, focus stays put. The press
      // is consumed in all four fields, which keeps Swing's key bindings from acting on it.
      JTextField jt = (JTextField) evt.getSource();
      int keyCode = evt.getKeyCode();
      if (keyCode == KeyEvent.VK_PERIOD) {
        if (jt.equals(panel.jTextField1)) {
          Trace.traceAt(Trace.LEVEL_TRACE, "Transfer focus to jTextField2");
          panel.jTextField2.requestFocus();
        }
        if (jt.equals(panel.jTextField2)) {
          Trace.traceAt(Trace.LEVEL_TRACE, "Transfer focus to jTextField3");
          panel.jTextField3.requestFocus();
        }
        if (jt.equals(panel.jTextField3)) {
          Trace.traceAt(Trace.LEVEL_TRACE, "Transfer focus to jTextField4");
          panel.jTextField4.requestFocus();
        }
        if (jt.equals(panel.jTextField4)) {
          Trace.traceAt(Trace.LEVEL_TRACE, "Do nothing");
        }
        evt.consume();

      }
    }
  }

/**
 * class RightArrowKey
 */
  static class RightArrowKey
      extends KeyAdapter {

    private final AdapterVITabPanel panel;

/**
 * CTOR class constructor
 *
 * @param panel a AdapterVITabPanel value
 */
    RightArrowKey(AdapterVITabPanel panel) {
      this.panel = panel;
    }
    /**
     * Method keyPressed
     *
     * @param evt a KeyEvent value
     */
    public void keyPressed(KeyEvent evt) {
      // Moves the caret itself and consumes the press, so the default caret action does not move
      // it a second time. At the end of the text, focus jumps to the next field: caret 3 in "192"
      // in the first field moves focus to the second field. The fourth field just stays at its
      // end.
      JTextField jt = (JTextField) evt.getSource();
      int keyCode = evt.getKeyCode();
      if (keyCode == KeyEvent.VK_RIGHT) {
        // At most one of these branches matches, since requesting focus does not change the
        // event's source field.
        if (jt.equals(panel.jTextField1)) {
          if (jt.getCaretPosition() == jt.getText().length()) {
            Trace.traceAt(Trace.LEVEL_TRACE, "Transfer focus to jTextField2");
            panel.jTextField2.requestFocus();
          }
          else {
            jt.setCaretPosition(jt.getCaretPosition() + 1);
          }
        }
        if (jt.equals(panel.jTextField2)) {
          if (jt.getCaretPosition() == jt.getText().length()) {
            Trace.traceAt(Trace.LEVEL_TRACE, "Transfer focus to jTextField3");
            panel.jTextField3.requestFocus();
          }
          else {
            jt.setCaretPosition(jt.getCaretPosition() + 1);
          }
        }
        if (jt.equals(panel.jTextField3)) {
          if (jt.getCaretPosition() == jt.getText().length()) {
            Trace.traceAt(Trace.LEVEL_TRACE, "Transfer focus to jTextField4");
            panel.jTextField4.requestFocus();
          }
          else {
            jt.setCaretPosition(jt.getCaretPosition() + 1);
          }
        }
        if (jt.equals(panel.jTextField4)) {
          if (jt.getCaretPosition() == jt.getText().length()) {
            Trace.traceAt(Trace.LEVEL_TRACE, "Do nothing");
          }
          else {
            jt.setCaretPosition(jt.getCaretPosition() + 1);
          }
        }
        evt.consume();

      }
    }
  }

/**
 * class LeftArrowKey
 */
  static class LeftArrowKey
            extends KeyAdapter {

    private final AdapterVITabPanel panel;

/**
 * CTOR class constructor
 *
 * @param panel a AdapterVITabPanel value
 */
    LeftArrowKey(AdapterVITabPanel panel) {
      this.panel = panel;
    }
    /**
     * Method keyPressed
     *
     * @param evt a KeyEvent value
     */
    public void keyPressed(KeyEvent evt) {

      // Mirrors RightArrowKey. At caret 0, focus moves to the previous field; otherwise the caret
      // steps left by one, and consuming the press keeps the default action from moving it again.
      // The first field stops at position 0.
      JTextField jt = (JTextField) evt.getSource();
      int keyCode = evt.getKeyCode();
      if (keyCode == KeyEvent.VK_LEFT) {
        if (jt.equals(panel.jTextField1)) {
          if (jt.getCaretPosition() == 0) {
            Trace.traceAt(Trace.LEVEL_TRACE, "Do nothing");
          }
          else {
            jt.setCaretPosition(jt.getCaretPosition() - 1);
          }
        }
        if (jt.equals(panel.jTextField2)) {
          if (jt.getCaretPosition() == 0) {
            Trace.traceAt(Trace.LEVEL_TRACE, "Transfer focus to jTextField1");
            panel.jTextField1.requestFocus();
          }
          else {
            jt.setCaretPosition(jt.getCaretPosition() - 1);
          }
        }
        if (jt.equals(panel.jTextField3)) {
          if (jt.getCaretPosition() == 0) {
            Trace.traceAt(Trace.LEVEL_TRACE, "Transfer focus to jTextField2");
            panel.jTextField2.requestFocus();
          }
          else {
            jt.setCaretPosition(jt.getCaretPosition() - 1);
          }
        }
        if (jt.equals(panel.jTextField4)) {
          if (jt.getCaretPosition() == 0) {
            Trace.traceAt(Trace.LEVEL_TRACE, "Transfer focus to jTextField3");
            panel.jTextField3.requestFocus();
          }
          else {
            jt.setCaretPosition(jt.getCaretPosition() - 1);
          }
        }
        evt.consume();

      }
    }
  }
/**
 * jCheckBox1_itemStateChanged local method
 *
 * @param e ItemEvent for button
 */
  synchronized void jCheckBox1_itemStateChanged(ItemEvent e) {

    // Nothing happens for a prototype adapter on a host without VI support. checkProtoSupported
    // may reset the box, which fires this handler again, and that call ends here too.
    if (!checkProtoSupported()) {return;}

    // Programmatic setSelected calls from updateInformation, checkProtoSupported and the
    // enable- and disable-failure paths fire this handler too; returning when the box already matches the
    // registry stops those calls from enabling or disabling the adapter again.
    if (jCheckBox1.isSelected() == m_AdapterReg.isAdapterEnabled()) {
      return;
    }
    if (jCheckBox1.isSelected()) {
      // --- Enable Adapter ---
      Trace.traceAt(Trace.LEVEL_TRACE, "Initial Enable.");
      // The address passed to enableAdapter is derived from the adapter's raw port name; the octet
      // fields are not read here.
      String sIPA = getIPAddressFromWWPN(m_Adapter.getRawPortName());
      try {
        if (!m_AdapterReg.enableAdapter(sIPA)) {
          JOptionPane.showMessageDialog(this,
              HBAConstants.getString("Unable_to_enable_VI"),
              HBAConstants.getString("Enable VI"),
              JOptionPane.ERROR_MESSAGE);
          enableUI(false);
          jCheckBox1.setSelected(false);
          this.validate();
        }
        else {
          enableUI(true);
        }
      }
      catch (Exception ex) {
        Trace.warn("Unable to enable adapter.");
        JOptionPane.showMessageDialog(this,
            HBAConstants.getString("Unable_to_enable_VI"),
            HBAConstants.getString("Enable VI"),
            JOptionPane.ERROR_MESSAGE);
        enableUI(false);
        jCheckBox1.setSelected(false);
      }
    }
    else {
      try {
        // A failed disable restores the box and the controls. An exception during disable is only
        // logged, so the box stays cleared and the controls stay as they were.
        if (!m_AdapterReg.disableAdapter()) {
          JOptionPane.showMessageDialog(this,
              HBAConstants.getString("Unable_to_disable_VI"),
              HBAConstants.getString("Disable_VI"),
              JOptionPane.ERROR_MESSAGE);
          enableUI(true);
          jCheckBox1.setSelected(true);
        }
        else {
          enableUI(false);
          setIPAddress("0.0.0.0");
        }
      }
      catch (Exception ex) {
        Trace.warn("Unable to disable adapter.");
      }
    }
  }
/**
 * jButton1_actionPerformed local method
 *
 * @param e ActionEvent for button
 */
  synchronized void jButton1_actionPerformed(ActionEvent e) {

    // Refuses to write while the registry reports that writing to the host is not permitted.
    // Otherwise the octet fields and device number go into the registry, which is then written to
    // the host. If a setter throws, the exception is logged and the write and confirmation dialog
    // still follow.
    if (!checkProtoSupported()) {return;}

    if (!m_AdapterReg.writeToHostPermitted()) {
      JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("synchronizing"),
                                    HBAConstants.getString("Configure_Error"),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    try {
      String sIPA = getIpAddressFromUser();
      m_AdapterReg.setIpAddress(sIPA);
      // The device number comes from the scroll bar, not the text field. The key and adjustment
      // handlers keep the two in step.
      m_AdapterReg.setAdapterNICNumber(adapterNICNumberjScrollBar.getValue());
    }
    catch (Exception ex) {
      Trace.warn("Unable to enable adapter.");
    }
    m_AdapterReg.writeRegistryValuesToHost();
    JOptionPane.showMessageDialog(this,
                                  HBAConstants.getString("VI_Parameters_Changed"),
                                  HBAConstants.getString("VI_Settings"),
                                  JOptionPane.INFORMATION_MESSAGE);
    return;
  }
/**
 * jButton2_actionPerformed local method
 *
 * @param e ActionEvent for button
 */
void jButton2_actionPerformed(ActionEvent e) {

  // The dialog opens only if a fetch was posted; while a fetch or save is in progress, nothing
  // happens. The dialog is refreshed and shown before the fetch's reply arrives. The queued
  // m_Updater and the refresh after the reply then update it.
  if (!checkProtoSupported()) {return;}

  if (retrieveHostFileFromHost()) {
    m_EditHostFileDlg.updateInformation();
    SwingUtilities.invokeLater(m_Updater);
    m_EditHostFileDlg.setVisible(true);
  }
}

/**
 * Runs after every key release, so each partial entry is checked as it is typed. Out-of-range
 * numbers raise an error dialog and are clamped: MAX_ADAPTER_NIC_NUMBER + 5 becomes
 * MAX_ADAPTER_NIC_NUMBER in both widgets. Text that doesn't parse, including an empty field,
 * resets both widgets to MIN_ADAPTER_NIC_NUMBER without a dialog.
 */
public void adapterNICNumberjTextField_keyReleased(KeyEvent e) {

  if (!checkProtoSupported()) {return;}

  int iValue = 0;
  try {
    iValue = Integer.parseInt(adapterNICNumberjTextField.getText());
    Trace.traceAt(Trace.LEVEL_TRACE, "Got value:  " + iValue + ".");
    if (iValue > AdapterVIRegistry.MAX_ADAPTER_NIC_NUMBER) {
      JOptionPane.showMessageDialog(this,
          HBAConstants.getString("Adapter_NIC_Number"),
          HBAConstants.getString("VI_Host_Settings"),
          JOptionPane.ERROR_MESSAGE);
      iValue = AdapterVIRegistry.MAX_ADAPTER_NIC_NUMBER;
      adapterNICNumberjTextField.setText(Integer.toString(iValue));
    }
    else if (iValue < AdapterVIRegistry.MIN_ADAPTER_NIC_NUMBER) {
      JOptionPane.showMessageDialog(this,
          HBAConstants.getString("Adapter_NIC_Number"),
          HBAConstants.getString("VI_Host_Settings"),
          JOptionPane.ERROR_MESSAGE);
      iValue = AdapterVIRegistry.MIN_ADAPTER_NIC_NUMBER;
      adapterNICNumberjTextField.setText(Integer.toString(iValue));
    }
    // When the value actually changes, the adjustment listener rewrites the field from the scroll
    // bar's value.
    adapterNICNumberjScrollBar.setValue(iValue);
  }
  catch (Exception ex) {
    Trace.warn("Got Exception ex:  " + ex + ".");
    adapterNICNumberjTextField.setText(Integer.toString(AdapterVIRegistry.
        MIN_ADAPTER_NIC_NUMBER));
    adapterNICNumberjScrollBar.setValue(AdapterVIRegistry.
                                        MIN_ADAPTER_NIC_NUMBER);
  }
}

public void adapterNICNumberjScrollBar_adjustmentValueChanged(AdjustmentEvent
    e) {

  if (!checkProtoSupported()) {return;}

  // Scroll bar moves copy the value into the text field. The copy is skipped when the protocol
  // check fails, leaving the field behind the bar.
  adapterNICNumberjTextField.setText(Integer.toString(
      adapterNICNumberjScrollBar.getValue()));
}

/**
 * finalize local method - used a deInitialization
 *
 */
  protected void finalize() throws Throwable {
    // Unregisters from the registry so that it no longer calls RegistryChangeNotify on this panel.
    Trace.traceAt(Trace.LEVEL_MEM, "in AdapterVITabPanel.finalize()");
    // --- remove notification ---
    m_AdapterReg.remRegistryChangeListener(this);
    super.finalize();
    Trace.traceAt(Trace.LEVEL_MEM, "out AdapterVITabPanel.finalize()");
  }
  /**
   * Stays false until the first registry notification; only after that does checkProtoSupported
   * show its warning dialog.
   */
  boolean m_bDiplayWarn = false;
/**
 * RegistryChangeNotify local method - called by notifying
 *                                       thread of registry change.
 */
  public void RegistryChangeNotify() {
    // Called by the registry on a change. The refresh runs directly on the calling thread, not
    // through m_Updater.
    updateInformation();
    m_bDiplayWarn = true;
  }

    /**
     * Returns false for a prototype adapter whose host lacks VI support, and each of the five edit
     * handlers then does nothing. The warning appears only after a registry notification has
     * arrived and only while the check box disagrees with the registry. Resetting the box re-fires
     * the item handler, and that second call finds no disagreement, so one click shows the dialog
     * once.
     */
    boolean checkProtoSupported() {
      if( m_Adapter.isProto() && !m_Adapter.getHost().getVISupported() ) {
        // Warn about protocol version
        if ( m_bDiplayWarn && (jCheckBox1.isSelected()
                != m_AdapterReg.isAdapterEnabled()) ) {
          JOptionPane.showMessageDialog(MainFrame.instance(),
                              HBAConstants.getString("enable_proto"),
                              HBAConstants.getString("Configure_Error"),
                              JOptionPane.ERROR_MESSAGE);
          //reset button enabling
          jCheckBox1.setSelected(m_AdapterReg.isAdapterEnabled());
        }
        return false;
      }
      return true;
    }

  /**
   * Joins the four fields with the Period string. An empty field contributes the Zero string and
   * is also filled with it on screen.
   */
  String getIpAddressFromUser() {
    JTextField jTempTF = null;
    StringBuffer buffer = new StringBuffer();

    for (int idx = 1; idx <= 4; idx++){
      switch (idx){
        case 1:
          jTempTF = jTextField1;
          break;
        case 2:
          jTempTF = jTextField2;
          break;
        case 3:
          jTempTF = jTextField3;
          break;
        case 4:
          jTempTF = jTextField4;
          break;
      }
      if (idx > 1){
        buffer.append(HBAConstants.getString("Period"));
      }
      if (jTempTF.getText().length() > 0) {
        buffer.append(jTempTF.getText());
      } else {
        buffer.append(HBAConstants.getString("Zero"));
        jTempTF.setText(HBAConstants.getString("Zero"));
      }
    }

    return buffer.toString();
  }

  /**
   * Every edit control follows the flag, both buttons included. The enable check box is not
   * touched, so a disabled adapter can still be switched back on.
   */
  void enableUI(boolean bEnable) {
    jTextField1.setEnabled(bEnable);
    jTextField2.setEnabled(bEnable);
    jTextField3.setEnabled(bEnable);
    jTextField4.setEnabled(bEnable);
    jButton1.setEnabled(bEnable);
    jButton2.setEnabled(bEnable);
    adapterNICNumberjPanel.setEnabled(bEnable);
    adapterNICNumberjTextField.setEnabled(bEnable);
    adapterNICNumberjScrollBar.setEnabled(bEnable);
  }

  /**
   * Posts the fetch request and returns true, or returns false without posting while any transfer
   * is active. The Com is built with this panel, which implements ComResponse, and the reply comes
   * back through response.
   */
  synchronized boolean retrieveHostFileFromHost() {

    if (m_bHostFileRetrieveActive || m_bHostFileSaveActive) {
      return false;
    }

    // request 31: fetch the host file
    Com com = new Com(this, 31, 2, null);

    m_Adapter.getHost().getCOM().postRequest(com);

    // The flags are set after posting but inside this synchronized method. response synchronizes
    // on the same panel, so a reply delivered on another thread waits until the flags are raised.
    m_bHostFileRetrieveFail = false;
    m_bHostFileRetrieveActive = true;

    return true;
  }

  synchronized void saveHostFileToHost() {

    // Sends the temp file back only when it changed since the last fetch wrote it and no save is
    // pending. hostFileNeedsSaving also returns false during a fetch.
    if ( !hostFileNeedsSaving() || m_bHostFileSaveActive ) {
      return;
    }

    try {

      // Reads the file into a chain of HostFile chunks, each sized by its acFile buffer. A read
      // that fills the buffer appends a fresh chunk, and a shorter read ends the chain. With a
      // 1024-char buffer, a 2500-char file yields chunks of 1024, 1024 and 452; a 2048-char file
      // yields two full chunks and an empty third. Each chunk that received data carries
      // m_nHostFileSeqNum.
      FileReader myReader = new FileReader(m_HostFilePathName);

      HostFile tHostFile = new HostFile();
      HostFile tCurr = tHostFile;
      try {

      int read;
      while ( (read = myReader.read(tCurr.acFile, 0, tCurr.acFile.length)) > 0) {

        tCurr.nSerialNum = m_nHostFileSeqNum;

        if ( read == tCurr.acFile.length) {
          tCurr.pNextChunk = new HostFile();
          tCurr = tCurr.pNextChunk;
        }

      }
      }
      finally {
        // The reader is closed whether or not reading succeeds.
        myReader.close();
      }

      // request 32: store the host file
      Com com = new Com(this, 32, 2, tHostFile);

      m_Adapter.getHost().getCOM().postRequest(com);

      // The Active flag is raised only after a successful post. Any exception while reading or
      // posting marks the save as failed instead.
      m_bHostFileSaveActive = true;
    }
    catch (Exception e) {
      e.printStackTrace();
      m_bHostFileSaveFail = true;
      return;
    }

    // Reached only after a successful post, so each new attempt clears an earlier failure.
    m_bHostFileSaveFail = false;

  }

  /**
   *  This method is the ultimate entry point from all
   *  Com requests.
   */
  public synchronized void response(Com com) {

    int nIdx = 0;
    // A reply counts as successful only with error code 0 and a non-null output object. Anything
    // else takes the failure branch, which sets the matching Fail flag and clears Active.
    if ((0 == com.getErrorCode()) && (com.getOutputObject() != null)) {

      // Request 31 passes the fetched chunks to handleGetHostFileReply, which clears the retrieve
      // Active flag itself. Request 32 checks the returned status and clears the save Active flag
      // in finally, even when the cast or the check throws.
      switch (com.getRequest()) {

        case 31:
          try {
            PHostFile pResults = (PHostFile)com.getOutputObject();
            handleGetHostFileReply(pResults);
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
          break;

        case 32:
          try {
            PStatus pResults = (PStatus)com.getOutputObject();
            if ( !ComUtil.isGoodStatus(pResults.value) ) {
              m_bHostFileSaveFail = true;
            }
          }
          catch (Exception ex) {
            m_bHostFileSaveFail = true;
            ex.printStackTrace();
          }
          finally {
            m_bHostFileSaveActive = false;
          }
          break;

        default:
          Trace.warn("Unhandled com response!");
          break;
      }
    }
    else {

      switch (com.getRequest()) {

        case 31:
          m_bHostFileRetrieveActive = false;
          m_bHostFileRetrieveFail = true;
          break;

        case 32:
          m_bHostFileSaveFail = true;
          m_bHostFileSaveActive = false;
          break;

        default:
          Trace.warn("Unhandled com response!");
          break;
      }

      if (0 != com.getErrorCode()) {
         Trace.warn(
        "Com request " + com.getRequest() +
        " Failed with error code:  " + com.getErrorCode() + ".");
      }
    }

    // Each reply ends by queueing a refresh on the event thread, so the display and any open host
    // file dialog catch up with the new flags.
    SwingUtilities.invokeLater(m_Updater);
    return;
  }

  /**
   * Read-only views of the transfer flags for other code in the package.
   */
  boolean hostFileRetrieveActive() {
    return m_bHostFileRetrieveActive;
  }

  boolean hostFileRetrieveFail() {
    return m_bHostFileRetrieveFail;
  }

  boolean hostFileSaveActive() {
    return m_bHostFileSaveActive;
  }

  boolean hostFileSaveFail() {
    return m_bHostFileSaveFail;
  }

  synchronized void handleGetHostFileReply(PHostFile pResults) {

    // A non-zero status in the first chunk fails the fetch without touching the temp file.
    HostFile tHostFile = pResults.value;

    if ( tHostFile.nStatus != 0 ) {
      m_bHostFileRetrieveFail = true;
      m_bHostFileRetrieveActive = false;
      return;
    }

    try {

       // Overwrites the temp file with the chunk chain. All chunks but the last are written in
       // full, and the last only up to its first NUL: a last chunk holding 'h', 'o', 's', 't' then
       // 0 writes just "host".
       File myFile = new File(m_HostFilePathName);
       FileWriter myWriter = new FileWriter(myFile);
      try {

      while (tHostFile != null) {
        if ( tHostFile.pNextChunk != null ) {
          myWriter.write(tHostFile.acFile);
        }
        else {
          // last chunk is NUL-terminated
          int nCount;
          for ( nCount=0; (nCount < tHostFile.acFile.length)
              && tHostFile.acFile[nCount] != 0; nCount++ ) { ; }
          String s = new String(tHostFile.acFile, 0, nCount);
          myWriter.write(s);
        }

        tHostFile = tHostFile.pNextChunk;
      }
      }
      finally {
        myWriter.close();
      }
      // The file's modification time right after writing becomes the baseline for
      // hostFileNeedsSaving, so only later edits trigger a save. The serial number is kept for
      // stamping the chunks of that save.
      m_FileLastModified = myFile.lastModified();

      m_nHostFileSeqNum = pResults.value.nSerialNum;
    }
    catch (Exception e) {
      e.printStackTrace();
      m_bHostFileRetrieveFail = true;
      return;
    }
    finally {
      // Runs on every exit from the try block, failures included, so a failed write still clears
      // the fetch's Active flag.
      m_bHostFileRetrieveActive = false;
    }
  }

  /**
   * Zero until a fetch is written, so before that the existing temp file counts as newer.
   */
  long m_FileLastModified = 0;
  String m_HostFilePathName = null;

  boolean hostFileNeedsSaving() {

    if (m_bHostFileRetrieveActive) {
      return false;
    }

    try {

       // True only for an existing regular file modified after the last fetch wrote it, and false
       // during a fetch. An exception while checking is printed and treated as no change.
       File myFile = new File(m_HostFilePathName);
       if ( myFile.exists()
        && myFile.isFile()
        && (myFile.lastModified() > m_FileLastModified) ) {
        return true;
      }
    }
    catch ( Exception ex ) {
      ex.printStackTrace();
      return false;
    }

    return false;
  }

}
