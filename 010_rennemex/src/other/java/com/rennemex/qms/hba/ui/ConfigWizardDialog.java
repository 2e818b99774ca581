/*
 * Hosts a configuration wizard for fibre adapters in a dialog, and holds the host-wide logic that
 * assigns and repairs device target IDs during persistent binding. The constructor registers the
 * dialog as a connection listener, keeps only the FibreAdapter entries of the given vector, and
 * places a ConfigWizard in the content pane; hostDisconnected closes the dialog when its own host
 * drops. setDefaultBindID and setDefaultUnBindID change bound state and IDs across every adapter
 * of the host, then call validateBindConfiguration, which uses hasFailoverData and getNextAvailID
 * to fix failover flags, free IDs, duplicates and ordering. buildItems fills Items with the target
 * ID choices for the row selected in m_PersistListTable. m_Adapter must be set before
 * validateBindConfiguration or buildItems runs, because both read its device list.
 */
package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

public class ConfigWizardDialog extends JDialog implements ConnectionListener
{

  /**
   * Shared lookup table that isFibreLiteAdapter and isTyphoonAdapter query by subsystem device and
   * vendor ID.
   */
  private AdapterSubSystemIDs m_AdapterSubSystemIDs =  AdapterSubSystemIDs.instance();

  ConfigWizard m_Wizard = null;

  // Provides name constants for panel in a card layout
  public final String WIZARD_HBA_SELECTION_PANEL              = new String("selection");
  public final String WIZARD_HBA_INFORMATION_PANEL            = new String("information");
  public final String WIZARD_HBA_CONNECTION_SETTINGS_PANEL    = new String("connection");
  public final String WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL = new String("persistent_binding");
  public final String WIZARD_HBA_CONFIRM_PANEL                = new String("confirm");
  public final String WIZARD_HBA_CONFIGURATION_STATUS_PANEL   = new String("status");
  public final String WIZARD_HBA_FINISH_PANEL                 = new String("finish");
  public final String WIZARD_NULL_PANEL                       = new String("");

  private SharedObjectsDialog m_SharesDialog = null;

  private int[] m_Indices = null;
  private int m_SortColumn = -1;
  private boolean m_SortAscend;

  private Host m_Host = null;
  /**
   * Holds only the FibreAdapter entries of the vector passed to the constructor, in their original
   * order.
   */
  Vector m_AdapterVector = null;
  Adapter m_Adapter = null;
  /**
   * The host's real adapter list, read once at construction; binding, unbinding and validation
   * walk every adapter in it, not just m_Adapter.
   */
  Vector m_AdapterList = null;

  FibreNVRAM m_FibreNVRAM = null;
  FibreNVRAM m_PreviousFibreNVRAM = null;

  ConfigWizardUtilities utilities;

  boolean m_bFibreLite = false;

  private ConnectionManager m_Connections = ConnectionManager.instance();

  /**
   * Target ID choices built by buildItems for the selected device; its length and contents depend
   * on the host OS.
   */
  String[] Items = null;
  /**
   * Column 5 of this table holds the Device for each row, which buildItems reads for the selected
   * row.
   */
  JTable m_PersistListTable = null;
  Device m_Device = null;
  private boolean m_bPersistentChange = false;

  private boolean m_bChangesMade = false;

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();

  /**
   * isCanceled and isFinished both delegate to this wizard, so they reflect its state and not the
   * dialog's.
   */
  private ConfigWizard m_ConfigWizard = null;



  /**
   * Nothing needs to happen on connect; only a disconnect of this dialog's host matters.
   */
  public void hostConnected(Host host) {

  }

  public void hostDisconnected(Host host) {

            // Host names are compared ignoring case, so a disconnect of any other host leaves the
            // dialog open.
            if (host.getHostName().equalsIgnoreCase(m_Host.getHostName()))
            {
                setVisible(false);
                // Hides first, then releases the window's resources.
                dispose();
            }
  }

