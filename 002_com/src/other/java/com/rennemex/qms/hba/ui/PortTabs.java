/*
 * Builds the tabbed area shown for one adapter port: the host type, the adapter's subsystem ID,
 * the driver version and configuration properties decide which tab panels are created, and each
 * chosen panel is wrapped in a scroll pane and added in a fixed order. General diagnostics and DMI
 * are grouped into one nested tabbed pane, and the FCoE panels into another. The NVRAM, target
 * persistent binding and port QoS panes carry component listeners. When one of these panes is
 * shown, its tab index goes into a static field. When it is hidden and the host's save context is
 * on, a yes/no dialog offers to save; answering yes reselects the recorded tab and calls that
 * panel's save handler, while m_bWarningBeingShown keeps the tab switch from opening a second
 * prompt.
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
 * Creates the interface elements for the tabs attached to a port.
 */
public class PortTabs extends JTabbedPane {
    ////////////////////////////////////////////////////////////////
    // public constants
    ////////////////////////////////////////////////////////////////

    // for HBA Parameters tab on Port Panel
    public static int HBA_PARAMETERS_SELECTED_INDEX = -1;

    // for Target Persistent Binding tab on Port Panel
    public static int TARGET_PB_SELECTED_INDEX = -1;

    // for HBA Port QoS tab on Port Panel
    public static int HBA_PORT_QOS_SELECTED_INDEX = -1;

    ////////////////////////////////////////////////////////////////
    // private fields
    ////////////////////////////////////////////////////////////////

    // tab panels for the top level tab
    private PortInfoTabPanel m_AdapterInfoTab;
    private PortVPDTabPanel m_AdapterVPDTab;
    /**
     * Set only for a physical 8G port on a Windows host with an NPIV phase 2 driver when the QoS
     * VP property is true; it also receives the topology from the virtual tab panel if that panel
     * is built.
     */
    private PortQosTabPanel m_AdapterQoSTab;
    private PortDMITabPanel m_AdapterDMITab;
    private AdapterDeviceListTabPanel m_AdapterDeviceListTab;
    private AdapterStatisticsTabPanel m_AdapterStatisticsTab;

    // tab panels for the remaining tabs
    private FibreAdapterLinkStatusTabPanel m_FibreAdapterLinkStatusTabPanel = null;
    /**
     * Stays null unless the NVRAM tab conditions in the constructor hold; showWarningHBAParameters
     * reads it without a null check and is reached only from the NVRAM pane's listener, which
     * exists only when this panel does.
     */
    private FibreNVRAMTabPanel m_FibreNVRAMTabPanel = null;
    /**
     * Built only inside the link status branch; showWarningTargetPersistentBinding relies on it
     * and is called only from the listener of the pane that wraps it.
     */
    private AdapterTargetPersistentBindingTabPanel m_AdapterPersistentBindingTabPanel = null;
    private AdapterTargetLoadBalanceTabPanel m_AdapterLoadBalanceTabPanel = null;
    /**
     * Created for every fibre adapter on a live host, but the Utilities tab that wraps it is added
     * only under the later subsystem, OS and driver conditions.
     */
    private AdapterUtilitiesTabPanel m_AdapterUtilitiesTabPanel = null;
    private AdapterVITabPanel m_AdapterVITabPanel = null;
    /**
     * Both VI panels are built together under one condition, yet their tabs are added only inside
     * the link status branch.
     */
    private AdapterVIDiagnosticsPanel m_AdapterVIDiagnosticsPanel = null;
    private AdapterStatisticsTabPanel m_AdapterStatisticsTabPanel = null;
    /**
     * Always created in the constructor; its Monitoring tab is added only for live hosts whose
     * driver passes the statistics checks.
     */
    private StatisticsChartPanel m_StatisticsChartTabPanel = null;

    // scroll panes wrapping the tab panels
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
    /**
     * Holds the xGMAC monitoring subtab, which exists only in the FCoE nested pane for non-virtual
     * adapters on live hosts.
     */
    private JScrollPane	m_xGMACMonitoringPane;

    // tab panels for the Diagnostics, Virtual and FCoE tabs
    private AdapterDiagnosticsPanel m_AdapterDiagnosticsTabPanel = null;
    private AdapterVirtualTabPanel m_AdapterVirtualTabPanel = null;
    private FCoEInfoTabPanel m_FCoEInfoTabPanel = null;
    private CNADCBXParametersTabPanel m_CNADCBXParametersTabPanel = null;
    private P3PCNADCBXParametersTabPanel m_P3PCNADCBXParametersTabPanel = null;
    private xGMACMonitoringTabPanel m_xGMACMonitoringTabPanel = null;
    private DCBXTLVTabPanel m_DCBXTLVTabPanel = null;

    // adapter and host for the port
    private Adapter m_Adapter;
    /**
     * Its save-context flag decides whether leaving an editable tab prompts to save;
     * createMessagePanel and its checkbox change that flag.
     */
    private Host m_Host;

    // scroll panes for the Diagnostics, Virtual and FCoE tabs
    private JScrollPane m_DiagnosticsPane;
    private JScrollPane m_VirtualPane;
    private JScrollPane m_FCoEInfoPane;
    private JScrollPane m_CNADCBXPane;
    private JScrollPane	m_DCBXTLVPane;

