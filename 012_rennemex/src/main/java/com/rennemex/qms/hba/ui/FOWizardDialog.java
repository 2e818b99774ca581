/*
 * Drives a Swing wizard that turns on multi-path failover for storage devices seen through more
 * than one fibre adapter of one host, then sends the new configuration to that host. The
 * constructor keeps only FibreAdapter instances and builds m_DeviceVector, one Device per node
 * name reachable on two or more paths. Every step panel and the table model read that vector and
 * the dialog's m_bStaticLoadBalance, m_bChangesMade and m_bFileSelected flags. Steps run in a
 * fixed chain: load-balancing choice, per-device enable table, text confirmation, status
 * (rebalance, auto-configure, sharing policy, post request) and finish. Cancel rolls back pending
 * per-device edits, and a host disconnect or a bind-by-port-ID feature update closes the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.LoadBalancedList;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Listens for host connection events and adapter feature updates so it can close itself when its
 * host goes away or reports port-ID binding. The nested static panels hold a back reference to
 * this dialog and read and write its private fields directly, so those fields act as the wizard's
 * shared state.
 */
public class FOWizardDialog
    extends JDialog implements ConnectionListener, UpdatedFeatures {

  /**
   * Step keys are localized strings that serve three roles at once: the wizard manager's panel
   * names, the links of the setNext chain, and the keys of the help-topic table. They are instance
   * fields, so each nested panel reaches them through its dialog reference.
   */
  public final String WIZARD_STATIC_LOAD_BALANCING_PANEL =
      HBAConstants.getString("FO_Wizard_Static_Load_Balancing_Step");
  public final String WIZARD_DEVICE_FO_PANEL =
      HBAConstants.getString("FO_Wizard_Static_Load_Failover_Step");
  public final String WIZARD_DEVICE_CONFIRM_PANEL =
      HBAConstants.getString("FO_Wizard_Static_Load_Confirm_Step");
  public final String WIZARD_DEVICE_STATUS_PANEL =
      HBAConstants.getString("FO_Wizard_Static_Load_Status_Step");
  public final String WIZARD_DEVICE_FINISH_PANEL =
      HBAConstants.getString("FO_Wizard_Static_Load_Finish_Step");
  /**
   * Successor key given to the finish step in the setNext chain, so nothing follows the last
   * panel.
   */
  public final String WIZARD_NULL_PANEL =
      new String("");

  /**
   * One details dialog reused by both sharing displays; each display clears it and sets its share
   * type before adding rows, so earlier rows never carry over.
   */
  private SharedObjectsDialog m_SharesDialog = null;

  // sorting support
  private int[] m_Indices = null;
  private int m_SortColumn = -1;
  private boolean m_SortAscend;

  /**
   * Host being configured; the connection and feature callbacks compare it with incoming hosts by
   * host name, ignoring case, rather than by object identity.
   */
  private Host m_Host = null;
  /**
   * Only the FibreAdapter entries of the vector passed to the constructor. Every per-device loop
   * in the wizard (path counting, cancel, auto-configuration, commit after save) walks this list
   * rather than the host's full adapter list.
   */
  private Vector m_AdapterVector = null;
  /**
   * Table rows: one representative Device per node name that appears on at least two paths across
   * m_AdapterVector. It is built once in the constructor and never rebuilt, so adapter changes
   * after that do not add or remove rows.
   */
  private Vector m_DeviceVector = null;
  ConfigWizardUtilities utilities;

  /**
   * Registered with the constructor's first call and removed in finalize; the listener callbacks
   * above depend on it.
   */
  private ConnectionManager m_Connections = ConnectionManager.instance();

  /**
   * Written by the static load balancing check box action and read only by the status step, which
   * calls balanceList when true and setDefault when false. It starts true to match the box's
   * initial selection.
   */
  private boolean m_bStaticLoadBalance = true;

  /**
   * Guards the bind-by-port-ID message so it is queued at most once even when several adapters
   * report feature updates for the same host.
   */
  private boolean m_bDisplayedFeatureUpdate = false;

  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

  /**
   * Set true only after a good save response; the status step resets it to false when no
   * persistent change is found. The finish step picks its text from this flag.
   */
  private boolean m_bChangesMade = false;
  /**
   * Set by getFileFromUser when the user approves the save chooser. savePressed reads it to tell
   * an approved but rejected file, which gets an error box, from a cancelled chooser, which stays
   * silent.
   */
  private boolean m_bFileSelected = false;

  /**
   * Nothing to do on connect; the listener interface requires the method.
   */
  public void hostConnected(Host host) {
  }

  /**
   * Closes the wizard only for its own host, matched by name ignoring case; disconnects of other
   * hosts are ignored.
   */
  public void hostDisconnected(Host host) {
    if (host.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
      setVisible(false);
      dispose();
    }
  }

  /**
   * For this wizard's host only: when the host reports port-ID binding, the wizard shows an error
   * box with the fo_bind_by_pid text and closes itself. Other updates, or updates for other hosts,
   * do nothing.
   */
  public void updatedFeature(final Host host, Adapter adapter) {
    if (m_Host.getHostName().equalsIgnoreCase(host.getHostName())) {
      if (m_Host.isBindByPortIDInHost() && !m_bDisplayedFeatureUpdate) {
        m_bDisplayedFeatureUpdate = true;
        // The message box and dispose are posted to the Swing event thread with invokeLater. The
        // flag is set before posting, so further updates that arrive before the box appears cannot
        // queue a second one.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("fo_bind_by_pid"),
              HBAConstants.getString("Driver_Settings"),
              JOptionPane.ERROR_MESSAGE);
            setVisible(false);
            dispose();
          }
        });
      }
    }
  }

  /**
   * The adapter and device lists must be built before FOWizard is created, because the panel
   * constructors read m_Host, m_AdapterVector and m_DeviceVector right away.
   */
  public FOWizardDialog(Frame frame, String title, boolean bModal, Host host,
                        Vector adapterVector) {
    super(frame, title, bModal);

    // Registered before anything else so a disconnect during setup still closes the dialog;
    // finalize removes it.
    m_Connections.addConnectionListener(this);

    m_Host = host;

    m_AdapterVector = new Vector();
    Adapter adapter = null;
    for (int i = 0; i < adapterVector.size(); i++) {
      adapter = (Adapter) adapterVector.elementAt(i);
      // Non-fibre adapters are dropped here. Each kept adapter registers this dialog for feature
      // updates, which drives updatedFeature; finalize later deregisters by walking the host's
      // adapter list.
      if (adapter instanceof FibreAdapter) {
        m_AdapterVector.addElement(adapter);
        ( (FibreAdapter) adapter).registerForFeatureUpdates(this);
      }
    }

    m_DeviceVector = new Vector();
    Vector devices;
    Device device = null, afdevice = null;
    boolean bFound = false;

    // collect each multi-path device once
    for (int i = 0; i < m_AdapterVector.size(); i++) {
      adapter = (Adapter) m_AdapterVector.elementAt(i);
      devices = adapter.getRealDeviceList();
      // The first device met for a node name becomes the row, so the same node on a later adapter
      // is skipped. Example: node N on adapters A and B yields one row holding A's Device object;
      // a node seen on A alone is never added.
      for (int j = 0; j < devices.size(); j++) {
        bFound = false;
        device = (Device) devices.elementAt(j);
        for (int k = 0; k < m_DeviceVector.size(); k++) {
          afdevice = (Device) m_DeviceVector.elementAt(k);
          if (device.getNodeName().equalsIgnoreCase(
            afdevice.getNodeName())
                ||
              device.getNodeName().equalsIgnoreCase(
              afdevice.getNodeName())
              ) {
            bFound = true;
            break;
          }
        }
        if (!bFound) {
          // getPathCountforDevice counts every device with this node name on every fibre adapter,
          // including this one, so a node on two adapters counts 2 and passes; a single-path node
          // counts 1 and is left out.
          if (getPathCountforDevice(device) > 1) {
            m_DeviceVector.add(device);
          }
        }
      }
    }

    setResizable(false);
    // Created only after the lists exist, since its panels read them during construction;
    // m_SharesDialog is created here so the policy dialogs can show sharing details later.
    m_FOWizard = new FOWizard(this);
    m_SharesDialog = new SharedObjectsDialog(this);
    // Layout errors are printed and swallowed, so the dialog is still sized and usable even if
    // jbInit fails.
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // Fixed bounds replace the size computed by pack; with setResizable(false) above, the user
    // cannot change them.
    setBounds(100, 100, 850, 575);
  }

  /**
   * jbInit
   *
   * @throws Exception
   */
  void jbInit() throws Exception {
    // Adds the empty panel1, then the wizard under the localized Center constraint of the content
    // pane.
    panel1.setLayout(borderLayout1);
    this.getContentPane().add(panel1);

    this.getContentPane().add(HBAConstants.getString("Center"), m_FOWizard);
  }

  /**
   * finalize
   *
   * @throws Throwable
   */
  protected void finalize() throws Throwable {
    // Undoes the constructor's registrations when the dialog is collected. Deregistration walks
    // m_Host.getRealAdapterList() and skips non-fibre adapters, while registration walked the
    // vector passed to the constructor, so the two lists need to hold the same fibre adapters.
    m_Connections.removeConnectionListener(this);

    Vector adapterList = m_Host.getRealAdapterList();
    Adapter adapter = null;
    for (int i = 0; i < adapterList.size(); i++) {
      adapter = (Adapter) adapterList.elementAt(i);
      if (adapter instanceof FibreAdapter) {
        ( (FibreAdapter) adapter).deregisterForFeatureUpdates(this);
      }
    }

    super.finalize();
  }

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel panel1 = new JPanel();

  /**
   * Created in the constructor; isCanceled and isFinished only relay its flags.
   */
  private FOWizard m_FOWizard = null;

  /**
   * isCanceled
   *
   * @return boolean
   */
  public boolean isCanceled() {
    // True once the wizard's cancel handler has rolled back pending device edits with
    // CancelConfiguration.
    return m_FOWizard.isCanceled();
  }

  /**
   * isFinished
   *
   * @return boolean
   */
  public boolean isFinished() {
    // True once the user finished the wizard; set by FOWizard.uiRequestFinish and not cleared
    // afterwards.
    return m_FOWizard.isFinished();
  }

  /**
   * getPathCountforDevice
   *
   * @param device Device
   * @return int
   */
  private int getPathCountforDevice(Device device) {
    // Counts, across every adapter in m_AdapterVector, the devices whose node name equals this
    // device's, ignoring case. The device itself is included, so a node seen through adapters A
    // and B returns 2. The constructor uses it to pick multi-path rows and the table shows it in
    // the paths column.
    int iPaths = 0;
    Adapter adapter = null;
    Device checkDevice = null;
    for (int i = 0; i < m_AdapterVector.size(); i++) {
      adapter = (Adapter) m_AdapterVector.elementAt(i);
      for (int k = 0; k < adapter.getRealDeviceList().size(); k++) {
        checkDevice = (Device) adapter.getRealDeviceList().elementAt(k);
        if (device.getNodeName().equalsIgnoreCase(
            checkDevice.getNodeName())) {
          iPaths++;
        }
      }
    }
    return iPaths;
  }

  /**
   * isFibreLiteAdapter
   *
   * @param adapter Adapter
   * @return boolean
   */
  public boolean isFibreLiteAdapter(Adapter adapter) {
    boolean bFibreLite = false;
    return bFibreLite;
  }

  private boolean isDeviceAttachedToFibreLite(Device checkDevice) {
    boolean bAttached = false;
    return bAttached;
  }

  /**
   * CancelConfiguration
   */

  public void CancelConfiguration() {
    // Rolls back pending edits on every device of every fibre adapter: device configuration, bind
    // and LUN mask changes are cancelled and the target ID is reset from getTarget(). The wizard's
    // cancel handler calls it, and so does the status step on a bad save status, so those paths
    // discard what the user chose.
    Adapter adapter = null;
    Device device = null;
    Vector devices;
    for (int i = 0; i < m_AdapterVector.size(); i++) {
      adapter = (Adapter) m_AdapterVector.elementAt(i);
      devices = adapter.getRealDeviceList();
      for (int j = 0; j < devices.size(); j++) {
        device = (Device) devices.elementAt(j);
        device.cancelDeviceConfiguration();
        device.cancelBind();
        device.cancelLUNMask();
        device.setTargetID(device.getTarget());
      }
    }
  }

  /**
   * autoConfigDevice
   *
   * @param selectedDevice Device
   * @param bEnableDeviceFailoverConfig boolean
   */
  private void autoConfigDevice(Device selectedDevice,
                                boolean bEnableDeviceFailoverConfig) {
    // apply Failover policy to automatically configure
    fixInvalidDeviceConfig(selectedDevice, bEnableDeviceFailoverConfig);
  }

  /**
   * fixInvalidDeviceConfig
   *
   * @param selectedDevice Device
   * @param bFailoverEnabled boolean
   */

  private void fixInvalidDeviceConfig(Device selectedDevice,
                                      boolean bFailoverEnabled) {
    // Applies one failover choice to every configured path of the selected device's node name
    // across m_AdapterVector. With failover on, each path is bound and marked failover-enabled;
    // the first path met gets multipath control 0 and later paths get nonVisibleMask. With
    // failover off, each path is bound, failover-disabled and given 0. Unconfigured devices are
    // skipped. Example: node N on A, B and C with failover on gives A 0, B and C the mask.
    Adapter adapter = null;
    Device device = null;

    // Counts paths already given control 0; in the failover branch it decides which single path
    // keeps 0, in the other branch it only increases.
    int cntVis = 0;

    char nonVisibleMask = 0x80;

    // reset multi-path for all configured devices
    for (int i = 0; i < m_AdapterVector.size(); i++) {
      adapter = (Adapter) m_AdapterVector.elementAt(i);
      for (int k = 0; k < adapter.getRealDeviceList().size(); k++) {
        device = (Device) adapter.getRealDeviceList().elementAt(k);
        // reset multi-path for devices with the same node
        if (device != null &&
            ( (device.getNodeName().equalsIgnoreCase(
            selectedDevice.getNodeName()))
             ||
             (device.getNodeName().equalsIgnoreCase(
             selectedDevice.getNodeName())))) {
          if (!device.isUnconfigured()) {
            if ( (bFailoverEnabled) &&
              (!isDeviceAttachedToFibreLite(device))) {
              device.setEnableFailoverConfig(true);
              device.setBound(true);
              // only the first path stays visible
              if (cntVis > 0) {
                device.setNewMultiPathControl(nonVisibleMask);
              }
              else {
                cntVis++;
                device.setNewMultiPathControl( (char) 0);
              }
            }
            else {
              device.setEnableFailoverConfig(false);
              cntVis++;
              device.setBound(true);
              device.setNewMultiPathControl( (char) 0);
            }
          }
        }
      }
    }
  }

  /**
   * getSharedDevices
   *
   * @param map ShareMap
   * @return Device[]
   */
  private Device[] getSharedDevices(ShareMap map) {
    // Collects the configured devices on every adapter of the host, fibre or not, that the map
    // reports as shared, in adapter then device order. The result is an empty array, never null,
    // when nothing is shared, so callers test its length.
    Adapter adapter = null;
    Device[] devices = null;
    Device device = null;
    Vector shared = new Vector();

    for (int i = 0; i < m_Host.getRealAdapterList().size(); i++) {
      adapter = (Adapter) m_Host.getRealAdapterList().elementAt(i);
      devices = adapter.getDeviceList();
      for (int j = 0; j < devices.length; j++) {
        device = devices[j];

        // Unconfigured devices are never reported as shared.
        if (device.isUnconfigured()) {

        }
        else {
          if (map.isDeviceShared(device))
            shared.addElement(device);
        }
      }
    }

    Device[] sharedDevices =
        new Device[shared.size()];
    shared.copyInto(sharedDevices);
    return sharedDevices;
  }

  /**
   * getSharedLuns
   *
   * @param map ShareMap
   * @return LUN[]
   */
  private LUN[] getSharedLuns(ShareMap map) {
    // Same walk as getSharedDevices but over each device's LUN list, keeping only enabled LUNs
    // that the map reports as shared. Unlike the device walk, unconfigured devices are not skipped
    // here. Returns an empty array when nothing qualifies.
    Vector lunList = new Vector();
    Vector vecSharedLuns = new Vector();
    Adapter adapter = null;
    Device[] devices = null;
    Object[] luns = null;
    LUN lun = null;

    for (int i = 0; i < m_Host.getRealAdapterList().size(); i++) {
      adapter = (Adapter) m_Host.getRealAdapterList().elementAt(i);
      devices = adapter.getDeviceList();
      for (int j = 0; j < devices.length; j++) {
        luns = devices[j].getLUNList();
        for (int k = 0; k < luns.length; k++) {
          lun = (LUN) luns[k];
          if (lun.isEnabled() && map.isLunShared(lun))
            vecSharedLuns.addElement(lun);
        }
      }
    }
    LUN[] sharedLuns = new LUN[vecSharedLuns.size()];
    vecSharedLuns.copyInto(sharedLuns);
    return sharedLuns;
  }

  /**
   * createDeviceInfoButton
   *
   * @param devices Device[]
   * @param map ShareMap
   * @return JButton
   */
  private JButton createDeviceInfoButton(Device[] devices, ShareMap map) {
    // Builds the More button placed beside OK in the device policy warnings; its listener opens
    // the sharing details for exactly the devices and map the warning was built from.
    JButton button = new JButton(HBAConstants.getString("More_") );
    MoreInfoListener listener =
        new MoreInfoListener(devices,
                             MoreInfoListener.DEVICE_INFO,
                             map);
    button.addActionListener(listener);
    return button;
  }

  /**
   * createLunInfoButton
   *
   * @param luns LUN[]
   * @param map ShareMap
   * @return JButton
   */
  private JButton createLunInfoButton(LUN[] luns, ShareMap map) {
    // LUN counterpart of createDeviceInfoButton; the listener is tagged LUN_INFO so it casts its
    // objects to LUN[].
    JButton button = new JButton(HBAConstants.getString("More_") );
    MoreInfoListener listener =
        new MoreInfoListener(luns,
                             MoreInfoListener.LUN_INFO,
                             map);
    button.addActionListener(listener);
    return button;
  }

  /**
   * MoreInfoListener
   */
  private class MoreInfoListener
      implements ActionListener {
    /**
     * Selects the display actionPerformed calls and the array type the stored objects are cast to:
     * DEVICE_INFO needs a Device[], any other value is treated as LUN[].
     */
    public final static int LUN_INFO = 0;
    public final static int DEVICE_INFO = 1;

    private int m_ShareType;
    private Object[] m_SharedObjects;
    private ShareMap m_Map;

    /**
     * MoreInfoListener
     *
     * @param sharedObjects Object[]
     * @param type int
     * @param map ShareMap
     */
    public MoreInfoListener(Object[] sharedObjects, int type,
                            ShareMap map) {
      m_SharedObjects = sharedObjects;
      m_ShareType = type;
      m_Map = map;
    }

    /**
     * actionPerformed
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
      // Any type other than DEVICE_INFO goes to the LUN display, so the array given to the
      // constructor must match the type given with it or the cast fails.
      if (m_ShareType == DEVICE_INFO) {
        displayHostsSharingDevices( (Device[]) m_SharedObjects, m_Map);
      }
      else {
        displayHostsSharingLuns( (LUN[]) m_SharedObjects, m_Map);
      }
    }
  }


  /**
   * displayHostsSharingDevices
   *
   * @param sharedDevices Device[]
   * @param map ShareMap
   */
  private void displayHostsSharingDevices(Device[] sharedDevices,
                                          ShareMap map) {
    // Fills the shared details dialog with one row per device, listing the names of every host the
    // map ties to that device. The row label is the device prefix, node name, then bus, target and
    // loop ID joined by the localized separator and slash. Example: node N, bus 0, target 3, loop
    // 1 gives prefix, N, separator, 0, slash, 3, slash, 1.
    Host[] hosts = null;
    String[] hostNames = null;
    m_SharesDialog.clearContents();
    // Share type 1 matches MoreInfoListener.DEVICE_INFO; the LUN display uses 0.
    m_SharesDialog.setSharesType(1);
    // separator character for config names
    String separator = HBAConstants.getString("config_separator");
    String slash = HBAConstants.getString("config_slash");

    for (int i = 0; i < sharedDevices.length; i++) {
      hosts = map.getHostsForDevice(sharedDevices[i]);
      hostNames = new String[hosts.length];
      for (int j = 0; j < hosts.length; j++)
        hostNames[j] = hosts[j].getHostName();

      Device device = sharedDevices[i];
      StringBuffer buff =
          new StringBuffer(HBAConstants.getString("device_"));
      buff.append(device.getNodeName());
      buff.append(separator);
      buff.append(device.getBus());
      buff.append(slash);
      buff.append(device.getTarget());
      buff.append(slash);
      buff.append(device.getLoopId());
      m_SharesDialog.addShare(buff.toString(), hostNames);
    }
    m_SharesDialog.pack();
    m_SharesDialog.setLocationRelativeTo(this);
    // The dialog is packed and centred on the wizard each time, since the number of rows differs
    // between calls.
    m_SharesDialog.show();
  }

  /**
   * displayHostsSharingLuns
   *
   * @param sharedLuns LUN[]
   * @param map ShareMap
   */
  private void displayHostsSharingLuns(LUN[] sharedLuns,
                                       ShareMap map) {
    // LUN version of the sharing display: each label starts with the LUN number and the localized
    // device marker, then the owning device's node name, bus, target and loop ID, and each row
    // lists the hosts the map ties to that LUN.
    Host[] hosts = null;
    String[] hostNames = null;
    LUN lun = null;
    m_SharesDialog.clearContents();
    m_SharesDialog.setSharesType(0);
    // separator character for config names
    String separator = HBAConstants.getString("config_separator");
    String slash = HBAConstants.getString("config_slash");
    for (int i = 0; i < sharedLuns.length; i++) {
      lun = sharedLuns[i];
      hosts = map.getHostsForLun(lun);
      hostNames = new String[hosts.length];
      for (int j = 0; j < hosts.length; j++)
        hostNames[j] = hosts[j].getHostName();
      StringBuffer buff =
          new StringBuffer(HBAConstants.getString("lun_"));
      buff.append(lun.getLun() );
      buff.append(HBAConstants.getString("_device") );
      buff.append(lun.getDevice().getNodeName());
      buff.append(separator);
      buff.append(lun.getDevice().getBus());
      buff.append(slash);
      buff.append(lun.getDevice().getTarget());
      buff.append(slash);
      buff.append(lun.getDevice().getLoopId() );
      m_SharesDialog.addShare(buff.toString(), hostNames);
    }
    m_SharesDialog.pack();
    m_SharesDialog.setLocationRelativeTo(this);
    m_SharesDialog.show();
  }

  /**
   * shouldConfigure
   *
   * @param shouldSave boolean
   * @return boolean
   */
  private boolean shouldConfigure(boolean shouldSave) {
    // Runs the shared-device policy, then the shared-LUN policy, before a save and returns whether
    // the save may go ahead. Three maps come from the connection manager with the flag pairs
    // (true, true), (true, false) and (false, true), named total, live and loaded. The LUN policy
    // runs only if the device policy left config true. If the user agreed to disable shared items
    // and config is still true, disableSharedConfigurations sends that to the other hosts;
    // otherwise the dialog is revalidated.
    boolean config = true;
    boolean disableSharedLuns = false;
    boolean disableSharedDevices = false;
    // Every branch that reads result assigns it first from a dialog; the starting value matches
    // the policy dialog answer that leaves everything unchanged.
    int result = 10;
    ShareMap totalMap = ConnectionManager.instance()
        .createConnectedShareMap(m_Host, true, true);
    ShareMap liveMap = ConnectionManager.instance()
        .createConnectedShareMap(m_Host, true, false);
    ShareMap loadedMap = ConnectionManager.instance()
        .createConnectedShareMap(m_Host, false, true);

    Device[] sharedDevices = null;
    LUN[] sharedLuns = null;
    Device[] staleDevices = null;
    LUN[] staleLuns = null;
    if (ConfigPolicy.instance().isCheckingSharedDevices()
        && config) {
      // policy for shared devices
      switch (ConfigPolicy.instance().getDeviceCheckType()) {
        // Check type 0: any shared configured device in totalMap blocks the save. The OK and More
        // options only inform, so the pane's return value is not read.
        case 0:
          sharedDevices = getSharedDevices(totalMap);
          if (sharedDevices.length > 0) {
            config = false;
            JButton button =
                createDeviceInfoButton(sharedDevices, totalMap);
            Object[] options = {
                                  HBAConstants.getString("OK"), button};
            JOptionPane.showOptionDialog(this,
                                         HBAConstants.getString("shared_device_no_config_msg"),
                                         HBAConstants.getString("Warning"),
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.WARNING_MESSAGE,
                                         null,
                                         options,
                                         options[0]);
          }

          break;
        // Check type 1: any shared device in loadedMap is an error that blocks the save. Otherwise
        // shared devices in liveMap need OK to continue, and OK also means those devices are
        // unconfigured on the other hosts. showOptionDialog returns the chosen option's index, so
        // index 0, the OK string, equals OK_OPTION; Cancel gives 1 and closing the pane gives
        // CLOSED_OPTION, and both block.
        case 1:
          staleDevices = getSharedDevices(loadedMap);
          sharedDevices = getSharedDevices(liveMap);
          if (staleDevices.length > 0) {
            JOptionPane.showMessageDialog(this,
                                          HBAConstants.getString("stale_device_msg"),
                                          HBAConstants.getString("Error"),
                                          JOptionPane.ERROR_MESSAGE);
            config = false;
          }
          else if (sharedDevices.length > 0) {
            JButton button =
                createDeviceInfoButton(sharedDevices, liveMap);
            Object[] options = {
                                  HBAConstants.getString("OK"),
                                  HBAConstants.getString("Cancel"),
                                  button};
            result = JOptionPane.showOptionDialog(this,
                                                  HBAConstants.getString("shared_device_unconfig_msg"),
                                                  HBAConstants.getString("Warning"),
                                                  JOptionPane.OK_CANCEL_OPTION,
                                                  JOptionPane.WARNING_MESSAGE,
                                                  null,
                                                  options,
                                                  options[0]);
            if (result == JOptionPane.OK_OPTION)
              disableSharedDevices = true;
            else
              config = false;
          }
          break;
        // Check type 2: shared devices in totalMap only warn; OK lets the save continue without
        // disabling anything, any other answer blocks it.
        case 2:
          sharedDevices = getSharedDevices(totalMap);
          if (sharedDevices.length > 0) {
            JButton button =
                createDeviceInfoButton(sharedDevices, totalMap);
            Object[] options = new Object[3];
            options = new Object[] {
                      HBAConstants.getString("OK"),
                      HBAConstants.getString("Cancel"),
                      button};

            result = JOptionPane.showOptionDialog(this,
                                                  HBAConstants.getString("shared_device_config_warn_msg"),
                                                  HBAConstants.getString("Warning"),
                                                  JOptionPane.OK_CANCEL_OPTION,
                                                  JOptionPane.WARNING_MESSAGE,
                                                  null, options, options[0]);
            if (result != JOptionPane.OK_OPTION)
              config = false;
          }
          break;
        // Any other type asks PolicyQuestionDialog when live or stale sharing exists, passing 1
        // for devices: answer 0 blocks, 1 allows and disables the shared devices on other hosts,
        // 10 allows with no change, and anything else blocks.
        default:
          sharedDevices = getSharedDevices(liveMap);
          staleDevices = getSharedDevices(loadedMap);
          if (sharedDevices.length > 0
              || staleDevices.length > 0) {
            result = PolicyQuestionDialog.showPolicyQuestionDialog(this,
                1,
                liveMap,
                sharedDevices,
                (staleDevices.length > 0));
            if (result == 0)
              config = false;
            else if (result == 1)
              disableSharedDevices = true;
            else if (result == 10)
              ;
            else
              config = false;
          }
          break;
      }
    }

    // The LUN policy mirrors the device one with getSharedLuns in place of getSharedDevices and
    // LUN message keys; it is skipped once the device policy has set config false.
    if (ConfigPolicy.instance().isCheckingSharedLuns()
        && config) {
      // policy for shared LUNs
      switch (ConfigPolicy.instance().getLunCheckType()) {
        case 0:
          sharedLuns = getSharedLuns(totalMap);
          if (sharedLuns.length > 0) {
            config = false;
            JButton button = createLunInfoButton(sharedLuns, totalMap);
            Object[] options = {
                                  HBAConstants.getString("OK"), button};
            JOptionPane.showOptionDialog(this,
                                         HBAConstants.getString("shared_lun_no_config_msg"),
                                         HBAConstants.getString("Warning"),
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.WARNING_MESSAGE,
                                         null,
                                         options,
                                         options[0]);
          }

          break;
        case 1:
          staleLuns = getSharedLuns(loadedMap);
          sharedLuns = getSharedLuns(liveMap);
          if (staleLuns.length > 0) {
            JOptionPane.showMessageDialog(this,
                                          HBAConstants.getString("stale_lun_msg"),
                                          HBAConstants.getString("Error"),
                                          JOptionPane.ERROR_MESSAGE);
            config = false;
          }
          else if (sharedLuns.length > 0) {
            JButton button = createLunInfoButton(sharedLuns, liveMap);
            Object[] options = {
                                  HBAConstants.getString("OK"),
                                  HBAConstants.getString("Cancel"), button};
            result = JOptionPane.showOptionDialog(this,
                                                  HBAConstants.getString("shared_lun_unconfig_msg"),
                                                  HBAConstants.getString("Warning"),
                                                  JOptionPane.OK_CANCEL_OPTION,
                                                  JOptionPane.WARNING_MESSAGE,
                                                  null, options, options[0]);
            if (result == JOptionPane.OK_OPTION)
              disableSharedLuns = true;
            else
              config = false;
          }
          break;
        case 2:
          sharedLuns = getSharedLuns(totalMap);
          if (sharedLuns.length > 0) {
            JButton button = createLunInfoButton(sharedLuns, totalMap);
            Object[] options = new Object[] {
                               HBAConstants.getString("OK"),
                               HBAConstants.getString("Cancel"), button};
            result = JOptionPane.showOptionDialog(this,
                    HBAConstants.getString("shared_lun_config_warn_msg"),
                    HBAConstants.getString("Warning"),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE, null, options,
                    options[0]);
            if (result != JOptionPane.OK_OPTION)
              config = false;
          }
          break;
        default:
          sharedLuns = getSharedLuns(liveMap);
          staleLuns = getSharedLuns(loadedMap);
          if (sharedLuns.length > 0
              || staleLuns.length > 0) {
            result = PolicyQuestionDialog.showPolicyQuestionDialog(this,
                0,
                liveMap,
                sharedLuns,
                (staleLuns.length > 0));
            // Unlike the device branch, answer 0 here also cancels the pending configuration of
            // each live shared LUN before blocking the save.
            if (result == 0) {
              // cancel changes
              for (int i = 0; i < sharedLuns.length; i++) {
                sharedLuns[i].cancelLunConfiguration();
              }
              config = false;
            }
            else if (result == 1)
              disableSharedLuns = true;
            else if (result == 10)
              ;
            else
              config = false;
          }
          break;
      }
    }
    // Disabling needs an approved save and at least one accepted disable. sharedDevices or
    // sharedLuns can still be null when their policy did not run, but disableSharedConfigurations
    // reads each array only when its own flag is true, and each flag is set only in a branch that
    // filled its array.
    if (config && (disableSharedDevices || disableSharedLuns)) {
      disableSharedConfigurations(sharedDevices,
                                  sharedLuns,
                                  disableSharedDevices,
                                  disableSharedLuns,
                                  liveMap,
                                  shouldSave);
    }
    else {
      validate();
    }
    return config;
  }

  /**
   * disableSharedConfigurations
   *
   * @param devices Device[]
   * @param luns LUN[]
   * @param disableDevices boolean
   * @param disableLuns boolean
   * @param map ShareMap
   * @param shouldSave boolean
   */
  private void disableSharedConfigurations(Device[] devices,
                                           LUN[] luns,
                                           boolean disableDevices,
                                           boolean disableLuns,
                                           ShareMap map,
                                           boolean shouldSave) {
    // Sends the disable decision to every other host sharing the given items. Hosts are gathered
    // once each from the map. For devices, each device on those hosts whose node name matches a
    // shared device is marked unconfigured. For LUNs, each device matching a shared LUN's device
    // by node and port name gets its LUNs with a matching LUN number disabled. Then each gathered
    // host gets its whole adapter list in one request.
    Vector otherHosts = new Vector();
    Host[] hosts = null;
    Host host = null;
    Device device = null;
    Vector adaptersVector = new Vector();
    Vector tempVec = null;
    Adapter[] adapters = null;
    Adapter adapter = null;
    if (disableDevices) {
      for (int i = 0; i < devices.length; i++) {
        device = devices[i];
        hosts = map.getHostsForDevice(device);
        for (int j = 0; j < hosts.length; j++) {
          // contains keeps one entry per host even when it shares several items; the same vector
          // collects the LUN hosts below, so a host sharing both devices and LUNs is sent one
          // request.
          if (!otherHosts.contains(hosts[j])) {
            otherHosts.addElement(hosts[j]);
          }
        }
      }
      for (int j = 0; j < otherHosts.size(); j++) {
        host = (Host) otherHosts.elementAt(j);
        adaptersVector = host.getRealAdapterList();
        Device[] deviceList = null;
        for (int k = 0; k < adaptersVector.size(); k++) {
          adapter = (Adapter) adaptersVector.elementAt(k);
          deviceList = adapter.getDeviceList();
          for (int i = 0; i < deviceList.length; i++) {
            device = deviceList[i];
            Device deviceDisable = null;
            for (int l = 0; l < devices.length; l++) {
              deviceDisable = devices[l];
              // Matching is by node name only, ignoring case, so every path to a shared device on
              // that host is unconfigured.
              if (deviceDisable.getNodeName().equalsIgnoreCase(
                  device.getNodeName())
                  ) {
                device.setUnconfigured();
              }
            }
          }
        }
      }
    }
    if (disableLuns) {
      // for each lun - get list of hosts sharing that lun
      for (int i = 0; i < luns.length; i++) {
        hosts = map.getHostsForLun(luns[i]);
        for (int j = 0; j < hosts.length; j++) {
          if (!otherHosts.contains(hosts[j])) {
            otherHosts.addElement(hosts[j]);
          }
        }
      }

      for (int j = 0; j < otherHosts.size(); j++) {
        host = (Host) otherHosts.elementAt(j);
        adaptersVector = host.getRealAdapterList();
        Device[] deviceList = null;
        Device checkDevice = null;
        for (int k = 0; k < adaptersVector.size(); k++) {
          adapter = (Adapter) adaptersVector.elementAt(k);
          deviceList = adapter.getDeviceList();
          for (int i = 0; i < deviceList.length; i++) {
            boolean bFoundDevice = false;
            device = deviceList[i];

            for (int f = 0; f < luns.length; f++) {
              checkDevice = luns[f].getDevice();
              // Devices here must match both node and port name of the device of a shared LUN.
              if (checkDevice.getNodeName().equalsIgnoreCase(device.getNodeName()) &&
                  checkDevice.getPortName().equalsIgnoreCase(device.getPortName())) {
                bFoundDevice = true;
                break;
              }
            }

            if (bFoundDevice) {
              Object[] LunList = device.getLUNList();
              for (int l = 0; l < LunList.length; l++) {
                LUN lun = (LUN) LunList[l];
                for (int m = 0; m < luns.length; m++) {

                  // LUNs are compared by number against every shared LUN. Example: shared LUN 5 on
                  // node N and LUN 2 on node M; on another host a device matching N by node and
                  // port name gets both its LUN 5 and LUN 2 disabled.
                  if (lun.getLun() == luns[m].getLun()) {
                    lun.setEnabled(false);
                  }
                }
              }
            }
          }
        }
      }
    }

    for (int i = 0; i < otherHosts.size(); i++) {
      host = (Host) otherHosts.elementAt(i);
      // The host's adapter array is copied into a Vector because convertAdapterList is called with
      // a Vector here and in the status step.
      adapters = host.getAdapterList();
      tempVec = new Vector();
      for (int j = 0; j < adapters.length; j++) {
        adapter = adapters[j];
        tempVec.addElement(adapter);
      }
      AdapterList remoteAdapters = Adapter.convertAdapterList(tempVec);
      int operation;
      // Request code 9 when the caller asked to save, 10 otherwise; the status step calls
      // shouldConfigure with true, so it leads to code 9.
      if (shouldSave) {
        operation = 9;
      }
      else {
        operation = 10;
      }
      // Each host's response goes to a new ComTracker made for that host rather than to the status
      // panel, so these results never change the wizard's status text.
      Com com = new Com(new ComTracker(host),
                        operation, 1, remoteAdapters);
      // The context checked and reused is that of the other host the request goes to.
      if ( (host.getSecurityContext() == null)) {
        // With no stored context, a password dialog is shown with the request's security field;
        // the request below is posted after setVisible returns, whatever the dialog's outcome.
        PasswordDialog dlg = new PasswordDialog(host,
                                                MainFrame.instance(),
                                                HBAConstants.getString("secure_check_title_") +
                                                host.getHostName(), true,
                                                remoteAdapters.value.security);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
      }
      else {
        remoteAdapters.value.security = host.getSecurityContext();
      }
      // The three host checks only warn; none of them stops the post below. The first warning also
      // needs a property, named by a localized key, equal to true, ignoring case.
      if (!host.isQLDirectPresent()) {
        if (Utilities.getProperty(HBAConstants.getString("node_config_show_qldirect_warning")).
            equalsIgnoreCase("true")) {
          JOptionPane.showMessageDialog(this,
                                        HBAConstants.getString("qldirect_not_run_part1") +
                                        host.getHostName() +
                                        HBAConstants.getString("qldirect_not_run_part2"),
                                        HBAConstants.getString("Apply_Changes"),
                                        JOptionPane.WARNING_MESSAGE);
        }
      }
      else if (!SupportedVersions.checkQLdirectVersion(host)) {
        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString("qldirect_not_supported_part1") +
                                      host.getHostName() +
                                      HBAConstants.getString("qldirect_not_supported_part2"),
                                      HBAConstants.getString("Apply_Changes"),
                                      JOptionPane.WARNING_MESSAGE);
      }
      else if (SupportedVersions.isMixedMiniportQlDirectVersions(host)) {
        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString("qldirect_mixed_part1") +
                                      host.getHostName() + HBAConstants.getString("qldirect_mixed_part2"),
                                      HBAConstants.getString("Apply_Changes"),
                                      JOptionPane.WARNING_MESSAGE);
      }
      host.getCOM().postRequest(com);
    }
  }

  /**
   * createDeviceInfo
   *
   * @param device Device
   * @return JPanel
   */
  private JPanel createDeviceInfo(Device device) {
    // Builds a grid of label and value pairs: vendor, product and revision across row 0, then node
    // name, port name and port ID on rows 1 to 3, with labels in column 0 and values from column
    // 2. Values use black text in a plain copy of the label font, so they stand apart from the
    // labels.
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets.left = 5;
    gbc.insets.top = 3;
    gbc.insets.bottom = 3;

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets.right = 5;
    panel.add(new JLabel(HBAConstants.getString("FOWizard_Device_Vendor") ), gbc);

    JLabel valueLabel = new JLabel(device.getVendorId());
    Font f = valueLabel.getFont();
    // Only the style changes; face and size are copied from the label's current font.
    Font f2 = new Font(f.getName(), Font.PLAIN, f.getSize());
    valueLabel.setForeground(Color.black);
    valueLabel.setFont(f2);
    gbc.gridx = 1;
    gbc.insets.right = 15;
    panel.add(valueLabel, gbc);

    gbc.gridx = 2;
    gbc.insets.right = 5;
    panel.add(new JLabel(HBAConstants.getString("FOWizard_Product_ID")), gbc);

    valueLabel = new JLabel(device.getProductId());
    valueLabel.setForeground(Color.black);
    valueLabel.setFont(f2);
    gbc.gridx = 3;
    gbc.insets.right = 15;
    panel.add(valueLabel, gbc);

    gbc.gridx = 4;
    gbc.insets.right = 5;
    panel.add(new JLabel(HBAConstants.getString("FOWizard_Product_Rev")), gbc);

    valueLabel = new JLabel(device.getProductRevision());
    valueLabel.setForeground(Color.black);
    valueLabel.setFont(f2);
    gbc.gridx = 5;
    gbc.insets.right = 0;
    panel.add(valueLabel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    // gridwidth 2 stays set for every later add, so each value on rows 1 to 3 also spans two
    // columns.
    gbc.gridwidth = 2;
    gbc.insets.right = 5;
    panel.add(new JLabel(HBAConstants.getString("FOWizard_Device_Node_Name")), gbc);

    valueLabel = new JLabel(device.getNodeName());
    valueLabel.setForeground(Color.black);
    valueLabel.setFont(f2);
    gbc.gridx = 2;
    gbc.insets.right = 0;
    panel.add(valueLabel, gbc);

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.insets.right = 5;
    panel.add(new JLabel(HBAConstants.getString("FOWizard_Device_Port_Name")), gbc);

    valueLabel = new JLabel(device.getPortName());
    valueLabel.setForeground(Color.black);
    valueLabel.setFont(f2);
    gbc.gridx = 2;
    panel.add(valueLabel, gbc);
    gbc.insets.right = 0;

    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    gbc.insets.right = 5;
    panel.add(new JLabel(HBAConstants.getString("FOWizard_Device_Port_ID")), gbc);

    valueLabel = new JLabel(device.getPortID());
    valueLabel.setForeground(Color.black);
    valueLabel.setFont(f2);
    gbc.gridx = 2;
    gbc.insets.right = 0;
    panel.add(valueLabel, gbc);

    return panel;
  }

  /**
   * FOWizard
   */
  private static class FOWizard extends JWizard {
    /**
     * Wizard container: it registers the five steps in order and links them into one chain, hands
     * the shared device vector to the data model, maps each step key to a help topic, and turns
     * finish and cancel requests into flags the dialog reports.
     */
    private final String CLASS_NAME = "FOWizard";
    private Hashtable m_htWizardHelp = null;
    /**
     * Set only by the ui request handlers below; the dialog exposes them through isCanceled and
     * isFinished.
     */
    public boolean m_bUserCanceledOperation = false;
    public boolean m_bUserFinishedOperation = false;
    private final FOWizardDialog dialog;

    /**
     * FOWizard
     */
    public FOWizard(FOWizardDialog dialog) {
      // Creating each panel runs its constructor at once, so the confirmation and finish steps
      // first build their text from the dialog state at this point; each builds it again in
      // componentShown.
      this.dialog = dialog;
      add(HBAConstants.getString("West"),
          new WizardImage(SkinConstants.Config_WIZARD_IMAGE, false));
      ConfigWizardStaticLoadBalancingPanel staticPanel =
          new ConfigWizardStaticLoadBalancingPanel(dialog);
      addPanel(dialog.WIZARD_STATIC_LOAD_BALANCING_PANEL, staticPanel);
      addPanel(dialog.WIZARD_DEVICE_FO_PANEL, new ConfigWizardFOPanel(dialog));
      addPanel(dialog.WIZARD_DEVICE_CONFIRM_PANEL, new ConfigWizardConfirmationPanel(dialog));
      addPanel(dialog.WIZARD_DEVICE_STATUS_PANEL, new ConfigWizardStatusPanel(dialog));
      addPanel(dialog.WIZARD_DEVICE_FINISH_PANEL, new ConfigWizardFinishPanel(dialog));
      // setFirst follows the last addPanel, and each setNext links a step to the next, the finish
      // step linking to the empty key.
      setFirst();
      getManager().setNext(dialog.WIZARD_STATIC_LOAD_BALANCING_PANEL, dialog.WIZARD_DEVICE_FO_PANEL);
      getManager().setNext(dialog.WIZARD_DEVICE_FO_PANEL, dialog.WIZARD_DEVICE_CONFIRM_PANEL);
      getManager().setNext(dialog.WIZARD_DEVICE_CONFIRM_PANEL, dialog.WIZARD_DEVICE_STATUS_PANEL);
      getManager().setNext(dialog.WIZARD_DEVICE_STATUS_PANEL, dialog.WIZARD_DEVICE_FINISH_PANEL);
      getManager().setNext(dialog.WIZARD_DEVICE_FINISH_PANEL, dialog.WIZARD_NULL_PANEL);
      // Every step reads or republishes this one model key, always with the same m_DeviceVector;
      // its name is used as it stands.
      getModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_DeviceVector);

      // help topics per panel, overridable by properties
      m_htWizardHelp = new Hashtable();
      String foStaticLoad = null;
      // Each step's topic comes from a property named by a localized key when that property is
      // set, else from a default localized topic id. Example: with the static-load property unset,
      // the first step maps to the QMSJ_HELP_FO_STATIC_LOAD_BALANCING string.
      if ( (foStaticLoad = Utilities.getProperty(
          HBAConstants.getString("node_config_help_fo_static_load"))) == null) {
        m_htWizardHelp.put(dialog.WIZARD_STATIC_LOAD_BALANCING_PANEL,
                           HBAConstants.getString("QMSJ_HELP_FO_STATIC_LOAD_BALANCING"));
      }
      else {
        m_htWizardHelp.put(dialog.WIZARD_STATIC_LOAD_BALANCING_PANEL, foStaticLoad);
      }
      String foDeviceSelection = null;
      if ( (foDeviceSelection = Utilities.getProperty(
          HBAConstants.getString("node_config_help_fo_device_selection"))) == null) {
        m_htWizardHelp.put(dialog.WIZARD_DEVICE_FO_PANEL,
                           HBAConstants.getString("QMSJ_HELP_FO_DEVICE_FO"));
      }
      else {
        m_htWizardHelp.put(dialog.WIZARD_DEVICE_FO_PANEL, foDeviceSelection);
      }
      String foConfirm = null;
      if ( (foConfirm = Utilities.getProperty(
          HBAConstants.getString("node_config_help_fo_confirm"))) == null) {
        m_htWizardHelp.put(dialog.WIZARD_DEVICE_CONFIRM_PANEL,
                           HBAConstants.getString("QMSJ_HELP_FO_CONFIRM"));
      }
      else {
        m_htWizardHelp.put(dialog.WIZARD_DEVICE_CONFIRM_PANEL, foConfirm);
      }
      String foStatus = null;
      if ( (foStatus = Utilities.getProperty(
          HBAConstants.getString("node_config_help_fo_status"))) == null) {
        m_htWizardHelp.put(dialog.WIZARD_DEVICE_STATUS_PANEL,
                           HBAConstants.getString("QMSJ_HELP_FO_STATUS"));
      }
      else {
        m_htWizardHelp.put(dialog.WIZARD_DEVICE_STATUS_PANEL, foStatus);
      }
      String foFinish = null;
      if ( (foFinish = Utilities.getProperty(
          HBAConstants.getString("node_config_help_fo_finish"))) == null) {
        m_htWizardHelp.put(dialog.WIZARD_DEVICE_FINISH_PANEL,
                           HBAConstants.getString("QMSJ_HELP_FO_FINISH"));
      }
      else {
        m_htWizardHelp.put(dialog.WIZARD_DEVICE_FINISH_PANEL, foFinish);
      }
    }

    /**
     * isCanceled
     *
     * @return boolean
     */
    public boolean isCanceled() {
      return m_bUserCanceledOperation;
    }

    /**
     * isFinished
     *
     * @return boolean
     */
    public boolean isFinished() {
      return m_bUserFinishedOperation;
    }

    /**
     * Only records the finish; no device state changes here, since the status step has already
     * committed or rolled back by then.
     */
    protected void uiRequestFinish() {
      final String strTrace = "FOWizard.uiRequestFinish";
      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
      m_bUserFinishedOperation = true;
      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }

    /**
     * Rolls back pending device edits before setting the flag, so by the time isCanceled returns
     * true the edits are gone.
     */
    protected void uiRequestCancel() {
      final String strTrace = "FOWizard.uiRequestCancel";
      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
      dialog.CancelConfiguration();
      m_bUserCanceledOperation = true;
      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }

    /**
     * Looks up the topic for the current step by its panel key. Nothing is shown if help is not
     * ready; if display fails, a warning is traced with the topic and an error box is shown. A
     * step without an entry gives a null topic.
     */
    protected void uiRequestHelp() {
      final String strTrace = "FOWizard.uiRequestHelp";
      String strCurrentPanel = null;
      String strHelpTopic = null;
      QMSJHelp help = null;
      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
      help = new QMSJHelp();
      if (help.isReady()) {
        strCurrentPanel = getManager().getCurrent();
        if (!help.displayTopic(HBATreeControl.instance().getTreeName(),
                               (String) m_htWizardHelp.get(strCurrentPanel))) {
          Trace.warn("Unable to display topic:  " +
                     (String) m_htWizardHelp.get(strCurrentPanel) + ".");
          JOptionPane.showMessageDialog(this,
                                        HBAConstants.getString("Topic_Not_Displayed"),
                                        HBAConstants.getString("Online_Help_Topic"),
                                        JOptionPane.ERROR_MESSAGE);
        }
      }
      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }
  }

  /**
   * ConfigWizardFOPanel
   */
  public static class ConfigWizardFOPanel
      extends WizardPanel implements ComponentListener {
    /**
     * Second step: a table of the multi-path devices with an Enable check box per row, an Enable
     * All box above it, sorting through SortModelAdapter, a header popup for bulk enable, disable
     * and invert, and a device information dialog on double click.
     */
    final String CLASS_NAME =
         HBAConstants.getString("ConfigWizardFOPanel_Class_Name");
    public JTable m_FOTable = null;

    private JPanel m_HeaderPanel = null;
    public TargetIdComboBoxEditor m_TargetIdComboBoxEditor = null;

    private Vector m_AdapterList = null;

    private FOTableModel m_FOTableModel = null;

    private JPopupMenu popup = null;
    String[] Items = null;
    public SortModelAdapter m_sma = null;

    JCheckBox m_EnableAllCheckBox = new JCheckBox();

    private final FOWizardDialog dialog;

    /**
     * ConfigWizardFOPanel
     */
    public ConfigWizardFOPanel(FOWizardDialog dialog) {
      // The model reads rows straight from dialog.m_DeviceVector while the table uses the sort
      // adapter wrapping it, so bulk edits fire a data change on both.
      super(HBAConstants.getString("ConfigWizardFOPanel"),
            null);
      this.dialog = dialog;
      m_AdapterList = dialog.m_Host.getRealAdapterList();

      // The listener runs after the box toggles, so enableAllPressed sees the new state.
      m_EnableAllCheckBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          enableAllPressed();
        }
      });

      // The model gets the Enable All box so each per-row edit can resync it.
      m_FOTableModel = new FOTableModel(dialog, m_EnableAllCheckBox);

      m_FOTable = new JTable();

      JTableHeader header = m_FOTable.getTableHeader();
      header.addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
          header_mouseReleased(e);
        }
      });

      m_sma = new SortModelAdapter(m_FOTableModel);
      // sorting
      SortControl sc = new SortControl();
      sc.setSortableModel(m_sma);
      sc.install(m_FOTable, 1, false);

      m_FOTable.setModel(m_sma);

      header.setReorderingAllowed(false);

      // getRowHeight(0) returns the table's uniform height even when there are no rows; rows grow
      // by 5 pixels from it.
      int iHeight = m_FOTable.getRowHeight(0);
      iHeight = iHeight + 5;
      m_FOTable.setRowHeight(iHeight);

      // The double-click handler reads the device vector through the panel's dialog reference.
      m_FOTable.addMouseListener(new TableMouseHandler(this, dialog.m_Host));
      m_FOTable.setDefaultRenderer(
          JCheckBox.class, new ConfigWizardEnableCellRenderer());
      m_FOTable.setBackground(Color.white);

      m_FOTable.setPreferredScrollableViewportSize(new Dimension(500, 200));
      m_FOTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ListSelectionModel rowSM = m_FOTable.getSelectionModel();
      rowSM.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
        }
      });

      // Column widths come from font metrics: column 0 fits the word Enable plus 40 pixels,
      // columns 2 and 3 fit localized sample strings plus 15. Setting width, min, max and
      // preferred to one value stops those columns from being resized.
      FontMetrics metrics = getFontMetrics(getFont());
      int iEnableWidth = metrics.stringWidth("Enable");
      int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString(
          "config_wwn_metric_string"));
      int iPIDColumnWidth = metrics.stringWidth(HBAConstants.getString(
          "config_port_id_metric_string"));

      m_FOTable.getColumnModel().getColumn(0).setWidth(iEnableWidth + 40);
      m_FOTable.getColumnModel().getColumn(0).setMinWidth(iEnableWidth + 40);
      m_FOTable.getColumnModel().getColumn(0).setMaxWidth(iEnableWidth + 40);
      m_FOTable.getColumnModel().getColumn(0).setPreferredWidth(iEnableWidth + 40);

      m_FOTable.getColumnModel().getColumn(2).setWidth(iWWNColumnWidth + 15);
      m_FOTable.getColumnModel().getColumn(2).setMinWidth(iWWNColumnWidth + 15);
      m_FOTable.getColumnModel().getColumn(2).setMaxWidth(iWWNColumnWidth + 15);
      m_FOTable.getColumnModel().getColumn(2).setPreferredWidth(iWWNColumnWidth + 15);

      m_FOTable.getColumnModel().getColumn(3).setWidth(iPIDColumnWidth + 15);
      m_FOTable.getColumnModel().getColumn(3).setMinWidth(iPIDColumnWidth + 15);
      m_FOTable.getColumnModel().getColumn(3).setMaxWidth(iPIDColumnWidth + 15);
      m_FOTable.getColumnModel().getColumn(3).setPreferredWidth(iPIDColumnWidth + 15);

      JScrollPane scrollPane = new JScrollPane(m_FOTable);
      // Column 0 edits with its own JCheckBox editor while the renderer registered for
      // JCheckBox.class draws it; the editor's Boolean reaches the model's setValueAt.
      m_FOTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(
          new JCheckBox()));
      JPanel center = new JPanel();
      center.setBackground(Color.white);
      scrollPane.setBackground(Color.white);
      center.setLayout(new BorderLayout());
      JPanel tablePanel = new JPanel();
      m_EnableAllCheckBox.setText(HBAConstants.getString("enable_all"));
      tablePanel.setLayout(new BorderLayout());
      tablePanel.add("Center", scrollPane);
      tablePanel.add("North", m_EnableAllCheckBox);
      center.add("Center", tablePanel);
      center.addComponentListener(this);

      setBackground(Color.white);
      center.addComponentListener(this);
      add(HBAConstants.getString("Center"), center);
      enableMoveForward(true);

      // enable all check box
      if (m_FOTableModel.areAllEnabled() ) {
        m_EnableAllCheckBox.setSelected(true);
      }
      else {
        m_EnableAllCheckBox.setSelected(false);
      }
    }

    /**
     * enableAllPressed
     */
    final void enableAllPressed() {
      // Selected enables failover on every row device, cleared disables it; neither calls
      // autoConfigDevice, which the status step does later for every device.
      if (m_EnableAllCheckBox.isSelected() ) {
        enableAll();
      }
      else {
        disableAll();
      }
    }

    /**
     * header_mouseReleased
     *
     * @param e MouseEvent
     */
    void header_mouseReleased(MouseEvent e) {
      // Shows a bulk-edit popup when the mouse is released over the Enable column header. The
      // modifiers must equal the right button alone, or on Mac OS X the left button plus Ctrl;
      // anything else returns. Enable All appears only when some row is off, Disable All only when
      // some row is on, and Invert always.
      int iSelectedColumn = m_FOTable.columnAtPoint(e.getPoint() );
      int iSelectedRow = m_FOTable.rowAtPoint(e.getPoint() );
      if (popup != null) {
        popup.setVisible(false);
      }
      int iColumn = 0;
      int iModifier = InputEvent.BUTTON3_MASK;
      if (System.getProperty("os.name").startsWith("Mac OS X")) {
        iModifier = InputEvent.BUTTON1_MASK + InputEvent.CTRL_MASK;
      }
      // Modifiers are compared for equality, so holding Shift with the right button does not open
      // the popup.
      if ( (e.getModifiers() != iModifier &&
            e.getModifiers() != InputEvent.BUTTON3_MASK)
          ) {
         return;
      }

      boolean bEnableAll = false;
      boolean bDisableAll = false;
      int rowCount = m_FOTableModel.getRowCount();
      Device checkDevice = null;
      // One pass sets both flags: with rows on, off, on, both menu items are offered.
      for (int i = 0; i < rowCount; i++) {
        checkDevice = m_FOTableModel.getDevice(i);
        if (checkDevice != null) {
          if (!checkDevice.isEnableFailoverConfig()) {
            bEnableAll = true;
          }
          else {
            bDisableAll = true;
          }
        }
      }

      // The Enable All box is resynced on every popup attempt that passes the button test.
      if (m_FOTableModel.areAllEnabled() ) {
        m_EnableAllCheckBox.setSelected(true);
      }
      else {
        m_EnableAllCheckBox.setSelected(false);
      }

      if ( (iSelectedColumn >= iColumn) ||
          ( (dialog.m_Host instanceof ProtoHost) && (iSelectedColumn == 0))
          ) {

        popup = new JPopupMenu();
        boolean bDisplay = false;

        if (iSelectedColumn == 0) {

          if (bEnableAll) {
            JMenuItem enableAll = new JMenuItem(HBAConstants.getString(
                "fibre_fo_cfg_enable_all_devices") );
            enableAll.addMouseListener(new MouseAdapter() {
              public void mousePressed(MouseEvent e) {
                enableAlljButton_mousePressed(e);
              }
            });
            popup.add(enableAll);
            bDisplay = true;
          }
          if (bDisableAll) {
            JMenuItem disableAll = new JMenuItem(HBAConstants.getString(
                "fibre_fo_cfg_disable_all_devices") );
            disableAll.addMouseListener(new MouseAdapter() {
              public void mousePressed(MouseEvent e) {
                disableAlljButton_mousePressed(e);
              }
            });
            popup.add(disableAll);
            bDisplay = true;
          }
          JMenuItem invertState = new JMenuItem(HBAConstants.getString(
              "fibre_lun_cfg_invert_state") );
          invertState.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
              invertStatejButton_mousePressed(e);
            }
          });
          popup.add(invertState);
          bDisplay = true;
        }

        m_FOTable.clearSelection(); // for popup
        if (bDisplay) {
          // The popup sits 20 pixels right of the cell's left edge; over the header rowAtPoint
          // gives -1, and getCellRect then returns a rectangle at y 0, so the popup opens at the
          // header's top.
          popup.show(e.getComponent(),
                     (int) m_FOTable.getCellRect(iSelectedRow, iSelectedColumn,
              true).getX() + 20,
                     (int) m_FOTable.getCellRect(iSelectedRow, iSelectedColumn,
              true).getCenterY());
        }
      }
    }

    /**
     * enableAll
     */
    private void enableAll() {
      // Sets the failover flag on every row device, refreshes both the sort adapter and the base
      // model so the view redraws, and resyncs the Enable All box. Bind and multipath settings are
      // left for the status step's autoConfigDevice pass.
      m_FOTable.getColumnCount();
      m_FOTable.getRowCount();
      int col = 3;
      Device[] devices = null;
      devices = m_FOTableModel.getAllDeviceObjects();
      for (int i = 0; i < devices.length; i++) {
        if (devices[i] != null) {
          devices[i].setEnableFailoverConfig(true);
        }
      }
      m_sma.fireTableDataChanged(); //need to resort and redisplay
      m_FOTableModel.fireTableDataChanged();
      if (m_FOTableModel.areAllEnabled() ) {
        m_EnableAllCheckBox.setSelected(true);
      }
      else {
        m_EnableAllCheckBox.setSelected(false);
      }
      validate();
    }

    /**
     * enableAlljButton_mousePressed
     *
     * @param e MouseEvent
     */
    void enableAlljButton_mousePressed(MouseEvent e) {
      enableAll();
    }

    /**
     * disableAll
     */
    private void disableAll() {
      // Mirror of enableAll that clears the failover flag on every row device and then clears the
      // Enable All box through the same resync.
      m_FOTable.getColumnCount();
      m_FOTable.getRowCount();
      int col = 3;
      Device[] devices = null;
      devices = m_FOTableModel.getAllDeviceObjects();
      for (int i = 0; i < devices.length; i++) {
        if (devices[i] != null) {
          devices[i].setEnableFailoverConfig(false);
        }
      }
      m_sma.fireTableDataChanged(); //need to resort and redisplay
      m_FOTableModel.fireTableDataChanged();
      if (m_FOTableModel.areAllEnabled() ) {
        m_EnableAllCheckBox.setSelected(true);
      }
      else {
        m_EnableAllCheckBox.setSelected(false);
      }
      validate();
    }

    /**
     * disableAlljButton_mousePressed
     *
     * @param e MouseEvent
     */
    void disableAlljButton_mousePressed(MouseEvent e) {
      disableAll();
    }

    /**
     * invertStatejButton_mousePressed
     *
     * @param e MouseEvent
     */
    void invertStatejButton_mousePressed(MouseEvent e) {
      // Flips each row device's flag: rows on, off, on become off, on, off, and the Enable All box
      // is then cleared because a row is off.
      m_FOTable.getColumnCount();
      m_FOTable.getRowCount();
      int col = 3;
      Device[] devices = null;
      devices = m_FOTableModel.getAllDeviceObjects();
      for (int i = 0; i < devices.length; i++) {
        if (devices[i] != null) {
          devices[i].setEnableFailoverConfig(!devices[i].isEnableFailoverConfig());
        }
      }
      m_sma.fireTableDataChanged(); //need to resort and redisplay
      m_FOTableModel.fireTableDataChanged();
      if (m_FOTableModel.areAllEnabled() ) {
        m_EnableAllCheckBox.setSelected(true);
      }
      else {
        m_EnableAllCheckBox.setSelected(false);
      }
      validate();
    }

    /**
     * componentHidden
     *
     * @param e ComponentEvent
     */
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * componentMoved
     *
     * @param e ComponentEvent
     */
    public void componentMoved(ComponentEvent e) {
    }

    /**
     * componentShown
     *
     * @param e ComponentEvent
     */
    public void componentShown(ComponentEvent e) {
    }

    /**
     * componentResized
     *
     * @param e ComponentEvent
     */
    public void componentResized(ComponentEvent e) {
      // Only traces and revalidates; this panel listens for resizes on its center panel.
      final String strTrace = CLASS_NAME + ".componentResized";
      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
      // allow the window to be resized smaller than the entire table
      validate();
      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }

    /**
     * Opens a device information dialog on a left double-click over any column except the check
     * box column, taking the device at the clicked row index from dialog.m_DeviceVector.
     */
    private static class TableMouseHandler
        extends MouseAdapter {
      private Host m_HostRef = null;
      private final ConfigWizardFOPanel panel;

      public TableMouseHandler(ConfigWizardFOPanel panel, Host host) {
        this.panel = panel;
        m_HostRef = host;
      }

      public void mouseReleased(MouseEvent e) {
        int iColumn = panel.m_FOTable.columnAtPoint(e.getPoint() );
        int iRow = panel.m_FOTable.rowAtPoint(e.getPoint() );
        if (SwingUtilities.isLeftMouseButton(e)) {
          if (e.getClickCount() > 1) {
            if (iColumn != 0) {
              Device device = (Device) panel.dialog.m_DeviceVector.elementAt(iRow);
              DeviceInformationDialog dlg =
                  new DeviceInformationDialog(MainFrame.instance(),
                                              HBAConstants.getString("Device_Information"),
                                              true, device);
              dlg.setLocationRelativeTo(MainFrame.instance());
              panel.repaint();
              dlg.setVisible(true);
            }
          }
        }
      }
    }

  }

    /**
     * ConfigWizardStaticLoadBalancingPanel
     */
  public static class ConfigWizardStaticLoadBalancingPanel extends WizardPanel implements
      ComponentListener {
    /**
     * First step: one check box, initially selected, whose action copies its state into
     * dialog.m_bStaticLoadBalance.
     */
    private final String CLASS_NAME = "ConfigWizardStaticLoadBalancingPanel";
    private boolean m_bInit = false;
    private final FOWizardDialog dialog;

    private JCheckBox m_CheckBox = new JCheckBox();
    private StaticAction m_StaticAction = null;

    /**
     * ConfigWizardStaticLoadBalancingPanel
     */
    public ConfigWizardStaticLoadBalancingPanel( FOWizardDialog dialog) {
      super(HBAConstants.getString("ConfigWizardStaticLoadBalancingPanelHeader"),
            HBAConstants.getString("ConfigWizardStaticLoadBalancingPanelText") );
      this.dialog = dialog;
      // setAction below sets the button text from the action's name, so the visible label becomes
      // the localized Static_Load_Balancing string.
      m_CheckBox.setSelected(true);
      m_CheckBox.setText("Enable Static Load Balancing");
      m_CheckBox.setAction(
          new StaticAction(this));
      JPanel center = new JPanel();
      JPanel filer = new JPanel();
      center.setLayout(new BorderLayout() );
      center.add(m_CheckBox, "Center");
      center.add(filer, "West");
      center.setBackground(Color.white);
      center.addComponentListener(this);
      add("Center", center);
      setBackground(Color.white);
      enableMoveForward(true);
      m_bInit = true;
    }

    /**
     * componentHidden
     *
     * @param e ComponentEvent
     */
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * componentMoved
     *
     * @param e ComponentEvent
     */
    public void componentMoved(ComponentEvent e) {
    }

    /**
     * componentShown
     *
     * @param e ComponentEvent
     */
    public void componentShown(ComponentEvent e) {
    }

    /**
     * componentResized
     *
     * @param e ComponentEvent
     */
    public void componentResized(ComponentEvent e) {
      // Only traces and revalidates on resize of the center panel it listens to.
      final String strTrace = CLASS_NAME + ".componentResized";
      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
      validate();
      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }


    /**
     * StaticAction
     */
    private static class StaticAction
        extends AbstractAction {
      /**
       * Reads the box after it toggles; the flag is read only when the status step is shown, so
       * only the last state before then counts.
       */
      private final ConfigWizardStaticLoadBalancingPanel panel;

      public StaticAction(ConfigWizardStaticLoadBalancingPanel panel) {
        super(HBAConstants.getString("Static_Load_Balancing"));
        this.panel = panel;
      }

      /**
       * actionPerformed
       *
       * @param e ActionEvent
       */
      public void actionPerformed(ActionEvent e) {
        if (panel.m_CheckBox.isSelected() ) {
          Trace.warn("Setting static load balancing to:  true.");
          panel.dialog.m_bStaticLoadBalance = true;
        }
        else {
          Trace.warn("Setting static load balancing to:  false.");
          panel.dialog.m_bStaticLoadBalance = false;
        }
      }
    }

  }


  /**
   * ConfigWizardStatusPanel
   */
  public static class ConfigWizardStatusPanel extends WizardPanel implements
      ComponentListener, ComResponse {

    /**
     * Fourth step: when shown it rebalances, applies each device's failover choice, decides
     * whether anything persistent changed, runs the sharing policy and posts request 9 to the
     * host; response then reports the outcome and commits or rolls back. canMoveForward is set
     * true only once a result is known or no change is found.
     */
    private final String CLASS_NAME = "ConfigWizardStatusPanel";

    private JPanel m_HeaderPanel = null;

    private JTextArea m_StatusArea = null;

    private String m_StatusString = null;

    private Vector m_AdapterList = null;
    private final FOWizardDialog dialog;

    /**
     * ConfigWizardStatusPanel
     */
    public ConfigWizardStatusPanel(FOWizardDialog dialog) {
      // Only lays out the status area; all work starts in componentShown, so the constructor sends
      // nothing.
      super(HBAConstants.getString("ConfigWizardFOStatusPanelHeader"),
            null);
      this.dialog = dialog;
      m_AdapterList = dialog.m_Host.getRealAdapterList();
      JPanel cont = new JPanel();
      JPanel filer = new JPanel();
      JTextArea filerTextArea = new JTextArea(HBAConstants.getString("_n"));
      filer.add(filerTextArea);
      cont.setLayout(new GridLayout(1, 1));
      JPanel center = new JPanel();
      JPanel status = new JPanel();
      m_StatusArea = new JTextArea("");
      m_StatusArea.setEditable(false);
      m_StatusArea.setBackground(getBackground());
      JScrollPane scrollPane = new JScrollPane(m_StatusArea);
      center.setLayout(new BorderLayout() );
      center.add("North", cont);
      center.add("Center", scrollPane);
      add(HBAConstants.getString("Center"), center);
      center.addComponentListener(this);

    }

    /**
     * response
     *
     * @param com Com
     */
    public void response(Com com) {
      // Handles request 9 with error code 0 and output present. A good PStatus marks changes made,
      // appends a platform-specific saved message, commits every pending bind, multipath, target
      // ID and LUN mask change on each device plus each LUN's multipath change, and sets the
      // failover-enabled property. Status -3 also clears the stored security context. Every branch
      // enables Next and republishes the device vector.
      if ( (com.getErrorCode() == 0) &&
          (com.getOutputObject() != null)
          ) {
        switch (com.getRequest() ) {
          case 9: {
            PStatus status = (PStatus) com.getOutputObject();
            if (status.value != null) {
              // Linux is tested first, so a Linux host never gets the Solaris text; the Solaris
              // text also needs a reserved-good status, else the general saved text is used.
              if (ComUtil.isGoodStatus(status.value))  {
               dialog.m_bChangesMade = true;
                if( dialog.m_Host.isLinuxHost() ) {
                   m_StatusArea.append(HBAConstants.getString("saved_config_msg_linux"));
                  }
                  else if (dialog.m_Host.isSolarisHost() &&
                    ComUtil.isReservedGoodStatus(status.value) ) {
                  m_StatusArea.append(HBAConstants.getString("config_applied_save_only_msg_solaris_dynamic") );
                 }
                 else {
                 m_StatusArea.append(HBAConstants.getString("saved_config_msg"));
                 }

                // commit the pending changes locally
                Adapter adapter = null;
                Device device = null;
                LUN lun = null;
                // Commits on every device of every fibre adapter, not just the rows, because
                // autoConfigDevice changed every path of each row's node.
                for (int i = 0; i < dialog.m_AdapterVector.size(); i++ ) {
                  adapter = (Adapter)dialog.m_AdapterVector.elementAt(i);
                  for( int k = 0; k < adapter.getRealDeviceList().size(); k++ ) {
                    device = (Device) adapter.getRealDeviceList().elementAt(k);
                    device.applyBind();
                    device.applyNewMultiPathControl();
                    device.applyNewTargetID();
                    device.applyLUNMask();

                    for( int l = 0; l < device.getLUNList().length; l++ ) {
                       lun = (LUN) device.getLUNList()[l];
                        lun.applyNewMultiPathControl();
                       }
                  }
                }
                Utilities.setProperty(
            HBAConstants.getString("node_config_failover_config_enable_current"),
                    HBAConstants.getString("true"));

                if (!dialog.m_Host.isQLDirectPresent() ) {
                  m_StatusArea.append(HBAConstants.getString("qldirect_not_run_part1"));
                  m_StatusArea.append(dialog.m_Host.getHostName() );
                  m_StatusArea.append(HBAConstants.getString("qldirect_not_run_part_save"));
                }
                canMoveForward = true;
                getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
                                        dialog.m_DeviceVector);
            }
            else {
              // With status -3 the status text reports a bad password and the stored context is
              // dropped, so the next showing of this step prompts again before posting.
              if (status.value.iStatus == -3) {
                dialog.m_Host.setSecurityContext(null);
                dialog.CancelConfiguration();
                canMoveForward = true;
                getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
                                        dialog.m_DeviceVector);
                m_StatusArea.append(HBAConstants.getString("FOWizard_Update_Failed"));
                m_StatusArea.append(HBAConstants.getString("save_failed_bad_pwd") );
                Trace.warn("Com request " + com.getRequest() + " Failed." );
              }
              else {
                dialog.CancelConfiguration();
                canMoveForward = true;
                getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
                                        dialog.m_DeviceVector);
                m_StatusArea.append("Update of failover data failed.\n");
                m_StatusArea.append(HBAConstants.getString("save_config_failed_msg"));
                Trace.warn("Com request " + com.getRequest() + " Failed." );
              }
            }
            }
            else {
              dialog.CancelConfiguration();
              canMoveForward = true;
              getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
                                      dialog.m_DeviceVector);
              m_StatusArea.append("Update of failover data failed.\n");
              Trace.warn("Com request " + com.getRequest() + " Failed with no data returned." );
            }

          }
          break;
          // Other request codes are traced and let the user move on without touching device state.
          default: {
            canMoveForward = true;
            getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
                                    dialog.m_DeviceVector);
            Trace.warn(HBAConstants.getString("Unhandled_Com") );
            break;
          }
        }
      }
      else {

        // A nonzero error code or missing output only reports failure here; unlike the bad-status
        // branches it does not call CancelConfiguration, so pending edits stay on the devices.
        canMoveForward = true;
        getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
                                dialog.m_DeviceVector);
        m_StatusArea.append("Update of failover data failed.\n");
        if (com.getErrorCode() != 0) {
          Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
        }
        if (com.getOutputObject() == null) {
          Trace.warn("Com request " + com.getRequest() + " Failed with no data returned." );
        }
      }
    }

    /**
     * componentHidden
     *
     * @param e ComponentEvent
     */
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * componentMoved
     *
     * @param e ComponentEvent
     */
    public void componentMoved(ComponentEvent e) {
    }

    /**
     * componentResized
     *
     * @param e ComponentEvent
     */
    public void componentResized(ComponentEvent e) {
    }

    /**
     * componentShown
     *
     * @param e ComponentEvent
     */
    public void componentShown(ComponentEvent e) {
      // Runs every time the step becomes visible, including after going back and forward again, so
      // the whole sequence can repeat.
      final String strTrace = CLASS_NAME + ".componentShown";
      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

      Adapter adapter = null;
      boolean bNeedUpdate = false;
      boolean bAskedPassword = false;

      boolean bPersistentNeedUpdate = false;

      // The list covers m_AdapterVector; balanceList or setDefault runs here and again after the
      // per-device loop, each time with the first argument true when the host's presence check
      // fails.
      LoadBalancedList loadBalancedListAll =
          new LoadBalancedList(dialog.m_AdapterVector, null, true, true);
      if (dialog.m_bStaticLoadBalance) {
         Trace.warn("Saving load balanced configuration");
         loadBalancedListAll.balanceList( !dialog.m_Host.isQLDirectPresent(), true );
      }
      else {
        Trace.warn("Saving NON-load balanced configuration");
        loadBalancedListAll.setDefault( !dialog.m_Host.isQLDirectPresent(), true );
      }

      Device checkDevice = null;
      for (int i = 0; i < dialog.m_AdapterVector.size(); i++ ) {
        adapter = (Adapter) dialog.m_AdapterVector.elementAt(i);
        for (int k = 0; k < adapter.getRealDeviceList().size(); k++ ) {
          checkDevice = (Device) adapter.getRealDeviceList().elementAt(k);

          // Each device passes its own flag. The row device is met first in this same adapter
          // order, so its choice is copied to its other paths before they are visited; their own
          // calls then repeat those settings.
          dialog.autoConfigDevice(checkDevice, checkDevice.isEnableFailoverConfig() );

          if (checkDevice.isEnableFailoverConfig()) {
            checkDevice.setBound(true);
          }
          // Only multipath or target ID changes on devices, or multipath changes on LUNs, trigger
          // a request; a failover flag change that alters neither sends nothing.
          if( checkDevice.isMultiPathChanged() ||
              checkDevice.isTargetIDChanged() ) {
            bPersistentNeedUpdate = true;
          }

            LUN lun = null;
         for (int l = 0; l < checkDevice.getLUNList().length; l++ ) {
            lun = (LUN) checkDevice.getLUNList()[l];
            if (lun.isMultiPathChanged() ) {
               bPersistentNeedUpdate = true;
            }
          }
        }
      }

      if (dialog.m_bStaticLoadBalance) {
         Trace.warn("Saving load balanced configuration");
         loadBalancedListAll.balanceList( !dialog.m_Host.isQLDirectPresent(), true );
      }
      else {
        Trace.warn("Saving NON-load balanced configuration");
        loadBalancedListAll.setDefault( !dialog.m_Host.isQLDirectPresent(), true );
      }

      // Cleared on each showing so messages from an earlier pass do not remain.
      m_StatusArea.setText("");
      if (bPersistentNeedUpdate) {

        // With save true the sharing policy may post save requests to other hosts before this
        // host's request is sent. If the policy refuses, nothing is posted or appended.
        if (dialog.shouldConfigure(true)) {
          int operation = 9;
          AdapterList remoteAdapterList = Adapter.convertAdapterList(dialog.m_AdapterVector);

          // This panel is the response handler, so the host's answer comes back to response above.
          Com com = new Com(this, operation, 1, remoteAdapterList);
          if (dialog.m_Host.getSecurityContext() == null) {
                PasswordDialog dlg = new PasswordDialog(dialog.m_Host, MainFrame.instance(),
                                                    HBAConstants.getString("secure_check_title"),
                                                    true, remoteAdapterList.value.security);
                dlg.setLocationRelativeTo(this);
                dlg.setVisible(true);
          }
          else {
            remoteAdapterList.value.security = dialog.m_Host.getSecurityContext();
          }

          dialog.m_Host.getCOM().postRequest(com);
          m_StatusArea.append(HBAConstants.getString("FOWizard_Issuing_The_Update"));

        }
      }
      else {
        // No persistent change: nothing is sent, m_bChangesMade is cleared, and the finish step
        // shows its no-change text.
        dialog.m_bChangesMade = false;
        m_StatusArea.append(HBAConstants.getString("FOWizard_No_Changes_Message"));
        canMoveForward = true;
        getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
                                dialog.m_DeviceVector);
      }

      validate();
      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }


  }

  /**
   * ConfigWizardConfirmationPanel
   */
  public static class ConfigWizardConfirmationPanel extends WizardPanel implements
      ComponentListener {

    /**
     * Third step: a read-only summary listing each row device's node name as enabled or disabled,
     * rebuilt each time the step is shown, plus a button that writes the summary to a text file.
     */
    private final String CLASS_NAME = "ConfigWizardConfirmationPanel";
    private JPanel m_HeaderPanel = null;
    private JTextArea m_Area = null;
    private JTextArea m_ConfirmArea = null;
    private String m_ConfirmString = null;
    private JButton m_SaveButton = null;
    private final FOWizardDialog dialog;



    /**
     * ConfigWizardConfirmationPanel
     */
    public ConfigWizardConfirmationPanel(FOWizardDialog dialog) {
      // Builds the same summary as componentShown, so the area already holds text when the panel
      // is first laid out.
      super(HBAConstants.getString("ConfigWizardHBAConfirmPanelHeader"), null);
      this.dialog = dialog;
      m_Area = new JTextArea( HBAConstants.getString("ConfigWizardFOConfirmText") );
      m_Area.setEditable(false);
      m_Area.setBorder(null);
      m_Area.setBackground(getBackground());
      m_ConfirmArea = new JTextArea("");
      m_ConfirmArea.setEditable(false);
      m_ConfirmArea.setBorder(null);
      m_ConfirmArea.setBackground(getBackground() );
      JScrollPane scrollPane = new JScrollPane(m_ConfirmArea);
      JPanel center = new JPanel();
      center.setLayout(new BorderLayout() );
      JPanel combinePanel = new JPanel();
      combinePanel.setLayout(new GridLayout(2, 1));

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BorderLayout());

      m_SaveButton =
          new JButton(HBAConstants.getString(
              "FOWizard_Failover_Confirm_Save_To_File"));
      m_SaveButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          savePressed();
        }
      });
      buttonPanel.add(m_SaveButton, "East");

      combinePanel.add(m_Area);

      center.add(combinePanel, "North");
      center.add(scrollPane, "Center");
      center.add(buttonPanel, "South");

      add(HBAConstants.getString("Center"), center);
      m_ConfirmString = "";
      m_ConfirmString += HBAConstants.getString("FOWizard_Failover_Confirm_Settings_Header");
      m_ConfirmString += HBAConstants.getString("FOWizard_Failover_Confirm_Underline");
      // An empty device list prints the no-targets line instead of the device header and rows.
      if (dialog.m_DeviceVector.size() != 0) {
        m_ConfirmString += HBAConstants.getString("FOWizard_Failover_Confirm_Device_Header");
        Device device = null;
        for (int i = 0; i < dialog.m_DeviceVector.size();
             i++) {
          device = (Device) dialog.m_DeviceVector.elementAt(i);
          if (device.isEnableFailoverConfig()) {
            m_ConfirmString +=
                device.getNodeName() + HBAConstants.getString("Three_Spaces") +
                HBAConstants.getString("FOWizard_Failover_Confirm_Device_Enabled");
          }
          else {
            m_ConfirmString +=
                device.getNodeName() + HBAConstants.getString("Three_Spaces") +
                HBAConstants.getString("FOWizard_Failover_Confirm_Device_Disabled");
            }
        }
      }
      else {
        m_ConfirmString +=
            HBAConstants.getString("FOWizard_Failover_Confirm_No_Targets_Found");
      }
      m_ConfirmArea.setFont(new Font(HBAConstants.getString("Font_Courier"), Font.PLAIN, 12));

      m_ConfirmArea.setText(m_ConfirmString);
      m_ConfirmArea.setCaretPosition(0);
      canMoveForward = true;
      center.addComponentListener(this);

    }

    /**
     * savePressed
     */
    final void savePressed()
        {
      // Asks for a file, forces the text suffix and confirms any overwrite through
      // validateOutputFile, then writes the summary. A cancelled chooser returns quietly; an
      // approved but unusable choice shows an error, told apart by dialog.m_bFileSelected.
      boolean bContinue = true;
      File tFileToWrite = null;
      tFileToWrite = getFileFromUser();
      if (tFileToWrite != null) {
        tFileToWrite = validateOutputFile(tFileToWrite, HBAConstants.getString("_txt"));
        if (tFileToWrite == null) {
          bContinue = false;
        }
      }
      else {
        if (dialog.m_bFileSelected) {
          JOptionPane.showMessageDialog(this,
            HBAConstants.getString("config_invalid_file_selected"),
            HBAConstants.getString("Config_Changes_Save"),
            JOptionPane.ERROR_MESSAGE);
          }
        bContinue = false;
        }
      if (bContinue) {
      FileOutputStream fos = null;
      try {
      StringBuffer buffer = new StringBuffer("");
      String txtString = m_ConfirmArea.getText();
      // Each newline is replaced by the value of the system property named by the line_separator
      // resource; with a two-character separator, lines a and b become a, both separator
      // characters, then b.
      String sLineSep = System.getProperty(HBAConstants.getString("line_separator"));
      // write the text with the platform line separator
      for (int i = 0; i < txtString.length(); i++) {
         char c = txtString.charAt(i);
         if (c == '\n') { // JTextArea always uses '\n'
            buffer.append(sLineSep);
        } else {
         buffer.append(c);
      }
    }
    fos =  new FileOutputStream(tFileToWrite);

    BufferedOutputStream bos = new BufferedOutputStream(fos);

    // getBytes uses the platform default charset.
    bos.write(buffer.toString().getBytes());
    bos.flush();
    fos.flush();
    bos.close();
    fos.close();
      }
      catch (Exception ex) {
        // Any failure while writing shows one generic error; the finally block closes fos again,
        // ignoring errors, in case writing stopped before the closes above.
        JOptionPane.showMessageDialog(this,
          HBAConstants.getString(  "config_file_write_failed"),
          HBAConstants.getString("Config_Changes_Save"),
          JOptionPane.ERROR_MESSAGE);
      }
      finally {
        try { if (fos != null) fos.close(); } catch (Exception ce) { }
      }
    }
      }


    /**
     * validateOutputFile
     *
     * @param outputFile File
     * @param reqSuffix String
     * @return File
     */
    File validateOutputFile(File outputFile, String reqSuffix) {
      // Appends the suffix unless the name already ends with it, ignoring case, then asks before
      // replacing an existing file. Example with suffix .x: a.X is kept, a.x.y becomes a.x.y.x, a
      // becomes a.x. Returns null for a null file or a declined overwrite.
      if (outputFile == null) {
        return null;
      }
      if ( (reqSuffix != null) && (reqSuffix.length() > 0) ) {
        String fileSuffix = outputFile.getName();
        if ( (fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase())
              == -1)
            || (fileSuffix.toLowerCase().lastIndexOf(reqSuffix.
            toLowerCase()) !=
                (fileSuffix.length() - reqSuffix.length())
                )
            ) {
          outputFile = new File(outputFile.getPath() + reqSuffix);
        }
      }
      if (outputFile == null) {
        return null;
      }
      if (outputFile.exists()) {
        // prompt that file exists
        int reply = JOptionPane.NO_OPTION;
        String messageString = new String(HBAConstants.getString("would_you_like_to_replace"));
        messageString = messageString.concat(outputFile.getName());
        messageString = messageString.concat( " ?");
        // If the prompt throws, reply stays NO_OPTION and the file is refused.
        try {
          reply = JOptionPane.showConfirmDialog(null,
                                                messageString,
                                                HBAConstants.getString("file_exists"),
                                                JOptionPane.YES_NO_OPTION);
        }
        catch (Exception ignore) {};

        if (reply != JOptionPane.YES_OPTION) {
          return null;
        }
      }
      return outputFile;
    }

    /**
     * getFileFromUser
     *
     * @return File
     */
    File getFileFromUser() {
      // Opens a save chooser in the directory named by the system property from the user_home
      // resource, with one text-file filter. It clears m_bFileSelected first and sets it on
      // approval. Returns null on cancel, on an existing path that is not a writable plain file,
      // or on an exception; a new file name is returned unchecked.
      JFileChooser chooser = new JFileChooser(
          System.getProperty(HBAConstants.getString("user_home")));
      FileFilter[] fileFilters = new FileFilter[1];
       fileFilters[0] =
          new ExtensionFilter(HBAConstants.getString("Text_File_Type"), new String[] {
          HBAConstants.getString("_txt"), HBAConstants.getString("upper_txt")});
      chooser.resetChoosableFileFilters();
      for (int i = 0; i < fileFilters.length; i++) {
        chooser.addChoosableFileFilter(fileFilters[i]);
      }
      chooser.setFileFilter(fileFilters[0]);
      chooser.setMultiSelectionEnabled(false);
      dialog.m_bFileSelected = false;
      int result = chooser.showSaveDialog(this);
      if (result == JFileChooser.APPROVE_OPTION) {
        dialog.m_bFileSelected = true;
        File file = chooser.getSelectedFile();
        Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file);
        try {
          Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
          if (file.exists()) {
            if ( (!file.isFile()) || (!file.canWrite()) ) {

              Trace.warn(" Error: Invalid file " + file.getName());
              return null;
            }
          }
          return file;
        }
        catch (Exception ex) {
          Trace.warn("Got Exception " + ex.toString() + ".");
          Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() +
                     "'.");
          return null;
        }
      }
      return null;
    }

    /**
     * componentHidden
     *
     * @param e ComponentEvent
     */
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * componentMoved
     *
     * @param e ComponentEvent
     */
    public void componentMoved(ComponentEvent e) {
    }

    /**
     * componentResized
     *
     * @param e ComponentEvent
     */
    public void componentResized(ComponentEvent e) {
    }

    /**
     * componentShown
     *
     * @param e ComponentEvent
     */
    public void componentShown(ComponentEvent e) {
      // Rebuilds the summary each time, so flags changed on the table step appear; the caret goes
      // to the start so the view opens at the top.
      final String strTrace = CLASS_NAME + ".componentShown";
      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

      m_ConfirmString = "";
      m_ConfirmString += HBAConstants.getString("FOWizard_Failover_Confirm_Settings_Header");
      m_ConfirmString += HBAConstants.getString("FOWizard_Failover_Confirm_Underline");
      if (dialog.m_DeviceVector.size() != 0) {
        m_ConfirmString += HBAConstants.getString("FOWizard_Failover_Confirm_Device_Header");
        Device device = null;
        for (int i = 0; i < dialog.m_DeviceVector.size();
             i++) {
          device = (Device) dialog.m_DeviceVector.elementAt(i);
          if (device.isEnableFailoverConfig()) {
            m_ConfirmString +=
                device.getNodeName() + HBAConstants.getString("Three_Spaces") +
                HBAConstants.getString("FOWizard_Failover_Confirm_Device_Enabled");
          }
          else {
            m_ConfirmString +=
                device.getNodeName() + HBAConstants.getString("Three_Spaces") +
                HBAConstants.getString("FOWizard_Failover_Confirm_Device_Disabled");
            }
        }
      }
      else {
        m_ConfirmString +=
            HBAConstants.getString("FOWizard_Failover_Confirm_No_Targets_Found");
      }
      m_ConfirmArea.setFont(new Font(HBAConstants.getString("Font_Courier"), Font.PLAIN, 12));

      m_ConfirmArea.setText(m_ConfirmString);
      m_ConfirmArea.setCaretPosition(0);
      validate();
      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
      }

  }

  /**
   * ConfigWizardFinishPanel
   */
  public static class ConfigWizardFinishPanel extends WizardPanel implements
      ComponentListener {

    /**
     * Last step: shows one of four texts chosen from m_bChangesMade and the host OS, and disables
     * going back and the cancel button.
     */
    private final String CLASS_NAME = "ConfigWizardFinishPanel";

    private JTextArea m_Area = null;
    private final FOWizardDialog dialog;

    /**
     * ConfigWizardFinishPanel
     */
    public ConfigWizardFinishPanel(FOWizardDialog dialog) {
      super(HBAConstants.getString("ConfigWizardHBAFinishPanelHeader"),
            "");
      this.dialog = dialog;
      m_Area = new JTextArea();
      // Built during the dialog's constructor, when m_bChangesMade is still false, so this first
      // pass picks the no-change text; componentShown chooses again.
      if( dialog.m_bChangesMade ) {
      if( dialog.m_Host.isSolarisHost() ) {
         m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextSolaris"));
         }
         else if( dialog.m_Host.isLinuxHost() ) {
           m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextLinux"));
           }
          else {
        m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelText"));
         }
      }
      else {
        m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));

      }
      m_Area.setEditable(false);
      m_Area.setBorder(null);
      m_Area.setBackground(getBackground());
      add(HBAConstants.getString("Center"), m_Area);
      canMoveForward = true;
      // Together these make the finish step one way: no return to the status step and no cancel
      // after a save.
      canMoveBackward = false;
      hideCancel = true;
      addComponentListener(this);

    }

    /**
     * componentHidden
     *
     * @param e ComponentEvent
     */
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * componentMoved
     *
     * @param e ComponentEvent
     */
    public void componentMoved(ComponentEvent e) {
    }

    /**
     * componentShown
     *
     * @param e ComponentEvent
     */

    public void componentShown(ComponentEvent e) {
      // Solaris is tested before Linux; any other host with changes gets the general text.
      canMoveBackward = false;
      getDataModel().setValue("deviceReplacement.info.CurrentAdapter",
                              dialog.m_DeviceVector);

      if( dialog.m_bChangesMade ) {
      if( dialog.m_Host.isSolarisHost() ) {
         m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextSolaris"));
         }
         else if( dialog.m_Host.isLinuxHost() ) {
           m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextLinux"));
           }
          else {
        m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelText"));
         }
      }
      else {
        m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
      }
    }

    /**
     * componentResized
     *
     * @param e ComponentEvent
     */
    public void componentResized(ComponentEvent e) {
      final String strTrace = CLASS_NAME + ".componentResized";
      Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
      validate();
      Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }

  }

  /**
   * FOTableModel
   */
  public static class FOTableModel extends AbstractTableModel {


                                    /**
                                     * Table model over dialog.m_DeviceVector with five columns:
                                     * enable Boolean, vendor and product, node name, port ID and
                                     * path count. Only column 0 is editable, and only on OS types
                                     * the configured platform list allows.
                                     */
                                    Vector m_AdapterList = null;
                                    private String[] columnNames = {
                                                                     HBAConstants.getString("FO_Enable"),
                                                                     HBAConstants.getString("Device_Info"),
                                                                     HBAConstants.getString("FO_Node_Name"),
                                                                     HBAConstants.getString("FO_Port_ID"),
                                                                     HBAConstants.getString("FO_Paths")};
                                    JCheckBox m_EnableAllCheckBox = null;
                                    /**
                                     * Column 0 reports JCheckBox.class so the table uses the
                                     * renderer registered for that class, while getValueAt returns
                                     * a Boolean.
                                     */
                                    private Class[] columnClasses = null;

                                    private final FOWizardDialog dialog;


                                    /**
                                     * FOTableModel
                                     */
                                    public FOTableModel(FOWizardDialog dialog, JCheckBox enableAll) {
                                       this.dialog = dialog;

                                    m_AdapterList = dialog.m_Host.getRealAdapterList();
                                    columnClasses = new Class[] {
                                                    JCheckBox.class, String.class, String.class,
                                                    String.class, String.class};
                                    m_EnableAllCheckBox = enableAll;
                                    }

    /**
     * areAllEnabled
     *
     * @return boolean
     */
    public boolean areAllEnabled()
    {
        // True when no row has failover disabled; an empty table gives true.
        boolean bALLEnabled = true;

        int rowCount = getRowCount();
        Device checkDevice = null;
        for(int i = 0; i < rowCount; i++) {
          checkDevice = getDevice(i);
          if( checkDevice != null ) {
            if (!checkDevice.isEnableFailoverConfig()) {
            bALLEnabled = false;
             }
        }
    }
        return bALLEnabled;
    }

    /**
     * getColumnCount
     *
     * @return int
     */
    public int getColumnCount() {
       return columnNames.length;
    }

    /**
     * getRowCount
     *
     * @return int
     */
    public int getRowCount() {
                         // Read live from the vector, so the count always matches the dialog's
                         // rows.
                         int iRow = 0;

      iRow = dialog.m_DeviceVector.size();
      return iRow;
    }

    /**
     * getColumnName
     *
     * @param col int
     * @return String
     */
    public String getColumnName(int col) {
      return columnNames[col];
    }

    /**
     * getColumnClass
     *
     * @param col int
     * @return Class
     */
    public Class getColumnClass(int col) {
      return columnClasses[col];
    }

    /**
     * getAllDeviceObjects
     *
     * @return Device[]
     */
    public Device[] getAllDeviceObjects()
    {
        // Returns a new array each call, but the Device objects are the dialog's own, so flags set
        // on them change the rows.
        Device[] devices = new Device[dialog.m_DeviceVector.size()];
        for(int i = 0; i < dialog.m_DeviceVector.size(); i++) {
           devices[i] = (Device) dialog.m_DeviceVector.elementAt(i);
         }

        return devices;
    }

    /**
     * getDevice
     *
     * @param iRow int
     * @return Device
     */
    public Device getDevice( int iRow )
    {
      // Row indexes are model indexes; a bad index throws from elementAt.
      return (Device) dialog.m_DeviceVector.elementAt(iRow);
    }

    /**
     * getValueAt
     *
     * @param row int
     * @param col int
     * @return Object
     */
    public Object getValueAt(int row, int col) {
      // Column 4 recounts paths on every call by scanning every fibre adapter; a device on two
      // adapters shows 2.
      Device device = (Device) dialog.m_DeviceVector.elementAt(row);

      switch (col) {
        case 0:
          if (device.isEnableFailoverConfig())
            return new Boolean(true);
          else
            return new Boolean(false);
        case 1:
          return new String(device.getVendorId() +
                                    HBAConstants.getString("Space") +
                            device.getProductId() );
        case 2:
          return device.getNodeName();
        case 3:
          return device.getPortID();
        case 4:
           int iPaths = dialog.getPathCountforDevice(device);
           return new Integer(iPaths).toString();
        default:
          return null;
      }
    }

    /**
     * Column 0 is editable only when SupportedPlatforms accepts the host's OS type against the
     * property named by the menuitem-visible resource; other columns never are.
     */
    public boolean isCellEditable(int row, int column) {
         if (column == 0) {
        if( !SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_menuitem_visible")), dialog.m_Host.getOSType()) ) {
          return false;
          }
        return true;
       }
       return false;
    }

    /**
     * setValueAt
     *
     * @param value Object
     * @param row int
     * @param col int
     */
    public void setValueAt(Object value, int row, int col) {
      // Unlike the bulk actions, a per-row edit runs autoConfigDevice at once, updating every path
      // with this node name, then resyncs the Enable All box. The value must be a Boolean.
      Device device = (Device) dialog.m_DeviceVector.elementAt(row);
      Trace.warn("Got value:  " + value + "." );
      switch (col) {
        case 0:
             Boolean valueBoolean = (Boolean) value;
             if (valueBoolean) {
              dialog.autoConfigDevice(device, true);
              dialog.repaint();
             }
             else {
              dialog.autoConfigDevice(device, false);
              dialog.repaint();
             }

             if (areAllEnabled() ) {
               m_EnableAllCheckBox.setSelected(true);
             }
             else {
               m_EnableAllCheckBox.setSelected(false);
             }

          break;
        default:
          break;
      }
    }
  }

  /**
   * Combo-box cell editor that starts editing on a double click; m_Box is the editor's own combo
   * box, taken from getComponent.
   */
  public static class TargetIdComboBoxEditor extends DefaultCellEditor {
    public JComboBox m_Box = null;
    public Device m_Device = null;
    private final FOWizardDialog dialog;

    public TargetIdComboBoxEditor(FOWizardDialog dialog, String[] items) {
      super(new JComboBox(items));
      this.dialog = dialog;
      m_Box = (JComboBox) getComponent();
      setClickCountToStart(2);
    }

  }

}
