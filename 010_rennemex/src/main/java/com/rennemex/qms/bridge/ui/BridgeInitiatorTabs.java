package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.util.Trace;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * This implements a class to manage the tab panels dislplaying the initiators.
 */
public class BridgeInitiatorTabs extends JTabbedPane 
{
    // Common components
    private JScrollPane              m_InfoPane;
    private JScrollPane              m_LUNList;
    
      
    private Bridge                   m_Bridge;
    private BridgeInitiator          m_Initiator;

    private InitiatorInfoPanel       m_InitiatorInfoTabPanel;
    private InitiatorLUNListTabPanel m_InitiatorLUNListTabPanel;
    
    /**
     * Constructor gets the bridge and the initiator as parameters
     *
     */
    public BridgeInitiatorTabs( Bridge bridge, BridgeInitiator initiator )
    {
        // Level 600 traces bracket construction. The closing trace runs only if both panels are
        // built without throwing.
        Trace.traceAt( Trace.LEVEL_MEM, "in BridgeInitiatorTabs" );
        m_Bridge             = bridge;
        m_Initiator          = initiator;
        // Both tab panels get the same bridge and initiator passed to this constructor.
        m_InitiatorInfoTabPanel    = new InitiatorInfoPanel( m_Bridge, m_Initiator );
        m_InfoPane           = new JScrollPane(m_InitiatorInfoTabPanel);
        // Tabs are added in order, so Information is tab index 0 and LUN List is index 1.
        add(BridgeConstants.getString("Information"), m_InfoPane);
        m_InitiatorLUNListTabPanel    = new InitiatorLUNListTabPanel( m_Bridge, m_Initiator );
        m_LUNList            = new JScrollPane(m_InitiatorLUNListTabPanel);
        
        add(BridgeConstants.getString("LUN List", "LUN List"), m_LUNList);
        
        Trace.traceAt( Trace.LEVEL_MEM, "out BridgeInitiatorTabs created" );
    }

    /**
     * Perform any explicit cleanup needed here.
     */
    public void removeAll()
    {
        // Remove the tab panels.
        super.removeAll(); 
    }
    
    /**
     * Cleanup 
     */
    protected void finalize() throws Throwable
    {
        // Make sure we do any necessary cleanup.
        removeAll();
        
        // Only the info pane reference is cleared here.
        m_InfoPane = null;
        
        // Let the base class cleanup.
        super.finalize();
    }
}
