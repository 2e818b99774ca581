/*
 * Builds the tab set shown for one adapter port. The constructor picks which panels to create from
 * the host kind (a ProtoHost counts as not live), the adapter's subsystem ID flags, driver-version
 * checks and configuration properties, wraps each panel in a scroll pane and adds the panes in a
 * fixed order that sets the tab order. The NVRAM, target persistent binding and QoS panes carry
 * listeners: when shown, they store their tab index in static fields; when hidden while the host's
 * save context is on, they call the matching showWarning method to offer a save. Those prompts
 * share createMessagePanel, which keeps a "do not prompt" checkbox, a property and the host
 * save-context flag in step. m_bWarningBeingShown stops a second prompt while a save re-selects
 * its own tab.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.VIFibreAdapter;
import com.rennemex.qms.hba.ui.schultz.DCBXTLVTabPanel;
import com.rennemex.qms.hba.ui.schultz.FCoEInfoTabPanel;
import com.rennemex.qms.hba.ui.schultz.xGMACMonitoringTabPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * A JTabbedPane whose tabs are fixed in the constructor; nothing here adds or removes tabs later.
 */
public class PortTabs extends JTabbedPane {

  /*
   * These indices will be set only if the corresponding tab is shown
   */
  public static int HBA_PARAMETERS_SELECTED_INDEX = -1;
  /**
   * These are static, so every PortTabs instance shares them and each keeps the index recorded by
   * whichever instance last showed that tab; -1 means no such tab has been shown yet.
   */
  public static int TARGET_PB_SELECTED_INDEX = -1;
  public static int HBA_PORT_QOS_SELECTED_INDEX = -1;

  /**
   * Panel fields left without an initializer stay null when their condition in the constructor
   * fails, as do the panel fields set to null explicitly.
   */
  private PortInfoTabPanel m_AdapterInfoTab;
  private PortVPDTabPanel m_AdapterVPDTab;
  private PortQosTabPanel m_AdapterQoSTab;
  private PortDMITabPanel m_AdapterDMITab;
  private AdapterDeviceListTabPanel m_AdapterDeviceListTab;
  private AdapterStatisticsTabPanel m_AdapterStatisticsTab;
  private FibreAdapterLinkStatusTabPanel m_FibreAdapterLinkStatusTabPanel = null;
  private FibreNVRAMTabPanel m_FibreNVRAMTabPanel = null;
  private AdapterTargetPersistentBindingTabPanel m_AdapterPersistentBindingTabPanel = null;
  private AdapterTargetLoadBalanceTabPanel m_AdapterLoadBalanceTabPanel = null;
  private AdapterUtilitiesTabPanel m_AdapterUtilitiesTabPanel = null;
  private AdapterVITabPanel m_AdapterVITabPanel = null;
  private AdapterVIDiagnosticsPanel m_AdapterVIDiagnosticsPanel = null;
  private AdapterStatisticsTabPanel m_AdapterStatisticsTabPanel = null;
  private StatisticsChartPanel m_StatisticsChartTabPanel = null;

  private JScrollPane m_InfoPane;
  private JScrollPane m_VPDPane;
  private JScrollPane m_QoSPane;
  private JScrollPane m_DMIPane;
  private JScrollPane m_DeviceListPane;
  private JScrollPane m_LinkStatusPane;
  private JScrollPane m_FibreNVRAMPane;
  private JScrollPane m_TargetPersistentPane;
  private JScrollPane m_TargetLoadBalancePane;
  private JScrollPane m_UtilitiesPane;
  private JScrollPane m_VIPane;
  private JScrollPane m_VIDiagPane;
  private JScrollPane m_StatisticsPane;
  private JScrollPane m_StatisticsChartPane;
  private JScrollPane m_xGMACMonitoringPane;

  private AdapterDiagnosticsPanel m_AdapterDiagnosticsTabPanel = null;
  private AdapterVirtualTabPanel m_AdapterVirtualTabPanel = null;
  private FCoEInfoTabPanel m_FCoEInfoTabPanel = null;
  private CNADCBXParametersTabPanel m_CNADCBXParametersTabPanel = null;
  private xGMACMonitoringTabPanel m_xGMACMonitoringTabPanel = null;
  private DCBXTLVTabPanel m_DCBXTLVTabPanel = null;

