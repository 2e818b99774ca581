/*
 * Builds the host's tab set once, in the constructor, from the host's platform and products,
 * configuration properties and skin settings. Exactly one Information tab is added on every path.
 * It uses the static panel when the skin key "host.use.graphic.panel" matches the "false" string,
 * and the graphical panel otherwise. Topology, Utilities, statistics, security and VI tabs are
 * added only when their conditions hold. The order of the add calls sets the tab order.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.util.Utilities;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class HostTabs extends JTabbedPane {
    private HostInfoTabPanel m_HostInfoTab;
    private HostInfoStaticTabPanel m_HostInfoStaticTab;
    private HostSecurityTabPanel m_HostSecurityTab;
    private FibreAdapterFOStaticstics m_HostStatTab;
    private HostTopologyTabPanel m_HostTopologyTab;
    private HostRealTopologyTabPanel m_HostRealTopologyTab;

    private HostUtilitiesTabPanel m_HostUtilitiesTab;
    private HostVITabPanel m_HostVITab;

    private JScrollPane m_InfoPane;
    private JScrollPane m_SecurityPane;
    private JScrollPane m_UtilitiesPane = null;
    private JScrollPane m_VIPane = null;
    private JScrollPane m_StatPane;
    private JScrollPane m_TopologyPane;

    private Host m_Host;

    public HostTabs(Host host, boolean isLiveHost) {

	m_Host = host;
	boolean bFibreAdapterPresent = false;
	boolean hostHasQLDirect = m_Host.isWindowsHost() && m_Host.isQLDirectPresent();
	boolean bSupportVI = m_Host.productSupportsVI();
	Adapter adapter;
	Adapter adapterList[] = m_Host.getAdapterList();

	for (int i = 0; i < adapterList.length; i++) {

	    adapter = adapterList[i];
	    if (adapter.isFibreAdapter()) {

		bFibreAdapterPresent = true;

		break;
	    }
	}

	if (Utilities.getProperty(HBAConstants.getString("node_option_topology_enable")).equalsIgnoreCase("true")) {

	    // When topology is enabled, the first real adapter must exist, because elementAt(0) throws
	    // on an empty Vector. A driver match on that adapter gives an Information tab with no
	    // topology tab.
	    if (SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, (Adapter) m_Host.getRealAdapterList()
		    .elementAt(0))) {

		// A missing skin key short-circuits the test to the graphical HostInfoTabPanel; the
		// comparison with the "false" string ignores case.
		if (SkinConstants.getString("host.use.graphic.panel") != null
			&& SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase(
				HBAConstants.getString("false"))) {
		    m_HostInfoStaticTab = new HostInfoStaticTabPanel(m_Host);
		    m_InfoPane = new JScrollPane(m_HostInfoStaticTab);
		    add(HBAConstants.getString("Information"), m_InfoPane);
		} else {
		    m_HostInfoTab = new HostInfoTabPanel(m_Host);
		    m_InfoPane = new JScrollPane(m_HostInfoTab);
		    add(HBAConstants.getString("Information"), m_InfoPane);
		}

	    } else {

		// The new topology tab needs a non-ProtoHost on Windows, Linux, Solaris or Mac OS X, with
		// the new topology property set to true. It is added unwrapped and before Information, so
		// it becomes the first tab.
		if (!(m_Host instanceof ProtoHost)
			&& (m_Host.isWindowsHost() || m_Host.isLinuxHost() || m_Host.isSolarisHost() || m_Host
				.isMacOSXHost())
			&& Utilities.getProperty(HBAConstants.getString("node_option_new_topology_enable"))
				.equalsIgnoreCase("true")) {
		    m_HostRealTopologyTab = new HostRealTopologyTabPanel(m_Host);
		    add(HBAConstants.getString("topology"), m_HostRealTopologyTab);

		    if (SkinConstants.getString("host.use.graphic.panel") != null
			    && SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase(
				    HBAConstants.getString("false"))) {
			m_HostInfoStaticTab = new HostInfoStaticTabPanel(m_Host);
			m_InfoPane = new JScrollPane(m_HostInfoStaticTab);
			add(HBAConstants.getString("Information"), m_InfoPane);
		    } else {
			m_HostInfoTab = new HostInfoTabPanel(m_Host);
			m_InfoPane = new JScrollPane(m_HostInfoTab);
			add(HBAConstants.getString("Information"), m_InfoPane);
		    }
		} else {
		    if (SkinConstants.getString("host.use.graphic.panel") != null
			    && SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase(
				    HBAConstants.getString("false"))) {
			m_HostInfoStaticTab = new HostInfoStaticTabPanel(m_Host);
			m_InfoPane = new JScrollPane(m_HostInfoStaticTab);
			add(HBAConstants.getString("Information"), m_InfoPane);
		    } else {
			m_HostInfoTab = new HostInfoTabPanel(m_Host);
			m_InfoPane = new JScrollPane(m_HostInfoTab);
			add(HBAConstants.getString("Information"), m_InfoPane);
		    }

		    // On this fallback path the older topology tab goes after Information, inside a scroll
		    // pane, and is skipped for a ProtoHost.
		    if (!(host instanceof ProtoHost)) {
			m_HostTopologyTab = new HostTopologyTabPanel(m_Host);
			m_TopologyPane = new JScrollPane(m_HostTopologyTab);
			add(HBAConstants.getString("topology"), m_TopologyPane);
		    }
		}
	    }

	} else {

	    if (SkinConstants.getString("host.use.graphic.panel") != null
		    && SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase(
			    HBAConstants.getString("false"))) {
		m_HostInfoStaticTab = new HostInfoStaticTabPanel(m_Host);
		m_InfoPane = new JScrollPane(m_HostInfoStaticTab);
		add(HBAConstants.getString("Information"), m_InfoPane);
	    } else {
		m_HostInfoTab = new HostInfoTabPanel(m_Host);
		m_InfoPane = new JScrollPane(m_HostInfoTab);
		add(HBAConstants.getString("Information"), m_InfoPane);
	    }
	}

	// only allow agent updates in Windows
	if (m_Host.isWindowsHost()
		&& SupportedAgentVersions.checkAgentUpdateVersion(m_Host)
		&& Utilities.getProperty(HBAConstants.getString("node_option_agent_updates_enabled")).equalsIgnoreCase("true")) {
	    m_HostUtilitiesTab = new HostUtilitiesTabPanel(m_Host);
	    m_UtilitiesPane = new JScrollPane(m_HostUtilitiesTab);
	    add(HBAConstants.getString("Utilities"), m_UtilitiesPane);
	}

	// Statistics requires a live host, the combined Windows and QLDirect check, and a QLDirect
	// version that isOldQLdirectVersion rejects.
	if (isLiveHost && hostHasQLDirect) {

	    if (!SupportedVersions.isOldQLdirectVersion(m_Host.getQLdirectVersion())) {

		m_HostStatTab = new FibreAdapterFOStaticstics(m_Host);
		m_StatPane = new JScrollPane(m_HostStatTab);
		add(HBAConstants.getString("statistics"), m_StatPane);
	    }
	}

	// Only live hosts get security and VI. The VI pane is built here but added after security, so
	// the tab order is security, then vi.
	if (isLiveHost) {

	    m_HostSecurityTab = new HostSecurityTabPanel(m_Host);
	    m_SecurityPane = new JScrollPane(m_HostSecurityTab);
	    // ================================================================ VI
	    if (bSupportVI) {
		m_HostVITab = new HostVITabPanel(m_Host, m_Host.getAddress());
		m_VIPane = new JScrollPane(m_HostVITab);
	    }

	    add(HBAConstants.getString("security"), m_SecurityPane);
	}

	// ================================================================ VI
	if (m_VIPane != null) {
	    add(HBAConstants.getString("vi"), m_VIPane);
	}

    }

    public void removeAll() {

	super.removeAll();
    }

    /**
     * All tabs are removed before the stored panel and host references are set to null.
     */
    protected void finalize() throws Throwable {

	removeAll();
	m_HostInfoTab = null;
	m_HostTopologyTab = null;
	m_InfoPane = null;
	m_Host = null;
	super.finalize();
    }

}
