/*
 * Fills a tabbed pane for one adapter of one host. The Information tab is always added; the
 * Settings and Utilities tabs are added only when the host type, the driver, configuration
 * properties and the adapter's subsystem entry allow them, so tab positions differ from adapter to
 * adapter. The subsystem entry is looked up once, by the adapter's subsystem device and vendor
 * IDs, and that single result drives both optional tabs. On hosts that are not NetWare and whose
 * agent passes the remote alias version check, hiding the Information pane triggers the info
 * panel's alias timer.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/** Tabbed pane holding the information, settings and utilities tabs of an Adapter */
public class AdapterTabs extends JTabbedPane
{
    private AdapterInfoTabPanel m_AdapterInfoTab;
    private JScrollPane m_InfoPane;
    private AdapterFeaturesTabPanel m_AdapterFeaturesTab;
    private JScrollPane m_FeaturesPane;
    private HBAUtilitiesTabPanel m_HBAUtilitiesTab;
    private JScrollPane m_UtilitiesPane;
    private Adapter m_Adapter;
    private Host m_Host;
    /**
     * Shared instance holding the known subsystem entries; its lookup returns null for an adapter
     * it does not list, which both optional-tab tests check.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /** Constructor
     *  @param host
     *  @param adapter
     */
    public AdapterTabs(Host host, Adapter adapter)
    {
        super();
        Trace.traceAt(600, "in AdapterTabs");
        m_Host = host;
        m_Adapter = adapter;

        boolean isLiveHost = !(m_Host instanceof ProtoHost);
        // A NetWare host is detected when its OS type string contains the Novell name text; such a
        // host never gets the Settings tab or the hide listener.
        boolean bNetwareHost = (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name"))) != -1;

        //*************************************************************
        //    Adapter Info Tab                                        *
        //*************************************************************
        m_AdapterInfoTab = new AdapterInfoTabPanel(m_Host, m_Adapter);
        m_InfoPane = new JScrollPane(m_AdapterInfoTab);
        add(HBAConstants.getString("Information"), m_InfoPane);

        //*************************************************************
        //    Adapter Settings Tab                                    *
        //*************************************************************
        // Add Features Tab, Avoid NetWare Features Tab
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),m_Adapter.getSubSystemVendorID());
        // All five conditions must hold: a host that is not NetWare, a driver that matches neither
        // the QLC nor the Linux IOCTL module versions, a known subsystem entry, and that entry
        // enabled.
        if( !bNetwareHost && !(SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))  && !(SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, m_Adapter)) && (adapterSubSystemID != null) && (adapterSubSystemID.isEnabled()))
        {
            m_AdapterFeaturesTab = new AdapterFeaturesTabPanel(m_Host, m_Adapter, this );
            m_FeaturesPane = new JScrollPane(m_AdapterFeaturesTab);
            add(HBAConstants.getString("Settings"), m_FeaturesPane);
        }

        //*************************************************************
        // HBA Utility Tab                                            *
        //*************************************************************
        if(((m_Host.isWindowsHost() || m_Host.isSolarisHost() || m_Host.isLinuxHost())  && (Utilities.getProperty(HBAConstants.getString("node_config_fw_table_enable")).equalsIgnoreCase("true")))
        || ((m_Host.isWindowsHost() || m_Host.isSolarisHost()) && (Utilities.getProperty(HBAConstants.getString("node_config_serdes_table_enable")).equalsIgnoreCase("true"))))
        {
 			// Reached when the property named by node_config_fw_table_enable is "true" on Windows,
 			// Solaris or Linux, or the one named by node_config_serdes_table_enable is "true" on
 			// Windows or Solaris. The adapter must also be an 8G HBA or an enabled Schultz FCoE
 			// HBA, and in either case not a P3P FCoE HBA.
 			if((adapterSubSystemID != null && adapterSubSystemID.is8GHBA() && !(adapterSubSystemID.isP3PFcOEHBA()))||
 				((adapterSubSystemID != null) && adapterSubSystemID.isEnabled() && adapterSubSystemID.isSchultzFcOEHBA()&& !(adapterSubSystemID.isP3PFcOEHBA()))  )
            {
                m_HBAUtilitiesTab = new HBAUtilitiesTabPanel(m_Host, m_Adapter, this );
                m_UtilitiesPane = new JScrollPane(m_HBAUtilitiesTab);
                add(HBAConstants.getString("Utilities"), m_UtilitiesPane);
            }
        }

        // add component listener to the scroll panes
		if(! bNetwareHost && SupportedAgentVersions.checkRemoteAliasVersion(m_Host))
		{   // check if the agent supports remote alias set and get
			// JTabbedPane hides this pane whenever another tab is selected. The listener then
			// stops the alias timer if it is running, so a pending run is replaced rather than
			// doubled, and restarts it as a single run with no delay.
			m_InfoPane.addComponentListener(new ComponentListener(){
				public void componentResized(ComponentEvent e) {}
				public void componentMoved(ComponentEvent e) {}
				public void componentShown(ComponentEvent e) {}
				public void componentHidden(ComponentEvent e) {
					Trace.traceAt(600, "The scrollpane is hidden now...");
					if(m_AdapterInfoTab.m_AliasTimer.isRunning())
				        m_AdapterInfoTab.m_AliasTimer.stop();
					m_AdapterInfoTab.m_AliasTimer.setInitialDelay(0);
					m_AdapterInfoTab.m_AliasTimer.setRepeats(false);
					m_AdapterInfoTab.m_AliasTimer.start();
				}
			});
		}

        Trace.traceAt(600, "out AdapterTabs created");
    }

    /**
     * Clears the info tab, its scroll pane, the adapter and the host before the superclass
     * finalizer runs; the Settings and Utilities references are left as they are.
     */
    protected void finalize()
        throws Throwable
    {
        Trace.traceAt(600, "in AdapterTabs.finalize()");
        m_AdapterInfoTab = null;
        m_InfoPane = null;
        m_Adapter = null;
        m_Host = null;
        super.finalize();
        Trace.traceAt(600, "out AdapterTabs.finalize()");
    }

    /**
     * Delegates to JTabbedPane.removeAll, which removes every tab; the tab fields here keep their
     * references.
     */
    public void removeAll()
    {
        super.removeAll();
    }
}