  private Adapter m_Adapter;
  private Host m_Host;

  private JScrollPane m_DiagnosticsPane;
  private JScrollPane m_VirtualPane;
  private JScrollPane m_FCoEInfoPane;
  private JScrollPane m_CNADCBXPane;
  private JScrollPane m_DCBXTLVPane;

  /**
   * Shared lookup table used to resolve the adapter's subsystem device/vendor IDs into capability
   * flags.
   */
  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

  /**
   * Nested tab pane that gathers the general diagnostics and DMI panes; it becomes a "Diagnostics"
   * tab only if it ends up with at least one child and the host is live.
   */
  JTabbedPane m_DiagjTabbedPane = new JTabbedPane();
  /**
   * Nested tab pane for the FCoE sub-tabs, added as a single "FCoE" tab.
   */
  JTabbedPane m_FCoEjTabbedPane = new JTabbedPane();
  /**
   * Set only while a prompt-driven save runs; the componentHidden listeners check it so that the
   * setSelectedIndex call made during a save does not open another prompt.
   */
  private boolean m_bWarningBeingShown = false;

  /**
   * Tabs are added in the order of the add calls below, so moving a block changes where its tab
   * appears.
   */
  public  PortTabs(Host host, Adapter adapter) {

    Trace.traceAt(Trace.LEVEL_MEM, "in PortTabs");

    m_Host = host;
    m_Adapter = adapter;
    /*
     * Add tabs
     */
    boolean isLiveHost = true;
    // A ProtoHost is treated as not live; this leaves out the link status, utilities, diagnostics,
    // monitoring, VI and virtual tabs.
    if (m_Host instanceof ProtoHost) {
      isLiveHost = false;
    }

    m_AdapterInfoTab = new PortInfoTabPanel(m_Host, m_Adapter);

    m_AdapterStatisticsTab = new AdapterStatisticsTabPanel(m_Host, m_Adapter);
    m_AdapterDeviceListTab = new AdapterDeviceListTabPanel(m_Host, m_Adapter);

    // May return null for an unknown subsystem ID; most later blocks test for null before using
    // it.
    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

    Adapter[] adapters = m_Host.getAdapterList();
    // Collects the adapters that share this port, with m_Adapter always in slot 0 and unused slots
    // left null. Example: adapters A (this one), B on the same port and C on another port give [A,
    // B, null, ...]. basicEquals keeps A from being listed twice. The list feeds the QoS panel.
    Adapter[] adapterList = new Adapter[64];
    int j = 0;
    adapterList[j] = m_Adapter;
    j++;
    for (int i = 0; i < adapters.length; i++) {
      if (((FibreAdapter) adapters[i]).portEquals(m_Adapter) && !adapters[i].basicEquals(m_Adapter)) {
        adapterList[j] = adapters[i];
        j++;
      }
    }
    // VPD, QoS and DMI panels are only considered for fibre adapters with a known 4G or 8G
    // subsystem ID on a host whose OS type does not contain "Novell".
    if (m_Adapter.isFibreAdapter() && (adapterSubSystemID != null) && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()) && (m_Host.getOSType().indexOf("Novell") == -1)) {
      m_AdapterVPDTab = new PortVPDTabPanel(m_Host, m_Adapter);
      // QoS needs a Windows host, an NPIV phase 2 driver, the QoS property set to true, a
      // non-virtual adapter and an 8G HBA.
      if ((m_Host.isWindowsHost())&& SupportedVersions.isWindowsNPIVPhase2DriverVersion(m_Host, m_Adapter) && Utilities.getProperty(HBAConstants.getString("node_config_qos_vp_enabled")).equalsIgnoreCase("true") && (!((FibreAdapter) m_Adapter).isVirtualAdapter()) && (adapterSubSystemID.is8GHBA())) {
        m_AdapterQoSTab = new PortQosTabPanel(m_Host, adapterList);
      }
      // Because && binds tighter than ||, this reads as (DMI property on, not a 4G/8G mezz card,
      // not FCoE) or (DMI property on, FCoE, CNA DMI property on). Example: an FCoE HBA with the
      // DMI property on and the CNA property off gets no DMI panel.
      if ((Utilities.getProperty(HBAConstants.getString("node_config_sfp_dmi_enabled")).equalsIgnoreCase("true")) && (!adapterSubSystemID.is4GMezzCard()) && (!adapterSubSystemID.is8GMezzCard()) && (!adapterSubSystemID.isFcOEHBA()) ||
              (Utilities.getProperty(HBAConstants.getString("node_config_sfp_dmi_enabled")).equalsIgnoreCase("true"))&& (adapterSubSystemID.isFcOEHBA()) &&  (Utilities.getProperty(HBAConstants.getString("node_config_sfp_dmi_cna_enabled")).equalsIgnoreCase("true"))) {
        m_AdapterDMITab = new PortDMITabPanel(m_Host, m_Adapter);
      }
    }
    // Panels that talk to a running adapter are built only for live fibre hosts.
    if (m_Adapter.isFibreAdapter() && isLiveHost) {
      // Link status appears unless the driver is a Linux sysfs one, except that improved inbox
      // phase 1 and VMware-only drivers still get it.
      if ((!SupportedVersions.isLinuxSysfsDriverVersion(m_Host, m_Adapter)) || (SupportedVersions.isImprovedInboxPhase1DriverVersion(m_Host.isLinuxHost(), m_Adapter.getDeviceDriverVersion())) || (SupportedVersions.isLinuxVMWareOnlyDriverVersion(m_Host.isLinuxHost(), m_Adapter.getDeviceDriverVersion()))) {
        m_FibreAdapterLinkStatusTabPanel = new FibreAdapterLinkStatusTabPanel(m_Host, m_Adapter);
      }
      m_AdapterUtilitiesTabPanel = new AdapterUtilitiesTabPanel(m_Host, m_Adapter, m_FibreNVRAMTabPanel, this);
      m_AdapterDiagnosticsTabPanel = new AdapterDiagnosticsPanel(m_Host, m_Adapter);
    }
    // The Information pane is always created and always becomes the first tab.
    m_InfoPane = new JScrollPane(m_AdapterInfoTab);
    if (m_AdapterVPDTab != null) {
      m_VPDPane = new JScrollPane(m_AdapterVPDTab);
    }
    if (m_AdapterQoSTab != null) {
      m_QoSPane = new JScrollPane(m_AdapterQoSTab);
      // Only componentShown and componentHidden do any work; a tab switch hides one pane and shows
      // the other.
      m_QoSPane.addComponentListener(new ComponentListener() {
        public void componentResized(ComponentEvent e) { }
        public void componentMoved(ComponentEvent e) { }

        public void componentShown(ComponentEvent e) {
          // When this pane becomes visible it is the selected tab, so getSelectedIndex returns its
          // own index.
          HBA_PORT_QOS_SELECTED_INDEX = getSelectedIndex();
        }
        public void componentHidden(ComponentEvent e) {
          // Prompt only when the host wants save reminders and no prompt-driven save is already
          // running.
          if(m_Host.getSaveContext() && !m_bWarningBeingShown){
        	  showWarningHBAPortQoS();
          }
        }
    });
    }
    if (m_AdapterDMITab != null) {
      m_DMIPane = new JScrollPane(m_AdapterDMITab);
    }
    m_DeviceListPane = new JScrollPane(m_AdapterDeviceListTab);

