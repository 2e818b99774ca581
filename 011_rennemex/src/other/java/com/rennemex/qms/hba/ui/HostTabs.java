package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.util.Utilities;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * HostTabs.
 * This is the Host tabs. The user can set host and adapter configurations in
 * each of the tabs.
 */
public class HostTabs extends JTabbedPane
{
  /**
	 * Information tab.
	 */

  private HostInfoTabPanel m_HostInfoTab;
  
  /** static version of Information tab panel */
  private HostInfoStaticTabPanel m_HostInfoStaticTab;

  /**
	 * Security tab.
	 */

  private HostSecurityTabPanel m_HostSecurityTab;

  /**
	 * Statistics tab.
	 */

  private FibreAdapterFOStaticstics m_HostStatTab;

  /**
	 * Topology tab.
	 */

  private HostTopologyTabPanel m_HostTopologyTab;

  /**
	 * Information panel.
	 */

  private JScrollPane m_InfoPane;

  /**
	 * Security panel.
	 */

  private JScrollPane m_SecurityPane;

  /**
	 * Statistics panel.
	 */

  private JScrollPane m_StatPane;

  /**
	 * Topology panel.
	 */

  private JScrollPane m_TopologyPane;

  /**
	 * Host the tabs represent.
	 */

  private Host m_Host;

  /**
	 * Create HostTabs.
   * @param host the host the tabs represent.
   * @param isLiveHost true to add the security and statistics tabs.
	 */

  public HostTabs( Host host, boolean isLiveHost )
  {
    super();

    m_Host = host;

    boolean bFibreAdapterPresent = false;
    // QLDirect only counts when the OS type string contains "Microsoft Windows", matched
    // case-sensitively.
    boolean hostHasQLDirect = (m_Host.getOSType().indexOf("Microsoft Windows") != -1)
               && m_Host.isQLDirectPresent();
    Adapter adapterList[] = m_Host.getAdapterList();
    // Stops at the first fibre adapter. An empty adapter list leaves the flag false, so no
    // topology tab is added.
    for( int i=0; i<adapterList.length; ++i )
    {
      Adapter adapter = adapterList[i];
      if( adapter.isFibreAdapter() )
      {
        bFibreAdapterPresent = true;
        break;
      }
    }

    // The graphic panel is used unless the skin property is present and equals "false" in any
    // case. Only one of the two info panels is ever created.
    if( SkinConstants.getString("host.use.graphic.panel") != null && SkinConstants.getString("host.use.graphic.panel").equalsIgnoreCase("false") ){
       //texual version
       m_HostInfoStaticTab = new HostInfoStaticTabPanel(m_Host);
       m_InfoPane = new JScrollPane(m_HostInfoStaticTab);
       add(HBAConstants.getString("Information"), m_InfoPane);
     }
     else{
       //graphics version
       m_HostInfoTab = new HostInfoTabPanel(m_Host);
       m_InfoPane = new JScrollPane(m_HostInfoTab);
       add(HBAConstants.getString("Information"), m_InfoPane);
     }       
    // Tabs appear in the order they are added: Information, then security, topology and statistics
    // when their conditions hold.
    if (isLiveHost)
    {
      m_HostSecurityTab = new HostSecurityTabPanel(m_Host);
      m_SecurityPane = new JScrollPane(m_HostSecurityTab);
      add(HBAConstants.getString("security"), m_SecurityPane);
    }
    // The fibre check comes first, so the topology property is only read when a fibre adapter
    // exists.
    if( bFibreAdapterPresent && Utilities.getProperty(HBAConstants.getString("node_option_topology_enable")).equalsIgnoreCase("true")  )
    {
      m_HostTopologyTab = new HostTopologyTabPanel(m_Host);
      m_TopologyPane = new JScrollPane(m_HostTopologyTab);
      add(HBAConstants.getString("topology"), m_TopologyPane);
    }
    // Statistics need a live host, QLDirect on Windows, and a QLDirect version not flagged as old.
    if( isLiveHost && hostHasQLDirect && !SupportedVersions.isOldQLdirectVersion(m_Host.getQLdirectVersion()))
    {
      m_HostStatTab = new FibreAdapterFOStaticstics(m_Host);
      m_StatPane = new JScrollPane(m_HostStatTab);
      add(HBAConstants.getString("statistics"), m_StatPane);
    }

  }

  /**
   * Delegates to JTabbedPane with no extra behaviour.
   */
  public void removeAll()
  {
	   super.removeAll();
  }

  /**
  * Removes all tabs and drops references before finalization.
  */
  protected void finalize() throws Throwable
  {
	  // Tabs are removed before the references are dropped.
	  removeAll();
	  m_HostInfoTab = null;
	  m_HostTopologyTab = null;
	  m_InfoPane = null;
	  m_Host = null;
	  super.finalize();
  }
}
