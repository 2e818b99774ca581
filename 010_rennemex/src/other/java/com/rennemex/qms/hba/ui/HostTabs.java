/*
 * Builds the tab set shown for one host. An information tab is always added; security, topology,
 * statistics and VI tabs depend on whether the host is live, has a fibre adapter, runs QLdirect on
 * Microsoft, and supports VI. Tabs appear in the order of the add calls, so the VI tab comes last
 * even though it is built alongside the security tab.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.util.Utilities;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class HostTabs extends JTabbedPane 
{
	private HostInfoTabPanel m_HostInfoTab;
	private HostInfoStaticTabPanel m_HostInfoStaticTab;
	private HostSecurityTabPanel m_HostSecurityTab;
	private FibreAdapterFOStaticstics     m_HostStatTab;
	private HostTopologyTabPanel m_HostTopologyTab;
	private HostVITabPanel m_HostVITab;

	private JScrollPane m_InfoPane;
	private JScrollPane m_SecurityPane;
	private JScrollPane m_VIPane = null;
	private JScrollPane m_StatPane;
	private JScrollPane m_TopologyPane;

	private  Host m_Host;

	public HostTabs(Host host, boolean isLiveHost ) 
	{
		m_Host = host;
		boolean bFibreAdapterPresent = false;
		
		// The OS type string must contain "Microsoft" and QLdirect must be present; both are also
		// needed for the statistics tab.
		boolean hostHasQLDirect = (m_Host.getOSType().indexOf("Microsoft") != -1) && 
							       m_Host.isQLDirectPresent();
		boolean bSupportVI = m_Host.productSupportsVI();

		Adapter adapter;
		Adapter adapterList[] = m_Host.getAdapterList();
		// One fibre adapter is enough to allow the topology tab, so the loop stops at the first;
		// an empty list leaves the flag false.
		for (int i = 0; i < adapterList.length; i++)
		{
			adapter = adapterList[i];
			if(adapter.isFibreAdapter()) 
			{
				bFibreAdapterPresent = true;
				break;
			}
		}
		// The static info panel is used only when the skin setting equals "false", ignoring case;
		// if the setting is missing, the graphic panel is used.
		if (SkinConstants.getString("host.use.graphic.panel") != null &&
			SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase("false") )
		{
			m_HostInfoStaticTab = new HostInfoStaticTabPanel(m_Host);
			m_InfoPane = new JScrollPane(m_HostInfoStaticTab);
			add(HBAConstants.getString("Information"), m_InfoPane);
		}
		else
		{
			m_HostInfoTab = new HostInfoTabPanel(m_Host);
			m_InfoPane = new JScrollPane(m_HostInfoTab);
			add(HBAConstants.getString("Information"), m_InfoPane);			
		}
		if (isLiveHost ) 
		{			
			m_HostSecurityTab = new HostSecurityTabPanel(m_Host);
			m_SecurityPane = new JScrollPane(m_HostSecurityTab);
			// The VI pane is only built here; it is added at the end of the constructor, and
			// m_VIPane stays null when the tab is not wanted.
			if( bSupportVI)
			{
				m_HostVITab = new HostVITabPanel(m_Host, m_Host.getAddress());
				m_VIPane = new JScrollPane(m_HostVITab);
			}
			add(HBAConstants.getString("security"), m_SecurityPane);
		}
		if ( bFibreAdapterPresent && 
		 	 (Utilities.getProperty(HBAConstants.getString("node_option_topology_enable"))).equalsIgnoreCase("true"))
		{
			m_HostTopologyTab = new HostTopologyTabPanel(m_Host);
			m_TopologyPane = new JScrollPane(m_HostTopologyTab);
			add(HBAConstants.getString("topology"), m_TopologyPane);
		}
		// Old QLdirect versions, as judged by SupportedVersions, get no statistics tab.
		if(isLiveHost && hostHasQLDirect && !SupportedVersions.isOldQLdirectVersion(m_Host.getQLdirectVersion())) 
		{
			m_HostStatTab = new FibreAdapterFOStaticstics(m_Host);
			m_StatPane = new JScrollPane(m_HostStatTab);
			add(HBAConstants.getString("statistics"), m_StatPane);
		}
		if(m_VIPane != null)
		{
				add(HBAConstants.getString("vi"), m_VIPane);
		}
	}  // end of ctor  HostTabs

	public void removeAll()
	{
		super.removeAll();
	}
	/**
	 * Removes all tabs and drops the info, topology and host references before the superclass
	 * finalizer runs.
	 */
	protected void finalize() throws Throwable
	{
		this.removeAll();
		m_HostInfoTab = null;
		m_HostTopologyTab = null;
		m_InfoPane = null;
		m_Host = null;
		super.finalize();
	}

}  // end of class HostTabs
