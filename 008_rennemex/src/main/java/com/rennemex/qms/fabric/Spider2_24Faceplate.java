package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider2;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider2;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Spider 2 24 port switch
 * The location of the ports are specified.
 * @See AbstractFaceplate
 */
public class Spider2_24Faceplate extends AbstractFaceplate {
  static final int NUMBER_OF_PORTS = 24;
  /**
   * Rectangles are built on first request and cached per index. The array size matches
   * NUMBER_OF_PORTS, so an index outside 0 to 23 throws.
   */
  private java.awt.Rectangle []portLocations = new Rectangle [24];

// Ports are located beginning from top left of the panel and descending as indicated on
// the panel.

private static final int FIRST_PORT_X				= (0x14 - 1);
private static final int FIRST_PORT_Y				= (0x0b + 1);
private static final int PORT_OFFSET_X				= 0x0;
private static final int PORT_OFFSET_Y				= 0x20;
private static final int PORT_WIDTH					= 0x11;		// = 17
private static final int PORT_HEIGHT				= 0x16;		// 22

private static final int ROW_COUNT					= 0x14;		// = 20
private static final int COLUMN_COUNT				= 0x1;		// = 1

// Now. describe the bottom right corner of the bottom right port.
// This is used in conjunction with the top left port location to check for
// a point-in-polygon hit.  In this case, it's a rectangle, returned as a
// Rectangle.
private static final int BOTTOM_RIGHT_X				= 0x11;		// 17
private static final int BOTTOM_RIGHT_Y				= 0x276;	// 630

// Used to contain icon to paint.
static ImageIcon faceplateIcon;


/**
 * The constructor.
 * Here the icon that is the faceplate image is prepared.
 * 
 */
public Spider2_24Faceplate(Spider spider) throws IllegalArgumentException {

	// The icon is static, so the first constructor call loads the image and every instance shares
	// it.
	super(spider);
	
	// Prepare the icon?
	if(faceplateIcon == null)
	{
		// Instantiate the image.
		faceplateIcon = new ImageIcon(SbmUtilities.getImage("Spider2FaceplateV.gif"));
	}
	
	setFaceplateIcon(faceplateIcon);
	
	// The check runs after the icon is set. A switch without exactly 24 ports is rejected with
	// IllegalArgumentException.
	if ( fcSwitch.getPortCount() != NUMBER_OF_PORTS ) 
	{
		throw new IllegalArgumentException();
	}
}

/**
 * This product reports no power supplies.
 */
protected int getPowerSupplyCount() {
    return 0;
}

/**
 * Returns the vertical SFP icon for the port.
 */
protected Icon getGbicIcon( FCPort fcPort, int desiredIndex ) {
    Icon port8350a8iconV = getSFPIconV( fcPort, desiredIndex );
    return port8350a8iconV;
}

/**
 * Return true if the faceplate is to appear on the left side of
 * the panel.
 */
public boolean placeFaceplateOnLeft() {
    return true;
}
/**
 *	Get configuration for each of the available ports.
 *	Ports 0-19 are in the first column, ports 20-23 in the second.
 */
public java.awt.Rectangle getPort( int desiredPort ) {

    // If the port at this index hasn't been allocated yet...
    if ( portLocations [desiredPort] == null )
	{
		// Ports 0 to 9 step down by 32 from y=12 at x=19, so port 9 is at y=300. Ports 10 to 19
		// add 18 more, putting port 10 at y=350 and port 19 at y=638.
		int y = FIRST_PORT_Y + PORT_OFFSET_Y * desiredPort;
		int x = FIRST_PORT_X + PORT_OFFSET_X * desiredPort;
			
		if ( desiredPort > 0x09 ) 
		{	// ports after the first group of ten
			if ( desiredPort > 0x13 ) 
			{	// port is in the second column
				// Ports 20 to 23 move to x=69 and shift up by 372, giving y=280, 312, 344 and 376.
				y -= 0x174;
				x = 0x45;
			}
			else
			{
				y += 0x12;
			}
		}
			// Now, set up the object properly.
		portLocations [desiredPort] = new Rectangle(x, y, PORT_WIDTH, PORT_HEIGHT);
   }

   return portLocations [desiredPort];

}  

/**
 * Returns the number of FC ports for this product.
 */
public int getPortCount() {
    return NUMBER_OF_PORTS;
}

/**
 * This is the place where the leds are painted.  In some cases,
 * they are painted as part of the image.  In other cases, not.
 * With this product, don't paint them at all.
 */
protected void paintLeds( Graphics g ){
}

/**
 * Handles the faceplate menu actions.
 * This is overridden to direct switch and network properties of this switch
 * to the customized properties dialogs for the switch.
 */
public void actionPerformed( ActionEvent e ) {
    Object source = e.getSource();

    // Find the frame that owns this faceplate.
    JFrame frame = SbmUtilities.getFrame( this );
    // Without an owning frame no dialog can be parented, so the action is dropped silently.
    if ( frame == null )
    	return;

    handlePortViewCheckbox(source);

    // Every remaining action, including those left to the superclass, is refused while the switch
    // is unreachable.
    if ( !fcSwitch.isReachable() ) {
		PopupDialog.showDialog( frame, 3,
						"Unable to perform request.\n" +
						"Switch is currently unreachable." );
	return;
	}

    if ( source == switchPropertiesItem ) 
    {
		if ( fcSwitch instanceof Sanbox2 ) 
		{
			try {
			    Fabric fabric = FabricList.getFabric( fcSwitch );
			    int chassisType = fcSwitch.getChassisType() ;
			    // Only chassis type 24 opens the switch dialog; other Sanbox2 types do
			    // nothing.
			    if ( chassisType == 24 ) 
			    {
			        new SwitchPropertiesDialogSpider2( frame, true,
							(Sanbox2)fcSwitch, fabric ).show();
			    }
			} catch ( DialogCreateException dce ) {
			    // A dialog that can't be built reports missing information instead.
			    JOptionPane.showMessageDialog( frame, 
					FabricTreeControl.getResource("AbstractFaceplate.missingInformation") );
			}
	    }
    }
    else if ( source == networkPropertiesItem ) {
		if ( fcSwitch instanceof Sanbox2 ) {
			try {
			    Fabric fabric = FabricList.getFabric( fcSwitch );
			    int chassisType = fcSwitch.getChassisType() ;
			    // Only chassis type 24 opens the network dialog; other Sanbox2 types do
			    // nothing.
			    if ( chassisType == 24 ) {
			        new NetworkPropertiesDialogSpider2( frame, true,
				    			(Sanbox2)fcSwitch, fabric ).show();
			    }
			} catch ( DialogCreateException dce ) {
			    JOptionPane.showMessageDialog( frame, 
							   FabricTreeControl.getResource("AbstractFaceplate.missingInformation") );
			}
		}
    } else {
	// All but switch and network properties can be handled by default.
	super.actionPerformed(e);
    }
}

} // End of class.
