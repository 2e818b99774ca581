package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.qms.fabric.ui.StackUI;
import com.rennemex.ui.Topology;
import com.rennemex.ui.topology.TopologyNode;
import com.rennemex.ui.topology.TopologyNodeRenderer;
import com.rennemex.util.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.View;

/**
    StackRenderer is used to draw the stack nodes within a Topology component.
*/

public class StackRenderer extends JComponent implements TopologyNodeRenderer
{   
    Stack stk;              // the Stack being drawn
    Topology topology;
    Object value;

	boolean isSelected;
	boolean cellHasFocus;
   
	protected static Dimension portDim = new Dimension(5,5);
	
	Color selectedBackground = new Color(204,204,255);
	Color normalBackground = Color.white;

    /**
     * Static, so the setting is shared by all renderers.
     */
    private static boolean viewDeviceInfo = false;
    
    // icons
	private static Icon goodStatusIcon = new ImageIcon(ImageLoader.getImage("StatusNormal.gif"));
	private static Icon warningStatusIcon = new ImageIcon(ImageLoader.getImage("StatusWarning.gif"));
	private static Icon criticalStatusIcon = new ImageIcon(ImageLoader.getImage("StatusCritical.gif"));
	private static Icon unknownStatusIcon = new ImageIcon(ImageLoader.getImage("StatusUnknown.gif"));
	
	private static Icon enetGoodIcon = new ImageIcon(ImageLoader.getImage("EthernetPortGood.gif"));
	private static Icon enetWarningIcon = new ImageIcon(ImageLoader.getImage("EthernetPortWarn.gif"));
	private static Icon enetBadIcon = new ImageIcon(ImageLoader.getImage("EthernetPortBad.gif"));
	
	private static Icon enetGoodSslIcon = new ImageIcon(ImageLoader.getImage("EthernetPortGoodSsl.gif"));
	private static Icon enetWarningSslIcon = new ImageIcon(ImageLoader.getImage("EthernetPortWarnSsl.gif"));
	private static Icon enetBadSslIcon = new ImageIcon(ImageLoader.getImage("EthernetPortBadSsl.gif"));
	
	private static Icon targetIcon = new ImageIcon(ImageLoader.getImage("Target2.gif"));
	private static Icon initiatorIcon = new ImageIcon(ImageLoader.getImage("Initiator2.gif"));
	private static Icon unknownTiIcon = new ImageIcon(ImageLoader.getImage("UnknownTI.gif"));
	
    private Icon statusIcon = null;
    private Icon enetIcon = null;
    	   
	protected int iconGap = 1;	// gap between images in the node
    
	protected JLabel nameLabel;
	protected JLabel idLabel;
	protected JLabel statusLabel;
	protected String nodeName;
	protected String nodeID;
	protected String nodeStatus;
	/**
	 * Starts at 3, the same value getStatusIcon maps to the unknown status icon.
	 */
	protected int nodeStatusVal = 3;
	
	protected Font textFont = new Font("sansserif", Font.PLAIN, 12);
	protected Rectangle newBounds = new Rectangle();
	protected Rectangle statusIconBounds = new Rectangle();
	protected Rectangle enetIconBounds = new Rectangle();
	protected Rectangle stackIconBounds = new Rectangle();
	private Point nodeNameLocation = new Point();
	private Point nodeIdLocation = new Point();
	private Point nodeStatusLocation = new Point();
	
	private int fontHeight;
	private int ascent;
    private int textHeight;
	
	
	/**
	    Gets the width and height of the port
	    @return The width and height of the port
	*/
	 public Dimension getPortDimension(){
	    // The shared static instance is returned, so a change made by any caller affects every
	    // renderer.
	    return portDim;
	}
	
