/*
 * Builds a tabbed pane for one adapter on one host, giving each tab a panel that receives the same
 * host and adapter. The Information and Device List tabs are always present. A live host, meaning
 * any host that is not a ProtoHost, also gets a Statistics tab. A fibre adapter on a live host
 * additionally gets NVRAM Settings, Link Status, Utilities and Diagnostics tabs. Tab titles are
 * looked up through HBAConstants.getString.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.util.Trace;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class AdapterTabs extends JTabbedPane
{
    /**
     * Fibre-only panels start as null and stay null unless the adapter is fibre and the host is
     * live.
     */
    private AdapterInfoTabPanel m_AdapterInfoTab;
    private AdapterDeviceListTabPanel m_AdapterDeviceListTab;
    private AdapterStatisticsTabPanel m_AdapterStatisticsTab;
    private FibreAdapterLinkStatusTabPanel m_FibreAdapterLinkStatusTabPanel = null;
    private FibreNVRAMTabPanel m_FibreNVRAMTabPanel = null;
    private AdapterUtilitiesTabPanel m_AdapterUtilitiesTabPanel = null;

    private JScrollPane m_InfoPane;
    private JScrollPane m_DeviceListPane;
    private JScrollPane m_StatisticsPane;
    private JScrollPane m_LinkStatusPane;
    private JScrollPane m_FibreNVRAMPane;
    private JScrollPane m_UtilitiesPane;
    private AdapterDiagnosticsPanel m_AdapterDiagnosticsTabPanel = null;
    private Adapter m_Adapter;
    private Host m_Host;
    private JScrollPane m_DiagnosticsPane;

    public AdapterTabs (Host host, Adapter adapter)
    {
        Trace.traceAt (600,"in AdapterTabs");
        boolean isLiveHost;
        m_Host = host;
        m_Adapter = adapter;
        // A ProtoHost is treated as not live, so only the Information and Device List tabs are
        // added for it.
        isLiveHost = !(m_Host instanceof ProtoHost);

        // Instantiate a new AdapterInfoTabPanel
        m_AdapterInfoTab = new AdapterInfoTabPanel (m_Host, m_Adapter);
        // Instantiate a new AdapterStatisticsTabPanel
        m_AdapterStatisticsTab = new AdapterStatisticsTabPanel (m_Host, m_Adapter);
        // Instantiate a new AdapterDeviceListTabPanel
        m_AdapterDeviceListTab = new AdapterDeviceListTabPanel (m_Host, m_Adapter);

        // Three of the fibre panels are built here, ahead of any tab being added; the NVRAM panel
        // is built later, just before its tab is added.
        if ((m_Adapter.isFibreAdapter() == true)
            && isLiveHost)
        {
            m_FibreAdapterLinkStatusTabPanel = new FibreAdapterLinkStatusTabPanel (m_Host, m_Adapter);
            m_AdapterUtilitiesTabPanel = new AdapterUtilitiesTabPanel (m_Host, m_Adapter, m_FibreNVRAMTabPanel, this);
            m_AdapterDiagnosticsTabPanel = new AdapterDiagnosticsPanel (m_Host, m_Adapter);
        }

        m_InfoPane = new JScrollPane (m_AdapterInfoTab);
        m_DeviceListPane = new JScrollPane(m_AdapterDeviceListTab);
        // Tabs appear in the order they are added, so Information is at index 0 and Device List at
        // index 1.
        add (HBAConstants.getString ("Information"), m_InfoPane);
        add (HBAConstants.getString ("Device_List"), m_DeviceListPane);

        if (isLiveHost)
        {
            // Unlike the other tabs, the statistics panel is added directly rather than inside a
            // JScrollPane.
            add (HBAConstants.getString ("Statistics"), m_AdapterStatisticsTab);
        }
        if ((m_Adapter.isFibreAdapter() == true)
            && isLiveHost)
        {
            // For a live fibre adapter the final tab order is Information, Device List,
            // Statistics, NVRAM Settings, Link Status, Utilities, Diagnostics.
            m_FibreNVRAMTabPanel = new FibreNVRAMTabPanel(m_Host, m_Adapter, this);
            m_FibreNVRAMPane = new JScrollPane (m_FibreNVRAMTabPanel);
            add (HBAConstants.getString ("NVRAM_Settings"), m_FibreNVRAMPane);
        }

        // A non-null link status panel means the fibre-and-live test passed earlier, so the same
        // condition decides these three tabs.
        if (m_FibreAdapterLinkStatusTabPanel != null)
        {
            m_LinkStatusPane = new JScrollPane(m_FibreAdapterLinkStatusTabPanel);
            add (HBAConstants.getString ("Link_Status"), m_LinkStatusPane);
            m_UtilitiesPane = new JScrollPane (m_AdapterUtilitiesTabPanel);
            add (HBAConstants.getString ("Utilities"), m_UtilitiesPane);
            m_DiagnosticsPane = new JScrollPane(m_AdapterDiagnosticsTabPanel);
            add (HBAConstants.getString ("Diagnostics"), m_DiagnosticsPane);
        }

        Trace.traceAt (600,"out AdapterTabs created");
    }


    /**
     * Drops every panel, pane, host and adapter reference, then defers to the superclass
     * finalizer, tracing entry and exit at level 600.
     */
    protected void finalize() throws java.lang.Throwable
    {
        Trace.traceAt (600,"in AdapterTabs.finalize()");
        m_AdapterInfoTab                 = null;
        m_AdapterDeviceListTab           = null;
        m_AdapterStatisticsTab           = null;
        m_FibreAdapterLinkStatusTabPanel = null;
        m_FibreNVRAMTabPanel             = null;
        m_AdapterUtilitiesTabPanel       = null;
        m_InfoPane                       = null;
        m_DeviceListPane                 = null;
        m_StatisticsPane                 = null;
        m_LinkStatusPane                 = null;
        m_FibreNVRAMPane                 = null;
        m_UtilitiesPane                  = null;
        m_AdapterDiagnosticsTabPanel     = null;
        m_Adapter                        = null;
        m_Host                           = null;
        m_DiagnosticsPane                = null;
        super.finalize();
        Trace.traceAt (600,"out AdapterTabs.finalize()");
    }


    /**
     * Delegates to JTabbedPane, which removes every tab; the fields keep their panel references.
     */
    public void removeAll ()
    {
        super.removeAll();
    }

}