    add(HBAConstants.getString("Information"), m_InfoPane);
    if (m_VPDPane != null) {
      add(HBAConstants.getString("VPD"), m_VPDPane);
    }
    // Device List always follows Information and, when present, VPD.
    add(HBAConstants.getString("Device_List"), m_DeviceListPane);

    /* Added for Monitoring Graphs */
    m_StatisticsChartTabPanel = new StatisticsChartPanel(m_Host, m_Adapter);
    // The chart pane is always built but added only when the condition below holds.
    m_StatisticsChartPane = new JScrollPane(m_StatisticsChartTabPanel);

    // Monitoring needs a live host and a driver that is not the Linux IOCTL-module kind, unless it
    // is a VMware-only driver.
    if(isLiveHost && ((!SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, m_Adapter)) || (SupportedVersions.isLinuxVMWareOnlyDriverVersion(m_Host.isLinuxHost(), m_Adapter.getDeviceDriverVersion())))) {
    	add("Monitoring", m_StatisticsChartPane);

    }

    // NVRAM settings need a fibre, enabled, non-virtual adapter with a known subsystem ID that is
    // not the SUN 4G variant, and neither the Windows Server 2008 nor the VMware U2 inbox driver.
    if (m_Adapter.isFibreAdapter() && (adapterSubSystemID != null) && adapterSubSystemID.isEnabled() && (!adapterSubSystemID.isSUN4GSupported()) && (!((FibreAdapter) m_Adapter).isVirtualAdapter()) &&

            (!SupportedVersions.isWindowsServer2008InboxDriverVersion(m_Host.isWindowsHost(), m_Adapter.getDeviceDriverVersion(), adapterSubSystemID)) &&
            (!SupportedVersions.isVMwareU2InboxDriverVersion(SupportedVersions.isLinuxVMWareDriverVersion(m_Host.isLinuxHost(), m_Adapter.getDeviceDriverVersion()),
               m_Adapter.getDeviceDriverVersion(), adapterSubSystemID))) {

      // Gets this tab pane as a back reference.
      m_FibreNVRAMTabPanel = new FibreNVRAMTabPanel(m_Host, m_Adapter, this);

      m_FibreNVRAMPane = new JScrollPane(m_FibreNVRAMTabPanel);
      add(HBAConstants.getString("NVRAM_Settings"), m_FibreNVRAMPane);

      m_FibreNVRAMPane.addComponentListener(new ComponentListener() {
        public void componentResized(ComponentEvent e) { }
        public void componentMoved(ComponentEvent e) { }
        public void componentShown(ComponentEvent e) {
          // Records the NVRAM tab index so showWarningHBAParameters can return to it before
          // saving.
          HBA_PARAMETERS_SELECTED_INDEX = getSelectedIndex();
        }
        public void componentHidden(ComponentEvent e) {
      	  Trace.traceAt(Trace.LEVEL_MEM, "The scrollpane is hidden now...");
      	  if(m_Host.getSaveContext() && !m_bWarningBeingShown){
      		  showWarningHBAParameters();
      	  }
        }
      });
    }

    /*
     * VI tabs should only be added if we are connected to a live host.
     */
    if (m_Adapter.isFibreAdapter() && isLiveHost && (m_Adapter instanceof VIFibreAdapter) && m_Host.productSupportsVI() && (((m_Host.getDisplayVIProto()) || ((VIFibreAdapter) m_Adapter).isNativeVIAdapter()) || ((m_Host.getHostReg() != null) && (m_Host.getHostReg().getProtoSupported(true))))) {
      // The VI panels are created here but wrapped and added only inside the link-status block
      // below, so a VI adapter without a link status panel shows no VI tabs.
      m_AdapterVITabPanel = new AdapterVITabPanel((VIFibreAdapter) m_Adapter);
      m_AdapterVIDiagnosticsPanel = new AdapterVIDiagnosticsPanel((VIFibreAdapter) m_Adapter);
    }

    // Everything in this block depends on the link status panel existing, so it applies only to
    // live fibre adapters with a suitable driver.
    if (m_FibreAdapterLinkStatusTabPanel != null) {
      m_LinkStatusPane = new JScrollPane(m_FibreAdapterLinkStatusTabPanel);
      add(HBAConstants.getString("Link_Status"), m_LinkStatusPane);
      // Target persistent binding is left out on hosts whose OS type contains "Novell", for QLC
      // drivers and for Linux IOCTL-module drivers.
      if ((m_Host.getOSType().indexOf("Novell") == -1) && !SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter) && (!SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, m_Adapter))) {
        m_AdapterPersistentBindingTabPanel = new AdapterTargetPersistentBindingTabPanel(m_Host, m_Adapter);
        m_TargetPersistentPane = new JScrollPane(m_AdapterPersistentBindingTabPanel);
        add(HBAConstants.getString("Target_Persistent_Binding"), m_TargetPersistentPane);
        m_TargetPersistentPane.addComponentListener(new ComponentListener() {
          public void componentResized(ComponentEvent e) { }
          public void componentMoved(ComponentEvent e) { }
          public void componentShown(ComponentEvent e) {
            // Records the binding tab index for showWarningTargetPersistentBinding.
            TARGET_PB_SELECTED_INDEX = getSelectedIndex();
          }
          public void componentHidden(ComponentEvent e) {
          if(m_Host.getSaveContext() && !m_bWarningBeingShown){
        	  showWarningTargetPersistentBinding();
          }
          }
        });
      }
      // Load balancing is shown only on hosts whose OS type contains "Linux", with a driver that
      // is not sysfs-based and with its property on.
      if ((Utilities.getProperty(HBAConstants.getString("node_config_lb_enable")).equalsIgnoreCase("true")) && !SupportedVersions.isLinuxSysfsDriverVersion(m_Host, m_Adapter) && (m_Host.getOSType().indexOf("Linux") != -1)) {
        m_AdapterLoadBalanceTabPanel = new AdapterTargetLoadBalanceTabPanel(m_Host, m_Adapter);
        m_TargetLoadBalancePane = new JScrollPane(m_AdapterLoadBalanceTabPanel);
        add(HBAConstants.getString("Target_Load_Balance"), m_TargetLoadBalancePane);
      }
      if (m_AdapterVITabPanel != null) {
        m_VIPane = new JScrollPane(m_AdapterVITabPanel);
      }
      if (m_AdapterVIDiagnosticsPanel != null) {
        m_VIDiagPane = new JScrollPane(m_AdapterVIDiagnosticsPanel);
      }
      if (m_VIPane != null) {
        add(HBAConstants.getString("vi"), m_VIPane);
      }
      if (m_VIDiagPane != null) {
        add(HBAConstants.getString("vi_diagnostics"), m_VIDiagPane);
      }
    }

    /*
     * Novell hosts get no utilities tab for 4G/8G adapters.
     */
    if (adapterSubSystemID != null) {
      // Also requires a non-virtual adapter and excludes the Windows Server 2008 and VMware U2
      // inbox drivers. On a ProtoHost the pane is built around a null panel and never added.
      if (((m_Host.getOSType().indexOf("Novell") == -1) || ((m_Host.getOSType().indexOf("Novell") != -1) && (!adapterSubSystemID.is4GHBA()) && (!adapterSubSystemID.is8GHBA()))) && (!((FibreAdapter) m_Adapter).isVirtualAdapter())
 && (!SupportedVersions.isWindowsServer2008InboxDriverVersion(m_Host.isWindowsHost(),
            m_Adapter.getDeviceDriverVersion(), adapterSubSystemID)) &&
            (!SupportedVersions.isVMwareU2InboxDriverVersion(SupportedVersions.isLinuxVMWareDriverVersion(m_Host.isLinuxHost(), m_Adapter.getDeviceDriverVersion()),
               m_Adapter.getDeviceDriverVersion(), adapterSubSystemID))) {

        m_UtilitiesPane = new JScrollPane(m_AdapterUtilitiesTabPanel);
        if (isLiveHost) {
        	add(HBAConstants.getString("Utilities"), m_UtilitiesPane);
        }
      }
    }

    // The general diagnostics child is gated by the diagnostics property and a known subsystem ID.
    if (adapterSubSystemID != null && Utilities.getProperty(HBAConstants.getString("node_diag_enable")).equalsIgnoreCase("true") ) {
      m_DiagnosticsPane = new JScrollPane(m_AdapterDiagnosticsTabPanel);

      m_DiagjTabbedPane.add(HBAConstants.getString("General_Diagnostics"),m_DiagnosticsPane);
    }

    // DMI is placed under Diagnostics rather than as a top-level tab.
    if (adapterSubSystemID != null && m_DMIPane != null){
          m_DiagjTabbedPane.add(HBAConstants.getString("DMI"),m_DMIPane);
    }

    if (m_DiagjTabbedPane.getComponentCount() > 0 && isLiveHost) {
    	add(HBAConstants.getString("Diagnostics"),m_DiagjTabbedPane);
    }

    // QoS comes after Diagnostics in the tab order and is shown only on live hosts.
    if (m_QoSPane != null && isLiveHost) {
      add(HBAConstants.getString("QoS"), m_QoSPane);
    }

    // Virtual port support needs both virtual properties on and one of three routes: a Windows
    // NPIV driver on a VP platform, a Windows virtual agent, or a Solaris NPIV driver that is not
    // QLC. It also needs a VP platform, a known physical 4G/8G HBA that is not FibreLite, FCoE
    // only when menlo NPIV is enabled, and a driver that is not Linux IOCTL-module.
    if ((Utilities.getProperty(HBAConstants.getString("node_config_virtual_enabled")).equalsIgnoreCase("true")) && (Utilities.getProperty(HBAConstants.getString("node_config_virtual_tab_shown")).equalsIgnoreCase("true")) && ((m_Host.isWindowsHost() && SupportedVersions.isWindowsNPIVDriverVersion(m_Host, m_Adapter) && SupportedPlatforms.checkVPPlatform(m_Host.getOSType())) || (m_Host.isWindowsHost() && SupportedAgentVersions.isVirtualAgent(m_Host)) || (m_Host.isSolarisHost() && (!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter)) && SupportedVersions.isSolarisNPIVVersion(m_Host.isSolarisHost(), m_Adapter.getHardwareType(), m_Adapter.getDeviceDriverVersion()))) && SupportedPlatforms.checkVPPlatform(m_Host.getOSType()) && (adapterSubSystemID != null) && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()) && (!((FibreAdapter) m_Adapter).isVirtualAdapter()) &&
        (!adapterSubSystemID.isFcOEHBA() || Utilities.getProperty(HBAConstants.getString("node_menlo_npiv")).equalsIgnoreCase("true")) && (!adapterSubSystemID.isFibreLiteAdapter()) && (!SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, m_Adapter))) {
      m_AdapterVirtualTabPanel = new AdapterVirtualTabPanel(m_Adapter);
      if (m_AdapterQoSTab != null) {
        // The QoS panel takes its topology from the virtual panel, so this link exists only when
        // both panels were built.
        m_AdapterQoSTab.setTopology(m_AdapterVirtualTabPanel.getTopology());
      }
      m_VirtualPane = new JScrollPane(m_AdapterVirtualTabPanel);
      if (isLiveHost) {
        add(HBAConstants.getString("Virtual"), m_VirtualPane);
      }
    }

    // Virtual FCoE adapters get only the Information sub-tab; physical ones also get CNA
    // parameters, XGMAC monitoring and DCBX TLV.
    if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA() && adapterSubSystemID.isEnabled())
      {
        m_FCoEInfoTabPanel = new FCoEInfoTabPanel(m_Host, m_Adapter);
        m_FCoEInfoPane = new JScrollPane(m_FCoEInfoTabPanel);
        m_FCoEjTabbedPane.add(HBAConstants.getString("Information"), m_FCoEInfoPane);
        if(!((FibreAdapter) m_Adapter).isVirtualAdapter()) {
          m_CNADCBXParametersTabPanel = new CNADCBXParametersTabPanel(m_Host, m_Adapter);
          m_CNADCBXPane = new JScrollPane(m_CNADCBXParametersTabPanel);
          m_FCoEjTabbedPane.add(HBAConstants.getString("CNA_Parameters"), m_CNADCBXPane);
          m_xGMACMonitoringTabPanel = new xGMACMonitoringTabPanel(m_Host, m_Adapter);
          m_xGMACMonitoringPane = new JScrollPane(m_xGMACMonitoringTabPanel);
          m_FCoEjTabbedPane.add(HBAConstants.getString("CNA_XGMAC"), m_xGMACMonitoringPane);
          m_DCBXTLVTabPanel = new DCBXTLVTabPanel(m_Host, m_Adapter);
          m_DCBXTLVPane = new JScrollPane(m_DCBXTLVTabPanel);
          m_FCoEjTabbedPane.add(HBAConstants.getString("CNA_DCBX_TLV"), m_DCBXTLVPane);
        }
        add(HBAConstants.getString("FCoE"), m_FCoEjTabbedPane);
      }


    // The Netware test compares against the localized Novell name, unlike the literal "Novell"
    // checks above.
    boolean bNetwareHost = (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1);
    if (!bNetwareHost && SupportedAgentVersions.checkRemoteAliasVersion(m_Host)) {

      // The alias listener is attached only on non-Netware hosts whose agent passes the remote
      // alias version check.
      m_InfoPane.addComponentListener(new ComponentListener() {
          public void componentResized(ComponentEvent e) { }
          public void componentMoved(ComponentEvent e) { }
          public void componentShown(ComponentEvent e) {
            // nothing to do
          }
          public void componentHidden(ComponentEvent e) {
            // when tab is hidden, restart the alias timer once
        	  Trace.traceAt(Trace.LEVEL_MEM, "The scrollpane is hidden now...");
              // Stopping first lets the zero initial delay and single-shot setting apply to a
              // fresh start.
              if(m_AdapterInfoTab.m_AliasTimer.isRunning()) {
                  m_AdapterInfoTab.m_AliasTimer.stop();
            	}
                m_AdapterInfoTab.m_AliasTimer.setInitialDelay(0);
                m_AdapterInfoTab.m_AliasTimer.setRepeats(false);
                m_AdapterInfoTab.m_AliasTimer.start();
          }
      });
     
      // This trace is logged only when the alias listener branch runs.
      Trace.traceAt(Trace.LEVEL_MEM, "out PortTabs created");
    }
 
  }
  
  /**
   * Returns a vertical panel holding the message and a "do not prompt" checkbox. Building it also
   * resets the host save-context flag from the stored property, so each call re-syncs that flag
   * before the dialog opens.
   */
  private JPanel createMessagePanel(String message){
	  JPanel messagePanel = new JPanel();
	  JLabel messageLabel = new JLabel(message);
	  JCheckBox checkBox = new JCheckBox(HBAConstants.getString("do_not_prompt"));
	  messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
	  messagePanel.add(messageLabel);
	  messagePanel.add(checkBox);
	  // A stored value equal to the localized "false" means the user opted out: the box starts
	  // ticked and save reminders are turned off.
	  if(Utilities.getProperty(HBAConstants.getString("node_option_save_message_show")).equalsIgnoreCase(HBAConstants.getString("false"))){ 
			  checkBox.setSelected(true);
			  m_Host.setSaveContext(false);
		  } else {
			  checkBox.setSelected(false);
			  m_Host.setSaveContext(true);
		  }
	  // Each toggle updates the host flag and writes the property, so the choice still holds for
	  // later dialogs and later PortTabs instances.
	  checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
		    Trace.warn("Inside actionPerformed...");
		    if(checkBox.isSelected()){
				  m_Host.setSaveContext(false);
				  Utilities.setProperty(HBAConstants.getString("node_option_save_message_show"), HBAConstants.getString("false"));
			  } else {
				  m_Host.setSaveContext(true);
				  Utilities.setProperty(HBAConstants.getString("node_option_save_message_show"), HBAConstants.getString("true"));
			  }
			}
	  });
	  return messagePanel;
  }

  /**
   * Prompts only when the NVRAM panel reports unsaved edits; the dialog is modal, so this call
   * blocks until the user answers.
   */
  public void showWarningHBAParameters (){
    if(m_FibreNVRAMTabPanel.componentUpdated()) {
      Trace.warn("HBA parameter UPDATED");
      JPanel messagePanel = createMessagePanel(HBAConstants.getString("save_hba_parameter_query"));
      JOptionPane pane = new JOptionPane(messagePanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
      JDialog dialog = pane.createDialog(MainFrame.instance(), HBAConstants.getString("Save_HBA_Parameter_Changes"));
      dialog.setVisible(true);
      dialog.dispose();
      // getValue holds the chosen option as an Integer, or null when the dialog is closed without
      // a choice; 0 is YES_OPTION.
      Integer value = (Integer) pane.getValue();
     
      // validate and commit the form
      if (value != null && value.intValue() == 0) {
    	  // The guard must be set before setSelectedIndex, because switching tabs fires
    	  // componentHidden on the pane being left.
    	  m_bWarningBeingShown = true;
    	  if(HBA_PARAMETERS_SELECTED_INDEX != -1){
        	  // Brings the NVRAM tab back into view before saving; if it has never been shown, the
        	  // current tab stays selected.
        	  setSelectedIndex(HBA_PARAMETERS_SELECTED_INDEX);
          }
    	  // Calls the panel's save handler directly with a null event, so the handler must not
    	  // rely on its event argument.
    	  m_FibreNVRAMTabPanel.savejButton_actionPerformed(null);
    	  // Cleared right after the save so later tab changes can prompt again.
    	  m_bWarningBeingShown = false;
      }
    }
  }

  /**
   * Same flow as showWarningHBAParameters, applied to the target persistent binding panel and its
   * recorded tab index.
   */
  public void showWarningTargetPersistentBinding(){
    if (m_AdapterPersistentBindingTabPanel.componentUpdated()){
       Trace.warn("Target Persistent Binding UPDATED");
       String title = HBAConstants.getString("Save_Target_Persistent_Binding_Changes");
   	  JPanel messagePanel = createMessagePanel(HBAConstants.getString("save_target_persistent_binding_query"));
   	  JOptionPane pane = new JOptionPane(messagePanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
   	  JDialog dialog = pane.createDialog(MainFrame.instance(), title);
   	  dialog.setVisible(true);
   	  dialog.dispose();
   	  Integer value = (Integer) pane.getValue();
   	  // validate and commit the form
   	  if (value != null && value.intValue() == 0) {
   		// The guard blocks nested prompts while the binding tab is re-selected and saved.
   		m_bWarningBeingShown = true;
   		if(TARGET_PB_SELECTED_INDEX != -1){
     		  setSelectedIndex(TARGET_PB_SELECTED_INDEX);
     	  }
   		m_AdapterPersistentBindingTabPanel.savejButton_actionPerformed(null);
   		m_bWarningBeingShown = false;
   	  }
    }
  }
  
  /**
   * Same flow again for the QoS panel, returning to HBA_PORT_QOS_SELECTED_INDEX before saving.
   */
  public void showWarningHBAPortQoS(){
	    if (m_AdapterQoSTab.componentUpdated()){
	      Trace.warn("HBA Port QoS UPDATED");
	      String title = HBAConstants.getString("Save_HBA_Port_QoS_Changes");
	  	  // The title string is reused as the dialog message.
	  	  JPanel messagePanel = createMessagePanel(HBAConstants.getString("Save_HBA_Port_QoS_Changes"));
	  	  JOptionPane pane = new JOptionPane(messagePanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
	  	  JDialog dialog = pane.createDialog(MainFrame.instance(), title);
	  	  dialog.setVisible(true);
	  	  dialog.dispose();
	  	  Integer value = (Integer) pane.getValue();
	  	  // validate and commit the form
	  	  if (value != null && value.intValue() == 0) {
	  		m_bWarningBeingShown = true;
	  		if(HBA_PORT_QOS_SELECTED_INDEX != -1){
	    		  setSelectedIndex(HBA_PORT_QOS_SELECTED_INDEX);
	    	  }
	  		m_AdapterQoSTab.savejButton_actionPerformed(null);
	  		m_bWarningBeingShown = false;
	  	  }
	    }
	  }
  

  /**
   * Runs only when the garbage collector finalizes this object; it clears the references it lists,
   * then traces, and the trace calls bracket super.finalize.
   */
  protected void finalize()
     throws Throwable {

    Trace.traceAt(Trace.LEVEL_MEM, "in PortTabs.finalize()");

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

    Trace.traceAt(Trace.LEVEL_MEM, "out PortTabs.finalize()");

  }
  /**
   * Delegates straight to JTabbedPane.removeAll; the panel and pane fields keep their references.
   */
  public void removeAll()
  {
	
	super.removeAll();
	
	
  }

}