    /**
     * Shared lookup table that maps the adapter's subsystem device and vendor IDs to an
     * AdapterSubSystemID. The constructor uses that ID to classify the adapter (4G, 8G, mezzanine,
     * FCoE and so on).
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    /**
     * Nested pane for the General Diagnostics and DMI subtabs; it is added to this pane only if at
     * least one subtab went into it, so an empty Diagnostics tab never appears.
     */
    JTabbedPane m_DiagjTabbedPane = new JTabbedPane();
    /**
     * Nested pane for the FCoE subtabs; the Information subtab is always its first entry whenever
     * the FCoE tab is created.
     */
    JTabbedPane m_FCoEjTabbedPane = new JTabbedPane();
    /**
     * Set true while a confirmed save is running, so that the tab switch it causes does not make
     * another pane's componentHidden open a second prompt.
     */
    private boolean m_bWarningBeingShown = false;

    /** Creates a new instance of PortTabs */
    public PortTabs(Host host, Adapter adapter) {
        Trace.traceAt(600, "in PortTabs");
        m_Host = host;
        m_Adapter = adapter;
        // Any ProtoHost counts as not live; many tabs below, and several panel creations, are
        // skipped for such hosts.
        boolean isLiveHost = !(m_Host instanceof ProtoHost);
        // instantiate the tab panels for the top level tab
        m_AdapterInfoTab = new PortInfoTabPanel(m_Host, m_Adapter);
        m_AdapterStatisticsTab = new AdapterStatisticsTabPanel(m_Host, m_Adapter);
        m_AdapterDeviceListTab = new AdapterDeviceListTabPanel(m_Host, m_Adapter);
        // Returns null for an unknown subsystem ID; most later branches test for null before using
        // the result.
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
        // added for Virtual adapter QoS
        Adapter adapters[] = m_Host.getAdapterList();
        // Fixed 64 slots: the parent takes slot 0, qualifying virtual adapters follow, and the
        // unused slots stay null. The whole array goes to PortQosTabPanel. With two qualifying
        // virtual ports, slots 0 to 2 are filled and 3 to 63 are null.
        Adapter adapterList[] = new Adapter[64];

        // Add the parent adapter to the QoS list.
        int j = 0;
        // The parent adapter always comes first, so the QoS panel sees the physical port ahead of
        // its virtual ports.
        adapterList[j++] = m_Adapter;

        // Locate virtual adapters on the same port.
        for (int i = 0; i < adapters.length; ++i) {
            // The QoS limit property is read again on every pass of the loop; only a
            // case-insensitive "true" enables the limit, and with it off no virtual adapter is
            // collected.
            String isQLimit = Utilities.getProperty(
                HBAConstants.getString("node_config_qos_limit_enabled"), HBAConstants.getString("true"));
            boolean bLimit = isQLimit.equalsIgnoreCase("true") ? true : false;

            // Casts each host adapter to FibreAdapter. An entry is kept only if it is on the same
            // port, is not basicEquals to the parent, the limit is on, it is virtual, and its
            // virtual ID is below 15. A virtual port with ID 3 is kept; one with ID 15 is skipped.
            if (((FibreAdapter)adapters[i]).portEquals(m_Adapter) &&
                adapters[i].basicEquals(m_Adapter) == false && bLimit &&
                ((FibreAdapter)adapters[i]).isVirtualAdapter() &&
                (((FibreAdapter)adapters[i]).getVirtualAdapterID()) < 15) {
                adapterList[j++] = adapters[i];
            }
        }

        // Non-SMI-S fibre adapters get VPD (and possibly QoS and DMI) only for 4G or 8G subsystem
        // IDs on hosts whose OS type does not contain "Novell".
        if (m_Adapter.isFibreAdapter() && m_Host.isSMISHost() == false) {
            // instantiate the tab panels for the top level tab
            if (adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()) &&
                 m_Host.getOSType().indexOf("Novell") == -1) {
                m_AdapterVPDTab = new PortVPDTabPanel(m_Host, m_Adapter);
                // The QoS panel needs all of these: a Windows host, an NPIV phase 2 driver, a
                // subsystem that is not P3P FCoE, the QoS VP property set to true, a physical (not
                // virtual) adapter, and an 8G subsystem ID.
                if( (m_Host.isWindowsHost() && SupportedVersions.isWindowsNPIVPhase2DriverVersion(m_Host, m_Adapter) && !adapterSubSystemID.isP3PFcOEHBA()) &&
			  Utilities.getProperty(HBAConstants.getString("node_config_qos_vp_enabled")).equalsIgnoreCase("true") &&
			  !((FibreAdapter)m_Adapter).isVirtualAdapter() &&
			  adapterSubSystemID.is8GHBA() ) {
			m_AdapterQoSTab = new PortQosTabPanel(m_Host,
				adapterList);
		}
                // DMI is built in two cases. The first is a plain HBA that is neither a 4G nor an
                // 8G mezzanine card nor FCoE, with the SFP DMI property true. The second is an
                // FCoE HBA, which also needs the separate CNA DMI property. An FCoE adapter with
                // only the first property true gets no DMI tab.
                if( (Utilities.getProperty(HBAConstants.getString("node_config_sfp_dmi_enabled")).equalsIgnoreCase("true") &&
                          !adapterSubSystemID.is4GMezzCard() && !adapterSubSystemID.is8GMezzCard() &&
                          !adapterSubSystemID.isFcOEHBA()) ||
                    (Utilities.getProperty(HBAConstants.getString("node_config_sfp_dmi_enabled")).equalsIgnoreCase("true") &&
                     adapterSubSystemID.isFcOEHBA() &&
                     Utilities.getProperty(HBAConstants.getString("node_config_sfp_dmi_cna_enabled")).equalsIgnoreCase("true"))) {
                    m_AdapterDMITab = new PortDMITabPanel(m_Host, m_Adapter);
                }
            }
        } else if (m_Adapter.isFibreAdapter() && m_Host.isSMISHost() && (m_Adapter.getHardwareType().indexOf("81") != -1 ||
                                        m_Adapter.getHardwareType().indexOf("80") != -1 || m_Adapter.getHardwareType().indexOf("24") != -1
                                                 || m_Adapter.getHardwareType().indexOf("25") != -1)) {

            // For SMI-S hosts, VPD is chosen by substring match on the hardware type string. A
            // type containing "24", "25", "80" or "81" anywhere qualifies; "2462" matches because
            // it contains "24".
            m_AdapterVPDTab = new PortVPDTabPanel(m_Host, m_Adapter);
        }