	 /**
	    Gets the point of the passed in port number on the given stack member
	    @param portIndex The number of the port
	    @param c The chassis in the stack that owns the port
	    @return The point for the passed in port number, or null if the
	    chassis is not a member of the stack
	*/
	public Point getPortPoint(int portIndex, Chassis c){
	    // Port points are measured from the top of the stack column, so doLayout must have run for
	    // this node first. Members are walked in iterator order, the same order paint stacks them
	    // top to bottom.
	    Iterator ci;
	    Chassis ch;
	    Icon icon;
	    Point pt = null;
	    int y;
	    int x = 0;
	    int offset = 0;
		
		if (!stk.isEmpty()) {
		    ci = stk.iterator();
		    y = stackIconBounds.y;  // assume icons are updated for the node
		    
		    while (ci.hasNext()){
		        ch = (Chassis)ci.next();
		        FcSwitchRenderer nodeRend =
		            FcSwitchRenderer.getNodeRenderer(ch);

	            icon = FcSwitchRenderer.getNodeRenderer(ch).getSwitchIcon();

		        // Only the icons of members above c are added to y. For example, members with icon
		        // heights 20 and 30 above c add 50 to the port's y within c's own icon.
		        if (ch.equals(c))
		        {
		            pt = nodeRend.getPortPoint(portIndex);
		            break;
		        }
		
		        if (icon != null) {
		            y += icon.getIconHeight();
		        }
		    }
		    
		    // pt stays null when c is not in the stack, and null is returned.
		    if (pt != null) {
		        pt.y += y;
		    }
		} else {
		    // An empty stack has no member icons, so the port point falls back to (0,0).
		    pt = new Point(x, offset);
		}
		
		return pt;
	}

	 /**
	    Gets the width and height of the port
	    @return The width and height of the port
	*/
	 public Dimension getPortDimension(int portIndex){
	    return getPortDimension();
	}
	
    public static boolean getViewDeviceInfo() {
        return viewDeviceInfo;
    }
    
    public static void setViewDeviceInfo(boolean info) {
        viewDeviceInfo = info;
    }

	/**
	    Gets a StackRenderer used for drawing a stack
	    @param stack The stack being drawn
	    @return A StackRenderer used for drawing a node
	*/
	
	public static StackRenderer getNodeRenderer(Stack stack) {
	    return StackUI.factoryStackUI(stack).getStackRenderer();
	}

