/*
 * Builds the world node's tabbed pane: a topology tab when the configured option is on, then an
 * About tab holding the info panel in a scroll pane. Tabs appear in add order, so topology comes
 * first when present. The finalizer clears all tabs and drops the panel references.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Tabbed pane shown for the world node
 */
public class WorldTabs extends JTabbedPane
{
	private WorldInfoTabPanel m_WorldInfoTab;
	private SanTopologyTabPanel m_SANTopologyTab;
	private JScrollPane m_InfoPane;
	QMSTreeNode m_Root = null;

	/**
	 * Constructor creates a Tabbed top-level window
	 * @param root QMS TreeNode
	 */
	public WorldTabs(QMSTreeNode root)
	{
		Trace.traceAt(Trace.LEVEL_MEM, "In WorldTabs");

		m_Root = root;

		// The property key comes from the strings table, and any case of "true" enables the
		// topology tab.
		if (Utilities.getProperty(HBAConstants.getString("node_option_topology_enable")).equalsIgnoreCase("true"))
		{
			m_SANTopologyTab  = new SanTopologyTabPanel(m_Root);
			add( HBAConstants.getString("topology"), m_SANTopologyTab);
		}

		m_WorldInfoTab = new WorldInfoTabPanel();
		m_InfoPane = new JScrollPane(m_WorldInfoTab);
		add(  HBAConstants.getString("About") , m_InfoPane);
		Trace.traceAt(Trace.LEVEL_MEM, "Out WorldTabs");
	}
	/**
	 * Removes all tabs
	 */
	public void removeAll()
	{
		Trace.traceAt(Trace.LEVEL_LOW,"In WorldTabs.removeAll");
		super.removeAll();
		Trace.traceAt(Trace.LEVEL_LOW,"Out WorldTabs.removeAll");
	}
      /**
       * Finalize method
       */
	protected void finalize()
		throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "In WorldTabs.finalize");

		// Calls the overridden removeAll, so the clearing is traced too.
		removeAll();
		m_WorldInfoTab = null;
		m_InfoPane = null;

		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "Out WorldTabs.finalize");
	}
}
