package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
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
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.View;

/**
 * StackRenderer extends JComponent and implements TopologyNodeRenderer in
 * order to manage rendering a Stack node in a Topology. Note that this class
 * uses null layout and manages it's own layout.
 *
 */
public class StackRenderer extends JComponent implements TopologyNodeRenderer {
	//----------------------------------------------------------------- Fields
    Stack stk;

    /** The <code>topology</code> in which this renderer is being used. */
    Topology topology;

    /** The <code>value</code> being rendered */
    Object value;

    /** true if this renderer represents a node that is currently selected */
    boolean isSelected;

    /** true if this renderer is to have it's focus indication drawn */
    boolean cellHasFocus;

    /** A rectangle which should suffice to draw the port figure */
    protected static Dimension portDim = new Dimension(5,5);

    /** The color used for the background if the element is selected */
    Color selectedBackground = new Color(204,204,255);

    /** The color used for the background if the element is unselected */
	Color normalBackground = Color.white;
    
    /**
     * Shared by every renderer instance.
     */
    private static boolean viewDeviceInfo = false;
	
    private static Icon goodStatusIcon     = new ImageIcon(ImageLoader.getImage("Status/Normal.png"));
    private static Icon warningStatusIcon  = new ImageIcon(ImageLoader.getImage("Status/Warning.png"));
    private static Icon criticalStatusIcon = new ImageIcon(ImageLoader.getImage("Status/Critical.png"));
    private static Icon faultStatusIcon    = new ImageIcon(ImageLoader.getImage("Status/Fault.png"));
    private static Icon unknownStatusIcon  = new ImageIcon(ImageLoader.getImage("Status/Unknown.png"));
    
    private static Icon enetGoodIcon       = new ImageIcon(ImageLoader.getImage("Enet/Enet_Green.gif"));
    private static Icon enetWarningIcon    = new ImageIcon(ImageLoader.getImage("Enet/Enet_Amber.gif"));
    private static Icon enetBadIcon        = new ImageIcon(ImageLoader.getImage("Enet/Enet_Red.gif"));
    
    private static Icon enetGoodSslIcon    = new ImageIcon(ImageLoader.getImage("Enet/Enet_Green_Locked.gif"));
    private static Icon enetWarningSslIcon = new ImageIcon(ImageLoader.getImage("Enet/Enet_Amber_Locked.gif"));
    private static Icon enetBadSslIcon     = new ImageIcon(ImageLoader.getImage("Enet/Enet_Red_Locked.gif"));

    private static Icon targetIcon         = new ImageIcon(ImageLoader.getImage("Target2.gif"));
    private static Icon initiatorIcon      = new ImageIcon(ImageLoader.getImage("Initiator2.gif"));
    private static Icon unknownTiIcon      = new ImageIcon(ImageLoader.getImage("UnknownTI.gif"));
    
    private Icon statusIcon = null;
    private Icon enetIcon   = null;
  
    /** Default space to place between the icon and the text */
    protected int iconGap = 1;

    /** JLabel that renders the node name */
    protected JLabel nameLabel;
  
    protected JLabel idLabel;
  
    /** JLabel that renders the status */
    protected JLabel statusLabel;
  
    /** node's name */
    protected String nodeName;
  
    /** node's ID */
    protected String nodeID;
      
    /** node's status */
    protected String nodeStatus; 
    /**
     * Starts at 4, the unknown case in getStatusIcon.
     */
    protected int nodeStatusVal = 4;
  
    /** default font */
    protected Font textFont = new Font("sansserif", Font.PLAIN, 12);
  
    /** to avoid constantly creating a rectangle to determine the size and 
      position of the image, use this. */
    protected Rectangle newBounds = new Rectangle();
  
    /** Used to store the size and position of the status icon */
    protected Rectangle statusIconBounds = new Rectangle();

    /** Used to store the size and position of the ENET icon */
    protected Rectangle enetIconBounds = new Rectangle();

    /** Used to store the size and position of the stack icons */
    protected Rectangle stackIconBounds = new Rectangle();
    
    private Point      nodeNameLocation   = new Point();
    private Point      nodeIdLocation     = new Point();
    private Point      nodeStatusLocation = new Point();
                  
    private FontMetrics fm;
    private int fontHeight, ascent, textHeight;
    
    private View statusView;
    private Rectangle statusBounds = new Rectangle();
  
    //--------------------------------------------------------- Constructor(s)
    /**
       * Creates a new instance of StackRenderer
       */
    public StackRenderer(Stack stk) {
        this.stk = stk;
    }
    
