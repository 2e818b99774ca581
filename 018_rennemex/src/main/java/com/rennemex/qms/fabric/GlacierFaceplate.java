package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Glacier;
import com.rennemex.util.ImageLoader;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * GlacierFaceplate consists of basic FCSwitchFaceplate with ports 10-13 
 */

public class GlacierFaceplate extends AbstractFaceplate
{
	// location constants used in determining where on faceplate to draw the port
	private static final int PORT_10_X = 19;
	private static final int PORT_10_Y = 39;
	
	/**
	 * Internal ports sit on the bottom row, 30 px apart from port 0, so internal port 2 is drawn
	 * at (208 + 60, 122) = (268, 122).
	 */
	private static final int PORT_0_X = 208;
	private static final int PORT_0_Y = 122;
	/**
	 * External ports sit on the top row, 36 px apart starting at port 10, so port 12 is drawn at
	 * (19 + 72, 39) = (91, 39).
	 */
	private static final int EXT_PORT_OFFSET_X = 36;
	private static final int INT_PORT_OFFSET_X = 30;
		
	// The following values (LED, chassis, and port) must coincide with the IMAGE resources
	// for New Glacier Faceplate
	private static final int EXT_PORT_LED_X = -8;
	private static final int EXT_PORT_LED_Y = 5;
	private static final int LED_GAP_Y = 7;
	
	private static final int ENET_PORT_X = 165;
	private static final int ENET_PORT_Y = 39;
	
	private static final Point HW_LED_POINT = new Point (188, 37);
	private static final Point FAULT_LED_POINT = new Point (188, 44);
	private static final Point PS_LED_POINT = new Point (188, 51);		

	/**
	 * Spans y 36 to 57, so one tooltip covers all three status LEDs at x 188, y 37, 44 and 51.
	 */
	private static final Rectangle HW_TOOLTIP_AREA  = new Rectangle (187, 36, 7, 21);	
	

	public GlacierFaceplate	(Glacier fcsw) throws IllegalArgumentException
	{
		super (fcsw);
	}		

	protected void initComponents ()
	{	
		super.initComponents ();

		setFaceplateIcon (new ImageIcon (ImageLoader.getImage ("Faceplate/GlacierFaceplate.gif")));
		
		initPorts ();
		
		initStatusInfo ();

        initEthernet();
	}
	
	protected int getEnetPortDirection(int i) {
	    return 0;
	}
	
	protected int getPowerSupplyCount() {
	    return 0;
	}

	protected void initPorts ()
	{
		// The port count is set before any port area is assigned in the loop below.
		setPortCount (fcSwitch.getPortCount ());
		
		for (FCPort curPort = fcSwitch.getFirstPort (); curPort != null; curPort = fcSwitch.getNextPort (curPort))
		{
			Point curPortLocation = getPortLocation (curPort);
			setPortArea (curPort, curPortLocation.x, curPortLocation.y);
		
			// Only external ports get login and activity LEDs; internal ports get a port area
			// only.
			if (! curPort.isInternalPort ())
			{
				// Initialize a port login LED for each port	
				int LED_X = curPortLocation.x + EXT_PORT_LED_X;
				// For port 10 at (19, 39), the login LED is at (11, 44) and the activity LED 7 px
				// lower, at (11, 51).
				int LED_Y = curPortLocation.y + EXT_PORT_LED_Y;
				
				// Add login LED
				addLedRenderer (new PortLoginLedRenderer (new Point (LED_X, LED_Y), curPort.getPortNumber ()));
				
				// Add port activity LED
				LED_Y += LED_GAP_Y;
				addLedRenderer (new PortActivityLedRenderer (new Point (LED_X, LED_Y), curPort.getPortNumber ()));			
			}	
		}				

	}

	protected void initStatusInfo ()
	{
		// Initialize tooltip areas for Fabric Status Info		
		addTooltip (new HeartbeatTooltipArea (HW_TOOLTIP_AREA.x, HW_TOOLTIP_AREA.y, HW_TOOLTIP_AREA.width, HW_TOOLTIP_AREA.height));

		// Initialize LedRenderers used for basic Fabric Status Info

		addLedRenderer (new InactiveLedRenderer (HW_LED_POINT));

		addLedRenderer (new DiagStatusLedRenderer (FAULT_LED_POINT));

		addLedRenderer (new PowerSupplyLedRenderer (PS_LED_POINT, 0));
	}
	
	protected void initEthernet()
	{
		setEnetPortCount(1);
		setEnetPortArea(0, ENET_PORT_X, ENET_PORT_Y);
	}

	/**
	 * External port numbers are offset from 10, so an external port numbered below 10 would get a
	 * negative x.
	 */
	protected Point getPortLocation (FCPort port) 
	{
		int portIndex = port.getPortNumber ();
		
		// if this is an internal port, the y is the bottom row
		// and the x is based on the index offset from the zero index of internal ports
		if (port.isInternalPort()) {
			return new Point	(PORT_0_X + (INT_PORT_OFFSET_X * portIndex), 
								PORT_0_Y);

		}
		// otherwise, it is external and on the top row
		return new Point  (	PORT_10_X + (EXT_PORT_OFFSET_X * (portIndex - 10)),
							PORT_10_Y);
	}
	
	protected int getPortDirection(int i) {
	    return 0;
	}

	protected void shiftClickPort(int firstSelPort, int portNumber) {
        boolean fsp = isInternalPortNumber(firstSelPort);
        
        // True when exactly one of the two ports is internal.
        if (fsp ^ isInternalPortNumber(portNumber)) { // if on different sides
            // A range crossing sides is split at the ends of the numbering, 0 and 13, not spanned
            // between them: from 3 to 11 selects 11..13 and 0..3. setSelectionInterval replaces
            // the selection, so it must come before addSelectionInterval.
            if (fsp) {
                m_SelectionModel.setSelectionInterval(portNumber, 13);
                m_SelectionModel.addSelectionInterval(0, firstSelPort);
            } else {
                m_SelectionModel.setSelectionInterval(0, portNumber);
                m_SelectionModel.addSelectionInterval(firstSelPort, 13);
            }
        } else { // on same side
            m_SelectionModel.setSelectionInterval(firstSelPort, portNumber);
        }
	}
	
}
