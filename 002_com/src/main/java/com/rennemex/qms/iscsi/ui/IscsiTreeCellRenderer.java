package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.Preferences;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.iSCSITreeNode;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * One label is reused for every row, so each call must reset font, colors, icon and text, or
 * values from the previously painted row show through.
 */
public class IscsiTreeCellRenderer extends JLabel implements TreeCellRenderer {

	// get systems colors for specific look and feel
	// that for selected/non-selected states
	private static Color m_SelectFore = UIManager
			.getColor("Tree.selectionForeground");
	private static Color m_SelectBack = UIManager
			.getColor("Tree.selectionBackground");
	private static Color m_NonSelectFore = UIManager
			.getColor("Tree.textForeground");
	private static Color m_NonSelectBack = UIManager
			.getColor("Tree.textBackground");

	private static final String TREE_ISCSI_NAME_OPT = iSCSIConstants.getExtString("iscsi.preference.tree_naming.nameopt");

	public IscsiTreeCellRenderer() {
		// JLabel is transparent by default; without this the selection background would never be
		// painted.
		setOpaque(true);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		// use the owning tree's font
		setFont(tree.getFont());

		// set the appropriate colors for selected/non-selected state
		if (selected) {
			setForeground(m_SelectFore);
			setBackground(m_SelectBack);
		} else {
			setForeground(m_NonSelectFore);
			setBackground(m_NonSelectBack);
		}

		iSCSITreeNode node = null;

		try {
			// A value that is not an iSCSITreeNode throws here and is only logged by the catch
			// below.
			node = (iSCSITreeNode) value;

			// If no ancestor is a host node, findNode ends as null and the row is rendered
			// normally.
			iSCSITreeNode findNode = node;

			// walk the node back to the host level (type 1)
			while (findNode.getType() != iSCSITreeNode.HOST_NODE) {
				findNode = (iSCSITreeNode) findNode.getParent();

				// exit the while loop if you walk off the top of the tree
				if (findNode == null) {
					break;
				}
			}

			// if the node is being rendered is connected to an OFFLINE host ( a host that is not communicating with the management server)
			// then render the icon and label for an OFFLINE node

			if (findNode != null) {
				// Checked before the switch, so an offline row keeps whatever icon the node
				// already holds and no status is refreshed.
				FullHost thisHost = (FullHost) findNode.getObject();
				if (thisHost instanceof iProtoHost) {
					// Add the OFFLINE attribute to the object name
					setIcon(node.getIcon());
					// A node named "hba0" under an offline host is shown as "Offline hba0".
					setText(new StringBuffer().append("Offline ").append(node.toString()).toString());
					return this;
				}
			}

			// render the host,adapter,port and device types
			// other types are treated like placeholders and the icon should be preset
			//  by the entity building the tree.
			switch (node.getType()) {
			// Type 1 nodes hold a FullHost.
			case iSCSITreeNode.HOST_NODE: {
				// host node: use the ping icon while a toggled host is being pinged,
				// otherwise the plain host icon
				if (node.isToggle() && ((FullHost) node.getObject()).isPing()) {
					node.setIcon(iSCSITreeNode.HOST_PING_ICON);
				} else {
					node.setIcon(iSCSITreeNode.HOST_ICON);
				}
				break;
			}
			// Type 2 nodes hold a SuperHBA when not toggled.
			case iSCSITreeNode.HBA_NODE: {
				// if the node is at the toggle level (eg not rendering an entry
				// that actually has a real HBA attached)
				if (node.isToggle()) {
					node.setIcon(iSCSITreeNode.ADAP_TOG_ICON);
				} else {
					renderAdapterStatus(node);
				}
				break;
			}
			// Type 3 nodes hold an HBA when not toggled.
			case iSCSITreeNode.PORT_NODE: {
				// if the node is at the toggle level (eg not rendering an entry
				// that actually has a real HBA attached)
				if (node.isToggle()) {
					node.setIcon(iSCSITreeNode.PORT_TOG_ICON);
				} else {
					renderPortStatus(node);
				}
				break;
			}
			// Types 4 and 6 both hold a Target and share device rendering.
			case iSCSITreeNode.TARGET_NODE:
			case iSCSITreeNode.DRIVE_DEVICE: {
				renderDeviceStatus(node);
				break;
			}
			}

			// assign an icon to the node. this may be null if this isn't found
			// in the previous switch block

			setIcon(node.getIcon());

			// and render the text label for the node

			setText(node.toString());

			return this;

		} catch (Exception e) {
			String name = null;

			try {
				if (node != null) {
					name = node.getName();
				}
			} catch (Exception err) {
				// just squash this
			}

			Trace.warn(new StringBuffer().append("Error displaying/rendering Tree Node - ").append(name).toString());
		}

		// return this even if there's an error
		return this;
	}

