/*
 * Tabbed view of one host. The information tab holds either the graphic HostInfoTabPanel or
 * iHostInfoStaticTabPanel, chosen by a skin setting read when the class loads. The security tab is
 * shown only when the host is not an iProtoHost. update moves the security tab in or out as the
 * host's kind changes between calls, and passes the new host to the static panel when that panel
 * is in use.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.HostInformationPanel;
import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.iHostSecurityTabPanel;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.Host;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**************************************************************************
* Tabbed pane containing information about the selected Host
**************************************************************************/
public class iHostTabs
    extends JTabbedPane {
    private HostInformationPanel m_HostInfoTab2;
    private HostInfoTabPanel m_HostInfoTabGraphic;
    private iHostInfoStaticTabPanel m_HostInfoTab;
 
    private iHostSecurityTabPanel m_HostSecurityTab;
    private JScrollPane m_SecurityPane;
    private JScrollPane m_StatPane;
    private JScrollPane m_InfoPane;
    private static final String HOST_TAB_TITLE = iSCSIConstants.getExtString("iscsi.hosttab.host_info_tabname","Host Information");
    /**
     * Any value other than "true", compared case-insensitively, selects the static panel.
     */
    private static final boolean HOST_USE_GRAPHIC_PANEL = SkinConstants.getString("host.use.graphic.panel","true").equalsIgnoreCase("true");
    private Host m_Host = null;
    private FullHost m_RHost = null;
    private FullHost m_LastHost = null;
    private boolean m_LiveHost = false;
    
    public iHostTabs(FullHost rhost) {
        // A null host leaves an empty pane with every field null.
        if (rhost == null) return;
        m_RHost = rhost;
        m_Host = m_RHost.getHost();
        m_LiveHost = !(rhost instanceof iProtoHost);
        if (HOST_USE_GRAPHIC_PANEL) {
           m_HostInfoTabGraphic = new HostInfoTabPanel(m_RHost.getHost());
           m_InfoPane = new JScrollPane(m_HostInfoTabGraphic);
        } else {
           m_HostInfoTab = new iHostInfoStaticTabPanel(m_RHost);
           m_InfoPane = new JScrollPane(m_HostInfoTab);
        }
        this.add(HOST_TAB_TITLE, m_InfoPane);

        // Built even for an iProtoHost, so update can insert it later without rebuilding it.
        m_HostSecurityTab = new iHostSecurityTabPanel(m_RHost);
        m_SecurityPane = new JScrollPane(m_HostSecurityTab);
        if (this.isLiveHost()) {
        	add(iSCSIConstants.getExtString("iscsi.host.security.tabname"), m_SecurityPane);
        }
        	
        
    }

    /**
     * The previous host's kind decides the tab change. m_LastHost starts null, which is not an
     * iProtoHost, so on the first call an iProtoHost removes the security tab and a live host adds
     * nothing.
     */
    public void update(FullHost rhost) {
    	if (rhost instanceof iProtoHost) {
    		if (!(m_LastHost instanceof iProtoHost)) {
    	        this.remove(m_SecurityPane);
    		}
    	} else {
    		if (m_LastHost instanceof iProtoHost) {
    	        // Index 1 puts the security tab right after the information tab.
    	        this.add(m_SecurityPane, iSCSIConstants.getExtString("iscsi.host.security.tabname"), 1);
    		} 		
    	}
    	m_LastHost = rhost;
    	m_RHost = rhost;
    	// the static info tab only exists when the graphic panel is not used
    	if (m_HostInfoTab != null) {
    		m_HostInfoTab.setData(m_RHost);
    	}
    }
    
    public void removeAll() {
    	super.removeAll();
    }
    
    public boolean isLiveHost() { return m_LiveHost; }

    // Final cleanup
    protected void finalize() throws java.lang.Throwable {
        // Clears all tabs before dropping the references to their panels.
        removeAll();
        m_HostInfoTab = null;
        m_HostInfoTab2 = null;

        m_HostSecurityTab = null;
        m_SecurityPane = null;

        m_StatPane = null;

        m_InfoPane = null;
        
        m_Host = null;
        m_RHost = null;

        super.finalize();
    }
}
