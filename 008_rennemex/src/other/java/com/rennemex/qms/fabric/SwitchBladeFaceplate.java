package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.SwitchBlade;

import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A 16 port switch used in a blade server from IBM.
 * The location of the ports are specified.
 * @See AbstractFaceplate
 */
public class SwitchBladeFaceplate extends AbstractFaceplate {
// Ports are located beginning from top left of the panel and descending as indicated on
// the panel.
private java.awt.Rectangle []portLocations = new Rectangle[16];
/**
 * Ports 0 and 15 are the external ports and have fixed positions. Ports 1 to 14 start at PORT_1_X
 * and step by PORT_OFFSET_X.
 */
private static final int PORT_0_X					= 16;
private static final int PORT_0_Y					= 60;
private static final int PORT_1_X					= 74;	
private static final int PORT_1_Y					= 126;
private static final int PORT_15_X					= 16;
private static final int PORT_15_Y					= 36;
private static final int PORT_OFFSET_X				= 30;

private static final int PORT_WIDTH					= 17;
private static final int PORT_HEIGHT				= 22;
private static final int ROW_COUNT					= 2;
private static final int COLUMN_COUNT				= 1;
	

// Used to contain icon to paint.
static ImageIcon faceplateIcon;

public SwitchBladeFaceplate(SwitchBlade switchBlade) throws IllegalArgumentException {

	super(switchBlade);
	
	// Prepare the icon?
	if(faceplateIcon == null) {
		// Instantiate the image.
		faceplateIcon = new ImageIcon(SbmUtilities.getImage("IbmSwitchBladeFaceplate.gif"));
	}
	
	setFaceplateIcon(faceplateIcon);
	
	// A switch without exactly 16 ports is rejected after the shared icon has been set.
	if ( fcSwitch.getPortCount() != 16 )
		throw new IllegalArgumentException();
}

/**
 * Decided which GBIC icon is to be used, based on the type passed in.
 * Internal ports get no icon.
 */
protected Icon getGbicIcon( FCPort fcPort, int desiredIndex ) {

    int portNumber = fcPort.getPortNumber();
	// Internal ports get no SFP icon.
	if ( isInternalPort( portNumber ) ) {
		return null;
	} else {
    	return getSFPIconV( fcPort, desiredIndex );
	}
}

/**
 * Internal ports are shown as a plain colored label; the others
 * are rendered by default.
 */
protected void prepareGbicModeRenderer( JLabel objectToBeShown, FCPort fcPort ) {

    int portNumber = fcPort.getPortNumber();
	if ( isInternalPort( portNumber ) ) {
		// Icon and text are cleared so that only the mode color is left for internal ports.
		objectToBeShown.setIcon( null );
		objectToBeShown.setText( null );
		objectToBeShown.setBackground( getGbicModeColor(fcPort) );
	} else {
		super.prepareGbicModeRenderer( objectToBeShown, fcPort );
	}
}

/**
 * Return false: the faceplate is to appear on the right side of
 * the panel.
 */
public boolean placeFaceplateOnLeft() {
	return false;
}
/**
 * Ports 1 through 14 are internal ports.
 */
private boolean isInternalPort( int portNumber ) {
	// Ports 0 and 15 are external, and so are negative numbers and numbers from 15 up.
	return portNumber > 0 && portNumber < 15;
}
/**
 * Keeps the selection to one group of ports: ports whose internal/external
 * status differs from that of the last selected port are deselected.
 */
protected void verifyPortTypeConsisent( int lastPort ) {

	boolean desiredSelection = isInternalPort( lastPort );
    // Adjusting mode lets listeners treat the removals below as one change.
    m_SelectionModel.setValueIsAdjusting(true);

 	for ( int i = 0; i < fcSwitch.getPortCount(); i++ ) {
		// Look for ports in the selection model that match the selection of this port.
		if ( m_SelectionModel.isSelectedIndex(i) ) {
			// Keeps only ports in the same internal or external group as lastPort.
			boolean portsMatch = desiredSelection == isInternalPort( i );
			if ( portsMatch == false ) {
				m_SelectionModel.removeSelectionInterval(i,i);
			}
		}
	}
    m_SelectionModel.setValueIsAdjusting(false);

}

	/**
	 *	Get configuration for each of the available ports.
	 *	Internal ports are laid out horizontally.
	 */
	public java.awt.Rectangle getPort( int portNumber ) {

		if ( portLocations[portNumber] == null ) {
		
			if ( portNumber == 0 ) {
				portLocations[0] = new Rectangle ( PORT_0_X, PORT_0_Y, PORT_WIDTH, PORT_HEIGHT );
			} else if ( portNumber == 15 ) {
				portLocations[15] = new Rectangle ( PORT_15_X, PORT_15_Y, PORT_WIDTH, PORT_HEIGHT );
			} else {
				// Width and height are swapped so internal ports lie horizontally. Port 1 is at
				// x=74 and port 14 at x=464, both at y=126.
				portLocations[portNumber] = new Rectangle ( PORT_1_X + (portNumber-1) * PORT_OFFSET_X, PORT_1_Y, PORT_HEIGHT, PORT_WIDTH );
			} 
		}
		return portLocations[portNumber];
	}

	/**
	 * Returns the number of FC ports for this product.
	 */
	public int getPortCount() {
		return 16;
	}

protected String getPortModeTooltip( FCPort fcPort ) {

	String port_mode_text = "";
    PortStates ps = fcPort.getPortStates();
	if ( ps != null ) {
		// Config type 6 and unlisted types leave the text empty.
		switch ( ps.getConfigPortType() ) {
		case 0:
		    port_mode_text = "Inactive";
		    break;
		case 7:
		    port_mode_text = "E-port";
		    break;
		case 1:
		    port_mode_text = "F-port";
		    break;
		case 2:
		    port_mode_text = "FL-port";
		    break;
		case 3:
		    port_mode_text = "T-port";
		    break;
		case 5:
		    port_mode_text = "TL-port";
		    break;
		case 8:
		    port_mode_text = "G-port";
		    break;
		case 9:
		    port_mode_text = "GL-port";
		    break;
		case 6:
		    break;
		case 4:
		    port_mode_text = "SL-port";
		    break;
		}
	} else {
		port_mode_text = "Unknown";
	}
	// Only S16Port tooltips add the operating speed, after a space.
	if ( fcPort instanceof S16Port ) {
    	String nodeSpeed = getOperPortSpeedString( fcPort );
    	port_mode_text +=" "+nodeSpeed;
	}
	return port_mode_text;
}
/**
 * This product reports no power supplies.
 */
protected int getPowerSupplyCount() {
    return 0;
}
/**
 * No LED gets tooltip text on this product.
 */
protected String getLedTooltip( int tooltipType, int ledType ) {
	return null;
}
}