	// set the device icon to match its state
	private void renderDeviceStatus(iSCSITreeNode node) {
		Color colorState = Color.gray;

		if (node == null) {
			return;
		}

		Target device = null;
		try {

			// A wrong object type or missing parent data ends in the catch below, which shows the
			// BAD icon.
			device = (Target) node.getObject();

			// without a parent HBA set this to BAD

			if ((node.getParent() == null) || (((iSCSITreeNode) node.getParent()).getObject() == null)) {
				node.setIcon(iSCSITreeNode.DISK_DEV_ICON_BAD);
			} else {

				// The parent of a device node must hold an HBA.
				HBA hba = (HBA) ((iSCSITreeNode) node.getParent()).getObject();
				// synchronize on the owning host
				synchronized (hba.getHost()) {

					DevDBEntry ddbdata = hba.findDeviceDataBaseEntry(device.getInstance());
					colorState = ddbdata.getColorState();

					// a null ddbdata means the device db for this hba and the tree disagree;
					// the exception handler then renders the device as BAD

					if (colorState.equals(Color.green)) {
						node.setIcon(iSCSITreeNode.DISK_DEV_ICON_GOOD);
					} else if (colorState
							.equals(iSCSIConstants.LIGHT_BLUE_COLOR)) {
						node.setIcon(iSCSITreeNode.DISK_DEV_ICON_UNKNOWN);
					} else if (colorState.equals(Color.yellow)) {
						node.setIcon(iSCSITreeNode.DISK_DEV_ICON_WARN);
					} else if (colorState.equals(Color.red)) {
						node.setIcon(iSCSITreeNode.DISK_DEV_ICON_BAD);
					} else // When all else fails, use the default device icon
					{
						node.setIcon(iSCSITreeNode.DISK_DEV_ICON);
					}
				}
			}
		} catch (Exception e) {

			// in this case set this to BAD
			String name = null;

			try {
				if (node != null) {
					name = node.getName();
					node.setIcon(iSCSITreeNode.DISK_DEV_ICON_BAD);
				}
			} catch (Exception err) {
				// just squash this
			}

			Trace.warn(new StringBuffer().append("Exception in IscsiTreeCellRender.renderDeviceStatus - ").append(name).append("  ERROR:").append(e.getMessage()).toString());
		}

		return;
	}

