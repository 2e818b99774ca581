/*
 * Groups the views of one FCBridgeTarget into tabs: an Information tab, a LUN list tab and, for
 * targets where isDiscoveredTarget is true, an iSCSI presented-list tab. Each panel is built once
 * in the constructor and wrapped in its own scroll pane.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.FCBridgePort;
import com.rennemex.qms.bridge.FCBridgeTarget;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class FCTargetTabs extends JTabbedPane
{
	
    //variables
	private FCTargetInfoStaticTabPanel m_DeviceInfoStaticTab;
    private FCTargetLUNListTabPanel m_LUNListTab;
    private IscsiPresentedListTabPanel m_IscsiPresentedListTab;
    
    private JScrollPane m_InfoPane;
    private JScrollPane m_IscsiPresentedListPane;
    private JScrollPane m_LUNListPane;
    private FCBridgeTarget m_Target;
    
    /**
     * Tab order follows the order of the add calls. When the iSCSI tab is present it is the third
     * tab (index 2); otherwise there are only two tabs.
     */
    public FCTargetTabs(Bridge bridge, FCBridgePort bridgeport, FCBridgeTarget fcbridgetarget)
    {
        m_Target = fcbridgetarget;
        m_DeviceInfoStaticTab = new FCTargetInfoStaticTabPanel(bridge, bridgeport, m_Target);
        m_InfoPane = new JScrollPane(m_DeviceInfoStaticTab);
        add(BridgeConstants.getString("Information"), m_InfoPane);
        m_LUNListTab = new FCTargetLUNListTabPanel(m_Target);
        m_LUNListPane = new JScrollPane(m_LUNListTab);
        add(BridgeConstants.getString("LUN_List_Title"), m_LUNListPane);
        if(m_Target.isDiscoveredTarget())
        {
            m_IscsiPresentedListTab = new IscsiPresentedListTabPanel(m_Target);
            m_IscsiPresentedListPane = new JScrollPane(m_IscsiPresentedListTab);
            add(BridgeConstants.getString("iSCSI_Presented_List_Title"), m_IscsiPresentedListPane);
        }
    }
    
    public void removeAll()
    {
        super.removeAll();
    }
    
    /**
     * Before the object is reclaimed, this removes the tabs and clears the info pane and target
     * references.
     */
    protected void finalize()
        throws Throwable
    {
        removeAll();
        m_InfoPane = null;
        m_Target = null;
        super.finalize();
    }
}