  public ConfigWizardDialog(Frame frame, String title, boolean bModal, Host host, Vector adapterVector) {

    super(frame, title, bModal);

    // The listener is added here and removed only in finalize.
    m_Connections.addConnectionListener(this);

    m_Host = host;

    this.m_AdapterVector = new Vector();

    // Taken from the host rather than from adapterVector, so this list is not filtered by adapter
    // type.
    this.m_AdapterList = this.m_Host.getRealAdapterList();
    Adapter tmpAdapter = null;

    // Non-fibre adapters are dropped here; a vector with none leaves m_AdapterVector empty.
    for (int i = 0; i < adapterVector.size(); i++) {
      tmpAdapter = (Adapter) adapterVector.elementAt(i);
      if (tmpAdapter instanceof FibreAdapter) {
        this.m_AdapterVector.addElement(tmpAdapter);
      }
    }

    m_SharesDialog = new SharedObjectsDialog(this);

    setResizable(false);

    m_ConfigWizard = new ConfigWizard(this);

    // A failure in jbInit is only printed; construction continues and the dialog still gets its
    // bounds.
    try {
      jbInit();
      this.pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }

    // Runs after pack, so the packed size is replaced by a fixed 840 by 500 window at 100,100.
    this.setBounds(100, 100, 840, 500);
  }

  void jbInit() throws Exception {

    panel1.setLayout(borderLayout1);
    this.getContentPane().add(panel1);

    // The wizard is given the CENTER region of the content pane.
    this.getContentPane().add(BorderLayout.CENTER, m_ConfigWizard);

  }

  protected void finalize() throws Throwable {

    // Unregisters from the connection manager before JDialog's own finalization runs.
    m_Connections.removeConnectionListener(this);

    // let parent finalize
    super.finalize();

  }

  public boolean isCanceled()
  {
    return this.m_ConfigWizard.isCanceled();
  }

  /**
   * Looks up the adapter's subsystem device and vendor IDs; an unknown pair yields false.
   */
  public boolean isFibreLiteAdapter(Adapter adapter) {

    AdapterSubSystemID adapterID = null;

    boolean bFibreLite = false;

    adapterID = this.m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

    if ( (adapterID != null) && (adapterID.isFibreLiteAdapter()) ) {
      bFibreLite = true;
    }

    return bFibreLite;

  }

  /**
   * Same lookup as isFibreLiteAdapter, but tests the Typhoon trait; an unknown pair yields false.
   */
  public boolean isTyphoonAdapter(Adapter adapter) {

    AdapterSubSystemID adapterID = null;

    boolean bTyphoon = false;

    adapterID = this.m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

    if ( (adapterID != null) && (adapterID.isTyphoonAdapter()) ) {
      bTyphoon = true;
    }

    return bTyphoon;

  }

  /**
   * True only when failover configuration is enabled for this host's OS, the current setting
   * allows it (or the host is Novell), and some device on any real adapter matches checkDevice by
   * basicEquals and is hidden or unconfigured.
   */
  public boolean hasFailoverData(Device checkDevice) {

    Vector adapterList = null;
    Vector deviceList = null;
    Adapter tmpAdapter = null;
    Device tmpDevice = null;

    boolean bFailoverData = false;

    adapterList = this.m_Host.getRealAdapterList();

    // Checks the configured platform list against the host's OS type; a false result skips the
    // device search entirely.
    bFailoverData = SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable")), m_Host.getOSType());

    if (bFailoverData) {
      // When the current-enable property is "false", only Novell hosts keep failover data allowed.
      if (Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current")).equalsIgnoreCase("false")) {
        if (m_Host.isNovellHost()) {
          //if OS is Novell NetWare, we can always set failover data
          bFailoverData = true;
        }
        else {
          bFailoverData = false;
        }
      }
    }

    if (bFailoverData) {

      // We can check failover data
      // Is a device unconfigured or masked by the operating system?
      bFailoverData = false;

      // The break leaves only the inner loop; later adapters are still scanned, but the result
      // cannot go back to false.
      for (int i = 0; i < adapterList.size(); i++) {

        tmpAdapter = (Adapter) adapterList.elementAt(i);

        deviceList = tmpAdapter.getRealDeviceList();

        tmpDevice = null;

        for (int j = 0; j < deviceList.size(); j++) {

          tmpDevice = (Device) deviceList.elementAt(j);

          if (tmpDevice.basicEquals(checkDevice)) {

            if (tmpDevice.isHidden() || tmpDevice.isUnconfigured()) {

              Trace.traceAt(400, "The device multipath is:  0x" + Integer.toHexString(tmpDevice.getRawMultiPathControl()) + ".");
              Trace.traceAt(400, "The device new multipath is:  0x" + Integer.toHexString(tmpDevice.getRawNewMultiPathControl()) + ".");

              bFailoverData = true;
              break;
            }

          }

        }

      }

    }

    return bFailoverData;

  }

