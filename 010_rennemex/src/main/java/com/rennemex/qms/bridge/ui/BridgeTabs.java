/*
 * Builds a tabbed pane of five bridge views, each constructed with the same Bridge and wrapped in
 * its own scroll pane. The tabs appear in add order: Information, Management, Statistics,
 * Diagnostics and Security, each titled by looking up that key through BridgeConstants.getString.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.util.Trace;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 *  Provides the tabbed pane container for the bridge data.
 */
public class BridgeTabs extends JTabbedPane
{

    private BridgeInfoTabPanel m_BridgeInfoTab = null;
    private BridgeManagementPanel m_BridgeMgmtTab = null;
    private BridgeStatsPanel m_BridgeStatsTab = null;
    private BridgeSecurityTabPanel m_BridgeSecurityTab = null;
    private BridgeDiagnosticTabPanel m_BridgeDiagnosticTab = null;

    private JScrollPane m_InfoPane = null;
    private JScrollPane m_MgmtPane = null;
    private JScrollPane m_StatsPane = null;
    private JScrollPane m_SecurityPane = null;

    private Bridge m_Bridge = null;
    private JScrollPane m_DiagnosticPane = null;

    public BridgeTabs(Bridge bridge)
    {
        // Init any local data
        Trace.traceAt(Trace.LEVEL_MEM, "in BridgeTabs");
        m_Bridge = bridge;

        m_BridgeInfoTab = new BridgeInfoTabPanel(m_Bridge);
        m_InfoPane = new JScrollPane(m_BridgeInfoTab);
        add(BridgeConstants.getString("Information"), m_InfoPane);

        m_BridgeMgmtTab = new BridgeManagementPanel(m_Bridge);
        m_MgmtPane = new JScrollPane(m_BridgeMgmtTab);
        add(BridgeConstants.getString("Management"), m_MgmtPane);

        // Constructing the statistics panel starts its one-second timer in the paused state, so no
        // polling happens until its Start button is pressed.
        m_BridgeStatsTab = new BridgeStatsPanel(m_Bridge);
        m_StatsPane = new JScrollPane(m_BridgeStatsTab);
        add(BridgeConstants.getString("Statistics"), m_StatsPane);

        m_BridgeDiagnosticTab = new BridgeDiagnosticTabPanel(m_Bridge);
        m_DiagnosticPane = new JScrollPane(m_BridgeDiagnosticTab);
        add(BridgeConstants.getString("Diagnostics"), m_DiagnosticPane);
        
        m_BridgeSecurityTab = new BridgeSecurityTabPanel(m_Bridge);
        m_SecurityPane = new JScrollPane(m_BridgeSecurityTab);
        add(BridgeConstants.getString("Security"), m_SecurityPane);

        Trace.traceAt(Trace.LEVEL_MEM, "out BridgeTabs created");
    } 
    
    /**
     * Returns the information panel built in the constructor; once finalize has run, it returns
     * null.
     */
    public BridgeInfoTabPanel getInfoPanel()
    {
        return m_BridgeInfoTab ;
    }

    /**
     * Drops the held panel, pane and bridge references before the superclass finalizer runs, and
     * logs entry and exit at memory trace level.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in BridgeTabs.finalize()");
        m_BridgeInfoTab = null;
        m_InfoPane = null;
        m_Bridge = null;
        m_BridgeMgmtTab = null;
        m_MgmtPane = null;
        m_BridgeSecurityTab = null;
        m_SecurityPane = null;
        m_DiagnosticPane = null;
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "out BridgeTabs.finalize()");
    }

    /**
     * Delegates to JTabbedPane.removeAll, which removes every tab; the panel and pane fields keep
     * their references.
     */
    public void removeAll()
    {
       super.removeAll();
    }
   

}
