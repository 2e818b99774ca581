package com.rennemex.qms.hba;
import com.rennemex.qms.hba.ui.DriverVersionCheckSchedulableItem;
import com.rennemex.qms.hba.ui.FibreConfigurationDialog;
import com.rennemex.qms.hba.ui.LinuxDriverVersionCheckSchedulableItem;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.SolarisDriverVersionCheckSchedulableItem;
import com.rennemex.qms.hba.ui.TreeNodeSort;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;

/** This class manages a tree control representing the HBA,
 *  and handles actions initiated within the tree.
 */
public class HBATreeControl
implements TreeControl, TreeSelectionListener, ConnectionListener, StatusListener,
ActionListener, CommandInterpreter, UpdateBeacon, UpdatedFeatures, WebUpdatable
{
  /**
   * Maps each tree node to the host, adapter, device or LUN it shows. Port and Menlo nodes are
   * also entered here, pointing at their adapter.
   */
  private Hashtable m_NodeToObjectHash = null;
  /**
   * Reverse map from a host, adapter, device or LUN to its node. An adapter maps to its adapter
   * node only when it started a new serial-number group. Port and Menlo nodes are never entered
   * here.
   */
  private Hashtable m_ObjectToNodeHash = null;

  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
  private Host m_Host = null;
  private Vector m_AdapterList = null;


  /**
   * Tells the user that a host's agent version is not supported, then drops that host from the
   * connected set. It is posted to the event thread, so the dialog blocks there before the removal
   * happens.
   */
  private class InvalidAgentVersionRunnable implements Runnable {
    private Host m_Host = null;
    ConnectionManager m_Connect = ConnectionManager.instance();

    public InvalidAgentVersionRunnable(Host host) {
      m_Host = host;
    }

    public void run() {
      JOptionPane.showMessageDialog(
            MainFrame.instance(),
            HBAConstants.getString("agent_version_error_message_part1")
            + m_Host.getHostName()
            + HBAConstants.getString("agent_version_error_message_part2"),
            HBAConstants.getString("agent_version_error_title"),
            JOptionPane.ERROR_MESSAGE);
      m_Connect.removeConnected(m_Host);
    }
  }


  /**
   * Builds the whole subtree for a newly connected host and attaches it to the tree last. It
   * returns early, with nothing attached, when the agent version is unsupported or when any
   * adapter is not ready. Node types are a base value plus an offset: host 1, adapter 2, port 3,
   * devices 4 to 7, LUN 8 and Menlo 9. A proto host adds 9, so an offline tape node is 6 + 9 = 15.
   */
  public void hostConnected(Host host) {
    Trace.traceAt(900, "In MainFrame.hostConnected");
    Trace.warn("New Host connected:  " + host.getHostName() + ".");

    int qmsTreeNodeTypeOffset = 0;
    if (host instanceof ProtoHost) {
      // This is a proto host, so its nodes are shown as offline.
      qmsTreeNodeTypeOffset = 9;
    }
    else if (SupportedAgentVersions.checkVersion(host) ||
             SupportedAgentVersions.checkSMISVersion(host)) {
      qmsTreeNodeTypeOffset = 0;
    }
    else {
      // Show the user the error
      Runnable invalidAgentVersionRunnable = new InvalidAgentVersionRunnable(host);
      try {
        // The tree is not built for this host. Only the error dialog is queued.
        SwingUtilities.invokeLater(invalidAgentVersionRunnable);
      }
      catch (Exception ex) {
        Trace.warn("Skipped Invalid Agent Version Display:  " + host.getHostName() + ".  " + "Exception:  " + ex.toString() + ".");
      }
      // We can get out now.
      return;
    }


    // Create New Host Node
    QMSTreeNode m_HostNode = null;

    if (qmsTreeNodeTypeOffset == 0) {
      m_HostNode = new QMSTreeNode(
          HBAConstants.getString("Host1") + host.getHostName(),
          1 + qmsTreeNodeTypeOffset,
          host);
    }
    else {
      m_HostNode = new QMSTreeNode(
          HBAConstants.getString("Offline") + HBAConstants.getString("Host1") + host.getHostName(),
          1 + qmsTreeNodeTypeOffset,
          host);
    }
    // Add Adapters To Host Node
    Adapter[] adapters = host.getAdapterList();

    m_NodeToObjectHash.put(m_HostNode, host);
    m_ObjectToNodeHash.put(host, m_HostNode);

    QMSTreeNode adapterNode = null;
    Adapter adapter = null;
    Adapter previousAdapter = null;
    Device device = null;
    Device[] devices = null;
    Object[] LUNs = null;
    int iRetry = 0;
    DeviceComparator deviceComparator = new DeviceComparator();

    // As kind of a preprocess, let's see if all the adapters
    // are "ready".  If one isn't, a separate thread waits for
    // the adapters to come ready.
    for(int i = 0; i < adapters.length; i++) {
      adapter = adapters[i];
      if(!adapter.isReady()) {
        // Spawn a new thread to wait for all adapters to come ready
        // at which time, a call to this method will be made again.
        RetryAddHostRunnable retryRunnable = new RetryAddHostRunnable(host, adapter);
        Trace.warn("Spawning a thread to wait for Host:  " + host.getHostName() +
                   ", Adapter:  " + adapter.getAdapterNameString() + " to come ready");
        new Thread(retryRunnable).start();
        // Get out of this method now...a call to this method will be made again
        // from the spawned thread.
        return;
      }
    }
    // While walking this chain of adapters, there can be a single
    // multi-port adapter...multiple adapter objects...from the
    // same serial number.  So that the port display can be presented
    // correctly, the thusly-related adapters will be grouped
    // together.

    // This will flag a value to control drawing a single
    // Menlo node per adapter instead of per port.
    boolean bFCOEDrawn = false;

    // Sorting first lets the grouping below merge only adapters that end up next to each other.
    // Adapters with the same serial number must sort together, or they get split into separate
    // adapter nodes.
    Arrays.sort(adapters, new AdapterComparator());
    for(int i = 0; i < adapters.length; i++) {
      adapter = adapters[i];
      // Serial numbers are compared ignoring case. A change in serial number starts a new physical
      // adapter node.
      if(previousAdapter == null  ||  
	 !adapter.getSerialNumber().equalsIgnoreCase(previousAdapter.getSerialNumber())) {
        // Allows at most one Menlo node per physical adapter, not one per port.
        bFCOEDrawn = false;
        // The previous adapter was a different serial number, so start a new adapter node.
        if(qmsTreeNodeTypeOffset == 0) {
          adapterNode = new QMSTreeNode(
              HBAConstants.getString("Adapter")
              + adapter.getHardwareType(),
              2 + qmsTreeNodeTypeOffset ,
              adapter);
        }
        else {
          adapterNode = new QMSTreeNode(
              HBAConstants.getString("Offline")
              + HBAConstants.getString("Adapter")
              + adapter.getHardwareType(),
              2 + qmsTreeNodeTypeOffset ,
              adapter);
        }

        // Get the tool tip text.
        AdapterSubSystemID adapterSubSystemID = null;
        adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
            adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
        Trace.traceAt(900, "Got adapterSubSystemID:  " + adapterSubSystemID + ".");
        if (adapterSubSystemID != null) {
          Trace.traceAt(900, "Got the display Name:  " +
                        adapterSubSystemID.getDisplayName() + ".");

          adapterNode.setToolTipText(adapterSubSystemID.getDescription());
        }

        m_HostNode.add(adapterNode);
        m_NodeToObjectHash.put(adapterNode, adapter);
        m_ObjectToNodeHash.put(adapter, adapterNode);
      }

      previousAdapter = adapter;
      if(!(host instanceof ProtoHost)) {
        // Live hosts only. A proto host's adapters and devices never register this listener.
        adapter.register(this);
      }

      QMSTreeNode portNode = null;
      String portString = null;
      // Every adapter is cast to FibreAdapter here. A non-fibre adapter would throw here.
      if (((FibreAdapter)adapter).isVirtualAdapter()) {
        portString = HBAConstants.getString("VirtualPort");
      }
      else {
        portString = HBAConstants.getString("Port");
      }


      if(qmsTreeNodeTypeOffset == 0) {
        portNode = new QMSTreeNode(
	    portString +
            adapter.getRealPortNumber(),
            3 + qmsTreeNodeTypeOffset,
            adapter);
      }
      else {
        portNode = new QMSTreeNode(
            HBAConstants.getString("Offline")
	    + portString +
            adapter.getRealPortNumber(),
            3 + qmsTreeNodeTypeOffset,
            adapter);
      }

      // Get the tool tip text.
      AdapterSubSystemID adapterSubSystemID = null;
      adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
          adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
      Trace.traceAt(900, "Got adapterSubSystemID:  " + adapterSubSystemID + ".");
      if (adapterSubSystemID != null) {
        Trace.traceAt(900, "Got the display Name:  " +
                      adapterSubSystemID.getDisplayName() + ".");

        portNode.setToolTipText(adapterSubSystemID.getDescription());
      }

      adapterNode.add(portNode);


      // Now, sort the child port list...
      int iChildCount = adapterNode.getChildCount();

      // All children of the adapter node are sorted again each time a port is added. The Menlo
      // node is included, because it is already a child after the first FCOE port.
      if(iChildCount > 1) {
        adapterNode.children();
        QMSTreeNode[] nodes = new QMSTreeNode[iChildCount];
        for (int m = 0; m < iChildCount; m++) {
          nodes[m] = (QMSTreeNode)adapterNode.getChildAt(m);
        }
        // The sort may return null slots, which are skipped.
        nodes = TreeNodeSort.sort(nodes);
        // Now re-add them in the correct order.
        int j = 0;  // we use this to track non-NPIV ports separately.
        for (int m = 0; m < iChildCount; m++) {
          if(nodes[m] == null) {
            // Must've been a duplicate removed...
            continue;
          }
          Adapter portAdapter = (Adapter)nodes[m].getObject();
          boolean bFCOELabel = false;
          // A Menlo node carries "Menlo" as its tool tip text.
          if((nodes[m].getToolTipText() != null) && (nodes[m].getToolTipText().equalsIgnoreCase(
            HBAConstants.getString("Menlo"))))
          	bFCOELabel = true;
          else
            bFCOELabel = false;

          if (((FibreAdapter)portAdapter).isVirtualAdapter()) {
            portString = HBAConstants.getString("VirtualPort");
          } else if (bFCOELabel) {
            portString = HBAConstants.getString("Menlo");
          }
          else {
            portString = HBAConstants.getString("Port");
          }

          if(!((FibreAdapter)portAdapter).isVirtualAdapter() && !bFCOELabel) {
            ((Adapter)portAdapter).setRealPortNumber(j + 1);
          } else if (!bFCOELabel) {
            ((Adapter)portAdapter).setRealPortNumber(((FibreAdapter)portAdapter).getVirtualAdapterID());
          }

          String currentLabel = (String)nodes[m].getUserObject();
          // The offline state is read back from the label text, so the Offline prefix must survive
          // relabelling.
          if(currentLabel.indexOf(HBAConstants.getString("Offline") ) != -1) {
            // Just replace the whole string with this.
            String newLabel = HBAConstants.getString("Offline") +
		portString +
                ((Adapter)portAdapter).getRealPortNumber();
            nodes[m].setUserObject(newLabel);
          }
          else {
            String newLabel;
            if(bFCOELabel) {
              newLabel = portString;
            } else {
              newLabel = portString +
              ((Adapter)portAdapter).getRealPortNumber();
            }
            nodes[m].setUserObject(newLabel);
          }

          // Now add it to the tree.
          adapterNode.add(nodes[m]);
          if (!((FibreAdapter)portAdapter).isVirtualAdapter() && !bFCOELabel){
            j++;
          }
        }
      }

      // Only node-to-object is entered. The adapter key keeps pointing at the adapter node.
      m_NodeToObjectHash.put(portNode, adapter);

      // Determine if this adapter is an FCOE HBA
      boolean bFCOE = false;
      adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
          adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
      if ((adapterSubSystemID != null) && (adapterSubSystemID.isFcOEHBA())) {
        bFCOE = true;
      }

      // only insert a Menlo node if it's FCOE and none was drawn for this adapter yet
      if ((!bFCOEDrawn)  && (bFCOE)  && (Utilities.getProperty(HBAConstants.getString("node_menlo")).equalsIgnoreCase(HBAConstants.getString("true")))) {
        bFCOEDrawn = true;
        QMSTreeNode menloNode = null;
        String menloString = HBAConstants.getString("Menlo");

        if (qmsTreeNodeTypeOffset == 0) {
          menloNode = new QMSTreeNode(
            menloString,
            9 + qmsTreeNodeTypeOffset,
            adapter);
        }
        else {
          menloNode = new QMSTreeNode(
            HBAConstants.getString("Offline") + menloString,
            9 + qmsTreeNodeTypeOffset,
            adapter);
        }

        // This tool tip is what the re-sort above uses to tell the Menlo node from ports.
        menloNode.setToolTipText(menloString);
        adapterNode.add(menloNode);

        m_NodeToObjectHash.put(menloNode, adapter);
      }


      devices = adapter.getDeviceList();

      // Sorts the adapter's device array in place, so devices appear under the port in comparator
      // order.
      Arrays.sort(devices, deviceComparator);
      QMSTreeNode deviceNode;
      for(int j = 0; j < devices.length; j++) {
        device = devices[j];
        adapter.isFibreAdapter();

        if (!(host instanceof ProtoHost)) {
          device.register(this);
        }

        // Numeric device types choose the label and node type. Types 0 and 12 share the disk
        // label. Types 4 and 7 share the optical label and node type 7 with type 5. Unlisted types
        // fall to the generic branch, which reuses node type 5.
        if(device.getType() == 13) {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("SAF_TE_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                4 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("SAF_TE_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                4 + qmsTreeNodeTypeOffset,
                device);
          }
        }
        else if(device.getType() == 8) {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Tape_Robot_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                4 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("Tape_Robot_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                4 + qmsTreeNodeTypeOffset,
                device);
          }
        }
        else if(device.getType() == 1) {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Tape_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                6 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("Tape_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                6 + qmsTreeNodeTypeOffset,
                device);
          }
        }
        else if(device.getType() == 5) {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("CD_ROM_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                7 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("CD_ROM_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                7 + qmsTreeNodeTypeOffset,
                device);
          }
        }
        else if(
            (device.getType() == 7) ||
            (device.getType() == 4))
        {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Optical_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                7 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("Optical_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                7 + qmsTreeNodeTypeOffset,
                device);
          }
        }
        else if(device.getType() == 0  ||  
                device.getType() == 12) {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Disk_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                5 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("Disk_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                5 + qmsTreeNodeTypeOffset,
                device);
          }
        }
        // Any other device type is shown as a generic device.
        else {
          if(qmsTreeNodeTypeOffset == 0) {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Device_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                5 + qmsTreeNodeTypeOffset,
                device);
          }
          else {
            deviceNode = new QMSTreeNode(
                HBAConstants.getString("Offline") +
                HBAConstants.getString("Device_") + device.getPortName() +
                HBAConstants.getString("KEY_)"),
                5 + qmsTreeNodeTypeOffset,
                device);
          }
        }

        portNode.add(deviceNode);
        m_NodeToObjectHash.put(deviceNode, device);
        m_ObjectToNodeHash.put(device, deviceNode);

        LUNs = device.getLUNList();

        for(int k = 0; k < LUNs.length; k++) {
          LUN lun = (LUN)LUNs[k];
          // Only LUNs that are enabled and not unconfigured get nodes. The others have no entry in
          // either map.
          if(lun.isEnabled() && !lun.isUnConfigured()) {
            QMSTreeNode lunNode;

            if(qmsTreeNodeTypeOffset == 0) {
              lunNode = new QMSTreeNode(new String(
                  HBAConstants.getString("LUN_Name") + lun.getLun() +
                  HBAConstants.getString("KEY_)")),
                  8 + qmsTreeNodeTypeOffset,
                  lun);
            }
            else {
              lunNode = new QMSTreeNode(
                  HBAConstants.getString("Offline") +
                  new String(HBAConstants.getString("LUN_Name") + lun.getLun() +
                             HBAConstants.getString("KEY_)")),
                             8 + qmsTreeNodeTypeOffset,
                             lun);
            }

            deviceNode.add(lunNode);
            m_NodeToObjectHash.put(lunNode, lun);
            m_ObjectToNodeHash.put(lun, lunNode);
          }
        }
      }
    }

    // Driver checks and the configuration dialog apply to live hosts only. Each enabled check runs
    // on the calling thread before the host node is attached.
    if (!(host instanceof ProtoHost)) {

      // Now, check the device driver version (if this is a Windows, Solaris or Linux machine)
      if(host.isWindowsHost()) {
        DriverVersionCheckSchedulableItem driverVersionCheck = new DriverVersionCheckSchedulableItem();
        if(driverVersionCheck.isEnabled()) {
          driverVersionCheck.setContext(host, null);  // context should be set, adapter ignored.
          driverVersionCheck.action();
        }
      }
      if(host.isSolarisHost()) {
        SolarisDriverVersionCheckSchedulableItem driverVersionCheck = new SolarisDriverVersionCheckSchedulableItem();
        if(driverVersionCheck.isEnabled()) {
          driverVersionCheck.setContext(host, null);  // context should be set, adapter ignored.
          driverVersionCheck.action();
        }
      }
      
      if(host.isLinuxHost()) { 
        // Skip the driver version check for VMware drivers.
        Adapter[] l_adapters = host.getAdapterList();
        // Only the first adapter's driver version decides whether the Linux check runs, so the
        // adapter list must not be empty here.
        if( l_adapters[0].getDeviceDriverVersion().indexOf(HBAConstants.getString("vmware_driver_substring")) == -1){

          LinuxDriverVersionCheckSchedulableItem driverVersionCheck = new LinuxDriverVersionCheckSchedulableItem();
          if(driverVersionCheck.isEnabled()) {
            driverVersionCheck.setContext(host,null);
            driverVersionCheck.action();
          }
        }  
      }

      // Show the config dialog.
      Vector newAdapterList = new Vector();
      Adapter newAdapter = null;
      Vector adapterList = host.getRealAdapterList();
      adapter = null;

      // Collects the fibre adapters whose driver is neither a QLC version nor a Linux IOCTL module
      // version. Only those are offered in the configuration dialog.
      for(int i = 0; i < adapterList.size(); i++) {
        adapter = (Adapter)adapterList.elementAt(i);
        if(adapter.isFibreAdapter()
           && !SupportedVersions.isQLCDriverVersion(host, adapter)
           && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host, adapter)) {
          newAdapterList.add(adapter);
        }
      }




      if(newAdapterList.size() > 0) {
        // The dialog runnable reads these fields when it runs, not when it is created. Another
        // host connecting before then replaces what it sees.
        m_Host = host;
        m_AdapterList = newAdapterList;

        // Need to wrap this in a Runnable to show the dialog.
        Runnable validateConfigRunnable = new Runnable() {
          public void run() {
            try {
              new FibreConfigurationDialog(MainFrame.instance(), true,
                                           m_Host, m_AdapterList, true);
            }
            catch(Exception ex) {
              Trace.warn("Unable to validate configuration!");
            }
          }
        };

        // Runs at once on the event thread, otherwise it is queued. The same pattern is used for
        // the host node and the wizard prompt below.
        if(SwingUtilities.isEventDispatchThread()) {
          validateConfigRunnable.run();
        }
        else {
          try {
            SwingUtilities.invokeLater(validateConfigRunnable);
          }
          catch (Exception ex) {
            Trace.warn("Skipped Validate Config for Host:  " + host.getHostName() + ".  " + "Exception:  " + ex.toString() + ".");
          }
        }
      }
    }


    // Add the new Host Node to the Root Node
    // Nudge the tree control so that it is aware of the new node
    Runnable addHost = new AddHostRunnable(m_HostNode);
    // The subtree is complete before it is handed to the tree. All the building above touched only
    // nodes not yet in the tree.
    if(SwingUtilities.isEventDispatchThread()) {
      addHost.run();
    }
    else {
      try {
        SwingUtilities.invokeLater(addHost);
      }
      catch (Exception ex) {
        Trace.warn("Skipped Host Add for Host:  " + host.getHostName() + ".  " + "Exception:  " + ex.toString() + ".");
      }
    }

    if(!(host instanceof ProtoHost)) {
      // This is all bypassed for Proto Host...
      if((Utilities.getProperty(HBAConstants.getString("node_auto_connect")).equalsIgnoreCase(HBAConstants.getString("false")))
         && (Utilities.getProperty(HBAConstants.getString("node_option_config_wizard_enabled")).equalsIgnoreCase(HBAConstants.getString("true")))
         && (Utilities.getProperty(HBAConstants.getString("node_option_config_wizard_check")).equalsIgnoreCase(HBAConstants.getString("true")))
         && (hasUnconfigHBA(host.getRealAdapterList()))) {
        Runnable confirmConfig = new AddConfigureConfirm(m_HostNode);

        if(SwingUtilities.isEventDispatchThread()) {
          confirmConfig.run();
        }
        else {
          try {
            SwingUtilities.invokeLater(confirmConfig);
          }
          catch (Exception ex) {
            Trace.warn("Skipped Confirm Config for Host:  " + host.getHostName() + ".  " + "Exception:  " + ex.toString() + ".");
          }
        }
      }
    }


    // Register for feature updates on each fibre adapter.
    Vector adapterList = host.getRealAdapterList();
    adapter = null;

    // Unlike the listener registration above, this also runs for proto hosts.
    for(int i = 0; i < adapterList.size(); i++) {
      adapter = (Adapter)adapterList.elementAt(i);
      if (host != null && adapter instanceof FibreAdapter) {
        ((FibreAdapter)adapter).registerForFeatureUpdates(this);
      }
    }
    // Clears only the local parameter. The caller's reference is unaffected.
    host = null;

    Trace.traceAt(900, "Out MainFrame.hostConnected");
  }
}
