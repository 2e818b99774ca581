package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.ui.Topology;
import com.rennemex.ui.topology.TopologyNode;
import com.rennemex.ui.topology.TopologyNodeRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.text.View;

/**
 * <p>The <code>FcSwitchRenderer</code> abstract class renders a <code>Chassis</code> in a topology view.
 *
 * <p>Subclass this class to implement any new view that should be used for other types of switches.
 */

public abstract class FcSwitchRenderer extends javax.swing.JComponent implements TopologyNodeRenderer {
	// The Chassis being viewed
	Chassis sw;
	Topology topology;

	Object value;
    boolean isSelected, cellHasFocus;
	protected static Dimension portDim = new Dimension(3, 3);

	Color selectedBackground = new Color(204, 204, 255);
	Color normalBackground = Color.white;

	private static boolean viewDeviceInfo = false;

	// the images that are needed to display the switch
	private static Icon goodStatusIcon;
	private static Icon warningStatusIcon;
	private static Icon criticalStatusIcon;
	private static Icon faultStatusIcon;
	private static Icon unknownStatusIcon;

	private static Icon enetGoodIcon;
	private static Icon enetWarningIcon;
	private static Icon enetBadIcon;
	private static Icon enetGoodSslIcon;
	private static Icon enetWarningSslIcon;
	private static Icon enetBadSslIcon;
	private static Icon targetIcon;

	private static Icon initiatorIcon;
	private static Icon unknownTiIcon;

	protected abstract Icon getSwitchIcon();

	private Icon statusIcon = null;
	private Icon switchIcon = null;
	private Icon enetIcon = null;

	protected int iconGap = 1;

	protected JLabel nameLabel;
	protected JLabel idLabel;
	protected JLabel statusLabel;

	protected String nodeName;
	protected String nodeID;
	protected String nodeStatus;
	protected int nodeStatusVal = 4;

	protected Font textFont = new Font("sansserif", Font.PLAIN, 12);

	protected Rectangle newBounds = new Rectangle();
	protected Rectangle statusIconBounds = new Rectangle();
	protected Rectangle switchIconBounds = new Rectangle();
	protected Rectangle enetIconBounds = new Rectangle();

	private Point nodeNameLocation = new Point();
	private Point nodeIdLocation = new Point();
	private Point nodeStatusLocation = new Point();

	private FontMetrics fm;
	private int fontHeight;
	private int ascent;
	private int textHeight;
	private View statusView;
	private Rectangle statusBounds = new Rectangle();

	static {
		targetIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Target2.gif"));
		initiatorIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Initiator2.gif"));
		unknownTiIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("UnknownTI.gif"));

		goodStatusIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Status/Normal.png"));
		warningStatusIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Status/Warning.png"));
		criticalStatusIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Status/Critical.png"));
		faultStatusIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Status/Fault.png"));
		unknownStatusIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Status/Unknown.png"));

		enetGoodIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Enet/Enet_Green.gif"));
		enetWarningIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Enet/Enet_Amber.gif"));
		enetBadIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Enet/Enet_Red.gif"));

		enetGoodSslIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Enet/Enet_Green_Locked.gif"));
		enetWarningSslIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Enet/Enet_Amber_Locked.gif"));
		enetBadSslIcon = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Enet/Enet_Red_Locked.gif"));
	}

	/**
	 * Get location of the port represented by the component.  This method
	 * dynamically determines this based on the ports that are connected
	 * in the fabric.
	 *
	 * @param portNumber port number of interest.
	 * @return Point where port is located relative to this component.
	 */
	public Point getPortPoint(int portNumber) {
		// Port points are relative to the switch icon's top-left corner, and paint adds
		// switchIconBounds.x/y. With no fabric, or one link or fewer, every port maps to the
		// icon's centre.
		Point cp = new Point(switchIconBounds.width / 2, switchIconBounds.height / 2);

		Fabric fab = FabricList.getFabric(sw);
		if (fab != null) {
			FabricLink[] links = fab.getLinksBySwitch(sw);
			if (links != null && links.length > 1) {
				int pcnt = 0;
				// Ports are spread by link order, not port number, and at most 20 links get their
				// own slot. Example: width 42 with 5 links gives adv = 42 / 6 = 7 and xdisp = 7 *
				// 4 / 2 = 14, so slots sit at x = 7, 14, 21, 28, 35.
				int nports = Math.min(links.length, 20);
				int adv = switchIconBounds.width / (nports + 1);
				int xdisp = adv * (nports - 1) / 2;
				cp.x -= xdisp;

				FabricLink link;
				for (int i = 0; i < nports; ++i) {
					link = links[i];
					// && binds tighter than ||, so this matches the port on whichever end of the
					// link is this switch.
					if (link.getSwitch1().equals(sw) && link.getPortNumber1() == portNumber || link.getSwitch2().equals(sw) && link.getPortNumber2() == portNumber)
						break;

					pcnt += 1;
				}

				// A port not found among the first nports links leaves pcnt = nports. The clamp to
				// xdisp * 2 then puts it on the last slot: min(35, 28) gives 7 + 28 = 35.
				cp.x += Math.min(adv * pcnt, xdisp * 2);
			}
		}

		return cp;
	}

	public Dimension getPortDimension(int portNumber) {
		return portDim;
	}

	/**
	 * Get option of whether detailed device information is displayed.
	 *
	 * @return whether information is displayed.
	 */
	public static boolean getViewDeviceInfo() {
		return viewDeviceInfo;
	}

	/**
	 * Set option of whether detailed device information is displayed.  If true, detailed information is shown.
	 * If false, only chassis icons with minimal detail are shown.
	 *
	 * @param on if true, detailed information is shown.
	 */
	public static void setViewDeviceInfo(boolean on) {
		viewDeviceInfo = on;
	}

	/**
	 * Convenience method to retrieve a <code>FcSwitchRenderer</code> for the <code>Chassis</code> specified.
	 *
	 * @param c Chassis to view.
	 * @return a FcSwitchRenderer.
	 */
	public static FcSwitchRenderer getNodeRenderer(Chassis c) {
		ChassisUI chassisUI = ChassisUI.factoryChassisUI(c);
		FcSwitchRenderer r = chassisUI.getSwitchRenderer();
		r.setSwitchInfo(c);
		return r;
	}

	/**
	 * Return a component that has been configured to display the specified
	 * value. That component's <code>paint</code> method is then called to
	 * "render" the cell. If it is necessary to compute the dimensions
	 * of a list because the list cells do not have a fixed size, this method
	 * is called to generate a component on which <code>getPreferredSize</code>
	 * can be invoked.
	 *
	 * @param topology The topology we're painting.
	 * @param node     The TopologyNode we're representing
	 * @param selected True if the specified element was selected.
	 * @param hasFocus True if the specified element has the focus.
	 *
	 * @return A component whose paint() method will render the specified value.
	 *
	 * @see Topology
	 */
	public Component getTopologyNodeRendererComponent(Topology topology, TopologyNode node, boolean selected, boolean hasFocus) {
		this.topology = topology;

		// Font metrics are taken once, from the first topology passed in, and reused afterwards.
		// textHeight is ascent plus descent, without leading.
		if (fm == null) {
			fm = topology.getFontMetrics(textFont);
			fontHeight = fm.getHeight();
			ascent = fm.getAscent();
			textHeight = ascent + fm.getDescent();
		}

		// One renderer instance is reused for every node. Its chassis and icons must be set before
		// doLayout, which sizes the component from them.
		setSwitchInfo((Chassis)node.getObject());

		setLocation(node.getX(), node.getY());

		doLayout();

		if (selected) {
			setOpaque(true);
			setBackground(selectedBackground);
		} else {
			setOpaque(false);
			setBackground(normalBackground);
		}

		return this;
	}

	/**
	 * Get the bounds of the icon rendered by FcSwitchRenderer.
	 *
	 * @param node The node whose icon we're interested in.
	 * @param c    The Component which is rendering the icon.
	 *
	 * @return The bounding rectangle within its parent.
	 */
	public Rectangle getIconBounds(TopologyNode node, Component c) {
		ImageIcon icon = null;
		Rectangle bounds;
		// Prefers the switch icon's bounds, then the status icon's, both moved into parent
		// coordinates, then the whole component.
		if (switchIcon != null)
			bounds = new Rectangle(getX() + switchIconBounds.x, getY() + switchIconBounds.y, switchIconBounds.width, switchIconBounds.height);
		else if (statusIcon != null)
			bounds = new Rectangle(getX() + statusIconBounds.x, getY() + statusIconBounds.y, statusIconBounds.width, statusIconBounds.height);
		else
			bounds = getBounds();
		return bounds;
	}

	protected void setSwitchInfo(Chassis sw) {
		this.sw = sw;

		// Sizes are reset to zero so that a missing icon does not keep the previous chassis's
		// dimensions.
		statusIconBounds.height = statusIconBounds.width = 0;
		statusIcon = getStatusIcon(sw);
		if (statusIcon != null) {
			statusIconBounds.width = statusIcon.getIconWidth();
			statusIconBounds.height = statusIcon.getIconHeight();
		}
		switchIconBounds.height = switchIconBounds.width = 0;
		switchIcon = getSwitchIcon();
		if (switchIcon != null) {
			switchIconBounds.width = switchIcon.getIconWidth();
			switchIconBounds.height = switchIcon.getIconHeight();
		}
		enetIconBounds.height = enetIconBounds.width = 0;
		enetIcon = getEnetIcon(sw);
		if (enetIcon != null) {
			enetIconBounds.width = enetIcon.getIconWidth();
			enetIconBounds.height = enetIcon.getIconHeight();
		}
		nodeName = getChassisName(sw);
		nodeID = getChassisID(sw);
		String oldStatus = nodeStatus;
		nodeStatus = getChassisStatus(sw);
		nodeStatusVal = sw.getOverallStatus();
	}

	protected Icon getStatusIcon(Chassis sw) {
		int status = sw.getOverallStatus();
		// Overall status codes 0 to 4 select an icon. Any other code gives null, and the status
		// icon is then left out of layout and painting.
		switch (status) {
			case 0:
				return goodStatusIcon;
			case 1:
				return warningStatusIcon;
			case 2:
				return criticalStatusIcon;
			case 3:
				return faultStatusIcon;
			case 4:
				return unknownStatusIcon;
			default:
				return null;
		}
	}

	protected Icon getEnetIcon(Chassis chas) {
		try {
			// The Ethernet icon applies only to chassis discovered by IP address. Agent status 1
			// is good, 2 and 3 are bad, and anything else shows no icon.
			if (!chas.getDiscoveredByIpAddress()) return null;
			if (chas.getComAgent().isSslConnection()) {
				int status = chas.getComAgent().getComAgentStatus();
				switch (status) {
					case 1:
						return enetGoodSslIcon;
					case 2:
					case 3:
						return enetBadSslIcon;
					default:
						return null;
				}
			} else {
				int status = chas.getComAgent().getComAgentStatus();
				switch (status) {
					case 1:
						return enetGoodIcon;
					case 2:
					case 3:
						return enetBadIcon;
					default:
						return null;
				}
			}
		}
		catch (Exception e) {
			return null;
		}
	}

  /**
   * Needs fm, textHeight and ascent, which getTopologyNodeRendererComponent sets before calling
   * this.
   */
  public void doLayout() {
		int width = 0;
		int height = 0;

		if (statusIcon != null) {
			width += statusIconBounds.width;
			height = Math.max(height, statusIconBounds.height);
		}

		if (switchIcon != null) {
			// The gap is added only between items that are present, so a lone icon gets no
			// padding.
			if (width > 0)
				width += iconGap;

			switchIconBounds.width = switchIcon.getIconWidth();
			switchIconBounds.height = switchIcon.getIconHeight();

			width += switchIconBounds.width;
			height = Math.max(height, switchIconBounds.height);
		}
		if (enetIcon != null) {
			if (width > 0)
				width += iconGap;

			enetIconBounds.width = enetIcon.getIconWidth();
			enetIconBounds.height = enetIcon.getIconHeight();

			width += enetIconBounds.width;
			height = Math.max(height, enetIconBounds.height);
		}
		int labelHeight = 0;
		int labelWidth = 0;
		if (nodeName != null) {
			labelHeight += textHeight;
			labelWidth = Math.max(labelWidth, fm.stringWidth(nodeName));
		}
		if (nodeStatus != null) {
			labelHeight += textHeight;
			labelWidth = Math.max(labelWidth, fm.stringWidth(nodeStatus));
		}

		if (labelHeight > 0) {
			if (width > 0)
				width += iconGap;
			width += labelWidth;
			height = Math.max(height, labelHeight);
		}

		Insets insets = getInsets();
		width += insets.left + insets.right;
		height += insets.top + insets.bottom;

		setSize(width, height);

		if (statusIcon != null) {
			statusIconBounds.x = insets.left;
			// Adding 1 before halving rounds the offset up. Example: height 20 with a 15-pixel
			// icon gives (20 - 15 + 1) / 2 = 3.
			statusIconBounds.y = (height - statusIcon.getIconHeight() + 1) / 2;
		}
		if (switchIcon != null) {
			if (statusIcon != null)
				switchIconBounds.x = statusIconBounds.x + statusIconBounds.width + iconGap;
			else
				switchIconBounds.x = insets.left;
			switchIconBounds.y = (height - switchIcon.getIconHeight() + 1) / 2;
		}
		if (enetIcon != null) {
			if (switchIcon != null)
				enetIconBounds.x = switchIconBounds.x + switchIconBounds.width + iconGap;
			else if (statusIcon != null)
				enetIconBounds.x = statusIconBounds.x + statusIconBounds.width + iconGap;
			else
				enetIconBounds.x = insets.left;
			enetIconBounds.y = (height - enetIcon.getIconHeight() + 1) / 2;
		}

		int x = 0;
		if (enetIcon != null)
			x = enetIconBounds.x + enetIconBounds.width + iconGap;
		else if (switchIcon != null)
			x = switchIconBounds.x + switchIconBounds.width + iconGap;
		else if (statusIcon != null)
			x = statusIconBounds.x + statusIconBounds.width + iconGap;
		else
			x = insets.left;
		int y = (height - labelHeight + 1) / 2;

		if (nodeName != null) {
			// The name is drawn on a baseline one ascent below the top of the centred text block.
			// The status line sits one textHeight below it.
			y += ascent;
			nodeNameLocation.setLocation(x, y);
		}
		if (nodeStatus != null)
			nodeStatusLocation.setLocation(x, y + textHeight);
	}

	public String getChassisName(Chassis sw) {
		if (sw instanceof Sanbox2)
			return ((Sanbox2)sw).getChassisName();
		else
			return sw.toString();
	}

	public String getChassisID(Chassis sw) {
		return sw.getWWName().delimit();
	}

	public String getChassisStatus(Chassis sw) {
		return sw.getReasonForStatus();
	}

	/**
	 * Get the size of the padding, in pixels, between the rendered icons and text.
	 */
	public int getIconGap() {
		return iconGap;
	}

	/**
	 * Set the size of the padding, in pixels, between the rendered icons and text.
	 * @param padding the padding amount
	 */
	public void setIconGap(int padding) {
		int old = iconGap;
		iconGap = padding;

		if (padding != old) {
			// revalidate and repaint run only when the gap actually changes.
			revalidate();
			repaint();
		}
	}

	// Draws text in the renderer's foreground color.
	protected static void paintText(String msg, FcSwitchRenderer panel, Graphics g, int x, int y) {
		g.setColor(panel.getForeground());
		g.drawString(msg, x, y);
	}

	public void paint(Graphics g, javax.swing.JComponent c) {
		// Paints only when asked to render this renderer itself.
		if (c == this)
			paint(g);
	}

	public void paint(Graphics g) {
		Color old = g.getColor();

		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		if (statusIcon != null)
			statusIcon.paintIcon(null, g, statusIconBounds.x, statusIconBounds.y);
		if (switchIcon != null)
			switchIcon.paintIcon(null, g, switchIconBounds.x, switchIconBounds.y);
		if (enetIcon != null)
			enetIcon.paintIcon(null, g, enetIconBounds.x, enetIconBounds.y);
		Font oldFont = g.getFont();

		g.setFont(textFont);
		g.setColor(java.awt.Color.black);

		if (nodeName != null)
			g.drawString(nodeName, nodeNameLocation.x, nodeNameLocation.y);

		if (nodeStatus != null) {
			// Non-zero statuses get a coloured band behind the text. Its width is the text width
			// plus 2, and its height is textHeight, measured up from the baseline.
			if (nodeStatusVal != 0) {
				Color oldColor = g.getColor();
				g.setColor(com.rennemex.device.fcfabric.Status.getColor(nodeStatusVal));
				g.fillRect(nodeStatusLocation.x, nodeStatusLocation.y - ascent, fm.stringWidth(nodeStatus) + 2, textHeight);
				// oldColor here is the black set above. Status 4 switches the text to white.
				g.setColor(nodeStatusVal == 4 ? Color.white : oldColor);
			}
			g.drawString(nodeStatus, nodeStatusLocation.x, nodeStatusLocation.y);
		}

		if (sw instanceof Sanbox2) {
			g.setColor(Color.DARK_GRAY);
			Sanbox2 sw2 = (Sanbox2)sw;
			for (int i = 0; i < sw2.getPhysicalPortCount(); ++i) {
				Point p = getPortPoint(i);
				if (p != null) {
					FCPort port = sw2.getPort(i);
					// mark present ports that are not licensed
					if (port.getPortStatus() != 5 && !port.isLicensed()) {
						Dimension d = getPortDimension(i);
						// getPortPoint is relative to the switch icon, so the icon's offset is
						// added here.
						Point pt = new Point(switchIconBounds.x, switchIconBounds.y);
						pt.x += p.x;
						pt.y += p.y;
						g.fillRect(pt.x - d.width / 2, pt.y - d.height / 2, d.width, d.height);
					}
				}
			}
		}

		// Restores the caller's colour and font, since the Graphics object may be shared.
		g.setColor(old);
		g.setFont(oldFont);
	}

	public Dimension getPreferredSize() {
		// The size comes from the setSize call in doLayout. Preferred, minimum and maximum are
		// therefore all the same laid-out size.
		return new Dimension(getWidth(), getHeight());
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}