        // instantiate the tab panels used by live fibre adapters
        if (m_Adapter.isFibreAdapter() && isLiveHost) {
            // Link status is built unless the driver is a Linux sysfs version; inbox phase 1 and
            // Linux VMware-only drivers get it even then.
            if(!SupportedVersions.isLinuxSysfsDriverVersion(m_Host, m_Adapter) ||
                    SupportedVersions.isImprovedInboxPhase1DriverVersion(m_Host.isLinuxHost(),m_Adapter.getDeviceDriverVersion()) ||
                    SupportedVersions.isLinuxVMWareOnlyDriverVersion(m_Host.isLinuxHost(), m_Adapter.getDeviceDriverVersion())){
                m_FibreAdapterLinkStatusTabPanel = new FibreAdapterLinkStatusTabPanel(m_Host, m_Adapter);
            }
                // Takes this pane so the utilities panel can work with the tabs.
                // m_FibreNVRAMTabPanel is passed as it stands at this point in the constructor.
                m_AdapterUtilitiesTabPanel = new AdapterUtilitiesTabPanel(m_Host, m_Adapter, m_FibreNVRAMTabPanel, (JTabbedPane)this);

            // Built for every live fibre adapter; it becomes a subtab only if the diagnostics
            // property is enabled further down.
            m_AdapterDiagnosticsTabPanel = new AdapterDiagnosticsPanel(m_Host, m_Adapter);
        }
        // instantiate the scroll panes wrapping the top level tab tab panels
        m_InfoPane = new JScrollPane(m_AdapterInfoTab);
        // VPD, QoS and DMI panes exist only when their panels were built above; a null pane means
        // that tab is skipped.
        if (m_AdapterVPDTab != null)
            m_VPDPane = new JScrollPane(m_AdapterVPDTab);
        if (m_AdapterQoSTab != null) {
            m_QoSPane = new JScrollPane(m_AdapterQoSTab);
            // When the user switches tabs, JTabbedPane hides the old tab's component and shows the
            // new one. So componentShown runs when this tab is selected, and componentHidden runs
            // when the user leaves it.
            m_QoSPane.addComponentListener(new ComponentListener() {
                public void componentResized(ComponentEvent e) {}
                           public void componentMoved(ComponentEvent e) {}
                           public void componentShown(ComponentEvent e) {
                    // Records this tab's index at the moment it becomes visible, so a later YES in
                    // the prompt can return to it.
                    HBA_PORT_QOS_SELECTED_INDEX = getSelectedIndex();
                           }

                           public void componentHidden(ComponentEvent e) {
                    // Prompts only when the host wants to save and no save prompt is already
                    // running.
                    if (m_Host.getSaveContext() && !m_bWarningBeingShown)
                        showWarningHBAPortQoS();
                           }
            });
        }
        if (m_AdapterDMITab != null)
            m_DMIPane = new JScrollPane(m_AdapterDMITab);
        m_DeviceListPane = new JScrollPane(m_AdapterDeviceListTab);

