/*
 * Builds a tabbed pane for one LUN. The first tab shows the LUN itself and is labelled by whether
 * it is discovered or mapped. A second tab is added only when the target refers to a discovered
 * target; it shows the LUN the bridge matches in that target by the same LUN number.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Holds tabs with information about a LUN.
 *
 */
public class BridgeLUNTabs extends JTabbedPane{
	private BridgeLUNInfoStaticTabPanel m_LUNInfoStaticTab;
	private BridgeLUNInfoStaticTabPanel m_LUNDiscoveredInfoStaticTab;
	private JScrollPane m_InfoPane, m_InfoPane2;

	public BridgeLUNTabs(Bridge bridge, BridgePort port, BridgeTarget target, BridgeLUN lun){
		super();
		String tabLabel;
		m_LUNInfoStaticTab = new BridgeLUNInfoStaticTabPanel(bridge, port, target, lun);
		m_InfoPane = new JScrollPane(m_LUNInfoStaticTab);
		// The label is chosen from the LUN's own discovered flag, not the target's.
		if (lun.isDiscovered()) {
			tabLabel = BridgeConstants.getString("discov_lun_info", "Discovered LUN Information");
		} else {
			tabLabel = BridgeConstants.getString("mapped_lun_info", "Mapped LUN Information");
		}
		this.add(tabLabel, m_InfoPane);

		// For a mapped target with a discovered reference, both tabs can carry the discovered
		// label.
		if (target.getDiscoveredTargetReference() != null) {
			BridgeLUN discoveredLun = bridge.findDiscoveredLUNForMapped(target.
			getDiscoveredTargetReference(), lun.getLunNumber());
			m_LUNDiscoveredInfoStaticTab = new BridgeLUNInfoStaticTabPanel(bridge, port,
			target.getDiscoveredTargetReference(), discoveredLun);
			m_InfoPane2 = new JScrollPane(m_LUNDiscoveredInfoStaticTab);
			this.add(BridgeConstants.getString("discov_lun_info",
												"Discovered LUN Information"),
												m_InfoPane2);
		}
	}


	public void removeAll(){
		super.removeAll();
	}


	/**
	 * Empties the tabs before the superclass finalizer runs.
	 */
	protected void finalize() throws Throwable {
		removeAll();
		m_InfoPane = null;
		super.finalize();
	}


}