  public boolean isFinished() {

    return this.m_ConfigWizard.isFinished();

  }

  /**
   * On Microsoft hosts, removes the selected device's place in the bound ID sequence by shifting
   * higher bound IDs down one, then numbers unbound devices after the bound count. Example with
   * bound A0, B1, C2, D3 and B selected: C takes 1 and B 2, then D takes 2 and B 3, giving A0, C1,
   * D2, B3; unbound devices then start at 4.
   */
  private void setDefaultUnBindID(Adapter adapter, Device selectedDevice) {

    int iAvailID = 0;

    int iBoundCount = 0;

    if (m_Host.getOSType().indexOf("Microsoft") != (-1) ) {

      iAvailID = selectedDevice.getTargetID();

      Trace.warn("We are unbinding id " + iAvailID + ".");

      Vector devices = adapter.getRealDeviceList();

      Device d = null;

      for (int j = 0; j < devices.size(); j++) {

        boolean bFound = false;

        d = (Device)devices.elementAt(j);

        if (d.isBound()) {
          iBoundCount++;
        }

        // Each bound device above the removed ID drops by one; whichever bound device already held
        // that lower ID is swapped up to the old value, so no two bound devices share an ID.
        if (d.isBound() && d.getTargetID() > iAvailID) {

          int iSwap = d.getTargetID() - 1;

          Device swapDevice = null;

          for (int k = 0; k < devices.size(); k++) {

            swapDevice = (Device)devices.elementAt(k);

            if (swapDevice.isBound() && swapDevice.getTargetID() == iSwap) {
              bFound = true;
              break;
            }

          }

          if ( (bFound) && (!swapDevice.basicEquals(d))) {
            Trace.warn("Bind:  swap target id:  " + d.getTargetID() + ".");
            swapDevice.setTargetID(d.getTargetID());
          }

          Trace.warn("Bind:  target id:  " + (d.getTargetID() - 1) +
                     ", was " + d.getTargetID() + ".");

          d.setTargetID(d.getTargetID() - 1);

        }

      }

      // iBoundCount counted every bound device in the first loop, so unbound devices receive
      // consecutive IDs starting just past the bound range.
      for (int j = 0; j < devices.size(); j++) {

        boolean bFound = false;

        d = (Device)devices.elementAt(j);

        if (!d.isBound()) {
          d.setTargetID(iBoundCount++);
        }

      }

      Device dTmp = null;

      for (int i = 0; i < devices.size(); i++) {

        dTmp = (Device)devices.elementAt(i);

        Trace.warn("IDS:  device:  " + dTmp.getPortName() + ", Target ID:  " +
                   dTmp.getTargetID() + ".");

      }

    }

    Device d = null;

      // Reuses the adapter parameter to walk every host adapter, so hidden paths to the same node
      // on other adapters are unbound too.
      for (int i = 0; i < m_AdapterList.size(); i++) {

        adapter = (Adapter)m_AdapterList.elementAt(i);

        d = null;

        Vector devices = adapter.getRealDeviceList();

        for (int j = 0; j < devices.size(); j++) {

          d = (Device)devices.elementAt(j);

          // Hidden devices are matched to the selection by node name, not by basicEquals.
          if (d.isHidden() && selectedDevice.getNodeName().equals(d.getNodeName())) {
            d.setBound(false);
          }

        }

      }

    // Validation runs after the ID and bound changes so failover flags, duplicates and ordering
    // are repaired in one pass.
    this.validateBindConfiguration();

  }

  /**
   * On Windows hosts the selected device takes the lowest free visible-and-bound ID on the
   * adapter; hidden devices with the same node name on every host adapter are then marked bound,
   * and the configuration is validated.
   */
  private void setDefaultBindID(Adapter adapter, Device selectedDevice) {

    int iAvailID = 0;
    boolean bFound = false;
    boolean bCantUse = false;

    if (m_Host.isWindowsHost()) {
      // Passing true skips getNextAvailID's early return for unsupported products.
      selectedDevice.setTargetID(getNextAvailID(adapter.getDeviceList(), selectedDevice, true));
    }

    Vector devices = null;

    for (int i = 0; i < m_AdapterList.size(); i++) {

      adapter = (Adapter)m_AdapterList.elementAt(i);

      Device d = null;

      devices = adapter.getRealDeviceList();

      for (int j = 0; j < devices.size(); j++) {

        d = (Device)devices.elementAt(j);

        if (d.isHidden() && selectedDevice.getNodeName().equals(d.getNodeName())) {
          d.setBound(true);
        }

      }

    }

    this.validateBindConfiguration();

  }

