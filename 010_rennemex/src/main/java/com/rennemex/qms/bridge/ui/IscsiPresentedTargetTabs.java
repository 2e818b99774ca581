package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.qms.bridge.IscsiTarget;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Tabbed pane holding the tabs of an iSCSI presented target.
 *
 */

public class IscsiPresentedTargetTabs extends JTabbedPane {

    /** Target information panel */
    private IscsiTargetInfoPanel m_TargetInfoPanel;

    /** Target LUN list panel */
    private IscsiTargetLUNListPanel m_LUNListPanel;

    /** Scroll pane for this tab */
    private JScrollPane m_InfoPane;

    /** Scroll pane for this tab */
    private JScrollPane m_LUNListPane;

    /** Reference to the target for which this tab is created */
    private IscsiTarget m_Target;

    /**
     ** Creates an IscsiPresentedTargetTabs object to handle all the
     ** iSCSI presented tabs
     **/
    public IscsiPresentedTargetTabs(Bridge bridge,
                                    IscsiPort port, IscsiTarget target){
        m_Target = target;

        // Device information panel
        m_TargetInfoPanel = new IscsiTargetInfoPanel(bridge, port, m_Target);
        m_InfoPane = new JScrollPane(m_TargetInfoPanel);
        // Information is tab 0 and the LUN list is tab 1.
        add(BridgeConstants.getString("Information"), m_InfoPane);

        // Target LUN list panel
        m_LUNListPanel = new IscsiTargetLUNListPanel(m_Target);
        m_LUNListPane = new JScrollPane(m_LUNListPanel);
        // This tab title is a fixed string and is not looked up through BridgeConstants, unlike
        // the Information tab.
        add("Mapped LUN List", m_LUNListPane);
    }

    /**
     ** Deletes all the tabs
     **/
    public void removeAll() {
        // Delegates unchanged, so every tab is removed as in JTabbedPane.
        super.removeAll();
    }

    /**
     ** Destructor
     **/
    protected void finalize() throws Throwable {
        // Removes the tabs before dropping references; m_LUNListPane and the two panels stay set.
        removeAll();
        m_InfoPane = null;
        m_Target = null;
        super.finalize();

    }
}
