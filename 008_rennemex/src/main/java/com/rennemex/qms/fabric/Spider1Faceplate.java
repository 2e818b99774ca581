package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * A Spider 16 port switch
 * The location of the ports are specified.
 * @See AbstractFaceplate
 */
public class Spider1Faceplate extends AbstractFaceplate {
  static final int NUMBER_OF_PORTS = 16;
  /**
   * Rectangles are built on first request and cached per index. The array size matches
   * NUMBER_OF_PORTS, so an index outside 0 to 15 throws.
   */
  private java.awt.Rectangle []portLocations = new Rectangle [16];

// Ports are located beginning from top left of the panel and descending as indicated on
// the panel.

private static final int FIRST_PORT_X				= (0x14 - 1);
private static final int FIRST_PORT_Y				= (0x0b + 1);
private static final int PORT_OFFSET_X				= 0x0;
private static final int PORT_OFFSET_Y				= 0x20;
private static final int PORT_WIDTH					= 0x11;		// = 17
private static final int PORT_HEIGHT				= 0x16;		// 22

private static final int ROW_COUNT					= 0x10;		// = 16
private static final int COLUMN_COUNT				= 0x1;		// = 1

// Now. describe the bottom right corner of the bottom right port.
// This is used in conjunction with the top left port location to check for
// a point-in-polygon hit.  In this case, it's a rectangle, returned as a
// Rectangle.
private static final int BOTTOM_RIGHT_X				= 0x11;		// 17
private static final int BOTTOM_RIGHT_Y				= 0x1f6;	// 502

// Used to contain icon to paint.
static ImageIcon faceplateIcon;


/**
 * The constructor.
 * Here the icon that is the faceplate image is prepared.
 * 
 */
public Spider1Faceplate(Spider spider) throws IllegalArgumentException {
	// The icon is static, so the first constructor call loads the image and every instance shares
	// it.
	super(spider);
	
	// Prepare the icon?
	if(faceplateIcon == null)
	{
		// Instantiate the image.
		faceplateIcon = new ImageIcon(SbmUtilities.getImage("Spider1FaceplateV.gif"));
	}

	setFaceplateIcon(faceplateIcon);
	
	// The check runs after the icon is set. A switch without exactly 16 ports is rejected with
	// IllegalArgumentException.
	if ( fcSwitch.getPortCount() != NUMBER_OF_PORTS ) {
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
 *	Ports 0, 5, 10 and 15 are in the second column.
 */
public java.awt.Rectangle getPort( int desiredIndex ) {

	// If the port at this index hasn't been allocated yet...
	if ( portLocations [desiredIndex] == null )
	{
		// column carries the y coordinate and row the x, as passed to the Rectangle below.
		// Examples: port 1 y=12, port 4 y=108, port 6 y=140, port 8 y=222, port 11 y=286, port 14
		// y=382.
		int column = FIRST_PORT_Y;
		int row = FIRST_PORT_X;
		
		switch ( desiredIndex ) 
		{
			case 0:
			case 5:
			case 10:
			case 15:
				// Ports 0, 5, 10 and 15 sit at x=69 with y=152, 184, 216 and 248.
				column = (0x98 + (desiredIndex / 5) * 32);
				row = 0x45;
			break;
		
			case 1:
			case 2:
			case 3:
			case 4:
				column += (desiredIndex - 1) * 32;
			break;
			
			case 6:
			case 7:
				column += ((desiredIndex -2) * 32);
			break;
			
			case 8:
			case 9:
				column += ((desiredIndex -2) * 32 + 18);
			break;
			
			case 11:
			case 12:
			case 13:
			case 14:
				column += ((desiredIndex -3) * 32 + 18);
			break;
		}
			
		// Now, set up the object properly.
		portLocations [desiredIndex] = new Rectangle(row, column, PORT_WIDTH, PORT_HEIGHT);
	}

    return portLocations [desiredIndex];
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
protected void paintLeds( Graphics g ) {
}
/**
 * Handles the faceplate menu actions.
 * This is overridden to direct network properties of this switch to
 * the customized network properties dialog for the switch.
 */
public void actionPerformed( ActionEvent e ) {
    Object source = e.getSource();

    // Find the frame that owns this faceplate.
    JFrame frame = SbmUtilities.getFrame( this );
    // Without an owning frame no dialog can be parented, so the action is dropped silently.
    if ( frame == null )
    	return;

    // Port view checkboxes are handled before the reachability test, so they still work for an
    // unreachable switch.
    if ( handlePortViewCheckbox(source) ) return;

    // Every remaining action, including those left to the superclass, is refused while the switch
    // is unreachable.
    if ( !fcSwitch.isReachable() ) {
		PopupDialog.showDialog( frame, 3,
						"Unable to perform request.\n" +
						"Switch is currently unreachable." );
	return;
	}

    if ( source == networkPropertiesItem ) {
		// Pop up the Network Properties dialog.
		if ( fcSwitch instanceof Sanbox2 ) {
			try {
			    Fabric fabric = FabricList.getFabric( fcSwitch );
			    int chassisType = fcSwitch.getChassisType() ;
			    // Only chassis type 7 opens the dialog; other Sanbox2 types do nothing.
			    if ( chassisType == 7 ) {
			        new NetworkPropertiesDialogSpider( frame, true,
				    						(Sanbox2)fcSwitch, fabric ).show();
			    }
			} catch ( DialogCreateException dce ) {
			    // A dialog that can't be built reports missing information instead.
			    JOptionPane.showMessageDialog( frame, 
							   FabricTreeControl.getResource("AbstractFaceplate.missingInformation") );
			}
		}
    } else {
	// All but network properties can be handled by default.
	super.actionPerformed(e);
    }
}

} // End of class.
