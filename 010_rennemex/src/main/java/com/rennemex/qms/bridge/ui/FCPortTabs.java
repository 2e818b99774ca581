/*
 * Groups the views for one FC bridge port into a tabbed pane with three tabs: information,
 * discovered target list and NVRAM settings. Each panel is wrapped in its own JScrollPane. All
 * three panels are built eagerly in the constructor from the same Bridge and FCBridgePort, and the
 * NVRAM panel also receives this tabbed pane.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.FCBridgePort;
import com.rennemex.util.Trace;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class FCPortTabs extends JTabbedPane
{
    private FCPortInfoTabPanel      m_AdapterInfoTab;
    private FCFibreNVRAMTabPanel    m_FibreNVRAMTabPanel = null;
    private DiscoverTargetTabPanel m_DiscoverTargetTabPanel;
    private JScrollPane             m_InfoPane;
    private JScrollPane             m_FibreNVRAMPane;
    private JScrollPane             m_TargetPane;

    private FCBridgePort               m_Port;
    private Bridge                  m_Bridge;

    public FCPortTabs(Bridge bridge,  FCBridgePort port)
    {
        super();
        Trace.traceAt(Trace.LEVEL_MEM, "in PortTabs");

        m_Bridge = bridge;
        m_Port   = port;

        // Tab order follows add order: index 0 is information, 1 is target discovery and 2 is
        // NVRAM settings.
        m_AdapterInfoTab = new FCPortInfoTabPanel(m_Bridge,  m_Port);
        m_InfoPane = new JScrollPane(m_AdapterInfoTab);
        add(BridgeConstants.getString("Information"), m_InfoPane);

        m_DiscoverTargetTabPanel = new DiscoverTargetTabPanel(bridge, m_Port);
        m_TargetPane = new JScrollPane(m_DiscoverTargetTabPanel);
        add(BridgeConstants.getString("Target List", 
                                      "Discover Target List"), m_TargetPane);

        m_FibreNVRAMTabPanel = new FCFibreNVRAMTabPanel(m_Bridge, m_Port, this);
        m_FibreNVRAMPane = new JScrollPane(m_FibreNVRAMTabPanel);
        add(BridgeConstants.getString("NVRAM_Settings"), m_FibreNVRAMPane);

        Trace.traceAt(Trace.LEVEL_MEM, "out FCPortTabs created");
    }

    /**
     * Drops the references to the port, the bridge and two of the panels before the superclass
     * finalizer runs; the target panel and the scroll panes stay set.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in PortTabs.finalize()");

        m_AdapterInfoTab = null;
        m_FibreNVRAMTabPanel = null;
        m_Port = null;
        m_Bridge = null;

        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "out PortTabs.finalize()");
    }
    
    /**
     * Only delegates to the superclass, which removes every tab; the fields still refer to the
     * removed panels.
     */
    public void removeAll()
    { 
        super.removeAll();
    }
    
   
}
