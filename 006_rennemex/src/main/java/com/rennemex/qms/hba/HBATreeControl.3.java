package com.rennemex.qms.hba;

import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Utilities;
import java.awt.event.ActionListener;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class HBATreeControl implements
        TreeControl,
        TreeSelectionListener, ConnectionListener, StatusListener,
        ActionListener, CommandInterpreter, UpdateBeacon, UpdatedFeatures,
        WebUpdatable {

	// ---------------------------------------------------------------------------------
	// Private data members
	// ---------------------------------------------------------------------------------
	private javax.swing.JTree m_HostTree = null;

	private LUNMaskingWizardAction m_LUNMaskingWizardAction = null;

	private FOWizardAction m_FOWizardAction = null; // Failover wizard

	// ---------------------------------------------------------------------------------
	// UpdatedFeatures Interface
	// ---------------------------------------------------------------------------------
	/**
	 * Updated Feature Method.
	 * @param host the host object triggering the update.
	 * @param adapter the adapter object triggering the update.
	 */
	public void updatedFeature(Host host, Adapter adapter) {
		// With no selection, or a selected node of type 0, nothing changes.
		javax.swing.tree.TreePath treePath = m_HostTree.getSelectionPath();

		QMSTreeNode node = null;
		int nodeType = 0;

		boolean found = false;

		if (treePath != null) {
			node = (QMSTreeNode) treePath.getLastPathComponent();
		}

		if (node != null) {
			nodeType = node.getType();

			if (nodeType != 0) {
				// Node types 1 and 10 are host and proto host nodes
				found = nodeType == 1
						|| nodeType == 10;

				// Walks up from the selected node to the nearest ancestor of type 1 or 10.
				while (node != null && !found) {

					node = (QMSTreeNode) node.getParent();
					nodeType = node.getType();
					found = nodeType == 1
							|| nodeType == 10;
				}

				if (found) {
					Host selHost = (Host) node.getObject();
					// Only an update for the host shown in the selection, matched by name ignoring
					// case, changes the wizards. Updates for other hosts leave them as they are.
					found = selHost.getHostName().equalsIgnoreCase(
							host.getHostName());

					if (found) {

						// Determine whether or not the host is alive
						// (avoid enabling the wizards for proto hosts).

						final boolean isLiveHost = !(host instanceof com.rennemex.qms.hba.ProtoHost);

						// Posts the enable changes to the Swing event thread, so the host flags
						// and properties are read when the task runs, not when this method is
						// called.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// The failover wizard has the LUN wizard's conditions plus two
								// more: it stays off for Mac OS X and Windows hosts.
								m_FOWizardAction
										.setEnabled(SupportedPlatforms
												.checkWizardPlatform(host
														.getOSType())
												&& Utilities
														.getProperty(
																HBAConstants
																		.getString("node_option_failover_wizard_enabled"))
														.equalsIgnoreCase("true")
												&& isLiveHost
												&& !host
														.isBindByPortIDInHost()
												&& !host.isMacOSXHost()
												&& !host.isWindowsHost());

								m_LUNMaskingWizardAction
										.setEnabled(SupportedPlatforms
												.checkWizardPlatform(host
														.getOSType())
												&& Utilities
														.getProperty(
																HBAConstants
																		.getString("node_option_lun_wizard_enabled"))
														.equalsIgnoreCase("true")
												&& isLiveHost
												&& !host
														.isBindByPortIDInHost());

							}
						});
					}
				}
			}
		}
	}
}
