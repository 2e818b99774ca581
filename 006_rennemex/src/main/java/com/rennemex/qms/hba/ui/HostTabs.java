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

/**
 * Tabs for one host. Which tabs appear, and in what order, depends on host OS, properties, driver
 * version and whether the host is live. Tab order is the order of the add calls.
 */
public class HostTabs extends JTabbedPane
{
	private HostInfoTabPanel	m_HostInfoTab;
	private HostInfoStaticTabPanel	m_HostInfoStaticTab;
	private HostSecurityTabPanel	m_HostSecurityTab;
	private FibreAdapterFOStaticstics m_HostStatTab;
	private HostTopologyTabPanel		m_HostTopologyTab;
	private HostRealTopologyTabPanel        m_HostRealTopologyTab;
	private HostUtilitiesTabPanel   m_HostUtilitiesTab;
	private HostVITabPanel		m_HostVITab;

	private JScrollPane  m_InfoPane;
	private JScrollPane  m_SecurityPane;
	private JScrollPane	 m_UtilitiesPane = null;
	private JScrollPane	 m_VIPane = null;
	private JScrollPane  m_StatPane;
	private JScrollPane  m_TopologyPane;
	private Host  m_Host;

	public HostTabs(Host host, boolean isLiveHost)
	{
	    // save host
               m_Host = host;

               boolean   bFibreAdapterPresent = false;
               // QLDirect is counted only on Windows hosts. This flag gates the statistics tab.
               boolean   hostHasQLDirect = m_Host.isWindowsHost() && m_Host.isQLDirectPresent();
	       boolean   bSupportVI = m_Host.productSupportsVI();

               // iterate each adapter to determine if one is a fibre
               Adapter[] adapterList = m_Host.getAdapterList();
    // The topology check below reads element 0 of the real adapter list, so the host needs at
    // least one real adapter there.
    for(int i=0; i < adapterList.length; i++) {
        Adapter adapter = adapterList[i];

        if ( adapter.isFibreAdapter() ){
            bFibreAdapterPresent = true;
            break;
        }

    }

    // topology tabs when topology is enabled for the driver or on the improved inbox driver
    if ((Utilities.getProperty(
         HBAConstants.getString("node_option_topology_enable")).equalsIgnoreCase(
         "true") &&
           (!SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, (Adapter) m_Host.getRealAdapterList().elementAt(0)))) ||
        SupportedVersions.isImprovedInboxPhase1DriverVersion(m_Host.isLinuxHost(),
		    ((Adapter) m_Host.getRealAdapterList().elementAt(0)).getDeviceDriverVersion())) {

        // If not a ProtoHost, is WinHost or LinuxHost or SolarisHost or MacOSXHost
        // and the new topology is enabled
		if (!(m_Host instanceof ProtoHost) && (m_Host.isWindowsHost() ||
		        m_Host.isLinuxHost() || m_Host.isSolarisHost() ||
		        m_Host.isMacOSXHost()) &&
		        Utilities.getProperty(HBAConstants.
		          getString("node_option_new_topology_enable")).equalsIgnoreCase("true")) {
                           // The condition reads as (topology enabled and not a Linux IOCTL module
                           // driver) or an improved inbox driver. In this branch the real-topology
                           // tab is added before Information, so it is the first tab.
                           m_HostRealTopologyTab = new HostRealTopologyTabPanel(m_Host);
                           add(HBAConstants.getString("topology"), m_HostRealTopologyTab);
                        // The static panel is used only when the skin property equals the
                        // localized "false" string. A missing property selects the graphic panel.
                        if(SkinConstants.getString("host.use.graphic.panel")!=null && SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase(HBAConstants.getString("false"))){
	                      m_HostInfoStaticTab = new HostInfoStaticTabPanel(m_Host);
	                      m_InfoPane = new JScrollPane(m_HostInfoStaticTab);
        	              add(HBAConstants.getString("Information"), m_InfoPane);
		        }
		        else{
		              m_HostInfoTab = new HostInfoTabPanel(m_Host);
		              m_InfoPane = new JScrollPane(m_HostInfoTab);
            	              add(HBAConstants.getString("Information"), m_InfoPane);
		        }


		    } else {
		        // Display host information panel
			if(SkinConstants.getString("host.use.graphic.panel")!=null && SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase(HBAConstants.getString("false"))){
              		       m_HostInfoStaticTab = new HostInfoStaticTabPanel(m_Host);
              		       m_InfoPane = new JScrollPane(m_HostInfoStaticTab);
                        	add(HBAConstants.getString("Information"), m_InfoPane);
            		}
			else{
			      m_HostInfoTab = new HostInfoTabPanel(m_Host);
			      m_InfoPane = new JScrollPane(m_HostInfoTab);
               		      add(HBAConstants.getString("Information"), m_InfoPane);
			}

		        // Create tabbed topology panel and scroller
			if(!(m_Host instanceof ProtoHost)) {
                            m_HostTopologyTab = new HostTopologyTabPanel(m_Host);
                            m_TopologyPane = new JScrollPane(m_HostTopologyTab);
                            add(HBAConstants.getString("topology"), m_TopologyPane);
			}
		}
    } else {
                    // Display host information panel
                           if(SkinConstants.getString("host.use.graphic.panel")!=null && SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase(HBAConstants.getString("false"))){
	                          // With topology off, the host starts with the Information tab alone.
	                          m_HostInfoStaticTab = new HostInfoStaticTabPanel(m_Host);
	                          m_InfoPane = new JScrollPane(m_HostInfoStaticTab);
         	                  add(HBAConstants.getString("Information"), m_InfoPane);
                       }
		       else{
		             m_HostInfoTab = new HostInfoTabPanel(m_Host);
		             m_InfoPane = new JScrollPane(m_HostInfoTab);
               	             add(HBAConstants.getString("Information"), m_InfoPane);
		       }
    }