  private void validateBindConfiguration() {

    boolean bFound = false;

    int iAvailID = 0;

    Adapter tmpAdapter = null;

    boolean bFailover = false;

    for (int i = 0; i < m_AdapterList.size(); i++) {

      tmpAdapter = (Adapter)m_AdapterList.elementAt(i);

      bFailover = false;

      Vector deviceList = tmpAdapter.getRealDeviceList();

      Device tmpDevice = null;

      for (int j = 0; j < deviceList.size(); j++) {

        tmpDevice = (Device)deviceList.elementAt(j);

        // Called once per device, and each call scans every adapter, so the cost grows with
        // adapters times devices squared.
        bFailover = hasFailoverData(tmpDevice);

        // Without failover data, a configured device has its new multipath control cleared and
        // every one of its LUNs is set to '@'; with failover data the device is forced bound and
        // its LUNs are left untouched.
        if(!bFailover)
        {
            if( !tmpDevice.isUnconfigured() )
            {
                tmpDevice.setNewMultiPathControl( '\0' );
            }
        }

        if (bFailover)
        {
            tmpDevice.setBound(true);
        }

          Object[] luns = tmpDevice.getLUNList();

          LUN lun = null;

          for (int k = 0; k < luns.length; k++) {

            lun = (LUN)luns[k];

            if (!bFailover) {
              lun.setNewMultiPathControl( '@', true );
            }

          }

      }

    }

    // On Solaris, each unconfigured device gets the lowest ID from 0 to 254 not held by a visible
    // or unconfigured device on the same adapter. Example: visible devices at 0 and 1 and an
    // unconfigured one at 5 give it 2.
    if (m_Host.isSolarisHost()) {

      Device availDevice = null;

      Device availTempDevice = null;

      for (int h = 0; h < m_AdapterList.size(); h++) {

        tmpAdapter = (Adapter)m_AdapterList.elementAt(h);

        Vector devices = tmpAdapter.getRealDeviceList();

        Device d = null;

        // Start each adapter out at the maximum value.
        iAvailID = 255;

        for (int i = 0; i < devices.size(); i++) {

          d = (Device)devices.elementAt(i);

          if (d.isUnconfigured()) {

            for (int j = 0; j < 255; j++) {

              bFound = false;

              for (int k = 0; k < devices.size(); k++) {

                availDevice = (Device)devices.elementAt(k);

                if ( (availDevice.isVisible() || availDevice.isUnconfigured()) &&
                     (availDevice.getTargetID() == j)) {
                  Trace.warn("Visible/Unconfigured:  Found used target id:  " + j + ".");
                  bFound = true;
                  break;
                }

              }

              if (!bFound) {
                iAvailID = j;
                break;
              }

            }

            Trace.warn("Unconfigured:  Using avail target id:  " + iAvailID + ".");

            d.setTargetID(iAvailID);

            d.setTarget(iAvailID);

            Trace.warn("Unconfigured:  Setting the Device target ID to (set Unconfigured):  " + iAvailID + ".");

          }

        }

      }

    }

    // Duplicate removal and ordering act only on m_Adapter's devices; null entries in its array
    // are skipped.
    Device[] devices1 = m_Adapter.getDeviceList();

    // Clean up duplicate device ids...
    Device preDevice = null;
    Device intDevice = null;

    // Counts visible, bound devices; the Windows ordering pass below fills IDs 0 up to this count
    // minus one.
    int iVisibleCount = 0;

    for (int i = 0; i < devices1.length; i++) {

      preDevice = devices1[i];

      if ( (preDevice != null) && (preDevice.isVisible()) && (preDevice.isBound()) )
      {
          iVisibleCount++;
      }

    }

    System.out.println("****The visible count is:  " + iVisibleCount + ".");

    // Compares every pair of distinct visible, bound devices; when both share an ID other than -1,
    // the second gets the next free ID.
    for (int i = 0; i < devices1.length; i++) {

      preDevice = devices1[i];

      for (int j = 0; j < devices1.length; j++) {

        intDevice = devices1[j];

          if (preDevice != null && intDevice != null) {

              if ( (preDevice.isVisible()) && (intDevice.isVisible()) && (preDevice.isBound()) && (intDevice.isBound()) ) {
                  if (!preDevice.basicEquals(intDevice)) {

                     // found our duplicate.  now assign a new id.
                      if (preDevice.getTargetID() != (-1)) {
                          if (intDevice.getTargetID() != (-1)) {

                              if (preDevice.getTargetID() == intDevice.getTargetID()) {
                                  // The new ID avoids every ID held by a visible, bound device.
                                  // Example: A and B both at 3 with others at 0, 1 and 2 moves B
                                  // to 4. On Linux an unsupported product keeps its current ID.
                                  int iAvailID2 = getNextAvailID(devices1, intDevice, false);
                                  System.out.println(
                                          "Fix Dupe Device ID from:  " + intDevice.getTargetID() + " to:  " + iAvailID2
                                          + ".");
                                  System.out.println("For Dupe Device:  " + intDevice.getPortName());

                                  intDevice.setTargetID(iAvailID2);
                              }

                          }
                      }

                  }
              }

          }

      }

    }

    // Make sure the target IDs are in order
    // incrementally (0, 1, 2, 3, etc.
    if (m_Host.getOSType().indexOf("Windows") != (-1) ) {

      Device tempVisibleDevice = null;
      Device preVisibleDevice = null;

      // For each expected ID from 0 up to the visible count minus one that no visible, bound
      // device holds, the device with the highest such ID is moved down to fill it. Example: IDs
      // 0, 1 and 5 give a count of 3, and at i = 2 the device at 5 moves to 2.
      for (int i = 0; i < iVisibleCount; i++) {

          bFound = false;

          for (int j = 0; j < devices1.length; j++) {

              tempVisibleDevice = devices1[j];

              // the device must be visible and bound
              if ( (tempVisibleDevice != null) && (tempVisibleDevice.isVisible()) && (tempVisibleDevice.isBound()) && (tempVisibleDevice.getTargetID() != (-1)) && (tempVisibleDevice.getTargetID() == i)) {
                  bFound = true;
                  break;

              }

              // We will attempt to get the next
              // highest target id that is visible and bound
              if ( (tempVisibleDevice != null) && (tempVisibleDevice.isVisible()) && (tempVisibleDevice.isBound()) && ( (preVisibleDevice == null) || (preVisibleDevice.getTargetID() < tempVisibleDevice.getTargetID() ) )) {

                      preVisibleDevice = tempVisibleDevice;

              }

          }

          // only perform fixup if above is false
          // and the previous is not null
          if ( (!bFound) && (preVisibleDevice != null) ) {

              System.out.println("Fix Order Device ID from:  " +
                                 preVisibleDevice.getTargetID() + " to:  " + i +
                                 ".");

              System.out.println("For Order Device:  " +
                                 preVisibleDevice.getPortName());

              preVisibleDevice.setTargetID(i);
              // Both the target ID and the target are set, as in the Solaris pass.
              preVisibleDevice.setTarget(i);

          }

      }

    }
  }

