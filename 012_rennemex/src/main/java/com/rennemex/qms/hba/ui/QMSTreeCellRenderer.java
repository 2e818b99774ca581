/*
 * Renders each row of a Swing tree holding a SAN root, hosts, adapters, ports and devices, using
 * one reused opaque JLabel. getTreeCellRendererComponent resets the label's font, colors and
 * preferred size, then branches on the node's type to helper methods. Those helpers store an icon
 * on the node and build the row text from localized strings looked up in HBAConstants. The node's
 * icon is copied to the label only after that switch. Root and host rows show the worst adapter
 * status found beneath them, computed by renderWorstStatus. Every status is an int where 0 is bad,
 * 1 is warning, 2 is good and any other value is unknown.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * One instance serves every row: JTree calls getTreeCellRendererComponent for each row it paints
 * and draws the returned label, so any property set for one row carries into the next unless it is
 * set again.
 */
public class QMSTreeCellRenderer extends JLabel implements TreeCellRenderer {

    // Colors for selection backgrounds, foregrounds
    private static Color m_SelectFore = UIManager.getColor("Tree.selectionForeground");
    /**
     * These colors are read from UIManager once, when the class is initialized, and shared by all
     * instances; they are not looked up again per row.
     */
    private static Color m_SelectBack = UIManager.getColor("Tree.selectionBackground");
    private static Color m_NonSelectFore = UIManager.getColor("Tree.textForeground");
    private static Color m_NonSelectBack = UIManager.getColor("Tree.textBackground");

    /**
     * A JLabel is not opaque by default and then does not fill its background, so without
     * setOpaque(true) the selection background set for each row would not be painted.
     */
    public QMSTreeCellRenderer() {
        super();
        // Set this to be opaque - we need to do everything ourselves
        setOpaque(true);
    }