        // add the top level tab panels to this tab area
        add(HBAConstants.getString("Information"), m_InfoPane);
        // Information, then VPD if built, then Device List always form the leading tabs.
        if (m_VPDPane != null)
            add(HBAConstants.getString("VPD"), m_VPDPane);
        add(HBAConstants.getString("Device_List"), m_DeviceListPane);
        // The chart panel and its pane are always built, but they are added as Monitoring only for
        // live hosts that pass the driver checks below.
        m_StatisticsChartTabPanel = new StatisticsChartPanel(m_Host, m_Adapter);
        m_StatisticsChartPane = new JScrollPane(m_StatisticsChartTabPanel);
        if(isLiveHost) {
            // Monitoring is skipped for a Linux IOCTL-module driver unless it is a stats-supported
            // inbox or Linux VMware-only version.
            if(!SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, m_Adapter) ||
                SupportedVersions.isStatsSupportedInboxDriverVersion(m_Host.isLinuxHost(), m_Host.isRHHost(), m_Adapter.getDeviceDriverVersion()) ||
                SupportedVersions.isLinuxVMWareOnlyDriverVersion(m_Host.isLinuxHost(),m_Adapter.getDeviceDriverVersion()))
                add("Monitoring", m_StatisticsChartPane);
        }
        // The NVRAM tab needs an enabled, non-SUN 4G subsystem on a physical port. It is left out
        // for Windows Server 2008 and VMware U2 inbox drivers.
        if (m_Adapter.isFibreAdapter() && adapterSubSystemID != null && adapterSubSystemID.isEnabled() &&
            !adapterSubSystemID.isSUN4GSupported() &&
            !((FibreAdapter)m_Adapter).isVirtualAdapter() && !SupportedVersions.isWindowsServer2008InboxDriverVersion(m_Host.isWindowsHost(), m_Adapter.getDeviceDriverVersion(), adapterSubSystemID) &&
            !SupportedVersions.isVMwareU2InboxDriverVersion(SupportedVersions.isLinuxVMWareDriverVersion(m_Host.isLinuxHost(),m_Adapter.getDeviceDriverVersion()), m_Adapter.getDeviceDriverVersion(), adapterSubSystemID)) {
            // This pane is passed in so the NVRAM panel can work with the tabs; its tab comes
            // right after Monitoring (or Device List when Monitoring is absent).
            m_FibreNVRAMTabPanel = new FibreNVRAMTabPanel(m_Host, m_Adapter, (JTabbedPane)this);
            m_FibreNVRAMPane = new JScrollPane(m_FibreNVRAMTabPanel);
            add(HBAConstants.getString("NVRAM_Settings"), m_FibreNVRAMPane);
            // Same shown/hidden pattern as the QoS pane, feeding HBA_PARAMETERS_SELECTED_INDEX and
            // showWarningHBAParameters.
            m_FibreNVRAMPane.addComponentListener(new ComponentListener() {
                public void componentResized(ComponentEvent e) {}
                           public void componentMoved(ComponentEvent e) {}
                           public void componentShown(ComponentEvent e) {
				HBA_PARAMETERS_SELECTED_INDEX = getSelectedIndex();
                           }

                           public void componentHidden(ComponentEvent e) {
				Trace.traceAt(600, "The scrollpane is hidden now...");
                                // Leaving the NVRAM tab prompts only if the save context is on and
                                // no other save prompt is active.
                                if ((m_Host.getSaveContext()) && (!m_bWarningBeingShown))
                                    showWarningHBAParameters();
                           }
            });
        }
        // VI panels require a live VIFibreAdapter on a product that supports VI. On top of that,
        // one of these must hold: the host displays the VI prototype, the adapter is native VI, or
        // the host registration reports prototype support.
        if (((m_Adapter.isFibreAdapter() && (isLiveHost) && (m_Adapter instanceof VIFibreAdapter)) && (m_Host.productSupportsVI())) && (m_Host.getDisplayVIProto() || (((VIFibreAdapter)m_Adapter).isNativeVIAdapter()) || (m_Host.getHostReg()!=null && m_Host.getHostReg().getProtoSupported(true)))) {
            m_AdapterVITabPanel = new AdapterVITabPanel((VIFibreAdapter)m_Adapter);
            m_AdapterVIDiagnosticsPanel = new AdapterVIDiagnosticsPanel((VIFibreAdapter)m_Adapter);
        }
        // Persistent binding, load balance and the VI tabs are all nested here, so none of them
        // appear unless the link status panel was built.
        if (m_FibreAdapterLinkStatusTabPanel != null) {
            m_LinkStatusPane = new JScrollPane(m_FibreAdapterLinkStatusTabPanel);
            add(HBAConstants.getString("Link_Status"), m_LinkStatusPane);
            // Persistent binding is excluded on Novell, on QLC and Linux IOCTL-module drivers, and
            // when the subsystem ID is unknown or disabled.
            if (m_Host.getOSType().indexOf("Novell") == -1 &&
               !SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter) && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, m_Adapter) && adapterSubSystemID != null && adapterSubSystemID.isEnabled()) {
                m_AdapterPersistentBindingTabPanel = new AdapterTargetPersistentBindingTabPanel(m_Host, m_Adapter, (JTabbedPane)this);
                m_TargetPersistentPane = new JScrollPane(m_AdapterPersistentBindingTabPanel);
                add(HBAConstants.getString("Target_Persistent_Binding"), m_TargetPersistentPane);
                // Feeds TARGET_PB_SELECTED_INDEX and showWarningTargetPersistentBinding in the
                // same way as the NVRAM pane.
                m_TargetPersistentPane.addComponentListener(new ComponentListener() {
                    public void componentResized(ComponentEvent e) {}
                               public void componentMoved(ComponentEvent e) {}
                               public void componentShown(ComponentEvent e) {
                        TARGET_PB_SELECTED_INDEX = getSelectedIndex();
                               }
                               public void componentHidden(ComponentEvent e) {
					if ((m_Host.getSaveContext()) && (!m_bWarningBeingShown))
						showWarningTargetPersistentBinding();
                               }
                });
            }
            // Load balance appears only on hosts whose OS type contains "Linux", when the
            // load-balance property is true and the driver is not a sysfs version.
            if (Utilities.getProperty(HBAConstants.getString("node_config_lb_enable")).equalsIgnoreCase("true") && !SupportedVersions.isLinuxSysfsDriverVersion(m_Host, m_Adapter) && m_Host.getOSType().indexOf("Linux") != -1) {
                m_AdapterLoadBalanceTabPanel = new AdapterTargetLoadBalanceTabPanel(m_Host, m_Adapter);
                m_TargetLoadBalancePane = new JScrollPane(m_AdapterLoadBalanceTabPanel);
                add(HBAConstants.getString("Target_Load_Balance"), m_TargetLoadBalancePane);
            }
            // VI and VI diagnostics tabs come after load balance, each only if its panel was built
            // earlier.
            if (m_AdapterVITabPanel != null)
                m_VIPane = new JScrollPane(m_AdapterVITabPanel);
            if (m_AdapterVIDiagnosticsPanel != null)
                m_VIDiagPane = new JScrollPane(m_AdapterVIDiagnosticsPanel);
            if (m_VIPane != null)
                add(HBAConstants.getString("vi"), m_VIPane);
            if (m_VIDiagPane != null)
                add(HBAConstants.getString("vi_diagnostics"), m_VIDiagPane);
        }
        // Utilities for non-SMI-S hosts: on Novell only for adapters that are neither 4G nor 8G,
        // never for virtual ports, and not for Windows Server 2008 or VMware U2 inbox drivers.
        if (adapterSubSystemID != null && m_Host.isSMISHost() == false) {
        if (m_Host.getOSType().indexOf("Novell") == -1 || (m_Host.getOSType().indexOf("Novell") != -1 && !adapterSubSystemID.is4GHBA() &&
            !adapterSubSystemID.is8GHBA())) {
                if (!((FibreAdapter)m_Adapter).isVirtualAdapter() && !SupportedVersions.isWindowsServer2008InboxDriverVersion(m_Host.isWindowsHost(), m_Adapter.getDeviceDriverVersion(), adapterSubSystemID) &&
                    !SupportedVersions.isVMwareU2InboxDriverVersion(SupportedVersions.isLinuxVMWareDriverVersion(m_Host.isLinuxHost(),m_Adapter.getDeviceDriverVersion()), m_Adapter.getDeviceDriverVersion(), adapterSubSystemID)) {
                    // The pane wraps m_AdapterUtilitiesTabPanel, which is set only for live fibre
                    // adapters; the tab is added only for live hosts.
                    m_UtilitiesPane = new JScrollPane(m_AdapterUtilitiesTabPanel);
                    if (isLiveHost)
                        add(HBAConstants.getString("Utilities"), m_UtilitiesPane);
                }
            }
        } else if (m_Host.isSMISHost() == true) {
            // SMI-S host
            if (m_Host.getOSType().indexOf("Novell") == -1 || (m_Host.getOSType().indexOf("Novell") != -1 && !adapterSubSystemID.is4GHBA() &&
            !adapterSubSystemID.is8GHBA())) {
				// The SMI-S branch applies the same rules as the non-SMI-S branch except the
				// VMware U2 inbox check.
				if (!((FibreAdapter) m_Adapter).isVirtualAdapter() && !SupportedVersions.isWindowsServer2008InboxDriverVersion(m_Host.isWindowsHost(), m_Adapter.getDeviceDriverVersion(), adapterSubSystemID)) {
                    m_UtilitiesPane = new JScrollPane(m_AdapterUtilitiesTabPanel);
                    if (isLiveHost)
                        add(HBAConstants.getString("Utilities"), m_UtilitiesPane);
                }
            }
        }
        // General Diagnostics needs a known subsystem ID and the diagnostics property set to true;
        // it becomes a subtab only on live hosts.
        if (adapterSubSystemID != null && (Utilities.getProperty(HBAConstants.getString("node_diag_enable")).equalsIgnoreCase("true"))) {
            m_DiagnosticsPane = new JScrollPane(m_AdapterDiagnosticsTabPanel);
            if (isLiveHost) {
                m_DiagjTabbedPane.add( HBAConstants.getString("General_Diagnostics"), m_DiagnosticsPane);
            }
        }
        // DMI lives under Diagnostics rather than as its own top-level tab.
        if (adapterSubSystemID != null && m_DMIPane != null) {
            m_DiagjTabbedPane.add(HBAConstants.getString("DMI"), m_DMIPane);
        }
        // Adds Diagnostics only when it gained a General Diagnostics or DMI subtab.
        if(m_DiagjTabbedPane.getComponentCount() > 0)
            add(HBAConstants.getString("Diagnostics"), m_DiagjTabbedPane);
        // QoS is placed after Diagnostics and only for live hosts, even though its pane and
        // listener already exist.
        if (m_QoSPane != null && isLiveHost) {
            add(HBAConstants.getString("QoS"), m_QoSPane);
        }
        // The Virtual tab requires both virtual properties to be true, plus one of four platform
        // and driver cases: Windows NPIV, a Windows virtual agent, Solaris NPIV without a QLC
        // driver, or a Linux inbox phase 2 driver that is not VMware-only. It also needs a VP
        // platform, an enabled 4G or 8G subsystem, a physical port, no Fibre Lite, and for FCoE
        // the Menlo NPIV property.
        if (Utilities.getProperty(HBAConstants.getString("node_config_virtual_enabled")).equalsIgnoreCase("true") && Utilities.getProperty(HBAConstants.getString("node_config_virtual_tab_shown")).equalsIgnoreCase("true") &&
            ((m_Host.isWindowsHost() && SupportedVersions.isWindowsNPIVDriverVersion(m_Host, m_Adapter) && SupportedPlatforms.checkVPPlatform(m_Host.getOSType())) ||
             (m_Host.isWindowsHost() && SupportedAgentVersions.isVirtualAgent(m_Host)) ||
             (m_Host.isSolarisHost() && !SupportedVersions.isQLCDriverVersion(m_Host,m_Adapter)&& SupportedVersions.isSolarisNPIVVersion(m_Host.isSolarisHost(), m_Adapter.getHardwareType(), m_Adapter.getDeviceDriverVersion())) ||
		     (SupportedVersions.isImprovedInboxPhase2DriverVersion(m_Host.isLinuxHost(), m_Adapter.getDeviceDriverVersion()) && !SupportedVersions.isLinuxVMWareOnlyDriverVersion(m_Host.isLinuxHost(), m_Adapter.getDeviceDriverVersion())))   &&
            SupportedPlatforms.checkVPPlatform(m_Host.getOSType()) && adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()) &&
            !((FibreAdapter)m_Adapter).isVirtualAdapter() && ( !adapterSubSystemID.isFcOEHBA() || Utilities.getProperty(HBAConstants.getString("node_menlo_npiv")).equalsIgnoreCase("true")) &&
            !adapterSubSystemID.isFibreLiteAdapter() && (adapterSubSystemID != null) && (adapterSubSystemID.isEnabled())) {
            m_AdapterVirtualTabPanel = new AdapterVirtualTabPanel(m_Adapter);
            // Passes the virtual panel's topology to the QoS panel, so this must run after both
            // panels are created.
            if ( m_AdapterQoSTab != null ) {
               // Update m_QoSTab with topology info through calling setTopology of AdapterQoSTab
               m_AdapterQoSTab.setTopology(m_AdapterVirtualTabPanel.getTopology());
            }
            // The virtual pane is always built here, but the tab is added only for live hosts.
            m_VirtualPane = new JScrollPane(m_AdapterVirtualTabPanel);
            if (isLiveHost) {
                add(HBAConstants.getString("Virtual"), m_VirtualPane);
            }
        }
        // FCoE applies to enabled Schultz or P3P FCoE subsystems; virtual ports and non-live hosts
        // still get the tab, holding just the Information subtab.
        if (adapterSubSystemID != null && (adapterSubSystemID.isSchultzFcOEHBA()|| adapterSubSystemID.isP3PFcOEHBA()) && adapterSubSystemID.isEnabled()) {
            m_FCoEInfoTabPanel = new FCoEInfoTabPanel(m_Host, m_Adapter);
            m_FCoEInfoPane = new JScrollPane(m_FCoEInfoTabPanel);
            m_FCoEjTabbedPane.add(HBAConstants.getString("Information"), m_FCoEInfoPane);
            if (!((FibreAdapter)m_Adapter).isVirtualAdapter() && isLiveHost) {
		// P3P adapters use their own DCBX parameters panel; both variants go into the same
		// CNA_Parameters subtab.
		if (!adapterSubSystemID.isP3PFcOEHBA()) {
			m_CNADCBXParametersTabPanel = new CNADCBXParametersTabPanel(m_Host, m_Adapter);
                	m_CNADCBXPane = new JScrollPane(m_CNADCBXParametersTabPanel);
                	m_FCoEjTabbedPane.add(HBAConstants.getString("CNA_Parameters"), m_CNADCBXPane);
		} else {
			m_P3PCNADCBXParametersTabPanel = new P3PCNADCBXParametersTabPanel(m_Host, m_Adapter);
                	m_CNADCBXPane = new JScrollPane(m_P3PCNADCBXParametersTabPanel);
                	m_FCoEjTabbedPane.add(HBAConstants.getString("CNA_Parameters"), m_CNADCBXPane);
		}
                // xGMAC and DCBX TLV subtabs follow the parameters subtab, only for physical
                // adapters on live hosts.
                m_xGMACMonitoringTabPanel = new xGMACMonitoringTabPanel(m_Host, m_Adapter);
                m_xGMACMonitoringPane = new JScrollPane(m_xGMACMonitoringTabPanel);
				m_FCoEjTabbedPane.add(HBAConstants.getString("CNA_XGMAC"), m_xGMACMonitoringPane);
                m_DCBXTLVTabPanel = new DCBXTLVTabPanel(m_Host, m_Adapter);
                m_DCBXTLVPane = new JScrollPane(m_DCBXTLVTabPanel);
                m_FCoEjTabbedPane.add(HBAConstants.getString("CNA_DCBX_TLV"), m_DCBXTLVPane);
            }
            add(HBAConstants.getString("FCoE"), m_FCoEjTabbedPane);
        }
        // Netware is detected by the localized Novell_Name string rather than the literal "Novell"
        // used elsewhere.
        boolean bNetwareHost = (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1);
        if (!bNetwareHost) {
            // The alias listener is attached only for agents that pass the remote alias version
            // check.
            if(SupportedAgentVersions.checkRemoteAliasVersion(m_Host)) {
                m_InfoPane.addComponentListener(new ComponentListener() {
                    public void componentResized(ComponentEvent e) {}
                               public void componentMoved(ComponentEvent e) {}
                               public void componentShown(ComponentEvent e) {
                        }
                        // Leaving the Information tab restarts the info panel's alias timer as a
                        // one-shot. It stops the timer if running, sets a zero initial delay,
                        // turns off repeats and starts it, so it fires once right away.
                        public void componentHidden(ComponentEvent e) {
				Trace.traceAt(600, "The scrollpane is hidden now...");
	                        if (m_AdapterInfoTab.m_AliasTimer.isRunning())
        	                    m_AdapterInfoTab.m_AliasTimer.stop();
                	        m_AdapterInfoTab.m_AliasTimer.setInitialDelay(0);
                        	m_AdapterInfoTab.m_AliasTimer.setRepeats(false);
	                        m_AdapterInfoTab.m_AliasTimer.start();
                        }
                });
                // This trace is reached only when the alias listener is attached.
                Trace.traceAt(600, "out PortTabs created");
            }
        }
    }
    /**
     * Stacks the message label above a "do not prompt" checkbox. As a side effect it sets the
     * host's save context from the stored property: property "false" means checked and context
     * off, anything else means unchecked and context on.
     */
    private JPanel createMessagePanel(String message)
    {
        final JPanel messagePanel = new javax.swing.JPanel();
        final JLabel messageLabel = new javax.swing.JLabel(message);
        final JCheckBox checkBox = new javax.swing.JCheckBox(HBAConstants.getString("do_not_prompt"));
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
        messagePanel.add(messageLabel);
        messagePanel.add(checkBox);
        // Compared against the localized "false" string, case-insensitively.
        if (Utilities.getProperty(HBAConstants.getString("node_option_save_message_show")).equalsIgnoreCase(HBAConstants.getString("false"))) {
            // Check and disable the do not show message check box
            checkBox.setSelected(true);
            m_Host.setSaveContext(false);
        } else {
            checkBox.setSelected(false);
            m_Host.setSaveContext(true);
        }
        // Toggling the checkbox updates both the host flag and the stored property, so the choice
        // also governs later prompts.
        checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Trace.warn("Inside actionPerformed...");
                if (checkBox.isSelected()){
                    m_Host.setSaveContext(false);
                    Utilities.setProperty(HBAConstants.getString("node_option_save_message_show"), HBAConstants.getString("false"));
                }
                else{
                    m_Host.setSaveContext(true);
                    Utilities.setProperty(HBAConstants.getString("node_option_save_message_show"), HBAConstants.getString("true"));
                }
            }
        });
        return messagePanel;
    }
    /**
     * Called from the NVRAM pane's componentHidden. It does nothing if the panel reports no
     * change. Otherwise it shows a modal yes/no dialog, and only YES saves; NO or closing the
     * dialog leaves the edits unsaved.
     */
    public void showWarningHBAParameters() {
        // do not display the warning message if no change in UI
        if(m_FibreNVRAMTabPanel.componentUpdated()) {
            Trace.warn("HBA parameter UPDATED");
            JPanel messagePanel = createMessagePanel(HBAConstants.getString("save_hba_parameter_query"));
            JOptionPane pane = new JOptionPane(messagePanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            JDialog dialog = pane.createDialog(MainFrame.instance(), HBAConstants.getString("Save_HBA_Parameter_Changes"));
            // A modal dialog, so setVisible blocks until the user answers or closes it; dispose
            // then frees it.
            dialog.setVisible(true);
            dialog.dispose();
            // getValue is null when the dialog is closed without a choice, hence the null check
            // before intValue.
            Integer value = (Integer)pane.getValue();
            if(value != null) {
                if (value.intValue() == JOptionPane.YES_OPTION) {
                    // if it's already being shown then do nothing.
                    m_bWarningBeingShown = true;
                    // Switching back first hides the tab the user moved to. The flag set just
                    // above stops that tab's listener from starting its own prompt during this
                    // switch and the save.
                    if (HBA_PARAMETERS_SELECTED_INDEX != -1)
                       setSelectedIndex(HBA_PARAMETERS_SELECTED_INDEX);
                    // take user to HBA parameters tab where the savehandler is invoked if the user clicks on YES.
                    m_FibreNVRAMTabPanel.savejButton_actionPerformed(null);
                    // Cleared after the save handler returns, so later tab changes can prompt
                    // again.
                    m_bWarningBeingShown = false;
                }
            }
        }
    }
    /**
     * Same flow as showWarningHBAParameters, for the persistent binding panel and
     * TARGET_PB_SELECTED_INDEX.
     */
    public void showWarningTargetPersistentBinding() {
        // do not display the warning message if no change in UI
        if(m_AdapterPersistentBindingTabPanel.componentUpdated()) {
            Trace.warn("Target Persistent Binding UPDATED");
            String title = HBAConstants.getString("Save_Target_Persistent_Binding_Changes");
            JPanel messagePanel = createMessagePanel(HBAConstants.getString("save_target_persistent_binding_query"));
            JOptionPane pane = new JOptionPane(messagePanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            JDialog dialog = pane.createDialog(MainFrame.instance(), title);
            dialog.setVisible(true);
            dialog.dispose();
            Integer value = (Integer)pane.getValue();
            if(value != null) {
                if (value.intValue() == JOptionPane.YES_OPTION) {
                    // if it's already being shown then do nothing.
                    m_bWarningBeingShown = true;
                    // Returns to the binding tab only if its index was recorded; -1 means the tab
                    // was never shown.
                    if (TARGET_PB_SELECTED_INDEX != -1)
                        setSelectedIndex(TARGET_PB_SELECTED_INDEX);
                    // take user to Target Persistent Binding tab where the savehandler is invoked if the user clicks on YES.
                    m_AdapterPersistentBindingTabPanel.savejButton_actionPerformed(null);
                    m_bWarningBeingShown = false;
                }
            }
        }
    }
    /**
     * Same flow for the port QoS panel, using HBA_PORT_QOS_SELECTED_INDEX.
     */
    public void showWarningHBAPortQoS() {
        // do not display the warning message if no change in UI
        if(m_AdapterQoSTab.componentUpdated()) {
            Trace.warn("HBA Port QoS UPDATED");
            String title = HBAConstants.getString("Save_HBA_Port_QoS_Changes");
            // The dialog's title and its message come from the same resource key.
            JPanel messagePanel = createMessagePanel(HBAConstants.getString("Save_HBA_Port_QoS_Changes"));
            JOptionPane pane = new JOptionPane(messagePanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            JDialog dialog = pane.createDialog(MainFrame.instance(), title);
            dialog.setVisible(true);
            dialog.dispose();
            Integer value = (Integer)pane.getValue();
            if(value != null) {
                if (value.intValue() == JOptionPane.YES_OPTION) {
                    // if it's already being shown then do nothing.
                    m_bWarningBeingShown = true;
                    if (HBA_PORT_QOS_SELECTED_INDEX != -1)
                        setSelectedIndex(HBA_PORT_QOS_SELECTED_INDEX);
                    // take user to HBA Port QoS tab where the savehandler is invoked if the user clicks on YES.
                    m_AdapterQoSTab.savejButton_actionPerformed(null);
                    m_bWarningBeingShown = false;
                }
            }
        }
    }
    /**
     * Finalizes PortTabs.
     * @exception Throwable
     */
    protected void finalize() throws Throwable {
        // Drops every panel, pane and model reference before the superclass finalizer runs; it has
        // no other effect.
        Trace.traceAt(600, "in PortTabs.finalize()");
        m_AdapterInfoTab = null;
        m_AdapterVPDTab = null;
        m_AdapterQoSTab = null;
        m_AdapterDMITab = null;
        m_AdapterDeviceListTab = null;
        m_AdapterStatisticsTab = null;
        m_FibreAdapterLinkStatusTabPanel = null;
        m_FibreNVRAMTabPanel = null;
        m_AdapterPersistentBindingTabPanel = null;
        m_AdapterLoadBalanceTabPanel = null;
        m_AdapterUtilitiesTabPanel = null;
        m_AdapterVITabPanel = null;
        m_AdapterVIDiagnosticsPanel = null;
        m_AdapterStatisticsTabPanel = null;
        m_StatisticsChartTabPanel = null;
        m_InfoPane = null;
        m_VPDPane = null;
        m_QoSPane = null;
        m_DMIPane = null;
        m_DeviceListPane = null;
        m_LinkStatusPane = null;
        m_FibreNVRAMPane = null;
        m_TargetPersistentPane = null;
        m_TargetLoadBalancePane = null;
        m_UtilitiesPane = null;
        m_VIPane = null;
        m_VIDiagPane = null;
        m_StatisticsPane = null;
        m_StatisticsChartPane = null;
        m_xGMACMonitoringPane = null;
        m_AdapterDiagnosticsTabPanel = null;
        m_AdapterVirtualTabPanel = null;
        m_FCoEInfoTabPanel = null;
        m_CNADCBXParametersTabPanel = null;
        m_P3PCNADCBXParametersTabPanel = null;
        m_xGMACMonitoringTabPanel = null;
        m_DCBXTLVTabPanel = null;
        m_Adapter = null;
        m_Host = null;
        m_DiagnosticsPane = null;
        m_VirtualPane = null;
        m_FCoEInfoPane = null;
        m_CNADCBXPane = null;
        m_DCBXTLVPane = null;
        m_AdapterSubSystemIDs = null;
        m_DiagjTabbedPane = null;
        m_FCoEjTabbedPane = null;

        super.finalize();
        Trace.traceAt(600, "out PortTabs.finalize()");
    }
    /**
     * Only delegates to JTabbedPane.removeAll; the panel and pane fields keep their references.
     */
    public void removeAll() {
        super.removeAll();
    }
}
