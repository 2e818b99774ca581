package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.Amber;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.util.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 *   Little render of switch with target/initiator/whatever attached.
 */
public abstract class MiniFaceplate extends JPanel {

    protected int expectedAttachTypes[]; // optional: channel expected to have a given type of attachment,
                                         // red highlight if it doesn't match, green if it does
    protected int fakeAttachTypes[];     // optional list of attachment types to use, instead of reading
                                         // them from off the switch.
    protected Rectangle portLocations[] = new Rectangle[20];

    // default rectangle of a port
    protected static final int PORT_WIDTH  = 10;
    protected static final int PORT_HEIGHT = 7;
    protected static final Dimension portDim = new Dimension( PORT_WIDTH, PORT_HEIGHT);
    protected ImageIcon faceplateIcn;
    /* offsets of the device icon relative to its port: */
    public static final int DEV_ICN_X = -3;
    public static final int DEV_ICN_Y = 0;

    // offsets of the overlay drawn when the attach type doesn't match the expected one
    protected static final int BAD_ATTACH_X = 3;
    protected static final int BAD_ATTACH_Y = 7;

    // Generic Device icons:
    public static final ImageIcon INITIATOR_ICN   = new ImageIcon(ImageLoader.getImage( "jlfgr/Server16.gif"));
    public static final ImageIcon TARGET_ICN      = new ImageIcon(ImageLoader.getImage( "Target16.gif"));
    public static final ImageIcon UNKNOWN_ICN     = new ImageIcon(ImageLoader.getImage( "UnknownTI16.gif"));
    public static final ImageIcon BAD_ATTACH_ICN  = new ImageIcon(ImageLoader.getImage( "IntlNoSymbol8.gif"));

    private Sanbox2 sw;
    protected boolean iconsBelow; // actual device icon under port instead of in port

    // returns a MiniFaceplate panel w/o any attached devices or expected device info.
    // Caller will probably want to call setFakeAttachTypes() and/or setExpectedAttachTypes().
    protected MiniFaceplate ( Sanbox2 sw, boolean iconsBelow) {
        // A null switch is refused here because paint and paintPort read it on every repaint.
        if (sw == null) throw new IllegalArgumentException();
        this.sw = sw;
        this.iconsBelow = iconsBelow;
    }
 
    public void setImage( Image img) {
        // Images cannot be set from outside. Subclasses set faceplateIcn in their constructors.
        throw new UnsupportedOperationException();
    }

    public static MiniFaceplate instance( Sanbox2 sw, boolean iconsBelow) {
        // Chassis types 35, 49, 50 and 51 are cast to Amazon, and 43 to Amber. The object must
        // really be that class, or the cast throws.
        switch (sw.getChassisType()) {
            case 35:
            case 49:
            case 50:
            case 51:
              return new MiniAmazonFaceplate( (Amazon)sw, iconsBelow);
            case 43:
              return new MiniAmberFaceplate( (Amber)sw, iconsBelow);
            default:
              throw new IllegalArgumentException("Unsupported switch type");
        }
    }
    // Expected attachment type for each port, indexed by physical port #
    public void setExpectedAttachTypes( int attachTypes[]) {
        // The array is kept as given, not copied. Later changes to it show on the next repaint.
        expectedAttachTypes = attachTypes;
        repaint();
    }
    // Attachment types to use instead of reading them from the switch;
    // index is physical port #
    public void setFakeAttachTypes( int attachTypes[]) {
        fakeAttachTypes = attachTypes;
        repaint();
    }


/////////
// Customization notes:
// If you want paintPort() to call the "on the port" or "below" painting functions: you can 
// just call super.paintPort().
// If however you want paintPort() to not attempt to look up node info, and instead just paint
// a colored box, use paintPortRect().
// If you want to paint a port with a specific color, and have the default paint() implementation put
// a particular icon on top of it, you can use paintPortColor() and paintPortDeviceIcon().

    abstract public Rectangle getPortRect ( int portNum);

    // Return a point on the switch you might like to connect to for the given port:
    public Point getPortPoint (int portNum) {
        Rectangle r = getPortRect (portNum);
        // The centre of the port rectangle, truncated to whole pixels.
        return new Point( (int)r.getCenterX(), (int)r.getCenterY());
    }

    // Draw the faceplate image, then each port.
    public void paint (Graphics g) {

        super.paint( g);
        // The image is drawn first so the port tiles and icons paint over it.
        if (faceplateIcn != null) faceplateIcn.paintIcon( this, g, 0, 0);
        
        // now do the ports, either colored tiles or icons.
        int portCount = sw.getPortCount();
        for( int portNum = 0; portNum < portCount; portNum++) {
            paintPort( g, portNum);
        }
    }

