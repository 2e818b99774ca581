/*
 * Draws each row of a Swing tree whose nodes stand for hosts, adapters, adapter ports and devices,
 * picking an icon and a label text from the current state of the object each node wraps.
 * getTreeCellRendererComponent switches on the node's numeric type and calls private helpers that
 * store the chosen icon on the node itself and build a status string. It then copies the node's
 * icon onto this single label, which is reused for every row. Adapter and port rows may also show
 * an alias looked up in application properties. Rows that show a status get a preferred width of
 * at least 800 pixels.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class QMSTreeCellRenderer extends JLabel implements TreeCellRenderer {

	/**
	 * These colours are read from UIManager once, when the class is initialised, so later changes
	 * to those defaults are not seen by this renderer.
	 */
	private static Color	m_SelectFore	= UIManager.getColor("Tree.selectionForeground");
	private static Color	m_SelectBack	= UIManager.getColor("Tree.selectionBackground");
	private static Color	m_NonSelectFore	= UIManager.getColor("Tree.textForeground");
	private static Color	m_NonSelectBack	= UIManager.getColor("Tree.textBackground");

	/**
	 * A JLabel is not opaque by default, and without this the selection background set for each
	 * row would not be painted.
	 */
	public QMSTreeCellRenderer() {
		setOpaque(true);
	}

	/**
	 * Swing calls this for every visible row and paints the returned component. The one label is
	 * reconfigured on every call, so each property that varies by row (colours, text, icon,
	 * preferred size) must be set again each time.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		boolean bStatusComp = false;
		// Clearing the size lets the label compute it from its current content again. Without
		// this, the width forced for an earlier status row would carry over to host or default
		// rows painted with the same label.
		setPreferredSize(null);
		setFont(tree.getFont());
		if (selected) {
			setForeground(m_SelectFore);
			setBackground(m_SelectBack);
		} else {
			setForeground(m_NonSelectFore);
			setBackground(m_NonSelectBack);
		}

		// Every value in this tree must be a QMSTreeNode, or the cast throws ClassCastException.
		QMSTreeNode node = (QMSTreeNode) value;
		Adapter adapter;
		switch (node.getType()) {
			case 1: // host
				// The ping icon is shown only while the node's toggle flag is set and the host
				// reports ping. Otherwise the plain host icon is used.
				if (node.isToggle() && ((Host) node.getObject()).isPing()) {
					node.setIcon(QMSTreeNode.HOST_PING_ICON);
				} else {
					node.setIcon(QMSTreeNode.HOST_ICON);
				}
				setText(node.toString());
				break;
			case 2: // adapter
				bStatusComp = true;
				renderAdapterStatus(node);

				adapter = (Adapter) node.getObject();
				if ( adapter instanceof FibreAdapter) {
					String componentNameString = null;
					// The alias key is a fixed prefix, the adapter's node name and a fixed suffix.
					// A null property means no alias is set, and the text becomes name, separator,
					// status. With an alias it becomes name, separator, alias, separator, status.
					String keyString = HBAConstants.getString("Adapter_Alias_Key_Pre") +
										((FibreAdapter)adapter).getNodeName() +
										HBAConstants.getString("Adapter_Alias_Key_Post");

					if ( (componentNameString = Utilities.getProperty(keyString)) != null ) {
						setText(node.toString()+HBAConstants.getString("genericcolon_sep")+componentNameString+HBAConstants.getString("genericcolon_sep") +
								renderAdapterStatusText(node));
					} else {
						setText(node.toString()+HBAConstants.getString("genericcolon_sep") + renderAdapterStatusText(node));
					}
				} else {
					setText(node.toString()+HBAConstants.getString("genericcolon_sep") + renderAdapterStatusText(node));
				}
				break;
			case 3: // adapter port
				bStatusComp = true;

				adapter = (Adapter) node.getObject();
				// While the toggle flag is set, the port icon is fixed and status is not
				// considered. The status text below is still built from the adapter's state.
				if (node.isToggle()) {
					if (adapter.isBeaconFlashing()) {
						node.setIcon(QMSTreeNode.PORT_TOG_ICON);
					} else {
						node.setIcon(QMSTreeNode.PORT_TOG_ICON);
					}
				} else {
					renderPortStatus(node);
				}

				if ( adapter instanceof FibreAdapter) {
					String componentNameString = null;
					// The port alias key combines the adapter's node name and port name between
					// three fixed parts, so each port of a fibre adapter can have its own alias.
					String keyString = HBAConstants.getString("Port_Alias_Key_WWNN") +
										((FibreAdapter)adapter).getNodeName() +
										HBAConstants.getString("Port_Alias_Key_WWPN") +
										((FibreAdapter)adapter).getPortName() +
										HBAConstants.getString("Port_Alias_Key_Name");

					if ( (componentNameString = Utilities.getProperty(keyString)) != null ) {
						setText(node.toString()+HBAConstants.getString("genericcolon_sep")+componentNameString+HBAConstants.getString("genericcolon_sep") +
								renderPortStatusText(node));
					} else {
						setText(node.toString()+HBAConstants.getString("genericcolon_sep") + renderPortStatusText(node));
					}
				} else {
					setText(node.toString()+HBAConstants.getString("genericcolon_sep") + renderPortStatusText(node));
				}

				break;
			case 4:
			case 5:
			case 6:
			case 7:
				bStatusComp = true;
				Device device = (Device) node.getObject();
				// In the toggle state, type 6 rows get the tape icon and types 4, 5 and 7 all get
				// the disk icon.
				if (node.isToggle()) {
					if (node.getType() == 6) {
						if (device.isBeaconFlashing()) {
							node
									.setIcon(QMSTreeNode.TAPE_DEV_DISABLE_ICON);
						} else {
							node
									.setIcon(QMSTreeNode.TAPE_DEV_DISABLE_ICON);
						}
					} else {
						if (device.isBeaconFlashing()) {
							node.setIcon(QMSTreeNode.DISK_DEV_DISABLE_ICON);
						} else {
							node.setIcon(QMSTreeNode.DISK_DEV_DISABLE_ICON);
						}
					}
					setText(node.toString() + ":" + renderDeviceStatusText(node));
				} else {
					renderDeviceStatus(node);
					setText(node.toString() + ":" + renderDeviceStatusText(node));
				}				
				break;
			default:
				setText(node.toString());
				break;
		}

		// The helpers above only set the icon on the node, so the icon stays stored there between
		// paints. Rows of a type not listed keep whatever icon the node already holds.
		setIcon(node.getIcon());

		if (bStatusComp) {
			// we've added an additional status, expand the preferred size
			FontMetrics metrics = getFontMetrics(getFont());

			int iAdditionalWidth = metrics.stringWidth(getText());
			iAdditionalWidth += getIconTextGap();
			iAdditionalWidth += getIcon().getIconWidth();
			iAdditionalWidth = 800;

			// getPreferredSize reflects the text and icon just set, because the size was cleared
			// at the start of this call. The width is raised only when it is smaller.
			Dimension dim = getPreferredSize();
			if (dim.getWidth() < iAdditionalWidth) {
				dim.width = iAdditionalWidth;
				setPreferredSize(dim);
			}
		}

		// Returning the shared label is the usual Swing renderer pattern. Callers must paint it
		// before asking for the next row.
		return this;
	}

	// device control
	private void renderDeviceStatus(QMSTreeNode node) {
		Device device = (Device) node.getObject();

		if (device.isActive()) {
			switch (node.getType()) {
				case 4:
					if (device.isBeaconFlashing()) {
						node.setIcon(QMSTreeNode.SAFTE_BEACON_DEV_ICON);
					} else {
						node.setIcon(QMSTreeNode.SAFTE_DEV_ICON);
					}
					break;

				case 5:
					if ( device.isSelected() ) {
						if (device.isBeaconFlashing()) {
							node.setIcon(QMSTreeNode.DISK_BEACON_DEV_ICON);
						} else {
							node.setIcon(QMSTreeNode.DISK_DEV_ICON);
						}
					} else {
						if (device.isBeaconFlashing()) {
							node.setIcon(QMSTreeNode.DISK_BEACON_DEV_DISABLE_ICON);
						} else {
							node.setIcon(QMSTreeNode.DISK_DEV_DISABLE_ICON);
						}
					}
					break;

				case 6:
					if ( device.isSelected() ) {
						if (device.isBeaconFlashing()) {
							node.setIcon(QMSTreeNode.TAPE_BEACON_DEV_ICON);
						} else {
							node.setIcon(QMSTreeNode.TAPE_DEV_ICON);
						}
					} else {
						if (device.isBeaconFlashing()) {
							node.setIcon(QMSTreeNode.TAPE_BEACON_DEV_DISABLE_ICON);
						} else {
							node.setIcon(QMSTreeNode.TAPE_DEV_DISABLE_ICON);
						}
					}
					break;
			}
		} else {
			switch (node.getType()) {
				case 4:
					if (device.isBeaconFlashing()) {
						node.setIcon(QMSTreeNode.SAFTE_BEACON_DEV_ICON);
					} else {
						node.setIcon(QMSTreeNode.SAFTE_DEV_ICON);
					}
					break;

				case 5:
					if ( device.isSelected() ) {
						if (device.isBeaconFlashing()) {
							node.setIcon(QMSTreeNode.DISK_BEACON_DEV_INACTIVE_ICON);
						} else {
							node.setIcon(QMSTreeNode.DISK_DEV_INACTIVE_ICON);
						}
					} else {
						if (device.isBeaconFlashing()) {
							node.setIcon(QMSTreeNode.DISK_BEACON_DEV_INACTIVE_DISABLE_ICON);
						} else {
							node.setIcon(QMSTreeNode.DISK_DEV_INACTIVE_DISABLE_ICON);
						}
					}
					break;

				case 6:
					if (device.isSelected()) {
						if (device.isBeaconFlashing()) {
							node.setIcon(QMSTreeNode.TAPE_BEACON_DEV_INACTIVE_ICON);
						} else {
							node.setIcon(QMSTreeNode.TAPE_DEV_INACTIVE_ICON);
						}
					} else {
						if (device.isBeaconFlashing()) {
							node.setIcon(QMSTreeNode.TAPE_BEACON_DEV_INACTIVE_DISABLE_ICON);
						} else {
							node.setIcon(QMSTreeNode.TAPE_DEV_INACTIVE_DISABLE_ICON);
						}
					}
					break;
			}
		}
	}

	/**
	 * Only active and selected are used here, so all four device types share the same four texts.
	 * For example, an active device that is not selected gives "Device_Online_Diag_Disabled". A
	 * type outside 4 to 7 leaves the result null, but the caller only uses this method for those
	 * types.
	 */
	private String renderDeviceStatusText(QMSTreeNode node) {
		String statusString = null;
		Device device = (Device) node.getObject();

		if (device.isActive()) {
			switch (node.getType()) {
				case 4:
				case 5:
				case 6:
				case 7:
					if ( device.isSelected() ) {
						statusString = HBAConstants.getString("Device_Online_Diag_Enabled");
					} else {
						statusString =HBAConstants.getString("Device_Online_Diag_Disabled");
					}
					break;
			}
		} else {
			switch (node.getType()) {
				case 4:
				case 5:
				case 6:
				case 7:
					if ( device.isSelected() ) {
						statusString = HBAConstants.getString("Device_Offline_Diag_Enabled");
					} else {
						statusString = HBAConstants.getString("Device_Offline_Diag_Disabled");
					}
					break;
			}
		}

		return statusString;
	}

	// adapter control
	private void renderAdapterStatus(QMSTreeNode node) {
		Adapter adapter = (Adapter) node.getObject();

		switch (adapter.getStatus()) {
			case 0:
				node.setIcon(QMSTreeNode.ADAP_BAD_ICON);
				break;
			case 1:
				node.setIcon(QMSTreeNode.ADAP_WARN_ICON);
				break;
			case 2:
				node.setIcon(QMSTreeNode.ADAP_GOOD_ICON);
				break;
			default:
				node.setIcon(QMSTreeNode.ADAP_UNKNOWN_ICON);
				break;
		}
	}

	/**
	 * Uses the same status mapping as renderAdapterStatus, so icon and text agree. For example,
	 * status 2 gives the "Good" string.
	 */
	private String renderAdapterStatusText(QMSTreeNode node) {
		String statusString = null;
		Adapter adapter = (Adapter) node.getObject();

		switch (adapter.getStatus()) {
			case 0:
				statusString = HBAConstants.getString("Bad");
				break;
			case 1:
				statusString = HBAConstants.getString("Warning");
				break;
			case 2:
				statusString = HBAConstants.getString("Good");
				break;
			default:
				statusString = HBAConstants.getString("Unknown");
				break;
		}

		return statusString;
	}

	/**
	 * Icon selection runs in a fixed order: loop down first, and only for fibre adapters, then the
	 * status code. Within each case a flashing beacon chooses the beacon variant. For example,
	 * status 1 with the beacon flashing gives PORT_BEACON_WARN_ICON.
	 */
	private void renderPortStatus(QMSTreeNode node) {
		// encodes the status of the port via the icon
		Adapter adapter = (Adapter) node.getObject();

		if (adapter instanceof FibreAdapter) {
			if (((FibreAdapter) adapter).isLoopUp() == false) {
				if (adapter.isBeaconFlashing()) {
					node.setIcon(QMSTreeNode.PORT_BEACON_LOOP_DOWN_ICON);
				} else {
					node.setIcon(QMSTreeNode.PORT_LOOP_DOWN_ICON);
				}
				return; // loop down overrules all other status codes
			}
		}

		switch (adapter.getStatus()) {
			case 0: {
				if (adapter.isBeaconFlashing()) {
					node.setIcon(QMSTreeNode.PORT_BEACON_BAD_ICON);
				} else {
					node.setIcon(QMSTreeNode.PORT_BAD_ICON);
				}
				break;
			}
			case 1: {
				if (adapter.isBeaconFlashing()) {
					node.setIcon(QMSTreeNode.PORT_BEACON_WARN_ICON);
				} else {
					node.setIcon(QMSTreeNode.PORT_WARN_ICON);
				}
				break;
			}
			case 2: {
				if (adapter.isBeaconFlashing()) {
					node.setIcon(QMSTreeNode.PORT_BEACON_GOOD_ICON);
				} else {
					node.setIcon(QMSTreeNode.PORT_GOOD_ICON);
				}
				break;
			}
			default: {
				if (adapter.isBeaconFlashing()) {
					node.setIcon(QMSTreeNode.PORT_BEACON_UNKNOWN_ICON);
				} else {
					node.setIcon(QMSTreeNode.PORT_UNKNOWN_ICON);
				}
				break;
			}
		}
	}

	/**
	 * Follows the same order as renderPortStatus, so a port's text always matches its icon. For
	 * example, a fibre adapter with the loop down and the beacon flashing returns the
	 * "Loop_Down_Beacon_Flashing" string whatever its status code is.
	 */
	public String renderPortStatusText(QMSTreeNode node) {
		String statusString = null;

		Adapter adapter = (Adapter) node.getObject();

		if (adapter instanceof FibreAdapter) {
			if (((FibreAdapter) adapter).isLoopUp() == false) {
				if (adapter.isBeaconFlashing()) {
					statusString = HBAConstants.getString("Loop_Down_Beacon_Flashing");
				} else {
					statusString = HBAConstants.getString("Loop_Down");
				}
				return statusString; // loop down overrules all other status
										// codes
			}
		}

		// Non-fibre adapters always come straight here. Each status value has a beacon-flashing
		// variant of its text.
		switch (adapter.getStatus()) {
			case 0: {
				if (adapter.isBeaconFlashing()) {
					statusString = HBAConstants.getString("Bad_Beacon_Flashing");
				} else {
					statusString = HBAConstants.getString("Bad");
				}
				break;
			}
			case 1: {
				if (adapter.isBeaconFlashing()) {
					statusString = HBAConstants.getString("Warning_Beacon_Flashing");
				} else {
					statusString = HBAConstants.getString("Warning");
				}
				break;
			}
			case 2: {
				if (adapter.isBeaconFlashing()) {
					statusString = HBAConstants.getString("Good_Beacon_Flashing");
				} else {
					statusString = HBAConstants.getString("Good");
				}
				break;
			}
			default: {
				if (adapter.isBeaconFlashing()) {
					statusString = HBAConstants.getString("Unknown_Beacon_Flashing");
				} else {
					statusString = HBAConstants.getString("Unknown");
				}
				break;
			}
		}

		return statusString;
	}
}