    public Component getTopologyNodeRendererComponent(Topology topology,
        TopologyNode node, boolean selected, boolean cellHasFocus) {
        
        // store topology to determine font metrics
        this.topology = topology;
        
        // Metrics are taken once, from the first topology seen, and kept for every later call.
        // This holds only while textFont does not change.
        if (fm == null) {
            fm = topology.getFontMetrics(textFont);
            fontHeight = fm.getHeight();
            ascent = fm.getAscent();
            textHeight = ascent + fm.getDescent();
        }
        
        // Must come before doLayout, which sizes the node from the icons and text set here.
        setStackInfo((Stack)node.getObject());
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
	    Gets the Rectangle of the icon portion of the drawn component.
	    @param node The node being drawn
	    @param comp The component of the node
	    @return The Rectangle of the icon portion of the drawn component
	*/
	public Rectangle getIconBounds(TopologyNode node, Component comp) {
	    Rectangle ret = null;
	    
	    // The stack rectangle is shifted by this component's location, so it is in topology
	    // coordinates.
	    if (!stk.isEmpty()) {
    	    ret = 
    	        new Rectangle(
    	            getX() + stackIconBounds.x, getY() + stackIconBounds.y,
    	            stackIconBounds.width, stackIconBounds.height);
	    }
	    else {
	        if (statusIcon != null) {
	            // A copy, so callers cannot alter the layout field.
	            ret = new Rectangle(
	                getX() + statusIconBounds.x, getY() + statusIconBounds.y,
	                statusIconBounds.width, statusIconBounds.height);
	        }
	        else {
	            ret = getBounds();
	        }
	    }
	    
	    return ret;
	}
   	
	
	/**
	    Stores the stack and computes its icons, name and status.
        @param s The stack this renderer is being drawn for
	*/
	protected void setStackInfo(Stack s) {
		Chassis ch;
		Icon icon;
		
		String oldNodeStatus;
		
	    // Every icon and size below is recomputed from this stack, so nothing from a previously
	    // rendered node carries over.
	    stk = s;

		// status icon size
		statusIconBounds.width = statusIconBounds.height = 0;
        statusIcon = getStatusIcon(s);
          
        // A status outside 0..3 gives no icon, and the bounds stay at zero size.
        if (statusIcon != null) {
            statusIconBounds.width = statusIcon.getIconWidth();
            statusIconBounds.height = statusIcon.getIconHeight();
        }

        // stack member icons
        stackIconBounds.width = stackIconBounds.height = 0;
        
	    Iterator switches = stk.iterator();
        stackIconBounds.height = 0;
        
	    // The stack column is as wide as its widest member icon and as tall as all member icons
	    // summed. Members with no icon take no space.
	    while (switches.hasNext()) {
	        ch = (Chassis)switches.next();
	        
	        icon = FcSwitchRenderer.getNodeRenderer(ch).getSwitchIcon();
	        if (icon != null) {
                stackIconBounds.width = Math.max(stackIconBounds.width, 
                    icon.getIconWidth());
                stackIconBounds.height += icon.getIconHeight();
            }
	    }
	    
	  	// enet icon
		enetIconBounds.width = enetIconBounds.height = 0;
        enetIcon = getEnetIcon(s);
        
        if (enetIcon != null) {
            enetIconBounds.width = enetIcon.getIconWidth();
            enetIconBounds.height = enetIcon.getIconHeight();
        }

	    // get the data to display in the renderer for this stack
	    nodeName = getStackName(stk);
	
		oldNodeStatus = nodeStatus;
	    nodeStatus = getStackStatus(stk);
	    nodeStatusVal = stk.getOverallStatus();
	}
	
    /**
        Gets the LED image for the passed in status
        @return The Icon for the passed in status
    */
    protected Icon getStatusIcon(Stack s) {
    	Icon ret = null;
    	
    	// 0 good, 1 warning, 2 critical, 3 unknown. Any other value returns null and no status
    	// icon is drawn.
    	switch (s.getOverallStatus()) {
    	case 0:
    	    ret = goodStatusIcon;
    	    break;
    	case 1:
    	    ret = warningStatusIcon;
    	    break;
    	case 2:
    	    ret = criticalStatusIcon;
    	    break;
    	case 3:
    	    ret = unknownStatusIcon;
    	    break;
    	default:
    	    break;
    	}
    	
    	return ret;
    }

	/**
	    Gets the ethernet icon of the first directly discovered stack member
	    with a known connection state.
	    @return The ethernet Icon, or null if there is none
	*/
	protected Icon getEnetIcon(Stack s) { 
	    Iterator switches;
	    Chassis ch;

		switches = s.iterator();
	    
	    while (switches.hasNext()) {
	    	ch = (Chassis)switches.next();
	    
	    	// Only members discovered by IP address are considered. A status other than 1, 2 or 3
	    	// falls through to the next member, so the first member with a matching status decides
	    	// the icon.
	    	if (ch.getDiscoveredByIpAddress()) {
	    	    if (ch.getComAgent().isSslConnection()) {
		    	   	switch (ch.getComAgent().getComAgentStatus()) {
		    	    case 1:
		        		return enetGoodSslIcon;
		    	    case 2:
		    	    case 3:
		        		return enetBadSslIcon;
		    	    default:   
		    	    	break;
		    	    }
				}
	    	    else {
	        	    switch (ch.getComAgent().getComAgentStatus()) {
	            	case 1:
	                	return enetGoodIcon;
	            	case 2:
	            	case 3:
	                	return enetBadIcon;
	            	default:   
	                	break;
	            	}
	    	    }
	   	    }
		}
		
		// No member qualified, so the ethernet icon is omitted and no space is reserved for it.
		return null;
	}

	/**
	    Gets the y position of the ethernet icon
	    @return The y position of the ethernet icon
	*/
	protected int getEnetIconYPosition() {
	    Chassis ch;
	    Icon icon;
	    int offset = 0;
	    
	    // Called only when enetIcon is not null, because its height is read below.
	    Iterator sws = stk.iterator();
	    
	    while (sws.hasNext()) {
	        ch = (Chassis)sws.next();
	        icon = FcSwitchRenderer.getNodeRenderer(ch).getSwitchIcon();
	        
	        if (icon == null) {
	            continue;
	        }
	        
	        // if this switch is directly discovered, align the center of the
	        // ethernet icon to the center of the FC Switch icon, otherwise
	        // use the 'next' switch icon and align along the top of then
	        // icon.
	        if (ch.getDiscoveredByIpAddress()) {
	            // Centers the ethernet icon on this member's icon, rounding up. A member icon 30
	            // high with an ethernet icon 16 high gives (30-16+1)/2 = 7.
	            offset += 
	                (icon.getIconHeight() - enetIcon.getIconHeight() + 1) / 2;
	            break;
	        }
	        else {
	            // Members above the directly discovered one push the icon down by their full
	            // height. For example, 20 above plus the 7 centering offset gives 27.
	            offset += icon.getIconHeight();
	        }
	    }

	    // The offset is relative to the stack column, so stackIconBounds.y must already be set.
	    return offset + stackIconBounds.y;	
	}

	/**
	    The layout of this stack node consists of: {status icon} {stack icon} 
	    {ip icon} {node name} {node status}
	    	
	    Calculates the size of the stack renderer and lays out its parts
	 */
	
	public void doLayout() {   
	    int w = 0, h = 0;
	
	    if (statusIcon != null) {
	        w += statusIconBounds.width;
	        h = Math.max(h, statusIconBounds.height);
	    }
	    if (!stk.isEmpty()) {
	        // iconGap is added only between parts that are present, never before the first part.
	        if (w > 0) {
	            w += iconGap;
	        }
	        
	        // recompute the stack size from its member icons
	        Iterator switches = stk.iterator();
	        // The height is rebuilt here so a direct doLayout call picks up changed member icons.
	        // The width is only ever widened here; it is reset in setStackInfo.
	        stackIconBounds.height = 0;
	        
	        while (switches.hasNext()) {
	            Icon icon = FcSwitchRenderer.getNodeRenderer(
	                (Chassis)switches.next()).getSwitchIcon();
	            if (icon != null) {
	                stackIconBounds.width = Math.max(stackIconBounds.width,
	                    icon.getIconWidth());
	                stackIconBounds.height += icon.getIconHeight();
	            }
	        }
	        
	        w += stackIconBounds.width;
	        h = Math.max(h, stackIconBounds.height);
    	}
    	if (enetIcon != null) {
    	    if (w > 0) {
    	        w += iconGap;
    	    }
    	    enetIconBounds.width = enetIcon.getIconWidth();
    	    enetIconBounds.height = enetIcon.getIconHeight();
    	    w += enetIconBounds.width;
    	    h = Math.max(h, enetIconBounds.height);
    	}

	    int th = 0;
	    int tw = 0;	    
	    int textX;
	    int y;
    	if (nodeName != null) {
    	    th += textHeight;
    	    tw = Math.max(tw, fm.stringWidth(nodeName));
    	}
    	if (nodeStatus != null) {
    	    th += textHeight;
    	    tw = Math.max(tw, fm.stringWidth(nodeStatus));
    	}

    	// Text lines are stacked, each textHeight tall. The node is as tall as the taller of the
    	// icons and the text.
    	if (th > 0) {
	    	if (w > 0) {
	    	    w += iconGap;
	    	}
	    	w += tw;
	    	h = Math.max(h, th);
	    }
 	    
        Insets insets = getInsets();
        w += insets.left + insets.right;
        h += insets.top + insets.bottom;
 	    
	    // The size must be set before placing the parts, because each part is centered vertically
	    // within h.
	    setSize(w, h);
   
        // place the status icon against the left hand side
    	if (statusIcon != null) {
    	    statusIconBounds.x = insets.left;
    	    // Vertical centering rounds up. For h=40 and an icon 15 high, y=(40-15+1)/2=13.
    	    statusIconBounds.y = (h - statusIcon.getIconHeight()+1) / 2;
    	}
    	
    	if (!stk.isEmpty()) {
    	    if (statusIcon != null) {
    	        stackIconBounds.x = 
    	            statusIconBounds.x + statusIconBounds.width + iconGap;
    	    } 
    	    else {
        	    stackIconBounds.x = insets.left;
    	    }
    	    stackIconBounds.y = (h - stackIconBounds.height + 1) / 2;
    	}
    	
    	if (enetIcon != null) {
    	    if (!stk.isEmpty()) {
    	        enetIconBounds.x = 
    	            stackIconBounds.x + stackIconBounds.width + iconGap;
    	    }
    	    else if (statusIcon != null) {
    	        enetIconBounds.x = 
    	            statusIconBounds.x + statusIconBounds.width + iconGap;
    	    } 
    	    else {
        	    enetIconBounds.x = insets.left;
    	    }
    	    enetIconBounds.y = getEnetIconYPosition();
    	}
    	
    	// indent the text past the icon
    	if (enetIcon != null) {
    	    textX = enetIconBounds.x + enetIconBounds.width + iconGap;
    	}
    	else if (!stk.isEmpty()) {
    	    textX = stackIconBounds.x + stackIconBounds.width + iconGap;
    	}
    	else if (statusIcon != null) {
    	    textX = statusIconBounds.x + statusIconBounds.width + iconGap;
    	} 
    	else {
        	textX = insets.left;
    	}
		// Centers the text block. The name's baseline is one ascent below the block top, and the
		// status line sits one textHeight below that.
		y = (h - th + 1) / 2;
		if (nodeName != null) {
		    y += ascent;
	 	    nodeNameLocation.setLocation(textX, y);
		}
 	    if (nodeStatus != null) {
 	        nodeStatusLocation.setLocation(textX, y + textHeight);
 	    }
	}

	/**
	    Gets the name of the stack
	    @return The name of the stack
	*/
	public String getStackName(Stack s) {
	    return s.toString();
	}
	
	/**
	    Gets the name of the chassis
	    @param ch Chassis 
	    @return The name of the chassis
	*/	
	public String getChassisID(Chassis ch) {
	    return ch.getWWName().delimit();
	}
	
	/**
	    Gets the status text of the stack
	    @param s Stack
	    @return The status text of the stack
	*/		
	public String getStackStatus(Stack s) {
	    String ret = null;
	    int val = s.getReasonForStatus();

	    ret = FabricUtilities.reasonToMsg(val);
	    
	    return ret;
	}
	
	/**
	    Get the minimum space allowed between the text and the
	    icon drawn in the Stack
	    @return the minimum space allowed between the text and the
	    icon drawn in the Stack
	*/
	public int getIconGap() {
	    return iconGap;
	}
	
	/**
	    Sets the space between the image and the drawn text of the 
	    Stack 
	    @param iconGap The number of pixels between the image and the text
	*/
	
    public void setIconGap(int iconGap) {
	    int oldIconGap = this.iconGap;
	    this.iconGap = iconGap;
	    
	    // Revalidates and repaints only when the value actually changes.
	    if (iconGap != oldIconGap) {
	        revalidate();
	        repaint();
	    }
	}

    protected static void paintText(String text, StackRenderer rend, 
        Graphics g, int x, int y) {
        
        g.setColor(rend.getForeground());
        g.drawString(text, x, y);
    }

    /**
     * Set in getTopologyNodeRendererComponent. doLayout and paint depend on it being set there
     * first.
     */
    private FontMetrics fm;
    private View statusView;
    
    private Rectangle statusBounds = new Rectangle();

    /**
     * Only draws when asked to paint this renderer itself. Any other component is ignored.
     */
    public void paint(Graphics g, JComponent c) {
        if (c == this) {
            paint(g);
        }
    }

    public void paint(Graphics g) {
        Iterator ci;
        Chassis ch;
    
	    Font oldFont;
	    // The caller's color and font are restored at the end, so later drawing with the same
	    // Graphics is unaffected.
	    Color oldColor = g.getColor();
	    int y;
		Icon icon;

        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    
        // draw both the icons and stack text
        if (statusIcon != null) {
            statusIcon.paintIcon(null, g, statusIconBounds.x, statusIconBounds.y);
        }
	
	    if (!stk.isEmpty()) {
	        ci = stk.iterator();
	        y = stackIconBounds.y;
            
        	// Must iterate in the same order as getPortPoint and getEnetIconYPosition, or ports
        	// and the ethernet icon will not line up with the drawn members.
        	while (ci.hasNext()){
        	    ch = (Chassis)ci.next();
        	    icon = FcSwitchRenderer.getNodeRenderer(ch).getSwitchIcon();
        	    
        	    if (icon != null) {
            		icon.paintIcon(null, g, stackIconBounds.x, y);
            		y += icon.getIconHeight();
        	    }
        	}
        }
	    
		if (enetIcon != null) { 		
			enetIcon.paintIcon(null, g, enetIconBounds.x, enetIconBounds.y);
		}
		
	    oldFont = g.getFont();
	    g.setFont(textFont);

	    g.setColor(Color.black);
	    if (nodeName != null) {
		    g.drawString(nodeName, nodeNameLocation.x, nodeNameLocation.y);
	    }
	    if (nodeStatus != null) {
		    // A nonzero status gets a filled box of its status color behind the text. The box
		    // starts at the top of the text (baseline minus ascent) and is 2 pixels wider than the
		    // string.
		    if (nodeStatusVal != 0) {
		        Color c = g.getColor();
		        g.setColor(Status.getColor(nodeStatusVal));
		        g.fillRect(nodeStatusLocation.x, nodeStatusLocation.y - ascent, 
        		    fm.stringWidth(nodeStatus) + 2, textHeight);
        		    
        		// Unknown status (3) is drawn in white on its box. Other statuses keep the
        		// previous color, black.
        		g.setColor(
        		    nodeStatusVal == 3 ? 
        		        Color.white : c);
		    }
		    
		    g.drawString(nodeStatus, nodeStatusLocation.x, nodeStatusLocation.y);
	    }
	    
		g.setColor(oldColor);
		g.setFont(oldFont);
    }

    /**
     * The preferred, minimum and maximum sizes all equal the size from doLayout, so the node keeps
     * a fixed size.
     */
    public Dimension getPreferredSize() {
        return new Dimension(getWidth(), getHeight());
    }
    
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