    /**
     * Returns this same label after configuring it for one row. The value must be a QMSTreeNode,
     * or the cast below throws ClassCastException. The expanded, leaf, row and hasFocus arguments
     * are not used; only selected and the node's own state affect the result. Helper methods set
     * the icon on the node and the text on the label, so the node keeps its last icon between
     * paints.
     */
    public Component getTreeCellRendererComponent(JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
        // Set only for adapter, port and device rows; it turns on the minimum-width step after the
        // switch.
        boolean bStatusComp = false;
        // Clears any size fixed for an earlier row, so getPreferredSize is computed again from
        // this row's text and icon before the minimum width below is applied.
        setPreferredSize(null);
        // The font is taken from the tree on every call, so a font change on the tree shows on the
        // next paint.
        setFont(tree.getFont());
        // Set styles for selected v. non-selected
        if (selected) {
            setForeground(m_SelectFore);
            setBackground(m_SelectBack);
        } else {
            setForeground(m_NonSelectFore);
            setBackground(m_NonSelectBack);
        }
        // Retrieve the node that's being rendered
        QMSTreeNode node = (QMSTreeNode) value;

        // Node types: 0 SAN root, 1 host, 2 adapter, 3 port, 4-7 devices
        switch (node.getType()) {
            // The root's status is the worst found across every adapter in the whole tree. For
            // example, adapter statuses 2, 1 and 2 give 1, which yields the warning icon and
            // warning text.
            case QMSTreeNode.ROOT: {
                int iStatus = renderWorstStatus(node);
                renderSANStatus(node, iStatus);
                break;
            }
            // Local and remote hosts use separate icon sets. The icon chosen in this block does
            // not last: renderHostStatus sets an icon in every branch, based on the toggle flag
            // and the status alone.
            case QMSTreeNode.HOST: {
                // We need to figure out first if this is the local host or not,
                // and then set the icon and proceed
                if ( !(((Host)node.getObject()).isLocalHost())) {
                    if ((node.isToggle()) && ((Host)node.getObject()).isPing()) {
                        node.setIcon(QMSTreeNode.HOST_PING_ICON);
                    } else {
                        node.setIcon(QMSTreeNode.HOST_ICON);
                    }
                    // Only this host's subtree is scanned, so one host's adapters do not affect
                    // another host's row.
                    int iStatus = renderWorstStatus(node);
                    renderHostStatus(node, false, iStatus);
                } else {
                    if (node.isToggle() && ((Host)node.getObject()).isPing()) {
                        node.setIcon(QMSTreeNode.HOST_LOCALHOST_PING_ICON);
                    } else {
                        node.setIcon(QMSTreeNode.HOST_LOCALHOST_ICON);
                    }
                    int iStatus = renderWorstStatus(node);
                    renderHostStatus(node, true, iStatus);
                }
                break;
            }
            // Adapter rows take their icon from renderAdapterStatus and their status word from
            // renderAdapterStatusText. Both read adapter.getStatus(), so the icon and the text
            // always agree.
            case QMSTreeNode.ADAPTER: {
                bStatusComp = true;
                renderAdapterStatus(node);
                Adapter adapter = (Adapter)node.getObject();
                if (adapter instanceof FibreAdapter) {
                    String adapterAliasKey = null;
                    adapterAliasKey = new StringBuffer().append(HBAConstants.getString("Adapter_Alias_Key_Pre")).append(((FibreAdapter)adapter).getNodeName()).append(HBAConstants.getString("Adapter_Alias_Key_Post")).toString();
                    String adapterAlias = ((FibreAdapter)adapter).getHBAAlias();
                    // With an alias, the text is name, separator, alias, separator, status.
                    // Without one, the alias part is left out and a warning is traced each time
                    // this row is rendered.
                    if (adapterAlias != null) {
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(adapterAlias).append(HBAConstants.getString("genericcolon_sep")).append(renderAdapterStatusText(node)).toString());
                    } else {
                        // no adapter alias
                        Trace.warn("The adapter alias is null!");
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(renderAdapterStatusText(node)).toString());
                    }
                } else {
                    // not a Fibre Adapter
                    setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(renderAdapterStatusText(node)).toString());
                }
                break;
            }

            // Port nodes hold an Adapter object, as adapter nodes do. For that reason they are
            // also counted by renderWorstStatus when a host or the root is rendered.
            case QMSTreeNode.PORT: {
                bStatusComp = true;
                Adapter adapter = (Adapter)node.getObject();
                // While the node is toggled, the port shows the toggle icon whatever its beacon
                // state. Otherwise renderPortStatus picks the icon from the loop state, the status
                // and the beacon.
                if (node.isToggle()) {
                    if (adapter.isBeaconFlashing()) {
                        node.setIcon(QMSTreeNode.PORT_TOG_ICON);
                    } else {
                        node.setIcon(QMSTreeNode.PORT_TOG_ICON);
                    }
                } else {
                    renderPortStatus(node);
                }
                if (adapter instanceof FibreAdapter) {
                    String portAliasKey = null;
                    portAliasKey = new StringBuffer().append(HBAConstants.getString("Port_Alias_Key_WWNN")).append(((FibreAdapter)adapter).getNodeName()).append(HBAConstants.getString("Port_Alias_Key_WWPN")).append(((FibreAdapter)adapter).getPortName()).append(HBAConstants.getString("Port_Alias_Key_Name")).toString();
                    String portAlias = ((FibreAdapter)adapter).getPortAlias();
                    // Port text follows the same two forms as adapter text, with the port alias in
                    // place of the adapter alias. The status part comes from renderPortStatusText.
                    if (portAlias != null) {
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(portAlias).append(HBAConstants.getString("genericcolon_sep")).append(renderPortStatusText(node)).toString());
                    } else {
                        // no port alias
                        Trace.warn("The port alias is null!");
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(renderPortStatusText(node)).toString());
                    }
                } else {
                    // not a Fibre Adapter
                    setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(renderPortStatusText(node)).toString());
                }
                break;
            }
            // The four device types share one branch. Only the toggled icon choice and
            // renderDeviceStatus tell them apart.
            case QMSTreeNode.SAFTE_DEVICE:
            case QMSTreeNode.DRIVE_DEVICE:
            case QMSTreeNode.TAPE_DEVICE:
            case QMSTreeNode.CDROM_DEVICE: {
                bStatusComp = true;
                Device device = (Device)node.getObject();
                // While toggled, a tape device gets the disabled tape icon. Every other device
                // type, SAFTE and CD-ROM included, gets the disabled disk icon.
                if (node.isToggle()) {
                    if (node.getType() == QMSTreeNode.TAPE_DEVICE) {
                        if (device.isBeaconFlashing()) {
                            node.setIcon(QMSTreeNode.TAPE_DEV_DISABLE_ICON);
                        } else {
                            node.setIcon(QMSTreeNode.TAPE_DEV_DISABLE_ICON);
                        }
                    } else {
                        if (device.isBeaconFlashing()) {
                            node.setIcon(QMSTreeNode.DISK_DEV_DISABLE_ICON);
                        } else {
                            node.setIcon(QMSTreeNode.DISK_DEV_DISABLE_ICON);
                        }
                    }
                    // Device text joins the name and the status with a literal colon, not with the
                    // genericcolon_sep string used for adapters and ports.
                    setText(new StringBuffer().append(node.toString()).append(":").append(renderDeviceStatusText(node)).toString());
                } else {
                    // renderDeviceStatus has no CD-ROM case, so a CD-ROM node that is not toggled
                    // keeps whatever icon it already held.
                    renderDeviceStatus(node);
                    setText(new StringBuffer().append(node.toString()).append(":").append(renderDeviceStatusText(node)).toString());
                }
                break;
            }

            default : {
                // Any other node type shows only its own text. Its icon is left as the node
                // already holds it.
                setText(node.toString());
            }

        }

        // This must follow the switch, because the helpers set the icon on the node and not on
        // this label. Until this line, the label still shows the previous row's icon.
        setIcon(node.getIcon());
        // For adapter, port and device rows, the width that ends up in iAdditionalWidth is a fixed
        // 800 pixels. The preferred width is then raised to that value when it is smaller.
        if (bStatusComp) {
            FontMetrics metrics = getFontMetrics(getFont());
            int iAdditionalWidth = metrics.stringWidth(getText());
            iAdditionalWidth += getIconTextGap();
            iAdditionalWidth += getIcon().getIconWidth();
            iAdditionalWidth = 800;
            // The preferred width is only ever raised here, never lowered.
            Dimension dim = getPreferredSize();
            // For example, a computed preferred width of 350 becomes 800, while a width of 900 is
            // kept. The height is taken unchanged from the computed size.
            if (dim.getWidth() < iAdditionalWidth) {
                dim.width = iAdditionalWidth;
                setPreferredSize(dim);
            }
        }
        // Returning the shared label means the caller must paint it before asking for the next
        // row.
        return this;
    }


    /**
     * Picks a device icon from three inputs: whether the device is active, whether it is selected,
     * and whether its beacon is flashing. Only the SAFTE, drive and tape types have cases. Any
     * other type leaves the node's icon unchanged.
     */
    private void renderDeviceStatus(QMSTreeNode node) {
        Device device = (Device)node.getObject();
        // Active devices use the plain disk and tape icons. The branch further down uses the
        // inactive variants of the same icons.
        if (device.isActive()) {
            switch (node.getType()) {
                // SAFTE devices ignore selection, and they get the same two icons whether active
                // or not; only the beacon matters.
                case QMSTreeNode.SAFTE_DEVICE: {
                    if (device.isBeaconFlashing()) {
                        node.setIcon(QMSTreeNode.SAFTE_BEACON_DEV_ICON);
                    } else {
                        node.setIcon(QMSTreeNode.SAFTE_DEV_ICON);
                    }
                    break;
                }

                case QMSTreeNode.DRIVE_DEVICE: {
                    // A selected drive gets the enabled icon. An unselected drive gets the disable
                    // variant. The beacon then chooses the flashing or steady form, for example
                    // selected plus beacon gives DISK_BEACON_DEV_ICON.
                    if (device.isSelected()) {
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
                }

                case QMSTreeNode.TAPE_DEVICE: {
                    // Tape devices follow the same selected-and-beacon rule as drives, using the
                    // tape icon set.
                    if (device.isSelected()) {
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
            }
        } else {
            // Inactive devices follow the same rules, but drives and tapes use the INACTIVE icon
            // variants. For example, an inactive, unselected drive with no beacon gets
            // DISK_DEV_INACTIVE_DISABLE_ICON.
            switch (node.getType()) {
                case QMSTreeNode.SAFTE_DEVICE: {
                    if (device.isBeaconFlashing()) {
                        node.setIcon(QMSTreeNode.SAFTE_BEACON_DEV_ICON);
                    } else {
                        node.setIcon(QMSTreeNode.SAFTE_DEV_ICON);
                    }
                    break;
                }

                case QMSTreeNode.DRIVE_DEVICE: {
                    if (device.isSelected()) {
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
                }

                case QMSTreeNode.TAPE_DEVICE: {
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
    }


    /**
     * Returns one of four localized strings, chosen by whether the device is active and whether it
     * is selected. Any node type other than the four device types returns null. For example, an
     * inactive, selected drive yields the Device_Offline_Diag_Enabled string.
     */
    private String renderDeviceStatusText(QMSTreeNode node) {
        String statusString = null;
        Device device = (Device)node.getObject();
        // Both branches cover the same four types. Only the active flag decides between the online
        // and offline string sets.
        if (device.isActive()) {
            switch (node.getType()) {
                case QMSTreeNode.SAFTE_DEVICE:
                case QMSTreeNode.DRIVE_DEVICE:
                case QMSTreeNode.TAPE_DEVICE:
                case QMSTreeNode.CDROM_DEVICE: {
                    if (device.isSelected()) {
                        statusString = HBAConstants.getString("Device_Online_Diag_Enabled");
                    } else {
                        statusString = HBAConstants.getString("Device_Online_Diag_Disabled");
                    }
                    break;
                }
            }
        } else {
            switch (node.getType()) {
                case QMSTreeNode.SAFTE_DEVICE:
                case QMSTreeNode.DRIVE_DEVICE:
                case QMSTreeNode.TAPE_DEVICE:
                case QMSTreeNode.CDROM_DEVICE: {
                    if (device.isSelected()) {
                        statusString = HBAConstants.getString("Device_Offline_Diag_Enabled");
                    } else {
                        statusString = HBAConstants.getString("Device_Offline_Diag_Disabled");
                    }
                    break;
                }
            }
        }
        return statusString;
    }


    // Status values: 0 error, 1 warning, 2 good, anything else unknown
    private void renderSANStatus(QMSTreeNode node, int iStatus) {

        // Sets both the root icon and the whole row text, replacing any text set earlier. Any
        // status other than 0, 1 or 2 renders exactly like status 2. Each text ends in a run of
        // spaces, and those spaces are part of the text the label measures for its preferred
        // width.
        switch (iStatus) {
            case 0 : {
                node.setIcon(QMSTreeNode.ROOT_ERROR_ICON);
                setText(new StringBuffer().append(HBAConstants.getString("SAN")).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Error")).append("                    ").toString());
                break;
            }

            case 1 : {
                node.setIcon(QMSTreeNode.ROOT_WARNING_ICON);
                setText(new StringBuffer().append(HBAConstants.getString("SAN")).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Warning")).append("             ").toString());
                break;
            }

            case 2 : {
                node.setIcon(QMSTreeNode.ROOT_ICON);
                setText(new StringBuffer().append(HBAConstants.getString("SAN")).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Good")).append("                    ").toString());
                break;
            }

            default : {
                node.setIcon(QMSTreeNode.ROOT_ICON);
                setText(new StringBuffer().append(HBAConstants.getString("SAN")).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Good")).append("                    ").toString());
                break;
            }
        }
    }

    /**
     * Sets the host icon and the row text from the status passed in. Toggled rows get the PING
     * icon variants, and the text is the same either way. Local hosts show the Bad word for status
     * 0, whereas remote hosts show Error. An unknown status is drawn as good.
     */
    private void renderHostStatus(QMSTreeNode node, boolean bLocal, int iStatus) {
        if (bLocal) {
            switch (iStatus) {
                case 0 : {
                    if (node.isToggle()) {
                        node.setIcon(QMSTreeNode.HOST_LOCALHOST_ERROR_PING_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Bad")).append("                    ").toString());
                    } else {
                        node.setIcon(QMSTreeNode.HOST_LOCALHOST_ERROR_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Bad")).append("                    ").toString());
                    }
                    break;
                }

                case 1 : {
                    if (node.isToggle()) {
                        node.setIcon(QMSTreeNode.HOST_LOCALHOST_WARNING_PING_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Warning")).append("             ").toString());
                    } else {
                        node.setIcon(QMSTreeNode.HOST_LOCALHOST_WARNING_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Warning")).append("             ").toString());
                    }
                    break;
                }

                case 2 : {
                    if (node.isToggle()) {
                        node.setIcon(QMSTreeNode.HOST_LOCALHOST_PING_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Good")).append("                    ").toString());
                    } else {
                        node.setIcon(QMSTreeNode.HOST_LOCALHOST_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Good")).append("                    ").toString());
                    }
                    break;
                }
                default : {
                    if (node.isToggle()) {
                        node.setIcon(QMSTreeNode.HOST_LOCALHOST_PING_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Good")).append("                    ").toString());
                    } else {
                        node.setIcon(QMSTreeNode.HOST_LOCALHOST_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Good")).append("                    ").toString());
                    }
                    break;
                }
            }
        } else {
            // Remote hosts use the HOST_ icon set. Apart from the Error word for status 0, they
            // map statuses just as the local branch above does.
            switch (iStatus) {
                case 0 : {
                    if (node.isToggle()) {
                        node.setIcon(QMSTreeNode.HOST_ERROR_PING_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Error")).append("                    ").toString());
                    } else {
                        node.setIcon(QMSTreeNode.HOST_ERROR_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Error")).append("                    ").toString());
                    }
                    break;
                }

                case 1 : {
                    if (node.isToggle()) {
                        node.setIcon(QMSTreeNode.HOST_WARNING_PING_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Warning")).append("            ").toString());
                    } else {
                        node.setIcon(QMSTreeNode.HOST_WARNING_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Warning")).append("             ").toString());
                    }
                    break;
                }

                case 2 : {
                    if (node.isToggle()) {
                        node.setIcon(QMSTreeNode.HOST_PING_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Good")).append("                    ").toString());
                    } else {
                        node.setIcon(QMSTreeNode.HOST_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Good")).append("                    ").toString());
                    }
                    break;
                }
                default : {
                    if (node.isToggle()) {
                        node.setIcon(QMSTreeNode.HOST_PING_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Good")).append("                    ").toString());
                    } else {
                        node.setIcon(QMSTreeNode.HOST_ICON);
                        setText(new StringBuffer().append(node.toString()).append(HBAConstants.getString("genericcolon_sep")).append(HBAConstants.getString("Good")).append("                    ").toString());
                    }
                    break;
                }
            }
        }
    }


    /**
     * Sets only the icon; the status word comes from renderAdapterStatusText. Status 0, 1 and 2
     * map to the bad, warning and good icons. Any other value gets the unknown icon.
     */
    private void renderAdapterStatus(QMSTreeNode node) {
        Adapter adapter = (Adapter)node.getObject();
        switch (adapter.getStatus()) {
            case 0 : {
                node.setIcon(QMSTreeNode.ADAP_BAD_ICON);
                break;
            }
            case 1 : {
                node.setIcon(QMSTreeNode.ADAP_WARN_ICON);
                break;
            }
            case 2 : {
                node.setIcon(QMSTreeNode.ADAP_GOOD_ICON);
                break;
            }
            default : {
                node.setIcon(QMSTreeNode.ADAP_UNKNOWN_ICON);
                break;
            }
        }
    }


    /**
     * Scans the nodes returned by breadthFirstEnumeration for the node being rendered and keeps
     * the lowest adapter status found, since lower means worse. Nodes whose object is not an
     * Adapter are skipped. The result is 0, 1 or 2.
     */
    private int renderWorstStatus(QMSTreeNode node) {
        // Starting at 2 means a subtree with no adapters reports good, so an empty host renders
        // with the good icon and text.
        int iWorst = 2;
        Enumeration enumeration = node.breadthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
            QMSTreeNode checkNode = (QMSTreeNode)enumeration.nextElement();
            if (checkNode.getObject() instanceof Adapter) {
                Adapter adapter = (Adapter)checkNode.getObject();
                switch (adapter.getStatus()) {
                    case 0 : {
                        // Each case can only lower iWorst. For example, statuses 2, 0, 1 give 0:
                        // after the 0, the status-1 case finds 0 >= 1 false and leaves iWorst at
                        // 0.
                        if (iWorst >= 0) {
                            iWorst = 0;
                        }
                        break;
                    }
                    case 1 : {
                        if (iWorst >= 1) {
                            iWorst = 1;
                        }
                        break;
                    }
                    case 2 : {
                        if (iWorst >= 2) {
                            iWorst = 2;
                        }
                        break;
                    }
                    default : {
                        // This sets the icon of the node being rendered, not of the adapter node.
                        // The caller replaces it afterwards. Since iWorst starts at 2 and only
                        // decreases, an unknown status leaves the result unchanged; for example,
                        // statuses 2 and 9 give 2.
                        node.setIcon(QMSTreeNode.ADAP_UNKNOWN_ICON);
                        if (iWorst >= 3) {
                            iWorst = 3;
                        }
                        break;
                    }
                }
            }
        }
        return iWorst;
    }


    /**
     * Maps the adapter status to a localized word: 0 gives Bad, 1 gives Warning, 2 gives Good and
     * any other value gives Unknown. It never returns null unless the lookup itself does.
     */
    private String renderAdapterStatusText(QMSTreeNode node) {
        String statusString = null;
        Adapter adapter = (Adapter)node.getObject();
        switch (adapter.getStatus()) {
            case 0 : {
                statusString = HBAConstants.getString("Bad");
                break;
            }
            case 1 : {
                statusString = HBAConstants.getString("Warning");
                break;
            }
            case 2 : {
                statusString = HBAConstants.getString("Good");
                break;
            }
            default : {
                statusString = HBAConstants.getString("Unknown");
                break;
            }
        }
        return statusString;
    }

    /**
     * Picks a port icon. For a FibreAdapter whose loop is down, the loop-down icons win over the
     * status. Otherwise the status chooses bad, warning, good or unknown, and the beacon chooses
     * the flashing or steady form.
     */
    private void renderPortStatus(QMSTreeNode node) {
        Adapter adapter = (Adapter)node.getObject();
        if (adapter instanceof FibreAdapter) {
            // For example, a fibre port with status 2 and its loop down gets PORT_LOOP_DOWN_ICON,
            // or PORT_BEACON_LOOP_DOWN_ICON while its beacon flashes, never the good icon.
            if (! ((FibreAdapter)adapter).isLoopUp()) {
                if (adapter.isBeaconFlashing()) {
                    node.setIcon(QMSTreeNode.PORT_BEACON_LOOP_DOWN_ICON);
                } else {
                    node.setIcon(QMSTreeNode.PORT_LOOP_DOWN_ICON);
                }
            } else {
                switch (adapter.getStatus()) {
                    case 0 : {
                        if (adapter.isBeaconFlashing()) {
                            node.setIcon(QMSTreeNode.PORT_BEACON_BAD_ICON);
                        } else {
                            node.setIcon(QMSTreeNode.PORT_BAD_ICON);
                        }
                        break;
                    }
                    case 1 : {
                        if (adapter.isBeaconFlashing()) {
                            node.setIcon(QMSTreeNode.PORT_BEACON_WARN_ICON);
                        } else {
                            node.setIcon(QMSTreeNode.PORT_WARN_ICON);
                        }
                        break;
                    }
                    case 2 : {
                        if (adapter.isBeaconFlashing()) {
                            node.setIcon(QMSTreeNode.PORT_BEACON_GOOD_ICON);
                        } else {
                            node.setIcon(QMSTreeNode.PORT_GOOD_ICON);
                        }
                        break;
                    }
                    default : {
                        if (adapter.isBeaconFlashing()) {
                            node.setIcon(QMSTreeNode.PORT_BEACON_UNKNOWN_ICON);
                        } else {
                            node.setIcon(QMSTreeNode.PORT_UNKNOWN_ICON);
                        }
                        break;
                    }
                }
            }
        } else { // not a Fibre Adapter, so there is no Loop support
            // Adapters that are not fibre skip the loop check and map their status directly, using
            // the same icons as the loop-up case.
            switch (adapter.getStatus()) {
                case 0 : {
                    if (adapter.isBeaconFlashing()) {
                        node.setIcon(QMSTreeNode.PORT_BEACON_BAD_ICON);
                    } else {
                        node.setIcon(QMSTreeNode.PORT_BAD_ICON);
                    }
                    break;
                }
                case 1 : {
                    if (adapter.isBeaconFlashing()) {
                        node.setIcon(QMSTreeNode.PORT_BEACON_WARN_ICON);
                    } else {
                        node.setIcon(QMSTreeNode.PORT_WARN_ICON);
                    }
                    break;
                }
                case 2 : {
                    if (adapter.isBeaconFlashing()) {
                        node.setIcon(QMSTreeNode.PORT_BEACON_GOOD_ICON);
                    } else {
                        node.setIcon(QMSTreeNode.PORT_GOOD_ICON);
                    }
                    break;
                }
                default : {
                    if (adapter.isBeaconFlashing()) {
                        node.setIcon(QMSTreeNode.PORT_BEACON_UNKNOWN_ICON);
                    } else {
                        node.setIcon(QMSTreeNode.PORT_UNKNOWN_ICON);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds the port status word with the same decision order as renderPortStatus, so the text
     * matches the icon: loop down first, for fibre adapters only, then the status, then the
     * beacon. For example, a fibre port with its loop up, status 1 and a flashing beacon gives the
     * Warning_Beacon_Flashing string.
     */
    public String renderPortStatusText(QMSTreeNode node) {
        String statusString = null;
        Adapter adapter = (Adapter)node.getObject();
        if (adapter instanceof FibreAdapter) {
            // When the loop is down, the status is not consulted at all; only the beacon picks
            // between the two Loop_Down strings.
            if (! ((FibreAdapter)adapter).isLoopUp()) {
                if (adapter.isBeaconFlashing()) {
                    statusString = HBAConstants.getString("Loop_Down_Beacon_Flashing");
                } else {
                    statusString = HBAConstants.getString("Loop_Down");
                }
            } else {
                switch (adapter.getStatus()) {
                    case 0 : {
                        if (adapter.isBeaconFlashing()) {
                            statusString = HBAConstants.getString("Bad_Beacon_Flashing");
                        } else {
                            statusString = HBAConstants.getString("Bad");
                        }
                        break;
                    }
                    case 1 : {
                        if (adapter.isBeaconFlashing()) {
                            statusString = HBAConstants.getString("Warning_Beacon_Flashing");
                        } else {
                            statusString = HBAConstants.getString("Warning");
                        }
                        break;
                    }
                    case 2 : {
                        if (adapter.isBeaconFlashing()) {
                            statusString = HBAConstants.getString("Good_Beacon_Flashing");
                        } else {
                            statusString = HBAConstants.getString("Good");
                        }
                        break;
                    }
                    default : {
                        if (adapter.isBeaconFlashing()) {
                            statusString = HBAConstants.getString("Unknown_Beacon_Flashing");
                        } else {
                            statusString = HBAConstants.getString("Unknown");
                        }
                        break;
                    }
                }
            }
        } else { // not a Fibre Adapter, so there is no Loop support
            // Adapters that are not fibre have no loop state, so the status and the beacon alone
            // pick the string. An unknown status with a flashing beacon gives
            // Unknown_Beacon_Flashing.
            switch (adapter.getStatus()) {
                case 0 : {
                    if (adapter.isBeaconFlashing()) {
                        statusString = HBAConstants.getString("Bad_Beacon_Flashing");
                    } else {
                        statusString = HBAConstants.getString("Bad");
                    }
                    break;
                }
                case 1 : {
                    if (adapter.isBeaconFlashing()) {
                        statusString = HBAConstants.getString("Warning_Beacon_Flashing");
                    } else {
                        statusString = HBAConstants.getString("Warning");
                    }
                    break;
                }
                case 2 : {
                    if (adapter.isBeaconFlashing()) {
                        statusString = HBAConstants.getString("Good_Beacon_Flashing");
                    } else {
                        statusString = HBAConstants.getString("Good");
                    }
                    break;
                }
                default : {
                    if (adapter.isBeaconFlashing()) {
                        statusString = HBAConstants.getString("Unknown_Beacon_Flashing");
                    } else {
                        statusString = HBAConstants.getString("Unknown");
                    }
                    break;
                }
            }
        }
        return statusString;
    }




}