    // Draw tinted rect & appropriate icon for the given port.
    // Green if matching Expectations, Red if not, Yellow if nothing expected.
    protected void paintPort ( Graphics g, int portNum) {

        int portType;

        // Fake types paint only the device icon, with no coloured tile. Ports beyond the fake
        // array are skipped.
        if (fakeAttachTypes != null) {
            // Fake attachments:
            if (portNum >= fakeAttachTypes.length)
                return;
            portType = fakeAttachTypes[ portNum];
        }
        else {
            // Real attachments:
            portType = sw.getPort(portNum).getPortStates().getPortType();
            // Port type 7 gets a yellow tile and no icon, and the node search is skipped.
            if (portType == 7) {
                paintPortRect( g, portNum, Color.YELLOW);
                return;
            }
            // Linear scan of the switch's nodes. The first node on this port wins.
            FCNode node = sw.getFirstNode();
            while (node != null) {
                if (node.getPortNumber() == portNum)
                    break;
                node = sw.getNextNode( node);
            }

            if (node == null) { // no node at this port
                paintIconBelow( g, portNum); // draws nothing if no expected-attachment info
                return;
            }
            // From here portType holds the node's target/initiator value, not the port type.
            portType = node.getTargetInitiator();
            // Now paint colored rect & icon:
            paintPortColor( g, portNum, portType);
        }
        paintPortDeviceIcon( g, portNum, portType);
    }


    // Perform standard coloring of a port rect based on comparing expectedAttachTypes (if any) to the
    // given portType.  If the [expectedAttachTypes] array is null then a yellow rect is drawn.
    protected void paintPortColor( Graphics g, int portNum, int portType) {

        // Type 2 is always yellow. expectedAttachTypes must reach portNum, or the index below
        // throws.
        if (portType == 2 || expectedAttachTypes == null) {
            paintPortRect( g, portNum, Color.YELLOW);
        }
        else if (portType == expectedAttachTypes[ portNum]) {
            paintPortRect( g, portNum, Color.GREEN);
        }
        else {
            paintPortRect( g, portNum, Color.RED);
        }
        return;
    }

    // Paint the standard device icon (or "unknown") for the given portType (or channel):
    // We also do the standard "BAD_ATTACH" overlay when something is attached that doesn't
    // match what we expected.
    protected void paintPortDeviceIcon( Graphics g, int portNum, int portType) {

        ImageIcon devIcon = MiniFaceplate.getDevIcon( portType);
        Rectangle r = getPortRect( portNum);
        devIcon.paintIcon( this, g, (int)r.getX() + DEV_ICN_X, (int)r.getY() + DEV_ICN_Y);

        // overlay the icon when the attachment doesn't match the expected one:

        if (expectedAttachTypes != null) {
            // Type 2 never gets the mismatch overlay, matching its yellow tile.
            if ((portType != expectedAttachTypes[ portNum]) && (portType != 2)) {
                BAD_ATTACH_ICN.paintIcon( this, g, (int)r.getX() + BAD_ATTACH_X, (int)r.getY() + BAD_ATTACH_Y);
            }
        }
    }

    // Paint the "expected" icon below the actual port.  This is called when there's no node
    // connected to the port.
    protected void paintIconBelow( Graphics g, int portNum) {

        // Unlike the other painters, this one tolerates an expected array shorter than the port
        // count.
        if (expectedAttachTypes != null && portNum < expectedAttachTypes.length) {
            int expectedType = expectedAttachTypes[ portNum];
            ImageIcon devIcon = MiniFaceplate.getDevIcon( expectedType);
            // Drawn 5 pixels below the image, in the space subclasses reserve when iconsBelow is
            // set.
            devIcon.paintIcon( this, g, (int)getPortRect(portNum).getX() + DEV_ICN_X, faceplateIcn.getIconHeight()+5);
        }
    }

    // Draw colored rect for the given port # on the given graphics context:

    protected void paintPortRect( Graphics g, int portNum, Color port_color) {

        // The old colour is restored afterwards so later drawing is not tinted.
        Color oldColor = g.getColor();

        g.setColor( port_color);

        /* location based on rect rather than port#: */
        Rectangle portRect = getPortRect( portNum);
        g.fillRect((int)portRect.getX(),
                (int)portRect.getY(),
                (int)portRect.getWidth(),
                (int)portRect.getHeight());
        g.setColor( oldColor);
    }

    // Returns the icon for the given attach type.
    // Defaults to Unknown icon on unexpected [attachType] value:
    public static ImageIcon getDevIcon( int attachType) {

        // 0 maps to target and 1 to initiator. Anything else, including negative values, gets the
        // unknown icon.
        if (attachType == 0) {
            return TARGET_ICN;
        }
        else if (attachType == 1) {
            return INITIATOR_ICN;
        }
        else {
            return UNKNOWN_ICN;
        }
    }
}
