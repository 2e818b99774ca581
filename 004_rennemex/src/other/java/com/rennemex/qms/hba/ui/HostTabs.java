/*
 * Builds the tab set shown for one host. Which panels are created, and in what order, depends on
 * the host's OS type, its QLDirect presence and version, its VI support, whether it is live, and
 * application and skin properties. Each panel gets the same Host and is wrapped in its own scroll
 * pane before being added as a tab. Tabs appear in call order: information and topology first,
 * then statistics, security and VI last.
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

public class HostTabs extends JTabbedPane {
	/**
	 * At most one of m_HostInfoTab and m_HostInfoStaticTab is created per instance, and likewise
	 * at most one of m_HostTopologyTab and m_HostRealTopologyTab.
	 */
	private HostInfoTabPanel m_HostInfoTab;
	private HostInfoStaticTabPanel m_HostInfoStaticTab;
	private HostSecurityTabPanel m_HostSecurityTab;
  	private FibreAdapterFOStaticstics m_HostStatTab;
	private HostTopologyTabPanel m_HostTopologyTab;
	private HostRealTopologyTabPanel m_HostRealTopologyTab;
	private HostVITabPanel m_HostVITab;

	private JScrollPane m_InfoPane; //# Has HostInfoTabPanel.
	private JScrollPane m_SecurityPane; //# Has HostSecurityTabPanel.
	private JScrollPane m_VIPane = null; // # Has HostVITabPanel.
	private JScrollPane m_StatPane; // # Has FibreAdapterFOStaticstics.
	private JScrollPane m_TopologyPane; // # Has HostTopologyTabPanel.

	private Host m_Host;

	public HostTabs(Host host, boolean isLiveHost) {
		m_Host = host;

		// # "Flags".
       	boolean bFibreAdapterPresent = false;
		// Because && short-circuits, isQLDirectPresent is called only when the OS type string
		// contains the Microsoft name.
		boolean hostHasQLDirect = m_Host.getOSType().indexOf(HBAConstants.getString("Microsoft_Name")) != -1 && m_Host.isQLDirectPresent();
		boolean bSupportVI = m_Host.productSupportsVI();

		// # Code to set "flags".
       	Adapter[] adapterList = m_Host.getAdapterList();
       	for( int i = 0 ; i < adapterList.length; i++){
        	Adapter adapter = adapterList[i];
        	if (adapter.isFibreAdapter()){
     		   bFibreAdapterPresent = true;
		       break;
			}
		}

		// # Create the various components and add to "this":
		if( Utilities.getProperty(HBAConstants.getString("node_option_topology_enable")).equalsIgnoreCase("true")){
            if((m_Host.getOSType().indexOf(HBAConstants.getString("Microsoft_Name")) != -1 || m_Host.getOSType().indexOf(HBAConstants.getString("Linux_Name")) !=-1) && Utilities.getProperty(HBAConstants.getString("node_option_new_topology_enable")).equalsIgnoreCase("true")){
			    m_HostRealTopologyTab = new HostRealTopologyTabPanel(m_Host);
		 	    m_TopologyPane = new JScrollPane(m_HostRealTopologyTab);
				add(HBAConstants.getString("topology"), m_TopologyPane);
			   	// The static information panel is chosen only when the skin property is present
			   	// and equals, ignoring case, the HBAConstants "false" string. A missing property
			   	// or any other value selects the graphic panel.
			   	if (SkinConstants.getString("host.use.graphic.panel")!=null && SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase(HBAConstants.getString("false"))){
					m_HostInfoStaticTab = new HostInfoStaticTabPanel(m_Host);
					m_InfoPane = new JScrollPane(m_HostInfoStaticTab);
					add(HBAConstants.getString("Information"), m_InfoPane);
        	   	}else{
					m_HostInfoTab = new HostInfoTabPanel(m_Host);
					m_InfoPane = new JScrollPane(m_HostInfoTab);
		 		    add(HBAConstants.getString("Information"), m_InfoPane);
				}
			}else{
				if (SkinConstants.getString("host.use.graphic.panel")!=null && SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase(HBAConstants.getString("false"))){
					m_HostInfoStaticTab = new HostInfoStaticTabPanel(m_Host);
					m_InfoPane = new JScrollPane(m_HostInfoStaticTab);
					add(HBAConstants.getString("Information"), m_InfoPane);
        	   	}else{
					m_HostInfoTab = new HostInfoTabPanel(m_Host);
					m_InfoPane = new JScrollPane(m_HostInfoTab);
		 		    add(HBAConstants.getString("Information"), m_InfoPane);
				}
				m_HostTopologyTab = new HostTopologyTabPanel(m_Host);
		 		m_TopologyPane = new JScrollPane(m_HostTopologyTab);
				add(HBAConstants.getString("topology"), m_TopologyPane);
			}
		} else {
			if (SkinConstants.getString("host.use.graphic.panel")!=null && SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase(HBAConstants.getString("false"))){
				m_HostInfoStaticTab = new HostInfoStaticTabPanel(m_Host);
				m_InfoPane = new JScrollPane(m_HostInfoStaticTab);
				add(HBAConstants.getString("Information"), m_InfoPane);
        	}else{
				m_HostInfoTab = new HostInfoTabPanel(m_Host);
				m_InfoPane = new JScrollPane(m_HostInfoTab);
		 	    add(HBAConstants.getString("Information"), m_InfoPane);
			}
		}

        // Statistics requires a live host on Microsoft with QLDirect present, in a version that
        // SupportedVersions does not treat as old.
        if (isLiveHost && hostHasQLDirect && !SupportedVersions.isOldQLdirectVersion(m_Host.getQLdirectVersion())){
		    m_HostStatTab = new FibreAdapterFOStaticstics(m_Host);
		    m_StatPane = new JScrollPane(m_HostStatTab);
            add(HBAConstants.getString("statistics"), m_StatPane);
		}
		if (isLiveHost) {
         	m_HostSecurityTab = new HostSecurityTabPanel(m_Host);
		    m_SecurityPane = new JScrollPane(m_HostSecurityTab);


			// The VI pane is built here but added only after the security tab, so VI is always
			// last. For non-live hosts m_VIPane stays null, which skips the VI tab.
			if(bSupportVI){
		 	  	m_HostVITab = new HostVITabPanel(m_Host, m_Host.getAddress());
        	    m_VIPane = new JScrollPane(m_HostVITab);
			}

            add(HBAConstants.getString("security"), m_SecurityPane);
		}
		if(m_VIPane != null) add(HBAConstants.getString("vi"), m_VIPane);
	}

	public void removeAll() {
        super.removeAll();
	}

	/**
	 * Runs when the garbage collector finalizes this object. It empties the tab pane and clears
	 * the info, topology and host references before chaining to the superclass.
	 */
	protected void finalize() throws Throwable {

		removeAll();

		m_HostInfoTab = null;
		m_HostTopologyTab = null;

		m_InfoPane = null;
		m_Host = null;

		super.finalize();
	}

};