    /**
     * Answers the dimension of a rectangle that could be allocated to 
     * hold a port image. 
     * @return the Dimension
     */
    public Dimension getPortDimension(){
        return portDim;
    }
    
    /**
     * Gets the location of a port of a chassis in the stack, relative to
     * the stack icon, as getIconBounds places it.
     * @param port The port (from PortJoint)
     * @param aChassis the Chassis in the stack
     * @return the port location, or null if the chassis is not in the stack
     */
    public Point getPortPoint(int port, Chassis aChassis ){
        // Walks the chassis top to bottom, adding the heights of the icons above the wanted one.
        // With icons 40 and 30 high, a port in the second chassis is moved down by 40. Returns
        // null if the chassis is absent or the stack changes during the walk.
        try {
            int yOffset = 0;
            
            Iterator iter = stk.iterator();
            while( iter.hasNext() ){
                Chassis nextChassis = (Chassis)iter.next();
                FcSwitchRenderer renderer = FcSwitchRenderer.getNodeRenderer( nextChassis );
                if( nextChassis.equals( aChassis ) ){
                    Point p = renderer.getPortPoint(port);
                    p.y += yOffset;
                    return p;
                }
                // A chassis with no icon adds no height, as in setStackInfo, doLayout and paint.
                Icon  icon = FcSwitchRenderer.getNodeRenderer(nextChassis).getSwitchIcon();
                if( icon != null ){
                    yOffset += icon.getIconHeight();
                }
            }
            return null;
        }catch( java.util.ConcurrentModificationException e ){
            // Do nothing, caller must expect null
        }
        return null;
    }
    
    /**
     * @return Returns the viewDeviceInfo.
     */
    public static boolean getViewDeviceInfo() {
        return viewDeviceInfo;
    }
    /**
     * @param viewInfo The viewDeviceInfo to set.
     */
    static public void setViewDeviceInfo(boolean viewInfo) {
        viewDeviceInfo = viewInfo;
    }

    /**
     * Answers an appropriate topology node renderer
     * @param stack The stack to render
     * @return The appropriate TopologyNodeRenderer.
     */
    static public StackRenderer getNodeRenderer( Stack stack ){
        // Renderers come from the stack's UI object, not from this constructor.
        StackUI ui = StackUI.factoryStackUI(stack);
        return ui.getStackRenderer();
    }
  
    //------------------------------------------- Accessor(s) and Mutator(s)
  
    //---------------------------------------- TopologyNodeRenderer Interface
    /**
     * Implementation of TopologyNodeRenderer
     */
    public Component getTopologyNodeRendererComponent(Topology aTopology,
                                                      TopologyNode aNode, boolean aSelected, boolean aHasFocus) {
        try {
            topology = aTopology;
            // Metrics are fetched once from the first topology and cached. textHeight is ascent
            // plus descent, the height of one text line.
            if (fm == null) {
                fm    = aTopology.getFontMetrics(textFont);
                fontHeight = fm.getHeight();
                ascent     = fm.getAscent();
                textHeight = ascent + fm.getDescent();
            }
            
            // setStackInfo must come before doLayout, which reads the icons and strings it sets.
            setStackInfo((Stack)aNode.getObject());
            
            setLocation(aNode.getX(), aNode.getY());
            doLayout();
            
            if (aSelected) {
                setOpaque(true);
                setBackground(selectedBackground);
            } else {
                setOpaque(false);
                setBackground( normalBackground);
            }
        }catch( java.util.ConcurrentModificationException e){
            // Do nothing
        }
        return this;  
    }
  
    /**
     * Gets the bounding rectangle of the icon part of the rendered node.
     * @return the Rectangle
     */
    public Rectangle getIconBounds(TopologyNode aNode, Component c ) {

        Rectangle bounds = null;

        // Stack icons take precedence, then the status icon, then the whole bounds. The icon
        // rectangles are moved into topology coordinates with getX and getY.
        if( ! stk.isEmpty() ){
            bounds =  new Rectangle( 
                                     getX() + stackIconBounds.x,
                                     getY() + stackIconBounds.y,
                                     stackIconBounds.width,
                                     stackIconBounds.height );                    
        }
        else if( statusIcon != null ){
           bounds =  new Rectangle( 
                                     getX() + statusIconBounds.x,
                                     getY() + statusIconBounds.y,
                                     statusIconBounds.width,
                                     statusIconBounds.height );      
        }
        else {
           bounds =  getBounds();
        }
        
        return bounds;
    }
  