    // Check for agent utilities update support if windows, Linux or Solaris host
	// and live host and not local host
	if ((m_Host.isWindowsHost() ||
	        m_Host.isLinuxHost() ||
		m_Host.isSolarisHost()) &&
		SupportedAgentVersions.checkAgentUpdateVersion(m_Host) &&
		Utilities.getProperty(HBAConstants.getString("node_option_agent_updates_enabled")).equalsIgnoreCase("true") &&
			!m_Host.isLocalHost() && isLiveHost)
    {
        // Create tabbed utilities panel and scroller
         	m_HostUtilitiesTab = new HostUtilitiesTabPanel(m_Host);
		// The utilities tab needs a Windows, Linux or Solaris host, a supported agent version, the
		// property set to true, a remote host and a live host.
		m_UtilitiesPane = new JScrollPane(m_HostUtilitiesTab);

		// add utilities tabbed pane to host tabbed pane
		add(HBAConstants.getString("Utilities"), m_UtilitiesPane);
	}

	// Check for QLDirect support and version supported before creating stats panel
	// if on a live host
	if(isLiveHost && hostHasQLDirect && !(SupportedVersions.isOldQLdirectVersion(m_Host.getQLdirectVersion()))){
        	// Create tabbed statistics panel and scroller
	        m_HostStatTab = new FibreAdapterFOStaticstics(m_Host);
	        // Statistics need a live Windows host with QLDirect present and a version not counted
	        // as old.
	        m_StatPane = new JScrollPane(m_HostStatTab);

        	// add statistics tabbed pane to host tabbed pane
	        add(HBAConstants.getString("statistics"), m_StatPane);
	}


    // if live host
    if(isLiveHost) {
        // Create tabbed security panel and scroller
        m_HostSecurityTab = new HostSecurityTabPanel(m_Host);
        // The security tab is created only for live hosts.
        m_SecurityPane = new JScrollPane(m_HostSecurityTab);

        if(bSupportVI)
        {
            // Create tabbed vi panel and scroller
            m_HostVITab = new HostVITabPanel(m_Host,m_Host.getAddress());
            // The VI panel is built here but added after security, so it is always the last tab.
            // It stays null for hosts that are not live.
            m_VIPane = new JScrollPane(m_HostVITab);
        }
        // add security tabbed pane to host tabbed pane
        add(HBAConstants.getString("security"), m_SecurityPane);
    }

    if(m_VIPane!=null) {
        add(HBAConstants.getString("vi"), m_VIPane);
    }
}

    /**
    * cleanup
    */
    public void removeAll()
    {
    	super.removeAll();
    }

    /**
    * cleanup
    */
    protected void finalize() throws Throwable
    {
    	// Removes the tabs and drops the references held for the host and the info and topology
    	// panels.
    	removeAll();
    	m_HostInfoTab = null;
	m_HostTopologyTab = null;
    	m_InfoPane = null;
    	m_Host = null;
    	super.finalize();
    }
}