  /**
   * Returns the lowest ID from 0 to 254 not held by a visible, bound device in the array and, on
   * Linux hosts, not held by any unsupported-product device; it returns 0 if all are taken.
   * Example on Linux: bound IDs 0, 1 and 3 plus an unsupported device at 2 give 4.
   */
  int getNextAvailID(Device[] devices, Device device, boolean bIgnoreUnsupported) {

    Device tmpDevice = null;

    int iAvailID = 0;

    // On Linux, unless told to ignore unsupported products, an unsupported device simply keeps its
    // current ID.
    if ( ( (!bIgnoreUnsupported) && (m_Host.isLinuxHost()))) {
      if (device != null &&
          (SupportedPlatforms.checkUnsupportedProduct(device.getProductId())) &&
          (!bIgnoreUnsupported)) {
        return device.getTargetID();
      }
    }

    boolean bFound = false;

    for (int i = 0; i < 255; i++) {

      bFound = false;

      for (int k = 0; k < devices.length; k++) {

        tmpDevice = (Device) devices[k];

        if(tmpDevice != null)
        {
            if ( (tmpDevice.isVisible()) && (tmpDevice.isBound()) && (tmpDevice.getTargetID() != (-1)) && (tmpDevice.getTargetID() == i) ) {
                bFound = true;
                break;
            }
        }

      }

      int iTargetID = -1;

      if (m_Host.isLinuxHost()) {
        for (int l = 0; l < devices.length; l++) {

          tmpDevice = (Device) devices[l];

          if ( (SupportedPlatforms.checkUnsupportedProduct(tmpDevice.getProductId())) && (tmpDevice.getTargetID() == i)) {
            iTargetID = i;
          }

        }
      }

      if ( (!bFound) && (iTargetID == -1)) {
        iAvailID = i;
        break;
      }

    }

    Trace.warn("Got next Available ID:  " + iAvailID + ".");

    return iAvailID;

  }