    /**
     * Sets the node information from the stack.
     * Has to be called before the StackRenderer is laid out.
     */
    protected void setStackInfo(Stack stk) {
        this.stk = stk;
        // Sizes are zeroed so that an absent icon leaves nothing from the previously rendered
        // stack.
        statusIconBounds.height = statusIconBounds.width = 0;
        statusIcon = getStatusIcon(stk);
        if( statusIcon != null ){
            statusIconBounds.width  = statusIcon.getIconWidth();
            statusIconBounds.height = statusIcon.getIconHeight();
        }

        stackIconBounds.height = stackIconBounds.width = 0;
        // Works on an array copy, so the stack is not iterated here.
        Object[] switches = this.stk.toArray();
        stackIconBounds.height = 0;
        
        for( int i = 0; i < switches.length; ++i ){
            Icon  icon = FcSwitchRenderer.getNodeRenderer((Chassis)switches[i]).getSwitchIcon();
            if( icon != null ){
                stackIconBounds.width  = Math.max(stackIconBounds.width, icon.getIconWidth());            
                stackIconBounds.height += icon.getIconHeight();
            }
        }
            
        enetIconBounds.height = enetIconBounds.width = 0;
        enetIcon = getEnetIcon(stk);
        if( enetIcon != null ){
            enetIconBounds.width  = enetIcon.getIconWidth();
            enetIconBounds.height = enetIcon.getIconHeight();
        }
        nodeName = getStackName(stk);
        String oldStatus = nodeStatus;
        nodeStatus = getStackStatus(stk);
        nodeStatusVal = stk.getOverallStatus();
    }

    /**
     * Determine the proper StackIcon based on the state of the Stack.
     */
    protected Icon getStatusIcon( Stack stk ){
       // 0 to 4 map to good, warning, critical, fault and unknown. Any other value gives null and
       // no status icon.
       switch( stk.getOverallStatus() ) {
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
       }
       return null;
    }
     
    /**
     * Determine the proper ENET icon based on the state of the ENET card
     */
    protected Icon getEnetIcon( Stack stk ){
        
        // The first chassis discovered by IP whose status is 1, 2 or 3 decides the icon. Status 2
        // and 3 both give the red icon. Any other status moves on to the next chassis, and null
        // means no ENET icon.
        int status;
        Object[] switches = stk.toArray();
        
        for( int i = 0; i < switches.length; ++i ) {
            Chassis chassis = (Chassis)switches[i];
            if( chassis.getDiscoveredByIpAddress() ){
                if( chassis.getComAgent().isSslConnection() ) {
                    status = chassis.getComAgent().getComAgentStatus();
                    switch(  status ){
                        case 1:
                            return enetGoodSslIcon;
                        case 2:
                        case 3:
                            return enetBadSslIcon;
                    }
                }
                else{
                    status = chassis.getComAgent().getComAgentStatus();
                    switch(  status ){
                        case 1:
                            return enetGoodIcon;
                        case 2:
                        case 3:
                            return enetBadIcon;
                    }
               }
            }
        }          
        return null;
    }

    /**
     * Returns the correct ENET icon y position.
     * Has to be called after the Stack Icon has been laid out.
     */
    protected int getEnetIconYPosition() throws java.util.ConcurrentModificationException {
        // Gives the y that centres the ENET icon on the first chassis discovered by IP address.
        // Icons 40 and 30 high with the second discovered and a 16 high ENET icon give 40 + (30 -
        // 16 + 1) / 2 = 47, plus the stack's y. If no chassis was discovered by IP, this is the
        // bottom of the stack. Needs enetIcon to be non-null.
        int enetIconY = 0;

        Icon  icon;

        Iterator iter = stk.iterator();
        while( iter.hasNext() ){
            Chassis chassis = (Chassis)iter.next();
            icon = FcSwitchRenderer.getNodeRenderer(chassis).getSwitchIcon();
            if( icon == null ) {
                continue;
            }
            
            if( chassis.getDiscoveredByIpAddress() ) {
                enetIconY += (int)Math.floor( (icon.getIconHeight() - enetIcon.getIconHeight() + 1 ) / 2);
                break;
            }
            else { 
                enetIconY += icon.getIconHeight();
            }
        }
        return enetIconY +  stackIconBounds.y; 
    }
    
