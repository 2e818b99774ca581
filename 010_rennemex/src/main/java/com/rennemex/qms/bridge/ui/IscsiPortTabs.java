/*
 * Builds the tabbed right-hand view for one iSCSI port: four panels, each wrapped in its own
 * scroll pane and added as a tab in the order Information, Discover Target List, Advanced
 * Configuration, Statistics. All panels receive the same bridge and port, and the configuration
 * panel also gets this tab pane. Memory-level trace messages mark construction and finalization.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.util.Trace;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * This class extends the JTabbedPane class and implements the tabs
 * that are displayed in the right panel of the bridge GUI when an
 * iSCSI port is selected.
 *
 */
public class IscsiPortTabs extends JTabbedPane{

	// The information panel for the selected port
	private IscsiPortInfoPanel m_PortInfoTabPanel;
	private ToeConfigPanel m_PortSettingsTabPanel = null;
	private DiscoverTargetTabPanel m_DiscoverTargetTabPanel;
	private BridgeIPStatisticsPanel m_PortStatsTabPanel;

	private JScrollPane m_InfoPane;
	private JScrollPane m_SettingsPane;
	private JScrollPane m_TargetPane;


	private JScrollPane m_StatsPane;
	private IscsiPort m_Port;

	private Bridge m_Bridge;


	public IscsiPortTabs(Bridge aBridge, IscsiPort aPort)
    {
        super();

        Trace.traceAt(Trace.LEVEL_MEM,"in IscsiPortTabs" );

		m_Bridge = aBridge;
		m_Port = aPort;

		m_PortInfoTabPanel = new IscsiPortInfoPanel(m_Bridge, m_Port);
		m_InfoPane = new JScrollPane(m_PortInfoTabPanel);
		add(BridgeConstants.getString("Information"), m_InfoPane);
		
		m_DiscoverTargetTabPanel = new DiscoverTargetTabPanel(aBridge, m_Port);
		m_TargetPane = new JScrollPane(m_DiscoverTargetTabPanel);
		add(BridgeConstants.getString("Target List", "Discover Target List"), m_TargetPane);
		
		m_PortSettingsTabPanel = new ToeConfigPanel(aBridge, m_Port,this);
        m_SettingsPane = new JScrollPane(m_PortSettingsTabPanel);
        add(BridgeConstants.getString("Adv_iSCSI_Configuration","Advanced Configuration"), m_SettingsPane);

		m_PortStatsTabPanel = new BridgeIPStatisticsPanel(m_Bridge, m_Port);
		m_StatsPane = new JScrollPane(m_PortStatsTabPanel);
		add(BridgeConstants.getString("iSCSI_Stats","Statistics"), m_StatsPane);
        Trace.traceAt(Trace.LEVEL_MEM,"out IscsiPortTabs created" );
	}

    /**
     * Drops references to two panels, the port and the bridge before the superclass finalizer
     * runs; the other panels and scroll panes stay referenced by their fields.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM,"in PortTabs.finalize()" );

        m_PortInfoTabPanel = null;
        m_PortSettingsTabPanel = null;

        m_Port = null;
        m_Bridge = null;

        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM,"out PortTabs.finalize()" );
    }

    /**
     * Only delegates to JTabbedPane.removeAll; the panel fields keep their references after the
     * tabs are removed.
     */
    public void removeAll()
    {
        super.removeAll();
    }

    /**
     * Returns the target-discovery panel created in the constructor.
     */
    public DiscoverTargetTabPanel getDiscoverTargetTabPanel() {
        return m_DiscoverTargetTabPanel;
    }
}