  /**
   * Builds the target ID choices only for a selected device that is bound and visible; any other
   * selection gets an empty array.
   */
  final void buildItems() {

    // column 5 of the persistent binding table holds the device
    m_Device = (Device) m_PersistListTable.getValueAt(m_PersistListTable.getSelectedRow(), 5);

    if (m_Device != null) {

      Trace.warn("The device WWPN is:  " + m_Device.getPortName() + ".");

      if (m_Device.isBound()) {
        Trace.warn("The Device is Bound");
      }
      else {
        Trace.warn("The Device is Not Bound");
      }

    }

    if ( (m_Device != null) && (m_Device.isBound()) && (m_Device.isVisible()) ) {

        if (m_Host.getOSType().indexOf("Microsoft") != (-1) ) {
            int iBound = 0;
            Device tmpDevice = null;

            // On Microsoft hosts the choices are "0" up to the number of visible, bound devices on
            // m_Adapter minus one.
            for (int i = 0; i < m_Adapter.getRealDeviceList().size(); i++) {
                tmpDevice = (Device) m_Adapter.getRealDeviceList().elementAt(i);
                if (tmpDevice.isVisible() && tmpDevice.isBound()) {
                    iBound++;
                }
            }

            Items = new String[iBound];
            for (int i = 0; i < iBound; i++) {
                Items[i] = new Integer(i).toString();
            }
            return;

        }

        else if (m_Host.getOSType().indexOf("Linux") != (-1) ) {
            // On Linux there are 255 entries, and an ID held by an unsupported-product device
            // shows as an empty string.
            Items = new String[255];

            for (int i = 0; i < 255; i++) {

                int iTargetID = -1;

                Device[] checkDevices = m_Adapter.getDeviceList();

                Device checkDevice = null;

                if (m_Host.isLinuxHost()) {
                    for (int l = 0; l < checkDevices.length; l++) {
                        checkDevice = checkDevices[l];
                        if ( (SupportedPlatforms.checkUnsupportedProduct(checkDevice.getProductId())) && (checkDevice.getTargetID() == i)) {
                            iTargetID = i;
                        }
                    }
                }

                if ((iTargetID != -1) && (i == iTargetID)) {
                    Items[i] = "";
                }
                else {
                    Items[i] = new Integer(i).toString();
                }

            }
            return;

        }
        else {
            // On other hosts there are 256 slots, and an ID held by a boot device is left null.
            Items = new String[256];

            boolean bBoot = false;

            for (int i = 0; i < 256; i++) {

                bBoot = false;

                Device[] checkDevices = m_Adapter.getDeviceList();

                Device checkDevice = null;

                for (int j = 0; j < checkDevices.length; j++) {

                    checkDevice = checkDevices[j];

                    if ( (checkDevice.getTargetID() == i) &&
                         (checkDevice.isBootDevice())) {
                        bBoot = true;
                    }

                }

                if (!(bBoot)) {

                    Items[i] = new Integer(i).toString();
                }

            }
            return;

        }

    }

    Items = new String[0];

  }

  /**
   * Collects every configured device on every host adapter that shareMap marks as shared, in
   * adapter order then device order; it returns an empty array if there are none.
   */
  private Device[] getSharedDevices(ShareMap shareMap)
  {
        int i, j;
        Adapter adapter = null;
        Device[] adapterDevices = null;
        Device device = null;

        // build list of all configured devices on all adapters
        // that are part of the share map
        Vector allShareableDevices = new Vector();
        for (i = 0; i < this.m_AdapterList.size(); i++)
        {
            adapter = (Adapter) this.m_AdapterList.elementAt(i);
            adapterDevices = adapter.getDeviceList();
            for (j = 0; j < adapterDevices.length; j++)
            {
                device = adapterDevices[j];
                if (!device.isUnconfigured() && shareMap.isDeviceShared(device))
                {
                    allShareableDevices.addElement(device);
                }
            }
        }

        Device[] sharedDevices = new Device[allShareableDevices.size()];
        allShareableDevices.copyInto(sharedDevices);
        return sharedDevices;
  }

}
