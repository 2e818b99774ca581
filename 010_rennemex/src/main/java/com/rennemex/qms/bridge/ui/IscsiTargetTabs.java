package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.qms.bridge.IscsiTarget;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * UI component of the iSCSI Target: contains Information (tab 1) and LUN List (tab 2)
 * and optionally FC Presented List (tab 3) for discovered iSCSI targets.
 *
 */
public class IscsiTargetTabs extends JTabbedPane
{
	private IscsiTargetInfoPanel m_TargetInfoPanel;
	private IscsiTargetLUNListPanel m_LUNListPanel;
	private FCPresentedListTabPanel m_FCPresentedListTab;
	private JScrollPane m_InfoPane;
	private JScrollPane m_LUNListPane;
	private JScrollPane m_FCPresentedListPane;

	private IscsiTarget m_Target;

	/**
	 * CTOR
	 * @param bridge the bridge
	 * @param port the iSCSI port
	 * @param target the iSCSI target to build component from
	 */
	public IscsiTargetTabs(Bridge bridge, IscsiPort port, IscsiTarget target)
	{
		// target must be non-null, because the panels and isDiscoveredTarget() read from it.
		m_Target = target;
		m_TargetInfoPanel = new IscsiTargetInfoPanel(bridge, port, m_Target);
		// Each tab content is wrapped in its own scroll pane, so long panels scroll inside the
		// tab.
		m_InfoPane = new JScrollPane(m_TargetInfoPanel);
		add(BridgeConstants.getString("Information"), m_InfoPane);

		m_LUNListPanel = new IscsiTargetLUNListPanel(m_Target);
		m_LUNListPane = new JScrollPane(m_LUNListPanel);
		add(BridgeConstants.getString("LUN_List_Title"), m_LUNListPane);

		// If is discovered iSCSI Target then create FC Presented Targets List tab panel
		if (m_Target.isDiscoveredTarget())
		{
			m_FCPresentedListTab = new FCPresentedListTabPanel(m_Target);
			m_FCPresentedListPane = new JScrollPane(m_FCPresentedListTab);
			add(BridgeConstants.getString("FC_Presented_List_Title", "FC Presented Targets"), m_FCPresentedListPane);
		}
	}

	/**
	 * Clean up
	 */
	public void removeAll()
	{
		super.removeAll();
	}

	/**
	 * Destroy
	 */
	protected void finalize() throws Throwable
	{
		// Removes all tabs before the pane and target references are cleared.
		removeAll();
		m_InfoPane = null;
		m_Target = null;
		super.finalize();
	}
}