    /**
     * Lay out the components and associated data.
     * Note that this should be called before any entry to draw the item,
     * since it is the place where the size of this widget will be known.
     */
    public void doLayout() {

        Insets insets;
        int width = 0;
        int height = 0;
        int fontWidth = 0;
        // width of in this case is the sum\of
        //   icon width + iconGap + text Width
        // height is the maximum
        if (statusIcon != null) {
            width += statusIconBounds.width;
            height = Math.max(height, statusIconBounds.height);
        }
        
        // Add stack icon size
        if( ! stk.isEmpty() ){
            if( width > 0 ){
                width += iconGap;
            }
            
            try {
                Iterator iter = stk.iterator();
                // The height is re-summed from zero. The width keeps the maximum already found in
                // setStackInfo.
                stackIconBounds.height = 0;
                while( iter.hasNext() ){
                    Chassis nextChassis = (Chassis)iter.next();
                    FcSwitchRenderer renderer = FcSwitchRenderer.getNodeRenderer( nextChassis );
                    Icon  icon = renderer.getSwitchIcon();
                    if( icon != null ){
                        stackIconBounds.width  = Math.max(stackIconBounds.width, icon.getIconWidth());            
                        stackIconBounds.height += icon.getIconHeight();
                     }
                }
            }catch( java.util.ConcurrentModificationException e ){}
                
            width += stackIconBounds.width;
            height = Math.max(height, stackIconBounds.height);
        }
        
        // Add Enet icon size
        if( enetIcon != null ){
            if( width > 0 ){
                width += iconGap;
            }
            enetIconBounds.width  = enetIcon.getIconWidth();
            enetIconBounds.height = enetIcon.getIconHeight();
            width += enetIconBounds.width;
            height = Math.max(height, enetIconBounds.height);
        }
        
        // Ensure we have space for the text
        int textHeight = 0;

        if (nodeName != null) {
            textHeight += this.textHeight;
            fontWidth = Math.max(fontWidth, fm.stringWidth( nodeName ));
        }
    
        if (nodeStatus != null) {
            textHeight += this.textHeight;
            fontWidth = Math.max(fontWidth, fm.stringWidth( nodeStatus ));
        } 
              
        if( textHeight > 0 ){
            if( width > 0 ){  // If icons present space words from text 
                width += iconGap;
            }
            width += fontWidth;
            height = Math.max(height, textHeight );
        }
        
        insets = getInsets();
        int  width2 = width + ( insets.left + insets.right );
        int height2 = height + (insets.top + insets.bottom );
        setSize( width2, height2  );
      
        // position the status Icon
        if (statusIcon != null) {
            statusIconBounds.x = insets.left;
            // Vertically centred. A height of 40 and an icon 16 high give (40 - 16 + 1) / 2 = 12.
            statusIconBounds.y = (int) Math.floor((height2 - statusIcon.getIconHeight() + 1 ) / 2);
        }

        // position the Stack icon
        if( ! stk.isEmpty() ) {
            if( statusIcon != null ){
                stackIconBounds.x = statusIconBounds.x + statusIconBounds.width + iconGap;
            }
            else {
                stackIconBounds.x = insets.left;
            }
            stackIconBounds.y = (int)Math.floor((height2 - stackIconBounds.height + 1) / 2 );
        }
        
        // position the ENET icon
        if (enetIcon != null) {
            if( ! stk.isEmpty() ){
                enetIconBounds.x = stackIconBounds.x + stackIconBounds.width + iconGap;            
            }
            else if( statusIcon != null ){
                enetIconBounds.x = statusIconBounds.x  + statusIconBounds.width + iconGap;            	
            }
            else {
                enetIconBounds.x = insets.left ;
            }
            try {
                enetIconBounds.y = getEnetIconYPosition();
            } catch( java.util.ConcurrentModificationException e ){
                // If the stack changed, the ENET icon is dropped so the text offset below falls
                // back to the stack or status icon.
                enetIcon = null;
            }
        }

        // find the offset of the text based on the icon
        // Note: do follow-up calculations using this value
        int offsetX = 0;
        
        if( enetIcon != null ){
            offsetX = enetIconBounds .x + enetIconBounds.width + iconGap;
        }
        else if( ! stk.isEmpty() ){
            offsetX = stackIconBounds.x + stackIconBounds.width + iconGap;
        }
        else if( statusIcon != null ){
            offsetX = statusIconBounds.x  + statusIconBounds.width + iconGap;            	
        }
        else {
            offsetX = insets.left;
        }
        
        // This is the top of the text block. The name's baseline is one ascent lower, and the
        // status sits one line below that.
        int offsetY =  (int)Math.floor( ( (height2 - textHeight + 1) / 2 ) );

        // Compute the position of the text, centered vertically.
        if (nodeName != null) {
            offsetY += ascent;
            nodeNameLocation.setLocation( offsetX, offsetY ) ;
        }

        if (nodeStatus != null) {
            // offsetY includes the ascent only when a name is present.
            nodeStatusLocation.setLocation( offsetX, offsetY + this.textHeight );
        }
    }