	//set the HBA icon to match its status
	private void renderAdapterStatus(iSCSITreeNode node) {
		if (node == null) {
			return;
		}

		try {
			// The icon shows the worst status across all HBAs in the SuperHBA, in the order
			// unknown, bad, warn, good. For statuses 2, 1, 0 it ends on ADAP_BAD_ICON. For
			// statuses 0, 5 it ends on ADAP_UNKNOWN_ICON.
			SuperHBA superHBA = (SuperHBA) node.getObject();
			HBA adapter = null;

			// A null SuperHBA leaves the node's icon and name unchanged.
			if (superHBA != null) {
				HBA[] hbaList = superHBA.getHBAList();

				// Cleared so a stale icon cannot decide the result; case 2 treats null as "no
				// status seen yet".
				node.setIcon(null);

				// An empty or missing list counts as a bad adapter.
				if ((hbaList == null) || (hbaList.length == 0)) {
					node.setIcon(iSCSITreeNode.ADAP_BAD_ICON);
					return;
				}

				for (int i = 0; i < hbaList.length; i++) {
					adapter = hbaList[i];
					// A null entry marks the whole adapter bad and stops, overriding any status
					// already seen.
					if (adapter == null) {
						node.setIcon(iSCSITreeNode.ADAP_BAD_ICON);
						return;
					}

					switch (adapter.getStatus()) {
					case 0: {
						if (node.getIcon() != iSCSITreeNode.ADAP_UNKNOWN_ICON) {
							node.setIcon(iSCSITreeNode.ADAP_BAD_ICON);
							node.setName(superHBA.getHBATreeName());
						}
						break;
					}
					case 1: {
						if (node.getIcon() == iSCSITreeNode.ADAP_UNKNOWN_ICON
								|| node.getIcon() == iSCSITreeNode.ADAP_BAD_ICON) {
							break;
						}
						node.setIcon(iSCSITreeNode.ADAP_WARN_ICON);
						node.setName(superHBA.getHBATreeName());
						break;
					}
					case 2: {
						if (node.getIcon() == null) {
							node.setIcon(iSCSITreeNode.ADAP_GOOD_ICON);
							node.setName(superHBA.getHBATreeName());
						}
						break;
					}
					// Any status outside 0..2 wins over every other state.
					default:
						node.setIcon(iSCSITreeNode.ADAP_UNKNOWN_ICON);
						node.setName(superHBA.getHBATreeName());
						break;
					}
				}
			}
		} catch (Exception e) {

			String name = null;
			try {
				if (node != null) {
					name = node.getName();
					node.setIcon(iSCSITreeNode.ADAP_BAD_ICON);
				}
			} catch (Exception err) {
				// just squash this
			}

			Trace.warn(new StringBuffer().append("Exception in IscsiTreeCellRender.renderDeviceStatus - ").append(name).append("  ERROR:").append(e.getMessage()).toString());
		}
	}

	//set the Port icon to match its status
	private void renderPortStatus(iSCSITreeNode node) {
		// The naming preference is read on every render, so a preference change shows on the next
		// repaint.
		boolean is_iSCSINaming =Preferences.getTreeNamingPref().equalsIgnoreCase(TREE_ISCSI_NAME_OPT);

		if (node == null) {
			return;
		}

		try {
			// A port node holds a single HBA; null shows the port as bad.
			HBA adapter = (HBA) node.getObject();

			if (adapter == null) {
				node.setIcon(iSCSITreeNode.PORT_BAD_ICON);
			} else {
				// Same status codes as adapters: 0 bad, 1 warn, 2 good, anything else unknown.
				switch (adapter.getStatus()) {
				case 0: {
					node.setIcon(iSCSITreeNode.PORT_BAD_ICON);
					break;
				}
				case 1: {
					node.setIcon(iSCSITreeNode.PORT_WARN_ICON);
					break;
				}
				case 2: {
					node.setIcon(iSCSITreeNode.PORT_GOOD_ICON);
					break;
				}
				default:
					node.setIcon(iSCSITreeNode.PORT_UNKNOWN_ICON);
					break;
				}

				// any link status other than 32785 shows the port as down
				if (adapter.getLinkStatus() != 32785) {
					node.setIcon(iSCSITreeNode.PORT_LOOP_DOWN_ICON);
				}

				// The name uses iSCSI naming when the preference equals TREE_ISCSI_NAME_OPT,
				// ignoring case.
				node.setName(adapter.getPortTreeName(is_iSCSINaming));

			}
		} catch (Exception e) {

			String name = null;

			try {
				if (node != null) {
					name = node.getName();
					node.setIcon(iSCSITreeNode.PORT_BAD_ICON);
				}
			} catch (Exception err) {
				// just squash this
			}

			Trace.warn(new StringBuffer().append("Exception in IscsiTreeCellRender.renderDeviceStatus - ").append(name).append("  ERROR:").append(e.getMessage()).toString());
		}
	}
}
