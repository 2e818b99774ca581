/*
 * Builds the row of tabs shown for one host. The choice and order of tabs depend on the host's
 * platform, its first real adapter's driver, the agent and QLdirect versions, and several option
 * properties. Each tab panel is made from the same Host, and most are wrapped in a scroll pane
 * before being appended. A finalizer clears every tab and reference when the object is collected.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class HostTabs
    extends JTabbedPane
{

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

  //------------------------------------------------------------------------------------
  /**
   * The constructor
  */
  public HostTabs(Host host, boolean isLiveHost)
  {
    // Pairs with the trace at the end of the constructor at the same level, 600, so entry and exit
    // can be matched.
    Trace.traceAt(600, "in HostTabs");

    m_Host = host;
    boolean bFibreAdapterPresent = false;
    // QLDirect only counts on Windows hosts, so the statistics tab below can never appear for any
    // other platform.
    boolean hostHasQLDirect = (m_Host.isWindowsHost() && m_Host.isQLDirectPresent());
	boolean bSupportVI = m_Host.productSupportsVI();

    Adapter[] adapterList = m_Host.getAdapterList();
    for(int i = 0; i < adapterList.length; i++)
    {
      Adapter adapter = adapterList[i];
      if(adapter.isFibreAdapter())
      {
        bFibreAdapterPresent = true;
        break;
      }
    }

    // Both halves read element 0 of the real adapter list, so the host must have at least one real
    // adapter. The property lookups must return non-null, since equalsIgnoreCase is called on
    // their results.
    if(((Utilities.getProperty(HBAConstants.getString("node_option_topology_enable")).equalsIgnoreCase("true")) && (!SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, (Adapter)m_Host.getRealAdapterList().elementAt(0)))) || 
    		(SupportedVersions.isImprovedInboxPhase1DriverVersion(m_Host.isLinuxHost(), ((Adapter)m_Host.getRealAdapterList().elementAt(0)).getDeviceDriverVersion())))
    {
      
         //Following new topology support is enabled only for Windows/Linux/Solaris/MAC host  
        if ((m_Host instanceof ProtoHost) || 
        		(!(m_Host.isWindowsHost() || m_Host.isLinuxHost() || m_Host.isSolarisHost() || m_Host.isMacOSXHost())) ||
        		(Utilities.getProperty(HBAConstants.getString("node_option_new_topology_enable")).equalsIgnoreCase("true") == false)) {
            // This branch runs for a ProtoHost, for a host outside Windows, Linux, Solaris and Mac
            // OS X, or when the new-topology option is not "true". The Information tab comes first
            // here and the classic topology tab second. A skin value of "false" for the graphic
            // panel selects the static information panel.
            if(SkinConstants.getString("host.use.graphic.panel") != null && SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase(HBAConstants.getString("false")))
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
        	// A ProtoHost gets only the Information tab from this branch.
        	if (!(m_Host instanceof ProtoHost)) {
        		m_HostTopologyTab = new HostTopologyTabPanel(m_Host);
                m_TopologyPane = new JScrollPane(m_HostTopologyTab);
                add(HBAConstants.getString("topology"), m_TopologyPane);	
        	}      	
        }
        else {
          // The real topology tab is added without a scroll pane and before Information, so it
          // becomes the first tab.
          m_HostRealTopologyTab = new HostRealTopologyTabPanel(m_Host);
          add(HBAConstants.getString("topology"), m_HostRealTopologyTab);
          
          if(SkinConstants.getString("host.use.graphic.panel") != null && SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase(HBAConstants.getString("false")))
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
        }      
    }
    else
    {      
      // With topology disabled, Information is the only tab added before the optional ones below.
      if(SkinConstants.getString("host.use.graphic.panel") != null && SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase(HBAConstants.getString("false")))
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
    }

    // Mac OS X is left out here, unlike the topology check. The tab also needs a remote, live
    // host, a supported agent version and the agent-update option set to "true".
    if(((m_Host.isWindowsHost() || m_Host.isLinuxHost() || m_Host.isSolarisHost()) && (SupportedAgentVersions.checkAgentUpdateVersion(m_Host))) && (Utilities.getProperty(HBAConstants.getString("node_option_agent_updates_enabled")).equalsIgnoreCase("true")) && !m_Host.isLocalHost() && isLiveHost)
    {
      m_HostUtilitiesTab = new HostUtilitiesTabPanel(m_Host);
      m_UtilitiesPane = new JScrollPane(m_HostUtilitiesTab);
      add(HBAConstants.getString("Utilities"), m_UtilitiesPane);
    }
    // An old QLdirect version suppresses the statistics tab even on a live Windows host.
    if(isLiveHost && hostHasQLDirect && !SupportedVersions.isOldQLdirectVersion(m_Host.getQLdirectVersion()))
    {
      m_HostStatTab = new FibreAdapterFOStaticstics(m_Host);
      m_StatPane = new JScrollPane(m_HostStatTab);
      add(HBAConstants.getString("statistics"), m_StatPane);

    }
    if(isLiveHost)
    {
      m_HostSecurityTab = new HostSecurityTabPanel(m_Host);
      m_SecurityPane = new JScrollPane(m_HostSecurityTab);
      if (bSupportVI) {
    	  // The VI pane is only built here, not added, so that it can follow the security tab.
    	  m_HostVITab = new HostVITabPanel(m_Host, m_Host.getAddress());
          m_VIPane = new JScrollPane(m_HostVITab);      	  
      }
      add(HBAConstants.getString("security"), m_SecurityPane);
    }

    // m_VIPane stays null unless the host is live and supports VI. For example, a live remote
    // Linux host with both topology options on, a non-IOCTL driver, agent updates allowed and VI
    // support gets the tabs topology, Information, Utilities, security and vi. It gets no
    // statistics tab because it is not Windows.
    if (m_VIPane != null) {
    	add(HBAConstants.getString("vi"), m_VIPane);
    }
    Trace.traceAt(600, "out HostTabs Created");
  }

  //------------------------------------------------------------------------------------
  public void removeAll()
  {
    // Defers straight to JTabbedPane, which drops every tab and its component.
    super.removeAll();
  }

  //------------------------------------------------------------------------------------

  /**
   * Finalizer
   */
  protected void finalize()
      throws Throwable
  {
    // Runs when the garbage collector finalizes this pane. It removes the tabs and nulls each
    // panel, pane and host reference before chaining to the superclass finalizer.
    Trace.traceAt(600, "in HostTabs.finalize()");
    removeAll();
    m_HostInfoTab = null;
    m_HostInfoStaticTab = null;
    m_HostSecurityTab = null;
    m_HostStatTab = null;
    m_HostTopologyTab = null;
    m_HostRealTopologyTab = null;
    m_HostUtilitiesTab = null;
    m_HostVITab = null;
    m_InfoPane = null;
    m_SecurityPane = null;
    m_UtilitiesPane = null;
    m_VIPane = null;
    m_StatPane = null;
    m_TopologyPane = null;
    m_Host = null;

    // Called after the fields are cleared, and the exit trace follows it.
    super.finalize();
    Trace.traceAt(600, "out HostTabs.finalize()");
  }

  //------------------------------------------------------------------------------------
  //------------------------------------------------------------------------------------

}
