/*
 * Builds the tabbed pane of panels for one host adapter, choosing tabs by whether the adapter is
 * fibre and whether the host is live, meaning not a ProtoHost. The constructor creates each panel
 * from the host and adapter, wraps most of them in scroll panes and appends them in a fixed order:
 * information, device list, statistics, NVRAM settings, link status, utilities, diagnostics, then
 * the two VI tabs. The NVRAM and utilities panels also receive this pane as an argument.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.VIFibreAdapter;
import com.rennemex.util.Trace;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class AdapterTabs extends JTabbedPane
{
	private AdapterInfoTabPanel              m_AdapterInfoTab;
	private AdapterDeviceListTabPanel        m_AdapterDeviceListTab;
	private AdapterStatisticsTabPanel        m_AdapterStatisticsTab;
	private FibreAdapterLinkStatusTabPanel   m_FibreAdapterLinkStatusTabPanel = null;
	private FibreNVRAMTabPanel               m_FibreNVRAMTabPanel             = null;
	private AdapterUtilitiesTabPanel         m_AdapterUtilitiesTabPanel       = null;
	private AdapterVITabPanel                m_AdapterVITabPanel              = null;
	private AdapterVIDiagnosticsPanel        m_AdapterVIDiagnosticsPanel      = null;
	private JScrollPane                      m_InfoPane;
	private JScrollPane                      m_DeviceListPane;
	private JScrollPane                      m_StatisticsPane;
	private JScrollPane                      m_LinkStatusPane;
	private JScrollPane                      m_FibreNVRAMPane;
	private JScrollPane                      m_UtilitiesPane;
	private JScrollPane                      m_VIPane;
	private JScrollPane                      m_VIDiagPane;
	private AdapterDiagnosticsPanel          m_AdapterDiagnosticsTabPanel     = null;
	private Adapter                          m_Adapter;
	private Host                             m_Host;
	private JScrollPane                      m_DiagnosticsPane;
	        
	/**
	 * The adapter must be non-null, since isFibreAdapter is called on it for every adapter.
	 */
	public AdapterTabs(Host host, Adapter adapter)
	{
		Trace.traceAt(600, "in AdapterTabs");
		
		/*
		 * Assign member variables from constructor arguments
		 */
		m_Host    = host;
		m_Adapter = adapter;
		
		// A ProtoHost counts as not live; statistics, link status, utilities, diagnostics and both
		// VI tabs are added only for a live host.
		boolean isLiveHost = (!(m_Host instanceof ProtoHost)) ? true : false;

		/*
		 * Create panels
		 */
		
		m_AdapterInfoTab = new AdapterInfoTabPanel(m_Host, m_Adapter);
		// The statistics panel is built for every host but added as a tab only when the host is
		// live.
		m_AdapterStatisticsTab = new AdapterStatisticsTabPanel(m_Host, m_Adapter);
		m_AdapterDeviceListTab   = new AdapterDeviceListTabPanel(m_Host, m_Adapter);

		// Only a fibre adapter on a live host gets these three panels, so a non-null link status
		// panel later marks exactly that case.
		if (m_Adapter.isFibreAdapter() && isLiveHost)
		{			
			m_FibreAdapterLinkStatusTabPanel = new FibreAdapterLinkStatusTabPanel(m_Host,m_Adapter);
		
			m_AdapterUtilitiesTabPanel = new AdapterUtilitiesTabPanel(m_Host, m_Adapter, m_FibreNVRAMTabPanel, this);
		
			m_AdapterDiagnosticsTabPanel = new AdapterDiagnosticsPanel(m_Host, m_Adapter);
		}

		/*
		 * Create scroller panes for each panel and add tabs
		 */
		m_InfoPane = new JScrollPane(m_AdapterInfoTab);
		m_DeviceListPane   = new JScrollPane(m_AdapterDeviceListTab);
		add(HBAConstants.getString("Information"), m_InfoPane);
		add(HBAConstants.getString("Device_List"), m_DeviceListPane);

		if (isLiveHost)
		{
			// The statistics panel is added directly, without a scroll pane.
			add(HBAConstants.getString("Statistics"), m_AdapterStatisticsTab);
		}
		
		// NVRAM settings appear for any fibre adapter, on a live host or a ProtoHost.
		if (m_Adapter.isFibreAdapter())
		{
			m_FibreNVRAMTabPanel = new FibreNVRAMTabPanel(m_Host, m_Adapter, this);
			m_FibreNVRAMPane = new JScrollPane(m_FibreNVRAMTabPanel);
			add(HBAConstants.getString("NVRAM_Settings"), m_FibreNVRAMPane);
		}
		
		/*
		 * Decide if we should put the VI Tabs in
		 */
		if( (m_Adapter.isFibreAdapter()) && (isLiveHost == true) && 
		    (m_Adapter instanceof VIFibreAdapter) && (m_Host.productSupportsVI())
		    && 	((m_Host.getDisplayVIProto() == true) || (((VIFibreAdapter) m_Adapter).isNativeVIAdapter())
		    		|| ((m_Host.getHostReg() != null) && (m_Host.getHostReg().getProtoSupported(true)) )) )
		{
			// Reached only for a live fibre VIFibreAdapter on a product that supports VI, and only
			// when the host displays the VI prototype, the adapter is native VI, or a non-null
			// host registration reports prototype support; the instanceof test comes before both
			// casts.
			m_AdapterVITabPanel = new AdapterVITabPanel((VIFibreAdapter) m_Adapter);
			m_AdapterVIDiagnosticsPanel = new AdapterVIDiagnosticsPanel((VIFibreAdapter) m_Adapter);
		}
		
		// This holds only for a fibre adapter on a live host, which the VI panels also require, so
		// every tab from here on appears only in that case.
		if( (m_FibreAdapterLinkStatusTabPanel != null) )
		{
			m_LinkStatusPane = new JScrollPane(m_FibreAdapterLinkStatusTabPanel);
			add(HBAConstants.getString("Link_Status"), m_LinkStatusPane);			
			m_UtilitiesPane = new JScrollPane(m_AdapterUtilitiesTabPanel);
			if (m_AdapterVITabPanel != null)
				m_VIPane = new JScrollPane(m_AdapterVITabPanel); 
			if (m_AdapterVIDiagnosticsPanel != null)
				m_VIDiagPane = new JScrollPane(m_AdapterVIDiagnosticsPanel); 
			add(HBAConstants.getString("Utilities"),   m_UtilitiesPane);
			// Diagnostics follows Utilities because add appends each tab at the end.
			m_DiagnosticsPane = new JScrollPane(m_AdapterDiagnosticsTabPanel);
			add(HBAConstants.getString("Diagnostics"), m_DiagnosticsPane);
			// The VI tabs come last, after Diagnostics, and each is added only if its panel was
			// built above.
			if (m_VIPane != null)
			{
				add(HBAConstants.getString("vi") , m_VIPane); 
			}
			if (m_VIDiagPane != null)
			{
				add(HBAConstants.getString("vi_diagnostics") , m_VIDiagPane);
			}
		}
		Trace.traceAt(600, "out AdapterTabs created");
	}

	/**
	 * Drops the references to the panels, panes, adapter and host before the superclass finalizer
	 * runs.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(600, "in AdapterTabs.finalize()");
		m_AdapterInfoTab = null;
		m_AdapterDeviceListTab = null;
		m_AdapterStatisticsTab = null;
		m_FibreAdapterLinkStatusTabPanel = null;
		m_FibreNVRAMTabPanel             = null;
		m_AdapterUtilitiesTabPanel       = null;
		m_AdapterVITabPanel              = null;
		m_AdapterVIDiagnosticsPanel      = null;
		m_InfoPane = null;
		m_DeviceListPane = null;
		m_StatisticsPane = null;
		m_LinkStatusPane = null;
		m_FibreNVRAMPane = null;
		m_UtilitiesPane = null;
		m_VIPane = null;
		m_AdapterDiagnosticsTabPanel     = null;
		m_Adapter = null;
		m_Host = null;
		m_DiagnosticsPane = null;
		super.finalize();
		Trace.traceAt(600, "out AdapterTabs.finalize()");
	}
	
	
	/**
	 * Calls the super's (JTabbedPane) removeAll() method
	 */
	public void removeAll()
	{
		// Removes every tab by delegating unchanged; the fields still refer to the removed panels
		// and panes.
		super.removeAll();
	}
}
