/*
 * Builds the tab set shown for one adapter on a host. Which tabs appear depends on the adapter
 * type, on whether the host is live (not a ProtoHost), on the host's OS type string, on the
 * adapter's subsystem ID entry, on driver version checks and on two properties. The constructor
 * creates all panels and scroll panes and adds tabs in a fixed order: Information, VPD, Device
 * List, Statistics, NVRAM Settings. For fibre adapters on live hosts it then adds Link Status,
 * Target Persistent Binding, Target Load Balance, Utilities, Diagnostics and the two VI tabs. A
 * tab whose conditions fail is never added.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.VIFibreAdapter;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class PortTabs extends JTabbedPane {
  //===========================================================================
  private PortInfoTabPanel m_AdapterInfoTab;
  private PortVPDTabPanel m_AdapterVPDTab;
  private AdapterDeviceListTabPanel m_AdapterDeviceListTab;
  private AdapterStatisticsTabPanel m_AdapterStatisticsTab;
  private FibreAdapterLinkStatusTabPanel m_FibreAdapterLinkStatusTabPanel = null;
  private FibreNVRAMTabPanel m_FibreNVRAMTabPanel = null;
  private AdapterTargetPersistentBindingTabPanel m_AdapterPersistentBindingTabPanel = null;
  private AdapterTargetLoadBalanceTabPanel m_AdapterLoadBalanceTabPanel = null;
  private AdapterUtilitiesTabPanel m_AdapterUtilitiesTabPanel = null;
  private AdapterVITabPanel m_AdapterVITabPanel = null;
  private AdapterVIDiagnosticsPanel m_AdapterVIDiagnosticsPanel = null;

  private JScrollPane m_InfoPane;
  private JScrollPane m_VPDPane;
  private JScrollPane m_DeviceListPane;
  private JScrollPane m_StatisticsPane;
  private JScrollPane m_LinkStatusPane;
  private JScrollPane m_FibreNVRAMPane;
  private JScrollPane m_TargetPersistentPane;
  private JScrollPane m_TargetLoadBalancePane;
  private JScrollPane m_UtilitiesPane;
  private JScrollPane m_VIPane;
  private JScrollPane m_VIDiagPane;

  private AdapterDiagnosticsPanel m_AdapterDiagnosticsTabPanel = null;

  private Adapter m_Adapter;
  private Host m_Host;

  private JScrollPane m_DiagnosticsPane;

  /**
   * Shared lookup, queried with the adapter's subsystem device and vendor IDs. A null result hides
   * the VPD, NVRAM Settings and Utilities tabs.
   */
  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

  //===========================================================================
  public PortTabs(Host host, Adapter adapter) {
    Trace.traceAt(600, "in PortTabs");
    m_Host = host;
    m_Adapter = adapter;
    // Any host that is not a ProtoHost counts as live. Statistics, link status, utilities,
    // diagnostics and VI tabs need one.
    boolean isLiveHost = !(m_Host instanceof ProtoHost);

    m_AdapterInfoTab = new PortInfoTabPanel(m_Host, m_Adapter);
    m_AdapterStatisticsTab = new AdapterStatisticsTabPanel(m_Host, m_Adapter);
    m_AdapterDeviceListTab = new AdapterDeviceListTabPanel(m_Host, m_Adapter);
    // The VPD panel needs a fibre adapter whose subsystem entry is found and is4GHBA, on a host
    // whose OS type doesn't contain "Novell".
    if (m_Adapter.isFibreAdapter()) {
      AdapterSubSystemID adapterSubSystemID =
          m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
      if ((adapterSubSystemID != null) && adapterSubSystemID.is4GHBA()) {
        if (m_Host.getOSType().indexOf("Novell") == -1) {
          //Show VPD Tab for 4GB Adapters
          m_AdapterVPDTab = new PortVPDTabPanel(m_Host, m_Adapter);
        }
      }
    }
    // These three panels exist only for fibre adapters on live hosts. Their tabs are added below
    // inside the check on the link status panel, so none of them appear otherwise.
    if (m_Adapter.isFibreAdapter() && isLiveHost) {
      m_FibreAdapterLinkStatusTabPanel = new FibreAdapterLinkStatusTabPanel(m_Host, m_Adapter);
      m_AdapterUtilitiesTabPanel = new AdapterUtilitiesTabPanel(m_Host, m_Adapter, m_FibreNVRAMTabPanel, this);
      m_AdapterDiagnosticsTabPanel = new AdapterDiagnosticsPanel(m_Host, m_Adapter);
    }

    //===================================
    m_InfoPane = new JScrollPane(m_AdapterInfoTab);
    if (m_AdapterVPDTab != null) {
      m_VPDPane = new JScrollPane(m_AdapterVPDTab);
    }
    m_DeviceListPane = new JScrollPane(m_AdapterDeviceListTab);
    // Information and Device List are always added. VPD goes between them when its panel was
    // built.
    add(HBAConstants.getString("Information"), m_InfoPane);
    if (m_VPDPane != null) {
      add(HBAConstants.getString("VPD"), m_VPDPane);
    }

    add(HBAConstants.getString("Device_List"), m_DeviceListPane);
    // Statistics needs a live host where the Linux IOCTL module driver check is false. Unlike the
    // others, its panel is added without a scroll pane.
    if (isLiveHost && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, m_Adapter)) {
      add(HBAConstants.getString("Statistics"), m_AdapterStatisticsTab);
    }

    if (m_Adapter.isFibreAdapter()) {
      AdapterSubSystemID adapterSubSystemID =
          m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
      // NVRAM Settings needs an enabled subsystem entry whose isSUN4GSupported() is false. It has
      // no live-host check, so it can appear for a ProtoHost.
      if ((adapterSubSystemID != null) && adapterSubSystemID.isEnabled() && (!adapterSubSystemID.isSUN4GSupported())) {
        m_FibreNVRAMTabPanel = new FibreNVRAMTabPanel(m_Host, m_Adapter, this);
        m_FibreNVRAMPane = new JScrollPane(m_FibreNVRAMTabPanel);
        add(HBAConstants.getString("NVRAM_Settings"), m_FibreNVRAMPane);
      }
    }

    // The VI panels need a live host, a VIFibreAdapter and productSupportsVI(). They also need one
    // of these: getDisplayVIProto(), a native VI adapter, or a host registration whose
    // getProtoSupported(true) holds.
    if (m_Adapter.isFibreAdapter() && isLiveHost && (m_Adapter instanceof VIFibreAdapter) && m_Host.productSupportsVI() &&
        (m_Host.getDisplayVIProto() || ((VIFibreAdapter) m_Adapter).isNativeVIAdapter() ||
            ((m_Host.getHostReg() != null) && m_Host.getHostReg().getProtoSupported(true)))) {
      m_AdapterVITabPanel = new AdapterVITabPanel((VIFibreAdapter) m_Adapter);
      m_AdapterVIDiagnosticsPanel = new AdapterVIDiagnosticsPanel((VIFibreAdapter) m_Adapter);
    }

    if (m_FibreAdapterLinkStatusTabPanel != null) {
      m_LinkStatusPane = new JScrollPane(m_FibreAdapterLinkStatusTabPanel);
      add(HBAConstants.getString("Link_Status"), m_LinkStatusPane);
      // Target Persistent Binding is skipped on Novell hosts and when either the QLC or the Linux
      // IOCTL module driver version check is true.
      if ((m_Host.getOSType().indexOf("Novell") == -1)
          && (!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter)) &&
          (!SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, m_Adapter))) {
        m_AdapterPersistentBindingTabPanel = new AdapterTargetPersistentBindingTabPanel(m_Host, m_Adapter);
        m_TargetPersistentPane = new JScrollPane(m_AdapterPersistentBindingTabPanel);
        add(HBAConstants.getString("Target_Persistent_Binding"), m_TargetPersistentPane);
      }

      // Load balancing needs the property named by node_config_lb_enable to equal "true", ignoring
      // case, and an OS type containing "Linux".
      if (Utilities.getProperty(HBAConstants.getString("node_config_lb_enable")).equalsIgnoreCase("true")
          && (m_Host.getOSType().indexOf("Linux") != -1)) {
        m_AdapterLoadBalanceTabPanel = new AdapterTargetLoadBalanceTabPanel(m_Host, m_Adapter);
        m_TargetLoadBalancePane = new JScrollPane(m_AdapterLoadBalanceTabPanel);
        add(HBAConstants.getString("Target_Load_Balance"), m_TargetLoadBalancePane);
      }
      AdapterSubSystemID adapterSubSystemID =
          m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
      // This reduces to: the subsystem entry is found and either the host is not Novell or the
      // adapter is not 4G. For example, a 4G adapter on a Novell host gets no Utilities tab.
      if ((adapterSubSystemID != null) &&
          ((m_Host.getOSType().indexOf("Novell") == -1) || (m_Host.getOSType().indexOf("Novell") != -1 && !adapterSubSystemID.is4GHBA()))) {
        m_UtilitiesPane = new JScrollPane(m_AdapterUtilitiesTabPanel);
        add(HBAConstants.getString("Utilities"), m_UtilitiesPane);
      }
      // The VI panes are built here but added after Diagnostics, so the VI tabs come last.
      if (m_AdapterVITabPanel != null) {
        m_VIPane = new JScrollPane(m_AdapterVITabPanel);
      }
      if (m_AdapterVIDiagnosticsPanel != null) {
        m_VIDiagPane = new JScrollPane(m_AdapterVIDiagnosticsPanel);
      }

      // Diagnostics needs the property named by node_diag_enable to equal "true", ignoring case.
      if (Utilities.getProperty(HBAConstants.getString("node_diag_enable")).equalsIgnoreCase("true")) {
        m_DiagnosticsPane = new JScrollPane(m_AdapterDiagnosticsTabPanel);
        add(HBAConstants.getString("Diagnostics"), m_DiagnosticsPane);
      }

      if (m_VIPane != null) {
        add(HBAConstants.getString("vi"), m_VIPane);
      }
      if (m_VIDiagPane != null) {
        add(HBAConstants.getString("vi_diagnostics"), m_VIDiagPane);
      }
    }
    Trace.traceAt(600, "out PortTabs created");
  }


  //===========================================================================
  protected void finalize()
    throws Throwable {
    // Clears the references to panels, panes, adapter and host before the superclass finalizer
    // runs.
    Trace.traceAt(600, "in PortTabs.finalize()");
    m_AdapterInfoTab = null;
    m_AdapterDeviceListTab = null;
    m_AdapterStatisticsTab = null;
    m_FibreAdapterLinkStatusTabPanel = null;
    m_FibreNVRAMTabPanel = null;

    m_AdapterUtilitiesTabPanel = null;
    m_AdapterVITabPanel = null;
    m_AdapterVIDiagnosticsPanel = null;

    m_InfoPane = null;
    m_DeviceListPane = null;
    m_StatisticsPane = null;
    m_LinkStatusPane = null;
    m_FibreNVRAMPane = null;
    m_UtilitiesPane = null;
    m_VIPane = null;
    m_AdapterDiagnosticsTabPanel = null;
    m_Adapter = null;
    m_Host = null;
    m_DiagnosticsPane = null;
    super.finalize();
    Trace.traceAt(600, "out PortTabs.finalize()");
  }

  public void removeAll() {
    // Delegates straight to JTabbedPane with no added work.
    super.removeAll();
  }
}