    /**
     * Get stack name
     * @param aStack Stack to display
     * @return Name of the stack
     */
    public String getStackName(Stack aStack){
        return aStack.toString();
    }
    /**
     * Get chassis ID used to uniquely ID it.
     * @param aChassis Chassis to display
     * @return Unique id of the chassis
     */
    public String getChassisID(Chassis aChassis){
        // The delimited world wide name serves as the chassis ID.
        return aChassis.getWWName().delimit();
    }

    /**
     * Get stack status
     * @param aStack Stack to display
     * @return Status of the stack
     */
    public String getStackStatus(Stack aStack){
        return aStack.getReasonForStatus();
    }

    /** 
     * Gets the amount of space between the icon and the text 
     * @return the gap, in pixels 
     */ 
    public int getIconGap() { 
        return iconGap;
    } 

    /** 
     *Sets the amount of space between the icon and the text 
     * @param  newGap  the gap 
     */ 
    public void setIconGap( int newGap ) { 
        int oldGap = iconGap;
        iconGap    = newGap;
        // The size depends on the gap, so relayout is requested only on a real change.
        if (newGap != oldGap) {
            // now our preferred size may have changed
            revalidate();
            repaint();
        }
    }

    /**
     * Draws the text in the renderer's foreground color
     */
    protected static void paintText( String s, StackRenderer it, Graphics g, int x, int y ){
        
        g.setColor( it.getForeground() );
        g.drawString( s, x, y );
    }
  
    //-------------------------------------------------- Paintable Interface
  
    //----------------------------------------------------------- JComponent
    /**
     * Paints this renderer if it is the given component.
     */
    public void paint(Graphics g, JComponent c) {

        // Paints only when asked for itself.
        if( c == this ){
            paint(g);
        }
    }
    
    /**
     * paint this node.
     */
    public void paint(Graphics g) {
        
        // Paint our opaque self
        Color oldColor = g.getColor();        
        if( isOpaque() ){
            g.setColor( getBackground() );
            g.fillRect( 0, 0, getWidth(), getHeight() );
        }
            
        // Paint the status icon, if present
        if( statusIcon != null ){
            statusIcon.paintIcon( null, g, statusIconBounds.x, statusIconBounds.y);
        }
        
        int orgY;
        
        try {
            // Paint the various switch icons in our stack
            Iterator iter = stk.iterator();
            orgY = stackIconBounds.y;
            
            while( iter.hasNext() ){            
                Icon  icon = FcSwitchRenderer.getNodeRenderer((Chassis)iter.next()).getSwitchIcon();
                if( icon != null ){
                    icon.paintIcon(null, g, stackIconBounds.x, orgY);
                    orgY += icon.getIconHeight();
                }
            }
        } catch( java.util.ConcurrentModificationException e ){
            // If the stack changes mid-paint, the ENET icon and text are skipped for this pass.
            return;
        }
        
        // Paint the ENET icon, if present
        if( enetIcon != null ){
            enetIcon.paintIcon( null, g, enetIconBounds.x, enetIconBounds.y);
        }        
        
        Font f = g.getFont();
        g.setFont(textFont);
        g.setColor(Color.black);

        if (nodeName != null) {
            g.drawString(nodeName, nodeNameLocation.x, nodeNameLocation.y);
        }

        if (nodeStatus != null) {
            // If the status is not good, draw an indicator color
            // enclosing the status text.
            if( nodeStatusVal != 0 ){
                Color oc = g.getColor();
                g.setColor( Status.getColor( nodeStatusVal ));
                g.fillRect(
                           nodeStatusLocation.x, nodeStatusLocation.y - ascent, fm.stringWidth(nodeStatus)+2, textHeight);
                g.setColor( nodeStatusVal == 4 ? Color.white : oc );  
            }
             
            // Draw the status text
            g.drawString( nodeStatus, nodeStatusLocation.x, nodeStatusLocation.y );
        }

        g.setColor(oldColor );
        g.setFont(f);
    }

    //------------------------------------------------- Overridden Methods
    /**
     * Returns the size required by this node. Note that this JComponent 
     * is only meant to be in use for layouts where it fits within a 
     * Topology.
     * @return the preferred size
     */
    public Dimension getPreferredSize() {
        // The preferred size is the size doLayout last set. Minimum and maximum return the same,
        // so layouts cannot resize the node.
        return new Dimension( getWidth(), getHeight() );
    }
    /**
     * @see #getPreferredSize
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * @see #getPreferredSize
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    } 
}
